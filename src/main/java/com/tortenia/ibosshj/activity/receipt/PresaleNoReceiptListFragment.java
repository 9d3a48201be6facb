/*
 * Shows a paged list of presale records that have no receipt registered yet, loaded by POST from
 * the server's DKSMD.aspx endpoint, with a slide-out drawer of search filters (arrangement number,
 * presale number, customer name, service staff, start and end dates). Confirming the drawer copies
 * the filters into fields and restarts at page 1. initData then builds the request from those
 * fields and the current page, and its handler parses the JSON into mList, which the adapter
 * shows. Pull-to-refresh, load-more and the network-failure rollback all coordinate through the
 * shared refresh flag, mPage/mCurrentPage and IsLoadMore. Tapping a row opens
 * NewPreSaleRegisterReceiptActivity for a result, and result code 60 triggers a refresh.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.adapter.PreSaleNoReceiptAdapter;
import com.tortenia.ibosshj.model.PreSaleNoReceiptInfo;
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
 * @Title: PresaleNoReceiptListFragment.java
 * @Package com.tortenia.ibosshj.activity.receipt
 * @Description: 未登记收预定款列表
 */

public class PresaleNoReceiptListFragment extends IBossBaseFragment implements
		XListViewNew.IXListViewListener {

	private XListViewNew mListView;
	private List<PreSaleNoReceiptInfo> mList;
	private PreSaleNoReceiptAdapter maNoReceiptAdapter;
	private LinearLayout llSearch;
	private String mPreSaleNo;
	private String mBeginTime;
	private String mEndTime;
	private String mArrangementNo;
	private String mServiceStaff;
	private String mCustomerName;

	/**
	 * String copy of mPage sent as PageNum; onSuccess only clears mList when this is "1".
	 */
	private String mCurrentPage = "1";
	private int mPage = 1;
	/**
	 * True while a pull-to-refresh request is in flight; onRefresh uses it to ignore repeated
	 * pulls, and every response path resets it.
	 */
	private boolean refresh = false;
	/**
	 * Request code for the receipt screen; onActivityResult refreshes only when it comes back with
	 * result code 60.
	 */
	private int requestCode = 50;
	/**
	 * Cleared when a page returns no rows, so onLoadMore stops requesting further pages until a
	 * non-empty page arrives again.
	 */
	private boolean IsLoadMore = true;
	private RelativeLayout mFrameLayout;

	private GenericDrawerLayout mDrawerLayout;
	private EditText edtServiceStaff;
	/**搜索条件**/
	private TextView tvStartDate,tvEndDate;
	/**
	 * Mirrors the drawer state, set by the onEndOpen and onEndClose callbacks rather than by the
	 * code that toggles the drawer.
	 */
	private boolean isOpen;
	/**
	 * Time captured once in initDate; the date picker always opens on this date, not on a
	 * previously chosen one.
	 */
	private long mCurrentTimeMillis;//设置默认时间
	private TimePickerInfo mTimePickerInfo;
	/**
	 * isStartDate and isEndDate are set as an exclusive pair by the row tapped, so onTimeSelect
	 * writes into exactly one date field.
	 */
	private boolean isStartDate;
	private boolean isEndDate;
	
	
	@Override
	protected int initContentView() {
		// Filters start empty on each layout creation; mServiceStaff is not set here and holds
		// null until the drawer's reset or confirm button assigns it.
		mPreSaleNo="";
		mBeginTime="";
		mEndTime="";
		mArrangementNo="";
		mCustomerName="";
		return R.layout.activity_presale_noreceipt_list;
	}

	@Override
	protected void findViewById() {
		llSearch = (LinearLayout) findView(R.id.ll_Search);
		mListView = (XListViewNew) findView(R.id.lv_pre_noreceipt);
		mFrameLayout = (RelativeLayout) findView(R.id.fl_pre_noreceipt);
		initDrawerLayout();
	}

	@Override
	protected void setTitleBar() {
	}

	@Override
	protected void setOnClick() {
		llSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The drawer is kept non-openable between uses (set at setup and again in
				// onEndClose), so it is enabled here just before being toggled open.
				mDrawerLayout.setOpennable(true);
				mDrawerLayout.requestDisallowInterceptTouchEvent(true);
				mDrawerLayout.switchStatus();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private long lastClickTime;

			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Position 0 is not a data row, so rows are read from mList at position - 1.
					if (position == 0) {
						return;
					}
					// Debounces taps: a second tap within 1000 ms of the last accepted one is
					// ignored, so the receipt screen is not started twice.
					if(Math.abs(System.currentTimeMillis()-lastClickTime)<1000){
						return;
					}
					lastClickTime=System.currentTimeMillis();
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("PreSaleNo",
							String.valueOf(mList.get(position - 1).getPreSaleNo()));
					bundle.putString("arrangementId",mList.get(position - 1).getArrangementID());
					intent.putExtras(bundle);
					intent.setClass(getActivity(), NewPreSaleRegisterReceiptActivity.class);
					startActivityForResult(intent, requestCode);

			}
		});

		mList = new ArrayList<PreSaleNoReceiptInfo>();

		mListView.setXListViewListener(this);
	}


	private void initDrawerLayout() {
		mDrawerLayout = (GenericDrawerLayout) findView(R.id.drawerlayout);
		// The drawer's search form is inflated by hand, wired up below and attached with
		// setContentLayout.
		View view = View.inflate(getActivity(), R.layout.drawerlayout_no_reciept_search, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		final EditText etOrder = (EditText) view.findViewById(R.id.et_order_no);
		etOrder.setHint("请输入安排单号");
		title.setText("安排单号");
		
		TextView twoTitle = (TextView) view.findViewById(R.id.two_title);
		twoTitle.setText("售前单号");
		final EditText etTwoOrderNo = (EditText) view.findViewById(R.id.et_two_order_no);
		etTwoOrderNo.setHint("请输入售前单号");
		final EditText etCustomerName = (EditText) view.findViewById(R.id.et_customer_name);
		etCustomerName.setHint("请输入客户名称");
		RelativeLayout rlEndDate = (RelativeLayout) view.findViewById(R.id.rl_end_date);
		tvEndDate = (TextView) view.findViewById(R.id.tv_end_date);
		tvEndDate.setHint("请选择服务结束日期");
		RelativeLayout rlStartDate = (RelativeLayout) view.findViewById(R.id.rl_start_date);
		tvStartDate = (TextView) view.findViewById(R.id.tv_start_date);
		tvStartDate.setHint("请选择服务开始日期");
		
		edtServiceStaff = (EditText) view.findViewById(R.id.et_service_staff);


		TextView btnReset = (TextView) view.findViewById(R.id.btn_reset);
		TextView btnSure = (TextView) view.findViewById(R.id.btn_sure);
		TextView tvClose = (TextView) view.findViewById(R.id.tv_close);
		
		btnReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mArrangementNo="";
				etOrder.setText("");
				mPreSaleNo="";
				etTwoOrderNo.setText("");
				mCustomerName="";
				etCustomerName.setText("");
				mEndTime="";
				mBeginTime="";
				tvEndDate.setText("");
				tvStartDate.setText("");
				edtServiceStaff.setText("");
				mServiceStaff="";
			}
		});
		//关闭
		tvClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDrawerLayout.switchStatus();
			}
		});
		//确定
		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBeginTime=tvStartDate.getText().toString();
				mEndTime=tvEndDate.getText().toString();
				mArrangementNo=etOrder.getText().toString();
				mPreSaleNo=etTwoOrderNo.getText().toString();
				mCustomerName=etCustomerName.getText().toString();
				mServiceStaff=edtServiceStaff.getText().toString();
				// Dates are compared only when both are filled in; if CommonUtil.CompareDate
				// rejects the pair, a toast is shown and the drawer stays open with no request.
				if (!TextUtils.isEmpty(mBeginTime) && !TextUtils.isEmpty(mEndTime)) {
					if (!CommonUtil.CompareDate(mBeginTime, mEndTime)) {
						ToastUtil.showShortToast(getActivity(), "开始日期不能大于结束日期");
						return;
					}					
				}
				mDrawerLayout.switchStatus();
				// A new search restarts paging; since mCurrentPage is "1", onSuccess replaces the
				// list content instead of appending.
				mCurrentPage = "1";
				mPage = 1;
				initData();
			}
		});
		//开始日期
		rlStartDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				isStartDate = true;
				isEndDate = false;
				mTimePickerInfo.show(new Date(mCurrentTimeMillis));
			}

		});

		//结束日期
		rlEndDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				isEndDate = true;
				isStartDate = false;
				mTimePickerInfo.show(new Date(mCurrentTimeMillis));
			}

		});

		mDrawerLayout.setContentLayout(view);// 内容布局
		mDrawerLayout.setTouchSizeOfOpened(dip2px(getActivity(), 500));
		mDrawerLayout.setTouchSizeOfClosed(dip2px(getActivity(), 0));
		mDrawerLayout.setOpaqueWhenTranslating(true);
		mDrawerLayout.setOpennable(false);

		float density = getResources().getDisplayMetrics().density;// 屏幕密度-跟手指触摸位置有关，手指划过该宽度处，划动抽屉才有效果
		int mDrawerEmptyWidthDp;
		mDrawerEmptyWidthDp = 50;
		// Converts 50 dp to pixels with rounding, e.g. at density 3.0: 50 * 3.0 + 0.5 = 150.5,
		// truncated to 150.
		mDrawerEmptyWidthDp = (int) (density * mDrawerEmptyWidthDp + 0.5f);
		mDrawerLayout.setDrawerEmptySize(mDrawerEmptyWidthDp);
		mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallbackAdapter() {
			@Override
			public void onStartOpen() {

			}

			@Override
			public void onStartClose() {
			}

			@Override
			public void onPreOpen() {
			}

			@Override
			public void onEndOpen() {
				isOpen = true;
				((PresaleReceiptActivity) getActivity()).mViewPager.setNoScroll(true);
			}

			@Override
			public void onEndClose() {
				mDrawerLayout.setOpennable(false);
				isOpen = false;
				((PresaleReceiptActivity) getActivity()).mViewPager.setNoScroll(false);
			}

			@Override
			public void onTranslating(int i, float translatedTo, float fraction) {

			}

		});
		//获取当前时间
		initDate();

	}
	
	public void initDate() {
		mCurrentTimeMillis = System.currentTimeMillis();
		mTimePickerInfo = new TimePickerInfo(getActivity(),
				TimePickerInfo.Type.YEAR_MONTH_DAY);
		//循环滚动
		mTimePickerInfo.setCyclic(true);
		//点击空白区域是否关闭pickerview
		mTimePickerInfo.setCancelable(true);
		//选择时间回调
		mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {

			@Override
			@SuppressLint("SimpleDateFormat")
			public void onTimeSelect(Date date) {
				//获取时间
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String data = sdf.format(date);
				// Output is formatted as yyyy-MM-dd, the same text the confirm button later sends
				// as BeginTime or EndTime.
				if (isStartDate) {
					tvStartDate.setText(data);
				}
				if (isEndDate) {
					tvEndDate.setText(data);
				}
			}
		});

	}
	/**
	 * 关闭时间选择器，或关闭已打开的抽屉
	 */
	public void switchStatus(){
		// The picker takes priority: if it is showing, only it is dismissed, and the drawer is
		// toggled only when the picker is hidden and the drawer is open.
		if (mTimePickerInfo.isShowing()) {
			mTimePickerInfo.dismiss();
		} else {
			if (isOpen) {
				mDrawerLayout.switchStatus();
			}			
		}
	}
	
	
	/**
	 * 判断抽屉或时间选择器是否打开
	 * @return
	 */
	public boolean isOpen(){
		// Reports true while either overlay is visible, so a caller can close it with switchStatus
		// instead of leaving the screen.
		if (isOpen || mTimePickerInfo.isShowing()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 使用抽屉布局需要的方法
	 *
	 * @param context
	 * @param pxValue
	 * @return
	 */
	private int dip2px(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel, e.g. 500 dp at density 2.0 gives 500 * 2.0 + 0.5 = 1000.5,
		// truncated to 1000.
		return (int) (pxValue * scale + 0.5f);
	}

	@Override
	protected void initData() {
		ProcessDialogUtils.showProcessDialog(getActivity());
		// Pages hold 20 rows each.
		final String pageSize = String.valueOf(20);

		String current_page = mCurrentPage;
		// A refresh always asks for page 1 and drops the adapter, so onSuccess builds a fresh
		// adapter over mList.
		if (refresh) {
			current_page = "1";
			maNoReceiptAdapter = null;
		}
		RequestParams params = new RequestParams();
		params.put("Action", "GetPreSaleNoReceipt");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("PreSaleNo", mPreSaleNo);
		params.put("BeginTime", mBeginTime);
		params.put("EndTime", mEndTime);
		params.put("ArrangementNo",mArrangementNo);
		params.put("StaffName",mServiceStaff);
		params.put("CustomerName",mCustomerName);
		params.put("PageSize", pageSize);
		params.put("PageNum", current_page);

		client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx",
				mServerAddressIp, mServerAddressPort), params, new AsyncHttpResponseHandler(
				getActivity()) {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject json = new JSONObject(content);
					// optInt returns 0 when Status is absent or not a number, so such a reply also
					// takes the success branch.
					if (json.optInt("Status") == 0) {
						if (mCurrentPage.equals("1")) {
							mList.removeAll(mList);
						}
						JSONArray ja = json.getJSONArray("Result");
						// A non-empty page is appended to mList; an empty page turns off load-more
						// and only counts as no results when mList is empty overall.
						if (ja != null && ja.length() > 0) {
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								PreSaleNoReceiptInfo m = new PreSaleNoReceiptInfo();
								m.setCustomerCode(String.valueOf((jo.optString("CustomerCode"))));
								m.setContacts(jo.optString("Contacts"));
								m.setTelephone(jo.optString("Telephone"));
								m.setPreSaleDate(jo.optString("PreSaleDate"));
								m.setAddress(jo.optString("Address"));
								m.setPreSaleID(jo.optString("PreSaleID"));
								m.setAccountDate(jo.optString("AccountDate"));
								m.setRemarks(jo.optString("Remarks"));
								// Unlike the other fields, getString throws when PreSaleNo is
								// missing; the loop then stops in the catch, which keeps rows
								// already added from this page.
								m.setPreSaleNo(jo.getString("PreSaleNo"));
								m.setArrangementID(jo.optString("ArrangementID"));
								m.setArrangementNo(jo.optString("ArrangementNo"));
								m.setCustomerName(jo.optString("CustomerName"));
								m.setServiceStaff(jo.optString("ServiceStaffName"));
								mList.add(m);
							}
							if (maNoReceiptAdapter == null) {
								maNoReceiptAdapter = new PreSaleNoReceiptAdapter(getActivity());
								maNoReceiptAdapter.setData(mList);
								mListView.setAdapter(maNoReceiptAdapter);
							} else {
								maNoReceiptAdapter.notifyDataSetChanged();
							}
							mListView.setPullLoadEnable(true);
							// Hides the empty-result layout once rows are present.
							mFrameLayout.setVisibility(View.GONE);
							IsLoadMore = true;
							refresh = false;
							onLoad();
						} else {
							if (maNoReceiptAdapter != null) {
								maNoReceiptAdapter.notifyDataSetChanged();
							}
							mListView.setPullLoadEnable(false);
							IsLoadMore = false;
							refresh = false;
							onLoad();
							if (mList != null && mList.size() == 0) {
								mFrameLayout.setVisibility(View.VISIBLE);
								AlertAnimateUtil.alertShow(getActivity(), "提示", "未找到匹配结果");
								// The progress dialog is closed here because the early return
								// skips the close at the end of onSuccess.
								ProcessDialogUtils.closeProgressDilog();
								return;
							}
						}
					} else if (json.getInt("Status") == -4
							|| json.getInt("Status") == -990
							|| json.getInt("Status") == -3
							|| json.getInt("Status") == -2) {
						// These four status codes show a re-login dialog with the server's Message
						// instead of a toast.
						refresh = false;
						onLoad();
						AlertAnimateUtil.showReLoginDialog(getActivity(),
								"异常登录", json.getString("Message"));

					} else {
						refresh = false;
						onLoad();
						ToastUtil.showShortToast(getActivity(),
								json.getString("Message"));
						ProcessDialogUtils.closeProgressDilog();
						return;
					}
				} catch (JSONException e) {
					refresh = false;
					onLoad();
					e.printStackTrace();
				}
				ProcessDialogUtils.closeProgressDilog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// A failed load-more rolls the page back so the next load-more asks for the same
				// page, e.g. a failure on page 3 leaves mPage 2, and the next load-more requests 3
				// again.
				if (!refresh && mPage > 1) {
					mPage -= 1;
					mCurrentPage = String.valueOf(mPage);
				}
				refresh = false;
				onLoad();
				ProcessDialogUtils.closeProgressDilog();
				ToastUtil.showShortToast(getActivity(), "网络异常");
			}
		});
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == this.requestCode && resultCode == 60) {
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		// Ignores a pull while a refresh is still pending; the list is cleared and shown empty
		// before the new request is sent.
		if (refresh) {
			return;
		}
		mPage = 1;
		refresh = true;
		mListView.setPullLoadEnable(false);
		mList.clear();
		if (maNoReceiptAdapter != null) {
			maNoReceiptAdapter.notifyDataSetChanged();
		}
		initData();
	}

	@Override
	public void onLoadMore() {
		// Marks this as an append rather than a refresh, which the failure handler needs in order
		// to roll the page back.
		refresh = false;
		if (!IsLoadMore) {
			return;
		}
		// The page number is advanced before initData reads mCurrentPage, so the request fetches
		// the next page; the notify below runs before the asynchronous reply arrives.
		geneItems();
		initData();
		if (maNoReceiptAdapter != null) {
			maNoReceiptAdapter.notifyDataSetChanged();
		}
	}


	private void geneItems() {
		mPage += 1;
		mCurrentPage = String.valueOf(mPage);
	}

	/**
	 * Ends both the pull-refresh and load-more indicators and stamps the list with the current
	 * time, whichever one was running.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(CommonUtil.getCurrentDateTime());
	}
}
