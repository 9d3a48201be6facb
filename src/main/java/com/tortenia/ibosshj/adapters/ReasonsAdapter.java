/*
 * Shows each ShortageReasonInfo as a row that holds its dictionary value as text and, in a second
 * view, its dictionary id. getView inflates a fresh row on every call rather than reusing
 * convertView.
 */
package com.tortenia.ibosshj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.ShortageReasonInfo;

import java.util.List;

public class ReasonsAdapter extends BaseAdapter{
	
	private Context mContext;
	private List<ShortageReasonInfo> mList;

	public ReasonsAdapter(Context context,List<ShortageReasonInfo> pList){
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
		// The incoming convertView is overwritten, so each call builds a new row.
		convertView=LayoutInflater.from(mContext).inflate(R.layout.reson_item, null);
		if (convertView!=null) {
			TextView textView=(TextView) convertView.findViewById(R.id.reson);
			textView.setText( mList.get(position).getDictionaryValue());
			TextView reasonid=(TextView) convertView.findViewById(R.id.resonid);
			// The id is converted to a string first because TextView.setText with an int would
			// look it up as a string resource id.
			reasonid.setText(String.valueOf(mList.get(position).getDictionaryID())) ;
		}
		return convertView;
	}

}
