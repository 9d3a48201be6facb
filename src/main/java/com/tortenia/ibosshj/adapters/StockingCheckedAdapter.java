/*
 * Shows stock-check records, one row per StockChecksInfo. Each row fills eight text views of
 * activity_stocking_checked_list_item with the record's code, grade, position, warehouse,
 * specification, quantity, checker and time. The list is held by reference, so changes to it
 * appear only after notifyDataSetChanged. Recycled rows are reused as is, since there is one row
 * layout.
 */
package com.tortenia.ibosshj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.StockChecksInfo;

import java.util.List;

/**
 * 盘点记录列表：商品、等级、位置、仓库、规格、数量、盘点人和时间(列表按引用保存)
 */
public class StockingCheckedAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<StockChecksInfo> mList;

	public StockingCheckedAdapter(Context context, List<StockChecksInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return mList == null ? 0 : mList.size();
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_stocking_checked_list_item,
					parent, false);
		}
		// All eight fields are rewritten on every bind, so a recycled row keeps no text from the
		// record it showed before.
		StockChecksInfo info = mList.get(position);
		setText(convertView, R.id.tv_onlycode_name, info.getOnlyCode());
		setText(convertView, R.id.tv_level_name, info.getGradeName());
		setText(convertView, R.id.tv_positions_name, info.getPositionNumber());
		setText(convertView, R.id.tv_reservoir_area_name, info.getWarehouseName());
		setText(convertView, R.id.tv_standard_name, info.getSpecification());
		setText(convertView, R.id.tv_total_name, info.getInventoryQuantity());
		setText(convertView, R.id.tv_uesr_name, info.getUserName());
		setText(convertView, R.id.tv_user_time, info.getUserTime());
		return convertView;
	}

	/**
	 * Finds the view anew on every bind, with no holder cache. The id must name a TextView in the
	 * row, or the cast throws.
	 */
	private static void setText(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}
}
