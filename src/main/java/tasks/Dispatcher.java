package tasks;

import com.google.android.gms.tasks.Task;

/**
 * Takes a finished task and runs what follows it.
 */
interface Dispatcher {
    void enqueue(Task task);
}
