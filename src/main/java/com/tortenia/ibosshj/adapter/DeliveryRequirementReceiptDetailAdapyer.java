/*
 * Binds one delivery-receipt requirement detail row. handleItem looks up each TextView in the row
 * through the holder and fills it from the item, mapping numeric status codes to fixed labels and
 * formatting quantities by the item's decimal places. Fields come partly from the data argument
 * and partly from mData at the same position, which the base adapter holds. One layout and one
 * view type serve every row.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.DeliveryReceiptRequirementDetailInfo;

/**
 * Extends IBossBaseAdapter with a layout id, a fixed view type and the handleItem binding for each
 * row.
 */
public class DeliveryRequirementReceiptDetailAdapyer extends
		IBossBaseAdapter<DeliveryReceiptRequirementDetailInfo> {
	public DeliveryRequirementReceiptDetailAdapyer(Context context) {
		super(context);
	}

	@Override
	public void handleItem(int itemType, int position,
						   DeliveryReceiptRequirementDetailInfo data, ViewHolder holder, boolean isLastItem) {
		TextView sourcefromname = holder.get(R.id.tv_ourcefromname);
		TextView invoiceno = holder.get(R.id.tv_invoiceno);
		TextView goodsname = holder.get(R.id.tv_goods_name);
        TextView returnTv =holder.get(R.id.tv_return);
		goodsname.setText(data.getGoodsName());
		TextView seriesNameTv = holder.get(R.id.tv_series_name);
		seriesNameTv.setText(data.getSeriesName());

		TextView circulateTv = holder.get(R.id.tv_circulatetype);
		// Circulate types 1, 2 and 3 each select a fixed label; any other code leaves the text as
		// it was.
		if(data.getCirculateType()==1){
			circulateTv.setText("按整数流通");
		}else if(data.getCirculateType()==2){
			circulateTv.setText("按平米流通");
		}else if(data.getCirculateType()==3){
			circulateTv.setText("按延米流通");
		}
		TextView qutquantity = holder.get(R.id.tv_qutquantity);
		TextView receiptquantity = holder.get(R.id.tv_receiptquantity);
		TextView installation_receiptquantity=holder.get(R.id.tv_installation_receiptquantity);
		TextView deliveryquantity = holder.get(R.id.tv_deliveryquantity);

		TextView receiptremarks = holder.get(R.id.tv_receiptremarks);
		TextView code = holder.get(R.id.tv_code);
		TextView onlycode = holder.get(R.id.tv_onlycode);
		TextView brandname = holder.get(R.id.tv_brandname);
		TextView kindname = holder.get(R.id.tv_kindname);
		TextView recoverTv=holder.get(R.id.tv_recover);
		TextView installation_quantity =holder.get(R.id.tv_installation_quantity);
		TextView installation_receipttype =holder.get(R.id.tv_installation_receipt_type);
		// Only installation receipt types 1 and 5 have a label here; other values leave the text
		// unchanged.
		if(data.getInstallationReceiptType()==1){
			installation_receipttype.setText("完成");
		}else if(data.getInstallationReceiptType()==5){
			installation_receipttype.setText("再安装");
		}

		TextView unitname = holder.get(R.id.tv_unitname);
		TextView packagetv = holder.get(R.id.tv_package);
		TextView weight = holder.get(R.id.tv_weight);
		TextView acreage = holder.get(R.id.tv_acreage);
		TextView gradename = holder.get(R.id.tv_gradename);
		TextView specification = holder.get(R.id.tv_specification);
		TextView colornumber = holder.get(R.id.tv_colornumber);
		TextView warehousename = holder.get(R.id.tv_warehousename);
		TextView positionnumber = holder.get(R.id.tv_positionnumber);
		TextView remarks = holder.get(R.id.tv_remarks);
		TextView deliveryreceiptflag = holder
				.get(R.id.tv_delivery_receipt_flag);
		TextView installationreceiptflag = holder
				.get(R.id.tv_installation_receipt_flag);
		// Each flag is a boolean, so both views are always set, to one of two fixed labels.
		if (data.getDeliveryReceiptFlag()) {
			deliveryreceiptflag.setText("是");
		} else {
			deliveryreceiptflag.setText("否");
		}
		if (data.getInstallationReceiptFlag()) {
			installationreceiptflag.setText("是");
		} else {
			installationreceiptflag.setText("否");
		}
		TextView deliveryreceipttype = holder.get(R.id.tv_delivery_receipt_type);
		TextView varietyname = holder.get(R.id.tv_varietyname);

		// The fields below are read from the adapter's list entry at this position rather than
		// from the data argument.
		DeliveryReceiptRequirementDetailInfo info = mData.get(position);

		sourcefromname.setText(info.getSourceFromName());
		invoiceno.setText(info.getInvoiceNo());

		// decimalPlaces controls every quantity below. A value of 0 truncates toward zero through
		// intValue, so "12.7" shows 12. Any other value rounds with a format such as "%.2f", so
		// "3.456" shows 3.46 under a locale that uses a dot.
		int decimalPlaces = info.getDecimalPlaces();
		String installationQuantity = info.getInstallationQuantity();
		// A null or empty quantity string is skipped and leaves the view as it was. A non-numeric
		// string throws NumberFormatException from the Double constructor or parseDouble.
		if (installationQuantity != null && installationQuantity.length() > 0) {
			if (decimalPlaces == 0) {
				installation_quantity.setText(String
						.valueOf(new Double(installationQuantity).intValue()));
			} else {
				installation_quantity
						.setText(String.format(
								"%." + decimalPlaces + "f",
								Double.parseDouble(installationQuantity)));
			}
		}

		String recoverQuantityStr=info.getRecoverQuantity();
		if (recoverQuantityStr != null && recoverQuantityStr.length() > 0) {
			if (decimalPlaces == 0) {
				recoverTv.setText(String.valueOf(new Double(recoverQuantityStr).intValue()));
			} else {
				recoverTv.setText(String.format("%." + decimalPlaces + "f",
						Double.parseDouble(recoverQuantityStr)));
			}
		}
		String return_quantity =info.getReturnQuantity();
		if (return_quantity != null && return_quantity.length() > 0) {
			if (decimalPlaces == 0) {
				returnTv.setText(String.valueOf(new Double(return_quantity).intValue()));
			} else {
				returnTv.setText(String.format("%." + decimalPlaces + "f",
						Double.parseDouble(return_quantity)));
			}
		}
		String outQuantity = info.getOutQuantity();
		if (outQuantity != null && outQuantity.length() > 0) {
			if (decimalPlaces == 0) {
				qutquantity.setText(String.valueOf(new Double(outQuantity)
						.intValue()));
			} else {
				qutquantity.setText(String.format("%." + decimalPlaces + "f",
						Double.parseDouble(outQuantity)));
			}
		}

		String deliveryReceiptQuantity = info.getDeliveryReceiptQuantity();
		if (deliveryReceiptQuantity != null
				&& deliveryReceiptQuantity.length() > 0) {
			if (decimalPlaces == 0) {
				receiptquantity.setText(String
						.valueOf(new Double(deliveryReceiptQuantity).intValue()));
			} else {
				receiptquantity
						.setText(String.format(
								"%." + decimalPlaces + "f",
								Double.parseDouble(deliveryReceiptQuantity)));
			}
		}

		String installationReceiptQuantity =info.getInstallationReceiptQuantity();
		if(installationReceiptQuantity !=null && installationReceiptQuantity.length()>0){
			if(decimalPlaces ==0){
				installation_receiptquantity.setText(String.valueOf(new Double(installationReceiptQuantity).intValue()));
			}else{
				installation_receiptquantity.setText(String.format("%."+decimalPlaces+"f",Double.parseDouble(installationReceiptQuantity)));
			}
		}

		String deliveryQuantity = info.getDeliveryQuantity();
		if (deliveryQuantity != null && deliveryQuantity.length() > 0) {
			if (decimalPlaces == 0) {
				deliveryquantity.setText(String.valueOf(new Double(
						deliveryQuantity).intValue()));
			} else {
				deliveryquantity.setText(String.format(
						"%." + decimalPlaces + "f",
						Double.parseDouble(deliveryQuantity)));
			}
		}

		receiptremarks.setText(info.getRemarks());
		code.setText(info.getCode());
		onlycode.setText(info.getOnlyCode());
		brandname.setText(info.getBrandName());
		kindname.setText(info.getKindName());

		unitname.setText(info.getUnitName());
		// Appending "" turns the package value into a String, whatever its type.
		packagetv.setText(info.getPackage() + "");
		String weight1 = info.getWeight();
		if (weight1 != null && weight1.length() > 0) {

			// Weight and acreage ignore decimalPlaces and always show six decimals, so "1.5"
			// becomes 1.500000.
			weight.setText(String.format("%.6f", Double.parseDouble(weight1)));
		}
		String acreage1 = info.getAcreage();
		if (acreage1 != null && acreage1.length() > 0) {
			acreage.setText(String
					.format("%.6f", Double.parseDouble(acreage1)));
		}
		gradename.setText(info.getGradeName());
		specification.setText(info.getSpecification());
		colornumber.setText(info.getColorNumber());
		warehousename.setText(info.getWarehouseName());
		positionnumber.setText(info.getPositionNumber());
		remarks.setText(info.getRemarks());
		varietyname.setText(info.getVarietyName());
		// Delivery receipt types 1 to 4 map to labels; the default case does nothing, so other
		// codes keep the previous text.
		switch (info.getDeliveryReceiptType()) {
		case 1:
			deliveryreceipttype.setText("完成");
			break;
		case 2:
			deliveryreceipttype.setText("再送");
			break;
		case 3:
			deliveryreceipttype.setText("换货");
			break;
		case 4:
			deliveryreceipttype.setText("退货");
			break;
		default:
			break;
		}

	}

	/**
	 * Every row uses the same item layout.
	 */
	@Override
	public int getItemLayoutId(int itemType) {
		return R.layout.delivery_requirement_receipt_detail_item;
	}

	/**
	 * Always 0, matching the single layout id above.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

}
