package com.evmerio.b2b.Model;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PriceItem {
    /**
     * Fields are public, so assigning amount directly skips the rounding in setAmount.
     */
    public String label;
    public double amount;
    public String unit;
    public String originalPrice;
    public String finalPrice;
    public String remarks;
    public boolean taxable;
    public boolean inStock;
    public boolean selected;

    /**
     * The price and remarks strings start empty rather than null. taxable, inStock and selected
     * start false.
     */
    public PriceItem(String label, String unit) {
        this.label = label;
        this.unit = unit;
        this.amount = 0.0;
        this.remarks = "";
        this.originalPrice = "";
        this.finalPrice = "";
    }

    public double getAmount() {
        return amount;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public String getUnit() {
        return unit;
    }

    public String getLabel() {
        return label;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * The default rounding is HALF_EVEN, so 2.125 is stored as 2.12. An amount of 0.5 formats as
     * ".50", which Double.valueOf still parses back to 0.5.
     */
    public void setAmount(double amount) {
        // Rounds to two decimals; US symbols keep the formatted text parseable as a double
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
        this.amount = Double.valueOf(df.format(amount));
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
