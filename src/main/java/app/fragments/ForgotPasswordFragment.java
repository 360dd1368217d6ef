/*
 * Builds a role list from AppConstants.rolesJson and, on each tap, sets AppConstants.loginType
 * from the tapped label, creates a fresh callback and ApiService, shows a blocking dialog and
 * posts the mobile number with that login type. The callback from initCallback dismisses the
 * dialog, then either confirms and switches MainActivity to LoginFragment or shows the server's
 * error message. onResume sets the toolbar title and, if a login session is present, ends it,
 * clears the cart and hides the store header. AppConstants and AppUtils hold static state that
 * this fragment both reads and overwrites.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.RoleListAdapter;
import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists roles from AppConstants.rolesJson. Tapping one sends a forgot-password request for
 * AppConstants.loginMobile under that role's login type.
 */
public class ForgotPasswordFragment extends Fragment {
    private String param1;
    private String param2;
    private Context context;
    private View rootView;
    /**
     * Created in onCreateView and read in onResume, which the lifecycle always calls after the
     * view exists.
     */
    LoginPrefs session;
    /**
     * Starts as the dialog from getDialog and is replaced by each showDialog call; the callback
     * dismisses whichever one is current.
     */
    private LoadingDialog loadingDialog;
    NavigationView navigationView;
    ListView roleList;
    /**
     * Rebuilt by initCallback on every tap, before the ApiService that receives it is created.
     */
    ResponseListener callback = null;
    ArrayList<String> roles = new ArrayList<>();
    ApiService apiClient;

    public ForgotPasswordFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change__role, container, false);
        context = getActivity();
        session = new LoginPrefs(getActivity());
        setHasOptionsMenu(true);

        navigationView = getActivity().findViewById(R.id.navigation_view);  //for navigation drawer
        loadingDialog = DialogManager.getDialog(context);
        roleList = rootView.findViewById(R.id.rolesList);
        ((MainActivity) getActivity()).clearRetailerName();
        roles = new ArrayList<>();
        // A JSONException ends the loop early, keeping the roles read up to that point.
        try{
            for ( int i = 0; i< AppConstants.rolesJson.length(); i++){
                roles.add(AppConstants.rolesJson.getString(i));
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        BaseAdapter adapter = new RoleListAdapter(getActivity(), roles);
        adapter.notifyDataSetChanged();
        roleList.setAdapter(adapter);
        roleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView roletv = view.findViewById(R.id.tv_Name_role);
                // map the chosen role to its login type
                if(roletv.getText().toString().contains("Salesman")){
                    AppConstants.loginType = "FSO";
                }else if(roletv.getText().toString().contains("Delivery")){
                    AppConstants.loginType = "DO";
                }else if(roletv.getText().toString().contains("Buyer")){
                    AppConstants.loginType = "Self";
                }else if(roletv.getText().toString().contains("Area Sales Manager")){
                    AppConstants.loginType = "ADMIN";
                }else if(roletv.getText().toString().contains("Seller")){
                    AppConstants.loginType = "STADM";
                }

                // ApiService takes the callback in its constructor, so the callback must be built
                // first.
                initCallback();
                apiClient = new ApiService(callback, getContext());
                // Both onSuccess and onError dismiss this dialog.
                loadingDialog = DialogManager.showDialog(context,false,  getString(R.string.PleaseWait));
                String url = getString(R.string.domain_name) + getString(R.string.Forgot_Password);
                JSONObject jsonObj = new JSONObject();
                try {
                    // loginMobile is static and is read as it stands at tap time.
                    jsonObj.put("mobile", AppConstants.loginMobile);
                    jsonObj.put("Login_Type", AppConstants.loginType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apiClient.executeApi("POSTCALL", url, jsonObj);
            }
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Called because setHasOptionsMenu(true) is set in onCreateView.
        menu.findItem(R.id.action_search).setVisible(false);
    }
    @Override
    public void onResume()
    {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.SelectRole));

        // Opening this screen with an active session logs the user out, so the reset request never
        // runs under an old session.
        if(session.hasLoginSession()){
            session.clearSession();
            AppUtils.cartItems.clear();
            ((MainActivity) getActivity()).hideStoreHeader();
        }
    }
    void initCallback(){
        callback =  new ResponseListener() {
            @Override
            public void onSuccess(String requestTag, JSONObject inputObj) {
                loadingDialog.dismiss();
                if (inputObj != null) {
                    try {
                        // getString throws when "status" is absent; the exception is only printed,
                        // and the dialog is already gone. A JSON boolean true also reads back as
                        // the string "true".
                        String status = inputObj.getString("status");
                        if(status.equals("true")){
                            // optString falls back to the built-in text when the response has no
                            // "message".
                            AppUtils.showOkDialog("Success", inputObj.optString("message", "New password has been sent to your registered mobile number."), getActivity());
                            ((MainActivity) getActivity()).showFragment(new LoginFragment());
                        }else {
                            AppUtils.showOkDialog("Error", inputObj.optString("message", "Sorry Invalid Mobile Number Or Password"), getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    // Reached when the API layer delivers a null object instead of an error.
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", getActivity());
                }
            }

            @Override
            public void onError(String requestTag, VolleyError error) {
                // Network failures go to MainActivity, which decides how to report them.
                loadingDialog.dismiss();
                ((MainActivity) getActivity()).handleVolleyError(error);
            }
        };
    }
}
