package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 联产品明细Model
 */
public class CustomerProductPreSaleReceiptDetailInfo implements Serializable {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/**
	 * serialVersionUID is fixed at 1, so serialized data stays readable only while that value is
	 * left unchanged. Fields added since are read as null or zero, and removed ones are dropped.
	 */
	private String productCode;
	/**
	 * Every field is text and stored exactly as passed in. No trimming or validation happens here,
	 * and unset fields stay null.
	 */
	private String productOnlyCode;
	private String brandName;
	private String kindName;
	private String varietyName;

	private String seriesName;
	private String unitName;
	/**
	 * The accessors drop the m prefix, so under JavaBeans naming the property is "package", not
	 * "mPackage".
	 */
	private String mPackage;
	/**
	 * Weight and area are text, so parse them before any total or per-box calculation. For
	 * example, "10" concatenated with "5" gives "105", not 15.
	 */
	private String weight;
	private String area;
	private String goodsName;// 编码名称
	private String receiptSpecification;// 发货单_规格型号
	private String receiptRemarks;// 发货单_备注
	private String expandAttribute;
	private String expandAttribute2;

	/**
	 * 获得产品编号
	 * 
	 * @return the productCode
	 */
	public String getProductCode() {
		return productCode;
	}

	/**
	 * 设置产品编号
	 * 
	 * @param productCode
	 *            the productCode to set
	 */
	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	/**
	 * 获得唯一码
	 * 
	 * @return the productOnlyCode
	 */
	public String getProductOnlyCode() {
		return productOnlyCode;
	}

	/**
	 * 设置唯一码
	 * 
	 * @param productOnlyCode
	 *            the productOnlyCode to set
	 */
	public void setProductOnlyCode(String productOnlyCode) {
		this.productOnlyCode = productOnlyCode;
	}

	/**
	 * 获得品牌名称
	 * 
	 * @return the brandName
	 */
	public String getBrandName() {
		return brandName;
	}

	/**
	 * 设置品牌名称
	 * 
	 * @param brandName
	 *            the brandName to set
	 */
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	/**
	 * 获得种类名称
	 * 
	 * @return the kindName
	 */
	public String getKindName() {
		return kindName;
	}

	/**
	 * 设置种类名称
	 * 
	 * @param kindName
	 *            the kindName to set
	 */
	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	/**
	 * 获得品种名称
	 * 
	 * @return the varietyName
	 */
	public String getVarietyName() {
		return varietyName;
	}

	/**
	 * 设置品种名称
	 * 
	 * @param varietyName
	 *            the varietyName to set
	 */
	public void setVarietyName(String varietyName) {
		this.varietyName = varietyName;
	}

	/**
	 * 获得系列名称
	 * 
	 * @return the seriesName
	 */
	public String getSeriesName() {
		return seriesName;
	}

	/**
	 * 设置系列名称
	 * 
	 * @param seriesName
	 *            the seriesName to set
	 */
	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	/**
	 * 获得单位名称
	 * 
	 * @return the unitName
	 */
	public String getUnitName() {
		return unitName;
	}

	/**
	 * 设置单位名称
	 * 
	 * @param unitName
	 *            the unitName to set
	 */
	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	/**
	 * 获得单箱支数
	 * 
	 * @return the mPackage
	 */
	public String getPackage() {
		return mPackage;
	}

	/**
	 * 设置单箱支数
	 * 
	 * @param mPackage
	 *            the mPackage to set
	 */
	public void setPackage(String mPackage) {
		this.mPackage = mPackage;
	}

	/**
	 * 获得单支克重
	 * 
	 * @return the weight
	 */
	public String getWeight() {
		return weight;
	}

	/**
	 * 设置单支克重
	 * 
	 * @param weight
	 *            the weight to set
	 */
	public void setWeight(String weight) {
		this.weight = weight;
	}

	/**
	 * 获得选签领用单面积
	 * 
	 * @return the area
	 */
	public String getArea() {
		return area;
	}

	/**
	 * 设置选签领用单面积
	 * 
	 * @param area
	 *            the area to set
	 */
	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * 获得编码名称
	 * 
	 * @return the goodsName
	 */
	public String getGoodsName() {
		return goodsName;
	}

	/**
	 * 设置编码名称
	 * 
	 * @param goodsName
	 *            the goodsName to set
	 */
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	/**
	 * 获得发货单_规格型号
	 * 
	 * @return the receiptSpecification
	 */
	public String getReceiptSpecification() {
		return receiptSpecification;
	}

	/**
	 * 设置发货单_规格型号
	 * 
	 * @param receiptSpecification
	 *            the receiptSpecification to set
	 */
	public void setReceiptSpecification(String receiptSpecification) {
		this.receiptSpecification = receiptSpecification;
	}

	public String getReceiptRemarks() {
		return receiptRemarks;
	}

	public void setReceiptRemarks(String receiptRemarks) {
		this.receiptRemarks = receiptRemarks;
	}

	public String getExpandAttribute() {
		return expandAttribute;
	}

	public void setExpandAttribute(String expandAttribute) {
		this.expandAttribute = expandAttribute;
	}

	public String getExpandAttribute2() {
		return expandAttribute2;
	}

	public void setExpandAttribute2(String expandAttribute2) {
		this.expandAttribute2 = expandAttribute2;
	}

}
