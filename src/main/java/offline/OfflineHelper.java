package offline;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.evmerio.b2b.Offline.MyServiceWorker;
import com.evmerio.b2b.Offline.RestartBackground;
import com.evmerio.b2b.Offline.framework.PushDataManager;
import com.evmerio.b2b.app.AppController;

import app.data.ConnectivityHelper;
import app.data.SessionPrefs;

/**
 * Starts the background side of OFFLINE mode once the local database is ready: the listener for
 * the sync signals of push messages (MyServiceWorker registers SyncBroadcastReceiver), and
 * RestartBackground, which restarts the offline processing whenever connectivity changes.
 */
public class OfflineHelper {
    private static RestartBackground restartReceiver;

    /**
     * Runs once per process; later calls do nothing. What it starts lives with the application,
     * not with owner, the screen that switched OFFLINE mode on.
     */
    public static synchronized void init(LifecycleOwner owner) {
        if (restartReceiver != null) {
            return;
        }
        Context context = AppController.appContext;
        WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.from(MyServiceWorker.class));
        restartReceiver = new RestartBackground();
        ContextCompat.registerReceiver(context, restartReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Pushes the queued local writes in OFFLINE mode when a network is up; the push run ends
     * with a pull of the server's changes (PushDataManager.endPushingDataProcess).
     */
    public static void restart() {
        if ("OFFLINE".equalsIgnoreCase(new SessionPrefs().getConnectionMode())
                && ConnectivityHelper.isNetworkAvailable(AppController.appContext)) {
            PushDataManager.getInstance().startPushProcess();
        }
    }
}
