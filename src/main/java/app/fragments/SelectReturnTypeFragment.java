/*
 * Offers three return paths and, while the list is being built, requests the "Return_Reason"
 * business config. onCreateView clears AppConstants.returnReasons, builds the callback and
 * ApiService, shows a blocking dialog and posts the request. It then attaches the list without
 * waiting for the reply. The callback refills returnReasons when status is "true", shows the
 * server message otherwise, and always dismisses the dialog. A tap opens MyOrderFragment or
 * CategoryFragment with a Bundle whose AppConstants.orderTypeKey entry is "returnOrder".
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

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
 * Offers three fixed return paths. A click's position picks the screen to open, so that position
 * must match the order of returnTypes.
 */
public class SelectReturnTypeFragment extends Fragment {

    private String param1;
    private String param2;
    private Context context;
    private AppCompatActivity activity;
    private View rootView;
    LoginPrefs session;
    private LoadingDialog loadingDialog;
    ListView returnTypeList;
    ResponseListener callback = null;
    ApiService apiClient;
    /**
     * Rebuilt in onCreateView in a fixed order; click positions 0, 1 and 2 rely on that order.
     */
    ArrayList<String> returnTypes = new ArrayList<>();
    public SelectReturnTypeFragment() {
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
        // Throws ClassCastException unless the host extends AppCompatActivity.
        activity = (AppCompatActivity) getActivity();
        session = new LoginPrefs(getActivity());

        setHasOptionsMenu(true);
        // Gives loadingDialog a value before showDialog replaces it with the shown dialog.
        loadingDialog = DialogManager.getDialog(activity);
        returnTypeList = rootView.findViewById(R.id.rolesList);

        returnTypes =  new ArrayList<>();
        returnTypes.add("Return With Reference");
        returnTypes.add("Return Without Reference");
        returnTypes.add("Pickup Return Request Order");
        // Cleared first, so a failed or pending request leaves no reasons from an earlier visit.
        AppConstants.returnReasons.clear();
        // Must run before the ApiService constructor, which takes the callback.
        initCallback();
        AppUtils.hideKeyboard(rootView, context);
        apiClient = new ApiService(callback, context);

        // load the configured return reasons
        loadingDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
        String url = getString(R.string.domain_name) + getString(R.string.get_Business_Config_Data);
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("Config_Parameter", "Return_Reason");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is asynchronous; the adapter and click handling below are set up at once and
        // work before the reasons arrive.
        apiClient.executeApi("POSTCALL", url, jsonObj);

        // The adapter shows the three fixed entries only. Config values from the response go to
        // AppConstants.returnReasons and never to this list.
        BaseAdapter adapter = new RoleListAdapter(getActivity(), returnTypes);
        adapter.notifyDataSetChanged();
        returnTypeList.setAdapter(adapter);
        returnTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: tapping "Return With Reference" (position 0) opens MyOrderFragment
                // filtered to Delivered orders from the last 30 days.
                if(i == 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "MainActivity");
                    bundle.putString("OrderStatus", "Delivered");
                    bundle.putString("OrderYear", "Last 30 Days");
                    bundle.putString(AppConstants.orderTypeKey, "returnOrder");
                    ((MainActivity) getActivity()).showFragmentWithArgs(new MyOrderFragment(), bundle);
                }
                // Position 1 opens CategoryFragment with only the order type key and no order
                // filters.
                if(i == 1){
                    Bundle bundle = new Bundle();
                    bundle.putString(AppConstants.orderTypeKey, "returnOrder");
                    ((MainActivity) getActivity()).showFragmentWithArgs(new CategoryFragment(), bundle);
                }
                // Same source and period as position 0, but lists orders in "Return Request"
                // status.
                if(i == 2){
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "MainActivity");
                    bundle.putString("OrderStatus", "Return Request");
                    bundle.putString("OrderYear", "Last 30 Days");
                    bundle.putString(AppConstants.orderTypeKey, "returnOrder");
                    ((MainActivity) getActivity()).showFragmentWithArgs(new MyOrderFragment(), bundle);
                }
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
        // Runs on each resume, so the keyboard is also hidden when coming back to this screen.
        AppUtils.hideKeyboard(rootView, getActivity());
        ((MainActivity) getActivity()).setToolbarTitle(getString(R.string.SelectReturnType));
    }

    void initCallback(){
        callback =  new ResponseListener() {
            @Override
            public void onSuccess(String requestTag, JSONObject response) {
                if (response != null) {
                    try {
                        // getString throws when "status" is absent; a JSON boolean true also reads
                        // back as "true".
                        String status = response.getString("status");
                        if (status.equals("true")) {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            JSONObject data = response.getJSONObject("data");
                            AppConstants.returnReasons.clear();
                            // A missing "data" or "Values" key throws JSONException, which is
                            // printed and stops the fill. The reasons then stay empty or partly
                            // filled.
                            for (int index = 0; index < data.getJSONArray("Values").length(); index++) {
                                AppConstants.returnReasons.add(data.getJSONArray("Values").getString(index));
                            }
                        } else {
                            AppUtils.hideKeyboard(rootView, getActivity());
                            AppUtils.showOkDialog("Error", response.optString("message"), getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry, Something went wrong, please try again later!!!", getActivity());
                }
                // Dismissed at the end of every success path, including after a caught
                // JSONException.
                loadingDialog.dismiss();
            }

            @Override
            public void onError(String requestTag, VolleyError error) {
                // Dismisses the dialog and lets MainActivity report the network error; the cast
                // assumes MainActivity is the host.
                loadingDialog.dismiss();
                ((MainActivity) getActivity()).handleVolleyError(error);
            }
        };
    }
}
