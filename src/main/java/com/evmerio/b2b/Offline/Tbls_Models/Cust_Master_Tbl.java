/*
 * Defines the local Cust_Master table of customer records and its row model, and keeps a
 * per-cell-number list of customer ids in step with upserted rows. Building a Cust_Master_Tbl
 * hands the row class and its list type to TableDbHelper, then creates the table from
 * createTableSql. Incoming rows, either a Gson JsonArray or an already parsed list, go through
 * bulkUpsert. After a successful upsert, the stored id list for the cell number is read from
 * OfflineStoreAccess, edited by each row's Status and written back whole.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.evmerio.b2b.Offline.framework.CellCustIdsFSOIds;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.OfflineStoreAccess;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Cust_Master_Tbl extends TableDbHelper<Cust_Master_Tbl.Cust_Master> {

    private final String tableName = "Cust_Master";
    private final int schemaVersion = 1;
    private final HashMap<Integer, String> alterTableMap = null;
    /**
     * The column-name constants are spliced into createTableSql, so changing one renames that
     * column in the CHECK and UNIQUE clauses as well, while the Cust_Master field of the same name
     * stays as it is.
     */
    private final String outletNameColumn = "Outlet_Name";
    private final String custClassColumn = "Cust_Class";
    private final String mobileNoColumn = "Mobile_No";
    private final String statusColumn = "Status";
    /**
     * Cust_Class accepts only A, B, C or the empty string, and no two rows may share both
     * Mobile_No and Outlet_Name, so a second customer with the same mobile and outlet name breaks
     * the constraint; Changed_Date gets its own index.
     */
    private final String createTableSql = "CREATE TABLE IF NOT EXISTS  `Cust_Master` (\n" +
            " `Cust_No` INTEGER NOT NULL, -- COMMENT 'Retailer no' \n" +
            " `Cust_Name` TEXT NOT NULL, -- COMMENT 'Retailer name'\n" +
            " `"+ outletNameColumn +"` TEXT NOT NULL, -- COMMENT 'Outlet name of retailer' \n" +
            " `Speciality_Id` INTEGER NOT NULL, -- COMMENT 'Business/Store/Customer Type  from Store_Speciality_Master'\n" +
            " `"+  custClassColumn +"` TEXT NOT NULL CHECK(`"+  custClassColumn +"` IN ('A', 'B', 'C', '')), -- COMMENT 'Type  of Customer/Retailer/Store/Business A,B,C'\n" +
            " `Supplier_Retailer_No` TEXT NOT NULL, -- COMMENT 'Legacy No/Supplier Retailers No.'\n" +
            " `GSTIN` TEXT NOT NULL, -- COMMENT 'GSTIN  No. of Retailer'\n" +
            " `PAN` TEXT NOT NULL, -- COMMENT 'PAN  No. of Retaier '\n" +
            " `Email_ID` TEXT NOT NULL,\n" +
            " `"+ mobileNoColumn +"` TEXT NOT NULL,\n" +
            " `Password` TEXT NOT NULL,\n" +
            " `OTP` INTEGER NOT NULL DEFAULT 0,\n" +
            " `OTP_Count` INTEGER NOT NULL,\n" +
            " `Excluded` TEXT NOT NULL DEFAULT 'N', -- COMMENT 'Y-Yes, N-No'\n" +
            " `Channel` TEXT NOT NULL, -- COMMENT 'W-Web, M-Mobile, A-Android, I-IOS,F-if FSO signs up the Retailer'\n" +
            " `Hint_Ques` TEXT NOT NULL,\n" +
            " `Hint_Answer` TEXT NOT NULL,\n" +
            " `"+  statusColumn +"` TEXT NOT NULL,\n" +
            " `Creation_Date` TEXT NOT NULL DEFAULT CURRENT_DATE,\n" +
            " `Creation_Time` TEXT NOT NULL DEFAULT CURRENT_TIME,\n" +
            " `Created_By` INTEGER,\n" +
            " `Change_Date` TEXT NOT NULL DEFAULT CURRENT_DATE,\n" +
            " `Change_Time` TEXT NOT NULL DEFAULT CURRENT_TIME,\n" +
            " `Changed_By` INTEGER,\n" +
            " `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP,\n" +
            " `Login_Type` TEXT NOT NULL, -- COMMENT 'Self if changed by Customer, FSO if changed by FSO'\n" +
            " `License_No` TEXT NOT NULL, -- COMMENT 'License # based on Business for Eg.14 digit fssai no. for Acme(FMCG)'\n" +
            " `License_Expiry_Date` TEXT NOT NULL, -- COMMENT 'Expiry date for Business License #'\n" +
            " `Source_ID` TEXT DEFAULT NULL, -- COMMENT 'Used for Sodexo Payment - Tokenzied version of Customer information used by Sodexo to verify / get Customer details form their System.'\n" +
            " PRIMARY KEY(`Cust_No`)\n"+
            "  CONSTRAINT `Mobile_No_Outlet_Name` UNIQUE(`"+ mobileNoColumn +"`,`"+ outletNameColumn +"`)\n"+
            ");\n" +
            "CREATE INDEX `idx_cust_master_changed_date` ON `Cust_Master` (`Changed_Date`);";
    /**
     * Turns the JsonArray value back into text and parses it as a list of Cust_Master, then runs the
     * same upsert and id sync.
     */
    public int upsertFromJson(JsonArray json, String cellNo) {
        // The raw ArrayList cast lets the parsed list pass as ArrayList<Cust_Master>; Gson builds
        // the elements from the type getArrayListClassType returns, not from the cast.
        return upsertAndSyncCustIds((ArrayList) Const.gson.fromJson(String.valueOf(json), getArrayListClassType()), cellNo);
    }
    /**
     * Returns bulkUpsert's result, or -2 when that result was 1 and an active row is new to the
     * cell number's id list. The id list is touched only when bulkUpsert returned 1 and
     * custMasters is non-empty.
     */
    public int upsertAndSyncCustIds(ArrayList<Cust_Master> custMasters, String cellNo) {
        // The meaning of the int comes from bulkUpsert; this method treats only 1 as the case in
        // which the id list is updated.
        int upsertError = bulkUpsert(custMasters);
        if(upsertError==1 && custMasters.size()>0) {
            ArrayList<CellCustIdsFSOIds.Cust_Id> cust_ids = new ArrayList<>();
            // The stored ids for cellNo are edited in place; AbstractCollection has no remove(int
            // index), so the int Cust_No below is boxed and removed by value.
            AbstractCollection<Integer> custNos = OfflineStoreAccess.getCustNumbers(cellNo);
            for (Cust_Master custMaster : custMasters) {
                // A null Status throws NullPointerException from this string switch. Example:
                // stored ids {5, 7}, rows Cust_No 7 with D and Cust_No 5 with A: 7 is removed, 5
                // is already present, the result stays 1 and {5} is saved; with stored ids {7}
                // instead, 5 is new and the result is -2.
                switch (custMaster.Status) {
                    case "D":
                    case "I":
                        custNos.remove(custMaster.Cust_No);
                        break;
                    default:
                        // -2 marks an active customer that was not yet in the stored id list
                        if (!custNos.contains(custMaster.Cust_No)) {
                            // Once set, -2 is kept for the rest of the loop, and later rows are
                            // still applied to the list.
                            upsertError = -2;
                        }
                        custNos.add(custMaster.Cust_No);
                }
            }
            // The whole updated list, with both removals and additions, is written back under
            // cellNo.
            for (int i : custNos) {
                cust_ids.add(new CellCustIdsFSOIds.Cust_Id(i));
            }
            OfflineStoreAccess.setCustIds(cust_ids, cellNo);
        }
        return upsertError;
    }


    /**
     * Row model for Cust_Master with field names equal to the column names; the defaults keep the
     * NOT NULL text columns non-null, Excluded starts at N like its column default, and Source_ID
     * alone among the strings starts null, matching its nullable column.
     */
    public static class Cust_Master  extends BaseModel {
        @Keep public int Cust_No= 0;
        @Keep public String Cust_Name= "";
        @Keep public String  Outlet_Name = "";
        @Keep public int Speciality_Id= 0;
        @Keep public String Cust_Class= "";
        @Keep public String Supplier_Retailer_No= "";
        @Keep public String GSTIN= "";
        @Keep public String PAN= "";
        @Keep public String Email_ID= "";
        @Keep public String Mobile_No= "";
        @Keep public String Password= "";
        @Keep public int OTP= 0;
        @Keep public int OTP_Count= 0;
        @Keep public String Excluded= "N";
        @Keep public String Channel= "";
        @Keep public String Hint_Ques= "";
        @Keep public String Hint_Answer= "";
        @Keep public String Status= "";
        /**
         * These date and time defaults come from Common when each instance is built, so every new
         * object carries values computed at its own construction.
         */
        @Keep public String Creation_Date = Common.addMonthsString(0);
        @Keep public String Creation_Time = Common.addMonthsTimeString(0);
        @Keep public int Created_By= 0;
        @Keep public String Change_Date = Common.addMonthsString(0);
        @Keep public String Change_Time = Common.addMonthsTimeString(0);
        @Keep public int Changed_By= 0;
        @Keep public String Login_Type= "";
        @Keep public String License_No= "";
        @Keep public String License_Expiry_Date= "";
        @Keep public String Source_ID= null;
        @Keep public String Changed_Date= Common.currentDateTimeString();
    }

    /**
     * Passes false for createAlterTable.
     */
    public Cust_Master_Tbl() {
        this(false);
    }


    /**
     * Field initializers run only after super() returns, so the table is created here in the body,
     * where createTableSql is already set. createAlterTable goes to the superclass first.
     */
    public Cust_Master_Tbl(boolean createAlterTable) {
        super(Cust_Master.class, new TypeToken<ArrayList<Cust_Master>>() {}.getType(), createAlterTable);
        // The table name, schemaVersion 1, the SQL and a null alterTableMap go to
        // createOrReplaceTable.
        new StringBuilder().append("Handler_ReadLocalOnly of createOrReplaceTable:")
                .append(createOrReplaceTable(tableName, schemaVersion, createTableSql, alterTableMap));
    }
}
