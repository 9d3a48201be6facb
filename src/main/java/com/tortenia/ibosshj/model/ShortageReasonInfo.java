/*
 * Serializable holder for one stocktaking shortage reason taken from a data dictionary entry: a
 * numeric ID, the dictionary type and the reason text.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 盘点短缺原因(数据字典项)
 */
public class ShortageReasonInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 until setDictionaryID is called.
	 */
	private int dictionaryID;// 字典ID
	private String dictionaryType;// 字典类型
	private String dictionaryValue;// 原因

	public int getDictionaryID() {
		return dictionaryID;
	}

	public void setDictionaryID(int dictionaryID) {
		this.dictionaryID = dictionaryID;
	}

	public String getDictionaryType() {
		return dictionaryType;
	}

	public String getDictionaryValue() {
		return dictionaryValue;
	}

	public void setDictionaryValue(String dictionaryValue) {
		this.dictionaryValue = dictionaryValue;
	}
}
