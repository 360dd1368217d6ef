/*
 * Persists offline metadata in the private "offline" SharedPreferences file through a lazily
 * created singleton. Cell entries, each a cell number with lists of customer and FSO ids, are
 * stored as one JSON array, and failed push records as another; schema and per-table versions are
 * plain ints. Every reader deserializes the stored JSON afresh, and every writer reads the whole
 * list, edits it in memory and commits it back synchronously, so a write is visible to the next
 * read.
 */
package com.evmerio.b2b.Offline.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.data.AppConstants;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.app.AppController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

public class OfflineStore{
    /**
     * Double-checked locking: volatile ensures a thread that sees a non-null instance sees it
     * fully constructed.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile OfflineStore instance = null;

    /**
     * Shared serializer that pretty-prints, writes nulls and skips HTML escaping; every JSON read
     * and write in this class goes through it.
     */
    public static Gson gson = new GsonBuilder().setPrettyPrinting().serializeNulls().disableHtmlEscaping().create();

    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int pending = 0;

    public static OfflineStore getInstance() {
        if(instance == null) {
            synchronized (OfflineStore.class) {
                if(instance == null) {
                    instance = new OfflineStore();
                }
            }
        }
        return instance;
    }

    /**
     * Depends on AppController.appContext being set before the first getInstance call.
     */
    private OfflineStore() {
        context = AppController.appContext;
        prefs=context.getSharedPreferences("offline", Context.MODE_PRIVATE);
        editor=prefs.edit();
        editor.apply();
    }

    /**
     * When the key is missing, the default "[]" string deserializes to an empty list rather than
     * null.
     */
    public ArrayList<CellCustIdsFSOIds> getCellIds(){
        return gson.fromJson(prefs.getString("CellCustIdsFSOIds", gson.toJson(new ArrayList<CellCustIdsFSOIds>())), new TypeToken<ArrayList<CellCustIdsFSOIds>>() {}.getType());
    }

    public ArrayList<String> getCellNumbers() {
        ArrayList<String> cell_numbers = new ArrayList<>();

        for(CellCustIdsFSOIds cell : getCellIds()) {
            cell_numbers.add(cell.cellno);
        }
        return cell_numbers;
    }

    /**
     * Linear scan by exact cellno; with no match it returns a freshly constructed entry rather
     * than null, so the id getters below can read its fields directly.
     */
    public CellCustIdsFSOIds findCellIds(String cellno){
        for(CellCustIdsFSOIds cell : (ArrayList<CellCustIdsFSOIds>) gson.fromJson(prefs.getString("CellCustIdsFSOIds", gson.toJson(new ArrayList<CellCustIdsFSOIds>())), new TypeToken<ArrayList<CellCustIdsFSOIds>>() {}.getType())){
            if(cell.cellno.equals(cellno)){
                return  cell;
            }
        }
        return  new CellCustIdsFSOIds();
    }

    public ArrayList<CellCustIdsFSOIds.Cust_Id> getCustIds(String cellno){
        return findCellIds(cellno).cust_ids;
    }

    /**
     * A LinkedHashSet drops repeated numbers but keeps first-seen order, e.g. ids 5, 3, 5 give {5,
     * 3}.
     */
    public LinkedHashSet<Integer> getCustNumbers(String cellno){
        LinkedHashSet<Integer> cust_numbers = new LinkedHashSet<>();

        for(CellCustIdsFSOIds.Cust_Id custId : findCellIds(cellno).cust_ids) {
            cust_numbers.add(custId.Cust_No);
        }
        return cust_numbers;
    }

    public ArrayList<CellCustIdsFSOIds.FSO_Id> getFsoIds(String cellno){
        return findCellIds(cellno).fso_ids;
    }

    public LinkedHashSet<Integer> getFsoNumbers(String cellno){
        LinkedHashSet<Integer> fso_numbers = new LinkedHashSet<>();

        for(CellCustIdsFSOIds.FSO_Id fsoId : findCellIds(cellno).fso_ids) {
            fso_numbers.add(fsoId.FSO_No);
        }
        return fso_numbers;
    }
    /**
     * Writers file an empty cellno under AppConstants.loginMobile, so these two methods read
     * that default entry.
     */
    public ArrayList<CellCustIdsFSOIds.Cust_Id> getDefaultCustIds(){
        return findCellIds(AppConstants.loginMobile).cust_ids;
    }

    public ArrayList<CellCustIdsFSOIds.FSO_Id> getDefaultFsoIds(){
        return findCellIds(AppConstants.loginMobile).fso_ids;
    }

    public ArrayList<Push_Data_Tbl.Push_Data> getErrorData(){
        return gson.fromJson(prefs.getString("OfflineErrorData", gson.toJson(new ArrayList<Push_Data_Tbl.Push_Data>())), new TypeToken<ArrayList<Push_Data_Tbl.Push_Data>>() {}.getType());
    }

    public Integer getSchemaVersion (){                                                                   // Getting schema version
        return prefs.getInt("Schema_Version",0);
    }

    /**
     * Each table's version is its own int key named after the table; 0 when never set.
     */
    public Integer getTableVersion(String table_name){
        return prefs.getInt(table_name,0);
    }

