/*
 * LinearLayout with a switch: when set, onInterceptTouchEvent returns true for every event, so
 * children never receive touches and the layout's own onTouchEvent handles them.
 */
package com.tortenia.ibosshj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 可设定是否拦截触摸的 LinearLayout：拦截时子 View 收不到触摸，由它自己处理点击
 */
public class TouchLinearLayout extends LinearLayout {

	private boolean mIntercept;

	public TouchLinearLayout(Context context) {
		super(context);
	}

	public TouchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterceptTouchEventValue(boolean intercept) {
		mIntercept = intercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When unset (the default), LinearLayout's normal intercept decision applies.
		return mIntercept || super.onInterceptTouchEvent(ev);
	}
}
