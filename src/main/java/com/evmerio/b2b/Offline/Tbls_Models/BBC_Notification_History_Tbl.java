/*
 * Creates the local SQLite table BBC_Notification_History, recording a notification's title,
 * message, optional store, customer, order and FSO links, send result and creator and changer user
 * IDs, and defines its row type with one field per column. The constructor passes the row class
 * and Gson list type to TableDbHelper. It then calls createOrReplaceTable with the name, version
 * 1, the table-and-index script and a null column map. bulkUpsert is overridden so each bulk write
 * first deletes negative-ID rows and then defers to the base implementation.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class BBC_Notification_History_Tbl extends TableDbHelper<BBC_Notification_History_Tbl.BBC_Notification_History> {
    private final String tableName;
    private final int version;
    private final HashMap<Integer, String> columnNames;
    private final String createSql;

    public BBC_Notification_History_Tbl() {
        this(false);
    }

    // Remove rows with negative IDs before upserting.
    @Override
    public int bulkUpsert(JsonArray jsonObj) {
        // Runs before the base call on every invocation, even when jsonObj is empty, so rows with
        // IDs such as -1 that exist beforehand are removed. The clause has no ? placeholders, and
        // the cast types the null as the String[] argument list.
        delete("ID < 0 ;", (String[]) null);
        // Returns only the base method's value; the number of deleted rows is not added to it.
        return super.bulkUpsert(jsonObj);
    }

    public BBC_Notification_History_Tbl(boolean createAlterTable) {
        super(BBC_Notification_History.class, new TypeToken<ArrayList<BBC_Notification_History>>(){}.getType(), createAlterTable);
        tableName = "BBC_Notification_History";
        version = 1;
        columnNames = null;
        // The -- text after the opening parenthesis ends at its \n, as each column's trailing
        // comment does. Only the table has IF NOT EXISTS, so the two CREATE INDEX statements
        // succeed only where those index names are not yet in the schema.
        createSql = ("CREATE TABLE IF NOT EXISTS `BBC_Notification_History` ( -- COMMENT " +
                        "DEFAULT CHARSET=latin1\n" +
                "  `ID` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique Id of the Table',\n" +
                "  `Store_No` INTEGER DEFAULT NULL , -- COMMENT 'Store No from Store Master',\n" +
                "  `Cust_No` INTEGER DEFAULT NULL , -- COMMENT 'Cust No from Cust Master',\n" +
                "  `Order_No` TEXT DEFAULT NULL , -- COMMENT 'Order_No for deeplinking',\n" +
                "  `FSO_No` TEXT DEFAULT NULL , -- COMMENT 'FSO_No for deeplinking',\n" +
                "  `Notif_Title` TEXT NOT NULL , -- COMMENT 'Notification Title ',\n" +
                "  `Notif_Message` TEXT NOT NULL , -- COMMENT 'Notification Message',\n" +
                "  `Sent_Date` TEXT DEFAULT NULL , -- COMMENT 'Notification Sent Date and " +
                "Time , Null if not sent due to Failure',\n" +
                "  `Status` TEXT NOT NULL , -- COMMENT 'F-Failure,S-Success',\n" +
                "  `Status_Msg` TEXT NOT NULL , -- COMMENT 'Failure message if failed',\n" +
                "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Date & Time Created',\n" +
                "  `Created_By` INTEGER NOT NULL , -- COMMENT 'User Id sending " +
                "Notification',\n" +
                "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT " +
                "'Read Date & Time',\n" +
                "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'User Id reading " +
                "Notification',\n" +
                "  PRIMARY KEY (`ID`)\n" +
                ");\n" +
                " CREATE INDEX `idx_bbc_notification_history_cust_no` ON" +
                " `BBC_Notification_History` " +
                "(`Cust_No`);\n" +
                " CREATE INDEX `idx_bbc_notification_history_changed_date` ON " +
                "`BBC_Notification_History` (`Changed_Date`);");

        createOrReplaceTable(
                tableName, version , createSql, columnNames);
    }


    public static class BBC_Notification_History extends BaseModel{
        @androidx.annotation.Keep
        public int ID = 0;
        /**
         * Store_No and Cust_No are boxed Integer so they can hold null like their DEFAULT NULL
         * columns; an int would turn a missing value into 0.
         */
        @androidx.annotation.Keep
        public Integer Store_No = null;
        @androidx.annotation.Keep
        public Integer Cust_No = null;
        @androidx.annotation.Keep
        public String Order_No = null;
        @androidx.annotation.Keep
        public String FSO_No = null;
        @androidx.annotation.Keep
        public String Notif_Title = "";
        @androidx.annotation.Keep
        public String Notif_Message = "";
        @androidx.annotation.Keep
        public String Sent_Date = null;
        @androidx.annotation.Keep
        public String Status = "";
        @androidx.annotation.Keep
        public String Status_Msg = "";
        /**
         * Stamps are taken when the object is built; the CURRENT_TIMESTAMP default of Changed_Date
         * applies only to rows written without that column.
         */
        @androidx.annotation.Keep
        public String Creation_Date = Common.currentDateString();
        @androidx.annotation.Keep
        public int Created_By = 0;
        @androidx.annotation.Keep
        public String Changed_Date = Common.currentDateTimeString();
        @androidx.annotation.Keep
        public int Changed_By = 0;
    }
}
