/*
 * Shows the logged-in buyer's saved addresses in a list and lets one be made the default. Each
 * time the screen resumes, it builds a fresh list and adapter, then posts an address-details
 * request. The reply either fills the list or, when status is not "true", opens the add-address
 * screen. Picking a row posts a set-default request, and a successful reply shows an alert whose
 * OK button opens a new copy of this screen. Both requests share one responseListener field, so
 * the matching setup method must run before each ApiService is built. The type, addrtype and total
 * arguments are passed unchanged to every screen opened from here.
 */
package app.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.ProductDetail;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.AddressAdapter;
import app.data.ApiService;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import app.network.ResponseListener;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressFragment extends Fragment implements View.OnClickListener {
   private LoadingDialog loadingDialog;
    FloatingActionButton fabAdd;
    LoginPrefs loginPrefs;
    TextView textTitle;
    RelativeLayout progressLayout, errorLayout;
    private Context context;

    /**
     * Replaced by setupAddressCallback or setupDefaultCallback just before each request, so
     * whichever setup ran last decides how the next reply is handled.
     */
    ResponseListener responseListener = null;
    ApiService apiService;
    AddressAdapter addressAdapter;
    TextView errorText;
    Button btnAddAddress;
    /**
     * Swapped for a new empty list in onResume; the address callback appends to the list that was
     * handed to the adapter.
     */
    ArrayList<ProductDetail> addrLists = new ArrayList<>();

    ListView addrList;
    /**
     * These three hold the arguments this screen was opened with; totalPrice falls back to "0"
     * when no total is given.
     */
    String orderFrom = "";
    String source="";
    String totalPrice="0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the empty-string and "0" field defaults stay in place.
        if (getArguments() != null) {
            orderFrom = getArguments().getString("type", "");
            source= getArguments().getString("addrtype","");
            totalPrice=getArguments().getString("total","0");


        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The search action from the shared menu is hidden while this screen is shown.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_address, container, false);
        context = getActivity();
        loadingDialog = new LoadingDialog(context);
        setHasOptionsMenu(true);
        // Any non-empty type argument disables the activity's drawer toggle and an empty one
        // restores it; the cast requires the host to be MainActivity.
        if (!orderFrom.equals("")) {
            ((MainActivity) getActivity()).disableDrawerToggle();
        } else {
            ((MainActivity) getActivity()).resetDrawerToggle();
        }

        fabAdd = view.findViewById(R.id.fabadd);
        // The title view is looked up in the activity's layout, not in this fragment's view,
        // because the toolbar belongs to the activity.
        textTitle = getActivity().findViewById(R.id.toolbar_title);
        btnAddAddress = view.findViewById(R.id.btn_addNewAddress);
        fabAdd.setOnClickListener(this);
        btnAddAddress.setOnClickListener(this);
        progressLayout = view.findViewById(R.id.progrssbarload);
        errorLayout = view.findViewById(R.id.errorlayout);
        addrList = view.findViewById(R.id.listaddress);
        errorText = view.findViewById(R.id.txterrormsg);
        loginPrefs = new LoginPrefs(getActivity());
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        textTitle.setText("My Addresses");
        // The progress layout stays visible until the address callback has at least one row to
        // show.
        progressLayout.setVisibility(View.VISIBLE);
        // Building a new list and adapter on every resume means a return to this screen refetches
        // from scratch instead of appending duplicates to rows from the last load.
        addrLists = new ArrayList<>();
        addressAdapter = new AddressAdapter(getActivity(), addrLists, orderFrom, source,totalPrice,getContext(), new AddressAdapter.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(int position, String addId) {
                // Must come before the ApiService constructor, which takes the current
                // responseListener, or the reply would be parsed by the address-list callback.
                setupDefaultCallback();

                apiService = new ApiService(responseListener, context);
                // The field now holds this dialog, and the callback that handles this request's
                // reply dismisses it.
                loadingDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
                String url = getString(R.string.domain_name) + getString(R.string.set_address_default);
                JSONObject object = new JSONObject();
                try {
                    object.put("Address_ID", addId);
                    object.put("Login_Type", "Buyer");
                    object.put("User_No", loginPrefs.getCustomerId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The request body carries the chosen address id, the fixed login type "Buyer" and
                // the stored customer number.
                apiService.executeApi("POSTCALL", url, object);

            }
        });
        addrList.setAdapter(addressAdapter);
        loadAddresses();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void onClick(View v) {
        // The floating button and the add-address button lead to the same add-address screen with
        // the same three arguments.
        if (v == fabAdd || v == btnAddAddress) {
            Bundle args = new Bundle();
            args.putString("type", orderFrom);
            args.putString("addrtype",source);
            args.putString("total",totalPrice);
            ((MainActivity) context).showFragmentWithArgs(new AddNewAddressFragment(), args);

        }
    }

    /**
     * Used only after a successful set-default reply; the dialog cannot be cancelled, so it closes
     * only through its OK button.
     */
    public void showAlert(String title, String Message, Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(Message);
        alertDialogBuilder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        ((MainActivity) AddressFragment.this.context).reloadAddressDetails();
                        Bundle args = new Bundle();
                        args.putString("type", orderFrom);
                        args.putString("addrtype", source);
                        args.putString("total",totalPrice);
                        ((MainActivity) AddressFragment.this.context).showFragmentWithArgs(new AddressFragment(), args);
                    }
                });


        Dialog dialog = alertDialogBuilder.create();

        // The alert is shown only while the given activity is not finishing.
        if (!((Activity) context).isFinishing()) {
            //show dialog
            if (!dialog.isShowing()) {
                alertDialogBuilder.show();
            }
        }
    }

    /**
     * Builds the handler for the address-list reply; loadAddresses calls it before building its
     * ApiService.
     */
    void setupAddressCallback() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject response) {
                loadingDialog.dismiss();
                if (response != null) {
                    try {
                        // The status is compared as the string "true", so a JSON boolean true also
                        // matches because getString converts it to text.
                        if (response.getString("status").equals("true")) {
                            JSONArray jsonArray = response.getJSONArray("data");

                            // Each entry must carry all sixteen keys; a missing one makes
                            // getString throw, the catch below stops the loop, and the visibility
                            // update is skipped.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ProductDetail address = new ProductDetail();
                                address.setCustNo(jsonArray.getJSONObject(i).getString("cust_no"));
                                address.setAddressId(jsonArray.getJSONObject(i).getString("address_id"));
                                address.setName(jsonArray.getJSONObject(i).getString("name"));
                                address.setFlatNo(jsonArray.getJSONObject(i).getString("flat_no"));
                                address.setPincode(jsonArray.getJSONObject(i).getString("pincode"));
                                address.setLocality(jsonArray.getJSONObject(i).getString("locality"));
                                address.setCityCode(jsonArray.getJSONObject(i).getString("city_code"));
                                address.setCityName(jsonArray.getJSONObject(i).getString("city_name"));
                                address.setStateCode(jsonArray.getJSONObject(i).getString("state_code"));
                                address.setStateName(jsonArray.getJSONObject(i).getString("state_name"));
                                address.setDefFlag(jsonArray.getJSONObject(i).getString("def_flag"));
                                address.setAddress(jsonArray.getJSONObject(i).getString("address"));
                                address.setEmail(jsonArray.getJSONObject(i).getString("email"));
                                address.setLandmark(jsonArray.getJSONObject(i).getString("landmark"));
                                address.setLocLat(jsonArray.getJSONObject(i).getString("loc_lat"));
                                address.setLocLong(jsonArray.getJSONObject(i).getString("loc_long"));
                                addrLists.add(address);
                            }

                        }
                        else{
                            Bundle args = new Bundle();
                            args.putString("type", orderFrom);
                            args.putString("addrtype",source);
                            args.putString("total",totalPrice);
                            ((MainActivity) context).showFragmentWithArgs(new AddNewAddressFragment(), args);
                        }
                        // With zero rows, for example a "true" status with an empty data array,
                        // the progress layout stays visible and the list is not shown.
                        if (addrLists.size() > 0) {

                            progressLayout.setVisibility(View.GONE);
                            addressAdapter.notifyDataSetChanged();
                            addrList.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null reply gets a generic error dialog and leaves the list untouched.
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            @Override
            public void onError(String tag, VolleyError error) {
                // Network failures close the waiting dialog and are passed to the activity's
                // Volley error handler.
                loadingDialog.dismiss();
                ((MainActivity) context).handleVolleyError(error);
            }
        };
    }

    /**
     * Builds the handler for the set-default reply; the row-selection listener calls it just
     * before creating its ApiService.
     */
    void setupDefaultCallback() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject response) {
                loadingDialog.dismiss();
                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            // showAlert, not a plain dialog, is used here because its OK button
                            // reloads this screen.
                            showAlert("Set Address", "Default Address set successfully!!!", context);

                        } else {
                            // optString gives an empty string when the reply has no message, so
                            // the dialog may show only its title.
                            AppUtils.showOkDialog("Set Address Error", response.optString("message"), context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            @Override
            public void onError(String tag, VolleyError error) {
                loadingDialog.dismiss();
                ((MainActivity) context).handleVolleyError(error);
            }
        };
    }

    /**
     * Called from onResume after the new adapter is attached, so rows from the reply land in the
     * list that adapter holds.
     */
    public void loadAddresses() {
        // Must run before the ApiService constructor so the reply is parsed as an address list.
        setupAddressCallback();
        apiService = new ApiService(responseListener, context);
        loadingDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
        String url = getString(R.string.domain_name) + getString(R.string.address_details);
        JSONObject object = new JSONObject();
        try {
            object.put("User_No", loginPrefs.getCustomerId());
            object.put("Login_Type", "Buyer");
            // Address_ID is sent as the number 0, while Store_No is sent as the string "0".
            object.put("Address_ID", 0);
            object.put("Store_No", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both requests here pass the same "POSTCALL" argument and differ only in URL and body.
        apiService.executeApi("POSTCALL", url, object);
    }
}
