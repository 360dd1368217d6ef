package com.evmerio.b2b.Model;

/**
 * A name/code entry from a lookup list (localities, areas, banks), with the pincode where the
 * list gives one. Every value is a String that is null until set.
 */
public class LocalityModel {

    String name, code, pincode;

    public LocalityModel() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }
}
