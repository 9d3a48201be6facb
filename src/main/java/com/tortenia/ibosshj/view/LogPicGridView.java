/*
 * GridView that measures its height against a huge AT_MOST limit, so it grows to fit every row
 * instead of scrolling itself.
 */
package com.tortenia.ibosshj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class LogPicGridView extends GridView {
	public LogPicGridView(Context context) {
		super(context);
	}

	public LogPicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LogPicGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Divided by 4 so the value fits the 30 size bits of a MeasureSpec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE / 4, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
