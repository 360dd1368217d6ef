/*
 * Defines the local BBC_Org_Users table and its row model, whose public fields carry the column
 * names; each row links an FSO_No to a Store_No with a User_Role. The constructor passes the row
 * class and its Gson list type to TableDbHelper. It then calls createOrReplaceTable with the name,
 * version 1, the DDL and a null upgrade map.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class BBC_Org_Users_Tbl extends TableDbHelper<BBC_Org_Users_Tbl.BBC_Org_Users> {

    private final String tableName = "BBC_Org_Users";
    private final int version = 1;
    private final HashMap<Integer, String> upgradeScripts = null;
    /**
     * The DDL declares no primary key and no unique constraint, so nothing here stops two rows
     * from having the same FSO_No and Store_No. Both index statements use IF NOT EXISTS, and the
     * composite index serves lookups by FSO_No alone or by FSO_No and Store_No together.
     */
    private final String createTableSql = ("" +
        "CREATE TABLE IF NOT EXISTS `BBC_Org_Users` ( -- DEFAULT CHARSET=latin1\n" +
        "  `ID` INTEGER NOT NULL, -- AUTO_INCREMENT , -- COMMENT 'Unique ID of this table',\n" +
        "  `FSO_No` INTEGER NOT NULL , -- COMMENT 'FSO No from FSO Master',\n" +
        "  `Store_No` INTEGER NOT NULL , -- COMMENT 'Store No from Store Master',\n" +
        "  `User_Role` TEXT NOT NULL , -- COMMENT 'FSO_ROLE from Business_Config_Master',\n" +
        "  `Status` TEXT NOT NULL , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n" +
        "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date',\n" +
        "  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By-User Id',\n" +
        "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date',\n" +
        "  `Changed_By` INTEGER NOT NULL  -- COMMENT 'Changed By-User Id'\n" +
        "); -- COMMENT='This table maintains User - Store mapping meaning user can manage only mapped stores'\n" +
        "   CREATE INDEX IF NOT EXISTS `idx_bbc_org_users_FSO_No` ON `BBC_Org_Users` (`FSO_No`);\n" +
        "   CREATE INDEX IF NOT EXISTS `idx_fso_no_store_no` ON `BBC_Org_Users` (`FSO_No`,`Store_No`);"
    );

    /**
     * Same as passing false for createAlterTable.
     */
    public BBC_Org_Users_Tbl(){
        this(false);
    }

    public BBC_Org_Users_Tbl(boolean createAlterTable){
        super(BBC_Org_Users.class,new TypeToken<ArrayList<BBC_Org_Users>>(){}.getType(),createAlterTable);

        createOrReplaceTable(tableName,version,createTableSql,upgradeScripts);
    }

    @Keep
    public static class BBC_Org_Users extends BaseModel {

        public BBC_Org_Users() {
            // Every column is NOT NULL, and each field gets a non-null starting value here:
            // numbers start at 0, text starts empty, and both dates come from Common helpers.
            this.ID = 0;
            this.FSO_No = 0;
            this.Store_No = 0;
            this.User_Role = "";
            this.Status = "";
            this.Creation_Date = Common.currentDateString();
            this.Created_By = 0;
            this.Changed_Date = Common.currentDateTimeString();
            this.Changed_By = 0;
        }

        @Keep
        public int ID;               // The primary key  of BBC_Org_Users table
        @Keep
        public int FSO_No;           // The FSO number associated to this User
        @Keep
        public int Store_No;         // The store number for mapping user with the store
        @Keep
        public String User_Role;     // The role of the User
        @Keep
        public String Status;        // Status of the BBC_Org_Users i.e A:Active , I:Inactive , D:Deleted
        @Keep
        public String Creation_Date; // Creation date of the BBC_Org_Users data
        @Keep
        public int Created_By;       // User who created the BBC_Org_Users
        @Keep
        public String Changed_Date;  // BBC_Org_Users last changed date
        @Keep
        public int Changed_By;       // User who last changed the BBC_Org_Users
    }
}
