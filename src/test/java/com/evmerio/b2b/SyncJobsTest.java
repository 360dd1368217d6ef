package com.evmerio.b2b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.evmerio.b2b.Activity.Activity_local_api_test;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Activity.showOnWebView_Activity;
import com.evmerio.b2b.Offline.framework.ApiRegistry;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Push.MyFirebaseMessagingService;
import com.evmerio.b2b.Offline.framework.OfflineStoreAccess;
import com.evmerio.s244_myfamilymart.R;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import app.fragments.FeedbackFragment;
import app.fragments.NotificationsFragment;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sync and background jobs: local database, pull, push queue, token upkeep and the sync screens' items. */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest extends JobsTestBase {

    /** The first start in OFFLINE mode builds every table the app registers. */
    @Test
    public void firstStartCreatesEveryLocalTable() {
        AppRun.start();
        for (String table : ApiRegistry.tblClasses.keySet()) {
            assertEquals(table, 1, count("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", table));
        }
        assertEquals(4, OfflineStoreAccess.getSchemaVersion());
    }

    /** A first login pulls the user's rows from the stand-in; the next start keeps them and pulls nothing more. */
    @Test
    public void loginPullsTheUsersTablesIntoTheLocalDatabase() {
        AppRun.server().reset();
        AppRun.login("9000000001", "1111");
        long orders = AppRun.server().rows("Order_Hdr").stream().filter(r -> r.get("Cust_No").getAsInt() == 101).count();
        assertEquals(orders, count("SELECT count(*) FROM Order_Hdr WHERE Cust_No = ?", "101"));
        assertEquals(0, count("SELECT count(*) FROM Order_Hdr WHERE Cust_No <> ?", "101"));
        assertEquals(1, count("SELECT count(*) FROM Cust_Master WHERE Cust_No = ? AND Mobile_No = ?", "101", "9000000001"));
        assertEquals(AppRun.server().rows("Article_Master").size(), count("SELECT count(*) FROM Article_Master"));
        assertEquals(1, count("SELECT count(*) FROM Business_Master WHERE Tin_No = ?", "29123456789")); // an 11-digit TIN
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
     * A cart change made while the server can't be reached is kept under a
     * negative local id and queued; force sync pushes it, the stand-in applies it, and after the
     * pull the server's row stands in the local table in place of the placeholder.
     */
    @Test
    public void aQueuedCartIsPushedByForceSyncAndTheServersRowReplacesTheLocalOne() {
        AppRun.server().reset();
        MainActivity main = AppRun.login("9000000011", "1212").get();

        queueACartChangeWithTheServerDown(main);

        AppRun.server();
        drawer(main, R.id.force_sync_data);
        AppRun.waitUntil("Sync successfully done", () -> "Sync successfully done.".equals(dialogMessage()));
        List<JsonObject> carts = AppRun.server().rows("User_Cart").stream().filter(r -> r.get("Cust_No").getAsInt() == 104).collect(Collectors.toList());
        assertEquals(1, carts.size());
        assertEquals(1, count("SELECT count(*) FROM User_Cart WHERE Cust_No = ? AND Cart_Id = ?", "104", carts.get(0).get("Cart_Id").getAsString()));
        assertEquals(0, count("SELECT count(*) FROM User_Cart WHERE Cart_Id < 0"));
        assertEquals(0, count("SELECT count(*) FROM Push_Data"));
    }

    /**
     * Losing the network says so; when it comes back, the restart receiver pushes
     * the write queued while the stand-in was unreachable.
     */
    @Test
    public void networkLossIsToldAndItsReturnPushesTheQueuedWrite() {
        AppRun.server().reset();
        MainActivity main = AppRun.login("9000000011", "1212").get();
        queueACartChangeWithTheServerDown(main);
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.NoConnectionError), ShadowToast.getTextOfLatestToast());

        AppRun.server();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppRun.waitUntil("the push", () -> count("SELECT count(*) FROM Push_Data") == 0);
        assertEquals(1, AppRun.server().requests("Save_Cart_slim").size());
    }

    /**
     * A push message shows a notification, and its sync signal, heard by the
     * receiver that the sync worker registered after login, pulls the notification history.
     */
    @Test
    public void pushMessageShowsANotificationAndPullsTheNotificationHistory() {
        AppRun.server().reset();
        MainActivity main = AppRun.login("9000000001", "1111").get();
        int historyPulls = pullsOf("BBC_Notification_History");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(
                new RemoteMessage.Builder("app").addData("title", "New offer").addData("message", "Rice at 10% off").build());
        List<Notification> shown = shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("New offer", shadowOf(shown.get(0)).getContentTitle());
        assertEquals("Rice at 10% off", shadowOf(shown.get(0)).getContentText());
        AppRun.waitUntil("the history pull", () -> pullsOf("BBC_Notification_History") > historyPulls);

        // a message titled as a sync pulls its entities and shows nothing
        int cartPulls = pullsOf("User_Cart");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("app")
                .addData("title", "Delta").addData("message", "{\"type\": \"Delta\", \"entities\": [\"User_Cart\"]}").build());
        AppRun.waitUntil("the cart pull", () -> pullsOf("User_Cart") > cartPulls);
        assertEquals(1, shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications().size());

        // the tap starts the app with the notification's extras: after the login it opens the notifications
        ActivityController<MainActivity> tapped = Robolectric.buildActivity(MainActivity.class,
                shadowOf(shown.get(0).contentIntent).getSavedIntent()).setup();
        AccountJobsTest.typeAndTapLogin(tapped, "9000000001", "1111");
        AppRun.waitUntil("the notifications", () -> AppRun.shown(tapped.get()) instanceof NotificationsFragment);
    }

    static int pullsOf(String entity) {
        return (int) AppRun.server().requests("api_get_data").stream()
                .filter(r -> entity.equals(r.getAsJsonObject("meta").get("entity").getAsString())).count();
    }

    /**
     * A write waiting for the stand-in spins the toolbar's sync icon, and tapping the icon
     * starts the copy of the database (the copy itself: downloadDbCopiesTheLocalDatabaseToDownloads).
     */
    @Test
    public void syncIconSpinsWhileAWriteWaitsAndItsTapStartsTheDatabaseCopy() {
        AppRun.server().reset();
        MainActivity main = AppRun.login("9000000011", "1212").get();
        ImageView icon = main.findViewById(R.id.imageView_syncPending_activity);
        queueACartChangeWithTheServerDown(main);
        AppRun.waitUntil("the spinning icon", () -> icon.getVisibility() == View.VISIBLE && icon.getAnimation() != null);
        assertEquals(R.drawable.ic_syncing_24, shadowOf(icon.getDrawable()).getCreatedFromResId());
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MYFAMILYMART.DB");
        assertFalse(copy.exists());
        icon.performClick();
        assertTrue(copy.isFile());
    }

    /** A sync with an expired token: the pull's 401 is renewed through api_get_authtoken and the sync completes. */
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

    /** Download DB (OFFLINE drawer item) copies the local database to the public Downloads folder. */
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

    /** The hidden debug items open the API test screen and the ledger page. */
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

    /** The login screen's hidden Pull Data button pulls before any login (the shared tables) and says how long it took. */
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

    /** Login stores the token frequency that get_Business_Config_Data answers and schedules the token upkeep by it, once. */
    @Test
    public void loginSchedulesTheTokenUpkeepAtTheConfiguredFrequency() {
        AppRun.login("9000000001", "1111");
        WorkManager work = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        AppRun.waitUntil("the token upkeep", () -> !workByTag(work, "fcm_periodic_request").isEmpty());
        WorkInfo upkeep = workByTag(work, "fcm_periodic_request").get(0);
        assertEquals(TimeUnit.DAYS.toMillis(15), upkeep.getPeriodicityInfo().getRepeatIntervalMillis());
        assertEquals(WorkInfo.State.ENQUEUED, upkeep.getState());

        // the next login on this install leaves one periodic request
        AppRun.login("9000000001", "1111");
        AppRun.waitUntil("the second login's upkeep", () -> workByTag(work, "fcm_periodic_request").size() == 2);
        assertEquals(1, workByTag(work, "fcm_periodic_request").stream().filter(w -> !w.getState().isFinished()).count());
    }

    static List<WorkInfo> workByTag(WorkManager work, String tag) {
        try {
            return work.getWorkInfosByTag(tag).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Export prefs (OFFLINE drawer item) copies each of the app's preference files to Downloads/DebugFiles<date>. */
    @Test
    public void exportPrefsCopiesThePreferenceFilesToDownloads() {
        MainActivity main = AppRun.login("9000000001", "1111").get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES);
        drawer(main, R.id.download_allpref);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Debug Files exported to folder Downloads/DebugFiles"));
        File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles((dir, name) -> name.startsWith("DebugFiles"));
        assertEquals(1, folders.length);
        String[] prefs = new File(main.getApplicationInfo().dataDir, "shared_prefs").list();
        assertTrue(prefs.length > 0);
        assertEquals(new TreeSet<>(Arrays.asList(prefs)), new TreeSet<>(Arrays.asList(folders[0].list())));
    }

    /**
     * The push's test-error branch (what the hidden test-error switch sets; the switch itself can't be
     * reached, see the README): with Const.testing on, a feedback push goes to err500, whose 500
     * stops the run and keeps the row; with it off again, force sync sends the row to add_feedback.
     */
    @Test
    public void withTestingOnAFeedbackPushGoesToErr500AndIsResentToAddFeedbackOnceOff() {
        AppRun.server().reset();
        MainActivity main = AppRun.login("9000000001", "1111").get();
        Const.setTesting(true);
        try {
            drawer(main, R.id.feedback);
            AppRun.waitUntil("the feedback screen", () -> AppRun.shown(main) instanceof FeedbackFragment);
            View feedback = AppRun.shown(main).requireView();
            ((EditText) feedback.findViewById(R.id.ettitle)).setText("Delivery timing");
            ((EditText) feedback.findViewById(R.id.etdescription)).setText("Mornings suit us");
            ((Spinner) feedback.findViewById(R.id.sp_category)).setSelection(2);
            shadowOf(Looper.getMainLooper()).idle();
            feedback.findViewById(R.id.btnfeedback).performClick();
            AppRun.waitUntil("the push to err500", () -> !AppRun.server().requests("err500").isEmpty());
            assertEquals("Mornings suit us", AppRun.server().requests("err500").get(0).get("Message").getAsString());
            AppRun.waitUntil("the kept row", () -> count("SELECT count(*) FROM Push_Data WHERE State = ?", "Pending") == 1);
            assertEquals(0, AppRun.server().requests("add_feedback").size());
        } finally {
            Const.setTesting(false);
        }
        drawer(main, R.id.force_sync_data);
        // The kept row's first resend is looked up under err500 (no body) and retried; the next carries the feedback.
        AppRun.waitUntil("the feedback at add_feedback", () -> AppRun.server().requests("add_feedback").stream()
                .anyMatch(r -> r.has("Message") && "Mornings suit us".equals(r.get("Message").getAsString())));
    }

    /** With the stand-in stopped, the buyer (Cust 104, no cart) adds the first offer to the cart: a local cart and a Pending push. */
    static void queueACartChangeWithTheServerDown(MainActivity main) {
        RecyclerView offers = AppRun.shown(main).requireView().findViewById(R.id.rv_OfferAndPromotions);
        AppRun.waitUntil("the offers strip", () -> offers.getChildCount() > 0);
        AppRun.server().stop();
        AppRun.server = null;
        offers.getChildAt(0).findViewById(R.id.imgplus).performClick();
        AppRun.waitUntil("the local cart", () -> count("SELECT count(*) FROM User_Cart WHERE Cust_No = ? AND Cart_Id < 0", "104") == 1);
        AppRun.waitUntil("the queued push", () -> count("SELECT count(*) FROM Push_Data WHERE State = ?", "Pending") == 1);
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
