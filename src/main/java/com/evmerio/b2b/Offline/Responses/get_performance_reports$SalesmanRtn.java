package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

/**
 * Row shape for salesman results; Gson fills the fields by name.
 */
@Keep
class get_performance_reports$SalesmanRtn {
    @Keep public String FSO_Name;
    @Keep public String SaleAmount;
    @Keep public String OrderCount;
    @Keep public String OrderAmount;
    @Keep public String Store_Name;
}
