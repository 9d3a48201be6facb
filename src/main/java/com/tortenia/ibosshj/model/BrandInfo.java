/*
 * Holds one brand as its id and name, both kept as strings, in a serializable bean with no logic.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 品牌
 */
public class BrandInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String brandID;// 品牌ID
	private String brandName;// 品牌名称

	public String getBrandID() {
		return brandID;
	}

	public void setBrandID(String brandID) {
		this.brandID = brandID;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
}
