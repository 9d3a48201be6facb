/*
 * Shows general log entries in a ListView by binding each LogInfo to a row inflated from
 * log_item_list. A row's child views are looked up once, cached in a ViewHold stored as the view's
 * tag, and taken from that tag again when the ListView hands back a recycled view. getView then
 * writes name, state, content, location and time from the entry at that position. The list given
 * to the constructor is kept by reference and not copied, so getCount and getItem always reflect
 * its current contents.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.model.LogInfo;
import com.tortenia.ibosshj.model.PicInfo;
import com.tortenia.ibosshj.model.PicListInfo;
import com.tortenia.ibosshj.utils.ImageGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一般性日志列表的适配器
 */
public class LogAdapter extends BaseAdapter {

	private List<LogInfo> list;
	private LayoutInflater inflater;

	public LogAdapter(Context context, List<LogInfo> list) {
		this.list = list;
		// from is a static method, so calling it through the still-null field works the same as
		// LayoutInflater.from(context).
		this.inflater = inflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so an id belongs to a slot and not to a particular log
		// entry.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold vh;
		// Inflating and findViewById happen only when there is no view to reuse, so that work is
		// done once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.log_item_list, null);
			vh = new ViewHold();
			vh.imtouxiang = (ImageView) convertView
					.findViewById(R.id.imlogtouxiang);
			vh.name = (TextView) convertView.findViewById(R.id.yonghuname);
			vh.state = (TextView) convertView.findViewById(R.id.logstate);
			vh.content = (TextView) convertView.findViewById(R.id.logcontent);
			vh.location = (TextView) convertView.findViewById(R.id.loglocation);
			vh.time = (TextView) convertView.findViewById(R.id.logtime);
			vh.gv = (ImageGridView) convertView.findViewById(R.id.logpic);
			// The tag carries the holder so the else branch can get it back without new lookups.
			convertView.setTag(vh);
		} else {
			vh = (ViewHold) convertView.getTag();
		}

		// Every text field is written on each bind so a reused view never keeps the previous
		// entry's values.
		vh.name.setText(list.get(position).getName());
		vh.state.setText(list.get(position).getState());
		vh.content.setText(list.get(position).getContentdata());
		vh.location.setText(list.get(position).getMlocation());
		vh.time.setText(list.get(position).getMtime());
		// 日志图片路径列表
		List<PicInfo> picdata = list.get(position).getPicdata();
		List<PicListInfo> picLists = new ArrayList<PicListInfo>();
		// A null picture list leaves picLists empty.
		if (picdata != null) {
			PicListInfo pli = new PicListInfo();
			for (PicInfo pi : picdata) {
				pli.setPicpath(pi.getPicpath());
				picLists.add(pli);
			}

		}
		return convertView;
	}

	/**
	 * Static so a holder holds no reference to the adapter.
	 */
	public static class ViewHold {
		public ImageView imtouxiang;
		public TextView name;
		public TextView state;
		public TextView content;
		public TextView location;
		public TextView time;
		public ImageGridView gv;

	}
}
