/*
 * Runs one store's checkout in a fixed order. onCreate merges the incoming arguments with the
 * static hand-off and the picked addresses, onViewCreated lists the items and starts the
 * checkout_page request, and the reply builds one payment radio per type. Checking a radio creates
 * the OnlinePaymentAdapter and shows either the online list or the place-order button. The button
 * calls placeOrder, which needs that adapter to build the Order_Placed body. A successful
 * Order_Placed reply removes the store's items from the shared cart and moves to
 * OrderPlacedFragment.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.Contact;
import com.evmerio.b2b.Model.ProductDetail;
import com.evmerio.b2b.Model.ProductListing;
import com.evmerio.b2b.Model.SessionStore;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.OnlinePaymentAdapter;
import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.BalanceCallback;
import app.data.BalanceFetcher;
import app.data.LoginPrefs;
import app.data.PriceSummary;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checkout: the items of one store's cart, the delivery and billing address, the delivery type and
 * slot, the price summary and the payment modes of checkout_page. An online mode is paid through
 * OnlinePaymentAdapter, which places the order and starts the gateway; an offline mode places the
 * order here and shows OrderPlacedFragment.
 * <p>
 * The cart hands over the whole checkout (store_id, store_name, total, delivery_charges, the
 * delivery availability and slots, address_id, address_model). The address screens
 * (PickAddressFragment, AddNewAddressFragment) come back with only the picked address and the total,
 * so the cart's hand-off is kept in cartExtras while the user changes an address.
 */
public class FinalOrderFragment extends Fragment implements View.OnClickListener, ResponseListener, BalanceCallback {

    /**
     * These are static so they outlive this instance: an address screen opens a fresh
     * FinalOrderFragment whose arguments hold only the pick, and onCreate fills in the rest from
     * here. Only a bundle containing store_id replaces them.
     */
    static Bundle cartExtras = new Bundle();
    static ProductDetail deliveryAddress;
    static ProductDetail billingAddress;

    Context context;
    View rootView;
    LoginPrefs customerSession;
    ApiService apiClient;
    private LoadingDialog progressDialog;
    PriceSummary priceSummary = new PriceSummary(new Contact());
    /**
     * Amounts arrive as text; total is the subtotal and is parsed with Double.parseDouble wherever
     * it is shown, so it must stay numeric text. onCreate turns an empty total into "0".
     */
    String storeNo = "", storeName = "", total = "0", deliveryCharges = "0";
    /** Payment types of checkout_page, their info text, and whether each is paid online. */
    ArrayList<String> paymentTypes = new ArrayList<>();
    ArrayList<String> paymentInfos = new ArrayList<>();
    ArrayList<Boolean> onlineTypes = new ArrayList<>();
    /**
     * Gets at most one entry, "Online Payment", and only when the reply lists online types; it is
     * handed to the adapter as its rows.
     */
    ArrayList<String> paymentNames = new ArrayList<>();
    /**
     * Stays empty until a payment radio is checked, and onClick refuses to place an order while it
     * is empty.
     */
    String selectedPaymentType = "";
    /**
     * Rebuilt on each payment choice. placeOrder reads it, and the place-order button becomes
     * visible only after a choice, so it is set by then.
     */
    OnlinePaymentAdapter paymentAdapter;
    /**
     * Labels of the day spinner; the day listener reads this list by position, so it must be the
     * same list the spinner's adapter shows.
     */
    ArrayList<String> deliveryDays = new ArrayList<>();

    TextView storeNameText, deliveryAddressText, billingAddressText, changeAddressText, changeBillAddressText;
    TextView subtotalText, deliveryChargeText, netPayableText, paymentTitleText, paymentDetailsText;
    LinearLayout itemsLayout;
    RadioGroup deliveryTypeGroup, paymentGroup;
    RadioButton homeDeliveryButton, instorePickupButton;
    Spinner deliveryDaySpinner, timeSlotSpinner;
    RecyclerView paymentOptionsList;
    Button placeOrderButton;

    public FinalOrderFragment() {
    }

