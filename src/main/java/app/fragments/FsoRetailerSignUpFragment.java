/*
 * Drives a sign-up form for a new retailer. When the view is built it loads every city from the
 * server. Once the typed city text equals a city name exactly, it loads that city's localities. It
 * checks the form before moving on. All three server calls share the responseListener field, so
 * the matching set...Listener method must run before each new ApiService is built, because the
 * constructor receives whatever listener the field holds at that moment. For customer type "B" the
 * mobile number comes preset from the arguments, and a valid form opens BeatRouteMappingFragment
 * directly. For other types the number is first searched on the server, and only an unknown number
 * leads to that screen. The city and locality watchers keep cityCode, localityCode and the two
 * validity flags in step with the text shown, and validateForm reads those flags.
 */
package app.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.Credentials;
import com.evmerio.b2b.Model.LocalityModel;
import com.evmerio.s244_myfamilymart.R;

import app.data.AppConstants;
import app.data.ApiService;
import app.data.AppUtils;
import app.data.ConnectivityHelper;
import app.data.LoginPrefs;
import app.data.SessionPrefs;
import app.dialogs.DatePickerFragment;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several methods cast context to MainActivity, and showErrorDialog casts it to Activity, so the
 * fragment must be hosted by MainActivity.
 */
public class FsoRetailerSignUpFragment extends Fragment {
    private View rootView;
    private Context context;
    /**
     * Copied from businessNameEdt's visibility each time a bundle is built and sent under the key
     * "BName_visibility".
     */
    boolean businessNameVisible=true;
    LoginPrefs preferences;
    SessionPrefs networkSettings;
    EditText nameEdt,businessNameEdt, mobileEdt, passwordEdt, gstEdt, panEdt, refCodeEdt,countryCodeEdt,licenseNoEdt;
    Button nextButton;
    ApiService apiRequest;
    TextView dateText;
    public static final int DEFAULT_INDEX = 0;
    LinearLayout expiryDateLayout;
    AutoCompleteTextView cityText;
    private LoadingDialog progressDialog;
    TextInputLayout businessNameLayout, nameLayout, mobileLayout, passwordLayout, gstLayout, panLayout,licenseLayout, refCodeLayout;
    /**
     * initialMobile and customerType come from the arguments in onCreate. preselectedState starts
     * empty, so the name match in setCityListener takes effect only once it holds a city name.
     */
    String currentDate, initialMobile, customerType, preselectedState = "", lastStateQuery = "";
    /**
     * Each entry keeps a city name in its password field and the city code in its username field,
     * as filled by setCityListener. The city watcher looks typed names up here.
     */
    ArrayList<Credentials> cities = new ArrayList<>();
    private ArrayAdapter<String> cityAdapter;
    /**
     * Kept in the same order as cities and backs the city suggestion adapter.
     */
    public ArrayList<String> cityNames = new ArrayList<String>();
    String stateCode = "";
    int stateIndex = 0;
    /**
     * Set in setCityListener to the matching position plus one, so it stays 0 when no name
     * matches. For example, a match at index 2 gives 3.
     */
    int selectedStateIndex = 0;

    TextInputLayout addCityLayout;
    AutoCompleteTextView localityText;
    TextInputLayout addLocalityLayout;
    /**
     * Parallel to localityNames. The locality watcher maps a typed name to its code through these
     * entries.
     */
    ArrayList<LocalityModel> localities = new ArrayList<>();
    public ArrayList<String> localityNames = new ArrayList<>();
    private ArrayAdapter<String> localityAdapter;
    /**
     * Empty until the city text matches a known city, and reset to empty as soon as it stops
     * matching.
     */
    String cityCode = "";
    String localityCode = "";
    int cityIndex = 0;
    /**
     * Only localityValid is initialised to true. cityValid starts false as a plain boolean field,
     * so validateForm cannot pass until the city watcher has matched a city.
     */
    boolean cityValid, localityValid = true;

