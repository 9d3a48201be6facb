/*
 * Holds one segment of a ring chart as colour text, a float share and a label. The setters check
 * neither the 0 to 1 range of value nor the colour format, and nothing here makes the shares of
 * several segments add up to 1.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 环形统计图的一段:颜色、所占比例(0~1)和段上文字
 */
public class RingBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String color;// 颜色,如#87CEFA
	private float value;// 所占比例,0~1
	private String name;// 显示文字

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
