/*
 * Shows a list of payment option rows, and tapping any row turns the shared cart into an order
 * request, posts it, and on success passes the placed order to a payment gateway. The click runs
 * placeOrder, after a location settings check for FSO logins. placeOrder merges AppUtils.products
 * into AppUtils.cartItems and picks one of four JSON builders from AppConstants flags. The
 * listener from initBillDeskListener then removes this store's items from the cart, records the
 * order number and totals, and calls requestTransactionId or startSodexoPayment depending on the
 * gateway name. Both of those fill AppUtils.session before they open the gateway screen or report
 * an error. The responseListener, apiService and loadingDialog fields are replaced each time a
 * request starts, and other state is shared through static fields of AppUtils, AppConstants and
 * AppController.
 */
package app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LocationHelper;
import app.data.LoginPrefs;
import app.data.PaymentCallback;
import app.data.PriceSummary;
import app.fragments.FinalOrderFragment;
import app.fragments.PaymentStatusFragment;
import app.fragments.RetryPaymentFragment;
import app.fragments.MyOrderFragment;
import app.listeners.ConfirmListener;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import com.billdesk.sdk.PaymentOptions;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.ProductListing;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the online payment options; places the order and starts the chosen payment gateway.
 */

public class OnlinePaymentAdapter extends RecyclerView.Adapter<OnlinePaymentAdapter.OptionViewHolder> implements PriceSummary.TotalListener {

    /**
     * Order total and net total, read from the order placement response. requestTransactionId and
     * startSodexoPayment call toString on both, so they must only run after the success branch of
     * initBillDeskListener has set them.
     */
    Double orderTotal, netTotal;
    ConfirmListener confirmListener = null;
    /**
     * Sent as payment_type in every order body. The shown code never reassigns it, so it stays
     * "billdesk" whichever gateway is chosen later.
     */
    String paymentType = "billdesk";
    /**
     * Only its size is read, as the row count in getItemCount.
     */
    List<String> items;
    /**
     * Set from Order_No in the placement response, then reused in the gateway query, the session
     * and the startSodexoPayment body.
     */
    String orderNo;
    PriceSummary orderTotals;
    /**
     * String copy of the latest total from PriceSummary, refreshed by onTotalChanged.
     */
    String netPayable;
    Activity activity;
    /**
     * Replaced by initBillDeskListener or initRecreateListener just before a new ApiService is
     * built with it, so each ApiService receives whichever listener was current when it was
     * constructed.
     */
    ResponseListener responseListener = null;
    Context context;
    ApiService apiService;
    LoginPrefs customer;
    String storeNo;
    String address;
    String billAddress;
    String locality;
    String promoCode;
    String merchantId;
    String sessionKey;
    String paymentGateway;
    String couponCode;
    /**
     * Reassigned whenever a request starts, so a callback dismisses whatever dialog this field
     * holds at the moment it runs.
     */
    private LoadingDialog loadingDialog;

