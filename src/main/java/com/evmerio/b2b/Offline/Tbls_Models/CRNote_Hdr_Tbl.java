package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

/**
 * Table to store Grand Total of every CRNote of invoices.
 */
public class CRNote_Hdr_Tbl extends TableDbHelper<CRNote_Hdr_Tbl.CRNote_Hdr> {

    private final String tblname = "CRNote_Hdr";
    private final int version = 1;
    private final HashMap<Integer, String> upgradeQueries = null;
    /**
     * Every column line ends in "\n" because the leftover "--" text is an SQL comment that runs to
     * the end of its line. Dropping one "\n" would comment out the next column. The string holds
     * two statements separated by ';': the table, then its Changed_Date index.
     */
    private final String createQuery = "CREATE TABLE IF NOT EXISTS `"+tblname+"` ( --  ENGINE=InnoDB , -- AUTO_INCREMENT=4 DEFAULT CHARSET=latin1 COMMENT='Table to store CRNote Grand Total' \n" +
            "`ID` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique Id of this table',\n" +
            "`Invoice_No` TEXT NOT NULL , -- COMMENT 'Sk_Invoice_No from Order_Hdr',\n" +
            "`CRNote_No` TEXT NOT NULL , -- COMMENT 'CRNote No.',\n" +
            "`Order_No` TEXT NOT NULL , -- COMMENT 'Order_No from Order_Hdr',\n" +
            "`CRNote_Reason_Code` TEXT NOT NULL DEFAULT 'NA' , -- COMMENT 'CRNOTE Reason code from Business_Config_Master',\n" +
            "`CRNote_Date` TEXT DEFAULT NULL , -- COMMENT 'CRNote Date, If CRNote Type is External',\n" +
            "`CRNote_Type` TEXT CHECK(`CRNote_Type` IN('TAXINV','INV','ETAXINV','EINV')) , -- CHARACTER SET latin1 COLLATE latin1_swedish_ci NOT NULL , -- COMMENT 'CRNote Type based on Internal Billing or External and GST Billing or non GST Billing',\n" +
            "`Tax_Type` TEXT NOT NULL , -- COMMENT 'Shows the tax type of the CRNote IGST / GST',\n" +
            "`Tot_CRNote_Amt` NUMERIC NOT NULL , -- COMMENT 'Total CRNote Amt',\n" +
            "`Tot_CRNote_Qty` INTEGER NOT NULL , -- COMMENT 'Total Line item in the CRNote',\n" +
            "`Tot_Base_Amt` NUMERIC NOT NULL , -- COMMENT 'Total invoice Amount exclusive of GST & CESS',\n" +
            "`Tot_CGST_Amt` NUMERIC NOT NULL , -- COMMENT 'Tot CGST Amount of the CRNote',\n" +
            "`Tot_SGST_Amt` NUMERIC NOT NULL , -- COMMENT 'Tot SGST Amount of the CRNote',\n" +
            "`Tot_IGST_Amt` NUMERIC NOT NULL , -- COMMENT 'Tot IGST Amount of the CRNote',\n" +
            "`Tot_GST_Amt` NUMERIC NOT NULL , -- COMMENT 'Tot GST Amount of the CRNote',\n" +
            "`Tot_CESS_Amt` NUMERIC NOT NULL , -- COMMENT 'Tot CESS Amount of the CRNote',\n" +
            "`Creation_date` TEXT NOT NULL , -- COMMENT 'Date Created',\n" +
            "`Created_By` INTEGER NOT NULL , -- COMMENT 'User Id',\n" +
            "`Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP , -- COMMENT 'System Date-Changed Date',\n" +
            "`Changed_By` INTEGER NOT NULL,\n" +
            "`Last_Printed_Date` TEXT NOT NULL , -- COMMENT 'Last Print Date of Invoice',\n" +
            "`Printed_By` INTEGER NOT NULL , -- COMMENT 'User Id',\n" +
            "`CRNote_Instructions` TEXT DEFAULT NULL , -- COMMENT 'Any CRNote specific Instruction to be displayed on CRNote.',\n" +
            "PRIMARY KEY (`ID`),\n" +
            "CONSTRAINT `idx_unq_crnote_ord` UNIQUE(`Order_No`,`CRNote_No`)\n" +
            ");\n" +
            "CREATE INDEX `idx_crnote_hdr_changed_date` ON `"+tblname+"` "+"(`Changed_Date`);";

