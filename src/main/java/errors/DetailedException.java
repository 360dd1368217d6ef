package errors;

import com.google.android.gms.common.internal.Preconditions;

// Exception that requires a non-empty detail message
public class DetailedException extends Exception {

    /**
     * Skips the message check. Being protected, only subclasses and the package can call it.
     */
    @Deprecated protected DetailedException(){}

    public DetailedException(String message) {
        super(Preconditions.checkNotEmpty(message, "Detail message must not be empty"));
    }
}
