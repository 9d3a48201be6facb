/*
 * Holds one row of stock-search results for a goods item: its codes, warehouse and position,
 * grade, colour, prices, area, several stock quantities and a box/piece mode flag. Every value
 * except circulateType and boxPieceFlag is a String, so quantities and prices arrive already
 * formatted, and nothing here parses, validates or totals them. Each getter and setter only reads
 * or writes its own field. The class is Serializable with a fixed serialVersionUID so instances
 * can be passed in serialized form.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class SearchInfo implements Serializable{
	/**
	 * Fixed at 1L, so Java serialization still accepts older streams after fields are added or
	 * removed. A renamed field does not pick up its old value, though, and a field whose type
	 * changes can make deserializing fail.
	 */
	private static final long serialVersionUID = 1L;
	private String specification;//规格
	private String warehouseName;
	private String brandName;
	/**
	 * Documented as available plus locked, but nothing ties it to canSaleQuantity or
	 * OccupyQuantity. A caller that updates one of them must keep the others consistent itself.
	 */
	private String inventoryQuantity;//库存数量(可用+锁定)
	private String canSaleQuantity;//可销售量（可用）
	/**
	 * Capitalized fields such as InventoryID, OccupyQuantity and Package let their setters assign
	 * without this., because the lower-case parameter names differ from the field names. Giving a
	 * parameter exactly the field's name would make the assignment assign the parameter to itself.
	 */
	private String InventoryID;
	private String code;
	private String onlyCode;
	private String box;
	private String piece;
	private String goodsName;
	private String grade;
	private String kcprice;
	private String colorNumber;//颜色
	private String positionNumber;
	private String costPrice;
	private String acreage;
	private String OccupyQuantity;
	private String noOccupyQuantity;
	/**
	 * Primitive int, so it reads 0 until it is set. This class does not define which codes are
	 * valid.
	 */
	private int circulateType;
	private String Package;
	private String packageCount;
	
	private String expandAttribute;
	private String expandAttribute2;

	private String balanceQuantityDes;
	
	/**
	 * 是否箱片模式
	 */
	private boolean boxPieceFlag;
	
	/**
	 * 成本价
	 */
	public String getCostPrice() {
		return costPrice;
	}
	/**
	 * 成本价
	 */
	public void setCostPrice(String costPrice) {
		this.costPrice = costPrice;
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
	
	/**
	 * 面积
	 */
	public String getAcreage() {
		return acreage;
	}
	/**
	 * 面积
	 */
	public void setAcreage(String acreage) {
		this.acreage = acreage;
	}

	/**
	 * 未锁定库存
	 */
	public String getNoOccupyQuantity() {
		return noOccupyQuantity;
	}
	/**
	 * 未锁定库存
	 */
	public void setNoOccupyQuantity(String noOccupyQuantity) {
		this.noOccupyQuantity = noOccupyQuantity;
	}
	/**
	 * 包裹
	 */
	public String getPackage() {
		return Package;
	}
	/**
	 * 包裹
	 */
	public void setPackage(String package1) {
		// The parameter is named package1 because package is a Java keyword and cannot be used as
		// an identifier.
		Package = package1;
	}
	/**
	 * 建议零货数量
	 */
	public String getPackageCount() {
		return packageCount;
	}
	/**
	 * 建议零货数量
	 */
	public void setPackageCount(String packageCount) {
		this.packageCount = packageCount;
	}
	/**
	 * 是否箱片模式
	 */
	public boolean isBoxPieceFlag() {
		// Primitive boolean, so it is false until setBoxPieceFlag is called. No code in this class
		// reads the flag to change how box and piece are interpreted.
		return boxPieceFlag;
	}
	/**
	 * 锁定库存
	 */
	public String getOccupyQuantity() {
		return OccupyQuantity;
	}
	/**
	 * 锁定库存
	 */
	public void setOccupyQuantity(String occupyQuantity) {
		OccupyQuantity = occupyQuantity;
	}
	/**
	 * 是否箱片模式
	 */
	public void setBoxPieceFlag(boolean boxPieceFlag) {
		this.boxPieceFlag = boxPieceFlag;
	}
	/**
	 * 流通类型
	 */
	public int getCirculateType() {
		return circulateType;
	}
	/**
	 * 流通类型
	 */
	public void setCirculateType(int circulateType) {
		this.circulateType = circulateType;
	}
	/**
	 * 箱数
	 */
	public String getBox() {
		// Box and piece counts are separate strings. Nothing here converts between them or relates
		// them to inventoryQuantity.
		return box;
	}
	/**
	 * 箱数
	 */
	public void setBox(String box) {
		this.box = box;
	}
	/**
	 * 片数
	 */
	public String getPiece() {
		return piece;
	}
	/**
	 * 片数
	 */
	public void setPiece(String piece) {
		this.piece = piece;
	}
	/**
	 * 商品名称
	 */
	public String getGoodsName() {
		return goodsName;
	}
	/**
	 * 商品名称
	 */
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	/**
	 * 等级
	 */
	public String getGrade() {
		return grade;
	}
	/**
	 * 等级
	 */
	public void setGrade(String grade) {
		this.grade = grade;
	}
	/**
	 * 卡车价
	 */
	public String getKcprice() {
		return kcprice;
	}
	/**
	 * 卡车价
	 */
	public void setKcprice(String kcprice) {
		this.kcprice = kcprice;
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
	 * 品牌
	 */
	public String getBrandName() {
		return brandName;
	}
	/**
	 * 品牌
	 */
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	/**
	 * 库存数量(可用+锁定)
	 */
	public String getInventoryQuantity() {
		return inventoryQuantity;
	}
	/**
	 * 库存数量(可用+锁定)
	 */
	public void setInventoryQuantity(String inventoryQuantity) {
		this.inventoryQuantity = inventoryQuantity;
	}
	/**
	 * 可销售量（可用）
	 */
	public String getCanSaleQuantity() {
		return canSaleQuantity;
	}
	/**
	 * 可销售量（可用）
	 */
	public void setCanSaleQuantity(String canSaleQuantity) {
		this.canSaleQuantity = canSaleQuantity;
	}
	/**
	 * 对应盘点清单标识
	 */
	public String getInventoryID() {
		// This is a String here, while StockChecksInfo stores the ID with the same label as an
		// int. Moving a value between the two classes needs parsing or formatting by the caller.
		return InventoryID;
	}
	/**
	 * 对应盘点清单标识
	 */
	public void setInventoryID(String inventoryID) {
		InventoryID = inventoryID;
	}


	/**
	 * Holds whatever text the caller supplies; it is not derived from any of the quantity fields.
	 */
	public String getBalanceQuantityDes() {
		return balanceQuantityDes;
	}

	public void setBalanceQuantityDes(String balanceQuantityDes) {
		this.balanceQuantityDes = balanceQuantityDes;
	}

}
