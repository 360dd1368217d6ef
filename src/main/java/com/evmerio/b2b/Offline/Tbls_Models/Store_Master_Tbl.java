/*
 * Defines the local SQLite table Store_Master and the row model that carries one store record. The
 * constructor hands the model class and its list type to TableDbHelper, then passes the table
 * name, version, creation SQL and alter map to the inherited createOrReplaceTable. Each field of
 * Store_Master has the same spelling as a column in createTableSql, and many field initialisers
 * repeat the column's SQL default. Boxed numbers and null Strings appear where the column allows
 * NULL.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 * The type argument ties the inherited helper to Store_Master rows, so the model class and the SQL
 * schema below describe the same table and must be changed together.
 */
public class Store_Master_Tbl  extends TableDbHelper<Store_Master_Tbl.Store_Master> {

    /**
     * The SQL text also spells the table name literally, so renaming the table means editing both
     * this field and every occurrence inside createTableSql.
     */
    private final String  tableName ="Store_Master";
    /**
     * The version goes to createOrReplaceTable together with alterTableMap, which holds no
     * version-keyed ALTER statements here.
     */
    private final int version =  1;
    /**
     * A version-to-SQL map would hold per-version ALTER statements. It is left null, so only the
     * creation SQL describes the schema.
     */
    private final HashMap<Integer,String> alterTableMap = null;
    /**
     * The string holds three statements separated by semicolons: the table, then two indexes. Each
     * column line ends in "\n" because the inline "--" comments run to the end of a line, and
     * without the newline they would swallow the following column definitions. CHECK clauses
     * restrict several TEXT columns to fixed values. For example, Billing_System accepts only
     * 'INT' or 'EXT', and Delivery_Type accepts '1', '2', '3' or the empty string. The primary key
     * is Store_No alone, and AUTOINCREMENT sits inside a comment.
     */
    private final String  createTableSql = "" +
            "CREATE TABLE IF NOT EXISTS Store_Master ( \n" +
            "  `Store_No`  INTEGER  NOT NULL, \n" +
            "  `Store_Name`  TEXT  NOT NULL, \n" +
            "  `Supplier_Store_No`  TEXT NOT NULL, -- COMMENT 'Legacy No./Suppliers Store Reference No.', \n" +
            "  `Ref_Store`  INTEGER  NOT NULL, \n" +
            "  `Open_AT`  TEXT DEFAULT CURRENT_TIME DEFAULT NULL, \n" +
            "  `Close_AT`  TEXT DEFAULT CURRENT_TIME DEFAULT NULL, \n" +
            "  `Email_ID`  TEXT NOT NULL, \n" +
            "  `Mobile_No_1`  TEXT NOT NULL, \n" +
            "  `Mobile_No_2`  TEXT  NOT NULL, \n" +
            "  `Landline_No`  TEXT NOT NULL, \n" +
            "  `Address1`  TEXT  NOT NULL, \n" +
            "  `Address2`  TEXT  NOT NULL, \n" +
            "  `City_Code`  TEXT  NOT NULL, \n" +
            "  `State_Code`  TEXT  NOT NULL, \n" +
            "  `Area_Code`  INTEGER  NOT NULL, \n" +
            "  `Latitude` NUMERIC NOT NULL, \n" +
            "  `Longitude` NUMERIC NOT NULL, \n" +
            "  `Delivery_Limit`  INTEGER  DEFAULT NULL, -- COMMENT 'If Delivery Module not Opted then Delivery Limit should be NULL', \n" +
            "  `Min_Order_Amt`  NUMERIC  DEFAULT NULL, -- COMMENT 'Min. Order Amount above which Order can be placed.', \n" +
            "  `Min_Order_Amt_Without_Chrg`  NUMERIC  DEFAULT NULL, -- COMMENT 'Minimum order amount upto which no delivery charge is applied', \n" +
            "  `Delivery_Charge`  NUMERIC  NOT NULL, \n" +
            "  `Commission` float NOT NULL, \n" +
            "  `Balance_Amount`  TEXT  NOT NULL, \n" +
            "  `Delivery_Mode`  INTEGER  NOT NULL, \n" +
            "  `Image_Url`  TEXT  NOT NULL, \n" +
            "  `No_Of_Order`  INTEGER  NOT NULL, \n" +
            "  `Ratings`  NUMERIC  NOT NULL, \n" +
            "  `Password`  TEXT NOT NULL, \n" +
            "  `Status` TEXT NOT NULL, \n" +
            "  `Creation_Date` TEXT DEFAULT CURRENT_DATE NOT NULL, \n" +
            "  `Creation_Time`  TEXT DEFAULT CURRENT_TIME NOT NULL, \n" +
            "  `Created_By`  INTEGER  NOT NULL, \n" +
            "  `Change_Date` TEXT DEFAULT CURRENT_DATE NOT NULL, \n" +
            "  `Change_Time`  TEXT DEFAULT CURRENT_TIME NOT NULL, \n" +
            "  `Changed_By`  INTEGER  NOT NULL, \n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP,\n" +
            "  `Tab_Imei_No`  TEXT NOT NULL, \n" +
            "  `Store_Owner_Image`  TEXT NOT NULL, \n" +
            "  `Commission_On_MRP` TEXT NOT NULL, -- COMMENT 'Y-Yes, N-No', \n" +
            "  `Is_Featured`  INTEGER  NOT NULL, \n" +
            "  `Is_Subscription_Base` TEXT NOT NULL, -- COMMENT 'Y-Yes, N-No', \n" +
            "  `Subscription_Credit_Amount`  NUMERIC  NOT NULL, \n" +
            "  `Subscription_Start_Date` TEXT DEFAULT CURRENT_DATE NOT NULL, \n" +
            "  `Subscription_End_Date` TEXT DEFAULT CURRENT_DATE NOT NULL, \n" +
            "  `Vendor_Id`  INTEGER  NOT NULL, -- COMMENT 'PK of Vendor ID used here FK', \n" +
            "  `vendor_Rate_Id`  INTEGER  NOT NULL, -- COMMENT 'PK of Vendor_rate_type used as FK', \n" +
            "  `sk_delivery`  INTEGER  NOT NULL, -- COMMENT '1 -> Yes, 0 -> No ', \n" +
            "  `Sk_Delivery_No`  INTEGER  NOT NULL, -- COMMENT '1=>YES 0=>No', \n" +
            "  `TodayClosed`  INTEGER  NOT NULL, -- COMMENT '1=> yes, 2=> No', \n" +
            "  `Today_Close_Date` TEXT DEFAULT CURRENT_DATE NOT NULL, \n" +
            "  `payment_gateway`  INTEGER  NOT NULL, \n" +
            "  `delay_time` TEXT DEFAULT CURRENT_TIME  NOT NULL, \n" +
            "  `Is_Percentage_Commission`  TEXT NOT NULL, \n" +
            "  `Subscription_Expire_Date` TEXT DEFAULT CURRENT_DATE NOT NULL, \n" +
            "  `order_delivary_delay_days`  INTEGER  NOT NULL, \n" +
            "  `monthly_off_day_status`  INTEGER  NOT NULL, \n" +
            "  `store_monthly_off_day`  TEXT NOT NULL, \n" +
            "  `store_monthly_off_date`  INTEGER  NOT NULL, \n" +
            "  `Billing_System` TEXT NOT NULL CHECK( Billing_System IN ('INT','EXT')) , -- COMMENT 'Bill System being used - INT(Internal/SK),EXT (External/Legacy)', \n" +
            "  `Set_Billing`  INTEGER  NOT NULL, -- COMMENT '1-Used Billing Module, 0- DO not use Billing Module', \n" +
            "  `Vat_No`  TEXT  NOT NULL, \n" +
            "  `Invoice_No_Start`  TEXT  NOT NULL, \n" +
            "  `Current_Invoice_No`  TEXT  NOT NULL, \n" +
            "  `Is_B2B_Buyer`  TEXT  DEFAULT 'N', -- COMMENT 'Y-B2B Buyer/Customer,N-not a B2B Buyer', \n" +
            "  `Cust_No`  INTEGER  DEFAULT NULL, -- COMMENT 'if Is_B2B_Buyer is Y, then Cust_No from Customer_Master ', \n" +
            "  `GSTIN`  TEXT DEFAULT NULL, \n" +
            "  `Is_White_Label`  TEXT  DEFAULT 'N', -- COMMENT 'Has Store Opted for White Label App,Y-White Label,N-Not a White Label Store', \n" +
            "  `Owner_Name`  TEXT DEFAULT NULL, -- COMMENT 'Store Owner Name', \n" +
            "  `Pincode`  TEXT  DEFAULT NULL, -- COMMENT 'Store Pincode', \n" +
            "  `GA_Applied`  TEXT  DEFAULT 'N', -- COMMENT 'Y- GA Articles Listed , N- GA Articles not Listed', \n"+
            "  `Delivery_Borne_By` TEXT NOT NULL DEFAULT '1' CHECK( Delivery_Borne_By IN ('1','2','3')) , -- COMMENT '1:Customer Only,2:Store & Customer Only,3:Store Only', \n" +
            "  `Store_Bears_Del_Chrgs_Above`  NUMERIC  DEFAULT NULL, -- COMMENT 'Amount above which Store Bears the Delivery Charges and waives it to Customer', \n"+
            "  `Bypass_Del_Limit_Check` INTEGER NOT NULL DEFAULT 0, -- COMMENT 'Bypass Delivery Limit Check 1-Bypass check,0-Donot Bypass Check', \n"+
            "  `Delivery_Type`TEXT NOT NULL DEFAULT '1' CHECK( Delivery_Type IN ('1','2','3','')) , -- COMMENT '1:Only Store Pickup,2:Only Home Delivery,3:Both', \n" +
            "  `Split_Order` TEXT NOT NULL DEFAULT 'N' CHECK(Split_Order IN ('Y','N')), -- COMMENT 'Y-Split Orders,N-Do not Split Orders based on Brand/Supplier', \n"+
            "  `Split_Order_Rule`  TEXT NOT NULL DEFAULT '1' CHECK( `Split_Order_Rule` IN ('1', '2', '3', '4', '')), -- COMMENT '1- Split on the basis of Brand Only,2 - Brand and Tax Zero/Nonzero , 3 Brand and Tax for all brackets 4 Tax Brackets only', \n"+
            "  `Order_Processing` TEXT NOT NULL DEFAULT 'Local' CHECK(Order_Processing IN ('Local','Central','')) , -- COMMENT 'Order Processing Type for Address Derivation', \n"+
            "  `Derive_Address`TEXT NOT NULL DEFAULT 'N' CHECK(Derive_Address IN ('Y','N')) , -- COMMENT 'This column currently not used in calculation -IfSplit Order=Y & Order_Processing=Local, then derive address based on 2nd leg Seller Ship from Address', \n"+
            "  `CIN`  TEXT DEFAULT NULL, -- COMMENT 'Corporate Identification Number (Length 21 - Alphanumeric)', \n"+
            "  `Seller_Type`  TEXT NOT NULL DEFAULT 'DISTRIBUTOR', \n" +
            "  `Speciality_Id`  INTEGER  NOT NULL, \n"+
            "  PRIMARY KEY (`Store_No`) -- , AUTOINCREMENT \n"+
            "  ); \n"+
            "  CREATE INDEX `Cust_No` ON Store_Master(`Cust_No`);\n" +
            "  CREATE INDEX `idx_store_master_changed_date` ON Store_Master(`Changed_Date`);";

