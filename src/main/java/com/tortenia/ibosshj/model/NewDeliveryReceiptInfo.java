/*
 * Holds one receipt row as a mutable JavaBean: private fields, each paired with a public getter
 * and setter that store and return the value unchanged, with no validation, parsing or derived
 * state. It implements Serializable with a fixed serialVersionUID of 1L. No order of calls is
 * required, and a field that was never set reads null if it is a String or 0 if it is an int.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 送货单详情加载回执信息列表
 */
public class NewDeliveryReceiptInfo implements Serializable {
    /**
     * The UID is held at 1L, so Java serialization still accepts data written before fields were
     * added or removed (missing ones come back as null or 0). Changing a field's type, for example
     * receiptQuantity from String to int, makes that older serialized data fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String goodsName; // 名称
    private int decimalPlaces; // 小数位数

    private int receiptType;

    private String detailID;
    private String sourceFrom;
    private String invoiceID;
    private String invoiceDetailID;
    /**
     * All three quantities are Strings, so a caller that compares or adds them must parse them
     * first. decimalPlaces is stored beside them, but nothing in this class rounds or formats with
     * it.
     */
    private String deliveryQuantity;
    private String receiptQuantity;
    private String outQuantity;

    private String productnumber;
    private String goodsnumber;

    /**
     * receipstate and receiptType are plain ints with no range check, so a freshly built instance
     * reports 0 for both, and that cannot be told apart from an explicit 0.
     */
    private int receipstate;
    private String receiptnumber;
    private String receipremark;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getDecimalPlaces() {
        return decimalPlaces;
    }

    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    public int getReceiptType() {
        return receiptType;
    }

    public void setReceiptType(int receiptType) {
        this.receiptType = receiptType;
    }

    public String getDetailID() {
        return detailID;
    }

    public void setDetailID(String detailID) {
        this.detailID = detailID;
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

    public String getDeliveryQuantity() {
        return deliveryQuantity;
    }

    public void setDeliveryQuantity(String deliveryQuantity) {
        this.deliveryQuantity = deliveryQuantity;
    }

    public String getReceiptQuantity() {
        return receiptQuantity;
    }

    public void setReceiptQuantity(String receiptQuantity) {
        this.receiptQuantity = receiptQuantity;
    }

    public String getOutQuantity() {
        return outQuantity;
    }

    public void setOutQuantity(String outQuantity) {
        this.outQuantity = outQuantity;
    }

    public String getProductnumber() {
        return productnumber;
    }

    public void setProductnumber(String productnumber) {
        this.productnumber = productnumber;
    }

    public String getGoodsnumber() {
        return goodsnumber;
    }

    public void setGoodsnumber(String goodsnumber) {
        this.goodsnumber = goodsnumber;
    }

    public int getReceipstate() {
        return receipstate;
    }

    public void setReceipstate(int receipstate) {
        this.receipstate = receipstate;
    }

    public String getReceiptnumber() {
        return receiptnumber;
    }

    public void setReceiptnumber(String receiptnumber) {
        this.receiptnumber = receiptnumber;
    }

    public String getReceipremark() {
        return receipremark;
    }

    public void setReceipremark(String receipremark) {
        this.receipremark = receipremark;
    }
}
