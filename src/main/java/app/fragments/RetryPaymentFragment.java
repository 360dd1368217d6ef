/*
 * Lets the user pick a new payment mode for an existing order and either sends that choice to the
 * server or prepares an online order payload. onCreate copies the order fields from the fragment
 * arguments, and onViewCreated shows them and starts two requests. Each request first stores a
 * fresh ResponseListener in responseCallback, then builds an ApiService with it. The payment reply
 * fills paymentLabels and paymentInfos as parallel lists, which setupPaymentOptions turns into
 * radio rows. Choosing an option either builds an order JSON from AppUtils.cartItems for online
 * payment or shows the submit button, whose click calls updatePaymentMode. For Sodexo, a
 * BalanceFetcher reports back through onBalanceLoaded or onError.
 */
package app.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.navigation.NavigationView;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.Contact;
import com.evmerio.b2b.Model.ProductDetail;
import com.evmerio.b2b.Model.ProductListing;
import com.evmerio.b2b.Model.SessionStore;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.OnlinePaymentAdapter2;
import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.BalanceCallback;
import app.data.BalanceFetcher;
import app.data.LoginPrefs;
import app.data.PriceSummary;
import app.data.StorePrefs;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the submit button and as the BalanceCallback for the
 * BalanceFetcher created in onCreate, so balance results come back into this fragment.
 */
public class RetryPaymentFragment extends Fragment implements View.OnClickListener, BalanceCallback {

    Button submitButton;
    TextView orderNoText, orderDateText, deliveryDateText, orderAmountText, deliveryChargesText, netPayableText, paymentModeText, orderStatusText, paymentStatusText, balanceAmountText;
    LoginPrefs customerSession;
    StorePrefs paymentStore;
    String currentPaymentType;
    /**
     * These defaults only last until onCreate runs with arguments. Each field is then replaced by
     * the bundle value or by that call's own default. For example, a missing OrderStatus gives an
     * empty string rather than Open, and onViewCreated then shows Open as the fallback.
     */
    String orderNo = "", orderDate = "", deliveryDate = "", orderAmount = "", deliveryCharges = "", netPayable = "", paymentType = "online_billdesk", orderStatus = "Open", storeNo = "", paymentStatus = "Pending", storeName = "", balanceAmount = "", balanceFoodAmount = "";
    /**
     * Holds the display label of the checked radio button, such as "Cash on delivery". Its
     * lowercase form in paymentTypeKey is passed to the online adapter.
     */
    String selectedPaymentType;
    String paymentTypeKey;
    TextView toolbarTitle;
    NavigationView navigationView;
    /**
     * Each fetchAddresses or fetchPaymentMethods call replaces this listener, so it must be set
     * before the ApiService that will use it is constructed.
     */
    ResponseListener responseCallback = null;
    /**
     * Every order JSON builder sends this object's address id as "address". It starts empty and is
     * replaced while the address reply is parsed.
     */
    ProductDetail deliveryAddress = new ProductDetail();
    SessionStore paymentHelper = new SessionStore();
    /**
     * Charge and subtotal are seeded from the DeliveryCharges and NetPayable arguments. The JSON
     * builders send charge and discount truncated with intValue.
     */
    PriceSummary priceSummary = new PriceSummary(new Contact());
    LoginPrefs userPrefs;
    BalanceFetcher balanceFetcher;
    /**
     * This single dialog reference is shared by every request in the fragment. Each show call
     * overwrites it, and each callback dismisses whichever dialog it holds at that moment.
     */
    private LoadingDialog progressDialog;
    private LinearLayout paymentContainer;
    private String paramOne;
    private String paramTwo;
    /**
     * Stays null until an option is checked. onClick requires it to be non-empty before sending
     * the update, and every order JSON sends it as "payment_type".
     */
    private String serverPaymentName;
    private TextView paymentDetailsText;
    private TextView paymentTitleText;
    private RecyclerView paymentOptionsList;
    /**
     * paymentLabels and paymentInfos are filled in lockstep, so index i of one belongs to index i
     * of the other. Radio button ids reuse that index.
     */
    private List<String> paymentLabels;
    private List<String> paymentInfos;
    /**
     * Holds at most one "Online Payment" entry per payment reply. It is the data list for
     * OnlinePaymentAdapter2.
     */
    private List<String> paymentNames;
    /**
     * Each group holds up to two buttons. listenerMap keeps each group's listener so it can be
     * reattached after clearOtherRadioGroups detaches it.
     */
    private List<RadioGroup> radioGroups;
    private Map<RadioGroup, RadioGroup.OnCheckedChangeListener> listenerMap;
    private RelativeLayout parentPaymentLayout;
    private Context context;
    private View rootView;

    /**
     * Keeps one selection across several RadioGroups: every group except the one just changed is
     * cleared. After this call those groups have no listener, so restoreRadioListeners has to run
     * next.
     */
    private void clearOtherRadioGroups(RadioGroup selected) {

        for (RadioGroup radioGroup : radioGroups) {
            if (radioGroup != selected) {
                // Temporarily remove listener to avoid triggering onCheckedChanged
                radioGroup.setOnCheckedChangeListener(null);
                radioGroup.clearCheck();
            }
        }
    }


    ApiService apiClient;

    /**
     * Returns each distinct group value from the items exactly once. Because the values pass
     * through a HashSet, the order follows set iteration rather than cart order; for group values
     * "0", "2", "0" the result holds "0" and "2" in unspecified order.
     */
    public static ArrayList<String> distinctItemNames(ArrayList<ProductListing> items) {
        ArrayList<String> distinctNames = new ArrayList<>();
        ArrayList<String> allNames = new ArrayList<>();

        for (ProductListing item : items) {
            // A List is compared with a String here, so this test is true for every item and all
            // values, duplicates included, go into allNames; the HashSet below removes the
            // repeats.
            if (!allNames.equals(item.getGroupValue())) {
                allNames.add(item.getGroupValue());
            }
        }

        Set<String> unique = new HashSet<>(allNames);

        for (String name : unique) {
            distinctNames.add(name);
        }

        return distinctNames;
    }


