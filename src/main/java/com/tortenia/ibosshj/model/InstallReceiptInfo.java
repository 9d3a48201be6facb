/*
 * Holds the header of an installation receipt as a serializable bean: links to the installation
 * and arrangement records, customer and staff names, amounts, flags, a print count and a layout
 * id. Each field is reached only through a plain getter and setter. Amounts are doubles here,
 * unlike the int amounts of InstallReceiptDetailInfo, so copying a value from this class into that
 * one needs an explicit cast that drops the fraction. The class derives no field from another.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 安装收款单业务实体
 */
public class InstallReceiptInfo implements Serializable {

	/**
	 * Constant so that added or removed fields do not make Java serialization reject streams
	 * written earlier.
	 */
	private static final long serialVersionUID = 1L;
	private int receiptType;// 收款方式
	private String receiptTypeName;// 收款方式Name
	private String nextInstallDate;// 下次配送日期
	
	 /**
	  * Accessors for receiptTypeName, the display name that goes with the numeric receiptType
	  * above; the two are set independently.
	  */
	 public String getReceiptTypeName() { return receiptTypeName; } public void
	 setReceiptTypeName(String receiptTypeName) { this.receiptTypeName =
	 receiptTypeName; }

	private int installID; //关联安装单ID
	private int receiptID; //收款ID
	/**
	 * installNo and arrangementNo carry the same delivery note number comment but are separate
	 * fields with their own accessors.
	 */
	private String installNo; //配送单号
	private String customerName; //客户
	private int arrangementID; //配送单ID
	private String arrangementNo; //配送单号
	/**
	 * Doubles, so sums such as 0.1 + 0.2 are not exact; a caller comparing receivables with
	 * completeReceivables plus receiptAmount should allow for rounding.
	 */
	private double receivables;//应收金额
	private double completeReceivables;// 已收金额
	private double receiptAmount;// 收款金额
	private int receivablesType;// 应收类型
	private String accountDate;// 收款日期

	private String receiptTime;// 回执日期
	private String recReceiptNo;//关联流水号
	private String recReceiptType;//关联流水类型
	private String serviceStaffName;//商务员
	/**
	 * False until set; it is read through isReceiptFlag.
	 */
	private boolean receiptFlag;// 回执标志
	/**
	 * Starts at 0 and the class never increments it, so whatever prints the receipt must call
	 * setPrintTimes with the new count.
	 */
	private int printTimes;// 打印次数
	/**
	 * An int flag that reads 0 until set; its accessors sit right below it instead of with the
	 * others.
	 */
	private int feeAuditFlag;//收款标识
	public int getFeeAuditFlag() {
		return feeAuditFlag;
	}
	public void setFeeAuditFlag(int feeAuditFlag) {
		this.feeAuditFlag = feeAuditFlag;
	}

	private int settlementCheckFlag;// 安装流水审核标志
	private String remarks;//备注
	/**
	 * A numeric id; matching it against the String id in InvoiceStyleModel would need a
	 * conversion.
	 */
	private int invoiceLayoutID;//单据样式ID

	public double getReceivables() {
		return receivables;
	}
	public void setReceivables(double receivables) {
		this.receivables = receivables;
	}
	public double getCompleteReceivables() {
		return completeReceivables;
	}

	public void setCompleteReceivables(double completeReceivables) {
		this.completeReceivables = completeReceivables;
	}
	
	public double getReceiptAmount() {
		return receiptAmount;
	}

	public void setReceiptAmount(double receiptAmount) {
		this.receiptAmount = receiptAmount;
	}
	public int getReceivablesType() {
		return receivablesType;
	}

	public void setReceivablesType(int receivablesType) {
		this.receivablesType = receivablesType;
	}

	public String getReceiptTime() {
		return receiptTime;
	}

	public void setReceiptTime(String receiptTime) {
		this.receiptTime = receiptTime;
	}

	public String getRecReceiptNo() {
		return recReceiptNo;
	}

	public void setRecReceiptNo(String recReceiptNo) {
		this.recReceiptNo = recReceiptNo;
	}

	public String getRecReceiptType() {
		return recReceiptType;
	}

	public void setRecReceiptType(String recReceiptType) {
		this.recReceiptType = recReceiptType;
	}
	public int getInstallID() {
		return installID;
	}

	public void setInstallID(int installID) {
		this.installID = installID;
	}

	public int getReceiptID() {
		return receiptID;
	}

	public void setReceiptID(int receiptID) {
		this.receiptID = receiptID;
	}
	public String getInstallNo() {
		return installNo;
	}

	public void setInstallNo(String installNo) {
		this.installNo = installNo;
	}
	
	public boolean isReceiptFlag() {
		return receiptFlag;
	}

	public void setReceiptFlag(boolean receiptFlag) {
		this.receiptFlag = receiptFlag;
	}

	public int getReceiptType() {
		return receiptType;
	}

	public void setReceiptType(int receiptType) {
		this.receiptType = receiptType;
	}
	
	public String getNextInstallDate(){
		return nextInstallDate;
	}
	
	public void setNextInstallDate(String nextInstallDate){
		this.nextInstallDate = nextInstallDate;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	
	public int getArrangementID() {
		return arrangementID;
	}

	public void setArrangementID(int arrangementID) {
		this.arrangementID = arrangementID;
	}

	public String getArrangementNo() {
		return arrangementNo;
	}

	public void setArrangementNo(String arrangementNo) {
		this.arrangementNo = arrangementNo;
	}

	public String getAccountDate() {
		return accountDate;
	}

	public void setAccountDate(String accountDate) {
		this.accountDate = accountDate;
	}

	public int getPrintTimes() {
		return printTimes;
	}

	public void setPrintTimes(int printTimes) {
		this.printTimes = printTimes;
	}

	public int getSettlementCheckFlag() {
		return settlementCheckFlag;
	}

	public void setSettlementCheckFlag(int settlementCheckFlag) {
		this.settlementCheckFlag = settlementCheckFlag;
	}
	
	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	
	public int getInvoiceLayoutID() {
		return invoiceLayoutID;
	}

	public void setInvoiceLayoutID(int invoiceLayoutID) {
		this.invoiceLayoutID = invoiceLayoutID;
	}

	public String getServiceStaffName() {
		return serviceStaffName;
	}

	public void setServiceStaffName(String serviceStaffName) {
		this.serviceStaffName = serviceStaffName;
	}

}
