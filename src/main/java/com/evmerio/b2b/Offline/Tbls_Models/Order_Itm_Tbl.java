/*
 * Defines the local Order_Itm table of order lines and its row class Order_Itm. Each line is
 * linked to a header by Order_No and holds ordered, picked and GRN quantities and amounts for one
 * article. The constructor passes the row class and list type to TableDbHelper, then creates the
 * table at version 1 with no alter map, plus indexes on Order_No, on Order_No with Article_No, and
 * on Changed_Date.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Order_Itm_Tbl extends TableDbHelper<Order_Itm_Tbl.Order_Itm> {
    /**
     * Column name spliced into createTableQuery; the index statements spell Order_No literally, so
     * the two must stay equal.
     */
    public static String orderNoColumn = "Order_No";
    
    private final String tableName = "Order_Itm";
    private final int tableVersion = 1;
    private final HashMap<Integer, String> alterTableMap = null;
    /**
     * Item_No alone is the primary key, so item numbers must be unique across every order, not
     * just within one. The (Order_No, Article_No) index is not unique, so one article can appear
     * on several lines of the same order. Return_reason_Type accepts the listed reasons or ''. A
     * NULL also passes, because a CHECK that evaluates to NULL does not fail.
     */
    private final String createTableQuery = "CREATE TABLE IF NOT EXISTS `Order_Itm` ( -- DEFAULT CHARSET=latin1 \n" +
            "  `" + orderNoColumn + "` TEXT NOT NULL,\n" +
            "  `Item_No` INTEGER NOT NULL, --  AUTO_INCREMENT,\n" +
            "  `Article_No` INTEGER NOT NULL,\n" +
            "  `Order_Quantity` INTEGER NOT NULL,\n" +
            "  `Order_Amount` NUMERIC  NOT NULL,\n" +
            "  `Order_Offer_Price` TEXT NOT NULL,\n" +
            "  `Order_Mrp` TEXT NOT NULL,\n" +
            "  `Pick_Quantity` INTEGER NOT NULL DEFAULT 0,\n" +
            "  `Pick_Amount` NUMERIC  NOT NULL,\n" +
            "  `GRN_Quantity` INTEGER NOT NULL,\n" +
            "  `GRN_Amount` NUMERIC  NOT NULL,\n" +
            "  `Item_Discount` NUMERIC  NOT NULL,\n" +
            "  `Net_Amount` NUMERIC  NOT NULL,\n" +
            "  `Saving_Amount` NUMERIC  NOT NULL,\n" +
            "  `Promo_Item` TEXT NOT NULL,\n" +
            "  `Item_Weight` NUMERIC  NOT NULL,\n" +
            "  `Return_reason_Type` TEXT DEFAULT NULL CHECK (`Return_reason_Type` IN ('Incorrect Product','Damaged Goods','Faulty Goods','Other','')) , -- COMMENT 'If Type - Other is selected then only Reason_Desc will be present else null.In case of Full Order Type will always be Other and Desc null',\n" +
            "  `Return_Reason_Desc` TEXT DEFAULT NULL , -- COMMENT 'If Type - Other is selected then only Reason_Desc will be present else null.In case of Full Order Type will always be Other and Desc null',\n" +
            "  `Status` TEXT NOT NULL,\n" +
            "  `Creation_Date` TEXT NOT NULL,\n" +
            "  `Creation_Time` TEXT NOT NULL,\n" +
            "  `Created_By` INTEGER NOT NULL,\n" +
            "  `Change_Date` TEXT NOT NULL,\n" +
            "  `Change_Time` TEXT NOT NULL,\n" +
            "  `Changed_By` INTEGER NOT NULL,\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP,\n" +
            "  `Scheme_ID` INTEGER DEFAULT NULL , -- COMMENT 'If Scheme is applicable then this column will store Scheme ID from Scheme Master',\n" +
            "  PRIMARY KEY (`Item_No`)\n" +
            ");\n" +
            "CREATE INDEX `idx_Order_Itm_Order_Article` ON `Order_Itm`(`Order_No`,`Article_No`);\n" +
            "CREATE INDEX `idx_order_itm_order_no` ON `Order_Itm`(`Order_No`);\n" +
            "CREATE INDEX `idx_order_itm_changed_date` ON `Order_Itm`(`Changed_Date`);";

    public Order_Itm_Tbl(){
        this(false);
    }

    public Order_Itm_Tbl(boolean createAlterTable){
        super(Order_Itm.class, new TypeToken<ArrayList<Order_Itm>>(){}.getType(), createAlterTable);
        new StringBuilder().append("Order_Itm_Tbl of createOrReplaceTable:")
                .append(createOrReplaceTable(tableName, tableVersion, createTableQuery, alterTableMap));
    }
    
    public static class Order_Itm extends BaseModel {
        @Keep
        public String Order_No = "";
        /**
         * The primary key; only one row can hold the default 0.
         */
        @Keep
        public int Item_No = 0;
        @Keep
        public int Article_No = 0;
        @Keep
        public int Order_Quantity = 0;
        @Keep
        public double Order_Amount = 0.0;
        /**
         * Offer price and MRP are kept as strings to match their TEXT columns, while the amount
         * fields use double for the NUMERIC columns.
         */
        @Keep
        public String Order_Offer_Price = "";
        @Keep
        public String Order_Mrp = "";
        /**
         * Matches the column default of 0; primitive ints never give NULL to the NOT NULL quantity
         * columns.
         */
        @Keep
        public int Pick_Quantity = 0;
        @Keep
        public double Pick_Amount = 0.0;
        @Keep
        public int GRN_Quantity = 0;
        @Keep
        public double GRN_Amount = 0.0;
        @Keep
        public double Item_Discount = 0.0;
        @Keep
        public double Net_Amount = 0.0;
        @Keep
        public double Saving_Amount = 0.0;
        @Keep
        public String Promo_Item = "";
        @Keep
        public double Item_Weight = 0.0;
        /**
         * Null by default; it stays within the column's CHECK as long as any value set is one of
         * the listed reasons or "".
         */
        @Keep
        public String Return_reason_Type = null;
        @Keep
        public String Return_Reason_Desc = null;
        @Keep
        public String Status = "";
        @Keep
        public String Creation_Date = Common.currentDateString();
        @Keep
        public String Creation_Time = Common.currentTimeString();
        @Keep
        public int Created_By = 0;
        @Keep
        public String Change_Date = Common.currentDateString();
        @Keep
        public String Change_Time = Common.currentTimeString();
        @Keep
        public int Changed_By = 0;
        /**
         * Boxed Integer so a line without a scheme stores NULL, matching the column's DEFAULT
         * NULL.
         */
        @Keep
        public Integer Scheme_ID = null;
        /**
         * Stamped when the object is created; the column's CURRENT_TIMESTAMP default is used only
         * when an insert leaves this column out.
         */
        @Keep
        public String Changed_Date = Common.currentDateTimeString();
    }
}
