/*
 * Holds one row of a payment ranking as a serializable bean. Object identity and order come as
 * Strings, weight and backAmount as doubles, and proportion and stock figures as text. Nothing is
 * computed: proportion is not derived from backAmount, and rows are not sorted here.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class SalesPaymentRankModel implements Serializable {
    /**
     * 货款排名实体，集团直营单位排名，区域排名数据存在在此实体。
     */
    private static final long serialVersionUID = 1L;
    /**
     * The capitalised fields differ from the setter parameters only in case, so setters assign
     * without this, e.g. ObjectCode = objectCode.
     */
    private String ObjectCode;//id
    private String ObjectName;//名称
    private String ObjectFullName;//全称
    /**
     * A String, so sorting rows by it compares text: "10" sorts before "9" unless the caller
     * parses it to a number first.
     */
    private String OrderSort;//排序
    /**
     * Doubles default to 0.0, so an unset weight or backAmount looks the same as a real zero.
     */
    private double weight;//重量
    private double backAmount;//销售金额
    /**
     * Stored as text and never recalculated when backAmount changes.
     */
    private String proportion;//销售比重
    private String canSaleQuantity;//可销量
    private String inventoryQuantity;//库存量

    public String getInventoryQuantity() {
        return inventoryQuantity;
    }

    public void setInventoryQuantity(String inventoryQuantity) {
        this.inventoryQuantity = inventoryQuantity;
    }

    public String getCanSaleQuantity() {
        return canSaleQuantity;
    }

    public void setCanSaleQuantity(String canSaleQuantity) {
        this.canSaleQuantity = canSaleQuantity;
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

    public double getBackAmount() {
        return backAmount;
    }

    public void setBackAmount(double backAmount) {
        this.backAmount = backAmount;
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
