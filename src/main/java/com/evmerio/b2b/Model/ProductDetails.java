/*
 * Holds one product or return line as plain fields with getters and setters, and is Serializable.
 * Many names share storage: several setters write the same field and several getters read it, so
 * the last setter called wins and every alias sees that value. colors, sizes, labels, keywords and
 * attributes start as empty lists and active starts false. Every other reference field, including
 * moreImages, variants, slabs and totalAmount, starts null. Getters hand back the stored list
 * itself, not a copy.
 */
package com.evmerio.b2b.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every non-transient field, including the lists and whatever they hold.
 * Serializing a row whose moreImages, variants or slabs contain objects that are not Serializable
 * fails with NotSerializableException.
 */
public class ProductDetails implements Serializable {

    /**
     * Return-cart row. The list and search screens fill it under the names of their JSON keys
     * and the return screens read the fields below under other names; the accessors at the end
     * join the two where the value is the same: articleDesc/description is color, brandName is
     * sku, oemNo is stockStatus, caseSize is category, schemeName is tax, schemeId is mrp,
     * schemePrice is hsn, offer/offerPrice are height, gst is subCategory, unitRate is
     * productName, offerRate is brand, techSpec is depth, whereUse is variants,
     * returnDetailsAvailable is active, getModel is the article number, slabsFlag is barcode,
     * orderQuantity is quantity, and the batch lists are colors (quantities), sizes
     * (numbers), labels (dates) and keywords (reasons). The fields declared here are read or
     * written under one name only and are null until set.
     */
    String articleNo, packUnit, storeNo, batchNo, billDate, billNo, billQuantity,
            brandCode, businessCode, custMargin, custType, deliveryFee, dietaryCode, listed, make,
            maxOrderAmount, minOrderAmount, outOfStock, productPdf, reason, regionCode,
            selectedFlag, splitStoreNo, storeName, year;
    /**
     * Written by both setTotalAmount and setTotalPrice and read by both matching getters. It stays
     * null until one of them is called, so unboxing getTotalPrice() into a double before that
     * throws NullPointerException.
     */
    Double totalAmount;
    ArrayList<String> batchRate_list, batchTotal_list;

    /**
     * Backs both getActive and getReturnDetailsAvailable, so a fresh row reports false through
     * either name. The setters accept any Boolean, so passing null makes both getters return null,
     * and unboxing that in a condition would throw.
     */
    private Boolean active = false;
    String productName;
    String brand;
    String category;
    String subCategory;
    /**
     * Also read and written as unitPrice: setUnitPrice("12.50") makes getPrice() return "12.50" as
     * well.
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
    /**
     * Three setters land here: setHeight, setOffer and setOfferPrice. Calling setHeight("30") then
     * setOffer("5") leaves getHeight(), getOffer() and getOfferPrice() all returning "5".
     */
    String height;
    String size;
    String length;
    String width;
    String material;
    /**
     * Primitive, so it reads 0 until setQuantity is called. getOrderQuantity turns it into text,
     * giving "0" for a fresh row and "3" after setQuantity(3).
     */
    int quantity;
    /**
     * Also exposed read-only as getApproxWeight, which returns this same string.
     */
    String volume;
    String depth;
    /**
     * Boxed Double with no initializer, so getWeight() is null until set.
     */
    Double weight;
    private ArrayList<MoreImages> moreImages;
    /**
     * Starts as an empty list, so getColors, getBatchQuantities and getReturnQuantities return a
     * non-null list on a fresh row. setColors and setBatchQTY_list replace this reference, and
     * passing null to either makes all three getters return null.
     */
    private ArrayList<String> colors = new ArrayList<>();
    /**
     * Same start-empty rule: setSizes and setBatchNO_list replace it, and getSizes and
     * getBatchNumbers both read it.
     */
    private ArrayList<String> sizes = new ArrayList<>();
    String barcode;
    String packSize;
    String slug;
    String lotNo;
    /**
     * Null until setVariants or setWhereUse stores a list; both write here, so the later call
     * wins.
     */
    private ArrayList<CarModel> variants;
    String origin;
    String warranty;
    /**
     * Starts empty. setLabels and setBatchDate_list replace it, and getLabels, getBatchDates and
     * getReturnDates all return this same list.
     */
    private ArrayList<String> labels = new ArrayList<>();
    String image;
    String note;
    String notes;
    /**
     * Starts empty; written by setKeywords and read by both getKeywords and getReturnReasons.
     */
    private ArrayList<String> keywords = new ArrayList<>();
    private String token;
    String kind;
    private ArrayList<String> attributes = new ArrayList<>();
    String model;
    /**
     * Null until setSlabs is called; getSlabs returns it unchanged.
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

    /**
     * The return screens read the row's article number under this name (they match it with a
     * product's getArticleNo()); the list screens store it through setProductNo/setArticleNo.
     */
    public String getModel() {
        return articleNo;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Returns the stored list, not a copy. Adding to the list returned here also changes what
     * getBatchDates() and getReturnDates() return, since all three hand out the same object.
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

    public String getApproxWeight() {
        return volume;
    }

    public String getArticleDesc() {
        return color;
    }

    public void setArticleDesc(String articleDesc) {
        this.color = articleDesc;
    }

    public void setDescription(String description) {
        this.color = description;
    }

    /**
     * getArticleId, getArticleNo, getProductNo and getModel all return articleNo, which
     * setArticleNo and setProductNo both write. For example, setProductNo("A100") makes all four
     * return "A100".
     */
    public String getArticleId() {
        return articleNo;
    }

    public String getArticleNo() {
        return articleNo;
    }

    public String getProductNo() {
        return articleNo;
    }

    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
    }