    /**
     * The distinct brand names of the cart, in cart order. A store that splits its orders gets one
     * order per brand (OnlinePaymentAdapter's order builders loop over these keys).
     */
    public static ArrayList<String> distinctBrandNames(ArrayList<ProductListing> cartItems) {
        // A LinkedHashSet drops repeats but keeps first-seen order, so brands A, B, A give [A, B].
        LinkedHashSet<String> keys = new LinkedHashSet<>();
        for (ProductListing item : cartItems) {
            keys.add(item.getBrandName());
        }
        return new ArrayList<>(keys);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments nothing is reset, and the static hand-off and addresses from the last
        // checkout are reused.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // A hand-off from the cart starts a new checkout; an address screen only brings an address.
        if (args.containsKey("store_id")) {
            cartExtras = args;
            deliveryAddress = null;
            billingAddress = null;
            // The placeholder default matches no saved address in practice, so without address_id
            // the delivery address stays null until a pick arrives.
            String defaultAddressId = args.getString("address_id", "-");
            for (ProductDetail account : AppUtils.deliveryAddresses) {
                if (defaultAddressId.equals(account.getAddressId())) {
                    deliveryAddress = account;
                    break;
                }
            }
        }
        // A billing pick always sets the billing address. Any other pick sets the delivery address
        // only when none was found or the bundle is not a cart hand-off, so a cart default that
        // matched address_id keeps priority over the cart's address_model.
        ProductDetail picked = (ProductDetail) args.getSerializable("address_model");
        if (picked != null) {
            // A billing pick carries the "bill" keys (PickAddressFragment) or addrtype "bill"
            // (AddNewAddressFragment); any other pick is the delivery address.
            if (args.containsKey("billaddress_id") || args.getString("addrtype", "").contains("bill"))
                billingAddress = picked;
            else if (deliveryAddress == null || !args.containsKey("store_id"))
                deliveryAddress = picked;
        }
        // Store values come from the kept hand-off; when the cart never sent them, the
        // AppConstants store parameters are used.
        storeNo = cartExtras.getString("store_id", AppConstants.storeIdParam);
        storeName = cartExtras.getString("store_name", AppConstants.storeNameParam);
        // The arguments are checked first, so a total brought back by an address screen overrides
        // the cart's.
        total = args.getString("total", cartExtras.getString("total", "0"));
        if (total.isEmpty())
            total = "0";
        deliveryCharges = cartExtras.getString("delivery_charges", "0");
        // Reads the login preferences through the activity; getActivity() must not be null at this
        // point.
        customerSession = new LoginPrefs(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_final_order, container, false);
        context = getActivity();
        progressDialog = DialogManager.getDialog(context);
        storeNameText = rootView.findViewById(R.id.txt_store_name);
        itemsLayout = rootView.findViewById(R.id.items_layout);
        deliveryAddressText = rootView.findViewById(R.id.txt_delivery_address);
        changeAddressText = rootView.findViewById(R.id.txt_change_address);
        billingAddressText = rootView.findViewById(R.id.txt_billing_address);
        changeBillAddressText = rootView.findViewById(R.id.txt_change_billaddress);
        deliveryTypeGroup = rootView.findViewById(R.id.rg_delivery_type);
        homeDeliveryButton = rootView.findViewById(R.id.rb_home_delivery);
        instorePickupButton = rootView.findViewById(R.id.rb_instore_pickup);
        deliveryDaySpinner = rootView.findViewById(R.id.spinner_delivery_day);
        timeSlotSpinner = rootView.findViewById(R.id.spinner_time_slot);
        subtotalText = rootView.findViewById(R.id.txt_subtotal);
        deliveryChargeText = rootView.findViewById(R.id.txt_deliverycharges);
        netPayableText = rootView.findViewById(R.id.txt_netpayable);
        paymentTitleText = rootView.findViewById(R.id.payment_title);
        paymentGroup = rootView.findViewById(R.id.payment_group);
        paymentDetailsText = rootView.findViewById(R.id.payment_details);
        paymentOptionsList = rootView.findViewById(R.id.online_payment_options);
        placeOrderButton = rootView.findViewById(R.id.btn_place_order);
        changeAddressText.setOnClickListener(this);
        changeBillAddressText.setOnClickListener(this);
        placeOrderButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        storeNameText.setText(storeName);
        DecimalFormat formatter = new DecimalFormat("0.00");
        // One row per item of this store, as the cart shows it: name, quantity and amount.
        for (ProductListing item : AppUtils.cartItems) {
            if (item.getStoreId().equals(storeNo)) {
                TextView row = new TextView(context);
                row.setText(item.getLabel() + "  x " + item.getQuantity() + "   " + getString(R.string.Rs) + formatter.format(item.getPrice()));
                itemsLayout.addView(row);
            }
        }
        // The subtotal must be set before setupDeliveryOptions, because checking the first
        // delivery type there fires the listener that sets the charge and shows the prices.
        showAddresses();
        priceSummary.setSubtotal(Double.parseDouble(total));
        setupDeliveryOptions();
        paymentOptionsList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The payment list, the button and the details stay hidden until the checkout_page reply
        // and a payment choice reveal them.
        paymentOptionsList.setVisibility(View.GONE);
        placeOrderButton.setVisibility(View.GONE);
        paymentDetailsText.setVisibility(View.GONE);
        loadPaymentMethods();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle("Order Summary");
    }

