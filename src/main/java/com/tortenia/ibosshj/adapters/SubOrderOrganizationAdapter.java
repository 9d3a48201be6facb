/*
 * Lists business departments for a picker, one row per SubOrderBaseInfo. Each row writes the
 * organization code, name and full name into three text views of sub_order_organization_item. The
 * list is held by reference, and a recycled row is reused as is because there is one layout.
 */
package com.tortenia.ibosshj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.SubOrderBaseInfo;

import java.util.List;

/**
 * 业务部门选择列表：编号、名称、全称
 */
public class SubOrderOrganizationAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<SubOrderBaseInfo> mList;

	public SubOrderOrganizationAdapter(Context context, List<SubOrderBaseInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the picker shows no rows.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.sub_order_organization_item, parent, false);
		}
		// Each bind sets all three texts, so nothing from a recycled row's previous item remains
		// visible.
		SubOrderBaseInfo info = mList.get(position);
		((TextView) convertView.findViewById(R.id.suborderOrganizationCode)).setText(info.getOrganizationCode());
		((TextView) convertView.findViewById(R.id.suborderOrganizationName)).setText(info.getOrganizationName());
		((TextView) convertView.findViewById(R.id.suborderOrganizationFullName)).setText(info.getOrganizationFullName());
		return convertView;
	}
}
