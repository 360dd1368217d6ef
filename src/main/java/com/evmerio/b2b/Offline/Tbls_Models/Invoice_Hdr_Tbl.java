/*
 * Maps the Invoice_Hdr table to Invoice_Hdr rows at schema version 2. The constructor gives the
 * row class and Gson list type to TableDbHelper. It then passes the name, version, create script
 * and a map of per-version scripts to createOrReplaceTable. In that map, version 1 is the full
 * create script and version 2 adds a Delivery_Charges column with default 0.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Invoice_Hdr_Tbl extends TableDbHelper<Invoice_Hdr_Tbl.Invoice_Hdr> {
    private final int version = 2;
    private final String tableName = "Invoice_Hdr";
    /**
     * Static and public so other code can name the column. The create script uses it for the
     * column and the unique key, while the index statement spells Order_No literally.
     */
    public static String orderNoColumn = "Order_No";
    /**
     * Holds three statements. Invoice_Type accepts only TAXINV, INV, ETAXINV or EINV, so a row
     * must have one of these set before it is written, because the model's default "" is rejected.
     * The unique key lets an order carry several invoices but each Invoice_No only once per order.
     */
    private final String createTableSql = "" +
            "CREATE TABLE `Invoice_Hdr` ( -- COMMENT DEFAULT CHARSET=latin1\n" +
            "  `Invoice_Hdr_Id` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique Id of this table',\n" +
            "  `Invoice_No` TEXT NOT NULL , -- COMMENT 'Sk_Invoice_No from Order_Hdr',\n" +
            "  `" + orderNoColumn + "` TEXT NOT NULL , -- COMMENT 'Order_No from Order_Hdr',\n" +
            "  `Invoice_Date` TEXT DEFAULT NULL , -- COMMENT 'Invoice Date, If Invoice Type is External',\n" +
            "  `Invoice_Type` CHECK(\"Invoice_Type\" IN ('TAXINV','INV','ETAXINV','EINV')) NOT NULL , -- COMMENT 'Invoice Type based on Internal Billing or External and GST Billing or non GST Billing',\n" +
            "  `Tax_Type` TEXT NOT NULL , -- COMMENT 'Shows the tax type of the invoice IGST / GST',\n" +
            "  `Tot_Inv_Amt` NUMERIC NOT NULL , -- COMMENT 'Total Invoice Amt',\n" +
            "  `Tot_Inv_Qty` INTEGER NOT NULL , -- COMMENT 'Total Line item in the Invoice',\n" +
            "  `Tot_Base_Amt` NUMERIC NOT NULL , -- COMMENT 'Total invoice Amount exclusive of GST & CESS',\n" +
            "  `Tot_CGST_Amt` NUMERIC NOT NULL , -- COMMENT 'Tot CGST Amount of the Invoice',\n" +
            "  `Tot_SGST_Amt` NUMERIC NOT NULL , -- COMMENT 'Tot SGST Amount of the Invoice',\n" +
            "  `Tot_IGST_Amt` NUMERIC NOT NULL , -- COMMENT 'Tot IGST Amount of the Invoice',\n" +
            "  `Tot_GST_Amt` NUMERIC NOT NULL , -- COMMENT 'Tot GST Amount of the Invoice',\n" +
            "  `Tot_CESS_Amt` NUMERIC NOT NULL , -- COMMENT 'Tot CESS Amount of the Invoice',\n" +
            "  `Creation_date` TEXT NOT NULL , -- COMMENT 'Date Created',\n" +
            "  `Created_By` INTEGER NOT NULL , -- COMMENT 'User Id',\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP,\n" +
            "  `Last_Printed_Date` TEXT NOT NULL , -- COMMENT 'Last Print Date of Invoice',\n" +
            "  `Printed_By` INTEGER NOT NULL , -- COMMENT 'User Id',\n" +
            "  `Invoice_Instructions` TEXT DEFAULT NULL , -- COMMENT 'Any Invoice specific Instruction to be displayed on Invoice.',\n" +
            "  PRIMARY KEY (`Invoice_Hdr_Id`)\n" +
            "   CONSTRAINT `idx_unq_inv_ord` UNIQUE(`" + orderNoColumn + "`,`Invoice_No`)\n" +
            ");\n" +
            "CREATE INDEX `idx_invoice_hdr_order_no` ON `Invoice_Hdr` (`Order_No`);\n" +
            "CREATE INDEX `idx_invoice_hdr_changed_date` ON `Invoice_Hdr` (`Changed_Date`);";

    /**
     * Built by an instance initializer that runs after createTableSql is set, because it is
     * declared later, so key 1 never holds null. The keys are version numbers ending at 2, the
     * same as the version field.
     */
    private final HashMap<Integer, String> upgradeScripts = new HashMap<Integer, String>() {
        {
            put(1, createTableSql);
            put(2, "" +
                    "ALTER TABLE `" + tableName + "` ADD COLUMN " +
                    "`Delivery_Charges` NUMERIC NOT NUll DEFAULT 0;");
        }
    };


    public Invoice_Hdr_Tbl() {
        this(false);
    }

    public Invoice_Hdr_Tbl(boolean createAlterTable) {
        super(Invoice_Hdr.class, new TypeToken<ArrayList<Invoice_Hdr>>() {
        }.getType(), createAlterTable);
        // Runs after every field initializer, including the upgrade map.
        createOrReplaceTable(tableName, version, createTableSql, upgradeScripts);
    }

    public static class Invoice_Hdr extends BaseModel {
        @Keep
        public int Invoice_Hdr_Id = 0;
        @Keep
        public String Invoice_No = "";
        @Keep
        public String Order_No = "";
        /**
         * Null rather than "", matching the DEFAULT NULL of this column and of
         * Invoice_Instructions.
         */
        @Keep
        public String Invoice_Date = null;
        @Keep
        public String Invoice_Type = "";
        @Keep
        public String Tax_Type = "";
        @Keep
        public double Tot_Inv_Amt = 0;
        @Keep
        public int Tot_Inv_Qty = 0;
        @Keep
        public double Tot_Base_Amt = 0;
        @Keep
        public double Tot_CGST_Amt = 0;
        @Keep
        public double Tot_SGST_Amt = 0;
        @Keep
        public double Tot_IGST_Amt = 0;
        @Keep
        public double Tot_GST_Amt = 0;
        @Keep
        public double Tot_CESS_Amt = 0;
        /**
         * When a row is constructed, including by Gson, Creation_date takes the current date and
         * Changed_Date the current date and time. JSON values replace them when present.
         */
        @Keep
        public String Creation_date = Common.currentDateString();
        @Keep
        public int Created_By = 0;
        @Keep
        public String Last_Printed_Date = "";
        @Keep
        public int Printed_By = 0;
        @Keep
        public String Invoice_Instructions = null;
        @Keep
        public String Changed_Date = Common.currentDateTimeString();
    }
}
