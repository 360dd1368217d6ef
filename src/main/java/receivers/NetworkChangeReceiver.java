package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.data.AppUtils;
import app.data.ConnectivityHelper;

import com.evmerio.s244_myfamilymart.R;

/**
 * Tells the user when the network connection is lost. The state current at registration is not
 * reported, only later changes.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isInitialStickyBroadcast()) {
            return;
        }
        if (!ConnectivityHelper.isNetworkAvailable(context)) {
            AppUtils.showToast(context.getString(R.string.NoConnectionError), context);
        }
    }
}
