/*
 * Shows the same rank models as a list that pages through them in memory. refreshData stores the
 * full list, and onRefresh empties the shown rows and loads page 0. Each pull-up load adds the
 * next slice of pageSize rows to mCurrentList, which is handed to the adapter. Pull-up loading is
 * disabled once the final partial or empty page has been added.
 */
package com.tortenia.ibosshj.activity.report;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.adapter.SalesPaymentRankDataListAdapter;
import com.tortenia.ibosshj.model.SalesPaymentRankModel;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.XListViewNew;

import java.util.ArrayList;
import java.util.List;

public class SalesPaymentRankDataListFragment extends IBossBaseFragment
        implements XListViewNew.IXListViewListener {
    private XListViewNew mListView; // 显示列表
    private SalesPaymentRankDataListAdapter mAdapter; // 列表适配器
    private int _pageNumber = 0; // 当前页
    private int pageSize = 10; // 每页行数
    /**
     * Set only by refreshData, so it is null until the first call.
     */
    private List<SalesPaymentRankModel> mDataAllList;// 全部数据
    /**
     * Accumulates every page loaded so far; the adapter is always given this same list instance.
     */
    private List<SalesPaymentRankModel> mCurrentList;// 当前数据

    @Override
    protected int initContentView() {
        return R.layout.fragment_salespaymentrank_datalist;
    }

    @Override
    protected void setTitleBar() {

    }

    @Override
    protected void findViewById() {
        mListView = (XListViewNew) findView(R.id.listview);
        mListView.setDividerHeight(0);
    }

    @Override
    protected void setOnClick() {
        mListView.setXListViewListener(this);
    }

    @Override
    protected void initData() {
        mAdapter = new SalesPaymentRankDataListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mCurrentList = new ArrayList<SalesPaymentRankModel>();
        // Any call before refreshData has supplied data reaches the catch in notifyDataSetChanged,
        // leaving the list empty.
        onRefresh();
    }

    public void refreshData(
            List<SalesPaymentRankModel> salesPaymentRankModels) {
        mDataAllList = salesPaymentRankModels;
        // Before initData the adapter is null, so this only stores the data. initData's own
        // onRefresh then shows it.
        if (mAdapter != null)
            onRefresh();
    }

    /**
     * 下拉刷新，每次下拉重新查询显示数据
     */
    @Override
    public void onRefresh() {
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        _pageNumber = 0;
        // Removing the list from itself empties it, so a refresh restarts from page 0 with no
        // leftover rows.
        mCurrentList.removeAll(mCurrentList);
        notifyDataSetChanged();
        String curTime = CommonUtil.getCurrentDateTime();
        mListView.setRefreshTime(curTime);
        mListView.stopRefresh();
    }

    /**
     * 上拉加载，继续查询下页数据
     */
    @Override
    public void onLoadMore() {
        _pageNumber++;
        notifyDataSetChanged();
        mListView.stopLoadMore();
    }

    private void notifyDataSetChanged() {
        try {
            int reccount = mDataAllList.size(); // 总条数
            // reccount/pageSize is integer division, so ceil has no effect and this counts only
            // full pages. With 23 rows, pageCount is 2 and yu is 3.
            int pageCount = (int) Math.ceil((reccount / pageSize)); // 整页数
            int yu = reccount - (pageSize * pageCount); // 取余

            List<SalesPaymentRankModel> df = null;
            if (_pageNumber < pageCount) {
                df = mDataAllList.subList(pageSize * _pageNumber,
                        pageSize * (_pageNumber + 1));
                mListView.setPullLoadEnable(true);
            } else if (_pageNumber == pageCount) {
                df = mDataAllList.subList(pageSize * _pageNumber,
                        pageSize * pageCount + yu);
                mListView.setPullLoadEnable(false);
            }

            // Past the last page df stays null, so nothing is added but the adapter is still
            // refreshed.
            if (df != null)
                mCurrentList.addAll(df);
            mAdapter.setData(mCurrentList);
            mAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
        }
    }
}
