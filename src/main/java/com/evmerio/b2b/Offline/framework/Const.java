/*
 * Process-wide settings for the offline sync code. They hold the locale and date formats that
 * Common formats and parses with, three Gson setups, user-facing wait messages, timing and paging
 * limits, task status names, and a debug logger gated by Common.logEnabled. The fields are public
 * statics and most are not final, so a change at runtime is seen by every user.
 */
package com.evmerio.b2b.Offline.framework;

import android.util.Log;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class  Const {
    /**
     * Every Calendar and formatter here and in Common uses this locale, which keeps weekday names
     * in English so they match Common.days.
     */
    public static Locale locale = Locale.ENGLISH;
    /**
     * Pretty-printed, writes null fields and leaves HTML characters such as < unescaped.
     * Common.isEmpty and ServerResponseObj serialize with it.
     */
    public static Gson gson = new GsonBuilder().setPrettyPrinting().serializeNulls().disableHtmlEscaping().create();
    public static Gson compactGson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    public static Gson nestedGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().setPrettyPrinting().serializeNulls().disableHtmlEscaping().create();

    public static SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd-MMM-yyyy", locale);
    public static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", locale);
    /**
     * Millisecond stamp used by Common.getTodayStamp and Common.formatCalendarTimestamp.
     */
    public static SimpleDateFormat timestampMillisFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", locale);

    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
    public static SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEEE", locale);
    public static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm", locale);
    public static SimpleDateFormat hour12Format  = new SimpleDateFormat("hh:mm a", locale);

    public static  String defaultUserName = "User";
    /**
     * 50 seconds.
     */
    public static int requestTimeoutMillis = 50000;
    public static String shortWaitMessage = "This may take few sec... " ;
    public static String bigPatchMessage = "Applying a BIG PATCH. This may take few min...\n pls. do not stop or kill the app.";
    public static String forcedSyncMessage = "Forced synchronization started. This may take few min...\n pls. do not stop or kill the app.";
    public static int syncDueOffsetMinutes = 30;
    public static int maxAttempts = 2;
    /**
     * Rows in a full page of pulled data.
     */
    public static int pullPageSize = 5000;
    public static String billingCategory = "Billing";
    public static String deliveryCategory = "Delivery";
    public static String shippingCategory = "Shipping";

    public static String returnStringKey = "returnStringInData";
    public static String errorEntitiesKey = "ErrorEntities";

    @Keep
    public final static String Pending = "Pending";
    @Keep
    public final static String Notified = "Notified";
    @Keep
    public final static String Started = "Started";
    @Keep
    public final static String Done = "Done";
    @Keep
    public final static String Errored = "Errored";
    @Keep
    public final static String Retry = "Retry";

    @Keep
    public static boolean testing = false;
    public static void setTesting(boolean testing) {
        Const.testing = testing;
    }

    /**
     * Debug line of the sync processes, written only while Common.logEnabled is on.
     */
    public static void Dlog(String message) {
        if (Common.logEnabled)
            Log.d("OfflineSync", message);
    }

    @Keep
    public enum TriggerType { Baseline, UserBaseline, Delta, UserDelta }
}
