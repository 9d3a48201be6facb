/*
 * Holds one row of a delivery list as a mutable JavaBean, with private fields for several groups
 * of quantities and product descriptors. Each field is exposed through a getter and setter pair
 * that simply stores and returns the value. There is no constructor beyond the implicit one, no
 * validation and no computed field, so running totals and maximums must already be worked out by
 * whoever fills the object. Unlike the receipt info types beside it, this class does not implement
 * Serializable. equals and hashCode are not overridden, so two instances with identical values are
 * still unequal in sets and maps.
 */
package com.tortenia.ibosshj.model;

/**
 * 送货单列表实体Info
 *
 */
public class NewDeliveryRequirementListInfo {
    // 送货
    private String goodsName;
    /**
     * The IDs here are ints, while NewDeliveryReceiptInfo keeps detailID, sourceFrom, invoiceID
     * and invoiceDetailID as Strings. Copying between the two therefore needs an explicit
     * conversion, e.g. Integer.parseInt on "12" gives 12, and an int that was never set reads 0
     * rather than null.
     */
    private int detailID;
    private int deliveryID;
    private String sourceFromName;
    /**
     * sourceFrom and sourceFromName are set independently, and nothing keeps the name in step with
     * the numeric code.
     */
    private int sourceFrom;
    private String invoiceNo;// 单据号
    private int invoiceID;
    private int invoiceDetailID;
    /**
     * The quantities mix types: deliveryQuantity, outQuantity and the receipt and installation
     * totals are Strings, while mNFManufactureQuantity, receiptNotInQuantity and the return
     * quantities are ints. Any arithmetic across them has to parse the String side first.
     */
    private String deliveryQuantity; // 本次送货数量
    private int m2;
    private int mNFManufactureQuantity;// 库存数量
    private String outQuantity;// 累计已出库数量

    // 回执
    private String completeReceiptQuantity; // 累计已回执
    /**
     * receiptNotInQuantity is not derived from completeReceiptQuantity or any other field, so the
     * two hold whatever values were last set, each on its own.
     */
    private int receiptNotInQuantity; // 累计未回执
    private int deliveryReceiptType; // 送货回执状态
    private int installationReceiptType;// 安装回执状态
    private String deliveryReceiptQuantity; // 送货已回执数量
    /**
     * The max fields are stored values only, and no setter checks deliveryReceiptQuantity against
     * maxDeliveryReceiptQuantity. Because they are Strings, String.compareTo would order them by
     * text, putting "9" after "10", unless they are parsed first.
     */
    private String maxDeliveryReceiptQuantity; // 最大送货回执量
    private int noOutReturnQuantity;// 未出库退货数量
    /**
     * noOutReturnQuantity and returnQuantity are independent ints, and nothing here checks one
     * against the other.
     */
    private int returnQuantity;// 退货数量
    private int sourceFromQuantity;

    private String acreage;
    /**
     * This field is reached through getPackage and setPackage, so property-based binding sees a
     * property named package, while binding by field name sees packager.
     */
    private int packager;
    private int weight;
    private String seriesName;
    private int circulateType;

    private int salesDetailType;

    // 安装的
    private String installationQuantity; // 本次安装数量
    private String finishQuantity; // 累计已安装

    // 安装回执的
    private String installationReceiptQuantity; // 完成回执
    /**
     * Like maxDeliveryReceiptQuantity, this limit is stored as text and is not checked against
     * installationReceiptQuantity by any setter.
     */
    private String maxInstallationReceiptQuantity; // 最大安装回执量

    private String receiptRemarks;

    private String code;// 产品编号
    private String onlyCode; // 唯一码
    private String brandName; // 品牌
    private String kindName;// 种类
    private String varietyName; // 品种
    private String unitName; // 单位
    /**
     * decimalPlaces is stored as an int next to the String quantities, and no method here formats
     * or rounds with it. A caller wanting "2.50" rather than "2.5" for decimalPlaces 2 must apply
     * the scale itself.
     */
    private int decimalPlaces; // 小数位数

    private String gradeName; // 等级
    private String specification; // 规格
    private String colorNumber; // 颜色编号
    private String warehouseName; // 仓库
    private String positionNumber; // 货位
    private int salesStatus; // 销售状态
    /**
     * box and piece are ints with no link to each other or to the String quantities, and nothing
     * in this class converts between them.
     */
    private int box;// 箱数
    private int piece;// 片数

    public String getGoodsName() {
        return goodsName;
    }

    /**
     * Setters like this one store whatever they receive, null included, so code that reads
     * goodsName back must allow for null.
     */
    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getDetailID() {
        return detailID;
    }

    public void setDetailID(int detailID) {
        this.detailID = detailID;
    }

    public int getDeliveryID() {
        return deliveryID;
    }

    public void setDeliveryID(int deliveryID) {
        this.deliveryID = deliveryID;
    }

    public String getSourceFromName() {
        return sourceFromName;
    }

    public void setSourceFromName(String sourceFromName) {
        this.sourceFromName = sourceFromName;
    }

    public int getSourceFrom() {
        return sourceFrom;
    }

