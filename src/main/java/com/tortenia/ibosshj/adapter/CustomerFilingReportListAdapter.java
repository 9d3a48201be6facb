/*
 * Shows customer filing reports, one row each with customer, contact, phone, district, department,
 * salesperson, deal status, estimated amount, filing date, valid-until date and address. getView
 * inflates a row only when no recycled view is supplied, caches the eleven text views in a static
 * ViewHold set as the view's tag, and on reuse reads that holder back. Each bind writes all eleven
 * fields, so no value from an earlier row stays visible.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.CustomerFillingReportListInfo;

import java.util.List;

/**
 * 客户申报单列表适配器
 * 
 */
public class CustomerFilingReportListAdapter extends BaseAdapter{

	// 上下文
	private Context mContext;
	// 产品列表数据
	private List<CustomerFillingReportListInfo> mList;

	public CustomerFilingReportListAdapter(Context context,
			List<CustomerFillingReportListInfo> list) {
		this.mContext = context;
		this.mList = list;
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
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		// New row: inflate and look up each view once; recycled row: take the holder from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.customer_filling_report_list_item, null);
			viewHold=new ViewHold();
			//客户名称
			viewHold.customerNameTxt=(TextView) convertView.findViewById(R.id.tvCustomerName);
			//联系人
			viewHold.contactsTxt=(TextView) convertView.findViewById(R.id.tvContactPerson);
			//电话号码
			viewHold.teplephoneTxt=(TextView) convertView.findViewById(R.id.tvContactTelephone);
			//客户片区
			viewHold.districtNameTxt=(TextView) convertView.findViewById(R.id.tvCustomerArea);
			//业务部门
			viewHold.organizationNameTxt=(TextView) convertView.findViewById(R.id.tvBusinessDept);
			//业务员
			viewHold.salesmanTxt=(TextView) convertView.findViewById(R.id.tvStaff);
			//是否成交
			viewHold.transactionStatusTxt=(TextView) convertView.findViewById(R.id.tvTransactionStatus);
			//估计成交额(万)
			viewHold.transactionAmountTxt=(TextView) convertView.findViewById(R.id.tvTransactionAmount);
			//申报日期
			viewHold.filingDateTxt=(TextView) convertView.findViewById(R.id.tvFilingDate);
			//申报有效日期
			viewHold.validDateTxt=(TextView) convertView.findViewById(R.id.tvFilingValidDate);
			//送货地址
			viewHold.addressTxt=(TextView) convertView.findViewById(R.id.tvCustomerAddress);

			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		// The record is read by position from the list passed to the constructor; getCount returns
		// that list's size, so positions stay in range.
		CustomerFillingReportListInfo info = mList.get(position);
		viewHold.customerNameTxt.setText(info.getCustomerName());
		viewHold.contactsTxt.setText(info.getContacts());
		viewHold.teplephoneTxt.setText(info.getTelephone());
		viewHold.districtNameTxt.setText(info.getDistrictName());
		viewHold.organizationNameTxt.setText(info.getOrganizationName());
		viewHold.salesmanTxt.setText(info.getStaffName());
		viewHold.transactionStatusTxt.setText(info.getTurnoverStatus());
		// The estimated amount is converted to text by appending "", so setText shows the number
		// itself.
		viewHold.transactionAmountTxt.setText(info.getEstimateTransactionAmount() + "");
		viewHold.filingDateTxt.setText(info.getFilingDate());
		viewHold.validDateTxt.setText(info.getFilingValidDate());
		viewHold.addressTxt.setText(info.getCustomerAddress());
		return convertView;
	}
	
	/**
	 * Static, so it holds no reference to the adapter. The private validDateTxt and addressTxt
	 * remain reachable from getView because Java lets an enclosing class read a nested class's
	 * private fields.
	 */
	public static class ViewHold {
		//客户名称
		public TextView customerNameTxt;
		//客户片区
		public TextView districtNameTxt;
		//联系人
		public TextView contactsTxt;
		//电话号码
		public TextView teplephoneTxt;
		//业务员
		public TextView salesmanTxt;
		//业务部门
		public TextView organizationNameTxt;
		//是否成交
		public TextView transactionStatusTxt;
		//估计成交额(万)
		public TextView transactionAmountTxt;
		//申报日期
		public TextView filingDateTxt;
		//申报有效日期
		private TextView validDateTxt;
		//送货地址
		private TextView addressTxt;

	}
}
