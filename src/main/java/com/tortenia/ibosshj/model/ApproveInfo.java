/*
 * Carries one approval entry: audit type, invoice number and ID, reason, creator, creation time,
 * organization, remarks, flow code, flow step and status, plus customer, dates, fee, discount,
 * earnest and amount figures. Nearly every value, including dates and money amounts, is held as a
 * String, so any arithmetic or date handling needs parsing by the caller; PriceDecimal is the only
 * int. Getters and setters assign and return references without checks. toString covers only the
 * fields up to customerAddress.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class ApproveInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String auditTypeName;
	private String invoiceNo;
	private String auditReason;
	private String createUserName;
	/**
	 * Kept as text rather than a date type; no format is enforced here.
	 */
	private String createTime;
	private String organizationName;
	private String remarks;
	private String flowCode;
	private String invoiceID;
	private String stepNo;// 流程节点
	private String status;// 节点状态
	
	private String customerName;// 客户名称
	private String customerAddress;// 客户地址
	
	/**
	 * Fields from here on start with a capital letter, unlike those above; setters for them assign
	 * without this. because the lower-case parameter does not shadow the field.
	 */
	private String EstimateInstallationDate;
	private String EstimateDeliveryDate;
	private String FeeItemName;
	private String Discount;// 折扣率
	private String CustomerTypeName;
	private String EarnestRate;
	/**
	 * Rate and amount are separate strings; nothing here derives one from the other or checks that
	 * they agree.
	 */
	private String EarnestAmount;
	private String OrderEarnestSum;// 定金合计
	private String TotalEarnestRate;// 合计定金率
	private String TotalEarnestAmount;// 合计定金
	private String TotalAmount;// 合计金额
	/**
	 * The only numeric field in the class; it reads 0 until set.
	 */
	private int PriceDecimal;
	private String markedPriceAmount;//票面金额
	/**
	 * Stored as text like the marked price above, so the two amounts are compared only after the
	 * caller parses them.
	 */
	private String goodsAmount;//商品金额
	private String accountCategory;//结算种类
	
	public String getAccountCategory() {
		return accountCategory;
	}
	public void setAccountCategory(String accountCategory) {
		this.accountCategory = accountCategory;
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
	public int getPriceDecimal() {
		return PriceDecimal;
	}
	/**
	 * The field is named PriceDecimal and the parameter priceDecimal, so the plain assignment
	 * targets the field.
	 */
	public void setPriceDecimal(int priceDecimal) {
		PriceDecimal = priceDecimal;
	}
	public String getTotalAmount() {
		return TotalAmount;
	}
	public void setTotalAmount(String totalAmount) {
		TotalAmount = totalAmount;
	}
	public String getTotalEarnestAmount() {
		return TotalEarnestAmount;
	}
	public void setTotalEarnestAmount(String totalEarnestAmount) {
		TotalEarnestAmount = totalEarnestAmount;
	}
	public String getTotalEarnestRate() {
		return TotalEarnestRate;
	}
	public void setTotalEarnestRate(String totalEarnestRate) {
		TotalEarnestRate = totalEarnestRate;
	}
	public String getOrderEarnestSum() {
		return OrderEarnestSum;
	}
	public void setOrderEarnestSum(String orderEarnestSum) {
		OrderEarnestSum = orderEarnestSum;
	}
	public String getEarnestAmount() {
		return EarnestAmount;
	}
	public void setEarnestAmount(String earnestAmount) {
		EarnestAmount = earnestAmount;
	}
	public String getEarnestRate() {
		return EarnestRate;
	}
	public void setEarnestRate(String earnestRate) {
		EarnestRate = earnestRate;
	}
	public String getCustomerTypeName() {
		return CustomerTypeName;
	}
	public void setCustomerTypeName(String customerTypeName) {
		CustomerTypeName = customerTypeName;
	}
	public String getDiscount() {
		return Discount;
	}
	public void setDiscount(String discount) {
		Discount = discount;
	}
	public String getFeeItemName() {
		return FeeItemName;
	}
	public void setFeeItemName(String feeItemName) {
		FeeItemName = feeItemName;
	}
	public String getEstimateDeliveryDate() {
		return EstimateDeliveryDate;
	}
	public void setEstimateDeliveryDate(String estimateDeliveryDate) {
		EstimateDeliveryDate = estimateDeliveryDate;
	}
	public String getEstimateInstallationDate() {
		return EstimateInstallationDate;
	}
	public void setEstimateInstallationDate(String estimateInstallationDate) {
		EstimateInstallationDate = estimateInstallationDate;
	}
	public String getCustomerAddress() {
		return customerAddress;
	}
	public void setCustomerAddress(String customerAddress) {
		this.customerAddress = customerAddress;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getAuditTypeName() {
		return auditTypeName;
	}
	public void setAuditTypeName(String auditTypeName) {
		this.auditTypeName = auditTypeName;
	}
	public String getInvoiceNo() {
		return invoiceNo;
	}
	public void setInvoiceNo(String invoiceNo) {
		this.invoiceNo = invoiceNo;
	}
	public String getAuditReason() {
		return auditReason;
	}
	public void setAuditReason(String auditReason) {
		this.auditReason = auditReason;
	}
	public String getCreateUserName() {
		return createUserName;
	}
	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getOrganizationName() {
		return organizationName;
	}
	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getFlowCode() {
		return flowCode;
	}
	public void setFlowCode(String flowCode) {
		this.flowCode = flowCode;
	}
	public String getInvoiceID() {
		return invoiceID;
	}
	public void setInvoiceID(String invoiceID) {
		this.invoiceID = invoiceID;
	}
	public String getStepNo() {
		return stepNo;
	}
	public void setStepNo(String stepNo) {
		this.stepNo = stepNo;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * Lists the fields from auditTypeName through customerAddress; the date, fee, discount,
	 * earnest, amount and PriceDecimal fields do not appear in the output.
	 */
	@Override
	public String toString() {
		return "ApproveInfo [auditTypeName=" + auditTypeName + ", invoiceNo="
				+ invoiceNo + ", auditReason=" + auditReason
				+ ", createUserName=" + createUserName + ", createTime="
				+ createTime + ", organizationName=" + organizationName
				+ ", remarks=" + remarks + ", flowCode=" + flowCode
				+ ", invoiceID=" + invoiceID + ", stepNo=" + stepNo
				+ ", status=" + status + ", customerName=" + customerName
				+ ", customerAddress=" + customerAddress + "]";
	}
	/**
	 * Static accessor for the serialization version constant, always returning 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
}
