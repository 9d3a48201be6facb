/*
 * Formats the first and last day of a month as yyyy-MM-dd text, and parses text by a pattern,
 * returning null on failure.
 */
package com.tortenia.ibosshj.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateTimeUtils {

	/** 某月第一天 yyyy-MM-dd（month 为 1-12） */
	public static String getSupportStrBeginDayofMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time fields, so only the year, month and day set next remain.
		c.clear();
		c.set(year, month - 1, 1);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
	}

	/** 某月最后一天 yyyy-MM-dd（month 为 1-12） */
	public static String getSupportStrEndDayofMonth(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		// getActualMaximum gives that month's real length, including 29 for a leap-year February.
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
	}

	/** 按格式解析日期，无法解析时为 null */
	public static Date stringToDate(String date, String pattern) {
		if (date == null) {
			return null;
		}
		try {
			// This format is lenient by default, so out-of-range fields roll over instead of
			// failing.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
		} catch (ParseException e) {
			return null;
		}
	}
}
