/*
 * Pages through the shared Bimp.tempSelectBitmap list. The adapter reads size and items straight
 * from that list, so deleting only takes a removal followed by notifyDataSetChanged. showCount
 * renders the 1-based page over the list size; it runs on start, on each page change and after
 * each delete.
 */
package com.tortenia.ibosshj.activity.photo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.photo.util.Bimp;
import com.tortenia.ibosshj.photo.util.ImageItem;

/**
 * 预览已选图片：逐张翻看 Bimp.tempSelectBitmap，从 extra "ID" 那张开始；"删除"直接从中移除当前这张，
 * 删完即关闭。
 */
public class GalleryActivity extends Activity {

	private ViewPager mPager;
	private TextView mCount;
	private GalleryAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plugin_camera_gallery);
		mPager = (ViewPager) findViewById(R.id.gallery);
		mCount = (TextView) findViewById(R.id.tv_gallery);
		mAdapter = new GalleryAdapter();
		mPager.setAdapter(mAdapter);
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showCount();
			}
		});
		// The start page is set before the first showCount so the label matches it; ViewPager
		// clamps an out-of-range ID to the last page.
		mPager.setCurrentItem(getIntent().getIntExtra("ID", 0));
		showCount();
		findViewById(R.id.gallery_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.gallery_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int current = mPager.getCurrentItem();
				// The bound check keeps remove from running on an index the list no longer has.
				if (current < Bimp.tempSelectBitmap.size()) {
					Bimp.tempSelectBitmap.remove(current);
				}
				if (Bimp.tempSelectBitmap.isEmpty()) {
					finish();
					return;
				}
				// ViewPager keeps the index but clamps it to the new size: deleting page 3 of 3
				// moves to page 2, and the label reads 2/2.
				mAdapter.notifyDataSetChanged();
				showCount();
			}
		});
	}

	private void showCount() {
		mCount.setText((mPager.getCurrentItem() + 1) + "/" + Bimp.tempSelectBitmap.size());
	}

	private class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return Bimp.tempSelectBitmap.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager rebuild every page after a change, so pages after a
			// deleted one show their shifted items instead of old images.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(GalleryActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageItem item = Bimp.tempSelectBitmap.get(position);
			// Falls back to the server path when the item has no local image path.
			String source = item.getImagePath() != null ? item.getImagePath() : item.getServepath();
			Glide.with(GalleryActivity.this).load(source).dontAnimate().into(image);
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
