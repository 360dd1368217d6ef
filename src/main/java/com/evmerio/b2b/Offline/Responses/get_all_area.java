/*
 * Returns the active areas (Status 'A') of one city from Area_Master with code, name, pincode and
 * coordinates, ordered by area name. An empty list gives a failure result, and an exception gives
 * an error result with the same "not available" message. checkResponse passes any received data
 * straight to the listener as a success and reports it handled.
 */
package com.evmerio.b2b.Offline.Responses;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.GetLocalApi;

import app.network.ResponseListener;

import org.json.JSONObject;

public class get_all_area extends GetLocalApi<JsonArray> {

    private static class Request
    {
        @Keep String City_Code;
    }

    @Override
    protected JsonArray parseResponse(JsonObject param) {
        JsonArray result = new JsonArray();
        try {

            Request request = Const.gson.fromJson(param, Request.class);
            // City_Code is taken as text from the request, so both a numeric and a quoted code end
            // up in the same SQL literal.
            result = rawQuery(buildAreaQuery(request),null);
            if (result.size() > 0)
                return setSuccessDefault("Success",result);
            else
                return setFailureDefault("Area Data is not available",result);
        } catch (Exception e) {
            e.printStackTrace();
            return setErrorResultDefault("Area Data is not available",result,e);
        }
    }

    @Override
    protected boolean checkResponse(Context context, JSONObject requestJson, JSONObject data, String api, ResponseListener listener) {

        // The data is not inspected: the listener always gets onSuccess, and true is returned.
        listener.onSuccess(api,data);
        return true;
    }

    /**
     * COALESCE turns missing coordinates into 0, so every row carries a numeric Latitude and
     * Longitude. A null City_Code becomes the text "null" through String.valueOf and only matches
     * a city stored with that exact code.
     */
    String buildAreaQuery(Request request) {
        // single quotes are doubled so the city code stays inside its SQL literal
        String areaQuery =
                "SELECT Area_Code AS code, " +
                        "Area_Name AS name , " +
                        "Pincode , " +
                        "COALESCE(Latitude,0) AS Latitude , " +
                        "COALESCE(Longitude,0) AS Longitude  " +
                        "FROM Area_Master " +
                        "WHERE Status = 'A' " +
                        "AND City_Code = '" + String.valueOf(request.City_Code).replace("'", "''") + "' " +
                        "ORDER BY Area_Name";

        return areaQuery;
    }
}
