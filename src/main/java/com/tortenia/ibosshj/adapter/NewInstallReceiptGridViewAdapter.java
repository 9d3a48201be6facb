/*
 * Binds a list of ImageItem paths to grid cells, decoding each image through ViewUtil.Compress and
 * showing a per-cell delete mark once setIsShowDelete(true) has been called. Tapping a delete mark
 * removes that entry from the list held by the adapter, which is the same list object the
 * constructor received, and then rebinds the grid. shakeAnimation works apart from binding: it
 * rocks a view by chaining two rotations that restart each other while mNeedShake is true.
 */
package com.tortenia.ibosshj.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.photo.util.Bimp;
import com.tortenia.ibosshj.photo.util.ImageItem;
import com.tortenia.ibosshj.utils.ViewUtil;

import java.util.List;

public class NewInstallReceiptGridViewAdapter extends BaseAdapter {
    private boolean isShowDelete;
    /**
     * Holds the bitmap decoded for the most recently bound cell; each getView call overwrites it.
     */
    public Bitmap bm = null;
    /**
     * Starts out pointing at the shared Bimp.tempSelectBitmap list, but the constructor replaces
     * it with the list it is given.
     */
    private List<ImageItem> imageList = Bimp.tempSelectBitmap;
    private Context context;
    private static final int ICON_WIDTH = 80;
    private static final int ICON_HEIGHT = 94;
    /**
     * Rotation amplitudes in degrees; shakeAnimation takes one per call in this order and cycles
     * every five calls.
     */
    private static final float DEGREE_zero = 1.8F;
    private static final float DEGREE_one = -2.0F;
    private static final float DEGREE_two = 2.0F;
    private static final float DEGREE_three = -1.5F;
    private static final float DEGREE_four = 1.5F;
    private boolean mNeedShake = false;
    private static final int ANIMATION_DURATION = 80;
    /**
     * Counts shakeAnimation calls so that successive views get different amplitudes.
     */
    private int mCount = 0;
    float mDensity;

    DisplayMetrics display;

    /**
     * The context must be an Activity, because the cast is used to read the screen density for the
     * shake pivot; any other Context throws ClassCastException here.
     */
    public NewInstallReceiptGridViewAdapter(Context context, List<ImageItem> imageList) {
        this.context = context;
        this.imageList = imageList;
        DisplayMetrics metric = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        mDensity = metric.density;
    }

    /**
     * A change in delete-mark visibility needs a rebind, so notifyDataSetChanged makes every
     * visible cell run getView again.
     */
    public void setIsShowDelete(boolean isShow){
        isShowDelete = isShow;
        notifyDataSetChanged();
    }

    public int getCount() {
        return imageList.size();
    }

    public Object getItem(int position) {
        return imageList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A cell is inflated only when the grid offers no recycled view; the holder keeps both
        // image views in the view's tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.grideview_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.delete_markView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (imageList.size() <= 0){
            //如果没有图片，那么就不显示出删除图标
            isShowDelete = false;
        }
        holder.deleteView.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
        params.gravity = Gravity.CENTER;
        // Each bind decodes the file again from its path; nothing is cached between calls.
        bm = ViewUtil.Compress(imageList.get(position).getImagePath(), 40000);
        holder.imageView.setImageBitmap(bm);
        // The listener is created again on each bind so it captures this cell's current position;
        // the size check only prevents a removal from an empty list, and notifyDataSetChanged then
        // rebinds the shifted items.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (imageList.size() > 0){
                    imageList.remove(position);
                }
                System.gc();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
    //控制摇摆
    public void shakeAnimation(final View v) {
        float degree = 0;
        // mCount++ % 5 picks the amplitude: calls 0, 1, 2, 3 and 4 give 1.8, -2.0, 2.0, -1.5 and
        // 1.5, and call 5 starts again at 1.8.
        int num = (mCount++) % 5;

        if (num == 0) {
            degree = DEGREE_zero;
        } else if (num == 1) {
            degree = DEGREE_one;
        } else if (num == 2) {
            degree = DEGREE_two;
        } else if (num == 3) {
            degree = DEGREE_three;
        } else {
            degree = DEGREE_four;
        }
        // Both rotations pivot at the centre of an 80 by 94 dp icon; at density 2.0 that is (80,
        // 94) px. mra swings from degree to -degree and mrb swings back.
        final RotateAnimation mra = new RotateAnimation(degree, -degree, ICON_WIDTH * mDensity / 2,
                ICON_HEIGHT * mDensity / 2);
        final RotateAnimation mrb = new RotateAnimation(-degree, degree, ICON_WIDTH * mDensity/ 2,
                ICON_HEIGHT * mDensity / 2);

        mra.setDuration(ANIMATION_DURATION);
        mrb.setDuration(ANIMATION_DURATION);

        // Each end listener starts the other animation, so the view rocks every 80 ms; once
        // mNeedShake is false when an animation ends, the chain stops.
        mra.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (mNeedShake) {
                    mra.reset();
                    v.startAnimation(mrb);
                }
            }
        });

        mrb.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                if (mNeedShake) {
                    mrb.reset();
                    v.startAnimation(mra);
                }
            }
        });

        v.startAnimation(mra);
    }

    class ViewHolder {
        ImageView imageView;
        ImageView deleteView;
    }
}
