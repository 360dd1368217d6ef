/*
 * Holds a product's catalogue values and a delivery address's values on one serializable object.
 * The two groups share no fields, so product setters never change address getters and the reverse.
 * Every value is text with no parsing or checks, and getters return the last string set, or null.
 * The address group gives several names to one field, so the last write through any name is what
 * all of those names return.
 */
package com.evmerio.b2b.Model;

import java.io.Serializable;

public class ProductDetail implements Serializable {

    /**
     * The address screens and the checkout keep a delivery address in a ProductDetail (the
     * shared address list holds ProductDetail entries). These are its members, all null until
     * set. Several names stand for one value: flat is flatNo (addressLine1), addressLine2 is
     * address, city is cityName, cityId is cityCode, state is stateName, stateId is stateCode,
     * customerNo/customerId are custNo, defaultFlag and status are defFlag ("A" marks the default
     * address), and locLat/locLong are latitude/longitude.
     */
    String address, addressId, flatNo, cityName, cityCode, custNo, defFlag, email, landmark,
            latitude, locality, longitude, name, pincode, stateName, stateCode;

        /**
         * Product values. Each has a plain getter and setter over its own field, with no aliases,
         * so price and mrp, for example, are independent and nothing derives one from the other.
         */
        String title, code,category, subCategory, id, description, brand, price, unit, weight, quantity, image;
        /**
         * Also text, even where numeric: stock and rating are stored as strings, as quantity and
         * price above are.
         */
        String mrp, thumbnail, stock, rating;

        /**
         * The empty constructor leaves every field null; values arrive through setters or direct
         * same-package assignment.
         */
        public ProductDetail() {
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
        public void setImage(String image) {
            this.image = image;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCategory(String category) {
            this.category = category;
        }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setId(String id) {
            this.id = id;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public String getCode() {
            return code;
        }

        public String getCategory() {
            return category;
        }

    public String getSubCategory() {
        return subCategory;
    }

    public String getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public String getBrand() {
            return brand;
        }

        public String getPrice() {
            return price;
        }

        public String getUnit() {
            return unit;
        }

        public String getWeight() {
            return weight;
    }
    public String getQuantity() {
        return quantity;
    }
        public String getImage() {
            return image;
        }
        public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getMrp() {
        return mrp;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getStock() {
        return stock;
    }

    public String getRating() {
        return rating;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressId() {
        return addressId;
    }

    /**
     * The address ID is text here; nothing in this class checks it for uniqueness.
     */
    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    /**
     * getAddressLine1, getFlat and getFlatNo return one field: setFlat("12") followed by
     * setFlatNo("B-4") leaves all three returning "B-4".
     */
    public String getAddressLine1() {
        return flatNo;
    }

    public String getFlat() {
        return flatNo;
    }

    public void setFlat(String flat) {
        this.flatNo = flat;
    }

    public String getAddressLine2() {
        return address;
    }

    /**
     * getCity and getCityName read cityName. The code behind getCityCode and getCityId is a
     * separate field, so setting the name does not change the code.
     */
    public String getCity() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityId() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Reads custNo, which setCustNo and setCustomerNo both write; the later call wins.
     */
    public String getCustomerId() {
        return custNo;
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public void setCustomerNo(String customerNo) {
        this.custNo = customerNo;
    }

    public String getDefFlag() {
        return defFlag;
    }

    /**
     * Same field as getDefFlag. setDefFlag and setDefaultFlag overwrite each other, so
     * setDefaultFlag("A") then setDefFlag("N") gives getStatus "N".
     */
    public String getStatus() {
        return defFlag;
    }

    public void setDefFlag(String defFlag) {
        this.defFlag = defFlag;
    }

    public void setDefaultFlag(String defaultFlag) {
        this.defFlag = defaultFlag;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFlatNo() {
        return flatNo;
    }

    public void setFlatNo(String flatNo) {
        this.flatNo = flatNo;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    /**
     * Coordinates are text, not doubles. setLocLat and setLatitude write the same latitude, and
     * setLocLong and setLongitude the same longitude; nothing checks the range.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLocLat(String locLat) {
        this.latitude = locLat;
    }

    public String getLocality() {
        return locality;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLocLong(String locLong) {
        this.longitude = locLong;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The pincode is kept as text, so leading zeros survive; no length or digit check is made.
     */
    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    /**
     * getState and getStateName read stateName; getStateId reads stateCode, which setStateCode
     * writes.
     */
    public String getState() {
        return stateName;
    }

    public String getStateId() {
        return stateCode;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }
}
