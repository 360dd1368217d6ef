package events;

import android.os.Bundle;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import logging.AnalyticsLogger;

/**
 * Forwards one event at a time: after each it waits, up to the given time, until the connector
 * hands an event back through onEvent, so events are not sent faster than they come back.
 */
public class ThrottledForwarder implements EventForwarder, EventListener {
    private final EventForwarder forwarder;
    private final int timeout;
    private final TimeUnit timeUnit;
    private final Object lock = new Object();
    private volatile CountDownLatch echo;

    public ThrottledForwarder(EventForwarder forwarder, int timeout, TimeUnit timeUnit) {
        this.forwarder = forwarder;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    @Override
    public void forward(String name, Bundle params) {
        synchronized (lock) {
            echo = new CountDownLatch(1);
            forwarder.forward(name, params);
            try {
                if (!echo.await(timeout, timeUnit)) {
                    AnalyticsLogger.getInstance().warn("No answer to event " + name + " within " + timeout + " " + timeUnit);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            echo = null;
        }
    }

    @Override
    public void onEvent(String name, Bundle params) {
        CountDownLatch waiting = echo;
        if (waiting != null) {
            waiting.countDown();
        }
    }
}
