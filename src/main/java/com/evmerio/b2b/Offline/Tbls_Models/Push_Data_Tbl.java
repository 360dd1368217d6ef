/*
 * Stores queued outgoing server requests in a local Push_Data table and lets callers select them
 * by processing state. The constructor sets the table name and schema, and it builds the table
 * only when passed true, so the no-argument constructor expects the table to exist already. Each
 * row holds the request body as a string, its URL, a request type, an id-value map kept as JSON,
 * and retry bookkeeping. A CHECK limits State to Done, Pending, Started, Retry or Errored.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.TableDbHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

public class Push_Data_Tbl extends TableDbHelper<Push_Data_Tbl.Push_Data> {
	/**
	 * Shared column names that are also spliced into createTableSql, so renaming one here renames
	 * the created column too.
	 */
	public static String idColumn = "ID";
	public static String cellNoColumn = "CellNo";
	public static String idValuesColumn = "IdValues";
	private final String createTableSql;
	private final String tableLabel;
	private final int version;
	private final HashMap<Integer, String> alterTableMap;
	private final String priorityColumn;
	public final String stateColumn;
	public final String retryCountColumn;
	public final String retryAfterDateTimeColumn;

	public Push_Data_Tbl() {
		this(false);
	}

	public ArrayList<Push_Data> findErrored() {

		return super.readAll("State IN  (?); ",
				new ArrayList<String>() {
					{
						add("Errored");
					}
				});
	}

	public ArrayList<Push_Data> findPending() {
		ArrayList<Push_Data> reminderSettings = super.readAll("State IN  (?); ",
				new ArrayList<String>() {
					{
						add("Pending");
					}
				});
		return reminderSettings;
	}

	/**
	 * Returns rows in any state but Done or Errored, which under the CHECK means Pending, Started
	 * or Retry; a row whose State is NULL fails SQL's NOT IN test and is left out.
	 */
	public ArrayList<Push_Data> findUnfinished() {
		ArrayList<Push_Data> reminderSettings = super.readAll("State NOT IN  (?,?); ", new ArrayList<String>() {
			{
				add("Done");
				add("Errored");
			}
		});
		return reminderSettings;
	}

	/**
	 * Every column name and the schema are set before createOrReplaceTable runs, because it
	 * receives createTableSql fully built; version 1 passes no alter-table steps.
	 */
	public Push_Data_Tbl(boolean createOrReplace) {
		super(Push_Data.class, new TypeToken<ArrayList<Push_Data>>() {
		}.getType(), createOrReplace);
		this.tableLabel = "Push_Data";
		this.version = 1;
		this.alterTableMap = null;
		this.priorityColumn = "Priority";
		this.stateColumn = "State";
		this.retryCountColumn = "RetryCount";
		this.retryAfterDateTimeColumn = "RetryAfterDateTime";
		this.createTableSql = "CREATE TABLE IF NOT EXISTS `" + this.tableLabel + "` (\n" +
				"  `" + idColumn + "` INTEGER NOT NULL,\n" +
				"  `Request_Type` TEXT NOT NULL,\n" +
				"  `SendObj` TEXT NOT NULL,\n" +
				"  `" + cellNoColumn + "` TEXT NOT NULL,\n" +
				"  `URL` TEXT NOT NULL,\n" +
				"  `" + idValuesColumn + "` TEXT NOT NULL DEFAULT '',\n" +
				"  `RetryCount` INTEGER NOT NULL DEFAULT 0,\n" +
				"  `RetryAfterDateTime` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP,\n" +
				"  `State` TEXT  DEFAULT 'Pending' CHECK( State IN ('Done','Pending','Started','Retry','Errored')),\n" +
				"  `Priority` TEXT DEFAULT null,\n" +
				"  `Creation_Date` TEXT DEFAULT CURRENT_TIMESTAMP,\n" +
				"  `Created_By` INTEGER,\n" +
				"  `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP,\n" +
				"  `Changed_By` INTEGER,\n" +
				"  `Response` TEXT NOT NULL DEFAULT '',  -- COMMENT 'Response From Server' \n" +
				"  `Error` TEXT NOT NULL DEFAULT '', -- COMMENT 'Error From Server or Local' \n" +
				"  PRIMARY KEY(`ID`)\n" +
				");";

		this.tableName = this.tableLabel;
		if (createOrReplace) {
			this.createOrReplaceTable(tableLabel, version, createTableSql, alterTableMap);
		}
	}

	public static class Push_Data extends BaseModel implements Comparable<Push_Data>, Serializable {
		@Keep
		public Integer ID = null;

		@Keep
		public String CellNo;
		@Keep
		public String SendObj;
		@Keep
		public String URL;
		// id-value map stored as JSON
		@Keep
		private String IdValues;
		@Keep
		public int RetryCount = 0;
		@Keep
		public String RetryAfterDateTime = Common.getTodayStamp();
		@Keep
		public String State = "Pending";
		@Keep
		public int Priority;
		@Keep
		public String Request_Type;
		@Keep
		public String Creation_Date = Common.getTodayStamp();
		@Keep
		public int Created_By = 0;
		@Keep
		public String Changed_Date = Common.getTodayStamp();
		@Keep
		public int Changed_By = 0;
		@Keep
		public String Response = "";
		@Keep
		public String Error = "";

		/**
		 * A null sendObject becomes the text "null" through String.valueOf, and ID stays null.
		 */
		public Push_Data(String cellNo, JSONObject sendObject, String requestType, LinkedHashMap<String, String> idValueMap, String url, int priority, int userId) {
			this.CellNo = cellNo;
			this.SendObj = String.valueOf(sendObject);
			this.Priority = priority;
			this.Request_Type = requestType;
			this.setIdValues(idValueMap);
			this.URL = url;
			this.Created_By = userId;
			this.Changed_By = userId;
		}

		// Higher priority first, then by change date
		@Override
		public int compareTo(Push_Data o) {
			// Subtracting this from o puts larger Priority first: this at 1 against o at 5 gives
			// 4, so this sorts after o. Ties fall back to a case-insensitive string comparison of
			// Changed_Date, which follows time order only when both stamps share one format.
			int tempPriority = o.Priority - this.Priority;
			if (tempPriority == 0) {
				return this.Changed_Date.compareToIgnoreCase(o.Changed_Date);
			}
			return (tempPriority);
		}

		/**
		 * Parses IdValues back with Const.gson into an insertion-ordered map, the reverse of
		 * setIdValues.
		 */
		public LinkedHashMap<String, String> getIdValueMap() {
			return Const.gson.fromJson(this.IdValues, new TypeToken<LinkedHashMap<String, String>>() {
			}.getType());
		}

		public void setIdValues(LinkedHashMap<String, String> value) {
			this.IdValues = Const.gson.toJson(value);
		}

	}
}
