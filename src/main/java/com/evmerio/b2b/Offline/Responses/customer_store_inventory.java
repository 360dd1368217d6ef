/*
 * Saves a customer's per-store stock quantities offline and replays them to the server. convert
 * maps the customer number, flattens each store's items into rows and passes them to
 * DeliveryHelper.buildInventoryMap, merging each returned map into extras. buildJson maps a
 * negative customer number before resending. processResult binds the Cust_Store_Inventory and
 * Store_Listing tables to the extras keys of those names.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Responses.function.DeliveryHelper;
import com.evmerio.b2b.Offline.Tbls_Models.Cust_Store_Inventory_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Listing_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.SyncDefinition.EntityBinding;
import com.evmerio.b2b.Offline.framework.SyncDefinition.SyncResult;
import com.evmerio.b2b.Offline.framework.UpsertTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class customer_store_inventory extends UpsertTask<JsonArray> {
    @Override
    public JsonArray convert(JsonObject request) {
        JsonArray response = new JsonArray();
        try {
            Request req = Const.gson.fromJson(request, Request.class);
            Push_Id_Map_Tbl pushIdMapTbl = new Push_Id_Map_Tbl();
            // This runs before the emptiness check below, so a request without stock_data throws
            // here and ends in the error result.
            req.stock_data.cust_no = Integer.parseInt(pushIdMapTbl.findActiveServerId("" + req.stock_data.cust_no));

            // A missing or empty store list yields the failure message, and the loop writes
            // nothing.
            if (Common.isNotEmpty(req.stock_data) && Common.isNotEmpty(req.stock_data.stores)) {
                for (customer_store_inventory.Store store : req.stock_data.stores) {
                    // Each store's call receives that store's rows alone.
                    ArrayList<customer_store_inventory.Row> rows = new ArrayList<>();
                    // Item.no becomes Article_No, and every row carries the enclosing store's
                    // number.
                    for (customer_store_inventory.Item item : store.items) {
                        customer_store_inventory.Row row = new customer_store_inventory.Row();
                        row.Article_No = item.no;
                        row.quantity = item.quantity;
                        row.Store_No = store.store_no;
                        rows.add(row);
                    }
                    // Later stores' maps overwrite earlier entries with the same key, so extras
                    // holds the last value for each key.
                    LinkedHashMap<String, String> inventoryMap = DeliveryHelper.buildInventoryMap(database, req.stock_data.cust_no, store.store_no, rows, req.stock_data.Login_Type, req.stock_data.FSO_No);
                    this.extras.putAll(inventoryMap);
                }
                setSuccessDefault("Inventory data updated successfully", response);
            } else setFailureDefault("Inventory data not updated successfully", response);
        } catch (Exception e) {
            e.printStackTrace();
            response = setErrorResultDefault("Something went wrong... \\n\\n", response, e);
        }
        return response;
    }

    @Override
    public JsonObject buildJson(Push_Data_Tbl.Push_Data pushData) {
        // Only a negative cust_no is mapped, and it stays unchanged when mapPushId returns null;
        // store and item numbers are sent as they are.
        customer_store_inventory.Request req = Const.gson.fromJson(pushData.SendObj, customer_store_inventory.Request.class);
        String userNoMapStr;
        if (req.stock_data.cust_no < 0 && (userNoMapStr = mapPushId(req.stock_data.cust_no + "")) != null)
            req.stock_data.cust_no = Integer.parseInt(userNoMapStr);
        return (JsonObject) Const.gson.toJsonTree(req);
    }

    @Override
    public SyncResult processResult(Push_Data_Tbl.Push_Data pushData, JSONObject jsonObject) {
        try {
            // Success is whatever canPush returns; exceptions give a failed result with their
            // message.
            List<EntityBinding> updates = new ArrayList<>();
            updates.add(new EntityBinding<>(Cust_Store_Inventory_Tbl.Cust_Store_Inventory.class, Cust_Store_Inventory_Tbl.class, Cust_Store_Inventory_Tbl.idColumn, "Cust_Store_Inventory"));
            updates.add(new EntityBinding<>(Store_Listing_Tbl.Store_Listing.class, Store_Listing_Tbl.class, Store_Listing_Tbl.idColumn, "Store_Listing"));
            new StringBuilder().append("onPushSuccessDo: Added table ").append(updates.size()).append(" for pull data process.");
            return new SyncResult(canPush(updates, pushData), "Success");
        } catch (Exception e) {
            e.printStackTrace();
            return new SyncResult(false, e.getMessage());
        }
    }


    /**
     * Wraps the stock_data object that Gson reads from the request.
     */
    private static class Request {
        @Keep
        public customer_store_inventory.StockData stock_data;
    }

    /**
     * Customer, stores, login type and FSO number for one inventory update.
     */
    @Keep
    public static class StockData {
        @Keep
        public int cust_no;
        @Keep
        public ArrayList<customer_store_inventory.Store> stores;
        @Keep
        public String Login_Type;
        @Keep
        public int FSO_No;
    }

    /**
     * One store's number and the items submitted for it.
     */
    @Keep
    public static class Store {
        @Keep
        public int store_no;
        @Keep
        public ArrayList<customer_store_inventory.Item> items;
    }

    /**
     * An item's number, copied to Row.Article_No, and its quantity.
     */
    @Keep
    public static class Item {
        @Keep
        public int no;
        @Keep
        public int quantity;
    }

    /**
     * Flattened form handed to buildInventoryMap, one per item, with its store number.
     */
    @Keep
    public static class Row {
        @Keep
        public int Store_No;
        @Keep
        public int Article_No;
        @Keep
        public int quantity;
    }

    static class Return {
        @Keep
        String Cust_Store_Inventory_IDS;
        @Keep
        String Store_Listing_IDS;
    }
}
