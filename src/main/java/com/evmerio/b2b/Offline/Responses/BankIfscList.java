/*
 * Lists every bank name and IFSC code from Bank_IFSC_Master, sorted by name. The rows are returned
 * as a success, as a failure when no rows exist, or as an error result when the query throws.
 */
package com.evmerio.b2b.Offline.Responses;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

public class BankIfscList extends LocalDataApi<JsonArray> {


    @Override
    protected JsonArray parseLocalData(JsonObject request) {
        JsonArray response = new JsonArray();

        try {
            // Each code is right-padded with zeros and cut to 11 characters, e.g. a 9-character
            // code gets two trailing zeros and a longer code is truncated.
            String sqlStmt = "SELECT B.Bank_name as name, substr(B.Bank_IFSC || '00000000000', 1, 11) as code FROM Bank_IFSC_Master B ORDER BY Bank_Name";
            response = rawQuery(sqlStmt, null);
            if (response.size() > 0) response = setSuccessDefault("Success", response);
            else response = setFailureDefault("Bank IFSC data not available", response);

        } catch (Exception e) {
            e.printStackTrace();
            response = setErrorResultDefault("Something went wrong... \\n\\n", response, e);
        }

        return response;
    }
}
