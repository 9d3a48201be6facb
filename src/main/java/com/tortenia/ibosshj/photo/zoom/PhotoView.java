/*
 * Draws its picture through a combined matrix: mBaseMatrix fits the drawable centered in the view,
 * mSuppMatrix adds the user's zoom and pan, and mDrawMatrix is their product handed to
 * setImageMatrix. Touches go first to a ScaleGestureDetector for pinching, then, when no pinch is
 * under way, to a GestureDetector for drags, flings and taps. Every change to mSuppMatrix passes
 * through apply, which recenters or clamps the picture. Double-tap zoom and flings run as
 * runnables reposted on each animation frame.
 */
package com.tortenia.ibosshj.photo.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.tortenia.ibosshj.utils.Compat;
import com.tortenia.ibosshj.view.OnGestureListener;

/**
 * ImageView that fits its picture in the middle and lets it be zoomed (two fingers or a double
 * tap), dragged and flung while zoomed. A single tap is a click. Inside a ViewPager the pager gets
 * the swipe back once the zoomed picture reaches its left or right edge.
 */
public class PhotoView extends ImageView implements OnGestureListener {

	/**
	 * Zoom is read from mSuppMatrix alone, so 1 means fitted; onScale keeps it between 1 and 3.
	 */
	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;
	private static final long ZOOM_DURATION = 200;

	private final Matrix mBaseMatrix = new Matrix();
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final RectF mDisplayRect = new RectF();
	private final float[] mValues = new float[9];
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	private FlingRunnable mFling;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				PhotoView.this.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				onDrag(-distanceX, -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (getScale() > 1f) {
					PhotoView.this.onFling(e1 == null ? 0 : e1.getY(), e2.getY(), velocityX, velocityY);
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				performClick();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Below 2x a double tap zooms to 2x, otherwise back to 1x; e.g. at 2.5 it returns
				// to 1.
				float target = getScale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f;
				postAnimation(new ZoomRunnable(getScale(), target, e.getX(), e.getY()));
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new drawable, and likewise a new view size, resets the base fit and drops any user
		// zoom and pan.
		update();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		update();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			if (getParent() != null) {
				// At touch start a zoomed picture claims the gesture from its parent; onDrag hands
				// it back once an edge is reached.
				getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
			}
			if (mFling != null) {
				mFling.scroller.forceFinished(true);
			}
		}
		mScaleDetector.onTouchEvent(ev);
		if (!mScaleDetector.isInProgress()) {
			mGestureDetector.onTouchEvent(ev);
		}
		return true;
	}

	@Override
	public void onDrag(float x, float y) {
		if (mScaleDetector.isInProgress()) {
			return;
		}
		mSuppMatrix.postTranslate(x, y);
		apply();
		RectF rect = getDisplayRect();
		// A mostly horizontal drag toward an edge already reached (left edge at 0 when moving
		// right, right edge at the view width when moving left, with 1 px tolerance) lets the
		// parent intercept again, so a pager can change page.
		if (rect != null && getParent() != null && Math.abs(x) > Math.abs(y)
				&& ((x > 0 && rect.left >= -1) || (x < 0 && rect.right <= viewWidth() + 1))) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
	}

	@Override
	public void onScale(float factor, float focusX, float focusY) {
		float scale = getScale();
		// The target scale is clamped to 1..3 and the ratio applied about the focus point; e.g. at
		// 2.5 a factor of 1.5 would give 3.75, so the target becomes 3 and the post-scale is 1.2.
		float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
		mSuppMatrix.postScale(target / scale, target / scale, focusX, focusY);
		apply();
	}

	@Override
	public void onFling(float startY, float stopY, float velocityX, float velocityY) {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		mFling = new FlingRunnable(rect, velocityX, velocityY);
		postAnimation(mFling);
	}

	private float getScale() {
		mSuppMatrix.getValues(mValues);
		return mValues[Matrix.MSCALE_X];
	}

