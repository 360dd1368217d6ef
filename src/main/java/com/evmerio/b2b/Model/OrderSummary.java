package com.evmerio.b2b.Model;

import java.util.ArrayList;

/**
 * Money appears both as Strings (orderAmount, netAmount, balanceAmount, balanceFoodAmount) and as
 * boxed Doubles (subtotal, total, discountAmount, taxAmount). Nothing in this class keeps the two
 * kinds consistent with each other.
 */
public class OrderSummary {

    /**
     * Read or written under one name only; null until set.
     */
    String filter, feedback;

    String orderNo;

    String shopName;
    String contactName;
    String storeCode;
    String storeName;

    String storeAddress;

    String accountCode;

    String customerName;
    private String vendorName;

    /**
     * Some fields here are private and others package-private. The package-private ones can be
     * read and written directly by other classes in this package, without going through the
     * accessors.
     */
    private String region;
    String receiptNo;

    /**
     * String amounts are stored unparsed. Any arithmetic or comparison needs an explicit parse,
     * which fails on null or on text that is not a number.
     */
    String orderAmount;
    private String orderStatus;

    String remarks;
    String note;

    String netAmount;


    String balanceAmount;
    String balanceFoodAmount;


    /**
     * The line list is held by reference, so getLines returns the same list given to setLines, or
     * null if none was set.
     */
    private ArrayList<ValueHolder> lines;
    /**
     * Boxed Doubles that are null until set, so unboxing an unset one into a double throws
     * NullPointerException.
     */
    private Double discountAmount;
    private Double taxAmount;

    private String shippingAddress;
    String billingAddress;

    Double subtotal;
    Double total;

    String warehouse;



    String paymentMethod;

    String discountCode;

    private String paymentMode;

    /**
     * Dates and times are Strings with no parsing or format check. Sorting them as text follows
     * chronological order only if every value uses one zero-padded, year-first format.
     */
    String orderDate;

    String paymentDate;
    String status;

    String invoiceDate;
    String dueDate;

    private String deliveryDate;

    private String deliveryTime;


    String pickupDate;

    String currency;

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getBalanceAmount() {
        return balanceAmount;
    }

    public String getBalanceFoodAmount() {
        return balanceFoodAmount;
    }

    public String getSellerName() {
        return sellerName;
    }

    String sellerName;

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getStatus() {
        return status;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getRegion() {
        return region;
    }


    public String getBillingAddress() {
        return billingAddress;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public Double getSubtotal() {
        return subtotal;
    }

    public Double getTotal() {
        return total;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getNetAmount() {
        return netAmount;
    }

    public String getWarehouse() {
        return warehouse;
    }


    public String getOrderAmount() {
        return orderAmount;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getVendorName() {
        return vendorName;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public ArrayList<ValueHolder> getLines() {
        return lines;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getCurrency() {
        return currency;
    }

    public Double getDiscountAmount() {
        return discountAmount;
    }

    public Double getTaxAmount() {
        return taxAmount;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public void setBalanceAmount(String balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public void setBalanceFoodAmount(String balanceFoodAmount) {
        this.balanceFoodAmount = balanceFoodAmount;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }


    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setDiscountCode(String discountCode) {
        this.discountCode = discountCode;
    }

    public void setPickupDate(String pickupDate) {
        this.pickupDate = pickupDate;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setShippingAddress(String shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public void setSubtotal(Double subtotal) {
        this.subtotal = subtotal;
    }

    public void setTotal(Double total) {
        this.total = total;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setNetAmount(String netAmount) {
        this.netAmount = netAmount;
    }

    public void setWarehouse(String warehouse) {
        this.warehouse = warehouse;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setPaymentDate(String paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setLines(ArrayList<ValueHolder> lines) {
        this.lines = lines;
    }

    public void setAccountCode(String accountCode) {
        this.accountCode = accountCode;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDiscountAmount(Double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setTaxAmount(Double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public void setRegion(String region) {
        this.region = region;
    }


    /**
     * Prints only six fields, labelled MyOrder rather than with the class name, and any unset
     * field prints as the text null. For example, orderNo "A1" with nothing else set gives
     * MyOrder{Order_No='A1', Store_Name='null', Order_Amount='null', Net_Amount='null',
     * Balance_Amount='null', Balance_Food_Amount='null'}.
     */
    @Override
    public String toString() {
        return "MyOrder{" +
                "Order_No='" + orderNo + '\'' +
                ", Store_Name='" + storeName + '\'' +
                ", Order_Amount='" + orderAmount + '\'' +
                ", Net_Amount='" + netAmount + '\'' +
                ", Balance_Amount='" + balanceAmount + '\'' +
                ", Balance_Food_Amount='" + balanceFoodAmount + '\'' +
                '}';
    }

    public String getFilter() {
        return filter;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    /** The original order of a return; the order list reads it back through getVendorName(). */
    public void setOriginalOrderNo(String originalOrderNo) {
        this.vendorName = originalOrderNo;
    }
}
