/*
 * Shows one row per organisation in a daily settlement list, with the organisation name and its
 * receivable and received amounts read from mData at the row's position.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.DayAccountSearchInfo;

/**
 * 日结Adapter
 */
public class DayAccountAdapter extends IBossBaseAdapter<DayAccountSearchInfo> {

	public DayAccountAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.day_acount_adapter_item;
	}

	/**
	 * The row is read from mData by its position.
	 */
	@Override
	public void handleItem(int viewType, int position, DayAccountSearchInfo item, ViewHolder holder,
			boolean isLastItem) {
		
		TextView tv_section=(TextView)holder.get(R.id.tv_section);
		TextView ReceivableAmount=(TextView)holder.get(R.id.ReceivableAmount);
		TextView ReceiptAmount=(TextView)holder.get(R.id.ReceiptAmount);
		// An empty amount string is shown as "0.00" so the column never appears blank. Any other
		// text is shown exactly as given, with no reformatting, and the receivable amount below
		// follows the same rule.
		if(mData.get(position).getReceiptAmount().length()==0){
			ReceiptAmount.setText("0.00");
		}else{
			ReceiptAmount.setText(mData.get(position).getReceiptAmount());
		}
		if(mData.get(position).getReceivableAmount().length()==0){
			ReceivableAmount.setText("0.00");
		}else{
			ReceivableAmount.setText(mData.get(position).getReceivableAmount());
		}
		tv_section.setText(mData.get(position).getOrganizationName());
	}

}
