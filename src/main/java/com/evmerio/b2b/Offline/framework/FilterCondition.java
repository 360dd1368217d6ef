/*
 * Turns a list of column, operator and value conditions into a WHERE clause string joined by AND,
 * plus a list of argument values, packed together in a QueryCondition.
 */
package com.evmerio.b2b.Offline.framework;

import java.util.ArrayList;

public class FilterCondition {
    String column;
    /**
     * Matched case-insensitively against LIKE and IN; any other operator is written as given, with
     * the placeholder wrapped in single quotes.
     */
    String operator;
    String value;

    /**
     * Builds one "?" placeholder per condition and adds each value to whereArgs in the same order, so
     * placeholders and values line up.
     */
    static QueryCondition buildWhereClause(ArrayList<FilterCondition> filterConditions) {
        QueryCondition queryCondition = new QueryCondition();
        for(FilterCondition condition : filterConditions) {
            String leftOperand = "LIKE".equalsIgnoreCase((condition.operator.toUpperCase())) ? "('%"
                    : "IN".equalsIgnoreCase((condition.operator.toUpperCase())) ? "(" : "'";
            String rightOperand = "LIKE".equalsIgnoreCase((condition.operator.toUpperCase())) ? "%')"
                    : "IN".equalsIgnoreCase((condition.operator.toUpperCase())) ? ")" : "'";
            // For IN, a bracketed list string such as "[a, b]" becomes "'a', 'b'": "[" and "]"
            // each turn into a quote and each ", " into "', '".
            String conditionValue = "IN".equalsIgnoreCase((condition.operator.toUpperCase())) ? condition.value.replaceAll("\\[", "'").replaceAll(", ", "', '").replaceAll("]", "'") : condition.value;
            if (queryCondition.whereClause != null && !queryCondition.whereClause.isEmpty()) {
                queryCondition.whereClause += " AND ";
            }
            queryCondition.whereClause += condition.column + " " + condition.operator +
                    " " + leftOperand + "?" + rightOperand;
            queryCondition.whereArgs.add(conditionValue);
        }
        // With no conditions and a null or empty starting clause the result is an empty string;
        // otherwise WHERE is prefixed once to the joined clause.
        queryCondition.whereClause = (queryCondition.whereClause == null || "".equalsIgnoreCase(queryCondition.whereClause)) ?
                ""
                : "WHERE " + queryCondition.whereClause;
        return queryCondition;
    }
}
