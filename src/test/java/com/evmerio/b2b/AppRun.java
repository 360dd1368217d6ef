package com.evmerio.b2b;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Activity.Store_HomeActivity;
import com.evmerio.b2b.Offline.Tbls_Models.Pull_Master_Tbl;
import com.evmerio.b2b.Offline.framework.AbstractSyncBase;
import com.evmerio.b2b.Offline.framework.DbConfig;
import com.evmerio.b2b.Offline.framework.OfflineStore;
import com.evmerio.b2b.Offline.framework.OfflineStoreAccess;
import com.evmerio.b2b.Offline.framework.PullMasterCache;
import com.evmerio.b2b.Offline.framework.PullProcess;
import com.evmerio.b2b.Offline.framework.PushDataCache;
import com.evmerio.b2b.Offline.framework.PushDataManager;
import com.evmerio.b2b.Push.MyFirebaseMessagingService;
import com.evmerio.s244_myfamilymart.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.io.UncheckedIOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.data.LoginPrefs;
import app.network.request.BaseRequest;
import app.data.SessionPrefs;
import offline.OfflineHelper;
import stubs.server.StandInServer;
import sun.misc.Unsafe;

/**
 * Runs the app the way a person starts it: the stand-in server on the port domain_name names,
 * the launcher activity, and the activity it hands on to, with the main looper driven until a
 * condition holds.
 */
public final class AppRun {

    static StandInServer server;

    private AppRun() {
    }

    /**
     * The stand-in server of this JVM, started on first use. Test JVMs on one machine take turns
     * on the port through a lock file.
     */
    public static StandInServer server() {
        if (server == null) {
            int port = Integer.getInteger("standin.port", 8089);
            try {
                if (portLock == null) portLock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "standin-" + port + ".lock"),
                        StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server = StandInServer.start(port);
        }
        return server;
    }

    static FileLock portLock;