    /**
     * Captures the order context once. The application context is used for resources, toasts and
     * starting the gateway activity, while activity is used for dialogs, fragment navigation and
     * ApiService.
     */
    public OnlinePaymentAdapter(List<String> items, PriceSummary orderTotals, Activity activity,
                                LoginPrefs customer, String storeNo, String address, String billAddress,
                                String locality, String couponCode, String merchantId,
                                String sessionKey, String paymentGateway, String promoCode) {
        this.items = items;
        this.orderTotals = orderTotals;
        // Initial payable value, held until a total change arrives through onTotalChanged.
        netPayable = orderTotals.calculateTotal().toString();
        this.activity = activity;
        context = activity.getApplicationContext();
        this.customer = customer;
        this.storeNo = storeNo;
        this.address = address;
        this.billAddress = billAddress;
        this.locality = locality;
        this.promoCode = promoCode;
        this.couponCode = couponCode;
        this.merchantId = merchantId;
        this.sessionKey = sessionKey;
        this.paymentGateway = paymentGateway;
        // This dialog is replaced by the one DialogManager.showDialog returns whenever a request
        // starts.
        loadingDialog = DialogManager.getDialog(activity);
        // Registering the adapter means a total change in orderTotals calls onTotalChanged, which
        // rebinds every row.
        this.orderTotals.setTotalListener(this);
    }


    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates one payment option row, using the parent's context and without attaching it, as
        // RecyclerView requires.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_online_payment_option_adapter, parent, false);
        return new OptionViewHolder(v);
    }

    /**
     * Every row gets the same listener regardless of position, so tapping any option runs the same
     * order flow.
     */
    @Override
    public void onBindViewHolder(OptionViewHolder holder, int position) {

        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shared coordinates are cleared before each attempt. The split-rule 2 and 3
                // bodies copy them into latitude and longitude, and org.json drops a key whose
                // value is put as null.
                AppController.latitude = null;
                AppController.longitude = null;
                // This branch is taken whenever loginType contains FSO, because an equal string
                // also contains it. Such logins go through the location settings check first.
                if (AppConstants.loginType == "FSO" || AppConstants.loginType.contains("FSO")) {
                    // the order is placed once the location check finishes, either way
                    confirmListener = new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            placeOrder();
                        }

                        @Override
                        public void onCancel() {
                            placeOrder();
                        }

                    };
                    // LocationHelper decides whether onConfirm or onCancel runs. Both place the
                    // order, so the order goes ahead whichever callback is chosen.
                    LocationHelper locationHelper = new LocationHelper(confirmListener, activity, "");
                    locationHelper.checkLocationSettings();
                } else {
                    // Other login types place the order at once, with the coordinates still null.
                    placeOrder();
                }
            }
        });

    }

    /**
     * Shows a non-cancelable alert whose only button opens MyOrderFragment with the order type set
     * to newOrder. The context is cast to Activity, so callers must pass an Activity, which every
     * call in this class does with the activity field.
     */
    public void showAlert(String title, String msg, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                bundle.putString(AppConstants.orderTypeKey, "newOrder");
                ((MainActivity) activity).showFragmentWithArgs(new MyOrderFragment(), bundle);
            }
        });

        Dialog dialog = builder.create();
        // Skips showing the alert when the host activity is finishing, so that no dialog is
        // attached to a window that is going away.
        if (!((Activity) context).isFinishing()) {
            if (!dialog.isShowing()) {
                builder.show();
            }
        }
    }

    /**
     * Returns each distinct bill group of the given items, in HashSet iteration order rather than
     * cart order. For example, bill groups "0", "2", "0" give a list holding "0" and "2" in either
     * order. An empty cart gives an empty list.
     */
    public static ArrayList<String> uniqueStoreNames(
            ArrayList<ProductListing> cartItems) {

        ArrayList<String> resultList = new ArrayList<>();
        ArrayList<String> billGroups = new ArrayList<String>();


        // Each cart item's bill group is gathered here, and the HashSet below removes the
        // duplicates.
        for (ProductListing s : cartItems) {
            if (!billGroups.equals(s.getBillGroup())) {
                billGroups.add(s.getBillGroup());
            }
        }

        // Remove Duplicate Name & Adding array
        Set<String> uniqueelements = new HashSet<String>(billGroups);
        for (String eachelement : uniqueelements) {
            resultList.add(eachelement);
        }

        return (resultList);
    }

    /**
     * Builds the rule-1 body, with one Order_Details entry per key from distinctBrandNames. Each
     * entry carries one store object holding the storeNo items whose brand matches that key. Keys
     * are not checked for matches, so a key with no item for storeNo still yields an entry with an
     * empty items array. Example: brands A and B, with storeNo items A1, A2 and B1, give two
     * entries holding two items and one item.
     */
    public JSONObject buildOrderJsonByStore() {

        JSONObject finalorderjson = new JSONObject();
        JSONArray orderdetailsarray = new JSONArray();
        // Brand keys come from the whole shared cart, so the outer loop runs once for each key
        // that distinctBrandNames returns.
        ArrayList<String> paymentKeys = FinalOrderFragment.distinctBrandNames(AppUtils.cartItems);

        try {
            for (int i = 0; i < paymentKeys.size(); i++) {
                JSONObject orderjson = new JSONObject();
                // The order-level fields are identical in every entry; only the items array
                // differs between entries.
                orderjson.put("cust_no", customer.getCustomerId());
                orderjson.put("store_no", storeNo);
                orderjson.put("address", address);
                orderjson.put("billaddress", billAddress);
                orderjson.put("default_store", storeNo);
                orderjson.put("payment_type", paymentType);
                orderjson.put("Business_ID", AppConstants.businessIdValue);
                orderjson.put("delivery_type", orderTotals.getModel().getDeliveryType());
                JSONArray ordersarray = new JSONArray();
                JSONObject storejson = new JSONObject();
                // intValue truncates toward zero, so a delivery charge of 25.75 is sent as 25. The
                // same applies to discount_amount.
                storejson.put("delivery_charge", orderTotals.getCharge().intValue());
                JSONArray articlesjson = new JSONArray();
                for (int j = 0; j < AppUtils.cartItems.size(); j++) {
                    try {
                        // Only items of this adapter's store and the current brand key go into
                        // this entry.
                        if (AppUtils.cartItems.get(j).getStoreNo().equals(storeNo) && AppUtils.cartItems.get(j).getBrandName().equals(paymentKeys.get(i))) {
                            JSONObject articlejson = new JSONObject();
                            // Edited prices are kept as two parallel lists with matching indexes.
                            // A matching article has its offer price overwritten on the shared
                            // cart item itself, and if an id appears twice the later price wins.
                            for (int k = 0; k < AppUtils.editedPriceArticleIds.size(); k++) {
                                if (AppUtils.cartItems.get(j).getArticleId().equals(AppUtils.editedPriceArticleIds.get(k)))
                                    AppUtils.cartItems.get(j).setOfferPrice(AppUtils.editedOfferPrices.get(k));
                            }

                            // A scheme id of 0 sends the item at its offer price; any other id
                            // sends its scheme price. A non-numeric id makes parseInt throw
                            // NumberFormatException, which the JSONException handlers do not
                            // catch.
                            if (Integer.parseInt(AppUtils.cartItems.get(j).getSchemeId()) == 0)
                                articlejson.put("offer_price", AppUtils.cartItems.get(j).getOfferPrice());
                            else
                                articlejson.put("offer_price", AppUtils.cartItems.get(j).getSchemePrice());

                            articlejson.put("articleId", AppUtils.cartItems.get(j).getArticleId());
                            articlejson.put("quantity", AppUtils.cartItems.get(j).getQuantity());
                            articlejson.put("unit_price", AppUtils.cartItems.get(j).getUnitPrice());
                            articlejson.put("brand_name", AppUtils.cartItems.get(j).getBrandName());
                            articlejson.put("scheme_id", AppUtils.cartItems.get(j).getSchemeId());
                            articlesjson.put(articlejson);
                        }
                    } catch (JSONException e) {
                        // A JSON failure on one article drops only that article, because
                        // articlejson is added to the array only after all its fields are put.
                        e.printStackTrace();
                    }
                }

                storejson.put("items", articlesjson);
                storejson.put("promo_code", promoCode);
                storejson.put("discount_amount", orderTotals.getDiscount().intValue());
                storejson.put("time_slot", orderTotals.getModel().getTimeSlot());
                storejson.put("pref_date", orderTotals.getModel().getPrefDate());
                storejson.put("store_no", storeNo);
                storejson.put("custType", AppConstants.loginType);
                storejson.put("fsoNo", customer.getFsoId());

                // Each entry's stores array holds exactly one store object, at index 0.
                ordersarray.put(0, storejson);
                orderjson.put("stores", ordersarray);
                orderdetailsarray.put(orderjson);
            }
            finalorderjson.put("Order_Details", orderdetailsarray);
        } catch (JSONException e) {
            // A JSON failure at this level stops the build and returns what was assembled so far.
            // Order_Details is absent if the failure came before it was put.
            e.printStackTrace();
        }
        return finalorderjson;
    }

    /**
     * Builds the rule-2 body. For each brand key it makes two passes over this store's items of
     * that brand: pass 0 takes bill groups that parse to 0, and pass 1 takes bill groups that
     * parse above 0. A pass with no items adds no entry. Example: items A/"0", A/"2" and B/"0"
     * give three entries (A pass 0, A pass 1, B pass 0), and B pass 1 is skipped. A negative bill
     * group matches neither pass. Unlike rule 1, each entry also carries the coordinates.
     */
    public JSONObject buildOrderJsonWithOfferPrices() {
        JSONObject finalorderjson = new JSONObject();
        JSONArray orderdetailsarray = new JSONArray();
        ArrayList<String> paymentKeys = FinalOrderFragment.distinctBrandNames(AppUtils.cartItems);


        try {
            for (int i = 0; i < paymentKeys.size(); i++) {
                // There are exactly two passes per brand. j selects the bill-group band; it is not
                // an index into any list.
                for (int j = 0; j < (2); j++) {
                    JSONObject orderjson = new JSONObject();
                    orderjson.put("cust_no", customer.getCustomerId());
                    orderjson.put("store_no", storeNo);
                    orderjson.put("address", address);
                    orderjson.put("billaddress", billAddress);
                    orderjson.put("default_store", storeNo);
                    orderjson.put("payment_type", paymentType);
                    orderjson.put("Business_ID", AppConstants.businessIdValue);
                    orderjson.put("delivery_type", orderTotals.getModel().getDeliveryType());
                    JSONArray ordersarray = new JSONArray();
                    JSONObject storejson = new JSONObject();
                    storejson.put("delivery_charge", orderTotals.getCharge().intValue());
                    JSONArray articlesjson = new JSONArray();
                    boolean hasItems = false;
                    for (int k = 0; k < AppUtils.cartItems.size(); k++) {
                        try {
                            // Pass 1 takes bill groups greater than 0, such as "2" or "1.5".
                            // parseFloat throws NumberFormatException on a non-numeric bill group,
                            // and that exception is not caught here.
                            if (j != 0) {
                                if (AppUtils.cartItems.get(k).getStoreNo().equals(storeNo) && AppUtils.cartItems.get(k).getBrandName().equals(paymentKeys.get(i))) {
                                    if (Float.parseFloat(AppUtils.cartItems.get(k).getBillGroup()) > 0) {
                                        JSONObject articlejson = new JSONObject();
                                        String paymentKey = paymentKeys.get(i);
                                        String billGroup = AppUtils.cartItems.get(k).getBillGroup();
                                        String billIndex = String.valueOf(j);
                                        for (int l = 0; l < AppUtils.editedPriceArticleIds.size(); l++) {
                                            if (AppUtils.cartItems.get(k).getArticleId().equals(AppUtils.editedPriceArticleIds.get(l)))
                                                AppUtils.cartItems.get(k).setOfferPrice(AppUtils.editedOfferPrices.get(l));
                                        }

                                        if (Integer.parseInt(AppUtils.cartItems.get(k).getSchemeId()) == 0)
                                            articlejson.put("offer_price", AppUtils.cartItems.get(k).getOfferPrice());
                                        else
                                            articlejson.put("offer_price", AppUtils.cartItems.get(k).getSchemePrice());


                                        articlejson.put("articleId", AppUtils.cartItems.get(k).getArticleId());
                                        articlejson.put("quantity", AppUtils.cartItems.get(k).getQuantity());
                                        articlejson.put("unit_price", AppUtils.cartItems.get(k).getUnitPrice());
                                        articlejson.put("brand_name", AppUtils.cartItems.get(k).getBrandName());
                                        articlejson.put("scheme_id", AppUtils.cartItems.get(k).getSchemeId());
                                        articlesjson.put(articlejson);
                                        hasItems = true;
                                    }
                                }
                            } else if (j == 0) {
                                // Pass 0 takes bill groups equal to 0, so "0" and "0.0" both
                                // qualify.
                                if (AppUtils.cartItems.get(k).getStoreNo().equals(storeNo) && AppUtils.cartItems.get(k).getBrandName().equals(paymentKeys.get(i)) && Float.parseFloat(AppUtils.cartItems.get(k).getBillGroup()) == 0) {
                                    JSONObject articlejson = new JSONObject();
                                    String paymentKey = paymentKeys.get(i);
                                    String billGroup = AppUtils.cartItems.get(k).getBillGroup();
                                    String billIndex = String.valueOf(j);
                                    for (int l = 0; l < AppUtils.editedPriceArticleIds.size(); l++) {
                                        if (AppUtils.cartItems.get(k).getArticleId().equals(AppUtils.editedPriceArticleIds.get(l)))
                                            AppUtils.cartItems.get(k).setOfferPrice(AppUtils.editedOfferPrices.get(l));
                                    }

                                    if (Integer.parseInt(AppUtils.cartItems.get(k).getSchemeId()) == 0)
                                        articlejson.put("offer_price", AppUtils.cartItems.get(k).getOfferPrice());
                                    else
                                        articlejson.put("offer_price", AppUtils.cartItems.get(k).getSchemePrice());


                                    articlejson.put("articleId", AppUtils.cartItems.get(k).getArticleId());
                                    articlejson.put("quantity", AppUtils.cartItems.get(k).getQuantity());
                                    articlejson.put("unit_price", AppUtils.cartItems.get(k).getUnitPrice());
                                    articlejson.put("brand_name", AppUtils.cartItems.get(k).getBrandName());
                                    articlejson.put("scheme_id", AppUtils.cartItems.get(k).getSchemeId());
                                    articlesjson.put(articlejson);
                                    hasItems = true;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // An entry is added only when the pass found items, so a brand with no items
                    // in one band produces no empty order for that band.
                    if (hasItems) {
                        storejson.put("items", articlesjson);
                        storejson.put("promo_code", promoCode);
                        storejson.put("discount_amount", orderTotals.getDiscount().intValue());
                        storejson.put("time_slot", orderTotals.getModel().getTimeSlot());
                        storejson.put("pref_date", orderTotals.getModel().getPrefDate());
                        storejson.put("store_no", storeNo);
                        storejson.put("custType", AppConstants.loginType);
                        storejson.put("fsoNo", customer.getFsoId());
                        // Null coordinates leave these keys out of the store object, because
                        // org.json removes a key when it is put with null.
                        storejson.put("latitude", AppController.latitude);
                        storejson.put("longitude", AppController.longitude);
                        ordersarray.put(0, storejson);
                        orderjson.put("stores", ordersarray);
                        orderdetailsarray.put(orderjson);
                    }
                }
            }

            finalorderjson.put("Order_Details", orderdetailsarray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return finalorderjson;
    }

    /**
     * Builds the rule-3 body, with one entry for each pair of brand key and distinct bill group
     * that has at least one item of this store. Bill groups are compared as exact strings, so "2"
     * and "2.0" are different groups here, unlike in rule 2. Example: brands A and B with groups
     * "0" and "2" allow up to four entries; items A/"0", A/"2" and B/"2" produce three.
     */
    public JSONObject buildOrderJsonGroupedByStoreName() {
        JSONObject finalorderjson = new JSONObject();
        JSONArray orderdetailsarray = new JSONArray();
        ArrayList<String> paymentKeys = FinalOrderFragment.distinctBrandNames(AppUtils.cartItems);
        // The second loop runs over the distinct bill groups of the whole cart, taken from
        // uniqueStoreNames.
        ArrayList<String> storeNames = uniqueStoreNames(AppUtils.cartItems);

        try {
            for (int i = 0; i < paymentKeys.size(); i++) {
                for (int j = 0; j < storeNames.size(); j++) {
                    JSONObject orderjson = new JSONObject();
                    orderjson.put("cust_no", customer.getCustomerId());
                    orderjson.put("store_no", storeNo);
                    orderjson.put("address", address);
                    orderjson.put("billaddress", billAddress);
                    orderjson.put("default_store", storeNo);
                    orderjson.put("payment_type", paymentType);
                    orderjson.put("Business_ID", AppConstants.businessIdValue);
                    orderjson.put("delivery_type", orderTotals.getModel().getDeliveryType());
                    JSONArray ordersarray = new JSONArray();
                    JSONObject storejson = new JSONObject();
                    storejson.put("delivery_charge", orderTotals.getCharge().intValue());
                    JSONArray articlesjson = new JSONArray();
                    boolean hasItems = false;
                    for (int k = 0; k < AppUtils.cartItems.size(); k++) {
                        try {
                            // All three conditions must hold: this store, the current brand key,
                            // and the current bill group as an exact string.
                            if (AppUtils.cartItems.get(k).getStoreNo().equals(storeNo) && AppUtils.cartItems.get(k).getBrandName().equals(paymentKeys.get(i)) && AppUtils.cartItems.get(k).getBillGroup().equals(storeNames.get(j))) {
                                JSONObject articlejson = new JSONObject();
                                for (int l = 0; l < AppUtils.editedPriceArticleIds.size(); l++) {
                                    if (AppUtils.cartItems.get(k).getArticleId().equals(AppUtils.editedPriceArticleIds.get(l)))
                                        AppUtils.cartItems.get(k).setOfferPrice(AppUtils.editedOfferPrices.get(l));
                                }

                                if (Integer.parseInt(AppUtils.cartItems.get(k).getSchemeId()) == 0)
                                    articlejson.put("offer_price", AppUtils.cartItems.get(k).getOfferPrice());
                                else
                                    articlejson.put("offer_price", AppUtils.cartItems.get(k).getSchemePrice());


                                articlejson.put("articleId", AppUtils.cartItems.get(k).getArticleId());
                                articlejson.put("quantity", AppUtils.cartItems.get(k).getQuantity());
                                articlejson.put("unit_price", AppUtils.cartItems.get(k).getUnitPrice());
                                articlejson.put("brand_name", AppUtils.cartItems.get(k).getBrandName());
                                articlejson.put("scheme_id", AppUtils.cartItems.get(k).getSchemeId());
                                articlesjson.put(articlejson);
                                hasItems = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (hasItems) {
                        storejson.put("items", articlesjson);
                        storejson.put("promo_code", promoCode);
                        storejson.put("discount_amount", orderTotals.getDiscount().intValue());
                        storejson.put("time_slot", orderTotals.getModel().getTimeSlot());
                        storejson.put("pref_date", orderTotals.getModel().getPrefDate());
                        storejson.put("store_no", storeNo);
                        storejson.put("custType", AppConstants.loginType);
                        storejson.put("fsoNo", customer.getFsoId());
                        storejson.put("latitude", AppController.latitude);
                        storejson.put("longitude", AppController.longitude);
                        ordersarray.put(0, storejson);
                        orderjson.put("stores", ordersarray);
                        orderdetailsarray.put(orderjson);
                    }
                }
            }
            finalorderjson.put("Order_Details", orderdetailsarray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return finalorderjson;
    }

    /**
     * Builds the single-entry body used when yesNoFlag is not Y. Every cart item of storeNo goes
     * into one store object, with no split by brand or bill group and no coordinates.
     */
    public JSONObject buildSelfPickupOrderJson() {
        JSONObject finalorderJson = new JSONObject();
        JSONObject orderjson = new JSONObject();
        JSONArray orderdetailsarray = new JSONArray();
        try {

            orderjson.put("cust_no", customer.getCustomerId());
            orderjson.put("store_no", storeNo);
            orderjson.put("address", address);
            orderjson.put("billaddress", billAddress);
            orderjson.put("default_store", storeNo);
            orderjson.put("payment_type", paymentType);
            orderjson.put("Business_ID", AppConstants.businessIdValue);
            orderjson.put("delivery_type", orderTotals.getModel().getDeliveryType());
            JSONArray ordersarray = new JSONArray();
            JSONObject storejson = new JSONObject();
            storejson.put("delivery_charge", orderTotals.getCharge().intValue());
            JSONArray articlesjson = new JSONArray();
            for (int i = 0; i < AppUtils.cartItems.size(); i++) {
                try {
                    if (AppUtils.cartItems.get(i).getStoreNo().equals(storeNo)) {
                        JSONObject articlejson = new JSONObject();
                        for (int j = 0; j < AppUtils.editedPriceArticleIds.size(); j++) {
                            if (AppUtils.cartItems.get(i).getArticleId().equals(AppUtils.editedPriceArticleIds.get(j)))
                                AppUtils.cartItems.get(i).setOfferPrice(AppUtils.editedOfferPrices.get(j));
                        }
                        //uses scheme_id
                        if (Integer.parseInt(AppUtils.cartItems.get(i).getSchemeId()) == 0) {
                            articlejson.put("offer_price", AppUtils.cartItems.get(i).getOfferPrice());
                        } else {
                            articlejson.put("offer_price", AppUtils.cartItems.get(i).getSchemePrice());
                        }
                        articlejson.put("articleId", AppUtils.cartItems.get(i).getArticleId());
                        articlejson.put("quantity", AppUtils.cartItems.get(i).getQuantity());
                        articlejson.put("unit_price", AppUtils.cartItems.get(i).getUnitPrice());
                        articlejson.put("brand_name", AppUtils.cartItems.get(i).getBrandName());
                        articlejson.put("scheme_id", AppUtils.cartItems.get(i).getSchemeId());
                        articlesjson.put(articlejson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            storejson.put("items", articlesjson);
            storejson.put("promo_code", promoCode);
            storejson.put("discount_amount", orderTotals.getDiscount().intValue());
            storejson.put("time_slot", orderTotals.getModel().getTimeSlot());
            storejson.put("pref_date", orderTotals.getModel().getPrefDate());
            storejson.put("store_no", storeNo);
            // custType is reduced to two values: "Self" when loginType equals Self, otherwise
            // "FSO". Any other login type is therefore sent as FSO.
            storejson.put("custType", !AppConstants.loginType.equals("Self") ? "FSO" : "Self");
            storejson.put("fsoNo", customer.getFsoId());

            ordersarray.put(0, storejson);
            orderjson.put("stores", ordersarray);

            orderdetailsarray.put(orderjson);
            finalorderJson.put("Order_Details", orderdetailsarray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return finalorderJson;
    }

    /**
     * POSTs to the given endpoint (Volley method 1 is POST). When the reply's flag contains 1, it
     * launches the gateway SDK's PaymentOptions screen with a msg extra and an optional token
     * extra. Any other flag stores the same session values and shows the server's error text. It
     * reads orderTotal and netTotal, so it must follow a successful placement response.
     */
    public void requestTransactionId(String endPoint) {
        loadingDialog = DialogManager.showDialog(activity, false, activity.getString(R.string.PleaseWait));

        Request<String> stringRequest = new StringRequest(1, endPoint,
                response -> {
                    loadingDialog.dismiss();

                    if (response != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject data_obj = jsonObject.getJSONObject("data");

                            // contains is used rather than equals, so any flag string that
                            // includes 1 counts as success.
                            if (jsonObject.optString("flag").contains("1")) {
                                String token = data_obj.optString("token");
                                String checksum = data_obj.optString("checksum");
                                String withoutcheck = data_obj.optString("msgwithoutchecksum");

                                // Session values are written in both outcomes, before the SDK
                                // starts or the alert shows, so code reading AppUtils.session
                                // afterwards sees this order's number, store, totals, gateway and
                                // coupon.
                                customer.storeTransactionId(data_obj.optString("transactionId"));
                                AppUtils.session.setOrderNo(orderNo);
                                AppUtils.session.setSessionKey(sessionKey);
                                AppUtils.session.setStoreNo(storeNo);
                                AppUtils.session.setDeliveryCharge(orderTotals.getCharge().toString());
                                AppUtils.session.setNetTotal(netTotal.toString());
                                AppUtils.session.setPaymentGateway(paymentGateway);
                                AppUtils.session.setOrderTotal(orderTotal.toString());
                                AppUtils.session.setCouponCode(couponCode);
                                AppUtils.showOrderPlacedAlert = "yes";
                                Intent intent = new Intent(context, PaymentOptions.class);
                                // The msg extra is the message without checksum, a pipe, and then
                                // the result of AppUtils.hmacSha256 called with that message and
                                // checksum.
                                String e = withoutcheck + "|" + AppUtils.hmacSha256(withoutcheck, checksum);
                                intent.putExtra("msg", e);

                                // When the token equals "failed", no token extra is sent.
                                // Otherwise the extra is the message, a pipe, the hmacSha256 of
                                // message|token with checksum, another pipe, and the raw token.
                                if (!"failed".equals(token)) {
                                    String t = withoutcheck + "|" + token;
                                    String finaltoken = withoutcheck + "|" + AppUtils.hmacSha256(t, checksum) + "|" + token;
                                    intent.putExtra("token", finaltoken);
                                }
                                intent.putExtra("user-email", customer.getCustomerEmail());
                                intent.putExtra("user-mobile", customer.getCustomerNumber());
                                intent.putExtra("callback", new PaymentCallback());
                                // context is the application context, and starting an activity
                                // from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                                // The current screen is popped right after the gateway screen is
                                // launched.
                                activity.onBackPressed();

                            } else {
                                AppUtils.session.setOrderNo(orderNo);
                                AppUtils.session.setSessionKey(sessionKey);
                                AppUtils.session.setStoreNo(storeNo);
                                AppUtils.session.setDeliveryCharge(orderTotals.getCharge().toString());
                                AppUtils.session.setNetTotal(netTotal.toString());
                                AppUtils.session.setPaymentGateway(paymentGateway);
                                AppUtils.session.setOrderTotal(orderTotal.toString());
                                AppUtils.session.setCouponCode(couponCode);
                                AppUtils.showOrderPlacedAlert = "yes";
                                showAlert("Error", jsonObject.optString("error"), activity);
                            }
                        } catch (JSONException e) {
                            // A reply without a data object, or one that is not JSON, lands here
                            // and shows the generic server error. In that case the session is not
                            // updated, because data is read before the flag check.
                            e.printStackTrace();
                            showAlert("Error", context.getResources().getString(R.string.ServerError), activity);
                        }
                    }
                }, error -> {
            try {
                loadingDialog.dismiss();

                // Volley's NoConnectionError extends NetworkError, so it is excluded here to reach
                // its own branch below, which shows the no-connection message. TimeoutError shows
                // that same message, AuthFailureError shows nothing, and any exception raised
                // while showing a dialog is swallowed.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    AppUtils.showOkDialog("Error", context.getResources().getString(R.string.NetworkError), context.getApplicationContext());
                } else if (error instanceof ServerError) {
                    AppUtils.showOkDialog("Error", context.getResources().getString(R.string.ServerError), context.getApplicationContext());
                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {
                    AppUtils.showOkDialog("Error", context.getResources().getString(R.string.ServerError), context.getApplicationContext());
                } else if (error instanceof NoConnectionError) {
                    AppUtils.showOkDialog("Error", context.getResources().getString(R.string.NoConnectionError), context.getApplicationContext());
                } else if (error instanceof TimeoutError) {
                    AppUtils.showOkDialog("Error", context.getResources().getString(R.string.NoConnectionError), context.getApplicationContext());
                }
            } catch (Exception e) {

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return AppUtils.getDemoHeaders();
            }
        };

        int socketTimeout = 50000;// 50 seconds

        // With one retry and a multiplier of 1.0, Volley grows the timeout by its own size, so the
        // first attempt waits 50 s and the retry waits 100 s.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
        stringRequest.setRetryPolicy(policy);
        // Caching is off, so a repeated call always reaches the server.
        stringRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(stringRequest);
    }

    /**
     * Installs the listener for the order placement response. On status true it removes this
     * store's items from the cart, clears AppUtils.products, reads the order number and totals,
     * may also recreate the order, and then starts the gateway step chosen by a case-insensitive
     * match on paymentGateway.
     */
    void initBillDeskListener() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String flag, JSONObject jsonObject) {
                loadingDialog.dismiss();
                if (jsonObject != null) {
                    try {
                        if (jsonObject.optString("status").equals("true")) {

                            // Iterator.remove is used because removing from the list inside a
                            // for-each loop would throw ConcurrentModificationException.
                            for (Iterator<ProductListing> iterator = AppUtils.cartItems.iterator(); iterator.hasNext(); ) {
                                String id = iterator.next().getStoreNo();
                                if (id.equals(storeNo)) {
                                    iterator.remove();
                                }
                            }

                            // The products list is emptied here because placeOrder has already
                            // merged it into the cart.
                            AppUtils.products = new ArrayList<>();
                            // data arrives as a JSON string inside the response, hence the second
                            // parse. A missing Order_No or total throws JSONException and shows
                            // the generic alert, after the cart items have already been removed.
                            String data = jsonObject.getString("data");
                            JSONObject object = new JSONObject(data);
                            orderNo = object.getString("Order_No");
                            orderTotal = object.getDouble("Order_Tot_Amt");
                            netTotal = object.getDouble("Order_Net_Tot_Amt");

                            // When the app name resource matches and storeIdParam parses to 4, the
                            // order is also posted to the recreate endpoint before the gateway
                            // step, without waiting for that reply. recreateOrder replaces
                            // responseListener, apiService and loadingDialog, and the gateway step
                            // below replaces loadingDialog again.
                            if (activity.getString(R.string.app_name).contains("Harbor Lane Grocers")) {
                                String orderNum = object.optString("Order_No");
                                if (Integer.parseInt(AppConstants.storeIdParam) == 4) {
                                    recreateOrder(orderNum);
                                }
                            }

                            // Gateway names are matched by substring after lowercasing, so any
                            // name containing billdesk, in any case, takes this branch. A name
                            // matching neither branch ends the flow here.
                            if (paymentGateway.toLowerCase().contains("billdesk")) {
                                // The query carries the merchant id, order total, store and order
                                // number. An order total of 250 is sent as amt=250.0, because
                                // String.valueOf of a Double keeps the decimal.
                                Uri.Builder builder = Uri.parse(context.getResources().getString(R.string.payment_domain_name) + context.getResources().getString(R.string.Get_Transaction_ID)).buildUpon()
                                        .appendQueryParameter("cid", merchantId)
                                        .appendQueryParameter("amt", String.valueOf(orderTotal))
                                        .appendQueryParameter("sid", storeNo)
                                        .appendQueryParameter("oid", orderNo);
                                String URL = builder.build().toString();

                                requestTransactionId(URL);

                            } else if (paymentGateway.toLowerCase().contains("sodexo")) {

                                // Endpoint that returns the Sodexo transaction id
                                String URL = context.getResources().getString(R.string.payment_domain_name) + context.getResources().getString(R.string.sodexo_Get_Transaction_ID);
                                // This gateway starts only when tax is positive. Its amount is tax
                                // plus delivery charge, so 40.0 + 10.0 is sent as "50.0". With
                                // zero tax nothing further happens, and the loading dialog is
                                // already dismissed.
                                if (orderTotals.getTax() > 0) {
                                    double sodexoOrderTotal = orderTotals.getTax() + orderTotals.getCharge();
                                    startSodexoPayment(URL, orderNo, sodexoOrderTotal + "");
                                }
                            }

                        } else {
                            loadingDialog.dismiss();
                            showAlert("Error", "Sorry! something wrong,please try later", activity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showAlert("Error", "Sorry! something wrong,please try later", activity);
                    }
                } else {
                    // A null response shows a generic alert, and the cart is left unchanged.
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", activity);
                }
            }

            @Override
            public void onError(String flag, VolleyError error) {
                // Errors go to MainActivity.handleVolleyError, so activity must be a MainActivity
                // or the cast throws ClassCastException.
                loadingDialog.dismiss();
                ((MainActivity) activity).handleVolleyError(error);
            }
        };

    }

    /**
     * Installs the listener for the recreate-order reply. Apart from dismissing the dialog, only a
     * null response produces a visible alert.
     */
    void initRecreateListener() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String flag, JSONObject jsonObject) {
                loadingDialog.dismiss();
                if (jsonObject != null) {
                    try {
                        jsonObject.getString("status").equals("true");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", activity);
                }
            }

            @Override
            public void onError(String flag, VolleyError error) {
                loadingDialog.dismiss();
                ((MainActivity) activity).handleVolleyError(error);
            }
        };

    }

    /**
     * One row per entry in items; the rows differ only in the view they are bound to.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Syncs AppUtils.products into the cart, builds the order body chosen by AppConstants flags,
     * and POSTs it to the order endpoint. The reply goes to the listener installed first.
     */
    public void placeOrder() {

        // The listener must be installed before ApiService is built, because the service is
        // constructed with the current responseListener value.
        initBillDeskListener();
        apiService = new ApiService(responseListener, activity);
        loadingDialog = DialogManager.showDialog(activity, false, activity.getString(R.string.PleaseWait));
        ProductListing productListing = null;

        // Each product updates the first cart item of this store with the same article id. The
        // quantity is parsed from its string form, and the price goes to the scheme price when the
        // item's scheme id is above 0, otherwise to the offer price. Example: product X with
        // quantity "3" and price p, on a scheme-0 cart item, sets quantity 3 and offer price p.
        for (int j = 0; j < AppUtils.products.size(); j++) {
            String productId = AppUtils.products.get(j).getProductId();

            boolean found = false;
            for (int k = 0; k < AppUtils.cartItems.size(); k++) {
                if (AppUtils.products.get(j).getArticleId().equals(AppUtils.cartItems.get(k).getArticleId()) && storeNo.equals(AppUtils.cartItems.get(k).getStoreNo())) {
                    AppUtils.cartItems.get(k).setQuantity(Integer.parseInt(AppUtils.products.get(j).getQuantity()));

                    if (Integer.parseInt(AppUtils.cartItems.get(k).getSchemeId()) > 0)
                        AppUtils.cartItems.get(k).setSchemePrice(AppUtils.products.get(j).getPrice());
                    else
                        AppUtils.cartItems.get(k).setOfferPrice(AppUtils.products.get(j).getPrice());

                    found = true;
                }
                // The search stops at the first match, so duplicate cart lines for the same
                // article and store update only the first one.
                if (found)
                    break;
            }

            // A product not found in the cart for this store is appended as a new listing. Its
            // offer and scheme prices are both set to the product price, and storeIdParam is used
            // as its store id.
            if (!found) {
                productListing = new ProductListing();
                String newProductId = AppUtils.products.get(j).getProductId();
                productListing.setArticleId(AppUtils.products.get(j).getArticleId());
                productListing.setQuantity(Integer.parseInt(AppUtils.products.get(j).getQuantity()));
                productListing.setArticleName(AppUtils.products.get(j).getArticleName());
                productListing.setMrp(AppUtils.products.get(j).getMrp());
                productListing.setImageUrl(AppUtils.products.get(j).getImageUrl());
                productListing.setStoreId(AppConstants.storeIdParam);
                productListing.setOfferPrice(AppUtils.products.get(j).getPrice());
                productListing.setSchemePrice(AppUtils.products.get(j).getPrice());
                AppUtils.cartItems.add(productListing);
            }
        }

        String url = activity.getString(R.string.domain_name) + activity.getString(R.string.Order_Placed);
        JSONObject data = new JSONObject();
        // When yesNoFlag is Y, splitRule picks the builder: 1 splits per brand, 2 per brand and
        // zero or positive bill group, 3 per brand and exact bill group, and any other value falls
        // back to rule 1. When the flag is not Y, the single self-pickup body is used.
        if (AppConstants.yesNoFlag.equals("Y")) {
            if (AppConstants.splitRule.equals("1")) data = buildOrderJsonByStore();
            else if (AppConstants.splitRule.equals("2"))
                data = buildOrderJsonWithOfferPrices();
            else if (AppConstants.splitRule.equals("3"))
                data = buildOrderJsonGroupedByStoreName();
            else data = buildOrderJsonByStore();
        } else {
            data = buildSelfPickupOrderJson();
        }

        // The request is asynchronous, and the cart changes above are already applied even if the
        // call later fails.
        apiService.executeApi("POSTCALL", url, data);
    }

    /**
     * Posts the order number to the recreate endpoint with its own listener. cust_no and store_no
     * are sent as the constants shown, not from customer or storeNo.
     */
    public void recreateOrder(String ordernumber) {

        // This replaces responseListener. placeOrder calls initBillDeskListener again before its
        // own request, so each new order still gets the placement listener.
        initRecreateListener();
        apiService = new ApiService(responseListener, activity);
        loadingDialog = DialogManager.showDialog(activity, false, activity.getString(R.string.PleaseWait));
        String url = activity.getString(R.string.domain_name) + activity.getString(R.string.recreate_order);
        JSONObject data = new JSONObject();
        try {
            data.put("order_no", ordernumber);
            data.put("cust_no", 11);
            data.put("store_no", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        apiService.executeApi("POSTCALL", url, data);
    }

    @Override
    public void onTotalChanged(Double total) {
        // Stores the new total as a string and asks RecyclerView to rebind every row.
        netPayable = total.toString();
        notifyDataSetChanged();
    }

    /**
     * Holds the row's title view, which serves as the click target set in onBindViewHolder.
     */
    public class OptionViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public OptionViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
        }
    }

    /**
     * Requests a Sodexo transaction for the placed order.
     * <p><b>Params</b>
     * <ul>
     * <li>order_no</li>
     * <li>amount</li>
     * </ul></p>
     */
    private void startSodexoPayment(String endPoint, String orderNum, String amount) {
        // A fresh dialog is shown for this request and dismissed in both the success and error
        // callbacks.
        loadingDialog = DialogManager.showDialog(activity, false, activity.getString(R.string.PleaseWait));
        JSONObject object = new JSONObject();
        try {
            object.put("order_no", orderNum);
            object.put("amount", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Method 1 makes this a POST with order_no and amount as the JSON body. Success means the
        // reply's status equals true.
        Request<JSONObject> jsonObjectRequest = new JsonObjectRequest(1, endPoint, object,
                response -> {
                    loadingDialog.dismiss();
                    if (response.optString("status").equals("true")) {
                        try {
                            JSONObject data = response.getJSONObject("data");
                            String transactionId = data.optString("transactionId");
                            String redirectUserTo = data.optString("redirectUserTo");

                            // On success the transaction id and redirect URL are saved, the
                            // session is filled as in requestTransactionId, and
                            // PaymentStatusFragment opens with paymentRetry set to false.
                            customer.storeTransactionId(transactionId);
                            AppUtils.session.setOrderNo(orderNo);
                            AppUtils.session.setSessionKey(sessionKey);
                            AppUtils.session.setStoreNo(storeNo);
                            AppUtils.session.setDeliveryCharge(orderTotals.getCharge().toString());
                            AppUtils.session.setNetTotal(netTotal.toString());
                            AppUtils.session.setPaymentGateway(paymentGateway);
                            AppUtils.session.setOrderTotal(orderTotal.toString());
                            AppUtils.session.setCouponCode(couponCode);
                            AppUtils.showOrderPlacedAlert = "yes";

                            if (customer != null) {
                                customer.saveRedirectUrl(redirectUserTo);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("transactionId", transactionId);
                            bundle.putString("redirectUserTo", redirectUserTo);
                            bundle.putBoolean("paymentRetry", false);

                            ((MainActivity) activity).showFragmentWithArgs(new PaymentStatusFragment(), bundle);


                        } catch (JSONException e) {
                            // A reply with status true but no data object is only logged, leaving
                            // the dialog dismissed and the screen unchanged.
                            e.printStackTrace();
                        }
                    } else {

                        // Any other status still saves the session, then shows a short toast and
                        // opens RetryPaymentFragment.
                        AppUtils.session.setOrderNo(orderNo);
                        AppUtils.session.setSessionKey(sessionKey);
                        AppUtils.session.setStoreNo(storeNo);
                        AppUtils.session.setDeliveryCharge(orderTotals.getCharge().toString());
                        AppUtils.session.setNetTotal(netTotal.toString());
                        AppUtils.session.setPaymentGateway(paymentGateway);
                        AppUtils.session.setOrderTotal(orderTotal.toString());
                        AppUtils.session.setCouponCode(couponCode);
                        AppUtils.showOrderPlacedAlert = "yes";

                        Toast.makeText(context, context.getResources().getString(R.string.ErrorMsg), Toast.LENGTH_SHORT).show();
                        ((MainActivity) activity).showFragment(new RetryPaymentFragment());

                    }
                }, error -> {
            try {
                loadingDialog.dismiss();
                // NetworkError is checked first here, and Volley's NoConnectionError extends it,
                // so a no-connection failure shows the network message. Timeouts show the
                // no-connection message, and auth failures show nothing.
                if (error instanceof NetworkError) {
                    AppUtils.showOkDialog("Error", context.getResources().getString(R.string.NetworkError), context.getApplicationContext());
                } else if (error instanceof ServerError) {
                    AppUtils.showOkDialog("Error", context.getResources().getString(R.string.ServerError), context.getApplicationContext());
                } else if (error instanceof AuthFailureError) {

                } else if (error instanceof ParseError) {
                    AppUtils.showOkDialog("Error", context.getResources().getString(R.string.ServerError), context.getApplicationContext());
                } else if (error instanceof NoConnectionError) {
                    AppUtils.showOkDialog("Error", context.getResources().getString(R.string.NoConnectionError), context.getApplicationContext());
                } else if (error instanceof TimeoutError) {
                    AppUtils.showOkDialog("Error", context.getResources().getString(R.string.NoConnectionError), context.getApplicationContext());
                }
            } catch (Exception e) {

            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return AppUtils.getDemoHeaders();
            }

        };


        int socketTimeout = 50000;// 50 seconds

        // Same policy as in requestTransactionId: a 50 s first attempt, then one retry at 100 s.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0F);
        jsonObjectRequest.setRetryPolicy(policy);
        jsonObjectRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

}
