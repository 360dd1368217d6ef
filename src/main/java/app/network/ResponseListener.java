package app.network;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Callback of an API call made through app.data.ApiService (or answered by a local handler):
 * tag is the value the caller passed to executeApi, so one listener can tell its calls apart.
 */
public interface ResponseListener {
    void onSuccess(String tag, JSONObject response);

    void onError(String tag, VolleyError error);
}
