/*
 * Keeps one row per entity and Type in the local Pull_Master table, recording how and when that
 * entity is pulled, with a State of Pending, Started, Notified, Done or Errored. The constructor
 * always sets the inherited tableName but creates the table only when createOrReplace is true. The
 * finder methods build parameterized WHERE clauses over State, Entity_Type, Entity_Name and Type
 * and read rows through readAll. updateState writes a new State for a set of entity names and, for
 * baseline triggers, also clears the last record time.
 */
package com.evmerio.b2b.Offline.Tbls_Models;

import android.content.ContentValues;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.b2b.Offline.framework.TableDbHelper;
import com.evmerio.b2b.Offline.framework.BaseModel;
import com.evmerio.b2b.Offline.framework.QueryCondition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

public class Pull_Master_Tbl extends TableDbHelper<Pull_Master_Tbl.Pull_Master> {

    private final String table = "Pull_Master";
    private final int version = 1;

    private final HashMap<Integer, String> columnNames = null;

    public final String entityNameColumn = "Entity_Name";
    public final String stateColumn = "State";
    public final String statusColumn = "Status";
    private final String typeColumn = "Type";

    /**
     * Type must be exactly 10 characters long or equal to 'ALL'. The UNIQUE constraint allows one
     * row per Entity_Name and Type pair, so an entity can have an 'ALL' row alongside
     * type-specific rows.
     */
    private final String createTableSql = "" +
            "CREATE TABLE IF NOT EXISTS `Pull_Master` ( \n" +
            "  `ID` TEXT  NOT NULL,\n" +
            "  `Primary_Key` TEXT NOT NULL,\n" +
            "  `Type` TEXT  NOT NULL DEFAULT 'ALL' CHECK(LENGTH(`Type`) = 10 OR `Type` IN ('ALL')), " +
            " `Archive_Period` INTEGER  NOT NULL DEFAULT '0' ,\n" +
            "  `Entity_Name` TEXT  NOT NULL,\n" +
            "  `Entity_Type` TEXT  NOT NULL DEFAULT 'DB' CHECK (`Entity_Type` IN ('DB', 'API', 'WEB') ), \n" +
            "  `Pull_Interval` INTEGER  NOT NULL  DEFAULT  1,\n" +
            "  `Dependent_On` TEXT  DEFAULT  null,\n" +
            "  `State` TEXT  DEFAULT 'Pending' CHECK( State IN ('Done','Pending','Started','Notified','Errored')),\n" +
            "  `Status` TEXT  DEFAULT 'A' CHECK( Status IN ('A','I','D')),\n" +
            "  `last_pulled_datetime` TEXT,\n" +
            "  `last_record_datetime` TEXT,\n" +
            "  `Select_Cols` TEXT  DEFAULT NULL,\n" +
            "  `Filter_Cond` TEXT  DEFAULT  NULL,\n" +
            "  `Description` TEXT  DEFAULT  NULL, -- COMMENT 'entity description'\n" +
            "  `Remark` TEXT  DEFAULT  NULL,\n" +
            "  `Created_Date`  TEXT DEFAULT CURRENT_DATE,\n" +
            "  `Created_By`  INTEGER ,\n" +
            "  `Changed_Date`  TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP,\n" +
            "  `Changed_By`  INTEGER,\n" +
            "  `Changed_On`  TEXT NOT NULL DEFAULT CURRENT_TIMESTAMP,\n" +
            "CONSTRAINT `Entity_NameType_Unique_idx` UNIQUE(`Entity_Name`,`Type`),\n" +
            "PRIMARY KEY(`ID`) \n" +
            ");";

    public Pull_Master_Tbl() {
        this(false);
    }

    public Pull_Master_Tbl(boolean createOrReplace) {

        super(Pull_Master.class, new TypeToken<ArrayList<Pull_Master>>() {}.getType(), createOrReplace);

        // Set on every construction, including when the table creation below is skipped.
        tableName = table;

        if (createOrReplace) {
            StringBuilder builder = new StringBuilder();
            builder.append("Pull_Master_Tbl of createOrReplaceTable:");
            builder.append(createOrReplaceTable(table, version, createTableSql, columnNames));
        }
    }

