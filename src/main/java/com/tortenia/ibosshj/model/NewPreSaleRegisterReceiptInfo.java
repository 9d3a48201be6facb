/*
 * Carries one row as a serializable, mutable JavaBean: private fields, each reachable through a
 * getter and setter that store and return the value with no checks or conversion. Identifiers,
 * product descriptors, contact details and receipt result fields sit side by side. All of them are
 * Strings except brandID, which is an int. The fixed serialVersionUID of 1L keeps older serialized
 * instances loadable when fields are added, but not when a field's type changes.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 预售登记回执前加载内容
 */
public class NewPreSaleRegisterReceiptInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String preSaleID;
    private String code; // 编码
    /**
     * orderDetailID and detailID are separate fields with separate setters. Nothing here ties one
     * to the other, so a caller must fill each one it needs.
     */
    private String orderDetailID; // 详细ID
    private String detailID;
    private String goodsName; // 名称
    private String onlyCode; // 唯一码

    /**
     * receipResult is held as a String rather than a numeric state, so any check against it is a
     * text comparison.
     */
    private String receipResult;
    private String receipremark;

    private String invoiceID;
    private String invoiceDetailID;
    private String sourceFrom;

    private String contacts;
    /**
     * contacts and telephoneDetail are kept exactly as given, with no formatting or validation
     * applied.
     */
    private String telephoneDetail;

    /**
     * These two generic slots have no fixed meaning within this class, and both are stored and
     * returned verbatim.
     */
    private String expandAttribute;
    private String expandAttribute2;

    /**
     * brandID is the only int field, so a default-constructed instance reports 0 for it. It is not
     * linked to brandName, which is set separately.
     */
    private int brandID;
    //品牌
    private String brandName;
    //种类
    private String kindName;
    //品种
    private String varietyName;
    //系列
    private String seriesName;
    //单位
    private String unitName;
    //小数位数
    private String decimalPlaces;
    //包装
    private String mPackage;
    //重量
    private String weight;
    //平米数
    private String acreage;
    //等级
    private String gradeName;

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getTelephoneDetail() {
        return telephoneDetail;
    }

    public void setTelephoneDetail(String telephoneDetail) {
        this.telephoneDetail = telephoneDetail;
    }

    public int getBrandID() {
        return brandID;
    }

    public void setBrandID(int brandID) {
        this.brandID = brandID;
    }

    public String getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(String sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public String getInvoiceID() {
        return invoiceID;
    }

    public void setInvoiceID(String invoiceID) {
        this.invoiceID = invoiceID;
    }

    public String getInvoiceDetailID() {
        return invoiceDetailID;
    }

    public void setInvoiceDetailID(String invoiceDetailID) {
        this.invoiceDetailID = invoiceDetailID;
    }

    public String getDetailID() {
        return detailID;
    }

    public void setDetailID(String detailID) {
        this.detailID = detailID;
    }


    public String getPreSaleID() {
        return preSaleID;
    }

    public void setPreSaleID(String preSaleID) {
        this.preSaleID = preSaleID;
    }

    public String getOrderDetailID() {
        return orderDetailID;
    }

    public void setOrderDetailID(String orderDetailID) {
        this.orderDetailID = orderDetailID;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOnlyCode() {
        return onlyCode;
    }

    public void setOnlyCode(String onlyCode) {
        this.onlyCode = onlyCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getExpandAttribute() {
        return expandAttribute;
    }

    public void setExpandAttribute(String expandAttribute) {
        this.expandAttribute = expandAttribute;
    }

    public String getExpandAttribute2() {
        return expandAttribute2;
    }

    public void setExpandAttribute2(String expandAttribute2) {
        this.expandAttribute2 = expandAttribute2;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getKindName() {
        return kindName;
    }

    public void setKindName(String kindName) {
        this.kindName = kindName;
    }

    public String getVarietyName() {
        return varietyName;
    }

    public void setVarietyName(String varietyName) {
        this.varietyName = varietyName;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /**
     * decimalPlaces is a String here, unlike the int decimalPlaces in the other receipt types, so
     * a caller needs Integer.parseInt before using it as a scale, e.g. "2" becomes 2. An unset
     * value is null, and Integer.parseInt(null) throws NumberFormatException.
     */
    public String getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(String decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    /**
     * getPackage exposes mPackage under the bean property name package, so property-based binding
     * uses that name, while binding by field name uses mPackage.
     */
    public String getPackage() {
        return mPackage;
    }

    public void setPackage(String mPackage) {
        this.mPackage = mPackage;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAcreage() {
        return acreage;
    }

    public void setAcreage(String acreage) {
        this.acreage = acreage;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getReceipResult() {
        return receipResult;
    }

    public void setReceipResult(String receipResult) {
        this.receipResult = receipResult;
    }

    public String getReceipremark() {
        return receipremark;
    }

    public void setReceipremark(String receipremark) {
        this.receipremark = receipremark;
    }


}
