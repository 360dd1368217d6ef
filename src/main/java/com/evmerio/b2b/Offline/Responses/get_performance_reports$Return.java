package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

/**
 * Result row shape; field names must match the keys Gson reads.
 */
class get_performance_reports$Return {
    @Keep public String SaleAmount;
    @Keep public String Count;
    @Keep public String Name;
    @Keep public String OrderAmount;
    @Keep public String Store_Name;
}
