package com.evmerio.b2b.Model;

import java.io.Serializable;

/**
 * One entry of an order's history ("Memo", "History_Date", "History_Time"). Serializable like the
 * CatalogEntry that holds the list. Every value is a String that is null until set.
 */
public class OrderHistory implements Serializable {

    String memo, historyDate, historyTime;

    public OrderHistory() {
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setHistoryDate(String historyDate) {
        this.historyDate = historyDate;
    }

    public void setHistoryTime(String historyTime) {
        this.historyTime = historyTime;
    }

    public String getMemo() {
        return memo;
    }

    public String getHistoryDate() {
        return historyDate;
    }

    public String getHistoryTime() {
        return historyTime;
    }
}
