/*
 * Declares the local table of states, each tied to a country code and a zone code, and the model
 * class that mirrors its columns. Audit data is split into separate date and time fields. As in
 * the other table helpers, the constructor registers the model and its list type, then passes the
 * name, version, DDL and a null alter map to createOrReplaceTable.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class State_Master_Tbl extends TableDbHelper<State_Master_Tbl.State_Master> {

    private final String tableName = "State_Master";
    private final int version = 1;
    /**
     * The UNIQUE constraint spans four columns, so repeating the same country, zone, state code
     * and name is rejected, while a row that differs only in State_Name is accepted. Apart from
     * Changed_Date, the text and audit columns have no default, so every insert must supply them.
     */
    private final String createSql = "CREATE TABLE IF NOT EXISTS `State_Master` (\n" +
            "  `ID` INTEGER NOT NULL, -- AUTO_INCREMENT \n" +
            "  `State_Code` TEXT NOT NULL,\n" +
            "  `State_Name` TEXT NOT NULL,\n" +
            "  `Country_Code` TEXT NOT NULL, -- COMMENT 'Country_Code from Country_Master',\n" +
            "  `Zone_Code` TEXT NOT NULL, -- COMMENT 'Zone from Zone_Master',\n" +
            "  `Status` TEXT NOT NULL,\n" +
            "  `Creation_Date` TEXT NOT NULL,\n" +
            "  `Creation_Time` TEXT NOT NULL,\n" +
            "  `Created_By` INTEGER NOT NULL,\n" +
            "  `Change_Date` TEXT NOT NULL,\n" +
            "  `Change_Time` TEXT NOT NULL,\n" +
            "  `Changed_By` INTEGER NOT NULL,\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP,\n" +
            "  `TIN_Number` TEXT NOT NULL,\n" +
            "   PRIMARY KEY (`ID`),\n" +
            "   CONSTRAINT `State_UNQ_idx` UNIQUE(`Country_Code`,`Zone_Code`,`State_Code`,`State_Name`)\n" +
            ");\n" +
            "CREATE INDEX `idx_State_Code` ON State_Master (`State_Code`);\n" +
            "CREATE INDEX `idx_state_master_state_code` ON State_Master (`State_Code`);\n" +
            "CREATE INDEX `idx_state_master_changed_date` ON State_Master (`Changed_Date`);";

    private final HashMap<Integer, String> alterTableMap = null;

    public State_Master_Tbl() {
        this(false);
    }

    public State_Master_Tbl(boolean createAlterTable) {
        // The TypeToken subclass keeps ArrayList<State_Master> available at runtime despite
        // erasure.
        super(State_Master.class, new TypeToken<ArrayList<State_Master>>() { }.getType(), createAlterTable);

        this.createOrReplaceTable(tableName, version, createSql, alterTableMap);

    }


    public static class State_Master extends BaseModel {
        @Keep
        public int ID = 0;
        @Keep
        public String State_Code = "";
        @Keep
        public String State_Name = "";
        @Keep
        public String Country_Code = "";
        @Keep
        public String Zone_Code = "";
        /**
         * An empty string satisfies the column's NOT NULL, so a row can be stored with no status
         * value set.
         */
        @Keep
        public String Status = "";
        /**
         * The date and time helpers run each time an instance is built, so each new model takes
         * its stamps from the moment of construction.
         */
        @Keep
        public String Creation_Date = Common.currentDateString();
        @Keep
        public String Creation_Time = Common.currentTimeString();
        /**
         * With no initializer this starts at 0, which still satisfies NOT NULL; Changed_By below
         * is the same.
         */
        @Keep
        public int Created_By;
        @Keep
        public String Change_Date = Common.currentDateString();
        @Keep
        public String Change_Time = Common.currentTimeString();
        @Keep
        public int Changed_By;
        /**
         * Uses the combined date-time helper, unlike the separate date and time fields above.
         */
        @Keep
        public String Changed_Date = Common.currentDateTimeString();
        @Keep
        public String TIN_Number = "";
    }



}
