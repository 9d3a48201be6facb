/*
 * Pairs one return-visit item, by ID and name, with the result recorded for it and a remark. All
 * four fields are set independently, and nothing ties the name to the ID.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 回访项目及其结果、备注
 */
public class ReceiptResultInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int id;// 回访项目ID
	private String name;// 回访项目名称
	private String result;// 回访结果
	private String remark;// 备注

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
