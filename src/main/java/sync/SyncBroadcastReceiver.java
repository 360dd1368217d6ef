package sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.PullProcess;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.data.SessionPrefs;

/**
 * Receives the sync signal that MyFirebaseMessagingService broadcasts for a push message: the
 * "object" extra holds {"type": trigger type, "entities": [entity names], ...}. It starts a pull of
 * those entities for the session's mobile number.
 */
public class SyncBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String signal = intent.getStringExtra("object");
        try {
            JsonObject syncObject = JsonParser.parseString(signal).getAsJsonObject();
            // Without a type the signal is a delta; without entities every due entity is pulled.
            Const.TriggerType triggerType = syncObject.has("type")
                    ? Const.TriggerType.valueOf(syncObject.get("type").getAsString()) : Const.TriggerType.Delta;
            JsonArray entities = syncObject.has("entities") ? syncObject.getAsJsonArray("entities") : null;
            new PullProcess().startPull(new SessionPrefs(context).getMobileNo(), entities, triggerType);
        } catch (RuntimeException e) {
            Const.Dlog("SyncBroadcastReceiver: unreadable sync signal " + signal + " - " + e);
        }
    }
}
