/*
 * The same pull-to-refresh list as XListViewNew, built from the listview_header and
 * listview_footer layouts instead of the xlistview ones.
 */
package com.tortenia.ibosshj.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.tortenia.ibosshj.R;

/**
 * 下拉刷新列表的旧样式(listview_header / listview_footer)，行为同 XListViewNew
 */
public class XListView extends XListViewNew {

	public interface IXListViewListener extends XListViewNew.IXListViewListener {
	}

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		// The order must match the indices XListViewNew reads: header layout, arrow, progress bar,
		// hint, time, footer layout.
		super(context, attrs, new int[] { R.layout.listview_header, R.id.iv_listview_header_arrow,
				R.id.pb_listview_header, R.id.tv_listview_header_state,
				R.id.tv_listview_header_last_update_time, R.layout.listview_footer });
	}
}
