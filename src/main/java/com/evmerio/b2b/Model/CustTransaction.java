package com.evmerio.b2b.Model;

/**
 * One customer payment transaction as the transaction screen reads it. The transaction list
 * shows its rows through the Profile getters, so the shown values are kept in the Profile fields:
 * store name as occupation, created date as email, status as nationality, amount as gender,
 * order number as last name and transaction id as first name. Every value is a String that is
 * null until set.
 */
public class CustTransaction extends Profile {

    String custNo, refTransactionId, remark, source, storeNo, updatedDate;

    public CustTransaction() {
    }

    public void setAmount(String amount) {
        setGender(amount);
    }

    public void setCreatedDate(String createdDate) {
        setEmail(createdDate);
    }

    public void setCustNo(String custNo) {
        this.custNo = custNo;
    }

    public void setOrderNo(String orderNo) {
        setLastName(orderNo);
    }

    public void setRefTransactionId(String refTransactionId) {
        this.refTransactionId = refTransactionId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        setNationality(status);
    }

    public void setStoreNo(String storeNo) {
        this.storeNo = storeNo;
    }

    public void setTransactionId(String transactionId) {
        setFirstName(transactionId);
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setStoreName(String storeName) {
        setOccupation(storeName);
    }
}
