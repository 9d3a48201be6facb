package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * One picture path as handed to a log row's picture grid.
 */
public class PicListInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String picpath;

	public void setPicpath(String picpath) {
		this.picpath = picpath;
	}
}
