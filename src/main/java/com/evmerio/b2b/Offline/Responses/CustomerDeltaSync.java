/*
 * Runs a customer delta pull for requests whose customer details carry a login type other than
 * Self. For those it shows a wait dialog, builds a list of thirteen table names from the simple
 * names of nested model classes, and asks PullProcess to pull them with the UserDelta trigger. The
 * dialog is closed and the untouched responseObject is handed to the listener only from the pull
 * callback, which is why doProcess then returns false. Self logins return true at once, with no
 * dialog and no pull.
 */
package com.evmerio.b2b.Offline.Responses;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Addresses_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Org_Group_Users_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Org_Serving_Areas_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Org_User_Groups_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Cust_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Cust_Store_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_City_Article_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Cust_Article_Price_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Listing_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Payment_Types_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Promo_Messages_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Store_Vendor_Master_Tbl;
import com.evmerio.b2b.Offline.framework.BaseSyncProcessor;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.JsonCallback;
import com.evmerio.b2b.Offline.framework.PullProcess;

import app.network.ResponseListener;

import org.json.JSONObject;

import app.progress.DialogManager;

public class CustomerDeltaSync extends BaseSyncProcessor {

    @Override
    protected boolean doProcess(
            Context context,
            JSONObject request,
            JSONObject responseObject,
            String tag,
            ResponseListener listener,
            String cellNo) {

        JSONObject custDetails = request.optJSONObject("cust_details");
        // optString yields an empty string when login_type is absent, so a request without it is
        // treated as non-Self and triggers the full pull.
        String loginType = custDetails.optString("login_type");

        // The comparison ignores case, so Self, self and SELF all skip the pull.
        if ("Self".equalsIgnoreCase(loginType)) {
            return true;
        }

        // Show the wait dialog
        DialogManager.showMessageDialog(context, Const.shortWaitMessage, false);

        // The names sent are the simple class names of the nested model types, so renaming one of
        // those classes changes the table name requested from the pull.
        JsonArray tablesToSync = new JsonArray();
        tablesToSync.add(BBC_Addresses_Tbl.BBC_Addresses.class.getSimpleName());
        tablesToSync.add(BBC_Org_Serving_Areas_Tbl.BBC_Org_Serving_Areas.class.getSimpleName());
        tablesToSync.add(BBC_Org_Group_Users_Tbl.BBC_Org_Group_Users.class.getSimpleName());
        tablesToSync.add(BBC_Org_User_Groups_Tbl.BBC_Org_User_Groups.class.getSimpleName());
        tablesToSync.add(Cust_Master_Tbl.Cust_Master.class.getSimpleName());
        tablesToSync.add(Cust_Store_Master_Tbl.Cust_Store_Master.class.getSimpleName());
        tablesToSync.add(Store_City_Article_Tbl.Store_City_Article.class.getSimpleName());
        tablesToSync.add(Store_Cust_Article_Price_Tbl.Store_Cust_Article_Price.class.getSimpleName());
        tablesToSync.add(Store_Listing_Tbl.Store_Listing.class.getSimpleName());
        tablesToSync.add(Store_Master_Tbl.Store_Master.class.getSimpleName());
        tablesToSync.add(Store_Payment_Types_Tbl.Store_Payment_Types.class.getSimpleName());
        tablesToSync.add(Store_Promo_Messages_Tbl.Store_Promo_Messages.class.getSimpleName());
        tablesToSync.add(Store_Vendor_Master_Tbl.Store_Vendor_Master.class.getSimpleName());

        PullProcess pullProcess = new PullProcess();

        pullProcess.startPullWithCallback(
                cellNo,
                tablesToSync,
                Const.TriggerType.UserDelta,
                new JsonCallback() {
                    // The pull result is not inspected: the dialog is dismissed and the listener
                    // gets the original responseObject whatever the pull returned.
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
}
