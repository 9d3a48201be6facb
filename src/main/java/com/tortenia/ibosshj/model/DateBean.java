/*
 * Pairs a Date with a selected flag; a new bean holds null and false.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 日历条中的一天
 */
public class DateBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 日期
	 */
	private Date date;
	/**
	 * 是否选中
	 */
	private boolean check;

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		// Keeps the caller's Date object, not a copy.
		this.date = date;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
