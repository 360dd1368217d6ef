/*
 * Holds one product row for stock updating as text fields, three object lists and two boxed
 * Boolean flags, with accessors that only store and return. Many fields with underscore or
 * capitalised names also have extra alias accessors. A write through any alias is what every other
 * alias of that field then reads, and the last write wins. The two Booleans and every String are
 * null until set, and quantity and position start at 0. setOutOfStock is overloaded and writes a
 * different field for a String and for a boolean.
 */
package com.evmerio.b2b.Model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

public class StockUpdateProduct implements Serializable {

    /**
     * The list and search screens fill a stock row under the names of their JSON keys
     * (productNo, description, make, image, price, slabs, whereUse...) and the stock adapter reads
     * it under names of its own (productId, productName, offerSplit, offerQty, pdf...); both
     * point at the fields below (Article_No, Article_Desc, vehicle_make, Image_Url, Unit_Price,
     * prod_slabs, has_slabs, carModels, product_pdf...). The stock update flag is
     * selectedForStockUpdate and the out-of-stock mark is markedAsOutOfStock. The fields declared
     * here are read or written under one name only and are null (or 0) until set.
     */
    String margin, offerCode, offerLabel, selectedFlag, subCategory, vehicleInfo;
    /**
     * quantity and position (below) are ints, so a row never set reads 0, never null; no range
     * check stops a negative quantity.
     */
    int quantity;

    @Keep
    String Article_Desc, Article_No, BrandName;
    /**
     * The where-use list, stored as the caller's own object by setCarModels and setWhereUse, so
     * later edits to that list show through getCarModels and getWhereUse.
     */
    @Keep
    private ArrayList<CarModel> carModels;
    /**
     * Row position, 0 until setPosition runs; nothing here keeps it in step when rows move.
     */
    int position;
    /**
     * favstatus is read as getFavstatus, getFavourite, getListed and getSelectedFlag and written
     * by their four setters, so setListed("Y") then setSelectedFlag("N") makes getFavourite return
     * "N". has_slabs is read as getHasSlabs, getOfferQty and getSlabsFlag. cust_margin is also
     * read as getMarginPercent, and Image_Url as getImage.
     */
    @Keep
    String case_size, cust_margin, cust_type, discount, favstatus, gst, has_slabs, Image_Url;
    /**
     * Null until set, so getStockSelected, getStockUpdateStatus, isOutOfStock and
     * getMarkedAsOutOfStock can return null, and unboxing that into a boolean throws
     * NullPointerException. setStockSelected, setStockUpdateStatus, setMarkedAsOutOfStock and
     * setOutOfStock(boolean) all write it.
     */
    @Keep
    private Boolean markedAsOutOfStock;
    /**
     * Unit_Price backs getUnitPrice, getPrice and getMrp, so setPrice("150") makes all three
     * return "150". Offer_Price backs getOfferPrice and getOffer and is written by setOfferPrice,
     * setOffer and setSlabPrice. out_of_stock is text, separate from the Boolean
     * markedAsOutOfStock.
     */
    @Keep
    String Offer_Price, offer_rate, out_of_stock, Unit_Price, unit_rate, Valume, product_pdf, vehicle_make, vehicle_model, vehicle_oemno, vehicle_year;
    /**
     * Product images, read as getProdImgs or getMoreImages and stored as passed, without copying.
     */
    @Keep
    private ArrayList<MoreImages> prod_imgs;
    /**
     * Price slabs: setSlabs and setProdSlabs store the list itself, and getOfferSplit, getSlabs
     * and getProdSlabs return that same object.
     */
    @Keep
    private ArrayList<Slab> prod_slabs;
    /**
     * technical_info is also read and written as techSpec; Unit has plain accessors.
     */
    @Keep
    String scheme_id, scheme_name, scheme_price, split_store_no, technical_info, Unit;
    @Keep
    String Cat, brand;
    /**
     * Boxed and null until set. getStockUpdateFlag, isStockUpdated and getSelectedForStockUpdate
     * read it, and setStockUpdateFlag, setStockUpdated and setSelectedForStockUpdate write it,
     * independently of markedAsOutOfStock.
     */
    @Keep
    private Boolean selectedForStockUpdate;

    @Keep
    String Existing;

    public String getArticleDesc() {
        return Article_Desc;
    }

    public String getArticleNo() {
        return Article_No;
    }

    public String getBrandName() {
        return BrandName;
    }

    public ArrayList<CarModel> getCarModels() {
        return carModels;
    }

    public String getCaseSize() {
        return case_size;
    }

    public String getCustMargin() {
        return cust_margin;
    }

