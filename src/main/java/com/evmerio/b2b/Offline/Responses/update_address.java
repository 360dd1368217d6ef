/*
 * Updates or creates a buyer's address in the local database and prepares it for syncing to the
 * server. convert maps the incoming user and address ids to server ids through Push_Id_Map_Tbl. It
 * then merges the non-empty request fields onto the existing row or a new one, upserts it, records
 * the address id in extras and returns the buyer's active addresses. When the push is sent,
 * buildJson rewrites negative local ids in the stored payload, and processResult lets canPush
 * decide only when the push's id map holds a negative id.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Addresses_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.QueryCondition;
import com.evmerio.b2b.Offline.framework.SyncDefinition;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.UpsertTask;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class update_address extends UpsertTask<JsonObject> {
    @Override
    public JsonObject convert(JsonObject input) {
        JsonObject response = new JsonObject();
        JsonObject output;
        try {
            Request request = Const.gson.fromJson(input, Request.class);

            Push_Id_Map_Tbl pushIdMap = new Push_Id_Map_Tbl();
            // Each id goes to the map as a string and comes back through parseInt, so a
            // non-numeric result throws and is handled by the catch.
            request.User_No = Integer.parseInt(pushIdMap.findActiveServerId(request.User_No + ""));
            request.Address_ID = Integer.parseInt(pushIdMap.findActiveServerId(request.Address_ID + ""));

            // An id missing from the input deserializes as 0 for these int fields, so this check
            // also rejects requests that omit either id.
            if (request.Address_ID == 0 || request.User_No == 0) {
                response.addProperty("error", "Incorrect or missing User!!");
                output = setFailureDefault("Something went wrong... " + "\\n\\n", response);
                return output;
            }
            // The match ignores case; any other or empty Login_Type gets the LoginType error.
            if (Common.isNotEmpty(request.Login_Type) && "Buyer".equalsIgnoreCase(request.Login_Type)) {
                // The argument order matches the placeholders: Address_ID first, then User_No.
                ArrayList<String> args = new ArrayList<String>() {{
                    add(request.Address_ID + "");
                    add(request.User_No + "");
                }};
                TableDbHelper<BBC_Addresses_Tbl.BBC_Addresses> bbcAddressesTbl = new BBC_Addresses_Tbl();
                BBC_Addresses_Tbl.BBC_Addresses addresses = bbcAddressesTbl.readFirst(new QueryCondition("Address_ID = ? and User_No = ? ;", args));
                // When no row matches this address and user, a new active Buyer row is started for
                // the user.
                if (addresses == null) {
                    addresses = new BBC_Addresses_Tbl.BBC_Addresses();
                    addresses.User_No = request.User_No;
                    addresses.Status = "A";
                    addresses.Login_Type = "Buyer";
                }
                // A zero Address_ID is replaced with Common.generateTimeId(). The request's
                // Address_ID is only used for the lookup and is never copied onto a new row.
                addresses.Address_ID = addresses.Address_ID == 0 ? Common.generateTimeId() : addresses.Address_ID;
                // Each merge keeps the stored value when Common.isEmpty judges the request value
                // empty, so an empty value never clears a field.
                addresses.Name = Common.isEmpty(request.Name) ? addresses.Name : request.Name;
                addresses.Email_ID = Common.isEmpty(request.Email_ID) ? addresses.Email_ID : request.Email_ID;
                addresses.Address = Common.isEmpty(request.Address) ? addresses.Address : request.Address;
                addresses.Flat_No = Common.isEmpty(request.Flat_No) ? addresses.Flat_No : request.Flat_No;
                addresses.Locality = Common.isEmpty(request.Locality) ? addresses.Locality : request.Locality;
                addresses.Pincode = Common.isEmpty(request.Pincode) ? addresses.Pincode : request.Pincode;
                addresses.City_Code = Common.isEmpty(request.City_Code) ? addresses.City_Code : request.City_Code;
                addresses.State_Code = Common.isEmpty(request.State_Code) ? addresses.State_Code : request.State_Code;
                addresses.Latitude = Common.isEmpty(request.Latitude) ? addresses.Latitude : request.Latitude;
                addresses.Longitude = Common.isEmpty(request.Longitude) ? addresses.Longitude : request.Longitude;
                addresses.Contact_No = Common.isEmpty(request.Contact_No) ? addresses.Contact_No : request.Contact_No;
                addresses.Landmark = Common.isEmpty(request.Landmark) ? addresses.Landmark : request.Landmark;
                addresses.Changed_By = request.User_No;
                addresses.Changed_Date = Const.dateTimeFormat.format(new Date());
                boolean upsert = bbcAddressesTbl.upsert(addresses);
                // The id is recorded after the upsert, so a freshly generated id is the one
                // exposed through extras.
                extras.put(BBC_Addresses_Tbl.addressIdColumn, addresses.Address_ID + "");
                // The address list is fetched whether or not the upsert succeeded, so both
                // outcomes carry the buyer's current active addresses.
                response.add("addresses", rawQuery(buildAddressQuery(request), null));
                if (upsert) {
                    output = setSuccessDefault("Address Updated Successfully.", response);
                } else {
                    output = setFailureDefault("Unable To Update Address ", response);
                }
            } else {
                response.addProperty("error", "LoginType incorrect!!");
                output = setFailureDefault("Something went wrong... " + "\\n\\n", response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            output = setErrorResultDefault("Something went wrong... " + "\\n\\n", response, e);
        }
        return output;
    }

    /**
     * Lists every active Buyer address of the user, using the aliases as JSON keys and ordering by
     * Default_Flag ascending. The LEFT joins keep addresses whose city, state or area code has no
     * master row, leaving those names null.
     */
    String buildAddressQuery(Request request) {
        return " SELECT " +
                "   BA.`User_No` as cust_no, " +
                "   BA.`Address_ID` as add_id, " +
                "   BA.`Name` as name, " +
                "   BA.`Email_ID` as email," +
                "   BA.`Flat_No` as flat_no, 		" +
                "   BA.`Address` as address, 		" +
                "   AM.`Area_Name` as locality," +
                "   BA.`Locality` as locality_code," +
                "   BA.`City_Code` as city_code,					" +
                "   BA.`Landmark` as landmark," +
                "   CM.`City_Name` as city_name," +
                "   BA.`State_Code` as state_code," +
                "   SM.`State_Name` as state_name," +
                "   BA.`Latitude` as loc_lat, " +
                "   BA.`Longitude` as loc_long," +
                "   BA.`Default_Flag` as def_flag," +
                "   BA.`Contact_No` as contact_no," +
                "   BA.`Contact_No_Type` as contact_no_type" +
                " FROM `BBC_Addresses` AS `BA`" +
                "   LEFT JOIN `City_Master` AS `CM` ON BA.`City_Code` = CM.`City_Code`" +
                "   LEFT JOIN `State_Master` AS `SM` ON BA.`State_Code` = SM.`State_Code`" +
                "   LEFT JOIN `Area_Master` AS `AM` ON AM.`Area_Code` = BA.`Locality`" +
                " WHERE BA.`User_No` = '" + request.User_No + "'" +
                " AND BA.`Status` = 'A' AND BA.`Login_Type` = 'Buyer' ORDER BY Default_Flag ASC;";
    }

    /**
     * Reads the payload saved in SendObj. Non-negative ids are sent unchanged, and a negative one
     * is replaced by parsing the mapped value.
     */
    @Override
    public JsonObject buildJson(Push_Data_Tbl.Push_Data pushData) {
        Request request = Const.gson.fromJson(String.valueOf(pushData.SendObj), Request.class);

        // Negative ids are local ones; replace them with their mapped ids
        if (request.Address_ID < 0) {
            request.Address_ID = Integer.parseInt(mapPushId(request.Address_ID + ""));
        }
        if (request.User_No < 0) {
            request.User_No = Integer.parseInt(mapPushId(request.User_No + ""));
        }
        return (JsonObject) Const.gson.toJsonTree(request);
    }


    /**
     * Adds one identical address-id binding for each negative value in the push's id map and never
     * reads result. For example, the map {a: -5, b: 12} gives one binding, so canPush decides; a
     * map with no negative values reports success without calling canPush.
     */
    @Override
    public SyncDefinition.SyncResult processResult(Push_Data_Tbl.Push_Data pushData, JSONObject result) {
        ArrayList<SyncDefinition.EntityBinding> mappings = new ArrayList<>();
        Map<String, String> map = pushData.getIdValueMap();
        for (Map.Entry<String, String> mEntry : map.entrySet()) {
            int id = Integer.parseInt(mEntry.getValue());
            if (id < 0) {
                mappings.add(new SyncDefinition.EntityBinding(BBC_Addresses_Tbl.BBC_Addresses.class, BBC_Addresses_Tbl.class,
                        BBC_Addresses_Tbl.addressIdColumn, BBC_Addresses_Tbl.addressIdColumn));
            }
        }
        return new SyncDefinition.SyncResult(mappings.size() <= 0 || canPush(mappings, pushData), "Success");
    }

    /**
     * Shared by convert and buildJson. Absent numeric fields default to 0, and toJsonTree writes
     * these same fields back out for the sync payload.
     */
    private static class Request {
        @Keep
        String Address;
        @Keep
        int Address_ID;
        @Keep
        int City_Code;
        @Keep
        String Contact_No;
        @Keep
        String Email_ID;
        @Keep
        String Flat_No;
        @Keep
        String Landmark;
        @Keep
        double Latitude;
        @Keep
        int Locality;
        @Keep
        String Login_Type;
        @Keep
        double Longitude;
        @Keep
        String Name;
        @Keep
        String Pincode;
        @Keep
        String State_Code;
        @Keep
        int User_No;
    }
}
