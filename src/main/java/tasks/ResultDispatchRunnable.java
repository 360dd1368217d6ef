/*
 * Applies an ExecutorDispatcher's continuation to a task and settles the completer with the value
 * it returns. The completer is canceled without calling the continuation when the task was
 * canceled.
 */
package tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

final class ResultDispatchRunnable implements Runnable {
    final ExecutorDispatcher dispatcher;

    final Task task;

    ResultDispatchRunnable(ExecutorDispatcher executorDispatcher, Task task) {
        this.dispatcher = executorDispatcher;
        this.task = task;
    }

    @Override
    public final void run() {
        // The cancellation check comes first, so a canceled source task never reaches then().
        if (this.task.isCanceled()) {
            ExecutorDispatcher.getCompleter(this.dispatcher).setCanceled();
            return;
        }
        Object result;
        try {
            result = ExecutorDispatcher.getContinuation(this.dispatcher).then(this.task);
        } catch (RuntimeExecutionException ce) {

            // pass on the cause when it is an Exception
            if (ce.getCause() instanceof Exception) {
                ExecutorDispatcher.getCompleter(dispatcher).setException((Exception) ce.getCause());
                return;
            }
            // otherwise pass on the wrapper itself
            ExecutorDispatcher.getCompleter(dispatcher).setException(ce);
            return;

        } catch (Exception e) {
            ExecutorDispatcher.getCompleter(dispatcher).setException(e);
            return;
        }
        // This is reached only when then() returned normally; a null return is stored as the
        // result.
        ExecutorDispatcher.getCompleter(this.dispatcher).setResult(result);

    }

}
