/*
 * Shows sales-order summaries as rows whose columns scroll sideways together with a separate
 * header. Each new row is inflated from the layout ID given to the constructor, and its TextViews
 * are cached in a ViewHold set as the tag. A listener is also registered on the header's
 * MyHScrollView that forwards the header's scroll offsets to the row's own MyHScrollView. Recycled
 * rows keep the listener made when they were inflated, so they follow the header with no extra
 * wiring. Row data is read from the caller's list on each call.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.SaleOrderDetail;
import com.tortenia.ibosshj.view.MyHScrollView;

import java.util.List;

public class OrderHorizontalDetailItemAdapter extends BaseAdapter {
	private List<SaleOrderDetail> mList;
	@SuppressWarnings("unused")
	private Context mContext;
	/**
	 * The header layout must contain a MyHScrollView with ID horizontalScrollView, since every
	 * newly inflated row looks it up here to attach its listener.
	 */
	private RelativeLayout mHead;
	/**
	 * The row layout resource must hold a horizontalScrollView and every TextView ID looked up in
	 * getView. Otherwise the later setText calls run on null.
	 */
	private int id_row_layout;

	public OrderHorizontalDetailItemAdapter(Context context,
			RelativeLayout mHead, int id_row_layout,
			List<SaleOrderDetail> mlist) {
		this.mContext = context;
		this.mList = mlist;
		this.id_row_layout = id_row_layout;
		this.mHead = mHead;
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
		// The position is the ID, so IDs are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		ViewHold holder;
		// Only a newly inflated row gets the scroll listener and the view lookups; a reused row
		// already carries both from when it was made.
		if (convertView == null) {
			holder = new ViewHold();
			convertView = inflater.inflate(id_row_layout, null);
			MyHScrollView scrollView1 = (MyHScrollView) convertView
					.findViewById(R.id.horizontalScrollView);
			// The header's scroll view is looked up again for each inflated row, and each such row
			// adds one listener to it. The header therefore drives as many row scroll views as
			// rows have been inflated, not as many as there are items.
			MyHScrollView headSrcrollView = (MyHScrollView) mHead
					.findViewById(R.id.horizontalScrollView);
			// When the header scrolls, this listener receives its new offsets and moves this row's
			// scroll view to match.
			headSrcrollView
					.AddOnScrollChangedListener(new OnScrollChangedListenerImp(
							scrollView1));

			holder.invoiceNo = (TextView) convertView
					.findViewById(R.id.invoiceNo);
			holder.invoiceType = (TextView) convertView
					.findViewById(R.id.invoiceType);
			holder.customerName = (TextView) convertView
					.findViewById(R.id.customerName);

			holder.saleOrderTypeName = (TextView) convertView
					.findViewById(R.id.saleOrderTypeName);
			holder.customerCode = (TextView) convertView
					.findViewById(R.id.customerCode);
			holder.contacts = (TextView) convertView
					.findViewById(R.id.contacts);
			holder.telephone = (TextView) convertView
					.findViewById(R.id.telephone);
			holder.goodsAmount = (TextView) convertView
					.findViewById(R.id.goodsAmountTxt);
			holder.discountAmount = (TextView) convertView
					.findViewById(R.id.discountAmountTxt);
			holder.markedPriceAmount = (TextView) convertView
					.findViewById(R.id.markedPriceAmountTxt);
			holder.feeAmount = (TextView) convertView
					.findViewById(R.id.feeAmountTxt);
			holder.depositReceivedAmount = (TextView) convertView
					.findViewById(R.id.depositReceivedAmountTxt);
			holder.receivableAmount = (TextView) convertView
					.findViewById(R.id.receivableAmountTxt);
			holder.totalAmount = (TextView) convertView
					.findViewById(R.id.totalAmountTxt);
			holder.accountReceivableAmount = (TextView) convertView
					.findViewById(R.id.accountReceivableAmountTxt);
			holder.toSalesAmount = (TextView) convertView
					.findViewById(R.id.toSalesAmountTxt);
			holder.toFactSalesAmount = (TextView) convertView
					.findViewById(R.id.toFactSalesAmountTxt);
			holder.useEarnestAmount = (TextView) convertView
					.findViewById(R.id.useEarnestAmountTxt);
			holder.totalEarnestAmount = (TextView) convertView
					.findViewById(R.id.totalEarnestAmountTxt);
			holder.accountDate = (TextView) convertView
					.findViewById(R.id.accountDateTxt);
			holder.receivableSum = (TextView) convertView
					.findViewById(R.id.receivableSumTxt);

			convertView.setTag(holder);

		} else {

			holder = (ViewHold) convertView.getTag();
		}

		// The item is fetched after the holder is settled, so one set of bind calls serves both
		// fresh and reused rows.
		SaleOrderDetail item = mList.get(position);

		holder.invoiceNo.setText(item.getInvoiceNo());
		holder.invoiceType.setText(item.getInvoiceType());
		holder.saleOrderTypeName.setText(item.getOrderSalesTypeName());
		holder.customerCode.setText(item.getCustomerCode());
		holder.customerName.setText(item.getCustomerName());
		holder.contacts.setText(item.getContacts());
		holder.telephone.setText(item.getTelephone());
		// Appending "" converts each amount to its string form before setText, so a numeric value
		// is shown as text.
		holder.goodsAmount.setText(item.getGoodsAmount() + "");
		holder.discountAmount.setText(item.getDiscountAmount() + "");
		holder.markedPriceAmount.setText(item.getMarkedPriceAmount() + "");
		holder.feeAmount.setText(item.getFeeAmount() + "");
		holder.depositReceivedAmount.setText(item.getDepositReceivedAmount()
				+ "");
		holder.receivableAmount.setText(item.getReceivableAmount() + "");
		holder.totalAmount.setText(item.getTotalAmount() + "");
		holder.accountReceivableAmount.setText(item.getAccountReceivableAmount()
				+ "");
		holder.toSalesAmount.setText(item.getToSalesAmount() + "");
		holder.toFactSalesAmount.setText(item.getToFactSalesAmount() + "");
		holder.useEarnestAmount.setText(item.getUseEarnestAmount() + "");
		holder.totalEarnestAmount.setText(item.getTotalEarnestAmount() + "");
		holder.receivableSum.setText(item.getReceivableSum() + "");

		// The account date is set as the text the item returns, without any formatting here.
		holder.accountDate.setText(item.getAccountDate());

		return convertView;
	}

	public static class ViewHold {
		private TextView invoiceNo;
		private TextView invoiceType;
		private TextView customerName;
		private TextView saleOrderTypeName;
		private TextView customerCode;
		private TextView contacts;
		private TextView telephone;
		private TextView goodsAmount;
		private TextView discountAmount;
		private TextView markedPriceAmount;
		private TextView feeAmount;
		private TextView depositReceivedAmount;
		private TextView receivableAmount;
		private TextView totalAmount;
		private TextView accountReceivableAmount;
		private TextView toSalesAmount;
		private TextView toFactSalesAmount;
		private TextView useEarnestAmount;
		private TextView totalEarnestAmount;
		private TextView receivableSum;
		private TextView accountDate;

		HorizontalScrollView scrollView;
	}

	/**
	 * This is an inner, non-static class, so each instance keeps the row scroll view it drives
	 * plus a reference to the adapter.
	 */
	class OnScrollChangedListenerImp implements
			MyHScrollView.OnScrollChangedListener {
		MyHScrollView mScrollViewArg;

		public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
			mScrollViewArg = scrollViewar;
		}

		@Override
		public void onScrollChanged(int l, int t, int oldl, int oldt) {
			// Copies the header's offsets onto the row. For example, a header scroll to l = 240
			// sends this row's view to x = 240, which keeps its columns under the header's.
			mScrollViewArg.smoothScrollTo(l, t);
		}
	}
}
