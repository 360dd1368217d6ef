/*
 * Reads one customer's credit terms and latest balances at one store from the local database and
 * returns them in the framework's success, failure or error result. The customer number is mapped
 * through Push_Id_Map_Tbl first. A second query adds balances only when the first one found a row.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

public class get_retailer_outstanding_bal extends LocalDataApi<JsonObject> {

    @Override
    protected JsonObject parseLocalData(JsonObject input) {
        JsonObject data = new JsonObject();
        JsonObject response;
        try {
            Request req = Const.gson.fromJson(input, Request.class);
            // Both queries bind this mapped value, not the number that came in.
            req.cust_no =  new Push_Id_Map_Tbl().findActiveServerId(req.cust_no);
           // IFNULL turns missing credit terms into 0, so a row comes back even when the customer
           // has no active link to the store, as long as both the store and the customer exist.
           JsonArray dataResult = rawQuery("SELECT ifnull(cm1.Credit_Days,0) AS Credit_Days, ifnull(cm1.Credit_Limit,0) AS Credit_Limit, S.Store_Name AS Store_Name, C.Cust_Name AS Cust_Name " +
                    " FROM Store_Master S left join Cust_Store_Master cm " +
                    " on  S.Store_No = cm.Store_No and cm.Status='A', " +
                    " Cust_Master  C left join Cust_Store_Master cm1 " +
                    " on C.Cust_No = cm1.Cust_No and cm1.Store_No = S.Store_No and cm1.Status='A' " +
                    " WHERE S.Store_No = ? " +
                    " AND   C.Cust_No = ?;", new String[]{String.valueOf(req.store_No), String.valueOf(req.cust_no)});
            // Only the first row is used; with none, the failure result carries an empty object.
            if (dataResult.size() > 0){
             data = dataResult.get(0).getAsJsonObject();
             // The newest transaction is chosen by Changed_Date, with Transaction_ID breaking ties
             // on the same date. When none exists, the balance keys are simply left out of data.
             JsonArray ammounts =  rawQuery("SELECT Balance_Amt as Credit_Balance_Amt, Outstanding_Amt, Outstanding_Balance_Amt " +
                     " FROM Store_Transaction " +
                     " WHERE Cust_No=? AND Store_No =? " +
                     "ORDER by Changed_Date DESC,Transaction_ID DESC LIMIT 1", new String[]{String.valueOf(req.cust_no), String.valueOf(req.store_No)});
                if (ammounts.size()>0){
                    JsonObject ammount  = ammounts.get(0).getAsJsonObject();
                   data.add("Credit_Balance_Amt",ammount.get("Credit_Balance_Amt"));
                   data.add("Outstanding_Balance_Amt",ammount.get("Outstanding_Balance_Amt"));
                }
              response = setSuccessDefault("Data Found",data);
            }else {
                response = setFailureDefault("Result not found",data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The error result still gets data, which may already hold the first query's row.
            response = setErrorResultDefault("Something went wrong... \\n\\n",data,e);
        }
        return response;
    }
    private static class Request{
        @Keep
        String cust_no;
        @Keep 
        String store_No;
    }
}
