/*
 * Lists ValueFlagInfo items as single text rows for a valid-flag picker. Each row shows
 * getValuename() in the valueflagitem view of value_flag_item, and SingleTextAdapter handles
 * inflation and recycling.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.ValueFlagInfo;

import java.util.List;

/**
 * 有效标志选择列表
 */
public class ValueFlagAdapter extends SingleTextAdapter<ValueFlagInfo> {

	public ValueFlagAdapter(Context context, List<ValueFlagInfo> list) {
		super(context, list, R.layout.value_flag_item, R.id.valueflagitem);
	}

	@Override
	protected String getText(ValueFlagInfo item) {
		return item.getValuename();
	}
}
