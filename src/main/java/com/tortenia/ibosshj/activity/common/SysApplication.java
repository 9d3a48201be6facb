/*
 * Keeps the Application object in a static field set in onCreate, and a list of activities
 * registered through addActivity. exit finishes each listed activity not already finishing, then
 * empties the list. All list access is synchronized on the instance.
 */
package com.tortenia.ibosshj.activity.common;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用：登记打开的Activity，退出时全部关闭
 */
public class SysApplication extends Application {

	private static SysApplication instance;

	private final List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	/** 登记Activity */
	public synchronized void addActivity(Activity activity) {
		// Registering the same activity twice keeps a single entry.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/** 关闭所有登记的Activity（退出程序） */
	public synchronized void exit() {
		for (Activity activity : activityList) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
