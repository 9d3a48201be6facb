/*
 * Draws one filled bar whose length is a 0–1 share of the view: horizontally from the left edge,
 * or from the right edge when right-anim is set, and vertically up from the bottom. Each setter
 * stores its value and invalidates, and onDraw builds the rectangle and a gradient across the
 * bar's thickness.
 */
package com.tortenia.ibosshj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 柱状图中的一根柱：按比例(0-1)填充，颜色为渐变；横向时可从右边向左伸出(负值)
 */
public class HistogramView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private double mProgress;
	private int[] mColors = { 0xFFEC8628, 0x7FEC8628, 0xFFEC8628 };
	private int mOrientation = LinearLayout.HORIZONTAL;
	private boolean mIsRightAnim;

	public HistogramView(Context context) {
		super(context);
	}

	public HistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 柱长占整个宽(高)的比例 */
	public void setProgress(double progress) {
		// Absolute value, then clamped: -0.4 becomes 0.4 and 1.7 becomes 1, so the sign never sets
		// direction; only setIsRightAnim does.
		mProgress = Math.min(1, Math.abs(progress));
		invalidate();
	}

	/** 渐变颜色 */
	public void setRateBackgroundColor(int[] colors) {
		mColors = colors;
		invalidate();
	}

	/** LinearLayout.HORIZONTAL 或 VERTICAL */
	public void setOrientation(int orientation) {
		mOrientation = orientation;
		invalidate();
	}

	/** true 时柱从右边向左伸出 */
	public void setIsRightAnim(boolean isRightAnim) {
		mIsRightAnim = isRightAnim;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		float left = 0, top = 0, right = w, bottom = h;
		if (mOrientation == LinearLayout.HORIZONTAL) {
			// Example: w 200 and progress 0.25 give len 50, so the bar spans 150–200 with
			// right-anim, otherwise 0–50.
			float len = (float) (w * mProgress);
			if (mIsRightAnim) {
				left = w - len;
			} else {
				right = len;
			}
		} else {
			// Vertical bars ignore right-anim: h 100 and progress 0.3 give top 70.
			top = (float) (h - h * mProgress);
		}
		// Zero progress leaves an empty rectangle, and nothing is drawn.
		if (right <= left || bottom <= top) {
			return;
		}
		if (mColors != null && mColors.length > 1) {
			// The gradient runs across the bar's thickness (top to bottom for a horizontal bar,
			// left to right for a vertical one), with colors spaced evenly because positions are
			// null.
			mPaint.setShader(mOrientation == LinearLayout.HORIZONTAL
					? new LinearGradient(0, top, 0, bottom, mColors, null, Shader.TileMode.CLAMP)
					: new LinearGradient(left, 0, right, 0, mColors, null, Shader.TileMode.CLAMP));
		} else if (mColors != null && mColors.length == 1) {
			mPaint.setShader(null);
			mPaint.setColor(mColors[0]);
		}
		canvas.drawRect(left, top, right, bottom, mPaint);
	}
}
