/*
 * Shows the signed-in user's orders in a list. The user can sort, search and filter them, and can
 * open the order details, category or filter screens. Every server call here runs in the same
 * order: a ResponseListener is stored in responseListener, an ApiService is created with it, a
 * loading dialog is shown, and a POST is sent; the listener then dismisses the dialog and applies
 * the reply. onCreateView requests return reasons into the shared AppConstants.returnReasons, and
 * each onResume builds a fresh list and adapter and requests the orders again. orderList and
 * allOrders start out as one list, which the order reply clears and refills and the sort taps
 * reorder in place, while AppConstants.loginType decides which sort and filter controls appear and
 * how the list is first sorted.
 */
package app.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.OrderSummary;
import com.evmerio.b2b.Model.SessionStore;
import com.evmerio.b2b.Model.ValueHolder;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.OrderListAdapter2;
import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.CitySession;
import app.data.LoginPrefs;
import app.data.StorePrefs;
import com.android.volley.VolleyError;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks in onClick, which tells the source apart by comparing the clicked view
 * with the stored button and text view fields.
 */
public class MyOrderFragment extends Fragment implements View.OnClickListener {

    RelativeLayout errorLayout;
    TextView filterMsgTv;
    private Context context;
    ApiService apiService;
    LoginPrefs sessionManager;
    private LoadingDialog loadingDialog;

    /**
     * Listener for the next request only. fetchReturnReasons, the filter tap and onResume each
     * replace it before creating a new ApiService. The ApiService receives the listener reference
     * when it is constructed, so a later reassignment of this field does not change the listener
     * of a request already sent.
     */
    ResponseListener responseListener = null;
    TextView sortDateTv;
    TextView sortPriceTv;
    TextView distanceSortTv;
    TextView errorMsgTv;
    TextView filterOrdersTv;
    TextView filterSummaryTv;
    TextView sortDistanceTv;
    TextView toolbarTitle;
    Button okButton;
    Button submitButton;
    /**
     * Direction flags for the next tap on each sort control: true means the next tap sorts
     * ascending, and each tap flips its flag. sortByOrderNoAscending drives the delivery-date sort
     * used for DO users on the delivered tab; sortByOrderDateAscending drives the order-date sort
     * used in every other case.
     */
    Boolean sortByOrderDateAscending = true;
    Boolean sortByOrderNoAscending = true;
    Boolean sortByPriceAscending = true;
    Boolean sortByDistanceAscending = true;
    ListView orderListView;
    OrderListAdapter2 orderAdapter;
    /**
     * The list the adapter built in onResume shows. The order reply refills this object in place,
     * and the sort taps reorder it in place, so each notifyDataSetChanged call shows the change
     * without a new adapter.
     */
    ArrayList<OrderSummary> orderList;
    SessionStore orderSummary;
    StorePrefs orderStore;
    /**
     * Set to the same object as orderList in onResume. The refresh, search and search-collapse
     * paths assign it back to orderList before they apply or clear the adapter's filter.
     */
    ArrayList<OrderSummary> allOrders;
    RelativeLayout progressLayout;
    /**
     * Status and year choices taken from the order reply or the filter reply. The filter reply
     * passes them on to FilterOrdersFragment as string array lists.
     */
    ArrayList<String> orderStatusList;
    ArrayList<String> orderYearList;
    RelativeLayout emptyOrderLayout;
    /**
     * Main-thread handler used only by the search box to delay filtering. Each keystroke removes
     * every pending post on it, so only the last query waits to run.
     */
    private Handler mainHandler;
    CitySession filterStore;
    /**
     * Where the fragment was opened from, read from the arguments. "DOfrag" changes the request
     * body, and "MainActivity" keeps the submit button on the empty screen. The default is the
     * text "null", not a null reference.
     */
    String source;
    LinearLayout sortLayout;
    LinearLayout filterLayout;

    MenuItem searchMenuItem;
    MenuItem menuSearchItem;
    MenuItem refreshMenuItem;
    /**
     * Read by onPrepareOptionsMenu to show or hide the search action. The order reply sets it to
     * true on success and false otherwise.
     */
    Boolean searchEnabled;

    NavigationView navigationView;
    /**
     * Filter values sent in the order request and shown in filterSummaryTv as "status,year", for
     * example "All,Last 30 Days" with the defaults.
     */
    String orderStatusFilter;
    String orderYearFilter;
    View dividerView;
    /**
     * Recomputed on every list tap from the tapped order's return order numbers, then passed to
     * the details screen.
     */
    boolean hasReturnOrder;
    /**
     * Passed through to the adapter, the details screen and the filter screen. The constructor and
     * onCreate make it "newOrder" when nothing else is given.
     */
    String orderType;
    View rootView;

    // Constructor
    public MyOrderFragment() {
        // The platform recreates fragments through this public no-argument constructor, so the
        // defaults are set here. onCreate may then replace source, both filters and orderType from
        // the arguments.
        sortByOrderNoAscending = true;
        sortByOrderDateAscending = true;
        sortByPriceAscending = true;
        sortByDistanceAscending = true;

        searchEnabled = true;
        orderList = new ArrayList<OrderSummary>();
        orderSummary = new SessionStore();

        orderStatusFilter = "All";
        orderYearFilter = "Last 30 Days";
        source = "null";
        hasReturnOrder = false;
        allOrders = new ArrayList<>();
        orderType = "newOrder";
    }

