/*
 * Holds one quantity price slab for a product: a Min_Qty to Max_Qty range, an Offer_From to
 * Offer_To window, and supplier and offer prices, all as strings.
 */
package com.evmerio.b2b.Model;

import androidx.annotation.Keep;

import java.io.Serializable;

public class Slab implements Serializable {

    /**
     * Max_Qty is returned by getMaxQty, getMaxQuantity, getEndValue and getToQty, and Min_Qty by
     * getMinQty, getMinQuantity, getStartValue and getFromQty; nothing here checks that Min_Qty is
     * not above Max_Qty.
     */
    @Keep
    String Max_Qty;

    /**
     * Parse the bounds before comparing them: as strings, "9" sorts after "10", so a range check
     * done with compareTo gives wrong answers.
     */
    @Keep
    String Min_Qty;

    @Keep
    String Offer_From;

    @Keep
    String Offer_To;

    /**
     * SK_Offer_Price backs getSKOfferPrice, getSkOfferPrice, getOfferPrice, getPrice and getRate
     * and is written by setSKOfferPrice, setSkOfferPrice and setOfferPrice; setOfferPrice("95")
     * makes all five getters return "95".
     */
    @Keep
    String SK_Offer_Price;

    @Keep
    String Supplier_No;

    @Keep
    String Supplier_Price;

    public String getMaxQty() {
        return Max_Qty;
    }

    public String getMinQty() {
        return Min_Qty;
    }

    public String getOfferTo() {
        return Offer_To;
    }

    public String getOfferFrom() {
        return Offer_From;
    }

    public String getSKOfferPrice() {
        return SK_Offer_Price;
    }

    public void setMaxQty(String max_qty) {
        Max_Qty = max_qty;
    }

    public void setMinQty(String min_qty) {
        Min_Qty = min_qty;
    }

    public void setOfferTo(String offer_to) {
        Offer_To = offer_to;
    }

    public void setOfferFrom(String offer_from) {
        Offer_From = offer_from;
    }

    public void setSKOfferPrice(String sk_offer_price) {
        SK_Offer_Price = sk_offer_price;
    }

    public void setSupplierPrice(String supplier_price) {
        this.Supplier_Price = supplier_price;
    }

    public String getMinQuantity() {
        return Min_Qty;
    }

    public String getMaxQuantity() {
        return Max_Qty;
    }

    public String getStartValue() {
        return Min_Qty;
    }

    public String getEndValue() {
        return Max_Qty;
    }

    public String getFromQty() {
        return Min_Qty;
    }

    public String getToQty() {
        return Max_Qty;
    }

    public String getSkOfferPrice() {
        return SK_Offer_Price;
    }

    public void setSkOfferPrice(String skOfferPrice) {
        this.SK_Offer_Price = skOfferPrice;
    }

    public String getPrice() {
        return SK_Offer_Price;
    }

    public String getOfferPrice() {
        return SK_Offer_Price;
    }

    public String getRate() {
        return SK_Offer_Price;
    }

    public void setOfferPrice(String offerPrice) {
        this.SK_Offer_Price = offerPrice;
    }
}
