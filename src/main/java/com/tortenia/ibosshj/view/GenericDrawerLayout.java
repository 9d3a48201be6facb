/*
 * Hosts a full-size drawer panel and a dimming shadow view above the layout's own children; open()
 * shows both at translation 0, close() hides them and resets the translation. Touch interception
 * chooses between two gestures. A rightward drag on an opened drawer is followed by onTouchEvent,
 * which moves the drawer and then either closes it or snaps it back. A leftward swipe near the
 * right edge of a closed drawer opens it at once. Each move reports its offset and open fraction
 * to the callback and can fade the shadow, and mOpened guards open and close against repeat calls.
 */
package com.tortenia.ibosshj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 右侧滑出的筛选抽屉：setContentLayout 给出抽屉内容，左侧留出 drawerEmptySize 宽的半透明区域，
 * 点它或在抽屉上向右滑即关闭
 */
public class GenericDrawerLayout extends FrameLayout {

	/**
	 * Within open() the calls come as onPreOpen, onStartOpen, onTranslating, onEndOpen; within
	 * close() as onStartClose, onTranslating, onEndClose.
	 */
	public interface DrawerCallback {
		void onStartOpen();

		void onEndOpen();

		void onStartClose();

		void onEndClose();

		void onPreOpen();

		/**
		 * @param gravity 抽屉所在边(Gravity.RIGHT)
		 * @param translation 抽屉向右移出的距离(px)
		 * @param fraction 打开的比例 0-1
		 */
		void onTranslating(int gravity, float translation, float fraction);
	}

	/**
	 * No-op implementation used as the default, so mCallback is never null and a caller can
	 * override only the events it needs.
	 */
	public static class DrawerCallbackAdapter implements DrawerCallback {
		@Override
		public void onStartOpen() {
		}

		@Override
		public void onEndOpen() {
		}

		@Override
		public void onStartClose() {
		}

		@Override
		public void onEndClose() {
		}

		@Override
		public void onPreOpen() {
		}

		@Override
		public void onTranslating(int gravity, float translation, float fraction) {
		}
	}

	private final View mShadow;
	private final FrameLayout mDrawer;
	private DrawerCallback mCallback = new DrawerCallbackAdapter();
	/**
	 * With the default, getWidth() minus this is negative, so every down point counts as inside
	 * the strip that may drag an open drawer closed.
	 */
	private int mTouchSizeOfOpened = Integer.MAX_VALUE;
	/**
	 * With the default 0, a down point must lie at x >= getWidth() to open by swiping, so
	 * edge-opening needs a positive size.
	 */
	private int mTouchSizeOfClosed;
	private boolean mOpaqueWhenTranslating;
	private boolean mOpennable = true;
	private boolean mOpened;
	private boolean mDragging;
	private float mDownX;
	private float mDownY;
	private final int mTouchSlop;

	public GenericDrawerLayout(Context context) {
		this(context, null);
	}

