/*
 * One static text field, empty at start, that any code can read and overwrite.
 */
package com.tortenia.ibosshj.utils;

/**
 * 推送消息缓存：最近一条推送的文本（带时间前缀）
 */
public class PushUtils {

	public static String logStringCache = "";
}
