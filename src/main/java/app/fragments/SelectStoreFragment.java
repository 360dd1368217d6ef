/*
 * Drives a three-step store search. A city list is requested when the view is created, a city name
 * typed or preset in the city box requests that city's areas, and a matching area name requests
 * its stores. Before each request, fetchCities, fetchAreas or fetchStores installs a new handler
 * in responseListener, and only then is an ApiService built with it, so this order decides which
 * handler gets the reply. Preselecting a saved city or area with setText fires the text watchers,
 * so saved choices can chain through all three requests. A clicked store's details go into static
 * AppConstants fields before CategoryFragment is shown.
 */
package app.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.CarDetails;
import com.evmerio.b2b.Model.Credentials;
import com.evmerio.b2b.Model.LocalityModel;
import com.evmerio.s244_myfamilymart.R;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ApiService;
import app.data.ConnectivityHelper;
import app.data.LoginPrefs;
import app.data.SessionPrefs;
import app.adapters.OutletListAdapter;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user pick a city, then an area, then a store. Each pick sends one request, and the pick
 * of a store opens CategoryFragment. The host must be MainActivity, because context is
 * cast to it.
 */
public class SelectStoreFragment extends Fragment {
    /**
     * Holds the handler installed by the last fetch method. Each ApiService receives the value
     * this field has when it is built, so reassigning the field later does not change where an
     * already sent request's reply goes.
     */
    ResponseListener responseListener = null;
    private String param1;
    private String param2;
    private View rootView;
    ApiService apiCaller;
    LoginPrefs sessionManager;
    SessionPrefs sessionPrefs;
    private Context context;
    /**
     * Replaced by the newly shown dialog before each request, and every handler dismisses whatever
     * this field holds. If two requests overlap, the first reply dismisses the newer dialog.
     */
    private LoadingDialog progressDialog;
    ListView storesList;
    TextView noStoreMessage;
    AutoCompleteTextView areaInput, cityInput;
    /**
     * Each entry keeps the city name through setPassword/getPassword and the city code through
     * setUsername/getUsername, as fetchCities fills it. The watcher and the preselection loop rely
     * on that split.
     */
    ArrayList<Credentials> cities = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();
    /**
     * Index 0 holds a placeholder ("Select area" or "Area unavailable"), so the area at index k in
     * areas appears at index k + 1 here.
     */
    ArrayList<String> areaNames = new ArrayList<>();
    ArrayList<String> storeNames = new ArrayList<>();
    ArrayList<LocalityModel> areas = new ArrayList<>();
    private ArrayAdapter<String> areaAdapter;

