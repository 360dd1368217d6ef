/*
 * Collects the filter choices for a customer's order list: the distinct order statuses and the
 * distinct order years. The customer number is first passed through
 * Push_Id_Map_Tbl.findActiveServerId, and both queries use the value it returns. Each list gets
 * fixed leading entries only when its query returned rows. Success is returned only when both
 * lists are non-empty.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

public class get_orderfilters extends LocalDataApi<JsonObject> {

    @Override
    protected JsonObject parseLocalData(JsonObject orgRequest) {
        JsonObject response_info;
        JsonObject result = new JsonObject();

        try {
            JsonArray ordrStatus = new JsonArray();
            JsonArray ordrYear = new JsonArray();
            // read data
            final Request request = Const.gson.fromJson(orgRequest, Request.class);

            final Push_Id_Map_Tbl push_id = new Push_Id_Map_Tbl();
            request.CustNo = push_id.findActiveServerId(request.CustNo);

            JsonArray rowsStatusArray = rawQuery(buildOrderStatusQuery(request.CustNo), null);
            if (rowsStatusArray.size() > 0) {
                // "All" is prepended only when at least one status exists, so an empty query
                // leaves the list empty and leads to the failure branch.
                ordrStatus.add("All");
                for (JsonElement data : rowsStatusArray) {
                    ordrStatus.add(data.getAsJsonObject().get("Order_Status"));
                }
            }

            JsonArray rowsYearArray = rawQuery(buildOrderYearQuery(request.CustNo), null);
            if (rowsYearArray.size() > 0) {
                // The two relative ranges come before the years, which arrive newest first because
                // of the descending sort.
                ordrYear.add("Last 30 Days");
                ordrYear.add("Last 6 Months");
                for (JsonElement data : rowsYearArray) {
                            ordrYear.add(data.getAsJsonObject().get("order_year"));
                }
            }

            if (ordrStatus.size() > 0 && ordrYear.size() > 0) {
                result.add("order_status", ordrStatus);
                result.add("order_year", ordrYear);
                response_info = setSuccessDefault("Success", result);
            } else {
                response_info = setFailureDefault("Couldn't find any orders.", result);
            }
        } catch (Exception e) {
            response_info = setErrorResultDefault("Something went wrong... \\n\\n", result, e);
        }
        return response_info;
    }

    String buildOrderStatusQuery(String CustNo) {
        return "SELECT distinct Order_Status AS Order_Status FROM Order_Hdr where Order_Hdr.Cust_No = " + sqlLiteral(CustNo) + "  Order By Order_Hdr.Order_Status;";

    }
    String buildOrderYearQuery(String CustNo) {
        // Rows whose Order_Date strftime cannot parse give NULL and are excluded, so only real
        // four-digit years are listed.
        return "SELECT distinct strftime('%Y',Order_Date) AS order_year FROM Order_Hdr where Order_Hdr.Cust_No = " + sqlLiteral(CustNo) + " and strftime('%Y',Order_Date) IS NOT NULL  Order By order_year Desc;";
    }

    /**
     * Doubles single quotes and wraps the value in quotes. A null customer number becomes NULL,
     * and Cust_No = NULL matches no rows.
     */
    private static String sqlLiteral(String value) {
        if (value == null) {
            return "NULL";
        }
        return "'" + value.replace("'", "''") + "'";
    }

    private static class Request {
        @Keep
        String CustNo;
    }
}
