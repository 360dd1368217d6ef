package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

/**
 * Row shape for article results; Gson fills the fields by name.
 */
@Keep
class get_performance_reports$ArticleRtn {
    @Keep public String Article_Desc;
    @Keep public String SaleAmount;
    @Keep public String total;
    @Keep public String OrderAmount;
    @Keep public String Store_Name;
}
