/*
 * Shows a performance report as a list, filtered by store, report type, year, quarter and month
 * values passed in the fragment arguments. onCreateView turns those values into a one-line summary
 * label, and every onResume posts them to the report endpoint and fills the ListView from the
 * reply. Tapping the filter text posts a second request whose reply opens ReportFilterFragment
 * with the option lists and the current selection. Both requests share the responseListener field,
 * which must be swapped to the matching listener before a new ApiService is built. The search menu
 * item filters the current adapter once the query is longer than two characters.
 */
package app.fragments;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.Address2;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.ReportAdapter;
import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import com.android.volley.VolleyError;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener only for filterOrdersView, which is registered in onCreateView.
 */
public class ReportListFragment extends Fragment implements View.OnClickListener {

    /**
     * Copied from the "param1" and "param2" arguments.
     */
    private String firstParam;
    private String secondParam;
    String domainName;
    String userType;
    /**
     * Reset to 0 on every onResume.
     */
    public int resultCount=0;
    public int pendingCount=0;
    //API related
    ApiService apiClient;
    /**
     * Shared by both requests: setupReportListener and setupFilterListener each replace it.
     * ApiService receives the reference when it is constructed, so a listener set afterwards does
     * not reach a request already built.
     */
    ResponseListener responseListener = null;
    LoginPrefs userSession;
    String userNumber, fsoNumber;
    String minAmount;
    String freeAmount;
    String deliveryCharges;
    String showMessage;
    String message;
    TextView errorMessageView,filterNameView,showFilterView;
    NavigationView navigationView;
    private Activity activity;
    ReportAdapter reportAdapter;
    ListView reportListView;

    /**
     * Built fresh from each filter-options reply and handed to ReportFilterFragment in the
     * argument bundle.
     */
    ArrayList<String> sellerNames,storeNumbers,years,quarters,months;
    RelativeLayout progressLayout;
    RelativeLayout errorLayout;
    LinearLayout filterLayout;
    TextView filterOrdersView;
    MenuItem refreshItem, searchItem,menuSearchItem;

    /**
     * The first five come from the arguments and are sent with the report request; monthName is
     * derived from orderMonth in onCreateView.
     */
    String reportType,storeNo,orderYear,orderQuarter,orderMonth,monthName;
    String selectedFilter = "0";
    String source;
    /**
     * displayedRows is the list given to each new ReportAdapter; the search and refresh paths
     * point it at allRows before filtering.
     */
    ArrayList<Address2> displayedRows = new ArrayList<>();
    ArrayList<Address2> allRows = new ArrayList<>();
    /**
     * Taken from DialogManager.getDialog in onCreateView, replaced by a shown dialog when the
     * filter request starts, and dismissed in both filter callbacks.
     */
    private LoadingDialog progressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with arguments holding Order_Year, Order_Quarter and
        // Order_Month, because onCreateView calls equals on all three without a null check.
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
            // These two come from static AppConstants values, not from the arguments.
            domainName = AppConstants.storeIdParam;
            userType = AppConstants.storeNameParam;
            // Money values and the message default to "0" or "" when the key is absent.
            minAmount = getArguments().getString("minamount", "0");
            freeAmount = getArguments().getString("freeamount", "0");
            deliveryCharges = getArguments().getString("delivery_charges", "0");
            showMessage = getArguments().getString("show_message", "");
            message = getArguments().getString("message", "");

            //filter
            reportType = getArguments().getString("ReportType");
            // Unlike the values above, these have no default and stay null when the key is
            // missing.
            storeNo = getArguments().getString("Store_No");
            orderYear = getArguments().getString("Order_Year");
            orderQuarter = getArguments().getString("Order_Quarter");
            orderMonth = getArguments().getString("Order_Month");

