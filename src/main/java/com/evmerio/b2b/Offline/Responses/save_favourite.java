/*
 * Runs the same queue-and-reconcile flow as the cart save, but for a customer's favourites.
 * convert rebuilds the local favourites list store by store through DeliveryHelper.buildUserLove,
 * records the Love_Id in extras, and replies with an empty success object. syncUpsert replaces
 * queued uploads that share the URL and cell number, and buildJson maps a negative customer number
 * to its server id before sending. processResult reads Love_Id from the server reply, then moves
 * negative local favourite ids onto it or drops rows that would duplicate it.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Responses.function.Cart_Model;
import com.evmerio.b2b.Offline.Responses.function.DeliveryHelper;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.User_Love_Tbl;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.QueryCondition;
import com.evmerio.b2b.Offline.framework.PushDataManager;
import com.evmerio.b2b.Offline.framework.ServerResponseObj;
import com.evmerio.b2b.Offline.framework.SyncDefinition;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.UpsertTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class save_favourite extends UpsertTask<JsonObject> {

    @Override
    public void syncUpsert(String sendType, String cellNo, JSONObject jsonObject, String url, LinkedHashMap<String, String> idValueMap, int priority, int userId) {
        // The query selects queued rows for this URL and phone number; each is deleted and the
        // list is then passed with the new entry to PushDataManager.
        ArrayList<Push_Data_Tbl.Push_Data> pushData = new Push_Data_Tbl().readAll(new QueryCondition("URL = ? and CellNo = ? ", new ArrayList<String>() {{
            add(url);
            add(cellNo);
        }}));

        for (Push_Data_Tbl.Push_Data pushDatum : pushData) {
            new Push_Data_Tbl().delete(Push_Data_Tbl.idColumn, pushDatum.ID + "");
        }

        Push_Data_Tbl.Push_Data newPushData = new Push_Data_Tbl.Push_Data(cellNo, jsonObject, sendType, idValueMap, url, priority, userId);

        PushDataManager.getInstance().replacePushData(newPushData, pushData);
    }

    @Override
    public JsonObject convert(JsonObject jsonRequest) {
        JsonObject jsonResponse = new JsonObject();
        // extras is reset before the try, so it is fresh even when parsing fails.
        extras = new LinkedHashMap<String, String>();
        try {
            Request request = Const.gson.fromJson(jsonRequest, Request.class);
            // A null or non-numeric server id makes parseInt throw, which produces the error
            // result below.
            String cart_cust_no = new Push_Id_Map_Tbl().findActiveServerId(request.cart_data.cust_no + "");
            request.cart_data.cust_no = Integer.parseInt(cart_cust_no);
            retryCount = request.cart_data.cust_no;

            // This list accumulates, so each buildUserLove call sees the rows of every store
            // processed so far.
            ArrayList<ArrayList<Cart_Model.CartEntry>> rowsByStore = new ArrayList<ArrayList<Cart_Model.CartEntry>>();

            if (request.cart_data.stores == null || request.cart_data.stores.isEmpty()) {
                // With no stores, the favourites list is built for store 0 from an empty row list.
                User_Love_Tbl.User_Love userLove = DeliveryHelper.buildUserLove(request.cart_data.cust_no, 0, rowsByStore, true);
                extras.put(User_Love_Tbl.loveIdColumn, userLove.Love_Id + "");
            } else {
                for (Store store : request.cart_data.stores) {
                    ArrayList<Cart_Model.CartEntry> rows = new ArrayList<Cart_Model.CartEntry>();
                    for (Item item : store.items) {
                        Cart_Model.CartEntry toAdd = new Cart_Model.CartEntry();
                        toAdd.Article_No = item.no;
                        toAdd.Store_No = store.store_no;
                        // Only the article and store numbers are copied; the item quantity is not
                        // carried into favourite rows.
                        rows.add(toAdd);
                    }
                    rowsByStore.add(rows);

                    User_Love_Tbl.User_Love userLove = DeliveryHelper.buildUserLove(request.cart_data.cust_no, store.store_no, rowsByStore, true);
                    // With several stores, extras keeps the Love_Id from the last call.
                    extras.put(User_Love_Tbl.loveIdColumn, userLove.Love_Id + "");
                }
            }
            // The empty jsonResponse is passed, so no favourite data is added to the reply here.
            return setSuccessDefault("Favourite cart updated successfully", jsonResponse);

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
        // Non-negative numbers skip the lookup; for example, -4 with a mapping of "95" becomes 95,
        // and -4 without a mapping stays -4.
        request.cart_data.cust_no = request.cart_data.cust_no < 0 && (mappedId = mapPushId(request.cart_data.cust_no + "")) != null ? Integer.parseInt(mappedId) : request.cart_data.cust_no;
        return (JsonObject) Const.gson.toJsonTree(request);
    }

    @Override
    public SyncDefinition.SyncResult processResult(Push_Data_Tbl.Push_Data pushData, JSONObject response) {
        try {
            // The reply is reparsed through Gson so data can be checked for a map shape; any other
            // shape leaves respUserLoveId null and the call fails.
            ServerResponseObj serverResponse = Const.gson.fromJson(String.valueOf(response), ServerResponseObj.class);

            LinkedHashMap<String, String> idValueMap = pushData.getIdValueMap();

            String respUserLoveId = null;
            if (serverResponse.data instanceof Map) {
                //noinspection rawtypes
                respUserLoveId = (String) ((Map)serverResponse.data).get("Love_Id");
            }

            TableDbHelper<User_Love_Tbl.User_Love> table = new User_Love_Tbl();
            // Only null fails this check; an empty string still goes through the id loop.
            if (respUserLoveId != null) {
                for (String id : idValueMap.values()) {
                    // A non-numeric id throws here and fails the whole result.
                    if (Integer.parseInt(id) < 0) {
                        // This is read again on each pass, so after the first negative id is
                        // renamed to the server id, later negative ids find that row and their own
                        // rows are deleted.
                        User_Love_Tbl.User_Love existingLove = table.readFirst(User_Love_Tbl.loveIdColumn, respUserLoveId);

                        if (existingLove == null) {
                            table.updateField(User_Love_Tbl.loveIdColumn, id, respUserLoveId);
                        } else {
                            table.delete(User_Love_Tbl.loveIdColumn, id);
                        }
                    }
                }
            } else {
                return new SyncDefinition.SyncResult(false, "Empty " + "respUserLoveId" + "  :" + "Failure");
            }

            return new SyncDefinition.SyncResult(true, "Success");
        } catch (Exception e) {
            e.printStackTrace();
            return new SyncDefinition.SyncResult(false, e.getMessage());
        }
    }

    /**
     * Field names must match the request JSON keys, because Gson binds fields by name.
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
         * Keeps its empty default when the key is absent; an explicit null is handled by the check
         * in convert.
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
        /**
         * quantity is parsed but not read by convert.
         */
        @Keep
        int quantity;
    }
}
