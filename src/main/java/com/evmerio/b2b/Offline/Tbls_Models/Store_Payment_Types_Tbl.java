/*
 * Defines the local Store_Payment_Types table, whose rows are keyed to a store number, and its row
 * model. The constructor assembles the table SQL plus two indexes, one on Store_No and one on
 * Changed_Date. It passes the result with the table name and version to the inherited
 * createOrReplaceTable. Unlike the off-date tables, column names are written straight into the SQL
 * rather than held in static fields.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Store_Payment_Types_Tbl extends TableDbHelper<Store_Payment_Types_Tbl.Store_Payment_Types> {

    private final String tableName;
    private final String createSql;

    private final int version;

    private final HashMap<Integer, String> extraMap;


    public Store_Payment_Types_Tbl() {
        this(false);
    }

    public Store_Payment_Types_Tbl(boolean createAlterTable) {
        super(Store_Payment_Types.class, new TypeToken<ArrayList<Store_Payment_Types>>() {
        }.getType(), createAlterTable);

        tableName = "Store_Payment_Types";

        version = 1;

        extraMap = null;

        // Most columns here are nullable: only the id, Store_No, Payment_Types_Id, Payment_Id and
        // Changed_Date are NOT NULL, and Payment_Id falls back to 0 and Changed_Date to
        // CURRENT_TIMESTAMP when an insert leaves them out.
        createSql = "CREATE TABLE IF NOT EXISTS `Store_Payment_Types` ( -- COMMENT DEFAULT CHARSET=latin1\n" +
                "  `Store_Payment_Types_Id` INTEGER NOT NULL , -- AUTO_INCREMENT," +
                "\n  `Store_No` INTEGER NOT NULL," +
                "\n  `Payment_Types_Id` INTEGER NOT NULL," +
                "\n  `Payment_Id` INTEGER NOT NULL DEFAULT 0," +
                "\n  `Value` TEXT DEFAULT ''," +
                "\n  `Security_ID` TEXT DEFAULT NULL , -- COMMENT 'Required For Accepting Online Payments as a Beneficiary'," +
                "\n  `Checksum_Key` TEXT DEFAULT NULL , -- COMMENT 'Required For Accepting Online Payments as a Beneficiary'," +
                "\n  `Merch_Account` TEXT DEFAULT NULL , -- COMMENT 'Required For Accepting Online Payments as a Beneficiary'," +
                "\n  `Message_Code` TEXT DEFAULT NULL," +
                "\n  `Sub_Merchant_Account` TEXT DEFAULT NULL," +
                "\n  `Status` TEXT DEFAULT NULL," +
                "\n  `Creation_Date` TEXT DEFAULT NULL," +
                "\n  `Created_By` INTEGER DEFAULT NULL," +
                "\n  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP," +
                "\n  `Changed_By` INTEGER DEFAULT NULL," +
                "\n  PRIMARY KEY (`Store_Payment_Types_Id`)\n);\n" +
                "CREATE INDEX `idx_Store_Payment_Types_Store` ON `Store_Payment_Types` (`Store_No`);\n" +

                "CREATE INDEX `idx_store_payment_types_changed_date` ON `Store_Payment_Types` (`Changed_Date`);";

        createOrReplaceTable(tableName, version, createSql, extraMap);
    }


    public static class Store_Payment_Types extends BaseModel {

        @Keep
        public int Store_Payment_Types_Id = 0;
        @Keep
        public int Store_No = 0;
        @Keep
        public int Payment_Types_Id = 0;
        @Keep
        public int Payment_Id = 0;
        /**
         * Value starts as null in the model although the column's SQL default is an empty string;
         * SQLite applies that default only when an insert omits the column.
         */
        @Keep
        public String Value = null;
        @Keep
        public String Security_ID = null;
        @Keep
        public String Checksum_Key = null;
        @Keep
        public String Merch_Account = null;
        @Keep
        public String Message_Code = null;
        @Keep
        public String Sub_Merchant_Account = null;
        @Keep
        public String Status = null;
        @Keep
        public String Creation_Date = null;
        /**
         * Created_By and Changed_By are boxed Integer so they can hold null like their nullable
         * columns, yet both start at 0.
         */
        @Keep
        public Integer Created_By = 0;
        @Keep
        public String Changed_Date = null;
        @Keep
        public Integer Changed_By = 0;
    }
}
