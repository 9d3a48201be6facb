/*
 * Holds one line of an installation receipt as a plain serializable bean: goods attributes,
 * warehouse location, references to the source document, customer contact details, quantities and
 * money amounts. Each field is reached only through a matching getter and setter, with no checks
 * and no derived values. Callers fill it field by field and read it back the same way, so the
 * class ties no field to another, and any agreement between fields such as receivables and
 * completeReceivables is up to whoever sets them. Money amounts here are whole ints, while
 * InstallReceiptInfo keeps the matching amounts as double.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 安装收款业务实体
 * 
 */
public class InstallReceiptDetailInfo implements Serializable {
	/**
	 * Kept constant so that adding or removing fields does not make Java serialization refuse
	 * streams written before the change; changing the value makes all such streams unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String detailReceiptTypeName;// 收款方式
	private String accountDate;// 收款日期
	/**
	 * Whole units only, as an int; an amount that was never set reads as 0, which looks the same
	 * as a real zero amount.
	 */
	private int receivables;// 应收金额
	private String code;// 条形码
	private String onlyCode;// 唯一码
	private String goodsName;// 商品名称
	private String expandAttribute;// 扩展属性1
	private String expandAttributeTwo;// 扩展属性2
	private String brandName;// 品牌
	private String kindName;// 类别
	private String varietyName;// 品种
	private String seriesName;// 系列
	private String unitName;// 单位名称
	/**
	 * Held as text, not as a number, so any numeric use such as rounding needs it parsed first; it
	 * is null until set.
	 */
	private String decimalPlaces;// 小数位数
	/**
	 * The m prefix keeps the field name clear of the reserved word package; its accessors are
	 * getPackage and setPackage, so tools that go by accessor names see a property called package.
	 */
	private String mPackage;// 包装规格
	private String weight;// 重量
	private String acreage;// 面积
	private String gradeName;// 档次
	private String specification;// 规格
	private String colorNumber;// 色号
	private String warehouseName;// 仓库
	private String positionNumber;// 库位号
	private String receiptRemarks;// 流水备注
	/**
	 * Both counts are ints and read as 0 until set, so an unset count looks the same as nothing
	 * recovered or returned.
	 */
	private int recoverQuantity;// 撤回数量
	private int returnQuantity;// 退货数量
	private String remarks;// 备注

	/**
	 * Unset ids read as 0, so callers that test for a missing id have only that value to go on.
	 */
	private int detailID;
	private int installID;
	/**
	 * sourceFromName holds display text and sourceFrom a numeric code; setting one never updates
	 * the other.
	 */
	private String sourceFromName; //来源
	private int sourceFrom;// 来源
	/**
	 * invoiceNo, invoiceID and invoiceDetailID together point back to a document and one of its
	 * lines; salesNo further down also holds a source document number in a separate field.
	 */
	private String invoiceNo;//来源单号
	private int invoiceID;//来源单ID
	private int invoiceDetailID;//来源单明细ID
	private String customerName; //客户
	private String telephone;//电话
	private String installAddress;//安装地址
	/**
	 * The install quantity is a String while outQuantity below is a boxed Double, so comparing the
	 * two needs parsing first.
	 */
	private String installQuantity;//安装数量
	/**
	 * Boxed Double, so it is null until set; unboxing it into a primitive double in caller code
	 * throws NullPointerException in that case.
	 */
	private Double outQuantity;//出库数量
	private String salesDetailType;//交易类型

	/**
	 * Amount already collected, kept apart from receivables; the class does not work out what is
	 * still owed, so a caller subtracts it itself, e.g. receivables 500 and completeReceivables
	 * 300 leave 200.
	 */
	private int completeReceivables;// 已收金额

	/**
	 * Primitive boolean, false until set; its getter is isReceiptFlag rather than getReceiptFlag,
	 * following the bean convention for boolean properties.
	 */
	private boolean receiptFlag;// 回执标志

	/**
	 * Text like installQuantity, so confirmed counts arrive unparsed and may be null.
	 */
	private String receiptQuantity;// 确认数量

	private String contacts;// 联系人
	private String piece;// 件数
	private String box;// 箱数
	private String square;//方数 
	private String otherContact;//其他联系方式
	/**
	 * Numeric code for the payment method; detailReceiptTypeName at the top holds a name for it,
	 * and the two are set independently.
	 */
	private int receiptType;// 收款方式
	/**
	 * Amount of this one receipt, separate from completeReceivables; setting it does not change
	 * that total.
	 */
	private int receiptAmount;// 收款金额 

	/**
	 * Dates in this class are plain strings, so their format and any ordering depend only on what
	 * callers write into them.
	 */
	private String nextInstallDate;// 下次配送日期
	/**
	 * An int rather than a boolean like receiptFlag, so it can hold more than two states; it reads
	 * as 0 until set.
	 */
	private int recoverFlag;// 回收标志
	private String circulateType;//流程类型
	private String installNo;//安装单号
	private String installDate;//安装日期
	private String installReceiptType;//安装项目状态
	private int receivablesType;// 应收类型
	/**
	 * Carries the same source document number comment as invoiceNo, but the two are separate
	 * fields and neither setter touches the other.
	 */
	private String salesNo;//来源单号

	public String getSalesNo() {
		return salesNo;
	}

	public void setSalesNo(String salesNo) {
		this.salesNo = salesNo;
	}

	public String getCirculateType() {
		return circulateType;
	}

	public void setCirculateType(String circulateType) {
		this.circulateType = circulateType;
	}

	public String getInstallNo() {
		return installNo;
	}

