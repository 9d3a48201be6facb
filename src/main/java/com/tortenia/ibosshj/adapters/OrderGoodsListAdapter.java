/*
 * Binds order goods to rows of one layout, with a header shown only above the first row. For each
 * row it fills the goods and order fields and picks a state label and colour from the item's
 * quantities, unless the status set through setStatus is 10. Each row's checkbox writes its state
 * back into the item and, when a listener is set, reports whether the whole list is checked.
 * setStatus only affects rows bound afterwards.
 */
package com.tortenia.ibosshj.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.OrderGoodsListModel;

public class OrderGoodsListAdapter extends IBossBaseAdapter<OrderGoodsListModel> {
	
	public OrderGoodsListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.adapter_order_goods_item;
	}
	
	private onCheckListener onCheckListener;

	public void setOnCheckListener(com.tortenia.ibosshj.adapters.OrderGoodsListAdapter.onCheckListener onCheckListener) {
		this.onCheckListener = onCheckListener;
	}

	@Override
	public void handleItem(int viewType, int position, final OrderGoodsListModel item, ViewHolder holder, boolean isLastItem) {
		RelativeLayout rl_title = (RelativeLayout) holder.get(R.id.rl_title);
		// Recycled views may have shown the header before, so it is hidden explicitly for every
		// row after the first.
		if (position == 0) {
			rl_title.setVisibility(View.VISIBLE);
		} else {
			rl_title.setVisibility(View.GONE);
		}

		TextView tv_code = (TextView) holder.get(R.id.tv_code);
		tv_code.setText(item.getOrderNo());

		TextView tv_goods_name = (TextView) holder.get(R.id.tv_goods_name);
		tv_goods_name.setText(item.getGoodsName());

		TextView tv_state = (TextView) holder.get(R.id.tv_state);

		TextView tv_goods_number = (TextView) holder.get(R.id.tv_goods_number);
		tv_goods_number.setText(item.getCode());

		TextView tv_only_code = (TextView) holder.get(R.id.tv_only_code);
		tv_only_code.setText(item.getOnlyCode());

		TextView tv_order_price = (TextView) holder.get(R.id.tv_order_price);
		tv_order_price.setText(item.getOrderPrice());

		TextView tv_order_number = (TextView) holder.get(R.id.tv_order_number);
		tv_order_number.setText(item.getFactOrderQuantity() + "");

		TextView tv_specification = (TextView) holder.get(R.id.tv_specification);
		tv_specification.setText(item.getSpecification());

		TextView tv_color_number = (TextView) holder.get(R.id.tv_color_number);
		tv_color_number.setText(item.getColorNumber());

		TextView tv_brand = (TextView) holder.get(R.id.tv_brand);
		tv_brand.setText(item.getBrandName());

		TextView tv_warehouse = (TextView) holder.get(R.id.tv_warehouse);
		tv_warehouse.setText(item.getWarehouseName());

		TextView tv_warehouse_position = (TextView) holder.get(R.id.tv_warehouse_position);
		tv_warehouse_position.setText(item.getPositionNumber());

		//动态显示使用仓位
		TextView tv_use_position = (TextView) holder.get(R.id.tv_use_position);
		tv_use_position.setText(item.getUsePositionName());
		
		// status defaults to 0 until setStatus is called, so the quantity rules apply unless 10 is
		// set. The rules run in order: any to-sales quantity decides first; otherwise occupancy,
		// then purchase requests. Example: ordered 10, to-sales 4 gives the partial to-sales
		// label; ordered 10, to-sales 0, occupied 10 gives fully occupied; occupied 3 gives not
		// fully occupied.
		if (status != 10) {
			if (item.getFactToSalesQuantity() > 0
					&& item.getFactOrderQuantity() <= item.getFactToSalesQuantity()) {
				tv_state.setText("完全转销售");
				tv_state.setTextColor(Color.parseColor("#234B0B"));
			} else if (item.getFactToSalesQuantity() > 0
					&& item.getFactOrderQuantity() > item.getFactToSalesQuantity()) {
				tv_state.setText("部分转销售单");
				tv_state.setTextColor(Color.parseColor("#3B587A"));
			} else if (item.getFactOrderQuantity() <= item.getFactOccupyQuantity()) {
				tv_state.setText("完全占库");
				tv_state.setTextColor(Color.parseColor("#3423C7"));
			} else if (item.getFactOccupyQuantity() > 0
					&& item.getFactOrderQuantity() > item.getFactOccupyQuantity()) {
				tv_state.setText("未完全占库");
				tv_state.setTextColor(Color.parseColor("#EC8628"));
			} else if (item.getApplyQuantity() > 0) {
				tv_state.setText("已请购");
				tv_state.setTextColor(Color.parseColor("#525151"));
			} else if (item.getFactOccupyQuantity() <= 0) {
				tv_state.setText("未占库");
				tv_state.setTextColor(Color.parseColor("#000000"));
			}
		} else {
			tv_state.setText("未占库");
			tv_state.setTextColor(Color.parseColor("#000000"));
		}




		final CheckBox checkBox = (CheckBox) holder.get(R.id.checkbox);
		// The checkbox is set from the model because recycled rows would otherwise keep the
		// previous item's check state.
		checkBox.setChecked(item.getIsCheck());

		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The model keeps the check state, so the row shows it again after it is recycled.
				item.setIsCheck(checkBox.isChecked());
				if(checkBox.isChecked()){
					if (onCheckListener!=null){
						// The listener may be called several times: true for each checked item,
						// then false at the first unchecked one, where the loop stops. With
						// [checked, checked, unchecked] it receives true, true, false; when all n
						// are checked it receives true n times. The last call therefore tells
						// whether every item is checked.
						for(OrderGoodsListModel orderGoodsListModel:mData){
							if(orderGoodsListModel.getIsCheck()){
								onCheckListener.CheckChange(true);
								continue;
							}else{
								onCheckListener.CheckChange(false);
								break;
							}
						}
					}
				}else{
					if (onCheckListener!=null){
						// Unchecking any item means the list is no longer fully checked, so false
						// is reported once.
						onCheckListener.CheckChange(false);
					}
				}
			}
		});
	}

	/**
	 * Compared against 10 in handleItem; any other value uses the quantity-based state labels.
	 */
	private int status;

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The listener is told whether every item in the list is currently checked.
	 */
	public interface onCheckListener{
		public void CheckChange(boolean check);
	}
}
