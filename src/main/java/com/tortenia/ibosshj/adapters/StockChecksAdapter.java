/*
 * Lists StockChecksInfo records as rows of only code, grade name, color number, position number,
 * warehouse name, specification and inventory quantity. getView inflates a row, fills a holder
 * with its text views, stores the holder in the row's tag and copies the record at the given
 * position into the views.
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

public class StockChecksAdapter extends BaseAdapter {

	private Context mContext;
	private List<StockChecksInfo> mList;

	/**
	 * Keeps the caller's list by reference, so counts and rows always reflect its current
	 * contents.
	 */
	public StockChecksAdapter(Context context, List<StockChecksInfo> plist) {
		mContext = context;
		mList = plist;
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
	public View getView(int positon, View convertView, ViewGroup parent) {
		ViewHold holder = null;
		// A fresh row is inflated on every call, so a new holder is built and stored in its tag
		// each time.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.activity_stock_check_list_item, null);

		if (convertView != null) {
			holder = new ViewHold();
			holder.tvOnlyCode = (TextView) convertView
					.findViewById(R.id.onlycode);
			holder.tvGradeName = (TextView) convertView
					.findViewById(R.id.gradeName);
			holder.tvColorNumber = (TextView) convertView
					.findViewById(R.id.colorNumber);
			holder.tvPositionNumber = (TextView) convertView
					.findViewById(R.id.positionNumber);
			holder.tvWarehouseName = (TextView) convertView
					.findViewById(R.id.warehouseName);
			holder.tvSpecification = (TextView) convertView
					.findViewById(R.id.specification);
			holder.tvInventoryQuantity = (TextView) convertView
					.findViewById(R.id.inventoryQuantity);
			convertView.setTag(holder);
		} else {
			holder = (ViewHold) convertView.getTag();
		}
		// The record is fetched again for each field.
		holder.tvOnlyCode.setText(mList.get(positon).getOnlyCode());
		holder.tvColorNumber.setText(mList.get(positon).getColorNumber());
		holder.tvGradeName.setText(mList.get(positon).getGradeName());
		holder.tvPositionNumber.setText(mList.get(positon).getPositionNumber());
		holder.tvSpecification.setText(mList.get(positon).getSpecification());
		holder.tvWarehouseName.setText(mList.get(positon).getWarehouseName());
		// The quantity is converted to a string because setText with an int would be looked up as
		// a string resource id.
		holder.tvInventoryQuantity.setText(String.valueOf(mList.get(positon).getInventoryQuantity()));
		return convertView;
	}

	/**
	 * Holds the row's text views; getView stores it as the row view's tag.
	 */
	public static class ViewHold {
		public TextView tvOnlyCode;
		public TextView tvGradeID;
		public TextView tvGradeName;
		public TextView tvColorNumber;
		public TextView tvWarehouseID;
		public TextView tvWarehouseName;
		public TextView tvPositionNumber;
		public TextView tvSpecification;
		public TextView tvInventoryQuantity;
	}
}