    /**
     * Whichever set...Listener method ran last decides which handler the next ApiService built in
     * this class receives.
     */
    ResponseListener responseListener = null;
    /**
     * Turns the numeric calling code into a region with libphonenumber and parses the number
     * against that region. Integer.parseInt needs a numeric code; callers here pass "91". If
     * parsing throws NumberParseException, the error is printed, phoneNumber stays null and the
     * result is false.
     */
    private boolean isPhoneValid(String countryCode, String phone) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        int code = Integer.parseInt(countryCode);
        String IsoCode = phoneNumberUtil.getRegionCodeForCountryCode(code);
        PhoneNumber phoneNumber = null;
        try {
            phoneNumber = phoneNumberUtil.parse(phone, IsoCode);
        } catch (NumberParseException e) {
            System.err.println(e);
        }
        // A number that parses but fails libphonenumber's validity rules for the region also gives
        // false.
        boolean isValid = phoneNumber != null && phoneNumberUtil.isValidNumber(phoneNumber);
        if (isValid) {
            String formattedPhoneNumber = phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        }
        return isValid;
    }
    public FsoRetailerSignUpFragment() {
        // Required empty public constructor
    }

    /**
     * Sets the search listener first so the reply reaches setRetailerSearchListener's handler. The
     * request body holds only the mobile number, and the reply decides between the registration
     * screen and the login dialog.
     */
    void searchRetailer() {
        setRetailerSearchListener();
        // The condition reduces to: the connection mode is "ONLINE" and no network is available.
        // In that case an error is shown and nothing is sent. In any other mode the request goes
        // out without a network check.
        if (networkSettings.getConnectionMode().equals("ONLINE") && !(networkSettings.getConnectionMode().equals("ONLINE") && ConnectivityHelper.isNetworkAvailable(context))) {
            AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", context);
        } else {
            apiRequest = new ApiService(responseListener, context);
            // progressDialog is replaced here and later dismissed by whichever listener handles
            // the reply.
            progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));

            String url = getString(R.string.domain_name) + getString(R.string.search_retailer);
            JSONObject inputObj = new JSONObject();
            try {
                inputObj.put("mobile", mobileEdt.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            apiRequest.executeApi("POSTCALL", url, inputObj);
        }
    }
    /**
     * Builds the argument bundle for BeatRouteMappingFragment straight from the form fields, with
     * no server round trip. The Next button and the PAN Done key use it for type "B". Cust_No 0
     * and map_flag "false" are sent on every call.
     */
    public void openRegistrationForm() {
        Bundle b = new Bundle();
        b.putInt("Cust_No", 0);
        b.putString("map_flag", "false");
        if (businessNameEdt.getVisibility() == View.VISIBLE)
            businessNameVisible = true;
        else
            businessNameVisible = false;
        // Types "B" and "I" both send the trimmed name as rName and as Bname. Any other type sends
        // neither key.
        if (customerType.equals("B")) {
            b.putString("rName", nameEdt.getText().toString().trim());
            b.putString("Bname", nameEdt.getText().toString().trim());
        }
        if (customerType.equals("I")) {
            b.putString("rName", nameEdt.getText().toString().trim());
            b.putString("Bname", nameEdt.getText().toString().trim());
        }
        if (customerType.equals("B")) {
        }
        if (customerType.equals("I")) {
        }
        b.putBoolean("BName_visibility", businessNameVisible);
        b.putString("rMobileNo", mobileEdt.getText().toString());
        // Type "B" has its password field hidden, so a fixed value is sent instead. Other types
        // send what was typed.
        if (customerType.equals("B")) {
            b.putString("rPassword", "1234");
        } else
            b.putString("rPassword", passwordEdt.getText().toString());
        b.putString("rGstNo", gstEdt.getText().toString());
        b.putString("rPanNo", panEdt.getText().toString());
        b.putString("rRef_code", refCodeEdt.getText().toString());
        b.putString("licenseNo", licenseNoEdt.getText().toString());
        b.putString("licenseNo", "");
        b.putString("expDate", "");
        b.putString("channel","F");
        b.putString("cust_type", customerType);
        if (!cityText.getText().toString().equalsIgnoreCase("")) {
            b.putString("cityCode", cityCode);
            b.putString("localityCode", localityCode);
        } else {
            b.putString("cityCode", "");
            b.putString("localityCode", "");
        }
        b.putString("cityCode", cityCode);
        b.putString("localityCode", localityCode);
        ((MainActivity) context).showFragmentWithArgs(new BeatRouteMappingFragment(), b);
    }
    /**
     * Runs the checks in a fixed order and stops at the first failure, showing its message and
     * returning false. The order is: name present, digits in the name, mobile length, password
     * (type "I" only), city text, locality text, then the city and locality flags kept by the
     * watchers.
     */
    public boolean validateForm() {
        try {
            if (nameEdt.getText().toString().trim().equals("")) {
                AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.Name_Error), context);
                return false;
            }
            // Rejects a name containing ten consecutive digits anywhere. For example, "Shop
            // 9876543210" fails while "Shop 12" passes.
            if (nameEdt.getText().toString().trim().matches("^.*[0-9]{10}.*$")) {
                AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.Valid_Name_Error), context);
                return false;
            }
            // Only exactly ten characters pass; the length test alone already rejects an empty
            // field. Whether the characters form a real number is checked later by isPhoneValid.
            if (mobileEdt.getText().toString().equals("") || mobileEdt.getText().toString().length() != 10) {
                AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.PhoneError), context);
                return false;
            }
            if (customerType.equals("I")) {
                // Type "I" needs a password of exactly four characters; other types skip this
                // check.
                if (passwordEdt.getText().toString().equals("") || passwordEdt.getText().toString().length() != 4) {
                    AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.PasswordError), context);
                    return false;
                }
            }
            if (cityText.getText().toString().equalsIgnoreCase("")) {
                AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.CityError), context);
                return false;
            }
            if (localityText.getText().toString().equalsIgnoreCase("")) {
                AppUtils.showOkDialog(getString(R.string.Error), "Please select locality from suggestions.", context);
                return false;
            }
            // The text can be non-empty yet not a listed name. For example, "Pun" while the list
            // holds only "Pune" leaves cityValid false, and this check stops the form.
            if (!cityText.getText().toString().equals("")) {
                if (!cityValid) {
                    AppUtils.showOkDialog(getString(R.string.Error), "Please select City from suggestions.", getActivity());
                    return false;
                }
            } else {
                AppUtils.showOkDialog(getString(R.string.Error), "Please select City from suggestions.", getActivity());
                return false;
            }
            // Same rule for locality: localityValid is true only when the text equals a loaded
            // locality name.
            if (!localityText.getText().toString().equals("")) {
                if (!localityValid) {
                    AppUtils.showOkDialog(getString(R.string.Error), "Please select locality from suggestions.", getActivity());
                    return false;
                }
            } else {
                AppUtils.showOkDialog(getString(R.string.Error), "Please select locality from suggestions.", getActivity());
                return false;
            }
        } catch (Exception ex) {
        }
        return true;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    /**
     * The arguments must supply "cust_type", because onCreateView calls equals on customerType
     * without a null check. "mobile" fills the locked mobile field for type "B".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            initialMobile = getArguments().getString("mobile");
            customerType = getArguments().getString("cust_type");
        }
    }
    /**
     * Binds the views, sets up the type-specific fields, starts the city download and installs
     * every listener. The listeners read the fields bound here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fso_retailer_sign_up, container, false);
        // context is the host activity. The later casts to MainActivity and Activity rely on this.
        context = getActivity();
        preferences = new LoginPrefs(context);
        networkSettings = new SessionPrefs(context);
        this.setHasOptionsMenu(true);
        progressDialog = DialogManager.getDialog(context);
        nameEdt = (EditText) rootView.findViewById(R.id.Name_edt);
        mobileEdt = (EditText) rootView.findViewById(R.id.Mobile_Number_edt);
        passwordEdt = (EditText) rootView.findViewById(R.id.Password_edt);
        gstEdt = (EditText) rootView.findViewById(R.id.GST_No_edt);
        panEdt = (EditText) rootView.findViewById(R.id.PAN_No_edt);
        refCodeEdt = (EditText) rootView.findViewById(R.id.Refcode_edt);
        nextButton = (Button) rootView.findViewById(R.id.Next_btn);
        businessNameLayout = (TextInputLayout) rootView.findViewById(R.id.BName_float_label);
        addCityLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_addcity);
        nameLayout = (TextInputLayout) rootView.findViewById(R.id.Name_float_label);
        mobileLayout = (TextInputLayout) rootView.findViewById(R.id.MobNo_float_label);
        passwordLayout = (TextInputLayout) rootView.findViewById(R.id.Pwd_float_label);
        gstLayout = (TextInputLayout) rootView.findViewById(R.id.GSTNo_float_label);
        panLayout = (TextInputLayout) rootView.findViewById(R.id.PANNo_float_label);
        licenseLayout = (TextInputLayout) rootView.findViewById(R.id.FSSAI_No_float_label);
        refCodeLayout = (TextInputLayout) rootView.findViewById(R.id.Refcode_float_label);
        cityText = (AutoCompleteTextView) rootView.findViewById(R.id.etcity);
        businessNameEdt = (EditText) rootView.findViewById(R.id.BName_edt);
        licenseNoEdt = (EditText) rootView.findViewById(R.id.FSSAI_No_edt);
        countryCodeEdt = (EditText) rootView.findViewById(R.id.country_code_edt);
        expiryDateLayout = (LinearLayout) rootView.findViewById(R.id.expiryDate_LL);
        dateText = (TextView) rootView.findViewById(R.id.etDate);
        countryCodeEdt.setEnabled(false);
        countryCodeEdt.setFocusable(false);

        addLocalityLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_addlocality);
        localityText = (AutoCompleteTextView) rootView.findViewById(R.id.etlocality);

        addCityLayout.setVisibility(View.VISIBLE);
        addLocalityLayout.setVisibility(View.VISIBLE);
        // For type "B" the mobile number comes from the arguments and cannot be edited. Other
        // types type their own number, starting from an empty field.
        if (customerType.equals("B")) {
            mobileEdt.setText(initialMobile);
            mobileEdt.setEnabled(false);
            mobileEdt.setFocusable(false);
            mobileEdt.setHint("");
        } else {
            mobileEdt.setText("");
            mobileEdt.setFocusableInTouchMode(true);
            mobileEdt.setEnabled(true);
        }

        // Must run before the ApiService below is built, so the city reply fills cities and
        // cityNames.
        setCityListener();
        if (networkSettings.getConnectionMode().equals("ONLINE") && !(networkSettings.getConnectionMode().equals("ONLINE") && ConnectivityHelper.isNetworkAvailable(context))) {
            AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", context);
        } else {
            apiRequest = new ApiService(responseListener, context);
            progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));

            String url = getString(R.string.domain_name) + getString(R.string.get_all_cities);
            JSONObject inputObj = new JSONObject();
            try {
                // The body carries State_Code with an empty value. The reply is handled by the
                // onSuccess installed by setCityListener.
                inputObj.put("State_Code", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            apiRequest.executeApi("POSTCALL", url, inputObj);
        }
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerFragment();
                // Passes the tapped date view to newInstance and shows the picker through a new
                // transaction under the tag "DatePicker".
                DatePickerFragment.newInstance(view).show(requireActivity().getSupportFragmentManager().beginTransaction(), "DatePicker");
            }
        });

        currentDate = AppUtils.getCurrentDate();
        dateText.setText("");
        // Business name, GST, PAN, referral code, license and expiry fields are hidden for every
        // customer type. BName_visibility is therefore sent as false unless businessNameEdt is
        // shown again.
        businessNameEdt.setVisibility(View.GONE);
        businessNameLayout.setVisibility(View.GONE);
        gstEdt.setVisibility(View.GONE);
        panEdt.setVisibility(View.GONE);
        gstLayout.setVisibility(View.GONE);
        panLayout.setVisibility(View.GONE);
        refCodeEdt.setVisibility(View.GONE);
        refCodeLayout.setVisibility(View.GONE);
        panEdt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        licenseNoEdt.setVisibility(View.GONE);
        expiryDateLayout.setVisibility(View.GONE);
        licenseLayout.setVisibility(View.GONE);
        panEdt.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Type "B" gets no password field, which matches the fixed value placed in its bundle.
        if (customerType.equals("B")) {
            passwordEdt.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
        } else {
            passwordEdt.setVisibility(View.VISIBLE);
            passwordLayout.setVisibility(View.VISIBLE);
        }

        gstEdt.addTextChangedListener(AppUtils.createGstinWatcher(gstEdt));
        panEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
                // Setting uppercase text inside afterTextChanged calls this watcher again, but the
                // second pass finds the text already uppercase and stops, so there is no loop. The
                // cursor is moved to the end so that typing "abc" yields "ABC" with the cursor
                // after the C.
                String sString = arg0.toString();
                if (!sString.equals(sString.toUpperCase())) {
                    String upperCaseString = sString.toUpperCase();
                    panEdt.setText(upperCaseString);
                    panEdt.setSelection(panEdt.getText().length());
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the offline test, the full form check and the phone check in that order.
                // Type "B" then goes straight to openRegistrationForm, while other types first ask
                // the server whether the mobile number is already registered.
                if (networkSettings.getConnectionMode().equals("ONLINE") && !(networkSettings.getConnectionMode().equals("ONLINE") && ConnectivityHelper.isNetworkAvailable(context))) {
                    AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", context);
                } else {
                    if (validateForm()) {
                        if (isPhoneValid("91", mobileEdt.getText().toString())) {
                            if (customerType.equals("B"))
                                openRegistrationForm();
                            else if (isPhoneValid("91", mobileEdt.getText().toString())) {
                                searchRetailer();
                            } else {
                                AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.PhoneError), context);
                            }
                        } else {
                            AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.PhoneError), context);
                        }
                    }
                }
            }
        });

        panEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key on the PAN field follows the same path as the Next button.
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (networkSettings.getConnectionMode().equals("ONLINE") && !(networkSettings.getConnectionMode().equals("ONLINE") && ConnectivityHelper.isNetworkAvailable(context))) {
                        AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", context);
                    } else {
                        if (validateForm()) {
                            if (isPhoneValid("91", mobileEdt.getText().toString())) {
                                if (customerType.equals("B"))
                                    openRegistrationForm();
                                else {
                                    searchRetailer();
                                }
                            } else {
                                AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.PhoneError), context);
                            }
                        }
                    }
                }
                return false;
            }
        });

        // Both name fields get the MULTISPACENOTALLOW watcher, with a single space as its
        // argument.
        businessNameEdt.addTextChangedListener(AppUtils.createPatternWatcher(AppUtils.ValidationType.MULTISPACENOTALLOW, businessNameEdt, " "));
        nameEdt.addTextChangedListener(AppUtils.createPatternWatcher(AppUtils.ValidationType.MULTISPACENOTALLOW, nameEdt, " "));

        cityText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                } else {
                    // Gaining focus shows the suggestions at once, without waiting for the
                    // one-character threshold.
                    cityText.showDropDown();
                }
            }
        });
        cityText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // previousCityCode lets the match branch tell a newly chosen city from
                    // re-entering the same one.
                    String previousCityCode = cityCode;
                    cityValid = false;
                    int i = 0;
                    // The match is exact and case-sensitive, so "pune" does not match "Pune". The
                    // loop stops at the first match, so when two cities share a name the first
                    // one's code wins.
                    for (i = 0; i < cities.size(); i++) {
                        Credentials city = cities.get(i);
                        if (city.getPassword().equals(s.toString())) {
                            cityValid = true;
                            cityCode = city.getUsername();
                            break;
                        }
                    }
                    if (cityValid) {
                        cityText.setError(null);
                        // A known city was chosen: load its localities. Another city than before
                        // drops the locality picked for the previous one.
                        if (!cityCode.equals(previousCityCode)) {
                            localityText.setText("");
                            localities.clear();
                        }
                        setLocalityListener();
                        // Same offline test as in searchRetailer.
                        if (networkSettings.getConnectionMode().equals("ONLINE") && !(networkSettings.getConnectionMode().equals("ONLINE") && ConnectivityHelper.isNetworkAvailable(context))) {
                            AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                        } else {
                            // The locality listener was set just above, so this ApiService
                            // delivers the area reply to it. Every text change that equals a city
                            // name sends one such request.
                            apiRequest = new ApiService(responseListener, requireContext());
                            progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
                            String url = getString(R.string.domain_name) + getString(R.string.get_all_area);
                            JSONObject inputObj = new JSONObject();
                            try {
                                inputObj.put("City_Code", cityCode);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            apiRequest.executeApi("POSTCALL", url, inputObj);
                        }
                    } else {
                        // Non-matching text clears the city code and binds a fresh empty locality
                        // adapter, so no locality from an earlier city can be picked. Clearing
                        // localityText also runs the locality watcher, which resets localityCode
                        // and localityValid.
                        cityCode = "";
                        localityText.setText("");
                        localities.clear();
                        localityNames.clear();
                        localityAdapter = new ArrayAdapter<>(context, R.layout.autocomplete_textview, localityNames);
                        localityText.setAdapter(localityAdapter);
                        cityText.setError("Please select city from suggestions");
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }

            }
        });

        localityText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {

                } else {
                    localityText.showDropDown();
                }
            }
        });
        localityText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Recomputed on every change: the flag and code start reset and are set only
                    // by an exact, case-sensitive name match. The loop does not break, so when two
                    // localities share a name the last one's code is kept.
                    localityValid = false;
                    localityCode = "";
                    int i = 0;
                    for (i = 0; i < localities.size(); i++) {
                        LocalityModel locality = localities.get(i);
                        if (locality.getName().equals(s.toString())) {
                            localityValid = true;
                            localityCode = locality.getCode();
                        }
                    }
                    // Empty text also gets the error, for example right after a city change clears
                    // the field.
                    if (localityValid) {
                        localityText.setError(null);
                    } else {
                        localityText.setError("Please select locality from suggestions");
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
            }
        });

        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // findItem returns null when the menu has no action_search item, so the host's menu must
        // contain it.
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }
    /**
     * Sets the toolbar title each time the fragment resumes; this needs MainActivity as the host.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) context).setToolbarTitle(getString(R.string.txt_FSO_RetailerSignUp));
    }
    /**
     * Shown when the server reports the mobile number as already registered. Ok opens
     * LoginFragment, and Cancel only closes the dialog and leaves the form as it is. The dialog
     * cannot be cancelled by back or an outside tap. The context passed in must be an Activity
     * because of the cast below.
     */
    public void showErrorDialog(String title, String message, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Remember the entered mobile number and go to the login screen
                        AppConstants.sortOrder = mobileEdt.getText().toString();
                        ((MainActivity) FsoRetailerSignUpFragment.this.context).showFragment(new LoginFragment());
                        dialog.dismiss();
                    }
                }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        Dialog dialog = builder.create();
        // The dialog is shown only while the activity is not finishing.
        if (!((Activity) context).isFinishing()) {
            if (!dialog.isShowing()) {
                builder.show();
            }
        }
    }
    /**
     * Replaces the shared listener with one that rebuilds localities and localityNames from the
     * area reply. It must be called before the ApiService that fetches areas is built.
     */
    void setLocalityListener() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject response) {
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            // Fresh lists are built rather than cleared, and a new adapter is
                            // bound to them. The adapter bound earlier still holds the previous
                            // list.
                            localities = new ArrayList<LocalityModel>();
                            localityNames = new ArrayList<String>();
                            for (int i = 0; i < response.getJSONArray("data").length(); i++) {
                                JSONObject obj = response.getJSONArray("data").getJSONObject(i);
                                LocalityModel locality = new LocalityModel();
                                locality.setName(obj.getString("name"));
                                locality.setCode(obj.getString("code"));
                                String name = obj.getString("name");
                                localities.add(locality);
                                localityNames.add(obj.getString("name"));
                            }

                            localityAdapter = new ArrayAdapter<>(context, R.layout.autocomplete_textview, localityNames);
                            localityText.setAdapter(localityAdapter);
                            // A threshold of 1 shows suggestions after one typed character.
                            localityText.setThreshold(1);
                            localityText.setDropDownVerticalOffset(0);

                            localityText.setEnabled(true);
                        } else {
                            // Any status other than "true" shows the server's message and clears
                            // the locality text. Clearing it also resets the locality flag through
                            // its watcher.
                            AppUtils.showOkDialog("Error", response.getString("message"), context);
                            localities.clear();
                            localityNames.clear();
                            localityText.setText("");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null reply gets a generic error; the progress dialog was already dismissed
                    // at the top of the method.
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            @Override
            public void onError(String tag, VolleyError errorResponse) {
                // The progress dialog is dismissed before MainActivity handles the Volley error.
                progressDialog.dismiss();
                ((MainActivity) context).handleVolleyError(errorResponse);
            }
        };
    }
    /**
     * Handles the all-cities reply. Each data item's name and code go into cities (name as
     * password, code as username) and into cityNames in the same order, then the suggestion
     * adapter is rebound.
     */
    void setCityListener() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject response) {
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            selectedStateIndex = 0;
                            cities = new ArrayList<Credentials>();
                            cityNames = new ArrayList<String>();
                            JSONArray array = response.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                Credentials city = new Credentials();
                                city.setPassword(obj.getString("name"));
                                city.setUsername(obj.getString("code"));
                                String name = obj.getString("name");
                                cities.add(city);
                                cityNames.add(obj.getString("name"));
                                // Each city name is compared with preselectedState. For example, a
                                // match at index 4 sets selectedStateIndex to 5.
                                if (preselectedState.length() > 0) {
                                    if (preselectedState.equals(obj.getString("name"))) {
                                        selectedStateIndex = i + 1;
                                    }
                                }
                            }

                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context,
                                    android.R.layout.simple_spinner_dropdown_item, cityNames);
                            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            cityText.setAdapter(spinnerArrayAdapter);

                            cityText.setEnabled(true);

                            // This adapter replaces the spinner-style one set above, so
                            // suggestions use the autocomplete_textview layout with a threshold of
                            // 1.
                            cityAdapter = new ArrayAdapter<>(context, R.layout.autocomplete_textview, cityNames);
                            cityText.setAdapter(cityAdapter);
                            cityText.setThreshold(1);
                            cityText.setDropDownVerticalOffset(0);

                            // An empty list disables the city field, so no city can be picked and
                            // validateForm stays blocked at the city check.
                            if (cityNames.size() <= 0) {
                                AppUtils.showOkDialog("State", "Sorry,Service not available in this state.Please select another state.", context);
                                cityText.setEnabled(false);
                            }
                            // Posting queues setSelection to run after the current work on the UI
                            // thread.
                            cityText.post(new Runnable() {
                                @Override
                                public void run() {
                                    cityText.setSelection(selectedStateIndex);
                                }
                            });
                        } else {
                            // optString supplies the fallback text when the reply has no
                            // "message". The lists are then emptied and the city field disabled.
                            String msg = response.optString("message",
                                    "Sorry, Service not available in this state. Please select another state.");
                            AppUtils.showOkDialog("State", msg, context);
                            cities.clear();
                            cityNames.clear();
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(context,
                                    android.R.layout.simple_spinner_dropdown_item, cityNames);
                            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            cityText.setAdapter(spinnerArrayAdapter);
                            cityText.setEnabled(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            @Override
            public void onError(String tag, VolleyError errorResponse) {
                progressDialog.dismiss();
                ((MainActivity) context).handleVolleyError(errorResponse);
            }
        };
    }
    /**
     * Handles the retailer search reply. Status "false" means the number was not found, so the
     * bundle is built and BeatRouteMappingFragment opens. Any other status opens showErrorDialog.
     * The form fields are read when the reply arrives, so edits made while waiting are included.
     */
    void setRetailerSearchListener() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject response) {
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        // A reply without "status" makes getString throw JSONException, which is
                        // only printed, so the user stays on the form.
                        if (response.getString("status").equals("false")) {
                            Bundle b = new Bundle();
                            b.putInt("Cust_No", 0);
                            b.putString("map_flag", "false");
                            if (businessNameEdt.getVisibility() == View.VISIBLE)
                                businessNameVisible = true;
                            else
                                businessNameVisible = false;
                            // Puts the same keys and values as openRegistrationForm for the name,
                            // password and optional fields.
                            if (customerType.equals("B")) {
                                b.putString("rName", nameEdt.getText().toString().trim());
                                b.putString("Bname", nameEdt.getText().toString().trim());
                            }
                            if (customerType.equals("I")) {
                                b.putString("rName", nameEdt.getText().toString().trim());
                                b.putString("Bname", nameEdt.getText().toString().trim());
                            }
                            if (customerType.equals("B")) {
                            }
                            if (customerType.equals("I")) {
                            }
                            b.putBoolean("BName_visibility", businessNameVisible);
                            b.putString("rMobileNo", mobileEdt.getText().toString());
                            if (customerType.equals("B")) {
                                b.putString("rPassword", "1234");
                            } else
                                b.putString("rPassword", passwordEdt.getText().toString());
                            b.putString("rGstNo", gstEdt.getText().toString());
                            b.putString("rPanNo", panEdt.getText().toString());
                            b.putString("rRef_code", refCodeEdt.getText().toString());
                            b.putString("licenseNo", licenseNoEdt.getText().toString());
                            b.putString("licenseNo", "");
                            b.putString("expDate", "");
                            b.putString("channel","F");
                            b.putString("cust_type", customerType);
                            // The city and locality codes are sent only when the city text is
                            // non-empty; otherwise both are sent empty.
                            if (!cityText.getText().toString().equalsIgnoreCase("")) {
                                b.putString("cityCode", cityCode);
                                b.putString("localityCode", localityCode);
                            } else {
                                b.putString("cityCode", "");
                                b.putString("localityCode", "");
                            }
                            ((MainActivity) context).showFragmentWithArgs(new BeatRouteMappingFragment(), b);
                        } else {
                            // The message quotes the mobile number currently in the field.
                            String msg = "Retailer with Mobile#" + mobileEdt.getText().toString() + " already exists. Proceed to Map a new Supplier/Add a new Buyer. Press Cancel if you have entered incorrect Mobile#";
                            showErrorDialog("Error", msg, context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            @Override
            public void onError(String tag, VolleyError errorResponse) {
                // Same error handling as the other two listeners: dismiss the dialog, then pass
                // the error to MainActivity.
                progressDialog.dismiss();
                ((MainActivity) context).handleVolleyError(errorResponse);
            }
        };
    }
}
