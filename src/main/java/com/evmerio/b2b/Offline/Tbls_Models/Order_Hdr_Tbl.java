/*
 * Defines the local Order_Hdr table of order headers: its SQL create script with indexes, a
 * version number, an upgrade map, the row class Order_Hdr and the OrderStatus enum whose labels
 * feed the script's status check. Building the table class passes the row class and its list type
 * to TableDbHelper. It then hands the table name, version, script and alter map to the inherited
 * createOrReplaceTable. OrderStatus.quoteList runs while the instance fields initialize, so the
 * allowed Order_Status values always follow the enum's labels. Order_Hdr fields carry the table's
 * column names, and several defaults match the column defaults.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

@Keep
public class Order_Hdr_Tbl extends TableDbHelper<Order_Hdr_Tbl.Order_Hdr> {
    /**
     * Column names are kept as public static strings so other code can name these columns without
     * literals. Each instance reads them when it builds CREATE_TABLE_QUERY, so changing a value
     * only affects scripts built afterwards.
     */
    public static String Order_No = "Order_No";
    public static String Cust_No = "Cust_No";
    public static String Order_Status = "Order_Status";
    
    private final String TABLE_NAME = "Order_Hdr";
    /**
     * The version is passed to createOrReplaceTable together with ALTER_TABLE_MAP, whose single
     * entry pairs the number 2 with an ALTER statement adding the Updated_By column.
     */
    private final int TABLE_VERSION = 3;
    private final HashMap<Integer, String> ALTER_TABLE_MAP = new HashMap<Integer, String>() {
        {
            put(2,"ALTER TABLE `Order_Hdr` ADD COLUMN `Updated_By` TEXT DEFAULT NULL;");
        }
    };
    
    /**
     * One string holds several statements: the table definition, then its CREATE INDEX statements,
     * separated by semicolons. NOT NULL columns without a DEFAULT, such as Order_Code, Cust_Type
     * or Status, must be supplied on every insert. The Order_Status list comes from
     * OrderStatus.quoteList('\'') and is fixed into the table when it is created, so a new enum
     * constant does not reach a table already created with the older list. Payment_Status and
     * Return_reason_Type also accept '' and NULL.
     */
    private final String CREATE_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS Order_Hdr " +
            "(" +
            "  `" + Order_No + "` TEXT NOT NULL," + // unique key
            "  `Invoice_No` TEXT DEFAULT NULL," +
            "  `Invoice_PDF` TEXT DEFAULT ''," +
            "  `Sk_Invoice_No` TEXT DEFAULT NULL," +
            "  `Ext_Invoice_No` TEXT DEFAULT NULL," +
            "  `Order_Code` TEXT NOT NULL," +
            "  `Reference_ID` INTEGER NOT NULL," +
            "  `" + Cust_No + "` INTEGER NOT NULL," +
            "  `Cust_Type` TEXT NOT NULL CHECK(`Cust_Type` IN ('FSO', 'Self', 'NA'))," +
            "  `FSO_No` INTEGER NOT NULL," +
            "  `Address_ID` INTEGER NOT NULL," +
            "  `Bill_Address_ID` INTEGER DEFAULT NULL," +
            "  `Supplier_Address_ID` INTEGER DEFAULT NULL," +
            "  `Supplier_Bill_Address_ID` INTEGER DEFAULT NULL," +
            "  `Store_No` INTEGER NOT NULL," +
            "  `Order_Date` TEXT NOT NULL DEFAULT CURRENT_DATE," +
            "  `Order_Time` TEXT NOT NULL DEFAULT CURRENT_TIME," +
            "  `Pref_Del_Date` TEXT NOT NULL  DEFAULT ''," +
            "  `Pref_Del_Time_From` TEXT NOT NULL  DEFAULT ''," +
            "  `Pref_Del_Time_To` TEXT NOT NULL  DEFAULT ''," +
            "  `Actual_Del_Date` TEXT DEFAULT NULL," +
            "  `Actual_Del_Time` TEXT DEFAULT NULL," +
            "  `" + Order_Status + "` TEXT NOT NULL CHECK(`" + Order_Status + "` IN ("  +  OrderStatus.quoteList('\'') + "))," +
            "  `Payment_Status` TEXT DEFAULT NULL CHECK(`Payment_Status` IN ('Pending', 'Paid', 'Refund Pending', 'Partial', 'Refund Initiated', 'Refund Paid', 'Refund Partial','', NULL))," +
            "  `Rejected_Order` TEXT NOT NULL DEFAULT ''," +
            "  `Order_Amount` NUMERIC NOT NULL," +
            "  `Promo_Code` TEXT NOT NULL DEFAULT ''," +
            "  `Header_Discount` NUMERIC NOT NULL," +
            "  `Net_Amount` NUMERIC NOT NULL," +
            "  `Saving_Amount` NUMERIC NOT NULL," +
            "  `Refund_Amount` NUMERIC NOT NULL DEFAULT 0.00," +
            "  `Total_Weight` NUMERIC NOT NULL," +
            "  `Delivery_Charges` INTEGER NOT NULL," +
            "  `Delivery_Mode` TEXT NOT NULL DEFAULT ''," +
            "  `Delivery_Boy_Name` TEXT NOT NULL  DEFAULT ''," +
            "  `Del_Type` INTEGER NOT NULL," +
            "  `Status` TEXT NOT NULL," +
            "  `Creation_Date` TEXT NOT NULL," +
            "  `Creation_Time` TEXT NOT NULL," +
            "  `Created_By` INTEGER NOT NULL," +
            "  `Change_Date` TEXT NOT NULL," +
            "  `Change_Time` TEXT NOT NULL," +
            "  `Changed_By` INTEGER NOT NULL," +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP," +
            "  `Is_Modified` INTEGER NOT NULL," +
            "  `Snap_Order_Code` TEXT NOT NULL," +
            "  `Express_Delivery_Charge` TEXT NOT NULL," +
            "  `del_mode` INTEGER NOT NULL," +
            "  `Return_goods` INTEGER NOT NULL," +
            "  `Return_Order_No` TEXT NOT NULL DEFAULT ''," +
            "  `Dack_Transaction_Id` TEXT NOT NULL," +
            "  `Dack_Receive_Amount` TEXT NOT NULL," +
            "  `Dack_Cancellation_Reason` TEXT NOT NULL," +
            "  `Dack_Reschedule_Date` TEXT NOT NULL," +
            "  `Dack_Reschedule_Time` TEXT NOT NULL," +
            "  `Amount_To_Collect` TEXT NOT NULL," +
            "  `Payment_Type` TEXT DEFAULT NULL," +
            "  `Source` TEXT DEFAULT NULL," +
            "  `Waive_Del_Chrgs` TEXT DEFAULT '1' CHECK(`Waive_Del_Chrgs` IN ('1', '2'))," +
            "  `Return_reason_Type` TEXT DEFAULT NULL CHECK(`Return_reason_Type` IN ('Incorrect Order', 'Damaged Goods', 'Faulty Goods', 'Other','', NULL))," +
            "  `Return_Reason_Desc` TEXT DEFAULT NULL," +
            "  `Legacy_Order_No` TEXT DEFAULT NULL," +
            "  `Parent_Order_No` TEXT DEFAULT NULL," +
            "  `Latitude` TEXT DEFAULT '0'," +
            "  `Longitude` TEXT DEFAULT '0'," +
            "  `Order_Type` TEXT DEFAULT ''," +
            "  `Updated_At` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP " +
            ", PRIMARY KEY(`Order_No`) " + // primary key
            ");\n" +
            "CREATE INDEX `idx_Order_Cust_Store_Status` ON " + TABLE_NAME + " (`Order_No`,`Cust_No`,`Store_No`,`Order_Status`);" +
            "CREATE INDEX `FSO_No` ON " + TABLE_NAME + " " +
            " (`FSO_No`);" +
            
            "CREATE INDEX `Order_Hdr_Cust_No_idx` ON " + TABLE_NAME + " (`Cust_No`);\n" +
            "CREATE INDEX `Order_Hdr_Cust_Type_idx` ON " + TABLE_NAME + " (`Cust_Type`);\n" +
            "CREATE INDEX `idx_Order_Date` ON " + TABLE_NAME + " (`Order_Date`);\n" +
            "CREATE INDEX `Order_Hdr_Store_No_idx` ON " + TABLE_NAME + " (`Store_No`);\n" +
            "CREATE INDEX `Order_Hdr_Addr_ID` ON " + TABLE_NAME + " (`Address_ID`);\n" +
            "CREATE INDEX `Order_Hdr_Bill_Addr_ID` ON " + TABLE_NAME + " (`Bill_Address_ID`);\n" +
            "CREATE INDEX `Order_Hdr_Sell_Addr_ID` ON " + TABLE_NAME + " (`Supplier_Address_ID`);\n" +
            "CREATE INDEX `Order_Hdr_Sell_Bill_Addr_ID` ON " + TABLE_NAME + " (`Supplier_Bill_Address_ID`);\n" +
            "CREATE INDEX `idx_order_hdr_changed_date` ON " + TABLE_NAME + " (`Changed_Date`);";

    /**
     * Same as passing createAlterTable as false.
     */
    public   Order_Hdr_Tbl(){
        this(false);
    }

    /**
     * createOrReplaceTable must stay here, after super(...), because instance fields like
     * CREATE_TABLE_QUERY and ALTER_TABLE_MAP are assigned only once the superclass constructor
     * returns. The anonymous TypeToken subclass keeps ArrayList<Order_Hdr> visible at runtime
     * despite erasure.
     */
    public Order_Hdr_Tbl(boolean createAlterTable){
        super(Order_Hdr.class, new TypeToken<ArrayList<Order_Hdr>>(){}.getType(), createAlterTable);
        new StringBuilder().append("Handler_ReadLocalOnly of createOrReplaceTable:")
                .append(createOrReplaceTable(TABLE_NAME, TABLE_VERSION, CREATE_TABLE_QUERY, ALTER_TABLE_MAP));
    }
    
    public static class Order_Hdr extends BaseModel {
        @Keep
        public String Order_No; // unique key
        @Keep
        public String Invoice_No = null;
        @Keep
        public String Invoice_PDF = "";
        @Keep
        public String Sk_Invoice_No = null;
        @Keep
        public String Ext_Invoice_No = null;
        @Keep
        public String Order_Code = "";
        /**
         * Primitive ints start at 0, so the NOT NULL integer columns Reference_ID, Cust_No,
         * FSO_No, Address_ID and Store_No never receive null but may receive 0 if left unset.
         */
        @Keep
        public int Reference_ID;
        @Keep
        public int Cust_No;
        /**
         * Starts as null, but the column is NOT NULL and its CHECK allows only FSO, Self or NA, so
         * it must be set to one of those before insert.
         */
        @Keep
        public String Cust_Type;
        @Keep
        public int FSO_No;
        @Keep
        public int Address_ID;
        /**
         * Boxed Integer so these nullable address columns can hold NULL, unlike the int address
         * field above.
         */
        @Keep
        public Integer Bill_Address_ID = null;
        @Keep
        public Integer Supplier_Address_ID = null;
        @Keep
        public Integer Supplier_Bill_Address_ID = null;
        @Keep
        public int Store_No;
        /**
         * Mirrors the column's CURRENT_DATE default, but the value is taken when this object is
         * created rather than when the row is inserted.
         */
        @Keep
        public String Order_Date = Common.currentDateString();
        @Keep
        public String Order_Time = Common.currentTimeString();
        @Keep
        public String Pref_Del_Date = "";
        @Keep
        public String Pref_Del_Time_From = "";
        @Keep
        public String Pref_Del_Time_To = "";
        @Keep
        public String Actual_Del_Date = "NULL";
        @Keep
        public String Actual_Del_Time = "NULL";
        /**
         * Must hold an OrderStatus label, such as "Ready To Deliver" from
         * OrderStatus.ReadyToDeliver.toString(), not the constant name ReadyToDeliver, or the
         * CHECK rejects it.
         */
        @Keep
        public String Order_Status;
        /**
         * May stay null; otherwise it must be one of the values listed in the Payment_Status
         * CHECK.
         */
        @Keep
        public String Payment_Status;
        @Keep
        public String Rejected_Order = "";
        @Keep
        public double Order_Amount;
        @Keep
        public String Promo_Code = "";
        @Keep
        public double Header_Discount;
        @Keep
        public double Net_Amount;
        @Keep
        public double Saving_Amount;
        @Keep
        public double Refund_Amount = 0;
        @Keep
        public double Total_Weight;
        @Keep
        public int Delivery_Charges;
        @Keep
        public String Delivery_Mode = "";
        @Keep
        public String Delivery_Boy_Name = "";
        @Keep
        public int Del_Type;
        @Keep
        public String Status = "";
        @Keep
        public String Creation_Date = Common.currentDateString();
        @Keep
        public String Creation_Time = Common.currentTimeString();
        @Keep
        public int Created_By;
        @Keep
        public String Change_Date = Common.currentDateString();
        @Keep
        public String Change_Time = Common.currentTimeString();
        @Keep
        public int Changed_By;
        @Keep
        public int Is_Modified;
        @Keep
        public String Snap_Order_Code = "";
        @Keep
        public String Express_Delivery_Charge = "";
        @Keep
        public int del_mode;
        @Keep
        public int Return_goods;
        @Keep
        public String Return_Order_No = "";
        @Keep
        public String Dack_Transaction_Id = "";
        @Keep
        public String Dack_Receive_Amount = "";
        @Keep
        public String Dack_Cancellation_Reason = "";
        @Keep
        public String Dack_Reschedule_Date = "";
        @Keep
        public String Dack_Reschedule_Time = "";
        @Keep
        public String Amount_To_Collect = "";
        @Keep
        public String Payment_Type = null;
        @Keep
        public String Source = null;
        /**
         * Matches the column default of '1'; the CHECK permits only "1" or "2".
         */
        @Keep
        public String Waive_Del_Chrgs = "1";
        @Keep
        public String Return_reason_Type = null;
        @Keep
        public String Return_Reason_Desc = null;
        @Keep
        public String Legacy_Order_No = null;
        @Keep
        public String Parent_Order_No = null;
        @Keep
        public String Latitude = "0";
        @Keep
        public String Longitude = "0";
        @Keep
        public String Order_Type = "";
        /**
         * The column's CURRENT_TIMESTAMP default applies only when an insert leaves the column
         * out, so this value is what an insert that sets every field stores.
         */
        @Keep
        public String Changed_Date = Common.currentDateTimeString();
        
        public   Order_Hdr(){
        }
    }
    
    /**
     * The order statuses. toString returns the label, so the label, not the constant name, is the
     * text used in the schema check and in string concatenation.
     */
    public enum OrderStatus{
        Open("Open"),
        Accepted("Accepted"),
        ReadyToDeliver("Ready To Deliver"),
        Rejected("Rejected"),
        ReadyToPick("Ready To Pick"),
        RejectReturn("Reject Return"),
        Delivered("Delivered"),
        Return("Return"),
        ReturnRequest("Return Request"),
        Cancelled("Cancelled"),
        GoodsCollected("Goods Collected");
        
        private final String label;
        
        OrderStatus(String label){
            this.label = label;
        }
        
        /**
         * Builds the SQL value list from the labels. List.toString gives [Open, Accepted, ...]
         * through each constant's toString. Each ", " then becomes quote, comma, quote, and both
         * brackets become the quote. With two constants and ' this goes from [Open, Accepted] to
         * [Open','Accepted] to 'Open','Accepted'. A label containing ", ", a bracket or the quote
         * character would break the list, so labels must avoid them.
         */
        public static String quoteList(char quote){
            return Arrays.asList(OrderStatus.values()).toString()
                    .replace(", ", quote + "," + quote)
                    .replaceAll("[\\[\\]]", "" + quote);
        }
        
        @Override
        public String toString() {
            return label;
        }
    }
    
    
}
