/*
 * Drives sign-in: it shows a phone and password form, may submit saved credentials on its own,
 * posts them to the login endpoint and, on success, stores the returned tokens and sorts the
 * returned users into per-role arrays in AppConstants before opening the screen for that role.
 * Requests share one responseListener field, so a create...Listener method must replace it before
 * each new ApiService is built around it. loadingDialog is shown before each request and dismissed
 * by whichever callback answers. Self users with one outlet also trigger a supplier lookup, and
 * taskListener picks the next screen from the supplier count. A forgot-password path runs one or
 * two requests depending on how many roles the number has.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.JsonCallback;
import com.evmerio.b2b.Offline.framework.OfflineStoreAccess;
import com.evmerio.b2b.Offline.framework.PullProcess;
import com.evmerio.b2b.Push.MyFirebaseMessagingService;
import com.evmerio.b2b.Util.UpdateTokenWorker;
import com.evmerio.s244_myfamilymart.R;

import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.CitySession;
import app.data.ConnectivityHelper;
import app.data.LoginPrefs;
import app.data.SessionPrefs;
import app.data.StorePrefs;
import app.network.ResponseListener;
import app.network.request.GetSuppliersRequest;
import app.network.request.ResponseCallback;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also serves as the click listener for the login button and the two text labels; onClick tells
 * them apart by comparing the clicked view with each field.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {
    /**
     * Rebuilt for every request, each time around whatever listener responseListener holds at that
     * moment, so the listener must be created first.
     */
    ApiService requestSender;
    /**
     * Replaced by each DialogManager.showDialog call; the response callbacks dismiss whatever
     * dialog this field refers to when they run.
     */
    private LoadingDialog loadingDialog;
    Button loginButton, pullDataButton;
    TextView forgotPasswordLabel, signUpLabel;
    EditText phoneInput, passwordInput;
    CheckBox rememberMeBox;
    TextInputLayout mobileLayout, passwordLayout;
    Context context;
    StorePrefs localStore;
    AppUtils dialogHelper;
    LoginPrefs userSession;
    /**
     * Stays null until a create...Listener method runs; every one of those methods overwrites it,
     * so only the most recent listener is used by the next ApiService.
     */
    ResponseListener responseListener = null;
    protected View rootView;
    /**
     * phoneNumber and password are filled from the trimmed inputs by login() and read later by the
     * login listener to save preferences. supplierCount keeps "0" until a supplier response
     * arrives.
     */
    String phoneNumber = "", password = "", supplierCount = "0";
    LinearLayout loginPanel;
    NavigationView navigationView;
    Activity activity;
    CitySession offlineStore;
    /**
     * The login listener swaps these for new empty lists on every successful login.
     */
    ArrayList<String> outletList = new ArrayList<>(),
                sellerList = new ArrayList<>(),
                storeList = new ArrayList<>(),
                pendingList = new ArrayList<>();
    /**
     * Set only when arguments were passed; if they were, a missing "type" key gives "login",
     * otherwise it stays empty.
     */
    private String loginType = "";
    /**
     * Filled by the Firebase callback registered in onCreateView; login() sends this field, not
     * the copy in AppConstants.
     */
    String fcmToken = "";
    SessionPrefs prefs;
    public LoginFragment() { }

    /**
     * Handles the supplier lookup started for a Self user with one outlet; the supplier count
     * decides which screen follows.
     */
    ResponseCallback taskListener = new ResponseCallback() {

        @Override
        public void onSuccess(String action, JSONObject response, Object requestHandle) {
            // The dialog dismissed here is the one shown just before the supplier request was
            // sent.
            loadingDialog.dismiss();
            Bundle bundle = new Bundle();
            bundle.putString("retailer_no", userSession.getCustomerId());
            try {
                // Status is compared as the text "true". Example: supplier_count " 1 " trims to
                // "1" and opens CategoryFragment as a new order; "0" opens SelectStoreFragment;
                // "3" opens ChangeSupplierFragment with the retailer number in the bundle.
                if (response != null && response.getString("status").equals("true")) {
                    JSONObject objData = response.getJSONObject("data");
                    supplierCount = objData.getString("supplier_count");
                    // The trimmed count is also stored as an int in AppConstants, so other screens
                    // can read it without parsing again.
                    AppConstants.supplierCount = Integer.parseInt(supplierCount.trim());
                    if (supplierCount.trim().equals("0")) {
                        ((MainActivity) getActivity()).showFragment(new SelectStoreFragment());
                    } else if (supplierCount.trim().equals("1")) {
                        Bundle categoryArgs = new Bundle();
                        categoryArgs.putString(AppConstants.orderTypeKey, "newOrder");
                        ((MainActivity) getActivity()).showFragmentWithArgs(new CategoryFragment(), categoryArgs);
                    } else {
                        ((MainActivity) getActivity()).showFragmentWithArgs(new ChangeSupplierFragment(), bundle);
                    }
                } else {
                    // The fixed text is shown only when the response has no "message" key.
                    AppUtils.showOkDialog(
                            "Error",
                            response.optString("message", "No suppliers mapped. Please contact customer care."),
                            getActivity()
                    );
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Brings the form and title back, because an automatic login may have hidden them
                // while the request ran.
                loginPanel.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.Login));
                AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", getActivity());
            }
        }

        @Override
        public void onError(String action, VolleyError error) {
            // Runs the interface's default error handling first, then closes the waiting dialog.
            ResponseCallback.super.onError(action, error);
            loadingDialog.dismiss();
        }

    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept for the config listeners and ApiService instances, which use it after the view has
        // been built.
        context = getActivity();

        if (getArguments() != null) {
            // A "type" value given by the caller is kept in loginType.
            loginType = getArguments().getString("type", "login");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The activity's menu must contain action_search, because findItem returns null when the
        // id is absent; the item is hidden only while this screen is shown.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
    }

    View.OnLongClickListener copyTokenListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Copies the full button text, which holds the "PullData" label followed by the token
            // shown when the view was built.
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("mToken copied", pullDataButton.getText().toString());
            clipboard.setPrimaryClip(clip);
            return true;
        }
    };
    View.OnClickListener pullDataClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ((MainActivity) getActivity()).hideNavigationScrollBar();
            // Hides the navigation scroll bar before the pull starts.
            pullData(v);
        }
    };

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The local variable shadows the field. It is also stored in the field because the
        // listeners later pass rootView to hideKeyboard.
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        this.rootView = rootView;
        activity=getActivity();
        userSession = new LoginPrefs(getActivity());
        prefs = new SessionPrefs(getActivity());
        // The navigation view belongs to the activity, not this layout; the login listener later
        // shows, hides and renames its menu items.
        navigationView = getActivity().findViewById(R.id.navigation_view);
        loginPanel = rootView.findViewById(R.id.login);
        // Gives loadingDialog a value while the view is built; each request below replaces it with
        // a dialog that is already showing.
        loadingDialog = DialogManager.getDialog(activity);

        loginButton = rootView.findViewById(R.id.Login_btn);
        forgotPasswordLabel = rootView.findViewById(R.id.Forgot_Password_tv);
        signUpLabel = rootView.findViewById(R.id.Sign_Up_tv);
        phoneInput = rootView.findViewById(R.id.etnumber);
        passwordInput = rootView.findViewById(R.id.etpassword);
        rememberMeBox = rootView.findViewById(R.id.RememberMe_CB);
        mobileLayout = rootView.findViewById(R.id.float_label_etmobile);
        passwordLayout = rootView.findViewById(R.id.float_label_etpassword);

        // The token arrives after this method has returned, so the code below still reads fcmToken
        // and AppConstants.fcmToken as they were before this call.
        FirebaseMessaging.getInstance()
                .getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // On success the token is kept both in this fragment and in AppConstants,
                        // where onClick checks it before logging in.
                        if (task.isSuccessful()) {
                            fcmToken = task.getResult();
                            AppConstants.fcmToken = task.getResult();
                        }
                        else
                            task.getException();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // A failed token fetch only shows a dialog; login still proceeds with the
                        // earlier or empty token.
                        AppUtils.showOkDialog("Firebase Token", "Failed to get token " + e.getMessage(), activity);
                    }
                });

        loginButton.setOnClickListener(this);
        forgotPasswordLabel.setOnClickListener(this);
        signUpLabel.setOnClickListener(this);
        pullDataButton = rootView.findViewById(R.id.pullData);
        // Uses whatever token AppConstants held when the view was built; the text is not refreshed
        // when the async token arrives.
        pullDataButton.setText("PullData : \n" + AppConstants.fcmToken);
        pullDataButton.setOnLongClickListener(copyTokenListener);
        // The button starts hidden, so its click and long-click listeners only work once it is
        // made visible.
        pullDataButton.setVisibility(View.GONE);
        pullDataButton.setOnClickListener(pullDataClickListener);

        signUpLabel.setVisibility(View.VISIBLE);
        // assign user name and password
        String defaultValue = "";
        // Missing saved values are turned into empty strings so the checks below can compare
        // against "".
        String mobile = prefs.getMobileNo();
        if (Common.isEmpty(mobile))
            mobile = defaultValue;
        String password = prefs.getSavedPassword();
        if (Common.isEmpty(password))
            password = defaultValue;

        // Automatic login needs both a saved mobile and a saved password, and neither the
        // session-ended nor the logged-out flag may be set. Example: saved mobile and password
        // present but isLoggedOut true gives false, so the form stays visible and empty.
        boolean canLogin = !mobile.equals("")
                && !password.equals("")
                && !prefs.isSessionEnded()
                && !prefs.isLoggedOut();
        phoneInput.setText(mobile);
        // The box shows as checked only when a password was saved, which happens only if it was
        // checked at the last successful login.
        rememberMeBox.setChecked(Common.isNotEmpty(password));

        ((MainActivity) getActivity()).setToolbarTitle(canLogin ? "" : getString(R.string.Login));
        loginPanel.setVisibility(canLogin ? View.GONE : View.VISIBLE);

        // The saved password is put back into the field because login() reads its credentials from
        // the input views, not from preferences.
        if (canLogin) {
            passwordInput.setText(password);
            login();
        } else {
            passwordInput.setText("");

            // A saved mobile shorter than 10 characters leaves the cursor at the end of the phone
            // field; otherwise it goes to the end of the empty password field.
            if (mobile.length() < 10) {
                // Set cursor placement for mobile number
                phoneInput.setSelection(phoneInput.getText().length());
            } else {
                // Set cursor placement for password
                passwordInput.setSelection(passwordInput.getText().length());
            }
        }

        // Lets onCreateOptionsMenu run so the search item can be hidden.
        setHasOptionsMenu(true);

        // With a stored login session the fragment asks the activity to go back. This runs after
        // any automatic login request has already been sent.
        if (userSession.hasLoginSession()) {
            getActivity().onBackPressed();
        }

        dialogHelper = new AppUtils();
        localStore = new StorePrefs(getActivity());
        offlineStore = new CitySession(getActivity());

        // The Done key on the password keyboard submits the form. Returning false leaves the event
        // unconsumed, so the default IME handling still runs.
        passwordInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE)
                login();
            return false;
        });

        // These shared lists are emptied every time the login view is built.
        AppUtils.returnItems.clear();
        AppUtils.stockUpdateItems.clear();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resets per-session globals each time this screen comes back to the front, including
        // returns from other screens.
        AppConstants.retailerLogoId = "";

        AppConstants.sellerType = "";
        // The store id goes back to a fixed default; a single-role SO or STADM login later
        // overwrites it from that user's Store_No.
        AppConstants.storeIdParam = String.valueOf(4);

        ((MainActivity) requireActivity()).hideStoreHeader();
        ((MainActivity) getActivity()).clearRetailerName();
        ((MainActivity) getActivity()).applyLoggedOutMenu();
        ((MainActivity) getActivity()).showCommonMenuItems();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Asks the business config endpoint for the FCM token frequency. The listener must be created
     * before ApiService is built, because ApiService receives the listener held at that moment.
     */
    private void fetchFcmTokenFrequency() {
        createFcmTokenFrequencyListener();
        requestSender = new ApiService(responseListener, context);
        loadingDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
        String url = getString(R.string.domain_name) + getString(R.string.get_Business_Config_Data);
        JSONObject object = new JSONObject();
        try {
            // The parameter name selects which config list the server returns; the listener reads
            // it from data.Values.
            object.put("Config_Parameter", "FCM_TOKEN_FREQUENCY");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestSender.executeApi("POSTCALL", url, object);
    }

    /**
     * Same request pattern as fetchFcmTokenFrequency, but asks for the market price brand list and
     * installs the listener that stores it.
     */
    private void fetchMarketPriceBrands() {
        createMarketPriceListener();
        requestSender = new ApiService(responseListener, context);
        loadingDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
        String url = getString(R.string.domain_name) + getString(R.string.get_Business_Config_Data);
        JSONObject object = new JSONObject();
        try {
            object.put("Config_Parameter", "MARKET_PRICE_BRANDS");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        requestSender.executeApi("POSTCALL", url, object);
    }

    /**
     * Starts an offline data pull for a cell number and shows a toast with the elapsed time when
     * the callback fires.
     */
    public void pullData(View view) {
        final  Date startTime = new Date();
        JsonCallback callback = new JsonCallback() {

            @Override
            public void onResult(com.google.gson.JsonObject response) {
                // The elapsed milliseconds, end minus start, are formatted with
                // Const.hourMinuteFormat for the toast.
                final String strTime = Const.hourMinuteFormat.format(new Date().getTime() - startTime.getTime());
                Toast.makeText(getContext(), "Process Completed in " + strTime, Toast.LENGTH_SHORT).show();
            }
        };
        // The cell number comes from the saved mobile; if that is empty, the first stored cell
        // number is used, and if there is none, a fixed literal number.
        ArrayList<String> cellNos = OfflineStoreAccess.getCellNumbers();
        String cellNo = new SessionPrefs(getActivity()).getMobileNo();
        if (Common.isEmpty(cellNo)) {
            if (cellNos.size() > 0)
                cellNo = cellNos.get(0);
            else
                cellNo = "0123456789";
        }
        // Only the cell number and the completion callback are passed; the two middle arguments
        // are null.
        new PullProcess().startPullWithCallback(cellNo,null, null, callback);
    }

    /**
     * Accepts only a phone field with exactly 10 characters after toString; "12345" shows the
     * phone error and returns false. Any exception is swallowed and leaves the result true.
     */
    public boolean validatePhone() {
        boolean valid = true;

        try {
            if (phoneInput.getText().toString().equals("") || phoneInput.getText().toString().length() != 10) {
                AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.PhoneError), getActivity());
                valid = false;
            }
        } catch (Exception ignored) {
        }

        return valid;
    }

    /**
     * Checks the captured phoneNumber and password fields, not the views, so login() must fill
     * them first. Phone must be 10 characters and password 4. Example: a 10-digit phone with
     * "12345" shows the 4-digit message. Either failure shows the form again.
     */
    public boolean validateCredentials() {
        boolean valid = true;

        try {
            if (!(phoneNumber.isEmpty()) && phoneNumber.length() == 10) {
                if (!(password.isEmpty()) && password.length() == 4) {
                    valid = true;
                } else {
                    loginPanel.setVisibility(View.VISIBLE);
                    ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.Login));
                    AppUtils.showOkDialog(getString(R.string.Error), "Please Enter 4 Digit Password", getActivity());
                    valid = false;
                }
            } else {
                loginPanel.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.Login));
                AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.PhoneError), getActivity());
                valid = false;
            }
        } catch (Exception ignored) {
        }

        return valid;
    }

    @Override
    public void onClick(View view) {
        // Compares the clicked view with each field to choose the action.
        if (loginButton.equals(view)) {
            // Without a cached token, login runs as the callback of fetchToken rather than at
            // once.
            if (Common.isEmpty(AppConstants.fcmToken))
                MyFirebaseMessagingService.fetchToken(context, this::login);
            else
                login();
        } else if (forgotPasswordLabel.equals(view)) {
            // Installed before the request below builds its ApiService around responseListener.
            createForgotPasswordListener();
            // The trimmed mobile is stored before the network check because the second stage of
            // the forgot-password flow sends AppConstants.loginMobile again.
            AppConstants.loginMobile = phoneInput.getText().toString().trim();
            if (ConnectivityHelper.isNetworkAvailable(getActivity())) {
                // A failed phone check shows its own dialog, and no request is sent.
                if (validatePhone()) {
                    //hide keyboard
                    AppUtils.hideKeyboard(view, getActivity());

                    requestSender = new ApiService(responseListener, getContext());
                    loadingDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
                    String url = getString(R.string.domain_name) + getString(R.string.Forgot_Password);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("mobile", AppConstants.loginMobile);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The first request sends only the mobile; the listener decides from the
                    // returned roles whether a second request is needed.
                    requestSender.executeApi("POSTCALL", url, object);
                }
            } else {
                AppUtils.showOkDialog(
                        "Network Error",
                        "No internet connection. Please connect to internet and try again.",
                        getActivity()
                );
            }
        } else if (signUpLabel.equals(view)) {
            Bundle bundle = new Bundle();
            // The sign-up screen is opened with customer type "I".
            bundle.putString("cust_type", "I");
            ((MainActivity) getActivity()).showFragmentWithArgs(new SignUpFragment(), bundle);
        }
    }

    /**
     * Builds the login response handler: it saves the session, sorts users by LoginType into
     * AppConstants lists, then opens the next screen when the response lists exactly one role.
     */
    void createLoginListener() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String action, JSONObject response) {
                loadingDialog.dismiss();
                try {
                    // optString gives "" for a missing status, so such a response takes the
                    // failure branch.
                    if (response.optString("status").equals("true")) {
                        prefs.setLoggedOut(false);
                        AppConstants.isLoggedIn = true;
                        prefs.setMobileNo(phoneNumber);
                        // The password is kept for automatic login only while "remember me" is
                        // checked; otherwise an empty string is saved.
                        prefs.setSavedPassword(rememberMeBox.isChecked() ? password : "");
                        String strData = response.getString("data");
                        JSONObject dataObject = new JSONObject(strData);
                        // Each token is stored under the phone number, so several numbers on one
                        // device keep separate values.
                        prefs.putAccessValue(phoneNumber, dataObject.optString("atoken"));
                        prefs.putAuthValue(phoneNumber, dataObject.optString("auth_token"));
                        prefs.putRefreshValue(phoneNumber, dataObject.optString("refresh_token"));
                        prefs.putExpiryValue(phoneNumber, dataObject.optString("expiry_time"));

                        // The creation time is the local clock formatted as yyyy-MM-dd HH:mm:ss;
                        // the expiry below is derived from the value just saved.
                        String deviceTokenCreationTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                        prefs.putFcmTokenValue(phoneNumber, AppConstants.fcmToken);
                        prefs.putFcmCreationValue(phoneNumber, deviceTokenCreationTime);

                        // The expiry comes from UpdateTokenWorker.addTwentyDays applied to the
                        // stored creation time and is later checked in login() through isExpired.
                        String expiryTime = UpdateTokenWorker.addTwentyDays(prefs.getFcmCreationTime(phoneNumber));
                        prefs.putFcmExpiryValue(phoneNumber, expiryTime);

                        // All role lists and user fields are emptied before this response fills
                        // them, so data from an earlier login does not remain.
                        AppUtils.cartItems = new ArrayList<>();
                        AppConstants.rolesJson = new JSONArray();
                        AppConstants.usersJson = new JSONArray();
                        AppConstants.doUsersJson = new JSONArray();
                        AppConstants.fsoUsersJson = new JSONArray();
                        AppConstants.adminUsersJson = new JSONArray();
                        AppConstants.stadmUsersJson = new JSONArray();
                        AppConstants.soUsersJson = new JSONArray();
                        AppConstants.selfUsersJson = new JSONArray();
                        AppConstants.outletNames.clear();
                        AppConstants.sellerNames.clear();
                        AppConstants.sellerStoreNos.clear();
                        AppConstants.loginUserNo = "";
                        AppConstants.loginUserName = "";
                        AppConstants.selectedCityCode = "";
                        outletList = new ArrayList<>();
                        sellerList = new ArrayList<>();
                        storeList = new ArrayList<>();

                        AppConstants.loginMobile = phoneNumber;
                        // The password kept in AppConstants is the AppUtils.md5 result, matching
                        // what login() sends.
                        AppConstants.md5Password = AppUtils.md5(password);

                        AppConstants.isSyncing = false;
                        AppConstants.isRetrying = false;
                        AppConstants.isLoading = false;
                        // getJSONArray throws when "Roles" or "user" is missing; the catch block
                        // then shows an error and the form again.
                        AppConstants.rolesJson = dataObject.getJSONArray("Roles");
                        AppConstants.usersJson = dataObject.getJSONArray("user");
                        // Each user goes to at most one list because LoginType is compared with
                        // six different strings. Self users also add their outlet name, and STADM
                        // users add their name and store number at the same index.
                        for (int i = 0; i < AppConstants.usersJson.length(); i++) {
                            JSONObject object = AppConstants.usersJson.getJSONObject(i);
                            if (object.optString("LoginType").equals("DO")) {
                                AppConstants.doUsersJson.put(object);
                            }
                            if (object.optString("LoginType").equals("FSO")) {
                                AppConstants.fsoUsersJson.put(object);
                            }
                            if (object.optString("LoginType").equals("Self")) {
                                AppConstants.selfUsersJson.put(object);
                                AppConstants.outletNames.add(object.optString("OutletName"));
                            }
                            if (object.optString("LoginType").equals("ADMIN")) {
                                AppConstants.adminUsersJson.put(object);
                            }
                            if (object.optString("LoginType").equals("STADM")) {
                                AppConstants.stadmUsersJson.put(object);
                                AppConstants.sellerNames.add(object.optString("UserName"));
                                AppConstants.sellerStoreNos.add(object.optString("Store_No"));
                            }
                            if (object.optString("LoginType").equals("SO")) {
                                AppConstants.soUsersJson.put(object);
                            }
                        }

                        // Role-specific handling runs only when exactly one role came back; any
                        // other count opens ChangeRoleFragment.
                        if (AppConstants.rolesJson.length() == 1) {
                            // This loop keeps the last matching user of any of the five listed
                            // types; the role blocks below may overwrite these values with the
                            // first user of their own role.
                            for (int i = 0; i < AppConstants.usersJson.length(); i++) {
                                JSONObject object = AppConstants.usersJson.getJSONObject(i);
                                if (object.optString("LoginType").equals("DO")) {
                                    AppConstants.loginUserNo = object.getString("UserNo");
                                    AppConstants.loginUserName = object.getString("UserName");
                                }
                                if (object.optString("LoginType").equals("FSO") || object.optString("LoginType").equals("ADMIN") || object.optString("LoginType").equals("STADM")) {
                                    AppConstants.loginUserNo = object.getString("UserNo");
                                    AppConstants.loginUserName = object.getString("UserName");
                                }
                                if (object.optString("LoginType").equals("SO")) {
                                    AppConstants.loginUserNo = object.getString("UserNo");
                                    AppConstants.loginUserName = object.getString("UserName");
                                    AppConstants.storeIdParam = object.optString("Store_No");
                                }
                            }

                            // The single role string decides which block below runs.
                            AppConstants.loginType = AppConstants.rolesJson.get(0).toString();

                            if (AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("DO") || AppConstants.loginType.equals("ADMIN")) {
                                if (AppConstants.loginType.equals("DO")) {
                                    // getJSONObject(0) throws JSONException when the role's list
                                    // is empty, which ends in the catch block's error dialog.
                                    AppConstants.loginUserNo = AppConstants.doUsersJson.getJSONObject(0).getString("UserNo");
                                    AppConstants.loginUserName = AppConstants.doUsersJson.getJSONObject(0).getString("UserName");
                                }
                                if (AppConstants.loginType.equals("FSO")) {
                                    AppConstants.loginUserNo = AppConstants.fsoUsersJson.getJSONObject(0).getString("UserNo");
                                    AppConstants.loginUserName = AppConstants.fsoUsersJson.getJSONObject(0).getString("UserName");
                                }
                                if (AppConstants.loginType.equals("ADMIN")) {
                                    AppConstants.loginUserNo = AppConstants.adminUsersJson.getJSONObject(0).getString("UserNo");
                                    AppConstants.loginUserName = AppConstants.adminUsersJson.getJSONObject(0).getString("UserName");
                                }
                                // DO, FSO and ADMIN users are all saved through saveFsoLogin and
                                // saveFsoId; fsoUserNo mirrors the same number.
                                userSession.saveFsoLogin(AppConstants.loginUserNo, AppConstants.loginUserName, phoneNumber, null);
                                userSession.saveFsoId(AppConstants.loginUserNo);

                                AppConstants.fsoUserNo = AppConstants.loginUserNo;
                                ((MainActivity) getActivity()).updateGreeting();

                                // Only FSO and DO get the fsoorder menu item, each with its own
                                // title; ADMIN leaves it as it was.
                                if (AppConstants.loginType.equals("FSO")) {
                                    navigationView.getMenu().findItem(R.id.fsoorder).setTitle(getString(R.string.FSOOrder));
                                    navigationView.getMenu().findItem(R.id.fsoorder).setVisible(true);
                                } else if (AppConstants.loginType.equals("DO")) {
                                    navigationView.getMenu().findItem(R.id.fsoorder).setTitle(getString(R.string.DOOrder));
                                    navigationView.getMenu().findItem(R.id.fsoorder).setVisible(true);
                                }

                                // FSO opens BuyerFragment, DO opens OrderFragment, and ADMIN opens
                                // the salesman performance report.
                                if (AppConstants.loginType.equals("FSO"))
                                    ((MainActivity) getActivity()).showFragment(new BuyerFragment());
                                else if (AppConstants.loginType.equals("DO"))
                                    ((MainActivity) getActivity()).showFragment(new OrderFragment());
                                else {
                                    // Report filters are all "All" apart from the user, which is
                                    // read back from the FSO id just saved.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("source", "menu");
                                    bundle.putString("User_No", userSession.getFsoId());
                                    bundle.putString("Store_No", "All");
                                    bundle.putString("ReportType", "Salesman");
                                    bundle.putString("Order_Year", "All");
                                    bundle.putString("Order_Quarter", "All");
                                    bundle.putString("Order_Month", "All");
                                    ((MainActivity) getActivity()).showFragmentWithArgs(new PerformanceReportFragment(), bundle);
                                }

                            }

                            if (AppConstants.loginType.equals("STADM")) {
                                // A single seller is selected at once; with several,
                                // ChangeOutletFragment2 lets the user choose.
                                if (AppConstants.sellerNames.size() == 1) {
                                    // sellerNames and sellerStoreNos were filled in the same loop
                                    // iteration, so index 0 of each refers to the same STADM user.
                                    AppConstants.sellerName = AppConstants.sellerNames.get(0);
                                    AppConstants.storeIdParam = AppConstants.sellerStoreNos.get(0);

                                    AppConstants.loginUserNo = AppConstants.stadmUsersJson.getJSONObject(0).getString("UserNo");
                                    AppConstants.loginUserName = AppConstants.stadmUsersJson.getJSONObject(0).getString("UserName");
                                    // CustomerId and CustomerType use getString, so a missing key
                                    // throws and ends in the catch block.
                                    AppConstants.customerId = AppConstants.stadmUsersJson.getJSONObject(0).getString("CustomerId");
                                    AppConstants.customerType = AppConstants.stadmUsersJson.getJSONObject(0).getString("CustomerType");

                                    userSession.saveFsoLogin(AppConstants.loginUserNo, AppConstants.loginUserName, phoneNumber, null);
                                    userSession.saveFsoId(AppConstants.loginUserNo);

                                    AppConstants.fsoUserNo = AppConstants.loginUserNo;
                                    ((MainActivity) getActivity()).updateGreeting();
                                    // The fsoorder item is hidden for STADM before the same
                                    // performance report opens.
                                    navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("source", "menu");
                                    bundle.putString("User_No", userSession.getFsoId());
                                    bundle.putString("Store_No", "All");
                                    bundle.putString("ReportType", "Salesman");
                                    bundle.putString("Order_Year", "All");
                                    bundle.putString("Order_Quarter", "All");
                                    bundle.putString("Order_Month", "All");
                                    ((MainActivity) getActivity()).showFragmentWithArgs(new PerformanceReportFragment(), bundle);
                                } else
                                    ((MainActivity) getActivity()).showFragment(new ChangeOutletFragment2());
                            }

                            // SO users go straight to FranchiseeTrackingFragment with their
                            // customer type and id.
                            if (AppConstants.loginType.equals("SO")) {
                                AppConstants.loginUserNo = AppConstants.soUsersJson.getJSONObject(0).getString("UserNo");
                                AppConstants.loginUserName = AppConstants.soUsersJson.getJSONObject(0).getString("UserName");
                                AppConstants.customerId = AppConstants.soUsersJson.getJSONObject(0).getString("CustomerId");
                                AppConstants.customerType = AppConstants.soUsersJson.getJSONObject(0).getString("CustomerType");
                                // Unlike the other roles, SO sets the syncing and retrying flags
                                // to true.
                                AppConstants.isSyncing = true;
                                AppConstants.isRetrying = true;
                                AppConstants.isLoading = false;
                                userSession.saveFsoLogin(AppConstants.loginUserNo, AppConstants.loginUserName, phoneNumber, null);
                                userSession.saveFsoId(AppConstants.loginUserNo);

                                AppConstants.fsoUserNo = AppConstants.loginUserNo;
                                ((MainActivity) requireActivity()).updateGreeting();
                                ((MainActivity) getContext()).updateGreeting();
                                navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);

                                // The navigation menu is switched to its logged-in items: Logout
                                // shown, login and ActiveUser hidden.
                                navigationView.getMenu().findItem(R.id.Logout).setVisible(true);
                                navigationView.getMenu().findItem(R.id.login).setVisible(false);
                                navigationView.getMenu().findItem(R.id.ActiveUser).setVisible(false);

                                Bundle bundle = new Bundle();
                                bundle.putString("CustomerType", AppConstants.customerType);
                                bundle.putString("CustomerId", AppConstants.customerId);
                                ((MainActivity) getContext()).showFragmentWithArgs(new FranchiseeTrackingFragment(), bundle);
                            }
                            // Self users with one outlet are signed in as customers; with several,
                            // ChangeOutletFragment opens to choose one.
                            if (AppConstants.loginType.equals("Self")) {
                                if (AppConstants.outletNames.size() == 1) {
                                    // One outlet name means exactly one Self user was added above,
                                    // so this loop runs once and copies that user's fields.
                                    for (int i = 0; i < AppConstants.selfUsersJson.length(); i++) {
                                        AppConstants.loginUserNo = AppConstants.selfUsersJson.getJSONObject(i).getString("UserNo");
                                        AppConstants.loginUserName = AppConstants.selfUsersJson.getJSONObject(i).getString("UserName");
                                        AppConstants.outletName = AppConstants.selfUsersJson.getJSONObject(i).getString("OutletName");
                                        // The city code is stored as both the customer's city and
                                        // the selected city.
                                        AppConstants.customerCityCode = AppConstants.selectedCityCode = AppConstants.selfUsersJson.getJSONObject(i).getString("City_Code");
                                    }

                                    // Self users are saved through saveCustomerLogin, not
                                    // saveFsoLogin, and fsoUserNo is left as it is.
                                    userSession.saveCustomerLogin(AppConstants.loginUserNo, AppConstants.loginUserName, phoneNumber, null);
                                    ((MainActivity) getActivity()).updateGreeting();
                                    ((MainActivity) getActivity()).reloadAddressDetails();
                                    navigationView.getMenu().findItem(R.id.fsoorder).setVisible(false);
                                    ((MainActivity) getActivity()).fetchFavourites("LoginFragment");

                                    // Cart parameters use the city just read and the customer id
                                    // from the saved session; a JSON error only skips the failing
                                    // key.
                                    JSONObject favouriteParameters = new JSONObject();
                                    try {
                                        favouriteParameters.put("City_Code", AppConstants.customerCityCode);
                                        favouriteParameters.put("Cust_No", userSession.getCustomerId());
                                        favouriteParameters.put("Business_ID", AppConstants.businessIdValue);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    ((MainActivity) getActivity()).fetchCart(favouriteParameters, false, "LoginFragment");

                                    // The dialog is shown before the supplier request and
                                    // dismissed by taskListener when it answers.
                                    loadingDialog = DialogManager
                                            .showDialog(
                                                    activity,
                                                    false,
                                                    getString(R.string.PleaseWait)
                                            );

                                    GetSuppliersRequest getSuppliersRequest = new GetSuppliersRequest();
                                    getSuppliersRequest.getSuppliers(
                                            getActivity(),
                                            taskListener
                                    );
                                } else
                                    ((MainActivity) getActivity()).showFragment(new ChangeOutletFragment());
                            }

                        } else {
                            ((MainActivity) getActivity()).showFragment(new ChangeRoleFragment());
                        }

                        // The password field is cleared and both config lists are requested after
                        // every successful login, whatever the role count.
                        passwordInput.setText("");
                        // Each fetch replaces responseListener and requestSender, so the two
                        // requests are sent with separate listeners.
                        fetchMarketPriceBrands();
                        fetchFcmTokenFrequency();
                    } else {
                        // A rejected login shows the form again and the server's message, or the
                        // fixed text when there is none.
                        loginPanel.setVisibility(View.VISIBLE);
                        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.Login));
                        AppUtils.showOkDialog("Error", response.optString("message", "Invalid Mobile Number Or Password"), getActivity());
                    }
                } catch (JSONException e) {
                    // Any JSON error during the success path, such as an empty role list, ends
                    // here with the form shown again.
                    e.printStackTrace();
                    loginPanel.setVisibility(View.VISIBLE);
                    ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.Login));
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }

            @Override
            public void onError(String action, VolleyError error) {
                // Network errors also show the form again, then leave the error to the activity's
                // handleVolleyError.
                loadingDialog.dismiss();
                loginPanel.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.Login));

                ((MainActivity) getActivity()).handleVolleyError(error);
            }
        };
    }

    /**
     * Handles the second forgot-password request, sent with the single role. It only reports the
     * server's result in a dialog.
     */
    void createPasswordListener() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String action, JSONObject response) {
                loadingDialog.dismiss();
                if (response != null) {
                    try {
                        // getString throws when status is missing; the catch below only prints the
                        // stack trace, so no dialog appears.
                        if (response.getString("status").equals("true")) {
                            AppUtils.showOkDialog(
                                    "Success",
                                    response.optString("message", "New password has been sent to your registered mobile number."),
                                    getActivity()
                            );
                        } else {
                            AppUtils.showOkDialog(
                                    "Error",
                                    response.optString("message", "Sorry Invalid Mobile Number Or Password"),
                                    getActivity()
                            );
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog(
                            "Error",
                            "Sorry Something wrong try later!!!",
                            getActivity()
                    );
                }
            }

            @Override
            public void onError(String action, VolleyError error) {
                loadingDialog.dismiss();
                ((MainActivity) getActivity()).handleVolleyError(error);
            }
        };
    }


    /**
     * Stores the FCM token frequencies from the config response and reschedules the periodic token
     * update work.
     */
    void createFcmTokenFrequencyListener() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String action, JSONObject response) {
                loadingDialog.dismiss();
                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            AppUtils.hideKeyboard(rootView, context);
                            JSONObject jsonObject = response.getJSONObject("data");
                            AppConstants.fcmTokenFrequencies.clear();
                            // Each element of data.Values is read with getInt, so a non-integer
                            // value throws and stops the loop in the catch block.
                            for (int i = 0; i < jsonObject.getJSONArray("Values").length(); i++) {
                                AppConstants.fcmTokenFrequencies.add(jsonObject.getJSONArray("Values").getInt(i));
                            }
                            // Only the first frequency is saved to preferences; an empty list
                            // leaves the saved value as it was.
                            if (!AppConstants.fcmTokenFrequencies.isEmpty())
                                prefs.setFcmTokenFrequency(AppConstants.fcmTokenFrequencies.get(0));
                            // Work under the periodic tag is cancelled first, and then
                            // schedulePeriodicUpdate is called.
                            UpdateTokenWorker.cancelWork(context.getString(R.string.tag_fcm_periodic_request), context);
                            UpdateTokenWorker.schedulePeriodicUpdate(context);

                        } else {
                            AppUtils.hideKeyboard(rootView, context);
                            AppUtils.showOkDialog("Error", response.optString("message"), context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null response only shows a toast here; the frequency list and schedule
                    // stay unchanged.
                    AppUtils.showToast(
                            "Return Reasons not available.",
                            context
                    );
                }

            }

            @Override
            public void onError(String action, VolleyError error) {
                loadingDialog.dismiss();
                ((MainActivity) context).handleVolleyError(error);
            }
        };
    }


    /**
     * Fills AppConstants.marketPriceBrands from the config response, one string for each element
     * of data.Values.
     */
    void createMarketPriceListener() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String action, JSONObject response) {
                loadingDialog.dismiss();
                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            AppUtils.hideKeyboard(rootView, context);
                            JSONObject jsonObject = response.getJSONObject("data");
                            //clear the previous data
                            AppConstants.marketPriceBrands.clear();

                            // The list was cleared just before, so it holds only the brands from
                            // this response.
                            for (int i = 0; i < jsonObject.getJSONArray("Values").length(); i++) {
                                AppConstants.marketPriceBrands.add(jsonObject.getJSONArray("Values").getString(i));
                            }
                        } else {
                            AppUtils.hideKeyboard(rootView, context);
                            AppUtils.showOkDialog("Error", response.optString("message"), context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // On a null response the old brand list is kept, because it is cleared only on
                    // success.
                    AppUtils.showToast("Sorry, Something went wrong, please try again later!!", context);
                }

            }

            @Override
            public void onError(String action, VolleyError error) {
                loadingDialog.dismiss();
                ((MainActivity) context).handleVolleyError(error);
            }
        };
    }

    /**
     * Handles the first forgot-password answer: one role leads to a second request with that role,
     * more roles open a separate screen.
     */
    void createForgotPasswordListener() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String action, JSONObject response) {
                loadingDialog.dismiss();
                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            String strData = response.getString("data");
                            JSONObject dataObject = new JSONObject(strData);
                            AppConstants.rolesJson = new JSONArray();
                            // A missing "Roles" array throws and is only printed in the catch
                            // block.
                            AppConstants.rolesJson = dataObject.getJSONArray("Roles");

                            if(AppConstants.rolesJson.length()==1){
                                // The single role is kept as the login type and sent trimmed in
                                // the follow-up request.
                                AppConstants.loginType = AppConstants.rolesJson.getString(0);
                                // single role: request the new password for that role directly
                                createPasswordListener();
                                requestSender = new ApiService(responseListener, getContext());
                                loadingDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
                                String url = getString(R.string.domain_name) + getString(R.string.Forgot_Password);
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("mobile", AppConstants.loginMobile);
                                    // The follow-up request sends the mobile stored when the label
                                    // was clicked, together with the role.
                                    object.put("Login_Type", AppConstants.loginType.trim());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                requestSender.executeApi("POSTCALL", url, object);
                            }else {
                                // several roles: continue on the separate password screen
                                ((MainActivity) getActivity()).showFragment(new ForgotPasswordFragment());

                            }
                        } else {
                            AppUtils.showOkDialog(
                                    "Error",
                                    response.optString("message", "Sorry Invalid Mobile Number Or Password"),
                                    getActivity()
                            );
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog(
                            "Error",
                            "Sorry Something wrong try later!!!",
                            getActivity()
                    );
                }
            }

            @Override
            public void onError(String action, VolleyError error) {
                loadingDialog.dismiss();
                ((MainActivity) getActivity()).handleVolleyError(error);
            }
        };
    }


    /**
     * Installs the login listener, captures the trimmed inputs into fields, and posts the login
     * only if the fields pass validateCredentials.
     */
    public void login() {
        // login process here
        createLoginListener();
        // The listener reads these fields after the response, so they must be set before the
        // request.
        phoneNumber = phoneInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();

        // A failed check shows its own dialog and sends nothing.
        if(validateCredentials()) {

            //hide keyboard
            AppUtils.hideKeyboard(rootView, getActivity());

            requestSender = new ApiService(responseListener, getContext());
            loadingDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
            String url = getString(R.string.domain_name) + getString(R.string.User_Login);
            JSONObject object = new JSONObject();
            try {
                object.put("mobile", phoneNumber);

                // The expiry is looked up under the saved mobile number, which can differ from the
                // number just typed.
                String expiryTime = prefs.getFcmExpiryTime(prefs.getMobileNo());
                if (expiryTime != null) {
                    // With a saved expiry, the token is sent only if it is non-empty and not
                    // expired; otherwise the empty_fcm_token string resource is sent. Example: a
                    // token whose saved expiry has passed is replaced. Without a saved expiry,
                    // fcmToken is sent as it is, even if empty.
                    boolean isValid = !fcmToken.isEmpty() && !UpdateTokenWorker.isExpired(expiryTime);
                    object.put("refreshtoken", isValid ? fcmToken : getString(R.string.empty_fcm_token));
                } else {
                    object.put("refreshtoken", fcmToken);
                }
                // The package name and the ANDROID_ID setting identify the app and device in the
                // request.
                object.put("packageid", getActivity().getPackageName());
                String androidId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                object.put("deviceid", androidId);
                object.put("versionno", 76);
                // The password travels as the AppUtils.md5 result of the trimmed input, the same
                // value kept in AppConstants.md5Password after success.
                object.put("password", AppUtils.md5(password));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            requestSender.executeApi("POSTCALL", url, object);
        }
    }


}
