/*
 * Keeps, in input order, the labels of the time windows whose end time on today's date falls after
 * the moment Common.addMinutes gives for the store's delay.
 */
package com.evmerio.b2b.Offline.Responses.function;

import com.evmerio.b2b.Offline.framework.Common;

import java.util.ArrayList;
import java.util.Date;

class DelayedTimeSlots {

    ArrayList<String> filterSlotsAfterDelay(ArrayList<TimeWindow> slots, String minutesDelay) {
        ArrayList<String> decidedSlots = new ArrayList<>();

        // An empty delay counts as 0, and non-numeric text makes parseInt throw.
        int delay = Common.isEmpty(minutesDelay) ? 0 : Integer.parseInt(minutesDelay);
        Date timeAfterDelay = Common.addMinutes(delay);

        for (TimeWindow tw : slots) {
            Date slotEndToday = Common.withTodayTime(tw.endTime);
            if (timeAfterDelay.before(slotEndToday)) {
                decidedSlots.add(tw.format());
            }
        }

        return decidedSlots;
    }
}
