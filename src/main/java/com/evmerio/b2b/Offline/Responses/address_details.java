/*
 * Answers a local address lookup from BBC_Addresses. parseLocalData maps the request's user number
 * and address id to active server ids, builds a where clause in the whereClause field and runs
 * addressQuery, which joins city, state and area names and keeps only rows with status A. An empty
 * result becomes a failure result, and any exception, such as an id lookup that does not parse as
 * an integer, becomes an error result.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

public class address_details extends LocalDataApi<JsonArray> {

    /**
     * The field is assigned in both branches before each query, so a value left from an earlier
     * call is never reused.
     */
    String whereClause = "";

    @Override
    protected JsonArray parseLocalData(JsonObject dataToSync) {
        JsonArray convertedData = new JsonArray();
        try {

            String cNo;
            String tmp;


            Request req = Const.gson.fromJson(dataToSync, Request.class);

            // Map local ids to their server ids
            Push_Id_Map_Tbl pushIdTbl = new Push_Id_Map_Tbl();

            // Both ids go through the id map before use; a lookup result that is not an integer
            // throws and ends in the catch block.
            tmp = pushIdTbl.findActiveServerId(req.User_No+"");
            req.User_No = Integer.parseInt(tmp);

            tmp = pushIdTbl.findActiveServerId(req.Address_ID+"");
            req.Address_ID = Integer.parseInt(tmp);

            cNo = req.User_No + "";

            new StringBuilder().append("getData: catch ").append(dataToSync).append("req.Address_ID:")
                    .append(req.Address_ID).append("req.User_No:").append(req.User_No);

            // A zero user number or an empty login type fails with Invalid Data before any query
            // runs.
            if (req.User_No != 0 && !Common.isEmpty(req.Login_Type)) {

                // A nonzero address id takes priority and selects that single address, ignoring
                // user number and login type; otherwise all addresses of the user for the given
                // login type are listed.
                if (req.Address_ID != 0) {
                    whereClause = " BA.Address_ID = '" + req.Address_ID + "' ";
                } else {
                    whereClause = " BA.User_No  = '" + cNo + "'  AND BA.Login_Type = '" + escapeSql(req.Login_Type) + "' ";
                }

                convertedData = rawQuery(addressQuery(whereClause), null);

                if (convertedData.size() > 0) {
                    convertedData = setSuccessDefault("Success", convertedData);
                } else {
                    convertedData = setFailureDefault("Address data not available", convertedData);
                }

            } else {
                convertedData = setFailureDefault("Invalid Data", convertedData);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            convertedData = setErrorResultDefault("Something went wrong... \\n\\n", convertedData, ex);
        }
        return convertedData;
    }

    // Doubles single quotes so the value can sit inside a quoted SQL literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    String addressQuery(String where){

        // Nullable columns are wrapped in COALESCE so missing values come back as empty strings,
        // the left joins keep addresses whose city, state or area has no match, and is_served is
        // always the constant '1'.
        return "Select BA.Address_ID address_id, BA.Address_Type Type , BA.User_No cust_no, COALESCE(BA.Name, '') name , COALESCE(BA.Email_ID , '') email, " +
                "COALESCE(BA.Address, '') address, COALESCE(BA.Flat_No , '') flat_no , COALESCE(BA.Locality , '') locality_code, COALESCE(BA.Pincode , '') pincode, " +
                "COALESCE(BA.State_Code , '') state_code, COALESCE(BA.City_Code , '') city_code , COALESCE(BA.Latitude , '') loc_lat, COALESCE(BA.Longitude , '') loc_long, " +
                "COALESCE(BA.Contact_No , '') contact_no , COALESCE(BA.Contact_No_Type , '') contact_no_type , COALESCE(BA.Default_Flag , '') def_flag, " +
                "COALESCE(BA.Landmark , '') landmark, COALESCE(CM.City_Name , '') city_name, COALESCE(SM.State_Name , '') state_name ,  '1' as is_served, COALESCE(AM.Area_Name , '') locality  " +
                "from BBC_Addresses BA  " +
                "left join City_Master CM on BA.City_Code = CM.City_Code  " +
                "left join State_Master SM on BA.State_Code = SM.State_Code  " +
                "left join Area_Master AM on BA.Locality = AM.Area_Code " +
                "where "+where+" and BA.Status = 'A';";

    }

    private static class Request {

        @Keep
        String Store_No;
        @Keep
        int User_No;
        @Keep
        int Address_ID;
        @Keep
        String Login_Type;
    }

}
