/*
 * Holds the customer record fields shared with Retailer: city code, customer number, mobile,
 * outlet name, status, licence data and area and city names, read and written through plain
 * accessors.
 */
package com.evmerio.b2b.Model;

import androidx.annotation.Keep;

public class BaseRetailer {

    @Keep
    protected String City_Code;

    @Keep
    protected String Cust_No;

    @Keep
    protected String Mobile_No;

    @Keep
    protected String Outlet_Name;

    @Keep
    protected String Status;

    /**
     * License_No, Area_Name and City_Name start empty and License_Expiry_Date starts as "0000", so
     * these read non-null until something assigns null; the other fields start null.
     */
    @Keep
    protected String License_No = "";

    @Keep
    protected String License_Expiry_Date = "0000";

    @Keep
    protected String Area_Name = "";

    @Keep
    protected String City_Name = "";

    public String getAreaName() {
        return Area_Name;
    }

    public String getCityCode() {
        return City_Code;
    }

    public String getCityName() {
        return City_Name;
    }

    public String getCustNo() {
        return Cust_No;
    }

    public String getMobileNo() {
        return Mobile_No;
    }

    public String getOutletName() {
        return Outlet_Name;
    }

    /**
     * Status, Area_Name and City_Name have no setter in this class; subclasses and same-package
     * code can assign these protected fields directly.
     */
    public String getStatus() {
        return Status;
    }

    public void setCityCode(String city_Code) {
        City_Code = city_Code;
    }

    public void setCustNo(String cust_No) {
        Cust_No = cust_No;
    }

    public void setLicenseExpiryDate(String license_Expiry_Date) {
        License_Expiry_Date = license_Expiry_Date;
    }

    public void setLicenseNo(String license_No) {
        License_No = license_No;
    }

    public void setMobileNo(String mobile_No) {
        Mobile_No = mobile_No;
    }

    public void setOutletName(String outlet_Name) {
        Outlet_Name = outlet_Name;
    }

}