    public Store_Master_Tbl(){
        // The default constructor uses createAlterTable false.
        this(false);
    }
    /**
     * The flag is forwarded unchanged to the base constructor. The schema is registered only after
     * the base has been given the model class and list type.
     */
    public Store_Master_Tbl(boolean createAlterTable){
        // The anonymous TypeToken subclass keeps the full generic type ArrayList<Store_Master>
        // available at runtime, which type erasure would otherwise drop, so Gson-based code can
        // build typed lists of rows.
        super(Store_Master.class, new TypeToken<ArrayList<Store_Master>>(){}.getType(), createAlterTable);
        // Every construction of this helper runs this call, so creating the object is enough to
        // make sure the table exists before it is used.
        createOrReplaceTable(tableName, version, createTableSql, alterTableMap);
    }

    public static class Store_Master extends BaseModel {

        // Constraints:
        // 1) Constructor should be empty
        // 2) Pojo variable has to be public. Private can also be used if all
        //  of them have getter and setter.

        @Keep
        public int Store_No = 0;
        @Keep
        public String Store_Name = "";
        @Keep
        public String Supplier_Store_No = "";

        @Keep
        public int Ref_Store = 0;
        /**
         * Null matches the nullable Open_AT column, unlike most TEXT columns here, which are NOT
         * NULL and default to an empty string.
         */
        @Keep
        public String Open_AT = null;
        @Keep
        public String Close_AT = null;

