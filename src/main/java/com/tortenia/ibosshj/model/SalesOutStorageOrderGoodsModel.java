/*
 * Describes one goods line in a sales out-storage: the sales detail it comes from, the goods and
 * grade, the current warehouse, storage position and inventory partition next to their prior
 * values, the measuring mode, pieces per box and the quantities. Quantities are Strings.
 * getUploadQuantity is the only member that computes anything: it subtracts the out-stored
 * quantity from the sales quantity with BigDecimal. getUploadedQuantity and getOutQuantity return
 * the same field.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 销售出库的一行商品 (销售明细、出库仓位和本次出库数量)
 */
public class SalesOutStorageOrderGoodsModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * False until set, so new lines start unchecked.
	 */
	private boolean checkedStatus;// 是否勾选
	private String sourceDetailId;// 销售明细ID
	private String salesNo;// 销售单号
	private String inventoryId;// 仓别分区ID
	private String codeId;// 商品ID
	private String codeName;// 商品名称
	private String code;// 商品编码
	private String onlyCode;// 唯一编码
	private String colorNumber;// 色号
	private String specification;// 规格
	private String gradeId;// 等级ID
	private String grade;// 等级
	private String warehouseId;// 仓库ID
	private String warehouseName;// 仓库名称
	private String positionNumber;// 储位
	/**
	 * The prior colour, warehouse, position and inventory fields sit beside the current ones and
	 * are set separately, so changing the current location leaves the prior values as they were.
	 */
	private String priorColorNumber;// 原色号
	private String priorWarehouseId;// 原仓库ID
	private String priorPositionNumber;// 原储位
	private String priorInventoryId;// 原仓别分区ID
	/**
	 * Int here, unlike the String circulateType in RepairReceiptDetailInfo.
	 */
	private int circulateType;// 计量方式
	/**
	 * Stored only; nothing in this class uses it to convert between boxes, pieces and square
	 * metres.
	 */
	private int packageValue;// 每箱片数
	/**
	 * The sales and out-stored quantities must be plain decimal text, because getUploadQuantity
	 * passes them to the BigDecimal constructor.
	 */
	private String salesQuantity;// 销售数量
	private String outQuantity;// 已出库数量
	/**
	 * Set on its own and not compared with what getUploadQuantity returns, so nothing here stops
	 * it from exceeding the quantity still open.
	 */
	private String deliveryQuantity;// 本次出库数量
	/**
	 * Box, piece and square-metre figures are text and are not derived from one another.
	 */
	private String box;// 箱
	private String piece;// 片
	private String m2;// 平米
	/**
	 * Starts as the empty string, unlike the other String fields, which start as null, so
	 * getRemarks returns "" on a fresh row.
	 */
	private String remarks = "";// 备注
	/**
	 * The scan code and scanned out-storage quantity are held apart from deliveryQuantity, and
	 * neither updates it.
	 */
	private String scanCode;// 扫描码
	private String outStorageQuantity;// 扫描出库数量

	public boolean isCheckedStatus() {
		return checkedStatus;
	}

	public void setCheckedStatus(boolean checkedStatus) {
		this.checkedStatus = checkedStatus;
	}

	public String getSourceDetailId() {
		return sourceDetailId;
	}

	public void setSourceDetailId(String sourceDetailId) {
		this.sourceDetailId = sourceDetailId;
	}

	public String getSalesNo() {
		return salesNo;
	}

	public void setSalesNo(String salesNo) {
		this.salesNo = salesNo;
	}

	public String getInventoryId() {
		return inventoryId;
	}

	public void setInventoryId(String inventoryId) {
		this.inventoryId = inventoryId;
	}

	public String getCodeId() {
		return codeId;
	}

	public void setCodeId(String codeId) {
		this.codeId = codeId;
	}

	public String getCodeName() {
		return codeName;
	}

	public void setCodeName(String codeName) {
		this.codeName = codeName;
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

	public String getColorNumber() {
		return colorNumber;
	}

	public void setColorNumber(String colorNumber) {
		this.colorNumber = colorNumber;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public String getGradeId() {
		return gradeId;
	}

	public void setGradeId(String gradeId) {
		this.gradeId = gradeId;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getWarehouseId() {
		return warehouseId;
	}

	public void setWarehouseId(String warehouseId) {
		this.warehouseId = warehouseId;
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

	public String getPriorColorNumber() {
		return priorColorNumber;
	}

	public void setPriorColorNumber(String priorColorNumber) {
		this.priorColorNumber = priorColorNumber;
	}

	public String getPriorWarehouseId() {
		return priorWarehouseId;
	}

	public void setPriorWarehouseId(String priorWarehouseId) {
		this.priorWarehouseId = priorWarehouseId;
	}

	public String getPriorPositionNumber() {
		return priorPositionNumber;
	}

	public void setPriorPositionNumber(String priorPositionNumber) {
		this.priorPositionNumber = priorPositionNumber;
	}

	public String getPriorInventoryId() {
		return priorInventoryId;
	}

	public void setPriorInventoryId(String priorInventoryId) {
		this.priorInventoryId = priorInventoryId;
	}

	public int getCirculateType() {
		return circulateType;
	}

	public void setCirculateType(int circulateType) {
		this.circulateType = circulateType;
	}

	public int getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(int packageValue) {
		this.packageValue = packageValue;
	}

	public String getSalesQuantity() {
		return salesQuantity;
	}

	public void setSalesQuantity(String salesQuantity) {
		this.salesQuantity = salesQuantity;
	}

	public String getOutQuantity() {
		return outQuantity;
	}

	public void setOutQuantity(String outQuantity) {
		this.outQuantity = outQuantity;
	}

	public String getDeliveryQuantity() {
		return deliveryQuantity;
	}

	public void setDeliveryQuantity(String deliveryQuantity) {
		this.deliveryQuantity = deliveryQuantity;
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

	public String getM2() {
		return m2;
	}

	public void setM2(String m2) {
		this.m2 = m2;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getScanCode() {
		return scanCode;
	}

	public void setScanCode(String scanCode) {
		this.scanCode = scanCode;
	}

	public String getOutStorageQuantity() {
		return outStorageQuantity;
	}

	public void setOutStorageQuantity(String outStorageQuantity) {
		this.outStorageQuantity = outStorageQuantity;
	}

	/** 已出库数量 */
	public String getUploadedQuantity() {
		// Same value as getOutQuantity, under a second name.
		return outQuantity;
	}

	/** 未出库数量: 销售数量 - 已出库数量 */
	public String getUploadQuantity() {
		// If either quantity was never set, the result is the empty string rather than a number.
		// An empty or non-numeric string is not caught here and makes the BigDecimal constructor
		// throw NumberFormatException.
		if (salesQuantity == null || outQuantity == null) {
			return "";
		}
		// Example: "10.50" minus "3.5" is 7.00, which stripTrailingZeros turns into 7, so the
		// method returns "7". For "12" minus "2" the result is 10, which stripTrailingZeros turns
		// into 1E+1, so toPlainString is needed to print "10". A negative difference is returned
		// as it is.
		return new BigDecimal(salesQuantity).subtract(new BigDecimal(outQuantity)).stripTrailingZeros().toPlainString();
	}
}
