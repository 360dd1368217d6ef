/*
 * Read path that tries the local database first and falls back to the server. getInBackground
 * posts getFromLocalDb onto the shared offline thread, where the subclass's parseResponse builds
 * the result and sets the outcome fields. A successful non-null result is delivered directly, and
 * so is any result when the network is down. Otherwise fetchRemote calls ApiService, and
 * checkResponse decides whether the server reply reaches the listener as success or error.
 */
package com.evmerio.b2b.Offline.framework;

import android.content.Context;

import com.google.gson.JsonObject;
import com.evmerio.b2b.app.AppController;

import app.data.ApiService;
import app.data.ConnectivityHelper;
import app.network.ResponseListener;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class GetLocalApi<T extends com.google.gson.JsonElement> extends AbstractSyncBase<Common.ReadLocalElseServerStrategy>{

	private void getFromLocalDb(JSONObject jsonObject, Context context, String tag, String endpoint,
	                            ResponseListener responseListener){
		JSONObject responseObject;
        try {

	        // Opened into the shared field so parseResponse can query it; the finally block closes
	        // it.
	        database = new TableDbHelper( BaseModel.class,
			        new TypeToken<ArrayList<BaseModel>>(){}.getType()
	        ).getReadableDatabase();

            com.google.gson.JsonElement jsonElement = parseResponse(toJsonObject(jsonObject));

            // Reads `success` as parseResponse left it, so parseResponse must call a set* helper
            // or the previous call's values apply.
            response = extractData(jsonElement, success);

			responseObject = new ServerResponseObj(statusCode, message, success, response).toJsonObject();

			String logMessge = "SQLite -- onResponse -" + responseObject.toString();
			// && binds tighter than ||, so when offline even a failed local result goes to
			// onSuccess with success false inside the wrapper.
			if (response != null && success || !ConnectivityHelper.isNetworkAvailable(context)) {
				postSuccessOnUi(context, tag, responseListener, responseObject);
			} else
				fetchRemote(context, jsonObject, tag, endpoint, responseListener);

        } catch (Exception e) {
            e.printStackTrace();
            String logMessage = "SQLite -- onResponse " + "Error " + "Something went wrong... \\n\\n, " + message + ", ";
			postErrorOnUi(context, tag, responseListener, e);
        } finally {
            database.close();
        }
    }

    public void getInBackground(Context context, JSONObject jsonObject, String tag, String endpoint,
                                ResponseListener responseListener) {
        this.context = context;

        task = () -> getFromLocalDb(jsonObject, context, tag, endpoint, responseListener);
        getHandler().post(task);
    }

    public boolean isValidResponse(Context context, JSONObject jsonObject, JSONObject responseObject,
                                   String tag, ResponseListener responseListener) {
        return checkResponse(context, jsonObject, responseObject, tag, responseListener);
    }

    /**
     * The server reply passes through the subclass's checkResponse before delivery; a rejected
     * reply is reported as a generic error.
     */
    protected void fetchRemote(Context context, JSONObject jsonObject, String tag, String endpoint,
                               ResponseListener responseListener) {
        ResponseListener apiCallback = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject responseObject) {
                if (isValidResponse(context, jsonObject, responseObject, tag, responseListener)) {
                    postSuccessOnUi(context, tag, responseListener, responseObject);
                } else {
	                postErrorOnUi(context, tag, responseListener, new VolleyError("Something went wrong... " + "\\n\\n"));
                }
            }

            @Override
            public void onError(String tag, VolleyError error) {
	            postErrorOnUi(context, tag, responseListener, error);
            }
        };
        new ApiService(apiCallback, AppController.appContext, true).executeApi(tag, endpoint, jsonObject);
    }

    protected abstract T parseResponse(JsonObject jsonObject);
    protected abstract boolean checkResponse(Context context, JSONObject jsonObject, JSONObject responseObject, String tag, ResponseListener responseListener);
}
