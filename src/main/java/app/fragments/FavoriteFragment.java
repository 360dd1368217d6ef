/*
 * Shows the shared selection in AppUtils.selectedItems as an expandable list grouped by group
 * name, with the store's own group placed first. onCreateView binds the views; onViewCreated then
 * builds one ProductGroup per distinct name, fills it with Product rows copied from the matching
 * listings, takes each row's quantity from AppUtils.cartItems and hands the groups to
 * CartExpandableAdapter2. Group clicks keep a single group open, tracked in expandedGroup, and the
 * free-delivery text follows the open group. The host must be MainActivity, which is asked to save
 * favourites whenever the fragment pauses.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.Product;
import com.evmerio.b2b.Model.ProductGroup;
import com.evmerio.b2b.Model.ProductListing;
import com.evmerio.b2b.Model.Slab;
import com.evmerio.b2b.Util.AnimatedExpandableListView;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.CartExpandableAdapter2;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.data.StorePrefs;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public class FavoriteFragment extends Fragment implements View.OnClickListener {

    /**
     * View and preference fields are set in onCreateView; onViewCreated and every listener below
     * read them, which works because the fragment lifecycle runs onCreateView before
     * onViewCreated.
     */
    StorePrefs storePrefs;
    RelativeLayout progressLayout, errorLayout, emptyCartLayout, gotoCartLayout;
    TextView errorMessage, cartText, toolbarTitle, freeDeliveryText;
    Button submitButton;
    /**
     * The animated subclass supplies the expandGroupWithAnimation and collapseGroupWithAnimation
     * calls used by the group click listener.
     */
    AnimatedExpandableListView listView;
    LoginPrefs loginPrefs;
    View rootView;


    public FavoriteFragment() {
        // Required empty public constructor
    }


    @Override
    public void onClick(View view) {

    }

    /**
     * groups is rebuilt in onViewCreated and is the same list the adapter and onCartEmpty read;
     * products is replaced for each group, so after the build it holds only the last group's rows.
     */
    CartExpandableAdapter2 favoriteAdapter;
    ArrayList<ProductGroup> groups;
    ArrayList<Product> products;


    /**
     * Returns each group name once, in first-seen order, with the name equal to
     * AppConstants.storeIdParam moved to the front when any listing carries it.
     */
    private ArrayList<String> getDistinctGroupNames(
            ArrayList<ProductListing> products) {
        new HashSet<ProductListing>(products);
        ArrayList<String> distinctNames = new ArrayList<String>();
        ArrayList<String> orderedNames = new ArrayList<String>();
        // the store's own group is listed first
        for (ProductListing listing : products) {
            // Only the first listing in the store's own group is taken here; if no listing has
            // that name, nothing is added and the list keeps plain input order.
            if (listing.getGroupName().equals(AppConstants.storeIdParam)) {
                orderedNames.add(listing.getGroupName());
                break;
            }
        }


        // Then every listing's name is appended in list order, repeats included.
        for (ProductListing listing : products) {
            if (!orderedNames.equals(listing.getGroupName())) {
                orderedNames.add(listing.getGroupName());
            }
        }

        // The LinkedHashSet drops repeats but keeps first-occurrence order, so a store group added
        // first stays at index 0. Example: listings in groups B, S, B with storeIdParam S give S,
        // B, S, B here and S, B after the set.
        Set<String> uniqueNames = new LinkedHashSet<String>(orderedNames);
        Iterator<String> iterator = uniqueNames.iterator();
        while (iterator.hasNext()) {
            distinctNames.add(iterator.next());
        }

        return distinctNames;
    }

    /**
     * Hides the search action on this screen; this assumes the activity menu holds action_search,
     * since Menu.findItem gives null otherwise.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_search).setVisible(false);
    }


    /**
     * Handed to MainActivity.setToolbarTitle in onViewCreated, but onResume runs after that and
     * writes the Favorite string into toolbar_title.
     */
    public String cartTitle = "My Cart";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment



        rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
        // toolbar_title lives in the activity layout rather than fragment_favorite, so it is
        // looked up through getActivity().
        toolbarTitle = (TextView)getActivity().findViewById(R.id.toolbar_title);
        // Without this, onCreateOptionsMenu is not called and the search action would stay
        // visible.
        setHasOptionsMenu(true);
        submitButton = (Button) rootView.findViewById(R.id.btnsubmit);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progrssbarload);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.errorlayout);
        errorMessage = (TextView) rootView.findViewById(R.id.txterrormsg);
        emptyCartLayout = (RelativeLayout) rootView.findViewById(R.id.emptycart);
        listView = (AnimatedExpandableListView) rootView.findViewById(R.id.listpost);
        storePrefs = new StorePrefs(getActivity());
        loginPrefs = new LoginPrefs(getActivity());
        freeDeliveryText = (TextView) rootView.findViewById(R.id.txtfree);
        cartText = (TextView) rootView.findViewById(R.id.txtcart);
        gotoCartLayout = (RelativeLayout) rootView.findViewById(R.id.gotocart);
        return rootView;
    }

  @Override
    public void onPause() {
        super.onPause();
      // Hides the soft keyboard and asks MainActivity to persist favourites each time the fragment
      // leaves the foreground; the cast fails if the host is another activity.
      AppUtils.hideKeyboard(rootView, getContext());
      ((MainActivity) getActivity()).saveFavourites();

    }

    @Override
    public void onResume() {
        super.onResume();
        toolbarTitle.setText(getString(R.string.Favorite));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity)getActivity()).setToolbarTitle(cartTitle);

        // A non-empty selection shows the loading state and builds the groups; an empty one falls
        // to the else branch and shows the empty-cart layout.
        if (AppUtils.selectedItems.size() > 0) {
            gotoCartLayout.setVisibility(View.VISIBLE);
            freeDeliveryText.setVisibility(View.GONE);
            emptyCartLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);

            // Fresh lists each time the view is created, so returning to this screen does not
            // append to groups from an earlier build.
            groups = new ArrayList<>();
            products = new ArrayList<>();


            String.valueOf(AppUtils.selectedItems.size());

            ArrayList<String> groupNames =
                    getDistinctGroupNames(AppUtils.selectedItems);


            for (int i=0;i<groupNames.size();i++) {
                String name = groupNames.get(i);
            }


            // Every selected listing is scanned once per group, so the build makes groups ×
            // listings name comparisons.
            for (int i = 0; i < groupNames.size(); i++) {
                ProductGroup group = new ProductGroup();
                group.setName(groupNames.get(i));


                // Running sum of getPrice over the group's listings, stored on the group with
                // setPrice once the scan ends.
                Double orderPrice = 0.0;

                products = new ArrayList<>();

                for (int j = 0; j < AppUtils.selectedItems.size(); j++) {
                    ProductListing listItem = AppUtils.selectedItems.get(j);
                    // Group fields are overwritten on each match, so the group ends with the
                    // values of the last matching listing in the selection.
                    if (listItem.getGroupName().equals(group.getName())) {
                        group.setDescription(listItem.getDescription());
                        group.setCategory(listItem.getCategory());
                        group.setBrand(listItem.getBrand());
                        group.setSku(listItem.getSku());
                        group.setColor(listItem.getColor());
                        group.setMaterial(listItem.getMaterial());
                        group.setSize(listItem.getSize());
                        group.setWeight(listItem.getWeight());
                        group.setBarcode(listItem.getCaseSize());
                        group.setImage(listItem.getImage());


                        Product product = new Product();

                        product.setArticleDesc(listItem.getArticleDesc());
                        product.setDietaryCode(listItem.getDietaryCode());
                        product.setVehicleMake(listItem.getVehicleMake());
                        product.setVehicleModel(listItem.getVehicleModel());
                        product.setVehicleYear(listItem.getVehicleYear());
                        product.setVehicleOemno(listItem.getVehicleOemno());
                        product.setBrandName(listItem.getBrandName());
                        product.setSplitStoreNo(listItem.getSplitStoreNo());
                        product.setArticleNo(listItem.getArticleNo());
                        // The row quantity comes from the cart, not from the listing: it is 0 when
                        // the article is not in AppUtils.cartItems under this group name.
                        Integer quantity = getItemQuantity(listItem.getArticleNo(), groupNames.get(i));

                        product.setItemCount(quantity);
                        product.setImageUrl(listItem.getImageUrl());
                        product.setOfferPrice(listItem.getOfferPrice());
                        product.setSchemeId(listItem.getSchemeId());
                        product.setSchemeName(listItem.getSchemeName());
                        product.setSchemePrice(listItem.getSchemePrice());
                        product.setCustType(listItem.getCustType());
                        product.setCustMargin(listItem.getCustMargin());

                        product.setUnit(listItem.getUnit());
                        product.setValume(listItem.getValume());
                        product.setUnitPrice(listItem.getUnitPrice());

                        product.setTechnicalInfo(listItem.getColor());
                        product.setProductPdf(listItem.getMaterial());
                        product.setUnitRate(listItem.getSize());
                        product.setOfferRate(listItem.getWeight());
                        product.setCaseSize(listItem.getCaseSize());
                        product.setImage(listItem.getImage());

                        orderPrice += listItem.getPrice();

                        Double discountPercent;
                        // Without a scheme (schemeId 0) the discount is measured from offerPrice,
                        // otherwise from schemePrice, both against unitPrice. Example: unitPrice
                        // 200 and offerPrice 150 give 100 - 15000 / 200 = 25.0. schemeId must
                        // parse as an integer, because only the price parsing is inside the try
                        // blocks.
                        if (Integer.parseInt(listItem.getSchemeId()) == 0) {
                            try {
                                discountPercent = 100 - (Double.valueOf(listItem.getOfferPrice())
                                        *100) / Double.valueOf(listItem.getUnitPrice());
                            } catch(NumberFormatException e) {
                                // A price string that is not a number gives a discount of 0
                                // instead of failing the row.
                                discountPercent = 0.0;
                            }

                        } else {
                            try {

                                discountPercent = 100 - (Double.valueOf(listItem.getSchemePrice())
                                        *100) / Double.valueOf(listItem.getUnitPrice());
                            } catch (NumberFormatException e) {
                                discountPercent = 0.0;
                            }
                        }
                        // The pattern #.00 with Locale.US symbols writes two decimals and a dot,
                        // so 25.0 becomes 25.00 and 0.5 becomes .50, since # does not force a
                        // leading zero.
                        product.setDiscount(String.valueOf(new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US))
                                .format(discountPercent)));

                        // Every row built here is marked with favourite status 1.
                        product.setFavstatus("1");
                        product.setOutOfStock(listItem.getOutOfStock());
                        product.setProdSlabs(listItem.getSlabs());
                        product.setProdImgs(listItem.getProdImgs());
                        product.setCarModels(listItem.getCarModels());
                        product.setHasSlabs(listItem.getHasSlabs());

                        // pick the display price from the slab matching the quantity
                        if (listItem.getHasSlabs().contains("Y")) {
                            // First pass finds the lowest fromQty and its price; 99999 is the
                            // starting bound, so a slab starting at or above it is never picked.
                            int length = listItem.getSlabs().size();
                            int minSlab = 99999;
                            String minPrice = "0.0";
                            for (int k = 0; k < length; k++) {

                                Slab slab = listItem.getSlabs().get(k);
                                if (Integer.parseInt(slab.getFromQty())
                                        < minSlab) {
                                    minSlab = Integer.parseInt(slab.getFromQty());
                                    minPrice = slab.getPrice();
                                }
                            }
                            // Second pass finds the highest toQty and its price.
                            int maxSlab = 0;
                            String maxPrice = "0.0";
                            for (int k = 0; k < length; k++) {
                                Slab slab = listItem.getSlabs().get(k);
                                if (Integer.parseInt(slab.getToQty())
                                        > maxSlab) {
                                    maxSlab = Integer.parseInt(slab.getToQty());
                                    maxPrice = slab.getPrice();
                                }
                            }
                            // This uses the listing's own quantity, not the cart quantity fetched
                            // above, and stores the result on the shared listing rather than on
                            // the Product. Example with slabs 1-9 at 10, 10-49 at 9 and 50-99 at
                            // 8: quantity 0 or 1 gives 10, quantity 20 gives 9, and quantity 99 or
                            // more gives 8. A quantity in a gap between slabs matches nothing and
                            // leaves the display price as it was.
                            if (listItem.getQuantity() <= minSlab) {
                                listItem.setDisplayPrice(minPrice);
                            } else if (listItem.getQuantity() < maxSlab) {
                                for (int k = 0; k < length; k++) {
                                    Slab slab = listItem.getSlabs().get(k);

                                    if (listItem.getQuantity() >= Integer.parseInt(slab.getFromQty())
                                            && listItem.getQuantity() <= Integer.parseInt(slab.getToQty())) {
                                        listItem.setDisplayPrice(slab.getPrice());
                                        break;
                                    }
                                }
                            } else {
                                listItem.setDisplayPrice(maxPrice);
                            }


                        }

                        products.add(product);

                    }


                }

                group.setPrice(orderPrice);
                group.setProducts(products);

                groups.add(group);
            }
            progressLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);

            // The adapter calls onCartEmpty; the callback checks the same groups list the adapter
            // was given and shows either the go-to-cart bar or the empty-cart layout.
            favoriteAdapter = new CartExpandableAdapter2(getActivity(), groups, new CartExpandableAdapter2.CartEmptyListener() {
                @Override
                public void onCartEmpty() {
                    String.valueOf(groups.size());
                    if (groups.size() > 0) {
                        gotoCartLayout.setVisibility(View.VISIBLE);

                    } else {
                        emptyCartLayout.setVisibility(View.VISIBLE);
                        progressLayout.setVisibility(View.GONE);
                        gotoCartLayout.setVisibility(View.GONE);
                    }
                }
            });
            listView.setAdapter(favoriteAdapter);
            // A null indicator removes the default expand arrow from group rows.
            listView.setGroupIndicator(null);
            listView.setVisibility(View.VISIBLE);

            // A non-empty selection always yields at least one group name, so index 0 exists;
            // expandedGroup is set to match so the click listener can later collapse it.
            listView.expandGroup(0);
            expandedGroup = 0;
            updateFreeDeliveryText(0);
        } else {
            // No adapter is set in this branch, so the list shows no groups for the listeners
            // below to act on.
            emptyCartLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
            freeDeliveryText.setVisibility(View.GONE);
            gotoCartLayout.setVisibility(View.GONE);


        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


                                            }
                                        }
        );

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                             @Override
                                             public boolean onChildClick(ExpandableListView expandableListView, View view, final int groupPosition, final int childPosition, long l) {


                                                 return false;
                                             }
                                         }
        );


        // Keeps one group open at a time: clicking the open group collapses it and sets
        // expandedGroup to -1, while clicking another group expands it, collapses the previous one
        // and scrolls to it.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {


                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroupWithAnimation(groupPosition);
                    expandedGroup = -1;

                } else {
                    listView
                            .expandGroupWithAnimation(groupPosition);
                    if (expandedGroup != -1) {
                        listView.collapseGroupWithAnimation(expandedGroup);
                    }
                    expandedGroup = groupPosition;
                    parent.setSelection(groupPosition);
                }
                // With -1 the free-delivery text is left as it was.
                updateFreeDeliveryText(expandedGroup);

                // Returning true consumes the click, so ExpandableListView does not also run its
                // own expand or collapse toggle on top of the animated one.
                return true;
            }
        });
        // Leaves favourites for category browsing through MainActivity.showFragmentWithArgs.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // Tells CategoryFragment to start a new order.
                bundle.putString(AppConstants.orderTypeKey, "newOrder");
                ((MainActivity)getActivity()).showFragmentWithArgs(new CategoryFragment(), bundle);

            }
        });



        // Tapping the cart text replaces this screen with MyCartFragment.
        cartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity)getActivity()).showFragment(new MyCartFragment());

            }
        });

    }
    /**
     * Linear search of AppUtils.cartItems for an entry that matches both article number and group
     * name; the first match wins and 0 is returned when none matches.
     */
    public Integer getItemQuantity(String articleNo, String groupName) {

       Integer itemQty = 0;
        for (int k = 0; k < AppUtils.cartItems.size(); k++) {

            if (AppUtils.cartItems.get(k).getArticleNo().equals(articleNo)
                    && AppUtils.cartItems.get(k).getGroupName().equals(groupName)) {

               itemQty = AppUtils.cartItems.get(k).getQuantity();
                break;
            }
        }
        return itemQty;
    }
    /**
     * Shows the amount from the group's brand field, which the build copied from the last listing
     * in that group. Negative positions are ignored, and a non-negative position must index a
     * built group.
     */
    public void updateFreeDeliveryText(int groupPosition) {
        if (groupPosition >= 0) {
            freeDeliveryText.setText("Free delivery order above " + getString(R.string.Rs) + groups.get(groupPosition).getBrand());
        }
    }
    /**
     * Index of the open group, or -1 when none is open; set to 0 right after the initial
     * expandGroup(0).
     */
    private int expandedGroup = -1;
}
