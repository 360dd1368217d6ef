/*
 * Defines the local table for consignment booking forms, one row per order, vendor and store with
 * an optional e-way bill, and the model class that mirrors it. The constructor registers the model
 * and its list type with TableDbHelper, builds the CREATE TABLE script with a composite UNIQUE
 * constraint and four indexes, and passes it with version 1 to createOrReplaceTable. Model
 * defaults such as Ewaybill_Status "NA" and Vendor_Type "VENDOR" match the column defaults and
 * CHECK lists.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Order_Con_Book_Form_Tbl extends TableDbHelper<Order_Con_Book_Form_Tbl.Order_Con_Book_Form> {
    /**
     * Has to match the table name inside createTable, because both go into createOrReplaceTable
     * together.
     */
    private final String tableName="Order_Con_Book_Form";
    private final int version=1;
    private final HashMap<Integer, String> upgradeQueries=null;
    private final String createTable;
    public Order_Con_Book_Form_Tbl() {
        this(false);
    }

    /**
     * createAlterTable is forwarded unchanged to TableDbHelper, which decides its effect.
     */
    public Order_Con_Book_Form_Tbl(boolean createAlterTable) {
        super(Order_Con_Book_Form.class,new TypeToken<ArrayList<Order_Con_Book_Form> >() {}.getType(), createAlterTable);


        // Every "--" comment runs to its "\n", so each newline keeps the following column from
        // being swallowed. In SQLite, NULLs count as distinct under UNIQUE: two rows for order
        // "A1", vendor "V1" and store 5, both with a NULL Ewaybill_No, are both accepted, while a
        // second row carrying "EW1" for the same three values is rejected. Ewaybill_Status accepts
        // only ACTIVE, CANCEL or NA, and Vendor_Type only DO, VENDOR or OTHER.
        createTable=
                "CREATE TABLE IF NOT EXISTS  `Order_Con_Book_Form` ( -- DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_0900_ai_ci\n"+
                        "  `ID` INTEGER NOT NULL , -- AUTO_INCREMENT,\n"+
                        "  `Order_No` TEXT NOT NULL, --  COMMENT 'Order_No from Order_Hdr',\n"+
                        "  `Vendor_No` TEXT NOT NULL, --  COMMENT 'Vendor no from Vendor Master',\n"+
                        "  `Vendor_Name` TEXT DEFAULT NULL, --  COMMENT 'Vendor Name of the Vendor to which Consignment is booked ',\n" +
                        "  `Store_No` INTEGER NOT NULL, --  COMMENT 'Store No from Store Master',\n"+
                        "  `Ewaybill_No` TEXT DEFAULT NULL,\n"+
                        "  `Ewaybill_Date` TEXT DEFAULT NULL, --  COMMENT 'Eway Bill Date',\n"+
                        "  `Ewaybill_Valid_Date` TEXT DEFAULT NULL, --  COMMENT 'Eway Bill Validity',\n"+
                        "  `Remark` TEXT DEFAULT NULL,\n"+
                        "  `Special_Instructions`" +" TEXT,\n"+
                        "  `Tot_No_Pkg`" +" INTEGER NOT NULL, --  COMMENT 'Total number of packages',\n"+
                        "  `Tot_Wt`" +" NUMERIC NOT NULL, --  COMMENT 'Total Weight of the consignment',\n"+
                        "  `Pkg_Dimension` TEXT NOT NULL, --  COMMENT 'Package Json Data: No of packages,Total consignment weight, l b h of each individual package ',\n"+
                        "  `Creation_Date` TEXT NOT NULL, --  COMMENT 'Creation Date & Time',\n"+
                        "  `Created_By` INTEGER NOT NULL, --  COMMENT 'User ID',\n"+
                        "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, --  COMMENT 'Changed Date & Time',\n"+
                        "  `Changed_By` INTEGER NOT NULL, --  COMMENT 'User ID',\n"+
                        "  `Ewaybill_Status`" +" TEXT CHECK(`Ewaybill_Status` IN ('ACTIVE','CANCEL','NA')) NOT NULL DEFAULT 'NA', --  COMMENT 'Eway Bill Status - Active , Cancel',\n"+
                        "  `Con_Book_Quote` NUMERIC DEFAULT NULL,\n"+
                        "  `Vendor_Type` TEXT CHECK(`Vendor_Type` IN ('DO','VENDOR','OTHER')) NOT NULL DEFAULT 'VENDOR',\n"+
                        "  `GSTIN` TEXT DEFAULT NULL, --  COMMENT 'if Ewaybill_No is present then GSTIN should always be present, otherwise null',\n"+
                        "  PRIMARY KEY (`ID`),\n"+
                        "  CONSTRAINT `UNQ_ORD_VEN_STORE_EWAY` UNIQUE(`Order_No`,`Vendor_No`,`Store_No`,`Ewaybill_No`)\n"+
                        ") ;\n"+
                        "CREATE INDEX `Vendor_idx` ON `Order_Con_Book_Form`(`Vendor_No`);\n"+
                        "CREATE INDEX `Store_idx` ON `Order_Con_Book_Form`(`Store_No`);\n"+
                        "CREATE INDEX `Order_idx` ON `Order_Con_Book_Form`(`Order_No`);\n"+
                        "CREATE INDEX `idx_order_con_book_form_changed_date` ON `Order_Con_Book_Form`(`Changed_Date`);";

        // Runs the schema call with null for upgrade queries. The result only ends up in a builder
        // that is dropped.
        new StringBuilder().append("Order_Con_Book_Form_Tbl of createOrReplaceTable:").append(createOrReplaceTable(tableName,version, createTable,null));

    }



    public static class Order_Con_Book_Form extends BaseModel {
        @Keep
        public int ID; //Unique ID of this table
        @Keep
        public String Order_No = ""; //Order Number from Order_Hdr
        /**
         * Held as text here to match the TEXT column of this table.
         */
        @Keep
        public String Vendor_No = ""; //Vendor Number
        /**
         * The null default stays in the row, since the column allows NULL.
         */
        @Keep
        public String Vendor_Name = null;
        @Keep
        public int Store_No; //Store No from Store Master
        @Keep
        public String Ewaybill_No = null;
        @Keep
        public String Ewaybill_Date = null;
        @Keep
        public String Ewaybill_Valid_Date = null;
        @Keep
        public String Remark = null;
        /**
         * The empty-string default is written as "" rather than NULL, though the column allows
         * NULL.
         */
        @Keep
        public String Special_Instructions = "";
        @Keep
        public int Tot_No_Pkg;
        /**
         * The double matches the NUMERIC weight column, which is NOT NULL, so an unset value is
         * stored as 0.0.
         */
        @Keep
        public double Tot_Wt;
        /**
         * The column is NOT NULL, so the empty default keeps an insert valid when no package data
         * is set.
         */
        @Keep
        public String Pkg_Dimension = "";
        @Keep
        public String Creation_Date = "";
        @Keep
        public int Created_By; //User ID
        @Keep
        public String Changed_Date = "";
        @Keep
        public int Changed_By;
        @Keep
        public String Ewaybill_Status = "NA";
        /**
         * A boxed Double so that "no quote" can be held as null, matching the nullable NUMERIC
         * column.
         */
        @Keep
        public Double Con_Book_Quote = null;
        @Keep
        public String Vendor_Type = "VENDOR"; //DO / VENDOR / OTHER
        @Keep
        public String GSTIN = null;
    }
}
