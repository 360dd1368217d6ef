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
import callbacks.ResponseListener;
import data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.network.request.CallbackUtil;
import app.network.request.GetSuppliersRequest;
import app.network.request.ResponseCallback;
import k1.u_2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the outlets from AppConstants.selectedSlabs. Picking one logs in as that outlet, loads its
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
    public void M0(Bundle savedInstanceState) {
        super.M0(savedInstanceState);
        if (O() != null) {
            argParam1 = O().getString(ARG_PARAM1);
            argParam2 = O().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_change_outlet, container, false);

        userSession = new LoginPrefs(J());

        Z1(true);

        navigationView = J().findViewById(R.id.navigation_view);
        // The navigation menu must contain fsoorder, or findItem returns null and setVisible
        // throws.
        MenuItem menuItem = navigationView.getMenu().findItem(R.id.fsoorder);
        menuItem.setVisible(false);


        outletList = (ListView)rootView.findViewById(R.id.OutletList);

        // Set here because ReviewReturnFragment reads deliveryType when it builds a return, and
        // "Self" makes it send FSO_No as 0.
        AppConstants.deliveryType = "Self";

        BaseAdapter outletListAdapter = new OutletListAdapter(J(), AppConstants.selectedSlabs);
        outletList.setAdapter(outletListAdapter);
        outletListAdapter.notifyDataSetChanged();

        outletList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // One click position indexes both selectedSlabs, which feeds the adapter, and
                    // slabsJson. The two must hold the same outlets in the same order, or the
                    // wrong outlet is logged in.
                    AppConstants.lastError = AppConstants.selectedSlabs.get(position);
                    // A position missing from slabsJson, or a missing key, throws JSONException.
                    // The outer catch then skips the rest of the click.
                    AppConstants.pincode = AppConstants.addressText = AppConstants.slabsJson.getJSONObject(position).getString("City_Code");

                    AppConstants.isLoggedIn = true;
                    // The session is saved before the cart request below, because that request
                    // reads the customer id from the session.
                    userSession.saveCustomerLogin(AppConstants.slabsJson.getJSONObject(position).getString("UserNo"), AppConstants.slabsJson.getJSONObject(position).getString("UserName"), AppConstants.searchKeyword, null);

                    ((MainActivity) J()).updateGreeting();
                    ((MainActivity) J()).reloadAddressDetails();
                    ((MainActivity) J()).fetchFavourites("Change_Outlet_Fragment");

                    JSONObject cartRequest = new JSONObject();

                    // A failed put is caught here, so the cart is still fetched with whatever
                    // fields were set.
                    try {
                        cartRequest.put("City_Code", AppConstants.pincode);
                        cartRequest.put("Cust_No", userSession.getCustomerId());
                        cartRequest.put("Business_ID", AppConstants.pageCount);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ((MainActivity) J()).fetchCart(cartRequest, false, "Change_Outlet_Fragment");


                    GetSuppliersRequest suppliersRequest = new GetSuppliersRequest();
                    suppliersRequest.getSuppliers(J(), supplierListener);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        return rootView;
    }

    @Override
    public void U0() {
        super.U0();
    }

    @Override
    public void e1(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_search);
        menuItem.setVisible(false);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void h1() {
        super.h1();
        ((MainActivity)J()).setToolbarTitle(getString(R.string.SelectOutlet));

        // Coming back to this screen ends any outlet session and empties the cart. This stops the
        // next pick from inheriting the previous outlet's cart.
        if (userSession.hasLoginSession()) {
            userSession.clearSession();
            AppUtils.cartItems = new ArrayList<>();

            ((MainActivity) J()).hideStoreHeader();
        }

        ((MainActivity) J()).applyMinimalMenu();
        ((MainActivity) J()).showCommonMenuItems();
    }


    ResponseCallback supplierListener = new ResponseCallback() {
        @Override
        public void onSuccess(String type, JSONObject response, Object tag) {
            // Only used when more than one supplier is mapped.
            Bundle eventBundle = new Bundle();
            eventBundle.putString("retailer_no", userSession.getCustomerId());

            try {
                if (response != null && response.getString("status").equals("true")) {

                    supplierCount = response.getJSONObject("data").getString("supplier_count");
                    // Also kept as an int in requestCounter. The text must be a plain integer,
                    // because a NumberFormatException is not caught here.
                    AppConstants.requestCounter = Integer.parseInt(supplierCount);

                    // Open the next screen depending on how many suppliers are mapped
                    if (supplierCount.trim().equals("0")) {
                        ((MainActivity) J()).showFragment(new SelectStoreFragment());
                    } else if (supplierCount.trim().equals("1")) {

                        Bundle bundle = new Bundle();
                        bundle.putString(AppConstants.orderTypeKey, "newOrder");

                        ((MainActivity) J()).showFragmentWithArgs(new CategoryFragment(), bundle);
                    } else {
                        ((MainActivity) J()).showFragmentWithArgs(new ChangeSupplierFragment(), eventBundle);
                    }
                } else {
                    // Used when there is no response or the response has no message.
                    String message = "No suppliers mapped. Please contact customer care.";
                    if (response != null) {
                        message = response.optString("message", message);
                    }
                    AppUtils.showOkDialog("Error", message, J());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String type, u_2 error) {
            CallbackUtil.notifyError(this, type, error);
        }
    };
}
