/*
 * Binds BaseInfo items to SingleTextAdapter with the property_item layout and its propertyitem
 * view, giving each item's channel name as its text.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.BaseInfo;

import java.util.List;

/**
 * 渠道选择列表
 */
public class BbaseAdapter extends SingleTextAdapter<BaseInfo> {

	public BbaseAdapter(Context context, List<BaseInfo> list) {
		super(context, list, R.layout.property_item, R.id.propertyitem);
	}

	@Override
	protected String getText(BaseInfo item) {
		return item.getChannelName();
	}
}
