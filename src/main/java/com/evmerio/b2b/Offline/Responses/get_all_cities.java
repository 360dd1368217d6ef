/*
 * Lists active cities from City_Master, optionally narrowed to one state, and returns them as a
 * success, as a failure when none match, or as an error result. checkResponse hands every response
 * straight to the listener.
 */
package com.evmerio.b2b.Offline.Responses;

import android.content.Context;

import androidx.annotation.Keep;

import app.network.ResponseListener;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.GetLocalApi;

import org.json.JSONObject;

public class get_all_cities extends GetLocalApi<JsonArray> {

    @Override
    protected JsonArray parseResponse(JsonObject wsRequest) {
        JsonArray result = new JsonArray();
        try {
            get_all_cities.Request request = Const.gson.fromJson(wsRequest, get_all_cities.Request.class);
            String query = buildCityQuery(request.State_Code);
            // The argument array is null when no state is given, matching buildCityQuery, which
            // adds the State_Code placeholder only for a non-empty state; both must use the same
            // Common.isEmpty test.
            String[] args = Common.isEmpty(request.State_Code) ? null : new String[]{request.State_Code};
            result = rawQuery(query, args);
            if(result.size()>0){
                return setSuccessDefault("Success", result);
            }else{
                return setFailureDefault("City Data is not available", result);
            }
        } catch (Exception e) {
            return setErrorResultDefault("Something went wrong... \\n\\n", result, e);
        }
    }

    String buildCityQuery(String stateCode) {
        String query = "SELECT City_Code code, City_Name name FROM City_Master WHERE Status = 'Y' ";

        if (!Common.isEmpty(stateCode)){
            query += " AND State_Code = ?";
        }

        query += " ORDER BY City_Name;";

        return query;
    }

    @Override
    protected boolean checkResponse(Context context, JSONObject wsRequest, JSONObject response, String destination, ResponseListener responseListener) {
        // Every response counts as valid: it goes to onSuccess and true is returned.
        responseListener.onSuccess(destination, response);
        return true;
    }

    private static class Request {
        @Keep
        String State_Code;
    }

}
