/*
 * Holds one catalogue product for the list, offer, cart and detail screens: identity, description,
 * brand, prices and offers, scheme data, vehicle fitment, stock flags, extra images, price slabs
 * and the chosen quantity. The data sits in the @Keep fields, and many of them are reached through
 * several getter and setter names, so a value stored under one name is read back under each alias
 * of the same field. Prices, rates and flags are strings that callers parse themselves, while the
 * quantity is an int. Nothing here validates or converts a value; every accessor reads or writes
 * one field directly.
 */
package com.evmerio.b2b.Model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every non-transient field, the three lists included, so each CarModel,
 * MoreImages and Slab put in them must be serializable, or writing throws
 * NotSerializableException.
 */
public class Product implements Serializable {

    /**
     * The list and offer screens fill a Product under the names of their JSON keys (productNo,
     * description, make, image, price, offer, slabsFlag, whereUse...) and read it under the field
     * names below (Article_No, Article_Desc, vehicle_make, Image_Url, Unit_Price, Offer_Price,
     * has_slabs, carModels...); the accessors at the end read and write those same fields. The
     * offer strip reads the count, favourite, scheme flag, margin type, margin and MRP under names
     * of its own, which map to itemCount, favstatus, scheme_id, cust_type, cust_margin and
     * Unit_Price. The fields declared here are read or written under one name only and are null
     * (or 0) until set.
     */
    String categoryName, hsnCode, margin, selectedFlag, sku, stock, taxRate, variant, weight;
    /**
     * packSize has no setter here, so getPackSize returns 0 unless same-package code assigns the
     * field.
     */
    int packSize;

    /**
     * Returned by getArticleDesc, getDescription and getProductName and written by setArticleDesc,
     * setDescription and setDesc; setDesc("Brake pad") makes all three getters return "Brake pad".
     */
    @Keep
    String Article_Desc;

    /**
     * Backs getArticleNo, getProductId and getProductNo and is written by setArticleNo and
     * setProductNo; setProductNo("A1") makes all three getters return "A1".
     */
    @Keep
    String Article_No;

    @Keep
    String BrandName;

    /**
     * Returned by getCategoryId and set nowhere in this class; getCategoryName reads the separate
     * categoryName field, not this one.
     */
    @Keep
    String Cat;

    @Keep
    String Existing;

    /**
     * Written by setImageUrl, setImage and setImg and read by getImageUrl and getImage.
     */
    @Keep
    String Image_Url;

    /**
     * Offer_Price is reached through getOfferPrice/getOffer and setOfferPrice/setOffer;
     * offer_rate, scheme_price and unit_rate are separate strings with their own accessors.
     */
    @Keep
    String Offer_Price;

    @Keep
    String Unit;

    /**
     * Unit_Price backs getUnitPrice, getPrice and getMrp and is written by setUnitPrice and
     * setPrice; setPrice("250") makes all three getters return "250".
     */
    @Keep
    String Unit_Price;
    /**
     * Read by getValume and getVolume and written by setValume and setVolume.
     */
    @Keep
    String Valume;

    @Keep
    String brand;

    /**
     * Null until setCarModels or setWhereUse stores the caller's list itself; later changes the
     * caller makes to that list show through getCarModels and getWhereUse.
     */
    @Keep
    private ArrayList<CarModel> carModels;

    @Keep
    String case_size;

    /**
     * Returned by getCustMargin and getMargin and written by setCustMargin.
     */
    @Keep
    String cust_margin;

    /**
     * Returned by getCustType and getMarginType and written by setCustType.
     */
    @Keep
    String cust_type;

    @Keep
    private String dietary_code;

    @Keep
    String discount;

    /**
     * Shared by getFavstatus, getFavorite and getSelectedFlag and by setFavstatus, setFavorite,
     * setListed and setSelectedFlag; setListed("1") makes getSelectedFlag() return "1".
     */
    @Keep
    String favstatus;

    /**
     * gst and discount are plain strings with one getter and one setter each; nothing here works
     * out a tax or a discounted price from them.
     */
    @Keep
    String gst;

    /**
     * Read by getHasSlabs, getSlabEnabled and getSlabsFlag and written by setHasSlabs and
     * setSlabsFlag; it is stored apart from prod_slabs, and nothing here keeps the two in step.
     */
    @Keep
    String has_slabs;

    /**
     * The int quantity behind getItemCount, getCount and getQuantity, written by setItemCount,
     * setCount, setCartQty and setQuantity; it starts at 0, and setCartQty(3) makes getQuantity()
     * return 3.
     */
    int itemCount;

    @Keep
    String offer_rate;

    /**
     * A string read by getOutOfStock; getStock reads the separate stock field instead.
     */
    @Keep
    String out_of_stock;

    /**
     * Backs getProdImgs/getMoreImages and setProdImgs/setMoreImages; it is null until set, so
     * callers check it before looping.
     */
    @Keep
    private ArrayList<MoreImages> prod_imgs;

