/*
 * Runs a two-step sign-up screen for an individual customer (type "I") or a new outlet (type "B").
 * onCreateView builds the form, requests the city list and wires every listener. Picking a
 * suggested city loads that city's localities, and text watchers keep cityValid, localityValid and
 * the matching codes in step with what is typed. Each network call first installs a response
 * handler into the shared callback field and only then builds an ApiService from it, so that order
 * decides which handler receives the reply. A successful signup request swaps the form for the OTP
 * panel, and a verified OTP finishes registration and navigates through the host MainActivity.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.Credentials;
import com.evmerio.b2b.Model.LocalityModel;
import com.evmerio.s244_myfamilymart.R;

import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ConnectivityHelper;
import app.data.LoginPrefs;
import app.data.SessionPrefs;
import app.dialogs.DatePickerFragment;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its view switches between loginLayout (the details form) and verificationLayout (OTP entry), and
 * every server reply arrives through whichever listener callback held when the request was built.
 */
public class SignUpFragment extends Fragment {

    private Context context;
    /**
     * Handler for the next ApiService. Each set...Callback method replaces it, and its value is
     * read only when a new ApiService is constructed, so it must be set before that constructor
     * runs.
     */
    ResponseListener callback = null;
    ApiService request;
    /**
     * Either "I", the default when no arguments are given, or "B". It decides which fields are
     * shown, which payload values are sent, the toolbar title and where a successful signup
     * navigates.
     */
    String custType;
    public static final int defaultValue = 0;
    LoginPrefs userSession;
    SessionPrefs sessionPrefs;
    NavigationView navigationView;
    /**
     * Replaced by each DialogManager.showDialog call and dismissed at the start of every success
     * and error handler below.
     */
    private LoadingDialog loadingDialog;

    private View rootView;
    AutoCompleteTextView cityInput, localityInput;
    EditText nameInput, countryCodeInput, mobileInput, passwordInput, gstInput, panInput, fssaiInput,
            otpInput, businessNameInput, refCodeInput;
    String deviceId, savedCityName = "", pendingName = "";
    TextInputLayout cityLayout, localityLayout, businessNameLayout, nameLayout, mobileLayout,
            passwordLayout, gstLayout, panLayout, fssaiLayout, refCodeLayout;
    Button nextButton,submitButton;
    LinearLayout expiryDateLayout,loginLayout,verificationLayout;
    TextView dateText,resendOtpText, alreadyRegisteredText;

    /**
     * cityList and cityNames are filled together by the city handler, so index i of one matches
     * index i of the other. The city watcher searches cityList to turn typed text into a code,
     * while the adapter shows cityNames.
     */
    ArrayList<Credentials> cityList = new ArrayList<>();
    ArrayList<LocalityModel> localityList = new ArrayList<>();
    public ArrayList<String> cityNames = new ArrayList<>(), localityNames = new ArrayList<>();
    int selectedCityPosition = 0, selectedPosition = 0;
    /**
     * Codes of the currently matched city and locality. The text watchers write them,
     * registerRetailer sends them, and they are reset to empty when the typed text matches
     * nothing.
     */
    String cityCode = "",localityCode = "";
    /**
     * True only while the typed text equals, ignoring case, a name from the loaded list. Both
     * validation methods refuse to submit while either is false.
     */
    boolean cityValid, localityValid;
    private ArrayAdapter<String> cityAdapter,localityAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With arguments only cust_type is read. Without them the screen acts as an individual
        // signup and also sets the global AppConstants.loginType, which verifyOtp later sends.
        if (getArguments() != null) {
            custType = getArguments().getString("cust_type");
        } else {
            custType = "I";
            AppConstants.loginType = "I";
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_sign_up, container, false);
        context = getContext();
        userSession = new LoginPrefs(context);
        sessionPrefs = new SessionPrefs(context);

