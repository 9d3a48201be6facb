/*
 * Shows the selected photos as a grid of thumbnails, each with a delete mark that setIsShowDelete
 * turns on or off for all cells. getView decodes a compressed bitmap from each item's image path
 * on every bind. The delete mark removes that item from imageList and redraws. imageList is the
 * caller's own list object, so removals are visible to the caller. shakeAnimation is a separate
 * helper that rocks a given view back and forth.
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

public class NewDeliveryReceiptGrideViewAdapter extends BaseAdapter{
	private boolean isShowDelete;
	public  Bitmap bm = null;
	private Context context;
	/**
	 * The constructor replaces this with its argument, so the Bimp list is only the initial value.
	 */
	private List<ImageItem> imageList = Bimp.tempSelectBitmap;
	private boolean mNeedShake=false;
	private int mCount=0;
	/**
	 * Screen density, used to turn the icon size in dp into the pixel pivot for the shake.
	 */
	float mDensity;
	private static final int ANIMATION_DURATION=80;
	private static final int ICON_HEIGHT=94;
	private static final int ICON_WIDTH=80;
	DisplayMetrics display;
	
	private static final float DEGREE_0=1.8f;
	private static final float DEGREE_1=-2.0f;
	private static final float DEGREE_2=2.0f;
	private static final float DEGREE_3=-1.5f;
	private static final float DEGREE_4=1.5f;
	
	public NewDeliveryReceiptGrideViewAdapter(Context context,List<ImageItem> imageItemList){
		this.context = context;
		this.imageList=imageItemList;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		mDensity = dm.density;
	}
	/**
	 * Calls notifyDataSetChanged so every visible cell rebinds with the new mark visibility.
	 */
	public void setIsShowDelete(boolean isShowDelete){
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.grideview_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.img);
			holder.deleteView = (ImageView) convertView.findViewById(R.id.delete_markView);
			convertView.setTag(holder);
			
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Hides the mark whenever the list is empty, which also resets the flag for later binds.
		if(imageList.size()<=0){
			isShowDelete=false;
		}
		holder.deleteView.setVisibility(isShowDelete?View.VISIBLE:View.GONE);
		holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		new LinearLayout.LayoutParams(200, 200).gravity = Gravity.CENTER;
		// The bitmap is decoded again on each bind and not cached; bm keeps only the most recent
		// one.
		bm = ViewUtil.Compress(imageList.get(position).getImagePath(), 40000);
		holder.imageView.setImageBitmap(bm);
		
		// A new listener is set on every bind, so a recycled cell deletes the item it currently
		// shows, and the redraw rebinds the remaining items.
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(imageList.size()>0)
				imageList.remove(position);
				
				System.gc();
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}

	public void shakeAnimation(View view){
		float rank=0f;
		// mCount++ % 5 cycles the five amplitudes so neighbouring views swing out of step: calls
		// one to six use 1.8, -2.0, 2.0, -1.5, 1.5, then 1.8 again.
		int tag = mCount++ % 5;
		switch (tag) {
		case 0:
			rank=DEGREE_0;
			break;
		case 1:
			rank=DEGREE_1;
			break;
		case 2:
			rank=DEGREE_2;
			break;
		case 3:
			rank=DEGREE_3;
			break;
		default:
			rank=DEGREE_4;
			break;
		}
		// The pivot is the centre of an 80 by 94 dp icon, so at density 2 it is (80, 94) px. mra
		// swings from rank to -rank and mrb swings back, each over 80 ms.
		final RotateAnimation mra=new RotateAnimation(rank, -rank, mDensity*ICON_WIDTH/2, mDensity*ICON_HEIGHT/2);
		final RotateAnimation mrb=new RotateAnimation(-rank, rank, mDensity*ICON_WIDTH/2, mDensity*ICON_HEIGHT/2);
		mra.setDuration(ANIMATION_DURATION);
		mrb.setDuration(ANIMATION_DURATION);
		mra.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				// Each animation starts the other when it ends, so the view keeps rocking while
				// mNeedShake is true; while it is false, one swing plays and stops.
				if (mNeedShake) {
					mra.reset();
					view.startAnimation(mrb);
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
					view.startAnimation(mra);
				}
			}
		});
		view.startAnimation(mra);
	}
	class ViewHolder {
		ImageView imageView;
		ImageView deleteView;
	}

}