        @Keep
        public String Email_ID = "";
        @Keep
        public String Mobile_No_1 = "";
        @Keep
        public String Mobile_No_2 = "";
        @Keep
        public String Landline_No = "";
        @Keep
        public String Address1 = "";
        @Keep
        public String Address2 = "";
        @Keep
        public String City_Code = "";
        @Keep
        public String State_Code = "";

        @Keep
        public int Area_Code = 0;

        /**
         * The coordinates map NUMERIC NOT NULL columns to primitive doubles, so an unset location
         * is stored as 0, not as NULL.
         */
        @Keep
        public double Latitude = 0;
        @Keep
        public double Longitude = 0;

        /**
         * These three fields are boxed because their columns default to NULL. A primitive int or
         * double could not carry that absence and would write 0 instead.
         */
        @Keep
        public Integer Delivery_Limit = null;
        @Keep
        public Double Min_Order_Amt = null;
        @Keep
        public Double Min_Order_Amt_Without_Chrg = null;
        @Keep
        public double Delivery_Charge = 0;
        /**
         * The float type follows the column's declared float type, while other money columns here
         * use double.
         */
        @Keep
        public float Commission = 0;
        /**
         * Balance_Amount is a String because its column is TEXT, even though it holds an amount.
         */
        @Keep
        public String Balance_Amount = "";
        @Keep
        public int Delivery_Mode = 0;
        @Keep
        public String Image_Url = "";
        @Keep
        public int No_Of_Order = 0;
        @Keep
        public double Ratings = 0;
        @Keep
        public String Password = "";
        @Keep
        public String Status = "";

