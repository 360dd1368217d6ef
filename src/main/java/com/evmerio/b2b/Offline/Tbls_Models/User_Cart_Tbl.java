/*
 * Creates the local User_Cart table that stores one cart text per customer, together with its row
 * model. The constructor forwards everything to createOrReplaceTable at schema version 1 with no
 * upgrade scripts.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class User_Cart_Tbl extends TableDbHelper<User_Cart_Tbl.User_Cart> {

    /**
     * These column names are shared with the create script and with callers that build queries
     * against this table.
     */
    public static String cartIdColumn = "Cart_Id";
    public static String custNoColumn = "Cust_No";
    private final String tableName;
    private final int version;
    private final HashMap<Integer, String> upgradeSqlByVersion;
    private final String createTableSql;

    public User_Cart_Tbl() {
        this(false);
    }

    public User_Cart_Tbl(boolean createAlterTable) {
        super(User_Cart.class, new TypeToken<ArrayList<User_Cart>>() {
        }.getType(), createAlterTable);
        tableName = "User_Cart";
        version = 1;
        // The primary key is Cust_No, not Cart_Id, so a second row for the same customer violates
        // the key. Cart_Id is only NOT NULL, with no default. The -- text on each line is an
        // SQLite comment, so AUTO_INCREMENT has no effect.
        createTableSql = "CREATE TABLE IF NOT EXISTS `User_Cart` (\n" +
                "  `"+cartIdColumn+"` INTEGER NOT NULL , -- AUTO_INCREMENT,\n" +
                "  `"+custNoColumn+"` INTEGER NOT NULL,\n" +
                "  `Cart_Data` TEXT NOT NULL,\n" +
                "  `Creation_Date` TEXT DEFAULT NULL , -- COMMENT 'system date',\n" +
                "  `Created_By` INTEGER DEFAULT NULL , -- COMMENT 'user id',\n" +
                "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'system date',\n" +
                "  `Changed_By` INTEGER DEFAULT NULL , -- COMMENT 'user id',\n" +
                "  PRIMARY KEY (`"+custNoColumn+"`)\n" +
                "); \n" +
                "CREATE INDEX `idx_User_Cart_Cust` ON `User_Cart` (`"+custNoColumn+"`);\n" +
                "CREATE INDEX `idx_user_cart_changed_date` ON `User_Cart` (`Changed_Date`);";
        upgradeSqlByVersion = null;
        this.createOrReplaceTable(tableName, version, createTableSql, upgradeSqlByVersion);
    }

    public static class User_Cart extends BaseModel {
        @Keep
        public int Cart_Id = 0; // AUTO_INCREMENT
        @Keep
        public int Cust_No = 0;
        /**
         * Maps to a NOT NULL TEXT column, hence the empty-string default rather than null.
         */
        @Keep
        public String Cart_Data = "";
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
