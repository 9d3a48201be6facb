/*
 * Feeds an Android list with rows for repair records, showing each record's arrangement number,
 * repair number, customer, address, telephone and date. Rows are inflated once and then recycled,
 * and the looked-up TextViews are kept in a ViewHold stored as the row's tag. The date passes
 * through FormatDate, which keeps only the year-month-day part.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.NoRepairRceiptListInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 服务单列表
 *
 */
public class RepairNoReceiptListAdapter extends BaseAdapter {
	/**
	 * The list is the caller's own; it is kept without a copy, so changes the caller makes show up
	 * after notifyDataSetChanged.
	 */
	private List<NoRepairRceiptListInfo> mList;
	private Context mContext;

	public RepairNoReceiptListAdapter(Context context,
                                      List<NoRepairRceiptListInfo> list) {
		mContext = context;
		mList = list;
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
		// The position is the id, so ids are not stable when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		// A null convertView means no row is free to reuse, so a new one is inflated and its views
		// are looked up once. Inflating with a null parent means the root's layout_* attributes
		// are not applied.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.norepair_list_item, null);
			viewHold = new ViewHold();
			viewHold._ArrangementNo = (TextView) convertView.findViewById(R.id.NrArrangementNo);
			viewHold._RepairNo = (TextView) convertView.findViewById(R.id.NrRepairNo);
			viewHold._CustomerName = (TextView) convertView.findViewById(R.id.NrRepairCustomerName);
			viewHold._Address = (TextView) convertView.findViewById(R.id.NrAddress);
			viewHold._RepairDate = (TextView) convertView.findViewById(R.id.NrRepairDate);
			viewHold._Telephone=(TextView)convertView.findViewById(R.id.NrTelephone);
			
			// Storing the holder as the tag is what lets the else branch skip findViewById when
			// the row is reused.
			convertView.setTag(viewHold);
		} else {
			// A reused row must have come from this adapter, or the cast to ViewHold fails.
			viewHold = (ViewHold) convertView.getTag();
		}
		viewHold._ArrangementNo.setText(mList.get(position).getArrangementNo());
		viewHold._RepairNo.setText(mList.get(position).getRepairNo());
		viewHold._Address.setText(mList.get(position).getAddress());
		viewHold._CustomerName.setText(mList.get(position).getCustomerName());
		// Every field is written on each call, so a recycled row never keeps text from the item it
		// showed before.
		viewHold._RepairDate.setText(FormatDate(mList.get(position).getRepairDate()));
		viewHold._Telephone.setText(mList.get(position).getTelephone());		
		return convertView;
	}

	public static class ViewHold {
		public TextView _ArrangementNo;
		public TextView _RepairNo;
		public TextView _CustomerName;
		public TextView _Address;
		public TextView _RepairDate;
		public TextView _CustomerCode;
		public TextView Remarks;
		public TextView _AccountDate;
		public TextView _Contacts;
		public TextView _Telephone;
	}
	/**
	 * strDate must not be null, because equals is called on it directly; an empty string comes
	 * back as an empty string.
	 */
	private String FormatDate(String strDate) {
		if (strDate.equals("")) {
			return "";
		}
		Date date = new Date();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		String result="";
		try {
			// parse reads only the leading yyyy-MM-dd part, so any time after it is dropped. The
			// format is lenient by default, so a month of 13 rolls over into the next year rather
			// than failing.
			date = f.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			// Text that cannot be read as a date is shown unchanged, not left blank.
			return strDate;
		}
		// The date is written back with the same pattern, so the output is always in yyyy-MM-dd
		// form.
		result = f.format(date);
		return result;
	}
}
