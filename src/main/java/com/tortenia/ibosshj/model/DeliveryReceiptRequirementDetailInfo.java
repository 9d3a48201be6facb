/*
 * Carries one detail line of a combined delivery-and-installation receipt. It holds the receipt
 * and delivery it belongs to and the source document. It also holds the delivered, shipped,
 * receipted, installed, recovered and returned quantities and the delivery and installation
 * receipt state. The rest covers goods attributes, stock location, and the customer's contact and
 * delivery address. Quantities, measures and codes are strings as received, ids, type codes and
 * counts are ints, and the two receipt flags are booleans. The class only stores values: nothing
 * here checks that quantities agree or that a type code is one of the listed values.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 送安一体回执明细
 */
public class DeliveryReceiptRequirementDetailInfo implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances compatible after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The int ids read 0 until their setters run.
	 */
	private int detailID;// 明细ID
	private int receiptID;// 回执ID
	private int deliveryID;// 送货单ID
	private String deliveryNo;// 送货单号
	private int sourceFrom;// 来源
	private String sourceFromName;// 来源名称
	private String invoiceNo;// 来源单号
	private int invoiceDetailID;// 来源明细ID
	/**
	 * Quantities are text in the form received, so comparing delivered with receipted amounts
	 * means parsing both first.
	 */
	private String deliveryQuantity;// 送货数量
	private String outQuantity;// 出库数量
	private String deliveryReceiptQuantity;// 配送回执数量
	/**
	 * On a new object both receipt flags are false, and deliveryReceiptType reads 0, which is none
	 * of the listed codes 1 to 4.
	 */
	private boolean deliveryReceiptFlag;// 配送已回执
	private int deliveryReceiptType;// 配送回执类型 1完成 2再送 3换货 4退货
	private String installationQuantity;// 安装数量
	private String installationReceiptQuantity;// 安装回执数量
	private boolean installationReceiptFlag;// 安装已回执
	/**
	 * Reads 0 on a new object, which is neither of the listed codes 1 and 5.
	 */
	private int installationReceiptType;// 安装回执类型 1完成 5再安装
	private String recoverQuantity;// 回收数量
	private String returnQuantity;// 退货数量
	private String remarks;// 备注
	private String code;// 编码
	private String onlyCode;// 唯一码
	private String goodsName;// 品名
	private String brandName;// 品牌
	private String kindName;// 类别
	private String varietyName;// 品种
	private String seriesName;// 系列
	private String gradeName;// 等级
	/**
	 * Reads 0 until set, outside the listed 1 to 3, so a switch over the listed codes matches
	 * nothing for it.
	 */
	private int circulateType;// 流通方式 1整数 2平米 3延米
	/**
	 * A plain count stored as an int. The quantity strings are not rounded to it in this class.
	 */
	private int decimalPlaces;// 小数位数
	private String unitName;// 单位
	/**
	 * Named with an m prefix because package is a Java keyword, and its accessors are getPackage
	 * and setPackage.
	 */
	private int mPackage;// 包装
	private String acreage;// 面积
	private String weight;// 重量
	private String specification;// 规格
	private String colorNumber;// 色号
	private String warehouseName;// 仓库
	private String positionNumber;// 仓位
	private String detailDeliveryReceiptTypeName;// 配送回执类型名称
	private String detailInstallationReceiptTypeName;// 安装回执类型名称
	/**
	 * These two String fields have no comment and are set independently of the int type fields
	 * above. No code here links the two.
	 */
	private String deliveryReceiptType1;
	private String installationReceiptType1;
	private String customerName;// 客户
	private String contacts;// 联系人
	private String telephone;// 电话
	private String deliveryAddress;// 送货地址

	/**
	 * Accessors store and return values unchanged, and no setter validates or converts its
	 * argument.
	 */
	public void setDetailID(int detailID) {
		this.detailID = detailID;
	}

	public void setReceiptID(int receiptID) {
		this.receiptID = receiptID;
	}

	public void setDeliveryID(int deliveryID) {
		this.deliveryID = deliveryID;
	}

	public void setDeliveryNo(String deliveryNo) {
		this.deliveryNo = deliveryNo;
	}

	public void setSourceFrom(int sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	public String getSourceFromName() {
		return sourceFromName;
	}

	public void setSourceFromName(String sourceFromName) {
		this.sourceFromName = sourceFromName;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public void setInvoiceDetailID(int invoiceDetailID) {
		this.invoiceDetailID = invoiceDetailID;
	}

	public String getDeliveryQuantity() {
		return deliveryQuantity;
	}

	public void setDeliveryQuantity(String deliveryQuantity) {
		this.deliveryQuantity = deliveryQuantity;
	}

	public String getOutQuantity() {
		return outQuantity;
	}

	public void setOutQuantity(String outQuantity) {
		this.outQuantity = outQuantity;
	}

	public String getDeliveryReceiptQuantity() {
		return deliveryReceiptQuantity;
	}

	public void setDeliveryReceiptQuantity(String deliveryReceiptQuantity) {
		this.deliveryReceiptQuantity = deliveryReceiptQuantity;
	}

	public boolean getDeliveryReceiptFlag() {
		return deliveryReceiptFlag;
	}

	public void setDeliveryReceiptFlag(boolean deliveryReceiptFlag) {
		this.deliveryReceiptFlag = deliveryReceiptFlag;
	}

	/**
	 * Returns the raw int code, 0 when it was never set.
	 */
	public int getDeliveryReceiptType() {
		return deliveryReceiptType;
	}

	public void setDeliveryReceiptType(int deliveryReceiptType) {
		this.deliveryReceiptType = deliveryReceiptType;
	}

	public String getInstallationQuantity() {
		return installationQuantity;
	}

	public void setInstallationQuantity(String installationQuantity) {
		this.installationQuantity = installationQuantity;
	}

	public String getInstallationReceiptQuantity() {
		return installationReceiptQuantity;
	}

	public void setInstallationReceiptQuantity(String installationReceiptQuantity) {
		this.installationReceiptQuantity = installationReceiptQuantity;
	}

	public boolean getInstallationReceiptFlag() {
		return installationReceiptFlag;
	}

	public void setInstallationReceiptFlag(boolean installationReceiptFlag) {
		this.installationReceiptFlag = installationReceiptFlag;
	}

	public int getInstallationReceiptType() {
		return installationReceiptType;
	}

	public void setInstallationReceiptType(int installationReceiptType) {
		this.installationReceiptType = installationReceiptType;
	}

	public String getRecoverQuantity() {
		return recoverQuantity;
	}

	public void setRecoverQuantity(String recoverQuantity) {
		this.recoverQuantity = recoverQuantity;
	}

	public String getReturnQuantity() {
		return returnQuantity;
	}

	public void setReturnQuantity(String returnQuantity) {
		this.returnQuantity = returnQuantity;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getCode() {
		return code;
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

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public int getCirculateType() {
		return circulateType;
	}

	public void setCirculateType(int circulateType) {
		this.circulateType = circulateType;
	}

	public int getDecimalPlaces() {
		return decimalPlaces;
	}

	public void setDecimalPlaces(int decimalPlaces) {
		this.decimalPlaces = decimalPlaces;
	}

	public String getUnitName() {
		return unitName;
	}

	/**
	 * Maps to the mPackage field, with the accessor names dropping the m prefix.
	 */
	public int getPackage() {
		return mPackage;
	}

	public void setPackage(int aPackage) {
		this.mPackage = aPackage;
	}

	public String getAcreage() {
		return acreage;
	}

	public void setAcreage(String acreage) {
		this.acreage = acreage;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight;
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

	public String getWarehouseName() {
		return warehouseName;
	}

	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}

	public String getPositionNumber() {
		return positionNumber;
	}

	public void setPositionNumber(String positionNumber) {
		this.positionNumber = positionNumber;
	}

	public void setDetailDeliveryReceiptTypeName(String detailDeliveryReceiptTypeName) {
		this.detailDeliveryReceiptTypeName = detailDeliveryReceiptTypeName;
	}

	public void setDetailInstallationReceiptTypeName(String detailInstallationReceiptTypeName) {
		this.detailInstallationReceiptTypeName = detailInstallationReceiptTypeName;
	}

	public void setDeliveryReceiptType1(String deliveryReceiptType1) {
		this.deliveryReceiptType1 = deliveryReceiptType1;
	}

	public void setInstallationReceiptType1(String installationReceiptType1) {
		this.installationReceiptType1 = installationReceiptType1;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setDeliveryAddress(String deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}
}
