/*
 * Renders average-price report rows on top of IBossBaseAdapter, whose mData list and ViewHolder
 * are used in handleItem to fill one row per position. Every row uses the single
 * average_price_adapter_item layout. setFlag must be called before rows are drawn, because
 * handleItem compares the flag: "1" labels the quantity, amount and average-price columns as order
 * figures, and any other value labels them as sales figures. Each row is also switched between a
 * summary line and a normal title area by its kind name.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.AveragePriceModel;

public class AveragePriceAdapter extends IBossBaseAdapter<AveragePriceModel> {

	/**
	 * Null until setFlag is called, and handleItem calls equals on it, so it must be set first;
	 * "1" means order figures, any other value means sales figures.
	 */
	private String flag;

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public AveragePriceAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.average_price_adapter_item;
	}

	@Override
	public int getItemViewType(int position) {
		// Only one view type is reported, matching the single layout returned by getItemLayoutId.
		return 0;
	}

	@Override
	public void handleItem(int viewType, int position, AveragePriceModel model,
			ViewHolder viewHolder, boolean isLastItem) {

		// All fields below are read from mData.get(position). A row whose kind name is "汇总" shows only
		// the summary text, and the kind name must not be null.
		TextView tv_summary = viewHolder.get(R.id.tv_summary);
		LinearLayout ll_title = viewHolder.get(R.id.ll_title);

		/** 判断是否是汇总 */
		if (mData.get(position).getKindName().equals("汇总")) {
			tv_summary.setVisibility(View.VISIBLE);
			// A summary row hides the title area and a normal row hides the summary text, so a
			// reused row never shows both.
			ll_title.setVisibility(View.GONE);
		} else {
			tv_summary.setVisibility(View.GONE);
			ll_title.setVisibility(View.VISIBLE);
		}

		/** 成本均价 */
		TextView tv_cost_average_price = viewHolder
				.get(R.id.tv_cost_average_price);
		/** 成本金额 */
		TextView tv_cost_amount = viewHolder.get(R.id.tv_cost_amount);
		/** 订货均价 */
		TextView tv_order_average_price = viewHolder
				.get(R.id.tv_order_average_price);
		/** 订单总额 */
		TextView tv_total_order = viewHolder.get(R.id.tv_total_order);
		/** 订货数量 */
		TextView tv_order_quantity = viewHolder.get(R.id.tv_order_quantity);
		/** 毛利率 */
		TextView tv_gross_profit = viewHolder.get(R.id.tv_gross_profit);
		/** 业务部门 */
		TextView tv_business_department = viewHolder
				.get(R.id.tv_business_department);
		/** 类型分类名称 */
		TextView tv_kind_name = viewHolder.get(R.id.tv_kind_name);

		/** 商品数量标题 （订单／销售） */
		TextView tv_order_quantity_title = viewHolder
				.get(R.id.tv_order_quantity_title);
		/** 商品金额标题 （订单／销售） */
		TextView tv_total_order_title = viewHolder
				.get(R.id.tv_total_order_title);
		/** 总均价标题 （订单／销售） */
		TextView tv_order_average_price_title = viewHolder
				.get(R.id.tv_order_average_price_title);

		/*** 判讀是否是訂貨 */
		if (flag.equals("1")) {// 订货
			// Titles are rewritten on every bind, so a reused row always carries the labels for
			// the current flag.
			tv_order_quantity_title.setText("订单数量：");
			tv_total_order_title.setText("订单总额：");
			tv_order_average_price_title.setText("订单均价：");
		} else {// 销售
			tv_total_order_title.setText("销售总额：");
			tv_order_quantity_title.setText("销售数量：");
			tv_order_average_price_title.setText("销售均价：");
		}

		// The profit is appended with a percent sign as it stands, so a value of 12.5 shows as
		// "12.5%"; it is not scaled here.
		tv_gross_profit.setText(mData.get(position).getProfit() + "%");

		tv_kind_name.setText(mData.get(position).getKindName());

		tv_business_department.setText(mData.get(position).getOrganizationName());

		// Quantity and the amounts below are passed to setText unchanged, unlike profit, which is
		// joined with "%".
		tv_order_quantity.setText(mData.get(position).getQuantity());

		tv_total_order.setText(mData.get(position).getGoodsAmount());

		tv_order_average_price.setText(mData.get(position).getAveragePrice());

		tv_cost_amount.setText(mData.get(position).getCostAmount());

		tv_cost_average_price.setText(mData.get(position).getCostAveragePrice());
	}
}
