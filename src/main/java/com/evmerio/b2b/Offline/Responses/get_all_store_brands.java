/*
 * Lists the brands a store can offer, reading from the local database. For an FSO user (FSO_No not
 * 0) the brands come from that user's active Brand filter rows, kept only when the brand also has
 * active articles listed in the store. Otherwise every brand with such articles is returned. Both
 * queries take the city code as their single bound argument and leave out articles flagged hidden
 * for that city.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

public class get_all_store_brands extends LocalDataApi<JsonArray> {

    @Override
    protected JsonArray parseLocalData(JsonObject wsRequest) {
        JsonArray result = new JsonArray();
        try {
            get_all_store_brands.Request request = Const.gson.fromJson(wsRequest, get_all_store_brands.Request.class);
            Push_Id_Map_Tbl push_id_map = new Push_Id_Map_Tbl();
            // The customer number is replaced by the id that findActiveServerId returns; a
            // non-integer value makes parseInt throw, and the catch turns that into an error
            // result.
            request.Cust_No = Integer.parseInt(push_id_map.findActiveServerId(String.valueOf(request.Cust_No)));
            String query;

            if (request.FSO_No != 0) {
                query = buildFilteredBrandsQuery(request);
            } else {
                query = buildStoreBrandsQuery(request);
            }

            // Each query has exactly one placeholder, SC.City_Code, so a single argument fits
            // both. An empty result is reported as a failure, not a success.
            result = rawQuery(query, new String[]{String.valueOf(request.City_Code)});
            if (result.size()>0){
                return setSuccessDefault("Success", result);
            }else{
                return setFailureDefault("Brand Data is not available", result);
            }
        } catch (Exception e) {
            return setErrorResultDefault("Something went wrong... \\n\\n", result, e);
        }
    }

    /**
     * A missing Store_City_Article row leaves Show_Flag null, which IFNULL turns into 1, so
     * articles without a city entry are shown; only a Show_Flag of 0 or below hides them.
     */
    String buildStoreBrandsQuery(get_all_store_brands.Request request){
        String query = "SELECT DISTINCT A.Brand_ID AS brandno,B.Brand_Desc AS brandname,B.Brand_Image_Url AS brand_logo\n " +
                " FROM Article_Master A\n" +
                "    INNER JOIN Brand_Master B on B.Brand_ID = A.Brand_ID\n" +
                "    INNER JOIN Store_Listing S on S.Article_No= A.Article_No\n" +
                "    LEFT OUTER JOIN Store_City_Article SC on SC.Store_No = S.Store_No          AND S.Article_No = SC.Article_No AND SC.City_Code = ?\n" +
                "  WHERE IFNULL(SC.Show_Flag,1)>0\n    AND B.Status='Y'" +
                "\n    AND S.Status='A'" +
                "\n    AND S.Store_No='"+request.Store_No+"'" +
                "\n    AND A.Status='A'" +
                "\n    ORDER BY B.Brand_Desc";
        return query;
    }

    /**
     * Filter_ID serves as the brand number, so filter rows join straight to Brand_Master and are
     * then checked against the same store-stock conditions that buildStoreBrandsQuery uses.
     */
    String buildFilteredBrandsQuery(get_all_store_brands.Request request){
        String query = "select DISTINCT Filter_ID AS brandno ," +
                "B.Brand_Desc AS brandname,B.Brand_Image_Url AS brand_logo\n " +
                "     FROM   BBC_Org_User_Filters F,Brand_Master B\n" +
                "      WHERE  Store_No   ='"+ request.Store_No +"'" +
                "\n      AND    FSO_No     = '"+ request.FSO_No +"'" +
                "\n      AND    F.Filter_ID = B.Brand_ID" +
                "\n      AND    F.Status     ='A'" +
                "\n      AND    B.Status     ='Y'" +
                "\n      AND    Filter_Type='Brand'" +
                "\n      AND    B.Brand_ID IN (SELECT DISTINCT A.Brand_ID\n" +
                "                  FROM   Article_Master A\n" +
                "                  INNER JOIN Brand_Master B on B.Brand_ID = A.Brand_ID\n" +
                "                  INNER JOIN Store_Listing S on S.Article_No= A.Article_No\n" +
                "                  LEFT OUTER JOIN Store_City_Article SC on SC.Store_No = S.Store_No                       AND S.Article_No = SC.Article_No AND SC.City_Code = ?\n" +
                "                  WHERE  IFNULL(SC.Show_Flag,1) > 0\n" +
                "                  AND    A.Status='A'" +
                "\n                  AND    S.Status='A'" +
                "\n                  AND    B.Status='Y'" +
                "\n                  AND    S.Store_No='"+request.Store_No+"') "
                +"\n      ORDER BY B.Brand_Desc";
        return query;
    }

    private static class Request{
        @Keep
        int Store_No;
        @Keep
        int FSO_No;
        @Keep
        String City_Code;
        @Keep
        int Cust_No;
    }
}
