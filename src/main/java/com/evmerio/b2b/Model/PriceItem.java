package com.evmerio.b2b.Model;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PriceItem {

    /**
     * A PriceItem is one payment mode of a transaction: the label is the mode name and the unit
     * the mode code; originalPrice, finalPrice and remarks hold the transaction (cheque) number,
     * bank name and bank IFSC. modeName repeats the label for the callers that read the field,
     * and the three flags are set once the entered numbers pass their length checks. The branch is
     * the bank IFSC the row keeps.
     */
    public String modeName;
    public boolean transactionNoValid, bankNameValid, bankIfscValid;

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
        this.modeName = label;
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

    public String getModeName() {
        return label;
    }

    public String getModeCode() {
        return unit;
    }

    public String getTransactionNo() {
        return originalPrice;
    }

    public void setTransactionNo(String transactionNo) {
        this.originalPrice = transactionNo;
    }

    public String getBankName() {
        return finalPrice;
    }

    public void setBankName(String bankName) {
        this.finalPrice = bankName;
    }

    public String getBankIfsc() {
        return remarks;
    }

    public void setBankIfsc(String bankIfsc) {
        this.remarks = bankIfsc;
    }

    public String getBranchName() {
        return remarks;
    }
}
