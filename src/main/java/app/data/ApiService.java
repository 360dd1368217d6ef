package app.data;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evmerio.b2b.JWT_Auth.api_get_authtoken;
import com.evmerio.b2b.Offline.framework.ApiRegistry;
import com.evmerio.b2b.Offline.framework.AbstractSyncBase;
import com.evmerio.b2b.Offline.framework.BaseSyncProcessor;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.GetLocalApi;
import com.evmerio.b2b.Offline.framework.LocalDataApi;
import com.evmerio.b2b.Offline.framework.SyncOptions;
import com.evmerio.b2b.Offline.framework.PushLocalApi;
import com.evmerio.b2b.Offline.framework.UpsertLocalApi;
import com.evmerio.b2b.Offline.framework.UpsertTask;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import app.network.ResponseListener;

import java.util.Map;

import org.json.JSONObject;

/**
 * ApiService is a wrapper for Volley network requests to a backend server.
 * It abstracts the creation of requests and handles responses asynchronously using a callback listener.
 * Depending on the registered sync strategy, calls can also be served from or written to local data.
 */
public class ApiService {
    ResponseListener listener = null;
    Context context;

    boolean forceServer;

    int retryCount = 0;
    String logTag = getClass().getSimpleName();
    com.evmerio.b2b.Offline.framework.EntitySyncLog requestState;

    /**
     * Creates a new ApiService instance with forceServer taken from the session's connection mode.
     *
     * @param mListener Callback interface to handle success and error responses
     * @param mContext  Android context
     */
    public ApiService(ResponseListener mListener, Context mContext) {
        this(mListener, mContext, new SessionPrefs(mContext).getConnectionMode().equalsIgnoreCase("ONLINE"));
    }

    /**
     * Creates a new ApiService instance with override flag to require server access.
     *
     * @param mListener  Callback interface to handle success and error responses
     * @param mContext   Android context
     * @param mForceAll  If true, every API call is sent to the server
     */
    public ApiService(ResponseListener mListener, Context mContext, boolean mForceAll) {
        this(mListener, mContext, mForceAll, 0);
    }

    public ApiService(ResponseListener mListener, Context mContext, boolean mForceAll, com.evmerio.b2b.Offline.framework.EntitySyncLog entityState) {
        this(mListener, mContext, mForceAll, 0);
        requestState = entityState;
    }

    /**
     * Constructor used by the other constructors.
     *
     * @param mListener  Callback interface
     * @param mContext   Application context
     * @param mForceAll  Flag to indicate server-forced behavior
     * @param mRetry     How many times the request has been retried
     */
    public ApiService(ResponseListener mListener, Context mContext, boolean mForceAll, int mRetry) {
        listener = mListener;
        context = mContext;
        forceServer = mForceAll;
        retryCount = mRetry;
    }

    /**
     * Processes a server response: if status code is 401, tries re-authentication,
     * otherwise passes the response to the local sync handler and notifies the listener.
     *
     * @param loginMobile Value passed on to the auth and sync handlers
     * @param tag   Caller identifier
     * @param apiName     API path without domain and query
     * @param apiFullUrl  Full API URL
     * @param jsonObject  Original request payload
     * @param syncStrategy  Sync behavior for this API
     * @param localApi    Local processor instance
     * @param response    Response received from server
     */
    private void handleServerResponse(String loginMobile, String tag, String apiName, String apiFullUrl, JSONObject jsonObject, Common.SyncStrategy syncStrategy, AbstractSyncBase<?> localApi, JSONObject response) {

        int statusCode = AppConstants.gson.fromJson(String.valueOf(response), com.evmerio.b2b.Offline.framework.ServerResponseObj.class).status_code;
        if (statusCode == 401 && !apiName.equalsIgnoreCase(context.getString(R.string.api_get_authtoken))) {
            if (retryCount < 3) {
                new api_get_authtoken(context, response, listener, tag, apiFullUrl, jsonObject, loginMobile, retryCount + 1, apiName);
                return;
            } else {
                if (listener != null) {
                    listener.onSuccess(tag, response);
                }
                return;
            }
        }

        boolean isPassedToSuccessListener = true;
        if (syncStrategy.equals(Common.SyncStrategy.IfNetworkThenReadFromServerElseLocal)) {
            ((UpsertLocalApi)localApi).onDataReceived(context, response);
        } else if (syncStrategy.equals(Common.SyncStrategy.WriteToServerThenPullToLocal)) {
            isPassedToSuccessListener = ((BaseSyncProcessor)localApi).run(context, jsonObject, response, tag, listener, loginMobile);
        }

        if (isPassedToSuccessListener) {
            // Sending the response to the listener
            if (listener != null) {
                listener.onSuccess(tag, response);
            }
        }
    }

