/*
 * Builds the full detail view of one order, or of a comma-separated list of orders, from the local
 * SQLite tables and returns it as a JSON response. parseLocalData reads the order number from the
 * request, escapes it with sqlLiteral or sqlLiteralList, and builds a WHERE fragment. It first
 * runs the header query, and continues only when a row comes back. It then runs the address,
 * store, item, batch, consignment and history queries and merges their results into one JSON
 * object. Delivered orders also get their return order numbers and a per-article returnable
 * quantity.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.Order_Hdr_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

public class get_orderdetails extends LocalDataApi<JsonObject> {

    /**
     * Produces one row per order with display-ready fields. Snap_Order_Flag is 1 when
     * Snap_Order_Code is null or 0, and reorder is its inverse. show_cancel_button is 1 only for
     * the four listed statuses. The left joins keep the order row even when no customer, promo or
     * store row matches. The criteria string is appended as-is, so callers must pass an
     * already-escaped fragment.
     */
    String buildOrderHeaderQuery(String criteria) {
        return "SELECT\n" +
                "    Order_Hdr.`" + Order_Hdr_Tbl.Order_No + "`,\n" +
                "        Order_Hdr.`Cust_No`,\n" +
                "        Order_Hdr.`Store_No`,\n" +
                "        strftime('%d-%m-%Y',Order_Hdr.`Order_Date`) AS Order_Date,\n" +
                "        Order_Hdr.`Order_Time`,\n" +
                "        Order_Hdr.`Pref_Del_Date` AS Pref_Del_Date,\n" +
                "        Order_Hdr.`Pref_Del_Time_From`,\n" +
                "        Order_Hdr.`Pref_Del_Time_To`,\n" +
                "        Order_Hdr.`Actual_Del_Date`,\n" +
                "        Order_Hdr.`Actual_Del_Time`,\n" +
                "        Order_Hdr.`" + Order_Hdr_Tbl.Order_Status + "`,\n" +
                "        Order_Hdr.`Order_Amount` as total_order_amount,\n" +
                "        (Order_Hdr.`Order_Amount`-Order_Hdr.`Delivery_Charges`) as 'without_del_amount',\n" +
                "        Order_Hdr.`Promo_Code`,\n" +
                "        Order_Hdr.`Header_Discount`,\n" +
                "        Order_Hdr.`Net_Amount`,\n" +
                "        Order_Hdr.`Delivery_Mode`,\n" +
                "        Order_Hdr.`Delivery_Boy_Name`,\n" +
                "        Order_Hdr.`Snap_Order_Code`,\n" +
                "        (CASE WHEN ifnull(Order_Hdr.`Snap_Order_Code`, 0) = 0 THEN 1 ELSE 0 END) as Snap_Order_Flag,\n" +
                "        (CASE WHEN ifnull(Order_Hdr.`Snap_Order_Code`, 0) = 0 THEN 0 ELSE 1  END) as reorder,\n" +
                "        ifnull(Order_Hdr.Payment_Status, '') as Payment_Type_Retry,\n" +
                "        Order_Hdr.`Delivery_Charges` as Delivery_Charges,\n" +
                "        (CASE WHEN Order_Hdr.`Is_Modified`= 1 THEN 1 ELSE 0 END) as Modified,\n" +
                "        Promo_Order_Level.Coorporate_Offer as Offer_Type,\n" +
                "        Promo_Order_Level.Offer_Desc,\n" +
                "        Store_Master.Set_Billing,\n" +
                "        COALESCE(Order_Hdr.Ext_Invoice_No, Order_Hdr.Sk_Invoice_No,'') as Sk_Invoice_No,\n" +
                "        lower(REPLACE(  Order_Hdr.Payment_Type, '_',' ')) Payment_Type,\n" +
                "        ifnull(Order_Hdr.Payment_Status, '') Payment_Status,\n" +
                "        Order_Hdr.Order_Status,\n" +
                "        (CASE WHEN Order_Hdr.Order_Status in ('Open', 'Accepted', 'Ready To Deliver', 'Ready To Pick' ) THEN 1 ELSE 0 END ) show_cancel_button,\n" +
                "        '' AS Image_Path ,\n" +
                "        COALESCE(Order_Hdr.`Return_Order_No`,'') as Return_Order_No\n" +
                "    FROM `Order_Hdr`\n" +
                "    Left Outer join Cust_Master on Order_Hdr.Cust_No=Cust_Master.Cust_No\n" +
                "    Left Outer join Promo_Order_Level on Order_Hdr.Promo_Code=Promo_Order_Level.Promo_Code\n" +
                "    Left Outer join Store_Master on Order_Hdr.Store_No=Store_Master.Store_No\n" +
                "    where " + criteria;
    }

    /**
     * The order address is matched on both Address_ID and Order_No, so an address row belonging to
     * another order with the same ID is not picked up. The inner join on Store_Master drops the
     * row entirely when the order's store is missing.
     */
    private String buildAddressQuery(String criteria) {
        return "SELECT\n" +
                "        Cust_Master.`Mobile_No`,\n" +
                "        Order_Addresses.`Name` as Cust_Name,\n" +
                "        Order_Addresses.`Email_ID` as Email_ID,\n" +
                "        Order_Addresses.`Flat_No`,\n" +
                "        Area_Master.`Area_Name` as Locality,\n" +
                "        Order_Addresses.`Address`,\n" +
                "        Order_Addresses.`Contact_No`,\n" +
                "        Order_Addresses.`Contact_No_Type`,\n" +
                "        Order_Addresses.`Landmark` as Landmark,\n" +
                "        Order_Addresses.Pincode as Pincode,\n" +
                "        City_Master.`City_Name`,\n" +
                "        State_Master.`State_Name`\n" +
                "   FROM `Order_Hdr`\n" +
                "     LEFT OUTER JOIN Cust_Master on Order_Hdr.Cust_No=Cust_Master.Cust_No\n" +
                "     LEFT OUTER JOIN Order_Addresses on Order_Hdr.Address_ID = Order_Addresses.Address_ID AND Order_Hdr.Order_No = Order_Addresses.Order_No \n" +
                "     LEFT OUTER JOIN State_Master on Order_Addresses.`State_Code`=State_Master.`State_Code`\n" +
                "     LEFT OUTER JOIN City_Master on Order_Addresses.`City_Code`= City_Master.`City_Code`\n" +
                "     LEFT OUTER JOIN Area_Master on Area_Master.`Area_Code`= Order_Addresses.`Locality`\n" +
                "     INNER join Store_Master on Order_Hdr.Store_No=Store_Master.Store_No\n" +
                "     WHERE "  + criteria;
    }

    /**
     * Selects the seller's shown address for the order's store. BillAddr is the active default
     * shipping address and RegAddrs is the active registered address. The WHERE keeps the
     * BBC_Addresses row whose ID equals BillAddr.Ref_Address_ID, or RegAddrs.Address_ID when no
     * shipping address matched, because IFNULL falls back to the second value.
     */
    private String buildStoreInfoQuery(String criteria) {
        return "SELECT \n" +
                "    Store_Master.`Store_Name` as Store_Name, \n" +
                "    BBC_Addresses.`Address` as Address1, \n" +
                "    BBC_Addresses.`Email_ID` as Email_ID, \n" +
                "    BBC_Addresses.`Contact_No` as Mobile_No_1, \n" +
                "    Area_Master.`Area_Name` as Locality, \n" +
                "    City_Master.`City_Name`, \n" +
                "    State_Master.`State_Name` \n" +
                "    FROM `BBC_Addresses` \n" +
                "      Left Outer join State_Master on BBC_Addresses.`State_Code`=State_Master.`State_Code` \n" +
                "      Left Outer join City_Master on BBC_Addresses.`City_Code`=City_Master.`City_Code` \n" +
                "      Left Outer join Area_Master on Area_Master.`Area_Code`=BBC_Addresses.`Locality` \n" +
                "      INNER JOIN Order_Hdr ON order_hdr.Store_No=BBC_Addresses.User_No \n" +
                "      INNER JOIN Store_Master on BBC_Addresses.`User_No`=Store_Master.`Store_No` \n" +
                "      LEFT OUTER JOIN BBC_Addresses AS BillAddr ON BillAddr.User_No = BBC_Addresses.User_No\n" +
                "         AND BillAddr.Login_Type='Seller' \n" +
                "         AND BillAddr.Address_Type='Shipping'\n" +
                "         AND BillAddr.Default_Flag='A' \n" +
                "         AND BillAddr.Status='A' \n" +
                "      LEFT OUTER JOIN BBC_Addresses AS RegAddrs ON RegAddrs.User_No = BBC_Addresses.User_No\n" +
                "         AND RegAddrs.Login_Type='Seller' \n" +
                "         AND RegAddrs.Address_Type='Registered' \n" +
                "         AND RegAddrs.Status='A' \n" +
                "    WHERE BBC_Addresses.Address_ID = IFNULL(BillAddr.Ref_Address_ID, RegAddrs.Address_ID)" +
                "     AND " + criteria;
    }

    /**
     * Open and Accepted orders show what was ordered, while every other status shows what was
     * picked. For picked items the unit price is derived: Pick_Amount 250 and Pick_Quantity 3 give
     * round(83.333, 2) = 83.33. SQLite yields NULL when Pick_Quantity is 0. returnable_qty starts
     * as Pick_Quantity and may be overwritten later for delivered orders. The inner join on
     * Brand_Master drops items whose brand is missing or not 'Y'.
     */
    private String buildItemQuery(String criteria, String orderStatus) {
        boolean isForOrdered = false;
        if (orderStatus.equalsIgnoreCase(Order_Hdr_Tbl.OrderStatus.Open.name())
                || orderStatus.equalsIgnoreCase(Order_Hdr_Tbl.OrderStatus.Accepted.name()) ) {
            isForOrdered = true;
        }

        return "SELECT\n" +
                (isForOrdered ? " Order_Itm.Order_Quantity " : " Order_Itm.Pick_Quantity ") +
                " AS Order_Quantity , \n" +
                (isForOrdered ? " Order_Itm.Order_Amount " : " Order_Itm.Pick_Amount ") +
                " AS Order_Amount , \n" +
                (isForOrdered ? " Order_Itm.Order_Offer_Price " : "round(Order_Itm.Pick_Amount / Order_Itm.Pick_Quantity, 2) ") +
                " AS Order_Offer_Price , \n" +
                "     Order_Itm.Order_Mrp,\n" +
                "    Order_Itm.Pick_Quantity,\n" +
                "    Order_Itm.Pick_Amount,\n" +
                "    Order_Itm.Pick_Quantity as returnable_qty,\n" +
                "    Order_Itm.Article_No ArticleID,\n" +
                "    Article_Master.Article_Desc, Article_Master.Image_Url, Article_Master.`Large_Image_Url` as large_img, Case_Size, \n" +
                "    Article_Master.GST as GST, \n" +
                "    Valume, Unit ,\n" +
                "    Article_Master.V_Mfg as make,\n" +
                "    Article_Master.V_Mfg_Month_Year as year,\n" +
                "    Article_Master.V_Model as model,\n" +
                "    Article_Master.OEM_Part_No as oemno,\n" +
                "     BM.`Brand_Desc` as brandname, \n" +
                "    '' as split_store_no \n" +
                "FROM Order_Itm " +
                "LEFT OUTER JOIN Article_Master ON Order_Itm.Article_No = Article_Master.Article_no \n" +
                "      INNER JOIN `Brand_Master` AS `BM` ON Article_Master.`Brand_ID` = BM.`Brand_ID`  AND BM.`Status` = 'Y' \n" +
                " WHERE " + criteria;

    }

    /**
     * Returns the booking form rows with their active consignment numbers for the order. A form
     * with Vendor_No 0 and vendor name SPOTON or SPOT ON is matched to store vendor 1; otherwise
     * the vendor numbers must be equal.
     */
    private String buildConsignmentQuery(Request request) {
        return " SELECT F.Order_No, F.Vendor_No, F.Store_No, S.User_Name CustomerCode, F.Ewaybill_No, F.Ewaybill_Date, F.Ewaybill_Valid_Date, S.Password CustomerPassword, C.Con_No ConNo, F.Vendor_Name Vendor_Name\n" +
                "     FROM Order_Con_Book_Form F\n" +
                "     INNER JOIN Order_Consignment C on F.ID = C.Book_Form_ID and C.Status = 'A'\n" +
                "     LEFT JOIN Store_Vendor_Master S on F.Store_No = S.Store_No and (        CASE WHEN F.Vendor_No = 0 and (F.Vendor_Name='SPOTON' OR F.Vendor_Name = 'SPOT ON') THEN S.Vendor_No = 1 ELSE F.Vendor_No = S.Vendor_No END)\n" +
                "     LEFT JOIN Order_Hdr H on F.Store_No = H.Store_No and F.Order_No = H.Order_No\n" +
                "     LEFT JOIN Vendor_Master V on F.Store_No = S.Store_No and V.ID = F.Vendor_No\n" +
                "     WHERE F.Order_No =" + sqlLiteral(request.orderno) + ";";
    }

    /**
     * Lists the orders whose return_order_no points back at this order. These are the returns
     * raised against it.
     */
    private String buildReturnOrderQuery(Request request) {
        return "SELECT Order_No Return_Order_No FROM Order_Hdr WHERE return_order_no = " + sqlLiteral(request.orderno) + ";";
    }

    /**
     * Makes a quoted SQL string literal by doubling single quotes, so O'Brien becomes 'O''Brien'.
     * A null value yields the bare keyword NULL.
     */
    private static String sqlLiteral(String value) {
        if (value == null) {
            return "NULL";
        }
        return "'" + value.replace("'", "''") + "'";
    }

    /**
     * Turns "'A1', B2" into 'A1', 'B2'. Each item is trimmed, one pair of surrounding quotes is
     * removed if present, and the item is re-quoted through sqlLiteral so embedded quotes stay
     * escaped.
     */
    private static String sqlLiteralList(String values) {
        StringBuilder sb = new StringBuilder();
        for (String value : values.split(",")) {
            String item = value.trim();
            if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
                item = item.substring(1, item.length() - 1);
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(sqlLiteral(item));
        }
        return sb.toString();
    }

    /**
     * Sums picked quantities per article across the order and its returns. Rows of the order
     * itself count positive, and rows of return orders count negative. The UNION adds the order's
     * own number to the IN list, and returns with status 'Reject Return' are excluded. Example: 10
     * delivered with returns of 3 and 2 gives qty_left 5.
     */
    private String buildQuantityLeftQuery(Request request) {
        return "SELECT Order_Itm.Article_No ArticleID,\n" +
                "    SUM (CASE WHEN Order_Itm.Order_No = " + sqlLiteral(request.orderno) + " THEN Order_Itm.Pick_Quantity  ELSE 0 - Order_Itm.Pick_Quantity END ) qty_left\n" +
                " FROM Order_Itm  WHERE Order_Itm.Order_No IN (" +
                "      SELECT " + sqlLiteral(request.orderno) + " AS  Return_Order_No\n" +
                "       UNION \n" +
                "      SELECT Order_No AS  Return_Order_No\n" +
                "      FROM Order_Hdr WHERE return_order_no =  " + sqlLiteral(request.orderno) + " and Order_Status <> 'Reject Return') " +
                " GROUP BY Order_Itm.Article_No;";
    }

    /**
     * Leaves out history memos that start with 'Delivery date changed from' or end with 'amount is
     * overridden'.
     */
    private String buildHistoryQuery(Request request) {
        return "SELECT Memo, History_Date, History_Time " +
                "  FROM Order_History " +
                "  WHERE Order_ID = " + sqlLiteral(request.orderno) + " " +
                "AND Memo NOT LIKE 'Delivery date changed from%' " +
                "    AND Memo NOT LIKE '%amount is overridden'";
    }

    /**
     * Fetches the batch rows of one article, using the same single-value or list form as the
     * header condition. Return reason columns appear twice under different aliases.
     */
    private String buildBatchDetailQuery(Request request, String articleId) {
        return "SELECT \n" +
                "    Order_Itm_Batch.Order_No AS Order_No,\n" +
                "    Order_Itm_Batch.Article_No AS Article_No,\n" +
                "    Order_Itm_Batch.Return_Reason_Type AS Return_Type,\n" +
                "    Order_Itm_Batch.Return_Reason_Desc AS Return_Desc,\n" +
                "    Order_Itm_Batch.Batch_No AS Batch_No,\n" +
                "    Order_Itm_Batch.Batch_Quantity AS Batch_Quantity,\n" +
                "    strftime ('%Y-%m-%d',Order_Itm_Batch.Batch_Date) as Batch_Date,\n" +
                "    Order_Itm_Batch.Image_Url1 AS Image_Url1,\n" +
                "    Order_Itm_Batch.Image_Url2 AS Image_Url2,\n" +
                "    Order_Itm_Batch.Return_Reason_Type AS Batch_Return_Type,\n" +
                "    Order_Itm_Batch.Return_Reason_Desc AS Batch_Return_Desc\n" +
                " FROM Order_Itm_Batch " +
                " WHERE Order_Itm_Batch.Order_No " + (request.orderno.contains(",") ? "IN (" + sqlLiteralList(request.orderno) + ")" : "= " + sqlLiteral(request.orderno)) + " AND Order_Itm_Batch.Article_No = " + sqlLiteral(articleId);
    }

    /**
     * Returns the response built by setSuccessDefault, setFailureDefault or setErrorResultDefault.
     * Any exception, including a missing order number field or a failed query, ends in the error
     * response with whatever result held so far.
     */
    @Override
    protected JsonObject parseLocalData(JsonObject orgRequest) {
        JsonObject response_info;
        JsonObject result = new JsonObject();

        try {
            final Request request = Const.gson.fromJson(orgRequest, Request.class);
            if (Common.isNotEmpty(request.orderno)) {
                //get order header details
                String orderCondition;
                String itemCondition;
                // A comma switches both conditions to IN lists. Only the header row fetched first
                // is used as order_info, even when several orders match.
                if (request.orderno.contains(",")) {
                    orderCondition = " Order_Hdr.Order_No  IN  ( " + sqlLiteralList(request.orderno) + ") ";
                    itemCondition = "Order_Itm.Order_No IN (" + sqlLiteralList(request.orderno) + ") ";
                } else {
                    orderCondition = " Order_Hdr.Order_No = " + sqlLiteral(request.orderno);
                    itemCondition = "Order_Itm.Order_No =  " + sqlLiteral(request.orderno);
                }

                JsonArray rowsArray = rawQuery(buildOrderHeaderQuery(orderCondition), null);
                if (rowsArray.size() > 0) {
                    JsonObject jsonObject = rowsArray.get(0).getAsJsonObject();

                    JsonArray retArray = new JsonArray();
                    // For delivered orders the Return_Order_No string column from the header query
                    // is overwritten with an array of return rows. Other orders get an empty
                    // array.
                    String ret = jsonObject.get(Order_Hdr_Tbl.Order_Status).getAsString();
                    if (ret.equalsIgnoreCase("Delivered")) {
                        retArray = rawQuery(buildReturnOrderQuery(request), null);
                    }
                    jsonObject.add("Return_Order_No", retArray);

                    JsonArray addressArray = rawQuery(buildAddressQuery(orderCondition), null);
                    //get store details
                    JsonArray storeArray = rawQuery(buildStoreInfoQuery(orderCondition), null);
                    //get order items
                    JsonArray itemArray = rawQuery(buildItemQuery(itemCondition, jsonObject.get(Order_Hdr_Tbl.Order_Status).getAsString()), null);

                    // Items whose ArticleID has no row in availableQty keep returnable_qty equal
                    // to Pick_Quantity. ArticleIDs are compared as ints.
                    if (jsonObject.get(Order_Hdr_Tbl.Order_Status).getAsString().equalsIgnoreCase("Delivered")) {
                        // for delivered orders, set the quantity still returnable per article
                        JsonArray availableQty = rawQuery(buildQuantityLeftQuery(request), null);
                        if (availableQty.size() > 0) {
                            for (int i = 0; i < itemArray.size(); i++) {
                                for (int j = 0; j < availableQty.size(); j++) {
                                    if (itemArray.get(i).getAsJsonObject().get("ArticleID").getAsInt() == availableQty.get(j).getAsJsonObject().get("ArticleID").getAsInt()) {
                                        itemArray.get(i).getAsJsonObject().add("returnable_qty", intToJson(availableQty.get(j).getAsJsonObject().get("qty_left").getAsInt()));
                                    }
                                }
                            }
                        }
                    }
                    // Runs one batch query per item, so the number of queries grows with the item
                    // count.
                    for (int i = 0; i < itemArray.size(); i++) {
                        //get order item batch info
                        JsonArray batchArray = rawQuery(buildBatchDetailQuery(request, itemArray.get(i).getAsJsonObject().get("ArticleID").getAsString()), null);
                        itemArray.get(i).getAsJsonObject().add("batch_detail", batchArray);
                    }

                    JsonArray conBook = rawQuery(buildConsignmentQuery(request), null);
                    JsonArray history = rawQuery(buildHistoryQuery(request), null);

                    result.add("order_info", jsonObject);
                    result.add("item_detail", itemArray);
                    // Only the first row of the address, store and consignment results is kept. An
                    // empty result is stored as JSON null, while history always becomes an array.
                    result.add("address_info", (addressArray.size() > 0) ? addressArray.get(0) : null);
                    result.add("store_info_info", (storeArray.size() > 0) ? storeArray.get(0) : null);
                    result.add("con_detail", (conBook.size() > 0) ? conBook.get(0) : null);
                    result.add("history_detail", (history.size() > 0) ? history : new JsonArray());

                    response_info = setSuccessDefault("Success", result);
                } else {
                    response_info = setFailureDefault("No Open/Accepted Orders " + request.orderno + ".", result);
                }
            } else {
                // Reached when orderno is missing or empty.
                response_info = setFailureDefault("No details for Order " + request.orderno + ".", result);
            }
        } catch (Exception e) {
            response_info = setErrorResultDefault("Something went wrong... \\n\\n", result, e);
        }
        return response_info;
    }

    private static class Request {
        @Keep
        String orderno;
    }
}
