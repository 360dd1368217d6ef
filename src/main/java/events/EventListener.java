package events;

import android.os.Bundle;

/**
 * Hears an analytics event.
 */
public interface EventListener {
    void onEvent(String name, Bundle params);
}
