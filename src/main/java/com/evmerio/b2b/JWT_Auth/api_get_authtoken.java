package com.evmerio.b2b.JWT_Auth;

import android.content.Context;

import com.android.volley.VolleyError;
import com.evmerio.s244_myfamilymart.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.data.ApiService;
import app.data.AppUtils;
import app.data.SessionPrefs;
import app.network.ResponseListener;

/**
 * Renews the JWT after the server answered status_code 401: asks api_get_authtoken for a new
 * token with the stored refresh token ({mobile, refresh_token} -> data{auth_token, refresh_token,
 * expiry_time}), stores it for the mobile number and sends the original request again through
 * ApiService. If the renewal is refused, the listener gets the original 401 response; if it fails
 * on the network, the listener gets the error.
 */
public class api_get_authtoken {

    private final Context context;
    private final JSONObject unauthorizedResponse;
    private final ResponseListener listener;
    private final String tag;
    private final String apiFullUrl;
    private final JSONObject requestBody;
    private final String mobileNo;
    private final int retryCount;

    /**
     * Starts the renewal at once.
     *
     * @param context              context for the requests and the session prefs
     * @param unauthorizedResponse the 401 response of the original request
     * @param listener             listener of the original request
     * @param tag                  tag of the original request
     * @param apiFullUrl           URL of the original request
     * @param requestBody          body of the original request
     * @param loginMobile        the mobile number typed at login (used when none is saved)
     * @param retryCount           how many renewals this request has had, this one included
     * @param apiName              API name of the original request (not api_get_authtoken)
     */
    public api_get_authtoken(Context context, JSONObject unauthorizedResponse, ResponseListener listener, String tag,
                             String apiFullUrl, JSONObject requestBody, String loginMobile, int retryCount, String apiName) {
        this.context = context;
        this.unauthorizedResponse = unauthorizedResponse;
        this.listener = listener;
        this.tag = tag;
        this.apiFullUrl = apiFullUrl;
        this.requestBody = requestBody;
        this.retryCount = retryCount;

        SessionPrefs sessionPrefs = new SessionPrefs(context);
        String savedMobile = sessionPrefs.getMobileNo();
        this.mobileNo = AppUtils.isNotEmpty(savedMobile) ? savedMobile : loginMobile;

        requestToken(sessionPrefs);
    }

    private void requestToken(SessionPrefs sessionPrefs) {
        JSONObject body = new JSONObject();
        try {
            body.put("mobile", mobileNo);
            body.put("refresh_token", sessionPrefs.getRefreshToken(mobileNo));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = context.getString(R.string.domain_name) + context.getString(R.string.api_get_authtoken);
        new ApiService(new ResponseListener() {
            @Override
            public void onSuccess(String authTag, JSONObject response) {
                onTokenResponse(sessionPrefs, response);
            }

            @Override
            public void onError(String authTag, VolleyError error) {
                if (listener != null) {
                    listener.onError(tag, error);
                }
            }
        }, context, true).executeApi(tag, url, body);
    }

    private void onTokenResponse(SessionPrefs sessionPrefs, JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        String authToken = data == null ? null : data.optString("auth_token", null);
        if (!"true".equals(response.optString("status")) || AppUtils.isEmpty(authToken)) {
            if (listener != null) {
                listener.onSuccess(tag, unauthorizedResponse);
            }
            return;
        }
        sessionPrefs.putAuthValue(mobileNo, authToken);
        sessionPrefs.putRefreshValue(mobileNo, data.optString("refresh_token", null));
        sessionPrefs.putExpiryValue(mobileNo, data.optString("expiry_time", null));

        // The original request reached the server, so it goes to the server again.
        new ApiService(listener, context, true, retryCount).executeApi(tag, apiFullUrl, requestBody);
    }
}
