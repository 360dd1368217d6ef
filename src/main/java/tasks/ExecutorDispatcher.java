/*
 * Holds the executor, continuation and completer for a continuation that returns a plain value.
 * enqueue hands the given task to a ResultDispatchRunnable on the executor, which reads the
 * continuation and completer through the static accessors.
 */
package tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

final class ExecutorDispatcher implements Dispatcher {
    private final Executor executor;
    private final Continuation continuation;
    private final TaskCompleter completer;

    public ExecutorDispatcher(Executor executor, Continuation continuation, TaskCompleter completer
    ) {
        this.executor = executor;
        this.continuation = continuation;
        this.completer = completer;
    }

    @Override
    public final void enqueue(Task task) {
        this.executor.execute(new ResultDispatchRunnable(this, task));
    }

    static Continuation getContinuation(ExecutorDispatcher executor) {
        return executor.continuation;
    }

    static TaskCompleter getCompleter(ExecutorDispatcher executor) {
        return executor.completer;
    }

}
