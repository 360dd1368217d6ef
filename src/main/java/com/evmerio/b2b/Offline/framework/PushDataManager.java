/*
 * Queues outgoing data rows in the shared map PushDataCache.recordsById, mirrors that map into
 * Push_Data_Tbl, and sends the rows to the server one request at a time on a HandlerThread.
 * addPushData stores a row and calls startPushProcess, which starts the worker and posts
 * runPushCycle. processPendingPushData then picks one eligible row at the top priority and passes
 * it to callApi, whose response listener updates the row's state and calls processPendingPushData
 * again. A run ends in endPushingDataProcess, which starts a pull for the affected cell numbers,
 * or in terminatePushing after network-type failures. Errored rows are reported through
 * sendOfflineErrorToServer, and reports that fail are kept for resendErroredData.
 */
package com.evmerio.b2b.Offline.framework;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import app.data.ApiService;
import app.data.ConnectivityHelper;
import app.data.LoginPrefs;
import app.data.SessionPrefs;

import app.network.ResponseListener;
import notifications.NotificationHelper;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushDataManager {
    /**
     * Shared cache state; this class calls it only to load when recordsById has not been created.
     */
    static volatile PushDataCache pushState = PushDataCache.getInstance();
    private static volatile PushDataManager instance = null;
    /**
     * loginPrefs is used here only for its d logging calls in the response listeners.
     */
    @SuppressLint("StaticFieldLeak")
    protected static LoginPrefs loginPrefs = new LoginPrefs();
    /**
     * Supplies the connection mode, checked for OFFLINE before each PushData broadcast, and the
     * mobile number used as the fallback pull key.
     */
    @SuppressLint("StaticFieldLeak")
    protected static SessionPrefs sessionPrefs = new SessionPrefs();
    /**
     * Set only inside startPushProcess; endPushingDataProcess and terminatePushing broadcast
     * through it in OFFLINE mode, so they rely on startPushProcess having run first.
     */
    private static LocalBroadcastManager broadcastManager;

    /**
     * True if any row is Errored, ignoring case: from the table via findErrored when the memory
     * map has not been created, otherwise by scanning the cached rows.
     */
    public static boolean hasErroredPushData() {
        ArrayList<Push_Data_Tbl.Push_Data> erroredRows;
        if (null == PushDataCache.recordsById) {
            erroredRows = new Push_Data_Tbl().findErrored();
            return !erroredRows.isEmpty();
        } else {
            for (Push_Data_Tbl.Push_Data pd : PushDataCache.recordsById.values()) {
                if ("Errored".equalsIgnoreCase(pd.State)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Creates the single manager lazily and refreshes pushState whenever it does; the private
     * constructor leaves this as the only way to get one.
     */
    public static PushDataManager getInstance() {
        if (instance == null) {
            synchronized (PushDataManager.class) {
                instance = new PushDataManager();
            }
            pushState = PushDataCache.getInstance();
        }
        return instance;
    }

    // --- Single async cycle ----------------------------------------------------
    private void runPushCycle() {
        // Entry point for the worker handler
        PushDataCache.loading = true;
        processPendingPushData();
    }

    /**
     * Drops Done and Errored rows from the memory map and collects them for deletion from the
     * table. The keys are first copied into a new list so rows can be removed from the map inside
     * the loop.
     */
    private void removeFinishedPushData() {
        ArrayList<Push_Data_Tbl.Push_Data> dltRows = new ArrayList<>();
        for (int key : new ArrayList<>(PushDataCache.recordsById.keySet())) {
            Push_Data_Tbl.Push_Data pd = PushDataCache.recordsById.get(key);
            if (pd != null && ("Done".equals(pd.State) || "Errored".equals(pd.State))) {
                // Remove row from memory cache
                PushDataCache.recordsById.remove(key);
                dltRows.add(pd);
            }
        }
        new Push_Data_Tbl().bulkDelete(dltRows, Push_Data_Tbl.idColumn);
    }

    /**
     * Posts the row's JSON under ProblemPayload to the offline error path. A successful post
     * removes the row from OfflineStoreAccess' error store; a failed one adds it there for
     * resendErroredData. The notification is shown only when addErrorData returns true.
     */
    private void sendOfflineErrorToServer(Push_Data_Tbl.Push_Data pushData) {
        String serverErrorDMLPath = AppController.appContext.getString(R.string.domain_name) + AppController.appContext.getString(R.string.offline_error);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ProblemPayload", Const.gson.toJson(pushData));
            Const.Dlog("Check Stop Process : sendOfflineErrorToServer - ProblemPayload -- " + Const.gson.toJson(pushData));
        } catch (JSONException e) {
            // If the put fails, the request still goes out with an empty object.
            e.printStackTrace();
        }
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onSuccess(String TAG, JSONObject response) {
                OfflineStoreAccess.removeErrorData(pushData);
            }

            @Override
            public void onError(String TAG, VolleyError error) {
                boolean added = OfflineStoreAccess.addErrorData(pushData);
                if (added)
                    showNotification("Server Error", "Offline error synchronization not working will be attempted after sometime.");
            }
        };
        ApiService apiService = new ApiService(listener, AppController.appContext, true);
        apiService.executeApi("WriteLocalThenPushToServer", serverErrorDMLPath, jsonObject);
    }

    /**
     * The intent opens MainActivity with title and message extras; CLEAR_TOP with SINGLE_TOP
     * reuses an existing MainActivity on top instead of stacking a new one.
     */
    private void showNotification(String title, String message) {
        Intent intent = new Intent(AppController.appContext, MainActivity.class);
        intent.putExtra("message", message);
        intent.putExtra("title", title);
        intent.putExtra("openNotifications", "false");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        new NotificationHelper(AppController.appContext).show(title, message, intent, "");
    }

    /**
     * One pass over the queue. It first drops finished rows and saves the rest. Then, when rows
     * remain and a network is reported, it sends at most one row: the first eligible row in sorted
     * order whose Priority equals that of the first sorted row. Each response listener calls this
     * method again, so rows go out one after another. synchronized stops two passes on this
     * manager from running at once.
     */
    private synchronized void processPendingPushData() {
        Const.Dlog("Check Stop Process : startCorePushingProcess pending pushdata count " + PushDataCache.recordsById.size());
        removeFinishedPushData();
        new Push_Data_Tbl().bulkUpsert(new ArrayList<>(PushDataCache.recordsById.values()));
        boolean netOn = ConnectivityHelper.isNetworkAvailable(AppController.appContext);
        if ((!PushDataCache.recordsById.isEmpty()) && netOn) {
            // The Retry test compares this stamp with RetryAfterDateTime as strings, so a Retry
            // row becomes eligible only once today's stamp sorts after its own.
            String stampNow = Common.getTodayStamp();
            ArrayList<Push_Data_Tbl.Push_Data> sortedPush = new ArrayList<>(PushDataCache.recordsById.values());
            // Order comes from Push_Data's compareTo; the code treats the first element as the
            // highest priority and the last as the lowest.
            Collections.sort(sortedPush);
            // Highest and lowest priority among the queued entries
            PushDataCache.highestPriority = (sortedPush.size() > 0 ? sortedPush.get(0).Priority : 0);
            PushDataCache.lowestPriority = (sortedPush.size() > 0 ? sortedPush.get(sortedPush.size() - 1).Priority : 0);
            // Example: priorities 3, 1, 1 give highestPriority 3 and lowestPriority 1, so mixedPriorities is
            // true and only priority 3 rows can be sent. mixedPriorities only changes the log text.
            boolean mixedPriorities = PushDataCache.highestPriority != PushDataCache.lowestPriority;
            for (Push_Data_Tbl.Push_Data pd : sortedPush) {
                Const.Dlog("Check Stop Process : startCorePushingProcess pending pushdata  " + Const.gson.toJson(pd));
                // Eligible states: Pending, or Retry once its retry time has passed
                boolean eligible = "Pending".equals(pd.State) || ("Retry".equals(pd.State) && stampNow.compareTo(pd.RetryAfterDateTime) > 0);
                // Started, Done and Errored rows are skipped here, as are Retry rows whose time
                // has not come.
                if (!eligible) {
                    Const.Dlog("Processing Push Data for - ID = '" + pd.ID + "', Started");
                    continue;
                }
                // --- Execute only rows whose Priority matches the current queued priority ---
                if (PushDataCache.highestPriority == pd.Priority) {
                    Const.Dlog("Check Stop Process : Calling API - " + pd.URL);
                    Const.Dlog("Processing Push Data for - ID = '" + pd.ID + "',  " + Const.compactGson.toJson(pd));
                    // Marked Started before the call, so the in-flight check below and later
                    // passes see the request as pending.
                    pd.State = "Started";
                    if (PushDataCache.loadedKeys == null)
                        PushDataCache.loadedKeys = new HashSet<>();
                    // Records the row's CellNo so endPushingDataProcess can start a pull for it
                    // when the run ends.
                    PushDataCache.loadedKeys.add(pd.CellNo);
                    callApi(pd);
                    Const.Dlog("Pushing Data with Priority = " + pd.Priority + (mixedPriorities ? ", i.e. higher priority entry exists, processing Sequentially." : ", All priority are equal i.e. NO higher priority entries exists, processing in-Parallel."));
                    // One row per pass; this request's listener starts the next pass.
                    return;
                }
            }
            // When no row at highestPriority is eligible, a Started row means a request is in flight
            // and its listener starts the next pass; otherwise the run ends here.
            for (Push_Data_Tbl.Push_Data pd : sortedPush) {
                if ("Started".equals(pd.State)) return;
            }
            endPushingDataProcess();
            return; // nothing eligible at the current priority
        } else if (PushDataCache.recordsById.isEmpty() || !netOn) {
            endPushingDataProcess();
        }
    }

    /**
     * Stops the run after a network-type failure. Every Started or Errored row goes back to
     * Pending with RetryCount 0 and the cache is saved. The worker's queued task is removed and
     * its thread quit. Unlike endPushingDataProcess, it starts no pull and deletes no rows.
     */
    private void terminatePushing() {
        // Reset any Started/Errored to Pending (so they get retried later)
        for (int id : PushDataCache.recordsById.keySet()) {
            Push_Data_Tbl.Push_Data pd = PushDataCache.recordsById.get(id);
            if ("Started".equals(pd.State) || "Errored".equals(pd.State)) {
                pd.State = "Pending";
                pd.RetryCount = 0;
                new Push_Data_Tbl().bulkUpsert(new ArrayList<>(PushDataCache.recordsById.values()));
            }
            Const.Dlog("Check Stop Process : terminatePushing,  pending pushdata  " + Const.gson.toJson(pd));
        }
        Const.Dlog("Check Stop Process : terminatePushing,  pending pushdata count " + PushDataCache.recordsById.size());

        // The task is removed before quitSafely, which would otherwise still deliver a message
        // that is already due.
        if (PushDataCache.workerHandler != null) {
            PushDataCache.workerHandler.removeCallbacks(PushDataCache.task);
            // worker is set together with workerHandler in startPushProcess, so it is non-null
            // here.
            if (PushDataCache.worker.isAlive()) {
                PushDataCache.worker.quitSafely();
            }
        }
        // As in endPushingDataProcess: the next startPushProcess may create a new worker.
        PushDataCache.loading = false;
        if ("OFFLINE".equalsIgnoreCase(sessionPrefs.getConnectionMode())) {
            Intent startSync = new Intent("PushData");
            startSync.putExtra("startPushing", false);
            broadcastManager.sendBroadcast(startSync);
        }
    }

    /**
     * Reads the table via findUnfinished when the memory map has not been created. Otherwise it
     * counts every cached row regardless of state, so Done rows not yet removed also count.
     */
    public static boolean hasPendingPushData(){
        ArrayList<Push_Data_Tbl.Push_Data> toBeProcessed;
        if(null == PushDataCache.recordsById){
            toBeProcessed = new Push_Data_Tbl().findUnfinished();
            Const.Dlog("toBeProcessed: PUSH - "+toBeProcessed.size());
            return !toBeProcessed.isEmpty();
        } else {
            Const.Dlog("toBeProcessed: PUSH - "+PushDataCache.recordsById.size());
            return PushDataCache.recordsById.size() > 0;
        }
    }

    // --- Finish / cleanup ------------------------------------------------------
    void endPushingDataProcess() {
        // Fetch Latest data using PullProcess, if any update pending
        if (PushDataCache.loadedKeys == null || PushDataCache.loadedKeys.isEmpty()) {
            // loadedKeys holds the CellNo of each row sent in this run; when it is empty, a
            // non-empty session mobile number is used instead, so a pull still runs.
            String cellNo = sessionPrefs.getMobileNo();
            if (Common.isNotEmpty(cellNo)) {
                PushDataCache.loadedKeys = new HashSet<>();
                PushDataCache.loadedKeys.add(cellNo);
            }
        }
        // One PullProcess per key; the keys are then cleared for the next run.
        if (Common.isNotEmpty(PushDataCache.loadedKeys)) {
            for (String cellNo : PushDataCache.loadedKeys) {
                Const.Dlog("endPushingDataProcess: Starting Pull Process for Cell No. - " + cellNo);
                new PullProcess().startPull(cellNo, null, null);
            }
        }
        PushDataCache.loadedKeys = null;

        // Same worker shutdown as in terminatePushing.
        if (PushDataCache.workerHandler != null) {
            PushDataCache.workerHandler.removeCallbacks(PushDataCache.task);
            if (PushDataCache.worker.isAlive()) {
                PushDataCache.worker.quitSafely();
            }
        }
        // Cleared so the next startPushProcess builds a new worker.
        PushDataCache.loading = false;

        // delete done push data
        ArrayList<Push_Data_Tbl.Push_Data> doneRows = new ArrayList<>();
        // Only Done rows are deleted here; Errored rows stay in the map and table until the next
        // pass's removeFinishedPushData.
        for (int key : PushDataCache.recordsById.keySet()) {
            Push_Data_Tbl.Push_Data pd = PushDataCache.recordsById.get(key);
            if ("Done".equals(pd.State)) {
                PushDataCache.recordsById.remove(key);
                doneRows.add(pd);
                Const.Dlog("endPushingDataProcess: deleted Push Date record :" + Const.compactGson.toJson(pd));
            }
        }

        TableDbHelper pushDataTbl = new Push_Data_Tbl();
        pushDataTbl.bulkDelete(doneRows, Push_Data_Tbl.idColumn);
        // Saves the remaining rows after the delete, so the table matches the memory map.
        pushDataTbl.bulkUpsert(new ArrayList<>(PushDataCache.recordsById.values()));
        // In OFFLINE connection mode, receivers of the local PushData broadcast learn that pushing
        // stopped; startPushProcess sends the matching true.
        if ("OFFLINE".equalsIgnoreCase(sessionPrefs.getConnectionMode())) {
            Intent startSync = new Intent("PushData");
            startSync.putExtra("startPushing", false);
            broadcastManager.sendBroadcast(startSync);
        }
    }

    // --- Push_Data handling ----------------------------------------------------
    void notifyPushDataError(Push_Data_Tbl.Push_Data pushData) {
        // Only Errored rows raise a notification; Retry rows stay silent.
        if (!"Errored".equalsIgnoreCase(pushData.State)) {
            return;
        }
        String url = pushData.URL;
        String[] splitUrl = url.split("/");
        // The last path segment names the endpoint in the message; a URL ending in orders/save
        // ends the text with save.
        String endPoint = splitUrl[splitUrl.length - 1];
        showNotification(AppController.appContext.getString(R.string.push_data_error), AppController.appContext.getString(R.string.updating_data_for) + endPoint);
    }

    /**
     * Sends one row. The row's URL, with the domain and any query string removed, is the key into
     * ApiRegistry.apiHandlers; for example, the domain plus orders/save?id=7 gives orders/save.
     * The entry's strategy decides which handler class is built through its no-argument
     * constructor and which one builds the request body. Any failure before the request, including
     * an unregistered path, reaches the catch and counts as a failed attempt.
     */
    void callApi(final Push_Data_Tbl.Push_Data pushData) {
        try {
            String[] splitUrl;
            String curlWithoutDomain;
            curlWithoutDomain = pushData.URL.replace(AppController.appContext.getString(R.string.domain_name), "");
            splitUrl = curlWithoutDomain.split("\\?");
            curlWithoutDomain = splitUrl[0];
            LinkedHashMap<String, SyncOptions<?>> apiMap = ApiRegistry.apiHandlers;
            SyncOptions api = apiMap.get(curlWithoutDomain);
            Class offlineHandler = null;
            // The assignment inside the condition also sets offlineHandler for the message and for
            // the instantiation below.
            if (api == null || (offlineHandler = api.handlerClass) == null) {
                throw new Exception("calledApi " + curlWithoutDomain + ", offlineHandler " + offlineHandler
                        + ", null == api || (offlineHandler = api.offlineHandlerClass) == null, apiMap - " + apiMap);
            }
            Const.Dlog("Processing with ApiHandler type " + api.strategy.name() + ", apiHandler Class name- '" + offlineHandler.getSimpleName() + "'");

            final JsonObject rtnObj;
            final JSONObject sendObj;
            UpsertTask handler = null;
            PushLocalApi apiHandler = null;
            // WriteLocalThenPushToServer handlers are cast to UpsertTask and
            // IfNetworkThenWriteLocalThenPushToServer handlers to PushLocalApi; a class of the
            // wrong type throws ClassCastException, which the catch handles.
            if (api.strategy.equals(Common.SyncStrategy.WriteLocalThenPushToServer)) {
                handler = (UpsertTask) offlineHandler.getConstructor().newInstance();
            } else if (api.strategy.equals(Common.SyncStrategy.IfNetworkThenWriteLocalThenPushToServer)) {
                apiHandler = (PushLocalApi) offlineHandler.getConstructor().newInstance();
            }

            if (api.strategy.equals(Common.SyncStrategy.WriteLocalThenPushToServer)) {
                rtnObj = handler.buildJson(pushData);
            } else if (api.strategy.equals(Common.SyncStrategy.IfNetworkThenWriteLocalThenPushToServer)) {
                rtnObj = apiHandler.buildJson(pushData);
            } else {
                rtnObj = new JsonObject();
            }
            Const.Dlog("ApiHandler re-extract response (rtnObj)  '" + rtnObj + "'");

            // A null body from a handler is sent as an empty JSON object.
            if (rtnObj == null)
                sendObj = new JSONObject();
            else
                sendObj = new JSONObject(Const.gson.toJson(rtnObj));
            Const.Dlog("ApiHandler re-extract response (SendObj) '" + sendObj + "'");

            // Final copies, because the anonymous listener can capture only effectively final
            // locals and handler is reassigned above.
            final UpsertTask finalHandler = handler;
            final PushLocalApi finalApiHandler = apiHandler;
            ResponseListener listener = new ResponseListener() {
                @Override
                public void onSuccess(String TAG, JSONObject response) {
                    loginPrefs.d("notifySuccess for " + Const.gson.toJson(pushData));
                    ServerResponseObj serverResponse = Const.compactGson.fromJson(String.valueOf(response), ServerResponseObj.class);
                    // A true status marks the row Done even if processResult below fails; that
                    // failure is only appended to Response and reported.
                    if (serverResponse.status) {
                        pushData.State = "Done";
                        loginPrefs.d("Set Push_Data ID '" + pushData.ID + ", func ID" + pushData.getIdValueMap() + " ' state to '" + pushData.State + "'");
                        PushDataCache.recordsById.put(pushData.ID, pushData); // update upsert PushDataCache
                        // Let the handler apply the server's response locally
                        SyncDefinition.SyncResult result;
                        if (api.strategy.equals(Common.SyncStrategy.WriteLocalThenPushToServer)) {
                            result = finalHandler.processResult(pushData, response);
                        } else if (api.strategy.equals(Common.SyncStrategy.IfNetworkThenWriteLocalThenPushToServer)) {
                            result = finalApiHandler.processResult(pushData, response);
                        } else {
                            result = new SyncDefinition.SyncResult();
                        }
                        if (!result.success) {
                            loginPrefs.d(" Server status successful, but local onPushSuccessDo - failed'" + pushData.getIdValueMap() + " 'state to '" + pushData.State + "' and retry Count " + pushData.RetryCount);
                            pushData.Response = pushData.Response + "," + pushData.RetryCount + ":" + response + ", processing error: " + result.message;
                            sendOfflineErrorToServer(pushData); // send offline error.
                        }
                    } else {
                        // A false status counts as one attempt. With maxAttempts 3, the first
                        // three failures leave RetryCount 1 to 3 and state Retry; the fourth makes
                        // it 4, above the limit, so the row becomes Errored and is reported.
                        pushData.RetryCount++;
                        PushDataCache.recordsById.put(pushData.ID, pushData); // update upsert PushDataCache
                        pushData.State = (pushData.RetryCount > Const.maxAttempts) ? "Errored" : "Retry";
                        pushData.Response = pushData.Response + "," + pushData.RetryCount + ":" + response;
                        loginPrefs.d("Set Push_Data ID '" + pushData.ID + ", func ID" + pushData.getIdValueMap() + " ' state to '" + pushData.State + "'");
                        // sendErroredToServer and notifyPushDataError act only on Errored rows.
                        sendErroredToServer(pushData); // send offline error.
                        notifyPushDataError(pushData); // refresh current page.
                    }
                    // The next pass deletes Done and Errored rows and looks for the next eligible
                    // row.
                    processPendingPushData();
                }

                @Override
                public void onError(String TAG, VolleyError error) {
                    pushData.RetryCount++;
                    pushData.Error = pushData.Error + "," + pushData.RetryCount + ":" + error;
                    // These errors stop the pushing process instead of scheduling a retry
                    boolean isReallyOffline = (error instanceof TimeoutError && ConnectivityHelper.isNetworkAvailable(AppController.appContext))
                            || (error instanceof NoConnectionError)
                            || (error instanceof ServerError
                            && error.networkResponse != null
                            && error.networkResponse.statusCode == 500);
                    // These cases stop the whole run: TimeoutError only while a network is still
                    // reported, NoConnectionError always, and ServerError only when its status code
                    // is 500. The ServerError case marks the row Errored, but terminatePushing turns
                    // it back to Pending with RetryCount 0.
                    if (isReallyOffline) {
                        Const.Dlog("Check Stop Process : error message" + error.getMessage());
                        loginPrefs.d("notifyError for " + error.getMessage());
                        showNotification("Server Error",
                                "Offline synchronization not working,\n will resend data after sometime.");
                        // TimeoutError and NoConnectionError rows go back to Pending, keeping the
                        // raised RetryCount, and are sent again in a later run.
                        pushData.State = (error instanceof ServerError) ? "Errored" : "Pending";
                        PushDataCache.recordsById.put(pushData.ID, pushData); // update upsert PushDataCache
                        terminatePushing();
                        return;
                    }

                    // Other errors follow the same retry rule as a false server status and then
                    // start the next pass.
                    loginPrefs.d("notifyError for " + Const.gson.toJson(pushData));
                    pushData.State = (pushData.RetryCount > Const.maxAttempts) ? "Errored" : "Retry";
                    PushDataCache.recordsById.put(pushData.ID, pushData); // update upsert PushDataCache
                    loginPrefs.d("Set Push_Data ID '" + pushData.ID + ", func ID" + pushData.getIdValueMap() + " ' state to '" + pushData.State + "'");
                    sendErroredToServer(pushData); // send offline error.
                    notifyPushDataError(pushData); // refresh current page.
                    processPendingPushData();
                }
            };
            // When Const.testing is on, feedback requests are redirected to the err500 path to
            // exercise error handling; otherwise a row still pointing at that path is restored to
            // the feedback path before sending.
            String err500Url = AppController.appContext.getString(R.string.domain_name) + AppController.appContext.getString(R.string.err500);
            Const.Dlog("Check Stop Process: Push Error switch - " + Const.testing);
            if (Const.testing && pushData.URL.contains(AppController.appContext.getString(R.string.add_feedback))) {
                Const.Dlog("Check Stop Process : forcing error for  " + pushData.URL);
                pushData.URL = err500Url;
            } else if (pushData.URL.contains(err500Url)) {
                Const.Dlog("Check Stop Process :  Not forcing error for " + pushData.URL);
                pushData.URL = AppController.appContext.getString(R.string.domain_name) + AppController.appContext.getString(R.string.add_feedback);
            }
            ApiService apiService = new ApiService(listener, AppController.appContext, true);
            apiService.executeApi(pushData.ID + "", pushData.URL, sendObj);
            pushData.State = "Started";
            loginPrefs.d("Set Push_Data ID '" + pushData.ID + ", func ID" + pushData.getIdValueMap() + " ' state to '" + pushData.State + "'");
        } catch (Exception e) {
            e.printStackTrace();
            // Same attempt counting as a false server status; the next pass then runs on the
            // current thread.
            pushData.RetryCount++;
            PushDataCache.recordsById.put(pushData.ID, pushData); // update upsert PushDataCache
            pushData.State = (pushData.RetryCount > Const.maxAttempts) ? "Errored" : "Retry";
            pushData.Error = pushData.Error + "," + pushData.RetryCount + ":" + e.getMessage();
            sendErroredToServer(pushData); // send offline error.
            notifyPushDataError(pushData); // refresh current page.
            processPendingPushData();
        }
    }

    /**
     * Forwards only Errored rows to the error report.
     */
    void sendErroredToServer(Push_Data_Tbl.Push_Data pushData) {
        if (!"Errored".equalsIgnoreCase(pushData.State)) {
            return;
        }
        sendOfflineErrorToServer(pushData);
    }

    /**
     * Resends error reports kept by earlier failed sendOfflineErrorToServer calls, but only when a
     * network is reported; each success removes its report from the store.
     */
    public void resendErroredData() {
        ArrayList<Push_Data_Tbl.Push_Data> errored_PushData = OfflineStoreAccess.getErrorData();
        if (!errored_PushData.isEmpty() && ConnectivityHelper.isNetworkAvailable(AppController.appContext)) {
            for (Push_Data_Tbl.Push_Data pushData : errored_PushData) {
                sendOfflineErrorToServer(pushData);
            }
        }
    }

    /**
     * Starts a run unless loading shows one is active; otherwise it only retries stored error
     * reports. It makes a new HandlerThread for each run, gets its looper and posts runPushCycle
     * once. Later passes come from response listeners, not from re-posting.
     */
    public synchronized void startPushProcess() {
        resendErroredData();
        Const.Dlog("Check Stop Process : startCorePushingProcess pending pushdata count " + PushDataCache.recordsById.size());
        Const.Dlog("2 Starting Push_Data_Process process." + Arrays.toString(Thread.currentThread().getStackTrace()));
        if (!PushDataCache.loading) {
            PushDataCache.loading = true;
            // Assigned before any run; the end and terminate paths broadcast through it.
            broadcastManager = LocalBroadcastManager.getInstance(AppController.appContext.getApplicationContext());
            if ("OFFLINE".equalsIgnoreCase(sessionPrefs.getConnectionMode())) {
                Intent startSync = new Intent("PushData");
                startSync.putExtra("startPushing", true);
                broadcastManager.sendBroadcast(startSync);
            }
            // A new thread is never alive, so the start below always runs; getLooper then waits
            // until the thread's looper exists.
            PushDataCache.worker = new HandlerThread("main_PushData_Thread");
            if (!PushDataCache.worker.isAlive())
                PushDataCache.worker.start();
            Looper looper = PushDataCache.worker.getLooper();
            PushDataCache.workerHandler = new Handler(looper);
            // Single async cycle; no loop re-posting
            PushDataCache.task = () -> this.runPushCycle();
            PushDataCache.workerHandler.post(PushDataCache.task);
        }
    }

    /**
     * Assigns an ID from Common.nonNegativeTimeId when one is missing, so a row with an existing
     * ID replaces the cached row with that ID. The whole cache is then written to the table before
     * the push starts, so the row is kept if the run stops.
     */
    public synchronized void addPushData(Push_Data_Tbl.Push_Data data) {
        Const.Dlog("1 Starting Push_Data_Process process." + Arrays.toString(Thread.currentThread().getStackTrace()));
        data.ID = (data.ID == null) ? Common.nonNegativeTimeId() : data.ID;
        // load is called only when the map has not been created.
        if (PushDataCache.recordsById == null)
            pushState.load(PushDataCache.recordsById);
        PushDataCache.recordsById.put(data.ID, data);
        new Push_Data_Tbl().bulkUpsert(new ArrayList<>(PushDataCache.recordsById.values()));
        startPushProcess();
    }

    /**
     * Replaces a document's rows. Each listed row is dropped from the memory map unless it is
     * currently Started, since an in-flight request's listener still updates it. Then data is
     * added and a run is started through addPushData.
     */
    public void replacePushData(Push_Data_Tbl.Push_Data data, ArrayList<Push_Data_Tbl.Push_Data> replacePushdataList) {
        if (null == PushDataCache.recordsById)
            pushState.load(PushDataCache.recordsById);
        // remove all the pushdata for the document
        HashMap<Integer, String> stateMap = new HashMap<>();
        // Snapshot of states by ID, taken before any removal.
        for (Push_Data_Tbl.Push_Data pd : PushDataCache.recordsById.values()) {
            stateMap.put(pd.ID, pd.State);
        }

        for (Push_Data_Tbl.Push_Data pd : replacePushdataList) {
            if (!"Started".equalsIgnoreCase(stateMap.get(pd.ID))) // should not delete pushdata from cache
                PushDataCache.recordsById.remove(pd.ID);
        }
        addPushData(data);
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private PushDataManager() {
    }
}
