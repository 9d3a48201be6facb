/*
 * Base list adapter that owns the data list and the row recycling, while subclasses give only the
 * row layout and the binding. getView picks the row's view type and inflates getItemLayoutId's
 * layout when no reusable row of that type is at hand. It then passes the item and a ViewHolder to
 * handleItem. The ViewHolder, kept in the row's tag, caches findViewById results per id, so each
 * subview is searched once per row. setData swaps the list reference and refreshes the list.
 */
package com.tortenia.ibosshj.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：子类只给出行布局(getItemLayoutId)和绑定(handleItem)
 */
public abstract class IBossBaseAdapter<T> extends BaseAdapter {

	/**
	 * getView uses this context to get the LayoutInflater.
	 */
	protected Context mContext;
	//数据源
	protected List<T> mData;

	public IBossBaseAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * 设置数据源(保留引用)并刷新
	 */
	public void setData(List<T> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		// Counts a null list as empty, so the adapter shows no rows before any data is given.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		ViewHolder holder;
		// A recycled row is reused only when its tag is a ViewHolder of the same view type.
		// Otherwise a new row is inflated, because a row of another type has a different layout
		// and its cached views would not match.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)
				|| ((ViewHolder) convertView.getTag()).viewType != viewType) {
			convertView = LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false);
			holder = new ViewHolder(convertView, viewType);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// isLastItem is true only when position equals getCount() - 1. For example, with five
		// items, position 4 gives true and positions 0 to 3 give false.
		handleItem(viewType, position, getItem(position), holder, position == getCount() - 1);
		return convertView;
	}

	/**
	 * 行布局
	 */
	public abstract int getItemLayoutId(int viewType);

	/**
	 * 绑定一行: position 为 mData 中的下标
	 */
	public abstract void handleItem(int viewType, int position, T item, ViewHolder holder, boolean isLastItem);

	/**
	 * 缓存一行中 findViewById 的结果
	 */
	public static class ViewHolder {

		/**
		 * Per-row cache from view id to the view found for it. It lives as long as the ViewHolder
		 * stays in the row's tag.
		 */
		private final SparseArray<View> views = new SparseArray<View>();
		private final View convertView;
		private final int viewType;

		public ViewHolder(View convertView, int viewType) {
			this.convertView = convertView;
			this.viewType = viewType;
		}

		@SuppressWarnings("unchecked")
		public <V extends View> V get(int id) {
			View view = views.get(id);
			if (view == null) {
				// An id not found in the row stores null, and SparseArray.get then returns null
				// for it again, so that lookup repeats on each call.
				view = convertView.findViewById(id);
				views.put(id, view);
			}
			return (V) view;
		}

		public <V extends View> V get(int id, Class<V> type) {
			// Class.cast throws ClassCastException right here when the view is not an instance of
			// type. The unchecked get(id) instead leaves the failure to the caller's assignment.
			return type.cast(get(id));
		}
	}
}
