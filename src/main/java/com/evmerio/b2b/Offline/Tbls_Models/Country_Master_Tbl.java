/*
 * Defines the local Country_Master table and the model for one of its rows. The superclass is
 * first given the Country_Master class and its list TypeToken. The constructor then hands the
 * table name, version 1 and a CREATE script with a Changed_Date index to createOrReplaceTable.
 * Defaults fill each new row object with empty strings, zero ids and the current date and
 * date-time.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 *  Table to store country details.
 */

public class Country_Master_Tbl extends TableDbHelper<Country_Master_Tbl.Country_Master> {

    private final String tableName="Country_Master";
    private final int version = 1;
    private final HashMap<Integer, String> upgradeQueries = null;
    private final String primaryKey = "ID";
    /**
     * The CREATE statement declares no PRIMARY KEY. Rows are kept distinct only by the unique pair
     * of Country_Code and Country_Name, so the same code with a different name is allowed.
     */
    private final String createQuery = "CREATE TABLE IF NOT EXISTS `"+tableName+"` ( -- COMMENT DEFAULT CHARSET=latin1\n" +
            "  `ID` INTEGER NOT NULL, -- AUTO_INCREMENT,\n" +
            "  `Country_Code` TEXT NOT NULL , -- COMMENT 'Country Code - IN for India',\n" +
            "  `Country_Name` TEXT NOT NULL , -- COMMENT 'Country Name- India',\n" +
            "  `Status` TEXT NOT NULL , -- COMMENT 'A-Active,D-Deleted,I-Inactive',\n" +
            "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date',\n" +
            "  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By-User Id',\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date',\n" +
            "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed By-User Id',\n" +
            "  CONSTRAINT `Country_UNQ_idx` UNIQUE(`Country_Code`,`Country_Name`)\n" +

            ");\n"+
            "CREATE INDEX `idx_country_master_changed_date` ON `"+tableName+"` "+"(`Changed_Date`);";

    public Country_Master_Tbl() {
        this(false);
    }

    /**
     * createAlterTable is passed straight to the superclass. createOrReplaceTable is called on
     * every construction, and the script's IF NOT EXISTS leaves an existing table as it is.
     */
    public Country_Master_Tbl(boolean createAlterTable) {
        super(Country_Master.class, new TypeToken<ArrayList<Country_Master>>() {
        }.getType(), createAlterTable);
        String createResult = "Country_Master_Tbl of createOrReplaceTable:" + createOrReplaceTable(
                tableName,
                version,
                createQuery,
                null);
    }


    public static class Country_Master extends BaseModel {

        @Keep
        public int ID = 0;       //  integer AUTO_INCREMENT
        @Keep
        public String Country_Code = "";     //  TEXT NOT NULL COMMENT 'Country Code', "
        @Keep
        public String Country_Name = "";     //  TEXT NOT NULL COMMENT 'Country Name', "
        @Keep
        public String Status = "";           //  TEXT NOT NULL COMMENT 'Status A-Active,D-Deleted,I-Inactive', "
        /**
         * Creation_Date takes only the date, while Changed_Date takes date and time. Both are
         * fixed when the object is built.
         */
        @Keep
        public String Creation_Date = Common.currentDateString() ;
        @Keep
        public int Created_By = 0;          //  integer NOT NULL COMMENT 'User Id of the Creator', "
        @Keep
        public String Changed_Date = Common.currentDateTimeString();
        @Keep
        public int Changed_By = 0;        //  integer NOT NULL COMMENT 'User Id of the Changer',
    }
}
