/*
 * Holds a start and end time parsed from text, sorts by the start time, and prints both in 12-hour
 * form.
 */
package com.evmerio.b2b.Offline.Responses.function;

import com.evmerio.b2b.Offline.framework.Const;

import java.io.Serializable;
import java.util.Date;

public class TimeWindow implements Comparable<TimeWindow>, Serializable {
    Date startTime;
    Date endTime;

    /**
     * A value containing am or pm, in any case, is parsed as 12-hour and anything else as
     * hour-minute; a failed parse is printed and leaves that field null.
     */
    public TimeWindow(String startTime, String endTime) {
        try {
            if (startTime.toLowerCase().contains("am") || startTime.toLowerCase().contains("pm"))
                this.startTime = Const.hour12Format.parse(startTime);
            else
                this.startTime = Const.hourMinuteFormat.parse(startTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (endTime.toLowerCase().contains("am") || endTime.toLowerCase().contains("pm"))
                this.endTime = Const.hour12Format.parse(endTime);
            else
                this.endTime = Const.hourMinuteFormat.parse(endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Orders windows by start time only, so two windows with the same start compare as equal
     * whatever their end times.
     */
    @Override
    public int compareTo(TimeWindow timeWindow) {
        return startTime.compareTo(timeWindow.startTime);
    }

    /**
     * The output uses the 12-hour format for both ends even when the input was in 24-hour form.
     */
    public String format() {
        return Const.hour12Format.format(startTime) + " - " + Const.hour12Format.format(endTime);
    }
}
