/*
 * Serializable holder for three String values, an ID, a code and a name. Each is read and written
 * only through its own getter and setter, with no checks, so null passes through unchanged.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class KindNameModel implements Serializable {
	/**
	 * 各种名称
	 */
	private static final long serialVersionUID = -6365519230439411141L;
	private String KindID;
	private String KindCode;
	private String KindName;
	
	public String getKindID() {
		return KindID;
	}
	public void setKindID(String kindID) {
		KindID = kindID;
	}
	public String getKindCode() {
		return KindCode;
	}
	public void setKindCode(String kindCode) {
		KindCode = kindCode;
	}
	public String getKindName() {
		return KindName;
	}
	public void setKindName(String kindName) {
		KindName = kindName;
	}
	
	
}