    /**
     * Reads a map stored as JSON under Table_Version; gson returns null when that key is absent.
     */
    public HashMap<String, Integer> getTableVersions(){

        return gson.fromJson(prefs.getString("Table_Version", null), new TypeToken<HashMap<String, Integer>>() {}.getType());
    }

    /**
     * Looks for a stored record with the same ID; on a match it removes push_data from the list by
     * equals, writes the list back and returns true.
     */
    public boolean removeErrorData(Push_Data_Tbl.Push_Data push_data) {
        ArrayList<Push_Data_Tbl.Push_Data> errorData = getErrorData();
        boolean removed = false;
        for(Push_Data_Tbl.Push_Data data:errorData){
            if(push_data.ID.equals(data.ID)){
                errorData.remove(push_data);
                editor.putString("OfflineErrorData", gson.toJson(errorData));
                editor.commit();
                removed = true;
                break;
            }
        }
        return removed;
    }

    /**
     * Rewrites every customer id equal to old_cust_no to new_cust_no in the entry for cellno
     * (login mobile when empty). E.g. entry X with [1, 2]: (X, 2, 9) gives [1, 9]; (X, 7, 9) finds
     * no 7 and appends 9, giving [1, 2, 9]; an unknown cell gets a new entry holding [9]. Always
     * returns true.
     */
    public boolean updateCustId(String cellno, int old_cust_no, int new_cust_no){
        if(Common.isEmpty(cellno)){cellno = AppConstants.loginMobile;}
        ArrayList<CellCustIdsFSOIds> cellids = getCellIds();
        boolean new_cellno = true;
        boolean new_custno = true;
        for(CellCustIdsFSOIds ids:cellids) {
            if (ids.cellno.equals(cellno)) {
                new_cellno = false;
                for(CellCustIdsFSOIds.Cust_Id cust_id:ids.cust_ids) {
                    if(cust_id.Cust_No == old_cust_no) {
                        cust_id.Cust_No = new_cust_no;
                        new_custno = false;
                    }
                }
                if(new_custno)
                    ids.cust_ids.add(new CellCustIdsFSOIds.Cust_Id(new_cust_no));
            }
        }
        if(new_cellno){
            CellCustIdsFSOIds entry = new CellCustIdsFSOIds();
            entry.cellno = cellno;
            entry.cust_ids.add(new CellCustIdsFSOIds.Cust_Id(new_cust_no));
            cellids.add(entry);
        }
        saveCellIds(cellids);
        return true;
    }

    /**
     * commit writes synchronously, so the new list is persisted before this returns.
     */
    public void saveCellIds(ArrayList<CellCustIdsFSOIds> cellids) {
        editor.putString("CellCustIdsFSOIds",gson.toJson(cellids));
        editor.commit();
    }

    /**
     * Appends push_data only when no stored record has the same ID; returns true if it was added,
     * false for a duplicate.
     */
    public boolean addErrorData(Push_Data_Tbl.Push_Data push_data) {
        ArrayList<Push_Data_Tbl.Push_Data> errorData = getErrorData();
        boolean duplicate = false;
        for(Push_Data_Tbl.Push_Data data:errorData){
            if(push_data.ID.equals(data.ID)){
                duplicate = true;
                break;
            }
        }
        if(!duplicate) {
            errorData.add(push_data);
            editor.putString("OfflineErrorData", gson.toJson(errorData));
            editor.commit();
        }
        return !duplicate;
    }

    public void setSchemaVersion(int ver){                                                                // Setting schema version
        editor.putInt("Schema_Version",ver);
        editor.commit();
    }

    public void setTableVersion(String table_name,int ver){
        editor.putInt(table_name,ver);
        editor.commit();
    }

    /**
     * Replaces the whole customer list on each entry matching cellno (login mobile when empty), or
     * adds a new entry for an unknown number; an existing entry's fso_ids are left alone.
     */
    public void setCustIds(ArrayList<CellCustIdsFSOIds.Cust_Id> cust_ids, String cellno){
        if(Common.isEmpty(cellno)){cellno = AppConstants.loginMobile;}
        ArrayList<CellCustIdsFSOIds> cellids = getCellIds();
        boolean new_cellno = true;
        for(CellCustIdsFSOIds ids:cellids) {
            if (ids.cellno.equals(cellno)) {
                new_cellno = false;
                ids.cust_ids = cust_ids;
            }
        }
        if(new_cellno){
            CellCustIdsFSOIds entry = new CellCustIdsFSOIds();
            entry.cellno = cellno;
            entry.cust_ids = cust_ids;
            cellids.add(entry);
        }
        saveCellIds(cellids);
    }

    /**
     * Same pattern as setCustIds, applied to the FSO list instead.
     */
    public void setFsoIds(ArrayList<CellCustIdsFSOIds.FSO_Id> fso_ids, String cellno){
        if(Common.isEmpty(cellno)){cellno = AppConstants.loginMobile;}
        ArrayList<CellCustIdsFSOIds> cellids = getCellIds();
        boolean new_cellno = true;
        for(CellCustIdsFSOIds ids:cellids) {
            if (ids.cellno.equals(cellno)) {
                new_cellno = false;
                ids.fso_ids = fso_ids;
            }
        }
        if(new_cellno){
            CellCustIdsFSOIds entry = new CellCustIdsFSOIds();
            entry.cellno = cellno;
            entry.fso_ids = fso_ids;
            cellids.add(entry);
        }
        saveCellIds(cellids);
    }
}
