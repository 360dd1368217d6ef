/*
 * Runs a ChainedTask's continuation on a source task and links the chained result to the Task it
 * returns. Exceptions thrown by the continuation fail the completer directly.
 */
package tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

final class ContinuationRunnable implements Runnable {
    final ChainedTask owner;
    final Task task;

    ContinuationRunnable(ChainedTask chainedTask, Task task) {
        this.owner = chainedTask;
        this.task = task;
    }

    @Override
    public final void run() {
        Task newTask;
        try {
            newTask = (Task) ChainedTask.getContinuation(owner).then(task);
        } catch (RuntimeExecutionException ce) {

            // pass on the cause when it is an Exception
            if (ce.getCause() instanceof Exception)
                ChainedTask.getCompleter(owner).setException(((Exception) ce.getCause()));

                // otherwise pass on the wrapper itself
            else ChainedTask.getCompleter(owner).setException(ce);
            return;

        } catch (Exception e) {
            ChainedTask.getCompleter(owner).setException(e);
            return;
        }

        // A null task cannot be listened to, so it is turned into a NullPointerException failure.
        if (newTask == null) {
            this.owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }

        // Outcomes of the new task reach the completer through the owner's three listener methods.
        newTask.addOnSuccessListener(Executors2.LISTENER_EXECUTOR, this.owner);
        newTask.addOnCanceledListener(Executors2.LISTENER_EXECUTOR, this.owner);
        newTask.addOnFailureListener(Executors2.LISTENER_EXECUTOR, this.owner);
    }
}
