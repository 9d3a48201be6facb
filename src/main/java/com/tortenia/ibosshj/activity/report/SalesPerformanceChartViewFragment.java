/*
 * Draws a horizontal bar chart of sales ranking rows into a RelativeLayout, building every bar,
 * label and grid line in code and placing each one with pixel margins. refreshData first has
 * weightCalculation store on each model its bar length as a fraction of the bar's width, then lays
 * out one row per model. When dataType is true the chart is two-sided around the screen's vertical
 * centre, with negative amounts on the left and the rest on the right; otherwise bars grow
 * rightward from a rank column at the left edge. findViewById must run before refreshData, because
 * it sets the views and screen size that every layout calculation uses.
 */
package com.tortenia.ibosshj.activity.report;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.model.SalesPerformanceRankModel;
import com.tortenia.ibosshj.utils.ScreenUtils;
import com.tortenia.ibosshj.view.HistogramView;

import java.util.List;

/**
 * 销售业绩排行 柱状图
 */
@SuppressLint("RtlHardcoded")
public class SalesPerformanceChartViewFragment extends IBossBaseFragment{

	/**
	 * Parent for all chart views, each placed by leftMargin and topMargin; refreshData empties it
	 * on every call.
	 */
	private RelativeLayout layout;
	
	/**
	 * Read once in findViewById; every width and margin in refreshData and weightCalculation
	 * derives from screenWidth.
	 */
	private int screenWidth,screenHeight; // 屏幕宽度(像素),高度(像素)
	
	
	private TextView tvTitle;
	
	/**
	 * Pixel height of one chart row; the name label fills its upper half and the amount label its
	 * lower half.
	 */
	int viewHeight;
	
	/**
	 * Vertical gap above every row, so row i starts at viewHeight*i + spacingHeight*(i+1); with
	 * viewHeight 110, rows begin at 30, 170 and 310.
	 */
	int spacingHeight = 30;
	
	int txtLeftSpacing = 10;  //文字距离柱状图左边的距离
	
	/**
	 * Also the width of the rank-number column, and in the one-sided chart the x position where
	 * every bar starts.
	 */
	int leftSpacing = 60; //序号左边到编码左边的距离

	@Override
	protected int initContentView() {
		return R.layout.fragment_salespaymentrank_chatview;
	}

	@Override
	protected void findViewById() {
		
		layout = (RelativeLayout)findView(R.id.rl_content);
		tvTitle = (TextView)findView(R.id.tv_title);
		
		screenWidth = ScreenUtils.getScreenWidth(getActivity());
		screenHeight = ScreenUtils.getScreenHeight(getActivity());
		// Both dimensions must reach the threshold, so a 1080 by 1800 screen still gets the
		// 85-pixel rows.
		if(screenWidth >= 1080 && screenHeight >= 1920){
			viewHeight = 110;
		}else{
			viewHeight = 85;
		}
	}

	@Override
	protected void setOnClick() {	
	}

	@Override
	protected void initData() {
		
	}
	
	
	@Override
	protected void setTitleBar() {
		tvTitle.setText("销售业绩排行");
	}
	
