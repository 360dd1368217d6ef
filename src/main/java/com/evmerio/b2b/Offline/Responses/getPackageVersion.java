/*
 * Looks up the build numbers, app link, database mode and old package name and icon configured in
 * Config_Master for one package id. It returns the first matching row as the response object. A
 * blank id fails before any query runs; no row means failure, and exceptions become an error
 * result carrying the empty object.
 */
package com.evmerio.b2b.Offline.Responses;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.UpsertLocalApi;

import org.json.JSONObject;

public class getPackageVersion extends UpsertLocalApi<JsonObject> {

    @Override
    protected JsonObject parseResponse(JsonObject param) {

        JsonObject result = new JsonObject();

        try{

            // Gson reads packageid by key name. Common.isEmpty rejects a missing or blank id
            // before the SQL is built.
            Request request = Const.gson.fromJson(param, Request.class);

            if(Common.isEmpty(request.packageid))
                return setFailureDefault("Invalid Package ID",result);

            // single quotes are doubled so the package id stays inside its SQL literal
            String sql = "SELECT Build_No AS vNo, Min_Build_No AS mvNo, App_Link AS applink,  DB_Mode as dbMode, Old_Package_Name as oldPackageName , Old_Package_Icon as oldPackageIcon " +
                    "FROM Config_Master " +
                    "WHERE Package_ID = '" + String.valueOf(request.packageid).replace("'", "''") + "';";

            // resultArray is an inherited field, not a local. Only its first row is returned, with
            // the columns under the aliases vNo, mvNo, applink, dbMode, oldPackageName and
            // oldPackageIcon.
            resultArray = rawQuery(sql, null);
            if (resultArray.size() > 0)
                return (JsonObject) setSuccessDefault("Get Package Version No Successful", resultArray.get(0));
            else
                return setFailureDefault("Package Name not Found", result);
        } catch (Exception e) {
            e.printStackTrace();
            return setErrorResultDefault("Something went wrong... \\n\\n", result, e);
        }
    }

    @Override
    public void onDataReceived(Context context, JSONObject message) {

    }

    private static class Request {
        @Keep
        String packageid;
    }
}
