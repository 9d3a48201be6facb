/*
 * setAdapter rebuilds the children as one ImageView per image, up to nine, loads each through
 * Glide from a local file or server path, and stores the column and row counts. onMeasure sizes
 * every cell as the same square, and onLayout places the cells row by row using those counts, so
 * setAdapter must run before layout is meaningful.
 */
package com.tortenia.ibosshj.viewscroll;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapter.NineGridViewAdapter;
import com.tortenia.ibosshj.model.ImagePath;

import java.io.File;
import java.util.List;

/**
 * Up to nine thumbnails of an adapter's images in a grid (one picture alone at half the width,
 * four in two rows of two, else three a row); tapping one calls the adapter's
 * onImageItemClick. Hidden when there is no image.
 */
public class NineGridView extends ViewGroup {

	private static final int MAX_SIZE = 9;

	private int mGridSpacing;
	private int mColumns;
	private int mRows;
	private int mCellSize;

	public NineGridView(Context context) {
		this(context, null);
	}

	public NineGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 3 dp of spacing, rounded to whole pixels.
		mGridSpacing = Math.round(3 * context.getResources().getDisplayMetrics().density);
	}

	public void setAdapter(final NineGridViewAdapter adapter) {
		// Old thumbnails are removed first, so calling it again replaces rather than appends.
		removeAllViews();
		final List<ImagePath> images = adapter.getImagePath();
		if (images == null || images.isEmpty()) {
			setVisibility(GONE);
			return;
		}
		setVisibility(VISIBLE);
		// Images past the ninth are not shown, but each click still passes the full list to the
		// adapter.
		int count = Math.min(MAX_SIZE, images.size());
		// Examples: 1 image gives 1 column and 1 row; 4 gives 2 and 2; 5 gives 3 columns and
		// (5+2)/3 = 2 rows.
		mColumns = count == 1 ? 1 : (count == 4 ? 2 : 3);
		mRows = (count + mColumns - 1) / mColumns;
		for (int i = 0; i < count; i++) {
			// A final copy of the loop index for the click listener.
			final int index = i;
			ImageView imageView = adapter.generateImageView(getContext());
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					adapter.onImageItemClick(getContext(), NineGridView.this, index, images);
				}
			});
			Glide.with(getContext()).load(source(images.get(i))).placeholder(R.drawable.ic_default_color)
					.error(R.drawable.ic_default_color).centerCrop().into(imageView);
			addView(imageView);
		}
		requestLayout();
	}

	/** 本地文件存在时用本地文件，否则用服务器地址 */
	private static String source(ImagePath image) {
		String local = image.getLocalPath();
		// An empty, missing or absent local file falls back to the server path; the existence
		// check happens when the adapter is set.
		if (!TextUtils.isEmpty(local) && new File(local).exists()) {
			return local;
		}
		return image.getServerPath();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		int count = getChildCount();
		if (count > 0) {
			int inner = width - getPaddingLeft() - getPaddingRight();
			// One image takes half the inner width; otherwise every cell is a third after two
			// gaps, even for the two-column case of four: inner 300, gap 3 gives (300-6)/3 = 98.
			mCellSize = count == 1 ? inner / 2 : (inner - 2 * mGridSpacing) / 3;
			int cellSpec = MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY);
			for (int i = 0; i < count; i++) {
				getChildAt(i).measure(cellSpec, cellSpec);
			}
			// Example: 2 rows of 98 with a gap of 3 give 199 plus vertical padding.
			height = mRows * mCellSize + (mRows - 1) * mGridSpacing + getPaddingTop() + getPaddingBottom();
		}
		// The width is the spec's size whatever its mode; with no children the height is 0.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			// Row-major placement: with 3 columns and a cell of 98, index 4 sits at column 1, row
			// 1, offset 101 from the padding on both axes.
			int left = getPaddingLeft() + (i % mColumns) * (mCellSize + mGridSpacing);
			int top = getPaddingTop() + (i / mColumns) * (mCellSize + mGridSpacing);
			getChildAt(i).layout(left, top, left + mCellSize, top + mCellSize);
		}
	}
}