            source = getArguments().getString("source");
        }

    }

    /**
     * Hides refresh and the expandable search item and shows only the search icon;
     * onOptionsItemSelected swaps the two search items back and forth. The activity's menu must
     * contain all three ids, since findItem results are used without a null check.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        refreshItem = menu.findItem(R.id.action_refresh);
        refreshItem.setVisible(false);
        searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(true);
        menuSearchItem = menu.findItem(R.id.menu_search);
        menuSearchItem.setVisible(false);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_report_list, container, false);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progrssbarload);
        // Needed so the framework calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true);
        activity = getActivity();
        reportListView = (ListView) rootView.findViewById(R.id.listpost);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.errorlayout);
        errorMessageView = (TextView) rootView.findViewById(R.id.txterrormsg);
        // Looked up in the host activity's layout, not in the fragment's own view.
        navigationView = (NavigationView) getActivity().findViewById(R.id.navigation_view);
        userSession = new LoginPrefs(getActivity());
        userNumber = userSession.getCustomerNumber();
        fsoNumber = userSession.getFsoId();

        filterLayout = (LinearLayout) rootView.findViewById(R.id.filter_lv);
        showFilterView = (TextView) rootView.findViewById(R.id.show_filter_orders_tv);
        filterOrdersView = (TextView) rootView.findViewById(R.id.filter_orders_tv);

        filterOrdersView.setOnClickListener(this);

        filterNameView = (TextView) rootView.findViewById(R.id.txtfilter);
        // A dialog instance is kept from the start so later code can dismiss it.
        progressDialog= DialogManager.getDialog(activity);

        // The onAttachFragment override in this class has an empty body, so this direct call does
        // nothing.
        onAttachFragment(getParentFragment());
        // Emptied before onViewCreated gives the list to the first adapter, so the screen shows no
        // rows until the report reply arrives.
        displayedRows.clear();

        // Maps "1" to "12" to English month names, for example "3" becomes "March". Any other
        // value, such as "All", leaves monthName unchanged, which is null on first creation.
        if (orderMonth.equals("1"))
            monthName = "January";
        else if (orderMonth.equals("2"))
            monthName = "February";
        else if (orderMonth.equals("3"))
            monthName = "March";
        else if (orderMonth.equals("4"))
            monthName = "April";
        else if (orderMonth.equals("5"))
            monthName = "May";
        else if (orderMonth.equals("6"))
            monthName = "June";
        else if (orderMonth.equals("7"))
            monthName = "July";
        else if (orderMonth.equals("8"))
            monthName = "August";
        else if (orderMonth.equals("9"))
            monthName = "September";
        else if (orderMonth.equals("10"))
            monthName = "October";
        else if (orderMonth.equals("11"))
            monthName = "November";
        else if (orderMonth.equals("12"))
            monthName = "December";

        // Covers the eight combinations of each of year, quarter and month being "All" or set. Set
        // parts are joined with ", ", for example year "All", quarter "2" and month "5" gives
        // "Quarter 2, May".
        if (orderYear.equals("All") && orderQuarter.equals("All") && orderMonth.equals("All")) {
            showFilterView.setText("All");
        }
        else if (orderYear.equals("All") && orderQuarter.equals("All") && !orderMonth.equals("All")) {
            showFilterView.setText(monthName);
        }
        else if (orderYear.equals("All") && !orderQuarter.equals("All") && orderMonth.equals("All")) {
            showFilterView.setText("Quarter " + orderQuarter);
        }
        else if (!orderYear.equals("All") && orderQuarter.equals("All") && orderMonth.equals("All")) {
            showFilterView.setText(orderYear);
        }
        else if (orderYear.equals("All") && !orderQuarter.equals("All") && !orderMonth.equals("All"))
        {
            showFilterView.setText("Quarter " + orderQuarter + ", " + monthName);
        }

        else if (!orderYear.equals("All") && orderQuarter.equals("All") && !orderMonth.equals("All"))
        {
            showFilterView.setText(orderYear + ", " + monthName);
        }
        else if (!orderYear.equals("All") && !orderQuarter.equals("All") && orderMonth.equals("All"))
        {
            showFilterView.setText(orderYear + ", " + "Quarter " + orderQuarter);
        }
        else {
            showFilterView.setText(orderYear + ", Quarter " + orderQuarter + ", " + monthName);
        }

        return  rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Restores the full list: displayedRows is pointed at allRows and the adapter filter is
        // cleared with an empty query.
        if (id == R.id.action_refresh) {

            ArrayList<Address2> resultDisplayedRows = new ArrayList<>();
            resultDisplayedRows = allRows;
            int rowCount = resultDisplayedRows.size();
            String rowCountText = String.valueOf(rowCount);
            displayedRows = allRows;
            reportAdapter.getFilter().filter("");
            reportAdapter.notifyDataSetChanged();

        }
        // Swaps the search icon for the expandable search item, expands it and sets up its
        // SearchView each time the icon is chosen.
        if (id == R.id.action_search) {

            searchItem.setVisible(false);
            menuSearchItem.setVisible(true);
            menuSearchItem.expandActionView();
            SearchView searchView = (SearchView) menuSearchItem.getActionView();
            // The SearchView's inner text field is looked up by id twice, once as EditText for the
            // hint colour and once as AutoCompleteTextView for the cursor.
            EditText searchTextView = (EditText) searchView.findViewById(R.id.search_src_text);
            searchTextView.setHintTextColor(ContextCompat.getColor(activity,R.color.windowBackground));
            searchView.setIconifiedByDefault(false);
            searchView.setFocusable(true);
            searchView.setIconified(false);
            searchView.requestFocusFromTouch();
            searchView.setQueryHint("Report Search...");
            AutoCompleteTextView searchEditText = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
            try {
                // From API 29 the cursor drawable can be set directly. Older versions write
                // TextView's private mCursorDrawableRes field by reflection, and any failure is
                // only printed, so search still works with the default cursor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    searchEditText.setTextCursorDrawable(R.drawable.cursor);
                else {
                    Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                    mCursorDrawableRes.setAccessible(true);
                    mCursorDrawableRes.set(searchEditText, R.drawable.cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both handlers ignore queries of two characters or fewer: "ab" does nothing, "abc"
            // hides the error layout and filters. Returning false leaves the default SearchView
            // handling in place.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextChange(String newText) {
                    if (newText.length() > 2) {
                        errorLayout.setVisibility(View.GONE);
                        displayedRows = allRows;
                        reportAdapter.getFilter().filter(newText);

                    }
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    if (query.length() > 2) {
                        errorLayout.setVisibility(View.GONE);
                        AppUtils.hideKeyboard(searchView, getActivity());
                        displayedRows = allRows;
                        reportAdapter.getFilter().filter(query);
                    }
                    // Focus is cleared on every submit, including short queries that did not
                    // filter.
                    searchView.clearFocus();
                    return false;
                }

            });
            // Collapsing the search view brings back the full list and the search icon, then
            // rebuilds the menu.
            MenuItemCompat.setOnActionExpandListener(menuSearchItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Returning true lets the search view expand.
                    return true;
                }
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {

                    displayedRows = new ArrayList<>();
                    ArrayList<Address2> resultDisplayedRows = new ArrayList<>();
                    resultDisplayedRows = allRows;
                    int rowCount = resultDisplayedRows.size();
                    String rowCountText = String.valueOf(rowCount);

                    displayedRows = allRows;
                    reportAdapter.getFilter().filter("");
                    reportAdapter.notifyDataSetChanged();

                    menuSearchItem.setVisible(false);
                    searchItem.setVisible(true);
                    getActivity().invalidateOptionsMenu();
                    // Returning false tells the framework not to collapse the view itself; the
                    // item is hidden and the menu rebuilt instead.
                    return false;
                }
            });
        }
        // Both handled ids still return the superclass result rather than true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).showCommonMenuItems();
        resultCount = 0;
        getActivity().invalidateOptionsMenu();

        // Must run before the ApiService is built, because the service takes the current listener.
        // Otherwise the request would report to the previous listener, which is null on the first
        // resume or the filter listener after a filter tap.
        setupReportListener();
        apiClient = new ApiService(responseListener,getContext());
        String URL = getString(R.string.domain_name)+getString(R.string.get_performance_report);
        JSONObject requestBody=new JSONObject();
        try {
            // The FSO id from the session is sent under the User_No key.
            requestBody.put("User_No",userSession.getFsoId());
            requestBody.put("Store_No",storeNo);
            requestBody.put("ReportType",reportType);
            requestBody.put("Order_Year",orderYear);
            requestBody.put("Order_Quarter",orderQuarter);
            requestBody.put("Order_Month",orderMonth);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply arrives through responseListener, now the report listener. This runs on every
        // resume, so returning from the filter screen reloads the list.
        apiClient.executeApi("POSTCALL",URL,requestBody);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built in onViewCreated, after onCreateView has found the views, and it
        // receives displayedRows. Each report response sets a new adapter on its own rows.
        reportAdapter = new ReportAdapter(getActivity(), displayedRows);
        // The progress layout stays visible until one of the report callbacks hides it.
        progressLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        reportListView.setAdapter(reportAdapter);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
    }

    @Override
    public void onClick(View v) {
        if(v==filterOrdersView){

                menuSearchItem.setVisible(false);
                searchItem.setVisible(true);
                getActivity().invalidateOptionsMenu();
                // After this swap, responseListener stays the filter listener until the next
                // onResume installs the report listener again.
                setupFilterListener();
                AppUtils.hideKeyboard(v,getActivity());
                apiClient = new ApiService(responseListener,getContext());
                // The loading dialog replaces the one from onCreateView and is dismissed by either
                // filter callback.
                progressDialog= DialogManager.showDialog(activity,false,getString(R.string.PleaseWait));
                String URL = getString(R.string.domain_name)+getString(R.string.get_reportfilters);
                JSONObject requestBody=new JSONObject();
                try {
                    requestBody.put("FSONo",userSession.getFsoId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                apiClient.executeApi("POSTCALL",URL,requestBody);
        }
    }

    /**
     * Builds the listener for the report request and stores it in responseListener.
     */
    void setupReportListener() {
        responseListener = new ResponseListener() {

            @Override
            public void onSuccess(String type, JSONObject data) {
                JSONArray jsonArray;
                try {
                    // optString yields "" when status is missing, which falls to the "No Records"
                    // branch. A JSON boolean true also reads as "true" and passes.
                    String status = data.optString("status");
                    if (status.equals("true")) {
                        displayedRows = new ArrayList<>();
                        // getJSONArray throws when "data" is missing or not an array, which lands
                        // in the catch below with the generic error.
                        jsonArray = data.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Address2 reportRow = new Address2();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Report fields are stored in Address2 slots: Count in zip code, Name
                            // in state, Store_Name in city, SaleAmount in country, OrderAmount in
                            // street. A missing field throws and drops the whole reply, even rows
                            // already parsed.
                            reportRow.setZipCode(jsonObject.getString("Count"));
                            reportRow.setState(jsonObject.getString("Name"));
                            reportRow.setCity(jsonObject.getString("Store_Name"));
                            reportRow.setCountry(jsonObject.getString("SaleAmount"));
                            reportRow.setStreet(jsonObject.getString("OrderAmount"));
                            // Rows are appended to displayedRows, which is a new list on each
                            // response.
                            displayedRows.add(reportRow);
                            String Name = jsonObject.getString("Name");
                        }

                        if (displayedRows.size()>0) {
                            progressLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.GONE);
                            // A new adapter replaces the one from onViewCreated, so later searches
                            // filter this reply's rows.
                            reportAdapter = new ReportAdapter(getActivity(), displayedRows);
                            reportListView.setAdapter(reportAdapter);
                            reportListView.setVisibility(View.VISIBLE);

                        }else {
                            // An empty data array gets the same message as a status other than
                            // "true".
                            progressLayout.setVisibility(View.GONE);
                            showError("Sorry, No Records Found in the Report!!");
                        }
                    } else {
                        progressLayout.setVisibility(View.GONE);
                        showError("Sorry, No Records Found in the Report!!");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressLayout.setVisibility(View.GONE);
                    showError("Sorry Something went wrong, Please try again later!");
                }

            }
            // Hides progress and shows the generic error, then passes the error to MainActivity
            // only while the fragment is still attached.
            @Override
            public void onError(String type, VolleyError error) {
                progressLayout.setVisibility(View.GONE);
                showError("Sorry Something went wrong, Please try again later!");
                if (getActivity() != null)
                    ((MainActivity) getActivity()).handleVolleyError(error);
            }
        };
    }


    /**
     * Builds the listener for the filter-options request and stores it in responseListener.
     */
    void setupFilterListener() {
        responseListener = new ResponseListener() {

            @Override
            public void onSuccess(String type, JSONObject data) {

                if (data != null) {

                    try {
                        // A missing status throws JSONException, which is only printed; the dialog
                        // is still dismissed after the catch.
                        String status = data.getString("status");
                        if (status.equals("true")) {
                            storeNumbers = new ArrayList<>();
                            sellerNames = new ArrayList<>();
                            years = new ArrayList<>();
                            quarters = new ArrayList<>();
                            months = new ArrayList<>();
                            ArrayList<Integer> periodValues = new ArrayList<>();

                            // Store numbers and names are read in parallel by index. The loop is
                            // bounded by store_no, and optString returns "" for a name index past
                            // the end of store_name.
                            for (int c = 0; c < data.optJSONObject("data").optJSONArray("store_no").length(); c++) {
                                storeNumbers.add(data.optJSONObject("data").optJSONArray("store_no").optString(c));
                                sellerNames.add(data.optJSONObject("data").optJSONArray("store_name").optString(c));
                            }

                            // Year, quarter and month loops start at index 1, so each array's
                            // first element is never included. The rest are parsed as integers,
                            // sorted, and turned back into strings.
                            for (int c = 1; c < data.optJSONObject("data").optJSONArray("order_year").length(); c++) {
                                periodValues.add(Integer.valueOf(data.optJSONObject("data").optJSONArray("order_year").optString(c)));
                            }

                            // Numeric sorting orders "2", "9", "12" as 2, 9, 12, where string
                            // sorting would give "12", "2", "9".
                            Collections.sort(periodValues);
                            for (int k = 0; k<periodValues.size();k++) {
                                years.add(String.valueOf(periodValues.get(k)));
                            }
                            // One scratch list is reused for all three arrays, so it is cleared
                            // between them to keep their values apart.
                            periodValues.clear();

                            for (int c = 1; c < data.optJSONObject("data").optJSONArray("order_quarter").length(); c++) {
                                periodValues.add(Integer.valueOf(data.optJSONObject("data").optJSONArray("order_quarter").optString(c)));
                            }
                            Collections.sort(periodValues);
                            for (int k = 0; k<periodValues.size();k++) {
                                quarters.add(String.valueOf(periodValues.get(k)));
                            }
                            periodValues.clear();
                            for (int c = 1; c < data.optJSONObject("data").optJSONArray("order_month").length(); c++) {
                                periodValues.add(Integer.valueOf(data.optJSONObject("data").optJSONArray("order_month").optString(c)));
                            }
                            Collections.sort(periodValues);
                            for (int k = 0; k<periodValues.size();k++) {
                                months.add(String.valueOf(periodValues.get(k)));
                            }
                            periodValues.clear();

                            // "seller" holds store numbers and "sellerName" their names. The
                            // current selection goes with the option lists so the filter screen
                            // receives both.
                            Bundle bundle = new Bundle();
                            bundle.putStringArrayList("seller", storeNumbers);
                            bundle.putString("Store_No",storeNo);
                            bundle.putStringArrayList("sellerName", sellerNames);
                            bundle.putStringArrayList("order_year", years);
                            bundle.putStringArrayList("order_quarter", quarters);
                            bundle.putStringArrayList("order_month", months);
                            bundle.putString("ReportType",reportType);
                            bundle.putString("Order_Year",orderYear);
                            bundle.putString("Order_Quarter",orderQuarter);
                            bundle.putString("Order_Month",orderMonth);
                            ((MainActivity) getActivity()).showFragmentWithArgs(new ReportFilterFragment(), bundle);

                        } else {
                            // When status is not "true", the server's message is shown in an OK
                            // dialog.
                            AppUtils.showOkDialog("Error", data.optString("message"), getActivity());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something went wrong, Please try again later!", getActivity());
                }
                // Runs after every onSuccess path, including the caught JSONException and null
                // data.
                progressDialog.dismiss();

            }

            @Override
            public void onError(String type, VolleyError error) {
                // Dismisses the dialog before handing the error to MainActivity.
                progressDialog.dismiss();
                ((MainActivity) getActivity()).handleVolleyError(error);

            }
        };
    }
    /**
     * Shows the error layout and fades in the message. Any exception is swallowed, for example
     * when getActivity is null after the fragment detaches.
     */
    public void showError(String message){
        try {
            errorLayout.setVisibility(View.VISIBLE);
            errorMessageView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(getActivity(),R.anim.fadein);
            errorMessageView.setFocusable(true);

            errorMessageView.setAnimation(animation);
            errorMessageView.setText(message);
        }
        catch (Exception ex){
        }
    }
}