    public void setProductNo(String productNo) {
        this.articleNo = productNo;
    }

    public ArrayList<String> getBatchDates() {
        return labels;
    }

    public ArrayList<String> getReturnDates() {
        return labels;
    }

    public ArrayList<String> getBatchNumbers() {
        return sizes;
    }

    public ArrayList<String> getBatchQuantities() {
        return colors;
    }

    public ArrayList<String> getReturnQuantities() {
        return colors;
    }

    public String getOffer() {
        return height;
    }

    public String getOfferPrice() {
        return height;
    }

    public void setOffer(String offer) {
        this.height = offer;
    }

    public void setOfferPrice(String offerPrice) {
        this.height = offerPrice;
    }

    /** The review of returns sends the row's return quantity (setQuantity) under this name. */
    public String getOrderQuantity() {
        return String.valueOf(quantity);
    }

    public String getPackSize() {
        return packSize;
    }

    public String getPackUnit() {
        return packUnit;
    }

    public Boolean getReturnDetailsAvailable() {
        return active;
    }

    public void setReturnDetailsAvailable(Boolean returnDetailsAvailable) {
        this.active = returnDetailsAvailable;
    }

    public ArrayList<String> getReturnReasons() {
        return keywords;
    }

    public String getSchemeId() {
        return mrp;
    }

    public void setSchemeId(String schemeId) {
        this.mrp = schemeId;
    }

    public String getSchemePrice() {
        return hsn;
    }

    public void setSchemePrice(String schemePrice) {
        this.hsn = schemePrice;
    }

    public String getStoreNo() {
        return storeNo;
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public Double getTotalPrice() {
        return totalAmount;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalPrice(Double totalPrice) {
        this.totalAmount = totalPrice;
    }

    public String getUnitPrice() {
        return price;
    }

    public void setUnitPrice(String unitPrice) {
        this.price = unitPrice;
    }

    /**
     * Stores the passed list itself rather than copying its items, so later changes the caller
     * makes to that list show through getBatchDates().
     */
    public void setBatchDate_list(ArrayList<String> batchDate_list) {
        this.labels = batchDate_list;
    }

    public void setBatchNO_list(ArrayList<String> batchNO_list) {
        this.sizes = batchNO_list;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setBatchQTY_list(ArrayList<String> batchQTY_list) {
        this.colors = batchQTY_list;
    }

    public void setBatchRate_list(ArrayList<String> batchRate_list) {
        this.batchRate_list = batchRate_list;
    }

    public void setBatchTotal_list(ArrayList<String> batchTotal_list) {
        this.batchTotal_list = batchTotal_list;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public void setBillQuantity(String billQuantity) {
        this.billQuantity = billQuantity;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    /**
     * Writes sku, the same field setSku writes. When a row gets both, whichever runs second
     * decides what getSku() returns.
     */
    public void setBrandName(String brandName) {
        this.sku = brandName;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }

    public void setCaseSize(String caseSize) {
        this.category = caseSize;
    }

    public void setCustMargin(String custMargin) {
        this.custMargin = custMargin;
    }

    public void setCustType(String custType) {
        this.custType = custType;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public void setDietaryCode(String dietaryCode) {
        this.dietaryCode = dietaryCode;
    }

    public void setGst(String gst) {
        this.subCategory = gst;
    }

    public void setListed(String listed) {
        this.listed = listed;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public void setMaxOrderAmount(String maxOrderAmount) {
        this.maxOrderAmount = maxOrderAmount;
    }

    public void setMinOrderAmount(String minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    public void setOemNo(String oemNo) {
        this.stockStatus = oemNo;
    }

    public void setOfferRate(String offerRate) {
        this.brand = offerRate;
    }

    public void setOutOfStock(String outOfStock) {
        this.outOfStock = outOfStock;
    }

    public void setProductPdf(String productPdf) {
        this.productPdf = productPdf;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setSchemeName(String schemeName) {
        this.tax = schemeName;
    }

    public void setSelectedFlag(String selectedFlag) {
        this.selectedFlag = selectedFlag;
    }

    /** The review of returns (SlabCartAdapter) reads the slabs flag ("Y": slab prices) as getBarcode(). */
    public void setSlabsFlag(String slabsFlag) {
        this.barcode = slabsFlag;
    }

    public void setSplitStoreNo(String splitStoreNo) {
        this.splitStoreNo = splitStoreNo;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setTechSpec(String techSpec) {
        this.depth = techSpec;
    }

    /**
     * Overwrites productName, so setProductName("Soap") followed by setUnitRate("45") leaves
     * getProductName() returning "45".
     */
    public void setUnitRate(String unitRate) {
        this.productName = unitRate;
    }

    public void setWhereUse(ArrayList<CarModel> whereUse) {
        this.variants = whereUse;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
