/*
 * Adds only the two constructors, passing straight to the class it extends.
 */
package com.tortenia.ibosshj.viewscroll;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不滚动的全高网格，同 view.NoScrollGridView
 */
public class NoScrollGridView extends com.tortenia.ibosshj.view.NoScrollGridView {

	public NoScrollGridView(Context context) {
		super(context);
	}

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
