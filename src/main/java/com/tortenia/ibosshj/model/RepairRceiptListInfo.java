/*
 * Holds one row of a repair receipt list as a serializable bean with no validation, conversion or
 * cross-field logic. Each field is read and written only through its own getter and setter, and no
 * call order matters. Ints default to 0, booleans to false and Strings to null until a setter
 * runs. Times and dates stay as opaque text, so any format check has to happen where the values
 * are produced or read.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class RepairRceiptListInfo implements Serializable {

    /**
     * Java serialization compares this number with the one stored in a stream and rejects a
     * mismatch. Changing it therefore stops older serialized instances from loading; adding a
     * field under the default rules does not.
     */
    private static final long serialVersionUID = 1L;

    /**
     * An int cannot tell "never set" from a real 0, so a receipt whose ID was never assigned reads
     * back as 0.
     */
    private int receiptID;//收款ID
    private int receiptStatus;//收款状态
    private String customerName;//客户名称
    private int arrangementID;//安装ID
    private int invoiceLayoutID;//打印配置ID
    private String receiptTime;//收款时间
    private String receiptNo;//收款编号
    private String recReceiptType;//类型
    private String arrangementNo;//安装单号
    private String accountDate;//挂账日期
    /**
     * Nothing here increments the count. A caller writes the new total, e.g.
     * setPrintTimes(getPrintTimes() + 1) turns 2 into 3.
     */
    private int printTimes;//打印次数
    /**
     * As a primitive boolean its getter uses the is prefix (isSettlementCheckFlag), and an unset
     * flag reads as false.
     */
    private boolean settlementCheckFlag;//是否已复核
    private int repairID;// 维修ID
    private String repairNo;// 维修单号
    private String nextInstallDate;// 下次排期
    /**
     * Amounts are whole ints, so a caller converting from a decimal value has to round or scale
     * before calling the setter.
     */
    private int receivables;// 应收金额
    /**
     * Set independently of receivables and completeReceivables; no method derives one amount from
     * another or checks that they agree.
     */
    private int receiptAmount;
    private int completeReceivables;// 完工应收及补贴金额
    private boolean receiptFlag;// 申请收款标志
    private String address;//地址
    private String serviceStaffName;//售后人员
    private boolean feeAuditFlag;//费用变更

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public int getReceiptID() {
        return receiptID;
    }

    public void setReceiptStatus(int receiptStatus) {
        this.receiptStatus = receiptStatus;
    }

    public int getReceiptStatus() {
        return receiptStatus;
    }


    public void setReceiptID(int receiptID) {
        this.receiptID = receiptID;
    }


    public String getReceiptNo() {
        return receiptNo;
    }

    public void setReceiptNo(String receiptNo) {
        this.receiptNo = receiptNo;
    }

    public String getRecReceiptType() {
        return recReceiptType;
    }

    public void setRecReceiptType(String recReceiptType) {
        this.recReceiptType = recReceiptType;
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

    public boolean isSettlementCheckFlag() {
        return settlementCheckFlag;
    }

    public void setSettlementCheckFlag(boolean settlementCheckFlag) {
        this.settlementCheckFlag = settlementCheckFlag;
    }

    public int getInvoiceLayoutID() {
        return invoiceLayoutID;
    }

    public void setInvoiceLayoutID(int invoiceLayoutID) {
        this.invoiceLayoutID = invoiceLayoutID;
    }


    public String getReceiptTime() {
        return receiptTime;
    }

    /**
     * Stored exactly as passed, including null or an empty string; no parsing or time zone
     * handling happens here.
     */
    public void setReceiptTime(String receiptTime) {
        this.receiptTime = receiptTime;
    }


    public int getRepairID() {
        return repairID;
    }

    public void setRepairID(int repairID) {
        this.repairID = repairID;
    }

    public String getRepairNo() {
        return repairNo;
    }

    public void setRepairNo(String repairNo) {
        this.repairNo = repairNo;
    }

    public String getNextInstallDate() {
        return nextInstallDate;
    }

    /**
     * Kept as text like the other dates, so ordering two schedules by this value compares
     * characters, not calendar dates.
     */
    public void setNextInstallDate(String nextInstallDate) {
        this.nextInstallDate = nextInstallDate;
    }

    public int getReceivables() {
        return receivables;
    }

    public void setReceivables(int receivables) {
        this.receivables = receivables;
    }


    public int getReceiptAmount() {
        return receiptAmount;
    }

    public void setReceiptAmount(int receiptAmount) {
        // No sign or range check, so a negative amount is stored as given.
        this.receiptAmount = receiptAmount;
    }



    public int getCompleteReceivables() {
        return completeReceivables;
    }

    public void setCompleteReceivables(int completeReceivables) {
        this.completeReceivables = completeReceivables;
    }

    public boolean isReceiptFlag() {
        return receiptFlag;
    }

    public void setReceiptFlag(boolean receiptFlag) {
        this.receiptFlag = receiptFlag;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getServiceStaffName() {
        return serviceStaffName;
    }

    public void setServiceStaffName(String serviceStaffName) {
        this.serviceStaffName = serviceStaffName;
    }

    public boolean isFeeAuditFlag() {
        return feeAuditFlag;
    }

    /**
     * Independent of receiptFlag and settlementCheckFlag; setting one flag leaves the others
     * unchanged.
     */
    public void setFeeAuditFlag(boolean feeAuditFlag) {
        this.feeAuditFlag = feeAuditFlag;
    }
}
