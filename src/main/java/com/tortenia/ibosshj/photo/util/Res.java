package com.tortenia.ibosshj.photo.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Keeps the app's resources for the photo picker. Screens that offer the picker call init once
 * while they set up.
 */
public class Res {
	private static Resources resources;
	private static String packageName;

	public static void init(Context context) {
		resources = context.getApplicationContext().getResources();
		packageName = context.getApplicationContext().getPackageName();
	}
}
