/*
 * Keeps two separate groups of text values on one object: a store's ordering and delivery
 * settings, and a vehicle's identity and specifications. No method converts, checks or derives
 * anything, so each getter returns the last String written to its field, or null if none was.
 * Several store accessors are second names for one field (the minimum-order, free-delivery and
 * coordinate pairs). A write through any of those names is what all its other names then return,
 * and the last write wins.
 */
package com.evmerio.b2b.Model;

public class CarDetails {

    /**
     * Store (supplier) members: the supplier list keeps its stores as CarDetails. All are
     * Strings that are null until set. address, maxOrderAmt and storeStatus are read but no
     * caller sets them.
     */
    String storeNo, storeName, minOrderAmt, minOrderAmtWithoutChrg, maxOrderAmt, ratings, imageUrl,
            deliveryLimit, deliveryCharge, latitude, longitude, promotionalMessage, splitOrder, splitRule,
            orderEdit, orderEditMaxPercent, offerEdit, offerEditMaxPercent, sellerType, address, storeStatus;

    /**
     * Vehicle specification values, package-private like the store fields, so classes in
     * com.evmerio.b2b.Model can read or assign them without accessors. color, fuelType and mileage
     * have getters but no setter in this class; every other field on this line has both.
     * Numeric-looking values such as year, seats, doors, torque and power stay text, so comparing
     * or adding them needs parsing first.
     */
    String make, model, variant, year, color, fuelType, transmission, engine, bodyType,
            driveType, torque, power, doors, seats,mileage;
    /**
     * Private, unlike the other vehicle fields, so same-package classes go through getColorCode
     * and setColorCode; it is independent of color, and setting one leaves the other unchanged.
     */
    private String colorCode;


    public String getMileage() {
        return mileage;
    }
    public String getColorCode() {
        return colorCode;
    }

    public String getFuelType() {
        return fuelType;
    }

    public String getTransmission() {
        return transmission;
    }

    public String getEngine() {
        return engine;
    }

    public String getDoors() {
        return doors;
    }

    public String getDriveType() {
        return driveType;
    }

    public String getPower() {
        return power;
    }


    public String getColor() {
        return color;
    }

    public String getBodyType() {
        return bodyType;
    }

    public String getSeats() {
        return seats;
    }

    public String getVariant() {
        return variant;
    }

    public String getMake() {
        return make;
    }

    public String getTorque() {
        return torque;
    }

    public String getYear() {
        return year;
    }



    /**
     * Registration and ownership values are private, so other classes change them through the
     * setters; each is independent of the vehicle fields above.
     */
    private String vin;
    private String registrationNo;
    private String owner;
    private String region;
    private String insurance;


    public String getOwner() {
        return owner;
    }

    public String getRegion() {
        return region;
    }

    public String getVin() {
        return vin;
    }

    public String getRegistrationNo() {
        return registrationNo;
    }

    public String getInsurance() {
        return insurance;
    }

    public String getModel() {
        return model;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }


