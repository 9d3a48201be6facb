/*
 * Adapts a list of BaseInfo records to aero_item rows, each showing the aero name and the district
 * code. Count, item and ID all index straight into the constructor's list, with the position used
 * as the ID.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.BaseInfo;

import java.util.List;

public class AeroAdapter extends BaseAdapter
{

	private Context mContext;
	private List<BaseInfo> mList;
	
	public AeroAdapter(Context mContext, List<BaseInfo> mList) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row with no parent and ignores any recycled convertView.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.aero_item, null);
		if (convertView != null) {
			TextView tAeroName, tAeroID;
			tAeroName = (TextView) convertView.findViewById(R.id.aeroitem);
			tAeroID = (TextView) convertView.findViewById(R.id.aeroitemid);
			
			tAeroName.setText(mList.get(position).getAeroName());
			// The district code goes through String.valueOf so it is shown as text rather than
			// read as a resource ID by setText.
			tAeroID.setText(String.valueOf(mList.get(position).getDistrictCode()));
		}
		
		return convertView;
	}

}
