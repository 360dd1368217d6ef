/*
 * Defines the Business_Config_Master table, where each row holds one attribute/value pair for a
 * Business_ID, together with its row model. The constructor registers the model class and list
 * type with TableDbHelper. It then passes the table name, version 1, a null upgrade map and the
 * CREATE statement to createOrReplaceTable.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Business_Config_Master_Tbl extends TableDbHelper<Business_Config_Master_Tbl.Business_Config_Master> {

    private final String tableName;
    private final int version;
    private final HashMap<Integer, String> upgradeSqls;
    private final String createSql;

    public Business_Config_Master_Tbl(boolean createAlterTable) {
        // The TypeToken subclass records ArrayList<Business_Config_Master> as a complete generic
        // Type, which a class literal cannot express.
        super(Business_Config_Master.class, new TypeToken<ArrayList<Business_Config_Master>>() {
        }.getType(), createAlterTable);

        tableName = "Business_Config_Master";
        version = 1;
        // Null because at version 1 there are no upgrade statements to key by version.
        upgradeSqls = null;
        // Each -- note runs only to its \n, so the quoted examples never reach the column list.
        // The comma placed before each -- is what separates the columns.
        createSql = "" +
                "CREATE TABLE IF NOT EXISTS `" + tableName + "` ( -- COMMENT DEFAULT CHARSET=utf8mb4\n" +
                "  `ID` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique ID of this column',\n" +
                "  `Business_ID` INTEGER NOT NULL , -- COMMENT 'Business ID from Business Master',\n" +
                "  `Config_Attribute` TEXT NOT NULL , -- COMMENT 'Name of the Config Attribute Eg. - PACKAGE_NAME , MIN_BUILD_NO',\n" +
                "  `Config_Value` TEXT NOT NULL , -- COMMENT 'Value of the Config Attribute.For eg. PACKAGE_NAME = com.example.tradeapp',\n" +
                "  `Config_Value_Code` TEXT DEFAULT NULL , -- COMMENT 'Config Valued Code (if any). For eg. 1 for Deposit , 2 for Withdraw',\n" +
                "  `Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n" +
                "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'System Date and time',\n" +
                "  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created by - User ID',\n" +
                "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP , -- COMMENT 'Changed Date and Time',\n" +
                "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Config ',\n" +
                "  PRIMARY KEY (`ID`)\n" +
                ");";
        // Runs only after all four final fields are set.
        createOrReplaceTable(tableName, version, createSql, upgradeSqls);
    }

    @SuppressWarnings({"SpellCheckingInspection", "unused"})
    public Business_Config_Master_Tbl() {
        this(false);
    }

    @SuppressWarnings({"SpellCheckingInspection", "unused"})
    public static class Business_Config_Master extends BaseModel {
        // Field names match the column names in createSql; @Keep keeps them intact through code
        // shrinking.
        @Keep
        public int ID = 0;
        @Keep
        public int Business_ID = 0;
        @Keep
        public String Config_Attribute = "";
        @Keep
        public String Config_Value = "";
        // Null to match the DEFAULT NULL column, while the NOT NULL text fields start as non-null
        // empty strings.
        @Keep
        public String Config_Value_Code = null;
        @Keep
        public String Status = "A";
        @Keep
        public String Creation_Date = Common.currentDateString();
        @Keep
        public int Created_By = 0;
        @Keep
        public String Changed_Date = Common.currentDateTimeString();
        @Keep
        public int Changed_By = 0;
    }
}
