/*
 * Defines the local Order_Itm_Batch table and its row class Order_Itm_Batch. Each row records a
 * batch number, quantity and return reason for one article of an order. The constructor passes the
 * row class and list type to TableDbHelper, then creates the table at version 1 with no alter map.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Order_Itm_Batch_Tbl extends TableDbHelper<Order_Itm_Batch_Tbl.Order_Itm_Batch> {
    /**
     * Column name reused inside createTableQuery; the UNIQUE constraint there spells Order_No
     * literally, so the two must stay equal.
     */
    public static String orderNoColumn = "Order_No";
    
    private final String tableName = "Order_Itm_Batch";
    private final int tableVersion = 1;
    private final HashMap<Integer, String> alterTableMap = null;
    /**
     * The column notes are SQL line comments ended by \n, with each separating comma placed before
     * the --. The UNIQUE constraint allows one row per Order_No, Article_No, Batch_No and
     * Return_Reason_Type. A second row for order A1, article 7, batch B2 and reason Other
     * conflicts with the first, while the same batch with another reason is accepted.
     */
    private final String createTableQuery = "CREATE TABLE IF NOT EXISTS `Order_Itm_Batch` ( -- DEFAULT CHARSET=utf8mb4 \n" +
            "  `Itm_Batch_No` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique Id of this table',\n" +
            "  `" + orderNoColumn + "` TEXT NOT NULL , -- COMMENT 'Order No. from Order_Master',\n" +
            "  `Article_No` INTEGER NOT NULL , -- COMMENT 'Article No. from Article Master',\n" +
            "  `Batch_No` TEXT NOT NULL , -- COMMENT 'Batch No. of the returned product',\n" +
            "  `Batch_Quantity` INTEGER NOT NULL , -- COMMENT 'Batch Quantity of the returned quantity',\n" +
            "  `Batch_Date` TEXT NOT NULL,\n" +
            "  `Return_Reason_Type` TEXT NOT NULL , -- COMMENT 'Return Reason Type',\n" +
            "  `Return_Reason_Desc` TEXT DEFAULT NULL , -- COMMENT 'Return Reason Description',\n" +
            "  `Image_Url1` TEXT DEFAULT NULL , -- COMMENT 'Image uel 1 of the returned Article',\n" +
            "  `Image_Url2` TEXT DEFAULT NULL , -- COMMENT 'Image url of the returned Article',\n" +
            "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'system creation Date',\n" +
            "  `Created_By` INTEGER NOT NULL , -- COMMENT 'created by user id',\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'changed date',\n" +
            "  `Changed_By` INTEGER NOT NULL , -- COMMENT 'changed by user id',\n" +
            "  PRIMARY KEY (`Itm_Batch_No`),\n" +
            "  CONSTRAINT `Ord_Itm_Batch_NDX` UNIQUE(`Order_No`,`Article_No`,`Batch_No`,`Return_Reason_Type`)\n" +
            ");\n" +
            "CREATE INDEX `idx_order_itm_batch_changed_date` ON `Order_Itm_Batch`(`Changed_Date`);";

    public Order_Itm_Batch_Tbl(){
        this(false);
    }

    public Order_Itm_Batch_Tbl(boolean createAlterTable){
        super(Order_Itm_Batch.class, new TypeToken<ArrayList<Order_Itm_Batch>>(){}.getType(), createAlterTable);
        new StringBuilder().append("Order_Itm_Batch_Tbl of createOrReplaceTable:")
                .append(createOrReplaceTable(tableName, tableVersion, createTableQuery, alterTableMap));
    }
    
    public static class Order_Itm_Batch extends BaseModel {
        /**
         * The primary key; rows must carry distinct values, so the default 0 can belong to only
         * one row.
         */
        @Keep
        public int Itm_Batch_No = 0;
        @Keep
        public String Order_No = "";
        @Keep
        public int Article_No = 0;
        @Keep
        public String Batch_No = "";
        @Keep
        public int Batch_Quantity = 0;
        @Keep
        public String Batch_Date = "";
        /**
         * Starts as "", which satisfies NOT NULL on this column; it also takes part in the UNIQUE
         * key.
         */
        @Keep
        public String Return_Reason_Type = "";
        @Keep
        public String Return_Reason_Desc = null;
        @Keep
        public String Image_Url1 = null;
        @Keep
        public String Image_Url2 = null;
        @Keep
        public String Creation_Date = "";
        @Keep
        public int Created_By = 0;
        /**
         * Starts empty rather than stamped. The column's CURRENT_TIMESTAMP default applies only
         * when an insert leaves the column out, so an explicit "" is stored as it is.
         */
        @Keep
        public String Changed_Date = "";
        @Keep
        public int Changed_By = 0;
    }
}
