/*
 * Mutable holder for a product group: descriptive strings, a boxed price and the list of products
 * in it, each stored exactly as set.
 */
package com.evmerio.b2b.Model;

import java.util.ArrayList;

public class ProductGroup {

    /**
     * name, description, category, sku and brand are read and written through paired accessors.
     */
    String name;
    String description;
    String category;
    String sku;
    String brand;
    /**
     * weight, material, image, size, color and barcode have setters but no getters in this class.
     */
    String weight;
    String material;
    String image;
    String size;
    String color;
    /**
     * Boxed Double, so getPrice returns null until setPrice runs.
     */
    Double price;
    String barcode;
    /**
     * Not created up front, so getProducts returns null rather than an empty list until
     * setProducts runs, then the caller's own list object.
     */
    private ArrayList<Product> products;

    public String getSku() {
        return sku;
    }

    public String getBrand() {
        return brand;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public String getCategory() {
        return category;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Double getPrice() {
        return price;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setImage(String image) {
        this.image = image;
    }


    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
