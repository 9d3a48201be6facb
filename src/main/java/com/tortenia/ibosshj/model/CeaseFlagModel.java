/*
 * Serializable pair of an integer cease flag ID and its string value, set and read without checks;
 * the ID reads 0 and the value null until set.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class CeaseFlagModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private int ceaseFlagId;
	private String ceaseFlagValue;

	public int getCeaseFlagId() {
		return ceaseFlagId;
	}

	public void setCeaseFlagId(int ceaseFlagId) {
		this.ceaseFlagId = ceaseFlagId;
	}

	public String getCeaseFlagValue() {
		return ceaseFlagValue;
	}

	public void setCeaseFlagValue(String ceaseFlagValue) {
		this.ceaseFlagValue = ceaseFlagValue;
	}

}
