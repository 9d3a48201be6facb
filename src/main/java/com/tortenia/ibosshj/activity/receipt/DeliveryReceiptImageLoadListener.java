/*
 * Puts a loaded bitmap into its target view, falling back to the default_img drawable when the
 * bitmap is null. Load errors are ignored.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapter.ImageLoader;

class DeliveryReceiptImageLoadListener implements ImageLoader.OnImageLoadListener {
	/**
	 * Held only to reach resources for the fallback drawable.
	 */
	final DeliveryReceiptDetailActivity activity;

	DeliveryReceiptImageLoadListener(DeliveryReceiptDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageLoad(int t, View ImageView, Integer integer, String path, Bitmap b) {
		if (ImageView != null) {
			ImageView image = (ImageView) ImageView;
			if (b != null) {
				image.setImageBitmap(b);
			} else {
				image.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_img));
			}
		}
	}

	@Override
	public void onError(Integer id) {

	}

}
