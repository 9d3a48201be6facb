/*
 * Base adapter for picker lists whose rows each carry one text. The constructor fixes the row
 * layout and the text view id, and subclasses map an item to its text in getText. getView then
 * writes that text into a recycled row, or into a freshly inflated one.
 */
package com.tortenia.ibosshj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 选择对话框的列表：每行一个文字(列表按引用保存)
 */
public abstract class SingleTextAdapter<T> extends BaseAdapter {

	private final Context mContext;
	private final List<T> mList;
	private final int mLayoutId;
	private final int mTextId;

	public SingleTextAdapter(Context context, List<T> list, int layoutId, int textId) {
		this.mContext = context;
		this.mList = list;
		this.mLayoutId = layoutId;
		this.mTextId = textId;
	}

	/** 一行显示的文字 */
	protected abstract String getText(T item);

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mList == null ? 0 : mList.size();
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
		// Any recycled row can be reused as is, since every row comes from the same layout.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
		}
		((TextView) convertView.findViewById(mTextId)).setText(getText(mList.get(position)));
		return convertView;
	}
}
