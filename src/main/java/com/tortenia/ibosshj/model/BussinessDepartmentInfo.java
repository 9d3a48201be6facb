/*
 * Holds one organization's ID, code, full name and short name, all as strings, through getters and
 * setters with no checks. OrganizationID is a String here but an int in AchievementInfo, so values
 * moved between the two need conversion.
 */
package com.tortenia.ibosshj.model;

public class BussinessDepartmentInfo {

	private String OrganizationID;

	private String OrganizationCode;

	private String OrganizationFullName;

	private String OrganizationName;

	public String getOrganizationID() {
		return OrganizationID;
	}

	public void setOrganizationID(String organizationID) {
		OrganizationID = organizationID;
	}

	public String getOrganizationCode() {
		return OrganizationCode;
	}

	public void setOrganizationCode(String organizationCode) {
		OrganizationCode = organizationCode;
	}

	public String getOrganizationFullName() {
		return OrganizationFullName;
	}

	public void setOrganizationFullName(String organizationFullName) {
		OrganizationFullName = organizationFullName;
	}

	public String getOrganizationName() {
		return OrganizationName;
	}

	public void setOrganizationName(String organizationName) {
		OrganizationName = organizationName;
	}

}
