/*
 * Static helpers that link pushes to pulls. insertPushData wraps a request into a Push_Data record
 * and hands it to PushDataManager. pushUserDelta queues a UserDelta pull of the bound entities
 * with obj's callback. That callback, once every bound entity reports Done, marks each pushed
 * temporary id active and deletes the local rows still keyed by it. upsertIdMap records the
 * temporary-to-server id pair that mapPushId later resolves.
 */
package com.evmerio.b2b.Offline.framework;

import com.google.gson.JsonObject;
import com.evmerio.b2b.Offline.Tbls_Models.Pull_Master_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;
import com.evmerio.b2b.Offline.Tbls_Models.Push_Id_Map_Tbl;
import com.evmerio.b2b.Offline.framework.SyncDefinition.EntityBinding;
import com.evmerio.b2b.app.AppController;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class SyncHelper<T extends com.google.gson.JsonElement> {

    static public boolean pushUserDelta(SyncDefinition obj, ArrayList<EntityBinding<?>> entityBindings, Push_Data_Tbl.Push_Data pushData) {
        String LOG_TAG = AppController.TAG;

        // The callback is built before queuing, so it already holds the bindings and push record
        // when the pull finishes.
        JsonCallback jsonCallback = obj.buildCallback(entityBindings, pushData);

        // Names are added in binding order and must match the keys pullCallback later looks up.
        com.google.gson.JsonArray entityNames = new com.google.gson.JsonArray();
        for (EntityBinding<?> entityBinding : entityBindings) {
            entityNames.add(entityBinding.entityName);
        }

        PullProcess pullProcess = new PullProcess();
        pullProcess.queueEntityPull(pushData.CellNo, entityNames, Const.TriggerType.UserDelta, jsonCallback);

        LOG_TAG = AppController.TAG;
        // Returns true once the pull is queued; the pull outcome only arrives later through the
        // callback.
        return true;
    }

    static public void insertPushData(SyncDefinition obj, String requestType, String cellNo, JSONObject jsonObject,
                                      String url, LinkedHashMap idValueMap, int priority, int userId) throws Exception {
        Push_Data_Tbl.Push_Data pushData = new Push_Data_Tbl.Push_Data(cellNo, jsonObject, requestType,
                idValueMap, url, priority, userId);
        PushDataManager.getInstance().addPushData(pushData);
        String logMessage = "SQLite -- " + "insertInPushMaster - " + "push_data " + " Started - " + Const.gson.toJson(pushData);
    }

    static public JsonCallback pullCallback(SyncDefinition obj, ArrayList<EntityBinding<?>> entityBindings, Push_Data_Tbl.Push_Data pushData) {
        return new JsonCallback() {
            @Override
            public void onResult(JsonObject result) {
                String LOG_TAG = AppController.TAG;

                // The pull result is read as a map from entity simple name to its Pull_Master row.
                LinkedHashMap<String, Pull_Master_Tbl.Pull_Master> mastersFromCloud = Const.compactGson.fromJson(result, new TypeToken<LinkedHashMap<String, Pull_Master_Tbl.Pull_Master>>() {
                }.getType());

                boolean fullySyncedData = true;

                for (EntityBinding<?> entityBinding : entityBindings) {
                    // Each bound entity name is expected as a key in the result; a missing one
                    // leaves currPullMasterObj null.
                    Pull_Master_Tbl.Pull_Master currPullMasterObj = mastersFromCloud.get(entityBinding.entityName);

                    // Any state other than Done, compared ignoring case, blocks all id activation
                    // and deletion for this push.
                    if (!"Done".equalsIgnoreCase(currPullMasterObj.State)) fullySyncedData = false;
                }

                if (fullySyncedData) {
                    for (Map.Entry<String, String> pushIdMap : pushData.getIdValueMap().entrySet()) {
                        new Push_Id_Map_Tbl().markActive(pushIdMap.getValue());

                        for (EntityBinding<?> entityBinding : entityBindings) {
                            // A binding deletes only when it has a column and map key, the id is
                            // non-empty, and the map entry's key equals its mapKeyName ignoring
                            // case. E.g. entry {"OrderId":"T1"} with mapKeyName "orderid" and
                            // column "Id" deletes rows where Id = T1.
                            if (Common.isNotEmpty(entityBinding.columnName) && Common.isNotEmpty(entityBinding.mapKeyName) && Common.isNotEmpty(pushIdMap.getValue()) && entityBinding.mapKeyName.equalsIgnoreCase(pushIdMap.getKey())) {
                                try {
                                    LOG_TAG = AppController.TAG;
                                    String logMessage = "Delete " + entityBinding.entityName + " Row " + "WHERE " + entityBinding.columnName + " = '" + pushIdMap.getValue() + "'";

                                    // Each binding's helper is built fresh by reflection; a
                                    // failure is caught and printed, so the remaining bindings are
                                    // still processed.
                                    Constructor ctor = entityBinding.mapperClass.getConstructor();
                                    TableDbHelper tableDbHelper = (TableDbHelper) ctor.newInstance();

                                    tableDbHelper.delete(entityBinding.columnName, pushIdMap.getValue());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LOG_TAG = AppController.TAG;
                                }
                            } else {
                                LOG_TAG = AppController.TAG;
                                String logMessage = "Not Deleted " + entityBinding.entityName + " Row " + "WHERE " + entityBinding.columnName + " = '" + pushIdMap.getValue() + "'";
                            }
                        }

                    }
                    LOG_TAG = AppController.TAG;

                } else {
                    LOG_TAG = AppController.TAG;
                    String logMessage = "Pull Process Completed with Error in " + getClass().getSimpleName();
                }
            }
        };
    }

    static public boolean upsertIdMap(SyncDefinition obj, String tempId, String serverId, Class dbEntityClass) throws IllegalAccessException {
        // A null server id leaves the map unchanged and still reports true; otherwise the upsert's
        // own result is returned, with the entity type stored as its simple class name.
        if (serverId != null) {
            Push_Id_Map_Tbl.Push_Id_Map pushIdMap = new Push_Id_Map_Tbl.Push_Id_Map(tempId, serverId, dbEntityClass.getSimpleName());
            String logMessage = "SQLite -- " + "upsertIdMapperRow - " + Const.gson.toJson(pushIdMap);
            return new Push_Id_Map_Tbl().upsert(pushIdMap);
        }

        return true;
    }
}
