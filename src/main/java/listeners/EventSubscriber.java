package listeners;

import android.os.Bundle;

/**
 * Receives the analytics events a ListenerHandler passes on.
 */
public interface EventSubscriber {
    void onEvent(String name, Bundle params);
}
