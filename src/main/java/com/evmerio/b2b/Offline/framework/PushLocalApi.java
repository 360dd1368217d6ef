/*
 * Write-local-then-push path. pushInBackground posts pushToLocalDb to the shared offline thread,
 * where the subclass's convert builds the local result. If that succeeds, the request is queued as
 * a Push_Data record with pushMap and the logged-in customer id, and the wrapped result then goes
 * to the listener. buildCallback supplies the callback that runs after the matching pull
 * completes.
 */
package com.evmerio.b2b.Offline.framework;

import android.content.Context;

import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.app.AppController;

import app.data.LoginPrefs;
import app.network.ResponseListener;
import com.android.volley.VolleyError;
import lombok.SneakyThrows;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public abstract class PushLocalApi<T extends com.google.gson.JsonElement> extends AbstractSyncBase<Common.WriteLocalThenPushStrategy> implements SyncDefinition<T> {
	/**
	 * Ordered key to temporary-id map that subclasses fill during convert. It is stored with the
	 * push record, and pullCallback later walks it to mark ids active and delete local rows.
	 */
	protected LinkedHashMap<String, String> pushMap = new LinkedHashMap<>();

	private void pushToLocalDb(JSONObject jsonObject, String tag, String cellNo, String url, int priority, Context context, ResponseListener responseListener){
		try {
			// Writable, because a successful convert is followed by queuing push data.
			database = new TableDbHelper(BaseModel.class, new TypeToken<ArrayList<BaseModel>>(){}.getType()).getWritableDatabase();

			com.google.gson.JsonElement jsonElement = convert(toJsonObject(jsonObject));

			response = extractData(jsonElement, success);

			// Only a successful conversion queues a push; a failure is still reported through
			// onSuccess with success false.
			if (success){
				writeToDb(tag, cellNo, jsonObject, url, pushMap, priority, new LoginPrefs(AppController.appContext).getCustomerIdInt());
			}

			JSONObject responseObject = new ServerResponseObj(statusCode, message, success, response).toJsonObject();
			String logMessge = "SQlite -- upsertObjToLocalDB - " + responseObject;
			postSuccessOnUi(context, tag, responseListener, responseObject);
		} catch (Exception e) {
			e.printStackTrace();
			String logMessage = "SQlite -- upsertObjToLocalDB Error " + "Something went wrong... \\n\\n, " + message + ", ";
			postErrorOnUi(context, tag, responseListener,
					new VolleyError("Something went wrong... \\n\\n, " + message + ", " + e.getMessage()));
		} finally {
			database.close();
		}
	}

	public void pushInBackground(Context context, String tag, ResponseListener responseListener,
	                             String cellNo, String url, JSONObject jsonObject, int priority) {
		this.context = context;
		task = () -> pushToLocalDb(jsonObject, tag, cellNo, url, priority, context, responseListener);
		getHandler().post(task);
	}


	@Override
	public JsonCallback buildCallback(ArrayList<EntityBinding<?>> entityBindings, Push_Data_Tbl.Push_Data pushData) {
		return SyncHelper.pullCallback(this, entityBindings, pushData);
	}

	/**
	 * SneakyThrows lets checked exceptions from insertPushData escape undeclared; inside
	 * pushToLocalDb they land in the catch and reach the listener as an error.
	 */
	@SneakyThrows
	public void writeToDb(String requestType, String cellNo, JSONObject jsonObject,
	                      String url, LinkedHashMap pushMap, int priority, int userId) {
		SyncHelper.insertPushData(this, requestType, cellNo, jsonObject, url, pushMap, priority, userId);
	}
}