    /**
     * Handles any network error encountered during the request.
     */
    private void handleError(String tag, VolleyError error) {
        error.printStackTrace();
        error.fillInStackTrace();
        if (listener != null) {
            listener.onError(tag, error);
        }
    }

    /**
     * Sends the request to the server when a network is available.
     */
    private void sendRequest(String tag, String apiFullUrl, JSONObject jsonObject, RetryPolicy policy, Common.SyncStrategy syncStrategy, AbstractSyncBase<?> localApi, String loginMobile, String apiName) {
        if (!ConnectivityHelper.isNetworkAvailable(context)) {
            if (listener != null) { listener.onError(tag, new NoConnectionError(new Exception("No Internet. Please try again with Active Internet."))); }
            return;
        }

        Request<JSONObject> request = new JsonObjectRequest(
                apiFullUrl,
                jsonObject,
                response -> handleServerResponse(loginMobile, tag, apiName, apiFullUrl, jsonObject, syncStrategy, localApi, response),
                error -> handleError(tag, error)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                if (requestState != null)
                    requestState.httpRequested = Common.getCalendar();
                return AppUtils.getRequestHeaders(AppController.instance, apiName);
            }
        };

        request.setRetryPolicy(policy);
        request.setShouldCache(false);
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     *
     * @param tag  (Internal) Used as callback identification
     * @param apiFullUrl  Target API endpoint
     * @param jsonObject  JSON request body
     */
    public void executeApi(String tag, String apiFullUrl, JSONObject jsonObject) {

        AbstractSyncBase<?> localApi = null;
        Common.SyncStrategy syncStrategy = Common.SyncStrategy.ServerOnly;

        String apiName = apiFullUrl.replace(context.getString(R.string.domain_name), "").split("\\?")[0];

        SyncOptions<?> apiInfo = null;
        if (!forceServer) {
            apiInfo = ApiRegistry.apiHandlers.get(apiName);
            localApi = ApiRegistry.getHandlerInstance(apiName);

            if (!forceServer && apiInfo != null && localApi != null) {
                syncStrategy = apiInfo.strategy;
            }
        }

        try{
            jsonObject.put("mToken", AppConstants.fcmToken);

            DefaultRetryPolicy policy = new DefaultRetryPolicy(
                    Const.requestTimeoutMillis, // initial timeout
                    1, // maxNumRetries
                    1f // backoff multiplier
            );
            switch (syncStrategy){
                case ServerOnly:
                case WriteToServerThenPullToLocal:
                    sendRequest(tag, apiFullUrl, jsonObject, policy, syncStrategy, localApi, AppConstants.loginMobile, apiName);
                    break;

                case ReadLocalOnly:
                    ((LocalDataApi)localApi).queryInBackground(context, jsonObject, tag, listener);
                    break;

                case WriteLocalThenPushToServer:
                    ((UpsertTask)localApi).upsertAsync(context, tag, listener, AppConstants.loginMobile, apiFullUrl, jsonObject, apiInfo.priority);
                    break;

                case IfNetworkThenWriteLocalThenPushToServer:
                    if(!ConnectivityHelper.isNetworkAvailable(context)){
                        listener.onError(tag, new VolleyError("No Internet. Please try again with Active Internet."));
                        return;
                    }

                   ((PushLocalApi)localApi).pushInBackground(context, tag, listener, AppConstants.loginMobile, apiFullUrl, jsonObject, apiInfo.priority);
                    break;

                case ReadLocalElseReadServer:
                    ((GetLocalApi)localApi).getInBackground(context, jsonObject, tag, apiFullUrl, listener);
                    break;

                case IfNetworkThenReadFromServerElseLocal:
                    if(ConnectivityHelper.isNetworkAvailable(context)){
                        sendRequest(tag, apiFullUrl, jsonObject, policy, syncStrategy, localApi, AppConstants.loginMobile, apiName);
                    } else {
                        ((UpsertLocalApi)localApi).upsertInBackground(context, jsonObject, tag, listener);
                    }
                    break;

                default:
                    if (listener != null) { listener.onError(tag, new VolleyError("Unexpected value: " + syncStrategy)); }
                    break;
            }

        }catch (Exception ex) {
            ex.printStackTrace();
            listener.onError(tag, new VolleyError("Something went wrong... \\n\\n\\n\\n\\n" + ex.getMessage()));
        }
    }

}
