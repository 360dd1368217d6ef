/*
 * Defines the local store article listing table and its row model, which carries prices, stock
 * flags, merchandise category levels and change stamps. Constructing Store_Listing_Tbl passes the
 * model class and its list type to TableDbHelper. It then sets the name, version 1 and the
 * creation SQL, and hands them to createOrReplaceTable.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Store_Listing_Tbl extends TableDbHelper<Store_Listing_Tbl.Store_Listing> {

    /**
     * Spliced into CREATESQL when each instance is built. PRIMARY KEY still names `ID` literally,
     * as does the model field, so all three must agree.
     */
    public static String idColumn = "ID";

    private final String TABLENAME;
    private final int VERSION;
    private final HashMap<Integer, String> ALTER_TABLE_MAP;
    private final String CREATESQL;

    public Store_Listing_Tbl()
    {
        this(false);
    }

    /**
     * Assigns the four final fields only after super returns, then calls createOrReplaceTable with
     * them.
     */
    public Store_Listing_Tbl(boolean createAlterTable) {
        // the anonymous subclass captures the generic list type of the model
        super(Store_Listing.class, new TypeToken<ArrayList<Store_Listing>>() {
        }.getType(),createAlterTable);

        //#region Queries
        TABLENAME = "Store_Listing";
        VERSION = 1;
        ALTER_TABLE_MAP = null;
        // One string holds the CREATE TABLE and four CREATE INDEX statements. The composite index
        // on Store_No, Article_No and Status serves lookups on all three together, which the
        // store-only index cannot fully cover. The table keeps split Change_Date and Change_Time
        // columns as well as a combined Changed_Date, and only Changed_Date has a database
        // default.
        CREATESQL = ""
                + "CREATE TABLE IF NOT EXISTS `Store_Listing` (\n"
                + "  `" + idColumn + "` INTEGER NOT NULL, -- AUTO_INCREMENT\n"
                + "  `Store_No` INTEGER NOT NULL,\n"
                + "  `Merch_Cat_Old` INTEGER NOT NULL,\n"
                + "  `Parent_Cat_Old` INTEGER NOT NULL,\n"
                + "  `Article_No` INTEGER NOT NULL,\n"
                + "  `Inventory` INTEGER DEFAULT NULL,\n"
                + "  `Unit_Price` NUMERIC  DEFAULT NULL , -- COMMENT 'Box value',\n"
                + "  `Offer_Price` NUMERIC  DEFAULT NULL , -- COMMENT 'Discounted box value',\n"
                + "  `Unit_Rate` NUMERIC  DEFAULT NULL , -- COMMENT 'Product unit rate ',\n"
                + "  `Offer_Rate` NUMERIC  DEFAULT NULL , -- COMMENT 'Product offer rate (discount calculated rate)',\n"
                + "  `Status` TEXT NOT NULL,\n"
                + "  `Out_Of_Stock` INTEGER NOT NULL,\n"
                + "  `Jito_Article` INTEGER NOT NULL,\n"
                + "  `Jito_Price` NUMERIC NOT NULL,\n"
                + "  `Creation_Date` TEXT NOT NULL,\n"
                + "  `Creation_Time` TEXT NOT NULL,\n"
                + "  `Created_By` INTEGER NOT NULL,\n"
                + "  `Change_Date` TEXT NOT NULL,\n"
                + "  `Change_Time` TEXT NOT NULL,\n"
                + "  `Changed_By` INTEGER NOT NULL,\n"
                + "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP,\n"
                + "  `Is_Frequent` TEXT DEFAULT 'N' , -- COMMENT 'Quick Price Update Article,Y-Frequently Updated,N-Not Frequently Updated',\n"
                + "  `Is_Offered` TEXT DEFAULT 'N' , -- COMMENT 'Article on Offer,Y-On Offer,N-Not on Offer',\n"
                + "  `Store_Merch_Cat_L3` INTEGER DEFAULT NULL , -- COMMENT '3rd level Merchant Category of this Article',\n"
                + "  `Store_Merch_Cat_L2` INTEGER DEFAULT NULL , -- COMMENT '2nd level Merchant Category of this Article',\n"
                + "  `Store_Merch_Cat_L1` INTEGER DEFAULT NULL, -- COMMENT '1st level Merchant Category of this Article,--if self parent then 1st and 2nd level would be same,0 if no parent'\n"
                + "   PRIMARY KEY (`ID`)\n"
                + "  );\n"
                + "  CREATE INDEX `idx_Store_List_Store_No` ON `Store_Listing`(`Store_No`);\n"
                + "  CREATE INDEX `idx_Store_List_Store_Article_Status` ON `Store_Listing`(`Store_No`,`Article_No`,`Status`);\n"
                + "  CREATE INDEX `Offer_Price` ON `Store_Listing`(`Offer_Price`);\n"
                + "  CREATE INDEX `idx_store_listing_changed_date` ON `Store_Listing`(`Changed_Date`);\n";
        //#endregion

        String res = "Handler_ReadLocalOnly of createOrReplaceTable:" + createOrReplaceTable(TABLENAME, VERSION, CREATESQL, ALTER_TABLE_MAP);
    }

    public static class Store_Listing extends BaseModel{
        @Keep
        public int ID = 0;
        @Keep
        public int Store_No = 0;
        @Keep
        public int Merch_Cat_Old = 0;
        @Keep
        public int Parent_Cat_Old = 0;
        @Keep
        public int Article_No = 0;
        @Keep
        public Integer Inventory = null;
        @Keep
        public Double Unit_Price = null;
        @Keep
        public Double Offer_Price = null;
        @Keep
        public Double Unit_Rate = null;
        @Keep
        public Double Offer_Rate = null;
        /**
         * Empty by default; the column is NOT NULL with no default, and an empty string satisfies
         * that constraint.
         */
        @Keep
        public String Status = "";
        @Keep
        public int Out_Of_Stock = 0;
        @Keep
        public int Jito_Article = 0;
        @Keep
        public double Jito_Price = 0;
        /**
         * Each date and time stamp below comes from its own Common call during construction. The
         * stamps therefore record when the model was built, not when it is saved, and the Creation
         * and Change pairs hold nearly the same moment.
         */
        @Keep
        public String Creation_Date = Common.currentDateString();
        @Keep
        public String Creation_Time = Common.currentTimeString();
        @Keep
        public int Created_By = 0;
        @Keep
        public String Change_Date = Common.currentDateString();
        @Keep
        public String Change_Time = Common.currentTimeString();
        @Keep
        public int Changed_By = 0;
        /**
         * Both flags start at 'N', matching the column defaults.
         */
        @Keep
        public String Is_Frequent = "N";
        @Keep
        public String Is_Offered = "N";
        @Keep
        public Integer Store_Merch_Cat_L3 = null;
        @Keep
        public Integer Store_Merch_Cat_L2 = null;
        @Keep
        public Integer Store_Merch_Cat_L1 = null;
        /**
         * A combined date-time stamp from currentDateTimeString, kept alongside the separate
         * Change_Date and Change_Time.
         */
        @Keep
        public String Changed_Date = Common.currentDateTimeString();
    }
}
