/*
 * Sends analytics-bridge messages to the Android log at debug, info or warning level, all under
 * one tag, through a single eagerly created shared instance.
 */
package logging;

import android.util.Log;

/**
 * Log lines of the analytics bridge, under one tag.
 */
public class AnalyticsLogger {
    private static final String tag = "Analytics";
    private static final AnalyticsLogger instance = new AnalyticsLogger();

    public static AnalyticsLogger getInstance() {
        return instance;
    }

    public void debug(String message) {
        Log.d(tag, message);
    }

    public void info(String message) {
        Log.i(tag, message);
    }

    public void warn(String message) {
        Log.w(tag, message);
    }
}
