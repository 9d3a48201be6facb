package com.tortenia.ibosshj.model;

/**
 * One recorded voice clip of a new log: the local file, its extension ("aac") and its length in
 * seconds as text. date is never set, so it reads null.
 */
public class ChatMsgEntity {

	private String text;
	private String extension;
	private String path;
	private String time;
	private String date;

	public void setText(String text) {
		this.text = text;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDate() {
		return date;
	}
}
