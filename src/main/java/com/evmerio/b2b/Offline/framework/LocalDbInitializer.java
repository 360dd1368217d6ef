/*
 * Prepares the local SQLite database file at startup and can export it to the public Downloads
 * folder. initialize first tries to copy a prebuilt database from the app assets; if that fails it
 * builds every table registered in ApiRegistry, either inline or on a background handler thread.
 * If the file already exists, it upgrades tables when the stored schema version is below 4. Table
 * and schema versions are kept through OfflineStoreAccess, and both table loops quit the shared
 * dbThread when they finish.
 */
package com.evmerio.b2b.Offline.framework;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import com.evmerio.b2b.app.AppController;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LocalDbInitializer {
    /**
     * Created once per process; HandlerThread, like any Thread, can be started only once, so the
     * async path of initialize can run a single time.
     */
    private static final HandlerThread dbThread = new HandlerThread("Create_Local_DB");

    /**
     * Copies the database file chunk by chunk to Downloads, replacing any earlier copy, and shows
     * a toast with the destination path; I/O errors are printed and swallowed.
     */
    public static void copyDbToDownloads(Context context) {
        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            myInput = new FileInputStream(DbConfig.dbPath);

            File dbFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "MYFAMILYMART.DB");
            if (dbFile.exists())
                dbFile.delete();
            new StringBuilder()
                    .append("CopyDBtoExternalStorage: from ")
                    .append(DbConfig.dbPath)
                    .append(" To ")
                    .append(dbFile.getAbsolutePath());
            myOutput = new FileOutputStream(dbFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }
            myOutput.flush();
            myOutput.close();
            myInput.close();
            Toast.makeText(context,
                    "Database added to internal storage " + dbFile.getAbsolutePath(), Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so streams are released when the copy throws;
            // closing an already closed file stream has no effect.
            closeQuietly(myOutput);
            closeQuietly(myInput);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c == null)
            return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void initialize(boolean async) {
        if(!dbExists()) {
            // An asset copy that succeeds skips table creation entirely; tables are built only
            // when it returns false.
            if(!copyDbFromAssets()) {
                // Async: starts dbThread, binds a Handler to its looper and posts addAllTables to
                // run there; the sync branch builds inline and then records schema version 4.
                if(async) {
                    dbThread.start();
                    Handler dbHandler = new Handler(dbThread.getLooper());
                    Runnable addTableTask = LocalDbInitializer::addAllTables;
                    dbHandler.post(addTableTask);
                }else {
                    addAllTables();
                    OfflineStoreAccess.setSchemaVersion(4);
                }
            }else
                new StringBuilder()
                        .append("Copied DB ")
                        .append("MYFAMILYMART.DB")
                        .append(" from- Assets to-")
                        .append(DbConfig.dbPath);

        }else if(4 > OfflineStoreAccess.getSchemaVersion()) {
            // Reached when the file exists and the stored schema version is below 4 (0 if never
            // set); tables whose helper version exceeds the stored one are refreshed, then version
            // 4 is stored.
            updateAllTables();
            OfflineStoreAccess.setSchemaVersion(4);
            new StringBuilder()
                    .append("MYFAMILYMART.DB")
                    .append(" exists @")
                    .append(DbConfig.dbPath)
                    .append(", Schema change done");
        }else
            new StringBuilder()
                    .append("MYFAMILYMART.DB")
                    .append(" exists @")
                    .append(DbConfig.dbPath);
    }


    /**
     * Uses the configured path, falling back to the app's database path for this file name when
     * dbPath is null.
     */
    private static boolean dbExists() {
        File dbFile = (DbConfig.dbPath == null)
                ? AppController.appContext.getDatabasePath("MYFAMILYMART.DB")
                : new File(DbConfig.dbPath);
        return dbFile.exists();
    }

    /**
     * For every registered table name, creates its helper through ApiRegistry and stores the
     * helper's tableVersion; an exception on one table is printed and the loop moves on.
     */
    public static void addAllTables() {

        new StringBuilder()
                .append("addAllTablesInDB: ")
                .append(ApiRegistry.tblClasses.keySet().toString());
        for(String table_name: ApiRegistry.tblClasses.keySet()) {
            try {
                new StringBuilder()
                        .append("addAllTablesInDB: Table name ")
                        .append(table_name);
                TableDbHelper tbl = (TableDbHelper) ApiRegistry.createTblInstance(table_name);
                new StringBuilder()
                        .append("addAllTablesInDB: BaseSQLiteOpenHelper<?> tbl ")
                        .append(tbl.tableName)
                        .append(" tbl.tableVersion ")
                        .append(tbl.tableVersion);
                OfflineStoreAccess.setTableVersion(table_name,tbl.tableVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Stops dbThread's looper; when the thread was never started, quit just returns false.
        dbThread.quit();
    }

    public static void updateAllTables() {
        new StringBuilder().append("updateTablesInDB: ").append(ApiRegistry.tblClasses.keySet().toString());
        for(String table_name: ApiRegistry.tblClasses.keySet()) {
            try {
                new StringBuilder()
                        .append("updateTablesInDB: Table name ")
                        .append(table_name);
                // A table never recorded reads as 0, so any helper with version 1 or higher counts
                // as newer; e.g. stored 2 against helper 3 triggers an update.
                int table_version = OfflineStoreAccess.getTableVersion(table_name);
                TableDbHelper tbl = (TableDbHelper) ApiRegistry.createTblInstance(table_name);
                if(tbl.tableVersion > table_version) {
                    ApiRegistry.createTblInstance(table_name);
                    new StringBuilder()
                            .append("updateTablesInDB: BaseSQLiteOpenHelper<?> tbl ")
                            .append(tbl.tableName)
                            .append(" tbl.tableVersion ")
                            .append(tbl.tableVersion);
                    OfflineStoreAccess.setTableVersion(table_name,tbl.tableVersion);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        dbThread.quit();
    }

    /**
     * Copies the bundled asset database to dbPath and, on success, marks each registered table
     * with a non-null class as version 1; any exception yields false, which sends initialize on to
     * build tables itself.
     */
    private static boolean copyDbFromAssets() {
        InputStream mInput = null;
        OutputStream mOutput = null;
        try {
            mInput = AppController.appContext.getAssets().open("MYFAMILYMART.DB");
            mOutput = new FileOutputStream(DbConfig.dbPath);
            byte[] mBuffer = new byte[1024];
            int mLength;
            while ((mLength = mInput.read(mBuffer)) > 0)
                mOutput.write(mBuffer, 0, mLength);
            mOutput.flush();
            mOutput.close();
            mInput.close();

            // Create meta-data for all local tables
            for(String table_name:ApiRegistry.tblClasses.keySet()) {
                if (ApiRegistry.tblClasses.get(table_name) != null) {
                    OfflineStoreAccess.setTableVersion(table_name, 1);
                }
            }

            new StringBuilder()
                    .append("MYFAMILYMART.DB")
                    .append(" DB copied to")
                    .append(DbConfig.dbPath);
            return true;
        } catch (Exception ex) {
            return false;
        } finally {
            closeQuietly(mOutput);
            closeQuietly(mInput);
        }
    }
}
