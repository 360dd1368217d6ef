/*
 * Creates the local SQLite table Article_Where_Use, which ties an article number to a vehicle
 * make, model and month/year, and defines its row type with one field per column of the same name.
 * The constructor hands the row class and its Gson list type to TableDbHelper, sets the name,
 * version 1 and the CREATE script, then calls createOrReplaceTable. That schema step therefore
 * runs every time an instance is built.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Article_Where_Use_Tbl extends TableDbHelper<Article_Where_Use_Tbl.Article_Where_Use> {
    private final String tableName;
    private final int version;
    private final HashMap<Integer, String> columnNames;
    private final String createSql;

    public Article_Where_Use_Tbl() {
        // Delegates with createAlterTable set to false; what the flag changes is decided in
        // TableDbHelper.
        this(false);
    }

    public Article_Where_Use_Tbl(boolean createAlterTable) {
        // The anonymous TypeToken subclass keeps the full ArrayList<Article_Where_Use> type at
        // runtime, which a plain class literal loses to erasure.
        super(Article_Where_Use.class, new TypeToken<ArrayList<Article_Where_Use>>(){}.getType(), createAlterTable);
        tableName = "Article_Where_Use";
        version = 1;
        columnNames = null;
        // Every column line ends in \n because SQLite's -- comment runs to the end of the line;
        // dropping one would swallow the next column definition into the comment.
        createSql = ("CREATE TABLE IF NOT EXISTS `Article_Where_Use` (" +
                "  -- COMMENT='This table maintains where use info " +
                " for Products'\n" +

                "  `ID` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique Id of this table',\n" +
                "  `Article_No` INTEGER NOT NULL, -- COMMENT 'Article No from " +
                "Article Master',\n" +
                "  `V_Mfg` TEXT NOT NULL, -- COMMENT 'Vehicle Manufacturer Eg." +
                " Suzuki,VW,Toyota',\n" +
                "  `V_Mfg_Month_Year` TEXT NOT NULL, -- COMMENT 'Vehicle Manufacturer " +
                "month , year',\n" +
                "  `V_Model` TEXT NOT NULL, -- COMMENT 'Vehicle Model Eg." +
                "  VWVxi Auto Transmission',\n" +
                "  `Creation_Date` TEXT NOT NULL, -- COMMENT 'Creation Date'," +
                "\n" +
                "  `Created_By` INTEGER NOT NULL, -- COMMENT 'Created By -User Id'," +
                "\n" +
                "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT " +
                "'Changed Date',\n" +
                "  `Changed_By` INTEGER NOT NULL, -- COMMENT 'Changed By-User Id'," +
                "\n" +
                "  `Status` TEXT NOT NULL, -- COMMENT 'A-Active,I-Inactive,D-Deleted'," +
                "\n" +
                "  PRIMARY KEY (`ID`)\n" +
                ") ;");

        // Runs last, once all four values above are set, since it takes them as arguments.
        createOrReplaceTable(
                tableName, version , createSql, columnNames);
    }


    public static class Article_Where_Use extends BaseModel{
        @androidx.annotation.Keep
        public int ID = 0;
        @androidx.annotation.Keep
        public int Article_No = 0;
        @androidx.annotation.Keep
        public String V_Mfg = "";
        @androidx.annotation.Keep
        public String V_Mfg_Month_Year = "";
        @androidx.annotation.Keep
        public String V_Model = "";
        /**
         * Both stamps are taken when the object is constructed, not when it is saved; the column's
         * CURRENT_TIMESTAMP default applies only to rows written without Changed_Date.
         */
        @androidx.annotation.Keep
        public String Creation_Date = Common.currentDateString();
        @androidx.annotation.Keep
        public int Created_By = 0;
        @androidx.annotation.Keep
        public String Changed_Date = Common.currentDateTimeString();
        @androidx.annotation.Keep
        public int Changed_By = 0;
        @androidx.annotation.Keep
        public String Status = "";
    }
}
