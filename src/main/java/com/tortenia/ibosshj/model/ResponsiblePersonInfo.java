/*
 * Holds one staff member as an ID, a code and a name, with accessors that store and return values
 * unchanged. The class has no field saying which role the staff member fills.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 员工 (责任人、司机、装卸工)
 */
public class ResponsiblePersonInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int staffID;// 员工ID
	private String staffCode;// 员工编码
	private String staffName;// 员工姓名

	public int getStaffID() {
		return staffID;
	}

	public void setStaffID(int staffID) {
		this.staffID = staffID;
	}

	public String getStaffCode() {
		return staffCode;
	}

	public void setStaffCode(String staffCode) {
		this.staffCode = staffCode;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}
}
