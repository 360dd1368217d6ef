/*
 * Lists the supplier stores a user belongs to through org groups, each with the beat routes the
 * user is on there, labelled with their order days. parseResponse maps Cust_No and User_No to
 * active server ids and picks one of two supplier queries. It then runs one beat-route query per
 * supplier row. Rows go under beatroutes on success; no supplier rows gives a failure result.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.UpsertLocalApi;

import java.util.ArrayList;

public class get_beatroutes extends UpsertLocalApi<JsonObject> {

    @Override
    protected JsonObject parseResponse(JsonObject input) {
        JsonObject result = new JsonObject();
        try {
            Request request = Const.gson.fromJson(input, Request.class);
            Push_Id_Map_Tbl push_id_map_tbl = new Push_Id_Map_Tbl();
            // Both ids are replaced by their mapped server ids; a non-numeric mapping throws and
            // ends in the error result.
            request.Cust_No = Integer.parseInt(push_id_map_tbl.findActiveServerId(request.Cust_No+""));
            request.User_No = Integer.parseInt(push_id_map_tbl.findActiveServerId(request.User_No+""));
            // Login_Type is placed inside quoted SQL literals
            if (request.Login_Type != null) {
                // Doubling the quote is the SQL escape for it, so a value like a'b becomes a''b
                // and stays inside the literal.
                request.Login_Type = request.Login_Type.replace("'", "''");
            }


            JsonArray StoreRows;
            // When Common.isEmpty reports no customer, all of the user's supplier stores are
            // listed. Otherwise stores where that customer is already a Buyer are left out.
            if (Common.isEmpty(request.Cust_No)) {
                StoreRows = rawQuery(suppliersQuery(request), null);
            }  else {
                StoreRows = rawQuery(suppliersExcludingBuyerQuery(request), null);
            }
            ArrayList<DataRow> response = new ArrayList<>();

            for (JsonElement element : StoreRows) {
                JsonObject object = element.getAsJsonObject();

                DataRow row = new DataRow();
                row.Store_No = object.get("Store_No").getAsInt();
                row.Store_Name = object.get("Store_Name").getAsString();
                 // One query per store, run for the same user and login type.
                 JsonArray beatRouteData = rawQuery(beatRoutesQuery(request, object.get("Store_No").getAsString()),null);
                 for(JsonElement e : beatRouteData){
                     JsonObject beatRoute = e.getAsJsonObject();
                     // Beat_Routes and beatroute_no are parallel lists: the same index holds the
                     // label and the id of one group, in G.ID order.
                     row.Beat_Routes.add(beatRoute.get("BeatRootName").getAsString());
                     row.beatroute_no.add(beatRoute.get("BeatRootNo").getAsInt());
                 }

                 response.add(row);
            }
            // A store with no beat routes is still returned with empty lists; only an empty store
            // list counts as failure.
            if(StoreRows.size( )>0) {
                result.add("beatroutes", Const.gson.toJsonTree(response));
                return setSuccessDefault("Success", result);
            }else{
                return setFailureDefault("No Suppliers, Beatroutes found", result);
            }
        }catch(Exception e){
            e.printStackTrace();
            return setErrorResultDefault("Something went wrong... \\n\\n", result, e);
        }

    }
    /**
     * One supplier store with its beat-route labels and ids.
     */
    @Keep
    static class DataRow {
        @Keep String  Store_Name;
        @Keep int Store_No;
        @Keep  ArrayList<String> Beat_Routes = new ArrayList<>();
        @Keep  ArrayList<Integer> beatroute_no = new ArrayList<>();
    }

    /**
     * Gson fills this from the input; both ids are replaced by server ids before any query runs.
     */
    private static class Request {
        @Keep int Cust_No;
        @Keep int User_No;
        @Keep String Login_Type;
    }

    /**
     * The inner select joins each active group with its active order days and its active
     * membership for this user, all on the same store, sorted by group and day. The outer select
     * groups by group id and builds the label from the group name and day names joined by commas,
     * e.g. North(Mon,Wed). Day numbers outside 1 to 7 show as No Days.
     */
    String beatRoutesQuery(Request request, String Store_No){
        String query = "select G.ID as BeatRootNo,G.User_Group_Name || '(' || group_concat(CASE\n" +
                "                WHEN Day_Num=1 THEN 'Mon'\n" +
                "                WHEN Day_Num=2 THEN 'Tue'\n" +
                "                WHEN Day_Num=3 THEN 'Wed'\n" +
                "                WHEN Day_Num=4 THEN 'Thu'\n" +
                "                WHEN Day_Num=5 THEN 'Fri'\n" +
                "                WHEN Day_Num=6 THEN 'Sat'\n" +
                "                WHEN Day_Num=7 THEN 'Sun'\n" +
                "                ELSE 'No Days'\n" +
                "                    END) || ')' as BeatRootName \n" +
                "                    from (select G.ID as ID, G.User_Group_Name as User_Group_Name, D.Day_Num as Day_Num\n" +
                "                    from BBC_Org_User_Groups G,\n" +
                "                    BBC_Org_Group_Days D,\n" +
                "                    BBC_Org_Group_Users U\n" +
                "                    where  \n" +
                "                    G.ID= D.Org_Group_ID\n" +
                "                    and G.ID= U.Org_Group_ID\n" +
                "                    and D.Store_No=G.Store_No\n" +
                "                    and U.Store_No=G.Store_No\n" +
                "                    and D.Store_No=U.Store_No \n" +
                "                    and U.Login_Type= '"+request.Login_Type+"' \n" +
                "                    and U.User_No   = '"+request.User_No+"' \n" +
                "                    and G.Store_No  = '"+Store_No+"' \n" +
                "                    and U.Status='A' \n" +
                "                    and G.Status='A'\n" +
                "                    and D.Status='A'\n" +
                "                    and D.Days_For='Order'\n" +
                "                    Order by G.ID,D.Day_Num) G\n" +
                "                    group by G.ID\n" +
                "                    Order by G.ID";
        return query;
    }

    /**
     * Same as suppliersQuery, but leaves out stores where Cust_No is a group member with
     * Login_Type Buyer. group by G.ID gives one row per group, and DISTINCT folds several groups
     * of one store into a single row.
     */
    String suppliersExcludingBuyerQuery(Request request){
        String query = "select DISTINCT G.Store_No,M.Store_Name\n" +
                "        from BBC_Org_User_Groups G,\n" +
                "        BBC_Org_Group_Users U,\n" +
                "        Store_Master M\n" +
                "        where  U.Store_No=G.Store_No\n" +
                "        and M.Store_No=G.Store_No\n" +
                "        and M.Store_No not in (select Store_No from BBC_Org_Group_Users\n" +
                "                               where  User_No = '"+request.Cust_No+"' \n" +
                "                               and    Login_Type='Buyer')\n" +
                "        and U.Login_Type= '"+request.Login_Type+"' \n" +
                "        and U.User_No = '"+request.User_No+"' \n" +
                "        and U.Status='A' \n" +
                "        and G.Status='A'\n" +
                "        group by G.ID\n" +
                "        Order by G.ID";
        return query;
    }

    /**
     * Every store where the user has an active membership with this login type in an active group,
     * one row per store after DISTINCT.
     */
    String suppliersQuery(Request request){
        String query = "select DISTINCT G.Store_No,M.Store_Name\n" +
                "        from BBC_Org_User_Groups G,\n" +
                "        BBC_Org_Group_Users U,\n" +
                "        Store_Master M\n" +
                "        where  U.Store_No=G.Store_No\n" +
                "        and M.Store_No=G.Store_No\n" +
                "        and U.Login_Type = '"+request.Login_Type+"' \n" +
                "        and U.User_No = '"+request.User_No+"' \n" +
                "        and U.Status='A' \n" +
                "        and G.Status='A'\n" +
                "        group by G.ID\n" +
                "        Order by G.ID";
        return query;
    }

}
