/*
 * Maps temporary ids made on the device to ids returned by the server, recorded per table, with a
 * Status of I, A or D that starts as I. findActiveServerId translates a temp id only through an
 * active mapping, findServerIdByTempId ignores Status, and markActive switches a mapping to A.
 * Both constructors run createOrReplaceTable, because the flag goes to the base class but is not
 * checked here.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.Common;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.app.AppController;

import app.data.LoginPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Push_Id_Map_Tbl extends TableDbHelper<Push_Id_Map_Tbl.Push_Id_Map> {
	private final String createTableSql;
	private final String tableLabel;
	private final int version;
	private final HashMap<Integer, String> alterTableMap;
	// Column Name
	String tempIdColumn = "Temp_Id";
	String serverIdColumn = "Server_Id";
	String statusColumn = "Status";

	public Push_Id_Map_Tbl() {
		this(false);
	}

	/**
	 * Returns null for an empty id or the literal text "null". Otherwise it returns the Server_Id
	 * of the first row with this Temp_Id and Status A, or the input unchanged if no row matches.
	 * Example: "T1" mapped to "S9" and active gives "S9"; if that row is still I, it gives "T1".
	 */
	public String findActiveServerId(String resultTempId) {
		if (Common.isEmpty(resultTempId) || "null".equalsIgnoreCase(resultTempId)) {
			return null;
		}
		final String finalTempId = resultTempId;
		ArrayList<Push_Id_Map> idMaps = super.readAll(tempIdColumn + " = ? and " + this.statusColumn + " = ? ; ",
				new ArrayList<String>() {
					{
						add(finalTempId);
						add("A");
					}
				});
		if (idMaps.size() > 0) {
			Push_Id_Map idMap = idMaps.get(0);
			if (idMap != null) {
				resultTempId = idMap.Server_Id;
			}
		}
		return resultTempId;
	}

	/**
	 * Returns null when no row has this Temp_Id, instead of echoing the input as
	 * findActiveServerId does.
	 */
	public String findServerIdByTempId(String tempId) {
		ArrayList<Push_Id_Map> idMaps = super.read(tempIdColumn, tempId);
		if (idMaps.size() > 0) {
			Push_Id_Map idMap = idMaps.get(0);
			if (idMap != null) {
				return idMap.Server_Id;
			}
		}
		return null;
	}

	/**
	 * Returns false when no row exists or when upsert throws IllegalAccessException; otherwise it
	 * returns upsert's result.
	 */
	public boolean markActive(String tempId) {
		Push_Id_Map idMap = super.readFirst(tempIdColumn, tempId);
		if (idMap != null) {
			idMap.Status = "A";
			try {
				return super.upsert(idMap);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public Push_Id_Map_Tbl(boolean createOrReplace) {
		super(Push_Id_Map_Tbl.Push_Id_Map.class, new TypeToken<ArrayList<Push_Id_Map_Tbl.Push_Id_Map>>() {
		}.getType(), createOrReplace);
		this.tableLabel = "Push_Id_Map";
		this.version = 1;
		this.alterTableMap = null;
		// Temp_Id and Server_Id are each UNIQUE, so two temp ids cannot map to the same server id.
		this.createTableSql = "CREATE TABLE IF NOT EXISTS `" + this.tableLabel + "` (\n" +
				" `" + tempIdColumn + "` TEXT NOT NULL UNIQUE,\n" +
				" `" + serverIdColumn + "` TEXT NOT NULL UNIQUE,\n" +
				" `Table_Name` TEXT NOT NULL ,\n" +
				" `" + statusColumn + "` TEXT NOT NULL DEFAULT 'I' CHECK (`Status` IN ('I','A','D')) , -- COMMENT  Status - default always be I  'A-Active,I-Inactive,D-Deleted',\n" +
				" `Created_Date` TEXT DEFAULT CURRENT_DATE,\n" +
				" `Created_By` INTEGER,\n" +
				" `Changed_Date` TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP,\n" +
				" `Changed_By` INTEGER,\n" +
				" PRIMARY KEY(`Temp_Id`)\n" +
				");\n" +
				" CREATE INDEX `idx_Temp_id_Server_id_Status` ON `" + this.tableLabel + "` (`" + tempIdColumn + "` ,`" + serverIdColumn + "` ,`" + statusColumn + "` );";

		this.createOrReplaceTable(tableLabel, version, createTableSql, alterTableMap);
	}

	public static class Push_Id_Map extends BaseModel {

		@Keep
		public String Temp_Id;

		@Keep
		public String Server_Id = null;

		@Keep
		public String Table_Name;
		@Keep
		public String Created_Date = Common.currentDateTimeString();
		/**
		 * Read from LoginPrefs through AppController.context each time a mapping is built, so that
		 * context must be set first.
		 */
		@Keep
		public String Created_By = new LoginPrefs(AppController.context).getCustomerId();
		@Keep
		public String Changed_Date = Common.currentDateTimeString();
		@Keep
		public String Changed_By = new LoginPrefs(AppController.context).getCustomerId();
		@Keep
		public String Status = "I"; //A-Active,I-Inactive,D-Deleted

		public Push_Id_Map(String tempId, String serverId, String table_name) {
			this.Temp_Id = tempId;
			this.Server_Id = serverId;
			this.Table_Name = table_name;
		}

	}
}
