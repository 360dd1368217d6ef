/*
 * Holds an invoice row like OrderInvoice, but with public fields, collectionAmount as a double and
 * no payment-selection flag.
 */
package com.evmerio.b2b.Model;

import androidx.annotation.Keep;

@Keep
public class OrderInvoice1 {

    @Keep
    public String amount;

    /**
     * A primitive double, so it reads 0.0 when never set, where the string form in OrderInvoice
     * reads null; amount stays a string.
     */
    @Keep
    public double collectionAmount;

    @Keep
    public String invoiceNo;

    @Keep
    public String orderNo;

    public String getAmount() {
        return this.amount;
    }

    public double getCollectionAmount() {
        return this.collectionAmount;
    }

    public String getInvoiceNo() {
        return this.invoiceNo;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCollectionAmount(double collectionAmount) {
        this.collectionAmount = collectionAmount;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

}
