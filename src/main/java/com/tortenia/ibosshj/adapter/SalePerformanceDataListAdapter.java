/*
 * Binds sales-performance ranking rows into a single layout type through IBossBaseAdapter, filling
 * name, amount, quantity, share, rank, counts and average value for each position. Most fields are
 * read from mData at the given position, but the sales quantity comes from the item argument.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.SalesPerformanceRankModel;

public class SalePerformanceDataListAdapter extends IBossBaseAdapter<SalesPerformanceRankModel> {

    public SalePerformanceDataListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {

        return R.layout.salesperformance_adapter_item;
    }

    @Override
    public void handleItem(int viewType, int position, SalesPerformanceRankModel item, final ViewHolder holder, boolean isLastItem) {
        TextView tvObjectName = (TextView) holder.get(R.id.tv_objectname);
        tvObjectName.setText(mData.get(position).getObjectName());
        TextView tvAmount = (TextView) holder.get(R.id.tv_amount);
        TextView tvSalesquation = (TextView) holder.get(R.id.tv_salesquation);
        // Sales quantity is the only value read from the item argument instead of mData.
        String s = item.getSalesQuantity();
        tvSalesquation.setText(s);
        // Two decimals under the default locale; e.g. a goods amount of 1234.5 is shown as
        // "销售金额：￥1234.50" (sales amount).
        tvAmount.setText("销售金额：￥" + String.format("%.2f", mData.get(position).getGoodsAmount()));
        TextView tvproportion = (TextView) holder.get(R.id.tv_proportion);
        tvproportion.setText(mData.get(position).getProportion());
        TextView tvsort = (TextView) holder.get(R.id.tv_sort);
        tvsort.setText(mData.get(position).getOrderSort());

        TextView tvObjectCount = (TextView) holder.get(R.id.tv_object_count);
        tvObjectCount.setText(mData.get(position).getObjectNoCount());

        TextView tvObjectCustomerCount = (TextView) holder.get(R.id.tv_object_customer_count);
        tvObjectCustomerCount.setText(mData.get(position).getObjectCustomerCount());

        TextView tvAverageValue = (TextView) holder.get(R.id.tv_average_value);
        // The average value is shown as given, with only the ￥ sign added and no rounding.
        tvAverageValue.setText("￥" + mData.get(position).getAverageValue());
    }
}
