/*
 * Shows the goods lines of one order in a list: each row is inflated once from
 * order_goods_list_item, and its seventeen text views are looked up once into a ViewHolder kept in
 * the row's tag. Every later bind only copies one GoodsDetailModel's fields into those cached
 * views. Text fields are set as they come, while acreage, volume, quantity and the two prices are
 * formatted through NumberUtil.DoubleToString. The list given to the constructor is kept by
 * reference, so getCount and getItem always read its current contents.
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
import com.tortenia.ibosshj.model.GoodsDetailModel;
import com.tortenia.ibosshj.utils.NumberUtil;

import java.util.List;

public class OrderGoodsListItemAdapter extends BaseAdapter
{
	/**
	 * Backing rows; getCount and getItem read it directly, so it must not be null when the list
	 * asks for rows.
	 */
	private List<GoodsDetailModel> lists;
	private LayoutInflater layoutInflater;
	public OrderGoodsListItemAdapter(Context context,List<GoodsDetailModel> lists)
	{
		this.lists=lists;
		layoutInflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount()
	{
		return lists.size();
	}
	@Override
	public GoodsDetailModel getItem(int position)
	{
		return lists.get(position);
	}
	@Override
	public long getItemId(int position)
	{
		// The row index is used as the id, so an id follows the position and not the goods line if
		// the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;

		// A null convertView means there is no recycled row to reuse, so a new row and holder are
		// made; otherwise the holder saved in the tag is reused and no findViewById runs.
		if (convertView == null)
		{
			// With a null root, the layout_* attributes on the layout's top element are not
			// applied against the parent.
			convertView = layoutInflater.inflate(R.layout.order_goods_list_item, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		} else
		{
			holder=(ViewHolder) convertView.getTag();

		}
		// Binding runs on both paths and overwrites every field, so a recycled row never keeps
		// text from the item it showed before.
		initializeViews(getItem(position), holder);
		return convertView;
	}

	@SuppressLint("UseValueOf")
	private void initializeViews(GoodsDetailModel goodsItem, ViewHolder holder)
	{
		holder.tvCode.setText(goodsItem.getmCode());
		holder.tvOnlyCode.setText(goodsItem.getmOnlyCode());
		holder.tvBrandName.setText(goodsItem.getmBrandName());
		holder.tvKindName.setText(goodsItem.getmKindName());
		holder.tvVarietyName.setText(goodsItem.getmVarietyName());
		holder.tvSeriesName.setText(goodsItem.getmSeriesName());
		holder.tvWarehouseName.setText(goodsItem.getmWarehouseName());
		holder.tvPositionNumber.setText(goodsItem.getmPositionNumber());
		holder.tvColorNumber.setText(goodsItem.getmColorNumber());
		holder.tvSpecification.setText(goodsItem.getmSpecification());
		// Numeric fields are wrapped in a Double and formatted by NumberUtil.DoubleToString, as
		// the next lines also do for volume, quantity and both prices.
		holder.tvAcreage.setText(NumberUtil.DoubleToString((new Double(goodsItem.getmAcreage()))));
		holder.tvVolume.setText(NumberUtil.DoubleToString((new Double(goodsItem.getmVolume()))));
		holder.tvUnitName.setText(goodsItem.getmUnitName());
		holder.tvQuantity.setText(NumberUtil.DoubleToString((new Double(goodsItem.getmQuantity()))));
		holder.tvSalesPrice.setText(NumberUtil.DoubleToString(new Double(goodsItem.getmSalesPrice())));
		holder.tvMarkedPrice.setText(NumberUtil.DoubleToString(new Double(goodsItem.getmMarkedPrice())));
		holder.tvRemark.setText(goodsItem.getmRemark());
	}
	
	/**
	 * Caches the row's text views so findViewById runs only once for each inflated row.
	 */
	protected class ViewHolder
	{
		private TextView tvCode;
		private TextView tvOnlyCode;
		private TextView tvBrandName;
		private TextView tvKindName;
		private TextView tvVarietyName;
		private TextView tvSeriesName;
		private TextView tvWarehouseName;
		private TextView tvPositionNumber;
		private TextView tvColorNumber;
		private TextView tvSpecification;
		private TextView tvAcreage;
		private TextView tvVolume;
		private TextView tvUnitName;
		private TextView tvQuantity;
		private TextView tvSalesPrice;
		private TextView tvMarkedPrice;
		private TextView tvRemark; 
		public ViewHolder(View convertView)
		{
			tvCode=(TextView) convertView.findViewById(R.id.tvCode);
			tvOnlyCode=(TextView) convertView.findViewById(R.id.tvOnlyCode);
			tvBrandName=(TextView) convertView.findViewById(R.id.tvBrandName);
			tvKindName=(TextView) convertView.findViewById(R.id.tvKindName);
			tvVarietyName=(TextView) convertView.findViewById(R.id.tvVarietyName);
			tvSeriesName=(TextView) convertView.findViewById(R.id.tvSeriesName);
			tvWarehouseName=(TextView) convertView.findViewById(R.id.tvWarehouseName);
			tvPositionNumber=(TextView) convertView.findViewById(R.id.tvPositionNumber);
			tvColorNumber=(TextView) convertView.findViewById(R.id.tvColorNumber);
			tvSpecification=(TextView) convertView.findViewById(R.id.tvSpecification);
			tvAcreage=(TextView) convertView.findViewById(R.id.tvAcreage);
			tvVolume=(TextView) convertView.findViewById(R.id.tvVolume);
			tvUnitName=(TextView) convertView.findViewById(R.id.tvUnitName);
			tvQuantity=(TextView) convertView.findViewById(R.id.tvQuantity);
			tvSalesPrice=(TextView) convertView.findViewById(R.id.tvSalesPrice);
			tvMarkedPrice=(TextView) convertView.findViewById(R.id.tvMarkedPrice);
			tvRemark=(TextView) convertView.findViewById(R.id.tvRemark);
						
		}
		
	}
	
	
}
