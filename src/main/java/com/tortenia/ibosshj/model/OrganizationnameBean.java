/*
 * Groups four string values naming one organization: its id, short name, code and full name. The
 * accessors store and return them unchanged. Unlike the neighbouring model classes it does not
 * implement Serializable.
 */
package com.tortenia.ibosshj.model;

public class OrganizationnameBean {
	private String OrganizationID;// 机构ID
	private String OrganizationName;// 机构名称 
	private String OrganizationCode;// 机构编码
	private String OrganizationFullName;// 组织全名

	public String getOrganizationID() {
		return OrganizationID;
	}

	public void setOrganizationID(String organizationID) {
		// The field begins with an uppercase letter, so the bare assignment writes the field
		// rather than the parameter. This is the same for every setter in this class.
		OrganizationID = organizationID;
	}

	public String getOrganizationName() {
		return OrganizationName;
	}

	public void setOrganizationName(String organizationName) {
		OrganizationName = organizationName;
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

}
