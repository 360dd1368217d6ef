package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

/**
 * Row shape for buyer results; Gson fills the fields by name.
 */
@Keep
class get_performance_reports$BuyerRtn {
    @Keep public String SaleAmount;
    @Keep public String OrderCount;
    @Keep public String OrderAmount;
    @Keep public String Outlet_Name;
    @Keep public String Store_Name;
}
