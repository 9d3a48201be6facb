/*
 * Lists ResponsiblePersonInfo records, each row showing staff id, code and name in three text
 * views. getView inflates a new row on every call instead of reusing convertView.
 */
package com.tortenia.ibosshj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.ResponsiblePersonInfo;

import java.util.List;

public class StaffsAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<ResponsiblePersonInfo> mList;

	public StaffsAdapter(Context context,List<ResponsiblePersonInfo> pList){
		mContext=context;
		mList=pList;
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
		convertView=LayoutInflater.from(mContext).inflate(R.layout.responsible_person_item, null);
		if (convertView!=null) {
			TextView textView=(TextView) convertView.findViewById(R.id.staffID);
			// The id is converted to a string because setText with an int would be looked up as a
			// string resource id.
			textView.setText(String.valueOf( mList.get(position).getStaffID()));
			
			// One local variable is reused for each field's view.
			textView=(TextView) convertView.findViewById(R.id.staffCode);
			textView.setText(mList.get(position).getStaffCode()) ;
			
			textView=(TextView) convertView.findViewById(R.id.staffName);
			textView.setText(mList.get(position).getStaffName()) ;
		}
		return convertView;
	}

}
