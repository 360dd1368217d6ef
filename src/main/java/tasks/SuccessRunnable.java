/*
 * Calls the SuccessHandler's listener under the handler's lock, doing nothing when the listener is
 * null.
 */
package tasks;

import com.google.android.gms.tasks.Task;

final class SuccessRunnable implements Runnable {
    final SuccessHandler owner;
    final Task task;

    SuccessRunnable(SuccessHandler successHandler, Task task) {
        this.owner = successHandler;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (SuccessHandler.getLock(this.owner)) {
            // The listener receives the task object itself, not its result.
            if (SuccessHandler.getListener(this.owner) != null) SuccessHandler.getListener(this.owner)
                    .onSuccess(this.task);
            return;
        }
    }

}
