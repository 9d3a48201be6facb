/*
 * Turns a flat NodeResource list into linked Nodes, hands them to TreeAdapter in pre-order, and
 * toggles a row's expansion when it is tapped.
 */
package com.tortenia.ibosshj.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可多选的树形列表：点一行展开/收起，勾选框选中结点(连同下级)
 */
public class TreeListView extends ListView {

	private final TreeAdapter mAdapter;

	public TreeListView(Context context, List<NodeResource> resources) {
		super(context);
		mAdapter = new TreeAdapter(context, buildTree(resources));
		setAdapter(mAdapter);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapter.ExpandOrCollapse(position);
			}
		});
	}

	/** 勾选的结点 */
	public List<Node> get() {
		return mAdapter.getCheckedNodes();
	}

	/** 建立父子关系，返回先序排列的全部结点 */
	private static List<Node> buildTree(List<NodeResource> resources) {
		// A later resource with the same curId replaces the map entry, so children attach to the
		// last one, while both nodes stay in the list.
		Map<String, Node> byId = new HashMap<String, Node>();
		List<Node> nodes = new ArrayList<Node>();
		for (NodeResource resource : resources) {
			Node node = new Node(resource);
			byId.put(node.getCurId(), node);
			nodes.add(node);
		}
		List<Node> roots = new ArrayList<Node>();
		for (Node node : nodes) {
			Node parent = byId.get(node.getParentId());
			// A node whose parentId matches no curId, as with "-1", becomes a root, and so does a
			// node naming itself as parent.
			if (parent != null && parent != node) {
				node.setParent(parent);
			} else {
				roots.add(node);
			}
		}
		// Depth-first pre-order, keeping input order among roots and among siblings: A(-1), B(A),
		// C(-1), D(B) gives A, B, D, C.
		List<Node> ordered = new ArrayList<Node>();
		for (Node root : roots) {
			addInOrder(root, ordered);
		}
		return ordered;
	}

	private static void addInOrder(Node node, List<Node> out) {
		out.add(node);
		for (Node child : node.getChildren()) {
			addInOrder(child, out);
		}
	}
}
