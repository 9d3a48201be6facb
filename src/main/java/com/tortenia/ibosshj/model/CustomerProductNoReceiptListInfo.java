/*
 * Carries one custom-product arrangement that has no receipt yet. It holds the custom order and
 * arrangement ids and numbers, the arrangement and account dates, and the customer's code, name,
 * contact, telephone and address. It also holds the service staff and remarks. All fields are
 * strings as received, so ids, numbers and dates are not parsed here, and unset fields read null.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 未回执的定制产品安排单(定制回执)
 */
public class CustomerProductNoReceiptListInfo implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances compatible after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each ID field and its matching No field are set independently, and nothing here keeps the
	 * two consistent.
	 */
	private String fixedID;// 定制单ID
	private String fixedNo;// 定制单号
	/**
	 * Dates are text, so no format check or parsing happens in this class.
	 */
	private String arrangementDate;// 安排日期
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

	public void setFixedID(String fixedID) {
		this.fixedID = fixedID;
	}

	public String getFixedNo() {
		return fixedNo;
	}

	public void setFixedNo(String fixedNo) {
		this.fixedNo = fixedNo;
	}

	public String getArrangementDate() {
		return arrangementDate;
	}

	public void setArrangementDate(String arrangementDate) {
		this.arrangementDate = arrangementDate;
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
