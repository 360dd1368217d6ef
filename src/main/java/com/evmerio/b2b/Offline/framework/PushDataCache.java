/*
 * Keeps a process-wide, in-memory set of push records still to be processed, loaded from
 * Push_Data_Tbl when the singleton is first created. Records are indexed by ID in recordsById and
 * kept in sorted order in toBeProcessed.
 */
package com.evmerio.b2b.Offline.framework;

import android.os.Handler;
import android.os.HandlerThread;

import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public class PushDataCache implements Serializable {
    private static volatile PushDataCache instance;
    protected static volatile ConcurrentHashMap<Integer, Push_Data_Tbl.Push_Data> recordsById = new ConcurrentHashMap<>();
    protected static volatile ArrayList<Push_Data_Tbl.Push_Data> toBeProcessed = new ArrayList<>();
    protected static volatile int highestPriority;
    protected static volatile int lowestPriority;
    protected static volatile boolean loading = false;
    protected static volatile HandlerThread worker = null;
    protected static volatile Handler workerHandler = null;
    protected static volatile Runnable task = null;
    public static volatile int loadCount = 0;
    static volatile HashSet<String> loadedKeys;

    /**
     * load runs inside the lock before instance is published, so other threads never see a
     * half-loaded cache; loadCount is reset to 0 first.
     */
    public static PushDataCache getInstance() {
        if(instance == null) {
            synchronized (PushDataCache.class) {
                if(instance == null) {
                    PushDataCache created = new PushDataCache();
                    loadCount = 0;
                    created.load(recordsById);
                    instance = created;
                }
            }
        }
        return instance;
    }

    private PushDataCache() {}

    /**
     * A non-empty previous map is kept and only IDs not already in it are added, so existing
     * entries win; e.g. stored IDs 1 and 2 plus unfinished 2 and 3 adds only 3.
     */
    void load(ConcurrentHashMap<Integer, Push_Data_Tbl.Push_Data> previous) {
        recordsById = previous == null || previous.isEmpty() ? new ConcurrentHashMap<>() : previous;
        toBeProcessed = new Push_Data_Tbl().findUnfinished();
        // Orders the records by their natural compareTo ordering.
        Collections.sort(toBeProcessed);
        for(Push_Data_Tbl.Push_Data step : toBeProcessed)
            if(recordsById.get(step.ID) == null)
                recordsById.put(step.ID, step);
        new StringBuilder()
                .append("Load: readAll_ToBeProcessed - ")
                .append(toBeProcessed.size())
                .append(" records.");
    }
}