	public GenericDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Moves shorter than this slop are not treated as horizontal drags.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mShadow = new View(context);
		mShadow.setBackgroundColor(0x80000000);
		mShadow.setVisibility(View.GONE);
		mShadow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		addView(mShadow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mDrawer = new FrameLayout(context);
		// Being clickable, the drawer consumes taps on its own area, so they don't fall through to
		// the shadow, whose click closes the drawer.
		mDrawer.setClickable(true);
		mDrawer.setVisibility(View.GONE);
		addView(mDrawer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局中的子 View 在下，抽屉在上
		bringChildToFront(mShadow);
		bringChildToFront(mDrawer);
	}

	/** 抽屉内容 */
	public void setContentLayout(View content) {
		mDrawer.removeAllViews();
		mDrawer.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 打开时从右边算起可拖动关闭的宽度(px) */
	public void setTouchSizeOfOpened(int size) {
		mTouchSizeOfOpened = size;
	}

	/** 关闭时右边缘可拖出抽屉的宽度(px) */
	public void setTouchSizeOfClosed(int size) {
		mTouchSizeOfClosed = size;
	}

	/** 拖动时背景是否随打开比例渐变 */
	public void setOpaqueWhenTranslating(boolean opaque) {
		mOpaqueWhenTranslating = opaque;
	}

	/** 左侧不被抽屉遮住的宽度(px) */
	public void setDrawerEmptySize(int size) {
		// addView gave the drawer FrameLayout params, so the cast holds; the left margin leaves a
		// strip of shadow visible, and tapping it closes the drawer.
		LayoutParams lp = (LayoutParams) mDrawer.getLayoutParams();
		lp.leftMargin = size;
		mDrawer.setLayoutParams(lp);
	}

	/** 是否允许手势拉出 */
	public void setOpennable(boolean opennable) {
		mOpennable = opennable;
	}

	public void setDrawerCallback(DrawerCallback callback) {
		mCallback = callback == null ? new DrawerCallbackAdapter() : callback;
	}

	/** 打开/关闭切换 */
	public void switchStatus() {
		if (mOpened) {
			close();
		} else {
			open();
		}
	}

	public void open() {
		if (mOpened) {
			return;
		}
		mCallback.onPreOpen();
		mShadow.setVisibility(View.VISIBLE);
		mDrawer.setVisibility(View.VISIBLE);
		mCallback.onStartOpen();
		// Translation 0 reports fraction 1, the fully opened position.
		translate(0);
		mOpened = true;
		mCallback.onEndOpen();
	}

	public void close() {
		if (!mOpened) {
			return;
		}
		mCallback.onStartClose();
		// Sliding to the full width first reports fraction 0, then the drawer is hidden and its
		// translation reset so the next open starts in place.
		translate(mDrawer.getWidth());
		mShadow.setVisibility(View.GONE);
		mDrawer.setVisibility(View.GONE);
		mDrawer.setTranslationX(0);
		mOpened = false;
		mCallback.onEndClose();
	}

	private void translate(float translation) {
		int width = mDrawer.getWidth();
		// Example: width 600, translation 200 gives 1 - 200/600 = 0.67; before layout (width 0)
		// any positive translation counts as closed (0), otherwise open (1).
		float fraction = width > 0 ? 1 - translation / width : (translation > 0 ? 0 : 1);
		mDrawer.setTranslationX(translation);
		// Without the opaque flag the shadow stays fully opaque at every offset.
		mShadow.setAlpha(mOpaqueWhenTranslating ? fraction : 1);
		mCallback.onTranslating(Gravity.RIGHT, translation, fraction);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		// Only records the gesture origin; falling through to super lets the down event reach the
		// children.
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			float dy = ev.getY() - mDownY;
			// Acts only once the horizontal move passes the slop and outweighs the vertical one,
			// so vertical scrolling inside the drawer is left alone.
			if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
				// Example: width 1080 and touch size 900 accept downs at x >= 180; returning true
				// sends the rest of the gesture to onTouchEvent.
				if (mOpened && dx > 0 && mDownX >= getWidth() - mTouchSizeOfOpened) {
					mDragging = true;
					return true;
				}
				// The drawer opens at once rather than following the finger, and mDragging stays
				// false, so onTouchEvent hands the remaining events to super.
				if (!mOpened && mOpennable && dx < 0 && mDownX >= getWidth() - mTouchSizeOfClosed) {
					open();
					return true;
				}
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Outside a drag begun by onInterceptTouchEvent, events get the default handling.
		if (!mDragging) {
			return super.onTouchEvent(ev);
		}
		// Clamped at 0 so moving left of the down point never shifts the drawer past its open
		// position.
		float dx = Math.max(0, ev.getX() - mDownX);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			translate(dx);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			// Release or cancel past a third of the width closes: width 600 gives 200, so dx 250
			// closes and dx 150 snaps back to 0.
			if (dx > mDrawer.getWidth() / 3f) {
				close();
			} else {
				translate(0);
			}
			break;
		default:
			break;
		}
		return true;
	}
}
