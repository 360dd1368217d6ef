/*
 * Defines the local Store_Monthly_Off_Date table and its row model. The constructor builds the
 * table and index SQL from the static column-name fields. It then passes that SQL, the table name
 * and the version to the inherited createOrReplaceTable, so every construction runs that step.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Store_Monthly_Off_Date_Tbl extends TableDbHelper<Store_Monthly_Off_Date_Tbl.Store_Monthly_Off_Date> {
    private final String tableName;
    private final String createSql;

    private final int version;

    private final HashMap<Integer,String> extraMap;

    public static String primaryKeyColumn = "Id";
    /**
     * Spliced into both the column definition and the store index, so the index covers whatever
     * name this field holds when the constructor runs.
     */
    public static String storeKeyColumn = "Store_Id";

    public Store_Monthly_Off_Date_Tbl() {
        this(false);
    }

    public Store_Monthly_Off_Date_Tbl(boolean createAlterTable) {
        super(Store_Monthly_Off_Date.class, new TypeToken<ArrayList<Store_Monthly_Off_Date>>() {
        }.getType(), createAlterTable);

        tableName = "Store_Monthly_Off_Date";

        version = 1;

        extraMap = null;

        // Text after -- is an SQL comment, so AUTO_INCREMENT and the COMMENT notes have no effect;
        // the string joins two statements, the table first and then its index on the store column.
        createSql = "CREATE TABLE IF NOT EXISTS `Store_Monthly_Off_Date` (\n" +
                "  `"+primaryKeyColumn+"` INTEGER NOT NULL, -- AUTO_INCREMENT,\n" +
                "  `"+storeKeyColumn+"` INTEGER NOT NULL, -- COMMENT 'FK Of Store_Weekly_Off',\n" +
                "  `Off_Date` INTEGER NOT NULL, " +
                " `Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n" +
                "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date',\\n\" +\n" +
                "  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By-User Id'\n" +
                "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date'\n" +
                "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed By'\n" +
                "  PRIMARY KEY (`"+primaryKeyColumn+"`)\n);\n" +

                "CREATE INDEX `idx_Store_Monthly_Off_Date_Store` ON `Store_Monthly_Off_Date` (`" + storeKeyColumn + "`);";

        createOrReplaceTable(tableName, version, createSql, extraMap);
    }

    public static class Store_Monthly_Off_Date extends BaseModel {

        @Keep
        public int Id = 0;
        @Keep
        public int Store_Id = 0;
        @Keep
        public int Off_Date = 0;
        @Keep
        public String Status = "A";
        /**
         * The initializer runs for each new model object, so Creation_Date and Changed_Date hold
         * the date string from the moment that object was built.
         */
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
