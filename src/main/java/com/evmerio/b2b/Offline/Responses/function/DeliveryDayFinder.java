/*
 * Finds the weekday numbers on which a store delivers to a customer, returned sorted and without
 * duplicates. The area-based query runs first and matches the customer's address locality to the
 * store's group areas. If it fails or returns no rows, the query on the customer's buyer group
 * runs instead. Rows whose Day_Num is null are dropped before the rest are collected into a set
 * and sorted.
 */
package com.evmerio.b2b.Offline.Responses.function;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * Determines which weekdays a store can deliver to the selected
 * customer or address.
 */
class DeliveryDayFinder {
    private static String dayNumColumn = "Day_Num";

    /**
     * Selects delivery days from the active groups the customer belongs to as a Buyer at this
     * store, and only while the customer's Cust_Master row is active.
     */
    private static String buildDayNumQuery(int userNo, int storeNo) {
        String selectClause = " SELECT Day_Num FROM BBC_Org_Group_Users U,BBC_Org_Group_Days D,Cust_Master M\n";
        String query = selectClause + " where  U.User_No ='" + userNo + "'\n"
                + " and    U.Store_No='" + storeNo + "'\n"
                + " and    U.Login_Type='Buyer'\n"
                + " and    U.Store_No = D.Store_No\n"
                + " and    U.Org_Group_ID = D.Org_Group_ID\n"
                + " and    D.Days_For='Delivery'\n"
                + " and    U.Status='A'\n"
                + " and    D.Status='A'\n"
                + " and    U.User_No=M.Cust_No\n"
                + " and    M.Status ='A'";
        return query;
    }

    /**
     * Area groups and days are LEFT JOINed, so a group with no active delivery days still yields a
     * row with a null Day_Num; the inner join to BBC_Addresses keeps only groups covering that
     * address's locality.
     */
    private static String buildDayNumJoinQuery(int storeNo, int userNo, String addressId) {
        String str1 = " SELECT DISTINCT(BOGD.Day_Num) as Day_Num  \n";
        str1 += " FROM BBC_Org_User_Groups AS BOUG \n";
        str1 += " LEFT JOIN BBC_Org_Group_Areas BOGA ON \n";
        str1 += "   BOGA.Org_Group_ID = BOUG.ID  AND \n";
        str1 += "   BOGA.Store_No = BOUG.Store_No AND \n";
        str1 += "   BOGA.Status = 'A' \n";
        str1 += " LEFT JOIN BBC_Org_Group_Days AS BOGD ON  \n";
        str1 += "   BOGD.Org_Group_ID = BOUG.ID  AND \n";
        str1 += "   BOGD.Store_No = BOUG.Store_No AND \n";
        str1 += "   BOGD.Status = 'A' and \n";
        str1 += "   BOGD.Days_For = 'Delivery'\n";
        str1 += " INNER JOIN BBC_Addresses AS BA ON \n";
        str1 += "   BOGA.Area_Code = BA.Locality AND \n";
        str1 += "   BA.User_No = '" + userNo + "' AND \n";
        // quotes in the address id are doubled so it stays inside the SQL literal
        str1 += "   BA.Address_ID = '" + String.valueOf(addressId).replace("'", "''") + "'  \n";
        str1 += " WHERE BOUG.Store_No = '" + storeNo + "' ORDER BY Day_Num;";
        return str1;
    }

    ArrayList<Integer> getDeliveryDays(SQLiteDatabase db, int storeNo, int custNo, String bbcAddId) {
        HashSet<Integer> dayNumSet = new HashSet<Integer>();
        JsonArray custByDayNumArray = new JsonArray();
        JsonArray delayArray = new JsonArray();
        String queryForData;
        // An exception here is printed and leaves the array empty, which then sends the lookup to
        // the fallback query.
        try {
            queryForData = buildDayNumJoinQuery(storeNo, custNo, bbcAddId);
            custByDayNumArray = Common.rawQueryToJsonArray(db, queryForData, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback has no try block, so a failure in it reaches the caller.
        if (custByDayNumArray.size() == 0) {
            queryForData = buildDayNumQuery(custNo, storeNo);
            custByDayNumArray = Common.rawQueryToJsonArray(db, queryForData, null);
        }

        // Works on a JSON round-trip copy so rows can be removed while the original array is being
        // iterated.
        JsonArray resultArray = Const.compactGson.fromJson(custByDayNumArray + "", JsonArray.class);
        for (JsonElement jsonElement : custByDayNumArray) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // Null Day_Num rows come from the LEFT JOIN when an area group has no active delivery
            // day.
            if (jsonObject.get(dayNumColumn).isJsonNull()) {
                resultArray.remove(jsonObject);
            }
        }
        for (JsonElement jsonelement:resultArray){
            JsonObject jsonObject = jsonelement.getAsJsonObject();
            dayNumSet.add(jsonObject.get(dayNumColumn).getAsInt());
        }
        // Duplicates collapse in the set and sorting makes the order ascending, so rows 3, 1, 3
        // become [1, 3].
        ArrayList<Integer> dayNumArrayList = new ArrayList(dayNumSet);
        Collections.sort(dayNumArrayList);
        return dayNumArrayList;
    }
}
