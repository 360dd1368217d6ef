package com.evmerio.b2b.Offline.Responses.function;

import com.evmerio.b2b.Offline.framework.Common;

import java.util.ArrayList;
import java.util.Date;

class NextDeliveryDate {

    /**
     * orderDays must be non-empty and ascending. 0 marks "none found", so an entry of 0 is never
     * matched.
     */
    Date nextDeliveryDate(ArrayList<Integer> orderDays, int orderBeforeDays, int paddingDays){
        int dwm = Common.getWeekdayIndexAtOffset(orderBeforeDays, paddingDays);
        int doff = Common.getCurrentDayIndex();

        // First order day not before dwm, or 0 when there is none
        int day = 0;
        for (Integer item : orderDays) {
            day = item;
            if (day >= dwm) {
                break;
            }
            day = 0;
        }

        int dp;
        if (day == 0) {
            dp = orderDays.get(0) + 7 - doff;
        } else {
            // An earliest weekday below today's means the delay runs into next week.
            dp = dwm < doff ? day + 7 - doff : day - doff;
        }

        int weekOffset  = dp / 7;
        int dayOffset   = dp % 7;

        // This equals dp itself: with day 5 and doff 2, dp is 3, and the result is 3 days from
        // today.
        int totalOffset = (weekOffset * 7) + dayOffset;
        return Common.addDays(totalOffset);
    }
}
