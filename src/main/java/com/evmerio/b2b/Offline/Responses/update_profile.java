/*
 * Updates the signed-in user's profile in the local database and supplies the payload for syncing
 * it. convert maps User_No to a server id, then picks a table by Login_Type: "Self" merges
 * non-empty request fields into the Cust_Master row, and any other non-empty type merges them into
 * the FSO_Master row. Both branches stamp the change date and time before upserting. buildJson
 * swaps a negative local user id for its mapped id when one exists, and processResult reports
 * success for every push.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.Cust_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.FSO_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.SyncDefinition;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.UpsertTask;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class update_profile extends UpsertTask<JsonObject> {

    @Override
    public JsonObject convert(JsonObject input) {
        JsonObject response = new JsonObject();
        JsonObject output;
        try {
            Request request = Const.gson.fromJson(input, Request.class);

            Push_Id_Map_Tbl pushIdMap = new Push_Id_Map_Tbl();
            request.User_No = Integer.parseInt(pushIdMap.findActiveServerId(request.User_No + ""));
            // The base-class changedBy is set before validation, so it holds the request value
            // even when the request is then rejected.
            changedBy = request.Changed_By;
            // A single Date feeds both the time and the date strings, so they describe the same
            // moment.
            Date date = new Date();
            String timeformat = Const.timeFormat.format(date);
            String dateformat = Const.isoDateFormat.format(date);
            if (request.User_No == 0) {
                response.addProperty("error", "Incorrect or missing User!!");
                output = setFailureDefault("Something went wrong... " + "\\n\\n", response);
                return output;
            }
            if (Common.isNotEmpty(request.Login_Type)) {
                boolean upsert;
                // Matching ignores case; only "Self" goes to the customer table.
                if ("Self".equalsIgnoreCase(request.Login_Type)) {
                    TableDbHelper masterTbl = new Cust_Master_Tbl();
                    // Only the first matching row is used; when there is none, a new object is
                    // filled instead.
                    ArrayList<Cust_Master_Tbl.Cust_Master> custMasters = masterTbl.read("Cust_No", "" + request.User_No);
                    Cust_Master_Tbl.Cust_Master cust_master;
                    if (custMasters.size() > 0) {
                        cust_master = custMasters.get(0);
                    } else {
                        cust_master = new Cust_Master_Tbl.Cust_Master();
                    }

                    // Cust_No takes the mapped User_No unless Common.isEmpty judges it empty,
                    // which gives a new row its user number.
                    cust_master.Cust_No = Common.isEmpty(request.User_No) ? cust_master.Cust_No : request.User_No;
                    cust_master.Cust_Name = Common.isEmpty(request.Cust_Name) ? cust_master.Cust_Name : request.Cust_Name;
                    cust_master.Outlet_Name = Common.isEmpty(request.Outlet_Name) ? cust_master.Outlet_Name : request.Outlet_Name;
                    cust_master.GSTIN = Common.isEmpty(request.GSTIN) ? cust_master.GSTIN : request.GSTIN;
                    cust_master.PAN = Common.isEmpty(request.PAN) ? cust_master.PAN : request.PAN;
                    cust_master.Email_ID = Common.isEmpty(request.Email_ID) ? cust_master.Email_ID : request.Email_ID;
                    cust_master.License_No = Common.isEmpty(request.License_No) ? cust_master.License_No : request.License_No;
                    cust_master.License_Expiry_Date = Common.isEmpty(request.License_Expiry_Date) ? cust_master.License_Expiry_Date : request.License_Expiry_Date;
                    cust_master.Mobile_No = Common.isEmpty(request.Mobile_No) ? cust_master.Mobile_No : request.Mobile_No;
                    cust_master.Changed_By = Common.isEmpty(request.Changed_By) ? cust_master.Changed_By : request.Changed_By;
                    cust_master.Speciality_Id = Common.isEmpty(request.Speciality_Id) ? cust_master.Speciality_Id : request.Speciality_Id;
                    // Unlike the merged fields, Login_Type and the change stamps are always
                    // overwritten.
                    cust_master.Login_Type = request.Login_Type;
                    cust_master.Change_Time = timeformat;
                    cust_master.Change_Date = dateformat;
                    upsert = masterTbl.upsert(cust_master);
                } else {
                    // Any non-empty type other than "Self" lands here, and the row is looked up by
                    // fsoNoColumn.
                    FSO_Master_Tbl masterTbl = new FSO_Master_Tbl();
                    ArrayList<FSO_Master_Tbl.FSO_Master> fsoMasters = masterTbl.read(masterTbl.fsoNoColumn, "" + request.User_No);
                    FSO_Master_Tbl.FSO_Master fso_master;
                    if (fsoMasters.size() > 0) {
                        fso_master = fsoMasters.get(0);
                    } else {
                        fso_master = new FSO_Master_Tbl.FSO_Master();
                    }

                    // Only the number, name, email, mobile and changed-by fields are merged here;
                    // customer-only request fields such as GSTIN are ignored.
                    fso_master.FSO_No = Common.isEmpty(request.User_No) ? fso_master.FSO_No : request.User_No;
                    fso_master.FSO_Name = Common.isEmpty(request.FSO_Name) ? fso_master.FSO_Name : request.FSO_Name;
                    fso_master.Email_ID = Common.isEmpty(request.Email_ID) ? fso_master.Email_ID : request.Email_ID;
                    fso_master.Mobile_No = Common.isEmpty(request.Mobile_No) ? fso_master.Mobile_No : request.Mobile_No;
                    fso_master.Changed_By = Common.isEmpty(request.Changed_By) ? fso_master.Changed_By : request.Changed_By;
                    fso_master.Change_Date = dateformat;
                    fso_master.Change_Time = timeformat;
                    upsert = masterTbl.upsert(fso_master);
                }
                if (upsert) {
                    output = setSuccessDefault("User Profile Updated", response);
                } else {
                    output = setFailureDefault("Profile Not Updated", response);
                }
            } else {
                response.addProperty("error", "LoginType incorrect!!");
                output = setFailureDefault("Something went wrong... " + "\\n\\n", response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            output = setErrorResultDefault("Something went wrong... " + "\\n\\n", response, e);
        }
        return output;
    }

    /**
     * When mapPushId returns null, the negative local id is sent as is. For example, -7 mapped to
     * "1234" is sent as 1234, and an unmapped -7 stays -7.
     */
    @Override
    public JsonObject buildJson(Push_Data_Tbl.Push_Data pushData) {
        Request request = Const.gson.fromJson(String.valueOf(pushData.SendObj), Request.class);

        // Negative ids are local ones; use the mapped id when one exists
        int rightId = request.User_No;
        if (request.User_No < 0) {
            String mappedPushId = mapPushId(request.User_No + "");
            if (mappedPushId != null) {
                rightId = Integer.parseInt(mappedPushId);
            }
        }
        request.User_No = rightId;

        return (JsonObject) Const.gson.toJsonTree(request);
    }

    /**
     * Changed_By_Login is deserialized and re-sent by buildJson, but convert never reads it.
     * Absent int fields other than Speciality_Id default to 0.
     */
    private static class Request {
        @Keep
        int Changed_By;
        @Keep
        String Changed_By_Login;
        @Keep
        String Cust_Name;
        @Keep
        String Email_ID;
        @Keep
        String FSO_Name;
        @Keep
        String GSTIN;
        @Keep
        String License_Expiry_Date;
        @Keep
        String License_No;
        @Keep
        String Login_Type;
        @Keep
        String Mobile_No;
        @Keep
        String Outlet_Name;
        @Keep
        String PAN;
        @Keep
        int User_No;
        @Keep
        int Speciality_Id = 0;
    }


    /**
     * Ignores both the result and the id map and always reports success, so this push records no
     * id bindings.
     */
    @Override
    public SyncDefinition.SyncResult processResult(Push_Data_Tbl.Push_Data pushData, JSONObject result) {
        return new SyncDefinition.SyncResult(true,"Success");
    }

}
