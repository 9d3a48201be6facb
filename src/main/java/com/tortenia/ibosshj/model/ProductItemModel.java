/*
 * Serializable line for a product item. It holds identifiers and a scan code, prices and
 * quantities as strings, acreage as a double, an int circulation type and decimal-place count,
 * descriptive goods fields, and two boolean flags. Each field has a plain getter/setter pair that
 * stores the value as given, with no checks, derived values or required call order. Because no
 * serialVersionUID is declared, the runtime computes one from the class structure, so adding or
 * removing members changes it and stops instances serialized before the change from being read.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 类说明[预约产品条目]
 */
@SuppressWarnings("SpellCheckingInspection")
public class ProductItemModel implements Serializable {
    /**
     * Double, unlike the string quantities and prices; for example a quantity of "2.5" must be
     * parsed before it can be multiplied by this value.
     */
    private double acreage;

    /**
     * Inventory id kept as a string, separate from onlyCode and productCode; no accessor links
     * them.
     */
    private String inventoryId;
    private String onlyCode;        // 国标码
    private String productCode;     // 扫描的编号
    private String positionNumber;  // 仓位号
    private String markedPrice;     // 吊牌价
    private String salesPrice;      // 销售单价
    private String quantity;        // 预约数量
    private String remark;          // 备注
    private int circulateType;      // 流转形式
    /**
     * Int defaulting to 0; nothing here applies it to quantity or prices, so any rounding happens
     * only where callers do it.
     */
    private int decimalPlaces;      // 小数位置
    /**
     * balanceQuantity and quantity are both strings and are never compared here, so a quantity
     * above the balance is stored without error.
     */
    private String balanceQuantity; // 结存数量

    private String brandName;     // 品牌
    private String gradeName;     // 等级
    private String specification; // 规格
    private String colorNumber;    // 色号
    /**
     * Warehouse name as plain text, independent of positionNumber.
     */
    private String warehouseName;
    /**
     * flag and checkStatus both default to false and are read through is-prefixed accessors, which
     * gives the bean properties flag and checkStatus.
     */
    private boolean flag;
    private boolean checkStatus;

    public boolean isCheckStatus() {
        return this.checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
    }

    public boolean isFlag() {
        return this.flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public double getAcreage() {
        return this.acreage;
    }

    public void setAcreage(double acreage) {
        this.acreage = acreage;
    }

    public int getCirculateType() {
        return this.circulateType;
    }

    public void setCirculateType(int circulateType) {
        this.circulateType = circulateType;
    }

    public int getDecimalPlaces() {
        return this.decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public String getMarkedPrice() {
        return this.markedPrice;
    }

    public void setMarkedPrice(String markedPrice) {
        this.markedPrice = markedPrice;
    }

    public String getSalesPrice() {
        return this.salesPrice;
    }

    public void setSalesPrice(String salesPrice) {
        this.salesPrice = salesPrice;
    }

    public String getQuantity() {
        return this.quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPositionNumber() {
        return this.positionNumber;
    }

    public void setPositionNumber(String positionNumber) {
        this.positionNumber = positionNumber;
    }

    public String getProductCode() {
        return this.productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getOnlyCode() {
        return this.onlyCode;
    }

    public void setOnlyCode(String onlyCode) {
        this.onlyCode = onlyCode;
    }

    public String getBrandName() {
        return this.brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getGradeName() {
        return this.gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getSpecification() {
        return this.specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getColorNumber() {
        return this.colorNumber;
    }

    public void setColorNumber(String colorNumber) {
        this.colorNumber = colorNumber;
    }

    public String getWarehouseName() {
        return this.warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getBalanceQuantity() {
        return this.balanceQuantity;
    }

    public void setBalanceQuantity(String balanceQuantity) {
        this.balanceQuantity = balanceQuantity;
    }

    public String getInventoryId() {
        return this.inventoryId;
    }

    public void setInventoryId(String inventoryId) {
        this.inventoryId = inventoryId;
    }
}
