/*
 * Answers a request for the child categories of a parent category from the local database, keeping
 * only categories that still have active, priced articles listed in the store for the customer's
 * type and city. parseLocalData reads the request and works out the parent's level. When an FSO_No
 * is given, it reads that user's rows from BBC_Org_User_Filters and builds brand and category SQL
 * fragments in the StringBuilder fields. buildAllCategoriesQuery splices those fragments into one
 * nested-set query whose placeholder count depends on hasBrandNo, so the argument array must be
 * built with the same test.
 */
package com.evmerio.b2b.Offline.Responses;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Responses.function.DeliveryHelper;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

import java.util.ArrayList;
import java.util.List;

public class get_all_categories_for_level extends LocalDataApi<JsonArray> {

    /**
     * Each fragment is either empty or starts with AND, so it can follow another condition
     * directly.
     */
    StringBuilder brandClause = new StringBuilder("");
    StringBuilder categoryClause = new StringBuilder("");
    StringBuilder levelClause = new StringBuilder("");

    @Override
    protected JsonArray parseLocalData(JsonObject wsRequest) {
        JsonArray errors = new JsonArray();
        try{
            get_all_categories_for_level.Request request = Const.gson.fromJson(wsRequest, get_all_categories_for_level.Request.class);
            Push_Id_Map_Tbl push_id_map = new Push_Id_Map_Tbl();
            // The incoming customer number is replaced by the id that findActiveServerId returns;
            // a non-integer value makes parseInt throw, and the outer catch returns an error
            // result.
            request.Cust_No = Integer.parseInt(push_id_map.findActiveServerId(String.valueOf(request.Cust_No)));

            String custType;

            // A missing brand becomes the text "null", which hasBrandNo treats as no brand, so the
            // main query uses a literal null and IFNULL falls back to A.Brand_ID, matching every
            // brand.
            if( request.Brand_No == null ){
                request.Brand_No = "null";
            }
            List<String> categoryFilter = new ArrayList<>();
            List<String> brandFilter = new ArrayList<>();

            // The parent's level picks the Level_n column that must equal the parent, and the next
            // column is the one selected. Example: a parent at level 2 gives the clause Level_2 =
            // parent and levelPart Level_3, so only its direct children come back.
            int level = DeliveryHelper.getCategoryLevel(database, request.Parent_Cat);
            levelClause.append(" AND Level_"+level+" = '"+request.Parent_Cat+"' ");
            level++;
            String levelPart = "Level_"+level;
            custType = DeliveryHelper.getCustomerType(database, request.Cust_No, request.Store_No);
            // FSO_No 0 means no user filters apply. Otherwise a level 1 listing (parent at level
            // 0) honours both category and brand filters, while deeper levels honour brand filters
            // only.
            if (request.FSO_No == 0) {
                resetClauses();
            } else if( 1 == level ){

                String firstFilterQuery = buildUserFiltersQuery(request);

                JsonArray firstFilterResult = rawQuery(firstFilterQuery,null);

                if (firstFilterResult.size()>0){
                    System.out.println("firstFilterResult count -- "+firstFilterResult.size());

                    // Filter_ID = 0 stands for 'ALL' of its filter type
                    boolean isAllCategoriesOn=false;
                    boolean isAllBrandsOn=false;

                    // Rows typed Category feed the category list and every other type feeds the
                    // brand list, with a Filter_ID of 0 switching that type to all. A row that
                    // can't be read clears the brand and category builders, and the loop goes on.
                    for (JsonElement row: firstFilterResult){
                        JsonObject filter = row.getAsJsonObject();
                        try{
                            if( "Category".equalsIgnoreCase(filter.get("type").getAsString())){
                                if( "0".equalsIgnoreCase(filter.get("cat").getAsString()) ){
                                    isAllCategoriesOn = true;
                                }else{
                                    //add received categories to the filter...
                                    categoryFilter.add(filter.get("cat").getAsString());
                                }
                            }else{
                                if( "0".equalsIgnoreCase(filter.get("cat").getAsString()) ){
                                    isAllBrandsOn = true;
                                }else{
                                    //add those all brands as filter...
                                    brandFilter.add(filter.get("cat").getAsString());
                                }
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                            resetClauses();
                        }
                    }

                    // Joining with ',' and wrapping the result in quotes gives an SQL IN list:
                    // categories 12 and 15 become '12','15'.
                    String catFilter = TextUtils.join("','", categoryFilter);
                    String brFilter = TextUtils.join("','", brandFilter);
                    // A type with no filter rows places no restriction on that type.
                    if (categoryFilter.isEmpty()) isAllCategoriesOn = true;
                    if (brandFilter.isEmpty()) isAllBrandsOn = true;

                    // All categories and all brands leave both clauses empty, and all categories
                    // with listed brands restrict A.Brand_ID only. Listed categories restrict
                    // node.Category_ID, and A.Brand_ID as well when brands are listed. Example:
                    // rows (Category,12), (Category,15), (Brand,0) yield only AND node.Category_ID
                    // IN ('12','15').
                    if (isAllCategoriesOn){
                        if (isAllBrandsOn){
                            resetClauses();
                        }else{
                            brandClause.append(" AND    A.Brand_ID IN ('"+brFilter+"') ");
                            categoryClause = new StringBuilder("");
                        }
                    }else{
                        categoryClause.append(" AND node.Category_ID IN ('"+catFilter+"') ");
                        if(isAllBrandsOn){
                            brandClause = new StringBuilder("");
                        }else{
                            brandClause.append(" AND A.Brand_ID IN ('"+brFilter+"') ");
                        }
                    }
                }else {
                    resetClauses();
                }
            }else{
                try {
                    // Below level 1 only Brand rows are read. No rows, or any row with Filter_ID
                    // 0, leaves the query unrestricted by brand; otherwise the listed brands form
                    // the brand clause.
                    String brandFilterQuery = buildBrandFiltersQuery(request);

                    //Lets fetch only filtered brands and if Filter_ID = 0 is set, lets consider
                    //it as 'ALL BRANDS' and leave brandClause blank.
                    JsonArray firstFilterResult = rawQuery(brandFilterQuery,null);

                    boolean isAllBrandsOn=false;

                    if (firstFilterResult.size()<=0){
                        resetClauses();
                    }else{
                        for (JsonElement row : firstFilterResult){
                            try{
                                JsonObject record = (JsonObject) row;
                                if("0".equalsIgnoreCase(record.get("cat").getAsString())){
                                    isAllBrandsOn= true;
                                }else{
                                    brandFilter.add(record.get("cat").getAsString());
                                }
                            }catch (Exception ex){
                                ex.printStackTrace();
                                resetClauses();
                            }
                        }
                        String brandFiltr = TextUtils.join("','",brandFilter);
                        if(isAllBrandsOn){
                            resetClauses();
                        }else{
                            brandClause.append(" AND A.Brand_ID IN ('"+brandFiltr+"') ");
                            categoryClause = new StringBuilder("");
                        }
                    }
                }catch (Exception ex){
                    ex.toString();
                    ex.printStackTrace();
                }
            }

            String allCategoriesQuery = buildAllCategoriesQuery(request, custType, levelPart, brandClause.toString(), categoryClause.toString(), levelClause.toString());
            String businessId = String.valueOf(request.Business_ID);
            // The placeholders come in this order: node.Business_ID, C.Business_ID, then Brand_No
            // only when hasBrandNo holds, matching the ? that buildAllCategoriesQuery emits under
            // the same test.
            String[] allCategoriesArgs = hasBrandNo(request)
                    ? new String[]{businessId, businessId, request.Brand_No}
                    : new String[]{businessId, businessId};
            JsonArray retAllCategories = rawQuery(allCategoriesQuery, allCategoriesArgs);

            System.out.println("retAllCategories count -- " + retAllCategories.size());

            return setSuccessDefault("Success", retAllCategories);
        }catch (Exception ex){
            return setErrorResultDefault("Something went wrong... \\n\\n", errors, ex);
        }
    }

    /**
     * Clears only the brand and category fragments; levelClause keeps whatever was appended to it.
     */
    private void resetClauses(){
        categoryClause = new StringBuilder("");
        brandClause = new StringBuilder("");
    }

    private boolean hasBrandNo(get_all_categories_for_level.Request request){
        return request.Brand_No != null && !"null".equalsIgnoreCase(request.Brand_No);
    }

    /**
     * Returns active filter rows of every type for the store and FSO user, with Filter_ID as cat
     * and Filter_Type as type, the names the caller's loop reads.
     */
    private String buildUserFiltersQuery(get_all_categories_for_level.Request request){
        String firstFilterQuery ="SELECT DISTINCT Filter_ID AS cat ,Filter_Type AS type " +
                " FROM " +
                "  BBC_Org_User_Filters " +
                " WHERE " +
                " Store_No = '"+ request.Store_No +"' " +
                " AND " +
                "   FSO_No   = '"+ request.FSO_No +"'" +
                " AND " +
                "   Status   ='A';";
        return firstFilterQuery;
    }

    /**
     * Selects nested-set nodes whose id appears in the levelPart column of articles that are
     * active, listed in the store, priced above zero for custType, in an active category row for
     * the business, and not hidden for the city. A missing Store_City_Article row counts as shown.
     * A node is a leaf when rgt = lft + 1, e.g. lft 7 and rgt 8. categoryClause sits after the
     * subquery closes, so it filters the returned nodes, and ordering by lft lists them in tree
     * order.
     */
    private String buildAllCategoriesQuery(get_all_categories_for_level.Request request, String custType, String levelPart,
                                           String brandClause, String categoryClause, String levelClause){
        return " SELECT " +
                " node.Category_ID as cat, \n" +
                " node.Cat_Desc as 'desc',\n" +
                " node.Image_Url as Image_Url, \n" +
                " 0 AS depth,\n"+
                " (CASE WHEN IFNULL(leaf.Category_ID, 'N') = 'N' THEN 'N' ELSE 'Y' END) AS Is_Leaf_Node,"+
                " node.lft AS 'left_node',\n" +
                " node.rgt AS 'right_node'\n" +
                " FROM Nested_Category AS node\n" +
                " LEFT OUTER JOIN Nested_Category AS leaf ON leaf.Category_ID = node.Category_ID AND leaf.rgt = leaf.lft + 1 "+
                "WHERE node.Business_ID   = ?\n" +
                " AND   node.Category_ID in (SELECT distinct "+levelPart +"\n"+
                "                     from Article_Master A\n"+
                "                     INNER JOIN Store_Listing S on S.Article_No= A.Article_No\n" +
                "                     INNER JOIN Store_Cust_Article_Price SCAP ON SCAP.Article_No = A.Article_No and SCAP.Store_No = S.Store_No\n"+
                "                     INNER JOIN Article_Category C  on C.Article_No = A.Article_No AND S.Article_No=C.Article_No\n"+
                "                     LEFT OUTER JOIN Store_City_Article SC on SC.Store_No = S.Store_No AND S.Article_No = SC.Article_No and SC.City_Code = '"+request.City_Code+"' \n" +
                "                     WHERE S.Store_No='"+request.Store_No+"'\n" +
                "                     AND SCAP.Cust_Type = '"+ custType +"'\n"+
                "                     AND SCAP.Offer_Price>0\n" +
                "                     AND    C.Business_ID = ?\n"+
                "                     AND    C.Status='A'\n"+
                "                     and    ifnull(SC.Show_Flag,1)>0 \n" +
                "                     AND    A.Status  ='A'\n"+
                "                     AND    S.Status  ='A'\n"+
                "                     AND    A.Brand_ID=IFNULL("+(hasBrandNo(request) ? "?" : "null")+",A.Brand_ID)  "+brandClause + " \n"+
                "                     " + levelClause+"\n"+
                "                     )\n "+ categoryClause +" \n"+"ORDER BY node.lft";
    }

    /**
     * Reads from the same table as buildUserFiltersQuery but returns only Brand rows.
     */
    private String buildBrandFiltersQuery(get_all_categories_for_level.Request request){
        String query = "SELECT DISTINCT Filter_ID AS cat ,Filter_Type AS type "+
                " FROM " +
                "  BBC_Org_User_Filters " +
                " WHERE " +
                " Store_No = '"+ request.Store_No +"' " +
                " AND " +
                "   FSO_No   = '"+ request.FSO_No +"'" +
                " AND " +
                "   Filter_Type ='Brand' " +
                " AND " +
                "   Status   ='A'";
        return query;
    }

    private static class Request{
        @Keep
        int Store_No;
        @Keep
        int FSO_No;
        @Keep
        int Parent_Cat;
        @Keep
        int Cust_No;
        /**
         * This initializer supplies 6 when the request JSON omits City_Code, because Gson builds
         * the object through its no-arg constructor.
         */
        @Keep
        int City_Code=6;
        @Keep
        String Brand_No;
        @Keep
        String Business_ID;
    }
}
