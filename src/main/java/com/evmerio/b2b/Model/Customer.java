/*
 * Mutable holder for one customer's name, contact, address, note, total and item list, with a
 * getter and a setter for every field and no checks on any value.
 */
package com.evmerio.b2b.Model;

import java.util.ArrayList;

public class Customer {

    /**
     * All String fields start as null; no constructor sets defaults.
     */
    String firstName;
    String lastName;
    String city;
    /**
     * The postal code is kept as text, so leading zeros and letters survive as given.
     */
    String postalCode;
    String referenceCode;
    String region;
    String note;
    /**
     * Boxed Double, so getTotal returns null until setTotal runs; a caller that unboxes it into a
     * double before then gets a NullPointerException.
     */
    Double total;
    /**
     * Not created here, so getItems returns null rather than an empty list until setItems runs,
     * and then returns the caller's list object itself.
     */
    private ArrayList<StoreItem> items;
    String country;

    String street;
    String title;
    String company;
    /**
     * mobile and email are separate fields with separate setters; setting one does not change the
     * other.
     */
    String mobile;
    String email;
    String state;


    public void setStreet(String street) {
        this.street = street;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Accepts null, which puts total back to its unset state.
     */
    public void setTotal(Double total) {
        this.total = total;
    }

    public void setEmail(String email) {
        this.email = email;
    }


    public String getReferenceCode() {
        return referenceCode;
    }

    public String getTitle() {
        return title;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getRegion() {
        return region;
    }

    public String getNote() {
        return note;
    }

    public ArrayList<StoreItem> getItems() {
        return items;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getCompany() {
        return company;
    }

    public String getMobile() {
        return mobile;
    }

    public String getStreet() {
        return street;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getState() {
        return state;
    }

    public Double getTotal() {
        return total;
    }

    public String getEmail() {
        return email;
    }

    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setItems(ArrayList<StoreItem> items) {
        this.items = items;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

}
