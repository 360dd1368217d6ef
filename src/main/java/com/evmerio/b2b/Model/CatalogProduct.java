/*
 * Holds one catalogue or order-list product as mostly text values, with no parsing, checks or
 * arithmetic; each getter returns whatever its field last received. Many methods are second names
 * for a shared field: article number, image URL, offer price, description, stock selection, line
 * total and where-use list. A write through any of those names overwrites the value every other
 * name reads, so the order of calls decides the result. setPrice is the one method that writes two
 * fields, price and mrp, which makes its order relative to setMrp and setUnitPrice matter.
 */
package com.evmerio.b2b.Model;

import java.util.ArrayList;

public class CatalogProduct {

    /**
     * Order-list (stock and return) row as the list and search screens fill it and the return
     * adapter reads it. The adapter's names point at the same values: imagePath is productSearchQuery,
     * productName is description, vehicleModel is model, vehicleMake/vehicleYear are make/year,
     * partNumber is oemNo, gstRate is gst, slabFlag is slabsFlag, info is techSpec, pdfLink is
     * productPdf, schemeCount is schemeId; unitPrice is mrp, stockSelected is stockUpdateStatus and
     * the line total (totalAmount, totalPrice) is one value. These are null until set.
     */
    String articleNo, caseSize, gst, techSpec, offerPrice, offerRate, oemNo, productPdf, schemeId,
            schemeName, schemePrice, slabsFlag, storeNo, unitRate, make, year, volume, brandCode,
            businessCode, custMargin, custType, deliveryFee, listed, maxOrderAmount,
            minOrderAmount, outOfStock, regionCode, selectedFlag, splitStoreNo, storeName;
    /**
     * Boxed Booleans with three states: null until set, then true or false. getStockSelected and
     * getStockUpdateStatus return the same field, and unboxing a null return into a boolean throws
     * NullPointerException.
     */
    Boolean stockUpdateStatus, stockUpdateFlag;
    /**
     * Line total as a Double, null until setTotalAmount or setTotalPrice runs. Nothing here
     * computes it from quantity and price, so within this class it changes only when one of those
     * setters is called.
     */
    Double totalAmount;

    /**
     * All of these are text and null until set, even values that look numeric, such as price,
     * rating, reviewCount and weight.
     */
    String brandName, category, code, color, description, discount, imageUrl, material, model, notes, origin, packSize, price, rating, reviewCount, size, sku, stockStatus, subCategory, supplier, title, unit, vehicleType, warranty, weight, mrp;

    /**
     * The ordered quantity; 0 until set.
     */
    int quantity;

    /**
     * Where-use vehicles. setCarModels and setWhereUse store the passed list itself, not a copy,
     * so later changes the caller makes to that list show through getCarModels and getWhereUse.
     */
    private ArrayList<CarModel> carModels;
    /**
     * Extra images, written by both setImages and setMoreImages; whichever ran last decides the
     * value.
     */
    private ArrayList<MoreImages> images;
    /**
     * Boxed, so getActive returns null until setActive runs; the same holds for featured.
     */
    private Boolean active;

      /**
       * Thumbnail text kept separately from imageUrl; setThumbnail does not change what
       * getImageUrl or getImagePath return.
       */
      String thumbnail;
    /**
     * Numeric price kept apart from the text price: setRawPrice(99.5) leaves getPrice unchanged,
     * and setPrice("99.5") leaves getRawPrice null or at its old value.
     */
    Double rawPrice;
    /**
     * Position in a list, 0 until setPosition runs; nothing here keeps it in step with the row's
     * actual index.
     */
    int position;
    /**
     * Price slabs, stored as the list passed to setSlabs without copying; null until set.
     */
    private ArrayList<Slab> slabs;

  /**
   * Minimum and maximum order limits as text, separate from minOrderAmount and maxOrderAmount;
   * setting one pair does not change the other.
   */
  String minOrder, maxOrder;
    String pdfUrl, videoUrl;
    private Boolean featured;
    public String getSize() {
        return size;
    }

