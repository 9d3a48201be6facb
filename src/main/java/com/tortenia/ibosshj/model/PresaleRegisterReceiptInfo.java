/*
 * Serializable receipt header for a presale register. It holds status, receipt number and method,
 * three amount figures as doubles, a print counter, several int flags, and related customer, staff
 * and arrangement fields. Every field is private and reached through a plain getter/setter pair
 * that stores or returns the value unchanged, with no validation or derived fields, so callers may
 * set them in any order. Strings carry dates and labels unparsed; ids, counters and flags default
 * to 0 or false until set.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 收款单内容对象
 */
public class PresaleRegisterReceiptInfo implements Serializable {
    /**
     * Explicit id of 1 keeps serialized instances readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    // 收款状态
    private String receiptStatus;

    // 单据号
    private String recReceiptNo;

    // 收款方式
    private String recReceiptType;

    private int presaleRegisterID;

    private int receiptID;

    private String presaleRegisterNo;

    /**
     * Amounts are double, so adding 0.1 and 0.2 gives 0.30000000000000004; rounding for display or
     * comparison is left to callers.
     */
    private double receivables;

    private double completeReceivables;

    /**
     * Nothing ties receiptAmount to receivables and completeReceivables; each setter stores its
     * own value alone.
     */
    private double receiptAmount;

    // 账期
    private String accountDate;

    private int receivablesType;

    /**
     * Time kept as an unparsed string; no format is enforced.
     */
    private String receiptTime;

    /**
     * Defaults to false; the is-prefixed getter gives the bean property receiptFlag.
     */
    private boolean receiptFlag;

    /**
     * Int code stored beside the text fields recReceiptType and receiptTypeName; none is derived
     * from the others, so an update must touch each one that is needed.
     */
    private int receiptType;

    /**
     * Counter defaulting to 0; this class never increments it, so the caller sets the full value.
     */
    private int printTimes;

    /**
     * Int flag rather than boolean, so any int is accepted; defaults to 0.
     */
    private int settlementCheckFlag;

    /**
     * Named nextDate here while the detail class uses nextPresaleRegisterDate, so code copying
     * between the two must map the names by hand.
     */
    private String nextDate;

    private String customerName;

    private String receiptTypeName;

    private String remarks;

    /**
     * arrangementID and arrangementNo are stored separately, and nothing checks that they match.
     */
    private int arrangementID;

    private String arrangementNo;

    private int invoiceLayoutID;

    private String serviceStaffName;

    /**
     * Int flag defaulting to 0; like settlementCheckFlag, it accepts any int.
     */
    private int feeAuditFlag;

    public String getReceiptStatus() {
        return receiptStatus;
    }

    public void setReceiptStatus(String receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public String getRecReceiptNo() {
        return recReceiptNo;
    }

    public void setRecReceiptNo(String recReceiptNo) {
        this.recReceiptNo = recReceiptNo;
    }

    public String getRecReceiptType() {
        return recReceiptType;
    }

    public void setRecReceiptType(String recReceiptType) {
        this.recReceiptType = recReceiptType;
    }

    public int getPresaleRegisterID() {
        return presaleRegisterID;
    }

    public void setPresaleRegisterID(int presaleRegisterID) {
        this.presaleRegisterID = presaleRegisterID;
    }

    public int getReceiptID() {
        return receiptID;
    }

    public void setReceiptID(int receiptID) {
        this.receiptID = receiptID;
    }

    public String getPresaleRegisterNo() {
        return presaleRegisterNo;
    }

    public void setPresaleRegisterNo(String presaleRegisterNo) {
        this.presaleRegisterNo = presaleRegisterNo;
    }

    public double getReceivables() {
        return receivables;
    }

    public void setReceivables(double receivables) {
        this.receivables = receivables;
    }

    public double getCompleteReceivables() {
        return completeReceivables;
    }

    public void setCompleteReceivables(double completeReceivables) {
        this.completeReceivables = completeReceivables;
    }

    public double getReceiptAmount() {
        return receiptAmount;
    }

    public void setReceiptAmount(double receiptAmount) {
        this.receiptAmount = receiptAmount;
    }

    public int getReceivablesType() {
        return receivablesType;
    }

    public void setReceivablesType(int receivablesType) {
        this.receivablesType = receivablesType;
    }

    public String getReceiptTime() {
        return receiptTime;
    }

    public void setReceiptTime(String receiptTime) {
        this.receiptTime = receiptTime;
    }

    public boolean isReceiptFlag() {
        return receiptFlag;
    }

    public void setReceiptFlag(boolean receiptFlag) {
        this.receiptFlag = receiptFlag;
    }

    public int getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(int receiptType) {
        this.receiptType = receiptType;
    }

    public String getNextDate() {
        return nextDate;
    }

    public void setNextDate(String nextDate) {
        this.nextDate = nextDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getReceiptTypeName() {
        return receiptTypeName;
    }

    public void setReceiptTypeName(String receiptTypeName) {
        this.receiptTypeName = receiptTypeName;
    }

    public int getArrangementID() {
        return arrangementID;
    }

    public void setArrangementID(int arrangementID) {
        this.arrangementID = arrangementID;
    }

    public String getArrangementNo() {
        return arrangementNo;
    }

    public void setArrangementNo(String arrangementNo) {
        this.arrangementNo = arrangementNo;
    }

    public String getAccountDate() {
        return accountDate;
    }

    public void setAccountDate(String accountDate) {
        this.accountDate = accountDate;
    }

    public int getPrintTimes() {
        return printTimes;
    }

    public void setPrintTimes(int printTimes) {
        this.printTimes = printTimes;
    }

    public int getSettlementCheckFlag() {
        return settlementCheckFlag;
    }

    public void setSettlementCheckFlag(int settlementCheckFlag) {
        this.settlementCheckFlag = settlementCheckFlag;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getInvoiceLayoutID() {
        return invoiceLayoutID;
    }

    public void setInvoiceLayoutID(int invoiceLayoutID) {
        this.invoiceLayoutID = invoiceLayoutID;
    }

    public String getServiceStaffName() {
        return serviceStaffName;
    }

    public void setServiceStaffName(String serviceStaffName) {
        this.serviceStaffName = serviceStaffName;
    }

    public int getFeeAuditFlag() {
        return feeAuditFlag;
    }

    public void setFeeAuditFlag(int feeAuditFlag) {
        this.feeAuditFlag = feeAuditFlag;
    }
}
