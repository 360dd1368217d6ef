/*
 * Runs a form for adding or editing a buyer's delivery address, where state, city and locality are
 * picked from server lists that load one after another. A valid state requests its cities, a valid
 * city requests its localities, and a valid locality fills the pincode and requests society names;
 * in edit mode the list callbacks re-match the prefilled names to drive the same chain. Every
 * request first installs its handler in the shared responseListener field, then builds an
 * ApiService and a fresh progress dialog, so the handler must always be prepared before the
 * ApiService is constructed. On submit, the inputs are normalized and validated, state and city
 * names are turned into codes, and a location check sends an add or update request. The add or
 * update handler then opens the final order screen or the address list.
 */
package app.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.Credentials;
import com.evmerio.b2b.Model.LocalityModel;
import com.evmerio.b2b.Model.ProductDetail;
import com.evmerio.b2b.Model.StringPair;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ConnectivityHelper;
import app.data.LocationHelper;
import app.data.LoginPrefs;
import app.data.SessionPrefs;
import app.listeners.ConfirmListener;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own submit clicks through onClick. The title decides the mode: any title containing
 * "Edit" turns on the edit-mode branches, while only a title containing "Add Address" gives the
 * "Save Address" button that verifyLocation treats as an add. A title with neither gets the "Edit
 * Address" button without the edit-mode prefills.
 */
public class AddNewAddressFragment extends Fragment implements View.OnClickListener {

    /**
     * Rebuilt on each verifyLocation call and handed to LocationHelper; its onConfirm sends the
     * add or the update, and its onCancel does nothing.
     */
    ConfirmListener confirmListener = null;
    /**
     * UI Variables
     */
    TextInputLayout addNameLayout, stateLayout, cityLayout, emailLayout, flatLayout, addressLayout, stateInputLayout,
            cityInputLayout, localityLayout;
    /**
     * The state, city and locality boxes count as valid only when their text exactly equals a name
     * in the loaded list. The society box offers suggestions, but any text of two or more
     * characters is accepted and sent as the landmark.
     */
    AutoCompleteTextView stateInput, cityInput, localityInput,societyInput;
    /**
     * Filled from the same name lists as the matching autocomplete boxes; their selected positions
     * are copied into stateIndex and cityIndex on submit.
     */
    Spinner stateSpinner, citySpinner;
    /**
     * True only after the watchers or the edit-mode callbacks find the box text in the loaded
     * list; validateForm refuses to submit without both.
     */
    boolean stateValid,cityValid;
    Button submitButton;
    EditText nameInput, emailInput, flatInput, pincodeInput, addressInput;
    /**
     * Starts true, but the locality watcher recomputes it on every change of the locality text.
     */
    boolean localityValid = true;
    /**
     * UI Variables ends
     */
    /**
     * Helping objects
     */
    private Context activity;
    /**
     * Single shared slot that each prepare method overwrites. ApiService is given whatever
     * listener is stored here when it is constructed, so prepare must run first or the reply
     * reaches the previous handler.
     */
    ResponseListener responseListener = null;
    LoginPrefs userPrefs;
    ApiService apiClient;
    /**
     * Only getConnectionMode is read; the no-internet dialog appears when the mode is "ONLINE" and
     * no network is available, and in any other mode requests are sent without a network check.
     */
    SessionPrefs connectionStatus;
    /**
     * Helping objects ends
     */
    /**
     * Data storing objects
     */
    public ArrayList<String> stateNames,cityNames = new ArrayList<>(),societyNames;
    public ArrayList<String> localityNames = new ArrayList<>();
    private View rootView;
    TextView toolbarTitle;
    /**
     * Data storing objects ends
     */
    String fullName = "";
    String flatNo = "";
    String email;
    String address;
    String localityName = "";
    /**
     * Filled from the "city" and "state" arguments and compared against the "name" of each server
     * entry, so until a submit swaps in the codes from cityModels and stateModels these hold
     * names.
     */
    String cityCode = "";
    String stateCode = "";
    String title = "Add Address";
    /**
     * "-" when no address_id argument is passed; sent as Address_ID on update and copied into the
     * model built after a successful add or update.
     */
    String addressId = "-";
    String landmark = "";
    String pincode = "";
    /**
     * A non-empty value disables the drawer toggle; "pick_address" sends the user to
     * FinalOrderFragment after saving, and any other value goes to AddressFragment (after an add)
     * or AddressFragment (after an update).
     */
    String addressType = "";
    /**
     * Passed through unchanged as "addrtype" and "total" to FinalOrderFragment.
     */
    String addressCategory = "", total = "0";
    /**
     * localityIndex stays -1 until validateForm finds localityName in localityModels; the submit
     * methods then use it as an index into that list.
     */
    int stateIndex = 0,cityIndex=0,localityIndex=-1;
    /**
     * Pair objects
     */
    ArrayList<StringPair> stateModels = new ArrayList<>();
    ArrayList<Credentials> cityModels = new ArrayList<>();
    ArrayList<LocalityModel> localityModels = new ArrayList<>();
    private ArrayAdapter<String> stateAdapter,cityAdapter,localityAdapter,societyAdapter;

    /**
     * Pair objects ends
     */
    private String param1Value,param2Value;
    /**
     * Replaced by every request; each callback dismisses whichever dialog is stored here when the
     * reply arrives.
     */
    private LoadingDialog progressDialog;
    private String tempText1 = null;
    private String tempText2 = null;
    private String tempText3 = null;
    private String[] tempTextArray = null;
    ProductDetail addressModel = new ProductDetail();
    /**
     * Used up by the first city-watcher run that finds no matching city. That run writes
     * localityName back into the locality box instead of clearing it, and later runs clear it.
     */
    boolean prefillLocality = true;
    /**
     * Each holds the code of the entry the box text currently matches, or "" when there is no
     * match; the watchers send these codes in their list requests.
     */
    String pendingStateCode="",pendingCityCode="",pendingLocalityCode="";

