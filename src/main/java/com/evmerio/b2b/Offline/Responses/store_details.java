/*
 * Answers a local store lookup for one area code. The request JSON yields an area code, and one
 * SQL join over the local tables returns flat rows, each holding one store's fields plus one of
 * its shipping addresses. parseLocalData groups the addresses by store number first, then builds
 * store objects that take their own fields from a row and share that grouped list. The result goes
 * back through the base class's success, failure or error wrapper.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class store_details extends LocalDataApi<JsonObject> {

    /**
     * Returns success with a "Store" array when the query gives at least one row, and failure with
     * an empty data object when it gives none. Any exception, such as a Gson or query failure,
     * goes through the error wrapper, again with an empty data object.
     */
    @Override
    protected JsonObject parseLocalData(JsonObject input) {
        JsonObject output = new JsonObject();
        JsonObject data = new JsonObject();
        try {
            Request request = Const.gson.fromJson(input, Request.class);
            String query = buildStoreQuery(request);
            JsonArray storeRows = rawQuery(query, null);

            // Gson fills DbStore fields from the row keys, which are the column names and aliases
            // chosen in buildStoreQuery, so an alias must match its field name exactly or that
            // field stays null.
            ArrayList<DbStore> dbStores = Const.gson.fromJson(storeRows, new TypeToken<ArrayList<DbStore>>(){}.getType());
            // Group every address row under its store number
            HashMap<String, ArrayList<address>> addressHash = new HashMap<>();
            for (DbStore dbStore :
                    dbStores) {
                // The first row of a store finds no list and starts one, and later rows of that
                // store append to it. For example, rows (S1, addrA), (S1, addrB), (S2, addrC) give
                // S1 → [A, B] and S2 → [C].
                ArrayList<address> sAddress = addressHash.get(dbStore.Store_No);

                if (sAddress == null || sAddress.size() <= 0) {
                    sAddress = new ArrayList<>();
                }

                address address = toAddress(dbStore);
                sAddress.add(address);

                // The put matters for a newly created list; for an existing list it stores the
                // same object again.
                addressHash.put(dbStore.Store_No, sAddress);
            }



            // A store with several rows is built once per row, and each later put replaces the
            // earlier one under the same key. The store fields therefore come from that store's
            // last row, while Address still holds every row's address. Output order follows
            // HashMap iteration, not query order.
            HashMap<String, store> stores = new HashMap<>();
            for (DbStore dbStore :
                    dbStores) {
                store store = toStore(dbStore, addressHash);
                stores.put(dbStore.Store_No, store);
            }

            // Both checks count raw rows, not distinct stores.
            if (storeRows.size() > 0) {
                data.add("Store", Const.gson.toJsonTree(stores.values()));
            }
            if (storeRows.size() > 0) {
                output = setSuccessDefault("Data Found", data);
            } else {
                output = setFailureDefault("Result not found", data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            output = setErrorResultDefault("Something went wrong... \\n\\n", data, e);
        }
        return output;
    }

    /**
     * The BA, AM, CM and SM inner joins keep only rows whose shipping address has matching area,
     * city and state master entries. The SBA joins add the store's Registered address as the
     * Store_* columns, which are null when there is none. COALESCE turns a missing promo message
     * into an empty string. One store yields several rows when it has several shipping addresses,
     * active promo messages or Registered addresses.
     */
    private String buildStoreQuery(Request request) {
        // The serving-area table is left joined, but the WHERE filter on BSA.Area_Code and
        // BSA.Type = 'R' drops stores that do not serve the requested area. The area code is
        // quoted after escapeSql, and only the listed seller types pass.
        return "SELECT STM.Store_No,     " +
                "       STM.Store_Name,     " +
                "       STM.Mobile_No_1,     " +
                "       BA.Address,     " +
                "       BA.Locality,     " +
                "       AM.Area_Name,     " +
                "       CM.City_Name,     " +
                "       SM.State_Name,     " +
                "       BA.Pincode,     " +
                "       BA.Latitude,     " +
                "       BA.Longitude,    " +
                "    SBA.Address Store_Address,      " +
                "      SAM.Area_Name Store_Area,     " +
                "      SCM.City_Name Store_City,     " +
                "      SSM.State_Name Store_State,     " +
                "      SBA.Pincode Store_Pincode,     " +
                "      SBA.Latitude Store_Latitude,     " +
                "      SBA.Longitude Store_Longitude,    " +
                "    STM.Min_Order_Amt min_order_amt,     " +
                "     STM.Min_Order_Amt_Without_Chrg min_order_amt_without_chrg,     " +
                "     COALESCE(SPM.Store_Offer_Msg, '') promotional_message,    " +
                "    STM.Seller_Type,   STM.Split_Order , STM.Split_Order_Rule as Split_Rule" +
                "    from Store_Master STM     " +
                "     INNER JOIN BBC_Addresses BA on STM.Store_No = BA.User_No     " +
                "     INNER JOIN Area_Master AM on AM.Area_Code = BA.Locality     " +
                "     INNER JOIN City_Master CM on CM.City_Code = BA.City_Code    " +
                "INNER JOIN State_Master SM on SM.State_Code = BA.State_Code     " +
                "     LEFT JOIN Store_Promo_Messages SPM on SPM.Store_No = STM.Store_No AND SPM.Status = 'A'   " +
                " LEFT JOIN BBC_Org_Serving_Areas BSA on BSA.Store_No = STM.Store_No    " +
                " LEFT JOIN BBC_Addresses SBA on STM.Store_No = SBA.User_No and SBA.Address_Type = 'Registered'     " +
                "     LEFT JOIN Area_Master SAM on SAM.Area_Code = SBA.Locality     " +
                "     LEFT JOIN City_Master SCM on SCM.City_Code = SBA.City_Code    " +
                "LEFT JOIN State_Master SSM on SSM.State_Code = SBA.State_Code       " +
                " where BA.Status = 'A'     " +
                "     and BA.Address_Type = 'Shipping'     " +
                "     and BA.Login_Type = 'Seller'     " +
                "     and BSA.Area_Code='" + escapeSql(request.Area_Code) + "'    " +
                "     and BSA.Type='R' and STM.Seller_Type in ('Retailer', 'COCO', 'COFO', 'FOCO', 'FOFO');";
    }

    // Doubles single quotes so the value stays inside the SQL string literal
    private static String escapeSql(String value) {
        // A null value passes through as null. For example, a'b becomes a''b.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Copies the store-level columns of one row and attaches the list grouped under its store
     * number, so every store built for that number gets the same list object. Locality here is the
     * shipping row's area code, which is what AM joins on.
     */
    store toStore(DbStore dbStore, HashMap<String, ArrayList<address>> addressHash) {
        store store = new store();
        store.Store_No = dbStore.Store_No;
        store.Store_Name = dbStore.Store_Name;
        store.Seller_Type = dbStore.Seller_Type;
        store.Mobile_No_1 = dbStore.Mobile_No_1;
        store.Locality = dbStore.Locality;
        store.Store_Address = dbStore.Store_Address;
        store.Store_Area = dbStore.Store_Area;
        store.Store_City = dbStore.Store_City;
        store.Store_State = dbStore.Store_State;
        store.Store_Pincode = dbStore.Store_Pincode;
        store.Store_Latitude = dbStore.Store_Latitude;
        store.Store_Longitude = dbStore.Store_Longitude;
        store.min_order_amt = dbStore.min_order_amt;
        store.min_order_amt_without_chrg = dbStore.min_order_amt_without_chrg;
        store.promotional_message = dbStore.promotional_message;
        store.Split_Order = dbStore.Split_Order;
        store.Split_Rule = dbStore.Split_Rule;
        store.Address = addressHash.get(dbStore.Store_No);
        return store;
    }

    /**
     * Takes only the shipping-address columns from the BA join and its master tables, not the
     * Registered Store_* ones.
     */
    private address toAddress(DbStore dbStore) {
        address address = new address();
        address.Address = dbStore.Address;
        address.Area_Name = dbStore.Area_Name;
        address.City_Name = dbStore.City_Name;
        address.State_Name = dbStore.State_Name;
        address.Pincode = dbStore.Pincode;
        address.Latitude = dbStore.Latitude;
        address.Longitude = dbStore.Longitude;

        return address;
    }

    @Keep
    private static class DbStore {
        @Keep
        String Address;
        @Keep
        String Area_Name;
        @Keep
        String City_Name;
        @Keep
        String Latitude;
        @Keep
        String Locality;
        @Keep
        String Longitude;
        @Keep
        String Mobile_No_1;
        @Keep
        String Pincode;
        @Keep
        String Seller_Type;
        @Keep
        String Split_Order;
        @Keep
        String Split_Rule;
        @Keep
        String State_Name;
        @Keep
        String Store_Address;
        @Keep
        String Store_Area;
        @Keep
        String Store_City;
        @Keep
        String Store_Latitude;
        @Keep
        String Store_Longitude;
        @Keep
        String Store_Name;
        @Keep
        String Store_No;
        @Keep
        String Store_Pincode;
        @Keep
        String Store_State;
        @Keep
        String min_order_amt;
        @Keep
        String min_order_amt_without_chrg;
        @Keep
        String promotional_message;
    }

    /**
     * Output shape of one store; Gson writes these field names as the JSON keys.
     */
    @Keep
    static class store {
        @Keep
        ArrayList<address> Address;
        @Keep
        String Locality;
        @Keep
        String Mobile_No_1;
        @Keep
        String Seller_Type;
        @Keep
        String Split_Order;
        @Keep
        String Split_Rule;
        @Keep
        String Store_Address;
        @Keep
        String Store_Area;
        @Keep
        String Store_City;
        @Keep
        String Store_Latitude;
        @Keep
        String Store_Longitude;
        @Keep
        String Store_Name;
        @Keep
        String Store_No;
        @Keep
        String Store_Pincode;
        @Keep
        String Store_State;
        @Keep
        String min_order_amt;
        @Keep
        String min_order_amt_without_chrg;
        @Keep
        String promotional_message;
    }

    /**
     * One shipping address inside a store's Address list.
     */
    @Keep
    private static class address {
        @Keep
        String Address;
        @Keep
        String Area_Name;
        @Keep
        String City_Name;
        @Keep
        String Latitude;
        @Keep
        String Longitude;
        @Keep
        String Pincode;
        @Keep
        String State_Name;
    }

    /**
     * Only Area_Code is read from the input; Gson ignores any other keys.
     */
    private static class Request {
        @Keep
        String Area_Code;

    }
}
