/*
 * Dialog whose tip, ok and cancel views are set only by setDialog, from a layout with those ids;
 * callers attach listeners to ok and cancel after that and then call showDialog.
 */
package com.tortenia.ibosshj.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortenia.ibosshj.R;

/**
 * 版本升级提示框：setDialog(布局) 后可用 tip、ok、cancel
 */
public class UpgradeDialog extends Dialog {

	public TextView tip;
	public View ok;
	public View cancel;

	public UpgradeDialog(Context context, int theme) {
		super(context, theme);
	}

	public void setDialog(int layoutResID) {
		setContentView(layoutResID);
		tip = (TextView) findViewById(R.id.tip);
		ok = findViewById(R.id.ll_ok);
		cancel = findViewById(R.id.ll_cancel);
		setCanceledOnTouchOutside(false);
	}

	public void showDialog() {
		show();
	}
}
