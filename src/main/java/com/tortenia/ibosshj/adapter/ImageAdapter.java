/*
 * Shows the selected images for a log entry in a grid and can show a delete mark on each cell.
 * Each bind decodes the item's file through ViewUtil.Compress. A delete click removes the item
 * from the shared list and refreshes the grid. When the list becomes empty, the adapter asks the
 * hosting LogAddActivity to hide the grid. shakeAnimation rocks a view back and forth, using an
 * angle that changes with each call, for as long as mNeedShake is true.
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
import com.tortenia.ibosshj.activity.log.LogAddActivity;
import com.tortenia.ibosshj.photo.util.Bimp;
import com.tortenia.ibosshj.photo.util.ImageItem;
import com.tortenia.ibosshj.utils.ViewUtil;

import java.util.HashMap;
import java.util.List;

public class ImageAdapter extends BaseAdapter {
	private boolean isShowDelete;
	private Context context;
	public Bitmap bm = null;
	/**
	 * The default points at the shared Bimp selection list, but the constructor always replaces it
	 * with the list it is given.
	 */
	private List<ImageItem> imageList = Bimp.tempSelectBitmap;
	/**
	 * Length in milliseconds of each half-swing of the shake.
	 */
	private static final int ANIMATION_DURATION = 80; // 时间周期
	private static final float DEGREE_0 = 1.8f; // 角度
	private static final float DEGREE_1 = -2.0f;
	private static final float DEGREE_2 = 2.0f;
	private static final float DEGREE_3 = -1.5f;
	private static final float DEGREE_4 = 1.5f;
	private static final int ICON_WIDTH = 80;
	private static final int ICON_HEIGHT = 94;

	public HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
	private boolean mNeedShake = false; // 是否需要执行抖动动画
	private int mCount = 0;
	float mDensity;
	
	/**
	 * Refreshes at once, so every visible cell shows or hides its delete mark.
	 */
	public void setIsShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		notifyDataSetChanged();
	}

	/**
	 * The context must be an Activity to read the display density. Delete clicks also cast it to
	 * LogAddActivity.
	 */
	public ImageAdapter(Context context, List<ImageItem> imageList) {
		this.context = context;
		this.imageList = imageList;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		// Density is used to turn the icon size in dp into the pixel pivot for the shake rotation.
		mDensity = dm.density;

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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.grideview_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.img);
			holder.deleteView = (ImageView) convertView
					.findViewById(R.id.delete_markView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With no images the delete flag is cleared, so it stays off until setIsShowDelete is
		// called again.
		if (imageList.size() <= 0) {
			isShowDelete = false;
		}
		holder.deleteView.setVisibility(isShowDelete ? View.VISIBLE
				: View.GONE);
		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(200, 200);
		layoutParams.gravity = Gravity.CENTER;
		// A new bitmap is decoded from the file on every bind, including when a row is reused. bm
		// keeps only the most recent one.
		bm = ViewUtil.Compress(imageList.get(position).getImagePath(), 40000);
		holder.imageView.setImageBitmap(bm);

		holder.deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Uses the position captured at bind time and then refreshes. When the last image
				// is removed, the host activity hides the grid.
				imageList.remove(position);
				System.gc();
				notifyDataSetChanged();
				if (imageList.size() == 0) {
					((LogAddActivity) context).gridViewHide();
				}
			}
		});

		return convertView;
	}

	/**
	 * 抖动动画
	 */
	public void shakeAnimation(final View v) {

		float dn = 0; // 旋转角度
		float dp = 0;
		// The call counter cycles through five angles, so successive calls get 1.8, -2.0, 2.0,
		// -1.5, 1.5 and then start over.
		int i = mCount++ % 5;
		if (i == 0) {
			dn = DEGREE_0;
		} else if (i == 1) {
			dn = DEGREE_1;
		} else if (i == 2) {
			dn = DEGREE_2;
		} else if (i == 3) {
			dn = DEGREE_3;
		} else {
			dn = DEGREE_4;
		}

		dp = -dn; // 反向旋转

		// The pivot is in absolute pixels at the center of an 80x94 dp icon; at density 2.0 this
		// is (80, 94). mra swings from dn to -dn and mrb swings back.
		final RotateAnimation mra = new RotateAnimation(dn, dp, mDensity * ICON_WIDTH / 2, mDensity * ICON_HEIGHT / 2);
		final RotateAnimation mrb = new RotateAnimation(dp, dn, mDensity * ICON_WIDTH / 2, mDensity * ICON_HEIGHT / 2);

		mra.setDuration(ANIMATION_DURATION);
		mrb.setDuration(ANIMATION_DURATION);

		mra.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
			}

			public void onAnimationRepeat(Animation animation) {
			}

			// Each animation starts the other when it ends, making a loop of 80 ms swings that
			// continues only while mNeedShake is true; otherwise it stops after the first swing.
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

			// Resetting the animation that just finished lets it be started again when the other
			// animation ends.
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
