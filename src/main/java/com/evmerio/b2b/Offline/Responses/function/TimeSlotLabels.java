/*
 * Maps each time window to its format() label, keeping input order; an empty input gives an empty
 * list.
 */
package com.evmerio.b2b.Offline.Responses.function;

import java.util.ArrayList;

class TimeSlotLabels {

    ArrayList<String> toLabels(ArrayList<TimeWindow> windows) {
        ArrayList<String> labels = new ArrayList<>();
        for (TimeWindow tw : windows) {
            labels.add(tw.format());
        }
        return labels;
    }
}