	/**
	 * 渲染图表（包含负数时为双向柱状图）
	 */
	public void refreshData(List<SalesPerformanceRankModel> list,Boolean dataType, int rankingType){
		// Clearing first makes each call rebuild the chart from scratch, and an empty list leaves
		// it blank.
		layout.removeAllViews();
		if(list.size() == 0){
			return;
		}
		// Writes weights into the models in place; 0.95 makes the longest bar fill 95% of its
		// available width.
		weightCalculation(list,0.95,dataType,rankingType);
		if(dataType){
			if(list.size() > 2){
				View lineView = new View(getActivity());
				// The top rule spans 95% of the screen and starts at 2.5% of the width, so it is
				// centred; on a 1080-pixel screen it starts at 27 and is 1026 long.
				LayoutParams param = new LayoutParams((int)((screenWidth) * 0.95), 1);
				param.topMargin = 1;
				param.leftMargin = (int)((screenWidth / 2) * 0.05);
				lineView.setLayoutParams(param);
				lineView.setBackgroundColor(Color.parseColor("#EBEBEB"));
				layout.addView(lineView);
				
				// Seven lines split the rule into six equal parts; on 1080 pixels the step is 171,
				// giving x = 27, 198, 369, 540 and so on, so line i = 3 falls on the centre where
				// both bar directions meet.
				for (int i = 0; i < 7; i++) {
					View numView = new View(getActivity());
					LayoutParams param2 = new LayoutParams(1, list.size() * (spacingHeight + viewHeight));
					param2.topMargin = 1;
					param2.leftMargin = (int)((screenWidth / 2) * 0.05 + screenWidth * 0.95 / 6 * i);			
					numView.setLayoutParams(param2);
					numView.setBackgroundColor(Color.parseColor("#EBEBEB"));
					layout.addView(numView);
				}
			}
			for (int i = 0; i < list.size(); i++) {
				SalesPerformanceRankModel model = list.get(i);
				HistogramView view = new HistogramView(getActivity());
				// Each bar is half the screen wide, because one side of the centre is its whole
				// range.
				LayoutParams param = new LayoutParams(screenWidth / 2, viewHeight);
				param.topMargin = viewHeight * i + spacingHeight * (i + 1);
				view.setProgress(list.get(i).getWeight());
				view.setRateBackgroundColor(new int[]{Color.argb(255, 236, 134, 40), Color.argb(127, 236, 134, 40), Color.argb(255, 236, 134, 40)});
				view.setOrientation(LinearLayout.HORIZONTAL);
				
				TextView codeView = new TextView(getActivity());
				codeView.setText(model.getObjectName());
				codeView.setTextSize(12);
				codeView.setTextColor(Color.BLACK);;
				
				TextView priceView = new TextView(getActivity());
				// In the two-sided chart this label always shows the goods amount, whatever
				// rankingType is.
				priceView.setText("￥" + String.format("%.2f", model.getGoodsAmount()));
				priceView.setTextColor(Color.BLACK);
				priceView.setTextSize(12);
				
				TextView pxh = new TextView(getActivity());
				pxh.setText( (i+1)+ "");
				pxh.setTextColor(Color.BLACK);
				LayoutParams paramLeft = null;
				LayoutParams paramCode = null;
				LayoutParams paramPrice = null;
				
				// Negative amounts go on the left half: the bar starts at x 0 and is flagged with
				// setIsRightAnim, labels are right-aligned in a box ending txtLeftSpacing before
				// the centre, and the rank number sits just right of the centre.
				if(model.getGoodsAmount() < 0){
					paramCode = new LayoutParams(screenWidth / 2 - txtLeftSpacing, viewHeight / 2);
					paramPrice = new LayoutParams(screenWidth / 2 - txtLeftSpacing, viewHeight / 2);
					view.setIsRightAnim(true);
					
					param.leftMargin = 0;
					paramCode.leftMargin = 0;
					paramPrice.leftMargin = 0;
					
					codeView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
					priceView.setGravity(Gravity.TOP | Gravity.RIGHT);
					paramLeft = new LayoutParams(leftSpacing, viewHeight);
					paramLeft.leftMargin = screenWidth/2;
				}else{
					// Zero and positive amounts go on the right half: bar and labels start at the
					// centre, labels indented by txtLeftSpacing, and the rank number takes the
					// leftSpacing-wide slot just left of the centre.
					paramPrice = new LayoutParams(screenWidth / 2, viewHeight / 2);
					paramCode = new LayoutParams(screenWidth / 2, viewHeight / 2);
					paramLeft = new LayoutParams(leftSpacing, viewHeight);
					paramLeft.leftMargin = (int)(screenWidth/2 - leftSpacing);
					
					param.leftMargin = screenWidth / 2;
					paramCode.leftMargin = screenWidth / 2 + txtLeftSpacing;
					paramPrice.leftMargin = screenWidth / 2 + txtLeftSpacing;
					
					codeView.setGravity(Gravity.BOTTOM);
					priceView.setGravity(Gravity.TOP);
				}
				
				// The bottom-aligned name in the upper half and the top-aligned price in the lower
				// half meet at the row's middle.
				paramPrice.topMargin = viewHeight * i + spacingHeight * (i + 1) + viewHeight / 2;
				paramCode.topMargin = viewHeight * i + spacingHeight * (i + 1);
				paramLeft.topMargin = viewHeight * i + spacingHeight * (i + 1);
				pxh.setGravity(Gravity.CENTER);
				pxh.setLayoutParams(paramLeft);
				layout.addView(pxh);
				view.setLayoutParams(param);
				layout.addView(view);
				codeView.setLayoutParams(paramCode);
				layout.addView(codeView);
				priceView.setLayoutParams(paramPrice);
				layout.addView(priceView);
			}	
		}else{
			if(list.size() > 2){
				View lineView = new View(getActivity());
				// weightCalculation always gives the first model weight 0.95, so the rule covers
				// exactly the longest bar; on 1080 pixels that is 1020 * 0.95 = 969 pixels
				// starting at x 60.
				LayoutParams param = new LayoutParams((int)((screenWidth - leftSpacing) * list.get(0).getWeight()), 1);
				param.topMargin = 1;
				param.leftMargin = leftSpacing;
				lineView.setLayoutParams(param);
				lineView.setBackgroundColor(Color.parseColor("#EBEBEB"));
				layout.addView(lineView);
				
				// Six lines split that span into five parts with a step of 193.8, at x 60, 253,
				// 447, 641, 835 and 1029.
				for (int i = 0; i < 6; i++) {
					View numView = new View(getActivity());
					LayoutParams param2 = new LayoutParams(1, list.size() * (spacingHeight + viewHeight));
					param2.topMargin = 1;
					param2.leftMargin = (int)(leftSpacing + (screenWidth - leftSpacing) * list.get(0).getWeight() / 5 * i);			
					numView.setLayoutParams(param2);
					numView.setBackgroundColor(Color.parseColor("#EBEBEB"));
					layout.addView(numView);
				}
			}
			for (int i = 0; i < list.size(); i++) {
				SalesPerformanceRankModel model = list.get(i);
				HistogramView view = new HistogramView(getActivity());
				LayoutParams param = new LayoutParams(screenWidth - leftSpacing, viewHeight);
				param.topMargin = viewHeight * i + spacingHeight * (i + 1);
				view.setProgress(list.get(i).getWeight());
				view.setRateBackgroundColor(new int[]{Color.argb(255, 236, 134, 40), Color.argb(127, 236, 134, 40), Color.argb(255, 236, 134, 40)});
				view.setOrientation(LinearLayout.HORIZONTAL);
				
				TextView codeView = new TextView(getActivity());
				codeView.setText(model.getObjectName());
				codeView.setTextSize(12);
				codeView.setTextColor(Color.BLACK);;
				LayoutParams paramCode = new LayoutParams(screenWidth - leftSpacing - txtLeftSpacing, viewHeight / 2);
				paramCode.topMargin = viewHeight * i + spacingHeight * (i + 1);
				
				TextView priceView = new TextView(getActivity());
				// rankingType chooses the label: 1 for quantity, 2 for amount with two decimals, 3
				// for order count; any other value leaves it empty.
				if(rankingType==1){
					priceView.setText("销售数量：" + model.getSalesQuantity());
				}
				if(rankingType==2){
					priceView.setText("￥" + String.format("%.2f",model.getGoodsAmount()));
				}
				if(rankingType==3){
					priceView.setText("销售单数：" + model.getObjectNoCount());
				}
				priceView.setTextColor(Color.BLACK);
				priceView.setTextSize(12);
				codeView.setGravity(Gravity.BOTTOM);
				priceView.setGravity(Gravity.TOP);
				LayoutParams paramPrice = new LayoutParams(screenWidth - leftSpacing - txtLeftSpacing, viewHeight/2);
				paramPrice.topMargin = viewHeight * i + spacingHeight * (i + 1) + viewHeight / 2;
				param.leftMargin  = leftSpacing;
				paramCode.leftMargin = leftSpacing + txtLeftSpacing;
				paramPrice.leftMargin = leftSpacing + txtLeftSpacing;
				TextView pxh = new TextView(getActivity());
				pxh.setText( (i+1)+ "");
				pxh.setTextColor(Color.BLACK);;
				// The rank number fills the column from x 0 to leftSpacing and is centred in the
				// row.
				LayoutParams paramLeft = new LayoutParams(leftSpacing, viewHeight);
				paramLeft.topMargin = viewHeight * i + spacingHeight * (i + 1);
				paramLeft.leftMargin = 0;
				pxh.setGravity(Gravity.CENTER);
				pxh.setLayoutParams(paramLeft);
				layout.addView(pxh);
				view.setLayoutParams(param);
				layout.addView(view);
				codeView.setLayoutParams(paramCode);
				layout.addView(codeView);
				priceView.setLayoutParams(paramPrice);
				layout.addView(priceView);
			}	
		}
	}
	
