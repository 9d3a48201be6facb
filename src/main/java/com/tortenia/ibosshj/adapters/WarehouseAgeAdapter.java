/*
 * Binds inventory age analysis rows to a list view, each row showing product identity fields and
 * six numbered pairs of quantity and amount values. getView reuses recycled rows: it inflates the
 * layout and builds a ViewHolder only when no view is passed in, and keeps that holder in the
 * view's tag. On every call it then rebinds all twenty text fields from the model at that
 * position.
 */
package com.tortenia.ibosshj.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.WarehouseAgeAnalysisModel;

import java.io.Serializable;
import java.util.List;

/**
 * 库存分析
 */

@SuppressLint({ "ViewHolder", "HandlerLeak" })
public class WarehouseAgeAdapter extends BaseAdapter {
	// The caller's list is kept as it is, not copied, so changes the caller makes to it show up
	// once the list view redraws.
	private List<WarehouseAgeAnalysisModel> warehouseAgeList;
	private Context mContext;
	public View view;

	public WarehouseAgeAdapter(Context context, List<WarehouseAgeAnalysisModel> warehouseAgeList) {
		super();
		this.warehouseAgeList = warehouseAgeList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return warehouseAgeList.size();
	}

	@Override
	public Object getItem(int position) {
		return warehouseAgeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		ViewHolder holder;
		// A null convertView means no recycled row is available; only then are the layout inflated
		// and the twenty view lookups done.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.adapter_warehouse_age_analysis_item, null);
			holder.tvProductName = (TextView) convertView.findViewById(R.id.tvProductName);
			holder.tvWarehouseAge = (TextView) convertView.findViewById(R.id.tvWarehouseAge);
			holder.tvOnlyCode = (TextView) convertView.findViewById(R.id.tvOnlyCode);
			holder.tvGrade = (TextView) convertView.findViewById(R.id.tvGrade);
			holder.tvColorNumber = (TextView) convertView.findViewById(R.id.tvColorNumber);
			holder.tvSpecification = (TextView) convertView.findViewById(R.id.tvSpecification);
			holder.tvWarehouseArea = (TextView) convertView.findViewById(R.id.tvWarehouseArea);
			holder.tvInventoryQuantity = (TextView) convertView.findViewById(R.id.tvInventoryQuantity);
			holder.tvQuantityOne = (TextView) convertView.findViewById(R.id.tvQuantityOne);
			holder.tvAmountOne = (TextView) convertView.findViewById(R.id.tvAmountOne);
			holder.tvQuantityTwo = (TextView) convertView.findViewById(R.id.tvQuantityTwo);
			holder.tvAmountTwo = (TextView) convertView.findViewById(R.id.tvAmountTwo);
			holder.tvQuantityThree = (TextView) convertView.findViewById(R.id.tvQuantityThree);
			holder.tvAmountThree = (TextView) convertView.findViewById(R.id.tvAmountThree);
			holder.tvQuantityFour = (TextView) convertView.findViewById(R.id.tvQuantityFour);
			holder.tvAmountFour = (TextView) convertView.findViewById(R.id.tvAmountFour);
			holder.tvQuantityFive = (TextView) convertView.findViewById(R.id.tvQuantityFive);
			holder.tvAmountFive = (TextView) convertView.findViewById(R.id.tvAmountFive);
			holder.tvQuantitySix = (TextView) convertView.findViewById(R.id.tvQuantitySix);
			holder.tvAmountSix = (TextView) convertView.findViewById(R.id.tvAmountSix);
			// Storing the holder in the tag lets later calls skip findViewById when the list view
			// hands back a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set on every call, recycled rows included, so no text from a previously
		// shown item is left behind.
		WarehouseAgeAnalysisModel bean = this.warehouseAgeList.get(position);
		holder.tvProductName.setText(bean.getGoodsName());
		holder.tvWarehouseAge.setText(bean.getInventoryAge());
		holder.tvOnlyCode.setText(bean.getOnlyCode());
		holder.tvGrade.setText(bean.getGradeName());
		holder.tvColorNumber.setText(bean.getColorNumber());
		holder.tvSpecification.setText(bean.getSpecification());
		holder.tvWarehouseArea.setText(bean.getWarehouseName());
		holder.tvInventoryQuantity.setText(bean.getInventoryQuantity());
		// The six quantity and amount pairs are shown exactly as the model returns them, with no
		// formatting applied here.
		holder.tvQuantityOne.setText(bean.getQuantityOne());
		holder.tvAmountOne.setText(bean.getAmountOne());
		holder.tvQuantityTwo.setText(bean.getQuantityTwo());
		holder.tvAmountTwo.setText(bean.getAmountTwo());
		holder.tvQuantityThree.setText(bean.getQuantityThree());
		holder.tvAmountThree.setText(bean.getAmountThree());
		holder.tvQuantityFour.setText(bean.getQuantityFour());
		holder.tvAmountFour.setText(bean.getAmountFour());
		holder.tvQuantityFive.setText(bean.getQuantityFive());
		holder.tvAmountFive.setText(bean.getAmountFive());
		holder.tvQuantitySix.setText(bean.getQuantitySix());
		holder.tvAmountSix.setText(bean.getAmountSix());
		return convertView;
	}

	// Each field is filled from the layout id of the same meaning in getView and read back from
	// the tag on reuse.
	public class ViewHolder implements Serializable {
		private static final long serialVersionUID = 1L;
		TextView tvProductName;

		TextView tvWarehouseAge;

		TextView tvOnlyCode;

		TextView tvGrade;

		TextView tvColorNumber;

		TextView tvSpecification;

		TextView tvWarehouseArea;

		TextView tvInventoryQuantity;

		TextView tvQuantityOne;

		TextView tvAmountOne;

		TextView tvQuantityTwo;

		TextView tvAmountTwo;

		TextView tvQuantityThree;

		TextView tvAmountThree;

		TextView tvQuantityFour;

		TextView tvAmountFour;

		TextView tvQuantityFive;

		TextView tvAmountFive;

		TextView tvQuantitySix;

		TextView tvAmountSix;
	}
}
