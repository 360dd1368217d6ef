/*
 * Reads business configuration values from Business_Config_Master. It reads a single attribute,
 * matched without regard to case, or every attribute when none is given. It returns only the value
 * column, gathered into a Values array on the result object.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

public class get_Business_Config_Data extends LocalDataApi<JsonObject> {

    private static class Request
    {
        @Keep String Config_Parameter;
    }

    @Override
    protected JsonObject parseLocalData(JsonObject param) {

        JsonObject result = new JsonObject();

        try{
            Request request = Const.gson.fromJson(param, Request.class);

            // Config_Parameter may be null or blank; buildConfigQuery then drops the WHERE clause
            // rather than failing.
            JsonArray resultArray = rawQuery(buildConfigQuery(request.Config_Parameter), null);

            JsonArray values = new JsonArray();

            if (resultArray.size() > 0) {
                for(JsonElement element:resultArray) {
                    JsonObject row = element.getAsJsonObject();
                    // Only ConfigValue is kept. The ConfigKey and ConfigCode columns the query
                    // also returns are dropped, and rows keep the order the database returns them
                    // in.
                    values.add(row.get("ConfigValue"));
                }
                result.add("Values",values);
                // The wrapper's return value is discarded and result is returned at the end.
                // Whatever status reaches the caller is therefore what these calls set on result
                // itself.
                setSuccessDefault("Success", result);
            }
            else
                setFailureDefault("Config data not available", result);

        }catch (Exception e) {
            return setErrorResultDefault("Something went wrong... \\n\\n", result, e);
        }

        return result;

    }
    /**
     * With a blank parameter every row is returned. Otherwise UPPER on both sides lets 'abc' match
     * an attribute stored as 'ABC'.
     */
    String buildConfigQuery(String Config_Parameter) {

        // single quotes are doubled so the parameter stays inside its SQL literal
        return "SELECT Config_Attribute as ConfigKey," +
                "Config_Value as ConfigValue," +
                "Config_Value_Code as ConfigCode " +
                "FROM Business_Config_Master" +
                " " +
                (Common.isEmpty(Config_Parameter) ? "" : " WHERE UPPER(Config_Attribute) = UPPER('" + Config_Parameter.replace("'", "''") + "');");


    }

}
