package events;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

/**
 * Forwards events to the analytics connector under the "clx" origin.
 */
public class ConnectorWrapper implements EventForwarder {
    private final AnalyticsConnector connector;

    public ConnectorWrapper(AnalyticsConnector connector) {
        this.connector = connector;
    }

    @Override
    public void forward(String name, Bundle params) {
        connector.logEvent("clx", name, params);
    }
}
