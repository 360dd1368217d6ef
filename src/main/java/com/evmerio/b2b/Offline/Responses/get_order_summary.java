/*
 * Builds a seven-day sales summary for one field sales officer from the local Order_Hdr table.
 * parseLocalData runs the daily totals query first, then one buyer query per returned day using
 * its Working_Date, and attaches each breakdown under Buyer_Data.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

public class get_order_summary extends LocalDataApi<JsonArray> {
    @Override
    protected JsonArray parseLocalData(JsonObject jsonElement) {

        JsonArray jsonArray = new JsonArray();

        try {
            Request request = Const.gson.fromJson(jsonElement, Request.class);

            String query = buildDailySalesQuery(request);

            //Getting Daily Sale Datas [FROM TABLE: Order_Hdr]
            jsonArray = rawQuery(query, null);

            // The zero-filled days mean the daily query returns a row for each of the seven days,
            // so this loop runs one buyer query per day.
            for (int i = 0; i < jsonArray.size(); i++)
            {
                JsonObject jSon = jsonArray.get(i).getAsJsonObject();

                query = buildBuyerSalesQuery(request, jsonArray.get(i).getAsJsonObject().get("Working_Date").getAsString());

                //Getting Daily Sale Buyer Datas [FROM TABLE: Order_Hdr,Cust_Master GROUPED BY Buyer_Name]
                JsonArray result = rawQuery(query, null);
                // The buyer rows are added to the day object in place inside jsonArray, so the
                // returned array carries them.
                jsonArray.get(i).getAsJsonObject().add("Buyer_Data",result);
            }

            if (jsonArray.size() > 0){
                return setSuccessDefault("Success", jsonArray);
            }
            else {
                return setFailureDefault("No Orders found", jsonArray);
            }

        } catch (Exception ex) {
            return setErrorResultDefault("No Orders found", jsonArray, ex);
        }

    }

    /**
     * Totals per day from six days ago through today (SQLite's now is UTC), counting only orders
     * in the four listed statuses. The seven zero rows make each day appear even with no orders.
     * Order_Date is shown as dd/mm, while Working_Date as YYYY-MM-DD feeds the buyer query and the
     * newest-first order.
     */
    String buildDailySalesQuery(Request request) {

        String query = "SELECT STRFTIME('%d/%m',Order_Date) AS Order_Date,STRFTIME('%Y-%m-%d', Order_Date) As Working_Date, ROUND(SUM(Order_Total),2) AS Order_Total, SUM(Order_Count) AS Order_Count \n" +
                "    FROM\n" +
                "    (\n" +
                "      SELECT Order_Date,SUM(Order_Amount) AS Order_Total,Count(Order_No) AS Order_Count\n" +
                "      FROM Order_Hdr\n" +
                "      WHERE Order_Date BETWEEN DATE('now', '-6 day') AND DATE('now')\n" +
                "      AND FSO_No= '" + String.valueOf(request.fsono).replace("'", "''") + "' \n" +
                "      AND Order_Status IN ('Open','Accepted','Ready To Deliver','Delivered')\n" +
                "      GROUP BY Order_Date\n" +
                "      UNION ALL\n" +
                "      SELECT DATE('now') AS  Order_Date, 0.00 AS Order_Total, 0 AS Order_Count\n" +
                "      UNION ALL\n" +
                "      SELECT DATE('now', '-1 day') AS  Order_Date, 0.00 AS Order_Total, 0 AS Order_Count\n" +
                "      UNION ALL\n" +
                "      SELECT DATE('now', '-2 day') AS  Order_Date, 0.00 AS Order_Total, 0 AS Order_Count\n" +
                "      UNION ALL\n" +
                "      SELECT DATE('now', '-3 day') AS  Order_Date, 0.00 AS Order_Total, 0 AS Order_Count\n" +
                "      UNION ALL\n" +
                "      SELECT DATE('now', '-4 day') AS  Order_Date, 0.00 AS Order_Total, 0 AS Order_Count\n" +
                "      UNION ALL\n" +
                "      SELECT DATE('now', '-5 day') AS  Order_Date, 0.00 AS Order_Total, 0 AS Order_Count\n" +
                "      UNION ALL\n" +
                "      SELECT DATE('now', '-6 day') AS  Order_Date, 0.00 AS Order_Total, 0 AS Order_Count\n" +
                "    ) x\n" +
                "    GROUP BY Order_Date\n" +
                "    ORDER BY Working_Date DESC";

        return query;
    }

    /**
     * Per-buyer totals for one day; Order_Date is compared after STRFTIME so stored values with a
     * time still match. Rows are grouped by customer name, so two customers with the same name are
     * summed together.
     */
    String buildBuyerSalesQuery(Request request, String OrderDate) {

        String query = "SELECT STRFTIME('%Y-%m-%d', Order_Date) AS Order_Date ,Cust_Name AS Buyer_Name, Sum(Order_Amount) AS Order_Total,   Count(Order_No) AS Order_Count    FROM Order_Hdr   INNER JOIN Cust_Master ON Cust_Master.Cust_No = Order_Hdr.Cust_No   WHERE STRFTIME('%Y-%m-%d', Order_Date) = '"+OrderDate+"'    AND FSO_No='" + String.valueOf(request.fsono).replace("'", "''") + "'   AND Order_Status IN ('Open','Accepted','Ready To Deliver','Delivered')   GROUP BY Buyer_Name;";

        return query;
    }


    /**
     * A missing fsono reaches the queries as the text null, because String.valueOf turns a null
     * reference into that word.
     */
    private static class Request {
        @Keep
        String fsono;
    }
}
