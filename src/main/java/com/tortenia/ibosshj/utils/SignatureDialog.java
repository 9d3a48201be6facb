/*
 * Dialog with a finger-drawing pad: PaintView draws each finished stroke into a white bitmap sized
 * to the view, and OK passes a copy of that bitmap to the DialogListener while leaving the dialog
 * open. Clear paints the bitmap white again and Cancel closes the dialog. The pad and buttons are
 * set up in onCreate, so they exist only once the dialog is first shown.
 */
package com.tortenia.ibosshj.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tortenia.ibosshj.R;

/**
 * 签名板：手指写字，"确定"把签名图(Bitmap)交给 DialogListener，"清除"重写，"取消"关闭。
 * 调用方保存图片文件并关闭对话框。
 */
public class SignatureDialog extends Dialog {

	private final DialogListener mListener;
	private PaintView mPaintView;

	public SignatureDialog(Context context, DialogListener listener) {
		super(context);
		this.mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signature);
		setTitle("签名");
		mPaintView = new PaintView(getContext());
		FrameLayout tablet = (FrameLayout) findViewById(R.id.tablet_view);
		tablet.addView(mPaintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		findViewById(R.id.tablet_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bitmap is null until the pad has been laid out at a nonzero size, and OK
				// then does nothing.
				if (mPaintView.getBitmap() != null) {
					// An immutable copy, so later strokes or Clear do not change what the listener
					// received.
					mListener.refreshActivity(mPaintView.getBitmap().copy(Bitmap.Config.ARGB_8888, false));
				}
			}
		});
		findViewById(R.id.tablet_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPaintView.clear();
			}
		});
		findViewById(R.id.tablet_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
	}

	/** 在白底位图上随手指画黑线 */
	private static class PaintView extends View {
		private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final Path mPath = new Path();
		/**
		 * Finished strokes live in this bitmap; mPath holds only the stroke under the finger.
		 */
		private Bitmap mBitmap;
		private Canvas mCanvas;

		PaintView(Context context) {
			super(context);
			mPaint.setColor(Color.BLACK);
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setStrokeWidth(6);
			mPaint.setStrokeCap(Paint.Cap.ROUND);
			mPaint.setStrokeJoin(Paint.Join.ROUND);
		}

		Bitmap getBitmap() {
			return mBitmap;
		}

		void clear() {
			if (mCanvas != null) {
				mCanvas.drawColor(Color.WHITE);
			}
			mPath.reset();
			invalidate();
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			if (w > 0 && h > 0) {
				// A size change makes a fresh white bitmap, so strokes drawn before it are lost.
				mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				mCanvas = new Canvas(mBitmap);
				mCanvas.drawColor(Color.WHITE);
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			if (mBitmap != null) {
				canvas.drawBitmap(mBitmap, 0, 0, null);
			}
			// The stroke in progress is drawn over the bitmap so it shows before it is committed
			// on lift.
			canvas.drawPath(mPath, mPaint);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mPath.moveTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				mPath.lineTo(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				mPath.lineTo(event.getX(), event.getY());
				if (mCanvas != null) {
					mCanvas.drawPath(mPath, mPaint);
				}
				mPath.reset();
				break;
			default:
				// Other actions, ACTION_CANCEL among them, are not consumed and draw nothing.
				return false;
			}
			// Keeps a scrolling parent from taking over the gesture mid-stroke.
			getParent().requestDisallowInterceptTouchEvent(true);
			invalidate();
			return true;
		}
	}
}