        /**
         * Common.addMonthsString(0) is evaluated as each instance is built. The stored value
         * therefore reflects when the model object was created, not when the row is inserted.
         */
        @Keep
        public String Creation_Date = Common.addMonthsString(0);
        /**
         * The time counterpart is filled the same way, with an offset of zero.
         */
        @Keep
        public String Creation_Time = Common.addMonthsTimeString(0);
        @Keep
        public int Created_By = 0;
        @Keep
        public String Change_Date = Common.addMonthsString(0);
        @Keep
        public String Change_Time = Common.addMonthsTimeString(0);
        @Keep
        public int Changed_By = 0;

        /**
         * Changed_Date is filled from Common.currentDateTimeString(), in parallel with the
         * column's CURRENT_TIMESTAMP default. That column is also the one indexed by
         * idx_store_master_changed_date.
         */
        @Keep
        public String Changed_Date = Common.currentDateTimeString();

        @Keep
        public String Tab_Imei_No = "";
        @Keep
        public String Store_Owner_Image = "";
        @Keep
        public String Commission_On_MRP = "";
        @Keep
        public int Is_Featured = 0;
        @Keep
        public String Is_Subscription_Base = "";
        @Keep
        public double Subscription_Credit_Amount = 0;
        /**
         * The start date and the end date below are both filled by the same zero-offset call, so a
         * fresh record has them equal until a caller sets them.
         */
        @Keep
        public String Subscription_Start_Date = Common.addMonthsString(0);
        @Keep
        public String Subscription_End_Date = Common.addMonthsString(0);
        @Keep
        public int Vendor_Id = 0;
        @Keep
        public int vendor_Rate_Id = 0;
        @Keep
        public int sk_delivery = 0;
        @Keep
        public int Sk_Delivery_No = 0;
        @Keep
        public int TodayClosed = 0;
        @Keep
        public String Today_Close_Date = Common.addMonthsString(0);
        @Keep
        public int payment_gateway = 0;
        /**
         * delay_time uses the time helper to match its CURRENT_TIME column default.
         */
        @Keep
        public String delay_time = Common.addMonthsTimeString(0);
        @Keep
        public String Is_Percentage_Commission = "";
        @Keep
        public String Subscription_Expire_Date = Common.addMonthsString(0);
        @Keep
        public int order_delivary_delay_days = 0;
        @Keep
        public int monthly_off_day_status = 0;
        @Keep
        public String store_monthly_off_day = "";
        @Keep
        public int store_monthly_off_date = 0;
        /**
         * The CHECK constraint accepts only 'INT' or 'EXT', so a caller must set this field to one
         * of them before the row is written.
         */
        @Keep
        public String Billing_System = "";
        @Keep
        public int Set_Billing =0;
        @Keep
        public String Vat_No = "";
        @Keep
        public String Invoice_No_Start = "";
        @Keep
        public String Current_Invoice_No = "";

