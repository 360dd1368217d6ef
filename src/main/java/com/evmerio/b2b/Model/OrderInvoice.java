/*
 * Holds one invoice row for payment collection: order and invoice numbers, the amount and
 * collected amount as strings, and whether the row is picked for payment.
 */
package com.evmerio.b2b.Model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class OrderInvoice implements Serializable {

    /**
     * Both amounts are held as strings and must be parsed before any arithmetic.
     */
    @Keep
    private String amount;

    @Keep
    private String collectionAmount;

    @Keep
    private String invoiceNo;

    @Keep
    private String orderNo;

    /**
     * A boxed Boolean that starts null, not false; unboxing it, as in if
     * (getSelectedForPayment()), throws NullPointerException until a value is set.
     */
    @Keep
    private Boolean selectedForPayment;

    public String getAmount() {
        return amount;
    }

    public String getCollectionAmount() {
        return collectionAmount;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public Boolean getSelectedForPayment() {
        return selectedForPayment;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCollectionAmount(String collectionAmount) {
        this.collectionAmount = collectionAmount;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSelectedForPayment(Boolean selectedForPayment) {
        this.selectedForPayment = selectedForPayment;
    }

}
