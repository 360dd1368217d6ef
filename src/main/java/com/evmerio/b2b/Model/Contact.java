package com.evmerio.b2b.Model;

/**
 * Values are stored as given. Email and phone are not validated or normalized, and unset fields
 * stay null.
 */
public class Contact {

    String name;
    String email;
    String phone;
    String address;

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setName(String name) {
        this.name = name;
    }
}
