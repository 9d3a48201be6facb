/*
 * Holds one row of a sales performance ranking as a serializable bean. Sales amount and weight are
 * doubles, while order, share, average, counts, quantity and channel are Strings. Each getter and
 * setter reads or writes one field with no checks, so derived figures arrive already calculated by
 * the caller.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class SalesPerformanceRankModel implements Serializable {
    /**
     *
     * 业绩排名实体，集团直营单位排名，区域排名数据存在在此实体。
     */
    private static final long serialVersionUID = 1L;
    private String ObjectCode;//编码
    private String ObjectName;//名称
    private String ObjectFullName;//全称
    /**
     * Text ordering applies if rows are sorted by this field: "10" comes before "9" unless parsed
     * as a number.
     */
    private String OrderSort;//排序
    private double goodsAmount;//销售额
    private double weight;//重量
    private String proportion;//销售占比
    /**
     * Not computed from goodsAmount and objectCustomerCount. A row with 1000 and "4" holds no
     * average until setAverageValue is called.
     */
    private String averageValue;//客单价
    private String objectCustomerCount;//客流量
    private String objectNoCount;//成交数
    /**
     * Capitalised like ObjectCode, so setSalesQuantity assigns SalesQuantity = salesQuantity
     * without this.
     */
    private String SalesQuantity;//销售数量
    private String customerChannel;//客户渠道
    public String getCustomerChannel() {
        return customerChannel;
    }

    public void setCustomerChannel(String customerChannel) {
        this.customerChannel = customerChannel;
    }

    public String getSalesQuantity() {
        return SalesQuantity;
    }

    public void setSalesQuantity(String salesQuantity) {
        SalesQuantity = salesQuantity;
    }

    public String getObjectNoCount() {
        return objectNoCount;
    }

    public void setObjectNoCount(String objectNoCount) {
        this.objectNoCount = objectNoCount;
    }

    public String getObjectCustomerCount() {
        return objectCustomerCount;
    }

    public void setObjectCustomerCount(String objectCustomerCount) {
        this.objectCustomerCount = objectCustomerCount;
    }

    public String getAverageValue() {
        return averageValue;
    }

    public void setAverageValue(String averageValue) {
        this.averageValue = averageValue;
    }

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    /**
     * goodsAmount is set independently of proportion and averageValue; changing it does not
     * refresh either.
     */
    public void setGoodsAmount(double goodsAmount) {
        this.goodsAmount = goodsAmount;
    }

    public String getObjectCode() {
        return ObjectCode;
    }

    public void setObjectCode(String objectCode) {
        ObjectCode = objectCode;
    }

    public String getObjectName() {
        return ObjectName;
    }

    public void setObjectName(String objectName) {
        ObjectName = objectName;
    }

    public String getOrderSort() {
        return OrderSort;
    }

    public void setOrderSort(String orderSort) {
        OrderSort = orderSort;
    }

    public String getObjectFullName() {
        return ObjectFullName;
    }

    public void setObjectFullName(String objectFullName) {
        ObjectFullName = objectFullName;
    }

    /**
     * Static accessor that returns the serialization constant, 1L.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
