package tasks;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Holds the listener that FailureRunnable notifies, and the lock it is read under.
 */
final class FailureHandler {
    private final Object lock = new Object();
    private final OnFailureListener listener;

    FailureHandler(OnFailureListener listener) {
        this.listener = listener;
    }

    static Object getLock(FailureHandler handler) {
        return handler.lock;
    }

    static OnFailureListener getListener(FailureHandler handler) {
        return handler.listener;
    }
}
