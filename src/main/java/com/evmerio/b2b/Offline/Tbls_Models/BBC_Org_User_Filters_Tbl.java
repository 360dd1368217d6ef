/*
 * Defines the local BBC_Org_User_Filters table and its row model. Each row allows an FSO at a
 * store to work with one brand or one first-level category, named by Filter_Type and Filter_ID.
 * Constructing the class hands the model type to TableDbHelper, then passes the table name,
 * version and DDL to createOrReplaceTable.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class BBC_Org_User_Filters_Tbl extends TableDbHelper<BBC_Org_User_Filters_Tbl.BBC_Org_User_Filters> {
    private final String _tableName="BBC_Org_User_Filters";
    private final int _version=1;
    private final HashMap<Integer, String> _upgradeQueries=null;
    /**
     * Each fragment ends in \n, so every -- note stops at the end of its own fragment. Without
     * that newline, the comment would swallow all the column definitions that follow in the
     * concatenated string. The UNIQUE constraint rejects a second row with the same store, FSO,
     * filter id and filter type. The table-level COMMENT after the closing parenthesis is itself
     * commented out.
     */
    private final String _createSql="CREATE TABLE IF NOT EXISTS `BBC_Org_User_Filters` (\n " +
            "`ID` INTEGER NOT NULL, -- AUTO_INCREMENT , -- COMMENT 'Unique Id of this table',\n " +
            "`Store_No` INTEGER NOT NULL , -- COMMENT 'Store No from Store Master',\n " +
            "`FSO_No` INTEGER NOT NULL , -- COMMENT 'FSO No from BBC_Org_Group_Users',\n " +
            "`Filter_Type` TEXT NOT NULL CHECK (`Filter_Type` IN ('Brand','Category')) , -- COMMENT 'Filter Type- If Brand then Filter_ID contains ID from Brand_Master,if Category then Filter_ID contains 1st level CAT ID from Nested_Category from ',\n " +
            "`Filter_ID` INTEGER NOT NULL , -- COMMENT 'Category ID at level 1 from Nested Category or Brand ID from Brand_Master',\n " +
            "`Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n " +
            "`Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date & Time',\n " +
            "`Created_By` INTEGER NOT NULL , -- COMMENT 'Created By -User Id',\n " +
            "`Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date & Time',\n " +
            "`Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed By-User Id',\n " +
            "PRIMARY KEY (`ID`),\n " +
            "CONSTRAINT `Store_No_FSO_No_Filter_ID_Filter_Type` UNIQUE(`Store_No`,`FSO_No`,`Filter_ID`,`Filter_Type`)\n" +
            "); -- , -- COMMENT='This table maps FSO for a Store to the Categories for which he can take order'\n" +
            "CREATE INDEX `idx_bbc_org_user_filters_FSO_No` ON `BBC_Org_User_Filters` (`FSO_No`);\n" +
            "CREATE INDEX `idx_bbc_org_user_filters_changed_date` ON `BBC_Org_User_Filters` (`Changed_Date`);";

    public BBC_Org_User_Filters_Tbl(){
        // Delegates with createAlterTable set to false.
        this(false);
    }
    public BBC_Org_User_Filters_Tbl(boolean createAlterTable) {
        // The TypeToken subclass keeps the generic ArrayList element type available at runtime.
        super(BBC_Org_User_Filters.class ,new TypeToken<ArrayList<BBC_Org_User_Filters>>(){}.getType(),createAlterTable);
        // This call runs only after super() has returned, because Java requires the superclass
        // constructor to come first.
        createOrReplaceTable(_tableName,_version,_createSql,null);
    }
    public static class BBC_Org_User_Filters extends BaseModel{
                                    /**
                                     * Integer fields without initializers start at 0 under Java
                                     * defaults.
                                     */
                                    @Keep public int ID;
                                    @Keep public int Store_No;
                                    @Keep public int FSO_No;
                                    /**
                                     * The CHECK accepts only 'Brand' or 'Category', so this empty
                                     * default must be replaced before the row is written. Per the
                                     * column notes, the chosen type decides whether Filter_ID is a
                                     * brand ID or a first-level category ID.
                                     */
                                    @Keep public String Filter_Type="";
                                    @Keep public int Filter_ID;
                                    /**
                                     * "A" matches the column's DEFAULT 'A', so a fresh model
                                     * starts as active.
                                     */
                                    @Keep public String Status="A";
                                    /**
                                     * Both dates are filled in each time a model instance is
                                     * created.
                                     */
                                    @Keep public String Creation_Date = Common.currentDateString();
                                    @Keep public int Created_By;
                                    @Keep public String Changed_Date = Common.currentDateTimeString();
                                    @Keep public int Changed_By;
    }
}
