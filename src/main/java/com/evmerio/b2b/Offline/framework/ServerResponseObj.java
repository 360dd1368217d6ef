/*
 * Response envelope of message, data, status and status_code, converted to an org.json JSONObject
 * by serializing with Const.gson and parsing the result back. A true status always stores 200
 * whatever code is given, e.g. (500, msg, true, d) stores 200.
 */
package com.evmerio.b2b.Offline.framework;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerResponseObj {
    @Keep
    public
    String message = "";

    @Keep
    public
    Object data = null;

    @Keep
    public boolean status = false;

    @Keep
    public int status_code = 200;

    ServerResponseObj(int statusCode, String message, boolean status, Object data) {
        this.status_code = (status) ? 200: statusCode;
        this.message = message;
        this.status = status;
        this.data = data;
    }

    /**
     * Returns null if the Gson output fails to parse as a JSON object.
     */
    public JSONObject toJsonObject() {
        JSONObject joData = null;
        try {
            String sResponse = Const.gson.toJson(this);
            joData = new org.json.JSONObject(sResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return joData;
    }
}
