/*
 * Keeps one loading dialog in a static field: showProcessDialog closes any earlier one before
 * showing a new one, and closeProgressDilog dismisses it and forgets it.
 */
package com.tortenia.ibosshj.utils;

import android.app.Dialog;
import android.content.Context;

import com.tortenia.ibosshj.R;

/**
 * 全局唯一的“加载中”对话框
 */
public class ProcessDialogUtils {

	private static Dialog mDialog;

	public static void showProcessDialog(Context context) {
		closeProgressDilog();
		mDialog = new Dialog(context, R.style.MyDialog);
		mDialog.setContentView(R.layout.round_process_dialog);
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.show();
	}

	/** 关闭对话框，没有显示时什么也不做 */
	public static void closeProgressDilog() {
		if (mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.dismiss();
			}
			// Cleared even when already hidden, so the field no longer holds the dialog or its
			// context.
			mDialog = null;
		}
	}

	/** 登录异常（Session失效），标题默认为“异常登录” */
	public static void showReLoginDialog(Context context, String message) {
		AlertAnimateUtil.showReLoginDialog(context, "异常登录", message);
	}
}
