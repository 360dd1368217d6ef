/*
 * Defines the local SQLite table for per-store vendor credentials and settings, along with the row
 * model that mirrors it. The constructor hands the base class the row class and a Gson list type.
 * It then passes the table name, schema version 1, the create script and no upgrade scripts to
 * createOrReplaceTable, so building the helper is enough to set the table up. Each
 * Store_Vendor_Master field has the same name as a column, so one instance stands for one row.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Store_Vendor_Master_Tbl extends TableDbHelper<Store_Vendor_Master_Tbl.Store_Vendor_Master> {
    private final String tableName;
    private final int version;
    private final HashMap<Integer, String> upgradeSqlByVersion;
    /**
     * Text after each -- is an SQLite line comment, so the MySQL-style ENGINE, AUTO_INCREMENT and
     * COMMENT notes are ignored. The comma placed before each -- is what separates the column
     * definitions. The script also adds an index on Vendor_For.
     */
    private final String createTableSql;

    /**
     * Forwards false as the createAlterTable flag to the base class.
     */
    public Store_Vendor_Master_Tbl() {
        this(false);
    }

    public Store_Vendor_Master_Tbl(boolean createAlterTable) {
        // The anonymous TypeToken subclass keeps the generic type ArrayList<Store_Vendor_Master>,
        // which erasure would otherwise drop, so Gson can build typed lists of rows.
        super(Store_Vendor_Master.class, new TypeToken<ArrayList<Store_Vendor_Master>>() {
        }.getType(), createAlterTable);
        tableName = "Store_Vendor_Master";
        version = 1;
        createTableSql = "CREATE TABLE IF NOT EXISTS `Store_Vendor_Master` ( -- ENGINE=InnoDB , -- AUTO_INCREMENT=8 DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_0900_ai_ci \n`ID` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique ID of this table',\n`Store_No` INTEGER NOT NULL , -- COMMENT 'Store No from Store Master if Vendor_For = STORE\\nBusiness_ID from Business_Master if Vendor_For=BUSINESS',\n`Vendor_No` INTEGER NOT NULL , -- COMMENT 'Vendor No from Vendor Master',\n`Merch_ID` TEXT NOT NULL , -- COMMENT 'Merch ID for the Vendor.For eg. EXAMPLEMERCH for BILLDESK.',\n`Sender_ID` TEXT DEFAULT NULL,\n`User_Name` TEXT NOT NULL , -- COMMENT 'Username to connect to the Vendor',\n`Password` TEXT DEFAULT NULL , -- COMMENT 'Password to connect to the Vendor',\n`Status` TEXT DEFAULT NULL , -- COMMENT 'A-Active,D-Deleted,-I-Inactive',\n`Creation_Date` TEXT DEFAULT NULL , -- COMMENT 'Creation Date & Time',\n`Created_By` INTEGER DEFAULT NULL , -- COMMENT 'User ID',\n`Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date & Time',\n`Changed_By` INTEGER DEFAULT NULL , -- COMMENT 'User ID',\n`Vendor_For` TEXT CHECK(`Vendor_For` IN('BUSINESS','STORE')) NOT NULL , -- COMMENT 'If Business has Ecomm Flow then this vendor is for BUSINESS otherwise STORE',\n`Vendor_Type` TEXT CHECK(`Vendor_Type` IN('API','OFFLINE','LOCAL')) NOT NULL DEFAULT 'API' , -- COMMENT 'API-API IntegrationOFFLINE - Partial Integration Local-No Integration',\nPRIMARY KEY (`ID`),\nCONSTRAINT `Store_Vendor_Ndx` UNIQUE(`Store_No`,`Vendor_No`)\n);\nCREATE INDEX `idx_store_vendor_master_vendor_for` ON `Store_Vendor_Master` (`Vendor_For`);";
        // Null because version 1 has no upgrade steps to apply.
        upgradeSqlByVersion = null;
        this.createOrReplaceTable(tableName, version, createTableSql, upgradeSqlByVersion);
    }

    public static class Store_Vendor_Master extends BaseModel {
        @Keep
        public int ID = 0; // AUTO_INCREMENT. Unique ID of this table
        /**
         * Together with Vendor_No this pair is UNIQUE in the table, so a store can hold only one
         * row per vendor and a second insert for the same pair is rejected.
         */
        @Keep
        public int Store_No = 0; // Store No from Store Master if Vendor_For = STORE Business_ID from Business_Master if Vendor_For=BUSINESS
        @Keep
        public int Vendor_No = 0; // Vendor No from Vendor Master
        @Keep
        public String Merch_ID = ""; // Merch ID for the Vendor
        @Keep
        public String Sender_ID = null;
        @Keep
        public String User_Name = ""; // Username to connect to the Vendor
        @Keep
        public String Password = null; // Password to connect to the Vendor
        @Keep
        public String Status = null; // A-Active,D-Deleted,-I-Inactive
        @Keep
        public String Creation_Date = null; // Creation Date & Time
        @Keep
        public Integer Created_By = null; // User ID
        @Keep
        public String Changed_Date = null; // Changed Date & Time
        @Keep
        public Integer Changed_By = null; // User ID
        /**
         * The empty default is outside the CHECK set of BUSINESS and STORE, so this must be set
         * before a row is written.
         */
        @Keep
        public String Vendor_For = ""; // If Business has Ecomm Flow then this vendor is for BUSINESS otherwise STORE
        /**
         * Matches the column default and is one of the three values API, OFFLINE and LOCAL that
         * the CHECK allows.
         */
        @Keep
        public String Vendor_Type = "API"; // API-API IntegrationOFFLINE - Partial Integration Local-No Integration
    }
}
