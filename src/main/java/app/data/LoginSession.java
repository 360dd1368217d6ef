package app.data;

import com.evmerio.b2b.app.AppController;

/**
 * Static access to the current login session on the application context, for code that has no
 * Context of its own.
 */
public class LoginSession {

    public static LoginPrefs getLoginPrefs() {
        return LoginPrefs.getInstance();
    }

    public static String getConnectionMode() {
        return new SessionPrefs(AppController.instance).getConnectionMode();
    }

    public static String getCustomerId() {
        return getLoginPrefs().getCustomerId();
    }

    public static void saveCustomerId(String customerId) {
        getLoginPrefs().saveCustomerId(customerId);
    }
}
