/*
 * Shows the products of one category for the selected store as a paged list, and keeps the
 * app-wide order lists in step with the quantities the user sets on the rows. onCreateView sends
 * the page-0 request. onViewCreated builds the adapter for the current order type and a scroll
 * listener that requests the next page as the user nears the end. onSuccess in
 * initResponseListener turns each response into rows whose quantities and flags come back from the
 * shared lists through the get* lookups. Row callbacks replace the matching shared entry with a
 * tier-priced one and report the new count and sum through the refresh*Total methods.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.github.clans.fab.FloatingActionMenu;
import com.melnykov.fab.FloatingActionButton;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.CarModel;
import com.evmerio.b2b.Model.CatalogProduct;
import com.evmerio.b2b.Model.Category;
import com.evmerio.b2b.Model.MoreImages;
import com.evmerio.b2b.Model.Product;
import com.evmerio.b2b.Model.ProductDetails;
import com.evmerio.b2b.Model.ProductListing;
import com.evmerio.b2b.Model.ReturnProduct;
import com.evmerio.b2b.Model.Slab;
import com.evmerio.b2b.Model.StockUpdateProduct;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.MultiProductAdapter;
import app.adapters.ReturnProductAdapter;
import app.adapters.StockUpdateProductAdapter;
import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;
import app.widgets.RangeSeekBar;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product list for one category in one of three modes chosen by AppConstants.currentOrderType:
 * "newOrder" (cart), "returnOrder" (returns) or "stockUpdate". Every page of results is parsed
 * into all three row types, so whichever adapter is active has its list filled. Cart, return and
 * stock entries live in the shared lists AppUtils.cartItems, AppUtils.returnItems and
 * AppUtils.stockUpdateItems, keyed by product number plus store number.
 */
