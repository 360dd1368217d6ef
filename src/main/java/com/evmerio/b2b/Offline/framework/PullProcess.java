/*
 * Runs an offline data pull for one cell number, with shared static state here and in
 * PullMasterCache. Requested entities are first marked Notified in the cached pull-master map and
 * its table. A task on a dedicated HandlerThread then resets the other entities to Pending and
 * runs the first scheduling pass. Each pass in processPullMasters requests data for entities whose
 * dependencies are finished and that are Notified or due, and each response is upserted page by
 * page. Success, server failure and request failure all end in completeEntity, which runs another
 * pass. Once every entity is Done or Errored, stopPulling writes the map back, clears it, passes
 * the final states to registered callbacks and sends a local broadcast.
 */
package com.evmerio.b2b.Offline.framework;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.evmerio.b2b.Offline.Tbls_Models.Cust_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.FSO_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Pull_Master_Tbl;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import app.data.ApiService;
import app.data.ConnectivityHelper;
import app.data.LoginPrefs;
import app.data.SessionPrefs;

import app.network.ResponseListener;

import com.android.volley.VolleyError;

import java.text.ParseException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PullProcess {

    /**
     * The task last posted by startPull; stopPulling removes it from pullHandler so a start that
     * has not run yet is dropped.
     */
    private static PullStartTask pullTask;
    /**
     * Created once, on the first startPull, over the looper of a started HandlerThread; later
     * starts reuse it.
     */
    private static Handler pullHandler;
    /**
     * Assigned in startPull only when a pull is actually started; stopPulling uses it for the
     * end-of-pull broadcast.
     */
    private static LocalBroadcastManager broadcastManager;
    protected static LoginPrefs loginPrefs = new LoginPrefs();
    /**
     * Source of the connection mode; startPull, startPullWithCallback and stopPulling act only
     * when it reads "OFFLINE" in any letter case.
     */
    protected static SessionPrefs connectionMode = new SessionPrefs();
    /**
     * Listeners added by startPullWithCallback and queueEntityPull; finishPull calls each one once
     * with the final states and then drops it.
     */
    private static ArrayList<JsonCallback> callbacks = new ArrayList<>();
    /**
     * Set when a pass marks an entity Done, so processPullMasters runs one more pass in which
     * entities checked earlier in that pass see the new state.
     */
    static boolean loopAgain;

    /**
     * Keeps the stored times when the response has none. If the response has last_pulled_datetime
     * T2 but no last_record_datetime, and the master has no last_record_datetime either, both end
     * up as T2.
     */
    private static void updateSyncTimes(Pull_Master_Tbl.Pull_Master pm, PullData_Response iResponse) {
        pm.last_pulled_datetime = null != iResponse.meta.last_pulled_datetime ? iResponse.meta.last_pulled_datetime : pm.last_pulled_datetime;
        pm.last_record_datetime = null != iResponse.meta.last_record_datetime ? iResponse.meta.last_record_datetime
                : null != pm.last_record_datetime ? pm.last_record_datetime : iResponse.meta.last_pulled_datetime;
    }

    /**
     * Requests data for every entity whose dependencies are cleared and whose sync is due,
     * and stops pulling once no entity is left unfinished.
     */
    private static synchronized void processPullMasters(final String iCellNo, EntitySyncLog earlierEntityStartTime) {
        // Set true before the loop so at least one pass always runs, even when the pass counter is
        // not positive.
        loopAgain = true;
        // Counts calls that still owe a pass; each pass subtracts one, so while the count stays
        // above zero and entities remain unfinished the loop keeps passing.
        PullMasterCache.pullPassCount += 1;
        boolean isInProgress = hasUnfinishedEntity();
        // Example: on the first call the count goes 0 to 1, the pass starts requests and brings it
        // back to 0, so the loop ends with the requested entities still Started; their completions
        // call back in and run the next pass.
        while (loopAgain || (PullMasterCache.pullPassCount > 0 && (isInProgress))) {
            loopAgain = false;
            for (Pull_Master_Tbl.Pull_Master pm : PullMasterCache.pullMasterMap.values()) {
                boolean dependenciesCleared = dependenciesCleared(pm);
                boolean lastSyncCleared = isSyncDue(pm);
                new StringBuilder().append("pm.Entity_Name:").append(pm.Entity_Name).append(",pm.Status:").append(pm.State).append(", dependenciesCleared:").append(dependenciesCleared).append(", lastSyncCleared:").append(lastSyncCleared);
                // A Notified entity is requested as soon as its dependencies are finished; a
                // Pending one must also be due by isSyncDue.
                if (("Notified".equalsIgnoreCase(pm.State) && dependenciesCleared) ||
                        ("Pending".equalsIgnoreCase(pm.State) && dependenciesCleared && lastSyncCleared)) {
                    new StringBuilder().append("Processing ").append("started").append(" for ").append(pm.Entity_Name).append(" -- Changing status - ").append(pm.State).append(" to ").append("Started");
                    pm.State = "Started";
                    PullMasterCache.pullMasterMap.put(pm.Entity_Name, pm);
                    // The new log records which entity ended before this one and when, chaining
                    // timings across completions.
                    EntitySyncLog nextEntityStartTime = new EntitySyncLog(pm.Entity_Name,
                            null == earlierEntityStartTime ? null : earlierEntityStartTime.entityName,
                            null == earlierEntityStartTime ? null : earlierEntityStartTime.entityEnded);
                    // Only sends the request; the reply comes back through processResponse or
                    // handleFetchError, which lead to completeEntity and another pass.
                    requestEntityData(pm, null, false, iCellNo, nextEntityStartTime);
                } else if (!lastSyncCleared && dependenciesCleared && "Pending".equalsIgnoreCase(pm.State)) {
                    new StringBuilder().append("Processing ").append("Not required").append(" for ").append(pm.Entity_Name).append(" -- Changing status - ").append(pm.State).append(" to ").append("Done");
                    pm.State = "Done";
                    PullMasterCache.pullMasterMap.put(pm.Entity_Name, pm);
                    loopAgain = true;
                }
            }
            // The counter is spent per pass, not per call, so it may drop below zero after extra
            // passes triggered by loopAgain.
            PullMasterCache.pullPassCount -= 1;
            // The unfinished check is refreshed only when the counter has run out or another pass
            // is pending; otherwise the value from before this pass is kept.
            if (PullMasterCache.pullPassCount <= 0 || loopAgain) {
                isInProgress = hasUnfinishedEntity();
            }
        }
        // When the loop ends with nothing Pending, Notified or Started, the whole pull is wound up
        // here.
        if (!isInProgress) {
            stopPulling();
        }
    }

    /**
     * Returns true while any entity waits or runs; with no cached map it asks the table for
     * in-progress rows instead.
     */
    public static boolean isProcessing() {
        if (null == PullMasterCache.pullMasterMap) {
            ArrayList<Pull_Master_Tbl.Pull_Master> toBeProcessed = new Pull_Master_Tbl().findInProgress();
            new StringBuilder().append("toBeProcessed: PULL - ").append(toBeProcessed.size());
            return !toBeProcessed.isEmpty();
        } else {
            for (Pull_Master_Tbl.Pull_Master pm : PullMasterCache.pullMasterMap.values()) {
                // These comparisons use equals, so only exactly matching state strings count here,
                // unlike the case-insensitive checks elsewhere in the class.
                if ("Pending".equals(pm.State) || "Started".equals(pm.State) || "Notified".equals(pm.State)) {
                    new StringBuilder().append("toBeProcessed: PULL ").append(pm.Entity_Name).append("is still being processed");
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Upserts the payload of a server response into the entity's table.
     *
     * @param iServerResponse server response holding the entity name and payload
     * @return -1 on failure
     */
    private static int insertData(PullData_Response iServerResponse, EntitySyncLog entityStartTime) {
        new StringBuilder().append("Start - insertDataInEntityTable data -").append(Const.gson.toJson(iServerResponse));
        // Stamped before any work, so the log has a start time even when the upsert throws.
        entityStartTime.upsertedStarted = Common.getCalendar();
        // Stays -1 when an exception is caught below, which makes processResponse mark the entity
        // Errored.
        int bulkInserts = -1;
        try {
            JsonArray data = iServerResponse.payload;
            int upsertResult = 1;
            // A null or empty payload counts as success with result 1; rows and completion time
            // are then not recorded in the log.
            if (data != null && data.size() > 0) {
                new StringBuilder().append("Starting to upsert Entity ").append(iServerResponse.meta.entity).append(", ").append(data.size()).append(" rows.");
                LinkedHashMap tblClasses = ApiRegistry.tblClasses;
                // The registry lookup only checks that the entity is known; the rows are written
                // by the branch chosen below.
                Class<?> tbl = (Class<?>) tblClasses.get(iServerResponse.meta.entity);
                if (tbl == null) {
                    new StringBuilder().append("No table entry found in '").append(tblClasses.getClass().getSimpleName()).append("' for entity").append(iServerResponse.meta.entity).append(", Skipping Upserting Data");
                    upsertResult = -1;
                } else if (Pull_Master_Tbl.Pull_Master.class.getSimpleName().equalsIgnoreCase(iServerResponse.meta.entity)) {
                    prepareMasters((ArrayList<Pull_Master_Tbl.Pull_Master>) Const.gson.fromJson(String.valueOf(data),
                            new TypeToken<ArrayList<Pull_Master_Tbl.Pull_Master>>() {
                            }.getType()), iServerResponse.meta.cellno);
                    // The whole cache is upserted, not just the payload, so the merged state of
                    // every known entity is stored.
                    upsertResult = new Pull_Master_Tbl(false)
                            .bulkUpsert(new ArrayList<Pull_Master_Tbl.Pull_Master>(PullMasterCache.pullMasterMap.values()));
                } else if (Cust_Master_Tbl.Cust_Master.class.getSimpleName().equalsIgnoreCase(iServerResponse.meta.entity) ||
                        FSO_Master_Tbl.FSO_Master.class.getSimpleName().equalsIgnoreCase(iServerResponse.meta.entity)) {
                    int masterUpsertResult;
                    if (Cust_Master_Tbl.Cust_Master.class.getSimpleName().equalsIgnoreCase(iServerResponse.meta.entity)) {
                        masterUpsertResult = new Cust_Master_Tbl().upsertFromJson(data, iServerResponse.meta.cellno);
                    } else {
                        masterUpsertResult = new FSO_Master_Tbl().bulkUpsertJson(data, iServerResponse.meta.cellno);
                    }
                    // -2: entities depending on this one have to be pulled again
                    if (masterUpsertResult == -2) {
                        for (Pull_Master_Tbl.Pull_Master pullMaster : PullMasterCache.pullMasterMap.values()) {
                            // Dependents are found with a substring test on the Dependent_On text;
                            // the entity itself is excluded even when it lists itself.
                            if (null != pullMaster.Dependent_On && pullMaster.Dependent_On.contains(iServerResponse.meta.entity) &&
                                    !pullMaster.Entity_Name.equalsIgnoreCase(iServerResponse.meta.entity)) {
                                pullMaster.State = "Notified".equals(pullMaster.State) ?
                                        "Notified" : "Pending";
                                // Clearing last_record_datetime makes the dependent's next request
                                // go out without one; a Type of "All" keeps it.
                                pullMaster.last_record_datetime = "All".equals(pullMaster.Type) ? pullMaster.last_record_datetime : null;
                            }
                        }
                    } else {
                        upsertResult = masterUpsertResult;
                    }
                } else {
                    // Every other entity is written through its registered table helper, whose
                    // result is passed on as is.
                    upsertResult = ((TableDbHelper) ApiRegistry.getTblInstance(iServerResponse.meta.entity)).bulkUpsert(data);
                }
                if (upsertResult == -1) {
                    new StringBuilder().append("Upsert Failed when processing data for entity ").append(iServerResponse.meta.entity).append(", with records ").append(data.size()).append(" rows.");
                } else {
                    new StringBuilder().append("Upserted data for entity ").append(iServerResponse.meta.entity).append(", ").append(data.size()).append(" rows.");
                }
                // Row count and end time are recorded even when the upsert reported -1.
                entityStartTime.upsertedRows = data.size();
                entityStartTime.upsertedCompleted = Common.getCalendar();
                bulkInserts = upsertResult;
            } else {
                new StringBuilder().append("Upserted data for entity ").append(iServerResponse.meta.entity).append(", ").append("0").append(" rows.");
                bulkInserts = 1;
            }
        } catch (Exception e) {
            // Any exception in parsing or upserting leaves bulkInserts at -1.
            e.printStackTrace();
            new StringBuilder().append("Exception - insertDataInEntityTable - ").append(e.getMessage());
        }
        return bulkInserts;
    }

    /**
     * Builds the controller entry under the Pull_Master class's simple name, whose data request
     * returns the pull-master list; it is written to the table and the cache.
     */
    private static void createControllerMaster(String cellno) throws IllegalAccessException {
        Pull_Master_Tbl.Pull_Master pullMaster = new Pull_Master_Tbl.Pull_Master();
        pullMaster.Entity_Name = Pull_Master_Tbl.Pull_Master.class.getSimpleName();
        // Example: cell number 98765 gives ID "1_98765", and Type holds the cell number.
        pullMaster.ID = "1_" + cellno;
        pullMaster.Type = cellno;
        pullMaster.Status = "A";
        pullMaster.Pull_Interval = 365;
        pullMaster.Remark = "Controller table for Pull Data.";
        // Notified makes the first pass request it regardless of sync time, as long as it has no
        // unfinished dependencies.
        pullMaster.State = "Notified";
        PullMasterCache.pullMasterTbl.upsert(pullMaster);
        PullMasterCache.pullMasterMap.put(pullMaster.Entity_Name, pullMaster);
    }

    /**
     * We check these datetime by getting last 3 values of PullMaster.Last_record_DateTime. If they are all same, then we have an INFINITE LOOP
     */
    private static void recordLastRecordDateTime(PullData_Response iResponse, Pull_Master_Tbl.Pull_Master ipullMaster) {
        // Newest value goes first; the list grows with each page until completeEntity clears it
        // through clearLastRecordDateTimes.
        ArrayList<String> lastRecordDateTimes = PullMasterCache.pendingEntityMap.get(ipullMaster.Entity_Name);
        if (null == lastRecordDateTimes) {
            lastRecordDateTimes = new ArrayList<>();
        }
        lastRecordDateTimes.add(0, iResponse.meta.last_record_datetime);
        PullMasterCache.pendingEntityMap.put(ipullMaster.Entity_Name, lastRecordDateTimes);
    }

    /**
     * Keeps the row ids of past responses per entity, newest first, for lastRowIdsRepeat;
     * completeEntity clears the list.
     */
    private static void recordLastRowId(PullData_Response iResponse, Pull_Master_Tbl.Pull_Master ipullMaster) {
        ArrayList<String> lastRecordRowIDs = PullMasterCache.pendingEntityCache.get(ipullMaster.Entity_Name);
        if (null == lastRecordRowIDs) {
            lastRecordRowIDs = new ArrayList<>();
        }
        // An empty row id is stored as "-1", so no null enters the list and lastRowIdsRepeat can
        // call equals on any element.
        lastRecordRowIDs.add(0, (Common.isEmpty(iResponse.meta.last_rowid_sent) ? "-1" : iResponse.meta.last_rowid_sent));
        PullMasterCache.pendingEntityCache.put(ipullMaster.Entity_Name, lastRecordRowIDs);
    }

    /**
     * Returns false only when some dependency is still Pending, Notified or Started; an unknown
     * dependency marks this entity Errored and returns true.
     */
    private static boolean dependenciesCleared(Pull_Master_Tbl.Pull_Master ipullMaster) {
        boolean rtnVal = true;
        new StringBuilder().append("dependent Table(s) Check for entity ").append(ipullMaster.Entity_Name).append(", dependent on ").append(ipullMaster.Dependent_On);
        // Entities already Done or Errored, or with no Dependent_On, pass at once.
        if (!"Done".equalsIgnoreCase(ipullMaster.State) && !"Errored".equalsIgnoreCase(ipullMaster.State) && !Common.isEmpty(ipullMaster.Dependent_On)) {
            // Removes the entity's own name, doubled commas, all whitespace and leading or
            // trailing commas. Example: for Order, "Order,Cust_Master, Item" becomes
            // "Cust_Master,Item".
            String dependentEntities = ipullMaster.Dependent_On.replace(ipullMaster.Entity_Name, "").replace(",,", ",").replaceAll("\\s", "").replaceAll("^[,]*", "").replaceAll("[,]*$", "");
            String[] dependencyArray = dependentEntities.split(",");
            new StringBuilder().append(ipullMaster.Entity_Name).append(" is Dependent On Entities : ").append(ipullMaster.Dependent_On);
            for (String dependency : dependencyArray) {
                Pull_Master_Tbl.Pull_Master dependencyMaster = PullMasterCache.pullMasterMap.get(dependency);
                // The cache entry under this entity's name is set to Errored; since the caller
                // reads State after this call, the iterated entity then matches neither branch and
                // is not requested.
                if (dependencyMaster == null) {
                    PullMasterCache.pullMasterMap.get(ipullMaster.Entity_Name).State = "Errored";
                    return true;
                }
                if (Common.isNotEmpty(dependencyMaster.Dependent_On)) {
                    // If the dependency also names this entity, waiting on each other would block
                    // both forever, so this pair is skipped.
                    if (dependencyMaster.Dependent_On.contains(ipullMaster.Entity_Name)) {
                        new StringBuilder().append("dependentTablesCheck ignored between ").append(ipullMaster.Entity_Name).append(" and ").append(dependency).append(" due to CROSS DEPENDENCY.");
                        continue;
                    }
                }
                String entityStatus = dependencyMaster.State;
                new StringBuilder().append("For ").append(ipullMaster.Entity_Name).append(", checking dependent entity ").append(dependency).append(" Status ").append(entityStatus);
                // Done and Errored dependencies both count as finished, so a failed dependency
                // does not hold back its dependents.
                if ("Pending".equalsIgnoreCase(entityStatus)
                        || "Notified".equalsIgnoreCase(entityStatus)
                        || "Started".equalsIgnoreCase(entityStatus)) {
                    new StringBuilder().append("dependentTablesCheck NOT CLEARED for ").append(ipullMaster.Entity_Name).append(", entity pending to process ").append(dependency).append(".");
                    return false;
                }
            }
            new StringBuilder().append("dependentTablesCheck CLEARED for ").append(ipullMaster.Entity_Name).append(".");

        } else {
            new StringBuilder().append("End - dependentTablesCheck, status is ").append(ipullMaster.State).append(" OR  NO dependency").append(ipullMaster.Dependent_On);
        }
        return rtnVal;
    }

    /**
     * Runs on the pull HandlerThread: makes sure the controller entry exists, resets states and
     * runs the first pass.
     */
    private static class PullStartTask implements Runnable {

        String cellNo;

        public PullStartTask(String cellNo) {
            this.cellNo = cellNo;
        }

        @Override
        public void run() {
            // Set first, so a startPull arriving meanwhile sees a pull in progress.
            PullMasterCache.pullInProgress = true;
            try {
                // With no cache, an empty cache or no controller entry, the controller entry is
                // created so the master list can be fetched.
                if (PullMasterCache.pullMasterMap == null ||
                        PullMasterCache.pullMasterMap.size() == 0 ||
                        PullMasterCache.pullMasterMap.get(Pull_Master_Tbl.Pull_Master.class.getSimpleName()) == null) {
                    createControllerMaster(this.cellNo);
                }
                for (Pull_Master_Tbl.Pull_Master pm : PullMasterCache.pullMasterMap.values()) {
                    String oldStatus = pm.State;
                    // Done and Errored entities from an earlier pull become Pending again; Pending
                    // and Notified ones are kept, so Notified ones still skip the due check.
                    pm.State = "Pending".equalsIgnoreCase(oldStatus) ||
                            "Notified".equalsIgnoreCase(pm.State) ?
                            pm.State : "Pending";
                    new StringBuilder().append("Initial Update on Pull Master entity status of ")
                            .append(pm.Entity_Name).append(" from ").append(oldStatus).append(" to ").append(pm.State).append(".");
                }
            } catch (IllegalAccessException e) {
                PullMasterCache.pullInProgress = false;
                stopPulling();
                return;
            }
            // Passes no earlier log, since no entity has completed yet in this pull.
            processPullMasters(this.cellNo, null);
        }
    }

    /**
     * Requests a page of data for the entity from the server; the response is handled by
     * processResponse, or by handleFetchError on failure.
     *
     * @param ientity     PullMaster entity
     * @param iLastRowIds Last row id sent by the server
     * @param ilastPg     whether the server reported the last page
     */
    private static void requestEntityData(Pull_Master_Tbl.Pull_Master ientity, final String iLastRowIds, final boolean ilastPg, String cellno, final EntitySyncLog entityStartTime) {
        // A null entity is turned into an error here instead of failing later inside the request
        // set-up.
        if (ientity == null) {
            throw new AssertionError();
        }
        new StringBuilder().append("Get data for entity ").append(ientity.Entity_Name);
        final PullData_Response pullRequest = new PullData_Response();
        pullRequest.meta.cellno = cellno;
        // The customer and FSO ids for the cell number go with every request.
        pullRequest.meta.cust_ids = OfflineStoreAccess.getCustIds(cellno);
        pullRequest.meta.fso_ids = OfflineStoreAccess.getFsoIds(cellno);
        pullRequest.meta.entity = ientity.Entity_Name;
        // Taken from the master, so updateSyncTimes must run before a next-page request for the
        // new time to be sent.
        pullRequest.meta.last_record_datetime = ientity.last_record_datetime;
        // Null for the first page; later pages send the row id returned with the previous page.
        pullRequest.meta.last_rowid_sent = iLastRowIds;
        pullRequest.meta.is_last_pg = ilastPg;
        try {
            JSONObject postData = new JSONObject(Const.gson.toJson(pullRequest));
            // The request reuses the response type, so its empty payload field is removed from the
            // posted JSON.
            postData.remove("payload");
            new StringBuilder().append("getEntityData for ").append(ientity.Entity_Name).append(" with last_record_datetime = ").append(pullRequest.meta.last_record_datetime);
            String domainName = AppController.appContext.getString(R.string.domain_name);
            String apiName = AppController.appContext.getString(R.string.api_get_data);
            String url = domainName + apiName;
            final Pull_Master_Tbl.Pull_Master pm = ientity;
            // Marks the start of this page's request in the timing log.
            entityStartTime.entityStart = Common.getCalendar();
            final String entityName = pullRequest.meta.entity;
            final String cellNo = pullRequest.meta.cellno;
            ResponseListener responseListener = new ResponseListener() {

                @Override
                public void onSuccess(String iresEntityName, JSONObject iRes) {
                    new StringBuilder().append("notifySuccess: Entity_Name ").append(pm.Entity_Name).append(", iResult")
                            .append(getClass().getSimpleName()).append(" signature  ").append(this.toString());
                    entityStartTime.httpResponseReceived = Common.getCalendar();
                    new StringBuilder().append("Got data for entity ").append(iresEntityName).append(" - ").append(iRes.toString());
                    ServerResponseObj serverResponse = Const.gson.fromJson(String.valueOf(iRes), ServerResponseObj.class);
                    // A response with status false counts as a failure and carries the server's
                    // message into handleFetchError.
                    if (serverResponse.status) {
                        processResponse(iresEntityName, iRes, pullRequest, entityStartTime);
                    } else {
                        handleFetchError(iresEntityName, cellNo, new VolleyError(serverResponse.message), entityStartTime);
                    }
                }

                @Override
                public void onError(String iresEntityName, VolleyError iRes) {
                    handleFetchError(iresEntityName, cellNo, iRes, entityStartTime);
                }
            };
            new StringBuilder().append("Calling VolleyService - ").append(entityName).append(" for ").append(pm.Entity_Name).append(" request ").append(postData);
            new ApiService(responseListener, AppController.appContext,
                    true, entityStartTime).executeApi(ientity.Entity_Name, url, postData);
        } catch (Exception e) {
            e.printStackTrace();
            final String failedEntity = ientity.Entity_Name;
            final String failedCellNo = cellno;
            final VolleyError requestError = new VolleyError(e.getMessage());
            // Posted to the main looper so that completeEntity, which runs processPullMasters
            // again, runs after the current synchronized pass instead of inside the loop that sent
            // this request.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    handleFetchError(failedEntity, failedCellNo, requestError, entityStartTime);
                }
            });
        }
    }

    /**
     * Stores the entity's final state, clears its repeat-check history and runs the next pass.
     */
    private static void completeEntity(String entityName, Pull_Master_Tbl.Pull_Master pullMaster, String cellNo, EntitySyncLog entityStartTime) {
        // Stores the final state, then empties both repeat-check histories so a later pull of this
        // entity starts with no history.
        PullMasterCache.pullMasterMap.put(pullMaster.Entity_Name, pullMaster);
        clearLastRowIds(pullMaster);
        clearLastRecordDateTimes(pullMaster);
        entityStartTime.entityEnded = Common.getCalendar();
        entityStartTime.toString();
        // This entity's log becomes the earlier entry for whatever the next pass starts.
        processPullMasters(cellNo, entityStartTime);
        new StringBuilder().append("Competed data for entity ").append(entityName).append(" with State ").append(pullMaster.State);
    }

    /**
     * Returns true on the first entity that is neither Done nor Errored, whatever its other state;
     * a null cache counts as finished.
     */
    private static boolean hasUnfinishedEntity() {
        boolean rtnVal = false;
        if (PullMasterCache.pullMasterMap != null) {
            for (String name : ((AbstractMap<String, Pull_Master_Tbl.Pull_Master>) PullMasterCache.pullMasterMap).keySet()) {
                Pull_Master_Tbl.Pull_Master pm = PullMasterCache.pullMasterMap.get(name);
                if (!"Done".equalsIgnoreCase(pm.State) && !"Errored".equalsIgnoreCase(pm.State)) {
                    new StringBuilder().append("Entity_Name: ").append(pm.Entity_Name).append(", State: ").append(pm.State).append(" is <> Errored or Done Present");
                    return true;
                }
            }
        }
        return rtnVal;
    }

    /**
     * True only with at least three stored values whose newest is not null and equals, ignoring
     * case, the two before it. Example: [T5, T5, T5, T4] repeats; [T5, T5] does not.
     */
    private static boolean lastRecordDateTimesRepeat(Pull_Master_Tbl.Pull_Master pullMaster) {
        ArrayList<String> lastRecordDateTimes = PullMasterCache.pendingEntityMap.get(pullMaster.Entity_Name);
        return null != lastRecordDateTimes && lastRecordDateTimes.size() > 2 && null != lastRecordDateTimes.get(0)
                && lastRecordDateTimes.get(0).equalsIgnoreCase(lastRecordDateTimes.get(1))
                && lastRecordDateTimes.get(0).equalsIgnoreCase(lastRecordDateTimes.get(2));
    }

    /**
     * Same test on row ids with exact comparison; since empty ids are stored as "-1", three empty
     * ids in a row also count as a repeat.
     */
    private static boolean lastRowIdsRepeat(Pull_Master_Tbl.Pull_Master pullMaster) {
        ArrayList<String> lastRecordRowIDs = PullMasterCache.pendingEntityCache.get(pullMaster.Entity_Name);
        return null != lastRecordRowIDs && lastRecordRowIDs.size() > 2
                && lastRecordRowIDs.get(0).equals(lastRecordRowIDs.get(1))
                && lastRecordRowIDs.get(0).equals(lastRecordRowIDs.get(2));
    }

    /**
     * Decides whether a Pending entity needs a pull now; a last_pulled_datetime that fails to
     * parse makes it not due.
     */
    private static boolean isSyncDue(Pull_Master_Tbl.Pull_Master pullMaster) {
        boolean rtnVal = false;
        try {
            // Never pulled, or cleared by a baseline trigger, means due at once.
            if (Common.isEmpty(pullMaster.last_pulled_datetime)) {
                return true;
            } else {
                // Notified entities are always due, whatever their last pull time.
                if ("Notified".equalsIgnoreCase(pullMaster.State)) {
                    return true;
                }
                Date lastSyncDate = Const.dateTimeFormat.parse(pullMaster.last_pulled_datetime);
                // The entity is due when the moment returned by Common.addMinutesDaysAtEleven,
                // given syncDueOffsetMinutes and Pull_Interval both negated, falls after the last pull.
                rtnVal = Common.addMinutesDaysAtEleven(Const.syncDueOffsetMinutes * -1, pullMaster.Pull_Interval * -1).after(lastSyncDate);
            }
            return rtnVal;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return rtnVal;
    }

    /**
     * Completes ID, Type and State of the pull masters sent by the server, keeps the cached
     * last_record_datetime when it is the earlier one, and caches the masters.
     *
     * @param ientityList List of entities sent by server
     */
    private static void prepareMasters(ArrayList<Pull_Master_Tbl.Pull_Master> ientityList, String cellNo) {
        // Each server master replaces the cached one, taking over the cached state and, where
        // needed, the cached last_record_datetime.
        for (Pull_Master_Tbl.Pull_Master rmMaster : ientityList) {
            Pull_Master_Tbl.Pull_Master pmPull = PullMasterCache.pullMasterMap.get(rmMaster.Entity_Name);
            // IDs of four characters or fewer get a suffix. Example: ID "12" with Type "ALL"
            // becomes "12_ALL"; with another Type and cell 98765 it becomes "12_98765".
            rmMaster.ID = rmMaster.ID.length() > 4 ? rmMaster.ID :
                    rmMaster.ID + ("ALL".equals(rmMaster.Type) ? "_ALL"
                            : "_" + cellNo);
            // Any Type other than "ALL" is replaced by the cell number.
            rmMaster.Type = "ALL".equals(rmMaster.Type) ? rmMaster.Type : cellNo;
            new StringBuilder().append("preUpsertDataProcessing_PullMaster: ID:").append(rmMaster.ID).append(", Type:").append(rmMaster.Type).append(", Status :").append(rmMaster.Status);
            if (null != pmPull) {
                // Keeps the earlier of the two times by string order. Example: cached "2023-01-01"
                // and server "2023-02-01" keep the cached value; a server value that is empty also
                // keeps the cached value.
                if (Common.isNotEmpty(pmPull.last_record_datetime) && (Common.isEmpty(rmMaster.last_record_datetime) || rmMaster.last_record_datetime.compareTo(pmPull.last_record_datetime) > 0)) {
                    rmMaster.last_record_datetime = pmPull.last_record_datetime;
                }
                // A known entity keeps its running state, so an entity started in this pull is not
                // reset; a new one starts as Pending.
                rmMaster.State = pmPull.State;
            } else {
                rmMaster.State = "Pending";
            }
            PullMasterCache.pullMasterMap.put(rmMaster.Entity_Name, rmMaster);
        }
    }

    /**
     * Handles a successful server response for an entity. When the last three last_record_datetime
     * or row id values repeat, the entity is marked Errored to break an infinite loop; otherwise the
     * payload is upserted and either the next page is requested or the entity is marked Done.
     *
     * @param iresEntityName requested entity name
     * @param iRes           json full response
     * @param postData       the request that was sent
     */
    private static void processResponse(String iresEntityName, JSONObject iRes, PullData_Response postData, EntitySyncLog entityStartTime) {
        try {
            // The useful response sits under "data" and is mapped onto the same type as the
            // request.
            Object data = iRes.get("data");
            PullData_Response iServerResponse = Const.gson.fromJson(String.valueOf(data), PullData_Response.class);
            String entity = iServerResponse.meta.entity;
            // Failed assertions here are caught below and reported as a fetch error for the
            // requested entity.
            if (null == PullMasterCache.pullMasterMap) {
                throw new AssertionError();
            }
            Pull_Master_Tbl.Pull_Master pullMaster = PullMasterCache.pullMasterMap.get(entity);
            if (pullMaster == null) {
                throw new AssertionError();
            }
            // When the server answered for a different entity, the requested one is set back to
            // Pending with the times it was requested with, and the answer is handled for the
            // entity it names.
            if (!iresEntityName.equalsIgnoreCase(iServerResponse.meta.entity)) {
                Pull_Master_Tbl.Pull_Master tempEntity = PullMasterCache.pullMasterMap.get(iresEntityName);
                if (tempEntity != null) {
                    tempEntity.State = "Pending";
                    tempEntity.last_record_datetime = postData.meta.last_record_datetime;
                    tempEntity.last_pulled_datetime = postData.meta.last_pulled_datetime;
                }
            }
            // The check uses only earlier responses, since this response is recorded below.
            // Example: three earlier pages all with last_record_datetime T5 make the fourth
            // response mark the entity Errored without upserting its payload.
            if (lastRecordDateTimesRepeat(pullMaster) || lastRowIdsRepeat(pullMaster)) {
                new StringBuilder().append("Processing Response Data - breaking Infinite Loop using lastFewDateTimeAreSame and lastFewRowIdAreSame for ").append(entity).append(", data.meta.last_record_datetime = ").append(iServerResponse.meta.last_record_datetime);
                pullMaster.State = "Errored";
                updateSyncTimes(pullMaster, iServerResponse);
                completeEntity(entity, pullMaster, (iServerResponse.meta.cellno), entityStartTime);
            } else {
                recordLastRecordDateTime(iServerResponse, pullMaster);
                recordLastRowId(iServerResponse, pullMaster);
                // Histories are recorded before the upsert, so a failed page still counts toward
                // the repeat check.
                int bulkInserts = insertData(iServerResponse, entityStartTime);
                if (bulkInserts == -1) {
                    pullMaster.State = "Errored";
                    completeEntity(entity, pullMaster, (iServerResponse.meta.cellno), entityStartTime);
                } else if (!iServerResponse.meta.is_last_pg) {
                    if (iServerResponse.payload.size() < Const.pullPageSize && !iServerResponse.meta.is_last_pg) {
                        new StringBuilder().append(" SERVER Last Page Error - Entity = ").append(entity).append(" OR ").append(pullMaster.Entity_Name).append(", data.meta.is_last_pg = false, and data.payload.size = ").append(iServerResponse.payload.size());
                    }
                    new StringBuilder().append("Processing Response Data - last_pg NOT encountered for ").append(entity).append(", is_last_pg - ").append(iServerResponse.meta.is_last_pg).append(", requesting next data page from server.");
                    updateSyncTimes(pullMaster, iServerResponse);
                    PullMasterCache.pullMasterMap.put(pullMaster.Entity_Name, pullMaster);
                    entityStartTime.entityEnded = Common.getCalendar();
                    entityStartTime.toString();
                    // Each page gets its own log, chained to the log of the page before.
                    EntitySyncLog nextEntityStartTime = new EntitySyncLog(pullMaster.Entity_Name, entityStartTime.entityName, entityStartTime.entityEnded);
                    requestEntityData(pullMaster, iServerResponse.meta.last_rowid_sent, iServerResponse.meta.is_last_pg, iServerResponse.meta.cellno, nextEntityStartTime);
                    new StringBuilder().append("Requested next pg data for entity ").append(entity).append(" -- ").append(iServerResponse.meta.is_last_pg).append(", last_record_dateTime ").append(pullMaster.last_record_datetime).append(", last_rowid_sent ").append(iServerResponse.meta.last_rowid_sent);
                } else {
                    if (null != iServerResponse.payload && iServerResponse.payload.size() == 0 && !Common.isEmpty(iServerResponse.meta.last_record_datetime) && !Common.isEmpty(iServerResponse.meta.last_rowid_sent)) {
                        new StringBuilder().append(" SERVER Last Page Error - Entity = ").append(entity).append(" OR ").append(pullMaster.Entity_Name).append(", data.meta.is_last_pg = true, and data.payload.size =").append(iServerResponse.payload.size());
                    }
                    new StringBuilder().append("Processing Response Data - last_pg encountered for - ").append(entity).append(" -- Changing status - ").append(pullMaster.State).append(" to - ").append("Done");
                    // Only a page flagged as last marks the entity Done, even when that page is
                    // empty.
                    pullMaster.State = "Done";
                    updateSyncTimes(pullMaster, iServerResponse);
                    completeEntity(entity, pullMaster, iServerResponse.meta.cellno, entityStartTime);
                }
            }
        } catch (AssertionError e) {
            e.printStackTrace();
            handleFetchError(iresEntityName, postData.meta.cellno, new VolleyError(e.getMessage()), entityStartTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the entity Errored, stores it in the table and completes it, so a failure still lets
     * the next pass run and can end the pull.
     */
    private static void handleFetchError(String iresEntityName, String cellNo, VolleyError iRes, EntitySyncLog entityStartTime) {
        // The time the reply or failure came in is stamped first, for the log.
        entityStartTime.httpResponseReceived = Common.getCalendar();
        new StringBuilder().append("notifyError: ").append(entityStartTime.toString());
        try {
            if (PullMasterCache.pullMasterMap != null) {
                Pull_Master_Tbl.Pull_Master pullMaster = PullMasterCache.pullMasterMap.get(iresEntityName);
                if (pullMaster != null) {
                    pullMaster.State = "Errored";
                    // The finally block makes completeEntity run even when the table upsert
                    // throws.
                    try {
                        PullMasterCache.pullMasterTbl.upsert(pullMaster);
                    } finally {
                        completeEntity(iresEntityName, pullMaster, cellNo, entityStartTime);
                    }
                    return;
                }
            }
        } catch (IllegalAccessException ignored) {
        }
    }

    /**
     * Drops the datetime history so the repeat check starts empty next time.
     */
    private static void clearLastRecordDateTimes(Pull_Master_Tbl.Pull_Master entity) {
        if (null != PullMasterCache.pendingEntityMap.get(entity.Entity_Name)) {
            PullMasterCache.pendingEntityMap.remove(entity.Entity_Name);
        }
    }

    /**
     * Drops the row-id history so the repeat check starts empty next time.
     */
    private static void clearLastRowIds(Pull_Master_Tbl.Pull_Master entity) {
        new StringBuilder().append("removeRecordRowId for ").append(entity.Entity_Name);
        if (null != PullMasterCache.pendingEntityCache.get(entity.Entity_Name)) {
            PullMasterCache.pendingEntityCache.remove(entity.Entity_Name);
        }
    }

    /**
     * Reads the cached states while a pull holds the map, and the table after finishPull has
     * cleared it.
     */
    public static boolean hasErroredEntity() {
        if (PullMasterCache.pullMasterMap == null) {
            ArrayList<Pull_Master_Tbl.Pull_Master> findErrored = new Pull_Master_Tbl().findErrored();
            return !findErrored.isEmpty();
        } else {
            for (Pull_Master_Tbl.Pull_Master pm : PullMasterCache.pullMasterMap.values()) {
                if ("Errored".equalsIgnoreCase(pm.State)) {
                    return true;
                }
            }
            return false;
        }
    }

    private static void finishPull() {
        // The states are taken as JSON before the map is cleared, so callbacks receive the final
        // state of each entity.
        JsonObject statuses = (JsonObject) JsonParser.parseString(Const.compactGson.toJson(PullMasterCache.pullMasterMap));
        PullMasterCache.pullMasterTbl.bulkUpsert(new ArrayList<>(PullMasterCache.pullMasterMap.values()));
        // Clearing the map marks the pull as over for isProcessing and hasErroredEntity, which
        // then read from the table.
        PullMasterCache.pullMasterMap = null;
        ArrayList<JsonCallback> callbackStatusesOfDataPull = new ArrayList<>();
        for (JsonCallback callBack : callbacks) {
            try {
                callBack.onResult(statuses);
            } catch (Exception e) {
                e.printStackTrace();
            }
            callbackStatusesOfDataPull.add(callBack);
        }
        // Called callbacks are removed after the loop, avoiding a change to the list while it is
        // being iterated.
        for (JsonCallback callBack : callbackStatusesOfDataPull) {
            callbacks.remove(callBack);
        }
    }

    /**
     * Ends the pull: drops a pending start task, saves and clears the cache, notifies callbacks,
     * clears the in-progress flag and broadcasts the end.
     */
    public static void stopPulling() {
        final HandlerThread pullEntityThread = new HandlerThread("mainPullDataThread");
        if (null != pullHandler) {
            pullHandler.removeCallbacks(pullTask);
            if (pullEntityThread.isAlive()) {
                pullEntityThread.quitSafely();
            }
        }
        finishPull();
        PullMasterCache.pullInProgress = false;
        // The end broadcast carries "startPulling" false, matching the start broadcast sent by
        // startPull.
        if ("OFFLINE".equalsIgnoreCase(connectionMode.getConnectionMode())) {
            Intent swipeResult = new Intent("PullData");
            swipeResult.putExtra("startPulling", false);
            broadcastManager.sendBroadcast(swipeResult);
        }
    }

    /**
     * Marks each named entity Notified in the cache and table; baseline triggers also clear
     * last_pulled_datetime. Reads the cached map, so the cache must already be loaded.
     */
    private void markEntitiesNotified(String cellno, JsonArray iinputData, Const.TriggerType itriggerType) {
        if (null != iinputData && !iinputData.isJsonNull()) {
            ArrayList<Pull_Master_Tbl.Pull_Master> entitiesWithLastSyncDates = new ArrayList<>();
            List<String> entityNames = new ArrayList<>();
            for (JsonElement rawName : iinputData) {
                String entityName = rawName.getAsString();
                entityNames.add(entityName);
                // An entity missing from the cache is looked up in the table for this cell number;
                // names found in neither are skipped.
                Pull_Master_Tbl.Pull_Master pm = PullMasterCache.pullMasterMap.get(entityName);
                if (pm == null) {
                    pm = PullMasterCache.pullMasterTbl.findByEntity(entityName, cellno);
                }
                if (Common.isNotEmpty(pm)) {
                    pm.State = "Notified";
                    // Baseline and UserBaseline triggers clear last_pulled_datetime, so isSyncDue
                    // sees the entity as never pulled.
                    pm.last_pulled_datetime = Const.TriggerType.Baseline.equals(itriggerType) || Const.TriggerType.UserBaseline.equals(itriggerType) ? null : pm.last_pulled_datetime;
                    entitiesWithLastSyncDates.add(pm);
                    PullMasterCache.pullMasterMap.put(entityName, pm);
                } else {
                    new StringBuilder().append("setStateNotified: entityName '").append(entityName)
                            .append("', not in PullMaster list. Ignoring it and going ahead.");
                }
            }
            // Only non-user triggers also set the state in the table by name, passing the trigger
            // type, for every listed name, found or not.
            if (!itriggerType.equals(Const.TriggerType.UserBaseline) && !itriggerType.equals(Const.TriggerType.UserDelta)) {
                PullMasterCache.pullMasterTbl.updateState(entityNames.toArray(new String[entityNames.size()]),
                        "Notified", itriggerType);
            }
            // The found entities are saved with their new state and cleared times.
            PullMasterCache.pullMasterTbl.bulkUpsert(entitiesWithLastSyncDates);
        }
    }

    /**
     * Starts a pull when the mode is OFFLINE and a cell number is given: marks the requested
     * entities Notified, then posts a PullStartTask unless a recent pull is still running.
     */
    public void startPull(String cellno, JsonArray iinputData, Const.TriggerType itriggerType) {
        if (connectionMode.getConnectionMode().equalsIgnoreCase("OFFLINE") && Common.isNotEmpty(cellno)) {
            new StringBuilder().append("2 Starting Pull_Data_Process process.").append(Arrays.toString(Thread.currentThread().getStackTrace()));
            // Loads the cache for this cell number before markEntitiesNotified reads it.
            PullMasterCache.getInstance(cellno);
            // For a baseline trigger, a list starting with "ALL" is replaced by every cached
            // entity name, each as a JSON string.
            if (null != iinputData && iinputData.size() > 0 && "ALL".equalsIgnoreCase(iinputData.get(0).getAsString()) &&
                    (Const.TriggerType.Baseline.equals(itriggerType) || Const.TriggerType.UserBaseline.equals(itriggerType))) {
                iinputData = new JsonArray();
                for (String entitiesNames : ((AbstractMap<String, Pull_Master_Tbl.Pull_Master>) PullMasterCache.pullMasterMap).keySet()) {
                    iinputData.add(JsonParser.parseString("\"" + entitiesNames + "\""));
                }
            }
            markEntitiesNotified(cellno, iinputData, itriggerType);
            // The handler and its thread are created only once and reused by later pulls.
            if (null == pullHandler) {
                final HandlerThread pullEntityThread = new HandlerThread("mainPullDataThread");
                if (!pullEntityThread.isAlive()) {
                    pullEntityThread.start();
                }
                Looper pullDataLoop = pullEntityThread.getLooper();
                pullHandler = new Handler(pullDataLoop);
            }
            // A pull flagged as running is treated as stale after 10 minutes. Example: one started
            // 12 minutes ago is cleared here and a new pull starts.
            if (PullMasterCache.pullInProgress) {
                if (null == PullMasterCache.lastPullDate) {
                    PullMasterCache.lastPullDate = new Date();
                }
                // a pull started more than 10 minutes ago no longer counts as running
                PullMasterCache.pullInProgress = PullMasterCache.lastPullDate.after(Common.addMinutes(-10));
            }
            // With no network nothing more is done; the Notified states stay stored for a later
            // start.
            if (ConnectivityHelper.isNetworkAvailable(AppController.appContext)) {
                if (!PullMasterCache.pullInProgress) {
                    if ("OFFLINE".equalsIgnoreCase(connectionMode.getConnectionMode())) {
                        broadcastManager = LocalBroadcastManager.getInstance(AppController.appContext.getApplicationContext());
                        Intent finishPull = new Intent("StartPullData");
                        finishPull.putExtra("startPulling", true);
                        broadcastManager.sendBroadcast(finishPull);
                    }
                    pullTask = new PullStartTask(cellno);
                    pullHandler.post(pullTask);
                    // Records the start time read by the staleness check of later calls.
                    PullMasterCache.lastPullDate = new Date(); //set last start Date.
                } else {
                    // When a pull is still counted as running, this call ends in stopPulling.
                    stopPulling();
                }
            }
        }
    }

    /**
     * Same as startPull, but registers a callback that finishPull calls with the final state of
     * every entity; nothing happens unless the mode is OFFLINE and a cell number is given.
     */
    public void startPullWithCallback(String cellno, JsonArray iinputData, Const.TriggerType itriggerType, JsonCallback icallback) {
        new StringBuilder().append("1 Starting Pull_Data_Process process.").append(Arrays.toString(Thread.currentThread().getStackTrace()));
        if (connectionMode.getConnectionMode().equalsIgnoreCase("OFFLINE") && Common.isNotEmpty(cellno)) {
            callbacks = callbacks == null ? new ArrayList<JsonCallback>() : callbacks;
            if (null != icallback) {
                callbacks.add(icallback);
            }
            startPull(cellno, iinputData, itriggerType);
        }
    }

    /**
     * Marks entities Notified and registers the callback without starting a pull; a later pass or
     * startPull requests them, and the callback fires when that pull ends. Unlike startPull, "ALL"
     * is also expanded for Delta triggers and the mode is not checked.
     */
    public void queueEntityPull(String cellno, JsonArray iinputData, Const.TriggerType itriggerType, JsonCallback icallback) {
        if (null == PullMasterCache.pullMasterMap) PullMasterCache.getInstance(cellno);
        callbacks = callbacks == null ? new ArrayList<JsonCallback>() : callbacks;
        if (null != icallback) {
            callbacks.add(icallback);
        }
        if (null != iinputData && iinputData.size() > 0 && "ALL".equalsIgnoreCase(iinputData.get(0).getAsString()) &&
                (Const.TriggerType.Baseline.equals(itriggerType) || Const.TriggerType.UserBaseline.equals(itriggerType) || Const.TriggerType.Delta.equals(itriggerType))) {
            iinputData = new JsonArray();
            new StringBuilder().append("setNotificationStatus: String.valueOf(pmMap) - ").append(PullMasterCache.pullMasterMap);
            for (String entitiesNames : ((AbstractMap<String, Pull_Master_Tbl.Pull_Master>) PullMasterCache.pullMasterMap).keySet()) {
                iinputData.add(JsonParser.parseString("\"" + entitiesNames + "\""));
            }
        }
        markEntitiesNotified(cellno, iinputData, itriggerType);
    }
}
