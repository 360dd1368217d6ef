/*
 * Asks the user for a request's runtime permissions through an explanatory dialog and reports the
 * outcome to a PermissionCallback. checkPermissions stores the request and callback, gathers the
 * ungranted entries into deniedPermissions, and returns true at once when none are missing. The
 * first call that finds missing permissions shows one combined message and asks for the whole map.
 * Later calls explain only the first missing permission, then either ask for it again or open the
 * app's system settings page. Both result handlers re-check every permission of the stored
 * request, so checkPermissions must run before them, and onCreate must run before the settings
 * dialog is confirmed.
 */
package com.evmerio.b2b.Util.Permission;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.data.AppUtils;

import com.evmerio.s244_myfamilymart.R;

import app.permissions.PermissionCallback;
import app.permissions.PermissionInfo;
import app.permissions.PermissionRequest;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

public class CheckPermission implements ActivityCompat.OnRequestPermissionsResultCallback, DefaultLifecycleObserver {
    private final String tag = this.getClass().getSimpleName();
    private final ActivityResultRegistry registry;
    private ActivityResultLauncher<Intent> settingsLauncher;
    /**
     * 0 before any dialog, 1 after the combined dialog, 2 once the single-permission path has run;
     * it is never reset to 0, so the combined dialog appears at most once per instance.
     */
    private int dialogState;
    private AppCompatActivity activity;
    private PermissionRequest request;
    /**
     * Keyed by permission string in the request's order; it is replaced before each check, so it
     * holds only the permissions found missing by the latest check.
     */
    private LinkedHashMap<String, PermissionInfo> deniedPermissions;
    private PermissionCallback callback;
    /**
     * Set only by handleResult; handleSettingsResult passes on this same array, which is still
     * null if no permission result has arrived yet.
     */
    private int[] grantResults;

    public CheckPermission(AppCompatActivity activity) {
        this.activity = activity;
        this.registry = activity.getActivityResultRegistry();
    }

    /**
     * The registry given here is the one onCreate uses to register the settings launcher.
     */
    public CheckPermission(AppCompatActivity activity, ActivityResultRegistry registry) {
        this.activity = activity;
        this.registry = registry;
    }

    /**
     * Method Desc: Builds the message shown to the client in the
     * permission dialogue.
     */
    private String buildMessage(LinkedHashMap<String, PermissionInfo> permissionInfoMap) {
        StringBuilder msg = new StringBuilder();
        // Several permissions may share one message resource, and each distinct message is listed
        // once; for example two entries with message X and one with message Y give two "- " lines,
        // each followed by a blank line.
        HashSet<Integer> shownMessageIds = new HashSet<>();
        for (Map.Entry<String, PermissionInfo> entry : permissionInfoMap.entrySet()) {
            if (!shownMessageIds.contains(entry.getValue().messageResId)) {
                shownMessageIds.add(entry.getValue().messageResId);
                msg.append("- ").append(activity.getResources().getString(entry.getValue().messageResId))
                        .append("\n")
                        .append("\n");
            }
        }

        return msg.toString();
    }

    // Method to check for permissions in a permissionInfo map.
    private boolean collectDenied(LinkedHashMap<String, PermissionInfo> permissions) {
        // Entries are only ever added to deniedPermissions here; each caller starts a new map
        // before its check.
        boolean allPermissionsGranted = true;
        for (Map.Entry<String, PermissionInfo> entry : permissions.entrySet()) {
            // Asks the system each time rather than trusting earlier results.
            boolean notGranted = ContextCompat.checkSelfPermission(activity, entry.getValue().permission) != PackageManager.PERMISSION_GRANTED;
            if (notGranted) {
                PermissionInfo permissionInfo = entry.getValue();
                // Add to map of permissions to request
                deniedPermissions.put(permissionInfo.permission, permissionInfo);
                allPermissionsGranted = false;
            }
        }
        return allPermissionsGranted;
    }


    /**
     * Method Desc: The method gets called whenever a client
     * taps ok button on the dialogue.
     */
    private void requestAllPermissions(LinkedHashMap<String, PermissionInfo> permissionInfoMap, DialogInterface dialog, int which) {
        dialog.dismiss();
        // Every key is requested, already granted ones included, under request code 1000; the
        // system delivers the result to the activity, which must pass it on to
        // onRequestPermissionsResult here.
        ActivityCompat.requestPermissions(activity, permissionInfoMap.keySet().toArray(new String[0]), 1000);
    }

    private void requestSingle(PermissionInfo info, DialogInterface dialog, int which) {
        dialog.dismiss();
        // Here the request code is the permission's message resource id, not 1000.
        ActivityCompat.requestPermissions(activity, new String[]{info.permission}, info.messageResId);
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent();
        // Opens the system details page for this app's package, where the user can grant
        // permissions by hand; returning from it fires the settings launcher's callback.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        // settingsLauncher is set only in onCreate(owner), so that must run before this dialog is
        // confirmed.
        settingsLauncher.launch(intent);
    }

