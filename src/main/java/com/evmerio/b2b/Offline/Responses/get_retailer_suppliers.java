/*
 * Lists the supplier stores a user can order from, then attaches each store's active promotional
 * messages. The user number is mapped through Push_Id_Map_Tbl and checked along with LoginType.
 * Then one of two queries is picked: "Self" reads the customer's own active store links, and any
 * other login type reads the stores a buyer shares with a given FSO. Both queries return the same
 * column aliases, so the promo merge and the caller see one row shape. Store numbers from the
 * first result feed a second query whose grouped messages overwrite the empty promotional_message
 * placeholder.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

import java.util.HashSet;

public class get_retailer_suppliers extends LocalDataApi<JsonObject> {
    @Override
    protected JsonObject parseLocalData(JsonObject param) {
        JsonObject output = new JsonObject();
        try {
            Request request = Const.gson.fromJson(param, Request.class);
            request.User_No = new Push_Id_Map_Tbl().findActiveServerId(request.User_No);
            // The check runs after mapping, so it rejects an empty value returned by
            // findActiveServerId as well as a missing input.
            if (Common.isEmpty(request.User_No)) {
                output.addProperty("error", "Incorrect or missing User!!");
                return setFailureDefault("Something went wrong... \\n\\n", output);
            }
            if (Common.isEmpty(request.LoginType)) {
                output.addProperty("error", "Login_Type incorrect!!");
                return setFailureDefault("Something went wrong... \\n\\n", output);
            }

            String query;
            String[] args;
            // The match ignores case, so "self" and "SELF" also take this branch; any other
            // non-empty value, including unknown ones, takes the buyer branch.
            if ("Self".equalsIgnoreCase(request.LoginType)) {
                query = buildSelfSupplierQuery(request.User_No);
                args = new String[]{request.User_No};
            } else {
                query = buildBuyerSupplierQuery(request.FSO_No, request.User_No);
                // The order must follow the placeholders in buildBuyerSupplierQuery: first the FSO
                // in the BBC_Org_Users join, then the buyer, then the FSO again in the IN
                // subquery.
                args = new String[]{String.valueOf(request.FSO_No), request.User_No, String.valueOf(request.FSO_No)};
            }

            JsonArray result = rawQuery(query, args);
            if (result != null && result.size() > 0) {
                // The count is the number of rows returned, not the number of distinct stores.
                int supplierCount = result.size();

                // The set removes repeated store numbers before they go into the IN list.
                HashSet<String> store_nos = new HashSet<>();
                for (int i = 0; i < result.size(); i++)
                    store_nos.add(result.get(i).getAsJsonObject().get("store_no").getAsString());

                // The set's text form has its brackets replaced by quotes and each comma replaced
                // by quote-comma-quote, so a single store 12 becomes '12' inside IN ( ).
                // group_concat joins all active messages of a store with a run of spaces, and
                // Max(Store_No) just returns the group's store number.
                JsonArray promo_result = rawQuery(
                        "SELECT Max(Store_No) store_no, " +
                                "group_concat(`Store_Offer_Msg`, '                    ') as promotional_message " +
                                "FROM `Store_Promo_Messages` " +
                                "WHERE `Store_No` in (" + store_nos.toString().replaceAll("[\\[\\]]", "'").replaceAll(",", "','") + ") " +
                                "AND `Status` = 'A' " +
                                "GROUP BY `Store_No`"
                        , null);

                // Attach each store's promotional messages to the matching supplier row
                for (int i = 0; i < promo_result.size(); i++)
                    for (int j = 0; j < result.size(); j++)
                        if (result.get(j).getAsJsonObject().get("store_no").getAsString().equalsIgnoreCase(promo_result.get(i).getAsJsonObject().get("store_no").getAsString()))
                            result.get(j).getAsJsonObject().add("promotional_message", promo_result.get(i).getAsJsonObject().get("promotional_message"));

                output.addProperty("supplier_count", supplierCount);
                output.add("result", result);

                return setSuccessDefault("Success", output);
            } else {
                // No "result" key is added here, so the caller gets only the zero count.
                output.addProperty("supplier_count", 0);

                return setSuccessDefault("Data not found", output);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception returns a failure, not an error result, and output may already hold
            // the count and rows.
            return setFailureDefault("Something went wrong... \\n\\n", output);
        }
    }

    /**
     * Returns only active stores linked to the customer through an active Cust_Store_Master row.
     * Location comes from Store_Master. Login type and the four edit fields are empty strings, so
     * the rows have the same keys as the buyer query's rows. It takes one placeholder, the
     * customer number.
     */
    private String buildSelfSupplierQuery(String User_No) {
        return "SELECT  DISTINCT Store_Master.Store_No store_no,\n" +
                "                Cust_Store_Master.Cust_No as cust_no,\n" +
                "                '' as Login_Type ,\n" +
                "                Store_Master.Store_Name store_name,\n" +
                "                Store_Master.City_Code city_code,\n" +
                "                Store_Master.State_Code state_code,\n" +
                "                Store_Master.Area_Code area_code,\n" +
                "                Store_Master.Delivery_Limit delivery_limit,\n" +
                "                Store_Master.Min_Order_Amt min_order_amt,\n" +
                "                Store_Master.Min_Order_Amt_Without_Chrg min_order_amt_without_chrg,\n" +
                "                Store_Master.Delivery_Charge delivery_charge,\n" +
                "                Store_Master.Ratings ratings,\n" +
                "                Store_Master.Image_Url image_url,\n" +
                "                Store_Master.Status status,\n" +
                "                Store_Master.Delivery_Limit delivery_limit,\n" +
                "                Store_Master.Latitude latitude,\n" +
                "                Store_Master.Longitude longitude,\n" +
                "                Store_Master.Split_Order Split_Order,\n" +
                "                Store_Master.Split_Order_Rule Split_Rule,                '' promotional_message,\n" +
                "                '' Order_Edit,\n" +
                "                '' Order_Edit_Max_Percent,\n" +
                "                '' Offer_Edit,\n" +
                "                '' Offer_Edit_Max_Percent\n" +
                "            FROM Cust_Store_Master\n" +
                "        INNER JOIN Store_Master ON Cust_Store_Master.Store_No = Store_Master.Store_No\n" +
                "    where  Cust_Store_Master.Cust_No = ? \n" +
                "    and    Store_Master.Status='A'      and Cust_Store_Master.Status='A'";
    }

    /**
     * Starts from the user's active 'Buyer' rows in BBC_Org_Group_Users. It keeps only stores that
     * the FSO in the third placeholder also belongs to as an active 'FSO' group user. City, state,
     * area and coordinates come from the seller's address rows that match an active 'Registered'
     * seller address with the same Address_ID. The FSO's active role in BBC_Org_Users leads to two
     * privilege rows: P ('Slab') gives the offer-edit fields and P1 ('Order') gives the order-edit
     * fields. Because these joins are LEFT joins, a missing role or privilege leaves the store in
     * place, and IFNULL shows those fields as empty strings.
     */
    private String buildBuyerSupplierQuery(String FSO_No, String User_No) {
        return "SELECT DISTINCT Store_Master.Store_No store_no,\n" +
                "            Store_Master.Store_No store_no,\n" +
                "            BBC_Org_Group_Users.User_No as cust_no,\n" +
                "            BBC_Org_Group_Users.Login_Type as login_type,\n" +
                "                Store_Master.Store_Name store_name,\n" +
                "                BBC_Addresses.City_Code city_code,\n" +
                "                BBC_Addresses.State_Code state_code,\n" +
                "                BBC_Addresses.Locality area_code,\n" +
                "                Store_Master.Delivery_Limit delivery_limit,\n" +
                "                Store_Master.Min_Order_Amt min_order_amt,\n" +
                "                Store_Master.Min_Order_Amt_Without_Chrg min_order_amt_without_chrg,\n" +
                "                Store_Master.Delivery_Charge delivery_charge,\n" +
                "                Store_Master.Ratings ratings,\n" +
                "                Store_Master.Image_Url image_url,\n" +
                "                Store_Master.Status status,\n" +
                "                Store_Master.Delivery_Limit delivery_limit,\n" +
                "                BBC_Addresses.Latitude latitude,\n" +
                "                BBC_Addresses.Longitude longitude,\n" +
                "                Store_Master.Split_Order Split_Order,\n" +
                "                Store_Master.Split_Order_Rule Split_Rule,                '' promotional_message,\n" +
                "                IFNULL(P1.Edit_Order_Amt,'') Order_Edit,\n" +
                "                IFNULL(P1.Max_Abs_order_Percentage,'') Order_Edit_Max_Percent,\n" +
                "                IFNULL(P.Edit_Offer_Price,'') Offer_Edit,\n" +
                "                IFNULL(P.Max_Abs_Offer_Percentage,'') Offer_Edit_Max_Percent\n" +
                "        FROM BBC_Org_Group_Users\n" +
                "    INNER JOIN Store_Master ON BBC_Org_Group_Users.Store_No = Store_Master.Store_No\n" +
                "    INNER JOIN BBC_Addresses ON BBC_Org_Group_Users.Store_No = BBC_Addresses.User_No " +
                "AND BBC_Addresses.Login_Type='Seller'     " +
                "JOIN BBC_Addresses as RegAddrs ON RegAddrs.User_No = BBC_Org_Group_Users.Store_No " +
                "            AND BBC_Addresses.Address_ID = RegAddrs.Address_ID " +
                "           AND RegAddrs.Login_Type='Seller' " +
                "           AND RegAddrs.Address_Type='Registered' " +
                "           AND RegAddrs.Status='A' \n" +
                "    LEFT JOIN BBC_Org_Users B ON BBC_Org_Group_Users.Store_No = B.Store_No AND B.FSO_No = ? AND B.Status ='A'\n" +
                "    LEFT JOIN BBC_Org_User_Privs P ON P.User_Role=B.User_Role AND P.Status = B.Status " +
                " AND P.Login_Type = 'FSO' AND P.Filter_Type='Slab' AND P.Filter_ID = 0" +
                "    LEFT JOIN BBC_Org_User_Privs P1 ON P1.User_Role=B.User_Role AND P1.Status = B.Status " +
                " AND P1.Login_Type = 'FSO' AND P1.Filter_Type='Order' AND P1.Filter_ID = 0" +
                "   where BBC_Org_Group_Users.Status='A' \n" +
                "   AND BBC_Org_Group_Users.User_No = ? \n" +
                "   AND BBC_Org_Group_Users.Login_Type = 'Buyer'\n" +
                "   AND Store_Master.Store_No IN ( Select Store_No from BBC_Org_Group_Users U\n" +
                "                               WHERE  U.User_No = ? \n" +
                "                               AND    U.Login_Type ='FSO'\n" +
                "                               AND    U.Status='A')\n" +
                "   AND   Store_Master.Status='A'";
    }


    private static class Request {
        @Keep
        String User_No;
        @Keep
        String LoginType;
        /**
         * Only the buyer branch reads this field; it is bound twice.
         */
        @Keep
        String FSO_No;
    }
}
