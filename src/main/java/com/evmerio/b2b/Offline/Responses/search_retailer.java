/*
 * Finds retailer customers for a user, with their default delivery address area, city and license
 * details, from the local database. When no mobile text is given, it lists the active buyers in
 * the order groups of that user. Otherwise it matches the text against mobile numbers and outlet
 * names. Results are sorted by outlet name. If no rows are found, the result is a failure.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Responses.function.DeliveryHelper;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.UpsertLocalApi;

public class search_retailer extends UpsertLocalApi<JsonObject> {
    /**
     * The storeTier argument does not appear in either query.
     */
    private String buildRetailerQuery(Request req, int storeTier) {
        // Quotes in the search text are doubled so it stays inside the SQL literal
        return Common.isEmpty(req.mobile) ? "select DISTINCT Cust_No, Mobile_No, Outlet_Name, Cust_Master.Status as Status ,Area_Master.Area_Name, City_Master.City_Name, BBC_Addresses.City_Code ,    License_No , COALESCE(strftime('%Y-%m-%d',License_Expiry_Date) , '0000-00-00') as License_Expiry_Date \n FROM BBC_Org_Group_Users , Cust_Master\n left Join BBC_Addresses ON BBC_Addresses.User_no = Cust_Master.Cust_No \n       AND BBC_Addresses.Login_Type = 'Buyer' \n       AND BBC_Addresses.Default_Flag = 'A' \n       AND BBC_Addresses.Status = 'A' \n       AND Address_Type = 'Delivery' \n left Join Area_Master ON Area_Master.Area_Code = BBC_Addresses.Locality \n LEFT JOIN City_Master on City_Master.City_Code = BBC_Addresses.City_Code \n where Org_Group_ID in (\n       select DISTINCT(FSO.Org_Group_ID)\n       FROM BBC_Org_Group_Users FSO \n       INNER JOIN BBC_Org_User_Groups  ON FSO.Org_Group_ID = BBC_Org_User_Groups.ID AND FSO.Store_No = BBC_Org_User_Groups.Store_No \n       INNER JOIN BBC_Org_Group_Days   ON BBC_Org_Group_Days.Org_Group_ID =FSO.Org_Group_ID  AND BBC_Org_Group_Days.Store_No = FSO.Store_No\n       where FSO.Status='A' \n       AND FSO.User_No = '" + req.user_no + "'\n       AND FSO.Login_Type = '" + req.login_type + "'\n       AND BBC_Org_Group_Days.Days_For='Order'\n       AND BBC_Org_Group_Days.Status='A'\n         )\n AND BBC_Org_Group_Users.Status='A'\n AND BBC_Org_Group_Users.Login_Type='Buyer'\n AND Cust_Master.Cust_No = BBC_Org_Group_Users.User_No\n AND Cust_Master.Status  ='A' ORDER BY Cust_Master.Outlet_Name ASC;" : "select Cust_No, Mobile_No, Outlet_Name, Cust_Master.Status, Area_Master.Area_Name , City_Master.City_Name, BBC_Addresses.City_Code ,   License_No , COALESCE(strftime('%Y-%m-%d',License_Expiry_Date) , '0000-00-00') as License_Expiry_Date from Cust_Master\n left Join BBC_Addresses ON BBC_Addresses.User_no = Cust_Master.Cust_No \n    AND BBC_Addresses.Login_Type = 'Buyer' \n    AND BBC_Addresses.Default_Flag = 'A' \n    AND BBC_Addresses.Status = 'A' \n    AND Address_Type = 'Delivery' \n left Join Area_Master ON Area_Master.Area_Code = BBC_Addresses.Locality \n LEFT JOIN City_Master on City_Master.City_Code = BBC_Addresses.City_Code \n where  Mobile_No like '%" + req.mobile.replace(" ", "").replace("'", "''") + "%' OR Outlet_Name like '%" + req.mobile.replace(" ", "%").replace("'", "''") + "%'  ORDER BY Cust_Master.Outlet_Name ASC;";
    }

    @Override
    protected JsonObject parseResponse(JsonObject input) {
        JsonObject result = new JsonObject();
        try {
            Request req = Const.gson.fromJson(input, Request.class);
            // Maps the incoming user number to its active server id. parseInt throws when the
            // mapping is not numeric, and the catch turns that into an error result.
            req.user_no = Integer.parseInt(new Push_Id_Map_Tbl().findActiveServerId("" + req.user_no));
            // Quotes are doubled so the login type stays inside the SQL literal
            req.login_type = req.login_type == null ? null : req.login_type.replace("'", "''");
            int storeTier = DeliveryHelper.getStoreTier(this.database, req.user_no);
            String mainQuery = buildRetailerQuery(req, storeTier);
            JsonArray retailers = rawQuery(mainQuery, null);
            // The "retailers" key is only added when rows exist, so on failure the result has no
            // such key.
            if (retailers.size() > 0) {
                result.add("retailers", retailers);
            }
            return retailers.size() > 0 ? setSuccessDefault("Success", result) : setFailureDefault("No Retailers found for searched Mobile No", result);
        } catch (Exception ex) {
            ex.printStackTrace();
            return setErrorResultDefault("Something went wrong... \\n\\n", result, ex);
        }
    }

    /**
     * Gson fills these fields by name from the request JSON.
     */
    private static class Request {

        @Keep
        String login_type;

        @Keep
        String mobile;

        @Keep
        int user_no;

        private Request() {
        }
    }
}
