package deferred;

/**
 * A value that may become available later: the handler is called once it is.
 */
public interface DeferredProvider<T> {
    void whenAvailable(DeferredHandler<T> handler);

    interface DeferredHandler<T> {
        void handle(Deferred<T> deferred);
    }
}
