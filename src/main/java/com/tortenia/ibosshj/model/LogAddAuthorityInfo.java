/*
 * Stores one user together with the organisation that user belongs to, as Strings filled by
 * setters and returned unchanged by getters. Because it is Serializable, a chosen user can be
 * passed on through Java serialization.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * One user that can share or review a log (GetDailyRecordReplyAndComment), with the organisation
 * the user belongs to.
 */
public class LogAddAuthorityInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Ids are kept as Strings, so compare them with equals, not ==.
	 */
	private String userID;
	private String userName;
	private String userCode;
	/**
	 * The four organisation fields are set one by one, and the class never checks that they agree
	 * with each other.
	 */
	private String organizationID;
	private String organizationCode;
	private String organizationName;
	/**
	 * Kept alongside organizationName, so a screen can show either the short name or the full one.
	 */
	private String organizationFullName;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getOrganizationID() {
		return organizationID;
	}

	public void setOrganizationID(String organizationID) {
		this.organizationID = organizationID;
	}

	public String getOrganizationCode() {
		return organizationCode;
	}

	public void setOrganizationCode(String organizationCode) {
		this.organizationCode = organizationCode;
	}

	public String getOrganizationName() {
		return organizationName;
	}

	public void setOrganizationName(String organizationName) {
		this.organizationName = organizationName;
	}

	public String getOrganizationFullName() {
		return organizationFullName;
	}

	public void setOrganizationFullName(String organizationFullName) {
		this.organizationFullName = organizationFullName;
	}
}
