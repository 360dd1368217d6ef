/*
 * Defines the local table that keeps a snapshot of each address used on an order, together with
 * the row model whose fields mirror its columns. Building an Order_Addresses_Tbl passes the model
 * class and its list type to TableDbHelper, assembles a CREATE TABLE script plus four CREATE INDEX
 * statements, and hands that script with version 1 to createOrReplaceTable, so the call happens on
 * every construction. Field defaults in Order_Addresses, such as Login_Type "Buyer", Status "A"
 * and Default_Flag "I", match the column defaults in the script.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 * The type argument ties every helper operation inherited from TableDbHelper to Order_Addresses
 * rows.
 */
public class Order_Addresses_Tbl extends TableDbHelper<Order_Addresses_Tbl.Order_Addresses> {



    /**
     * Must equal the table name written inside createTable, since both are passed side by side to
     * createOrReplaceTable.
     */
    private final String tableName="Order_Addresses";
    private final int version=1;
    private final HashMap<Integer, String> upgradeQueries=null;
    private final String createTable;
    public Order_Addresses_Tbl() {
        // Delegates with createAlterTable set to false.
        this(false);
    }

    /**
     * The createAlterTable flag is only forwarded to the superclass; what it changes is decided by
     * TableDbHelper.
     */
    public Order_Addresses_Tbl(boolean createAlterTable) {
        // The anonymous TypeToken subclass keeps the full generic type ArrayList<Order_Addresses>
        // at runtime, which a plain class literal cannot carry because of type erasure.
        super(Order_Addresses.class,new TypeToken<ArrayList<Order_Addresses> >() {}.getType(), createAlterTable);

        // Each "--" starts an SQL comment that runs to the end of its line, so the "\n" closing
        // every line is needed: without it the next column would be commented out. The comma
        // before "--" is the real column separator. The CHECK on Address_Type compares
        // case-sensitively, so 'billing' is rejected while 'Billing' is accepted. The script holds
        // five statements separated by semicolons.
        createTable=
                "CREATE TABLE IF NOT EXISTS `Order_Addresses` (\n"+
                        "  `ID` INTEGER  NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique Id of this table',\n"+
                        "  `Order_No` TEXT NOT NULL , -- COMMENT 'Order_No from Order_Hdr',\n"+
                        "  `Address_ID` INTEGER  NOT NULL DEFAULT 0 , -- COMMENT 'Unique Id of this table',\n"+
                        "  `Address_Type` TEXT NOT NULL CHECK (`Address_Type` IN('Billing','Shipping','Registered','Delivery')), -- COMMENT 'Billing,Shipping,Delivery,Registered',CHARACTER SET latin1 \n"+
                        "  `Ref_Address_ID` INTEGER  NOT NULL , -- COMMENT 'If Shipping Address then Ref_Address_ID will have Ref_Address_ID as one of the Billing Address ID.For any other Address Type this will have null value.',\n"+
                        "  `User_No` INTEGER  NOT NULL , -- COMMENT 'Cust_No from Cust_Master,Store_No from Store_Master',\n"+
                        "  `Login_Type` TEXT NOT NULL DEFAULT 'Buyer' CHECK(`Login_Type` IN ('Buyer','Seller'))  , -- COMMENT 'Buyer if Customer,Seller if Supplier',CHARACTER SET latin1 \n"+
                        "  `GSTIN` TEXT DEFAULT NULL , -- COMMENT 'GSTIN number if Biiling Address',CHARACTER SET latin1 \n"+
                        "  `Name` TEXT NOT NULL , -- COMMENT 'Name on the Address',\n"+
                        "  `Email_ID` TEXT NOT NULL , -- COMMENT 'Optional Email Address',CHARACTER SET latin1 \n"+
                        "  `Address` TEXT NOT NULL , -- COMMENT 'Address Line 1',\n"+
                        "  `Flat_No` TEXT NOT NULL , -- COMMENT 'House No',\n"+
                        "  `Locality` INTEGER  NOT NULL , -- COMMENT 'Address Line 2 - Area Code from Area Master',\n"+
                        "  `Pincode` TEXT NOT NULL , -- COMMENT 'Pincode',\n"+
                        "  `City_Code` INTEGER  NOT NULL , -- COMMENT 'City code from City_Master',\n"+
                        "  `State_Code` TEXT NOT NULL, -- COMMENT 'State code from State_Master', CHARACTER SET latin1 \n"+
                        "  `Latitude` NUMERIC DEFAULT 0 , -- COMMENT 'Latitude',\n"+
                        "  `Longitude` NUMERIC DEFAULT 0 , -- COMMENT 'Longitude',\n"+
                        "  `Contact_No` TEXT NOT NULL , -- COMMENT 'Contact Number', CHARACTER SET latin1 \n"+
                        "  `Contact_No_Type` TEXT NOT NULL , -- COMMENT 'L-Landline, M-Mobile', CHARACTER SET latin1 \n"+
                        "  `Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,I-Inactive,D-Deleted', CHARACTER SET latin1 \n"+
                        "  `Default_Flag` TEXT NOT NULL DEFAULT 'I', -- COMMENT 'A-Active,I-Inactive,D-Deleted', CHARACTER SET latin1 \n"+
                        "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date',\n"+
                        "  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By-User Id',\n"+
                        "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date',\n"+
                        "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed By',\n"+
                        "  `Landmark` TEXT DEFAULT NULL , -- COMMENT 'Surrounging Landmarks',\n"+
                        "  PRIMARY KEY (`ID`)\n"+
                        "); -- COMMENT='This table captures snapshot of Addresses used to when placing order' \n"+
                        "CREATE INDEX `order_Addr_Order_User_ID` ON `Order_Addresses`(`Order_No`,`User_No`,`Address_ID`);\n"+
                        "CREATE INDEX `order_state_city_area` ON `Order_Addresses`(`State_Code`,`City_Code`,`Locality`);\n"+
                        "CREATE INDEX `idx_order_addresses_changed_date` ON `Order_Addresses`(`Changed_Date`);\n"+
                        "CREATE INDEX `Order_no_idx` ON `Order_Addresses`(`Order_No`);";

        // Passes null where upgrade queries would go. The returned value is only appended to a
        // labelled builder, so nothing here reacts to it.
        new StringBuilder().append("Order_Addresses_Tbl of createOrReplaceTable:").append(createOrReplaceTable(tableName,version, createTable,null));

    }



