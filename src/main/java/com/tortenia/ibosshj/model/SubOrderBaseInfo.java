/*
 * Groups the organization, staff member, customer type and channel attached to a sub-order's
 * logistics record, each as some mix of ID, code and name. It is a plain mutable holder: int IDs
 * default to 0 and strings to null. Every accessor only reads or writes one field. Unlike the
 * other model classes here, it does not implement Serializable.
 */
package com.tortenia.ibosshj.model;

/**
 * 子订单物流信息基础信息
 */
public class SubOrderBaseInfo {
  /** 
	* OrganizationCode
	*/
	private String OrganizationCode;
  /** 
	* StaffCode
	*/
	private String StaffCode;
  /** 
	* OrganizationID
	*/
	private int OrganizationID;
  /** 
	* OrganizationName
	*/
	private String OrganizationName;
  /** 
	* OrganizationFullName
	*/
	private String OrganizationFullName;
  /** 
	* StaffID
	*/
	private int StaffID;
  /** 
	* StaffName
	*/
	private String StaffName;
  /** 
	* CustomerType
	*/
	private int CustomerType;
  /** 
	* CustomerTypeName
	*/
	private String CustomerTypeName;
  /** 
	* ChannelID
	*/
	private int ChannelID; 
  /** 
	* ChannelName
	*/
	private String ChannelName; 
	
	public String getOrganizationFullName() {
		return OrganizationFullName;
	}
	public void setOrganizationFullName(String organizationFullName) {
		// The fields are capitalized, so every setter in this class assigns without this. The
		// lower-case parameter name is what keeps each assignment from assigning the parameter to
		// itself.
		OrganizationFullName = organizationFullName;
	}
	/**
	 * ChannelID, CustomerType, StaffID and OrganizationID are primitive ints, so an unset value
	 * reads as 0 rather than null.
	 */
	public int getChannelID() {
		return ChannelID;
	}
	public void setChannelID(int channelID) {
		ChannelID = channelID;
	}
	public String getChannelName() {
		return ChannelName;
	}
	public void setChannelName(String channelName) {
		ChannelName = channelName;
	}
	public int getCustomerType() {
		return CustomerType;
	}
	public void setCustomerType(int customerType) {
		CustomerType = customerType;
	}
	public String getCustomerTypeName() {
		return CustomerTypeName;
	}
	public void setCustomerTypeName(String customerTypeName) {
		CustomerTypeName = customerTypeName;
	}
	public int getStaffID() {
		return StaffID;
	}
	public void setStaffID(int staffID) {
		StaffID = staffID;
	}
	public String getOrganizationCode() {
		return OrganizationCode;
	}
	public void setOrganizationCode(String organizationCode) {
		OrganizationCode = organizationCode;
	}
	public int getOrganizationID() {
		return OrganizationID;
	}
	public void setOrganizationID(int organizationID) {
		OrganizationID = organizationID;
	}
	public String getOrganizationName() {
		return OrganizationName;
	}
	public void setOrganizationName(String organizationName) {
		OrganizationName = organizationName;
	}
	public String getStaffCode() {
		return StaffCode;
	}
	public void setStaffCode(String staffCode) {
		StaffCode = staffCode;
	}
	public String getStaffName() {
		return StaffName;
	}
	public void setStaffName(String staffName) {
		StaffName = staffName;
	}
	
	
  
  
}
