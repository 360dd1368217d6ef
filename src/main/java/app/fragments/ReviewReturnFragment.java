/*
 * Shows the pending return lines and submits them as one return order. The list view and the
 * request both read the shared AppUtils.returnItems list. Each press of submit makes a new
 * ResponseListener and ApiService and shows a blocking progress dialog. It then builds an
 * order_info object plus an item_detail array, with one Batch_Detail array per item, and POSTs it
 * to the domain plus the returnorder_withbatch path. The listener dismisses the dialog on every
 * outcome. On success it empties returnItems and opens OrderFragment for DO logins, or
 * MyOrderFragment otherwise.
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

import app.adapters.SlabCartAdapter;
import app.network.ResponseListener;
import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.progress.DialogManager;
import app.progress.LoadingDialog;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the pending return lines in AppUtils.returnItems and posts them as a single return order
 * with per-batch detail.
 */
public class ReviewReturnFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Looked up by id in onCreateOptionsMenu, so the inflated menu must contain action_refresh,
     * action_search and action_cart, or setVisible fails on null.
     */
    MenuItem refreshMenuItem, searchMenuItem, cartMenuItem;

    private String argParam1;
    private String argParam2;

    /**
     * Replaced by the dialog shown on each submit. The callback dismisses whichever dialog the
     * field holds when the reply arrives.
     */
    private LoadingDialog progressDialog;
    private View rootView;
    private Context context;

    ListView returnList;
    Button submitButton;

    LoginPrefs userSession;

    ResponseListener callback = null;
    ApiService orderApi;

    public ReviewReturnFragment() {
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
            argParam1 = getArguments().getString(ARG_PARAM1);
            argParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        refreshMenuItem = menu.findItem(R.id.action_refresh);
        searchMenuItem = menu.findItem(R.id.action_search);
        cartMenuItem = menu.findItem(R.id.action_cart);

        refreshMenuItem.setVisible(false);
        searchMenuItem.setVisible(false);
        cartMenuItem.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_review_return, container, false);
        context = getActivity();

        userSession = new LoginPrefs(getActivity());

        progressDialog = DialogManager.getDialog(context);

        // Without this call the fragment does not take part in the options menu, and
        // onCreateOptionsMenu would not hide the three items.
        setHasOptionsMenu(true);

        AppUtils.hideKeyboard(rootView, context);

        returnList = (ListView)rootView.findViewById(R.id.reviewReturn_List);
        submitButton = (Button)rootView.findViewById(R.id.submit_btn);

        // The adapter and the submit loop share one list, so clearing it after a successful return
        // affects both.
        BaseAdapter returnListAdapter = new SlabCartAdapter(context, AppUtils.returnItems);
        returnListAdapter.notifyDataSetChanged();

        returnList.setAdapter(returnListAdapter);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback has to exist before ApiService is built, since it is passed into
                // the constructor.
                initCallback();

                orderApi = new ApiService(callback, getContext());

                progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));

                String url = getString(R.string.domain_name) + getString(R.string.returnorder_withbatch);
                JSONObject returnRequest = new JSONObject();
                JSONObject orderInfo = new JSONObject();
                JSONArray itemDetail = new JSONArray();

                try{
                    orderInfo.put("Order_No", "");
                    orderInfo.put("Cust_Type", AppConstants.loginType);
                    // FSO and DO logins send the stored FSO id, and a "Self" login sends 0. Any
                    // other loginType sends no FSO_No key at all.
                    if(AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("DO"))
                        orderInfo.put("FSO_No", userSession.getFsoId());
                    if(AppConstants.loginType.equals("Self"))
                        orderInfo.put("FSO_No", 0);
                    orderInfo.put("Cust_No", userSession.getCustomerId());
                    orderInfo.put("ReturnType", "Open");
                    orderInfo.put("OrderAction", "Return");
                    orderInfo.put("Store_No", AppConstants.storeIdParam);

                    orderInfo.put("CurrentOrderStatus", "");

                    // Each return line becomes one item. Its batch loop runs to the size of
                    // getBatchQuantities, so getBatchNumbers and getReturnReasons must have at
                    // least as many entries. An out-of-range index is not a JSONException and is
                    // not caught here.
                    for(int i=0;i<AppUtils.returnItems.size();i++) {
                        JSONObject item = new JSONObject();
                        item.put("Order_Quantity", AppUtils.returnItems.get(i).getOrderQuantity());
                        item.put("ArticleID", AppUtils.returnItems.get(i).getArticleId());
                        item.put("Offer_Price", AppUtils.returnItems.get(i).getOfferPrice());
                        item.put("Unit_Price", AppUtils.returnItems.get(i).getUnitPrice());
                        item.put("Scheme_ID", AppUtils.returnItems.get(i).getSchemeId());
                        item.put("Approx_Weight", AppUtils.returnItems.get(i).getApproxWeight());

                        JSONArray batchDetail = new JSONArray();
                        for(int b=0;b<AppUtils.returnItems.get(i).getBatchQuantities().size();b++){
                            JSONObject batchItem = new JSONObject();
                            batchItem.put("Batch_No", AppUtils.returnItems.get(i).getBatchNumbers().get(b));
                            batchItem.put("Batch_Quantity", AppUtils.returnItems.get(i).getBatchQuantities().get(b));
                            // Batch dates are optional per item. If the list is empty, Batch_Date
                            // is left out. If it is not empty, it must line up index for index
                            // with the quantities.
                            if(AppUtils.returnItems.get(i).getBatchDates().size() > 0)
                                batchItem.put("Batch_Date", AppUtils.returnItems.get(i).getBatchDates().get(b));
                            batchItem.put("Return_Reason_Type", AppUtils.returnItems.get(i).getReturnReasons().get(b));
                            batchItem.put("Return_Reason_Desc", "");
                            batchItem.put("Image_Url1", "");
                            batchItem.put("Image_Url2", "");

                            batchDetail.put(batchItem);
                        }
                        item.put("Batch_Detail", batchDetail);

                        itemDetail.put(item);
                    }

                    returnRequest.put("order_info", orderInfo);
                    returnRequest.put("item_detail", itemDetail);
                }catch (JSONException e){
                    e.printStackTrace();
                }


                // The server reply arrives in the callback created by initCallback.
                orderApi.executeApi("POSTCALL", url, returnRequest);
            }
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).setToolbarTitle(getString(R.string.ReviewReturn_title));

    }

    void initCallback(){
        callback = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject response) {
                progressDialog.dismiss();

                // A null response shows the generic error. A status other than "true" shows the
                // server's message, or a fallback that appends data.
                if(response != null){
                    try {
                        if(response.getString("status").equals("true")) {
                            String orderNumber = response.optString("data");

                            // The "Temp. " prefix is added only when AppUtils.isNotEmpty accepts
                            // the number and it has at most 11 characters. An 8-character number
                            // gets the prefix, while a 12-character number does not.
                            AppUtils.showOkDialog("Success", "Return order is placed. " + (AppUtils.isNotEmpty(orderNumber) && orderNumber.length() <= 11 ? "Temp. " : "") + "Return order number: " + orderNumber, getActivity());
                            AppUtils.returnItems.clear();

                            Bundle bundle = new Bundle();
                            bundle.putString("source", "MainActivity");
                            bundle.putString("OrderStatus","All");
                            bundle.putString("OrderYear","Last 30 Days");

                            // The match is by substring, so any loginType containing "DO" takes
                            // this branch. There, source is overwritten with "DOfrag" and no
                            // orderTypeKey is added.
                            if(AppConstants.loginType.contains("DO")){
                                bundle.putString("source","DOfrag");
                                 ((MainActivity)context).showFragmentWithArgs(new OrderFragment(), bundle);
                            }
                            else{
                                bundle.putString(AppConstants.orderTypeKey, "newOrder");
                                ((MainActivity)context).showFragmentWithArgs(new MyOrderFragment(), bundle);
                            }

                        }
                        else
                            AppUtils.showOkDialog("Error", response.optString("message", "Something went wrong. " + response.optString("data")), getActivity());
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                } else
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", getActivity());
            }

            @Override
            public void onError(String tag, VolleyError error) {
                // The progress dialog is dismissed before the error is handed to MainActivity, so
                // it never stays on screen after a failure.
                progressDialog.dismiss();

                ((MainActivity)getActivity()).handleVolleyError(error);
            }
        };
    }
}
