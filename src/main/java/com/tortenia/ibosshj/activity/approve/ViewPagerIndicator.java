/*
 * A tab row for a ViewPager. setTabItemTitles builds one equal-width TextView per title, and
 * setViewPager adds a page listener that stores the scroll position and offset, recolors tabs on
 * selection and forwards every event to the optional PageChangeListener. mPosition and mOffset are
 * shared between that listener and dispatchDraw, which paints the indicator over the bottom edge
 * after the tabs are drawn. Either setter may be called first, since both recolor from mPosition.
 */
package com.tortenia.ibosshj.activity.approve;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * ViewPager 上方的标签栏：点标签切换页面，当前标签高亮，下方指示器随页面滑动
 */
public class ViewPagerIndicator extends LinearLayout {

	/**
	 * Receives the same three callbacks as ViewPager's own listener, each forwarded after the
	 * indicator has updated itself.
	 */
	public interface PageChangeListener {
		void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

		void onPageSelected(int position);

		void onPageScrollStateChanged(int state);
	}

	private static final int COLOR_NORMAL = 0xFF666666;
	private static final int COLOR_SELECTED = 0xFFC0392B;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<String> mTitles;
	private ViewPager mViewPager;
	private PageChangeListener mListener;
	/** true 为整格宽的矩形指示条，false 为三角形 */
	private boolean mQuadrangle = true;
	/**
	 * Index of the page left of the current scroll and the fraction scrolled past it; together
	 * they place the indicator.
	 */
	private int mPosition;
	private float mOffset;

	public ViewPagerIndicator(Context context) {
		this(context, null);
	}

	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		// The one paint is used for both indicator shapes and has the selected tab color.
		mPaint.setColor(COLOR_SELECTED);
		mPaint.setStyle(Paint.Style.FILL);
	}

	public void setTabItemTitles(List<String> titles) {
		mTitles = titles;
		removeAllViews();
		for (int i = 0; i < titles.size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(titles.get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tab.setPadding(0, dp(10), 0, dp(10));
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicks before setViewPager do nothing.
					if (mViewPager != null) {
						mViewPager.setCurrentItem(index);
					}
				}
			});
			// Width 0 with weight 1 gives every tab an equal share, which dispatchDraw relies on
			// when it divides the width by the title count.
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// Recolors the new tabs for the stored page, so titles set after setViewPager still
		// highlight the right tab.
		highlight(mPosition);
	}

	public void setQuadrangle(boolean quadrangle) {
		mQuadrangle = quadrangle;
		invalidate();
	}

	public void setOnPageChangeListener(PageChangeListener listener) {
		mListener = listener;
	}

	public void setViewPager(ViewPager viewPager, int position) {
		mViewPager = viewPager;
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Runs on each frame of a swipe; halfway from page 1 to page 2 gives position 1
				// and offset 0.5.
				mPosition = position;
				mOffset = positionOffset;
				invalidate();
				if (mListener != null) {
					mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				highlight(position);
				if (mListener != null) {
					mListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mListener != null) {
					mListener.onPageScrollStateChanged(state);
				}
			}
		});
		viewPager.setCurrentItem(position);
		mPosition = position;
		// The offset is reset so the indicator sits fully under the chosen tab.
		mOffset = 0;
		highlight(position);
	}

	private void highlight(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Only TextView children are colored; any other child keeps its index but is skipped.
			if (child instanceof TextView) {
				((TextView) child).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
			}
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// With no titles there is no tab width, and this return also avoids a division by zero.
		if (mTitles == null || mTitles.isEmpty()) {
			return;
		}
		float tabWidth = getWidth() / (float) mTitles.size();
		// Example: 4 titles in 1080 px give tabWidth 270; position 1 with offset 0.5 gives left
		// 405, so the bar spans 405 to 675.
		float left = (mPosition + mOffset) * tabWidth;
		int bottom = getHeight();
		// The rectangle is dp(3) tall across the whole tab; the triangle is dp(16) wide at the
		// bottom, dp(6) high, centered on the tab and pointing up.
		if (mQuadrangle) {
			canvas.drawRect(left, bottom - dp(3), left + tabWidth, bottom, mPaint);
		} else {
			float center = left + tabWidth / 2;
			Path path = new Path();
			path.moveTo(center - dp(8), bottom);
			path.lineTo(center + dp(8), bottom);
			path.lineTo(center, bottom - dp(6));
			path.close();
			canvas.drawPath(path, mPaint);
		}
	}

	private int dp(int value) {
		// Adding 0.5 before the int cast rounds to nearest: 3 dp at density 2.75 is 8.25, plus 0.5
		// is 8.75, giving 8.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
