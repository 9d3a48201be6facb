/*
 * Lists staff entries from an AchievementInfo list. Each row shows the staff value and the staff
 * name as text through String.valueOf.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.AchievementInfo;

import java.util.List;

public class CustomersygAdapter extends BaseAdapter {

	/**
	 * The caller's list is kept as given and read on each call, so getCount and getView follow its
	 * current size and contents.
	 */
	private List<AchievementInfo> mList;
	private Context mContext;

	public CustomersygAdapter(Context ctx, List<AchievementInfo> list) {
		this.mContext = ctx;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int index) {
		return mList.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup viewgroup) {
		// A new row is inflated on every call, so any convertView passed in is replaced rather
		// than reused.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.intcustomerstaff_item, null);
		if (convertView != null) {
			((TextView) convertView.findViewById(R.id.intcustomerstaff))
					.setText(String.valueOf(mList.get(index)
							.getIntCustomerStaff()));
			((TextView) convertView.findViewById(R.id.StaffID2))
					.setText(String.valueOf(mList.get(index)
							.getIntCustomerStaffName()));
		}
		return convertView;
	}
}
