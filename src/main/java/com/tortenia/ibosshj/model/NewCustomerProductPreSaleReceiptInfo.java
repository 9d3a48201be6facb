/*
 * Holds one goods line of an on-site pre-sale receipt for a custom product: links to the custom
 * order and the sales order, the goods' catalogue attributes, the receipt's own specification and
 * remarks, and a list of images waiting to be uploaded. It is a mutable Serializable bean that
 * stores each value exactly as given, with no checks between fields.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 定制产品售前现场回执的一行商品
 */
public class NewCustomerProductPreSaleReceiptInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Three ids link this line to the custom-order detail, the custom order and the sales-order
	 * detail, and all three are text.
	 */
	private String detailID;// 定制明细ID
	private String fixedID;// 定制单ID
	private String orderDetailID;// 订单明细ID
	/**
	 * codeID, code and onlyCode are separate fields, so setting one of them leaves the others
	 * unchanged.
	 */
	private String codeID;// 商品ID
	private String code;// 商品编码
	private String onlyCode;// 唯一编码
	private String brandID;// 品牌ID
	private String brandName;// 品牌
	private String kindID;// 类别ID
	private String kindName;// 类别
	private String goodsName;// 商品名称
	private String varietyID;// 品种ID
	private String varietyName;// 品种
	private String seriesID;// 系列ID
	private String seriesName;// 系列
	private String unitID;// 单位ID
	private String unitName;// 单位
	/**
	 * The m prefix is on the field alone; its setter is named setPackage.
	 */
	private String mPackage;// 包装
	private String weight;// 重量
	private String acreage;// 面积
	/**
	 * Two free-form extension attributes, stored as text without any parsing.
	 */
	private String expandAttribute;// 扩展属性
	private String expandAttribute2;// 扩展属性2
	/**
	 * The receipt specification and remarks are stored apart from the goods' catalogue attributes,
	 * so editing them leaves those attributes untouched.
	 */
	private String receiptSpecification;// 回执规格
	private String receiptRemarks;// 回执备注
	/**
	 * This is null until something assigns it, since it has no initializer. Java serialization of
	 * this object throws NotSerializableException if any map holds a value that is not
	 * Serializable.
	 */
	private List<Map<String, Object>> listmap;// 待上传的图片

	public String getDetailID() {
		return detailID;
	}

	public void setDetailID(String detailID) {
		this.detailID = detailID;
	}

	public void setFixedID(String fixedID) {
		this.fixedID = fixedID;
	}

	public void setOrderDetailID(String orderDetailID) {
		this.orderDetailID = orderDetailID;
	}

	public void setCodeID(String codeID) {
		this.codeID = codeID;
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

	public void setBrandID(String brandID) {
		this.brandID = brandID;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public void setKindID(String kindID) {
		this.kindID = kindID;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public void setVarietyID(String varietyID) {
		this.varietyID = varietyID;
	}

	public void setVarietyName(String varietyName) {
		this.varietyName = varietyName;
	}

	public void setSeriesID(String seriesID) {
		this.seriesID = seriesID;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public void setUnitID(String unitID) {
		this.unitID = unitID;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public void setPackage(String mPackage) {
		this.mPackage = mPackage;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public void setAcreage(String acreage) {
		this.acreage = acreage;
	}

	public void setExpandAttribute(String expandAttribute) {
		this.expandAttribute = expandAttribute;
	}

	public void setExpandAttribute2(String expandAttribute2) {
		this.expandAttribute2 = expandAttribute2;
	}

	public String getReceiptSpecification() {
		return receiptSpecification;
	}

	public void setReceiptSpecification(String receiptSpecification) {
		this.receiptSpecification = receiptSpecification;
	}

	public String getReceiptRemarks() {
		return receiptRemarks;
	}

	public void setReceiptRemarks(String receiptRemarks) {
		this.receiptRemarks = receiptRemarks;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding images through it changes this object.
	 * It returns null while listmap is unset.
	 */
	public List<Map<String, Object>> getListmap() {
		return listmap;
	}
}
