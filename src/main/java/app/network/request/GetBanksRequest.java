/*
 * Requests all banks by sending an empty JSON body to the domain_name plus get_all_banks URL
 * through ApiService. The response is handed to the ResponseCallback as is, with null as the third
 * argument.
 */
package app.network.request;

import android.content.Context;

import com.evmerio.s244_myfamilymart.R;

import app.data.ApiService;

import app.network.ResponseListener;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class GetBanksRequest extends BaseRequest
{
	private static final String TAG = GetBanksRequest.class.getSimpleName();

	public void getBanks(Context context, final ResponseCallback responseCallback){
		String url =
				context.getString(R.string.domain_name)
				+ context.getString(R.string.get_all_banks);
		// The body carries no fields; the endpoint needs only the URL.
		JSONObject jsonObject = new JSONObject();
		// Network errors pass straight through. An exception thrown by the caller's onSuccess is
		// turned into a VolleyError and delivered to onError instead.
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
