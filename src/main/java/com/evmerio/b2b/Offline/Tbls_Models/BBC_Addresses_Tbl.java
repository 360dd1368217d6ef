/*
 * Creates the local SQLite table BBC_Addresses, address rows keyed by Address_ID and owned by a
 * User_No, holding type, contact, location, bank, payment and token details, and defines its row
 * type with one field per column of the same name. The constructor hands the row class and its
 * Gson list type to TableDbHelper and builds the CREATE TABLE plus index script. It then passes
 * the name, version 1, that script and a null column map to createOrReplaceTable, so this runs on
 * every construction. Two public statics supply the key and user column names spliced into the
 * script.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class BBC_Addresses_Tbl extends TableDbHelper<BBC_Addresses_Tbl.BBC_Addresses> {

    /**
     * Read while the constructor builds createSql, so changing them before construction changes
     * the generated column names; the PRIMARY KEY clause and the User_No indexes spell
     * 'Address_ID' and 'User_No' literally, so these must keep those values for the script to stay
     * valid.
     */
    public static String addressIdColumn = "Address_ID";
    public static String userNoColumn = "User_No";
    private final String tableName;
    private final int version;
    private final HashMap<Integer, String> columnNames;
    private final String createSql;

    public BBC_Addresses_Tbl() {
        this(false);
    }

    public BBC_Addresses_Tbl(boolean createAlterTable) {
        super(BBC_Addresses.class, new TypeToken<ArrayList<BBC_Addresses>>(){}.getType(), createAlterTable);
        tableName = "BBC_Addresses";
        version = 1;
        columnNames = null;
        // Each column line ends in \n because SQLite's -- comment runs to the end of the line. The
        // CHECK lists compare case-sensitively: Login_Type 'Buyer' passes but 'buyer' is rejected,
        // Address_Type accepts only its four listed names, and Account_Type and Wallet_Name also
        // accept '', their default. Many NOT NULL text columns carry DEFAULT '' so leaving one of
        // them out does not by itself fail an insert.
        createSql = ("CREATE TABLE IF NOT EXISTS `BBC_Addresses` (\n" +
                "  `" + addressIdColumn + "` INTEGER  NOT NULL, -- AUTO_INCREMENT, -- COMMENT 'Unique Id of this table',\n" +
                "  `Address_Type` TEXT CHECK(\"Address_Type\" IN ('Billing','Shipping','Registered','Delivery')) NOT NULL , -- COMMENT 'Billing,Shipping,Delivery,Registered',\n" +
                "  `Ref_Address_ID` INTEGER  NOT NULL , -- COMMENT 'If Shipping Address then Ref_Address_ID will have Ref_Address_ID as one of the Billing Address ID.For any other Address Type this will have null value.',\n" +
                "  `" + userNoColumn + "` INTEGER  NOT NULL , -- COMMENT 'Cust_No from Cust_Master,Store_No from Store_Master',\n" +
                "  `Login_Type` TEXT CHECK(\"Login_Type\" IN ('Buyer','Seller')) NOT NULL DEFAULT 'Buyer' , -- COMMENT 'Buyer if Customer,Seller if Supplier',\n" +
                "  `GSTIN` TEXT DEFAULT NULL , -- COMMENT 'GSTIN number if Biiling Address',\n" +
                "  `Name` TEXT NOT NULL , -- COMMENT 'Name on the Address',\n" +
                "  `Email_ID` TEXT DEFAULT NULL , -- COMMENT 'Optional Email Address',\n" +
                "  `Address` TEXT NOT NULL , -- COMMENT 'Address Line 1',\n" +
                "  `Flat_No` TEXT NOT NULL , -- COMMENT 'House No',\n" +
                "  `Locality` INTEGER  NOT NULL , -- COMMENT 'Address Line 2 - Area Code from Area Master',\n" +
                "  `Pincode` TEXT NOT NULL , -- COMMENT 'Pincode',\n" +
                "  `City_Code` INTEGER  NOT NULL , -- COMMENT 'City code from City_Master',\n" +
                "  `State_Code` TEXT NOT NULL , -- COMMENT 'State code from State_Master',\n" +
                "  `Latitude` double DEFAULT 0 , -- COMMENT 'Latitude',\n" +
                "  `Longitude` double DEFAULT 0 , -- COMMENT 'Longitude',\n" +
                "  `Contact_No` TEXT NOT NULL , -- COMMENT 'Contact Number',\n" +
                "  `Contact_No_Type` TEXT NOT NULL , -- COMMENT 'L-Landline, M-Mobile',\n" +
                "  `Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n" +
                "  `Default_Flag` TEXT NOT NULL DEFAULT 'I' , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n" +
                "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date',\n" +
                "  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By-User Id',\n" +
                "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date',\n" +
                "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed By',\n" +
                "  `Landmark` TEXT DEFAULT NULL , -- COMMENT 'Surrounging Landmarks',\n" +
                "  `CHQ_Pay_To_Name` TEXT NOT NULL DEFAULT '' , -- COMMENT 'Payable To Name',\n" +
                "  `Bank_Name` TEXT NOT NULL DEFAULT '' , -- COMMENT 'Bank Name',\n" +
                "  `IFSC_Code` TEXT NOT NULL DEFAULT '' , -- COMMENT 'IFSC Code',\n" +
                "  `Branch_Name` TEXT NOT NULL DEFAULT '' , -- COMMENT 'Branch Name',\n" +
                "  `Account_No` TEXT NOT NULL DEFAULT '' , -- COMMENT 'Account No',\n" +
                "  `Account_Type` TEXT CHECK(\"Account_Type\" IN ('SAVINGS','CURRENT','')) NOT NULL DEFAULT '' , -- COMMENT 'Type of the Account Savings or Current',\n" +
                "  `UPI_ID` TEXT NOT NULL DEFAULT '' , -- COMMENT 'UPI ID or Link',\n" +
                "  `QR_Code_Link` TEXT NOT NULL DEFAULT '' , -- COMMENT 'Link pointing to QR code image on the server.',\n" +
                "  `Wallet_Name` TEXT CHECK(\"Wallet_Name\" IN ('PayTm','PhonePe','')) NOT NULL DEFAULT '' , -- COMMENT 'ewallet Name',\n" +
                "  `Wallet_ID` TEXT NOT NULL DEFAULT '' , -- COMMENT 'ewallet ID',\n" +
                "  `Auth_Token` TEXT DEFAULT NULL,\n" +
                "  `Auth_Token_Valid_Date` TEXT DEFAULT NULL,\n" +
                "  `Eway_Bill_API_User_Name` TEXT DEFAULT NULL,\n" +
                "  `Eway_Bill_API_Pwd` TEXT DEFAULT NULL,\n" +
                "  PRIMARY KEY (`Address_ID`)\n" +
                ");\n" +
                "CREATE INDEX `State_Code` ON `BBC_Addresses` (`State_Code`);\n" +
                "CREATE INDEX `City_Code` ON `BBC_Addresses` (`City_Code`);\n" +
                "CREATE INDEX `Address_Type_ID` ON `BBC_Addresses` (`Address_Type`);\n" +
                "CREATE INDEX `Pincode` ON `BBC_Addresses` (`Pincode`);\n" +
                "CREATE INDEX `Pincode_City_Code_State_Code` ON `BBC_Addresses` (`Pincode`,`City_Code`,`State_Code`);\n" +
                "CREATE INDEX `User_No` ON `BBC_Addresses` (`User_No`);\n" +
                "CREATE INDEX `Idx_For_City` ON `BBC_Addresses` (`User_No`,`Login_Type`,`Status`,`Default_Flag`,`Address_Type`);");

        // createSql is one string holding the table and seven CREATE INDEX statements separated by
        // semicolons. Only the table has IF NOT EXISTS, so the index statements succeed only while
        // those names are absent; SQLite keeps index names in one schema-wide namespace, so names
        // like `Pincode` or `User_No` must not be reused by another index. Idx_For_City serves
        // lookups on any leading prefix of its columns, e.g. User_No with Login_Type.
        createOrReplaceTable(
                tableName, version , createSql, columnNames);


    }

    /**
     * Address_Type, Name, State_Code, Contact_No and Contact_No_Type have no initializer, so they
     * start null although their columns are NOT NULL with no default; set them before the row is
     * stored. Int fields without an initializer start at 0.
     */
    public static class BBC_Addresses extends BaseModel{
        @androidx.annotation.Keep
        public int Address_ID;
        @androidx.annotation.Keep
        public String Address_Type;
        @androidx.annotation.Keep
        public int Ref_Address_ID = 0;
        @androidx.annotation.Keep
        public int User_No;
        /**
         * Mirrors the column default; any value must be exactly 'Buyer' or 'Seller', in that case,
         * to pass the CHECK.
         */
        @androidx.annotation.Keep
        public String Login_Type = "Buyer";
        @androidx.annotation.Keep
        public String GSTIN = "";
        @androidx.annotation.Keep
        public String Name;
        @androidx.annotation.Keep
        public String Email_ID = "";
        @androidx.annotation.Keep
        public String Address = "";
        @androidx.annotation.Keep
        public String Flat_No = "";
        @androidx.annotation.Keep
        public int Locality = 0;
        @androidx.annotation.Keep
        public String Pincode = "";
        @androidx.annotation.Keep
        public int City_Code;
        @androidx.annotation.Keep
        public String State_Code;
        /**
         * The column type double gets REAL affinity in SQLite, so fractional values are kept; 0
         * mirrors the column default.
         */
        @androidx.annotation.Keep
        public double Latitude = 0;
        @androidx.annotation.Keep
        public double Longitude = 0;
        @androidx.annotation.Keep
        public String Contact_No;
        @androidx.annotation.Keep
        public String Contact_No_Type;
        /**
         * 'A' here and 'I' below repeat the column defaults, so a new row holds the same values
         * whether they are written or left to the database.
         */
        @androidx.annotation.Keep
        public String Status = "A";
        @androidx.annotation.Keep
        public String Default_Flag = "I";
        /**
         * Both stamps are taken when the object is constructed, not when it is saved.
         */
        @androidx.annotation.Keep
        public String Creation_Date = Common.currentDateString();
        @androidx.annotation.Keep
        public int Created_By;
        @androidx.annotation.Keep
        public String Changed_Date = Common.currentDateTimeString();
        @androidx.annotation.Keep
        public int Changed_By;
        @androidx.annotation.Keep
        public String Landmark = "";
        @androidx.annotation.Keep
        public String CHQ_Pay_To_Name = "";
        @androidx.annotation.Keep
        public String Bank_Name = "";
        @androidx.annotation.Keep
        public String IFSC_Code = "";
        @androidx.annotation.Keep
        public String Branch_Name = "";
        @androidx.annotation.Keep
        public String Account_No = "";
        /**
         * An empty string is one of the values the Account_Type CHECK lists, so this default
         * passes; the same holds for Wallet_Name below.
         */
        @androidx.annotation.Keep
        public String Account_Type = "";
        @androidx.annotation.Keep
        public String UPI_ID = "";
        @androidx.annotation.Keep
        public String QR_Code_Link = "";
        @androidx.annotation.Keep
        public String Wallet_Name = "";
        @androidx.annotation.Keep
        public String Wallet_ID = "";
        /**
         * These four start null, as their columns allow; the other nullable columns GSTIN,
         * Email_ID and Landmark start as an empty string in the model instead.
         */
        @androidx.annotation.Keep
        public String Auth_Token = null;
        @androidx.annotation.Keep
        public String Auth_Token_Valid_Date = null;
        @androidx.annotation.Keep
        public String Eway_Bill_API_User_Name = null;
        @androidx.annotation.Keep
        public String Eway_Bill_API_Pwd = null;
    }
}
