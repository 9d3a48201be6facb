/*
 * Holds one row of the history list of orders made on the phone: order id and number, the customer
 * with type and channel, department and salesperson, address and phone, totals, remarks and
 * creation time. It is a mutable Serializable bean in which every value is a String, stored and
 * returned as given, so amounts need parsing before any arithmetic.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 历史订单(手机开单)列表的一行
 */
public class OrderListModel implements Serializable {

	/**
	 * Kept at 1 for Java serialization; bump it if the fields change incompatibly.
	 */
	private static final long serialVersionUID = 1L;
	private String orderID;// 订单ID
	private String orderNo;// 订单号
	private String customerName;// 客户名称
	private String customerCode;// 客户编码
	private String customerTypeName;// 客户性质
	private String channelName;// 所属渠道
	private String organizationName;// 业务部门
	/**
	 * Department and salesperson are held by name only; the row carries no ids for them.
	 */
	private String staffName;// 业务员
	private String address;// 发货地址
	/**
	 * Holds the total after rounding off, as text, so a value such as "1280.00" must be parsed
	 * before it is used in sums.
	 */
	private String discount;// 抹零后的合计金额
	/**
	 * The summed quantity as text; the money total is kept in markedPriceAmount.
	 */
	private String goodsAmount;// 合计数量
	private String markedPriceAmount;// 金额
	private String telephone;// 电话
	private String remarks;// 备注
	/**
	 * Creation time as sent. No format is enforced, so sorting rows by it is plain text sorting.
	 */
	private String createTime;// 下单时间

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getCustomerTypeName() {
		return customerTypeName;
	}

	public void setCustomerTypeName(String customerTypeName) {
		this.customerTypeName = customerTypeName;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getGoodsAmount() {
		return goodsAmount;
	}

	public void setGoodsAmount(String goodsAmount) {
		this.goodsAmount = goodsAmount;
	}

	public String getMarkedPriceAmount() {
		return markedPriceAmount;
	}

	public void setMarkedPriceAmount(String markedPriceAmount) {
		this.markedPriceAmount = markedPriceAmount;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
