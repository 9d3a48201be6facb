/*
 * Carries one row of a best- and slow-selling goods analysis: a rank, the attributes that identify
 * the goods, and three sales figures. It is a plain mutable bean that computes nothing, so values
 * come in through setters and go out through getters unchanged. Because it is Serializable, a row
 * can travel through Java serialization, for example as an Android Intent extra.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 商品畅滞销分析的一行
 */
public class GoodsSalesWellUnsalableModel implements Serializable {

	/**
	 * Kept at 1. If the fields change incompatibly, bump it so that old serialized rows are
	 * rejected instead of being loaded wrongly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Rank is a String, so sorting rows on it compares text, and "10" comes before "2" unless the
	 * values are parsed first.
	 */
	private String rank;// 排名
	private String goodsName;// 商品名称
	private String onlyCode;// 商品编号
	private String brandName;// 品牌
	private String colorNumber;// 色号
	private String specification;// 规格
	private String grade;// 等级
	private String kindName;// 种类
	/**
	 * Quantity, amount and times are Strings as well, so parse them before summing or sorting.
	 */
	private String salesQuantity;// 销售数量
	private String salesAmount;// 销售金额
	private String salesTimes;// 销售次数

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getOnlyCode() {
		return onlyCode;
	}

	public void setOnlyCode(String onlyCode) {
		this.onlyCode = onlyCode;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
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

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public String getSalesQuantity() {
		return salesQuantity;
	}

	public void setSalesQuantity(String salesQuantity) {
		this.salesQuantity = salesQuantity;
	}

	public String getSalesAmount() {
		return salesAmount;
	}

	public void setSalesAmount(String salesAmount) {
		this.salesAmount = salesAmount;
	}

	public String getSalesTimes() {
		return salesTimes;
	}

	public void setSalesTimes(String salesTimes) {
		this.salesTimes = salesTimes;
	}
}
