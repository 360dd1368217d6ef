/*
 * Describes one product or order line, serializable, with string attributes, five string lists, a
 * list of ItemSpecification, four Boolean flags and an int sort order. The constructor makes the
 * five string lists empty and separate, sets the four flags to false and displayName to an empty
 * string, so their getters return non-null values until a setter stores null. The accessors at the
 * end return existing fields under other names, and setOrderQuantity fills both orderQuantity and
 * slug, so callers reading either name see the same line data.
 */
package com.evmerio.b2b.Model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductDetail2 implements Serializable {

    /**
     * An order line as the order details screen fills it: material holds the order status,
     * reference the article id, warranty the article description, model the MRP, packaging the
     * offer price, and imageUrls the return batch quantities (beside videoUrls, documents,
     * features and specs for the other batch lists). The accessors at the end read those fields
     * under the names the return and payment screens use. orderQuantity and productId are null
     * until set.
     */
    String orderQuantity, productId;


    private String description;
    private String material;
    String width;
    String height;
    String length;
    /**
     * Primitive int, so getSortOrder returns 0 until setSortOrder runs, where the boxed fields
     * would return null.
     */
    private int sortOrder;
    /**
     * These five string lists are the ones the constructor creates; each setter replaces the whole
     * list with the caller's object, so a later change to that list shows through the getter, and
     * passing null brings back null.
     */
    private ArrayList<String> imageUrls;
    private ArrayList<String> videoUrls;
    private ArrayList<String> documents;
    private ArrayList<String> features;
    private ArrayList<String> specs;
    String tagline;
    String keywords;
    String slug;
    /**
     * Not created by the constructor, so getOptions returns null, not an empty list, until
     * setOptions runs.
     */
    private ArrayList<ItemSpecification> options;
    private String reference;
    private Boolean published;
    /**
     * available is package-private while the other three flags are private; all four start false
     * in the constructor, and a setter may still store null.
     */
    Boolean available;
    private Boolean featured;
    private Boolean taxable;

    String model;
    String shipping;
    String category;
    String brand;
    String size;
    String color;
    private String origin;
    String condition;
    private String weight;
    String unit;
    String packaging;
    String shippingClass;
    String warranty;
    String barcode;

    /**
     * imageUrl is a single string, independent of the imageUrls list; setting one does not change
     * the other.
     */
    String imageUrl;
    /**
     * title and displayName are separate fields: title starts null, displayName starts empty.
     */
    String title;
    private String displayName;
    String subtitle;


    /**
     * Runs on every new instance, so two instances never share a list unless a setter later stores
     * the same list object in both.
     */
    public ProductDetail2() {
        this.imageUrls = new ArrayList<>();
        this.videoUrls = new ArrayList<>();
        this.documents = new ArrayList<>();
        this.features = new ArrayList<>();
        this.specs = new ArrayList<>();
        this.available = false;
        this.featured = false;
        this.taxable = false;
        // Empty string rather than null, so getDisplayName returns non-null before setDisplayName
        // runs.
        this.displayName = "";
        this.published = false;

    }


    public Boolean getTaxable() {
        return taxable;
    }

    public String getHeight() {
        return height;
    }

    public String getLength() {
        return length;
    }

    public String getOrigin() {
        return origin;
    }

    public String getBrand() {
        return brand;
    }

    public String getCategory() {
        return category;
    }

    public String getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }

    public String getWidth() {
        return width;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public void setSpecs(ArrayList<String> specs) {
        this.specs = specs;
    }


    public void setDocuments(ArrayList<String> documents) {
        this.documents = documents;
    }

    /**
     * Accepts null, which replaces the false default; the same holds for the other three Boolean
     * setters.
     */
    public void setPublished(Boolean published) {
        this.published = published;
    }

    public void setOptions(ArrayList<ItemSpecification> options) {
        this.options = options;
    }

    public void setVideoUrls(ArrayList<String> videoUrls) {
        this.videoUrls = videoUrls;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setFeatures(ArrayList<String> features) {
        this.features = features;
    }

    public void setAvailable(Boolean available) {
        this.available = available;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setPackaging(String packaging) {
        this.packaging = packaging;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setTaxable(Boolean taxable) {
        this.taxable = taxable;
    }

    public void setShippingClass(String shippingClass) {
        this.shippingClass = shippingClass;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getReference() {
        return reference;
    }

    public String getWarranty() {
        return warranty;
    }

    public ArrayList<String> getSpecs() {
        return specs;
    }

    public ArrayList<String> getDocuments() {
        return documents;
    }

    public Boolean getPublished() {
        return published;
    }


    public ArrayList<ItemSpecification> getOptions() {
        return options;
    }

    public ArrayList<String> getVideoUrls() {
        return videoUrls;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public ArrayList<String> getFeatures() {
        return features;
    }

    public Boolean getAvailable() {
        return available;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getShipping() {
        return shipping;
    }

    public String getWeight() {
        return weight;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getMaterial() {
        return material;
    }

    public String getUnit() {
        return unit;
    }

    public String getModel() {
        return model;
    }

    public String getPackaging() {
        return packaging;
    }

    public String getSlug() {
        return slug;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public String getDescription() {
        return description;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public String getCondition() {
        return condition;
    }

    /**
     * Same value as getReference; no separate article id field exists.
     */
    public String getArticleId() {
        return reference;
    }

    /**
     * Returns warranty, so whatever setWarranty stored.
     */
    public String getArticleName() {
        return warranty;
    }

    /**
     * Returns model, as stored by setModel.
     */
    public String getMrp() {
        return model;
    }

    /**
     * getOrderQuantity and getQuantity both return orderQuantity, which setOrderQuantity alone
     * writes.
     */
    public String getOrderQuantity() {
        return orderQuantity;
    }

    public String getQuantity() {
        return orderQuantity;
    }

    /**
     * After this call getSlug also returns the quantity, until setSlug replaces slug; setSlug
     * never changes orderQuantity, so the two can then differ.
     */
    public void setOrderQuantity(String orderQuantity) {
        this.orderQuantity = orderQuantity;
        this.slug = orderQuantity; // the order's item rows (ReturnOrderAdapter) read the ordered quantity as getSlug
    }

    /**
     * Returns packaging, as stored by setPackaging.
     */
    public String getPrice() {
        return packaging;
    }

    /**
     * No setter writes productId, so this returns null unless code in the same package assigns the
     * field directly.
     */
    public String getProductId() {
        return productId;
    }

    /**
     * Returns material, as stored by setMaterial.
     */
    public String getStatus() {
        return material;
    }

    /**
     * Assigns the same field as setImageUrls, so getImageUrls returns these quantities and the
     * empty list from the constructor is dropped; whichever of the two setters runs last wins.
     */
    public void setBatchQuantities(ArrayList<String> batchQuantities) {
        this.imageUrls = batchQuantities;
    }
}
