/*
 * Defines the local SQLite table that links each scheme ID to the filter entries it applies to,
 * and the model class whose fields mirror its columns one for one. The constructor gives the base
 * helper the model class and its list type, then passes the table name, version, DDL and alter map
 * to createOrReplaceTable.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Scheme_Filters_Tbl extends TableDbHelper<Scheme_Filters_Tbl.Scheme_Filters> {

    private final String tableName = "Scheme_Filters";
    private final int version = 1;
    /**
     * Each line ends in \n because the trailing -- text is an SQL line comment; without the
     * newline it would swallow the next column. Filter_Type is held to its CHECK list, so 'Region'
     * is rejected on insert. The composite index can serve lookups by Scheme_ID alone, or by
     * Scheme_ID with Filter_Type, through its leftmost columns.
     */
    private final String createSql = "CREATE TABLE IF NOT EXISTS `Scheme_Filters` ( -- COMMENT DEFAULT CHARSET=utf8mb4\n" +
            "  `ID` INTEGER NOT NULL, -- AUTO_INCREMENT , -- COMMENT 'Unique ID of this table',\n" +
            "  `Scheme_ID` INTEGER NOT NULL , -- COMMENT 'Scheme ID from Scheme Master',\n" +
            "  `Filter_Type` TEXT CHECK(\"Filter_Type\" IN ('City','Speciality','Class','Type','Beatroot','FSO','Buyer','Seller','Brand','Category')) NOT NULL , -- COMMENT 'Filter Types to which Scheme is Applicable',\n" +
            "  `Filter_ID` INTEGER DEFAULT NULL , -- COMMENT 'Filter ID from respective table based Filter Type.For ValueArticle  Article No from Article Master',\n" +
            "  `Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n" +
            "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date & Time',\n" +
            "  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By-User Id',\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date & Time',\n" +
            "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed_By',\n" +
            "  PRIMARY KEY (`ID`)\n" +
            ");\n" +
            "CREATE Index `Org_Group_ID` ON `Scheme_Filters` (`Filter_ID`);\n" +
            "CREATE Index `Scheme_ID` ON `Scheme_Filters` (`Scheme_ID`,`Filter_Type`,`Filter_ID`);";
    /**
     * No alter statements are supplied for version 1.
     */
    private final HashMap<Integer, String> alterTableMap = null;

    public Scheme_Filters_Tbl() {
        this(false);
    }

    public Scheme_Filters_Tbl(boolean createAlterTable) {
        // The anonymous TypeToken subclass keeps the generic type ArrayList<Scheme_Filters> at
        // runtime, which erasure would otherwise drop.
        super(Scheme_Filters.class, new TypeToken<ArrayList<Scheme_Filters>>() {
        }.getType(), createAlterTable);
        // Runs in the constructor body after super returns, so the table fields above are already
        // assigned.
        this.createOrReplaceTable(tableName, version, createSql, alterTableMap);

    }

    public static class Scheme_Filters extends BaseModel {
        @Keep public int ID = 0;
        @Keep public int Scheme_ID = 0;
        @Keep public String Filter_Type = "";
        /**
         * Boxed Integer lets an absent filter stay null, matching the column's DEFAULT NULL, where
         * a primitive int would force 0.
         */
        @Keep public Integer Filter_ID = null;
        @Keep public String Status = "A";
        @Keep public String Creation_Date = "";
        @Keep public int Created_By = 0;
        @Keep public String Changed_Date = "";
        @Keep public int Changed_By = 0;
    }


}
