/*
 * Creates the local User_Love table, which holds a Love_Data text per entry tied to a customer,
 * plus the matching row model. The constructor passes the name, version 1, the create script and
 * no upgrade map to createOrReplaceTable.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class User_Love_Tbl extends TableDbHelper<User_Love_Tbl.User_Love> {
    public static String loveIdColumn = "Love_Id";
    public static String custNoColumn = "Cust_No";
    private final String tableName;
    private final int version;
    private final HashMap<Integer, String> upgradeSqlByVersion;
    private final String createTableSql;

    public User_Love_Tbl() {
        this(false);
    }

    /**
     * createAlterTable is handed on to the base class; the no-argument constructor supplies false.
     */
    public User_Love_Tbl(boolean createAlterTable) {
        super(User_Love.class, new TypeToken<ArrayList<User_Love>>() {
        }.getType(), createAlterTable);
        tableName = "User_Love";
        version = 1;
        // Unlike User_Cart, the key here is Love_Id, so one customer may own many rows, and
        // lookups by customer go through the Cust_No index. The -- text on each line is an SQLite
        // comment, so AUTO_INCREMENT is ignored.
        createTableSql = "CREATE TABLE IF NOT EXISTS `User_Love` ( -- DEFAULT CHARSET=latin1 \n" +
                "  `"+loveIdColumn+"` INTEGER NOT NULL ,-- AUTO_INCREMENT,\n" +
                "  `"+custNoColumn+"` INTEGER NOT NULL,\n" +
                "  `Love_Data` TEXT NOT NULL,\n" +
                "  `Creation_Date` TEXT DEFAULT NULL , -- COMMENT 'system date',\n" +
                "  `Created_By` INTEGER DEFAULT NULL , -- COMMENT 'user id',\n" +
                "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'system date',\n" +
                "  `Changed_By` INTEGER DEFAULT NULL , -- COMMENT 'user id',\n" +
                "  PRIMARY KEY (`"+loveIdColumn+"`)\n" +
                ");\n" +
                "CREATE INDEX `idx_User_Love_Cust` ON `User_Love`(`Cust_No`);";
        upgradeSqlByVersion = null;
        this.createOrReplaceTable(tableName, version, createTableSql, upgradeSqlByVersion);
    }

    public static class User_Love extends BaseModel {
        @Keep
        public int Love_Id = 0; // AUTO_INCREMENT
        @Keep
        public int Cust_No = 0;
        /**
         * Maps to a NOT NULL TEXT column, hence the empty default; the nullable columns below use
         * null and boxed Integer instead.
         */
        @Keep
        public String Love_Data = "";
        @Keep
        public String Creation_Date = null; // system date
        @Keep
        public Integer Created_By = null; // user id
        @Keep
        public String Changed_Date = null; // system date
        @Keep
        public Integer Changed_By = null; // user id
    }
}
