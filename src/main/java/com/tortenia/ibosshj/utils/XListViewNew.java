/*
 * ListView with a pull-down refresh header as its first row and a load-more footer added at the
 * first setAdapter. onTouchEvent tracks each gesture: pulling down at the top opens the header by
 * a damped amount, and pulling up at the bottom adds to mPullUp. On release it starts a refresh or
 * a load and calls the IXListViewListener. The caller must call stopRefresh or stopLoadMore when
 * its data arrives, because mPullRefreshing and mPullLoading block new requests until then.
 */
package com.tortenia.ibosshj.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortenia.ibosshj.R;

/**
 * 下拉刷新、上拉(或点底部)加载更多的列表。刷新头占第 0 行，数据从第 1 行开始
 */
public class XListViewNew extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;
	/** 下拉阻尼 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 上拉超过此距离(px)松手即加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * -1 means no gesture is tracked; every action other than DOWN and MOVE resets it, so the next
	 * move measures from a fresh position.
	 */
	private float mLastY = -1;
	/**
	 * Upward drag in px at the list bottom during this gesture, kept at 0 or more.
	 */
	private float mPullUp;
	private IXListViewListener mListViewListener;

	// 刷新头
	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Full header height from the layout; releasing with the header taller than this starts a
	 * refresh.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	/**
	 * True from release until stopRefresh, and blocks further pulls on the header meanwhile.
	 */
	private boolean mPullRefreshing = false;

	// 底部加载更多
	private View mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsFooterReady = false;

	public XListViewNew(Context context) {
		this(context, null);
	}

	public XListViewNew(Context context, AttributeSet attrs) {
		this(context, attrs, new int[] { R.layout.xlistview_header, R.id.xlistview_header_arrow,
				R.id.xlistview_header_progressbar, R.id.xlistview_header_hint_textview,
				R.id.xlistview_header_time, R.layout.xlistview_footer });
	}

	/**
	 * @param views 头布局、箭头、进度条、提示文字、刷新时间的 id，底部布局
	 */
	protected XListViewNew(Context context, AttributeSet attrs, int[] views) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		mHeaderView = new LinearLayout(context);
		mHeaderContent = inflater.inflate(views[0], mHeaderView, false);
		// The layout must declare a fixed pixel height; the content is then re-added at height 0,
		// so the header starts closed.
		mHeaderHeight = mHeaderContent.getLayoutParams().height;
		mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderArrow = (ImageView) mHeaderContent.findViewById(views[1]);
		mHeaderProgress = (ProgressBar) mHeaderContent.findViewById(views[2]);
		mHeaderHint = (TextView) mHeaderContent.findViewById(views[3]);
		mHeaderTime = (TextView) mHeaderContent.findViewById(views[4]);
		// Added first and as non-selectable, so adapter rows begin at list position 1.
		addHeaderView(mHeaderView, null, false);

		// The footer views are found by the xlistview_footer ids whatever the views array holds,
		// so any footer layout must use those ids.
		mFooterView = inflater.inflate(views[5], null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setVisibility(View.GONE);
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		setHeaderState(STATE_NORMAL);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部放在所有调用方添加的 footer 之后
		if (!mIsFooterReady) {
			// Added only on the first setAdapter, so setting a new adapter does not add it twice.
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Clears any pending load, so a later enable can start a new one.
		mPullLoading = false;
		setFooterState(STATE_NORMAL);
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		mPullRefreshing = false;
		setHeaderState(STATE_NORMAL);
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	private void startLoadMore() {
		// Ignores requests while one is running or while loading is off; both the footer click and
		// a release after pulling up arrive here.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		// Clamped at 0, so pushing the header back up cannot give a negative height.
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private int getHeaderHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		if (state == STATE_READY) {
			mHeaderHint.setText(R.string.xlistview_header_hint_ready);
		} else if (state == STATE_LOADING) {
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		}
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
		mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
				: R.string.xlistview_footer_hint_normal);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Moves the header only when the list is at its top, and once the header is open also
			// on upward moves, so the user can push it closed.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// Damped by OFFSET_RADIO: 90 px of finger travel opens the header by 50 px.
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				setHeaderState(getHeaderHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
				// Keeps the list pinned at its first row while the header grows.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (mPullUp > 0 || deltaY < 0)) {
				// Upward moves add to mPullUp and downward ones subtract, e.g. 30 px up then 30
				// more gives 60, past 50, so the footer shows READY.
				mPullUp = Math.max(0, mPullUp - deltaY);
				setFooterState(mPullUp > PULL_LOAD_MORE_DELTA ? STATE_READY : STATE_NORMAL);
			}
			break;
		// UP, CANCEL and every other action end the gesture.
		default:
			mLastY = -1;
			if (!mPullRefreshing && getHeaderHeight() > 0) {
				// Past full height with refresh enabled, the header snaps to full height, shows
				// LOADING and calls onRefresh; otherwise it collapses.
				if (mEnablePullRefresh && getHeaderHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					setHeaderHeight(mHeaderHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			if (mPullUp > PULL_LOAD_MORE_DELTA) {
				startLoadMore();
			}
			mPullUp = 0;
			break;
		}
		// Always passed on, so the list keeps its normal scrolling and clicks.
		return super.onTouchEvent(ev);
	}
}