    /**
     * Returns DB entities whose Type is either 'ALL' or the given type, so passing a type yields
     * the shared rows as well as the type-specific ones. The type is bound to the single ?
     * placeholder.
     */
    public ArrayList<Pull_Master> findByType(String type) {
        return super.readAll("Entity_Type =  'DB'  AND  " + typeColumn + "  IN ('ALL', ? ); ",
                new ArrayList<String>() {{
                    add(type);
                }});
    }

    /**
     * Binds the literal 'Errored' as the only argument, so only rows in that State are returned.
     */
    public ArrayList<Pull_Master> findErrored() {
        return super.readAll(stateColumn + " IN  (?); ",
                new ArrayList<String>() {{
                    add("Errored");
                }});
    }

    /**
     * Pending, Started and Notified count as in progress; Done and Errored rows are left out.
     */
    public ArrayList<Pull_Master> findInProgress() {
        return super.readAll(stateColumn + " IN  (?,?,?); ",
                new ArrayList<String>() {{
                    add("Pending");
                    add("Started");
                    add("Notified");
                }});
    }

    public Pull_Master findByEntity(final String entityName, String type) {

        // Binds 'DB', entityName and type to the three placeholders in that order.
        QueryCondition whereCondition = new QueryCondition("Entity_Type =  ?  AND " +
                entityNameColumn + " = ? AND " + typeColumn + "  IN ('ALL', ? ); ",
                new ArrayList<String>(){{
                    add("DB");
                    add(entityName);
                    add(type);
                }});

        ArrayList<Pull_Master> entityList = readAll(whereCondition);

        // Returns only the first row that readAll gives back. With no match it returns a fresh
        // Pull_Master holding the model defaults (an empty ID and State 'Pending'), so callers
        // never get null and must check the ID to tell a real row from the default.
        return entityList.size() > 0 ? entityList.get(0) : new Pull_Master();
    }

    @Deprecated
    @Override
    public ArrayList<Pull_Master> read(String entityName, String type) {

        ArrayList<Pull_Master> entityList = new ArrayList<>();

        entityList.add(findByEntity(entityName, type));

        return entityList;
    }

    public int updateState(String[] entityNames, String state, Const.TriggerType triggerType) {

        ContentValues changedValues = new ContentValues();
        changedValues.put(stateColumn, state);

        // Only the Baseline and UserBaseline triggers also set the last record time column to
        // NULL; other trigger types change State alone.
        if (Const.TriggerType.Baseline.equals(triggerType) || Const.TriggerType.UserBaseline.equals(triggerType)) {
            changedValues.put("last_record_dateTime", (String)null);
        }

        // Builds one ? per name. For example, three names give "?,?,?" and the clause Entity_Name
        // IN (?,?,?). A null array gives an empty list and no bind arguments.
        String placeholders = entityNames == null ? "" : TextUtils.join(",", Collections.nCopies(entityNames.length, "?"));

        // Returns the value of the inherited update. The table is passed as the model's simple
        // class name, which is "Pull_Master", the same as the table name.
        return super.update(
                Pull_Master.class.getSimpleName(), ///tableName
                changedValues,                        //table fields values
                entityNameColumn + " IN (" + placeholders + ")",        //where clause
                entityNames == null ? new String[0] : entityNames);           //where clause args
    }

    @Keep
    public static class Pull_Master extends BaseModel implements Serializable {
        @Keep public String ID = "";
        @Keep public String Type = "ALL";
        @Keep public int Archive_Period = 0;
        @Keep public String Entity_Name = "";
        @Keep public String Entity_Type = "DB";
        @Keep public String Primary_Key = "";
        @Keep public String State = "Pending";
        @Keep public String Status = "A";
        @Keep public int Pull_Interval = 1;
        @Keep public String last_pulled_datetime = "0000-00-00 00:00:00";
        @Keep public String last_record_datetime = null; //DateTime
        @Keep public String Dependent_On = "";
        @Keep public String Description = "";
        @Keep public String Select_Cols;
        @Keep public String Filter_Cond;
        @Keep public String Remark;
        @Keep public String Created_Date;
        @Keep public int Created_By; //int
        @Keep public String Changed_Date; //TimeStamp
        @Keep public int Changed_By; //int
        @Keep public String Changed_On; //TimeStamp
    }
}
