package com.evmerio.b2b.Model;

import java.io.Serializable;

/**
 * Held in the lists of StockUpdateProduct, so it must stay Serializable for that product to
 * serialize.
 */
public class CarModel implements Serializable {
    String name, modelCode, imageUrl;

    public String getName() {
        return name;
    }

    public String getModelCode() {
        return modelCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setModelCode(String modelCode) {
        this.modelCode = modelCode;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
