/*
 * List adapter that shows one sales order per row, using the order's identifiers, customer contact
 * details, a set of monetary amounts and the account date. getView inflates the row layout once
 * per new view and caches its 21 text views in a ViewHold stored as the view's tag. Recycled rows
 * reuse those references, and every field is overwritten on each bind. The backing list is the one
 * passed to the constructor, read by position in getCount, getItem and getView.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.SaleOrderDetail;

import java.util.List;

public class OrderDetailItemAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied. Changes made by the caller appear once notifyDataSetChanged
	 * runs.
	 */
	private List<SaleOrderDetail> mList;
    private Context mContext;
    
    /**
     * Neither argument is checked. A null list fails at the first getCount call.
     */
    public OrderDetailItemAdapter(Context mContext, List<SaleOrderDetail> mList) {
    	this.mContext = mContext;
        this.mList = mList;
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
		ViewHold holder;
		// Only a brand-new row looks up its views. Recycled rows take the holder back from the
		// tag, which saves 21 findViewById calls per bind.
		if(convertView == null){
			holder = new ViewHold();
        	// Inflating with a null parent means the layout_ attributes on the row's root are not
        	// applied.
        	convertView = LayoutInflater.from(mContext).inflate(R.layout.order_detail_list_item, null);
        	holder.invoiceNo = (TextView) convertView.findViewById(R.id.invoiceNo);
        	holder.invoiceType = (TextView) convertView.findViewById(R.id.invoiceType);
        	holder.customerName = (TextView) convertView.findViewById(R.id.customerName);
        	holder.saleOrderTypeName = (TextView) convertView.findViewById(R.id.saleOrderTypeName);
        	holder.customerCode = (TextView) convertView.findViewById(R.id.customerCode);
        	holder.contacts = (TextView) convertView.findViewById(R.id.contacts);
        	holder.telephone = (TextView) convertView.findViewById(R.id.telephone);
        	holder.goodsAmount = (TextView) convertView.findViewById(R.id.goodsAmountTxt);
        	holder.discountAmount = (TextView) convertView.findViewById(R.id.discountAmountTxt);
        	holder.markedPriceAmount = (TextView) convertView.findViewById(R.id.markedPriceAmountTxt);
        	holder.feeAmount = (TextView) convertView.findViewById(R.id.feeAmountTxt);
        	holder.depositReceivedAmount = (TextView) convertView.findViewById(R.id.depositReceivedAmountTxt);
        	holder.receivableAmount = (TextView) convertView.findViewById(R.id.receivableAmountTxt);
        	holder.totalAmount = (TextView) convertView.findViewById(R.id.totalAmountTxt);
        	holder.accountReceivableAmount = (TextView) convertView.findViewById(R.id.accountReceivableAmountTxt);
        	holder.toSalesAmount = (TextView) convertView.findViewById(R.id.toSalesAmountTxt);
        	holder.toFactSalesAmount = (TextView) convertView.findViewById(R.id.toFactSalesAmountTxt);
        	holder.useEarnestAmount = (TextView) convertView.findViewById(R.id.useEarnestAmountTxt);
        	holder.totalEarnestAmount = (TextView) convertView.findViewById(R.id.totalEarnestAmountTxt);
        	holder.accountDate = (TextView) convertView.findViewById(R.id.accountDateTxt);
        	holder.receivableSum = (TextView) convertView.findViewById(R.id.receivableSumTxt);
        	
        	convertView.setTag(holder);
		}else{
			holder = (ViewHold) convertView.getTag();
		}
		
		// Every holder field is set on each bind, so a recycled row never keeps values from the
		// order it showed before.
		SaleOrderDetail so = mList.get(position);
		holder.invoiceNo.setText(so.getInvoiceNo());
		holder.invoiceType.setText(so.getInvoiceType());
		holder.saleOrderTypeName.setText(so.getOrderSalesTypeName());
		holder.customerCode.setText(so.getCustomerCode());
		holder.customerName.setText(so.getCustomerName());
		holder.contacts.setText(so.getContacts());
		holder.telephone.setText(so.getTelephone());
		// Appending "" turns each amount into its string form, so setText gets text. If a getter
		// returns int, passing it bare would select the setText overload that takes a string
		// resource id.
		holder.goodsAmount.setText(so.getGoodsAmount()+"");
		holder.discountAmount.setText(so.getDiscountAmount()+"");
		holder.markedPriceAmount.setText(so.getMarkedPriceAmount()+"");
		holder.feeAmount.setText(so.getFeeAmount()+"");
		holder.depositReceivedAmount.setText(so.getDepositReceivedAmount()+"");
		holder.receivableAmount.setText(so.getReceivableAmount()+"");
		holder.totalAmount.setText(so.getTotalAmount()+"");
		holder.accountReceivableAmount.setText(so.getAccountReceivableAmount()+"");
		holder.toSalesAmount.setText(so.getToSalesAmount()+"");
		holder.toFactSalesAmount.setText(so.getToFactSalesAmount()+"");
		holder.useEarnestAmount.setText(so.getUseEarnestAmount()+"");
		holder.totalEarnestAmount.setText(so.getTotalEarnestAmount()+"");
		holder.receivableSum.setText(so.getReceivableSum()+"");
		// The account date is shown as stored, without the reformatting NoReceiptAdapter applies
		// to its dates.
		holder.accountDate.setText(so.getAccountDate());
		
		return convertView;
	}
	
	/**
	 * Static, so it holds no reference to the adapter. Its private fields are still reachable from
	 * getView because Java lets an enclosing class access a nested class's private members.
	 */
	public static class ViewHold{
		private TextView invoiceNo, invoiceType, saleOrderTypeName, customerCode, customerName, contacts, telephone;
		private TextView goodsAmount, discountAmount, markedPriceAmount, feeAmount, depositReceivedAmount;
		private TextView receivableAmount, totalAmount, accountReceivableAmount, toSalesAmount, toFactSalesAmount;
		private TextView useEarnestAmount, totalEarnestAmount, receivableSum, accountDate;
	}
	
}
