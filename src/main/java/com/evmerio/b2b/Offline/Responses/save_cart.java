/*
 * Handles a cart save request offline and queues it for upload. convert parses the request, swaps
 * the customer number for its server id, rebuilds the local cart store by store through
 * DeliveryHelper and answers with the resulting cart as JSON, with its cart id recorded in extras.
 * syncUpsert drops earlier queued uploads for the same URL and cell number before handing a new
 * entry to PushDataManager. buildJson rewrites a still-local customer number just before sending,
 * and processResult moves negative local cart ids onto the server's Cart_Id once the upload
 * returns.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evmerio.b2b.Offline.Responses.function.Cart_Model;
import com.evmerio.b2b.Offline.Responses.function.DeliveryHelper;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.User_Cart_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.QueryCondition;
import com.evmerio.b2b.Offline.framework.PushDataManager;
import com.evmerio.b2b.Offline.framework.SyncDefinition;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.UpsertTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class save_cart extends UpsertTask<JsonObject> {

    @Override
    public void syncUpsert(String sendType, String cellNo, JSONObject jsonObject, String url, LinkedHashMap<String, String> idValueMap, int priority, int userId) {
        // Earlier queued entries for this endpoint and phone number are collected; the two list
        // values fill the placeholders in order, url first, then cellNo.
        ArrayList<Push_Data_Tbl.Push_Data> pushData = new Push_Data_Tbl().readAll(new QueryCondition("URL = ? and CellNo = ? ",
                new ArrayList<String>() {{
                    add(url);
                    add(cellNo);
                }}));

        for (Push_Data_Tbl.Push_Data pushDatum : pushData) {
            new Push_Data_Tbl().delete(Push_Data_Tbl.idColumn, pushDatum.ID + "");
        }

        Push_Data_Tbl.Push_Data newPushData = new Push_Data_Tbl.Push_Data(cellNo, jsonObject, sendType, idValueMap, url, priority, userId);

        // The entries just deleted from the table are passed along with the fresh one.
        PushDataManager.getInstance().replacePushData(newPushData, pushData);

    }

    @Override
    public JsonObject convert(JsonObject jsonRequest) {
        JsonObject jsonResponse = new JsonObject();
        try {
            extras = new LinkedHashMap<String, String>();
            Request request = Const.gson.fromJson(jsonRequest, Request.class);

            // The incoming customer number may be a local id; the server id returned by the map is
            // parsed, and a null or non-numeric result throws NumberFormatException, which ends in
            // the error result below.
            String cart_cust_no = new Push_Id_Map_Tbl().findActiveServerId(request.cart_data.cust_no + "");
            request.cart_data.cust_no = Integer.parseInt(cart_cust_no);
            retryCount = request.cart_data.cust_no;
            // This list grows across stores, so each buildUserCart call receives the rows of every
            // store handled so far, not only the current store's rows.
            ArrayList<ArrayList<Cart_Model.CartEntry>> rowsByStore = new ArrayList<ArrayList<Cart_Model.CartEntry>>();

            User_Cart_Tbl.User_Cart userCart = new User_Cart_Tbl.User_Cart();
            // With no stores, the cart is built for store 0 from an empty row list.
            if (request.cart_data.stores == null || request.cart_data.stores.isEmpty()) {
                userCart = DeliveryHelper.buildUserCart(request.cart_data.cust_no, 0, rowsByStore, true);
                extras.put(User_Cart_Tbl.cartIdColumn, userCart.Cart_Id + "");

            } else {
                for (Store store : request.cart_data.stores) {
                    ArrayList<Cart_Model.CartEntry> rows = new ArrayList<Cart_Model.CartEntry>();
                    for (Item item : store.items) {
                        Cart_Model.CartEntry toAdd = new Cart_Model.CartEntry();
                        toAdd.Article_No = item.no;
                        toAdd.Store_No = store.store_no;
                        toAdd.quantity = item.quantity;

                        rows.add(toAdd);
                    }
                    rowsByStore.add(rows);

                    userCart = DeliveryHelper.buildUserCart(request.cart_data.cust_no, store.store_no, rowsByStore, true);
                    // This is overwritten on each pass, so with several stores extras ends up
                    // holding the cart id from the last store's call.
                    extras.put(User_Cart_Tbl.cartIdColumn, userCart.Cart_Id + "");
                }
            }
            // The last cart built is round-tripped through Gson to get a JsonObject for the
            // success payload.
            return setSuccessDefault("Cart data updated successfully", (JsonObject) JsonParser.parseString(Const.gson.toJson(userCart)));
        } catch (Exception e) {
            e.printStackTrace();
            return setErrorResultDefault("Something went wrong... \\n\\n", jsonResponse, e);
        }
    }

    @Override
    public JsonObject buildJson(Push_Data_Tbl.Push_Data pushData) {
        Request request = Const.gson.fromJson(pushData.SendObj, Request.class);

        // Negative customer numbers are local ids; use the mapped server id when one exists
        String mappedId;
        // The && short-circuits, so a non-negative number skips the lookup. For example, -7 with a
        // mapping of "310" becomes 310, while -7 with no mapping stays -7 and 42 stays 42.
        request.cart_data.cust_no = request.cart_data.cust_no < 0 && (mappedId = mapPushId(request.cart_data.cust_no + "")) != null ? Integer.parseInt(mappedId) : request.cart_data.cust_no;
        return (JsonObject) Const.gson.toJsonTree(request);
    }

    @Override
    public SyncDefinition.SyncResult processResult(Push_Data_Tbl.Push_Data pushData, JSONObject response) {
        try {
            // getJSONObject throws when data is missing, which lands in the catch; optString never
            // returns null, giving an empty string when Cart_Id is absent.
            String respUserCartId = response.getJSONObject("data").optString("Cart_Id");

            LinkedHashMap<String, String> idValueMap = pushData.getIdValueMap();

            TableDbHelper<User_Cart_Tbl.User_Cart> table = new User_Cart_Tbl();
            if (Common.isNotEmpty(respUserCartId)) {
                for (String id : idValueMap.values()) {
                    // Only negative local ids are reconciled; a non-numeric value throws and turns
                    // the whole result into a failure.
                    if (Integer.parseInt(id) < 0) {
                        // The lookup runs again on every pass. Once one local row has been renamed
                        // to the server id, later negative ids find that row and have their own
                        // rows deleted, so ids -1 and -2 with Cart_Id 77 leave a single row with
                        // id 77.
                        User_Cart_Tbl.User_Cart existingCart = table.readFirst(User_Cart_Tbl.cartIdColumn, respUserCartId);

                        if (existingCart == null) {
                            table.updateField(User_Cart_Tbl.cartIdColumn, id, respUserCartId);
                        } else {
                            table.delete(User_Cart_Tbl.cartIdColumn, id);
                        }
                    }
                }
                return new SyncDefinition.SyncResult(true, "Success");
            } else {
                return new SyncDefinition.SyncResult(false, "Empty " + "respUserCartId" + " :" + "Failure");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new SyncDefinition.SyncResult(false, e.getMessage());
        }
    }

    /**
     * Gson binds these classes by field name, so cust_no, stores, store_no, no and quantity must
     * match the keys in the request JSON.
     */
    @SuppressWarnings("unused")
    private static class Request {
        @Keep
        public Cart_Data cart_data;
    }

    @Keep
    @SuppressWarnings("unused")
    private static class Cart_Data {
        @Keep
        public int cust_no;
        @Keep
        public int FSO_No;
        @Keep
        public String Cust_Type;

        /**
         * Keeps its empty default when the key is missing; an explicit null in the JSON sets it to
         * null, which convert checks for.
         */
        @Keep
        public ArrayList<Store> stores = new ArrayList<Store>();
    }

    @Keep
    @SuppressWarnings("unused")
    public static class Store {
        @Keep
        public int store_no;

        @Keep
        public ArrayList<Item> items = new ArrayList<Item>();
    }

    @Keep
    @SuppressWarnings("unused")
    public static class Item {
        @Keep
        int no;
        @Keep
        int quantity;
    }

    @Keep
    @SuppressWarnings("unused")
    private static class Return {

        @Keep
        String custNo;
        @Keep
        String address_Id;
    }
}
