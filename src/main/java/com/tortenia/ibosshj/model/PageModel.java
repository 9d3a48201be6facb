/*
 * Splits a list held in memory into pages of pageSize items, with page 1 first, and returns each
 * page as a new list.
 */
package com.tortenia.ibosshj.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 内存分页：页码从 1 开始，超出末页返回空列表
 */
public class PageModel {

	private final List list;
	private final int pageSize;

	public PageModel(List list, int pageSize) {
		this.list = list == null ? new ArrayList() : list;
		this.pageSize = pageSize;
	}

	/**
	 * 第 page 页的数据
	 */
	public List getObjects(int page) {
		int from = (page - 1) * pageSize;
		// With pageSize 10 and 25 items, page 3 gives from 20 and items 20 to 24, while page 4
		// gives from 30, which is past the end, so the result is an empty list.
		if (page < 1 || pageSize <= 0 || from >= list.size()) {
			return new ArrayList();
		}
		// Copying the subList view keeps the returned page apart from later changes to the source
		// list.
		return new ArrayList(list.subList(from, Math.min(from + pageSize, list.size())));
	}
}
