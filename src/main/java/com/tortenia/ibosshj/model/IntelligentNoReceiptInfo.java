/*
 * Holds one delivery order that is still waiting for its receipt, including the delivery's id,
 * number, date and address, its arrangement, the customer's contacts, the service staff and the
 * truck. It is a mutable Serializable bean that only stores and returns values.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 未回执的送货单(配送回执、送安一体回执)
 */
public class IntelligentNoReceiptInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * This is the only int id in the class. An unset value reads as 0, not null, so 0 cannot tell
	 * "missing" apart from a real id of 0.
	 */
	private int deliveryID;// 送货单ID
	private String deliveryNo;// 送货单号
	/**
	 * Both arrangement fields are Strings, unlike deliveryID, so the arrangement id stays text
	 * even when it is numeric.
	 */
	private String arrangementID, arrangementNo;// 安排单
	private String customerCode, customerName, contacts, telephone;// 客户
	/**
	 * Dates are stored as text exactly as received. No parsing or format check happens here.
	 */
	private String deliveryDate, deliveryAddress, accountDate, remarks;
	private String serviceStaffName;// 服务人员
	/**
	 * Truck id and name are both text and are set independently, so nothing here keeps them
	 * consistent.
	 */
	private String truckID, truckName;// 车辆

	public int getDeliveryID() {
		return deliveryID;
	}

	public void setDeliveryID(int deliveryID) {
		this.deliveryID = deliveryID;
	}

	public String getDeliveryNo() {
		return deliveryNo;
	}

	public void setDeliveryNo(String deliveryNo) {
		this.deliveryNo = deliveryNo;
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

	public String getDeliveryDate() {
		return deliveryDate;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}

	public String getDeliveryAddress() {
		return deliveryAddress;
	}

	public void setDeliveryAddress(String deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public String getAccountDate() {
		return accountDate;
	}

	public void setAccountDate(String accountDate) {
		this.accountDate = accountDate;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getServiceStaffName() {
		return serviceStaffName;
	}

	public void setServiceStaffName(String serviceStaffName) {
		this.serviceStaffName = serviceStaffName;
	}

	public void setTruckID(String truckID) {
		this.truckID = truckID;
	}

	public String getTruckName() {
		return truckName;
	}

	public void setTruckName(String truckName) {
		this.truckName = truckName;
	}
}
