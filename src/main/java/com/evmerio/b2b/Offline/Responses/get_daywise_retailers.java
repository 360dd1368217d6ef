/*
 * Returns one page of buyer retailers that share organisation groups with a field user, with
 * today's order numbers, default delivery address and city. parseLocalData validates the request
 * and builds day and customer filters. It then runs a paged query and a count query that use the
 * same CTE and filters, so the total pages match the listed rows. Each filter is built from
 * fragments that end in AND and is closed with 1 = 1.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

public class get_daywise_retailers extends LocalDataApi<JsonObject> {
    /**
     * Filled by Gson from the request JSON: day_num 0 means all days and 1 to 7 picks one day, and
     * Page is zero-based.
     */
    private static class Request {
        @Keep int User_No;
        @Keep String LoginType;
        @Keep String Cust_Name;
        @Keep int day_num;
        @Keep int Page;
    }

    /**
     * Row offset of the requested page, set in parseLocalData from Page times pageSize.
     */
    int offset = 0;
    /**
     * Rows per page; the page count below divides by the literal 10 rather than by this field.
     */
    int pageSize = 10;

    /**
     * dayFilter and custFilter are inserted as raw SQL and must each end in a complete condition,
     * which the 1 = 1 suffix ensures. SQLite's limit offset,count form returns rowLimit rows
     * starting at rowOffset.
     */
    private String buildPagedRetailerQuery(Request request, String dayType , String dayFilter ,
                                           String custFilter , int rowOffset , int rowLimit) {
        return "" +
                "WITH cte as\n" +
                "    ( SELECT FSO.Org_Group_ID Org_Group_ID, FSO.Store_No, FSO.User_No, FSO.Login_Type, FSO.Status, BBC_Org_Group_Days.Day_Num day_num\n" +
                "    FROM BBC_Org_Group_Users FSO\n" +
                "    INNER JOIN BBC_Org_User_Groups  ON FSO.Org_Group_ID = BBC_Org_User_Groups.ID AND FSO.Store_No = BBC_Org_User_Groups.Store_No\n" +
                "    INNER JOIN BBC_Org_Group_Days   ON BBC_Org_Group_Days.Org_Group_ID =FSO.Org_Group_ID  AND BBC_Org_Group_Days.Store_No = FSO.Store_No\n" +
                "    WHERE FSO.Status='A' AND\n" +
                "    FSO.User_No ='" + request.User_No + "'  AND\n" +
                "    FSO.Login_Type = '" + request.LoginType.replace("'", "''") + "' AND \n" +
                "    BBC_Org_Group_Days.Status='A' AND \n" +
                "    BBC_Org_Group_Days.Days_For= '" + dayType + "'  AND " + dayFilter + " )\n" +
                "    SELECT CM.Cust_No AS Cust_No,'' FSO_No,  Mobile_No as Cust_Name,Outlet_Name,BA.Latitude as Latitude,BA.Longitude as Longitude,COALESCE(GROUP_CONCAT(OH.Order_No),'') as Order_No,COALESCE((CC.City_Code),'') as City_Code,COALESCE((CC.City_Name),'') as City_Name , CM.License_No as License_No , COALESCE(strftime('%Y-%m-%d' ,CM.License_Expiry_Date) , '0000-00-00') as License_Expiry_Date,CM.Speciality_Id as Speciality_Id \n" +
                "    from BBC_Org_Group_Users seller\n" +
                "    inner join cte on cte.Org_Group_ID = seller.Org_Group_ID and seller.Status='A' and seller.Login_Type = 'Buyer'\n" +
                "    inner join Cust_Master CM on CM.Cust_No = seller.User_No and CM.Status = 'A' AND " + custFilter + " \n" +
                "    left join Order_Hdr   OH on OH.Cust_No = seller.User_No and Order_Date = date()\n" +
                "    left join BBC_Addresses BA on BA.User_No= seller.User_No and BA.Default_Flag='A' and BA.Login_Type='Buyer' AND BA.Address_Type='Delivery'\n" +
                "    left join City_Master as CC on CC.City_Code=BA.City_Code and CC.Status = 'Y'\n" +
                "    group by CM.Cust_No,Mobile_No ,Outlet_Name,BA.Latitude,BA.Longitude " +
                "    order by Outlet_Name ASC " +
                "    limit " + rowOffset + "," + rowLimit + " ;";
    }

    /**
     * Same query without the limit; the caller counts the returned rows to get the total, so any
     * change to joins or filters must be made in both builders.
     */
    private String buildCountQuery(Request request, String dayType , String dayFilter , String custFilter) {
        return "" +
                "WITH cte as\n" +
                "    ( SELECT FSO.Org_Group_ID Org_Group_ID, FSO.Store_No, FSO.User_No, FSO.Login_Type, FSO.Status, BBC_Org_Group_Days.Day_Num day_num\n" +
                "    FROM BBC_Org_Group_Users FSO\n" +
                "    INNER JOIN BBC_Org_User_Groups  ON FSO.Org_Group_ID = BBC_Org_User_Groups.ID AND FSO.Store_No = BBC_Org_User_Groups.Store_No\n" +
                "    INNER JOIN BBC_Org_Group_Days   ON BBC_Org_Group_Days.Org_Group_ID =FSO.Org_Group_ID  AND BBC_Org_Group_Days.Store_No = FSO.Store_No\n" +
                "    WHERE FSO.Status='A' AND\n" +
                "    FSO.User_No = '" + request.User_No + "' AND\n" +
                "    FSO.Login_Type = '" + request.LoginType.replace("'", "''") + "' AND\n" +
                "    BBC_Org_Group_Days.Status='A' AND \n" +
                "    BBC_Org_Group_Days.Days_For = '" + dayType + "' AND " + dayFilter + " )\n" +
                "    SELECT CM.Cust_No  AS Cust_No,'' FSO_No,  Mobile_No as Cust_Name,Outlet_Name,BA.Latitude as Latitude,BA.Longitude as Longitude,COALESCE(GROUP_CONCAT(OH.Order_No),'') as Order_No,COALESCE((CC.City_Code),'') as City_Code,COALESCE((CC.City_Name),'') as City_Name , CM.License_No as License_No , COALESCE(strftime('%Y-%m-%d',CM.License_Expiry_Date) , '0000-00-00') as License_Expiry_Date,CM.Speciality_Id as Speciality_Id \n" +
                "    from BBC_Org_Group_Users seller\n" +
                "    inner join cte on cte.Org_Group_ID = seller.Org_Group_ID and seller.Status='A' and seller.Login_Type = 'Buyer'\n" +
                "    inner join Cust_Master CM on CM.Cust_No = seller.User_No and CM.Status = 'A'  AND " + custFilter + " \n" +
                "    left join Order_Hdr OH on OH.Cust_No = seller.User_No and Order_Date = date()\n" +
                "    left join BBC_Addresses BA on BA.User_No= seller.User_No and BA.Default_Flag='A' and BA.Login_Type='Buyer' AND BA.Address_Type='Delivery'\n" +
                "    left join City_Master as CC on CC.City_Code=BA.City_Code and CC.Status = 'Y'\n" +
                "    group by CM.Cust_No,Mobile_No ,Outlet_Name,BA.Latitude,BA.Longitude" +
                "    order by Outlet_Name ASC;";
    }

    @Override
    protected JsonObject parseLocalData(JsonObject params) {
        JsonObject returnMap = new JsonObject();
        try {
            Request request = Const.gson.fromJson(params, Request.class);
            // The local user id is replaced by its active server id; a result that is not a number
            // throws and ends in the error result.
            request.User_No = Integer.parseInt(new Push_Id_Map_Tbl().findActiveServerId(request.User_No + ""));

            // 0 means no mapped user, which is reported as a failure with an error message.
            if (request.User_No == 0) {
                returnMap.addProperty("error", "Incorrect or missing User!!");
                return setFailureDefault("Something went wrong... \\n\\n", returnMap);
            }
            if (!Common.isNotEmpty(request.LoginType)) {
                returnMap.addProperty("error", "Login_Type incorrect!!");
                return setFailureDefault("Something went wrong... \\n\\n", returnMap);
            }
            // Only day numbers 0 to 7 pass.
            if (request.day_num < 0 || request.day_num >= 8) {
                returnMap.addProperty("error", "Day Number incorrect!!");
                return setFailureDefault("Something went wrong... \\n\\n", returnMap);
            }

            // For example, Page 2 gives offset 20, and a negative Page gives offset 0.
            int pageOffset = request.Page * pageSize;
            offset = Math.max(pageOffset, 0);
            // Login type DO reads delivery days; any other login type reads order days.
            String dayType = ("DO".equalsIgnoreCase(request.LoginType) ? "Delivery" : "Order");

            // For day_num 0 the day filter is empty, so groups for every day match.
            String dayFilter = request.day_num > 0 ? "BBC_Org_Group_Days.Day_Num = '" + request.day_num + "' AND " : "";
            String custFilter =  "";
            if (Common.isNotEmpty(request.Cust_Name)) {
                // Quotes are doubled so the search text stays inside the SQL literal
                String custName = request.Cust_Name.replace("'", "''");
                // A search term matches outlet name or mobile number as a substring.
                custFilter = " (CM.Outlet_Name like ('%" + custName + "%') OR CM.Mobile_No like ('%" + custName + "%') )  AND ";
            } else {
                // Without a search term, the user's FSO name decides whether the list is narrowed
                // to customers created today or later.
                JsonArray fsoQuery  = rawQuery("SELECT FSO_Name FROM FSO_Master WHERE FSO_No = '" + request.User_No + "'",null);
                if (fsoQuery.size() > 0){
                    JsonObject fsoRow = fsoQuery.get(0).getAsJsonObject();
                    String fsoName = fsoRow.get("FSO_Name").getAsString();
                    fsoName = fsoName == null ? "" : fsoName;
                    // Matches any name starting with customer support in any case, or exactly
                    // customer care or customer service.
                    if(fsoName.regionMatches(true, 0, "customer support", 0, "customer support".length())||
                            "customer care".equalsIgnoreCase(fsoName) || "customer service".equalsIgnoreCase(fsoName))
                    {
                        custFilter = "" + " CM.Creation_Date >= date() AND ";
                    }
                }
            }
            // Each filter is empty or ends with AND, so appending 1 = 1 keeps the WHERE and ON
            // clauses valid.
            custFilter += " 1 = 1 ";
            dayFilter += " 1 = 1 ";


            String query  = buildPagedRetailerQuery(request,  dayType ,  dayFilter ,custFilter, offset , pageSize);
            String countQuery = buildCountQuery(request,  dayType ,  dayFilter , custFilter);

            JsonArray customerInfo  = rawQuery(query,null);
            int pages = 0; int custCount= 0;
            custCount = rawQuery(countQuery,null).size();

            // For example, 23 customers give ceil(2.3) = 3 pages, and no customers leave 0.
            pages = (custCount > 0) ? (int)Math.ceil((double) custCount/10) : pages;

            returnMap.add("result", customerInfo);
            // pageno echoes the requested Page as sent, not the clamped offset.
            returnMap.addProperty("pageno", request.Page);
            returnMap.addProperty("totalpages", pages);
            returnMap.addProperty("totalrecords", custCount);
            return setSuccessDefault("Data Found", returnMap);
        }catch (Exception e) {
            return setErrorResultDefault("Something went wrong... \\n\\n", returnMap, e);
        }
    }
}
