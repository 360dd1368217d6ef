/*
 * Handles a response on the sign-up and account-activation screens by pulling the user's data
 * tables before the screen hears of success. For those two screens it shows a wait dialog and asks
 * PullProcess to pull thirteen named tables for the given cell number with the UserDelta trigger,
 * then returns false. The callback later closes the dialog and hands the original response data to
 * the listener. For any other screen it does nothing and returns true.
 */
package com.evmerio.b2b.Offline.Responses;

import android.content.Context;

import app.fragments.ActivateAccountFragment;
import app.fragments.SignUpFragment;
import app.progress.DialogManager;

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

public class UserDeltaSync extends BaseSyncProcessor {

    @Override
    protected boolean doProcess(Context context, JSONObject jsonObject, JSONObject data, final String fragmentName, final ResponseListener listener, String cellNo) {

        // Compares the caller-supplied name with the two fragments' simple class names, ignoring
        // case, so "signupfragment" also takes this path.
        if (SignUpFragment.class.getSimpleName().equalsIgnoreCase(fragmentName) || ActivateAccountFragment.class.getSimpleName().equalsIgnoreCase(fragmentName)) {

            final JsonArray tablesList = new JsonArray();

            // The dialog is shown before the pull starts and stays up until the callback runs.
            DialogManager.showMessageDialog(context, Const.shortWaitMessage, false);

            // Each table is named by its row class's simple name, and the pull receives these
            // names as a JSON array of strings.
            tablesList.add(BBC_Addresses_Tbl.BBC_Addresses.class.getSimpleName());
            tablesList.add(BBC_Org_Serving_Areas_Tbl.BBC_Org_Serving_Areas.class.getSimpleName());
            tablesList.add(BBC_Org_Group_Users_Tbl.BBC_Org_Group_Users.class.getSimpleName());
            tablesList.add(BBC_Org_User_Groups_Tbl.BBC_Org_User_Groups.class.getSimpleName());
            tablesList.add(Cust_Master_Tbl.Cust_Master.class.getSimpleName());
            tablesList.add(Cust_Store_Master_Tbl.Cust_Store_Master.class.getSimpleName());
            tablesList.add(Store_City_Article_Tbl.Store_City_Article.class.getSimpleName());
            tablesList.add(Store_Cust_Article_Price_Tbl.Store_Cust_Article_Price.class.getSimpleName());
            tablesList.add(Store_Listing_Tbl.Store_Listing.class.getSimpleName());
            tablesList.add(Store_Master_Tbl.Store_Master.class.getSimpleName());
            tablesList.add(Store_Payment_Types_Tbl.Store_Payment_Types.class.getSimpleName());
            tablesList.add(Store_Promo_Messages_Tbl.Store_Promo_Messages.class.getSimpleName());
            tablesList.add(Store_Vendor_Master_Tbl.Store_Vendor_Master.class.getSimpleName());

            JsonCallback callback = new JsonCallback() {
                @Override
                public void onResult(JsonObject value) {

                    // The pulled result in value is not used. The listener gets the data object
                    // received with the response, under the same fragment name.
                    DialogManager.dismissDialog(context);
                    listener.onSuccess(fragmentName, data);
                }
            };

            PullProcess pullDataManager = new PullProcess();
            pullDataManager.startPullWithCallback(cellNo, tablesList, Const.TriggerType.UserDelta, callback);
            return false;
        }
        return true;
    }
}
