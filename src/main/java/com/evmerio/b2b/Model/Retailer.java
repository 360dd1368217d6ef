package com.evmerio.b2b.Model;

import androidx.annotation.Keep;

/**
 * Adds name, location and Order_No to BaseRetailer. Order_No is a boolean that defaults to false.
 * Latitude and Longitude have setters but no getters.
 */
public class Retailer extends BaseRetailer {

    @Keep
    private String Cust_Name;

    @Keep
    private String Latitude;

    @Keep
    private String Longitude;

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

}
