/*
 * Pairs a where-clause string with its argument list; the public constructor sets both, and the
 * package constructor leaves them null.
 */
package com.evmerio.b2b.Offline.framework;

import java.util.ArrayList;

public class QueryCondition {
    public QueryCondition(String whereClause, ArrayList<String> whereArgs) {
        this.whereClause = whereClause;
        this.whereArgs = whereArgs;
    }

    QueryCondition(){}
    public String whereClause;
    public ArrayList<String> whereArgs;
}
