/*
 * Maps one customer address record from JSON through Gson. Each @SerializedName gives the exact
 * JSON key, and @Expose marks the field for Gson instances built to handle only exposed fields.
 * Only getAddressId is offered; the other fields are private with no accessor in this class.
 */
package com.evmerio.b2b.Model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CustomerAddress {

    public int getAddressId() {
        return addressId;
    }

    @SerializedName("Cust_No")
    @Expose
    private int custNo;
    @SerializedName("Address_ID")
    @Expose
    private int addressId;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Email_ID")
    @Expose
    private String emailId;
    @SerializedName("Flat_No")
    @Expose
    private String flatNo;
    @SerializedName("Address")
    @Expose
    private String address;
    /**
     * Numeric keys land in int or double fields, so a key missing from the JSON leaves 0, not
     * null; State_Code stays text.
     */
    @SerializedName("Area_Code")
    @Expose
    private int areaCode;
    @SerializedName("Locality")
    @Expose
    private String locality;
    @SerializedName("pincode")
    @Expose
    private String pincode;
    @SerializedName("City_Code")
    @Expose
    private int cityCode;
    @SerializedName("City_Name")
    @Expose
    private String cityName;
    @SerializedName("State_Code")
    @Expose
    private String stateCode;
  @SerializedName("State_Name")
    @Expose
    private String stateName;
  @SerializedName("Latitude")
    @Expose
    private double latitude;
  @SerializedName("Longitude")
    @Expose
    private double longitude;
  @SerializedName("Default_Flag")
    @Expose
    private String defaultFlag;
    @SerializedName("cont_no")
        @Expose
    private String contNo;
    @SerializedName("cont_no_type")
   @Expose
    private String contNoType;
    @SerializedName("landmark")
    @Expose
    private String landmark;

}
