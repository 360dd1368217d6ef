package com.evmerio.b2b.Model;

/**
 * A brand of the brand list. It is the ProductSummary that the brand adapter shows: the brand
 * number is its id, the brand name its name and the logo file its image.
 */
public class Brand extends ProductSummary {

    public Brand() {
    }

    public String getBrandNo() {
        return getId();
    }

    public void setBrandNo(String brandNo) {
        setId(brandNo);
    }

    public String getBrandName() {
        return getName();
    }

    public void setBrandName(String brandName) {
        setName(brandName);
    }

    public void setBrandLogo(String brandLogo) {
        image = brandLogo;
    }
}
