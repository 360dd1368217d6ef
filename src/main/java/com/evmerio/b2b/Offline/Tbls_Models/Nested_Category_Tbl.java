/*
 * Maps the Nested_Category table, a category hierarchy with lft and rgt bounds, to Nested_Category
 * rows. The constructor gives the row class and Gson list type to TableDbHelper. It then passes
 * the name, version 1, the create script and no upgrade steps to createOrReplaceTable.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Nested_Category_Tbl extends TableDbHelper<Nested_Category_Tbl.Nested_Category> {
    private final int version = 1;
    private final String tableName = "Nested_Category";
    private final HashMap<Integer, String> upgradeScripts = null;
    /**
     * Holds six statements: the table and five single-column indexes. The table comment names the
     * nested set model, under which a category's descendants are the rows whose lft lies between
     * its own lft and rgt. For example, a category with lft 2 and rgt 7 contains one with lft 3
     * and rgt 4.
     */
    private final String createTableSql = "" +
            "CREATE TABLE IF NOT EXISTS `Nested_Category` (\n" +
            "  `Category_ID` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT'Unique Category Id',\n" +
            "  `Business_ID` INTEGER NOT NULL , -- COMMENT'Unique ID from Business Master',\n" +
            "  `Cat_Desc` TEXT NOT NULL , -- COMMENT'Category Description',\n" +
            "  `lft` INTEGER NOT NULL , -- COMMENT'Left Node  Category Id',\n" +
            "  `rgt` INTEGER NOT NULL , -- COMMENT'Right Node Category Id',\n" +
            "  `Image_Url` TEXT NOT NULL , -- COMMENT'Category Image Url',\n" +
            "  `Status` TEXT NOT NULL , -- COMMENT'A-Active,D-Deleted,I-Inactive',\n" +
            "  `Creation_Date` TEXT NOT NULL , -- COMMENT'Date Created',\n" +
            "  `Created_By` INTEGER  NOT NULL , -- COMMENT'Created By - User Id',\n" +
            "  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT'Date Changed',\n" +
            "  `Changed_By` INTEGER  NOT NULL , -- COMMENT'Changed By - User Id',\n" +
            "  PRIMARY KEY (`Category_ID`)\n" +
            "  ); -- COMMENT='This table store Category Hierarchy using Nested Set Model' \n" +
            "CREATE INDEX `Cat_Desc` ON `Nested_Category`(`Cat_Desc`);\n" +
            "CREATE INDEX `lft` ON `Nested_Category`(`lft`);\n" +
            "CREATE INDEX `rgt` ON `Nested_Category`(`rgt`);\n" +
            "CREATE INDEX `Business_ID` ON `Nested_Category`(`Business_ID`);\n" +
            "CREATE INDEX `idx_nested_category_changed_date` ON `Nested_Category`(`Changed_Date`);";

    public Nested_Category_Tbl() {
        this(false);
    }

    public Nested_Category_Tbl(boolean createAlterTable) {
        super(Nested_Category.class, new TypeToken<ArrayList<Nested_Category>>() {
        }.getType(), createAlterTable);
        createOrReplaceTable(tableName, version, createTableSql, upgradeScripts);
    }

    /**
     * These fields have no initializers, unlike the other row classes. A fresh row holds 0 in each
     * int and null in each String until it is set or filled from JSON.
     */
    public static class Nested_Category extends BaseModel {
        @Keep
        public int Category_ID;
        @Keep
        public int Business_ID;
        @Keep
        public String Cat_Desc;
        @Keep
        public int lft;
        @Keep
        public int rgt;
        @Keep
        public String Image_Url;
        @Keep
        public String Status;
        @Keep
        public String Creation_Date;
        @Keep
        public int Created_By;
        @Keep
        public String Changed_Date;
        @Keep
        public int Changed_By;
    }
}
