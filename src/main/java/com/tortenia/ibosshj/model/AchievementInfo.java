/*
 * Groups the IDs, codes and names of three customer-related entries (father customer, int
 * customer, and the int customer's staff), plus a staff member and an organization, into one
 * serializable record. Each value is a private field read and written only through its paired
 * getter and setter, with no checks or derived values. Until a setter runs, int fields read 0 and
 * strings read null.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class AchievementInfo implements Serializable {
	/**
	 * Fixed version number compared on deserialization; a stream written with a different value is
	 * rejected with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive int, so an unset ID reads as 0 and cannot be told apart from a real ID of 0.
	 */
	private int mFatherCustomerID;
	private String mFatherCustomerName;
	private String mFatherCustomerCode;
	/**
	 * Name paired with the int ID in mIntCustomerStaff below.
	 */
	private String mIntCustomerStaffName;
	private int mIntCustomerStaff;
	private String mIntCustomerCode;
	private String mIntCustomerName;
	private int mIntCustomer;

	/**
	 * The staff member is kept as code, name and int ID, the same pattern the customer and
	 * organization groups use.
	 */
	private String mStaffCode;
	private String mStaffName;
	private int mStaffID;

	/**
	 * The organization has both a short name and a full name, each set independently; nothing
	 * keeps them consistent.
	 */
	private String mOrganizationCode;
	private String mOrganizationName;
	private String mOrganizationFullName;
	private int mOrganizationID;

	public int getFatherCustomerID() {
		return mFatherCustomerID;
	}

	public void setFatherCustomerID(int mFatherCustomerID) {
		this.mFatherCustomerID = mFatherCustomerID;
	}

	public String getFatherCustomerName() {
		return mFatherCustomerName;
	}

	public void setFatherCustomerName(String mFatherCustomerName) {
		this.mFatherCustomerName = mFatherCustomerName;
	}

	public String getFatherCustomerCode() {
		return mFatherCustomerCode;
	}

	public void setFatherCustomerCode(String mFatherCustomerCode) {
		this.mFatherCustomerCode = mFatherCustomerCode;
	}

	public String getIntCustomerStaffName() {
		return mIntCustomerStaffName;
	}

	public void setIntCustomerStaffName(String mIntCustomerStaffName) {
		this.mIntCustomerStaffName = mIntCustomerStaffName;
	}

	public int getIntCustomerStaff() {
		return mIntCustomerStaff;
	}

	public void setIntCustomerStaff(int mIntCustomerStaff) {
		this.mIntCustomerStaff = mIntCustomerStaff;
	}

	public String getIntCustomerCode() {
		return mIntCustomerCode;
	}

	public void setIntCustomerCode(String mIntCustomerCode) {
		this.mIntCustomerCode = mIntCustomerCode;
	}

	public String getIntCustomerName() {
		return mIntCustomerName;
	}

	public void setIntCustomerName(String mIntCustomerName) {
		this.mIntCustomerName = mIntCustomerName;
	}

	public int getIntCustomer() {
		return mIntCustomer;
	}

	public void setIntCustomer(int mIntCustomer) {
		this.mIntCustomer = mIntCustomer;
	}

	public String getStaffCode() {
		return mStaffCode;
	}

	public void setStaffCode(String mStaffCode) {
		this.mStaffCode = mStaffCode;
	}

	public String getStaffName() {
		return mStaffName;
	}

	public void setStaffName(String mStaffName) {
		this.mStaffName = mStaffName;
	}

	public int getStaffID() {
		return mStaffID;
	}

	public void setStaffID(int mStaffID) {
		this.mStaffID = mStaffID;
	}

	public String getOrganizationCode() {
		return mOrganizationCode;
	}

	public void setOrganizationCode(String mOrganizationCode) {
		this.mOrganizationCode = mOrganizationCode;
	}

	public String getOrganizationName() {
		return mOrganizationName;
	}

	public void setOrganizationName(String mOrganizationName) {
		this.mOrganizationName = mOrganizationName;
	}

	public String getOrganizationFullName() {
		return mOrganizationFullName;
	}

	public void setOrganizationFullName(String mOrganizationFullName) {
		this.mOrganizationFullName = mOrganizationFullName;
	}

	public int getOrganizationID() {
		return mOrganizationID;
	}

	public void setOrganizationID(int mOrganizationID) {
		this.mOrganizationID = mOrganizationID;
	}

}
