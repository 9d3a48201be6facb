/*
 * Serializable carrier for one line under a pre-order: a code plus quantity, price and converted
 * quantity, all kept as text, so callers must parse and validate them; nothing is computed here.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 预订单下面的每条指令信息
 */
public class PreOrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * No format check is made on this code; any string, including null or empty, is stored as
     * given.
     */
    private String onlyCode;

    /** 预订数量 */
    private String applyQuantity;

    /** 单价 */
    private String orderPrice;

    /** 转订单数量 */
    private String toOrderQuantity;

    public String getOnlyCode() {
        return onlyCode;
    }

    public void setOnlyCode(String onlyCode) {
        this.onlyCode = onlyCode;
    }

    public String getApplyQuantity() {
        return applyQuantity;
    }

    public void setApplyQuantity(String applyQuantity) {
        this.applyQuantity = applyQuantity;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getToOrderQuantity() {
        return toOrderQuantity;
    }

    public void setToOrderQuantity(String toOrderQuantity) {
        this.toOrderQuantity = toOrderQuantity;
    }
}