    public void setSourceFrom(int sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public int getInvoiceID() {
        return invoiceID;
    }

    public void setInvoiceID(int invoiceID) {
        this.invoiceID = invoiceID;
    }

    public int getInvoiceDetailID() {
        return invoiceDetailID;
    }

    public void setInvoiceDetailID(int invoiceDetailID) {
        this.invoiceDetailID = invoiceDetailID;
    }

    public String getDeliveryQuantity() {
        return deliveryQuantity;
    }

    public void setDeliveryQuantity(String deliveryQuantity) {
        this.deliveryQuantity = deliveryQuantity;
    }

    /**
     * The second letter of getMNFManufactureQuantity is upper case, so java.beans.Introspector
     * keeps the property name MNFManufactureQuantity instead of lowering the M. A bean mapper
     * therefore expects that key, not the field name mNFManufactureQuantity.
     */
    public int getMNFManufactureQuantity() {
        return mNFManufactureQuantity;
    }

    public void setMNFManufactureQuantity(int mNFManufactureQuantity) {
        this.mNFManufactureQuantity = mNFManufactureQuantity;
    }

    public String getOutQuantity() {
        return outQuantity;
    }

    public void setOutQuantity(String outQuantity) {
        this.outQuantity = outQuantity;
    }

    public String getCompleteReceiptQuantity() {
        return completeReceiptQuantity;
    }

    public void setCompleteReceiptQuantity(String completeReceiptQuantity) {
        this.completeReceiptQuantity = completeReceiptQuantity;
    }

    public int getReceiptNotInQuantity() {
        return receiptNotInQuantity;
    }

    public void setReceiptNotInQuantity(int receiptNotInQuantity) {
        this.receiptNotInQuantity = receiptNotInQuantity;
    }

    public int getDeliveryReceiptType() {
        return deliveryReceiptType;
    }

    public void setDeliveryReceiptType(int deliveryReceiptType) {
        this.deliveryReceiptType = deliveryReceiptType;
    }

    public int getInstallationReceiptType() {
        return installationReceiptType;
    }

    public void setInstallationReceiptType(int installationReceiptType) {
        this.installationReceiptType = installationReceiptType;
    }

    public String getDeliveryReceiptQuantity() {
        return deliveryReceiptQuantity;
    }

    public void setDeliveryReceiptQuantity(String deliveryReceiptQuantity) {
        this.deliveryReceiptQuantity = deliveryReceiptQuantity;
    }

    public String getMaxDeliveryReceiptQuantity() {
        return maxDeliveryReceiptQuantity;
    }

    public void setMaxDeliveryReceiptQuantity(String maxDeliveryReceiptQuantity) {
        this.maxDeliveryReceiptQuantity = maxDeliveryReceiptQuantity;
    }

    public int getNoOutReturnQuantity() {
        return noOutReturnQuantity;
    }

    public void setNoOutReturnQuantity(int noOutReturnQuantity) {
        this.noOutReturnQuantity = noOutReturnQuantity;
    }

    public int getReturnQuantity() {
        return returnQuantity;
    }

    public void setReturnQuantity(int returnQuantity) {
        this.returnQuantity = returnQuantity;
    }

    public int getSourceFromQuantity() {
        return sourceFromQuantity;
    }

    public void setSourceFromQuantity(int sourceFromQuantity) {
        this.sourceFromQuantity = sourceFromQuantity;
    }

    public String getInstallationQuantity() {
        return installationQuantity;
    }

    public void setInstallationQuantity(String installationQuantity) {
        this.installationQuantity = installationQuantity;
    }

    public String getFinishQuantity() {
        return finishQuantity;
    }

    public void setFinishQuantity(String finishQuantity) {
        this.finishQuantity = finishQuantity;
    }

    public String getInstallationReceiptQuantity() {
        return installationReceiptQuantity;
    }

    public void setInstallationReceiptQuantity(String installationReceiptQuantity) {
        this.installationReceiptQuantity = installationReceiptQuantity;
    }

    public String getMaxInstallationReceiptQuantity() {
        return maxInstallationReceiptQuantity;
    }

    public void setMaxInstallationReceiptQuantity(
            String maxInstallationReceiptQuantity) {
        this.maxInstallationReceiptQuantity = maxInstallationReceiptQuantity;
    }

    public String getReceiptRemarks() {
        return receiptRemarks;
    }

    public void setReceiptRemarks(String receiptRemarks) {
        this.receiptRemarks = receiptRemarks;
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

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public int getPackage() {
        return packager;
    }

    public void setPackage(int packager) {
        this.packager = packager;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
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

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getColorNumber() {
        return colorNumber;
    }

    public void setColorNumber(String colorNumber) {
        this.colorNumber = colorNumber;
    }

    public String getWarehouseName() {
        return warehouseName;
    }

    public void setWarehouseName(String warehouseName) {
        this.warehouseName = warehouseName;
    }

    public String getPositionNumber() {
        return positionNumber;
    }

    public void setPositionNumber(String positionNumber) {
        this.positionNumber = positionNumber;
    }

    public int getSalesDetailType() {
        return salesDetailType;
    }

    public void setSalesDetailType(int salesDetailType) {
        this.salesDetailType = salesDetailType;
    }

    public int getSalesStatus() {
        return salesStatus;
    }

    public void setSalesStatus(int salesStatus) {
        this.salesStatus = salesStatus;
    }

    public int getBox() {
        return box;
    }

    public void setBox(int box) {
        this.box = box;
    }

    public int getPiece() {
        return piece;
    }

    public void setPiece(int piece) {
        this.piece = piece;
    }

    /**
     * Introspector turns getM2 into property m2, because the character after the M is the digit 2,
     * which is not upper case, so the first letter gets lowered.
     */
    public int getM2() {
        return m2;
    }

    public void setM2(int m2) {
        this.m2 = m2;
    }

    /**
     * circulateType is an int here but a String in NewInstallReceiptInfo, so values moving between
     * the two need conversion.
     */
    public int getCirculateType() {
        return circulateType;
    }

    public void setCirculateType(int circulateType) {
        this.circulateType = circulateType;
    }
}
