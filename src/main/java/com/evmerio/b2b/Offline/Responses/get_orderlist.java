/*
 * Answers an order-list request from the local database by appending optional filters to a shared
 * whereClause and whereArgs pair, in an order that must match the ? placeholders. The filters
 * cover date range, status, store, customer, FSO and DO. One grouped query over the joined order
 * tables gives one row per order. Each delivered order then gets a second query that lists the
 * orders naming it as their return order. The response also carries the distinct years and
 * statuses seen, seeded with fixed choices. With no rows, the filter is rebuilt from store and
 * customer alone to report whether any order exists.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.LocalDataApi;

import java.util.ArrayList;
import java.util.HashSet;

public class get_orderlist  extends LocalDataApi<JsonObject> {

    /**
     * Gson target for the request JSON. The "do" key maps to DO because do is a Java keyword.
     * Numeric fields arrive as strings and the filters parse them with Integer.parseInt, so a
     * non-numeric value throws and ends in the error result.
     */
    private static class Request {
        @Keep String Order_Status;
        @Keep String Order_Year;
        @Keep String StoreNo;
        @Keep String CustNo;
        @Keep String fso;
        @SerializedName("do") @Keep String DO;
        @Keep String businessID;
        @Keep String start_order_date;
        @Keep String end_order_date;
        @Keep String Login_Type;
    }

    /**
     * Each add*Filter appends "condition AND " and pushes its arguments, so the clause ends in AND
     * until " 1 = 1 " closes it.
     */
    String whereClause = "";
    ArrayList<String> whereArgs = new ArrayList<>();

    /**
     * Used by the return lookup: it selects Order_No under the alias Return_Order_No from
     * Order_Hdr rows whose return_order_no is bound to a delivered order's number.
     */
    String  returnOrderNoAlias = "Return_Order_No";
    String  returnOrderNoColumn = "Order_No as " + returnOrderNoAlias + " ";
    String orderTable = "Order_Hdr";
    String returnOrderWhere = "return_order_no = ?";

    /**
     * Newest change first, by the text of date and time joined with a space; rows with equal
     * change stamps fall back to the highest order number.
     */
    String orderBy = " Order_Hdr.Change_Date || ' '|| Order_Hdr.Change_Time Desc, Order_Hdr.Order_No DESC  \n";

    /**
     * One row per order; needed because the column list uses SUM over the ST and OI joins.
     */
    String groupBy = " Order_Hdr.Order_No  \n";

    @Override
    protected JsonObject parseLocalData(JsonObject data) {
        JsonObject response = new JsonObject();

        try {
            Request req = Const.gson.fromJson(data, Request.class);
            // The customer number is swapped for its active server id before addCustomerFilter
            // reads it.
            req.CustNo = new Push_Id_Map_Tbl().findActiveServerId(req.CustNo);
            // Year choices start with the two relative ranges; each returned row adds its own
            // year, and the set drops duplicates.
            final HashSet<String> year_filt = new HashSet<String>() {{
                add("Last 30 Days");
                add("Last 6 Months");
            }};

            final HashSet<String> status_filt = new HashSet<String>() {{
                add("All");
            }};

            // Call order fixes placeholder order. For Order_Year "2023", status "Open" and store
            // "5", the args are the start and end dates of 2023 from Common, then "Open", then
            // "5".
            addOrderYearFilter(req);
            addOrderStatusFilter(req);
            addStoreFilter(req);

            addCustomerFilter(req);
            addFsoFilter(req);
            addDoFilter(req);

            // Closes the trailing AND; with no filters the whole condition is just " 1 = 1 ".
            whereClause += " 1 = 1 ";

            String joins = buildJoins();

            // The whole column list goes in as a single projection string.
            String[] projections = new String[]{
                    buildColumns(req)
            };

            JsonArray cursor =  query(joins, projections, whereClause, whereArgs.toArray(new String[whereArgs.size()]), 
				groupBy, null, orderBy);
			
            if( cursor.size() > 0 ) {

                JsonObject orderdata = new JsonObject();
                JsonArray orders = new JsonArray();
                for(JsonElement rs : cursor) {
                    JsonObject order = (JsonObject) rs;

                    // Every returned order contributes its year and status to the choice lists.
                    year_filt.add(order.get("order_year").getAsString());
                    status_filt.add(order.get("Order_Status").getAsString());

                    // orderdata is the same object as the row, so the array added below lands in
                    // the row itself.
                    orderdata = order;

                    JsonArray returnOrderList = new JsonArray();

                    // delivered orders list the return orders raised against them
                    if("Delivered".equalsIgnoreCase(orderdata.get("Order_Status").getAsString())){
                        // Finds Order_Hdr rows whose return_order_no equals this order's number;
                        // each match's order number joins the list.
                        JsonArray returnCursor = query(orderTable, new String[]{returnOrderNoColumn}, returnOrderWhere, new String[]{orderdata.get("Order_No").getAsString()},null, null, null);

                        for(JsonElement chk : returnCursor){
                            returnOrderList.add(((JsonObject) chk).get(returnOrderNoAlias));
                        }
                    }
					
                    // Every order carries a Return_Order_No array, which is empty unless the order
                    // is delivered and has returns.
                    orderdata.add(returnOrderNoAlias, returnOrderList);

                    orders.add(orderdata);
                }

                response.add("orders", orders);
                response.add("order_status", Const.gson.toJsonTree(status_filt.toArray()));
                response.add("order_year", Const.gson.toJsonTree(year_filt.toArray()));
                return setSuccessDefault("Success", response);
            }
            else{
                System.out.println("Cursor is empty");

                // Resets the shared filter state so order_placed reflects only store and customer.
                // It ignores date, status and vendor filters and is "Y" when at least one
                // Order_Hdr row matches.
                whereClause = "";
                whereArgs = new ArrayList<String>();
                addStoreFilter(req);
                addCustomerFilter(req);
                whereClause += " 1 = 1 ";

                
                String orderExist = query(orderTable, new String[]{"1 as order_present"}, whereClause, whereArgs.toArray(new String[whereArgs.size()]),null, null, null).size() > 0 ? "Y" : "N";

                response.addProperty("order_placed", orderExist);
                // The message ends with yearStartDate, which stays empty when no Order_Year was
                // sent.
                return setFailureDefault(" Couldn't find any orders " + yearStartDate, response);
            }

        }catch (Exception e) {
            e.printStackTrace();
            return setErrorResultDefault("Something went wrong... \\n\\n", response, e);
        }
    }

    /**
     * Applies only for a positive numeric DO. It matches orders whose "order,store" text appears
     * in Order_Con_Book_Form with vendor type DO and this vendor number.
     */
    private void addDoFilter(Request req) {
        if (!Common.isEmpty(req.DO) && Integer.parseInt(req.DO) > 0) {
            hasVendorFilter = true;
            whereClause += "(Order_Hdr.Order_No || ','|| Order_Hdr.Store_No)  IN (SELECT  Order_No || ','|| Store_No  FROM  Order_Con_Book_Form WHERE Vendor_Type=\"DO\"  AND   Vendor_No = ? ) AND  ";
            whereArgs.add(req.DO);
        }
    }

    boolean hasVendorFilter = false;

    /**
     * Applies only for a positive FSO number and sets hasVendorFilter like the DO filter.
     */
    private void addFsoFilter(Request req) {
        if (!Common.isEmpty(req.fso) && Integer.parseInt(req.fso) > 0) {
            hasVendorFilter = true;
            whereClause += "Order_Hdr.FSO_No = ? AND ";
            whereArgs.add(req.fso);
        }
    }

    /**
     * Any nonzero customer number applies, negatives included; the store, FSO and DO filters need
     * a positive value.
     */
    private void addCustomerFilter(Request req) {
        if (!Common.isEmpty(req.CustNo) && Integer.parseInt(req.CustNo) != 0) {
            whereClause += "Order_Hdr.Cust_No = ? AND ";
            whereArgs.add(req.CustNo);
        }
    }

    private void addStoreFilter(Request req) {
        if (!Common.isEmpty(req.StoreNo) && Integer.parseInt(req.StoreNo) > 0) {
            whereClause += "Order_Hdr.Store_No = ? AND ";
            whereArgs.add(req.StoreNo);
        }
    }

    /**
     * Skipped when the status is empty or "ALL" in any letter case.
     */
    private void addOrderStatusFilter(Request req) {
        if (!Common.isEmpty(req.Order_Status) && !"ALL".equalsIgnoreCase(req.Order_Status)) {
            whereClause += "Order_Hdr.Order_Status = ? AND ";
            whereArgs.add(req.Order_Status);
        }
    }

    /**
     * Kept as a field so the no-orders failure message can quote it.
     */
    String yearStartDate = "";
    private void addOrderYearFilter(final Request req) {

        if (!Common.isEmpty(req.Order_Year)) {

            // "Last 6 Months" and "Last 30 Days" start relative to today and end today. Any other
            // value is parsed as a year and spans Common's start and end of that year. Both bounds
            // are inclusive once strftime formats them as YYYY-MM-DD.
            yearStartDate = req.Order_Year.equalsIgnoreCase("Last 6 Months") ? Common.addMonthsString(-6) : req.Order_Year.equalsIgnoreCase("Last 30 Days") ? Common.addDaysString(-30) : Common.startOfYearString(Integer.parseInt(req.Order_Year));

            whereClause += " Order_Hdr.Order_Date >= strftime( '%Y-%m-%d',  ? ) AND ";
            whereArgs.add(yearStartDate);

            String yearEndDate;
            if(!req.Order_Year.equalsIgnoreCase("Last 6 Months") && !req.Order_Year.equalsIgnoreCase("Last 30 Days"))
                yearEndDate = Common.endOfYearString(Integer.parseInt(req.Order_Year));
            else
                yearEndDate = Common.addDaysString(0);

            whereClause += " Order_Hdr.Order_Date <= strftime( '%Y-%m-%d',  ?) AND ";
            whereArgs.add(yearEndDate);
        }

    }

    /**
     * Login_Type must be non-null. Cust_Type becomes "Self-", "FSO-" or "DO-" plus the outlet
     * name, and otherwise empty. Original_Order_No uses INSTR(literal, Order_Status), which tests
     * whether the status occurs inside the literal text, and then returns Return_Order_No or ''.
     */
    String buildColumns(Request req){
        // Mobile_No leads the list only for FSO or DO logins. Balance_Amount is net minus summed
        // deposits, or the net amount when there are none: net 500 with deposits of 200 gives 300.
        // Balance_Food_Amount then subtracts the item amounts for articles whose Dietary_Code is
        // not 1. It uses the ordered amount for Open or Accepted orders and the picked amount
        // otherwise, and 0 when there are none.
        return ((req.Login_Type.equals("FSO") || req.Login_Type.equals("DO")) ? "CM.Mobile_No, \n" : "" ) + " Order_Hdr.Order_No, \n " +
                "Order_Hdr.Invoice_PDF,\n" +
                " Order_Hdr.Address_ID,\n" +
                " CA.Flat_No,\n" +
                " CA.Locality,\n" +
                " CAM.Area_Name,\n" +
                " CA.Address,\n" +
                " CCM.City_Name,\n" +
                " CSM.State_Name,\n" +
                " CA.Latitude,\n" +
                " CA.Longitude,\n " +
                "SA.Latitude as Supplier_Latitude,\n SA.Longitude as Supplier_Longitude,\n" +
                " CA.Pincode,\n" +
                " Store_Master.Store_No,\n" +
                " Store_Master.Store_Name,\n" +
                " strftime ('%Y-%m-%d',Order_Hdr.`Order_Date`) as Order_Date,\n" +
                " Order_Hdr.Order_Time as Order_Time,\n" +
                " Order_Hdr.Order_Amount,\n" +
                " Order_Hdr.Net_Amount,\n" +
                " Order_Hdr.Header_Discount,\n" +
                " Order_Hdr.Order_Status as Order_Status,\n" +
                " Order_Hdr.Snap_Order_Code,\n" +
                " Order_Hdr.Delivery_Charges,\n" +
                " Order_Hdr.`Is_Modified` as Modified,\n" +
                " Order_Hdr.`Payment_Status`,\n" +
                " Order_Hdr.`Payment_Type`,\n" +
                " Order_Hdr.`Cust_No`,\n" +
                " COALESCE(Cust_Store_Master.`Supplier_Retailer_No`,'') as legacy_buyer_no,\n" +
                " COALESCE(Store_Master.`Supplier_Store_No`,'') as legacy_supplier_no,\n" +
                " Order_Hdr.`Cust_Type` as Login_Type,\n" +
                " CASE \n" +
                " WHEN  ( Order_Hdr.`Cust_Type` ='Self' ) THEN Order_Hdr.`Cust_Type`||'-'||CM.Outlet_Name \n" +
                " WHEN  ( Order_Hdr.`Cust_Type` ='FSO' OR Order_Hdr.`Cust_Type` ='DO')  THEN Order_Hdr.`Cust_Type`||'-'||CM.Outlet_Name \n" +
                " ELSE '' END as Cust_Type,\n" +
                " Order_Hdr.`FSO_No`,\n" +
                " strftime ('%Y-%m-%d',Order_Hdr.`Pref_Del_Date`) as Delivery_Date,\n" +
                " strftime ('%Y-%m-%d',Order_Hdr.`Actual_Del_Date`)||' '|| strftime ('%H:%M:%S',Order_Hdr.`Actual_Del_Time`)  as Actual_Delivery_Date,\n" +
                " strftime ('%Y-%m-%d',Order_Hdr.Actual_Del_date)||' '||strftime ('%H:%M:%S',Order_Hdr.Actual_Del_Time) as Actual_Del_Date_For_Sort,\n" +
                " COALESCE(Order_Hdr.`legacy_order_no`,'') as Source_Order_No,\n" +
                " CASE WHEN  ( INSTR('Return', Order_Status ) > 0 ) THEN COALESCE(Order_Hdr.`Return_Order_No`,'') \n" +
                " WHEN  ( INSTR('Reject', Order_Status ) > 0 ) THEN COALESCE(Order_Hdr.`Return_Order_No`,'') \n" +
                " WHEN  ( INSTR('Goods Collected', Order_Status ) > 0 ) THEN COALESCE(Order_Hdr.`Return_Order_No`,'') \n" +
                " WHEN  ( INSTR('Return Request', Order_Status ) > 0 ) THEN COALESCE(Order_Hdr.`Return_Order_No`,'')\n" +
                " ELSE '' END as Original_Order_No,\n" +
                " Order_Hdr.Return_reason_Type as Return_Type,\n" +
                " Order_Hdr.Return_Reason_Desc as Return_Reason, \n" +
                " strftime('%Y',Order_Hdr.Order_Date) order_year,\n" +
                " Order_Type, \n" +
                " COALESCE(CF.Message,'null') as Feedback,\n" +
                " COALESCE(Order_Hdr.Net_Amount - SUM(ST.Deposit_Amt),Order_Hdr.Net_Amount) as Balance_Amount, \n" +
                " (COALESCE(Order_Hdr.Net_Amount - SUM(ST.Deposit_Amt),Order_Hdr.Net_Amount) - \n" +
                " (CASE WHEN Order_Hdr.Order_Status = 'Open' or Order_Hdr.Order_Status='Accepted' THEN ifnull(sum(OI.Order_Amount),0)\n" +
                "  ELSE ifnull(sum(OI.Pick_Amount),0) \n" +
                " END)) as Balance_Food_Amount \n";
    }
	
    /**
     * Inner joins drop any order lacking a customer, a store, a delivery address, a supplier
     * address with its area, city and state masters, or an active Cust_Store_Master link. Left
     * joins add feedback, deposits of Transaction_Type 1 summed per order, and item sums per
     * order.
     */
    String buildJoins(){
        return " Order_Hdr \n" +
                " inner join Cust_Master CM on Order_Hdr.Cust_No=CM.Cust_No \n" +
                " inner join Store_Master on Order_Hdr.Store_No=Store_Master.Store_No \n" +
                " inner join Order_Addresses CA on Order_Hdr.Address_ID = CA.Address_ID AND Order_Hdr.Order_No = CA.Order_No AND CA.Address_Type='Delivery' \n" +
                " inner join Area_Master  CAM   on CA.Locality  = CAM.Area_Code \n" +
                " inner join City_Master  CCM   on CA.City_Code  = CCM.City_Code \n" +
                " inner join State_Master CSM   on CA.State_Code = CSM.State_Code \n" +
                " inner join Order_Addresses SA on Order_Hdr.Supplier_Address_ID = SA.Address_ID AND Order_Hdr.Order_No = SA.Order_No \n" +
                " inner join Area_Master  SAM   on SA.Locality  = SAM.Area_Code \n" +
                " inner join City_Master  SCM   on SA.City_Code  = SCM.City_Code \n" +
                " inner join State_Master SSM on SA.State_Code = SSM.State_Code \n" +
                " inner join Cust_Store_Master on ( Order_Hdr.Store_No=Cust_Store_Master.Store_No and Order_Hdr.Cust_No=Cust_Store_Master.Cust_No and Cust_Store_Master.Status='A' ) \n" +
                " left join Customer_Feedback CF on CF.Title = Order_Hdr.Order_No and CF.Type = 'Order'  \n" +
                " left join (SELECT Order_No, SUM(Deposit_Amt) as Deposit_Amt FROM Store_Transaction WHERE Transaction_Type = 1 GROUP BY Order_No) as ST on ST.Order_No = Order_Hdr.Order_No  \n" + 
                " left join (SELECT Order_No, SUM(Order_Amount) as Order_Amount, SUM(Pick_Amount) as Pick_Amount FROM Order_Itm \n" +
                "       WHERE Article_No IN (SELECT am.Article_No FROM Article_Master AS am WHERE am.Dietary_Code != 1) GROUP BY Order_No) as OI on OI.Order_No = Order_Hdr.Order_No \n";
    }
}
