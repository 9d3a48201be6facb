/*
 * Carries one pre-sale order that has no receipt yet: its number and date, the arrangement order
 * it belongs to, customer and contact details, the account date, the service staff and remarks.
 * Every field, IDs and dates included, is a String stored exactly as passed to its setter, with no
 * parsing, trimming or format check, and each starts as null.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 未回执的售前单(售前回执)
 */
public class PreSaleNoReceiptInfo implements Serializable {

	/**
	 * Fixed serialization version; changing it makes instances serialized before the change
	 * unreadable by Java deserialization.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as text like every other ID here, so a numeric comparison needs parsing by the caller.
	 */
	private String preSaleID;// 售前单ID
	private String preSaleNo;// 售前单号
	private String preSaleDate;// 售前日期
	/**
	 * Links this pre-sale order to an arrangement order by both ID and number; the two are set
	 * separately and are not checked against each other.
	 */
	private String arrangementID;// 安排单ID
	private String arrangementNo;// 安排单号
	private String customerCode;// 客户编号
	private String customerName;// 客户名称
	private String contacts;// 联系人
	private String telephone;// 联系电话
	private String address;// 地址
	private String accountDate;// 挂账日期
	private String serviceStaff;// 服务人员
	private String remarks;// 备注

	public void setPreSaleID(String preSaleID) {
		this.preSaleID = preSaleID;
	}

	public String getPreSaleNo() {
		return preSaleNo;
	}

	public void setPreSaleNo(String preSaleNo) {
		this.preSaleNo = preSaleNo;
	}

	public String getPreSaleDate() {
		return preSaleDate;
	}

	public void setPreSaleDate(String preSaleDate) {
		this.preSaleDate = preSaleDate;
	}

	public String getArrangementID() {
		return arrangementID;
	}

	public void setArrangementID(String arrangementID) {
		this.arrangementID = arrangementID;
	}

	public String getArrangementNo() {
		return arrangementNo;
	}

	public void setArrangementNo(String arrangementNo) {
		this.arrangementNo = arrangementNo;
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

	public void setContacts(String contacts) {
		this.contacts = contacts;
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

	public void setAccountDate(String accountDate) {
		this.accountDate = accountDate;
	}

	public String getServiceStaff() {
		return serviceStaff;
	}

	public void setServiceStaff(String serviceStaff) {
		this.serviceStaff = serviceStaff;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
}
