/*
 * Runs a debounced product search against the current store and lets the user enter quantities for
 * a new order, a return or a stock update, depending on AppConstants.currentOrderType. Typing in
 * the SearchView restarts scheduleSearch's countdown; when it finishes, the text is cleaned of
 * stop words and searchProducts posts the raw text, with city, store, login and customer fields,
 * through ApiService. The listener built by createResponseListener parses the returned articles
 * into the mode's model list, keeps those matching every cleaned query word, and refreshes the one
 * adapter onViewCreated built for that mode. Adapter callbacks copy each edited row into the
 * shared AppUtils list, replacing any entry for the same article and store, then recompute the
 * totals bar. onCreateView must run before the menu code, which reads the context field it sets,
 * and the host must be MainActivity, to which context is cast.
 */
package app.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.CarModel;
import com.evmerio.b2b.Model.CatalogProduct;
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
import com.android.volley.VolleyError;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search screen with three modes chosen by AppConstants.currentOrderType: "newOrder", "returnOrder" and
 * "stockUpdate". Each mode mirrors user edits into its shared list in AppUtils (cartItems,
 * addresses or stockUpdateItems), keyed by article number and store.
 */
public class SearchFragment extends Fragment implements View.OnClickListener {

    /**
     * Length in milliseconds of the quiet period that scheduleSearch waits after the last text
     * change before it searches. A change arriving sooner cancels the pending countdown and starts
     * a new one, so steady typing sends no request until the user pauses.
     */
    private int debounceDelayMs = 500;
    private View rootView;
    /**
     * The countdown scheduleSearch started most recently, or null before the first text change.
     * Keeping it in a field is what lets the next call cancel it.
     */
    private CountDownTimer debounceTimer;
    /**
     * Receives the search response. searchProducts calls createResponseListener first, so each
     * request gets a new listener instance, which is handed to a new ApiService.
     */
    ResponseListener responseListener = null;
    /**
     * Rows shown in new-order mode. onViewCreated replaces this list with a new one right before
     * passing it to newOrderAdapter; after that, searchProducts and the response handler clear and
     * refill this list object instead of assigning another.
     */
    ArrayList<Product> products;
    /**
     * Rows for the return and stock-update modes, passed to their adapters in onViewCreated; like
     * products, they are cleared when each search starts and refilled from the response.
     */
    ArrayList<ReturnProduct> returnProducts = new ArrayList<>();
    ArrayList<StockUpdateProduct> stockUpdateProducts = new ArrayList<>();
    /**
     * Set by onCreateOptionsMenu from the menu item's action view, and null before that. Because
     * it is static, scheduleSearch and search reach whatever view the last built menu holds, so
     * both need the menu to exist first.
     */
    public static SearchView searchView = null;
    /** The screen last created; MainActivity passes search intents to it. */
    public static SearchFragment instance;
    private ApiService requestSender;
    private LoadingDialog loadingDialog;

    View footerView;
    /**
     * progress_layout shows while a search runs and is hidden by the response handler,
     * error_layout carries the showError message, and the summary methods switch between
     * cart_layout and cart_overlay_layout by mode and list contents.
     */
    RelativeLayout progress_layout, error_layout, cart_layout, cart_overlay_layout;
    FrameLayout frame_checkout;
    TextView total_txt, error_text, min_shop_txt, count_txt;
    ImageView img_cart;

    /**
     * Checkout opens the cart, and the two review buttons open the return and stock review
     * screens. The summary methods make at most one review button visible, matching the mode.
     */
    Button btn_checkOut, reviewStock_btn, reviewReturn_btn;
    /**
     * At most one of these three is non-null, because onViewCreated builds only the adapter whose
     * mode matches AppConstants.currentOrderType. Code that can run in any mode checks for null
     * before touching an adapter, as scheduleSearch and the delete-key listener do.
     */
    ReturnProductAdapter returnOrderAdapter;
    MultiProductAdapter newOrderAdapter;
    StockUpdateProductAdapter stockUpdateAdapter;
    ListView post_listview;

    /**
     * Session store that searchProducts reads for the customer number and, for logins other than
     * self, the FSO number.
     */
    LoginPrefs userSession;

    /**
     * Search text after stop words are stripped and spaces collapsed, written by scheduleSearch
     * just before searchProducts runs. The response handler splits it on single spaces to filter
     * articles on the device; the request itself carries the raw text.
     */
    String query;
    /**
     * Where-use lists rebuilt for each parsed article. whereUseList is built first from required
     * make, model and year fields; then whereUseListAlt, built from optional fields, is set on the
     * product in its place.
     */
    ArrayList<CarModel> whereUseList;
    ArrayList<CarModel> whereUseListAlt;
    /**
     * Slabs parsed for the article being read. A new list is made for each article, so no two
     * products share one.
     */
    ArrayList<Slab> slabs;
    /**
     * Hosting activity, set in onCreateView. It is cast to MainActivity in onClick, onPause and
     * onError, so the fragment works only inside MainActivity.
     */
    Context context;

    /**
     * action_search is the menu's normal search entry and menu_search the expandable SearchView
     * item. onCreateOptionsMenu hides the first and shows the second, and collapsing the
     * SearchView swaps them back.
     */
    MenuItem action_search;
    MenuItem menu_search;

    /**
     * Starts with an empty products list so the field is non-null before onViewCreated replaces
     * it.
     */
    public SearchFragment() {
        products = new ArrayList<>();
    }

