/*
 * Holds one product line on a return: the catalogue fields that Product also keeps, plus bill and
 * batch details, a reason, string image entries and a returnDetailsAvailable flag. Batch data
 * lives in several string lists that start empty; their setters swap in the caller's list, and
 * their getters hand out the live list, so adding through a getter changes this object. Many
 * fields are reached under two or three accessor names, and a value stored under one is read back
 * under each. Prices, rates and quantities other than itemCount are strings; nothing here
 * validates or converts values or keeps the lists in step.
 */
package com.evmerio.b2b.Model;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every non-transient field, including all the lists, so each CarModel,
 * MoreImages and Slab placed in them must be serializable, or writing throws
 * NotSerializableException.
 */
public class ReturnProduct implements Serializable {

    /**
     * The list and search screens fill a return row under the names of their JSON keys
     * (productNo, description, make, image, price, slabs, whereUse...) while the return screens
     * read the fields below (Article_No, Article_Desc, vehicle_make, Image_Url, Unit_Price,
     * prod_slabs, has_slabs, carModels, itemCount...); the accessors at the end read and write
     * the same fields, and the *_list getters return the batch lists. The fields declared here
     * are read or written under one name only and are null until set; the two batch lists start
     * empty like the others.
     */
    String barcode, batchNo, billDate, billNo, billQuantity, reason, margin;
    /**
     * batchRate_list and batchTotal_list have no setters; callers fill them by adding to the list
     * that getBatchRate_list or getBatchTotal_list returns, which is this object's own list.
     */
    private ArrayList<String> batchRate_list = new ArrayList<>();
    private ArrayList<String> batchTotal_list = new ArrayList<>();

    /**
     * Read by getArticleDesc and getDescription and written by setArticleDesc and setDescription.
     */
    @Keep
    String Article_Desc;

    /**
     * Read by getArticleNo and getProductNo and written by setArticleNo and setProductNo;
     * setProductNo("R7") makes getArticleNo() return "R7".
     */
    @Keep
    String Article_No;

    @Keep
    String BrandName;

    @Keep
    String Cat;

    @Keep
    String Existing;

    /**
     * Read by getImageUrl and getImage and written by setImageUrl and setImage.
     */
    @Keep
    String Image_Url;

    /**
     * Reached through getOfferPrice/getOffer and setOfferPrice/setOffer.
     */
    @Keep
    String Offer_Price;

    @Keep
    String Unit;

    /**
     * Read by getUnitPrice and getPrice and written by setUnitPrice and setPrice; setPrice("120")
     * makes getUnitPrice() return "120".
     */
    @Keep
    String Unit_Price;
    /**
     * Reached as getValume/getVolume and setValume/setVolume.
     */
    @Keep
    String Valume;

    @Keep
    String brand;

    /**
     * Null until setCarModels or setWhereUse stores the caller's list itself; both getCarModels
     * and getWhereUse return that same list.
     */
    @Keep
    private ArrayList<CarModel> carModels;

    @Keep
    String case_size;

    /**
     * Read and written by getCustMargin and setCustMargin; setMargin writes the separate margin
     * field.
     */
    @Keep
    String cust_margin;

    @Keep
    String cust_type;

    @Keep
    private String dietary_code;

    @Keep
    String discount;

    /**
     * Shared by getFavstatus, getListed and getSelectedFlag and by setFavstatus, setListed and
     * setSelectedFlag; setListed("0") makes getFavstatus() return "0".
     */
    @Keep
    String favstatus;

    @Keep
    String gst;

    /**
     * Read by getHasSlabs and getSlabsFlag and written by setHasSlabs and setSlabsFlag; it is
     * stored apart from prod_slabs, and nothing here keeps the flag and the list in step.
     */
    @Keep
    String has_slabs;

    /**
     * The int quantity read by getItemCount and getQuantity and written by setItemCount and
     * setQuantity; it starts at 0, and setQuantity(2) makes getItemCount() return 2.
     */
    int itemCount;

    @Keep
    String offer_rate;

    @Keep
    String out_of_stock;

    /**
     * Backs getProdImgs/getMoreImages and setProdImgs/setMoreImages; null until set.
     */
    @Keep
    private ArrayList<MoreImages> prod_imgs;

    /**
     * Backs getProdSlabs/getSlabs and setProdSlabs/setSlabs; null until set.
     */
    @Keep
    private ArrayList<Slab> prod_slabs;

