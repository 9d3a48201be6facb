/*
 * Hold-to-record voice button for LogAddActivity that reads and sets that activity's fields and
 * calls its stop and send methods. On release it stops recording and times the press, then either
 * flashes a too-short hint or sends the recorded file as audio with its length.
 */
package com.tortenia.ibosshj.view;

import android.content.Context;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.log.LogAddActivity;
import com.tortenia.ibosshj.utils.FileUtil;

public class MyTextView extends TextView {
	/**
	 * Cast to LogAddActivity on every touch once storage is present, so any other context throws
	 * ClassCastException.
	 */
	private Context con;

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		con = context;
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		con = context;
	}

	public MyTextView(Context context) {
		super(context);

		con = context;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// With no external storage every touch is refused and no recording state changes.
		if (!Environment.getExternalStorageDirectory().exists()) {
			Toast.makeText(
					con,
					"No SDCard",
					Toast.LENGTH_LONG).show();
			return false;
		}
		// Only in voice mode does the view act as a record button; otherwise it handles touches as
		// a plain TextView.
		if (((LogAddActivity) con).mBtnVoice) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (!Environment.getExternalStorageDirectory().exists()) {
					Toast.makeText(
							con,
							"No SDCard",
							Toast.LENGTH_LONG).show();
					return false;

				}

				// 还是得先请求你的父窗口不拦截事件
				this.getParent().requestDisallowInterceptTouchEvent(
						true);
				Toast.makeText(con, "点击", 0).show();

			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				this.getParent().requestDisallowInterceptTouchEvent(
						true);

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				this.getParent().requestDisallowInterceptTouchEvent(
						true);

				Toast.makeText(con, "离开", 0).show();

				this.setBackgroundColor(getResources().getColor(
						R.color.btback));
				this.setTextColor(getResources().getColor(
						R.color.white));
				((LogAddActivity) con).mNewLogAddRcChatPopup
						.setVisibility(View.GONE);
				((LogAddActivity) con).mVoiceRcdHintRcding
						.setVisibility(View.GONE);

				((LogAddActivity) con).stop();

				((LogAddActivity) con).mEndVoiceT = System
						.currentTimeMillis();
				((LogAddActivity) con).mFlag = 1;
				// Press length in ms; narrowing each time to int still gives the right difference,
				// e.g. start 1000 and end 2200 give 1200, which counts as too short.
				int i = (int) ((LogAddActivity) con).mEndVoiceT - (int) ((LogAddActivity) con).mStartVoiceT;

				// Under 1.5 s the too-short hint shows, is hidden along with the popup 500 ms
				// later, and nothing is sent.
				if (i < 1500) {
					((LogAddActivity) con).mIsShosrt = true;
					((LogAddActivity) con).mVoiceRcdHintLoading
							.setVisibility(View.GONE);
					((LogAddActivity) con).mVoiceRcdHintRcding
							.setVisibility(View.GONE);
					((LogAddActivity) con).mVoiceRcdHintTooshort
							.setVisibility(View.VISIBLE);
					((LogAddActivity) con).mHandler.postDelayed(
							new Runnable() {
								public void run() {
									((LogAddActivity) con).mVoiceRcdHintTooshort
											.setVisibility(View.GONE);
									((LogAddActivity) con).mNewLogAddRcChatPopup
											.setVisibility(View.GONE);
									((LogAddActivity) con).mIsShosrt = false;
								}
							}, 500);
					return false;

				}
				// From 1.5 s to just under 5 minutes (300000 ms) the file is sent with its
				// duration as text; longer presses send nothing.
				if (i < 5 * 60 * 1000) {
					
					((LogAddActivity) con).send(
							FileUtil.getRecordFilePath(((LogAddActivity) con).mVoiceName), "audio",
							i + "");
				}
			}
		}

		return super.onTouchEvent(event);
	}

}
