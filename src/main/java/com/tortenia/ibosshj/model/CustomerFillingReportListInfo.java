/*
 * Carries one row of the customer filing detail report. It holds the filing id, the customer's
 * contact and address, channel, source, district, department and salesperson. It also holds the
 * estimated and closed amounts, follow-up state and method, deal status, and the filing and
 * validity dates. Every field is a String as received, so amounts and dates are not parsed here
 * and an unset field reads null. Being Serializable, it can be put into an Intent or Bundle.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 客户报备明细表的一行
 */
public class CustomerFillingReportListInfo implements Serializable {

	/**
	 * A fixed serial version keeps serialized rows compatible after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String filingId;// 报备ID
	private String customerName;// 客户名称
	private String telephone;// 联系电话
	private String customerAddress;// 客户地址
	private String customerType;// 渠道名称
	private String customerSource;// 客户来源
	private String contacts;// 联系人
	private String districtName;// 报备区域
	private String organizationName;// 营业部
	private String staffName;// 业务员
	/**
	 * Both amount fields are text, so comparing or totalling them means parsing first, and null
	 * means not set.
	 */
	private String estimateTransactionAmount;// 预计报备金额
	private String turnoverAmount;// 成交金额
	private String followFlag;// 跟进状态
	private String followMethod;// 跟进方法
	private String turnoverStatus;// 成交状态
	/**
	 * Both dates stay as text in whatever format they arrive, and no date parsing or validity
	 * check happens in this class.
	 */
	private String filingDate;// 报备日期
	private String filingValidDate;// 报备有效期

	/**
	 * The accessors below store and return the reference unchanged, with no copying, trimming or
	 * checks.
	 */
	public String getFilingId() {
		return filingId;
	}

	public void setFilingId(String filingId) {
		this.filingId = filingId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getCustomerAddress() {
		return customerAddress;
	}

	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}

	public void setCustomerType(String customerType) {
		this.customerType = customerType;
	}

	public void setCustomerSource(String customerSource) {
		this.customerSource = customerSource;
	}

	public String getContacts() {
		return contacts;
	}

	public void setContacts(String contacts) {
		this.contacts = contacts;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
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

	public String getEstimateTransactionAmount() {
		return estimateTransactionAmount;
	}

	public void setEstimateTransactionAmount(String estimateTransactionAmount) {
		this.estimateTransactionAmount = estimateTransactionAmount;
	}

	public void setTurnoverAmount(String turnoverAmount) {
		this.turnoverAmount = turnoverAmount;
	}

	public void setFollowFlag(String followFlag) {
		this.followFlag = followFlag;
	}

	public void setFollowMethod(String followMethod) {
		this.followMethod = followMethod;
	}

	public String getTurnoverStatus() {
		return turnoverStatus;
	}

	public void setTurnoverStatus(String turnoverStatus) {
		this.turnoverStatus = turnoverStatus;
	}

	public String getFilingDate() {
		return filingDate;
	}

	public void setFilingDate(String filingDate) {
		this.filingDate = filingDate;
	}

	public String getFilingValidDate() {
		return filingValidDate;
	}

	public void setFilingValidDate(String filingValidDate) {
		this.filingValidDate = filingValidDate;
	}
}
