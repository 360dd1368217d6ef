/*
 * Defines the local Zone_Master table and its row model. Construction passes the row class and a
 * Gson list type to TableDbHelper first, then hands the name, version, create statement and null
 * column map to createOrReplaceTable.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Zone_Master_Tbl extends TableDbHelper<Zone_Master_Tbl.Zone_Master> {

        private final String tableName = "Zone_Master";
        private final int version=1;
        private final HashMap<Integer, String> columnNames=null;
        private final String primaryKey = "ID";
        /**
         * The string holds two statements: the table, then an index on Changed_Date. ID is NOT
         * NULL but has no primary key or unique constraint, so uniqueness comes only from
         * Zone_UNQ_idx: inserting Country_Code IN, Zone_Code N, Zone_Name North twice is rejected,
         * while IN, N, North West is accepted.
         */
        private final String createSql =
                "CREATE TABLE IF NOT EXISTS `Zone_Master` ( -- DEFAULT CHARSET=latin1 \n" +
                        "  `ID` INTEGER NOT NULL, -- AUTO_INCREMENT,\n" +
                        "  `Zone_Code` TEXT NOT NULL , -- COMMENT 'Region Code like N, NW',\n" +
                        "  `Zone_Name` TEXT NOT NULL , -- COMMENT 'Region Name - West, North West',\n" +
                        "  `Country_Code` TEXT NOT NULL , -- COMMENT 'Country Code from Country Master',\n" +
                        "  `Status` TEXT NOT NULL , -- COMMENT 'A-Active,D-Deleted,I-Inactive',\n" +
                        "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date',\n" +
                        "  `Created_By` INTEGER  NOT NULL , -- COMMENT 'Created By-User Id',\n" +
                        "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date',\n" +
                        "  `Changed_By` INTEGER  NOT NULL , -- COMMENT 'Changed By-User Id',\n" +
                        "   CONSTRAINT `Zone_UNQ_idx` UNIQUE(`Country_Code`,`Zone_Code`,`Zone_Name`)\n" +
                        ");\n" +
                        "CREATE INDEX `idx_zone_master_changed_date` ON `Zone_Master` (`Changed_Date`);";

        public Zone_Master_Tbl() {
                this(false);
        }

        public Zone_Master_Tbl(boolean migrate) {
                super(Zone_Master.class, new TypeToken<ArrayList<Zone_Master>>(){}.getType(), migrate);
                createOrReplaceTable(tableName, version, createSql, columnNames);
        }

        @SuppressWarnings("unused")
        public static class Zone_Master extends BaseModel{

                @Keep
                public int ID = 0;
                @Keep
                public String Zone_Code="";
                @Keep
                public String Zone_Name = "";
                @Keep
                public String Country_Code = "";
                @Keep
                public String Status = "";
                @Keep
                public String Creation_Date = "";
                /**
                 * Created_By and Changed_By are plain int to match their NOT NULL columns, so an
                 * untouched model carries 0 for both.
                 */
                @Keep
                public int Created_By =0;
                @Keep
                public String Changed_Date = "";
                @Keep
                public int Changed_By=0;

        }
        
}
