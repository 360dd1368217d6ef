/*
 * Requests the order summary for the logged-in id and shows it in an expandable list.
 * loadOrderSummary runs from onCreateView and again from the refresh menu item; each run builds a
 * new callback and ApiService, shows a dialog and posts {"fsono": id}. The callback parses the
 * whole response with Gson into GetOrderSummery and, when status is set and data is not empty,
 * refills orderSummaries and attaches a new adapter. The options menu hides search and shows
 * refresh for this screen.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.GetOrderSummery;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Util.AnimatedExpandableListView;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.OrderSummaryAdapter;
import app.data.ApiService;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderSummaryFragment extends Fragment
{
    private LoadingDialog loadingDialog;
    MenuItem refreshMenuItem, searchMenuItem;
    Activity activity;
    ResponseListener callback = null;
    View rootView;
    ApiService apiClient;
    LoginPrefs session;
    LinearLayout filterLayout;
    OrderSummaryAdapter orderSummaryAdapter;
    /**
     * Replaced by the parsed model on every successful response.
     */
    GetOrderSummery orderSummary = new GetOrderSummery();
    /**
     * Cleared and refilled on each non-empty result and handed to each new adapter.
     */
    ArrayList<GetOrderSummery.OrderSummery> orderSummaries = new ArrayList<>();

    AnimatedExpandableListView orderList;
    RelativeLayout progressLayout, errorLayout;
    TextView filterOrdersText;
    TextView filterText;
    TextView showFilterOrdersText;

    public OrderSummaryFragment(){ }

    /**
     * The activity given here is replaced in onCreateView by the value of getActivity().
     */
    public OrderSummaryFragment(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needed by loadOrderSummary, which onCreateView calls after onCreate has run.
        session = new LoginPrefs(getActivity());
        getArguments();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Search is hidden and refresh is shown. The refresh item is handled in onOptionsItemSelected.
        searchMenuItem = menu.findItem(R.id.action_search);
        searchMenuItem.setVisible(false);
        refreshMenuItem = menu.findItem(R.id.action_refresh);
        refreshMenuItem.setVisible(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_daily_order_report, container, false);
        filterLayout = rootView.findViewById(R.id.filter_lv);
        filterText = rootView.findViewById(R.id.txtfilter);
        filterOrdersText = rootView.findViewById(R.id.filter_orders_tv);
        showFilterOrdersText = rootView.findViewById(R.id.show_filter_orders_tv);
        progressLayout = rootView.findViewById(R.id.progrssbarload);
        errorLayout = rootView.findViewById(R.id.errorlayout);
        orderList =  rootView.findViewById(R.id.ex_lv_listpost);
        // The callback, dialogs and MainActivity cast all use this field, so it is set to the
        // attached host here.
        activity = getActivity();
        // Gives loadingDialog a value before loadOrderSummary replaces it with a shown dialog.
        loadingDialog = DialogManager.getDialog(activity);
        setHasOptionsMenu(true);
        // Runs on each view creation, so coming back to this screen fetches the summary again.
        loadOrderSummary();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Refresh repeats the full request and shows the dialog again; the result of super is
        // still returned.
        if(item.getItemId() == R.id.action_refresh){
            loadOrderSummary();
        }
        return super.onOptionsItemSelected(item);
    }

    void initCallback(){
        callback =  new ResponseListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(String requestTag, JSONObject inputObj) {
                loadingDialog.dismiss();
                if(inputObj != null ){
                    // Gson maps the response's JSON text straight onto the model.
                    orderSummary = Const.compactGson.fromJson(String.valueOf(inputObj),GetOrderSummery.class);
                    if(orderSummary.status){
                        // With zero orders nothing changes, so the list keeps whatever adapter it
                        // already had.
                        if(orderSummary.data.size() > 0){
                            orderSummaries.clear();
                            orderSummaries.addAll(orderSummary.data);
                            // A new adapter is attached each time instead of notifying the
                            // existing one.
                            orderSummaryAdapter = new OrderSummaryAdapter(orderSummaries, activity);
                            orderList.setAdapter(orderSummaryAdapter);
                        }
                    }else {
                        AppUtils.hideKeyboard(rootView, activity);
                        AppUtils.showOkDialog("Error", inputObj.optString("message", "Order summary not found."), activity);
                    }
                }else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", activity);
                }
            }

            @Override
            public void onError(String requestTag, VolleyError error) {
                // The activity cast assumes MainActivity hosts this fragment.
                loadingDialog.dismiss();
                ((MainActivity) activity).handleVolleyError(error);
            }
        };
    }
    public void loadOrderSummary(){
        // The callback has to exist before it is passed to the ApiService constructor.
        initCallback();
        apiClient = new ApiService(callback, activity);
        loadingDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
        String url = getString(R.string.domain_name) + getString(R.string.Get_Order_Summary);
        JSONObject jsonObj = new JSONObject();
        try {
            // The session id is sent under the key "fsono"; a JSONException here leaves the body
            // empty but still sends it.
            jsonObj.put("fsono", session.getFsoId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiClient.executeApi("POSTCALL", url, jsonObj);
    }

}
