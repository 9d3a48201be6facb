/*
 * Carries one installation receipt row as a serializable, mutable JavaBean, whose getter and
 * setter pairs store and return values unchanged, with no validation, defaults or derived values.
 * Almost every field is a String, IDs and quantities included, while receiptType, receipstate,
 * decimalPlaces and paveStyle are ints, so callers convert types at the boundary. The
 * serialVersionUID is fixed at 1L, so Java serialization accepts older data after fields are added
 * or removed, but not after a field's type changes.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 安装单加载回执信息列表
 */
public class NewInstallReceiptInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String installationID;
    private String detailID;
    private String productCode;// 编号
    private String productName;// 名称
    private String unitName;// 单位
    private String mm;
    /**
     * mPackage is reached through getPackage and setPackage rather than getMPackage.
     * Property-based binding therefore uses the name package, while binding by field name uses
     * mPackage.
     */
    private String mPackage;
    private String weight;
    private String acreage;
    private String salesDetailID;
    private String sourceFrom;
    private String invoiceID;
    private String invoiceDetailID;
    /**
     * circulateType is a String here, whereas NewDeliveryRequirementListInfo holds it as an int. A
     * value such as "1" needs Integer.parseInt to move across, and an unset value here is null
     * rather than 0.
     */
    private String circulateType;

    /**
     * installQuantity and installOkQuantity are independent Strings. Nothing computes the
     * remaining amount or checks one against the other, and any sum or difference needs parsing
     * first.
     */
    private String installQuantity; // 安装数量
    private String installOkQuantity;// 安装完成数量

    private String receiptQuantity; // 差异数量
    /**
     * The box and piece counts are kept as Strings, with no conversion to or from receiptQuantity.
     */
    private String receiptBox; // 箱
    private String receiptPiece; // 片

    /**
     * receiptType and receipstate are ints with no range check, so an instance that was never set
     * reports 0 for both.
     */
    private int receiptType;
    private int receipstate;
    private String receipremark;
    /**
     * decimalPlaces is an int here, unlike the String decimalPlaces in
     * NewPreSaleRegisterReceiptInfo, and no method in this class applies it to the quantity
     * strings.
     */
    private int decimalPlaces; // 小数位数

    // 铺装方式
    private int paveStyle;
    private String paveStyleName;

    public String getMm() {
        return mm;
    }

    public void setMm(String mm) {
        this.mm = mm;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public String getPaveStyleName() {
        return paveStyleName;
    }

    public void setPaveStyleName(String paveStyleName) {
        this.paveStyleName = paveStyleName;
    }

    public String getInstallationID() {
        return installationID;
    }

    public void setInstallationID(String installationID) {
        this.installationID = installationID;
    }

    public String getDetailID() {
        return detailID;
    }

    public void setDetailID(String detailID) {
        this.detailID = detailID;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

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

    public int getPaveStyle() {
        return paveStyle;
    }

    public void setPaveStyle(int paveStyle) {
        this.paveStyle = paveStyle;
    }

    public String getSalesDetailID() {
        return salesDetailID;
    }

    public void setSalesDetailID(String salesDetailID) {
        this.salesDetailID = salesDetailID;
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

    public int getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(int receiptType) {
        this.receiptType = receiptType;
    }

    public int getReceipstate() {
        return receipstate;
    }

    public void setReceipstate(int receipstate) {
        this.receipstate = receipstate;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getInstallQuantity() {
        return installQuantity;
    }

    public void setInstallQuantity(String installQuantity) {
        this.installQuantity = installQuantity;
    }

    public String getInstallOkQuantity() {
        return installOkQuantity;
    }

    public void setInstallOkQuantity(String installOkQuantity) {
        this.installOkQuantity = installOkQuantity;
    }

    public String getCirculateType() {
        return circulateType;
    }

    public void setCirculateType(String circulateType) {
        this.circulateType = circulateType;
    }

    public String getReceiptQuantity() {
        return receiptQuantity;
    }

    public void setReceiptQuantity(String receiptQuantity) {
        this.receiptQuantity = receiptQuantity;
    }

    public String getReceiptBox() {
        return receiptBox;
    }

    public void setReceiptBox(String receiptBox) {
        this.receiptBox = receiptBox;
    }

    public String getReceiptPiece() {
        return receiptPiece;
    }

    public void setReceiptPiece(String receiptPiece) {
        this.receiptPiece = receiptPiece;
    }

    public String getReceipremark() {
        return receipremark;
    }

    public void setReceipremark(String receipremark) {
        this.receipremark = receipremark;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
