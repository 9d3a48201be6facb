/*
 * Binds pre-sale arrangements that have no receipt yet into one layout through IBossBaseAdapter:
 * pre-sale number, service staff, customer, phone, arrangement date, address and arrangement
 * number. A divider line is shown above the first row only, and the date goes through FormatDate
 * before display.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.CustomerProductNoReceiptListInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 客户产品未生成售前清单列表适配器
 * 
 */
public class CustomerProductNoReceiptListAdapter extends
		IBossBaseAdapter<CustomerProductNoReceiptListInfo> {

	public CustomerProductNoReceiptListAdapter(Context context) {
		super(context);
	}

	/**
	 * 格式化日期
	 */
	private String FormatDate(String date) {
		// An empty date yields an empty string without parsing.
		if (date.equals("")) {
			return "";
		}
		Date mydate = new Date();
		SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd");
		
		try {
			// parse reads from the start and ignores text after the pattern, so a value with a
			// time after the day comes back as just its yyyy-MM-dd part, and single-digit month or
			// day fields come back zero-padded. Text that does not parse is returned unchanged.
			mydate = dt.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return date;
		}
		
		String myDate = dt.format(mydate);

		return myDate;
	}

	@Override
	public void handleItem(int type, int position,
			CustomerProductNoReceiptListInfo mCustomerProductNoReceiptListInfo,
			ViewHolder viewHolder, boolean isLastItem) {

		// 列表间横线
		View line = (View) viewHolder.get(R.id.line);
		// 售前单号
		TextView fixedNo = (TextView) viewHolder.get(R.id.tv_presaleno);
		// 客服
		TextView customerService = (TextView) viewHolder.get(R.id.tv_serviceStaff);
		// 客户
		TextView customerName = (TextView) viewHolder.get(R.id.tv_customername);
		// 安装电话
		TextView telephone = (TextView) viewHolder.get(R.id.tv_telephone);
		// 安装日期
		TextView arrangementDate = (TextView) viewHolder.get(R.id.tv_presaledate);
		// 安装地址
		TextView address = (TextView) viewHolder.get(R.id.tv_address);
		// 安排单号
		TextView NO = (TextView) viewHolder.get(R.id.tv_arrangementno);

		// 第一条数据显示横线,其余列表项不显示
		if (position == 0) {
			// Visibility is set for both cases because a recycled first row may later show another
			// position.
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}
		fixedNo.setText(mData.get(position).getFixedNo());
		customerName.setText(mData.get(position).getCustomerName());
		telephone.setText(mData.get(position).getTelephone());
		arrangementDate.setText(FormatDate(mData.get(position)
				.getArrangementDate()));
		customerService.setText(mData.get(position).getServiceStaff());
		address.setText(mData.get(position).getAddress());
		NO.setText(mData.get(position).getArrangementNo());
	}

	@Override
	public int getItemViewType(int position) {
		// Single view type; every row uses customer_product_noreceipt_item.
		return 0;
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.customer_product_noreceipt_item;
	}


}
