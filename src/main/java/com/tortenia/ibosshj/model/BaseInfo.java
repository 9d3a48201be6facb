/*
 * Holds the filing base data for one option: a channel, a customer nature or a district, each with
 * an int id and a name, plus a district code. It is a plain serializable bean. Ids read 0 and
 * names read null until their setters run.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 报备基础信息选项：渠道、客户性质、区域
 */
public class BaseInfo implements Serializable {

	/**
	 * A fixed serial version keeps serialized instances compatible after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 渠道ID
	 */
	private int channelId;
	/**
	 * 渠道名称
	 */
	private String channelName;
	/**
	 * 客户性质ID
	 */
	private int propertyId;
	/**
	 * 客户性质名称
	 */
	private String propertyName;
	/**
	 * 区域ID
	 */
	private int aeroId;
	/**
	 * 区域名称
	 */
	private String aeroName;
	/**
	 * 区域编码
	 */
	private String districtCode;

	/**
	 * Getters return the stored value unchanged, and an id that was never set returns 0.
	 */
	public int getChannelId() {
		return channelId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public int getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(int propertyId) {
		this.propertyId = propertyId;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public int getAeroId() {
		return aeroId;
	}

	public void setAeroId(int aeroId) {
		this.aeroId = aeroId;
	}

	public String getAeroName() {
		return aeroName;
	}

	public void setAeroName(String aeroName) {
		this.aeroName = aeroName;
	}

	public String getDistrictCode() {
		return districtCode;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}
}
