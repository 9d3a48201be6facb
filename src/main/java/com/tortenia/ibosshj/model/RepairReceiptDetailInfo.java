/*
 * Describes one line of a repair receipt: the receipt and repair detail it belongs to, the sales
 * and repair numbers, the goods with their catalogue attributes, and quantity figures for repair,
 * receipt and completion. Those quantities are held as Strings, while the square-metre, box and
 * piece measures are doubles, and nothing here converts one group into the other. Every accessor
 * only stores or returns its field; no value is computed or validated.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 维修回执明细的一行
 */
public class RepairReceiptDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These three int IDs tie the row to its receipt and to the repair detail it answers; if never
	 * set, they stay 0.
	 */
	private int detailID;// 明细ID
	private int receiptID;// 回执ID
	private int repairDetailID;// 维修明细ID
	private String salesNo;// 销售单号
	private String customerCode;// 客户编号
	private String repairNo;// 维修单号
	/**
	 * Numeric goods ID, kept apart from the goods code and the unique code strings below, which
	 * are each set on their own.
	 */
	private int codeID;// 商品ID
	/**
	 * The repair, receipt and finish quantities are text as received, so any arithmetic on them
	 * needs parsing by the caller and fails on non-numeric values.
	 */
	private String repairQuantity;// 维修数量
	private String address;// 地址
	private String receiptQuantity;// 回执数量
	private String finishQuantity;// 完成数量
	private String code;// 商品编码
	private String onlyCode;// 唯一编码
	private String goodsName;// 商品名称
	private String expandAttribute;// 扩展属性
	private String expandAttributeTwo;// 扩展属性2
	private String brandName;// 品牌
	private String kindName;// 类别
	private String varietyName;// 品种
	private String seriesName;// 系列
	private String unitName;// 单位
	/**
	 * Stored only; nothing in this class rounds or formats the quantities with this number of
	 * decimal places.
	 */
	private int decimalPlaces;// 小数位数
	/**
	 * The field has an m prefix, but its accessors are getPackage and setPackage, so bean-style
	 * property lookups see a property named package.
	 */
	private int mPackage;// 包装
	private String weight;// 重量
	private String acreage;// 面积
	private String specification;// 规格
	private String colorNumber;// 色号
	/**
	 * Warranty date as text; no date parsing or range check is done here.
	 */
	private String warrantyDate;// 保修日期
	/**
	 * Receipt remarks and general remarks are two separate texts, and setting one leaves the other
	 * untouched.
	 */
	private String receiptRemarks;// 回执备注
	private String remarks;// 备注
	/**
	 * Text here, whereas SalesOutStorageOrderGoodsModel keeps its circulateType as an int.
	 */
	private String circulateType;// 流通类型
	/**
	 * The square-metre, box and piece amounts are doubles that start at 0.0, kept apart from the
	 * String quantities above.
	 */
	private double square;// 平方(M2)
	private double box;// 箱
	private double piece;// 片

	public void setDetailID(int detailID) {
		this.detailID = detailID;
	}

	public void setReceiptID(int receiptID) {
		this.receiptID = receiptID;
	}

	public void setRepairDetailID(int repairDetailID) {
		this.repairDetailID = repairDetailID;
	}

	public String getSalesNo() {
		return salesNo;
	}

	public void setSalesNo(String salesNo) {
		this.salesNo = salesNo;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public void setRepairNo(String repairNo) {
		this.repairNo = repairNo;
	}

	public void setCodeID(int codeID) {
		this.codeID = codeID;
	}

	public String getRepairQuantity() {
		return repairQuantity;
	}

	public void setRepairQuantity(String repairQuantity) {
		this.repairQuantity = repairQuantity;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getReceiptQuantity() {
		return receiptQuantity;
	}

	public void setReceiptQuantity(String receiptQuantity) {
		this.receiptQuantity = receiptQuantity;
	}

	public String getFinishQuantity() {
		return finishQuantity;
	}

	public void setFinishQuantity(String finishQuantity) {
		this.finishQuantity = finishQuantity;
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

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getExpandAttribute() {
		return expandAttribute;
	}

	public void setExpandAttribute(String expandAttribute) {
		this.expandAttribute = expandAttribute;
	}

	public String getExpandAttributeTwo() {
		return expandAttributeTwo;
	}

	public void setExpandAttributeTwo(String expandAttributeTwo) {
		this.expandAttributeTwo = expandAttributeTwo;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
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

	public void setDecimalPlaces(int decimalPlaces) {
		this.decimalPlaces = decimalPlaces;
	}

	public int getPackage() {
		return mPackage;
	}

	public void setPackage(int mPackage) {
		this.mPackage = mPackage;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getAcreage() {
		return acreage;
	}

	public void setAcreage(String acreage) {
		this.acreage = acreage;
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

	public String getWarrantyDate() {
		return warrantyDate;
	}

	public void setWarrantyDate(String warrantyDate) {
		this.warrantyDate = warrantyDate;
	}

	public String getReceiptRemarks() {
		return receiptRemarks;
	}

	public void setReceiptRemarks(String receiptRemarks) {
		this.receiptRemarks = receiptRemarks;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setCirculateType(String circulateType) {
		this.circulateType = circulateType;
	}

	public double getSquare() {
		return square;
	}

	public void setSquare(double square) {
		this.square = square;
	}

	public double getBox() {
		return box;
	}

	public void setBox(double box) {
		this.box = box;
	}

	public double getPiece() {
		return piece;
	}
}
