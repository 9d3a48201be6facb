/*
 * Binds SummaryTypeBean items to one reson_item row layout, writing each item's summary type into
 * the reson TextView through the base adapter's handleItem and getItemLayoutId hooks.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.SummaryTypeBean;

public class SummaryTypeAdapter extends IBossBaseAdapter<SummaryTypeBean> {

	public SummaryTypeAdapter(Context context) {
		super(context);
	}

	/**
	 * Reads the label from mData at position, not from the data argument.
	 */
	@Override
	public void handleItem(int viewType, int position, SummaryTypeBean data,
			ViewHolder holder, boolean isLastItem) {
		TextView type = (TextView)holder.get(R.id.reson);
		type.setText(mData.get(position).getSummaryType());
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.reson_item;
	}

	@Override
	public int getItemViewType(int position) {
		// Only one view type, 0, exists, so every row uses the same layout.
		return 0;
	}

}
