package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

/**
 * Request fields are read by name; Gson can still call the private constructor.
 */
class get_performance_reports$Request {
    @Keep String Store_No;
    @Keep String User_No;
    @Keep String Order_Year;
    @Keep String Order_Month;
    @Keep String ReportType;
    @Keep String Order_Quarter;

    private get_performance_reports$Request() {}
}
