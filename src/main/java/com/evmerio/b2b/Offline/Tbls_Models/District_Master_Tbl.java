/*
 * Maps the District_Master SQLite table to District_Master rows for the offline store. The
 * constructor hands the row class and a Gson list type to TableDbHelper. It then passes the table
 * name, version 1, the create script and no upgrade steps to createOrReplaceTable. Each public
 * field of the nested row class matches a column of the same name.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class District_Master_Tbl extends TableDbHelper<District_Master_Tbl.District_Master> {
    private final int version = 1;
    private final String tableName = "District_Master";
    private final HashMap<Integer, String> upgradeScripts = null;
    private final String primaryKeyColumn = "ID";
    /**
     * Holds two statements: the table and an index on Changed_Date. The unique constraint lets one
     * District_Code repeat within a region only under a different District_Name, so (3, AH,
     * Ahmednagar) and (3, AH, Other) can both exist.
     */
    private final String createTableSql = "" +
            "CREATE TABLE IF NOT EXISTS `District_Master` ( -- COMMENT DEFAULT CHARSET=latin1\n" +
            "  `ID` INTEGER NOT NULL , -- AUTO_INCREMENT,\n" +
            "  `District_Code` TEXT NOT NULL , -- COMMENT 'District Codes - AH for Ahmednagar',\n" +
            "  `Region_Code` INTEGER NOT NULL , -- COMMENT 'Region_Code from Region_Master',\n" +
            "  `District_Name` TEXT NOT NULL , -- COMMENT 'District Name - Ahmednagar',\n" +
            "  `Status` TEXT NOT NULL , -- COMMENT 'A-Active,D-Deleted,I-Inactive',\n" +
            "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date',\n" +
            "  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By-User Id',\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date',\n" +
            "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed_By',\n" +
            "  CONSTRAINT `District_UNQ_idx` UNIQUE(`Region_Code`,`District_Code`,`District_Name`)\n" +
            ");" +
            "\n" +
            "CREATE INDEX `idx_district_master_changed_date` ON `District_Master` (`Changed_Date`);";

    public District_Master_Tbl() {
        this(false);
    }

    /**
     * The boolean goes to the superclass unchanged, and the no-argument form passes false.
     */
    public District_Master_Tbl(boolean createAlterTable) {
        super(District_Master.class, new TypeToken<ArrayList<District_Master>>() {
        }.getType(), createAlterTable);
        // Runs after super returns, so every field above is set when it is read.
        createOrReplaceTable(tableName, version, createTableSql, upgradeScripts);
    }

    public static class District_Master extends BaseModel {
        @Keep
        public int ID = 0;
        @Keep
        public String District_Code = "";
        @Keep
        public int Region_Code = 0;
        @Keep
        public String District_Name = "";
        @Keep
        public String Status = "";
        @Keep
        public String Creation_Date = "";
        @Keep
        public int Created_By = 0;
        @Keep
        public String Changed_Date = "";
        @Keep
        public int Changed_By = 0;
    }
}
