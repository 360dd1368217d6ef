/*
 * Maps the local Payment_Types table to its model. The constructor gives the helper the model
 * class and a Gson list type. It then passes the table name, version 1 and creation SQL to
 * createOrReplaceTable even when createOrReplace is false.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Payment_Types_Tbl extends TableDbHelper<Payment_Types_Tbl.Payment_Types> {

	private final String table = "Payment_Types";
    private final int version = 1;

	private final HashMap<Integer, String> columnNames = null;

    /**
     * A single CREATE TABLE statement with no index. Creation_Date, Created_By and Changed_By may
     * be NULL, while Active has neither a default nor a CHECK, unlike in the Payment table. Each
     * inline -- comment is closed by the \n that follows it.
     */
    private final String createTableSql = "" +
            "CREATE TABLE IF NOT EXISTS `Payment_Types` ( -- COMMENT DEFAULT CHARSET=latin1\n" +
            "  `Payment_Types_Id` INTEGER NOT NULL, -- AUTO_INCREMENT,\n" +
            "  `Type` TEXT NOT NULL , -- COMMENT 'cash on delivery, cheque on delivery, card on delivery, ewallet on delivery, online',\n" +
            "  `Status` TEXT NOT NULL DEFAULT '', -- COMMENT 'cash on delivery, cheque on delivery, card on delivery, ewallet on delivery, online',\n" +
            "  `Name` TEXT NOT NULL,\n" +
            "  `Payment_Info` TEXT NOT NULL , -- COMMENT 'Information based on Payment Type - Account Number , IFSC code for RTGS,Mobile no. for Paytm',\n" +
            "  `Active` TEXT NOT NULL , -- COMMENT 'Y-Yes, N-No',\n" +
            "  `Creation_Date` TEXT DEFAULT NULL , -- COMMENT 'system date',\n" +
            "  `Created_By` INTEGER DEFAULT NULL , -- COMMENT 'user id',\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'system date',\n" +
            "  `Changed_By` INTEGER DEFAULT NULL , -- COMMENT 'user id',\n" +
            "  PRIMARY KEY (`Payment_Types_Id`)\n" +
            ");";

	public Payment_Types_Tbl() {
	    this(false);
    }

	public Payment_Types_Tbl(boolean createOrReplace) {

	    super(Payment_Types.class, new TypeToken<ArrayList<Payment_Types>>() {}.getType(), createOrReplace);

        StringBuilder builder = new StringBuilder();
        builder.append("Payment_Types_Tbl of createOrReplaceTable:");
        builder.append(createOrReplaceTable(table, version, createTableSql, columnNames));
    }

    /**
     * Field defaults follow the column definitions. Created_By and Changed_By are boxed Integer so
     * that a NULL column can stay null instead of becoming 0. The NOT NULL text fields start as
     * empty strings, and the nullable date fields start as null.
     */
    public static class Payment_Types extends BaseModel {
        @Keep public int Payment_Types_Id = 0 ;
        @Keep public String Type = "" ; //String
        @Keep public String Status = "" ; //String
        @Keep public String Name = "";
        @Keep public String Payment_Info = "" ; //String
        @Keep public String Active = ""; //String
        @Keep public String Creation_Date = null ; //Date
        @Keep public Integer Created_By = null ; //int
        @Keep public String Changed_Date = null ; //TimeStamp
        @Keep public Integer Changed_By = null ; //int
    }

}
