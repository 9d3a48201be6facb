/*
 * Holds one goods detail row: product descriptors, warehouse location, stock quantities and
 * pricing. All of them are stored as strings and exposed through getters and setters that only
 * assign and return. No value is parsed or computed here, so any arithmetic on quantities or
 * prices needs the caller to convert the text first and to handle null or non-numeric input. The
 * class does not implement Serializable, so Java object serialization rejects it with
 * NotSerializableException.
 */
package com.tortenia.ibosshj.model;

/**
 * 商品明细Model
 */

public class GoodsDetailModel {
	/**
	 * Every field starts as null, and no constructor fills any of them.
	 */
	private String mId;
	private String mCartID;
	private String mCode;
	private String mOnlyCode; // 商品编号
	private String mBrandName; // 品牌名称
	private String mKindName; // 商品类型
	private String mVarietyName; // 商品品种
	private String mSeriesName; // 型号
	private String mColorNumber; // 花色
	private String mGradeName; // 等级
	private String mWarehouseName; // 仓库
	private String mPositionNumber; // 库位
	private String mSpecification; // 规格
	private String mWeight; // 重量
	private String mAcreage;
	private String mVolume; // 体积
	/**
	 * The stock quantities from here through mBalanceQuantity are independent strings, and setting
	 * one never changes another. Any relation between the inventory, occupied, frozen and sellable
	 * amounts must be kept by the code that fills them.
	 */
	private String mInventoryQuantity; // 库存量
	private String mOccupyQuantity; // 占用量
	private String mFreezeQuantity; // 冻结量
	private String mNoDeliveryQuantity; // 待出量
	private String mNoEnterQuantity; // 待进量
	private String mBalanceQuantity; // 可销售量
	private String mPackage;

	private String mUnitName;
	/**
	 * Prices and quantity are text as well, so a line total needs parsing. For example, new
	 * BigDecimal("12.50") multiplied by new BigDecimal("4") gives 50.00, while a null or blank
	 * value would make that parse throw.
	 */
	private String mSalesPrice;
	private String mMarkedPrice;
	private String mQuantity;
	private String mRemark;

    /**
     * Accessor names keep the m prefix after get and set, so JavaBeans introspection reports
     * properties such as mCartID rather than cartID. Tools that bind by property name must use
     * that spelling.
     */
    public String getmCartID() {
        return mCartID;
    }

    public void setmCartID(String mCartID) {
        this.mCartID = mCartID;
    }

    public String getmCode() {
        return mCode;
    }

    public void setmCode(String mCode) {
        this.mCode = mCode;
    }

    public String getmOnlyCode() {
        return mOnlyCode;
    }

    public void setmOnlyCode(String mOnlyCode) {
        this.mOnlyCode = mOnlyCode;
    }

    public String getmBrandName() {
        return mBrandName;
    }

    public void setmBrandName(String mBrandName) {
        this.mBrandName = mBrandName;
    }

    public String getmKindName() {
        return mKindName;
    }

    public void setmKindName(String mKindName) {
        this.mKindName = mKindName;
    }

    public String getmVarietyName() {
        return mVarietyName;
    }

    public void setmVarietyName(String mVarietyName) {
        this.mVarietyName = mVarietyName;
    }

    public String getmSeriesName() {
        return mSeriesName;
    }

    public void setmSeriesName(String mSeriesName) {
        this.mSeriesName = mSeriesName;
    }

    public String getmColorNumber() {
        return mColorNumber;
    }

    public void setmColorNumber(String mColorNumber) {
        this.mColorNumber = mColorNumber;
    }

    public String getmGradeName() {
        return mGradeName;
    }

    public void setmGradeName(String mGradeName) {
        this.mGradeName = mGradeName;
    }

    public String getmWarehouseName() {
        return mWarehouseName;
    }

    public void setmWarehouseName(String mWarehouseName) {
        this.mWarehouseName = mWarehouseName;
    }

    public String getmPositionNumber() {
        return mPositionNumber;
    }

    public void setmPositionNumber(String mPositionNumber) {
        this.mPositionNumber = mPositionNumber;
    }

    public String getmSpecification() {
        return mSpecification;
    }

    public void setmSpecification(String mSpecification) {
        this.mSpecification = mSpecification;
    }

    public String getmWeight() {
        return mWeight;
    }

    public void setmWeight(String mWeight) {
        this.mWeight = mWeight;
    }

    public String getmAcreage() {
        return mAcreage;
    }

    public void setmAcreage(String mAcreage) {
        this.mAcreage = mAcreage;
    }

    public String getmPackage() {
        return mPackage;
    }

    public void setmPackage(String mPackage) {
        this.mPackage = mPackage;
    }

    public String getmInventoryQuantity() {
        return mInventoryQuantity;
    }

    public void setmInventoryQuantity(String mInventoryQuantity) {
        this.mInventoryQuantity = mInventoryQuantity;
    }

    public String getmOccupyQuantity() {
        return mOccupyQuantity;
    }

    public void setmOccupyQuantity(String mOccupyQuantity) {
        this.mOccupyQuantity = mOccupyQuantity;
    }

    public String getmFreezeQuantity() {
        return mFreezeQuantity;
    }

    public void setmFreezeQuantity(String mFreezeQuantity) {
        this.mFreezeQuantity = mFreezeQuantity;
    }

    public String getmNoDeliveryQuantity() {
        return mNoDeliveryQuantity;
    }

    public void setmNoDeliveryQuantity(String mNoDeliveryQuantity) {
        this.mNoDeliveryQuantity = mNoDeliveryQuantity;
    }

    public String getmNoEnterQuantity() {
        return mNoEnterQuantity;
    }

    public void setmNoEnterQuantity(String mNoEnterQuantity) {
        this.mNoEnterQuantity = mNoEnterQuantity;
    }

    public String getmBalanceQuantity() {
        return mBalanceQuantity;
    }

    public void setmBalanceQuantity(String mBalanceQuantity) {
        this.mBalanceQuantity = mBalanceQuantity;
    }

    /**
     * mId is declared first but its accessors sit here. It is a separate field from mCartID and
     * mCode, and none of the three is checked for uniqueness.
     */
    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    /**
     * The remark is free text; null is accepted and returned unchanged.
     */
    public String getmRemark() {
        return mRemark;
    }

    public void setmRemark(String mRemark) {
        this.mRemark = mRemark;
    }

    public String getmVolume() {
        return mVolume;
    }

    public void setmVolume(String mVolume) {
        this.mVolume = mVolume;
    }

    public String getmUnitName() {
        return mUnitName;
    }

    public void setmUnitName(String mUnitName) {
        this.mUnitName = mUnitName;
    }

    public String getmSalesPrice() {
        return mSalesPrice;
    }

    public void setmSalesPrice(String mSalesPrice) {
        this.mSalesPrice = mSalesPrice;
    }

    public String getmMarkedPrice() {
        return mMarkedPrice;
    }

    public void setmMarkedPrice(String mMarkedPrice) {
        this.mMarkedPrice = mMarkedPrice;
    }

    public String getmQuantity() {
        return mQuantity;
    }

    /**
     * Stores the text as given. Values like "2.5" and "abc" are both accepted, since nothing here
     * parses them.
     */
    public void setmQuantity(String mQuantity) {
        this.mQuantity = mQuantity;
    }
}
