/*
 * Returns one user's profile row from the local database. The login type picks the table and
 * column list: Cust_Master for Self, and FSO_Master for ADMIN, STADM, FSO and DO. Both lists
 * produce the same output names. The user number is first passed through mapPushId. An unknown
 * login type ends as a failure carrying invalidLoginTypeMessage rather than an error result.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

import java.util.ArrayList;

public class get_profile extends LocalDataApi<JsonObject> {
	
    private static class Request {
        @Keep String Login_Type;
        @Keep String User_No;
    }

    String whereClause = "";
    ArrayList<String> whereArgs = new ArrayList<>();

    String columns;
    String table;
	
	/**
	 * Compared with the caught exception's message to tell the unknown-login case from other
	 * errors.
	 */
	String invalidLoginTypeMessage = "LoginType incorrect!!";
	
    @Override
    protected JsonObject parseLocalData(JsonObject data) {
        JsonObject response = new JsonObject();
        try{
            Request req = Const.gson.fromJson(data, Request.class);

            req.User_No = mapPushId(req.User_No);
			
			configureByLoginType(req);

            JsonArray cursor = query(table, new String[]{columns}, whereClause, whereArgs.toArray(new String[whereArgs.size()]), null, null, null);

            if(cursor.size() > 0){
                // Only the first matching row becomes the response.
                response = cursor.get(0).getAsJsonObject();
                return setSuccessDefault("Success", response);
            }else{
                return setFailureDefault("Data is not available", response);
            }

        }catch (Exception e) {
            e.printStackTrace();

            // Matched ignoring case; any other exception gives the generic error result.
            if( invalidLoginTypeMessage.equalsIgnoreCase(e.getMessage()) )
                return setFailureDefault(invalidLoginTypeMessage, response);

            return setErrorResultDefault("Something went wrong... \\n\\n", response, e);
        }

    }
	
	/**
	 * Returns without setting table, columns or whereClause when the user number or login type is
	 * empty.
	 */
	private void configureByLoginType(Request req) throws Exception {
        if( Common.isEmpty(req.User_No) || Common.isEmpty(req.Login_Type) ) return;

        switch (req.Login_Type){
            case "Self":

                table = " Cust_Master as CM";

                columns = " CM.Cust_No as User_No, \n 'Self' Login_Type, \n '' FSO_Name, \n Cust_Name, \n Outlet_Name, \n COALESCE(GSTIN,'') GSTIN, \n COALESCE(PAN, '') PAN, \n COALESCE(Email_ID,'') Email_ID, \n Mobile_No, \n COALESCE(License_No, '') License_No, \n COALESCE(strftime('%Y-%m-%d',License_Expiry_Date) , '0000-00-00') License_Expiry_Date, \n COALESCE(Speciality_Id,'') speciality_id ";

                whereClause = " User_No = ? ";
                whereArgs.add(req.User_No);

                break;
            case "ADMIN":
            case "STADM":
            case "FSO":
            case "DO":

                table = " FSO_Master as FM ";

                columns = " FM.FSO_No as User_No ,\n Login_Type Login_Type, \n FSO_Name, \n '' Cust_Name, \n '' Outlet_Name, \n '' GSTIN, \n '' PAN, \n COALESCE(Email_ID,'') Email_ID, \n Mobile_No, \n '' License_No, \n '0000-00-00' License_Expiry_Date, \n '' speciality_sd ";

                whereClause = "User_No = ? ";
                whereArgs.add(req.User_No);

                break;
            default:
                // Sets the inherited message and success fields, then throws so parseLocalData
                // reports the invalid login type.
                message = "Something went wrong... \\n\\n";
                success = false;
                throw new Exception(invalidLoginTypeMessage);
        }
    }
}
