package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * One image of a record: where it lies on the phone and where the server keeps it. The image
 * browser shows the local file when it exists, else the server's copy.
 */
public class ImagePath implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 本地路径
	 */
	private String localPath;
	/**
	 * 服务器路径
	 */
	private String serverPath;
	public String getLocalPath() {
		return localPath;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public String getServerPath() {
		return serverPath;
	}
	public void setServerPath(String serverPath) {
		this.serverPath = serverPath;
	}

}
