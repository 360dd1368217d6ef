/*
 * Contract for an entity whose writes are queued and pushed. buildJson turns a stored Push_Data
 * into a request body, processResult interprets the server reply, and convert produces the local
 * result. buildCallback gives the callback run after the pull.
 */
package com.evmerio.b2b.Offline.framework;

import com.evmerio.b2b.Offline.Tbls_Models.Push_Data_Tbl;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public interface SyncDefinition<T extends com.google.gson.JsonElement> {
    int initialValue = 0;
    com.google.gson.JsonObject buildJson(Push_Data_Tbl.Push_Data pushData) throws JSONException;
    JsonCallback buildCallback(ArrayList<EntityBinding<?>> entityBindings, Push_Data_Tbl.Push_Data pushData);
    SyncResult processResult(Push_Data_Tbl.Push_Data pushData, JSONObject jsonObject);
    T convert(com.google.gson.JsonObject JsonObject) throws Exception;

    /**
     * entityName is the simple class name, used as the pull queue entry and as the lookup key in
     * the pull result. mapperClass needs a public no-arg constructor, because pullCallback creates
     * it reflectively.
     */
    static class EntityBinding<T extends BaseModel> {
		String entityName;
        Class<? extends TableDbHelper<T>> mapperClass;
        String columnName;
        String mapKeyName;

        public EntityBinding(Class<T> dbEntityClass, Class<? extends TableDbHelper<T>> mapperClass, String columnName, String mapKeyName) {
	        entityName = dbEntityClass.getSimpleName();
	        this.mapperClass = mapperClass;
            this.columnName = columnName;
            this.mapKeyName = mapKeyName;
        }
    }

    static class SyncResult{
        public boolean success = false;
        public String message = "Something went wrong... \\n\\n";

        public SyncResult(){}

        public SyncResult(boolean success, String message){
            this.success = success;
            this.message = message;
        }
    }
}
