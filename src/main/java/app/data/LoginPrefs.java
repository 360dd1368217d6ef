package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evmerio.b2b.app.AppController;

/**
 * The login session kept in SharedPreferences: the customer (outlet) session saved by
 * saveCustomerLogin, the user (FSO/DO/admin) login saved by saveFsoLogin, and the store city/area
 * and payment values the screens keep between steps.
 */
public class LoginPrefs {
    private static final String prefsName = "LoginPrefs";
    private static final String logTag = "LoginPrefs";

    private static final String customerLoggedInKey = "IsCustomerLoggedIn";
    private static final String customerIdKey = "CustomerId";
    private static final String customerNameKey = "CustomerName";
    private static final String customerNumberKey = "CustomerNumber";
    private static final String customerEmailKey = "CustomerEmail";

    private static final String loggedInKey = "IsLoggedIn";
    private static final String fsoNoKey = "FsoNo";
    private static final String fsoNameKey = "FsoName";
    private static final String fsoMobileKey = "FsoMobile";
    private static final String fsoEmailKey = "FsoEmail";
    private static final String fsoIdKey = "FsoId";

    private static final String storeCityKey = "StoreCity";
    private static final String storeAreaKey = "StoreArea";
    private static final String transactionIdKey = "TransactionId";
    private static final String orderObjectKey = "OrderObject";
    private static final String redirectUrlKey = "RedirectUrl";

    /** "Yes" once the user was offered to leave from the login screen, else "No". */
    public static String defaultFlag = "No";

    private static LoginPrefs sharedInstance;

    private Context context;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public LoginPrefs(Context mContext) {
        context = mContext;
        prefs = mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /** A LoginPrefs on the application context, opened on first use; also serves as a debug logger (d). */
    public LoginPrefs() {
    }

    public static synchronized LoginPrefs getInstance() {
        if (sharedInstance == null || sharedInstance.context != AppController.instance) {
            sharedInstance = new LoginPrefs(AppController.instance);
        }
        return sharedInstance;
    }

    private SharedPreferences prefs() {
        if (prefs == null) {
            context = AppController.instance;
            prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
        return prefs;
    }

    private SharedPreferences.Editor editor() {
        prefs();
        return editor;
    }

    public void d(String message) {
        Log.d(logTag, message);
    }

    public void saveCustomerLogin(String customerId, String customerName, String customerNumber, String customerEmail) {
        editor().putBoolean(customerLoggedInKey, true);
        editor.putString(customerIdKey, customerId);
        editor.putString(customerNameKey, customerName);
        editor.putString(customerNumberKey, customerNumber);
        editor.putString(customerEmailKey, customerEmail);
        editor.commit();
    }

    public void saveFsoLogin(String fsoNo, String fsoName, String fsoMobile, String fsoEmail) {
        editor().putBoolean(loggedInKey, true);
        editor.putString(fsoNoKey, fsoNo);
        editor.putString(fsoNameKey, fsoName);
        editor.putString(fsoMobileKey, fsoMobile);
        editor.putString(fsoEmailKey, fsoEmail);
        editor.commit();
    }

    public void saveFsoId(String fsoId) {
        editor().putString(fsoIdKey, fsoId);
        editor.commit();
    }

    public void saveCustomerId(String customerId) {
        editor().putString(customerIdKey, customerId);
        editor.commit();
    }

    /** True while a customer (outlet) session is saved. */
    public boolean hasLoginSession() {
        return prefs().getBoolean(customerLoggedInKey, false);
    }

    /** True while a user (FSO, DO, admin) login is saved. */
    public boolean isLoggedIn() {
        return prefs().getBoolean(loggedInKey, false);
    }

    /** Ends the customer (outlet) session; the user login stays. */
    public void clearSession() {
        editor().remove(customerLoggedInKey);
        editor.remove(customerIdKey);
        editor.remove(customerNameKey);
        editor.remove(customerNumberKey);
        editor.remove(customerEmailKey);
        editor.commit();
    }

    /** Logs out: every saved value goes. */
    public void resetLogin() {
        editor().clear();
        editor.commit();
    }

    public String getCustomerId() {
        return prefs().getString(customerIdKey, null);
    }

    public String getCustNo() {
        return getCustomerId();
    }

    /** The customer id as a number; 0 when none is saved or it is not a number. */
    public int getCustomerIdInt() {
        try {
            return Integer.parseInt(getCustomerId());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    public String getCustomerName() {
        return prefs().getString(customerNameKey, null);
    }

    public String getCustomerNumber() {
        return prefs().getString(customerNumberKey, null);
    }

    public String getCustomerEmail() {
        return prefs().getString(customerEmailKey, null);
    }

    public String getFsoNo() {
        return prefs().getString(fsoNoKey, null);
    }

    public String getFsoName() {
        return prefs().getString(fsoNameKey, null);
    }

    public String getFsoId() {
        return prefs().getString(fsoIdKey, null);
    }

    /** The logged-in user's number: the user login's when one is saved, else the customer's. */
    public String getUserNo() {
        return isLoggedIn() ? getFsoNo() : getCustomerId();
    }

    /** "ONLINE" or "OFFLINE": the connection mode the session runs in. */
    public String getConnectionStatus() {
        return new SessionPrefs(context != null ? context : AppController.instance).getConnectionMode();
    }

    public void saveStoreCity(String storeCity) {
        editor().putString(storeCityKey, storeCity);
        editor.commit();
    }

    public String getStoreCity() {
        return prefs().getString(storeCityKey, null);
    }

    public void saveStoreArea(String storeArea) {
        editor().putString(storeAreaKey, storeArea);
        editor.commit();
    }

    public String getStoreArea() {
        return prefs().getString(storeAreaKey, null);
    }

    public void storeTransactionId(String transactionId) {
        editor().putString(transactionIdKey, transactionId);
        editor.commit();
    }

    public void saveTransactionId(String transactionId) {
        storeTransactionId(transactionId);
    }

    public void saveOrderObject(String orderObject) {
        editor().putString(orderObjectKey, orderObject);
        editor.commit();
    }

    public void saveRedirectUrl(String redirectUrl) {
        editor().putString(redirectUrlKey, redirectUrl);
        editor.commit();
    }
}
