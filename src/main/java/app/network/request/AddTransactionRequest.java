/*
 * Sends the caller's JSON to the URL built from the domain_name and add_store_transaction string
 * resources through ApiService, and relays the outcome to a ResponseCallback. An anonymous
 * ResponseListener forwards success with a null third argument and passes errors through
 * unchanged.
 */
package app.network.request;

import android.content.Context;

import com.evmerio.s244_myfamilymart.R;

import app.data.ApiService;

import app.network.ResponseListener;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class AddTransactionRequest extends BaseRequest {
	private static final String TAG = AddTransactionRequest.class.getSimpleName();

	public void addTransaction(Context context, final ResponseCallback responseCallback, JSONObject jsonObject){
		String url =
				context.getString(R.string.domain_name)
						+ context.getString(R.string.add_store_transaction);
		// If the caller's own onSuccess throws, the exception is wrapped in a VolleyError carrying
		// its message and sent to the same callback's onError.
		ResponseListener successListenerCallback = new ResponseListener() {

			@Override
			public void onSuccess(String requestCode, JSONObject response) {

				try {
					responseCallback.onSuccess(requestCode, response, null);
				} catch (Exception e) {
					responseCallback.onError(requestCode, new VolleyError(e.getMessage()));
				}
			}

			@Override
			public void onError(String requestCode, VolleyError error) {
				responseCallback.onError(requestCode, error);

			}
		};
		ApiService service = new ApiService(successListenerCallback, context);
		service.executeApi("POSTCALL",
				url, jsonObject);
	}
}
