/*
 * Shows payment entries below one summary header row. setData hands in the entry list and two
 * total amounts as strings. The header at position 0 shows both totals prefixed with ¥, and every
 * later position p shows entry p - 1. Two view types keep header and entry rows apart, and getView
 * builds and fills a new row from the matching layout for each call.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.PaymentBean;
import com.tortenia.ibosshj.utils.CostUtils;

import java.math.BigDecimal;
import java.util.List;

public class PaymentAdapter extends BaseAdapter {
	private Context context;
	private List<PaymentBean> list;
	private LayoutInflater mLayoutInflater;
	/**
	 * These holder fields are shared across calls and point to the row built most recently.
	 */
	ViewHolder holder = null;
	HeaderViewHolder headerhoder = null;
	/**
	 * The header totals are kept as strings. DebitAmount must parse as a BigDecimal by the time
	 * the header is drawn.
	 */
	private String DebitAmount;
	private String CreditAmount;

	public PaymentAdapter(Context context) {
		this.context = context;
		mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Must be called before the list shows anything, because while list is null getCount reports
	 * no rows, not even the header. The list is kept by reference.
	 */
	public void setData(List<PaymentBean> data, String DebitAmount,
			String CreditAmount) {
		this.list = data;
		PaymentAdapter.this.DebitAmount = DebitAmount;
		PaymentAdapter.this.CreditAmount = CreditAmount;
	}

	/**
	 * One extra row is counted for the header. For example, 4 entries give 5 rows, and an empty
	 * list still gives 1, the header alone.
	 */
	@Override
	public int getCount() {
		// 多出的一项为头部汇总行
		return list == null ? 0 : list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 is the header and has no item, so it yields null; position 3 yields
		// list.get(2).
		return position == 0 ? null : list.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is the header and type 1 an entry, so a recycled header view is never offered for
		// an entry position or the reverse.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		switch (type) {
		case 0:
			convertView = mLayoutInflater.inflate(
					R.layout.item_header_salesandorder, null);
			headerhoder = new HeaderViewHolder();
			convertView.setTag(headerhoder);
			headerhoder.tv_cost_total = (TextView) convertView.findViewById(R.id.tv_cost_total);
			headerhoder.tv_goods_total = (TextView) convertView.findViewById(R.id.tv_goods_total);
			// new BigDecimal throws on a null or non-numeric string. toPlainString drops exponent
			// form, so "1.5E+3" becomes "1500" before stringSpilt.
			BigDecimal tempBigDecimal = new BigDecimal(DebitAmount);
			String debitAmount = tempBigDecimal.toPlainString();
			headerhoder.tv_goods_total.setText("¥" +CostUtils.stringSpilt(debitAmount));
			// CreditAmount skips the BigDecimal step and reaches stringSpilt in whatever form
			// setData received.
			headerhoder.tv_cost_total.setText("¥"+CostUtils.stringSpilt(CreditAmount));
			break;
		case 1:
			convertView = mLayoutInflater.inflate(R.layout.item_payment, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.tv_OrganizationName = (TextView) convertView
					.findViewById(R.id.tv_OrganizationName);
			holder.tv_StaffName = (TextView) convertView
					.findViewById(R.id.tv_StaffName);
			holder.tv_SettlementTypeName = (TextView) convertView
					.findViewById(R.id.tv_SettlementTypeName);
			holder.tv_FeeItemName = (TextView) convertView
					.findViewById(R.id.tv_FeeItemName);
			holder.tv_DebitAmount = (TextView) convertView
					.findViewById(R.id.tv_DebitAmount);
			holder.tv_CreditAmount = (TextView) convertView
					.findViewById(R.id.tv_CreditAmount);
			holder.tv_remarks = (TextView) convertView
					.findViewById(R.id.tv_remarks);
			// Entries are shifted by one to skip the header, so position 1 shows list.get(0).
			holder.tv_OrganizationName.setText(list.get(position - 1)
					.getOrganizationName());
			holder.tv_StaffName.setText(list.get(position - 1).getStaffName());
			holder.tv_SettlementTypeName.setText(list.get(position - 1)
					.getSettlementTypeName());
			holder.tv_FeeItemName.setText(list.get(position - 1)
					.getFeeItemName());
			// Debit and credit are set as the bean returns them, with no ¥ prefix and no
			// stringSpilt formatting.
			holder.tv_DebitAmount.setText(list.get(position - 1)
					.getDebitAmount());
			holder.tv_CreditAmount.setText(list.get(position - 1)
					.getCreditAmount());
			holder.tv_remarks.setText(list.get(position - 1).getRemarks());
			break;
		}
		return convertView;
	}

	class HeaderViewHolder {
		public TextView tv_cost_total; // 实收金额
		public TextView tv_goods_total; // 应收金额
	}

	class ViewHolder {
		public TextView tv_OrganizationName;
		public TextView tv_StaffName;
		public TextView tv_SettlementTypeName;
		public TextView tv_FeeItemName;
		public TextView tv_DebitAmount;
		public TextView tv_CreditAmount;
		public TextView tv_remarks;
	}

}
