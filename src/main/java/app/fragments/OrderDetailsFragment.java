/*
 * Loads one order's details from the server and shows them as a single expandable group. onCreate
 * reads the order number and flags from the arguments. onCreateView binds the views, builds the
 * response callback, and posts the order number as JSON through ApiService while a loading dialog
 * is shown. The callback parses the response's order, store, address, consignment and item
 * sections into one CatalogEntry that holds a list of ProductDetail2 items, hands it to
 * OrderListAdapter and expands its group. Lifecycle hooks call the host MainActivity for its
 * drawer toggle and toolbar title, so the fragment needs MainActivity as its host.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapters.OrderListAdapter;
import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.data.StorePrefs;
import com.android.volley.VolleyError;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.CatalogEntry;
import com.evmerio.b2b.Model.ItemSpecification;
import com.evmerio.b2b.Model.OrderHistory;
import com.evmerio.b2b.Model.ProductDetail2;
import com.evmerio.b2b.Model.ValueHolder;
import com.evmerio.b2b.Util.AnimatedExpandableListView;
import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailsFragment extends Fragment {

    /**
     * This is the same object as context, cast to AppCompatActivity for DialogManager; both are
     * set in onCreateView from getContext().
     */
    private androidx.appcompat.app.AppCompatActivity activity;
    private Context context;

    StorePrefs storePrefs;
    LoginPrefs userSession;
    private LoadingDialog progressDialog;

    /**
     * Both come from the arguments in onCreate; orderNo is the value posted to the server as
     * "orderno".
     */
    private String orderNo,orderDate;
    String orderKey;
    ApiService orderApi;
    TextView errorMessage;
    RelativeLayout progressLayout,errorLayout;
    AnimatedExpandableListView orderList;
    /**
     * Both lists are created afresh each time onSuccess runs: cartOrders holds the one order built
     * from the response, and orderItems holds its line items.
     */
    ArrayList<CatalogEntry> cartOrders;
    ArrayList<ProductDetail2> orderItems;
    OrderListAdapter orderAdapter;
    ResponseListener responseCallback = null;
    /**
     * Comes from the "ROrderExists" argument and stays false when there is no arguments bundle; it
     * is passed unchanged to each OrderListAdapter.
     */
    boolean rOrderExists = false;

    public String cartTitle = "My Cart";

    /**
     * Disables the host's drawer toggle, then copies the arguments; with no arguments bundle every
     * field keeps its default (null strings, rOrderExists false). The cast requires the host
     * context to be MainActivity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((MainActivity) getContext()).disableDrawerToggle();
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderNo = getArguments().getString("order_no");
            orderDate = getArguments().getString("order_date");
            rOrderExists = getArguments().getBoolean("ROrderExists");
            orderKey = getArguments().getString(AppConstants.orderTypeKey);
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu,MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);
        // The search action is looked up in the menu the host has already inflated and then
        // hidden; this callback runs because setHasOptionsMenu(true) is called in onCreateView.
        MenuItem item=menu.findItem(R.id.action_search);
        item.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order__details, container, false);
        context = getContext();
        activity = (androidx.appcompat.app.AppCompatActivity) getContext();
        progressDialog = DialogManager.getDialog(activity);
        setHasOptionsMenu(true);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progrssbarload);
        errorLayout = (RelativeLayout) view.findViewById(R.id.errorlayout);
        errorMessage = (TextView) view.findViewById(R.id.txterrormsg);
        orderList = (AnimatedExpandableListView) view.findViewById(R.id.listpost);
        storePrefs = new StorePrefs(context);
        userSession = new LoginPrefs(context);
        // Must run before the ApiService below is built, because the service is handed the value
        // of responseCallback at that point, so the listener has to exist first.
        createResponseListener();
        orderApi = new ApiService(responseCallback, context);
        // The loading dialog shown here is dismissed by the callback in onSuccess and in onError.
        progressDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));
        // The endpoint is the domain string followed by the order-list path, both from resources,
        // and the body is {"orderno": orderNo}. A JSONException from put is only logged, and the
        // request is still sent.
        String url = getString(R.string.domain_name)+getString(R.string.My_Order_List);
        JSONObject json = new JSONObject();
        try {
            json.put("orderno",orderNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is handled by onSuccess or onError of responseCallback.
        orderApi.executeApi("POSTCALL",url,json);

        // Removes the default expand/collapse arrow from the groups.
        orderList.setGroupIndicator(null);
        // Returning true marks every group click as handled, so ExpandableListView does not toggle
        // the group, and the group stays as expandGroupWithAnimation(0) left it.
        orderList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long id) {
                return true;
            }
        });

        return view;
    }
    /**
     * Restores the drawer toggle that onCreate disabled, each time the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((MainActivity) context).resetDrawerToggle();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) context).setToolbarTitle("Order Details");
    }
    /**
     * This runs after onCreateView has bound these layouts. Both start hidden, and the response
     * handler later shows errorLayout through showError when parsing fails.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the callback handed to ApiService. onSuccess first installs an empty adapter, so any
     * earlier rows are cleared even when the response is unusable. It then fills the model only
     * when status is the string "true".
     */
    void createResponseListener() {
        responseCallback = new ResponseListener() {
            @Override
            public void onSuccess(String response_for, JSONObject response) {
                orderItems = new ArrayList<ProductDetail2>();
                cartOrders = new ArrayList<CatalogEntry>();
                orderAdapter = new OrderListAdapter(getActivity(), cartOrders,rOrderExists, userSession, orderKey);
                orderList.setAdapter(orderAdapter);
                if (response != null) {
                    // optString gives "" for a missing status, which is handled like any other
                    // value that is not "true": the list stays empty, no error is shown, and only
                    // the dialog is dismissed.
                    String resp = response.optString("status");
                    if(resp.equals("true")) {

                        try {
                            // Every key read with getJSONObject, getJSONArray or getString is
                            // required: a missing one throws JSONException, and the catch below
                            // hides the list and shows the server-error text. Keys read with an
                            // opt method may be absent.
                            JSONObject respData = response.getJSONObject("data");
                            CatalogEntry orderObj = new CatalogEntry();
                            JSONObject oinfo = respData.getJSONObject("order_info");
                            JSONArray hinfo = respData.getJSONArray("history_detail");
                            // The CatalogEntry setter names do not follow the JSON keys (for
                            // example, Order_Date goes to setColor and Net_Amount to setDepth), so
                            // any code that reads the order back must use these pairings.
                            orderObj.setModel(oinfo.getString("Order_No"));
                            orderObj.setColor(oinfo.getString("Order_Date"));
                            orderObj.setOrigin(oinfo.getString("Image_Path"));
                            orderObj.setCompany(oinfo.getString("Set_Billing"));
                            orderObj.setCategory(oinfo.getString("Sk_Invoice_No"));
                            orderObj.setTag(oinfo.getString("Payment_Type"));
                            orderObj.setStatus(oinfo.getString("reorder"));

                            orderObj.setShipping(oinfo.getString("Pref_Del_Date"));
                            orderObj.setMaterial(oinfo.getString("without_del_amount"));
                            orderObj.setWeight(oinfo.getString("Header_Discount"));
                            orderObj.setWidth(oinfo.getString("Delivery_Charges"));
                            orderObj.setDepth(oinfo.getString("Net_Amount"));

                            orderObj.setLength(oinfo.getString("Promo_Code"));
                            orderObj.setUnit(oinfo.getString("Order_Status"));
                            orderObj.setBarcode(oinfo.getString("Offer_Desc"));
                            orderObj.setCity(oinfo.getString("Cust_No"));
                            // optJSONArray gives null when Return_Order_No is missing or is not an
                            // array, and the null check in the loop condition then yields an empty
                            // list. Each element is stored as its string form, so [1001, "R2"]
                            // becomes "1001" and "R2".
                            JSONArray jsonArray = oinfo.optJSONArray("Return_Order_No");
                            ArrayList<ValueHolder> valueHolders = new ArrayList<>();
                            for (int c=0; jsonArray != null && c<jsonArray.length(); c++){
                                ValueHolder valueHolder = new ValueHolder();
                                valueHolder.setValue(jsonArray.optString(c));
                                valueHolders.add(valueHolder);
                            }
                            orderObj.setItems(valueHolders);
                            ArrayList<OrderHistory> historyInfo = new ArrayList<OrderHistory>();
                            // History rows use optString, so a row missing Memo, History_Date or
                            // History_Time keeps "" for that field; the finished list is stored
                            // through setPhotos.
                            for (int h = 0; h < hinfo.length(); h++) {
                                JSONObject historyJson = hinfo.getJSONObject(h);

                                OrderHistory history = new OrderHistory();
                                history.setMemo(historyJson.optString("Memo"));
                                history.setHistoryDate(historyJson.optString("History_Date"));
                                history.setHistoryTime(historyJson.optString("History_Time"));
                                historyInfo.add(history);
                            }
                            orderObj.setPhotos(historyInfo);
                            String orderNo = oinfo.getString("Order_No");
                            // The store section comes from the key "store_info_info"; its fields
                            // go onto setters such as setZipCode for Address1 and setCountry for
                            // Email_ID.
                            JSONObject sinfo = respData.getJSONObject("store_info_info");

                            orderObj.setStoreName(sinfo.getString("Store_Name"));
                            orderObj.setZipCode(sinfo.getString("Address1"));
                            orderObj.setFax(sinfo.getString("Locality"));
                            orderObj.setEmail3(sinfo.getString("City_Name"));
                            orderObj.setStateName(sinfo.getString("State_Name"));
                            orderObj.setCountry(sinfo.getString("Email_ID"));
                            orderObj.setPhone(sinfo.getString("Mobile_No_1"));
                            String storeName = sinfo.getString("Store_Name");
                            // Billing address fields come from address_info; Cust_Name goes to
                            // setCondition and Mobile_No to setNote.
                            JSONObject billInfo = respData.getJSONObject("address_info");
                            orderObj.setCondition(billInfo.getString("Cust_Name"));
                            orderObj.setEmail(billInfo.getString("Flat_No"));
                            orderObj.setFirstName(billInfo.getString("Address"));
                            orderObj.setAddress(billInfo.getString("Locality"));
                            orderObj.setSku(billInfo.getString("Landmark"));
                            orderObj.setBrand(billInfo.getString("Pincode"));
                            orderObj.setLastName(billInfo.getString("City_Name"));
                            orderObj.setEmail2(billInfo.getString("State_Name"));
                            orderObj.setGrade(billInfo.getString("Email_ID"));
                            orderObj.setNote(billInfo.getString("Mobile_No"));
                            String name = billInfo.getString("Cust_Name");
                            JSONObject consignmentInfo =  new JSONObject();
                            // con_detail is optional. When it is missing, only UpdatedAt is set,
                            // to "", and consignmentInfo stays an empty object.
                            if(respData.optJSONObject("con_detail")!=null){
                                        consignmentInfo = respData.getJSONObject("con_detail");

                                        // When con_detail is present, all eight of its keys are
                                        // required, so a partial object fails the whole parse.
                                        orderObj.setOrderNo(consignmentInfo.getString("Order_No"));
                                        orderObj.setVendorNo(consignmentInfo.getString("Vendor_No"));
                                        orderObj.setStoreNo(consignmentInfo.getString("Store_No"));
                                        orderObj.setTax(consignmentInfo.getString("Ewaybill_No"));
                                        orderObj.setEwaybillDate(consignmentInfo.getString("Ewaybill_Date"));
                                        orderObj.setTotal(consignmentInfo.getString("Ewaybill_Valid_Date"));

                                        orderObj.setCreatedAt(consignmentInfo.getString("CustomerCode"));
                                        orderObj.setUpdatedAt(consignmentInfo.getString("ConNo"));
                            }else{
                                orderObj.setUpdatedAt("");
                            }
                            String ewaypic = consignmentInfo.toString();
                            // item_detail is required but may be an empty array, which gives an
                            // order with no items.
                            JSONArray invoiceDetail = respData.getJSONArray("item_detail");
                            for (int h = 0; h < invoiceDetail.length(); h++) {
                                JSONObject itemJson = invoiceDetail.getJSONObject(h);
                                ProductDetail2 productObj = new ProductDetail2();
                                productObj.setWarranty(itemJson.getString("Article_Desc"));
                                productObj.setReference(itemJson.getString("ArticleID"));
                                productObj.setBrand(itemJson.getString("make"));
                                productObj.setCategory(itemJson.getString("model"));
                                productObj.setColor(itemJson.getString("year"));
                                productObj.setSize(itemJson.getString("oemno"));
                                productObj.setImageUrl(itemJson.getString("brandname"));
                                productObj.setBarcode(itemJson.optString("split_store_no"));
                                // Each item's setMaterial receives the order-level Order_Status
                                // from order_info, not a value from the item.
                                productObj.setMaterial(oinfo.getString("Order_Status"));
                                productObj.setUnit(itemJson.getString("Order_Amount"));
                                productObj.setOrderQuantity(itemJson.getString("Order_Quantity"));
                                // returnable_qty must be integer text such as "3". It is kept both
                                // as an Integer sort order and as the description string that the
                                // check below parses again.
                                productObj.setSortOrder(Integer.valueOf(itemJson.getString("returnable_qty")));
                                productObj.setDescription(itemJson.getString("returnable_qty"));
                                productObj.setDisplayName(itemJson.getString("Order_Quantity"));
                                // at least one item can still be returned
                                if(Integer.parseInt(productObj.getDescription())>0){
                                    // AppConstants.returnDisabled is a shared static flag, and
                                    // this code only ever writes FALSE to it. For example, a
                                    // returnable_qty of "2" clears it, while "0" leaves it as it
                                    // was.
                                    AppConstants.returnDisabled = Boolean.FALSE;
                                }
                                productObj.setModel(itemJson.getString("Order_Mrp"));
                                productObj.setPackaging(itemJson.getString("Order_Offer_Price"));
                                productObj.setKeywords(itemJson.getString("Order_Offer_Price"));
                                productObj.setShipping(itemJson.getString("Image_Url"));
                                productObj.setHeight(itemJson.getString("Unit"));
                                productObj.setWidth(itemJson.getString("Valume"));
                                productObj.setTitle(itemJson.getString("GST"));
                                productObj.setSubtitle(itemJson.getString("Case_Size"));
                                String ewaypics = itemJson.getString("Article_Desc");

                                // batch_detail is optional, and a missing or non-array value gives
                                // an empty list. Batch fields use optString, so any absent field
                                // is "".
                                JSONArray optionsData = itemJson.optJSONArray("batch_detail");
                                ArrayList<ItemSpecification> feed_batch_details = new ArrayList<ItemSpecification>();
                                for (int e = 0; optionsData != null && e < optionsData.length(); e++) {
                                    JSONObject bd = optionsData.getJSONObject(e);
                                    ItemSpecification batchDetails = new ItemSpecification();
                                    batchDetails.setBatchQuantity(bd.optString("Batch_Quantity"));
                                    batchDetails.setBatchNo(bd.optString("Batch_No"));
                                    batchDetails.setBatchDate(bd.optString("Batch_Date"));
                                    batchDetails.setBatchReturnType(bd.optString("Batch_Return_Type"));

                                    feed_batch_details.add(batchDetails);
                                }
                                productObj.setOptions(feed_batch_details);

                                // Published is always FALSE; Featured is TRUE exactly when the
                                // item has at least one batch row.
                                productObj.setPublished(Boolean.FALSE);
                                if (feed_batch_details.isEmpty()) {
                                    productObj.setFeatured(Boolean.FALSE);
                                } else {
                                    productObj.setFeatured(Boolean.TRUE);
                                }
                                orderItems.add(productObj);
                            }
                            // The orderItems list created at the top of onSuccess is attached to
                            // the order here.
                            orderObj.setOrderItems(orderItems);
                            cartOrders.add(orderObj);

                            // Builds a new adapter over the filled list, replacing the empty one
                            // installed at the start, and expands group 0, which is the only
                            // group.
                            if (cartOrders.size() > 0) {
                                errorLayout.setVisibility(View.GONE);
                                orderList.setVisibility(View.VISIBLE);
                                orderAdapter = new OrderListAdapter(getActivity(), cartOrders,rOrderExists, userSession, orderKey);
                                orderList.setAdapter(orderAdapter);
                                orderAdapter.notifyDataSetChanged();
                                orderList.expandGroupWithAnimation(0);
                            } else {
                                orderList.setVisibility(View.GONE);
                                showError(getString(R.string.ServerError));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            orderList.setVisibility(View.GONE);
                            showError(getString(R.string.ServerError));
                        }
                    }

                } else {
                    // A null response gets a modal OK dialog instead of the inline error layout.
                    AppUtils.showOkDialog("Error","Sorry Something wrong try later!!!",context);
                }
                // Reached on every path through onSuccess that does not throw, including a status
                // other than "true".
                progressDialog.dismiss();
            }

            @Override
            public void onError(String response_for, VolleyError error) {
                // Dismisses the dialog and passes the network error to MainActivity; the list
                // keeps whatever adapter it already had.
                progressDialog.dismiss();
                ((MainActivity)context).handleVolleyError(error);
            }
        };
    }

    /**
     * Shows the given text in the error layout with the fade-in animation from R.anim.fadein;
     * onSuccess calls it when parsing fails.
     */
    public void showError(String error) {
        try {
            errorLayout.setVisibility(View.VISIBLE);
            errorMessage.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(context, R.anim.fadein);
            errorMessage.setFocusable(true);
            errorMessage.setAnimation(anim);
            errorMessage.setText(error);
        }catch (NullPointerException ex){}
    }

}
