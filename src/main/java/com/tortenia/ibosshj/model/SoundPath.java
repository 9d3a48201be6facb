/*
 * Carries one recorded sound as a Serializable value: a local file path, a separate sound path and
 * a duration, each with a plain accessor.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class SoundPath implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 本地路径
	 */
	private String localPath;
	/**
	 * 声音路径
	 */
	private String soundPath;
	/**
	 * 时长
	 */
	private int duration;
	public String getLocalPath() {
		return localPath;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public String getSoundPath() {
		return soundPath;
	}
	public void setSoundPath(String soundPath) {
		this.soundPath = soundPath;
	}
	/**
	 * Primitive int, so the duration is 0 until set. No unit is enforced here.
	 */
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	

}
