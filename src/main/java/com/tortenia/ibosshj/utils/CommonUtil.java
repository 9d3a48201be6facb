/*
 * Static helpers for strict yyyy-MM-dd dates, quantity rounding by circulation type, number
 * checks, the storage root and hiding the keyboard. The date methods share parse and format and,
 * on bad input, return false, 0 or the input text rather than throw. Both quantity calculators go
 * through convertQuantity for parsing, range checks and rounding, then through fixed for half-up
 * BigDecimal text, and report an out-of-range value as the string -1.
 */
package com.tortenia.ibosshj.utils;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tortenia.ibosshj.model.SalesOutStorageOrderGoodsModel;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用工具：日期、数量换算、文件根目录、软键盘
 */
public class CommonUtil {

	/** 数量上限，超出时换算结果为负数 */
	private static final double MAX_QUANTITY = 999999999999d;

	private static final String DATE = "yyyy-MM-dd";

	private static Date parse(String date, String pattern) throws ParseException {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
		// Strict parsing rejects impossible days such as a 30th of February instead of rolling
		// them into the next month.
		format.setLenient(false);
		return format.parse(date.trim());
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 开始日期不大于结束日期时为 true（yyyy-MM-dd）
	 */
	public static boolean CompareDate(String begin, String end) {
		try {
			// Equal dates count as in order; null or unparseable input gives false.
			return !parse(begin, DATE).after(parse(end, DATE));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 两个日期(yyyy-MM-dd)相差的天数
	 */
	public static long getIntervalDays(String begin, String end) {
		try {
			long diff = parse(end, DATE).getTime() - parse(begin, DATE).getTime();
			// Rounding instead of truncating keeps a day made 23 or 25 hours long by a
			// daylight-saving change counted as one day; the result is negative when end is before
			// begin.
			return Math.round(diff / (24d * 60 * 60 * 1000));
		} catch (Exception e) {
			return 0;
		}
	}

	/** 当前时间 yyyy-MM-dd HH:mm:ss */
	public static String getCurrentDateTime() {
		return format(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/** 当前日期 yyyy-MM-dd */
	public static String getCurrentDate() {
		return format(new Date(), DATE);
	}

	/** 当前月份 yyyy-MM */
	public static String getCurrentMonth() {
		return format(new Date(), "yyyy-MM");
	}

	/**
	 * 服务器日期(yyyy-MM-dd..., yyyy/MM/dd..., 含 T 的时间)转为显示用的 yyyy-MM-dd；无法识别时原样返回
	 */
	public static String commonDateConverter(String serverDate) {
		if (serverDate == null) {
			return "";
		}
		String date = serverDate.trim().replace('/', '-');
		// Cuts at a T found after the first character, otherwise at the first space, keeping only
		// the date part, which is then parsed and reprinted zero-padded.
		int cut = date.indexOf('T') > 0 ? date.indexOf('T') : date.indexOf(' ');
		if (cut > 0) {
			date = date.substring(0, cut);
		}
		try {
			return format(parse(date, DATE), DATE);
		} catch (ParseException e) {
			return serverDate;
		}
	}

	/** 指定日期(yyyy-MM-dd)的后一天 */
	public static String getSpecifiedDayAfter(String specifiedDay) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(parse(specifiedDay, DATE));
			c.add(Calendar.DAY_OF_MONTH, 1);
			return format(c.getTime(), DATE);
		} catch (ParseException e) {
			return specifiedDay;
		}
	}

	/** 日期(yyyy-MM-dd...)转为月份 yyyy-MM */
	public static String commonMonthConverter(String date) {
		String day = commonDateConverter(date);
		// Unparseable text shorter than seven characters comes back whole.
		return day.length() >= 7 ? day.substring(0, 7) : day;
	}

	/** 存储根目录 */
	public static String getRootFilePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 订货数量换算：1 按整数流通取整，2 按平米、3 按延米流通时按单件面积(长度)向上凑整件；
	 * 按小数位格式化。超出最大数量时返回负数
	 */
	public static String calculateOrderQuantity(int circulateType, String decimalPlaces, String quantity,
			double acreage) {
		double value = convertQuantity(circulateType, quantity, acreage);
		if (value < 0) {
			return "-1";
		}
		return fixed(value, toInt(decimalPlaces));
	}

	/**
	 * 回执数量换算：规则同订货数量，按小数位取舍后以六位小数显示。超出最大数量时返回负数
	 */
	public static String calculateReceiptQuantity(int circulateType, String decimalPlaces, String quantity,
			double acreage) {
		double value = convertQuantity(circulateType, quantity, acreage);
		if (value < 0) {
			return "-1";
		}
		// Rounds to the allowed places first, then pads to six, e.g. 1.23456 with 2 places gives
		// 1.23 and then 1.230000.
		return fixed(Double.parseDouble(fixed(value, toInt(decimalPlaces))), 6);
	}

	/**
	 * 出库数量折算箱、片写回出库商品：按整数流通且有包装规格时，箱 = 片数 / 每箱片数，片 = 余数；
	 * 其他情况箱、片为 0。无法识别的数量按 0
	 */
	public static void calculateBoxAndPiece(String quantity, SalesOutStorageOrderGoodsModel model) {
		// Commas are removed as thousands separators; unparseable text is written back as 0.
		String text = quantity == null ? "" : quantity.replace(",", "").trim();
		double value;
		try {
			value = Math.max(0, Double.parseDouble(text));
		} catch (NumberFormatException e) {
			value = 0;
			text = "0";
		}
		long box = 0;
		long piece = 0;
		int perBox = model.getPackageValue();
		// E.g. 25 pieces at 12 per box gives 2 boxes and 1 piece; a fractional quantity is first
		// rounded to whole pieces.
		if (model.getCirculateType() == 1 && perBox > 0) {
			long pieces = Math.round(value);
			box = pieces / perBox;
			piece = pieces % perBox;
		}
		model.setBox(String.valueOf(box));
		model.setPiece(String.valueOf(piece));
		model.setDeliveryQuantity(text);
	}

	private static double convertQuantity(int circulateType, String quantity, double acreage) {
		double value;
		try {
			value = Double.parseDouble(quantity.replace(",", "").trim());
		} catch (Exception e) {
			value = 0;
		}
		// A null, empty or unparseable quantity counts as 0; negative or over-limit input gives
		// -1, which the callers turn into the text -1.
		if (value < 0 || value > MAX_QUANTITY) {
			return -1;
		}
		switch (circulateType) {
		case 1:
			// The 1e-9 keeps floating-point noise such as 3.0000000001 from rounding up to 4.
			value = Math.ceil(value - 1e-9);
			break;
		case 2:
		case 3:
			if (acreage > 0) {
				// E.g. 10 at 1.44 per piece: 10/1.44 is 6.94, ceil gives 7, times 1.44 gives
				// 10.08; a non-positive acreage leaves the value unchanged.
				value = Math.ceil(value / acreage - 1e-9) * acreage;
			}
			break;
		default:
			break;
		}
		// Rounding up can push a value that passed the first check over the limit.
		return value > MAX_QUANTITY ? -1 : value;
	}

	private static int toInt(String s) {
		try {
			return Math.max(0, Integer.parseInt(s.trim()));
		} catch (Exception e) {
			return 0;
		}
	}

	private static String fixed(double value, int places) {
		// Double.toString gives the shortest decimal form, so 2.675 rounds half up to 2.68 rather
		// than by its slightly smaller binary value.
		return new BigDecimal(Double.toString(value)).setScale(places, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** 金额文本，两位小数 */
	public static String totalMoney(double amount) {
		return NumberUtil.DoubleToString(amount);
	}

	/** 是否为数字(可带小数) */
	public static boolean isDecimal(String s) {
		// After trimming, accepts an optional sign followed by digits, digits.digits or .digits; a
		// trailing dot, exponents and commas fail.
		return s != null && Pattern.matches("[-+]?\\d+(\\.\\d+)?|[-+]?\\.\\d+", s.trim());
	}

	/** 是否为手机号 */
	public static boolean IsValidMobileTelephone(String s) {
		return s != null && Pattern.matches("1[3-9]\\d{9}", s.trim());
	}

	/** 收起软键盘 */
	public static void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
