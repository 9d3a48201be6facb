/*
 * Passes an activity to the addActivity method of the SysApplication singleton, one call per
 * activity.
 */
package com.tortenia.ibosshj.utils;

import android.app.Activity;

import com.tortenia.ibosshj.activity.common.SysApplication;

/**
 * 应用的Activity登记（与 SysApplication 同一个列表，退出时一起关闭）
 */
public class ActivityUtils {

	public static void addAppActivity(Activity activity) {
		SysApplication.getInstance().addActivity(activity);
	}
}
