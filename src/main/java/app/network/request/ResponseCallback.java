package app.network.request;

import error.ApiError;

import org.json.JSONObject;

/**
 * Receives a request's outcome. The request classes here always pass null as responseCommonObject.
 */
public interface ResponseCallback {
	void onSuccess(String requestCode, JSONObject response, Object responseCommonObject);

	void onError(String requestCode, ApiError errorMessage);
}
