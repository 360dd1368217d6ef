/*
 * Defines the local table that holds each article's MRP, list price, margins and offer prices for
 * each retailer type, plus the row model that mirrors it. The constructor passes the row class and
 * its list type to TableDbHelper, then calls createOrReplaceTable with this table's name, version,
 * CREATE statement and column map. Article_Margins declares one field per column, and most fields
 * start at the same default as their column.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Article_Margins_Tbl extends TableDbHelper<Article_Margins_Tbl.Article_Margins> {

    /**
     * Same name as in the CREATE statement below; both are passed together to
     * createOrReplaceTable.
     */
    private final String tableName = "Article_Margins";
    /**
     * Passed to createOrReplaceTable with the SQL; the shown code only ever uses 1.
     */
    private final int version = 1;
    /**
     * Passed to createOrReplaceTable as the column map, always null here.
     */
    private final HashMap<Integer, String> columnNames = null;
    /**
     * Each column line ends in a SQL "--" comment, so the trailing \n is what ends that comment;
     * without it the rest of the statement would be commented out. The CHECK admits only
     * 'Business' or 'Store' as Filter_Type. The UNIQUE key leaves out Filter_Type, so a second
     * margin for the same article, Filter_ID and start date needs a higher Version.
     */
    private final String createTableSql =  "CREATE TABLE IF NOT EXISTS `Article_Margins` ( -- CHARSET=utf8mb4 \n" +
            "  `ID` INTEGER NOT NULL  , -- AUTO_INCREMENT , -- COMMENT 'unique ID',\n" +
            "  `Article_No` INTEGER NOT NULL , -- COMMENT 'Article_No from Article_Master',\n" +
            "  `Filter_Type` TEXT NOT NULL DEFAULT 'Business' CHECK(`Filter_Type` IN('Business','Store')) , -- COMMENT 'Store -If decentralized Pricing , Business-If centralized Pricing',\n" +
            "  `Filter_ID` INTEGER NOT NULL , -- COMMENT 'Store No from Store MAster , Business ID from Business_Master',\n" +
            "  `MRP` NUMERIC  NOT NULL DEFAULT 0.00 , -- COMMENT 'MRP',\n" +
            "  `List_Price` NUMERIC  NOT NULL DEFAULT 0.00 , -- COMMENT 'List Price , Normally same as MRP',\n" +
            "  `Margin_Retailer` NUMERIC  NOT NULL DEFAULT 0.00 , -- COMMENT 'Margin for Retailer Type Retailer',\n" +
            "  `Margin_Distributor` NUMERIC  NOT NULL DEFAULT 0.00 , -- COMMENT 'Margin for Retailer Type Distributor',\n" +
            "  `Margin_SS` NUMERIC  NOT NULL DEFAULT 0.00 , -- COMMENT 'Margin for Retailer Type Super Stockiest',\n" +
            "  `Margin_SSS` NUMERIC  NOT NULL DEFAULT 0.00 , -- COMMENT 'Margin for Retailer Type Super Super Stockiest',\n" +
            "  `Margin_COCO` NUMERIC  NOT NULL DEFAULT 0.00 , -- COMMENT 'Margin for Retailer Type COCO',\n" +
            "  `Margin_COFO` NUMERIC  NOT NULL DEFAULT 0.00 , -- COMMENT 'Margin for Retailer Type COFO',\n" +
            "  `Margin_FOFO` NUMERIC  NOT NULL DEFAULT 0.00 , -- COMMENT 'Margin for Retailer Type FOFO',\n" +
            "  `Margin_FOCO` NUMERIC  NOT NULL DEFAULT 0.00 , -- COMMENT 'Margin for Retailer Type FOCO',\n" +
            "  `Offer_Price_Retailer` NUMERIC  NOT NULL DEFAULT 0.00 , -- COMMENT 'Offer Price for Retailer Type Retailer',\n" +
            "  `Offer_Price_Distributor` NUMERIC  NOT NULL DEFAULT 0.00 , -- COMMENT 'Offer Price for Retailer Type Distributor',\n" +
            "  `Offer_Price_SS` NUMERIC  NOT NULL DEFAULT 0.00 , -- COMMENT 'Offer Price for Retailer Type Super Stockiest',\n" +
            "  `Offer_Price_SSS` NUMERIC  NOT NULL DEFAULT 0.00 , -- COMMENT 'Offer Price for Retailer Type Super Super Stockiest',\n" +
            "  `Offer_Price_COCO` NUMERIC  NOT NULL DEFAULT 0.00 , -- COMMENT 'Offer Price for Retailer Type COCO',\n" +
            "  `Offer_Price_COFO` NUMERIC  NOT NULL DEFAULT 0.00 , -- COMMENT 'Offer Price for Retailer Type COFO',\n" +
            "  `Offer_Price_FOFO` NUMERIC  NOT NULL DEFAULT 0.00 , -- COMMENT 'Offer Price for Retailer Type FOFO',\n" +
            "  `Offer_Price_FOCO` NUMERIC  NOT NULL DEFAULT 0.00 , -- COMMENT 'Offer Price for Retailer Type FOCO',\n" +
            "  `Status` TEXT NOT NULL , -- COMMENT 'A-Active,D-Deleted,I-Inactive',\n" +
            "  `Valid_Start_Date` TEXT DEFAULT NULL , -- COMMENT 'Pricing Validity Start Date',\n" +
            "  `Valid_End_Date` TEXT DEFAULT NULL , -- COMMENT 'Pricing Validity End Date',\n" +
            "  `Version` INTEGER NOT NULL DEFAULT 1 , -- COMMENT 'Version number will be increase by 1, when new margin will be inserted',\n" +
            "  `Creation_Date` TEXT DEFAULT NULL , -- COMMENT 'system date',\n" +
            "  `Created_By` INTEGER DEFAULT NULL , -- COMMENT 'user id',\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'system date',\n" +
            "  `Changed_By` INTEGER DEFAULT NULL , -- COMMENT 'user id',\n" +
            "  PRIMARY KEY (`ID`),\n" +
            "  CONSTRAINT `idx_unq_margins` UNIQUE(`Article_No` , `Filter_ID` , `Valid_Start_Date` , `Version`)\n" +
            ");";


    /**
     * The flag only goes to the superclass; createOrReplaceTable below runs whatever its value.
     */
    public Article_Margins_Tbl(boolean toCreateTables) {
        // The anonymous TypeToken subclass keeps the generic ArrayList<Article_Margins> type,
        // which erasure would otherwise drop.
        super(Article_Margins.class, new TypeToken<ArrayList<Article_Margins>>() {
        }.getType(), toCreateTables);

        boolean result = createOrReplaceTable(tableName, version, createTableSql, columnNames);
        // The result message is built but never output
    }
 /**
  * Delegates with toCreateTables set to false.
  */
 public  Article_Margins_Tbl() {
        this(false);
    }

    //Class like Table in database
    public static class Article_Margins extends BaseModel {
        @Keep
        int ID = 0; // AUTOINCREMENT not allowed.
        @Keep
        int Article_No = 0;
        @Keep
        String Filter_Type = "Business";
        @Keep
        int Filter_ID = 0;
        /**
         * Held as double while the columns are NUMERIC with default 0.00, so 0 here matches an
         * unset column.
         */
        @Keep
        double MRP = 0;
        @Keep
        double List_Price = 0;
        @Keep
        double Margin_Retailer = 0;
        @Keep
        double Margin_Distributor = 0;
        @Keep
        double Margin_SS = 0;
        @Keep
        double Margin_SSS = 0;
        @Keep
        double Margin_COCO = 0;
        @Keep
        double Margin_COFO = 0;
        @Keep
        double Margin_FOFO = 0;
        @Keep
        double Margin_FOCO = 0;

        /**
         * Offer prices follow the same retailer-type order as the margins above.
         */
        @Keep
        double Offer_Price_Retailer = 0;
        @Keep
        double Offer_Price_Distributor = 0;
        @Keep
        double Offer_Price_SS = 0;
        @Keep
        double Offer_Price_SSS = 0;
        @Keep
        double Offer_Price_COCO = 0;
        @Keep
        double Offer_Price_COFO = 0;
        @Keep
        double Offer_Price_FOFO = 0;
        @Keep
        double Offer_Price_FOCO = 0;

        @Keep
        String Status = null;
        @Keep
        String Valid_Start_Date = null;
        @Keep
        String Valid_End_Date = null;
        @Keep
        String Creation_Date = Common.currentDateString();
        @Keep
        Integer Created_By = null;
        @Keep
        String Changed_Date = Common.currentDateTimeString();
        @Keep
        Integer Changed_By = null;
        @Keep
        Integer Version = 1;
    }
}
