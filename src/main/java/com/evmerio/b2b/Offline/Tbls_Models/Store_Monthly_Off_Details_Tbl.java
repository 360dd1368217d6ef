/*
 * Defines the local Store_Monthly_Off_Details table and its row model. Its constructor builds the
 * table and Store_Id index SQL from the static column-name fields. It hands that SQL, the name and
 * version 1 to the inherited createOrReplaceTable, and the model's public fields carry the same
 * names as the columns.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Store_Monthly_Off_Details_Tbl extends TableDbHelper<Store_Monthly_Off_Details_Tbl.Store_Monthly_Off_Details> {
    private final String tableName;
    private final String createSql;

    private final int version;

    private final HashMap<Integer,String> extraMap;

    /**
     * Unlike the off-date table, the key column here is Store_Monthly_Off_Details_Id, which is
     * used for the column, the PRIMARY KEY clause and the model field.
     */
    public static String primaryKeyColumn = "Store_Monthly_Off_Details_Id";
    public static String storeKeyColumn = "Store_Id";

    public Store_Monthly_Off_Details_Tbl() {
        // The no-arg form passes createAlterTable as false.
        this(false);
    }

    public Store_Monthly_Off_Details_Tbl(boolean createAlterTable) {
        // The anonymous TypeToken subclass keeps ArrayList<Store_Monthly_Off_Details> as a runtime
        // Type, which generic erasure would drop from a plain class literal.
        super(Store_Monthly_Off_Details.class, new TypeToken<ArrayList<Store_Monthly_Off_Details>>() {
        }.getType(), createAlterTable);

        tableName = "Store_Monthly_Off_Details";

        version = 1;

        extraMap = null;

        // Sequence_Details and Day_Details are the only nullable columns; Date_Details is an
        // INTEGER and NOT NULL, and Changed_Date falls back to SQLite's CURRENT_TIMESTAMP text
        // when an insert omits it.
        createSql = "CREATE TABLE IF NOT EXISTS `Store_Monthly_Off_Details` (\n" +
                "  `"+primaryKeyColumn+"` INTEGER NOT NULL, -- AUTO_INCREMENT,\n" +
                "  `"+storeKeyColumn+"` INTEGER NOT NULL, -- COMMENT 'FK Of Store_Weekly_Off',\n" +
                "  `Sequence_Details` TEXT DEFAULT NULL,\n" +
                "  `Day_Details` TEXT DEFAULT NULL,\n" +
                "  `Date_Details` INTEGER NOT NULL, " +
                " `Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n" +
                "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date',\\n\" +\n" +
                "  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By-User Id'\n" +
                "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date'\n" +
                "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed By'\n" +
                "  PRIMARY KEY (`"+primaryKeyColumn+"`)\n);\n" +

                "CREATE INDEX `idx_Store_Monthly_Off_Details_Store` ON `Store_Monthly_Off_Details` (`" + storeKeyColumn + "`);";

        createOrReplaceTable(tableName, version, createSql, extraMap);
    }

    public static class Store_Monthly_Off_Details extends BaseModel {

        @Keep
        public int Store_Monthly_Off_Details_Id = 0;
        @Keep
        public int Store_Id = 0;
        /**
         * Sequence_Details starts as null but Day_Details as an empty string, though both columns
         * default to NULL in the SQL.
         */
        @Keep
        public String Sequence_Details = null;
        @Keep
        public String Day_Details = "";
        @Keep
        public int Date_Details = 0;
        @Keep
        public String Status = "A";
        @Keep
        public String Creation_Date = Common.currentDateString();
        @Keep
        public int Created_By = 0;
        @Keep
        public String Changed_Date = Common.currentDateString();
        @Keep
        public int Changed_By = 0;
    }
}
