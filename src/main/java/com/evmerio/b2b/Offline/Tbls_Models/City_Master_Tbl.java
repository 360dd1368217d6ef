/*
 * Defines the local City_Master table and the model for one of its rows. The constructor hands the
 * table name, version 1 and the CREATE script to createOrReplaceTable from TableDbHelper. Before
 * that, the superclass receives the City_Master class and a Gson TypeToken for lists of it, so
 * rows can be read and written as that type. Date and time fields default to the moment the row
 * object is built.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class City_Master_Tbl extends TableDbHelper<City_Master_Tbl.City_Master> {
    private final String tblname="City_Master";
    private final int version = 1;
    private final HashMap<Integer, String> upgradeQueries = null;
    /**
     * The script holds three statements separated by semicolons: the table, an index on City_Code
     * with Status, and an index on Changed_Date. City_Code alone is the primary key.
     */
    private final String createQuery = "CREATE TABLE IF NOT EXISTS `"+tblname+"` (\n" +
            "  `State_Code` TEXT NOT NULL,\n" +
            "  `District_Code` TEXT NOT NULL, -- COMMENT 'District_Code from District_Master',\n" +
            "  `City_Code` INTEGER NOT NULL, -- AUTO_INCREMENT, -- COMMENT 'Unique City Id',\n" +
            "  `City_Name` TEXT NOT NULL,\n" +
            "  `Status` TEXT NOT NULL,\n" +
            "  `Creation_Date` TEXT NOT NULL,\n" +
            "  `Creation_Time` TEXT NOT NULL,\n" +
            "  `Created_By` INTEGER NOT NULL,\n" +
            "  `Change_Date` TEXT NOT NULL,\n" +
            "  `Change_Time` TEXT NOT NULL,\n" +
            "  `Changed_By` INTEGER NOT NULL,\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP,\n" +
            "  `City_Short_Name` TEXT NOT NULL, --COMMENT 'City Codes as defined by Admin',\n" +

            "  PRIMARY KEY (\"City_Code\"),\n" +
            "  CONSTRAINT `City_UNQ_idx` UNIQUE (`State_Code`,`District_Code`,`City_Code`)\n" +
            ");\n" +

            "CREATE INDEX `idx_City_Master_City_Status` ON `"+tblname+"`(`City_Code`,`Status`);\n"+
            "CREATE INDEX `idx_city_master_changed_date` ON `"+tblname+"`(`Changed_Date`);";

    public City_Master_Tbl() {
        this(false);
    }

    /**
     * Java requires the superclass call first, and only then is createOrReplaceTable called, with
     * no upgrade queries. Its result is only concatenated into a local string.
     */
    public City_Master_Tbl(boolean createAlterTable) {
        super(City_Master.class, new TypeToken<ArrayList<City_Master>>() {
        }.getType(), createAlterTable);
        String createResult = "City_Master_Tbl of createOrReplaceTable:" + createOrReplaceTable(
                tblname,
                version,
                createQuery,
                null);
    }

    /**
     * Only the date and time fields have initializers. A new object therefore holds null strings
     * and zero ints until it is filled, even though every matching column is NOT NULL.
     */
    public static class City_Master extends BaseModel {

        @Keep
        public String State_Code;                               //  TEXT NOT NULL
        @Keep
        public String District_Code;                            //  TEXT NOT NULL COMMENT 'District_Code from District_Master',
        @Keep
       public int City_Code;                                   //  integer AUTO_INCREMENT Unique City Id',
        @Keep
        public String City_Name;                                // TEXT NOT NULL
        @Keep
        public String Status;                                   // TEXT NOT NULL
        /**
         * The creation and change stamps are taken when the object is constructed, not when it is
         * stored. Changed_Date uses the combined date-time string instead of separate date and
         * time.
         */
        @Keep
        public String Creation_Date = Common.currentDateString();
        @Keep
        public String Creation_Time = Common.currentTimeString();
        @Keep
        public int Created_By;                                  //  integer NOT NULL COMMENT 'User Id of the Creator',
        @Keep
        public String Change_Date = Common.currentDateString();
        @Keep
        public String Change_Time = Common.currentTimeString();
        @Keep
       public int Changed_By;                                  //  integer NOT NULL COMMENT 'User Id of the Changer',
        @Keep
        public String Changed_Date = Common.currentDateTimeString() ;
        @Keep
       public String City_Short_Name;
    }

}
