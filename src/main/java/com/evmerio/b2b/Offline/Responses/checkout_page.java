/*
 * Assembles the checkout screen's data from local tables. It fetches the customer's active buyer
 * addresses, then gets the store delivery details, payment settings, estimated delivery date and
 * delivery weekdays from DeliveryHelper for the store, the customer and the first address. Any
 * exception turns the response into an error result.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.evmerio.b2b.Model.CustomerAddress;
import com.evmerio.b2b.Offline.Responses.function.DeliveryHelper;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class checkout_page extends LocalDataApi<JsonObject> {

    @Override
    protected JsonObject parseLocalData(JsonObject request) {
        JsonObject response = new JsonObject();
        try {
            checkout_page.Request req = Const.gson.fromJson(request, checkout_page.Request.class);
            Push_Id_Map_Tbl pushIdMapTbl = new Push_Id_Map_Tbl();
            // The customer number is swapped for findActiveServerId's result before it goes into
            // the SQL and the helper calls.
            req.Cust_No = Integer.parseInt(pushIdMapTbl.findActiveServerId(req.Cust_No + ""));

            String address_sql = buildAddressQuery(req);
            JsonArray rs_address = rawQuery(address_sql, null);

            Type addressListType = new TypeToken<ArrayList<CustomerAddress>>(){}.getType();
            // The rows are parsed into CustomerAddress objects only to read the first one's
            // address ID; an empty result makes get(0) throw and ends in the error result.
            ArrayList<CustomerAddress> addresses = Const.gson.fromJson(rs_address, addressListType);
            // The first row is the one that sorts first by Default_Flag ascending.
            String addId = addresses.get(0).getAddressId() + "";

            response.add("address", rs_address);
            response.add("store_delivery_details", DeliveryHelper.getStoreDeliveryDetails(database, req.Store_No, req.Cust_No, addId));
            response.add("payments", DeliveryHelper.getStoreSettings(database, req.Store_No));
            response.addProperty("est_del_date", DeliveryHelper.formatDeliveryDate(database, req.Store_No, req.Cust_No, addId));
            ArrayList<Integer> dayNums = DeliveryHelper.getDeliveryDayNums(database, req.Store_No, req.Cust_No, addId);
            ArrayList<All_Days> all_days = new ArrayList<>();
            All_Days day;
            // Each day number is turned into its name by position in Common.days, e.g. 0 gives the
            // enum's first constant; a number outside the enum's range throws.
            for (int delDayNum : dayNums) {
                day = new All_Days();
                day.daynum = delDayNum + "";
                day.dayname = Common.days.values()[delDayNum].name();
                all_days.add(day);
            }
            response.add("est_del_days", Const.compactGson.toJsonTree(all_days));

            response = setSuccessDefault("Success", response);
        } catch (Exception e) {
            e.printStackTrace();
            response = setErrorResultDefault("Something went wrong... \\n\\n", response, e);
        }
        return response;
    }

    /**
     * Holds one delivery weekday as serialised into est_del_days: the number and its Common.days
     * name, both as strings.
     */
    @Keep
    static class All_Days {
        @Keep
        String daynum;
        @Keep
        String dayname;
    }

    /**
     * Returns the customer's active Buyer addresses with city, state and area names. The LEFT
     * JOINs keep addresses that lack a master row, and COALESCE turns every null into an empty
     * string. Cust_No is an int, so only digits are spliced into the WHERE clause.
     */
    String buildAddressQuery(Request request) {
        return " SELECT \n" +
                " BA.`User_No` as `Cust_No`, \n" +
                " COALESCE(BA.`Address_ID`,'') AS Address_ID,  \n" +
                " COALESCE(BA.`Name`,'') AS Name, \n" +
                " COALESCE(BA.`Email_ID`,'') AS Email_ID,\n" +
                " COALESCE(BA.`Flat_No`,'') AS Flat_No, \n" +
                " COALESCE(BA.`Address`,'') AS Address, \n" +
                " COALESCE(AM.`Area_Code`,'') as Area_Code, \n" +
                " COALESCE(AM.`Area_Name`,'') as Locality, \n" +
                " COALESCE(BA.`Pincode`,'') as pincode, \n" +
                " COALESCE(BA.`City_Code`,'') AS City_Code,\n" +
                " COALESCE(CM.`City_Name`,'') AS City_Name,\n" +
                " COALESCE(BA.`State_Code`,'') AS State_Code,\n" +
                " COALESCE(SM.`State_Name`,'') AS State_Name,\n" +
                " COALESCE(BA.`Latitude`,'') AS Latitude, \n" +
                " COALESCE(BA.`Longitude`,'') AS Longitude, \n" +
                " COALESCE(BA.`Default_Flag`,'') AS Default_Flag,\n" +
                " COALESCE(BA.`Contact_No`,'') as cont_no,\n" +
                " COALESCE(BA.`Contact_No_Type`,'') as cont_no_type,\n" +
                " COALESCE(BA.`Landmark`,'') as landmark\n" +
                " FROM `BBC_Addresses` AS `BA`\n" +
                " LEFT JOIN `City_Master` AS `CM` ON BA.`City_Code` = CM.`City_Code`\n" +
                " LEFT JOIN `State_Master` AS `SM` ON BA.`State_Code` = SM.`State_Code`\n" +
                " LEFT JOIN `Area_Master` AS `AM` ON AM.`Area_Code` = BA.`Locality`\n" +
                " WHERE BA.`User_No` = '" + request.Cust_No + "' AND BA.`Status` = 'A' AND BA.`Login_Type`='Buyer' ORDER BY Default_Flag ASC;";
    }

    /**
     * Request fields read by name from the incoming JSON.
     */
    static class Request {
        @Keep
        int Cust_No;
        @Keep
        int Store_No;
    }
}
