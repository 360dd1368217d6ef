/*
 * Drives account activation by one-time password through two panels in one layout: a mobile-number
 * panel and an OTP panel, switched by visibility. Sending or resending posts the number to the
 * resend endpoint. A success in first-request mode swaps to the OTP panel, while other server
 * answers may route to sign-up, login or a fresh copy of this screen. Verifying posts the number
 * and OTP to the check endpoint and opens login on success. Both requests share the listener and
 * dialog fields, and each request rebuilds the listener before constructing its ApiService, which
 * receives the listener at construction.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;

import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ConnectivityHelper;

import app.progress.DialogManager;
import app.progress.LoadingDialog;

import app.network.ResponseListener;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivateAccountFragment extends Fragment {


    private View rootView;
    private Context context;

    NavigationView navigationView;
    TextInputLayout mobileInputLayout;
    EditText mobileEdit;
    EditText otpEdit;
    Button sendOtpButton, verifyButton;

    LinearLayout activationLayout, verificationLayout;
    TextView alreadyRegisteredTv, resendOtpTv;

    /**
     * Created once in onCreateView, then replaced by each request's shown dialog; the listeners
     * dismiss whichever dialog this field holds when the response arrives.
     */
    private LoadingDialog progressDialog;

    ApiService apiRequest;
    /**
     * Reassigned by createVerifyOtpListener or createSendOtpListener just before each request, so
     * it always belongs to the latest request.
     */
    ResponseListener listener = null;
    // 1: first request, switches to OTP entry; 0: resend only
    int otpRequestMode = 1;


    public ActivateAccountFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_activate_account, container, false);
        context = getActivity();

        // Looked up on the host activity, not on rootView, because the navigation view belongs to
        // the activity layout.
        navigationView = getActivity().findViewById(R.id.navigation_view);
        progressDialog = new LoadingDialog(context);

        alreadyRegisteredTv = rootView.findViewById(R.id.Already_Registered_tv);
        resendOtpTv = rootView.findViewById(R.id.Resend_OTP_tv);
        otpEdit = rootView.findViewById(R.id.OTP_edt);
        verifyButton = rootView.findViewById(R.id.Submit_btn);
        activationLayout = rootView.findViewById(R.id.Activation_LL);
        verificationLayout = rootView.findViewById(R.id.Verification_LL);
        sendOtpButton = rootView.findViewById(R.id.btnsubmit);
        mobileEdit = rootView.findViewById(R.id.etmobile);
        mobileInputLayout = rootView.findViewById(R.id.float_label_etregmobile);


        // Keyboard Done on the number field runs the same checks as the send button. Returning
        // false leaves the action unconsumed, so default handling still runs.
        mobileEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    AppUtils.hideKeyboard(textView, getActivity());
                    if (ConnectivityHelper.isNetworkAvailable(getActivity())){
                        // Only the raw text length is checked: exactly ten characters pass, while
                        // nine or eleven show the phone error dialog and send nothing.
                        if (mobileEdit.getText().toString().length() == 10) {
                            // Mode 1 makes a successful response swap to the OTP panel rather than
                            // only showing a dialog.
                            otpRequestMode = 1;
                            resendOtp();
                        }
                        else {
                            AppUtils.showOkDialog( getString(R.string.Error), getString(R.string.PhoneError), getActivity());
                        }
                    }
                    else {
                        AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                    }

                }
                return false;
            }
        });
        sendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AppUtils.hideKeyboard(view, getActivity());
                if (ConnectivityHelper.isNetworkAvailable(getActivity())){
                    if (mobileEdit.getText().toString().length() == 10) {
                        otpRequestMode = 1;
                        resendOtp();
                    }
                    else {
                        AppUtils.showOkDialog( getString(R.string.Error), getString(R.string.PhoneError), getActivity());
                    }
                }
                else {
                    AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                }
            }
        });
        // The cast requires the host activity to be MainActivity; the login screen replaces this
        // one.
        alreadyRegisteredTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity)getActivity()).showFragment(new LoginFragment());
            }
        });
        // validateOtp shows its own error dialog on failure, so an invalid OTP needs no further
        // handling here.
        otpEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    AppUtils.hideKeyboard(textView, getActivity());
                    if (ConnectivityHelper.isNetworkAvailable(getActivity())){
                        if (validateOtp()) {
                            verifyOtp();
                        }
                    }
                    else {
                        AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                    }

                }
                return false;
            }
        });
        // Unlike the Done path, the keyboard is not hidden here first; verifyOtp hides it before
        // sending.
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ConnectivityHelper.isNetworkAvailable(getActivity())){
                    if (validateOtp()) {
                        verifyOtp();
                    }
                }
                else {
                    AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                }
            }
        });
        // Resend sends no length check and keeps the OTP panel: mode 0 makes a success show a
        // dialog instead of swapping panels.
        resendOtpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ConnectivityHelper.isNetworkAvailable(getActivity())){
                    otpRequestMode = 0;
                    resendOtp();
                }
                else {
                    AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", getActivity());
                }
            }
        });

        return rootView;
    }

    /**
     * Sets the toolbar title on every resume, so returning from another screen restores it;
     * context must be a MainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity)context).setToolbarTitle( getString( R.string.AccountActivation) );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after every view creation, so a recreated view always starts on the number panel
        // with the OTP panel hidden.
        activationLayout.setVisibility(View.VISIBLE);
        verificationLayout.setVisibility(View.GONE);

    }



    /**
     * Must run before the ApiService is built, since the service takes whatever listener the field
     * holds at construction.
     */
    void createVerifyOtpListener () {
        listener = new ResponseListener() {
            @Override
            public void onSuccess(String TAG, JSONObject response) {


                // Dismissed before any branch so the wait dialog closes on every success path,
                // including a null response.
                progressDialog.dismiss();

                if (response != null) {
                    try {
                        // Only the exact string "true" counts as success; a missing "status"
                        // throws and is only printed by the catch below.
                        if (response.getString("status").equals("true")) {

                            AppUtils.hideKeyboard(rootView, context);
                            AppUtils.showToast( getString(R.string.AccountActivated), context);
                            ((MainActivity)getActivity()).showFragment(new LoginFragment());
                        } else {
                            // On a rejected OTP, the screen goes back to the number panel, so the
                            // user must request a new OTP before trying again.
                            AppUtils.hideKeyboard(rootView, context);

                            activationLayout.setVisibility(View.VISIBLE);
                            verificationLayout.setVisibility(View.GONE);
                            // optString returns an empty string when "message" is absent, so the
                            // dialog can show an empty body.
                            AppUtils.showOkDialog("Error", response.optString("message"), context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            @Override
            public void onError(String TAG, VolleyError apiError) {
                // Network and server errors are handed to the host activity, which decides how to
                // present them.
                progressDialog.dismiss();
                ((MainActivity) context).handleVolleyError(apiError);
            }
        };
    }
    /**
     * otpRequestMode is read when the response arrives, not when the request is sent, so a later
     * change to the mode affects a pending response.
     */
    void createSendOtpListener () {
        listener = new ResponseListener() {
            @Override
            public void onSuccess(String TAG, JSONObject response) {

                progressDialog.dismiss();

                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {

                            AppUtils.hideKeyboard(rootView, context);
                            // Mode 1 (first send) swaps to the OTP panel with a toast; mode 0
                            // (resend) leaves the OTP panel as it is and shows an untitled dialog.
                            if (otpRequestMode == 1) {
                                activationLayout.setVisibility(View.GONE);
                                verificationLayout.setVisibility(View.VISIBLE);
                                AppUtils.showToast( "OTP has been sent on your mobile number.", context);
                            } else {
                                AppUtils.showOkDialog( "", "OTP has been sent on your mobile number.", context);
                            }

                        } else {
                            // Failure routing is checked in order: a data flag of "1" wins, then a
                            // message containing "exceeded", then one containing "activated", else
                            // a plain error. For example, a message "account already activated"
                            // with no data object takes the third branch.
                            JSONObject data = response.optJSONObject("data");
                            // optJSONObject yields null when "data" is missing or not an object,
                            // which the null check guards.
                            if (data != null && data.optString("flag").equals("1")) {
                                AppUtils.hideKeyboard(rootView, context);
                                AppUtils.showOkDialog("Error", "Your number is not registered with us. Please provide following details to proceed with registration.", context);

                                // Sign-up receives cust_type "I" so it opens for this kind of
                                // customer.
                                Bundle bundle = new Bundle();
                                bundle.putString("cust_type", "I");
                                ((MainActivity) context).showFragmentWithArgs(new SignUpFragment(), bundle);
                            }
                            else if (response.optString("message").contains("exceeded")) {

                                // A message containing "exceeded" shows the server text and then
                                // sends the user to login.
                                AppUtils.hideKeyboard(rootView, context);
                                AppUtils.showOkDialog("Alert", response.optString("message"), context);

                                ((MainActivity) context).showFragment(new LoginFragment());
                            }
                            else if (response.optString("message").contains("activated")) {

                                // A message containing "activated" reopens a new instance of this
                                // screen, which starts again on the number panel.
                                AppUtils.hideKeyboard(rootView, context);
                                AppUtils.showOkDialog("Alert", response.optString("message"), context);
                                ((MainActivity) context).showFragment(new ActivateAccountFragment());
                            }
                            else {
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
            public void onError(String TAG, VolleyError apiError) {
                progressDialog.dismiss();
                ((MainActivity) context).handleVolleyError(apiError);
            }
        };
    }

    /**
     * Sends the trimmed mobile number and OTP with Login_Type from AppConstants.loginType.
     * resendOtp sends "Self" instead.
     */
    public void verifyOtp() {

        // The listener is created first because the ApiService constructed below captures it.
        createVerifyOtpListener();
        AppUtils.hideKeyboard(rootView, context);
        apiRequest = new ApiService(listener, context);
        // Replaces the dialog field so the verify listener dismisses this dialog.
        progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));

        // The endpoint is the domain string resource followed by the check-OTP path resource.
        String BASE_URL         = getString(R.string.domain_name) + getString(R.string.CheckOTP);



        JSONObject params = new JSONObject();
        try {
            params.put("Mobile_No", mobileEdit.getText().toString().trim());
            params.put("otp", otpEdit.getText().toString().trim());
            params.put("Login_Type", AppConstants.loginType);
            // Stores the trimmed number in shared AppConstants before the response arrives, so it
            // is set whether or not verification succeeds.
            AppConstants.loginMobile = mobileEdit.getText().toString().trim();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request tag is this class's simple name, while resendOtp tags its request
        // "POSTCALL".
        apiRequest.executeApi(getClass().getSimpleName(), BASE_URL, params);
    }
    /**
     * Serves both first send and resend; the caller sets otpRequestMode beforehand to choose what
     * a success does.
     */
    public void resendOtp() {

        createSendOtpListener();
        AppUtils.hideKeyboard(rootView, context);
        // getContext() returns the attached host, the same object stored in context while the
        // fragment is attached.
        apiRequest = new ApiService(listener, getContext());
        progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));

        String BASE_URL = getString(R.string.domain_name) + getString(R.string.resend_otp);

        JSONObject params = new JSONObject();
        try {
            params.put("Mobile_No", mobileEdit.getText().toString().trim());
            params.put("Login_Type", "Self");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiRequest.executeApi("POSTCALL", BASE_URL, params);

    }

    /**
     * Passes only an OTP of exactly four characters; "123" or "12345" show the OTP error dialog
     * and return false. Any exception is swallowed and leaves the current result.
     */
    public boolean validateOtp() {
        boolean valid = true;
        try {
            if (otpEdit.getText().toString().equals("") || otpEdit.getText().toString().length() != 4) {
                AppUtils.showOkDialog( getString(R.string.Error), getString(R.string.OTPError), getActivity());

                valid = false;
            }
        } catch (Exception ignored) {}
        return valid;
    }
}
