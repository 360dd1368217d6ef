/*
 * Keeps one LoadingDialog per Context in a shared static map, created lazily through getDialog, so
 * repeated show calls for the same context reuse one dialog. The show methods pass the message and
 * cancelable flag to that dialog. dismissDialog only reaches a dialog already in the map and does
 * nothing otherwise. Because the dialog counts show requests, one shown three times closes only
 * after three dismissals.
 */
package app.progress;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public class DialogManager {
    /**
     * Entries are never removed here, so each context stays referenced by this map.
     */
    public static volatile HashMap<Context, LoadingDialog> dialogs = new HashMap<Context, LoadingDialog>();

    public static void dismissDialog(Context context) {

        LoadingDialog dialog = dialogs.get(context);

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public static LoadingDialog showDialog(Context context, boolean cancelable, String message) {
        LoadingDialog dialog = dialogs.get(context);
        if (dialog == null) {
            // getDialog stores the new dialog, so later calls for this context find it.
            dialog = getDialog(context);
            dialog.showWithMessage(cancelable, message);
            return dialog;
        }
        dialog.showWithMessage(cancelable, message);
        return dialog;
    }

    public static LoadingDialog getDialog(Context context) {
        if (dialogs == null) {
            synchronized (DialogManager.class) {
                dialogs = new HashMap<Context, LoadingDialog>();
            }
        }
        if (dialogs.get(context) == null) {
            synchronized (DialogManager.class) {
                dialogs.put(context, new LoadingDialog(context));
            }
        }
        return dialogs.get(context);
    }

    public static LoadingDialog showMessageDialog(Context context, String message, boolean cancelable) {
        LoadingDialog dialog = dialogs.get(context);
        if (dialog == null) {
            dialog = getDialog(context);
            dialog.showWithMessage(cancelable, message);
            return dialog;
        }
        dialog.showWithMessage(cancelable, message);
        return dialog;
    }

    /**
     * The context selects the dialog and decides the finishing check, while the given activity
     * runs the show on its UI thread.
     */
    public static LoadingDialog showDialogInActivity(Context context, String message, boolean cancelable, Activity activity) {
        LoadingDialog dialog = dialogs.get(context);
        if (dialog == null) {
            dialog = getDialog(context);
            dialog.showInActivity(cancelable, message, activity);
            return dialog;
        }
        dialog.showInActivity(cancelable, message, activity);
        return dialog;
    }
}
