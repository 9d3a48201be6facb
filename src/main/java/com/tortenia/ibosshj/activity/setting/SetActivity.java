/*
 * Lets the user enter the server address and port, prefilled from and saved to SharedPreferences
 * under ServerAddressIp and ServerAddressPort. onCreate loads the preferences and then calls
 * findViewId, which fills the fields and runs dynamicState to measure the screen and set margins.
 * Only after that does onClick wire the listeners; the keyboard callbacks read metric and mHeight,
 * so that order matters. Margins come from three screen-height bands: 1920 and up, 1280 to 1919,
 * and below 1280. Showing the keyboard lifts the panel, and hiding it restores the dynamicState
 * margins.
 */
package com.tortenia.ibosshj.activity.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.constant.Constants;
import com.tortenia.ibosshj.interfaces.SoftKeyBoardListener;
import com.tortenia.ibosshj.interfaces.SoftKeyBoardListener.OnSoftKeyBoardChangeListener;
import com.tortenia.ibosshj.utils.ToastUtil;

public class SetActivity extends Activity implements OnClickListener {

	private EditText portEditText, ipeEditText;
	private RelativeLayout saveImageView, cancelImageView;// 保存，取消
	/**
	 * Resting top margin of the panel for the current screen band (490, 366 or 170), set by
	 * dynamicState and reused when the keyboard hides.
	 */
	private int mHeight;
	private DisplayMetrics metric;
	private View llLogin;// 布局
	private SharedPreferences preferences;
	private Editor editor;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		// Must be loaded before findViewId, which reads the saved address and port from it.
		preferences = getSharedPreferences(Constants.STR_SHARED_PRE_KEYS, Context.MODE_PRIVATE);
		findViewId();
		onClick();
	}

	/**
	 * 查找控件
	 */
	public void findViewId() {
		llLogin = (RelativeLayout) findViewById(R.id.rl_login_center);
		portEditText = (EditText) findViewById(R.id.set_port);
		ipeEditText = (EditText) findViewById(R.id.set_ip);
		saveImageView = (RelativeLayout) findViewById(R.id.rl_save);
		cancelImageView = (RelativeLayout) findViewById(R.id.set_cancle);
		ipeEditText.setText(preferences.getString("ServerAddressIp", ""));
		portEditText.setText(preferences.getString("ServerAddressPort", ""));
		dynamicState();

	}

	/**
	 * 点击事件
	 */
	public void onClick() {
		saveImageView.setOnClickListener(this);
		cancelImageView.setOnClickListener(this);
		ipeEditText.setOnFocusChangeListener(mOnFocusChangeListener);
		portEditText.setOnFocusChangeListener(mOnFocusChangeListener);

		SoftKeyBoardListener.setListener(SetActivity.this, new OnSoftKeyBoardChangeListener() {
			@SuppressLint("NewApi")
			public void keyBoardShow(int height) {
				LayoutParams params = (LayoutParams) llLogin.getLayoutParams();
				// On the two taller bands, the panel's top margin is set so that its bottom sits
				// just above the keyboard. Example: heightPixels 1920, keyboard 800, panel 600 and
				// status bar 72 give 1920-800-600-60+72 = 532. Screens under 1280 keep the resting
				// top margin mHeight.
				if (metric.heightPixels >= 1920) {
					params.setMargins(23, metric.heightPixels - height - llLogin.getHeight() - 60 + getStatusBarHeight(), 23, 0);
				} else if (metric.heightPixels >= 1280 && metric.heightPixels < 1920) {
					params.setMargins(23, metric.heightPixels - height - llLogin.getHeight() - 40 + getStatusBarHeight(), 23, 0);
				} else if (metric.heightPixels < 1280) {
					params = (LayoutParams) llLogin.getLayoutParams();
					params.setMargins(23, mHeight, 23, 10);
					llLogin.setLayoutParams(params);
				}
				llLogin.setLayoutParams(params);
			}

			public void keyBoardHide(int height) {
				LayoutParams params;
				// Restores the margins dynamicState applied for the same height band; the three
				// checks do not overlap, so exactly one band runs.
				if (metric.heightPixels >= 1920) {
					params = (LayoutParams) llLogin.getLayoutParams();
					params.setMargins(57, mHeight, 57, 10);
					llLogin.setLayoutParams(params);
					params = (LayoutParams) saveImageView.getLayoutParams();
					params.setMargins(160, 10, 160, 10);
					saveImageView.setLayoutParams(params);
					params = (LayoutParams) cancelImageView.getLayoutParams();
					params.setMargins(217, 10, 217, 10);
					cancelImageView.setLayoutParams(params);
				}
				if (metric.heightPixels >= 1280 && metric.heightPixels < 1920) {
					params = (LayoutParams) llLogin.getLayoutParams();
					params.setMargins(23, mHeight, 23, 10);
					llLogin.setLayoutParams(params);
					params = (LayoutParams) cancelImageView.getLayoutParams();
					params.setMargins(130, 10, 130, 10);
					cancelImageView.setLayoutParams(params);
					params = (LayoutParams) saveImageView.getLayoutParams();
					params.setMargins(107, 10, 107, 10);
					saveImageView.setLayoutParams(params);
				}
				if (metric.heightPixels < 1280) {
					params = (LayoutParams) llLogin.getLayoutParams();
					params.setMargins(23, mHeight, 23, 10);
					llLogin.setLayoutParams(params);
					params = (LayoutParams) cancelImageView.getLayoutParams();
					params.setMargins(103, 10, 103, 10);
					cancelImageView.setLayoutParams(params);
					params = (LayoutParams) saveImageView.getLayoutParams();
					params.setMargins(80, 10, 80, 10);
					saveImageView.setLayoutParams(params);
				}
			}
		});
	}

	/**
	 * 动态适配
	 */
	private void dynamicState() {
		// Reads the display size once. The bands are inclusive at the bottom, so 1920 falls in the
		// first band and 1280 in the second.
		metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		LayoutParams params;
		if (metric.heightPixels >= 1920) {
			mHeight = 490;
			params = (LayoutParams) llLogin.getLayoutParams();
			params.setMargins(57, mHeight, 57, 10);
			llLogin.setLayoutParams(params);
			params = (LayoutParams) saveImageView.getLayoutParams();
			params.setMargins(160, 10, 160, 10);
			saveImageView.setLayoutParams(params);
			params = (LayoutParams) cancelImageView.getLayoutParams();
			params.setMargins(217, 10, 217, 10);
			cancelImageView.setLayoutParams(params);
		}
		if (metric.heightPixels >= 1280 && metric.heightPixels < 1920) {
			mHeight = 366;
			params = (LayoutParams) llLogin.getLayoutParams();
			params.setMargins(23, mHeight, 23, 10);
			llLogin.setLayoutParams(params);
			params = (LayoutParams) cancelImageView.getLayoutParams();
			params.setMargins(130, 10, 130, 10);
			cancelImageView.setLayoutParams(params);
			params = (LayoutParams) saveImageView.getLayoutParams();
			params.setMargins(107, 10, 107, 10);
			saveImageView.setLayoutParams(params);
		}
		if (metric.heightPixels < 1280) {
			mHeight = 170;
			params = (LayoutParams) llLogin.getLayoutParams();
			params.setMargins(23, mHeight, 23, 10);
			llLogin.setLayoutParams(params);
			params = (LayoutParams) cancelImageView.getLayoutParams();
			params.setMargins(103, 10, 103, 10);
			cancelImageView.setLayoutParams(params);
			params = (LayoutParams) saveImageView.getLayoutParams();
			params.setMargins(80, 10, 80, 10);
			saveImageView.setLayoutParams(params);
		}
	}

	/**
	 * 点击
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_save:// 保存
			// Both fields must be non-empty before anything is written; each failure shows its own
			// toast and keeps the screen open.
			if (ipeEditText.getText().length() == 0) {
				ToastUtil.showShortToast(SetActivity.this, "请输入服务器地址");
				return;
			}
			if (portEditText.getText().length() == 0) {
				ToastUtil.showShortToast(SetActivity.this, "请输入服务器端口");
				return;
			}
			// Values are trimmed before being stored, and commit writes them synchronously before
			// the screen closes.
			editor = preferences.edit();
			editor.putString("ServerAddressIp", ipeEditText.getText().toString().trim());
			editor.putString("ServerAddressPort", portEditText.getText().toString().trim());
			editor.commit();
			InputMethodManager imm = (InputMethodManager) saveImageView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 隐藏软键盘
			finish();
			break;
		// Cancel closes the screen without touching the stored values.
		case R.id.set_cancle:// 取消
			finish();
			break;
		}
	}

	// 获取状态栏高度
	private int getStatusBarHeight() {
		int result = 0;
		try {
			// Looks up the status_bar_height dimension ID by reflection on the platform's internal
			// resource class. Any failure is logged and 0 is returned, so the keyboard offset then
			// leaves out the status bar.
			Class<?> cls = Class.forName("com.android.internal.R$dimen");
			Object object = cls.newInstance();
			int height = Integer.parseInt(cls.getField("status_bar_height").get(object).toString());
			result = getBaseContext().getResources().getDimensionPixelSize(height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 输入框hint属性
	 */
	private OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// Moves the hint into the view tag while the field has focus and puts it back on focus
			// loss, so the hint is hidden during typing. The field needs a hint when it first
			// gains focus.
			EditText editText = (EditText) view;
			if (hasFocus) {
				editText.setTag(editText.getHint().toString());
				editText.setHint("");
			} else {
				editText.setHint(editText.getTag().toString());
			}
		}
	};

}
