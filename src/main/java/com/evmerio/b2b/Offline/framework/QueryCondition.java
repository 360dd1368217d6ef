package com.evmerio.b2b.Offline.framework;

import java.util.ArrayList;

public class QueryCondition {
    /**
     * Keeps the passed list itself, so later caller changes show here.
     */
    public QueryCondition(String entityName, ArrayList<String> ids) {
        this.entityName = entityName;
        this.ids = ids;
    }

    QueryCondition(){}
    public String entityName;
    public ArrayList<String> ids;
}
