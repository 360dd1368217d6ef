/*
 * Defines the local Bank_IFSC_Master table of bank names and Bank_IFSC values, and its row model
 * with matching public fields. Building a table object registers the row class and its Gson list
 * type with TableDbHelper. It then calls createOrReplaceTable with version 1 and no upgrade
 * scripts.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Bank_IFSC_Master_Tbl extends TableDbHelper<Bank_IFSC_Master_Tbl.Bank_IFSC_Master> {

    private final String tableName = "Bank_IFSC_Master";
    private final int version = 1;
    private final HashMap<Integer, String> upgradeScripts = null;
    /**
     * ID defaults to 0 and is the primary key, so two inserts that both leave ID at 0 collide.
     * Status is the only column that may be NULL, and it falls back to 'A' when omitted. This DDL
     * creates no indexes.
     */
    private final String createTableSql = ("" +
        "CREATE TABLE IF NOT EXISTS `Bank_IFSC_Master` (\n" +
        "  `ID` INTEGER  NOT NULL DEFAULT 0 , -- COMMENT 'ID of table',\n" +
        "  `Bank_Name` TEXT NOT NULL , -- COMMENT 'Bank Name of which IFSC is stored',\n" +
        "  `Bank_IFSC` TEXT NOT NULL , -- COMMENT 'IFSC prefix value',\n" +
        "  `Status` TEXT DEFAULT 'A' , -- COMMENT 'Status of row A if Active D if Deleted I if Inactive',\n" +
        "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Date of creation',\n" +
        "  `Created_By` INTEGER NOT NULL , -- COMMENT 'User ID by which entry is created',\n" +
        "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Date of change',\n" +
        "  `Changed_By` INTEGER NOT NULL,  -- COMMENT 'User ID by which data is updated'\n" +
        "   PRIMARY KEY(`ID`));"
        );

    public Bank_IFSC_Master_Tbl(){
        this(false);
    }

    public Bank_IFSC_Master_Tbl(boolean createAlterTable){
        super(Bank_IFSC_Master.class,new TypeToken<ArrayList<Bank_IFSC_Master>>(){}.getType(),createAlterTable);

        createOrReplaceTable(tableName,version,createTableSql,upgradeScripts);
    }

    public static class Bank_IFSC_Master extends BaseModel {
        /**
         * Created_By and Changed_By are not assigned here, so they keep Java's int default of 0.
         * Status starts as 'A' to match the column default.
         */
        public Bank_IFSC_Master(){
            this.ID = 0;
            this.Bank_Name = "";
            this.Bank_IFSC = "";
            this.Status = "A";
            this.Creation_Date = Common.currentDateString();
            this.Changed_Date = Common.currentDateTimeString();
        }
        @Keep
        public int ID;
        @Keep
        public String Bank_Name;
        @Keep
        public String Bank_IFSC;
        @Keep
        public String Status;
        @Keep
        public String Creation_Date;
        @Keep
        public int Created_By;
        @Keep
        public String Changed_Date;
        @Keep
        public int Changed_By;
    }
}
