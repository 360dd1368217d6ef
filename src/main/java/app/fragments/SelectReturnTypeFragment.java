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
import k1.u_2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offers three fixed return paths. A click's position picks the screen to open, so that position
 * must match the order of returnReasons.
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
    ArrayList<String> returnReasons = new ArrayList<>();
    public SelectReturnTypeFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void M0(Bundle savedInstanceState)
    {
        super.M0(savedInstanceState);
        if (O() != null) {
            param1 = O().getString("param1");
            param2 = O().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change__role, container, false);
        context = J();
        activity = (AppCompatActivity) J();
        session = new LoginPrefs(J());

        Z1(true);
        loadingDialog = DialogManager.getDialog(activity);
        returnTypeList = rootView.findViewById(R.id.rolesList);

        // The order here fixes the click positions: 0 is with reference, 1 is without reference, 2
        // is pickup request. Reordering or inserting entries changes which screen each row opens.
        returnReasons =  new ArrayList<>();
        returnReasons.add("Return With Reference");
        returnReasons.add("Return Without Reference");
        returnReasons.add("Pickup Return Request Order");
        // Cleared before the request is sent, so values from an earlier screen do not linger if
        // the request fails or returns status false.
        AppConstants.selectedProducts.clear();
        initCallback();
        AppUtils.hideKeyboard(rootView, context);
        // initCallback must run before this line, because the listener is handed over as it stands
        // at construction.
        apiClient = new ApiService(callback, context);

        // load the configured return reasons
        loadingDialog = DialogManager.showDialog(activity, false, p0(R.string.PleaseWait));
        String url_get_Delivery_Data = p0(R.string.domain_name) + p0(R.string.get_Business_Config_Data);
        JSONObject jsonObj = new JSONObject();
        try {
            // Request body is {"Config_Parameter":"Return_Reason"}.
            jsonObj.put("Config_Parameter", "Return_Reason");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiClient.executeApi("POSTCALL", url_get_Delivery_Data, jsonObj);

        // The adapter shows the three fixed entries only. Config values from the response go to
        // AppConstants.selectedProducts and never to this list.
        BaseAdapter adapter = new RoleListAdapter(J(), returnReasons);
        adapter.notifyDataSetChanged();
        returnTypeList.setAdapter(adapter);
        returnTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Both order-list screens ask for the last 30 days. Only OrderStatus differs:
                // "Delivered" for row 0 and "Return Request" for row 2.
                if(i == 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "MainActivity");
                    bundle.putString("OrderStatus", "Delivered");
                    bundle.putString("OrderYear", "Last 30 Days");
                    bundle.putString(AppConstants.orderTypeKey, "returnOrder");
                    ((MainActivity) J()).showFragmentWithArgs(new DeliveryOrdersFragment(), bundle);
                }
                if(i == 1){
                    Bundle bundle = new Bundle();
                    bundle.putString(AppConstants.orderTypeKey, "returnOrder");
                    ((MainActivity) J()).showFragmentWithArgs(new ContinueShoppingFragment(), bundle);
                }
                if(i == 2){
                    Bundle bundle = new Bundle();
                    bundle.putString("source", "MainActivity");
                    bundle.putString("OrderStatus", "Return Request");
                    bundle.putString("OrderYear", "Last 30 Days");
                    bundle.putString(AppConstants.orderTypeKey, "returnOrder");
                    ((MainActivity) J()).showFragmentWithArgs(new DeliveryOrdersFragment(), bundle);
                }
            }
        });
        return rootView;
    }

    @Override
    public void U0() {
        super.U0();
    }

    @Override
    public void e1(Menu menu) {
        menu.findItem(R.id.action_search).setVisible(false);
    }
    @Override
    public void h1()
    {
        super.h1();
        AppUtils.hideKeyboard(rootView, J());
        ((MainActivity) J()).setToolbarTitle(p0(R.string.SelectReturnType));
    }

    void initCallback(){
        callback =  new ResponseListener() {
            @Override
            public void onResponse(String requestTag, JSONObject inputObj) {
                // A null body shows a generic error. The dialog is still dismissed at the end of
                // the method.
                if (inputObj != null) {
                    try {
                        String status = inputObj.getString("status");
                        if (status.equals("true")) {
                            AppUtils.hideKeyboard(rootView, J());
                            JSONObject data_jsonobj = inputObj.getJSONObject("data");
                            // Response values replace the shared list rather than adding to it, so
                            // a repeated response cannot leave duplicates.
                            AppConstants.selectedProducts.clear();
                            for (int set_val = 0; set_val < data_jsonobj.getJSONArray("Values").length(); set_val++) {
                                AppConstants.selectedProducts.add(data_jsonobj.getJSONArray("Values").getString(set_val));
                            }
                        } else {
                            AppUtils.hideKeyboard(rootView, J());
                            AppUtils.showOkDialog("Error", inputObj.optString("message"), J());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry, Something went wrong, please try again later!!!", J());
                }
                loadingDialog.dismiss();
            }

            @Override
            public void onError(String requestTag, u_2 error) {
                loadingDialog.dismiss();
                ((MainActivity) J()).handleVolleyError(error);
            }
        };
    }
}
