/*
 * Shows one product's detail page and lets the user change how many units of it sit in the shared
 * cart list AppUtils.cartItems, with a summary bar showing the entry count and grand total.
 * onCreate copies the product fields out of the arguments Bundle, and onCreateView binds the
 * views, sets which price, scheme, stock, spec and PDF views are visible, and wires every control.
 * The plus button, minus button and quantity text watcher each drop this product's entry for the
 * current store, rebuild it as a ProductListing with a slab-resolved price and a line total, then
 * call updateCartSummary. The favourite icon flips the flag on the passed Product or StoreItem and
 * updates AppUtils.selectedItems. Quantity and favourite changes are reported through
 * CartChangeListener, and images are paged by the inner ImagePagerAdapter.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Activity.ViewPdfActivity;
import com.evmerio.b2b.Model.ProductListing;
import com.evmerio.b2b.Model.Slab;
import com.evmerio.b2b.Model.StoreItem;
import com.evmerio.s244_myfamilymart.R;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;

import pager.WrappingPagerAdapter;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * A Fragment that is also Serializable. The listener and position given to the two-argument
 * constructor live only in fields, not in the arguments Bundle. The no-argument constructor leaves
 * the listener null, and every call to it is guarded against that.
 */
public class ProductDetailsFragment extends Fragment implements Serializable {
    /**
     * Display views bound in onCreateView. priceText shows the current offer price, which the
     * quantity handlers rewrite when slab pricing applies. countText and totalText show the cart
     * summary.
     */
    TextView detailsText, articleNameText, gstLabel, detailsLabel, rateLabel, unitLabel, priceText, mrpLabel, volumeText, vehicleMakeText, vehicleModelText, vehicleYearText, vehicleOemText, vehicleBrandText, caseSizeText, unitRateText, offerRateText, gstText, caseSizeLabel, minShopText, whereUsedText, countText, schemeNameText, schemePriceText, tagText, minShop1Text, totalText, outOfStockText;
    TextView plusButton, minusButton, caseLabel, percentageLabel;
    TextView pdfButton;
    ImageView cartImage, favoriteIcon;
    EditText quantityInput;
    Button checkoutButton;

    /**
     * cartLayout (the summary bar) and cartOverlayLayout are always toggled as a pair: one is
     * visible when the cart has entries, the other when it is empty.
     */
    RelativeLayout cartLayout;
    FrameLayout checkoutFrame;
    RelativeLayout cartOverlayLayout;
    LinearLayout addRemoveLayout, outOfStockLayout;
    LinearLayout vehicleDetailsLayout;

    private Context context;
    ViewPager pager;
    TabLayout tabLayout;
    ImagePagerAdapter pagerAdapter;
    PagerAdapter pagerWrapper;

    /**
     * quantity is this product's count in the cart as the controls see it. position is passed back
     * unchanged to every listener callback. prodCount is the starting count read from the
     * arguments.
     */
    int quantity, position, prodCount;
    /**
     * cartTotal is reset and summed again from AppUtils.cartItems on every updateCartSummary call.
     */
    Double cartTotal = 0.0, totalAmount = 0.0;

    /**
     * Values copied from the arguments in onCreate. Several of them (scheme_id, scheme_price,
     * out_of_stock, tech_spec, prod_pdf, fav_status) are dereferenced or parsed in onCreateView,
     * so the arguments must carry them.
     */
    String gstRate, articleNo, articleDesc, volume, make, model, year, oemNumber, brandName, caller;
    /**
     * offer starts as the argument value but is overwritten with the resolved slab price each time
     * a quantity change runs with slabs enabled.
     */
    String splitStoreNo, favStatus, schemeId, schemePrice, schemeName, techSpec, pdfUrl, unit, price, offer, singleImage;
    String unitRate, offerRate, caseSize, discount, hasSlabsFlag, outOfStockFlag;
    /**
     * storeId starts as "" so onCreateView can tell that no store was passed and fall back to the
     * store values in AppConstants. Cart entries are matched on this id.
     */
    String storeId = "", storeName, storeMinAmount, storeFreeAmount, storeDeliveryCharge;
    /**
     * Both lists are replaced in onCreate by the argument lists, which are null when those keys
     * are absent. The image pager calls images.size(), so arrayOfImages must be supplied.
     */
    ArrayList<String> slabs = new ArrayList<>(), images = new ArrayList<>();

    private View rootView;
    LoginPrefs userSession;
    /**
     * product is loaded only when caller is "MultiProductAdapter", and cartItem only when it is
     * "ChildCartAdapter". Each branch below reads the one that matches the caller.
     */
    com.evmerio.b2b.Model.Product product;
    StoreItem cartItem;
    private CartChangeListener listener;

    /**
     * Needed so the framework can recreate the fragment. listener stays null and position stays 0.
     */
    public ProductDetailsFragment(){

    }

    /**
     * Lets the creator receive quantity and favourite changes for the item at this position.
     */
    public ProductDetailsFragment(CartChangeListener listener, int position){
        this.listener=listener;
        this.position=position;
    }

    /**
     * Callbacks from the controls. The quantity methods get the count after the change.
     * onFavouriteToggled gets the new flag string, "1" after adding and "0" after removing, not a
     * product code.
     */
    public interface CartChangeListener {
        void onQuantityIncreased(int newQuantity, int position);
        void onQuantityDecreased(int newQuantity, int position);
        void onFavouriteToggled(String code, int position);
    }

