/*
 * Shows the signed-in buyer's profile as a read-only form loaded from the server, lets the user
 * unlock and edit it, and sends the changes back; it also holds a change-password dialog and an
 * OTP resend and verify step. Each request follows one pattern: a prepare method replaces the
 * shared responseCallback, a new ApiService is built around it, a progress dialog is shown, and a
 * JSON body is posted; the callback then closes the dialog and reacts. The loaded values are kept
 * as a snapshot in string fields so that Next can tell whether anything changed. The direct update
 * and the OTP-verified update both finish in the reload callback, which swaps in a fresh instance
 * of this fragment so the profile is fetched again.
 */
package app.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import app.data.AppUtils;
import app.data.ApiService;
import app.data.ConnectivityHelper;
import app.data.LoginPrefs;
import app.data.SessionPrefs;
import app.data.StorePrefs;
import app.dialogs.DatePickerFragment;
import com.android.volley.VolleyError;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the password, Next, Submit and resend-OTP views, telling them
 * apart by reference in onClick, while the edit icon, edit label and expiry date use their own
 * anonymous listeners.
 */
public class BuyerProfileFragment extends Fragment implements View.OnClickListener {
    /**
     * Inflated layout root, kept so that callbacks running after a request returns can hide the
     * keyboard against it.
     */
    private View rootView;
    /**
     * Set to the hosting activity in onCreateView; the callbacks cast it to MainActivity for
     * logout, error handling and fragment swaps, so the host must be that activity.
     */
    private Context context;

    /**
     * Filled from the param1 and param2 arguments in onCreate when arguments exist, and left null
     * otherwise.
     */
    private String firstParam;
    private String secondParam;


    /**
     * Looked up in the activity's layout, not in this fragment's view.
     */
    NavigationView navigationView;
    /*ui variables*/
    EditText businessNameEdit,nameEdit,mobileEdit,emailEdit,gstEdit,panEdit,fssaiEdit,otpEdit;
    TextInputLayout businessNameLayout,nameLayout,mobileLayout,emailLayout,gstLayout,panLayout,fssaiLayout,otpLayout;
    /**
     * Next sends edits after a confirmation, Submit sends the OTP for checking, and the
     * change-password button is set to GONE before onCreateView returns.
     */
    Button nextButton,submitButton,changePasswordButton;
    /**
     * The resend-OTP callback toggles profileLayout and verificationLayout: a successful resend
     * hides the form and shows the OTP section.
     */
    LinearLayout profileLayout,verificationLayout,expiryDateLayout;

    TextInputLayout oldPasswordLayout;
    TextInputLayout newPasswordLayout;
    /**
     * Written from the dialog's fields on each submit tap and used for the hash comparisons; the
     * request body reads and trims the fields again instead of using these values.
     */
    String oldPassword;
    String newPassword;


    /*Variables*/
    String outletName,gstin,pan,customerName,mobileNo,emailId,licenseNo,licenseExpiryDate,userNo,fsoName;
    StorePrefs localStore;
    /**
     * Supplies the connection mode that Next checks before it sends an update.
     */
    SessionPrefs statusStore;
    /**
     * Supplies the customer id and the FSO id that are put into the request bodies.
     */
    LoginPrefs userSession;


    /*toolbar*/
    TextView toolbarTitle;
    /**
     * The expiry date is a plain TextView filled through a date picker rather than typed, so it is
     * compared and sent as its displayed text.
     */
    TextView expiryDateText;
    TextView resendOtpText;
    TextView editLabel;

