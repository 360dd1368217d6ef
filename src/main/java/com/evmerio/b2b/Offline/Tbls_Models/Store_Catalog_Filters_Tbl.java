package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 * Table helper for Store_Catalog_Filters. Its rows map to the nested model, whose fields must
 * match the columns by name, type and default.
 */
public class Store_Catalog_Filters_Tbl  extends TableDbHelper<Store_Catalog_Filters_Tbl.Store_Catalog_Filters> {
    /**
     * Must match the table name inside createSql.
     */
    private final String tableName = "Store_Catalog_Filters";//Table Name

    private final int schemaVersion = 1;//Table Current Version Number

    /**
     * Upgrade SQL keyed by version number; null while the table stays at version 1.
     */
    private final HashMap<Integer, String> upgradeSql = null;//Table Update SQL with version number

    /**
     * Text after -- is an SQLite line comment, so each column line must end in \n and keep its
     * comma before the --. AUTO_INCREMENT therefore has no effect, but as the only INTEGER primary
     * key column, ID is the rowid. Show_Flag accepts only the text '1' or '0'. The four-column
     * index also serves lookups on its leading columns, such as CAT_ID alone.
     */
    private final String createSql =
            "CREATE TABLE IF NOT EXISTS `Store_Catalog_Filters` ( -- COMMENT DEFAULT CHARSET=utf8mb4\n" +
                    "  `ID` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique ID',\n" +
                    "  `CAT_ID` INTEGER NOT NULL , -- COMMENT 'Catalog ID from Store_Catalog',\n" +
                    "  `Show_Flag` TEXT CHECK(\"Show_Flag\" IN (\'1\',\'0\')) NOT NULL DEFAULT '1' , -- COMMENT '1 - Show in Catalog, 0 - Do not show in catalog',\n" +
                    "  `Filter_Type` TEXT NOT NULL DEFAULT 'City' , -- COMMENT 'Type can be Any geographical are from Pin to Country',\n" +
                    "  `Filter_ID` TEXT NOT NULL , -- COMMENT 'ID from Master tables.For eg. City_Code from City_Master',\n" +
                    "  `Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,D-Deleted,I-Inactive',\n" +
                    "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'System Date',\n" +
                    "  `Created_By` INTEGER NOT NULL , -- COMMENT 'user ID',\n" +
                    "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP,\n" +
                    "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'User ID',\n" +
                    "  PRIMARY KEY (`ID`)\n" +
                    ");\n" +
                    "CREATE INDEX `Filter_ID_idx` ON `Store_Catalog_Filters` (`Filter_ID`);\n" +
                    "CREATE INDEX `Cat_ID_Show_Flag_idx` ON `Store_Catalog_Filters` (`CAT_ID`,`Show_Flag`);\n" +
                    "CREATE INDEX `Cat_Show_Filter_idx` ON `Store_Catalog_Filters` (`CAT_ID`,`Show_Flag`,`Filter_Type`,`Filter_ID`);";

    /**
     * This Method is Used to Initialise the Table Attributes.
     */
    public Store_Catalog_Filters_Tbl() {
        this(false);
    }

    /**
     * This Method is Used to Initialise the Table Attributes.
     */
    public Store_Catalog_Filters_Tbl(boolean createAlterTable) {
        // The empty braces make an anonymous subclass, so ArrayList<Store_Catalog_Filters> is
        // still known at runtime despite erasure.
        super(Store_Catalog_Filters.class, new TypeToken<ArrayList<Store_Catalog_Filters>>() {
        }.getType(), createAlterTable);
        // Must follow super(), as this class's fields are initialised only after the superclass
        // constructor returns.
        this.createOrReplaceTable(tableName,schemaVersion,createSql,upgradeSql);
    }

    /**
     * This Model Contains the Table Columns Data Field,
     * The Data Types and Default Values has to be Same.
     * Table Columns and Data Field Name also has to be same
     */
    public static class Store_Catalog_Filters extends BaseModel {
        /*
          `ID` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique ID',
         */
        @Keep
        public int ID = 0;
        /*
          `CAT_ID` INTEGER NOT NULL , -- COMMENT 'Catalog ID from Store_Catalog',
         */
        @Keep
        public int CAT_ID = 0;
        /*
          `Show_Flag` TEXT CHECK("Show_Flag" IN ('1','0')) NOT NULL DEFAULT '1' , -- COMMENT '1 - Show in Catalog, 0 - Do not show in catalog',
         */
        @Keep
        public String Show_Flag = "1";
        /*
          `Filter_Type` TEXT NOT NULL DEFAULT 'City' , -- COMMENT 'Type can be Any geographical are from Pin to Country',
         */
        @Keep
        public String Filter_Type = "City";
        /*
          `Filter_ID` TEXT NOT NULL , -- COMMENT 'ID from Master tables.For eg. City_Code from City_Master',
         */
        @Keep
        public String Filter_ID = "";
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
          `Created_By` INTEGER NOT NULL , -- COMMENT 'user ID',
         */
        @Keep
        public int Created_By = 0;
        /*
          `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP,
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
