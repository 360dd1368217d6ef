/*
 * Declares the local Cust_Store_Inventory table, which holds one stock row per customer, store and
 * article, together with its row model. Each table object passes its row class and list type to
 * TableDbHelper and then creates the table and its Changed_Date index from createTableSql.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Cust_Store_Inventory_Tbl extends TableDbHelper<Cust_Store_Inventory_Tbl.Cust_Store_Inventory> {

    private final String tableName = "Cust_Store_Inventory";
    private final int schemaVersion = 1;
    private final HashMap<Integer, String> alterTableMap = null;
    /**
     * These names are read when each instance builds createTableSql, so reassigning these static,
     * non-final fields before construction changes the columns created, while the UNIQUE clause
     * and the model fields still spell Cust_No literally.
     */
    public static String idColumn = "ID";
    public static String custNoColumn = "Cust_No";

    /**
     * ID carries no PRIMARY KEY or UNIQUE clause, so rows are kept distinct only by the Store_No,
     * Cust_No, Article_No constraint; Login_Type must be Self or FSO.
     */
    private final String createTableSql = "" +
            "CREATE TABLE IF NOT EXISTS `Cust_Store_Inventory` ( -- ENGINE=InnoDB , -- AUTO_INCREMENT=21 DEFAULT CHARSET=latin1 \n" +
            "`"+ idColumn + "` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique id of this column',\n" +
            "`"+ custNoColumn + "` INTEGER NOT NULL , -- COMMENT 'Cust_No from Cust_Master',\n" +
            "`Store_No` INTEGER NOT NULL , -- COMMENT 'Store Number from Store Master',\n" +
            "`Inv_Qty` INTEGER NOT NULL , -- COMMENT 'Retailers inventory/stock for the Supplier''s Article',\n" +
            "`Out_Of_Stock` INTEGER NOT NULL , -- COMMENT 'Retailers inventory/stock for the Supplier''s Article',\n" +
            "`Article_No` INTEGER NOT NULL , -- COMMENT 'Article Number from Article Master',\n" +
            "`Login_Type` TEXT CHECK(`Login_Type` IN('Self','FSO')) NOT NULL , -- COMMENT 'Customer type updateing the Stock - Self or FSO',\n" +
            "`Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n" +
            "`Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date',\n" +
            "`Created_By` INTEGER NOT NULL , -- COMMENT 'Created By -User Id',\n" +
            "`Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date',\n" +
            "`Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed By-User Id',\n" +
            "CONSTRAINT `Index` UNIQUE(`Store_No`,`Cust_No`,`Article_No`)\n" +
            ");\n" +
            "CREATE INDEX `idx_cust_store_inventory_changed_date` ON `Cust_Store_Inventory` (`Changed_Date`);";
    public static class Cust_Store_Inventory  extends BaseModel {
        @Keep public int ID= 0;
        @Keep public int Cust_No= 0;
        @Keep public int Store_No= 0;
        @Keep public int Inv_Qty= 0;
        @Keep public int Out_Of_Stock= 0;
        @Keep public int Article_No= 0;
        /**
         * The empty default fails the Login_Type CHECK, so it has to be set to Self or FSO before
         * the row is stored.
         */
        @Keep public String Login_Type= "";
        @Keep public String Status= "";
        @Keep public String Creation_Date= "";
        @Keep public int Created_By= 0;
        @Keep public String Changed_Date= "";
        @Keep public int Changed_By= 0;
    }

    /**
     * Passes false for createAlterTable.
     */
    public Cust_Store_Inventory_Tbl() {
        this(false);
    }
    /**
     * The table is created in the body, after super() returns, because createTableSql is only
     * initialized at that point.
     */
    public Cust_Store_Inventory_Tbl(boolean createAlterTable) {
        super(Cust_Store_Inventory.class, new TypeToken<ArrayList<Cust_Store_Inventory>>() {}.getType(), createAlterTable);
        new StringBuilder().append("Cust_Store_Inventory_Tbl of createOrReplaceTable:")
                .append(createOrReplaceTable(tableName, schemaVersion, createTableSql, alterTableMap));
    }
}
