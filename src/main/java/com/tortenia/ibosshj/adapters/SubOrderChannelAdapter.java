/*
 * Lists SubOrderBaseInfo items as single text rows for a channel picker. Each row shows
 * getChannelName() in the suborderchannel view of sub_order_channel_item, reusing
 * SingleTextAdapter from the adapter package.
 */
package com.tortenia.ibosshj.adapters;

import android.content.Context;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapter.SingleTextAdapter;
import com.tortenia.ibosshj.model.SubOrderBaseInfo;

import java.util.List;

/**
 * 渠道选择列表
 */
public class SubOrderChannelAdapter extends SingleTextAdapter<SubOrderBaseInfo> {

	public SubOrderChannelAdapter(Context context, List<SubOrderBaseInfo> list) {
		super(context, list, R.layout.sub_order_channel_item, R.id.suborderchannel);
	}

	@Override
	protected String getText(SubOrderBaseInfo item) {
		return item.getChannelName();
	}
}