    public String getMaterial() {
        return material;
    }

    public String getWarranty() {
        return warranty;
    }


    public String getSku() {
        return sku;
    }

    public String getCode() {
        return code;
    }

    public Double getRawPrice() {
        return rawPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public String getRating() {
        return rating;
    }

    public String getDescription() {
        return description;
    }

    public String getColor() {
        return color;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Order of calls decides what getMrp returns. setUnitPrice("100") then setPrice("120") leaves
     * mrp "120". setPrice("120") then setUnitPrice("100") leaves getPrice "120" and getMrp "100".
     */
    public void setPrice(String price) {
        this.price = price;
        this.mrp = price; // the stock and return rows (ReturnItemAdapter3) show this MRP as getMrp
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Writes only mrp; price keeps its text, so setMrp after setPrice makes getPrice and getMrp
     * differ.
     */
    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    /**
     * Stores any int, including zero or negative values; no limit is checked against minOrder or
     * maxOrder.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public void setReviewCount(String reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRawPrice(Double rawPrice) {
        this.rawPrice = rawPrice;
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setPackSize(String packSize) {
        this.packSize = packSize;
    }

    public void setMinOrder(String minOrder) {
        this.minOrder = minOrder;
    }

    public void setMaxOrder(String maxOrder) {
        this.maxOrder = maxOrder;
    }

    public void setSlabs(ArrayList<Slab> slabs) {
        this.slabs = slabs;
    }

    public void setImages(ArrayList<MoreImages> images) {
        this.images = images;
    }

    public void setCarModels(ArrayList<CarModel> carModels) {
        this.carModels = carModels;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public String getSupplier() {
        return supplier;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getReviewCount() {
        return reviewCount;
    }

    public Boolean getFeatured() {
        return featured;
    }

    public int getPosition() {
        return position;
    }

public String getMrp() {
        return mrp;
    }
    public ArrayList<Slab> getSlabs() {
        return slabs;
    }
    public String getVehicleType() {
        return vehicleType;
    }

    public String getWeight() {
        return weight;
    }

    public Boolean getActive() {
        return active;
    }

    public String getUnit() {
        return unit;
    }

    public int getQuantity() {
        return quantity;
    }
    public String getDiscount() {
        return discount;
    }
    public String getOrigin() {
        return origin;
    }
    public ArrayList<CarModel> getCarModels() {
        return carModels;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public String getTitle() {
        return title;
    }

    public String getPackSize() {
        return packSize;
    }

    public String getArticleNo() {
        return articleNo;
    }

    /**
     * Same field as getArticleNo; setArticleNo and setProductNo both overwrite it, so the last
     * call wins.
     */
    public String getProductNo() {
        return articleNo;
    }

    public void setArticleNo(String articleNo) {
        this.articleNo = articleNo;
    }

    public void setProductNo(String productNo) {
        this.articleNo = productNo;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getCaseSize() {
        return caseSize;
    }

    public void setCaseSize(String caseSize) {
        this.caseSize = caseSize;
    }

    /**
     * The GST is kept as text exactly as setGst received it; no percent sign is added or stripped.
     */
    public String getGstRate() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    /**
     * Returns imageUrl, the field that setImage and setImageUrl both write, so getImagePath and
     * getImageUrl always agree.
     */
    public String getImagePath() {
        return imageUrl;
    }

    public void setImage(String image) {
        this.imageUrl = image;
    }

    public String getInfo() {
        return techSpec;
    }

    public void setTechSpec(String techSpec) {
        this.techSpec = techSpec;
    }

    /**
     * getOffer and getOfferPrice read one field, written by setOffer and setOfferPrice; offerRate
     * is a separate value.
     */
    public String getOffer() {
        return offerPrice;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public void setOffer(String offer) {
        this.offerPrice = offer;
    }

    public void setOfferPrice(String offerPrice) {
        this.offerPrice = offerPrice;
    }

    public String getOfferRate() {
        return offerRate;
    }

    public void setOfferRate(String offerRate) {
        this.offerRate = offerRate;
    }

    /**
     * Returns oemNo, written by setOemNo.
     */
    public String getPartNumber() {
        return oemNo;
    }

    public void setOemNo(String oemNo) {
        this.oemNo = oemNo;
    }

    /**
     * Returns productPdf; pdfUrl is a separate field set by setPdfUrl, so the two can differ.
     */
    public String getPdfLink() {
        return productPdf;
    }

    public void setProductPdf(String productPdf) {
        this.productPdf = productPdf;
    }

    /**
     * Returns description, so setArticleDesc("Brake pad") makes getDescription and getProductName
     * both return "Brake pad".
     */
    public String getProductName() {
        return description;
    }

    public void setArticleDesc(String articleDesc) {
        this.description = articleDesc;
    }

    /**
     * Returns the text in schemeId, the same value as getSchemeId; nothing is counted here.
     */
    public String getSchemeCount() {
        return schemeId;
    }

    public String getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(String schemeId) {
        this.schemeId = schemeId;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public String getSchemePrice() {
        return schemePrice;
    }

    public void setSchemePrice(String schemePrice) {
        this.schemePrice = schemePrice;
    }

    public String getSlabFlag() {
        return slabsFlag;
    }

    public void setSlabsFlag(String slabsFlag) {
        this.slabsFlag = slabsFlag;
    }

    public Boolean getStockSelected() {
        return stockUpdateStatus;
    }

    public Boolean getStockUpdateStatus() {
        return stockUpdateStatus;
    }

    /**
     * setStockSelected and setStockUpdateStatus write one field; stockUpdateFlag is separate and
     * changes through setStockUpdateFlag.
     */
    public void setStockSelected(Boolean stockSelected) {
        this.stockUpdateStatus = stockSelected;
    }

    public void setStockUpdateStatus(Boolean stockUpdateStatus) {
        this.stockUpdateStatus = stockUpdateStatus;
    }

    public Boolean getStockUpdateFlag() {
        return stockUpdateFlag;
    }

    public void setStockUpdateFlag(Boolean stockUpdateFlag) {
        this.stockUpdateFlag = stockUpdateFlag;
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

    public String getUnitRate() {
        return unitRate;
    }

    public void setUnitRate(String unitRate) {
        this.unitRate = unitRate;
    }

    /**
     * make, model and year hold a single vehicle as text, separate from the carModels list;
     * setMake leaves the where-use list untouched.
     */
    public String getVehicleMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getVehicleModel() {
        return model;
    }

    public String getVehicleYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public ArrayList<CarModel> getWhereUse() {
        return carModels;
    }

    public void setWhereUse(ArrayList<CarModel> whereUse) {
        this.carModels = whereUse;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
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

    public void setListed(String listed) {
        this.listed = listed;
    }

    /**
     * Order-amount limits are text; nothing here checks that minOrderAmount is below
     * maxOrderAmount.
     */
    public void setMaxOrderAmount(String maxOrderAmount) {
        this.maxOrderAmount = maxOrderAmount;
    }

    public void setMinOrderAmount(String minOrderAmount) {
        this.minOrderAmount = minOrderAmount;
    }

    public void setMoreImages(ArrayList<MoreImages> moreImages) {
        this.images = moreImages;
    }

    /**
     * Out-of-stock is text here, unlike the Boolean stock fields; setting it leaves
     * stockUpdateStatus and stockUpdateFlag unchanged.
     */
    public void setOutOfStock(String outOfStock) {
        this.outOfStock = outOfStock;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setSelectedFlag(String selectedFlag) {
        this.selectedFlag = selectedFlag;
    }

    public void setSplitStoreNo(String splitStoreNo) {
        this.splitStoreNo = splitStoreNo;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * Writes mrp only; see setPrice for how call order decides the result.
     */
    public void setUnitPrice(String unitPrice) {
        this.mrp = unitPrice;
    }
}
