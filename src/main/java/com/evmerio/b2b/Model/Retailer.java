/*
 * Adds a customer name, coordinates, an order marker and a display string to the shared retailer
 * fields of BaseRetailer.
 */
package com.evmerio.b2b.Model;

import androidx.annotation.Keep;

public class Retailer extends BaseRetailer {

    /**
     * The list text "Cust_Name - Outlet_Name"; null until set. Whether the retailer has an order
     * is kept in Order_No.
     */
    String displayName;

    @Keep
    private String Cust_Name;

    /**
     * Latitude and Longitude are strings with setters only; they are null until set and need
     * parsing before they can be used as numbers.
     */
    @Keep
    private String Latitude;

    @Keep
    private String Longitude;

    /**
     * A boolean that starts false; setOrderNo and setHasOrder both write it, and getOrderNo reads
     * it.
     */
    @Keep
    private boolean Order_No;

    public String getCustName() {
        return Cust_Name;
    }

    public boolean getOrderNo() {
        return Order_No;
    }

    public void setCustName(String cust_Name) {
        Cust_Name = cust_Name;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public void setOrderNo(boolean order_No) {
        Order_No = order_No;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setHasOrder(boolean hasOrder) {
        this.Order_No = hasOrder;
    }
}
