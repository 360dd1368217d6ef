/*
 * Returns the distinct society names (address landmarks) recorded for one locality. If Area_Code
 * is empty no query runs, and the empty output becomes a failure result; rows found become a
 * success, and any exception becomes an error result carrying the output.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.UpsertLocalApi;

public class get_society_name extends UpsertLocalApi<JsonArray> {
    @Override
    protected JsonArray parseResponse(JsonObject input) {
        JsonArray output = new JsonArray();
        JsonArray response;
        try {
            Request req = Const.gson.fromJson(input, Request.class);
            if (Common.isNotEmpty(req.Area_Code)) {
                String query = buildSocietyQuery(req);
                output = rawQuery(query, new String[]{req.Area_Code});
            }
            if (output.size() > 0)
                response =  setSuccessDefault("Success", output);
            else
                response =  setFailureDefault("Data not available", output);
        } catch (Exception e) {
            response = setErrorResultDefault("Something went wrong... \\n\\n", output, e);
        }
        return response;
    }

     /**
      * Only active addresses are included. Rows where Landmark is SQL NULL also drop out, because
      * comparing NULL with != gives no match. The literal text 'NULL' and empty strings are
      * excluded as well.
      */
     String buildSocietyQuery(Request req) {
        String query = "SELECT DISTINCT Landmark as SocietyName from BBC_Addresses " +
                " WHERE Locality=? and Status = 'A' and Landmark !='NULL' and Landmark !=''";
        return query;
    }

    private static class Request {
        @Keep
        String Area_Code;
    }
}
