/*
 * Binds InvoiceStyleModel items to SingleTextAdapter, giving it the item layout, the id of the
 * name view inside it, and, through getText, each item's invoice style name.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.InvoiceStyleModel;

import java.util.List;

/**
 * 票样选择列表
 */
public class InvoiceStyleAdapter extends SingleTextAdapter<InvoiceStyleModel> {

	public InvoiceStyleAdapter(Context context, List<InvoiceStyleModel> list) {
		super(context, list, R.layout.item, R.id.name);
	}

	@Override
	protected String getText(InvoiceStyleModel item) {
		return item.getInvoiceStyleName();
	}
}
