/*
 * Defines the local BBC_Org_Group_Days table and its row model. Each row ties an org group and a
 * store to a day number, and marks that day as either an order day or a delivery day. The
 * constructor first hands the row class and its list type to TableDbHelper, then passes the table
 * name, version and DDL to createOrReplaceTable.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class BBC_Org_Group_Days_Tbl extends TableDbHelper<BBC_Org_Group_Days_Tbl.BBC_Org_Group_Days> {
    /**
     * Must match the table name written inside _createSql, because the two are passed to
     * createOrReplaceTable as separate arguments.
     */
    private final String _tableName="BBC_Org_Group_Days";
    private final int _version=1;
    private final HashMap<Integer, String> _upgradeQueries=null;
    /**
     * Everything after each -- up to the next \n is an SQL line comment, so the AUTO_INCREMENT and
     * COMMENT notes are ignored. The string holds one CREATE TABLE followed by two CREATE INDEX
     * statements.
     */
    private final String _createSql="CREATE TABLE IF NOT EXISTS `BBC_Org_Group_Days` ( -- COMMENTDEFAULT CHARSET=utf8mb4\n  `ID` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT'Unique Id of this table',\n  `Store_No` INTEGER NOT NULL , -- COMMENT'Store No. from Store Master',\n  `Days_For` TEXT CHECK(\"Days_For\" IN ('Order','Delivery')) NOT NULL , -- COMMENT'Order - Order Days,Deliver - Delivery Days',\n  `Day_Num` INTEGER NOT NULL , -- COMMENT'Day No. from Days Master',\n  `Org_Group_ID` INTEGER NOT NULL , -- COMMENT'Orgr group ID from BBC_Org_User_Groups table',\n  `Status` TEXT NOT NULL , -- COMMENT'A-Active,I-Inactive,D-Deleted',\n  `Creation_Date` TEXT NOT NULL , -- COMMENT'Creation Date & Time',\n  `Created_By` INTEGER NOT NULL , -- COMMENT'Created By - User Id',\n  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT'Changed Date & Time',\n  `Changed_By` INTEGER NOT NULL , -- COMMENT'Changed By - User Id',\n  PRIMARY KEY (`ID`)\n);\nCREATE INDEX `Days_Org_Group_ID_idx` ON `BBC_Org_Group_Days` (`Org_Group_ID`);\nCREATE INDEX `idx_bbc_org_group_days_changed_date` ON `BBC_Org_Group_Days` (`Changed_Date`);";

    public BBC_Org_Group_Days_Tbl() {
        this(false);
    }
    public BBC_Org_Group_Days_Tbl(boolean createAlterTable) {
        // The anonymous TypeToken subclass keeps the full ArrayList<BBC_Org_Group_Days> type at
        // runtime, which a plain class literal loses to erasure.
        super(BBC_Org_Group_Days.class ,new TypeToken<ArrayList<BBC_Org_Group_Days>>(){}.getType(),createAlterTable);

        createOrReplaceTable(_tableName,_version,_createSql,null);
    }
    public static class BBC_Org_Group_Days extends BaseModel {
        @Keep public int ID=0;
        @Keep public int Store_No=0;
        /**
         * The CHECK accepts only 'Order' or 'Delivery', so a row that keeps this empty default is
         * rejected when written.
         */
        @Keep public String Days_For="";
        @Keep public int Day_Num =0;
        @Keep public int Org_Group_ID=0;
        @Keep public String Status="";
        /**
         * Both dates are filled each time a model object is created, not when it is saved.
         */
        @Keep public String Creation_Date = Common.currentDateString();
        @Keep public int Created_By=0;
        @Keep public String Changed_Date = Common.currentDateTimeString();
        @Keep public int Changed_By=0;
    }
}
