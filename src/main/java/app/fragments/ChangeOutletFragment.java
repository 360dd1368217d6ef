/*
 * Lets the user pick one of the outlets tied to a self login and then switch the app over to it.
 * onResume runs each time the screen shows and drops any existing login session and cart items, so
 * every pick starts from a logged-out state. A click reads the row's city code and user from
 * AppConstants.selfUsersJson and saves them as the customer login. It then has MainActivity
 * refresh its greeting, address, favourites and cart, and fires a supplier request.
 * supplierListener handles the reply asynchronously and opens the next fragment. Most of the state
 * passes through static fields on AppConstants and AppUtils rather than through fragment
 * arguments.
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
import app.network.ResponseListener;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.network.request.CallbackUtil;
import app.network.request.GetSuppliersRequest;
import app.network.request.ResponseCallback;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the outlets from AppConstants.outletNames. Picking one logs in as that outlet, loads its
 * cart and favourites, then opens a screen chosen by how many suppliers the outlet has.
 */
public class ChangeOutletFragment extends Fragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    ListView outletList;

    private String argParam1;
    private String argParam2;

    private View rootView;
    LoginPrefs userSession;
    private final String tag = getClass().getSimpleName();

    ResponseListener apiCallback = null;

    /**
     * Text of the last supplier_count returned by the server. It starts at "0" and is only
     * overwritten by a successful supplier response.
     */
    String supplierCount = "0";

    NavigationView navigationView;

    ArrayList<String> outletNames = new ArrayList<>();
    ArrayList<String> outletCodes = new ArrayList<>();
    ArrayList<String> outletIds = new ArrayList<>();
    ArrayList<String> outletCities = new ArrayList<>();
    ArrayList<String> outletStatuses = new ArrayList<>();

    public ChangeOutletFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argParam1 = getArguments().getString(ARG_PARAM1);
            argParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_change_outlet, container, false);

        // The same LoginPrefs instance is written by the click handler and cleared in onResume.
        userSession = new LoginPrefs(getActivity());

        setHasOptionsMenu(true);

        // The drawer is looked up on the host activity, not on rootView, so the activity layout
        // must contain navigation_view with an fsoorder item.
        navigationView = getActivity().findViewById(R.id.navigation_view);
        MenuItem menuItem = navigationView.getMenu().findItem(R.id.fsoorder);
        menuItem.setVisible(false);


        outletList = (ListView)rootView.findViewById(R.id.OutletList);

        // Set here because ReviewReturnFragment reads loginType when it builds a return, and
        // "Self" makes it send FSO_No as 0.
        AppConstants.loginType = "Self";

        // The adapter is built over the shared static list itself, so it shows whatever
        // AppConstants.outletNames holds when the view is created.
        BaseAdapter outletListAdapter = new OutletListAdapter(getActivity(), AppConstants.outletNames);
        outletList.setAdapter(outletListAdapter);
        outletListAdapter.notifyDataSetChanged();

        outletList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // One click position indexes both outletNames, which feeds the adapter, and
                    // selfUsersJson. The two must hold the same outlets in the same order, or the
                    // wrong outlet is logged in.
                    AppConstants.outletName = AppConstants.outletNames.get(position);
                    // A position missing from selfUsersJson, or a missing key, throws JSONException.
                    // The outer catch then skips the rest of the click.
                    AppConstants.selectedCityCode = AppConstants.customerCityCode = AppConstants.selfUsersJson.getJSONObject(position).getString("City_Code");

                    // The login is saved before the cart request is built, because that request
                    // reads Cust_No back from userSession.
                    AppConstants.isLoggedIn = true;
                    userSession.saveCustomerLogin(AppConstants.selfUsersJson.getJSONObject(position).getString("UserNo"), AppConstants.selfUsersJson.getJSONObject(position).getString("UserName"), AppConstants.loginMobile, null);

                    ((MainActivity) getActivity()).updateGreeting();
                    ((MainActivity) getActivity()).reloadAddressDetails();
                    ((MainActivity) getActivity()).fetchFavourites("Change_Outlet_Fragment");

                    JSONObject cartRequest = new JSONObject();

                    // A failing put is only logged here, and fetchCart still runs with whatever
                    // keys were added before the failure.
                    try {
                        cartRequest.put("City_Code", AppConstants.selectedCityCode);
                        cartRequest.put("Cust_No", userSession.getCustomerId());
                        cartRequest.put("Business_ID", AppConstants.businessIdValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ((MainActivity) getActivity()).fetchCart(cartRequest, false, "Change_Outlet_Fragment");


                    // The reply arrives later in supplierListener, which decides the next screen,
                    // so nothing after this call in the click handler waits for it.
                    GetSuppliersRequest suppliersRequest = new GetSuppliersRequest();
                    suppliersRequest.getSuppliers(getActivity(), supplierListener);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setVisible(false);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).setToolbarTitle(getString(R.string.SelectOutlet));

        // Going back to this screen logs the current outlet out and empties AppUtils.cartItems, so
        // a stale cart never carries over into the next outlet's session.
        if (userSession.hasLoginSession()) {
            userSession.clearSession();
            AppUtils.cartItems = new ArrayList<>();

            ((MainActivity) getActivity()).hideStoreHeader();
        }

        ((MainActivity) getActivity()).applyMinimalMenu();
        ((MainActivity) getActivity()).showCommonMenuItems();
    }


    /**
     * Routes on the trimmed supplier_count. For example, "0" opens SelectStoreFragment, " 1" opens
     * CategoryFragment as a new order, and "3" opens ChangeSupplierFragment with retailer_no. A
     * negative count also falls into that last branch.
     */
    ResponseCallback supplierListener = new ResponseCallback() {
        @Override
        public void onSuccess(String type, JSONObject response, Object tag) {
            Bundle eventBundle = new Bundle();
            eventBundle.putString("retailer_no", userSession.getCustomerId());

            try {
                // status is compared as text. If the key is absent, getString throws, the catch
                // below only logs, and no screen or dialog appears. A null response takes the else
                // branch with the default message.
                if (response != null && response.getString("status").equals("true")) {

                    supplierCount = response.getJSONObject("data").getString("supplier_count");
                    // Also kept as an int in supplierCount. The text must be a plain integer,
                    // because a NumberFormatException is not caught here.
                    AppConstants.supplierCount = Integer.parseInt(supplierCount.trim());

                    // Open the next screen depending on how many suppliers are mapped
                    if (supplierCount.trim().equals("0")) {
                        ((MainActivity) getActivity()).showFragment(new SelectStoreFragment());
                    } else if (supplierCount.trim().equals("1")) {

                        Bundle bundle = new Bundle();
                        bundle.putString(AppConstants.orderTypeKey, "newOrder");

                        ((MainActivity) getActivity()).showFragmentWithArgs(new CategoryFragment(), bundle);
                    } else {
                        ((MainActivity) getActivity()).showFragmentWithArgs(new ChangeSupplierFragment(), eventBundle);
                    }
                } else {
                    String message = "No suppliers mapped. Please contact customer care.";
                    if (response != null) {
                        // optString keeps the built-in message when the server sends no message
                        // key.
                        message = response.optString("message", message);
                    }
                    AppUtils.showOkDialog("Error", message, getActivity());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String type, VolleyError error) {
            // Volley failures are not handled here but are passed on to CallbackUtil together with
            // this listener.
            CallbackUtil.notifyError(this, type, error);
        }
    };
}
