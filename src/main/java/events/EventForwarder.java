package events;

import android.os.Bundle;

/**
 * Passes an analytics event on.
 */
public interface EventForwarder {
    void forward(String name, Bundle params);
}
