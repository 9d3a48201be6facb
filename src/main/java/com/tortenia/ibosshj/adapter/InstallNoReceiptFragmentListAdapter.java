/*
 * Binds InstallNoReceiptInfo rows to install_no_receipt_list_item through IBossBaseAdapter's
 * handleItem callback. Each row shows the arrangement and installation numbers, the installation
 * date cut to yyyy-MM-dd by FormatDate, the customer, phone, address and service staff. Tapping
 * the phone icon opens the dialer with the row's number.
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
import com.tortenia.ibosshj.model.InstallNoReceiptInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InstallNoReceiptFragmentListAdapter extends IBossBaseAdapter<InstallNoReceiptInfo> {

	public InstallNoReceiptFragmentListAdapter(Context context) {
		super(context);
	}

	/**
	 * Rewrites the date as yyyy-MM-dd. parse reads only the leading date, so any time part after
	 * it is dropped. A string that cannot be parsed is returned unchanged, and "" stays
	 * "". datestr must not be null, since equals is called on it.
	 */
	private String FormatDate(String datestr) {
		if (datestr.equals("")) {
			return "";
		}

		String result = "";
		Date date = new Date();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		try {
			date = sdf.parse(datestr);
		} catch (ParseException e) {
			e.printStackTrace();
			return datestr;
		}
		result = sdf.format(date);

		return result;
	}

	@Override
	public void handleItem(int viewType, int position,
						   final InstallNoReceiptInfo info, ViewHolder holder, boolean isLastItem) {
		TextView _arrangementNo = (TextView) holder.get(R.id.tv_install_no_receipt_list_item_arrangementNo);
		TextView _InstallNo = (TextView) holder.get(R.id.tv_install_no_receipt_list_item_receiptsaleno);
		TextView _InstallDate = (TextView) holder.get(R.id.tv_install_no_receipt_list_item_noreceiptdate);
		TextView _CustomerName = (TextView) holder.get(R.id.tv_install_no_receipt_list_item_noreceiptname);
		TextView _Telephone = (TextView) holder.get(R.id.tv_install_no_receipt_list_item_noreceipttelephone);
		TextView _InstallAddress = (TextView) holder.get(R.id.tv_install_no_receipt_list_item_noreceiptaddress);
		TextView tv_staffName = (TextView) holder.get(R.id.tv_service_staff);
		View view = holder.get(R.id.v_install_no_receipt_list_item_line);
		final ImageView icon_tel = (ImageView) holder.get(R.id.icon_tel);

		// The divider shows only on the first row; recycled rows must hide it again, so both
		// branches set visibility.
		if (position == 0) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}

		// The row is read from mData by position rather than from the info argument, and the click
		// listener captures this object.
		final InstallNoReceiptInfo installnoreceiptinfo = mData.get(position);
		_arrangementNo.setText(installnoreceiptinfo.getArrangementNo());
		_InstallNo.setText(installnoreceiptinfo.getInstallationNo());
		_InstallDate.setText(FormatDate(installnoreceiptinfo.getInstallationDate()));
		_CustomerName.setText(installnoreceiptinfo.getCustomerName());
		_Telephone.setText(installnoreceiptinfo.getTelephone());
		_InstallAddress.setText(installnoreceiptinfo.getAddress());
		tv_staffName.setText(installnoreceiptinfo.getServiceStaff());
		icon_tel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// ACTION_DIAL only fills in the number in the dialer and places no call. The
				// NEW_TASK flag lets mContext start it even when it is not an Activity.
				Intent intent = new Intent("android.intent.action.DIAL",
						Uri.parse("tel:" + installnoreceiptinfo.getTelephone()));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);

			}
		});
	}

	@Override
	public int getItemViewType(int position) {
		// There is only one view type, so getItemLayoutId always receives 0 and returns the single
		// layout.
		return 0;
	}

	@Override
	public int getItemLayoutId(int itemType) {
		return R.layout.install_no_receipt_list_item;
	}

}
