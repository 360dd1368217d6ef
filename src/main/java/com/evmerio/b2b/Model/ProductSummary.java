package com.evmerio.b2b.Model;

import java.io.Serializable;

/**
 * Serializable; the no-arg constructor leaves id, name and summary null until set.
 */
public class ProductSummary implements Serializable {
    String id, name, summary;
    /**
     * Image file name, appended to the image path by the list that shows it; null until set.
     */
    String image;

    public ProductSummary() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImage() {
        return image;
    }
}
