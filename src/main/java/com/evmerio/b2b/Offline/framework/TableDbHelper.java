/*
 * Maps model objects of type T to rows of a SQLite table and back. Writes turn each object into
 * ContentValues through Common.toContentValues and insert them with CONFLICT_REPLACE inside a
 * transaction. Reads turn the cursor into a JsonArray, and Const.gson rebuilds T objects from it
 * using the two Type values given at construction. Subclasses set the schema by calling
 * createOrReplaceTable, which runs create and alter SQL and keeps each table's version in
 * OfflineStoreAccess.
 */
package com.evmerio.b2b.Offline.framework;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.evmerio.b2b.app.AppController;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Generic helper for one SQLite table named after the model class. All tables share the
 * MYFAMILYMART.DB file, and each method opens and closes its own database handle.
 */
public class TableDbHelper<T extends BaseModel> extends SQLiteOpenHelper {
    static public String RowID = " ID";
    private static final int DATABASE_VERSION = 4;
    protected static String password = DbConfig.dbCode;
    protected String TAG;
    /**
     * Starts as the model class's simple name, and createOrReplaceTable may overwrite it; all
     * reads, upserts, deletes and updateField use it.
     */
    protected String tableName;
    protected int tableVersion;
    /**
     * When false, createOrReplaceTable only records its arguments, runs no SQL and returns false.
     */
    protected boolean createAlterTable;
    private HashMap<Integer, String> alterTableMap;
    /**
     * Gson target for a single T; alClassType is the target for lists and must describe
     * ArrayList<T>, because results are cast to that type.
     */
    Type classType;
    Type alClassType;
    protected Context context;
    protected Cursor cursor;

    /**
     * Uses the application context and leaves createAlterTable off, so this instance never changes
     * the schema.
     */
    public TableDbHelper(Type classType, Type alClassType) {
        this(AppController.context, classType, alClassType, false);
    }

    public TableDbHelper(Type classType, Type alClassType, boolean createAlterTable) {
        this(AppController.context, classType, alClassType, createAlterTable);
    }

    /**
     * The context argument only reaches SQLiteOpenHelper; the stored context field is always
     * AppController.context.
     */
    public TableDbHelper(Context context, Type classType, Type alClassType, boolean createAlterTable) {
        super(context, "MYFAMILYMART.DB", null, DATABASE_VERSION);
        this.context = AppController.context;
        TAG = "SQLite - " + getClass().getSimpleName();
        tableVersion = 0;
        alterTableMap = null;
        // classType must be a Class, or this cast throws; for a model class Item, the table name
        // becomes "Item".
        tableName = ((Class<?>) classType).getSimpleName();
        this.createAlterTable = createAlterTable;
        this.classType = classType;
        this.alClassType = alClassType;
        // Only the first instance probes the database. Once a probe succeeds, DbConfig.enabled
        // stays true and later instances skip it. A failed probe leaves it false, so the next
        // instance tries again.
        if (!DbConfig.enabled) {

            SQLiteDatabase db = null;
            try {
                db = getWritableDatabase();
                DbConfig.enabled = true;
            } catch (Exception e) {
                DbConfig.enabled = false;
            } finally {
                // The probe handle is closed at once; it only checks that the database can be
                // opened.
                if (db != null)
                    db.close();
            }

        }
    }

    /**
     * Tables are created and altered through createOrReplaceTable, with per-table versions kept in
     * OfflineStoreAccess, so nothing happens here for DATABASE_VERSION.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Raising DATABASE_VERSION therefore changes no table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Deletes with a caller-built where clause and returns the count; with SQLiteDatabase.delete,
     * a null clause removes every row.
     */
    public int delete(String wherclause, String[] whereArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        int affectedRows = db.delete(tableName, wherclause, whereArgs);
        db.close();
        return affectedRows;
    }

