package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 * Table helper for the Store_Transaction ledger. Each row records one deposit, withdrawal, bill or
 * adjustment between Store_No and Cust_No.
 */
public class Store_Transaction_Tbl extends TableDbHelper<Store_Transaction_Tbl.Store_Transaction> {
    /**
     * These names are spliced into the column list only. The primary key and the three indexes
     * spell the same names literally, so renaming one side alone breaks the CREATE script.
     */
    public static String transactionIdColumn = "Transaction_ID";
    public static String changedDateColumn = "Changed_Date";
    public static String orderNoColumn = "Order_No";
    public static String custNoColumn = "Cust_No";
    private final String tableName;
    private final int version;
    private final HashMap<Integer, String> upgradeSqlByVersion;
    private final String createTableSql;

    public Store_Transaction_Tbl() {
        this(false);
    }

    public Store_Transaction_Tbl(boolean createAlterTable) {
        super(Store_Transaction.class, new TypeToken<ArrayList<Store_Transaction>>() {
        }.getType(), createAlterTable);
        tableName = "Store_Transaction";
        version = 1;
        // Every -- comment in this script runs to the next \n, so each column line must keep its
        // trailing \n or the following columns would be commented out. AUTO_INCREMENT sits inside
        // such a comment. Transaction_ID is the only key and is declared INTEGER, so SQLite uses
        // it as the rowid.
        createTableSql = "CREATE TABLE IF NOT EXISTS `Store_Transaction` ( -- DEFAULT CHARSET=latin1 \n `" + transactionIdColumn + "` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique Id of this table',\n `Legacy_Transaction_No` TEXT DEFAULT NULL , -- COMMENT 'For 3rd Party Integration - this is legacy transaction no. if this transaction sent to 3rd party , NULL otherwise',\n `Transaction_Type` TEXT NOT NULL CHECK (`Transaction_Type` IN ('1','2','3','4','5','6','7','8','9','10')) , -- COMMENT '1-deposit, 2-withdraw,3-Bill/Invoice,4-Opening ledger,5-Reverse Order Amount,6-Debit Note(same as Bill),7.Credit note(same as Bill),8-Delete Invoice,9-Invoice Reverse, 10-Refund',\n `Store_No` INTEGER NOT NULL , -- COMMENT 'Store No from Store Master , Supplier/Distributor',\n `" + custNoColumn + "` INTEGER NOT NULL , -- COMMENT 'Cust No from Cust Master , Buyer,Retailer,Store',\n `FSO_No` INTEGER DEFAULT NULL , -- COMMENT 'FSO_No from FSO Master , 0 if Retailer updates the Payment',\n `" + orderNoColumn + "` TEXT NOT NULL , -- COMMENT 'Order No from Order Master against which Amount is recd or deducted',\n `Invoice_No` TEXT NOT NULL , -- COMMENT 'Invoice No from Invoice HDR',\n `Deposit_Amt` NUMERIC  NOT NULL , -- COMMENT 'Deposit Amount/Amount Collected',\n `Withdraw_Amt` NUMERIC  NOT NULL , -- COMMENT 'Withdraw Amount/Amount Deducted',\n `Balance_Amt` NUMERIC  NOT NULL , -- COMMENT 'Deposit minus Withdraw',\n `Outstanding_Amt` NUMERIC  NOT NULL , -- COMMENT 'If Bill/Invoice is uploaded then this Amount will be updated.',\n `Outstanding_Balance_Amt` NUMERIC  NOT NULL , -- COMMENT 'Outstanding_Balance_Amt = Outstanding_Balance_Amt + Outstanding_Amt',\n `Transaction_Date` TEXT NOT NULL , -- COMMENT 'Date on which trnsaction is done',\n `Creation_Date` TEXT NOT NULL , -- COMMENT 'Date Created - System Date',\n `Created_By` INTEGER NOT NULL , -- COMMENT 'User Id',\n `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'system date',\n `Changed_By` INTEGER DEFAULT NULL , -- COMMENT 'user id',\n `Remark` TEXT NOT NULL , -- COMMENT 'Note / , -- COMMENT for Amount Collected / Deducted',\n PRIMARY KEY (`Transaction_ID`)\n); \nCREATE INDEX `Transaction_Order_IDX` ON `Store_Transaction` (`Order_No`,`Transaction_Type`);\nCREATE INDEX `idx_store_transaction_Cust_No` ON `Store_Transaction` (`Cust_No`);\nCREATE INDEX `idx_store_transaction_changed_date` ON `Store_Transaction` (`Changed_Date`);";
        upgradeSqlByVersion = null;
        this.createOrReplaceTable(tableName, version, createTableSql, upgradeSqlByVersion);
    }

    public static class Store_Transaction extends BaseModel {
        @Keep
        public int Transaction_ID = 0; // AUTO_INCREMENT. Unique Id of this table
        @Keep
        public String Legacy_Transaction_No = null; // For 3rd Party Integration - this is legacy transaction no. if this transaction sent to 3rd party , NULL otherwise
        /**
         * Stored as text, and the CHECK accepts only '1' to '10'. The empty default must be
         * replaced before insert or the row is rejected.
         */
        @Keep
        public String Transaction_Type = ""; // 1-deposit, 2-withdraw,3-Bill/Invoice,4-Opening ledger,5-Reverse Order Amount,6-Debit Note(same as Bill),7.Credit note(same as Bill),8-Delete Invoice,9-Invoice Reverse, 10-Refund
        @Keep
        public int Store_No = 0; // Store No from Store Master , Supplier/Distributor
        @Keep
        public int Cust_No = 0; // Cust No from Cust Master , Buyer,Retailer,Store
        /**
         * Integer rather than int so NULL can be written, matching the nullable FSO_No column. 0
         * and NULL are distinct values here.
         */
        @Keep
        public Integer FSO_No = null; // FSO_No from FSO Master , 0 if Retailer updates the Payment
        @Keep
        public String Order_No = ""; // Order No from Order Master against which Amount is recd or deducted
        @Keep
        public String Invoice_No = ""; // Invoice No from Invoice HDR
        @Keep
        public double Deposit_Amt = 0.0; // Deposit Amount/Amount Collected
        @Keep
        public double Withdraw_Amt = 0.0; // Withdraw Amount/Amount Deducted
        /**
         * Described as Deposit_Amt minus Withdraw_Amt, e.g. 500.0 deposited and 120.0 withdrawn
         * gives 380.0.
         */
        @Keep
        public double Balance_Amt = 0.0; // Deposit minus Withdraw
        @Keep
        public double Outstanding_Amt = 0.0; // If Bill/Invoice is uploaded then this Amount will be updated.
        @Keep
        public double Outstanding_Balance_Amt = 0.0; // Outstanding_Balance_Amt = Outstanding_Balance_Amt + Outstanding_Amt
        @Keep
        public String Transaction_Date = ""; // Date on which trnsaction is done
        @Keep
        public String Creation_Date = ""; // Date Created - System Date
        @Keep
        public int Created_By = 0;
        @Keep
        public String Remark = ""; // Note for Amount Collected / Deducted
        /**
         * The CURRENT_TIMESTAMP default applies only when the insert omits the column. An explicit
         * NULL is rejected by NOT NULL.
         */
        @Keep
        public String Changed_Date = null;
        @Keep
        public Integer Changed_By = null;
    }
}
