package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Responses.function.Cart_Model;
import com.evmerio.b2b.Offline.Responses.function.DeliveryHelper;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.User_Cart_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.SyncDefinition;
import com.evmerio.b2b.Offline.framework.UpsertTask;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

/**
 * Offline handler that rebuilds a cart from a past order. buildJson and processResult handle the
 * queued push of the same request to the server.
 */
public class recreate_order extends UpsertTask<JsonArray> {


    static class Request {
        @Keep
        int cust_no;

        @Keep
        int store_no;

        @Keep
        String order_no;
    }


    /**
     * Field names match the query's column names so Gson can fill them.
     */
    @Keep
    public static class QueryObject {
        @Keep
        public int Store_No;

        @Keep
        public int Cust_No;

        @Keep
        public int Article_No;

        @Keep
        public Integer Order_Quantity = null;
    }


    /**
     * Puts the still available items of the given order back into the user's cart.
     *
     * @param params request with cust_no, store_no and order_no
     * @return success or failure result
     */
    @Override
    public JsonArray convert(JsonObject params) {
        JsonArray response = new JsonArray();
        try {
            // Reset on every call so extras from an earlier call are not carried over.
            extras = new LinkedHashMap<>();

            Request request = Const.gson.fromJson(params, Request.class);
            Push_Id_Map_Tbl pushIdMapTbl = new Push_Id_Map_Tbl();

            // Local ids are swapped for the ids findActiveServerId returns before querying. A
            // non-numeric cust result throws and ends in the error result.
            request.cust_no = Integer.parseInt(pushIdMapTbl.findActiveServerId(request.cust_no + ""));
            request.order_no = pushIdMapTbl.findActiveServerId(request.order_no + "");

            custNo = request.cust_no;

            // A store_no of 0 or less means each row's own order store is used.
            boolean isAllStores = request.store_no <= 0;

            String strQuery = buildOrderQuery(request);
            JsonArray results = rawQuery(strQuery, null);

            Type type = new TypeToken<ArrayList<QueryObject>>() {
            }.getType();
            ArrayList<QueryObject> resList = Const.gson.fromJson(results, type);
            if (resList.size() > 0) {
                int currStoreId = 0;
                int currCustID = 0;

                ArrayList<ArrayList<Cart_Model.CartEntry>> cartItems = new ArrayList<>();

                ArrayList<Cart_Model.CartEntry> cartModelList = new ArrayList<>();
                for (QueryObject item : resList) {
                    // Both values are overwritten on every row, so the cart gets the last row's
                    // store and customer. Example: rows from store 3 then store 7 with store_no 0
                    // give store 7.
                    currStoreId = isAllStores ? item.Store_No : request.store_no;
                    currCustID = request.cust_no > 0 ? request.cust_no : item.Cust_No;
                    Cart_Model.CartEntry obj = new Cart_Model.CartEntry();
                    obj.Store_No = item.Store_No;
                    obj.Article_No = item.Article_No;
                    // Null when the order line has no quantity.
                    obj.quantity = item.Order_Quantity;
                    cartModelList.add(obj);
                }

                // All rows go into one inner list.
                cartItems.add(cartModelList);

                User_Cart_Tbl.User_Cart cartNo = DeliveryHelper.buildUserCart(currCustID, currStoreId, cartItems, isAllStores);

                if (Common.isNotEmpty(cartNo))
                    response = setSuccessDefault("Cart updated successfully.", response);
                else {
                    response = setFailureDefault("cart updated failed", response);
                }

            } else {
                // No rows means the order is unknown, or none of its items is still active and in
                // stock.
                response = setFailureDefault("Service Unavailable", response);
            }

        } catch (Exception e) {
            response = setErrorResultDefault("Something went wrong... \\n\\n", response, e);
        }
        return response;
    }

    // Doubles single quotes so a value cannot end the SQL string literal it is placed in
    private static String escapeSql(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Builds the query for the order's items whose article, listing and store are still active
     * and in stock.
     *
     * @return Returns the select query to retrieve the data from local database
     */
    String buildOrderQuery(Request request) {


        // Inner joins drop items whose article, listing or store row is missing, and the listing
        // must belong to the order's own store.
        String query = " SELECT \n" +
                " OH.Store_No,\n" +
                " OH.Cust_No,\n" +
                " OI.Article_No, \n" +
                " OI.Order_Quantity\n" +
                " FROM `Order_Hdr` As `OH` \n" +
                " INNER JOIN `Order_Itm` AS `OI` ON OI.`Order_No` = OH.`Order_No` \n" +
                " INNER JOIN `Article_Master` AS `AM` ON AM.`Article_No` = OI.`Article_No` \n" +
                " INNER JOIN `Store_Listing` AS `SL` ON SL.`Article_No` = AM.`Article_No` AND SL.`Store_No` = OH.`Store_No`\n" +
                " INNER JOIN `Store_Master` AS `SM` ON SM.`Store_No` = SL.`Store_No`\n" +
                " WHERE OH.`Order_No` = '" + escapeSql(request.order_no) + "' AND" +
                " AM.Status = 'A' AND SL.Status = 'A' AND SL.Out_Of_Stock = 0 AND SM.Status = 'A'";

        return query;
    }

    /**
     * Convert the Push_Data_Tbl.Push_Data object to a JSON Object which is then passed to the server.
     *
     * @param data Push_Data_Tbl.Push_Data object from Push_Data_Tbl
     * @return JSON object represeting the data to be sent to server
     */
    @Override
    public JsonObject buildJson(Push_Data_Tbl.Push_Data data) {
        Request request = Const.gson.fromJson(String.valueOf(data.SendObj), Request.class);

        //a negative order_no of at most 11 characters is a push id
        if (request.order_no.length() <= 11 && request.order_no.matches("-\\d{1,10}") && Long.parseLong(request.order_no) < 0) {
            String updatedOrderNo = mapPushId(request.order_no);

            // A null mapping leaves the push id as it is.
            if (updatedOrderNo != null)
                request.order_no = updatedOrderNo;
        }

        //cust_no logic:
        //if negative value ==> fetching pushid
        //If positive ==> must be the actual cust_no

        if (request.cust_no < 0) {
            String mappingString = mapPushId(request.cust_no + "");
            if (mappingString != null) {
                request.cust_no = Integer.parseInt(mappingString);
            }
        }
        return (JsonObject) Const.gson.toJsonTree(request);
    }


    /**
     * Processes the response from the server
     *
     * @param data toSend the Push_Data_Tbl.Push_Data object that was previously pushed to the server
     * @return always a successful result
     */
    @Override

    public SyncDefinition.SyncResult processResult(Push_Data_Tbl.Push_Data data, JSONObject serverResponse) {
        // The server response is not inspected, so every push counts as successful.
        return new SyncDefinition.SyncResult(true, "Success");
    }

}
