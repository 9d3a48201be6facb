/*
 * Draws a horizontal bar chart of inventory per category by adding views to a RelativeLayout in
 * code. findViewById must run first: it binds the title and container and picks the row height
 * from the screen size, and refreshData uses all of these. refreshData clears the container and
 * has weightCalculation write a bar-length fraction into each model. It then lays out one row per
 * model, either at full width beside a rank column or split at the screen centre, with negative
 * quantities drawn to the left. Light grey grid lines sit behind the bars when there are more than
 * two rows.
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

/**
 * 库存统计分析条形图
 *
 */
@SuppressLint("RtlHardcoded")
public class InventoryAnalysysChartViewFragment extends IBossBaseFragment {
    /**
     * Container that every chart view is added to; refreshData empties it before each redraw.
     */
    private RelativeLayout layout;
    /**
     * Row height in pixels, 110 or 90, chosen in findViewById; it stays 0 until then.
     */
    int viewHeight = 0;
    /**
     * Gap in pixels above each row, so row i starts at viewHeight*i + spacingHeight*(i+1).
     */
    int spacingHeight = 30;
    private TextView tvTitle;
    private int screenWidth, screenHeight;
    /**
     * Gap between a bar's start and its text in full-width and right-half rows; in left-half rows
     * it is taken off the text width instead.
     */
    int txtLeftSpacing = 10;
    /**
     * Width of the rank-number column; in the full-width layout the bars and grid start at this x.
     */
    int leftSpacing = 60;

    @Override
    protected void findViewById() {
        tvTitle = (TextView) findView(R.id.tv_title);
        tvTitle.setText("库存按种类进行统计分析的条形图");
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        screenHeight = ScreenUtils.getScreenHeight(getActivity());
        // Only screens at least 1080 wide and 1920 high get the taller rows; if either dimension
        // is smaller, rows are 90.
        if (screenWidth >= 1080 && screenHeight >= 1920) {
            viewHeight = 110;
        } else {
            viewHeight = 90;
        }
        layout = (RelativeLayout) findView(R.id.rl_content);
    }

