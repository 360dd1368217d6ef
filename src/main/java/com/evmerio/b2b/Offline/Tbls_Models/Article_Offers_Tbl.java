/*
 * Defines the SQLite table of quantity-slab offer prices per article and supplier, and its row
 * model. The constructor builds the create script by splicing in primaryKeyColumn, adds an index
 * on Changed_Date, sets version 1 with no upgrades, and hands everything to createOrReplaceTable.
 * Article_Offers mirrors the fourteen columns, with a constructor that presets numbers, text and
 * both date stamps.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Article_Offers_Tbl extends TableDbHelper<Article_Offers_Tbl.Article_Offers> {
    private final String createTableSql;
    private final String tableName;
    private final int version;
    private final HashMap<Integer,String> upgradeStatements;
    /**
     * Public, static and not final. The constructor splices its current value into the first
     * column definition, but PRIMARY KEY (`Offer_Id`) and the model field Offer_Id are spelled
     * literally, so all three must keep the same name.
     */
    public static String primaryKeyColumn = "Offer_Id";

    public Article_Offers_Tbl(){
        this(false);
    }

    public Article_Offers_Tbl(boolean createAlterTable){
        super(Article_Offers.class, new TypeToken<ArrayList<Article_Offers>>(){}.getType(), createAlterTable);
        tableName = "Article_Offers";
        version = 1;
        // Left null because version 1 has no upgrade steps to list.
        upgradeStatements = null;

        // As in the other tables, each -- comment ends at its \n, so AUTO_INCREMENT is not applied
        // to the key column. Min_Qty and Max_Qty bound the slab that SK_Offer_Price and
        // Discount_Percentage apply to. Offer_From and Offer_To are plain TEXT, with no date type
        // or CHECK enforcing their format.
        createTableSql = "CREATE TABLE IF NOT EXISTS `Article_Offers` ( -- DEFAULT CHARSET=latin1 COMMENT='This table maintains slab wise prices and their validity for each Supplier' \n" +
                "  `"+primaryKeyColumn+"` INTEGER NOT NULL, -- AUTO_INCREMENT , --  COMMENT 'Unique Id of this Table',\n" +
                "  `Article_No` INTEGER NOT NULL , --  COMMENT 'Article_No from Article_Master',\n" +
                "  `Supplier_No` INTEGER NOT NULL , --  COMMENT 'Store_No from Store Master',\n" +
                "  `Min_Qty` INTEGER NOT NULL , --  COMMENT 'Min Slab for Product Quantity',\n" +
                "  `Max_Qty` INTEGER NOT NULL , --  COMMENT 'Max Qty for Product Qty',\n" +
                "  `SK_Offer_Price` NUMERIC NOT NULL , --  COMMENT 'SK Offer Price to Customer with Tax',\n" +
                "  `Offer_From` TEXT NOT NULL , --  COMMENT 'Offer Valid from Date',\n" +
                "  `Offer_To` TEXT NOT NULL , --  COMMENT 'Offer Valid to Date',\n" +
                "  `Discount_Percentage` NUMERIC NOT NULL , --  COMMENT 'Suppliers Discount Percentage Discount if qty in certain slab range',\n" +
                "  `Creation_Date` TEXT NOT NULL , --  COMMENT 'Date this record is created',\n" +
                "  `Created_By` INTEGER NOT NULL , --  COMMENT 'Created By - User Id',\n" +
                "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, --  COMMENT 'Date this record is changed',\n" +
                "  `Changed_By` INTEGER NOT NULL , --  COMMENT 'Changed By - User Id',\n" +
                "  `Status` TEXT NOT NULL , --  COMMENT 'A-Active,D-Deleted,I-Inactive',\n" +
                "  PRIMARY KEY (`Offer_Id`)\n" +
                ");\n" +
                " CREATE INDEX `idx_article_offers_changed_date` ON `Article_Offers` (`Changed_Date`);";

        createOrReplaceTable(tableName, version, createTableSql,upgradeStatements);
    }


    public static class Article_Offers extends BaseModel {

        @Keep
        public int Offer_Id;

        @Keep
        public int Article_No;

        @Keep
        public int Supplier_No;

        @Keep
        public int Min_Qty;

        @Keep
        public int Max_Qty;

        @Keep
        public double SK_Offer_Price;

        @Keep
        public String Offer_From;

        @Keep
        public String Offer_To;

        @Keep
        public double Discount_Percentage;

        @Keep
        public String Creation_Date;

        @Keep
        public int Created_By;

        @Keep
        public String Changed_Date;

        @Keep
        public int Changed_By;

        @Keep
        public String Status;

        /**
         * Presets every field so a fresh row has values for the NOT NULL columns. Ids, quantities,
         * price and discount start at 0. Offer_From, Offer_To and Status start as empty strings,
         * not null, so they need real values set separately.
         */
        public Article_Offers(){
            Offer_Id = 0;
            Article_No = 0;
            Supplier_No = 0;
            Min_Qty = 0;
            Max_Qty = 0;
            SK_Offer_Price = 0;
            Offer_From = "";
            Offer_To = "";
            Discount_Percentage = 0;
            // Both stamps come from Common when the object is built: Creation_Date as a date
            // string and Changed_Date as a date-time string.
            Creation_Date = Common.currentDateString();
            Created_By = 0;
            Changed_Date = Common.currentDateTimeString();
            Changed_By = 0;
            Status = "";
        }

    }
}
