package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 联产品单据Model
 */
public class CustomerProductPreSaleReceiptInfo implements Serializable {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	/**
	 * With serialVersionUID pinned at 1, old serialized instances are accepted only while the
	 * value stays unchanged.
	 */
	private String receiptNo;// 发货单单号
	/**
	 * These ids are int, so an unset id reads as 0 and cannot be told apart from a real id of 0.
	 */
	private int arrangementId;// 预售联系单id
	private int fixedId;// 选订单id
	private String customerName;

	/**
	 * receiptTime is text and is neither parsed nor checked for format here.
	 */
	private String receiptTime;// 发货单时间
	/**
	 * fixedNo is set independently of the int fixedId, and nothing here keeps the two in step.
	 */
	private String fixedNo;
	private String receiptStatus;
	private String serviceStaff;

	public String getServiceStaff() {
		return serviceStaff;
	}

	public void setServiceStaff(String serviceStaff) {
		this.serviceStaff = serviceStaff;
	}

	public String getReceiptStatus() {
		return receiptStatus;
	}

	public void setReceiptStatus(String receiptStatus) {
		this.receiptStatus = receiptStatus;
	}

	public String getReceiptNo() {
		return receiptNo;
	}

	public void setReceiptNo(String receiptNo) {
		this.receiptNo = receiptNo;
	}

	/**
	 * 获得预售联系单id
	 * 
	 * @return the arrangementId
	 */
	public int getArrangementId() {
		return arrangementId;
	}

	/**
	 * 设置预售联系单id
	 * 
	 * @param arrangementId
	 *            the arrangementId to set
	 */
	public void setArrangementId(int arrangementId) {
		this.arrangementId = arrangementId;
	}

	/**
	 * 获得选订单id
	 * 
	 * @return the fixedId
	 */
	public int getFixedId() {
		return fixedId;
	}

	/**
	 * 设置选订单id
	 * 
	 * @param fixedId
	 *            the fixedId to set
	 */
	public void setFixedId(int fixedId) {
		this.fixedId = fixedId;
	}

	/**
	 * 获得发货单时间
	 * 
	 * @return the receiptTime
	 */
	public String getReceiptTime() {
		return receiptTime;
	}

	/**
	 * 设置发货单时间
	 * 
	 * @param receiptTime
	 *            the receiptTime to set
	 */
	public void setReceiptTime(String receiptTime) {
		this.receiptTime = receiptTime;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public void setFixedNo(String fixedNo) {
		this.fixedNo = fixedNo;
	}

	public String getFixedNo() {
		return fixedNo;
	}
}
