/*
 * Mutable holder for an order's contact person and delivery details, all strings kept exactly as
 * set and null until then.
 */
package com.evmerio.b2b.Model;

public class Contact {

    /**
     * Delivery details of the order (delivery type, time slot and preferred date); null until set.
     */
    String deliveryType, prefDate, timeSlot;

    /**
     * Every setter replaces its field with the argument as given, including null; nothing is
     * trimmed or validated.
     */
    String name;
    String email;
    /**
     * phone has a setter but no getter here, so other classes can read it only through package
     * access to the field.
     */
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

    public String getDeliveryType() {
        return deliveryType;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public String getPrefDate() {
        return prefDate;
    }

    public void setPrefDate(String prefDate) {
        this.prefDate = prefDate;
    }

    public String getTimeSlot() {
        return timeSlot;
    }

    public void setTimeSlot(String timeSlot) {
        this.timeSlot = timeSlot;
    }
}
