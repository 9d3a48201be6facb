/*
 * Fills each row of a delivery receipt list from the DeliveryReceiptInfo at the row's position in
 * mData, and routes taps to an onRevokeClick set with setClick. A tap on the content area reports
 * the position. The revoke button passes the item only when its recReceiptType is not "true". The
 * same flag picks the button label and background, and the receipt type code picks the status
 * text.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.DeliveryReceiptInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 配送要求回执
 */
public class DeliveryRequirementReceiptAdapter extends IBossBaseAdapter<DeliveryReceiptInfo> {

	/**
	 * Must be set through setClick before any row is tapped, because both listeners call it
	 * without checking.
	 */
	private onRevokeClick click;

	public void setClick(onRevokeClick click) {
		this.click = click;
	}

	public DeliveryRequirementReceiptAdapter(Context context) {
		super(context);

	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * Parses with yyyy-MM-dd and formats back, keeping only the date part. Empty input returns
	 * empty, and text that cannot be parsed comes back unchanged.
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
	public int getItemLayoutId(int type) {
		return R.layout.adapter_delivery_requirement_receipt_item;
	}

	@Override
	public void handleItem(int viewType, final int position, final DeliveryReceiptInfo item, ViewHolder holder,
			boolean isLastItem) {
		TextView tv_receiptno = (TextView) holder.get(R.id.tv_receiptno);
		TextView tv_receiptdate = (TextView) holder.get(R.id.tv_receiptdate);
		TextView tv_receiptname = (TextView) holder.get(R.id.tv_receiptname);
		TextView tv_serviceStaff = (TextView) holder.get(R.id.tv_serviceStaff);
		TextView tv_receiptcode = (TextView) holder.get(R.id.tv_receiptcode);
		TextView tv_receiptstate = (TextView) holder.get(R.id.tv_receiptstate);
		final TextView btn_revoke = (TextView) holder.get(R.id.btn_revoke);
		LinearLayout content = (LinearLayout) holder.get(R.id.content);
		TextView tv_type = (TextView) holder.get(R.id.tv_type);
		
		
		content.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				click.onItemClick(position);
			}
		});
		
		btn_revoke.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A receipt whose recReceiptType is "true" makes the button do nothing, matching
				// the gray background and 撤销回执 label set below.
				if(item.getRecReceiptType().equals("true")){
					return;
				}
				click.clickRevoke(item);
			}
		});
		
		if(item.getRecReceiptType().equals("true")){
			tv_type.setText("撤销回执");
			btn_revoke.setBackgroundResource(R.drawable.rounder_corners_gray);
		}else{
			tv_type.setText("回执");
			btn_revoke.setBackgroundResource(R.drawable.rounded_corners_brown);
		}
		
		
		
		View line = (View) holder.get(R.id.line);
		if (position == 0) {
			line.setVisibility(View.VISIBLE);
		} else {
			line.setVisibility(View.GONE);
		}
		TextView tv_arrangeMentNo = (TextView) holder.get(R.id.tv_arrangementNo);
		tv_receiptno.setText(mData.get(position).getRecReceiptNo());
		tv_arrangeMentNo.setText(mData.get(position).getArrangementNo());
		tv_receiptdate.setText(FormatDate(mData.get(position).getReceiptTime()));
		tv_receiptname.setText(mData.get(position).getCustomerName());
		tv_receiptcode.setText(mData.get(position).getDeliveryNo());
		tv_serviceStaff.setText(mData.get(position).getDeliveryStaff());
		// Type 1 shows 完成 and type 2 shows 推迟送安. Any other type leaves the status text as it was.
		if (mData.get(position).getReceiptType() == 1) {
			tv_receiptstate.setText("完成");
		} else if (mData.get(position).getReceiptType() == 2) {
			tv_receiptstate.setText("推迟送安");
		}
	}

	/**
	 * Callback for the screen that uses this adapter: onItemClick gets the tapped row's position,
	 * and clickRevoke gets the item whose revoke button was pressed.
	 */
	public interface onRevokeClick {

		void onItemClick(int position);

		void clickRevoke(DeliveryReceiptInfo item);
	}

}
