package com.evmerio.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerio.b2b.Activity.Activity_local_api_test;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Activity.showOnWebView_Activity;
import com.evmerio.b2b.Offline.framework.ApiRegistry;
import com.evmerio.b2b.Offline.framework.OfflineStoreAccess;
import com.evmerio.s244_myfamilymart.R;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sync and background jobs: local database, pull, push queue, token upkeep and the sync screens' items. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

    /** Job 23: the first start in OFFLINE mode builds every table the app registers. */
    @Test
    public void firstStartCreatesEveryLocalTable() {
        AppRun.start();
        for (String table : ApiRegistry.tblClasses.keySet()) {
            assertEquals(table, 1, count("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", table));
        }
        assertEquals(4, OfflineStoreAccess.getSchemaVersion());
    }

    /** Job 22: a first login pulls the user's rows from the stand-in; the next start keeps them and pulls nothing more. */
    @Test
    public void loginPullsTheUsersTablesIntoTheLocalDatabase() {
        AppRun.server().reset();
        AppRun.login("9000000001", "1111");
        long orders = AppRun.server().rows("Order_Hdr").stream().filter(r -> r.get("Cust_No").getAsInt() == 101).count();
        assertEquals(orders, count("SELECT count(*) FROM Order_Hdr WHERE Cust_No = ?", "101"));
        assertEquals(0, count("SELECT count(*) FROM Order_Hdr WHERE Cust_No <> ?", "101"));
        assertEquals(1, count("SELECT count(*) FROM Cust_Master WHERE Cust_No = ? AND Mobile_No = ?", "101", "9000000001"));
        assertEquals(AppRun.server().rows("Article_Master").size(), count("SELECT count(*) FROM Article_Master"));
        assertEquals(0, count("SELECT count(*) FROM Pull_Master WHERE State <> ?", "Done"));

        int pulls = AppRun.server().requests("api_get_data").size();
        AppRun.login("9000000001", "1111");
        assertEquals(pulls, AppRun.server().requests("api_get_data").size());
        assertEquals(orders, count("SELECT count(*) FROM Order_Hdr"));
    }

    /** The number the query counts in the app's local database. */
    static int count(String sql, String... args) {
        String path = RuntimeEnvironment.getApplication().getDatabasePath("MYFAMILYMART.DB").getPath();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery(sql, args)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
    /**
     * Jobs 21 and 25: a cart change made while the server can't be reached is kept under a
     * negative local id and queued; force sync pushes it, the stand-in applies it, and after the
     * pull the server's row stands in the local table in place of the placeholder.
     */
    @Test
    public void aQueuedCartIsPushedByForceSyncAndTheServersRowReplacesTheLocalOne() {
        AppRun.server().reset();
        MainActivity main = AppRun.login("9000000011", "1212").get();

        RecyclerView offers = AppRun.shown(main).requireView().findViewById(R.id.rv_OfferAndPromotions);
        AppRun.waitUntil("the offers strip", () -> offers.getChildCount() > 0);
        AppRun.server().stop();
        AppRun.server = null;
        offers.getChildAt(0).findViewById(R.id.imgplus).performClick();
        AppRun.waitUntil("the local cart", () -> count("SELECT count(*) FROM User_Cart WHERE Cust_No = ? AND Cart_Id < 0", "104") == 1);
        AppRun.waitUntil("the queued push", () -> count("SELECT count(*) FROM Push_Data WHERE State = ?", "Pending") == 1);

        AppRun.server();
        drawer(main, R.id.force_sync_data);
        AppRun.waitUntil("Sync successfully done", () -> "Sync successfully done.".equals(dialogMessage()));
        List<JsonObject> carts = AppRun.server().rows("User_Cart").stream().filter(r -> r.get("Cust_No").getAsInt() == 104).collect(Collectors.toList());
        assertEquals(1, carts.size());
        assertEquals(1, count("SELECT count(*) FROM User_Cart WHERE Cust_No = ? AND Cart_Id = ?", "104", carts.get(0).get("Cart_Id").getAsString()));
        assertEquals(0, count("SELECT count(*) FROM User_Cart WHERE Cart_Id < 0"));
        assertEquals(0, count("SELECT count(*) FROM Push_Data"));
    }

    /** Job 25 with an expired token: the pull's 401 is renewed through api_get_authtoken and the sync completes. */
    @Test
    public void forceSyncRenewsAnExpiredTokenAndCompletes() {
        AppRun.server().reset();
        MainActivity main = AppRun.login("9000000001", "1111").get();
        int pulls = AppRun.server().requests("api_get_data").size();
        AppRun.server().expireTokens();
        drawer(main, R.id.force_sync_data);
        AppRun.waitUntil("Sync successfully done", () -> "Sync successfully done.".equals(dialogMessage()));
        assertTrue(AppRun.server().requests("api_get_authtoken").size() > 0);
        assertTrue(AppRun.server().requests("api_get_data").size() > pulls);
        assertEquals(0, count("SELECT count(*) FROM Pull_Master WHERE State <> ?", "Done"));
    }

    /** Job 26: Download DB (OFFLINE drawer item) copies the local database to the public Downloads folder. */
    @Test
    public void downloadDbCopiesTheLocalDatabaseToDownloads() {
        AppRun.server().reset();
        MainActivity main = AppRun.login("9000000001", "1111").get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        assertTrue(((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().findItem(R.id.download_db).isVisible());
        drawer(main, R.id.download_db);
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MYFAMILYMART.DB");
        assertEquals(RuntimeEnvironment.getApplication().getDatabasePath("MYFAMILYMART.DB").length(), copy.length());
        assertEquals("Database added to internal storage " + copy.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    /** Jobs 28 and 30: the hidden debug items open the API test screen and the ledger page. */
    @Test
    public void hiddenDebugItemsOpenTheApiTestScreenAndTheLedgerPage() {
        MainActivity main = AppRun.start().get();
        drawer(main, R.id.api_test);
        assertEquals(Activity_local_api_test.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        drawer(main, R.id.scm_ledger);
        Intent ledger = shadowOf(main).getNextStartedActivity();
        assertEquals(showOnWebView_Activity.class.getName(), ledger.getComponent().getClassName());
        assertEquals("https://google.com/", ledger.getStringExtra("url"));
    }

    /** Job 76: the login screen's hidden Pull Data button pulls before any login (the shared tables) and says how long it took. */
    @Test
    public void hiddenPullDataButtonPullsTheSharedTables() {
        AppRun.server().reset();
        MainActivity main = AppRun.start().get();
        View pullData = AppRun.shown(main).requireView().findViewById(R.id.pullData);
        assertEquals(View.GONE, pullData.getVisibility());
        pullData.performClick();
        AppRun.waitUntil("the pull's toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Process Completed in "));
        assertEquals(AppRun.server().rows("Article_Master").size(), count("SELECT count(*) FROM Article_Master"));
        assertEquals(0, count("SELECT count(*) FROM Cust_Master"));
    }

    static void drawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
    }

    /** The message of the dialog shown last, or null. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : String.valueOf(message.getText());
    }
}
