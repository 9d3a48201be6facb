/*
 * Shows each PositionNumber as one line of text, its position number name, using the
 * inventory_adapter_item layout. A new row is inflated on every getView call, and the list given
 * to the constructor is read by reference.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.PositionNumber;

import java.util.List;

public class PositionNumberAdapter extends BaseAdapter {
	/**
	 * Must not be null, because getCount calls size() on it directly.
	 */
	private List<PositionNumber> positionNumberList;
	private LayoutInflater mInflater;
	private Context context;
	@Override
	public int getCount() {
		return positionNumberList.size();
	}

	public PositionNumberAdapter(
			List<PositionNumber> posit,Context context) {
		this.positionNumberList = posit;
		this.context = context;
	}

	@Override
	public Object getItem(int item) {
		return positionNumberList.get(item);
	}

	@Override
	public long getItemId(int id) {
		// The position passed in serves as the ID.
		return id;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		// mInflater is re-created from the stored context on every call, so that context must be
		// non-null.
		mInflater = LayoutInflater.from(context);
		View view =mInflater.inflate(R.layout.inventory_adapter_item, null);
		TextView txt = (TextView) view.findViewById(R.id.tv_inventory_item);
		txt.setText(positionNumberList.get(index).getPositionNumberName());
		return view;
	}

}
