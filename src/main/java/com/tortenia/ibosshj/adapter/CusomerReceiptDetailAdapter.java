/*
 * Supplies IBossBaseAdapter with one layout and one view type for pre-sale receipt detail lines,
 * and fills that layout per row. The base class calls getItemLayoutId to choose the layout and
 * handleItem to bind it, passing a ViewHolder whose get looks up child views by ID. handleItem
 * copies fifteen product fields, from codes and catalogue names to package, weight, area, extra
 * attributes, specification and remarks, into matching text views.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.CustomerProductPreSaleReceiptDetailInfo;

public class CusomerReceiptDetailAdapter extends
		IBossBaseAdapter<CustomerProductPreSaleReceiptDetailInfo> {

	public CusomerReceiptDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemLayoutId(int viewType) {
		
		// Every row uses this layout, matching the constant view type 0 from getItemViewType.
		return R.layout.customer_product_presale_detail_item;
	}

	@Override
	public void handleItem(int type, int position,
			CustomerProductPreSaleReceiptDetailInfo t, ViewHolder viewHolder,
			boolean isLastItem) {
		TextView code = (TextView) viewHolder.get(R.id.code);
		TextView tv_onlycode = (TextView) viewHolder.get(R.id.tv_onlycode);
		TextView tv_brandname = (TextView) viewHolder.get(R.id.tv_brandname);
		TextView KindName = (TextView) viewHolder.get(R.id.KindName);
		TextView VarietyName = (TextView) viewHolder.get(R.id.VarietyName);
		TextView SeriesName = (TextView) viewHolder.get(R.id.SeriesName);
		TextView UnitName = (TextView) viewHolder.get(R.id.UnitName);
		TextView Package = (TextView) viewHolder.get(R.id.Package);
		TextView Weight = (TextView) viewHolder.get(R.id.Weight);
		TextView Acreage = (TextView) viewHolder.get(R.id.Acreage);
		TextView GoodsName = (TextView) viewHolder.get(R.id.GoodsName);
		TextView ExpandAttribute = (TextView) viewHolder.get(R.id.ExpandAttribute);
		TextView ExpandAttribute2 = (TextView) viewHolder.get(R.id.ExpandAttribute2);
		TextView tv_specification = (TextView) viewHolder.get(R.id.tv_specification);
		TextView remark = (TextView) viewHolder.get(R.id.remark);
		
		// The row is read from mData by position, so mData must hold at least position + 1 entries
		// when the base class calls this.
		CustomerProductPreSaleReceiptDetailInfo info = mData.get(position);
		code.setText(info.getProductCode());
		tv_onlycode.setText(info.getProductOnlyCode());
		tv_brandname.setText(info.getBrandName());
		KindName.setText(info.getKindName());
		VarietyName.setText(info.getVarietyName());
		SeriesName.setText(info.getSeriesName());
		UnitName.setText(info.getUnitName());
		Package.setText(info.getPackage());
		Weight.setText(info.getWeight());
		// The Acreage view shows the model's area value.
		Acreage.setText(info.getArea());
		GoodsName.setText(info.getGoodsName());
		ExpandAttribute.setText(info.getExpandAttribute());
		ExpandAttribute2.setText(info.getExpandAttribute2());
		tv_specification.setText(info.getReceiptSpecification());
		remark.setText(info.getReceiptRemarks());
	}

	@Override
	public int getItemViewType(int position) {
		
		// A single view type, so any recycled row fits the one layout.
		return 0;
	}

}
