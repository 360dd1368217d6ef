/*
 * Defines the local table of per-customer article prices and the row model that holds each price
 * row. Creating a Store_Cust_Article_Price_Tbl hands the model class and its list type to
 * TableDbHelper. It then fixes the table name, schema version and creation SQL, and passes them to
 * createOrReplaceTable, so that table setup runs for each new instance.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 * The generic argument ties every row this helper handles to the nested Store_Cust_Article_Price
 * model.
 */
public class Store_Cust_Article_Price_Tbl extends TableDbHelper<Store_Cust_Article_Price_Tbl.Store_Cust_Article_Price> {

    private final String TABLENAME;
    private final int VERSION;
    /**
     * Null, as no ALTER statements are supplied for version 1.
     */
    private final HashMap<Integer, String> ALTER_TABLE_MAP;
    private final String CREATESQL;

    public Store_Cust_Article_Price_Tbl() {
        // Passes false for createAlterTable; what that flag does is decided in TableDbHelper.
        this(false);
    }

    /**
     * The final fields below are assigned only after super returns, so the superclass constructor
     * cannot read them; createOrReplaceTable is called last, once all four are set.
     */
    public Store_Cust_Article_Price_Tbl(boolean createAlterTable) {
        // the anonymous subclass captures the generic list type of the model
        super(Store_Cust_Article_Price.class, new TypeToken<ArrayList<Store_Cust_Article_Price>>() {
        }.getType(), createAlterTable);

        //#region Queries
        TABLENAME = "Store_Cust_Article_Price";
        VERSION = 1;
        ALTER_TABLE_MAP = null;
        // One string holds the CREATE TABLE followed by five CREATE INDEX statements. Text after
        // each -- is an SQL line comment that stops at the next \n, so every column line needs its
        // trailing \n or the columns after it would be commented out as well. The unique
        // constraint allows one row per business, store, customer, article and Cust_Type.
        CREATESQL = ""
                + "CREATE TABLE IF NOT EXISTS `Store_Cust_Article_Price` ( -- CHARSET=utf8mb4 COLLATE=utf8mb4_0900_ai_ci \n"
                + "  `ID` Integer  NOT NULL, -- AUTO_INCREMENT -- COMMENT 'Unique id of this column',\n"
                + "  `Business_No` Integer  NOT NULL, -- COMMENT 'Business No from Business_Master - 0 for decentralized pricing',\n"
                + "  `Store_No` Integer  NOT NULL, -- COMMENT 'Store No from Store_Master - 0 for centralized pricing',\n"
                + "  `Cust_No` Integer  NOT NULL, -- COMMENT 'Cust No from Cust_Master',\n"
                + "  `Article_No` Integer  NOT NULL, -- COMMENT 'Article No from Article_Master',\n"
                + "  `Cust_Type` TEXT NULL, -- COMMENT 'RETAILER,SS,SSS,DISTRIBUTOR...Empty if Cutomer No present',\n"
                + "  `Cust_Margin` NUMERIC DEFAULT NULL, -- COMMENT 'Price Margin for Customer Type',\n" + "  `Offer_Price` NUMERIC DEFAULT NULL, -- COMMENT 'Offer Price',\n"
                + "  `Offer_Rate` NUMERIC DEFAULT NULL, -- COMMENT 'Offer Rate',\n" + "  `Unit_Price` NUMERIC DEFAULT NULL, -- COMMENT 'Unit Price',\n"
                + "  `Unit_Rate` NUMERIC DEFAULT NULL, -- COMMENT 'Unit Rate',\n" + "  `Scheme_ID` Integer DEFAULT NULL, -- COMMENT 'Any scheme if Applicable',\n"
                + "  `Scheme_Name` TEXT DEFAULT NULL, -- COMMENT 'Any scheme Name if Applicable',\n"
                + "  `Scheme_Price` NUMERIC DEFAULT NULL, -- COMMENT 'Any scheme Price if Applicable',\n"
                + "  `Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n" + "  `Creation_Date` TEXT NOT NULL, -- COMMENT 'Creation Date',\n"
                + "  `Created_By` Integer  NOT NULL, -- COMMENT 'Created By -User Id',\n" + "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date',\n"
                + "  `Changed_By` Integer  NOT NULL, -- COMMENT 'Changed By-User Id',\n" + "PRIMARY KEY (`ID`),\n"
                + "CONSTRAINT `Store_Cust_Article_Price_Unique_Index` UNIQUE(`Business_No`,`Store_No`,`Cust_No`,`Article_No`,`Cust_Type`)\n" + ");\n"
                + "CREATE INDEX `Key` ON Store_Cust_Article_Price (`ID`);\n"
                + "CREATE INDEX `idx_store_cust_article_price_changed_date` ON Store_Cust_Article_Price (`Changed_Date`);\n"
                + "CREATE INDEX `idx_storeno` ON Store_Cust_Article_Price (`Store_No`);\n" + "CREATE INDEX `idx_custno` ON Store_Cust_Article_Price (`Cust_No`);\n"
                + "CREATE INDEX `idx_articleno` ON Store_Cust_Article_Price (`Article_No`);";
        //#endregion

        String res = "Store_Cust_Article_Price of createOrReplaceTable:" + createOrReplaceTable(TABLENAME, VERSION, CREATESQL, ALTER_TABLE_MAP);
    }

    public static class Store_Cust_Article_Price extends BaseModel {
        @Keep
        public int ID;
        @Keep
        public int Business_No;
        @Keep
        public int Store_No;
        @Keep
        public int Cust_No;
        @Keep
        public int Article_No;
        /**
         * Starts as an empty string, not null. Under a SQL unique constraint NULLs count as
         * distinct but empty strings do not, so two rows with equal numbers and an empty Cust_Type
         * clash.
         */
        @Keep
        public String Cust_Type = "";
        @Keep
        public double Cust_Margin;
        @Keep
        public double Offer_Price;
        @Keep
        public double Offer_Rate;
        @Keep
        public double Unit_Price;
        @Keep
        public double Unit_Rate;
        @Keep
        public int Scheme_ID;
        @Keep
        public String Scheme_Name = "";
        @Keep
        public double Scheme_Price;
        /**
         * Matches the column default 'A'.
         */
        @Keep
        public String Status = "A";
        @Keep
        public String Creation_Date = "";
        @Keep
        public int Created_By;
        @Keep
        public String Changed_Date = "";
        @Keep
        public int Changed_By;
    }
}
