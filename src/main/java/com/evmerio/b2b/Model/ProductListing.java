package com.evmerio.b2b.Model;

import java.util.ArrayList;

/**
 * Not Serializable, unlike StockUpdateProduct. String fields are null until set. Price data
 * appears both as text (mrp, offerPrice) and as numbers (price, rawPrice), and nothing here keeps them in
 * step.
 */
public class ProductListing {
   String color, colorCode, model, category,
            subCategory, remarks, warranty, code, description,unit, weight,
            size,thumbnail,pdfUrl,video_url,notes,rating,title,sku, variant, specs, vehicleType;
    /**
     * These ints default to 0 when never set, so a 0 cannot be told apart from a missing value.
     */
    int quantity, packSize, minOrder, maxOrder;
    String discount, stockStatus, offerPrice, offerRate, storeNo, available, mainImage, imageUrl, schemeId, material, offerText, mrp, brand;
    /**
     * Held as text like the other rates; parse it before use and expect null if never set.
     */
    private String taxRate;
    private ArrayList<MoreImages> images;
    private ArrayList<Slab> slabs;
    private ArrayList<CarModel> carModels;
  /**
   * rawPrice is null until set, and unboxing it to double then throws NullPointerException.
   */
  Double rawPrice;
    /**
     * Unit price as a number; null until set.
     */
    Double price;

    /**
     * Leaves all fields at their defaults: Strings, lists and rawPrice null, ints 0.
     */
    public ProductListing() {
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getPdfUrl() {
        return pdfUrl;
    }

    public String getRating() {
        return rating;
    }

    /**
     * The accessor name differs from the field video_url. Anything that maps by field name sees
     * video_url, not videoUrl.
     */
    public String getVideoUrl() {
        return video_url;
    }

    public String getNotes() {
        return notes;
    }

    public String getTitle() {
        return title;
    }

    public String getSku() {
        return sku;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public Double getRawPrice() {
        return rawPrice;
    }

    public String getBrand() {
        return brand;
    }

    public String getColorCode() {
        return colorCode;
    }

    public String getDiscount() {
        return discount;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public String getOfferRate() {
        return offerRate;
    }

    public String getStoreNo() {
        return storeNo;
    }

    public String getAvailable() {
        return available;
    }


    public String getMainImage() {
        return mainImage;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }


    public String getSchemeId() {
        return schemeId;
    }

    /**
     * Nothing here checks that minOrder stays at or below maxOrder, so both must be validated by
     * the caller.
     */
    public int getMinOrder() {
        return minOrder;
    }

    public ArrayList<CarModel> getCarModels() {
        return carModels;
    }

    public String getOfferText() {
        return offerText;
    }

    public String getSize() {
        return size;
    }

    public String getColor() {
        return color;
    }

    public String getModel() {
        return model;
    }

    public String getVariant() {
        return variant;
    }

    public String getCode() {
        return code;
    }

    public Double getPrice() {
        return price;
    }

    public int getMaxOrder() {
        return maxOrder;
    }

    public String getSpecs() {
        return specs;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getUnit() {
        return unit;
    }

    public String getWeight() {
        return weight;
    }

    public String getMrp() {
        return mrp;
    }

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getWarranty() {
        return warranty;
    }

    /**
     * Returns the stored list itself, so edits by the caller change this listing. Returns null if
     * setImages was never called.
     */
    public ArrayList<MoreImages> getImages() {
        return images;
    }

    public ArrayList<Slab> getSlabs() {
        return slabs;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getPackSize() {
        return packSize;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public void setRawPrice(Double rawPrice) {
        this.rawPrice = rawPrice;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setOfferRate(String offerRate) {
        this.offerRate = offerRate;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    public void setAvailable(String available) {
        this.available = available;
    }


    public void setMainImage(String mainImage) {
        this.mainImage = mainImage;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    /**
     * Accepts any int, including negatives and values above maxOrder.
     */
    public void setMinOrder(int minOrder) {
        this.minOrder = minOrder;
    }

    public void setCarModels(ArrayList<CarModel> carModels) {
        this.carModels = carModels;
    }

    public void setOfferText(String offerText) {
        this.offerText = offerText;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setMaxOrder(int maxOrder) {
        this.maxOrder = maxOrder;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public void setImages(ArrayList<MoreImages> images) {
        this.images = images;
    }

    public void setSlabs(ArrayList<Slab> slabs) {
        this.slabs = slabs;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setPackSize(int packSize) {
        this.packSize = packSize;
    }


    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setVideoUrl(String video_url) {
        this.video_url = video_url;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