	public void setInstallNo(String installNo) {
		this.installNo = installNo;
	}

	public String getInstallDate() {
		return installDate;
	}

	public void setInstallDate(String installDate) {
		this.installDate = installDate;
	}

	public String getBox() {
		return box;
	}

	public void setBox(String box) {
		this.box = box;
	}

	public String getPiece() {
		return piece;
	}

	public void setPiece(String piece) {
		this.piece = piece;
	}

	public String getSquare() {
		return square;
	}

	public void setSquare(String square) {
		this.square = square;
	}

	public String getOtherContact() {
		return otherContact;
	}

	public void setOtherContact(String otherContact) {
		this.otherContact = otherContact;
	}

	public String getSalesDetailType() {
		return salesDetailType;
	}

	public void setSalesDetailType(String salesDetailType) {
		this.salesDetailType = salesDetailType;
	}

	/**
	 * Returns an int; combining it with InstallReceiptInfo.getReceivables mixes int and double
	 * arithmetic.
	 */
	public int getReceivables() {
		return receivables;
	}

	public void setReceivables(int receivables) {
		this.receivables = receivables;
	}

	public int getCompleteReceivables() {
		return completeReceivables;
	}

	public void setCompleteReceivables(int completeReceivables) {
		this.completeReceivables = completeReceivables;
	}

	public int getReceiptAmount() {
		return receiptAmount;
	}

	public void setReceiptAmount(int receiptAmount) {
		this.receiptAmount = receiptAmount;
	}


	public int getReceivablesType() {
		return receivablesType;
	}

	public void setReceivablesType(int receivablesType) {
		this.receivablesType = receivablesType;
	}

	public boolean isReceiptFlag() {
		return receiptFlag;
	}

	public void setReceiptFlag(boolean receiptFlag) {
		this.receiptFlag = receiptFlag;
	}

	public int getReceiptType() {
		return receiptType;
	}

	public void setReceiptType(int receiptType) {
		this.receiptType = receiptType;
	}

	public String getNextInstallDate() {
		return nextInstallDate;
	}

	public void setNextInstallDate(String nextInstallDate) {
		this.nextInstallDate = nextInstallDate;
	}

	public int getRecoverFlag() {
		return recoverFlag;
	}

	public void setRecoverFlag(int recoverFlag) {
		this.recoverFlag = recoverFlag;
	}

	public String getAccountDate() {
		return accountDate;
	}

	public void setAccountDate(String accountDate) {
		this.accountDate = accountDate;
	}

	public int getDetailID() {
		return detailID;
	}

	public void setDetailID(int detailID) {
		this.detailID = detailID;
	}

	public int getInstallID() {
		return installID;
	}

	public void setInstallID(int installID) {
		this.installID = installID;
	}

	public String getSourceFromName() {
		return sourceFromName;
	}

	public void setSourceFromName(String sourceFromName) {
		this.sourceFromName = sourceFromName;
	}

	public int getSourceFrom() {
		return sourceFrom;
	}

	public void setSourceFrom(int sourceFrom) {
		this.sourceFrom = sourceFrom;
	}

	public String getInvoiceNo() {
		return invoiceNo;
	}

	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}

	public int getInvoiceID() {
		return invoiceID;
	}

	public void setInvoiceID(int invoiceID) {
		this.invoiceID = invoiceID;
	}

	public int getInvoiceDetailID() {
		return invoiceDetailID;
	}

	public void setInvoiceDetailID(int invoiceDetailID) {
		this.invoiceDetailID = invoiceDetailID;
	}

	public String getInstallQuantity() {
		return installQuantity;
	}

	public void setInstallQuantity(String installQuantity) {
		this.installQuantity = installQuantity;
	}

	/**
	 * May return null, unlike the primitive getters in this class.
	 */
	public Double getOutQuantity() {
		return outQuantity;
	}

	public void setOutQuantity(Double outQuantity) {
		this.outQuantity = outQuantity;
	}

	public String getInstallReceiptType() {
		return installReceiptType;
	}

	public void setInstallReceiptType(String installReceiptType) {
		this.installReceiptType = installReceiptType;
	}

	public String getDetailReceiptTypeName() {
		return detailReceiptTypeName;
	}

	public void setDetailReceiptTypeName(String detailReceiptTypeName) {
		this.detailReceiptTypeName = detailReceiptTypeName;
	}

	public String getReceiptQuantity() {
		return receiptQuantity;
	}

	public void setReceiptQuantity(String receiptQuantity) {
		this.receiptQuantity = receiptQuantity;
	}

	public String getReceiptRemarks() {
		return receiptRemarks;
	}

	public void setReceiptRemarks(String receiptRemarks) {
		this.receiptRemarks = receiptRemarks;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	
	public String getInstallAddress() {
		return installAddress;
	}

	public void setInstallAddress(String installAddress) {
		this.installAddress = installAddress;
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

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getDecimalPlaces() {
		return decimalPlaces;
	}

	public void setDecimalPlaces(String decimalPlaces) {
		this.decimalPlaces = decimalPlaces;
	}

	/**
	 * Returns mPackage under the property name package.
	 */
	public String getPackage() {
		return mPackage;
	}

	public void setPackage(String mPackage) {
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

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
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

	public int getRecoverQuantity() {
		return recoverQuantity;
	}

	public void setRecoverQuantity(int recoverQuantity) {
		this.recoverQuantity = recoverQuantity;
	}

	public int getReturnQuantity() {
		return returnQuantity;
	}

	public void setReturnQuantity(int returnQuantity) {
		this.returnQuantity = returnQuantity;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

}
