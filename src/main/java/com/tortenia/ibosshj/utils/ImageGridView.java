package com.tortenia.ibosshj.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.tortenia.ibosshj.view.LogPicGridView;

/**
 * Picture grid shown at its full height inside a scrolling screen: the same grid as
 * LogPicGridView, under the name the log and follow-up screens use.
 */
public class ImageGridView extends LogPicGridView {
	public ImageGridView(Context context) {
		super(context);
	}

	public ImageGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