public class ProductListFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

    ListView productList;
    ApiService apiRequest;
    private View rootView;
    Activity activity;
    /**
     * The chosen store, captured when the fragment is constructed: its id and name (onViewCreated
     * reloads these two), and its minimum order, free-delivery amount and delivery charge, which
     * each cart line carries as its business, brand and region code (the cart reads them).
     */
    String storeNo = AppConstants.storeIdParam, storeName = AppConstants.storeNameParam, minOrderAmount = AppConstants.minOrderAmount, maxOrderAmount = AppConstants.minOrderAmountWithoutCharge, deliveryFee = AppConstants.deliveryFee;
    LoginPrefs userSession;
    MultiProductAdapter productAdapter;
    ReturnProductAdapter returnAdapter;
    StockUpdateProductAdapter stockAdapter;
    private LoadingDialog loadingDialog;

    /**
     * Replaced by initResponseListener on every loadProducts call and handed to a new ApiService.
     * Its onSuccess and onError read and write this fragment's paging fields (currentPage,
     * totalPages, canLoadMore) and its row lists.
     */
    ResponseListener apiCallback = null;
    TextView errorMessage;
    RelativeLayout errorLayout;

    /**
     * Distance from the raw touch point to the dragged view's position. onTouch sets it on
     * ACTION_DOWN and adds it back on each ACTION_MOVE, so the view keeps the spot where it was
     * grabbed.
     */
    float touchOffsetX, touchOffsetY;
    /**
     * Last masked action that onTouch handled. Only ACTION_DOWN and ACTION_MOVE are written here.
     */
    int touchAction;

    /**
     * Loading row shown under the list while a page is on its way. onScroll adds it before each
     * page request, and removeFooter takes it off when the response or the error comes back.
     */
    View footerView;

    /**
     * Cart-mode rows. onViewCreated points this at a fresh list just before that list is given to
     * MultiProductAdapter. onSuccess then appends each parsed page, and the reset handlers point
     * it back at allProducts.
     */
    ArrayList<Product> products = new ArrayList<>();
    /**
     * Scratch reference for tier lists. onSuccess points it at a new list three times per parsed
     * row (product, return and stock), so after a page it refers to the tiers of the last stock
     * row built.
     */
    ArrayList<Slab> slabs;
    /**
     * Return-mode rows given to ReturnProductAdapter. It is cleared in onCreateView, and each
     * parsed page appends to it.
     */
    ArrayList<ReturnProduct> returnProducts = new ArrayList<>();
    ArrayList<StockUpdateProduct> stockProducts = new ArrayList<>();
    /**
     * Scratch reference for image lists. Like slabs, it is replaced by a new list for each row
     * type of each parsed row.
     */
    ArrayList<MoreImages> moreImages = new ArrayList<>();
    /**
     * After a page that leaves products non-empty, this is the same list object as products, not a
     * copy. The refresh and reset handlers assign it back to products.
     */
    ArrayList<Product> allProducts = new ArrayList<>();
    /**
     * true while another page may be requested. It is cleared by the scroll trigger and set again
     * by a page that has rows or by a failed request.
     */
    public boolean canLoadMore = true;
    /**
     * Zero-based page number sent as Page. onScroll raises it by one before each next-page
     * request, and onError lowers it again when that request fails.
     */
    public int currentPage = 0;
    /**
     * Page count from the pages field of the latest response. Rows are read only while currentPage
     * is below it: with pages 3, the responses for pages 0, 1 and 2 add rows and the one for page
     * 3 adds none.
     */
    public int totalPages = 0;
    FloatingActionButton fab;
    FloatingActionMenu fabMenu;
    com.github.clans.fab.FloatingActionButton fabSort, fabFilter;
    /**
     * List scroll state saved in onPause. onSuccess reapplies it after a page loads, so the list
     * returns to the saved position.
     */
    Parcelable listState;
    MenuItem refreshItem;
    View resultsView;
    /**
     * Receives the cart line count and rounded sum from refreshCartTotal. It is set through
     * onAttachFragment when a fragment passed there implements CartTotalListener. While it is
     * null, totals are computed but not reported.
     */
    CartTotalListener cartTotalListener = null;
    ReturnTotalListener returnTotalListener = null;
    StockTotalListener stockTotalListener = null;
    /**
     * categoryId is sent as Merch_Cat and is also matched against the cat field of each response.
     * For the category with id "0" it holds the store id instead.
     */
    String categoryId, categoryName;
    Category category;

    /**
     * Lowest and highest parsed offer across all loaded rows, used as the price slider's range.
     * minPrice treats 0.0 as unset. With offers 50, 30 and 80 in turn, minPrice goes 50, 30, 30
     * and maxPrice goes 50, 50, 80.
     */
    Double minPrice = 0.0;
    Double maxPrice = 0.0;

    /**
     * A category id of "0" means all categories: the store id is sent in its place and the name
     * becomes ALL. Any other id keeps the category's own id and name. category and its id must be
     * non-null, because getId().equals runs at once.
     */
    public ProductListFragment(Category category, String storeId) {
        this.category = category;
        if (category.getId().equals("0")) {
            categoryId = storeId;
            categoryName = "ALL";
        } else {
            categoryId = category.getId();
            categoryName = category.getName();
        }

    }

    /**
     * With this constructor, category, categoryId and categoryName stay null. onSuccess tests
     * categoryId for null before reading any rows.
     */
    public ProductListFragment() {
    }

    /**
     * Implemented by a parent fragment to receive the number of cart entries for the current store
     * and their summed total, rounded to two places.
     */
    public interface CartTotalListener {
        void onCartTotal(int count, Double totalPrice);
    }

    /**
     * Counterpart of CartTotalListener for return entries, fed by refreshReturnCartTotal.
     */
    public interface ReturnTotalListener {
        void onReturnTotal(int count, Double totalPrice);
    }

    /**
     * Counterpart of CartTotalListener for stock-update entries, fed by refreshStockCartTotal.
     */
    public interface StockTotalListener {
        void onStockTotal(int count, Double totalPrice);
    }

    /**
     * The framework also calls this when a child fragment is attached to this one, and
     * onCreateView calls it with the parent fragment. Whichever fragment implementing
     * CartTotalListener arrives last becomes the listener. Any other fragment is rejected by the
     * cast, which prints a stack trace and leaves the field as it was.
     */
    @Override
    public void onAttachFragment(Fragment f) {
        try {
            cartTotalListener = (CartTotalListener) f;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The menu must already hold action_refresh and action_search items; findItem returns null for
     * a missing id, and setVisible would then throw. Refresh is hidden here and search is shown.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        refreshItem = menu.findItem(R.id.action_refresh);
        refreshItem.setVisible(false);
        menu.findItem(R.id.action_search).setVisible(true);
    }

    /**
     * Binds the views, resets paging to page 0 and sends the first request. The order matters,
     * because loadProducts reads rootView, errorLayout, userSession and activity, so these are set
     * before the last call. The request goes out before onViewCreated builds the adapters and
     * replaces products with a new list.
     */
    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_product, container, false);
        // activity is assigned inside this call. From here on it serves the dialogs, LoginPrefs,
        // keyboard hiding and the casts to MainActivity.
        loadingDialog = DialogManager.getDialog(activity = getActivity());
        setHasOptionsMenu(true);
        AppConstants.productSearchQuery = "";
        productList = rootView.findViewById(R.id.listpost);
        errorLayout = rootView.findViewById(R.id.errorlayout);
        errorMessage = rootView.findViewById(R.id.txterrormsg);
        fab = rootView.findViewById(R.id.fab);
        resultsView = rootView.findViewById(R.id.v);
        userSession = new LoginPrefs(activity);
        // Inflated with no parent, so it can be attached to productList as a footer on each page
        // request and detached again afterwards.
        footerView = inflater.inflate(R.layout.listview_footer, null);
        // When getParentFragment() returns a fragment, it is offered as the cart-total listener. If the cast
        // fails, the listener is left unchanged.
        if (getParentFragment() != null) {
            onAttachFragment(getParentFragment());
        }

        fab.setOnClickListener(this);
        fabMenu = rootView.findViewById(R.id.menu2);
        // The floating menu can be dragged. onTouch moves it with the finger.
        fabMenu.setOnTouchListener(this);
        fabSort = rootView.findViewById(R.id.fab22);
        fabFilter = rootView.findViewById(R.id.fab12);

        productList.setSmoothScrollbarEnabled(true);
        fabFilter.setOnClickListener(this);
        fabSort.setOnClickListener(this);
        Format formatter = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm:ss.SSS");
        String formattedTime = formatter.format(Calendar.getInstance().getTime());
        // Paging restarts at page 0, and the product and return lists are emptied, so a rebuilt
        // view does not keep rows from an earlier load.
        currentPage = 0;
        fab.setVisibility(View.GONE);
        fabMenu.setVisibility(View.GONE);
        products.clear();
        returnProducts.clear();
        loadProducts();
        return this.rootView;
    }

    /**
     * Refresh points products back at allProducts and runs the filter of whichever adapter matches
     * the order type with an empty query, then falls through to super. Search asks MainActivity to
     * show a new SearchFragment and consumes the event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            products = new ArrayList<>();
            products = allProducts;
            if (AppConstants.currentOrderType.equals("newOrder")) {
                productAdapter.getFilter().filter("");
                productAdapter.notifyDataSetChanged();
            }
            if (AppConstants.currentOrderType.equals("returnOrder")) {
                returnAdapter.getFilter().filter("");
                returnAdapter.notifyDataSetChanged();
            }
            if (AppConstants.currentOrderType.equals("stockUpdate")) {
                stockAdapter.getFilter().filter("");
                stockAdapter.notifyDataSetChanged();
            }
        }
        // activity must be a MainActivity here, or the cast throws ClassCastException.
        if (item.getItemId() == R.id.action_search) {
            ((MainActivity) activity).showFragment(new SearchFragment());
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the list's scroll position for onSuccess to restore, hides the keyboard, and asks
     * MainActivity to save the favourites and the cart. activity must be a MainActivity.
     */
    @Override
    public void onPause() {
        super.onPause();
        listState = productList.onSaveInstanceState();
        AppUtils.hideKeyboard(rootView, activity);
        ((MainActivity) activity).saveFavourites();
        ((MainActivity) activity).saveCart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shows the loading dialog, which the first response or error dismisses. It also reloads the
     * store id and name and builds the adapter for the current order type. Each adapter gets
     * callbacks that keep the shared lists matched to row changes. It ends by attaching the scroll
     * listener that drives paging.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts with the floating menu closed, so it does not open over the first results.
        fabMenu.close(true);
        String loadingText = "Loading...";
        loadingDialog.showInActivity(false, loadingText, activity);
        errorLayout.setVisibility(View.GONE);
        products = new ArrayList<>();
        allProducts = new ArrayList<>();
        refreshCartTotal();
        storeNo = AppConstants.storeIdParam;
        storeName = AppConstants.storeNameParam;
        // Only the adapter for the current order type is built. The other two adapter fields keep
        // whatever they held before, which is null on a first run.
        if (AppConstants.currentOrderType.equals("newOrder")) {

            // The adapter gets two cart callbacks: the addProductToCart method reference and this
            // listener, whose body builds the same cart entry. Both receive an adapter position as
            // count.
            productAdapter = new MultiProductAdapter(getActivity(), products, this::addProductToCart, new MultiProductAdapter.OnCartChangeListener() {
                @Override
                public void onCartChanged(Integer count, String msg) {
                    // count is an adapter position, not a quantity. getItem turns it into the row
                    // whose quantity the user just changed.
                    Product dp = productAdapter.getItem(count);
                    // Removes this product's entry for the current store as the loop finds it, so
                    // the entry added below takes its place. Entries for the same product under
                    // other stores are kept.
                    for (int i = 0; i < AppUtils.cartItems.size(); i++) {
                        ProductListing dpc = AppUtils.cartItems.get(i);
                        if (dp.getProductNo().equals(dpc.getProductNo()) && storeNo.equals(dpc.getStoreNo())) {
                            AppUtils.cartItems.remove(i);
                        }
                    }
                    // Only a positive quantity creates an entry, so setting a row to 0 leaves the
                    // product out of AppUtils.cartItems.
                    if (dp.getQuantity() > 0) {
                        ProductListing dpc = new ProductListing();
                        dpc.setProductNo(dp.getProductNo());
                        dpc.setDescription(dp.getDescription());
                        dpc.setArticleDesc(dp.getArticleDesc());
                        dpc.setMake(dp.getMake());
                        dpc.setModel(dp.getModel());
                        dpc.setYear(dp.getYear());
                        dpc.setOemNo(dp.getOemNo());
                        dpc.setBrandName(dp.getBrandName());
                        dpc.setSplitStoreNo(dp.getSplitStoreNo());
                        dpc.setMoreImages(dp.getMoreImages());
                        dpc.setWhereUse(dp.getWhereUse());
                        dpc.setSelectedFlag(dp.getSelectedFlag());
                        dpc.setImage(dp.getImage());
                        dpc.setUnit(dp.getUnit());
                        dpc.setVolume(dp.getVolume());
                        dpc.setPrice(dp.getPrice());
                        dpc.setSchemeId(dp.getSchemeId());
                        dpc.setSchemeName(dp.getSchemeName());
                        dpc.setSchemePrice(dp.getSchemePrice());
                        dpc.setCustType(dp.getCustType());
                        dpc.setCustMargin(dp.getCustMargin());
                        dpc.setOutOfStock(dp.getOutOfStock());
                        String offerRatePrice = "0.0";
                        String supplierPrice = "0.0";
                        // Tier pricing applies when the slabs flag contains Y. The lowest Min_Qty
                        // and the highest Max_Qty bound the choice. A quantity at or below the
                        // lowest minimum takes that tier's price, one at or above the highest
                        // maximum takes that tier's price, and one in between takes the first tier
                        // whose range holds it. With tiers 1-9 at 100, 10-49 at 90 and 50-99 at
                        // 80, quantity 1 gives 100, 20 gives 90, and 99 or 120 give 80. A quantity
                        // in a gap between tiers leaves the offer as it was.
                        if (dp.getSlabsFlag().contains("Y")) {
                            int listSize;
                            listSize = dp.getSlabs().size();
                            int maxRate = 0;
                            int minRate = 99999;
                            for (int index = 0; index < listSize; index++) {
                                Slab slabs = dp.getSlabs().get(index);
                                if (Integer.parseInt(slabs.getMinQty()) < minRate) {
                                    minRate = Integer.parseInt(slabs.getMinQty());
                                    supplierPrice = slabs.getPrice();
                                }
                            }

                            for (int index = 0; index < listSize; index++) {
                                Slab slabs = dp.getSlabs().get(index);
                                if (Integer.parseInt(slabs.getMaxQty()) > maxRate) {
                                    maxRate = Integer.parseInt(slabs.getMaxQty());
                                    offerRatePrice = slabs.getPrice();
                                }
                            }
                            // With an empty tier list, minRate stays 99999 and maxRate 0, so any
                            // quantity up to 99999 takes supplierPrice's starting value "0.0".
                            // Both tier bounds must parse as integers, or Integer.parseInt throws
                            // NumberFormatException out of this listener.
                            if (dp.getQuantity() <= minRate) {
                                dp.setOffer(supplierPrice);
                            } else if (dp.getQuantity() < maxRate) {
                                for (int index = 0; index < listSize; index++) {
                                    Slab slabs = dp.getSlabs().get(index);
                                    if (dp.getQuantity() >= Integer.parseInt(slabs.getMinQty()) && dp.getQuantity() <= Integer.parseInt(slabs.getMaxQty())) {
                                        dp.setOffer(slabs.getPrice());
                                        offerRatePrice = slabs.getPrice();
                                        break;
                                    }
                                }
                            } else {
                                dp.setOffer(offerRatePrice);
                            }
                        } else {
                            dpc.setOffer(dp.getOffer());
                        }

                        dpc.setSlabsFlag(dp.getSlabsFlag());
                        dpc.setSlabs(dp.getSlabs());
                        // Copies the row's offer after the tier block may have changed it. This
                        // way the entry carries the tier price when tiers apply and the listed
                        // offer otherwise.
                        dpc.setOffer(dp.getOffer());
                        dpc.setQuantity(dp.getQuantity());
                        dpc.setUnitRate(dp.getUnitRate());
                        dpc.setOfferRate(dp.getOfferRate());
                        dpc.setTechSpec(dp.getTechSpec());
                        dpc.setProductPdf(dp.getProductPdf());
                        dpc.setCaseSize(dp.getCaseSize());
                        dpc.setGst(dp.getGst());
                        dpc.setStoreNo(storeNo);
                        dpc.setStoreName(storeName);
                        // Line total is quantity times the offer, or times the scheme price when
                        // the scheme id is nonzero. Quantity 3 at offer "90" with scheme id "0"
                        // gives 270.0. The scheme id must parse as an integer, and the chosen
                        // price as a double.
                        Double price;
                        if (Integer.parseInt(dpc.getSchemeId()) == 0) {
                            price = dpc.getQuantity() * Double.parseDouble(dpc.getOffer());
                        } else {
                            price = dpc.getQuantity() * Double.parseDouble(dpc.getSchemePrice());
                        }
                        dpc.setTotalPrice(price);
                        dpc.setBusinessCode(minOrderAmount);
                        dpc.setBrandCode(maxOrderAmount);
                        dpc.setRegionCode(deliveryFee);
                        dpc.setDietaryCode(dp.getDietaryCode());
                        // The entry is appended at the end, so a product whose quantity changes
                        // moves to the end of AppUtils.cartItems.
                        AppUtils.cartItems.add(dpc);
                    }
                    // Redraws the rows so a changed tier offer shows, then recomputes the store's
                    // cart count and sum for cartTotalListener.
                    productAdapter.notifyDataSetChanged();
                    refreshCartTotal();
                }
            });
        }
        if (AppConstants.currentOrderType.equals("returnOrder")) {

            // Returns use two listeners, one for increase and one for decrease, with identical
            // bodies. Each rebuilds the return entry in AppUtils.returnItems from the row's current
            // quantity.
            returnAdapter = new ReturnProductAdapter(getActivity(), returnProducts, new ReturnProductAdapter.QuantityIncreaseListener() {
                @Override
                public void onQuantityChanged(Integer count, String msg) {
                    // Same remove-and-rebuild steps as the cart listener, against
                    // AppUtils.returnItems. The return entry also carries the bill number, bill
                    // date, batch, bill quantity, barcode and reason from the row.
                    ReturnProduct dp = returnAdapter.getItem(count);
                    for (int i = 0; i < AppUtils.returnItems.size(); i++) {
                        ProductDetails dpc = AppUtils.returnItems.get(i);
                        if (dp.getProductNo().equals(dpc.getProductNo()) && storeNo.equals(dpc.getStoreNo())) {
                            AppUtils.returnItems.remove(i);
                        }
                    }
                    // A positive return quantity rebuilds the entry. At 0 the product has no
                    // return entry for this store.
                    if (dp.getQuantity() > 0) {
                        ProductDetails dpc = new ProductDetails();
                        dpc.setProductNo(dp.getProductNo());
                        dpc.setDescription(dp.getDescription());
                        dpc.setArticleDesc(dp.getArticleDesc());
                        dpc.setMake(dp.getMake());
                        dpc.setModel(dp.getModel());
                        dpc.setYear(dp.getYear());
                        dpc.setOemNo(dp.getOemNo());
                        dpc.setBrandName(dp.getBrandName());
                        dpc.setSplitStoreNo(dp.getSplitStoreNo());
                        dpc.setMoreImages(dp.getMoreImages());
                        dpc.setWhereUse(dp.getWhereUse());
                        dpc.setSelectedFlag(dp.getSelectedFlag());
                        dpc.setImage(dp.getImage());
                        dpc.setUnit(dp.getUnit());
                        dpc.setVolume(dp.getVolume());
                        dpc.setPrice(dp.getPrice());
                        dpc.setSchemeId(dp.getSchemeId());
                        dpc.setSchemeName(dp.getSchemeName());
                        dpc.setSchemePrice(dp.getSchemePrice());
                        dpc.setCustType(dp.getCustType());
                        dpc.setCustMargin(dp.getCustMargin());
                        dpc.setOutOfStock(dp.getOutOfStock());
                        dpc.setBillNo(dp.getBillNo());
                        dpc.setBillDate(dp.getBillDate());
                        dpc.setBatchNo(dp.getBatchNo());
                        dpc.setBillQuantity(dp.getBillQuantity());
                        dpc.setBarcode(dp.getBarcode());
                        dpc.setReason(dp.getReason());
                        String offerRatePrice = "0.0";
                        String supplierPrice = "0.0";
                        // Same tier rule as the cart listener: the chosen price is written to the
                        // return row and reaches the entry through the setOffer copy after this
                        // block.
                        if (dp.getSlabsFlag().contains("Y")) {
                            int listSize;
                            listSize = dp.getSlabs().size();
                            int maxRate = 0;
                            int minRate = 99999;
                            for (int index = 0; index < listSize; index++) {
                                Slab slabs = dp.getSlabs().get(index);
                                if (Integer.parseInt(slabs.getMinQty()) < minRate) {
                                    minRate = Integer.parseInt(slabs.getMinQty());
                                    supplierPrice = slabs.getPrice();
                                }
                            }

                            for (int index = 0; index < listSize; index++) {
                                Slab slabs = dp.getSlabs().get(index);
                                if (Integer.parseInt(slabs.getMaxQty()) > maxRate) {
                                    maxRate = Integer.parseInt(slabs.getMaxQty());
                                    offerRatePrice = slabs.getPrice();
                                }
                            }
                            if (dp.getQuantity() <= minRate) {
                                dp.setOffer(supplierPrice);
                            } else if (dp.getQuantity() < maxRate) {
                                for (int index = 0; index < listSize; index++) {
                                    Slab slabs = dp.getSlabs().get(index);
                                    if (dp.getQuantity() >= Integer.parseInt(slabs.getMinQty()) && dp.getQuantity() <= Integer.parseInt(slabs.getMaxQty())) {
                                        dp.setOffer(slabs.getPrice());
                                        offerRatePrice = slabs.getPrice();
                                        break;
                                    }
                                }
                            } else {
                                dp.setOffer(offerRatePrice);
                            }
                        } else {
                            dpc.setOffer(dp.getOffer());
                        }
                        dpc.setSlabsFlag(dp.getSlabsFlag());
                        dpc.setSlabs(dp.getSlabs());
                        dpc.setOffer(dp.getOffer());
                        dpc.setQuantity(dp.getQuantity());
                        dpc.setUnitRate(dp.getUnitRate());
                        dpc.setOfferRate(dp.getOfferRate());
                        dpc.setTechSpec(dp.getTechSpec());
                        dpc.setProductPdf(dp.getProductPdf());
                        dpc.setCaseSize(dp.getCaseSize());
                        dpc.setGst(dp.getGst());
                        dpc.setStoreNo(storeNo);
                        dpc.setStoreName(storeName);
                        // Same line total as the cart: quantity times offer, or times scheme price
                        // for a nonzero scheme id. Quantity 2 at offer "45.5" gives 91.0.
                        Double price;
                        if (Integer.parseInt(dpc.getSchemeId()) == 0) {
                            price = dpc.getQuantity() * Double.parseDouble(dpc.getOffer());
                        } else {
                            price = dpc.getQuantity() * Double.parseDouble(dpc.getSchemePrice());
                        }
                        dpc.setTotalPrice(price);
                        dpc.setBusinessCode(minOrderAmount);
                        dpc.setBrandCode(maxOrderAmount);
                        dpc.setRegionCode(deliveryFee);
                        dpc.setTechSpec(dp.getTechSpec());
                        dpc.setProductPdf(dp.getProductPdf());
                        dpc.setUnitRate(dp.getUnitRate());
                        dpc.setOfferRate(dp.getOfferRate());
                        dpc.setDietaryCode(dp.getDietaryCode());
                        AppUtils.returnItems.add(dpc);
                    }
                    // refreshReturnCartTotal reports the new count and sum only through
                    // returnTotalListener.
                    returnAdapter.notifyDataSetChanged();
                    refreshReturnCartTotal();
                }
            }, new ReturnProductAdapter.QuantityDecreaseListener() {
                @Override
                public void onQuantityChanged(Integer count, String msg) {
                    // Runs the same steps as the increase listener, starting from the row at
                    // adapter position count, so either button leaves one return entry that
                    // matches the row's new quantity.
                    ReturnProduct dp = returnAdapter.getItem(count);
                    for (int i = 0; i < AppUtils.returnItems.size(); i++) {
                        ProductDetails dpc = AppUtils.returnItems.get(i);
                        if (dp.getProductNo().equals(dpc.getProductNo()) && storeNo.equals(dpc.getStoreNo())) {
                            AppUtils.returnItems.remove(i);
                        }
                    }
                    if (dp.getQuantity() > 0) {
                        ProductDetails dpc = new ProductDetails();
                        dpc.setProductNo(dp.getProductNo());
                        dpc.setDescription(dp.getDescription());
                        dpc.setArticleDesc(dp.getArticleDesc());
                        dpc.setMake(dp.getMake());
                        dpc.setModel(dp.getModel());
                        dpc.setYear(dp.getYear());
                        dpc.setOemNo(dp.getOemNo());
                        dpc.setBrandName(dp.getBrandName());
                        dpc.setSplitStoreNo(dp.getSplitStoreNo());
                        dpc.setMoreImages(dp.getMoreImages());
                        dpc.setWhereUse(dp.getWhereUse());
                        dpc.setSelectedFlag(dp.getSelectedFlag());
                        dpc.setImage(dp.getImage());
                        dpc.setUnit(dp.getUnit());
                        dpc.setVolume(dp.getVolume());
                        dpc.setPrice(dp.getPrice());
                        dpc.setSchemeId(dp.getSchemeId());
                        dpc.setSchemeName(dp.getSchemeName());
                        dpc.setSchemePrice(dp.getSchemePrice());
                        dpc.setCustType(dp.getCustType());
                        dpc.setCustMargin(dp.getCustMargin());
                        dpc.setBillNo(dp.getBillNo());
                        dpc.setBillDate(dp.getBillDate());
                        dpc.setBatchNo(dp.getBatchNo());
                        dpc.setBillQuantity(dp.getBillQuantity());
                        dpc.setBarcode(dp.getBarcode());
                        dpc.setReason(dp.getReason());
                        String offerRatePrice = "0.0";
                        String supplierPrice = "0.0";
                        // Tier selection as in the increase listener. With tiers 1-9 at 100 and
                        // 10-49 at 90, lowering from 12 to 8 moves the row's offer from 90 to 100.
                        if (dp.getSlabsFlag().contains("Y")) {
                            int listSize;
                            listSize = dp.getSlabs().size();
                            int maxRate = 0;
                            int minRate = 99999;
                            for (int index = 0; index < listSize; index++) {
                                Slab slabs = dp.getSlabs().get(index);
                                if (Integer.parseInt(slabs.getMinQty()) < minRate) {
                                    minRate = Integer.parseInt(slabs.getMinQty());
                                    supplierPrice = slabs.getPrice();
                                }
                            }

                            for (int index = 0; index < listSize; index++) {
                                Slab slabs = dp.getSlabs().get(index);
                                if (Integer.parseInt(slabs.getMaxQty()) > maxRate) {
                                    maxRate = Integer.parseInt(slabs.getMaxQty());
                                    offerRatePrice = slabs.getPrice();
                                }
                            }
                            if (dp.getQuantity() <= minRate) {
                                dp.setOffer(supplierPrice);
                            } else if (dp.getQuantity() < maxRate) {
                                for (int index = 0; index < listSize; index++) {
                                    Slab slabs = dp.getSlabs().get(index);
                                    if (dp.getQuantity() >= Integer.parseInt(slabs.getMinQty()) && dp.getQuantity() <= Integer.parseInt(slabs.getMaxQty())) {
                                        dp.setOffer(slabs.getPrice());
                                        offerRatePrice = slabs.getPrice();
                                        break;
                                    }
                                }
                            } else {
                                dp.setOffer(offerRatePrice);
                            }
                        } else {
                            dpc.setOffer(dp.getOffer());
                        }
                        dpc.setSlabsFlag(dp.getSlabsFlag());
                        dpc.setSlabs(dp.getSlabs());
                        dpc.setOffer(dp.getOffer());
                        dpc.setQuantity(dp.getQuantity());
                        dpc.setUnitRate(dp.getUnitRate());
                        dpc.setOfferRate(dp.getOfferRate());
                        dpc.setTechSpec(dp.getTechSpec());
                        dpc.setProductPdf(dp.getProductPdf());
                        dpc.setCaseSize(dp.getCaseSize());
                        dpc.setGst(dp.getGst());
                        dpc.setStoreNo(storeNo);
                        dpc.setStoreName(storeName);
                        dpc.setOutOfStock(dp.getOutOfStock());
                        Double price;
                        if (Integer.parseInt(dpc.getSchemeId()) == 0) {
                            price = dpc.getQuantity() * Double.parseDouble(dpc.getOffer());
                        } else {
                            price = dpc.getQuantity() * Double.parseDouble(dpc.getSchemePrice());
                        }
                        dpc.setTotalPrice(price);
                        dpc.setBusinessCode(minOrderAmount);
                        dpc.setBrandCode(maxOrderAmount);
                        dpc.setRegionCode(deliveryFee);
                        dpc.setDietaryCode(dp.getDietaryCode());
                        AppUtils.returnItems.add(dpc);
                    }
                    returnAdapter.notifyDataSetChanged();
                    refreshReturnCartTotal();
                }
            });
        }
        // Stock mode stores entries in AppUtils.stockUpdateItems. An entry exists while the row's stock
        // update flag is true, whatever the quantity.
        if (AppConstants.currentOrderType.equals("stockUpdate")) {

            // Stock mode keys its entries like the others, by product number and the fragment's
            // storeNo. The entry also carries the row's stock-selected state, which
            // getStockSelected later reads back when rows are reloaded.
            stockAdapter = new StockUpdateProductAdapter(getActivity(), stockProducts, new StockUpdateProductAdapter.OnStockChangeListener() {
                @Override
                public void onStockChanged(Integer count, String msg) {
                    // count is an adapter position that getItem turns into the row whose stock
                    // flag or selection changed.
                    StockUpdateProduct dp = stockAdapter.getItem(count);
                    for (int i = 0; i < AppUtils.stockUpdateItems.size(); i++) {
                        CatalogProduct dpc = AppUtils.stockUpdateItems.get(i);
                        if (dp.getProductNo().equals(dpc.getProductNo()) && storeNo.equals(dpc.getStoreNo())) {
                            AppUtils.stockUpdateItems.remove(i);
                        }
                    }
                    // The flag, not the quantity, decides whether an entry is rebuilt, so an entry
                    // with quantity 0 can exist while the flag is set.
                    if (dp.getStockUpdateFlag()) {
                        CatalogProduct dpc = new CatalogProduct();
                        dpc.setProductNo(dp.getProductNo());
                        dpc.setStockUpdateFlag(dp.getStockUpdateFlag());
                        dpc.setStockSelected(dp.getStockSelected());
                        dpc.setDescription(dp.getDescription());
                        dpc.setArticleDesc(dp.getArticleDesc());
                        dpc.setMake(dp.getMake());
                        dpc.setModel(dp.getModel());
                        dpc.setYear(dp.getYear());
                        dpc.setOemNo(dp.getOemNo());
                        dpc.setBrandName(dp.getBrandName());
                        dpc.setSplitStoreNo(dp.getSplitStoreNo());
                        dpc.setMoreImages(dp.getMoreImages());
                        dpc.setWhereUse(dp.getWhereUse());
                        dpc.setSelectedFlag(dp.getSelectedFlag());
                        dpc.setImage(dp.getImage());
                        dpc.setUnit(dp.getUnit());
                        dpc.setVolume(dp.getVolume());
                        dpc.setPrice(dp.getPrice());
                        dpc.setSchemeId(dp.getSchemeId());
                        dpc.setSchemeName(dp.getSchemeName());
                        dpc.setSchemePrice(dp.getSchemePrice());
                        dpc.setCustType(dp.getCustType());
                        dpc.setCustMargin(dp.getCustMargin());
                        dpc.setOutOfStock(dp.getOutOfStock());
                        String supplierPriceSingleString = "0.0";
                        String offPricePeices = "0.0";
                        // Same tier rule under different local names. The lowest-minimum tier
                        // price covers small quantities and the highest-maximum tier price covers
                        // large ones, and any quantity in between takes the first tier that holds
                        // it.
                        if (dp.getSlabsFlag().contains("Y")) {
                            int listSize;
                            Slab slab;
                            listSize = dp.getSlabs().size();
                            int minPricePeices = 99999;
                            for (int index = 0; index < listSize; index++) {
                                slab = dp.getSlabs().get(index);
                                if (Integer.parseInt(slab.getMinQty()) < minPricePeices) {
                                    minPricePeices = Integer.parseInt(slab.getMinQty());
                                    supplierPriceSingleString = slab.getPrice();
                                }
                            }
                            //offerPrice
                            int maxPricePeices = 0;
                            for (int index = 0; index < listSize; index++) {
                                slab = dp.getSlabs().get(index);
                                if (Integer.parseInt(slab.getMaxQty()) > maxPricePeices) {
                                    maxPricePeices = Integer.parseInt(slab.getMaxQty());
                                    offPricePeices = slab.getPrice();
                                }
                            }
                            if (dp.getQuantity() <= minPricePeices) {
                                dp.setOffer(supplierPriceSingleString);
                            } else if (dp.getQuantity() < maxPricePeices) {
                                for (int index = 0; index < listSize; index++) {
                                    slab = dp.getSlabs().get(index);
                                    if (dp.getQuantity() >= Integer.parseInt(slab.getMinQty()) && dp.getQuantity() <= Integer.parseInt(slab.getMaxQty())) {
                                        dp.setOffer(slab.getPrice());
                                        offPricePeices = slab.getPrice();
                                        break;
                                    }
                                }
                            } else {
                                dp.setOffer(offPricePeices);
                            }
                        } else {
                            dpc.setOffer(dp.getOffer());
                        }
                        dpc.setSlabsFlag(dp.getSlabsFlag());
                        dpc.setSlabs(dp.getSlabs());
                        dpc.setOffer(dp.getOffer());
                        dpc.setQuantity(dp.getQuantity());
                        dpc.setUnitRate(dp.getUnitRate());
                        dpc.setOfferRate(dp.getOfferRate());
                        dpc.setTechSpec(dp.getTechSpec());
                        dpc.setProductPdf(dp.getProductPdf());
                        dpc.setCaseSize(dp.getCaseSize());
                        dpc.setGst(dp.getGst());
                        dpc.setStoreNo(storeNo);
                        dpc.setStoreName(storeName);
                        // Stock entries get a line total too: quantity times offer, or times
                        // scheme price for a nonzero scheme id. refreshStockCartTotal sums it.
                        Double price;
                        if (Integer.parseInt(dpc.getSchemeId()) == 0) {
                            price = dpc.getQuantity() * Double.parseDouble(dpc.getOffer());
                        } else {
                            price = dpc.getQuantity() * Double.parseDouble(dpc.getSchemePrice());
                        }
                        dpc.setTotalPrice(price);
                        dpc.setBusinessCode(minOrderAmount);
                        dpc.setBrandCode(maxOrderAmount);
                        dpc.setRegionCode(deliveryFee);
                        dpc.setTechSpec(dp.getTechSpec());
                        dpc.setProductPdf(dp.getProductPdf());
                        dpc.setUnitRate(dp.getUnitRate());
                        dpc.setOfferRate(dp.getOfferRate());
                        AppUtils.stockUpdateItems.add(dpc);
                    }
                    stockAdapter.notifyDataSetChanged();
                    refreshStockCartTotal();
                }
            }, new StockUpdateProductAdapter.OnCountChangeListener() {
                // Fires when the stock count changes and repeats onStockChanged's steps, so a new
                // count reaches AppUtils.stockUpdateItems only while the row's stock flag is true.
                @Override
                public void onCountChanged(Integer count, String msg) {
                    StockUpdateProduct dp = stockAdapter.getItem(count);
                    for (int i = 0; i < AppUtils.stockUpdateItems.size(); i++) {
                        CatalogProduct dpc = AppUtils.stockUpdateItems.get(i);
                        if (dp.getProductNo().equals(dpc.getProductNo()) && storeNo.equals(dpc.getStoreNo())) {
                            AppUtils.stockUpdateItems.remove(i);
                        }
                    }
                    // With the flag false, the entry removed above is not rebuilt and the count
                    // change is dropped from the shared list.
                    if (dp.getStockUpdateFlag()) {
                        CatalogProduct dpc = new CatalogProduct();
                        dpc.setProductNo(dp.getProductNo());
                        dpc.setStockUpdateFlag(dp.getStockUpdateFlag());
                        dpc.setStockSelected(dp.getStockSelected());
                        dpc.setDescription(dp.getDescription());
                        dpc.setArticleDesc(dp.getArticleDesc());
                        dpc.setMake(dp.getMake());
                        dpc.setModel(dp.getModel());
                        dpc.setYear(dp.getYear());
                        dpc.setOemNo(dp.getOemNo());
                        dpc.setBrandName(dp.getBrandName());
                        dpc.setSplitStoreNo(dp.getSplitStoreNo());
                        dpc.setMoreImages(dp.getMoreImages());
                        dpc.setWhereUse(dp.getWhereUse());
                        dpc.setSelectedFlag(dp.getSelectedFlag());
                        dpc.setImage(dp.getImage());
                        dpc.setUnit(dp.getUnit());
                        dpc.setVolume(dp.getVolume());
                        dpc.setPrice(dp.getPrice());
                        dpc.setSchemeId(dp.getSchemeId());
                        dpc.setSchemeName(dp.getSchemeName());
                        dpc.setSchemePrice(dp.getSchemePrice());
                        dpc.setCustType(dp.getCustType());
                        dpc.setCustMargin(dp.getCustMargin());
                        dpc.setOutOfStock(dp.getOutOfStock());
                        String supplierPriceSingleString = "0.0";
                        String offPricePeices = "0.0";
                        if (dp.getSlabsFlag().contains("Y")) {
                            int listSize;
                            Slab slab;
                            listSize = dp.getSlabs().size();
                            int minPricePeices = 99999;
                            for (int index = 0; index < listSize; index++) {
                                slab = dp.getSlabs().get(index);
                                if (Integer.parseInt(slab.getMinQty()) < minPricePeices) {
                                    minPricePeices = Integer.parseInt(slab.getMinQty());
                                    supplierPriceSingleString = slab.getPrice();
                                }
                            }
                            //offerPrice
                            int maxPricePeices = 0;
                            for (int index = 0; index < listSize; index++) {
                                slab = dp.getSlabs().get(index);
                                if (Integer.parseInt(slab.getMaxQty()) > maxPricePeices) {
                                    maxPricePeices = Integer.parseInt(slab.getMaxQty());
                                    offPricePeices = slab.getPrice();
                                }
                            }
                            if (dp.getQuantity() <= minPricePeices) {
                                dp.setOffer(supplierPriceSingleString);
                            } else if (dp.getQuantity() < maxPricePeices) {
                                for (int index = 0; index < listSize; index++) {
                                    slab = dp.getSlabs().get(index);
                                    if (dp.getQuantity() >= Integer.parseInt(slab.getMinQty()) && dp.getQuantity() <= Integer.parseInt(slab.getMaxQty())) {
                                        dp.setOffer(slab.getPrice());
                                        offPricePeices = slab.getPrice();
                                        break;
                                    }
                                }
                            } else {
                                dp.setOffer(offPricePeices);
                            }
                        } else {
                            dpc.setOffer(dp.getOffer());
                        }
                        dpc.setSlabsFlag(dp.getSlabsFlag());
                        dpc.setSlabs(dp.getSlabs());
                        dpc.setOffer(dp.getOffer());
                        dpc.setQuantity(dp.getQuantity());
                        dpc.setUnitRate(dp.getUnitRate());
                        dpc.setOfferRate(dp.getOfferRate());
                        dpc.setTechSpec(dp.getTechSpec());
                        dpc.setProductPdf(dp.getProductPdf());
                        dpc.setCaseSize(dp.getCaseSize());
                        dpc.setGst(dp.getGst());
                        dpc.setStoreNo(storeNo);
                        dpc.setStoreName(storeName);
                        Double price;
                        if (Integer.parseInt(dpc.getSchemeId()) == 0) {
                            price = dpc.getQuantity() * Double.parseDouble(dpc.getOffer());
                        } else {
                            price = dpc.getQuantity() * Double.parseDouble(dpc.getSchemePrice());
                        }
                        dpc.setTotalPrice(price);
                        dpc.setBusinessCode(minOrderAmount);
                        dpc.setBrandCode(maxOrderAmount);
                        dpc.setRegionCode(deliveryFee);
                        AppUtils.stockUpdateItems.add(dpc);
                    }
                    stockAdapter.notifyDataSetChanged();
                    refreshStockCartTotal();
                }
            });
        }

        // The list shows the adapter that matches the order type. Any type other than newOrder and
        // returnOrder falls to stockAdapter.
        if (AppConstants.currentOrderType.equals("newOrder")) {
            productList.setAdapter(productAdapter);
        } else if (AppConstants.currentOrderType.equals("returnOrder")) {
            productList.setAdapter(returnAdapter);
        } else {
            productList.setAdapter(stockAdapter);
        }
        productList.setFooterDividersEnabled(true);
        productList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Rows to look ahead: 40% of the total, rounded and capped at 60. With 50 rows it
                // is 20, so first 20 plus visible 10 plus 20 reaches 50 and a load starts. With
                // 200 rows the 80 is capped to 60.
                int loadAheadRows = (int) Math.round(totalItemCount * 0.4);
                loadAheadRows = Math.min(loadAheadRows, 60);
                // totalItemCount includes the footer while it is attached. The zero check stops an
                // empty list, before any rows arrive, from starting a load.
                if ((firstVisibleItem + visibleItemCount + loadAheadRows >= totalItemCount) && totalItemCount != 0) {
                    if (canLoadMore) {
                        // canLoadMore is cleared before the request. onScroll fires many times per
                        // gesture, and this gate keeps it to one request per page. A response
                        // with rows or a failed request sets it again.
                        productList.addFooterView(footerView);
                        canLoadMore = false;
                        currentPage = currentPage + 1;
                        // The results view stays hidden until onSuccess shows it again after a
                        // page with rows.
                        resultsView.setVisibility(View.GONE);
                        loadProducts();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
        });

    }

    /**
     * Any of the three floating buttons opens the same sort and filter dialog. The sort button
     * hides the price and name filters, the filter button hides the two sort options, and fab
     * keeps all four. Nothing changes until Submit is pressed.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {
        if (view == fab || view == fabSort || view == fabFilter) {
            fabMenu.close(true);
            AppUtils.hideKeyboard(view, activity);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme).setCancelable(true);
            FrameLayout frameView = new FrameLayout(activity);
            builder.setView(frameView);

            final AlertDialog alertDialog = builder.create();
            LayoutInflater inflater = alertDialog.getLayoutInflater();

            View dialoglayout = inflater.inflate(R.layout.custom_filter, frameView);

            ImageView close = dialoglayout.findViewById(R.id.imclose);
            RadioButton rbtnatoz = dialoglayout.findViewById(R.id.rbtnatoz);
            RadioButton rbtnztoa = dialoglayout.findViewById(R.id.rbtnztoa);
            RadioButton rbtnfilterprice = dialoglayout.findViewById(R.id.rbtnprice);
            RadioGroup rbtnfilter = dialoglayout.findViewById(R.id.rbtnfilter);
            RadioButton rbtnfiltername = dialoglayout.findViewById(R.id.rbtnname);
            TextView filterTxt = dialoglayout.findViewById(R.id.textViewtitle);
            TextView priceBetween = dialoglayout.findViewById(R.id.txtprice);
            EditText editText = dialoglayout.findViewById(R.id.etsearch);
            Button resetfilter = dialoglayout.findViewById(R.id.btnreset);
            // Only the title and which radio buttons show depend on the button. The rest of the
            // dialog is built the same way each time.
            if (view == fabFilter) {
                filterTxt.setText("Filter Products");
                rbtnatoz.setVisibility(View.GONE);
                rbtnztoa.setVisibility(View.GONE);
            } else if (view == fabSort) {
                filterTxt.setText("Sort Products");
                rbtnfilterprice.setVisibility(View.GONE);
                rbtnfiltername.setVisibility(View.GONE);
            }

            // The slider spans the loaded offers, cut to whole numbers by intValue: a range of
            // 49.99 to 120.5 becomes 49 to 120. It is added into the radio group and stays hidden
            // until the price option is checked.
            RangeSeekBar rangeSeekBarTextIndicator = new RangeSeekBar(getActivity());
            rangeSeekBarTextIndicator.setRangeValues(minPrice.intValue(), maxPrice.intValue());
            rbtnfilter.addView(rangeSeekBarTextIndicator);
            rangeSeekBarTextIndicator.setVisibility(View.GONE);
            String price[] = {"0.0"};
            price[0] = String.valueOf(minPrice);
            // The label first shows the slider's full bounds. The change listener below rewrites
            // it with the selected ends as the user drags.
            priceBetween.setText("Product price between: " + activity.getString(R.string.Rs) + rangeSeekBarTextIndicator.getAbsoluteMinValue() + " To " + activity.getString(R.string.Rs) + rangeSeekBarTextIndicator.getAbsoluteMaxValue());
            // this is for checked and unchecked feature of radio button.
            rbtnfilter.setOnCheckedChangeListener((group, checkedId) -> {

                if (checkedId == R.id.rbtnprice) {
                    rangeSeekBarTextIndicator.setVisibility(View.VISIBLE);
                    priceBetween.setVisibility(View.VISIBLE);
                } else {
                    rangeSeekBarTextIndicator.setVisibility(View.GONE);
                    priceBetween.setVisibility(View.GONE);
                }
                if (checkedId == R.id.rbtnname) {
                    editText.setVisibility(View.VISIBLE);
                } else {
                    editText.setVisibility(View.GONE);
                }
            });

            // Only the label follows the slider. The selected ends are read again when Submit is
            // pressed.
            rangeSeekBarTextIndicator.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeChangeListener<Integer>() {
                @Override
                public void onRangeChanged(RangeSeekBar<?> bar, Integer minValue, Integer maxValue) {
                    priceBetween.setText("Product price between: " + activity.getString(R.string.Rs) + minValue + " To " + activity.getString(R.string.Rs) + maxValue);
                }
            });
            Button btnSubmit = dialoglayout.findViewById(R.id.btnsubmit);
            // Submit points products back at allProducts, then applies the checked option to
            // productAdapter, whatever the order type. The dialog closes in every case, even when
            // no option is checked.
            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.hideKeyboard(view, activity);
                    products = allProducts;
                    // rbtnatoz sorts by offer price ascending and rbtnztoa descending, not by
                    // name. Each offer must parse as a double, or the comparator throws
                    // NumberFormatException. After sorting, the adapter's filter runs with an
                    // empty query.
                    if (rbtnatoz.isChecked()) {
                        productAdapter.sort(new Comparator<Product>() {
                            @Override
                            public int compare(final Product a, final Product b) {
                                return Double.valueOf(a.getOffer()).compareTo(Double.valueOf(b.getOffer()));
                            }
                        });
                        productAdapter.getFilter().filter("");
                    } else if (rbtnztoa.isChecked()) {
                        productAdapter.sort(new Comparator<Product>() {
                            @Override
                            public int compare(final Product a, final Product b) {
                                return Double.valueOf(b.getOffer()).compareTo(Double.valueOf(a.getOffer()));
                            }
                        });
                        productAdapter.getFilter().filter("");
                    } else if (rbtnfilterprice.isChecked()) {
                        // The price range goes to the adapter's filter as a percent sign followed
                        // by min, comma and max. A 20 to 150 selection is sent as "%20,150".
                        String minval = String.valueOf(rangeSeekBarTextIndicator.getSelectedMinValue());
                        String maxval = String.valueOf(rangeSeekBarTextIndicator.getSelectedMaxValue());
                        productAdapter.getFilter().filter("%" + minval + "," + maxval);
                    } else if (rbtnfiltername.isChecked()) {
                        // The name option passes the typed text to the filter as it is, with no
                        // trimming.
                        productAdapter.getFilter().filter(editText.getText().toString());
                    }
                    alertDialog.dismiss();
                }
            });

            // Reset points products at allProducts and runs the active adapter's filter with an
            // empty query, so the reset matches the order type in use.
            resetfilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    products = new ArrayList<>();
                    products = allProducts;
                    if (AppConstants.currentOrderType.equals("newOrder")) {
                        productAdapter.getFilter().filter("");
                        productAdapter.notifyDataSetChanged();
                    }
                    if (AppConstants.currentOrderType.equals("returnOrder")) {
                        returnAdapter.getFilter().filter("");
                        returnAdapter.notifyDataSetChanged();
                    }
                    if (AppConstants.currentOrderType.equals("stockUpdate")) {
                        stockAdapter.getFilter().filter("");
                        stockAdapter.notifyDataSetChanged();
                    }
                    alertDialog.dismiss();
                }
            });
            // Closing leaves any sort or filter already applied in place.
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });
            // The dialog is cancelable, so a back press or an outside tap dismisses it without
            // applying anything.
            alertDialog.show();
        }
    }

    /**
     * Cart update for the row at adapter position count. It is handed to MultiProductAdapter as a
     * method reference, and msg is not read. The cart entry takes storeNo and storeName from this
     * fragment, not from the row.
     */
    private void addProductToCart(Integer count, String msg) {
        Product dp = productAdapter.getItem(count);
        // Removes this product's cart entry for the current store as the loop finds it. Cart
        // entries under other stores are kept.
        for (int i = 0; i < AppUtils.cartItems.size(); i++) {
            ProductListing dpc = AppUtils.cartItems.get(i);
            if (dp.getProductNo().equals(dpc.getProductNo()) && storeNo.equals(dpc.getStoreNo())) {
                AppUtils.cartItems.remove(i);
            }
        }
        // A positive quantity builds a fresh entry from the row; at 0 the product stays out of the
        // cart.
        if (dp.getQuantity() > 0) {
            ProductListing dpc = new ProductListing();
            dpc.setProductNo(dp.getProductNo());
            dpc.setDescription(dp.getDescription());
            dpc.setArticleDesc(dp.getArticleDesc());
            dpc.setMake(dp.getMake());
            dpc.setModel(dp.getModel());
            dpc.setYear(dp.getYear());
            dpc.setOemNo(dp.getOemNo());
            dpc.setBrandName(dp.getBrandName());
            dpc.setSplitStoreNo(dp.getSplitStoreNo());
            dpc.setMoreImages(dp.getMoreImages());
            dpc.setWhereUse(dp.getWhereUse());
            dpc.setSelectedFlag(dp.getSelectedFlag());
            dpc.setImage(dp.getImage());
            dpc.setUnit(dp.getUnit());
            dpc.setVolume(dp.getVolume());
            dpc.setPrice(dp.getPrice());
            dpc.setSchemeId(dp.getSchemeId());
            dpc.setSchemeName(dp.getSchemeName());
            dpc.setSchemePrice(dp.getSchemePrice());
            dpc.setCustType(dp.getCustType());
            dpc.setCustMargin(dp.getCustMargin());
            dpc.setOutOfStock(dp.getOutOfStock());
            String offerRatePrice = "0.0";
            String supplierPrice = "0.0";
            // Tier rule shared with the listeners. With tiers 1-9 at 100 and 10-49 at 90, quantity
            // 10 takes 90 and quantity 5 takes 100. The price is set on the row and copied into
            // the entry below.
            if (dp.getSlabsFlag().contains("Y")) {
                int listSize;
                listSize = dp.getSlabs().size();
                int maxRate = 0;
                int minRate = 99999;
                for (int index = 0; index < listSize; index++) {
                    Slab slabs = dp.getSlabs().get(index);
                    if (Integer.parseInt(slabs.getMinQty()) < minRate) {
                        minRate = Integer.parseInt(slabs.getMinQty());
                        supplierPrice = slabs.getPrice();
                    }
                }

                for (int index = 0; index < listSize; index++) {
                    Slab slabs = dp.getSlabs().get(index);
                    if (Integer.parseInt(slabs.getMaxQty()) > maxRate) {
                        maxRate = Integer.parseInt(slabs.getMaxQty());
                        offerRatePrice = slabs.getPrice();
                    }
                }
                if (dp.getQuantity() <= minRate) {
                    dp.setOffer(supplierPrice);
                } else if (dp.getQuantity() < maxRate) {
                    for (int index = 0; index < listSize; index++) {
                        Slab slabs = dp.getSlabs().get(index);
                        if (dp.getQuantity() >= Integer.parseInt(slabs.getMinQty()) && dp.getQuantity() <= Integer.parseInt(slabs.getMaxQty())) {
                            dp.setOffer(slabs.getPrice());
                            offerRatePrice = slabs.getPrice();
                            break;
                        }
                    }
                } else {
                    dp.setOffer(offerRatePrice);
                }
            } else {
                dpc.setOffer(dp.getOffer());
            }

            dpc.setSlabsFlag(dp.getSlabsFlag());
            dpc.setSlabs(dp.getSlabs());
            dpc.setOffer(dp.getOffer());
            dpc.setQuantity(dp.getQuantity());
            dpc.setUnitRate(dp.getUnitRate());
            dpc.setOfferRate(dp.getOfferRate());
            dpc.setTechSpec(dp.getTechSpec());
            dpc.setProductPdf(dp.getProductPdf());
            dpc.setCaseSize(dp.getCaseSize());
            dpc.setGst(dp.getGst());
            dpc.setStoreNo(storeNo);
            dpc.setStoreName(storeName);
            // Quantity 4 at scheme price "80" with scheme id "7" gives 320.0. With scheme id "0"
            // the offer is used instead.
            Double price;
            if (Integer.parseInt(dpc.getSchemeId()) == 0) {
                price = dpc.getQuantity() * Double.parseDouble(dpc.getOffer());
            } else {
                price = dpc.getQuantity() * Double.parseDouble(dpc.getSchemePrice());
            }
            dpc.setTotalPrice(price);
            dpc.setBusinessCode(minOrderAmount);
            dpc.setBrandCode(maxOrderAmount);
            dpc.setRegionCode(deliveryFee);
            dpc.setTechSpec(dp.getTechSpec());
            dpc.setProductPdf(dp.getProductPdf());
            dpc.setUnitRate(dp.getUnitRate());
            dpc.setOfferRate(dp.getOfferRate());
            dpc.setDietaryCode(dp.getDietaryCode());
            // Appended last, after the old entry was removed, so the cart's order follows the most
            // recent changes.
            AppUtils.cartItems.add(dpc);
        }
        productAdapter.notifyDataSetChanged();
        refreshCartTotal();
    }

    /**
     * Drag handler for the floating menu. Returning true consumes DOWN, which makes the same view
     * receive the MOVE events that reposition it.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        final int event_action = event.getActionMasked();
        switch (event_action) {
            case MotionEvent.ACTION_DOWN:
                // Grab offset: a view at x 300 touched at raw x 320 gives -20. A move to raw x 400
                // then puts the view at 380.
                touchOffsetX = v.getX() - event.getRawX();
                touchOffsetY = v.getY() - event.getRawY();
                touchAction = MotionEvent.ACTION_DOWN;
                return true;
            case MotionEvent.ACTION_MOVE:
                v.setY(event.getRawY() + touchOffsetY);
                v.setX(event.getRawX() + touchOffsetX);
                touchAction = MotionEvent.ACTION_MOVE;
                return true;
            // UP is consumed without more work, so the menu stays where it was dropped.
            case MotionEvent.ACTION_UP:
                return true;
        }
        // Any other action, such as CANCEL, is not consumed.
        return false;
    }

    /**
     * Returns the stock flag of the first entry matching the product under
     * AppConstants.storeIdParam, not the storeNo field, or false when there is none. onSuccess
     * uses it to restore the flag on reloaded rows.
     */
    public Boolean getStockUpdateFlag(String productId) {
        Boolean stockUpdateFlag = false;
        for (int i = 0; i < AppUtils.stockUpdateItems.size(); i++) {
            CatalogProduct dpc = AppUtils.stockUpdateItems.get(i);
            if (dpc.getProductNo().equals(productId) && dpc.getStoreNo().equals(AppConstants.storeIdParam)) {
                stockUpdateFlag = dpc.getStockUpdateFlag();
                break;
            }
        }
        return stockUpdateFlag;
    }

    /**
     * Quantity of the first cart entry for this product and the current store id, or 0 when it is
     * not in the cart. Freshly loaded rows use it to show what is already ordered.
     */
    public Integer getCartQuantity(String productId) {
        int cartQty = 0;
        for (int i = 0; i < AppUtils.cartItems.size(); i++) {
            ProductListing dpc = AppUtils.cartItems.get(i);
            if (dpc.getProductNo().equals(productId) && dpc.getStoreNo().equals(AppConstants.storeIdParam)) {
                cartQty = dpc.getQuantity();
                break;
            }
        }
        return cartQty;
    }
    /**
     * Returns "1" when the product appears in AppUtils.selectedItems for the current store and "0"
     * otherwise. Presence alone decides; no stored flag is read.
     */
    public String getSelectedFlag(String productId) {
        String selectedFlag = "0";
        for (int i = 0; i < AppUtils.selectedItems.size(); i++) {
            ProductListing dpc = AppUtils.selectedItems.get(i);
            if (dpc.getProductNo().equals(productId) && dpc.getStoreNo().equals(AppConstants.storeIdParam)) {
                selectedFlag = "1";
                break;
            }
        }
        return selectedFlag;
    }
    /**
     * Returns the stock-selected state of the first matching stock entry for the current store id,
     * or false when there is none.
     */
    public Boolean getStockSelected(String productId) {
        Boolean stockSelected = false;
        for (int i = 0; i < AppUtils.stockUpdateItems.size(); i++) {
            CatalogProduct dpc = AppUtils.stockUpdateItems.get(i);
            if (dpc.getProductNo().equals(productId) && dpc.getStoreNo().equals(AppConstants.storeIdParam)) {
                stockSelected = dpc.getStockSelected();
                break;
            }
        }
        return stockSelected;
    }

    /**
     * Quantity of the first return entry for this product and the current store id, or 0 when
     * there is none.
     */
    public Integer getReturnQuantity(String productId) {
        int cartQty = 0;
        for (int i = 0; i < AppUtils.returnItems.size(); i++) {
            ProductDetails dpc = AppUtils.returnItems.get(i);
            if (dpc.getProductNo().equals(productId) && dpc.getStoreNo().equals(AppConstants.storeIdParam)) {
                cartQty = dpc.getQuantity();
                break;
            }
        }
        return cartQty;
    }

    /**
     * Quantity of the first stock entry for this product and the current store id, or 0 when there
     * is none. Because entries live while the flag is set, a flagged product can report 0 here.
     */
    public Integer getStockQuantity(String productId) {
        int stockQty = 0;
        for (int i = 0; i < AppUtils.stockUpdateItems.size(); i++) {
            CatalogProduct dpc = AppUtils.stockUpdateItems.get(i);
            if (dpc.getProductNo().equals(productId) && dpc.getStoreNo().equals(AppConstants.storeIdParam)) {
                stockQty = dpc.getQuantity();
                break;
            }
        }
        return stockQty;
    }

    /**
     * Counts this store's cart entries and sums their totals, rounding the running sum to two
     * places after each step. The count is of entries, not units: entries of 270.0 and 45.5 give
     * count 2 and sum 315.5.
     */
    public void refreshCartTotal() {
        String price = "";
        int totalItems = 0;
        Double sum = 0.0;
        final String DECIMAL_FORMAT_2F = "#.00";
        final Format format = new DecimalFormat(DECIMAL_FORMAT_2F, DecimalFormatSymbols.getInstance(Locale.US));
        for (int i = 0; i < AppUtils.cartItems.size(); i++) {
            ProductListing dpc = AppUtils.cartItems.get(i);
            // Entries for other stores stay in the shared list but are left out of this store's
            // count and sum.
            if (dpc.getStoreNo().equals(storeNo)) {
                totalItems = totalItems + 1;
                price = dpc.getTotalPrice().toString();
                // Locale.US keeps the decimal separator a dot, so Double.parseDouble can read the
                // formatted text in any device locale. The pattern has no required integer digit,
                // so 0.3 formats as ".30", which still parses.
                sum = Double.parseDouble(format.format(sum + Double.parseDouble(price)));
            }
        }
        if (cartTotalListener != null) {
            cartTotalListener.onCartTotal(totalItems, sum);
        }
    }

    /**
     * Same rounding and per-store rule as refreshCartTotal, over the return entries in
     * AppUtils.returnItems.
     */
    public void refreshReturnCartTotal() {
        String price = "";
        int totalItems = 0;
        Double sum = 0.0;
        final String DECIMAL_FORMAT_2F = "#.00";
        final Format format = new DecimalFormat(DECIMAL_FORMAT_2F, DecimalFormatSymbols.getInstance(Locale.US));
        for (int i = 0; i < AppUtils.returnItems.size(); i++) {
            ProductDetails dpc = AppUtils.returnItems.get(i);
            if (dpc.getStoreNo().equals(storeNo)) {
                totalItems = totalItems + 1;
                price = dpc.getTotalPrice().toString();
                sum = Double.parseDouble(format.format(sum + Double.parseDouble(price)));
            }
        }

        // The result leaves this method only through returnTotalListener, and only when that field
        // is non-null.
        if (returnTotalListener != null) {
            returnTotalListener.onReturnTotal(totalItems, sum);
        }
    }

    /**
     * Same rounding and per-store rule as refreshCartTotal, over the stock entries in
     * AppUtils.stockUpdateItems.
     */
    public void refreshStockCartTotal() {
        String price = "";
        int totalItems = 0;
        Double sum = 0.0;
        final String DECIMAL_FORMAT_2F = "#.00";
        final Format format = new DecimalFormat(DECIMAL_FORMAT_2F, DecimalFormatSymbols.getInstance(Locale.US));
        for (int i = 0; i < AppUtils.stockUpdateItems.size(); i++) {
            CatalogProduct dpc = AppUtils.stockUpdateItems.get(i);
            if (dpc.getStoreNo().equals(storeNo)) {
                totalItems = totalItems + 1;
                price = dpc.getTotalPrice().toString();
                sum = Double.parseDouble(format.format(sum + Double.parseDouble(price)));
            }
        }

        // As with the other totals, nothing is reported while stockTotalListener is null.
        if (stockTotalListener != null) {
            stockTotalListener.onStockTotal(totalItems, sum);
        }
    }

    /**
     * Builds the callback for one page request. onSuccess reads rows only when status is "true",
     * the data object's cat contains categoryId and the page is below the page count. It then
     * updates the active adapter and the paging flag. onError rolls the page back.
     */
    void initResponseListener() {
        apiCallback = new ResponseListener() {
            @Override
            public void onSuccess(String title, JSONObject response) {
                errorLayout.setVisibility(View.GONE);
                if (response != null) {
                    JSONObject object = null;
                    try {
                        // status is compared as a string. JSONObject.getString turns a JSON
                        // boolean true into "true", so either form matches. A missing status
                        // throws JSONException into the outer catch.
                        if (response.getString("status").equals("true")) {
                            JSONArray productsArray = null;
                            JSONObject dataObject = response.optJSONObject("data");
                            object = dataObject;
                            Objects.requireNonNull(object);
                            // The response must carry a data object with an int pages field. A
                            // missing pages key throws JSONException, and the outer catch then
                            // hides the list and stops paging.
                            totalPages = object.getInt("pages");
                            dataObject = response.optJSONObject("data");
                            Objects.requireNonNull(dataObject);
                            object = dataObject;
                            // cat is matched with contains, so a categoryId of "1" also matches a
                            // cat of "12". A page at or past totalPages adds no rows, but the
                            // display code after this block still runs.
                            if (categoryId != null && dataObject.optString("cat").contains(categoryId) && currentPage < totalPages) {
                                dataObject = response.optJSONObject("data");
                                Objects.requireNonNull(dataObject);
                                object = dataObject;
                                // Without a products array, nothing is added, and the
                                // products.size check below decides what shows.
                                productsArray = dataObject.optJSONArray("products");
                                if (productsArray != null) {
                                    // The stock list is cleared for the first page, and like
                                    // products and returnProducts it grows across later pages.
                                    if (currentPage == 0) {
                                        stockProducts.clear();
                                    }
                                    for (int j = 0; j < productsArray.length(); j++) {
                                        // Set again for each row, so a page with at least one row
                                        // allows the next request. A page with no rows leaves it
                                        // false from onScroll, and paging stops.
                                        canLoadMore = true;
                                        JSONObject jsonObject = productsArray.getJSONObject(j);
                                        // This try catches only NullPointerException. A missing
                                        // desc, make, model, year, oemno or brandname makes
                                        // getString throw JSONException, which skips the rest of
                                        // the page and lands in the outer catch.
                                        try {
                                            Product product = new Product();
                                            product.setProductNo(jsonObject.optString("no"));
                                            product.setDescription(jsonObject.getString("desc"));
                                            product.setDietaryCode(jsonObject.optString("dietary_code"));
                                            product.setMake(jsonObject.getString("make"));
                                            product.setModel(jsonObject.getString("model"));
                                            product.setYear(jsonObject.getString("year"));
                                            product.setOemNo(jsonObject.getString("oemno"));
                                            product.setBrandName(jsonObject.getString("brandname"));
                                            product.setSplitStoreNo(jsonObject.optString("split_store_no"));
                                            product.setVolume(jsonObject.optString("volume"));
                                            product.setUnit(jsonObject.optString("unit"));
                                            product.setPrice(jsonObject.optString("price"));
                                            product.setOffer(jsonObject.optString("offer"));
                                            product.setSchemeId(jsonObject.optString("scheme_id"));
                                            product.setSchemePrice(jsonObject.optString("scheme_price"));
                                            product.setSchemeName(jsonObject.optString("scheme_name"));
                                            product.setCustType(jsonObject.optString("cust_type"));
                                            product.setCustMargin(jsonObject.optString("cust_margin"));
                                            product.setImage(jsonObject.optString("img"));
                                            // The row's quantity comes from the current store's
                                            // cart entry, so quantities already in the cart show
                                            // on reloaded rows.
                                            product.setQuantity(getCartQuantity(jsonObject.optString("no")));
                                            product.setTechSpec(jsonObject.optString("tech_spec"));
                                            product.setProductPdf(jsonObject.optString("product_pdf"));
                                            product.setUnitRate(jsonObject.optString("unit_rate"));
                                            product.setOfferRate(jsonObject.optString("offer_rate"));
                                            product.setCaseSize(jsonObject.optString("case_size"));
                                            product.setGst(jsonObject.optString("gst"));
                                            Double margin;
                                            String offerPrice;
                                            try {
                                                // Margin in percent off the listed price: 100 minus
                                                // the offer (or the scheme price for a nonzero
                                                // scheme id) over price. Price 200 with offer 150
                                                // gives 25. Any unparsable field lands in the catch
                                                // and gives margin 0.
                                                if (Integer.parseInt(product.getSchemeId()) == 0) {
                                                    margin = 100 - Double.parseDouble(product.getOffer()) * 100 / Double.parseDouble(product.getPrice());
                                                } else {
                                                    margin = 100 - Double.parseDouble(product.getSchemePrice()) * 100 / Double.parseDouble(product.getPrice());
                                                }
                                                offerPrice = product.getOffer();
                                                Double minV = Double.valueOf(offerPrice);
                                                // Reached only when the margin parse succeeds, so a
                                                // row whose price or scheme fields fail to parse
                                                // does not move the slider range.
                                                if (minPrice == 0.0) {
                                                    minPrice = minV;
                                                }
                                                if (minPrice > minV) {
                                                    minPrice = minV;
                                                }
                                                if (maxPrice < minV) {
                                                    maxPrice = minV;
                                                }
                                            } catch (NumberFormatException ex) {
                                                margin = 0.0;
                                            }
                                            // The "#" pattern rounds to a whole percent with
                                            // DecimalFormat's default half-even rule, so 24.6
                                            // gives "25" and 24.5 gives "24".
                                            product.setMargin(new DecimalFormat("#").format(margin));
                                            // Selection comes from AppUtils.selectedItems for the
                                            // current store, not from the response.
                                            product.setSelectedFlag(getSelectedFlag(product.getProductNo()));
                                            product.setOutOfStock(jsonObject.optString("out_of_stock"));
                                            product.setSlabsFlag(jsonObject.optString("slabs_flag"));
                                            JSONArray jslabs = null;

                                            jslabs = jsonObject.optJSONArray("slabs");
                                            // A new list for every row, so rows never share a tier
                                            // list.
                                            slabs = new ArrayList<Slab>();
                                            if (jslabs != null) {
                                                for (int k = 0; k < jslabs.length(); k++) {
                                                    JSONObject object1 = jslabs.getJSONObject(k);
                                                    Slab slab = new Slab();
                                                    // Min_Qty is read with getString, so a tier without
                                                    // it throws JSONException. The other tier fields
                                                    // become empty strings when absent.
                                                    slab.setMinQty(object1.getString("Min_Qty"));
                                                    slab.setMaxQty(object1.optString("Max_Qty"));
                                                    slab.setSupplierPrice(object1.optString("Supplier_Price"));
                                                    slab.setSkOfferPrice(object1.optString("SK_Offer_Price"));
                                                    slab.setOfferFrom(object1.optString("Offer_From"));
                                                    slab.setOfferTo(object1.optString("Offer_To"));
                                                    slabs.add(slab);
                                                }
                                            }
                                            product.setSlabs(slabs);
                                            jslabs = null;


                                            jslabs = jsonObject.optJSONArray("more_images");
                                            // Only the large image URL of each entry is kept.
                                            moreImages = new ArrayList<MoreImages>();
                                            if (jslabs != null) {
                                                for (int l = 0; l < jslabs.length(); l++) {
                                                    JSONObject object1 = jslabs.getJSONObject(l);
                                                    MoreImages moreImage = new MoreImages();
                                                    moreImage.setLargeImageUrl(object1.optString("Large_Image_Url"));
                                                    moreImages.add(moreImage);
                                                }
                                            }
                                            product.setMoreImages(moreImages);
                                            jslabs = null;


                                            jslabs = jsonObject.optJSONArray("where_use");
                                            // where_use entries become CarModel items; missing
                                            // make, model or year become empty strings.
                                            ArrayList<CarModel> carModels = new ArrayList<>();
                                            if (jslabs != null) {
                                                for (int m = 0; m < jslabs.length(); m++) {
                                                    JSONObject object1 = jslabs.getJSONObject(m);
                                                    CarModel carModelItem = new CarModel();
                                                    carModelItem.setMake(object1.optString("make"));
                                                    carModelItem.setModel(object1.optString("model"));
                                                    carModelItem.setYear(object1.optString("year"));
                                                    carModels.add(carModelItem);
                                                }
                                            }
                                            product.setWhereUse(carModels);
                                            // The product row is added before the return and stock
                                            // rows are built. If building either of those then
                                            // throws NullPointerException, the product row stays
                                            // added while the others are skipped.
                                            products.add(product);
                                            // The return row repeats the product row's parsing.
                                            // Its quantity and stock fields come from the return
                                            // and stock lists rather than the cart.
                                            ReturnProduct returnProduct = new ReturnProduct();
                                            returnProduct.setProductNo(jsonObject.optString("no"));
                                            returnProduct.setDescription(jsonObject.getString("desc"));
                                            returnProduct.setMake(jsonObject.getString("make"));
                                            returnProduct.setModel(jsonObject.getString("model"));
                                            returnProduct.setYear(jsonObject.getString("year"));
                                            returnProduct.setOemNo(jsonObject.getString("oemno"));
                                            returnProduct.setBrandName(jsonObject.getString("brandname"));
                                            returnProduct.setSplitStoreNo(jsonObject.optString("split_store_no"));
                                            returnProduct.setVolume(jsonObject.optString("volume"));
                                            returnProduct.setUnit(jsonObject.optString("unit"));
                                            returnProduct.setPrice(jsonObject.optString("price"));
                                            returnProduct.setOffer(jsonObject.optString("offer"));
                                            returnProduct.setSchemeId(jsonObject.optString("scheme_id"));
                                            returnProduct.setSchemePrice(jsonObject.optString("scheme_price"));
                                            returnProduct.setSchemeName(jsonObject.optString("scheme_name"));
                                            returnProduct.setCustType(jsonObject.optString("cust_type"));
                                            returnProduct.setCustMargin(jsonObject.optString("cust_margin"));
                                            returnProduct.setImage(jsonObject.optString("img"));
                                            // Return quantity is restored from AppUtils.returnItems,
                                            // not from the cart.
                                            returnProduct.setQuantity(getReturnQuantity(jsonObject.optString("no")));
                                            returnProduct.setTechSpec(jsonObject.optString("tech_spec"));
                                            returnProduct.setProductPdf(jsonObject.optString("product_pdf"));
                                            returnProduct.setUnitRate(jsonObject.optString("unit_rate"));
                                            returnProduct.setOfferRate(jsonObject.optString("offer_rate"));
                                            returnProduct.setCaseSize(jsonObject.optString("case_size"));
                                            returnProduct.setGst(jsonObject.optString("gst"));
                                            Double returnMargin;
                                            String returnOfferPrice;
                                            try {
                                                // The same offer updates minPrice and maxPrice
                                                // again, leaving the range as the product row set
                                                // it.
                                                if (Integer.parseInt(returnProduct.getSchemeId()) == 0) {
                                                    returnMargin = 100 - Double.parseDouble(returnProduct.getOffer()) * 100 / Double.parseDouble(returnProduct.getPrice());
                                                } else {
                                                    returnMargin = 100 - Double.parseDouble(returnProduct.getSchemePrice()) * 100 / Double.parseDouble(returnProduct.getPrice());
                                                }
                                                returnOfferPrice = returnProduct.getOffer();
                                                Double minV = Double.valueOf(returnOfferPrice);
                                                if (minPrice == 0.0) {
                                                    minPrice = minV;
                                                }
                                                if (minPrice > minV) {
                                                    minPrice = minV;
                                                }
                                                if (maxPrice < minV) {
                                                    maxPrice = minV;
                                                }
                                            } catch (NumberFormatException ex) {
                                                returnMargin = 0.0;
                                            }
                                            returnProduct.setMargin(new DecimalFormat("#").format(returnMargin));
                                            returnProduct.setSelectedFlag(getSelectedFlag(returnProduct.getProductNo()));
                                            returnProduct.setOutOfStock(jsonObject.optString("out_of_stock"));
                                            returnProduct.setSlabsFlag(jsonObject.optString("slabs_flag"));
                                            JSONArray rslabs = null;

                                            rslabs = jsonObject.optJSONArray("slabs");
                                            slabs = new ArrayList<Slab>();
                                            if (rslabs != null) {
                                                for (int k = 0; k < rslabs.length(); k++) {
                                                    JSONObject object1 = rslabs.getJSONObject(k);
                                                    Slab slab = new Slab();
                                                    slab.setMinQty(object1.getString("Min_Qty"));
                                                    slab.setMaxQty(object1.optString("Max_Qty"));
                                                    slab.setSupplierPrice(object1.optString("Supplier_Price"));
                                                    slab.setSkOfferPrice(object1.optString("SK_Offer_Price"));
                                                    slab.setOfferFrom(object1.optString("Offer_From"));
                                                    slab.setOfferTo(object1.optString("Offer_To"));
                                                    slabs.add(slab);
                                                }
                                            }
                                            returnProduct.setSlabs(slabs);
                                            rslabs = null;


                                            rslabs = jsonObject.optJSONArray("more_images");
                                            moreImages = new ArrayList<MoreImages>();
                                            if (rslabs != null) {
                                                for (int l = 0; l < rslabs.length(); l++) {
                                                    JSONObject object1 = rslabs.getJSONObject(l);
                                                    MoreImages moreImage = new MoreImages();
                                                    moreImage.setLargeImageUrl(object1.optString("Large_Image_Url"));
                                                    moreImages.add(moreImage);
                                                }
                                            }
                                            returnProduct.setMoreImages(moreImages);
                                            rslabs = null;


                                            rslabs = jsonObject.optJSONArray("where_use");
                                            ArrayList<CarModel> returnCarModels = new ArrayList<>();
                                            if (rslabs != null) {
                                                for (int m = 0; m < rslabs.length(); m++) {
                                                    JSONObject object1 = rslabs.getJSONObject(m);
                                                    CarModel carModelItem = new CarModel();
                                                    carModelItem.setMake(object1.optString("make"));
                                                    carModelItem.setModel(object1.optString("model"));
                                                    carModelItem.setYear(object1.optString("year"));
                                                    returnCarModels.add(carModelItem);
                                                }
                                            }
                                            returnProduct.setWhereUse(returnCarModels);
                                            returnProducts.add(returnProduct);
                                            // The stock row repeats the parsing a third time, for
                                            // StockUpdateProductAdapter.
                                            StockUpdateProduct stockUpdateProduct = new StockUpdateProduct();
                                            stockUpdateProduct.setProductNo(jsonObject.optString("no"));
                                            // The stock flag, the selection and the quantity all
                                            // come from AppUtils.stockUpdateItems for the current store.
                                            stockUpdateProduct.setStockUpdateFlag(getStockUpdateFlag(jsonObject.optString("no")));
                                            stockUpdateProduct.setStockSelected(getStockSelected(jsonObject.optString("no")));
                                            stockUpdateProduct.setDescription(jsonObject.getString("desc"));
                                            stockUpdateProduct.setMake(jsonObject.getString("make"));
                                            stockUpdateProduct.setModel(jsonObject.getString("model"));
                                            stockUpdateProduct.setYear(jsonObject.getString("year"));
                                            stockUpdateProduct.setOemNo(jsonObject.getString("oemno"));
                                            stockUpdateProduct.setBrandName(jsonObject.getString("brandname"));
                                            stockUpdateProduct.setSplitStoreNo(jsonObject.optString("split_store_no"));
                                            stockUpdateProduct.setVolume(jsonObject.optString("volume"));
                                            stockUpdateProduct.setUnit(jsonObject.optString("unit"));
                                            stockUpdateProduct.setPrice(jsonObject.optString("price"));
                                            stockUpdateProduct.setOffer(jsonObject.optString("offer"));
                                            stockUpdateProduct.setSchemeId(jsonObject.optString("scheme_id"));
                                            stockUpdateProduct.setSchemePrice(jsonObject.optString("scheme_price"));
                                            stockUpdateProduct.setSchemeName(jsonObject.optString("scheme_name"));
                                            stockUpdateProduct.setCustType(jsonObject.optString("cust_type"));
                                            stockUpdateProduct.setCustMargin(jsonObject.optString("cust_margin"));
                                            stockUpdateProduct.setImage(jsonObject.optString("img"));
                                            // Stock quantity is restored from
                                            // AppUtils.stockUpdateItems for the current store.
                                            stockUpdateProduct.setQuantity(getStockQuantity(jsonObject.optString("no")));
                                            stockUpdateProduct.setTechSpec(jsonObject.optString("tech_spec"));
                                            stockUpdateProduct.setProductPdf(jsonObject.optString("product_pdf"));
                                            stockUpdateProduct.setUnitRate(jsonObject.optString("unit_rate"));
                                            stockUpdateProduct.setOfferRate(jsonObject.optString("offer_rate"));
                                            stockUpdateProduct.setCaseSize(jsonObject.optString("case_size"));
                                            stockUpdateProduct.setGst(jsonObject.optString("gst"));
                                            Double stockMargin;
                                            String stockOfferPrice;
                                            try {
                                                if (Integer.parseInt(stockUpdateProduct.getSchemeId()) == 0) {
                                                    stockMargin = 100 - Double.parseDouble(stockUpdateProduct.getOffer()) * 100 / Double.parseDouble(stockUpdateProduct.getPrice());
                                                } else {
                                                    stockMargin = 100 - Double.parseDouble(stockUpdateProduct.getSchemePrice()) * 100 / Double.parseDouble(stockUpdateProduct.getPrice());
                                                }
                                                stockOfferPrice = stockUpdateProduct.getOffer();
                                                Double minV = Double.valueOf(stockOfferPrice);
                                                if (minPrice == 0.0) {
                                                    minPrice = minV;
                                                }
                                                if (minPrice > minV) {
                                                    minPrice = minV;
                                                }
                                                if (maxPrice < minV) {
                                                    maxPrice = minV;
                                                }
                                            } catch (NumberFormatException ex) {
                                                stockMargin = 0.0;
                                            }
                                            stockUpdateProduct.setMargin(new DecimalFormat("#").format(stockMargin));
                                            stockUpdateProduct.setSelectedFlag(getSelectedFlag(stockUpdateProduct.getProductNo()));
                                            stockUpdateProduct.setOutOfStock(jsonObject.optString("out_of_stock"));
                                            stockUpdateProduct.setSlabsFlag(jsonObject.optString("slabs_flag"));
                                            JSONArray sslabs = null;

                                            sslabs = jsonObject.optJSONArray("slabs");
                                            slabs = new ArrayList<Slab>();
                                            if (sslabs != null) {
                                                for (int k = 0; k < sslabs.length(); k++) {
                                                    JSONObject object1 = sslabs.getJSONObject(k);
                                                    Slab slab = new Slab();
                                                    slab.setMinQty(object1.getString("Min_Qty"));
                                                    slab.setMaxQty(object1.optString("Max_Qty"));
                                                    slab.setSupplierPrice(object1.optString("Supplier_Price"));
                                                    slab.setSkOfferPrice(object1.optString("SK_Offer_Price"));
                                                    slab.setOfferFrom(object1.optString("Offer_From"));
                                                    slab.setOfferTo(object1.optString("Offer_To"));
                                                    slabs.add(slab);
                                                }
                                            }
                                            stockUpdateProduct.setSlabs(slabs);
                                            sslabs = null;

                                            sslabs = jsonObject.optJSONArray("more_images");
                                            moreImages = new ArrayList<MoreImages>();
                                            if (sslabs != null) {
                                                for (int l = 0; l < sslabs.length(); l++) {
                                                    JSONObject object1 = sslabs.getJSONObject(l);
                                                    MoreImages moreImage = new MoreImages();
                                                    moreImage.setLargeImageUrl(object1.optString("Large_Image_Url"));
                                                    moreImages.add(moreImage);
                                                }
                                            }
                                            stockUpdateProduct.setMoreImages(moreImages);
                                            sslabs = null;

                                            sslabs = jsonObject.optJSONArray("where_use");
                                            ArrayList<CarModel> stockCarModels = new ArrayList<>();
                                            if (sslabs != null) {
                                                for (int m = 0; m < sslabs.length(); m++) {
                                                    JSONObject object1 = sslabs.getJSONObject(m);
                                                    CarModel carModelItem = new CarModel();
                                                    carModelItem.setMake(object1.optString("make"));
                                                    carModelItem.setModel(object1.optString("model"));
                                                    carModelItem.setYear(object1.optString("year"));
                                                    stockCarModels.add(carModelItem);
                                                }
                                            }
                                            stockUpdateProduct.setWhereUse(stockCarModels);
                                            stockProducts.add(stockUpdateProduct);
                                        } catch (NullPointerException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } else {
                            // A status other than "true" stops paging and shows the no-product
                            // message. Rows from earlier pages remain in the lists.
                            resultsView.setVisibility(View.GONE);
                            canLoadMore = false;
                            removeFooter();
                            showErrorMessage("Sorry, No Product Found!!");
                            fab.setVisibility(View.GONE);
                            fabMenu.close(true);
                        }
                        // Runs after every parsed response, including one whose status was not
                        // "true". When earlier pages left rows, the list is shown again and the
                        // error layout hidden, so a failed later page keeps the loaded rows
                        // visible.
                        if (products.size() > 0) {
                            // The same list object, not a copy, so the reset handlers' assignment
                            // leaves products on this list.
                            allProducts = products;
                            errorLayout.setVisibility(View.GONE);
                            if (AppConstants.currentOrderType.equals("newOrder")) {
                                productAdapter.notifyDataSetChanged();
                            }
                            if (AppConstants.currentOrderType.equals("returnOrder")) {
                                returnAdapter.notifyDataSetChanged();
                            }
                            if (AppConstants.currentOrderType.equals("stockUpdate")) {
                                stockAdapter.notifyDataSetChanged();
                            }
                            // Scroll position saved in onPause is reapplied after each loaded
                            // page.
                            if (listState != null) {
                                productList.onRestoreInstanceState(listState);
                            }

                            productList.setVisibility(View.VISIBLE);
                            removeFooter();
                            fab.setVisibility(View.GONE);
                            resultsView.setVisibility(View.VISIBLE);
                        } else {
                            resultsView.setVisibility(View.GONE);
                            canLoadMore = false;
                            removeFooter();
                            showErrorMessage("Sorry,No Product Found!!");
                            fab.setVisibility(View.GONE);
                            fabMenu.close(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        errorLayout.setVisibility(View.GONE);
                        canLoadMore = false;
                        removeFooter();
                        fab.setVisibility(View.GONE);
                        resultsView.setVisibility(View.GONE);
                    }
                } else {
                    // A null response shows a dialog but changes neither paging nor the footer.
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", activity);
                }
                // The loading dialog from onViewCreated is dismissed on every successful callback,
                // whatever its content.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(String title, com.android.volley.VolleyError error) {
                // The failed page number is taken back and paging is re-armed, so further
                // scrolling asks for that page again.
                loadingDialog.dismiss();
                // The footer added by onScroll comes off before the page is rolled back.
                removeFooter();
                if (currentPage > 0) {
                    currentPage = currentPage - 1;
                }
                // Re-armed even for the first page, so a failed page-0 load can be retried by any
                // later scroll that reaches the trigger.
                canLoadMore = true;
                ((MainActivity) activity).handleVolleyError(error);
            }
        };
    }

    /**
     * Sends one request for currentPage, which callers set before calling. Each call gets its own
     * callback and ApiService, but every callback writes to the same fragment fields.
     */
    public void loadProducts() {
        initResponseListener();
        AppUtils.hideKeyboard(rootView, activity);
        errorLayout.setVisibility(View.GONE);
        apiRequest = new ApiService(apiCallback, activity);
        // The endpoint is the domain string resource followed by the path resource.
        String url = getString(R.string.domain_name) + getString(R.string.get_articles_for_cat_level);

        // Body fields: city code, category (the store id for ALL), store, zero-based page,
        // business id, brand and the customer id from LoginPrefs.
        JSONObject params = new JSONObject();
        try {
            params.put("City_Code", AppConstants.selectedCityCode);
            params.put("Merch_Cat", categoryId);
            params.put("Store_No", storeNo);
            params.put("Page", currentPage);
            params.put("Business_ID", AppConstants.businessIdValue);
            params.put("Brand_No", AppConstants.selectedBrandNo);
            params.put("Cust_No", userSession.getCustomerId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response reaches apiCallback's onSuccess or onError, which update the list and the
        // paging state.
        apiRequest.executeApi("POSTCALL", url, params);
    }

    /**
     * Shows msg in the error layout with the fadein animation. Any exception is printed and
     * dropped, so showing the message cannot interrupt the response handler that calls it.
     */
    public void showErrorMessage(String msg) {
        try {
            errorLayout.setVisibility(View.VISIBLE);
            errorMessage.setVisibility(View.VISIBLE);
            Animation fadeIn = AnimationUtils.loadAnimation(activity, R.anim.fadein);
            errorMessage.setFocusable(true);
            errorMessage.setAnimation(fadeIn);
            errorMessage.setText(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after every response and error. ListView.removeFooterView returns false when the
     * footer is not attached, so repeated calls leave the list as it is.
     */
    public void removeFooter() {
        try {
            // Only footerView is removed; other footers, if any, are untouched.
            productList.removeFooterView(footerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
