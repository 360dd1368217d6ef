/*
 * Defines the Business_Master table, one row per business owner, with contact, tax, login and
 * payment gateway columns, together with its row model. The constructor registers the model class
 * and its list type with TableDbHelper, then builds the table name, version 1, a null upgrade map
 * and the CREATE statement. It passes them to createOrReplaceTable. Each public field of the
 * nested Business_Master class matches one column by name.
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
 * Use Business_Master_Tbl to query the Business_Master table of the database.
 */

public class Business_Master_Tbl extends TableDbHelper<Business_Master_Tbl.Business_Master> {

    private final String tableName;
    private final int version;
    private final HashMap<Integer, String> upgradeSqls;
    private final String createSql;

    public Business_Master_Tbl(boolean createAlterTable) {
        // The anonymous TypeToken keeps ArrayList<Business_Master> as a full generic Type instead
        // of the erased ArrayList.
        super(Business_Master.class, new TypeToken<ArrayList<Business_Master>>() {
        }.getType(), createAlterTable);

        tableName = "Business_Master";
        version = 1;
        // Null since version 1 has no upgrade statements.
        upgradeSqls = null;
        // Each \n ends the -- note on its line, so the next column stays live. The CHECK on
        // ECOMM_Flow accepts only 'Y' or 'N', so any other value in that column breaks the
        // constraint.
        createSql = "" +
                "CREATE TABLE IF NOT EXISTS `" + tableName + "` ( -- COMMENT DEFAULT CHARSET=latin1\n" +
                "  `Owner_No` INTEGER NOT NULL, -- AUTO_INCREMENT , -- COMMENT 'Business Unique Number or Id',\n" +
                "  `Owner_Name` TEXT NOT NULL , -- COMMENT 'Business Name',\n" +
                "  `Contact_No` TEXT NOT NULL , -- COMMENT '10- Digited Mobile Number',\n" +
                "  `Email_ID` TEXT NOT NULL , -- COMMENT 'Email Address',\n" +
                "  `Password` TEXT NOT NULL , -- COMMENT 'Business Owner Login Password',\n" +
                "  `Pan_No` TEXT NOT NULL , -- COMMENT 'AlphaNumeric Pan Number of Size 10',\n" +
                "  `Tin_No` INTEGER NOT NULL , -- COMMENT '11 Digited Tin Number ',\n" +
                "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Date & Time Franchisee is Created',\n" +
                "  `Created_by` INTEGER NOT NULL , -- COMMENT 'Id of the User who Created the Franchisee-Admin',\n" +
                "  `Status` TEXT NOT NULL , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n" +
                "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Date & Time Franchisee  information is changed',\n" +
                "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Id of the User who Changed Franchisee Information',\n" +
                "  `Payment_RU` TEXT DEFAULT NULL , -- COMMENT 'Payment Return Url - URL to which page should be redirected after Payment response is received from Billdesk.',\n" +
                "  `ECOMM_Flow` TEXT CHECK(`ECOMM_Flow` IN ('Y','N')) NOT NULL DEFAULT 'N' , -- COMMENT 'Whether Online Payments should follow ECOMM FLOW or not',\n" +
                "  `Merch_ID` TEXT DEFAULT NULL , -- COMMENT 'Merch Id given by Billdesk for recieving online Payments.Can be null',\n" +
                "  `Security_ID` TEXT DEFAULT NULL,\n" +
                "  `Checksum_Key` TEXT DEFAULT NULL,\n" +
                "  `Message_Code` TEXT DEFAULT NULL , -- COMMENT 'Message code provided by BD for token API',\n" +
                "  PRIMARY KEY (`Owner_No`)\n" +
                ");";
        // Placed after every final field is assigned, because it receives all four.
        createOrReplaceTable(tableName, version, createSql, upgradeSqls);
    }

    @SuppressWarnings({"SpellCheckingInspection", "unused"})
    public Business_Master_Tbl() {
        // Passes false for createAlterTable, like the no-argument constructors of the other tables.
        this(false);
    }

    @SuppressWarnings({"SpellCheckingInspection", "unused"})
    public static class Business_Master extends BaseModel {
        // @Keep keeps these field names through code shrinking; each one spells a column name
        // exactly.
        @Keep
        public int Owner_No = 0;
        @Keep
        public String Owner_Name = "";
        @Keep
        public String Contact_No = "";
        @Keep
        public String Email_ID = "";
        @Keep
        public String Password = "";
        @Keep
        public String Pan_No = "";
        // long rather than int: an 11-digit number such as 99,999,999,999 exceeds the int maximum
        // of 2,147,483,647, while the column is declared INTEGER.
        @Keep
        public long Tin_No = 0;
        @Keep
        public String Creation_Date = Common.currentDateString();
        // Spelled Created_by with a lower-case b, exactly as the column is named, unlike
        // Changed_By.
        @Keep
        public int Created_by = 0;
        @Keep
        public String Status = "";
        @Keep
        public String Changed_Date = Common.currentDateTimeString();
        @Keep
        public int Changed_By = 0;
        // Payment_RU, Merch_ID, Security_ID, Checksum_Key and Message_Code start as null to match
        // their DEFAULT NULL columns. The NOT NULL text fields above start as empty strings.
        @Keep
        public String Payment_RU = null;
        // "N" matches both the column default and the Y/N CHECK constraint.
        @Keep
        public String ECOMM_Flow = "N";
        @Keep
        public String Merch_ID = null;
        @Keep
        public String Security_ID = null;
        @Keep
        public String Checksum_Key = null;
        @Keep
        public String Message_Code = null;
    }
}
