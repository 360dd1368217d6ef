/*
 * Returns a customer's notification history for one store from the local BBC_Notification_History
 * table. The request's Cust_No is first translated through Push_Id_Map_Tbl to the active server
 * id, then the query merges that customer's notifications with the store's broadcast ones (Cust_No
 * 0), newest first. An empty result is reported as failure, and any exception is reported as an
 * error.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

public class notification_history extends LocalDataApi<JsonArray> {

    private static class Request {
        @Keep
        int Cust_No;
        @Keep
        int Store_No;
    }

    @Override
    protected JsonArray parseLocalData(JsonObject params) {
        JsonArray response = new JsonArray();

        try {

            Request request = Const.gson.fromJson(params, Request.class);

            Push_Id_Map_Tbl pushIdMapTbl = new Push_Id_Map_Tbl();

            // A value that parseInt cannot read throws here and ends in the error result.
            request.Cust_No = Integer.parseInt(pushIdMapTbl.findActiveServerId(request.Cust_No + ""));

            String strQuery = buildNotificationQuery(request.Store_No, request.Cust_No);
            response = rawQuery(strQuery, null);

            // No rows gives a failure with an empty array, not an error.
            if (response != null && response.size() > 0) {

                return setSuccessDefault("Success", response);
            } else {
                return setFailureDefault("Data is not available", response);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return setErrorResultDefault("Something went wrong... \\n\\n", response, e);
        }
    }

    /**
     * UNION drops duplicate rows across both branches. Order_Date in year-month-day form is used
     * for sorting because it orders correctly as text, while Sent_Date in day-month-year form does
     * not; for example, 05-01-2024 would sort before 20-12-2023.
     */
    String buildNotificationQuery(int storeNum, int custNo) {

        return " SELECT * FROM ( \n" +
                "    SELECT Cust_No, Store_No, COALESCE(Order_No, '') as Order_No , COALESCE(FSO_No,'') as FSO_No, Notif_Title, Notif_Message,  \n" +
                "        STRFTIME('%d-%m-%Y',Sent_Date) Sent_Date, STRFTIME('%Y-%m-%d',Sent_Date) as Order_Date, Status, Status_Msg  \n" +
                "    FROM BBC_Notification_History where Store_No = '" + storeNum + "' and Cust_No = '" + custNo + "' \n" +
                "    UNION  \n" +
                "    SELECT Cust_No, Store_No, COALESCE(Order_No, '') as Order_No , COALESCE(FSO_No,'') as FSO_No, Notif_Title, Notif_Message,  \n" +
                "        STRFTIME('%d-%m-%Y',Sent_Date) Sent_Date, STRFTIME('%Y-%m-%d',Sent_Date) as Order_Date, Status, Status_Msg  \n" +
                "    FROM BBC_Notification_History where Store_No = '" + storeNum + "' and Cust_No = '0'  \n" +
                " ) ORDER BY Order_Date DESC;";

    }
}
