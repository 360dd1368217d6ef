package com.evmerio.b2b.Model;

/**
 * The part of one payment applied to one order invoice. Every value is the text it was built
 * with; the mode code is parsed as an int by the caller.
 */
public class SplitPayment {

    String orderNo, invoiceNo, modeName, modeCode, transactionNo, amount, bankName, branchName;

    public SplitPayment(String orderNo, String invoiceNo, String modeName, String modeCode,
                        String transactionNo, String amount, String bankName, String branchName) {
        this.orderNo = orderNo;
        this.invoiceNo = invoiceNo;
        this.modeName = modeName;
        this.modeCode = modeCode;
        this.transactionNo = transactionNo;
        this.amount = amount;
        this.bankName = bankName;
        this.branchName = branchName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getModeCode() {
        return modeCode;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBranchName() {
        return branchName;
    }
}
