/*
 * Lists the items collected in AppUtils.stockUpdateItems and, on Submit, posts them as one stock
 * update for the current store. The click handler builds the request from loginType, the session
 * ids and AppConstants.storeIdParam. It sends the request through an ApiService constructed just
 * before with a listener made by createResponseListener. The listener closes the progress dialog.
 * On a true status it clears the shared item list and reopens CategoryFragment in stockUpdate
 * mode; other outcomes show an error dialog or hand the error to MainActivity.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.ReturnItemAdapter3;
import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows AppUtils.stockUpdateItems for review. Submit posts it as stock data to the
 * customer_store_inventory endpoint.
 */
public class ReviewReturnFragment2 extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private Context context;
    private androidx.appcompat.app.AppCompatActivity activity;
    ApiService webService;
    LoginPrefs session;
    /**
     * Looked up and hidden in onCreateOptionsMenu so that refresh, search and cart do not show on
     * this screen.
     */
    MenuItem refreshItem, searchItem, cartItem;
    ListView reviewList;
    Button submitButton;
    ResponseListener responseListener = null;
    private LoadingDialog progressDialog;
    private View rootView;

    public ReviewReturnFragment2() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The three findItem results are used without null checks, so the menu must already
        // contain all three ids when this runs.
        refreshItem = menu.findItem(R.id.action_refresh);
        searchItem = menu.findItem(R.id.action_search);
        cartItem = menu.findItem(R.id.action_cart);
        refreshItem.setVisible(false);
        searchItem.setVisible(false);
        cartItem.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_review_return, container, false);

        context = getActivity();
        activity = (androidx.appcompat.app.AppCompatActivity) getActivity();
        session = new LoginPrefs(getActivity());
        progressDialog = DialogManager.getDialog(activity);
        // setHasOptionsMenu makes the fragment receive onCreateOptionsMenu, where the toolbar
        // items are hidden.
        setHasOptionsMenu(true);

        // keyboard hide
        AppUtils.hideKeyboard(rootView,context);
        reviewList = (ListView) rootView.findViewById(R.id.reviewReturn_List);
        submitButton = (Button) rootView.findViewById(R.id.submit_btn);

        // The adapter is given the shared static list, the same one the submit loop reads and the
        // success path clears.
        BaseAdapter adapter = new ReturnItemAdapter3(context, AppUtils.stockUpdateItems);
        adapter.notifyDataSetChanged();
        reviewList.setAdapter(adapter);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener must exist before ApiService is constructed, because it is passed
                // to the constructor; each tap builds a new listener and a new service.
                createResponseListener();

                webService = new ApiService(responseListener,requireContext());
                progressDialog=DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
                String url = getString(R.string.domain_name) + getString(R.string.customer_store_inventory);
                JSONObject requestBody = new JSONObject();
                JSONObject stockLevelObj = new JSONObject();
                JSONArray storesArray = new JSONArray();

                try {

                    // cust_no is 0 for STADM and the session customer id otherwise. FSO_No is 0
                    // for Self and the session FSO id for FSO and STADM; for DO, ADMIN or SO, no
                    // FSO_No key is put at all.
                    if(AppConstants.loginType.equals("STADM")){
                        stockLevelObj.put("cust_no",0);
                    }else{
                        stockLevelObj.put("cust_no",session.getCustomerId());
                    }

                        stockLevelObj.put("Login_Type", AppConstants.loginType);

                        if(AppConstants.loginType.equals("Self")) {
                            stockLevelObj.put("FSO_No", 0);
                        }

                        if(AppConstants.loginType.equals("FSO")) {
                            stockLevelObj.put("FSO_No", session.getFsoId());
                        }

                    if(AppConstants.loginType.equals("STADM")) {
                        stockLevelObj.put("FSO_No", session.getFsoId());
                    }

                        // The loop runs once, so stores always holds a single entry for
                        // storeIdParam.
                        for (int i = 0; i < 1; i++) {

                            JSONObject storeEntry = new JSONObject();
                            storeEntry.put("store_no", AppConstants.storeIdParam);
                            JSONArray itemsArray = new JSONArray();

                            // An empty stockUpdateItems still sends the store entry, with an empty
                            // items array.
                            for (int j = 0; j < AppUtils.stockUpdateItems.size(); j++) {

                                JSONObject itemEntry = new JSONObject();
                                itemEntry.put("no", AppUtils.stockUpdateItems.get(j).getArticleNo());
                                // Quantity goes as a string via String.valueOf, so 5 becomes "5",
                                // while no is put as returned by getArticleNo.
                                itemEntry.put("quantity", String.valueOf(AppUtils.stockUpdateItems.get(j).getQuantity()));
                                itemsArray.put(itemEntry);

                            }

                            storeEntry.put("items", itemsArray);
                            storesArray.put(storeEntry);
                        }

                        stockLevelObj.put("stores", storesArray);
                        // The finished body nests cust_no, Login_Type, an optional FSO_No and
                        // stores under stock_data, each store holding store_no and an items array
                        // of no and quantity pairs.
                        requestBody.put("stock_data", stockLevelObj);

                } catch (JSONException e) {
                    e.printStackTrace();

                }

                webService.executeApi("POSTCALL",url, requestBody);

            }
        });
        return rootView;
    }
    void createResponseListener() {

        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject responseObject) {

                if (responseObject != null) {
                    try {
                        // status must equal the string true; a missing status key throws, and
                        // after the log the dialog is still dismissed.
                        if (responseObject.getString("status").equals("true")) {

                            AppUtils.showOkDialog("Success",responseObject.optString("message"), getActivity());
                            // The shared list is cleared only after a successful submit, so a
                            // failed one keeps the items for another try.
                            AppUtils.stockUpdateItems.clear();

                            Bundle bundle = new Bundle();
                            bundle.putString(AppConstants.orderTypeKey, "stockUpdate");
                            ((MainActivity)context).showFragmentWithArgs(new CategoryFragment(), bundle);

                        } else {
                            // When message is missing, the fallback text appends the response's
                            // data value.
                            AppUtils.showOkDialog("Error",responseObject.optString("message","Something went wrong. "+ responseObject.optString("data")), getActivity());
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    AppUtils.showOkDialog("Error","Sorry Something wrong try later!!!", getActivity());
                }
                // Runs after every onSuccess branch, including a caught JSONException.
                progressDialog.dismiss();
            }

            @Override
            public void onError(String tag, VolleyError error) {
                // On error, the dialog is closed first and then MainActivity handles the Volley
                // error.
                progressDialog.dismiss();

                ((MainActivity)context).handleVolleyError(error);
            }
        };

    }
    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) context).setToolbarTitle(getString(R.string.ReviewStock_title));

    }
}
