/*
 * Serializable holder for one state option, such as a bill type or receipt state: an int ID and
 * its display name.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 状态(单据类型、回执状态等)选项
 */
public class StateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 状态ID
	 */
	private int stateid;
	/**
	 * 状态名称
	 */
	private String state;

	public int getStateid() {
		return stateid;
	}

	public void setStateid(int stateid) {
		this.stateid = stateid;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
