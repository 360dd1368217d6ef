/*
 * Answers a login request offline by matching the mobile number and password against the local
 * FSO_Master and Cust_Master tables, and, when online, post-processes the server's login reply.
 * parseResponse runs buildLoginQuery, checks the first returned row's status and OTP count, then
 * gathers the active rows into roles, outlets, sellers and users and adds the tokens kept in
 * SessionPrefs. checkResponse goes the other way: it stores the server's tokens in SessionPrefs
 * under the returned mobile number, then reconciles the locally stored customer and FSO ids with
 * the returned users. When new ids appear, it deletes stale rows and runs a full pull before the
 * listener is told of success.
 */
package com.evmerio.b2b.Offline.Responses;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.Cust_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.FSO_Master_Tbl;
import com.evmerio.b2b.Offline.framework.CellCustIdsFSOIds;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.JsonCallback;
import com.evmerio.b2b.Offline.framework.OfflineStoreAccess;
import com.evmerio.b2b.Offline.framework.PullProcess;
import com.evmerio.b2b.Offline.framework.GetLocalApi;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.app.AppController;

import app.data.ApiService;
import app.data.SessionPrefs;
import app.progress.DialogManager;

import app.network.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * Local and remote handling of login; the tokens that parseResponse reads from SessionPrefs are
 * the ones checkResponse writes there under the same mobile number.
 */
public class login extends GetLocalApi<JsonObject> {

    /**
     * Gson target for the login parameters; only mobile and password feed the query, and mobile
     * also keys the token lookups.
     */
    @Keep
    private static class Request {
        @Keep
        String mobile;

        @Keep
        String password;

        @Keep
        String refreshtoken;

        @Keep
        String packageid;

        @Keep
        String versionno;

        @Keep
        String deviceid;
    }


    /**
     * Gson shape of the server reply's "data" object; its keys match those that parseResponse adds
     * to the local response.
     */
    @Keep
    private static class Data {
        @Keep
        ArrayList<User> user;

        @Keep
        ArrayList<String> Roles;

        @Keep
        ArrayList<String> outlets;

        @Keep
        ArrayList<String> sellers;

        @Keep
        String LoginType;

        @Keep
        String atoken;

        @Keep
        String auth_token;

        @Keep
        String refresh_token;

        @Keep
        String expiry_time;
    }

    /**
     * One login row; the field names match the column aliases produced by buildLoginQuery, so Gson
     * can map query rows and server users alike.
     */
    @Keep
    private static class User {
        @Keep
        String CustomerId;

        @Keep
        String CustomerType;

        @Keep
        int UserNo;

        @Keep
        String UserName;

        @Keep
        String OutletName;

        @Keep
        String LoginType;

        @Keep
        String Mobile_No;

        @Keep
        int OTP;

        @Keep
        int OTP_Count;

        @Keep
        String Excluded;

        @Keep
        String Status;

        @Keep
        String City_Code;

        @Keep
        String License_No;

        /**
         * Same placeholder the query returns when an FSO row has no licence or a customer has no
         * expiry date.
         */
        @Keep
        String License_Expiry_Date = "0000-00-00";

        @Keep
        String Speciality_Id;
    }


