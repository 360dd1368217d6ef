/*
 * Defines the local BBC_Org_Group_Users table and its row model. Each row maps a user number of a
 * given login type to an org group within a store. Building an instance passes the model class and
 * list type to TableDbHelper, then passes the table name, version and DDL to createOrReplaceTable.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class BBC_Org_Group_Users_Tbl extends TableDbHelper<BBC_Org_Group_Users_Tbl.BBC_Org_Group_Users> {
    private final String _tableName="BBC_Org_Group_Users";
    private final int _version=1;
    private final HashMap<Integer, String> _upgradeQueries=null;
    /**
     * The CHECK limits Login_Type to 'Buyer', 'FSO' or 'DO'. The first index leads with
     * Org_Group_ID, so it serves lookups by group, by group and user, or by all three columns. The
     * separate User_No index covers lookups by user alone.
     */
    private final String _createSql= "CREATE TABLE IF NOT EXISTS `BBC_Org_Group_Users` ( -- COMMENT DEFAULT CHARSET=utf8mb4\n  `ID` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique Id of this table',\n  `Org_Group_ID` INTEGER NOT NULL , -- COMMENT 'Id from BBC_Org_Users(Beatroot No)',\n  `Store_No` INTEGER NOT NULL , -- COMMENT 'Store_No from Store_Master',\n  `User_No` INTEGER NOT NULL , -- COMMENT 'User No - Cust_No / FSO_No  based on Login Type',\n  `Login_Type` TEXT CHECK(\"Login_Type\" IN ('Buyer','FSO','DO')) NOT NULL , -- COMMENT 'If Buyer then Cust_No from Customer Master,FSO_No from FSO_Master otherwise',\n  `Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date & Time',\n  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By-User Id',\n  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date & Time',\n  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed By-User Id',\n  PRIMARY KEY (`ID`)\n);\nCREATE INDEX `Org_Group_Users_idx` ON `BBC_Org_Group_Users` (`Org_Group_ID`,`User_No`,`Store_No`);\nCREATE INDEX `idx_bbc_org_group_users_User_No` ON `BBC_Org_Group_Users` (`User_No`);\nCREATE INDEX `idx_bbc_org_group_users_changed_date` ON `BBC_Org_Group_Users` (`Changed_Date`);";

    public BBC_Org_Group_Users_Tbl() {
        // The no-argument form passes false for createAlterTable.
        this(false);
    }
    public BBC_Org_Group_Users_Tbl(boolean createAlterTable) {
        // The TypeToken subclass carries the generic list type at runtime, which erasure would
        // otherwise drop.
        super(BBC_Org_Group_Users.class ,new TypeToken<ArrayList<BBC_Org_Group_Users>>(){}.getType(),createAlterTable);

        createOrReplaceTable(_tableName,_version,_createSql,null);
    }
    public static class BBC_Org_Group_Users extends BaseModel {
        @Keep public int ID=0;
        @Keep public int Org_Group_ID=0;
        @Keep public int Store_No=0;
        @Keep public int User_No=0;
        /**
         * An empty Login_Type fails the column's CHECK, so it must be set to one of the three
         * allowed values before the row is stored.
         */
        @Keep public String Login_Type="";
        /**
         * "A" mirrors the column default, so a new model starts out active even if its value is
         * supplied rather than taken from the database default.
         */
        @Keep public String Status="A";
        @Keep public String Creation_Date = Common.currentDateString();
        @Keep public int Created_By=0;
        @Keep public String Changed_Date = Common.currentDateTimeString();
        @Keep public int Changed_By=0;
    }
}
