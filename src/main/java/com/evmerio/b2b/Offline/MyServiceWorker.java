package com.evmerio.b2b.Offline;

import android.content.Context;
import android.content.IntentFilter;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.data.AppConstants;
import sync.SyncBroadcastReceiver;

/**
 * Worker that subscribes a sync receiver to broadcasts and then finishes.
 */
public class MyServiceWorker extends Worker {

    private static SyncBroadcastReceiver receiver;

    public MyServiceWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        // Listen for sync broadcasts of the current sync mode
        synchronized (MyServiceWorker.class) {
            if (receiver != null) {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
            }
            receiver = new SyncBroadcastReceiver();
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, new IntentFilter("com.evmerio.s244_myfamilymart." + AppConstants.syncMode));
        }

        // Reports success right after registering. The filter's action is fixed when the filter is
        // built, so a later syncMode change needs another run. Each run replaces the previous
        // receiver instance with a new one.
        return ListenableWorker.Result.success();
    }
}
