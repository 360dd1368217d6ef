/*
 * Base for sync processors: run passes its arguments unchanged to the subclass's doProcess and
 * returns its boolean result. The base class is typed with Common.WriteServerThenPullStrategy.
 */
package com.evmerio.b2b.Offline.framework;

import android.content.Context;

import org.json.JSONObject;

import app.network.ResponseListener;

public abstract class BaseSyncProcessor extends AbstractSyncBase<Common.WriteServerThenPullStrategy> {
    protected abstract boolean doProcess(Context context, JSONObject request, JSONObject responseObject, String tag, ResponseListener listener, String cellNo);

    public boolean run(Context context, JSONObject request, JSONObject responseObject, String tag, ResponseListener listener, String cellNo) {
        return doProcess(context, request, responseObject, tag, listener, cellNo);
    }
}