    /**
     * Reads every product field from the Bundle returned by getArguments(). caller defaults to
     * "MultiProductAdapter", storeId and storeName to "", and the amounts to "0.00", "0.00" and
     * "0". Keys read without a default give null when absent. Only the two known caller values
     * load the serialized item; on API 33 and above the typed getSerializable overload is used.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When there are no arguments nothing here runs: the strings stay null, storeId stays ""
        // and the lists stay empty.
        if (getArguments()!=null){
            caller=getArguments().getString("caller", "MultiProductAdapter");

            storeId = getArguments().getString("storeid", "");
            storeName = getArguments().getString("storename", "");
            storeMinAmount= getArguments().getString("storeminamt", "0.00");
            storeFreeAmount = getArguments().getString("storefreeamt", "0.00");
            storeDeliveryCharge = getArguments().getString("storedelcharge", "0");

            articleNo=getArguments().getString("articleNo");
            articleDesc=getArguments().getString("articleDesc");
            make=getArguments().getString("make");
            model=getArguments().getString("model");
            year=getArguments().getString("year");
            oemNumber=getArguments().getString("oemno");
            brandName=getArguments().getString("brandname");
            splitStoreNo=getArguments().getString("split_store_no");
            volume = getArguments().getString("volume");
            unit = getArguments().getString("unit");
            price = getArguments().getString("price");
            offer =getArguments().getString("offer");
            schemeId=getArguments().getString("scheme_id");
            schemePrice=getArguments().getString("scheme_price");
            schemeName=getArguments().getString("scheme_name");
            singleImage=getArguments().getString("singleImg");
            // getInt returns 0 when the key is missing, and onCreateView treats 0 as "not in the
            // cart".
            prodCount=getArguments().getInt("prod_count");
            techSpec=getArguments().getString("tech_spec");
            pdfUrl=getArguments().getString("prod_pdf");
            unitRate=getArguments().getString("unit_rate");
            offerRate=getArguments().getString("offer_rate");
            caseSize=getArguments().getString("case_size");
            gstRate=getArguments().getString("gst");
            discount=getArguments().getString("discount");
            favStatus =getArguments().getString("fav_status");
            outOfStockFlag =getArguments().getString("out_of_stock");
            hasSlabsFlag =getArguments().getString("has_slabs_flag");
            slabs=getArguments().getStringArrayList("arrayOfSlabs");
            images=getArguments().getStringArrayList("arrayOfImages");

            // Any caller value other than these two leaves both product and cartItem null.
            if (caller.equals("MultiProductAdapter")){
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    product = getArguments().getSerializable("item", com.evmerio.b2b.Model.Product.class);
                } else {
                    product = (com.evmerio.b2b.Model.Product) getArguments().getSerializable("item");
                }
            }
            if (caller.equals("ChildCartAdapter")){
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    cartItem = getArguments().getSerializable("item", StoreItem.class);
                } else {
                    cartItem = (StoreItem) getArguments().getSerializable("item");
                }
            }
        }
    }

    /**
     * Invoked only because onCreateView calls setHasOptionsMenu(true). The host's menu must
     * contain action_search, because findItem returns null otherwise and setVisible would then
     * fail.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager inserts the returned view into the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_particular_product_details, container, false);
        // context is the host activity. It is used later for string resources and for hiding the
        // keyboard in onPause.
        context = getActivity();           userSession = new LoginPrefs(getActivity());
        setHasOptionsMenu(true);

        favoriteIcon=rootView.findViewById(R.id.txtfav);
        pdfButton=rootView.findViewById(R.id.txtpdf);        totalText=rootView.findViewById(R.id.txttotal);
        cartImage=rootView.findViewById(R.id.imgcart);        plusButton = rootView.findViewById(R.id.imgplus);
        countText = rootView.findViewById(R.id.txtcount);        quantityInput = rootView.findViewById(R.id.edtcount);    minusButton = rootView.findViewById(R.id.imgminus);
        checkoutButton=rootView.findViewById(R.id.btncheckout);        whereUsedText=rootView.findViewById(R.id.txtWhereUse);    minShopText=rootView.findViewById(R.id.txtmin_shop);
        gstLabel = rootView.findViewById(R.id.tv_GSTlabel);        mrpLabel = rootView.findViewById(R.id.tv_MRPlabel);            articleNameText = rootView.findViewById(R.id.tv_articleName);
        cartLayout =rootView.findViewById(R.id.cartlayout);        unitLabel = rootView.findViewById(R.id.tv_unitLabel);        minShop1Text=rootView.findViewById(R.id.txtmin_shop1);
        rateLabel = rootView.findViewById(R.id.tv_RateLabel);        caseLabel = rootView.findViewById(R.id.tv_CaseLabel);
        vehicleMakeText = rootView.findViewById(R.id.Vehicle_Make_tv);        vehicleModelText = rootView.findViewById(R.id.Vehicle_Model_tv);
        vehicleYearText = rootView.findViewById(R.id.Vehicle_Year_tv);      vehicleOemText = rootView.findViewById(R.id.Vehicle_OEMNO_tv);
        vehicleBrandText = rootView.findViewById(R.id.Vehicle_Brand_Name);
        gstText = rootView.findViewById(R.id.tv_articleGST);             checkoutFrame =rootView.findViewById(R.id.framecheckout);
        detailsLabel = rootView.findViewById(R.id.tv_DetailsLabel);	        priceText = rootView.findViewById(R.id.tv_articlePrice);
        volumeText = rootView.findViewById(R.id.tv_articleVolume);        caseSizeLabel = rootView.findViewById(R.id.tv_CasesizeLabel);
        detailsText = rootView.findViewById(R.id.tv_articleDetails);        caseSizeText = rootView.findViewById(R.id.tv_articleCasesize);    unitRateText = rootView.findViewById(R.id.tv_articleUnitrate);
        percentageLabel = rootView.findViewById(R.id.tv_percentageLabel);        vehicleDetailsLayout = rootView.findViewById(R.id.Vehicle_Details_RL);    offerRateText = rootView.findViewById(R.id.tv_articleOfferRate);
        cartOverlayLayout = rootView.findViewById(R.id.cart_overlay_layout);            schemePriceText = rootView.findViewById(R.id.txtschemeprice);        schemeNameText = rootView.findViewById(R.id.txtschemename);
        // Selecting the view is what allows marquee scrolling of a long scheme name, if the layout
        // asks for marquee ellipsizing.
        schemeNameText.setSelected(true);
        tagText = rootView.findViewById(R.id.txttag);       outOfStockLayout=rootView.findViewById(R.id.outofstock_ll);      addRemoveLayout=rootView.findViewById(R.id.addRemove_ll);
        outOfStockText=rootView.findViewById(R.id.tv_outOfStock);

        // "0" means in stock. Any other value hides the quantity controls and shows the
        // out-of-stock panel instead.
        if (outOfStockFlag.equals("0")){
            addRemoveLayout.setVisibility(View.VISIBLE);
            outOfStockLayout.setVisibility(View.GONE);
        }else {
            addRemoveLayout.setVisibility(View.GONE);
            outOfStockLayout.setVisibility(View.VISIBLE);
        }

        // Hidden from the start. Its click handler forwards the same caller and item to
        // WhereUseFragment through MainActivity.showFragmentWithArgs, so the host must be a
        // MainActivity.
        whereUsedText.setVisibility(View.GONE);
        whereUsedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                if (caller.equals("MultiProductAdapter")){
                    args.putString("caller", "MultiProductAdapter");
                    args.putSerializable("item", product);
                }
                if (caller.equals("ChildCartAdapter")){
                    args.putString("caller", "ChildCartAdapter");
                    args.putSerializable("item", cartItem);
                }
                ((MainActivity) getActivity()).showFragmentWithArgs(new WhereUseFragment(), args);
            }
        });

        vehicleOemText.setVisibility(View.GONE);        vehicleBrandText.setVisibility(View.VISIBLE);

        // First refresh of the summary bar, so it reflects the cart as it stands before any of
        // this page's controls run.
        updateCartSummary();
        // Users whose AppConstants.loginType is "FSO" or "DO" do not get the favourite icon. All
        // other login types see it.
        if (AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("DO")){
            favoriteIcon.setVisibility(View.GONE);
        }else {
            favoriteIcon.setVisibility(View.VISIBLE);
        }
        // "1" marks a favourite. Every other value shows the heart drawable.
        if (favStatus.equals("1")){
            favoriteIcon.setImageResource(R.drawable.favorite);
        }else {
            favoriteIcon.setImageResource(R.drawable.heart);
        }

        // The label switches to the market-price text when the first entry of
        // AppConstants.marketPriceBrands contains this product's brand name, or its code for a cart
        // item.
        if (caller.equals("MultiProductAdapter")){
            // Example: if the first entry is a string containing the brand name, the label reads
            // the market_price text, a space, the Rs string and price. Otherwise it uses the MRP
            // text. A null brand name makes contains throw.
            mrpLabel.setText((AppConstants.marketPriceBrands.get(0).contains(product.getBrandName()) ? context.getResources().getString(R.string.market_price) : context.getResources().getString(R.string.MRP)) + " " + getString(R.string.Rs) + price);

        }
        if (caller.equals("ChildCartAdapter")){
            mrpLabel.setText((AppConstants.marketPriceBrands.get(0).contains(cartItem.getCode())? context.getResources().getString(R.string.market_price) : context.getResources().getString(R.string.MRP)) + " " + getString(R.string.Rs) + price);
        }
        // Plain copies of argument values. volume, unit and caseSize are shown as they are, while
        // the three rates are prefixed with the Rs string.
        articleNameText.setText(articleDesc);        vehicleMakeText.setText(make);        vehicleModelText.setText(model);
        vehicleYearText.setText(year);        vehicleOemText.setText(context.getString(R.string.PartNumber) + " " + oemNumber);        vehicleBrandText.setText(brandName);
        volumeText.setText(volume);        unitLabel.setText(unit);        caseSizeText.setText(caseSize);        unitRateText.setText(getString(R.string.Rs)+ unitRate);
        offerRateText.setText(getString(R.string.Rs)+ offerRate);        priceText.setText(getString(R.string.Rs)+ offer);
        // schemePrice must be numeric even when there is no scheme, or parseDouble throws. With
        // "#.00", "120" shows as "120.00" and "0.5" shows as ".50".
        Double schemePriceValue=Double.parseDouble(schemePrice);
        DecimalFormat decimal = new DecimalFormat("#.00");
        schemePriceText.setText(getActivity().getString(R.string.Scheme)+" "+getActivity().getString(R.string.Rs)+decimal.format(schemePriceValue));        schemeNameText.setText(schemeName);
        // Clears every paint flag, including any strike-through, before the scheme check below
        // decides whether to strike the price again.
        priceText.setPaintFlags(0);        priceText.invalidate();

        // schemeId must parse as an int. 0 means no scheme, so the scheme name, scheme price and
        // tag are hidden and the offer price is shown plain.
        if (Integer.parseInt(schemeId) == 0){
            schemeNameText.setVisibility(View.GONE);  schemePriceText.setVisibility(View.GONE);  tagText.setVisibility(View.GONE);
            priceText.setPaintFlags(0);
            priceText.invalidate();
        }else{
            // The prices are compared as strings, so "100" and "100.00" count as different. Equal
            // prices show the scheme name and tag, and keep the scheme price's space with
            // INVISIBLE. Different prices strike through the offer and show the scheme price
            // beside it.
            if (offer.equals(schemePrice)){
                priceText.setPaintFlags(priceText.getPaintFlags());
                schemeNameText.setVisibility(View.VISIBLE);  schemePriceText.setVisibility(View.INVISIBLE);  tagText.setVisibility(View.VISIBLE);
            }else {
                priceText.setPaintFlags(priceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                schemeNameText.setVisibility(View.VISIBLE);  schemePriceText.setVisibility(View.VISIBLE);  tagText.setVisibility(View.VISIBLE);
            }
        }
        gstText.setText(gstRate);
        // Only an exactly empty spec hides both the label and the text. Any other string, even
        // whitespace, is shown.
        if (techSpec.equals("")){
            detailsLabel.setVisibility(View.GONE);   detailsText.setVisibility(View.GONE);
        }else {
            detailsLabel.setVisibility(View.VISIBLE);   detailsText.setVisibility(View.VISIBLE);        detailsText.setText(techSpec);
        }
        // An empty link hides the PDF button, so the click handler below only runs when there is a
        // link to open.
        if (pdfUrl.equals("")){
            pdfButton.setVisibility(View.GONE);
        }else {
            pdfButton.setVisibility(View.VISIBLE);
        }

        // The typeface is loaded from the app's assets each time the view is created and applied
        // to the PDF button's text.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/fontawesome.ttf");
        pdfButton.setTypeface(font);
        pdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPdfActivity receives the link as "pdf_link" and the string "false" as
                // "invoicePDF".
                Intent intent = new Intent(getActivity(), ViewPdfActivity.class);
                intent.putExtra("pdf_link", pdfUrl);
                intent.putExtra("invoicePDF", "false");
                getActivity().startActivity(intent);
            }
        });
        // With no store in the arguments, the globally selected store from AppConstants is used.
        // storeId remains "" here only if AppConstants.storeIdParam is itself "".
        if (storeId.equals("")){
            storeId = AppConstants.storeIdParam;
            storeName =AppConstants.storeNameParam;
            storeMinAmount =AppConstants.minOrderAmount;
            storeFreeAmount =AppConstants.minOrderAmountWithoutCharge;
            storeDeliveryCharge =AppConstants.deliveryFee;
        }

        pager = rootView.findViewById(R.id.as_view_pager);        tabLayout = rootView.findViewById(R.id.tab_layout);
        // The child fragment manager makes the image page fragments children of this fragment. The
        // pager below is given pagerAdapter directly.
        pagerAdapter = new ImagePagerAdapter(getChildFragmentManager());        pagerWrapper = new WrappingPagerAdapter(pagerAdapter);
        // With several images the tabs become page indicators. With none, getCount returns 1, the
        // tabs are hidden and the single page shows singleImage.
        if (images.size()>0){
            tabLayout.setVisibility(View.VISIBLE);
            pager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(pager);
        }else {
            tabLayout.setVisibility(View.GONE);
            pager.setAdapter(pagerAdapter);
        }

        // setText on quantityInput fires the text watcher synchronously, so the watcher rebuilds
        // the cart entry first and this handler then rebuilds it again with the same count.
        plusButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                quantity++;
                quantityInput.setText(String.valueOf(quantity));
                quantityInput.setSelection(quantityInput.getText().length());
                if (listener != null) listener.onQuantityIncreased(quantity,position);
                cartOverlayLayout.setVisibility(View.GONE);
                cartLayout.setVisibility(View.VISIBLE);

                // Drops this product's current entry for this store, so the rebuilt entry replaces
                // it rather than being added beside it. The same article in another store is left
                // alone.
                for (int i = 0; i < AppUtils.cartItems.size(); i++) {
                    ProductListing item = AppUtils.cartItems.get(i);
                    if (articleNo.equals(item.getArticleNo()) && (storeId.equals(item.getStoreId()))) {
                        AppUtils.cartItems.remove(i);
                    }
                }

                if (quantity>0){
                    // The new entry copies every display field, so the cart screen can show it
                    // without going back to the product.
                    ProductListing item= new ProductListing();
                    item.setArticleNo(articleNo);        item.setArticleDesc(articleDesc);     item.setVehicleMake(make) ;     item.setVehicleModel(model) ;
                    item.setVehicleYear(year);        item.setVehicleOemno(oemNumber);       item.setBrandName(brandName);        item.setSplitStoreNo(splitStoreNo);
                    item.setFavstatus(favStatus);        item.setImageUrl(singleImage);        item.setUnit(unit);        item.setVolume(volume);
                    item.setPrice(price);        item.setOutOfStock(outOfStockFlag);
                    // Slab pricing: lowest slab's price up to its minimum, highest slab's price from its maximum on
                    if (hasSlabsFlag.contains("Y")){
                        int len=AppConstants.slabs.size();
                        // 99999 and 0 are starting values that any real slab bound replaces. The
                        // strict comparisons keep the first slab when two share a bound. If there
                        // are no slabs, minVal stays 99999, so every count up to 99999 gets the
                        // "0.0" price.
                        int minVal=99999;
                        int maxVal=0;

                        String minSlabPrice = "0.0";
                        String maxSlabPrice= "0.0";

                        for (int i=0; i<len; i++){
                            Slab slab=AppConstants.slabs.get(i);
                            int minim=Integer.parseInt(AppConstants.slabs.get(i).getMinQty());
                            if (minim<minVal){
                                minVal=Integer.parseInt(AppConstants.slabs.get(i).getMinQty());
                                minSlabPrice=slab.getSKOfferPrice();
                            }
                        }

                        for (int i=0; i<len; i++){
                            Slab slab=AppConstants.slabs.get(i);
                            int maxim=Integer.parseInt(AppConstants.slabs.get(i).getMaxQty());
                            if (maxim > maxVal){
                                maxVal=Integer.parseInt(AppConstants.slabs.get(i).getMaxQty());
                                maxSlabPrice=slab.getSKOfferPrice();
                            }
                        }

                        // Example with slabs 1–10 at 50, 11–20 at 45 and 21–50 at 40: minVal is 1
                        // and maxVal is 50. A count of 1 gives 50, 15 matches 11–20 and gives 45,
                        // and 50 or more gives 40. A count that falls in a gap between slabs
                        // leaves offer unchanged.
                        if (quantity <= minVal){
                            offer=minSlabPrice;
                            item.setOfferPrice(minSlabPrice);
                            priceText.setText(getString(R.string.Rs)+ offer);
                        }else if (quantity < maxVal){
                            for (int i=0; i<len; i++){
                                Slab slab=AppConstants.slabs.get(i);

                                int slab_minVal = Integer.parseInt(AppConstants.slabs.get(i).getMinQty());
                                int slab_maxVal = Integer.parseInt(AppConstants.slabs.get(i).getMaxQty());

                                if (quantity >= slab_minVal && quantity <= slab_maxVal){
                                    priceText.setText(getString(R.string.Rs)+ slab.getSKOfferPrice());
                                    offer= slab.getSKOfferPrice();
                                    item.setOfferPrice(slab.getSKOfferPrice());
                                    String show=slab.getSKOfferPrice();
                                    break;
                                }
                            }
                        }else {
                            offer =maxSlabPrice;
                            item.setOfferPrice(maxSlabPrice);
                            priceText.setText(getString(R.string.Rs)+ offer);
                        }
                    }else {
                        // Without slabs, the offer from the arguments, or the last resolved slab
                        // price, is kept.
                        item.setOfferPrice(offer);
                    }
                    item.setHasSlabs(hasSlabsFlag);
                    // The entry takes the slab list and extra images from AppConstants, not from
                    // this fragment's slabs list.
                    item.setSlabs(AppConstants.slabs);
                    item.setMoreImages(AppConstants.moreImages);
                    // Any caller other than "MultiProductAdapter" reads from cartItem, which is
                    // set only for "ChildCartAdapter".
                    if (caller.equals("MultiProductAdapter")){
                        item.setCarModels(product.getCarModels());
                        item.setDietaryCode(product.getDietaryCode());
                    }else {
                        item.setCarModels(cartItem.getVariants());
                        item.setDietaryCode(cartItem.getSku());
                    }

                    // This setOfferPrice call settles the entry's price on offer, whichever branch
                    // above ran.
                    item.setOfferPrice(offer);        item.setSchemeId(schemeId);        item.setSchemePrice(schemePrice);
                    item.setSchemeName(schemeName);        item.setQuantity(quantity);        item.setUnitRate(unitRate);        item.setOfferRate(offerRate);
                    item.setTechnicalInfo(techSpec);        item.setProductPdf(pdfUrl);        item.setCaseSize(caseSize);        item.setGst(gstRate);

                    // With a store id, the entry keeps this page's store values. Otherwise it
                    // stores "" as the id and takes the name and amounts from AppConstants.
                    if (!storeId.equals("")){
                        item.setStoreId(storeId);        item.setStoreName(storeName);        item.setStoreMinAmount(storeMinAmount);
                        item.setStoreFreeAmount(storeFreeAmount);        item.setStoreDeliveryCharge(storeDeliveryCharge);
                    }else{
                        item.setStoreId(storeId);        item.setStoreName(AppConstants.storeNameParam);        item.setStoreMinAmount(AppConstants.minOrderAmount);
                        item.setStoreFreeAmount(AppConstants.minOrderAmountWithoutCharge);        item.setStoreMinAmount(AppConstants.minOrderAmount);        item.setStoreDeliveryCharge(AppConstants.deliveryFee);
                    }

                    // The line total uses schemePrice whenever a scheme applies. Example: 3 units
                    // at offer "45" with schemeId "0" give 135.0, while 3 units with schemeId "7"
                    // and schemePrice "40" give 120.0.
                    if (Integer.parseInt(schemeId) == 0) {
                        item.setTotal(quantity * Double.valueOf(offer));
                    }else {
                        item.setTotal(quantity * Double.valueOf(schemePrice));
                    }
                    // Appended at the end, so a rebuilt entry moves to the last position of the
                    // cart list.
                    AppUtils.cartItems.add(item);
                }
                updateCartSummary();
            }
        });
        // Stops at zero. When the count drops to zero the entry is removed and not re-added, which
        // takes the product out of the cart. As with plus, setText runs the text watcher before
        // this handler's own rebuild.
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (quantity != 0){
                    quantity--;
                    quantityInput.setText(String.valueOf(quantity));
                    if (listener != null) listener.onQuantityDecreased(quantity, position);
                    quantityInput.setSelection(quantityInput.getText().length());

                    for (int i = 0; i < AppUtils.cartItems.size(); i++) {
                        ProductListing item = AppUtils.cartItems.get(i);
                        if (articleNo.equals(item.getArticleNo()) && (storeId.equals(item.getStoreId()))) {
                            AppUtils.cartItems.remove(i);
                        }
                    }

                    // A count of 0 here means the product has just left the cart, so no entry is
                    // built.
                    if (quantity>0){
                        ProductListing item= new ProductListing();
                        item.setArticleNo(articleNo);        item.setArticleDesc(articleDesc);     item.setVehicleMake(make) ;     item.setVehicleModel(model) ;
                        item.setVehicleYear(year);        item.setVehicleOemno(oemNumber);       item.setBrandName(brandName);        item.setSplitStoreNo(splitStoreNo);
                        item.setFavstatus(favStatus);        item.setImageUrl(singleImage);        item.setUnit(unit);        item.setVolume(volume);
                        item.setPrice(price);        item.setOutOfStock(outOfStockFlag);

                        // Same slab resolution as in the plus handler, based on the decremented
                        // count.
                        if (hasSlabsFlag.contains("Y")){
                            int len=AppConstants.slabs.size();
                            int minVal=99999;
                            int maxVal=0;

                            String minSlabPrice = "0.0";
                            String maxSlabPrice= "0.0";

                            for (int i=0; i<len; i++){
                                Slab slab=AppConstants.slabs.get(i);
                                int minim=Integer.parseInt(AppConstants.slabs.get(i).getMinQty());
                                if (minim<minVal){
                                    minVal=Integer.parseInt(AppConstants.slabs.get(i).getMinQty());
                                    minSlabPrice=slab.getSKOfferPrice();
                                }
                            }

                            for (int i=0; i<len; i++){
                                Slab slab=AppConstants.slabs.get(i);
                                int maxim=Integer.parseInt(AppConstants.slabs.get(i).getMaxQty());
                                if (maxim > maxVal){
                                    maxVal=Integer.parseInt(AppConstants.slabs.get(i).getMaxQty());
                                    maxSlabPrice=slab.getSKOfferPrice();
                                }
                            }

                            if (quantity <= minVal) {
                                offer = minSlabPrice;
                                item.setOfferPrice(minSlabPrice);
                                priceText.setText(getString(R.string.Rs) + offer);
                            } else if (quantity < maxVal) {
                                for (int i = 0; i < len; i++) {
                                    Slab slab = AppConstants.slabs.get(i);

                                    int slab_minVal = Integer.parseInt(AppConstants.slabs.get(i).getMinQty());
                                    int slab_maxVal = Integer.parseInt(AppConstants.slabs.get(i).getMaxQty());

                                    if (quantity >= slab_minVal && quantity <= slab_maxVal) {
                                        priceText.setText(getString(R.string.Rs) + slab.getSKOfferPrice());
                                        offer = slab.getSKOfferPrice();
                                        item.setOfferPrice(slab.getSKOfferPrice());
                                        String show = slab.getSKOfferPrice();
                                        break;
                                    }
                                }
                            } else {
                                offer = maxSlabPrice;
                                item.setOfferPrice(maxSlabPrice);
                                priceText.setText(getString(R.string.Rs) + offer);
                            }
                        }else {
                            item.setOfferPrice(offer);
                        }

                        item.setHasSlabs(hasSlabsFlag);
                        item.setSlabs(AppConstants.slabs);
                        item.setMoreImages(AppConstants.moreImages);
                        if (caller.equals("MultiProductAdapter")){
                            item.setCarModels(product.getCarModels());
                            item.setDietaryCode(product.getDietaryCode());
                        }else {
                            item.setCarModels(cartItem.getVariants());
                            item.setDietaryCode(cartItem.getSku());
                        }

                        // The price, scheme, quantity and store fields are filled exactly as in
                        // the plus handler, so both buttons leave identical entries for the same
                        // count.
                        item.setOfferPrice(offer);        item.setSchemeId(schemeId);        item.setSchemePrice(schemePrice);
                        item.setSchemeName(schemeName);        item.setQuantity(quantity);        item.setUnitRate(unitRate);        item.setOfferRate(offerRate);
                        item.setTechnicalInfo(techSpec);        item.setProductPdf(pdfUrl);        item.setCaseSize(caseSize);        item.setGst(gstRate);
                        if (!storeId.equals("")){
                            item.setStoreId(storeId);        item.setStoreName(storeName);        item.setStoreMinAmount(storeMinAmount);
                            item.setStoreFreeAmount(storeFreeAmount);        item.setStoreDeliveryCharge(storeDeliveryCharge);
                        }else{
                            item.setStoreId(storeId);        item.setStoreName(AppConstants.storeNameParam);        item.setStoreMinAmount(AppConstants.minOrderAmount);
                            item.setStoreFreeAmount(AppConstants.minOrderAmountWithoutCharge);        item.setStoreMinAmount(AppConstants.minOrderAmount);        item.setStoreDeliveryCharge(AppConstants.deliveryFee);
                        }
                        // The total is quantity times offer without a scheme, or times schemePrice
                        // with one. A drop from 3 to 2 at "45" gives 90.0.
                        if (Integer.parseInt(schemeId) == 0) {
                            item.setTotal(quantity * Double.valueOf(offer));
                        }else {
                            item.setTotal(quantity * Double.valueOf(schemePrice));
                        }
                        AppUtils.cartItems.add(item);
                    }
                    updateCartSummary();
                }else {
                    quantity=0;
                    quantityInput.setText(String.valueOf(quantity));
                    quantityInput.setSelection(quantityInput.getText().length());
                    if (listener != null) listener.onQuantityDecreased(quantity,position);

                    for (int i = 0; i < AppUtils.cartItems.size(); i++) {
                        ProductListing item = AppUtils.cartItems.get(i);
                        if (articleNo.equals(item.getArticleNo()) && (storeId.equals(item.getStoreId()))) {
                            AppUtils.cartItems.remove(i);
                        }
                    }
                    updateCartSummary();
                }


            }
        });

        // Runs on every change to the text: typing, the buttons' setText calls and the initial
        // quantity set near the end of onCreateView. It is therefore the one path that all
        // quantity changes pass through.
        quantityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field or "0" counts as removal. Any other text is parsed as an int, so
                // text that is not a whole number, or one too large for an int, makes parseInt
                // throw.
                if (!quantityInput.getText().toString().equals("") && (Integer.parseInt(quantityInput.getText().toString())!=0)) {
                    quantity = Integer.parseInt(quantityInput.getText().toString());
                    // Keeps the cursor after the last digit so the user can go on typing.
                    quantityInput.setSelection(quantityInput.getText().length());

                    cartOverlayLayout.setVisibility(View.GONE);
                    cartLayout.setVisibility(View.VISIBLE);

                    for (int j = 0; j < AppUtils.cartItems.size(); j++) {
                        ProductListing item = AppUtils.cartItems.get(j);
                        if (articleNo.equals(item.getArticleNo()) && (storeId.equals(item.getStoreId()))) {
                            AppUtils.cartItems.remove(j);
                        }
                    }

                    if (quantity>0){
                        ProductListing item= new ProductListing();
                        item.setArticleNo(articleNo);        item.setArticleDesc(articleDesc);     item.setVehicleMake(make) ;     item.setVehicleModel(model) ;
                        item.setVehicleYear(year);        item.setVehicleOemno(oemNumber);       item.setBrandName(brandName);        item.setSplitStoreNo(splitStoreNo);
                        item.setFavstatus(favStatus);        item.setImageUrl(singleImage);        item.setUnit(unit);        item.setVolume(volume);
                        item.setPrice(price);        item.setOutOfStock(outOfStockFlag);

                        // Same slab resolution as the button handlers, based on the typed count.
                        if (hasSlabsFlag.contains("Y")){
                            int len=AppConstants.slabs.size();
                            int minVal=99999;
                            int maxVal=0;

                            String minSlabPrice = "0.0";
                            String maxSlabPrice= "0.0";

                            for (int k=0; k<len; k++){
                                Slab slab=AppConstants.slabs.get(k);
                                int minim=Integer.parseInt(AppConstants.slabs.get(k).getMinQty());
                                if (minim<minVal){
                                    minVal=Integer.parseInt(AppConstants.slabs.get(k).getMinQty());
                                    minSlabPrice=slab.getSKOfferPrice();
                                }
                            }

                            for (int k=0; k<len; k++){
                                Slab slab=AppConstants.slabs.get(k);
                                int maxim=Integer.parseInt(AppConstants.slabs.get(k).getMaxQty());
                                if (maxim > maxVal){
                                    maxVal=Integer.parseInt(AppConstants.slabs.get(k).getMaxQty());
                                    maxSlabPrice=slab.getSKOfferPrice();
                                }
                            }

                            if (quantity <= minVal){
                                offer=minSlabPrice;
                                item.setOfferPrice(minSlabPrice);
                                priceText.setText(getString(R.string.Rs)+ offer);
                            }else if (quantity < maxVal){
                                for (int k=0; k<len; k++){
                                    Slab slab=AppConstants.slabs.get(k);

                                    int slab_minVal = Integer.parseInt(AppConstants.slabs.get(k).getMinQty());
                                    int slab_maxVal = Integer.parseInt(AppConstants.slabs.get(k).getMaxQty());

                                    if (quantity >= slab_minVal && quantity <= slab_maxVal){
                                        priceText.setText(getString(R.string.Rs)+ slab.getSKOfferPrice());
                                        offer= slab.getSKOfferPrice();
                                        item.setOfferPrice(slab.getSKOfferPrice());
                                        String show=slab.getSKOfferPrice();
                                        break;
                                    }
                                }
                            }else {
                                offer =maxSlabPrice;
                                item.setOfferPrice(maxSlabPrice);
                                priceText.setText(getString(R.string.Rs)+ offer);
                            }
                        }else {
                            item.setOfferPrice(offer);
                        }

                        item.setHasSlabs(hasSlabsFlag);
                        item.setSlabs(AppConstants.slabs);
                        item.setMoreImages(AppConstants.moreImages);
                        if (caller.equals("MultiProductAdapter")){
                            item.setCarModels(product.getCarModels());
                            item.setDietaryCode(product.getDietaryCode());
                        }else {
                            item.setCarModels(cartItem.getVariants());
                            item.setDietaryCode(cartItem.getSku());
                        }

                        item.setOfferPrice(offer);        item.setSchemeId(schemeId);        item.setSchemePrice(schemePrice);
                        item.setSchemeName(schemeName);        item.setQuantity(quantity);        item.setUnitRate(unitRate);        item.setOfferRate(offerRate);
                        item.setTechnicalInfo(techSpec);        item.setProductPdf(pdfUrl);        item.setCaseSize(caseSize);        item.setGst(gstRate);
                        // Unlike the button handlers, an empty storeId here stores
                        // AppConstants.storeIdParam as the entry's store id.
                        if (storeId.equals("")){
                            item.setStoreId(AppConstants.storeIdParam);        item.setStoreName(AppConstants.storeNameParam);        item.setStoreMinAmount(AppConstants.minOrderAmount);
                            item.setStoreFreeAmount(AppConstants.minOrderAmountWithoutCharge);        item.setStoreDeliveryCharge(AppConstants.deliveryFee);
                        }else{
                            item.setStoreId(storeId);        item.setStoreName(storeName);        item.setStoreMinAmount(storeMinAmount);
                            item.setStoreFreeAmount(storeFreeAmount);        item.setStoreDeliveryCharge(storeDeliveryCharge);
                        }
                        // The scheme test here works on the string: any non-empty schemeId other
                        // than "0" picks schemePrice. Example: 2 units with schemeId "7" and
                        // schemePrice "90" give 180.0.
                        item.setTotal(quantity * Double.parseDouble(!AppUtils.isEmpty(schemeId) && !"0".equals(schemeId) ? schemePrice : offer));

                        AppUtils.cartItems.add(item);
                    }
                }else {
                    // Clearing the field or typing 0 removes this product's entry for the store
                    // without adding a new one.
                    quantity=0;
                    for (int j = 0; j < AppUtils.cartItems.size(); j++) {
                        ProductListing item = AppUtils.cartItems.get(j);
                        if (articleNo.equals(item.getArticleNo()) && (storeId.equals(item.getStoreId()))) {
                            AppUtils.cartItems.remove(j);
                        }
                    }
                }
                // Refreshed on both paths, so the bar hides when the last entry leaves the cart.
                updateCartSummary();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The cart screen gets the Bundle returned by getArguments(), with "type" set to "Checkout".
        checkoutFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                @Nullable Bundle arg1 = new Bundle();
                // This is the fragment's own arguments Bundle, so "type" is added to it in place,
                // and the same Bundle object becomes the cart fragment's arguments.
                @Nullable Bundle arg = getArguments();
                arg.putString("type", "Checkout");

                Fragment newFragment = new MyCartFragment();
                FragmentManager fragmentManager = requireActivity().getSupportFragmentManager();
                // The back stack depth expected once the cart transaction has been committed,
                // captured here for the listener below.
                int firstCount =fragmentManager.getBackStackEntryCount()+1;

                // Create new fragment and transaction
                @SuppressLint("CommitTransaction") FragmentTransaction transaction = fragmentManager.beginTransaction();

                // Replace whatever is in the frame view with this fragment,
                // and add the transaction to the back stack
                transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                newFragment.setArguments(arg);
                transaction.replace(R.id.frame, newFragment);
                transaction.addToBackStack(null);
                transaction.commit();

                // Once the back stack drops below the cart entry, detach and pop once more
                FragmentManager.OnBackStackChangedListener backStackListener = new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        FragmentManager manager = requireActivity().getSupportFragmentManager();
                        int secondCount=manager.getBackStackEntryCount();
                        // Example: with 2 entries before checkout, firstCount is 3. Going back
                        // from the cart drops the count to 2, which is below 3, so this screen is
                        // popped as well. A count above 3, from screens opened on top of the cart,
                        // is ignored and the listener stays registered.
                        if(firstCount!=secondCount){
                            if (firstCount>secondCount){
                                manager.removeOnBackStackChangedListener(this);
                                // The listener removes itself before popping, so the count change
                                // this pop causes does not trigger a second pop.
                                requireActivity().getSupportFragmentManager().popBackStack();
                            }
                        }
                    }
                };
                fragmentManager.addOnBackStackChangedListener(backStackListener);
            }
        });

        // String.valueOf of an int is never empty, so this tests prodCount alone. A positive count
        // sets the text, which runs the watcher and puts that count into the cart. Zero writes
        // "0", which the watcher treats as removal. A negative count does nothing at all.
        if (prodCount !=0 && !String.valueOf(prodCount).equals("")) {
            if (prodCount > 0){
                quantity = prodCount; // pass the receiving value to any declared variable to store the exact value
                quantityInput.setText(String.valueOf(prodCount)) ;
                quantityInput.setSelection(quantityInput.getText().length());
            }
        }else {
            quantity=0;
            quantityInput.setText("0") ;
            quantityInput.setSelection(quantityInput.getText().length());
        }

        // Adding sets the flag to "1" before building the favourites entry, so the entry records
        // "1". Removing builds the entry first and then sets "0", and the entry is not kept
        // anyway. The favStatus field is not changed, and later cart entries still copy its
        // original value.
        favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (caller.equals("MultiProductAdapter")){
                    if (product.getFavstatus().contains("0")){
                        product.setFavstatus("1");
                        setFavouriteProduct(product,true);
                        favoriteIcon.setImageResource(R.drawable.favorite);
                    }else {
                        setFavouriteProduct(product,false);
                        product.setFavstatus("0");
                        favoriteIcon.setImageResource(R.drawable.heart);
                    }
                    if (listener != null) listener.onFavouriteToggled(product.getFavstatus(),position);
                }else {
                    // For cart items the zone field carries the favourite flag;
                    // setFavouriteProductItem copies it into the entry's favstatus.
                    if (cartItem.getZone().contains("0")){
                        cartItem.setZone("1");
                        setFavouriteProductItem(cartItem, true);
                        favoriteIcon.setImageResource(R.drawable.favorite);
                    }else {
                        setFavouriteProductItem(cartItem,false);
                        cartItem.setZone("0");
                        favoriteIcon.setImageResource(R.drawable.heart);
                    }
                    if (listener != null) listener.onFavouriteToggled(cartItem.getZone(),position);
                }
            }
        });

        // Refreshed again after the initial quantity has been written, which may have added or
        // removed this product's entry through the watcher.
        updateCartSummary();
        outOfStockText.setTypeface(Typeface.DEFAULT_BOLD);
        return rootView;
    }

    @Override
    public void onPause() {
        // Hides the soft keyboard, which the quantity field may have opened, when the page stops
        // being active.
        super.onPause();
        AppUtils.hideKeyboard(rootView, context);
    }

    @Override
    public void onResume() {
        // The host must be a MainActivity for this cast, which sets the page title each time the
        // page resumes.
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.ProductDetails));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds a favourites entry from a StoreItem and updates AppUtils.selectedItems: any entry
     * with the same article number is removed, whatever its store, and the new one is added only
     * when favourite is true.
     */
    public void setFavouriteProductItem(StoreItem modal, boolean favourite) {
        ProductListing item=new ProductListing();

        // Store values follow the same fallback as the cart entries: this page's store if set,
        // otherwise AppConstants, with "" kept as the id.
        if (!storeId.equals("")){
            item.setStoreId(storeId);        item.setStoreName(storeName);        item.setStoreMinAmount(storeMinAmount);
            item.setStoreFreeAmount(storeFreeAmount);        item.setStoreDeliveryCharge(storeDeliveryCharge);
        }else{
            item.setStoreId(storeId);        item.setStoreName(AppConstants.storeNameParam);        item.setStoreMinAmount(AppConstants.minOrderAmount);
            item.setStoreFreeAmount(AppConstants.minOrderAmountWithoutCharge);        item.setStoreMinAmount(AppConstants.minOrderAmount);        item.setStoreDeliveryCharge(AppConstants.deliveryFee);
        }

        // The StoreItem getters are mapped onto the listing fields as written. For example, title
        // becomes articleNo, code becomes brandName, summary becomes the offer price, zone becomes
        // favstatus and material becomes hasSlabs.
        item.setArticleNo(modal.getTitle());        item.setArticleDesc(modal.getLabel());        item.setDietaryCode(modal.getSku());
        item.setVehicleMake(modal.getUnit()) ;      item.setVehicleModel(modal.getSubtitle()) ;   item.setVehicleYear(modal.getImageUrl());
        item.setVehicleOemno(modal.getDescription());        item.setBrandName(modal.getCode());        item.setSplitStoreNo(modal.getStatus());    item.setMoreImages(modal.getMoreImages());
        item.setCarModels(modal.getVariants());        item.setFavstatus(modal.getZone());        item.setUnit(modal.getOrigin());        item.setVolume(modal.getType());
        item.setImageUrl(modal.getGrade());        item.setPrice(modal.getFinish());        item.setOfferPrice(modal.getSummary());	  item.setOutOfStock(modal.getRemark());
        item.setSchemeId(modal.getSchemeId());        item.setSchemePrice(modal.getSchemePrice());        item.setSchemeName(modal.getSchemeName());
        item.setCategoryName(modal.getCategoryName());        item.setCategoryId(modal.getCategoryId());        item.setQuantity(modal.getQuantity());
        // Example: quantity 4 with schemeId "0" and summary "25" gives a total of 100.0. With a
        // non-zero schemeId the scheme price is used instead. Both ids and prices must parse, or
        // this throws.
        item.setTotal(Integer.parseInt(modal.getSchemeId()) == 0 ? modal.getQuantity() * Double.parseDouble(modal.getSummary()) : modal.getQuantity() * Double.parseDouble(modal.getSchemePrice()));
        item.setDiscount(modal.getDiscount());
        item.setUnitRate(modal.getVendor());      item.setOfferRate(modal.getWarranty());
        item.setTechnicalInfo(modal.getNote());        item.setProductPdf(modal.getShipping());        item.setCaseSize(modal.getExtra());        item.setGst(modal.getCategory());
        item.setSlabs(modal.getSlabs());
        item.setHasSlabs(modal.getMaterial());

        // The resolved slab price is written back into the passed StoreItem's summary, not into
        // the new entry, whose offer price was already copied before this step.
        if (modal.getMaterial().contains("Y")){
            int len=modal.getSlabs().size();
            int minVal=99999;
            int maxVal=0;

            String minSlabPrice = "0.0";
            String maxSlabPrice= "0.0";

            for (int i=0; i<len; i++){
                Slab slab=modal.getSlabs().get(i);
                int minim=Integer.parseInt(slab.getMinQty());
                if (minim<minVal){
                    minVal=Integer.parseInt(slab.getMinQty());
                    minSlabPrice=slab.getSKOfferPrice();
                }
            }

            for (int i=0; i<len; i++){
                Slab slab=modal.getSlabs().get(i);
                int maxim=Integer.parseInt(slab.getMaxQty());
                if (maxim > maxVal){
                    maxVal=Integer.parseInt(slab.getMaxQty());
                    maxSlabPrice=slab.getSKOfferPrice();
                }
            }

            if (modal.getQuantity() <= minVal){
                modal.setSummary(minSlabPrice);
            }else if (modal.getQuantity() < maxVal){
                for (int i=0; i<len; i++){
                    Slab slab=modal.getSlabs().get(i);
                    if (modal.getQuantity() >= Integer.parseInt(slab.getMinQty()) && modal.getQuantity() <= Integer.parseInt(slab.getMaxQty())){
                        modal.setSummary(slab.getSKOfferPrice());
                        String show=slab.getSKOfferPrice();
                        break;
                    }
                }
            }else {
                modal.setSummary(maxSlabPrice);
            }
        }

        for (int i = 0; i < AppUtils.selectedItems.size(); i++) {
            ProductListing item1 =  AppUtils.selectedItems.get(i);
            if (modal.getTitle().equals(item1.getArticleNo())) {
                AppUtils.selectedItems.remove(i);
            }
        }
        if (favourite){
            AppUtils.selectedItems.add(item);
        }
    }
    /**
     * Does the same for a Product: builds a favourites entry from its fields, removes any entry in
     * AppUtils.selectedItems with the same article number whatever its store, and adds the new one
     * only when favourite is true. The line total is the item count times the offer price, or
     * times the scheme price when schemeId is not 0.
     */
    public void setFavouriteProduct(com.evmerio.b2b.Model.Product modal, boolean favourite) {
        ProductListing item=new ProductListing();

        if (!storeId.equals("")){
            item.setStoreId(storeId);        item.setStoreName(storeName);        item.setStoreMinAmount(storeMinAmount);
            item.setStoreFreeAmount(storeFreeAmount);        item.setStoreDeliveryCharge(storeDeliveryCharge);
        }else{
            item.setStoreId(storeId);        item.setStoreName(AppConstants.storeNameParam);        item.setStoreMinAmount(AppConstants.minOrderAmount);
            item.setStoreFreeAmount(AppConstants.minOrderAmountWithoutCharge);        item.setStoreMinAmount(AppConstants.minOrderAmount);        item.setStoreDeliveryCharge(AppConstants.deliveryFee);
        }

        item.setArticleNo(modal.getArticleNo());        item.setArticleDesc(modal.getArticleDesc());        item.setDietaryCode(modal.getDietaryCode());
        item.setVehicleMake(modal.getVehicleMake()) ;	     item.setVehicleModel(modal.getVehicleModel()) ;	     item.setVehicleYear(modal.getVehicleYear());
        item.setVehicleOemno(modal.getVehicleOemno());        item.setBrandName(modal.getBrandName());        item.setSplitStoreNo(modal.getSplitStoreNo());    item.setMoreImages(modal.getProdImgs());
        item.setCarModels(modal.getCarModels());        item.setFavstatus(modal.getFavstatus());        item.setUnit(modal.getUnit());        item.setVolume(modal.getValume());
        item.setImageUrl(modal.getImageUrl());        item.setPrice(modal.getUnitPrice());        item.setOfferPrice(modal.getOfferPrice());	  item.setOutOfStock(modal.getOutOfStock());
        item.setSchemeId(modal.getSchemeId());        item.setSchemePrice(modal.getSchemePrice());        item.setSchemeName(modal.getSchemeName());
        item.setCategoryName(modal.getCategoryName());        item.setCategoryId(modal.getCategoryId());        item.setQuantity(modal.getItemCount());
        // Example: item count 2 with schemeId "3" and schemePrice "80" gives 160.0. With schemeId
        // "0" the offer price is used.
        item.setTotal(Integer.parseInt(modal.getSchemeId()) == 0 ? modal.getItemCount() * Double.parseDouble(modal.getOfferPrice()) : modal.getItemCount() * Double.parseDouble(modal.getSchemePrice()));
        item.setDiscount(modal.getDiscount());
        item.setUnitRate(modal.getUnitRate());      item.setOfferRate(modal.getOfferRate());
        item.setTechnicalInfo(modal.getTechnicalInfo());        item.setProductPdf(modal.getProductPdf());        item.setCaseSize(modal.getCaseSize());        item.setGst(modal.getGst());
        item.setSlabs(modal.getProdSlabs());
        item.setHasSlabs(modal.getHasSlabs());

        // As in the StoreItem version, the resolved slab price goes back onto the passed Product's
        // offer price, not onto the entry already built.
        if (modal.getHasSlabs().contains("Y")){
            int len=modal.getProdSlabs().size();
            int minVal=99999;
            int maxVal=0;

            String minSlabPrice = "0.0";
            String maxSlabPrice= "0.0";

            for (int i=0; i<len; i++){
                Slab slab=modal.getProdSlabs().get(i);
                int minim=Integer.parseInt(slab.getMinQty());
                if (minim<minVal){
                    minVal=Integer.parseInt(slab.getMinQty());
                    minSlabPrice=slab.getSKOfferPrice();
                }
            }

            for (int i=0; i<len; i++){
                Slab slab=modal.getProdSlabs().get(i);
                int maxim=Integer.parseInt(slab.getMaxQty());
                if (maxim > maxVal){
                    maxVal=Integer.parseInt(slab.getMaxQty());
                    maxSlabPrice=slab.getSKOfferPrice();
                }
            }

            if (modal.getItemCount() <= minVal){
                modal.setOfferPrice(minSlabPrice);
            }else if (modal.getItemCount() < maxVal){
                for (int i=0; i<len; i++){
                    Slab slab=modal.getProdSlabs().get(i);
                    if (modal.getItemCount() >= Integer.parseInt(slab.getMinQty()) && modal.getItemCount() <= Integer.parseInt(slab.getMaxQty())){
                        modal.setOfferPrice(slab.getSKOfferPrice());
                        String show=slab.getSKOfferPrice();
                        break;
                    }
                }
            }else {
                modal.setOfferPrice(maxSlabPrice);
            }
        }

        // The removal comes before the optional add, so at most this call's own entry is left for
        // the article in a single call.
        for (int i = 0; i < AppUtils.selectedItems.size(); i++) {
            ProductListing item1 =  AppUtils.selectedItems.get(i);
            if (modal.getArticleNo().equals(item1.getArticleNo())) {
                AppUtils.selectedItems.remove(i);
            }
        }
        if (favourite){
            AppUtils.selectedItems.add(item);
        }
    }
    /**
     * Shows the number of entries and the summed line totals. Example: two entries with totals
     * 135.0 and 180.0 display a count of 2 and the Rs string followed by "315.00". The count is
     * the number of cart lines, not the number of units.
     */
    @SuppressLint("SetTextI18n")
    public void updateCartSummary() {
        if (AppUtils.cartItems.size()>0) {
            cartTotal = 0.0;
            for (int i = 0; i < AppUtils.cartItems.size(); i++) {
                ProductListing item=AppUtils.cartItems.get(i);
                cartTotal = cartTotal + item.getTotal();
            }
            cartOverlayLayout.setVisibility(View.GONE);
            cartLayout.setVisibility(View.VISIBLE);
            countText.setText(String.valueOf(AppUtils.cartItems.size()));
            DecimalFormat decimal = new DecimalFormat("#.00");
            totalText.setText(getString(R.string.Rs) + decimal.format(cartTotal));
        }
        else {
            // With an empty cart only the visibility changes. The count and total views keep their
            // last text behind the overlay.
            cartOverlayLayout.setVisibility(View.VISIBLE);
            cartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Supplies one ProductImageFragment per image URL, or a single page for singleImage when the
     * list is empty. It reads images and singleImage from the enclosing fragment each time it is
     * asked.
     */
    public class ImagePagerAdapter extends FragmentPagerAdapter {
        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }
        /**
         * A NullPointerException from the base finishUpdate is caught and printed to standard
         * output instead of propagating out of the pager's layout pass.
         */
        @Override
        public void finishUpdate(ViewGroup container) {
            try {
                super.finishUpdate(container);
            } catch (NullPointerException e) {
                System.out.println("Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
            }
        }
        /**
         * Never less than 1, so the pager always has a page even with no image list.
         */
        @Override
        public int getCount() {
            if (images.size()>0){
                return images.size();
            }else {
                return 1;
            }
        }
        /**
         * position indexes images directly. Without images every request returns a page for
         * singleImage.
         */
        @Override
        public Fragment getItem(int position) {
            if (images.size()>0){
                return ProductImageFragment.newInstance(getActivity(), position, images.get(position));
            }
            return ProductImageFragment.newInstance(getActivity(), position, singleImage);
        }
        /**
         * POSITION_NONE makes the pager treat every page as changed when it is notified, so the
         * pages are rebuilt.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        /**
         * No pager state is restored here, and saveState returns nothing to store, so after
         * recreation the pages are built again from the current fields.
         */
        @Override
        public void restoreState(@Nullable Parcelable state, @Nullable ClassLoader loader) {

        }

        @Nullable
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