        // Needed so that onPrepareOptionsMenu below is called for this fragment.
        setHasOptionsMenu(true);
        loadingDialog = DialogManager.getDialog(context);
        navigationView = requireActivity().findViewById(R.id.navigation_view);
        cityInput = rootView.findViewById(R.id.etcity);
        nameInput = rootView.findViewById(R.id.Name_edt);
        mobileInput = rootView.findViewById(R.id.Mobile_Number_edt);
        passwordInput = rootView.findViewById(R.id.Password_edt);
        gstInput = rootView.findViewById(R.id.GST_No_edt);
        panInput = rootView.findViewById(R.id.PAN_No_edt);
        otpInput = rootView.findViewById(R.id.OTP_edt);
        refCodeInput = rootView.findViewById(R.id.Refcode_edt);
        cityLayout = rootView.findViewById(R.id.float_label_addcity);
        businessNameLayout = rootView.findViewById(R.id.BName_float_label);
        nameLayout = rootView.findViewById(R.id.Name_float_label);
        mobileLayout = rootView.findViewById(R.id.MobNo_float_label);
        passwordLayout = rootView.findViewById(R.id.Pwd_float_label);
        gstLayout = rootView.findViewById(R.id.GSTNo_float_label);
        panLayout = rootView.findViewById(R.id.PANNo_float_label);
        fssaiLayout = rootView.findViewById(R.id.FSSAI_No_float_label);
        refCodeLayout = rootView.findViewById(R.id.Refcode_float_label);
        businessNameInput = rootView.findViewById(R.id.BName_edt);
        fssaiInput = rootView.findViewById(R.id.FSSAI_No_edt);
        countryCodeInput = rootView.findViewById(R.id.country_code_edt);
        expiryDateLayout = rootView.findViewById(R.id.expiryDate_LL);
        dateText = rootView.findViewById(R.id.etDate);
        // The country code box is display only. Phone validation uses a fixed calling code of 91
        // and never reads this field.
        countryCodeInput.setEnabled(false);
        countryCodeInput.setFocusable(false);
        localityLayout = rootView.findViewById(R.id.float_label_addlocality);
        localityInput = rootView.findViewById(R.id.etlocality);
        cityLayout.setVisibility(View.VISIBLE);
        localityLayout.setVisibility(View.VISIBLE);

        loginLayout = rootView.findViewById(R.id.Login_LL);
        verificationLayout = rootView.findViewById(R.id.Verification_LL);
        alreadyRegisteredText = rootView.findViewById(R.id.Already_Registered_tv);
        resendOtpText = rootView.findViewById(R.id.Resend_OTP_tv);

        nextButton = rootView.findViewById(R.id.Next_btn);
        submitButton = rootView.findViewById(R.id.Submit_btn);

        loginLayout.setVisibility(View.VISIBLE);
        verificationLayout.setVisibility(View.GONE);

        // An outlet is added for an existing mobile, so the number is copied from
        // AppConstants.loginMobile and locked, and the password and already-registered rows are
        // hidden. An individual gets an empty, editable number, and the global login mobile is
        // cleared.
        if (custType.equals("B")) {
            mobileInput.setText(AppConstants.loginMobile);
            mobileInput.setFocusable(false);
            mobileInput.setEnabled(false);
            passwordLayout.setVisibility(View.GONE);
            alreadyRegisteredText.setVisibility(View.GONE);
        } else {
            AppConstants.loginMobile = "";
            mobileInput.setText("");
            mobileInput.setFocusableInTouchMode(true);
            mobileInput.setEnabled(true);
            // Puts the cursor at the end of the text, which is empty at this point.
            Selection.setSelection(mobileInput.getText(), mobileInput.getText().length());
            passwordLayout.setVisibility(View.VISIBLE);
            alreadyRegisteredText.setVisibility(View.VISIBLE);
        }
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerFragment();