    /**
     * @return status of whether permission existing or not
     */
    public boolean checkPermissions(PermissionRequest request, PermissionCallback callback) {
        this.request = request;
        this.callback = callback;

        LinkedHashMap<String, PermissionInfo> requested = request.getPermissions();

        deniedPermissions = new LinkedHashMap<>();
        boolean allGranted = collectDenied(requested);

        if (allGranted) {
            return true;
        }

        if (dialogState == 0) {

            String msg = this.buildMessage(requested);

            // The message and the request both cover every entry of the request, not just the
            // missing ones.
            showDialog((dialog, which) -> requestAllPermissions(requested, dialog, which), null, msg);

            dialogState = 1;
        } else {
            dialogState = 2;
            // Only the first denied permission is handled
            for (Map.Entry<String, PermissionInfo> entry : deniedPermissions.entrySet()) {
                PermissionInfo permissionInfo = entry.getValue();
                // When the system reports that no rationale is needed, as after the user asked not
                // to be asked again, a new request would show no prompt, so the dialog sends the
                // user to settings instead.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, entry.getValue().permission)) {
                    showDialog((dialog, which) -> requestSingle(permissionInfo, dialog, which), null, activity.getResources().getString(permissionInfo.messageResId));
                } else {
                    showDialog((dialog, which) -> openAppSettings(dialog, which), null, activity.getResources().getString(permissionInfo.messageResId));
                }
                break;
            }
        }
        // False means a dialog was built; the final outcome arrives later through the callback.
        return false;
    }


    @Override
    public void onCreate(LifecycleOwner owner) {
        // A launcher tied to a lifecycle owner must be registered before that owner is started,
        // which is why this happens in onCreate.
        settingsLauncher = registry.register("appSettings", owner, new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                handleSettingsResult();
            }
        });
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        // This and the following lifecycle callbacks only forward to the interface defaults.
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onResume(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onPause(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
    }

    /**
     * Method called whenever a user
     * responds to requested permissions.
     */

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        handleResult(requestCode, permissions, grantResults);
    }

    /**
     * The decision ignores the incoming arrays and re-checks each permission of the stored
     * request; for example, with CAMERA granted and STORAGE refused, onPermissionDenied gets a map
     * holding only STORAGE, while full success passes an empty map.
     */
    public void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        this.grantResults = grantResults;
        deniedPermissions = new LinkedHashMap<>();
        boolean allGranted = collectDenied(request.getPermissions());
        if (allGranted) {
            callback.onPermissionGranted(deniedPermissions, this.grantResults);
        } else {
            callback.onPermissionDenied(deniedPermissions, this.grantResults, new Exception("No Permission Granted"));
        }
    }

    /**
     * Runs whatever result code the settings screen returns, repeating the same re-check as
     * handleResult.
     */
    void handleSettingsResult() {
        new StringBuilder().append("settingsActivityResult: ").append(Arrays.toString(grantResults));
        deniedPermissions = new LinkedHashMap<>();
        boolean allGranted = collectDenied(request.getPermissions());
        if (allGranted) {
            callback.onPermissionGranted(deniedPermissions, grantResults);
        } else {
            callback.onPermissionDenied(deniedPermissions, grantResults, new Exception("No Permission Granted"));
        }
    }

    /**
     * @param listener listener of the ok button
     * @param title    dialog title, the default title when empty
     * @param message  dialog message, the default message when empty
     *                 Method Description: Creates and shows dialog
     *                 to the client with the given information.
     */

    void showDialog(DialogInterface.OnClickListener listener, String title, String message) {
        showDialogWithButtons(listener, title, message, null);
    }

    /**
     * The dialog cannot be dismissed by tapping outside it, so its buttons are the only way out;
     * empty text falls back to the default title and message resources, and nothing is shown once
     * the activity is finishing.
     */
    void showDialogWithButtons(DialogInterface.OnClickListener listener, String title, String message, DialogInterface.OnClickListener optionalButtonOptions) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);

        dialogBuilder.setCancelable(false)
                .setTitle(AppUtils.isEmpty(title) ?
                        activity.getResources().getString(R.string.permission_title) : title)
                .setMessage(AppUtils.isEmpty(message) ?
                        activity.getResources().getString(R.string.permission_msg_txt) : message);

        if (listener != null) {
            dialogBuilder.setPositiveButton(android.R.string.ok, listener);
        }
        if (optionalButtonOptions != null) {
            dialogBuilder.setNegativeButton(android.R.string.cancel, optionalButtonOptions);
        }

        dialogBuilder.create();
        if (!activity.isFinishing()) {
            dialogBuilder.show();
        }
    }
}
