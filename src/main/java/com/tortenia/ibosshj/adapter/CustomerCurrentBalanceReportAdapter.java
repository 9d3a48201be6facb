/*
 * Binds customer balance records into one layout through IBossBaseAdapter, showing name, branch,
 * salesperson, delivery amount, receivables, pre-sale advances and total. A record without a
 * customer ID is shown differently: its branch row is hidden and its name is drawn in red.
 */
package com.tortenia.ibosshj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.CustomerCurrentBalance;

/**
 * 客户当前余额适配器
 * 
 * 
 */
public class CustomerCurrentBalanceReportAdapter extends
		IBossBaseAdapter<CustomerCurrentBalance> {

	public CustomerCurrentBalanceReportAdapter(Context context) {
		super(context);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void handleItem(int type, int position,
			CustomerCurrentBalance mCustomerCurrentBalanceItem,
			ViewHolder viewHolder, boolean isLastItem) {
		//机构客户名称
		TextView customerName = (TextView) viewHolder.get(R.id.tv_customer_name);
		//网点名称
		TextView branch = (TextView) viewHolder.get(R.id.tv_branch);
		//业务员名称
		TextView salesMan = (TextView) viewHolder.get(R.id.tv_salesman);
		//送货额
		TextView handsel = (TextView) viewHolder.get(R.id.tv_handsel);
		//应收账款
		TextView accountReceivable = (TextView) viewHolder.get(R.id.tv_account_receivable);
		//合计
		TextView total = (TextView) viewHolder.get(R.id.tv_total);
		//售前预收
		TextView advancesReceived = (TextView) viewHolder.get(R.id.tv_advances_received);
		LinearLayout ll_branch=(LinearLayout) viewHolder.get(R.id.ll_branch);
		// TextUtils.isEmpty treats a null ID and an empty one alike. Both branches set visibility
		// and colour, because a recycled row would otherwise keep the red name or hidden branch of
		// an earlier record.
		if (TextUtils.isEmpty(mData.get(position).getCustomerID())) {
			ll_branch.setVisibility(View.GONE);
			customerName.setTextColor(Color.RED);
		}else {
			ll_branch.setVisibility(View.VISIBLE);
			customerName.setTextColor(Color.BLACK);
		}
		customerName.setText(mData.get(position).getCustomerName());
		branch.setText(mData.get(position).getBranch());
		salesMan.setText(mData.get(position).getSalesMan());
		accountReceivable.setText(mData.get(position).getAccountReceivable());
		advancesReceived.setText(mData.get(position).getAdvancesReceived());
		total.setText(mData.get(position).getTotal());
		handsel.setText(mData.get(position).getHandsel());
	}

	@Override
	public int getItemViewType(int position) {
		// One view type; every row uses the layout from getItemLayoutId.
		return 0;
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.customer_current_balance_item;
	}

}
