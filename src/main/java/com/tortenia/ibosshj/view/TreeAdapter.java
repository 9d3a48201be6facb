/*
 * Holds the full pre-ordered node list and a filtered list of visible nodes that refresh rebuilds;
 * every position refers to the visible list. Toggling expansion changes the Node and refreshes,
 * while a checkbox click changes the Node's subtree and redraws. Rows are indented by 20 dp per
 * level and show an expand icon only for nodes with children.
 */
package com.tortenia.ibosshj.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表的适配器：只显示祖先都已展开的结点，按层级缩进
 */
public class TreeAdapter extends BaseAdapter {

	private final Context mContext;
	/** 全部结点，按先序排列 */
	private final List<Node> mAllNodes;
	/**
	 * Rebuilt from scratch on each refresh in mAllNodes order, so pre-order keeps each child
	 * directly under its parent.
	 */
	private final List<Node> mVisibleNodes = new ArrayList<Node>();

	public TreeAdapter(Context context, List<Node> allNodes) {
		this.mContext = context;
		this.mAllNodes = allNodes;
		// Nodes start collapsed, so at first only roots are visible.
		refresh();
	}

	private void refresh() {
		mVisibleNodes.clear();
		for (Node node : mAllNodes) {
			if (node.isVisible()) {
				mVisibleNodes.add(node);
			}
		}
		notifyDataSetChanged();
	}

	/** 展开或收起第 position 行 */
	public void ExpandOrCollapse(int position) {
		// Out-of-range positions are ignored.
		if (position < 0 || position >= mVisibleNodes.size()) {
			return;
		}
		Node node = mVisibleNodes.get(position);
		// A leaf has nothing to toggle, so the list is not refreshed.
		if (!node.isLeaf()) {
			node.setExpanded(!node.isExpanded());
			refresh();
		}
	}

	/** 勾选的结点 */
	List<Node> getCheckedNodes() {
		// Scans every node, not only the visible ones, so checked descendants of collapsed rows
		// are included.
		List<Node> checked = new ArrayList<Node>();
		for (Node node : mAllNodes) {
			if (node.isChecked()) {
				checked.add(node);
			}
		}
		return checked;
	}

	@Override
	public int getCount() {
		return mVisibleNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mVisibleNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions in the visible list, so they shift when rows expand or collapse.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.group_adapter_item, parent, false);
		}
		final Node node = mVisibleNodes.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.ivec);
		TextView title = (TextView) convertView.findViewById(R.id.itemvalue);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
		// Example: level 2 at density 3 gives 2 * 20 * 3 = 120 px of left padding.
		int indent = (int) (node.getLevel() * 20 * mContext.getResources().getDisplayMetrics().density);
		convertView.setPadding(indent, convertView.getPaddingTop(), convertView.getPaddingRight(),
				convertView.getPaddingBottom());
		if (node.isLeaf()) {
			icon.setVisibility(View.INVISIBLE);
		} else {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(node.isExpanded() ? R.drawable.tree_ec : R.drawable.tree_ex);
		}
		title.setText(node.getTitle());
		// Clearing any checked-change listener keeps the programmatic setChecked below from
		// counting as a change; user changes come through the click listener.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(node.isChecked());
		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cascades the new state to the subtree; the visible list is unchanged, so
				// notifying is enough to redraw descendants' boxes.
				node.setChecked(((CheckBox) v).isChecked());
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