    void showAddresses() {
        // With no delivery address, the billing text is also blank, because formatAddress(null)
        // returns "".
        if (deliveryAddress != null)
            deliveryAddressText.setText(formatAddress(deliveryAddress));
        else
            deliveryAddressText.setText("Select a delivery address");
        // Without a billing pick the order is billed to the delivery address.
        billingAddressText.setText(formatAddress(billingAddress != null ? billingAddress : deliveryAddress));
    }

    String formatAddress(ProductDetail address) {
        if (address == null)
            return "";
        // Gives three lines, for example "Ann\n12, Main Rd, Park\nWest, Pune - 411001".
        return address.getName() + "\n" + address.getFlatNo() + ", " + address.getAddress() + ", " + address.getLandmark()
                + "\n" + address.getLocality() + ", " + address.getCityName() + " - " + address.getPincode();
    }

    /**
     * Delivery types and slots from the cart's hand-off (checkout_page's store_delivery_details).
     * Days and time slots arrive as JSON array text; "Today" is offered when today is available.
     */
    void setupDeliveryOptions() {
        // A value of "1" is the only one that shows an option; a missing key defaults to "0" and
        // hides it.
        homeDeliveryButton.setVisibility(cartExtras.getString("available_homedelivery", "0").equals("1") ? View.VISIBLE : View.GONE);
        instorePickupButton.setVisibility(cartExtras.getString("available_instorepickup", "0").equals("1") ? View.VISIBLE : View.GONE);
        deliveryTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than home delivery counts as in-store pickup.
                boolean home = checkedId == R.id.rb_home_delivery;
                priceSummary.getModel().setDeliveryType(home ? "home_delivery" : "instore_pickup");
                // A pickup has no delivery charge.
                priceSummary.setCharge(home && !deliveryCharges.isEmpty() ? Double.valueOf(deliveryCharges) : 0.0);
                showPrices();
                String prefix = home ? "homedelivery" : "instore";
                deliveryDays = new ArrayList<>();
                // The today flag uses the key suffix instorepickup, while the day and slot keys
                // below use the prefix instore.
                if (cartExtras.getString("available_today_" + (home ? "homedelivery" : "instorepickup"), "0").equals("1"))
                    deliveryDays.add("Today");
                // Later days come from, for example, "homedelivery_later_days" as a JSON array of
                // text. Replacing the adapter resets the day selection, so the day listener runs
                // again.
                deliveryDays.addAll(jsonList(cartExtras.getString(prefix + "_later_days", "[]")));
                deliveryDaySpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, deliveryDays));
            }
        });
        deliveryDaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This depends on the delivery type set by the radio listener, which runs before
                // any day list exists.
                String prefix = priceSummary.getModel().getDeliveryType().equals("home_delivery") ? "homedelivery" : "instore";
                boolean today = deliveryDays.get(position).equals("Today");
                // Today is stored as today's date in dayMonthYearFormat; a later day is stored as
                // the label exactly as the hand-off gave it.
                priceSummary.getModel().setPrefDate(today ? AppUtils.dayMonthYearFormat.format(new Date()) : deliveryDays.get(position));
                // Today reads "<prefix>_today_timeslot" and later days read
                // "<prefix>_later_timeslots", for example "instore_later_timeslots".
                ArrayList<String> slots = jsonList(cartExtras.getString(prefix + (today ? "_today_timeslot" : "_later_timeslots"), "[]"));
                timeSlotSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, slots));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        timeSlotSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                priceSummary.getModel().setTimeSlot(parent.getItemAtPosition(position).toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Home delivery is checked when it is offered, and also when neither option is visible;
        // pickup is checked only when it is the sole option. Checking a button here fires the
        // listener set above.
        if (homeDeliveryButton.getVisibility() == View.VISIBLE || instorePickupButton.getVisibility() != View.VISIBLE)
            homeDeliveryButton.setChecked(true);
        else
            instorePickupButton.setChecked(true);
    }

    /**
     * Malformed text is logged, and the list keeps whatever was read before the error, which is
     * empty if the text does not parse at all.
     */
    ArrayList<String> jsonList(String jsonText) {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonText);
            for (int i = 0; i < array.length(); i++)
                list.add(array.getString(i));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    void showPrices() {
        DecimalFormat formatter = new DecimalFormat("0.00");
        String rupee = getString(R.string.Rs);
        // For example, total "250" and a charge of 40 show ₹250.00, ₹40.00 and a net payable of
        // ₹290.00 (subtotal plus charge minus discount).
        subtotalText.setText(rupee + formatter.format(Double.parseDouble(total)));
        deliveryChargeText.setText(rupee + formatter.format(priceSummary.getCharge()));
        netPayableText.setText(rupee + formatter.format(priceSummary.calculateTotal()));
    }

    /** Sends one request to the backend; the reply comes back to onSuccess/onError under the same tag. */
    void post(String tag, int apiPath, JSONObject body) {
        // A new client is made for each call with this fragment as the listener; the URL is the
        // domain resource followed by the path resource.
        apiClient = new ApiService(this, context);
        progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
        apiClient.executeApi(tag, getString(R.string.domain_name) + getString(apiPath), body);
    }

    @Override
    public void onSuccess(String tag, JSONObject response) {
        // The dialog is dismissed before any branch, so an error reply or a parse failure does not
        // leave it showing.
        progressDialog.dismiss();
        try {
            // Success means the text "true" in status; a null response shows a generic message.
            if (response == null || !response.optString("status").equals("true")) {
                AppUtils.showOkDialog("Error", response != null ? response.optString("message") : "Sorry Something wrong try later!!!", context);
            } else if (tag.equals("checkout_page")) {
                // Offline payment types first, then online ones; with none, cash on delivery, as on
                // the retry payment screen.
                JSONObject payments = response.getJSONObject("data").optJSONObject("payments");
                paymentTypes.clear();
                paymentInfos.clear();
                onlineTypes.clear();
                paymentNames.clear();
                if (payments != null) {
                    addPaymentTypes(payments.optJSONArray("offline"), false);
                    addPaymentTypes(payments.optJSONArray("online"), true);
                }
                // With no types in the reply, a single offline cash-on-delivery type is offered,
                // so there is always one radio.
                if (paymentTypes.isEmpty()) {
                    paymentTypes.add("cash_on_delivery");
                    paymentInfos.add("Cash On Delivery");
                    onlineTypes.add(false);
                }
                showPaymentTypes();
            } else {
                // Order_Placed: the placed store's items leave the cart, as after an online order.
                for (Iterator<ProductListing> iterator = AppUtils.cartItems.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().getStoreNo().equals(storeNo))
                        iterator.remove();
                }
                AppUtils.products = new ArrayList<>();
                // data is read as text and parsed again, so the reply carries the order as a JSON
                // string.
                JSONObject order = new JSONObject(response.getString("data"));
                Bundle bundle = new Bundle();
                bundle.putString("Order_No", order.optString("Order_No"));
                bundle.putString("store_name", storeName);
                bundle.putString("OnlineOrder", "false");
                ((MainActivity) context).showFragmentWithArgs(new OrderPlacedFragment(), bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String tag, VolleyError error) {
        // Dismisses the dialog, then leaves the error message to the activity.
        progressDialog.dismiss();
        ((MainActivity) context).handleVolleyError(error);
    }

    void addPaymentTypes(JSONArray types, boolean online) throws JSONException {
        if (types == null)
            return;
        // Adds one "Online Payment" row for all online types, and none when the online array is
        // empty.
        if (online && types.length() > 0)
            paymentNames.add("Online Payment");
        for (int i = 0; i < types.length(); i++) {
            // Type is required and a missing one throws out of onSuccess; Payment_Info is optional
            // and becomes empty text.
            paymentTypes.add(types.getJSONObject(i).getString("Type"));
            paymentInfos.add(types.getJSONObject(i).optString("Payment_Info"));
            onlineTypes.add(online);
        }
    }

    void showPaymentTypes() {
        // Clears old radios so a repeated checkout_page reply does not double them.
        paymentGroup.removeAllViews();
        for (int i = 0; i < paymentTypes.size(); i++) {
            RadioButton radioButton = new RadioButton(context);
            radioButton.setId(i); // the id is the index into the payment lists
            // Underscores become spaces, so "cash_on_delivery" reads "cash on delivery".
            radioButton.setText(paymentTypes.get(i).replace("_", " "));
            paymentGroup.addView(radioButton);
        }
        paymentGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the radio's index into the parallel lists.
                selectedPaymentType = paymentTypes.get(checkedId);
                paymentDetailsText.setText(paymentInfos.get(checkedId));
                paymentDetailsText.setVisibility(View.VISIBLE);
                // As RetryPaymentFragment does before its adapter: the payment result screen reads the
                // food-card amount (the part a Sodexo payment covers besides the delivery charge,
                // PriceSummary's tax) through SessionStore.getToken().
                SessionStore.setToken(String.valueOf(priceSummary.getTax()));
                AppUtils.session.setUserShop(storeName); // the result screen's store name (getUserRole)
                paymentAdapter = new OnlinePaymentAdapter(paymentNames, priceSummary, getActivity(), customerSession, storeNo,
                        deliveryAddressId(), billingAddressId(), deliveryAddress != null ? deliveryAddress.getLocality() : "",
                        "", customerSession.getCustomerId(), "", selectedPaymentType, "");
                // Only an online type shows the adapter's rows; an offline type shows the
                // place-order button instead.
                if (onlineTypes.get(checkedId)) {
                    // The online row places the order and starts this gateway.
                    paymentOptionsList.setAdapter(paymentAdapter);
                    paymentOptionsList.setVisibility(View.VISIBLE);
                    placeOrderButton.setVisibility(View.GONE);
                    // The match ignores case; the list stays hidden until onBalanceLoaded decides
                    // whether the card can pay.
                    if (selectedPaymentType.toLowerCase().contains("sodexo")) {
                        // As on the retry payment screen, the meal card's balance comes first (onBalanceLoaded).
                        paymentOptionsList.setVisibility(View.GONE);
                        progressDialog = DialogManager.showDialog(context, false, getString(R.string.FetchingBal));
                        new BalanceFetcher(getActivity(), FinalOrderFragment.this).fetchAccountBalance(customerSession.getCustomerId());
                    }
                } else {
                    paymentOptionsList.setVisibility(View.GONE);
                    placeOrderButton.setVisibility(View.VISIBLE);
                }
                showPrices();
            }
        });
        paymentTitleText.setVisibility(View.VISIBLE);
    }

    /**
     * The meal card pays the food-card amount (PriceSummary's tax): its balance, up to the subtotal.
     * With none, Sodexo is turned off and the buyer is told so.
     */
    @Override
    public void onBalanceLoaded(String accountNo, String balance, String ifi) {
        progressDialog.dismiss();
        // The card covers at most the subtotal. For example, a balance of 300 on a 250 subtotal
        // gives 250, and a balance of 0 gives 0.
        priceSummary.setTax(Math.min(Double.parseDouble(balance), Double.parseDouble(total)));
        SessionStore.setToken(String.valueOf(priceSummary.getTax()));
        if (priceSummary.getTax() > 0) {
            paymentOptionsList.setVisibility(View.VISIBLE);
        } else {
            // A zero amount disables the checked meal-card radio and leaves the online list
            // hidden.
            paymentGroup.findViewById(paymentGroup.getCheckedRadioButtonId()).setEnabled(false);
            AppUtils.showOkDialog("Sodexo", "Sodexo Card Balance : " + getString(R.string.Rs) + balance + ". Please select another payment option.", context);
        }
    }

    @Override
    public void onError(String message) {
        // A failed balance lookup dismisses the dialog and leaves the online list hidden.
        progressDialog.dismiss();
        AppUtils.showOkDialog("Error", message, context);
    }

    String deliveryAddressId() {
        return deliveryAddress != null ? deliveryAddress.getAddressId() : "";
    }

    String billingAddressId() {
        // Without a billing pick, the delivery address id is sent for billing, matching what
        // showAddresses displays.
        return billingAddress != null ? billingAddress.getAddressId() : deliveryAddressId();
    }

    void loadPaymentMethods() {
        JSONObject postData = new JSONObject();
        try {
            // The customer id and store number select the store's payment types; a put failure is
            // only logged and the request is still sent.
            postData.put("Cust_No", customerSession.getCustomerId());
            postData.put("Store_No", storeNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("checkout_page", R.string.checkout_page, postData);
    }

    /**
     * Places the order for an offline payment type: the same Order_Placed body as the online row
     * builds (split as the store's Split_Order/Split_Rule say), with the chosen payment type.
     */
    void placeOrder() {
        JSONObject data;
        // When yesNoFlag is "Y", splitRule "2" and "3" pick their builders and any other value
        // uses the per-store builder; when the flag is not "Y", the self-pickup builder is used.
        if (AppConstants.yesNoFlag.equals("Y")) {
            if (AppConstants.splitRule.equals("2"))
                data = paymentAdapter.buildOrderJsonWithOfferPrices();
            else if (AppConstants.splitRule.equals("3"))
                data = paymentAdapter.buildOrderJsonGroupedByStoreName();
            else
                data = paymentAdapter.buildOrderJsonByStore();
        } else {
            data = paymentAdapter.buildSelfPickupOrderJson();
        }
        try {
            // Every order in Order_Details gets the chosen offline type, added after the adapter
            // builds the body.
            JSONArray orders = data.getJSONArray("Order_Details");
            for (int i = 0; i < orders.length(); i++)
                orders.getJSONObject(i).put("payment_type", selectedPaymentType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        post("Order_Placed", R.string.Order_Placed, data);
    }

    @Override
    public void onClick(View v) {
        // Both links open the same picker; addrtype tells onCreate, on return, whether the pick is
        // billing or delivery.
        if (v == changeAddressText || v == changeBillAddressText) {
            // PickAddressFragment comes back here with the picked address (or through
            // AddNewAddressFragment when a new one is added).
            Bundle bundle = new Bundle();
            bundle.putString("type", "final");
            bundle.putString("addrtype", v == changeAddressText ? "delivery" : "bill");
            bundle.putString("total", total);
            // Sends the id of the address currently in use, so the picker can mark it.
            bundle.putString("add_id", v == changeAddressText ? deliveryAddressId() : billingAddressId());
            ((MainActivity) context).showFragmentWithArgs(new PickAddressFragment(), bundle);
        }
        if (v == placeOrderButton) {
            // An empty choice shows a dialog instead of calling placeOrder.
            if (selectedPaymentType.isEmpty())
                AppUtils.showOkDialog("Payment Option", "Please Select Payment Option", context);
            else
                placeOrder();
        }
    }
}
