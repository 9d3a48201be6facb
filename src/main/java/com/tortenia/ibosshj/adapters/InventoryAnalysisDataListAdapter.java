/*
 * Shows inventory analysis rows with a single layout. For each position it fills the object name,
 * the inventory quantity with a fixed label in front, the proportion and the can-sale quantity,
 * reading them from the base class's mData list by position rather than from the passed item.
 */
package com.tortenia.ibosshj.adapters;

import android.content.Context;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.SalesPaymentRankModel;

/**
 * 库存数据分析列表适配器
 */
public class InventoryAnalysisDataListAdapter extends IBossBaseAdapter<SalesPaymentRankModel> {
    public InventoryAnalysisDataListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning 0 for every position keeps all rows on one layout.
        return 0;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.inventory_analysis_adapter_item;
    }

    @Override
    public void handleItem(int viewType, int position, SalesPaymentRankModel item, ViewHolder holder, boolean isLastItem) {
        ((TextView) holder.get(R.id.tv_objectname)).setText(mData.get(position).getObjectName());
        ((TextView) holder.get(R.id.tv_inventoryquantity)).setText("结存量：" + mData.get(position).getInventoryQuantity());
        ((TextView) holder.get(R.id.tv_proportion)).setText(mData.get(position).getProportion());
        ((TextView) holder.get(R.id.tv_cansalequantity)).setText(mData.get(position).getCanSaleQuantity() + "");
    }
}
