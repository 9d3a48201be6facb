/*
 * Feeds a list of sales-order goods lines into a list view, one row per list element. getView
 * inflates order_goods_detail_list_item only when no row is handed in for reuse. It looks up the
 * row's 22 TextViews into a ViewHold that it stores as the row's tag. On later calls it takes the
 * holder back from the tag, so reused rows only run the setText calls. Text fields are copied
 * straight from the item, and numeric ones are turned into strings first.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.SalesOrderGoodsDetail;

import java.util.List;

public class OrderGoodsDetailItemAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, not copied, and size() and get() run on it at each
	 * call. It must not be null, and changes to it show the next time rows are bound.
	 */
	private List<SalesOrderGoodsDetail> mList;
	@SuppressWarnings("unused")
	private Context mContext;

	public OrderGoodsDetailItemAdapter(Context context,
			List<SalesOrderGoodsDetail> mlist) {
		this.mContext = context;
		this.mList = mlist;
	}

	@Override
	public int getCount() {
		// This count fixes the positions 0 to size - 1 that getItem and getView receive.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself is the ID, so the ID a given item reports shifts when items before
		// it are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The inflater comes from mContext on each call, so the context passed to the constructor
		// must be non-null for any row to be built.
		LayoutInflater inflater = LayoutInflater.from(mContext);
		ViewHold viewHold;
		SalesOrderGoodsDetail item = mList.get(position);
		// A null convertView means there is no row to reuse, so a fresh one is inflated and its
		// child views are looked up once. Otherwise the holder saved in its tag gives the same
		// views without another findViewById pass.
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = inflater.inflate(
					R.layout.order_goods_detail_list_item, null);
			viewHold.invoiceNoTxt = (TextView) convertView
					.findViewById(R.id.invoiceNo);
			viewHold.invoiceTypeTxt = (TextView) convertView
					.findViewById(R.id.invoiceType);
			viewHold.orderSalesTypeNameTxt = (TextView) convertView
					.findViewById(R.id.saleOrderTypeName);
			viewHold.salesDetailTypeTxt = (TextView) convertView
					.findViewById(R.id.salesDetailType);
			viewHold.onlyCodeTxt = (TextView) convertView
					.findViewById(R.id.onlyCode);
			viewHold.goodsCodeTxt = (TextView) convertView
					.findViewById(R.id.goodsCode);
			viewHold.brandNameTxt = (TextView) convertView
					.findViewById(R.id.brandName);
			viewHold.kindNameTxt = (TextView) convertView
					.findViewById(R.id.kindName);
			viewHold.varietyNameTxt = (TextView) convertView
					.findViewById(R.id.varietyName);
			viewHold.seriesNameTxt = (TextView) convertView
					.findViewById(R.id.seriesName);
			viewHold.unitNameTxt = (TextView) convertView
					.findViewById(R.id.unitName);
			viewHold.specificationTxt = (TextView) convertView
					.findViewById(R.id.specification);
			viewHold.gradeNameTxt = (TextView) convertView
					.findViewById(R.id.tv_grade);
			viewHold.colorNumberTxt = (TextView) convertView
					.findViewById(R.id.colorNumber);
			viewHold.orderQuantityTxt = (TextView) convertView
					.findViewById(R.id.orderQuantity);
			viewHold.salesQuantityTxt = (TextView) convertView
					.findViewById(R.id.salesQuantity);
			viewHold.salesPriceTxt = (TextView) convertView
					.findViewById(R.id.salesPrice);
			viewHold.goodsSettlementPriceTxt = (TextView) convertView
					.findViewById(R.id.goodsSettlementPrice);
			viewHold.goodsSettlementAmountTxt = (TextView) convertView
					.findViewById(R.id.goodsSettlementAmount);
			viewHold.amountTxt = (TextView) convertView
					.findViewById(R.id.amount);
			viewHold.markedPriceTxt = (TextView) convertView
					.findViewById(R.id.markedPrice);
			viewHold.discountTxt = (TextView) convertView
					.findViewById(R.id.discount);

			// Keeping the holder as the tag is what lets the else branch recover it, so every
			// convertView passed back must be a row this adapter made.
			convertView.setTag(viewHold);

		} else {

			viewHold = (OrderGoodsDetailItemAdapter.ViewHold) convertView
					.getTag();
		}

		// Every field is rewritten on each call, reused rows included, so nothing from the row's
		// previous item remains visible.
		viewHold.invoiceNoTxt.setText(item.getInvoiceNo());
		viewHold.invoiceTypeTxt.setText(item.getInvoiceType());
		viewHold.orderSalesTypeNameTxt.setText(item.getOrderSalesTypeName());
		viewHold.salesDetailTypeTxt.setText(item.getSalesDetailType());
		viewHold.onlyCodeTxt.setText(item.getOnlyCode());
		viewHold.goodsCodeTxt.setText(item.getGoodsCode());
		viewHold.brandNameTxt.setText(item.getBrandName());
		viewHold.kindNameTxt.setText(item.getKindName());
		viewHold.varietyNameTxt.setText(item.getVarietyName());
		viewHold.seriesNameTxt.setText(item.getSeriesName());
		viewHold.unitNameTxt.setText(item.getUnitName());
		viewHold.specificationTxt.setText(item.getSpecification());
		viewHold.gradeNameTxt.setText(item.getGradeName());
		viewHold.colorNumberTxt.setText(item.getColorNumber());
		// Appending "" turns the value into text before setText. If the getter returns an int, the
		// int overload of setText would instead read it as a string resource ID.
		viewHold.orderQuantityTxt.setText(item.getOrderQuantity() + "");
		viewHold.salesQuantityTxt.setText(item.getSalesQuantity() + "");
		viewHold.salesPriceTxt.setText(item.getSalesPrice() + "");
		viewHold.goodsSettlementPriceTxt.setText(item
				.getGoodsSettlementPrice() + "");
		viewHold.goodsSettlementAmountTxt.setText(item
				.getGoodsSettlementAmount() + "");
		viewHold.amountTxt.setText(item.getAmount() + "");
		viewHold.markedPriceTxt.setText(item.getMarkedPrice() + "");
		viewHold.discountTxt.setText(item.getDiscount() + "");

		return convertView;
	}

	/**
	 * Holds one inflated row's looked-up TextViews. There is one instance per inflated row,
	 * attached to it as its tag.
	 */
	public static class ViewHold {
		private TextView invoiceNoTxt;
		private TextView invoiceTypeTxt;
		private TextView orderSalesTypeNameTxt;
		private TextView salesDetailTypeTxt;
		private TextView onlyCodeTxt;
		private TextView goodsCodeTxt;// 商品编号
		private TextView brandNameTxt;// 品牌
		private TextView kindNameTxt;// 种类
		private TextView varietyNameTxt;// 品种
		private TextView seriesNameTxt;// 系列
		private TextView unitNameTxt;// 单位
		private TextView specificationTxt;// 规格
		private TextView colorNumberTxt;// 颜色编号
		private TextView gradeNameTxt;// 等级
		private TextView orderQuantityTxt;// 数量
		private TextView salesQuantityTxt;
		private TextView salesPriceTxt;// 销售价
		private TextView amountTxt;// 金额
		private TextView markedPriceTxt;// 标记价
		private TextView goodsSettlementPriceTxt;
		private TextView goodsSettlementAmountTxt;
		private TextView discountTxt;

	}

}
