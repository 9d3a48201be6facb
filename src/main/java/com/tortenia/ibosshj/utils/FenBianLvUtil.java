/*
 * Converts dp to px using the display density.
 */
package com.tortenia.ibosshj.utils;

import android.content.Context;

/**
 * 分辨率换算
 */
public class FenBianLvUtil {

	/** dp 转 px */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest, e.g. 10dp at density 1.5 gives 15.
		return (int) (dpValue * scale + 0.5f);
	}
}
