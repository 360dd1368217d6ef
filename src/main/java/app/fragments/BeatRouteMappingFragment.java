/*
 * Lets a field sales user attach a new retailer to one beat route per supplier store and then
 * submit the retailer's sign-up together with those choices. When the view is created, the
 * fragment posts the customer and user numbers to the beat-route endpoint and builds per-store
 * route lists from the reply. Taps on the expandable list flag routes in the shared maps, and the
 * submit button walks those maps to build the mapping array for the sign-up request. Both requests
 * go through one ApiService, and the callback each one gets is whichever listener sits in
 * responseListener when that ApiService is built.
 */
package app.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.adapters.BeatRouteAdapter;
import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ConnectivityHelper;
import app.data.LoginPrefs;
import app.data.LoginSession;
import app.data.SessionPrefs;
import com.android.volley.VolleyError;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.FlaggedValue;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Util.AnimatedExpandableListView;
import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Retailer details come in through the arguments bundle, and the route choices live in the static
 * maps until submit reads them back out.
 */
public class BeatRouteMappingFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds whichever callback is current: the beat-route listener first, then the sign-up
     * listener. It must be assigned before each new ApiService is built, because the service is
     * created with the value held at that moment.
     */
    ResponseListener responseListener = null;
    ApiService request;
    TextView toolbarTitle;
    TextView errorMessage;
    AnimatedExpandableListView beatRouteList;
    BeatRouteAdapter beatRouteAdapter;
    RelativeLayout progressLayout;
    RelativeLayout errorLayout;
    Button submitButton;
    /**
     * Sign-up fields copied from the arguments in onCreate. Each is null if its key was missing,
     * and is sent as-is in the sign-up body.
     */
    String retailerName, mobileNo,  password, gstNo, panNo, bName, custType,state;
    /**
     * Maps each store name to its routes, whose flags mark the selection. It is static, so it is
     * shared by every instance and replaced on each beat-route reply. The adapter gets the same
     * map, so flag changes show after notifyDataSetChanged.
     */
    public static HashMap<String, List<FlaggedValue>> beatRoutesByStore;
    /**
     * Route numbers per store name, kept in the same order as the entries in beatRoutesByStore so
     * that index j in one matches index j in the other.
     */
    public static HashMap<String, List<String>> beatRouteNosByStore;
    /**
     * storeNames, storeNos and the two maps are filled in step from the reply, so index i refers
     * to the same store in all of them. storeNames is also the group order of the list.
     */
    List<String> storeNames, beatRouteNos;
    ArrayList<String> storeNos;
    RelativeLayout mappingLayout;
    LoginPrefs userInfo;
    SessionPrefs connectionStatus;
    /**
     * The last tapped child row, remembered so its highlight and radio button can be reset when
     * another row is tapped.
     */
    View selectedRowView;
    private Activity activity;
    public String type = "Saved Carts";
    public String licenseNo =  "";
    public String expDate =  "";
    public String refCode =  "";
    /**
     * Set to false during submit as soon as any flagged route is found. It stays true, and the
     * request is not sent, when nothing is selected.
     */
    Boolean nothingSelectedFlag = true;String cityCodeText,localityCodeText;
    String mapFlag = "false";
    /**
     * selectedGroupIndex is the group currently expanded by this fragment, or -1 before any group
     * has been opened.
     */
    int custNo = 0;private int selectedGroupIndex = -1;boolean bNameVisibleFlag = true;
    private LoadingDialog progressDialog;int cityCode = 0;int localityCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its declared default, so custNo stays 0 and the city
        // and locality codes stay 0.
        if (getArguments() != null) {
            custNo = getArguments().getInt("Cust_No");
            mapFlag = getArguments().getString("map_flag");
            // Unlike the other string keys, type falls back to "Saved Carts" when the key is
            // absent.
            type = getArguments().getString("type","Saved Carts");
            retailerName = getArguments().getString("rName");
            mobileNo = getArguments().getString("rMobileNo");
            password = getArguments().getString("rPassword");
            gstNo = getArguments().getString("rGstNo");
            panNo = getArguments().getString("rPanNo");
            custType = getArguments().getString("cust_type");
            bName = getArguments().getString("Bname");
            licenseNo = getArguments().getString("licenseNo");
            expDate = getArguments().getString("expDate");
            refCode = getArguments().getString("rRef_code");
            bNameVisibleFlag = getArguments().getBoolean("BName_visibility");
            state = getArguments().getString("state");
            cityCodeText = getArguments().getString("cityCode");
            // Empty or missing city text becomes 0. Non-empty text must be a plain integer,
            // because Integer.parseInt throws on anything else and nothing here catches it.
            if(Common.isNotEmpty(cityCodeText)){
                cityCode = Integer.parseInt(cityCodeText);
            }else{
                cityCode = 0;
            }
            localityCodeText = getArguments().getString("localityCode");
            // Same rule as the city code: missing or empty becomes 0, anything else is parsed as
            // an integer.
            if(Common.isNotEmpty(localityCodeText)){
                localityCode = Integer.parseInt(localityCodeText);
            }else{localityCode = 0;}
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Home and search are hidden while this screen is shown; the menu must already contain
        // both items, or findItem returns null.
        menu.findItem(R.id.action_home).setVisible(false);
        menu.findItem(R.id.action_search).setVisible(false);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_fso_retailer_assign_beatroot, container, false);
        // Needed so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        activity = getActivity();
        progressDialog = DialogManager.getDialog(activity);
        toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        errorLayout = (RelativeLayout) rootView.findViewById(R.id.errorlayout);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progrssbarload);
        errorMessage = (TextView) rootView.findViewById(R.id.txterrormsg);
        beatRouteList = (AnimatedExpandableListView) rootView.findViewById(R.id.rBr_lv);
        submitButton = (Button) rootView.findViewById(R.id.btn_sbmt);
        mappingLayout = (RelativeLayout) rootView.findViewById(R.id.rl1);
        submitButton.setOnClickListener(this);
        submitButton.setEnabled(true);
        userInfo = LoginSession.getLoginPrefs();
        connectionStatus = new SessionPrefs(getActivity());
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the ApiService below is created, so that the beat-route listener is the
        // one the service receives.
        createBeatRouteListener();
        // The condition comes down to: the mode is ONLINE and no network is available. In OFFLINE
        // mode, or ONLINE with a network, the request is sent.
        if (connectionStatus.getConnectionMode().equals("ONLINE") &&
                !(connectionStatus.getConnectionMode().equals("ONLINE") && ConnectivityHelper.isNetworkAvailable(getActivity()))) {
            AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
        } else {
            request = new ApiService(responseListener, getContext());

            // Shown without a cancel option; both paths of the beat-route listener dismiss it.
            progressDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));

            String url = getString(R.string.domain_name) + getString(R.string.Get_Beatroutes);
            // Login type, customer number and the sales user's id decide which supplier stores and
            // routes come back.
            JSONObject inputObj = new JSONObject();
            try {
                inputObj.put("Login_Type", AppConstants.loginType);
                inputObj.put("Cust_No", custNo);
                inputObj.put("User_No", userInfo.getFsoId());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.executeApi("POSTCALL", url, inputObj);
        }
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.txt_FSO_RetailerSignUp));
        // Reset before any reply arrives; the success handler sets it to 0 when it expands the
        // first store.
        selectedGroupIndex = -1;
        progressLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);

        // Single choice mode is set here, but the actual selection is kept through the flags, the
        // row colour and the radio button in the child handler below.
        beatRouteList.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);

        beatRouteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
        beatRouteList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                v.setSelected(true);
                // Clears the old row's background and radio button before the new row is
                // highlighted, so only one row looks selected at a time.
                if (selectedRowView != null) {
                    selectedRowView.setBackgroundColor(ContextCompat.getColor(activity, R.color.windowBackground));
                    ((RadioButton) selectedRowView.findViewById(R.id.rb)).setChecked(false);
                }
                selectedRowView = v;
                v.setBackgroundColor(ContextCompat.getColor(activity, R.color.bg));
                ((RadioButton) selectedRowView.findViewById(R.id.rb)).setChecked(true);

                // Select the tapped route, clear the rest of its store, keep other stores' selections
                int storeIndex = -1;
                // Walks every store and route and rebuilds the flags. Example: tapping group 1,
                // child 2 flags store 1 route 2, clears store 1's other routes, and leaves
                // whatever was flagged in store 0 untouched. The result is at most one route
                // flagged per store.
                for( String storeName : storeNames){
                    storeIndex = storeIndex+1;
                    int routeIndex = -1;
                    for(FlaggedValue beatRoute : Objects.requireNonNull(beatRoutesByStore.get(storeName))){
                        routeIndex = routeIndex+1;
                        if (routeIndex  == childPosition && storeIndex == groupPosition) {
                            beatRoute.setFlagged(true);
                        } else {
                            // For the tapped store this always gives false. For other stores it
                            // keeps the current flag.
                            beatRoute.setFlagged(beatRoute.isFlagged() && storeIndex != groupPosition);
                        }
                    }
                }
                // Redraws the rows from the updated flags.
                beatRouteAdapter.notifyDataSetChanged();

                // Returning true marks the click as handled.
                return true;
            }
        });
        beatRouteList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                // Clicking a group that is already open does nothing, and returning true stops the
                // list's own toggle, so groups are not collapsed by tapping them.
                if (!beatRouteList.isGroupExpanded(groupPosition)) {
                    beatRouteList.expandGroupWithAnimation(groupPosition);

                    // Closes the group opened before, so at most one group is open through this
                    // handler. Example: with group 0 open, tapping group 3 expands 3, collapses 0
                    // and records 3.
                    if (selectedGroupIndex != -1) {
                        beatRouteList.collapseGroupWithAnimation(selectedGroupIndex);
                    }

                    selectedGroupIndex = groupPosition;
                }
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            // Same connectivity rule as the initial load: the request is blocked only when the
            // mode is ONLINE and there is no network.
            if (connectionStatus.getConnectionMode().equals("ONLINE") &&
                    !(connectionStatus.getConnectionMode().equals("ONLINE") && ConnectivityHelper.isNetworkAvailable(activity))) {
                AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
            } else {
                JSONObject inputObj = new JSONObject();
                JSONObject innerObj = new JSONObject();
                JSONArray mapping = new JSONArray();
                try {
                    innerObj.put("name", retailerName);
                    innerObj.put("outlet_name", retailerName);
                    innerObj.put("mobile", mobileNo);
                    // The password is passed through AppUtils.md5 before it is put in the body;
                    // the other fields go in as received.
                    innerObj.put("password", AppUtils.md5(password));
                    innerObj.put("gstin", gstNo);
                    innerObj.put("pan", panNo);
                    innerObj.put("channel", "F");
                    innerObj.put("cust_type", custType);
                    innerObj.put("fsono", userInfo.getFsoId());
                    innerObj.put("custno", custNo);
                    innerObj.put("store_no", AppConstants.storeIdParam);
                    innerObj.put("licenseno", licenseNo);
                    innerObj.put("license_expiry_date", expDate);
                    innerObj.put("login_type", "FSO");
                    innerObj.put("ref_code", refCode);
                    innerObj.put("state", state);
                    innerObj.put("city", cityCode);
                    innerObj.put("locality", localityCode);
                    innerObj.put("Business_ID", AppConstants.businessIdValue);
                    // Reset on every submit so an earlier tap of submit cannot hide an empty
                    // selection.
                    nothingSelectedFlag = true;
                    // storeNames is null until the beat-route reply succeeds. In that case the
                    // loop runs zero times and the "Nothing is selected" dialog is shown.
                    for (int i = 0; storeNames != null && i < storeNames.size(); i++) {
                        JSONObject mappingObj = new JSONObject();
                        // Index j lines up with the same position in beatRouteNosByStore, so the
                        // flagged entry's route number is read from the matching list.
                        for (int j = 0; j < beatRoutesByStore.get(storeNames.get(i)).size(); j++) {
                            if (beatRoutesByStore.get(storeNames.get(i)).get(j).isFlagged()) {
                                nothingSelectedFlag = false;
                                // Each flagged route adds a supplier/beatroute pair, using
                                // storeNos at the same store index. Because the child handler
                                // leaves at most one flag per store, each store adds at most one
                                // entry.
                                mappingObj.put("supplier", storeNos.get(i));
                                mappingObj.put("beatroute", beatRouteNosByStore.get(storeNames.get(i)).get(j));
                                mapping.put(mappingObj);
                            }
                            new StringBuilder().append("-----mapping_obj:").append(mappingObj.toString());
                        }
                        new StringBuilder().append("-----mapping:").append(mapping.toString());
                    }
                    // Goes out as an array of objects, one for each store that has a selected
                    // route.
                    innerObj.put("mapping", mapping);

                    inputObj.put("cust_details", innerObj);
                    new StringBuilder().append("-----fso_retailer_signup_inputObj in BeatRouteMappingFragment:").append(inputObj.toString());

                    if (nothingSelectedFlag) {
                        AppUtils.showOkDialog("Error", "Nothing is selected.", getActivity());
                    } else {
                        // The listener must be swapped before the new ApiService is built, so the
                        // sign-up reply reaches the sign-up handler and not the beat-route one.
                        setupSignupListener();
                        request = new ApiService(responseListener, getContext());

                        progressDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
                        // The offline sign-up path is used only when LoginSession reports OFFLINE
                        // and the login type is FSO; every other combination uses the retailer
                        // sign-up path.
                        String url = getString(R.string.domain_name) + (getString("OFFLINE".equals(LoginSession.getConnectionMode()) && "FSO".equals(AppConstants.loginType)
                                ? R.string.fso_offline_signup
                                : R.string.fso_retailer_signup));

                        new StringBuilder().append("-----fso_retailer_signup_inputObj in BeatRouteMappingFragment:").append(inputObj.toString());
                        request.executeApi("POSTCALL", url, inputObj);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void createBeatRouteListener() {
        // Handles the beat-route reply: it fills the store and route structures and attaches the
        // adapter on success, or shows the error layout and disables submit when status is not
        // "true".
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String url, JSONObject response) {
                // Dismissed first so the dialog closes on every reply, including null and
                // malformed ones.
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            mappingLayout.setVisibility(View.VISIBLE);
                            JSONArray array = response.getJSONObject("data").getJSONArray("beatroutes");
                            storeNos = new ArrayList<String>();
                            storeNames = new ArrayList<String>();
                            // New maps replace the static ones on each load, so selections from an
                            // earlier load do not carry over.
                            beatRoutesByStore = new HashMap<>();
                            beatRouteNosByStore = new HashMap<>();
                            for (int i = 0; i < array.length(); i++) {
                                storeNos.add(array.getJSONObject(i).getString("Store_No"));
                                storeNames.add(array.getJSONObject(i).getString("Store_Name"));
                                List<FlaggedValue> routeList = new ArrayList<>();
                                // A fresh list for each store. The field is reassigned each time,
                                // but every list is stored in the map under its own store name.
                                beatRouteNos = new ArrayList<>();
                                for (int j = 0; j < array.getJSONObject(i).getJSONArray("Beat_Routes").length(); j++) {
                                    FlaggedValue beatRoute = new FlaggedValue();
                                    String routeName = array.getJSONObject(i).getJSONArray("Beat_Routes").getString(j);
                                    // Beat_Routes and beatroute_no are read by the same index, so
                                    // both arrays are expected to have the same length. A shorter
                                    // beatroute_no throws JSONException, which stops the build and
                                    // is only printed.
                                    String routeNo = array.getJSONObject(i).getJSONArray("beatroute_no").getString(j);
                                    beatRoute.setValue(routeName);
                                    beatRoute.setFlagged(false);
                                    routeList.add(beatRoute);
                                    beatRouteNos.add(routeNo);
                                }
                                // Keyed by store name, so two stores with the same name would
                                // share one entry, and the later one would replace the earlier.
                                beatRoutesByStore.put(storeNames.get(i), routeList);
                                beatRouteNosByStore.put(storeNames.get(i), beatRouteNos);
                            }
                            new StringBuilder().append("-----BeatRoute_List;").append(beatRoutesByStore.toString());
                            new StringBuilder().append("-----BeatRoute_no_List;").append(beatRouteNosByStore.toString());
                            // The adapter gets the store names as groups and the shared map as
                            // children, so later flag changes reach it through that map.
                            beatRouteAdapter = new BeatRouteAdapter(getActivity(), storeNames, beatRoutesByStore);
                            beatRouteList.setAdapter(beatRouteAdapter);
                            beatRouteList.setGroupIndicator(null);
                            beatRouteList.setVisibility(View.VISIBLE);
                            // The first store opens automatically. Recording 0 here lets the group
                            // handler collapse it when another store is opened.
                            beatRouteList.expandGroup(0);
                            selectedGroupIndex = 0;
                            new StringBuilder().append("Store_No array:").append(storeNos.toString());
                            new StringBuilder().append("Store_Name array:").append(storeNames.toString());
                            new StringBuilder().append("Beat_Routes array:").append(beatRoutesByStore.toString());
                        } else {
                            // A status other than "true" is treated as no suppliers. Disabling
                            // submit stops a sign-up from being attempted without routes.
                            showError("Sorry,No Suppliers Found!!Please Contact Admin.");
                            submitButton.setEnabled(false);
                            mappingLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null response is reported in a generic dialog instead of being parsed.
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }

            @Override
            public void onError(String url, VolleyError error) {
                // Network and server errors are handed to the hosting MainActivity after the
                // dialog is closed.
                progressDialog.dismiss();
                ((MainActivity) requireActivity()).handleVolleyError(error);
            }
        };
    }

    void setupSignupListener() {
        // Handles the sign-up reply. On status "true" it shows the server message and replaces
        // this screen with BuyerFragment; otherwise it shows the message and leaves the selections
        // in place, so submit can be tried again.
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String url, JSONObject response) {
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        // optString returns an empty string when there is no message, but a
                        // missing status still throws JSONException, which is only printed.
                        if (response.getString("status").equals("true")) {
                            AppUtils.showToast(response.optString("message"), getActivity());
                            ((MainActivity) getActivity()).showFragment(new BuyerFragment());
                        } else {
                            AppUtils.showToast(response.optString("message"), getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }

            @Override
            public void onError(String url, VolleyError error) {
                progressDialog.dismiss();
                ((MainActivity) requireActivity()).handleVolleyError(error);
            }
        };
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * Shows the error layout and message with a fade-in. The caller decides which other views to
     * hide.
     */
    public void showError(String message) {
        errorLayout.setVisibility(View.VISIBLE);
        errorMessage.setVisibility(View.VISIBLE);
        Animation fadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        // Made focusable so the message can take focus when it appears.
        errorMessage.setFocusable(true);
        errorMessage.setAnimation(fadeIn);
        errorMessage.setText(message);
    }

}
