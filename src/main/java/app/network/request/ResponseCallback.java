/*
 * Receives request results. onError has an empty default, so implementers may override only
 * onSuccess.
 */
package app.network.request;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface ResponseCallback {
	void onSuccess(String requestCode, JSONObject response, Object responseCommonObject);

	default void onError(String requestCode, VolleyError errorMessage) {
	}
}
