/*
 * Serializable entry holding a name, content text, location, time, state and head image as
 * Strings, plus lists of PicInfo and VoiceInfo items. The setters store the references they are
 * given, so a caller that later changes a list it passed in also changes what this object returns.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;
import java.util.List;

public class LogInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String name;
	private String contentdata;
	private String mlocation;
	private String mtime;
	private String state;
	private String imghead;
	/**
	 * Null until set, so callers reading picdata or voicedata must handle null as well as an empty
	 * list.
	 */
	private List<PicInfo> picdata;
	private List<VoiceInfo> voicedata;
	
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public List<VoiceInfo> getVoicedata() {
		return voicedata;
	}
	public void setVoicedata(List<VoiceInfo> voicedata) {
		this.voicedata = voicedata;
	}
	public List<PicInfo> getPicdata() {
		return picdata;
	}
	public void setPicdata(List<PicInfo> picdata) {
		this.picdata = picdata;
	}
	public String getImghead() {
		return imghead;
	}
	public void setImghead(String imghead) {
		this.imghead = imghead;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getContentdata() {
		return contentdata;
	}
	public void setContentdata(String contentdata) {
		this.contentdata = contentdata;
	}
	public String getMlocation() {
		return mlocation;
	}
	public void setMlocation(String mlocation) {
		this.mlocation = mlocation;
	}
	public String getMtime() {
		return mtime;
	}
	public void setMtime(String mtime) {
		this.mtime = mtime;
	}
	
}
