/*
 * Defines the App_Project_Licenses table, which holds one row per open source project with a link
 * to its license and a Y/N flag for whether the app uses it. The class also binds that table to
 * the App_Project_Licenses model. The constructor passes the model class and its list type to
 * TableDbHelper. It then hands the table name, version, create SQL and a null column map to
 * createOrReplaceTable.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class App_Project_Licenses_Tbl extends TableDbHelper<App_Project_Licenses_Tbl.App_Project_Licenses> {

    private final String tableName = "App_Project_Licenses";
    private final int tableVersion = 1;
    private final HashMap<Integer, String> columnNames = null;
    /**
     * Each line ends in \n because the "--" notes are SQL comments that run to the end of the
     * line, so dropping a newline would comment out the next column definition. For the same
     * reason AUTO_INCREMENT has no effect here.
     */
    private final String createTableSql = "CREATE TABLE IF NOT EXISTS `App_Project_Licenses` (\n" +
            "  `ID` INTEGER NOT NULL, -- AUTO_INCREMENT , -- COMMENT 'Unique ID of this table',\n" +
            "  `Project_Name` TEXT NOT NULL , -- COMMENT 'Open Source Project Name',\n" +
            "  `License_Link` TEXT NOT NULL , -- COMMENT 'Redirection link to License ',\n" +
            "  `Used_Flag` TEXT NOT NULL DEFAULT 'Y' CHECK(\"Used_Flag\" IN ('Y','N')) , -- COMMENT 'Currently used in App Flag',\n" +
            "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date & Time',\n" +
            "  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By- User ID',\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date & Time',\n" +
            "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed By-User Id',\n" +
            "  PRIMARY KEY (`ID`)\n" +
            ");";

    public App_Project_Licenses_Tbl () {
        this(false);
    }

    public App_Project_Licenses_Tbl (boolean doGlobalInit) {
        // The anonymous TypeToken subclass keeps the full generic type
        // ArrayList<App_Project_Licenses> at runtime, which type erasure would otherwise drop.
        super(App_Project_Licenses.class, new TypeToken<ArrayList<App_Project_Licenses>>() {}.getType(), doGlobalInit);
        createOrReplaceTable(tableName,tableVersion,createTableSql,columnNames);
    }

    public static class App_Project_Licenses extends BaseModel {
        @Keep
        public int ID ;
        @Keep
        public String Project_Name;
        @Keep
        public String License_Link;
        /**
         * The default matches the SQL DEFAULT 'Y', and the CHECK rejects any value other than "Y"
         * or "N".
         */
        @Keep
        public String Used_Flag = "Y";
        @Keep
        public String Creation_Date = Common.currentDateString();
        @Keep
        public int Created_By;
        @Keep
        public String Changed_Date = Common.currentDateTimeString();
        @Keep
        public int Changed_By;
    }
}
