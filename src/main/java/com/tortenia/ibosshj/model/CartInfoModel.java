/*
 * Describes one cart line: brand, grade, kind, series, variety, unit and warehouse, each as an int
 * ID with a name, plus codes, color number, position, specification, package, prices, quantities,
 * discount, area, volume and weight. Prices, quantities, discount and volume are strings, Acreage
 * is a primitive double and Weight a boxed Double. Two booleans, flag and checkedStatus, start
 * false. The bean is serializable and no setter validates its input.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class CartInfoModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive double, so an unset area reads as 0.0 rather than null.
	 */
	private double Acreage;
	/**
	 * Quantities are text; comparing balance against sales quantity requires parsing both first.
	 */
	private String BalanceQuantity;
	private int BrandID;
	private String BrandName;
	/**
	 * Primitive int IDs such as this read 0 until set, so 0 doubles as "not assigned".
	 */
	private int CartID;
	private String Code;
	private int CodeID;
	private String ColorNumber;
	private int GradeID;
	private String GradeName;
	private int InventoryID;
	private int KindID;
	private String KindName;
	/**
	 * Marked and sales prices are both strings; nothing here relates one to the other through the
	 * discount.
	 */
	private String MarkedPrice;
	private String OnlyCode;
	private String Package;
	private String PositionNumber;
	private String SalesPrice;
	private String SalesQuantity;
	private int SeriesID;
	private String SeriesName;
	private String Specification;
	private int UnitID;
	private String UnitName;
	private int VarietyID;
	private String VarietyName;
	private String Volume;// 体积
	private int WarehouseID;
	private String WarehouseName;
	/**
	 * Boxed Double, unlike Acreage, so it can be null; unboxing it into a double while null throws
	 * NullPointerException.
	 */
	private Double Weight;
	/**
	 * Both booleans default to false and are changed only through their setters.
	 */
	private boolean flag;
	private boolean checkedStatus;

	private String Remarks;// 整单备注
	// 折扣率
	private String Discount;
	/**
	 * Plain int read 0 until set; no range of allowed values is enforced here.
	 */
	private int CirculateType;
	/**
	 * Stored only; no price or quantity in this class is rounded with it here.
	 */
	private int DecimalPlaces;
	
	public boolean isCheckedStatus() {
		return checkedStatus;
	}

	public void setCheckedStatus(boolean checkedStatus) {
		this.checkedStatus = checkedStatus;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public int getDecimalPlaces() {
		return DecimalPlaces;
	}

	public void setDecimalPlaces(int decimalPlaces) {
		DecimalPlaces = decimalPlaces;
	}

	public int getCirculateType() {
		return CirculateType;
	}

	public void setCirculateType(int circulateType) {
		CirculateType = circulateType;
	}

	public String getDiscount() {
		return Discount;
	}

	public void setDiscount(String discount) {
		Discount = discount;
	}

	public String getRemarks() {
		return Remarks;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

	public double getAcreage() {
		return Acreage;
	}

	public void setAcreage(double acreage) {
		Acreage = acreage;
	}

	public String getBalanceQuantity() {
		return BalanceQuantity;
	}

	public void setBalanceQuantity(String balanceQuantity) {
		BalanceQuantity = balanceQuantity;
	}

	public int getBrandID() {
		return BrandID;
	}

	public void setBrandID(int brandID) {
		BrandID = brandID;
	}

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	public int getCartID() {
		return CartID;
	}

	public void setCartID(int cartID) {
		CartID = cartID;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		Code = code;
	}

	public int getCodeID() {
		return CodeID;
	}

	public void setCodeID(int codeID) {
		CodeID = codeID;
	}

	public String getColorNumber() {
		return ColorNumber;
	}

	public void setColorNumber(String colorNumber) {
		ColorNumber = colorNumber;
	}

	public int getGradeID() {
		return GradeID;
	}

	public void setGradeID(int gradeID) {
		GradeID = gradeID;
	}

	public String getGradeName() {
		return GradeName;
	}

	public void setGradeName(String gradeName) {
		GradeName = gradeName;
	}

	public int getInventoryID() {
		return InventoryID;
	}

	public void setInventoryID(int inventoryID) {
		InventoryID = inventoryID;
	}

	public int getKindID() {
		return KindID;
	}

	public void setKindID(int kindID) {
		KindID = kindID;
	}

	public String getKindName() {
		return KindName;
	}

	public void setKindName(String kindName) {
		KindName = kindName;
	}

	public String getMarkedPrice() {
		return MarkedPrice;
	}

	public void setMarkedPrice(String markedPrice) {
		MarkedPrice = markedPrice;
	}

	public String getOnlyCode() {
		return OnlyCode;
	}

	public void setOnlyCode(String onlyCode) {
		OnlyCode = onlyCode;
	}

	public String getPackage() {
		return Package;
	}

	/**
	 * The parameter is package1 because package is a reserved word in Java and cannot name a
	 * variable.
	 */
	public void setPackage(String package1) {
		Package = package1;
	}

	public String getPositionNumber() {
		return PositionNumber;
	}

	public void setPositionNumber(String positionNumber) {
		PositionNumber = positionNumber;
	}

	public String getSalesPrice() {
		return SalesPrice;
	}

	public void setSalesPrice(String salesPrice) {
		SalesPrice = salesPrice;
	}

	public String getSalesQuantity() {
		return SalesQuantity;
	}

	public void setSalesQuantity(String salesQuantity) {
		SalesQuantity = salesQuantity;
	}

	public int getSeriesID() {
		return SeriesID;
	}

	public void setSeriesID(int seriesID) {
		SeriesID = seriesID;
	}

	public String getSeriesName() {
		return SeriesName;
	}

	public void setSeriesName(String seriesName) {
		SeriesName = seriesName;
	}

	public String getSpecification() {
		return Specification;
	}

	public void setSpecification(String specification) {
		Specification = specification;
	}

	public int getUnitID() {
		return UnitID;
	}

	public void setUnitID(int unitID) {
		UnitID = unitID;
	}

	public String getUnitName() {
		return UnitName;
	}

	public void setUnitName(String unitName) {
		UnitName = unitName;
	}

	public int getVarietyID() {
		return VarietyID;
	}

	public void setVarietyID(int varietyID) {
		VarietyID = varietyID;
	}

	public String getVarietyName() {
		return VarietyName;
	}

	public void setVarietyName(String varietyName) {
		VarietyName = varietyName;
	}

	public String getVolume() {
		return Volume;
	}

	public void setVolume(String volume) {
		Volume = volume;
	}

	public int getWarehouseID() {
		return WarehouseID;
	}

	public void setWarehouseID(int warehouseID) {
		WarehouseID = warehouseID;
	}

	public String getWarehouseName() {
		return WarehouseName;
	}

	public void setWarehouseName(String warehouseName) {
		WarehouseName = warehouseName;
	}

	/**
	 * May return null, so callers doing arithmetic must check before unboxing.
	 */
	public Double getWeight() {
		return Weight;
	}

	public void setWeight(Double weight) {
		Weight = weight;
	}

}
