/*
 * Shows scanned goods rows with read-only product fields and an editable out-storage quantity,
 * writing each edit straight into that row's SalesOutStorageOrderGoodsModel. getView inflates a
 * new row on every call and attaches a TextWatcher bound to that row's model object, so the list
 * the caller passed in always holds the latest typed quantities.
 */
package com.tortenia.ibosshj.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.SalesOutStorageOrderGoodsModel;

import java.io.Serializable;
import java.util.List;

public class SalesOutStorageScanGoodsAdapter extends BaseAdapter {
	private List<SalesOutStorageOrderGoodsModel> productList;
	private Context context;

	public SalesOutStorageScanGoodsAdapter(
			 Context context,List<SalesOutStorageOrderGoodsModel> productList) {
		this.productList = productList;
		this.context = context;
	}

	public int getCount() {
		return productList.size();
	}

	public Object getItem(int position) {
		return productList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every call inflates a new row, so each watcher sits on a fresh EditText and no watcher from
	 * another row carries over.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.adapter_sales_out_storage_scan_goods_list_item, null);
		holder.tvCodeName = (TextView) convertView.findViewById(R.id.tvCodeName);
		holder.tvCode = (TextView) convertView.findViewById(R.id.tvCode);
		holder.tvOnlyCode = (TextView) convertView.findViewById(R.id.tvOnlyCode);
		holder.tvColorNumber = (TextView) convertView.findViewById(R.id.tvColorNumber);
		holder.tvSpecification = (TextView) convertView.findViewById(R.id.tvSpecification);
		holder.tvGrade = (TextView) convertView.findViewById(R.id.tvGrade);
		holder.tvSanCode = (TextView) convertView.findViewById(R.id.tvScanCode);
		holder.edtOutQuantity = (EditText) convertView.findViewById(R.id.edtOutQuantity);
		// Accepts digits with a decimal point, such as "3.75".
		holder.edtOutQuantity.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);

		SalesOutStorageOrderGoodsModel productInfo = null;
		productInfo = (SalesOutStorageOrderGoodsModel) productList.get(position);
		holder.tvCodeName.setText(productInfo.getCodeName());
		holder.tvCode.setText(productInfo.getCode());
		holder.tvOnlyCode.setText(productInfo.getOnlyCode());
		holder.tvColorNumber.setText(productInfo.getColorNumber());
		holder.tvSpecification.setText(productInfo.getSpecification());
		holder.tvGrade.setText(productInfo.getGrade());
		holder.tvSanCode.setText(productInfo.getScanCode());
		// The text is filled in before the watcher is added, so loading the stored value does not
		// write it back into the model.
		holder.edtOutQuantity.setText(productInfo.getOutStorageQuantity());
		// The watcher holds the model object itself rather than the position, so it updates this
		// record even if the index is used again later.
		final SalesOutStorageOrderGoodsModel rowModel = productInfo;
		holder.edtOutQuantity.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// Stores the raw text after every edit; clearing the box stores an empty string.
				rowModel.setOutStorageQuantity(s.toString());
			}
		});
		return convertView;
	}


	/**
	 * Groups one row's views inside a single getView call and is not kept after it.
	 */
	public class ViewHolder implements Serializable {
		TextView tvCodeName;
		TextView tvCode;
		TextView tvOnlyCode;
		TextView tvColorNumber;
		TextView tvSpecification;
		TextView tvGrade;
		TextView tvSanCode;
		EditText edtOutQuantity;
	}

}
