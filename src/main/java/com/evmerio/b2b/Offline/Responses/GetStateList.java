/*
 * Lists the active states (Status 'Y') from State_Master as code and name pairs ordered by name.
 * The result goes back through the same success, failure and error wrappers that the other local
 * lookups use.
 */
package com.evmerio.b2b.Offline.Responses;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

public class GetStateList extends LocalDataApi<JsonArray> {

    @Override
    protected JsonArray parseLocalData(JsonObject param) {
        JsonArray result = new JsonArray();
        try{

            // The columns are aliased to code and name, so each array element has exactly those
            // two keys. Rows with any status other than 'Y' are left out.
            String sql = "SELECT State_Code code, State_Name name FROM State_Master " +
                    "WHERE Status = 'Y' " +
                    "ORDER BY State_Name";

            result = rawQuery(sql, null);
            if (result.size() > 0)
                return setSuccessDefault("Success", result);
            else
                return setFailureDefault("State Data is not available", result);
        } catch (Exception e) {
            return setErrorResultDefault("Something went wrong... \\n\\n", result, e);
        }
    }
}
