/*
 * Shared base for the offline local APIs. Subclasses open SQLite into the protected `database`
 * field and build a Gson result. They record the outcome through the set* helpers, which write the
 * mutable `success`, `statusCode` and `message` fields that extractData and the response wrapper
 * read afterwards. Background work runs on one static HandlerThread that getHandler shares across
 * all instances. Results reach a ResponseListener on the UI thread through postSuccessOnUi and
 * postErrorOnUi, and only when the context is an Activity. The type parameter only tags each
 * subclass with a strategy type from Common.
 */
package com.evmerio.b2b.Offline.framework;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;

import app.network.ResponseListener;
import com.android.volley.VolleyError;

import java.net.HttpURLConnection;
import java.util.Arrays;

import org.json.JSONObject;

public abstract class AbstractSyncBase<T extends Enum<?>> {
    Exception notImplementedError = new Exception("For any LocalAPI, 1 of 3 abstract methods (viz. getStringData OR getJsonObjectData OR getJsonArrayData) should be implemented rest should return just Null");
    protected String logTag = getClass().getSimpleName();
    protected Context context;
    protected SQLiteDatabase database;
    /**
     * Outcome state starts out describing a failure (400) until a set* helper overwrites it. It
     * carries over between calls on the same instance, because nothing here resets it.
     */
    protected boolean success = false;
    protected int statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
    protected String message = "Something went wrong... \\n\\n";
    protected int retryCount = 0;
    protected Object response;
    Runnable task;
    /**
     * Static, so every subclass instance posts to the same thread; getHandler creates it lazily.
     */
    static HandlerThread handlerThread;

    private void notifyError(ResponseListener responseListener, String tag, Exception error) {
        // The error text joins the fixed prefix, the current `message` field and the exception's
        // own message.
        responseListener.onError(tag, new VolleyError("Something went wrong... \\n\\n, " + message + ", " + error.getMessage()));
    }

    private static void notifySuccess(ResponseListener responseListener, String tag, JSONObject response) {
        responseListener.onSuccess(tag, response);
    }

    protected com.google.gson.JsonArray rawQuery(String rawSql, String[] selectionArgs) {
        String logMessage = "Query: " + "rawSql: " + rawSql + ", " + "selectionArg:" + Arrays.toString( selectionArgs);
	    // Runs against whatever `database` currently holds, so a caller must open it first.
	    return Common.rawQueryToJsonArray(database, rawSql, selectionArgs);
    }

