/*
 * Untitled dialog around a ProgressBar and two labels. Callers set progress and max on the public
 * mProgress, then call setProgressNumber and setProgressPercent to redraw the labels from those
 * values.
 */
package com.tortenia.ibosshj.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortenia.ibosshj.R;

/**
 * 下载进度对话框：进度条下显示 “已下载/总数” 和百分比
 */
public class CommonProgressDialog extends Dialog {

	public ProgressBar mProgress;
	private TextView mProgressNumber;
	private TextView mProgressPercent;

	public CommonProgressDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.common_progress_dialog);
		mProgress = (ProgressBar) findViewById(R.id.progress);
		mProgressNumber = (TextView) findViewById(R.id.progress_number);
		mProgressPercent = (TextView) findViewById(R.id.progress_percent);
	}

	public void setIndeterminate(boolean indeterminate) {
		mProgress.setIndeterminate(indeterminate);
	}

	/** 刷新 “已下载/总数” */
	public void setProgressNumber() {
		// Values are taken as bytes and shown as whole kilobytes, e.g. 1536 of 4096 shows 1K/4K.
		mProgressNumber.setText(String.format("%dK/%dK", mProgress.getProgress() / 1024, mProgress.getMax() / 1024));
	}

	/** 刷新百分比 */
	public void setProgressPercent() {
		int max = mProgress.getMax();
		// Long math keeps progress times 100 from overflowing int; a max of 0 shows 0% instead of
		// dividing by zero.
		int percent = max > 0 ? (int) (mProgress.getProgress() * 100L / max) : 0;
		mProgressPercent.setText(percent + "%");
	}
}
