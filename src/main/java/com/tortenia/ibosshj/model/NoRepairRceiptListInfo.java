/*
 * Holds one repair order that still has no receipt, as listed for the repair-receipt screen: the
 * repair's id, number and date, its arrangement, the customer's contacts, the address and the
 * service staff. Its fields mirror InstallNoReceiptInfo, with repair fields in place of the
 * installation ones, so code written for one can be mapped to the other field by field.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 未回执的维修单(维修回执)
 */
public class NoRepairRceiptListInfo implements Serializable {

	/**
	 * Kept at 1. Change it when serialized copies must be rejected after an incompatible change to
	 * the fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The repair id is text, so a numeric id such as 42 is stored as "42" and must be compared
	 * with equals.
	 */
	private String repairID;// 维修单ID
	private String repairNo;// 维修单号
	/**
	 * The repair and account dates are raw strings, so sorting by them works only if the sender
	 * uses a fixed-width format such as yyyy-MM-dd.
	 */
	private String repairDate;// 维修日期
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

	public String getRepairID() {
		return repairID;
	}

	public void setRepairID(String repairID) {
		this.repairID = repairID;
	}

	public String getRepairNo() {
		return repairNo;
	}

	public void setRepairNo(String repairNo) {
		this.repairNo = repairNo;
	}

	public String getRepairDate() {
		return repairDate;
	}

	public void setRepairDate(String repairDate) {
		this.repairDate = repairDate;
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
