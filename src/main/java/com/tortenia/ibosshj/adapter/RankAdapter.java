/*
 * Binds StateAndRankInfo items to SingleTextAdapter with the state_rank_spitem layout and its
 * sptxt view, giving each item's rank name as its text.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.StateAndRankInfo;

import java.util.List;

/**
 * 客户类别选择列表
 */
public class RankAdapter extends SingleTextAdapter<StateAndRankInfo> {

	public RankAdapter(Context context, List<StateAndRankInfo> list) {
		super(context, list, R.layout.state_rank_spitem, R.id.sptxt);
	}

	@Override
	protected String getText(StateAndRankInfo item) {
		return item.getRankName();
	}
}
