/*
 * Defines the local Store_Transaction_Detail table, which stores payment details for a
 * transaction, and its row model. The constructor splices the two id column names into the table
 * SQL and adds indexes on Transaction_ID and Changed_Date. It passes the result with the table
 * name and version to the inherited createOrReplaceTable.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Store_Transaction_Detail_Tbl extends TableDbHelper<Store_Transaction_Detail_Tbl.Store_Transaction_Detail> {

    private final String tableName;
    private final String createSql;

    private final int version;

    private final HashMap<Integer, String> extraMap;


    /**
     * The PRIMARY KEY is Trans_Detail_ID; Transaction_ID is the indexed link to Store_Transaction.
     */
    public static String transactionIdColumn = "Transaction_ID";
    /**
     * Both column-name fields are spliced only into their column definitions; the PRIMARY KEY
     * clause and the Transaction_ID index spell the names out, so a change here must be matched
     * there.
     */
    public static String transDetailIdColumn = "Trans_Detail_ID";

    public Store_Transaction_Detail_Tbl() {
        this(false);
    }

    public Store_Transaction_Detail_Tbl(boolean createAlterTable) {
        super(Store_Transaction_Detail.class, new TypeToken<ArrayList<Store_Transaction_Detail>>() {
        }.getType(), createAlterTable);

        tableName = "Store_Transaction_Detail";

        version = 1;

        extraMap = null;

        // The CHECK accepts Deposit_Mode only as one of the strings '1' through '10', and the SQL
        // comment beside it lists what each code means; Ref_No falls back to 'NA' when an insert
        // omits it.
        createSql = "CREATE TABLE `Store_Transaction_Detail` ( " +
                "-- COMMENT ENGINE=InnoDB AUTO_INCREMENT=911 DEFAULT CHARSET=latin1 " +
                "\n  `"+transDetailIdColumn+"` INTEGER NOT NULL, " +
                "-- AUTO_INCREMENT , -- COMMENT 'Unique Id of this table',\n" +
                "  `"+transactionIdColumn+"` INTEGER NOT NULL, " +
                "-- COMMENT 'Transaction ID from Store_Transaction Table',\n" +
                "  `Deposit_Mode` TEXT  NOT NULL CHECK(`Deposit_Mode` IN ('1','2','3','4','5','6','7','8','9','10')), " +
                "-- CHARACTER SET latin1 COLLATE latin1_swedish_ci NOT NULL , -- COMMENT '1-NEFT , 2-Cheque , 3-NA ,4-Cash , 5-Credit Card, 6-Debit Card, 7-PayTm, 8-Online-Billdesk, 9-Online-Easebuzz, 10-Sodexo',\n" +
                "  `Ref_No` TEXT  DEFAULT 'NA', -- CHARACTER SET latin1 COLLATE latin1_swedish_ci  , -- COMMENT 'Cheque Number',\n" +
                "  `Bank_Name` TEXT NOT NULL , -- COMMENT 'Bank Name',\n" +
                "  `Branch_Name` TEXT NOT NULL , -- COMMENT 'Branch Name - Short Address',\n" +
                "  `Mode` TEXT NOT NULL , -- COMMENT 'Payment Mode',\n" +
                "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date - System Date',\n" +
                "  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By - User ID',\n" +
                "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date -  System Date',\n" +
                "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed By - User ID',\n" +
                "  PRIMARY KEY (`Trans_Detail_ID`)\n" +
                "); \n" +
                "CREATE INDEX `idx_store_transaction_detail_transaction_id` " +
                "ON `Store_Transaction_Detail` (`Transaction_ID`);\n" +
                "CREATE INDEX `idx_store_transaction_detail_changed_date` " +
                "ON `Store_Transaction_Detail` (`Changed_Date`);";

        createOrReplaceTable(tableName, version, createSql, extraMap);
    }

    public static class Store_Transaction_Detail extends BaseModel {

        @Keep public int Trans_Detail_ID = 0;
        @Keep public int Transaction_ID = 0;
        /**
         * Starts empty, which is outside the CHECK list of '1' to '10', so a row needs one of
         * those codes before it meets the table constraint.
         */
        @Keep public String Deposit_Mode = "";
        /**
         * Matches the column's SQL default of 'NA'.
         */
        @Keep public String Ref_No = "NA";
        @Keep public String Bank_Name = "";
        @Keep public String Branch_Name = "";
        @Keep public String Mode = "";
        @Keep public String Creation_Date = "";
        @Keep public int Created_By = 0;
        /**
         * Changed_Date starts null while Creation_Date starts empty; the column itself is NOT NULL
         * with a CURRENT_TIMESTAMP default that SQLite applies only when an insert omits it.
         */
        @Keep public String Changed_Date = null;
        @Keep public Integer Changed_By = 0;

    }
}
