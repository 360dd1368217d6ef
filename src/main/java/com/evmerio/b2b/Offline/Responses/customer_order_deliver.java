/*
 * Marks an order delivered offline and replays it to the server later. convert looks the order up
 * joined with its customer and sets Order_Hdr to Delivered with today's date and time for that
 * order and customer. It then writes an Order Delivered history row and stores its ID in extras
 * under the History_ID column name. buildJson maps only a negative user number before resending,
 * and processResult binds the history row under that same key, plus the order header.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Hdr_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Order_History_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.SyncDefinition.EntityBinding;
import com.evmerio.b2b.Offline.framework.SyncDefinition.SyncResult;
import com.evmerio.b2b.Offline.framework.UpsertTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class customer_order_deliver extends UpsertTask<JsonObject> {

    @Override
    public JsonObject convert(JsonObject request) {
        JsonObject response = new JsonObject();
        try {
            Request req = Const.gson.fromJson(request, Request.class);
            Push_Id_Map_Tbl pushIdMapTbl = new Push_Id_Map_Tbl();
            // The mapped user number is assigned to the inherited userNo field as well as to the
            // request.
            userNo = req.User_No = Integer.parseInt(pushIdMapTbl.findActiveServerId(req.User_No + ""));

            String sqlStmt = buildOrderLookupQuery(req.Order_No);
            JsonArray rs_orders = rawQuery(sqlStmt, null);

            // No matching order, or an order whose customer is missing from Cust_Master because of
            // the inner join, gives Order Not Found.
            if (rs_orders.size() > 0) {
                Order_History_Tbl.Order_History old_ord_hist = new Order_History_Tbl.Order_History();

                // Taken from the first row and used in the update, so the update only touches the
                // order when it belongs to that customer.
                int cust_no = rs_orders.get(0).getAsJsonObject().get("Cust_No").getAsInt();

                String currentDate=Const.isoDateFormat.format(new Date());
                String currentTime=Const.timeFormat.format(new Date());

                // The update must follow the lookup because its WHERE clause needs cust_no from
                // it.
                new Order_Hdr_Tbl().updateRawQuery(buildMarkDeliveredQuery(req.Order_No, cust_no, currentDate,currentTime), null);

                int historyId = Common.generateTimeId();
                old_ord_hist.History_ID = historyId;
                old_ord_hist.Order_ID = req.Order_No;
                old_ord_hist.Memo = "Order Delivered";
                old_ord_hist.History_Date=currentDate;
                old_ord_hist.History_Time=currentTime;
                old_ord_hist.Status = "A";
                old_ord_hist.Creation_Date = currentDate;
                old_ord_hist.Creation_Time = currentTime;
                old_ord_hist.Created_By = req.User_No;
                old_ord_hist.Changed_By = req.User_No;
                old_ord_hist.Login_Type = req.Login_Type;
                new Order_History_Tbl().upsert(old_ord_hist);
                // The key is the History_ID column name, matching the key processResult passes to
                // its history binding.
                extras.put(Order_History_Tbl.History_ID, "" + historyId);

                response = setSuccessDefault("Order Delivered successfully", response);

            } else response = setFailureDefault("Order Not Found", response);
        } catch (Exception e) {
            // Exceptions, including a non-numeric mapped user number, become an error result.
            response = setErrorResultDefault("Something went wrong... \\n\\n", response, e);
        }

        return response;
    }

    @Override
    public JsonObject buildJson(Push_Data_Tbl.Push_Data pushData) {
        // Order_No is sent unchanged; only a negative User_No is mapped, and it stays as it is
        // when mapPushId returns null.
        Request req = Const.gson.fromJson(String.valueOf(pushData.SendObj), Request.class);
        String userNoMapStr;
        if (req.User_No < 0 && (userNoMapStr = mapPushId(req.User_No + "")) != null)
            req.User_No = Integer.parseInt(userNoMapStr);
        return (JsonObject) Const.gson.toJsonTree(req);
    }

    @Override
    public SyncResult processResult(Push_Data_Tbl.Push_Data pushData, JSONObject jsonObject) {
        // There is no catch here, so an exception from canPush reaches the caller; the message is
        // Success whatever canPush returns.
        List<EntityBinding> updates = new ArrayList<>();
        updates.add(new EntityBinding<>(Order_History_Tbl.Order_History.class, Order_History_Tbl.class, Order_History_Tbl.History_ID, Order_History_Tbl.History_ID));
        updates.add(new EntityBinding<>(Order_Hdr_Tbl.Order_Hdr.class, Order_Hdr_Tbl.class, null, null));

        return new SyncResult(canPush(updates, pushData), "Success");
    }

    private static class Request {
        @Keep
        String Order_No;
        @Keep
        int User_No;
        @Keep
        String Login_Type;
    }

    /**
     * A null order number is concatenated as the text null.
     */
    String buildOrderLookupQuery(String Order_No) {
        // Quotes are doubled so the order number stays inside the SQL literal
        String safeOrderNo = Order_No == null ? null : Order_No.replace("'", "''");
        return "SELECT " +
                "    Order_Hdr.Store_No, " +
                "   Cust_Master.Cust_No, " +
                "   Cust_Master.Mobile_No, " +
                "    Cust_Master.Cust_Name, " +
                "   Order_Hdr.Payment_Status " +
                "   FROM Order_Hdr " +
                "   INNER JOIN Cust_Master ON Order_Hdr.Cust_No = Cust_Master.Cust_No " +
                "   WHERE Order_Hdr.Order_No= '" + safeOrderNo + "';";
    }

    /**
     * Sets Delivered plus the actual delivery date and time; e.g. Order_No 12'3 appears as '12''3'
     * in the statement.
     */
    String buildMarkDeliveredQuery(String Order_No, int cust_no, String currentDate, String currentTime) {
        // Quotes are doubled so the order number stays inside the SQL literal
        String safeOrderNo = Order_No == null ? null : Order_No.replace("'", "''");
        return "UPDATE `Order_Hdr` SET `Order_Status`= 'Delivered',`Actual_Del_Date` = '"+currentDate+"',`Actual_Del_Time`='"+currentTime+"' where `Order_No` = '" + safeOrderNo + "' AND `Cust_No` = '" + cust_no + "';";
    }

}
