/*
 * Defines the local Scheme_Article_Rules table and its model, with one rule per row tied to a
 * Scheme_ID. Following the schema comments, BOGO and BOGA rules fill the buy and free article and
 * quantity columns, while volume rules fill Min_Qty, Max_Qty and a percentage or absolute
 * discount; unused columns stay NULL. The constructor always builds or replaces the table at
 * version 1, with indexes on both article columns, Scheme_ID and Changed_Date.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Scheme_Article_Rules_Tbl extends TableDbHelper<Scheme_Article_Rules_Tbl.Scheme_Article_Rules> {
	private final String createTableSql;
	private final String tableLabel;
	private final int version;
	private final HashMap<Integer, String> alterTableMap;

	public Scheme_Article_Rules_Tbl() {
		this(false);
	}

	public Scheme_Article_Rules_Tbl(boolean createOrReplace) {
		super(Scheme_Article_Rules_Tbl.Scheme_Article_Rules.class, new TypeToken<ArrayList<Scheme_Article_Rules>>() {
		}.getType(), createOrReplace);
		this.tableLabel = "Scheme_Article_Rules";
		this.version = 1;
		this.alterTableMap = null;
		// Credit_Type is NOT NULL with a CHECK, so the model's empty-string default must be
		// replaced with Absolute or Percentage before a row is written, or the database rejects
		// the row.
		this.createTableSql = "CREATE TABLE IF NOT EXISTS `" + this.tableLabel + "` ( -- COMMENT DEFAULT CHARSET=utf8mb4\n" +
				"  `ID` INTEGER NOT NULL , -- AUTO_INCREMENT , -- COMMENT 'Unique ID of this table',\n" +
				"  `Scheme_ID` INTEGER NOT NULL , -- COMMENT 'Scheme ID from Scheme Master',\n" +
				"  `Buy_Article_No` INTEGER DEFAULT NULL , -- COMMENT 'for ValueArticle/BOGO/BOGA scheme Article No from Article Master ',\n" +
				"  `Buy_Qty` INTEGER DEFAULT NULL , -- COMMENT 'for BOGO/BOGA scheme Buy Qty',\n" +
				"  `Free_Article_No` INTEGER DEFAULT NULL , -- COMMENT 'for BOGO/BOGA  scheme Article No from Article Master ',\n" +
				"  `Free_Qty` INTEGER DEFAULT NULL , -- COMMENT 'for BOGO/BOGA scheme Free Qty',\n" +
				"  `Min_Qty` INTEGER DEFAULT NULL , -- COMMENT 'For Volume scheme Min Qty',\n" +
				"  `Max_Qty` INTEGER DEFAULT NULL , -- COMMENT 'For Volume  scheme Max Qty',\n" +
				"  `Discount_Percentage` NUMERIC DEFAULT NULL , -- COMMENT 'For Volume scheme Discount Percentage to be applied for Min Max Volume range',\n" +
				"  `Status` TEXT NOT NULL DEFAULT 'A' , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n" +
				"  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date & Time',\n" +
				"  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By-User Id',\n" +
				"  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP , -- COMMENT 'Changed Date & Time',\n" +
				"  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed_By',\n" +
				"  `Discount_Absolute` NUMERIC DEFAULT NULL , -- COMMENT 'Volume based Absolute Discount per unit of Article',\n" +
				"  `Credit_Type` TEXT CHECK(\"Credit_Type\" IN ('Absolute','Percentage')) NOT NULL,\n" +
				"  PRIMARY KEY (`ID`)\n" +
				");\n" +
				" CREATE INDEX `idx_scheme_article_rules_Buy_Article_No` ON `" + this.tableLabel + "` (`Buy_Article_No`);\n" +
				" CREATE INDEX `idx_scheme_article_rules_Free_Article_No` ON `" + this.tableLabel + "` (`Free_Article_No`);\n" +
				" CREATE INDEX `idx_scheme_article_rules_Scheme_ID` ON `" + this.tableLabel + "` (`Scheme_ID`);\n" +
				" CREATE INDEX `idx_scheme_article_rules_changed_date` ON `" + this.tableLabel + "` (`Changed_Date`);";


		this.createOrReplaceTable(tableLabel, version, createTableSql, alterTableMap);
	}

	public static class Scheme_Article_Rules extends BaseModel {

		@Keep
		public int ID = 0;

		@Keep
		public int Scheme_ID = 0;

		/**
		 * Boxed Integer and Double fields keep null apart from zero, matching the nullable
		 * columns: a volume rule has no Buy_Article_No, while a 0 would read as an article number.
		 */
		@Keep
		public Integer Buy_Article_No = null;

		@Keep
		public Integer Buy_Qty = null;

		@Keep
		public Integer Free_Article_No = null;

		@Keep
		public Integer Free_Qty = null;

		@Keep
		public Integer Min_Qty = null;

		@Keep
		public Integer Max_Qty = null;

		@Keep
		public Double Discount_Percentage = null;

		/**
		 * Default A matches the column default, so new rules start active.
		 */
		@Keep
		public String Status = "A";

		/**
		 * Creation_Date is NOT NULL with no default; the empty string satisfies that constraint
		 * but is not a date.
		 */
		@Keep
		public String Creation_Date = "";

		@Keep
		public int Created_By = 0;

		@Keep
		public String Changed_Date = "";

		@Keep
		public int Changed_By = 0;

		@Keep
		public Double Discount_Absolute = null;

		// "Absolute" or "Percentage"
		@Keep
		public String Credit_Type = "";

	}
}