    /**
     * Sends the return-reasons request with the return-reasons listener, so the reply fills
     * AppConstants.returnReasons. The view is used only to hide the keyboard.
     */
    private void fetchReturnReasons(View view){
        // Must run before the ApiService below is created, because that constructor receives
        // whatever responseListener holds at that moment.
        initReturnReasonsListener();
        AppUtils.hideKeyboard(view, context); // Hide the keyboard
        apiService = new ApiService(responseListener, context);
        loadingDialog = DialogManager.showDialog(context, false,
                getString(R.string.PleaseWait));

        String strApiUrl = getString(R.string.domain_name) + getString(
                R.string.get_Business_Config_Data);
        JSONObject postParam = new JSONObject();
        try {
            // Asks the configuration endpoint for the Return_Reason parameter. A JSONException
            // from put is only printed, and the request is still sent.
            postParam.put("Config_Parameter", "Return_Reason");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        apiService.executeApi("POSTCALL", strApiUrl, postParam);

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When arguments exist, each value replaces its default even if its key is absent, in
        // which case getString returns null. Only orderType falls back, to "newOrder", when its
        // key is missing.
        if (this.getArguments() != null) {
            source = this.getArguments().getString("source");
            orderStatusFilter = this.getArguments().getString("OrderStatus");
            orderYearFilter = this.getArguments().getString("OrderYear");
            String fragOrderType = this.getArguments().getString(AppConstants.orderTypeKey);
            orderType = (fragOrderType==null) ? "newOrder" : fragOrderType;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // All three toolbar actions start hidden. action_search is shown again by
        // onPrepareOptionsMenu when searchEnabled is true. menu_search is shown only while a
        // search is open from onOptionsItemSelected.
        refreshMenuItem = menu.findItem(R.id.action_refresh);
        refreshMenuItem.setVisible(false);

        searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setVisible(false);
        menuSearchItem = menu.findItem(R.id.menu_search);

        menuSearchItem.setVisible(false);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Builds the layout, looks up the views, creates the preference helpers and sends the
        // return-reasons request. The order list itself is requested later, in onResume.
        rootView = inflater.inflate(R.layout.fragment_myorder, container, false);
        View view = rootView;
        // Kept for later use. Several methods cast it to MainActivity, so the hosting activity is
        // expected to be one.
        context = getActivity();



        // The toolbar title belongs to the activity, not to this layout, so it is looked up
        // through requireActivity. onResume sets its text.
        toolbarTitle = (TextView) requireActivity().findViewById(R.id.toolbar_title);
        // Without this call, the fragment's menu callbacks (onCreateOptionsMenu,
        // onPrepareOptionsMenu, onOptionsItemSelected) would not be invoked.
        setHasOptionsMenu(true);

        mainHandler = new Handler(Looper.getMainLooper());
        AppConstants.productSearchQuery = "";
        loadingDialog=new LoadingDialog(context);
        dividerView = view.findViewById(R.id.dividerView);
        progressLayout = (RelativeLayout) view.findViewById(
                R.id.progrssbarload);
        navigationView = (NavigationView) getActivity().findViewById(R.id.navigation_view);

        submitButton = (Button) view.findViewById(R.id.btnsubmit);
        submitButton.setOnClickListener(this);
        okButton = (Button) view.findViewById(R.id.btnok);
        okButton.setOnClickListener(this);
        filterMsgTv = (TextView) view.findViewById(R.id.filter_msg_tv);
        orderListView = (ListView) view.findViewById(R.id.listpost);
        errorLayout = (RelativeLayout) view.findViewById(R.id.errorlayout);
        errorMsgTv = (TextView) view.findViewById(R.id.txterrormsg);

        filterOrdersTv = (TextView) view.findViewById(R.id.filter_orders_tv);
        filterOrdersTv.setOnClickListener(this);
        filterSummaryTv = (TextView) view.findViewById(
                R.id.show_filter_orders_tv);
        sortLayout = (LinearLayout) view.findViewById(R.id.sort_lv);
        filterLayout = (LinearLayout) view.findViewById(R.id.filter_lv);
        // Both bars stay hidden until the order reply decides which of them the login type and
        // result should show.
        sortLayout.setVisibility(View.GONE);
        filterLayout.setVisibility(View.GONE);

        sortDateTv = (TextView) view.findViewById(R.id.sort_date_tv);
        sortDateTv.setOnClickListener(this);
        sortPriceTv = (TextView) view.findViewById(R.id.sort_price_tv);
        sortPriceTv.setOnClickListener(this);
        sortDistanceTv = (TextView) view.findViewById(R.id.sort_distance_tv);
        distanceSortTv = (TextView) view.findViewById(R.id.txt_distance_sort);

        // All sort labels start plain. A bold italic label in the accent color marks the sort that
        // was applied last.
        sortDistanceTv.setTypeface(null, Typeface.NORMAL);
        sortPriceTv.setTypeface(null, Typeface.NORMAL);
        sortDateTv.setTypeface(null, Typeface.NORMAL);
        sortDistanceTv.setOnClickListener(this);
        sortDistanceTv.setEnabled(true);

        sortDistanceTv.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));
        emptyOrderLayout = (RelativeLayout) view.findViewById(R.id.emptyOrder);

        orderStore = new
                StorePrefs(context);
        sessionManager = new
                LoginPrefs(context);
        filterStore = new
                CitySession(context);

        // Shared flags for other screens. The return reasons are cleared before the request, so
        // reasons from an earlier visit do not remain if the reply fails or is null.
        AppConstants.myOrdersOpened = true;
        AppConstants.returnReasons.clear();

        fetchReturnReasons(view);

        // DO users never see the submit button that opens the category screen. For every other
        // login type it is shown here, though the empty-order branch may hide it again.
        if (AppConstants.loginType.equals("DO")) {
            submitButton.setVisibility(View.GONE);
        } else {
            submitButton.setVisibility(View.VISIBLE);
        }
        // The drawer's fsoorder item is relabelled and shown for FSO and DO users, and hidden for
        // every other login type.
        if (AppConstants.loginType.equals("FSO")) {
           navigationView.getMenu().findItem(R.id.fsoorder).setTitle(getString(R.string.FSOOrder));
          navigationView.getMenu().findItem(R.id.fsoorder).setVisible(true);
        } else if (AppConstants.loginType.equals("DO")) {
           navigationView.getMenu().findItem(R.id.fsoorder).setTitle(getString(R.string.DOOrder));
          navigationView.getMenu().findItem(R.id.fsoorder).setVisible(true);
        } else {
          navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // Refresh brings the full list back. orderList is pointed at allOrders, and the
            // adapter's filter gets an empty query, as it does when the search closes.
            orderList = new ArrayList<OrderSummary>();
            String value = String.valueOf(allOrders.size());
            orderList = allOrders;
            orderAdapter.getFilter().filter("");
            orderAdapter.notifyDataSetChanged();

        }
        // Swaps the search icon for the expandable menu_search item, opens its SearchView with
        // focus, and installs the query and collapse listeners each time the icon is tapped.
        if (item.getItemId() == R.id.action_search) {
            searchMenuItem.setVisible(false);
            menuSearchItem.setVisible(true);
            menuSearchItem.expandActionView();
            // The action view of menu_search is expected to be an androidx SearchView. Its inner
            // text field is looked up by R.id.search_src_text, both as an EditText and as an
            // AutoCompleteTextView.
            final SearchView searchView = (SearchView) menuSearchItem.getActionView();

            EditText searchEditText = (EditText) searchView.findViewById(R.id.search_src_text);
            searchEditText.setHintTextColor(androidx.core.content.ContextCompat.getColor(context,R.color.windowBackground));
            searchView.setIconifiedByDefault(false);
            searchView.setFocusable(true);
            searchView.setIconified(false);
            searchView.requestFocusFromTouch();
            searchView.setQueryHint("Order Search...");
            AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
            // Any failure in either branch is printed and ignored, which leaves the default cursor
            // in place; search still works.
            try {
                // setTextCursorDrawable(int) exists only from Android 10 (API 29), so older
                // devices take the reflection path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    searchTextView.setTextCursorDrawable(R.drawable.cursor);
                } else {
                    // Older platforms only allow changing the cursor drawable via reflection
                    Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                    mCursorDrawableRes.setAccessible(true);
                    mCursorDrawableRes.set(searchTextView, R.drawable.cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String newString) {
                    // Filter only after typing has paused for 1.5 seconds
                    mainHandler.removeCallbacksAndMessages(null);
                    // Example: typing "r", "ri" and "ric" quickly posts three runnables, but each
                    // keystroke removes the earlier one, so only "ric" runs. It runs 1.5 seconds
                    // after the last key.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A query of two characters or fewer filters nothing and leaves any
                            // earlier filter in place. A query of three or more hides the error
                            // layout and filters from the full list.
                            if (newString.length() > 2) {

                                errorLayout.setVisibility(View.GONE);
                                orderList = allOrders;
                                orderAdapter.getFilter().filter(newString);
                            }
                        }
                    }, 1500);
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String newString) {
                    if (newString.length() > 2) {
                        errorLayout.setVisibility(View.GONE);
                        AppUtils.hideKeyboard(searchView, context);
                        orderList = allOrders;
                        orderAdapter.getFilter().filter(newString);
                    }
                    searchView.clearFocus();

                    return false;
                }
            });
            androidx.core.view.MenuItemCompat.setOnActionExpandListener(menuSearchItem,
                    new androidx.core.view.MenuItemCompat.OnActionExpandListener() {
                        @Override
                        public boolean onMenuItemActionCollapse(MenuItem item) {
                            // Closing the search restores the full list through an empty filter
                            // query and shows the search icon again instead of the search field.
                            orderList = new ArrayList<>();
                            String a = String.valueOf(allOrders.size());
                            orderList =allOrders;
                            orderAdapter.getFilter().filter("");
                            orderAdapter.notifyDataSetChanged();
                            menuSearchItem.setVisible(false);
                            searchMenuItem.setVisible(true);
                            // Every invalidateOptionsMenu call in this class is skipped for DO
                            // users, so for them a change to searchEnabled is not reapplied to the
                            // menu from here.
                            if (!AppConstants.loginType.equals("DO")) {
                                requireActivity().invalidateOptionsMenu();
                            }
                            return false;
                        }

                        @Override
                        public boolean onMenuItemActionExpand(MenuItem item) {
                            // Returning true lets the search item expand.
                            return true;
                        }
                    });

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Runs again after each invalidateOptionsMenu. Only the search icon's visibility is
        // decided here, from searchEnabled.
        menu.findItem(R.id.action_search).setVisible(searchEnabled);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, it resets the activity's toolbar and menus, rebuilds the
        // empty list and adapter, and requests the orders again with the current filters.
        toolbarTitle.setText(getString(R.string.Order));
        ((MainActivity) context).updateGreeting();
        ((MainActivity) context).applyStandardMenu();
        ((MainActivity) context).showCommonMenuItems();
        // Any login type that contains "FSO" sets the buyer label, while the retailer title below
        // requires exactly "FSO".
        if(AppConstants.loginType.contains("FSO")){
            ((MainActivity) context).setBuyerLabel(AppConstants.retailerName);

        }
        MenuItem selectRetailerItem = navigationView.getMenu().findItem(R.id.Retailer);
        if(AppConstants.loginType.equals("FSO")){
            selectRetailerItem.setTitle("Change Retailer/Buyer");
        }

        // Shows the progress layout and hides the error and empty layouts until the reply arrives.
        // The order listener hides progress again on both success and error.
        progressLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        emptyOrderLayout.setVisibility(View.GONE);
        // orderList and allOrders become one object. The reply refills this object in place, so
        // allOrders also holds the loaded orders.
        orderList = new ArrayList<OrderSummary>();
        allOrders = orderList;
        orderAdapter = new OrderListAdapter2(getActivity(), orderList, orderType);
        orderListView.setAdapter(orderAdapter);

        // Only installs the order-list listener. The request is sent by the lines that follow,
        // which must stay after this call.
        fetchOrderList();
        apiService = new ApiService(responseListener, context);
        loadingDialog = DialogManager.showDialog(context, false,
                getString(R.string.PleaseWait));
        String strApiUrl = getString(R.string.domain_name) + getString(
                R.string.My_Order);
        // The stored customer id is passed as CustNo. The body's keys also depend on source and on
        // whether that id is null, as decided in buildOrderListJson.
        JSONObject postParam = buildOrderListJson(sessionManager.getCustomerId());

        apiService.executeApi("POSTCALL", strApiUrl, postParam);

        // The tapped position is used to index orderList directly. The order's date and number,
        // whether it has return orders, and orderType are passed to OrderDetailsFragment.
        orderListView.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        menuSearchItem.setVisible(false);
                        searchMenuItem.setVisible(false);
                        Bundle bundle = new Bundle();
                        // storeCode holds the reply's Order_Date, as set in fetchOrderList, so
                        // this key does carry the order date.
                        bundle.putString("order_date",
                                 orderList.get(position).getStoreCode());
                        bundle.putString("order_no",
                                  orderList.get(position).getOrderNo());
                        // True when the order's Return_Order_No array had at least one entry.
                        // fetchOrderList always sets the list, possibly empty, so isEmpty is safe
                        // to call.
                        hasReturnOrder = !(orderList.get(position).getLines().isEmpty());
                        bundle.putBoolean("ROrderExists", hasReturnOrder);
                        bundle.putString(AppConstants.orderTypeKey, orderType);
                        ((MainActivity) context).showFragmentWithArgs(new OrderDetailsFragment(),bundle);
                    }
                });
        // Shows the active filters as "status,year". After onCreate reads arguments without these
        // keys, this would show "null,null".
        filterSummaryTv.setText(
                orderStatusFilter + "," + orderYearFilter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order placed alert shows when AppUtils.showOrderPlacedAlert contains "yes". Pressing Ok in
        // showAlert sets it to "no", so the alert shows only once.
        if (AppUtils.showOrderPlacedAlert.contains("yes")) {
            showAlert("Order Placed", "Your Order " + orderSummary.getUserName()
                            + " at " + orderSummary.getUserRole() + " is created. Order Amount is Rs " + orderSummary.getUserCity() +
                            ". Thanks for Shopping - " + orderSummary.getUserRole(),
                    getContext());
        }

    }

    /**
     * Each branch first hides the search field and shows the search icon again, then does its own
     * work: open the category screen, load filters, sort by date, price or distance, or reload
     * this screen with default filters.
     */
    @Override
    public void onClick(View view) {
        if (view == submitButton) {
            menuSearchItem.setVisible(false);
            // show the search icon in the action menu
            searchMenuItem.setVisible(true);
            if (!AppConstants.loginType.equals("DO")) {
                requireActivity().invalidateOptionsMenu();
            }
            Bundle bundle = new Bundle();
            // Submit always opens CategoryFragment as a new order, whatever orderType this list
            // was opened with.
            bundle.putString(AppConstants.orderTypeKey, "newOrder");
            ((MainActivity) context).showFragmentWithArgs(new CategoryFragment(), bundle);
        } else if (view == filterOrdersTv) {
            menuSearchItem.setVisible(false);
            // show the search icon in the action menu
            searchMenuItem.setVisible(true);
            if (!AppConstants.loginType.equals("DO")) {
                requireActivity().invalidateOptionsMenu();
            }
            // The filter listener must be installed before the ApiService below is created. Its
            // reply opens FilterOrdersFragment with the available choices.
            initFilterOrdersListener();
            AppUtils.hideKeyboard(view, context); // Hide the keyboard
            apiService = new ApiService(responseListener, context);
            loadingDialog = DialogManager.showDialog(context, false,
                    getString(R.string.PleaseWait));

            String strApiUrl = getString(R.string.domain_name) + getString(
                    R.string.get_orderfilters);

            JSONObject postParam = new JSONObject();
            try {
                // Filter choices are requested for the stored customer id only. A JSONException is
                // printed, and the request is still sent.
                postParam.put("CustNo", sessionManager.getCustomerId());
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            apiService.executeApi("POSTCALL", strApiUrl, postParam);
        } else if (view == sortDateTv) {
            menuSearchItem.setVisible(false);
            // show the search icon in the action menu
            searchMenuItem.setVisible(true);
            if (!AppConstants.loginType.equals("DO")) {
                requireActivity().invalidateOptionsMenu();
            }
            sortDateTv.setTypeface(null, Typeface.BOLD_ITALIC);
            sortDateTv.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));
            sortPriceTv.setTypeface(null, Typeface.NORMAL);
            sortPriceTv.setTextColor(androidx.core.content.ContextCompat.getColor(context,
                    R.color.common_google_signin_btn_text_light));
            sortDistanceTv.setTypeface(null, Typeface.NORMAL);
            sortDistanceTv.setTextColor(androidx.core.content.ContextCompat.getColor(context,
                    R.color.common_google_signin_btn_text_light));
            // On the DO delivered tab, this control sorts by delivery date using
            // sortByOrderNoAscending. Everywhere else it sorts by order date using
            // sortByOrderDateAscending. Each direction is chosen by the flag, which then flips.
            if (AppConstants.loginType.equals("DO") && AppConstants.onDeliveredTab) {
                if (sortByOrderNoAscending) {
                    Collections.sort(orderList, new Comparator<OrderSummary>() {
                        @Override
                        public int compare(OrderSummary o1, OrderSummary o2) {

                            // deliveryDate holds Actual_Del_Date_For_Sort from the reply. The
                            // values are compared as strings, so the result follows their text
                            // order.
                            return o1.getDeliveryDate().
                                    compareTo(o2.getDeliveryDate());
                        }
                    });
                    sortByOrderNoAscending = false;
                } else {
                    Collections.sort(orderList, new Comparator<OrderSummary>() {
                        @Override
                        public int compare(OrderSummary o1, OrderSummary o2) {
                            return o2.getDeliveryDate().
                                    compareTo(o1.getDeliveryDate());
                        }
                    });
                    sortByOrderNoAscending = true;
                }
            } else {
                if (sortByOrderDateAscending) {
                    Collections.sort(orderList, new Comparator<OrderSummary>() {
                        @Override
                        public int compare(OrderSummary o1, OrderSummary o2) {

                            // storeCode holds Order_Date from the reply, compared as strings. Two
                            // taps give ascending and then descending order.
                            return o1.getStoreCode().
                                    compareTo(o2.getStoreCode());
                        }
                    });
                    sortByOrderDateAscending = false;
                } else {
                    Collections.sort(orderList, new Comparator<OrderSummary>() {
                        @Override
                        public int compare(OrderSummary o1, OrderSummary o2) {
                            return o2.getStoreCode().
                                    compareTo(o1.getStoreCode());
                        }
                    });
                    sortByOrderDateAscending = true;
                }
            }
            // The list was sorted in place, so telling the adapter is enough to redraw it.
            orderAdapter.notifyDataSetChanged();

        } else if (view == sortPriceTv) {
            menuSearchItem.setVisible(false);
            // show the search icon in the action menu
            searchMenuItem.setVisible(true);
            if (!AppConstants.loginType.equals("DO")) {
                requireActivity().invalidateOptionsMenu();
            }
            sortPriceTv.setTypeface(null, Typeface.BOLD_ITALIC);
            sortPriceTv.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));
            sortDateTv.setTypeface(null, Typeface.NORMAL);
            sortDateTv.setTextColor(androidx.core.content.ContextCompat.getColor(context,
                    R.color.common_google_signin_btn_text_light));
            sortDistanceTv.setTypeface(null, Typeface.NORMAL);
            sortDistanceTv.setTextColor(androidx.core.content.ContextCompat.getColor(context,
                    R.color.common_google_signin_btn_text_light));

            // Example: amounts "250.0", "99.5" and "1200" sort on the first tap to 99.5, 250.0,
            // 1200. A plain string comparison would put "1200" before "250.0", which is why the
            // values are parsed as numbers.
            if (sortByPriceAscending) {
                Collections.sort(orderList, new Comparator<OrderSummary>() {
                    @Override
                    public int compare(OrderSummary o1, OrderSummary o2) {

                        // Each amount must parse as a double. Double.valueOf throws
                        // NumberFormatException otherwise, for example on the empty string
                        // optString returns for a missing Order_Amount.
                        return Double.valueOf(o1.getOrderAmount()).compareTo(
                                Double.valueOf(o2.getOrderAmount()));
                    }
                });
                sortByPriceAscending = false;
            } else {
                Collections.sort(orderList, new Comparator<OrderSummary>() {
                    @Override
                    public int compare(OrderSummary o1, OrderSummary o2) {

                        Double first = Double.valueOf(o1.getOrderAmount());
                        Double second = Double.valueOf(o2.getOrderAmount());
                        return second.compareTo(first);
                    }
                });
                sortByPriceAscending = true;
            }
            orderAdapter.notifyDataSetChanged();

        } else if (view == sortDistanceTv) {
            menuSearchItem.setVisible(false);
            // show the search icon in the action menu
            searchMenuItem.setVisible(true);
            if (!AppConstants.loginType.equals("DO")) {
                requireActivity().invalidateOptionsMenu();
            }
            sortDistanceTv.setTypeface(null, Typeface.BOLD_ITALIC);
            sortDistanceTv.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));
            sortPriceTv.setTypeface(null, Typeface.NORMAL);
            sortPriceTv.setTextColor(androidx.core.content.ContextCompat.getColor(context,
                    R.color.common_google_signin_btn_text_light));
            sortDateTv.setTypeface(null, Typeface.NORMAL);
            sortDateTv.setTextColor(androidx.core.content.ContextCompat.getColor(context,
                    R.color.common_google_signin_btn_text_light));

            // remarks holds the distance in kilometres as text, computed in fetchOrderList. The
            // same flag-and-flip rule as the other sorts applies.
            if (sortByDistanceAscending) {
                Collections.sort(orderList, new Comparator<OrderSummary>() {
                    @Override
                    public int compare(OrderSummary o1, OrderSummary o2) {

                        // Every loaded order's remarks is either a two-decimal string or "0.0", so
                        // these values parse.
                        return Double.valueOf(o1.getRemarks()).compareTo(Double.valueOf(o2.getRemarks()));
                    }
                });
                sortByDistanceAscending = false;
            } else {
                Collections.sort(orderList, new Comparator<OrderSummary>() {
                    @Override
                    public int compare(OrderSummary o1, OrderSummary o2) {

                        Double first = Double.valueOf(o1.getRemarks());
                        Double second = Double.valueOf(o2.getRemarks());
                        return second.compareTo(first);
                    }
                });
                sortByDistanceAscending = true;
            }
            orderAdapter.notifyDataSetChanged();

        } else if (view == okButton) {
            menuSearchItem.setVisible(false);
            // show the search icon in the action menu
            searchMenuItem.setVisible(true);
            if (!AppConstants.loginType.equals("DO")) {
                requireActivity().invalidateOptionsMenu();
            }
            // Reopens this screen with the default filters "All" and "Last 30 Days" and source
            // "MyorderFrag", which clears any filter the user had chosen.
            Bundle bundle = new Bundle();
            bundle.putString("source", "MyorderFrag");
            bundle.putString("OrderStatus", "All");
            bundle.putString("OrderYear", "Last 30 Days");

            ((MainActivity) context).showFragmentWithArgs(new MyOrderFragment(), bundle);
        }
    }

    /**
     * Shows a dialog that cannot be cancelled, so the user must press Ok, which is what resets the
     * order placed flag.
     */
    public void showAlert(String title, String message, Context activityContext) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activityContext);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Resetting showOrderPlacedAlert stops the order placed alert from showing again on the next
                // view creation.
                AppUtils.showOrderPlacedAlert = "no";
            }
        });
        // create dialog box
        Dialog alert = builder.create();
        // activityContext must be an Activity, or this cast throws. Nothing is shown while that activity is
        // finishing.
        if (!((Activity) activityContext).isFinishing()) {
            // show alert
            if (!alert.isShowing()) {
                builder.show();
            }
        }
    }

    /**
     * Builds the order-list request body. For a non-null stored customer id with any source other
     * than "DOfrag", it holds CustNo, StoreNo, Order_Status and Order_Year. When source is
     * "DOfrag" or the stored id is null, it holds do (the FSO id) and Order_Status. Login_Type is
     * added in every case.
     */
    public JSONObject buildOrderListJson(String custNo){
        JSONObject jsonObj = new JSONObject();
        JSONObject jsonBody = new JSONObject();
        try {
            // Only the stored customer id decides the branch. The custNo argument is used only as
            // the CustNo value.
            if (sessionManager.getCustomerId() != null) {

                if (source != null && source.equals("DOfrag")) {
                    jsonBody.put("do", sessionManager.getFsoId());
                    jsonBody.put("Order_Status", orderStatusFilter);
                }else{
                    // Example: with source "MyorderFrag" and the default filters, the body is
                    // CustNo, the current AppConstants.storeIdParam, Order_Status "All",
                    // Order_Year "Last 30 Days", then Login_Type.
                    jsonBody.put("CustNo", custNo);
                    jsonBody.put("StoreNo", AppConstants.storeIdParam);
                    jsonBody.put("Order_Status", orderStatusFilter);
                    jsonBody.put("Order_Year", orderYearFilter);
                }

            }
            else {
                jsonBody.put("do", sessionManager.getFsoId());
                jsonBody.put("Order_Status", orderStatusFilter);

            }
            jsonBody.put("Login_Type", AppConstants.loginType);

            jsonObj.put("get_orderlist", jsonBody);
        }

        catch (JSONException e) {
            e.printStackTrace();
        }
        // The flat body object is what executeApi receives. A JSONException is printed, and
        // whatever keys were already added are still returned.
        return jsonBody;
    }

    /**
     * Installs the listener for the return-reasons reply. It must be called before the ApiService
     * for that request is created.
     */
    void initReturnReasonsListener(){
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String serviceType, JSONObject response) {
                // Dismisses whatever dialog loadingDialog refers to when the reply arrives.
                loadingDialog.dismiss(); //Dismiss the progress
                JSONObject resultObj;

                if(null != response) {

                    try {
                        // Success requires the reply's status to be the string "true". Any other
                        // value shows the server's message in an OK dialog.
                        if (response.getString("status").equals("true")) {
                            AppUtils.hideKeyboard(rootView, context); // Hide the keyboard
                            resultObj = response.getJSONObject("data");
                            // The list is cleared and then appended to one entry at a time. A
                            // JSONException part-way through leaves only the entries read before
                            // it.
                            AppConstants.returnReasons.clear();
                            // The "Values" strings replace the shared
                            // AppConstants.returnReasons list as the return reasons.
                            for (int m = 0; m < resultObj.getJSONArray("Values").length(); m++) {
                                AppConstants.returnReasons.add(resultObj.getJSONArray("Values").getString(m));
                            }
                        } else {
                            AppUtils.hideKeyboard(rootView, context); // Hide the keyboard
                            AppUtils.showOkDialog("Error",  response.optString("message"), context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // A null response leaves returnReasons as cleared in onCreateView.
                    AppUtils.showToast("Return Reasons not available.", context);
                }

            }

            @Override
            public void onError(String serviceType, VolleyError error) {
                loadingDialog.dismiss(); //Dismiss the progress
                ((MainActivity)context).handleVolleyError(error);

            }
        };

    }

    /**
     * Installs the listener for the filter-choices reply. On success, the listener opens the
     * filter screen instead of changing this list.
     */
    void initFilterOrdersListener() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String serviceType, JSONObject response) {
                loadingDialog.dismiss(); //Dismiss the progress
                if(null != response) {

                    try {
                        if (response.getString("status").equals("true")) {
                            // Despite the local names, resultArr holds order_status and
                            // statusArray holds order_year. Each is copied into the list with the
                            // matching name.
                            JSONArray resultArr =
                                    response.getJSONObject("data").getJSONArray("order_status");
                            JSONArray statusArray =
                                    response.getJSONObject("data").getJSONArray("order_year");
                            orderStatusList= new ArrayList<>();
                            orderYearList = new ArrayList<>();
                            for(int k=0;k< resultArr.length();k++){
                                orderStatusList.add(resultArr.getString(k));
                            }
                            for(int k=0;k< statusArray.length();k++){
                                orderYearList.add(statusArray.getString(k));
                            }

                            // orderType is passed on so the filter screen can keep the same order
                            // type.
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("order_status_array", orderStatusList);
                            bundle.putStringArrayList("order_year_array", orderYearList);
                            bundle.putString(AppConstants.orderTypeKey, orderType);
                            ((MainActivity) context).showFragmentWithArgs( new FilterOrdersFragment(), bundle);

                        }
                        else {
                            AppUtils.showOkDialog("Error", response.optString("message"), context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null reply shows a generic error dialog and leaves this screen unchanged.
                    AppUtils.showOkDialog("Error", "Sorry Something went wrong, Please try again later!", context);
                }
            }

            @Override
            public void onError(String serviceType, VolleyError error) {
                loadingDialog.dismiss(); //Dismiss the progress
                ((MainActivity)context).handleVolleyError(error);

            }
        };

    }

    /**
     * Despite its name, this only installs the order-list listener. onResume sends the request
     * right after. The listener fills orderList, sets the first sort, and chooses which controls,
     * list or empty layout are shown.
     */
    void fetchOrderList() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String serviceType, JSONObject response) {
                loadingDialog.dismiss(); //Dismiss the progress

                // The error layout is hidden at once, before the reply is checked.
                errorLayout.setVisibility(View.GONE);

                JSONArray resultArr, statusArray,yearArray;
                JSONObject resultObj, obj;
                if(null != response) {
                    String status = response.optString("status");
                    // optString returns an empty string when status is missing, so such a reply
                    // takes the empty-orders branch instead of throwing.
                    if (status.equals("true")) {
                        try {
                            // Search is allowed again, and non-DO users get the menu rebuilt so
                            // the search icon reappears.
                            searchEnabled = true;
                            if (!AppConstants.loginType.equals("DO")) {
                                requireActivity().invalidateOptionsMenu();
                            }
                            if (AppConstants.loginType.equals("DO")) {
                                filterLayout.setVisibility(View.GONE);
                                sortLayout.setVisibility(View.VISIBLE);
                                // Example: a DO user with status filter "Ready To Deliver" sees
                                // the distance sort, while "All" hides it. Every other login type
                                // never sees the distance sort.
                                if (orderStatusFilter.contains("Ready To Deliver") || orderStatusFilter.contains("Return Request")) {
                                    sortDistanceTv.setVisibility(View.VISIBLE);
                                    distanceSortTv.setVisibility(View.VISIBLE);
                                } else {
                                    sortDistanceTv.setVisibility(View.INVISIBLE);
                                    distanceSortTv.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                sortLayout.setVisibility(View.VISIBLE);
                                sortDistanceTv.setVisibility(View.INVISIBLE);
                                distanceSortTv.setVisibility(View.INVISIBLE);
                                filterLayout.setVisibility(View.VISIBLE);
                            }

                            // A missing data, orders, order_status or order_year key throws a
                            // JSONException, which is printed. The list then keeps whatever it
                            // held before.
                            resultObj = response.getJSONObject("data");
                            resultArr = resultObj.getJSONArray("orders");
                            statusArray = resultObj.getJSONArray("order_status");
                            yearArray = resultObj.getJSONArray("order_year");
                            orderStatusList =new ArrayList<>();
                            orderYearList= new ArrayList<>();
                            for(int k=0;k<statusArray.length();k++){
                                orderStatusList.add(statusArray.getString(k));
                            }
                            for(int k=0;k<yearArray.length();k++){
                                orderYearList.add(yearArray.getString(k));
                            }

                            // orderList is cleared and refilled in place rather than replaced, so
                            // it stays the same object handed to the adapter in onResume.
                            if (!orderList.isEmpty()) {
                                orderList.clear();
                            }
                            for (int i = 0; i < resultArr.length(); i++) {

                                obj = resultArr.getJSONObject(i);
                                // The setters do not match the reply keys. For example, storeCode
                                // receives Order_Date, customerName receives Order_Status,
                                // orderStatus receives Mobile_No, and the four coordinates go into
                                // subtotal, total, discountAmount and taxAmount. Other code
                                // reading these getters depends on this mapping.
                                OrderSummary data = new OrderSummary();
                                data.setOrderNo(obj.optString("Order_No"));
                                data.setBillingAddress("null");
                                data.setShippingAddress(obj.optString("Invoice_PDF"));
                                data.setFeedback(obj.optString("Feedback"));
                                data.setStoreName(obj.optString("Store_Name"));
                                data.setStoreCode(obj.optString("Order_Date"));
                                data.setStoreAddress(obj.optString("Order_Time"));
                                data.setOrderAmount(obj.optString("Order_Amount"));
                                data.setNetAmount(obj.optString("Net_Amount"));
                                data.setShopName(obj.optString("Header_Discount"));
                                data.setCustomerName(obj.optString("Order_Status"));
                                data.setDueDate(obj.optString("Delivery_Charges"));
                                data.setWarehouse(obj.optString("Offer_Desc",""));
                                data.setCurrency(obj.optString("Store_No"));
                                data.setPaymentMode(obj.optString("Cust_No"));
                                // Missing Mobile_No defaults to "0" and missing Offer_Desc to an
                                // empty string. Other missing text keys also become empty strings
                                // through optString.
                                data.setOrderStatus(obj.optString("Mobile_No","0"));
                                data.setOrderDate(obj.optString("Payment_Status"));
                                data.setPaymentDate(obj.optString("Payment_Type"));
                                data.setStatus(obj.optString("Delivery_Date"));
                                data.setDeliveryTime(obj.optString("Actual_Delivery_Date"));
                                data.setDeliveryDate(obj.optString("Actual_Del_Date_For_Sort"));
                                data.setInvoiceDate(obj.optString("Cust_Type"));
                                data.setDiscountCode(obj.optString("FSO_No"));
                                // Missing or non-numeric coordinates become 0.0, which the
                                // distance branch below treats as no location.
                                data.setSubtotal(obj.optDouble("Latitude",0.0));
                                data.setTotal(obj.optDouble("Longitude",0.0));
                                data.setDiscountAmount(obj.optDouble("Supplier_Latitude",0.0));
                                data.setTaxAmount(obj.optDouble("Supplier_Longitude",0.0));
                                data.setPickupDate(obj.optString("Flat_No"));
                                data.setPaymentMethod(obj.optString("Address"));
                                data.setReceiptNo(obj.optString("Area_Name"));
                                data.setContactName(obj.optString("City_Name"));
                                data.setAccountCode(obj.optString("State_Name"));
                                data.setNote(obj.optString("Pincode"));
                                data.setBalanceAmount(obj.optString("Balance_Amount"));
                                data.setBalanceFoodAmount(obj.optString("Balance_Food_Amount"));
                                // Distance in km between the order location and the supplier location
                                Location locationA = new Location("start");
                                Location locationB = new Location("end");
                                // The distance is computed only when both order coordinates are
                                // above zero. Every other case stores "0.0", so remarks always
                                // holds a number.
                                if(data.getSubtotal() == null && ((data.getTotal() == null) || (data.getDiscountAmount() == null)) &&
                                        data.getTaxAmount() == null){
                                    data.setRemarks("0.0");
                                } else if (data.getSubtotal() > 0 && data.getTotal() > 0) {
                                    locationA.setLatitude(data.getSubtotal());
                                    locationA.setLongitude(data.getTotal());

                                    locationB.setLatitude(data.getDiscountAmount());
                                    locationB.setLongitude(data.getTaxAmount());

                                    // distanceTo returns metres. Example: 2345.6 m becomes 2.3456
                                    // km, which is formatted as "2.35".
                                    float distanceInFlaot = locationB.distanceTo(locationA);
                                    distanceInFlaot = distanceInFlaot / 1000;
                                    // Locale.US keeps a dot as the decimal mark, so Double.valueOf
                                    // can parse the text later. A comma locale would produce
                                    // "2,35".
                                    String distanceFormatted = String.format(Locale.US, "%.2f", distanceInFlaot);
                                    data.setRemarks(distanceFormatted);

                                }else {
                                    data.setRemarks("0.0");
                                }
                                data.setOriginalOrderNo(obj.optString("Original_Order_No"));
                                // A missing Return_Order_No gives null, so the loop is skipped and
                                // the order gets an empty list.
                                JSONArray jsonArray = obj.optJSONArray("Return_Order_No");
                                ArrayList<ValueHolder> holderList = new ArrayList<>();

                                    for (int iter = 0; jsonArray != null && iter < jsonArray.length(); iter++) {
                                        ValueHolder value = new ValueHolder();
                                        value.setValue(jsonArray.optString(iter));
                                        holderList.add(value);
                                    }

                                    data.setLines(holderList);

                                orderList.add(data);



                                // This block sits inside the loop, so the list is re-sorted and
                                // redrawn after every added order, and the order after the last
                                // pass is what the user sees. DO users outside the delivered tab
                                // get distance ascending.
                                if (AppConstants.loginType.equals("DO") && !AppConstants.onDeliveredTab) {
                                    // The flag is forced to true, so this sort is always
                                    // ascending, and the flag is then left at false. The user's
                                    // next distance tap therefore sorts descending.
                                    sortByDistanceAscending = true;
                                    sortDistanceTv.setTypeface(null, Typeface.BOLD_ITALIC);
                                    sortDistanceTv.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));
                                    sortPriceTv.setTypeface(null, Typeface.NORMAL);
                                    sortPriceTv.setTextColor(androidx.core.content.ContextCompat.getColor(context,
                                            R.color.common_google_signin_btn_text_light));
                                    sortDateTv.setTypeface(null, Typeface.NORMAL);
                                    sortDateTv.setTextColor(androidx.core.content.ContextCompat.getColor(context,
                                            R.color.common_google_signin_btn_text_light));

                                    orderAdapter.notifyDataSetChanged();

                                    if (sortByDistanceAscending) {
                                        Collections.sort(orderList, (OrderSummary o1,
                                                                     OrderSummary o2) -> {
                                            Double pr1 = Double.valueOf(o1.getRemarks());
                                            Double pr2 = Double.valueOf(o2.getRemarks());
                                            return pr1.compareTo(
                                                    pr2);
                                        });
                                        sortByDistanceAscending = false;
                                    } else {
                                        Collections.sort(orderList, (OrderSummary o1,
                                                                     OrderSummary o2) -> {
                                            Double pr1 = Double.valueOf(o1.getRemarks());
                                            Double pr2 = Double.valueOf(o2.getRemarks());
                                            return pr2.compareTo(pr1);
                                        });
                                        sortByDistanceAscending = true;
                                    }
                                } else if (AppConstants.loginType.equals("DO")) {

                                    // DO users on the delivered tab get the newest delivery date
                                    // first, by the string value of Actual_Del_Date_For_Sort.
                                    Collections.sort(orderList, (OrderSummary order1,
                                                                 OrderSummary order2) -> {
                                        return order2.getDeliveryDate().
                                                compareTo(order1.getDeliveryDate());

                                    });
                                    filterSummaryTv.setText(
                                            orderStatusFilter + "," + orderYearFilter);

                                    // Set to true, so the next date tap sorts ascending, the
                                    // opposite of this initial order.
                                    sortByOrderNoAscending = true;
                                    sortDateTv.setTypeface(null, Typeface.BOLD_ITALIC);
                                    sortDateTv.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));
                                    sortPriceTv.setTypeface(null, Typeface.NORMAL);
                                    sortPriceTv.setTextColor(androidx.core.content.ContextCompat.getColor(context,
                                            R.color.common_google_signin_btn_text_light));
                                    sortDistanceTv.setTypeface(null, Typeface.NORMAL);
                                    sortDistanceTv.setTextColor(androidx.core.content.ContextCompat.getColor(context,
                                            R.color.common_google_signin_btn_text_light));
                                    orderAdapter.notifyDataSetChanged();
                                } else {
                                    // Every other login type starts descending by the Order_Date
                                    // string. sortByOrderDateAscending is reset, so the next date
                                    // tap sorts ascending.
                                    Collections.sort(orderList, new Comparator<OrderSummary>() {
                                        @Override
                                        public int compare(OrderSummary o1, OrderSummary o2) {
                                            return o2.getStoreCode().
                                                    compareTo(o1.getStoreCode());
                                        }
                                    });
                                    filterSummaryTv.setText(
                                            orderStatusFilter + "," + orderYearFilter);

                                    sortByOrderDateAscending = true;
                                    sortDateTv.setTypeface(null, Typeface.BOLD_ITALIC);
                                    sortDateTv.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorAccent));
                                    sortPriceTv.setTypeface(null, Typeface.NORMAL);
                                    sortPriceTv.setTextColor(androidx.core.content.ContextCompat.getColor(context,
                                            R.color.common_google_signin_btn_text_light));
                                    sortDistanceTv.setTypeface(null, Typeface.NORMAL);
                                    sortDistanceTv.setTextColor(androidx.core.content.ContextCompat.getColor(context,
                                            R.color.common_google_signin_btn_text_light));
                                    orderAdapter.notifyDataSetChanged();
                                }
                                orderAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any status other than "true" hides search, the list and both bars, and
                        // shows the empty layout.
                        searchEnabled = false;
                        if (!AppConstants.loginType.equals("DO")) {
                            requireActivity().invalidateOptionsMenu();
                        }
                        progressLayout.setVisibility(View.GONE);
                        emptyOrderLayout.setVisibility(View.VISIBLE);
                        orderListView.setVisibility(View.INVISIBLE);

                        filterLayout.setVisibility(View.GONE);
                        sortLayout.setVisibility(View.GONE);
                        dividerView.setVisibility(View.GONE);
                        // The submit button stays only when the screen was opened from
                        // MainActivity. The ok button is hidden in both cases.
                        if (source.equals("MainActivity")) {
                            submitButton.setVisibility(View.VISIBLE);
                            okButton.setVisibility(View.GONE);
                        } else {
                            submitButton.setVisibility(View.GONE);
                            okButton.setVisibility(View.GONE);
                        }
                        try {
                            obj = response.getJSONObject("data");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            obj = null;
                        }
                        try {
                            // When data.order_placed is "Y", the filter bar and its message are
                            // shown, so the user can change filters from the empty screen. A
                            // missing data or order_placed key keeps them hidden.
                            if (obj != null && obj.getString("order_placed").equals("Y")) {
                                filterLayout.setVisibility(View.VISIBLE);
                                filterMsgTv.setVisibility(View.VISIBLE);
                            } else {
                                filterLayout.setVisibility(View.GONE);
                                filterMsgTv.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Runs after both branches. Any loaded order shows the list, with bar rules
                    // matching those at the top of the success branch. An empty list hides
                    // progress and shows the empty layout.
                    if (orderList.size() > 0) {
                        progressLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                        orderAdapter.notifyDataSetChanged();
                        orderListView.setVisibility(View.VISIBLE);
                        String a = orderStatusFilter;
                        if (AppConstants.loginType.equals("DO")) {
                            filterLayout.setVisibility(View.GONE);
                            sortLayout.setVisibility(View.VISIBLE);
                            // The distance sort appears only for DO users whose status filter
                            // contains "Ready To Deliver" or "Return Request".
                            if (orderStatusFilter.contains("Ready To Deliver") || orderStatusFilter.contains("Return Request")) {
                                sortDistanceTv.setVisibility(View.VISIBLE);
                                distanceSortTv.setVisibility(View.VISIBLE);
                            } else {
                                sortDistanceTv.setVisibility(View.INVISIBLE);
                                distanceSortTv.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            filterLayout.setVisibility(View.VISIBLE);
                            sortDistanceTv.setVisibility(View.INVISIBLE);
                            distanceSortTv.setVisibility(View.INVISIBLE);
                            sortLayout.setVisibility(View.VISIBLE);
                        }

                        dividerView.setVisibility(View.VISIBLE);
                        emptyOrderLayout.setVisibility(View.GONE);
                    } else {
                        progressLayout.setVisibility(View.GONE);
                        emptyOrderLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null reply shows an error dialog, and the progress layout set in onResume
                    // stays visible.
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            @Override
            public void onError(String serviceType, VolleyError error) {
                // On a network error, the dialog and progress layout are hidden, and MainActivity
                // handles the Volley error. The list stays empty from onResume.
                loadingDialog.dismiss(); //Dismiss the progress
                progressLayout.setVisibility(View.GONE);
                ((MainActivity)context).handleVolleyError(error);

            }
        };
    }

}
