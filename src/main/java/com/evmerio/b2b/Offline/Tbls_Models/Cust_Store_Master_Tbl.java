/*
 * Declares the local Cust_Store_Master table, which maps customers to stores with per-store credit
 * terms, class and status, plus its row model. Constructing a table object passes the row class
 * and list type to TableDbHelper, then creates the table and its two indexes from createTableSql.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Cust_Store_Master_Tbl extends TableDbHelper<Cust_Store_Master_Tbl.Cust_Store_Master> {

    private final String tableName = "Cust_Store_Master";
    private final int schemaVersion = 1;
    private final HashMap<Integer, String> alterTableMap = null;

    /**
     * ID is the primary key and the Cust_No, Store_No pair is unique, so a customer has at most
     * one row per store; Store_No and Changed_Date are indexed, Cust_Class takes A, B, C or empty,
     * and Status takes A, I, D or empty.
     */
    private final String createTableSql = "" +
            "CREATE TABLE IF NOT EXISTS `Cust_Store_Master` (\n" +
            "  `ID` INTEGER NOT NULL, -- AUTO_INCREMENT\n" +
            "  `Cust_No` INTEGER NOT NULL , -- COMMENT 'Customer No from Customer Master',\n" +
            "  `Store_No` INTEGER NOT NULL , -- COMMENT 'Store No from Store Master',\n" +
            "  `Supplier_Retailer_No` TEXT NOT NULL , -- COMMENT 'Legacy Retailer Number against each Supplier',\n" +
            "  `Credit_Limit` NUMERIC NOT NULL , -- COMMENT 'Credit Limit Amount',\n" +
            "  `Credit_Days` INTEGER NOT NULL , -- COMMENT 'Credit Days',\n" +
            "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Date Created',\n" +
            "  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By - User Id',\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Date Changed',\n" +
            "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed By - User Id',\n" +
            "  `Cust_Class` TEXT  NOT NULL DEFAULT '' CHECK (`Cust_Class` IN ('A','B','C','')),\n" +
            "  `Status` TEXT NOT NULL DEFAULT 'A' CHECK (`Status` IN ('A','I','D','')), -- COMMENT ',\n" +
            "   PRIMARY KEY (`ID`),\n" +
            "   CONSTRAINT `Cust_No_Store_No` UNIQUE(`Cust_No`,`Store_No`)\n" +
            "); -- COMMENT='This table maintains Customer Store Mapping information' \n" +
            "CREATE INDEX `idx_cust_store_master_store_no` ON `Cust_Store_Master` (`Store_No`);\n" +
            "CREATE INDEX `idx_cust_store_master_changed_date` ON `Cust_Store_Master` (`Changed_Date`);";
    /**
     * Row model whose field names equal the column names; its defaults, an empty Cust_Class and
     * Status A, already pass the table's CHECK clauses, and Credit_Limit holds the NUMERIC column
     * as a double.
     */
    public static class Cust_Store_Master  extends BaseModel {
        @Keep public int ID= 0;
        @Keep public int Cust_No= 0;
        @Keep public int Store_No= 0;
        @Keep public String Supplier_Retailer_No= "";
        @Keep public double Credit_Limit= 0d;
        @Keep public int Credit_Days= 0;
        @Keep public String Creation_Date= "";
        @Keep public int Created_By= 0;
        @Keep public String Changed_Date= "";
        @Keep public int Changed_By= 0;
        @Keep public String Cust_Class = "";
        @Keep public String Status = "A";
    }

    /**
     * Passes false for createAlterTable.
     */
    public Cust_Store_Master_Tbl() {
        this(false);
    }
    public Cust_Store_Master_Tbl(boolean createAlterTable) {
        // createAlterTable reaches the superclass first; the table is created after super()
        // returns, once createTableSql has been initialized.
        super(Cust_Store_Master.class, new TypeToken<ArrayList<Cust_Store_Master>>() {}.getType(), createAlterTable);
        new StringBuilder().append("Cust_Store_Master_Tbl of createOrReplaceTable:")
                .append(createOrReplaceTable(tableName, schemaVersion, createTableSql, alterTableMap));
    }
}
