/*
 * Declares the local Customer_Feedback table of feedback entries raised for a customer, store and
 * FSO, along with its row model. A table object passes the row class and list type to
 * TableDbHelper and then creates the table and three indexes from createTableSql.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Customer_Feedback_Tbl extends TableDbHelper<Customer_Feedback_Tbl.Customer_Feedback> {

    private final String tableName = "Customer_Feedback";
    private final int schemaVersion = 1;
    private final HashMap<Integer, String> alterTableMap = null;
    /**
     * These static, non-final names are read when each instance builds createTableSql, but the
     * Type CHECK, the PRIMARY KEY and the Title and Cust_No indexes spell the names literally, so
     * a rename has to change both places.
     */
    public static String feedbackIdColumn = "Feedback_Id";
    public static String custNoColumn = "Cust_No";
    public static String titleColumn = "Title";
    public static String typeColumn = "Type";
    /**
     * Type allows Complaint, Suggestion, Other or Order, Cust_Type allows FSO, DO or Self, and
     * Action_Taken allows Resolved or Open; Feedback_Id is the primary key, and Title, Cust_No and
     * Changed_Date are indexed.
     */
    private final String createTableSql = "CREATE TABLE IF NOT EXISTS `Customer_Feedback` ( -- DEFAULT CHARSET=latin1 , -- COMMENT='Customer Feedback on Products' \n" +
            "  `" + feedbackIdColumn + "` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique Id of this column',\n" +
            "  `" + titleColumn + "` TEXT  NOT NULL , -- CHARACTER SET utf8mb4 COLLATE utf8mb4_0900_ai_ci -- COMMENT 'Title of the Feedback Form',\n" +
            "  `" + typeColumn + "` TEXT NOT NULL DEFAULT 'Suggestion' CHECK (`Type` IN ('Complaint','Suggestion','Other','Order')),-- CHARACTER SET latin1 COLLATE latin1_swedish_ci , -- COMMENT 'Type of the Feedback complaint,Suggestion,Other,Order',\n" +
            "  `Message` TEXT  NOT NULL , -- CHARACTER SET utf8mb4 COLLATE utf8mb4_0900_ai_ciCOMMENT 'Customer Mesage about the Feedback',\n" +
            "  `Store_No` INTEGER NOT NULL , -- COMMENT 'Store_No from Store Master',\n" +
            "  `" + custNoColumn + "` INTEGER NOT NULL , -- COMMENT 'Cust No from Customer Master',\n" +
            "  `FSO_No` INTEGER NOT NULL , -- COMMENT 'FSO No from FSO Master',\n" +
            "  `Cust_Type` TEXT NOT NULL CHECK ( `Cust_Type` IN ('FSO','DO','Self')), -- COMMENT 'Customer Type who raised the issue FSO,DO or Self',\n" +
            "  `Action_Taken` TEXT NOT NULL DEFAULT 'Open' CHECK (`Action_Taken` IN ('Resolved','Open'))  , -- COMMENT 'Status of the Feedback -Resolved ,Open',\n" +
            "  `Action_Comment` TEXT NOT NULL , -- CHARACTER SET latin1 COLLATE latin1_swedish_ci , -- COMMENT 'Comment by Supplier / Admin on Feedback',\n" +
            "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date and Time',\n" +
            "  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By - User Id',\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date and Time',\n" +
            "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed by -User Id',\n" +
            "  PRIMARY KEY (`Feedback_Id`)\n" +
            ") ; \n" +
            "CREATE INDEX `idx_Title` ON `Customer_Feedback` (`Title`);\n" +
            "CREATE INDEX `idx_customer_feedback_Cust_No` ON `Customer_Feedback` (`Cust_No`);\n" +
            "CREATE INDEX `idx_customer_feedback_changed_date` ON `Customer_Feedback` (`Changed_Date`);";

    /**
     * Row model whose field names equal the column names and whose Type and Action_Taken defaults
     * equal the column defaults, so both pass their CHECK clauses unchanged.
     */
    public static class Customer_Feedback extends BaseModel {
        @Keep public int Feedback_Id= 0;
        @Keep public String Title = "";
        @Keep public String Type = "Suggestion";
        @Keep public String Message = "";
        @Keep public int Store_No= 0;
        @Keep public int Cust_No= 0;
        @Keep public int FSO_No= 0;
        /**
         * The empty default fails the Cust_Type CHECK, so it must be set to FSO, DO or Self before
         * the row is stored.
         */
        @Keep public String Cust_Type = "";
        @Keep public String Action_Taken = "Open";
        @Keep public String Action_Comment = "";
        @Keep public String Creation_Date = "";
        @Keep public int Created_By= 0;
        @Keep public String Changed_Date = "";
        @Keep public int Changed_By= 0;
    }

    /**
     * Passes false for createAlterTable.
     */
    public Customer_Feedback_Tbl() {
        this(false);
    }
    /**
     * createAlterTable goes to the superclass before the table is created here in the constructor
     * body.
     */
    public Customer_Feedback_Tbl(boolean createAlterTable) {
        super(Customer_Feedback.class, new TypeToken<ArrayList<Customer_Feedback>>() {}.getType(), createAlterTable);
        // The table name, schemaVersion 1, the SQL and a null alterTableMap go to
        // createOrReplaceTable.
        new StringBuilder().append("Customer_Feedback_Tbl of createOrReplaceTable:")
                .append(createOrReplaceTable(tableName, schemaVersion, createTableSql, alterTableMap));
    }
}