    /**
     * Turns a server type into a label by replacing underscores with spaces and title-casing the
     * first character, so "cash_on_delivery" becomes "Cash on delivery". An empty string makes
     * charAt(0) throw.
     */
    private String formatPaymentLabel(String raw) {
        String spaced = raw.replace("_", " ");
        StringBuilder sb = new StringBuilder(spaced);
        sb.setCharAt(0, Character.toTitleCase(spaced.charAt(0)));
        return sb.toString();
    }


    /**
     * Reverses formatPaymentLabel for lowercase server types: spaces become underscores and the
     * first character is lowercased, so "Cash on delivery" gives back "cash_on_delivery". An empty
     * name throws on charAt(0).
     */
    private String toServerName(String displayName) {
        String spaced = displayName.replace(" ", "_");
        StringBuilder sb = new StringBuilder(spaced);
        sb.setCharAt(0, Character.toLowerCase(spaced.charAt(0)));
        return sb.toString();
    }

    /**
     * Reattaches every group's stored listener from listenerMap, undoing the detachment done by
     * clearOtherRadioGroups.
     */
    private void restoreRadioListeners() {
        for (RadioGroup group : radioGroups) {
            group.setOnCheckedChangeListener(listenerMap.get(group));
        }
    }

    /**
     * Builds the radio rows from paymentLabels and then attaches one shared-logic listener per
     * row. It runs after paymentLabels is filled in the payment reply, and it adds to
     * paymentContainer and radioGroups without clearing them first.
     */
    private void setupPaymentOptions() {
        RadioGroup currentRow = null;
        int index = 0;

        for (String paymentLabel : paymentLabels) {
            // A new horizontal group starts at every even index, so labels pair up two per row:
            // five labels give rows holding indexes 0–1, 2–3 and 4.
            if (index % 2 == 0) {
                currentRow = new RadioGroup(getContext());
                currentRow.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                currentRow.setOrientation(LinearLayout.HORIZONTAL);
                currentRow.setEnabled(false);

                radioGroups.add(currentRow);
                paymentContainer.addView(currentRow);
            }

            RadioButton radioButton = new RadioButton(getContext());
            // The color selectors give checked and unchecked buttons different tint and text
            // colors; context must already be set by onCreateView.
            radioButton.setButtonTintList(ContextCompat.getColorStateList(context, R.color.radio_selector));

            radioButton.setText(paymentLabel);
            radioButton.setId(index); // the id doubles as the index into the payment lists
            radioButton.setTextColor(ContextCompat.getColorStateList(context, R.color.radio_text_selector));
            currentRow.addView(radioButton);

            // The Sodexo button is disabled when the food balance is null, empty, "0.00", or
            // numerically equal to the delivery charges. For example, balanceFoodAmount "40" with
            // deliveryCharges "40.0" parses to 40 and 40, so the button is disabled. A non-numeric
            // value in either string throws NumberFormatException.
            if (paymentLabel.equalsIgnoreCase("sodexo") && (balanceFoodAmount == null || balanceFoodAmount.equals("") || balanceFoodAmount.equals("0.00") || (!deliveryCharges.equals("") && Double.parseDouble(balanceFoodAmount) == Double.parseDouble(deliveryCharges)))) {
                // When Sodexo cannot be used, the summary subtotal is replaced by the parsed
                // BalanceAmount instead of the NetPayable value set in onCreate.
                priceSummary.setSubtotal(Double.parseDouble(balanceAmount));
                radioButton.setEnabled(false);
            }

            index++;
        }

        // Each group gets its own listener instance, and that instance is also stored in
        // listenerMap so restoreRadioListeners can put it back later.
        for (RadioGroup group : radioGroups) {

            RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing the other groups happens with their listeners detached, so clearCheck
                // does not call this method again with id -1; the listeners are then put back
                // before the selection is handled.
                clearOtherRadioGroups(group);
                    restoreRadioListeners();

                    // checkedId is the button id set in setupPaymentOptions, which is the button's
                    // position in paymentLabels. The second button of the second row, for example,
                    // has id 3 and reads paymentLabels.get(3).
                    selectedPaymentType = paymentLabels.get(checkedId);
                    paymentTypeKey = selectedPaymentType.toLowerCase();
                    // A fresh layout manager and adapter are set on every selection, so the online
                    // list always reflects the current paymentTypeKey, store, order and food
                    // balance.
                    paymentOptionsList.setLayoutManager(new LinearLayoutManager(getContext()));

                    paymentHelper.setToken(balanceFoodAmount);
                    OnlinePaymentAdapter2 paymentAdapter2 = new OnlinePaymentAdapter2(paymentNames, priceSummary, getActivity(), customerSession, paymentTypeKey, storeNo, orderNo, balanceFoodAmount);
                    paymentOptionsList.setAdapter(paymentAdapter2);

                    // Only labels whose lowercase form is exactly "sodexo" or "billdesk" reach the
                    // special cases; any other label, such as "online billdesk", takes the default
                    // branch.
                    switch (selectedPaymentType.toLowerCase()) {
                        case "sodexo":
                            // The balance request answers through onBalanceLoaded or onError, and
                            // both of those dismiss this dialog.
                            progressDialog = DialogManager.showDialog(context, false, getString(R.string.FetchingBal));
                            balanceFetcher.fetchAccountBalance(customerSession.getCustomerId());

                        case "billdesk":
                            // Building an online order needs a logged-in customer; otherwise the
                            // user is sent to LoginFragment.
                            if (customerSession.hasLoginSession()) {
                                submitButton.setText("PAY NOW");
                                serverPaymentName = toServerName(selectedPaymentType);
                                JSONObject object = null;
                                // With the flag "Y", splitRule picks how the cart is split into
                                // orders: "1" gives one order per brand, "2" one per brand and
                                // zero/positive group value, and "3" one per brand and group
                                // value; any other rule falls back to one per brand. Without the
                                // flag, buildSingleStoreJson sends one order for the whole store.
                                if (AppConstants.yesNoFlag.equals("Y")) {
                                    switch (AppConstants.splitRule) {
                                        case "1": {
                                            object = buildAllItemsJson();
                                            break;
                                        }
                                        case "2": {
                                            object = buildStoreSplitJson();
                                            break;
                                        }
                                        case "3": {
                                            object = buildItemsPerAddressJson();
                                            break;
                                        }
                                        default: {
                                            object = buildAllItemsJson();
                                            break;
                                        }
                                    }
                                } else {
                                    object = buildSingleStoreJson();
                                }
                                // Concatenating with an empty string stores the JSON's toString
                                // form. If a builder hits a JSONException, it still returns a
                                // partly built object, and that is what gets saved.
                                customerSession.saveOrderObject(object + "");
                                // For online payment, the submit button is hidden and the adapter
                                // list is shown in its place; the saved order object is then
                                // available to the payment flow the adapter starts.
                                submitButton.setVisibility(View.GONE);
                                paymentDetailsText.setText(serverPaymentName);
                                paymentDetailsText.setVisibility(View.VISIBLE);
                                paymentOptionsList.setVisibility(View.VISIBLE);
                            } else {
                                // Reuses this fragment's own arguments, adding type "final", so
                                // LoginFragment receives the same order fields; that bundle is now
                                // shared by both fragments.
                                Bundle fragmentBundle = getArguments();
                                fragmentBundle.putString("type", "final");
                                openFragment(new LoginFragment(), fragmentBundle);
                            }
                            break;
                        // The default branch covers offline modes: it shows the matching
                        // Payment_Info text and the SUBMIT button, and hides the online list.
                        default:
                            paymentDetailsText.setVisibility(View.VISIBLE);
                            submitButton.setVisibility(View.VISIBLE);
                            submitButton.setText("SUBMIT");
                            paymentOptionsList.setVisibility(View.GONE);
                            serverPaymentName = toServerName(selectedPaymentType);
                            // Reads the details text at the same index as the label, which relies
                            // on the lockstep filling in fetchPaymentMethods.
                            paymentDetailsText.setText(paymentInfos.get(checkedId));
                            break;
                    }
                }
            };