    /**
     * Backs getProdSlabs/getSlabs and setProdSlabs/setSlabs; it is null until set, and each Slab
     * holds its own quantity range and price.
     */
    @Keep
    private ArrayList<Slab> prod_slabs;

    @Keep
    String product_pdf;

    /**
     * Returned by getSchemeId and by getSchemeFlag alike, as the same string with no conversion.
     */
    @Keep
    String scheme_id;

    @Keep
    String scheme_name;

    @Keep
    String scheme_price;

    @Keep
    String split_store_no;

    /**
     * Also reached as getTechSpec and setTechSpec.
     */
    @Keep
    String technical_info;

    @Keep
    String unit_rate;

    /**
     * Each vehicle field also has a short alias: getMake/setMake, getModel/setModel,
     * getOemNo/getOemNumber/setOemNo and getYear/setYear read and write the same fields as the
     * vehicle-prefixed accessors.
     */
    @Keep
    String vehicle_make;

    @Keep
    String vehicle_model;

    @Keep
    String vehicle_oemno;

    @Keep
    String vehicle_year;

    public String getUnitRate() {
        return unit_rate;
    }

    public String getValume() {
        return this.Valume;
    }

    public String getVehicleMake() {
        return this.vehicle_make;
    }

    public String getVehicleModel() {
        return this.vehicle_model;
    }

    public String getVehicleOemno() {
        return this.vehicle_oemno;
    }

    public String getVehicleYear() {
        return this.vehicle_year;
    }

    public String getSplitStoreNo() {
        return split_store_no;
    }

    public void setArticleDesc(String articleDesc) {
        this.Article_Desc = articleDesc;
    }

    public void setArticleNo(String articleNo) {
        this.Article_No = articleNo;
    }

    public void setBrandName(String brandName) {
        this.BrandName = brandName;
    }

    public void setCarModels(ArrayList<CarModel> carModels) {
        this.carModels = carModels;
    }

    public void setCaseSize(String caseSize) {
        this.case_size = caseSize;
    }

    public void setCustMargin(String custMargin) {
        this.cust_margin = custMargin;
    }

    public void setCustType(String custType) {
        this.cust_type = custType;
    }

