/*
 * Draws a ring chart from a list of RingBeans: each supplies a colour string, a fraction of the
 * circle and a name. Each arc starts where the previous one ended and is labelled along its own
 * curve. Ring width and label size come from XML attributes or default to 8 dp and 5 dp.
 * updateRing swaps in new data and requests a redraw.
 */
package com.tortenia.ibosshj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.RingBean;

import java.util.ArrayList;
import java.util.List;

public class RingStatisticsView extends View {

    private static final int DEFAULT_TEXTSIZE = 5;
    private static int DEFAULT_RINGWIDTH = 8;
    private final String TAG = getClass().getSimpleName();

    private RectF mRectF;
    private TextPaint mTextPaint;
    private Paint mRingPaint;

    //数组开发者自行设置饼图的百分比值
    private List<RingBean> ringBeanList = new ArrayList<>();

    //圆环宽度
    private float mRingWidth = 0;
    //盒子模型半径
    private float mRadius;
    //文字大小
    private float numTextSize = 0;

    /**
     * Set in each onDraw and used by drawRingView, so drawing works only inside a draw pass.
     */
    private Canvas mCanvas;

    /**
     * One path reused for every slice label and reset after each, so a label never follows an
     * earlier arc.
     */
    private Path mTextPath;

    public RingStatisticsView(Context context) {
        super(context);
        initSize(context);
        init();
    }

    public RingStatisticsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Order matters: attributes are read first, then initSize fills only values still 0, then
        // init copies them into the paints.
        initAttr(context, attributeSet);
        initSize(context);
        init();
    }

    public RingStatisticsView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAttr(context, attributeSet);
        initSize(context);
        init();
    }

    /**
     * 获取自定义属性
     *
     * @param context
     * @param attributeSet
     */
    private void initAttr(Context context, AttributeSet attributeSet) {
        if (attributeSet == null) {
            return;
        }
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.RingStatisticsView);
        //循环赋值自定义属性值（索引1为圆环宽度，索引0为文字大小）
        for (int i = 0, n = ta.getIndexCount(); i < n; i++) {
            int attr = ta.getIndex(i);
            if (attr == 1) {
                mRingWidth = ta.getDimension(attr, dp2px(context, DEFAULT_RINGWIDTH));
            } else if (attr == 0) {
                numTextSize = ta.getDimension(attr, dp2px(context, DEFAULT_TEXTSIZE));
            }
        }
        ta.recycle();
    }

    private void init() {
        mRectF = new RectF();

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setDither(true);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mRingWidth);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(numTextSize);
        //字体颜色;
        mTextPaint.setColor(Color.parseColor("#000000"));

        mTextPath = new Path();

    }

    private void initSize(Context context) {
        // Zero means unset, so an attribute explicitly set to 0 also falls back to the default.
        if (mRingWidth == 0) {
            mRingWidth = dp2px(context, DEFAULT_RINGWIDTH);
        }
        if (numTextSize == 0) {
            numTextSize = dp2px(context, DEFAULT_TEXTSIZE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Both sizes come from the width spec, so the view measures itself square; e.g. a 300 px
        // width gives 300 by 300.
        int viewWidth = Math.max(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(widthMeasureSpec));
        int viewHeight = viewWidth;
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mRadius = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) / 2f; //取最小值
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mCanvas = canvas;
        drawRingView();
    }

    /**
     * Null keeps the current data; otherwise the list is kept by reference, so later edits to it
     * show on the next redraw.
     */
    public void updateRing(List<RingBean> list) {
        if (list != null) {
            ringBeanList = list;
            //更新过数据 重绘界面
            postInvalidate();
        }
    }

    private void drawRingView() {

        // Inset by padding plus half the stroke so the ring stays inside the view; e.g. a 300 px
        // view with no padding and a 24 px ring gives an oval from 12 to 288.
        mRectF.set(getPaddingLeft() + mRingWidth / 2, getPaddingTop() + mRingWidth / 2
                , getWidth() - getPaddingRight() - mRingWidth / 2, getHeight() - getPaddingBottom() - mRingWidth / 2);
        float tCount = 0f;
        float sweepAngle = 0f;
        for (int i = 0; i < ringBeanList.size(); i++) {
            mRingPaint.setColor(Color.parseColor(ringBeanList.get(i).getColor()));
            final float start = tCount;
            // Values are fractions of the circle: 0.25 gives 90°, so slices of 0.25 then 0.5 cover
            // 0–90° and 90–270°, starting at three o'clock and running clockwise.
            sweepAngle = 360 * ringBeanList.get(i).getValue();
            tCount += sweepAngle;
            // One degree is trimmed from each sweep, leaving a 1° gap before the next slice.
            mCanvas.drawArc(mRectF, start, sweepAngle - 1, false, mRingPaint);

            // The label follows the slice's own arc, starting one ring width along it and shifted
            // two ring widths toward the centre.
            mTextPath.addArc(mRectF,start,sweepAngle-1);
            //绘制名称
            mCanvas.drawTextOnPath(ringBeanList.get(i).getName(),mTextPath,mRingWidth,mRingWidth*2,mTextPaint);

            mTextPath.reset();
        }

    }

    private int sp2px(Context context, float textSize) {
        float scaleDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (textSize * scaleDensity + 0.5f);
    }

    /**
     * Rounds half up to whole pixels; e.g. 5 dp at density 1.5 is 7.5, giving (int) 8.0 = 8.
     */
    private int dp2px(Context context, float reqDp) {
        float densityDpi = context.getResources().getDisplayMetrics().density;
        return (int) (reqDp * densityDpi + 0.5f);
    }


}
