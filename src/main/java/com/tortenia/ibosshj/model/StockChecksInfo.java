/*
 * Holds one stock-check detail line: the check number, who counted and when, the item's codes,
 * grade, specification and colour, its warehouse and position, the counted quantity and several
 * stock figures. Field types are mixed. The int IDs default to 0, while the boxed Double measures
 * and the String fields default to null. inventoryQuantity and saleQuantity stay as unparsed
 * strings. Accessors only read or write their own field, and the class is Serializable with a
 * fixed serialVersionUID.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class StockChecksInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a String, so the time format is whatever the caller supplies. Nothing here parses or
	 * orders it.
	 */
	private String userTime;
	private String userName;
	private String checkNo;
	/**
	 * detailID, inventoryID, codeID, gradeID and warehouseID are primitive ints and cannot hold
	 * null. An absent ID therefore cannot be told apart from a real 0.
	 */
	private int detailID;
	/**
	 * Named saleQuantity but documented as the counted quantity. It is a String while most stock
	 * figures below are Double, so comparing the count with stock requires the caller to parse it.
	 */
	private String saleQuantity;
	private int inventoryID;
	/**
	 * This numeric code ID sits beside the text code and carries the same doc label. The two are
	 * set independently, so nothing keeps them matching.
	 */
	private int codeID;
	private String code;
	private String onlyCode;
	private int gradeID;
	private String specification;
	/**
	 * Boxed Double fields may be null. Auto-unboxing a null getter result into a double throws
	 * NullPointerException, so callers doing arithmetic must check for null first.
	 */
	private Double acreage;// 面积
	private Double volume;// 体积
	private String colorNumber;// 颜色
	private int warehouseID;
	private String positionNumber;// 位置编号
	/**
	 * A String, unlike the Double stock figures around it. No code relates it to occupyQuantity,
	 * freezeQuantity, noDeliveryQuantity or noEnterQuantity.
	 */
	private String inventoryQuantity;// 库存数量
	private Double occupyQuantity;// 锁定库存
	private Double freezeQuantity;// 冻结库存
	private Double noDeliveryQuantity;// 已发未发量
	private Double noEnterQuantity;// 已收未入
	private String remarks;// 备注
	/**
	 * A display name paired with gradeID. The two are set separately, so they can disagree.
	 */
	private String gradeName;//等级名称
	/**
	 * warehouseID, warehouseCode, warehouseName and warehouseFullName are four independent fields
	 * describing one warehouse. None of them is derived from another, so a caller changing the
	 * warehouse must set all four.
	 */
	private String warehouseCode;//仓库编号
	private String warehouseName;
	private String warehouseFullName;
	
	/**
	 * 盘点时间
	 */
	public String getUserTime() {
		return userTime;
	}

	/**
	 * 盘点时间
	 */
	public void setUserTime(String userTime) {
		this.userTime = userTime;
	}

	/**
	 * 盘点人员
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * 盘点人员
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * 盘点单号
	 */
	public String getCheckNo() {
		return checkNo;
	}

	/**
	 * 盘点单号
	 */
	public void setCheckNo(String checkNo) {
		this.checkNo = checkNo;
	}

	/**
	 * 标识
	 */
	public int getDetailID() {
		return detailID;
	}

	/**
	 * 标识
	 */
	public void setDetailID(int detailID) {
		this.detailID = detailID;
	}

	/**
	 * 盘点数量
	 */
	public String getSaleQuantity() {
		return saleQuantity;
	}

	/**
	 * 盘点数量
	 */
	public void setSaleQuantity(String saleQuantity) {
		this.saleQuantity = saleQuantity;
	}

	/**
	 * 对应盘点清单标识
	 */
	public int getInventoryID() {
		return inventoryID;
	}

	/**
	 * 对应盘点清单标识
	 */
	public void setInventoryID(int inventoryID) {
		this.inventoryID = inventoryID;
	}

	/**
	 * 编码
	 */
	public int getCodeID() {
		return codeID;
	}

	/**
	 * 编码
	 */
	public void setCodeID(int codeID) {
		this.codeID = codeID;
	}

	/**
	 * 编码
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 编码
	 */
	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * 唯一码
	 */
	public String getOnlyCode() {
		return onlyCode;
	}

	/**
	 * 唯一码
	 */
	public void setOnlyCode(String onlyCode) {
		this.onlyCode = onlyCode;
	}

	/**
	 * 等级
	 */
	public int getGradeID() {
		return gradeID;
	}

	/**
	 * 等级
	 */
	public void setGradeID(int gradeID) {
		this.gradeID = gradeID;
	}

	/**
	 * 规格
	 */
	public String getSpecification() {
		return specification;
	}

	/**
	 * 规格
	 */
	public void setSpecification(String specification) {
		this.specification = specification;
	}

	/**
	 * 面积
	 */
	public Double getAcreage() {
		return acreage;
	}

	/**
	 * 面积
	 */
	public void setAcreage(Double acreage) {
		this.acreage = acreage;
	}

	/**
	 * 体积
	 */
	public Double getVolume() {
		return volume;
	}

	/**
	 * 体积
	 */
	public void setVolume(Double volume) {
		this.volume = volume;
	}

	/**
	 * 颜色
	 */
	public String getColorNumber() {
		return colorNumber;
	}

	/**
	 * 颜色
	 */
	public void setColorNumber(String colorNumber) {
		this.colorNumber = colorNumber;
	}

	/**
	 * 仓库ID
	 */
	public int getWarehouseID() {
		return warehouseID;
	}

	/**
	 * 仓库ID
	 */
	public void setWarehouseID(int warehouseID) {
		this.warehouseID = warehouseID;
	}

	/**
	 * 位置编号
	 */
	public String getPositionNumber() {
		return positionNumber;
	}

	/**
	 * 位置编号
	 */
	public void setPositionNumber(String positionNumber) {
		this.positionNumber = positionNumber;
	}

	/**
	 * 库存数量
	 */
	public String getInventoryQuantity() {
		return inventoryQuantity;
	}

	/**
	 * 库存数量
	 */
	public void setInventoryQuantity(String inventoryQuantity) {
		this.inventoryQuantity = inventoryQuantity;
	}

	/**
	 * 锁定库存
	 */
	public Double getOccupyQuantity() {
		return occupyQuantity;
	}

	/**
	 * 锁定库存
	 */
	public void setOccupyQuantity(Double occupyQuantity) {
		this.occupyQuantity = occupyQuantity;
	}

	/**
	 * 冻结库存
	 */
	public Double getFreezeQuantity() {
		return freezeQuantity;
	}

	/**
	 * 冻结库存
	 */
	public void setFreezeQuantity(Double freezeQuantity) {
		this.freezeQuantity = freezeQuantity;
	}

	/**
	 * 已发未发量
	 */
	public Double getNoDeliveryQuantity() {
		return noDeliveryQuantity;
	}

	/**
	 * 已发未发量
	 */
	public void setNoDeliveryQuantity(Double noDeliveryQuantity) {
		this.noDeliveryQuantity = noDeliveryQuantity;
	}

	/**
	 * 已收未入
	 */
	public Double getNoEnterQuantity() {
		return noEnterQuantity;
	}

	/**
	 * 已收未入
	 */
	public void setNoEnterQuantity(Double noEnterQuantity) {
		this.noEnterQuantity = noEnterQuantity;
	}

	/**
	 * 备注
	 */
	public String getRemarks() {
		return remarks;
	}

	/**
	 * 备注
	 */
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * 等级名称
	 */
	public String getGradeName() {
		return gradeName;
	}
	/**
	 * 等级名称
	 */
	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
	
	/**
	 * 仓库编号
	 */
	public String getWarehouseCode() {
		return warehouseCode;
	}
	
	/**
	 * 仓库编号
	 */
	public void setWarehouseCode(String warehouseCode) {
		this.warehouseCode = warehouseCode;
	}
	
	/**
	 * 仓库名称
	 */
	public String getWarehouseName() {
		return warehouseName;
	}
	/**
	 * 仓库名称
	 */
	public void setWarehouseName(String warehouseName) {
		this.warehouseName = warehouseName;
	}
	
	/**
	 * 仓库全名
	 */
	public String getWarehouseFullName() {
		return warehouseFullName;
	}
	/**
	 * 仓库全名
	 */
	public void setWarehouseFullName(String warehouseFullName) {
		this.warehouseFullName = warehouseFullName;
	}

}
