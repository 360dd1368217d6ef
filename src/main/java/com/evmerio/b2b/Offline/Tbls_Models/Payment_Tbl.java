/*
 * Maps the local Payment table to the Payment model. The helper is given the model class and a
 * Gson list type so that rows can become Payment objects. Each constructor call then passes the
 * table name, version and creation SQL to createOrReplaceTable, whatever the flag.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Payment_Tbl extends TableDbHelper<Payment_Tbl.Payment> {

	private final String table = "Payment";
    private final int version = 1;

    private final HashMap<Integer, String> columnNames = null;

    /**
     * Holds two statements: the table, and an index on Changed_Date. Each SQL -- comment ends at
     * its embedded newline, so dropping a \n would comment out the rest of the statement. Active
     * is checked to be 'Y' or 'N'.
     */
    private final String createTableSql = "" +
            "CREATE TABLE IF NOT EXISTS `Payment` (\n" +
            "  `Payment_Id` INTEGER NOT NULL, -- AUTO_INCREMENT , \n" +
            "  `Name` TEXT NOT NULL ,\n" +
            "  `Status` TEXT NOT NULL DEFAULT '',\n" +
            "  `Active` TEXT NOT NULL DEFAULT 'Y' CHECK(`Active` IN ('Y','N')) , --COMMENT 'Y-Yes, N-No',\n" +
            "  `Payment_Info` TEXT NOT NULL , \n" +
            "  `Creation_Date` TEXT NOT NULL DEFAULT current_timestamp , -- COMMENT 'Creation Date & Time',\n" +
            "  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By- User ID',\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP , -- COMMENT 'Changed Date & Time',\n" +
            "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed By-User Id',\n" +
            "  PRIMARY KEY (`Payment_Id`)\n" +
            ");\n" +
            "CREATE INDEX `idx_payment_changed_date` ON Payment (`Changed_Date`);";

	public Payment_Tbl() {
        this(false);
    }

	public Payment_Tbl(boolean createOrReplace) {

	    // The anonymous TypeToken subclass keeps the generic type ArrayList<Payment> at runtime,
	    // which a plain class literal cannot express because of erasure.
	    super(Payment.class, new TypeToken<ArrayList<Payment>>() {}.getType(), createOrReplace);

        StringBuilder builder = new StringBuilder();
        builder.append("Payment_Tbl of createOrReplaceTable:");
        builder.append(createOrReplaceTable(table, version, createTableSql, columnNames));
    }

    public static class Payment extends BaseModel {

        @Keep public int Payment_Id;
        @Keep public String Name;
        @Keep public String Status;
        @Keep public String Active;
        @Keep public String Payment_Info;
        @Keep public String Creation_Date;
        @Keep public int Created_By; //int
        @Keep public String Changed_Date; //TimeStamp
        @Keep public int Changed_By; //int
    }
}
