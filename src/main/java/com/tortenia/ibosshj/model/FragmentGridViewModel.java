/*
 * Holds one home-screen grid cell as a plain mutable bean: an icon id, a title and a badge count.
 */
package com.tortenia.ibosshj.model;

/**
 * 首页功能格：图标、标题和角标数（size）
 */
public class FragmentGridViewModel {

	private int imageID;

	private String imageTitle;

	/**
	 * The badge count is text, so a caller can show it directly but must parse it before doing any
	 * arithmetic.
	 */
	private String size;

	public int getImageID() {
		return imageID;
	}

	public void setImageID(int imageID) {
		this.imageID = imageID;
	}

	public String getImageTitle() {
		return imageTitle;
	}

	public void setImageTitle(String imageTitle) {
		this.imageTitle = imageTitle;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
