/*
 * Shows a paged list of custom-product orders still awaiting an on-site receipt, fetched from the
 * server's GetFixedNoReceipt action 20 rows at a time into an XListViewNew. A slide-in drawer
 * holds the filter fields and start and end date pickers; confirming it stores the inputs as
 * filters and reloads from page 1. Pull-to-refresh, load-more and a returning detail screen all
 * drive initData through the shared isRefresh, mPage and mCurrentPage state. Tapping a row opens
 * the receipt screen for that row. The hosting CustomReceiptActivity calls isOpen and switchStatus
 * to close the drawer or picker, and the drawer callbacks lock its pager while the drawer is open.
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
import com.tortenia.ibosshj.adapter.CustomerProductNoReceiptListAdapter;
import com.tortenia.ibosshj.model.CustomerProductNoReceiptListInfo;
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
 * 类的用途： 定制品现场签收待回执
 */

public class CustomNoReceiptFragment extends IBossBaseFragment implements XListViewNew.IXListViewListener {
	
	private XListViewNew mListView;
	private List<CustomerProductNoReceiptListInfo> mReceiptListInfos;
	private CustomerProductNoReceiptListAdapter mReceiptListAdapter;
	/**
	 * True while a pull-to-refresh request runs: initData then asks for page 1 and drops the
	 * adapter, and onRefresh ignores further pulls until a response or failure resets it.
	 */
	private boolean isRefresh = false;
	/**
	 * onLoadMore returns without requesting while this is false.
	 */
	private boolean isLoadMore = true;// 是否可加载更多
	private String mCurrentDate;
	private long mCurrentTimeMillis;

 	/**
 	 * Page number sent as PageNum, kept as text in step with mPage; when it is "1" a successful
 	 * response replaces the list instead of appending to it.
 	 */
 	private String mCurrentPage = "1";
	/**
	 * Request code for the receipt screen; onActivityResult reacts only to this code.
	 */
	private int mRequestCode = 50;
	private LinearLayout llSearch;
	/**
	 * Tell the shared date picker which label to write; each date row's click handler sets exactly
	 * one of the two flags.
	 */
	private boolean isStartDate;
	private boolean isEndDate;
	private TextView tvEndDate;
	private TextView tvStartDate;
	private TimePickerInfo mTimePickerInfo;
    /**
     * Filter values sent with every request; initContentView sets all but mServiceStaff to "", and
     * mServiceStaff stays null until the drawer's reset or confirm button runs.
     */
    private String mArrangementNo;
    private String mBeginTime;
    private String mEndTime;
    private String mCustomerName;
    private String mServiceStaff;
    private EditText edtServiceStaff;
    private String mFixedNo;
    private RelativeLayout mFrameLayout;
	@Override
	protected void setTitleBar() {
	}

	/**
	 * Clears the filters so the first request is unfiltered.
	 */
	@Override
	protected int initContentView() {
		mFixedNo = "";
		mBeginTime = "";
		mEndTime = "";
		mArrangementNo = "";
		mCustomerName = "";
		return R.layout.activity_customer_product_list;
	}

	@Override
	protected void findViewById() {
		mListView = (XListViewNew) findView(R.id.FixedNoReceipt_listview);
		mFrameLayout = (RelativeLayout) findView(R.id.framFixedNoReceipt);
		llSearch = (LinearLayout) findView(R.id.ll_Search);
		// Builds the drawer and the date picker here, because setOnClick and the drawer buttons
		// use mDrawerLayout and mTimePickerInfo.
		initDrawerLayout();
	}

