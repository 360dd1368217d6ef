/*
 * Reports whether a network is connected, and answers false rather than throwing when the context
 * or the connectivity service is missing.
 */
package app.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has an active network connection.
 */
public class ConnectivityHelper {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // A network that exists but is still connecting counts as unavailable.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
