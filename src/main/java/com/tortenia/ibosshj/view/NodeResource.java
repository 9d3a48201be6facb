/*
 * Plain value holder whose protected fields Node's constructor reads directly within the package.
 */
package com.tortenia.ibosshj.view;

/**
 * 树的一个结点的原始数据：父结点 id("-1" 为根)、自身 id、标题、图标标记
 */
public class NodeResource {

	protected String parentId;
	protected String curId;
	protected String title;
	protected String iconId;

	public NodeResource(String parentId, String curId, String title, String iconId) {
		this.parentId = parentId;
		this.curId = curId;
		this.title = title;
		this.iconId = iconId;
	}
}
