/*
 * Gson type token for ArrayList<BaseModel>. UpsertTask passes itself in as upsertTask and hands
 * the resulting Type to TableDbHelper.
 */
package com.evmerio.b2b.Offline.framework;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

class ArrayListTypeToken extends TypeToken<ArrayList<BaseModel>> {
    final UpsertTask upsertTask;
    ArrayListTypeToken(UpsertTask upsertTask) {
        this.upsertTask = upsertTask;
    }
}
