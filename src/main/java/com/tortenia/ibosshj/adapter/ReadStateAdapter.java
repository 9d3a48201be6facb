/*
 * Lists StateInfo items as single text rows for a state picker. Each row shows the item's
 * getState() in the readstate view of read_state_item, and SingleTextAdapter does the inflating
 * and recycling.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.StateInfo;

import java.util.List;

/**
 * 状态选择列表
 */
public class ReadStateAdapter extends SingleTextAdapter<StateInfo> {

	public ReadStateAdapter(Context context, List<StateInfo> list) {
		super(context, list, R.layout.read_state_item, R.id.readstate);
	}

	@Override
	protected String getText(StateInfo item) {
		return item.getState();
	}
}
