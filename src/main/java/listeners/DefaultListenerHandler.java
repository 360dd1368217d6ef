package listeners;

import logging.AnalyticsLogger;

/**
 * Used while no analytics connector is available: subscribers are taken but hear nothing.
 */
public class DefaultListenerHandler implements ListenerHandler {

    @Override
    public void register(EventSubscriber subscriber) {
        AnalyticsLogger.getInstance().debug("Analytics not available; subscriber will hear no events");
    }
}