    public String getCustType() {
        return cust_type;
    }

    public String getDiscount() {
        return discount;
    }

    public String getFavstatus() {
        return favstatus;
    }

    public String getGst() {
        return gst;
    }

    public String getHasSlabs() {
        return has_slabs;
    }

    public String getImageUrl() {
        return Image_Url;
    }

    public Boolean getMarkedAsOutOfStock() {
        return markedAsOutOfStock;
    }

    public String getOfferPrice() {
        return Offer_Price;
    }

    public String getOfferRate() {
        return offer_rate;
    }

    public String getOutOfStock() {
        return out_of_stock;
    }

    public String getUnitPrice() {
        return Unit_Price;
    }

    public String getUnitRate() {
        return unit_rate;
    }

    public String getValume() {
        return Valume;
    }

    public void setArticleDesc(String articleDesc) {
        Article_Desc = articleDesc;
    }

    public void setArticleNo(String articleNo) {
        Article_No = articleNo;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public void setCarModels(ArrayList<CarModel> carModels) {
        this.carModels = carModels;
    }

    public void setCaseSize(String case_size) {
        this.case_size = case_size;
    }

    public void setCustMargin(String cust_margin) {
        this.cust_margin = cust_margin;
    }

    public void setCustType(String cust_type) {
        this.cust_type = cust_type;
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

    public void setHasSlabs(String has_slabs) {
        this.has_slabs = has_slabs;
    }

    public void setImageUrl(String imageUrl) {
        Image_Url = imageUrl;
    }

    public void setMarkedAsOutOfStock(Boolean markedAsOutOfStock) {
        this.markedAsOutOfStock = markedAsOutOfStock;
    }

    public void setOfferPrice(String offerPrice) {
        Offer_Price = offerPrice;
    }

    public void setOfferRate(String offer_rate) {
        this.offer_rate = offer_rate;
    }

    public void setOutOfStock(String out_of_stock) {
        this.out_of_stock = out_of_stock;
    }

    public void setProdImgs(ArrayList<MoreImages> prod_imgs) {
        this.prod_imgs = prod_imgs;
    }

    public void setProdSlabs(ArrayList<Slab> prod_slabs) {
        this.prod_slabs = prod_slabs;
    }

    public void setProductPdf(String product_pdf) {
        this.product_pdf = product_pdf;
    }

    public void setSchemeId(String scheme_id) {
        this.scheme_id = scheme_id;
    }

    public void setSchemeName(String scheme_name) {
        this.scheme_name = scheme_name;
    }

    public void setSchemePrice(String scheme_price) {
        this.scheme_price = scheme_price;
    }

    public void setSelectedForStockUpdate(Boolean selectedForStockUpdate) {
        this.selectedForStockUpdate = selectedForStockUpdate;
    }

    public void setTechnicalInfo(String technical_info) {
        this.technical_info = technical_info;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public void setUnitPrice(String unitPrice) {
        Unit_Price = unitPrice;
    }

    public void setUnitRate(String unit_rate) {
        this.unit_rate = unit_rate;
    }

    public void setValume(String valume) {
        Valume = valume;
    }

    public void setVehicleMake(String vehicle_make) {
        this.vehicle_make = vehicle_make;
    }

    public void setVehicleModel(String vehicle_model) {
        this.vehicle_model = vehicle_model;
    }

    public void setVehicleOemno(String vehicle_oemno) {
        this.vehicle_oemno = vehicle_oemno;
    }

    public void setVehicleYear(String vehicle_year) {
        this.vehicle_year = vehicle_year;
    }

    public String getProductPdf() {
        return product_pdf;
    }

    public String getVehicleMake() {
        return vehicle_make;
    }

    public String getVehicleModel() {
        return vehicle_model;
    }

    public String getVehicleOemno() {
        return vehicle_oemno;
    }

    public String getVehicleYear() {
        return vehicle_year;
    }

    public void setSplitStoreNo(String split_store_no) {
        this.split_store_no = split_store_no;
    }

    public String getSplitStoreNo() {
        return split_store_no;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public ArrayList<MoreImages> getProdImgs() {
        return prod_imgs;
    }

    public ArrayList<Slab> getProdSlabs() {
        return prod_slabs;
    }

    public String getSchemeId() {
        return scheme_id;
    }

    public String getSchemeName() {
        return scheme_name;
    }

    public String getSchemePrice() {
        return scheme_price;
    }

    public Boolean getSelectedForStockUpdate() {
        return selectedForStockUpdate;
    }

    public String getTechnicalInfo() {
        return technical_info;
    }

    public String getUnit() {
        return Unit;
    }

    public String getDescription() {
        return Article_Desc;
    }

    public String getProductName() {
        return Article_Desc;
    }

    public void setDescription(String description) {
        this.Article_Desc = description;
    }

    public String getFavourite() {
        return favstatus;
    }

    public String getListed() {
        return favstatus;
    }

    public void setFavourite(String favourite) {
        this.favstatus = favourite;
    }

    public void setListed(String listed) {
        this.favstatus = listed;
    }

    public String getImage() {
        return Image_Url;
    }

    public void setImage(String image) {
        this.Image_Url = image;
    }

    /**
     * Reads vehicle_make, shared with getVehicleMake; likewise getModel, getYear and getOemNo read
     * vehicle_model, vehicle_year and vehicle_oemno.
     */
    public String getMake() {
        return vehicle_make;
    }

    public void setMake(String make) {
        this.vehicle_make = make;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    /**
     * Reads cust_margin; margin is a separate field with its own getMargin and setMargin.
     */
    public String getMarginPercent() {
        return cust_margin;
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

    /**
     * Writes Unit_Price, as setUnitPrice does; there is no numeric price field in this class.
     */
    public void setPrice(String price) {
        this.Unit_Price = price;
    }

    public String getOemNo() {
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

    /**
     * Writes Offer_Price, replacing whatever setOffer or setOfferPrice left; there is no separate
     * slab-price field.
     */
    public void setSlabPrice(String slabPrice) {
        this.Offer_Price = slabPrice;
    }

    public String getOfferCode() {
        return offerCode;
    }

    public String getOfferLabel() {
        return offerLabel;
    }

    public String getOfferQty() {
        return has_slabs;
    }

    public String getSlabsFlag() {
        return has_slabs;
    }

    public void setSlabsFlag(String slabsFlag) {
        this.has_slabs = slabsFlag;
    }

    public ArrayList<Slab> getOfferSplit() {
        return prod_slabs;
    }

    public ArrayList<Slab> getSlabs() {
        return prod_slabs;
    }

    public void setSlabs(ArrayList<Slab> slabs) {
        this.prod_slabs = slabs;
    }

    public String getPdf() {
        return product_pdf;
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
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Reads favstatus rather than the selectedFlag field, so setSelectedFlag("Y") shows up in
     * getFavstatus and getListed too.
     */
    public String getSelectedFlag() {
        return favstatus;
    }

    public void setSelectedFlag(String selectedFlag) {
        this.favstatus = selectedFlag;
    }

    public Boolean getStockSelected() {
        return markedAsOutOfStock;
    }

    public Boolean getStockUpdateStatus() {
        return markedAsOutOfStock;
    }

    /**
     * Returns a Boolean, not a boolean: it is null until a stock setter runs, so "if
     * (row.isOutOfStock())" throws NullPointerException on a fresh row.
     */
    public Boolean isOutOfStock() {
        return markedAsOutOfStock;
    }

    public void setStockSelected(Boolean stockSelected) {
        this.markedAsOutOfStock = stockSelected;
    }

    public void setStockUpdateStatus(Boolean stockUpdateStatus) {
        this.markedAsOutOfStock = stockUpdateStatus;
    }

    public Boolean getStockUpdateFlag() {
        return selectedForStockUpdate;
    }

    /**
     * Also a boxed Boolean that is null on a fresh row.
     */
    public Boolean isStockUpdated() {
        return selectedForStockUpdate;
    }

    public void setStockUpdateFlag(Boolean stockUpdateFlag) {
        this.selectedForStockUpdate = stockUpdateFlag;
    }

    public void setStockUpdated(Boolean stockUpdated) {
        this.selectedForStockUpdate = stockUpdated;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getTechSpec() {
        return technical_info;
    }

    public void setTechSpec(String techSpec) {
        this.technical_info = techSpec;
    }

    public String getVehicleInfo() {
        return vehicleInfo;
    }

    /**
     * Reads Valume, the field that getValume also returns.
     */
    public String getVolume() {
        return Valume;
    }

    public void setVolume(String volume) {
        this.Valume = volume;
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

    /**
     * Overload of setOutOfStock(String), which writes out_of_stock instead. setOutOfStock(null)
     * picks the String overload and leaves the flag alone, while passing a null Boolean variable
     * picks this one through unboxing and throws NullPointerException. Passing true makes
     * isOutOfStock, getStockSelected and getStockUpdateStatus all return true.
     */
    public void setOutOfStock(boolean outOfStock) {
        this.markedAsOutOfStock = outOfStock;
    }
}
