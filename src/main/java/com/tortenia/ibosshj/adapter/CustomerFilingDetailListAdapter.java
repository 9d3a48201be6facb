/*
 * Lists the lines of a customer filing as product code, requested quantity, quantity still to
 * order and estimated average price. getView inflates a row only when no recycled view is given,
 * caches the four text views in a ViewHold stored as the view's tag and reuses it afterwards.
 * Every field is set on each bind, so recycled rows show only current data.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.PreOrderInfo;

import java.util.List;

/**
 * 客户申报单详情
 *
 */
public class CustomerFilingDetailListAdapter extends BaseAdapter{

	// 上下文
	private Context mContext;
	// 详情列表数据
	private List<PreOrderInfo> mList;


	public CustomerFilingDetailListAdapter(Context context,
			List<PreOrderInfo> list) {
		this.mContext = context;
		this.mList = list;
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
		ViewHold viewHold;
		// No recycled view: inflate and cache the child views; otherwise the tag set here is read
		// back.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.customer_filling_detail_list_item, null);
			viewHold = new ViewHold();
			// 产品型号
			viewHold.onlyCodeTxt = (TextView) convertView
					.findViewById(R.id.onlyCode);
			// 申请数量
			viewHold.applyQuantityTxt = (TextView) convertView
					.findViewById(R.id.applyQuantity);
			// 待订量
			viewHold.toOrderQuantityTxt = (TextView) convertView
					.findViewById(R.id.toOrderQuantity);
			// 预估均价
			viewHold.orderPriceTxt = (TextView) convertView
					.findViewById(R.id.orderPrice);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}

		PreOrderInfo info = mList.get(position);
		viewHold.onlyCodeTxt.setText(info.getOnlyCode());
		// Appending "" turns the value into its text form, so setText displays it rather than
		// treating a number as a resource ID.
		viewHold.applyQuantityTxt.setText(info.getApplyQuantity() + "");
		viewHold.toOrderQuantityTxt.setText(info.getToOrderQuantity() + "");
		viewHold.orderPriceTxt.setText(info.getOrderPrice() + "");

		return convertView;
	}

	/**
	 * Holds the four text views found once per inflated row, so later binds skip findViewById.
	 */
	public class ViewHold {
		// 产品型号
		public TextView onlyCodeTxt;
		// 申请数量
		public TextView applyQuantityTxt;
		// 待订量
		public TextView toOrderQuantityTxt;
		// 预估均价
		public TextView orderPriceTxt;

	}
}
