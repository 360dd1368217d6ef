/*
 * Defines the local Vendor_Master table and its row model for the offline store. Building the
 * table object passes the row class and a Gson list type to TableDbHelper, then hands the table
 * name, version, create statement and column map to createOrReplaceTable, so the schema step runs
 * on every construction. Vendor_Master holds one row, with one public field per column under the
 * same name and defaults that mirror the column defaults.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Vendor_Master_Tbl extends TableDbHelper<Vendor_Master_Tbl.Vendor_Master> {

        private final String tableName = "Vendor_Master";
        private final int version = 1;
        /**
         * Left null and passed unchanged to createOrReplaceTable as the column map.
         */
        private final HashMap<Integer, String> columnNames = null;
        /**
         * Each column line ends with a SQL -- comment that runs up to the \n, which is why every
         * line needs that newline: without it the next column definition would be commented out
         * too. The CHECK clauses reject any Serviced_By other than Self or Outsourced and any Type
         * outside the six listed values.
         */
        private final String createSql=
                "CREATE TABLE IF NOT EXISTS `Vendor_Master` ( -- ENGINE=InnoDB , -- AUTO_INCREMENT=8 DEFAULT CHARSET=utf8mb4 COLLATE=utf8mb4_0900_ai_ci \n" +
                        "`ID` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique id of this table',\n" +
                        "`Name` TEXT NOT NULL , -- COMMENT 'Name of the third Party vendor',\n" +
                        "`Serviced_By` TEXT CHECK(`Serviced_By` IN('Self','Outsourced')) NOT NULL DEFAULT 'Self' , -- COMMENT 'Whether Vendor responsible for movement of goods - Self or Outsourced to a different vendor',\n" +
                        "`Serviced_By_Name` TEXT DEFAULT NULL , -- COMMENT 'Same as Name if Serviced_By Self else serviced by vendor name if outsourced',\n" +
                        "`Desc` TEXT DEFAULT NULL , -- COMMENT 'Long Description of Third Party Vendor',\n" +
                        "`Email_ID` TEXT DEFAULT NULL , -- COMMENT 'Email ID of the Third Party Vendor',\n" +
                        "`Mobile_No` TEXT DEFAULT NULL , -- COMMENT 'Mobile Number of Third Party Vendor',\n" +
                        "`Address` TEXT DEFAULT NULL , -- COMMENT 'Address of third party Vendor',\n" +
                        "`GSTIN` TEXT DEFAULT NULL , -- COMMENT 'GSTIN of third party vendor if self , otherwise GSTIN of service by vendor name',\n" +
                        "`Type` TEXT CHECK(`Type` IN('SMS','TWITTER','EMAIL','PAYMENT','LOGISTICS','EWAYBILL')) NOT NULL DEFAULT 'LOGISTICS' , -- COMMENT 'Third Party Vendors for -SMS,EMAIL,TWITTER,PAYMENT,LOGISTICS,EWAYBILL',\n" +
                        "`Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,D-Deleted,I-Inactive',\n" +
                        "`Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date & Time',\n" +
                        "`Created_By` INTEGER DEFAULT NULL , -- COMMENT 'Created By - User ID',\n" +
                        "`Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP , -- COMMENT 'Changed Date & Time',\n" +
                        "`Changed_By` INTEGER DEFAULT NULL , -- COMMENT 'Changed By - User Id',\n" +
                        "PRIMARY KEY (`ID`)\n" +
                        ");";

        public Vendor_Master_Tbl() {
                this(false);
        }

        public Vendor_Master_Tbl(boolean migrate) {
                // The anonymous TypeToken subclass keeps the full ArrayList<Vendor_Master> type at
                // runtime, which type erasure would otherwise drop.
                super(Vendor_Master.class, new TypeToken<ArrayList<Vendor_Master>>(){}.getType(), migrate);
                createOrReplaceTable(tableName, version, createSql, columnNames);
        }

        @SuppressWarnings("unused")
        public static class Vendor_Master extends BaseModel{
                @Keep
                public int ID =0;

                @Keep
                public String Name = "";

                /**
                 * Serviced_By and Type start at values the CHECK constraints accept, and together
                 * with Status they match the column defaults.
                 */
                @Keep
                public String Serviced_By ="Self";

                @Keep
                public String Serviced_By_Name =null;

                @Keep
                public String Desc=null;

                @Keep
                public String Email_ID =null;
                @Keep
                public String Mobile_No =null;
                @Keep
                public String Address =null;
                @Keep
                public String GSTIN =null;
                @Keep
                public String Type = "LOGISTICS";
                @Keep
                public String Status = "A";
                @Keep
                public String Creation_Date = "";
                @Keep
                public Integer Created_By = null;
                /**
                 * Created_By and Changed_By are Integer rather than int so they can carry the NULL
                 * their columns allow.
                 */
                @Keep
                public String Changed_Date = null;
                @Keep
                public Integer Changed_By = null;
        }
        
}
