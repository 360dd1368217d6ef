package listeners;

/**
 * Takes subscribers for analytics events.
 */
public interface ListenerHandler {
    void register(EventSubscriber subscriber);
}
