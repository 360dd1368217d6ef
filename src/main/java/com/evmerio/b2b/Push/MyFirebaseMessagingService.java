/*
 * Receives Firebase Cloud Messaging data messages, shows a notification for ordinary ones and
 * relays every data message to in-app listeners as a local broadcast. Titles found in
 * AppConstants.syncModes are treated as sync signals: they raise no notification and their message
 * body is forwarded unchanged. Other titles are wrapped in a Delta JSON payload. The current token
 * lives only in the static AppConstants.fcmToken, which both fetchToken and onNewToken write, so
 * whichever ran last wins.
 */
package com.evmerio.b2b.Push;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import callbacks.CartCallback;
import app.data.AppConstants;
import app.data.AppUtils;
import notifications.NotificationHelper;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;

import java.util.Objects;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final int notificationId = (int) System.currentTimeMillis();
    private NotificationHelper notifier;

    /**
     * Requests the current FCM token. On success it is stored in AppConstants.fcmToken and then
     * the callback runs; a null callback is allowed. On failure a dialog is shown on the given
     * context.
     */
    public static void fetchToken(Context context, CartCallback callback) {
        // The call is asynchronous, so fetchToken returns before the token is known; both
        // listeners run later, on the main thread by default.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        // A failed task returns here without touching fcmToken or calling the
                        // callback; the dialog comes only from the failure listener below.
                        if(!task.isSuccessful()) {
                            Exception exception = task.getException();
                            return;
                        }

                        // Get new FCM registration token
                        String token = Objects.requireNonNull(task.getResult());
                        // The token is stored before the callback runs, so the callback can read
                        // it from AppConstants.fcmToken.
                        AppConstants.fcmToken = task.getResult();
                        if(callback != null) callback.onComplete();
                        String msg = context.getString(R.string.msg_token_fmt, token);

                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        AppUtils.showOkDialog("Firebase Token", "Failed to get token "+e.getMessage(), context);
                    }
                });

    }

    private void saveToken(String token){
        AppConstants.fcmToken = token;
    }

    /**
     * A new NotificationHelper is built on each call; onMessageReceived always passes an empty
     * pushLink.
     */
    private void showNotification(Context context, String title, String message, Intent intent, String pushLink) {
        notifier = new NotificationHelper(context);
        notifier.show(title, message, intent, pushLink);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Only data payloads are handled; an empty data map produces neither a notification nor a
        // broadcast.
        if (remoteMessage.getData().size() > 0) {
            String message = remoteMessage.getData().get("message");
            String title = remoteMessage.getData().get("title");
            if(!AppConstants.syncModes.contains(title)) {
                Intent reminderIntent = new Intent(this, MainActivity.class);
                reminderIntent.putExtra("message", message);
                reminderIntent.putExtra("title", title);
                reminderIntent.putExtra("openNotifications", "true");
                // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity at the top of the
                // stack, delivering these extras through onNewIntent instead of creating a second
                // instance.
                reminderIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                showNotification(this, title, message, reminderIntent, "");
            }

            // Every data message is broadcast, sync ones included; the action is the fixed prefix
            // plus the current AppConstants.syncMode, so only receivers registered for that mode
            // get it.
            Intent localIntent = new Intent("com.evmerio.s244_myfamilymart."+AppConstants.syncMode);
            localIntent.putExtra("message", "Sync Notification Received");
            String syncNotification;
            if(!AppConstants.syncModes.contains(title)) {
                // JSONObject.quote escapes and wraps each value, so title Offer and message Ends
                // today end the payload with "title":"Offer","message":"Ends today";
                // String.valueOf turns a missing value into the quoted text "null", not a JSON
                // null.
                syncNotification = "{\"type\": \"" +
                        "Delta" +
                        "\",\"entities\": [\"BBC_Notification_History\"]," +
                        "\"package_name\": \"com.example.shopapp" +
                        "\",\"title\":" + JSONObject.quote(String.valueOf(title)) +
                        ",\"message\":" + JSONObject.quote(String.valueOf(message)) +
                        "}";
            }else syncNotification = message;

            localIntent.putExtra("object", syncNotification);
            LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);
        }
    }

    @Override
    public void onNewToken(String token) {
        saveToken(token);
    }
}
