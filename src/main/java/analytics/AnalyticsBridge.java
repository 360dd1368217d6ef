/*
 * Queues listener registrations and forwards events through default objects until the deferred
 * connector resolves. Once it resolves, the bridge registers an AnalyticsListener with the
 * connector and swaps in a ListenerHub and a ThrottledForwarder. Callers hold the method
 * references from getEventReceiver and getListenerHandler, which read the volatile fields on every
 * call, so the swap takes effect without callers fetching anything again. registerListener and
 * onAnalyticsAvailable lock on this, so a subscriber registered during the swap is not lost. If
 * the connector refuses the listener under both origins, the defaults stay in place.
 */
package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import logging.AnalyticsLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import events.ConnectorWrapper;
import events.DefaultEventForwarder;
import events.EventForwarder;
import events.ListenerHub;
import events.ThrottledForwarder;

import listeners.DefaultListenerHandler;
import listeners.EventSubscriber;
import listeners.ListenerHandler;

/**
 * Forwards analytics events and listener registrations, switching to the analytics connector
 * once it becomes available.
 */

public class AnalyticsBridge {

    /**
     * Source of the connector; the constructor subscribes to it once, and onAnalyticsAvailable
     * runs when it resolves.
     */
    private final Deferred<AnalyticsConnector> provider;
    /**
     * Subscribers registered while publisher is still a DefaultListenerHandler. They are replayed
     * into the ListenerHub at swap time, so early registrations carry over. Guarded by
     * synchronized(this).
     */
    private final List<EventSubscriber> pendingListeners;

    /**
     * Volatile because forwardEvent reads it without the lock while onAnalyticsAvailable replaces
     * it with the ThrottledForwarder.
     */
    private volatile EventForwarder eventForwarder;
    private volatile ListenerHandler publisher;

    /**
     * Starts with a DefaultListenerHandler and a DefaultEventForwarder, which serve until the
     * connector arrives.
     */
    public AnalyticsBridge(Deferred<AnalyticsConnector> analyticsProvider) {
        this(
                analyticsProvider,
                new DefaultListenerHandler(),
                new DefaultEventForwarder());
    }

    /**
     * Fields are assigned before subscribeToAnalytics because the availability callback reads
     * publisher and pendingListeners. A publisher that is not a DefaultListenerHandler turns off
     * buffering in registerListener, so its subscribers are not replayed into the hub.
     */
    public AnalyticsBridge(
            Deferred<AnalyticsConnector> analyticsProvider,
            ListenerHandler publisher,
            EventForwarder eventForwarder) {
        this.provider = analyticsProvider;
        this.publisher = publisher;
        this.pendingListeners = new ArrayList<>();
        this.eventForwarder = eventForwarder;
        subscribeToAnalytics();
    }

    private void subscribeToAnalytics() {
        provider.whenAvailable(this::onAnalyticsAvailable);
    }

    private void forwardEvent(String event, Bundle values) {
        this.eventForwarder.forward(event, values);
    }

    /**
     * The lock ties this to the swap in onAnalyticsAvailable: a subscriber either lands in
     * pendingListeners before the replay, or is registered on the ListenerHub afterwards. Either
     * way it is also registered on the current publisher at once.
     */
    private void registerListener(EventSubscriber subscriber) {
        synchronized (this) {
            if (publisher instanceof DefaultListenerHandler) {
                pendingListeners.add(subscriber);
            }
            publisher.register(subscriber);
        }
    }

    /**
     * Runs once the deferred connector resolves. If registration fails under both origins it
     * returns early, and the default publisher and forwarder remain in use.
     */
    private void onAnalyticsAvailable(Provider<AnalyticsConnector> deferredAnalyticsConnector) {

        AnalyticsLogger.getInstance().debug("AnalyticsConnector now available.");

        AnalyticsConnector firebaseAnalytics = deferredAnalyticsConnector.get();

        ConnectorWrapper connectorWrapper = new ConnectorWrapper(firebaseAnalytics);
        AnalyticsListener listener = new AnalyticsListener();

        AnalyticsConnector.AnalyticsConnectorHandle handle =
                registerCrashlyticsListener(firebaseAnalytics, listener);
        // A null handle means the connector refused both origins tried in
        // registerCrashlyticsListener.
        if (handle == null) {
            AnalyticsLogger.getInstance()
                    .warn(
                            "Could not register Firebase Analytics listener; a listener is already"
                                    + " registered.");
            return;
        }

        AnalyticsLogger.getInstance().debug("Registered Firebase Analytics listener.");

        ListenerHub defaultListener = new ListenerHub();
        // Built on the connector wrapper with a 500 ms value. It becomes both the new event
        // forwarder and the target for events whose origin param is "clx".
        ThrottledForwarder crashlyticsEventRedirect =
                new ThrottledForwarder(
                        connectorWrapper,
                        500,
                        TimeUnit.MILLISECONDS);

        // Replay, listener wiring and both field swaps share one lock with registerListener, so no
        // registration can slip in between the replay and the publisher swap.
        synchronized (this) {
            for (EventSubscriber listeners : pendingListeners) {
                defaultListener.register(listeners);
            }
            listener.setDefaultListener(defaultListener);
            listener.setCrashlyticsListener(crashlyticsEventRedirect);
            this.publisher = defaultListener;
            this.eventForwarder = crashlyticsEventRedirect;
        }
    }

    /**
     * Tries origin "clx" first and falls back to "crash"; returns null only when both
     * registrations return null.
     */
    private static AnalyticsConnector.AnalyticsConnectorHandle registerCrashlyticsListener(
            AnalyticsConnector firebaseAnalytics, AnalyticsListener listener) {
        AnalyticsConnector.AnalyticsConnectorHandle handle =
                firebaseAnalytics.registerAnalyticsConnectorListener("clx", listener);

        // Fall back to the "crash" origin
        if (handle == null) {
            AnalyticsLogger.getInstance()
                    .debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            handle = firebaseAnalytics.registerAnalyticsConnectorListener("crash", listener);
            if (handle != null) {
                AnalyticsLogger.getInstance()
                        .warn(
                                "A new version of the Google Analytics for Firebase SDK is now"
                                        + " available. For improved performance and compatibility with"
                                        + " Crashlytics, please update to the latest version.");
            }
        }
        return handle;
    }

    /**
     * Returns a reference bound to this bridge rather than to the current forwarder, so a caller
     * keeping it picks up the swap automatically.
     */
    public EventForwarder getEventReceiver() {
        return this::forwardEvent;
    }

    /**
     * Same indirection for registration: every call goes through registerListener and its
     * buffering.
     */
    public ListenerHandler getListenerHandler() {
        return this::registerListener;
    }
}