    /** Drives the main looper (Volley answers and posted steps) until done holds, or fails after 20 s. */
    public static void waitUntil(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher and waits for the activity it starts; returns that intent. */
    public static Intent launch(ActivityController<Store_HomeActivity> launcher) {
        newProcess();
        launcher.setup();
        Activity splash = launcher.get();
        try {
            waitUntil("the launcher to start the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " (GetAppVersion received " + server().requests("GetAppVersion").size()
                    + " times; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + ")");
        }
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * OfflineStore, the app's holder of schema and table versions, keeps the preferences of the
     * application it first met, while each Robolectric test has a new application and database:
     * sets it, and the rest of the data layer's process statics, as at a process start (see
     * newProcess; the launcher does this itself).
     */
    public static void offlineStoreOfThisApp() {
        newProcess();
    }

    /** From the launcher to MainActivity, as the app starts; returns MainActivity's controller. */
    public static ActivityController<MainActivity> start() {
        server();
        Intent next = launch(Robolectric.buildActivity(Store_HomeActivity.class));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        waitUntil("a screen in the frame", () -> shown(main.get()) != null);
        return main;
    }

    /**
     * From the start to the screen a user reaches after typing mobile and PIN on the login screen
     * and tapping Log in (waits until the login screen is gone).
     */
    public static ActivityController<MainActivity> login(String mobile, String pin) {
        ActivityController<MainActivity> main = start();
        // Firebase can't be reached here: its messaging service hands the app a token, as Firebase does on a device.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-" + mobile);
        Fragment login = shown(main.get());
        View view = login.requireView();
        ((EditText) view.findViewById(R.id.etnumber)).setText(mobile);
        ((EditText) view.findViewById(R.id.etpassword)).setText(pin);
        view.findViewById(R.id.Login_btn).performClick();
        waitUntil("the screen after login", () -> shown(main.get()) != login);
        return main;
    }

    /**
     * Robolectric gives each test a new Application with new files but keeps the JVM, so the data
     * layer's process-wide statics still hold the first test's database path, "offline"
     * preferences, table helpers, the requests' login preferences, pull and push caches and
     * worker threads (Robolectric quits
     * those after each test). On a device a start runs in a new process: this sets those statics
     * as their initialisers would in a new process, before the launcher starts.
     */
    static void newProcess() {
        try {
            Context app = RuntimeEnvironment.getApplication();
            // Table helpers made here don't open the file: DbConfig.enabled is still true then.
            if (initialized(PullMasterCache.class)) {
                setStatics(PullMasterCache.class, "pullMasterTbl", new Pull_Master_Tbl(), "pullKey", null, "instance", null,
                        "pullMasterMap", new ConcurrentHashMap<>(), "pendingEntityMap", new HashMap<>(),
                        "pendingEntityCache", new HashMap<>(), "pullInProgress", false, "lastPullDate", null, "pullPassCount", 0);
            }
            if (initialized(DbConfig.class)) {
                setStatics(DbConfig.class, "dbPath", app.getDatabasePath("MYFAMILYMART.DB").getPath(), "enabled", false);
            }
            if (initialized(OfflineStore.class)) {
                setStatics(OfflineStore.class, "instance", null);
            }
            if (initialized(OfflineStoreAccess.class)) {
                // store is final, and code the JIT compiled in an earlier test keeps the store it read
                // then: replaced, table versions were set in one test's preferences and read from
                // another's. So the one store takes the fields of a store made now.
                Field held = OfflineStoreAccess.class.getDeclaredField("store");
                held.setAccessible(true);
                Object store = held.get(null), fresh = OfflineStore.getInstance();
                for (Field field : OfflineStore.class.getDeclaredFields()) {
                    field.setAccessible(true);
                    if (!Modifier.isStatic(field.getModifiers())) field.set(store, field.get(fresh));
                }
                setStatics(OfflineStore.class, "instance", store);
                setStatics(OfflineStoreAccess.class, "tableVersions", OfflineStore.getInstance().getTableVersions());
            }
            if (initialized(PullProcess.class)) {
                setStatics(PullProcess.class, "pullTask", null, "pullHandler", null, "broadcastManager", null,
                        "loginPrefs", new LoginPrefs(), "connectionMode", new SessionPrefs(), "callbacks", new ArrayList<>(), "loopAgain", false);
            }
            if (initialized(PushDataCache.class)) {
                setStatics(PushDataCache.class, "instance", null, "recordsById", new ConcurrentHashMap<>(),
                        "toBeProcessed", new ArrayList<>(), "highestPriority", 0, "lowestPriority", 0, "loading", false,
                        "worker", null, "workerHandler", null, "task", null, "loadCount", 0, "loadedKeys", null);
            }
            if (initialized(PushDataManager.class)) {
                // PushDataManager.getInstance loads pushState again.
                setStatics(PushDataManager.class, "instance", null, "pushState", null, "loginPrefs", new LoginPrefs(),
                        "sessionPrefs", new SessionPrefs(), "broadcastManager", null);
            }
            if (initialized(AbstractSyncBase.class)) {
                setStatics(AbstractSyncBase.class, "handlerThread", null);
            }
            if (initialized(BaseRequest.class)) {
                // The requests' shared login prefs (the supplier list's User_No) are the application's.
                setStatics(BaseRequest.class, "prefs", LoginPrefs.getInstance());
            }
            if (initialized(OfflineHelper.class)) {
                setStatics(OfflineHelper.class, "restartReceiver", null);
            }
            if (initialized(BaseRequest.class)) {
                // The requests' shared session (get_retailer_suppliers reads the buyer from it).
                setStatics(BaseRequest.class, "prefs", LoginPrefs.getInstance());
            }
            setStatics(LocalBroadcastManager.class, "mInstance", null);
            if (WorkManagerImpl.isInitialized() && WorkManagerImpl.getInstance(app).getApplicationContext() != app) {
                setStatics(WorkManagerImpl.class, "sDefaultInstance", null);
                WorkManagerImpl.setDelegate(null);
                WorkManager.initialize(app, new Configuration.Builder().build());
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Unsafe unsafe() throws ReflectiveOperationException {
        Field theUnsafe = Unsafe.class.getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        return (Unsafe) theUnsafe.get(null);
    }

    /** Whether the class's static initialiser has run in this JVM (one of an earlier test). */
    private static boolean initialized(Class<?> type) throws ReflectiveOperationException {
        return !unsafe().shouldBeInitialized(type);
    }

    /** Sets static fields by name, value after value; final ones too. */
    private static void setStatics(Class<?> type, Object... namesAndValues) throws ReflectiveOperationException {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Field field = type.getDeclaredField((String) namesAndValues[i]);
            field.setAccessible(true);
            if (Modifier.isFinal(field.getModifiers())) {
                unsafe().putObjectVolatile(unsafe().staticFieldBase(field), unsafe().staticFieldOffset(field), namesAndValues[i + 1]);
            } else {
                field.set(null, namesAndValues[i + 1]);
            }
        }
    }

    /**
     * Takes the test's windows off the screen, as a finished run of the app leaves none. The catalogue
     * home's offers strip scrolls from a Timer thread that outlives the test (CategoryFragment starts it
     * again whenever a scroll settles); the scroll steps it posted to an attached strip ran in the next
     * test's set-up, before Robolectric had its ActivityThread (NPE in OffersAdapter's bind). Detached,
     * the strip keeps its steps to itself. Dialogs are dismissed first: a request still in flight
     * dismisses its loading dialog when it answers, in the next test, and a dialog whose window was
     * taken from under it threw there ("not attached to window manager").
     */
    public static void closeWindows() {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            while (dialog.isShowing()) dialog.dismiss(); // a LoadingDialog counts its shows
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View window : new ArrayList<>(windows.getWindowViews())) windows.removeView(window, true);
    }

    /** The fragment shown in MainActivity's frame. */
    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame);
    }
}
