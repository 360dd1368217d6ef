/*
 * Shows the child categories of one parent category as tabs over a ViewPager2, fetches the
 * category list and article page counts from the server through ApiService, and keeps a slide-up
 * cart panel built from the shared AppUtils.cartItems list. onCreateView wires the views and calls
 * loadCategories. Its response listener fills the static categories list with a synthetic "ALL"
 * entry first, builds the pager adapter and TabLayoutMediator, and sends tab text clicks to
 * onTabClicked. Picking a category whose Is_Leaf_Node value contains "N" pushes a new instance of
 * this fragment for it onto the back stack; any other category moves the pager. The cart panel
 * regroups cart entries by first name in rebuildCart, and adapter callbacks write the groups back
 * through onCartItemChanged. The requests share one listener field, static fields and
 * AppConstants.currentOrderType, which decides which footer buttons appear.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.Category;
import com.evmerio.b2b.Model.Customer;
import com.evmerio.b2b.Model.ProductDetails;
import com.evmerio.b2b.Model.ProductListing;
import com.evmerio.b2b.Model.Slab;
import com.evmerio.b2b.Model.StoreItem;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Util.AnimatedExpandableListView;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.CartExpandableAdapter;
import app.adapters.CategoryPagerAdapter2;
import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ConnectivityHelper;
import app.data.LoginPrefs;
import com.android.volley.VolleyError;
import app.network.ResponseListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Category browser fragment that also receives cart totals from ProductListFragment through
 * CartTotalListener.onCartTotal, and handles the checkout, review-return and review-stock clicks
 * through a single onClick that compares the clicked view by identity.
 */
public class SecondCategoryFragment extends Fragment implements ProductListFragment.CartTotalListener,View.OnClickListener {

    /**
     * Footer labels: txttotal holds the currency-prefixed total and txtcount the item count, both
     * written by updateGroupSummary and updateCartTotal; txtminshop shows the inventory note set
     * in onViewCreated.
     */
    TextView txtminshop, txtmintotal, txttotal, txtcount;
    Button btncheckout, btnsubmit, btnreviewstock, reviewReturnBtn;
    /**
     * Per-group StoreItem list, replaced with a new list for each group inside rebuildCart so that
     * every Customer owns its own list.
     */
    ArrayList<StoreItem> cartItems;
    FrameLayout framecheckout;
    LoginPrefs userSession;
    ApiService requestHelper;
    ImageView imgcart;
    /**
     * relativeLayoutCheckout and cartOverlay are always toggled as a pair: one is VISIBLE while
     * the other is GONE, depending on the cart count and the order type.
     */
    RelativeLayout relativeLayoutCheckout, emptycart, cartOverlay, rlerror;
    String currentTitle;
    View dividerView;
    /**
     * These defaults are copied from AppConstants once, when the instance is created, so later
     * changes to those AppConstants fields do not reach this instance; they are passed on to
     * CategoryPagerAdapter2, and loadArticles sends storeNo.
     */
    String storeNo = AppConstants.storeIdParam, cityCode = AppConstants.cityCodeParam, businessId = AppConstants.businessIdParam,
            brandNo = AppConstants.brandNoParam, orderType = AppConstants.orderTypeParam, showMessage = AppConstants.showMessageParam;
    AnimatedExpandableListView listView;
    /**
     * Cart groups built by rebuildCart, one Customer per distinct first name; stays null until the
     * cart panel is first opened with a non-empty cart.
     */
    ArrayList<Customer> cartGroups;
    CartExpandableAdapter cartExpandableAdapter;
    /**
     * txttitle is the activity's toolbar title, not a view of this fragment; cart_icon's text
     * (icon_up or icon_down) is the only record of whether the cart panel is open.
     */
    TextView txtmessage, txttitle, cart_icon;
    MenuItem menuRefresh;
    TabLayout tabLayout;
    ViewPager2 pager;
    CategoryPagerAdapter2 pagerAdapter;
    /**
     * parentCatId and parentCatName come from the constructor or from the first_cat_id and
     * first_cat_name arguments; filterText and filterValue are not assigned in this class, so the
     * pager adapter receives them as null.
     */
    String parentCatName, parentCatId, fragmentName, filterText, filterValue;
    /**
     * catLevel is the cat_level argument plus one; product_count is overwritten by each article
     * response.
     */
    int catLevel, product_count;
    /**
     * Single listener slot shared by both requests: setupTabListener or setupArticleListener must
     * replace it before the matching ApiService is created, because ApiService takes the listener
     * when it is constructed.
     */
    ResponseListener listener = null;
    /**
     * page is sent as the Page parameter of the article request; totalpages is read from the
     * response's data.pages.
     */
    public int page = 0, totalpages = 0;
    /**
     * Static, so every instance of this fragment sees the same list; index 0 always holds the
     * synthetic "ALL" entry with cat "0", and tab and pager positions index straight into this
     * list.
     */
    public static ArrayList<Category> categories = new ArrayList<>();
    RelativeLayout relativeLayoutCart;
    public String cartTitle = "My Cart";
    /**
     * Static tab index written by both tab selection and tab text clicks, and shared by all
     * instances.
     */
    public static int selectedTabPosition;