    /**
     * 刷新数据和界面布局
     *
     * @param salesPaymentRankModels
     */
    public void refreshData(List<SalesPaymentRankModel> salesPaymentRankModels, Boolean isRightAnim, String type) {
        tvTitle.setText("库存按" + type + "进行统计分析的条形图");
        // Clearing comes before the empty check, so an empty list leaves a blank chart rather than
        // the previous one.
        layout.removeAllViews();
        if (salesPaymentRankModels.size() == 0) {
            return;
        }
        // Weights must be written before any view is built, because each bar's progress and the
        // full-width grid length both read them.
        weightCalculation(salesPaymentRankModels, 0.95, isRightAnim);

        if (isRightAnim) {
            // The grid is drawn only for three or more rows.
            if (salesPaymentRankModels.size() > 2) {
                View centerView = new View(getActivity());
                RelativeLayout.LayoutParams centerParam = new RelativeLayout.LayoutParams(
                        (int) (screenWidth * 0.95), 1);
                centerParam.topMargin = 1;
                // The top rule spans 95% of the width and starts at half of 5% of half the width,
                // which centres it; for a width of 1080 it starts at 27 and is 1026 long.
                centerParam.leftMargin = (int) ((screenWidth / 2) * 0.05);
                centerView.setLayoutParams(centerParam);
                centerView.setBackgroundColor(Color.parseColor("#EBEBEB"));
                layout.addView(centerView);

                for (int i = 0; i < 7; i++) {
                    View view = new View(getActivity());
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(1,
                            salesPaymentRankModels.size() * (spacingHeight + viewHeight)
                    );
                    param.topMargin = 1;
                    param.leftMargin = (int) ((screenWidth / 2) * 0.05 + (screenWidth * 0.95) / 6 * i);
                    view.setLayoutParams(param);
                    view.setBackgroundColor(Color.parseColor("#EBEBEB"));
                    layout.addView(view);
                }
            }
            for (int i = 0; i < salesPaymentRankModels.size(); i++) {
                SalesPaymentRankModel paymentRankModel = salesPaymentRankModels.get(i);
                HistogramView histogramView = new HistogramView(getActivity());
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 2, viewHeight);
                // With viewHeight 90 and spacing 30, rows start at 30, 150, 270.
                params.topMargin = viewHeight * i + spacingHeight * (i + 1);
                histogramView.setProgress(salesPaymentRankModels.get(i).getWeight());
                // Three colours: opaque orange, the same orange at alpha 127, then opaque orange
                // again.
                histogramView.setRateBackgroundColor(new int[]{Color.argb(255, 236, 134, 40),
                        Color.argb(255 / 2, 236, 134, 40),
                        Color.argb(255, 236, 134, 40)});
                histogramView.setOrientation(0);
                TextView txtName = new TextView(getActivity());
                txtName.setText(paymentRankModel.getObjectName() + " 占比：" + paymentRankModel.getProportion());
                txtName.setTextSize(12.0f);
                txtName.setTextColor(Color.BLACK);
                TextView txtDec = new TextView(getActivity());
                txtDec.setText("结存量：" + paymentRankModel.getInventoryQuantity() + "  可售量：" + paymentRankModel.getCanSaleQuantity());
                txtDec.setTextColor(Color.BLACK);
                txtDec.setTextSize(12.0f);
                TextView textrank = new TextView(getActivity());
                textrank.setText("" + (i + 1));
                textrank.setTextColor(Color.BLACK);
                RelativeLayout.LayoutParams paramstxtName;
                RelativeLayout.LayoutParams paramstxtDec;
                RelativeLayout.LayoutParams paramsrank;

                // The sign of the quantity picks the side. Negatives fill the left half with
                // right-aligned text and put the rank just right of centre. Zero and positive
                // values fill the right half and put the rank in the 60 pixels left of centre.
                if (Double.valueOf(paymentRankModel.getInventoryQuantity()) < 0) {
                    paramstxtName = new RelativeLayout.LayoutParams(screenWidth / 2 - txtLeftSpacing, viewHeight / 2);
                    paramstxtDec = new RelativeLayout.LayoutParams(screenWidth / 2 - txtLeftSpacing, viewHeight / 2);
                    histogramView.setIsRightAnim(true);
                    params.leftMargin = 0;
                    paramstxtName.leftMargin = 0;
                    paramstxtDec.leftMargin = 0;
                    txtName.setGravity(Gravity.RIGHT | Gravity.BOTTOM);
                    txtDec.setGravity(Gravity.RIGHT | Gravity.TOP);
                    paramsrank = new RelativeLayout.LayoutParams(leftSpacing, viewHeight);
                    paramsrank.leftMargin = screenWidth / 2;
                } else {
                    paramstxtName = new RelativeLayout.LayoutParams(screenWidth / 2, viewHeight / 2);
                    paramstxtDec = new RelativeLayout.LayoutParams(screenWidth / 2, viewHeight / 2);
                    paramsrank = new RelativeLayout.LayoutParams(leftSpacing, viewHeight);
                    paramsrank.leftMargin = screenWidth / 2 - leftSpacing;
                    params.leftMargin = screenWidth / 2;
                    paramstxtName.leftMargin = screenWidth / 2 + txtLeftSpacing;
                    paramstxtDec.leftMargin = screenWidth / 2 + txtLeftSpacing;
                    txtName.setGravity(Gravity.BOTTOM);
                    txtDec.setGravity(Gravity.TOP);
                }

                // The name takes the top half of the row and the quantity line the bottom half;
                // with viewHeight 90, row 0's texts start at 30 and 75.
                paramstxtDec.topMargin = viewHeight * i + spacingHeight * (i + 1) + viewHeight / 2;
                paramstxtName.topMargin = viewHeight * i + spacingHeight * (i + 1);
                paramsrank.topMargin = i * viewHeight + spacingHeight * (i + 1);

                textrank.setGravity(Gravity.CENTER);
                textrank.setLayoutParams(paramsrank);
                // Each row adds rank, bar, name, then quantity text, so the texts are drawn over
                // the bar.
                layout.addView(textrank);

                histogramView.setLayoutParams(params);
                layout.addView(histogramView);
                txtName.setLayoutParams(paramstxtName);
                layout.addView(txtName);
                txtDec.setLayoutParams(paramstxtDec);
                layout.addView(txtDec);
            }

        } else {
            if (salesPaymentRankModels.size() > 2) {
                View centerView = new View(getActivity());
                RelativeLayout.LayoutParams centerParam = new RelativeLayout.LayoutParams(
                        (int) ((screenWidth - leftSpacing) * salesPaymentRankModels.get(0).getWeight()), 1);
                centerParam.topMargin = 1;
                centerParam.leftMargin = leftSpacing;
                centerView.setLayoutParams(centerParam);
                centerView.setBackgroundColor(Color.parseColor("#EBEBEB"));
                layout.addView(centerView);

                for (int i = 0; i < 6; i++) {
                    View view = new View(getActivity());
                    RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(1,
                            salesPaymentRankModels.size() * (spacingHeight + viewHeight)
                    );
                    param.topMargin = 1;
                    // Six lines split that length into five equal parts starting at x =
                    // leftSpacing; for a width of 1080 the span is 969 and the lines are 193.8
                    // apart.
                    param.leftMargin = (int) (leftSpacing + ((screenWidth - leftSpacing) * salesPaymentRankModels.get(0).getWeight()) / 5 * i);
                    view.setLayoutParams(param);
                    view.setBackgroundColor(Color.parseColor("#EBEBEB"));
                    layout.addView(view);
                }
            }

            for (int i = 0; i < salesPaymentRankModels.size(); i++) {
                SalesPaymentRankModel paymentRankModel = salesPaymentRankModels.get(i);
                HistogramView histogramView = new HistogramView(getActivity());
                // Bars span everything right of the rank column, and the texts start
                // txtLeftSpacing further in.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth - leftSpacing, viewHeight);
                params.topMargin = viewHeight * i + spacingHeight * (i + 1);
                histogramView.setProgress(salesPaymentRankModels.get(i).getWeight());
                histogramView.setRateBackgroundColor(new int[]{Color.argb(255, 236, 134, 40),
                        Color.argb(255 / 2, 236, 134, 40),
                        Color.argb(255, 236, 134, 40)});
                histogramView.setOrientation(0);
                TextView txtName = new TextView(getActivity());
                txtName.setText(paymentRankModel.getObjectName() + " 占比：" + paymentRankModel.getProportion());
                txtName.setTextSize(12.0f);
                txtName.setTextColor(Color.BLACK);
                RelativeLayout.LayoutParams paramstxtName = new RelativeLayout.LayoutParams(screenWidth - leftSpacing - txtLeftSpacing, viewHeight / 2);
                paramstxtName.topMargin = viewHeight * i + spacingHeight * (i + 1);

                TextView txtDec = new TextView(getActivity());
                txtDec.setText("结存量：" + paymentRankModel.getInventoryQuantity() + "  可售量：" + paymentRankModel.getCanSaleQuantity());
                txtDec.setTextColor(Color.BLACK);
                txtDec.setTextSize(12.0f);
                txtName.setGravity(Gravity.BOTTOM);
                txtDec.setGravity(Gravity.TOP);
                RelativeLayout.LayoutParams paramstxtDec = new RelativeLayout.LayoutParams(screenWidth - leftSpacing - txtLeftSpacing, viewHeight / 2);
                paramstxtDec.topMargin = viewHeight * i + spacingHeight * (i + 1) + viewHeight / 2;

                params.leftMargin = leftSpacing;
                paramstxtName.leftMargin = leftSpacing + txtLeftSpacing;
                paramstxtDec.leftMargin = leftSpacing + txtLeftSpacing;

                TextView textrank = new TextView(getActivity());
                textrank.setText("" + (i + 1));
                textrank.setTextColor(Color.BLACK);
                RelativeLayout.LayoutParams paramsrank = new RelativeLayout.LayoutParams(leftSpacing, viewHeight);
                paramsrank.topMargin = i * viewHeight + spacingHeight * (i + 1);
                // In this layout the rank column is always at x 0.
                paramsrank.leftMargin = 0;
                textrank.setGravity(Gravity.CENTER);
                textrank.setLayoutParams(paramsrank);
                layout.addView(textrank);

                histogramView.setLayoutParams(params);
                layout.addView(histogramView);
                txtName.setLayoutParams(paramstxtName);
                layout.addView(txtName);
                txtDec.setLayoutParams(paramstxtDec);
                layout.addView(txtDec);
            }
        }
    }

    /**
     * 权重计算
     */
    private void weightCalculation(List<SalesPaymentRankModel> salesPaymentRankModels, double initWeight, Boolean isRightAnim) {
        // Writes each model's weight. The first row gets initWeight, rescaled in the two-sided
        // layout. Every other row gets
        // quantity / scale * initWeight, since the pixel terms cancel: scale 200, quantity 50,
        // initWeight 0.95 gives 0.2375. Quantities go through Double.valueOf, so non-numeric text
        // throws NumberFormatException. In the full-width layout a scale of 0 gives weight 0.
        double sumCount = Double.valueOf(salesPaymentRankModels.get(0).getInventoryQuantity());

        // The two-sided loop overwrites this, but the full-width loop starts at index 1 and keeps
        // it, so there the first row is the longest bar by definition.
        salesPaymentRankModels.get(0).setWeight(initWeight);

        if (isRightAnim) {
            double temp = Double.valueOf(salesPaymentRankModels.get(salesPaymentRankModels.size() - 1).getInventoryQuantity());
            // The scale is the larger of the first quantity and the last row's absolute quantity.
            // The first row is weighted against that scale like every other row.
            if (Math.abs(temp) > sumCount) {
                sumCount = Math.abs(temp);
            }
            // In the two-sided layout, a first quantity of 120 and a last of -200 give a scale of
            // 200, so the first row's weight is 120/200*0.95 = 0.57 and the last row's is 0.95.
            double unitValue = sumCount / ((screenWidth / 2) * initWeight);
            for (int i = 0; i < salesPaymentRankModels.size(); i++) {
                SalesPaymentRankModel paymentRankModel = salesPaymentRankModels.get(i);
                paymentRankModel.setWeight((Math.abs(Double.valueOf(salesPaymentRankModels.get(i).getInventoryQuantity())) / unitValue) / (screenWidth / 2));
            }
        } else {
            // The full-width scale is the first row's quantity alone, taken with its sign.
            double unitValue = sumCount / ((screenWidth - leftSpacing) * initWeight);
            for (int i = 1; i < salesPaymentRankModels.size(); i++) {
                SalesPaymentRankModel paymentRankModel = salesPaymentRankModels.get(i);
                paymentRankModel.setWeight(unitValue == 0 ? 0 : (Double.valueOf(salesPaymentRankModels.get(i).getInventoryQuantity()) / unitValue) / (screenWidth - leftSpacing));
            }
        }
    }

    @Override
    protected void setTitleBar() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setOnClick() {

    }

    @Override
    protected int initContentView() {
        // This layout must hold tv_title and rl_content, which findViewById looks up.
        return R.layout.fragment_salespaymentrank_chatview;
    }

}
