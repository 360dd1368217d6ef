package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 * This table is used to store the User Privileges.
 * 1) User Privs table store privileges for User Role from business config master.
 * 2) Privs are applied by filter type i.e, Article, Category, Brand or Order.
 */
public class BBC_Org_User_Privs_Tbl extends TableDbHelper<BBC_Org_User_Privs_Tbl.BBC_Org_User_Privs> {

    private final String tableName = "BBC_Org_User_Privs";
    private final int version = 1;
    private final HashMap<Integer, String> upgradeScripts = null;
    /**
     * Login_Type accepts only 'FSO', and Filter_Type only the four listed spellings. SQLite
     * compares these case-sensitively, so 'ARTICLE' fails the CHECK. Filter_ID 0 means the
     * privilege covers every article, category or brand. The column note asks for 0 when
     * Filter_Type is 'Order', but no CHECK enforces it. The unique key allows one row per login
     * type, role, filter type and filter ID.
     */
    private final String createTableSql = ("" +
            "CREATE TABLE IF NOT EXISTS `BBC_Org_User_Privs` ( -- COMMENT DEFAULT CHARSET=utf8mb4\n" +
            "  `ID` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique ID',\n" +
            "  `User_Role` TEXT NOT NULL , -- COMMENT 'User_Role from Business_Config_Master where Type = FSO_ROLE or CUST_ROLE',\n" +
            "  `Login_Type` TEXT CHECK(`Login_Type` IN ('FSO')) NOT NULL DEFAULT 'FSO',\n" +
            "  `Edit_Offer_Price` TEXT NOT NULL DEFAULT 'N' , -- COMMENT 'Whether Article Offer Price is editable on Final checkout  by User. Y or N.',\n" +
            "  `Edit_Order_Amt` TEXT NOT NULL DEFAULT 'N' , -- COMMENT 'Whether  Order Amount is editable on Final checkout  by User. Y or N.',\n" +
            "  `Max_Abs_Offer_Percentage` NUMERIC NOT NULL,\n" +
            "  `Max_Abs_order_Percentage` NUMERIC NOT NULL,\n" +
            "  `Filter_Type` TEXT NOT NULL DEFAULT 'Article' CHECK(`Filter_Type` IN ('Article','Category','Brand','Order')) , -- COMMENT 'Filter specifies to which Article level the privileges apply\t',\n" +
            "  `Filter_ID` INTEGER NOT NULL , -- COMMENT 'Article_No from Article_Master , Category_ID from Nested_Category,Brand_ID from Brand_Master,\\n0 if applies to All Articles,Categories,Brands.If Filter_Type=''Order'' then Filter_ID=0',\n" +
            "  `Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,D-Deleted,I-Inactive',\n" +
            "  `Creation_Date` TEXT NOT NULL DEFAULT current_timestamp , -- COMMENT 'System Date',\n" +
            "  `Created_By` INTEGER NOT NULL , -- COMMENT 'User ID',\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'System Date',\n" +
            "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Login Type for which Privileges are defined',\n" +
            "  PRIMARY KEY (`ID`),\n" +
            "  CONSTRAINT `user_no_priv_unq` UNIQUE(`Login_Type`,`User_Role`,`Filter_Type`,`Filter_ID`)\n" +
            ");\n" +
            "CREATE INDEX `user_no_priv_ndx` ON `BBC_Org_User_Privs` (`Login_Type`,`User_Role`);"
    );

    public BBC_Org_User_Privs_Tbl(){
        this(false);
    }

    public BBC_Org_User_Privs_Tbl(boolean createAlterTable){
        super(BBC_Org_User_Privs.class,new TypeToken<ArrayList<BBC_Org_User_Privs>>(){}.getType(),createAlterTable);

        createOrReplaceTable(tableName,version,createTableSql,upgradeScripts);
    }

    public static class BBC_Org_User_Privs extends BaseModel {
        public BBC_Org_User_Privs(){
            this.ID = 0;
            this.User_Role = "";
            // Login_Type and Status match the SQL defaults, and 'FSO' is the only Login_Type the
            // CHECK admits.
            this.Login_Type = "FSO";
            this.Edit_Offer_Price = "N";
            this.Edit_Order_Amt = "N";
            // Both percentage columns are NOT NULL with no SQL default, so they are always set
            // here, with 0 when nothing else is given.
            this.Max_Abs_order_Percentage = 0;
            this.Max_Abs_Offer_Percentage = 0;
            // 'Article' with Filter_ID 0 is the catch-all for a role, so a second default row for
            // the same role breaks the unique key.
            this.Filter_Type = "Article";
            this.Filter_ID = 0;
            this.Status = "A";
            // This date-only value differs from the column's current_timestamp default, which also
            // records the time.
            this.Creation_Date = Common.currentDateString();
            this.Created_By = 0;
            this.Changed_Date = Common.currentDateTimeString();
            this.Changed_By = 0;
        }
        @Keep
        public int ID;                    // Primary key of BBC_Org_User_Privs table
        @Keep
        public String User_Role;          // Role of a User from business_config_master
        @Keep
        public String Login_Type;         // Login type the privileges apply to (FSO)
        @Keep
        public String Edit_Offer_Price;   // Edit offer price i.e Y or N
        @Keep
        public String Edit_Order_Amt;     // Edit order amount i.e Y or N
        @Keep
        public double Max_Abs_order_Percentage; // Value of maximum Abs order percentage
        @Keep
        public double Max_Abs_Offer_Percentage; // Value of maximum Abs offer percentage
        /**
         * Values must match the CHECK exactly: Article, Category, Brand or Order.
         */
        @Keep
        public String Filter_Type;        // It describes whether Privs are applied for ARTICLE , BRAND , ORDER or CATEGORY
        @Keep
        public int Filter_ID;             // ID of the Article, Category or Brand the Privs apply to; 0 for all.
        @Keep
        public String Status;                   // A - Active,D- Deleted,I- Inactive. (A is specified as the DEFAULT value)
        @Keep
        public String Creation_Date;            // Date on which the Privs are created.
        @Keep
        public int Created_By;                  // Privs created by userID.
        @Keep
        public String Changed_Date;              // Date on which Privs are changed
        @Keep
        public int Changed_By;                  // Privs changed by userID.
    }

}