    protected com.google.gson.JsonArray query(String tables, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
        String logMessage = "Query: " + "tables: " + tables + ", " + "columns:" + Arrays.toString(columns);
	    logMessage = "Query: " + ", selection:" + selection + " ,selectionArgs:" + Arrays.toString(selectionArgs)  + ", groupBy:" + groupBy  + ", having:" + having + ", orderBy:" + orderBy;
	    return Common.queryToJsonArray(database, tables, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    protected com.google.gson.JsonElement intToJson(int intItem) {
        // Produces a Gson number primitive by parsing the decimal text, e.g. 42 becomes "42" and
        // then JsonPrimitive 42.
        return JsonParser.parseString(String.valueOf(intItem));
    }

    protected JsonObject toJsonObject(JSONObject jsonObject) {
        // Converts through the org.json string form; a null argument becomes "null", parses to
        // JsonNull and fails the cast.
        return (JsonObject) JsonParser.parseString(String.valueOf(jsonObject));
    }

    // On success unwraps the return value; on failure takes the error entry or the last array element
    Object extractData(com.google.gson.JsonElement jsonElement, boolean isSuccess){
        Object data = jsonElement;
        boolean isArray = jsonElement instanceof com.google.gson.JsonArray;
        // On success, only an object carrying Const.returnStringKey is unwrapped to that string;
        // arrays, primitives and other objects pass through unchanged.
        if (isSuccess){
            if (jsonElement instanceof JsonObject)
	            if (((JsonObject)jsonElement).get(Const.returnStringKey) != null) {
	            	data = ((JsonObject) jsonElement).get(Const.returnStringKey).getAsString();
	            }
        } else{
            if (jsonElement instanceof JsonObject) {
	            if (((JsonObject)jsonElement).get("error") != null){
                    data = ((JsonObject) jsonElement).get("error");
                }
            } else if (!isArray || ((com.google.gson.JsonArray) jsonElement).size() <= 0){
                data = "";
            } else {
                // This pairs with setErrorResult, which appends the error text to arrays; e.g.
                // ["a"] plus error "boom" becomes ["a","boom"], and "boom" is returned here.
                data = ((com.google.gson.JsonArray) jsonElement).get(((com.google.gson.JsonArray) jsonElement).size() - 1);
            }
        }
        return data;
    }

    protected String mapPushId(String tmpPushId) {
		String serverId = new Push_Id_Map_Tbl().findServerIdByTempId(tmpPushId);
		// Falls back to the temporary id when the map has no server id or an empty one.
		return !Common.isEmpty(serverId) ? serverId : tmpPushId;
	}

    protected Handler getHandler(){
        // Restarts the thread if it was never created or has died. Each call returns a new Handler
        // on the same looper, so tasks from all instances run one at a time in post order.
        if (handlerThread == null || !handlerThread.isAlive()){
	        handlerThread = new HandlerThread("OfflineHandlerThread");
	        handlerThread.start();
        }
        Looper looper = handlerThread.getLooper();
        return new Handler(looper);
    }

	protected void postErrorOnUi(Context context, String tag, ResponseListener responseListener, Exception error) {
		// When the context is not an Activity, the listener is never called.
		if (context instanceof Activity) {
			((Activity)context).runOnUiThread(() -> notifyError(responseListener, tag, error));
		}
    }

    protected void postSuccessOnUi(Context context, String tag, ResponseListener responseListener, JSONObject response) {
		if (context instanceof Activity) {
			((Activity) context).runOnUiThread(() -> notifySuccess(responseListener, tag, response));
		}
    }

	protected <T extends com.google.gson.JsonElement> T setErrorResult(String message, int statusCode, T jsonElement, Exception error){
        // A blank message falls back to the default text, and a non-positive status becomes 400,
        // e.g. statusCode 0 is stored as 400.
        this.message = Common.isEmpty(message) ? "Something went wrong... \\n\\n": message;
        success = false;
        this.statusCode = statusCode <= 0 ? HttpURLConnection.HTTP_BAD_REQUEST : statusCode;
        // The error is dereferenced only when jsonElement is an array or object. Its message
        // becomes the last array element or the "error" property, where extractData finds it.
        if (jsonElement instanceof com.google.gson.JsonArray)
            ((com.google.gson.JsonArray) jsonElement).add(error.getMessage());
        if (jsonElement instanceof JsonObject)
            ((JsonObject) jsonElement).addProperty("error", error.getMessage());
        return jsonElement;
    }

	protected <T extends com.google.gson.JsonElement> T setErrorResultDefault(String message, T jsonElement, Exception error){
        return setErrorResult(message, HttpURLConnection.HTTP_BAD_REQUEST, jsonElement, error);
    }

	protected <T extends com.google.gson.JsonElement> T setFailure(String message, int statusCode, T jsonElement){
        // Same state change as setErrorResult, but the element is returned untouched and the
        // default text is "Failure".
        this.message = Common.isEmpty(message) ? "Failure": message;
        success = false;
        this.statusCode = statusCode <= 0 ? HttpURLConnection.HTTP_BAD_REQUEST : statusCode;
        return jsonElement;
    }

	protected <T extends com.google.gson.JsonElement> T setFailureDefault(String message, T jsonElement){
        return setFailure(message, HttpURLConnection.HTTP_BAD_REQUEST, jsonElement);
    }

	protected <T extends com.google.gson.JsonElement> T setSuccess(String message, int statusCode, T jsonElement){
        this.message = Common.isEmpty(message) ? "Success": message;
        success = true;
        // A non-positive status becomes 200 here instead of 400.
        this.statusCode = statusCode <= 0 ? HttpURLConnection.HTTP_OK : statusCode;
        return jsonElement;
    }

	protected <T extends com.google.gson.JsonElement> T setSuccessDefault(String message, T jsonElement){
        return setSuccess(message, HttpURLConnection.HTTP_OK, jsonElement);
    }
}
