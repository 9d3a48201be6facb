package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.widget.ImageView;

/**
 * One thumbnail cell of a NineGridView.
 */
public class NineGridViewWrapper extends ImageView {
	public NineGridViewWrapper(Context context) {
		super(context);
	}
}
