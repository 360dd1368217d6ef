/*
 * Writes stock quantities sent for a buyer or a store into local tables. For each incoming row it
 * picks the acting user and derives an out-of-stock flag. It then reads the matching record and
 * either updates it or creates it with a new time-based ID before upserting.
 * Common.isNotEmpty(buyerNo) decides whether rows go to the per-customer inventory table or to the
 * store listing table. The returned map records inserted IDs under the table's name.
 */
package com.evmerio.b2b.Offline.Responses.function;

import android.database.sqlite.SQLiteDatabase;

import com.evmerio.b2b.Offline.Responses.customer_store_inventory;
import com.evmerio.b2b.Offline.Tbls_Models.Cust_Store_Inventory_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Listing_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class InventoryUpdater {

    // Never filled in this class.
    private static ArrayList<customer_store_inventory.Row> rows = new ArrayList<>();

    /**
     * An error on any row is caught and printed, and the map built so far is returned, so later
     * rows are skipped. A null login_type fails this way on the first row and gives an empty map,
     * and an empty list also gives an empty map.
     */
    static LinkedHashMap<String, String> updateInventory(SQLiteDatabase storeDatabase, int buyerNo,int storeNo, ArrayList<customer_store_inventory.Row> storeInventoryList, String login_type,int fsoId) {

        LinkedHashMap<String, String> upsertedIds = new LinkedHashMap<>();
        try {
            if (!storeInventoryList.isEmpty()) {
                for (customer_store_inventory.Row invObj : storeInventoryList) {
                    customer_store_inventory.Row row = new  customer_store_inventory.Row();
                    row.Article_No = invObj.Article_No;
                    row.quantity = invObj.quantity;
                    row.Store_No = invObj.Store_No;

                    // An FSO login, matched case-insensitively, is recorded as fsoId; every other
                    // login type is recorded as buyerNo.
                    int changed_by = 0 ;
                    if(login_type.equalsIgnoreCase("FSO"))
                        changed_by =fsoId;
                    else
                        changed_by = buyerNo;

                    int out_of_stock = 0;
                    int insertFlg = 0;
                    // Zero or negative quantities mark the item out of stock: 0 or -2 give 1, and
                    // 3 gives 0.
                    if (row.quantity <=0) {
                        out_of_stock = 1;

                    }
                    if (Common.isNotEmpty(buyerNo)) {
                        String currentTimeStr = Common.currentDateTimeString();
                        ArrayList<String> whereArgs = new ArrayList<String>() {{
                            add(""+buyerNo);
                            add(""+row.Store_No);
                            add(""+row.Article_No);
                        }};
                        // Customer inventory is matched on customer, store and article together.
                        Cust_Store_Inventory_Tbl.Cust_Store_Inventory customerStoreInventory = new Cust_Store_Inventory_Tbl().readFirst(" Cust_No = ? and Store_No = ? and Article_No = ? ; ",whereArgs);

                        // Only a newly created record gets ID, Login_Type, creation date and
                        // creator; an existing record keeps its own values for these.
                        if (customerStoreInventory == null) {
                            customerStoreInventory = new Cust_Store_Inventory_Tbl.Cust_Store_Inventory();
                            customerStoreInventory.ID = Common.generateTimeId();
                            customerStoreInventory.Cust_No = buyerNo;
                            customerStoreInventory.Store_No = row.Store_No;
                            customerStoreInventory.Login_Type = login_type;
                            customerStoreInventory.Creation_Date = currentTimeStr;
                            // Created and changed by are set to the acting user.
                            customerStoreInventory.Created_By = changed_by;
                            insertFlg = 1;
                        }
                        customerStoreInventory.Article_No = row.Article_No;
                        customerStoreInventory.Inv_Qty = row.quantity;
                        customerStoreInventory.Out_Of_Stock =out_of_stock;
                        customerStoreInventory.Changed_Date = currentTimeStr;
                        customerStoreInventory.Changed_By = changed_by;
                        customerStoreInventory.Status = "A";

                        boolean isInserted = new Cust_Store_Inventory_Tbl().upsert(customerStoreInventory);
                        // insertFlg limits the map to successful inserts. Because the key is the
                        // table name, a second insert overwrites the first, so after inserting X
                        // then Y the map holds only Y.
                        if (isInserted && insertFlg != 0) {
                            upsertedIds.put("Cust_Store_Inventory", ""+customerStoreInventory.ID);
                        }
                    } else {

                        ArrayList<String> whereArgs = new ArrayList<>();
                        whereArgs.add(""+row.Store_No);
                        whereArgs.add(""+row.Article_No);
                        TableDbHelper<Store_Listing_Tbl.Store_Listing> mListing =  new Store_Listing_Tbl();
                        String whereClause = " Store_No = ? and Article_No = ? ;";
                        // The store listing is matched on store and article only, with no customer
                        // in the condition.
                        Store_Listing_Tbl.Store_Listing storeListing = mListing.readFirst(whereClause , whereArgs );
                        // This table keeps date and time in separate columns, and one pair of
                        // readings fills both creation and change.
                        String creationDate = Common.currentDateString();
                        String creationTime = Common.currentTimeString();
                        if (storeListing == null) {
                            storeListing = new Store_Listing_Tbl.Store_Listing();
                            storeListing.ID = Common.generateTimeId();
                            storeListing.Store_No = row.Store_No;
                            storeListing.Article_No= row.Article_No;
                            storeListing.Creation_Date = creationDate;
                            storeListing.Creation_Time = creationTime;
                            storeListing.Created_By =  changed_by;
                            insertFlg = 1;
                        }
                        storeListing.Inventory = row.quantity;
                        // Out-of-stock follows the quantity on every write.
                        storeListing.Out_Of_Stock = out_of_stock;
                        storeListing.Change_Date = creationDate;
                        storeListing.Change_Time = creationTime;
                        storeListing.Changed_By = changed_by;

                        boolean isInventory = mListing.upsert( storeListing);
                        if (isInventory && insertFlg != 0) {
                            upsertedIds.put("Store_Listing", ""+storeListing.ID);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return upsertedIds;
    }
}
