package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Region_Master_Tbl extends TableDbHelper<Region_Master_Tbl.Region_Master> {
	private final String createTableSql;
	private final String tableLabel;
	private final int version;
	private final HashMap<Integer, String> alterTableMap;

	public Region_Master_Tbl() {
		this(false);
	}

	public Region_Master_Tbl(boolean createOrReplace) {
		super(Region_Master_Tbl.Region_Master.class, new TypeToken<ArrayList<Region_Master>>() {
		}.getType(), createOrReplace);
		this.tableLabel = "Region_Master";
		this.version = 1;
		this.alterTableMap = null;
		// Region_Code is not a key on its own; only the combination of State_Code, Region_Code and
		// Region_Name must be unique, and Changed_Date gets an index.
		this.createTableSql = "CREATE TABLE IF NOT EXISTS `" + this.tableLabel + "` ( -- COMMENT DEFAULT CHARSET=latin1\n" +
				"  `Region_Code` INTEGER NOT NULL, -- AUTO_INCREMENT , -- COMMENT 'Auto Increment Region Code',\n" +
				"  `Region_Name` TEXT NOT NULL , -- COMMENT 'For Maharashtra- Desh, Vidharbha,Khandesh',\n" +
				"  `State_Code` TEXT NOT NULL , -- COMMENT 'State Code from State Master',\n" +
				"  `Status` TEXT NOT NULL , -- COMMENT 'A-Active,I-Inactive,D-Deleted',\n" +
				"  `Creation_Date` TEXT NOT NULL , -- COMMENT 'Creation Date',\n" +
				"  `Created_By` INTEGER NOT NULL , -- COMMENT 'Created By-User Id',\n" +
				"  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP, -- COMMENT 'Changed Date',\n" +
				"  `Changed_By` INTEGER NOT NULL , -- COMMENT 'Changed_By',\n" +
				"  CONSTRAINT `Region_UNQ_idx` UNIQUE(`State_Code`,`Region_Code`,`Region_Name`)\n" +
				");\n" +
				"CREATE INDEX `idx_region_master_changed_date` ON " + this.tableLabel + " (`Changed_Date`);";


		this.createOrReplaceTable(tableLabel, version, createTableSql, alterTableMap);
	}

	public static class Region_Master extends BaseModel {

		/**
		 * Defaults are zero or empty strings, which satisfy the NOT NULL columns even when left
		 * unset.
		 */
		@Keep
		public int Region_Code = 0;

		@Keep
		public String Region_Name = "";

		@Keep
		public String State_Code = "";

		@Keep
		public String Status = "";

		@Keep
		public String Creation_Date = "";

		@Keep
		public int Created_By = 0;

		@Keep
		public String Changed_Date = "";

		@Keep
		public int Changed_By = 0;

	}
}
