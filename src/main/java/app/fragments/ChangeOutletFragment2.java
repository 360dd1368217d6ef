/*
 * Shows the seller outlets as a list and, when one is tapped, makes that seller the active login.
 * It copies the seller's entries from parallel AppConstants lists into static AppConstants fields,
 * saves the user in LoginPrefs and opens the performance report for it. The click handler and
 * onResume share state only through AppConstants, the LoginPrefs session and MainActivity calls.
 * onResume clears an existing login session and the static cart, so returning to this screen drops
 * the previous seller before a new one is chosen.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.OutletListAdapter;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.network.ResponseListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the seller outlets in AppConstants.sellerNames. Tapping one stores that seller as the FSO
 * user and opens the performance report.
 */
public class ChangeOutletFragment2 extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    ResponseListener responseListener = null;
    LoginPrefs session;
    ListView outletList;
    NavigationView navigationView;
    String defaultCount = "0";
    private View rootView;
    ArrayList<String> pendingOutlets  = new ArrayList<>();
    ArrayList<String> pendingCodes = new ArrayList<>();
    ArrayList<String> pendingAddresses = new ArrayList<>();
    ArrayList<String> pendingCities = new ArrayList<>();
    ArrayList<String> pendingStatuses = new ArrayList<>();
    public ChangeOutletFragment2() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; with no bundle, both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_change_outlet, container, false);

        session = new LoginPrefs(getActivity());

        setHasOptionsMenu(true);

        // The navigation drawer is looked up in the host activity, not in rootView, so the
        // activity layout must contain navigation_view; fsoorder is hidden here and again after a
        // tap.
        navigationView = (NavigationView) getActivity().findViewById(R.id.navigation_view);
        navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);

        outletList = (ListView) rootView.findViewById(R.id.OutletList);

        // The adapter gets the shared sellerNames list itself, so a row's position is also the
        // index into the other seller lists used in the click handler.
        BaseAdapter adapter = new OutletListAdapter(getActivity(), AppConstants.sellerNames);
        adapter.notifyDataSetChanged();
        outletList.setAdapter(adapter);

        outletList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try {

                    // position indexes sellerNames, sellerStoreNos, stadmUsersJson and usersJson
                    // in parallel, so all four need the same order and length. A JSONArray index
                    // past its end throws JSONException, which is caught and skips the rest.
                    AppConstants.sellerName=AppConstants.sellerNames.get(position);
                    // The storeIdParam set here is what ReviewReturnFragment2 later sends as
                    // store_no in a stock submission.
                    AppConstants.storeIdParam=AppConstants.sellerStoreNos.get(position);

                    AppConstants.loginUserNo = AppConstants.stadmUsersJson.getJSONObject(position).getString("UserNo");
                    AppConstants.loginUserName = AppConstants.stadmUsersJson.getJSONObject(position).getString("UserName");

                    JSONObject jsonObject = AppConstants.usersJson.getJSONObject(position);

                    // optString yields an empty string for a missing key, while the getString
                    // calls above throw JSONException and end the handler before the session is
                    // touched.
                    AppConstants.customerId = jsonObject.optString("CustomerId");
                    AppConstants.customerType = jsonObject.optString("CustomerType");

                    // The code argument here is AppConstants.loginMobile, not a per-screen
                    // field.
                    session.saveFsoLogin(AppConstants.loginUserNo, AppConstants.loginUserName, AppConstants.loginMobile, null);
                    // The id saved here is read back by getFsoId below and sent as the report's
                    // User_No.
                    session.saveFsoId(AppConstants.loginUserNo);

                    AppConstants.fsoUserNo = AppConstants.loginUserNo;
                    ((MainActivity)getActivity()).updateGreeting();

                    navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);

                    String fsoId = session.getFsoId();

                    // The report opens with ReportType Salesman, source menu, and All for store,
                    // year, quarter and month.
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "menu"); // send source to report frag
                    bundle.putString("User_No", fsoId);
                    bundle.putString("Store_No", "All");
                    bundle.putString("ReportType", "Salesman");
                    bundle.putString("Order_Year", "All");
                    bundle.putString("Order_Quarter", "All");
                    bundle.putString("Order_Month", "All");
                    ((MainActivity)getActivity()).showFragmentWithArgs(new PerformanceReportFragment(),bundle);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        return rootView;
    }


    @Override
    public void onClick(View v) { }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // hide search icon
        MenuItem item = menu.findItem(R.id.action_search);
        // findItem's result is used without a null check, so the menu in force must define
        // action_search.
        item.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.SelectSellerProfile));
        // Each time this screen resumes, an existing session is cleared and the static cart
        // emptied, before MainActivity applies the seller-profile menu.
        if(session.hasLoginSession()){
            session.clearSession();
            AppUtils.cartItems.clear();
            ((MainActivity)getActivity()).hideStoreHeader();
        }
        ((MainActivity) getActivity()).applySellerProfileMenu();
        ((MainActivity) getActivity()).showCommonMenuItems();
    }


}
