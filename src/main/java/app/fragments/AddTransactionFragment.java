/*
 * Records a payment against one or more selected orders and invoices. The fragment arguments give
 * the amount to collect and three parallel lists: order numbers, invoice numbers and paying
 * amounts. Each payment-method chip the user checks adds or removes a PriceItem in a list shared
 * with the RecyclerView adapter, and paymentChangeListener sums the row amounts into the bottom
 * total. On submit, splitPayments spreads the payments over the invoices in order, and each split
 * becomes one JSON request. The requests are either sent one by one, with transactionCallback
 * counting the replies, or saved to shared preferences when the mode is ONLINE but no network is
 * found.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.OrderInvoice1;
import com.evmerio.b2b.Model.PriceItem;
import com.evmerio.b2b.Model.SplitPayment;
import com.evmerio.s244_myfamilymart.R;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.ConnectivityHelper;
import app.data.LoginPrefs;
import app.data.SessionPrefs;

import app.progress.DialogManager;
import app.progress.LoadingDialog;

import app.adapters.PaymentModeAdapter;

import app.dialogs.DatePickerFragment;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import com.android.volley.VolleyError;
import org.json.JSONObject;

public class AddTransactionFragment extends Fragment
{
    private static final String TAG = AddTransactionFragment.class.getSimpleName();
    private androidx.recyclerview.widget.RecyclerView recyclerView;
    private app.adapters.PaymentModeAdapter paymentAdapter;
    /**
     * Payments chosen through the chips. The same list object goes to PaymentModeAdapter, so
     * changes show after notifyDataSetChanged. bankListCallback and paymentChangeListener can each
     * replace it with another list.
     */
    private java.util.ArrayList<com.evmerio.b2b.Model.PriceItem> selectedPayments;
    private java.util.ArrayList<app.fragments.AddTransactionFragment.PaymentMethod> paymentMethods;
    private ChipGroup chipGroup;
    ImageButton toggleButton;
    Button hideTextButton;
    LinearLayout expandTextLayout;
    NestedScrollView nestedContent;

    /**
     * Display names of the payment methods. They label the chips and become PriceItem mode names.
     * validateFields compares against modeCash and modeCheque, so changing those texts changes
     * which checks apply.
     */
    static String modeUpi = "UPI";
    static String modeSodexo = "Sodexo";
    public static String modeCash = "Cash";
    static String modeCreditCard = "Credit Card";
    static String modeDebitCard = "Debit Card";
    static String modePartnerCoupons = "Example Bazaar Coupons";
    static String modeNeft = "NEFT";
    public static String modeCheque = "Cheque";
    static String modeStoreCoupon = "Acme Coupon";

    Button resetButton, submitButton;
    EditText remarkEdit;
    TextView dateText, amountEdit, totalText, selectedPaymentText;
    Context context;
    String orderStatus = "All", orderYear = "Last 30 Days";
    String source = "null";
    /**
     * transactionType is sent as Transaction_Type in every request built by buildTransactionJson.
     */
    int pageFlag = 0, transactionType = 1;
    String storeNumber, custNumber, orderAmount, orderNumber;
    /**
     * Filled in by the submit handler and read by buildTransactionJson, so they must be set before
     * any JSON is built.
     */
    String custNo, storeNo, remark, transactionDate, transactionDateTime, amountStr, fsoNo, todayDate;
    android.view.View rootView;
    app.data.LoginPrefs sessionHelper;
    app.data.SessionPrefs networkHelper;
    app.data.ApiService dataHelper;
    int counterFlag = 0, secondaryFlag = 0;
    Chip chip;

    /**
     * Parallel lists filled from the bank list reply: index i of bankNames matches index i of
     * bankCodes. They are handed to the adapter together.
     */
    public java.util.ArrayList<String> bankNames;
    public java.util.ArrayList<String> bankCodes;
    java.util.ArrayList<com.evmerio.b2b.Model.LocalityModel> banks = new java.util.ArrayList<>();
    private LoadingDialog progressDialog;
    /**
     * These three lists come from the fragment arguments and are read by index in
     * splitOrderPayments. Entry i of each describes one order, its invoice and the amount to pay
     * on it.
     */
    private java.util.ArrayList<String> selectedOrderNos;
    private java.util.ArrayList<String> selectedInvoices;
    private java.util.ArrayList<String> payingAmounts;
    /**
     * Both are reset on each submit. transactionCallback raises savedCount on every successful
     * reply and shows the success dialog only when it reaches expectedSaveCount.
     */
    int expectedSaveCount = 0;
    int savedCount = 0;
    /**
     * Total to collect, taken from the arguments. It fills the fixed amount field unless the DO
     * branch in onCreateView uses orderAmount instead.
     */
    private double totalPayingAmount;
    app.network.ResponseListener responseListener = null;

    /**
     * Shrinks the view from its current measured height to zero, then hides it. The height is read
     * once before the animation starts, so the view should already be laid out.
     */
    public static void collapseView(final android.view.View view)
    {
        final int height = view.getMeasuredHeight(); // height is original height assuming it is initially visible

        android.view.animation.Animation anim = new android.view.animation.Animation()
        {

            @Override
            protected void applyTransformation(float interpolatedTime, android.view.animation.Transformation t)
            {
                // On the final frame the view is set to GONE instead of staying at height 0, so it
                // stops taking space in the layout.
                if (interpolatedTime == 1)
                    view.setVisibility(android.view.View.GONE);
                else
                {
                    android.view.ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // The height falls linearly with the interpolated time. For example, a 300 px
                    // view at time 0.25 is set to 300 - 75 = 225 px.
                    layoutParams.height = height - (int) (height * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds()
            {
                return true;
            }
        };

        // Collapse speed of 1xdp/ms
        anim.setDuration((int) (height / view.getContext().getResources().getDisplayMetrics().density));
        // On a density 2 screen, a 300 px view gives a duration of 300 / 2 = 150 ms.
        view.startAnimation(anim);
    }

    /**
     * Callback run once an expand animation has finished.
     */
    public interface AnimationDoneCallback
    {
        void run();
    }

    /**
     * Expands the view and runs the callback when the animation ends. toggleExpand uses this to
     * scroll only after the panel has reached its full height.
     */
    public static void expandViewThen(final android.view.View view, final AnimationDoneCallback callback)
    {
        android.view.animation.Animation anim = startExpandAnimation(view);
        anim.setAnimationListener(new android.view.animation.Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(android.view.animation.Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(android.view.animation.Animation animation)
            {
                callback.run();
            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation)
            {
            }
        });
        view.startAnimation(anim);
    }

    /**
     * Measures the view's content height, sets the height to 0, makes the view visible, then grows
     * it to the measured height. The animation object is returned so the caller can attach a
     * listener.
     */
    private static android.view.animation.Animation startExpandAnimation(final android.view.View view)
    {
        view.measure(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        final int height = view.getMeasuredHeight();

        // The height is set to 0 before the view becomes visible, so the first frame does not show
        // the whole view.
        view.getLayoutParams().height = 0;
        view.setVisibility(android.view.View.VISIBLE);

        android.view.animation.Animation anim = new android.view.animation.Animation()
        {
            @Override
            protected void applyTransformation(float interpolatedTime, android.view.animation.Transformation t)
            {
                // On the last frame the height goes back to WRAP_CONTENT, so later content changes
                // can resize the view. Before that it is the measured height times the time: 400
                // px at 0.5 gives 200 px.
                view.getLayoutParams().height = interpolatedTime == 1 ? android.view.ViewGroup.LayoutParams.WRAP_CONTENT: (int) (height * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds()
            {
                return true;
            }
        };

        // Expansion speed of 1xdp/ms
        anim.setDuration((int) (height / view.getContext().getResources().getDisplayMetrics().density));
        view.startAnimation(anim);
        return anim;
    }

    /**
     * Keeps selectedPayments in step with the chips. Checking a chip appends a new PriceItem with
     * the method's name and code. Unchecking removes the first item whose mode name matches,
     * ignoring case, and updates the adapter, the total and the header count.
     */
    private void onPaymentMethodChecked(PaymentMethod method, android.widget.CompoundButton buttonView, boolean isChecked)
    {
        if (!isChecked)
        {
            com.evmerio.b2b.Model.PriceItem removedMode = null;
            for (com.evmerio.b2b.Model.PriceItem paymentMode : selectedPayments)
            {
                if (paymentMode.modeName.equalsIgnoreCase(method.name))
                {
                    removedMode = paymentMode;
                    break;
                }
            }
            // Nothing to update when the mode was never selected
            if (removedMode == null)
                return;
            selectedPayments.remove(removedMode);
            paymentAdapter.notifyDataSetChanged();
            // The listener is called with true so it sums the remaining items, and the removed
            // amount drops out of the bottom total.
            paymentChangeListener.onSplitChanged(selectedPayments, true);
            // The header shows the number of adapter items, for example "Selected Payment Methods
            // (2)" after two chips are checked, and the prompt text once none remain.
            if (paymentAdapter.getItemCount() == 0)
            {
                selectedPaymentText.setText("Select Payment Methods");
            } else
            {
                selectedPaymentText.setText("Selected Payment Methods (" + paymentAdapter.getItemCount() + ")");
            }
        }
        else
        {
            // The total is not recalculated here; it changes only when paymentChangeListener is
            // called.
            selectedPayments.add(new com.evmerio.b2b.Model.PriceItem(method.name, method.code));
            paymentAdapter.notifyDataSetChanged();
            selectedPaymentText.setText("Selected Payment Methods (" + paymentAdapter.getItemCount() + ")");
        }

    }


    /**
     * Scrolls the parent so the top of the visible area sits at the given view's bottom
     * coordinate.
     */
    private static void scrollToView(NestedScrollView scrollViewParent, android.view.View view)
    {
        scrollViewParent.scrollTo(500, view.getBottom());
    }

    private void onToggleClicked(android.view.View view)
    {
        toggleExpand(toggleButton);
    }

    private void scrollToBottom()
    {
        scrollDownTo(nestedContent, expandTextLayout);
    }

    /**
     * Posting delays the scroll until queued layout work has run, so the expanded view's new
     * bottom position is used.
     */
    public static void scrollDownTo(final NestedScrollView nestedScrollView, final android.view.View toView)
    {
        nestedScrollView.post(() -> scrollToView(nestedScrollView, toView));
    }


    /**
     * Spreads each payment over the invoices in list order and fills an invoice's collectionAmount
     * before moving on. Each piece becomes one SplitPayment with a two-decimal amount. The
     * collectionAmount of each invoice passed in is reduced. Example: invoices due 100 and 50,
     * payments 120 and 30. This gives 100 from the first payment to invoice 1, 20 from it to
     * invoice 2, then 30 from the second payment to invoice 2.
     */
    public static java.util.ArrayList<com.evmerio.b2b.Model.SplitPayment> splitPayments(java.util.ArrayList<com.evmerio.b2b.Model.OrderInvoice1> invoices, java.util.ArrayList<com.evmerio.b2b.Model.PriceItem> payments)
    {
        java.util.ArrayList<com.evmerio.b2b.Model.SplitPayment> splits = new java.util.ArrayList<>();
        // currentInvoice is kept across payments, so a payment resumes on the invoice the previous
        // one left partly paid.
        int currentInvoice = 0;
        for (com.evmerio.b2b.Model.PriceItem payment : payments)
        {
            double remainingAmount = payment.amount;

            // The loop stops when the payment is used up or no invoices remain. Money beyond the
            // total due produces no split.
            while (remainingAmount > 0 && currentInvoice < invoices.size())
            {
                com.evmerio.b2b.Model.OrderInvoice1 invoice = invoices.get(currentInvoice);
                double invoiceDueAmount = invoice.collectionAmount;

                // Locale.US symbols keep a dot as the decimal separator, so Double.valueOf can
                // parse the formatted text. The "#.00" pattern always prints two decimals, for
                // example 0.5 becomes ".50".
                NumberFormat twoDecimals = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

                // An invoice with nothing due adds no split. The check below then moves the index
                // past it.
                if (invoiceDueAmount > 0)
                {
                    double amountToPay = Double.valueOf(twoDecimals.format(Math.min(invoiceDueAmount, remainingAmount)));

                    // A remainder that rounds to zero counts as used up.
                    if (amountToPay <= 0 && Double.valueOf(twoDecimals.format(remainingAmount)) <= 0)
                        break;

                    // The amount is stored as the two-decimal text; buildTransactionJson later
                    // sends it as Trans_Amt.
                    splits.add(new com.evmerio.b2b.Model.SplitPayment(invoice.getOrderNo(), invoice.getInvoiceNo(), payment.getModeName(), payment.getModeCode(), payment.getTransactionNo(), twoDecimals.format(amountToPay), payment.getBankName(), payment.getBranchName()));

                    // Subtracting the rounded amount keeps the invoice and payment balances equal
                    // to what the split records.
                    invoice.collectionAmount = invoice.collectionAmount - amountToPay;
                    remainingAmount -= amountToPay;
                }

                // If this invoice is fully paid, move to the next one
                if (Double.valueOf(twoDecimals.format(invoice.collectionAmount)) <= 0)
                    currentInvoice++;
            }
        }

        return splits;
    }

    /**
     * Receives the current payment list. When isChecked is true, the fragment's implementation
     * recomputes the bottom total from it.
     */
    public interface PaymentSplitListener
    {
        void onSplitChanged(java.util.ArrayList<com.evmerio.b2b.Model.PriceItem> selectedPayments, boolean isChecked);
    }

    /**
     * The icon's rotation decides the direction. Turning it to 180 expands the panel and scrolls
     * to it once the expansion ends; turning it back to 0 collapses the panel.
     */
    private void toggleExpand(android.view.View view)
    {
        boolean visible = rotateToggleIcon(view);
        if (visible)
        {
            expandViewThen(expandTextLayout,
                    this::scrollToBottom);
        }
        else
            collapseView(expandTextLayout);
    }


    /**
     * Returns true when the fixed amount is invalid, so callers go on only when it returns false.
     * It checks in order: empty text, a value not above zero, then text equality with the bottom
     * total. Both texts come from "#.00" formatting, so equal sums produce equal strings.
     */
    private boolean validateAmount()
    {
        if (amountEdit.getText().toString().equals(""))
        {
            amountEdit.setError(getString(R.string.edt_amount_error));
            return true;
        }
        else if (Double.parseDouble(amountEdit.getText().toString()) <= 0)
        {
            amountEdit.setError(getString(R.string.zero_amount_error));
            return true;
        }
        else
        {
            // Check if the price matches the transaction amount
            String orderPrice = AppUtils.isEmpty(totalText.getText().toString()) ? "0.00" : totalText.getText().toString();

            if (!orderPrice.equals(amountEdit.getText().toString()))
            {
                totalText.setError("Top Amount* " + amountEdit.getText().toString() + " should match with bottom Total amount " + totalText.getText().toString());

                // Focus moves to the total so its error is shown to the user.
                totalText.requestFocus();
                totalText.setFocusable(true);
                totalText.setClickable(true);
                totalText.setFocusableInTouchMode(true);
                return true;
            }
            else totalText.setError(null);

            // Submit is enabled again once the amount matches.
            submitButton.setEnabled(true);
            return false;
        }
    }

    /**
     * Adds one checkable chip for the method to chipGroup. Its listener captures the method, so
     * onPaymentMethodChecked gets the name and code without reading the chip. The chip field is
     * left pointing at the last chip created.
     */
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    public void addPaymentChip(PaymentMethod method)
    {
        // The theme wrapper gives the chip a Material Components theme, whatever the host
        // context's theme is.
        android.view.ContextThemeWrapper contextThemeWrapper = new android.view.ContextThemeWrapper(context, R.style.Theme_MyApp_MaterialComponents);
        chip = new Chip(contextThemeWrapper);
        chip.setText(method.name);
        chip.setCheckable(true);
        chip.setCheckedIconVisible(true);
        chip.setCheckedIconResource(R.drawable.baseline_add_task_24);

        chip.setChipStrokeWidth(1.0f);
        chip.setOnCheckedChangeListener((buttonView, isChecked) -> onPaymentMethodChecked(method, buttonView, isChecked));
        chipGroup.addView(chip);
    }

    /**
     * Shows a dialog that cannot be cancelled. Pressing Ok dismisses it and opens CategoryFragment
     * with the order type key set to "newOrder". The context is cast to Activity and to
     * MainActivity, so it must be a MainActivity.
     */
    public void showOfflineDialog(String title, String Message, Context context)
    {
        androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setMessage(Message);
        alertDialogBuilder.setNeutralButton("Ok", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                Bundle args = new Bundle();
                args.putString(AppConstants.orderTypeKey, "newOrder");
                ((MainActivity) context).showFragmentWithArgs(new CategoryFragment(), args);
            }
        });

        androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();

        // Showing is skipped while the activity is finishing.
        if (!((android.app.Activity) context).isFinishing())
        {
            if (!alertDialog.isShowing())
            {
                alertDialog.show();
                // The dialog's buttons exist only after show, so the color is set afterwards.
                alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setBackgroundColor(Color.GREEN);
            }
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The attached context is kept for the views, dialogs, preferences and MainActivity calls
        // made later.
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // When getArguments() returns null, every field keeps its declared default.
        if (getArguments() != null)
        {
            // A key missing from the bundle makes getString return null, which replaces the
            // declared default.
            source = getArguments().getString("source");
            orderStatus = getArguments().getString("OrderStatus");
            orderYear = getArguments().getString("OrderYear");
            storeNumber = getArguments().getString("StoreNumber");
            custNumber = getArguments().getString("CustNumber");
            orderAmount = getArguments().getString("orderAmount");
            orderNumber = getArguments().getString("orderNumber");
            selectedOrderNos = getArguments().getStringArrayList("selected_orderNo_AL");
            selectedInvoices = getArguments().getStringArrayList("selected_invoice_AL");
            payingAmounts = getArguments().getStringArrayList("paying_amount_AL");
            // Defaults to 0.0 when absent; the amount field would then show ".00".
            totalPayingAmount = getArguments().getDouble("total_paying_amt", 0.0);
        }
    }

    /**
     * Handles the bank list reply requested in onCreateView, and dismisses the progress dialog
     * first on both paths. When the status is "true" and banks are present, it refills the
     * parallel name and code lists. It then installs a new adapter with a new, empty selection
     * list that offers these banks.
     */
    app.network.request.ResponseCallback bankListCallback = new app.network.request.ResponseCallback() {
        @Override
        public void onError(String operation, VolleyError error) {
            app.network.request.CallbackUtil.notifyError(this, operation, error);
            progressDialog.dismiss();
            ((MainActivity) context).handleVolleyError(error); }

        @Override
        public void onSuccess(String operation, org.json.JSONObject response, Object dataObject) {
            progressDialog.dismiss();

            if (response != null)
            {
                try
                {
                    String status = response.optString("status");
                    if (status.equals("true"))
                    {
                        org.json.JSONArray array = response.getJSONArray("data");
                        // The adapter with banks is created only when the bank list is non-empty.
                        // An empty list keeps the adapter set up in onCreateView.
                        if (array.length() > 0)
                        {
                            banks = new java.util.ArrayList<>();
                            bankNames = new java.util.ArrayList<>();
                            bankCodes = new java.util.ArrayList<>();

                            for (int i = 0; i < array.length(); i++) {
                                org.json.JSONObject jsonObject = array.getJSONObject(i);
                                com.evmerio.b2b.Model.LocalityModel bankModel = new com.evmerio.b2b.Model.LocalityModel();
                                bankModel.setName(jsonObject.getString("name"));
                                bankModel.setCode(jsonObject.getString("code"));
                                banks.add(bankModel);
                                bankNames.add(jsonObject.getString("name"));
                                bankCodes.add(jsonObject.getString("code"));
                            }

                            // The new adapter and the fragment share this new list, so later chip
                            // changes reach both.
                            selectedPayments = new java.util.ArrayList<>();
                            paymentAdapter = new PaymentModeAdapter(context, selectedPayments, paymentChangeListener, bankNames, bankCodes);


                            recyclerView.setAdapter(paymentAdapter);
                        }
                    }
                    else
                    {
                        // If the reply carries no message, a fixed text is shown instead.
                        AppUtils.showOkDialog("Error", response.optString("message", "Banks not available."), context);
                    }
                }
                catch (org.json.JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
                AppUtils.showOkDialog("error", "Something Went wrong", context);

        }
    };

    /**
     * Handles the reply to one split request. Each success raises savedCount. Only the reply that
     * makes it equal expectedSaveCount shows the success dialog, with the server's message. A
     * "false" status shows the server message at once and adds nothing to the count.
     */
    app.network.request.ResponseCallback transactionCallback = new app.network.request.ResponseCallback() {
        @Override
        public void onError(String operation, VolleyError error) {
            app.network.request.CallbackUtil.notifyError(this, operation, error);
            // The progress dialog is dismissed on every reply, success or error.
            progressDialog.dismiss();
            ((MainActivity) context).handleVolleyError(error); }

        @Override
        public void onSuccess(String operation, org.json.JSONObject response, Object dataObject) {
            progressDialog.dismiss();

            try {
                String status = response.getString("status");
                if (status.equals("true")) {
                    savedCount++;

                    if (expectedSaveCount == savedCount) {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
                        builder.setTitle("Success");
                        builder.setCancelable(false);
                        String message = response.optString("message");
                        builder.setMessage(message);
                        builder.setNeutralButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Users with the DO login, or screens opened from "DOfrag", go to
                                // OrderFragment. Everyone else goes to
                                // AddTransactionOrderInvoiceFragment.
                                if (source.equals("DOfrag") || AppConstants.loginType.equals("DO")) {
                                    ((MainActivity) context).showFragment(new OrderFragment());
                                }
                                else {
                                    ((MainActivity) context).showFragment(new AddTransactionOrderInvoiceFragment());

                                }
                            }
                        });
                        android.app.Dialog dialog = builder.create();
                        // The dialog is shown only while the host activity is not finishing.
                        if (!(AddTransactionFragment.this.requireActivity()).isFinishing()) {
                            if (!dialog.isShowing())
                                builder.show();
                        }
                    }
                } else {
                    AppUtils.showOkDialog("Error", response.optString("message"), context);
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Adopts the given list as selectedPayments. When isChecked is true, it sums the item amounts
     * and writes the two-decimal total. For example, 60 and 40.5 give "100.50". The total's error
     * is cleared once it equals the fixed amount text.
     */
    PaymentSplitListener paymentChangeListener = (selectedPayments, isChecked) ->
    {
        this.selectedPayments = selectedPayments;

        if (isChecked)
        {
            double totalPrice = 0;
            for (int i = 0; i < selectedPayments.size(); i++)
            {
                totalPrice += selectedPayments.get(i).getAmount();
            }
            NumberFormat twoDecimals = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));

            totalText.setText(twoDecimals.format(totalPrice));

            if(amountEdit.getText().toString().equals(totalText.getText().toString()))
            totalText.setError(null);
        }
    };


    /**
     * Finds the views and starts the bank request behind a progress dialog. It then creates one
     * chip per method, fills the read-only fixed amount, and wires the date picker and submit
     * handlers.
     */
    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container,
                                          Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_add_transaction, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        toggleButton = rootView.findViewById(R.id.bt_toggle_text);
        hideTextButton = rootView.findViewById(R.id.bt_hide_text);
        expandTextLayout = rootView.findViewById(R.id.lyt_expand_text);
        nestedContent = rootView.findViewById(R.id.nested_content);
        chipGroup = rootView.findViewById(R.id.payment_mode_chip_group);
        selectedPaymentText = rootView.findViewById(R.id.tv_selec_payment_method);

        toggleButton.setOnClickListener(view -> onToggleClicked(view));

        resetButton = rootView.findViewById(R.id.btn_Reset);
        submitButton = rootView.findViewById(R.id.btn_Submit);
        amountEdit = rootView.findViewById(R.id.edt_fixed_Amount);
        remarkEdit = rootView.findViewById(R.id.edt_Remark);
        dateText = rootView.findViewById(R.id.etDate);
        totalText = rootView.findViewById(R.id.tv_total_payment_amt);

        todayDate = AppUtils.getCurrentDate();
        dateText.setText(todayDate);

        sessionHelper = new LoginPrefs(context);
        networkHelper = new SessionPrefs(context);
        progressDialog = new LoadingDialog(context);

        setHasOptionsMenu(true);

        // The panel starts collapsed, so it stays hidden until the toggle is pressed.
        collapseView(expandTextLayout);

        // Replaces the LoadingDialog made above with the one DialogManager shows; bankListCallback
        // dismisses this one.
        progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
        new app.network.request.GetBanksRequest().getBanks(requireActivity(), bankListCallback);

        app.data.AppUtils.hideKeyboard(rootView, context);
        dataHelper = new app.data.ApiService(responseListener, context);

        selectedPayments = new java.util.ArrayList<>();

        paymentMethods = new java.util.ArrayList<>();
        // Each method pairs a display name with the code sent as Payment_Mode.
        // buildTransactionJson adds cheque details only for code "2".
        paymentMethods.add(new PaymentMethod(modeUpi, "7"));
        paymentMethods.add(new PaymentMethod(modeSodexo, "10"));
        paymentMethods.add(new PaymentMethod(modeCash, "4"));
        paymentMethods.add(new PaymentMethod(modeCreditCard, "5"));
        paymentMethods.add(new PaymentMethod(modeDebitCard, "6"));
        paymentMethods.add(new PaymentMethod(modePartnerCoupons, "11"));
        paymentMethods.add(new PaymentMethod(modeNeft, "1"));
        paymentMethods.add(new PaymentMethod(modeCheque, "2"));
        paymentMethods.add(new PaymentMethod(modeStoreCoupon, "12"));

        // Setup RecyclerView
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter starts with empty bank lists until bankListCallback installs one that has
        // banks.
        paymentAdapter = new PaymentModeAdapter(context, selectedPayments, paymentChangeListener, new java.util.ArrayList<>(), new java.util.ArrayList<>());
        recyclerView.setAdapter(paymentAdapter);

        for (PaymentMethod method : paymentMethods)
        {
            addPaymentChip(method);
        }


        NumberFormat twoDecimals = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        // An empty order amount is read as "0.00".
        String orderPriceStr = AppUtils.isEmpty(this.orderAmount) ? "0.00": this.orderAmount;

        double orderPrice = Double.parseDouble(orderPriceStr);

        // Only when opened from "DOfrag" by a DO user does the fixed amount come from orderAmount.
        // Otherwise totalPayingAmount is used, so 250.5 shows as "250.50".
        if(source.equals("DOfrag") && AppConstants.loginType.equals("DO"))
            amountEdit.setText(twoDecimals.format(orderPrice));
        else
            amountEdit.setText(twoDecimals.format(totalPayingAmount));


        // The field is read-only. The user can reach a match only by changing the payment rows,
        // which drive the bottom total.
        amountEdit.setFocusable(false);
        amountEdit.setEnabled(false);
        amountEdit.setTextColor(Color.BLACK);

        dateText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view)
            {
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                DatePickerFragment newFragment = DatePickerFragment.newInstance(view);
                androidx.fragment.app.FragmentManager fm = AddTransactionFragment.this.requireActivity().getSupportFragmentManager();
                fm.beginTransaction();
                newFragment.showNow(fm, "DatePicker");
            }
        });

        submitButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view)
            {
                // The splits are computed before validation so expectedSaveCount equals the number
                // of requests about to be sent. savedCount restarts so replies from an earlier
                // submit do not count.
                java.util.ArrayList<SplitPayment> splits = splitOrderPayments(selectedPayments, selectedOrderNos, selectedInvoices, payingAmounts);

                expectedSaveCount = splits.size();
                savedCount = 0;

                // validateAmount returns true on error, hence the negation. Because of the &&
                // short-circuit, validateFields runs only when the amount passes.
                if (!validateAmount() && validateFields())
                {
                    // Self logins send "0" as the FSO number. Other login types read it from the
                    // stored login prefs.
                    if (AppConstants.loginType.equals("Self"))
                    {
                        fsoNo = "0";
                    }
                    else
                        fsoNo = sessionHelper.getFsoId();

                    // DO logins use the customer and store numbers passed in the arguments. Other
                    // login types use the stored customer id and the store constant.
                    if (AppConstants.loginType.equals("DO"))
                        custNo = custNumber;
                    else
                        custNo = sessionHelper.getCustomerId();

                    if (AppConstants.loginType.equals("DO"))

                        storeNo = storeNumber;
                    else
                        storeNo = AppConstants.storeIdParam;

                    // Strips leading zeros but keeps a lone zero: "007.50" becomes "7.50", and "0"
                    // stays "0".
                    amountStr = amountEdit.getText().toString().replaceFirst("^0+(?!$)", "");

                    remark = remarkEdit.getText().toString();
                    transactionDate = dateText.getText().toString();

                    // Get Current Time
                    String transactionTime;
                    // The local time of the tap is appended to the chosen date, for example the
                    // date text followed by " 14:05:09".
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                    transactionTime = timeFormat.format(new Date());
                    transactionDateTime = transactionDate + " " + transactionTime;

                    // The stored path runs only when the mode is "ONLINE" and ConnectivityHelper
                    // reports no network. Every other case shows the confirmation dialog that
                    // sends the requests.
                    if (networkHelper.getConnectionMode().equals("ONLINE") && (!networkHelper.getConnectionMode().equals("ONLINE") || !ConnectivityHelper.isNetworkAvailable(requireActivity())))
                    {
                        for (int i = 0; i < splits.size(); i++)
                        {
                            org.json.JSONObject transactionJsonObject = buildTransactionJson(splits, i);
                            // Each split's JSON is appended to the shared AppUtils.jsonResults
                            // list. The whole list, including any entries already in it, is saved
                            // below.
                            AppUtils.jsonResults.add(transactionJsonObject);
                        }
                        String offlineTransactions = AppUtils.jsonResults.toString();

                        android.content.SharedPreferences sharedPreferences = requireActivity().
                                getSharedPreferences("OFFLINE_ORDERS", Context.MODE_PRIVATE);
                        android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
                        // The value under OFFLINE_TRANSACTIONS is overwritten with the full list
                        // each time. apply writes it in the background.
                        editor.putString("OFFLINE_TRANSACTIONS", offlineTransactions);
                        editor.apply();
                        showOfflineDialog("Offline Transaction", "Your Transaction will be placed Offline, Please Sync your Transaction once Network connection is available", context);
                    }
                    else
                    {
                        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);

                        builder.setMessage("Do you want to add this transaction?");
                        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();

                                // One request is sent per split without waiting for replies.
                                // Replies can arrive in any order and are counted by
                                // transactionCallback.
                                for (int i = 0; i < splits.size(); i++)
                                {
                                    org.json.JSONObject transactionJsonObject = new org.json.JSONObject();
                                    transactionJsonObject = buildTransactionJson(splits, i);
                                    app.network.request.AddTransactionRequest addTransactionRequest = new app.network.request.AddTransactionRequest();
                                    addTransactionRequest.addTransaction(requireActivity(), transactionCallback, transactionJsonObject);
                                }
                            }
                        });
                        builder.setNegativeButton("No", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        });
                        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * Wraps split i as {"transaction_details": {...}}. The header fields come from the values set
     * by the submit handler, and an Info array holds one entry with the split's order, invoice and
     * amount. A JSONException is printed, and the object built so far is returned.
     */
    public JSONObject buildTransactionJson(java.util.ArrayList<com.evmerio.b2b.Model.SplitPayment> splits, int i)
    {
        org.json.JSONObject transactionJsonObject = new org.json.JSONObject();
        org.json.JSONObject transactionJSON = new org.json.JSONObject();
        org.json.JSONArray infoJSONArray = new org.json.JSONArray();

        try {
            transactionJSON.put("Transaction_Type", transactionType);
            transactionJSON.put("Store_No", storeNo);
            transactionJSON.put("Cust_No", custNo);

            // FSO logins send the fsoNo set at submit. Other login types read the id from prefs
            // again.
            if (AppConstants.loginType.equals("FSO"))
                transactionJSON.put("FSO_No", fsoNo);
            else
                transactionJSON.put("FSO_No", sessionHelper.getFsoId());

            transactionJSON.put("Trans_Amt", splits.get(i).getAmount());
            transactionJSON.put("Payment_Mode", splits.get(i).getModeCode());

            // Only mode code "2", used by the Cheque method, sends the split's transaction number,
            // bank and branch. Every other mode sends "NA" for all three fields.
            if (Integer.parseInt(splits.get(i).getModeCode()) == 2)
            {
                if (Integer.parseInt(splits.get(i).getModeCode()) == 1)
                {
                    transactionJSON.put("Cheque_No", splits.get(i).getTransactionNo());
                }
                if (Integer.parseInt(splits.get(i).getModeCode()) == 2)
                {
                    transactionJSON.put("Cheque_No", splits.get(i).getTransactionNo());
                }

                transactionJSON.put("Bank_Name", splits.get(i).getBankName());
                transactionJSON.put("Branch_Name", splits.get(i).getBranchName());
            } else
            {
                transactionJSON.put("Cheque_No", "NA");
                transactionJSON.put("Bank_Name", "NA");
                transactionJSON.put("Branch_Name", "NA");
            }

            transactionJSON.put("Remark", remark);
            transactionJSON.put("Payment_Date", transactionDateTime);

            // DO logins also send the single order number at header level. Each split's own order
            // number is in the Info entry.
            if (AppConstants.loginType.equals("DO"))
                transactionJSON.put("Order_No", orderNumber);

            // Create JSON Array
            org.json.JSONObject jsonObject = new org.json.JSONObject();


            jsonObject.put("Order_No", splits.get(i).getOrderNo());
            jsonObject.put("Trans_Amt", splits.get(i).getAmount());
            jsonObject.put("Invoice_No", splits.get(i).getInvoiceNo());

            infoJSONArray.put(jsonObject);
            transactionJSON.put("Info", infoJSONArray);

            transactionJsonObject.put("transaction_details", transactionJSON);
        } catch (org.json.JSONException e)
        {
            e.printStackTrace();
        }
        return transactionJsonObject;
    }

    /**
     * Uses the current rotation as the state. At 0 it animates to 180 over 200 ms and returns
     * true, meaning expand. Otherwise it animates back to 0 and returns false.
     */
    public boolean rotateToggleIcon(android.view.View view)
    {
        if (view.getRotation() == 0)
        {
            view.animate().setDuration(200).rotation(180);
            return true;
        }
        else
        {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }

    /**
     * Checks the row of each selected payment and marks every failing field instead of stopping at
     * the first. It returns false if any check failed. Every selected row must have a bound view
     * holder, because requireNonNull throws when findViewHolderForAdapterPosition returns none.
     */
    public boolean validateFields()
    {
        boolean valid = true;
        for (int i = 0; i < selectedPayments.size(); i++)
        {
            PriceItem item = selectedPayments.get(i);
            //Get each item of our Recycler View
            RecyclerView.ViewHolder viewHolder = recyclerView
                    .findViewHolderForAdapterPosition(i);

            View view = Objects.requireNonNull(viewHolder).itemView;
            EditText transactionIdEditText = view.findViewById(R.id.edt_transaction_no);
            EditText amountEditText = view.findViewById(R.id.edt_amount);
            android.widget.AutoCompleteTextView bankNameEditText = view.findViewById(R.id.actv_bankName);
            android.widget.AutoCompleteTextView bankIFSCEditText = view.findViewById(R.id.actv_bankIFSC);

            // Non-cash modes need a transaction number that is non-empty, at least
            // R.integer.transactionid_length characters long, and free of runs of two or more
            // spaces.
            if (!item.getModeName().equals(AddTransactionFragment.modeCash)) {
                if (transactionIdEditText.getText().toString().isEmpty()) {
                    transactionIdEditText.requestFocus();
                    transactionIdEditText.setFocusable(true);
                    transactionIdEditText.setClickable(true);
                    transactionIdEditText.setFocusableInTouchMode(true);
                    transactionIdEditText.setError("Transaction/cheque/coupon number is required");
                    valid = false;
                }

                // An empty field also fails this length check, so the error left on it is this
                // length message.
                if (transactionIdEditText.getText().length() < context.getResources().
                        getInteger(R.integer.transactionid_length)) {
                    transactionIdEditText.requestFocus();
                    transactionIdEditText.setFocusable(true);
                    transactionIdEditText.setClickable(true);
                    transactionIdEditText.setFocusableInTouchMode(true);
                    transactionIdEditText.setError("Transaction/cheque/coupon " +
                            "should be 7 digit or more than 7 digit");
                    valid = false;
                }

                if (transactionIdEditText.length() >= context.getResources().
                        getInteger(R.integer.transactionid_length)) {
                    java.util.regex.Pattern multiSpacePattern = java.util.regex.Pattern.compile("\\s{2,}");
                    java.util.regex.Matcher multiSpaceMatcher = multiSpacePattern.matcher(transactionIdEditText.getText().toString());
                    if (multiSpaceMatcher.find()) {
                        transactionIdEditText.requestFocus();
                        transactionIdEditText.setFocusable(true);
                        transactionIdEditText.setClickable(true);
                        transactionIdEditText.setFocusableInTouchMode(true);
                        transactionIdEditText.setError("More than one space not allowed in Between 2 words");
                        valid = false;
                    }
                }
            }

            // Cheque rows must also have a bank name and an IFSC code. Each must be non-empty and
            // contain no run of two or more spaces.
            if (item.getModeName().equals(AddTransactionFragment.modeCheque))
            {
                if (bankNameEditText.getText().toString().isEmpty()) {
                    bankNameEditText.requestFocus();
                    bankNameEditText.setFocusable(true);
                    bankNameEditText.setClickable(true);
                    bankNameEditText.setFocusableInTouchMode(true);
                    bankNameEditText.setError("Bank name is required");
                    valid = false;
                }
                java.util.regex.Pattern bankNamePattern = java.util.regex.Pattern.compile("\\s{2,}");
                java.util.regex.Matcher bankNameMatcher = bankNamePattern.matcher(bankNameEditText.getText().toString());
                if (bankNameMatcher.find()) {
                    bankNameEditText.requestFocus();
                    bankNameEditText.setFocusable(true);
                    bankNameEditText.setClickable(true);
                    bankNameEditText.setFocusableInTouchMode(true);
                    bankNameEditText.setError("More than one space not allowed in Between 2 words");
                    valid = false;
                }
                if (bankIFSCEditText.getText().toString().isEmpty()) {
                    bankIFSCEditText.requestFocus();
                    bankIFSCEditText.setFocusable(true);
                    bankIFSCEditText.setClickable(true);
                    bankIFSCEditText.setFocusableInTouchMode(true);
                    bankIFSCEditText.setError("IFSC code is required");
                    valid = false;
                }
                java.util.regex.Pattern ifscPattern = java.util.regex.Pattern.compile("\\s{2,}");
                java.util.regex.Matcher ifscMatcher = ifscPattern.matcher(bankIFSCEditText.getText().toString());
                if (ifscMatcher.find()) {
                    bankIFSCEditText.requestFocus();
                    bankIFSCEditText.setFocusable(true);
                    bankIFSCEditText.setClickable(true);
                    bankIFSCEditText.setFocusableInTouchMode(true);
                    bankIFSCEditText.setError("More than one space not allowed in Between 2 words");
                    valid = false;
                }
            }

            // When the fixed amount already equals the total, a row whose amount text is empty or
            // exactly "0.0" is flagged for removal.
            if(amountEdit.getText().toString().equals(totalText.getText().toString()) && (amountEditText.getText().toString().isEmpty() || amountEditText.getText().toString().equals("0.0")) )
            {
                amountEditText.requestFocus();
                amountEditText.setFocusable(true);
                amountEditText.setClickable(true);
                amountEditText.setFocusableInTouchMode(true);
                amountEditText.setError("Unselect/remove this payment method");
                valid = false;
            }

        }
        return valid;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)context).setToolbarTitle(getString(R.string.AddTransaction));
    }


    /**
     * Pairs a method's display name with its payment mode code; one instance backs each chip.
     */
    static class PaymentMethod
    {
        public String name, code;

        PaymentMethod(String name, String code)
        {
            this.name = name;
            this.code = code;
        }
    }

    /**
     * Builds one OrderInvoice1 per selected order from the three argument lists, matched by index.
     * The other two lists need at least as many entries as selectedOrderNos. It then copies the
     * payments through Gson and runs splitPayments on the new invoices and the copied payments.
     */
    public java.util.ArrayList<SplitPayment> splitOrderPayments(ArrayList<PriceItem> selectedPayments,
                                                ArrayList<String> selectedOrderNos,
                                                ArrayList<String> selectedInvoices,
                                                ArrayList<String> payingAmounts) {
        java.util.ArrayList<SplitPayment> splitPayments = new java.util.ArrayList<>();

        // One entry per selected order/invoice with the amount being paid
        java.util.ArrayList<OrderInvoice1> orderPayment = new java.util.ArrayList<>();

        for(int i = 0; i < selectedOrderNos.size(); i++)
        {
            OrderInvoice1 item = new OrderInvoice1();
            item.setOrderNo(selectedOrderNos.get(i));
            item.setInvoiceNo(selectedInvoices.get(i));
            // Each paying amount must be numeric text, for example "150.00" becomes 150.0;
            // otherwise parseDouble throws.
            item.setCollectionAmount(Double.
                    parseDouble(payingAmounts.get(i)));
            orderPayment.add(item);
        }

        // Deep copy of the selected payments through a JSON round trip
        String paymentJson = AppConstants.gson.toJson(selectedPayments);
        Type type = new TypeToken<java.util.ArrayList<PriceItem>>() {}.getType();
        java.util.ArrayList<PriceItem> paymentsCopy = AppConstants.
                gson.fromJson(paymentJson, type);

        //Auto Mapping method:
        splitPayments = splitPayments(orderPayment, paymentsCopy);

        return splitPayments;
    }
}
