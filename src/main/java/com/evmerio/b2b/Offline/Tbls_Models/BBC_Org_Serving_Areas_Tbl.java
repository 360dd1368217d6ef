/*
 * Defines the local BBC_Org_Serving_Areas table and its row model. Each row links a store and an
 * address to an area, given by state, city, pincode and area codes, and marks the link as regular
 * or as an exception. The constructor registers the model class and list type with TableDbHelper,
 * then passes the table name, version and DDL to createOrReplaceTable.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class BBC_Org_Serving_Areas_Tbl extends TableDbHelper<BBC_Org_Serving_Areas_Tbl.BBC_Org_Serving_Areas> {
    private final String _tableName="BBC_Org_Serving_Areas";
    private final int _version=1;
    private final HashMap<Integer, String> _upgradeQueries=null;
    /**
     * The -- notes on each line end at the following \n, so they never cut off a column
     * definition. The composite index leads with Pincode, so it helps lookups on Pincode alone or
     * Pincode plus city and state. The single-column indexes cover City_Code, State_Code,
     * Store_No, Address_ID and Changed_Date on their own.
     */
    private final String _createSql= "CREATE TABLE IF NOT EXISTS `BBC_Org_Serving_Areas` ( -- COMMENT DEFAULT CHARSET=latin1\n  `ID` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique Id of this table',\n  `Store_No` INTEGER NOT NULL , -- COMMENT 'Denormalised org id from Store Masterq',\n  `Address_ID` INTEGER NOT NULL , -- COMMENT 'ID from BBC_Addresses',\n  `State_Code` TEXT DEFAULT NULL , -- COMMENT 'State Code from State Master',\n  `City_Code` INTEGER DEFAULT NULL , -- COMMENT 'City id from City Master',\n  `Pincode` TEXT DEFAULT NULL , -- COMMENT 'Pincode',\n  `Area_Code` INTEGER DEFAULT NULL , -- COMMENT 'Unique Id (Locality / Area ) from Area Master',\n  `Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date & Time',\n  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By - User ID',\n  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date & Time',\n  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed By-User Id',\n  `Type` TEXT CHECK(\"Type\" IN ('E','R')) NOT NULL DEFAULT 'R' , -- COMMENT 'E- Exception  R-Regular Area mapping',\n  PRIMARY KEY (`ID`)\n);\nCREATE INDEX `idx_BBC_Org_Serving_Areas_Org_Address_ID` ON `BBC_Org_Serving_Areas` (`Address_ID`);\nCREATE INDEX `idx_BBC_Org_Serving_Areas_Pincode` ON `BBC_Org_Serving_Areas` (`Pincode`);\nCREATE INDEX `idx_BBC_Org_Serving_Areas_City_Code` ON `BBC_Org_Serving_Areas` (`City_Code`);\nCREATE INDEX `idx_BBC_Org_Serving_Areas_State_Code` ON `BBC_Org_Serving_Areas` (`State_Code`);\nCREATE INDEX `idx_BBC_Org_Serving_Areas_Pincode_City_Code_State_Code` ON `BBC_Org_Serving_Areas` (`Pincode`,`City_Code`,`State_Code`);\nCREATE INDEX `idx_BBC_Org_Serving_Areas_Store_No` ON `BBC_Org_Serving_Areas` (`Store_No`);\nCREATE INDEX `idx_bbc_org_serving_areas_changed_date` ON `BBC_Org_Serving_Areas` (`Changed_Date`);";

    public BBC_Org_Serving_Areas_Tbl() {
        // The no-argument form passes false for createAlterTable.
        this(false);
    }
    public BBC_Org_Serving_Areas_Tbl(boolean createAlterTable) {
        // The anonymous TypeToken captures ArrayList<BBC_Org_Serving_Areas> with its element type
        // intact at runtime.
        super(BBC_Org_Serving_Areas.class ,new TypeToken<ArrayList<BBC_Org_Serving_Areas>>(){}.getType(),createAlterTable);

        createOrReplaceTable(_tableName,_version,_createSql,null);
    }
    public static class BBC_Org_Serving_Areas extends BaseModel {
        @Keep public int ID=0;
        @Keep public int Store_No=0;
        @Keep public int Address_ID=0;
        /**
         * These four columns default to NULL. City_Code and Area_Code therefore use the boxed
         * Integer, because a primitive int cannot hold null and would turn a missing code into 0.
         */
        @Keep public String State_Code=null;
        @Keep public Integer City_Code=null;
        /**
         * Pincode is TEXT and held as a String, so a value such as one with a leading zero keeps
         * every character as written.
         */
        @Keep public String Pincode=null;
        @Keep public Integer Area_Code=null;
        @Keep public String Status="A";
        /**
         * Both dates are set when the model object is constructed.
         */
        @Keep public String Creation_Date = Common.currentDateString();
        @Keep public int Created_By=0;
        @Keep public String Changed_Date = Common.currentDateTimeString();
        @Keep public int Changed_By=0;
        /**
         * "R" matches the column default; the CHECK allows only 'E' for an exception mapping or
         * 'R' for a regular one, and any other letter is rejected.
         */
        @Keep public String Type="R";
    }
}
