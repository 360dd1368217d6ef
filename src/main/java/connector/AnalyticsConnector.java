package connector;

import android.os.Bundle;

/**
 * The analytics service that analytics.AnalyticsBridge forwards events to and listens on.
 */
public interface AnalyticsConnector {

    /**
     * Registers listener for the messages of origin; null when that origin has a listener already.
     */
    ListenerRegistration registerListener(String origin, ConnectorListener listener);

    void logEvent(String origin, String name, Bundle params);

    interface ConnectorListener {
        void onMessage(int code, Bundle extras);
    }

    /**
     * Handle of a registered ConnectorListener.
     */
    interface ListenerRegistration {
    }
}
