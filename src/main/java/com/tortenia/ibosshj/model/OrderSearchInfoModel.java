/*
 * Holds the customer picked when an order is submitted, together with that customer's channel,
 * customer type, salesman and department, as plain fields behind getters and setters. Nothing is
 * derived or checked: each setter stores its argument as given and each getter returns it
 * unchanged, so callers must fill every field they later read. Int fields start at 0 and String
 * fields at null until set, so an unset ID reads as 0.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 提交订单时选中的客户
 */
public class OrderSearchInfoModel implements Serializable {

	/**
	 * Fixed version stamp, so Java serialization keeps accepting saved instances of this class as
	 * long as the number stays the same.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Numeric here, while filingID below is a String; a value of 0 cannot be told apart from a
	 * setter that was never called.
	 */
	private int customerId;// 客户ID
	private String customerCode;// 客户编码
	private String customerName;// 客户名称
	private String filingID;// 建档ID
	private int channelId;// 渠道ID
	private String channelName;// 渠道名称
	/**
	 * Numeric code whose display text is kept separately in customerTypeName; the two are set
	 * independently and nothing keeps them in step.
	 */
	private int customerType;// 客户性质
	private String customerTypeName;// 客户性质名称
	private String telephone;// 电话号码
	private String address;// 地址
	/**
	 * Same pairing as the customer type: staffId and staffName, like the organization ID, code and
	 * name below, are independent fields a caller must set together.
	 */
	private int staffId;// 业务员ID
	private String staffName;// 业务员名称
	private int organizationId;// 业务部门ID
	private String organizationCode;// 业务部门编码
	private String organizationName;// 业务部门名称

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getFilingID() {
		return filingID;
	}

	public void setFilingID(String filingID) {
		this.filingID = filingID;
	}

	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public int getCustomerType() {
		return customerType;
	}

	public void setCustomerType(int customerType) {
		this.customerType = customerType;
	}

	public String getCustomerTypeName() {
		return customerTypeName;
	}

	public void setCustomerTypeName(String customerTypeName) {
		this.customerTypeName = customerTypeName;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getStaffId() {
		return staffId;
	}

	public void setStaffId(int staffId) {
		this.staffId = staffId;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public int getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(int organizationId) {
		this.organizationId = organizationId;
	}

	public String getOrganizationCode() {
		return organizationCode;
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
}
