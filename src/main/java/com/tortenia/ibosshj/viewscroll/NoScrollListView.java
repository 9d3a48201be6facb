/*
 * Adds only the two constructors, passing straight to MyListView, whose measuring it keeps.
 */
package com.tortenia.ibosshj.viewscroll;

import android.content.Context;
import android.util.AttributeSet;

import com.tortenia.ibosshj.view.MyListView;

/**
 * 不滚动的全高列表，同 view.MyListView
 */
public class NoScrollListView extends MyListView {

	public NoScrollListView(Context context) {
		super(context);
	}

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
