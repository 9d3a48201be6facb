/*
 * Lists SubOrderBaseInfo items as single text rows for a customer type picker. Each row shows
 * getCustomerTypeName() in the subordercustomertype view of sub_order_customer_item, reusing
 * SingleTextAdapter from the adapter package.
 */
package com.tortenia.ibosshj.adapters;

import android.content.Context;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapter.SingleTextAdapter;
import com.tortenia.ibosshj.model.SubOrderBaseInfo;

import java.util.List;

/**
 * 客户类型选择列表
 */
public class SubOrderCustomerTypeAdapter extends SingleTextAdapter<SubOrderBaseInfo> {

	public SubOrderCustomerTypeAdapter(Context context, List<SubOrderBaseInfo> list) {
		super(context, list, R.layout.sub_order_customer_item, R.id.subordercustomertype);
	}

	@Override
	protected String getText(SubOrderBaseInfo item) {
		return item.getCustomerTypeName();
	}
}
