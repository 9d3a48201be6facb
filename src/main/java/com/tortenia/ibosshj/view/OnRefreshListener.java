/*
 * Callbacks for loading more items and for pull-down refresh.
 */
package com.tortenia.ibosshj.view;

public interface OnRefreshListener {

	public abstract void onLoadingMore();

	public abstract void onDownPullRefresh();

}
