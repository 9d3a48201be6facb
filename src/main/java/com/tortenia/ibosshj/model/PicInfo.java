package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * One picture of a listed log: its path.
 */
public class PicInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String picpath;

	public String getPicpath() {
		return picpath;
	}
}
