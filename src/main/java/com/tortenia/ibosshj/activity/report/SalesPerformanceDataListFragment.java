/*
 * Shows the ranking list ten rows at a time. refreshData stores the full list, onRefresh restarts
 * at page 0 and onLoadMore appends the next page, and both call notifyDataSetChanged, which copies
 * one slice of the full list into the list the adapter shows.
 */
package com.tortenia.ibosshj.activity.report;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.adapter.SalePerformanceDataListAdapter;
import com.tortenia.ibosshj.model.SalesPerformanceRankModel;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.XListViewNew;

import java.util.ArrayList;
import java.util.List;

/**
 * 销售业绩排行  数据列表
 */
public class SalesPerformanceDataListFragment extends IBossBaseFragment implements XListViewNew.IXListViewListener{

	private XListViewNew mListView;
	private SalePerformanceDataListAdapter mAdapter;

	/**
	 * Full list from refreshData; mCurrentList holds the pages shown so far.
	 */
	private List<SalesPerformanceRankModel> mDataAllList;
	private List<SalesPerformanceRankModel> mCurrentList;


	/**
	 * listView
	 * 当前第几页
	 */
	private int _pageNumber = 0;
	/**
	 * listView
	 * 每页显示条数
	 */
	private int pageSize = 10;


	@Override
	protected int initContentView() {
		return R.layout.fragment_salespaymentrank_datalist;
	}

	@Override
	protected void findViewById() {
		mListView = (XListViewNew)findView(R.id.listview);
		mListView.setDividerHeight(0);

	}

	@Override
	protected void setOnClick() {
		mListView.setXListViewListener(this);
	}

	@Override
	protected void initData() {
		mAdapter = new SalePerformanceDataListAdapter(getActivity());
		mListView.setAdapter(mAdapter);
		mCurrentList = new ArrayList<>();
		onRefresh();

	}

	@Override
	protected void setTitleBar() {

	}


	public void refreshData(List<SalesPerformanceRankModel> list){
		this.mDataAllList = list;
		// Before initData creates the adapter, the list is only stored; initData's own onRefresh
		// then shows it.
		if(mAdapter!=null){
			onRefresh();
		}

	}

	@Override
	public void onRefresh() {
		mListView.setPullRefreshEnable(true);  //启用下拉刷新
		mListView.setPullLoadEnable(true);    //启用上拉加载
		_pageNumber=0;
		mCurrentList.removeAll(mCurrentList);
		notifyDataSetChanged();    //通知适配器，更新数据
		String time = CommonUtil.getCurrentDateTime();
		mListView.setRefreshTime(time);   //设置刷新时间
		mListView.stopRefresh();    //刷新完后加结束标记，防止反复刷新。
	}

	@Override
	public void onLoadMore() {
		_pageNumber++;
		notifyDataSetChanged();
		mListView.stopLoadMore();   //结束加载标记
	}

	private void notifyDataSetChanged(){
		// Any exception here, such as mDataAllList still being null when initData first calls
		// onRefresh, is caught and leaves the adapter unchanged.
		try{
			List<SalesPerformanceRankModel> list ;
			list=null;
			// size/pageSize is integer division, so number counts full pages: 25 rows give number
			// 2 and remainder 5, so page 2 takes rows 20 to 24 and turns off load-more, while 20
			// rows make that last page empty.
			int number =  (int)Math.ceil((mDataAllList.size()/pageSize)); //整页的页数
			int remainder = mDataAllList.size()-(pageSize*number); // 剩余的数据
			if(_pageNumber<number){  //如果不是最后一页，就加一整页数据
				list = mDataAllList.subList(pageSize*_pageNumber,pageSize*(_pageNumber+1));
				mListView.setPullLoadEnable(true);
			}
			else  if(_pageNumber==number){ //如果是最后一页，数据就是整页之外剩下的余数。

				list = mDataAllList.subList(pageSize*_pageNumber,number*pageSize+remainder);
				mListView.setPullLoadEnable(false);
			}
			//将数据填入集合
			if(list!=null){  //如果当前list为空，就不添加了，防止空指针错误
				mCurrentList.addAll(list);  //新加载的数据，放入当前列表
			}
			mAdapter.setData(mCurrentList); // 更新整体数据
			mAdapter.notifyDataSetChanged();
		}catch (Exception e){

		}

	}


}
