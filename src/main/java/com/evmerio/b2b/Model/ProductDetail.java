package com.evmerio.b2b.Model;

import java.io.Serializable;

/**
 * Serializable holder in which every field is a String, including numeric-looking ones such as
 * price, mrp, quantity, weight, stock and rating. Any field never set is null, so null-check and
 * parse before doing arithmetic.
 */
public class ProductDetail implements Serializable {
        String title, code,category, subCategory, id, description, brand, price, unit, weight, quantity, image;
        String mrp, thumbnail, stock, rating;

        /**
         * Leaves every field null; values arrive only through the setters.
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
}
