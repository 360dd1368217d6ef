/*
 * Receives connector messages, takes the event name and its params Bundle out of the extras, and
 * passes the event to one of two EventListener targets chosen by the "_o" param. Both targets
 * start null and are set by AnalyticsBridge after registration succeeds. dispatch drops any event
 * whose target is still null.
 */
package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import logging.AnalyticsLogger;

import java.util.Locale;

import events.EventListener;

class AnalyticsListener implements AnalyticsConnector.AnalyticsConnectorListener {

    private EventListener defaultListener;
    private EventListener crashlyticsListener;


    /**
     * Routing example: params with "_o" set to "clx" go to crashlyticsListener. Any other value,
     * or a missing "_o" (getString gives null), goes to defaultListener.
     */
    private void dispatchEvent(String name, Bundle parameters) {
        EventListener dispatchListener;
        // parameters is never null here because onMessageTriggered substitutes an empty Bundle.
        if ("clx".equals(parameters.getString("_o"))) {
            dispatchListener = crashlyticsListener;
        } else {
            dispatchListener = defaultListener;
        }

        dispatch(dispatchListener, name, parameters);
    }

    private static void dispatch(EventListener listener, String name, Bundle parameters) {
        if (listener == null) {
            return;
        }

        listener.onEvent(name, parameters);
    }

    @Override
    public void onMessageTriggered(int code, Bundle extras) {

        AnalyticsLogger.getInstance()
                .info(
                        String.format(
                                Locale.US,
                                "Analytics listener received message. ID: %d, Extras: %s",
                                code,
                                extras));

        // Messages with no extras or no "name" entry are only logged above and otherwise ignored.
        if (extras == null) return;

        String name = extras.getString("name");

        if (name != null) {
            Bundle params = extras.getBundle("params");

            if (params == null) {
                params = new Bundle();
            }

            dispatchEvent(name, params);
        }
    }

    public void setDefaultListener(EventListener defaultListener) {
        this.defaultListener = defaultListener;
    }

    public void setCrashlyticsListener(EventListener crashlyticsListener) {
        this.crashlyticsListener = crashlyticsListener;
    }
}
