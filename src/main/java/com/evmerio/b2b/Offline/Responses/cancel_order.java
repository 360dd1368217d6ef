/*
 * Cancels an order offline and later replays the cancellation to the server. convert marks the
 * Order_Hdr row Cancelled, writes one or two Order_History rows and a reversing Store_Transaction
 * row with a running balance, and records each new row's ID in the inherited extras map under the
 * keys declared below. buildJson turns the queued request back into JSON, swapping negative user
 * and order numbers through mapPushId. processResult hands canPush bindings that pair each table
 * with those same extras keys, so the keys written in convert must match the ones read there.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Hdr_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Order_History_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Transaction_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.QueryCondition;
import com.evmerio.b2b.Offline.framework.SyncDefinition.EntityBinding;
import com.evmerio.b2b.Offline.framework.SyncDefinition.SyncResult;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.UpsertTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class cancel_order extends UpsertTask<JsonArray> {
    /**
     * convert stores new row IDs in extras under these keys and processResult passes the same keys
     * in its bindings, so renaming one side alone breaks the link.
     */
    private final String orderHistory1Key = "Order_History1";
    private final String orderHistory2Key = "Order_History2";
    private final String storeTransactionKey = "Store_Transaction";

    @Override
    public JsonArray convert(JsonObject request) throws Exception {
        JsonArray response = new JsonArray();
        try {
            Request req = Const.gson.fromJson(request, Request.class);
            Push_Id_Map_Tbl pushIdMapTbl = new Push_Id_Map_Tbl();
            // The user number is replaced by what findActiveServerId returns for it; a non-numeric
            // return makes parseInt throw, which the outer catch reports as an error result.
            req.User_No = Integer.parseInt(pushIdMapTbl.findActiveServerId(req.User_No + ""));
            // A null or empty order number, or one with no Order_Hdr row, yields Invalid Data
            // without writing anything.
            if (Common.isNotEmpty(req.Order_No) && req.Order_No.length() > 0) {
                Order_Hdr_Tbl.Order_Hdr orderHdr = new Order_Hdr_Tbl().readFirst(Order_Hdr_Tbl.Order_No, req.Order_No);
                if (Common.isNotEmpty(orderHdr)) {
                    String currentDate = Common.currentDateString();
                    String currentTime = Common.currentTimeString();
                    // The original status is kept here because it is overwritten next and the
                    // second history row below depends on the original value.
                    String oldPaymentStatus = orderHdr.Payment_Status;
                    // Paid and Partial Paid both become Refund Pending; any other status, e.g.
                    // Unpaid, is set to null.
                    orderHdr.Payment_Status =
                            "Paid".equalsIgnoreCase(orderHdr.Payment_Status) || "Partial Paid".equalsIgnoreCase(orderHdr.Payment_Status) ?
                                    "Refund Pending" : null;
                    orderHdr.Order_Status = "Cancelled";
                    // The refund is the full Net_Amount, whatever was paid.
                    orderHdr.Refund_Amount = orderHdr.Net_Amount;
                    orderHdr.Change_Date = currentDate;
                    orderHdr.Change_Time = currentTime;
                    orderHdr.Changed_By = req.User_No;
                    // History and store transaction rows are written only if the header upsert
                    // reports true; otherwise the result is Unable to cancel order.
                    if (new Order_Hdr_Tbl().upsert(orderHdr)) {
                        Order_History_Tbl.Order_History orderHistory = new Order_History_Tbl.Order_History();
                        orderHistory.History_ID = Common.generateTimeId();
                        orderHistory.Order_ID = req.Order_No;
                        orderHistory.Memo = "Order Cancelled";
                        orderHistory.History_Date = currentDate;
                        orderHistory.History_Time = currentTime;
                        orderHistory.Status = "A";
                        orderHistory.Change_Date = currentDate;
                        orderHistory.Change_Time = currentTime;
                        orderHistory.Changed_By = req.User_No;
                        orderHistory.Creation_Date = currentDate;
                        orderHistory.Creation_Time = currentTime;
                        orderHistory.Created_By = req.User_No;
                        orderHistory.Login_Type = req.Login_Type;
                        // The result of this upsert is not checked and does not change the
                        // response.
                        new Order_History_Tbl().upsert(orderHistory);
                        // The history ID is stored as a string under orderHistory1Key so
                        // processResult can bind the row.
                        extras.put(orderHistory1Key, "" + orderHistory.History_ID);
                        // Only a fully Paid order gets the second Refund Pending history row;
                        // Partial Paid gets the status change but not this row. The compared value
                        // is the status from before the change.
                        if ("Paid".equalsIgnoreCase(oldPaymentStatus)) {
                            // The same object is reused, so it needs a new ID distinct from the
                            // one already stored under orderHistory1Key; all other fields carry
                            // over.
                            orderHistory.History_ID = Common.generateTimeId();
                            orderHistory.Memo = "Order Refund Pending";
                            new Order_History_Tbl().upsert(orderHistory);
                            extras.put(orderHistory2Key, "" + orderHistory.History_ID);
                        }

                        TableDbHelper<Store_Transaction_Tbl.Store_Transaction> storeTransactionTbl = new Store_Transaction_Tbl();
                        // Fetches the newest earlier transaction for this store and customer, by
                        // highest Transaction_ID, to carry its balances forward.
                        Store_Transaction_Tbl.Store_Transaction existingStoreTransaction = storeTransactionTbl.readFirst(new QueryCondition("Store_No = ? AND Cust_No = ? ", new ArrayList<String>() {{
                            add(orderHdr.Store_No + "");
                            add(orderHdr.Cust_No + "");
                        }}), "Transaction_ID DESC");
                        String transactionDateTime = Common.currentDateTimeString();
                        Store_Transaction_Tbl.Store_Transaction storeTransaction = new Store_Transaction_Tbl.Store_Transaction();
                        storeTransaction.Transaction_ID = Common.generateTimeId();
                        storeTransaction.Order_No = req.Order_No;
                        storeTransaction.Invoice_No = "0";
                        storeTransaction.Transaction_Type = "5";
                        storeTransaction.Store_No = orderHdr.Store_No;
                        storeTransaction.Cust_No = orderHdr.Cust_No;
                        storeTransaction.FSO_No = orderHdr.FSO_No;
                        storeTransaction.Deposit_Amt = orderHdr.Net_Amount;
                        storeTransaction.Withdraw_Amt = 0d;
                        storeTransaction.Outstanding_Amt = 0d;
                        // The new balance is the previous balance plus this deposit, e.g. 500 +
                        // 200 = 700. Outstanding is copied from the previous row, replacing the 0
                        // set above.
                        // With no previous row, the balance is this deposit and outstanding stays 0.
                        if (existingStoreTransaction != null) {
                            storeTransaction.Balance_Amt = existingStoreTransaction.Balance_Amt + storeTransaction.Deposit_Amt;
                            storeTransaction.Outstanding_Amt = existingStoreTransaction.Outstanding_Balance_Amt;
                        } else {
                            storeTransaction.Balance_Amt = storeTransaction.Deposit_Amt;
                        }
                        storeTransaction.Remark = "Reverse ordered amount on cancel";
                        storeTransaction.Transaction_Date = transactionDateTime;
                        storeTransaction.Creation_Date = transactionDateTime;
                        storeTransaction.Created_By = 10000;
                        storeTransaction.Changed_Date = transactionDateTime;
                        storeTransaction.Changed_By = 10000;
                        // Only IllegalAccessException is handled here, as a failure result; any
                        // other exception from the upsert reaches the outer catch as an error
                        // result.
                        try {
                            boolean transactionUpsert = new Store_Transaction_Tbl().upsert(storeTransaction);
                            if (transactionUpsert){
                                // The transaction ID is added to extras only when its upsert
                                // succeeds.
                                extras.put(storeTransactionKey, storeTransaction.Transaction_ID+"");
                                response = setSuccessDefault("order canceled successfully ", response);
                            }
                            else {
                                response = setFailureDefault("Failed to create store transaction entry for order " + req.Order_No, response);
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            response = setFailureDefault("Error creating store transaction entry for order " + req.Order_No, response);
                        }
                    } else response = setFailureDefault("Unable to cancel order.", response);
                } else response = setFailureDefault("Invalid Data.", response);
            } else response = setFailureDefault("Invalid Data.", response);
        } catch (Exception e) {
            e.printStackTrace();
            response = setErrorResultDefault("Something went wrong... \\n\\n", response, e);
        }
        return response;
    }

    /**
     * Rebuilds the request from the queued SendObj and substitutes mapped values for negative user
     * and order numbers; when mapPushId returns null, the original value is sent.
     */
    @Override
    public JsonObject buildJson(Push_Data_Tbl.Push_Data pushData) throws JSONException {
        Request req = Const.gson.fromJson(String.valueOf(pushData.SendObj), Request.class);
        if (req.User_No < 0) {
            String userNoMapStr = mapPushId(req.User_No + "");
            if (userNoMapStr != null)
                req.User_No = Integer.parseInt(userNoMapStr);
        }
        String orderMapStr = req.Order_No;
        // A push id is a negative number of at most 11 characters; any other Order_No, numeric or
        // not, is sent as it is.
        if (req.Order_No.length() <= 11 && req.Order_No.matches("-\\d{1,10}") && Long.parseLong(req.Order_No) < 0)
            orderMapStr = mapPushId(req.Order_No);
        // For example, -1234 passes the test above and is replaced when mapPushId finds a value,
        // while ORD-12 or 1234 leaves orderMapStr equal to Order_No, so this assignment changes
        // nothing.
        if (orderMapStr != null)
            req.Order_No = orderMapStr;
        return (JsonObject) Const.gson.toJsonTree(req);
    }

    /**
     * Builds four bindings and lets canPush decide success. The Order_Hdr binding has no ID column
     * or key, and the others pair History_ID or the transaction ID column with the extras keys
     * filled in convert. Any exception gives a failed result carrying its message.
     */
    @Override
    public SyncResult processResult(Push_Data_Tbl.Push_Data pushData, JSONObject jsonObject) {
        try {

            List<EntityBinding> updates = new ArrayList<>();
            updates.add(new EntityBinding<>(Order_Hdr_Tbl.Order_Hdr.class, Order_Hdr_Tbl.class, null, null));
            updates.add(new EntityBinding<>(Order_History_Tbl.Order_History.class, Order_History_Tbl.class, Order_History_Tbl.History_ID, orderHistory1Key));
            updates.add(new EntityBinding<>(Order_History_Tbl.Order_History.class, Order_History_Tbl.class, Order_History_Tbl.History_ID, orderHistory2Key));
            updates.add(new EntityBinding<>(Store_Transaction_Tbl.Store_Transaction.class, Store_Transaction_Tbl.class, Store_Transaction_Tbl.transactionIdColumn, storeTransactionKey));

            boolean success = canPush(updates, pushData);

            // The message is always Success; only the flag reflects canPush.
            return new SyncResult(success, "Success");
        } catch (Exception e) {
            e.printStackTrace();
            return new SyncResult(false, e.getMessage());
        }
    }

    private static class Request {
        @Keep
        public int User_No;
        @Keep
        public String Order_No;
        @Keep
        public String Login_Type;
    }
}