    public SelectStoreFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_select_store, container, false);
        Activity activity = getActivity();
        // The host activity serves as context for the life of the view, and later casts to
        // MainActivity in onResume, the click handler and every onError depend on it.
        context = activity;
        sessionManager = new LoginPrefs(context);
        sessionPrefs = new SessionPrefs(context);
        // Needed so that onPrepareOptionsMenu is called and can hide the search item.
        setHasOptionsMenu(true);
        progressDialog = DialogManager.getDialog(context);
        noStoreMessage = (TextView) rootView.findViewById(R.id.noStore_msg_tv);
        // Stays hidden until an area list arrives or a store request returns an error status.
        noStoreMessage.setVisibility(View.GONE);
        storesList=(ListView)rootView.findViewById(R.id.storesList);
        cityInput=(AutoCompleteTextView)rootView.findViewById(R.id.atv_city);
        areaInput=(AutoCompleteTextView)rootView.findViewById(R.id.atv_area);
        cityInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    // Texts shorter than three characters are ignored before any comparison, so a
                    // city whose name has fewer than three characters can never trigger an area
                    // request.
                    if (s.length() < 3)
                        return;
                    // The comparison is exact and case-sensitive. Every city whose name equals the
                    // text sends its own request, so two cities with the same name send two.
                    for (int i = 0; i < cities.size(); i++) {
                        Credentials cityModel = cities.get(i);
                        if(cityModel.getPassword().equals(s.toString())){
                            // Must run before ApiService is built below, because the service
                            // receives the listener current at construction; without this call the
                            // reply would still go to the city handler.
                            fetchAreas();
                            // In effect the dialog appears only when the mode is "ONLINE" and no
                            // network is available. In any other mode the request is sent.
                            if(sessionPrefs.getConnectionMode().equals("ONLINE") && !sessionPrefs.getConnectionMode().equals("ONLINE") || sessionPrefs.getConnectionMode().equals("ONLINE") && !ConnectivityHelper.isNetworkAvailable(context)){
                                AppUtils.showOkDialog("Network Error","No internet connection. Please connect to internet and try again.",context);
                            }else {
                                apiCaller = new ApiService(responseListener, context);
                                progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
                                String url = getString(R.string.domain_name) + getString(R.string.get_all_area);
                                JSONObject requestBody = new JSONObject();
                                try {
                                    // The city code from getUsername is sent, not the visible
                                    // name.
                                    requestBody.put("City_Code", cityModel.getUsername());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Saved before any reply arrives, so the stored city changes even
                                // if the area request fails. fetchCities uses this code to
                                // preselect the city on the next load.
                                sessionManager.saveStoreCity(cityModel.getUsername() + "");
                                new StringBuilder().append("get_all_area input obj in Select_StoreFragment: ").append(requestBody.toString());
                                apiCaller.executeApi("POSTCALL", url, requestBody);
                            }
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
        // Unlike the city box, there is no minimum length, but the text must equal an area name
        // exactly. The placeholder "Select area" matches no entry of areas and sends nothing.
        areaInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String content = String.valueOf(s);
                try {
                    for (int i = 0; i < areas.size(); i++) {
                        LocalityModel area = areas.get(i);
                        if(area.getName().equals(s.toString())){

                            // Installs the store handler before ApiService is built, for the same
                            // reason as in the city watcher.
                            fetchStores();
                            if(sessionPrefs.getConnectionMode().equals("ONLINE") && !sessionPrefs.getConnectionMode().equals("ONLINE") || sessionPrefs.getConnectionMode().equals("ONLINE") && !ConnectivityHelper.isNetworkAvailable(context)){
                                AppUtils.showOkDialog("Network Error","No internet connection. Please connect to internet and try again.",getActivity());
                            }else {
                                apiCaller = new ApiService(responseListener, context);
                                progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
                                String url = getString(R.string.domain_name) + getString(R.string.store_details);
                                JSONObject requestBody = new JSONObject();
                                try {
                                    requestBody.put("Area_Code", area.getCode());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Saved before the reply. fetchAreas compares it with each area
                                // code to preselect the area on the next load.
                                sessionManager.saveStoreArea(area.getCode() + "");
                                new StringBuilder().append("store_details input obj in Select_StoreFragment: ").append(requestBody.toString());
                                apiCaller.executeApi("POSTCALL", url, requestBody);
                            }
                        }
                    }
                }catch (NullPointerException e) {
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                String content = String.valueOf(s);
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                String content = String.valueOf(s);
            }
        });
        // The chosen store reaches later screens only through static AppConstants fields, which
        // keep their values after this fragment is gone.
        storesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position lines up with AppUtils.suppliers because fetchStores fills storeNames,
                // which backs the list, and suppliers in the same loop.
                AppConstants.storeIdParam = AppUtils.suppliers.get(position).getStoreNo();
                AppConstants.storeNameParam = AppUtils.suppliers.get(position).getStoreName();
                AppConstants.minOrderAmount = AppUtils.suppliers.get(position).getMinOrderAmount();
                AppConstants.minOrderAmountWithoutCharge = AppUtils.suppliers.get(position).getMinOrderAmountWithoutCharge();
                // address1 receives the store latitude, and both cartCoupon and promotionalMessage
                // receive the promotional message; screens that read these fields get those
                // values.
                AppConstants.cartCoupon = AppUtils.suppliers.get(position).getPromotionalMessage();
                AppConstants.address1 = AppUtils.suppliers.get(position).getStoreLatitude();
                AppConstants.promotionalMessage = AppUtils.suppliers.get(position).getPromotionalMessage();
                AppConstants.yesNoFlag=AppUtils.suppliers.get(position).getSplitOrder();
                AppConstants.splitRule=AppUtils.suppliers.get(position).getSplitRule();
                AppConstants.sellerType=AppUtils.suppliers.get(position).getSellerType();
                new StringBuilder().append("GlobalClass.store_id in Select_StoreFragment: ").append(AppConstants.storeIdParam);
                new StringBuilder().append("GlobalClass.store_name in Select_StoreFragment: ").append(AppConstants.storeNameParam);
                Bundle orderTypeBundle = new Bundle();
                // The bundle marks the next screen as a new order under AppConstants.orderTypeKey.
                orderTypeBundle.putString(AppConstants.orderTypeKey, "newOrder");
                CategoryFragment fragment = new CategoryFragment();
                ((MainActivity)context).showFragmentWithArgs(fragment,orderTypeBundle);
                // Makes the activity rebuild its options menu for the fragment now being shown.
                getActivity().invalidateOptionsMenu();
            }
        });
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The activity's menu must contain action_search, otherwise findItem returns null and
        // setVisible throws.
        MenuItem searchViewItem = menu.findItem(R.id.action_search);
        searchViewItem.setVisible(false);
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the title is set again each time this fragment returns to the
        // front.
        super.onResume();
        ((MainActivity) context).setToolbarTitle("Find Store");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Installs the city handler before the ApiService below is built with it; the request then
        // asks for cities with an empty State_Code.
        fetchCities();
        if(sessionPrefs.getConnectionMode().equals("ONLINE") && !sessionPrefs.getConnectionMode().equals("ONLINE") || sessionPrefs.getConnectionMode().equals("ONLINE") && !ConnectivityHelper.isNetworkAvailable(context)){
            AppUtils.showOkDialog("Network Error","No internet connection. Please connect to internet and try again.",context);
        }else {
            apiCaller = new ApiService(responseListener, context);
            progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
            String url = getString(R.string.domain_name) + getString(R.string.get_all_cities);
            JSONObject requestBody = new JSONObject();
            try {
                requestBody.put("State_Code", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            new StringBuilder().append("get_all_cities input obj in Select_StoreFragment: ").append(requestBody.toString());
            apiCaller.executeApi("POSTCALL", url, requestBody);
        }
    }

    /**
     * Only installs the area handler and sends nothing. The caller must build its ApiService after
     * this call so the reply reaches this handler.
     */
    void fetchAreas() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String url, JSONObject response) {
                AppUtils.hideKeyboard(areaInput, context);
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        // The status is compared as the string "true", so any other value takes
                        // the error branch. A missing status or data key throws JSONException,
                        // which is only printed, so the lists stay as they were.
                        if(response.getString("status").equals("true")) {
                            areas = new ArrayList<>();
                            areaNames = new ArrayList<>();
                            areaNames.add("Select area");
                            for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                                JSONObject area = response.getJSONArray("data").getJSONObject(i);
                                LocalityModel areaModel = new LocalityModel();
                                areaModel.setName(area.getString("name"));
                                areaModel.setCode(area.getString("code"));
                                // Every area must carry name, code and Pincode. A missing key
                                // throws and ends the loop before the adapter is set, leaving the
                                // old suggestions in place.
                                areaModel.setPincode(area.getString("Pincode"));
                                new StringBuilder().append("area Name: ").append(area.getString("name"));
                                areas.add(areaModel);
                                areaNames.add(area.getString("name"));
                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, areaNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            areaInput.setAdapter(adapter);
                            noStoreMessage.setText("Please select City and Area to see available stores.");
                            noStoreMessage.setVisibility(View.VISIBLE);
                            new StringBuilder().append("Area ID: ").append(sessionManager.getStoreArea());
                            // Preselects the saved area by code. setText fires the area watcher,
                            // which then requests the stores. If several areas share the saved
                            // code, the last one wins.
                            for (int k = 0; k < areas.size(); k++) {
                                if (sessionManager.getStoreArea() != null) {
                                    if (sessionManager.getStoreArea().equals(areas.get(k).getCode())) {
                                        areaInput.setText(areas.get(k).getName());
                                    }
                                }
                            }
                        }else {
                            // areas is emptied, so the "Area unavailable" placeholder matches
                            // nothing in the area watcher and no store request follows.
                            AppUtils.showOkDialog("Error", response.getString("message"), context);
                            areas.clear();
                            areaNames.clear();
                            areaNames.add("Area unavailable");
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, areaNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            areaInput.setAdapter(adapter);
                            noStoreMessage.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }
            @Override
            public void onError(String url, VolleyError error) {
                progressDialog.dismiss();
                ((MainActivity)context).handleVolleyError(error);
            }
        };

    }

    /**
     * Only installs the city handler; onViewCreated builds the ApiService after calling it.
     */
    void fetchCities() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String url, JSONObject response) {
                AppUtils.hideKeyboard(cityInput, context);
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        if(response.getString("status").equals("true")) {
                            new StringBuilder().append("sf/get_all_cities response in Select_StoreFragment: ").append(response.toString());
                            cities = new ArrayList<>();
                            cityNames = new ArrayList<>();

                            JSONArray citiesArray = response.getJSONArray("data");
                            for (int i = 0; i < citiesArray.length(); i++) {
                                JSONObject city = citiesArray.getJSONObject(i);
                                Credentials cityModel = new Credentials();
                                // The name goes into the password slot and the code into the
                                // username slot, the pairing that the city watcher and the
                                // preselection loop read back.
                                cityModel.setPassword(city.getString("name"));
                                cityModel.setUsername(city.getString("code"));
                                city.getString("name");
                                cities.add(cityModel);
                                cityNames.add(city.getString("name"));

                            }
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, cityNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            cityInput.setAdapter(adapter);
                            cityInput.setEnabled(true);
                            areaInput.setHint("Enter Area");
                            new StringBuilder().append("City ID: ").append(sessionManager.getStoreCity());
                            // For example, with saved city code "07" and an entry whose code is
                            // "07" and whose name is "Springfield", the box is set to
                            // "Springfield". Since that name has at least three characters, the
                            // city watcher then requests its areas.
                            for (int j = 0; j < cities.size(); j++) {

                                // With no saved city, the code in AppConstants.customerCityCode selects
                                // the initial city.
                                if (sessionManager.getStoreCity() == null) {
                                    // AppConstants.customerCityCode must not be null here, since
                                    // only JSONException is caught around this loop.
                                    if (AppConstants.customerCityCode.equals(cities.get(j).getUsername())) {
                                        cityInput.setText(cities.get(j).getPassword());
                                    }
                                } else if (sessionManager.getStoreCity() != null) {
                                    if (sessionManager.getStoreCity().equals(cities.get(j).getUsername())) {
                                        cityInput.setText(cities.get(j).getPassword());
                                    }
                                }

                            }
                        }else{
                            // optString is used, so a reply without a message shows an empty
                            // dialog text instead of throwing.
                            AppUtils.showOkDialog("Error", response.optString("message"), context);
                            cities.clear();
                            cityNames.clear();
                            cityNames.add("City unavailable");
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, cityNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            cityInput.setAdapter(adapter);
                            // The city box is disabled and the area list is reset to one
                            // placeholder, so no further request can start from this screen until
                            // it is reloaded.
                            cityInput.setEnabled(false);
                            areas.clear();
                            areaNames.clear();
                            areaNames.add("Area unavailable");
                            areaAdapter = new ArrayAdapter<String>(context, R.layout.autocomplete_textview, areaNames);
                            areaInput.setAdapter(areaAdapter);
                            // With a threshold of 1, area suggestions appear after a single typed
                            // character.
                            areaInput.setThreshold(1);
                            areaInput.setDropDownVerticalOffset(0);
                            // Clearing the text fires the area watcher, which finds no match
                            // because areas was just emptied.
                            areaInput.setText("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }
            @Override
            public void onError(String url, VolleyError error) {
                progressDialog.dismiss();
                ((MainActivity)context).handleVolleyError(error);
            }
        };
    }

    /**
     * Installs the store handler. Stores are kept both in storeNames, for display, and in the
     * shared AppUtils.suppliers, for the click handler.
     */
    void fetchStores() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String url, JSONObject response) {
                AppUtils.hideKeyboard(storesList, context);
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        // Cleared before the status check, so any reply that parses, successful or
                        // not, empties both lists. A reply without a status key also clears them
                        // before the exception is thrown.
                        storeNames.clear();
                        AppUtils.suppliers.clear();
                        if (response.getString("status").equals("true")) {
                            // Stores are read from the Store array inside the data object, whereas
                            // for cities and areas data is itself the array. optString returns an
                            // empty string for missing fields, so an incomplete store entry is
                            // still added.
                            for (int i = 0; i < response.getJSONObject("data").
                                    getJSONArray("Store").length(); i++) {
                                JSONObject storeDetails = response.getJSONObject("data").
                                        getJSONArray("Store").getJSONObject(i);
                                CarDetails store = new CarDetails();
                                store.setStoreNo(storeDetails.optString("Store_No"));
                                store.setStoreName(storeDetails.optString("Store_Name"));
                                store.setMinOrderAmount(storeDetails.optString("min_order_amt"));
                                store.setMinOrderAmountWithoutCharge(storeDetails.optString("min_order_amt_without_chrg"));
                                store.setPromotionalMessage(storeDetails.optString("promotional_message"));
                                store.setStoreLatitude(storeDetails.optString("Store_Latitude"));
                                store.setStoreLongitude(storeDetails.optString("Store_Longitude"));
                                store.setSplitOrder(storeDetails.optString("Split_Order"));
                                store.setSplitRule(storeDetails.optString("Split_Rule"));
                                store.setSellerType(storeDetails.optString("Seller_Type"));
                                storeNames.add(storeDetails.optString("Store_Name"));
                                AppUtils.suppliers.add(store);

                            }
                            // Built over storeNames only. Clicks read the details from
                            // AppUtils.suppliers by position.
                            OutletListAdapter dataAdapter = new OutletListAdapter(context, storeNames);
                            dataAdapter.notifyDataSetChanged();
                            storesList.setAdapter(dataAdapter);
                            storesList.setVisibility(View.VISIBLE);
                            noStoreMessage.setVisibility(View.GONE);
                        }
                        else {

                            // This branch runs only when the LoginPrefs connection status is
                            // "OFFLINE" in any letter case and the message equals "Result not
                            // found" exactly. The contains check is case-sensitive, so "result not
                            // found" takes the else branch.
                            if(sessionManager.getConnectionStatus().equalsIgnoreCase("OFFLINE") && response.getString("message").contains("Result not found") && response.getString("message").equalsIgnoreCase("Result not found")){
                                noStoreMessage.setText(response.getString("message"));
                                noStoreMessage.setVisibility(View.VISIBLE);
                                AppUtils.showOkDialog("Error", "(Can select only assigned Area in OFFLINE mode", context);

                            }else {
                                AppUtils.showOkDialog("Error", response.getString("message"), context);
                                noStoreMessage.setText(response.getString("message"));
                                noStoreMessage.setVisibility(View.VISIBLE);
                            }
                            // Hides the list after an error. AppUtils.suppliers was already
                            // cleared above, so both lists end up empty.
                            storeNames.clear();
                            storesList.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }
            @Override
            public void onError(String url, VolleyError error) {
                // Dismisses the dialog, then passes the Volley error to MainActivity, as the other
                // handlers do.
                progressDialog.dismiss();
                ((MainActivity)context).handleVolleyError(error);
            }
        };
    }
}
