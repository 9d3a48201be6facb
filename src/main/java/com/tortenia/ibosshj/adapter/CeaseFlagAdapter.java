/*
 * Lists CeaseFlagModel entries as single-line rows, reusing the inventory_adapter_item layout and
 * showing each entry's cease flag value in its one text view.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.CeaseFlagModel;

import java.util.List;

public class CeaseFlagAdapter extends BaseAdapter{
	private List<CeaseFlagModel> ceaseFlagList ;
	private Context context;
	/**
	 * Assigned from the context on each getView call rather than in the constructor.
	 */
	private LayoutInflater mInflater;
	
	@Override
	public int getCount() {
		return ceaseFlagList.size();
	}
	
	public CeaseFlagAdapter(List<CeaseFlagModel> ceaseFlagList_, Context context_){
		ceaseFlagList = ceaseFlagList_;
		context = context_;
	}
	
	
	@Override
	public Object getItem(int position) {
		return ceaseFlagList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		mInflater = LayoutInflater.from(context);
		// A new row is inflated on every call; the recycled view argument is not used.
		View v= mInflater.inflate(R.layout.inventory_adapter_item, null);
		TextView tv = (TextView)v.findViewById(R.id.tv_inventory_item);
		tv.setText(ceaseFlagList.get(position).getCeaseFlagValue());
		return v;
	}

}
