/*
 * Serializable type with no fields or methods of its own apart from a fixed serialization version,
 * so its instances carry no data.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 组织机构 (Comment 中的列表元素)
 */
public class OrgnazationInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
