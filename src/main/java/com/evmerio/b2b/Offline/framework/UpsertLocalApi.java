/*
 * Local write path for server-supplied data. upsertInBackground posts upsertToLocalDb to the
 * shared offline thread. There the subclass's parseResponse does the work and sets the outcome
 * fields, and the result is wrapped in ServerResponseObj for the listener. The protected fields
 * are per-instance scratch space for subclasses, and onDataReceived is an empty hook they may
 * override.
 */
package com.evmerio.b2b.Offline.framework;

import android.content.Context;

import com.google.gson.JsonObject;

import app.network.ResponseListener;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class UpsertLocalApi<T extends com.google.gson.JsonElement> extends AbstractSyncBase<Common.ReadServerElseLocalStrategy>{
    /**
     * Scratch state for subclasses; nothing here clears it, so it persists across calls on the
     * same instance.
     */
    protected com.google.gson.JsonArray resultArray = new com.google.gson.JsonArray();
    protected String resultMessage = "";
    protected ArrayList<String> idList = new ArrayList<>();

	private void upsertToLocalDb(JSONObject jsonObject, Context context, String tag, ResponseListener responseListener){
		JSONObject responseObject = new JSONObject();
        try {
            // Opened into the shared field for parseResponse to use, and closed in the finally
            // block.
            database = new TableDbHelper( BaseModel.class,
                    new TypeToken<ArrayList<BaseModel>>(){}.getType()).getReadableDatabase();

            com.google.gson.JsonElement jsonElement = parseResponse(toJsonObject(jsonObject));
            // Uses the success flag that parseResponse set through a set* helper.
            response = extractData(jsonElement, success);

            responseObject = new ServerResponseObj(statusCode, message, success,
                    response).toJsonObject();
            String logMessge = "SQLite -- upsertObjToLocalDB - " + responseObject;
            // Sent through onSuccess whatever the success flag is; failures show up only in the
            // wrapper's success field.
            postSuccessOnUi(context, tag, responseListener, responseObject);
        } catch (Exception e) {
            e.printStackTrace();
            String logMessage = "SQLite -- onResponse " + "Error " + "Something went wrong... \\n\\n, " + message + ", ";
	        postErrorOnUi(context, tag, responseListener,
			        new VolleyError("Something went wrong... \\n\\n, " + message + ", " + e.getMessage()));
        } finally {
            database.close();
        }
    }

    public void upsertInBackground(Context context, JSONObject jsonObject, String tag, ResponseListener responseListener) {
        this.context = context;
        task = () -> upsertToLocalDb(jsonObject, context, tag, responseListener);
        getHandler().post(task);
    }

	/**
	 * Empty by default; subclasses override it to react to received data.
	 */
	public void onDataReceived(Context context, JSONObject  response) {
    }

	protected abstract com.google.gson.JsonElement parseResponse(JsonObject jsonObject);

}
