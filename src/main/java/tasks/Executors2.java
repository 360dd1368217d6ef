package tasks;

import java.util.concurrent.Executor;

final class Executors2 {
    /**
     * Runs each listener at once, on the thread that settles the task.
     */
    static final Executor LISTENER_EXECUTOR = Runnable::run;

    private Executors2() {
    }
}
