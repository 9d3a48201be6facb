/*
 * Backs a list view with AchievementInfo rows. Count and items come straight from the list given
 * to the constructor, and the position serves as each row's ID. getView inflates achievement_item
 * and writes the organization name, full name, ID and code into its four text views. The list is
 * kept by reference, so it reads whatever the caller's list holds at the time each row is drawn.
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

public class AchievementAdapter extends BaseAdapter{
	private Context mContext;
	private List<AchievementInfo> mList;
	public AchievementAdapter(Context mContext, List<AchievementInfo> mList) {
		super();
		this.mContext = mContext;
		this.mList = mList;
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
		// The position doubles as the row ID, so an ID stays tied to a row only while the list
		// order does not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call with no parent, so a recycled convertView passed in
		// by the list is replaced rather than reused.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.achievement_item, null);
		if (convertView != null) {
			TextView tOrganizationName, tOrganizationFullName, tOrganizationID, tOrganizationCode;
			tOrganizationName = (TextView) convertView.findViewById(R.id.OrganizationName);
			tOrganizationFullName = (TextView) convertView.findViewById(R.id.OrganizationFullName);
			tOrganizationID = (TextView) convertView.findViewById(R.id.OrganizationID);
			tOrganizationCode = (TextView) convertView.findViewById(R.id.OrganizationCode);
			
			tOrganizationName.setText(mList.get(position).getOrganizationName());
			tOrganizationFullName.setText(mList.get(position).getOrganizationFullName());
			// String.valueOf turns the ID into text; an int passed straight to setText would be
			// looked up as a string resource instead.
			tOrganizationID.setText(String.valueOf(mList.get(position).getOrganizationID()));
			tOrganizationCode.setText(mList.get(position).getOrganizationCode());
		}
		
		return convertView;
	}

}