    /**
     * Returns a success object only when the query yields rows, the first row is not 'I' or 'Y'
     * and its OTP_Count is 5 or less; any exception, for example a missing column or a null
     * Status, ends in the error result instead.
     */
    @Override
    protected JsonObject parseResponse(JsonObject params) {
        JsonObject response = new JsonObject();
        try {
            Request request = Const.gson.fromJson(params, Request.class);

            String strQuery = buildLoginQuery(request);

            JsonArray results = rawQuery(strQuery, null);

            // No row means no FSO or customer matched both mobile number and password.
            if (results.size() > 0) {
                JsonObject row = results.get(0).getAsJsonObject();
                String active = row.get("Status").getAsString();
                // The query orders by Status, so any 'A' row sorts ahead of 'I' and 'Y' rows; this
                // failure is returned only when no active row comes first.
                if ("I".equals(active) || "Y".equals(active)) {
                    return setFailureDefault("You are a registered user but your account has not been activated yet.", response);
                } else {
                    int otpCount = row.get("OTP_Count").getAsInt();
                    // Only the first row's count is checked: a count of 6 fails, while a count of
                    // 5 still logs in.
                    if (otpCount > 5) {
                        return setFailureDefault("You have exceeded otp limit. Please contact Customer care to activate your account.", response);
                    } else {
                        JsonArray Roles = new JsonArray();

                        // Set to remove duplicate roles
                        java.util.HashSet<String> hsetRoles = new java.util.HashSet<String>();
                        JsonArray outlets = new JsonArray();
                        JsonArray sellers = new JsonArray();
                        JsonArray users = new JsonArray();
                        // Collect outlets, sellers, roles and users of the active rows
                        for (JsonElement jo : results) {
                            JsonObject current = jo.getAsJsonObject();
                            String status = current.get("Status").getAsString();
                            // Only active rows reach the reply, so an account whose rows are all
                            // in other states passes the checks above but returns empty lists.
                            if ("A".equals(status)) {
                                String outletName = current.get("OutletName").getAsString();
                                outlets.add(outletName);

                                String userName = current.get("UserName").getAsString();
                                sellers.add(userName);
                                String str = current.get("LoginType").getAsString();
                                hsetRoles.add(str);

                                users.add(current);
                            }
                        }

                        // The set leaves one entry per distinct LoginType; for example two FSO
                        // rows of 'STADM' and one 'Self' row give the roles STADM and Self, in set
                        // order.
                        for (String str : hsetRoles) {
                            Roles.add(str);
                        }
                        // The top-level LoginType comes from the first row, not from the merged
                        // roles.
                        response.add("LoginType", row.get("LoginType"));
                        response.add("Roles", Roles);
                        response.add("outlets", outlets);
                        response.add("sellers", sellers);
                        response.add("user", users);

                        // Tokens are looked up by the mobile number typed in.
                        SessionPrefs sessionPrefs = new SessionPrefs(AppController.instance);
                        //assign auth_token and refresh_token in login response
                        response.addProperty("atoken", sessionPrefs.getAccessToken(request.mobile));
                        response.addProperty("auth_token", sessionPrefs.getAuthToken(request.mobile));
                        response.addProperty("refresh_token", sessionPrefs.getRefreshToken(request.mobile));
                        response.addProperty("expiry_time", sessionPrefs.getExpiryTime(request.mobile));
                        return setSuccessDefault("Login Successful", response);
                    }
                }
            } else {
                return setFailureDefault("Please insert valid credentials", response);
            }
        } catch (Exception e) {
            // Message and exception are passed to the shared error result; the response object may
            // already hold partially added fields.
            e.printStackTrace();
            return setErrorResultDefault("Something went wrong... \\n\\n", response, e);
        }

    }

