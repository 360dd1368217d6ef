/*
 * Defines the local Order_History table and its row class Order_History, with one row per history
 * entry linked to an order through the text column Order_ID. The constructor hands the row class
 * and list type to TableDbHelper, then calls createOrReplaceTable with version 1, no alter map and
 * a script that also indexes Order_ID.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

@Keep
public class Order_History_Tbl extends TableDbHelper<Order_History_Tbl.Order_History> {
    public static String History_ID = "History_ID";
    public static String Order_ID = "Order_ID";
    
    private final String TABLE_NAME = "Order_History";
    private final int TABLE_VERSION = 1;
    private final HashMap<Integer, String> ALTER_TABLE_MAP = null;
    
    /**
     * The InnoDB, AUTO_INCREMENT and COMMENT notes sit inside SQL line comments that run from --
     * to the next \n. The commas separating the columns are therefore placed before each --. Each
     * such comment must end with \n, or the column definitions after it would become part of the
     * comment.
     */
    private final String CREATE_TABLE_QUERY = "CREATE TABLE IF NOT EXISTS `Order_History` ( " +
            "-- ENGINE=InnoDB " +
            ", -- AUTO_INCREMENT=6137 DEFAULT CHARSET=latin1 \n" +
            "`" + History_ID + "` INTEGER NOT NULL " +
            ", -- AUTO_INCREMENT,\n" +
            "`Order_ID` TEXT NOT NULL,\n" +
            "`Memo` TEXT NOT NULL,\n" +
            "`History_Date` TEXT NOT NULL,\n" +
            "`History_Time` TEXT NOT NULL,\n" +
            "`Status` TEXT NOT NULL,\n" +
            "`Creation_Date` TEXT NOT NULL,\n" +
            "`Creation_Time` TEXT NOT NULL,\n" +
            "`Created_By` INTEGER NOT NULL,\n" +
            "`Change_Date` TEXT NOT NULL,\n" +
            "`Change_Time` TEXT NOT NULL,\n" +
            "`Changed_By` INTEGER NOT NULL,\n" +
            "`Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP,\n" +
            "`Login_Type` TEXT CHECK(`Login_Type` IN('Seller','DO','FSO','Self')) NOT NULL DEFAULT 'Seller' " +
            ", -- COMMENT 'Login Type - Changed By Login Type Self,DO,FSO,Seller',\n" +
            "PRIMARY KEY (`History_ID`)\n" +
            ");\n" +
            "CREATE INDEX `idx_Order_History_Order` ON `Order_History` (`Order_ID`);";

    public Order_History_Tbl(){
        this(false);
    }

    public Order_History_Tbl(boolean createAlterTable){
        super(Order_History.class, new TypeToken<ArrayList<Order_History>>(){}.getType(), createAlterTable);
        new StringBuilder().append("Order_History_Tbl of createOrReplaceTable:")
                .append(createOrReplaceTable(TABLE_NAME, TABLE_VERSION, CREATE_TABLE_QUERY, ALTER_TABLE_MAP));
    }
    
    public static class Order_History extends BaseModel {
        /**
         * History_ID is the primary key, so each stored row needs a distinct value; only one row
         * can keep the default 0.
         */
        @Keep
        public int History_ID = 0;
        @Keep
        public String Order_ID = "";
        @Keep
        public String Memo = "";
        @Keep
        public String History_Date = "";
        @Keep
        public String History_Time = "";
        @Keep
        public String Status = "";
        @Keep
        public String Creation_Date = Common.currentDateString();
        @Keep
        public String Creation_Time = Common.currentTimeString();
        @Keep
        public int Created_By = 0;
        @Keep
        public String Change_Date = Common.currentDateString();
        @Keep
        public String Change_Time = Common.currentTimeString();
        @Keep
        public int Changed_By = 0;
        /**
         * Matches the column default; the CHECK accepts only Seller, DO, FSO or Self.
         */
        @Keep
        public String Login_Type = "Seller";
        @Keep
        public String Changed_Date = Common.currentDateTimeString();
    }
    
    
}
