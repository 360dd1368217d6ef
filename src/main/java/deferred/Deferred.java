package deferred;

/**
 * A value that is available now.
 */
public interface Deferred<T> {
    T get();
}
