/*
 * Local-first write path. upsertAsync posts work to the handler, where the JSON payload is
 * converted and extracted against a writable database, and a successful write is queued for the
 * server through SyncHelper.insertPushData. The outcome goes back to the caller's listener on the
 * UI wrapped in a ServerResponseObj, while an exception produces a VolleyError. The database,
 * response, status and message used along the way are inherited fields shared by each run of the
 * task. Id mapping, pull callbacks and push checks each hand this task to SyncHelper.
 */
package com.evmerio.b2b.Offline.framework;

import android.content.Context;

import com.google.gson.JsonElement;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.app.AppController;

import app.data.LoginPrefs;

import app.network.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.android.volley.VolleyError;

import lombok.SneakyThrows;

import org.json.JSONObject;

public abstract class UpsertTask<T extends JsonElement> extends AbstractSyncBase<Common.WriteLocalThenPushStrategy> implements SyncDefinition<T> {

    /**
     * Passed with each queued push to SyncHelper.insertPushData.
     */
    protected LinkedHashMap<String, String> extras = new LinkedHashMap<>();
    /**
     * Ids of the user behind a local write. Some subclasses set them; nothing reads them.
     */
    protected int custNo;
    protected int userNo;
    protected int changedBy;
    protected int currentUserNo;

    /**
     * Stores the context and posts the write to the handler from getHandler(), then returns at
     * once; the outcome reaches localApiListener later. Each call overwrites the task field.
     */
    public void upsertAsync(Context context,
                            String tag,
                            ResponseListener localApiListener,
                            String cellNo,
                            String url,
                            JSONObject joData,
                            int priority) {
        this.context = context;
        task = () -> {
            upsertLocally(joData, tag, cellNo, url, priority, context, localApiListener);
        };
        getHandler().post(task);
    }

    private void upsertLocally( JSONObject joData,
                                String tag,
                                String cellNo,
                                String url,
                                int priority,
                                Context context,
                                ResponseListener localApiListener) {
        try {
            // Opens a writable database for this write, which the finally block closes after
            // success or failure.
            database = new TableDbHelper<BaseModel>(BaseModel.class, new ArrayListTypeToken(this).getType()).getWritableDatabase();
            response = extractData(convert(toJsonObject(joData)), success);
            // Only a successful local write is queued for the server, tagged with the customer id
            // from LoginPrefs.
            if (success) {
                int userId = new LoginPrefs(AppController.instance).getCustomerIdInt();
                syncUpsert(tag, cellNo, joData, url, extras, priority, userId);
            }
            // A failed write still goes to the listener's success path, with status false inside
            // the envelope. Only an exception takes the error path.
            JSONObject joResponse = (new ServerResponseObj(statusCode, message, success, response)).toJsonObject();
            postSuccessOnUi(context, tag, localApiListener, joResponse);
        } catch (Exception e) {
            e.printStackTrace();
            postErrorOnUi(context, tag, localApiListener, new VolleyError("Something went wrong... \\n\\n, " + message + ", " + e.getMessage()));
        } finally {
            database.close();
        }
    }

    @SneakyThrows
    public void syncUpsert(String requestType,
                           String cellNo,
                           JSONObject savedRow,
                           String url,
                           LinkedHashMap<String, String> extras,
                           int priority,
                           int userId) {
        SyncHelper.insertPushData(this, requestType, cellNo, savedRow, url, extras, priority, userId);
    }

    @SneakyThrows
    public boolean upsertIdMap(String tempId,
                               String serverId,
                               Class<? extends BaseModel> typeClass) {
        // Stores the tempId to serverId pair for typeClass through SyncHelper and returns its
        // result.
        return SyncHelper.upsertIdMap(this, tempId, serverId, typeClass);
    }

    @Override
    public JsonCallback buildCallback(ArrayList<EntityBinding<?>> entityBindings,
                                      Push_Data_Tbl.Push_Data pushData) {
        return SyncHelper.pullCallback(this, entityBindings, pushData);
    };

    // Delegates the push check for the given entity bindings to SyncHelper.
    public boolean canPush(List<? extends EntityBinding> entityBindings,
                           Push_Data_Tbl.Push_Data pushData) {
        // Copies the bindings into a new ArrayList through a raw cast to get the type SyncHelper
        // takes, so the caller's own list is not the one passed on.
        return SyncHelper.pushUserDelta(this, new ArrayList<EntityBinding<?>>((List) entityBindings), pushData);
    }
}