    /**
     * Matches one column by equality, e.g. delete("Code", "A1") runs "Code = ? ;" with ["A1"] and
     * returns the number of rows removed.
     */
    public int delete(String fieldName, String value) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] whereArgs = new String[value != null ? 1 : 0];
        if (whereArgs.length > 0)
            whereArgs[0] = value;
        String wherclause = fieldName + " = ? ;";
        int affectedRows = db.delete(tableName, wherclause, whereArgs);
        db.close();
        return affectedRows;
    }

    /**
     * An empty column name deletes nothing. Exceptions are printed and also give 0, so a 0 result
     * does not tell a failure apart from no match.
     */
    public int deleteNegativeRecords(String fieldName) {
        int affectedRows = 0;
        try (SQLiteDatabase db = this.getWritableDatabase()) {
            if (Common.isNotEmpty(fieldName)) {
                String wherclause;
                // numeric columns hold negative numbers, text columns a leading minus sign
                if (Common.isIntegerField((Class) classType, fieldName)) {
                    wherclause = fieldName + " < 0 ;";
                } else {
                    // A text key matches only if it starts with '-' and is at most 11 characters:
                    // "-42" is removed, while the 12-character "-12345678901" is kept.
                    wherclause = fieldName + " LIKE '-%' AND length(" + fieldName + ") <= 11 ;";
                }
                affectedRows = db.delete(tableName, wherclause, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return affectedRows;
    }

    /**
     * Wraps the single object in a one-element list and uses the list version.
     */
    public int bulkDelete(T object, String fieldName) {
        return bulkDelete(new ArrayList<T>() {
            {
                add(object);
            }
        }, fieldName);
    }

    /**
     * Deletes rows whose column equals the same-named public field of any listed object; an empty
     * list returns 0 without opening the database.
     */
    public int bulkDelete(ArrayList<T> listObj, String fieldName) {

        if (listObj.size() == 0)
            return 0;
        try (SQLiteDatabase db = this.getWritableDatabase()) {

            String[] whereArgs = new String[listObj.size()];

            ArrayList<String> strings = new ArrayList<>();
            int i = 0;
            for (T item : listObj) {
                // The field is read by reflection, turned into a string and trimmed; a non-public
                // or missing field or a null value throws, and the method then returns 0.
                whereArgs[i] = item.getClass().getField(fieldName).get(item).toString().trim();
                strings.add("?");
                i++;
            }

            String argsList = TextUtils.join(",", strings);

            // E.g. three objects give "Code IN ( ?,?,? ) ;", with their three values bound in list
            // order.
            String wherclause = fieldName + " IN ( " + argsList + " ) ;";

            return db.delete(tableName, wherclause, whereArgs);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Even a single object goes through upsertAll, so it gets the same transaction and retries as
     * a batch.
     */
    public boolean upsert(T object) throws IllegalAccessException {
        ArrayList<ContentValues> Values = new ArrayList<ContentValues>();
        ArrayList<T> tempList = new ArrayList<T>();
        Values.add(Common.toContentValues(object));
        return upsertAll(Values);


    }

    /**
     * Parses the JSON through its string form into classType, then upserts the result.
     */
    public boolean upsert(JsonObject jsonObj) throws IllegalAccessException {
        T object = (T) Const.gson.fromJson(String.valueOf(jsonObj), getClassType());
        return upsert(object);

    }

    public int bulkUpsert(JsonArray jsonArr) {
        return bulkUpsert((ArrayList<T>) Const.gson.fromJson(String.valueOf(jsonArr), getArrayListClassType()));
    }

    /**
     * Returns 1 when upsertAll succeeds and -1 when it fails or a conversion throws; it never
     * returns a row count.
     */
    public int bulkUpsert(ArrayList<T> listObj) {

        int result = -1;
        try {
            ArrayList<ContentValues> Values = new ArrayList<ContentValues>();
            for (T thisRec : listObj) {
                Values.add(Common.toContentValues(thisRec));
            }
            boolean isSuccess = upsertAll(Values);
            if (isSuccess) {
                result = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns insertWithOnConflict's row id for each value in input order, where -1 marks a row
     * that failed without throwing. On an exception, the ids gathered so far are returned, but
     * setTransactionSuccessful was not reached, so endTransaction rolls the batch back.
     */
    public ArrayList<Long> bulkUpsertWithRtnRowIds(ArrayList<ContentValues> Values) {
        boolean success = false;
        ArrayList<Long> rowInserted = new ArrayList<Long>();
        SQLiteDatabase db = this.getWritableDatabase();
        int i = 0;

        // A caught exception returns at once, and a finished pass adds one id per value, so the
        // loop body runs at most once.
        while (i < 3 && !success) {
            try {

                // The finally block closes db after every pass, so any later pass must reopen it.
                if (!db.isOpen())
                    db = this.getWritableDatabase();
                db.beginTransaction();//Begins a transaction in EXCLUSIVE mode.
                for (ContentValues cmpVal : Values) {
                    long row = db.insertWithOnConflict(tableName, null, cmpVal, SQLiteDatabase.CONFLICT_REPLACE);
                    rowInserted.add(row);
                }

                db.setTransactionSuccessful();
                success = rowInserted.size() == Values.size();
            } catch (Exception e) {
                e.printStackTrace();
                return rowInserted;

            } finally {
                db.endTransaction();
                db.close();
            }
            i++;
        }
        return rowInserted;

    }

    /**
     * Inserts or replaces the given rows in the table, retrying up to three times.
     */
    private boolean upsertAll(ArrayList<ContentValues> Values) {
        boolean success = false;
        ArrayList<Long> rowInserted = new ArrayList<Long>();
        SQLiteDatabase db = this.getWritableDatabase();
        int i = 0;

        // A caught exception lets the loop try again with a fresh transaction; after three failed
        // passes, false is returned.
        while (i < 3 && !success) {
            try {

                if (!db.isOpen())
                    db = this.getWritableDatabase();
                db.beginTransaction();//Begins a transaction in EXCLUSIVE mode.
                // Cleared on each pass so that ids from a rolled-back attempt are not counted.
                rowInserted.clear();
                for (ContentValues cmpVal : Values) {
                    long row = db.insertWithOnConflict(tableName, null, cmpVal, SQLiteDatabase.CONFLICT_REPLACE);
                    rowInserted.add(row);
                }

                db.setTransactionSuccessful();
                // Only counts are compared, so an id of -1 still counts toward success.
                success = rowInserted.size() == Values.size();
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                db.endTransaction();
                db.close();
            }
            i++;
        }
        return success;
    }


    /**
     * The name, version and alter map are recorded before any check, so tableName changes even
     * when the method returns false. It returns true only after the create or alter steps and
     * populateTable have run.
     */
    protected boolean createOrReplaceTable(String tableName, int version, String createSql, HashMap<Integer, String> alterQueries) {
        this.tableName = tableName;
        tableVersion = version;
        alterTableMap = alterQueries;
        if (!createAlterTable)
            return false;
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        if (db == null) {
            // unable to get access to db
            return false;
        }
        if (!db.isOpen()) {
            db = this.getWritableDatabase();
        }
        boolean isCreateSqlEmpty = Common.isEmpty(createSql);
        boolean hasAlterQueries = alterQueries != null && alterQueries.size() > 0;
        // Alter queries given without create SQL are rejected before the code checks whether the
        // table exists.
        boolean isConditionOk = isCreateSqlEmpty && hasAlterQueries;
        if (isConditionOk) {
            db.close();
            return false;
        }
        // Looks the table up in sqlite_master; a missing table is built from createSql and given
        // version 1.
        String checkForTable = "SELECT name FROM sqlite_master WHERE type = ? AND name = ? ";
        Cursor db_Cursor = db.rawQuery(checkForTable, new String[]{"table", tableName});
        if (db_Cursor.getCount() <= 0) {
            if (isCreateSqlEmpty) {
                db_Cursor.close();
                db.close();
                return false;
            } else {
                // Each statement runs alone with its ';' restored and blank pieces skipped;
                // "CREATE TABLE A(x);CREATE INDEX i ON A(x);" runs two statements.
                String[] createQueries = createSql.split(";");
                for (String query : createQueries) {
                    if (Common.isNotEmpty(query.trim())) {
                        db.execSQL(query + ";");
                    }
                }
            }
            db_Cursor.close();
            // A new table starts at version 1, so alter entries keyed 1 or lower never run on it.
            OfflineStoreAccess.setTableVersion(tableName, 1);
        }
        int DBTableVersion = OfflineStoreAccess.getTableVersion(tableName);
        // Runs each alter entry whose key is above the stored version and at most the requested
        // one; with stored 1, version 3 and keys {2,3,4}, keys 2 and 3 qualify and 4 does not.
        // Entries follow HashMap iteration order, and each applied entry raises the version that
        // later entries must exceed.
        if (version > DBTableVersion && alterQueries != null && alterQueries.size() > 0) {
            if (hasAlterQueries) {
                for (Map.Entry<Integer, String> thisAltr : alterQueries.entrySet()) {
                    int key = thisAltr.getKey();
                    String altrQuery = thisAltr.getValue();
                    if (key > DBTableVersion && key <= version && Common.isNotEmpty(altrQuery)) {
                        String[] alterQ = altrQuery.split(";");
                        for (String query : alterQ) {
                            if (Common.isNotEmpty(query.trim())) {
                                db.execSQL(query + ";");
                            }
                        }
                        // The version is saved after each entry, so if a later entry's SQL throws,
                        // the earlier ones stay recorded as applied.
                        DBTableVersion = thisAltr.getKey();
                        OfflineStoreAccess.setTableVersion(tableName, DBTableVersion);
                    }
                }

            } else {
                db_Cursor.close();
                db.close();
                return false;
            }
            db_Cursor.close();
        }
        db_Cursor.close();
        // The hook runs on every successful call, not only when the table is first created.
        populateTable(context);
        db.close();
        return true;
    }

    /**
     * Empty hook that subclasses override to fill the table.
     */
    protected void populateTable(Context context) {

    }

    /**
     * Uses the table name passed in, not the tableName field.
     */
    protected int update(String tableName, ContentValues contentValues, String whereClause, String[] whereArgs) {
        SQLiteDatabase db = this.getWritableDatabase();
        int result = db.update(tableName, contentValues, whereClause, whereArgs);
        db.close();
        return result;
    }

    /**
     * Rewrites every row whose column holds oldVal; updateField("Code","-5","100") changes Code
     * from -5 to 100 in each matching row. The column name is quoted in backticks, and both values
     * are bound as arguments.
     */
    public boolean updateField(String fieldName, String oldVal, String newVal) {


        String updtQuery = "UPDATE " + tableName + " SET  " + "`" + fieldName + "`" + " = ?" + " WHERE " + "`" + fieldName + "`" + " = ?" + ";";
        return updateRawQuery(updtQuery, new String[]{newVal, oldVal});
    }

    /**
     * Returns false if the statement throws; with null whereArgs the SQL runs with no bound
     * values.
     */
    public boolean updateRawQuery(String sql, String[] whereArgs) {
        try (SQLiteDatabase db = this.getWritableDatabase()) {

            //  Can pass where clause as `UPDATE players SET name =  'Hans'  WHERE name =  'John';` without whereArgs
            //  Or `UPDATE OfflineErrorStore SET  State = ? WHERE Type = ?;` with whereArgs
            if (whereArgs == null) {
                db.execSQL(sql);
            } else {
                db.execSQL(sql, whereArgs);
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public ArrayList<T> jsonArrayToArrayList(JsonArray jsonArr) {
        return Const.gson.fromJson(jsonArr, getArrayListClassType());
    }

    public T jsonToClass(JsonObject jsonObj) {
        return Const.gson.fromJson(String.valueOf(jsonObj), getClassType());
    }

    public ArrayList<T> jsonObjectToArrayList(JsonObject jsonObj) {
        return Const.gson.fromJson(String.valueOf(jsonObj), getArrayListClassType());
    }

    /**
     * An equality match on one column; no match gives an empty list, never null.
     */
    public ArrayList<T> read(String fieldName, String value) {
        JsonArray jsArr = new JsonArray();
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<String> whrby = new ArrayList<>();
        whrby.add(value);
        String whrbySQL = fieldName + " =  ? ;";
        String[] selectionArgs = whrby.toArray(new String[0]);
        Cursor db_Cursor = db.query(tableName, null, whrbySQL, selectionArgs, null, null, null);
        if (db_Cursor.getCount() > 0) {
            jsArr = Common.cursorToJsonArray(db_Cursor);
        }
        db_Cursor.close();
        db.close();
        return jsArr.size() > 0 ? jsonArrayToArrayList(jsArr) : new ArrayList<>();
    }

    //Method to return only the First record from table
    public T readFirst(String fieldName, String value) {
        // Converts all matching rows and keeps the first, or returns null; there is no ORDER BY,
        // so "first" is whatever order SQLite returns.
        JsonArray jsArr = new JsonArray();
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<String> whrby = new ArrayList<>();
        whrby.add(value);
        String whrbySQL = fieldName + " =  ? ;";
        String[] selectionArgs = whrby.toArray(new String[0]);
        Cursor db_Cursor = db.query(tableName, null, whrbySQL, selectionArgs, null, null, null);
        if (db_Cursor.getCount() > 0) {
            jsArr = Common.cursorToJsonArray(db_Cursor);
        }
        db_Cursor.close();
        db.close();
        return jsArr.size() > 0 ? jsonArrayToArrayList(jsArr).get(0) : null;
    }

    //Method to return only the First record from table
    public T readFirst(String whrbySQL, ArrayList<String> whrby) {
        // readAll returns an empty list on error, so an error here also yields null.
        ArrayList<T> arrTabClass = readAll(whrbySQL, whrby);
        return arrTabClass.size() > 0 ? arrTabClass.get(0) : null;
    }

    //Method to return only the First record from table
    public T readFirst(QueryCondition whObj) {
        ArrayList<T> arrTabClass = readAll(whObj);
        return arrTabClass.size() > 0 ? arrTabClass.get(0) : null;
    }

    public T readFirst(QueryCondition whObj, String OdrBy) {
        ArrayList<T> arrTabClass = readAll(whObj, OdrBy);
        return arrTabClass.size() > 0 ? arrTabClass.get(0) : null;
    }

    // get all records from table
    public ArrayList<T> readAll(String whrbySQL, ArrayList<String> whrby) {
        // A null orderBy leaves the row order to SQLite.
        return readAll(whrbySQL, whrby, null);
    }

    public ArrayList<T> readAll(ArrayList<FilterCondition> whClaus) {
        return readAll(whClaus, null);
    }


    public ArrayList<T> readAll(QueryCondition whObj) {
        return readAll(whObj, null);
    }

    public ArrayList<T> readAll(QueryCondition whObj, String OdrBy) {
        // The QueryCondition's whereClause is used as the where SQL and its whereArgs as the bound
        // arguments.
        return readAll(whObj.whereClause, whObj.whereArgs, OdrBy);
    }

    /**
     * FilterCondition.buildWhereClause supplies the clause and its argument list. Unlike the
     * string version, this method has no try block, so query errors reach the caller.
     */
    public ArrayList<T> readAll(ArrayList<FilterCondition> arrWhrCls, String orderBy) {
        SQLiteDatabase db = this.getReadableDatabase();
        QueryCondition whObj = FilterCondition.buildWhereClause(arrWhrCls);
        String[] selectionArgs = whObj.whereArgs.toArray(new String[0]);
        Cursor db_Cursor = db.query(tableName, null, whObj.whereClause, selectionArgs, null, null, orderBy);
        JsonArray jsArr = db_Cursor.getCount() > 0 ? Common.cursorToJsonArray(db_Cursor) : new JsonArray();
        db_Cursor.close();
        db.close();
        return jsonArrayToArrayList(jsArr);
    }

    public ArrayList<T> readAll(String whrbySQL, ArrayList<String> whrby, String orderBy) {
        JsonArray jsArr = new JsonArray();
        SQLiteDatabase db = this.getReadableDatabase();
        String[] selectionArgs = null;
        // Both branches build the same array: a null list gives no arguments, and otherwise its
        // items are copied into a String[].
        if (whrby == null) {
            selectionArgs = Arrays.copyOf(whrby == null ? new String[0] : whrby.toArray(), whrby == null ? 0 : whrby.size(), String[].class);
        } else {
            selectionArgs = Arrays.copyOf(whrby == null ? new String[0] : whrby.toArray(), whrby == null ? 0 : whrby.size(), String[].class);
        }
        try {
            // The query runs inside a transaction; an error is printed and an empty list is
            // returned.
            db.beginTransaction();
            Cursor cursor = db.query(tableName, null, whrbySQL, selectionArgs, null, null, orderBy);
            db.setTransactionSuccessful();
            if (cursor.getCount() > 0) {
                jsArr = Common.cursorToJsonArray(cursor).deepCopy();
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }
        return jsonArrayToArrayList(jsArr);
    }

    protected Type getClassType() {
        return classType;
    }

    protected Type getArrayListClassType() {
        return alClassType;
    }

    /**
     * Returns every row as a T object; an empty table gives an empty list.
     */
    public ArrayList<T> readAll() {

        JsonArray jsArr = new JsonArray();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + tableName + " ;";

        db.beginTransaction();
        Cursor cursor = db.rawQuery(selectQuery, new String[0]);
        db.setTransactionSuccessful();
        if (cursor.getCount() > 0) {
            //Convert cursor to JSONArray
            jsArr = Common.cursorToJsonArray(cursor).deepCopy();
        }

        cursor.close();
        db.endTransaction();
        db.close();
        return jsonArrayToArrayList(jsArr);
    }

    /**
     * Drops the table by the name passed in, and IF EXISTS makes a missing table count as success.
     * The version in OfflineStoreAccess is not touched, so the next createOrReplaceTable finds the
     * table missing and rebuilds it at version 1.
     */
    public boolean dropTable(String tableName) {
        try (SQLiteDatabase db = this.getWritableDatabase()) {
            String dropIfExists = " DROP TABLE IF EXISTS " + tableName;
            db.execSQL(dropIfExists);
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
