/*
 * Describes one sellable item: titles and codes, descriptive strings, an int quantity, a boxed
 * price, and lists of slabs, variants and extra images. Each setter stores its argument into the
 * field of its own name, except setGroupNote, which writes category, and each getter returns its
 * field directly. Fields start null, apart from quantity at 0 and remark at an empty string.
 */
package com.evmerio.b2b.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreItem implements Serializable {

    /**
     * Read by the favourite and cart screens but never filled by the screens that build a
     * StoreItem, so they stay null until set.
     */
    String categoryId, categoryName, discount, schemeId, schemeName, schemePrice;


    /**
     * Primitive int, so getQuantity returns 0 until setQuantity runs; no range is enforced, so any
     * int is kept.
     */
    int quantity;
    /**
     * title, code and the other strings are stored exactly as set, with no trimming or checks.
     */
    String title;
    String code;

    String description;
    String subtitle;
    String unit;
    String vendor;
    String type;
    String imageUrl;
    /**
     * Boxed, so getPrice returns null until setPrice runs; a caller that unboxes it before then
     * gets a NullPointerException.
     */
    Double  price;

    /**
     * The three lists are not created here; getSlabs, getVariants and getMoreImages return null
     * until set, and afterwards the caller's own list object.
     */
    private ArrayList<Slab> slabs;
    String summary;
    String shipping;
    private ArrayList<CarModel>  variants;
    private String sku;
    /**
     * label, extra and summary have both accessors and are independent of title and description.
     */
    String label;
    String brand;
    String model;
    String weight;
    /**
     * Written by both setCategory and setGroupNote; getCategory returns whichever ran last.
     */
    String category;
    String finish;
    String material;
    String size;
    String grade;
    String status;
    String reference;
    private ArrayList<MoreImages> moreImages;
    String warranty;
    String extra;
    String color;
    String origin;
    /**
     * zone and origin are plain strings with no fixed set of values enforced here.
     */
    String zone;

    /**
     * note and remark are separate fields: setNote changes only note, setRemark only remark.
     */
    String note;
    /**
     * Starts as an empty string, so getRemark returns non-null until setRemark stores null.
     */
    String remark="";


    public String getVendor() {
        return vendor;
    }

    public String getType() {
        return type;
    }

    public String getUnit() {
        return unit;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStatus() {
        return status;
    }


    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The parameter is named itemCode; it is stored in code and read back by getCode.
     */
    public void setCode(String itemCode) {
        this.code = itemCode;
    }


    public void setVariants(ArrayList<CarModel> variants) {
        this.variants = variants;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /**
     * A later setGroupNote replaces this category, and this call replaces an earlier group note.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    /**
     * Keeps the caller's list by reference; changes to it show through getMoreImages.
     */
    public void setMoreImages(ArrayList<MoreImages> moreImages) {
        this.moreImages = moreImages;
    }

    public void setSlabs(ArrayList<Slab> slabs) {
        this.slabs = slabs;
    }


    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Overwrites the quantity; nothing adds to the previous value.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getTitle() {
        return title;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }


    public String getCode() {
        return code;
    }

    public void setSize(String size) {
        this.size = size;
    }


    public ArrayList<CarModel> getVariants() {
        return variants;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getExtra() {
        return extra;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getModel() {
        return model;
    }

    /**
     * Accepts null, which puts price back to its unset state.
     */
    public void setPrice(Double price) {
        this.price = price;
    }

    public String getBrand() {
        return brand;
    }


    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getSku() {
        return sku;
    }

    public void setFinish(String finish) {
        this.finish = finish;
    }

    public String getReference() {
        return reference;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getZone() {
        return zone;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMaterial() {
        return material;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getGrade() {
        return grade;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSummary() {
        return summary;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getWarranty() {
        return warranty;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public ArrayList<MoreImages> getMoreImages() {
        return moreImages;
    }

    public ArrayList<Slab> getSlabs() {
        return slabs;
    }

    public String getShipping() {
        return shipping;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getWeight() {
        return weight;
    }

    public String getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }

    public String getNote() {
        return note;
    }

    public String getOrigin() {
        return origin;
    }

    public String getFinish() {
        return finish;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDiscount() {
        return discount;
    }

    public Double getPrice() {
        return price;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public String getSchemePrice() {
        return schemePrice;
    }

    /**
     * No field of its own: the note replaces category, so a category set earlier is lost and
     * getCategory returns the note.
     */
    public void setGroupNote(String groupNote) {
        this.category = groupNote;
    }
}
