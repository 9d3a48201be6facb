/*
 * Binds AnalysisTypeModel items to SingleTextAdapter, giving it the item layout, the id of the
 * name view inside it, and, through getText, each item's analysis type name.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.AnalysisTypeModel;

import java.util.List;

/**
 * 分析类型选择列表
 */
public class AnalysisTypeAdapter extends SingleTextAdapter<AnalysisTypeModel> {

	public AnalysisTypeAdapter(Context context, List<AnalysisTypeModel> list) {
		super(context, list, R.layout.item, R.id.name);
	}

	@Override
	protected String getText(AnalysisTypeModel item) {
		return item.getAnalysisTypeName();
	}
}
