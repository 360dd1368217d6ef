/*
 * Binds a list of OrderSummary records to order rows, each with controls that open order details,
 * retry payment, show the invoice PDF, leave feedback, dial a number or start map navigation.
 * getView reads AppConstants.loginType and each order's status text to decide which controls show.
 * It installs fresh listeners on every bind, so a recycled row acts on its current order. The
 * Delivered button leads through a confirm dialog to showDeliverDialog, which checks an amount,
 * stores a callback through setupResponseListener and posts the delivery request; that callback
 * then navigates. OrderFilter swaps the shown list while all_orders keeps the full source.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.fragments.AddTransactionFragment;
import app.fragments.FeedbackFragment;
import app.fragments.MyOrderFragment;
import app.fragments.OrderDetailsFragment;
import app.fragments.OrderFragment;
import app.fragments.RetryPaymentFragment;
import app.listeners.ConfirmListener;
import app.network.ResponseListener;
import com.android.volley.VolleyError;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import com.google.android.material.navigation.NavigationView;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Activity.ViewPdfActivity;
import com.evmerio.b2b.Model.OrderSummary;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListAdapter2 extends BaseAdapter {

    /**
     * Must be a MainActivity: several click handlers cast it to MainActivity or FragmentActivity,
     * and any other Activity would throw ClassCastException there.
     */
    private Activity activity;
    /**
     * The list the adapter currently shows; OrderFilter replaces it with a filtered copy, and
     * getCount, getItem and getView all read it.
     */
    private List<OrderSummary> orders;
    /**
     * The full, unfiltered source that every filter pass searches, so a broader query can bring
     * back rows a narrower one removed.
     */
    private List<OrderSummary> all_orders;
    private LayoutInflater inflater;
    private Context context;
    ApiService apiClient;
    AppUtils utils;
    LoadingDialog loadingDialog;
    NavigationView navigationView;
    LoginPrefs session;
    /**
     * Set by setupResponseListener just before each delivery request and handed to the ApiService
     * built for that request.
     */
    ResponseListener responseListener = null;
    ConfirmListener secondaryListener = null;
    private String sourceTag;
    /**
     * Shared across all rows and recomputed from the tapped order's return lines in each click
     * handler just before it goes into the bundle.
     */
    boolean rOrderExists = false;

    /**
     * One filter instance serves every getFilter call.
     */
    private OrderFilter orderFilter = new OrderFilter();
    /**
     * Reset to "0" each time the delivery dialog opens, then set to the entered text when the
     * amount passes the check.
     */
    private String editedAmount;

    /**
     * orders and all_orders start as the same list object, so changes the caller makes to data
     * show through both until the first filter result replaces orders.
     */
    public OrderListAdapter2(Activity activity, List<OrderSummary> data, String sourceTag) {
        this.activity = activity;
        orders = data;
        all_orders = data;
        this.sourceTag = sourceTag;
        session = new LoginPrefs(activity);
        utils = new AppUtils();
        loadingDialog = DialogManager.getDialog(activity);
    }

    @Override
    public int getCount() {
        // Counts the shown list, which after filtering may be shorter than all_orders.
        return orders.size();
    }

    @Override
    public Object getItem(int location) {
        return orders.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it does not follow an order when filtering moves it
        // to another position.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderViewHolder holder;
        navigationView = activity.findViewById(R.id.navigation_view);
        // The inflater is fetched once and reused for later rows.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means a new row must be inflated and its views looked up once into a
        // holder; otherwise the cached holder is reused from the view's tag.
        if (convertView == null) {
            // Inflating with a null parent means the layout root's own layout params are not
            // applied.
            convertView = inflater.inflate(R.layout.custom_my_order, null);
            holder = new OrderViewHolder();
            holder.storeName = (TextView) convertView.findViewById(R.id.txtstorename);
            holder.connectNet = (TextView) convertView.findViewById(R.id.connect_net);
            holder.invoiceLayout = (LinearLayout) convertView.findViewById(R.id.show_invoice_ll);
            holder.pdfIcon = (TextView) convertView.findViewById(R.id.txtpdf);
            holder.orderDate = (TextView) convertView.findViewById(R.id.txtdate);
            holder.orderStatus = (TextView) convertView.findViewById(R.id.order_status);
            holder.deliveryDate = (TextView) convertView.findViewById(R.id.actual_delivery_date);
            holder.total = (TextView) convertView.findViewById(R.id.txttotal);
            holder.orderId = (TextView) convertView.findViewById(R.id.txtorderid);
            holder.distance = (TextView) convertView.findViewById(R.id.txtdistance);
            holder.mapButton = convertView.findViewById(R.id.iv_map_redirect);
            holder.returnOrdersList = convertView.findViewById(R.id.returnOrders_rv);
            holder.returnOrderLabel = convertView.findViewById(R.id.txtLabel_return_order_id);
            holder.associatedOrderId = convertView.findViewById(R.id.associated_order_id);
            holder.status = (TextView) convertView.findViewById(R.id.txtstatus);
            holder.offerDesc = (TextView) convertView.findViewById(R.id.tvofferdesc);
            holder.retryButton = (Button) convertView.findViewById(R.id.btn_retry);
            holder.deliveredButton = (Button) convertView.findViewById(R.id.btn_delivered);
            holder.mobile = convertView.findViewById(R.id.txt_mobile);
            holder.placedBy = convertView.findViewById(R.id.txtplacedby);
            holder.paymentStatus = convertView.findViewById(R.id.txtpaymentstatus);
            holder.details = (TextView) convertView.findViewById(R.id.txtdetails);
            holder.brand = (TextView) convertView.findViewById(R.id.txtbrand);
            holder.invoiceNumber = convertView.findViewById(R.id.txtinvoicenumber);
            holder.invoiceNumberLayout = convertView.findViewById(R.id.llinvoicenumber);
            holder.feedbackIcon = (TextView) convertView.findViewById(R.id.feedback_icon);
            holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.LL100);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        // final so every listener created below captures this bind's order, not whatever the
        // recycled row showed before.
        final OrderSummary order = orders.get(position);
        holder.storeName.setText(order.getStoreName());
        holder.orderDate.setText(order.getStoreCode());
        // The status text shown here comes from getCustomerName(); the later status checks compare
        // that same value against "Delivered", "Ready To Deliver", "Open" and so on.
        holder.orderStatus.setText(order.getCustomerName());
        holder.deliveryDate.setText("on " + order.getDeliveryTime());
        holder.paymentStatus.setText(order.getOrderDate());
        holder.total.setText(activity.getString(R.string.Rs) + order.getNetAmount());
        holder.orderId.setText("Order Id: " + order.getOrderNo());
        // An order number containing "-" is labelled as temporary, for example "Temporary Order
        // Id: 12-3"; the same check runs again further down to also adjust the retry and connect
        // views.
        if (order.getOrderNo().contains("-")) {
            holder.orderId.setText("Temporary Order Id: " + order.getOrderNo());
        }
        holder.placedBy.setText(order.getInvoiceDate());
        holder.brand.setText(order.getSellerName());

        // The billing address text is hidden when empty or when it is the literal four-letter
        // string "null".
        if (!order.getBillingAddress().equals("null") && order.getBillingAddress().length() > 0) {
            holder.invoiceNumberLayout.setVisibility(View.VISIBLE);
            holder.invoiceNumber.setText(order.getBillingAddress());
        } else {
            holder.invoiceNumberLayout.setVisibility(View.GONE);
        }

        holder.associatedOrderId.setTextColor(Color.parseColor("#000000"));
        holder.associatedOrderId.setPaintFlags(holder.associatedOrderId.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // A new horizontal layout manager and ReturnOrdersAdapter are built on every bind, so the
        // inner list always reflects this order's return lines.
        holder.returnOrdersList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        ReturnOrdersAdapter adapter = new ReturnOrdersAdapter(context, order.getLines());
        holder.returnOrdersList.setAdapter(adapter);


        // The return-order label shows only when the order has at least one return line.
        if (order.getLines().size() == 0) {
            holder.returnOrderLabel.setVisibility(View.GONE);
        } else {
            holder.returnOrderLabel.setVisibility(View.VISIBLE);
        }

        // The actual delivery date appears only for the "DO" login on orders whose status is
        // exactly "Delivered".
        if (AppConstants.loginType.equals("DO") && order.getCustomerName().equals("Delivered")) {
            holder.deliveryDate.setVisibility(View.VISIBLE);
        } else {
            holder.deliveryDate.setVisibility(View.GONE);
        }

        // The second test already covers the first, so this branch runs for any login type
        // containing "DO".
        if (AppConstants.loginType.equals("DO") || AppConstants.loginType.contains("DO")) {
            // A remarks value of exactly "0.0" means no distance; otherwise it is shown with a
            // unit, for example "3.2" becomes "3.2km".
            if (order.getRemarks().equals("0.0")) {
                holder.distance.setText("Not Available");
            } else {
                holder.distance.setText(order.getRemarks() + "km");
            }

            // Distance, phone and map controls stay in the layout but become invisible unless the
            // status contains "Ready To Deliver" or "Return Request".
            if (!order.getCustomerName().contains("Ready To Deliver") && !order.getCustomerName().contains("Return Request")) {
                holder.distance.setVisibility(View.INVISIBLE);
                holder.mobile.setVisibility(View.INVISIBLE);
                holder.mapButton.setVisibility(View.INVISIBLE);
            } else {
                holder.distance.setVisibility(View.VISIBLE);
                // The phone number is hidden when it is "0" and shown otherwise.
                if (order.getOrderStatus().equalsIgnoreCase("0")) {
                    holder.mobile.setVisibility(View.INVISIBLE);
                } else {
                    holder.mobile.setVisibility(View.VISIBLE);
                }

                // With no distance ("0.0") the map button is hidden too, since there is nothing to
                // navigate to.
                if (order.getRemarks().equals("0.0")) {
                    holder.mapButton.setVisibility(View.INVISIBLE);
                    holder.distance.setText("Not Available");
                } else {
                    holder.mapButton.setVisibility(View.VISIBLE);
                    holder.distance.setText(order.getRemarks() + "km");
                }

                holder.mobile.setText(order.getOrderStatus());
            }
        } else {
            holder.distance.setText("");
            holder.distance.setVisibility(View.INVISIBLE);
        }


        // Recycled rows keep their inner RecyclerView, so the previous bind's touch listener must
        // be removed; otherwise one tap would fire once per earlier bind, each with an old order.
        if (holder.returnOrdersTouchListener != null) {
            holder.returnOrdersList.removeOnItemTouchListener(holder.returnOrdersTouchListener);
        }
        // Tapping a return-order chip opens OrderDetailsFragment for that return, using the chip's
        // roid text as the order number rather than this row's own order number.
        holder.returnOrdersTouchListener = new RecyclerItemClickListener(context, holder.returnOrdersList, new RecyclerItemClickListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                TextView textView_ROID = (TextView) view.findViewById(R.id.roid);
                // The gray background marks the tapped chip; it is not cleared here.
                textView_ROID.setBackgroundColor(Color.GRAY);

                Bundle bundle = new Bundle();
                OrderDetailsFragment fragment = new OrderDetailsFragment();
                bundle.putString("order_date", order.getStoreCode());
                bundle.putString("order_no", textView_ROID.getText().toString());
                rOrderExists = !order.getLines().isEmpty();
                bundle.putBoolean("ROrderExists", rOrderExists);
                bundle.putString(AppConstants.orderTypeKey, sourceTag);

                ((MainActivity) activity).showFragmentWithArgs(fragment, bundle);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        holder.returnOrdersList.addOnItemTouchListener(holder.returnOrdersTouchListener);


        // Net effect of this block: the original-order link shows only when the status contains
        // "Return" or "Goods Collected" and getVendorName() is not empty. For status "Return
        // Request" with vendor name "A1" it reads "Original Order Id: A1".
        if ((order.getCustomerName().equals("Delivered") && !order.getLines().isEmpty()) || order.getCustomerName().contains("Return") || order.getCustomerName().contains("Goods Collected")) {
            holder.associatedOrderId.setVisibility(View.VISIBLE);
            if (order.getCustomerName().equals("Delivered") && !order.getLines().isEmpty()) {
                holder.associatedOrderId.setVisibility(View.GONE);
            }

            if ((order.getCustomerName().contains("Return") || order.getCustomerName().contains("Goods Collected")) && !order.getVendorName().equals("")) {
                holder.associatedOrderId.setVisibility(View.VISIBLE);
                holder.associatedOrderId.setText("Original Order Id: " + order.getVendorName());
            } else {
                holder.associatedOrderId.setVisibility(View.GONE);
            }
        } else {
            holder.associatedOrderId.setVisibility(View.GONE);
        }

        // This click handler is installed on every bind; it only fires when the link is visible.
        holder.associatedOrderId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.associatedOrderId.setBackgroundColor(Color.GRAY);

                Bundle bundle = new Bundle();
                bundle.putString("order_date", order.getStoreCode());
                // For "Delivered" the first return line's text is used as the order number.
                if (order.getCustomerName().equals("Delivered")) {
                    bundle.putString("order_no", order.getLines().get(0).toString());
                }
                // When both tests match, this later put replaces the value set above.
                if (order.getCustomerName().contains("Return") || order.getCustomerName().equals("Goods Collected")) {
                    bundle.putString("order_no", order.getVendorName());
                }
                rOrderExists = !order.getLines().isEmpty();
                bundle.putBoolean("ROrderExists", rOrderExists);
                bundle.putString(AppConstants.orderTypeKey, sourceTag);

                ((MainActivity) activity).showFragmentWithArgs(new OrderDetailsFragment(), bundle);
            }
        });

        // Retry is offered for pending/partial payments, and for partially paid online orders outside of DO logins
        if (order.getOrderDate().equals("Pending") || order.getOrderDate().equals("Partial") || (order.getOrderDate().equals("Partial Paid") && order.getPaymentDate().equals("online_billdesk")) && !AppConstants.loginType.equals("DO")) {
            holder.retryButton.setVisibility(View.VISIBLE);
        } else {
            holder.retryButton.setVisibility(View.GONE);
        }

        // Since && binds tighter than ||, the DO test above applies only to the "Partial Paid"
        // clause; this line hides retry for DO logins whatever the payment status.
        if (AppConstants.loginType.equals("DO")) {
            holder.retryButton.setVisibility(View.GONE);
        }

        // Warehouse text doubles as the offer description and hides when empty.
        if (order.getWarehouse().length() > 0) {
            holder.offerDesc.setText(order.getWarehouse());
            holder.offerDesc.setVisibility(View.VISIBLE);
        } else {
            holder.offerDesc.setVisibility(View.GONE);
        }
        if (order.getCustomerName().length() > 0) {
            // Reads back the status text set from getCustomerName() earlier in this bind, so the
            // Delivered button appears only for "Ready To Deliver".
            if (holder.orderStatus.getText().toString().equals("Ready To Deliver")) {
                holder.deliveredButton.setVisibility(View.VISIBLE);
            } else {
                holder.deliveredButton.setVisibility(View.GONE);
            }
        }

        // FSO and Self logins never see the Delivered button, whatever the status.
        if (AppConstants.loginType.equals("FSO") || AppConstants.loginType.equals("Self")) {
            holder.deliveredButton.setVisibility(View.GONE);
        }


        // Carries the order's amounts, status and payment fields to RetryPaymentFragment. It also
        // stores the balance amount through saveTransactionId before replacing the frame container
        // with a back-stack entry, so Back returns to this list.
        holder.retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("OrderNo", order.getOrderNo());
                bundle.putString("OrderDate", order.getStoreCode());

                bundle.putString("store_name", order.getStoreName());
                bundle.putString("OrderAmount", order.getOrderAmount());
                bundle.putString("DeliveryCharges", order.getDueDate());
                bundle.putString("NetPayable", order.getNetAmount());
                bundle.putString("OrderStatus", order.getCustomerName());
                bundle.putString("Store_No", order.getCurrency());
                bundle.putString("Payment_Status", order.getOrderDate());
                bundle.putString("Payment_Type", order.getPaymentDate());
                bundle.putString("DeliveryDate", order.getStatus());
                bundle.putString("BalanceAmount", order.getBalanceAmount());
                bundle.putString("BalanceFoodAmount", order.getBalanceFoodAmount());
                session.saveTransactionId(order.getBalanceAmount());
                RetryPaymentFragment fragment = new RetryPaymentFragment();
                FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                fragment.setArguments(bundle);
                ft.replace(R.id.frame, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        // Two-step confirmation: "Are you sure?" first, then the amount dialog. Here
        // getOrderDate() is passed in the storeNo slot, and showDeliverDialog later forwards it to
        // setupResponseListener's orderStatus parameter.
        holder.deliveredButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
                builder1.setMessage("Are you sure?");
                builder1.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        showDeliverDialog(activity, order.getOrderAmount(), order.getOrderNo(), order.getOrderDate(), order.getCurrency(), order.getFilter());
                    }
                });
                builder1.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder1.create();
                alert.show();
            }
        });

        // The details link and the whole row open the same OrderDetailsFragment with identical
        // arguments, added to the back stack.
        holder.details.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                OrderDetailsFragment fragment = new OrderDetailsFragment();
                bundle.putString("order_date", order.getStoreCode());
                bundle.putString("order_no", order.getOrderNo());
                rOrderExists = !order.getLines().isEmpty();
                bundle.putBoolean("ROrderExists", rOrderExists);
                bundle.putString(AppConstants.orderTypeKey, sourceTag);
                FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                fragment.setArguments(bundle);
                ft.replace(R.id.frame, fragment);
                ft.addToBackStack(null);
                ft.commit();

            }
        });

        holder.mainLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                OrderDetailsFragment fragment = new OrderDetailsFragment();
                bundle.putString("order_date", order.getStoreCode());
                bundle.putString("order_no", order.getOrderNo());
                rOrderExists = !order.getLines().isEmpty();
                bundle.putBoolean("ROrderExists", rOrderExists);
                bundle.putString(AppConstants.orderTypeKey, sourceTag);
                FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                fragment.setArguments(bundle);
                ft.replace(R.id.frame, fragment);
                ft.addToBackStack(null);
                ft.commit();
            }
        });

        // The icon font is loaded from assets on every bind, so the PDF label draws as a glyph.
        Typeface iconFont = Typeface.createFromAsset(activity.getAssets(), "fonts/fontawesome.ttf");
        holder.pdfIcon.setTypeface(iconFont);

        // The shipping-address value holds the invoice PDF link; an empty link hides the invoice
        // section.
        if (order.getShippingAddress().equals("")) {
            holder.invoiceLayout.setVisibility(View.GONE);
        } else {
            holder.invoiceLayout.setVisibility(View.VISIBLE);
        }

        holder.pdfIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPdfActivity receives the link plus an "invoicePDF" flag set to the string
                // "true".
                Intent intent = new Intent(activity, ViewPdfActivity.class);
                intent.putExtra("pdf_link", order.getShippingAddress());
                intent.putExtra("invoicePDF", "true");
                activity.startActivity(intent);
            }
        });

        // Feedback is offered only for orders whose status is exactly "Open" or "Accepted";
        // tapping it passes getRegion() as the existing feedback.
        if (order.getCustomerName().equals("Open") || order.getCustomerName().equals("Accepted")) {
            holder.feedbackIcon.setVisibility(View.VISIBLE);
        } else {
            holder.feedbackIcon.setVisibility(View.GONE);
        }

        holder.feedbackIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("source", "OrderPlacedFragment");
                bundle.putString("Order_No", order.getOrderNo());
                bundle.putString("Feedback", order.getRegion());
                ((MainActivity) activity).showFragmentWithArgs(new FeedbackFragment(), bundle);
            }
        });

        // Hidden by default on every bind so a recycled row does not keep the connect notice of an
        // earlier temporary order.
        holder.connectNet.setVisibility(View.GONE);

        // Runs after the retry rules above so a temporary order always ends with retry hidden and
        // the connect notice shown.
        if (order.getOrderNo().contains("-")) {
            holder.orderId.setText("Temporary Order Id: " + order.getOrderNo());
            holder.retryButton.setVisibility(View.GONE);
            holder.connectNet.setVisibility(View.VISIBLE);
        }

        // Dials the number taken from getOrderStatus(). Starting an activity from the application
        // context rather than an Activity requires FLAG_ACTIVITY_NEW_TASK.
        holder.mobile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("tel:" + order.getOrderStatus()));
                AppController.appContext.startActivity(intent);
            }
        });

        holder.mapButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Destination coordinates come from getSubtotal() and getTotal(); when both are 0,
                // a message dialog appears instead of navigation.
                double lattitude = (double) order.getSubtotal();
                double longitude = (double) order.getTotal();

                if (lattitude == 0 && longitude == 0) {
                    DialogManager.showMessageDialog(activity, "Destination Latitude or Longitude is not available ", false);
                } else {
                    // Builds a navigation URI, for example 1.5 and 2.5 become
                    // "google.navigation:q=1.5,2.5", and hands it to whatever app handles
                    // ACTION_VIEW for it.
                    String latitude = "google.navigation:q=" + lattitude + "," + longitude;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(latitude));
                    activity.startActivity(intent);
                }
            }
        });
        return convertView;
    }


    /**
     * Caches each row's child views so recycled rows skip findViewById. It also keeps the row's
     * current touch listener so the next bind can remove it.
     */
    static class OrderViewHolder {
        LinearLayout mainLayout, invoiceNumberLayout, invoiceLayout;
        TextView storeName, orderDate, orderStatus, deliveryDate, total, status, connectNet, invoiceNumber, offerDesc, orderId, associatedOrderId, feedbackIcon, pdfIcon,returnOrderLabel,
                placedBy,paymentStatus, details, brand, distance, mobile;
        Button retryButton, deliveredButton;
        RecyclerView returnOrdersList;
        RecyclerItemClickListener returnOrdersTouchListener;
        ImageButton mapButton;
    }

    /**
     * Builds an amount dialog prefilled with the order amount. Continue checks the entry against
     * that amount, stores the callback, then posts the delivery request. Entries that fail the
     * check produce an error dialog and send nothing.
     */
    @SuppressLint("RtlHardcoded")
    public void showDeliverDialog(final Context context, final String amount, final String orderNo, final String storeNo, final String custNo, String filter) {
        editedAmount = "0";
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        final EditText amountInput = new EditText(context);
        TextView amountText = new TextView(context);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The later setInputType call and the key listener at the end override this setting; the
        // key listener limits accepted characters to digits and '.'.
        amountInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);

        // setMargins takes pixels, so these gaps are fixed in pixels and not scaled by screen
        // density.
        textParams.setMargins(40, 0, 10, 0);
        amountText.setLayoutParams(textParams);
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        amountText.setText(context.getResources().getString(R.string.Rs) + ".");

        LinearLayout.LayoutParams numberParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        numberParams.setMargins(10, 0, 40, 0);
        amountInput.setLayoutParams(numberParams);
        amountInput.setGravity(Gravity.START);
        amountInput.setLines(1);
        amountInput.setMaxLines(1);
        // The prefilled amount is set before the filter, so it is kept whole.
        amountInput.setText(amount);
        // Limits typed input to 6 characters, e.g. "1234.5".
        amountInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        amountInput.setKeyListener(DigitsKeyListener.getInstance("0123456789."));

        linearLayout.addView(amountText, textParams);
        linearLayout.addView(amountInput, numberParams);

        builder.setView(linearLayout);
        builder.setTitle("Enter the collection amount");
        // Builder buttons dismiss the dialog after their handler runs, so after an error message
        // the amount dialog is gone and the user must start again from the Delivered button.
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String strValue;
                // An empty entry is checked as "0.00", which always passes the range test below.
                if (AppUtils.isEmpty(amountInput.getText().toString())) {
                    strValue = "0.00";
                } else {
                    strValue = amountInput.getText().toString();
                }

                try {
                    // DigitsKeyListener still lets through entries like "1.2.3"; the parse rejects
                    // them here with an error dialog and nothing is sent.
                    Double.parseDouble(strValue);
                } catch (NumberFormatException e) {
                    AppUtils.showYesNoDialog("Error ", "Entered Amount " + strValue + " is not a valid amount", context);
                    return;
                }
                // The entry may not exceed the order amount: with amount "500", "450" proceeds and
                // "600" shows an error.
                if (Double.parseDouble(amount) >= Double.parseDouble(strValue)) {
                    // Takes the raw text, so an empty entry passes on "" rather than the "0.00"
                    // used for the check.
                    editedAmount = amountInput.getText().toString();

                    // Must run before the ApiService is built, because the service receives the
                    // responseListener field's value at construction.
                    setupResponseListener(orderNo, storeNo, custNo, filter, editedAmount);

                    apiClient = new ApiService(responseListener, activity);
                    // Replaces the loadingDialog field; the callback dismisses whatever the field
                    // holds when the response arrives, which is this dialog.
                    loadingDialog = DialogManager.showDialog(activity, false, activity.getString(R.string.PleaseWait));
                    String url = activity.getString(R.string.domain_name) + activity.getString(R.string.Cust_Order_Deliver);

                    // The body carries only order number, login type and user id; the entered
                    // amount is not sent and travels only to the success callback.
                    JSONObject jsonbody = new JSONObject();
                    try {
                        jsonbody.put("Order_No", orderNo);
                        jsonbody.put("Login_Type", AppConstants.loginType);
                        // Self logins send the customer id as User_No; every other login type
                        // sends the FSO id.
                        if (AppConstants.loginType.equals("Self")) {
                            jsonbody.put("User_No", session.getCustomerId());
                        } else {
                            jsonbody.put("User_No", session.getFsoId());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The response is delivered asynchronously to responseListener's onSuccess or
                    // onError.
                    apiClient.executeApi("POSTCALL", url, jsonbody);
                } else {
                    AppUtils.showYesNoDialog("Error ", "Entered Amount " + strValue + "should be less than or equal to actual order Amount " + amount, context);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    public Filter getFilter() {
        return orderFilter;
    }

    /**
     * Android runs performFiltering on a worker thread and publishResults on the UI thread, so
     * only publishResults touches orders and notifies the list.
     */
    private class OrderFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // listFilterMatched ends as 1 only when a non-empty query matched at least one order.
            // Otherwise it stays 0.
            AppUtils.listFilterMatched = 0;
            FilterResults result = new FilterResults();
            // The query is trimmed and lowercased once, for example "  AB12 " becomes "ab12".
            String filtersql = constraint.toString().toLowerCase().trim();
            // Always searches the full list, so each query is independent of the previous one.
            List<OrderSummary> allOrders = all_orders;

            int count = allOrders.size();
            ArrayList<OrderSummary> filtered = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                if (filtersql.length() > 0) {
                    // The query is lowercased and each field is lowercased before comparing, so
                    // all fields match case-insensitively.
                    if (allOrders.get(i).getOrderNo().toLowerCase().contains(filtersql)
                            || allOrders.get(i).getVendorName().toLowerCase().contains(filtersql)
                            || allOrders.get(i).getStoreName().toLowerCase().contains(filtersql.toLowerCase())
                            || allOrders.get(i).getStoreCode().toLowerCase().contains(filtersql.toLowerCase())
                            || allOrders.get(i).getInvoiceDate().toLowerCase().contains(filtersql.toLowerCase())) {

                        AppUtils.listFilterMatched = 1;
                        filtered.add(allOrders.get(i));
                    }
                } else {
                    // An empty query copies every order, restoring the full list.
                    filtered.add(allOrders.get(i));
                }
            }
            result.values = filtered;
            result.count = filtered.size();
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With no matches, orders is left as it was and only notifyDataSetInvalidated is sent.
            if (results.count > 0) {
                // The cast holds because performFiltering always stores an ArrayList of
                // OrderSummary in values.
                orders = (ArrayList<OrderSummary>) results.values;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * Stores a callback for one delivery request. On success it navigates according to login type,
     * passing the order number, store and customer values and the amount along. The second
     * parameter decides the DO screen: "Pending" leads to AddTransactionFragment, anything else to
     * OrderFragment.
     */
    void setupResponseListener(String orderNo, String orderStatus, String storeNo, String custNo, String orderAmount) {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject response) {
                // Dismissed first so the loading dialog closes on every outcome, including error
                // dialogs and exceptions below.
                loadingDialog.dismiss();
                if (response != null) {
                    // Success requires the status field to be the string "true"; any other value
                    // shows the server's message.
                    if (response.optString("status").equals("true")) {
                        try {
                            response.toString();
                            // Parses a copy of the response and checks status again before
                            // navigating.
                            JSONObject object = new JSONObject(response.toString());
                            if (object.optString("status").equals("true")) {
                                Toast.makeText(activity, "Order status changed successfully.", Toast.LENGTH_SHORT).show();
                                Bundle bundle = new Bundle();
                                bundle.putString("source", "MainActivity");
                                bundle.putString("OrderStatus", "All");
                                bundle.putString("OrderYear", "Last 30 Days");
                                bundle.putString("StoreNumber", storeNo);
                                bundle.putString("CustNumber", custNo);
                                bundle.putString("orderAmount", orderAmount);
                                bundle.putString("orderNumber", orderNo);

                                final String finalOrderAmount = orderAmount;
                                // Each list holds one entry: the order number, an empty invoice
                                // number and the amount entered in the delivery dialog.
                                bundle.putStringArrayList("selected_orderNo_AL", new ArrayList<String>() {{
                                    add(orderNo);
                                }});
                                bundle.putStringArrayList("selected_invoice_AL", new ArrayList<String>() {{
                                    add("");
                                }});

                                bundle.putStringArrayList("paying_amount_AL", new ArrayList<String>() {{
                                    add(finalOrderAmount);
                                }});
                                bundle.putString(AppConstants.orderTypeKey, "newOrder");

                                // DO logins overwrite source with "DOfrag" and go through
                                // MainActivity.showFragmentWithArgs; other logins replace the
                                // frame container with MyOrderFragment and add a back-stack entry.
                                if (AppConstants.loginType.contains("DO")) {
                                    if (orderStatus.equals("Pending")) {
                                        bundle.putString("source", "DOfrag");
                                        ((MainActivity) activity).showFragmentWithArgs(new AddTransactionFragment(), bundle);
                                    } else {
                                        bundle.putString("source", "DOfrag");
                                        ((MainActivity) activity).showFragmentWithArgs(new OrderFragment(), bundle);
                                    }
                                } else {
                                    MyOrderFragment fragment = new MyOrderFragment();
                                    FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
                                    ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                                    fragment.setArguments(bundle);
                                    ft.replace(R.id.frame, fragment);
                                    ft.addToBackStack(null);
                                    ft.commit();
                                }

                            } else {
                                Toast.makeText(activity, "Error, Sorry! Something wrong, please try again", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        AppUtils.showOkDialog("Error", response.optString("message"), activity);
                    }

                } else {
                    // A null response gets a generic error dialog.
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", activity);
                }
            }

            @Override
            public void onError(String tag, VolleyError error) {
                // Dismissed before handling, so the loading dialog does not stay up after a
                // network failure.
                loadingDialog.dismiss();
                // Throws NullPointerException at once if activity is null, before the cast and
                // handleVolleyError call.
                Objects.requireNonNull(activity);
                ((MainActivity) activity).handleVolleyError(error);
            }
        };
    }
}