    /**
     * Each override only calls the superclass, so the callback adds no page behaviour of its own.
     */
    ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int value) {
            super.onPageScrollStateChanged(value);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int value) {
            super.onPageSelected(value);
        }
    };

    /**
     * Index of the expanded cart group, or -1 when none is expanded; rebuildCart sets it to 0, and
     * group clicks keep it in step with the list.
     */
    private int lastExpandedPosition = -1;
    /**
     * Inflated layout root; loadCategories and loadArticles pass it to hideKeyboard, so it must be
     * set before either one runs.
     */
    private View rootView;

    /**
     * The category values live in fields. A fragment recreated through the no-argument
     * constructor takes the parent category name and id from its arguments in onCreate.
     */
    public SecondCategoryFragment(Category category) {
        // The category must be non-null; its description serves as both the parent name and the
        // starting toolbar title.
        parentCatName = category.getDesc();
        parentCatId = category.getCat();
        currentTitle = parentCatName;
    }

    /**
     * Set to the host activity in onCreateView; methods cast it to MainActivity or
     * FragmentActivity, so the fragment relies on being hosted by MainActivity.
     */
    private Context context;

    public SecondCategoryFragment() {
    }

    /**
     * Opens or closes the cart panel according to cart_icon's current glyph. Opening rebuilds the
     * groups and then refreshes the footer for lastExpandedPosition. Closing restores the category
     * title, rebinds the pager pages, and shows the refresh item only for newOrder. menuRefresh
     * comes from onCreateOptionsMenu, so the options menu must exist before the icon is tapped.
     */
    private void toggleCart(View view) {
        if (cart_icon.getText().toString().contains(context.getString(R.string.icon_up))) {
            relativeLayoutCart.setAnimation(AnimationUtils.loadAnimation(context, R.anim.bottomtotop));
            relativeLayoutCart.setVisibility(View.VISIBLE);
            txttitle.setText(R.string.my_cart);
            // rebuildCart must run first: for a non-empty cart it sets lastExpandedPosition to 0,
            // which the next call relies on; for an empty cart the bounds check below skips the
            // summary.
            rebuildCart();
            updateGroupSummaryIfValid(lastExpandedPosition);
            cart_icon.setText(R.string.icon_down);
            menuRefresh.setVisible(false);
        } else {
            cart_icon.setText(R.string.icon_up);
            relativeLayoutCart.setVisibility(View.GONE);
            // Rebinds the pager pages when the panel closes, so they are redrawn after the cart
            // has been shown.
            pagerAdapter.notifyDataSetChanged();
            txttitle.setText(parentCatName);
            if (AppConstants.currentOrderType.equals("newOrder")) {
                menuRefresh.setVisible(true);
            } else {
                menuRefresh.setVisible(false);
            }
        }
    }

    /**
     * Bounds guard for updateGroupSummary: -1 after a collapse, a null cartGroups before the first
     * rebuild, or an index past a shrunken list all skip the update instead of throwing.
     */
    private void updateGroupSummaryIfValid(int position) {
        if (cartGroups != null && position >= 0 && position < cartGroups.size()) {
            updateGroupSummary(position);
        }
    }

    /**
     * Closes the cart panel from its submit button with the top-to-bottom animation; unlike
     * toggleCart it leaves the refresh menu item as it is.
     */
    private void hideCart(View view) {
        cart_icon.setText(R.string.icon_up);
        relativeLayoutCart.setAnimation(AnimationUtils.loadAnimation(context, R.anim.toptobottom));
        relativeLayoutCart.setVisibility(View.GONE);
        txttitle.setText(parentCatName);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Consumes the back key only on ACTION_DOWN while the toolbar title contains "My Cart",
     * closing the panel the same way hideCart does. Otherwise it returns false, so the matching up
     * event and any back press outside the cart go on to normal handling. The root view is made
     * focusable in onCreateView so that this listener receives keys.
     */
    private boolean handleBackKey(View view, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (txttitle.getText().toString().contains("My Cart")) {
                cart_icon.setText(R.string.icon_up);
                relativeLayoutCart.setAnimation(AnimationUtils.loadAnimation(context, R.anim.toptobottom));
                relativeLayoutCart.setVisibility(View.GONE);
                txttitle.setText(parentCatName);
                pagerAdapter.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * Callback from CartExpandableAdapter after a cart change. It replaces AppUtils.cartItems with
     * a flat list holding one ProductListing per StoreItem in cartGroups, copying the group's
     * customer fields onto each entry so that rebuildCart can regroup them by first name later. An
     * empty cartGroups switches the panel to its empty-cart state.
     */
    private void onCartItemChanged(int groupPosition, double grandTotal, int childPosition) {
        int childrenCount = cartGroups.size();
        String.valueOf(childrenCount);
        // A new list object is assigned, so any other holder of the old AppUtils.cartItems
        // reference keeps the old contents.
        AppUtils.cartItems = new ArrayList<>();
        // With no groups left, the empty-cart view and overlay appear and the checkout and both
        // review buttons are hidden.
        if (cartGroups.size() <= 0) {
            emptycart.setVisibility(View.VISIBLE);
            relativeLayoutCheckout.setVisibility(View.GONE);
            cartOverlay.setVisibility(View.VISIBLE);
            reviewReturnBtn.setVisibility(View.GONE);
            btnreviewstock.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < cartGroups.size(); i++) {
                for (int j = 0; j < cartGroups.get(i).getItems().size(); j++) {
                    ProductListing pItem = new ProductListing();

                    pItem.setTitle(cartGroups.get(i).getItems().get(j).getTitle());
                    pItem.setLabel(cartGroups.get(i).getItems().get(j).getLabel());
                    pItem.setSku(cartGroups.get(i).getItems().get(j).getSku());
                    pItem.setUnit(cartGroups.get(i).getItems().get(j).getUnit());
                    pItem.setSubtitle(cartGroups.get(i).getItems().get(j).getSubtitle());
                    pItem.setImageUrl(cartGroups.get(i).getItems().get(j).getImageUrl());
                    pItem.setDescription(cartGroups.get(i).getItems().get(j).getDescription());
                    pItem.setCode(cartGroups.get(i).getItems().get(j).getCode());
                    pItem.setStatus(cartGroups.get(i).getItems().get(j).getStatus());
                    pItem.setMoreImages(cartGroups.get(i).getItems().get(j).getMoreImages());
                    pItem.setVariants(cartGroups.get(i).getItems().get(j).getVariants());
                    pItem.setZone(cartGroups.get(i).getItems().get(j).getZone());
                    pItem.setGrade(cartGroups.get(i).getItems().get(j).getGrade());
                    pItem.setOrigin(cartGroups.get(i).getItems().get(j).getOrigin());
                    pItem.setType(cartGroups.get(i).getItems().get(j).getType());
                    pItem.setFinish(cartGroups.get(i).getItems().get(j).getFinish());
                    // summary, weight and color are stored as their String.valueOf text, because
                    // the amount rule below parses them.
                    pItem.setSummary(String.valueOf(cartGroups.get(i).getItems().get(j).getSummary()));
                    pItem.setWeight(String.valueOf(cartGroups.get(i).getItems().get(j).getWeight()));
                    pItem.setSize(cartGroups.get(i).getItems().get(j).getSize());
                    pItem.setColor(String.valueOf(cartGroups.get(i).getItems().get(j).getColor()));
                    pItem.setQuantity(cartGroups.get(i).getItems().get(j).getQuantity());
                    // weight is parsed as an int, so text such as "1.5" throws
                    // NumberFormatException. Weight 0 prices by summary, otherwise by color:
                    // quantity 3 with summary "12.5" and weight "0" gives amount 37.5. The amount
                    // is set here, before the slab step below changes the StoreItem's summary.
                    if (Integer.parseInt(pItem.getWeight()) == 0) {
                        pItem.setAmount(cartGroups.get(i).getItems().get(j).getQuantity() * Double.parseDouble(cartGroups.get(i).getItems().get(j).getSummary()));
                    } else {
                        pItem.setAmount(cartGroups.get(i).getItems().get(j).getQuantity() * Double.parseDouble(cartGroups.get(i).getItems().get(j).getColor()));
                    }
                    // Group-level fields are copied onto every entry; rebuildCart later reads the
                    // first name as the grouping key and the rest back into the Customer.
                    pItem.setFirstName(cartGroups.get(i).getFirstName());
                    pItem.setLastName(cartGroups.get(i).getLastName());
                    pItem.setCity(cartGroups.get(i).getCity());
                    pItem.setRegion(cartGroups.get(i).getRegion());
                    pItem.setPostalCode(cartGroups.get(i).getPostalCode());
                    pItem.setState(cartGroups.get(i).getState());
                    pItem.setMobile(cartGroups.get(i).getMobile());
                    pItem.setEmail(cartGroups.get(i).getEmail());
                    pItem.setCompany(cartGroups.get(i).getCompany());
                    pItem.setGroupTitle(cartGroups.get(i).getTitle());
                    pItem.setNote(cartGroups.get(i).getNote());
                    pItem.setSlabs(cartGroups.get(i).getItems().get(j).getSlabs());
                    pItem.setMaterial(cartGroups.get(i).getItems().get(j).getMaterial());
                    // Slab pricing applies only when material contains "Y", and it rewrites the
                    // summary on the StoreItem in cartGroups, not on the pItem just added to the
                    // list.
                    if (cartGroups.get(i).getItems().get(j).getMaterial().contains("Y")) {
                        // pick the slab price that matches the quantity
                        int cnt = cartGroups.get(i).getItems().get(j).getSlabs().size();
                        // 99999 and 0 are starting bounds for the lowest minimum and highest
                        // maximum. With no slabs they stay as they are, and any quantity up to
                        // 99999 gets "0.0". Example slabs 1-9 at 10.0, 10-49 at 9.0 and 50-100 at
                        // 8.0 give minimum 1 with price 10.0, and maximum 100 with price 8.0.
                        int minimum = 99999;
                        int maximum = 0;
                        String lowerrange = "0.0";
                        String higherrange = "0.0";
                        for (int k = 0; k < cnt; k++) {
                            Slab priceSlab = cartGroups.get(i).getItems().get(j).getSlabs().get(k);
                            // Strict less-than keeps the first slab among those sharing the lowest
                            // minimum quantity; a non-numeric MinQty throws NumberFormatException.
                            if (Integer.parseInt(priceSlab.getMinQty()) < minimum) {
                                minimum = Integer.parseInt(priceSlab.getMinQty());
                                lowerrange = priceSlab.getSKOfferPrice();
                            }
                        }
                        for (int l = 0; l < cnt; l++) {
                            Slab priceSlab = cartGroups.get(i).getItems().get(j).getSlabs().get(l);
                            if (Integer.parseInt(priceSlab.getMaxQty()) > maximum) {
                                maximum = Integer.parseInt(priceSlab.getMaxQty());
                                higherrange = priceSlab.getSKOfferPrice();
                            }
                        }
                        // Tracing the example slabs: quantity 1 takes 10.0, quantity 20 falls in
                        // 10-49 and takes 9.0, and quantity 100 or 150 takes 8.0. A quantity
                        // inside a gap between slabs matches no slab, and its summary stays
                        // unchanged.
                        if (cartGroups.get(i).getItems().get(j).getQuantity() <= minimum) {
                            cartGroups.get(i).getItems().get(j).setSummary(lowerrange);
                        } else if (cartGroups.get(i).getItems().get(j).getQuantity() < maximum) {
                            for (int k = 0; k < cnt; k++) {
                                Slab priceSlab = cartGroups.get(i).getItems().get(j).getSlabs().get(k);
                                // Both bounds are inclusive, and the first matching slab wins
                                // through the break.
                                if (cartGroups.get(i).getItems().get(j).getQuantity() >= Integer.parseInt(priceSlab.getMinQty()) && cartGroups.get(i).getItems().get(j).getQuantity() <= Integer.parseInt(priceSlab.getMaxQty())) {
                                    cartGroups.get(i).getItems().get(j).setSummary(priceSlab.getSKOfferPrice());
                                    priceSlab.getSKOfferPrice();
                                    break;
                                }
                            }
                        } else if (cartGroups.get(i).getItems().get(j).getQuantity() >= maximum) {
                            cartGroups.get(i).getItems().get(j).setSummary(higherrange);
                        }
                    }
                    // Every item is added, whether or not slab pricing ran.
                    AppUtils.cartItems.add(pItem);
                }
                // Runs once per group, and refreshes the summary for the group at
                // lastExpandedPosition when that index is valid.
                updateGroupSummaryIfValid(lastExpandedPosition);
            }
        }
    }

    /**
     * Returns each distinct first name once. HashSet does not keep order, so the order of cart
     * groups is not tied to the order of the cart entries.
     */
    private ArrayList<String> uniqueCodes(ArrayList<ProductListing> cartProducts) {
        HashSet<String> set = new HashSet<>();
        for (ProductListing item : cartProducts) {
            set.add(item.getFirstName());
        }
        return new ArrayList<>(set);
    }

    /**
     * Installs the listener for the article request. On a "true" status it stores the page count
     * and product count, then sets the activity title and invalidates the options menu, which
     * leads to onPrepareOptionsMenu writing the toolbar title. A missing data object throws
     * NullPointerException, which the JSONException handler does not catch.
     */
    void setupArticleListener() {
        listener = new ResponseListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(String requestUrl, JSONObject response) {

                rlerror.setVisibility(View.GONE);
                if (response != null) {
                    try {
                        // getString throws JSONException when status is absent; that is caught and
                        // printed, and the response is then ignored.
                        if (response.getString("status").equals("true")) {
                            JSONObject articleData = response.optJSONObject("data");
                            Objects.requireNonNull(articleData);
                            totalpages = articleData.getInt("pages");
                            // product_count is read as a string and parsed, so a non-numeric value
                            // throws NumberFormatException, which is not caught here.
                            product_count = Integer.parseInt(response.getJSONObject("data").getString("product_count"));
                            if (getActivity() != null) {
                                // currentTitle was set by loadArticles before the request went
                                // out, so the title reflects the category that was requested.
                                getActivity().setTitle(currentTitle);
                                getActivity().invalidateOptionsMenu();

                            }
                            new StringBuilder().append("api get_articles_for_cat_level Response & processed ").append(Common.currentTimeString());
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null response body shows a generic error dialog and leaves the page and
                    // product counts unchanged.
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);


                }
            }

            // Volley errors go to the host activity's handler; this cast assumes that MainActivity
            // hosts the fragment.
            @Override
            public void onError(String requestUrl, VolleyError error) {
                ((MainActivity) context).handleVolleyError(error);
            }
        };
    }

    @SuppressLint("LongLogTag")


    public void loadCategories() {
        setupTabListener();
        AppUtils.hideKeyboard(rootView, context);
        rlerror.setVisibility(View.GONE);
        requestHelper = new ApiService(listener, context);
        // The endpoint is the domain string resource with the endpoint path resource appended.
        String url = (getString(R.string.domain_name) + getString(R.string.get_all_categories_for_level));
        JSONObject params = new JSONObject();
        try {
            params.put("City_Code", AppConstants.selectedCityCode);
            params.put("Business_ID", AppConstants.businessIdValue);
            params.put("Parent_Cat", parentCatId);
            // Self logins send FSO_No 0; any other login type sends the stored FSO id.
            if (AppConstants.loginType.contains("Self")) {
                params.put("FSO_No", 0);
            } else {
                params.put("FSO_No", userSession.getFsoId());
            }
            params.put("Cust_No", userSession.getCustomerId());
            params.put("Store_No", AppConstants.storeIdParam);
            params.put("Brand_No", AppConstants.selectedBrandNo);

        } catch (JSONException e) {
            // A failed put is only printed, and the request is still sent with whatever parameters
            // were added before it.
            e.printStackTrace();
        }
        //Call api
        requestHelper.executeApi("POSTCALL", url, params);

    }

    @SuppressLint("LongLogTag")
    public void loadArticles(int position) {

        setupArticleListener();
        AppUtils.hideKeyboard(rootView, context);
        rlerror.setVisibility(View.GONE);
        requestHelper = new ApiService(listener, context);
        String url = (getString(R.string.domain_name) + getString(R.string.get_articles_for_cat_level));
        JSONObject params = new JSONObject();
        try {
            params.put("City_Code", AppConstants.selectedCityCode);

            if (categories.get(position).getCat().equals("0")) {
                params.put("Merch_Cat", parentCatId);
                currentTitle = parentCatName;
            } else {
                params.put("Merch_Cat", categories.get(position).getCat());
                currentTitle = categories.get(position).getDesc();
            }
            // storeNo is this instance's copy of AppConstants.storeIdParam, captured when the
            // fragment was created.
            params.put("Store_No", storeNo);
            params.put("Page", page);
            params.put("Business_ID", AppConstants.businessIdValue);
            params.put("Brand_No", AppConstants.selectedBrandNo);
            params.put("Cust_No", userSession.getCustomerId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //Call api

        requestHelper.executeApi("POSTCALL", url, params);

    }

    /**
     * Rebuilds the cart panel from AppUtils.cartItems: one Customer per distinct first name,
     * holding a StoreItem for each matching entry and a total of their amounts. For slab-priced
     * entries the shared entry's summary is repriced, and its amount as well when weight is "0".
     * With an empty cart, cartGroups and the adapter keep their previous values and only the
     * visibility changes.
     */
    public void rebuildCart() {

        if (AppUtils.cartItems.size() > 0) {
            emptycart.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            cartGroups = new ArrayList<>();
            cartItems = new ArrayList<>();
            int prodCount = AppUtils.cartItems.size();
            String.valueOf(prodCount);
            ArrayList<String> lstCodes = uniqueCodes(AppUtils.cartItems);
            for (int i = 0; i < lstCodes.size(); i++) {
                String code = lstCodes.get(i);
            }
            for (int i = 0; i < lstCodes.size(); i++) {
                Customer customer = new Customer();
                customer.setFirstName(lstCodes.get(i));
                double groupTotal = 0.0;
                // A fresh list for each group; reusing one list would give every Customer the same
                // items.
                cartItems = new ArrayList<>();
                for (int j = 0; j < AppUtils.cartItems.size(); j++) {
                    ProductListing pItem = AppUtils.cartItems.get(j);
                    // Entries are matched by exact first-name equality, so the grouping key is
                    // case-sensitive.
                    if (pItem.getFirstName().equals(customer.getFirstName())) {
                        // Customer fields are overwritten by each matching entry, so the last
                        // match in list order supplies them.
                        customer.setLastName(pItem.getLastName());
                        customer.setCity(pItem.getCity());
                        customer.setRegion(pItem.getRegion());
                        customer.setPostalCode(pItem.getPostalCode());
                        customer.setState(pItem.getState());
                        customer.setMobile(pItem.getMobile());
                        customer.setEmail(pItem.getEmail());
                        customer.setCompany(pItem.getCompany());
                        customer.setTitle(pItem.getGroupTitle());
                        customer.setNote(pItem.getNote());

                        StoreItem item = new StoreItem();
                        item.setLabel(pItem.getLabel());
                        item.setSku(pItem.getSku());

                        item.setUnit(pItem.getUnit());
                        item.setSubtitle(pItem.getSubtitle());
                        item.setImageUrl(pItem.getImageUrl());
                        item.setDescription(pItem.getDescription());
                        item.setCode(pItem.getCode());
                        item.setStatus(pItem.getStatus());
                        item.setMoreImages(pItem.getMoreImages());
                        item.setVariants(pItem.getVariants());
                        item.setReference(pItem.getReference());
                        // Zone becomes "1" or "0" from isInCart, based on the entry's title.
                        item.setZone(isInCart(pItem.getTitle()));
                        item.setTitle(pItem.getTitle());
                        item.setQuantity(pItem.getQuantity());
                        item.setGrade(pItem.getGrade());
                        // The summary and price are copied into the StoreItem before the slab step
                        // below reprices pItem, so the StoreItem shows the values from before this
                        // rebuild's repricing.
                        item.setSummary(pItem.getSummary());
                        item.setWeight(pItem.getWeight());
                        item.setSize(pItem.getSize());
                        item.setColor(pItem.getColor());
                        item.setOrigin(pItem.getOrigin());
                        item.setType(pItem.getType());
                        item.setFinish(pItem.getFinish());
                        item.setPrice(pItem.getAmount());
                        item.setNote(pItem.getState());
                        item.setShipping(pItem.getMobile());
                        item.setVendor(pItem.getEmail());
                        item.setWarranty(pItem.getCompany());
                        item.setExtra(pItem.getGroupTitle());
                        item.setGroupNote(pItem.getNote());
                        item.setSlabs(pItem.getSlabs());
                        item.setMaterial(pItem.getMaterial());
                        // Same slab selection as in onCartItemChanged, but here it writes to the
                        // shared cart entry pItem rather than to the StoreItem.
                        if (pItem.getMaterial().contains("Y")) {
                            // pick the slab price that matches the quantity
                            int cnt = pItem.getSlabs().size();
                            int minimum = 99999;
                            int maximum = 0;
                            String lowerrange = "0.0";
                            String higherrange = "0.0";
                            for (int k = 0; k < cnt; k++) {
                                Slab priceSlab = pItem.getSlabs().get(k);
                                if (Integer.parseInt(priceSlab.getMinQty()) < minimum) {
                                    minimum = Integer.parseInt(priceSlab.getMinQty());
                                    lowerrange = priceSlab.getSKOfferPrice();
                                }
                            }
                            for (int l = 0; l < cnt; l++) {
                                Slab priceSlab = pItem.getSlabs().get(l);
                                if (Integer.parseInt(priceSlab.getMaxQty()) > maximum) {
                                    maximum = Integer.parseInt(priceSlab.getMaxQty());
                                    higherrange = priceSlab.getSKOfferPrice();
                                }
                            }
                            if (pItem.getQuantity() <= minimum) {
                                pItem.setSummary(lowerrange);
                            } else if (pItem.getQuantity() < maximum) {
                                for (int k = 0; k < cnt; k++) {
                                    Slab priceSlab = pItem.getSlabs().get(k);
                                    if (pItem.getQuantity() >= Integer.parseInt(priceSlab.getMinQty()) && pItem.getQuantity() <= Integer.parseInt(priceSlab.getMaxQty())) {
                                        pItem.setSummary(priceSlab.getSKOfferPrice());
                                        priceSlab.getSKOfferPrice();
                                        break;
                                    }
                                }
                            } else if (pItem.getQuantity() >= maximum) {
                                pItem.setSummary(higherrange);
                            }
                            // Only weight-0 entries have their amount recalculated: quantity 20 at
                            // slab price "9.0" gives 180.0. Other entries keep their stored
                            // amount.
                            if (Integer.parseInt(pItem.getWeight()) == 0) {
                                pItem.setAmount(pItem.getQuantity() * Double.parseDouble(pItem.getSummary()));
                            }
                        }


                        // The group total uses the amount stored on each cart entry, updated
                        // above from the chosen slab price.
                        groupTotal += pItem.getAmount();
                        cartItems.add(item);
                    }
                }

                // The group total is the sum of entry amounts, for example 180.0 plus 37.5 gives
                // 217.5.
                customer.setTotal(groupTotal);
                customer.setItems(cartItems);
                cartGroups.add(customer);
                // Adapter callbacks route to onCartItemChanged. This block runs once per group, so
                // the adapter set after the last group is the one that remains.
                cartExpandableAdapter = new CartExpandableAdapter(context, cartGroups, (groupPosition, grandTotal, childPosition) -> onCartItemChanged(groupPosition, grandTotal, childPosition));
                listView.setAdapter(cartExpandableAdapter);
                listView.setGroupIndicator(null);
                listView.setVisibility(View.VISIBLE);
                // Always opens the first group and records it, which lets toggleCart's summary
                // update target group 0.
                listView.expandGroup(0);
                lastExpandedPosition = 0;


            }
        } else {
            emptycart.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            catLevel = getArguments().getInt("cat_level", 0) + 1;
            fragmentName = getArguments().getString("fragment_name", "");
            product_count = getArguments().getInt("prod_count", product_count);
            parentCatId = getArguments().getString("first_cat_id", parentCatId);
            parentCatName = getArguments().getString("first_cat_name", parentCatName);
            // Keeps a title already set by the constructor; only a fragment built with no
            // arguments to its constructor takes the name from the arguments.
            if (currentTitle == null) {
                currentTitle = parentCatName;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menuRefresh = menu.findItem(R.id.action_refresh);
        MenuItem menuSearch = menu.findItem(R.id.action_search);
        if (AppConstants.currentOrderType.equals("newOrder")) {
            menuRefresh.setVisible(true);
            menuSearch.setVisible(true);
        } else {
            menuRefresh.setVisible(false);
            menuSearch.setVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dynamic_second_category_fragemnt, container, false);
        // The title view is found in the activity's layout, so every fragment sharing the toolbar
        // writes to the same view.
        txttitle = requireActivity().findViewById(R.id.toolbar_title);
        pager = rootView.findViewById(R.id.pager);
        tabLayout = rootView.findViewById(R.id.tabs);
        rlerror = rootView.findViewById(R.id.errorlayout);
        dividerView = rootView.findViewById(R.id.v);
        context = getActivity();
        userSession = new LoginPrefs(getActivity());
        txttitle.setText(parentCatName);
        setHasOptionsMenu(true);
        // Retained fragments keep their instance, and so their fields, across configuration
        // changes; the views are still recreated.
        setRetainInstance(true);
        // Clears the shared product search text each time this view is created.
        AppConstants.productSearchQuery = "";
        btnreviewstock = rootView.findViewById(R.id.reviewStock_btn);
        rlerror = rootView.findViewById(R.id.errorlayout);
        txtmessage = rootView.findViewById(R.id.txterrormsg);
        txttotal = rootView.findViewById(R.id.txttotal);
        rlerror = rootView.findViewById(R.id.errorlayout);
        txtmessage = rootView.findViewById(R.id.txterrormsg);
        txtcount = rootView.findViewById(R.id.txtcount);
        btncheckout = rootView.findViewById(R.id.btncheckout);
        reviewReturnBtn = rootView.findViewById(R.id.reviewReturn_btn);
        btncheckout.setOnClickListener(this);
        cartOverlay = rootView.findViewById(R.id.cart_overlay_layout);
        relativeLayoutCheckout = rootView.findViewById(R.id.cartlayout);
        txtminshop = rootView.findViewById(R.id.txtmin_shop);
        txtminshop.setSelected(true);
        txtmintotal = rootView.findViewById(R.id.txtmin_shop1);
        txtmintotal.setSelected(true);
        relativeLayoutCart = rootView.findViewById(R.id.cart);
        btnsubmit = rootView.findViewById(R.id.btnsubmit);
        emptycart = rootView.findViewById(R.id.emptycart);
        listView = rootView.findViewById(R.id.listpost);
        framecheckout = rootView.findViewById(R.id.framecheckout);
        imgcart = rootView.findViewById(R.id.imgcart);
        cart_icon = rootView.findViewById(R.id.icon_android);
        // cart_icon draws glyphs from this asset font, and toggleCart reads the glyph text back to
        // decide whether the cart is open.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/fontawesome.ttf");
        cart_icon.setTypeface(font);
        // Focus in touch mode lets the root view receive the key events that handleBackKey listens
        // for.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        reviewReturnBtn.setOnClickListener(this);
        btnreviewstock.setOnClickListener(this);
        framecheckout.setOnClickListener(this);
        imgcart.setOnClickListener(this);
        txtcount.setOnClickListener(this);
        loadCategories();
        // Selecting a tab, whether by touch or by the mediator following a pager swipe, updates
        // the static selectedTabPosition and the title. A non-leaf category then pushes a new
        // SecondCategoryFragment; a leaf moves the pager to that page.
        tabLayout.addOnTabSelectedListener((new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                @SuppressLint("LongLogTag") String t = "api get Current selected tab " + tab.getPosition() + " title" + tab.getText();
                selectedTabPosition = tab.getPosition();
                MainActivity.setViewPager(pager);
                // Position 0 is the synthetic "ALL" entry, which keeps the parent's name as the
                // title.
                if (categories.get(selectedTabPosition).getCat().equals("0")) {
                    currentTitle = parentCatName;
                } else {
                    currentTitle = categories.get(selectedTabPosition).getDesc();
                }
                new StringBuilder().append("onTabSelected: ").append(tab.getText());
                Category category = categories.get(selectedTabPosition);
                if (category.getIsLeafNode().contains("N")) {
                    MainActivity.unusedStaticCounter++;
                    Bundle args = new Bundle();
                    args.putString("first_cat_id", category.getCat());
                    args.putString("first_cat_name", category.getDesc());
                    // depth must be integer text; the new fragment's onCreate adds one to it.
                    // optString gives "" for a missing depth, and parseInt throws on that.
                    args.putInt("cat_level", Integer.parseInt(category.getDepth()));
                    args.putString("fragment_name", "new");
                    // The category is passed both to the constructor and through the arguments, so
                    // a recreated fragment still gets the id and name from the arguments.
                    SecondCategoryFragment newCatFragment = new SecondCategoryFragment(category);
                    FragmentTransaction transaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                    newCatFragment.setArguments(args);
                    transaction.replace(R.id.frame, newCatFragment);
                    // The back stack entry is named after the category, and back returns to this
                    // fragment.
                    transaction.addToBackStack(category.getDesc());
                    transaction.commit();
                } else {
                    String title = currentTitle;
                    pager.setCurrentItem(selectedTabPosition);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        }));
        return rootView;


    }

    @Override
    public void onCartTotal(int count, Double total) {
        updateCartTotal(count, total);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_cart) {
            ((MainActivity) context).showFragment(new MyCartFragment());
        }
        if (item.getItemId() == R.id.action_search) {
            ((MainActivity) context).showFragment(new SearchFragment());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (catLevel == 2) {
            txttitle.setText(parentCatName);
        } else {
            txttitle.setText(currentTitle);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (fragmentName.contains("inventory")) {
            txtminshop.setText(R.string.inventry_update);
        } else txtminshop.setText("");
        // The checkout bar appears only for newOrder with a non-empty cart; otherwise returnOrder
        // shows review-return, stockUpdate shows review-stock, and any other type shows neither.
        if (AppUtils.cartItems.size() > 0 && AppConstants.currentOrderType.equals("newOrder")) {
            cartOverlay.setVisibility(View.GONE);
            relativeLayoutCheckout.setVisibility(View.VISIBLE);
            reviewReturnBtn.setVisibility(View.GONE);
            btnreviewstock.setVisibility(View.GONE);
        } else {
            cartOverlay.setVisibility(View.VISIBLE);
            relativeLayoutCheckout.setVisibility(View.GONE);
            if (AppConstants.currentOrderType.equals("returnOrder")) {
                reviewReturnBtn.setVisibility(View.VISIBLE);
                btnreviewstock.setVisibility(View.GONE);
            } else if (AppConstants.currentOrderType.equals("stockUpdate")) {
                reviewReturnBtn.setVisibility(View.GONE);
                btnreviewstock.setVisibility(View.VISIBLE);
            } else {
                reviewReturnBtn.setVisibility(View.GONE);
                btnreviewstock.setVisibility(View.GONE);
            }

        }
        cart_icon.setOnClickListener(e -> toggleCart(e));
        btnsubmit.setOnClickListener(e -> hideCart(e));
        // Keeps at most one group open. Tapping the open group collapses it and sets -1. Tapping
        // another group expands it, refreshes the footer for it, collapses the previous one and
        // records it: with group 1 open, tapping 2 leaves only 2 open with lastExpandedPosition 2.
        // Returning true stops the list's own expand handling.
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
                if (listView.isGroupExpanded(groupPosition)) {
                    listView.collapseGroupWithAnimation(groupPosition);
                    lastExpandedPosition = -1;
                } else {
                    listView.expandGroupWithAnimation(groupPosition);
                    updateGroupSummary(groupPosition);
                    if (lastExpandedPosition != -1) {
                        listView.collapseGroupWithAnimation(lastExpandedPosition);
                    }
                    lastExpandedPosition = groupPosition;
                    parent.setSelection(groupPosition);
                }

                return true;
            }
        });
        // Registered on the focused root view, so handleBackKey sees the back key while the cart
        // panel is open.
        requireView().setOnKeyListener(this::handleBackKey);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onClick(View v) {
        if (v == framecheckout || v == imgcart || v == txtcount) {
            if (!fragmentName.contains("inventory")) {
                if (!userSession.getConnectionStatus().equalsIgnoreCase("ONLINE")
                        || (userSession.getConnectionStatus().equalsIgnoreCase("ONLINE")
                        && ConnectivityHelper.isNetworkAvailable(context))) {
                    Bundle bundle = new Bundle();
                    // The bundle from getArguments() is modified in place and handed to MyCartFragment.
                    // requireNonNull throws if it is null.
                    bundle = getArguments();
                    Objects.requireNonNull(bundle).putString("type", "Checkout");
                    Fragment cartFragment = new MyCartFragment();

                    FragmentTransaction transaction = requireActivity()
                            .getSupportFragmentManager()
                            .beginTransaction();
                    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                    cartFragment.setArguments(bundle);
                    transaction.replace(R.id.frame, cartFragment);
                    // Unnamed back stack entry, so back returns from the cart to this fragment.
                    transaction.addToBackStack(null);
                    transaction.commit();
                } else if (userSession.getConnectionStatus().equalsIgnoreCase("ONLINE") && !ConnectivityHelper.isNetworkAvailable(context)) {
                    AppUtils.showToast("No internet connection. Please connect to internet and try again.", context);
                }

            }
        }

        // Every return item must be active; the first inactive one shows a dialog naming it and
        // stops before the review screen opens.
        if (v == reviewReturnBtn) {
            if (AppUtils.returnItems.size() <= 0) {
                AppUtils.showOkDialog("Error", "Nothing to review.", context);
            } else {
                for (int i = 0; i < AppUtils.returnItems.size(); i++) {
                    ProductDetails productDetails = AppUtils.returnItems.get(i);
                    new StringBuilder().append("getReturnDetailsAvailable in DynamicSecndCategoryFragment: ").append(productDetails.getActive());
                    new StringBuilder().append("getBatchQTY_list: ").append(productDetails.getColors());
                    new StringBuilder().append("getBatchNO_list: ").append(productDetails.getSizes());
                    new StringBuilder().append("getArticleDesc: ").append(productDetails.getColor());
                    if (!productDetails.getActive()) {
                        // The message joins getColor, getSize and getMaterial; no space is added
                        // between size and material.
                        AppUtils.showOkDialog("Error", "Return details not available for " + productDetails.getColor() + " " +
                                productDetails.getSize() + productDetails.getMaterial() + ".", context);
                        return;
                    }
                }
                ((MainActivity) context).showFragment(new ReviewReturnFragment());
            }

        }

        // Stock review opens only when AppUtils.stockUpdateItems has at least one entry.
        if (v == btnreviewstock) {
            if (AppUtils.stockUpdateItems.size() <= 0) {
                AppUtils.showOkDialog("Error", "Nothing to review.", context);
            } else {
                ((MainActivity) context).showFragment(new ReviewReturnFragment2());
            }

        }

    }

    /**
     * Returns "1" when AppUtils.selectedItems holds an entry with the same title whose first name
     * equals AppConstants.storeIdParam, otherwise "0". An empty list gives "0"; the scan stops at
     * the first match.
     */
    public String isInCart(String title) {
        String result;
        for (int i = 0; i < AppUtils.selectedItems.size(); i++) {
            if (AppUtils.selectedItems.get(i).getTitle().equals(title) && AppUtils.selectedItems.get(i).getFirstName().equals(AppConstants.storeIdParam)) {
                result = "1";
                return result;
            }
        }
        result = "0";

        return result;
    }

    @SuppressLint("SetTextI18n")
    public void updateGroupSummary(int selectedPosition) {
        int childrenCount = cartGroups.get(selectedPosition).getItems().size();
        txtcount.setVisibility(View.VISIBLE);
        if (childrenCount > 0 && AppConstants.currentOrderType.equals("newOrder")) {
            cartOverlay.setVisibility(View.GONE);
            relativeLayoutCheckout.setVisibility(View.VISIBLE);
            reviewReturnBtn.setVisibility(View.GONE);
            btnreviewstock.setVisibility(View.GONE);
        } else {
            cartOverlay.setVisibility(View.VISIBLE);
            relativeLayoutCheckout.setVisibility(View.GONE);
            if (AppConstants.currentOrderType.equals("returnOrder")) {
                reviewReturnBtn.setVisibility(View.VISIBLE);
                btnreviewstock.setVisibility(View.GONE);
            } else if (AppConstants.currentOrderType.equals("stockUpdate")) {
                reviewReturnBtn.setVisibility(View.GONE);
                btnreviewstock.setVisibility(View.VISIBLE);
            } else {
                reviewReturnBtn.setVisibility(View.GONE);
                btnreviewstock.setVisibility(View.GONE);
            }
        }
        // The total is appended as the double's default text, unlike updateCartTotal's two-decimal
        // format: 217.5 shows as "217.5" after the currency string.
        txttotal.setText(getString(R.string.Rs) + cartGroups.get(selectedPosition).getTotal());
        int prodCount = AppUtils.cartItems.size();
        String.valueOf(prodCount);
        txtcount.setText(String.valueOf(childrenCount));
    }

    @SuppressLint("SetTextI18n")
    public void updateCartTotal(int count, Double total) {
        // "#.00" always prints two decimals and may leave out the integer zero: 37.5 becomes
        // "37.50" and 0.5 becomes ".50".
        DecimalFormat format = new DecimalFormat("#.00");
        txttotal.setText(context.getString(R.string.Rs) + format.format(total));
        int prodCount = AppUtils.cartItems.size();
        String.valueOf(prodCount);
        txtcount.setText(String.valueOf(count));
        TranslateAnimation animate = new TranslateAnimation(0, 0, -txtcount.getHeight(), 0);
        animate.setDuration(500);
        animate.setFillAfter(true);
        txtcount.setVisibility(View.VISIBLE);
        if (count > 0 && AppConstants.currentOrderType.equals("newOrder")) {
            cartOverlay.setVisibility(View.GONE);
            relativeLayoutCheckout.setVisibility(View.VISIBLE);
            reviewReturnBtn.setVisibility(View.GONE);
            btnreviewstock.setVisibility(View.GONE);
        } else {
            cartOverlay.setVisibility(View.VISIBLE);
            relativeLayoutCheckout.setVisibility(View.GONE);
            if (AppConstants.currentOrderType.equals("returnOrder")) {
                reviewReturnBtn.setVisibility(View.VISIBLE);
                btnreviewstock.setVisibility(View.GONE);
            } else if (AppConstants.currentOrderType.equals("stockUpdate")) {
                reviewReturnBtn.setVisibility(View.GONE);
                btnreviewstock.setVisibility(View.VISIBLE);
            } else {
                reviewReturnBtn.setVisibility(View.GONE);
                btnreviewstock.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Installs the listener that builds the tabs. It resets the static categories to "ALL" plus
     * the returned categories (or "ALL" alone when the status is not "true"), adds the tabs,
     * creates the pager adapter and mediator, and restyles each tab's text view with a click
     * handler.
     */
    void setupTabListener() {
        listener = new ResponseListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onSuccess(String Url, JSONObject response) {
                // clear() empties the old list object before a new one is assigned, so any other
                // reference to the old list sees it empty.
                categories.clear();
                categories = new ArrayList<>();
                if (response != null) {
                    try {

                        if (response.getString("status").equals("true")) {

                            // The synthetic "ALL" entry is always at index 0; its cat "0" tells
                            // loadArticles and tab selection to use the parent category, and its
                            // leaf flag "Y" means selecting it moves the pager instead of pushing
                            // a fragment.
                            Category category1 = new Category();
                            category1.setCat("0");
                            category1.setDesc("ALL");
                            category1.setImageUrl("");
                            category1.setIsLeafNode("Y");
                            category1.setDepth(String.valueOf(catLevel));
                            categories.add(category1);
                            JSONArray categoriesarray;
                            // A missing data array throws NullPointerException through
                            // requireNonNull, which the JSONException handler does not catch.
                            for (int i = 0; i < (Objects.requireNonNull(categoriesarray = Objects.requireNonNull(response.optJSONArray("data"))).length()); i++) {
                                JSONObject categoryobj = Objects.requireNonNull(categoriesarray = Objects.requireNonNull(response.optJSONArray("data"))).getJSONObject(i);
                                Category category = new Category();
                                // optString returns "" for missing keys, so an entry with no
                                // Is_Leaf_Node is handled as a leaf, and one with no depth makes
                                // the later parseInt throw.
                                category.setCat(categoryobj.optString("cat"));
                                category.setDesc(categoryobj.optString("desc"));
                                category.setImageUrl(categoryobj.optString("Image_Url"));
                                category.setIsLeafNode(categoryobj.optString("Is_Leaf_Node"));
                                category.setDepth(categoryobj.optString("depth"));
                                categories.add(category);

                            }

                        } else {
                            Category category = new Category();
                            category.setCat("0");
                            category.setDesc("ALL");
                            category.setImageUrl("");
                            category.setIsLeafNode("Y");
                            category.setDepth(String.valueOf(catLevel));
                            categories.add(category);
                        }
                        if (categories.size() <= 0) {
                            return;
                        }
                        rlerror.setVisibility(View.GONE);
                        dividerView.setVisibility(View.VISIBLE);
                        // Tabs are added by hand first; TabLayoutMediator.attach then rebuilds the
                        // tabs from the adapter, with their text set in onConfigureTab.
                        for (int i = 0; i < categories.size(); i++) {
                            tabLayout.addTab(tabLayout.newTab().setText(categories.get(i).getDesc()));
                        }

                        try {
                            // The adapter takes this fragment's lifecycle and child fragment
                            // manager, so the pages are child fragments of this one.
                            pagerAdapter = new CategoryPagerAdapter2(getLifecycle(), getChildFragmentManager(), parentCatId, parentCatName, filterText, filterValue, catLevel,
                                    categories, AppConstants.storeIdParam, AppConstants.storeNameParam, cityCode, businessId, brandNo, orderType, showMessage);
                            // Keeps one page on each side of the current page alive.
                            pager.setOffscreenPageLimit(1);
                            pager.setAdapter(pagerAdapter);
                            pager.setCurrentItem(0);
                            TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, pager,
                                    new TabLayoutMediator.TabConfigurationStrategy() {
                                        @Override
                                        public void onConfigureTab(TabLayout.Tab tab, int position) {
                                            tab.setText(categories.get(position).getDesc());
                                        }
                                    }
                            );
                            tabLayoutMediator.attach();

                            // Relies on TabLayout's internal layout, where child 0 is the tab
                            // strip and each tab's child 1 is its text view; a different layout
                            // throws ClassCastException, which the catch below absorbs.
                            LinearLayout mTabLayout = (LinearLayout) tabLayout.getChildAt(0);

                            // style each tab's text view and route its clicks to onTabClicked
                            for (int i = 0; i < mTabLayout.getChildCount(); i++) {
                                LinearLayout mTab = (LinearLayout) mTabLayout.getChildAt(i);
                                TextView view = (TextView) mTab.getChildAt(1);
                                // The cast applies to the product, e.g. 2.75 gives a width of
                                // 412 px.
                                view.setWidth((int) (getResources().getDisplayMetrics().scaledDensity * 150));
                                view.setTextSize(12f);
                                view.setLines(2);
                                // Padding and margins are raw pixels, unlike the width, which is
                                // scaled by density.
                                view.setPadding(10, 0, 10, 0);
                                view.setEllipsize(TextUtils.TruncateAt.END);
                                LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                textViewLayoutParams.setMargins(5, 7, 5, 7);
                                textViewLayoutParams.gravity = Gravity.CENTER;
                                view.setLayoutParams(textViewLayoutParams);
                                view.setTypeface(null, Typeface.BOLD);
                                view.setGravity(Gravity.CENTER);
                                view.setHorizontallyScrolling(false);
                                view.setBackground(ContextCompat.getDrawable(context, R.drawable.custom_tab_border));
                                int finalI = i;
                                // finalI captures the loop index for the lambda, so each text view
                                // reports its own position.
                                view.setOnClickListener(v -> onTabClicked(finalI, v));
                            }

                        } catch (Exception e) {
                            // Any failure while building the adapter or styling the tabs is
                            // printed, and the tabs stay as far as they were built.
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            @Override
            public void onError(String Url, VolleyError error) {
                ((MainActivity) context).handleVolleyError(error);
            }
        };
    }

    /**
     * Handles a click on a tab's text view. It records the position, requests that category's
     * articles (which also sets currentTitle), and sets the activity title with product_count as
     * it stands when the line runs. A non-leaf category then pushes a new SecondCategoryFragment;
     * a leaf moves the pager, and the mediator in turn selects the tab.
     */
    private void onTabClicked(int position, View v) {
        new StringBuilder().append(position).append(categories.get(position).getIsLeafNode());
        selectedTabPosition = position;
        loadArticles(position);

        // Title and count are joined with no space: "Fruits" with count 12 gives "Fruits(12)".
        requireActivity().setTitle(currentTitle + "(" + product_count + ")");
        getActivity().invalidateOptionsMenu();
        if (categories.get(position).getIsLeafNode().contains("N")) {
            Bundle args = new Bundle();
            args.putString("first_cat_id", categories.get(position).getCat());
            args.putString("first_cat_name", categories.get(position).getDesc());
            args.putInt("cat_level", Integer.parseInt(categories.get(position).getDepth()));
            // Unlike the tab-selection path, this one also passes show_message to the child
            // fragment.
            args.putString("show_message", showMessage);
            args.putString("fragment_name", "new");
            SecondCategoryFragment newCatFragment = new SecondCategoryFragment(categories.get(position));
            FragmentTransaction transaction = ((FragmentActivity) context).
                    getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            newCatFragment.setArguments(args);
            transaction.replace(R.id.frame, newCatFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        } else {
            String title = currentTitle;
            // Moving the pager makes the mediator select the matching tab, which runs the tab
            // selection listener for the same position.
            pager.setCurrentItem(position);
        }

    }
}
