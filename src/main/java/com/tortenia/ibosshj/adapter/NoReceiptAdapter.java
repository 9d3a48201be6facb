/*
 * Row adapter for deliveries that have no receipt, built on IBossBaseAdapter. Every row uses a
 * single layout. handleItem fills the row's text views from the item at its position, shows the
 * divider only on the first row and wires the phone icon to open the dialer. FormatDate normalises
 * the account date to year-month-day form before display.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.IntelligentNoReceiptInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NoReceiptAdapter extends IBossBaseAdapter<IntelligentNoReceiptInfo> {
	
	public NoReceiptAdapter(Context context) {
		super(context);
	}
	
	@Override
	public int getItemViewType(int position) {
		// Every row reports type 0, so all rows share the layout from getItemLayoutId.
		return 0;
	}
	
	@Override
	public int getItemLayoutId(int itemType) {
		return R.layout.activity_noreceipt_item;
	}
	
	/*将日期字符串规范为yyyy-MM-dd格式,解析失败时返回原字符串*/
	private String FormatDate(String jsondate) {
		if(jsondate.equals("")) {
			return "";
		}
		Date d = new Date();
		SimpleDateFormat fm = new SimpleDateFormat("yyyy-MM-dd");
		try {
			d = fm.parse(jsondate);
		} catch (ParseException e) {
			e.printStackTrace();
			return jsondate;
		}
		String date = fm.format(d);
		
		return date;
	}
	
	@Override
	public void handleItem(int itemType, final int position, final IntelligentNoReceiptInfo data, ViewHolder holder, boolean isLastItem) {
		TextView tv_arrangementNo = (TextView) holder.get(R.id.tv_arrangementNo);
		TextView tv_receiptsaleno = (TextView) holder.get(R.id.tv_receiptsaleno);
		TextView tv_noreceiptdate = (TextView) holder.get(R.id.tv_noreceiptdate);
		TextView tv_noreceiptname = (TextView) holder.get(R.id.tv_noreceiptname);
		TextView tv_noreceipttelephone = (TextView) holder.get(R.id.tv_noreceipttelephone);
		TextView tv_noreceiptaddress = (TextView) holder.get(R.id.tv_noreceiptaddress);
		TextView tv_receiptTruckName = (TextView) holder.get(R.id.tv_receiptTruckName);
		TextView tv_deliveryStaff = (TextView) holder.get(R.id.tv_deliveryStaff);
		View line = (View) holder.get(R.id.line);
		ImageView icon_tel = (ImageView) holder.get(R.id.icon_tel);
		// The divider is set on every bind, not only the first, so a recycled first-row view does
		// not carry it to another row.
		if (position == 0) {
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}
		
		// The item is read from mData at this position. The final copy is what the dial listener
		// captures.
		final IntelligentNoReceiptInfo item = mData.get(position);
		tv_arrangementNo.setText(item.getArrangementNo());
		tv_receiptsaleno.setText(item.getDeliveryNo());
		tv_noreceiptdate.setText(FormatDate(item.getAccountDate()));
		tv_noreceiptname.setText(item.getCustomerName());
		tv_noreceipttelephone.setText(item.getTelephone());
		tv_noreceiptaddress.setText(item.getDeliveryAddress());
		tv_deliveryStaff.setText(item.getServiceStaffName());
		tv_receiptTruckName.setText(item.getTruckName());
		
		icon_tel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in and does not place
				// the call. FLAG_ACTIVITY_NEW_TASK lets mContext start it even when it is not an
				// Activity.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getTelephone()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
	}
	
}