            group.setOnCheckedChangeListener(listener);
            listenerMap.put(group, listener);
        }

    }

    /**
     * Shows a one-button, non-cancelable dialog. Its OK button dismisses the dialog and loads
     * CategoryFragment marked as a new order through MainActivity. context must be an Activity
     * because it is cast before showing.
     */
    public void showAlert(String title, String message, Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // OK opens CategoryFragment marked as a new order.
                Bundle newOrderArgs = new Bundle();
                newOrderArgs.putString(AppConstants.orderTypeKey, "newOrder");
                ((MainActivity) getActivity()).showFragmentWithArgs(new CategoryFragment(), newOrderArgs);
            }
        });
        final Dialog alert = builder.create();

        // A finishing activity cannot show a dialog window, so the method returns without showing
        // anything.
        if (((Activity) context).isFinishing()) {
            return;
        }

        if (!alert.isShowing())
            builder.show();

    }

    /**
     * Builds one order per distinct brand from FinalOrderFragment.distinctBrandNames. Each order
     * carries one store entry listing cart items of this storeNo and that brand. Two brands in the
     * cart give two Order_Details entries, even if one of them has no items for this store.
     */
    public JSONObject buildAllItemsJson() {
        JSONArray orderDetails = new JSONArray();
        JSONObject result = new JSONObject();
        ArrayList<String> brands = FinalOrderFragment.distinctBrandNames(AppUtils.cartItems);
        try {
            for (int i = 0; i < brands.size(); i++) {
                JSONObject order = new JSONObject();
                order.put("cust_no", customerSession.getCustomerId());
                order.put("store_no", storeNo);
                order.put("address", deliveryAddress.getAddressId());
                order.put("default_store", storeNo);
                order.put("payment_type", serverPaymentName);
                order.put("Business_ID", AppConstants.businessId);
                order.put("delivery_type", priceSummary.getDeliveryInfo().getDeliveryType());
                JSONArray stores = new JSONArray();
                JSONObject store = new JSONObject();
                // intValue truncates the charge, so a delivery charge of 12.75 is sent as 12; the
                // discount below is truncated the same way.
                store.put("delivery_charge", priceSummary.getCharge().intValue());
                JSONArray items = new JSONArray();
                for (int j = 0; j < AppUtils.cartItems.size(); j++) {
                    try {
                        ProductListing item = AppUtils.cartItems.get(j);
                        if (item.getStoreNo().equals(storeNo) && item.getBrand().equals(brands.get(i))) {
                            JSONObject itemJson = new JSONObject();
                            itemJson.put("offer_price", item.getOfferPrice());
                            itemJson.put("articleId", item.getArticleId());
                            itemJson.put("quantity", item.getQuantity());
                            itemJson.put("unit_price", item.getUnitPrice());
                            itemJson.put("brand_name", item.getBrandName());
                            items.put(itemJson);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                store.put("items", items);
                store.put("discount_amount", priceSummary.getDiscount().intValue());
                store.put("time_slot", priceSummary.getDeliveryInfo().getTimeSlot());
                store.put("store_no", storeNo);
                store.put("custType", AppConstants.loginType);
                store.put("fsoNo", customerSession.getFsoNo());
                // Writing at index 0 keeps exactly one store object in the array.
                stores.put(0, store);
                order.put("stores", stores);
                orderDetails.put(order);
            }
            result.put("Order_Details", orderDetails);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds up to two orders per brand: one for items whose group value is zero and one for items
     * whose group value is positive. An order is added only when its pass found items. For one
     * brand with group values "0" and "2.5", this gives two orders; with only "0", it gives one.
     */
    public JSONObject buildStoreSplitJson() {
        JSONArray orderDetails = new JSONArray();
        JSONObject result = new JSONObject();
        ArrayList<String> brands = FinalOrderFragment.distinctBrandNames(AppUtils.cartItems);
        try {
            for (int i = 0; i < brands.size(); i++) {
                // first pass takes the items whose group value is zero, second pass the positive ones
                for (int split = 0; split < 2; split++) {
                    JSONObject order = new JSONObject();
                    order.put("cust_no", customerSession.getCustomerId());
                    order.put("store_no", storeNo);
                    order.put("address", deliveryAddress.getAddressId());
                    order.put("default_store", storeNo);
                    order.put("payment_type", serverPaymentName);
                    order.put("Business_ID", AppConstants.businessId);
                    order.put("delivery_type", priceSummary.getDeliveryInfo().getDeliveryType());
                    JSONArray stores = new JSONArray();
                    JSONObject store = new JSONObject();
                    store.put("delivery_charge", priceSummary.getCharge().intValue());
                    JSONArray items = new JSONArray();
                    boolean hasItems = false;
                    for (int j = 0; j < AppUtils.cartItems.size(); j++) {
                        try {
                            ProductListing item = AppUtils.cartItems.get(j);
                            if (!item.getStoreNo().equals(storeNo) || !item.getBrand().equals(brands.get(i))) {
                                continue;
                            }
                            // A group value that is not a number throws NumberFormatException
                            // here. The JSONException handlers do not catch it, so it leaves the
                            // method.
                            float groupValue = Float.parseFloat(item.getGroupValue());
                            // On pass 0, anything not equal to zero is skipped; on pass 1,
                            // anything not above zero is skipped. A negative group value such as
                            // -1 therefore goes into neither order.
                            if (split == 0 ? groupValue != 0.0 : !(groupValue > 0.0)) {
                                continue;
                            }
                            JSONObject itemJson = new JSONObject();
                            // editedPriceArticleIds and editedOfferPrices are read as parallel
                            // lists. A matching article id overwrites the cart item's offer price
                            // itself, so the change stays on AppUtils.cartItems after this call.
                            for (int k = 0; k < AppUtils.editedPriceArticleIds.size(); k++) {
                                if (item.getArticleId().equals(AppUtils.editedPriceArticleIds.get(k))) {
                                    item.updateOfferPrice(AppUtils.editedOfferPrices.get(k));
                                }
                            }
                            // A scheme id of 0 sends the offer price, and any other scheme sends
                            // the scheme price. A non-integer scheme id throws
                            // NumberFormatException, which the JSONException handlers do not
                            // catch.
                            if (Integer.parseInt(item.getSchemeId()) == 0) {
                                itemJson.put("offer_price", item.getOfferPrice());
                            } else {
                                itemJson.put("offer_price", item.getSchemePrice());
                            }
                            itemJson.put("articleId", item.getArticleId());
                            itemJson.put("quantity", item.getQuantity());
                            itemJson.put("unit_price", item.getUnitPrice());
                            itemJson.put("brand_name", item.getBrand());
                            itemJson.put("scheme_id", item.getSchemeId());
                            items.put(itemJson);
                            hasItems = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Empty passes are dropped, so a brand with items in only one group class
                    // produces a single order instead of an order with an empty item list.
                    if (hasItems) {
                        store.put("items", items);
                        store.put("discount_amount", priceSummary.getDiscount().intValue());
                        store.put("time_slot", priceSummary.getDeliveryInfo().getTimeSlot());
                        store.put("pref_date", priceSummary.getDeliveryInfo().getPrefDate());
                        store.put("store_no", storeNo);
                        store.put("custType", AppConstants.loginType);
                        store.put("fsoNo", customerSession.getFsoNo());
                        store.put("latitude", AppController.latitude);
                        store.put("longitude", AppController.longitude);
                        stores.put(0, store);
                        order.put("stores", stores);
                        orderDetails.put(order);
                    }
                }
            }
            result.put("Order_Details", orderDetails);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds one order for each pairing of brand and distinct group value that has at least one
     * matching item in this store. With 2 brands and 3 group values, up to 6 orders can be
     * produced. Edited prices and scheme handling work as in buildStoreSplitJson.
     */
    public JSONObject buildItemsPerAddressJson() {
        JSONArray orderDetails = new JSONArray();
        JSONObject result = new JSONObject();
        ArrayList<String> brands = FinalOrderFragment.distinctBrandNames(AppUtils.cartItems);
        // Group values come from distinctItemNames, so each one appears once and their order
        // follows HashSet iteration.
        ArrayList<String> groups = distinctItemNames(AppUtils.cartItems);
        try {
            for (int i = 0; i < brands.size(); i++) {
                for (int g = 0; g < groups.size(); g++) {
                    JSONObject order = new JSONObject();
                    order.put("cust_no", customerSession.getCustomerId());
                    order.put("store_no", storeNo);
                    order.put("address", deliveryAddress.getAddressId());
                    order.put("default_store", storeNo);
                    order.put("payment_type", serverPaymentName);
                    order.put("Business_ID", AppConstants.businessId);
                    order.put("delivery_type", priceSummary.getDeliveryInfo().getDeliveryType());
                    JSONArray stores = new JSONArray();
                    JSONObject store = new JSONObject();
                    store.put("delivery_charge", priceSummary.getCharge().intValue());
                    JSONArray items = new JSONArray();
                    boolean hasItems = false;
                    for (int j = 0; j < AppUtils.cartItems.size(); j++) {
                        try {
                            ProductListing item = AppUtils.cartItems.get(j);
                            // An item must match the store, the current brand and the current
                            // group value exactly as strings, so "2" and "2.0" count as different
                            // groups.
                            if (!item.getStoreNo().equals(storeNo) || !item.getBrand().equals(brands.get(i))
                                    || !item.getGroupValue().equals(groups.get(g))) {
                                continue;
                            }
                            JSONObject itemJson = new JSONObject();
                            for (int k = 0; k < AppUtils.editedPriceArticleIds.size(); k++) {
                                if (item.getArticleId().equals(AppUtils.editedPriceArticleIds.get(k))) {
                                    item.updateOfferPrice(AppUtils.editedOfferPrices.get(k));
                                }
                            }
                            if (Integer.parseInt(item.getSchemeId()) == 0) {
                                itemJson.put("offer_price", item.getOfferPrice());
                            } else {
                                itemJson.put("offer_price", item.getSchemePrice());
                            }
                            itemJson.put("articleId", item.getArticleId());
                            itemJson.put("quantity", item.getQuantity());
                            itemJson.put("unit_price", item.getUnitPrice());
                            itemJson.put("brand_name", item.getBrand());
                            itemJson.put("scheme_id", item.getSchemeId());
                            items.put(itemJson);
                            hasItems = true;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (hasItems) {
                        store.put("items", items);
                        store.put("discount_amount", priceSummary.getDiscount().intValue());
                        store.put("time_slot", priceSummary.getDeliveryInfo().getTimeSlot());
                        store.put("pref_date", priceSummary.getDeliveryInfo().getPrefDate());
                        store.put("store_no", storeNo);
                        store.put("custType", AppConstants.loginType);
                        store.put("fsoNo", customerSession.getFsoNo());
                        store.put("latitude", AppController.latitude);
                        store.put("longitude", AppController.longitude);
                        stores.put(0, store);
                        order.put("stores", stores);
                        orderDetails.put(order);
                    }
                }
            }
            result.put("Order_Details", orderDetails);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds a single order that holds every cart item of this storeNo with no brand or group
     * split. Unlike the split builders, it sends no custType, fsoNo, pref_date or coordinates, and
     * it uses offer prices without applying edited prices or schemes.
     */
    public JSONObject buildSingleStoreJson() {
        JSONObject order = new JSONObject();
        JSONArray orderDetails = new JSONArray();
        JSONObject result = new JSONObject();
        try {
            order.put("cust_no", customerSession.getCustomerId());
            order.put("store_no", storeNo);
            order.put("address", deliveryAddress.getAddressId());
            order.put("default_store", storeNo);
            order.put("payment_type", serverPaymentName);
            order.put("Business_ID", AppConstants.businessId);
            order.put("delivery_type", priceSummary.getDeliveryInfo().getDeliveryType());
            JSONArray stores = new JSONArray();
            JSONObject store = new JSONObject();
            store.put("delivery_charge", priceSummary.getCharge().intValue());
            JSONArray items = new JSONArray();
            for (int i = 0; i < AppUtils.cartItems.size(); i++) {
                try {
                    ProductListing item = AppUtils.cartItems.get(i);
                    if (item.getStoreNo().equals(storeNo)) {
                        JSONObject itemJson = new JSONObject();
                        itemJson.put("offer_price", item.getOfferPrice());
                        itemJson.put("articleId", item.getArticleId());
                        itemJson.put("quantity", item.getQuantity());
                        itemJson.put("unit_price", item.getUnitPrice());
                        itemJson.put("brand_name", item.getBrandName());
                        items.put(itemJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            store.put("items", items);
            store.put("discount_amount", priceSummary.getDiscount().intValue());
            store.put("time_slot", priceSummary.getDeliveryInfo().getTimeSlot());
            store.put("store_no", storeNo);
            stores.put(0, store);
            order.put("stores", stores);
            orderDetails.put(order);
            result.put("Order_Details", orderDetails);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Runs only the argument-dependent setup when arguments exist. customerSession, paymentStore
     * and balanceFetcher are created only in that case; onCreateView creates customerSession and
     * paymentStore again, but balanceFetcher comes only from here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paramOne = getArguments().getString("param1");
            paramTwo = getArguments().getString("param2");
            orderNo = getArguments().getString("OrderNo", "");
            orderDate = getArguments().getString("OrderDate", "");
            deliveryDate = getArguments().getString("DeliveryDate", "");
            orderAmount = getArguments().getString("OrderAmount", "");
            deliveryCharges = getArguments().getString("DeliveryCharges", "");
            // Bundle.getString applies the default only when the key is absent or null. A
            // DeliveryCharges or NetPayable value that is present but empty or non-numeric makes
            // Double.valueOf throw.
            priceSummary.setCharge(Double.valueOf(getArguments().getString("DeliveryCharges", "0.0")));
            netPayable = getArguments().getString("NetPayable", "");
            priceSummary.setSubtotal(Double.valueOf(getArguments().getString("NetPayable", "0")));
            orderStatus = getArguments().getString("OrderStatus", "");
            storeNo = getArguments().getString("Store_No", "");
            storeName = getArguments().getString("store_name", "");
            paymentStatus = getArguments().getString("Payment_Status", "");
            paymentType = getArguments().getString("Payment_Type", "");
            // The two balance strings default to "0.00". onViewCreated, onError and
            // onBalanceLoaded parse them as numbers.
            balanceAmount = getArguments().getString("BalanceAmount", "0.00");
            balanceFoodAmount = getArguments().getString("BalanceFoodAmount", "0.00");
            customerSession = new LoginPrefs(getContext());
            paymentStore = new StorePrefs(getContext());
            balanceFetcher = new BalanceFetcher(getActivity(), this);

            setHasOptionsMenu(true);
        }
    }

    /**
     * Only installs the reply handler for the payment request; loadPaymentMethods sends the
     * request. On a status of "true", it fills the lists, reveals the payment area, falls back to
     * cash on delivery when no mode is listed, and then calls setupPaymentOptions.
     */
    void fetchPaymentMethods() {
        responseCallback = new ResponseListener() {
            @Override
            public void onSuccess(String response_type, JSONObject response) {

                progressDialog.dismiss();
                if (response != null) {
                    try {
                        JSONObject data, paymentObject;
                        data = response.optJSONObject("data");
                        // The status is compared as the string "true". Any other status leaves the
                        // lists empty and builds no options, and getString throws JSONException if
                        // the key is missing.
                        String status = response.getString("status");
                        if (status.equals("true")) {
                            paymentObject = data.optJSONObject("payments");
                            if (paymentObject != null) {
                                JSONArray offArray = paymentObject.optJSONArray("offline");
                                JSONArray onlineArray = paymentObject.optJSONArray("online");
                                if (offArray != null) {
                                    for (int j = 0; j < offArray.length(); j++) {
                                        JSONObject offPayment = offArray.getJSONObject(j);
                                        currentPaymentType = offPayment.getString("Type");
                                        String paymentInfo = offPayment.getString("Payment_Info");
                                        // Offline modes are added first, so their labels take the
                                        // lower indexes and appear in the first radio rows.
                                        paymentLabels.add(formatPaymentLabel(currentPaymentType));
                                        paymentInfos.add(paymentInfo);
                                    }
                                }

                                if (onlineArray != null && onlineArray.length() > 0) {
                                    // A single "Online Payment" entry feeds the adapter, while
                                    // each online type also gets its own radio button through the
                                    // lists below.
                                    paymentNames.add("Online Payment");

                                    for (int k = 0; k < onlineArray.length(); k++) {
                                        JSONObject onlinePayment = onlineArray.getJSONObject(k);
                                        currentPaymentType = onlinePayment.getString("Type");
                                        String paymentInfo = onlinePayment.getString("Payment_Info");
                                        String normalizedType = currentPaymentType;
                                        paymentLabels.add(formatPaymentLabel(currentPaymentType));
                                        paymentInfos.add(paymentInfo);

                                    }
                                }
                                parentPaymentLayout.setVisibility(View.VISIBLE);
                                paymentTitleText.setVisibility(View.VISIBLE);
                                // When both arrays are missing or empty, a single "Cash on
                                // delivery" option is added so there is always at least one button
                                // to choose.
                                if ((offArray != null && offArray.length() > 0) || (onlineArray != null && onlineArray.length() > 0)) {
                                } else {
                                    paymentLabels.add(formatPaymentLabel("cash_on_delivery"));
                                    paymentInfos.add("Cash On Delivery");
                                }
                            } else {
                                paymentLabels.add(formatPaymentLabel("cash_on_delivery"));
                                paymentInfos.add("Cash On Delivery");
                            }
                            // Runs only on a "true" status. A JSONException thrown earlier in
                            // parsing skips it, so no radio rows are built.
                            setupPaymentOptions();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String response_type, VolleyError error) {
                progressDialog.dismiss();
                ((MainActivity) context).handleVolleyError(error);

            }
        };
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Only installs the reply handler for the address request; loadAddresses sends the request. It
     * parses the "address" array into ProductDetail objects and appends them to the shared
     * AppUtils.deliveryAddresses list, which nothing here clears.
     */
    void fetchAddresses() {
        responseCallback = new ResponseListener() {
            @Override
            public void onSuccess(String response_type, JSONObject response) {

                progressDialog.dismiss();
                if (response != null) {
                    try {

                        JSONArray addressArray;
                        JSONObject addressObject;
                        String status = response.getString("status");
                        if (status.equals("true")) {

                            addressObject = response.optJSONObject("data");
                            // Both data and address are read with optJSONObject and optJSONArray,
                            // which return null when absent; the loop below then fails with a
                            // NullPointerException instead of a JSONException.
                            addressArray = addressObject.optJSONArray("address");


                            // Each entry is written into a new deliveryAddress object, so it
                            // ends up holding the last address in the array. Its address id is
                            // what the order JSON sends as "address". If "address" is absent,
                            // addressArray is null.
                            for (int i = 0; i < addressArray.length(); i++) {
                                deliveryAddress = new ProductDetail();
                                deliveryAddress.setCustNo(addressArray.getJSONObject(i).getString("Cust_No"));
                                deliveryAddress.setAddressId(addressArray.getJSONObject(i).getString("Address_ID"));
                                deliveryAddress.setName(addressArray.getJSONObject(i).getString("Name"));
                                deliveryAddress.setFlatNo(addressArray.getJSONObject(i).getString("Flat_No"));
                                deliveryAddress.setPincode(addressArray.getJSONObject(i).getString("pincode"));
                                deliveryAddress.setLocality(addressArray.getJSONObject(i).getString("Locality"));
                                deliveryAddress.setCityCode(addressArray.getJSONObject(i).getString("City_Code"));
                                deliveryAddress.setCityName(addressArray.getJSONObject(i).getString("City_Name"));
                                deliveryAddress.setStateCode(addressArray.getJSONObject(i).getString("State_Code"));
                                deliveryAddress.setStateName(addressArray.getJSONObject(i).getString("State_Name"));
                                deliveryAddress.setDefaultFlag(addressArray.getJSONObject(i).getString("Default_Flag"));
                                deliveryAddress.setAddress(addressArray.getJSONObject(i).getString("Address"));
                                deliveryAddress.setLandmark(addressArray.getJSONObject(i).getString("landmark"));
                                // Every address from the reply is appended, so a second load adds
                                // the same entries again.
                                AppUtils.deliveryAddresses.add(deliveryAddress);
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String response_type, VolleyError error) {
                progressDialog.dismiss();
                ((MainActivity) context).handleVolleyError(error);

            }
        };
    }

    /**
     * Inflates the layout and binds every view before onViewCreated uses them. context is set to
     * the host activity here, so methods that use context, such as setupPaymentOptions and the
     * request loaders, require onCreateView to have run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userPrefs = new LoginPrefs(getActivity());
        rootView = inflater.inflate(R.layout.fragment_retry_payment, container, false);
        context = getActivity();
        // Gives progressDialog a non-null starting value; each request later replaces it with a
        // dialog that is already showing.
        progressDialog = DialogManager.getDialog(context);
        // The navigation view and toolbar title belong to the activity layout, not to this
        // fragment's view, so they are looked up on the activity.
        navigationView = (NavigationView) requireActivity().findViewById(R.id.navigation_view);
        toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        orderNoText = (TextView) rootView.findViewById(R.id.txt_orderno);
        orderDateText = (TextView) rootView.findViewById(R.id.txt_orderdate);
        deliveryDateText = (TextView) rootView.findViewById(R.id.txt_deliverydate);
        orderAmountText = (TextView) rootView.findViewById(R.id.txt_orderamount);
        deliveryChargesText = (TextView) rootView.findViewById(R.id.txt_deliverycharges);
        netPayableText = (TextView) rootView.findViewById(R.id.txt_netpayable);
        paymentModeText = (TextView) rootView.findViewById(R.id.txt_paymentmode);
        orderStatusText = (TextView) rootView.findViewById(R.id.txt_orderstatus);
        paymentStatusText = (TextView) rootView.findViewById(R.id.txt_paymentstatus);
        balanceAmountText = (TextView) rootView.findViewById(R.id.txt_bal_amt);
        submitButton = (Button) rootView.findViewById(R.id.btn_conform);
        submitButton.setOnClickListener(this);
        submitButton.setText("SUBMIT");
        paymentStore = new StorePrefs(getActivity());
        customerSession = new LoginPrefs(getActivity());
        paymentOptionsList = (RecyclerView) rootView.findViewById(R.id.online_payment_options);
        paymentDetailsText = (TextView) rootView.findViewById(R.id.payment_details);
        paymentContainer = (LinearLayout) rootView.findViewById(R.id.payment_layout);
        paymentTitleText = (TextView) rootView.findViewById(R.id.payment_title);
        parentPaymentLayout = (RelativeLayout) rootView.findViewById(R.id.parent_payment_layout);
        setHasOptionsMenu(true);
        toolbarTitle.setText(getString(R.string.retrypayment));
        return rootView;
    }


    /**
     * fetchPaymentMethods must run before the ApiService is built, because the constructor
     * receives whatever listener responseCallback holds at that moment. The request posts Cust_No
     * and Store_No to the checkout page.
     */
    void loadPaymentMethods() {
        fetchPaymentMethods();
        AppUtils.hideKeyboard(rootView, context);
        apiClient = new ApiService(responseCallback, context);
        progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
        String url = getString(R.string.domain_name) + getString(R.string.checkout_page);
        JSONObject postData = new JSONObject();
        try {

            postData.put("Cust_No", customerSession.getCustomerId());
            postData.put("Store_No", storeNo);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiClient.executeApi("POSTCALL", url, postData);
    }

    /**
     * Sends the same POST as loadPaymentMethods to the same checkout URL, but with the address
     * handler installed, so the two replies are parsed differently.
     */
    void loadAddresses() {
        fetchAddresses();
        AppUtils.hideKeyboard(rootView, context);
        apiClient = new ApiService(responseCallback, context);
        progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
        String url = getString(R.string.domain_name) + getString(R.string.checkout_page);
        JSONObject postData = new JSONObject();
        try {
            postData.put("Cust_No", customerSession.getCustomerId());
            postData.put("Store_No", storeNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiClient.executeApi("POSTCALL", url, postData);
    }



    /**
     * Replaces the content of R.id.frame with a slide animation and adds the step to the back
     * stack, so Back returns to this fragment. A null bundle leaves the target's arguments
     * untouched.
     */
    public void openFragment(Fragment fragment, Bundle bundle) {
        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
        if (bundle != null)
            fragment.setArguments(bundle);
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        ft.replace(R.id.frame, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Sends the payment mode change as a Volley GET to the given URL, which already carries
     * order_no, store_id and payment_type as query parameters. A flag containing "1" counts as
     * success, and both outcomes go through showAlert, whose OK button moves to CategoryFragment.
     */
    public void updatePaymentMode(String url) {

        progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
        Request<String> stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String result) {
                if (result != null) {

                    progressDialog.dismiss();
                    try {
                        JSONObject resultObject = new JSONObject(result);

                        String flag = resultObject.getString("flag");
                        // contains is used instead of equals, so any flag text containing the
                        // digit 1, such as "1" or "11", counts as success.
                        if (flag.contains("1")) {

                            showAlert("Payment Mode Changed", "Payment Mode for Order" + orderNo + " has been updated to " + selectedPaymentType + " successfully.", getActivity());

                        } else {
                            showAlert("Error", "Sorry! something wrong,please try later", getActivity());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply that is not valid JSON, or lacks "flag", gives a plain error
                        // dialog that stays on this fragment.
                        AppUtils.showOkDialog("Error", getString(R.string.ServerError), getActivity());
                    }
                }
            }
        }, new Response.ErrorListener() {

            //If an error occurs, this will be called
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                try {
                    // In Volley, NoConnectionError is a subclass of NetworkError, so it is
                    // excluded here to reach its own branch below. An AuthFailureError shows no
                    // dialog.
                    if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                        AppUtils.showOkDialog("Error", getString(R.string.NetworkError), getActivity());
                    } else if (error instanceof ServerError) {
                        AppUtils.showOkDialog("Error", getString(R.string.ServerError), getActivity());
                    } else if (error instanceof AuthFailureError) {
                    } else if (error instanceof ParseError) {
                        AppUtils.showOkDialog("Error", getString(R.string.ServerError), getActivity());
                    } else if (error instanceof NoConnectionError) {
                        AppUtils.showOkDialog("Error", getString(R.string.NoConnectionError), getActivity());
                    } else if (error instanceof TimeoutError) {
                        AppUtils.showOkDialog("Error", getString(R.string.NoConnectionError), getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();

                params.put("order_no", orderNo);

                params.put("store_id", storeNo);
                params.put("payment_type", serverPaymentName);
                return params; //Return the map data
            }
        };
        // Sets a 50000 ms timeout with one retry and a backoff multiplier of 1.0, so a failing
        // request can take up to about 100 seconds before the error listener runs. Caching is off,
        // so every change reaches the server.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));
        stringRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(stringRequest);


    }

    /**
     * Runs on every return to this fragment: it resets the toolbar title and the MainActivity
     * menus and labels. Any login type containing "FSO" shows the retailer name, while only a
     * login type equal to "FSO" renames the Retailer menu item.
     */
    @Override
    public void onResume() {
        super.onResume();
        toolbarTitle.setText("Retry Payment");
        ((MainActivity) getActivity()).updateGreeting();
        ((MainActivity) getActivity()).applyStandardMenu();
        ((MainActivity) getActivity()).showCommonMenuItems();
        if (AppConstants.loginType.contains("FSO"))
        {
            ((MainActivity) getActivity()).setBuyerLabel(AppConstants.retailerName);
        }else {
            ((MainActivity) getActivity()).clearRetailerName();
        }
        final MenuItem retailerMenuItem = navigationView.getMenu().findItem(R.id.Retailer);
        if (AppConstants.loginType.equals("FSO")) {
            retailerMenuItem.setTitle("Change Retailer/Buyer");

        }
    }

    /**
     * Fills the order summary, recreates the option lists and maps, and starts the address and
     * payment requests. Because the lists are recreated each time the view is created, options
     * from an earlier view are not carried over.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        orderNoText.setText(orderNo);
        orderDateText.setText(orderDate);
        deliveryDateText.setText(deliveryDate);
        orderAmountText.setText(orderAmount);
        deliveryChargesText.setText(deliveryCharges);
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        // Rounds the balance to two decimals through DecimalFormat, which uses half-even rounding,
        // and parses it back. "123.456" shows as 123.46, and "100" shows as 100.0 because the
        // parsed double loses the trailing zero.
        Double roundedBalance = Double.parseDouble(df.format(Double.parseDouble(balanceAmount)));
        balanceAmountText.setText(String.valueOf(roundedBalance));
        netPayableText.setText(netPayable);
        // Empty payment type, order status and payment status fall back to online_billdesk, Open
        // and Pending for display only; the fields themselves stay empty.
        if (paymentType.equals(""))
            paymentModeText.setText("online_billdesk");
        else
            paymentModeText.setText(paymentType);

        if (orderStatus.equals(""))
            orderStatusText.setText("Open");
        else
            orderStatusText.setText(orderStatus);

        if (paymentStatus.equals(""))
            paymentStatusText.setText("Pending");
        else
            paymentStatusText.setText(paymentStatus);

        paymentLabels = new ArrayList();
        paymentInfos = new ArrayList();
        paymentNames = new ArrayList<>();
        radioGroups = new ArrayList<>();
        listenerMap = new HashMap<>();

        // Both requests start back to back. The second one replaces progressDialog, so both
        // replies dismiss the dialog shown for the payment request.
        loadAddresses();
        loadPaymentMethods();


    }


    /**
     * Handles a failed Sodexo balance fetch by showing the card balance as N/A, together with the
     * food amount and what remains. Remaining is NetPayable minus BalanceFoodAmount, rounded to
     * two decimals: 250.5 minus 100 shows 150.5.
     */
    @Override
    public void onError(String message) {
        progressDialog.dismiss();
        paymentDetailsText.setVisibility(View.VISIBLE);
        String rupee = getString(R.string.Rs);
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        // Both strings must parse as numbers. An empty netPayable, which is possible when
        // NetPayable was missing from the arguments, throws here.
        double bal = Double.parseDouble(df.format((Double.parseDouble(netPayable) - (Double.parseDouble(balanceFoodAmount)))));
        String text = "Sodexo Card Balance : " + "N/A" + "<br> Sodexo Amount(inclusive of DC) = " + "<b>" + rupee + Double.parseDouble(balanceFoodAmount) + "</b>" + "<br> Balance Amount = " + "<b>" + rupee + bal + "</b>";
        paymentDetailsText.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }

    /**
     * Reacts only to the submit button. It needs a selected option that has set serverPaymentName;
     * otherwise it asks the user to pick one. Both branches build the same Update_Payment URL with
     * order_no, store_id and payment_type.
     */
    @Override
    public void onClick(View v) {
        if (submitButton == v) {
            // serverPaymentName is set only by the billdesk and default branches of the radio
            // listener. Until then, this shows the "Please Select Payment Option" dialog.
            if (serverPaymentName != null && !serverPaymentName.isEmpty()) {

                if (selectedPaymentType.toLowerCase().contains("billdesk") || selectedPaymentType.toLowerCase().contains("sodexo")) {
                    Uri builtUri = Uri.parse(getString(R.string.payment_domain_name) + getString(R.string.Update_Payment)).buildUpon()
                            .appendQueryParameter("order_no", orderNo)
                            .appendQueryParameter("store_id", storeNo)
                            .appendQueryParameter("payment_type", serverPaymentName)
                            .build();
                    updatePaymentMode(builtUri.toString());
                } else {
                    Uri builtUri = Uri.parse(getString(R.string.payment_domain_name) + getString(R.string.Update_Payment)).buildUpon()
                            .appendQueryParameter("order_no", orderNo)
                            .appendQueryParameter("store_id", storeNo)
                            .appendQueryParameter("payment_type", serverPaymentName)
                            .build();
                    updatePaymentMode(builtUri.toString());
                }
            } else {
                AppUtils.showOkDialog("Payment Option", "Please Select Payment Option", getActivity());
            }
        }
    }


    /**
     * Called by BalanceFetcher when the Sodexo balance arrives. It shows the card balance as
     * received, the food amount, and NetPayable minus BalanceFoodAmount rounded to two decimals;
     * for example, 300 and 120.25 give 179.75. responseType and balanceType are not used.
     */
    @Override
    public void onBalanceLoaded(String responseType, String sodexoBalance, String balanceType) {
        progressDialog.dismiss();
        String rupee = getString(R.string.Rs);
        Double bal;
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        bal = Double.parseDouble(df.format((Double.parseDouble(netPayable) - (Double.parseDouble(balanceFoodAmount)))));
        // The text is built as HTML so the amounts can be bold and split across lines. HtmlCompat
        // turns the br and b tags into styled text for the TextView.
        String text = "Sodexo Card Balance : " + "<b>" + rupee + sodexoBalance + "</b>" + "<br> Sodexo Amount(inclusive of DC) = " + "<b>" + rupee + Double.parseDouble(balanceFoodAmount) + "</b>" + "<br> Balance Amount = " + "<b>" + rupee + bal + "</b>";
        paymentDetailsText.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
    }
}
