/*
 * Draws a ranked bar chart of payment amounts into a RelativeLayout by adding absolutely
 * positioned views. findViewById picks a row height from the screen size and finds the container,
 * and it must run before refreshData, which uses both. refreshData first lets weightCalculation
 * rescale every model's weight to a 0..0.95 fraction. It then places a grid and, for each row, a
 * rank label, a HistogramView bar and name and amount labels. In two-sided mode, negative amounts
 * grow to the left of the screen centre and others to the right. In one-sided mode, all bars start
 * after a fixed rank column.
 */
package com.tortenia.ibosshj.activity.report;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.model.SalesPaymentRankModel;
import com.tortenia.ibosshj.utils.ScreenUtils;
import com.tortenia.ibosshj.view.HistogramView;

import java.util.List;

@SuppressLint("RtlHardcoded")
public class SalesPaymentRankChartViewFragment extends IBossBaseFragment {
    private RelativeLayout layout; // 显示布局
    private int screenHeight; // 屏幕高
    private int screenWidth; // 屏幕宽
    /**
     * Despite its comment, this is the height in pixels of each bar row. findViewById sets it to
     * 110 or 85, and every row's top margin steps by this plus spacingHeight.
     */
    int viewHeight = 0;// 柱宽
    /**
     * Gap above each row, so row i starts at viewHeight*i + spacingHeight*(i+1): with viewHeight
     * 110, row 0 is at 30 and row 1 at 170.
     */
    int spacingHeight = 30;// 柱间间距
    int txtLeftSpacing = 10;// 柱状条与文字左右距离
    int leftSpacing = 60;// 与左侧间距

    @Override
    protected int initContentView() {
        return R.layout.fragment_salespaymentrank_chatview;
    }

    @Override
    protected void setTitleBar() {
    }

