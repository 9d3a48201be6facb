/*
 * Binds a list of goods sales models to list rows, one text field per model property, for a
 * ranking of well-selling or slow-selling goods. The constructor keeps the caller's list itself,
 * so later changes to that list appear once the adapter is notified. getView inflates a row only
 * when no recycled view is offered. It caches that row's TextViews in a ViewHolder stored as the
 * view's tag, so later binds only copy the model's strings into the cached views.
 */
package com.tortenia.ibosshj.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.GoodsSalesWellUnsalableModel;

import java.io.Serializable;
import java.util.List;

@SuppressLint({ "ViewHolder", "HandlerLeak" })
public class GoodsSalesWellUnsalableAdapter extends BaseAdapter {

	// Read directly by getCount, getItem and getView; a null list makes getCount throw a
	// NullPointerException.
	private List<GoodsSalesWellUnsalableModel> productSalesList;
	private Context mContext;
	public View view;

	public GoodsSalesWellUnsalableAdapter(Context mContext,List<GoodsSalesWellUnsalableModel> productSalesList) {
		this.productSalesList = productSalesList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return productSalesList.size();
	}

	@Override
	public Object getItem(int position) {
		return productSalesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids are not stable when the list is reordered.
		return position;
	}

	@SuppressLint({ "InflateParams" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater is needed only when convertView is null, but it is fetched on every bind.
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		ViewHolder holder;
		// A null convertView means the list has no row to recycle, so a new row is inflated and
		// its views are looked up once.
		if (null == convertView) {
			holder = new ViewHolder();
			// The row is inflated with a null parent, so the root's layout params from the XML are
			// not applied against the list.
			convertView = mInflater.inflate(
					R.layout.adapter_product_sales_well_unsalable_item, null);
			holder.tvProductName = (TextView) convertView
					.findViewById(R.id.tvProductName);
			holder.tvRank=(TextView)convertView.findViewById(R.id.tvRank);
			holder.tvColorNumber = (TextView) convertView
					.findViewById(R.id.tvColorNumber);
			holder.tvOnlyCode = (TextView) convertView
					.findViewById(R.id.tvOnlyCode);
			holder.tvBrandName = (TextView) convertView.findViewById(R.id.tvBrand);
			holder.tvKindName = (TextView) convertView.findViewById(R.id.tvKindName);
			holder.tvSalesQuantity = (TextView) convertView
					.findViewById(R.id.tvSalesQuantity);
			holder.tvGrade=(TextView)convertView.findViewById(R.id.tvGrade);
			holder.tvSpecification=(TextView)convertView.findViewById(R.id.tvSpecification);
			holder.tvSalesAmount=(TextView)convertView.findViewById(R.id.tvSalesAmount);
			holder.tvSalesTimes=(TextView)convertView.findViewById(R.id.tvSalesTimes);
			// Storing the holder as the tag is what lets the else branch skip findViewById for
			// recycled rows.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on every bind, so a recycled row never keeps text from the item it
		// showed before.
		GoodsSalesWellUnsalableModel model = productSalesList.get(position);
		String pro_name =model.getGoodsName();
		holder.tvProductName.setText(pro_name);
		String rank =model.getRank();
		holder.tvRank.setText(rank);
		String color_number = model.getColorNumber();
		holder.tvColorNumber.setText(color_number);
		String only_code =model.getOnlyCode();
		holder.tvOnlyCode.setText(only_code);
		String brand_name =model.getBrandName();
		holder.tvBrandName.setText(brand_name);
		String grade=model.getGrade();
		holder.tvGrade.setText(grade);
		String specification=model.getSpecification();
		holder.tvSpecification.setText(specification);
		String kind_name = model.getKindName();
		holder.tvKindName.setText(kind_name);
		String sales_quantity =  model.getSalesQuantity();
		holder.tvSalesQuantity.setText(sales_quantity);
		String  sales_amount=model.getSalesAmount();
		holder.tvSalesAmount.setText(sales_amount);
		String  sales_times=model.getSalesTimes();
		holder.tvSalesTimes.setText(sales_times);
		return convertView;
	}

	// Holds the row's views so each lookup runs once per inflated row. It is an inner, non-static
	// class, so each instance keeps a reference to its adapter.
	public class ViewHolder implements Serializable {
		/**
		 * 序列化 接口.
		 */
		private static final long serialVersionUID = 1L;
		TextView tvProductName;
		TextView tvRank;
		TextView tvColorNumber;
		TextView tvOnlyCode;
		TextView tvKindName;
		TextView tvBrandName;
		TextView tvGrade; // 等级
		TextView tvSpecification; // 规格
		TextView tvSalesQuantity;
		TextView tvSalesAmount; //销售金额
		TextView tvSalesTimes; //销售次数
	}
}
