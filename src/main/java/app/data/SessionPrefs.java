/*
 * Stores session data in the "DirectLogin" SharedPreferences file. Each token, time, cart and
 * favourite category is kept as a single Gson-serialized HashMap<String,String> under its own
 * preference key. Every put…Value method therefore reads the whole map, changes one entry,
 * serializes the map back and commits synchronously. Getters deserialize the same map and start
 * from an empty one when the key was never written. Flags, the mobile number, the saved password,
 * DB mode and FCM frequency are plain preference entries, and one Editor per instance is reused by
 * every setter.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.reflect.TypeToken;
import com.evmerio.b2b.app.AppController;

import java.util.HashMap;

public class SessionPrefs {
    /**
     * These strings are the stored preference names; renaming one leaves data saved under the old
     * name unread.
     */
    private final String mobileNoKey = "MobileNo";
    private final String savedPwdKey = "SavedPwd";
    public final String accessTokenKey = "atoken";
    public final String refreshTokenKey = "refresh_token";
    public final String authTokenKey = "auth_token";
    public final String expiryTimeKey = "expiry_time";
    public final String fcmExpiryTimeKey = "fcm_expiry_time";
    public final String fcmCreationTimeKey = "fcm_creation_time";
    public final String fcmTokenKey = "fcm_token";
    private final String cartsKey = "Carts";
    private final String favsKey = "Favs";
    int retryCount = 0;
    /**
     * Shared by all setters of this instance; each setter commits right after its put, so no
     * change stays pending in it.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    Context context;

    /**
     * Uses AppController.instance as the context, so that field must be set before this
     * constructor runs or getSharedPreferences is called on null.
     */
    public SessionPrefs() {
        context = AppController.instance;
        prefs = context.getSharedPreferences("DirectLogin", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * getConnectionMode reads this value back; ApiService's two-argument constructor forces every
     * call to the server when it equals "ONLINE", ignoring case.
     */
    public void setDbMode(String dbMode) {
        editor.putString("DB_Mode", dbMode);
        editor.commit();
    }

    /**
     * With nothing stored, the default is the JSON of an empty map, so callers get an empty map to
     * modify rather than null.
     */
    private HashMap<String, String> loadAuthTokenMap() {
        return AppConstants.gson.fromJson(prefs.getString(authTokenKey, AppConstants.gson.toJson(new HashMap<>())), new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    private void saveAuthToken(HashMap<String, String> tokenMap) {
        editor.putString(authTokenKey, AppConstants.gson.toJson(tokenMap));
        editor.commit();
    }

    /**
     * Null values and the text "null" in any case are dropped, so an existing entry is kept and
     * can't be cleared through this method; for example, putAuthValue("k", "NULL") leaves k
     * unchanged.
     */
    public void putAuthValue(String key, String value) {
        if (value == null || "null".equalsIgnoreCase(value))
            return;
        HashMap<String, String> tokenMap = loadAuthTokenMap();
        tokenMap.put(key, value);
        saveAuthToken(tokenMap);
    }

    /**
     * Empty strings and "null" text both come back as null, so callers only need a null check.
     */
    public String getAuthToken(String key) {
        HashMap<String, String> tokenMap = loadAuthTokenMap();
        String authToken = tokenMap.get(key);
        return AppUtils.isEmpty(authToken) || "null".equalsIgnoreCase(authToken) ? null : authToken;
    }

    private HashMap<String, String> loadRefreshTokenMap() {
        return AppConstants.gson.fromJson(prefs.getString(refreshTokenKey, AppConstants.gson.toJson(new HashMap<>())), new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    private void saveRefreshToken(HashMap<String, String> tokenMap) {
        editor.putString(refreshTokenKey, AppConstants.gson.toJson(tokenMap));
        editor.commit();
    }

    /**
     * Same read-modify-write as putAuthValue, applied to the refresh-token map.
     */
    public void putRefreshValue(String key, String value) {
        if (value == null || "null".equalsIgnoreCase(value))
            return;
        HashMap<String, String> tokenMap = loadRefreshTokenMap();
        tokenMap.put(key, value);
        saveRefreshToken(tokenMap);
    }

    /**
     * Normalizes the result like getAuthToken: empty or "null" becomes null.
     */
    public String getRefreshToken(String key) {
        HashMap<String, String> tokenMap = loadRefreshTokenMap();
        String refreshToken = tokenMap.get(key);
        return AppUtils.isEmpty(refreshToken) || "null".equalsIgnoreCase(refreshToken) ? null : refreshToken;
    }

    private void saveExpiryTime(HashMap<String, String> tokenMap) {
        editor.putString(expiryTimeKey, AppConstants.gson.toJson(tokenMap));
        editor.commit();
    }

    private HashMap<String, String> loadExpiryTimeMap() {
        return AppConstants.gson.fromJson(prefs.getString(expiryTimeKey, AppConstants.gson.toJson(new HashMap<>())), new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    public void putExpiryValue(String key, String value) {
        if (value == null || "null".equalsIgnoreCase(value))
            return;
        HashMap<String, String> tokenMap = loadExpiryTimeMap();
        tokenMap.put(key, value);
        saveExpiryTime(tokenMap);
    }

    /**
     * Unlike getAuthToken, this returns the raw stored value: null only when the key is absent,
     * with no empty or "null" filtering.
     */
    public String getExpiryTime(String key) {
        HashMap<String, String> tokenMap = loadExpiryTimeMap();
        return tokenMap.get(key);
    }

    private void saveFcmExpiryTime(HashMap<String, String> tokenMap) {
        editor.putString(fcmExpiryTimeKey, AppConstants.gson.toJson(tokenMap));
        editor.commit();
    }

    private HashMap<String, String> loadFcmExpiryTimeMap() {
        return AppConstants.gson.fromJson(prefs.getString(fcmExpiryTimeKey, AppConstants.gson.toJson(new HashMap<>())), new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /**
     * Same null and "null" guard as the token setters, applied to the FCM expiry map.
     */
    public void putFcmExpiryValue(String key, String value) {
        if (value == null || "null".equalsIgnoreCase(value))
            return;
        HashMap<String, String> tokenMap = loadFcmExpiryTimeMap();
        tokenMap.put(key, value);
        saveFcmExpiryTime(tokenMap);
    }

    public String getFcmExpiryTime(String key) {
        HashMap<String, String> tokenMap = loadFcmExpiryTimeMap();
        return tokenMap.get(key);
    }

    private void saveFcmCreationTime(HashMap<String, String> tokenMap) {
        editor.putString(fcmCreationTimeKey, AppConstants.gson.toJson(tokenMap));
        editor.commit();
    }

    private HashMap<String, String> loadFcmCreationTimeMap() {
        return AppConstants.gson.fromJson(prefs.getString(fcmCreationTimeKey, AppConstants.gson.toJson(new HashMap<>())), new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /**
     * Same guard and read-modify-write, applied to the FCM creation-time map.
     */
    public void putFcmCreationValue(String key, String value) {
        if (value == null || "null".equalsIgnoreCase(value))
            return;
        HashMap<String, String> tokenMap = loadFcmCreationTimeMap();
        tokenMap.put(key, value);
        saveFcmCreationTime(tokenMap);
    }

    public String getFcmCreationTime(String key) {
        HashMap<String, String> tokenMap = loadFcmCreationTimeMap();
        return tokenMap.get(key);
    }

    private void saveFcmToken(HashMap<String, String> tokenMap) {
        editor.putString(fcmTokenKey, AppConstants.gson.toJson(tokenMap));
        editor.commit();
    }

    private HashMap<String, String> loadFcmTokenMap() {
        return AppConstants.gson.fromJson(prefs.getString(fcmTokenKey, AppConstants.gson.toJson(new HashMap<>())), new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /**
     * Same guard and read-modify-write, applied to the FCM token map.
     */
    public void putFcmTokenValue(String key, String value) {
        if (value == null || "null".equalsIgnoreCase(value))
            return;
        HashMap<String, String> tokenMap = loadFcmTokenMap();
        tokenMap.put(key, value);
        saveFcmToken(tokenMap);
    }

    private void saveAccessToken(HashMap<String, String> tokenMap) {
        editor.putString(accessTokenKey, AppConstants.gson.toJson(tokenMap));
        editor.commit();
    }

    private HashMap<String, String> loadAccessTokenMap() {
        return AppConstants.gson.fromJson(prefs.getString(accessTokenKey, AppConstants.gson.toJson(new HashMap<>())), new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    public void putAccessValue(String key, String value) {
        if (value == null || "null".equalsIgnoreCase(value))
            return;
        HashMap<String, String> tokenMap = loadAccessTokenMap();
        tokenMap.put(key, value);
        saveAccessToken(tokenMap);
    }

    /**
     * Returns the stored value as is, with no empty or "null" filtering.
     */
    public String getAccessToken(final String key) {
        HashMap<String, String> tokenMap = loadAccessTokenMap();
        return tokenMap.get(key);
    }

    private void saveCarts(HashMap<String, String> tokenMap) {
        editor.putString(cartsKey, AppConstants.gson.toJson(tokenMap));
        editor.commit();
    }

    private HashMap<String, String> loadCartsMap() {
        return AppConstants.gson.fromJson(prefs.getString(cartsKey, AppConstants.gson.toJson(new HashMap<>())), new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /**
     * Unlike the token setters, this has no null or "null" guard, so any value is written into the
     * cart map.
     */
    public void putCartValue(String key, String value) {
        HashMap<String, String> tokenMap = loadCartsMap();
        tokenMap.put(key, value);
        saveCarts(tokenMap);
    }

    /**
     * An entry that AppUtils.isEmpty treats as empty comes back as "" rather than null.
     */
    public String getCart(String key) {
        HashMap<String, String> tokenMap = loadCartsMap();
        String carts = tokenMap.get(key);
        return AppUtils.isEmpty(carts) ? "" : carts;
    }

    private void saveFavs(HashMap<String, String> tokenMap) {
        editor.putString(favsKey, AppConstants.gson.toJson(tokenMap));
        editor.commit();
    }

    private HashMap<String, String> loadFavsMap() {
        return AppConstants.gson.fromJson(prefs.getString(favsKey, AppConstants.gson.toJson(new HashMap<>())), new TypeToken<HashMap<String, String>>() {
        }.getType());
    }

    /**
     * Like putCartValue, this has no value guard before writing into the favourites map.
     */
    public void putFavValue(String key, String value) {
        HashMap<String, String> tokenMap = loadFavsMap();
        tokenMap.put(key, value);
        saveFavs(tokenMap);
    }

    /**
     * Returns "" for an entry that AppUtils.isEmpty treats as empty, matching getCart.
     */
    public String getFav(String key) {
        HashMap<String, String> tokenMap = loadFavsMap();
        String favs = tokenMap.get(key);
        return AppUtils.isEmpty(favs) ? "" : favs;
    }

    public void setLoggedOut(boolean isLoggedOut) {
        editor.putBoolean("isLogout", isLoggedOut);
        editor.commit();
    }

    public void setSessionEnded(boolean isSessionEnded) {
        editor.putBoolean("isSessionEnded", isSessionEnded);
        editor.commit();
    }

    public void setMobileNo(String mob) {
        editor.putString(mobileNoKey, mob);
        editor.commit();
    }

    public void setSavedPassword(String pwd) {
        editor.putString(savedPwdKey, pwd);
        editor.commit();
    }

    /**
     * Returns commit's result, so the caller can tell whether the write reached storage.
     */
    public boolean setFcmTokenFrequency(int frequencyInHours) {
        editor.putInt("FCM_TOKEN_FREQUENCY_VALUE", frequencyInHours);
        return editor.commit();
    }

    /**
     * Falls back to 25 when setFcmTokenFrequency was never called.
     */
    public int getFcmTokenFrequency() {
        return prefs.getInt("FCM_TOKEN_FREQUENCY_VALUE", 25);
    }

    public boolean isLoggedOut() {
        return prefs.getBoolean("isLogout", false);
    }

    public boolean isSessionEnded() {
        return prefs.getBoolean("isSessionEnded", false);
    }

    public String getMobileNo() {
        return prefs.getString(mobileNoKey, "");
    }

    /**
     * Returns "" when no password was saved.
     */
    public String getSavedPassword() {
        return prefs.getString(savedPwdKey, "");
    }

    /**
     * Defaults to "ONLINE" when setDbMode was never called.
     */
    public String getConnectionMode() {
        return prefs.getString("DB_Mode", "ONLINE");
    }

    /** True while a customer (outlet) session is saved in the login prefs. */
    public boolean hasLoginSession() {
        // Delegates entirely to LoginPrefs; none of this class's own preferences are consulted.
        return new LoginPrefs(context).hasLoginSession();
    }

    /**
     * Same setup as the no-argument constructor, but with the caller's context, so it works
     * without AppController.instance.
     */
    public SessionPrefs(Context mContext) {
        context = mContext;
        prefs = mContext.getSharedPreferences("DirectLogin", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

}
