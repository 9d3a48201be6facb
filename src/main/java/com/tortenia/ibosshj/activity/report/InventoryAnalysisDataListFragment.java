/*
 * Pages a complete row list supplied by refreshData into the list view ten rows at a time. A
 * pull-to-refresh restarts at page 0, and each load-more appends the next slice until the last
 * partial page turns loading off. Rows accumulate in mCurrentList, which is handed to the adapter
 * on every change.
 */
package com.tortenia.ibosshj.activity.report;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.adapters.InventoryAnalysisDataListAdapter;
import com.tortenia.ibosshj.model.SalesPaymentRankModel;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.XListViewNew;
import com.tortenia.ibosshj.utils.XListViewNew.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 库存分析表详细列表数据
 * 
 * 
 * 
 */
public class InventoryAnalysisDataListFragment extends IBossBaseFragment  implements IXListViewListener{

    /** 列表控件 **/
    private XListViewNew mListView;

    /** 适配器 **/
    private InventoryAnalysisDataListAdapter mAdapter;

    /** 存放所有数据信息 **/
    private List<SalesPaymentRankModel> mDataAllList;

    /** 存放当前加载完成的数据 **/
    private List<SalesPaymentRankModel> mCurrentList;

    /** 当前页数 **/
    private int _pageNumber = 0;

    /** 每页显示数量 **/
    private int pageSize = 10;

    @Override
    protected int initContentView() {
        return R.layout.fragment_salespaymentrank_datalist;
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
        mAdapter = new InventoryAnalysisDataListAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        mCurrentList = new ArrayList<SalesPaymentRankModel>();
        // If refreshData ran before this point, the stored rows appear now. Otherwise mDataAllList
        // is still null and nothing is added.
        onRefresh();
    }

    @Override
    protected void setTitleBar() {

    }

    /**
     * 刷新数值
     * 
     * @param dataAllList
     */
    public void refreshData(List<SalesPaymentRankModel> dataAllList) {
        // Before initData has created the adapter, the list is only stored, and initData's own
        // onRefresh renders it later.
        this.mDataAllList = dataAllList;
        if (mAdapter != null) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        _pageNumber = 0;
        // Removing a list's own elements from itself empties it, so the refresh starts again from
        // page 0.
        mCurrentList.removeAll(mCurrentList);
        notifyDataSetChanged();
        String boardTime = CommonUtil.getCurrentDateTime();
        mListView.setRefreshTime(boardTime);
        mListView.stopRefresh();
    }

    @Override
    public void onLoadMore() {
        // Each load-more appends the next slice to the rows already shown.
        _pageNumber++;
        notifyDataSetChanged();
        mListView.stopLoadMore();
    }

    /**
     * 刷新UI
     */
    private void notifyDataSetChanged() {
        // An exception, such as a null mDataAllList, skips the adapter update and leaves the shown
        // rows unchanged.
        try {
            // size / pageSize is integer division, so totalPage counts only full pages. For
            // example, 25 rows give totalPage 2 and yuShu 5, so pages 0 and 1 take ten rows each.
            int totalPage = (int) Math.ceil(mDataAllList.size() / pageSize);
            int yuShu = mDataAllList.size() - (pageSize * totalPage);
            List<SalesPaymentRankModel> list = null;
            if (_pageNumber < totalPage) {
                list = mDataAllList.subList(pageSize * _pageNumber, pageSize * (_pageNumber + 1));
                mListView.setPullLoadEnable(true);
            } else if (_pageNumber == totalPage) {
                // On the last page, 25 rows give subList(20, 25) and loading stops. An exact
                // multiple such as 20 rows gives an empty subList(20, 20).
                list = mDataAllList.subList(pageSize * _pageNumber, pageSize * totalPage + yuShu);
                mListView.setPullLoadEnable(false);
            }
            if (list != null) {
                mCurrentList.addAll(list);
            }
            mAdapter.setData(mCurrentList);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }
}
