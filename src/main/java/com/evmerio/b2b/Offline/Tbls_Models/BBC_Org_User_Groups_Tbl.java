/*
 * Defines the local BBC_Org_User_Groups table and its row model, whose public fields match the
 * columns one for one. Building a table object passes the row class and its Gson list type to
 * TableDbHelper. It then calls createOrReplaceTable with the name, version, DDL and upgrade map,
 * so that call runs each time one of these objects is constructed.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class BBC_Org_User_Groups_Tbl extends TableDbHelper<BBC_Org_User_Groups_Tbl.BBC_Org_User_Groups> {

    private final String tableName = "BBC_Org_User_Groups";
    /**
     * Version 1 is paired with a null upgrade map, so no scripts are supplied for moving rows from
     * an older version.
     */
    private final int version = 1;
    private final HashMap<Integer, String> upgradeScripts = null;
    /**
     * Holds one table statement followed by two index statements, separated by semicolons. The
     * UNIQUE constraint rejects a second group with the same name in the same store; for example,
     * two rows both with Store_No 12 and User_Group_Name "North" clash. Store_No is declared as
     * referring to Store_Master.Store_No.
     */
    private final String createTableSql = ("" +
        "CREATE TABLE IF NOT EXISTS `BBC_Org_User_Groups` ( -- COMMENT DEFAULT CHARSET=latin1\n" +
        "  `ID` INTEGER  NOT NULL , --  AUTO_INCREMENT , -- COMMENT 'Unique Id of this table',\n" +
        "  `Store_No` INTEGER NOT NULL , -- COMMENT 'Store No from Store Master',\n" +
        "  `User_Group_Name` TEXT NOT NULL , -- COMMENT 'User Group Name- For Eg. Kothrud and Surroundings',\n" +
        "  `Status` TEXT NOT NULL , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n" +
        "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date',\n" +
        "  `Created_By` INTEGER  NOT NULL , -- COMMENT 'Created By- User ID',\n" +
        "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date',\n" +
        "  `Changed_By` INTEGER  NOT NULL , -- COMMENT 'Changed By-User Id',\n" +
        "   PRIMARY KEY (`ID`),\n" +
        "  CONSTRAINT `Store_No_User_Group_Name` UNIQUE(`Store_No`,`User_Group_Name`),\n" +
        "  FOREIGN KEY(`Store_No`) REFERENCES `Store_Master` (`Store_No`)\n" +
        ");\n" +
        "CREATE Index `idx_BBC_Org_User_Groups_Store_No` ON BBC_Org_User_Groups (`Store_No`);\n" +
        "CREATE Index `idx_bbc_org_user_groups_changed_date` ON BBC_Org_User_Groups (`Changed_Date`);"
        );

    public BBC_Org_User_Groups_Tbl(){
        this(false);
    }

    public BBC_Org_User_Groups_Tbl(boolean createAlterTable){
        // The anonymous TypeToken subclass keeps the generic type ArrayList<BBC_Org_User_Groups>
        // at runtime, which a plain class literal would lose to erasure.
        super(BBC_Org_User_Groups.class,new TypeToken<ArrayList<BBC_Org_User_Groups>>(){}.getType(),createAlterTable);

        createOrReplaceTable(tableName,version,createTableSql,upgradeScripts);
    }

    public static class BBC_Org_User_Groups extends BaseModel {

        public BBC_Org_User_Groups() {

            this.ID = 0;
            this.Store_No = 0;
            this.User_Group_Name = "";
            this.Status = "";
            this.Creation_Date = Common.currentDateString();
            this.Created_By = 0;
            this.Changed_Date = Common.currentDateTimeString();
            this.Changed_By = 0;
        }
        @Keep
        public int ID;                  // The primary key  of user_groups table
        @Keep
        public int Store_No;            // The store number associated to this group
        @Keep
        public String User_Group_Name;  // The name of the group
        @Keep
        public String Status;           // Status of the group i.e A:Active , I:Inactive , D:Deleted
        @Keep
        public String Creation_Date;    // Creation date of the group
        @Keep
        public int Created_By;          // User ID of the creator
        @Keep
        public String Changed_Date;     // Changed date of the group
        @Keep
        public int Changed_By;          // User ID of the last changer
    }
}
