/*
 * Declares the local table of scheme definitions, one row per scheme, and the model class whose
 * fields mirror its columns. A row holds optional store scoping, validity dates, a benefit type,
 * and the thresholds and discount values that the benefit uses. Construction registers the model
 * and its list type with the base helper, then passes the table's name, version, DDL and a null
 * alter map to createOrReplaceTable. Nullable columns map to boxed fields, so null can stand for
 * SQL NULL.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Scheme_Master_Tbl extends TableDbHelper<Scheme_Master_Tbl.Scheme_Master> {

    private final String tableName = "Scheme_Master";
    private final int version = 1;
    /**
     * Scheme_Benefit_Type is NOT NULL and limited to seven values, so the model's default "" fails
     * the CHECK and must be set before insert. For Credit_Type and OP, a NULL value passes because
     * a CHECK fails only when its result is false; '' is listed explicitly, and 'Fixed' would be
     * rejected. Each line must end in \n, since the -- text is a line comment.
     */
    private final String createSql = "CREATE TABLE IF NOT EXISTS `Scheme_Master` ( -- COMMENT DEFAULT CHARSET=utf8mb4\n" +
            "  `ID` INTEGER NOT NULL, -- AUTO_INCREMENT , -- COMMENT 'Unique Id of this table',\n" +
            "  `Store_No` INTEGER NOT NULL DEFAULT 0 , -- COMMENT '0 - if scheme not for a specific store else Store No.',\n" +
            "  `Scheme_Name` TEXT NOT NULL , --COLLATE utf8mb4_unicode_ci NOT NULL , -- COMMENT 'Scheme Name or Description ',\n" +
            "  `Scheme_Valid_From` TEXT NOT NULL , -- COMMENT 'Scheme Validity Start Date',\n" +
            "  `Scheme_Valid_To` TEXT DEFAULT NULL , -- COMMENT 'Scheme Validity End Date',\n" +
            "  `Scheme_Benefit_Type` TEXT CHECK(\"Scheme_Benefit_Type\" IN ('Credit','ValueBill','ValueArticle','Volume','BOGO','BOGA','CustPricing')) NOT NULL , -- COLLATE utf8mb4_unicode_ci NOT NULL , -- COMMENT 'Credit- Credit on Total Purchase Value/Volume , ValueBill - Discount on Total Order Amount,ValueArticle - Discount on Article Offer Price,Volume - Slab based Pricing,BOGO - Buy One Get One Free,BOGA-Buy One Get Another Free ,CustPricing-Scheme for defining Customer Based Pricing',\n" +
            "  `Eligible_Time_Frequency` TEXT NOT NULL DEFAULT 'NA' CHECK(`Eligible_Time_Frequency` IN ('Monthly','Quarterly','Yearly','NA')), -- COLLATE utf8mb4_unicode_ci NOT NULL DEFAULT 'NA' , -- COMMENT 'If Credit- M/Q/Y else NA',\n" +
            "  `Total_Redeem_Level` INTEGER DEFAULT NULL , -- COMMENT 'if ValueBill-Total no. of times this Scheme can be applied',\n" +
            "  `Credit_Type` TEXT CHECK(`Credit_Type` IN ('Absolute','Percent', '', NULL)) DEFAULT NULL , -- COLLATE utf8mb4_unicode_ci DEFAULT NULL , -- COMMENT 'Credit Type - Absolute Discount Amount , Percentage Discount Amount ',\n" +
            "  `Eligible_Amount` NUMERIC DEFAULT NULL , -- COMMENT 'if Credit/ValueBill - Amount above which Discount is eligible else Zero',\n" +
            "  `OP` TEXT CHECK(`OP` IN ('AND','OR','', NULL)) DEFAULT NULL , -- COLLATE utf8mb4_unicode_ci DEFAULT NULL , -- COMMENT 'if Credit/ValueBill- Eligible Amount AND / OR Eligible Qty',\n" +
            "  `Eligible_Qty` INTEGER DEFAULT NULL , -- COMMENT 'if Credit/ValueBill-Eligible Qty above which Discount is Eligible',\n" +
            "  `Percentage_Discount` NUMERIC DEFAULT NULL , -- COMMENT 'if Credit/ValueBill/ValueArticle Percentage Discount Applicable',\n" +
            "  `Max_Percentage_Amount` NUMERIC DEFAULT NULL , -- COMMENT 'Percentage Doiscount on Bill Amount or Max_Percentage_Amount whichever is less',\n" +
            "  `Absolute_Discount` NUMERIC DEFAULT NULL , -- COMMENT 'if Credit/ValueBill/ValueArticle Absolute Discount Applicable',\n" +
            "  `Status` TEXT NOT NULL DEFAULT 'A' , -- COLLATE utf8mb4_unicode_ci NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,D-Deleted,I-Inactive',\n" +
            "  `Creation_Date` TEXT NOT NULL , -- DEFAULT '0000-00-00 00:00:00' ON UPDATE current_timestamp , -- COMMENT 'Creation Date & Time',\n" +
            "  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By User Id',\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- DEFAULT '0000-00-00 00:00:00' ON UPDATE current_timestamp , -- COMMENT 'Changed Date & Time',\n" +
            "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed By',\n" +
            "  `Scheme_Type` TEXT CHECK(\"Scheme_Type\" IN ('DEFAULT','NONDEFAULT')) NOT NULL DEFAULT 'DEFAULT', --COLLATE utf8mb4_unicode_ci NOT NULL DEFAULT 'DEFAULT',\n" +
            "  PRIMARY KEY (`ID`)\n" +
            ");\n" +
            "CREATE Index `idx_Scheme_Master_Store_No` ON `Scheme_Master` (`Store_No`);";

    /**
     * Null means no upgrade statements exist for version 1.
     */
    private final HashMap<Integer, String> alterTableMap = null;

    public Scheme_Master_Tbl() {
        this(false);
    }

    public Scheme_Master_Tbl(boolean createAlterTable) {
        // The TypeToken subclass carries ArrayList<Scheme_Master> past erasure so the helper gets
        // the full list type.
        super(Scheme_Master.class, new TypeToken<ArrayList<Scheme_Master>>() {
        }.getType(), createAlterTable);

        // Called after super returns, when the fields above already hold their values.
        this.createOrReplaceTable(tableName, version, createSql, alterTableMap);

    }

    public static class Scheme_Master extends BaseModel {
        @Keep public int ID = 0;
        @Keep public int Store_No = 0;
        @Keep public String Scheme_Name = "";
        @Keep public String Scheme_Valid_From = "";
        /**
         * Null leaves the scheme open-ended, matching the column's DEFAULT NULL.
         */
        @Keep public String Scheme_Valid_To = null;
        @Keep public String Scheme_Benefit_Type = "";
        /**
         * "NA" equals the column default and is one of the four values the CHECK allows.
         */
        @Keep public String Eligible_Time_Frequency = "NA";
        /**
         * From here to Absolute_Discount, boxed Integer and Double keep null distinct from zero:
         * Eligible_Amount null means unset, while 0.0 means a zero threshold.
         */
        @Keep public Integer Total_Redeem_Level = null;
        @Keep public String Credit_Type =  null;
        @Keep public Double Eligible_Amount = null;
        @Keep public String OP =  null;
        @Keep public Integer Eligible_Qty =  null;
        @Keep public Double Percentage_Discount =  null;
        @Keep public Double Max_Percentage_Amount =  null;
        @Keep public Double Absolute_Discount = null;
        @Keep public String Status = "A";
        /**
         * getTodayStamp runs when each instance is built, so a model created earlier and inserted
         * later carries the earlier stamp; Changed_Date below works the same way.
         */
        @Keep public String Creation_Date = Common.getTodayStamp();
        @Keep public int Created_By = 0;
        @Keep public String Changed_Date = Common.getTodayStamp();
        @Keep public int Changed_By = 0;
        /**
         * Must stay within the CHECK list, 'DEFAULT' or 'NONDEFAULT'.
         */
        @Keep public String Scheme_Type = "DEFAULT";


    }

}