    // Doubles single quotes so a value cannot end the SQL string literal it is placed in
    private static String escapeSql(String value) {
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * In the FSO branch, a store is joined only for Login_Type 'STADM'; other FSOs get an empty
     * Store_No and a null CustomerId. Seller types 'Distributor' and 'Superstockiest' are renamed,
     * and other types pass through unchanged. Customer rows always report LoginType 'Self'. In a
     * UNION ALL, column names come from the first SELECT, so the unaliased COALESCE columns of the
     * customer branch still appear as License_Expiry_Date and Speciality_Id.
     */
    String buildLoginQuery(Request request) {

        return " SELECT ifnull(Store_Master.Store_No , '') as Store_No , Store_Master.Supplier_Store_No as CustomerId ,\n" +
                "    case when Store_Master.Seller_Type = 'Distributor' then 'Distributors' \n" +
                "             when Store_Master.Seller_Type = 'Superstockiest' then 'SuperStockiest' else Store_Master.Seller_Type END as CustomerType , " +
                "    FSO_Master.FSO_No as UserNo, FSO_Master.FSO_Name as UserName, '' as OutletName," +
                "FSO_Master.Login_Type as LoginType, " +
                "     FSO_Master.Mobile_No AS Mobile_No, FSO_Master.OTP AS OTP, FSO_Master.OTP_Count AS OTP_Count," +
                "FSO_Master.Excluded AS Excluded, FSO_Master.Status AS Status, '' City_Code  , " +
                "     '' License_No , '0000-00-00' License_Expiry_Date , '' Speciality_Id " +
                " FROM FSO_Master \n" +
                "    LEFT JOIN BBC_Org_Users on BBC_Org_Users.FSO_No = FSO_Master.FSO_No and FSO_Master.Login_Type = 'STADM'\n" +
                "    LEFT JOIN Store_Master on Store_Master.Store_No = BBC_Org_Users.Store_No\n" +
                " WHERE FSO_Master.Status <>'D' AND Mobile_No= '" + escapeSql(request.mobile) + "' AND FSO_Master.password= '" + escapeSql(request.password) + "' \n" +
                "UNION ALL\n" +
                " SELECT  '' as Store_No , '' as CustomerId , '' as CustomerType ,   " +
                "Cust_Master.Cust_No AS UserNo, Cust_Master.Cust_Name AS UserName, Cust_Master.Outlet_Name AS OutletName,\n" +
                "  'Self' AS LoginType," +
                "  Cust_Master.Mobile_No, Cust_Master.OTP,  Cust_Master.OTP_Count, Cust_Master.Excluded,  Cust_Master.Status As Status, \n" +
                "  ifnull(City_Code,'') AS City_Code , Cust_Master.License_No ,  COALESCE(strftime('%Y-%m-%d',License_Expiry_Date) , '0000-00-00') , COALESCE(Speciality_Id , '') \n" +
                "  FROM Cust_Master\n" +
                "    LEFT JOIN BBC_Addresses BA ON BA.User_No = Cust_Master.Cust_No \n" +
                "        AND BA.Login_Type='Buyer'  AND BA.Default_Flag='A' and BA.Status='A' and BA.Address_Type='Delivery'\n" +
                "  WHERE Cust_Master.Status <> 'D' AND Cust_Master.Mobile_No= '" + escapeSql(request.mobile) + "' AND Cust_Master.password= '" + escapeSql(request.password) + "' order by Status";

    }

    /**
     * Wraps the caller's listener so a successful reply passes isValidResponse before it is posted
     * to the UI thread, while errors go straight to the UI.
     */
    @Override
    protected void fetchRemote(final Context context, final JSONObject body, String methodName, String paramName, final ResponseListener listener) {
        ResponseListener wrappedListener = new ResponseListener() {
            @Override
            public void onSuccess(String identifier, JSONObject response) {
                if (isValidResponse(context, body, response, identifier, listener)) {
                    postSuccessOnUi(context, identifier, listener, response);
                }
            }

            @Override
            public void onError(String identifier, VolleyError error) {
                postErrorOnUi(context, identifier, listener, error);
            }
        };

        ApiService service = new ApiService(wrappedListener, AppController.instance, true);
        service.executeApi(methodName, paramName, body);

    }

    /**
     * Returns true on ordinary paths. It returns false only when a full pull has been started;
     * then listener.onSuccess is called from the pull callback after the dialog is dismissed.
     */
    @Override
    public boolean checkResponse(final Context context, final JSONObject request, JSONObject serverResponse, final String identifier, final ResponseListener listener) {

        // A false status or an empty "data" array returns at once, without touching session or
        // local tables.
        JsonObject responseJson = toJsonObject(serverResponse);
        JsonElement data = responseJson.get("data");


        //if status is false or data is empty
        if (!serverResponse.optBoolean("status") || ((data instanceof JsonArray) && ((JsonArray) data).size() == 0)) {
            return true;
        }

        Data responseObject = Const.gson.fromJson(responseJson.get("data"), Data.class);
        // The first user's Mobile_No keys all stored tokens and id lists; without users nothing is
        // changed.
        if (responseObject.user != null && responseObject.user.size() > 0) {
            final String fetchedMobNo = responseObject.user.get(0).Mobile_No;

            // The session's own mobile number is set only once, so a later login with another
            // number keeps the first one.
            SessionPrefs sessionPrefs = new SessionPrefs(context);

            //if empty then assign fetchedMobNo
            if (Common.isEmpty(sessionPrefs.getMobileNo())) {
                sessionPrefs.setMobileNo(fetchedMobNo); //initial
            }

            // Stored per mobile number, so several numbers on one device keep separate tokens.
            sessionPrefs.putAuthValue(fetchedMobNo, responseObject.auth_token);
            sessionPrefs.putRefreshValue(fetchedMobNo, responseObject.refresh_token);
            sessionPrefs.putExpiryValue(fetchedMobNo, responseObject.expiry_time);

            //get Local fso_ids
            ArrayList<CellCustIdsFSOIds.FSO_Id> localFsoIds = OfflineStoreAccess.getDefaultFsoIds();

            //get Local cust_ids
            ArrayList<CellCustIdsFSOIds.Cust_Id> localCustIds = OfflineStoreAccess.getDefaultCustIds();

            //create new fsoids and custids
            ArrayList<CellCustIdsFSOIds.FSO_Id> newFsoIds = new ArrayList<>();
            ArrayList<CellCustIdsFSOIds.Cust_Id> newCustIds = new ArrayList<>();

            HashMap<Integer, CellCustIdsFSOIds.Cust_Id> localCustIdsList = new HashMap<>();
            for (CellCustIdsFSOIds.Cust_Id custId : localCustIds) {
                localCustIdsList.put(custId.Cust_No, custId);
            }
            HashMap<Integer, CellCustIdsFSOIds.FSO_Id> localFsoIdsList = new HashMap<>();

            for (CellCustIdsFSOIds.FSO_Id fsoId : localFsoIds) {
                localFsoIdsList.put(fsoId.FSO_No, fsoId);
            }

            HashMap<Integer, String> fetchedUserIds = new HashMap<>();

            // Ids that belong to other mobile numbers are collected so they neither count as new
            // nor get deleted below.
            ArrayList<CellCustIdsFSOIds> cellwiseCustIdsFsoIds = OfflineStoreAccess.getCellIds();
            HashSet<Integer> previousCustIds = new HashSet<>();
            HashSet<Integer> previousFsoIds = new HashSet<>();
            for (CellCustIdsFSOIds cellCustIdsFSOIds : cellwiseCustIdsFsoIds) {
                // Entries for the current number are skipped, so its own previous ids come only
                // from the default lists.
                if (!fetchedMobNo.equals(cellCustIdsFSOIds.cellno)) {
                    //entry of another mobile number
                    //get all previous ids
                    for (CellCustIdsFSOIds.Cust_Id custId : cellCustIdsFSOIds.cust_ids) {
                        previousCustIds.add(custId.Cust_No);
                    }
                    for (CellCustIdsFSOIds.FSO_Id fsoid : cellCustIdsFSOIds.fso_ids) {
                        previousFsoIds.add(fsoid.FSO_No);
                    }
                }
            }

            // An id counts as new only if it is in neither the local default list nor another
            // number's list. Example: local customer ids {10}, another number holds {20}, reply
            // has Self users 10 and 30; 30 is new, so a full pull starts.
            boolean haveIdsChanged = false;
            for (User userdata : responseObject.user) {
                if ("Self".equalsIgnoreCase(userdata.LoginType)) {  //buyers
                    newCustIds.add(new CellCustIdsFSOIds.Cust_Id(userdata.UserNo));
                    if (!localCustIdsList.containsKey(userdata.UserNo)) {
                        if (!previousCustIds.contains(userdata.UserNo))
                            haveIdsChanged = true;
                    }
                } else {  //fsos
                    newFsoIds.add(new CellCustIdsFSOIds.FSO_Id(userdata.UserNo));
                    if (!localFsoIdsList.containsKey(userdata.UserNo)) {
                        if (!previousFsoIds.contains(userdata.UserNo))
                            haveIdsChanged = true;
                    }
                }
                fetchedUserIds.put(userdata.UserNo, userdata.LoginType);
            }

            // Local ids missing from the reply and not owned by another number lose their
            // Cust_Master or FSO_Master rows.
            TableDbHelper cusMasterTbl = new Cust_Master_Tbl();
            FSO_Master_Tbl fsoMasterTbl = new FSO_Master_Tbl();


            //deleting old Ids
            for (int custid : localCustIdsList.keySet()) {
                if (fetchedUserIds.get(custid) == null) { //given custid is not found in response
                    if (!previousCustIds.contains(custid))
                        cusMasterTbl.delete("Cust_No", custid + "");
                }
            }
            // Same rule for FSO numbers, deleting by the table's FSO number column.
            for (int fsoNo : localFsoIdsList.keySet()) {
                if (fetchedUserIds.get(fsoNo) == null) {  //given fsoid is not found in response
                    if (!previousFsoIds.contains(fsoNo))
                        fsoMasterTbl.delete(fsoMasterTbl.fsoNoColumn, fsoNo + "");
                }
            }

            // The lists saved for this number are replaced with exactly the ids in the reply, new
            // or not.
            OfflineStoreAccess.setFsoIds(newFsoIds, fetchedMobNo);
            OfflineStoreAccess.setCustIds(newCustIds, fetchedMobNo);

            // The message dialog stays up until the pull of every table ("ALL") for this number
            // calls back.
            if (haveIdsChanged) {
                //calling big pull

                //Show Dialog until insertion completes
                DialogManager.showMessageDialog(context, Const.bigPatchMessage, false);
                JsonArray prmValue = new JsonArray();
                prmValue.add("ALL");
                JsonCallback callback = new JsonCallback() {
                    @Override
                    public void onResult(JsonObject result) {
                        DialogManager.dismissDialog(context);

                        listener.onSuccess(identifier, serverResponse);
                    }
                };
                PullProcess manager = new PullProcess();
                manager.startPullWithCallback(fetchedMobNo, prmValue, Const.TriggerType.UserBaseline, callback);
                // Holds back the normal success path; the callback above delivers the server
                // response instead.
                return false;
            }
        }
        // No new ids, or no users in the reply: the response passes unchanged.
        return true;
    }
}
