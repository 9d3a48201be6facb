/*
 * Lists either warehouse names or brand names, one text row each, chosen by the table name given
 * to the constructor. "T_MST_Warehouse" selects the inventory list and any other name selects the
 * brand list. getCount and getView apply the same test, so the count always matches the list being
 * read.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.BrandInfo;
import com.tortenia.ibosshj.model.InventoryInfo;

import java.util.ArrayList;
import java.util.List;

public class InventoryAdapter extends BaseAdapter {
	
	private List<InventoryInfo> mInventoryInfos = new ArrayList<InventoryInfo>();
	private List<BrandInfo> mBrandInfos = new ArrayList<BrandInfo>();
	private LayoutInflater mInflater;
	private String tableName;
	/**
	 * tableName must not be null, since getCount and getView call equals on it.
	 */
	public InventoryAdapter(List<InventoryInfo> mInventoryInfos,
			List<BrandInfo> mBrandInfos, Context mContext,String tableName) {
		this.mInventoryInfos = mInventoryInfos;
		this.mBrandInfos = mBrandInfos;
		mInflater = LayoutInflater.from(mContext);
		this.tableName = tableName;
	}

	@Override
	public int getCount() {
		if(tableName.equals("T_MST_Warehouse")){
			return mInventoryInfos.size();
		}else{
			return mBrandInfos.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Each call inflates a new row, and calling toString on the name means a null name throws.
		View view = mInflater.inflate(R.layout.inventory_adapter_item, null);
		TextView textView = (TextView) view.findViewById(R.id.tv_inventory_item);
		if(tableName.equals("T_MST_Warehouse")){
			textView.setText(mInventoryInfos.get(position).getWarehouseName()
				.toString());
		}else{
			textView.setText(mBrandInfos.get(position).getBrandName().toString());
		}
		return view;
	}
}
