/*
 * Shows a grid of picked images, each decoded into a downscaled bitmap, with an edit mode that
 * shows a delete mark on every cell. Tapping the mark removes that image from the list and rebinds
 * the grid. The constructor replaces the default Bimp.tempSelectBitmap list with the caller's
 * list, so removals change the caller's list directly. shakeAnimation wobbles a view by chaining
 * two opposite rotations while mNeedShake is true, using the screen density read at construction
 * to place the pivot.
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

public class NewCustomerProductPreGrideAdapter extends BaseAdapter {
	DisplayMetrics display;

	// 编辑模式
	private boolean isShowDelete;
	public Bitmap bm = null;

	/**
	 * Overwritten by the constructor with the list passed in.
	 */
	private List<ImageItem> imageList = Bimp.tempSelectBitmap;
	private Context context;
	/**
	 * Screen density used to turn the icon size in dp into a pivot in pixels.
	 */
	float mDensity;
	// 摇晃角度值
	private static final float DEGREE_0 = 1.8f;
	private static final float DEGREE_1 = -2f;
	private static final float DEGREE_2 = 2f;
	private static final float DEGREE_3 = -1.5f;
	private static final float DEGREE_4 = 1.5f;
	// 摇晃动画执行时长
	private static final int ANIMATION_DURATION = 80;
	// 摇晃图标的宽，高
	private static final int ICON_WIDTH = 80;
	private static final int ICON_HEIGHT = 94;
	// 是否需要摇晃
	private boolean mNeedShake = false;
	// 摇晃动画计数，用于选择摇晃角度
	private int mCount = 0;

	/**
	 * The context must be an Activity, or the cast below throws ClassCastException.
	 */
	public NewCustomerProductPreGrideAdapter(Context context,
											 List<ImageItem> imageList) {
		super();
		this.context = context;
		this.imageList = imageList;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		mDensity = dm.density;
	}

	public void setIsShowDelete(boolean isShowDelete) {
		this.isShowDelete = isShowDelete;
		// Rebinding makes every visible cell show or hide its delete mark at once.
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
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
		// With an empty list, edit mode is switched off and stays off until setIsShowDelete is
		// called again.
		if (imageList.size() <= 0) {
			isShowDelete = false;
		}
		if (isShowDelete) {
			holder.deleteView.setVisibility(View.VISIBLE);
		} else {
			holder.deleteView.setVisibility(View.GONE);
		}
		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(200, 200);
		lp.gravity = Gravity.CENTER;

		String imagePath = imageList.get(position).getImagePath();
		try {
			// The bitmap is decoded again on every bind. bm only holds the most recent one. On
			// failure the cell is cleared.
			bm = ViewUtil.Compress(imagePath, 40000);
			holder.imageView.setImageBitmap(bm);
		} catch (Exception e) {
			e.printStackTrace();
			holder.imageView.setImageBitmap(null);
		}

		// A new listener is set on each bind and captures this cell's position.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The size check keeps remove from running on an empty list; after removal,
				// notifyDataSetChanged rebinds so later cells get their shifted positions.
				if (imageList.size() > 0) {
					imageList.remove(position);
				}

				System.gc();
				notifyDataSetChanged();
			}
		});

		return convertView;
	}


	/**
	 * 摇晃动画，两个方向的旋转交替执行
	 */
	public void shakeAnimation(final View v) {

		// mCount cycles the angle over five values: the first call picks DEGREE_0, the sixth picks
		// DEGREE_0 again; if mCount ever overflowed to negative, the remainder would be negative
		// and the else branch would pick DEGREE_4.
		int mTag = mCount++ % 5;
		final float degreeA;
		if (mTag == 0)
			degreeA = DEGREE_0;
		else if (mTag == 1)
			degreeA = DEGREE_1;
		else if (mTag == 2)
			degreeA = DEGREE_2;
		else if (mTag == 3)
			degreeA = DEGREE_3;
		else
			degreeA = DEGREE_4;

		// With DEGREE_1 the view swings from -2 to 2 degrees and back.
		final float degreeB = -degreeA;

		// The pivot is the centre of an 80 by 94 dp icon; at density 2 it is at (80, 94) px from
		// the view's top left.
		final RotateAnimation mra = new RotateAnimation(degreeA, degreeB, ICON_WIDTH * mDensity / 2, ICON_HEIGHT * mDensity / 2);
		final RotateAnimation mrb = new RotateAnimation(degreeB, degreeA, ICON_WIDTH * mDensity / 2, ICON_HEIGHT * mDensity / 2);
		mra.setDuration(ANIMATION_DURATION);
		mrb.setDuration(ANIMATION_DURATION);

		mra.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				//这个animation的时候保证摇晃需求没变

				if (mNeedShake) {
					// reset lets mra be started again when mrb ends; once mNeedShake is false the
					// running rotation finishes and none follows.
					mra.reset();
					v.startAnimation(mrb);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {


			}
		});

		mrb.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (mNeedShake) {
					mrb.reset();
					v.startAnimation(mra);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		// Starts the chain with mra; each end hands over to the other rotation.
		v.startAnimation(mra);
	}

	/**
	 * Holds the picture and the delete mark looked up once per inflated cell.
	 */
	class ViewHolder {
		ImageView imageView, deleteView;
	}

}
