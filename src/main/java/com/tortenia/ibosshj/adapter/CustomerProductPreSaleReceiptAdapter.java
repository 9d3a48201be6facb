/*
 * Fills each row of a customer pre-sale receipt list from the CustomerProductPreSaleReceiptInfo
 * read out of mData at the row's position, with one view type and one layout for every row. The
 * receipt time is shown through CommonUtil.commonDateConverter, and the fixed number goes into the
 * pre-sale number field. A status code is turned into a Chinese label.
 */
package com.tortenia.ibosshj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.CustomerProductPreSaleReceiptInfo;
import com.tortenia.ibosshj.utils.CommonUtil;

/**
 * 类描述：客户产品售前回执
 */
@SuppressLint("SimpleDateFormat")
public class CustomerProductPreSaleReceiptAdapter extends
		IBossBaseAdapter<CustomerProductPreSaleReceiptInfo> {

	public CustomerProductPreSaleReceiptAdapter(Context context) {
		super(context);

	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getItemLayoutId(int type) {
		return R.layout.customer_presale_receipt_list_item;
	}

	@Override
	public void handleItem(int viewType, int position,
			CustomerProductPreSaleReceiptInfo item, ViewHolder holder,
			boolean isLastItem) {

		TextView tv_receiptno = (TextView) holder.get(R.id.tv_receiptno);
		View line = (View) holder.get(R.id.line);
		TextView tv_receiptdate = (TextView) holder.get(R.id.tv_receiptdate);
		TextView tv_customername = (TextView) holder.get(R.id.tv_customername);
		TextView tv_presaleno = (TextView) holder.get(R.id.tv_presaleno);
		TextView tv_serviceStaff = (TextView) holder.get(R.id.tv_serviceStaff);
		TextView tv_receiptstatus = (TextView) holder
				.get(R.id.tv_receiptstatus);
		CustomerProductPreSaleReceiptInfo info = mData.get(position);
		tv_receiptno.setText(info.getReceiptNo());
		tv_receiptdate.setText(CommonUtil.commonDateConverter(info
				.getReceiptTime()));
		tv_customername.setText(info.getCustomerName());
		tv_serviceStaff.setText(info.getServiceStaff());
		tv_presaleno.setText(info.getFixedNo());
		// Only the first row shows the divider view. Every later row hides it with GONE, so it
		// takes no space.
		if (position == 0) {
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}
		// Status "0" shows 完成, "1" shows 再次安排 and "-1" clears the label. Any other code leaves
		// whatever text the view already had.
		if (info.getReceiptStatus().equals("0")) {
			tv_receiptstatus.setText("完成");
		} else if (info.getReceiptStatus().equals("1")) {
			tv_receiptstatus.setText("再次安排");
		}else if(info.getReceiptStatus().equals("-1")){
			tv_receiptstatus.setText("");
		}
	}

}
