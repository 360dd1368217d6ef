/*
 * Soft-deletes a buyer's address locally and later replays the same request to the server. convert
 * maps the given user and address ids through Push_Id_Map_Tbl, rejects either being 0, and marks
 * the matching BBC_Addresses row with status 'D' and default flag 'I'. When the queued request is
 * pushed, buildJson re-reads it and replaces any negative id with its mapped value when mapPushId
 * finds one. processResult reports success without reading the reply.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Addresses_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.SyncDefinition;
import com.evmerio.b2b.Offline.framework.UpsertTask;

import java.util.Date;

import org.json.JSONObject;

public class delete_address extends UpsertTask<JsonObject> {

    private static class Request
    {
        @Keep int    User_No;
        @Keep String Login_Type;
        @Keep int    Address_ID;
    }

    @Override
    public JsonObject convert(JsonObject param) {
        JsonObject result = new JsonObject();

        try {

            Request request = Const.gson.fromJson(param, Request.class);

            Push_Id_Map_Tbl pushIdMapTbl = new Push_Id_Map_Tbl();
            // findActiveServerId works on string ids, so parseInt throws NumberFormatException if
            // a non-numeric value comes back, and the catch turns that into an error result.
            request.User_No    = Integer.parseInt(pushIdMapTbl.findActiveServerId(request.User_No + ""));
            request.Address_ID = Integer.parseInt(pushIdMapTbl.findActiveServerId(request.Address_ID + ""));
            // The resolved user is stored on the inherited userNo before validation, so it is set
            // even when the request is then rejected as invalid.
            userNo = request.User_No;

            if(request.User_No == 0 || request.Address_ID == 0)
                return setFailureDefault("Invalid Data",result);

            String changedDate = Const.dateTimeFormat.format(new Date());

            // The boolean from updateRawQuery selects the result: false is a failure, not an
            // error.
            if(new BBC_Addresses_Tbl().updateRawQuery(buildDeleteQuery(request,changedDate),null))
                return setSuccessDefault("Address Deleted Successfully.",result);
            else
                return setFailureDefault("Address Delete Fail.",result);

        }catch (Exception e) {
            e.printStackTrace();
            return setErrorResultDefault("Something went wrong... \\n\\n", result, e);
        }

    }

    /**
     * The UPDATE matches on user, login type and address together, so only a row with all three
     * values changes. For example, User_No 12, Login_Type Buyer and Address_ID 40 touch only that
     * one row, and Changed_By is set to the same user.
     */
    String buildDeleteQuery(Request request, String changed_date)
    {

        // single quotes are doubled so the login type stays inside its SQL literal
        return
                "Update BBC_Addresses SET " +
                        "Status = 'D' " +
                        ", Default_Flag = 'I' " +
                        ", Changed_Date = '" + changed_date + "' " +
                        ", Changed_By = '" + request.User_No + "' " +
                        "WHERE User_No = '" + request.User_No + "' " +
                        " AND Login_Type = '" + String.valueOf(request.Login_Type).replace("'", "''") + "' " +
                        "AND Address_ID = '" + request.Address_ID + "';";

    }

    @Override
    public JsonObject buildJson(Push_Data_Tbl.Push_Data pushData) {
        Request request = Const.gson.fromJson(String.valueOf(pushData.SendObj),Request.class);

        // Only negative ids are looked up. When mapPushId returns null, the negative id is sent
        // unchanged.
        if(request.User_No < 0){
            String id = mapPushId(request.User_No + "");
            request.User_No =(id == null ? request.User_No : Integer.parseInt(id)) ;
        }

        if(request.Address_ID < 0){
            String id = mapPushId(request.Address_ID + "");
            request.Address_ID =(id == null ? request.Address_ID : Integer.parseInt(id)) ;
        }

        return (JsonObject) Const.gson.toJsonTree(request);
    }

    @Override
    public SyncDefinition.SyncResult processResult(Push_Data_Tbl.Push_Data data, JSONObject responseBody) {
        // The response body is not read; any reply counts as a successful push.
        return new SyncDefinition.SyncResult(true, "Success");
    }
}
