/*
 * Serializable holder for one validity-flag option, an int ID and its display name, with plain
 * getters and setters.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 有效标志选项
 */
public class ValueFlagInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 名称
	 */
	private String valuename;
	/**
	 * ID
	 */
	private int valueid;

	public String getValuename() {
		return valuename;
	}

	public void setValuename(String valuename) {
		this.valuename = valuename;
	}

	public int getValueid() {
		return valueid;
	}

	public void setValueid(int valueid) {
		this.valueid = valueid;
	}
}
