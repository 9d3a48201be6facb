/*
 * Holds one fee item as an id, a name and a category name, all strings with plain accessors;
 * unlike the neighbouring model classes it does not implement Serializable.
 */
package com.tortenia.ibosshj.model;

public class PriceBean {

    // 款项类别ID
    private String FeeItemID;
    // 款项类别名称
    private String FeeItemName;
    // 资金科目
    private String FeeCategoryItemName;

    /**
     * Bean-style accessors expose this as the property feeItemID, while mapping by field name sees
     * FeeItemID.
     */
    public String getFeeItemID() {
        return FeeItemID;
    }

    public void setFeeItemID(String feeItemID) {
        FeeItemID = feeItemID;
    }

    public String getFeeItemName() {
        return FeeItemName;
    }

    public void setFeeItemName(String feeItemName) {
        FeeItemName = feeItemName;
    }

    public String getFeeCategoryItemName() {
        return FeeCategoryItemName;
    }

    public void setFeeCategoryItemName(String feeCategoryItemName) {
        FeeCategoryItemName = feeCategoryItemName;
    }
}
