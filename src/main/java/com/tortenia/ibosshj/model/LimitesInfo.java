/*
 * Holds one pairing of a customer status with an attribute that the status requires, with both ids
 * and both names, as a mutable Serializable bean.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 客户状态的必填属性 (GetDataSource StatusWithAttribute)
 */
public class LimitesInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The ids are ints, so an unset one reads as 0 rather than null.
	 */
	private int statusID;// 状态ID
	private int attributeID;// 属性ID
	private String attributeName;// 属性名称, 如"联系人"
	private String statusName;// 状态名称

	public void setStatusID(int statusID) {
		this.statusID = statusID;
	}

	public void setAttributeID(int attributeID) {
		this.attributeID = attributeID;
	}

	public String getAttributeName() {
		return attributeName;
	}

	public void setAttributeName(String attributeName) {
		this.attributeName = attributeName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
}