	@Override
	protected void setOnClick() {
		
		llSearch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The drawer is kept non-openable by gesture (set at setup and again in
				// onEndClose), so the search button must enable it before toggling it open.
				mDrawerLayout.setOpennable(true);
				mDrawerLayout.requestDisallowInterceptTouchEvent(true);
				mDrawerLayout.switchStatus();
			}
		});
		// Created before any request; the response handler and the row click handler both read
		// this same list.
		mReceiptListInfos = new ArrayList<CustomerProductNoReceiptListInfo>();
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			private long lastClickTime;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is skipped and the others are shifted by one, so the tap at position
				// 1 maps to mReceiptListInfos index 0.
				if (position == 0) {
					return;
				}
				// Ignores taps within 1000 ms of the last accepted one, so a double tap cannot
				// open the receipt screen twice.
				if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
					return;
				}
				lastClickTime = System.currentTimeMillis();

				Intent mIntent = new Intent();
				Bundle mBundle = new Bundle();
				mBundle.putString("FixedNo", mReceiptListInfos.get(position - 1).getFixedNo());
				mBundle.putString("arrangementId",mReceiptListInfos.get(position - 1).getArrangementID());
				mIntent.putExtras(mBundle);
				mIntent.setClass(getActivity(), NewCustomProductsPreSaleSiteReceiptActivity.class);
				// Started for a result so that onActivityResult can reload the list when the
				// receipt screen finishes.
				startActivityForResult(mIntent, mRequestCode);
			}
		});
		
	}

	private GenericDrawerLayout mDrawerLayout;
	/**
	 * 筛选dialog
	 */
	private void initDrawerLayout() {
		mDrawerLayout = (GenericDrawerLayout) findView(R.id.drawerlayout);
		View contentView = View.inflate(getActivity(), R.layout.drawerlayout_no_reciept_search, null);// 筛选抽屉布局
		TextView tvTitle = (TextView) contentView.findViewById(R.id.title);
		final EditText etOrder = (EditText) contentView.findViewById(R.id.et_order_no);
		etOrder.setHint("请输入安排单号");
		tvTitle.setText("安排单号");
		TextView tvTwoTitle = (TextView) contentView.findViewById(R.id.two_title);
		tvTwoTitle.setText("售前单号");
		final EditText etTwoOrderNo = (EditText) contentView.findViewById(R.id.et_two_order_no); 
		etTwoOrderNo.setHint("请输入售前单号");
		final EditText etCustomerName = (EditText) contentView.findViewById(R.id.et_customer_name);
		etTwoOrderNo.setHint("请输入售前单号");
		final RelativeLayout rlEndDate = (RelativeLayout) contentView.findViewById(R.id.rl_end_date);
		tvEndDate = (TextView) contentView.findViewById(R.id.tv_end_date);
		final RelativeLayout rlStartDate = (RelativeLayout) contentView.findViewById(R.id.rl_start_date);
		tvStartDate = (TextView) contentView.findViewById(R.id.tv_start_date);
		edtServiceStaff = (EditText) contentView.findViewById(R.id.et_service_staff);
		TextView btnReset = (TextView) contentView.findViewById(R.id.btn_reset);
		TextView btnSure = (TextView) contentView.findViewById(R.id.btn_sure);
		TextView tvClose = (TextView) contentView.findViewById(R.id.tv_close);

		// Reset clears both the inputs and the stored filters but sends no request; the next
		// confirm or refresh uses the empty values.
		btnReset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mArrangementNo = "";
				etOrder.setText("");
				mFixedNo = "";
				etTwoOrderNo.setText("");
				mCustomerName = "";
				etCustomerName.setText("");
				edtServiceStaff.setText("");
				mServiceStaff = "";
				mEndTime = "";
				mBeginTime = "";
				tvEndDate.setText("");
				tvStartDate.setText("");
			}
		});
		tvClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDrawerLayout.switchStatus();
			}
		});
		btnSure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mBeginTime = tvStartDate.getText().toString();
				mEndTime = tvEndDate.getText().toString();
				mArrangementNo = etOrder.getText().toString();
				mFixedNo = etTwoOrderNo.getText().toString();
				mCustomerName = etCustomerName.getText().toString();
				mServiceStaff = edtServiceStaff.getText().toString();
				// The date order is checked only when both dates are set; if CompareDate returns
				// false a toast is shown and the drawer stays open without a request.
				if (!TextUtils.isEmpty(mBeginTime)&&!TextUtils.isEmpty(mEndTime)) {
					if (!CommonUtil.CompareDate(mBeginTime, mEndTime)) {
						ToastUtil.showShortToast(getActivity(), "开始日期不能大于结束日期");
						return;
					}
				}
				mDrawerLayout.switchStatus();
				// Both page counters return to 1, so the filtered query starts over and the
				// success handler replaces the old rows.
				mCurrentPage = "1";
				mPage = 1;
				initData();
			}
		});
		rlStartDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isStartDate = true;
				isEndDate = false;
				// The picker opens on the time captured in initDate, not on the date already shown
				// in the label.
				mTimePickerInfo.show(new Date(mCurrentTimeMillis));
			}
		});
		rlEndDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isEndDate = true;
				isStartDate = false;
				mTimePickerInfo.show(new Date(mCurrentTimeMillis));
			}
		});
		mDrawerLayout.setContentLayout(contentView);
		// The gesture area is 500 dp when open and 0 when closed, so a closed drawer can only be
		// opened by the search button.
		mDrawerLayout.setTouchSizeOfOpened(dip2px(getActivity(), 500));// 打开时候的手势滑动区域
		mDrawerLayout.setTouchSizeOfClosed(dip2px(getActivity(), 0));// 关闭时候的手势滑动区域
		mDrawerLayout.setOpaqueWhenTranslating(true);
		mDrawerLayout.setOpennable(false);
		// 设置dragview 剩余宽度  50为剩余宽度
		float mEmptySize = 50;
		float scale = getResources().getDisplayMetrics().density;
		// Converts dp to pixels with rounding: 50 dp at density 2.0 gives 100.5, truncated to 100
		// px.
		int mEmptySizePX = (int) (mEmptySize * scale + 0.5f);
		mDrawerLayout.setDrawerEmptySize(mEmptySizePX);
		mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallbackAdapter() {
			@Override
			public void onEndOpen() {
				// While open, the host's pager stops scrolling, so horizontal swipes reach the
				// drawer instead of changing tabs; onEndClose restores it. The cast requires the
				// host activity to be CustomReceiptActivity.
				isOpen = true;
				((CustomReceiptActivity)getActivity()).mViewPager.setNoScroll(true);
			}
			
			@Override
			public void onEndClose() {
				mDrawerLayout.setOpennable(false);
				isOpen = false;
				((CustomReceiptActivity)getActivity()).mViewPager.setNoScroll(false);				
			}
			@Override
			public void onStartClose() {
			}
			@Override
			public void onStartOpen() {
			}
			@Override
			public void onTranslating(int mTop, float scale, float moveRatio) {
			}
			@Override
			public void onPreOpen() {
				
			}
		});
		
		initDate();
	}
	public void initDate() {

		// Captured once, so every later picker opening starts on this moment.
		mCurrentTimeMillis = System.currentTimeMillis();
		//初始化     type  样式
		mTimePickerInfo = new TimePickerInfo(getActivity(), TimePickerInfo.Type.YEAR_MONTH_DAY);
		
		mTimePickerInfo.setCyclic(true);
		mTimePickerInfo.setCancelable(true);

		// 时间选择后回调
		mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {

			@SuppressLint("SimpleDateFormat")
			@Override
			public void onTimeSelect(Date date) {
				// The yyyy-MM-dd text is what is later sent as BeginTime and EndTime and compared
				// by CompareDate.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				String timeStr = formatter.format(date);
				if (isStartDate) {
					tvStartDate.setText(timeStr);
				}
				if (isEndDate) {
					tvEndDate.setText(timeStr);
				}
			}
		});
	}
	private boolean isOpen = false;

	/**
	 * Closes one layer per call, the picker first and then the drawer; it never opens the drawer,
	 * because it toggles only when isOpen is true.
	 */
	public void switchStatus() {
		if (mTimePickerInfo.isShowing()) {
			mTimePickerInfo.dismiss();
			return;
		}
		if (isOpen) {
			mDrawerLayout.switchStatus();
		}
	}
	
	public boolean isOpen() {
		// Reports true while either the drawer or the picker is showing, so the host can consume a
		// back press.
		return isOpen||mTimePickerInfo.isShowing();
	}
	
	private int  dip2px(Context context, float dipValue){
        float m=context.getResources().getDisplayMetrics().density;
		// Example: 500 dp at density 1.5 gives 750.5, truncated to 750 px.
		return (int)(dipValue*m+0.5f);
	}
	@Override
	protected void initData() {
		// The progress dialog opens on every request, and each response and failure path closes
		// it.
		ProcessDialogUtils.showProcessDialog(getActivity());

		String mPageSize = String.valueOf(20);
		// This local copy shadows the field: a refresh sends page 1 and nulls the adapter so the
		// success path builds a new one, while the field stays unchanged.
		String mCurrentPage = this.mCurrentPage;
		if (isRefresh) {
			mCurrentPage = "1";
			mReceiptListAdapter = null;
		}
		RequestParams params = new RequestParams();
		params.put("Action", "GetFixedNoReceipt");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("FixedNo",mFixedNo);
		params.put("ArrangementNo", mArrangementNo);
		params.put("BeginTime", mBeginTime);
		params.put("EndTime", mEndTime);
		params.put("CustomerName",mCustomerName);
		params.put("StaffName", mServiceStaff);
		params.put("PageSize", mPageSize);
		params.put("PageNum", mCurrentPage);
		// The URL is built from the configured server IP and port; the credentials come from
		// fields of the base fragment.
		client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort),
				params, new AsyncHttpResponseHandler(getActivity()) {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				try {
					JSONObject mJsonObject = new JSONObject(arg1);
					if (mJsonObject.getInt("Status") == 0) {
						// A page-1 response replaces the rows; removeAll on the list itself
						// empties it.
						if (CustomNoReceiptFragment.this.mCurrentPage.equals("1")) {
							mReceiptListInfos.removeAll(mReceiptListInfos);
						}
						// Rows arrive in Result.Table; optString gives "" for a missing key, so
						// absent columns become empty text.
						JSONObject mResult = (JSONObject) mJsonObject.opt("Result");
						JSONArray mTableArray = (JSONArray) mResult.opt("Table");
						if (mTableArray != null && mTableArray.length() > 0) {
							for (int i = 0; i < mTableArray.length(); i++) {
								JSONObject mObject = mTableArray.getJSONObject(i);
								CustomerProductNoReceiptListInfo mInfo = new CustomerProductNoReceiptListInfo();
								mInfo.setFixedNo(mObject.optString("FixedNo"));
								mInfo.setFixedID(mObject.optString("FixedID"));
								mInfo.setCustomerCode(mObject.optString("CustomerCode"));//客户编号
								mInfo.setCustomerName(mObject.optString("CustomerName"));//客户名称
								mInfo.setContacts(mObject.optString("Contacts"));//联系人
								mInfo.setTelephone(mObject.optString("Telephone"));//联系电话
								mInfo.setArrangementDate(mObject.optString("ArrangementDate"));
								mInfo.setAddress(mObject.optString("Address"));
								mInfo.setAccountDate(mObject.optString("AccountDate"));
								mInfo.setRemarks(mObject.optString("Remarks"));
								mInfo.setArrangementNo(mObject.optString("ArrangementNo"));
								mInfo.setArrangementID(mObject.optString("ArrangementID"));
								mInfo.setServiceStaff(mObject.optString("ServiceStaffName"));
								mReceiptListInfos.add(mInfo);
							}

							// The first non-empty page creates an adapter bound to this same list
							// instance, so later pages only need notifyDataSetChanged to show
							// appended rows.
							if (mReceiptListAdapter == null) {
								mReceiptListAdapter = new CustomerProductNoReceiptListAdapter(getActivity());
								mReceiptListAdapter.setData(mReceiptListInfos);
								mListView.setAdapter(mReceiptListAdapter);
							} else {
								mReceiptListAdapter.notifyDataSetChanged();
							}
							// Load-more stays enabled after a non-empty page and is turned off by
							// an empty one, which is how the end of the data is found: if page 2
							// returns 20 rows and page 3 returns none, paging stops.
							mListView.setPullLoadEnable(true);

							mFrameLayout.setVisibility(View.GONE);
							isRefresh = false;
							onLoad();
						} else {
							if (mReceiptListAdapter != null) {
								mReceiptListAdapter.notifyDataSetChanged();
							}
							mListView.setPullLoadEnable(false);//没有数据的时候取消上拉刷新
							ProcessDialogUtils.closeProgressDilog();
							isRefresh = false;
							onLoad();
							// The placeholder and "no match" alert appear only when the whole list
							// is empty; an empty later page just stops paging. This return skips
							// the final close, so the dialog is closed just above.
							if (mReceiptListInfos!=null&&mReceiptListInfos.size() == 0) {
								mFrameLayout.setVisibility(View.VISIBLE);
								AlertAnimateUtil.alertShow(getActivity(), "提示",
										"未找到匹配结果");
								return;
							}
						}

					} else if (mJsonObject.getInt("Status") == -4 || mJsonObject.getInt("Status") == -990 || mJsonObject.getInt("Status") == -3 || mJsonObject.getInt("Status") == -2) {
						isRefresh = false;
						onLoad();
						AlertAnimateUtil.showReLoginDialog(getActivity(),
								"异常登录", mJsonObject.getString("Message"));
					} else {
						isRefresh = false;
						onLoad();
						ToastUtil.showShortToast(getActivity(), mJsonObject.getString("Message"));
					}
				} catch (JSONException e) {
					// A malformed response only stops the list indicators; the rows are left as
					// they were.
					e.printStackTrace();
					isRefresh = false;
					onLoad();
				}
				ProcessDialogUtils.closeProgressDilog();
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				ProcessDialogUtils.closeProgressDilog();
				// A failed load-more rolls the page back, so the next attempt asks for the same
				// page: mPage 3 fails and becomes 2, and the next onLoadMore raises it to 3 again.
				if (!isRefresh && mPage > 1) {
					mPage -= 1;
					CustomNoReceiptFragment.this.mCurrentPage = String.valueOf(mPage);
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
		mReceiptListInfos.clear();
	}
	private int mPage = 1;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads only when the receipt screen returns result code 60 for this request code.
		if (requestCode == mRequestCode && resultCode == 60) {
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		// Ignores pulls while a refresh request is still running.
		if (isRefresh) {
			return;
		}
		isRefresh = true;
		// Load-more is off during a refresh; a non-empty response turns it back on.
		mListView.setPullLoadEnable(false);
		mPage = 1;
		// Old rows are cleared and the adapter notified, so they disappear before the new page
		// arrives.
		mReceiptListInfos.clear();
		if (mReceiptListAdapter != null) {
			mReceiptListAdapter.notifyDataSetChanged();
		}
		initData();
	}

	@Override
	public void onLoadMore() {
		// Clearing isRefresh makes initData send the advanced field page rather than page 1.
		isRefresh = false;
		if (!isLoadMore) {

			return;
		}
		geneItems();
		initData();
	}

	private void geneItems() {
		
		// Advances both page counters together; onFailure rolls them back if the request fails.
		mPage += 1;
		mCurrentPage = String.valueOf(mPage);
	}

	/**
	 * Stops both list indicators and stamps the refresh time; every outcome of initData calls it
	 * so the header never keeps spinning.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();

		mCurrentDate = CommonUtil.getCurrentDateTime();

		mListView.setRefreshTime(mCurrentDate);
	}

}
