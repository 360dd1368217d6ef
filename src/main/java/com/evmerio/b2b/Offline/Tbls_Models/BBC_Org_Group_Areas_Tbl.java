/*
 * Creates the local SQLite table BBC_Org_Group_Areas, linking an org group ID to a store number
 * and an area code, and defines its row type with one field per column. The constructor passes the
 * row class and Gson list type to TableDbHelper. It then calls createOrReplaceTable with the name,
 * version 1, the table plus unique-index script and a null column map. populateTable is overridden
 * with an empty body.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import android.content.Context;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class BBC_Org_Group_Areas_Tbl extends TableDbHelper<BBC_Org_Group_Areas_Tbl.BBC_Org_Group_Areas> {
    private final String tableName;
    private final int version;
    private final HashMap<Integer, String> columnNames;
    private final String createSql;

    public BBC_Org_Group_Areas_Tbl() {
        this(false);
    }

    public BBC_Org_Group_Areas_Tbl(boolean createAlterTable) {
        super(BBC_Org_Group_Areas.class, new TypeToken<ArrayList<BBC_Org_Group_Areas>>(){}.getType(), createAlterTable);
        tableName = "BBC_Org_Group_Areas";
        version = 1;
        columnNames = null;
        // The unique index lets each (Org_Group_ID, Store_No, Area_Code) triple appear once: after
        // a row with 3, 10, 7, a second row with 3, 10, 7 is rejected even with a new ID, while 3,
        // 10, 8 is accepted. Unlike the table, the index has no IF NOT EXISTS.
        createSql = ("CREATE TABLE IF NOT EXISTS `BBC_Org_Group_Areas` ( -- COMMENT" +
                "DEFAULT CHARSET=utf8mb4\n" +
                " `ID` INTEGER NOT NULL , -- AUTO_INCREMENT COMMENT 'Unique ID',\n" +
                " `Org_Group_ID` INTEGER NOT NULL , -- COMMENT 'Unique ID from BBC_Org_User_Groups" +
                "',\n" +
                " `Store_No` INTEGER NOT NULL , -- COMMENT 'Store No from Store Master',\n" +
                " `Area_Code` INTEGER NOT NULL , -- COMMENT 'Area Code from Area Master',\n" +
                " `Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active, D-Deleted,I-Inactive'," +
                "\n" +
                " `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date and Time',\n" +
                " `Created_By` INTEGER NOT NULL , -- COMMENT 'User ID - Created By',\n" +
                " `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP , -- COMMENT " +
                 "'System Date',\n" +
                " `Changed_By` INTEGER NOT NULL , -- COMMENT 'User Id- Changed By',\n" +
                "  PRIMARY KEY (`ID`)\n" +
                ");\n" +
                "CREATE UNIQUE INDEX `ndx_bbc_group_area` ON `BBC_Org_Group_Areas`" +
                "(`Org_Group_ID`,`Store_No`,`Area_Code`);\n");

        createOrReplaceTable(tableName, version , createSql, columnNames);
    }

    /**
     * The empty body replaces whatever the base version of this hook does, so nothing runs here
     * for this table.
     */
    @Override
    protected void populateTable(Context context) {
    }

    public static class BBC_Org_Group_Areas extends BaseModel {
        /**
         * These ints start at 0, and their NOT NULL columns have no default, so 0 is what a row
         * built here carries unless set; the annotation covers all five names in the declaration.
         */
        @androidx.annotation.Keep
        public int ID, Created_By, Changed_By, Org_Group_ID, Area_Code;
        /**
         * Status and both dates start as a new row's values, so a row built here meets the NOT
         * NULL columns. Store_No is a String, but the column is INTEGER, so SQLite stores numeric
         * text there as an integer.
         */
        @androidx.annotation.Keep
        public String Status = "A", Creation_Date = Common.currentDateTimeString(),
                Changed_Date = Common.currentDateTimeString(), Store_No;
    }
}
