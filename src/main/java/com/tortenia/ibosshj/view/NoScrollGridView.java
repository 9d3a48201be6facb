/*
 * GridView that, while hasScrollBar is true, measures against a huge AT_MOST height so it lays out
 * every row; false passes the parent's height spec through.
 */
package com.tortenia.ibosshj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
	/**
	 * Read on every measure, so a change applies from the next layout pass.
	 */
	public boolean hasScrollBar = true;

	public NoScrollGridView(Context context) {
		this(context, null);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (hasScrollBar) {
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE / 4,
					MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