    @Keep
    String product_pdf;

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
     * getOemNo/setOemNo and getYear/setYear act on the same fields as the vehicle-prefixed
     * accessors.
     */
    @Keep
    String vehicle_make;

    @Keep
    String vehicle_model;

    @Keep
    String vehicle_oemno;

    @Keep
    String vehicle_year;

    /**
     * These five lists start empty; each setter replaces the list with the caller's object rather
     * than copying it, and passing null makes the matching getter return null.
     */
    @Keep
    private ArrayList<String> batchQTY_list = new ArrayList<>();

    /**
     * Nothing here keeps batchQTY_list, batchNO_list, batchDATE_list and batchREASON_list the same
     * length; any pairing by index is up to the code that fills them.
     */
    @Keep
    private ArrayList<String> batchNO_list = new ArrayList<>();

    @Keep
    private ArrayList<String> batchDATE_list = new ArrayList<>();

    @Keep
    private ArrayList<String> batchREASON_list = new ArrayList<>();

    /**
     * Entries are strings of any length, and all of them are written whenever the object is
     * serialized.
     */
    @Keep
    private ArrayList<String> base64Image_list = new ArrayList<>();

    /**
     * A boxed Boolean that starts false rather than null; after setReturnDetailsAvailable(null),
     * unboxing getReturnDetailsAvailable() into a boolean throws NullPointerException.
     */
    @Keep
    private Boolean returnDetailsAvailable = false;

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

    public void setBase64ImageList(ArrayList<String> base64ImageList) {
        this.base64Image_list = base64ImageList;
    }

    public void setBatchDateList(ArrayList<String> batchDateList) {
        this.batchDATE_list = batchDateList;
    }

    public void setBatchNoList(ArrayList<String> batchNoList) {
        this.batchNO_list = batchNoList;
    }

    public void setBatchQtyList(ArrayList<String> batchQtyList) {
        this.batchQTY_list = batchQtyList;
    }

