/*
 * Describes one goods line of a sales order as a serializable bean with identifying codes,
 * catalogue classification, quantities, prices and a discount. Every value except discount is a
 * String. No arithmetic happens here: quantities times prices are never multiplied, and no amount
 * is derived from another. Each setter stores what it is given, and each getter returns it, in any
 * call order.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class SalesOrderGoodsDetail implements Serializable {

    /**
     * The lowercase suffix still makes a long literal, equal to 1L. Changing the value breaks
     * reading previously serialized lines.
     */
    private static final long serialVersionUID = 1l;
    private String invoiceNo;
    private String invoiceType;
    private String salesDetailType;// 产品行类型
    private String orderSalesTypeName;// 类型
   /**
    * Kept separate from goodsCode; setting one does not fill or check the other.
    */
   private String onlyCode;// 唯一编码
    private String goodsCode;// 产品编号
    private String brandName;// 品牌
    private String kindName;// 品类
    private String varietyName;// 品种
   private String seriesName;// 系列
    private String unitName;// 单位
    private String specification;// 规格
    private String gradeName;// 等级
    private String colorNumber;// 颜色编号
    /**
     * Quantities and prices are text, so computing a line total means parsing at the caller, e.g.
     * "2" and "15.5" become 31.0, with null or empty values handled there.
     */
    private String orderQuantity;// 订货数量
    private String salesQuantity;// 销售数量
    private String markedPrice;// 标价
    private String salesPrice;// 销售价
   private String goodsSettlementPrice;// 成交价
   /**
    * This field and amount are two independent fields with their own accessors, so setting one
    * leaves the other unchanged.
    */
   private String goodsSettlementAmount;// 成交金额
   private String amount;//成交金额
   /**
    * The only numeric field. It reads 0.0 when never set, which cannot be told apart from an
    * explicit 0.0.
    */
   private double discount;//折扣


    public String getInvoiceNo() {
        return invoiceNo;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getSalesDetailType() {
        return salesDetailType;
    }

    public void setSalesDetailType(String salesDetailType) {
        this.salesDetailType = salesDetailType;
    }

    public String getOrderSalesTypeName() {
        return orderSalesTypeName;
    }

    public void setOrderSalesTypeName(String orderSalesTypeName) {
        this.orderSalesTypeName = orderSalesTypeName;
    }

    public String getOnlyCode() {
        return onlyCode;
    }

    public void setOnlyCode(String onlyCode) {
        this.onlyCode = onlyCode;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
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

    public String getSpecification() {
        return specification;
    }

    public void setSpecification(String specification) {
        this.specification = specification;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getColorNumber() {
        return colorNumber;
    }

    public void setColorNumber(String colorNumber) {
        this.colorNumber = colorNumber;
    }

    public String getOrderQuantity() {
        return orderQuantity;
    }

    public void setOrderQuantity(String orderQuantity) {
        this.orderQuantity = orderQuantity;
    }

    public String getSalesQuantity() {
        return salesQuantity;
    }

    public void setSalesQuantity(String salesQuantity) {
        this.salesQuantity = salesQuantity;
    }

    public String getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(String salesPrice) {
        this.salesPrice = salesPrice;
    }

    public String getGoodsSettlementPrice() {
        return goodsSettlementPrice;
    }

    public void setGoodsSettlementPrice(String goodsSettlementPrice) {
        this.goodsSettlementPrice = goodsSettlementPrice;
    }


    public String getGoodsSettlementAmount() {
        return goodsSettlementAmount;
    }

    public void setGoodsSettlementAmount(String goodsSettlementAmount) {
        this.goodsSettlementAmount = goodsSettlementAmount;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Does not update goodsSettlementAmount; callers that need both filled must call both setters.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMarkedPrice() {
        return markedPrice;
    }

    public void setMarkedPrice(String markedPrice) {
        this.markedPrice = markedPrice;
    }


    public double getDiscount() {
        return discount;
    }

    /**
     * No range check, so negative values and NaN are stored as given.
     */
    public void setDiscount(double discount) {
        this.discount = discount;
    }
}
