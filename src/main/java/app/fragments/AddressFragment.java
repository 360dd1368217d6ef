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

/**
 * Lists the buyer's addresses, lets one be made default, and carries the type, addrtype and total
 * values on to every screen opened from here.
 */
public class AddressFragment extends Fragment implements View.OnClickListener {
   private LoadingDialog loadingDialog;
    FloatingActionButton fabAdd;
    LoginPrefs loginPrefs;
    TextView textTitle;
    RelativeLayout relProgrssbarload, errorLayout;
    private Context context;

    ResponseListener responseListener = null;
    ApiService apiService;
    AddressAdapter Addressadapter;
    TextView txterror;
    Button btnAddAddress;
    ArrayList<ProductDetail> addrLists = new ArrayList<>();

    ListView addrList;
    String orderFrom = "";
    String source="";
    String totalPrice="0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each key falls back to its field default ("", "", "0"), so a missing bundle or key
        // leaves the fragment in its non-order state.
        if (getArguments() != null) {
            orderFrom = getArguments().getString("type", "");
            source= getArguments().getString("addrtype","");
            totalPrice=getArguments().getString("total","0");


        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // This assumes the menu holds action_search; findItem returns null otherwise and the next
        // line would throw.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vew = inflater.inflate(R.layout.fragment_address, container, false);
        context = getActivity();
        loadingDialog = new LoadingDialog(context);
        setHasOptionsMenu(true);
        // A non-empty type disables the drawer toggle; an empty one restores it.
        if (!orderFrom.equals("")) {
            ((MainActivity) getActivity()).disableDrawerToggle();
        } else {
            ((MainActivity) getActivity()).resetDrawerToggle();
        }

        fabAdd = vew.findViewById(R.id.fabadd);
        // The title view belongs to the host, not this fragment's layout.
        textTitle = getActivity().findViewById(R.id.toolbar_title);
        btnAddAddress = vew.findViewById(R.id.btn_addNewAddress);
        fabAdd.setOnClickListener(this);
        btnAddAddress.setOnClickListener(this);
        relProgrssbarload = vew.findViewById(R.id.progrssbarload);
        errorLayout = vew.findViewById(R.id.errorlayout);
        addrList = vew.findViewById(R.id.listaddress);
        txterror = vew.findViewById(R.id.txterrormsg);
        loginPrefs = new LoginPrefs(getActivity());
        setHasOptionsMenu(true);
        return vew;
    }

    @Override
    public void onResume() {
        super.onResume();
        textTitle.setText("My Addresses");
        relProgrssbarload.setVisibility(View.VISIBLE);
        // A fresh list per load keeps addresses from being appended twice. The adapter must get
        // this same instance, because the address callback adds to the field; reassigning the
        // field after this line would detach the adapter.
        addrLists = new ArrayList<>();
        Addressadapter = new AddressAdapter(getActivity(), addrLists, orderFrom, source,totalPrice,getContext(), new AddressAdapter.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(int position, String addId) {
                // This must run before the ApiService is built, since the service takes whatever
                // responseListener holds at construction.
                setupDefaultCallback();

                apiService = new ApiService(responseListener, context);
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
                apiService.executeApi("POSTCALL", url, object);

            }
        });
        addrList.setAdapter(Addressadapter);
        loadAddresses();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void onClick(View v) {
        // Both buttons lead to the same screen with the same forwarded values, so the order
        // context survives adding an address.
        if (v == fabAdd || v == btnAddAddress) {
            Bundle b = new Bundle();
            b.putString("type", orderFrom);
            b.putString("addrtype",source);
            b.putString("total",totalPrice);
            ((MainActivity) context).showFragmentWithArgs(new AddNewAddressFragment(), b);

        }
    }