    public void setDietaryCode(String dietaryCode) {
        this.dietary_code = dietaryCode;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setFavstatus(String favstatus) {
        this.favstatus = favstatus;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public void setHasSlabs(String hasSlabs) {
        this.has_slabs = hasSlabs;
    }

    public void setImageUrl(String imageUrl) {
        this.Image_Url = imageUrl;
    }

    public void setOfferPrice(String offerPrice) {
        this.Offer_Price = offerPrice;
    }

    public void setOfferRate(String offerRate) {
        this.offer_rate = offerRate;
    }

    public void setOutOfStock(String outOfStock) {
        this.out_of_stock = outOfStock;
    }

    public void setProdImgs(ArrayList<MoreImages> prodImgs) {
        this.prod_imgs = prodImgs;
    }

    public void setProdSlabs(ArrayList<Slab> prodSlabs) {
        this.prod_slabs = prodSlabs;
    }

    public void setProductPdf(String productPdf) {
        this.product_pdf = productPdf;
    }

    public String getArticleDesc() {
        return this.Article_Desc;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getArticleNo() {
        return this.Article_No;
    }

    public void setSchemeId(String schemeId) {
        this.scheme_id = schemeId;
    }

    public String getBrandName() {
        return this.BrandName;
    }

    public void setSchemeName(String schemeName) {
        this.scheme_name = schemeName;
    }

    public ArrayList<CarModel> getCarModels() {
        return this.carModels;
    }

    public void setSchemePrice(String schemePrice) {
        this.scheme_price = schemePrice;
    }

    public String getCaseSize() {
        return this.case_size;
    }

    public void setTechnicalInfo(String technicalInfo) {
        this.technical_info = technicalInfo;
    }

    public String getCustMargin() {
        return this.cust_margin;
    }

    public void setUnit(String unit) {
        this.Unit = unit;
    }

    public String getCustType() {
        return this.cust_type;
    }

    public void setUnitPrice(String unitPrice) {
        this.Unit_Price = unitPrice;
    }

    public String getDietaryCode() {
        return this.dietary_code;
    }

    public void setUnitRate(String unitRate) {
        this.unit_rate = unitRate;
    }

    public String getDiscount() {
        return this.discount;
    }

    public void setValume(String valume) {
        this.Valume = valume;
    }

    public String getFavstatus() {
        return this.favstatus;
    }

    public void setVehicleMake(String vehicleMake) {
        this.vehicle_make = vehicleMake;
    }

    public String getGst() {
        return this.gst;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicle_model = vehicleModel;
    }

    public String getHasSlabs() {
        return this.has_slabs;
    }

    public void setVehicleOemno(String vehicleOemno) {
        this.vehicle_oemno = vehicleOemno;
    }

    public String getImageUrl() {
        return this.Image_Url;
    }

    public void setVehicleYear(String vehicleYear) {
        this.vehicle_year = vehicleYear;
    }

    public String getOfferPrice() {
        return this.Offer_Price;
    }

    public void setSplitStoreNo(String splitStoreNo) {
        this.split_store_no = splitStoreNo;
    }

    public String getOfferRate() {
        return this.offer_rate;
    }

    public String getOutOfStock() {
        return this.out_of_stock;
    }

    public ArrayList<MoreImages> getProdImgs() {
        return this.prod_imgs;
    }

    public ArrayList<Slab> getProdSlabs() {
        return this.prod_slabs;
    }

    public String getProductPdf() {
        return this.product_pdf;
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public String getSchemeId() {
        return this.scheme_id;
    }

    public String getSchemeName() {
        return this.scheme_name;
    }

    public String getSchemePrice() {
        return this.scheme_price;
    }

    public String getTechnicalInfo() {
        return this.technical_info;
    }

    public String getUnit() {
        return this.Unit;
    }

    public String getUnitPrice() {
        return this.Unit_Price;
    }

    public String getCategoryId() {
        return Cat;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCount() {
        return itemCount;
    }

    public void setCartQty(int cartQty) {
        this.itemCount = cartQty;
    }

    public void setCount(int count) {
        this.itemCount = count;
    }

    public String getDescription() {
        return Article_Desc;
    }

    public String getProductName() {
        return Article_Desc;
    }

    public void setDesc(String desc) {
        this.Article_Desc = desc;
    }

    public void setDescription(String description) {
        this.Article_Desc = description;
    }

    public String getFavorite() {
        return favstatus;
    }

    public void setFavorite(String favorite) {
        this.favstatus = favorite;
    }

    public void setListed(String listed) {
        this.favstatus = listed;
    }

    public String getHsnCode() {
        return hsnCode;
    }

    public String getImage() {
        return Image_Url;
    }

    public void setImage(String image) {
        this.Image_Url = image;
    }

    public void setImg(String img) {
        this.Image_Url = img;
    }

    public String getMake() {
        return vehicle_make;
    }

    public void setMake(String make) {
        this.vehicle_make = make;
    }

    public String getMargin() {
        return cust_margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getMarginType() {
        return cust_type;
    }

    public String getModel() {
        return vehicle_model;
    }

    public void setModel(String model) {
        this.vehicle_model = model;
    }

    public ArrayList<MoreImages> getMoreImages() {
        return prod_imgs;
    }

    public void setMoreImages(ArrayList<MoreImages> moreImages) {
        this.prod_imgs = moreImages;
    }

    public String getMrp() {
        return Unit_Price;
    }

    public String getPrice() {
        return Unit_Price;
    }

    public void setPrice(String price) {
        this.Unit_Price = price;
    }

    public String getOemNo() {
        return vehicle_oemno;
    }

    public String getOemNumber() {
        return vehicle_oemno;
    }

    public void setOemNo(String oemNo) {
        this.vehicle_oemno = oemNo;
    }

    public String getOffer() {
        return Offer_Price;
    }

    public void setOffer(String offer) {
        this.Offer_Price = offer;
    }

    public int getPackSize() {
        return packSize;
    }

    public String getProductId() {
        return Article_No;
    }

    public String getProductNo() {
        return Article_No;
    }

    public void setProductNo(String productNo) {
        this.Article_No = productNo;
    }

    public int getQuantity() {
        return itemCount;
    }

    public void setQuantity(int quantity) {
        this.itemCount = quantity;
    }

    public String getSchemeFlag() {
        return scheme_id;
    }

    public String getSelectedFlag() {
        return favstatus;
    }

    public void setSelectedFlag(String selectedFlag) {
        this.favstatus = selectedFlag;
    }

    public String getSku() {
        return sku;
    }

    public String getSlabEnabled() {
        return has_slabs;
    }

    public String getSlabsFlag() {
        return has_slabs;
    }

    public void setSlabsFlag(String slabsFlag) {
        this.has_slabs = slabsFlag;
    }

    public ArrayList<Slab> getSlabs() {
        return prod_slabs;
    }

    public void setSlabs(ArrayList<Slab> slabs) {
        this.prod_slabs = slabs;
    }

    public String getStock() {
        return stock;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public String getTechSpec() {
        return technical_info;
    }

    public void setTechSpec(String techSpec) {
        this.technical_info = techSpec;
    }

    public String getVariant() {
        return variant;
    }

    public String getVolume() {
        return Valume;
    }

    public void setVolume(String volume) {
        this.Valume = volume;
    }

    public String getWeight() {
        return weight;
    }

    public ArrayList<CarModel> getWhereUse() {
        return carModels;
    }

    public void setWhereUse(ArrayList<CarModel> whereUse) {
        this.carModels = whereUse;
    }

    public String getYear() {
        return vehicle_year;
    }

    public void setYear(String year) {
        this.vehicle_year = year;
    }
}
