/*
 * Binds one inventory search result per row, showing codes, specification, warehouse, brand,
 * color, position number, goods name, price and quantity sections. Each optional quantity, the
 * balance description and the grade have their own layout. Each layout is shown when its value has
 * text and hidden otherwise, so a row never displays an empty section.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.SearchInfo;
import com.tortenia.ibosshj.utils.StringUtils;

public class InventorysearchAdapter extends IBossBaseAdapter<SearchInfo> {
	public InventorysearchAdapter(Context context) {
		super(context);
	}

	@Override
	public void handleItem(int viewType, int position,
                              SearchInfo item, ViewHolder holder, boolean isLastItem) {

		LinearLayout cansale_quantity = holder.get(R.id.ll_cansale_quantity);
		LinearLayout cansale_quantity_remark = holder.get(R.id.ll_cansale_quantity_remark);
		LinearLayout ending_stocks = holder.get(R.id.ll_ending_stocks);
		LinearLayout occupy_quantity = holder.get(R.id.ll_occupy_quantity);
		LinearLayout no_occupy_quantity= holder.get(R.id.ll_no_occupy_quantity);
		TextView tv_commodity_code = holder.get(R.id.tv_commodity_code);
		TextView tv_only_code = holder.get(R.id.tv_only_code);
		TextView tv_specification = holder.get(R.id.tv_specification);
		TextView tv_warehousename = holder.get(R.id.tv_warehousename);
		TextView tv_brandname = holder.get(R.id.tv_brandname);
		TextView tv_occupy_quantity = holder.get(R.id.tv_occupy_quantity);
		TextView tv_no_occupy_quantity = holder.get(R.id.tv_no_occupy_quantity);

		TextView tv_grade = holder.get(R.id.tv_grade);
		TextView ending_stocks_quantity = holder.get(R.id.tv_inventory_quantity);
		TextView cansale_quantity_text = holder.get(R.id.tv_cansale_quantity);
		TextView tvColorNumber = holder.get(R.id.tv_color_number);

		LinearLayout layoutgrade = holder.get(R.id.layoutgrade);

		TextView tv_bid_price = holder.get(R.id.tv_bid_price);
		TextView tv_PositionNumber = holder.get(R.id.tv_position_number);
		TextView tvGoodsName = holder.get(R.id.tv_commodity_edit);
		TextView cansale_quantity_remark_text = holder.get(R.id.tv_cansale_quantity_remark);

		// Occupied and unoccupied quantities hide their layouts when null or empty and also reset
		// the label to "0".
		if(!TextUtils.isEmpty(item.getOccupyQuantity())){
			tv_occupy_quantity.setText(item.getOccupyQuantity());
			occupy_quantity.setVisibility(View.VISIBLE);
		}else{
			tv_occupy_quantity.setText("0");
			occupy_quantity.setVisibility(View.GONE);
		}

		if(!TextUtils.isEmpty(item.getNoOccupyQuantity())){
			tv_no_occupy_quantity.setText(item.getNoOccupyQuantity());
			no_occupy_quantity.setVisibility(View.VISIBLE);
		}else{
			tv_no_occupy_quantity.setText("0");
			no_occupy_quantity.setVisibility(View.GONE);
		}


		// These fields are called with toString and so must be non-null; an empty string is simply
		// shown as blank.
		tv_commodity_code.setText(mData.get(position).getCode().toString());
		tv_only_code.setText(mData.get(position).getOnlyCode().toString());
		tv_specification.setText(mData.get(position).getSpecification().toString());
		tv_warehousename.setText(mData.get(position).getWarehouseName().toString());
		tv_brandname.setText(mData.get(position).getBrandName().toString());

		// Ending stock follows the same rule: null or empty hides its section and writes "0".
		if (TextUtils.isEmpty(mData.get(position).getInventoryQuantity())) {
			ending_stocks_quantity.setText("0");
			ending_stocks.setVisibility(View.GONE);
		} else {
			ending_stocks_quantity.setText(mData.get(position).getInventoryQuantity());
			ending_stocks.setVisibility(View.VISIBLE);
		}

		// The price falls back to "0.00" only for null, and an empty string is shown as it is. The
		// quantities, by contrast, also treat empty as missing.
		if (mData.get(position).getKcprice()==null) {
			tv_bid_price.setText("0.00");
		} else {
			tv_bid_price.setText(mData.get(position).getKcprice());
		}

		if (TextUtils.isEmpty(mData.get(position).getCanSaleQuantity())) {
			cansale_quantity_text.setText("0");
			cansale_quantity.setVisibility(View.GONE);
		} else {
			cansale_quantity_text.setText(mData.get(position).getCanSaleQuantity().toString());
			cansale_quantity.setVisibility(View.VISIBLE);
		}


		// The balance description decides its section's visibility, and the text is then set in
		// every case, so an empty description leaves a hidden blank label.
		if (TextUtils.isEmpty(mData.get(position).getBalanceQuantityDes())) {
			cansale_quantity_remark.setVisibility(View.GONE);
		} else {
			cansale_quantity_remark.setVisibility(View.VISIBLE);
		}

		cansale_quantity_remark_text.setText(mData.get(position).getBalanceQuantityDes());


		// The color number must be non-null because of toString, while position number and goods
		// name go straight to setText.
		tvColorNumber.setText(mData.get(position).getColorNumber().toString());
		// 库位编号
		tv_PositionNumber.setText(mData.get(position).getPositionNumber());
		tvGoodsName.setText(mData.get(position).getGoodsName());

		// The grade section is shown only when StringUtils reports a non-empty grade.
		if (!StringUtils.isEmpty(mData.get(position).getGrade())) {
			layoutgrade.setVisibility(View.VISIBLE);
			tv_grade.setText(mData.get(position).getGrade());
		} else {
			layoutgrade.setVisibility(View.GONE);
		}


	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.inventory_search_adapter_item;
	}

	/**
	 * Only view type 0 is ever returned, so every row uses the single search item layout.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}
}