    /**
     * Builds the handler for the locality list. On success it rebuilds the parallel locality
     * lists, attaches a new adapter and enables the locality box. A status other than "true"
     * empties the lists and clears locality and pincode, and a null response only shows a generic
     * error.
     */
    void prepareAreaCallback() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String requestId, JSONObject response) {
                System.out.println("Volley JSON post in get_all_area of AddNewAddressFragment: " + response);
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            // Fresh lists are built, and a new adapter is attached below, because
                            // the old adapter still holds the previous list.
                            localityModels = new ArrayList<>();
                            localityNames = new ArrayList<>();
                            for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                                JSONObject jsonObject = response.getJSONArray("data").getJSONObject(i);
                                LocalityModel localityModel = new LocalityModel();
                                localityModel.setName(jsonObject.getString("name"));
                                localityModel.setCode(jsonObject.getString("code"));
                                // The pincode comes from the "Pincode" key, and the locality
                                // watcher or the edit-mode match below copies it into the disabled
                                // pincode box.
                                localityModel.setPincode(jsonObject.getString("Pincode"));
                                localityModels.add(localityModel);
                                localityNames.add(jsonObject.getString("name"));
                            }

                            localityAdapter = new ArrayAdapter<String>(activity, R.layout.autocomplete_textview, localityNames);

                            localityInput.setAdapter(localityAdapter);
                            // Suggestions show after one typed character, with the dropdown placed
                            // directly under the box.
                            localityInput.setThreshold(1);
                            localityInput.setDropDownVerticalOffset(0);
                            localityInput.setEnabled(true);

                            // In edit mode the locality watcher fired before this list existed. So
                            // the prefilled locality is matched here to set localityValid and the
                            // pincode and to request its societies. Only the first entry whose name
                            // matches sends a society request.
                            if (title.contains("Edit")) {
                                for (int i = 0; i < localityModels.size(); i++) {
                                    LocalityModel localityModel = localityModels.get(i);
                                    if (localityModel.getName().equals(localityInput.getText().toString())) {
                                        localityValid = true;
                                        pincodeInput.setText(localityModel.getPincode());
                                        prepareSocietyCallback();
                                        // The ApiService is built after prepareSocietyCallback, so
                                        // this reply goes to the society handler.
                                        apiClient = new ApiService(responseListener,getContext());
                                        progressDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
                                        String url = getString(R.string.domain_name) + getString(R.string.get_society_name);
                                        System.out.println("get_society_name url in AddNewAddressFragment: " + url);
                                        JSONObject jsonObj = new JSONObject();
                                        try {
                                            jsonObj.put("Area_Code", localityModel.getCode());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        System.out.println("get_society_name ws input object in AddNewAddressFragment: " + jsonObj.toString());
                                        apiClient.executeApi("POSTCALL", url, jsonObj);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Clearing the locality text fires the locality watcher, which finds
                            // no match in the emptied list and so sets localityValid false and
                            // disables flat, society and address.
                            AppUtils.showOkDialog("Error", response.getString("message"), activity);
                            localityModels.clear();
                            localityNames.clear();
                            localityInput.setText("");
                            pincodeInput.setText("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Only a dialog is shown here; the existing lists and texts are left as they
                    // were.
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!",activity);
                }
            }

            @Override
            public void onError(String requestId, VolleyError error) {
                // Every handler dismisses its dialog first and then passes the error to
                // MainActivity, so the host activity must be a MainActivity.
                progressDialog.dismiss();
                ((MainActivity) activity).handleVolleyError(error);
            }
        };
    }

    /**
     * Builds the handler for the city list. On success it fills the spinner and autocomplete from
     * one name list, selects the city whose name equals cityCode, and in edit mode requests
     * localities for the prefilled city. On failure status it empties and disables both the city
     * and the locality controls.
     */
    void prepareCityCallback() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String requestId, JSONObject response) {
                System.out.println("Volley JSON post in get_all_cities of AddNewAddressFragment: " + response);
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        if(response.getString("status").equals("true")) {
                            // Reset to 0 so that, when no entry matches cityCode, the spinner
                            // selects the first city.
                            cityIndex = 0;
                            System.out.println("sf/get_all_cities response: " + response.toString());
                            cityModels = new ArrayList<Credentials>();
                            cityNames = new ArrayList<String>();
                            JSONArray jArray = response.getJSONArray("data");
                            for (int a = 0; a < jArray.length(); a++) {
                                JSONObject jsonObject = jArray.getJSONObject(a);
                                Credentials credentials = new Credentials();
                                credentials.setPassword(jsonObject.getString("name"));
                                credentials.setUsername(jsonObject.getString("code"));
                                cityModels.add(credentials);
                                cityNames.add(jsonObject.getString("name"));
                                // With no break, the last entry whose name equals cityCode wins;
                                // an empty cityCode skips the match and leaves index 0.
                                if (cityCode.length() > 0) {
                                    if (cityCode.equals(jsonObject.getString("name"))) {
                                        cityIndex = a;
                                    }
                                }
                            }
                            // The spinner and the autocomplete share cityNames, so both show the
                            // same cities in the same order.
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, cityNames);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            citySpinner.setAdapter(dataAdapter);
                            citySpinner.setEnabled(true);

                            cityAdapter = new ArrayAdapter<String>(activity, R.layout.autocomplete_textview, cityNames);

                            cityInput.setAdapter(cityAdapter);
                            cityInput.setThreshold(1);
                            cityInput.setDropDownVerticalOffset(0);

                            // A "true" status with no data still leaves an empty list: the user is
                            // told to choose another state, and the spinner is disabled.
                            if (cityNames.size() <= 0) {
                                AppUtils.showOkDialog("State", "Sorry,Service not available in this state.Please select another state.",activity);
                                citySpinner.setEnabled(false);
                            }

                            // Posted so the selection runs on a later pass of the UI message
                            // queue, after the spinner has taken its new adapter.
                            citySpinner.post(new Runnable() {
                                @Override
                                public void run() {
                                    citySpinner.setSelection(cityIndex);
                                }
                            });

                            // In edit mode, the city watcher fired while cityModels was still
                            // empty. So here the prefilled city text is matched against the new
                            // list, which sets cityValid and requests that city's localities. Each
                            // matching entry sends its own request.
                            if (title.contains("Edit")) {
                                for (int i = 0; i < cityModels.size(); i++) {
                                    Credentials credentials = cityModels.get(i);
                                    if (credentials.getPassword().equals(cityInput.getText().toString())) {
                                        cityValid = true;
                                        prepareAreaCallback();
                                        // The dialog shows only when the mode is "ONLINE" and no
                                        // network is available; otherwise the locality request
                                        // goes out.
                                        if (connectionStatus.getConnectionMode().equals("ONLINE") && !(connectionStatus.getConnectionMode().equals("ONLINE") && ConnectivityHelper.isNetworkAvailable(activity))) {
                                            AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                                        } else {
                                            apiClient = new ApiService(responseListener, getContext());
                                            progressDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
                                            String url = getString(R.string.domain_name) + getString(R.string.get_all_area);
                                            System.out.println("url in AddNewAddressFragment: " + url);
                                            JSONObject jsonObj = new JSONObject();
                                            try {
                                                // The city code sits in the username of the
                                                // Credentials entry.
                                                jsonObj.put("City_Code", credentials.getUsername());
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            System.out.println("get_all_area input obj in AddNewAddressFragment: " + jsonObj.toString());
                                            apiClient.executeApi("POSTCALL", url, jsonObj);
                                        }
                                    }
                                }
                            }
                        }
                        else{
                            // optString falls back to the fixed message when the reply has no
                            // "message".
                            String message = response.optString("message","Sorry, Service not available in this state. Please select another state.");
                            AppUtils.showOkDialog("State",message, activity);
                            cityModels.clear();
                            cityNames.clear();
                            // The spinner gets an adapter over the now-empty list and is disabled,
                            // so no stale city can be chosen.
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, cityNames);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            citySpinner.setAdapter(dataAdapter);
                            citySpinner.setEnabled(false);

                            // Localities depend on the city, so their lists, adapter, text and
                            // pincode are reset too, and the locality box is disabled.
                            localityModels.clear();
                            localityNames.clear();
                            localityAdapter = new ArrayAdapter<String>(activity, R.layout.autocomplete_textview, localityNames);
                            localityInput.setAdapter(localityAdapter);
                            localityInput.setThreshold(1);
                            localityInput.setDropDownVerticalOffset(0);
                            localityInput.setEnabled(false);
                            localityInput.setText("");
                            pincodeInput.setText("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", activity);
                }
            }

            @Override
            public void onError(String requestId, VolleyError error) {
                progressDialog.dismiss();
                ((MainActivity) activity).handleVolleyError(error);
            }
        };
    }

    /**
     * Builds the handler for the state list. On success with data it rebuilds the parallel state
     * lists and spinner, gives the city controls an empty list, and selects the state named by
     * stateCode. It then checks whether the state box already holds a loaded name and, if so,
     * requests that state's cities.
     */
    void prepareStateCallback() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String requestId, JSONObject response) {
                System.out.println("Volley JSON post in get_all_states of AddNewAddressFragment: " + response.toString());
                progressDialog.dismiss();
                try {
                    // optString returns "" when "status" is missing, so such a reply takes the
                    // error branch instead of throwing.
                    if(response.optString("status").equals("true")) {
                        JSONArray data = response.getJSONArray("data");

                        // An empty data array leaves the previous state lists and adapters in
                        // place.
                        if (data.length() > 0) {
                            stateModels = new ArrayList<>();
                            stateNames = new ArrayList<>();

                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);
                                StringPair stringPair = new StringPair();
                                stringPair.setCode(jsonObject.getString("code"));
                                stringPair.setName(jsonObject.getString("name"));
                                stateModels.add(stringPair);
                                stateNames.add(jsonObject.getString("name"));
                                // stateIndex only changes on a match with stateCode (a state name
                                // in edit mode) and is never reset here, so with no match it keeps
                                // its earlier value, 0 at first.
                                if (stateCode.equals(jsonObject.getString("name"))) {
                                    stateIndex = i;
                                }
                            }

                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, stateNames);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            stateSpinner.setAdapter(dataAdapter);

                            stateAdapter = new ArrayAdapter<String>(activity, R.layout.autocomplete_textview, stateNames);
                            stateInput.setAdapter(stateAdapter);
                            stateInput.setThreshold(1);
                            stateInput.setDropDownVerticalOffset(0);

                            // City suggestions are emptied here and stay empty until a city list
                            // arrives for the chosen state.
                            cityNames = new ArrayList<>();
                            dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, cityNames);
                            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            citySpinner.setAdapter(dataAdapter);
                            citySpinner.setEnabled(true);

                            cityAdapter = new ArrayAdapter<String>(activity, R.layout.autocomplete_textview, cityNames);
                            cityInput.setAdapter(cityAdapter);
                            cityInput.setThreshold(1);
                            cityInput.setDropDownVerticalOffset(0);

                            // Posted so setSelection runs after the spinner has processed its new
                            // adapter.
                            stateSpinner.post(new Runnable() {
                                @Override
                                public void run() {
                                    stateSpinner.setSelection(stateIndex);
                                }
                            });
                        }
                        // In edit mode the state box already holds the prefilled name when the
                        // list arrives, so this match starts the city, locality and society chain.
                        // Each matching entry sets stateValid and sends its own city request.
                        for (int i = 0; i < stateModels.size(); i++) {
                            StringPair stringPair = stateModels.get(i);
                            if (stringPair.getName().equals(stateInput.getText().toString())) {
                                stateValid = true;
                                prepareCityCallback();
                                // Same rule as the other requests: the dialog shows only in
                                // "ONLINE" mode with no network, and otherwise the cities are
                                // requested.
                                if (connectionStatus.getConnectionMode().equals("ONLINE") && !(connectionStatus.getConnectionMode().equals("ONLINE") && ConnectivityHelper.isNetworkAvailable(activity))) {
                                    AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                                } else {
                                    apiClient = new ApiService(responseListener,getContext());
                                    progressDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
                                    String url = getString(R.string.domain_name) + getString(R.string.get_all_cities);
                                    System.out.println("url in AddNewAddressFragment: " + url);
                                    JSONObject jsonObj = new JSONObject();
                                    try {
                                        jsonObj.put("State_Code", stringPair.getCode());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    System.out.println("get_all_cities input obj in AddNewAddressFragment: " + jsonObj.toString());
                                    apiClient.executeApi("POSTCALL", url, jsonObj);
                                }
                            }
                        }
                    }
                    else{
                        String message = response.optString("message","States not available.");
                        AppUtils.showOkDialog("Error", message, activity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String requestId, VolleyError error) {
                progressDialog.dismiss();
                ((MainActivity) activity).handleVolleyError(error);
            }
        };
    }

    /**
     * Builds the handler that fills society suggestions for the chosen locality. Only a "true"
     * status with a non-empty array replaces the list and enables the box; any other reply leaves
     * the previous suggestions, and a missing SocietyName becomes "" through optString.
     */
    void prepareSocietyCallback(){
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String requestId, JSONObject response) {
                System.out.println("Volley JSON post in get_society_name of AddNewAddressFragment: "+response.toString());
                progressDialog.dismiss();
                try {
                    if(response.optString("status").equals("true")) {
                        JSONArray data = response.getJSONArray("data");
                        if(data.length()>0){
                            societyNames = new ArrayList<>();
                            for(int i=0;i<response.getJSONArray("data").length();i++){
                                societyNames.add(response.getJSONArray("data").getJSONObject(i).optString("SocietyName"));
                            }
                            societyAdapter = new ArrayAdapter<String>(activity, R.layout.autocomplete_textview, societyNames);
                            societyInput.setAdapter(societyAdapter);
                            societyInput.setThreshold(1);
                            societyInput.setDropDownVerticalOffset(0);
                            societyInput.setEnabled(true);
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String requestId, VolleyError error) {
                progressDialog.dismiss();
                ((MainActivity) activity).handleVolleyError(error);
            }
        };
    }

    /**
     * Builds the handler for the update reply. Success shows a non-cancelable dialog whose OK
     * either builds a one-address delivery list and opens FinalOrderFragment (for "pick_address")
     * or opens AddressFragment. Failure shows the server message, and the submit button becomes
     * clickable again only when OK is pressed.
     */
    void prepareUpdateCallback() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String requestId, JSONObject response) {
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("Update Address");
                            builder.setCancelable(false);
                            builder.setMessage(response.optString("message"));
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Only this branch builds the model. Its names come from the
                                    // three autocomplete boxes, and its city and state codes come
                                    // from the fields that submit converted.
                                    if(addressType.equals("pick_address")) {
                                        ((MainActivity) activity).reloadAddressDetails();
                                        // Replaced rather than appended to, so afterwards it holds
                                        // only this updated address.
                                        AppUtils.deliveryAddresses = new ArrayList<>();
                                        ProductDetail model = new ProductDetail();
                                        model.setCustomerNo(userPrefs.getCustomerId());
                                        model.setAddressId(addressId);
                                        model.setName(fullName);
                                        model.setFlat(flatNo);
                                        model.setPincode(pincode);
                                        model.setLocality(localityInput.getText().toString());
                                        model.setCityCode(cityCode);
                                        model.setCityName(cityInput.getText().toString());
                                        model.setStateCode(stateCode);
                                        model.setStateName(stateInput.getText().toString());
                                        model.setAddress(address);
                                        model.setLandmark(societyInput.getText().toString());
                                        AppUtils.deliveryAddresses.add(model);
                                        Bundle args = new Bundle();
                                        args.putString("type", "final");
                                        args.putString("addrtype", addressCategory);
                                        args.putString("total", total);
                                        // ProductDetail travels in the Bundle as a Serializable.
                                        args.putSerializable("address_model", model);
                                        ((MainActivity) activity).showFragmentWithArgs(new FinalOrderFragment(), args);
                                    }
                                    else {
                                        ((MainActivity) activity).showFragment(new AddressFragment());
                                    }
                                }
                            });
                            Dialog alertDialog = builder.create();
                            // The dialog is shown only while the host activity is not finishing.
                            if (!getActivity().isFinishing() && !alertDialog.isShowing()) {
                                builder.show();
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("Update Address");
                            builder.setCancelable(false);
                            builder.setMessage(response.optString("message"));
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // Re-enabled only after OK, so the user can change the form
                                    // and submit again.
                                    submitButton.setClickable(true);
                                }
                            });
                            Dialog alertDialog = builder.create();
                            if (!getActivity().isFinishing() && !alertDialog.isShowing()) {
                                builder.show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!",activity);
                }
            }

            @Override
            public void onError(String requestId, VolleyError error) {
                progressDialog.dismiss();
                // A network or server error ends the submit attempt, so the button is made
                // clickable again before the error is handled.
                submitButton.setClickable(true);
                ((MainActivity) activity).handleVolleyError(error);
            }
        };
    }

    /**
     * Sends a new address. validateForm must have returned true first, because the locality code
     * is read at localityIndex. The add handler is installed before the ApiService is built so the
     * reply reaches it.
     */
    public void submitNewAddress() {
        prepareAddCallback();
        apiClient = new ApiService(responseListener,activity);
        progressDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
        String url = getString(R.string.domain_name) + getString(R.string.add_new_address);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("Cust_No", userPrefs.getCustomerId());
            jsonObj.put("Login_Type", "Buyer");
            jsonObj.put("Name", fullName);
            jsonObj.put("Email_ID", email);
            jsonObj.put("Address", address);
            jsonObj.put("Flat", flatNo);
            // The locality is sent as its server code, found through the index that validateForm
            // set, not as the typed name.
            jsonObj.put("Locality", localityModels.get(localityIndex).getCode());
            jsonObj.put("Pincode", pincode);
            jsonObj.put("City_Code", cityCode);
            jsonObj.put("State_Code", stateCode);
            // Read from AppController at send time. The submit paths set these to null before the
            // location check, so they carry only values set after that point.
            jsonObj.put("Latitude",AppController.latitude);
            jsonObj.put("Longitude",AppController.longitude);
            // The contact number is the login mobile, always sent with type "M".
            jsonObj.put("Contact_No", AppConstants.loginMobile);
            jsonObj.put("Contact_No_Type", "M");
            // The society name is sent under the "Landmark" key.
            jsonObj.put("Landmark", societyInput.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiClient.executeApi("POSTCALL", url, jsonObj);
    }

    /**
     * Sends the same data as submitNewAddress, but under different keys: User_No instead of
     * Cust_No and Flat_No instead of Flat, plus Address_ID. The update handler is installed before
     * the ApiService is built.
     */
    public void submitAddressUpdate() {
        prepareUpdateCallback();
        apiClient = new ApiService(responseListener,activity);
        progressDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
        String url = getString(R.string.domain_name) + getString(R.string.update_address);
        JSONObject jsonObj = new JSONObject();
        try {
            // addressId is "-" unless an address_id argument was passed.
            jsonObj.put("Address_ID", addressId);
            jsonObj.put("User_No", userPrefs.getCustomerId());
            jsonObj.put("Login_Type", "Buyer");
            jsonObj.put("Name", fullName);
            jsonObj.put("Email_ID", email);
            jsonObj.put("Address", address);
            jsonObj.put("Flat_No", flatNo);
            jsonObj.put("Locality", localityModels.get(localityIndex).getCode());
            jsonObj.put("Pincode", pincode);
            jsonObj.put("City_Code", cityCode);
            jsonObj.put("State_Code", stateCode);
            jsonObj.put("Latitude",AppController.latitude);
            jsonObj.put("Longitude",AppController.longitude);
            jsonObj.put("Contact_No", AppConstants.loginMobile);
            jsonObj.put("Contact_No_Type", "M");;
            jsonObj.put("Landmark", societyInput.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiClient.executeApi("POSTCALL", url, jsonObj);
    }

    //METHOD TO CHECK FOR LOCATION SETTINGS AND SEND COORDINATES TO THE API
    public void verifyLocation() {
        // Chooses between add and update by the button text, which onCreateView sets from the
        // title. Nothing is reset in onCancel, so a cancelled check leaves the submit button
        // unclickable until onResume.
        confirmListener = new ConfirmListener() {
            @Override
            public void onConfirm() {
                if(submitButton.getText().toString().contains("Save Address")) {
                    submitNewAddress();
                }
                else {
                    submitAddressUpdate();
                }


            }

            @Override
            public void onCancel() {
            }
        };
        // Joins the parts with " ,". For example, flat "D-102", locality "Park", address "Main
        // Road", city code "C1", state code "S1" and pincode "123456" give "D-102 ,Park ,Main Road
        // ,C1 ,S1 ,123456". When called from a submit, cityCode and stateCode hold codes if the
        // names matched.
        String fullAddress = flatNo+" ,"+localityName+" ,"+address+" ,"+cityCode+" ,"+stateCode+" ,"+pincode;
        // The helper receives the address and the listener; checkLocationSettings starts the
        // check, and a confirmation calls onConfirm.
        LocationHelper locationHelper = new LocationHelper(confirmListener, activity, fullAddress);
        locationHelper.checkLocationSettings();

        System.out.println(AppController.latitude+""+AppController.longitude);
    }

    /**
     * Checks the fields in a fixed order: name, state, city, locality, society, address, pincode,
     * email and locality index. The first failure shows one dialog and the method returns false;
     * true means every check passed and localityIndex has been set whenever localityName is
     * non-empty.
     */
    public boolean validateForm() {
        // The name needs at least two characters after trimming, so "Al" passes and "A" fails.
        if (!fullName.trim().isEmpty() && fullName.trim().length() >= 2) {
            // The text must be non-empty and also matched to the loaded list by the watcher or
            // callback; merely typed text fails.
            if (!stateInput.getText().toString().equals("") && stateValid) {
                if (!cityInput.getText().toString().equals("") && cityValid) {
                    if (!localityInput.getText().toString().equals("") && localityValid) {
                        // The society text must be at least two characters once trimmed.
                        if (!societyInput.getText().toString().trim().equals("") && societyInput.getText().toString().trim().length()>=2) {
                            // The address must be longer than four characters after trimming, so
                            // "Lane" fails and "Lanes" passes.
                            if (!address.trim().isEmpty() && address.trim().length()>4) {
                                // The pincode is only ever filled by choosing a locality, so a
                                // pincode that is empty or not exactly six characters is reported
                                // as a locality error; "123456" passes and "12345" fails.
                                if (pincode.isEmpty() || pincode.length() != 6) {
                                    AppUtils.showOkDialog("Locality", "Please select Locality from suggestions.", getActivity());
                                } else {
                                    // Email is optional: an empty box passes, and any other text
                                    // must satisfy AppUtils.isValidEmail.
                                    if (emailInput.getText().toString().equals("") || AppUtils.isValidEmail(emailInput.getText().toString())) {
                                        // Finds the first locality whose name equals localityName;
                                        // the submit methods later read the locality code at this
                                        // index.
                                        localityIndex=-1;
                                        if(localityName.length()>0) {
                                            for(int i = 0;i<localityModels.size();i++){
                                                if(localityName.equals(localityModels.get(i).getName())){
                                                    localityIndex = i;
                                                    break;
                                                }
                                            }
                                            // A locality text that matches no loaded name gets the
                                            // same dialog as an invalid locality.
                                            if(localityIndex==-1){
                                                AppUtils.showOkDialog("Locality", "Please select Locality from suggestions.", activity);
                                            }else{
                                                return true;
                                            }
                                        }else{
                                            return true;
                                        }
                                    } else {
                                        AppUtils.showOkDialog("Email", "Please provide valid Email ID.", getActivity());
                                    }
                                }
                            }else {
                                AppUtils.showOkDialog("Address", "Colony/Street/Landmark at least 5 characters.", getActivity());
                            }
                        } else {
                            AppUtils.showOkDialog("Address", "Society name at least 2 characters.", getActivity());
                        }
                    } else {
                        AppUtils.showOkDialog("Locality", "Please select Locality from suggestions.", getActivity());
                    }
                } else {
                    AppUtils.showOkDialog("City", "Please select City from suggestions.", getActivity());
                }
            } else {
                AppUtils.showOkDialog("State", "Please select State from suggestions.", getActivity());
            }
        } else {
            AppUtils.showOkDialog("Name", getString(R.string.NameError), getActivity());
        }
        return false;
    }

    /**
     * Copies the arguments into fields before any view exists, so onCreateView and onViewCreated
     * can use them. Every key has a default, such as title "Add Address", address_id "-" and total
     * "0"; without arguments the field initializers stay.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1Value = getArguments().getString("param1");
            param2Value = getArguments().getString("param2");
            fullName = getArguments().getString("Name", "");
            flatNo = getArguments().getString("flat", "");
            localityName = getArguments().getString("locality", "");
            pincode = getArguments().getString("pincode", "");
            // The "city" and "state" arguments are names, matched later against server names.
            cityCode = getArguments().getString("city", "");
            stateCode = getArguments().getString("state", "");
            title = getArguments().getString("title", "Add Address");
            addressId = getArguments().getString("address_id", "-");
            email = getArguments().getString("email", "");
            // The address and landmark are trimmed here; the other values are kept as passed.
            address = getArguments().getString("address", "").trim();
            addressType = getArguments().getString("type", "");
            System.out.println("type in AddNewAddressFragment's onCreate: "+addressType);
            addressCategory = getArguments().getString("addrtype", "");
            total = getArguments().getString("total", "0");
            landmark = getArguments().getString("landmark", "").trim();
        }
    }

    /**
     * Expects the menu to contain action_search; findItem returns null for a missing item, which
     * this code does not check.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
        //Hide Search Icon in toolbar
    }

    /**
     * Finds the views, disables every box that depends on an earlier choice, sets the button text
     * and toolbar title from the title, and attaches the input filters, the submit handlers and
     * the hint switches. The prefills and server requests happen later, in onViewCreated.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_add_new_address, container, false);

        // The window pans to keep the focused box visible above the keyboard instead of resizing
        // the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        activity = getActivity();
        // A dialog exists from the start, so a dismiss has an object to act on; each request then
        // replaces it.
        progressDialog = new LoadingDialog(activity);

        // A non-empty type argument means the screen was opened from another flow, so the drawer
        // toggle is disabled; onDestroyView resets it.
        if(!addressType.equals("")){
            ((MainActivity)activity).disableDrawerToggle();
        }else {
            ((MainActivity) activity).resetDrawerToggle();
        }

        addNameLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_addname);
        // The toolbar title lives in the activity layout, not in this fragment's view.
        toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        nameInput = (EditText) rootView.findViewById(R.id.etname);
        nameInput.requestFocus();
        emailInput = (EditText) rootView.findViewById(R.id.etemail);
        flatInput = (EditText) rootView.findViewById(R.id.ethouse);
        pincodeInput = (EditText) rootView.findViewById(R.id.etpincode);
        // The pincode cannot be typed: only a locality choice fills it.
        pincodeInput.setEnabled(false);
        pincodeInput.setVisibility(View.VISIBLE);
        citySpinner = (Spinner) rootView.findViewById(R.id.etcity);
        stateSpinner = (Spinner) rootView.findViewById(R.id.etstate);
        addressInput = (EditText) rootView.findViewById(R.id.etaddress);
        localityInput = (AutoCompleteTextView) rootView.findViewById(R.id.etlocality);
        stateInput = (AutoCompleteTextView) rootView.findViewById(R.id.state_actv);
        cityInput = (AutoCompleteTextView) rootView.findViewById(R.id.city_actv);
        submitButton = (Button) rootView.findViewById(R.id.btnsubmit);
        
        addNameLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_addname);
        stateLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_addStateEdit);
        cityLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_addCityEdit);
        emailLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_addemaild);
        flatLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_addhouse);
        addressLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_addaddress);
        stateInputLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_addstate);
        cityInputLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_addcity);
        localityLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_addlocality);

        // City, locality, flat, society and address stay disabled until the choice before each one
        // is valid. In edit mode, onViewCreated enables them all at once.
        citySpinner.setEnabled(false);
        localityInput.setEnabled(false);
        cityInput.setEnabled(false);



        submitButton.setOnClickListener(this);
        submitButton.setClickable(true);
        // Not focusable, so a single tap fires the click without first taking focus from the text
        // boxes.
        submitButton.setFocusable(false);
        submitButton.setFocusableInTouchMode(false);
        societyInput = (AutoCompleteTextView) rootView.findViewById(R.id.Society_Name_edt);
        flatInput.setEnabled(false);
        societyInput.setEnabled(false);
        addressInput.setEnabled(false);

        // The preferences are created here because the callbacks read the customer id and the
        // connection mode from them.
        userPrefs = new LoginPrefs(activity);
        connectionStatus = new SessionPrefs(activity);
        
        if (title.contains("Add Address")) {            
            submitButton.setText("Save Address");
            toolbarTitle.setText("Add Address");
        } else {
            submitButton.setText("Edit Address");
            toolbarTitle.setText("Edit Address");
        }
        // Each box gets the same AppUtils watcher with type MULTISPACENOTALLOW and a single space.
        nameInput.addTextChangedListener(AppUtils.createPatternWatcher(AppUtils.ValidationType.MULTISPACENOTALLOW,nameInput," "));
        flatInput.addTextChangedListener(AppUtils.createPatternWatcher(AppUtils.ValidationType.MULTISPACENOTALLOW,flatInput," "));
        addressInput.addTextChangedListener(AppUtils.createPatternWatcher(AppUtils.ValidationType.MULTISPACENOTALLOW,addressInput," "));
        societyInput.addTextChangedListener(AppUtils.createPatternWatcher(AppUtils.ValidationType.MULTISPACENOTALLOW,societyInput," "));
        // Pressing Done on the address box runs the same normalize, validate, convert and locate
        // steps as the submit button. It returns false so the default Done handling still runs.
        addressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Runs of two or more whitespace characters become one space, so "A   B" is
                    // stored as "A B".
                    fullName = nameInput.getText().toString().replaceAll("\\s{2,}", " ").trim();
                    email = emailInput.getText().toString().trim();
                    flatNo = flatInput.getText().toString().replaceAll("\\s{2,}", " ").trim();
                    address = addressInput.getText().toString().replaceAll("\\s{2,}", " ").trim();
                    stateIndex = stateSpinner.getSelectedItemPosition();
                    cityIndex = citySpinner.getSelectedItemPosition();
                    localityName = localityInput.getText().toString().replaceAll("\\s{2,}", " ").trim();
                    pincode = pincodeInput.getText().toString().replaceAll("\\s{2,}", " ").trim();
                    // Commas are replaced after the whitespace runs are collapsed, so "12, Main"
                    // becomes "12  Main" with two spaces.
                    flatNo = flatNo.replaceAll(",", " ");
                    address = address.replaceAll(",", " ");
                    pincode = pincode.replaceAll(",", " ");
                    if (validateForm()) {
                        AppUtils.hideKeyboard(v, activity);
                        // The button stays unclickable until a failure dialog's OK, an error, or
                        // onResume re-enables it.
                        submitButton.setClickable(false);
                        try {
                            // With no break, the last state whose name equals the box text
                            // supplies the code; with no match, stateCode keeps its earlier value.
                            for (int a = 0; a < stateModels.size(); a++) {
                                StringPair stringPair = stateModels.get(a);
                                if (stringPair.getName().equals(stateInput.getText().toString())) {
                                    stateCode = stateModels.get(a).getCode();
                                }
                            }

                            // The city code is taken the same way, from the username of the last
                            // Credentials entry whose password equals the city text.
                            for (int b = 0; b < cityModels.size(); b++) {
                                Credentials credentials = cityModels.get(b);
                                if (credentials.getPassword().equals(cityInput.getText().toString())) {
                                    cityCode = cityModels.get(b).getUsername();
                                }
                            }
                            
                            
                            // Coordinates are cleared before the location check, so the request
                            // sent from onConfirm carries only values set after this point.
                            AppController.latitude = null;
                            AppController.longitude = null;
                            verifyLocation();
                        } catch (UnknownError e) {
                            e.printStackTrace();
                        }
                    }
                }
                return false;
            }
        });
        setHasOptionsMenu(true);

        // An example hint shows only while the box has focus.
        flatInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    flatInput.setHint("e.g. D-102");
                } else {
                    flatInput.setHint("");
                }
            }
        });

        addressInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    addressInput.setHint("e.g. Gulmohar Colony");
                } else {
                    addressInput.setHint("");
                }
            }
        });
        // Next moves the keyboard focus to the following box instead of closing the keyboard.
        flatInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        societyInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        return rootView;
    }

    /**
     * Undoes the drawer toggle change made in onCreateView when the view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity) activity).resetDrawerToggle();
    }

    /**
     * Makes the submit button clickable again whenever the fragment resumes, including after a
     * cancelled location check.
     */
    @Override
    public void onResume() {
        super.onResume();
        submitButton.setClickable(true);
    }

    /**
     * Prefills the edit-mode texts, requests the state list, and then attaches the focus and text
     * watchers. After that it sets the state, city and locality texts in edit mode. Because the
     * watchers are attached before those setText calls, the calls fire the watchers.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These setText calls run before the watchers below are attached, so they trigger no list
        // requests.
        if (!title.contains("Add Address")) {
            toolbarTitle.setText(title);
            nameInput.setText(fullName);
            flatInput.setText(flatNo);
            localityInput.setText(localityName);
            pincodeInput.setText(pincode);
            emailInput.setText(email);
            addressInput.setText(address);
            societyInput.setText(landmark);
        }
        // The state handler is installed before the ApiService below is built; the request body is
        // an empty JSON object.
        prepareStateCallback();
        AppUtils.hideKeyboard(rootView, activity);
        apiClient = new ApiService(responseListener,activity);
        progressDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
        String url = getString(R.string.domain_name) + getString(R.string.get_all_states);
        System.out.println("url in AddNewAddressFragment: " + url);
        JSONObject jsonObj = new JSONObject();
        apiClient.executeApi("POSTCALL", url, jsonObj);

        stateSpinner.setPrompt("Select State");
        citySpinner.setPrompt("Select City");

        // Focusing the box opens its full suggestion list without typing.
        stateInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    stateInput.showDropDown();
                }
            }
        });

        // Re-matches the state text on every change. A match sends a city request with the matched
        // code; no match clears the city list and shows an error on the box.
        stateInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    pendingStateCode = "";
                    stateValid = false;
                    System.out.println("s: " + s);
                    for (int i = 0; i < stateModels.size(); i++) {
                        StringPair stringPair = stateModels.get(i);
                        if (stringPair.getName().equals(s.toString())) {
                            stateValid = true;
                            pendingStateCode = stringPair.getCode();
                            break;
                        }
                    }
                    // In add mode any state change clears and disables everything below it, with
                    // city enabled only for a valid state. Edit mode keeps the prefilled values.
                    if (!title.contains("Edit")) {
                        cityInput.setEnabled(stateValid);
                        cityInput.setText("");
                        localityInput.setText("");
                        flatInput.setText("");
                        societyInput.setText("");
                        addressInput.setText("");
                        localityInput.setEnabled(false);
                        flatInput.setEnabled(false);
                        societyInput.setEnabled(false);
                        addressInput.setEnabled(false);
                    }
                    if (stateValid) {
                        stateInput.setError(null);
                        prepareCityCallback();
                        // The dialog shows only in "ONLINE" mode with no network; otherwise the
                        // city request for pendingStateCode is sent.
                        if (connectionStatus.getConnectionMode().equals("ONLINE") && !(connectionStatus.getConnectionMode().equals("ONLINE") && ConnectivityHelper.isNetworkAvailable(activity))) {
                            AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                        } else {
                            apiClient = new ApiService(responseListener,activity);
                            progressDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
                            String url = getString(R.string.domain_name) + getString(R.string.get_all_cities);
                            System.out.println("url in AddNewAddressFragment: " + url);
                            JSONObject jsonObj = new JSONObject();
                            try {
                                jsonObj.put("State_Code", pendingStateCode);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            System.out.println("get_all_cities input obj in AddNewAddressFragment: " + jsonObj.toString());
                            apiClient.executeApi("POSTCALL", url, jsonObj);
                        }
                    } else {
                        // A new empty adapter is attached so the city box cannot suggest cities
                        // from the previous state.
                        pendingStateCode = "";
                        cityInput.setText("");
                        cityModels.clear();
                        cityNames.clear();
                        cityAdapter = new ArrayAdapter<String>(activity, R.layout.autocomplete_textview, cityNames);
                        cityInput.setAdapter(cityAdapter);
                        stateInput.setError("Please select state from suggestions");
                    }
                }catch (NullPointerException e ){
                    e.printStackTrace();
                }
            }

            // Runs before every state change, even one that ends up equal to the old text. It
            // clears pincode, city and locality, and those setText calls fire the city and
            // locality watchers.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                pincodeInput.setText("");
                cityInput.setText("");
                localityInput.setText("");

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }
        });

        cityInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cityInput.showDropDown();
                }
            }
        });

        // Re-matches the city text the same way: a match requests that city's localities, and no
        // match clears the locality list. In add mode every change also clears and disables flat,
        // society and address.
        cityInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    pendingCityCode = "";
                    cityValid = false;
                    System.out.println("s: " + s);
                    for (int i = 0; i < cityModels.size(); i++) {
                        Credentials credentials = cityModels.get(i);
                        if (credentials.getPassword().equals(s.toString())) {
                            cityValid = true;
                            pendingCityCode = credentials.getUsername();
                            break;
                        }
                    }
                    if (!title.contains("Edit")) {
                        // The locality box is enabled only while the city text matches a loaded
                        // city.
                        localityInput.setEnabled(cityValid);
                        flatInput.setText("");
                        societyInput.setText("");
                        addressInput.setText("");
                        flatInput.setEnabled(false);
                        societyInput.setEnabled(false);
                        addressInput.setEnabled(false);
                    }

                    if (cityValid) {
                        cityInput.setError(null);
                        prepareAreaCallback();
                        if (connectionStatus.getConnectionMode().equals("ONLINE") && !(connectionStatus.getConnectionMode().equals("ONLINE") && ConnectivityHelper.isNetworkAvailable(activity))) {
                            AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                        } else {
                            apiClient = new ApiService(responseListener,getContext());
                            progressDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
                            String url = getString(R.string.domain_name) + getString(R.string.get_all_area);
                            System.out.println("url in AddNewAddressFragment: " + url);
                            JSONObject jsonObj = new JSONObject();
                            try {
                                jsonObj.put("City_Code", pendingCityCode);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            System.out.println("get_all_area input obj in AddNewAddressFragment: " + jsonObj.toString());
                            apiClient.executeApi("POSTCALL", url, jsonObj);
                        }
                    } else {
                        pendingCityCode = "";
                        // The first unmatched run restores localityName, which a beforeTextChanged
                        // hook has just cleared, so the edit prefill survives. For a new address
                        // localityName is "", so the box ends up empty anyway.
                        if (prefillLocality) {
                            localityInput.setText(localityName);
                            prefillLocality = false;
                        } else {
                            localityInput.setText("");
                        }
                        localityModels.clear();
                        localityNames.clear();
                        localityAdapter = new ArrayAdapter<String>(activity, R.layout.autocomplete_textview, localityNames);

                        localityInput.setAdapter(localityAdapter);
                        cityInput.setError("Please select city from suggestions");
                    }
                }catch (NullPointerException e ){
                    e.printStackTrace();
                }

            }

            // Runs before every city change and clears pincode and locality, which fires the
            // locality watcher.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                pincodeInput.setText("");
                localityInput.setText("");

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }
        });

        localityInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    localityInput.showDropDown();
                }
            }
        });

        // Re-matches the locality text on every change. A match fills the pincode and requests
        // societies for the matched code. Flat, society and address are enabled only while there
        // is a match, in both modes.
        localityInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    pendingLocalityCode="";
                    localityValid = false;
                    System.out.println("s: " + s);
                    for (int i = 0; i < localityModels.size(); i++) {
                        LocalityModel localityModel = localityModels.get(i);
                        if (localityModel.getName().equals(s.toString())) {
                            localityValid = true;
                            System.out.println("l.getCode: " + localityModel.getCode() + " & l.getName: " + localityModel.getName() + " & s: " + s + "& l.getPincode: " + localityModel.getPincode());
                            pendingLocalityCode = localityModel.getCode();
                            // Only the first matching entry supplies the pincode, because of the
                            // break.
                            pincodeInput.setText(localityModel.getPincode());
                            break;
                        }
                    }

                    // Each change that lands on a loaded name sends a new society request, even if
                    // it is the same locality as before.
                    if (localityValid) {
                        localityInput.setError(null);
                        prepareSocietyCallback();
                        apiClient = new ApiService(responseListener,activity);
                        progressDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
                        String url = getString(R.string.domain_name) + getString(R.string.get_society_name);
                        System.out.println("get_society_name url in AddNewAddressFragment: " + url);
                        JSONObject jsonObj = new JSONObject();
                        try {
                            jsonObj.put("Area_Code",pendingLocalityCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        System.out.println("get_society_name ws input object in AddNewAddressFragment: " + jsonObj.toString());
                        apiClient.executeApi("POSTCALL", url, jsonObj);
                    }else{
                        pendingLocalityCode="";
                        localityInput.setError("Please select locality from suggestions");
                    }
                    flatInput.setEnabled(localityValid);
                    societyInput.setEnabled(localityValid);
                    addressInput.setEnabled(localityValid);
                }catch (NullPointerException e ){
                    e.printStackTrace();
                }



            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }
        });


        // In edit mode the state and city boxes are set to the argument names, each firing the
        // watchers above. If the lists have not loaded yet the names do not match here, and the
        // state and city callbacks redo the matching when their lists arrive.
        if (title.contains("Edit")) {
            stateInput.setText("");
            cityInput.setText("");

            stateInput.setText(stateCode);
            cityInput.setText(cityCode);
            // The locality is set last because setting the city text runs the city watcher's hook,
            // which clears the locality.
            localityInput.setText(localityName);
            stateInput.setError(null);
            cityInput.setError(null);
            // In edit mode every dependent box is enabled at once, without waiting for the lists
            // to confirm the prefilled values.
            cityInput.setEnabled(true);
            localityInput.setError(null);
            localityInput.setEnabled(true);
            flatInput.setEnabled(true);
            societyInput.setEnabled(true);
            addressInput.setEnabled(true);
        }
    }


    /**
     * Submit path: the texts are copied into fields, whitespace runs are collapsed and commas
     * replaced, and validateForm must pass. Then the state and city names are swapped for their
     * codes and the location check starts.
     */
    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            fullName = nameInput.getText().toString().replaceAll("\\s{2,}", " ").trim();
            email = emailInput.getText().toString().trim();
            flatNo = flatInput.getText().toString().replaceAll("\\s{2,}", " ").trim();
            address = addressInput.getText().toString().replaceAll("\\s{2,}", " ").trim();
            stateIndex = stateSpinner.getSelectedItemPosition();
            cityIndex = citySpinner.getSelectedItemPosition();
            // Here the locality and pincode are only trimmed, while the Done path on the address
            // box also collapses their whitespace runs.
            localityName = localityInput.getText().toString().trim();
            pincode = pincodeInput.getText().toString().trim();
            flatNo = flatNo.replaceAll(",", " ");
            address = address.replaceAll(",", " ");
            pincode = pincode.replaceAll(",", " ");
            if (validateForm()) {
                AppUtils.hideKeyboard(v, getActivity());
                // The button stays unclickable until a failure dialog's OK, an error, or onResume,
                // so a second tap cannot send a duplicate request.
                submitButton.setClickable(false);

                try {
                    // With no break, the last matching entry supplies the code; with no match,
                    // stateCode and cityCode keep their earlier values, which may still be names.
                    for (int a = 0; a < stateModels.size(); a++) {
                        StringPair stringPair=stateModels.get(a);
                        if (stringPair.getName().equals(stateInput.getText().toString())) {
                            stateCode = stateModels.get(a).getCode();
                        }
                    }

                    for (int b = 0; b < cityModels.size(); b++) {
                        Credentials credentials = cityModels.get(b);
                        if (credentials.getPassword().equals(cityInput.getText().toString())) {
                            cityCode = cityModels.get(b).getUsername();
                        }
                    }

                    // Clearing the coordinates before the check means the request built in
                    // onConfirm carries only coordinates set after this point.
                    AppController.latitude = null;
                    AppController.longitude = null;
                    verifyLocation();

                } catch (UnknownError e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the handler for the add reply. Success shows a non-cancelable dialog whose OK reloads
     * the addresses and builds the model. It then opens FinalOrderFragment for "pick_address" or
     * AddressFragment otherwise, and failure re-enables the button when OK is pressed.
     */
    void prepareAddCallback() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String requestId, JSONObject response) {
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("Add Address");
                            builder.setCancelable(false);
                            builder.setMessage(response.optString("message"));
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    ((MainActivity) activity).reloadAddressDetails();
                                    // AppUtils.deliveryAddresses is replaced, not appended to, so
                                    // afterwards it holds only this address.
                                    AppUtils.deliveryAddresses = new ArrayList<>();
                                    ProductDetail model = new ProductDetail();
                                    model.setCustomerNo(userPrefs.getCustomerId());
                                    // The reply is not read for a new id, so the model gets
                                    // addressId, which is the argument value or "-".
                                    model.setAddressId(addressId);
                                    model.setName(fullName);
                                    model.setFlat(flatNo);
                                    model.setPincode(pincode);
                                    model.setLocality(localityInput.getText().toString());
                                    model.setCityCode(cityCode);
                                    model.setCityName(cityInput.getText().toString());
                                    model.setStateCode(stateCode);
                                    model.setStateName(stateInput.getText().toString());
                                    model.setAddress(address);
                                    model.setLandmark(societyInput.getText().toString());
                                    AppUtils.deliveryAddresses.add(model);
                                    if(addressType.equals("pick_address")) {
                                        Bundle args = new Bundle();
                                        args.putString("type", "final");
                                        args.putString("addrtype", addressCategory);
                                        args.putString("total", total);
                                        // The model goes to FinalOrderFragment as a Serializable,
                                        // together with the passed-through category and total.
                                        args.putSerializable("address_model", model);
                                        ((MainActivity) activity).showFragmentWithArgs(new FinalOrderFragment(), args);
                                    }
                                    else {
                                        ((MainActivity) activity).showFragment(new AddressFragment());
                                    }
                                }
                            });
                            Dialog alertDialog = builder.create();
                            // The dialog is shown only while the host activity is not finishing.
                            if (!getActivity().isFinishing() && !alertDialog.isShowing()) {
                                builder.show();
                            }
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("Add Address");
                            builder.setCancelable(false);
                            builder.setMessage(response.optString("message"));
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    submitButton.setClickable(true);
                                }
                            });
                            Dialog alertDialog = builder.create();
                            if (!getActivity().isFinishing() && !alertDialog.isShowing()) {
                                builder.show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!",activity);
                }
            }

            @Override
            public void onError(String requestId, VolleyError error) {
                progressDialog.dismiss();
                // An error ends the attempt, so the button is re-enabled before MainActivity
                // handles the error.
                submitButton.setClickable(true);
                ((MainActivity) activity).handleVolleyError(error);
            }
        };
    }
}
