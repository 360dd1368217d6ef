/*
 * Reads the project name and license link of every App_Project_Licenses row flagged 'Y' as used,
 * sorted by project name, and returns them as a JSON array. Zero rows give a failure result and
 * any exception gives an error result; both still carry the array.
 */
package com.evmerio.b2b.Offline.Responses;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

public class GetOpenSourceLicenses extends LocalDataApi<JsonArray> {

    @Override
    protected JsonArray parseLocalData(JsonObject param) {
        JsonArray result = new JsonArray();
        try {
            String sql = "SELECT Project_Name, License_Link " +
                    "FROM App_Project_Licenses " +
                    "WHERE Used_Flag='Y' ORDER BY " +
                    " Project_Name";
            result = rawQuery(sql, null);
            // An empty array is reported through setFailureDefault, not as an error, so a caller
            // can tell "no projects used" apart from rawQuery throwing.
            if (result.size() > 0)
                return setSuccessDefault("Success", result);
            else
                return setFailureDefault("No Open Source Projects Used", result);
        } catch (Exception exception) {
            return setErrorResultDefault("Something went wrong... \\n\\n", result, exception);
        }
    }
}
