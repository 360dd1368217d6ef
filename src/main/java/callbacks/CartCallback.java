package callbacks;

/**
 * Called once the cart request it was handed to has finished.
 */
public interface CartCallback {
    void onComplete();
}
