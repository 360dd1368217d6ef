/*
 * Lists a customer's unpaid orders in one store with their outstanding balance, read by one raw
 * SQL string. The first part takes Open or Accepted orders with Pending or Partial payment and an
 * empty invoice number. The second takes orders with a matching Invoice_Hdr row, whatever their
 * status. UNION merges the two and drops identical rows. The customer number is mapped to its
 * active server id first.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

public class get_retailer_invoices extends LocalDataApi<JsonObject> {
    private static class Request {
        /**
         * Defaults to empty when the request omits the key.
         */
        @Keep String cust_no = "";
        @Keep String store_no = "";
    }

    @Override
    protected JsonObject parseLocalData(JsonObject data) {

        JsonObject response = new JsonObject();

        try{

            Request req = Const.gson.fromJson(data, Request.class);
            req.cust_no = new Push_Id_Map_Tbl().findActiveServerId(req.cust_no);

            JsonArray datarows = new JsonArray();

            JsonArray  cursor  = rawQuery(buildInvoiceQuery(req), null);

            if (cursor.size() > 0){
                response.add("Order_Details", cursor);
                return setSuccessDefault("Success", response);
            }else
                return setFailureDefault("Data is not available", response);

        }catch (Exception e) {
            e.printStackTrace();
            return  setErrorResultDefault("Something went wrong... \\n\\n", response, e);
        }
    }

    // doubles single quotes so a value cannot end the SQL string literal
    private static String escapeSql(String value) {
        // For example, O'Neil becomes O''Neil. A null passes through and turns into the text null
        // when concatenated.
        return value == null ? null : value.replace("'", "''");
    }

    String  buildInvoiceQuery(Request req){
        String custNo = escapeSql(req.cust_no);
        String storeNo = escapeSql(req.store_no);
        // Each balance is the net amount minus summed Transaction_Type 1 deposits, rounded to two
        // places. Net 1000 with deposits 250 and 250 gives 500, and an order with no deposits
        // keeps its net amount. GROUP BY is what lets SUM work per order.
        return " SELECT O.Cust_No,O.Order_No As Order_No,\'\' AS Invoice_No, ROUND(O.Net_Amount,2) AS Amount,  ROUND(COALESCE(O.Net_Amount - SUM(ST.Deposit_Amt),O.Net_Amount),2) As Balance_Amount\n" +
                " FROM Order_Hdr AS O\n" +
                " LEFT JOIN Store_Transaction as ST on ST.Transaction_Type = 1 AND ST.Order_No = O.Order_No \n" +
                " WHERE Order_Status in (\'Open\',\'Accepted\') AND Payment_Status in (\'Pending\' , \'Partial\') \n" +
                " AND O.Cust_No = '" + custNo + "' AND O.Store_No= '"+storeNo+"'\n" +
                " GROUP BY O.Order_No \n"+
                " UNION\n"+
                " SELECT O.Cust_No,O.Order_No,I.Invoice_no AS Invoice_No,ROUND(O.Net_Amount,2) AS Amount, ROUND(COALESCE(O.Net_Amount - SUM(ST.Deposit_Amt),O.Net_Amount),2) AS Balance_Amount\n"+
                " FROM Invoice_Hdr I, Order_Hdr O\n"+
                " LEFT JOIN Store_Transaction as ST on ST.Transaction_Type = 1 AND ST.Order_No = O.Order_No \n"+
                " WHERE I.Order_No = O.Order_No \n"+
                " AND O.Payment_Status in (\'Pending\' , \'Partial\') AND O.Cust_No = '"+custNo+"' AND O.Store_No= '"+storeNo+"'\n"+
                " GROUP BY O.Order_No;";
    }

}
