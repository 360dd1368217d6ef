/*
 * Exposes OfflineStore's operations as static methods, each forwarding its arguments to the
 * singleton and returning its result unchanged. The singleton and the table-version map are
 * fetched when this class initializes, so AppController.appContext must be ready before any method
 * here is first called.
 */
package com.evmerio.b2b.Offline.framework;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

public class OfflineStoreAccess{
    public static Gson gson = new GsonBuilder().setPrettyPrinting().serializeNulls().disableHtmlEscaping().create();

    @SuppressLint("StaticFieldLeak")
    private static final OfflineStore store = OfflineStore.getInstance();
    /**
     * Snapshot read once at class initialization; setTableVersion does not update it, and it is
     * null when no Table_Version JSON was stored.
     */
    private static HashMap<String, Integer> tableVersions = store.getTableVersions();

    public static ArrayList<CellCustIdsFSOIds> getCellIds(){
        return store.getCellIds();
    }

    public static ArrayList<String> getCellNumbers() {
        return store.getCellNumbers();
    }

    public static ArrayList<CellCustIdsFSOIds.Cust_Id> getCustIds(String cellno){
        return store.getCustIds(cellno);
    }

    public static LinkedHashSet<Integer> getCustNumbers(String cellno){
        return store.getCustNumbers(cellno);
    }

    public static ArrayList<CellCustIdsFSOIds.FSO_Id> getFsoIds(String cellno){
        return store.getFsoIds(cellno);
    }

    public static LinkedHashSet<Integer> getFsoNumbers(String cellno){
        return store.getFsoNumbers(cellno);
    }

    public static ArrayList<CellCustIdsFSOIds.Cust_Id> getDefaultCustIds(){
        return store.getDefaultCustIds();
    }

    public static ArrayList<CellCustIdsFSOIds.FSO_Id> getDefaultFsoIds(){
        return store.getDefaultFsoIds();
    }

    public static ArrayList<Push_Data_Tbl.Push_Data> getErrorData(){
        return store.getErrorData();
    }

    /**
     * Unboxes the stored Integer; the store defaults to 0, so an unset schema version reads as 0.
     */
    public static int getSchemaVersion (){                                                                   // Getting schema version
        return store.getSchemaVersion();
    }

    /**
     * Returns 0 for a table never recorded, so in LocalDbInitializer any positive helper version
     * counts as newer.
     */
    public static int getTableVersion (String table_name){
        return store.getTableVersion(table_name);
    }

    public static boolean removeErrorData(Push_Data_Tbl.Push_Data push_data) {
        return store.removeErrorData(push_data);
    }

    /**
     * An empty cellno falls back to the login mobile inside the store; the result is always true.
     */
    public static boolean updateCustId(String cellno, int old_cust_no, int new_cust_no){
        return store.updateCustId(cellno,old_cust_no, new_cust_no);
    }

    /**
     * True when added, false when a record with the same ID is already stored.
     */
    public static boolean addErrorData(Push_Data_Tbl.Push_Data push_data) {
        return store.addErrorData(push_data);
    }

    public static void setSchemaVersion(int ver){                                                                // Setting schema version
        store.setSchemaVersion(ver);
    }

    public static void setTableVersion(String table_name, int ver){
        store.setTableVersion(table_name, ver);
    }

    public static void setCustIds(ArrayList<CellCustIdsFSOIds.Cust_Id> cust_ids, String cellno){
        store.setCustIds(cust_ids, cellno);
    }

    public static void setFsoIds(ArrayList<CellCustIdsFSOIds.FSO_Id> fso_ids, String cellno){
        store.setFsoIds(fso_ids, cellno);
    }

}
