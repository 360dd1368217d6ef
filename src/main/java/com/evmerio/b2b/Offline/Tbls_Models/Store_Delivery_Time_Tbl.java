/*
 * Defines the local table of store delivery time windows and its row model. Constructing
 * Store_Delivery_Time_Tbl gives TableDbHelper the model class and list type. It then sets the
 * name, version 1 and the creation SQL, and passes them to createOrReplaceTable.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Store_Delivery_Time_Tbl extends TableDbHelper<Store_Delivery_Time_Tbl.Store_Delivery_Time> {

    /**
     * These are public and not final, and their values are spliced into CREATESQL when each
     * instance is built. The PRIMARY KEY and index clauses and the model's field names spell
     * Del_Time_Id and Store_Id literally, so all of them must change together.
     */
    public static String delTimeIdColumn = "Del_Time_Id";
    public static String storeIdColumn = "Store_Id";

    private final String TABLENAME;
    private final int VERSION;
    private final HashMap<Integer, String> ALTER_TABLE_MAP;
    private final String CREATESQL;

    public Store_Delivery_Time_Tbl() {
        this(false);
    }

    /**
     * CREATESQL is built after super returns and reads the static column names as they stand at
     * that moment.
     */
    public Store_Delivery_Time_Tbl(boolean createAlterTable) {
        // the anonymous subclass captures the generic list type of the model
        super(Store_Delivery_Time.class, new TypeToken<ArrayList<Store_Delivery_Time>>() {
        }.getType(), createAlterTable);

        //#region Queries
        TABLENAME = "Store_Delivery_Time";
        VERSION = 1;
        ALTER_TABLE_MAP = null;
        // One string holds the CREATE TABLE and two CREATE INDEX statements; text after each --
        // runs to the next \n as an SQL line comment.
        CREATESQL = ""
                + "CREATE TABLE IF NOT EXISTS `Store_Delivery_Time` (\n"
                + "  `" + delTimeIdColumn + "` INTEGER NOT NULL, -- AUTO_INCREMENT,\n"
                + "  `" + storeIdColumn + "` INTEGER NOT NULL,\n"
                + "  `Start_Time` TEXT NOT NULL,\n"
                + "  `End_Time` TEXT NOT NULL,\n"
                + "  `Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n"
                + "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date',\\n\" +\n"
                + "  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By-User Id'\n"
                + "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date'\n"
                + "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed By'\n"
                + "  PRIMARY KEY (`Del_Time_Id`)\n"
                + "); \n"
                + "CREATE INDEX `idx_Store_Delivery_Time_Store` ON `Store_Delivery_Time` (`Store_Id`);"
                + "\nCREATE INDEX `idx_store_delivery_time_changed_date` ON `Store_Delivery_Time` (`Changed_Date`);";
        //#endregion

        String res = "Store_Delivery_Time_Tbl of createOrReplaceTable:" + createOrReplaceTable(TABLENAME, VERSION, CREATESQL, ALTER_TABLE_MAP);
    }

    public static class Store_Delivery_Time extends BaseModel {
        @Keep
        public int Del_Time_Id = 0;
        @Keep
        public int Store_Id = 0;
        @Keep
        public String Start_Time = "";
        @Keep
        public String End_Time = "";
        @Keep
        public String Status = "A";
        /**
         * Both dates are stamped once, when the instance is built: the creation date by
         * Common.currentDateString() and the change stamp, with its time, by
         * Common.currentDateTimeString(). An instance that is kept and saved later still carries
         * those stamps unless the fields are reassigned.
         */
        @Keep
        public String Creation_Date = Common.currentDateString();
        @Keep
        public int Created_By = 0;
        @Keep
        public String Changed_Date = Common.currentDateTimeString();
        @Keep
        public int Changed_By = 0;
    }
}
