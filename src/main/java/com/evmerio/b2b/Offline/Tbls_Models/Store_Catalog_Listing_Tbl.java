package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 * Table helper for Store_Catalog_Listing. Each row pairs a Cat_ID with a Filter_Type of Brand,
 * Category or Article and a Filter_ID.
 */
public class Store_Catalog_Listing_Tbl extends TableDbHelper<Store_Catalog_Listing_Tbl.Store_Catalog_Listing> {
    private final String tableName = "Store_Catalog_Listing";//Table Name

    private final int schemaVersion = 1;//Table Current Version Number

    /**
     * Upgrade SQL keyed by version number; null while at version 1.
     */
    private final HashMap<Integer, String> upgradeSql = null;//Table Update SQL with version number

    /**
     * The primary key spans ID and Status, so one ID may hold one row per Status, for example ID 5
     * once as 'A' and once as 'D'. Because the key is composite, ID is not a rowid alias and gets
     * no automatic value. Filter_Type only takes Brand, Category or Article and defaults to
     * Article. Filter_ID is INTEGER here, unlike the TEXT Filter_ID in Store_Catalog_Filters.
     * Status has no SQL default.
     */
    private final String createSql =
            "CREATE TABLE IF NOT EXISTS `Store_Catalog_Listing` ( -- DEFAULT CHARSET=utf8mb4 \n" +
            "  `ID` INTEGER NOT NULL , -- AUTO_INCREMENT,\n" +
            "  `Cat_ID` INTEGER NOT NULL , -- COMMENT 'ID from Store_Catalog_Master',\n" +
            "  `Filter_Type` TEXT  NOT NULL DEFAULT 'Article' CHECK (`Filter_Type` IN ('Brand','Category','Article')) , -- COMMENT 'Brand , Category , Article',\n" +
            "  `Filter_ID` INTEGER NOT NULL , -- COMMENT 'Article_No from Article_Master or Brand_ID from Brand Master,Cat ID from Nested Category\t',\n" +
            "  `Status` TEXT NOT NULL , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n" +
            "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'system date',\n" +
            "  `Created_By` INTEGER NOT NULL , -- COMMENT 'user ID',\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'system date',\n" +
            "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'User ID',\n" +
            "  PRIMARY KEY (`ID`,`Status`)\n" +
            "  CONSTRAINT `Cat_ID_Status_idx` UNIQUE(`ID` ASC, `Status` ASC)\n" +
            ");\n" +
            "CREATE INDEX `Cat_ID_idx` ON `Store_Catalog_Listing`(`Cat_ID`);\n" +
            "CREATE INDEX `Cat_Filter_idx` ON `Store_Catalog_Listing`(`Filter_ID`);";


    /**
     * This Method is Used to Initialise the Table Attributes.
     */
    public Store_Catalog_Listing_Tbl() {
        this(false);
    }

    /**
     * This Method is Used to Initialise the Table Attributes.
     */
    public Store_Catalog_Listing_Tbl(boolean createAlterTable) {
        // Anonymous subclass keeps the generic list type available at runtime.
        super(Store_Catalog_Listing.class, new TypeToken<ArrayList<Store_Catalog_Listing>>() {
        }.getType(), createAlterTable);
        // Must follow super(), as this class's fields are set only after the superclass
        // constructor returns.
        this.createOrReplaceTable(tableName, schemaVersion, createSql, upgradeSql);
    }

    /**
     * This Model Contains the Table Columns Data Field,
     * The Data Types and Default Values has to be Same.
     * Table Columns and Data Field Name also has to be same
     */
    public static class Store_Catalog_Listing extends BaseModel {
        /*
          `ID` INTEGER NOT NULL , -- AUTO_INCREMENT,
         */
        @Keep
        public int ID = 0;
        /*
          `Cat_ID` INTEGER NOT NULL , -- COMMENT 'ID from Store_Catalog_Master',
         */
        @Keep
        public int Cat_ID = 0;
        /*
          `Filter_Type` TEXT  NOT NULL DEFAULT 'Article' CHECK (`Filter_Type` IN ('Brand','Category','Article')) , -- COMMENT 'Brand , Category , Article',
         */
        @Keep
        public String Filter_Type = "Article";
        /*
          `Filter_ID` INTEGER NOT NULL , -- COMMENT 'Article_No from Article_Master or Brand_ID from Brand Master,Cat ID from Nested Category	',
         */
        @Keep
        public int Filter_ID = 0;
        /*
          `Status` TEXT NOT NULL , -- COMMENT 'A-Active,I-Inactive,D-Deleted',
         */
        @Keep
        public String Status = "";
        /*
          `Creation_Date` TEXT NOT NULL , -- COMMENT 'system date',
         */
        @Keep
        public String Creation_Date = "";
        /*
          `Created_By` INTEGER NOT NULL , -- COMMENT 'user ID',
         */
        @Keep
        public int Created_By = 0;
        /*
          `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'system date',
         */
        @Keep
        public String Changed_Date = "";
        /*
          `Changed_By` INTEGER NOT NULL , -- COMMENT 'User ID',
         */
        @Keep
        public int Changed_By = 0;
        /*
            PRIMARY KEY (`ID`,`Status`)
         */


    }//End Model
}//End Table Class