    /**
     * Each request's showDialog call reassigns this field, and the callback closes the dialog
     * through it, so the dialog that gets closed is the one from the latest request.
     */
    private LoadingDialog progressDialog;
    /**
     * Shared slot for the current response handler; each prepare method overwrites it, and the
     * next ApiService is built with whatever it holds at that moment.
     */
    ResponseListener responseCallback = null;
    /**
     * Rebuilt for every request so that it carries the callback prepared just before it.
     */
    ApiService apiClient;
    ImageView editIcon;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString("param1");
            secondParam = getArguments().getString("param2");
        }


    }
    /**
     * Runs only because setHasOptionsMenu(true) is called in onCreateView; it hides the search
     * action while this screen is shown, so the menu inflated by the activity must contain
     * action_search.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_search).setVisible(false);


    }

    /**
     * Binds every view and hides the business name, GST, PAN, FSSAI and expiry fields. It then
     * starts the profile fetch before returning, so the fields are filled only when the response
     * arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_buyer_profile, container, false);
        // The context is the activity; it is used for dialogs and preferences, and for the
        // MainActivity casts in the callbacks.
        this.context = getActivity();
        this.progressDialog = DialogManager.getDialog(context);
        // The toolbar title belongs to the activity and is shared, so onResume writes it again
        // each time this screen comes back to the front.
        toolbarTitle=  getActivity().findViewById(R.id.toolbar_title);
        userSession =new LoginPrefs(context);
        statusStore=new SessionPrefs(context);
        changePasswordButton=(Button)rootView.findViewById(R.id.btnchange_pwd);
        oldPasswordLayout = rootView.findViewById(R.id.float_label_oldpassword);
        newPasswordLayout = rootView.findViewById(R.id.float_label_newpassword);
        changePasswordButton.setOnClickListener(this);
        localStore=new StorePrefs(context);
        navigationView = (NavigationView) getActivity().findViewById(R.id.navigation_view);
        editIcon = (ImageView) rootView.findViewById(R.id.edit_iv);
        editLabel = (TextView) rootView.findViewById(R.id.edit_tv);

        businessNameLayout = (TextInputLayout) rootView.findViewById(R.id.BName_float_label);
        nameLayout = (TextInputLayout) rootView.findViewById(R.id.Name_float_label);
        mobileLayout = (TextInputLayout) rootView.findViewById(R.id.MobNo_float_label);
        emailLayout = (TextInputLayout) rootView.findViewById(R.id.EmailID_float_label);
        gstLayout = (TextInputLayout) rootView.findViewById(R.id.GSTNo_float_label);
        panLayout = (TextInputLayout) rootView.findViewById(R.id.PANNo_float_label);
        fssaiLayout = (TextInputLayout) rootView.findViewById(R.id.FSSAI_No_float_label);
        otpLayout = (TextInputLayout) rootView.findViewById(R.id.OTP_float_label);


        businessNameEdit=(EditText) rootView.findViewById(R.id.BName_edt);
        nameEdit=(EditText) rootView.findViewById(R.id.Name_edt);
        mobileEdit=(EditText) rootView.findViewById(R.id.Mobile_Number_edt);
        emailEdit=(EditText) rootView.findViewById(R.id.EmailID_edt);
        emailLayout=(TextInputLayout) rootView.findViewById(R.id.EmailID_float_label);
        gstEdit=(EditText) rootView.findViewById(R.id.GST_No_edt);
        panEdit=(EditText) rootView.findViewById(R.id.PAN_No_edt);
        fssaiEdit=(EditText) rootView.findViewById(R.id.FSSAI_No_edt);
        otpEdit=(EditText) rootView.findViewById(R.id.OTP_edt);

        expiryDateText=(TextView)rootView.findViewById(R.id.etDate);
        resendOtpText=(TextView)rootView.findViewById(R.id.Resend_OTP_tv);

        nextButton=(Button) rootView.findViewById(R.id.Next_btn);
        submitButton=(Button) rootView.findViewById(R.id.Submit_btn);

        profileLayout=(LinearLayout) rootView.findViewById(R.id.profile_LL);
        verificationLayout=(LinearLayout) rootView.findViewById(R.id.Verification_LL);
        expiryDateLayout=(LinearLayout) rootView.findViewById(R.id.expiryDate_LL);


        nextButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        resendOtpText.setOnClickListener(this);

        // These hidden fields still take part in the change check, and update requests send them
        // with whatever text the profile load put into them.
        businessNameEdit.setVisibility(View.GONE);
        businessNameLayout.setVisibility(View.GONE);
        gstEdit.setVisibility(View.GONE);
        panEdit.setVisibility(View.GONE);
        gstLayout.setVisibility(View.GONE);
        panLayout.setVisibility(View.GONE);

        // The GST field gets its own watcher, and both name fields use the MULTISPACENOTALLOW
        // pattern watcher with a single-space argument.
        gstEdit.addTextChangedListener(AppUtils.createGstinWatcher(gstEdit));
        businessNameEdit.addTextChangedListener(AppUtils.createPatternWatcher(AppUtils.ValidationType.MULTISPACENOTALLOW,businessNameEdit," "));
        nameEdit.addTextChangedListener(AppUtils.createPatternWatcher(AppUtils.ValidationType.MULTISPACENOTALLOW,nameEdit," "));



            // The FSSAI number and expiry date are hidden as well, yet their loaded values are
            // still compared and posted.
            fssaiEdit.setVisibility(View.GONE);
            expiryDateLayout.setVisibility(View.GONE);
            fssaiLayout.setVisibility(View.GONE);


        panEdit.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        emailEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // The picker can only open after an edit tap: the profile load disables this view, and a
        // disabled view does not run its click listener.
        expiryDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                new DatePickerFragment();
                DatePickerFragment.newInstance(v).show(requireActivity().getSupportFragmentManager().beginTransaction(), "DatePicker");
            }
        });
        // The callback must be prepared before the ApiService is built, because the client
        // receives the callback object passed to its constructor; preparing it later would leave
        // the load request with the initial null handler.
        prepareProfileLoadCallback();
        AppUtils.hideKeyboard(rootView,context);
        apiClient=new ApiService(responseCallback,context);
        progressDialog=DialogManager.showDialog(context,false,getString(R.string.PleaseWait));
        // Each endpoint URL is the domain string resource followed by a path resource for that
        // action.
        String url=getString(R.string.domain_name)+getString(R.string.get_profile);
        JSONObject obj=new JSONObject();

        try {
            // The fetch always uses the customer id and Login_Type Self, whatever
            // AppConstants.loginType holds.
            obj.put("User_No", userSession.getCustomerId());
            obj.put("Login_Type","Self");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiClient.executeApi("POSTCALL",url,obj);

        // Unlocks every shown field except the business name, which stays read-only, and reveals
        // Next so the edits can be sent.
        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                businessNameEdit.setEnabled(false);
                nameEdit.setEnabled(true);
                mobileEdit.setEnabled(true);
                emailEdit.setEnabled(true);
                gstEdit.setEnabled(true);
                panEdit.setEnabled(true);
                fssaiEdit.setEnabled(true);
                expiryDateText.setEnabled(true);
                nextButton.setVisibility(View.VISIBLE);
            }
        });

        // Unlocks the same fields as the edit icon, then places focus: a field that already has
        // focus keeps it, and otherwise the name field gets it, so a first tap on the label puts
        // the cursor in the name.
        editLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                businessNameEdit.setEnabled(false);
                nameEdit.setEnabled(true);
                mobileEdit.setEnabled(true);
                emailEdit.setEnabled(true);
                gstEdit.setEnabled(true);
                panEdit.setEnabled(true);
                fssaiEdit.setEnabled(true);
                expiryDateText.setEnabled(true);
                nextButton.setVisibility(View.VISIBLE);
                if (nameEdit.hasFocus()){

                    nameEdit.requestFocus();

                } else if (mobileEdit.hasFocus()){

                    mobileEdit.requestFocus();

                } else if (emailEdit.hasFocus()){

                    emailEdit.requestFocus();

                } else if (gstEdit.hasFocus()){

                    gstEdit.requestFocus();

                }
                else if (panEdit.hasFocus()){

                    panEdit.requestFocus();

                }
                else if (fssaiEdit.hasFocus()){

                    fssaiEdit.requestFocus();

                } else {

                nameEdit.requestFocus();
                }
            }
        });

        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        // The change-password button is hidden at the end of setup, after its listener has already
        // been attached.
        changePasswordButton.setVisibility(View.GONE);
        editLabel.setTypeface(Typeface.DEFAULT_BOLD); 
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbarTitle.setText(getString(R.string.BuyerProfile));
    }


    /**
     * The clicked view is compared by reference with four views; the checks are separate ifs, but
     * a view can match only one of them.
     */
    @Override
    public void onClick(View v) {
        if ( v == changePasswordButton) {

            AppUtils.hideKeyboard(rootView, context);
            // The dialog is built around an empty FrameLayout, and the change_password layout is
            // inflated into it, so all the dialog's views exist before show is called.
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(true);

            FrameLayout frameView = new FrameLayout(context);
            builder.setView(frameView);

            final AlertDialog alertDialog = builder.create();
            LayoutInflater inflater = alertDialog.getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.change_password, frameView);
            EditText oldPasswordEdit = (EditText) dialogLayout.findViewById(R.id.editconfirmpwd);
            EditText newPasswordEdit = (EditText) dialogLayout.findViewById(R.id.editnewpassword);
            ImageView imageViewClose = (ImageView) dialogLayout.findViewById(R.id.imclose);
            Button submitBtn = (Button) dialogLayout.findViewById(R.id.btnsubmit);


            submitBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Checks run in a fixed order and stop at the first failure: old length, old
                    // hash, new length, new hash. Only exactly four characters pass a length
                    // check, so a correct old entry followed by a new entry of '12345' stops at
                    // the new-length dialog.
                    oldPassword = oldPasswordEdit.getText().toString();
                    newPassword = newPasswordEdit.getText().toString();

                    if (oldPasswordEdit.getText().toString().length() != 4) {

                        AppUtils.showOkDialog("Old Password", "Enter Old Password", context);
                        oldPasswordEdit.requestFocus();
                    }
                    else if (!(AppUtils.md5(oldPassword).equals(AppConstants.md5Password))){
                        AppUtils.showOkDialog("Error", "Old password is incorrect.", context);
                        oldPasswordEdit.setText("");
                    } else if (newPasswordEdit.getText().toString().length() != 4) {

                        AppUtils.showOkDialog("New Password", "Enter New Password", context);
                        newPasswordEdit.requestFocus();
                    }else if (AppUtils.md5(newPassword).equals(AppConstants.md5Password)){

                        // A new password whose hash equals the stored hash is refused, and the
                        // field is cleared for another try.
                        AppUtils.showOkDialog("Error", "New password matches with your old password, please enter a different password.", context);
                        newPasswordEdit.setText("");
                    }


                    else {
                        AppUtils.hideKeyboard(rootView, context);
                        // The order matters: the dialog closes, the change-password callback is
                        // prepared, and only then does the new ApiService take it.
                        alertDialog.dismiss();
                        prepareChangePasswordCallback();
                        apiClient = new ApiService(responseCallback, getContext());
                        progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
                        String url = getString(R.string.domain_name) + getString(R.string.Change_PWD);
                        JSONObject obj = new JSONObject();

                        try {
                            // Cust_No and Changed_By come from the customer id for Self and from
                            // the FSO id for FSO or DO; for any other login type both keys are
                            // left out of the body.
                            if (AppConstants.loginType.equals("Self")) {
                                obj.put("Cust_No", userSession.getCustomerId());
                            }else if (AppConstants.loginType.equals("FSO")||AppConstants.loginType.equals("DO")){
                                obj.put("Cust_No", userSession.getFsoId());
                            }
                            obj.put("Old_Password",AppUtils.md5(oldPasswordEdit.getText().toString().trim()));
                            // The mobile value is the one kept in AppConstants at login, not the
                            // text of the profile's mobile field.
                            obj.put("mobile",AppConstants.loginMobile);


                            if (AppConstants.loginType.equals("Self")) {
                                obj.put("Changed_By", userSession.getCustomerId());
                            }else if (AppConstants.loginType.equals("FSO")||AppConstants.loginType.equals("DO")){
                                obj.put("Changed_By", userSession.getFsoId());
                            }
                            obj.put("Password",AppUtils.md5(newPasswordEdit.getText().toString().trim()));
                            obj.put("Login_Type",AppConstants.loginType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        apiClient.executeApi("POSTCALL", url, obj);
                    }
                }
            });
            // Closing through the icon discards the entries; because the builder is cancelable, a
            // back press also closes the dialog.
            imageViewClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    alertDialog.dismiss();

                }
            });

            alertDialog.show();


        }

        // Next sends edits only after three gates: something must differ from the loaded snapshot,
        // the network check must pass, and validateName must accept the name.
        if (v==nextButton){
            // Business and customer names are compared trimmed and the other fields as typed. A
            // loaded name 'Sample' with field text 'Sample ' counts as unchanged, while a trailing
            // space on the email counts as a change. Before the profile load succeeds the snapshot
            // strings are null, so equals returns false and the form counts as changed.
            if (businessNameEdit.getText().toString().trim().equals(outletName)&& nameEdit.getText().toString().trim().equals(customerName) && mobileEdit.getText().toString().equals(mobileNo) && emailEdit.getText().toString().equals(emailId)&& gstEdit.getText().toString().equals(gstin)&&panEdit.getText().toString().equals(pan) && fssaiEdit.getText().toString().equals(licenseNo) && expiryDateText.getText().toString().equals(licenseExpiryDate)){

                AppUtils.showOkDialog("Error", "Nothing to update.", context);
            }else {
                // This reduces to mode ONLINE and no network. With mode ONLINE and the network
                // down, true and not(true and false) gives true, so the error shows. With the
                // network up, the second part is false and the update goes on. With any other
                // mode, the first part is false and the network is never checked.
                if (statusStore.getConnectionMode().equals("ONLINE")&&!(statusStore.getConnectionMode().equals("ONLINE") && ConnectivityHelper.isNetworkAvailable(context))) {
                    AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", context);


                } else {

                    // A confirmation dialog sits between validation and the request, and only Yes
                    // sends anything.
                    if (validateName()) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        alertDialogBuilder.setMessage("Are you sure to update buyer's profile?");
                        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                dialog.dismiss();
                                // This direct path uses the reload callback, so a success
                                // re-creates the fragment without any OTP step.
                                prepareReloadCallback();
                                apiClient = new ApiService(responseCallback, context);
                                progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
                                String url = getString(R.string.domain_name) + getString(R.string.update_profile);
                                JSONObject obj = new JSONObject();
                                try {
                                    // User_No is the customer id whatever the login type; only
                                    // Changed_By switches to the FSO id, and it does so for every
                                    // login type other than Self.
                                    obj.put("User_No", userSession.getCustomerId());
                                    obj.put("Cust_Name", nameEdit.getText().toString());
                                    if (AppConstants.loginType.equals("Self")) {
                                        obj.put("Changed_By", userSession.getCustomerId());
                                    } else {
                                        obj.put("Changed_By", userSession.getFsoId());
                                    }

                                    // Login_Type is fixed to Self here, while the actual login
                                    // type travels in Changed_By_Login.
                                    obj.put("Login_Type", "Self");
                                    obj.put("Outlet_Name", businessNameEdit.getText().toString());
                                    obj.put("GSTIN", gstEdit.getText().toString());
                                    obj.put("PAN", panEdit.getText().toString());
                                    obj.put("Email_ID", emailEdit.getText().toString());
                                    obj.put("Mobile_No", mobileEdit.getText().toString());
                                    obj.put("License_No", fssaiEdit.getText().toString());
                                    obj.put("License_Expiry_Date", expiryDateText.getText().toString());
                                    obj.put("Changed_By_Login", AppConstants.loginType);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                apiClient.executeApi("POSTCALL", url, obj);
                            }
                        });

                        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // if this button is clicked, just close
                                // the dialog box and do nothing
                                dialog.dismiss();
                            }
                        });

                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();

                        // show it
                        alertDialog.show();
                    }
                }

            }



        }

        // Submit checks the network and then the OTP. An empty entry and a wrong-length entry both
        // get the same OTPError message, and only exactly four characters go on to the CheckOTP
        // request.
        if (v==submitButton){

            if (ConnectivityHelper.isNetworkAvailable(context)){

                if (!otpEdit.getText().toString().equals("")) {
                    if (otpEdit.getText().toString().length() == 4) {


                        // The profile update callback is prepared here, so a verified OTP sends
                        // the update request from inside that callback.
                        prepareProfileUpdateCallback();
                        AppUtils.hideKeyboard(v, context);
                        apiClient=new ApiService(responseCallback,context);
                        progressDialog=DialogManager.showDialog(context,false,getString(R.string.PleaseWait));
                        String url=getString(R.string.domain_name)+getString(R.string.CheckOTP);
                        JSONObject obj=new JSONObject();

                        try {
                            // The mobile number and OTP are trimmed before sending, whereas
                            // resendOtp sends the mobile text untrimmed.
                            obj.put("Mobile_No",mobileEdit.getText().toString().trim());
                            obj.put("otp",otpEdit.getText().toString().trim());
                            obj.put("Login_Type",AppConstants.loginType);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        apiClient.executeApi("POSTCALL",url,obj);

                    }else {
                        AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.OTPError), context);
                    }
                }else {
                    AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.OTPError), context);
                }

            }else {
                AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", context);
            }
        }

        // Resending also needs the network, and the check is made here rather than inside
        // resendOtp.
        if (v==resendOtpText){
            if (ConnectivityHelper.isNetworkAvailable(context)){

                resendOtp();
            }else {
                AppUtils.showOkDialog("Network Error", "No internet connection. Please connect to internet and try again.", context);
            }
        }



    }
    /**
     * Handles the change-password response. On status true it shows a message for the matching
     * role and logs out; the three role checks are independent, and logout runs even when the
     * login type matches none of them.
     */
    void prepareChangePasswordCallback() {

        responseCallback = new ResponseListener() {

            @Override
            public void onSuccess(String response_from, JSONObject response) {

                progressDialog.dismiss();
                // Three failures are handled differently: a null response shows a generic error, a
                // false status shows the server message, and a parse failure is only printed.
                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            AppUtils.hideKeyboard(rootView, context);
                            if (AppConstants.loginType.equals("DO")){
                                AppUtils.showOkDialog("Change Password", "Your password updated successfully for the role Delivery, please login again.", context);

                            }
                            if (AppConstants.loginType.equals("FSO")){
                                AppUtils.showOkDialog("Change Password", "Your password updated successfully for the role Sales, please login again.", context);

                            }

                            if (AppConstants.loginType.equals("Self")){
                                AppUtils.showOkDialog("Change Password", "Your password updated successfully for the role Buyer, please login again.", context);

                            }

                            ((MainActivity) context).performLogout();



                        } else {
                            AppUtils.hideKeyboard(rootView, context);
                            // optString falls back to the default text when the response has no
                            // message key.
                            AppUtils.showOkDialog("Error", response.optString("message", "Invalid Mobile Number Or Password"), context);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);


                }
            }

            @Override
            public void onError(String response_from, VolleyError volleyError) {
                // After the dialog closes, network and HTTP failures go to the activity's shared
                // error handler; every callback here does the same.
                progressDialog.dismiss();
                ((MainActivity) context).handleVolleyError(volleyError);
            }


        };

    }

    /**
     * Handles the CheckOTP response. A true status starts a second request, the profile update,
     * whose result goes to the reload callback.
     */
    void prepareProfileUpdateCallback() {

        responseCallback = new ResponseListener() {

            @Override
            public void onSuccess(String response_from, JSONObject response) {

                // The OTP progress dialog closes first, and the field is then replaced by the
                // update request's own dialog.
                progressDialog.dismiss();
                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            AppUtils.hideKeyboard(rootView, context);
                            // Replacing responseCallback here does not affect the request being
                            // handled, because that client holds its own reference; the new client
                            // takes the reload handler.
                            prepareReloadCallback();
                            apiClient = new ApiService(responseCallback, context);
                            progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
                            String url = getString(R.string.domain_name) + getString(R.string.update_profile);
                            JSONObject obj = new JSONObject();
                            try {
                                // For Self, the customer id and Cust_Name are sent. For any other
                                // type, the FSO id is the User_No, Cust_Name is empty, and the
                                // name field goes into FSO_Name.
                                if (AppConstants.loginType.equals("Self")){
                                obj.put("User_No", userSession.getCustomerId());
                                obj.put("Cust_Name", nameEdit.getText().toString());
                            }else {
                                    obj.put("User_No", userSession.getFsoId());
                                    obj.put("Cust_Name", "");
                                    obj.put("FSO_Name", nameEdit.getText().toString());
                                }

                                // Unlike the direct Next path, Login_Type here carries the real
                                // login type.
                                obj.put("Login_Type", AppConstants.loginType);
                                obj.put("Outlet_Name", businessNameEdit.getText().toString());
                                obj.put("GSTIN", gstEdit.getText().toString());
                                obj.put("PAN", panEdit.getText().toString());
                                obj.put("Email_ID", emailEdit.getText().toString());
                                obj.put("Mobile_No", mobileEdit.getText().toString());
                                obj.put("License_No", fssaiEdit.getText().toString());
                                obj.put("License_Expiry_Date", expiryDateText.getText().toString());

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            apiClient.executeApi("POSTCALL", url, obj);

                        } else {
                            AppUtils.hideKeyboard(rootView, context);
                            // getString throws when the message key is absent, which lands in the
                            // catch below; there the exception is only printed and no dialog
                            // appears.
                            AppUtils.showOkDialog("Error", response.getString("message"), context);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);


                }
            }

            @Override
            public void onError(String response_from, VolleyError volleyError) {
                progressDialog.dismiss();
                ((MainActivity) context).handleVolleyError(volleyError);
            }


        };

    }


    /**
     * Fills the snapshot fields and the form from data, then locks every field and hides Next, so
     * the screen starts read-only until an edit tap.
     */
    void prepareProfileLoadCallback() {

        responseCallback = new ResponseListener() {

            @Override
            public void onSuccess(String response_from, JSONObject response) {

                progressDialog.dismiss();
                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            AppUtils.hideKeyboard(rootView,context);
                            JSONObject obj = response.getJSONObject("data");
                            // Each key is read with getString, which throws on a missing key. The
                            // catch then shows the generic error, any snapshot values assigned
                            // before the missing key stay set, and the form stays unfilled.
                            userNo=obj.getString("User_No");
                            fsoName=obj.getString("FSO_Name");
                            customerName=obj.getString("Cust_Name");
                            outletName=obj.getString("Outlet_Name");
                            gstin=obj.getString("GSTIN");
                            pan=obj.getString("PAN");
                            emailId=obj.getString("Email_ID");
                            mobileNo=obj.getString("Mobile_No");
                            licenseNo=obj.getString("License_No");
                            licenseExpiryDate=obj.getString("License_Expiry_Date");

                            businessNameEdit.setText(outletName);
                            nameEdit.setText(customerName);
                            mobileEdit.setText(mobileNo);
                            emailEdit.setText(emailId);
                            gstEdit.setText(gstin);
                            panEdit.setText(pan);
                            fssaiEdit.setText(licenseNo);
                            expiryDateText.setText(licenseExpiryDate);
                            // The cursor is moved to the end of each filled field, so editing
                            // starts after the existing text.
                            businessNameEdit.setSelection(businessNameEdit.getText().length());
                            nameEdit.setSelection(nameEdit.getText().length());
                            mobileEdit.setSelection(mobileEdit.getText().length());
                            emailEdit.setSelection(emailEdit.getText().length());
                            gstEdit.setSelection(gstEdit.getText().length());
                            panEdit.setSelection(panEdit.getText().length());
                            fssaiEdit.setSelection(fssaiEdit.getText().length());

                            // Locking happens after filling, so the fields show server data but
                            // cannot be changed until the edit icon or label unlocks them.
                            businessNameEdit.setEnabled(false);
                            nameEdit.setEnabled(false);
                            mobileEdit.setEnabled(false);
                            emailEdit.setEnabled(false);
                            gstEdit.setEnabled(false);
                            panEdit.setEnabled(false);
                            fssaiEdit.setEnabled(false);
                            expiryDateText.setEnabled(false);

                            nextButton.setVisibility(View.GONE);

                        } else {
                            AppUtils.hideKeyboard(rootView,context);
                            AppUtils.showOkDialog("Error", response.optString("message"), context);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);

                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);


                }
            }

            @Override
            public void onError(String response_from, VolleyError volleyError) {
                progressDialog.dismiss();
                ((MainActivity) context).handleVolleyError(volleyError);
            }

        };

    }

    /**
     * Handles the resend response. On success it shows the server message as a toast and swaps the
     * profile form for the verification section.
     */
    void prepareOtpResendCallback() {

        responseCallback = new ResponseListener() {

            @Override
            public void onSuccess(String response_from, JSONObject response) {

                progressDialog.dismiss();
                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            AppUtils.hideKeyboard(rootView,context);
                            AppUtils.showToast(response.getString("message"),context);
                            profileLayout.setVisibility(View.GONE);
                            verificationLayout.setVisibility(View.VISIBLE);

                        } else {
                            AppUtils.hideKeyboard(rootView,context);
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
            public void onError(String response_from, VolleyError volleyError) {
                progressDialog.dismiss();
                ((MainActivity) context).handleVolleyError(volleyError);
            }

        };

    }

    /**
     * Shared by the direct update and the OTP-verified update. On success it shows the server
     * message as a toast and displays a new instance of this fragment, whose onCreateView fetches
     * the profile again and returns the form to its read-only state.
     */
    void prepareReloadCallback() {

        responseCallback = new ResponseListener() {

            @Override
            public void onSuccess(String response_from, JSONObject response) {

                progressDialog.dismiss();
                if (response != null) {
                    try {
                        if (response.getString("status").equals("true")) {
                            AppUtils.hideKeyboard(rootView,context);
                            AppUtils.showToast(response.getString("message"),context);
                            ((MainActivity) context).showFragment(new BuyerProfileFragment());

                        } else {
                            AppUtils.hideKeyboard(rootView,context);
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
            public void onError(String response_from, VolleyError volleyError) {
                progressDialog.dismiss();
                ((MainActivity) context).handleVolleyError(volleyError);
            }

        };

    }

    /**
     * Installs the resend callback, then posts the mobile field and the trimmed login type to the
     * resend endpoint.
     */
    public void resendOtp(){
        prepareOtpResendCallback();

        AppUtils.hideKeyboard(rootView,context);
        apiClient=new ApiService(responseCallback,context);
        progressDialog=DialogManager.showDialog(context,false,getString(R.string.PleaseWait));
        String url=getString(R.string.domain_name)+getString(R.string.resend_otp);
        JSONObject obj=new JSONObject();

        try {
            obj.put("Mobile_No",mobileEdit.getText().toString());
            obj.put("Login_Type",AppConstants.loginType.trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        apiClient.executeApi("POSTCALL",url,obj);
    }

    /**
     * Shows an error and returns false when the trimmed name is empty or contains ten digits in a
     * row; any other name passes.
     */
    public boolean validateName() {
        boolean isValid = true;
        try {
            if (nameEdit.getText().toString().trim().equals("")) {
                AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.Name_Error),
                        context);
                isValid = false;
            } else if (nameEdit.getText().toString().trim().matches("^.*[0-9]{10}.*$")) {


                // The pattern matches a name holding ten consecutive digits anywhere, so 'Shop
                // 1234567890' fails, while 'Shop 123' passes, as do digits broken up by spaces.
                AppUtils.showOkDialog(getString(R.string.Error), getString(R.string.Valid_Name_Error),
                        context);
                isValid = false;
            }
        } catch (Exception e) {
        }
        return isValid;
    }



}
