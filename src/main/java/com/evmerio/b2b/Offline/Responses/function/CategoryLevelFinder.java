/*
 * Works out how deep a category sits in the nested-set table Nested_Category, where each node's
 * lft and rgt bound every node below it.
 */
package com.evmerio.b2b.Offline.Responses.function;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.evmerio.b2b.Offline.framework.Common;

/**
 * Resolves the nested category level for a category id using the
 * Nested_Category tree.
 */
class CategoryLevelFinder {
    /**
     * Counts the rows whose lft..rgt range contains the node, which includes the node itself, and
     * subtracts one; a node at lft 2, rgt 5 under a root at 1..10 matches two rows, giving level
     * 1.
     */
    private String buildCategoryLevelQuery(int categoryNo){
    return "SELECT (COUNT(parent.Category_ID) - 1) as CAT_LEVEL\n" +
            "FROM Nested_Category AS node,\n" +
            "  Nested_Category AS parent\n" +
            "WHERE node.lft BETWEEN parent.lft AND parent.rgt\n" +
            "  AND   node.Category_ID='"+categoryNo+"'\n" +
            "GROUP BY node.Category_ID\n" +
            "ORDER BY node.lft;";
}
    /**
     * Returns 0 when the category id has no row, which is the same value a root category gets.
     */
    int getCategoryLevel(SQLiteDatabase db, int categoryNo){
        JsonArray levelRows = Common.rawQueryToJsonArray(db, buildCategoryLevelQuery(categoryNo), null);
        int level = 0;
        if (levelRows.size() > 0)
            level = levelRows.get(0).getAsJsonObject().get("CAT_LEVEL").getAsInt();
        return level;
    }
}
