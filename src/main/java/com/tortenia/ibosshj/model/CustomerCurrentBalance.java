/*
 * Holds one customer's balance row as plain strings: money figures, identity and contact data, and
 * the sales staff and organization the customer belongs to. Nothing is computed, parsed or checked
 * here. Each setter stores its argument as given, null included, and each getter returns the
 * stored value. Three pairs of accessors share a field with another pair: salesMan with
 * salesManName, branch with organizationName, and handsel with earnest. A write through either
 * name is therefore seen through both.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class CustomerCurrentBalance implements Serializable {
	/**
	 * Backing field for both getSalesManName/setSalesManName and getSalesMan/setSalesMan.
	 * Whichever setter runs last decides the value.
	 */
	private String salesManName;

	public String getSeondaryStaff() {
		return seondaryStaff;
	}

	public void setSeondaryStaff(String seondaryStaff) {
		this.seondaryStaff = seondaryStaff;
	}

	/**
	 * Backing field for both the organizationName accessors and getBranch/setBranch. It is
	 * separate from accountOrganizationName, so setting one leaves the other unchanged.
	 */
	private String organizationName;

	public String getSalesManName() {
		return salesManName;
	}

	public void setSalesManName(String salesManName) {
		this.salesManName = salesManName;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	/**
	 * Reads the same field as getHandsel. A value set through setHandsel shows up here too.
	 */
	public String getEarnest() {
		return earnest;
	}

	public void setEarnest(String earnest) {
		this.earnest = earnest;
	}

	public String getSortNo() {
		return sortNo;
	}

	public void setSortNo(String sortNo) {
		this.sortNo = sortNo;
	}

	private String seondaryStaff;
	private String sortNo;

	/**
	 * Amounts are kept as strings. No field is summed or compared in this class, so total holds
	 * whatever a caller sets and is not derived from the other amounts.
	 */
	private String accountReceivable;
	private String advancesReceived;
	private String earnest;
	private String total;

	private String customerID;

	/**
	 * Stored independently of creditLine, accountReceivable and the other figures. No relation
	 * between them is enforced here.
	 */
	private String balance;
	private String customerCode;
	private String finacialID;
	private String customerName;

	/** 渠道信息 */
	private String channelName;
	private String dictionaryValue;

	private String districtCode;
	private String districtName;
	// 客户档案，客户所属组织名称
	private String accountOrganizationName;
	// 所属组织ID
	private String organizationID;
	/**
	 * Credit line, telephone, address and overdraft status are plain text with no format or range
	 * check.
	 */
	private String creditLine;
	private String telephone;	
	private String address;
	private String overdraftStatus;
	/**
	 * Unlike the other fields, this name starts with a capital letter. Its accessors are
	 * getSalesManID/setSalesManID.
	 */
	private String SalesManID;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCustomerCode() {
		return customerCode;
	}

	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}

	public String getFinacialID() {
		return finacialID;
	}

	public void setFinacialID(String finacialID) {
		this.finacialID = finacialID;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getDictionaryValue() {
		return dictionaryValue;
	}

	public void setDictionaryValue(String dictionaryValue) {
		this.dictionaryValue = dictionaryValue;
	}

	public String getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getAccountOrganizationName() {
		return accountOrganizationName;
	}

	public void setAccountOrganizationName(String accountOrganizationName) {
		this.accountOrganizationName = accountOrganizationName;
	}

	public String getOrganizationID() {
		return organizationID;
	}

	public void setOrganizationID(String organizationID) {
		this.organizationID = organizationID;
	}

	public String getCreditLine() {
		return creditLine;
	}

	public void setCreditLine(String creditLine) {
		this.creditLine = creditLine;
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

	public String getOverdraftStatus() {
		return overdraftStatus;
	}

	public void setOverdraftStatus(String overdraftStatus) {
		this.overdraftStatus = overdraftStatus;
	}

	public String getSalesManID() {
		return SalesManID;
	}

	/**
	 * The parameter name differs from the field only in case, so this bare assignment writes the
	 * field without needing this.
	 */
	public void setSalesManID(String salesManID) {
		SalesManID = salesManID;
	}

	/**
	 * 获得客户id
	 * 
	 * @return the customerID
	 */
	public String getCustomerID() {
		return customerID;
	}

	/**
	 * 设置客户id
	 * 
	 * @param customerID
	 *            the customerID to set
	 */
	public void setCustomerID(String customerID) {
		this.customerID = customerID;
	}

	/**
	 * 获得客户姓名
	 * 
	 * @return the customerName
	 */
	public String getCustomerName() {
		return customerName;
	}

	/**
	 * 设置客户姓名
	 * 
	 * @param customerName
	 *            the customerName to set
	 */
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/**
	 * 获得
	 * 
	 * @return the salesMan
	 */
	public String getSalesMan() {
		// Alias of getSalesManName: both return salesManName.
		return salesManName;
	}

	/**
	 * 设置
	 * 
	 * @param salesMan
	 *            the salesMan to set
	 */
	public void setSalesMan(String salesMan) {
		// Overwrites salesManName, the same field setSalesManName writes.
		this.salesManName = salesMan;
	}

	/**
	 * 获得归属组织名称
	 * 
	 * @return the branch
	 */
	public String getBranch() {
		// Alias of getOrganizationName: both return organizationName.
		return organizationName;
	}

	/**
	 * 设置归属组织名称
	 * 
	 * @param branch
	 *            the branch to set
	 */
	public void setBranch(String branch) {
		// Overwrites organizationName, so a later getOrganizationName returns this branch value.
		this.organizationName = branch;
	}

	/**
	 * 获得
	 * 
	 * @return the accountReceivable
	 */
	public String getAccountReceivable() {
		return accountReceivable;
	}

	/**
	 * 设置
	 * 
	 * @param accountReceivable
	 *            the accountReceivable to set
	 */
	public void setAccountReceivable(String accountReceivable) {
		this.accountReceivable = accountReceivable;
	}

	/**
	 * 获得
	 * 
	 * @return the advancesReceived
	 */
	public String getAdvancesReceived() {
		return advancesReceived;
	}

	/**
	 * 设置
	 * 
	 * @param advancesReceived
	 *            the advancesReceived to set
	 */
	public void setAdvancesReceived(String advancesReceived) {
		this.advancesReceived = advancesReceived;
	}

	/**
	 * 获得定金
	 * 
	 * @return the handsel
	 */
	public String getHandsel() {
		// Alias of getEarnest, reading the earnest field.
		return earnest;
	}

	/**
	 * 设置定金
	 * 
	 * @param handsel
	 *            the handsel to set
	 */
	public void setHandsel(String handsel) {
		// Writes earnest, the field setEarnest also writes.
		this.earnest = handsel;
	}

	/**
	 * 获得合计
	 * 
	 * @return the total
	 */
	public String getTotal() {
		return total;
	}

	/**
	 * 设置合计
	 * 
	 * @param total
	 *            the total to set
	 */
	public void setTotal(String total) {
		// Stores the total exactly as passed. Updating the component amounts afterwards does not
		// change it.
		this.total = total;
	}
}
