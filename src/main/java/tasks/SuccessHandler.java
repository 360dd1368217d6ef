package tasks;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Holds the listener that SuccessRunnable notifies, and the lock it is read under.
 */
final class SuccessHandler {
    private final Object lock = new Object();
    private final OnSuccessListener listener;

    SuccessHandler(OnSuccessListener listener) {
        this.listener = listener;
    }

    static Object getLock(SuccessHandler handler) {
        return handler.lock;
    }

    static OnSuccessListener getListener(SuccessHandler handler) {
        return handler.listener;
    }
}
