/*
 * Fetches a card's account balance from the payment service with one Volley POST and reports the
 * outcome through a BalanceCallback. fetchAccountBalance builds the JSON body, attaches the
 * headers from AppUtils.getDemoHeaders and queues the request on the AppController queue;
 * everything after that happens in the two listeners. A successful response is reduced to the
 * first entry of data.accountBalances. A false status, a missing field or an empty balance becomes
 * onError with the ErrorMsg string. A failed request first shows a dialog chosen by error type and
 * then also calls onError.
 */
package app.data;

import android.content.Context;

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
import com.android.volley.toolbox.JsonObjectRequest;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalanceFetcher {
    Context context;
    BalanceCallback callback;

    public BalanceFetcher(Context context, BalanceCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Returns as soon as the request is queued; the result arrives later through the callback. The
     * card number is sent as cust_no, and under Android's org.json a null value removes that key
     * instead of storing it.
     */
    public void fetchAccountBalance(String cardNumber) {

        JSONObject jsonBody = new JSONObject();
        // A failed put is only logged; the request is still sent with whatever the body holds.
        try {
            jsonBody.put("cust_no", cardNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The URL is the payment domain string resource followed by the endpoint resource, so both
        // parts come from resources, not code.
        Request<JSONObject> balanceRequest = new JsonObjectRequest(
                Request.Method.POST,
                context.getResources().getString(R.string.payment_domain_name) + context.getResources().getString(R.string.sodexo_Get_Source),
                jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        response.toString();
                        // optString gives "" for a missing status and renders a JSON boolean true
                        // as "true", so a string "true" and a boolean true both pass; anything
                        // else goes to the error branch.
                        final String status = response.optString("status");

                        if (status.equals("true")) {
                            try {
                                // getJSONObject and getJSONArray throw when a key is absent or has
                                // the wrong type, and the catch below turns that into onError. So
                                // data, cardSourceDetails and accountBalances are all required,
                                // even though only accountNo, balance and ifi reach the callback.
                                JSONObject dataObj = response.getJSONObject("data");
                                String sourceId = dataObj.optString("sourceId");
                                String sourceType = dataObj.optString("sourceType");

                                JSONObject cardDetails = dataObj.getJSONObject("cardSourceDetails");
                                String maskedPan = cardDetails.optString("maskedPan");
                                String ownerName = cardDetails.optString("ownerName");
                                String cardIssuer = cardDetails.optString("cardIssuer");

                                JSONArray accountBalances = dataObj.getJSONArray("accountBalances");
                                // Only the first account is read; an empty array makes
                                // getJSONObject(0) throw, which ends in onError.
                                JSONObject balanceObj = accountBalances.getJSONObject(0);

                                String accountNo = balanceObj.optString("account");
                                String productType = balanceObj.optString("productType");
                                String currency = balanceObj.optString("currency");
                                String balance = balanceObj.optString("balance");
                                String ifi = balanceObj.optString("ifi");

                                // optString never returns null, so an absent balance arrives as ""
                                // and is rejected here; a balance of "0" is non-empty and is
                                // reported as loaded.
                                if(balance != null && !balance.isEmpty()) {
                                    // If the callback itself throws, the catch below also calls
                                    // onError after this call.
                                    callback.onBalanceLoaded(accountNo, balance, ifi);
                                } else {
                                    callback.onError(context.getResources().getString(R.string.ErrorMsg));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                callback.onError(context.getResources().getString(R.string.ErrorMsg));
                            }
                        } else {
                            callback.onError(context.getResources().getString(R.string.ErrorMsg));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            // NoConnectionError is a subclass of NetworkError in Volley, so it is
                            // excluded here to reach its own branch below; without the exclusion
                            // it would get the generic network message.
                            if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
                                AppUtils.showOkDialog("Error", context.getResources().getString(R.string.NetworkError), context.getApplicationContext());
                            } else if (error instanceof ServerError) {
                                AppUtils.showOkDialog("Error", context.getResources().getString(R.string.ServerError), context.getApplicationContext());
                            } else if (error instanceof AuthFailureError) {
                                // no dialog for auth failures
                            } else if (error instanceof ParseError) {
                                AppUtils.showOkDialog("Error", context.getResources().getString(R.string.ServerError), context.getApplicationContext());
                            } else if (error instanceof NoConnectionError) {
                                AppUtils.showOkDialog("Error", context.getResources().getString(R.string.NoConnectionError), context.getApplicationContext());
                            } else if (error instanceof TimeoutError) {
                                // Timeouts reuse the no-connection message.
                                AppUtils.showOkDialog("Error", context.getResources().getString(R.string.NoConnectionError), context.getApplicationContext());
                            }

                        } catch (Exception e) {
                            // Dialog failures are swallowed so that the callback below still runs.
                            e.printStackTrace();
                        }
                        // Runs for every error type after any dialog, including AuthFailureError
                        // and types that match no branch above.
                        callback.onError(context.getResources().getString(R.string.ErrorMsg));
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Volley calls this while it performs the request, so the header values are read
                // at send time.
                return AppUtils.getDemoHeaders();
            }
        };

        // 50000 ms first timeout with one retry. DefaultRetryPolicy adds timeout × multiplier on a
        // retry, so the second attempt may wait 100000 ms.
        balanceRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1f));

        // Each call goes to the network instead of being answered from Volley's cache.
        balanceRequest.setShouldCache(false);

        AppController.getInstance().addToRequestQueue(balanceRequest);
    }
}
