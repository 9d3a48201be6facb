/*
 * Serializable holder for one gender option, a code paired with its display name, filled through
 * the setters and read back through the getters.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 性别 (GetDataSource T_SYS_Gender)
 */
public class SexInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String genderCode;// 性别编码
	private String genderName;// 性别名称

	public String getGenderCode() {
		return genderCode;
	}

	public void setGenderCode(String genderCode) {
		this.genderCode = genderCode;
	}

	public String getGenderName() {
		return genderName;
	}

	public void setGenderName(String genderName) {
		this.genderName = genderName;
	}
}
