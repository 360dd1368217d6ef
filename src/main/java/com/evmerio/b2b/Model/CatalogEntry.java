/*
 * Carries one order record between screens as a serializable set of string fields and three lists,
 * where several setters store into a field of a different name so that a getter named for another
 * screen returns the value. Every setter keeps its argument as passed, with no copy or check, and
 * every getter returns a field directly, so unset fields read back as null. Some fields have two
 * writers: region, website, warranty, size, reference and options. For these, the setter called
 * last decides what the getter returns, so the order in which a screen calls setters matters.
 */
package com.evmerio.b2b.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class CatalogEntry implements Serializable {

    /**
     * Order header values the order details screen sets and nothing reads back under these names;
     * null until set. The order list shows the header under names of its own: the store name is
     * kept in region, the store city (setEmail3) in email and the store state in website; the
     * buyer's flat (setEmail) in code, landmark (setSku) in reference and mobile (setNote) in
     * warranty; the invoice number (setCategory) also in note, and the consignment's vendor
     * (setVendorNo) in sku; the order lines in options.
     */
    String code, email2, ewaybillDate, orderNo, storeNo;

    /**
     * items is a list of its own, separate from itemList; setting one does not change the other.
     */
    ArrayList<ValueHolder> items;

    String reference;

    String firstName;
    String lastName;
    String address;
    String city;
    String region;
    String zipCode;
    String phone;
    String fax;
    String email;
    String website;
    String company;
    String note;
    String status;
    String country;

    String tag;

    private ArrayList<ValueHolder> itemList;

    private ArrayList<OrderHistory> photos;
    private String priceText;
    private String currency;
    private String discount;
    private String createdAt;
    private String updatedAt;
    private String total;
    private String shipping;
    private String tax;
    private String category;
    private String brand;
    private String sku;
    private ArrayList<ProductDetail2> options;
    String model;
    String color;
    String size;
    String material;
    String weight;
    String length;
    String width;
    String depth;
    String unit;
    String barcode;
    String origin;
    String warranty;
    String condition;
    String grade;

    /**
     * Returns the same list object that setItemList stored, so changes made through either
     * reference are seen by both; null until set.
     */
    public ArrayList<ValueHolder> getItemList() {
        return itemList;
    }


    /**
     * Shares region with setStoreName; getRegion returns whichever of the two was called last.
     */
    public void setRegion(String region) {
        this.region = region;
    }

    public String getCompany() {
        return company;
    }

    /**
     * Shares website with setStateName; getWebsite returns the later of the two values.
     */
    public void setWebsite(String website) {
        this.website = website;
    }

    public String getAddress() {
        return address;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * Returns what setEmail3 stored, not what setEmail stored, because setEmail writes code.
     */
    public String getEmail() {
        return email;
    }

    public String getFax() {
        return fax;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegion() {
        return region;
    }

    public String getWebsite() {
        return website;
    }

    /**
     * sku is written only by setVendorNo, so this returns the vendor value; setSku stores into
     * reference instead.
     */
    public String getSku() {
        return sku;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * Writes both shipping and size. A later setSize replaces size but not shipping, while a later
     * setShipping replaces both; for example setSize with L and then setShipping with D leaves
     * getSize returning D.
     */
    public void setShipping(String shipping) {
        this.shipping = shipping;
        this.size = shipping; // the order details show the preferred delivery date as getSize
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * Replaces only size; setShipping also writes size, so the later of the two decides what
     * getSize returns.
     */
    public void setSize(String size) {
        this.size = size;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Only changes items; itemList keeps whatever setItemList last stored.
     */
    public void setItems(ArrayList<ValueHolder> items) {
        this.items = items;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * Keeps the caller's list itself; getPhotos returns that same object, or null before this
     * call.
     */
    public void setPhotos(ArrayList<OrderHistory> photos) {
        this.photos = photos;
    }

    public String getLastName() {
        return lastName;
    }

    /**
     * Stores into warranty and leaves note unchanged, so getNote does not return this value; a
     * later setWarranty overwrites it, and this call overwrites an earlier setWarranty.
     */
    public void setNote(String note) {
        this.warranty = note;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setOptions(ArrayList<ProductDetail2> options) {
        this.options = options;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * After this call getCategory and getNote return the same string; this is the only method that
     * writes note.
     */
    public void setCategory(String category) {
        this.category = category;
        this.note = category; // the order details show the invoice number as getNote
    }

    public String getCondition() {
        return condition;
    }

    /**
     * Shares reference with setSku; getReference returns whichever of the two was called last.
     */
    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getCity() {
        return city;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public String getWidth() {
        return width;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public String getSize() {
        return size;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public ArrayList<ValueHolder> getItems() {
        return items;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public ArrayList<OrderHistory> getPhotos() {
        return photos;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getNote() {
        return note;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public ArrayList<ProductDetail2> getOptions() {
        return options;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getCategory() {
        return category;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getReference() {
        return reference;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getWarranty() {
        return warranty;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getDepth() {
        return depth;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getMaterial() {
        return material;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getColor() {
        return color;
    }

    public void setItemList(ArrayList<ValueHolder> itemList) {
        this.itemList = itemList;
    }

    public String getWeight() {
        return weight;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getOrigin() {
        return origin;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getModel() {
        return model;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getUnit() {
        return unit;
    }

    /**
     * Stores into code, read back only through getCode; the email field is left as it was.
     */
    public void setEmail(String email) {
        this.code = email;
    }

    public String getTag() {
        return tag;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getBrand() {
        return brand;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getStatus() {
        return status;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Returns the value passed to setEmail, the only writer of code.
     */
    public String getCode() {
        return code;
    }

    public void setEmail2(String email2) {
        this.email2 = email2;
    }

    /**
     * The only method that writes email, so getEmail returns this value or null.
     */
    public void setEmail3(String email3) {
        this.email = email3;
    }

    public void setEwaybillDate(String ewaybillDate) {
        this.ewaybillDate = ewaybillDate;
    }

    /**
     * Assigns the same field as setOptions, so getOptions returns the list from whichever of the
     * two was called last.
     */
    public void setOrderItems(ArrayList<ProductDetail2> orderItems) {
        this.options = orderItems;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * Writes reference, not sku; getSku is unaffected.
     */
    public void setSku(String sku) {
        this.reference = sku;
    }

    /**
     * Writes website, overwriting or being overwritten by setWebsite.
     */
    public void setStateName(String stateName) {
        this.website = stateName;
    }

    /**
     * Writes region, so a later setRegion replaces the store name.
     */
    public void setStoreName(String storeName) {
        this.region = storeName;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    /**
     * The only writer of sku; the value comes back through getSku.
     */
    public void setVendorNo(String vendorNo) {
        this.sku = vendorNo;
    }
}
