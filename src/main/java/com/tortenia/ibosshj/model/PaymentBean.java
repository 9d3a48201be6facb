/*
 * Represents one receipt or payment ledger entry: the document, accounting date, customer,
 * organization, staff member, settlement method, fee item, debit and credit amounts, reversal
 * link, remarks and creator. Every field is a String, amounts and dates included, and each
 * accessor only stores or returns it. Any parsing, formatting or validation is left to the code
 * that fills or reads the object.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape, and any field
 * change makes earlier serialized instances unreadable.
 */
public class PaymentBean  implements Serializable{
	/**
	 * 单据号码
	 */
	private String InvoiceNo;
	/**
	 * 单据类型
	 */
	private String InvoiceType;
	/**
	 * 会计日期
	 */
	private String AccountDate;
	/**
	 * 客户类型名称 分销客户
	 */
	private String ObjectTypeName;
	/**
	 * 客户ID
	 */
	private String ObjectID;
	/**
	 * 客户名称
	 */
	private String ObjectName;
	/**
	 * 所属机构ID
	 */
	private String OrganizationID;
	/**
	 * 所属机构编码
	 */
	private String OrganizationCode;
	/**
	 * 所属机构名称
	 */
	private String OrganizationName;
	/**
	 * 所属职员ID
	 */
	private String StaffID;
	/**
	 * 职员名称
	 */
	private String StaffName;
	/**
	 * 结算方式
	 */
	private String SettlementType;
	/**
	 * 结算方式名称   现金  支付宝  等。
	 */
	private String SettlementTypeName;
	  /// <summary>
	  /// 款项类型(费用类型)名称
	  /// </summary>
	private String FeeItemName;
	  /// <summary>
	  /// 收入金额
	  /// </summary>
	private String DebitAmount;
	   /// <summary>
	   /// 付款金额
	   /// </summary>
	private String CreditAmount;
	 // <summary>     
	  // 是否计提     
	   //</summary>
	private String  ValueFlag;
	/// <summary>     
    /// 是否计提名称     
    /// </summary>
	private String  ValueFlagName;
	/// <summary>
    /// 冲账单据ID
    /// </summary>
	private String ReversedInvoiceID;
	/// <summary>
    /// 冲账单据号码
    /// </summary>
	private String ReversedInvoiceNo;
	/// <summary>
    /// 备注
    /// </summary>
	private String Remarks;
	/// <summary>
    /// 明细备注
    /// </summary>
	private String DetailRemarks;
	/// <summary>
    /// 录入人
    /// </summary>
	private String CreateUserName;


	public String getInvoiceNo() {
		return InvoiceNo;
	}
	public void setInvoiceNo(String invoiceNo) {
		// Fields start with uppercase letters, so the lowercase parameters do not shadow them, and
		// each setter's bare assignment writes the field.
		InvoiceNo = invoiceNo;
	}
	public String getInvoiceType() {
		return InvoiceType;
	}
	public void setInvoiceType(String invoiceType) {
		InvoiceType = invoiceType;
	}
	/**
	 * The accounting date is kept as text in whatever format the source supplies. Nothing here
	 * parses it or checks it.
	 */
	public String getAccountDate() {
		return AccountDate;
	}
	public void setAccountDate(String accountDate) {
		AccountDate = accountDate;
	}
	public String getObjectTypeName() {
		return ObjectTypeName;
	}
	public void setObjectTypeName(String objectTypeName) {
		ObjectTypeName = objectTypeName;
	}
	public String getObjectID() {
		return ObjectID;
	}
	public void setObjectID(String objectID) {
		ObjectID = objectID;
	}
	public String getObjectName() {
		return ObjectName;
	}
	public void setObjectName(String objectName) {
		ObjectName = objectName;
	}
	public String getOrganizationID() {
		return OrganizationID;
	}
	public void setOrganizationID(String organizationID) {
		OrganizationID = organizationID;
	}
	public String getOrganizationCode() {
		return OrganizationCode;
	}
	public void setOrganizationCode(String organizationCode) {
		OrganizationCode = organizationCode;
	}
	public String getOrganizationName() {
		return OrganizationName;
	}
	public void setOrganizationName(String organizationName) {
		OrganizationName = organizationName;
	}
	public String getStaffID() {
		return StaffID;
	}
	public void setStaffID(String staffID) {
		StaffID = staffID;
	}
	public String getStaffName() {
		return StaffName;
	}
	public void setStaffName(String staffName) {
		StaffName = staffName;
	}
	public String getSettlementType() {
		// The settlement type is a String here but an int in PayTypeInfo, and SettlementTypeName
		// is stored separately, not looked up from it.
		return SettlementType;
	}
	public void setSettlementType(String settlementType) {
		SettlementType = settlementType;
	}
	public String getSettlementTypeName() {
		return SettlementTypeName;
	}
	
	public void setSettlementTypeName(String settlementTypeName) {
		SettlementTypeName = settlementTypeName;
	}
	public String getFeeItemName() {
		return FeeItemName;
	}
	public void setFeeItemName(String feeItemName) {
		FeeItemName = feeItemName;
	}
	/**
	 * Debit and credit amounts are text, so sums or comparisons need parsing first. Comparing the
	 * strings directly would order "100" before "20".
	 */
	public String getDebitAmount() {
		return DebitAmount;
	}
	public void setDebitAmount(String debitAmount) {
		DebitAmount = debitAmount;
	}
	public String getCreditAmount() {
		return CreditAmount;
	}
	public void setCreditAmount(String creditAmount) {
		CreditAmount = creditAmount;
	}
	/**
	 * The accrual flag is a String here, while PayTypeInfo's valueFlag is an int. ValueFlagName is
	 * set independently and does not follow this value.
	 */
	public String getValueFlag() {
		return ValueFlag;
	}
	public void setValueFlag(String valueFlag) {
		ValueFlag = valueFlag;
	}
	public String getValueFlagName() {
		return ValueFlagName;
	}
	public void setValueFlagName(String valueFlagName) {
		ValueFlagName = valueFlagName;
	}
	/**
	 * The reversed document's id and number are separate fields, and setting one does not fill in
	 * the other.
	 */
	public String getReversedInvoiceID() {
		return ReversedInvoiceID;
	}
	public void setReversedInvoiceID(String reversedInvoiceID) {
		ReversedInvoiceID = reversedInvoiceID;
	}
	public String getReversedInvoiceNo() {
		return ReversedInvoiceNo;
	}
	public void setReversedInvoiceNo(String reversedInvoiceNo) {
		ReversedInvoiceNo = reversedInvoiceNo;
	}
	public String getRemarks() {
		return Remarks;
	}
	public void setRemarks(String remarks) {
		Remarks = remarks;
	}
	/**
	 * Detail remarks are kept apart from the document-level Remarks, and each has its own
	 * accessor.
	 */
	public String getDetailRemarks() {
		return DetailRemarks;
	}
	public void setDetailRemarks(String detailRemarks) {
		DetailRemarks = detailRemarks;
	}
	public String getCreateUserName() {
		return CreateUserName;
	}
	public void setCreateUserName(String createUserName) {
		CreateUserName = createUserName;
	}
	
	
	
}
