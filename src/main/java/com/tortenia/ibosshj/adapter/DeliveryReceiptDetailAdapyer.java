/*
 * Fills a delivery receipt detail row from the DeliveryReceiptDetailInfo at the row's position in
 * mData. Most fields are copied straight into their TextViews. The out, receipt and delivery
 * quantities are formatted to the item's own decimalPlaces string, while weight and area use a
 * fixed six places. Two codes become labels: SalesDetailType becomes 是 or 否, and the integer
 * receipt type becomes one of four Chinese words.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.DeliveryReceiptDetailInfo;

public class DeliveryReceiptDetailAdapyer extends
		IBossBaseAdapter<DeliveryReceiptDetailInfo> {

	public DeliveryReceiptDetailAdapyer(Context context) {
		super(context);

	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getItemLayoutId(int type) {
		return R.layout.delivery_receipt_detail_item;
	}

	@Override
	public void handleItem(int viewType, int position,
			DeliveryReceiptDetailInfo item, ViewHolder holder, boolean isLastItem) {
		TextView tv_ourcefromname = (TextView) holder.get(R.id.tv_ourcefromname);
		TextView tv_invoiceno = (TextView) holder.get(R.id.tv_invoiceno);
		TextView tv_qutquantity = (TextView) holder.get(R.id.tv_qutquantity);
		TextView tv_receiptquantity = (TextView) holder.get(R.id.tv_receiptquantity);
		TextView tv_deliveryquantity = (TextView) holder.get(R.id.tv_deliveryquantity);
		TextView tv_receiptremarks = (TextView) holder.get(R.id.tv_receiptremarks);
		TextView tv_code = (TextView) holder.get(R.id.tv_code);
		TextView tv_goodsName = (TextView) holder.get(R.id.tv_goodsName);
		TextView tv_onlycode = (TextView) holder.get(R.id.tv_onlycode);
		TextView tv_expandattribute = (TextView) holder.get(R.id.tv_expandattribute);
		TextView tv_expandattribute2 = (TextView) holder.get(R.id.tv_expandattribute2);
		TextView tv_brandname = (TextView) holder.get(R.id.tv_brandname);
		TextView tv_kindname = (TextView) holder.get(R.id.tv_kindname);
		TextView tv_receipttype = (TextView) holder.get(R.id.tv_receipttype);
		TextView tv_unitname = (TextView) holder.get(R.id.tv_unitname);
		TextView tv_package = (TextView) holder.get(R.id.tv_package);
		TextView tv_weight = (TextView) holder.get(R.id.tv_weight);
		TextView tv_acreage = (TextView) holder.get(R.id.tv_acreage);
		TextView tv_gradename = (TextView) holder.get(R.id.tv_gradename);
		TextView tv_specification = (TextView) holder.get(R.id.tv_specification);
		TextView tv_colornumber = (TextView) holder.get(R.id.tv_colornumber);
		TextView tv_warehousename = (TextView) holder.get(R.id.tv_warehousename);
		TextView tv_positionnumber = (TextView) holder.get(R.id.tv_positionnumber);
		TextView tv_remarks = (TextView) holder.get(R.id.tv_remarks);
		TextView tv_salesdetailtype = (TextView) holder.get(R.id.tv_salesdetailtype);
		TextView tv_varietyname = (TextView) holder.get(R.id.tv_varietyname);
		
		// The local variable shares its name with its class, so the calls below on it are instance
		// calls on this row, not static calls.
		DeliveryReceiptDetailInfo DeliveryReceiptDetailInfo = mData.get(position);
		tv_ourcefromname.setText(DeliveryReceiptDetailInfo.getSourceFromName());
		tv_invoiceno.setText(DeliveryReceiptDetailInfo.getInvoiceNo());
		
		// decimalPlaces holds the number of places as text. It is parsed as a Double only inside
		// each non-empty quantity branch, so a row with no quantities never parses it.
		String decimalPlaces=DeliveryReceiptDetailInfo.getDecimalPlaces();
		String outQuantity=DeliveryReceiptDetailInfo.getOutQuantity();
		// A null or empty quantity clears this view's text. The same rule applies to
		// receipt and delivery quantities.
		tv_qutquantity.setText("");
		if(outQuantity!=null && outQuantity.length()>0){
			// A decimalPlaces value of zero shows the quantity as a whole number. intValue
			// truncates toward zero, so "12.7" shows as "12" and "-2.9" as "-2", with no rounding.
			if(new Double(decimalPlaces)==0.0){
				tv_qutquantity.setText(String.valueOf(new Double(outQuantity).intValue()));
			}else{
				// Otherwise decimalPlaces is spliced into the format pattern: "2" builds "%.2f",
				// so "3.14159" shows as "3.14". String.format rounds half up and uses the device's
				// default locale for the decimal separator.
				tv_qutquantity.setText(String.format("%."+decimalPlaces+"f", Double.parseDouble(outQuantity)));
			}
		}
		String receiptQuantity=DeliveryReceiptDetailInfo.getReceiptQuantity();
		tv_receiptquantity.setText("");
		if(receiptQuantity!=null && receiptQuantity.length()>0){
			// Receipt quantity repeats the out quantity rules with the same decimalPlaces, so "5"
			// with places "0" shows "5", and with places "1" shows "5.0".
			if(new Double(decimalPlaces)==0.0){
				tv_receiptquantity.setText(String.valueOf(new Double(receiptQuantity).intValue()));
			}else{
				tv_receiptquantity.setText(String.format("%."+decimalPlaces+"f", Double.parseDouble(receiptQuantity)));
			}
		}
		tv_goodsName.setText(DeliveryReceiptDetailInfo.getGoodsName());
		String deliveryQuantity=DeliveryReceiptDetailInfo.getDeliveryQuantity();
		tv_deliveryquantity.setText("");
		if(deliveryQuantity!=null && deliveryQuantity.length()>0){
			// Delivery quantity uses the same rules again, so all three quantity columns always
			// share one precision per row.
			if(new Double(decimalPlaces)==0.0){
				tv_deliveryquantity.setText(String.valueOf(new Double(deliveryQuantity).intValue()));
			}else{
				tv_deliveryquantity.setText(String.format("%."+decimalPlaces+"f", Double.parseDouble(deliveryQuantity)));
			}
		}
		// The receipt remarks and the general remarks further down are separate fields with
		// separate views.
		tv_receiptremarks.setText(DeliveryReceiptDetailInfo.getReceiptRemarks());
		
		tv_code.setText(DeliveryReceiptDetailInfo.getCode());
		tv_onlycode.setText(DeliveryReceiptDetailInfo.getOnlyCode());
		
		// Both expanded attributes are copied as plain text with no checks.
		tv_expandattribute.setText(DeliveryReceiptDetailInfo.getExpandAttribute());
		tv_expandattribute2.setText(DeliveryReceiptDetailInfo.getExpandAttribute2());
		tv_brandname.setText(DeliveryReceiptDetailInfo.getBrandName());
		tv_kindname.setText(DeliveryReceiptDetailInfo.getKindName());
		tv_unitname.setText(DeliveryReceiptDetailInfo.getUnitName());
		tv_package.setText(DeliveryReceiptDetailInfo.getPackage());
		
		// Weight and area always use six decimal places and ignore decimalPlaces, e.g. "1.5"
		// becomes "1.500000". A null or empty value clears the view.
		String weight=DeliveryReceiptDetailInfo.getWeight();
		tv_weight.setText("");
		if(weight!=null && weight.length()>0){
			// The value is parsed as a double before formatting, so text that is not a number
			// throws NumberFormatException here.
			tv_weight.setText(String.format("%.6f",Double.parseDouble(weight)));
		}
		String acreage=DeliveryReceiptDetailInfo.getAcreage();
		tv_acreage.setText("");
		if(acreage!=null && acreage.length()>0){
			tv_acreage.setText(String.format("%.6f",Double.parseDouble(acreage)));
		}
		tv_gradename.setText(DeliveryReceiptDetailInfo.getGradeName());
		tv_specification.setText(DeliveryReceiptDetailInfo.getSpecification());
		tv_colornumber.setText(DeliveryReceiptDetailInfo.getColorNumber());
		tv_warehousename.setText(DeliveryReceiptDetailInfo.getWarehouseName());
		tv_positionnumber.setText(DeliveryReceiptDetailInfo.getPositionNumber());
		tv_remarks.setText(DeliveryReceiptDetailInfo.getRemarks());
		tv_varietyname.setText(DeliveryReceiptDetailInfo.getVarietyName());
		// SalesDetailType "1" shows 是 and "2" shows 否. Any other value leaves the label empty.
		tv_salesdetailtype.setText("");
		// Both checks run in turn, but the two codes cannot both match, so at most one label is
		// set.
		if(DeliveryReceiptDetailInfo.getSalesDetailType().equals("1")){
			tv_salesdetailtype.setText("是");
		}
		if(DeliveryReceiptDetailInfo.getSalesDetailType().equals("2")){
			tv_salesdetailtype.setText("否");
		}
		// Receipt type codes 1 to 4 map to 完成, 再送, 换货 and 退货. Any other code clears the label.
		switch (DeliveryReceiptDetailInfo.getReceiptType()) {
		case 1:
			tv_receipttype.setText("完成");
			break;
		case 2:
			tv_receipttype.setText("再送");
			break;
		case 3:
			tv_receipttype.setText("换货");
			break;
		case 4:
			tv_receipttype.setText("退货");
			break;

		default:
			tv_receipttype.setText("");
			break;
		}
	}

}
