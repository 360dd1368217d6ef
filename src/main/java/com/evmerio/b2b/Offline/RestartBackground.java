/*
 * Broadcast receiver that calls OfflineHelper.restart() on every intent it receives, whatever its
 * action or extras.
 */
package com.evmerio.b2b.Offline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.LifecycleObserver;

import offline.OfflineHelper;

public class RestartBackground extends BroadcastReceiver implements LifecycleObserver {

    @Override
    public void onReceive(Context context, Intent intent) {
        OfflineHelper.restart();
    }
}