	/**
	 * 计算权重
	 */
	private void weightCalculation(List<SalesPerformanceRankModel> list,double value,Boolean dataType,int rankingType){
		
		// Each weight works out to value * item / reference, because the pixel width cancels out;
		// for example, first quantity 200, item 50 and value 0.95 give (50 / (200 / 969)) / 1020 =
		// 0.2375 on a 1080-pixel screen. The reference is element 0, so the list must arrive
		// sorted largest first.
		double subsection,proportion;
		// rankingType values other than 1, 2 and 3 set no weights, leaving whatever the models
		// already hold.
		if(rankingType==1){
			subsection = Double.valueOf(list.get(0).getSalesQuantity())/((screenWidth-leftSpacing)*value);
			for (int i = 0; i < list.size(); i++) {
				proportion = Double.valueOf(list.get(i).getSalesQuantity());
				list.get(i).setWeight((proportion/subsection)/(screenWidth-leftSpacing));
			}	
		}
		if(rankingType==2){
			// With negatives, the reference is the larger of the first amount and the magnitude of
			// the last one, scaled to half the screen; for example, 5000 and -8000 give 8000, so
			// -4000 gets 0.95 * 4000 / 8000 = 0.475.
			if(dataType){  //包含负数
				subsection = list.get(0).getGoodsAmount();  //第一个数是最大数
				double back =list.get(list.size()-1).getGoodsAmount();
				if(Math.abs(back)>subsection){
					subsection = Math.abs(back);
				}
				subsection = subsection/((screenWidth/2)*value);
				for (int i = 0; i < list.size(); i++) {
					// Only the magnitude sets the length, because the bar's side shows the sign.
					proportion = Math.abs(list.get(i).getGoodsAmount());
					list.get(i).setWeight((proportion/subsection)/(screenWidth/2));

				}	
			}else{
				subsection = list.get(0).getGoodsAmount();  //第一个数是最大数
				subsection = subsection/((screenWidth-leftSpacing)*value);
				for (int i = 0; i < list.size(); i++) {
					proportion = list.get(i).getGoodsAmount();
					list.get(i).setWeight((proportion/subsection)/(screenWidth-leftSpacing));

				}	
			}	
		}
		// Order counts are scaled like quantities, against the first model's count.
		if(rankingType==3){
			subsection = Double.valueOf(list.get(0).getObjectNoCount())/((screenWidth-leftSpacing)*value);
			for (int i = 0; i < list.size(); i++) {
				proportion = Double.valueOf(list.get(i).getObjectNoCount());
				list.get(i).setWeight((proportion/subsection)/(screenWidth-leftSpacing));
			}	
		}

	}
}