    public void setTransmission(String transmission) {
        this.transmission = transmission;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public void setDoors(String doors) {
        this.doors = doors;
    }

    public void setDriveType(String driveType) {
        this.driveType = driveType;
    }

    public void setPower(String power) {
        this.power = power;
    }


    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setTorque(String torque) {
        this.torque = torque;
    }

    /**
     * year is text, so "2019" and "2019 " are different values; nothing here trims or validates
     * it.
     */
    public void setYear(String year) {
        this.year = year;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Stored exactly as given; no length or format check is made on the VIN.
     */
    public void setVin(String vin) {
        this.vin = vin;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public String getStoreNo() {
        return storeNo;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * The amount is kept as text exactly as set; no parsing or range check happens here, so null
     * or non-numeric text is stored as it is.
     */
    public String getMinOrderAmt() {
        return minOrderAmt;
    }

    public void setMinOrderAmt(String minOrderAmt) {
        this.minOrderAmt = minOrderAmt;
    }

    public String getRatings() {
        return ratings;
    }

    public void setRatings(String ratings) {
        this.ratings = ratings;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDeliveryLimit() {
        return deliveryLimit;
    }

    public void setDeliveryLimit(String deliveryLimit) {
        this.deliveryLimit = deliveryLimit;
    }

    public String getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(String deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    /**
     * Coordinates are kept as text, not doubles; nothing here parses them or checks that they lie
     * within latitude or longitude range.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getPromotionalMessage() {
        return promotionalMessage;
    }

    public void setPromotionalMessage(String promotionalMessage) {
        this.promotionalMessage = promotionalMessage;
    }

    /**
     * splitOrder and splitRule are independent text values; setting one does not change the other,
     * and nothing here interprets them.
     */
    public String getSplitOrder() {
        return splitOrder;
    }

    public void setSplitOrder(String splitOrder) {
        this.splitOrder = splitOrder;
    }

    public String getSplitRule() {
        return splitRule;
    }

    public void setSplitRule(String splitRule) {
        this.splitRule = splitRule;
    }

    public String getOrderEdit() {
        return orderEdit;
    }

    public void setOrderEdit(String orderEdit) {
        this.orderEdit = orderEdit;
    }

    /**
     * orderEditMaxPercent and offerEditMaxPercent are text; no range check keeps them between 0
     * and 100.
     */
    public String getOrderEditMaxPercent() {
        return orderEditMaxPercent;
    }

    public void setOrderEditMaxPercent(String orderEditMaxPercent) {
        this.orderEditMaxPercent = orderEditMaxPercent;
    }

    public String getOfferEdit() {
        return offerEdit;
    }

    public void setOfferEdit(String offerEdit) {
        this.offerEdit = offerEdit;
    }

    public String getOfferEditMaxPercent() {
        return offerEditMaxPercent;
    }

    public void setOfferEditMaxPercent(String offerEditMaxPercent) {
        this.offerEditMaxPercent = offerEditMaxPercent;
    }

    public String getSellerType() {
        return sellerType;
    }

    public void setSellerType(String sellerType) {
        this.sellerType = sellerType;
    }

    public String getMinOrderAmtWithoutChrg() {
        return minOrderAmtWithoutChrg;
    }

    /**
     * Three setters write minOrderAmtWithoutChrg: this one, setMinOrderAmtWithoutCharge and
     * setMinOrderAmountWithoutCharge, and the last call wins. For example,
     * setMinOrderAmtWithoutCharge("500") then setMinOrderAmountWithoutCharge("750") leaves both
     * getMinOrderAmtWithoutChrg and getMinOrderAmountWithoutCharge returning "750".
     */
    public void setMinOrderAmtWithoutChrg(String minOrderAmtWithoutChrg) {
        this.minOrderAmtWithoutChrg = minOrderAmtWithoutChrg;
    }

    public void setMinOrderAmtWithoutCharge(String minOrderAmtWithoutCharge) {
        this.minOrderAmtWithoutChrg = minOrderAmtWithoutCharge;
    }

    /**
     * Second name for minOrderAmt: setMinOrderAmt("300") makes this return "300", and
     * setMinOrderAmount below overwrites what getMinOrderAmt returns.
     */
    public String getMinOrderAmount() {
        return minOrderAmt;
    }

    public void setMinOrderAmount(String minOrderAmount) {
        this.minOrderAmt = minOrderAmount;
    }

    public String getMinOrderAmountWithoutCharge() {
        return minOrderAmtWithoutChrg;
    }

    public void setMinOrderAmountWithoutCharge(String minOrderAmountWithoutCharge) {
        this.minOrderAmtWithoutChrg = minOrderAmountWithoutCharge;
    }

    /**
     * Reads the same latitude as getLatitude: after setLatitude("12.9") and then
     * setStoreLatitude("13.1"), both return "13.1". getStoreLongitude and setStoreLongitude share
     * longitude the same way.
     */
    public String getStoreLatitude() {
        return latitude;
    }

    public void setStoreLatitude(String storeLatitude) {
        this.latitude = storeLatitude;
    }

    public String getStoreLongitude() {
        return longitude;
    }

    public void setStoreLongitude(String storeLongitude) {
        this.longitude = storeLongitude;
    }

    public String getAddress() {
        return address;
    }

    public String getMaxOrderAmt() {
        return maxOrderAmt;
    }

    public String getStoreStatus() {
        return storeStatus;
    }
}