    @Override
    protected void findViewById() {
        screenWidth = ScreenUtils.getScreenWidth(this.getActivity());
        screenHeight = ScreenUtils.getScreenHeight(this.getActivity());
        // Only screens at least 1080 wide and 1920 high get the taller 110 px rows; any smaller
        // dimension falls back to 85.
        if (screenWidth >= 1080 && screenHeight >= 1920) {
            viewHeight = 110;
        } else {
            viewHeight = 85;
        }
        // refreshData dereferences this container, so it fails if called before this method has
        // run.
        layout = (RelativeLayout) findView(R.id.rl_content);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setOnClick() {

    }

    public void refreshData(List<SalesPaymentRankModel> rankModels,
                            Boolean isBidirectional) {
        // Clearing first makes each call redraw from scratch instead of stacking a second chart on
        // the old one.
        layout.removeAllViews();
        if (rankModels.size() == 0) {
            return;
        }
        // 计算各项所占比例
        weightCalculation(rankModels, 0.95, isBidirectional);
        if (isBidirectional) {
            // The grid is drawn only for three or more rows. Its lines are as tall as all rows
            // together: rows*(30+viewHeight), e.g. 5*140=700.
            if (rankModels.size() > 2) {
                View v = new View(this.getActivity());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        (int) (screenWidth * 0.95), 1);
                params.topMargin = 1;
                // screenWidth/2 is integer division before the 0.05 factor. At 1080 this gives
                // 540*0.05=27, which centres the 0.95-wide line.
                params.leftMargin = (int) (screenWidth / 2 * 0.05);
                v.setLayoutParams(params);
                v.setBackgroundColor(Color.parseColor("#EBEBEB"));
                layout.addView(v);
                // Seven lines cut the 0.95 width into six equal columns. At width 1080 the step is
                // 1026/6=171, placing lines from 27 to 1053.
                for (int i = 0; i < 7; i++) {
                    View v5 = new View(this.getActivity());
                    RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(
                            1, rankModels.size()
                            * (spacingHeight + viewHeight));
                    p5.topMargin = 1;
                    p5.leftMargin = (int) (screenWidth / 2 * 0.05 + screenWidth
                            * 0.95 / 6 * i);
                    v5.setLayoutParams(p5);
                    v5.setBackgroundColor(Color.parseColor("#EBEBEB"));
                    layout.addView(v5);
                }
            }

            for (int i = 0; i < rankModels.size(); i++) {
                SalesPaymentRankModel employeeSalesRank = rankModels.get(i);
                HistogramView histogramView = new HistogramView(
                        this.getActivity());
                RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
                        (screenWidth / 2), viewHeight);
                p2.topMargin = viewHeight * i + spacingHeight * (i + 1);

                TextView textView1 = new TextView(this.getActivity());// 名称
                textView1.setText(employeeSalesRank.getObjectName());
                textView1.setTextSize(12);
                textView1.setTextColor(Color.BLACK);
                RelativeLayout.LayoutParams p3 = null;

                TextView textView2 = new TextView(this.getActivity());// 数量
                // String.format uses the default locale, so 1234.5 shows as ￥1234.50 with that
                // locale's decimal mark.
                textView2.setText("￥"
                        + String.format("%.2f", employeeSalesRank.getBackAmount()));
                textView2.setTextColor(Color.BLACK);
                textView2.setTextSize(12);
                RelativeLayout.LayoutParams p4 = null;

                TextView textView3 = new TextView(this.getActivity());// 排名
                textView3.setText((i + 1) + "");
                textView3.setTextColor(Color.BLACK);
                RelativeLayout.LayoutParams p5 = null;

                histogramView.setProgress(rankModels.get(i).getWeight());// 数值所占百分比，0.1代表10%.
                histogramView.setRateBackgroundColor(new int[]{
                        Color.argb(255, 236, 134, 40),
                        Color.argb(127, 236, 134, 40),
                        Color.argb(255, 236, 134, 40)}); //设置某个百分比段的背景
                histogramView.setOrientation(0);

                // Negative amounts occupy the left half, with the labels right-aligned so they sit
                // against the centre. Zero and positive amounts go to the right half.
                if (employeeSalesRank.getBackAmount() < 0) {
                    p3 = new RelativeLayout.LayoutParams(screenWidth / 2
                            - txtLeftSpacing, viewHeight / 2);
                    p4 = new RelativeLayout.LayoutParams(screenWidth / 2
                            - txtLeftSpacing, viewHeight / 2);
                    histogramView.setIsRightAnim(true);
                    p2.leftMargin = 0;
                    p3.leftMargin = 0;
                    p4.leftMargin = 0;
                    textView1.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                    textView2.setGravity(Gravity.RIGHT | Gravity.TOP);

                    // Here the rank column sits just right of the centre, at screenWidth/2. In the
                    // positive branch it ends at the centre, e.g. 540-60=480 at width 1080.
                    p5 = new RelativeLayout.LayoutParams(leftSpacing, viewHeight);
                    p5.leftMargin = screenWidth / 2;
                } else {
                    p3 = new RelativeLayout.LayoutParams(screenWidth / 2,
                            viewHeight / 2);
                    p4 = new RelativeLayout.LayoutParams(screenWidth / 2,
                            viewHeight / 2);
                    p5 = new RelativeLayout.LayoutParams(leftSpacing, viewHeight);
                    p5.leftMargin = screenWidth / 2 - leftSpacing;
                    p2.leftMargin = screenWidth / 2;
                    // Labels start 10 px inside the bar, at 550 on a 1080 screen.
                    p3.leftMargin = screenWidth / 2 + txtLeftSpacing;
                    p4.leftMargin = screenWidth / 2 + txtLeftSpacing;

                    textView1.setGravity(Gravity.BOTTOM);
                    textView2.setGravity(Gravity.TOP);
                }

                // The name fills the upper half of the row and sits on its bottom edge. The amount
                // fills the lower half, starting viewHeight/2 lower, and sits on its top edge.
                p4.topMargin = viewHeight * i + spacingHeight * (i + 1)
                        + viewHeight / 2;
                p3.topMargin = viewHeight * i + spacingHeight * (i + 1);
                p5.topMargin = viewHeight * i + spacingHeight * (i + 1);
                textView3.setGravity(Gravity.CENTER);// 文本垂直居中
                // RelativeLayout draws later children over earlier ones, so adding the bar before
                // the name and amount keeps the texts on top of it.
                textView3.setLayoutParams(p5);
                layout.addView(textView3);
                histogramView.setLayoutParams(p2);
                layout.addView(histogramView);
                textView1.setLayoutParams(p3);
                layout.addView(textView1);
                textView2.setLayoutParams(p4);
                layout.addView(textView2);
            }
        } else {
            if (rankModels.size() > 2) {
                View v = new View(this.getActivity());
                // The baseline is as long as row 0's weight times the width right of the rank
                // column. At 1080 that is 1020*0.95=969, matching the longest bar.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth - leftSpacing)
                                * rankModels.get(0).getWeight()), 1);
                params.topMargin = 1;
                params.leftMargin = leftSpacing;
                v.setLayoutParams(params);
                v.setBackgroundColor(Color.parseColor("#EBEBEB"));
                layout.addView(v);
                // Six lines give five columns over that baseline. The step 969/5=193.8 is
                // truncated per line, so the positions are 60, 253, 447 and so on.
                for (int i = 0; i < 6; i++) {
                    View v5 = new View(this.getActivity());
                    RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(
                            1, rankModels.size()
                            * (spacingHeight + viewHeight));
                    p5.topMargin = 1;
                    p5.leftMargin = (int) (leftSpacing + (screenWidth - leftSpacing)
                            * rankModels.get(0).getWeight()
                            / 5 * i);
                    v5.setLayoutParams(p5);
                    v5.setBackgroundColor(Color.parseColor("#EBEBEB"));
                    layout.addView(v5);
                }
            }

            for (int i = 0; i < rankModels.size(); i++) {
                SalesPaymentRankModel employeeSalesRank = rankModels.get(i);
                HistogramView histogramView = new HistogramView(
                        this.getActivity());
                // Every bar gets the full width right of the rank column; the progress weight
                // decides how much of it is filled.
                RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams(
                        (screenWidth - leftSpacing), viewHeight);
                p2.topMargin = viewHeight * i + spacingHeight * (i + 1);

                TextView textView1 = new TextView(this.getActivity());// 名称
                textView1.setText(employeeSalesRank.getObjectName());
                textView1.setTextSize(12);
                textView1.setTextColor(Color.BLACK);
                RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams(
                        (screenWidth - leftSpacing - txtLeftSpacing),
                        viewHeight / 2);
                p3.topMargin = viewHeight * i + spacingHeight * (i + 1);

                TextView textView2 = new TextView(this.getActivity());// 数量
                textView2.setText("￥"
                        + String.format("%.2f", employeeSalesRank.getBackAmount()));
                textView2.setTextColor(Color.BLACK);
                textView2.setTextSize(12);
                textView1.setGravity(Gravity.BOTTOM);
                textView2.setGravity(Gravity.TOP);
                RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams(
                        (screenWidth - leftSpacing - txtLeftSpacing),
                        viewHeight / 2);
                p4.topMargin = viewHeight * i + spacingHeight * (i + 1)
                        + viewHeight / 2;
                histogramView.setProgress(rankModels.get(i).getWeight());// 数值所占百分比，0.1代表10%.
                histogramView.setRateBackgroundColor(new int[]{
                        Color.argb(255, 236, 134, 40),
                        Color.argb(127, 236, 134, 40),
                        Color.argb(255, 236, 134, 40)}); //设置某个百分比段的背景
                histogramView.setOrientation(0);
                p2.leftMargin = leftSpacing;
                p3.leftMargin = leftSpacing + txtLeftSpacing;
                p4.leftMargin = leftSpacing + txtLeftSpacing;

                TextView textView3 = new TextView(this.getActivity());// 排名
                textView3.setText((i + 1) + "");
                textView3.setTextColor(Color.BLACK);
                // The rank number is centred in the fixed 0..leftSpacing column to the left of
                // every bar.
                RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams(
                        leftSpacing, viewHeight);
                p5.topMargin = viewHeight * i + spacingHeight * (i + 1);
                p5.leftMargin = 0;
                textView3.setGravity(Gravity.CENTER);// 文本垂直居中
                textView3.setLayoutParams(p5);
                layout.addView(textView3);
                histogramView.setLayoutParams(p2);
                layout.addView(histogramView);
                textView1.setLayoutParams(p3);
                layout.addView(textView1);
                textView2.setLayoutParams(p4);
                layout.addView(textView2);
            }
        }
    }

    // 数值比例计算
    private void weightCalculation(List<SalesPaymentRankModel> rankModels,
                                   double layoutProportion, Boolean isBidirectional) {
        // The first row starts with layoutProportion. The one-sided loop starts at 1, so there the
        // first row's weight is never recomputed, while the two-sided loop recomputes it from the
        // reference. Every other weight is its amount relative to a reference
        // amount, scaled so that the reference maps to layoutProportion.
        double minUnit = rankModels.get(0).getBackAmount();// 标准单位，以第一个为准
        rankModels.get(0).setWeight(layoutProportion);
        double leftMinUnit = minUnit;

        if (isBidirectional) {
            // The reference is the larger of the last row's absolute amount and the first row's
            // amount. The first is compared as signed, not by absolute value.
            double leftMax = rankModels.get(rankModels.size() - 1)
                    .getBackAmount();// 最低最大值
            leftMax = Math.abs(leftMax) > leftMinUnit ? Math.abs(leftMax)
                    : leftMinUnit;
            // 标准单位，取首尾绝对值较大者
            double unit = leftMax / ((screenWidth / 2) * layoutProportion);
            for (int i = 0; i < rankModels.size(); i++) {
                rankModels.get(i).setWeight(
                        Math.abs(rankModels.get(i).getBackAmount()) / unit
                                / (screenWidth / 2));
            }
        } else {
            // Substituting unit, each weight reduces to amount*0.95/first. With first 500, a row
            // of 250 gets 0.475. A zero first amount makes unit 0, and then every other row gets
            // weight 0.
            double unit = minUnit / ((screenWidth - leftSpacing) * layoutProportion);// 标准单位，从第一个取
            for (int i = 1; i < rankModels.size(); i++) {
                rankModels.get(i).setWeight(unit == 0 ? 0 :
                        rankModels.get(i).getBackAmount()
                                / unit
                                / (screenWidth - leftSpacing));
            }
        }
    }
}
