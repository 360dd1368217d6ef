package app.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmerio.s244_myfamilymart.R;

public class LoadingDialog extends Dialog {

    // number of pending show requests; the dialog closes once all are dismissed
    int showCount = 0;
    Context context;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The context is cast to Activity, so this dialog must be built with an Activity context. Text
     * and cancelable flag are set, and show and count run, on the UI thread.
     */
    public void showWithMessage(final boolean cancelable, final String message) {
        ((Activity) this.context).runOnUiThread(new Runnable() {
            public void run() {
                setContentView(R.layout.custom_progress_bar);

                ((TextView) findViewById(R.id.textView)).setText(message);

                setCancelable(cancelable);

                // A request while the activity is finishing is dropped and not counted.
                if (!((Activity) context).isFinishing()) {
                    try {
                        // Only the first pending request calls show(); later ones just update the
                        // text and add to the count.
                        if (showCount == 0) {
                            show();
                        }
                        showCount++;
                    } catch (WindowManager.BadTokenException e) {
                        // the activity window is gone; nothing to show
                    }
                }
            }
        });
    }

    /**
     * The given activity only picks the UI thread; the finishing check still uses the dialog's own
     * context.
     */
    public void showInActivity(boolean cancelable, final String message, final Activity activity) {
        setContentView(R.layout.custom_progress_bar);

        ((TextView) findViewById(R.id.textView)).setText(message);

        setCancelable(cancelable);

        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (!((Activity) context).isFinishing()) {
                    try {
                        if (showCount == 0) {
                            show();
                        }
                        showCount++;
                    } catch (WindowManager.BadTokenException e) {
                        // the activity window is gone; nothing to show
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        ((Activity) this.context).runOnUiThread(new Runnable() {
            public void run() {
                if (isShowing()) {
                    // E.g. two shows and one dismiss leave a count of 1, and the dialog stays open.
                    if (--showCount <= 0) {
                        LoadingDialog.super.dismiss();
                    }
                }
            }
        });
    }
}
