package com.evmerio.b2b;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evmerio.b2b.Offline.framework.ApiRegistry;
import com.evmerio.b2b.Offline.framework.OfflineStoreAccess;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
