/*
 * Defines the local Store_Promo_Messages table of per-store offer messages with a validity window,
 * plus its row model. The constructor builds the table SQL and a Store_No index. It passes them
 * with the table name and version to the inherited createOrReplaceTable.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Store_Promo_Messages_Tbl extends TableDbHelper<User_Love_Tbl.User_Love> {

    private final String tableName;
    private final String createSql;
    private final int version;
    private final HashMap<Integer, String> extraMap;

    public Store_Promo_Messages_Tbl() {
        this(false);
    }

    public Store_Promo_Messages_Tbl(boolean createAlterTable) {
        super(Store_Promo_Messages.class, new TypeToken<ArrayList<Store_Promo_Messages>>() {
        }.getType(), createAlterTable);

        tableName = "Store_Promo_Messages";

        version = 1;

        extraMap = null;

        // Valid_From and Valid_To are nullable TEXT, so either bound may be absent;
        // Store_Offer_Msg and Status are NOT NULL, with Status falling back to 'A' when omitted.
        createSql = "CREATE TABLE `Store_Promo_Messages` (\n" +
                    "  `Message_Id` INTEGER NOT NULL, -- AUTO_INCREMENT COMMENT 'Unique Id of the Table',\n" +
                    "  `Store_No` INTEGER NOT NULL, -- COMMENT 'Store Number from Store Master',\n" +
                    "  `Store_Offer_Msg` TEXT NOT NULL, -- COMMENT 'Offer Message to be shown to Cutomers',\n" +
                    "  `Valid_From` TEXT DEFAULT NULL, -- COMMENT 'Date & Time from which this Promo Message will be valid / displayed',\n" +
                    "  `Valid_To` TEXT DEFAULT NULL, -- COMMENT 'Date & Time upto which this Promo Message will be valid / displayed',\n" +
                    "  `Creation_Date` TEXT DEFAULT NULL , -- COMMENT 'system date',\n" +
                    "  `Created_By` INTEGER DEFAULT NULL , -- COMMENT 'user id',\n" +
                    "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'system date',\n" +
                    "  `Changed_By` INTEGER DEFAULT NULL , -- COMMENT 'user id',\n" +
                    "  `Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n" +
                    "  PRIMARY KEY (`Message_Id`)\n" +
                    "); \n  CREATE INDEX `idx_store_promo_messages_store_no` ON Store_Promo_Messages(`Store_No`);";

        createOrReplaceTable(tableName, version, createSql, extraMap);
    }


    public static class Store_Promo_Messages extends BaseModel {

        @Keep public int Message_Id = 0;
        @Keep public int Store_No = 0;
        @Keep public String Store_Offer_Msg = "";
        /**
         * Both validity bounds start as empty strings, not null, although their columns default to
         * NULL.
         */
        @Keep public String Valid_From = "";
        @Keep public String Valid_To = "";
        @Keep public String Creation_Date = null;
        /**
         * The audit fields start null, matching their nullable columns; Integer rather than int
         * lets Created_By and Changed_By hold that null.
         */
        @Keep public Integer Created_By = null;
        @Keep public String Changed_Date = null;
        @Keep public Integer Changed_By = null;
        /**
         * Defaults to 'A', the same value as the column's SQL default.
         */
        @Keep public String Status = "A";

    }
}
