/*
 * Backs a grid of picked images in which each cell shows a decoded thumbnail and, while delete
 * mode is on, a delete mark that removes the image from the list shared with the caller. Toggling
 * delete mode through setIsShowDelete refreshes every cell, and removing the last image asks the
 * hosting FollowActivity to hide the grid. shakeAnimation rocks a view back and forth with a pair
 * of small rotations whose pivot is scaled by the screen density captured in the constructor.
 */
package com.tortenia.ibosshj.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.fillingfollow.FollowActivity;
import com.tortenia.ibosshj.photo.util.Bimp;
import com.tortenia.ibosshj.photo.util.ImageItem;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.utils.ViewUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：跟进addAdapter
 *
 */

public class FollowGrideViewAdapter extends BaseAdapter {

    private Context context;

    /**
     * Holds the most recently decoded thumbnail; each bind overwrites it.
     */
    public Bitmap bm = null;
    /**
     * Starts as the shared selection list from Bimp, but the constructor replaces it with the list
     * it is given.
     */
    private List<ImageItem> imageList = Bimp.tempSelectBitmap;
    public HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();

    private boolean isShowDelete;
    DisplayMetrics display;

    public FollowGrideViewAdapter(Context context, List<ImageItem> imageList) {
        this.context = context;
        this.imageList = imageList;
        // 获取屏幕密度
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The context must be an Activity for this cast; the density read here scales the shake
        // pivot.
        WindowManager windowManager = ((Activity) context).getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        mDensity = displayMetrics.density;

    }

    /**
     * Redraws every cell so that the delete marks appear or disappear at once.
     */
    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object getItem(int i) {
        return imageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.grideview_item, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.delete_markView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //没有数据直接隐藏删除按钮
        if (imageList.size() <= 0) {
            // The flag stays cleared, so delete mode remains off until setIsShowDelete is called
            // again.
            isShowDelete = false;
        }
        holder.deleteView.setVisibility(isShowDelete ? View.VISIBLE : View.GONE);

        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(200, 200);
        layoutParams.gravity = Gravity.CENTER;

        // Each bind decodes the image file anew.
        String filePath = imageList.get(position).getImagePath();
        try {
            // On failure a toast is shown and the cell's image is cleared.
            bm = ViewUtil.Compress(filePath, 40000);

            //加到gridview上
            holder.imageView.setImageBitmap(bm);
        } catch (Exception e) {
            holder.imageView.setImageBitmap(null);
            ToastUtil.showShortToast(context, "图像文件没找到");
        }
        // The listener captures this bind's position; notifyDataSetChanged rebinds the visible
        // cells, so the remaining cells get listeners with their shifted positions.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageList.remove(position);
                //清理内存
                System.gc();
                // If the list is now empty, the context must be a FollowActivity, whose
                // gridViewHide is then called.
                notifyDataSetChanged();
                //如果是空的
                if (imageList.size() == 0) {
                    ((FollowActivity) context).gridViewHide();
                }
            }
        });

        return convertView;
    }


    class ViewHolder {
        ImageView imageView;
        ImageView deleteView;
    }

    // 这是个使图片晃动的Animation
    private static final int ANIMATION_DURATION = 80;
    /**
     * Five alternating tilt angles in degrees; each call to shakeAnimation takes the next one, so
     * consecutive shakes differ slightly.
     */
    private static final float DEGREE_0 = 1.8f;
    private static final float DEGREE_1 = -2.0f;
    private static final float DEGREE_2 = 2.0f;
    private static final float DEGREE_3 = -1.5f;
    private static final float DEGREE_4 = 1.5f;
    /**
     * Icon size in dp; multiplied by the density and halved, it gives a rotation pivot at the
     * icon's centre.
     */
    private static final int ICON_WIDTH = 80;
    private static final int ICON_HEIGHT = 94;


    /**
     * While this is true, the two rotations restart each other indefinitely; while it is false,
     * the chain stops after the first swing.
     */
    private boolean mNeedShake = false;
    /**
     * Counts calls to shakeAnimation to cycle through the five angles.
     */
    private int mCount = 0;
    float mDensity;

    public void shakeAnimation(final View v) {
        float degree;
        // For example, the eighth call (mCount 7) gets DEGREE_2. Once mCount overflows to a
        // negative value, the remainder is negative too and the default branch uses DEGREE_0.
        switch (mCount++ % 5) {
            case 0:
                degree = DEGREE_0;
                break;
            case 1:
                degree = DEGREE_1;
                break;
            case 2:
                degree = DEGREE_2;
                break;
            case 3:
                degree = DEGREE_3;
                break;
            case 4:
                degree = DEGREE_4;
                break;
            default:
                degree = DEGREE_0;
                break;
        }
        // mra swings from +degree to −degree and mrb swings back, each over 80 ms; with density
        // 2.0 the pivot is at (80, 94) px.
        final RotateAnimation mra = new RotateAnimation(degree, -degree,
                mDensity * ICON_WIDTH / 2, mDensity * ICON_HEIGHT / 2);
        final RotateAnimation mrb = new RotateAnimation(-degree, degree,
                mDensity * ICON_WIDTH / 2, mDensity * ICON_HEIGHT / 2);
        mra.setDuration(ANIMATION_DURATION);
        mrb.setDuration(ANIMATION_DURATION);

        mra.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mNeedShake) {
                    // mra is reset before mrb starts so that it can run again when mrb ends.
                    mra.reset();
                    v.startAnimation(mrb);
                }
            }

        });

        mrb.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mNeedShake) {
                    mrb.reset();
                    v.startAnimation(mra);
                }
            }

        });
        // With mNeedShake false, only this first swing runs.
        v.startAnimation(mra);
    }


}