        /**
         * The "N" defaults on this and on Is_White_Label and GA_Applied mirror the SQL DEFAULT 'N'
         * clauses.
         */
        @Keep
        public String Is_B2B_Buyer = "N";
        /**
         * Cust_No is boxed so it can stay NULL. Its column is covered by the Cust_No index created
         * in the SQL.
         */
        @Keep
        public Integer Cust_No = null;
        @Keep
        public String GSTIN = null;
        @Keep
        public String Is_White_Label = "N";
        @Keep
        public String Owner_Name = null;
        @Keep
        public String Pincode = null;
        @Keep
        public String GA_Applied = "N";
        /*** START: Split Orders ***/

        @Keep
        public String Delivery_Borne_By = "1";
        /**
         * Boxed so the value can stay NULL, matching the column's DEFAULT NULL.
         */
        @Keep
        public Double Store_Bears_Del_Chrgs_Above = null;
        @Keep
        public int Bypass_Del_Limit_Check = 0;
        /**
         * "1" equals the SQL default and passes the CHECK list of '1', '2', '3' or empty.
         */
        @Keep
        public String Delivery_Type = "1";
        @Keep
        public String Split_Order = "N";
        /**
         * "1" matches the SQL default, and the CHECK accepts '1' to '4' or the empty string.
         */
        @Keep
        public String Split_Order_Rule = "1";
        /**
         * "Local" equals the SQL default and is one of the three values the CHECK allows: 'Local',
         * 'Central' or empty.
         */
        @Keep
        public String Order_Processing = "Local";
        @Keep
        public String Derive_Address = "N";
        @Keep
        public String CIN = null;

        /*** END: Split Orders ***/

        @Keep
        public String Seller_Type = "DISTRIBUTOR";

        /**
         * The column is NOT NULL with no SQL default, so this 0 is what a row gets when no caller
         * sets the field.
         */
        @Keep
        public int Speciality_Id = 0;
    }
}
