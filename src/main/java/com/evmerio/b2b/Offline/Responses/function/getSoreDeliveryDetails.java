/*
 * Builds the pickup and home delivery options shown for a store and serializes them to JSON. It
 * reads the active store row and its delivery time windows. The windows become two label lists:
 * all slots, and the slots still reachable today after the store's delay. Off dates are gathered
 * from monthly ordinal rules, weekly off days and fixed monthly day numbers, then removed from a
 * one-month range of candidate dates for each mode. getDeliveryDetailsJson wraps
 * buildDeliveryDetails and returns the result as a JsonObject.
 */
package com.evmerio.b2b.Offline.Responses.function;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Delivery_Time_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Monthly_Off_Date_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Monthly_Off_Details_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Weekly_Off_Details_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.QueryCondition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

class getSoreDeliveryDetails {

    Store_Delivery_Details buildDeliveryDetails(SQLiteDatabase storeDatabase, int storeNo, int userNo, String loginType) {
        Store_Delivery_Details storeDeliveryDetails = new Store_Delivery_Details();
        // The off-day tables are read with this condition alone, so unlike the store and time-slot
        // reads, their rows are not filtered by status.
        String qWhere = Store_Delivery_Time_Tbl.storeIdColumn + " =  '" + storeNo + "'";
        QueryCondition deliveryTimeQuery = new QueryCondition( " `Store_Id` = '" + storeNo + "' AND `Status` = 'A'; ",null);
        QueryCondition storeQuery = new QueryCondition(" `Store_No` = '" + storeNo + "' AND `Status` = 'A'; ",null);
        // If no active store row exists, store is null and the later field reads throw.
        Store_Master_Tbl.Store_Master store = new Store_Master_Tbl().readFirst(storeQuery);
        ArrayList<Store_Delivery_Time_Tbl.Store_Delivery_Time> dbSlots =
                new Store_Delivery_Time_Tbl().readAll(deliveryTimeQuery,"Start_Time ASC");

        ArrayList<TimeWindow> windows = new ArrayList<>();
        for (Store_Delivery_Time_Tbl.Store_Delivery_Time t : dbSlots) {
            windows.add(new TimeWindow(t.Start_Time, t.End_Time));
        }
        Collections.sort(windows);

        ArrayList<String> displaySlots = new TimeSlotLabels().toLabels(windows);
        ArrayList<String> todaySlots = new DelayedTimeSlots().filterSlotsAfterDelay(windows, store.delay_time);

        Date now = Common.currentDate();
        Date prefDate = new calculatePrefDeliveryDate().calculate(storeDatabase, storeNo, userNo, loginType);
        String prefStr  = Const.isoDateFormat.format(prefDate);
        String nowStr   = Const.isoDateFormat.format(now);
        // Compares the formatted strings: 1 means the preferred date sorts after today, which
        // later turns today's availability off.
        int prefAfterToday = prefStr.compareTo(nowStr) > 0 ? 1 : 0;

        int orderDelayDays   = store.order_delivary_delay_days;
        // Home delivery starts after the delay days, or tomorrow when there is no delay. Pickup
        // starts today when there is a delay and tomorrow otherwise. Example: delay 2 gives
        // delivery from day +2 and pickup from day 0, while delay 0 gives day +1 for both.
        Date deliveryStart   = Common.addDays(orderDelayDays > 0 ? orderDelayDays : 1);
        Date instorePickupStart = Common.addDays(store.order_delivary_delay_days > 0 ? 0 : 1);

        HashSet<String> offDateSet = new HashSet<>();

        for (Store_Monthly_Off_Details_Tbl.Store_Monthly_Off_Details d : new Store_Monthly_Off_Details_Tbl().readAll(qWhere, null)) {
            // The sequence text is trimmed, stripped of spaces and lowercased before lookup with
            // Common.Ordinal.valueOf.
            Common.Ordinal ordinal = Common.isNotEmpty(d.Sequence_Details)
                    ? Common.Ordinal.valueOf(d.Sequence_Details.trim().replace(" ", "").toLowerCase())
                    : null;
            if (ordinal == null || !Common.isNotEmpty(d.Day_Details)) continue;
            // Day_Details must appear, in lowercase, inside the lowercased text of all Common.days
            // names; otherwise the rule is skipped.
            if (!Arrays.toString(Common.days.values()).toLowerCase().contains(d.Day_Details)) continue;
            int weekday = Common.dayNameToIndex(d.Day_Details) + 1;
            // Each rule adds its date in this month and in the next, since the candidate ranges
            // below reach a month ahead.
            Date thisMonthOccurrence = Common.nthWeekdayOfMonth(now, null, ordinal, weekday, Common.syncEnabled);
            offDateSet.add(Const.isoDateFormat.format(thisMonthOccurrence));
            Date nextMonthOccurrence = Common.nthWeekdayOfMonth(Common.addMonthsToDate(now, 1), null, ordinal, weekday, Common.syncEnabled);
            offDateSet.add(Const.isoDateFormat.format(nextMonthOccurrence));
        }

        for (Store_Weekly_Off_Details_Tbl.Store_Weekly_Off_Details d : new Store_Weekly_Off_Details_Tbl().readAll(qWhere, null)) {
            if (Common.isNotEmpty(d.Day_Details)) {
                int weekdayNumeral = Common.dayNameToIndex(d.Day_Details);
                // Runs 52 times, one step per week starting today, so weekly off days are marked
                // well beyond the one-month ranges used below.
                for (int i = 0; i < 52; i++) {
                    Date off = Common.setWeekday(Common.addDays(i * 7), weekdayNumeral + 1, Common.logEnabled, Common.syncEnabled);
                    offDateSet.add(Const.isoDateFormat.format(off));
                }
            }
        }

        ArrayList<Store_Monthly_Off_Date_Tbl.Store_Monthly_Off_Date> offDays = new Store_Monthly_Off_Date_Tbl().readAll(qWhere, null);
        HashSet<Integer> dayNums = new HashSet<>();
        if (offDays.size() > 0) {
            for (Store_Monthly_Off_Date_Tbl.Store_Monthly_Off_Date m : offDays) dayNums.add(m.Off_Date);
            int currentMonthIdx = Common.getMonthIndex(now);
            // Dates are built only from the current month index through 12.
            for (int month = currentMonthIdx; month <= 12; month++) {
                for (int day : dayNums) {
                    offDateSet.add(Const.isoDateFormat.format(Common.createDate(0, month, day)));
                }
            }
        }

        // Instore pickup
        ArrayList<String> instorePickupRange = Common.listDatesBetween(instorePickupStart, Common.addMonths(1), 1, Const.isoDateFormat);
        // The set removes the off dates but loses order, so the dates are sorted while still in
        // isoDateFormat and only then reformatted for display.
        HashSet<String> instorePickupSet = new HashSet<>(instorePickupRange);
        instorePickupSet.removeAll(offDateSet);
        ArrayList<String> instorePickupDates = new ArrayList<>(instorePickupSet);
        Collections.sort(instorePickupDates);
        ArrayList<String> instorePickupDays = new ArrayList<>();
        for (String d : instorePickupDates)
            instorePickupDays.add(Common.reformatDate(d, Const.isoDateFormat, Const.dayMonthYearFormat));

        // Home delivery
        ArrayList<String> deliveryRange = Common.listDatesBetween(deliveryStart, Common.addMonths(1), 1, Const.isoDateFormat);
        HashSet<String> deliverySet = new HashSet<>(deliveryRange);
        deliverySet.removeAll(offDateSet);
        ArrayList<String> deliveryDates = new ArrayList<>(deliverySet);
        Collections.sort(deliveryDates);
        ArrayList<String> deliveryDays = new ArrayList<>();
        for (String d : deliveryDates)
            deliveryDays.add(Common.reformatDate(d, Const.isoDateFormat, Const.dayMonthYearFormat));

        // Fallback defaults if empty
        if (Common.isEmpty(todaySlots))  todaySlots.add("09:00 AM - 20:00 PM");
        if (Common.isEmpty(displaySlots)) displaySlots.add("09:00 AM - 20:00 PM");

        // Build response
        storeDeliveryDetails.instore_pickup.available = 1;
        storeDeliveryDetails.instore_pickup.now = 0;
        // XOR with 1 flips the flag: a preferred date after today gives 0, otherwise 1.
        storeDeliveryDetails.instore_pickup.today.available = prefAfterToday ^ 1;
        // Both modes share the same todaySlots and displaySlots list objects.
        storeDeliveryDetails.instore_pickup.today.time_slots = todaySlots;
        storeDeliveryDetails.instore_pickup.later.days = instorePickupDays;
        storeDeliveryDetails.instore_pickup.later.time_slots = displaySlots;

        storeDeliveryDetails.home_delivery.available = 1;
        storeDeliveryDetails.home_delivery.delivery_charge_type = "on_amount";
        storeDeliveryDetails.home_delivery.now = 0;
        storeDeliveryDetails.home_delivery.today.available = prefAfterToday ^ 1;
        storeDeliveryDetails.home_delivery.today.time_slots = todaySlots;
        storeDeliveryDetails.home_delivery.later.days = deliveryDays;
        storeDeliveryDetails.home_delivery.later.time_slots = displaySlots;

        return storeDeliveryDetails;
    }

    @Keep static class Store_Delivery_Details {
        @Keep DeliveryDetails instore_pickup = new DeliveryDetails();
        @Keep DeliveryDetails home_delivery = new DeliveryDetails();
    }

    @Keep static class DeliveryDetails {
        @Keep Integer available = null;
        @Keep Integer now = null;
        @Keep String delivery_charge_type = null;
        @Keep DayDetails today = new DayDetails();
        @Keep DayDetails later = new DayDetails();
    }

    /**
     * Serves both today and later: today fills available and time_slots, later fills days and
     * time_slots, and the rest stay null.
     */
    @Keep static class DayDetails {
        @Keep Integer available = null;
        @Keep ArrayList<String> days = null;
        @Keep ArrayList<String> time_slots = null;
    }

    /**
     * Serializes to a string and parses it back to get the same data as a JsonObject tree.
     */
    JsonObject getDeliveryDetailsJson(SQLiteDatabase storeDatabase, int storeNo, int userNo, String loginType) {
        Gson gson = Const.compactGson;
        String json = gson.toJson(buildDeliveryDetails(storeDatabase, storeNo, userNo, loginType));
        return gson.fromJson(json, JsonObject.class);
    }
}
