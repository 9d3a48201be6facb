/*
 * Shows salespeople from a list of achievement records, one freshly inflated row per position with
 * name, department, ID and code. convertView is never reused: getView inflates a new layout on
 * each call, so no state carries over between rows.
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

/**
 * 业绩查询_售货员列表适配器
 * 
 */
public class CounterManAdapter extends BaseAdapter{

	//上下文
	private Context mContext;
	//售货员列表数据
	private List<AchievementInfo> mList;


	public CounterManAdapter(Context context, List<AchievementInfo> list) {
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

		// Inflating on every call discards the recycled view, so nothing set for an earlier row
		// can leak into this one.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.counterman_item, null);
		
		if(convertView != null){

			//售货员名称
			TextView staffNameTxt = (TextView) convertView.findViewById(R.id.StaffName);
			//营销部门
			TextView organizationNameTxt = (TextView) convertView.findViewById(R.id.OrganizationName);
			//售货员ID
			TextView staffIdTxt = (TextView) convertView.findViewById(R.id.StaffID);
			//售货员编码
			TextView staffCodeTxt = (TextView) convertView.findViewById(R.id.StaffCode);

			staffNameTxt.setText(mList.get(position).getStaffName());
			organizationNameTxt.setText(mList.get(position).getOrganizationName());
			// String.valueOf turns the ID into text, so setText shows the value instead of reading
			// it as a resource ID.
			staffIdTxt.setText(String.valueOf(mList.get(position).getStaffID()));
			staffCodeTxt.setText(mList.get(position).getStaffCode());
			
		}
		return convertView;
	}
	
	
	
}
