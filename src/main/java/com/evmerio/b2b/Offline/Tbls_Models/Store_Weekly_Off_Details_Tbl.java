/*
 * Sets up the local table of weekly-off day details per store and its row model. The constructor
 * passes the model class, a Gson list type, the name, version 1, the create script and a null
 * upgrade map to createOrReplaceTable. The id and store column names are public static strings
 * that are also spliced into the script, so callers building queries use the same names the table
 * was created with.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Store_Weekly_Off_Details_Tbl extends TableDbHelper<Store_Weekly_Off_Details_Tbl.Store_Weekly_Off_Details> {
    /**
     * Both names are embedded in createTableSql, in the primary key and the Store_Id index, so
     * editing a value changes the schema too.
     */
    public static String storeWeeklyOffDetailsIdColumn = "Store_Weekly_Off_Details_Id";
    public static String storeIdColumn = "Store_Id";
    private final String tableName;
    private final int version;
    private final HashMap<Integer, String> upgradeSqlByVersion;
    private final String createTableSql;

    public Store_Weekly_Off_Details_Tbl() {
        this(false);
    }

    public Store_Weekly_Off_Details_Tbl(boolean createAlterTable) {
        super(Store_Weekly_Off_Details.class, new TypeToken<ArrayList<Store_Weekly_Off_Details>>() {
        }.getType(), createAlterTable);
        tableName = "Store_Weekly_Off_Details";
        version = 1;
        // Built by concatenating tableName, which is assigned just above; swapping these two lines
        // would embed null as the table name. The CREATE INDEX line names the table literally, so
        // it does not follow tableName.
        createTableSql = "CREATE TABLE IF NOT EXISTS `"+tableName+"` (\n" +
                "  `"+storeWeeklyOffDetailsIdColumn+"` INTEGER NOT NULL, -- AUTO_INCREMENT,\n" +
                "  `"+storeIdColumn+"` INTEGER NOT NULL, -- COMMENT 'FK Of Store_Weekly_Off',\n" +
                "  `Day_Details` TEXT NOT NULL, " +
                " `Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n" +
                "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date',\\n\" +\n" +
                "  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By-User Id'\n" +
                "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date'\n" +
                "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed By'\n" +
                "  PRIMARY KEY (`"+storeWeeklyOffDetailsIdColumn+"`)\n" +
                ");\n" +
                "CREATE INDEX `idx_Store_Weekly_Off_Details_Store` ON `Store_Weekly_Off_Details` (`"+storeIdColumn+"`);";
        upgradeSqlByVersion = null;
        this.createOrReplaceTable(tableName, version, createTableSql, upgradeSqlByVersion);
    }

    public static class Store_Weekly_Off_Details extends BaseModel{
        @Keep
        public int Store_Weekly_Off_Details_Id = 0; // AUTO_INCREMENT
        @Keep
        public int Store_Id = 0; // FK Of Store_Weekly_Off
        @Keep
        public String Day_Details = "";
        @Keep
        public String Status = "A"; // A-Active,I-Inactive,D-Deleted
        /**
         * Evaluated for each new instance, so every fresh row model carries its construction time
         * in both Creation_Date and Changed_Date, in whatever format Common.currentDateString
         * returns.
         */
        @Keep
        public String Creation_Date = Common.currentDateString(); // Creation Date
        @Keep
        public int Created_By = 0; // Created By-User Id
        @Keep
        public String Changed_Date = Common.currentDateString(); // Changed Date
        @Keep
        public int Changed_By = 0; // Changed By

    }

}
