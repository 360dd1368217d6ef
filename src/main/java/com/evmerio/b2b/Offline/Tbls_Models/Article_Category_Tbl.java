/*
 * Defines the Article_Category table, which links one article of one business to one category.
 * Each row also carries eleven integer level columns, Level_0 to Level_10, that default to 0. The
 * nested Article_Category model mirrors each column by name. The constructor passes the model
 * class and its list type to TableDbHelper, then passes the table name, version, SQL and a null
 * column map to createOrReplaceTable.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Article_Category_Tbl extends TableDbHelper<Article_Category_Tbl.Article_Category> {
    private final String tableName = "Article_Category";
    private final int tableVersion = 1;
    private final HashMap<Integer, String> columnNames = null;
    /**
     * The UNIQUE constraint allows one row per Business_ID, Article_No and Category_ID triple, so
     * inserting the same triple twice breaks the constraint. Each CREATE INDEX uses IF NOT EXISTS,
     * so running the string again after the indexes exist does not fail on them. The Level
     * defaults are the text '0', which SQLite's INTEGER affinity stores as the integer 0. Level
     * indexes exist only for Level_0 to Level_3, and each leads with the three unique key columns.
     */
    private final String createTableSql = "CREATE TABLE IF NOT EXISTS `Article_Category` (\n" +
            "  `ID` Integer  NOT NULL, -- AUTO_INCREMENT , -- COMMENT 'Unique Id of this table',\n" +
            "  `Business_ID` Integer  NOT NULL , -- COMMENT 'Business No from Business Master',\n" +
            "  `Article_No` Integer  NOT NULL , -- COMMENT 'Article Number from Article Master',\n" +
            "  `Category_ID` Integer  NOT NULL , -- COMMENT 'Category ID from Nested_Category',\n" +
            "  `Status` TEXT NOT NULL , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n" +
            "  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date & Time',\n" +
            "  `Created_By` Integer  NOT NULL , -- COMMENT 'Created By-User Id',\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date & Time',\n" +
            "  `Changed_By` Integer  NOT NULL , -- COMMENT 'Changed By-User Id',\n" +
            "  `Level_0` INTEGER NOT NULL DEFAULT '0',\n" +
            "  `Level_1` INTEGER NOT NULL DEFAULT '0',\n" +
            "  `Level_2` INTEGER NOT NULL DEFAULT '0',\n" +
            "  `Level_3` INTEGER NOT NULL DEFAULT '0',\n" +
            "  `Level_4` INTEGER NOT NULL DEFAULT '0',\n" +
            "  `Level_5` INTEGER NOT NULL DEFAULT '0',\n" +
            "  `Level_6` INTEGER NOT NULL DEFAULT '0',\n" +
            "  `Level_7` INTEGER NOT NULL DEFAULT '0',\n" +
            "  `Level_8` INTEGER NOT NULL DEFAULT '0',\n" +
            "  `Level_9` INTEGER NOT NULL DEFAULT '0',\n" +
            "  `Level_10` INTEGER NOT NULL DEFAULT '0',\n" +
            "  PRIMARY KEY (`ID`),\n" +
            "  CONSTRAINT `Business_ID_Article_No_Category_ID` UNIQUE(`Business_ID`,`Article_No`,`Category_ID`)\n" +
            ");\n" +
            "  CREATE INDEX  IF NOT EXISTS `Article_No_Category_ID` ON `Article_Category` (`Article_No`,`Category_ID`);\n" +
            "  CREATE INDEX  IF NOT EXISTS `Category_ID`  ON `Article_Category` (`Category_ID`);\n" +
            "  CREATE INDEX  IF NOT EXISTS `idx_AC_Article_No`  ON `Article_Category` (`Article_No`);\n" +
            "  CREATE INDEX  IF NOT EXISTS `Article_Level0` ON `Article_Category` (`Business_ID`,`Article_No`,`Category_ID`,`Level_0`);\n" +
            "  CREATE INDEX IF NOT EXISTS `Article_Level1` ON `Article_Category` (`Business_ID`,`Article_No`,`Category_ID`,`Level_1`);\n" +
            "  CREATE INDEX IF NOT EXISTS `Article_Level2` ON `Article_Category` (`Business_ID`,`Article_No`,`Category_ID`,`Level_2`);\n" +
            "  CREATE INDEX IF NOT EXISTS `Article_Level3` ON `Article_Category` (`Business_ID`,`Article_No`,`Category_ID`,`Level_3`);\n" +
            "  CREATE INDEX IF NOT EXISTS `idx_article_category_changed_date` ON `Article_Category` (`Changed_Date`);";

    public Article_Category_Tbl () {
        this(false);
    }

    public Article_Category_Tbl (boolean doGlobalInit) {
        // The anonymous TypeToken subclass keeps ArrayList<Article_Category> as a full generic
        // type at runtime despite erasure.
        super(Article_Category.class, new TypeToken<ArrayList<Article_Category>>() {}.getType(), doGlobalInit);
        context = context;
        createOrReplaceTable(tableName,tableVersion,createTableSql,columnNames);
    }

    public static class Article_Category extends BaseModel {
        @Keep
        public int ID;
        @Keep
        public int Business_ID;
        @Keep
        public int Article_No;
        @Keep
        public int Category_ID;
        @Keep
        public String Status;
        /**
         * These defaults are evaluated per instance when it is constructed. Creation_Date takes
         * the date string, while Changed_Date takes the date-time string.
         */
        @Keep
        public String Creation_Date = Common.currentDateString();
        @Keep
        public int Created_By;
        @Keep
        public String Changed_Date = Common.currentDateTimeString();
        @Keep
        public int Changed_By;
        /**
         * Level_0 through Level_10 all start at 0, matching the SQL defaults, so an instance whose
         * levels are never set holds zeros in every level.
         */
        @Keep
        public int Level_0 = 0;
        @Keep
        public int Level_1 = 0;
        @Keep
        public int Level_2 = 0;
        @Keep
        public int Level_3 = 0;
        @Keep
        public int Level_4 = 0;
        @Keep
        public int Level_5 = 0;
        @Keep
        public int Level_6 = 0;
        @Keep
        public int Level_7 = 0;
        @Keep
        public int Level_8 = 0;
        @Keep
        public int Level_9 = 0;
        @Keep
        public int Level_10 = 0;
    }
}