                // The tapped view is handed to DatePickerFragment.forView, and the picker is shown
                // through a new transaction on the activity's fragment manager.
                DatePickerFragment.forView(view).show(requireActivity().getSupportFragmentManager().beginTransaction(), "DatePicker");
            }
        });

        refCodeInput.setVisibility(View.GONE);
        panInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

        deviceId = AppUtils.getCurrentDate();
        dateText.setText("");
        // Business, GST, PAN and FSSAI rows start hidden. registerRetailer still reads the GST and
        // PAN fields, so whatever text they hold is sent.
        businessNameInput.setVisibility(View.GONE);
        businessNameLayout.setVisibility(View.GONE);
        gstInput.setVisibility(View.GONE);
        panInput.setVisibility(View.GONE);
        gstLayout.setVisibility(View.GONE);
        panLayout.setVisibility(View.GONE);
        fssaiInput.setVisibility(View.GONE);
        expiryDateLayout.setVisibility(View.GONE);
        fssaiLayout.setVisibility(View.GONE);

        nameInput.setText("");
        nameInput.setEnabled(true);
        nameInput.setFocusableInTouchMode(true);


        // The city handler must be in callback before the ApiService below is built, because the
        // constructor receives the field's current value.
        setCityCallback();

        // Proceeds unless the mode is ONLINE and there is no network. Any mode other than ONLINE
        // proceeds, ONLINE with a network proceeds, and ONLINE without one shows the dialog below.
        // This is the only place the city list is requested, so the offline case leaves the city
        // suggestions empty.
        if (!sessionPrefs.getConnectionMode().equals("ONLINE") || (sessionPrefs.getConnectionMode().equals("ONLINE") && ConnectivityHelper.isNetworkAvailable(context)))
        {
            request = new ApiService(callback,context);
            // This dialog is dismissed by the city handler, in onSuccess or in onError.
            loadingDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
            String url = getString(R.string.domain_name) + getString(R.string.get_all_cities);
            JSONObject inputObj = new JSONObject();
            try {
                inputObj.put("State_Code","");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.executeApi("POSTCALL", url, inputObj);
        }
        else
        {
            AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", context);
        }

        // The GST, business-name and name fields get watchers built by AppUtils. The two
        // MULTISPACENOTALLOW watchers receive a single space as their last argument.
        gstInput.addTextChangedListener(AppUtils.createGstinWatcher(gstInput));
        businessNameInput.addTextChangedListener(AppUtils.createPatternWatcher(AppUtils.ValidationType.MULTISPACENOTALLOW, businessNameInput, " "));
        nameInput.addTextChangedListener(AppUtils.createPatternWatcher(AppUtils.ValidationType.MULTISPACENOTALLOW, nameInput, " "));

        panInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Upper-cases the PAN in place. setText fires this watcher again, but the second
                // pass finds the text already upper case and changes nothing, so it cannot loop.
                // For "abc1", the first pass writes "ABC1" and the second pass stops. The cursor
                // is then moved to the end so typing continues after the last character.
                String current = s.toString();
                String capitalized = current.toUpperCase();
                if(!current.equals(capitalized)){
                    capitalized=current.toUpperCase();
                    panInput.setText(capitalized);
                    panInput.setSelection(panInput.getText().length());
                }
            }
        });

        panInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done on the PAN keyboard runs the same chain as the Next button: network check,
                // form and city checks, phone check, then registerRetailer.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(rootView, context);
                    if(ConnectivityHelper.isNetworkAvailable(context))
                    {
                        // && short-circuits, so validateCity runs only after validateSignupForm
                        // passes, and at most one error dialog appears per attempt.
                        if (validateSignupForm() && validateCity()) {
                            // The number is parsed for the region of calling code 91. An invalid
                            // number puts the typed text into the error message, and no request is
                            // sent.
                            if (validatePhoneNumber("91", mobileInput.getText().toString())) {
                                registerRetailer();
                            } else {
                                AppUtils.showOkDialog("Error", mobileInput.getText().toString()+" is not a valid Number.", context);
                            }
                        }
                    }
                    else
                    {
                        AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", context);
                    }
                    // handled stays false, so the editor action is not reported as consumed and
                    // the default handling for the action still runs.
                    handled = false;
                }
                return handled;
            }
        });

        // Same chain as the PAN action, except that an invalid number shows the PhoneError string
        // resource.
        refCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(rootView, context);
                    if (ConnectivityHelper.isNetworkAvailable(context)) {
                        if (validateSignupForm() && validateCity()) {
                            if (validatePhoneNumber("91", mobileInput.getText().toString())) {
                                registerRetailer();
                            } else {
                                AppUtils.showOkDialog(getString(R.string.Error),
                                        getString(R.string.PhoneError), context);
                            }
                        }
                    } else {
                        AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", context);
                    }
                    handled = false;
                }
                return handled;
            }
        });

        // Main submit path for the details form. registerRetailer switches to the OTP panel only
        // after the server answers with a true status.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectivityHelper.isNetworkAvailable(context)) {
                    if (validateSignupForm() && validateCity()) {
                        if (validatePhoneNumber("91", mobileInput.getText().toString())) {
                            registerRetailer();
                        } else {
                            AppUtils.showOkDialog(getString(R.string.Error),
                                    getString(R.string.PhoneError), context);
                        }
                    }
                } else {
                    AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", context);
                }
            }
        });

        // Casts the context to MainActivity. Every navigation and title call in this class relies
        // on being hosted by MainActivity.
        alreadyRegisteredText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)context).showFragment(new LoginFragment());
            }
        });

        // Done on the OTP field mirrors the Submit button: when the network is up and the OTP has
        // exactly 4 characters, verifyOtp sends it.
        otpInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    AppUtils.hideKeyboard(rootView, context);
                    if (ConnectivityHelper.isNetworkAvailable(context)) {
                        if (validateOtp()) {
                            verifyOtp();
                        }
                    } else {
                        AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", context);
                    }
                    handled = false;
                }
                return handled;
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ConnectivityHelper.isNetworkAvailable(context))
                {
                    if (validateOtp())
                    {
                        verifyOtp();
                    }
                }
                else
                {
                    AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", context);
                }
            }
        });

        // Requests another OTP for the mobile number currently in the form. The reply goes to the
        // listener installed by setResendOtpCallback.
        resendOtpText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ConnectivityHelper.isNetworkAvailable(context))
                {
                    resendOtp();
                }
                else
                {
                    AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", context);
                }
            }
        });

        // Opens the suggestion list as soon as the field gains focus, without waiting for typed
        // characters.
        cityInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cityInput.showDropDown();
                }
            }
        });

        cityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Recomputed on every edit. The first city whose name equals the text,
                    // ignoring case, sets cityValid and cityCode; for example, typing "northtown"
                    // matches a loaded "Northtown". Partial text such as "North" matches nothing
                    // and takes the invalid branch.
                    cityValid = false;
                    Credentials credential;
                    for (int i = 0; i < cityList.size(); i++) {
                        credential = cityList.get(i);
                        if (credential.getName().equalsIgnoreCase(s.toString())) {
                            cityValid = true;
                            cityCode = credential.getCode();
                            break;
                        }
                    }
                    if (cityValid) {
                        cityInput.setError(null);
                        // Clearing the locality text fires the locality watcher, which marks the
                        // locality invalid until a new one is chosen from the fresh list.
                        localityInput.setText("");
                        // A valid city was picked: load its localities
                        setLocalityCallback();
                        // setLocalityCallback has just replaced callback, so this ApiService
                        // delivers the area list to the locality handler. The request carries the
                        // cityCode just matched.
                        if (!sessionPrefs.getConnectionMode().equals("ONLINE") || (sessionPrefs.getConnectionMode().equals("ONLINE") && ConnectivityHelper.isNetworkAvailable(context))) {
                            request = new ApiService(callback, requireContext());
                            loadingDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
                            String url = getString(R.string.domain_name) + getString(R.string.get_all_area);

                            JSONObject inputObj = new JSONObject();
                            try {
                                inputObj.put("City_Code", cityCode);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            request.executeApi("POSTCALL", url, inputObj);
                        } else {
                            AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", getContext());
                        }
                    }
                    else
                    {
                        // Text that matches no city drops the city code and empties the locality
                        // list and its adapter, so localities of an earlier city can no longer be
                        // picked.
                        cityCode = "";
                        localityInput.setText("");
                        localityList.clear();
                        localityNames.clear();
                        localityAdapter = new ArrayAdapter<>(context, R.layout.autocomplete_textview, localityNames);
                        localityInput.setAdapter(localityAdapter);

                        cityInput.setError("Please select city from suggestions");
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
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

        localityInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Unlike the city search, this loop has no break. If two localities share a
                    // name, ignoring case, the code of the last one in the list is kept.
                    localityValid = false;
                    localityCode = "";
                    LocalityModel locality;
                    for (int i = 0; i < localityList.size(); i++) {
                        locality = localityList.get(i);
                        if (locality.getName().equalsIgnoreCase(s.toString())) {
                            localityValid = true;
                            localityCode = locality.getCode();
                        }
                    }
                    if (localityValid) {
                        localityInput.setError(null);
                    }
                    else
                    {
                        localityInput.setError("Please select locality from suggestions");
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the search action while this screen is shown. The menu must contain action_search,
        // or findItem returns null here.
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public void onResume() {
        // The title depends on custType, and the context must be a MainActivity.
        super.onResume();
        // Set title
        if (custType.equals("B"))
            ((MainActivity)context).setToolbarTitle(getString(R.string.AddNewOutlet));
        else
            ((MainActivity)context).setToolbarTitle(getString(R.string.CustomerSignUp));
    }

    /**
     * Installs the handler for the city-list reply. It is used only by the request made in
     * onCreateView.
     */
    void setCityCallback() {
        callback = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject response) {

                loadingDialog.dismiss();

                if (response != null) {
                    try {
                        // On success both city lists are rebuilt from data, with each entry's name
                        // and code read from the same JSON object, and a new adapter replaces the
                        // old one.
                        if (response.getString("status").equals("true")) {
                            selectedCityPosition = 0;
                            cityList = new ArrayList<>();
                            cityNames = new ArrayList<>();

                            JSONArray cityArray = response.getJSONArray("data");
                            for (int i = 0; i < cityArray.length(); i++) {
                                JSONObject cityObj = cityArray.getJSONObject(i);
                                Credentials city = new Credentials();
                                city.setName(cityObj.getString("name"));
                                city.setCode(cityObj.getString("code"));

                                String name = cityObj.getString("name");

                                cityList.add(city);
                                cityNames.add(cityObj.getString("name"));

                                // savedCityName starts empty, so this match is skipped unless the
                                // name has been filled in. A match at index i stores i + 1.
                                if(savedCityName.length()>0)
                                {
                                    if (savedCityName.equals(cityObj.getString("name"))) {
                                        selectedCityPosition = i + 1;
                                    }
                                }
                            }

                            cityAdapter = new ArrayAdapter<>(context, R.layout.autocomplete_textview, cityNames);
                            cityInput.setAdapter(cityAdapter);

                            // Suggestions appear after one typed character.
                            cityInput.setThreshold(1);
                            cityInput.setDropDownVerticalOffset(0);

                            // An empty data array still counts as success. The city field is then
                            // disabled, so no city can be chosen on this screen.
                            if(cityNames.size() <= 0)
                            {
                                AppUtils.showOkDialog("State", "Sorry,Service not available in this state.Please select another state.", context);
                                cityInput.setEnabled(false);
                            }

                            // Runs later on the view's message queue and passes
                            // selectedCityPosition to setSelection. The value is 0 unless a saved
                            // city matched.
                            cityInput.post(new Runnable() {
                                @Override
                                public void run() {
                                    cityInput.setSelection(selectedCityPosition);
                                }
                            });
                        } else {
                            // A false status shows the server message, or a default one, and
                            // attaches an empty adapter, so typed text can no longer match any
                            // city.
                            AppUtils.showOkDialog("State", response.optString("message", "Sorry, Service not available in this state. Please select another state."), context);
                            cityList.clear();
                            cityNames.clear();

                            cityAdapter = new ArrayAdapter<>(context, R.layout.autocomplete_textview, cityNames);
                            cityInput.setAdapter(cityAdapter);

                            cityInput.setThreshold(1);
                            cityInput.setDropDownVerticalOffset(0);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null reply shows a generic error and leaves the current lists as they are.
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            @Override
            public void onError(String tag, VolleyError error) {
                // The loading dialog is closed first, then the error is passed to
                // MainActivity.handleVolleyError.
                loadingDialog.dismiss();
                ((MainActivity) context).handleVolleyError(error);
            }
        };
    }

    /**
     * Handles the area list for the chosen city. On success the lists are replaced and the
     * locality field is re-enabled; on failure they are emptied and the locality text is cleared.
     */
    void setLocalityCallback()
    {
         callback = new ResponseListener() {
             @Override
             public void onSuccess(String tag, JSONObject response) {

                 loadingDialog.dismiss();

                 if (response != null) {
                     try {
                         if (response.getString("status").equals("true")) {
                             // New list objects are created, and the locality watcher reads the
                             // fields each time, so its next search runs against this data.
                             localityList = new ArrayList<>();
                             localityNames = new ArrayList<>();

                             for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                                 JSONObject localityObj = response.getJSONArray("data").getJSONObject(i);
                                 LocalityModel locality = new LocalityModel();
                                 locality.setName(localityObj.getString("name"));
                                 locality.setCode(localityObj.getString("code"));
                                 String name = localityObj.getString("name");

                                 localityList.add(locality);
                                 localityNames.add(localityObj.getString("name"));
                             }
                             localityAdapter = new ArrayAdapter<>(context, R.layout.autocomplete_textview, localityNames);
                             localityInput.setAdapter(localityAdapter);

                             // As with cities, suggestions start after one character.
                             localityInput.setThreshold(1);
                             localityInput.setDropDownVerticalOffset(0);
                             localityInput.setEnabled(true);
                         } else {
                             AppUtils.showOkDialog("Error", response.getString("message"), context);
                             localityList.clear();
                             localityNames.clear();
                             localityInput.setText("");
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
     * Handler for the signup request sent by registerRetailer. A true status means an OTP was
     * sent, so the form is hidden and the OTP panel shown.
     */
    void setLoginOtpCallback()
    {
        callback = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject response) {
                loadingDialog.dismiss();

                if (response != null)
                {
                    try {
                        if (response.getString("status").equals("true"))
                        {
                            AppUtils.hideKeyboard(rootView, context);
                            AppUtils.showToast(getString(R.string.OTPSent), context);

                            loginLayout.setVisibility(View.GONE);
                            verificationLayout.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            AppUtils.hideKeyboard(rootView, context);

                            loginLayout.setVisibility(View.VISIBLE);
                            verificationLayout.setVisibility(View.GONE);

                            AppUtils.showOkDialog("Error", response.getString("message"), context);
                            // Failure messages are routed by their text, and contains is
                            // case-sensitive. A message containing "customer" or "outlet" opens
                            // ActivateAccountFragment, and any other message opens LoginFragment.
                            // The error dialog is shown before navigating.
                            if (response.getString("message").contains("customer"))
                            {
                                ((MainActivity)context).showFragment(new ActivateAccountFragment());
                            }
                            else if(response.getString("message").contains("outlet"))
                            {
                                ((MainActivity)context).showFragment(new ActivateAccountFragment());
                            }
                            else
                            {
                                ((MainActivity)context).showFragment(new LoginFragment());
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            @Override
            public void onError(String tag, VolleyError error) {
                loadingDialog.dismiss();
                ((MainActivity)context).handleVolleyError(error);
            }
        };
    }

    /**
     * Handler for resendOtp. Success shows a confirmation and stays on the OTP panel, while the
     * failure branches may navigate away.
     */
    void setResendOtpCallback() {
        callback = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject response) {
                loadingDialog.dismiss();

                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            AppUtils.hideKeyboard(rootView, context);
                            AppUtils.showOkDialog("Success", "OTP has been sent on your mobile number.", context);
                        } else {
                            // The cases are checked in order: data.flag "1" first, then a message
                            // containing "exceeded", then "activated". The first match decides the
                            // outcome, so a reply with flag "1" opens a new individual signup even
                            // if its message also says exceeded.
                            JSONObject data = response.optJSONObject("data");
                            if (data != null && data.optString("flag").equals("1")) {
                                AppUtils.hideKeyboard(rootView, context);
                                AppUtils.showOkDialog("Error",
                                        "Your number is not registered with us. Please provide following details to proceed with registration.", context);

                                // The new SignUpFragment receives cust_type "I" explicitly, so its
                                // onCreate takes the argument branch and leaves
                                // AppConstants.loginType unchanged.
                                Bundle bundle = new Bundle();
                                bundle.putString("cust_type", "I");

                                ((MainActivity) context).showFragmentWithArgs(new SignUpFragment(), bundle);
                            } else if (response.optString("message").contains("exceeded")) {
                                AppUtils.hideKeyboard(rootView, context);
                                AppUtils.showOkDialog("Alert", response.optString("message"), context);

                                ((MainActivity) context).showFragment(new LoginFragment());
                            } else if (response.optString("message").contains("activated")) {
                                AppUtils.hideKeyboard(rootView, context);
                                AppUtils.showOkDialog("Alert", response.optString("message"), context);

                                ((MainActivity) context).showFragment(new ActivateAccountFragment());
                            } else {
                                AppUtils.hideKeyboard(rootView, context);
                                AppUtils.showOkDialog("Error", response.optString("message"), context);
                            }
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
     * Handler for the OTP check sent by verifyOtp. A true status completes registration: outlets
     * go to ChangeOutletFragment and individuals to LoginFragment.
     */
    void setSignupCallback()
    {
        callback = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject response) {
                loadingDialog.dismiss();

                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            if (custType.equals("B"))
                            {
                                AppUtils.showToast(getString(R.string.OutletAdded), context);
                                ((MainActivity)context).showFragment(new ChangeOutletFragment());
                            }
                            else
                            {
                                AppUtils.hideKeyboard(rootView, context);
                                AppUtils.showToast(getString(R.string.UserRegistered), context);
                                ((MainActivity)context).showFragment(new LoginFragment());
                            }
                        }
                        else
                        {
                            AppUtils.hideKeyboard(rootView, context);
                            // The fallback text is used only when the reply has no message field.
                            AppUtils.showOkDialog("Error", response.optString("message", "Your number is already registered with us."), context);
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
                ((MainActivity)context).handleVolleyError(error);
            }
        };
    }

    /**
     * Sends the trimmed mobile, the OTP and the global login type to the OTP check. The mobile is
     * also stored in AppConstants.loginMobile before the request, whatever the outcome.
     */
    public void verifyOtp()
    {
        setSignupCallback();
        AppUtils.hideKeyboard(rootView,context);
        request = new ApiService(callback,context);
        loadingDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
        String url = getString(R.string.domain_name) + getString(R.string.CheckOTP);

        JSONObject inputObj = new JSONObject();
        try
        {
            inputObj.put("Mobile_No", mobileInput.getText().toString().trim());
            inputObj.put("otp", otpInput.getText().toString().trim());
            inputObj.put("Login_Type", AppConstants.loginType);
            AppConstants.loginMobile = mobileInput.getText().toString().trim();
        }
        catch (JSONException ex)
        {
            ex.printStackTrace();
        }
        // The tag is the class's simple name, and none of the handlers here read the tag.
        request.executeApi(this.getClass().getSimpleName(), url, inputObj);
    }

    /**
     * Builds the cust_details object from the form, the session and AppConstants, then posts it.
     * It is called only after the form, city and phone checks pass.
     */
    public void registerRetailer()
    {
        // The signup request answers by sending an OTP to the mobile number
        setLoginOtpCallback();
        AppUtils.hideKeyboard(rootView,context);
        request = new ApiService(callback,context);
        loadingDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
        String url = getString(R.string.domain_name) + getString(R.string.fso_retailer_signup);

        JSONObject inputObj = new JSONObject();
        JSONObject custDetails = new JSONObject();
        JSONArray mapping = new JSONArray();
        try {

            // For "B" the session customer's name is the owner and the typed name becomes the
            // outlet name, while for "I" the typed name fills both. Runs of two or more whitespace
            // characters collapse to one space and the ends are trimmed, so "Ram   Stores "
            // becomes "Ram Stores".
            if (custType.equals("B")) {
                custDetails.put("name", userSession.getCustomerName().trim());
                custDetails.put("outlet_name", nameInput.getText().toString().replaceAll("\\s{2,}", " ").trim());
            }
            if (custType.equals("I")) {
                custDetails.put("name", nameInput.getText().toString().replaceAll("\\s{2,}", " ").trim());
                custDetails.put("outlet_name", nameInput.getText().toString().replaceAll("\\s{2,}", " ").trim());
            }
            // Only "I" shows a password field, so "B" hashes a fixed value instead. Both cases
            // send the result of AppUtils.md5 rather than the plain text.
            if (custType.equals("B")) {
                custDetails.put("mobile", mobileInput.getText().toString().trim());
                custDetails.put("password", AppUtils.md5("1234"));
            } else {
                custDetails.put("mobile", mobileInput.getText().toString().trim());
                custDetails.put("password", AppUtils.md5(passwordInput.getText().toString()));
            }
            custDetails.put("gstin", gstInput.getText().toString().trim());
            custDetails.put("pan", panInput.getText().toString().trim());
            custDetails.put("channel", "M");
            custDetails.put("cust_type", custType);
            custDetails.put("fsono", "");
            custDetails.put("custno", userSession.getCustomerId());
            custDetails.put("store_no", AppConstants.storeIdParam);
            custDetails.put("licenseno", "");
            custDetails.put("license_expiry_date", "");
            custDetails.put("login_type", "Self");
            custDetails.put("ref_code", refCodeInput.getText().toString());
            custDetails.put("Business_ID", AppConstants.businessIdValue);
            custDetails.put("mapping", mapping);

            // City and locality codes are sent only when both fields have text; otherwise both are
            // sent empty. The codes come from the watchers, which clear them when the text matches
            // nothing.
            if (!cityInput.getText().toString().equalsIgnoreCase("") && !localityInput.getText().toString().equalsIgnoreCase(""))
            {
                custDetails.put("city", cityCode);
                custDetails.put("locality", localityCode);
            }
            else
            {
                custDetails.put("city", "");
                custDetails.put("locality", "");
            }

            inputObj.put("cust_details", custDetails);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        request.executeApi("POSTCALL", url, inputObj);
    }

    /**
     * Resends the OTP for the mobile text exactly as typed, untrimmed, with login type "Self".
     */
    public void resendOtp() {

        setResendOtpCallback();

        AppUtils.hideKeyboard(rootView, context);
        request = new ApiService(callback,requireContext());
        loadingDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
        String url = getString(R.string.domain_name) + getString(R.string.resend_otp);

        JSONObject inputObj = new JSONObject();
        try {
            inputObj.put("Mobile_No", mobileInput.getText().toString());

            inputObj.put("Login_Type", "Self");
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        request.executeApi("POSTCALL", url, inputObj);
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one dialog and
     * returning false. The order is name, digits in the name, outlet-name clash, city, locality,
     * then the mobile and password of an individual.
     */
    public boolean validateSignupForm()
    {
        boolean valid = true;
        try {
            if (nameInput.getText().toString().trim().equals(""))
            {
                if (custType.equals("B"))
                    AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.Outlet_Name_Error), context);
                else
                    AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.Name_Error), context);
                valid = false;
            }
            else if (nameInput.getText().toString().trim().matches("^.*[0-9]{10}.*$"))
            {
                if (custType.equals("B"))
                    AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.Outlet_Name_Valid_Error), context);
                else
                    AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.Valid_Name_Error), context);
                valid = false;
            }
            else if (custType.equals("B") && nameInput.getText().toString().trim().equals(AppConstants.outletName))
            {
                AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.Outlet_Name_Exist_Error), context);
                valid = false;
            }
            else if(cityInput.getText().toString().equals("") || !cityValid)
            {
                AppUtils.showOkDialog(getString(R.string.Error), "Please select City from suggestions.", getContext());
                valid = false;
            }
            else if(localityInput.getText().toString().equals("") || !localityValid)
            {
                AppUtils.showOkDialog(getString(R.string.Error), "Please select locality from suggestions.", getContext());
                valid = false;
            }
            else if (custType.equals("I"))
            {
                if (mobileInput.getText().toString().equals("") || mobileInput.getText().toString().length() != 10)
                {
                    AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.PhoneError), context);
                    valid = false;
                }
                else if (passwordInput.getText().toString().equals("") || passwordInput.getText().toString().length() != 4)
                {
                    AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.PasswordError), context);
                    valid = false;
                }
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return valid;
    }

    /**
     * Finds the region for the calling code with PhoneNumberUtil, parses the number in that region
     * and returns the library's validity verdict. A parse failure returns false. All three callers
     * pass "91", so Integer.parseInt always receives digits.
     */
    private boolean validatePhoneNumber(String countryCode, String phoneNumber)
    {
        PhoneNumberUtil instance = PhoneNumberUtil.getInstance();
        String regionCode = instance.getRegionCodeForCountryCode(Integer.parseInt(countryCode));

        Phonenumber.PhoneNumber parsed = null;
        try
        {
            parsed = instance.parse(phoneNumber, regionCode);
        }
        catch (NumberParseException e)
        {
            System.err.println(e);
            return false;
        }
        if (instance.isValidNumber(parsed))
        {
            String formattedvalue = instance.format(parsed, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
            return true;
        }
        return false;
    }

    /**
     * Accepts any text of exactly 4 characters. "123" and "12345" both fail and show OTPError.
     */
    public boolean validateOtp()
    {
        boolean valid = true;
        try
        {
            if(otpInput.getText().toString().equals("") || otpInput.getText().toString().length() != 4)
            {
                AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.OTPError), context);
                valid = false;
            }
        }
        catch (Exception ex)
        {
        }
        return valid;
    }

    /**
     * Checks the watcher flags again just before registration, showing CityError when the city is
     * unmatched or the locality message when only the locality is.
     */
    public boolean validateCity()
    {
        boolean valid = true;
        try
        {
            if(!cityValid)
            {
                AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.CityError), context);
                valid = false;
            }
            else if(!localityValid)
            {
                AppUtils.showOkDialog(getString(R.string.Error), "Please select locality from suggestions.", context);
                valid = false;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return valid;
    }
}