    /**
     * Debounces searches. Each call cancels the pending countdown and starts a new one of
     * debounceDelayMs, and only its onFinish acts, using the query captured by the call that
     * started it. For example, typing "oil" at 100 ms per letter starts three countdowns, cancels
     * the first two, and searches once for "oil" 500 ms after the last letter. Text of one
     * character or none empties the list instead of searching.
     */
    private void scheduleSearch(final String query) {
        // Cancelling stops the older countdown from finishing, so a query that has since been
        // edited never reaches searchProducts.
        if (debounceTimer != null) {
            debounceTimer.cancel();
        }
        // The 400 ms tick interval has no effect on the result, because onTick does nothing.
        debounceTimer = new CountDownTimer(debounceDelayMs, 400) {

            public void onTick(long millisUntilFinished) {
                // only the finish of the countdown triggers a search
            }

            public void onFinish() {
                // Queries of two or more characters search, while "a" or an empty field goes to
                // the else branch. The length is checked on the raw text, before stop words are
                // removed.
                if (query.length() > 1) {
                    // While the request is out, the spinner shows, any earlier error message is
                    // hidden, and the list is made INVISIBLE, which keeps its place in the layout.
                    progress_layout.setVisibility(View.VISIBLE);
                    error_layout.setVisibility(View.GONE);
                    post_listview.setVisibility(View.INVISIBLE);

                    try {
                        // Assigns the outer field, since inside this anonymous class the parameter
                        // named query hides it.
                        SearchFragment.this.query = query;

                        // strip stop words, then collapse the double spaces they leave behind
                        for (int i = 0; i < AppUtils.searchStopWords.size(); i++) {
                            // String.replace swaps every literal occurrence of the stop word,
                            // including one inside a longer word, for a single space, so removing
                            // a word can leave two or more spaces in a row.
                            SearchFragment.this.query = SearchFragment.this.query.replace(AppUtils.searchStopWords.get(i), " ");
                        }

                        // Each pass turns a run of n spaces into ceil(n/2) spaces, so five passes
                        // reduce any run of up to 32 spaces to one. For example, a run of 6
                        // becomes 3, then 2, then 1.
                        SearchFragment.this.query = SearchFragment.this.query.replace("  ", " ");
                        SearchFragment.this.query = SearchFragment.this.query.replace("  ", " ");
                        SearchFragment.this.query = SearchFragment.this.query.replace("  ", " ");
                        SearchFragment.this.query = SearchFragment.this.query.replace("  ", " ");
                        SearchFragment.this.query = SearchFragment.this.query.replace("  ", " ");
                        // Trimming drops the space left where a stop word stood at the start or
                        // end, so the split in the response handler does not begin with an empty
                        // word.
                        SearchFragment.this.query = SearchFragment.this.query.trim();
                        // The raw text, taken before stop words are removed, is what
                        // searchProducts sends as Product_Search. The cleaned
                        // SearchFragment.this.query is used only to filter the returned articles
                        // on the device. Keeping the raw text in AppConstants.productSearchQuery also lets
                        // onCreateOptionsMenu put it back when the menu is rebuilt.
                        AppConstants.productSearchQuery = searchView.getQuery().toString();
                        // The request is sent here and its answer arrives later in
                        // responseListener, so the spinner shown above stays visible while the
                        // answer is pending.
                        searchProducts();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // For short text no request is sent: the error message is hidden and whichever
                    // adapter exists for the mode is cleared, with the progress view left as it
                    // was.
                    error_layout.setVisibility(View.GONE);
                    if (newOrderAdapter != null)
                        newOrderAdapter.clear();
                    if (returnOrderAdapter != null)
                        returnOrderAdapter.clear();
                    if (stockUpdateAdapter != null)
                        stockUpdateAdapter.clear();
                }
            }
        };

        // Counting starts now, and nothing happens until debounceDelayMs passes without another
        // call.
        debounceTimer.start();
    }

    /**
     * Records this instance in the static field so MainActivity can forward search intents to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        if (getArguments() != null) {
            getArguments().getString("param1");
            getArguments().getString("param2");
        }
    }

    /**
     * Turns the toolbar into an open search field. It hides action_search, shows and expands
     * menu_search, styles the SearchView, restores and reruns the last raw query, and wires the
     * text, key, close and collapse listeners. It reads context, which onCreateView sets; the
     * setHasOptionsMenu call there is what makes this method run.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // findItem returns null when the menu lacks the id, so the activity's menu must contain
        // both action_search and menu_search.
        action_search = menu.findItem(R.id.action_search);
        action_search.setVisible(false);


        menu_search = menu.findItem(R.id.menu_search);
        menu_search.setVisible(true);
        // Expanding at once shows the text field without a tap on the icon.
        menu_search.expandActionView();

        // Stored in the static field that scheduleSearch and search read.
        searchView = (SearchView) menu_search.getActionView();

        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        // Linking the SearchView to the activity's searchable configuration lets a submitted query
        // also go out as a search intent, which is how the activity receives it.
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);

        searchEditText.setHintTextColor(ContextCompat.getColor(context, R.color.windowBackground));


        // Non-iconified, with focus requested, the field opens ready for typing instead of as a
        // collapsed icon.
        searchView.setIconifiedByDefault(false);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchView.requestFocusFromTouch();
        searchView.setQueryHint("Product Search...");
        // Puts the last raw query back into the field. The text listener is attached further down,
        // so this does not reach scheduleSearch; the explicit call below runs the search instead.
        searchView.setQuery(AppConstants.productSearchQuery, true);

        try {
            // An empty stored query means there is nothing to restore. Otherwise the earlier
            // results are fetched again and filtered with whatever cleaned query the query field
            // still holds. productSearchQuery must be non-null, since equals is called on it.
            if (!AppConstants.productSearchQuery.equals("")) {
                searchProducts();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppConstants.searchProductMethod = "searchProduct";

        // Same view as searchEditText, fetched again as an AutoCompleteTextView.
        AutoCompleteTextView searchTextView = searchView.findViewById(R.id.search_src_text);
        try {
            // API 29 added a public setter for the cursor drawable. Earlier versions have none, so
            // the private TextView field mCursorDrawableRes is set by reflection; if that field is
            // missing or inaccessible, the exception is only logged and the default cursor stays.
            if (Build.VERSION.SDK_INT >= 29) {
                searchTextView.setTextCursorDrawable(R.drawable.cursor);
            } else {
                Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                mCursorDrawableRes.setAccessible(true);
                mCursorDrawableRes.set(searchTextView, R.drawable.cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Backspace empties the new-order list at once, ahead of the debounced search. The
        // listener returns false, so the key is not consumed and the field still handles it. The
        // other modes' lists are not touched here.
        searchView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DEL:
                        if (newOrderAdapter != null)
                            newOrderAdapter.clear();
                        break;
                }
                return false;
            }
        });
        // Typing and submitting go through the same debounce, so pressing search restarts the 500
        // ms wait instead of searching at once. Returning false lets SearchView carry out its own
        // default handling as well.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                scheduleSearch(query);

                // Dropping focus after a submit takes the cursor out of the field.
                searchView.clearFocus();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                scheduleSearch(query);
                return false;
            }
        });

        // A tap on the search icon shows the spinner; the response handler hides it again.
        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                progress_layout.setVisibility(View.VISIBLE);

            }
        });

        // Closing the field collapses the action view, and returning false keeps SearchView's own
        // close behaviour too.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                searchView.onActionViewCollapsed();
                return false;
            }
        });
        // The expand is allowed, and the collapse restores the plain search item, runs the
        // activity's back action and unlocks the drawer that this screen locked.
        MenuItemCompat.setOnActionExpandListener(menu_search, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                menu_search.setVisible(false);
                action_search.setVisible(true);
                requireActivity().onBackPressed();
                MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                return true;  // Return true to collapse action view
            }

        });
    }

    /**
     * Inflates the layout, binds the views, and sets context before anything reads it, since
     * LoginPrefs below and the later menu and click code all use it. It ends with
     * updateNewOrderSummary, which draws the totals bar and picks the review button for the mode
     * even when the mode is not a new order.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(
                R.layout.fragment_search, container, false);
        progress_layout = rootView.findViewById(R.id.progrssbarload);
        // DialogManager gets the activity through the inline assignment that also fills the
        // context field.
        loadingDialog = DialogManager.getDialog(context = getActivity());

        // Without this call the fragment's onCreateOptionsMenu would not run, and no search field
        // would appear.
        setHasOptionsMenu(true);

        // Locked closed while this screen shows, so a swipe cannot open the drawer over the
        // search; onPause unlocks it and onResume locks it again.
        MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        total_txt = (TextView) rootView.findViewById(R.id.txttotal);
        post_listview = (ListView) rootView.findViewById(R.id.listpost);
        error_layout = (RelativeLayout) rootView.findViewById(R.id.errorlayout);


        error_text = (TextView) rootView.findViewById(R.id.txterrormsg);
        count_txt = (TextView) rootView.findViewById(R.id.txtcount);
        btn_checkOut = (Button) rootView.findViewById(R.id.btncheckout);
        // The fragment handles all these clicks itself; onClick tells them apart by comparing the
        // clicked view.
        btn_checkOut.setOnClickListener(SearchFragment.this);

        reviewStock_btn = (Button) rootView.findViewById(R.id.reviewStock_btn);
        reviewReturn_btn = (Button) rootView.findViewById(R.id.reviewReturn_btn);
        reviewReturn_btn.setOnClickListener(SearchFragment.this);
        reviewStock_btn.setOnClickListener(SearchFragment.this);
        userSession = new LoginPrefs(context);
        footerView = inflater.inflate(R.layout.listview_footer, null);

        cart_overlay_layout = (RelativeLayout) rootView.findViewById(R.id.cart_overlay_layout);
        cart_layout = (RelativeLayout) rootView.findViewById(R.id.cartlayout);
        min_shop_txt = (TextView) rootView.findViewById(R.id.txtmin_shop);
        // A TextView must be selected for marquee ellipsizing to scroll, so this lets the
        // minimum-shop text move if the layout sets marquee.
        min_shop_txt.setSelected(true);
        frame_checkout = (FrameLayout) rootView.findViewById(R.id.framecheckout);
        img_cart = (ImageView) rootView.findViewById(R.id.imgcart);

        // All three targets open the same cart screen.
        frame_checkout.setOnClickListener(SearchFragment.this);
        img_cart.setOnClickListener(SearchFragment.this);
        count_txt.setOnClickListener(SearchFragment.this);

        // Fills the totals bar from the cart before any search. On this first call count_txt has
        // not been laid out, so its height is 0 and the slide animation covers no distance.
        updateNewOrderSummary();
        return rootView;
    }

    /**
     * Resets the visible state and builds the single adapter for the current mode, with callbacks
     * that copy an edited row into its AppUtils list and refresh the totals. The adapter is
     * attached to the list at the end, once it has been built.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the default stock setting contains "1", the greeting text replaces the minimum-shop
        // message.
        if (AppConstants.defaultStock.contains("1")) {
            min_shop_txt.setText(AppConstants.greetingText);
        }

        // Nothing is loading and no error is shown until a search starts.
        progress_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);
        products = new ArrayList<>();
        // One adapter is built for the mode string in AppConstants.currentOrderType, and the other two
        // stay null. An unknown mode leaves all three null and sets no adapter on the list.
        if (AppConstants.currentOrderType.equals("newOrder")) {
            // Each quantity change rebuilds this article's cart entry for the current store from
            // the row's current state. The old entry is removed first and a new one is appended
            // only for a positive quantity, so setting 0 takes the article out of
            // AppUtils.cartItems and a changed article moves to the end of the list.
            newOrderAdapter = new MultiProductAdapter(getActivity(), products, new MultiProductAdapter.OnQuantityChangeListener() {
                @Override
                public void onQuantityChanged(Integer position, String string) {

                    // The row at the reported position supplies the quantity, prices and details
                    // for the cart entry.
                    Product ob = newOrderAdapter.getItem(position);

                    for (int i = 0; i < AppUtils.cartItems.size(); i++) {
                        ProductListing productListing = AppUtils.cartItems.get(i);

                        // Entries match on article number and store together, so the same article
                        // held for another store stays in the cart. storeIdParam must be non-null
                        // here, since equals is called on it.
                        if (ob.getArticleNo().equals(productListing.getArticleNo()) && (AppConstants.storeIdParam.equals(productListing.getStoreNo()))) {
                            AppUtils.cartItems.remove(i);
                        }
                    }

                    // Zero or negative quantities add nothing, which leaves the article out of the
                    // cart.
                    if (ob.getQuantity() > 0) {
                        ProductListing productListing = new ProductListing();

                        productListing.setArticleNo(ob.getArticleNo());
                        productListing.setArticleDesc(ob.getArticleDesc());
                        productListing.setDietaryCode(ob.getDietaryCode());
                        productListing.setMake(ob.getMake());
                        productListing.setModel(ob.getModel());
                        productListing.setYear(ob.getYear());
                        productListing.setOemNo(ob.getOemNo());
                        productListing.setBrandName(ob.getBrandName());
                        productListing.setSplitStoreNo(ob.getSplitStoreNo());
                        productListing.setMoreImages(ob.getMoreImages());
                        productListing.setWhereUse(ob.getWhereUse());
                        productListing.setImageUrl(ob.getImageUrl());
                        productListing.setUnit(ob.getUnit());
                        productListing.setVolume(ob.getVolume());
                        productListing.setUnitPrice(ob.getUnitPrice());

                        // When the slabs flag contains "Y", the first slab whose Min_Qty..Max_Qty
                        // range holds the quantity, ends included, sets the row's offer price.
                        // With slabs 1-9 at 50 and 10-49 at 45, a quantity of 12 picks 45; a
                        // quantity of 60 matches none and keeps the previous offer price. Both
                        // bounds must parse as integers.
                        if (ob.getSlabsFlag().contains("Y")) {
                            for (int i = 0; i < ob.getSlabs().size(); i++) {
                                Slab slabs = ob.getSlabs().get(i);

                                if (ob.getQuantity() >= Integer.parseInt(slabs.getMinQty()) && ob.getQuantity() <= Integer.parseInt(slabs.getMaxQty())) {

                                    ob.setOfferPrice(slabs.getSkOfferPrice());
                                    break;
                                }
                            }
                        }

                        // These copies come after the slab step, so the entry receives the offer
                        // price just chosen.
                        productListing.setSlabsFlag(ob.getSlabsFlag());
                        productListing.setSlabs(ob.getSlabs());
                        productListing.setOfferPrice(ob.getOfferPrice());
                        productListing.setSchemeId(ob.getSchemeId());
                        productListing.setSchemeName(ob.getSchemeName());
                        productListing.setSchemePrice(ob.getSchemePrice());
                        productListing.setQuantity(ob.getQuantity());
                        productListing.setUnitRate(ob.getUnitRate());
                        productListing.setOfferRate(ob.getOfferRate());
                        productListing.setTechSpec(ob.getTechSpec());
                        productListing.setProductPdf(ob.getProductPdf());
                        productListing.setCaseSize(ob.getCaseSize());
                        productListing.setGst(ob.getGst());

                        // Store number and name come from the current store, not from the row; the
                        // store number is half of the key that the removal loop and the find
                        // methods match on.
                        productListing.setStoreNo(AppConstants.storeIdParam);
                        productListing.setStoreName(AppConstants.storeNameParam);

                        productListing.setCustType(ob.getCustType());

                        productListing.setCustMargin(ob.getCustMargin());
                        productListing.setOutOfStock(ob.getOutOfStock());

                        // A scheme id of 0 prices the line at the offer price, and any other id at
                        // the scheme price. For example, quantity 3 at offer price "45.50" gives
                        // 136.5. The scheme id must parse as an integer and the chosen price as a
                        // double.
                        if (Integer.parseInt(productListing.getSchemeId()) == 0) {
                            productListing.setTotalAmount(Double.valueOf(productListing.getQuantity() * Double.parseDouble(productListing.getOfferPrice())));
                        } else {
                            productListing.setTotalAmount(Double.valueOf(productListing.getQuantity() * Double.parseDouble(productListing.getSchemePrice())));
                        }
                        // Order thresholds and delivery fee are taken from AppConstants as they
                        // stand when the row is edited.
                        productListing.setMinOrderAmount(AppConstants.minOrderAmount);
                        productListing.setMaxOrderAmount(AppConstants.minOrderAmountWithoutCharge);
                        productListing.setDeliveryFee(AppConstants.deliveryFee);
                        productListing.setTechSpec(ob.getTechSpec());
                        productListing.setProductPdf(ob.getProductPdf());
                        productListing.setUnitRate(ob.getUnitRate());
                        productListing.setOfferRate(ob.getOfferRate());
                        AppUtils.cartItems.add(productListing);
                    }
                    // notifyDataSetChanged redraws the row with any slab price set above, and the
                    // summary recomputes the cart total and line count.
                    newOrderAdapter.notifyDataSetChanged();
                    updateNewOrderSummary();
                }
            }, new MultiProductAdapter.OnCartChangeListener() {
                // Toggling the cart from a row runs the same rebuild as a quantity change. Its
                // store test uses Objects.equals, which also matches when both store numbers are
                // null.
                @Override
                public void onCartChanged(Integer position, String string) {
                    Product ob = newOrderAdapter.getItem(position);

                    for (int i = 0; i < AppUtils.cartItems.size(); i++) {
                        ProductListing productListing = AppUtils.cartItems.get(i);
                        if (ob.getArticleNo().equals(productListing.getArticleNo()) && Objects.equals(AppConstants.storeIdParam, productListing.getStoreNo())) {
                            AppUtils.cartItems.remove(i);
                        }
                    }

                    if (ob.getQuantity() > 0) {
                        ProductListing productListing = new ProductListing();

                        productListing.setArticleNo(ob.getArticleNo());
                        productListing.setArticleDesc(ob.getArticleDesc());
                        productListing.setDietaryCode(ob.getDietaryCode());
                        productListing.setMake(ob.getMake());
                        productListing.setModel(ob.getModel());
                        productListing.setYear(ob.getYear());
                        productListing.setOemNo(ob.getOemNo());
                        productListing.setBrandName(ob.getBrandName());
                        productListing.setSplitStoreNo(ob.getSplitStoreNo());
                        productListing.setMoreImages(ob.getMoreImages());
                        productListing.setWhereUse(ob.getWhereUse());
                        productListing.setImageUrl(ob.getImageUrl());
                        productListing.setUnit(ob.getUnit());
                        productListing.setVolume(ob.getVolume());
                        productListing.setUnitPrice(ob.getUnitPrice());

                        // Same slab choice as in the quantity listener: the first range that holds
                        // the quantity sets the row's offer price.
                        if (ob.getSlabsFlag().contains("Y")) {
                            for (int i = 0; i < ob.getSlabs().size(); i++) {
                                Slab slabs = ob.getSlabs().get(i);

                                if (ob.getQuantity() >= Integer.parseInt(slabs.getMinQty()) && ob.getQuantity() <= Integer.parseInt(slabs.getMaxQty())) {

                                    ob.setOfferPrice(slabs.getSkOfferPrice());
                                    break;
                                }
                            }
                        }

                        productListing.setSlabsFlag(ob.getSlabsFlag());
                        productListing.setSlabs(ob.getSlabs());
                        productListing.setOfferPrice(ob.getOfferPrice());
                        productListing.setSchemeId(ob.getSchemeId());
                        productListing.setSchemeName(ob.getSchemeName());
                        productListing.setSchemePrice(ob.getSchemePrice());
                        productListing.setQuantity(ob.getQuantity());
                        productListing.setUnitRate(ob.getUnitRate());
                        productListing.setOfferRate(ob.getOfferRate());
                        productListing.setTechSpec(ob.getTechSpec());
                        productListing.setProductPdf(ob.getProductPdf());
                        productListing.setCaseSize(ob.getCaseSize());
                        productListing.setGst(ob.getGst());

                        productListing.setStoreNo(AppConstants.storeIdParam);
                        productListing.setStoreName(AppConstants.storeNameParam);

                        productListing.setCustType(ob.getCustType());

                        productListing.setCustMargin(ob.getCustMargin());
                        productListing.setOutOfStock(ob.getOutOfStock());

                        // Same line total as the quantity listener: quantity times offer price for
                        // scheme id 0, otherwise times scheme price.
                        if (Integer.parseInt(productListing.getSchemeId()) == 0) {
                            productListing.setTotalAmount(Double.valueOf(productListing.getQuantity() * Double.parseDouble(productListing.getOfferPrice())));
                        } else {
                            productListing.setTotalAmount(Double.valueOf(productListing.getQuantity() * Double.parseDouble(productListing.getSchemePrice())));
                        }
                        productListing.setMinOrderAmount(AppConstants.minOrderAmount);
                        productListing.setMaxOrderAmount(AppConstants.minOrderAmountWithoutCharge);
                        productListing.setDeliveryFee(AppConstants.deliveryFee);
                        productListing.setTechSpec(ob.getTechSpec());
                        productListing.setProductPdf(ob.getProductPdf());
                        productListing.setUnitRate(ob.getUnitRate());
                        productListing.setOfferRate(ob.getOfferRate());
                        AppUtils.cartItems.add(productListing);
                    }
                    newOrderAdapter.notifyDataSetChanged();
                    updateNewOrderSummary();
                }
            });
        }
        // Return mode writes ProductDetails entries into AppUtils.returnItems. It also copies the
        // batch lists and the return-details flag that onClick checks before opening the review
        // screen.
        if (AppConstants.currentOrderType.equals("returnOrder")) {
            returnOrderAdapter = new ReturnProductAdapter(getActivity(), returnProducts, new ReturnProductAdapter.QuantityIncreaseListener() {
                @Override
                public void onQuantityChanged(Integer position, String string) {
                    // Mirrors the row into the return list AppUtils.returnItems, one entry per
                    // article and store. A quantity of 0 removes the entry.
                    ReturnProduct ob = returnOrderAdapter.getItem(position);

                    for (int i = 0; i < AppUtils.returnItems.size(); i++) {
                        ProductDetails customerDetails = AppUtils.returnItems.get(i);
                        // Matched on article and store; Objects.equals lets a null store number
                        // match a null storeIdParam.
                        if (ob.getArticleNo().equals(customerDetails.getArticleNo()) && Objects.equals(AppConstants.storeIdParam, customerDetails.getStoreNo())) {
                            AppUtils.returnItems.remove(i);
                        }
                    }

                    // Only positive return quantities are kept; 0 leaves the article out of the
                    // return list.
                    if (ob.getQuantity() > 0) {
                        ProductDetails productDetails = new ProductDetails();

                        productDetails.setArticleNo(ob.getArticleNo());
                        productDetails.setArticleDesc(ob.getArticleDesc());
                        productDetails.setDietaryCode(ob.getDietaryCode());
                        productDetails.setMake(ob.getMake());
                        productDetails.setModel(ob.getModel());
                        productDetails.setYear(ob.getYear());
                        productDetails.setOemNo(ob.getOemNo());
                        productDetails.setBrandName(ob.getBrandName());
                        productDetails.setSplitStoreNo(ob.getSplitStoreNo());
                        productDetails.setMoreImages(ob.getMoreImages());
                        productDetails.setWhereUse(ob.getWhereUse());
                        productDetails.setListed(ob.getListed());
                        productDetails.setImageUrl(ob.getImageUrl());
                        productDetails.setUnit(ob.getUnit());
                        productDetails.setVolume(ob.getVolume());
                        productDetails.setUnitPrice(ob.getUnitPrice());
                        productDetails.setSchemeId(ob.getSchemeId());
                        productDetails.setSchemeName(ob.getSchemeName());
                        productDetails.setSchemePrice(ob.getSchemePrice());
                        productDetails.setBatchRate_list(ob.getBatchRate_list());
                        productDetails.setBatchQTY_list(ob.getBatchQTY_list());
                        productDetails.setBatchNO_list(ob.getBatchNO_list());
                        productDetails.setBatchTotal_list(ob.getBatchTotal_list());
                        productDetails.setBatchDate_list(ob.getBatchDate_list());
                        // The return-details flag copied here is what the review button tests for
                        // each entry.
                        productDetails.setReturnDetailsAvailable(ob.getReturnDetailsAvailable());


                        // Slab pricing here clamps to the outer slabs. The first loop finds the
                        // slab with the smallest Min_Qty and the second the slab with the largest
                        // Max_Qty, each keeping the first slab on a tie. With slabs 5-9 at 50 and
                        // 10-20 at 45, quantity 3 gets 50, quantity 12 gets 45 and quantity 25
                        // gets 45. An empty slab list keeps the starting values 99999 and 0, so
                        // any quantity up to 99999 gets the price "0.0".
                        if (ob.getSlabsFlag().contains("Y")) {
                            String maxPrice = "0.0";
                            String minPrice = "0.0";
                            int maxQty = 0;
                            int minQty = 99999;

                            for (int i = 0; i < ob.getSlabs().size(); i++) {
                                Slab slabs = ob.getSlabs().get(i);

                                if (Integer.parseInt(slabs.getMinQty()) < minQty) {
                                    minQty = Integer.parseInt(slabs.getMinQty());
                                    minPrice = slabs.getSkOfferPrice();
                                }
                            }

                            for (int i = 0; i < ob.getSlabs().size(); i++) {
                                Slab slabs = ob.getSlabs().get(i);

                                if (Integer.parseInt(slabs.getMaxQty()) > maxQty) {
                                    maxQty = Integer.parseInt(slabs.getMaxQty());
                                    maxPrice = slabs.getSkOfferPrice();
                                }
                            }

                            // A quantity at or below the smallest minimum takes that slab's price,
                            // one below the largest maximum takes the first slab whose range holds
                            // it, and anything else takes the top slab's price. A quantity in a
                            // gap between slabs, such as 9 with slabs 1-5 and 10-20, keeps the
                            // previous offer price.
                            if (ob.getQuantity() <= minQty) {
                                ob.setOfferPrice(minPrice);
                            } else if (ob.getQuantity() < maxQty) {
                                for (int i = 0; i < ob.getSlabs().size(); i++) {
                                    Slab slabs = ob.getSlabs().get(i);

                                    if (ob.getQuantity() >= Integer.parseInt(slabs.getMinQty()) && ob.getQuantity() <= Integer.parseInt(slabs.getMaxQty())) {

                                        ob.setOfferPrice(slabs.getSkOfferPrice());
                                        break;
                                    }
                                }
                            } else {
                                ob.setOfferPrice(maxPrice);
                            }
                        } else {
                            // Without slabs, the row's offer price is used as given.
                            productDetails.setOfferPrice(ob.getOfferPrice());
                        }

                        // The entry takes ob's offer price after the slab step, so a clamped or
                        // matched slab price ends up here.
                        productDetails.setSlabsFlag(ob.getSlabsFlag());
                        productDetails.setSlabs(ob.getSlabs());
                        productDetails.setOfferPrice(ob.getOfferPrice());
                        productDetails.setQuantity(ob.getQuantity());
                        productDetails.setUnitRate(ob.getUnitRate());
                        productDetails.setOfferRate(ob.getOfferRate());
                        productDetails.setTechSpec(ob.getTechSpec());
                        productDetails.setProductPdf(ob.getProductPdf());
                        productDetails.setCaseSize(ob.getCaseSize());
                        productDetails.setGst(ob.getGst());
                        productDetails.setStoreNo(AppConstants.storeIdParam);
                        productDetails.setStoreName(AppConstants.storeNameParam);
                        productDetails.setCustType(ob.getCustType());
                        productDetails.setCustMargin(ob.getCustMargin());
                        productDetails.setOutOfStock(ob.getOutOfStock());
                        // Same rule as the cart: scheme id 0 multiplies the quantity by the offer
                        // price, otherwise by the scheme price; quantity 4 at scheme price "20"
                        // gives 80.0.
                        productDetails.setTotalAmount(Integer.parseInt(productDetails.getSchemeId()) == 0 ? Double.valueOf(productDetails.getQuantity() * Double.parseDouble(productDetails.getOfferPrice())) : Double.valueOf(productDetails.getQuantity() * Double.parseDouble(productDetails.getSchemePrice())));
                        productDetails.setMinOrderAmount(AppConstants.minOrderAmount);
                        productDetails.setMaxOrderAmount(AppConstants.minOrderAmountWithoutCharge);
                        productDetails.setDeliveryFee(AppConstants.deliveryFee);
                        productDetails.setTechSpec(ob.getTechSpec());
                        productDetails.setProductPdf(ob.getProductPdf());
                        productDetails.setUnitRate(ob.getUnitRate());
                        productDetails.setOfferRate(ob.getOfferRate());
                        // The rebuilt entry goes to the end, so an edited return moves to the end
                        // of AppUtils.returnItems.
                        AppUtils.returnItems.add(productDetails);
                    }

                    returnOrderAdapter.notifyDataSetChanged();
                    updateReturnSummary();
                }
            }, new ReturnProductAdapter.QuantityDecreaseListener() {
                // Decreasing a return quantity runs the same rebuild as increasing it, so a drop
                // to 0 removes the entry.
                @Override
                public void onQuantityChanged(Integer position, String string) {
                    ReturnProduct ob = returnOrderAdapter.getItem(position);

                    for (int i = 0; i < AppUtils.returnItems.size(); i++) {
                        ProductDetails customerDetails = AppUtils.returnItems.get(i);
                        if (ob.getArticleNo().equals(customerDetails.getArticleNo()) && Objects.equals(AppConstants.storeIdParam, customerDetails.getStoreNo())) {
                            AppUtils.returnItems.remove(i);
                        }
                    }

                    if (ob.getQuantity() > 0) {
                        ProductDetails productDetails = new ProductDetails();

                        productDetails.setArticleNo(ob.getArticleNo());
                        productDetails.setArticleDesc(ob.getArticleDesc());
                        productDetails.setDietaryCode(ob.getDietaryCode());
                        productDetails.setMake(ob.getMake());
                        productDetails.setModel(ob.getModel());
                        productDetails.setYear(ob.getYear());
                        productDetails.setOemNo(ob.getOemNo());
                        productDetails.setBrandName(ob.getBrandName());
                        productDetails.setSplitStoreNo(ob.getSplitStoreNo());
                        productDetails.setMoreImages(ob.getMoreImages());
                        productDetails.setWhereUse(ob.getWhereUse());
                        productDetails.setListed(ob.getListed());
                        productDetails.setImageUrl(ob.getImageUrl());
                        productDetails.setUnit(ob.getUnit());
                        productDetails.setVolume(ob.getVolume());
                        productDetails.setUnitPrice(ob.getUnitPrice());
                        productDetails.setSchemeId(ob.getSchemeId());
                        productDetails.setSchemeName(ob.getSchemeName());
                        productDetails.setSchemePrice(ob.getSchemePrice());
                        productDetails.setBatchRate_list(ob.getBatchRate_list());
                        productDetails.setBatchQTY_list(ob.getBatchQTY_list());
                        productDetails.setBatchNO_list(ob.getBatchNO_list());
                        productDetails.setBatchTotal_list(ob.getBatchTotal_list());
                        productDetails.setBatchDate_list(ob.getBatchDate_list());
                        productDetails.setReturnDetailsAvailable(ob.getReturnDetailsAvailable());


                        // Same clamped slab pricing as for an increase: at or below the smallest
                        // minimum, the first matching range, or the top slab.
                        if (ob.getSlabsFlag().contains("Y")) {
                            String maxPrice = "0.0";
                            String minPrice = "0.0";
                            int maxQty = 0;
                            int minQty = 99999;

                            for (int i = 0; i < ob.getSlabs().size(); i++) {
                                Slab slabs = ob.getSlabs().get(i);

                                if (Integer.parseInt(slabs.getMinQty()) < minQty) {
                                    minQty = Integer.parseInt(slabs.getMinQty());
                                    minPrice = slabs.getSkOfferPrice();
                                }
                            }

                            for (int i = 0; i < ob.getSlabs().size(); i++) {
                                Slab slabs = ob.getSlabs().get(i);

                                if (Integer.parseInt(slabs.getMaxQty()) > maxQty) {
                                    maxQty = Integer.parseInt(slabs.getMaxQty());
                                    maxPrice = slabs.getSkOfferPrice();
                                }
                            }

                            if (ob.getQuantity() <= minQty) {
                                ob.setOfferPrice(minPrice);
                            } else if (ob.getQuantity() < maxQty) {
                                for (int i = 0; i < ob.getSlabs().size(); i++) {
                                    Slab slabs = ob.getSlabs().get(i);

                                    if (ob.getQuantity() >= Integer.parseInt(slabs.getMinQty()) && ob.getQuantity() <= Integer.parseInt(slabs.getMaxQty())) {

                                        ob.setOfferPrice(slabs.getSkOfferPrice());
                                        break;
                                    }
                                }
                            } else {
                                ob.setOfferPrice(maxPrice);
                            }
                        } else {
                            productDetails.setOfferPrice(ob.getOfferPrice());
                        }

                        productDetails.setSlabsFlag(ob.getSlabsFlag());
                        productDetails.setSlabs(ob.getSlabs());
                        productDetails.setOfferPrice(ob.getOfferPrice());
                        productDetails.setQuantity(ob.getQuantity());
                        productDetails.setUnitRate(ob.getUnitRate());
                        productDetails.setOfferRate(ob.getOfferRate());
                        productDetails.setTechSpec(ob.getTechSpec());
                        productDetails.setProductPdf(ob.getProductPdf());
                        productDetails.setCaseSize(ob.getCaseSize());
                        productDetails.setGst(ob.getGst());
                        productDetails.setStoreNo(AppConstants.storeIdParam);
                        productDetails.setStoreName(AppConstants.storeNameParam);
                        productDetails.setCustType(ob.getCustType());
                        productDetails.setCustMargin(ob.getCustMargin());
                        productDetails.setOutOfStock(ob.getOutOfStock());
                        // Same line total rule: scheme id 0 uses the offer price, any other id the
                        // scheme price.
                        productDetails.setTotalAmount(Integer.parseInt(productDetails.getSchemeId()) == 0 ? Double.valueOf(productDetails.getQuantity() * Double.parseDouble(productDetails.getOfferPrice())) : Double.valueOf(productDetails.getQuantity() * Double.parseDouble(productDetails.getSchemePrice())));
                        productDetails.setMinOrderAmount(AppConstants.minOrderAmount);
                        productDetails.setMaxOrderAmount(AppConstants.minOrderAmountWithoutCharge);
                        productDetails.setDeliveryFee(AppConstants.deliveryFee);

                        AppUtils.returnItems.add(productDetails);
                    }

                    returnOrderAdapter.notifyDataSetChanged();
                    updateReturnSummary();
                }
            });
        }
        // Stock-update mode writes CatalogProduct entries into AppUtils.stockUpdateItems and keeps
        // the update flag and status alongside the quantity.
        if (AppConstants.currentOrderType.equals("stockUpdate")) {
            stockUpdateAdapter = new StockUpdateProductAdapter(getActivity(), stockUpdateProducts, new StockUpdateProductAdapter.OnStockChangeListener() {
                @Override
                public void onStockChanged(Integer position, String string) {
                    // Mirrors the row into AppUtils.stockUpdateItems, one entry per article and store.
                    StockUpdateProduct ob = stockUpdateAdapter.getItem(position);

                    for (int i = 0; i < AppUtils.stockUpdateItems.size(); i++) {
                        CatalogProduct productListing = AppUtils.stockUpdateItems.get(i);

                        // Matched on article and store; storeIdParam must be non-null here, since
                        // equals is called on it.
                        if (ob.getArticleNo().equals(productListing.getArticleNo()) && (AppConstants.storeIdParam.equals(productListing.getStoreNo()))) {
                            AppUtils.stockUpdateItems.remove(i);
                        }
                    }

                    // Unlike the cart and return lists, a quantity of 0 is still recorded here.
                    // The entry stays as long as the item's stock update flag is set, and clearing
                    // that flag is what removes the article from AppUtils.stockUpdateItems.
                    if (ob.getQuantity() >= 0 && ob.getStockUpdateFlag()) {
                        CatalogProduct productListing = new CatalogProduct();

                        productListing.setArticleNo(ob.getArticleNo());
                        productListing.setStockUpdateFlag(ob.getStockUpdateFlag());
                        productListing.setStockUpdateStatus(ob.getStockUpdateStatus());
                        productListing.setArticleDesc(ob.getArticleDesc());
                        productListing.setMake(ob.getMake());
                        productListing.setModel(ob.getModel());
                        productListing.setYear(ob.getYear());
                        productListing.setOemNo(ob.getOemNo());
                        productListing.setBrandName(ob.getBrandName());
                        productListing.setSplitStoreNo(ob.getSplitStoreNo());
                        productListing.setMoreImages(ob.getMoreImages());
                        productListing.setWhereUse(ob.getWhereUse());
                        productListing.setListed(ob.getListed());
                        productListing.setImageUrl(ob.getImageUrl());
                        productListing.setUnit(ob.getUnit());
                        productListing.setVolume(ob.getVolume());
                        productListing.setUnitPrice(ob.getUnitPrice());
                        productListing.setSchemeId(ob.getSchemeId());
                        productListing.setSchemeName(ob.getSchemeName());
                        productListing.setSchemePrice(ob.getSchemePrice());
                        productListing.setCustType(ob.getCustType());
                        productListing.setCustMargin(ob.getCustMargin());
                        productListing.setOutOfStock(ob.getOutOfStock());


                        // Slab prices use the same clamping to the outer slabs as in return mode.
                        if (ob.getSlabsFlag().contains("Y")) {
                            String maxPrice = "0.0";
                            String minPrice = "0.0";
                            int maxQty = 0;
                            int minQty = 99999;

                            for (int i = 0; i < ob.getSlabs().size(); i++) {
                                Slab slabs = ob.getSlabs().get(i);

                                if (Integer.parseInt(slabs.getMinQty()) < minQty) {
                                    minQty = Integer.parseInt(slabs.getMinQty());
                                    minPrice = slabs.getSkOfferPrice();
                                }
                            }

                            for (int i = 0; i < ob.getSlabs().size(); i++) {
                                Slab slabs = ob.getSlabs().get(i);

                                if (Integer.parseInt(slabs.getMaxQty()) > maxQty) {
                                    maxQty = Integer.parseInt(slabs.getMaxQty());
                                    maxPrice = slabs.getSkOfferPrice();
                                }
                            }

                            if (ob.getQuantity() <= minQty) {
                                ob.setOfferPrice(minPrice);
                            } else if (ob.getQuantity() < maxQty) {
                                for (int i = 0; i < ob.getSlabs().size(); i++) {
                                    Slab slabs = ob.getSlabs().get(i);

                                    if (ob.getQuantity() >= Integer.parseInt(slabs.getMinQty()) && ob.getQuantity() <= Integer.parseInt(slabs.getMaxQty())) {

                                        ob.setOfferPrice(slabs.getSkOfferPrice());
                                        break;
                                    }
                                }
                            } else {
                                ob.setOfferPrice(maxPrice);
                            }
                        } else {
                            productListing.setOfferPrice(ob.getOfferPrice());
                        }

                        productListing.setSlabsFlag(ob.getSlabsFlag());
                        productListing.setSlabs(ob.getSlabs());
                        productListing.setOfferPrice(ob.getOfferPrice());
                        // The quantity may be 0 here, and a quantity of 0 gives a line total of
                        // 0.0.
                        productListing.setQuantity(ob.getQuantity());
                        productListing.setUnitRate(ob.getUnitRate());
                        productListing.setOfferRate(ob.getOfferRate());
                        productListing.setTechSpec(ob.getTechSpec());
                        productListing.setProductPdf(ob.getProductPdf());
                        productListing.setCaseSize(ob.getCaseSize());
                        productListing.setGst(ob.getGst());
                        productListing.setStoreNo(AppConstants.storeIdParam);
                        productListing.setStoreName(AppConstants.storeNameParam);
                        // Scheme id 0 multiplies by the offer price, any other id by the scheme
                        // price; quantity 2 at offer price "10" gives 20.0.
                        productListing.setTotalAmount(Integer.parseInt(productListing.getSchemeId()) == 0 ? Double.valueOf(productListing.getQuantity() * Double.parseDouble(productListing.getOfferPrice())) : Double.valueOf(productListing.getQuantity() * Double.parseDouble(productListing.getSchemePrice())));
                        productListing.setMinOrderAmount(AppConstants.minOrderAmount);
                        productListing.setMaxOrderAmount(AppConstants.minOrderAmountWithoutCharge);
                        productListing.setDeliveryFee(AppConstants.deliveryFee);
                        productListing.setTechSpec(ob.getTechSpec());
                        productListing.setProductPdf(ob.getProductPdf());
                        productListing.setUnitRate(ob.getUnitRate());
                        productListing.setOfferRate(ob.getOfferRate());
                        AppUtils.stockUpdateItems.add(productListing);
                    }

                    stockUpdateAdapter.notifyDataSetChanged();
                    updateStockUpdateSummary();
                }
            }, new StockUpdateProductAdapter.OnCountChangeListener() {
                // A count change runs the same rebuild as a stock change, including the rule that
                // the flag, not the quantity, decides whether the entry stays.
                @Override
                public void onCountChanged(Integer position, String string) {

                    StockUpdateProduct ob = stockUpdateAdapter.getItem(position);

                    for (int i = 0; i < AppUtils.stockUpdateItems.size(); i++) {
                        CatalogProduct productListing = AppUtils.stockUpdateItems.get(i);

                        if (ob.getArticleNo().equals(productListing.getArticleNo()) && (AppConstants.storeIdParam.equals(productListing.getStoreNo()))) {
                            AppUtils.stockUpdateItems.remove(i);
                        }
                    }

                    if (ob.getQuantity() >= 0 && ob.getStockUpdateFlag()) {
                        CatalogProduct productListing = new CatalogProduct();

                        productListing.setArticleNo(ob.getArticleNo());
                        productListing.setStockUpdateFlag(ob.getStockUpdateFlag());
                        productListing.setStockUpdateStatus(ob.getStockUpdateStatus());
                        productListing.setArticleDesc(ob.getArticleDesc());
                        productListing.setMake(ob.getMake());
                        productListing.setModel(ob.getModel());
                        productListing.setYear(ob.getYear());
                        productListing.setOemNo(ob.getOemNo());
                        productListing.setBrandName(ob.getBrandName());
                        productListing.setSplitStoreNo(ob.getSplitStoreNo());
                        productListing.setMoreImages(ob.getMoreImages());
                        productListing.setWhereUse(ob.getWhereUse());
                        productListing.setListed(ob.getListed());
                        productListing.setImageUrl(ob.getImageUrl());
                        productListing.setUnit(ob.getUnit());
                        productListing.setVolume(ob.getVolume());
                        productListing.setUnitPrice(ob.getUnitPrice());
                        productListing.setSchemeId(ob.getSchemeId());
                        productListing.setSchemeName(ob.getSchemeName());
                        productListing.setSchemePrice(ob.getSchemePrice());
                        productListing.setCustType(ob.getCustType());
                        productListing.setCustMargin(ob.getCustMargin());
                        productListing.setOutOfStock(ob.getOutOfStock());


                        // Same clamped slab pricing as in the stock-change listener.
                        if (ob.getSlabsFlag().contains("Y")) {
                            String maxPrice = "0.0";
                            String minPrice = "0.0";
                            int maxQty = 0;
                            int minQty = 99999;

                            for (int i = 0; i < ob.getSlabs().size(); i++) {
                                Slab slabs = ob.getSlabs().get(i);

                                if (Integer.parseInt(slabs.getMinQty()) < minQty) {
                                    minQty = Integer.parseInt(slabs.getMinQty());
                                    minPrice = slabs.getSkOfferPrice();
                                }
                            }

                            for (int i = 0; i < ob.getSlabs().size(); i++) {
                                Slab slabs = ob.getSlabs().get(i);

                                if (Integer.parseInt(slabs.getMaxQty()) > maxQty) {
                                    maxQty = Integer.parseInt(slabs.getMaxQty());
                                    maxPrice = slabs.getSkOfferPrice();
                                }
                            }

                            if (ob.getQuantity() <= minQty) {
                                ob.setOfferPrice(minPrice);
                            } else if (ob.getQuantity() < maxQty) {
                                for (int i = 0; i < ob.getSlabs().size(); i++) {
                                    Slab slabs = ob.getSlabs().get(i);

                                    if (ob.getQuantity() >= Integer.parseInt(slabs.getMinQty()) && ob.getQuantity() <= Integer.parseInt(slabs.getMaxQty())) {

                                        ob.setOfferPrice(slabs.getSkOfferPrice());
                                        break;
                                    }
                                }
                            } else {
                                ob.setOfferPrice(maxPrice);
                            }
                        } else {
                            productListing.setOfferPrice(ob.getOfferPrice());
                        }

                        productListing.setSlabsFlag(ob.getSlabsFlag());
                        productListing.setSlabs(ob.getSlabs());
                        productListing.setOfferPrice(ob.getOfferPrice());
                        productListing.setQuantity(ob.getQuantity());
                        productListing.setUnitRate(ob.getUnitRate());
                        productListing.setOfferRate(ob.getOfferRate());
                        productListing.setTechSpec(ob.getTechSpec());
                        productListing.setProductPdf(ob.getProductPdf());
                        productListing.setCaseSize(ob.getCaseSize());
                        productListing.setGst(ob.getGst());
                        productListing.setStoreNo(AppConstants.storeIdParam);
                        productListing.setStoreName(AppConstants.storeNameParam);
                        // Same line total rule as the stock-change listener.
                        productListing.setTotalAmount(Integer.parseInt(productListing.getSchemeId()) == 0 ? Double.valueOf(productListing.getQuantity() * Double.parseDouble(productListing.getOfferPrice())) : Double.valueOf(productListing.getQuantity() * Double.parseDouble(productListing.getSchemePrice())));
                        productListing.setMinOrderAmount(AppConstants.minOrderAmount);
                        productListing.setMaxOrderAmount(AppConstants.minOrderAmountWithoutCharge);
                        productListing.setDeliveryFee(AppConstants.deliveryFee);
                        AppUtils.stockUpdateItems.add(productListing);
                    }

                    stockUpdateAdapter.notifyDataSetChanged();
                    updateStockUpdateSummary();
                }
            });
        }
        // Attaching after all three mode checks gives the list the adapter built above for the
        // same mode string.
        if (AppConstants.currentOrderType.equals("newOrder")) {
            post_listview.setAdapter(newOrderAdapter);
            newOrderAdapter.notifyDataSetChanged();
        }
        if (AppConstants.currentOrderType.equals("returnOrder")) {
            post_listview.setAdapter(returnOrderAdapter);
            returnOrderAdapter.notifyDataSetChanged();
        }
        if (AppConstants.currentOrderType.equals("stockUpdate")) {
            post_listview.setAdapter(stockUpdateAdapter);
            stockUpdateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * No menu item is handled here; every selection goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches on the clicked view. Cart views open MyCartFragment. The review buttons open
     * their review screens only when the list has entries, and for returns only when every entry
     * has return details.
     */
    @Override
    public void onClick(View view) {
        if (view == frame_checkout || view == img_cart || view == count_txt) {
            // MyCartFragment opens with type "Checkout", slides in from the right, and goes on the
            // back stack, so the back action returns to this search.
            Bundle bundle = new Bundle();
            bundle.putString("type", "Checkout");

            Fragment fragment = new MyCartFragment();
            FragmentTransaction fragmentTransaction = requireActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
            fragment.setArguments(bundle);
            fragmentTransaction.replace(R.id.frame, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

        if (view == reviewReturn_btn) {
            // Checks the entries in order and stops at the first one without return details,
            // naming it by description, volume and unit, such as "Oil 500ml." for description
            // "Oil", volume "500" and unit "ml". The review screen opens only when the last index
            // is reached without a failure. The check covers entries of every store, not just the
            // current one.
            if (AppUtils.returnItems.size() > 0) {
                for (int i = 0; i < AppUtils.returnItems.size(); i++) {
                    ProductDetails productDetails = AppUtils.returnItems.get(i);
                    if (!productDetails.getReturnDetailsAvailable()) {
                        AppUtils.showOkDialog("Error", "Return details not available for " + productDetails.getArticleDesc() + " " + productDetails.getVolume() + productDetails.getUnit() + ".", context);
                        break;
                    } else if (i == AppUtils.returnItems.size() - 1) {
                        ((MainActivity) context).showFragment(new ReviewReturnFragment());
                        break;
                    }
                }
            } else {
                AppUtils.showOkDialog("Error", "Nothing to review.", context);
            }
        }

        if (view == reviewStock_btn) {
            // Any stock-update entry, from any store, is enough to open the stock review.
            if (AppUtils.stockUpdateItems.size() > 0) {
                ((MainActivity) context).showFragment(new ReviewReturnFragment2());
            } else {
                AppUtils.showOkDialog("Error", "Nothing to review.", context);
            }
        }
    }

    /**
     * Returns the flag of the first AppUtils.stockUpdateItems entry for this article in the current
     * store, or false. Every entry's store number must be non-null, because equals is called on
     * it.
     */
    public Boolean findStockUpdateFlag(String articleNo) {
        Boolean result = false;
        for (int i = 0; i < AppUtils.stockUpdateItems.size(); i++) {
            if (AppUtils.stockUpdateItems.get(i).getArticleNo().equals(articleNo) && AppUtils.stockUpdateItems.get(i).getStoreNo().equals(AppConstants.storeIdParam)) {
                result = AppUtils.stockUpdateItems.get(i).getStockUpdateFlag();
                break;
            }
        }
        return result;
    }

    /**
     * Returns "1" if AppUtils.selectedItems has an entry for this article in the current store,
     * else "0"; the response handler stores it on each row as its listed value.
     */
    public String checkProductListed(String articleNo) {
        String count = "0";
        for (int i = 0; i < AppUtils.selectedItems.size(); i++) {
            if (AppUtils.selectedItems.get(i).getArticleNo().equals(articleNo) && AppUtils.selectedItems.get(i).getStoreNo().equals(AppConstants.storeIdParam)) {
                count = "1";
                break;
            }
        }
        return count;
    }

    /**
     * Returns the update status of the first stock entry for this article in the current store, or
     * false when there is none. Together with findStockUpdateFlag it restores a row's state after
     * a new search.
     */
    public Boolean findStockUpdateStatus(String articleNo) {
        Boolean result = false;
        for (int i = 0; i < AppUtils.stockUpdateItems.size(); i++) {
            if (AppUtils.stockUpdateItems.get(i).getArticleNo().equals(articleNo) && AppUtils.stockUpdateItems.get(i).getStoreNo().equals(AppConstants.storeIdParam)) {
                result = AppUtils.stockUpdateItems.get(i).getStockUpdateStatus();
                break;
            }
        }
        return result;
    }

    /**
     * Quantity already entered for this article's return in the current store, or 0 when there is
     * none. The response handler uses it so a repeated search shows what the user entered before.
     */
    public Integer findReturnQuantity(String articleNo) {
        Integer count = 0;
        for (int i = 0; i < AppUtils.returnItems.size(); i++) {
            if (AppUtils.returnItems.get(i).getArticleNo().equals(articleNo) && AppUtils.returnItems.get(i).getStoreNo().equals(AppConstants.storeIdParam)) {
                count = AppUtils.returnItems.get(i).getQuantity();
                break;
            }
        }
        return count;
    }

    /**
     * Quantity recorded for this article's stock update in the current store, or 0 when there is
     * no entry.
     */
    public Integer findStockUpdateQuantity(String articleNo) {
        Integer count = 0;
        for (int i = 0; i < AppUtils.stockUpdateItems.size(); i++) {
            if (AppUtils.stockUpdateItems.get(i).getArticleNo().equals(articleNo) && AppUtils.stockUpdateItems.get(i).getStoreNo().equals(AppConstants.storeIdParam)) {
                count = AppUtils.stockUpdateItems.get(i).getQuantity();
                break;
            }
        }
        return count;
    }

    /**
     * Cart quantity for this article in the current store, or 0; it seeds each new-order row from
     * the cart.
     */
    public Integer findOrderQuantity(String articleNo) {
        Integer count = 0;
        for (int i = 0; i < AppUtils.cartItems.size(); i++) {
            if (AppUtils.cartItems.get(i).getArticleNo().equals(articleNo) && AppUtils.cartItems.get(i).getStoreNo().equals(AppConstants.storeIdParam)) {
                count = AppUtils.cartItems.get(i).getQuantity();
                break;
            }
        }
        return count;
    }

    /**
     * Totals the cart entries for the current store, shows the amount and the number of lines, and
     * decides which bottom bar and review button show. Entries for other stores count toward
     * neither figure.
     */
    public void updateNewOrderSummary() {
        Double totalAmount = 0.0;
        int lineCount = 0;

        // The running total is rounded to two places after each addition. US symbols are needed
        // because parseDouble reads only a dot as the decimal point; in a locale with a decimal
        // comma, the default format would give "12,34", which parseDouble rejects. For example,
        // 10.004 plus 2.333 is formatted "12.34" and read back as 12.34.
        DecimalFormat df_rate = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        for (int i = 0; i < AppUtils.cartItems.size(); i++) {
            if (AppUtils.cartItems.get(i).getStoreNo().equals(AppConstants.storeIdParam)) {
                totalAmount = Double.parseDouble(df_rate.format(totalAmount + AppUtils.cartItems.get(i).getTotalAmount()));
                lineCount = lineCount + 1;
            }
        }

        // The displayed amount uses the device locale, so it may show a decimal comma. With
        // "#.00", a total below 1 shows without a leading zero, such as ".50", and 0 shows as
        // ".00".
        df_rate = new DecimalFormat("#.00");
        total_txt.setText(getActivity().getString(R.string.Rs) + df_rate.format(totalAmount));

        // The count is the number of entries, not the sum of quantities: two articles at
        // quantities 3 and 5 show "2".
        count_txt.setText(String.valueOf(lineCount));

        // Slides the count down from one view height above into place over 500 ms, and
        // setFillAfter keeps it at the end position.
        TranslateAnimation slide = new TranslateAnimation(0, 0,
                -count_txt.getHeight(), 0);
        slide.setDuration(500);
        slide.setFillAfter(true);
        count_txt.startAnimation(slide);
        count_txt.setVisibility(View.VISIBLE);

        // The cart bar shows only in new-order mode with at least one cart entry, counted over all
        // stores. In every other case the overlay shows, with the review button that matches the
        // mode, or with none for an unknown mode.
        if (AppUtils.cartItems.size() > 0 && AppConstants.currentOrderType.equals("newOrder")) {
            cart_overlay_layout.setVisibility(View.GONE);
            cart_layout.setVisibility(View.VISIBLE);
            reviewReturn_btn.setVisibility(View.GONE);
            reviewStock_btn.setVisibility(View.GONE);
        } else {
            cart_overlay_layout.setVisibility(View.VISIBLE);
            cart_layout.setVisibility(View.GONE);

            if (AppConstants.currentOrderType.equals("returnOrder")) {
                reviewReturn_btn.setVisibility(View.VISIBLE);
                reviewStock_btn.setVisibility(View.GONE);
            } else if (AppConstants.currentOrderType.equals("stockUpdate")) {
                reviewReturn_btn.setVisibility(View.GONE);
                reviewStock_btn.setVisibility(View.VISIBLE);
            } else {
                reviewReturn_btn.setVisibility(View.GONE);
                reviewStock_btn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same rounding and display rules as updateNewOrderSummary, applied to the return list in
     * AppUtils.returnItems.
     */
    public void updateReturnSummary() {
        Double totalAmount = 0.0;
        int lineCount = 0;

        DecimalFormat df_rate = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        for (int i = 0; i < AppUtils.returnItems.size(); i++) {
            if (AppUtils.returnItems.get(i).getStoreNo().equals(AppConstants.storeIdParam)) {
                totalAmount = Double.parseDouble(df_rate.format(totalAmount + AppUtils.returnItems.get(i).getTotalAmount()));
                lineCount = lineCount + 1;
            }
        }

        df_rate = new DecimalFormat("#.00");
        total_txt.setText(getActivity().getString(R.string.Rs) + df_rate.format(totalAmount));

        count_txt.setText(String.valueOf(lineCount));

        TranslateAnimation slide = new TranslateAnimation(0, 0,
                -count_txt.getHeight(), 0);
        slide.setDuration(500);
        slide.setFillAfter(true);
        count_txt.startAnimation(slide);
        count_txt.setVisibility(View.VISIBLE);

        // In return mode this test is false, so the overlay and the review-return button show
        // whether or not there are entries.
        if (AppUtils.returnItems.size() > 0 && AppConstants.currentOrderType.equals("newOrder")) {
            cart_overlay_layout.setVisibility(View.GONE);
            cart_layout.setVisibility(View.VISIBLE);
            reviewReturn_btn.setVisibility(View.GONE);
            reviewStock_btn.setVisibility(View.GONE);
        } else {
            cart_overlay_layout.setVisibility(View.VISIBLE);
            cart_layout.setVisibility(View.GONE);

            if (AppConstants.currentOrderType.equals("returnOrder")) {
                reviewReturn_btn.setVisibility(View.VISIBLE);
                reviewStock_btn.setVisibility(View.GONE);
            } else if (AppConstants.currentOrderType.equals("stockUpdate")) {
                reviewReturn_btn.setVisibility(View.GONE);
                reviewStock_btn.setVisibility(View.VISIBLE);
            } else {
                reviewReturn_btn.setVisibility(View.GONE);
                reviewStock_btn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same rounding and display rules as updateNewOrderSummary, applied to the stock list in
     * AppUtils.stockUpdateItems.
     */
    public void updateStockUpdateSummary() {
        Double totalAmount = 0.0;
        int lineCount = 0;

        DecimalFormat df_rate = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        for (int i = 0; i < AppUtils.stockUpdateItems.size(); i++) {
            if (AppUtils.stockUpdateItems.get(i).getStoreNo().equals(AppConstants.storeIdParam)) {
                totalAmount = Double.parseDouble(df_rate.format(totalAmount + AppUtils.stockUpdateItems.get(i).getTotalAmount()));
                lineCount = lineCount + 1;
            }
        }

        df_rate = new DecimalFormat("#.00");
        total_txt.setText(getActivity().getString(R.string.Rs) + df_rate.format(totalAmount));

        count_txt.setText(String.valueOf(lineCount));

        TranslateAnimation slide = new TranslateAnimation(0, 0,
                -count_txt.getHeight(), 0);
        slide.setDuration(500);
        slide.setFillAfter(true);
        count_txt.startAnimation(slide);
        count_txt.setVisibility(View.VISIBLE);

        // In stock-update mode this test is false, so the overlay and the stock review button
        // show.
        if (AppUtils.stockUpdateItems.size() > 0 && AppConstants.currentOrderType.equals("newOrder")) {
            cart_overlay_layout.setVisibility(View.GONE);
            cart_layout.setVisibility(View.VISIBLE);
            reviewReturn_btn.setVisibility(View.GONE);
            reviewStock_btn.setVisibility(View.GONE);
        } else {
            cart_overlay_layout.setVisibility(View.VISIBLE);
            cart_layout.setVisibility(View.GONE);

            if (AppConstants.currentOrderType.equals("returnOrder")) {
                reviewReturn_btn.setVisibility(View.VISIBLE);
                reviewStock_btn.setVisibility(View.GONE);
            } else if (AppConstants.currentOrderType.equals("stockUpdate")) {
                reviewReturn_btn.setVisibility(View.GONE);
                reviewStock_btn.setVisibility(View.VISIBLE);
            } else {
                reviewReturn_btn.setVisibility(View.GONE);
                reviewStock_btn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Leaving the screen hides the keyboard, has MainActivity save favourites and the cart, and
     * unlocks the drawer that onCreateView and onResume lock.
     */
    @Override
    public void onPause() {
        super.onPause();

        AppUtils.hideKeyboard(rootView, context);
        ((MainActivity) context).saveFavourites();

        ((MainActivity) context).saveCart();

        MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locks the drawer again when the screen returns, undoing the unlock in onPause.
        MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Builds the handler for one search response. onSuccess rebuilds the three row lists from
     * data.articles, filters them by the cleaned query, and updates the views for the current
     * mode; onError hands the Volley error to MainActivity.
     */
    void createResponseListener() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String TAG, JSONObject response) {
                if (response != null) {
                    try {
                        // status must be present and is compared as the string "true". A missing
                        // status, or any required field missing below, throws JSONException, which
                        // is logged and ends the handler before the view updates.
                        if (response.getString("status").equals("true")) {
                            products.clear();
                            returnProducts.clear();
                            stockUpdateProducts.clear();
                            // An empty articles array only hides the spinner; the view step after
                            // the parse then finds no rows and shows "No product Found!!".
                            if (response.optJSONObject("data").optJSONArray("articles").length() > 0) {

                                // All three model objects are created for each article, but only
                                // the one for the current mode is filled and possibly added.
                                for (int i = 0; i < response.optJSONObject("data").optJSONArray("articles").length(); i++) {
                                    JSONObject article = response.optJSONObject("data").optJSONArray("articles").getJSONObject(i);
                                    Product item = new Product();
                                    ReturnProduct returnProduct = new ReturnProduct();
                                    StockUpdateProduct stockUpdateProduct = new StockUpdateProduct();

                                    // a product is kept only if every query word matches it or one of its where-use entries
                                    boolean whereUseFilter = false;

                                    // New-order rows are filled in two steps: the basic fields
                                    // here, and the quantity, prices, slabs, where-use lists and
                                    // query filter in the second new-order block after the mode
                                    // branches.
                                    if (AppConstants.currentOrderType.equals("newOrder")) {
                                        item.setArticleNo(article.optString("Article_No"));
                                        item.setArticleDesc(article.optString("Article_Desc"));
                                        item.setDietaryCode(article.optString("dietary_code"));
                                        item.setMake(article.optString("make"));
                                        item.setModel(article.optString("model"));
                                        item.setYear(article.optString("year"));
                                        item.setOemNo(article.optString("oemno"));
                                        // brandname is read with getString, so an article without
                                        // it throws JSONException and stops the whole parse; the
                                        // other fields use optString and default to an empty
                                        // string.
                                        item.setBrandName(article.getString("brandname"));
                                        item.setSplitStoreNo(article.optString("split_store_no"));
                                        item.setVolume(article.optString("Valume"));

                                        item.setUnit(article.optString("Unit"));
                                        item.setUnitPrice(article.optString("Unit_Price"));
                                        item.setOfferPrice(article.optString("Offer_Price"));

                                        item.setSchemeId(article.optString("scheme_id"));
                                        item.setSchemeName(article.optString("scheme_name"));
                                        item.setSchemePrice(article.optString("scheme_price"));
                                        item.setCustType(article.optString("cust_type"));
                                        item.setCustMargin(article.optString("cust_margin"));
                                        item.setImageUrl(article.optString("Image_Url"));
                                    } else if (AppConstants.currentOrderType.equals("returnOrder")) {
                                        returnProduct.setArticleNo(article.optString("Article_No"));
                                        returnProduct.setArticleDesc(article.optString("Article_Desc"));
                                        returnProduct.setDietaryCode(article.optString("dietary_code"));
                                        returnProduct.setMake(article.optString("make"));
                                        returnProduct.setModel(article.optString("model"));
                                        returnProduct.setYear(article.optString("year"));
                                        returnProduct.setOemNo(article.optString("oemno"));
                                        returnProduct.setBrandName(article.getString("brandname"));
                                        returnProduct.setSplitStoreNo(article.optString("split_store_no"));
                                        returnProduct.setVolume(article.optString("Valume"));

                                        returnProduct.setUnit(article.optString("Unit"));
                                        returnProduct.setUnitPrice(article.optString("Unit_Price"));
                                        returnProduct.setOfferPrice(article.optString("Offer_Price"));

                                        returnProduct.setSchemeId(article.optString("scheme_id"));
                                        returnProduct.setSchemeName(article.optString("scheme_name"));
                                        returnProduct.setSchemePrice(article.optString("scheme_price"));
                                        returnProduct.setCustType(article.optString("cust_type"));
                                        returnProduct.setCustMargin(article.optString("cust_margin"));
                                        returnProduct.setImageUrl(article.optString("Image_Url"));
                                        // Seeded from AppUtils.returnItems, so a repeated search
                                        // shows the quantities already entered.
                                        returnProduct.setQuantity(findReturnQuantity(article.optString("Article_No")));

                                        returnProduct.setTechSpec(article.optString("tech_spec"));
                                        returnProduct.setProductPdf(article.optString("product_pdf"));
                                        returnProduct.setUnitRate(article.optString("unit_rate"));
                                        returnProduct.setOfferRate(article.optString("offer_rate"));
                                        returnProduct.setCaseSize(article.optString("case_size"));
                                        returnProduct.setGst(article.optString("gst"));

                                        // The discount is the percent off the unit price, 100 -
                                        // price * 100 / unit price, using the offer price when the
                                        // scheme id is 0 and the scheme price otherwise. Unit
                                        // price 200 and offer price 150 give 25. A price that does
                                        // not parse leaves the discount at 0.
                                        double amount = 0;
                                        int schemeId = Integer.parseInt(returnProduct.getSchemeId());
                                        if (schemeId == 0) {
                                            try {
                                                amount = 100 - (Double.parseDouble(returnProduct.getOfferPrice()) * 100 / Double.parseDouble(returnProduct.getUnitPrice()));
                                            } catch (NumberFormatException e) {
                                            }
                                        } else {
                                            try {
                                                amount = 100 - (Double.parseDouble(returnProduct.getSchemePrice()) * 100 / Double.parseDouble(returnProduct.getUnitPrice()));
                                            } catch (NumberFormatException e) {
                                            }
                                        }

                                        // DecimalFormat "#" rounds to a whole number with
                                        // half-even rounding, so 12.5 shows as "12" and 13.5 as
                                        // "14".
                                        returnProduct.setDiscount(new DecimalFormat("#").format(amount));
                                        returnProduct.setListed(checkProductListed(returnProduct.getArticleNo()));
                                        returnProduct.setOutOfStock(article.optString("out_of_stock"));
                                        returnProduct.setSlabsFlag(article.optString("slabs_flag"));

                                        // Min_Qty is required in each slab and read with
                                        // getString; the other slab fields default to an empty
                                        // string, although the pricing code later parses Max_Qty
                                        // as an integer.
                                        JSONArray slabsArray = article.optJSONArray("slabs");

                                        slabs = new ArrayList<>();

                                        for (int j = 0; j < slabsArray.length(); j++) {
                                            JSONObject slabObject = slabsArray.getJSONObject(j);
                                            Slab listItem = new Slab();
                                            listItem.setMinQty(slabObject.getString("Min_Qty"));
                                            listItem.setMaxQty(slabObject.optString("Max_Qty"));
                                            listItem.setSupplierPrice(slabObject.optString("Supplier_Price"));
                                            listItem.setSkOfferPrice(slabObject.optString("SK_Offer_Price"));
                                            listItem.setOfferFrom(slabObject.optString("Offer_From"));
                                            listItem.setOfferTo(slabObject.optString("Offer_To"));

                                            slabs.add(listItem);
                                        }

                                        returnProduct.setSlabs(slabs);
                                        // The first where-use list requires make, model and year
                                        // in every entry; the second, built with optString,
                                        // replaces it on the product.
                                        whereUseList = new ArrayList<>();

                                        JSONArray array = article.optJSONArray("where_use");

                                        for (int j = 0; j < array.length(); j++) {
                                            JSONObject object = array.getJSONObject(j);
                                            CarModel carModel = new CarModel();
                                            carModel.setMake(object.getString("make"));
                                            carModel.setModel(object.getString("model"));
                                            carModel.setYear(object.getString("year"));

                                            whereUseList.add(carModel);
                                        }

                                        returnProduct.setWhereUse(whereUseList);

                                        // Only the large image URL of each extra image is kept.
                                        JSONArray product_image_array = article.optJSONArray("more_images");

                                        ArrayList<MoreImages> moreimagesList = new ArrayList<>();

                                        for (int j = 0; j < product_image_array.length(); j++) {
                                            JSONObject object = product_image_array.getJSONObject(j);
                                            MoreImages moreImages = new MoreImages();
                                            moreImages.setLargeImageUrl(object.optString("Large_Image_Url"));

                                            moreimagesList.add(moreImages);
                                        }

                                        returnProduct.setMoreImages(moreimagesList);

                                        // where_use is required here, through getJSONArray.
                                        JSONArray whereUseArray = article.getJSONArray("where_use");
                                        whereUseListAlt = new ArrayList<>();

                                        for (int j = 0; j < whereUseArray.length(); j++) {
                                            JSONObject object = whereUseArray.getJSONObject(j);
                                            CarModel carModel = new CarModel();
                                            carModel.setMake(object.optString("make"));
                                            carModel.setModel(object.optString("model"));
                                            carModel.setYear(object.optString("year"));

                                            whereUseListAlt.add(carModel);
                                        }

                                        returnProduct.setWhereUse(whereUseListAlt);

                                        // Each word of the cleaned query must match for the
                                        // product to stay. A word matches if it occurs in the
                                        // description, OEM number or brand, as written or
                                        // lowercased, or else in any where-use make, model or
                                        // year. With "bosch swift", brand "Bosch" matches "bosch"
                                        // through its lowercase form and model "Swift" matches
                                        // "swift", so the product is kept. Only the fields are
                                        // lowercased, so a word with capitals matches exact-case
                                        // text only. A cleaned query of "" gives one empty word,
                                        // which every string contains, so all products are kept.
                                        String[] query_list = SearchFragment.this.query.split(" ");

                                        for (String query : query_list) {
                                            if (returnProduct.getArticleDesc().contains(query) || returnProduct.getArticleDesc().toLowerCase().contains(query) || returnProduct.getOemNo().contains(query) || returnProduct.getOemNo().toLowerCase().contains(query) || returnProduct.getBrandName().contains(query) || returnProduct.getBrandName().toLowerCase().contains(query)) {
                                                whereUseFilter = true;
                                            } else {
                                                whereUseFilter = false;
                                                for (int j = 0; j < array.length(); j++) {
                                                    JSONObject object = array.getJSONObject(j);
                                                    if (object.getString("model").contains(query) || object.getString("model").toLowerCase().contains(query) || object.getString("make").contains(query) || object.getString("make").toLowerCase().contains(query) || object.getString("year").contains(query) || object.getString("year").toLowerCase().contains(query)) {
                                                        whereUseFilter = true;
                                                    }
                                                }
                                            }
                                            // The first word that matches nothing stops the loop
                                            // with whereUseFilter false, and the product is
                                            // dropped.
                                            if (whereUseFilter == false) {
                                                break;
                                            }
                                        }

                                        if (whereUseFilter) {
                                            returnProducts.add(returnProduct);
                                        }
                                    } else {
                                        // Stock-update rows are filled in a single pass here and
                                        // filtered the same way as return rows.
                                        stockUpdateProduct.setArticleNo(article.optString("Article_No"));
                                        // Flag and status are taken from an existing
                                        // AppUtils.stockUpdateItems entry for this article and store, or
                                        // false when there is none.
                                        stockUpdateProduct.setStockUpdateFlag(findStockUpdateFlag(article.optString("Article_No")));
                                        stockUpdateProduct.setStockUpdateStatus(findStockUpdateStatus(article.optString("Article_No")));
                                        stockUpdateProduct.setArticleDesc(article.optString("Article_Desc"));
                                        stockUpdateProduct.setMake(article.optString("make"));
                                        stockUpdateProduct.setModel(article.optString("model"));
                                        stockUpdateProduct.setYear(article.optString("year"));
                                        stockUpdateProduct.setOemNo(article.optString("oemno"));
                                        stockUpdateProduct.setBrandName(article.getString("brandname"));
                                        stockUpdateProduct.setSplitStoreNo(article.optString("split_store_no"));
                                        stockUpdateProduct.setVolume(article.optString("Valume"));

                                        stockUpdateProduct.setUnit(article.optString("Unit"));
                                        stockUpdateProduct.setUnitPrice(article.optString("Unit_Price"));
                                        stockUpdateProduct.setOfferPrice(article.optString("Offer_Price"));

                                        stockUpdateProduct.setSchemeId(article.optString("scheme_id"));
                                        stockUpdateProduct.setSchemeName(article.optString("scheme_name"));
                                        stockUpdateProduct.setSchemePrice(article.optString("scheme_price"));
                                        stockUpdateProduct.setCustType(article.optString("cust_type"));
                                        stockUpdateProduct.setCustMargin(article.optString("cust_margin"));
                                        stockUpdateProduct.setImageUrl(article.optString("Image_Url"));
                                        // Seeded from AppUtils.stockUpdateItems, so a repeated
                                        // search keeps the counts already entered.
                                        stockUpdateProduct.setQuantity(findStockUpdateQuantity(article.optString("Article_No")));

                                        stockUpdateProduct.setTechSpec(article.optString("tech_spec"));
                                        stockUpdateProduct.setProductPdf(article.optString("product_pdf"));
                                        stockUpdateProduct.setUnitRate(article.optString("unit_rate"));
                                        stockUpdateProduct.setOfferRate(article.optString("offer_rate"));
                                        stockUpdateProduct.setCaseSize(article.optString("case_size"));
                                        stockUpdateProduct.setGst(article.optString("gst"));
                                        // Same discount rule as for returns; Double.valueOf gives
                                        // the same number that parseDouble would.
                                        double amount = 0;
                                        if (Integer.parseInt(stockUpdateProduct.getSchemeId()) == 0) {
                                            try {
                                                amount = 100 - (Double.valueOf(stockUpdateProduct.getOfferPrice()) * 100 / Double.valueOf(stockUpdateProduct.getUnitPrice()));
                                            } catch (NumberFormatException e) {
                                            }
                                        } else {
                                            try {
                                                amount = 100 - (Double.valueOf(stockUpdateProduct.getSchemePrice()) * 100 / Double.valueOf(stockUpdateProduct.getUnitPrice()));
                                            } catch (NumberFormatException e) {
                                            }
                                        }

                                        stockUpdateProduct.setDiscount(new DecimalFormat("#").format(amount));
                                        stockUpdateProduct.setListed(checkProductListed(stockUpdateProduct.getArticleNo()));
                                        stockUpdateProduct.setOutOfStock(article.optString("out_of_stock"));
                                        stockUpdateProduct.setSlabsFlag(article.optString("slabs_flag"));


                                        JSONArray slabsArray = article.optJSONArray("slabs");

                                        slabs = new ArrayList<>();

                                        for (int j = 0; j < slabsArray.length(); j++) {
                                            JSONObject slabObject = slabsArray.getJSONObject(j);
                                            Slab listItem = new Slab();
                                            listItem.setMinQty(slabObject.getString("Min_Qty"));
                                            listItem.setMaxQty(slabObject.optString("Max_Qty"));
                                            listItem.setSupplierPrice(slabObject.optString("Supplier_Price"));
                                            listItem.setSkOfferPrice(slabObject.optString("SK_Offer_Price"));
                                            listItem.setOfferFrom(slabObject.optString("Offer_From"));
                                            listItem.setOfferTo(slabObject.optString("Offer_To"));

                                            slabs.add(listItem);
                                        }

                                        stockUpdateProduct.setSlabs(slabs);
                                        whereUseList = new ArrayList<>();

                                        JSONArray array = article.optJSONArray("where_use");

                                        for (int j = 0; j < array.length(); j++) {
                                            JSONObject object = array.getJSONObject(j);
                                            CarModel stockUpdateModel = new CarModel();
                                            stockUpdateModel.setMake(object.getString("make"));
                                            stockUpdateModel.setModel(object.getString("model"));
                                            stockUpdateModel.setYear(object.getString("year"));

                                            whereUseList.add(stockUpdateModel);
                                        }

                                        stockUpdateProduct.setWhereUse(whereUseList);

                                        JSONArray product_image_array = article.optJSONArray("more_images");

                                        ArrayList<MoreImages> moreimagesList = new ArrayList<>();

                                        for (int j = 0; j < product_image_array.length(); j++) {
                                            JSONObject object = product_image_array.getJSONObject(j);
                                            MoreImages moreImages = new MoreImages();
                                            moreImages.setLargeImageUrl(object.optString("Large_Image_Url"));

                                            moreimagesList.add(moreImages);
                                        }

                                        stockUpdateProduct.setMoreImages(moreimagesList);

                                        JSONArray whereUseArray = article.getJSONArray("where_use");
                                        whereUseListAlt = new ArrayList<>();

                                        for (int j = 0; j < whereUseArray.length(); j++) {
                                            JSONObject object = whereUseArray.getJSONObject(j);
                                            CarModel stockUpdateModel = new CarModel();
                                            stockUpdateModel.setMake(object.optString("make"));
                                            stockUpdateModel.setModel(object.optString("model"));
                                            stockUpdateModel.setYear(object.optString("year"));

                                            whereUseListAlt.add(stockUpdateModel);
                                        }

                                        stockUpdateProduct.setWhereUse(whereUseListAlt);

                                        // Same word-by-word filter as for returns: every cleaned
                                        // word must occur in the description, OEM number, brand or
                                        // a where-use entry.
                                        String[] query_list = SearchFragment.this.query.split(" ");

                                        for (String query : query_list) {
                                            if (stockUpdateProduct.getArticleDesc().contains(query) || stockUpdateProduct.getArticleDesc().toLowerCase().contains(query) || stockUpdateProduct.getOemNo().contains(query) || stockUpdateProduct.getOemNo().toLowerCase().contains(query) || stockUpdateProduct.getBrandName().contains(query) || stockUpdateProduct.getBrandName().toLowerCase().contains(query)) {
                                                whereUseFilter = true;
                                            } else {
                                                whereUseFilter = false;
                                                for (int j = 0; j < array.length(); j++) {
                                                    JSONObject object = array.getJSONObject(j);
                                                    if (object.getString("model").contains(query) || object.getString("model").toLowerCase().contains(query) || object.getString("make").contains(query) || object.getString("make").toLowerCase().contains(query) || object.getString("year").contains(query) || object.getString("year").toLowerCase().contains(query)) {
                                                        whereUseFilter = true;
                                                    }
                                                }
                                            }
                                            if (whereUseFilter == false) {
                                                break;
                                            }
                                        }

                                        if (whereUseFilter) {
                                            stockUpdateProducts.add(stockUpdateProduct);
                                        }
                                    }

                                    // Second step for new-order rows: the cart quantity, remaining
                                    // fields, discount, slabs, where-use lists and the filter.
                                    if (AppConstants.currentOrderType.equals("newOrder")) {
                                        // Seeded from the cart, so a row shows the quantity
                                        // already ordered for this store.
                                        item.setQuantity(findOrderQuantity(article.optString("Article_No")));
                                        item.setTechSpec(article.optString("tech_spec"));
                                        item.setProductPdf(article.optString("product_pdf"));
                                        item.setUnitRate(article.optString("unit_rate"));
                                        item.setOfferRate(article.optString("offer_rate"));
                                        item.setCaseSize(article.optString("case_size"));
                                        item.setGst(article.optString("gst"));

                                        // Same discount rule as for returns: percent off the unit
                                        // price, using the offer or scheme price by scheme id,
                                        // with 0 when a price does not parse.
                                        double amount = 0;
                                        int schemeId = Integer.parseInt(item.getSchemeId());
                                        if (schemeId == 0) {
                                            try {
                                                amount = 100 - (Double.parseDouble(item.getOfferPrice()) * 100 / Double.parseDouble(item.getUnitPrice()));
                                            } catch (NumberFormatException e) {
                                            }
                                        } else {
                                            try {
                                                amount = 100 - (Double.parseDouble(item.getSchemePrice()) * 100 / Double.parseDouble(item.getUnitPrice()));
                                            } catch (NumberFormatException e) {
                                            }
                                        }

                                        item.setDiscount(new DecimalFormat("#").format(amount));
                                        item.setListed(checkProductListed(item.getArticleNo()));
                                        item.setOutOfStock(article.optString("out_of_stock"));
                                        item.setSlabsFlag(article.optString("slabs_flag"));


                                        JSONArray slabsArray = article.optJSONArray("slabs");

                                        slabs = new ArrayList<>();

                                        for (int j = 0; j < slabsArray.length(); j++) {
                                            JSONObject slabObject = slabsArray.getJSONObject(j);
                                            Slab listItem = new Slab();
                                            listItem.setMinQty(slabObject.getString("Min_Qty"));
                                            listItem.setMaxQty(slabObject.optString("Max_Qty"));
                                            listItem.setSupplierPrice(slabObject.optString("Supplier_Price"));
                                            listItem.setSkOfferPrice(slabObject.optString("SK_Offer_Price"));
                                            listItem.setOfferFrom(slabObject.optString("Offer_From"));
                                            listItem.setOfferTo(slabObject.optString("Offer_To"));

                                            slabs.add(listItem);
                                        }

                                        item.setSlabs(slabs);
                                        whereUseList = new ArrayList<>();

                                        JSONArray array = article.optJSONArray("where_use");

                                        for (int j = 0; j < array.length(); j++) {
                                            JSONObject object = array.getJSONObject(j);
                                            CarModel carModel = new CarModel();
                                            carModel.setMake(object.getString("make"));
                                            carModel.setModel(object.getString("model"));
                                            carModel.setYear(object.getString("year"));

                                            whereUseList.add(carModel);
                                        }

                                        item.setWhereUse(whereUseList);

                                        JSONArray product_image_array = article.optJSONArray("more_images");

                                        ArrayList<MoreImages> moreimagesList = new ArrayList<>();

                                        for (int j = 0; j < product_image_array.length(); j++) {
                                            JSONObject object = product_image_array.getJSONObject(j);
                                            MoreImages moreImages = new MoreImages();
                                            moreImages.setLargeImageUrl(object.optString("Large_Image_Url"));

                                            moreimagesList.add(moreImages);
                                        }

                                        item.setMoreImages(moreimagesList);

                                        JSONArray whereUseArray = article.getJSONArray("where_use");
                                        whereUseListAlt = new ArrayList<>();

                                        for (int j = 0; j < whereUseArray.length(); j++) {
                                            JSONObject object = whereUseArray.getJSONObject(j);
                                            CarModel carModel = new CarModel();
                                            carModel.setMake(object.optString("make"));
                                            carModel.setModel(object.optString("model"));
                                            carModel.setYear(object.optString("year"));

                                            whereUseListAlt.add(carModel);
                                        }

                                        item.setWhereUse(whereUseListAlt);

                                        // Same filter as for returns, deciding whether this row is
                                        // added to products.
                                        String[] query_list = SearchFragment.this.query.split(" ");

                                        for (String query : query_list) {
                                            if (item.getArticleDesc().contains(query) || item.getArticleDesc().toLowerCase().contains(query) || item.getOemNo().contains(query) || item.getOemNo().toLowerCase().contains(query) || item.getBrandName().contains(query) || item.getBrandName().toLowerCase().contains(query)) {
                                                whereUseFilter = true;
                                            } else {
                                                whereUseFilter = false;
                                                for (int j = 0; j < array.length(); j++) {
                                                    JSONObject object = array.getJSONObject(j);
                                                    if (object.getString("model").contains(query) || object.getString("model").toLowerCase().contains(query) || object.getString("make").contains(query) || object.getString("make").toLowerCase().contains(query) || object.getString("year").contains(query) || object.getString("year").toLowerCase().contains(query)) {
                                                        whereUseFilter = true;
                                                    }
                                                }
                                            }
                                            if (whereUseFilter == false) {
                                                break;
                                            }
                                        }

                                        if (whereUseFilter) {
                                            products.add(item);
                                        }
                                    }
                                }
                            } else {
                                progress_layout.setVisibility(View.GONE);
                            }
                        } else {
                            // A status other than "true" leaves products empty; the other two
                            // lists were already cleared when the search started, so the view step
                            // shows no rows.
                            products.clear();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Shows the results for the current mode: rows make the list visible, and no
                    // rows show "No product Found!!". The adapter is notified in both cases, so
                    // rows from the previous search disappear.
                    try {
                        if (AppConstants.currentOrderType.equals("newOrder")) {
                            if (products.size() > 0) {
                                progress_layout.setVisibility(View.GONE);
                                error_layout.setVisibility(View.GONE);
                                post_listview.setVisibility(View.VISIBLE);
                                newOrderAdapter.notifyDataSetChanged();
                            } else {
                                progress_layout.setVisibility(View.GONE);

                                newOrderAdapter.notifyDataSetChanged();
                                showError("No product Found!!");
                            }
                        } else if (AppConstants.currentOrderType.equals("returnOrder")) {
                            if (returnProducts.size() > 0) {
                                progress_layout.setVisibility(View.GONE);
                                error_layout.setVisibility(View.GONE);
                                post_listview.setVisibility(View.VISIBLE);

                                returnOrderAdapter.notifyDataSetChanged();
                            } else {
                                progress_layout.setVisibility(View.GONE);

                                returnOrderAdapter.notifyDataSetChanged();
                                showError("No product Found!!");
                            }
                        } else {
                            if (stockUpdateProducts.size() > 0) {
                                progress_layout.setVisibility(View.GONE);
                                error_layout.setVisibility(View.GONE);
                                post_listview.setVisibility(View.VISIBLE);

                                stockUpdateAdapter.notifyDataSetChanged();
                            } else {
                                progress_layout.setVisibility(View.GONE);

                                stockUpdateAdapter.notifyDataSetChanged();
                                showError("No product Found!!");
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // A null response gets a generic error dialog and no list update.
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            // Volley errors go to MainActivity's shared handler.
            @Override
            public void onError(String TAG, VolleyError message) {
                ((MainActivity) context).handleVolleyError(message);
            }
        };
    }

    /**
     * MainActivity hands a search intent's query here. Like SearchView.setQuery, submit false
     * only puts the text in the field, and the field's text listener runs the search.
     */
    public void search(String query, boolean submit) {
        searchView.setQuery(query, submit);
    }

    /**
     * Sends the store search request. It creates a new response listener, empties the three row
     * lists so old rows go, and posts the fields below to the domain plus the search path, both
     * read from string resources. It reads context and userSession, so it must run after
     * onCreateView.
     */
    public void searchProducts() {
        createResponseListener();
        products.clear();
        returnProducts.clear();
        stockUpdateProducts.clear();
        requestSender = new ApiService(responseListener, context);
        String serviceUrl = getString(R.string.domain_name) + getString(R.string.search_article_in_store);
        JSONObject params = new JSONObject();
        try {
            params.put("City_Code", AppConstants.selectedCityCode);
            params.put("Store_No", AppConstants.storeIdParam);
            // A login type containing "Self" is sent as "Buyer" with FSO number 0; any other type
            // is sent as it is, with the FSO number from the session.
            if (AppConstants.loginType.contains("Self")) {
                params.put("Login_Type", "Buyer");
                params.put("FSO_No", 0);
            } else {
                params.put("Login_Type", AppConstants.loginType);
                params.put("FSO_No", userSession.getFsoNo());
            }
            params.put("Cust_No", userSession.getCustNo());
            params.put("Business_ID", AppConstants.businessIdValue);
            params.put("Product_Search", AppConstants.productSearchQuery);
        } catch (JSONException jse) {
            jse.printStackTrace();
        }

        // The reply comes back through responseListener.
        requestSender.executeApi("POSTCALL", serviceUrl, params);
    }

    /**
     * Shows the message in the error area. The progress view is left alone, so callers hide it
     * themselves, as the response handler does before calling this.
     */
    public void showError(String error) {
        error_layout.setVisibility(View.VISIBLE);
        error_text.setVisibility(View.VISIBLE);
        error_text.setFocusable(true);
        error_text.setText(error);
    }
}
