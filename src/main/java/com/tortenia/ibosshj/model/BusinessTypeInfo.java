/*
 * Serializable type with no fields or methods of its own.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 业务类型 (Comment 中的列表元素)
 */
public class BusinessTypeInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
