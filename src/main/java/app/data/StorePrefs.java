/*
 * Wraps the "Store" SharedPreferences: clear() removes every key with a synchronous commit, and
 * isLoggedIn() reads the IsLoggedIn flag, which is false when unset.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

public class StorePrefs {

    int retryCount = 0;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;

    Context context;

    public StorePrefs(Context mContext) {
        context = mContext;
        prefs = mContext.getSharedPreferences("Store", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }
	
	public void clear() {
        editor.clear();
        editor.commit();
    }
	


    public boolean isLoggedIn() {
        return prefs.getBoolean("IsLoggedIn", false);
    }


}
