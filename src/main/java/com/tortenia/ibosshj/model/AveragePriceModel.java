/*
 * Carries one row of the average-price monitoring table, keyed by department and category. It
 * holds the quantity, the order and cost amounts, their averages and the margin. Every value is a
 * String as received, so the class does no parsing, rounding or arithmetic, and an unset field
 * reads null. Being Serializable, it can be put into an Intent or Bundle.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 均价监控表的一行(业务部、类别的订单/成本均价与毛利)
 */
public class AveragePriceModel implements Serializable {

	/**
	 * A fixed serial version keeps serialized rows readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String organizationID;// 业务部ID
	private String organizationCode;// 业务部编号
	private String organizationName;// 业务部
	private String kindID;// 类别ID
	private String kindName;// 类别,汇总行为"汇总"
	/**
	 * The numeric columns from here down are kept as text. A caller that sums or compares them
	 * must parse them first, and must allow for null.
	 */
	private String quantity;// 数量
	private String goodsAmount;// 订单金额
	private String averagePrice;// 订单均价
	private String costAmount;// 成本金额
	private String costAveragePrice;// 成本均价
	private String profit;// 毛利率

	public void setOrganizationID(String organizationID) {
		this.organizationID = organizationID;
	}

	public void setOrganizationCode(String organizationCode) {
		this.organizationCode = organizationCode;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public void setKindID(String kindID) {
		this.kindID = kindID;
	}

	public String getKindName() {
		return kindName;
	}

	public void setKindName(String kindName) {
		this.kindName = kindName;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getGoodsAmount() {
		return goodsAmount;
	}

	public void setGoodsAmount(String goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	public String getAveragePrice() {
		return averagePrice;
	}

	public void setAveragePrice(String averagePrice) {
		this.averagePrice = averagePrice;
	}

	public String getCostAmount() {
		return costAmount;
	}

	public void setCostAmount(String costAmount) {
		this.costAmount = costAmount;
	}

	public String getCostAveragePrice() {
		return costAveragePrice;
	}

	public void setCostAveragePrice(String costAveragePrice) {
		this.costAveragePrice = costAveragePrice;
	}

	public String getProfit() {
		return profit;
	}

	public void setProfit(String profit) {
		this.profit = profit;
	}
}
