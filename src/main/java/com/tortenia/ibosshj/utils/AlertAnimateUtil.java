/*
 * Builds and shows AlertDialogs on the given context: a plain notice, a notice whose button
 * finishes the calling Activity, and a re-login prompt that opens LoginActivity in a fresh task
 * and then calls SysApplication.exit(). The last two are not cancelable, so Back and outside taps
 * do nothing and the button is the only way out.
 */
package com.tortenia.ibosshj.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.tortenia.ibosshj.activity.common.SysApplication;

/**
 * 提示框
 */
public class AlertAnimateUtil {

	/** 普通提示 */
	public static void alertShow(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}

	/** 提示，确定后关闭当前界面 */
	public static void alertShowBack(final Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only an Activity context is finished; with any other Context the button
						// just closes the dialog.
						if (context instanceof Activity) {
							((Activity) context).finish();
						}
					}
				}).show();
	}

	/** 登录异常（Session失效）：确定后关闭所有界面，回到登录界面 */
	public static void showReLoginDialog(final Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClassName(context, "com.tortenia.ibosshj.activity.login.LoginActivity");
						// CLEAR_TASK together with NEW_TASK empties the existing task, so Back
						// from the login screen cannot return to earlier screens.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						context.startActivity(intent);
						SysApplication.getInstance().exit();
					}
				}).show();
	}
}
