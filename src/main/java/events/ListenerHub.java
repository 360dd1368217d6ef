/*
 * Fans each analytics event it hears out to the subscribers registered before the event arrives.
 * They hear it in registration order, on the thread that called onEvent.
 */
package events;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import listeners.EventSubscriber;
import listeners.ListenerHandler;

/**
 * Hands every event it hears to all subscribers registered so far.
 */
public class ListenerHub implements ListenerHandler, EventListener {
    /**
     * Copy-on-write lets register run while onEvent is looping, with no
     * ConcurrentModificationException; each loop walks the list as it stood when the loop began.
     */
    private final List<EventSubscriber> subscribers = new CopyOnWriteArrayList<>();

    @Override
    public void register(EventSubscriber subscriber) {
        subscribers.add(subscriber);
    }

    @Override
    public void onEvent(String name, Bundle params) {
        for (EventSubscriber subscriber : subscribers) {
            subscriber.onEvent(name, params);
        }
    }
}
