/*
 * Passes a task's exception to the FailureHandler's listener under the handler's lock, skipping
 * the call when the listener is null.
 */
package tasks;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;

final class FailureRunnable implements Runnable {
    final FailureHandler owner;
    final Task task;

    FailureRunnable(FailureHandler failureHandler, Task task) {
        this.owner = failureHandler;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (FailureHandler.getLock(this.owner)) {
            // checkNotNull throws NullPointerException if the task carries no exception.
            if (FailureHandler.getListener(this.owner) != null) FailureHandler.getListener(this.owner)
                    .onFailure(Preconditions.checkNotNull(this.task.getException()));
            return;
        }
    }

}
