/*
 * Shows short or long toasts and does nothing for a null context.
 */
package com.tortenia.ibosshj.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastUtil {

	public static void showShortToast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	public static void showLongToast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}

	private static void show(Context context, String msg, int duration) {
		// Toast.makeText cannot work without a context.
		if (context == null) {
			return;
		}
		Toast.makeText(context, msg, duration).show();
	}
}
