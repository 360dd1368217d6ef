/*
 * Saves a new delivery address for a buyer in the local database and shapes the reply and upload
 * around it. convert maps the customer number to its server id and inserts a row with fixed type,
 * login and status values. It makes that row the user's only default address and answers with all
 * of the user's active buyer addresses. buildJson swaps a negative customer number for its server
 * id before sending. processResult reads the server's address list and points every negative local
 * id of the push at the server's default address.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Addresses_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.SyncDefinition;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.UpsertTask;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class add_new_address extends UpsertTask<JsonArray> {
    /**
     * Key under which convert stores the new address id in extras, and which processResult names
     * as the extras side of its entity binding; the two uses must stay equal.
     */
    public String idColumn = "Address_ID";

    private static class Request {
        @Keep
        int Cust_No;
        @Keep
        String Name;
        @Keep
        String Address;
        @Keep
        String Pincode;
        /**
         * Request has an implicit no-argument constructor, so Gson runs this initializer and Flat
         * stays empty when the JSON has no Flat key.
         */
        @Keep
        String Flat = "";
        @Keep
        String Email_ID;
        @Keep
        int Locality;
        @Keep
        double Latitude, Longitude;
        @Keep
        int City_Code;
        @Keep
        String Landmark;
        @Keep
        String State_Code;
        @Keep
        String Contact_No;
        @Keep
        String Contact_No_Type;
    }

    @Override
    public JsonArray convert(JsonObject json) {
        JsonArray result = new JsonArray();
        try {
            // Replaces extras with a new insertion-ordered map before the address id is put in it.
            extras = new LinkedHashMap<>();

            Request request = Const.gson.fromJson(json, Request.class);

            String newUserId = new Push_Id_Map_Tbl().findActiveServerId("" + request.Cust_No);
            // A non-numeric mapped id throws here and ends in the catch's error result.
            request.Cust_No = Integer.parseInt(newUserId);

            this.custNo = request.Cust_No;

            // Zero, the value a missing key leaves, gives "Invalid Data".
            if (request.Cust_No != 0) {

                Date nowDate = new Date();
                String now = Const.dateTimeFormat.format(nowDate);
                BBC_Addresses_Tbl.BBC_Addresses address = new BBC_Addresses_Tbl.BBC_Addresses();

                address.Address_ID = Common.generateTimeId();
                address.User_No = request.Cust_No;
                address.Address_Type = "Delivery";
                address.Ref_Address_ID = 0;
                address.Login_Type = "Buyer";
                address.GSTIN = "";
                address.Email_ID = request.Email_ID;
                address.Address = request.Address;
                address.Name = request.Name;
                address.Flat_No = request.Flat;
                address.Locality = request.Locality;
                address.Pincode = request.Pincode;
                address.City_Code = request.City_Code;
                address.State_Code = request.State_Code;
                address.Latitude = request.Latitude;
                address.Longitude = request.Longitude;
                // The new row is stored as default ("A") and active ("A"), so the select below
                // returns it at the head of the list.
                address.Default_Flag = "A";
                address.Contact_No = request.Contact_No;
                address.Contact_No_Type = request.Contact_No_Type;
                address.Status = "A";
                address.Creation_Date = now;
                address.Created_By = request.Cust_No;
                address.Changed_Date = now;
                address.Changed_By = address.User_No;

                address.Landmark = request.Landmark;

                TableDbHelper<BBC_Addresses_Tbl.BBC_Addresses> ordersTable = new BBC_Addresses_Tbl();
                // The return value of upsert is not checked. Success is decided by the reset
                // update and by whether the select finds rows.
                ordersTable.upsert(address);
                this.extras.put(idColumn, "" + address.Address_ID);
                // The new address becomes the only default one of the user
                if (ordersTable.updateRawQuery(buildResetDefaultQuery(request.Cust_No, address.Address_ID), null)) {
                    String query = buildSelectQuery(request);
                    // The reply is the full list of the user's active buyer addresses, not just
                    // the new one.
                    result = rawQuery(query, null);
                    if (result.size() > 0) {
                        result = setSuccessDefault("Address Added Successfully.", result);
                    } else {
                        result = setFailureDefault("Unable to add new address.", result);
                    }
                } else {
                    result = setFailureDefault("Unable to add new address.", result);
                }

            } else {
                result = setFailureDefault("Invalid Data", result);
            }

        } catch (Exception e) {
            e.printStackTrace();
            result = setErrorResultDefault("Something went wrong... \\n\\n", result, e);
        }
        return result;
    }

    private String buildSelectQuery(Request request) {
        // LEFT JOINs keep an address even when no city, state or area row matches, leaving those
        // names null. Ordering by Default_Flag ascending puts 'A' before 'I', so the default
        // address comes first.
        return " SELECT " +
                "BA.`User_No` as cust_no," +
                " BA.`Address_ID` as add_id," +
                " BA.`Name` as name," +
                " BA.`Email_ID` as email," +
                "  BA.`Flat_No` as flat_no," +
                " BA.`Address` as address," +
                " AM.`Area_Name` as locality," +
                " BA.`Locality` as locality_code," +
                "  BA.`City_Code` as city_code," +
                " BA.`Landmark` as landmark," +
                " CM.`City_Name` as city_name," +
                " BA.`State_Code` as state_code," +
                "  SM.`State_Name` as state_name," +
                " BA.`Latitude` as loc_lat," +
                " BA.`Longitude` as loc_long," +
                " BA.`Default_Flag` as def_flag," +
                "  BA.`Contact_No` as contact_no," +
                " BA.`Contact_No_Type` as contact_no_type" +
                " \n" +
                "  FROM `BBC_Addresses` AS `BA`" +
                " LEFT JOIN `City_Master` AS `CM` ON BA.`City_Code` = CM.`City_Code`\n" +
                "     LEFT JOIN `State_Master` AS `SM` ON BA.`State_Code` = SM.`State_Code`\n" +
                "     LEFT JOIN `Area_Master` AS `AM` ON AM.`Area_Code` = BA.`Locality`\n" +
                "     WHERE BA.`User_No` = '" + request.Cust_No + "'" +
                " AND BA.`Status` = 'A'" +
                " AND BA.`Login_Type` = 'Buyer'" +
                " ORDER BY Default_Flag ASC";
    }

    /**
     * For userNo 42 and addId 1700, every buyer address of user 42 except 1700 gets Default_Flag
     * 'I', leaving 1700 as the only 'A'.
     */
    private String buildResetDefaultQuery(int userNo, int addId) {
        return "UPDATE BBC_Addresses " +
                "SET Default_Flag = 'I' " +
                "WHERE User_No='" + userNo + "' " +
                "AND Login_Type='Buyer' " +
                "AND Address_ID!='" + addId + "';";
    }

    @Override
    public JsonObject buildJson(Push_Data_Tbl.Push_Data data) {
        Request request = Const.gson.fromJson(String.valueOf(data.SendObj), Request.class);

        // Replace a local (negative) customer id with its server id
        if (request.Cust_No < 0) {
            String custId = mapPushId("" + request.Cust_No);
            if (custId != null) {
                request.Cust_No = Integer.parseInt(custId);
            }
        }
        return (JsonObject) Const.gson.toJsonTree(request);
    }

    @Override
    public SyncDefinition.SyncResult processResult(Push_Data_Tbl.Push_Data data, JSONObject jsonObject) {
        try {
            // org.json's get throws when "data" is missing, and the catch then returns a failed
            // SyncResult carrying that message.
            ArrayList<Return> list = Const.gson.fromJson(String.valueOf(jsonObject.get("data")),
                    new TypeToken<ArrayList<Return>>() {
                    }.getType());

            LinkedHashMap<String, String> map = data.getIdValueMap();

            // Takes the add_id of the first row flagged A, ignoring case. Starting at 0 with
            // Math.max means a negative id or no default row leaves 0. For rows {881, I} and {905,
            // A} the result is 905.
            int defAddressId = 0;

            for (Return aReturn : list) {
                if ("A".equalsIgnoreCase(aReturn.def_flag)) {
                    defAddressId = Math.max(defAddressId, aReturn.add_id);
                    break;
                }
            }

            // Every negative id value in the push's map is bound to the default address's server
            // id, for example "-1700" to "905". Non-negative values are left alone, and a
            // non-numeric one throws into the catch.
            for (Map.Entry<String, String> e : map.entrySet()) {
                if (Integer.parseInt(e.getValue()) < 0) {
                    this.upsertIdMap(e.getValue(), defAddressId + "", BBC_Addresses_Tbl.BBC_Addresses.class);
                }
            }

            ArrayList<SyncDefinition.EntityBinding> entities = new ArrayList<>();
            entities.add(new SyncDefinition.EntityBinding(BBC_Addresses_Tbl.BBC_Addresses.class, BBC_Addresses_Tbl.class,
                    BBC_Addresses_Tbl.addressIdColumn, idColumn));

            return new SyncDefinition.SyncResult(canPush(entities, data),
                    "Success");
        } catch (Exception e) {
            e.printStackTrace();
            return new SyncDefinition.SyncResult(false, e.getMessage());
        }

    }

    /**
     * Field names match the column aliases of buildSelectQuery and are also used to read the
     * server's data array. cust_no and add_id are ints; every other field is a string.
     */
    public static class Return {
        @Keep
        public int cust_no;
        @Keep
        public int add_id;
        @Keep
        public String name;
        @Keep
        public String email;
        @Keep
        public String flat_no;
        @Keep
        public String address;
        @Keep
        public String locality;
        @Keep
        public String locality_code;
        @Keep
        public String city_code;
        @Keep
        public String landmark;
        @Keep
        public String city_name;
        @Keep
        public String state_code;
        @Keep
        public String state_name;
        @Keep
        public String loc_lat;
        @Keep
        public String loc_long;
        @Keep
        public String def_flag;

        @Keep
        public String contact_no;

        @Keep
        public String contact_no_type;

    }
}
