/*
 * Keeps the app's configuration rows, such as package, build numbers, app link and DB mode, in a
 * local Config_Master table. When rows are bulk-upserted, it first copies the DB mode from the
 * incoming data into session preferences, then stores the rows through TableDbHelper. The
 * constructor passes the table name, version 1 and the CREATE statement to createOrReplaceTable.
 * Config_Master is the row type the superclass is built with.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import app.data.AppConstants;
import app.data.SessionPrefs;
import com.google.gson.JsonArray;
import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Config_Master_Tbl extends TableDbHelper<Config_Master_Tbl.Config_Master> {

    private final String tblname = "Config_Master";
    private final int version = 1;
    private final HashMap<Integer, String> upgradeQueries = null;
    /**
     * DB_Mode defaults to ONLINE and is checked against ONLINE and OFFLINE. Build_No must be
     * unique, so two rows for the same build conflict.
     */
    private final String createQuery = "CREATE TABLE IF NOT EXISTS `" + tblname + "` (" +
            "   `Config_ID` Integer NOT NULL ," +
            "   `Package_ID` TEXT NOT NULL ," +
            "   `DB_Mode` TEXT Default 'ONLINE' NOT NULL Check (`DB_Mode` in ('ONLINE','OFFLINE')) ," +
            "   `Version_Name` TEXT NOT NULL ," +
            "   `Build_No` TEXT NOT NULL ," +
            "   `Min_Build_No` TEXT NOT NULL ," +
            "   `App_Link` TEXT NOT NULL ," +
            "   `Comments` TEXT NOT NULL ," +
            "   `Old_Package_Name` TEXT ," +
            "   `Old_Package_Icon` TEXT ," +
            "   `Creation_Date` TEXT NOT NULL ," +
            "   `Created_By` Integer NOT NULL ," +
            "   `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP," +
            "   `Changed_By` Integer NOT NULL ," +
            "   PRIMARY KEY (`Config_ID`)," +
            "   CONSTRAINT `Build_No` UNIQUE(`Build_No`) " +
            ");";

    public Config_Master_Tbl() {
        this(false);
    }

    /**
     * Parses the array into Config_Master objects only to read the mode, then passes the untouched
     * JsonArray to the superclass for the actual upsert. Only the first element counts: for rows
     * with OFFLINE then ONLINE, the preference becomes OFFLINE. For an empty array, the current
     * connection mode is written back unchanged. A first row with no DB_Mode passes null.
     */
    @Override
    public int bulkUpsert(JsonArray elementsAsJsonArray) {
        ArrayList<Config_Master> Config_Master_List = AppConstants.gson.fromJson(elementsAsJsonArray, new TypeToken<ArrayList<Config_Master>>() {
        }.getType());
        SessionPrefs pref = new SessionPrefs();

        String my_dbmode = pref.getConnectionMode();

        pref.setDbMode(Config_Master_List.size() > 0 ? Config_Master_List.get(0).DB_Mode : my_dbmode);

        return super.bulkUpsert(elementsAsJsonArray);
    }

    /**
     * The superclass receives the row class and the list type first, and only then is the table
     * created or replaced.
     */
    public Config_Master_Tbl(boolean createAlterTable) {
        super(Config_Master.class, new TypeToken<ArrayList<Config_Master>>() {
        }.getType(), createAlterTable);

        String createResult = "Config_Master_Tbl createOrReplaceTable:" + createOrReplaceTable(
                tblname,
                version,
                createQuery,
                null);

    }

    public static class Config_Master extends BaseModel {
        @Keep
        public int Config_ID;                     // Integer
        @Keep
        public String Package_ID;                     // TEXT
        @Keep
        public String DB_Mode;                     // TEXT
        @Keep
        public String Version_Name;           // TEXT
        @Keep

        public String Build_No;               //TEXT
        @Keep
        public String Min_Build_No;           //TEXT
        @Keep
        public String App_Link;               //TEXT
        @Keep
        public String Comments;               //TEXT
        @Keep
        public String Old_Package_Name;       //TEXT
        @Keep
        public String Old_Package_Icon;       //TEXT
        @Keep
        public String Creation_Date = Common.currentDateString();      //TEXT
        @Keep
        public int Created_By;                //Integer
        @Keep
        public String Changed_Date = Common.currentDateTimeString();      //TEXT
        @Keep
        public int Changed_By;                //Integer

    }

}
