/*
 * Package-private classes for one report: Request carries store, user, year, month, quarter and
 * report type, and the four row classes each pair sale and order amounts and a store name with
 * their own label, all kept as text.
 */
package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

/**
 * Request and row shapes of the performance report (get_performance_report).
 */
class get_performance_reports {
    @Keep
    static class ArticleRtn {
        @Keep public String Article_Desc;
        /**
         * Text like the amounts beside it; any number parsing falls to the reader.
         */
        @Keep public String SaleAmount;
        @Keep public String total;
        @Keep public String OrderAmount;
        @Keep public String Store_Name;
    }

    @Keep
    static class BuyerRtn {
        @Keep public String SaleAmount;
        @Keep public String OrderCount;
        @Keep public String OrderAmount;
        @Keep public String Outlet_Name;
        @Keep public String Store_Name;
    }

    static class Request {
        @Keep String Store_No;
        @Keep String User_No;
        @Keep String Order_Year;
        @Keep String Order_Month;
        @Keep String ReportType;
        @Keep String Order_Quarter;

        /**
         * Private, so code outside get_performance_reports cannot build a Request with new.
         */
        private Request() {}
    }

    static class Return {
        @Keep public String SaleAmount;
        @Keep public String Count;
        @Keep public String Name;
        @Keep public String OrderAmount;
        @Keep public String Store_Name;
    }

    @Keep
    static class SalesmanRtn {
        @Keep public String FSO_Name;
        @Keep public String SaleAmount;
        @Keep public String OrderCount;
        @Keep public String OrderAmount;
        @Keep public String Store_Name;
    }
}
