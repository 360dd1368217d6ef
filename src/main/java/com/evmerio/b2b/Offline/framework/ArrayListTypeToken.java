package com.evmerio.b2b.Offline.framework;

import java.util.ArrayList;

import reflect.TypeCapture;

/**
 * Subclassing records ArrayList<BaseModel> in the generic superclass, where it survives erasure.
 * UpsertTask passes its getType() to TableDbHelper.
 */
class ArrayListTypeToken extends TypeCapture<ArrayList<BaseModel>> {
    final UpsertTask upsertTask;
    ArrayListTypeToken(UpsertTask upsertTask) {
        this.upsertTask = upsertTask;
    }
}
