package com.evmerio.b2b.Offline.framework;

import android.content.Context;

import org.json.JSONObject;

import app.network.ResponseListener;

/**
 * Subclasses supply doProcess; run is the public entry point and returns its result unchanged.
 */
public abstract class BaseSyncProcessor extends AbstractSyncBase<Common.WriteServerThenPullStrategy> {
    protected abstract boolean doProcess(Context ctx, JSONObject response, JSONObject params, String entityName, ResponseListener response1, String errorHeader);

    public boolean run(Context ctx, JSONObject response, JSONObject params, String entityName, ResponseListener response1, String errorHeader) {
        return doProcess(ctx, response, params, entityName, response1, errorHeader);
    }
}
