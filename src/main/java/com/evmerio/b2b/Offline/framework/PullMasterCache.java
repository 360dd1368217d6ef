/*
 * Caches Pull_Master rows for one key in a static map keyed by Entity_Name, behind a lazily
 * created singleton. getInstance records the key on every call, builds the instance and loads the
 * map once, and reloads the map when it is empty or when its Pull_Master entry's ID does not
 * contain the current key. The other static fields are shared state for other classes in the
 * package.
 */
package com.evmerio.b2b.Offline.framework;

import android.annotation.SuppressLint;

import com.evmerio.b2b.Offline.Tbls_Models.Pull_Master_Tbl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class PullMasterCache implements Serializable {

    /**
     * The last key passed to getInstance; loadPullMasters reads rows for this key.
     */
    private static String pullKey;

    @SuppressLint("StaticFieldLeak")
    protected static volatile Pull_Master_Tbl pullMasterTbl = new Pull_Master_Tbl();
    protected static volatile ConcurrentHashMap<String, Pull_Master_Tbl.Pull_Master> pullMasterMap = new ConcurrentHashMap<>();
    protected static volatile HashMap<String, ArrayList<String>> pendingEntityMap = new HashMap<>();
    protected static volatile HashMap<String, ArrayList<String>> pendingEntityCache = new HashMap<>();
    protected static volatile boolean pullInProgress = false;
    protected static volatile Date lastPullDate = null;
    public static volatile int pullPassCount = 0;

    private static volatile PullMasterCache instance;


    private PullMasterCache() {

    }

    /**
     * Swaps in a fresh map filled from findByType(pullKey); when two rows share an Entity_Name,
     * the later row wins.
     */
    private static void loadPullMasters(){
        pullMasterMap = new ConcurrentHashMap<>();
        ArrayList<Pull_Master_Tbl.Pull_Master> pullMasters = pullMasterTbl.findByType(pullKey);
        Const.Dlog("Load: pmTbl - "+pullMasterTbl);
        Const.Dlog("Load: pmMap - "+pullMasterMap);
        Const.Dlog("Load: pullMasters - "+pullMasters);
        for(Pull_Master_Tbl.Pull_Master pm : pullMasters){
            pullMasterMap.put(pm.Entity_Name, pm);
        }
    }

    public static PullMasterCache getInstance(String pKey) {
        // Overwritten on every call, even when the instance already exists, so the latest caller's
        // key decides what a reload reads.
        pullKey = pKey;
        if (instance == null) {
            synchronized (PullMasterCache.class) {
                if (instance == null) {
                    instance = new PullMasterCache();
                    // Reset only when the instance is first created, not on later reloads.
                    pullPassCount = 0;
                    loadPullMasters();
                }
            }
        }
        // An absent Pull_Master entry alone causes no reload; only an empty map or an entry whose
        // ID lacks pullKey does.
        if(pullMasterMap==null || pullMasterMap.isEmpty()
                || (pullMasterMap.get(Pull_Master_Tbl.Pull_Master.class.getSimpleName()) != null && !pullMasterMap.get(Pull_Master_Tbl.Pull_Master.class.getSimpleName()).ID.contains(pullKey))
                ) {
            String status = "";
            if(pullMasterMap==null){
                status = "pmMap is null";
            } else {
                Pull_Master_Tbl.Pull_Master pull_master = pullMasterMap.get(Pull_Master_Tbl.Pull_Master.class.getSimpleName());
                status = pull_master==null ? "pmMap's pull master not present" : pull_master.toString();
            }
            Const.Dlog("getInstance: pmMap status "+status+", pmMap"+pullMasterMap);
            loadPullMasters();
        }
        return instance;
    }
}
