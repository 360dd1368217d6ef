package tasks;

/**
 * Settles the task that a continuation produces: with a result, with an exception, or as
 * canceled.
 */
interface TaskCompleter {
    void setResult(Object result);

    void setException(Exception exception);

    void setCanceled();
}
