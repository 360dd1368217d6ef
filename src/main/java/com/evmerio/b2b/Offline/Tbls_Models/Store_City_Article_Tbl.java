package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 * Table helper for Store_City_Article. Unlike the catalog tables, its model sets date fields from
 * Common.getTodayStamp() and uses Integer for columns that allow NULL.
 */
public class Store_City_Article_Tbl extends TableDbHelper<Store_City_Article_Tbl.Store_City_Article> {
    private final String tableName = "Store_City_Article";//Table Name

    private final int schemaVersion = 1;//Table Current Version Number

    /**
     * Upgrade SQL keyed by version number; null while at version 1.
     */
    private final HashMap<Integer, String> upgradeSql = null;//Table Update SQL with version number

    /**
     * Everything after the first -- on the header line is an SQLite comment. The UNIQUE constraint
     * allows one row per Store_No, City_Code and Article_No, so inserting the same triple again
     * violates it. Quoted defaults such as '1001' are stored as the integer 1001 under INTEGER
     * affinity. Show_Flag, Split_Store_No, Creation_Date and Changed_By may be NULL. ID is the
     * rowid, being the only INTEGER primary key column.
     */
    private final String createSql =
            "CREATE TABLE IF NOT EXISTS `Store_City_Article` ( -- ENGINE=InnoDB , -- AUTO_INCREMENT=24103 DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_0900_ai_ci \n" +
                    "`ID` INTEGER NOT NULL , -- AUTO_INCREMENT,\n" +
                    "`Store_No` INTEGER NOT NULL,\n" +
                    "`City_Code` INTEGER NOT NULL DEFAULT '0' , -- COMMENT 'Unique City Id',\n" +
                    "`Article_No` INTEGER NOT NULL,\n" +
                    "`Show_Flag` INTEGER DEFAULT NULL,\n" +
                    "`Split_Store_No` INTEGER DEFAULT NULL , -- COMMENT 'Brand store - derived from get_brand store function',\n" +
                    "`Creation_Date` TEXT DEFAULT CURRENT_TIMESTAMP , -- COMMENT 'Creation Date- System Date',\n" +
                    "`Created_By` INTEGER NOT NULL DEFAULT '1001' , -- COMMENT 'Created By - USer ID',\n" +
                    "`Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date - System Date',\n" +
                    "`Changed_By` INTEGER DEFAULT '1001' , -- COMMENT 'Changed By - User ID',\n" +
                    "PRIMARY KEY (`ID`),\n" +
                    "CONSTRAINT `storecityarticle` UNIQUE(`Store_No`,`City_Code`,`Article_No`)\n" +
                    ");\n" +
                    "CREATE INDEX `idx_store_city_article_changed_date` ON `Store_City_Article`(`Changed_Date`);";


    /**
     * This Method is Used to Initialise the Table Attributes.
     */
    public Store_City_Article_Tbl() {
        this(false);
    }

    /**
     * This Method is Used to Initialise the Table Attributes.
     */
    public Store_City_Article_Tbl(boolean createAlterTable) {
        // Anonymous subclass keeps the generic list type available at runtime.
        super(Store_City_Article.class, new TypeToken<ArrayList<Store_City_Article>>() {
        }.getType(), createAlterTable);
        // Must follow super(), as this class's fields are set only after the superclass
        // constructor returns.
        this.createOrReplaceTable(tableName, schemaVersion, createSql, upgradeSql);
    }

    /**
     * This Model Contains the Table Columns Data Field,
     * The Data Types and Default Values has to be Same.
     * Table Columns and Data Field Name also has to be same
     */
    public static class Store_City_Article extends BaseModel {
        /*
          `ID` INTEGER NOT NULL , -- AUTO_INCREMENT,
         */
        @Keep
        public int ID = 0;
        /*
          `Store_No` INTEGER NOT NULL,
         */
        @Keep
        public int Store_No = 0;
        /*
          `City_Code` INTEGER NOT NULL DEFAULT '0' , -- COMMENT 'Unique City Id',
         */
        @Keep
        public int City_Code = 0;
        /*
          `Article_No` INTEGER NOT NULL,
         */
        @Keep
        public int Article_No = 0;
        /*
          `Show_Flag` INTEGER DEFAULT NULL,
         */
        @Keep
        public Integer Show_Flag = null;
        /*
          `Split_Store_No` INTEGER DEFAULT NULL , -- COMMENT 'Brand store - derived from get_brand store function',
         */
        @Keep
        public Integer Split_Store_No = null;
        /*
          `Creation_Date` TEXT DEFAULT CURRENT_TIMESTAMP , -- COMMENT 'Creation Date- System Date',
         */
        @Keep
        public String Creation_Date = Common.getTodayStamp();
        /*
          `Created_By` INTEGER NOT NULL DEFAULT '1001' , -- COMMENT 'Created By - USer ID',
         */
        @Keep
        public int Created_By = 1001;
        /*
          `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date - System Date',
         */
        @Keep
        public String Changed_Date = Common.getTodayStamp();
        /*
          `Changed_By` INTEGER DEFAULT '1001' , -- COMMENT 'Changed By - User ID',
         */
        @Keep
        public Integer Changed_By = 1001;
        /*
            PRIMARY KEY (`ID`),
         */
        /*
            CONSTRAINT `storecityarticle` UNIQUE(`Store_No`,`City_Code`,`Article_No`)
         */


    }//End Model
}//End Table Class
