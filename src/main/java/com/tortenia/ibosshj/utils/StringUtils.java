package com.tortenia.ibosshj.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/** null 或空串 */
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** 是否为数字(可带小数)，与 CommonUtil.isDecimal 相同 */
	public static boolean isDecimal(String s) {
		return CommonUtil.isDecimal(s);
	}
}
