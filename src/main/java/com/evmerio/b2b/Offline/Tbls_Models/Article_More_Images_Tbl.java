/*
 * Defines the SQLite table of extra image names for each article, and its row model. The
 * constructor sets version 1 with no upgrade SQL, builds the create script and passes them to
 * createOrReplaceTable. Article_More_Images mirrors the seven columns and presets each field.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Article_More_Images_Tbl extends TableDbHelper<Article_More_Images_Tbl.Article_More_Images> {
    private final String createTableSql;
    private final String tableName;
    private final int version;
    private final HashMap<Integer,String> upgradeStatements;

    public Article_More_Images_Tbl(){
        this(false);
    }

    public Article_More_Images_Tbl(boolean createAlterTable){
        super(Article_More_Images.class, new TypeToken<ArrayList<Article_More_Images>>(){}.getType(), createAlterTable);

        tableName = "Article_More_Images";
        version = 1;
        // Left null because version 1 has no upgrade steps to list.
        upgradeStatements = null;

        // The AUTO_INCREMENT text follows --, so it is an SQL comment and not a column option on
        // Id.
        createTableSql = "CREATE TABLE IF NOT EXISTS `Article_More_Images` ( -- CHARSET=latin1 \n" +
                " `Id` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique Id of this table',\n" +
                " `Article_No` INTEGER NOT NULL , -- COMMENT 'Article_No from Article_Master',\n" +
                " `Large_Image_Url` TEXT NOT NULL , -- COMMENT 'Image name on the server',\n" +
                " `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date',\n" +
                " `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By-User Id',\n" +
                " `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date',\n" +
                " `Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed By-User Id',\n" +
                " PRIMARY KEY (`Id`)\n" +
                ");";

        createOrReplaceTable(tableName, version, createTableSql,upgradeStatements);
    }


    public static class Article_More_Images extends BaseModel {

        @Keep
        public int Id;

        @Keep
        public int Article_No;

        @Keep
        public String Large_Image_Url;

        @Keep
        public String Creation_Date;

        @Keep
        public int Created_By;

        @Keep
        public String Changed_Date;

        @Keep
        public int Changed_By;

        /**
         * Presets every field so a fresh row has values for the NOT NULL columns. Numbers start at
         * 0 and the URL is empty. Creation_Date takes Common's date string and Changed_Date its
         * date-time string, both read when the object is built.
         */
        public Article_More_Images(){
            Id = 0;
            Article_No = 0;
            Large_Image_Url = "";
            Creation_Date = Common.currentDateString();
            Created_By = 0;
            Changed_Date = Common.currentDateTimeString();
            Changed_By = 0;
        }

    }
}
