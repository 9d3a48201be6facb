/*
 * Serializable holder pairing a customer follow-up state (ID and name) with a customer category
 * (ID and name) for option lists, each field with a plain getter and setter.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 客户跟进状态与客户类别选项
 */
public class StateAndRankInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 状态ID
	 */
	private int stateId;
	/**
	 * 状态名称
	 */
	private String stateName;
	/**
	 * 客户类别ID
	 */
	private int rankId;
	/**
	 * 客户类别名称
	 */
	private String rankName;

	/**
	 * An ID that was never set reads back as 0, and a name as null.
	 */
	public int getStateId() {
		return stateId;
	}

	public void setStateId(int stateId) {
		this.stateId = stateId;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public int getRankId() {
		return rankId;
	}

	public void setRankId(int rankId) {
		this.rankId = rankId;
	}

	public String getRankName() {
		return rankName;
	}

	public void setRankName(String rankName) {
		this.rankName = rankName;
	}
}
