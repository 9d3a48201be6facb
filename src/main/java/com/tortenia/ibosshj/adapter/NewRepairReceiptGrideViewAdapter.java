/*
 * Grid adapter for the picked images of a repair receipt. It shows each image from its path,
 * offers a delete mark per cell and provides a shake animation. Each bind decodes the image
 * through ViewUtil.Compress; if that throws, the cell is cleared and a toast is shown. A delete
 * tap removes the item from the list passed to the constructor and rebinds the grid.
 * setIsShowDelete switches the marks for all cells, and shakeAnimation alternates two opposite
 * rotations while mNeedShake is true.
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
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.utils.ViewUtil;

import java.util.List;

public class NewRepairReceiptGrideViewAdapter extends BaseAdapter {
	public Bitmap bm=null;
	private boolean isShowDelete;
	/**
	 * The initial value is the shared Bimp.tempSelectBitmap, which the constructor overwrites with
	 * imgList. Removals therefore act on the caller's list.
	 */
	private List<ImageItem> imageList = Bimp.tempSelectBitmap;
	private Context context;
	/**
	 * Five tilt angles in degrees, used in rotation by successive shakeAnimation calls.
	 */
	private static final float DEGREE_zero = +1.8f;
	private static final float DEGREE_one = -2.0f;
	private static final float DEGREE_two = +2.0f;
	private static final float DEGREE_three = -1.5f;
	private static final float DEGREE_four = +1.5f;
	private static final int ANIMATION_DURATION = 80;// 动画速率
	private static final int ICON_WIDTH = 80;// 图标宽度
	private static final int ICON_HEIGHT = 94;// 图标高度
	private boolean mNeedShake = false;
	/**
	 * Incremented on each shakeAnimation call. mCount % 5 chooses which tilt angle applies.
	 */
	private int mCount = 0;
	/**
	 * Display density, captured once in the constructor and used to convert the 80x94 dp icon size
	 * into pixel pivot coordinates.
	 */
	float mDensity;
	DisplayMetrics display;
	/**
	 * Reads metrics through the Activity's window manager, so the context must be an Activity or
	 * the cast throws.
	 */
	public NewRepairReceiptGrideViewAdapter(Context context,
			List<ImageItem> imgList) {
		this.context = context;
		this.imageList = imgList;
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		mDensity = metrics.density;
		
	}

	/**
	 * Stores the flag and rebinds all cells so every delete mark follows the new mode.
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
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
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
		// An empty list switches delete mode off, so images added later appear without the mark.
		if (imageList.size() <= 0) {
			isShowDelete = false;
		}
		holder.deleteView.setVisibility(isShowDelete ? View.VISIBLE
				: View.GONE);
		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(200, 200);
		para.gravity = Gravity.CENTER;
		
			// If loading fails, a toast is shown and the cell's image is cleared, so a recycled
			// view shows nothing. bm then still refers to the last bitmap that loaded.
			try {
				bm=ViewUtil.Compress(imageList.get(position).getImagePath(), 40000);
				holder.imageView.setImageBitmap(bm);
			} catch (Exception e) {
				holder.imageView.setImageBitmap(null);
				ToastUtil.showShortToast(context, "图像不存在");
			}
		// position is fixed when the view is bound. After one removal, notifyDataSetChanged
		// rebinds the grid so later cells get their shifted positions.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The size check stops a tap on an empty list from calling remove.
				if(imageList.size()>0){
					imageList.remove(position);
				}
				System.gc();
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView imageView;
		ImageView deleteView;
	}
	/**
	 * The pivot is the icon centre. At density 3 it is (120, 141) px, from 3*80/2 and 3*94/2.
	 */
	public void shakeAnimation(final View v) {

		RotateAnimation mra, mrb;
		float degree;
		// Example: the sixth call sees mCount 5, so i is 0 and the cycle restarts at +1.8 degrees.
		int i = mCount++ % 5;
		if (i == 0)
			degree = DEGREE_zero;
		else if (i == 1)
			degree = DEGREE_one;
		else if (i == 2)
			degree = DEGREE_two;
		else if (i == 3)
			degree = DEGREE_three;
		else
			degree = DEGREE_four;
		// mra swings from +degree to -degree and mrb swings back, each over 80 ms. Together they
		// form one wobble.
		mra = new RotateAnimation(
				degree,
				-degree,
				mDensity * ICON_WIDTH / 2,
				mDensity * ICON_HEIGHT / 2);
		mrb = new RotateAnimation(
				-degree,
				degree,
				mDensity * ICON_WIDTH / 2,
				mDensity * ICON_HEIGHT / 2);
		mra.setDuration(ANIMATION_DURATION);
		mrb.setDuration(ANIMATION_DURATION);
		// 监听动画
		mra.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// The end of each animation restarts the other one only while mNeedShake is true.
				// Otherwise the view stops after the current swing.
				if (mNeedShake) {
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
		v.startAnimation(mra);// 开始动画
	}
	
}
