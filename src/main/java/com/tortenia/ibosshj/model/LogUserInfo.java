package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * A log user as listed by name and code.
 */
public class LogUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userName;
	private String userCode;

	public String getUserName() {
		return userName;
	}

	public String getUserCode() {
		return userCode;
	}
}
