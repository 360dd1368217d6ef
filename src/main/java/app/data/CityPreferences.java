package app.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the selected city (same shape as StorePrefs); its callers only open it.
 */
public class CityPreferences {

    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    Context context;

    public CityPreferences(Context mContext) {
        context = mContext;
        prefs = mContext.getSharedPreferences("City", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
}
