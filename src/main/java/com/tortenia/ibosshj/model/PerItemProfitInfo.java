/*
 * Holds one row of a per-document profit report: the document, organization, salesperson, date,
 * customer details, channel, and a set of amounts. All amounts are strings. Margin and profit are
 * stored as supplied, not computed from sales, cost, rebate, income or fees. The accessors only
 * assign and return values, so changing one amount leaves every other amount unchanged. Unset
 * fields read as null.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class PerItemProfitInfo implements Serializable{

	/**
	 * The fixed id keeps older serialized rows readable after compatible additions such as a new
	 * field. Changing a field's type would still break them.
	 */
	private static final long serialVersionUID = 1L;
	private String  invoiceNo;//单号	
	private String  organizationCode;//所属机构编号	
	private String  organizationName;//所属机构	
	private String  staffName;//业务员	
	private String  accountDate;//日期 	
	private String  customerCode;//客户编码	
	private String  customerName;//客户名称 	
	private String  customerAddress;//客户地址	
	private String  telephone;//联系电话	
	private String  invoiceType;//单据类型	
	private String  customerTypeName;//客户类型 	
	private String  channelName;//渠道类别	
	private String  customerAmount;//销售金额	
	private String  staffAmount;//职员金额	
	private String  rebateSum;//返利金额	
	private String  costAmount;//成本金额	
	private String  marginAmount;//毛利金额	
	private String  profitAmount;//利润金额	
	private String  incomeAmount;//费用收入	
	private String  serviceAmount;//送货服务收入	
	private String  feesAmount;//费用支出	
	private String  remarks;//备注


	
	/**
	 * Fees and every other amount are held as text, so totalling a column means parsing each
	 * value, and null or empty entries must be handled by the caller.
	 */
	public String getFeesAmount() {
		return feesAmount;
	}
	public void setFeesAmount(String feesAmount) {
		this.feesAmount = feesAmount;
	}
	public String getInvoiceType() {
		return invoiceType;
	}
	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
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
	public String getAccountDate() {
		return accountDate;
	}
	public void setAccountDate(String accountDate) {
		this.accountDate = accountDate;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	/**
	 * The profit amount is returned exactly as it was set. It is not recalculated from cost,
	 * margin, income or fees.
	 */
	public String getProfitAmount() {
		return profitAmount;
	}
	public void setProfitAmount(String profitAmount) {
		this.profitAmount = profitAmount;
	}
	public String getCostAmount() {
		return costAmount;
	}
	public void setCostAmount(String costAmount) {
		this.costAmount = costAmount;
	}
	/**
	 * The margin is stored independently, so setting costAmount or customerAmount does not change
	 * it.
	 */
	public String getMarginAmount() {
		return marginAmount;
	}
	public void setMarginAmount(String marginAmount) {
		this.marginAmount = marginAmount;
	}
	public String getIncomeAmount() {
		return incomeAmount;
	}
	public void setIncomeAmount(String incomeAmount) {
		this.incomeAmount = incomeAmount;
	}
	public String getCustomerAmount() {
		return customerAmount;
	}
	public void setCustomerAmount(String customerAmount) {
		this.customerAmount = customerAmount;
	}
	/**
	 * The telephone is kept as free text, and no format is checked or normalized.
	 */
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
	public String getServiceAmount() {
		return serviceAmount;
	}
	public void setServiceAmount(String serviceAmount) {
		this.serviceAmount = serviceAmount;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getCustomerAddress() {
		return customerAddress;
	}
	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}
	public String getInvoiceNo() {
		return invoiceNo;
	}
	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}
	/**
	 * The rebate is separate from customerAmount, and neither getter subtracts it from the other.
	 */
	public String getRebateSum() {
		return rebateSum;
	}
	public void setRebateSum(String rebateSum) {
		this.rebateSum = rebateSum;
	}
	public String getStaffAmount() {
		return staffAmount;
	}
	public void setStaffAmount(String staffAmount) {
		this.staffAmount = staffAmount;
	}
	public String getOrganizationCode() {
		return organizationCode;
	}
	public void setOrganizationCode(String organizationCode) {
		this.organizationCode = organizationCode;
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
	
	
}
