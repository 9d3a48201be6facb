/*
 * A serializable type with no fields, so its instances carry no data.
 */
package com.tortenia.ibosshj.model;

import java.io.Serializable;

/**
 * 促销类型 (Comment 中的列表元素)
 */
public class PromotionTypeInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
