/*
 * Makes one address the default for a user and also defines how that change is pushed to the
 * server later. convert maps the user and address ids to server ids, checks them, and then runs
 * two updates in order. The first update marks every address of the user and login type as not
 * default ('I'). The second marks the chosen address as default ('A'). buildJson prepares a stored
 * push row for sending, and processResult accepts any server reply.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.BBC_Addresses_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.SyncDefinition;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.UpsertTask;

import java.util.Date;

import org.json.JSONObject;

public class set_address_default extends UpsertTask<JsonArray> {
    @Override
    public JsonArray convert(JsonObject input) {
        JsonArray resultSet = new JsonArray();
        try {
            Request req = Const.gson.fromJson(input, Request.class);
            Push_Id_Map_Tbl pushIdMapTbl = new Push_Id_Map_Tbl();
            req.User_No = Integer.parseInt(pushIdMapTbl.findActiveServerId("" + req.User_No));
            req.Address_ID = Integer.parseInt(pushIdMapTbl.findActiveServerId("" + req.Address_ID));
            // Recorded on the task before validation, so it is set even when the request is then
            // rejected.
            this.currentUserNo = req.User_No;
            Date now = new Date();
            // A zero user or address id, after mapping, is rejected before any row changes.
            if (req.User_No == 0 || !Common.isNotEmpty(Integer.valueOf(req.User_No)) || req.Address_ID == 0) {
                return setFailureDefault("Invalid Data.", resultSet);
            }
            String curDate = Const.dateTimeFormat.format(now);
            TableDbHelper<BBC_Addresses_Tbl.BBC_Addresses> addressTbl = new BBC_Addresses_Tbl();
            // Clearing must run before setting. Reversing the order would turn the chosen address
            // back to 'I' along with the others.
            boolean isClearSuccess = addressTbl.updateRawQuery(buildClearDefaultQuery(req, curDate), null);
            if (!isClearSuccess) {
                return setFailureDefault("Invalid Data.", resultSet);
            }
            // If the clear succeeds but this update fails, the user is left with no default
            // address.
            return addressTbl.updateRawQuery(buildSetDefaultQuery(req, curDate), null) ? setSuccessDefault("Default address updated successfully.", resultSet) : setFailureDefault("Default address update failed.", resultSet);
        } catch (Exception ex) {
            ex.printStackTrace();
            return setErrorResultDefault("Something went wrong... \\n\\n", resultSet, ex);
        }
    }

    String buildSetDefaultQuery(Request req, String curDate) {
        return "Update BBC_Addresses set Default_Flag = 'A' , Changed_Date = '" + curDate + "' , Changed_By = '" + req.User_No + "' WHERE Address_ID = '" + req.Address_ID + "';";
    }

    /**
     * Only the Login_Type is quote-escaped here; the numeric ids are written straight into the
     * SQL.
     */
    String buildClearDefaultQuery(Request req, String curDate) {
        String loginType = req.Login_Type == null ? null : req.Login_Type.replace("'", "''");
        return "Update BBC_Addresses set Default_Flag = 'I' , Changed_Date = '" + curDate + "' ,Changed_By = '" + req.User_No + "'  WHERE User_No = '" + req.User_No + "' AND Login_Type = '" + loginType + "';";
    }

    @Override
    public JsonObject buildJson(Push_Data_Tbl.Push_Data row) {
        // Rebuilds the request from the JSON saved in the push row.
        Request request = Const.gson.fromJson(String.valueOf(row.SendObj), Request.class);
        // Negative ids are passed through mapPushId and replaced only when it returns a mapping;
        // otherwise the negative value is sent as is.
        if (request.User_No < 0) {
            String mappedUserNo = mapPushId("" + request.User_No);
            request.User_No = mappedUserNo != null ? Integer.parseInt(mappedUserNo) : request.User_No;
        }
        if (request.Address_ID < 0) {
            String mappedAddressId = mapPushId("" + request.Address_ID);
            request.Address_ID = mappedAddressId != null ? Integer.parseInt(mappedAddressId) : request.Address_ID;
        }
        return (JsonObject) Const.gson.toJsonTree(request);
    }

    @Override
    public SyncDefinition.SyncResult processResult(Push_Data_Tbl.Push_Data row, JSONObject response) {
        // Reports success whatever the response holds, so the push row is treated as synced.
        return new SyncDefinition.SyncResult(true, "Success");
    }

    /**
     * Gson reads and writes these fields by name, both from the incoming request and from the
     * stored push row.
     */
    private static class Request {

        @Keep
        int Address_ID;

        @Keep
        String Login_Type;

        @Keep
        int User_No;

        private Request() {
        }
    }
}
