/*
 * Handles the offline push of a store payment transaction in three stages. buildJson rewrites
 * negative local ids in the queued request (customer, FSO and order numbers) to server ids before
 * sending. convert applies the same request locally: per order entry it writes a Store_Transaction
 * row carrying a running balance, a Store_Transaction_Detail row and, when an order number is set,
 * a Paid or Partial status on Order_Hdr, recording the transaction id in the inherited extras map.
 * processResult maps the local transaction ids to the server's id and lets canPush decide, over
 * three entity bindings, whether the push may proceed.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Hdr_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Transaction_Detail_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Transaction_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.ServerResponseObj;
import com.evmerio.b2b.Offline.framework.SyncDefinition;
import com.evmerio.b2b.Offline.framework.UpsertTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class add_store_transaction extends UpsertTask<JsonArray> {

    /**
     * These names must match the column names the queries below select, since values are read back
     * from the raw query rows by them.
     */
    private final String balanceColumn = "Balance_Amt";
    private final String outstandingBalanceColumn = "Outstanding_Balance_Amt";
    private final String netAmountColumn = "Net_Amount";
    private final String collectionAmountColumn = "collection_amount";

    @Override
    public JsonObject buildJson(Push_Data_Tbl.Push_Data pushData) {

        // SendObj is turned to text first and parsed into the same Request shape that convert
        // uses.
        Request req = Const.gson.fromJson(String.valueOf(pushData.SendObj), Request.class);

        String mappedCustNo;
        String mappedFsoNo;

        // A negative Cust_No marks a local id: for example -5 is looked up through mapPushId, a
        // mapped value of 1203 replaces it, and a null mapping keeps -5; zero and positive numbers
        // pass unchanged. A mapped value that is not an integer makes Integer.parseInt throw.
        req.transaction_details.Cust_No = req.transaction_details.Cust_No < 0? ((mappedCustNo = mapPushId(""+ req.transaction_details.Cust_No)) != null ? Integer.parseInt(mappedCustNo) : req.transaction_details.Cust_No): req.transaction_details.Cust_No;
        req.transaction_details.FSO_No = req.transaction_details.FSO_No < 0? ((mappedFsoNo = mapPushId(""+ req.transaction_details.FSO_No)) != null ? Integer.parseInt(mappedFsoNo) : req.transaction_details.FSO_No): req.transaction_details.FSO_No;

        for (Order_Info currOrder: req.transaction_details.Info) {

            String mappedOrderNo = currOrder.Order_No;

            // Order numbers that are missing, empty or longer than 11 characters skip the parse
            // and are sent as they are, as is a shorter one that is not a negative number.
            if (Common.isNotEmpty(currOrder.Order_No) && currOrder.Order_No.length() <= 11 && currOrder.Order_No.matches("-\\d{1,10}") && Long.parseLong(currOrder.Order_No) < 0) {
                // The regex allows at most ten digits, so the Long parse cannot overflow; for
                // example -42 is looked up and stays -42 when mapPushId finds nothing.
                mappedOrderNo = ((mappedOrderNo = mapPushId(currOrder.Order_No)) != null ? mappedOrderNo : currOrder.Order_No);
            }

            currOrder.Order_No = mappedOrderNo;
        }

        return (JsonObject) Const.gson.toJsonTree(req);
    }

    @Override
    public JsonArray convert(JsonObject dataToSync) {

        JsonArray convertedData = new JsonArray();

        try {

            Request req = Const.gson.fromJson(dataToSync, Request.class);

            Push_Id_Map_Tbl pushTbl = new Push_Id_Map_Tbl();

            // The customer number is replaced by its active server id before anything is written;
            // a lookup result that is not an integer throws and ends in the error result from the
            // catch block.
            req.transaction_details.Cust_No = Integer.parseInt(pushTbl.findActiveServerId(req.transaction_details.Cust_No+""));
            custNo = req.transaction_details.Cust_No;

            // An empty Info list writes nothing and returns a failure.
            if (!Common.isNotEmpty(req.transaction_details) || !Common.isNotEmpty(req.transaction_details.Info)) {
                convertedData = setFailureDefault("Invalid Request for transaction", convertedData);
            } else {
                Transaction_Details transactionDetails = req.transaction_details;

                // Save Store_Transaction

                double Balance_Amt = 0;
                double Outstanding_Balance_Amt = 0;

                // Reads the balances of the latest transaction for this store and customer; with
                // no earlier transaction both running balances start at zero.
                JsonArray transAmtCurrDt = rawQuery(balanceQuery(transactionDetails.Store_No, transactionDetails.Cust_No), null);

                Date now = new Date();

                if(transAmtCurrDt.size() > 0){
                    Balance_Amt = transAmtCurrDt.get(0).getAsJsonObject().get(balanceColumn).getAsDouble();
                    Outstanding_Balance_Amt = transAmtCurrDt.get(0).getAsJsonObject().get(outstandingBalanceColumn).getAsDouble();
                }

                Store_Transaction_Tbl.Store_Transaction storeTransaction;

                for (Order_Info Info : transactionDetails.Info) {

                    double Bal = 0;
                    double Os_Bal = 0;

                    // Only transaction type 1 adds the amount; any other type writes zero balances
                    // for this row and resets the running totals to zero. For example, a previous
                    // balance of 100 and two type 1 entries of 30 and 20 give rows with 130 and
                    // then 150.
                    if (transactionDetails.Transaction_Type == 1) {
                        Bal = Balance_Amt + Info.Trans_Amt;
                        Os_Bal = Outstanding_Balance_Amt + Info.Trans_Amt;
                    }

                    // Carrying the new totals forward makes each order entry build on the one
                    // before it within the same request.
                    Balance_Amt = Bal;
                    Outstanding_Balance_Amt = Os_Bal;

                    // All rows from one request share the single timestamp taken before the loop.
                    String dateTimeString = Const.dateTimeFormat.format(now);
                    String dateString = Const.isoDateFormat.format(now);
                    String timeString = Const.timeFormat.format(now);

                    storeTransaction = new Store_Transaction_Tbl.Store_Transaction();
                    storeTransaction.Transaction_ID = Common.generateTimeId();
                    storeTransaction.Transaction_Type = transactionDetails.Transaction_Type + "";
                    storeTransaction.Store_No = transactionDetails.Store_No;
                    storeTransaction.Cust_No = transactionDetails.Cust_No;
                    storeTransaction.FSO_No = transactionDetails.FSO_No;
                    storeTransaction.Order_No = Info.Order_No;
                    storeTransaction.Invoice_No = Info.Invoice_No;
                    storeTransaction.Deposit_Amt = Info.Trans_Amt;
                    storeTransaction.Withdraw_Amt = 0;
                    storeTransaction.Balance_Amt = Bal;
                    storeTransaction.Outstanding_Balance_Amt = Os_Bal;
                    storeTransaction.Transaction_Date = transactionDetails.Payment_Date;
                    storeTransaction.Creation_Date = dateTimeString;
                    storeTransaction.Created_By = transactionDetails.FSO_No;
                    storeTransaction.Changed_Date = dateTimeString;
                    storeTransaction.Changed_By = transactionDetails.FSO_No;
                    storeTransaction.Remark = transactionDetails.Remark;

                    boolean TxnResult = new Store_Transaction_Tbl().upsert(storeTransaction);

                    // The same key is written for every order entry, so extras ends up holding the
                    // id of the last transaction written.
                    extras.put(Store_Transaction_Tbl.transactionIdColumn, storeTransaction.Transaction_ID + "");

                    // The detail row and the order status update are only attempted when the
                    // transaction row was saved.
                    if (TxnResult) {
                        //save Store_Transaction_Detail
                        Store_Transaction_Detail_Tbl.Store_Transaction_Detail stTxn = new Store_Transaction_Detail_Tbl.Store_Transaction_Detail();
                        stTxn.Trans_Detail_ID = Common.generateTimeId();
                        stTxn.Transaction_ID = storeTransaction.Transaction_ID;
                        stTxn.Deposit_Mode = transactionDetails.Payment_Mode;
                        stTxn.Ref_No = transactionDetails.Cheque_No;
                        stTxn.Bank_Name = transactionDetails.Bank_Name;
                        stTxn.Branch_Name = transactionDetails.Branch_Name;
                        stTxn.Creation_Date = dateTimeString;
                        stTxn.Created_By = transactionDetails.FSO_No;
                        stTxn.Changed_Date = dateTimeString;
                        stTxn.Changed_By = transactionDetails.FSO_No;

                        boolean TdResult = new Store_Transaction_Detail_Tbl().upsert(stTxn);

                        double netAmt = 0;

                        // The order's Net_Amount is read here and stays 0 when no Order_Hdr row
                        // matches the order number.
                        JsonArray orderNet = rawQuery(netAmountQuery(Info.Order_No), null);
                        if(orderNet.size() > 0) {
                            netAmt = orderNet.get(0).getAsJsonObject().get(netAmountColumn).getAsDouble();
                        }

                        if (TdResult) {


                            // The aggregate query always returns one row, so index 0 is present;
                            // it subtracts all type 1 deposits for the order, the one just saved
                            // included, from the net amount, and falls back to the net amount when
                            // no deposit row exists. For example, net 500 with deposits of 200 and
                            // 300 gives 0, while 200 alone gives 300.
                            JsonArray collectionResult = rawQuery(collectionAmountQuery(Info.Order_No, netAmt), null);
                            double collectionAmount = collectionResult.get(0).getAsJsonObject().get(collectionAmountColumn).getAsDouble();

                            if(Common.isNotEmpty(Info.Order_No)) {

                                // Any remaining amount above zero marks the order Partial; zero or
                                // a negative result, as after an overpayment, marks it Paid.
                                String status = collectionAmount > 0? "Partial" : "Paid";

                                // With an invoice number, only the order header whose
                                // Sk_Invoice_No or Ext_Invoice_No matches it is updated.
                                if (Common.isNotEmpty(Info.Invoice_No)) { //With Invoice

                                    if (new Order_Hdr_Tbl().updateRawQuery(orderInvoiceStatusUpdateQuery(status, dateString, timeString, transactionDetails.FSO_No, Info.Order_No, Info.Invoice_No), null)) {
                                        convertedData = setSuccessDefault("Transaction added successfully", convertedData);
                                    } else {
                                        convertedData = setFailureDefault("Transaction failed", convertedData);
                                    }
                                } else { //Without Invoice

                                    if (new Order_Hdr_Tbl().updateRawQuery(orderStatusUpdateQuery(status, dateString, timeString, transactionDetails.FSO_No, Info.Order_No), null)) {
                                        convertedData = setSuccessDefault("Transaction added successfully", convertedData);
                                    } else {
                                        convertedData = setFailureDefault("Transaction failed", convertedData);
                                    }
                                }
                            } else {
                                // Entries without an order number still count as success, with no
                                // order status change.
                                convertedData = setSuccessDefault("Transaction added successfully", convertedData);
                            }
                        } else {
                            convertedData = setFailureDefault("Transaction failed", convertedData);
                        }
                    } else {
                        convertedData = setFailureDefault("Transaction failed", convertedData);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rows already upserted for earlier entries are not undone here; the caught exception
            // is passed into the error result.
            convertedData = setErrorResultDefault("Something went wrong... \\n\\n", convertedData, e);
        }

        return convertedData;
    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        // A null value stays null, which string concatenation then writes into the query as the
        // text null.
        return value == null ? null : value.replace("'", "''");
    }

    String netAmountQuery(String orderNo) {

        return "Select Net_Amount from Order_Hdr where Order_No='"+escapeSql(orderNo)+"';";
    }


    String collectionAmountQuery(String orderNo, double netAmount) {

        // The net amount is concatenated as a Java double, such as 500.0, so the subtraction
        // happens in SQL.
        return "SELECT COALESCE("+netAmount+" - SUM(ST.Deposit_Amt),"+netAmount+") AS collection_amount \n" +
                " FROM Store_Transaction as ST \n" +
                " WHERE ST.Transaction_Type = 1\n" +
                " AND   ST.Order_No='" + escapeSql(orderNo) +  "';";
    }

    String balanceQuery(int storeNo, int custNo){

        // Sorting by changed date and then transaction id, both descending, with LIMIT 1 picks the
        // most recent transaction for the store and customer.
        return "SELECT Balance_Amt, Outstanding_Balance_Amt FROM `Store_Transaction` WHERE Store_No = '" + storeNo
                + "' and Cust_No = '" + custNo + "' ORDER BY "
                + Store_Transaction_Tbl.changedDateColumn + " DESC," + Store_Transaction_Tbl.transactionIdColumn + " DESC" + " LIMIT 1";
    }

    @Override
    public SyncDefinition.SyncResult processResult(Push_Data_Tbl.Push_Data pushData, JSONObject result) {

        try {
            ServerResponseObj srObj = Const.gson.fromJson(String.valueOf(result), ServerResponseObj.class);

            LinkedHashMap<String, String> LocalKeys = pushData.getIdValueMap();
            String serverId = null;

            // The server id is only read when the response data deserialised to a map; otherwise
            // serverId stays null and is passed on as such.
            if (srObj.data instanceof Map) {

                @SuppressWarnings("unchecked") Map<String, String> serverData = (Map<String, String>) srObj.data;
                serverId = serverData.get(Store_Transaction_Tbl.transactionIdColumn);

            }

            // Every local id of this push entry is mapped to the same single server transaction
            // id.
            for (Map.Entry<String, String> entry : LocalKeys.entrySet()) {
                String localId = entry.getValue();
                upsertIdMap(localId, serverId, Store_Transaction_Tbl.Store_Transaction.class);
            }

            ArrayList<SyncDefinition.EntityBinding> entities = new ArrayList<>();

            // The bindings given to canPush: Store_Transaction keyed by its transaction id,
            // Store_Transaction_Detail linked through its own transaction id column to that of
            // Store_Transaction, and Order_Hdr with no key columns.
            entities.add(new SyncDefinition.EntityBinding(
                    Store_Transaction_Tbl.Store_Transaction.class,
                    Store_Transaction_Tbl.class,
                    Store_Transaction_Tbl.transactionIdColumn,
                    Store_Transaction_Tbl.transactionIdColumn
            ));

            entities.add(new SyncDefinition.EntityBinding(
                    Store_Transaction_Detail_Tbl.Store_Transaction_Detail.class,
                    Store_Transaction_Detail_Tbl.class,
                    Store_Transaction_Detail_Tbl.transactionIdColumn,
                    Store_Transaction_Tbl.transactionIdColumn
            ));

            entities.add(new SyncDefinition.EntityBinding(
                    Order_Hdr_Tbl.Order_Hdr.class,
                    Order_Hdr_Tbl.class,
                    null,
                    null
            ));

            boolean allowPush = canPush(entities, pushData);

            return new SyncDefinition.SyncResult(allowPush, "Success");

        } catch (Exception e) {
            // Any exception, including a failure to parse the result, blocks the push and reports
            // the exception message.
            return new SyncDefinition.SyncResult(false, e.getMessage());
        }
    }

    String orderInvoiceStatusUpdateQuery(String status, String currDate, String currTime, int fsoNo, String orderNo, String invoiceNo) {

        // Status, date, time and FSO number go in without escaping; the status passed in from
        // convert is only Partial or Paid.
        return "UPDATE Order_Hdr SET  Payment_Status='"+status+"', Change_Date='"+currDate+"', Change_Time='"+currTime+"', Changed_By='"+fsoNo+"'\n " +
                "WHERE Order_No='"+escapeSql(orderNo)+"' \n" +
                " AND (Sk_Invoice_No='"+escapeSql(invoiceNo)+"' OR Ext_Invoice_No='"+escapeSql(invoiceNo)+"');";
    }


    String orderStatusUpdateQuery(String status, String currDate, String currTime, int fsoNo, String orderNo) {

        return "UPDATE Order_Hdr SET  Payment_Status='"+status+"', Change_Date='"+currDate+"', Change_Time='"+currTime+"', Changed_By='"+fsoNo+"'\n " +
                "WHERE Order_No='"+escapeSql(orderNo)+"';";
    }


    public static class Request{
        @Keep
        public Transaction_Details transaction_details;
    }

    @Keep
    public static class Transaction_Details{
        @Keep
        public int Transaction_Type;
        @Keep
        public String Payment_Date;
        @Keep
        public int Store_No;
        @Keep
        public int Cust_No;
        @Keep
        public int FSO_No;
        @Keep
        public String Payment_Mode;
        @Keep
        public String Cheque_No;
        @Keep
        public String Bank_Name;
        @Keep
        public String Branch_Name;
        @Keep
        public String Remark;
        @Keep
        public ArrayList<Order_Info> Info;
    }

    @Keep
    public static class Order_Info{
        @Keep
        public String Order_No;
        @Keep
        public String Invoice_No;
        /**
         * A missing amount deserialises to 0, which still writes a transaction row with a zero
         * deposit.
         */
        @Keep
        public double Trans_Amt;
    }

}
