package com.evmerio.b2b.Offline.framework;

import com.google.gson.JsonObject;

/**
 * Single-method callback that hands one JsonObject value to the implementer.
 */
public interface JsonCallback {
    void onResult(JsonObject result);
}
