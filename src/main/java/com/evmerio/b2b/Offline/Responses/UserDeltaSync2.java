/*
 * Pulls one user table with the UserDelta trigger, chosen by the request's top-level Login_Type:
 * Cust_Master for Self and FSO_Master for anything else. The wait dialog is shown before the
 * choice and dismissed in the pull callback, which also sends responseObject to the listener, so
 * the method returns false once the pull has started.
 */
package com.evmerio.b2b.Offline.Responses;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.Cust_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.FSO_Master_Tbl;
import com.evmerio.b2b.Offline.framework.BaseSyncProcessor;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.JsonCallback;
import com.evmerio.b2b.Offline.framework.PullProcess;

import app.network.ResponseListener;

import org.json.JSONObject;

import app.progress.DialogManager;

public class UserDeltaSync2 extends BaseSyncProcessor {

  @Override
  protected boolean doProcess(
      Context context,
      JSONObject request,
      JSONObject responseObject,
      String tag,
      ResponseListener listener,
      String cellNo) {

    // Unlike the customer sync, the login type is read from the request root, and optString gives
    // an empty string when the key is missing.
    String loginType = request.optString("Login_Type");

    JsonArray tablesToSync = new JsonArray();

    // Show the wait dialog
    DialogManager.showMessageDialog(context, Const.shortWaitMessage, false);

    if (loginType != null) {
      if ("Self".equalsIgnoreCase(loginType)) {
        tablesToSync.add(Cust_Master_Tbl.Cust_Master.class.getSimpleName());
      } else {
        // An empty or missing login type lands here and pulls FSO_Master.
        tablesToSync.add(FSO_Master_Tbl.FSO_Master.class.getSimpleName());
      }

      PullProcess pullProcess = new PullProcess();

      pullProcess.startPullWithCallback(
          cellNo,
          tablesToSync,
          Const.TriggerType.UserDelta,
          new JsonCallback() {
            @Override
            public void onResult(JsonObject result) {

              // Dismiss the wait dialog
              DialogManager.dismissDialog(context);

              // Send the response once the pull has finished
              listener.onSuccess(tag, responseObject);
            }
          });

      return false; // the response is sent from the pull callback
    }

    return true;
  }
}
