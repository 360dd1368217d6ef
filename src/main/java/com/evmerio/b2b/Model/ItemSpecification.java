package com.evmerio.b2b.Model;

import java.io.Serializable;

/**
 * Serializable; all four fields are null until set. value is text, so parse it before any numeric
 * comparison.
 */
public class ItemSpecification implements Serializable {

    /**
     * A return batch: batch number, quantity, batch date and return reason. The order details and
     * return screens use several names for each (batchNo/batchNumber/batchLabel,
     * batchQuantity/quantity/batchId, batchReturnType/reason/returnReasonType); each group reads
     * and writes one field. getBatchId and getBatchLabel feed the quantity and batch-number
     * columns of the return details list. All are null until set.
     */
    String batchDate, batchNo, reason, quantity;

    private String group, value, unit, label;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public String getGroup() {
        return group;
    }

    public String getUnit() {
        return unit;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getBatchDate() {
        return batchDate;
    }

    public void setBatchDate(String batchDate) {
        this.batchDate = batchDate;
    }

    public String getBatchId() {
        return quantity;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setBatchNumber(String batchNumber) {
        this.batchNo = batchNumber;
    }

    public String getBatchLabel() {
        return batchNo;
    }

    public String getReturnReasonType() {
        return reason;
    }

    public void setBatchReturnType(String batchReturnType) {
        this.reason = batchReturnType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getBatchQuantity() {
        return quantity;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setBatchQuantity(String batchQuantity) {
        this.quantity = batchQuantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }
}
