/*
 * Shows a paged list of retailers for the current user and day, with a delayed action-bar search,
 * a name filter dialog, and row selection that moves to the next screen based on supplier count.
 * Each load goes through loadRetailers, which builds a new ResponseListener and posts a JSON body.
 * The listener appends parsed rows to the shared retailers list, which the adapter displays, and
 * sets hasMoreData from the reported page total. pageNumber, hasMoreData, isSearching and
 * searchText are shared by the search, scroll and response handlers. onCreateView must run before
 * onViewCreated and any load, because both use the views it looks up.
 */
package app.fragments;

import android.content.Context;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.melnykov.fab.FloatingActionButton;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.Retailer;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.RetailerAdapter;
import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import com.android.volley.VolleyError;
import app.network.ResponseListener;
import app.network.request.GetSuppliersRequest;
import app.network.request.ResponseCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetailerListFragment extends Fragment implements View.OnClickListener {

    /**
     * footerView is inflated once and added to the list while a further page is loading.
     * removeFooter takes it off again when the response arrives.
     */
    View footerView, separatorView;
    /**
     * These come from the fragment arguments in onCreate. Of them, only dayNum is sent with each
     * request.
     */
    String storeId, storeName,message,showMessage,minAmount,freeAmount,deliveryCharges;
    RetailerAdapter retailerAdapter;
    String dayNum,customerName,userNo,searchText;
    MenuItem refreshMenuItem, searchMenuItem, menuSearchItem;
    NavigationView navigationView;
    Context context;
    /**
     * Main-looper handler used to delay search requests. onDestroyView clears it so no queued
     * search runs after the view is gone.
     */
    private Handler handler;
    ApiService postCaller;
    private String firstParam, secondParam;

    TextView errorMessageView;
    FloatingActionButton filterButton;
    LoginPrefs userSession;
    ListView retailerListView;
    RelativeLayout progressLayout, errorLayout;
    ResponseListener responseListener = null;
    /**
     * True while the server reports more pages than have been loaded. The scroll listener only
     * loads the next page when this is set.
     */
    public boolean hasMoreData = false;
    /**
     * Tells the scroll listener whether the next page should carry searchText or load the
     * unfiltered list.
     */
    public boolean isSearching = false;
    public boolean isRefreshing = false;

    /**
     * Zero-based page index sent as "Page". It is reset to 0 by every new search, collapse of the
     * search view and onResume.
     */
    public int pageNumber = 0;

    public int defaultPageIndex = 0;
    public int totalPages = 0;
    /**
     * Raw supplier_count string from the supplier response, kept as text so it can be compared
     * with "0" and "1".
     */
    String supplierCount="0";

    /**
     * The list the adapter was built on. Responses append to it, and new queries clear it first so
     * pages from different queries do not mix.
     */
    ArrayList<Retailer> retailers = new ArrayList<>();
    ArrayList<Retailer> allRetailers = new ArrayList<>();

    public RetailerListFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // storeId and storeName come from AppConstants rather than the bundle, and every value
        // here is set only when arguments exist. The missing keys fall back to "0", or to "" for
        // the two message strings.
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
            storeId = AppConstants.storeIdParam;
            storeName = AppConstants.storeNameParam;
            minAmount=getArguments().getString("minamount","0");
            freeAmount=getArguments().getString("freeamount","0");
            deliveryCharges=getArguments().getString("delivery_charges","0");
            showMessage=getArguments().getString("show_message","");
            message=getArguments().getString("message","");
            dayNum=getArguments().getString("day_num","0");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // No menu is inflated here, so all three ids must already be in the menu; findItem returns
        // null for an id that is absent. The expanded search item stays hidden until the search
        // icon is tapped.
        refreshMenuItem = menu.findItem(R.id.action_refresh);
        refreshMenuItem.setVisible(false);

        searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setVisible(true);


        menuSearchItem = menu.findItem(R.id.menu_search);
        menuSearchItem.setVisible(false);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
       View rootView;

        rootView = inflater.inflate(R.layout.fragment_retailer_list, container, false);


        // The host activity; it is cast to MainActivity throughout, so this fragment only works
        // inside that activity.
        context = getActivity();

        progressLayout = rootView.findViewById(R.id.progrssbarload);

        // Needed so the framework calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
        retailerListView = rootView.findViewById(R.id.listpost);
        errorLayout = rootView.findViewById(R.id.errorlayout);
        errorMessageView = rootView.findViewById(R.id.txterrormsg);
        filterButton = rootView.findViewById(R.id.fab);
        navigationView = getActivity().findViewById(R.id.navigation_view);

        separatorView=rootView.findViewById(R.id.v);
        // Inflated with no parent, so it only appears once addFooterView attaches it.
        footerView = inflater.inflate(R.layout.listview_retailer_footer, null);

        userSession = new LoginPrefs(context);
        customerName=userSession.getCustomerName();
        userNo=userSession.getFsoId();
        filterButton.setOnClickListener(this);
        // INVISIBLE keeps the button's layout space. Its click handler, onClick, only runs if
        // something makes it visible.
        filterButton.setVisibility(View.INVISIBLE);

        onAttachFragment(getParentFragment());
        retailers.clear();

        // Created here, before any search listener can post to it, and cleared in onDestroyView.
        handler = new Handler(Looper.getMainLooper());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending delayed search. The drawer is unlocked because opening the search
        // locks it closed.
        handler.removeCallbacksAndMessages(null);
        MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_refresh) {
            retailers = new ArrayList<Retailer>();
            String.valueOf(retailers.size());
            retailerAdapter.notifyDataSetChanged();
        }
        if (id == R.id.action_search) {

            // The drawer stays locked closed while the search view is open. It is unlocked again
            // on collapse or when the view is destroyed.
            MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            searchMenuItem.setVisible(false);
            menuSearchItem.setVisible(true);
            menuSearchItem.expandActionView();

            // The search item's action view is expanded, de-iconified and focused so the user can
            // type at once.
            SearchView searchView = (SearchView) menuSearchItem.getActionView();
            EditText searchEditText = searchView.findViewById(R.id.search_src_text);
            searchEditText.setHintTextColor(ContextCompat.getColor(context, R.color.windowBackground));
            searchView.setIconifiedByDefault(false);
            searchView.setFocusable(true);
            searchView.setIconified(false);
            searchView.requestFocusFromTouch();
            searchView.setQueryHint("Retailer Search...");

            AutoCompleteTextView search_text = searchView.findViewById(R.id.search_src_text);
            // On API 29 and later the cursor drawable is set through the public method. Older
            // versions write TextView's private mCursorDrawableRes field by reflection. Any
            // failure is only printed, and the default cursor remains.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        search_text.setTextCursorDrawable(R.drawable.cursor);
                } else {
                    Field mCursorDrawableRes;
                    mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                    mCursorDrawableRes.setAccessible(true);
                    mCursorDrawableRes.set(search_text, R.drawable.cursor);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Cancels a pending delayed search, so a submitted query is not requested a
                    // second time when the timer fires.
                    handler.removeCallbacksAndMessages(null);
                    // Queries of three or more characters start a search from page 0. A shorter
                    // one, such as "ab", returns to the unfiltered list from page 0.
                    if (query.length() > 2) {
                        pageNumber = 0;
                        searchText = query;
                        isSearching = true;
                        errorLayout.setVisibility(View.GONE);
                        AppUtils.hideKeyboard(searchView, context);
                        // Both the adapter's own data and the backing list are cleared before
                        // loading, so the first page of results starts from an empty list.
                        retailerAdapter.clearRetailers();
                        retailers.clear();
                        retailerAdapter.notifyDataSetChanged();
                        loadRetailers(query);
                    } else {
                        isSearching = false;
                        pageNumber = 0;
                        retailers.clear();
                        retailerAdapter.notifyDataSetChanged();
                        loadRetailers(null);
                    }
                    searchView.clearFocus();
                    // Returning false leaves SearchView to perform its default submit handling.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Every change cancels the previous delayed runnable and posts a new one.
                    // Typing "abc" quickly therefore sends one request for "abc". Text of two
                    // characters or fewer does nothing when the timer fires, and the current list
                    // stays as it is.
                    searchText = newText;
                    // search only once typing has paused for 1.5 s
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // searchText is read when the runnable runs. Because each change
                            // reposts, this is the latest text typed.
                            if (searchText.length() > 2) {
                                pageNumber = 0;
                                isSearching = true;
                                errorLayout.setVisibility(View.GONE);
                                retailers.clear();
                                retailerAdapter.notifyDataSetChanged();
                                loadRetailers(searchText);
                            }

                        }
                    }, 1500);

                    return false;
                }
            });

            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shows the progress overlay as soon as the search icon is clicked, before any
                    // request is sent.
                    progressLayout.setVisibility(View.VISIBLE);
                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Collapses the search view when its close button is used.
                    searchView.onActionViewCollapsed();
                    return false;
                }
            });

            MenuItemCompat.setOnActionExpandListener(menuSearchItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {


                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Collapsing the search returns to the unfiltered list from page 0 and swaps
                    // the collapsed search icon back in.
                    String.valueOf(retailers.size());
                    errorLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);

                    isSearching = false;
                    pageNumber = 0;
                    retailers.clear();
                    retailerAdapter.notifyDataSetChanged();
                    loadRetailers(null);
                        menuSearchItem.setVisible(false);
                        searchMenuItem.setVisible(true);
                    MainActivity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);

                    // Rebuilding the options menu runs onCreateOptionsMenu again, which hides
                    // menu_search and shows action_search.
                    getActivity().invalidateOptionsMenu();

                    return true;
                }
            });
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) context).applyLimitedMenu();
        ((MainActivity) context).showCommonMenuItems();
        // Each resume requests page 0 without a search term. The activity menu is limited and
        // refreshed first.
        pageNumber = 0;
        getActivity().invalidateOptionsMenu();
        loadRetailers(null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter wraps the retailers list as it exists here. Later loads append to that list
        // and then call notifyDataSetChanged.
        retailerAdapter = new RetailerAdapter(getActivity(), retailers);
        errorLayout.setVisibility(View.GONE);
        retailerListView.setAdapter(retailerAdapter);
        retailerListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        retailerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Remembers the last highlighted row so its background can be reset when another row
            // is chosen.
            View previousView;
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                AppUtils.hideKeyboard(view, context);
                menuSearchItem.setVisible(false);
                searchMenuItem.setVisible(true);
                getActivity().invalidateOptionsMenu();
                if (previousView != null) {
                    previousView.setBackgroundColor(ContextCompat.getColor(context, R.color.windowBackground));
                }
                view.setBackgroundColor(ContextCompat.getColor(context, R.color.bg));
                Retailer retailer = retailerAdapter.getItem(i);
                String retailerNo = retailer.getCustNo(); //Retailer Number
                previousView = view;
                // The chosen retailer is written to the session and to AppConstants before the
                // activity refresh calls below, so those calls see the new retailer.
                AppConstants.isLoggedIn = true;
                // Saves the retailer number, the logged-in user's customer name from the session,
                // and the retailer's mobile number in both contact slots.
                userSession.saveCustomerLogin(
                        retailer.getCustNo(), //Retailer Number
                        customerName,
                        retailer.getMobileNo(), //contact Number
                        retailer.getMobileNo());
                AppConstants.retailerName = retailer.getCustName(); //Assign Retailer Name
                // One chained assignment sets the city code as both the selected and the customer
                // city.
                AppConstants.selectedCityCode = AppConstants.customerCityCode = retailer.getCityCode(); //Assign City_Code
                Thread waitThread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                };

                waitThread.start();
                ((MainActivity) context).updateGreeting();
                ((MainActivity) context).setBuyerLabel(retailer.getOutletName());
                ((MainActivity) context).setCallMenuTitle(retailer.getMobileNo());
                ((MainActivity) context).reloadAddressDetails();

                String customerId = userSession.getCustomerId();
                String fsoName = userSession.getFsoName();
                ((MainActivity) context).fetchFavourites("Retailer_Fragment");
                String custNo=retailer.getCustNo();
                Bundle bundle = new Bundle();
                bundle.putString("retailer_no",userSession.getCustomerId());// Get customer id from session
                // The result goes to supplierCountCallback, which chooses the next screen.
                GetSuppliersRequest getSuppliers=new GetSuppliersRequest();
                getSuppliers.getSuppliers(getActivity(),supplierCountCallback);

            }
        });
        retailerListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

                // Check if reached end of list if yes then load more data
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    // hasMoreData is cleared before the request goes out, so repeated onScroll
                    // calls at the bottom start no second load. A successful response, or a failed
                    // one for a later page, sets it again.
                    if (hasMoreData) {
                        pageNumber = pageNumber + 1;
                        hasMoreData = false;
                        // The loading footer stays until a response handler calls removeFooter.
                        retailerListView.addFooterView(footerView);

                        // The next page uses the same query as the pages already shown.
                        if (isSearching) {
                            loadRetailers(searchText);
                        } else {
                            loadRetailers(null);
                        }
                    }
                }
            }
        });


    }

    /**
     * Routes by supplier_count: "0" opens store selection. "1" opens continue shopping for
     * loginType "FSO" and delivery orders otherwise. Any other count opens supplier change.
     */
    ResponseCallback supplierCountCallback=new ResponseCallback() {
        @Override
        public void onSuccess(final String tag, JSONObject response, Object objTag) {
            try {
                // Only a status of the string "true" is handled as success. Anything else shows
                // the server's message, or the default text when the response has none.
                if (response != null && response.getString("status").equals("true")) {
                    Bundle bundle=new Bundle();
                    bundle.putString("retailer_no",userSession.getCustomerId());// Get customer id from session

                    supplierCount = response.getJSONObject("data").getString("supplier_count");
                    // The count is trimmed before parsing and comparing, so " 1" routes the same
                    // as "1". The parsed value is also stored globally in AppConstants.
                    AppConstants.supplierCount=Integer.parseInt(supplierCount.trim()); //Set Request counter
                    if (supplierCount.trim().equals("0")) {
                        ((MainActivity) context).showFragment(new SelectStoreFragment());
                    } else if (supplierCount.trim().equals("1")) {
                        // With one supplier, an FSO login opens the category screen for a new
                        // order, and any other login type opens the orders screen for the last 30
                        // days.
                        if(AppConstants.loginType.equals("FSO")){
                            Bundle order= new Bundle();
                            order.putString(AppConstants.orderTypeKey,"newOrder");
                            ((MainActivity) context).showFragmentWithArgs(new CategoryFragment(),order);
                        }else{
                            Bundle order = new Bundle();
                            order.putString("source", "MainActivity");
                            order.putString("OrderStatus", "All");
                            order.putString("OrderYear", "Last 30 Days");
                            order.putString(AppConstants.orderTypeKey, "newOrder");
                            ((MainActivity) context).showFragmentWithArgs(new MyOrderFragment(), order);
                        }

                    } else {
                        ((MainActivity) context).showFragmentWithArgs(new ChangeSupplierFragment(), bundle);
                    }
                }else{
                    AppUtils.showOkDialog("Error",response.optString("message","No suppliers mapped. Please contact customer care."),context);
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

        @Override
        public void onClick(View view) {
            // Only filterButton is handled. A dialog is built with the custom_filter layout
            // inflated into a FrameLayout that serves as its content.
            if (view == filterButton) {
                AppUtils.hideKeyboard(view, context);
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme).setCancelable(true);
                final FrameLayout frameView = new FrameLayout(context);
                builder.setView(frameView);
                final AlertDialog alertDialog = builder.create();
                LayoutInflater inflater = alertDialog.getLayoutInflater();
                View dialoglayout = inflater.inflate(R.layout.custom_filter, frameView);
                ImageView close = (ImageView) dialoglayout.findViewById(R.id.imclose);
                final RadioButton rbtnatoz = (RadioButton) dialoglayout.findViewById(R.id.rbtnatoz);
                final RadioButton rbtnztoa = (RadioButton) dialoglayout.findViewById(R.id.rbtnztoa);
                final RadioButton rbtnprice = (RadioButton) dialoglayout.findViewById(R.id.rbtnprice);
                final RadioButton nameRadio = (RadioButton) dialoglayout.findViewById(R.id.rbtnname);
                TextView filterTitleView = (TextView) dialoglayout.findViewById(R.id.textViewtitle);
                final EditText searchEdit = (EditText) dialoglayout.findViewById(R.id.etsearch);
                Button resetButton = (Button) dialoglayout.findViewById(R.id.btnreset);

                // The sort options are hidden, leaving the name option as the only visible filter
                // choice, relabelled for retailers.
                rbtnatoz.setVisibility(View.GONE);
                rbtnztoa.setVisibility(View.GONE);
                rbtnprice.setVisibility(View.GONE);
                nameRadio.setText("Retailer Name");

                //set custom filter label names
                filterTitleView.setText("Filter Retailer");
                searchEdit.setHint("Enter Retailer Name");
                nameRadio.setVisibility(View.VISIBLE);

                ((Button) dialoglayout.findViewById(R.id.btnsubmit)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.hideKeyboard(v, context);
                        //set default list here
                        retailers = allRetailers;

                        if (nameRadio.isChecked()) {
                            // Filtering is done by the adapter's filter, using the typed text.
                            // Nothing is filtered unless the name option is checked.
                            retailerAdapter.retailerFilter().filter(searchEdit.getText().toString());
                        }

                        alertDialog.dismiss();
                    }
                });

                resetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retailers = new ArrayList<Retailer>();
                        retailers = allRetailers; //set default values
                        String.valueOf(retailers.size());
                        retailers = allRetailers;
                        // An empty filter string is passed to the adapter's filter when the dialog
                        // is reset, then the adapter is refreshed and the dialog closed.
                        retailerAdapter.retailerFilter().filter("");
                        retailerAdapter.notifyDataSetChanged();
                        alertDialog.dismiss();
                    }
                });
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        }


    /**
     * Builds the request body, for example {"User_No":…, "LoginType":…, "day_num":"0", "Page":2}.
     * A null custName leaves out Cust_Name, so the server returns the unfiltered page. Each call
     * creates a new listener and ApiService, and the response updates the fragment state shared
     * with the scroll and search handlers.
     */
    private void loadRetailers(String custName) {
        String search = custName;
        createResponseListener();
        postCaller = new ApiService(responseListener, context);

        //pass url and request
        String url = getString(R.string.domain_name) + getString(R.string.get_daywise_retailers);
        JSONObject post = new JSONObject();
        try {
            post.put("User_No", userSession.getFsoId());  //get user id from session
            post.put("LoginType", AppConstants.loginType);
            post.put("day_num", dayNum);
            if (search!=null) {
                post.put("Cust_Name", search); //Search Condition - if Name available append in params
            }
            post.put("Page", pageNumber); //pagenumber


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // "POSTCALL" is passed as the requester tag, which ResponseListener.onSuccess and onError
        // receive as their first argument.
        postCaller.executeApi("POSTCALL", url, post);
    }


    @Override
    public void onAttachFragment(Fragment childFragment) {

    }

    /*
     * Response Listener handles response and errors of API call
     * */
    void createResponseListener() {
        // The full progress overlay only appears when the list is empty. While paging, rows stay
        // visible and the footer shows loading instead.
        if(retailers.size()==0){
            progressLayout.setVisibility(View.VISIBLE);
        }

        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String requester, JSONObject response) {
                try {

                    // On a "true" status, each row in data.result is turned into a Retailer and
                    // appended after any rows already loaded.
                    if (response.optString("status").equals("true")) {

                        JSONObject data = response.getJSONObject("data"); // JSON Object named data from API response
                        JSONArray jsonArray = data.getJSONArray("result"); // JSON Array named result from API response

                        for (int i = 0; i < jsonArray.length(); i++) {
                            Retailer retailerItem = new Retailer();
                            JSONObject object = jsonArray.getJSONObject(i);

                            retailerItem.setCustNo(object.getString("Cust_No"));
                            retailerItem.setCustName(object.getString("Cust_Name"));
                            // get_daywise_retailers answers the mobile number as Cust_Name; the
                            // row, the call button and the call menu read it as Mobile_No.
                            retailerItem.setMobileNo(object.getString("Cust_Name"));
                            // The display text joins the two fields with " - ", for example
                            // "9876543210 - Sunrise Store".
                            retailerItem.setDisplayName(object.getString("Cust_Name") + " - " + object.getString("Outlet_Name"));
                            retailerItem.setOutletName(object.getString("Outlet_Name"));
                            retailerItem.setLatitude(object.getString("Latitude"));
                            retailerItem.setLongitude(object.getString("Longitude"));
                            retailerItem.setCityCode(object.getString("City_Code"));
                            retailerItem.setLicenseNo(object.getString("License_No"));
                            retailerItem.setLicenseExpiryDate(object.getString("License_Expiry_Date"));
                            // hasOrder is true when AppUtils.isNotEmpty accepts the row's
                            // Order_No.
                            retailerItem.setHasOrder(AppUtils.isNotEmpty(object.getString("Order_No")));

                            retailers.add(retailerItem);
                            String retailerName = object.getString("Cust_Name");
                        }

                        totalPages = Integer.parseInt(data.getString("totalpages")); // JSON Object named Totalpages from API response
                        // Pages are zero-based. With totalPages 3, pageNumber 1 gives 3 > 2, so
                        // more data remains; pageNumber 2 gives false, so scrolling loads no more.
                        hasMoreData = totalPages > pageNumber + 1;

                        // An empty list here means neither this page nor any earlier one returned
                        // rows.
                        if (retailers.size() > 0) {
                            progressLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                            retailerAdapter.notifyDataSetChanged();
                            retailerListView.setVisibility(View.VISIBLE);
                        } else {
                            retailers.clear();
                            retailerAdapter.notifyDataSetChanged();

                            progressLayout.setVisibility(View.GONE);
                            retailerListView.setVisibility(View.GONE);
                            showErrorMessage("Sorry,No Buyer Found!!");
                        }
                        removeFooter();
                    } else if (response.optString("status").equals("false") && retailers.size() > 0) {
                        progressLayout.setVisibility(View.GONE);
                        removeFooter();
                    } else {

                        // Reached for a "false" status with no rows loaded, or any other status.
                        // The message is shown only if the list is empty.
                        progressLayout.setVisibility(View.GONE);
                        if (retailers.size() == 0) {
                            showErrorMessage("Sorry,No Buyer Found!!Use Search.");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String requester, VolleyError error) {
                /*Setting Error Message If API Don't Call Sucessfully*/
                ((MainActivity) context).handleVolleyError(error);
                progressLayout.setVisibility(View.GONE);
                removeFooter();
                if (pageNumber > 0) {
                    pageNumber = pageNumber - 1;
                    hasMoreData = true;
                }
            }
        };
    }

    /**
     * Shows the error area with a fade-in text animation. Any exception here is swallowed, so a
     * failure only leaves the message unshown.
     */
    public void showErrorMessage(String msg) {
        try {
            errorLayout.setVisibility(View.VISIBLE);
            errorMessageView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.fadein);
            errorMessageView.setFocusable(true);
            errorMessageView.setAnimation(animation);
            errorMessageView.setText(msg);
        } catch (Exception e) {
        }

    }

    /**
     * Called on every response path, whether or not a footer was added; any exception from the
     * removal is ignored.
     */
    public void removeFooter() {
        try {
            retailerListView.removeFooterView(footerView);
        } catch (Exception e) {
        }
    }
}
