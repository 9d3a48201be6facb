/*
 * Shows repair receipts in a list through the shared IBossBaseAdapter base, which supplies the
 * item layout, the data list mData and a per-row ViewHolder that handleItem fills in. Each row
 * shows receipt numbers, the customer, the date, the staff member and a status label. A row can be
 * tapped, or its revoke button used, and both actions go to an onRevokeClick callback set through
 * setClick. Rows whose receipt type is "true" are drawn with a gray button and a revoke label, and
 * their revoke taps are ignored.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.RepairRceiptListInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RepairReceiptFragmentListAdapter extends
		IBossBaseAdapter<RepairRceiptListInfo> {

	/**
	 * setClick must be called before any row is tapped, because both click handlers call this
	 * listener without a null check.
	 */
	private onRevokeClick click;

	public void setClick(onRevokeClick click) {
		this.click = click;
	}

	public RepairReceiptFragmentListAdapter(Context context) {
		super(context);

	}

	/**
	 * Takes only the year-month-day part of the receipt time. Empty input gives an empty string,
	 * text that cannot be parsed is returned unchanged, and null input would throw.
	 */
	private String FormatDate(String strDate) {
		if (strDate.equals("")) {
			return "";
		}
		Date date = new Date();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		String result = "";
		try {
			date = f.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return strDate;
		}
		result = f.format(date);
		return result;
	}

	/**
	 * Views come from the holder's cache and are all rebound on every call, so the listeners and
	 * texts on a recycled row always match the current position.
	 */
	@Override
	public void handleItem(int itemViewType, final int position,
			final RepairRceiptListInfo item, ViewHolder holder, boolean isLastItem) {
		TextView receiptNo = (TextView) holder
				.get(R.id.tv_repair_receipt_list_item_receiptno);
		TextView arrangementNo = (TextView) holder
				.get(R.id.tv_repair_receipt_list_item_arrangementNo);
		TextView receiptCode = (TextView) holder
				.get(R.id.tv_repair_receipt_list_item_receiptcode);
		TextView receiptName = (TextView) holder
				.get(R.id.tv_repair_receipt_list_item_receiptname);
		TextView receiptDate = (TextView) holder
				.get(R.id.tv_repair_receipt_list_item_receiptdate);
		TextView serviceName = (TextView) holder
				.get(R.id.tv_repair_receipt_list_item_service_name);
		TextView receiptStatus = (TextView) holder
				.get(R.id.tv_repair_receipt_list_item_receiptstate);
		View lineView = holder.get(R.id.v_repair_receipt_list_item_line);
		TextView btn_revoke = (TextView) holder.get(R.id.btn_revoke);
		TextView tv_type = (TextView) holder.get(R.id.tv_type);
		LinearLayout l_content = (LinearLayout) holder.get(R.id.content);

		// Only the first row shows the top divider; other rows hide it with GONE so that it takes
		// up no space.
		if (position == 0) {
			lineView.setVisibility(View.VISIBLE);
		} else {
			lineView.setVisibility(View.GONE);
		}
		// A new listener is set on every bind, which replaces the one left from the row's previous
		// position.
		l_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				click.onItemClick(position);
			}
		});
		btn_revoke.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The receipt type is checked again when the tap happens, so a receipt already
				// marked "true" never reaches clickRevoke even though its button can still be
				// tapped.
				if (item.getRecReceiptType().equals("true")) {
					return;
				}
				click.clickRevoke(item);
			}
		});
		// Only the exact string "true" picks the revoked style; any other value, "TRUE" included,
		// gets the normal brown button.
		if (item.getRecReceiptType().equals("true")) {
			tv_type.setText("撤销回执");
			btn_revoke.setBackgroundResource(R.drawable.rounder_corners_gray);
		} else {
			tv_type.setText("回执");
			btn_revoke.setBackgroundResource(R.drawable.rounded_corners_brown);
		}

		receiptNo.setText(mData.get(position).getReceiptNo());
		arrangementNo.setText(mData.get(position).getArrangementNo());
		receiptDate.setText(FormatDate(mData.get(position).getReceiptTime()));
		receiptName.setText(mData.get(position).getCustomerName());
		receiptCode.setText(mData.get(position).getRepairNo());
		serviceName.setText(mData.get(position).getServiceStaffName());
		// Status 0 is shown as 再安排 and 1 as 完成; any other value clears the label, so a recycled
		// row does not keep an old status.
		if (mData.get(position).getReceiptStatus() == 0) {
			receiptStatus.setText("再安排");
		} else if (mData.get(position).getReceiptStatus() == 1) {
			receiptStatus.setText("完成");
		} else {
			receiptStatus.setText("");
		}
	}

	/**
	 * There is a single view type, so every row is built from the one layout below.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.repair_receipt_list_item;
	}

	/**
	 * clickRevoke receives the whole item, while onItemClick receives only its position in mData.
	 */
	public interface onRevokeClick {
		void clickRevoke(RepairRceiptListInfo item);

		void onItemClick(int position);
	}
}