    /**
     * Field names are spelled exactly like the column names, so renaming a field breaks its match
     * with the column.
     */
    public static class Order_Addresses extends BaseModel {
        @Keep
        public int ID; //Unique ID of this table
        @Keep
        public String Order_No; //Order_No from Order_Hdr
        @Keep
        public int Address_ID=0; //Unique ID of this table
        /**
         * This field has no default, and the column is NOT NULL with a CHECK, so it must be set to
         * Billing, Shipping, Registered or Delivery before a row is written.
         */
        @Keep
        public String Address_Type; //Billing/ Shipping/ Registered Address/ Delivery Address
        /**
         * As a primitive int this field reads 0 when never set, and its column is NOT NULL.
         */
        @Keep
        public int Ref_Address_ID; // If Shipping Address then Ref_Address_ID will have Ref_Address_ID as one of the Billing Address ID. For any other Address Type this will have null value.
        @Keep
        public int User_No; //Cust_No from Cust_Master, Store_No from Store_Master
        @Keep
        public String Login_Type = "Buyer"; //Buyer if Customer,Seller if Supplier
        @Keep
        public String GSTIN = null; //GSTIN number if Biiling Address
        @Keep
        public String Name; //Name on the Address
        /**
         * Defaults to an empty string because the column is NOT NULL even though the address may
         * have no email.
         */
        @Keep
        public String Email_ID = ""; //Optional Email Address
        @Keep
        public String Address; //Address Line 1
        @Keep
        public String Flat_No; //House No
        /**
         * Held as an int area code to match the INTEGER column, unlike Pincode, which stays text.
         */
        @Keep
        public int Locality; //Address Line 2 - Area Code from Area Master
        @Keep
        public String Pincode; //Pincode
        @Keep
        public int City_Code; // City code from City_Master
        @Keep
        public String State_Code; //State code from State_Master
        @Keep
        public double Latitude = 0; //Latitude
        @Keep
        public double Longitude = 0; //Longitude
        @Keep
        public String Contact_No; //Contact Number
        @Keep
        public String Contact_No_Type; //L-Landline, M-Mobile
        @Keep
        public String Status = "A"; //A-Active,I-Inactive,D-Deleted
        @Keep
        public String Default_Flag = "I"; //A-Active,I-Inactive,D-Deleted
        @Keep
        public String Creation_Date; //Creation Date
        @Keep
        public int Created_By; //Created By-User Id
        /**
         * With no Java default this stays null. The column default CURRENT_TIMESTAMP fills in UTC
         * text such as "YYYY-MM-DD HH:MM:SS" only when an insert leaves the column out.
         */
        @Keep
        public String Changed_Date;
        @Keep
        public int Changed_By;
        @Keep
        public String Landmark = null; //Surrounging Landmarks
    }
}
