package events;

import android.os.Bundle;

import logging.AnalyticsLogger;

/**
 * Used while no analytics connector is available: each event is logged and dropped.
 */
public class DefaultEventForwarder implements EventForwarder {

    @Override
    public void forward(String name, Bundle params) {
        AnalyticsLogger.getInstance().debug("Analytics not available; dropped event " + name);
    }
}
