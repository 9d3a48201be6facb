/*
 * Groups a product's code and only code, brand, grade, color number, specification, warehouse,
 * position, inventory and balance quantities and inventory ID. Every field, IDs and quantities
 * included, is a String, so numeric comparison or arithmetic needs parsing by the caller. The
 * class is Serializable but declares no serialVersionUID, so the runtime computes one from the
 * class structure and changing the class can stop older serialized instances from being read.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class ColorNumberBean implements Serializable{
	private String  Code;
	private String  OnlyCode;
	private String  BrandName ;
	private String  GradeName ;
	/**
	 * Grade ID is a String here, while CartInfoModel holds GradeID as an int, so copying between
	 * them needs conversion.
	 */
	private String  GradeId ;
	private String  ColorNumber ;
	private String  Specification ;
	private String  WarehouseName ;
	/**
	 * Same as the grade ID: text here, int in CartInfoModel.
	 */
	private String  WarehouseId ;
	private String  PositionNumber ;
	/**
	 * Inventory and balance quantities are both text; nothing here checks that balance does not
	 * exceed inventory.
	 */
	private String  InventoryQuantity;
	private String  BalanceQuantity ;
	/**
	 * Also text, unlike the int InventoryID in CartInfoModel.
	 */
	private String InventoryId;
	
	
	public String getWarehouseId() {
		return WarehouseId;
	}
	public void setWarehouseId(String warehouseId) {
		WarehouseId = warehouseId;
	}
	public String getGradeId() {
		return GradeId;
	}
	public void setGradeId(String gradeId) {
		GradeId = gradeId;
	}
	public String getInventoryId() {
		return InventoryId;
	}
	public void setInventoryId(String inventoryId) {
		InventoryId = inventoryId;
	}
	public String getCode() {
		return Code;
	}
	public void setCode(String code) {
		Code = code;
	}
	public String getOnlyCode() {
		return OnlyCode;
	}
	public void setOnlyCode(String onlyCode) {
		OnlyCode = onlyCode;
	}
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
	public String getGradeName() {
		return GradeName;
	}
	public void setGradeName(String gradeName) {
		GradeName = gradeName;
	}
	public String getColorNumber() {
		return ColorNumber;
	}
	public void setColorNumber(String colorNumber) {
		ColorNumber = colorNumber;
	}
	public String getSpecification() {
		return Specification;
	}
	public void setSpecification(String specification) {
		Specification = specification;
	}
	public String getWarehouseName() {
		return WarehouseName;
	}
	public void setWarehouseName(String warehouseName) {
		WarehouseName = warehouseName;
	}
	public String getPositionNumber() {
		return PositionNumber;
	}
	public void setPositionNumber(String positionNumber) {
		PositionNumber = positionNumber;
	}
	public String getInventoryQuantity() {
		return InventoryQuantity;
	}
	public void setInventoryQuantity(String inventoryQuantity) {
		InventoryQuantity = inventoryQuantity;
	}
	public String getBalanceQuantity() {
		return BalanceQuantity;
	}
	public void setBalanceQuantity(String balanceQuantity) {
		BalanceQuantity = balanceQuantity;
	}
	
	
	
}
