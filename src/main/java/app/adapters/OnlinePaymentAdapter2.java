/*
 * Shows one clickable row per payment option string and, when a row is tapped, starts an online
 * payment for the current order through one of two server flows, picked by the text of
 * paymentMethod. The "billdesk" flow POSTs to a transaction-ID endpoint with Volley, signs the
 * message the server returns and launches the SDK's PaymentOptions screen. The "sodexo" flow POSTs
 * the order number and amount as JSON, saves the returned transaction in the session and opens
 * PaymentStatusFragment. Both flows share the progressDialog field: each request shows it before
 * it is queued, and every callback dismisses it first. The adapter also registers as the
 * PriceSummary total listener, so formattedAmount follows the running total.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.data.AppUtils;
import app.data.PaymentCallback;
import app.data.LoginPrefs;
import app.data.PriceSummary;
import app.fragments.PaymentStatusFragment;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import com.billdesk.sdk.PaymentOptions;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlinePaymentAdapter2 extends RecyclerView.Adapter<OnlinePaymentAdapter2.PaymentOptionHolder> implements PriceSummary.TotalListener {
    Activity activity;
    Context context;
    List<String> options;
    LoginPrefs userDetails;
    PriceSummary costManager;
    String sessionId;
    String orderNo;
    /**
     * Holds the amount sent by the "sodexo" flow, which also only runs when this is above zero; it
     * stays a string and is parsed only on click.
     */
    String balanceFoodAmount;
    String paymentMethod;
    /**
     * Holds the order total rounded to two places; the constructor and onTotalChanged write it,
     * and the "sodexo" success path stores it as both total and balance.
     */
    String formattedAmount;
    private LoadingDialog progressDialog;

    public OnlinePaymentAdapter2(List<String> options, PriceSummary costManager, Activity activity, LoginPrefs userDetails,
            String paymentMethod, String sessionId, String orderNo, String balanceFoodAmount) {
        this.options = options;
        this.costManager = costManager;
        // Locale.US keeps the decimal separator a dot so parseDouble can read the result back; for
        // example 123.456 formats as "123.46" and stays "123.46", while 12.5 formats as "12.50"
        // and becomes "12.5" after the round trip through Double.
        formattedAmount = Double.valueOf(Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(costManager.calculateTotal()))).toString();
        this.activity = activity;
        context = activity.getApplicationContext();
        this.userDetails = userDetails;
        this.sessionId = sessionId;
        this.orderNo = orderNo;
        this.balanceFoodAmount = balanceFoodAmount;
        this.paymentMethod = paymentMethod;
        // Registering here means later total changes reach onTotalChanged, which replaces the
        // value computed above.
        costManager.setTotalListener(this);
        // This first dialog is only a placeholder; each request method replaces it with the dialog
        // it shows.
        progressDialog = DialogManager.getDialog(activity);
    }

    @Override
    public PaymentOptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_online_payment_option, parent, false);
        return new PaymentOptionHolder(view);
    }

    @Override
    public void onBindViewHolder(PaymentOptionHolder holder, int position) {
        // The listener does not use position, so every row starts the same flow, chosen by
        // paymentMethod at click time.
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The match ignores case and tests "billdesk" first, so a method string containing
                // both keywords takes this branch.
                if (paymentMethod.toLowerCase().contains("billdesk")) {
                    String amount_str = balanceFoodAmount;
                    // The amt parameter is the raw calculateTotal value turned into a string, not
                    // formattedAmount, so a total of 123.456 is sent as "123.456".
                    String URL = Uri.parse(context.getResources().getString(R.string.payment_domain_name) + context.getResources().getString(R.string.Get_Transaction_ID))
                            .buildUpon().appendQueryParameter("cid", userDetails.getCustomerId()).appendQueryParameter("amt", String.valueOf(costManager.calculateTotal()))
                            .appendQueryParameter("sid", sessionId).appendQueryParameter("oid", orderNo).build().toString();
                    fetchTransactionId(URL);
                } else if (paymentMethod.toLowerCase().contains("sodexo")) {
                    String URL = context.getResources().getString(R.string.payment_domain_name) + context.getResources().getString(R.string.sodexo_Get_Transaction_ID);
                    // A null or non-numeric balanceFoodAmount makes parseDouble throw inside the
                    // click handler; a zero or negative amount makes the tap do nothing.
                    if (Double.parseDouble(balanceFoodAmount) > 0.0) {
                        submitSodexoOrder(URL, orderNo, balanceFoodAmount);
                    }
                }

            }
        });

    }

    /**
     * Sends the transaction-ID request and, on a positive flag, hands the signed message to the
     * payment SDK activity; every failure ends in an OK dialog or, for AuthFailureError and other
     * unlisted error types, in no dialog at all.
     */
    private void fetchTransactionId(String url) {
        // show a loading dialog
        progressDialog = DialogManager.showDialog(activity, false, activity.getString(R.string.PleaseWait));
        // method 1 is POST
        StringRequest transactionRequest = new StringRequest(1, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resp) {
                        // Dismissing before parsing closes the dialog on the success, server-error
                        // and parse-failure paths alike.
                        progressDialog.dismiss();
                        try {
                            JSONObject response = new JSONObject(resp);
                            // A missing "data" object throws into the catch below, which shows the
                            // server error.
                            JSONObject data = response.getJSONObject("data");

                            // Any flag text containing the character 1 counts as success, for
                            // example "1" or "11"; a missing flag gives an empty string and takes
                            // the error branch.
                            if ((response.optString("flag")).contains("1")) {
                                Intent intent = new Intent(context, PaymentOptions.class);
                                //pass the message and checksum
                                String hashkey = data.optString("checksum");
                                String message = data.optString("msgwithoutchecksum");
                                // The msg extra becomes msgwithoutchecksum, a pipe, and the value
                                // AppUtils.hmacSha256 returns for that message keyed with the
                                // server checksum.
                                String encrypted_msg = AppUtils.hmacSha256(message, hashkey);
                                String merger_msg = data.optString("msgwithoutchecksum") + "|" + encrypted_msg;
                                intent.putExtra("msg", merger_msg);
                                //pass the token (if available)
                                if (!"failed".equals(data.optString("token"))) {
                                    String encrypted_TokenMsgKey = data.optString("msgwithoutchecksum") + "|" + data.optString("token");
                                    String encrypted_TokenMsg = AppUtils.hmacSha256(encrypted_TokenMsgKey, hashkey);
                                    intent.putExtra("token", data.optString("msgwithoutchecksum") + "|" + encrypted_TokenMsg + "|" + data.optString("token"));
                                }
                                //put user email and phone as additional details
                                intent.putExtra("user-email", userDetails.getCustomerEmail());
                                intent.putExtra("user-mobile", userDetails.getCustomerNumber());
                                intent.putExtra("callback", new PaymentCallback());
                                // The intent is started from the application context, not an
                                // Activity, and Android refuses that without
                                // FLAG_ACTIVITY_NEW_TASK.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);

                            } else {
                                // The server's own error text is shown; it is an empty string if
                                // data has no error field.
                                AppUtils.showOkDialog("Error", data.optString("error"), activity);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            AppUtils.showOkDialog("Error", context.getString(R.string.ServerError), activity);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                progressDialog.dismiss();
                // Each error class maps to a message. AuthFailureError and any unlisted type show nothing.
                if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                    AppUtils.showOkDialog("Error", context.getString(R.string.NetworkError),activity);
                } else if (error instanceof ServerError) {
                    AppUtils.showOkDialog("Error", context.getString(R.string.ServerError),activity);
                } else if (error instanceof AuthFailureError) {
                    // no dialog for this error type
                } else if (error instanceof ParseError) {
                    AppUtils.showOkDialog("Error", context.getString(R.string.ServerError),activity);
                } else if (error instanceof NoConnectionError) {
                    AppUtils.showOkDialog("Error", context.getString(R.string.NoConnectionError),activity);
                } else if (error instanceof TimeoutError) {
                    AppUtils.showOkDialog("Error", context.getString(R.string.NoConnectionError),activity);
                }
            }
        }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                // Both requests in this adapter send the same header map from AppUtils.
                return AppUtils.getDemoHeaders();
            }
        };
        // The first attempt waits 50 seconds with one retry; with a backoff multiplier of 1.0
        // Volley doubles the timeout to 100 seconds for that retry.
        transactionRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));
        // Caching is off so every tap reaches the server instead of reusing an earlier response.
        transactionRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(transactionRequest);
    }

    /**
     * POSTs order_no and amount as a JSON body; on a "true" status it records the transaction and
     * order totals in the session and switches MainActivity to the payment status screen.
     */
    private void submitSodexoOrder(String url, String orderNo, String amount) {

        progressDialog = DialogManager.showDialog(activity, false, activity.getString(R.string.PleaseWait));
        JSONObject params = new JSONObject();
        try {
            params.put("order_no", orderNo);
            params.put("amount", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // method 1 is POST
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(1, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        response.toString();
                        progressDialog.dismiss();
                        try {
                            // A response without a data object throws here, and the catch below
                            // shows the generic server error.
                            JSONObject data = response.getJSONObject("data");

                            // Only the exact string "true" counts as success; a boolean true is
                            // returned by optString as "true" too.
                            if ((response.optString("status")).equals("true")) {
                                final String transactionId = data.optString("transactionId");
                                final String redirectUserTo = data.optString("redirectUserTo");
                                // These writes must finish before the fragment opens, since they
                                // are the session state that screen is shown after.
                                userDetails.storeTransactionId(transactionId);
                                AppUtils.session.setOrderNo(orderNo);
                                AppUtils.session.setSessionId(sessionId);
                                AppUtils.session.setCharge(costManager.getCharge().toString());
                                AppUtils.session.setTotalAmount(formattedAmount);
                                AppUtils.session.setBalanceAmount(formattedAmount);
                                AppUtils.showOrderPlacedAlert = "No";
                                Bundle args = new Bundle();
                                args.putString("transactionId", transactionId);
                                args.putString("redirectUserTo", redirectUserTo);
                                // The cast needs the activity to be a MainActivity; otherwise the
                                // ClassCastException is caught below and shown as a server error.
                                args.putBoolean("paymentRetry", true);
                                ((MainActivity) activity).showFragmentWithArgs(new PaymentStatusFragment(), args);
                            } else {
                                AppUtils.showOkDialog("Error", data.optString("errorMessage"), activity);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showOkDialog("Error", context.getString(R.string.ServerError), activity);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Any exception thrown while building or showing these dialogs is printed and
                // dropped, so the error callback never throws.
                try {
                    if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                        AppUtils.showOkDialog("Error", context.getResources().getString(R.string.NetworkError), context.getApplicationContext());
                    } else if (error instanceof ServerError) {
                        AppUtils.showOkDialog("Error", context.getResources().getString(R.string.ServerError), context.getApplicationContext());
                    } else if (error instanceof AuthFailureError) {
                        // no dialog for this error type
                    } else if (error instanceof ParseError) {
                        AppUtils.showOkDialog("Error", context.getResources().getString(R.string.ServerError), context.getApplicationContext());
                    } else if (error instanceof NoConnectionError) {
                        AppUtils.showOkDialog("Error", context.getResources().getString(R.string.NoConnectionError), context.getApplicationContext());
                    } else if (error instanceof TimeoutError) {
                        AppUtils.showOkDialog("Error", context.getResources().getString(R.string.NoConnectionError), context.getApplicationContext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return AppUtils.getDemoHeaders();
            }
        };
        // Same 50-second, single-retry policy as the transaction-ID request.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0F));

        jsonObjectRequest.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    @Override
    public int getItemCount() {
        // One row per entry in options; an empty list shows no rows and so offers no way to start
        // a payment.
        return options.size();
    }

    @Override
    public void onTotalChanged(Double total) {
        // Applies the same two-place rounding as the constructor to the new total, then rebinds
        // every row.
        formattedAmount = Double.valueOf(Double.parseDouble(new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(total))).toString();
        notifyDataSetChanged();
    }

    /**
     * Holds the title view of a row; onBindViewHolder attaches the payment click listener to it.
     */
    public class PaymentOptionHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public PaymentOptionHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
