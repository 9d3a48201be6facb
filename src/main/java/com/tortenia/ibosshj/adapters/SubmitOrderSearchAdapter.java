/*
 * Shows customer search results for order submission. It binds each OrderSearchInfoModel's code,
 * name, telephone and address into submit_order_search_item through IBossBaseAdapter's cached
 * ViewHolder lookups.
 */
package com.tortenia.ibosshj.adapters;

import android.content.Context;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.OrderSearchInfoModel;

import java.util.List;

/**
 * 提交订单-客户编码搜索结果：编码、名称、电话、地址
 */
public class SubmitOrderSearchAdapter extends IBossBaseAdapter<OrderSearchInfoModel> {

	public SubmitOrderSearchAdapter(Context context, List<OrderSearchInfoModel> list) {
		super(context);
		// Assigns mData directly instead of calling setData, so no refresh is sent here. Replacing
		// the list later and refreshing goes through setData.
		this.mData = list;
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.submit_order_search_item;
	}

	@Override
	public void handleItem(int viewType, int position, OrderSearchInfoModel item, ViewHolder holder,
			boolean isLastItem) {
		((TextView) holder.get(R.id.customerCode)).setText(item.getCustomerCode());
		((TextView) holder.get(R.id.customerName)).setText(item.getCustomerName());
		((TextView) holder.get(R.id.customer_phone)).setText(item.getTelephone());
		((TextView) holder.get(R.id.customer_address)).setText(item.getAddress());
	}
}
