/*
 * Defines the Area_Master table of areas within a city, each keyed by Area_Code and carrying a
 * pincode, coordinates, a status and creation and change stamps. The nested Area_Master model has
 * one field for each column, spelled exactly as in the SQL. The constructor passes the model class
 * and its list type to TableDbHelper, then passes the name, version 2, SQL and a null column map
 * to createOrReplaceTable.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Area_Master_Tbl extends TableDbHelper<Area_Master_Tbl.Area_Master> {

    private final String tableName = "Area_Master";
    private final int tableVersion = 2;
    private final HashMap<Integer, String> columnNames = null;
    /**
     * The string holds three statements separated by semicolons: the CREATE TABLE, then two CREATE
     * INDEX statements. One index covers lookups filtering on Area_Code, City_Code and Status, and
     * the other covers filters on Changed_Date.
     */
    private final String createTableSql = "CREATE TABLE IF NOT EXISTS  `Area_Master` (\n" +
            " `Area_Code` INTEGER NOT NULL ,\n" +
            "  `City_Code` TEXT NOT NULL,\n" +
            " `Area_Name` TEXT  NOT NULL,\n" +
            " `Pincode` TEXT  NOT NULL, -- COMMENT 'Six Digited Pincode',\n" +
            " `Latitude` NUMERIC DEFAULT 0.000000,\n" +
            " `Longitude` NUMERIC DEFAULT 0.000000,\n" +
            " `Status` TEXT  NOT NULL,\n" +
            " `Creation_Date` TEXT NOT NULL,\n" +
            " `Creation_Time` TEXT NOT NULL,\n" +
            " `Created_By` INTEGER NOT NULL,\n" +
            " `Change_Date` TEXT NOT NULL,\n" +
            " `Change_Time` TEXT NOT NULL,\n" +
            " `Changed_By` INTEGER NOT NULL,\n" +
            " `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP,\n" +
            " CONSTRAINT `Area_UNQ_idx` UNIQUE(`City_Code`,`Area_Code`),\n" +
            " PRIMARY KEY (Area_Code)\n" +
            " ); \n" +
            " CREATE INDEX `idx_Area_Master_Area_City_Status` ON Area_Master(`Area_Code`,`City_Code`,`Status`);\n" +
            " CREATE INDEX `idx_area_master_changed_date` ON Area_Master(`Changed_Date`);";

    public Area_Master_Tbl () {
        this(false);
    }

    public Area_Master_Tbl (boolean doGlobalInit) {
        // The anonymous TypeToken subclass keeps ArrayList<Area_Master> as a full generic type at
        // runtime despite erasure.
        super(Area_Master.class, new TypeToken<ArrayList<Area_Master>>() {}.getType(), doGlobalInit);
        createOrReplaceTable(tableName,tableVersion,createTableSql,columnNames);
    }


    public static class Area_Master extends BaseModel {
        @Keep
        public int Area_Code ;
        @Keep
        public String City_Code;
        @Keep
        public String Area_Name;
        /**
         * Pincode is stored as text, so a value such as "012345" keeps its leading zero, which a
         * numeric type would lose.
         */
        @Keep
        public String Pincode;
        /**
         * Both coordinates default to 0, as the SQL does, so an area without a position reads as
         * 0,0.
         */
        @Keep
        public double Latitude = 0.00;
        @Keep
        public double Longitude = 0.00;
        @Keep
        public String Status;
        /**
         * These initializers run each time a model is constructed, so a new instance carries that
         * moment's date and time. Changed_Date instead holds a combined date-time string, in line
         * with its CURRENT_TIMESTAMP column default.
         */
        @Keep
        public String Creation_Date = Common.currentDateString();
        @Keep
        public String Creation_Time = Common.currentTimeString();
        @Keep
        public int Created_By;
        @Keep
        public String Change_Date = Common.currentDateString();
        @Keep
        public String Change_Time = Common.currentTimeString();
        @Keep
        public int Changed_By;
        @Keep
        public String Changed_Date = Common.currentDateTimeString();
    }
}
