/*
 * Shows the caller's InstallNoReceiptInfo list in activity_noreceipt_install_item rows with a
 * BaseAdapter and the view-holder pattern. getView fills six text fields per row, with the date
 * reduced to yyyy-MM-dd by FormatDate.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.InstallNoReceiptInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InstallNoReceiptListAdapter extends BaseAdapter {
	private List<InstallNoReceiptInfo> mList;
	private Context mContext;

	public InstallNoReceiptListAdapter(Context context, List<InstallNoReceiptInfo> list) {
		mContext = context;
		// Keeps the caller's list reference, so changes to that list appear after
		// notifyDataSetChanged.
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
		// The id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold hold = null;
		// A new row is inflated without a parent and its looked-up views are stored in the tag;
		// recycled rows get them back from the tag without calling findViewById again.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_noreceipt_install_item, null);
			hold = new ViewHold();

			hold._arrangementNo = (TextView)convertView.findViewById(R.id.inarrangementNo);
			hold._InstallNo = (TextView)convertView.findViewById(R.id.installNo);
			hold._InstallDate = (TextView)convertView.findViewById(R.id.InstallDate);
			hold._CustomerName = (TextView)convertView.findViewById(R.id.installreceiptname);
			hold._Telephone = (TextView)convertView.findViewById(R.id.innoreceiptphone);
			hold._InstallAddress = (TextView)convertView.findViewById(R.id.innoreceiptaddress);


			convertView.setTag(hold);
		}else {
			hold = (ViewHold)convertView.getTag();
		}

		// Every field is rewritten on each bind, so a recycled row never keeps text from its
		// earlier item.
		hold._arrangementNo.setText(mList.get(position).getArrangementNo());
		hold._InstallNo.setText(mList.get(position).getInstallationNo());
		hold._InstallDate.setText(FormatDate(mList.get(position).getInstallationDate()));
		hold._CustomerName.setText(mList.get(position).getCustomerName());
		hold._Telephone.setText(mList.get(position).getTelephone());
		hold._InstallAddress.setText(mList.get(position).getAddress());
		return convertView;
	}

	/**
	 * Rewrites the date as yyyy-MM-dd. A trailing time part is dropped, an unparsable string is
	 * returned unchanged, and "" stays "". null must not be passed, since equals is called on it.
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

	/**
	 * Holds the six TextViews of one row, found once when the row is inflated.
	 */
	public static class ViewHold {
		public TextView _arrangementNo,_InstallNo,_InstallDate,_CustomerName,_Telephone,_InstallAddress;

	}

}