	private int viewWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int viewHeight() {
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}

	/** 图片按视图大小居中缩放，并清除用户的缩放与平移 */
	private void update() {
		Drawable d = getDrawable();
		// Waits until there is a drawable of known size and a laid-out view; onSizeChanged calls
		// again once layout gives a size.
		if (d == null || viewWidth() <= 0 || viewHeight() <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, viewWidth(), viewHeight()), Matrix.ScaleToFit.CENTER);
		mSuppMatrix.reset();
		apply();
	}

	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		// The drawable's bounds mapped through the full matrix give where the picture lies on
		// screen; the returned RectF is a shared field that the next call overwrites.
		mDrawMatrix.mapRect(mDisplayRect);
		return mDisplayRect;
	}

	/** 限制平移：图片比视图小时居中，大时不露出空白 */
	private void apply() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		// x and y are corrected independently; getDisplayRect is then called again only to rebuild
		// mDrawMatrix with the correction included.
		mSuppMatrix.postTranslate(correction(rect.left, rect.right, viewWidth()), correction(rect.top, rect.bottom, viewHeight()));
		getDisplayRect();
		setImageMatrix(mDrawMatrix);
	}

	private static float correction(float start, float end, int size) {
		// For a 400 px view: a 300 px picture at left 20 fits, so it moves by (400-300)/2-20 = 30
		// to center; an 800 px picture at left 10 moves by -10; one whose right edge is at 380
		// moves by 20; otherwise 0.
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}

	private void postAnimation(Runnable runnable) {
		// SDK16 is used on Jelly Bean (API 16) and later, Compat on older versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			SDK16.postOnAnimation(this, runnable);
		} else {
			Compat.postOnAnimation(this, runnable);
		}
	}

	private class ZoomRunnable implements Runnable {
		private final float from, to, focusX, focusY;
		private final long start = System.currentTimeMillis();

		ZoomRunnable(float from, float to, float focusX, float focusY) {
			this.from = from;
			this.to = to;
			this.focusX = focusX;
			this.focusY = focusY;
		}

		@Override
		public void run() {
			// Progress is linear over 200 ms; each frame scales by target over current, so the
			// last frame lands exactly on to.
			float t = Math.min(1f, (System.currentTimeMillis() - start) / (float) ZOOM_DURATION);
			float scale = from + (to - from) * t;
			onScale(scale / getScale(), focusX, focusY);
			if (t < 1f) {
				postAnimation(this);
			}
		}
	}

	private class FlingRunnable implements Runnable {
		final OverScroller scroller = new OverScroller(getContext());
		private int currentX, currentY;

		FlingRunnable(RectF rect, float velocityX, float velocityY) {
			// Scroll positions are the negated left and top of the picture, so 0 means its edge
			// sits at the view's edge.
			currentX = Math.round(-rect.left);
			currentY = Math.round(-rect.top);
			int maxX = Math.max(currentX, Math.round(rect.width() - viewWidth()));
			int maxY = Math.max(currentY, Math.round(rect.height() - viewHeight()));
			// Velocity is negated because the scroll offset moves opposite to the picture; the
			// bounds keep the current position inside the range even when the picture is narrower
			// than the view.
			scroller.fling(currentX, currentY, Math.round(-velocityX), Math.round(-velocityY),
					Math.min(0, currentX), maxX, Math.min(0, currentY), maxY);
		}

		@Override
		public void run() {
			if (scroller.isFinished() || !scroller.computeScrollOffset()) {
				return;
			}
			int x = scroller.getCurrX();
			int y = scroller.getCurrY();
			// A change in scroll offset becomes the opposite translation, e.g. an offset going
			// from 100 to 130 moves the picture 30 px left.
			mSuppMatrix.postTranslate(currentX - x, currentY - y);
			apply();
			currentX = x;
			currentY = y;
			postAnimation(this);
		}
	}
}
