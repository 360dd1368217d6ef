/*
 * Computes a customer's preferred delivery date for a store. It looks up the allowed delivery
 * weekdays the same way DeliveryDayFinder does, first by address area and then by buyer group. It
 * also reads the store's delay days and delay time. With weekdays found, the date comes from
 * DeliveryHelper.getDeliveryDate; without them, the delays go straight to
 * Common.addDaysAndMinutes.
 */
package com.evmerio.b2b.Offline.Responses.function;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

class calculatePrefDeliveryDate {
    private final String className = this.getClass().getSimpleName();
    private static String dayNumColumn = "Day_Num";

    /**
     * Selects delivery days from the customer's active buyer groups at the store, and only while
     * the customer's Cust_Master row is active.
     */
    private static String buildDayNumQuery(int userNo, int storeNo) {
        String selectClause = " SELECT Day_Num from BBC_Org_Group_Users U, BBC_Org_Group_Days D, Cust_Master M \n";
        return selectClause + "   WHERE  U.Store_No='" + storeNo+"' \n        AND U.User_No = '" + userNo + "' \n" +
                "        AND    U.Login_Type='Buyer'\n" +
                "        AND    U.Store_No = D.Store_No\n" +
                "        AND    U.Org_Group_ID = D.Org_Group_ID\n" +
                "        AND    D.Days_For='Delivery'\n" +
                "        AND    U.Status='A'\n" +
                "        AND    D.Status='A' \n" +
                "        AND    U.User_No=M.Cust_No\n" +
                "        AND    M.Status ='A';\n";
    }

    @Keep
    private static class Delay {
        @Keep
        int delayDays;
        @Keep
        int delayTime;
    }

    /**
     * NULLIF turns an empty string into NULL and coalesce turns NULL into '0', so a blank, a NULL
     * and '0' all read as 0, while '2' stays 2.
     */
    private static String buildStoreDelayQuery(int storeNo) {
        String str = "SELECT  coalesce(NULLIF(order_delivary_delay_days ,''),'0') as delayDays ,coalesce(NULLIF(delay_time ,''),'0') as delayTime\n"
                + " FROM `Store_Master` WHERE `Store_No` = '" + storeNo + "' ;";
        return str;
    }

    /**
     * The LEFT JOINs can give a null Day_Num for an area group with no delivery days, and those
     * rows are removed after the query.
     */
    private static String buildAddressDayQuery(int storeNo, int userNo, String addressId) {
        String str;
        String str1 = " SELECT DISTINCT(BOGD.Day_Num) as " + dayNumColumn + "  \n";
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
        str = str1 + " WHERE BOUG.Store_No = '" + storeNo + "' ORDER BY Day_Num;";
        return str;
    }

    Date calculate(SQLiteDatabase db, int storeNo, int userNo, String bbcAddId) {
        Date midNight;
        ArrayList<Integer> dayNumArrayList = new ArrayList<Integer>();
        HashSet<Integer> dayNumSet = new HashSet<Integer>();
        JsonArray custByDayNumArray=new JsonArray();
        JsonArray delayArray = new JsonArray();
        String queryForData;
        // An exception here is printed and leaves the array empty, so the buyer-group query runs
        // next.
        try {
            queryForData = buildAddressDayQuery(storeNo, userNo,bbcAddId);
            custByDayNumArray = Common.rawQueryToJsonArray(db, queryForData, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(custByDayNumArray.size()==0){
            queryForData = buildDayNumQuery(userNo, storeNo);
            custByDayNumArray = Common.rawQueryToJsonArray(db, queryForData, null);
        }

        // A JSON round-trip copy lets rows with a null day be removed while the original array is
        // being looped over.
        JsonArray resultArray = Const.compactGson.fromJson(custByDayNumArray + "", JsonArray.class);
        for (JsonElement jsonElement : custByDayNumArray) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            if (jsonObject.get(dayNumColumn).isJsonNull()) {
                resultArray.remove(jsonObject);
            }
        }
        // The set removes duplicates and the sort makes the list ascending, so days 5, 2, 5 become
        // [2, 5].
        if (resultArray.size() > 0) {
            for (int i = 0; i < resultArray.size(); i++) {
                JsonObject jsonObject = resultArray.get(i).getAsJsonObject();
                dayNumSet.add(jsonObject.get("Day_Num").getAsInt());
            }
            dayNumArrayList.addAll(dayNumSet);
            Collections.sort(dayNumArrayList);
        }

        queryForData = buildStoreDelayQuery(storeNo);

        delayArray = Common.rawQueryToJsonArray(db, queryForData, null);
        Delay delay;
        // Without a Store_Master row both delay fields keep their default of 0.
        if (delayArray.size() == 0) {
            delay = new Delay();
        } else {
            delay = Const.gson.fromJson(delayArray.get(0).getAsJsonObject(), Delay.class);
        }
        // When no day row survives the null filter, the date is built from the delays alone.
        if (Common.isNotEmpty(dayNumSet)) {
            midNight = DeliveryHelper.getDeliveryDate(dayNumArrayList, delay.delayDays, delay.delayTime);
        } else {
            // With no store row the call passes 0 and 0, the same values the default Delay would
            // hold.
            if (delayArray.size() > 0) {

                midNight = Common.addDaysAndMinutes(delay.delayDays, delay.delayTime);
            } else {
                midNight = Common.addDaysAndMinutes(0, 0);
            }
        }
        return midNight;
    }
}
