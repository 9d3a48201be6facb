/*
 * A scrollable row of tab titles bound to a ViewPager. setViewPager builds one tab per adapter
 * page from its page titles. Both the page listener and tab clicks lead to select, which stores
 * currentPosition, recolors the tabs and triggers a redraw. onDraw then paints a bar under the tab
 * at currentPosition, using that tab's own bounds. The pager must already have its adapter when
 * setViewPager is called.
 */
package com.tortenia.ibosshj.activity.log;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 日志页签：一行标题，点击切换ViewPager的页面，当前页签换色并在下方画指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/** 当前选中的页签 */
	public int currentPosition = 0;

	private static final int TEXT_COLOR = Color.parseColor("#666666");
	private static final int TEXT_COLOR_SELECTED = Color.parseColor("#FF6526");

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private Paint indicatorPaint;
	private int indicatorHeight;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the container to this view's width, so the weight-1 tabs split
		// the visible width instead of collapsing.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// 2 dp converted to pixels, with the fraction dropped by the cast.
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
		indicatorPaint = new Paint();
		indicatorPaint.setColor(TEXT_COLOR_SELECTED);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				select(position);
			}
		});
		tabsContainer.removeAllViews();
		int count = pager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(pager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					PagerSlidingTabStrip.this.pager.setCurrentItem(position);
				}
			});
			tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		}
		// Colors the tabs for the pager's current page, for which no page-selected event arrives.
		select(pager.getCurrentItem());
	}

	private void select(int position) {
		currentPosition = position;
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			((TextView) tabsContainer.getChildAt(i)).setTextColor(i == position ? TEXT_COLOR_SELECTED : TEXT_COLOR);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// getChildAt gives null for an index with no tab, e.g. before setViewPager, so nothing is
		// drawn then.
		View tab = tabsContainer.getChildAt(currentPosition);
		if (tab != null) {
			canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
		}
	}
}
