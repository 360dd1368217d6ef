package tasks;

import com.google.android.gms.tasks.OnCanceledListener;

/**
 * Holds the listener that CancelRunnable notifies, and the lock it is read under.
 */
final class CancelHandler {
    private final Object lock = new Object();
    private final OnCanceledListener listener;

    CancelHandler(OnCanceledListener listener) {
        this.listener = listener;
    }

    static Object getLock(CancelHandler handler) {
        return handler.lock;
    }

    static OnCanceledListener getListener(CancelHandler handler) {
        return handler.listener;
    }
}
