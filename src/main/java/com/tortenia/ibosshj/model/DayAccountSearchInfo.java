package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 *  日结查询GroupBy Model
 */
public class DayAccountSearchInfo implements Serializable {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;
    /**
     * This is one grouped row of the daily settlement query. serialVersionUID stays at 1 to keep
     * old serialized rows readable.
     */
    private String organizationName;
    /**
     * The organization id is text here, so compare it with equals, not ==.
     */
    private String organizationID; // 组织机构id
    /**
     * The amounts are held as text. Parse them before adding rows together; "10" plus "5" as
     * strings gives "105", not 15.
     */
    private String receivableAmount; // 应收金额
    private String receiptAmount; // 实收金额
    private String earnestAmount; // 冲抵定金
    private String depositAmount; // 冲抵预存款
    /**
     * accountDate is text with no format enforced. Sorting dates as strings orders them correctly
     * only if every value uses the same zero-padded, year-first layout.
     */
    private String accountDate;

    /**
     * 获取结算日期
     * 
     * @return accountDate
     * 结算日期
     */
    public String getAccountDate() {
        return accountDate;
    }

    /**
     * 设置结算日期
     * 
     * @param accountDate
     * 结算日期
     */
    public void setAccountDate(String accountDate) {
        this.accountDate = accountDate;
    }

    /**
     * 获得组织机构名称
     * 
     * @return the organizationName
     */
    public String getOrganizationName() {
        return organizationName;
    }

    /**
     * 设置组织机构名称
     * 
     * @param organizationName the organizationName to set
     */
    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    /**
     * 获得组织机构id
     * 
     * @return the organizationID
     */
    public String getOrganizationID() {
        return organizationID;
    }

    /**
     * 设置组织机构id
     * 
     * @param organizationID the organizationID to set
     */
    public void setOrganizationID(String organizationID) {
        this.organizationID = organizationID;
    }

    /**
     * 获得应收金额
     * 
     * @return the receivableAmount
     */
    public String getReceivableAmount() {
        return receivableAmount;
    }

    /**
     * 设置应收金额
     * 
     * @param receivableAmount the receivableAmount to set
     */
    public void setReceivableAmount(String receivableAmount) {
        this.receivableAmount = receivableAmount;
    }

    /**
     * 获得实收金额
     * 
     * @return the receiptAmount
     */
    public String getReceiptAmount() {
        return receiptAmount;
    }

    /**
     * 设置实收金额
     * 
     * @param receiptAmount the receiptAmount to set
     */
    public void setReceiptAmount(String receiptAmount) {
        this.receiptAmount = receiptAmount;
    }

    /**
     * 获得定金金额
     * 
     * @return the earnestAmount
     */
    public String getEarnestAmount() {
        return earnestAmount;
    }

    /**
     * 设置定金金额
     * 
     * @param earnestAmount the earnestAmount to set
     */
    public void setEarnestAmount(String earnestAmount) {
        this.earnestAmount = earnestAmount;
    }

    /**
     * 获得预存款金额
     * 
     * @return the depositAmount
     */
    public String getDepositAmount() {
        return depositAmount;
    }

    /**
     * 设置预存款金额
     * 
     * @param depositAmount the depositAmount to set
     */
    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }
}
