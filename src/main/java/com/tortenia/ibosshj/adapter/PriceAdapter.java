/*
 * Binds PriceBean items to SingleTextAdapter with the item layout and name view; getText joins the
 * fee item and category names.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.PriceBean;

import java.util.List;

/**
 * 款项类别列表：款项名称(资金科目)
 */
public class PriceAdapter extends SingleTextAdapter<PriceBean> {

	public PriceAdapter(Context context, List<PriceBean> list) {
		super(context, list, R.layout.item, R.id.name);
	}

	@Override
	protected String getText(PriceBean item) {
		// Example: fee item Rent with category Deposit gives Rent（Deposit） with full-width
		// brackets; an empty or null category leaves just Rent.
		return TextUtils.isEmpty(item.getFeeCategoryItemName()) ? item.getFeeItemName()
				: item.getFeeItemName() + "（" + item.getFeeCategoryItemName() + "）";
	}
}
