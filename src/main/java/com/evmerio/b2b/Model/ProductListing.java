/*
 * Holds one product or cart line for the listing, cart and grouping screens as loose fields, with
 * no logic beyond storing and returning them. Most accessors are plain, but many are second names
 * that read or write a field under another name. A few setters touch a different field than their
 * name suggests. So the value a getter returns depends on which setters ran and in what order, and
 * the last write to a shared field wins. setGst is the one method that writes two fields, and
 * setPrice and setMinOrder each write a different field for a String and for a numeric argument.
 */
package com.evmerio.b2b.Model;

import java.util.ArrayList;

/**
 * Not Serializable, unlike StockUpdateProduct. String fields are null until set. Price data
 * appears both as text (mrp, offerPrice) and as numbers (price, rawPrice), and nothing here keeps them in
 * step.
 */
public class ProductListing {

    /**
     * Cart-row members the screens read and write under these names. Several names stand for
     * one value and share its field: articleNo/articleId/productId/productNo/itemNo are title,
     * brandName/code are brand, storeId/groupName/storeIdParam are storeNo, unitPrice/finish are
     * mrp, offer/summary are offerPrice, itemCount/count are quantity, schemeFlag/weight are
     * schemeId, color is schemePrice, size is schemeName, material is hasSlabs, grade is image,
     * reference is discount, variants/whereUse are carModels, note is category, company is
     * offerRate, origin is unit (the cart rows read the unit as getOrigin), gst is also category
     * (read as getCategory), and the line total (amount, total, totalAmount, totalPrice) is price. The store's
     * minimum order (region; minOrder, minOrderAmount, storeMinAmount, businessCode) is also city: the cart's
     * checkout compares the total with getCity and says "Minimum shopping amount required"; its delivery
     * charge (postalCode) is also charge, deliveryFee, storeDeliveryCharge and regionCode, so each line
     * the catalogue adds carries both. Fields declared here are null until set.
     */
    String articleDesc, splitStoreNo, caseSize, city, country, custMargin, custType, dietaryCode,
            unitRate, finish, grade, hasSlabs, image, storeName, productPdf, outOfStock,
            postalCode, reference, region, schemeName, schemePrice, technicalInfo, street,
            subtitle, volume, vehicleMake, vehicleOemno, vehicleYear, brandCode,
            categoryId, categoryName, charge, favstatus, gst, hsnCode, margin,
            maxOrderAmount, minFree, offerCode, offerLabel,
            selectedFlag, stock, storeFreeAmount, vehicleInfo;
    /**
     * Extra images from setMoreImages and setProdImgs, read by getMoreImages and getProdImgs. It
     * is a different list from images, so getImages does not see these.
     */
    ArrayList<MoreImages> moreImages;

   /**
    * Plain text values. model is also written by setVehicleModel, unit by setOrigin, and category
    * by setNote and setGst, so these fields can change through calls whose names differ from the
    * field. The color, size, weight and code fields declared here are not what getColor, getSize,
    * getWeight and getCode return; those read schemePrice, schemeName, schemeId and brand.
    */
   String color, colorCode, model, category,
            subCategory, remarks, warranty, code, description,unit, weight,
            size,thumbnail,pdfUrl,video_url,notes,rating,title,sku, variant, specs, vehicleType;
    /**
     * Ints default to 0, so a quantity, pack size or order limit that was never set reads 0, not
     * null. setCount and setItemCount also write quantity. setMinOrder(int) writes the int
     * minOrder, while setMinOrder(String) writes region; the argument type at the call site picks
     * which.
     */
    int quantity, packSize, minOrder, maxOrder;
    /**
     * discount is also read as getReference. offerPrice is written by five setters: setOfferPrice,
     * setOffer, setSummary, setDisplayPrice and updateOfferPrice. storeNo is written by
     * setStoreNo, setFirstName, setGroupName, setStoreId and setStoreIdParam. mrp is written by
     * setMrp, setFinish, setUnitPrice and setPrice(String), and schemeId by setSchemeId, setWeight
     * and setSchemeFlag. In each group the last call decides what every matching getter returns.
     */
    String discount, stockStatus, offerPrice, offerRate, storeNo, available, mainImage, imageUrl, schemeId, material, offerText, mrp, brand;
    /**
     * Tax rate as text with plain accessors; it is independent of gst, so setGst does not change
     * getTaxRate.
     */
    private String taxRate;
    /**
     * Image list set through setImages; setMoreImages and setProdImgs write the separate
     * moreImages list.
     */
    private ArrayList<MoreImages> images;
    /**
     * Price slabs, written by setSlabs, setOfferSplit or setProdSlabs, which store the list passed
     * in without copying. Changes the caller makes to that list afterwards show through getSlabs.
     */
    private ArrayList<Slab> slabs;
    /**
     * Where-use vehicles, written by setCarModels, setVariants and setWhereUse as the caller's own
     * list object, and read by getCarModels and getVariants.
     */
    private ArrayList<CarModel> carModels;
  /**
   * Numeric raw price, separate from price; setRawPrice does not change getPrice or any line-total
   * getter.
   */
  Double rawPrice;
    /**
     * Unit price as a number; null until set.
     */
    Double price;

