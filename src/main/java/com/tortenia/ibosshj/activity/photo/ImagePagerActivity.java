/*
 * Full-screen image viewer. onCreate reads the image list and start index from the intent,
 * attaches an adapter that inflates one page per image, and keeps the position label in step
 * through a page listener. Each page picks its source through source(), loads it with Glide into a
 * PhotoView while a progress bar shows, and closes the activity when tapped.
 */
package com.tortenia.ibosshj.activity.photo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.ImagePath;
import com.tortenia.ibosshj.photo.zoom.PhotoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览：全屏逐张翻看一组图片，可双指或双击缩放，单击关闭。
 * Extras: EXTRA_IMAGE_URLS (a Serializable List&lt;ImagePath&gt;) and EXTRA_IMAGE_INDEX (the page
 * to open at). A page shows the local file when it has content, else the server's copy.
 */
public class ImagePagerActivity extends Activity {

	public static final String EXTRA_IMAGE_INDEX = "image_index";
	public static final String EXTRA_IMAGE_URLS = "image_urls";

	private List<ImagePath> mImages;
	private TextView mIndicator;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_detail_pager);
		mImages = (List<ImagePath>) getIntent().getSerializableExtra(EXTRA_IMAGE_URLS);
		// A missing list becomes an empty one, so the pager has no pages and the label stays
		// blank.
		if (mImages == null) {
			mImages = new ArrayList<ImagePath>();
		}
		int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		mIndicator = (TextView) findViewById(R.id.indicator);
		pager.setAdapter(new ImagePagerAdapter());
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		pager.setCurrentItem(index);
		// The index is read back from the pager, which clamps it: index 5 with 3 images opens page
		// 3 and shows 3/3.
		showIndicator(pager.getCurrentItem());
	}

	private void showIndicator(int position) {
		// 1-based label, e.g. the first of 4 images reads 1/4.
		mIndicator.setText(mImages.isEmpty() ? "" : (position + 1) + "/" + mImages.size());
	}

	/** 本地文件有内容时用本地文件，否则用服务器地址 */
	private static String source(ImagePath image) {
		String local = image.getLocalPath();
		// File.length is 0 for a missing file, so a local path that was never written or no longer
		// exists falls back to the server path.
		if (!TextUtils.isEmpty(local) && new File(local).length() > 0) {
			return local;
		}
		return image.getServerPath();
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mImages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = getLayoutInflater().inflate(R.layout.image_detail_fragment, container, false);
			PhotoView image = (PhotoView) page.findViewById(R.id.image);
			final ProgressBar loading = (ProgressBar) page.findViewById(R.id.loading);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			Glide.with(ImagePagerActivity.this).load(source(mImages.get(position))).dontAnimate()
					.listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							loading.setVisibility(View.GONE);
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
								boolean isFromMemoryCache, boolean isFirstResource) {
							loading.setVisibility(View.GONE);
							return false;
						}
					}).error(R.drawable.ic_default_color).into(image);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
