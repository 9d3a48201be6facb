/*
 * Reports the soft keyboard opening and closing by watching the window's visible height. A
 * global-layout listener on the decor view compares each new visible height with the last recorded
 * one. It then calls keyBoardShow or keyBoardHide with the change in pixels. setListener keeps no
 * reference; the registered layout listener holds the instance.
 */
package com.tortenia.ibosshj.interfaces;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 按界面可见高度的变化判断软键盘弹出/收起，并给出键盘高度
 */
public class SoftKeyBoardListener {

	public interface OnSoftKeyBoardChangeListener {
		void keyBoardShow(int height);

		void keyBoardHide(int height);
	}

	/** 高度变化超过此值(px)才算键盘弹出/收起 */
	private static final int MIN_KEYBOARD_HEIGHT = 200;

	private final View rootView;
	private int rootViewVisibleHeight;
	private final OnSoftKeyBoardChangeListener listener;

	private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener l) {
		listener = l;
		rootView = activity.getWindow().getDecorView();
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				rootView.getWindowVisibleDisplayFrame(r);
				int visibleHeight = r.height();
				// The first layout only records the baseline height, since there is no earlier
				// height to compare against.
				if (rootViewVisibleHeight == 0) {
					rootViewVisibleHeight = visibleHeight;
					return;
				}
				// Example: with a baseline of 1800 and a visible height of 1000, diff is 800,
				// which is above 200. keyBoardShow(800) runs and 1000 becomes the baseline. A
				// later height of 1800 gives diff -800, so keyBoardHide(800) runs. A change of 200
				// or less leaves the baseline untouched.
				int diff = rootViewVisibleHeight - visibleHeight;
				if (diff > MIN_KEYBOARD_HEIGHT) {
					rootViewVisibleHeight = visibleHeight;
					listener.keyBoardShow(diff);
				} else if (-diff > MIN_KEYBOARD_HEIGHT) {
					rootViewVisibleHeight = visibleHeight;
					listener.keyBoardHide(-diff);
				}
			}
		});
	}

	public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
		new SoftKeyBoardListener(activity, listener);
	}
}