    /**
     * Leaves every String, Double and list field null and every int 0.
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
     * Returns the int set by setMinOrder(int). setMinOrder("500") writes region instead, so this
     * still returns 0 if only the String overload ran.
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

    /**
     * setSchemeName("Festive") makes getSize return "Festive".
     */
    public String getSize() {
        return schemeName;
    }

    /**
     * setSchemePrice("45") makes getColor return "45", and setColor writes the scheme price.
     */
    public String getColor() {
        return schemePrice;
    }

    public String getModel() {
        return model;
    }

    public String getVariant() {
        return variant;
    }

    /**
     * The grouping screens carry the brand name under code; it reads and writes brand, like
     * getBrand and getBrandName.
     */
    public String getCode() {
        return brand;
    }

    /**
     * Returns the numeric field written by setPrice(Double), setAmount and the three total
     * setters. setPrice(String) goes to mrp, so setPrice("250") leaves this unchanged. A bare
     * setPrice(null) does not compile, since both overloads accept null and neither is more
     * specific; the null needs a cast.
     */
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

    /**
     * Returns schemeId: setSchemeId("S1") makes getWeight, getSchemeFlag and getSchemeId all
     * return "S1".
     */
    public String getWeight() {
        return schemeId;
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
        this.schemeName = size;
    }

