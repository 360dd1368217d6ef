/*
 * Local-only read. queryInBackground posts queryLocalDb to the shared offline thread. There the
 * subclass's parseLocalData builds the result and sets the outcome fields, and the result is
 * wrapped in ServerResponseObj for the listener. An exception anywhere is reported through
 * onError, with the current message and the exception text.
 */
package com.evmerio.b2b.Offline.framework;

import android.content.Context;

import com.google.gson.JsonObject;

import app.network.ResponseListener;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public abstract class LocalDataApi<T extends com.google.gson.JsonElement> extends AbstractSyncBase<Common.ReadLocalOnlyStrategy>{

	private void queryLocalDb(JSONObject jsonObject, Context context, String tag, ResponseListener responseListener){
		JSONObject responseObject = new JSONObject();
		try {
			database = new TableDbHelper(BaseModel.class, new TypeToken<ArrayList<BaseModel>>(){}.getType()).getReadableDatabase();

			com.google.gson.JsonElement jsonElement = parseLocalData(toJsonObject(jsonObject));

			// Relies on parseLocalData having set `success` through a set* helper.
			response = extractData(jsonElement, success);

			responseObject = new ServerResponseObj(statusCode, message, success, response).toJsonObject();
			String logMessge = "SQLite -- getDataFromLocalDb - " + responseObject;
			// Delivered through onSuccess whatever the success flag is, so listeners must check
			// the wrapper's own success field.
			postSuccessOnUi(context, tag, responseListener, responseObject);
		} catch (Exception e) {
			e.printStackTrace();
			String logMessage = "SQLite -- getDataFromLocalDb Error " + "Something went wrong... " + "\\n\\n, " + message + ", ";
			postErrorOnUi(context, tag, responseListener,
					new VolleyError("Something went wrong... \\n\\n, " + message + ", " + e.getMessage()));
		} finally {
			database.close();
		}
	}

	public void queryInBackground(Context context, JSONObject jsonObject, String tag, ResponseListener responseListener) {
		this.context = context;
		task = () -> queryLocalDb(jsonObject, context, tag, responseListener);
		getHandler().post(task);
	}

	protected abstract T parseLocalData(JsonObject jsonObject);
}
