/*
 * Shows a paged list of custom receipts fetched by POST from the server's SMD web service, with a
 * right-side drawer for filtering by order number, receipt state and a start/end date range. The
 * filter fields are filled from the drawer only when its confirm button is pressed, which resets
 * to page 1 and calls initData. initData's callback either replaces or appends to mList depending
 * on mCurrentPage. Pull-to-refresh and load-more arrive through the XListViewNew listener and
 * adjust mPage, mCurrentPage and isRefresh before the same request is sent. Tapping a row opens
 * the detail activity. The host activity can use isOpen and switchStatus to close the date picker
 * or the drawer.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.adapter.CustomerProductPreSaleReceiptAdapter;
import com.tortenia.ibosshj.adapter.ReadStateAdapter;
import com.tortenia.ibosshj.model.CustomerProductPreSaleReceiptInfo;
import com.tortenia.ibosshj.model.StateInfo;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.utils.XListViewNew;
import com.tortenia.ibosshj.view.GenericDrawerLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制单
 */
@SuppressLint( { "SimpleDateFormat", "InflateParams" }) //解除日期格式的sdk版本警告
public class CustomReceiptFragment extends IBossBaseFragment implements
		XListViewNew.IXListViewListener {
	private RelativeLayout mFrameLayout;
	private CustomerProductPreSaleReceiptAdapter mReceiptAdapter;
	private List<CustomerProductPreSaleReceiptInfo> mList;
	// Page number sent as PageNum; kept equal to mPage by geneItems, the confirm button and the
	// failure rollback, and compared with "1" in onSuccess to decide whether to clear the list.
	private String mCurrentPage = "1";// 当前页数
	private XListViewNew mListView;
	// Numeric page counter behind mCurrentPage: incremented on load-more, set back to 1 on refresh
	// and on search confirm, and decremented when a load-more request fails.
	private int mPage = 1;
	// True while a pull-to-refresh request is in flight; it blocks a second onRefresh and makes
	// initData ask for page 1.
	private boolean isRefresh = false;
	// Set false when the server returns an empty page, after which onLoadMore does nothing until a
	// non-empty page is received.
	private boolean isLoadMore = true;
	private String mCurrentDate;

	/**
	 * 点击选择开始和结束时间的标记
	 */
	private boolean isStartDate, isEndDate;

	/**
	 * 是否已经抽屉打开了
	 */
	private boolean isOpen;

	private GenericDrawerLayout mDrawerLayout;
	private LinearLayout llSearch;// 搜索
	private TextView tvReceiptType;//单据状态
	// Created in initDate at the end of initDrawerLayout; switchStatus and isOpen dereference it.
	private TimePickerInfo mTimePickerInfo;
	private long mCurrentTimeMillis;// 当前时间
	private TextView tvEndDate;// 结束日期
	private TextView tvStartDate;// 开始日期
	private String mProductNo;// 定制单号
	// Index of the chosen state as a string ("0", "1" or "2"), sent as ReceiptStatus; an empty
	// string sends no state choice.
	private String mStateid;// 单据状态
	private String mStaDate;// 开始日期
	private String mEndDate;// 结束日期

	@Override
	protected int initContentView() {
		// Filters start empty, so the first request carries empty FixedNo, ReceiptStatus,
		// BeginTime and endTime values.
		mProductNo="";
		mStateid="";
		mStaDate="";
		mEndDate="";
		mProductNo="";
		mStateid="";
		return R.layout.activity_product_receipt_list_activity;
	}
	
	@Override
	protected void findViewById() {
		this.llSearch = (LinearLayout) this.findView(R.id.ll_Search);
		mListView = (XListViewNew)findView(R.id.product_receipt_listview);
		// 无数据时显示的布局
		mFrameLayout = (RelativeLayout)findView(R.id.frameproductreceipt);
		// Also creates the date picker, so the picker exists once the views are found.
		initDrawerLayout();
	}

	@Override
	protected void setTitleBar() {
	}

	@Override
	protected void setOnClick() {
		// mList is created only here, and initData's callback and the item click handler both read
		// it.
		mList = new ArrayList<CustomerProductPreSaleReceiptInfo>();
		mListView.setXListViewListener(this);

		llSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The drawer is locked again in onEndClose, so this button is the only way to open
				// it; blocking touch interception keeps the parent from taking the gesture.
				mDrawerLayout.setOpennable(true);
				mDrawerLayout.requestDisallowInterceptTouchEvent(true);
				mDrawerLayout.switchStatus();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private long lastClickTime;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is not a data row; data rows map to mList at position - 1.
				if (position == 0) {
					return;
				}
				// 一秒钟过滤
				if (Math.abs(System.currentTimeMillis() - this.lastClickTime) < 1000) {
					return;
				}
				this.lastClickTime = System.currentTimeMillis();
				CustomerProductPreSaleReceiptInfo fixedReceiptInfo = mList.get(position - 1);
				int arrangementId = fixedReceiptInfo.getArrangementId();
				int fixedId = fixedReceiptInfo.getFixedId();
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();

				// The detail activity gets both ids and the receipt number under these keys.
				bundle.putInt("arrangementId", arrangementId);
				bundle.putInt("fixedId", fixedId);
				bundle.putString("ReceiptNo", fixedReceiptInfo.getReceiptNo());
				intent.putExtras(bundle);
				intent.setClass(getActivity(),
						CustomerProductPreSaleReceiptDetailActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * 侧滑筛选
	 */
	private void initDrawerLayout() {

		mDrawerLayout = (GenericDrawerLayout) this.findView(R.id.drawerlayout);
		View rightView = View.inflate(getActivity(), R.layout.drawerlayout_reciept_search, null); // 侧滑布局
		TextView mTextTitle = (TextView) rightView.findViewById(R.id.title);//标题
		
		final EditText etOrder = (EditText) rightView.findViewById(R.id.et_order_no);//定制单号
		etOrder.setHint("请输入定制单号");
		mTextTitle.setText("定制单号");
		
		RelativeLayout rlEndDate = (RelativeLayout) rightView.findViewById(R.id.rl_end_date);// 结束时间
		tvEndDate = (TextView) rightView.findViewById(R.id.tv_end_date);// 结束时间
		RelativeLayout rlStartDate = (RelativeLayout) rightView.findViewById(R.id.rl_start_date);// 开始时间
		tvStartDate = (TextView) rightView.findViewById(R.id.tv_start_date);// 开始时间
		TextView tvReset = (TextView) rightView.findViewById(R.id.btn_reset);//重置

		TextView tvSure = (TextView) rightView.findViewById(R.id.btn_sure);//确定
		TextView tvClose = (TextView) rightView.findViewById(R.id.tv_close);//关闭
		

		RelativeLayout rlReceiptType = (RelativeLayout) rightView.findViewById(R.id.rl_receiptType);//订单状态
		tvReceiptType = (TextView) rightView.findViewById(R.id.tv_receiptType);//订单状态
		//处理订单状态
		rlReceiptType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// The array index becomes the state id, so 再次安排 is 0, 完成 is 1 and 全部 is 2.
			String[] state = {"再次安排","完成","全部"};	
				ArrayList<StateInfo> arrayList = new ArrayList<StateInfo>();
				for (int i = 0; i < state.length; i++) {
					StateInfo info = new StateInfo();
					info.setState(state[i]);
					info.setStateid(i);
					arrayList.add(info);
				}
				showltDialog(arrayList);
			}
		});

		//重置
		tvReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset clears the filters and their views but does not reload; the list changes
				// only after the next confirm.
				mProductNo="";
				etOrder.setText(mProductNo);
				mEndDate="";
				mStateid="";
				tvReceiptType.setText("");
				mStaDate="";
				tvEndDate.setText("");
				tvStartDate.setText("");
			}
		});
		//关闭
		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.switchStatus();
			}
		});
		//处理确定
		tvSure.setOnClickListener(new View.OnClickListener() { //确定
			@Override
			public void onClick(View arg0) {
				// The dates are read from the TextViews, which hold the picker's yyyy-MM-dd text.
				// The order is checked only when both are set, and the drawer stays open when
				// CompareDate rejects them.
				mStaDate = tvStartDate.getText().toString();
				mEndDate = tvEndDate.getText().toString();
				if(!TextUtils.isEmpty(mStaDate)&&!TextUtils.isEmpty(mEndDate)){
					if (!CommonUtil.CompareDate(mStaDate, mEndDate)){
						ToastUtil.showShortToast(getActivity(), "开始日期不能大于结束日期");
						return;
					}
				}
				mProductNo=etOrder.getText().toString();
				mDrawerLayout.switchStatus();
				// Starting again from page 1 makes onSuccess clear mList, so the new search
				// replaces the old rows instead of appending to them.
				mPage = 1;
				mCurrentPage = "1";//每次加载从第一页开始
				initData();
			}
		});
		//开始日期
		rlStartDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isStartDate = true;
				isEndDate = false;
				// The picker opens at the time captured once in initDate, not at the moment of the
				// tap.
				mTimePickerInfo.show(new Date(mCurrentTimeMillis));
			}
		});

		//结束日期
		rlEndDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isEndDate = true;
				isStartDate = false;
				mTimePickerInfo.show(new Date(mCurrentTimeMillis));
			}
		});

		mDrawerLayout.setContentLayout(rightView);
		// The drawer reacts to touches over 500dp when open and to none when closed, so it cannot
		// be swiped open from the edge.
		mDrawerLayout.setTouchSizeOfOpened(dip2px(getActivity(), 500));
		mDrawerLayout.setTouchSizeOfClosed(dip2px(getActivity(), 0));

		mDrawerLayout.setOpaqueWhenTranslating(true);
		// 创建初始状态就是关闭的
		mDrawerLayout.setOpennable(false);
		/** 隐藏后右侧还剩多少宽度，50dp换算成像素，加0.5用于四舍五入 */
		float padding = (50 * getResources().getDisplayMetrics().density + 0.5f);
		// For example, density 2.0 gives 100.5, which the cast truncates to 100 px.
		mDrawerLayout.setDrawerEmptySize((int) padding);
		// 设置打开关闭回调
		mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallbackAdapter() {
			@Override
			public void onStartClose() {
			}
			@Override
			public void onStartOpen() {
			}
			@Override
			public void onEndOpen() {
				// Stops the host's pager from swiping while the drawer is open; the cast needs the
				// fragment to be hosted in CustomReceiptActivity.
				isOpen = true;
				((CustomReceiptActivity) getActivity()).mViewPager.setNoScroll(true);
			}
			@Override
			public void onEndClose() {
				// Locks the drawer again so it can only be reopened from the search button.
				mDrawerLayout.setOpennable(false);
				isOpen = false;
				((CustomReceiptActivity) getActivity()).mViewPager.setNoScroll(false);
			}
			@Override
			public void onPreOpen() {
			}
			@Override
			public void onTranslating(int drawerOpenOrientation	, float offset, float downX) {
			}
		});
		
		//初始化日期数据
		initDate();
	}
	
	public void initDate() {
		mCurrentTimeMillis = System.currentTimeMillis();
		// 初始化选择时间
		mTimePickerInfo = new TimePickerInfo(getActivity(), TimePickerInfo.Type.YEAR_MONTH_DAY);
		mTimePickerInfo.setCyclic(true); // 这里写成了true让年月日三个分类循环滚动，想改为false就行
		mTimePickerInfo.setCancelable(true);

		mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
			@SuppressLint( "SimpleDateFormat")
			@Override
			public void onTimeSelect(Date date) {
				// Same pattern that CompareDate receives and that the request sends as BeginTime
				// and endTime.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				String data = format.format(date);
				
				if (isStartDate) { // 如果是选择的开始日期
					tvStartDate.setText(data);
				}
				if (isEndDate) {// 选择的结束日期
					tvEndDate.setText(data);
				}
			}
		});
	}
	
	// Shows the states in a full-screen list dialog; choosing one stores its id and label and
	// dismisses the dialog without reloading.
	private void showltDialog(final ArrayList<StateInfo> stateInfos) {
		
		final AlertDialog mDialog  = new AlertDialog.Builder(getActivity()).create();
		mDialog.setCanceledOnTouchOutside(false);
		View view  = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose, null);		
		mDialog.show();
		mDialog.setContentView(view);
		// Gravity, size and animation are applied to the window after show(); the size is set to
		// the whole display.
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.getWindow().setLayout(getActivity().getWindowManager().getDefaultDisplay().getWidth()	, getActivity().getWindowManager().getDefaultDisplay().getHeight());
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);// 弹出动画
		LinearLayout llBuissness = (LinearLayout) view.findViewById(R.id.ll_bussiness);
		ListView lv = (ListView) view.findViewById(R.id.select_list);
		EditText etSearch = (EditText) view.findViewById(R.id.et_search);
		etSearch.setVisibility(View.GONE);
		llBuissness.setVisibility(View.GONE);
		ReadStateAdapter adapter = new ReadStateAdapter(getActivity(),stateInfos);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// For example, tapping the third item stores "2" and shows 全部.
				mStateid=String.valueOf(stateInfos.get(position).getStateid());
				tvReceiptType.setText(stateInfos.get(position).getState().toString());
				// 让弹窗消失
				mDialog.dismiss();
			}
		});

	}


	// The picker takes priority: if it is showing, only it is dismissed; otherwise an open drawer
	// is closed; otherwise nothing happens.
	public void switchStatus() {
		if (mTimePickerInfo.isShowing()) {
			mTimePickerInfo.dismiss();
		} else if (isOpen) {
			mDrawerLayout.switchStatus();
		}
	}
	
	public boolean isOpen(){
		// True while either the drawer or the date picker is up, matching the two cases
		// switchStatus can close.
		return isOpen || mTimePickerInfo.isShowing();
	}

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // For example, 500dp at density 3.0 gives 1500.5, truncated to 1500 px.
        return (int) (dpValue * scale + 0.5f);
    }

	// 加载数据
	@Override
	protected void initData() {
		ProcessDialogUtils.showProcessDialog(getActivity());
		// A normal request asks for 20 rows of mCurrentPage.
		String pageSize = String.valueOf(20);
		String currentPage = mCurrentPage;
		// A refresh asks for page 1 with mPage * 20 rows, capped at 40 (mPage 3 gives 60, then
		// 40). From onRefresh, mPage is already 1, so 20 rows are requested. Clearing the adapter
		// makes onSuccess build a new one.
		if (isRefresh) {
			pageSize = String.valueOf(mPage * 20);
			if (mPage * 20 > 40) {
				pageSize = String.valueOf(40);
			}
			currentPage = "1";
			mReceiptAdapter = null;
		}
		RequestParams params = new RequestParams();
		params.put("Action", "GetFixedReceipt");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("FixedNo", mProductNo);
		params.put("ReceiptStatus", mStateid);
		params.put("BeginTime", mStaDate);
		params.put("endTime", mEndDate);
		params.put("PageSize", pageSize);// 每页条数
		params.put("PageNum", currentPage);// 页数
		
		// The host and port come from the stored server address fields, and all filter fields go
		// into every request.
		client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort),params, new AsyncHttpResponseHandler(getActivity()) {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								final JSONObject jsonObject = new JSONObject(content);
								if (jsonObject.getInt("Status") == 0) {
									//解析json数据
									if (mCurrentPage.equals("1")){
										mList.removeAll(mList);
										if (mReceiptAdapter != null) {
											mReceiptAdapter.notifyDataSetChanged();
										}
									}
									JSONArray array = jsonObject.getJSONArray("Result");
									if (array != null && array.length() > 0) {
										for (int i = 0; i < array.length(); i++) {
											JSONObject tempJson = array.getJSONObject(i);
											CustomerProductPreSaleReceiptInfo fixedReceiptInfo = new CustomerProductPreSaleReceiptInfo();
											int fixedId = tempJson.optInt("FixedID");
											String fixedNo = tempJson.optString("FixedNo");
											String receiptNo = tempJson.optString("ReceiptNo");
											int arrangementID = tempJson.optInt("ArrangementID");
											String receiptTime = tempJson.optString("ReceiptTime");
											String customerName = tempJson.optString("CustomerName");
											String serviceStaffName = tempJson.optString("ServiceStaffName");
											//无此字段时状态为-1
											if(tempJson.has("ReceiptStatus")){
												//订单的完成状态，true为完成
												boolean receiptStatus=tempJson.getBoolean("ReceiptStatus");
												if(!receiptStatus){
													//false为未完成
													fixedReceiptInfo.setReceiptStatus("1");
												}else{
													fixedReceiptInfo.setReceiptStatus("0");
												}
											}else{
												fixedReceiptInfo.setReceiptStatus("-1");
											}
											fixedReceiptInfo.setFixedId(fixedId);
											fixedReceiptInfo.setServiceStaff(serviceStaffName);
											fixedReceiptInfo.setFixedNo(fixedNo);
											fixedReceiptInfo.setReceiptNo(receiptNo);
											fixedReceiptInfo.setArrangementId(arrangementID);
											fixedReceiptInfo.setReceiptTime(receiptTime);
											fixedReceiptInfo.setCustomerName(customerName);
											mList.add(fixedReceiptInfo);
										}
										// A new adapter is built on the first non-empty result or
										// after a refresh nulled it; otherwise the adapter is
										// notified that mList changed.
										if (mReceiptAdapter == null) {
											mReceiptAdapter = new CustomerProductPreSaleReceiptAdapter(getActivity());
											mReceiptAdapter.setData(mList);
											mListView.setAdapter(mReceiptAdapter);
										} else {
											mReceiptAdapter.notifyDataSetChanged();
										}
										mListView.setPullLoadEnable(true);
										isLoadMore = true;
										isRefresh = false;
										mFrameLayout.setVisibility(View.GONE);
										onLoad();
									}  else {
										// An empty page turns off load-more. The empty layout and
										// a "no match" alert appear only when nothing was loaded
										// at all.
										isLoadMore = false;
										isRefresh = false;
										mListView.setPullLoadEnable(false);
										onLoad();
										if (mList != null && mList.size() == 0) {
											mFrameLayout.setVisibility(View.VISIBLE);
											ProcessDialogUtils.closeProgressDilog();
											AlertAnimateUtil.alertShow(getActivity(), "提示", "未找到匹配结果");
											return;
										}
									}

								}else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990
									|| jsonObject.getInt("Status") == -3|| jsonObject.getInt("Status") == -2) {
									isRefresh = false;
									onLoad();
									AlertAnimateUtil.showReLoginDialog(getActivity(), "异常登录", jsonObject.getString("Message"));
								}else {
									isRefresh = false;
									onLoad();
									ToastUtil.showShortToast(getActivity(), jsonObject.getString("Message"));
								}
								
							} catch (JSONException e) {
								// Bad JSON only stops the list indicators; the progress dialog is
								// closed below.
								e.printStackTrace();
								isRefresh = false;
								onLoad();
							}
							// Reached on every path except the empty-result return, which closes
							// the dialog itself.
							ProcessDialogUtils.closeProgressDilog();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							ProcessDialogUtils.closeProgressDilog();
							// A failed load-more rolls the page back, so the next load-more asks
							// for the same page: mPage 3 fails, becomes 2, and the next load-more
							// requests 3 again.
							if (!isRefresh && mPage > 1) {
								mPage -= 1;
								mCurrentPage = String.valueOf(mPage);
							}
							isRefresh = false;
							onLoad();
							ToastUtil.showShortToast(getActivity(), "网络异常");
						}
					});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mList.clear();
	}

	@Override
	public void onRefresh() {
		// Ignores a pull while a refresh is already running.
		if (isRefresh) {
			return;
		}
		isRefresh = true;
		mPage = 1;
		// Load-more is disabled and the rows are cleared at once, so the list is empty until the
		// response arrives.
		mListView.setPullLoadEnable(false); 
		mList.clear();// 清空集合
		if (mReceiptAdapter != null) {
			mReceiptAdapter.notifyDataSetChanged();//刷新适配器
		}
		initData();
	}

	@Override
	public void onLoadMore() {
		// Clears the refresh flag so initData asks for mCurrentPage; the page is not advanced once
		// the server has returned an empty page.
		isRefresh = false;
		if (!isLoadMore) {
			return;
		}
		geneItems();
		initData();
	}

	// 分页操作
	private void geneItems() {
		// Advances both page counters before initData reads mCurrentPage.
		mPage++;
		mCurrentPage = String.valueOf(mPage);
	}

	//停止刷新并更新刷新时间
	private void onLoad() {
		// Ends both the pull and load-more indicators and stamps the header with the current time.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mCurrentDate = CommonUtil.getCurrentDateTime();
		mListView.setRefreshTime(mCurrentDate);
	}
}
