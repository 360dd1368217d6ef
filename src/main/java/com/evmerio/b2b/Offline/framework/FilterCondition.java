package com.evmerio.b2b.Offline.framework;

import java.util.ArrayList;

public class FilterCondition {
    String column;
    String operator;
    String value;

    /**
     * Builds one "?" placeholder per condition and adds each value to ids in the same order, so
     * placeholders and values line up.
     */
    static QueryCondition buildWhereClause(ArrayList<FilterCondition> filterConditions) {
        QueryCondition pullRequest = new QueryCondition();
        for(FilterCondition condition : filterConditions) {
            // Operator is matched case-insensitively. LIKE becomes ('%?%'), IN becomes (?), and
            // anything else becomes '?'.
            String leftOperand = "LIKE".equalsIgnoreCase((condition.operator.toUpperCase())) ? "('%"
                    : "IN".equalsIgnoreCase((condition.operator.toUpperCase())) ? "(" : "'";
            String rightOperand = "LIKE".equalsIgnoreCase((condition.operator.toUpperCase())) ? "%')"
                    : "IN".equalsIgnoreCase((condition.operator.toUpperCase())) ? ")" : "'";
            // For IN, list text such as "[1, 2]" becomes "'1', '2'".
            String conditionValue = "IN".equalsIgnoreCase((condition.operator.toUpperCase())) ? condition.value.replaceAll("\\[", "'").replaceAll(", ", "', '").replaceAll("]", "'") : condition.value;
            if (pullRequest.entityName != null && !pullRequest.entityName.isEmpty()) {
                pullRequest.entityName += " AND ";
            }
            pullRequest.entityName += condition.column + " " + condition.operator +
                    " " + leftOperand + "?" + rightOperand;
            pullRequest.ids.add(conditionValue);
        }
        // A null or empty result becomes "". Anything else is prefixed with "WHERE ".
        pullRequest.entityName = (pullRequest.entityName == null || "".equalsIgnoreCase(pullRequest.entityName)) ?
                ""
                : "WHERE " + pullRequest.entityName;
        return pullRequest;
    }
}
