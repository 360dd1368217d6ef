/*
 * Lets the user pick one of the roles listed in rolesJson and switches the app into that role. A
 * tap maps keywords in the row label to AppConstants.loginType. A series of independent if blocks
 * on that value then loads the role's user from its own JSON array, saves it through LoginPrefs,
 * adjusts the drawer through navigationView and moves to the role's first screen. The Buyer (Self)
 * path also loads favourites and the cart and calls GetSuppliersRequest, whose taskCallback opens
 * a store, category or supplier screen from the returned supplier count. onResume clears any
 * existing login session and the static cart, so each visit starts with no active role.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.evmerio.b2b.Util.test1;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.RoleListAdapter;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.network.ResponseListener;
import app.network.request.CallbackUtil;
import app.network.request.GetSuppliersRequest;
import app.network.request.ResponseCallback;
import app.progress.DialogManager;
import app.progress.LoadingDialog;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the roles held in AppConstants.rolesJson. Tapping one sets AppConstants.loginType,
 * stores that role's user in the session and opens the role's first screen.
 */
public class ChangeRoleFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private final String logTag = getClass().getSimpleName();

    private String mParam1;
    private String mParam2;
    /**
     * context and activity are set in onCreateView and used later by taskCallback, which casts
     * context to MainActivity to change screens.
     */
    private Context context;
    private androidx.appcompat.app.AppCompatActivity activity;
    LoginPrefs session;
    ListView roleList;
    NavigationView navigationView;
    ResponseListener responseListener = null;
    /**
     * Starts as the dialog from DialogManager.getDialog; the Self path replaces it with the dialog
     * it shows, and taskCallback dismisses whichever is current.
     */
    private LoadingDialog progressDialog;
    private View rootView;
    /**
     * selectedCode is not reassigned in this class and is passed as the code argument to every
     * saveFsoLogin and saveCustomerLogin call below.
     */
    String selectedCode = "";
    String selectedValue = "";
    /**
     * Holds the raw supplier_count string from the latest successful supplier response.
     */
    String supplierCount = "0";


    ArrayList<String> cities  = new ArrayList<>();
    ArrayList<String> pendingNames = new ArrayList<>();
    ArrayList<String> pendingValues = new ArrayList<>();
    ArrayList<String> roleNames = new ArrayList<>();

    public ChangeRoleFragment() {

        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; with none, mParam1 and mParam2 stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_change__role, container, false);
        // getActivity is cast to AppCompatActivity for DialogManager, so the host must be an
        // AppCompatActivity, and a MainActivity for the casts below.
        context = getActivity();
        activity = (androidx.appcompat.app.AppCompatActivity) getActivity();
        progressDialog = DialogManager.getDialog(activity);
        session = new LoginPrefs(getActivity());
        setHasOptionsMenu(true);
        
        // The drawer comes from the host activity's layout; its fsoorder and report items are
        // shown, hidden or retitled per role in the click handler.
        navigationView = (NavigationView) getActivity().findViewById(R.id.navigation_view);

        roleList = (ListView) rootView.findViewById(R.id.rolesList);
        ((MainActivity) getActivity()).clearRetailerName();

        // A fresh list on every onCreateView keeps role rows from piling up when the view is
        // rebuilt.
        roleNames = new ArrayList<>();

        // Each entry is read as a string; if one read throws, the loop stops and the list shows
        // only the roles read before it.
        try {
            for (int i = 0; i < AppConstants.rolesJson.length(); i++) {

                roleNames.add(AppConstants.rolesJson.getString(i));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // RoleListAdapter gets roleNames, so row positions follow rolesJson order; the Seller and
        // Sales Officer branches also use that position to index usersJson.
        BaseAdapter adapter = new RoleListAdapter(getActivity(), roleNames);
        adapter.notifyDataSetChanged();
        roleList.setAdapter(adapter);

        // On selecting single role from List View.
        roleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {
                    // The role is taken from the text of the tapped row's view, not from
                    // roleNames, so the adapter must put the role label in tv_Name_role.
                    TextView roleName = (TextView) view.findViewById(R.id.tv_Name_role);

                    // The role comes from a substring of the row label, tested in this order, so
                    // the first keyword found wins. If no keyword matches, loginType keeps its
                    // earlier value and the blocks below act on that value.
                    if (roleName.getText().toString().contains("Salesman")) {
                        // For example, a label containing both Seller and Salesman matches this
                        // first test and becomes FSO.
                        AppConstants.loginType = "FSO";

                    } else if (roleName.getText().toString().contains("Delivery")) {
                        AppConstants.loginType = "DO";


                    } else if (roleName.getText().toString().contains("Buyer")) {
                        AppConstants.loginType = "Self";

                    } else if (roleName.getText().toString().contains("Seller")) {
                        AppConstants.loginType = "STADM";

                        AppConstants.usersJson.toString();
                        // For Seller and Sales Officer, the tapped position also indexes
                        // usersJson. An index past its end throws JSONException, and the outer
                        // catch then skips everything below.
                        JSONObject jsonObject = AppConstants.usersJson.getJSONObject(position);
                        jsonObject.toString();

                        // optString leaves customerId and customerType empty when the entry lacks
                        // those keys, instead of throwing.
                        AppConstants.customerId = jsonObject.optString("CustomerId");
                        AppConstants.customerType = jsonObject.optString("CustomerType");

                    }else if (roleName.getText().toString().contains("Area Sales Manager")) {
                        AppConstants.loginType = "ADMIN";

                    }else if (roleName.getText().toString().contains("Sales Officer")) {
                        AppConstants.loginType = "SO";

                        AppConstants.usersJson.toString();
                        JSONObject jsonObject = AppConstants.usersJson.getJSONObject(position);
                        jsonObject.toString();

                        AppConstants.customerId = jsonObject.optString("CustomerId");
                        AppConstants.customerType = jsonObject.optString("CustomerType");

                    }


                    // Common for FSO & DO
                    if (AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("DO")) {

                        // DO takes its user from the first entry of doUsersJson and FSO from the
                        // first entry of fsoUsersJson. Only index 0 is ever read.
                        if (AppConstants.loginType.equals("DO")) {
                            AppConstants.loginUserNo = AppConstants.doUsersJson.getJSONObject(0).getString("UserNo");
                            AppConstants.loginUserName = AppConstants.doUsersJson.getJSONObject(0).getString("UserName");
                        }
                        if (AppConstants.loginType.equals("FSO")) {
                            AppConstants.loginUserNo = AppConstants.fsoUsersJson.getJSONObject(0).getString("UserNo");
                            AppConstants.loginUserName = AppConstants.fsoUsersJson.getJSONObject(0).getString("UserName");
                        }

                        // FSO and DO both save their user through saveFsoLogin and saveFsoId; the
                        // role itself shows only in loginType and the drawer title.
                        session.saveFsoLogin(AppConstants.loginUserNo, AppConstants.loginUserName, selectedCode, null);
                        session.saveFsoId(AppConstants.loginUserNo);
                        // fsoUserNo mirrors the user number just saved.
                        AppConstants.fsoUserNo = AppConstants.loginUserNo;

                        ((MainActivity)getActivity()).updateGreeting();

                        if (AppConstants.loginType.equals("FSO")) {
                            // The same fsoorder drawer item serves both roles; only its title
                            // differs, FSOOrder for FSO and DOOrder for DO, and it is then made
                            // visible.
                            navigationView.getMenu().findItem(R.id.fsoorder).setTitle(getString(R.string.FSOOrder));
                        } else {
                            navigationView.getMenu().findItem(R.id.fsoorder).setTitle(getString(R.string.DOOrder));
                        }
                        navigationView.getMenu().findItem(R.id.fsoorder).setVisible(true);

                    }

                    // Next screen for FSO & DO
                    if (AppConstants.loginType.equals("FSO")) {
                        ((MainActivity)getActivity()).showFragment(new BuyerFragment());
                    } else if (AppConstants.loginType.equals("DO")){

                        ((MainActivity)getActivity()).showFragment(new OrderFragment());

                    }

                    // Only For ADMIN
                    if (AppConstants.loginType.equals("ADMIN")) {

                        if (AppConstants.loginType.equals("ADMIN")) {
                            // ADMIN takes its user from the first entry of adminUsersJson.
                            AppConstants.loginUserNo = AppConstants.adminUsersJson.getJSONObject(0).getString("UserNo");
                            AppConstants.loginUserName = AppConstants.adminUsersJson.getJSONObject(0).getString("UserName");
                        }

                        if (AppConstants.loginType.equals("STADM")) {
                            AppConstants.loginUserNo = AppConstants.stadmUsersJson.getJSONObject(0).getString("UserNo");
                            AppConstants.loginUserName = AppConstants.stadmUsersJson.getJSONObject(0).getString("UserName");
                        }

                        // ADMIN saves its user the same way as FSO and DO, then shows the report
                        // item in the drawer and hides fsoorder.
                        session.saveFsoLogin(AppConstants.loginUserNo, AppConstants.loginUserName, selectedCode, null);
                        session.saveFsoId(AppConstants.loginUserNo);
                        AppConstants.fsoUserNo = AppConstants.loginUserNo;

                        ((MainActivity)getActivity()).updateGreeting();
                        navigationView.getMenu().findItem(R.id.report).setVisible(true);
                        navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);

                        // This report bundle matches the one the outlet picker sends: User_No is
                        // read back from the session just saved, and store, year, quarter and
                        // month are All.
                        Bundle bundle = new Bundle();
                        bundle.putString("source", "menu"); // send source to report frag
                        bundle.putString("User_No", session.getFsoId());
                        bundle.putString("Store_No","All");
                        bundle.putString("ReportType", "Salesman");
                        bundle.putString("Order_Year", "All");
                        bundle.putString("Order_Quarter", "All");
                        bundle.putString("Order_Month", "All");
                        ((MainActivity)getActivity()).showFragmentWithArgs(new PerformanceReportFragment(),bundle);

                    }

                    // Only For STADM
                    if (AppConstants.loginType.equals("STADM")) {

                        // Exactly one seller outlet goes straight in using index 0 of
                        // sellerNames, sellerStoreNos and stadmUsersJson. Any other count, including
                        // zero, opens the outlet picker, which uses the same lists by position.
                        if(AppConstants.sellerNames.size()==1)
                        {
                            AppConstants.sellerName=AppConstants.sellerNames.get(0);
                            AppConstants.storeIdParam=AppConstants.sellerStoreNos.get(0);
                            AppConstants.loginUserNo = AppConstants.stadmUsersJson.getJSONObject(0).getString("UserNo");
                            AppConstants.loginUserName = AppConstants.stadmUsersJson.getJSONObject(0).getString("UserName");

                            // After saving the seller's user, the flow continues as for ADMIN,
                            // straight to the performance report.
                            session.saveFsoLogin(AppConstants.loginUserNo, AppConstants.loginUserName, selectedCode, null);
                            session.saveFsoId(AppConstants.loginUserNo);
                            AppConstants.fsoUserNo = AppConstants.loginUserNo;

                            ((MainActivity)getActivity()).updateGreeting();

                            // fsoorder is hidden for the single-outlet seller, as it is for ADMIN.
                            navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);
                            Bundle bundle = new Bundle();
                            bundle.putString("source", "menu"); // send source to report frag
                            bundle.putString("User_No", session.getFsoId());
                            bundle.putString("Store_No","All");
                            bundle.putString("ReportType", "Salesman");
                            bundle.putString("Order_Year", "All");
                            bundle.putString("Order_Quarter", "All");
                            bundle.putString("Order_Month", "All");
                            ((MainActivity)getActivity()).showFragmentWithArgs(new PerformanceReportFragment(),bundle);
                        }
                        else{
                            ((MainActivity)getActivity()).showFragment(new ChangeOutletFragment2());
                        }

                    }

                    // Only For SO
                    if (AppConstants.loginType.equals("SO")) {

                        // SO reads the user and the customer fields from the first entry of
                        // soUsersJson. A missing key throws and abandons the rest of this
                        // handler.
                        AppConstants.loginUserNo = AppConstants.soUsersJson.getJSONObject(0).getString("UserNo");
                        AppConstants.loginUserName = AppConstants.soUsersJson.getJSONObject(0).getString("UserName");
                        // Unlike the optString reads in the Seller and Sales Officer keyword
                        // blocks, these getString calls require CustomerId and CustomerType in
                        // soUsersJson's first entry, and they overwrite the customer fields read
                        // from usersJson when the label matched Sales Officer.
                        AppConstants.customerId = AppConstants.soUsersJson.getJSONObject(0).getString("CustomerId");
                        AppConstants.customerType = AppConstants.soUsersJson.getJSONObject(0).getString("CustomerType");
                        AppConstants.isLoading = true;
                        AppConstants.isLoading = false;
                        AppConstants.isSyncing = false;

                        // SO also saves through the FSO login methods before leaving this fragment
                        // flow.
                        session.saveFsoLogin(AppConstants.loginUserNo, AppConstants.loginUserName, selectedCode, null);
                        session.saveFsoId(AppConstants.loginUserNo);
                        AppConstants.fsoUserNo = AppConstants.loginUserNo;

                        ((MainActivity)requireActivity()).updateGreeting();

                        navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);
                        // Instead of swapping a fragment, SO starts the test1 activity.
                        Intent intent = new Intent(getActivity(), test1.class);
                        startActivity(intent);

                    }

                    // For SELF
                    if (AppConstants.loginType.equals("Self")) {

                        // This path needs exactly one selected slab. Every selfUsersJson entry
                        // overwrites the same fields, so the last entry wins. With three entries,
                        // the values of the entry at index 2 are kept.
                        if(AppConstants.outletNames.size()==1)
                        {
                            for (int j = 0; j < AppConstants.selfUsersJson.length(); j++) {

                                AppConstants.loginUserNo = AppConstants.selfUsersJson.getJSONObject(j).getString("UserNo");
                                AppConstants.loginUserName = AppConstants.selfUsersJson.getJSONObject(j).getString("UserName");
                                AppConstants.outletName = AppConstants.selfUsersJson.getJSONObject(j).getString("OutletName");
                                // The chained assignment stores the same City_Code in both
                                // selectedCityCode and customerCityCode.
                                AppConstants.selectedCityCode = AppConstants.customerCityCode = AppConstants.selfUsersJson.getJSONObject(j).getString("City_Code");

                            }

                            // Among the roles handled here, isLoggedIn is set only on this path.
                            AppConstants.isLoggedIn = Boolean.TRUE;

                            // Self is the only role saved with saveCustomerLogin; it does not call
                            // saveFsoId or set fsoUserNo.
                            session.saveCustomerLogin(AppConstants.loginUserNo, AppConstants.loginUserName, selectedCode, null);
                            ((MainActivity)getActivity()).updateGreeting();
                            ((MainActivity)getActivity()).reloadAddressDetails();
                            // The favourites and cart loads below go through MainActivity with the
                            // tag Change_RoleFragment before the supplier request starts.
                            navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);
                            ((MainActivity)getActivity()).fetchFavourites("Change_RoleFragment");

                            // Cart request body: City_Code from the slab, Cust_No from the
                            // session, Business_ID from businessIdValue. A failed put is only logged,
                            // and fetchCart still runs with the fields added so far.
                            JSONObject cartRequest = new JSONObject();

                            try {
                                cartRequest.put("City_Code", AppConstants.selectedCityCode);
                                // Cust_No comes from session.getCustomerId, read after
                                // saveCustomerLogin above.
                                cartRequest.put("Cust_No", session.getCustomerId());
                                cartRequest.put("Business_ID", AppConstants.businessIdValue);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            ((MainActivity)getActivity()).fetchCart(cartRequest,Boolean.FALSE,"Change_RoleFragment");
                            // The dialog shown here stays up until taskCallback dismisses it in
                            // onError or at the end of onSuccess.
                            progressDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
                            // taskCallback is a field initialised when the fragment is
                            // constructed, so it exists before any tap can reach this call.
                            new GetSuppliersRequest().getSuppliers(getActivity(),taskCallback);
                        }
                        else{
                            ((MainActivity)getActivity()).showFragment(new ChangeOutletFragment());
                        }

                    }

                } catch (JSONException e) {
                    // Any JSONException in the handler is logged here; AppConstants fields already
                    // assigned keep their new values, and the later steps, including navigation,
                    // do not run.
                    e.printStackTrace();
                }
            }

        });
        return rootView;
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // hide search icon
        MenuItem item = menu.findItem(R.id.action_search);
        // The search item is hidden without a null check, so the options menu must define
        // action_search.
        item.setVisible(false);
    }
    /**
     * Handles the GetSuppliersRequest reply: it reads supplier_count, stores it as an int in
     * AppConstants.supplierCount and picks the next screen from it.
     */
    ResponseCallback taskCallback = new ResponseCallback() {


        @Override
        public void onError(String apiName, VolleyError error) {
            // On error, the failure goes to CallbackUtil.notifyError with this callback and the
            // API name, then the dialog is dismissed.
            CallbackUtil.notifyError(this, apiName, error);
            progressDialog.dismiss();
        }

        @Override
        public void onSuccess(String apiName, JSONObject jsonResponse, Object data) {

            Bundle bundle = new Bundle();
            // retailer_no is the customer id saved by the Self path; this bundle is sent only in
            // the branch for more than one supplier.
            bundle.putString("retailer_no", session.getCustomerId());

            try {
                // status is compared as the string true; a missing status key throws JSONException
                // and skips to the catch.
                if (jsonResponse != null && jsonResponse.getString("status").equals("true")) {

                    // data must be an object holding supplier_count; otherwise getJSONObject or
                    // getString throws, and the dialog is closed after the catch.
                    JSONObject responseData = jsonResponse.getJSONObject("data");
                    supplierCount=responseData.getString("supplier_count");
                    // parseInt on the trimmed value throws NumberFormatException for non-numeric
                    // text, which the JSONException catch below does not handle.
                    AppConstants.supplierCount= Integer.parseInt(supplierCount.trim());
                    // Routing uses the trimmed string: 0 opens SelectStoreFragment, 1 opens
                    // CategoryFragment as newOrder, and anything else, such as " 3 " trimmed to 3,
                    // opens ChangeSupplierFragment with the retailer bundle.
                    if(supplierCount.trim().equals("0"))
                    {
                        ((MainActivity)context).showFragment(new SelectStoreFragment());
                    }else if(supplierCount.trim().equals("1"))
                    {
                        Bundle bundle2 = new Bundle();
                        bundle2.putString(AppConstants.orderTypeKey, "newOrder");
                        ((MainActivity)context).showFragmentWithArgs(new CategoryFragment(), bundle2);
                    }
                    else{
                        ((MainActivity)context).showFragmentWithArgs(new ChangeSupplierFragment(), bundle);
                    }

                } else {
                    // A non-true status shows the server's message, or the built-in no-suppliers
                    // text when message is absent.
                    AppUtils.showOkDialog("Error", jsonResponse.optString("message", "No suppliers mapped. Please contact customer care."), context);

                }

            } catch (JSONException e) {
                e.printStackTrace();

            }
            // Reached after either branch and after a logged JSONException, so the dialog closes
            // in all those cases.
            progressDialog.dismiss();

        }
    };


    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.SelectRole));
        // Each return to this screen clears a saved login session and the static cart and hides
        // the store header, so the role choice starts over.
        if(session.hasLoginSession()){
            session.clearSession();
            AppUtils.cartItems.clear();
             ((MainActivity)getActivity()).hideStoreHeader();
         }
        ((MainActivity) getActivity()).applyChangeRoleMenu();
        ((MainActivity) getActivity()).showCommonMenuItems();
    }


}
