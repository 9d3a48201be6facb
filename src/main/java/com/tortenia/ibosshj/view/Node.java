/*
 * Tree node built from a NodeResource. setParent links a child upward and also appends it to the
 * parent's children. Level and visibility are recomputed by walking the parent chain on each call,
 * and checking cascades down the subtree.
 */
package com.tortenia.ibosshj.view;

import java.util.ArrayList;
import java.util.List;

/**
 * 树结点：父子关系、展开与勾选状态
 */
public class Node {

	private final String curId;
	private final String parentId;
	private final String title;
	private Node parent;
	private final List<Node> children = new ArrayList<Node>();
	private boolean expanded;
	private boolean checked;

	public Node(NodeResource resource) {
		this.curId = resource.curId;
		this.parentId = resource.parentId;
		this.title = resource.title;
	}

	public String getTitle() {
		return title;
	}

	public String getCurId() {
		return curId;
	}

	String getParentId() {
		return parentId;
	}

	void setParent(Node parent) {
		this.parent = parent;
		// Children are filled only here, so their order follows the order of setParent calls.
		parent.children.add(this);
	}

	List<Node> getChildren() {
		return children;
	}

	boolean isLeaf() {
		return children.isEmpty();
	}

	/** 层级，根为 0 */
	int getLevel() {
		// Counts the steps up to a root: a grandchild of a root returns 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	/** 所有祖先都展开时可见 */
	boolean isVisible() {
		// Roots are always visible; any other node only when every ancestor is expanded.
		return parent == null || (parent.expanded && parent.isVisible());
	}

	boolean isExpanded() {
		return expanded;
	}

	void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	boolean isChecked() {
		return checked;
	}

	/** 勾选或取消时连同所有下级结点 */
	void setChecked(boolean checked) {
		// Recurses through the whole subtree; ancestors keep their own checked state.
		this.checked = checked;
		for (Node child : children) {
			child.setChecked(checked);
		}
	}
}
