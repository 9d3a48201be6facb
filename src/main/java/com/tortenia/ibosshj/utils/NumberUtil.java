/*
 * Formats a double as plain money text with two decimals, rounding half up.
 */
package com.tortenia.ibosshj.utils;

import java.math.BigDecimal;

/**
 * 数字格式化
 */
public class NumberUtil {

	/** 金额文本：两位小数，无千位分隔符(可再解析为数字) */
	public static String DoubleToString(double d) {
		// BigDecimal cannot hold NaN or infinity.
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			return "0.00";
		}
		return new BigDecimal(Double.toString(d)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}
