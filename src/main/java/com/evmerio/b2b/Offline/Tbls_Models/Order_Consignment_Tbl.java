/*
 * Defines the local table for consignments returned by a vendor against a booking form, with its
 * mirroring row model. The constructor registers Order_Consignment and its list type with
 * TableDbHelper, builds the script with a UNIQUE constraint and a Changed_Date index, and passes
 * it at version 1 to createOrReplaceTable. Book_Form_ID is a TEXT column that holds the ID of an
 * Order_Con_Book_Form row.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Order_Consignment_Tbl extends TableDbHelper<Order_Consignment_Tbl.Order_Consignment> {

    /**
     * Must agree with the table name inside createTable, which is passed alongside it.
     */
    private final String tableName="Order_Consignment";
    private final int version=1;
    private final HashMap<Integer, String> upgradeQueries=null;
    private final String createTable;
    public Order_Consignment_Tbl() {
        this(false);
    }

    public Order_Consignment_Tbl(boolean createAlterTable) {
        super(Order_Consignment.class,new TypeToken<ArrayList<Order_Consignment> >() {}.getType(), createAlterTable);


        // Each line's "--" comment ends at its "\n", so the newlines are required. Status is part
        // of the UNIQUE key, so the same Book_Form_ID, Con_No and Vendor_No can appear once per
        // status: an 'A' row and a 'D' row may coexist, but a second 'A' row is rejected.
        createTable=
                "CREATE TABLE IF NOT EXISTS `Order_Consignment` ( -- DEFAULT CHARSET=utf8mb4 \n"+
                        "  `ID` INTEGER  NOT NULL , -- AUTO_INCREMENT,\n"+
                        "  `Book_Form_ID` TEXT NOT NULL , -- COMMENT 'ID from Order_Con_Book_Form table',\n"+
                        "  `Con_No` TEXT NOT NULL , -- COMMENT 'Consignment no recvd from vendor',\n"+
                        "  `Ref_No` TEXT DEFAULT NULL , -- COMMENT 'Customer reference no recvd from vendor',\n"+
                        "  `Pickup_Order_No` TEXT DEFAULT NULL , -- COMMENT 'Pickup order no recvd from vendor',\n"+
                        "  `Tot_No_Pkg` INTEGER NOT NULL , -- COMMENT 'Total packages in the consignment',\n"+
                        "  `Pieces_Data` TEXT NOT NULL , -- COMMENT 'Object containing sequence of the series',\n"+
                        "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date & Time',\n"+
                        "  `Created_By` INTEGER  NOT NULL , -- COMMENT 'User ID',\n"+
                        "  `Changed_Date` TEXT DEFAULT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'system date',\n"+
                        "  `Changed_By` INTEGER DEFAULT NULL , -- COMMENT 'user id',\n"+
                        "  `Status` TEXT NOT NULL , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n"+
                        "  `Vendor_No` INTEGER NOT NULL , -- COMMENT 'vendor No for Vendor Master',\n"+
                        "  PRIMARY KEY (`ID`),\n"+
                        "  CONSTRAINT `UNQ_FORM_CON` UNIQUE(`Book_Form_ID`,`Con_No`,`Vendor_No`,`Status`)\n"+
                        ");\n"+
                        "CREATE INDEX `idx_order_consignment_changed_date` ON `Order_Consignment`(`Changed_Date`);";

        // Null stands in the upgrade-query position. The return value is only appended to an
        // unused builder.
        new StringBuilder().append("Order_Consignment_Tbl of createOrReplaceTable:").append(createOrReplaceTable(tableName,version, createTable,null));

    }



    public static class Order_Consignment extends BaseModel {
        @Keep
        public int ID = 0; //Uniuque ID
        @Keep
        public String Book_Form_ID = ""; //Table ID of Order_Con_Book_Form
        @Keep
        public String Con_No = ""; //Consignment number recvd from vendor
        @Keep
        public String Ref_No = ""; //Customer reference number recvd from the vendor
        /**
         * Left null, unlike Ref_No, which defaults to an empty string although both columns are
         * nullable.
         */
        @Keep
        public String Pickup_Order_No = null;
        @Keep
        public int Tot_No_Pkg = 0;
        /**
         * Stored as text in the NOT NULL Pieces_Data column, so the empty default keeps inserts
         * valid.
         */
        @Keep
        public String Pieces_Data = ""; //entire object of pieces dtl
        @Keep
        public String Creation_Date = "";
        @Keep
        public int Created_By = 0; //User Id
        @Keep
        public String Changed_Date = null;
        /**
         * A boxed Integer so that null can reach the nullable Changed_By column. A primitive int
         * would store 0 instead.
         */
        @Keep
        public Integer Changed_By = null;
        @Keep
        public String Status = "";
        @Keep
        public int Vendor_No = 0;
    }
}
