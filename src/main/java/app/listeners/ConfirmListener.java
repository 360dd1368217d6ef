package app.listeners;

/**
 * Answer of a confirmation step (e.g. LocationHelper's location-settings check): onConfirm when
 * it went through, onCancel when the user declined or it could not be done.
 */
public interface ConfirmListener {
    void onConfirm();

    void onCancel();
}