    public void setBatchReasonList(ArrayList<String> batchReasonList) {
        this.batchREASON_list = batchReasonList;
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

    public String getArticleDesc() {
        return this.Article_Desc;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getArticleNo() {
        return this.Article_No;
    }

    public void setFavstatus(String favstatus) {
        this.favstatus = favstatus;
    }

    public ArrayList<String> getBase64ImageList() {
        return this.base64Image_list;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public ArrayList<String> getBatchDateList() {
        return this.batchDATE_list;
    }

    public void setHasSlabs(String hasSlabs) {
        this.has_slabs = hasSlabs;
    }

    public ArrayList<String> getBatchNoList() {
        return this.batchNO_list;
    }

    public void setImageUrl(String imageUrl) {
        this.Image_Url = imageUrl;
    }

    public ArrayList<String> getBatchQtyList() {
        return this.batchQTY_list;
    }

    public void setOfferPrice(String offerPrice) {
        this.Offer_Price = offerPrice;
    }

    public ArrayList<String> getBatchReasonList() {
        return this.batchREASON_list;
    }

    public void setOfferRate(String offerRate) {
        this.offer_rate = offerRate;
    }

    public String getBrandName() {
        return this.BrandName;
    }

    public void setOutOfStock(String outOfStock) {
        this.out_of_stock = outOfStock;
    }

    public ArrayList<CarModel> getCarModels() {
        return this.carModels;
    }

    public void setProdImgs(ArrayList<MoreImages> prodImgs) {
        this.prod_imgs = prodImgs;
    }

    public String getCaseSize() {
        return this.case_size;
    }

    public void setProdSlabs(ArrayList<Slab> prodSlabs) {
        this.prod_slabs = prodSlabs;
    }

    public String getCustMargin() {
        return this.cust_margin;
    }

    public void setProductPdf(String productPdf) {
        this.product_pdf = productPdf;
    }

    public String getCustType() {
        return this.cust_type;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public String getDietaryCode() {
        return this.dietary_code;
    }

    public void setReturnDetailsAvailable(Boolean returnDetailsAvailable) {
        this.returnDetailsAvailable = returnDetailsAvailable;
    }

    public String getDiscount() {
        return this.discount;
    }

    public void setSchemeId(String schemeId) {
        this.scheme_id = schemeId;
    }

    public String getFavstatus() {
        return this.favstatus;
    }

    public void setSchemeName(String schemeName) {
        this.scheme_name = schemeName;
    }

    public String getGst() {
        return this.gst;
    }

    public void setSchemePrice(String schemePrice) {
        this.scheme_price = schemePrice;
    }

    public String getHasSlabs() {
        return this.has_slabs;
    }

    public void setTechnicalInfo(String technicalInfo) {
        this.technical_info = technicalInfo;
    }

    public String getImageUrl() {
        return this.Image_Url;
    }

    public void setUnit(String unit) {
        this.Unit = unit;
    }

    public String getOfferPrice() {
        return this.Offer_Price;
    }

    public void setUnitPrice(String unitPrice) {
        this.Unit_Price = unitPrice;
    }

    public String getOfferRate() {
        return this.offer_rate;
    }

    public void setUnitRate(String unitRate) {
        this.unit_rate = unitRate;
    }

    public String getOutOfStock() {
        return this.out_of_stock;
    }

    public void setValume(String valume) {
        this.Valume = valume;
    }

    public ArrayList<MoreImages> getProdImgs() {
        return this.prod_imgs;
    }

    public void setVehicleMake(String vehicleMake) {
        this.vehicle_make = vehicleMake;
    }

    public ArrayList<Slab> getProdSlabs() {
        return this.prod_slabs;
    }

    public void setVehicleModel(String vehicleModel) {
        this.vehicle_model = vehicleModel;
    }

    public String getProductPdf() {
        return this.product_pdf;
    }

    public void setVehicleOemno(String vehicleOemno) {
        this.vehicle_oemno = vehicleOemno;
    }

    public int getItemCount() {
        return this.itemCount;
    }

    public void setVehicleYear(String vehicleYear) {
        this.vehicle_year = vehicleYear;
    }

    public Boolean getReturnDetailsAvailable() {
        return this.returnDetailsAvailable;
    }

    public void setSplitStoreNo(String splitStoreNo) {
        this.split_store_no = splitStoreNo;
    }

    public String getBarcode() {
        return barcode;
    }

    /**
     * getBatchDate_list, getBatchNO_list and getBatchQTY_list return the same list objects as
     * getBatchDateList, getBatchNoList and getBatchQtyList, so an add made through one name shows
     * under the other.
     */
    public ArrayList<String> getBatchDate_list() {
        return batchDATE_list;
    }

    public ArrayList<String> getBatchNO_list() {
        return batchNO_list;
    }

    /**
     * Returns the single batchNo string, which is separate from batchNO_list and its entries.
     */
    public String getBatchNo() {
        return batchNo;
    }

    public ArrayList<String> getBatchQTY_list() {
        return batchQTY_list;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getBillNo() {
        return billNo;
    }

    public String getBillQuantity() {
        return billQuantity;
    }

    public String getDescription() {
        return Article_Desc;
    }

    public void setDescription(String description) {
        this.Article_Desc = description;
    }

    public String getImage() {
        return Image_Url;
    }

    public void setImage(String image) {
        this.Image_Url = image;
    }

    public String getListed() {
        return favstatus;
    }

    public void setListed(String listed) {
        this.favstatus = listed;
    }

    public String getMake() {
        return vehicle_make;
    }

    public void setMake(String make) {
        this.vehicle_make = make;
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

    public String getPrice() {
        return Unit_Price;
    }

    public void setPrice(String price) {
        this.Unit_Price = price;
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

    /**
     * Returns the single reason string, which is kept apart from batchREASON_list.
     */
    public String getReason() {
        return reason;
    }

    /** The favourite flag ("1"/"0") the list screens work out, as Product and StockUpdateProduct keep it. */
    public String getSelectedFlag() {
        return favstatus;
    }

    public void setSelectedFlag(String selectedFlag) {
        this.favstatus = selectedFlag;
    }

    public ArrayList<Slab> getSlabs() {
        return prod_slabs;
    }

    public void setSlabs(ArrayList<Slab> slabs) {
        this.prod_slabs = slabs;
    }

    public String getSlabsFlag() {
        return has_slabs;
    }

    public void setSlabsFlag(String slabsFlag) {
        this.has_slabs = slabsFlag;
    }

    public String getTechSpec() {
        return technical_info;
    }

    public void setTechSpec(String techSpec) {
        this.technical_info = techSpec;
    }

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

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public ArrayList<String> getBatchRate_list() {
        return batchRate_list;
    }

    public ArrayList<String> getBatchTotal_list() {
        return batchTotal_list;
    }
}
