/*
 * Lists the user's saved addresses and, once one is picked, opens FinalOrderFragment with that
 * address in its arguments. loadAddresses, called from both onViewCreated and onResume, posts the
 * user number and fills the shared addresses list through the listener from createAddressListener;
 * an empty list redirects to AddNewAddressFragment. A pick whose addrtype lacks "bill" first posts
 * a set-default request, and its listener from createSetDefaultListener navigates on success,
 * while billing picks navigate straight away. Every request shares the single responseListener,
 * apiRequest and progressDialog fields, so each one rebuilds the listener before constructing its
 * ApiService. The form fields are prefilled from the session and AppController, and submit only
 * reads them back.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.Contact;
import com.evmerio.b2b.Model.ProductDetail;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.PickAddressAdapter;
import app.data.AppUtils;
import app.data.ApiService;
import app.data.CityPreferences;
import app.data.LoginPrefs;
import app.data.PriceSummary;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PickAddressFragment extends Fragment implements View.OnClickListener {

    ListView addressList;
    RelativeLayout errorLayout;
    RelativeLayout progressLayout;
    TextView errorMessageView;
    Button addNewButton;
    LoginPrefs userSession;
    AppUtils dialogUtils;
    ResponseListener responseListener = null;
    ApiService apiRequest;
    PickAddressAdapter addressAdapter;
    /**
     * Shared with PickAddressAdapter, so clearing and refilling it in the address listener, then
     * calling notifyDataSetChanged, updates the visible list.
     */
    ArrayList<ProductDetail> addresses = new ArrayList<>();
    private LoadingDialog progressDialog;
    private Context context;
    FloatingActionButton addFab;
    EditText addressEdit;
    RelativeLayout addressView;
    LinearLayout addAddressView;
    EditText nameEdit;
    EditText emailEdit;
    EditText houseEdit;
    EditText landmarkEdit;
    Button submitButton;
    /**
     * type, addressType, total and addressId come from the arguments; addressType "delivery"
     * versus any text containing "bill" decides both the title and whether a pick goes through the
     * set-default request.
     */
    String name = "", house = "", landmark, email, defaultTitle = "Add Address", address = null, total = "0", type = "", addressType = "", addressId = "";
    TextView addAddressText;

    TextInputLayout nameLayout;
    TextInputLayout emailLayout;
    TextInputLayout houseLayout;
    TextInputLayout landmarkLayout;

    private String pendingTitle = null;
    /**
     * Filled on submit from selectedAddress and shown in the toast.
     */
    private String selectedLatitude = null;
    private String selectedLongitude = null;
    private String[] pendingArgs = null;
    /* Address Lat Lng */
    ProductDetail selectedAddress = new ProductDetail();
    /**
     * Built with a new Contact.
     */
    PriceSummary addressRepository = new PriceSummary(new Contact());
    TextView titleView;
    CityPreferences contextHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((MainActivity) getActivity()).disableDrawerToggle();
        super.onCreate(savedInstanceState);
        // getString with a default also returns the default for a key stored as null, so these
        // fields hold "" or "0" rather than null; without arguments the field initializers keep
        // the same values.
        if (getArguments() != null) {
            type = getArguments().getString("type", "");
            addressType = getArguments().getString("addrtype", "");
            total = getArguments().getString("total", "0");
            addressId = getArguments().getString("add_id", "");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_pick__address, container, false);
        context = getActivity();
        progressDialog = DialogManager.getDialog(context);

        // The toolbar title view belongs to the activity layout, so it is looked up through the
        // activity; the address listener writes the screen title into it.
        titleView = (TextView) getActivity().findViewById(R.id.toolbar_title);
        ((MainActivity) getActivity()).disableDrawerToggle();

        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progrssbarload);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.errorlayout);
        addressList = (ListView) rootView.findViewById(R.id.listaddress);
        errorMessageView = (TextView) rootView.findViewById(R.id.txterrormsg);
        addNewButton = (Button) rootView.findViewById(R.id.btn_addNewAddress);
        addNewButton.setOnClickListener(this);
        userSession = new LoginPrefs(getActivity());
        dialogUtils = new AppUtils();
        addAddressView = (LinearLayout) rootView.findViewById(R.id.AddAddressView);
        addressView = (RelativeLayout) rootView.findViewById(R.id.AddressView);
        addFab = (FloatingActionButton) rootView.findViewById(R.id.fabadd);
        addFab.setOnClickListener(this);
        rootView.setFocusableInTouchMode(true);

        setHasOptionsMenu(true);
        nameEdit = (EditText) rootView.findViewById(R.id.etname);
        nameEdit.requestFocus();
        emailEdit = (EditText) rootView.findViewById(R.id.etemail);
        nameLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_addname);
        emailLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_addemaild);
        houseLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_addhouse);
        landmarkLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_addlandmark);

        houseEdit = (EditText) rootView.findViewById(R.id.ethouse);
        addressEdit = (EditText) rootView.findViewById(R.id.et_address);

        landmarkEdit = (EditText) rootView.findViewById(R.id.etlandmark);
        submitButton = (Button) rootView.findViewById(R.id.btnsubmit);
        submitButton.setOnClickListener(this);
        contextHelper = new CityPreferences(getActivity());

        // The FAB and the add-address text start hidden; the address listener shows the text only
        // when status is not "true".
        addFab.setVisibility(View.GONE);
        addAddressText = (TextView) rootView.findViewById(R.id.add_address_tv);
        addAddressText.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads whenever the fragment resumes; on first display both this and onViewCreated call
        // loadAddresses, so two address requests go out, each replacing responseListener and
        // progressDialog.
        loadAddresses();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shown until the address listener hides it on either status.
        progressLayout.setVisibility(RelativeLayout.VISIBLE);
        loadAddresses();
        nameEdit.setText(userSession.getCustomerName());
        emailEdit.setText(userSession.getCustomerEmail());
        landmarkEdit.setText(AppController.pickLandmark);
        addressEdit.setText(AppController.pickAddressText);
        // Coordinates become text through Double.toString, for example 12.5 becomes "12.5".
        selectedAddress.setLatitude(Double.toString(AppController.pickLatitude));
        selectedAddress.setLongitude(Double.toString(AppController.pickLongitude));
        addressAdapter = new PickAddressAdapter(getActivity(), addresses, addressType, getContext(), new PickAddressAdapter.OnAddressPickListener() {
            @Override
            public void onAddressPicked(int position, String addressId) {
                // Any addrtype without "bill", including "delivery" and the default "", is first
                // set as default on the server; the return skips the direct navigation below,
                // which the set-default listener repeats on success.
                if (!addressType.contains("bill")) {
                    // Delivery addresses are first set as default on the server
                    createSetDefaultListener(position);
                    apiRequest = new ApiService(responseListener, context);
                    progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
                    String url = getString(R.string.domain_name) + getString(R.string.set_address_default);
                    JSONObject requstObj = new JSONObject();
                    try {
                        requstObj.put("Address_ID", addressId);
                        // Login_Type is fixed to "Buyer", as in the address list request.
                        requstObj.put("Login_Type", "Buyer");
                        requstObj.put("User_No", userSession.getCustomerId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    apiRequest.executeApi("POSTCALL", url, requstObj);
                    return;
                }

                // Billing picks put the address under bill-prefixed keys, plus meback true, the
                // whole model and the total passed through.
                ProductDetail address = addresses.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("billaddress_id", address.getAddressId());
                bundle.putString("billaddress_name", address.getName());
                bundle.putString("billaddress_dis", address.getAddress());
                bundle.putString("billlandmark_pick", address.getLandmark());
                bundle.putString("billflatno", address.getFlatNo());
                bundle.putBoolean("meback", true);
                bundle.putSerializable("address_model", address);
                bundle.putString("total", total);

                Fragment fragment;
                if (type.contains("scan"))
                    fragment = null;
                else
                    fragment = new FinalOrderFragment();
                // Replaces the content of R.id.frame and adds the step to the back stack, so Back
                // returns to this list.
                FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                fragment.setArguments(bundle);
                ft.replace(R.id.frame, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        addressList.setAdapter(addressAdapter);
    }

    @Override
    public void onClick(View v) {

        // The add buttons reuse and modify this fragment's own argument bundle, setting type to
        // "pick_address" and passing addrtype and total on to AddNewAddressFragment.
        if (v == addFab || v == addNewButton) {
            Bundle b = this.getArguments();
            b.putString("type", "pick_address");
            b.putString("addrtype", addressType);
            b.putString("total", total);
            ((MainActivity) getActivity()).showFragmentWithArgs(new AddNewAddressFragment(), b);

        }
        // Submit sends no request; it copies the form into fields and toasts latitude and
        // longitude joined with no separator, for example "12.5" and "77.6" show as "12.577.6".
        if (v == submitButton) {
            name = nameEdit.getText().toString();

            email = emailEdit.getText().toString();

            house = houseEdit.getText().toString();

            landmark = landmarkEdit.getText().toString();

            address = addressEdit.getText().toString();

            selectedLatitude = selectedAddress.getLatitude();
            selectedLongitude = selectedAddress.getLongitude();

            Toast.makeText(getContext(), selectedLatitude + selectedLongitude, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the address list reply: closes the dialog, fills addresses from the data array and
     * sets the title for the address type.
     */
    void createAddressListener() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject response) {
                progressDialog.dismiss();
                // Returns, after closing the dialog, once the fragment is no longer attached, so
                // views of a detached fragment are not touched.
                if (!isAdded()) return;

                if (response != null) {

                    try {
                        //Parsing json object response
                        //response will be a json object
                        String status = response.getString("status");
                        if (status.equals("true")) {
                            addAddressText.setVisibility(View.GONE);
                            // Cleared before refilling, so the repeated loads from onViewCreated
                            // and onResume do not duplicate entries.
                            addresses.clear();
                            progressLayout.setVisibility(RelativeLayout.GONE);
                            addAddressView.setVisibility(View.GONE);
                            addressView.setVisibility(RelativeLayout.VISIBLE);
                            addFab.setVisibility(View.GONE);
                            addFab.setTag("New");

                            // Each element needs all thirteen keys read below; getString throws on
                            // a missing one, which ends the loop at the catch block, keeping the
                            // entries already added but skipping notifyDataSetChanged.
                            JSONArray addressArray = response.getJSONArray("data");
                            for (int i = 0; i < addressArray.length(); i++) {
                                //creating a address object and giving them the values from json object
                                ProductDetail address = new ProductDetail();
                                address.setCustNo(addressArray.getJSONObject(i).getString("cust_no"));
                                address.setAddressId(addressArray.getJSONObject(i).getString("address_id"));
                                address.setName(addressArray.getJSONObject(i).getString("name"));
                                address.setFlatNo(addressArray.getJSONObject(i).getString("flat_no"));
                                address.setPincode(addressArray.getJSONObject(i).getString("pincode"));
                                address.setLocality(addressArray.getJSONObject(i).getString("locality"));
                                address.setCityCode(addressArray.getJSONObject(i).getString("city_code"));
                                address.setCityName(addressArray.getJSONObject(i).getString("city_name"));
                                address.setStateCode(addressArray.getJSONObject(i).getString("state_code"));
                                address.setStateName(addressArray.getJSONObject(i).getString("state_name"));
                                address.setDefFlag(addressArray.getJSONObject(i).getString("def_flag"));
                                address.setAddress(addressArray.getJSONObject(i).getString("address"));
                                address.setLandmark(addressArray.getJSONObject(i).getString("landmark"));
                                //adding the address to address list
                                addresses.add(address);
                            }
                            // An empty data array sends the user straight to AddNewAddressFragment.
                            // It passes the same type, addrtype and total keys that the add
                            // buttons pass.
                            if (addresses.size() <= 0) {
                                Bundle b = new Bundle();
                                b.putString("type", "pick_address");
                                b.putString("addrtype", addressType);
                                b.putString("total", total);
                                ((MainActivity) context).showFragmentWithArgs(new AddNewAddressFragment(), b);
                            }
                        } else {
                            // A status other than "true" keeps the earlier list contents and shows
                            // the add-address text.
                            progressLayout.setVisibility(RelativeLayout.GONE);
                            addAddressText.setVisibility(View.VISIBLE);
                        }
                        //Notifying the adapter that data has been added or changed
                        addressAdapter.notifyDataSetChanged();
                        addFab.setVisibility(View.GONE);
                        addressList.setVisibility(View.VISIBLE);
                        addFab.setTag("New");

                        // Only the exact text "delivery" gives the delivery title; any other
                        // addrtype, including "", shows the billing title.
                        if (addressType.equals("delivery"))
                            titleView.setText("Pick Delivery Address");
                        else
                            titleView.setText("Pick Billing Address");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            @Override
            public void onError(String tag, com.android.volley.VolleyError error) {
                progressDialog.dismiss();
                ((MainActivity) context).handleVolleyError(error);
            }
        };
    }

    /**
     * Captures the tapped position; on success the address at that position in the current list is
     * copied into the arguments.
     */
    void createSetDefaultListener(final int position) {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject response) {

                progressDialog.dismiss();
                if (!isAdded()) return;

                if (response != null) {

                    try {
                        //Parsing json object response
                        //response will be a json object
                        String status = response.getString("status");
                        if (status.equals("true")) {
                            ProductDetail address = addresses.get(position);
                            Bundle bundle = new Bundle();
                            // Billing keys are bill-prefixed, delivery keys unprefixed
                            // (address_id, flatno and so on); both sets carry meback true, the
                            // model and the total.
                            if (addressType.contains("bill")) {
                                bundle.putString("billaddress_id", address.getAddressId());
                                bundle.putString("billaddress_name", address.getName());
                                bundle.putString("billaddress_dis", address.getAddress());
                                bundle.putString("billlandmark_pick", address.getLandmark());
                                bundle.putString("billflatno", address.getFlatNo());
                                bundle.putBoolean("meback", true);
                                bundle.putSerializable("address_model", address);
                                bundle.putString("total", total);
                            } else {
                                bundle.putString("address_id", address.getAddressId());
                                bundle.putString("address_name", address.getName());
                                bundle.putString("address_dis", address.getAddress());
                                bundle.putString("landmark_pick", address.getLandmark());
                                bundle.putString("flatno", address.getFlatNo());
                                bundle.putBoolean("meback", true);
                                bundle.putSerializable("address_model", address);
                                bundle.putString("total", total);
                            }
                            Fragment fragment;
                            if (type.contains("scan"))
                                fragment = null;
                            else
                                fragment = new FinalOrderFragment();
                            FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
                            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                            fragment.setArguments(bundle);
                            ft.replace(R.id.frame, fragment);
                            ft.addToBackStack(null);
                            // This reply arrives asynchronously and can come after the activity
                            // has saved its state; commitAllowingStateLoss does not throw in that
                            // case, unlike the plain commit used in the direct billing path.
                            ft.commitAllowingStateLoss();
                        } else {
                            // A status other than "true" shows the server message and leaves the
                            // user on the list.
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
            public void onError(String tag, com.android.volley.VolleyError error) {
                progressDialog.dismiss();
                ((MainActivity) context).handleVolleyError(error);
            }
        };
    }

    /**
     * Requests the saved addresses of the current user.
     */
    public void loadAddresses() {
        // The listener must exist before ApiService is constructed with it.
        createAddressListener();
        apiRequest = new ApiService(responseListener, context);
        progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
        String url = getString(R.string.domain_name) + getString(R.string.address_details);
        JSONObject requstObj = new JSONObject();
        try {
            // The user number comes from the stored login; Login_Type matches the set-default
            // request.
            requstObj.put("User_No", userSession.getCustomerId());
            requstObj.put("Login_Type", "Buyer");
            requstObj.put("Address_ID", 0);
            requstObj.put("Store_No", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply reaches the listener built by createAddressListener.
        apiRequest.executeApi("POSTCALL", url, requstObj);
    }
}
