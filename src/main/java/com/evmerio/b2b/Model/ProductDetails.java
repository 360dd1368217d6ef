package com.evmerio.b2b.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable product record; Java serialization of an instance also serializes the element
 * objects of every list field. Numeric-looking values such as price, mrp, tax and the dimensions
 * are kept as text and never parsed here.
 */
public class ProductDetails implements Serializable {
    /**
     * Boxed and defaulting to false; setActive(null) makes getActive return null.
     */
    private Boolean active = false;
    String productName;
    String brand;
    String category;
    String subCategory;
    /**
     * Stored as given; any number formatting or parsing is left to callers.
     */
    String price;
    String unit;
    String imageUrl;
    String stockStatus;
    String sku;
    String code;
    String mrp;
    String hsn;
    String tax;
    String height;
    String size;
    String length;
    String width;
    String material;
    /**
     * Primitive, so an unset quantity reads as 0 rather than null.
     */
    int quantity;
    String volume;
    String depth;
    /**
     * Boxed: null when never set, unlike quantity.
     */
    Double weight;
    /**
     * Null until setMoreImages is called; there is no initializer.
     */
    private ArrayList<MoreImages> moreImages;
    /**
     * Starts as an empty list, so getColors is non-null until a setter passes null.
     */
    private ArrayList<String> colors = new ArrayList<>();
    private ArrayList<String> sizes = new ArrayList<>();
    String barcode;
    String packSize;
    String slug;
    String lotNo;
    /**
     * Null until setVariants is called.
     */
    private ArrayList<CarModel> variants;
    String origin;
    String warranty;
    /**
     * Starts empty, so getLabels is non-null until setLabels(null).
     */
    private ArrayList<String> labels = new ArrayList<>();
    String image;
    String note;
    String notes;
    private ArrayList<String> keywords = new ArrayList<>();
    private String token;
    String kind;
    private ArrayList<String> attributes = new ArrayList<>();
    String model;
    /**
     * Null until setSlabs is called, unlike the string lists.
     */
    private ArrayList<Slab> slabs;
    String color;

    public String getProductName() {
        return productName;
    }

    public String getSize() {
        return size;
    }

    public String getPrice() {
        return price;
    }

    public String getUnit() {
        return unit;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setAttributes(ArrayList<String> attributes) {
        this.attributes = attributes;
    }

    public void setLabels(ArrayList<String> labels) {
        this.labels = labels;
    }

    public void setSizes(ArrayList<String> sizes) {
        this.sizes = sizes;
    }

    public void setColors(ArrayList<String> colors) {
        this.colors = colors;
    }

    public void setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setVariants(ArrayList<CarModel> variants) {
        this.variants = variants;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setPackSize(String packSize) {
        this.packSize = packSize;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setLotNo(String lotNo) {
        this.lotNo = lotNo;
    }

    public String getColor() {
        return color;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getModel() {
        return model;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Returns the held list itself, so callers that change it change this object.
     */
    public ArrayList<String> getLabels() {
        return labels;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public ArrayList<String> getSizes() {
        return sizes;
    }

    public void setMoreImages(ArrayList<MoreImages> moreImages) {
        this.moreImages = moreImages;
    }

    public ArrayList<String> getColors() {
        return colors;
    }

    public void setSlabs(ArrayList<Slab> slabs) {
        this.slabs = slabs;
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getSku() {
        return sku;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public ArrayList<CarModel> getVariants() {
        return variants;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public String getCategory() {
        return category;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setHsn(String hsn) {
        this.hsn = hsn;
    }

    public String getLength() {
        return length;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getHeight() {
        return height;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBrand() {
        return brand;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public ArrayList<Slab> getSlabs() {
        return slabs;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public String getVolume() {
        return volume;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public Boolean getActive() {
        return active;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMrp() {
        return mrp;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTax() {
        return tax;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getHsn() {
        return hsn;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getImage() {
        return image;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    public String getDepth() {
        return depth;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Double getWeight() {
        return weight;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMaterial() {
        return material;
    }

    public String getWidth() {
        return width;
    }
}
