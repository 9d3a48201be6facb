/*
 * Renders payment-method lines, one row per PayTypeInfo: settlement type name, receivable sum, a
 * yes or no for the handling-fee flag, earnest fee and remarks. getView inflates pay_type_item,
 * gathers its five TextViews into a ViewHold set as the tag, and fills them from the item at that
 * position.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.PayTypeInfo;

import java.util.List;

public class PayTypeInfoAdapter extends BaseAdapter {

	private List<PayTypeInfo> mList;
	@SuppressWarnings("unused")
	private Context mContext;

	public PayTypeInfoAdapter(Context context, List<PayTypeInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		ViewHold holder;
		// LayoutInflater.inflate returns the inflated view or throws, so a holder is built for the
		// newly inflated row.
		View view=inflater.inflate(R.layout.pay_type_item, null);
		if (view != null) {
			holder = new ViewHold();
			holder.SettlementTypeName = (TextView) view.findViewById(R.id.SettlementTypeName);
			
			holder.ReceivableSum = (TextView) view.findViewById(R.id.ReceivableSum);
			
			holder.ExistsHandlingFee = (TextView) view.findViewById(R.id.ExistsHandlingFee);
			

			holder.EarnestFee = (TextView) view.findViewById(R.id.EarnestFee);
			
			holder.Remarks = (TextView) view.findViewById(R.id.Remarks);
			view.setTag(holder);
		} else {
			holder = (ViewHold) view.getTag();
		}
		holder.SettlementTypeName.setText((mList.get(position).getSettlementTypeName()));
		// String.valueOf gives the numeric sum as text for setText.
		holder.ReceivableSum.setText(String.valueOf(mList.get(position).getReceivableSum()));
		// The boolean flag is shown as 是 (yes) when true and 否 (no) when false.
		if (mList.get(position).isExistsHandlingFee()) {
			holder.ExistsHandlingFee.setText("是");
		}else {
			holder.ExistsHandlingFee.setText("否");
		}
		// The earnest fee is converted with String.valueOf, the same way as the receivable sum.
		holder.EarnestFee.setText(String.valueOf(mList.get(position).getEarnestFee()));
		holder.Remarks.setText(mList.get(position).getRemarks());
		return view;
	}

	/**
	 * Holds the five TextViews of one payment-method row.
	 */
	public static class ViewHold {
		private TextView SettlementTypeName;
		private TextView ReceivableSum;
		private TextView ExistsHandlingFee;
		private TextView EarnestFee;
		private TextView Remarks;

	}

}
