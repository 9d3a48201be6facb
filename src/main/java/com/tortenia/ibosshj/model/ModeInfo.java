/*
 * Serializable holder for content text, an int moreStatu and a boolean isMore. Each is set on its
 * own, and nothing links the two flags.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

public class ModeInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	boolean isMore; //重要信息和类似信息
	private int moreStatu; //0没有，1类似，2重要
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getMoreStatu() {
		return moreStatu;
	}

	public void setMoreStatu(int moreStatu) {
		this.moreStatu = moreStatu;
	}

	public boolean isMore() {
		return isMore;
	}

	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}

}
