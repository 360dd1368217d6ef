/*
 * Finds the City_Code of a buyer's default, active delivery address with a SQL string that inlines
 * the user number. It returns the first row's value, or 0 when nothing matches.
 */
package com.evmerio.b2b.Offline.Responses.function;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.evmerio.b2b.Offline.framework.Common;

class DeliveryCityCode {

    private String buildCityCodeQuery(int userNo) {
        return "SELECT City_Code \n" +
                " FROM   BBC_Addresses\n" +
                " WHERE  User_No = '" + userNo + "'\n" +
                " AND    Login_Type = 'Buyer'\n" +
                " AND    Default_Flag = 'A'\n" +
                " AND    Status = 'A'\n" +
                " AND    Address_Type = 'Delivery';\n";
    }

    public int getCityCode(SQLiteDatabase database, int userNo) {
        String sql = buildCityCodeQuery(userNo);
        JsonArray rows = Common.rawQueryToJsonArray(database, sql, null);
        if (rows.size() > 0) {
            // The query has no ORDER BY, so when several rows match, SQLite decides which one
            // comes first.
            return rows.get(0).getAsJsonObject().get("City_Code").getAsInt();
        }
        return 0;
    }
}
