package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 * Table helper for Store_Catalog_Master, one row per catalog, tied to a Store_No and a Brand_ID.
 * Model fields must match the columns by name, type and default.
 */
public class Store_Catalog_Master_Tbl  extends TableDbHelper<Store_Catalog_Master_Tbl.Store_Catalog_Master> {
    /**
     * Must match the name in createSql.
     */
    private final String tableName = "Store_Catalog_Master";//Table Name

    private final int schemaVersion = 1;//Table Current Version Number

    /**
     * Upgrade SQL keyed by version number; null while at version 1.
     */
    private final HashMap<Integer, String> upgradeSql = null;//Table Update SQL with version number

    /**
     * Text after -- runs to the end of the line as an SQLite comment, so every column line needs
     * its \n and its comma before the --. ID is the only INTEGER primary key column and so is the
     * rowid; AUTO_INCREMENT sits inside a comment. Separate indexes serve lookups by Store_No or
     * by Brand_ID alone.
     */
    private final String createSql =
            "CREATE TABLE IF NOT EXISTS `Store_Catalog_Master` ( -- COMMENT DEFAULT CHARSET=utf8mb4\n" +
                    "  `ID` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique ID',\n" +
                    "  `Store_No` INTEGER NOT NULL , -- COMMENT 'Store No from Store_Master',\n" +
                    "  `Brand_ID` INTEGER NOT NULL , -- COMMENT 'Brand ID from Brand Store',\n" +
                    "  `Catalog_Name` TEXT NOT NULL , -- COMMENT 'Catalog Name',\n" +
                    "  `Catalog_Desc` TEXT NOT NULL , -- COMMENT 'Catalog Long Desc',\n" +
                    "  `Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,D-Deleted,I-Inactive',\n" +
                    "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'System Date',\n" +
                    "  `Created_By` INTEGER NOT NULL , -- COMMENT 'User ID',\n" +
                    "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'System Date',\n" +
                    "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'User ID',\n" +
                    "  PRIMARY KEY (`ID`)\n" +
                    ");\n" +
                    "CREATE INDEX `Cat_Store_idx` ON `Store_Catalog_Master` (`Store_No`);\n" +
                    "CREATE INDEX `Cat_Brand_idx` ON `Store_Catalog_Master` (`Brand_ID`);";

    /**
     * This Method is Used to Initialise the Table Attributes.
     */
    public Store_Catalog_Master_Tbl() {
        this(false);
    }

    /**
     * This Method is Used to Initialise the Table Attributes.
     */
    public Store_Catalog_Master_Tbl(boolean createAlterTable) {
        // Anonymous subclass keeps ArrayList<Store_Catalog_Master> available at runtime despite
        // erasure.
        super(Store_Catalog_Master.class, new TypeToken<ArrayList<Store_Catalog_Master>>() {
        }.getType(), createAlterTable);
        // Must follow super(), as this class's fields are set only after the superclass
        // constructor returns.
        this.createOrReplaceTable(tableName,schemaVersion,createSql,upgradeSql);
    }

    /**
     * This Model Contains the Table Columns Data Field,
     * The Data Types and Default Values has to be Same.
     * Table Columns and Data Field Name also has to be same
     */
    public static class Store_Catalog_Master extends BaseModel {
        /*
          `ID` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique ID',
         */
        @Keep
        public int ID = 0;
        /*
          `Store_No` INTEGER NOT NULL , -- COMMENT 'Store No from Store_Master',
         */
        @Keep
        public int Store_No = 0;
        /*
          `Brand_ID` INTEGER NOT NULL , -- COMMENT 'Brand ID from Brand Store',
         */
        @Keep
        public int Brand_ID = 0;
        /*
          `Catalog_Name` TEXT NOT NULL , -- COMMENT 'Catalog Name',
         */
        @Keep
        public String Catalog_Name = "";
        /*
          `Catalog_Desc` TEXT NOT NULL , -- COMMENT 'Catalog Long Desc',
         */
        @Keep
        public String Catalog_Desc = "";
        /*
          `Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,D-Deleted,I-Inactive',
         */
        @Keep
        public String Status = "A";
        /*
          `Creation_Date` TEXT NOT NULL , -- COMMENT 'System Date',
         */
        @Keep
        public String Creation_Date = "";
        /*
          `Created_By` INTEGER NOT NULL , -- COMMENT 'User ID',
         */
        @Keep
        public int Created_By = 0;
        /*
          `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'System Date',
         */
        @Keep
        public String Changed_Date = "";
        /*
          `Changed_By` INTEGER NOT NULL , -- COMMENT 'User ID',
         */
        @Keep
        public int Changed_By = 0;
        /*
            PRIMARY KEY (`ID`)
         */


    }//End Model
}//End Table Class
