/*
 * Holds one row of the customer filing list: filing ID, follow-up state, a flag string, customer
 * name, address, telephone, creation date and creator. Accessors store and return values
 * unchanged, so the 0/1 follow state and the flag values noted beside the fields are not enforced
 * here.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 客户报备列表的一行 (GetCustomersFilingList)
 */
public class ReportlistInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Int here, while OrderSearchInfoModel keeps its filingID as a String, so moving the value
	 * between them needs a conversion.
	 */
	private int filingID;// 报备ID
	private int isFollow;// 0:未跟进 1:已跟进
	private String flag;// "filling" 或 "follow"
	private String customerName;// 客户名称
	private String address;// 地址
	private String telephone;// 电话
	private String reportDate;// 创建日期
	private String reporter;// 创建人

	public int getFilingID() {
		return filingID;
	}

	public void setFilingID(int filingID) {
		this.filingID = filingID;
	}

	public int getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getReportDate() {
		return reportDate;
	}

	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}

	public String getReporter() {
		return reporter;
	}

	public void setReporter(String reporter) {
		this.reporter = reporter;
	}
}
