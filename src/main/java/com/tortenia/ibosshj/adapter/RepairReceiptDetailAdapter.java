/*
 * Binds a list of repair receipt detail records to rows of an Android list, one row per record and
 * about twenty text fields per row. getView inflates a row only when there is none to reuse,
 * caches its TextViews in a ViewHold set as the row's tag, and then writes every field from the
 * record at that position. Numeric values are turned into strings before display, and the others
 * are set as they come from the getters. The adapter keeps no state apart from the list and the
 * Context given to the constructor.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.RepairReceiptDetailInfo;

import java.util.List;

/**
 * Only displays data: it has no click handling, and it reads the list without changing it.
 */
public class RepairReceiptDetailAdapter extends BaseAdapter {

	/**
	 * The caller owns this list; getCount and getView read it directly, so the caller must call
	 * notifyDataSetChanged after changing it.
	 */
	private List<RepairReceiptDetailInfo> mList;

	/**
	 * Used only to get a LayoutInflater when a new row is needed.
	 */
	private Context mContext;

	public RepairReceiptDetailAdapter(Context context,
			List<RepairReceiptDetailInfo> list) {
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
		// Ids are just positions, so they move when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold = null;
		// Without a view to recycle, the row is inflated and each TextView is found once, which
		// keeps findViewById out of the scroll path.
		if (convertView == null) {
			// A null parent means the layout_* attributes on the item's root view are not applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.repair_receipt_detail_item, null);
			viewHold = new ViewHold();
			viewHold.SalesNo = (TextView) convertView
					.findViewById(R.id.SalesNodetail);
			viewHold.ReceiptQuantitydetail = (TextView) convertView
					.findViewById(R.id.ReceiptQuantitydetail);
			viewHold.RepairQuantitydetail = (TextView) convertView
					.findViewById(R.id.RepairQuantitydetail);
			viewHold.OnlyCodedetail = (TextView) convertView
					.findViewById(R.id.OnlyCodedetail);
			viewHold.BrandNamedetail = (TextView) convertView
					.findViewById(R.id.BrandNamedetail);
			viewHold.VarietyName = (TextView) convertView
					.findViewById(R.id.VarietyName);
			viewHold.Piecedetail = (TextView) convertView
					.findViewById(R.id.Piecedetail);
			viewHold.GoodsNamedetail = (TextView) convertView
					.findViewById(R.id.GoodsNamedetail);
			// Several ids end in "detail" while the holder fields do not; each pairing here is the
			// one that decides which widget shows which value.
			viewHold.SeriesName = (TextView) convertView
					.findViewById(R.id.SeriesNamedetail);
			viewHold.UnitName = (TextView) convertView
					.findViewById(R.id.UnitNamedetail);
			viewHold.Specification = (TextView) convertView
					.findViewById(R.id.Specificationdetail);
			viewHold.ColorNumber = (TextView) convertView
					.findViewById(R.id.ColorNumberdetail);
			viewHold.Package = (TextView) convertView
					.findViewById(R.id.Packagedetail);
			viewHold.Weight = (TextView) convertView
					.findViewById(R.id.Weightdetail);
			viewHold.Acreage = (TextView) convertView
					.findViewById(R.id.Acreagedetail);
			viewHold.Box = (TextView) convertView.findViewById(R.id.Boxdetail);
			viewHold.square = (TextView) convertView.findViewById(R.id.tv_square_detail);
			viewHold.WarrantyDate = (TextView) convertView
					.findViewById(R.id.WarrantyDatedetail);
			viewHold.ExpandAttribute = (TextView) convertView
					.findViewById(R.id.ExpandAttributedetail);
			viewHold.ExpandAttributeTwo = (TextView) convertView
					.findViewById(R.id.ExpandAttribute_two_detail);
			viewHold.ReceiptRemarks = (TextView) convertView
					.findViewById(R.id.ReceiptRemarksdetail);
			viewHold.Remarks = (TextView) convertView
					.findViewById(R.id.Remarksdetail);
			viewHold.FinishQuantity = (TextView) convertView
					.findViewById(R.id.FinishQuantitydetail);

			// Saving the holder on the row lets a recycled row skip the lookups above.
			convertView.setTag(viewHold);
		} else {
			// The tag is always a ViewHold here, because only this method creates the rows it
			// recycles.
			viewHold = (ViewHold) convertView.getTag();
		}

		// Every field is reassigned on each call, including on recycled rows, so a row does not
		// keep text from the item it showed earlier.
		viewHold.SalesNo.setText(mList.get(position).getSalesNo());
		// String.valueOf turns the quantity into text; a bare int passed to setText would be read
		// as a string resource id.
		viewHold.ReceiptQuantitydetail.setText(String.valueOf(mList.get(position).getReceiptQuantity()));
		viewHold.RepairQuantitydetail.setText(mList.get(position)
				.getRepairQuantity());
		viewHold.OnlyCodedetail.setText(mList.get(position).getOnlyCode());
		viewHold.BrandNamedetail.setText(mList.get(position).getBrandName());
		viewHold.VarietyName.setText(mList.get(position).getVarietyName());
		viewHold.Piecedetail.setText(String.valueOf(mList.get(position).getPiece()));;
		viewHold.GoodsNamedetail.setText(mList.get(position).getGoodsName());
		viewHold.SeriesName.setText(mList.get(position).getSeriesName());
		viewHold.UnitName.setText(mList.get(position).getUnitName());
		viewHold.Specification.setText(mList.get(position).getSpecification());
		viewHold.ColorNumber.setText(mList.get(position).getColorNumber());
		// Package, weight, acreage, box and square go through String.valueOf for the same reason,
		// and are shown exactly as valueOf writes them.
		viewHold.Package.setText(String.valueOf(mList.get(position).getPackage()));
		viewHold.Weight.setText(String.valueOf(mList.get(position).getWeight()));
		viewHold.Acreage.setText(String.valueOf(mList.get(position).getAcreage()));
		viewHold.Box.setText(String.valueOf(mList.get(position).getBox()));
		viewHold.square.setText(String.valueOf(mList.get(position).getSquare()));
		viewHold.WarrantyDate.setText(mList.get(position).getWarrantyDate());
		viewHold.ExpandAttribute.setText(mList.get(position)
				.getExpandAttribute());
		viewHold.ExpandAttributeTwo.setText(mList.get(position).getExpandAttributeTwo());
		viewHold.ReceiptRemarks.setText(mList.get(position)
				.getReceiptRemarks());
		viewHold.Remarks.setText(mList.get(position).getRemarks());
		viewHold.FinishQuantity.setText(mList.get(position).getFinishQuantity());

		// The same row object is returned whether it was just created or recycled.
		return convertView;
	}

	/**
	 * The fields are private, yet getView can reach them because the holder is nested inside the
	 * adapter.
	 */
	public static class ViewHold {
		private TextView SalesNo;
		private TextView ReceiptQuantitydetail;
		private TextView RepairQuantitydetail;
		private TextView OnlyCodedetail;
		private TextView BrandNamedetail;
		private TextView VarietyName;
		private TextView Piecedetail;
		private TextView GoodsNamedetail;
		private TextView SeriesName;
		private TextView UnitName;
		private TextView Specification;
		private TextView ColorNumber;
		private TextView Package;
		private TextView Weight;
		private TextView Acreage;
		private TextView DecimalPlaces;
		private TextView Box;
		private TextView square;
		private TextView WarrantyDate;
		private TextView ExpandAttribute;
		private TextView ExpandAttributeTwo;
		private TextView ReceiptRemarks;
		private TextView Remarks;
		private TextView FinishQuantity;
	}
}
