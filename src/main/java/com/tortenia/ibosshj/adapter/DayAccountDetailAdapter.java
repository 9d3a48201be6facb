/*
 * Fills a daily settlement detail row from the DayAccountDetailInfo at the row's position in
 * mData. Each of the twelve fields, from document type through deposit amount, is tested with
 * StringUtils.isEmpty. An empty value hides its TextView with GONE so the row collapses around it,
 * while a non-empty value shows the view and sets its text unchanged. Amounts are shown as given,
 * with no number formatting.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.DayAccountDetailInfo;
import com.tortenia.ibosshj.utils.StringUtils;

/**
 * 日结明细适配器
 */
public class DayAccountDetailAdapter extends IBossBaseAdapter<DayAccountDetailInfo> {

	public DayAccountDetailAdapter(Context context) {
		super(context);
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getItemLayoutId(int viewType) {
		return R.layout.daily_detail_item;
	}

	@Override
	public void handleItem(int viewType, int position, DayAccountDetailInfo item, ViewHolder holder,
			boolean isLastItem) {
		TextView tv_document_types=(TextView)holder.get(R.id.tv_document_types);
		TextView tv_business_number=(TextView)holder.get(R.id.tv_business_number);
		TextView tv_bill_operation=(TextView)holder.get(R.id.tv_bill_operation);
		TextView tv_clearing_form=(TextView)holder.get(R.id.tv_clearing_form);
		TextView tv_customer_name=(TextView)holder.get(R.id.tv_customer_name);
		TextView tv_customer_code=(TextView)holder.get(R.id.tv_customer_code);
		TextView tv_telephone=(TextView)holder.get(R.id.tv_telephone);
		TextView tv_customer_address=(TextView)holder.get(R.id.tv_customer_address);
		TextView tv_receivableAmount=(TextView)holder.get(R.id.tv_receivableAmount);
		TextView receiptAmount=(TextView)holder.get(R.id.receiptAmount);
		TextView earnestAmount=(TextView)holder.get(R.id.earnestAmount);
		TextView depositAmount=(TextView)holder.get(R.id.depositAmount);
		
		if(StringUtils.isEmpty(mData.get(position).getTypeDocument())){
			tv_document_types.setVisibility(View.GONE);
		}else{
			// VISIBLE is set explicitly so that a view hidden with GONE for an earlier value is
			// shown again once its field has text. Every branch below does the same.
			tv_document_types.setVisibility(View.VISIBLE);
			tv_document_types.setText(mData.get(position).getTypeDocument());
		}
		if(StringUtils.isEmpty(mData.get(position).getBusinessNumber())){
			tv_business_number.setVisibility(View.GONE);
		}else{
			tv_business_number.setVisibility(View.VISIBLE);
			tv_business_number.setText(mData.get(position).getBusinessNumber());
		}
		if(StringUtils.isEmpty(mData.get(position).getBillOperation())){
			tv_bill_operation.setVisibility(View.GONE);
		}else{
			tv_bill_operation.setVisibility(View.VISIBLE);
			tv_bill_operation.setText(mData.get(position).getBillOperation());
		}
		// The bill operation text is set a second time whatever the check above found. When the
		// value is empty the view is already GONE, so nothing shows.
		tv_bill_operation.setText(mData.get(position).getBillOperation());
		// The settlement way value from getJiesuanWay fills the clearing form view.
		if(StringUtils.isEmpty(mData.get(position).getJiesuanWay())){
			tv_clearing_form.setVisibility(View.GONE);
		}else{
			tv_clearing_form.setVisibility(View.VISIBLE);
			tv_clearing_form.setText(mData.get(position).getJiesuanWay());
		}
		// Customer name, code, telephone and address are each hidden separately, so a row can
		// show, for example, a name with no telephone.
		if(StringUtils.isEmpty(mData.get(position).getCustomerName())){
			tv_customer_name.setVisibility(View.GONE);
		}else{
			tv_customer_name.setVisibility(View.VISIBLE);
			tv_customer_name.setText(mData.get(position).getCustomerName());
		}
		if(StringUtils.isEmpty(mData.get(position).getCustomerCode())){
			tv_customer_code.setVisibility(View.GONE);
		}else{
			tv_customer_code.setVisibility(View.VISIBLE);
			tv_customer_code.setText(mData.get(position).getCustomerCode());
		}
		if(StringUtils.isEmpty(mData.get(position).getTelephone())){
			tv_telephone.setVisibility(View.GONE);
		}else{
			tv_telephone.setVisibility(View.VISIBLE);
			tv_telephone.setText(mData.get(position).getTelephone());
		}
		if(StringUtils.isEmpty(mData.get(position).getCustomerAddress())){
			tv_customer_address.setVisibility(View.GONE);
		}else{
			tv_customer_address.setVisibility(View.VISIBLE);
			tv_customer_address.setText(mData.get(position).getCustomerAddress());
		}
		// Receivable, receipt, earnest and deposit amounts keep their raw string form, so whatever
		// decimals the data carries are what the user sees.
		if(StringUtils.isEmpty(mData.get(position).getReceivableAmount())){
			tv_receivableAmount.setVisibility(View.GONE);
		}else{
			tv_receivableAmount.setVisibility(View.VISIBLE);
			tv_receivableAmount.setText(mData.get(position).getReceivableAmount());
		}
		if(StringUtils.isEmpty(mData.get(position).getReceiptAmount())){
			receiptAmount.setVisibility(View.GONE);
		}else{
			receiptAmount.setVisibility(View.VISIBLE);
			receiptAmount.setText(mData.get(position).getReceiptAmount());
		}
		
		// Earnest and deposit follow the same hide-when-empty rule as the other amounts, so a
		// detail with neither shows no line for them.
		if(StringUtils.isEmpty(mData.get(position).getEarnestAmount())){
			earnestAmount.setVisibility(View.GONE);
		}else{
			earnestAmount.setVisibility(View.VISIBLE);
			earnestAmount.setText(mData.get(position).getEarnestAmount());
		}
		if(StringUtils.isEmpty(mData.get(position).getDepositAmount())){
			depositAmount.setVisibility(View.GONE);
		}else{
			depositAmount.setVisibility(View.VISIBLE);
			depositAmount.setText(mData.get(position).getDepositAmount());
		}
	}

}
