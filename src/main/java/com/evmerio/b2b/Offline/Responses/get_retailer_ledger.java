/*
 * Returns ledger transactions from Store_Transaction, newest change first, for a store, a
 * customer, or both. Deposit details and the supplier's store and retailer numbers come from left
 * joins, so transactions without those rows still appear. The customer number is mapped to its
 * active server id, buildFilter writes filterClause, and buildQuery embeds it, using 1=1 when it
 * is empty.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

public class get_retailer_ledger extends LocalDataApi<JsonArray> {
    private static class Request{
        @Keep String store_No, cust_No;
    }

    /**
     * The WHERE condition built by buildFilter; left empty, it makes the query return every
     * transaction.
     */
    String filterClause = "";

    // doubles single quotes so a value cannot end the SQL string literal
    private static String escapeSql(String value) {
        // For example, D'Souza becomes D''Souza, so the quoted literal stays intact.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * A store of "0" or empty filters by the customer alone, and with no customer either leaves
     * filterClause as it is.
     */
    private void buildFilter(Request req){

        // store "0" means no store filter
        String whr_store_no = "0".equalsIgnoreCase(req.store_No) ? "" : req.store_No;
        // Store "7" and customer "12" give " st.`Store_No`='7' AND st.Cust_No = '12' ". The AND
        // prefix appears only when filterClause already held text.
        if(Common.isNotEmpty(whr_store_no) && Common.isNotEmpty(req.cust_No))
            filterClause = (!Common.isEmpty(filterClause) ? " AND " : "") + " st.`Store_No`='" + escapeSql(req.store_No) + "' AND st.Cust_No = '" + escapeSql(req.cust_No) + "' ";

        else if(Common.isNotEmpty(whr_store_no) && Common.isEmpty(req.cust_No))
            filterClause = (!Common.isEmpty(filterClause) ? " AND " : "") + " st.`Store_No`='" + escapeSql(req.store_No) + "' ";

        else if(Common.isNotEmpty(req.cust_No))
            filterClause = (!Common.isEmpty(filterClause) ? " AND " : "") + " st.Cust_No = '" + escapeSql(req.cust_No) + "' ";
    }

    /**
     * The condition is inserted verbatim after "where", so the caller must pass a complete one.
     */
    private String buildQuery(String whereclause){
        return " SELECT st.Transaction_ID,\n" +
                " st.Transaction_Date,\n" +
                " st.Transaction_Type,\n" +
                " st.Order_No,\n" +
                " st.Invoice_No,\n" +
                " st.Deposit_Amt,\n" +
                " st.Withdraw_Amt,\n" +
                " st.Balance_Amt,\n" +
                " st.Outstanding_Amt,\n" +
                " st.Outstanding_Balance_Amt,\n" +
                " sd.Ref_No, sd.Branch_Name,\n" +
                "  sd.Bank_Name,\n" +
                " sd.Deposit_Mode,\n" +
                " st.Remark,\n" +
                " st.Store_No,\n" +
                " sm.Supplier_Store_No," +
                "  st.Cust_No,\n" +
                " csm.Supplier_Retailer_No,\n" +
                " st.FSO_No,\n" +
                " st.Invoice_No,\n" +
                " st.Deposit_Amt,\n" +
                "  st.Outstanding_Balance_Amt,\n" +
                " sd.Branch_Name,\n" +
                "  strftime('%Y-%m-%d', st.Creation_Date) as Creation_Date,\n" +
                "  strftime('%Y-%m-%d', st.Transaction_Date) as Trans_Date,\n" +
                " st.Legacy_Transaction_No \n" +
                " FROM `Store_Transaction`st \n" +
                " LEFT JOIN Store_Transaction_Detail sd on st.`Transaction_ID`= sd.Transaction_ID  \n" +
                " LEFT JOIN Cust_Store_Master as csm on csm.Cust_No=st.Cust_No AND csm.Status='A' AND csm.Store_No =st.Store_No\n" +
                " LEFT JOIN  Store_Master as sm on sm.Store_No=st.Store_No where  " + whereclause + "\n" +
                " ORDER BY st.Changed_Date DESC ,st.Transaction_ID DESC;";
    }

    @Override
    protected JsonArray parseLocalData(JsonObject data) {
        JsonArray response = new JsonArray();
        try{
            Request req = Const.gson.fromJson(data, Request.class);
            // Mapped before buildFilter so the customer filter compares server ids.
            req.cust_No = new Push_Id_Map_Tbl().findActiveServerId(req.cust_No);
            buildFilter(req);

            // "1=1" keeps the statement valid when neither store nor customer narrows it.
            response = rawQuery(buildQuery(Common.isEmpty(filterClause) ? "1=1" : filterClause), null);

            if(response.size() > 0)
                return setSuccessDefault("Data Found", response);
            else
                return setFailureDefault("Result not found",response);

        }catch (Exception e) {
            e.printStackTrace();
            return setErrorResultDefault("Something went wrong... \\n\\n", response, e);
        }
    }
}