    public void setColor(String color) {
        this.schemePrice = color;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public void setCode(String code) {
        this.brand = code;
    }

    /**
     * Writes hasSlabs, the field also set by setHasSlabs, setSlabEnabled, setSlabsFlag and
     * setOfferQty. For example, setSlabsFlag("Y") then setOfferQty("3") makes getMaterial,
     * getHasSlabs and getSlabsFlag return "3".
     */
    public void setMaterial(String material) {
        this.hasSlabs = material;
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
        this.schemeId = weight;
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

    /**
     * One of five readers of price: getPrice, getAmount, getTotal, getTotalAmount and
     * getTotalPrice. setTotal(480.0) makes all five return 480.0, since no field keeps a separate
     * line total.
     */
    public Double getAmount() {
        return price;
    }

    public void setAmount(Double amount) {
        this.price = amount;
    }

    public String getArticleDesc() {
        return articleDesc;
    }

    /**
     * Reads articleDesc, written by setArticleDesc, setArticleName, setLabel and setProductName.
     * description is a separate field, so getDescription does not see these.
     */
    public String getLabel() {
        return articleDesc;
    }

    public void setArticleDesc(String articleDesc) {
        this.articleDesc = articleDesc;
    }

    public void setArticleName(String articleName) {
        this.articleDesc = articleName;
    }

    public void setLabel(String label) {
        this.articleDesc = label;
    }

    public void setProductName(String productName) {
        this.articleDesc = productName;
    }

    /**
     * Reads title, as do getTitle, getItemNo, getArticleNo, getProductId and getProductNo. Six
     * setters write it (setTitle, setArticleId, setItemNo, setArticleNo, setProductId and
     * setProductNo), so setTitle after setArticleNo replaces the article number.
     */
    public String getArticleId() {
        return title;
    }

    public String getItemNo() {
        return title;
    }

    public void setArticleId(String articleId) {
        this.title = articleId;
    }

    public void setItemNo(String itemNo) {
        this.title = itemNo;
    }

    public String getArticleNo() {
        return title;
    }

    public String getProductId() {
        return title;
    }

    public String getProductNo() {
        return title;
    }

    public void setArticleNo(String articleNo) {
        this.title = articleNo;
    }

    public void setProductId(String productId) {
        this.title = productId;
    }

    public void setProductNo(String productNo) {
        this.title = productNo;
    }

    /**
     * getBillGroup, getGroupValue, getStatus and getSplitStoreNo all read splitStoreNo, written by
     * setSplitStoreNo and setStatus.
     */
    public String getBillGroup() {
        return splitStoreNo;
    }

    public String getGroupValue() {
        return splitStoreNo;
    }

    public String getBrandName() {
        return brand;
    }

    public void setBrandName(String brandName) {
        this.brand = brandName;
    }

    public String getCaseSize() {
        return caseSize;
    }

    /**
     * caseSize is read as getCaseSize, getExtra and getGroupTitle and written by their three
     * setters; the last write wins.
     */
    public String getExtra() {
        return caseSize;
    }

    public String getGroupTitle() {
        return caseSize;
    }

    public void setCaseSize(String caseSize) {
        this.caseSize = caseSize;
    }

    public void setExtra(String extra) {
        this.caseSize = extra;
    }

    public void setGroupTitle(String groupTitle) {
        this.caseSize = groupTitle;
    }

    /**
     * Returns region, not the city field. region is written by setCity, setRegion,
     * setBusinessCode, setMinOrderAmount, setStoreMinAmount and setMinOrder(String), so
     * setStoreMinAmount("1500") makes getCity and getRegion both return "1500".
     */
    public String getCity() {
        return region;
    }

    public void setCity(String city) {
        this.region = city;
    }

    /**
     * Reads offerRate: setOfferRate("10") makes getCompany return "10".
     */
    public String getCompany() {
        return offerRate;
    }

    public void setCompany(String company) {
        this.offerRate = company;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCustMargin() {
        return custMargin;
    }

    public void setCustMargin(String custMargin) {
        this.custMargin = custMargin;
    }

    public String getCustType() {
        return custType;
    }

    public void setCustType(String custType) {
        this.custType = custType;
    }

    /**
     * Writes custType, so it and setCustType overwrite each other.
     */
    public void setMarginType(String marginType) {
        this.custType = marginType;
    }

    public String getDietaryCode() {
        return dietaryCode;
    }

    public void setDietaryCode(String dietaryCode) {
        this.dietaryCode = dietaryCode;
    }

    /**
     * getEmail, getUnitRate and getVendor read one field, written by setEmail, setUnitRate and
     * setVendor; the last call wins.
     */
    public String getEmail() {
        return unitRate;
    }

    public String getUnitRate() {
        return unitRate;
    }

    public String getVendor() {
        return unitRate;
    }

    public void setEmail(String email) {
        this.unitRate = email;
    }

    public void setUnitRate(String unitRate) {
        this.unitRate = unitRate;
    }

    public void setVendor(String vendor) {
        this.unitRate = vendor;
    }

    /**
     * Reads mrp: after setPrice("199.00") or setUnitPrice("199.00"), getFinish, getMrp and
     * getUnitPrice all return "199.00".
     */
    public String getFinish() {
        return mrp;
    }

    public void setFinish(String finish) {
        this.mrp = finish;
    }

    /**
     * Reads storeNo, shared with getGroupName, getStoreId, getStoreIdParam and getStoreNo.
     */
    public String getFirstName() {
        return storeNo;
    }

    public String getGroupName() {
        return storeNo;
    }

    public String getStoreId() {
        return storeNo;
    }

    public String getStoreIdParam() {
        return storeNo;
    }

    public void setFirstName(String firstName) {
        this.storeNo = firstName;
    }

    public void setGroupName(String groupName) {
        this.storeNo = groupName;
    }

    public void setStoreId(String storeId) {
        this.storeNo = storeId;
    }

    public void setStoreIdParam(String storeIdParam) {
        this.storeNo = storeIdParam;
    }

    /**
     * Reads image, shared with getImage. imageUrl, mainImage and thumbnail are separate fields, so
     * setImage leaves getImageUrl unchanged.
     */
    public String getGrade() {
        return image;
    }

    public void setGrade(String grade) {
        this.image = grade;
    }

    public String getHasSlabs() {
        return hasSlabs;
    }

    public String getSlabsFlag() {
        return hasSlabs;
    }

    public void setHasSlabs(String hasSlabs) {
        this.hasSlabs = hasSlabs;
    }

    public void setSlabEnabled(String slabEnabled) {
        this.hasSlabs = slabEnabled;
    }

    /** The cart's slab flag: also read as getMaterial (the cart screen's "Y" check). */
    public void setSlabsFlag(String slabsFlag) {
        this.hasSlabs = slabsFlag;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Reads quantity; setCount(3) makes getItemCount and getQuantity return 3.
     */
    public int getItemCount() {
        return quantity;
    }

    public void setCount(int count) {
        this.quantity = count;
    }

    public void setItemCount(int itemCount) {
        this.quantity = itemCount;
    }

    /**
     * Reads storeName, written by setLastName, setStoreName and setStoreNameParam.
     */
    public String getLastName() {
        return storeName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setLastName(String lastName) {
        this.storeName = lastName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreNameParam(String storeNameParam) {
        this.storeName = storeNameParam;
    }

    public String getMaterial() {
        return hasSlabs;
    }

    /**
     * Reads productPdf, written by setMobile, setProductPdf, setShipping and setPdf; getShipping
     * returns the same value.
     */
    public String getMobile() {
        return productPdf;
    }

    public String getShipping() {
        return productPdf;
    }

    public void setMobile(String mobile) {
        this.productPdf = mobile;
    }

    public void setProductPdf(String productPdf) {
        this.productPdf = productPdf;
    }

    public void setShipping(String shipping) {
        this.productPdf = shipping;
    }

    public ArrayList<MoreImages> getMoreImages() {
        return moreImages;
    }

    public ArrayList<MoreImages> getProdImgs() {
        return moreImages;
    }

    public void setMoreImages(ArrayList<MoreImages> moreImages) {
        this.moreImages = moreImages;
    }

    public void setProdImgs(ArrayList<MoreImages> prodImgs) {
        this.moreImages = prodImgs;
    }

    public String getNote() {
        return category;
    }

    public void setNote(String note) {
        this.category = note;
    }

    /**
     * getOffer, getSummary and getOfferPrice read offerPrice; updateOfferPrice writes the same
     * field as setOfferPrice and does nothing more.
     */
    public String getOffer() {
        return offerPrice;
    }

    public String getSummary() {
        return offerPrice;
    }

    public void setDisplayPrice(String displayPrice) {
        this.offerPrice = displayPrice;
    }

    public void setOffer(String offer) {
        this.offerPrice = offer;
    }

    public void setSummary(String summary) {
        this.offerPrice = summary;
    }

    /**
     * Reads unit: setUnit("Nos") makes getOrigin return "Nos", and setOrigin overwrites getUnit.
     */
    public String getOrigin() {
        return unit;
    }

    public void setOrigin(String origin) {
        this.unit = origin;
    }

    public String getOutOfStock() {
        return outOfStock;
    }

    /**
     * Reads outOfStock, which setRemark and setOutOfStock both write.
     */
    public String getRemark() {
        return outOfStock;
    }

    public void setOutOfStock(String outOfStock) {
        this.outOfStock = outOfStock;
    }

    public void setRemark(String remark) {
        this.outOfStock = remark;
    }

    /**
     * Reads the field that setPostalCode, setCharge, setDeliveryFee, setRegionCode and
     * setStoreDeliveryCharge all write; setDeliveryFee("40") then setRegionCode("R2") leaves "R2".
     */
    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    /**
     * Reads discount, written by setDiscount.
     */
    public String getReference() {
        return discount;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSchemeFlag() {
        return schemeId;
    }

    public void setSchemeFlag(String schemeFlag) {
        this.schemeId = schemeFlag;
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

    public String getSplitStoreNo() {
        return splitStoreNo;
    }

    public String getStatus() {
        return splitStoreNo;
    }

    public void setSplitStoreNo(String splitStoreNo) {
        this.splitStoreNo = splitStoreNo;
    }

    public void setStatus(String status) {
        this.splitStoreNo = status;
    }

    /**
     * Reads technicalInfo, written by setState, setTechSpec and setTechnicalInfo.
     */
    public String getState() {
        return technicalInfo;
    }

    public void setState(String state) {
        this.technicalInfo = state;
    }

    public void setTechSpec(String techSpec) {
        this.technicalInfo = techSpec;
    }

    public void setTechnicalInfo(String technicalInfo) {
        this.technicalInfo = technicalInfo;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Double getTotal() {
        return price;
    }

    public Double getTotalAmount() {
        return price;
    }

    public Double getTotalPrice() {
        return price;
    }

    public void setTotal(Double total) {
        this.price = total;
    }

    public void setTotalAmount(Double totalAmount) {
        this.price = totalAmount;
    }

    public void setTotalPrice(Double totalPrice) {
        this.price = totalPrice;
    }

    /**
     * getType and getValume read volume, written by setType, setValume and setVolume.
     */
    public String getType() {
        return volume;
    }

    public String getValume() {
        return volume;
    }

    public void setType(String type) {
        this.volume = type;
    }

    public void setValume(String valume) {
        this.volume = valume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getUnitPrice() {
        return mrp;
    }

    public void setUnitPrice(String unitPrice) {
        this.mrp = unitPrice;
    }

    public ArrayList<CarModel> getVariants() {
        return carModels;
    }

    public void setVariants(ArrayList<CarModel> variants) {
        this.carModels = variants;
    }

    public void setWhereUse(ArrayList<CarModel> whereUse) {
        this.carModels = whereUse;
    }

    /**
     * Reads vehicleMake, written by setMake and setVehicleMake; model, by contrast, backs both
     * getModel and getVehicleModel.
     */
    public String getVehicleMake() {
        return vehicleMake;
    }

    public void setMake(String make) {
        this.vehicleMake = make;
    }

    public void setVehicleMake(String vehicleMake) {
        this.vehicleMake = vehicleMake;
    }

    public String getVehicleModel() {
        return model;
    }

    public void setVehicleModel(String vehicleModel) {
        this.model = vehicleModel;
    }

    /**
     * Written by setOemNo, setOemNumber and setVehicleOemno; the last call wins.
     */
    public String getVehicleOemno() {
        return vehicleOemno;
    }

    public void setOemNo(String oemNo) {
        this.vehicleOemno = oemNo;
    }

    public void setOemNumber(String oemNumber) {
        this.vehicleOemno = oemNumber;
    }

    public void setVehicleOemno(String vehicleOemno) {
        this.vehicleOemno = vehicleOemno;
    }

    /**
     * Written by setYear and setVehicleYear.
     */
    public String getVehicleYear() {
        return vehicleYear;
    }

    public void setVehicleYear(String vehicleYear) {
        this.vehicleYear = vehicleYear;
    }

    public void setYear(String year) {
        this.vehicleYear = year;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setBusinessCode(String businessCode) {
        this.region = businessCode;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /** The store's delivery charge: read as getPostalCode by the cart screen. */
    public void setCharge(String charge) {
        this.postalCode = charge;
    }

    public void setDeliveryFee(String deliveryFee) {
        this.postalCode = deliveryFee;
    }

    /**
     * setFavorite, setFavstatus, setZone and setFavourite all write favstatus, so the last of them
     * decides its value.
     */
    public void setFavorite(String favorite) {
        this.favstatus = favorite;
    }

    public void setFavstatus(String favstatus) {
        this.favstatus = favstatus;
    }

    public void setZone(String zone) {
        this.favstatus = zone;
    }

    public void setFavourite(String favourite) {
        this.favstatus = favourite;
    }

    /**
     * Writes description, replacing any value from setDescription; articleDesc is not touched.
     */
    public void setGroupDescription(String groupDescription) {
        this.description = groupDescription;
    }

    /**
     * Writes gst and category, so calling setCategory or setNote afterwards changes what
     * getCategory returns while gst keeps the GST. setGst("18") after setCategory("Brakes") makes
     * getCategory return "18".
     */
    public void setGst(String gst) {
        this.gst = gst;
        this.category = gst; // the cart rows read the GST as getCategory
    }

    public void setHsnCode(String hsnCode) {
        this.hsnCode = hsnCode;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    /**
     * Writes custMargin, not margin; setMargin keeps its own field, so getCustMargin shows only
     * this value or setCustMargin's.
     */
    public void setMarginPercent(String marginPercent) {
        this.custMargin = marginPercent;
    }

    public void setMaxOrderAmount(String maxOrderAmount) {
        this.maxOrderAmount = maxOrderAmount;
    }

    /** The store's free-delivery amount (getCity reads the minimum order, see the class comment). */
    public void setMinFree(String minFree) {
        this.city = minFree;
    }

    public void setMinOrderAmount(String minOrderAmount) {
        this.region = minOrderAmount;
    }

    public void setOfferCode(String offerCode) {
        this.offerCode = offerCode;
    }

    public void setOfferLabel(String offerLabel) {
        this.offerLabel = offerLabel;
    }

    /**
     * Writes hasSlabs, so it replaces the slab flag (see setMaterial).
     */
    public void setOfferQty(String offerQty) {
        this.hasSlabs = offerQty;
    }

    public void setOfferSplit(ArrayList<Slab> offerSplit) {
        this.slabs = offerSplit;
    }

    public void setPdf(String pdf) {
        this.productPdf = pdf;
    }

    public void setProdSlabs(ArrayList<Slab> prodSlabs) {
        this.slabs = prodSlabs;
    }

    public void setRegionCode(String regionCode) {
        this.postalCode = regionCode;
    }

    public void setSelectedFlag(String selectedFlag) {
        this.selectedFlag = selectedFlag;
    }

    /**
     * Writes stock; stockStatus is separate and is set by setStockStatus.
     */
    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setStoreDeliveryCharge(String storeDeliveryCharge) {
        this.postalCode = storeDeliveryCharge;
    }

    /**
     * Writes storeFreeAmount, separate from city, which setMinFree writes.
     */
    public void setStoreFreeAmount(String storeFreeAmount) {
        this.storeFreeAmount = storeFreeAmount;
    }

    public void setStoreMinAmount(String storeMinAmount) {
        this.region = storeMinAmount;
    }

    public void setVehicleInfo(String vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    /** The store's minimum order: read as getRegion by the cart screen. */
    public void setMinOrder(String minOrder) {
        this.region = minOrder;
    }

    /**
     * Replaces the offer price with an edited one.
     */
    public void updateOfferPrice(String offerPrice) {
        // No check or formatting: an empty or null string replaces the offer price as it is.
        this.offerPrice = offerPrice;
    }

    /**
     * The list screen passes the product's unit price as text; it is the same value as
     * getUnitPrice, so it is kept in mrp. The numeric price holds the line total.
     */
    public void setPrice(String unitPrice) {
        this.mrp = unitPrice;
    }
}
