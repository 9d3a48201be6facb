/*
 * Lists sales orders with a checkbox each so the user can pick some. The tick is stored on each
 * SaleOrderDetail through setChecked and isChecked. getView reuses recycled rows and attaches a
 * fresh checkbox listener bound to the current position and item. It then shows the order number,
 * customer fields, date and the tick. The choice is read back from the same list the caller passed
 * in.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.SaleOrderDetail;

import java.util.List;

public class OutNoSearchAdapter extends BaseAdapter{
	private List<SaleOrderDetail> searchList;
	private Context context;
	/**
	 * A single holder field is shared by all getView calls, and it points only at the row
	 * currently being bound.
	 */
	private ViewHolder holder = null;
	
	public OutNoSearchAdapter(List<SaleOrderDetail> searchList,Context context){
		this.searchList = searchList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return searchList.size();
	}

	@Override
	public Object getItem(int position) {
		return searchList.get(position);
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_out_no,null);
			holder=new ViewHolder();
			// The holder is attached empty. Its views are looked up below on every call, for both
			// new and reused rows.
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		final SaleOrderDetail searchBean = searchList.get(position);
		holder.orderCheck=(CheckBox) convertView.findViewById(R.id.orderCheck);
		// The position is stored as the checkbox tag, but nothing in this adapter reads it back.
		holder.orderCheck.setTag(position);
		holder.tv_SalesNo=(TextView) convertView.findViewById(R.id.tv_SalesNo);
		holder.tv_CustomerName=(TextView) convertView.findViewById(R.id.tv_CustomerName);
		holder.tv_CreateDate=(TextView) convertView.findViewById(R.id.tv_CreateDate);
		holder.tv_CustomerCode=(TextView) convertView.findViewById(R.id.tv_CustomerCode);
		holder.tv_CustomerAddress=(TextView)convertView.findViewById(R.id.tv_CustomerAddress);
		// The listener is replaced before setChecked runs below, so any change event it fires
		// reaches this row's current item. On a recycled row, the old listener would otherwise
		// write into the item the row showed before.
		holder.orderCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				searchBean.setChecked(isChecked);
				// Puts the same object back at its own position; setChecked has already changed
				// that item in place.
				searchList.set(position, searchBean);
			}
		});
		
		holder.tv_SalesNo.setText(searchBean.getInvoiceNo());
		holder.tv_CustomerName.setText(searchBean.getCustomerName());
		holder.tv_CustomerCode.setText(searchBean.getCustomerCode());
		holder.tv_CreateDate.setText(searchBean.getCreateDate());
		// Restores the tick from the item, so a recycled row does not keep the previous item's
		// checkbox state.
		holder.orderCheck.setChecked(searchBean.isChecked());
		holder.tv_CustomerAddress.setText(searchBean.getCustomerAddress());
		return convertView;
	}
	
	class ViewHolder{
		public CheckBox orderCheck;
		public TextView tv_SalesNo;
		public TextView tv_CustomerName;
		public TextView tv_CreateDate;
		public TextView tv_CustomerCode;
		public LinearLayout orderLin;
		public TextView tv_CustomerAddress;
	}

}
