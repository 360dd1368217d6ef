/*
 * Returns a store's active payment options as a JSON object with an offline and an online array.
 * Each row holds Type and Payment_Info, and the rows come from two SQL queries that inline the
 * store number.
 */
package com.evmerio.b2b.Offline.Responses.function;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.framework.Common;

class PaymentInfoBuilder {

    /**
     * Online options take their Type from the Payment table and are limited to payment type id 5.
     */
    private static String buildOnlinePaymentQuery(int storeNo) {
        return " SELECT\n" +
                " Payment.Name as Type,\n" +
                " Store_Payment_Types.Value As Payment_Info\n" +
                " FROM `Store_Payment_Types`\n" +
                " INNER JOIN Payment ON Payment.Payment_Id = Store_Payment_Types.Payment_Id\n" +
                " WHERE `Store_No` = '" + storeNo + "' AND Payment_Types_Id = 5 and Store_Payment_Types.Status = 'A'";
    }

    /**
     * Offline options take their Type from Payment_Types and cover every type whose name is not
     * Online.
     */
    private static String buildOfflinePaymentQuery(int storeNo) {
        return " SELECT\n" +
                " Payment_Types.Type as Type, \n" +
                " Store_Payment_Types.Value as Payment_Info \n" +
                " FROM `Store_Payment_Types`\n" +
                " INNER JOIN Payment_Types ON Payment_Types.Payment_Types_Id = Store_Payment_Types.Payment_Types_Id \n" +
                " WHERE Payment_Types.Name !='Online' AND `Store_No` = '" + storeNo + "' AND Store_Payment_Types.Status = 'A'";
    }

    JsonObject getPaymentInfo(SQLiteDatabase storeDatabase, int storeNo) {
        JsonObject result = new JsonObject();
        JsonArray offlinePayments
                = Common.rawQueryToJsonArray(storeDatabase, buildOfflinePaymentQuery(storeNo), null);
        JsonArray onlinePayments
                = Common.rawQueryToJsonArray(storeDatabase, buildOnlinePaymentQuery(storeNo), null);
        // Both keys are added whatever the queries return.
        result.add("offline", offlinePayments);
        result.add("online", onlinePayments);
        return result;
    }
}
