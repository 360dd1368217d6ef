package com.evmerio.b2b.Model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Product row for stock updates. It implements Serializable, so every non-transient field is
 * serialized with it, including the three lists. Their CarModel, MoreImages and Slab elements must
 * therefore be serializable too.
 */
public class StockUpdateProduct implements Serializable {

    @Keep
    String Article_Desc, Article_No, BrandName;
    @Keep
    private ArrayList<CarModel> carModels;
    int position;
    @Keep
    String case_size, cust_margin, cust_type, discount, favstatus, gst, has_slabs, Image_Url;
    /**
     * A boxed Boolean is null until set, and unboxing it in a condition throws
     * NullPointerException. Test it with Boolean.TRUE.equals(...) instead.
     */
    @Keep
    private Boolean markedAsOutOfStock;
    @Keep
    String Offer_Price, offer_rate, out_of_stock, Unit_Price, unit_rate, Valume, product_pdf, vehicle_make, vehicle_model, vehicle_oemno, vehicle_year;
    @Keep
    private ArrayList<MoreImages> prod_imgs;
    @Keep
    private ArrayList<Slab> prod_slabs;
    @Keep
    String scheme_id, scheme_name, scheme_price, split_store_no, technical_info, Unit;
    @Keep
    String Cat, brand;
    /**
     * Also a boxed Boolean, so it has three states: true, false, and null when never set.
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

    /**
     * Returns the stored list itself, not a copy, so edits by the caller change this product.
     */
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
}
