/*
 * Serializable holder for six text values, each set on its own. Nothing is derived or checked, so
 * a getter returns exactly the last string passed to its setter, or null. name, modelCode and
 * imageUrl have plain accessors, while make, model and year are written by name and read by
 * position.
 */
package com.evmerio.b2b.Model;

import java.io.Serializable;

public class CarModel implements Serializable {

    /**
     * The where-use vehicle (make, model, year) that getFirstValue, getSecondValue and
     * getThirdValue return in that order; null until set.
     */
    String make, model, year;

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

    public void setMake(String make) {
        this.make = make;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Positional read: first is make, second is model, third is year; there is no getMake, so the
     * make comes back through this method.
     */
    public String getFirstValue() {
        return make;
    }

    public String getSecondValue() {
        return model;
    }

    public String getThirdValue() {
        return year;
    }
}
