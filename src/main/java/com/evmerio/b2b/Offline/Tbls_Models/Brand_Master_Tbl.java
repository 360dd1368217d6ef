/*
 * Defines the Brand_Master table and its row model. The constructor gives TableDbHelper the model
 * class and its list type, then sets the table name, version, upgrade map and CREATE script. It
 * passes all four to createOrReplaceTable. The nested Brand_Master class holds one row, with one
 * public field per column.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 * Use Brand_Master_Tbl to query the Brand_Master table of the database.
 */
public class Brand_Master_Tbl extends TableDbHelper<Brand_Master_Tbl.Brand_Master> {

    private final String tableName;
    private final int version;
    private final HashMap<Integer, String> upgradeSqls;
    private final String createSql;

    public Brand_Master_Tbl(boolean createAlterTable) {
        // The anonymous TypeToken subclass keeps the full generic type ArrayList<Brand_Master> at
        // run time, which a plain class literal loses to erasure.
        super(Brand_Master.class, new TypeToken<ArrayList<Brand_Master>>() {
        }.getType(), createAlterTable);

        tableName = "Brand_Master";
        version = 2;
        // Schema upgrade statements keyed by the table version that introduces them
        upgradeSqls = new HashMap<Integer, String>() {{
            // Key 2 matches version = 2. Brand_Image_Url, which the model declares, comes from
            // this statement and is not in createSql.
            put(2, "ALTER TABLE `" + tableName + "` ADD COLUMN `Brand_Image_Url` TEXT DEFAULT NULL");
        }};
        // Every line ends in \n because the text after -- up to the line end is an SQL comment;
        // without the break, the AUTO_INCREMENT and CHARSET notes would swallow the columns that
        // follow.
        createSql = "" +
                "CREATE TABLE IF NOT EXISTS `" + tableName + "` ( -- COMMENT DEFAULT CHARSET=latin1\n" +
                "  `Brand_ID` INTEGER NOT NULL , -- AUTO_INCREMENT,\n" +
                "  `Brand_Desc` TEXT NOT NULL,\n" +
                "  `Brand_Owner` TEXT NOT NULL,\n" +
                "  `Status` TEXT NOT NULL,\n" +
                "  `Creation_Date` TEXT DEFAULT CURRENT_DATE NOT NULL,\n" +
                "  `Creation_Time` TEXT DEFAULT CURRENT_TIME NOT NULL,\n" +
                "  `Created_By` INTEGER NOT NULL,\n" +
                "  `Change_Date` TEXT DEFAULT CURRENT_DATE NOT NULL,\n" +
                "  `Change_Time` TEXT DEFAULT CURRENT_TIME NOT NULL,\n" +
                "  `Changed_By` INTEGER NOT NULL,\n" +
                "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP,\n" +
                "  PRIMARY KEY (`Brand_ID`)\n" +
                ");\n" +
                "CREATE INDEX `Idx_Brand_Master_Desc` ON `Brand_Master` (`Brand_Desc`);\n" +
                "CREATE INDEX `idx_brand_baster_changed_date` ON `Brand_Master` (`Changed_Date`);";
        // Called last, so every final field it is given has already been assigned.
        createOrReplaceTable(tableName, version, createSql, upgradeSqls);
    }

    @SuppressWarnings({"SpellCheckingInspection", "unused"})
    public Brand_Master_Tbl() {
        this(false);
    }

    @SuppressWarnings({"SpellCheckingInspection", "unused"})
    public static class Brand_Master extends BaseModel {
        // @Keep stops code shrinking from removing or renaming these fields, whose names spell the
        // column names exactly.
        @Keep
        public int Brand_ID = 0;
        @Keep
        public String Brand_Desc = "";
        @Keep
        public String Brand_Owner = "";
        @Keep
        public String Brand_Image_Url = "";
        @Keep
        public String Status = "";
        // These stamps are evaluated once for each instance, when it is constructed.
        @Keep
        public String Creation_Date = Common.currentDateString();
        @Keep
        public String Creation_Time = Common.currentTimeString();
        @Keep
        public int Created_By = 0;
        @Keep
        public String Change_Date = "";
        @Keep
        public String Change_Time = "";
        @Keep
        public int Changed_By = 0;
        @Keep
        public String Changed_Date = Common.currentDateTimeString();
    }
}