    public CRNote_Hdr_Tbl() {
        this(false);
    }

    public CRNote_Hdr_Tbl(boolean createAlterTable) {
        // The empty anonymous subclass keeps the ArrayList<CRNote_Hdr> type argument available at
        // run time; a plain class literal would lose it to erasure.
        super(CRNote_Hdr.class, new TypeToken<ArrayList<CRNote_Hdr>>() {
        }.getType(), createAlterTable);

        // Table setup runs each time this helper is constructed. The query's IF NOT EXISTS clause
        // leaves an existing table and its rows as they are.
        String createResult = "CRNote_Hdr_Tbl of createOrReplaceTable:" + createOrReplaceTable(
                tblname,
                version,
                createQuery,
                null);
    }

    public static class CRNote_Hdr extends BaseModel {
        @Keep
        public int ID = 0;                                     // AUTO_INCREMENT -- Unique Id of this table
        @Keep
        public String Invoice_No = "";                         //  Sk_Invoice_No from Order_Hdr
        @Keep
        public String CRNote_No = "";                         //  CRNote No.
        @Keep
        public String Order_No = "";                          //  Order_No from Order_Hdr
        /**
         * "NA" mirrors the column default, so a row built here matches one inserted without this
         * column.
         */
        @Keep
        public String CRNote_Reason_Code = "NA";               //  CRNOTE Reason code from Business_Config_Master
        @Keep
        public String CRNote_Date = null;                      // CRNote Date, If CRNote Type is External
        @Keep
        public String CRNote_Type = "";                        //  CRNote Type based on Internal Billing or External and GST Billing or non GST Billing
        @Keep
        public String Tax_Type = "";                           //  Shows the tax type of the CRNote IGST / GST
        /**
         * The float literal 0.0f widens to exactly 0.0 in these double fields.
         */
        @Keep
        public double Tot_CRNote_Amt = 0.0f;                   //  Total CRNote Amt
        @Keep
        public int Tot_CRNote_Qty = 0;                         // Total Line item in the CRNote
        @Keep
        public double Tot_Base_Amt = 0.0f;                     // Total invoice Amount exclusive of GST & CESS
        @Keep
        public double Tot_CGST_Amt = 0.0f;                     // Tot CGST Amount of the CRNote
        @Keep
        public double Tot_SGST_Amt = 0.0f;                     // Tot SGST Amount of the CRNote
        @Keep
        public double Tot_IGST_Amt = 0.0f;                     //   Tot IGST Amount of the CRNote
        @Keep
        public double Tot_GST_Amt = 0.0f;                      //  Tot GST Amount of the CRNote
        @Keep
        public double Tot_CESS_Amt = 0.0f;                     //  Tot CESS Amount of the CRNote
        /**
         * Creation_date takes only the date, at object construction, while Changed_Date takes date
         * and time. The column's DEFAULT CURRENT_TIMESTAMP applies only when an insert leaves
         * Changed_Date out.
         */
        @Keep
        public String Creation_date = Common.currentDateString();       // Date Created
        @Keep
        public int Created_By = 0;                             // User Id
        @Keep
        public String Changed_Date = Common.currentDateTimeString();    // System Date-Changed Date
        @Keep
        public int Changed_By = 0;                             // User Id
        /**
         * Empty string, not null, because Last_Printed_Date is NOT NULL even before any print.
         */
        @Keep
        public String Last_Printed_Date = "";                  // Last Print Date of Invoice
        @Keep
        public int Printed_By = 0;                             // User Id
        @Keep
        public String CRNote_Instructions = null;
    }

}
