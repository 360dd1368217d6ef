/*
 * Reads the login flag from the "City" preferences file, the same file CityPreferences opens; the
 * editor is opened here, but nothing in this class writes.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the selected city's session (same shape as StorePrefs).
 */
public class CitySession {

    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    Context context;

    public CitySession(Context mContext) {
        context = mContext;
        prefs = mContext.getSharedPreferences("City", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public boolean isLoggedIn() {
        // Returns false when the key was never written.
        return prefs.getBoolean("IsLoggedIn", false);
    }
}
