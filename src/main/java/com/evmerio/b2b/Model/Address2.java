/*
 * Plain mutable holder for one postal address kept as five strings; each stays null until its
 * setter runs, and no method checks or formats a value.
 */
package com.evmerio.b2b.Model;

public class Address2 {

    /**
     * The fields are package-private, so other classes in this package can also read or write them
     * directly.
     */
    String street;
    String city;
    String state;
    String zipCode;
    String country;

    public String getZipCode() {
        return zipCode;
    }

    public String getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }


    public void setState(String state) {
        this.state = state;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
