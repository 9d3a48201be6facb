package com.tortenia.ibosshj.photo.util;

/**
 * One picked picture: its file on the phone, or, for one already on the server, its address
 * there. The flag says which: "local" or "remote".
 */
public class ImageItem {
	/** 本地图片路径 */
	private String imagePath;
	/** 服务器图片地址 */
	private String servepath;
	/** local / remote */
	private String flag;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getServepath() {
		return servepath;
	}

	public void setServepath(String servepath) {
		this.servepath = servepath;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
