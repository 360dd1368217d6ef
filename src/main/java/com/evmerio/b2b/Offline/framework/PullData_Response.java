/*
 * Shape of a pulled page: a Meta header and a JsonArray of rows, all marked @Keep so the Gson
 * field names survive shrinking. Meta's defaults describe a single last page and read
 * AppController.instance and Common.getTodayStamp when a Meta is built, so the app instance must
 * already exist.
 */
package com.evmerio.b2b.Offline.framework;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.evmerio.b2b.app.AppController;

@Keep
public class PullData_Response {
    @Keep
    Meta meta = new Meta();
    @Keep
    JsonArray payload = new JsonArray();

    @Keep
    public static class Meta extends CellCustIdsFSOIds {
        @Keep
        public int business_id = 3;
        @Keep
        public String package_name = AppController.instance.getPackageName();
        @Keep
        public String entity = "";
        @Keep
        public String last_pulled_datetime = Common.getTodayStamp();
        @Keep
        public String  last_record_datetime = null;
        @Keep
        public String last_rowid_sent = "-1";
        @Keep
        public boolean is_last_pg = true;
    }
}
