/*
 * Shows the signed-in user's profile, lets them edit it after an OTP check, and lets them change a
 * four-character password, sending every request as a POST through ApiService. On view creation it
 * loads the profile, caches the server values in fields, and shows them read-only. The edit icon
 * or label unlocks the fields. Next sends an OTP to the mobile number and swaps to the
 * verification panel. Submit checks the OTP and, on success, posts the update and then shows a
 * fresh instance of this fragment. All requests share the responseListener field: each
 * prepare...Callback method replaces it, and a new ApiService is built right after, so that
 * service receives the matching handler. Which ID goes into a request depends on whether
 * AppConstants.loginType is "Self" or another role.
 */
package app.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;

import app.data.AppConstants;
import app.data.ApiService;
import app.data.AppUtils;
import app.data.ConnectivityHelper;
import app.data.LoginPrefs;
import app.data.StorePrefs;
import app.dialogs.DatePickerFragment;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import com.android.volley.VolleyError;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the change-password button, Next, Submit and the resend-OTP link, picking the
 * branch by comparing the clicked view's identity with each field.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener{

    private String bundleParam1;
    private String bundleParam2;
    /**
     * Raw text from the change-password dialog, captured on each submit tap before the length and
     * hash checks.
     */
    String oldPassword,newPassword;
    EditText nameField, businessNameField,gstField,panField, mobileField, emailField, otpField,fssaiField;

    TextView editLabel;
    LinearLayout profileLayout, verificationLayout,expiryDateLayout;
    ImageView editImage;
    Button nextButton, submitButton;
    /**
     * Values from the last successful profile load. Next compares the current field text with
     * these to decide whether anything changed, and they stay null until a load succeeds.
     */
    String userNo,fsoName,customerName,outletName,gstin,pan,email,mobileNumber,licenseNo,licenseExpiry;
    TextView  expiryDateText,resendOtpText, toolbarTitle;
    private Context context;
    private View rootView;
    TextInputLayout businessNameLayout, nameLayout, mobileLayout, emailLayout, otpLayout,gstLayout,panLayout,fssaiLayout,oldPasswordLayout,newPasswordLayout;
    /**
     * Rebuilt for every request, because ApiService is handed the listener value current at
     * construction.
     */
    ApiService requestManager;

    /**
     * Reassigned each time a request starts; the callbacks dismiss whichever instance is current
     * when the reply arrives.
     */
    private LoadingDialog loadingDialog;

    StorePrefs preferenceHelper;
    LoginPrefs sessionManager;
    NavigationView navigationView;
    Button changePasswordButton;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both params stay null.
        if (getArguments() != null) {
            bundleParam1 = getArguments().getString("param1");
            bundleParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the search item while this fragment's menu is active; this callback runs because
        // setHasOptionsMenu(true) is called at the end of onCreateView.
        MenuItem item =menu.findItem(R.id.action_search);
        item.setVisible(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // context is the host activity, and every callback later casts it to MainActivity, so this
        // fragment only works when hosted by MainActivity.
        context = getActivity();
        loadingDialog = DialogManager.getDialog(context);
        // The toolbar title and navigation view are looked up in the activity's layout, not in
        // this fragment's inflated view.
        toolbarTitle = getActivity().findViewById(R.id.toolbar_title);
        sessionManager = new LoginPrefs(context);

        changePasswordButton = rootView.findViewById(R.id.btnchange_pwd);
        oldPasswordLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_oldpassword);
        newPasswordLayout = (TextInputLayout) rootView.findViewById(R.id.float_label_newpassword);
        changePasswordButton.setOnClickListener(this);

        preferenceHelper = new StorePrefs(context);
        navigationView = (NavigationView) getActivity().findViewById(R.id.navigation_view);

        editImage=(ImageView) rootView.findViewById(R.id.edit_iv);
        editLabel = (TextView) rootView.findViewById(R.id.edit_tv);
        businessNameLayout = (TextInputLayout) rootView.findViewById(R.id.BName_float_label);
        nameLayout = (TextInputLayout) rootView.findViewById(R.id.Name_float_label);
        mobileLayout = (TextInputLayout) rootView.findViewById(R.id.MobNo_float_label);
        emailLayout = (TextInputLayout) rootView.findViewById(R.id.EmailID_float_label);
        gstLayout=(TextInputLayout) rootView.findViewById(R.id.GSTNo_float_label);
        panLayout=(TextInputLayout) rootView.findViewById(R.id.PANNo_float_label);
        fssaiLayout=(TextInputLayout) rootView.findViewById(R.id.FSSAI_No_float_label);
        otpLayout = (TextInputLayout) rootView.findViewById(R.id.OTP_float_label);

        businessNameField = (EditText) rootView.findViewById(R.id.BName_edt);
        nameField = (EditText) rootView.findViewById(R.id.Name_edt);
        mobileField = (EditText) rootView.findViewById(R.id.Mobile_Number_edt);
        emailField = (EditText) rootView.findViewById(R.id.EmailID_edt);
        emailLayout = (TextInputLayout) rootView.findViewById(R.id.EmailID_float_label);
        gstField = (EditText) rootView.findViewById(R.id.GST_No_edt);
        panField = (EditText) rootView.findViewById(R.id.PAN_No_edt);
        fssaiField=(EditText) rootView.findViewById(R.id.FSSAI_No_edt);
        otpField = (EditText) rootView.findViewById(R.id.OTP_edt);
        expiryDateText=(TextView) rootView.findViewById(R.id.etDate);
        resendOtpText = (TextView) rootView.findViewById(R.id.Resend_OTP_tv);
        nextButton = (Button) rootView.findViewById(R.id.Next_btn);
        submitButton = (Button) rootView.findViewById(R.id.Submit_btn);
        profileLayout = (LinearLayout) rootView.findViewById(R.id.profile_LL);
        verificationLayout = (LinearLayout) rootView.findViewById(R.id.Verification_LL);
        expiryDateLayout=(LinearLayout)rootView.findViewById(R.id.expiryDate_LL);

        nextButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        resendOtpText.setOnClickListener(this);

        // Business name, GST, PAN, FSSAI and expiry views are hidden, but the profile load still
        // fills them, Next still compares them, and the update still sends them, so their loaded
        // values go back to the server unchanged.
        businessNameField.setVisibility(View.GONE);
        businessNameLayout.setVisibility(View.GONE);

        gstField.setVisibility(View.GONE);
        panField.setVisibility(View.GONE);
        gstLayout.setVisibility(View.GONE);
        panLayout.setVisibility(View.GONE);
        // Attaches AppUtils watchers: a GSTIN watcher on the GST field, and a MULTISPACENOTALLOW
        // pattern watcher with a single space as its pattern on both name fields.
        gstField.addTextChangedListener(AppUtils.createGstinWatcher(gstField));
        businessNameField.addTextChangedListener(AppUtils.createPatternWatcher(AppUtils.ValidationType.MULTISPACENOTALLOW,businessNameField," "));
        nameField.addTextChangedListener(AppUtils.createPatternWatcher(AppUtils.ValidationType.MULTISPACENOTALLOW,nameField," "));
        fssaiField.setVisibility(View.GONE);
        expiryDateLayout.setVisibility(View.GONE);
        fssaiLayout.setVisibility(View.GONE);
        panField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        emailField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Tapping the expiry text opens a DatePickerFragment bound to that view. Next then
        // compares the expiry text with the cached licenseExpiry.
        expiryDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerFragment();
                DatePickerFragment.newInstance(view).show(requireActivity().getSupportFragmentManager().beginTransaction(),"DatePicker");
            }
        });

        // The profile-load listener must be installed before ApiService is constructed two lines
        // down, otherwise the reply would go to a null or stale listener.
        prepareProfileLoadCallback();
        AppUtils.hideKeyboard(rootView,context);
        requestManager = new ApiService(responseListener,context);
        loadingDialog = DialogManager.showDialog(context,false, getString(R.string.PleaseWait));
        String url = getString(R.string.domain_name) + getString(R.string.get_profile);
        JSONObject requestBody = new JSONObject();
        try {

            // Self logins send the customer ID as User_No; every other login type sends the FSO
            // ID.
            if (AppConstants.loginType.equals("Self")){
                requestBody.put("User_No", sessionManager.getCustomerId());
            }else {
                requestBody.put("User_No", sessionManager.getFsoId());
            }
            requestBody.put("Login_Type", AppConstants.loginType);
        } catch (JSONException e) {
            // A failed put is only printed, and the request is still sent with whatever keys were
            // already added.
            e.printStackTrace();
        }
        requestManager.executeApi("POSTCALL", url, requestBody);


        // Unlocks every profile field except mobile, which stays disabled. The OTP is therefore
        // always sent to the number loaded from the server.
        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessNameField.setEnabled(true);
                nameField.setEnabled(true);
                mobileField.setEnabled(false);
                emailField.setEnabled(true);
                gstField.setEnabled(true);
                panField.setEnabled(true);
                fssaiField.setEnabled(true);
                expiryDateText.setEnabled(true);
                nextButton.setVisibility(View.VISIBLE);
            }
        });

        // Does the same unlocking as the edit icon, then settles focus.
        editLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                businessNameField.setEnabled(true);
                nameField.setEnabled(true);
                mobileField.setEnabled(false);
                emailField.setEnabled(true);
                gstField.setEnabled(true);
                panField.setEnabled(true);
                fssaiField.setEnabled(true);
                expiryDateText.setEnabled(true);
                nextButton.setVisibility(View.VISIBLE);
                // Keeps focus on whichever listed field already has it; if none of them does,
                // focus goes to the name field.
                if (nameField.hasFocus()){
                    nameField.requestFocus();
                }else if (mobileField.hasFocus()){
                    mobileField.requestFocus();
                }else if (emailField.hasFocus()){
                    emailField.requestFocus();
                }else if (gstField.hasFocus()){
                    gstField.requestFocus();
                }else if (panField.hasFocus()){
                    panField.requestFocus();
                }else if (fssaiField.hasFocus()){
                    fssaiField.requestFocus();
                }else {
                    nameField.requestFocus();
                }
            }
        });
        editLabel.setTypeface(Typeface.DEFAULT_BOLD);
        setHasOptionsMenu(true);
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title is restored whenever this fragment comes back to the
        // foreground.
        toolbarTitle.setText(getString(R.string.Profile));
    }



    @Override
    public void onClick(View v) {
        // Builds and shows the change-password dialog. The request itself starts only from the
        // dialog's submit button.
        if (v == changePasswordButton){

            AppUtils.hideKeyboard(rootView,context);

            AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(true);

            // The layout is inflated into a FrameLayout that was given to the builder before
            // create(). The field references below therefore point into this dialog's own view.
            final FrameLayout frameView = new FrameLayout(context);
            builder.setView(frameView);
            final AlertDialog alertDialog = builder.create();
            LayoutInflater inflater = alertDialog.getLayoutInflater();
            View dialoglayout = inflater.inflate(R.layout.change_password, frameView);

            final EditText oldPasswordField = (EditText) dialoglayout.findViewById(R.id.editconfirmpwd);
            final EditText newPasswordField = (EditText) dialoglayout.findViewById(R.id.editnewpassword);
            ImageView ivClose =(ImageView) dialoglayout.findViewById(R.id.imclose);
            Button btnSubmit =(Button) dialoglayout.findViewById(R.id.btnsubmit);


            btnSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checks run in order and stop at the first failure: old length exactly 4,
                    // old hash equal to AppConstants.md5Password, new length exactly 4, new hash
                    // different from the stored hash. Example: old "12" fails the first check; old
                    // "1234" with a non-matching hash clears the old field; a new password equal
                    // to the old one clears the new field.
                    oldPassword=oldPasswordField.getText().toString();
                    newPassword=newPasswordField.getText().toString();

                    // Passwords are compared by their hash against the stored one
                    if(oldPasswordField.getText().toString().length() != 4 ){
                        AppUtils.showOkDialog("Old Password","Enter Old Password",context);
                        oldPasswordField.requestFocus();
                    } else if (!Objects.requireNonNull(AppUtils.md5(oldPassword)).equals(AppConstants.md5Password)){
                        AppUtils.showOkDialog("Error","Old password is incorrect.",context);
                        oldPasswordField.setText("");
                    } else if (newPasswordField.getText().toString().length() != 4) {
                        AppUtils.showOkDialog("New Password","Enter New Password",context);
                        newPasswordField.requestFocus();
                    } else if( Objects.requireNonNull(AppUtils.md5(newPassword)).equals(AppConstants.md5Password)){
                        AppUtils.showOkDialog("Error","New password matches with your old password, please enter a different password.",context);
                        newPasswordField.setText("");
                    }
                    else{
                        // Only after all four checks pass is the dialog closed and the
                        // change-password listener installed, ahead of building the ApiService.
                        AppUtils.hideKeyboard(rootView,Objects.requireNonNull(context));
                        alertDialog.dismiss();
                        prepareChangePasswordCallback();
                        requestManager = new ApiService(responseListener, context);
                        loadingDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
                        String url = getString(R.string.domain_name) + getString(R.string.Change_PWD);
                        JSONObject requestBody = new JSONObject();
                        try {
                            // For a login type other than Self, FSO or DO, neither Cust_No nor
                            // Changed_By is added to the body.
                            if (AppConstants.loginType.equals("Self")){
                                requestBody.put("Cust_No", sessionManager.getCustomerId());
                            }else if (AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("DO")){
                                requestBody.put("Cust_No", sessionManager.getFsoId());
                            }
                            // Both passwords are sent as the MD5 of the trimmed text, while the
                            // length checks above use the untrimmed text.
                            requestBody.put("Old_Password", AppUtils.md5(oldPasswordField.getText().toString().trim()));
                            requestBody.put("mobile", AppConstants.loginMobile);
                            if (AppConstants.loginType.equals("Self")){
                                requestBody.put("Changed_By", sessionManager.getCustomerId());
                            }else if (AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("DO")){
                                requestBody.put("Changed_By", sessionManager.getFsoId());
                            }
                            requestBody.put("Password", AppUtils.md5(newPasswordField.getText().toString().trim()));
                            requestBody.put("Login_Type", AppConstants.loginType);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        requestManager.executeApi("POSTCALL", url, requestBody);
                    }
                }
            });
            // The close icon only dismisses the dialog; nothing typed is kept apart from the
            // oldPassword/newPassword fields set on a submit tap.
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();

        }

        // Next handler: refuses when nothing changed, then checks the network and the name, then
        // asks for confirmation before sending an OTP.
        if (v == nextButton){
            // Counts as "nothing to update" only when every field equals its cached value.
            // Business name and name are trimmed before comparing, the rest are compared exactly,
            // and the name may match either the customer or the FSO name. Example: a trailing
            // space added to the name still counts as unchanged, but a trailing space in the email
            // counts as a change.
            if (businessNameField.getText().toString().trim().equals(outletName) && (nameField.getText().toString().trim().equals(customerName) || nameField.getText().toString().trim().equals(fsoName)) && mobileField.getText().toString().equals(mobileNumber) && emailField.getText().toString().equals(email) && gstField.getText().toString().equals(gstin) && panField.getText().toString().equals(pan) && fssaiField.getText().toString().equals(licenseNo) &&expiryDateText.getText().toString().equals(licenseExpiry)){
                AppUtils.showOkDialog("Error", "Nothing to update.", context);
            }else {
                if (ConnectivityHelper.isNetworkAvailable(Objects.requireNonNull(context))) {

                    // validateName shows its own error dialog, so returning here is enough.
                    if (!validateName()) {

                        return;
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("You will receive OTP(One Time Password) on " + mobileField.getText().toString() + ".\nAre you sure to update your profile?");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Yes only requests the OTP; the profile is not posted until Submit
                            // verifies the code.
                            resendOtp();
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });

                    AlertDialog dialog = builder.create();
                    dialog.show();

                } else {
                    AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", context);
                }
            }
        }

        // Submit handler: checks the OTP locally, then asks the server to verify it; the update
        // request is chained from that reply.
        if (v == submitButton){
            if (ConnectivityHelper.isNetworkAvailable(Objects.requireNonNull(context))) {

                // The OTP must be exactly four characters. Example: "123" or "12345" is rejected
                // before any request is made.
                if (otpField.getText().toString().equals("") || otpField.getText().toString().length() != 4) {
                    AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.OTPError), context);
                } else {
                    // Installs the OTP-check listener just before the ApiService is built, so this
                    // request's reply goes to it.
                    prepareOtpCheckCallback();
                    AppUtils.hideKeyboard(v,context);
                    requestManager = new ApiService(responseListener,context);
                    loadingDialog = DialogManager.showDialog(context,false, getString(R.string.PleaseWait));
                    String url = getString(R.string.domain_name) + getString(R.string.CheckOTP);
                    JSONObject requestBody = new JSONObject();
                    try {
                        // Mobile and OTP are trimmed here, while resendOtp sends the mobile text
                        // untrimmed.
                        requestBody.put("Mobile_No", mobileField.getText().toString().trim());
                        requestBody.put("otp", otpField.getText().toString().trim());
                        requestBody.put("Login_Type", AppConstants.loginType);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    requestManager.executeApi("POSTCALL", url, requestBody);
                }

            } else {
                AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", context);
            }
        }

        // The resend link calls resendOtp behind a network check; the Next confirmation path
        // reaches resendOtp after its own earlier network check.
        if (v == resendOtpText){
            if (ConnectivityHelper.isNetworkAvailable(Objects.requireNonNull(context))) {
                resendOtp();
            } else {
                AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", context);
            }
        }
    }

    /**
     * Single listener slot shared by all requests, null until onCreateView installs the load
     * listener. Java passes the current reference to the ApiService constructor, so reassigning
     * this field later does not change the listener of a service already built.
     */
    ResponseListener responseListener = null;
    /**
     * On status "true" this shows a role-specific message and logs out; otherwise it shows the
     * server's message.
     */
    void prepareChangePasswordCallback() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String url, JSONObject jsonObject) {
                loadingDialog.dismiss();
                if (jsonObject != null) {
                    try {
                        // status is compared as the string "true". A missing status makes
                        // getString throw JSONException, which the catch below only prints, with
                        // the loading dialog already dismissed.
                        if (jsonObject.getString("status").equals("true")) {
                            AppUtils.hideKeyboard(rootView, context);
                            // These are three separate checks. A login type other than DO, FSO or
                            // Self shows no message but still reaches performLogout.
                            if (AppConstants.loginType.equals("DO")){
                                AppUtils.showOkDialog("Change Password","Your password updated successfully for the role Delivery, please login again.",context);
                            }
                            if (AppConstants.loginType.equals("FSO")){
                                AppUtils.showOkDialog("Change Password","Your password updated successfully for the role Sales, please login again.",context);
                            }
                            if (AppConstants.loginType.equals("Self")){
                                AppUtils.showOkDialog("Change Password","Your password updated successfully for the role Buyer, please login again.",context);
                            }
                            ((MainActivity) context).performLogout();

                        } else {
                            AppUtils.hideKeyboard(rootView,context);
                            // optString falls back to the given text when the reply has no
                            // message.
                            AppUtils.showOkDialog("Error", jsonObject.optString("message","Invalid Mobile Number Or Password"), context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            @Override
            public void onError(String url, VolleyError volleyError) {
                // Any Volley failure is handed to MainActivity.handleVolleyError after the loading
                // dialog is dismissed.
                loadingDialog.dismiss();
                ((MainActivity)context).handleVolleyError(volleyError);
            }
        };
    }

    /**
     * The OTP-check reply: on success it immediately builds and sends the profile update from the
     * current field values.
     */
    void prepareOtpCheckCallback() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String url, JSONObject jsonObject) {
                loadingDialog.dismiss();
                if (jsonObject != null) {
                    try {

                        if (jsonObject.getString("status").equals("true")) {
                            AppUtils.hideKeyboard(rootView, context);
                            // Replaces the shared listener from inside the current callback. The
                            // ApiService built next gets the update handler, while this callback's
                            // own body keeps running to the end.
                            prepareProfileUpdateCallback();
                            requestManager = new ApiService(responseListener, context);
                            // A new loading dialog is shown here after the previous one was
                            // dismissed at the top, so one stays visible across the chained
                            // request.
                            loadingDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
                            String updateProfileUrl = getString(R.string.domain_name) + getString(R.string.update_profile);
                            JSONObject requestBody = new JSONObject();
                            try {
                                // Self sends the name as Cust_Name. Other roles send an empty
                                // Cust_Name and put the name in FSO_Name, both keyed by the FSO
                                // ID.
                                if (AppConstants.loginType.equals("Self")){
                                    requestBody.put("User_No", sessionManager.getCustomerId());
                                    requestBody.put("Cust_Name", nameField.getText().toString());
                                    requestBody.put("Changed_By", sessionManager.getCustomerId());
                                }else {
                                    requestBody.put("User_No", sessionManager.getFsoId());
                                    requestBody.put("Cust_Name", "");
                                    requestBody.put("Changed_By", sessionManager.getFsoId());
                                    requestBody.put("FSO_Name", nameField.getText().toString());

                                }
                                requestBody.put("Login_Type", AppConstants.loginType);
                                // For the retailer type, Outlet_Name comes from the name field
                                // instead of the business-name field.
                                if (((MainActivity) context).isRetailerType()){
                                    requestBody.put("Outlet_Name", nameField.getText().toString());
                                }else {
                                    requestBody.put("Outlet_Name", businessNameField.getText().toString());
                                }
                                // Hidden fields are sent as they stand, so values loaded from the
                                // server are posted back unchanged.
                                requestBody.put("GSTIN", gstField.getText().toString());
                                requestBody.put("PAN", panField.getText().toString());
                                requestBody.put("Email_ID", emailField.getText().toString());
                                requestBody.put("Mobile_No", mobileField.getText().toString());
                                requestBody.put("License_No", fssaiField.getText().toString());
                                requestBody.put("License_Expiry_Date", expiryDateText.getText().toString());
                                requestBody.put("Changed_By_Login", AppConstants.loginType);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            requestManager.executeApi("POSTCALL", updateProfileUrl, requestBody);

                        } else {
                            AppUtils.hideKeyboard(rootView,context);
                            // Unlike the other callbacks this uses getString, so a reply without
                            // message throws, and the catch only prints it, with no dialog shown.
                            AppUtils.showOkDialog("Error", jsonObject.getString("message"), context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            @Override
            public void onError(String url, VolleyError volleyError) {
                loadingDialog.dismiss();
                ((MainActivity)context).handleVolleyError(volleyError);
            }
        };
    }

    /**
     * The profile-load reply: it fills the cache fields and views, then locks the form.
     */
    void prepareProfileLoadCallback() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String url, JSONObject jsonObject) {
                loadingDialog.dismiss();
                if (jsonObject != null) {
                    try {
                        if (jsonObject.getString("status").equals("true")) {
                            AppUtils.hideKeyboard(rootView, context);
                            JSONObject profileData = jsonObject.getJSONObject("data");
                           // All getString reads come before any setText. A missing key throws
                           // part-way, leaving the earlier cache fields set and the views
                           // untouched.
                           userNo= profileData.getString("User_No");
                           fsoName= profileData.getString("FSO_Name");
                           customerName=profileData.getString("Cust_Name");
                           outletName= profileData.getString("Outlet_Name");
                           gstin= profileData.getString("GSTIN");
                           pan= profileData.getString("PAN");
                           email= profileData.getString("Email_ID");
                           mobileNumber= profileData.getString("Mobile_No");
                           licenseNo= profileData.getString("License_No");
                           licenseExpiry=profileData.getString("License_Expiry_Date");

                           businessNameField.setText(outletName);
                           // Self users see the customer name; other roles see the FSO name. Next
                           // accepts either one as unchanged.
                           if (AppConstants.loginType.equals("Self")){
                               nameField.setText(customerName);
                           }else {
                               nameField.setText(fsoName);
                           }

                           mobileField.setText(mobileNumber);
                           emailField.setText(email);
                           gstField.setText(gstin);
                           panField.setText(pan);
                           fssaiField.setText(licenseNo);
                           expiryDateText.setText(licenseExpiry);
                           // Moves each cursor to the end of its loaded text, so editing continues
                           // after the existing value.
                           businessNameField.setSelection(businessNameField.getText().length());
                           nameField.setSelection(nameField.getText().length());
                           mobileField.setSelection(mobileField.getText().length());
                           emailField.setSelection(emailField.getText().length());
                           gstField.setSelection(gstField.getText().length());
                           panField.setSelection(panField.getText().length());
                           fssaiField.setSelection(fssaiField.getText().length());

                           // Locks the form and hides Next until the edit icon or label unlocks it
                           // again.
                           businessNameField.setEnabled(false);
                            nameField.setEnabled(false);
                            mobileField.setEnabled(false);
                            emailField.setEnabled(false);
                            gstField.setEnabled(false);
                            panField.setEnabled(false);
                            fssaiField.setEnabled(false);
                            expiryDateText.setEnabled(false);
                            nextButton.setVisibility(View.GONE);

                        } else {
                            AppUtils.hideKeyboard(rootView, context);
                            // optString returns an empty string when message is absent, so the
                            // dialog can show an empty body.
                            AppUtils.showOkDialog("Error", jsonObject.optString("message"), context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            @Override
            public void onError(String url, VolleyError volleyError) {
                loadingDialog.dismiss();
                ((MainActivity)context).handleVolleyError(volleyError);
            }
        };
    }

    /**
     * The OTP-send reply: on success it toasts the server message and swaps the profile panel for
     * the verification panel, where Submit and resend live.
     */
    void prepareOtpSendCallback() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String url, JSONObject jsonObject) {
                loadingDialog.dismiss();
                if (jsonObject != null) {
                    try {
                        if (jsonObject.getString("status").equals("true")) {
                            AppUtils.hideKeyboard(rootView, context);
                            AppUtils.showToast(jsonObject.getString("message"), context);
                            // The panels are swapped only here, so a failed send leaves the user
                            // on the profile form.
                            profileLayout.setVisibility(View.GONE);
                            verificationLayout.setVisibility(View.VISIBLE);

                        } else {
                            AppUtils.hideKeyboard(rootView, context);
                            AppUtils.showOkDialog("Error", jsonObject.optString("message"), context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            @Override
            public void onError(String url, VolleyError volleyError) {
                loadingDialog.dismiss();
                ((MainActivity)context).handleVolleyError(volleyError);
            }
        };
    }

    /**
     * The update reply: on success it shows a new ProfileFragment, whose onCreateView loads the
     * saved profile again and relocks the form.
     */
    void prepareProfileUpdateCallback() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String url, JSONObject jsonObject) {
                loadingDialog.dismiss();
                if (jsonObject != null) {
                    try {
                        if (jsonObject.getString("status").equals("true")) {
                            AppUtils.hideKeyboard(rootView, context);
                            AppUtils.showToast(jsonObject.getString("message"), context);
                            ((MainActivity) context).showFragment(new ProfileFragment());

                        } else {
                            AppUtils.hideKeyboard(rootView, context);
                            // On a rejected update the user stays on the verification panel, so
                            // they can resubmit or resend the OTP.
                            AppUtils.showOkDialog("Error", jsonObject.optString("message"), context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            @Override
            public void onError(String url, VolleyError volleyError) {
                loadingDialog.dismiss();
                ((MainActivity)context).handleVolleyError(volleyError);
            }
        };
    }


    /**
     * Sends an OTP to the mobile field's text, which is untrimmed, with a trimmed login type. Both
     * the Next confirmation and the resend link call this.
     */
    public void resendOtp() {
        // The OTP-send listener must be installed before the ApiService line, as with every other
        // request.
        prepareOtpSendCallback();
        AppUtils.hideKeyboard(rootView,context);
        requestManager = new ApiService(responseListener,getContext());
        loadingDialog = DialogManager.showDialog(context,false, getString(R.string.PleaseWait));
        String url = getString(R.string.domain_name) + getString(R.string.resend_otp);
        JSONObject requestBody = new JSONObject();
        try {

            requestBody.put("Mobile_No", mobileField.getText().toString());
            requestBody.put("Login_Type", AppConstants.loginType.trim());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestManager.executeApi("POSTCALL", url, requestBody);
    }


    /**
     * Returns false and shows an error dialog when the trimmed name is empty or contains ten
     * consecutive digits anywhere.
     */
    public boolean validateName() {
        boolean isValid = true;
        try {
            if (nameField.getText().toString().trim().equals("")) {
                AppUtils.showOkDialog(getString(R.string.Error), "Please Enter Name", context);
                isValid = false;
            } else if (nameField.getText().toString().trim().matches("^.*[0-9]{10}.*$")) {
                AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.Valid_Name_Error), context);
                isValid = false;
            } else {
                isValid = true;
            }
        } catch (Exception e) {

        }
        // Any exception in the checks is swallowed, and isValid is returned as it stood: true
        // unless a branch had already set it false.
        return isValid;
    }
}