    public void showAlert(String title, String Message, Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(Message);
        alertDialogBuilder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // After a default is set, address details are reloaded and a new
                        // AddressFragment is shown with the same values, so the list reloads with
                        // the new default.
                        dialog.dismiss();
                        ((MainActivity) AddressFragment.this.context).reloadAddressDetails();
                        Bundle b = new Bundle();
                        b.putString("type", orderFrom);
                        b.putString("addrtype", source);
                        b.putString("total",totalPrice);
                        ((MainActivity) AddressFragment.this.context).showFragmentWithArgs(new AddressFragment(), b);
                    }
                });


        Dialog dialog = alertDialogBuilder.create();

        // No dialog is shown while the activity is finishing, since its window may already be
        // gone.
        if (!((Activity) context).isFinishing()) {
            //show dialog
            if (!dialog.isShowing()) {
                alertDialogBuilder.show();
            }
        }
    }

    void setupAddressCallback() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject response) {
                // This dismisses the dialog most recently stored in the field, the one opened by
                // the request that led here.
                loadingDialog.dismiss();
                if (response != null) {
                    try {
                        // Only the exact string "true" counts as success. A missing status key
                        // throws and lands in the catch.
                        if (response.getString("status").equals("true")) {
                            JSONArray jsonArray = response.getJSONArray("data");

                            // Every key is read with getString, so one missing key aborts the
                            // remaining rows and skips the visibility update below.
                            for (int a = 0; a < jsonArray.length(); a++) {
                                ProductDetail pp = new ProductDetail();
                                pp.setCustNo(jsonArray.getJSONObject(a).getString("cust_no"));
                                pp.setAddressId(jsonArray.getJSONObject(a).getString("address_id"));
                                pp.setName(jsonArray.getJSONObject(a).getString("name"));
                                pp.setFlatNo(jsonArray.getJSONObject(a).getString("flat_no"));
                                pp.setPincode(jsonArray.getJSONObject(a).getString("pincode"));
                                pp.setLocality(jsonArray.getJSONObject(a).getString("locality"));
                                pp.setCityCode(jsonArray.getJSONObject(a).getString("city_code"));
                                pp.setCityName(jsonArray.getJSONObject(a).getString("city_name"));
                                pp.setStateCode(jsonArray.getJSONObject(a).getString("state_code"));
                                pp.setStateName(jsonArray.getJSONObject(a).getString("state_name"));
                                pp.setDefFlag(jsonArray.getJSONObject(a).getString("def_flag"));
                                pp.setAddress(jsonArray.getJSONObject(a).getString("address"));
                                pp.setEmail(jsonArray.getJSONObject(a).getString("email"));
                                pp.setLandmark(jsonArray.getJSONObject(a).getString("landmark"));
                                pp.setLocLat(jsonArray.getJSONObject(a).getString("loc_lat"));
                                pp.setLocLong(jsonArray.getJSONObject(a).getString("loc_long"));
                                addrLists.add(pp);
                            }

                        }
                        else{
                            Bundle b = new Bundle();
                            b.putString("type", orderFrom);
                            b.putString("addrtype",source);
                            b.putString("total",totalPrice);
                            ((MainActivity) context).showFragmentWithArgs(new AddNewAddressFragment(), b);
                        }
                        // With an empty array the progress view stays visible and the list stays
                        // hidden.
                        if (addrLists.size() > 0) {

                            relProgrssbarload.setVisibility(View.GONE);
                            Addressadapter.notifyDataSetChanged();
                            addrList.setVisibility(View.VISIBLE);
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

    void setupDefaultCallback() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject response) {
                loadingDialog.dismiss();
                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            showAlert("Set Address", "Default Address set successfully!!!", context);

                        } else {
                            // optString gives an empty message when the key is absent, rather than
                            // throwing.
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

    public void loadAddresses() {
        // Same order as the default flow: set the listener first, then build the service with it.
        setupAddressCallback();
        apiService = new ApiService(responseListener, context);
        loadingDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
        String url = getString(R.string.domain_name) + getString(R.string.address_details);
        JSONObject object = new JSONObject();
        try {
            object.put("User_No", loginPrefs.getCustomerId());
            object.put("Login_Type", "Buyer");
            // The numeric 0 and the string "0" are sent as typed here; the server decides how to
            // read them.
            object.put("Address_ID", 0);
            object.put("Store_No", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiService.executeApi("POSTCALL", url, object);
    }
}
