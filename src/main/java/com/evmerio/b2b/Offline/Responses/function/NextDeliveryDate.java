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
        int earliestDay = Common.getWeekdayIndexAtOffset(orderBeforeDays, paddingDays);
        int today = Common.getCurrentDayIndex();

        // First order day not before earliestDay, or 0 when there is none
        int day = 0;
        for (Integer item : orderDays) {
            day = item;
            if (day >= earliestDay) {
                break;
            }
            day = 0;
        }

        int daysAhead;
        if (day == 0) {
            daysAhead = orderDays.get(0) + 7 - today;
        } else {
            // An earliest weekday below today's means the delay runs into next week.
            daysAhead = earliestDay < today ? day + 7 - today : day - today;
        }

        int weekOffset  = daysAhead / 7;
        int dayOffset   = daysAhead % 7;

        // This equals daysAhead itself: with day 5 and today 2, daysAhead is 3, and the result is 3 days from
        // today.
        int totalOffset = (weekOffset * 7) + dayOffset;
        return Common.addDays(totalOffset);
    }
}
