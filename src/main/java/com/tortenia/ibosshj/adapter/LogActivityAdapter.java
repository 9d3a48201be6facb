/*
 * Shows a checkable list of people (LogAddAuthorityInfo rows) on top of IBossBaseAdapter, keeping
 * a parallel list of the inner Boolean holders that records each row's checked state by index.
 * IsCheck has to run after mData is filled and before the list is drawn, because handleItem reads
 * list.get(position) and list stays null until then. Tapping a row's checkbox flips its holder and
 * calls notifyDataSetChanged, so the redraw reads the new state back, and callers collect the
 * selections through getBooleanList.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.adapters.IBossBaseAdapter;
import com.tortenia.ibosshj.model.LogAddAuthorityInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志权限人员勾选列表的Adapter
 */
public class LogActivityAdapter extends IBossBaseAdapter<LogAddAuthorityInfo> {

	/**
	 * Entry i holds the checked state of mData row i; it is null until IsCheck runs.
	 */
	private List<Boolean> list;

	public List<Boolean> getBooleanList() {
		return list;
	}

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public LogActivityAdapter(Context context) {
		super(context);
	}

	/**
	 * Rebuilds the state list with one false entry per current row, so 3 rows give [false, false,
	 * false]; calling it again drops every earlier selection.
	 */
	public void IsCheck() {
		list = new ArrayList<Boolean>();
		for (int i = 0; i < mData.size(); i++) {
			// This is the inner Boolean holder declared below, not java.lang.Boolean, so it can be
			// created with new and changed in place.
			Boolean b = new Boolean();
			b.setCheck(false);
			list.add(b);
		}
	}

	@Override
	public void handleItem(int type, final int position,
			LogAddAuthorityInfo item, ViewHolder holder, boolean isLastItem) {
		TextView authoritycode = (TextView) holder.get(R.id.authoritycode);
		TextView authorityname = (TextView) holder.get(R.id.authorityname);
		TextView authoritydepartment = (TextView) holder
				.get(R.id.authoritydepartment);
		CheckBox authority_item_checkBox = (CheckBox) holder
				.get(R.id.authority_item_checkBox);

		// The checkbox takes its state from the holder rather than from the view, so a row shows
		// its own selection whatever view it is bound to.
		authority_item_checkBox.setChecked(list.get(position).isCheck);
		// The listener is set again on every bind and captures this position, so a click always
		// toggles the holder of the row now shown.
		authority_item_checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list.get(position).isCheck()) {
					list.get(position).setCheck(false);
				} else {
					list.get(position).setCheck(true);
				}
				// Redrawing makes handleItem copy the toggled holder value back onto the checkbox.
				notifyDataSetChanged();
			}
		});

		// Null fields leave the matching TextView unchanged.
		if (mData.get(position).getUserName() != null) {
			authorityname.setText(mData.get(position).getUserName().toString());
		}
		if (mData.get(position).getUserCode() != null) {
			authoritycode.setText(mData.get(position).getUserCode().toString());
		}
		if (mData.get(position).getOrganizationName() != null) {
			authoritydepartment.setText(mData.get(position)
					.getOrganizationName().toString());
		}

	}

	@Override
	public int getItemLayoutId(int type) {
		return R.layout.log_authority_item;
	}

	/**
	 * Every row has view type 0, so all rows use the single layout from getItemLayoutId.
	 */
	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	/**
	 * Mutable holder whose name hides java.lang.Boolean everywhere in this class.
	 */
	public class Boolean {
		private boolean isCheck;

		public boolean isCheck() {
			return isCheck;
		}

		public void setCheck(boolean isCheck) {
			this.isCheck = isCheck;
		}

	}
}
