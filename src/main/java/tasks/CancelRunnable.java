/*
 * Delivers a cancellation to the listener held by a CancelHandler while holding that handler's
 * lock, and does nothing when the listener is null.
 */
package tasks;

final class CancelRunnable implements Runnable {
    final CancelHandler owner;

    CancelRunnable(CancelHandler cancelHandler) {
        this.owner = cancelHandler;
    }

    @Override
    public final void run() {
        synchronized (CancelHandler.getLock(this.owner)) {
            if (CancelHandler.getListener(this.owner) != null) CancelHandler.getListener(this.owner).onCanceled();
            return;
        }
    }

}
