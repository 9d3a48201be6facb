/*
 * Shows a checkable list of ChannelBean channels, one row per bean with its channel name and a
 * check box. The check state lives on each bean: the box's listener writes it back with
 * setCheckBoolean and also records checked positions in map. getView then sets the box from the
 * bean, so reused rows show the state of the item they now hold.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.ChannelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChannelAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ChannelBean> list;
	/**
	 * Shared field reassigned on each getView call; it only holds the holder of the row currently
	 * being bound.
	 */
	ViewHolder holder = null;

	// 用来控制CheckBox的选中状况
	private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();

	public ChannelAdapter(Context context, ArrayList<ChannelBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		return this.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Only a new row gets a fresh ViewHolder stored as its tag; a reused row reads its holder
		// back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_type_sales, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Holder fields are filled again by findViewById on every call, whether the row is new or
		// reused.
		holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
		holder.tv_type.setText(this.list.get(position).getChannelName());

		holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);

		final ChannelBean modelBean = this.list.get(position);
		// The listener must be replaced before setChecked below, otherwise a reused box would fire
		// its previous row's listener and write this row's state into that row's bean and map
		// entry. Unchecking removes the key rather than storing false, so map holds only checked
		// positions.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// 用map集合保存
				if (isChecked) {
					map.put(position, true);
				} else {
					map.remove(position);
				}
				modelBean.setCheckBoolean(isChecked);
				// modelBean is already the element at this position, so set stores the same object
				// back.
				list.set(position, modelBean);
			}
		});
		// 按数据设置CheckBox的选中状态，避免复用时状态错乱
		holder.checkBox.setChecked(this.list.get(position).getCheckBoolean());
		return convertView;
	}

	class ViewHolder {
		public TextView tv_type;
		public CheckBox checkBox;
	}

	

}
