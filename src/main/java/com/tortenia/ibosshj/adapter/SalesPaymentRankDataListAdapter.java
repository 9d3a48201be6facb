/*
 * Binds payment-ranking rows into one layout type through IBossBaseAdapter, showing each entry's
 * name, received amount, share and rank, all read from mData at the given position.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.SalesPaymentRankModel;

public class SalesPaymentRankDataListAdapter extends IBossBaseAdapter<SalesPaymentRankModel> {

    public SalesPaymentRankDataListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.salespaymentrank_adapter_item;
    }

    @Override
    public void handleItem(int viewType, int position, SalesPaymentRankModel item, final ViewHolder holder, boolean isLastItem) {
        TextView tvObjectName = (TextView) holder.get(R.id.tv_objectname);
        tvObjectName.setText(mData.get(position).getObjectName());
        TextView tvAmount = (TextView) holder.get(R.id.tv_amount);
        // Formatted to two decimals under the default locale; e.g. a back amount of 88 becomes
        // "回款金额：￥88.00" (amount received).
        tvAmount.setText("回款金额：￥" + String.format("%.2f", mData.get(position).getBackAmount()));
        TextView tvproportion = (TextView) holder.get(R.id.tv_proportion);
        // Share and rank are shown as given, with no formatting.
        tvproportion.setText(mData.get(position).getProportion());
        TextView tvsort = (TextView) holder.get(R.id.tv_sort);
        tvsort.setText(mData.get(position).getOrderSort());
    }
}
