/*
 * Holds one row of an inventory-age analysis. The row has the item's goods name, unique code,
 * specification, colour and grade, its warehouse, the total stock, an age value, and six numbered
 * quantity and amount pairs. Every field is a String, so counts, amounts and the age arrive
 * formatted, and nothing here parses or checks them. Accessors only read or write their own field.
 * The class is Serializable with a fixed serialVersionUID.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class WarehouseAgeAnalysisModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String inventoryQuantity;
	private String warehouseName;
	private String specification;
	private String colorNumber;// 颜色
	private String gradeName;//等级名称
	private String onlyCode;
	private String goodsName;
	/**
	 * Kept as text, so any unit or format comes from whoever fills the row. This class does not
	 * compute it from dates.
	 */
	private String inventoryAge;
	/**
	 * The six quantity fields pair by number with the six amount fields below, for example
	 * quantityOne with amountOne. This class does not define what each number stands for. Adding a
	 * seventh pair needs both fields and all four accessors.
	 */
	private String quantityOne;
	private String quantityTwo;
	private String quantityThree;
	private String quantityFour;
	private String quantityFive;
	private String quantitySix;
	/**
	 * Amounts are stored independently of the quantities, and no unit price is kept. Nothing
	 * recomputes an amount when its quantity changes.
	 */
	private String amountOne;
	private String amountTwo;
	private String amountThree;
	private String amountFour;
	private String amountFive;
	private String amountSix;

	public String getQuantityOne() {
		return quantityOne;
	}

	public void setQuantityOne(String quantityOne) {
		this.quantityOne = quantityOne;
	}

	public String getQuantityTwo() {
		return quantityTwo;
	}

	public void setQuantityTwo(String quantityTwo) {
		this.quantityTwo = quantityTwo;
	}

	public String getQuantityThree() {
		return quantityThree;
	}

	public void setQuantityThree(String quantityThree) {
		this.quantityThree = quantityThree;
	}

	public String getQuantityFour() {
		return quantityFour;
	}

	public void setQuantityFour(String quantityFour) {
		this.quantityFour = quantityFour;
	}

	public String getQuantityFive() {
		return quantityFive;
	}

	public void setQuantityFive(String quantityFive) {
		this.quantityFive = quantityFive;
	}

	public String getQuantitySix() {
		return quantitySix;
	}

	public void setQuantitySix(String quantitySix) {
		this.quantitySix = quantitySix;
	}

	public String getAmountOne() {
		return amountOne;
	}

	public void setAmountOne(String amountOne) {
		this.amountOne = amountOne;
	}

	public String getAmountTwo() {
		return amountTwo;
	}

	public void setAmountTwo(String amountTwo) {
		this.amountTwo = amountTwo;
	}

	public String getAmountThree() {
		return amountThree;
	}

	public void setAmountThree(String amountThree) {
		this.amountThree = amountThree;
	}

	public String getAmountFour() {
		return amountFour;
	}

	public void setAmountFour(String amountFour) {
		this.amountFour = amountFour;
	}

	public String getAmountFive() {
		return amountFive;
	}

	public void setAmountFive(String amountFive) {
		this.amountFive = amountFive;
	}

	public String getAmountSix() {
		return amountSix;
	}

	public void setAmountSix(String amountSix) {
		this.amountSix = amountSix;
	}

	/**
	 * 库存数
	 */
	public String getInventoryQuantity() {
		// Not derived from the six numbered quantities, and nothing checks that they add up to
		// this total.
		return inventoryQuantity;
	}
	/**
	 * 库存数
	 */
	public void setInventoryQuantity(String inventoryQuantity) {
		this.inventoryQuantity = inventoryQuantity;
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
	 * 积压时间
	 */
	public String getInventoryAge() {
		return inventoryAge;
	}
	/**
	 * 积压时间
	 */
	public void setInventoryAge(String inventoryAge) {
		this.inventoryAge = inventoryAge;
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

}
