package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 *  日结收入账单Model
 */
public class DayAccountDetailInfo implements Serializable {
    /** serialVersionUID */
    private static final long serialVersionUID = 1L;
    /**
     * serialVersionUID is fixed at 1, so serialized data stays readable only while that value is
     * left unchanged.
     */
    private String customerCode;
    private String customerName;
    private String businessNumber; // 业务编号
    /**
     * The four amounts are text. Parse them before summing; a null means the value was not
     * supplied.
     */
    private String receivableAmount; // 应收金额
    private String receiptAmount; // 实收金额
    private String earnestAmount; // 冲抵定金金额
    private String depositAmount; // 冲抵预存款金额
    private String typeDocument; // 单据类型
    private String billOperation; // 单据操作
    /**
     * This field is exposed only through getJiesuanWay/setJiesuanWay, so the bean property name is
     * "jiesuanWay".
     */
    private String settleAccountsWay; // 结算方式
    private String customerAddress;// 客户地址
    private String telephone;// 客户电话

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    /**
     * 获得
     * 
     * @return customerName
     */
    public String getCustomerName() {
        return customerName;
    }

    /**
     * 设置
     * 
     * @param customerName the customerName to set
     */
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }
    /**
     * 设置
     * 
     * @param businessNumber the businessNumber to set
     */
    public void setBusinessNumber(String businessNumber) {
        // This setter writes the same field as setbusinessnumber, and either one overwrites the
        // other.
        this.businessNumber = businessNumber;
    }

    /**
     * 获得
     * 
     * @return the receivableAmount
     */
    public String getReceivableAmount() {
        return receivableAmount;
    }

    /**
     * 设置
     * 
     * @param receivableAmount the receivableAmount to set
     */
    public void setReceivableAmount(String receivableAmount) {
        this.receivableAmount = receivableAmount;
    }

    /**
     * 获得
     * 
     * @return the receiptAmount
     */
    public String getReceiptAmount() {
        return receiptAmount;
    }

    /**
     * 设置
     * 
     * @param receiptAmount the receiptAmount to set
     */
    public void setReceiptAmount(String receiptAmount) {
        this.receiptAmount = receiptAmount;
    }

    /**
     * 获得
     * 
     * @return the earnestAmount
     */
    public String getEarnestAmount() {
        return earnestAmount;
    }

    /**
     * 设置
     * 
     * @param earnestAmount the earnestAmount to set
     */
    public void setEarnestAmount(String earnestAmount) {
        this.earnestAmount = earnestAmount;
    }

    /**
     * 获得
     * 
     * @return the depositAmount
     */
    public String getDepositAmount() {
        return depositAmount;
    }

    /**
     * 设置
     * 
     * @param depositAmount the depositAmount to set
     */
    public void setDepositAmount(String depositAmount) {
        this.depositAmount = depositAmount;
    }

    /**
     * 获得
     * 
     * @return the typeDocument
     */
    public String getTypeDocument() {
        return typeDocument;
    }

    /**
     * 设置
     * 
     * @param typeDocument the typeDocument to set
     */
    public void setTypeDocument(String typeDocument) {
        this.typeDocument = typeDocument;
    }

    /**
     * 获得
     * 
     * @return the businessNumber
     */
    public String getBusinessNumber() {
        return businessNumber;
    }

    /**
     * 设置
     * 
     * @param businessNumber the businessNumber to set
     */
    public void setbusinessnumber(String businessNumber) {
        // This lower-case duplicate writes the same field as setBusinessNumber. Under JavaBeans
        // naming it maps to a property "businessnumber", so introspection pairs getBusinessNumber
        // only with setBusinessNumber.
        this.businessNumber = businessNumber;
    }

    /**
     * 获得
     * 
     * @return the billOperation
     */
    public String getBillOperation() {
        return billOperation;
    }

    /**
     * 设置
     * 
     * @param billOperation the billOperation to set
     */
    public void setBillOperation(String billOperation) {
        this.billOperation = billOperation;
    }

    /**
     * 获取结算方式
     * 
     * @return jiesuanWay 结算方式
     */
    public String getJiesuanWay() {
        return settleAccountsWay;
    }

    /**
     * 设置结算方式
     * 
     * @param jiesuanWay 结算方式
     */
    public void setJiesuanWay(String jiesuanWay) {
        this.settleAccountsWay = jiesuanWay;
    }
}
