/*
 * Shows people found by a search as rows with code, name, department and a checkbox, and keeps the
 * checked state in a static HashMap keyed by row position. The map is shared by every instance and
 * outlives them, so the constructor clears it and seeds false for each row. getView detaches the
 * checkbox listener, sets the box from the map, then attaches a new listener that writes the
 * user's changes back. remove keeps positions and selections aligned when a row is deleted, and
 * getCheckMap and getIsSelected both expose the same live map.
 */
package com.tortenia.ibosshj.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.LogAddAuthorityInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 查询添加权限的Adapter
 */
@SuppressLint("UseSparseArrays")
public class LogAddAuthorityAdapter extends BaseAdapter {

	private List<LogAddAuthorityInfo> listChaxun;
	private LayoutInflater inflater;

	/**
	 * When true, getView hides every row's checkbox.
	 */
	private boolean checkview;

	public boolean isCheckview() {
		return checkview;
	}

	public void setCheckview(boolean checkview) {
		this.checkview = checkview;
	}

	public LogAddAuthorityAdapter(Context context,List<LogAddAuthorityInfo> list) {
		this.listChaxun = list;
		inflater = inflater.from(context);
		// Clearing is needed because the map is static: after a 5-row adapter, a new 3-row one
		// would otherwise keep keys 3 and 4.
		isSelected.clear();
		configCheckMap(false);

	}

	/**
	 * Keys are list positions, not user identities, so they have to be shifted whenever rows move,
	 * as remove does.
	 */
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	


	/**
	 * Sets rows 0 to size-1 to the given value, so passing true selects every row; keys beyond the
	 * list size are left as they are.
	 */
	public void configCheckMap(boolean bool) {
		for (int i = 0; i < listChaxun.size(); i++) {
			isSelected.put(i, bool);
		}

	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the map shared by all instances, not just this adapter's.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		LogAddAuthorityAdapter.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		return listChaxun.size();
	}

	@Override
	public Object getItem(int position) {
		return listChaxun.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.log_authority_item, null);
			vh = new ViewHold();
			vh.authoritycode = (TextView) convertView
					.findViewById(R.id.authoritycode);
			vh.authorityname = (TextView) convertView
					.findViewById(R.id.authorityname);
			vh.authoritydepartment = (TextView) convertView
					.findViewById(R.id.authoritydepartment);
			vh.checkBox = (CheckBox) convertView
					.findViewById(R.id.authority_item_checkBox);
			// The tag for a new view is set further down, after binding, and the else branch
			// depends on it.
			vh.checkBox.setChecked(false);

		} else {
			vh = (ViewHold) convertView.getTag();
		}

		// The old listener is removed first because it captured another position; otherwise the
		// setChecked calls below would write this row's value into that row's entry.
		vh.checkBox.setOnCheckedChangeListener(null);

		if (checkview) {
			vh.checkBox.setVisibility(View.GONE);
			vh.checkBox.setChecked(false);
		} else {
			vh.checkBox.setVisibility(View.VISIBLE);

		}
		// Rows added after construction have no entry, so they default to false and setChecked
		// never unboxes null.
		if(isSelected.get(position) == null){
			isSelected.put(position, false);
		}
		
		vh.checkBox.setChecked(isSelected.get(position));

		vh.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only user changes reach this listener, because it is attached after the box is
				// set from the map.
				isSelected.put(position, isChecked);
			}
		});
		
		convertView.setTag(vh);
		if (listChaxun.get(position).getUserName() != null)
			vh.authorityname.setText(listChaxun.get(position).getUserName()
					.toString());
		if (listChaxun.get(position).getUserCode() != null)
			vh.authoritycode.setText(listChaxun.get(position).getUserCode()
					.toString());
		if (listChaxun.get(position).getOrganizationName() != null)
			vh.authoritydepartment.setText(listChaxun.get(position)
					.getOrganizationName().toString());

		return convertView;
	}

	/**
	 * Deletes a row and moves each later selection down one slot: with {0:F, 1:T, 2:F, 3:T},
	 * remove(1) copies 2 into 1 and 3 into 2 and drops key 3, giving {0:F, 1:F, 2:T}. A missing
	 * entry counts as false through Boolean.TRUE.equals. It does not call notifyDataSetChanged, so
	 * the caller refreshes the list.
	 */
	public void remove(int position) {
		listChaxun.remove(position);
		for (int i = position; i < listChaxun.size(); i++) {
			isSelected.put(i, Boolean.TRUE.equals(isSelected.get(i + 1)));
		}
		isSelected.remove(listChaxun.size());
	}

	/**
	 * Returns the live list, so changes made through it change what the adapter shows.
	 */
	public List<LogAddAuthorityInfo> getDatas() {
		return listChaxun;
	}

	/**
	 * Same static map that getIsSelected returns.
	 */
	public Map<Integer, Boolean> getCheckMap() {
		return isSelected;
	}

	public static class ViewHold {
		public TextView authoritycode;
		public TextView authorityname;
		public TextView authoritydepartment;
		public CheckBox checkBox;
	}
}
