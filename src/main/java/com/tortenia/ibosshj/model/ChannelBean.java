/*
 * Holds a channel's string ID and name with a check state, all set and read without checks; no
 * serialVersionUID is declared.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class ChannelBean implements Serializable {
	/**
	 * Boxed Boolean, so it is null until set and unboxing it in a condition then throws
	 * NullPointerException.
	 */
	private Boolean checkBoolean;
	private String ChannelID;
	private String ChannelName;

	public Boolean getCheckBoolean() {
		return checkBoolean;
	}

	public void setCheckBoolean(Boolean checkBoolean) {
		this.checkBoolean = checkBoolean;
	}

	public String getChannelID() {
		return ChannelID;
	}

	public void setChannelID(String channelID) {
		ChannelID = channelID;
	}

	public String getChannelName() {
		return ChannelName;
	}

	public void setChannelName(String channelName) {
		ChannelName = channelName;
	}
}
