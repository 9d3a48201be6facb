/*
 * Fills each row of a list of delivery arrangements that have no receipt yet, from the
 * IntelligentNoReceiptInfo at the row's position in mData. Text fields are copied straight in, and
 * FormatDate trims the delivery date to its date part. Only the first row shows the divider, and
 * tapping the phone icon opens the dialer with the row's telephone number.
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

public class DeliveryRequirementNoReceiptAdapter extends
		IBossBaseAdapter<IntelligentNoReceiptInfo> {

	public DeliveryRequirementNoReceiptAdapter(Context context) {
		super(context);

	}

	/**
	 * Parses the text with the pattern yyyy-MM-dd and formats it back, so any trailing time part
	 * is dropped. An empty string returns empty. Text that does not start with a date in that
	 * pattern is returned unchanged after the stack trace is printed.
	 */
	private String FormatDate(String str) {
		if (str.equals("")) {
			return "";
		}
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = dateFormat.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return str;
		}
		return dateFormat.format(date);
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getItemLayoutId(int type) {
		return R.layout.adapter_delivery_requirement_no_receipt_item;
	}

	@Override
	public void handleItem(int viewType, final int position,
			final IntelligentNoReceiptInfo item, ViewHolder holder,
			boolean isLastItem) {
		TextView noReceiptNO = (TextView) holder.get(R.id.tv_arrangementNo);
		TextView receiptSaleNo = (TextView) holder
				.get(R.id.tv_receiptsaleno);
		TextView noReceiptDate = (TextView) holder.get(R.id.tv_noreceiptdate);
		TextView noreceiptName = (TextView) holder.get(R.id.tv_noreceiptname);
		TextView serviceStaff = (TextView) holder.get(R.id.tv_serviceStaff);
		TextView noreeiptTelephone = (TextView) holder
				.get(R.id.tv_noreceipttelephone);
		TextView noreeiptAddress = (TextView) holder
				.get(R.id.tv_noreceiptaddress);
		TextView noreeiptName = (TextView) holder.get(R.id.tv_truckname);
		ImageView tel = (ImageView) holder.get(R.id.icon_tel);
		View line = (View) holder.get(R.id.line);
		if (position == 0) {
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}
		// The row is held in a final local so that the click listener below dials this row's
		// number, not one read later.
		final IntelligentNoReceiptInfo no = mData.get(position);
		noReceiptNO.setText(no.getArrangementNo());
		receiptSaleNo.setText(no.getDeliveryNo());
		noReceiptDate.setText(FormatDate(no.getDeliveryDate()));
		noreceiptName.setText(no.getCustomerName());
		serviceStaff.setText(no.getServiceStaffName());
		noreeiptTelephone.setText(no.getTelephone());
		noreeiptAddress.setText(no.getDeliveryAddress());
		noreeiptName.setText(no.getTruckName());

		tel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ no.getTelephone()));
				// FLAG_ACTIVITY_NEW_TASK lets the dialer start from mContext even when that
				// context is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});

	}

}
