/*
 * Maps the FSO_Master table to FSO_Master rows and adds a bulk upsert that keeps the per-cell set
 * of FSO numbers held by OfflineStoreAccess in step. JSON arrives through bulkUpsertJson and
 * becomes a list through Gson. That list goes to the inherited bulkUpsert, and when the result is
 * 1 the stored set is edited by each row's Status and written back. Construction gives the row
 * class and list type to the superclass, then calls createOrReplaceTable.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.CellCustIdsFSOIds;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.OfflineStoreAccess;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class FSO_Master_Tbl extends TableDbHelper<FSO_Master_Tbl.FSO_Master> {
    private final int version = 1;
    private final String tableName = "FSO_Master";
    private final HashMap<Integer, String> upgradeScripts = null;
    /**
     * These three names are spliced into the create script. The primary key and unique clauses
     * spell FSO_No and Mobile_No literally, so changing a field here does not rename them.
     */
    public  String fsoNoColumn = "FSO_No";
    public  String statusColumn = "Status";
    public String mobileNoColumn = "Mobile_No";
    private final String createTableSql = "" +
            "CREATE TABLE IF NOT EXISTS `FSO_Master` ( -- DEFAULT CHARSET=latin1 \n" +
            "  `" + fsoNoColumn + "` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'FSO (Field Sales Officer) No',\n" +
            "  `FSO_Name` TEXT NOT NULL , -- COMMENT 'FSO (Field Sales Officer) Name',\n" +
            "  `Login_Type` TEXT NOT NULL , -- COMMENT 'FSO , DO',\n" +
            "  `Email_ID` TEXT NOT NULL,\n" +
            "  `" + mobileNoColumn + "` TEXT NOT NULL,\n" +
            "  `Password` TEXT NOT NULL,\n" +
            "  `OTP` INTEGER NOT NULL,\n" +
            "  `OTP_Count` INTEGER NOT NULL,\n" +
            "  `Excluded` TEXT NOT NULL , -- COMMENT 'Y-Yes, N-No',\n" +
            "  `Channel` TEXT NOT NULL , -- COMMENT 'W-Web, M-Mobile, A-Android, I-IOS',\n" +
            "  `Hint_Ques` TEXT NOT NULL,\n" +
            "  `Hint_Answer` TEXT NOT NULL,\n" +
            "  `" + statusColumn + "` TEXT NOT NULL,\n" +
            "  `Creation_Date` TEXT NOT NULL,\n" +
            "  `Creation_Time` TEXT NOT NULL,\n" +
            "  `Created_By` INTEGER NOT NULL,\n" +
            "  `Change_Date` TEXT NOT NULL,\n" +
            "  `Change_Time` TEXT NOT NULL,\n" +
            "  `Changed_By` INTEGER NOT NULL,\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP,\n" +
            "  `Web_Password` TEXT NOT NULL,\n" +
            "  PRIMARY KEY (`FSO_No`), \n" +
            "  CONSTRAINT `Mobile_No_Login_Type_Email` UNIQUE(`Mobile_No`,`Login_Type`,`Email_ID`)\n" +
            ");";

    public FSO_Master_Tbl() {
        this(false);
    }

    public FSO_Master_Tbl(boolean createAlterTable) {
        super(FSO_Master.class, new TypeToken<ArrayList<FSO_Master>>() {
        }.getType(), createAlterTable);
        createOrReplaceTable(tableName, version, createTableSql, upgradeScripts);
    }

    public static class FSO_Master extends BaseModel {
        @Keep
        public int FSO_No = 0;
        @Keep
        public String FSO_Name = "";
        @Keep
        public String Login_Type = "";
        @Keep
        public String Email_ID = "";
        @Keep
        public String Mobile_No = "";
        @Keep
        public String Password = "";
        @Keep
        public int OTP = 0;
        @Keep
        public int OTP_Count = 0;
        @Keep
        public String Excluded = "";
        @Keep
        public String Channel = "";
        @Keep
        public String Hint_Ques = "";
        @Keep
        public String Hint_Answer = "";
        @Keep
        public String Status = "";
        @Keep
        public String Creation_Date = "";
        @Keep
        public String Creation_Time = "";
        @Keep
        public String Created_By = "";
        @Keep
        public String Change_Date = "";
        @Keep
        public String Change_Time = "";
        @Keep
        public int Changed_By = 0;
        @Keep
        public String Web_Password = "";
        /**
         * Evaluated each time a row is built, so a row parsed by Gson with no Changed_Date key
         * keeps the time it was parsed.
         */
        @Keep
        public String Changed_Date = Common.currentDateTimeString();
    }


    public int bulkUpsertJson(JsonArray jsonElement, String cellNo) {
        // String.valueOf turns the array back into JSON text so Gson can read it into typed rows
        // with the list type from getArrayListClassType.
        ArrayList<FSO_Master> list = Const.gson.fromJson(String.valueOf(jsonElement), getArrayListClassType());
        return bulkUpsertAndSyncFsoIds(list,cellNo);
    }

    // Upserts the rows and keeps the stored FSO id set in step; returns -2 when an active FSO was not in that set yet.
    public int bulkUpsertAndSyncFsoIds(ArrayList<FSO_Master> list,String cellNo) {
        // The id set is changed only when this returns 1 and the list is non-empty; any other
        // result is returned as is.
        int returnVal = super.bulkUpsert(list);
        if (returnVal == 1 && list.size() > 0) {
            ArrayList<CellCustIdsFSOIds.FSO_Id> arrFsoIds = new ArrayList<>();
            AbstractCollection<Integer> fsoNumbers = OfflineStoreAccess.getFsoNumbers(cellNo);
            for (FSO_Master fso_master : list) {
                // Switching on a null Status throws NullPointerException, while the field default
                // "" takes the default branch.
                switch (fso_master.Status) {
                    case "D":
                    case "I":
                        // FSO_No is boxed here, so this removes the value, not an index.
                        fsoNumbers.remove(fso_master.FSO_No);
                        break;
                    default:
                        if (!fsoNumbers.contains(fso_master.FSO_No)) {
                            // Example: the stored set is {5, 7} and the rows are 7 with D and 9
                            // with A. 7 is removed, and 9 is new so the result becomes -2. The set
                            // {5, 9} is written back.
                            returnVal = -2;
                        }
                        fsoNumbers.add(fso_master.FSO_No);
                }
            }
            // The whole edited set is rewritten as FSO_Id entries, not just the numbers that
            // changed.
            for (Integer fsoNo : fsoNumbers) {
                arrFsoIds.add(new CellCustIdsFSOIds.FSO_Id(fsoNo));
            }
            OfflineStoreAccess.setFsoIds(arrFsoIds,cellNo);
        }
        return returnVal;
    }
}
