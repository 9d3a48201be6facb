/*
 * Callback handed to ImageLoader.displayImage for the customer signature on the receipt detail
 * screen; it keeps the activity only to read the fallback drawable from its resources.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapter.ImageLoader;

/**
 * Implements the {@link ImageLoader.OnImageLoadListener}:
 * shows the loaded bitmap, or the default image when none was loaded.
 */
class DeliveryRequirementReceiptDetailActivity$5$1 implements ImageLoader.OnImageLoadListener {

    final DeliveryRequirementReceiptDetailActivity activity;

    DeliveryRequirementReceiptDetailActivity$5$1(DeliveryRequirementReceiptDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Load errors are ignored, so the view keeps whatever it showed before.
     */
    @Override
    public void onError(Integer index) {

    }

    @Override
    public void onImageLoad(int i, View view, Integer imgi, String filePath, Bitmap b) {
        // Nothing is drawn when the loader passes a null view, and a non-null view must be an
        // ImageView or the cast throws.
        if (view != null) {

            ImageView iv = (ImageView) view;
            if (b != null) {
                iv.setImageBitmap(b);
            } else {
                iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_img));
            }
        }
    }
}
