/*
 * Chains a continuation that itself returns a Task. enqueue runs the continuation on the given
 * executor through a ContinuationRunnable. This object is then registered as the success, cancel
 * and failure listener of the returned task, and forwards each outcome to the shared
 * TaskCompleter.
 */
package tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

final class ChainedTask<TResult, TContinuationResult>
        implements OnSuccessListener<TContinuationResult>, OnCanceledListener, OnFailureListener, Dispatcher {

    private final Executor executor;
    private final Continuation continuation;
    private final TaskCompleter completer;

    public ChainedTask(Executor executor, Continuation continuation, TaskCompleter completer
    ) {
        this.executor = executor;
        this.continuation = continuation;
        this.completer = completer;
    }

    @Override
    public final void onCanceled() {
        this.completer.setCanceled();
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        // Fires when the task returned by the continuation succeeds, so its result becomes the
        // chained result.
        this.completer.setResult(result);
    }

    @Override
    public final void onFailure(Exception exception) {
        this.completer.setException(exception);
    }

    @Override
    public final void enqueue(Task task) {
        // The runnable reads the continuation and completer through the static accessors below,
        // since they are private.
        this.executor.execute(new ContinuationRunnable(this, task));
    }

    static Continuation getContinuation(ChainedTask t) {
        return t.continuation;
    }

    static TaskCompleter getCompleter(ChainedTask t) {
        return t.completer;
    }

}
