/*
 * Shows a paged, pull-to-refresh list of delivery receipts fetched from the DKSMD web service,
 * with a slide-out drawer for filtering by delivery number, date range and receipt type, and lets
 * the user revoke a receipt or open its detail screen. findViewById must run before setOnClick,
 * setTitleBar and initData, because they dereference the views it assigns. The filter fields
 * (DeliveryNo, mStateid, mStaDateString, mEndDateString) are read by init(), which posts the
 * request and appends parsed rows to mDeliveryReceiptInfosList, the same list the adapter
 * displays. page/currentPage and the mRefresh/IsLoadMore flags coordinate refresh, load-more and
 * page rollback on failure.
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
import com.tortenia.ibosshj.activity.common.IBossBasePopupWindow;
import com.tortenia.ibosshj.adapter.DeliveryRequirementReceiptAdapter;
import com.tortenia.ibosshj.adapter.ReadStateAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.DeliveryReceiptInfo;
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
 * 类描述： 送货回执单Fragment
 */
public class DeliveryRequirementReceiptFragment extends IBossBaseFragment
		implements XListViewNew.IXListViewListener,
		DeliveryRequirementReceiptAdapter.onRevokeClick {

	/**
	 * List with pull-to-refresh and load-more; its gestures call back into onRefresh and
	 * onLoadMore through setXListViewListener(this).
	 */
	private XListViewNew lvDelivery;

	/**
	 * Empty-state frame: made visible when a query returns no rows and the list is empty, hidden
	 * again when rows arrive.
	 */
	private RelativeLayout mFrameLayout;

	private String currentDate;
	/**
	 * currentPage is the string sent as PageNum and page is its numeric twin; geneItems and
	 * restorePage keep them in step, and init sends "1" during a refresh regardless of
	 * currentPage.
	 */
	private String currentPage = "1";
	private int page = 1;

	/**
	 * mRefresh is true while a pull-to-refresh request is in flight: it blocks repeated refreshes,
	 * makes init ask for page 1 and rebuild the adapter, and stops restorePage from rolling back.
	 * IsLoadMore turns false once a page comes back empty, so onLoadMore stops requesting.
	 */
	private boolean mRefresh = false;
	private boolean IsLoadMore = true;

	private IBossBasePopupWindow iBossBasePopupWindowDelete;

	/**
	 * Rows on screen; the adapter is given this same list, so clearing or appending here followed
	 * by notifyDataSetChanged updates the view.
	 */
	private List<DeliveryReceiptInfo> mDeliveryReceiptInfosList;

	private List<StateInfo> invoiceRecycleFlagList;
	private List<StateInfo> mStateList;

	private DeliveryRequirementReceiptAdapter mReceiptAdapter;

	/**
	 * Receipt type sent as ReceiptType; "1" or "2" from the chooser, empty string when "All" was
	 * picked or after reset.
	 */
	private String mStateid;

	/**
	 * yyyy-MM-dd text copied from the drawer only when the user confirms; empty when no bound was
	 * chosen.
	 */
	private String mStaDateString;
	private String mEndDateString;

	public GenericDrawerLayout mDrawerLayout;
	/**
	 * Set by the drawer callback once opening or closing has finished.
	 */
	public boolean mDrawerLayoutStatus;

	private LinearLayout deliveryDrawer;

	private EditText edtDeliveryNo;
	private EditText etText;
	private RelativeLayout relStartDate;
	private RelativeLayout relEndDate;
	private TextView tvStartDate;
	private TextView tvEndDate;
	private TextView tvCancel;
	private TextView tvReset;
	private TextView tvSure;
	private TextView tvReceiptType;

	/**
	 * Drawer content inflated separately from the fragment layout; its children are looked up on
	 * it and it is attached to mDrawerLayout in initDrawerLayout.
	 */
	private View mDrawerLayoutView;

	private TimePickerInfo mTimePickerInfo;

	/**
	 * Captured once in initDate; the picker opens at this moment each time, not at the previously
	 * chosen date.
	 */
	private long mCurrentTimeMillis;
	/**
	 * Tell the picker listener which text view receives the chosen date; each date row's tap
	 * handler sets exactly one of them true.
	 */
	private boolean isStartDate;
	private boolean isEndDate;

	private String DeliveryNo;

	/**
	 * Shared by both choice dialogs: created once, then shown again with freshly inflated content.
	 */
	private AlertDialog mDialog;
	private ListView lvDailog;

	/**
	 * Time of the last accepted row tap, used for a one-second debounce in onItemClick.
	 */
	private long lastClickTime;

	@Override
	protected void findViewById() {
		lvDelivery = (XListViewNew) findView(R.id.receipt_listview);
		mFrameLayout = (RelativeLayout) findView(R.id.framereceipt);

		deliveryDrawer = (LinearLayout) findView(R.id.deliveryReceiptSearchLin);
		mDrawerLayout = (GenericDrawerLayout) findView(R.id.delivery_receipt_fragment_drawerlayout);

		// Inflated with no parent so the view can later be handed to
		// GenericDrawerLayout.setContentLayout as its content.
		mDrawerLayoutView = View.inflate(getActivity(),
				R.layout.drawerlayout_delivery_requirement_receipt, null);

		edtDeliveryNo = (EditText) mDrawerLayoutView
				.findViewById(R.id.et_delivery_no);
		relStartDate = (RelativeLayout) mDrawerLayoutView
				.findViewById(R.id.rel_startDate);
		relEndDate = (RelativeLayout) mDrawerLayoutView
				.findViewById(R.id.rel_endDate);
		tvStartDate = (TextView) mDrawerLayoutView
				.findViewById(R.id.tv_startDate);
		tvEndDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_endDate);
		tvCancel = (TextView) mDrawerLayoutView
				.findViewById(R.id.tv_delivery_receipt_drawer_layout_close);
		tvReset = (TextView) mDrawerLayoutView
				.findViewById(R.id.tv_delivery_receipt_drawer_layout_btn_reset);
		tvSure = (TextView) mDrawerLayoutView
				.findViewById(R.id.tv_delivery_receipt_drawer_layout_btn_sure);
		tvReceiptType = (TextView) mDrawerLayoutView
				.findViewById(R.id.tv_receiptType);

		// Builds the date picker here, after tvStartDate and tvEndDate are found, because its
		// listener writes into them.
		initDate();
	}

	@Override
	protected void setOnClick() {
		// initDrawerLayout leaves the drawer non-openable, so a tap must enable it before
		// switchStatus; disallowing intercept keeps parent views from taking the touch.
		deliveryDrawer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 打开
				mDrawerLayout.setOpennable(true);
				mDrawerLayout.switchStatus();
				mDrawerLayout.requestDisallowInterceptTouchEvent(true);

			}
		});

		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mDrawerLayout.switchStatus();

			}
		});

		tvReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears only the inputs and mStateid; the number and dates used by init keep
				// their old values until the confirm button copies them.
				edtDeliveryNo.setText("");
				tvStartDate.setText("");
				tvEndDate.setText("");
				tvReceiptType.setText("");
				mStateid = "";
			}
		});

		relStartDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The start row routes the picked date to tvStartDate; the end row below does the
				// reverse.
				isStartDate = true;
				isEndDate = false;

				mTimePickerInfo.show(new Date(mCurrentTimeMillis));
			}
		});

		relEndDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				isEndDate = true;
				isStartDate = false;

				mTimePickerInfo.show(new Date(mCurrentTimeMillis));
			}
		});

		tvReceiptType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 回执类型选项
				StateInfo stateInfo;
				// Options are rebuilt on every tap and published through
				// Comment.readStateFilterInfos, which showltDialog reads; id 3 ("All") is turned
				// into an empty mStateid there.
				mStateList = new ArrayList<StateInfo>();
				stateInfo = new StateInfo();
				stateInfo.setState("完成");
				stateInfo.setStateid(1);
				mStateList.add(stateInfo);
				stateInfo = new StateInfo();
				stateInfo.setState("推迟送安");
				stateInfo.setStateid(2);
				mStateList.add(stateInfo);
				stateInfo = new StateInfo();
				stateInfo.setState("全部");
				stateInfo.setStateid(3);
				mStateList.add(stateInfo);

				Comment.readStateFilterInfos = mStateList;

				showltDialog();
			}
		});

		tvSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mStaDateString = tvStartDate.getText().toString();
				mEndDateString = tvEndDate.getText().toString();
				
				// Dates are compared only when both are set; if CompareDate returns false the
				// toast says the start may not follow the end, and the drawer stays open with
				// nothing requested.
				if (!TextUtils.isEmpty(mStaDateString)
						&& !TextUtils.isEmpty(mEndDateString)) {

					if (!CommonUtil.CompareDate(mStaDateString, mEndDateString)) {

						ToastUtil.showShortToast(getActivity(), "开始日期不能大于结束日期");
						return;
					}
				}
				
				DeliveryNo = edtDeliveryNo.getText().toString();
				mDrawerLayout.switchStatus();
				// Old rows are dropped first so the result for the new filter is not appended
				// below the previous one.
				if (mDeliveryReceiptInfosList != null
						&& mDeliveryReceiptInfosList.size() > 0) {

					mDeliveryReceiptInfosList.clear();

					if (mReceiptAdapter != null) {

						mReceiptAdapter.notifyDataSetChanged();
					}
				}

				// Both page counters go back to 1 so init requests the first page of the new
				// filter; mRefresh stays false, so the existing adapter is reused and only
				// notified.
				page = 1;
				currentPage = "1";
				init();
			}
		});
		lvDelivery.setXListViewListener(this);
	}

	@Override
	protected void setTitleBar() {
		initDrawerLayout();
	}

	@Override
	protected void initData() {
		// Filters start empty so the first request is unfiltered; the list must exist before init
		// because the success handler appends to it.
		DeliveryNo = "";
		mStateid = "";
		mStaDateString = "";
		mEndDateString = "";
		mDeliveryReceiptInfosList = new ArrayList<DeliveryReceiptInfo>();
		lvDelivery.setXListViewListener(this);
		// Closed by init's response handler on every outcome.
		ProcessDialogUtils.showProcessDialog(getActivity());
		init();
	}

	@Override
	protected int initContentView() {
		return R.layout.fragment_delivery_requirement_receipt;
	}

	@Override
	public void onRefresh() {

		// Ignores a second pull while a refresh is still running; mRefresh is cleared by each
		// response path.
		if (mRefresh == true) {
			return;
		}

		mRefresh = true;
		// Load-more is disabled during the refresh and re-enabled only when a non-empty page
		// arrives.
		lvDelivery.setPullLoadEnable(false);
		page = 1;
		mDeliveryReceiptInfosList.clear();
		if (mReceiptAdapter != null) {
			mReceiptAdapter.notifyDataSetChanged();
		}
		init();
	}

	@Override
	public void onLoadMore() {

		// Clearing mRefresh makes init use currentPage and lets restorePage roll back: at page 2,
		// geneItems moves to 3, and a failed request brings it back to 2.
		mRefresh = false;
		if (IsLoadMore == false) {
			return;
		}
		// The page must advance before init reads currentPage.
		geneItems();
		init();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Forgetting the adapter makes the next successful load create a new one and attach it to
		// the recreated list view.
		mReceiptAdapter = null;
	}

	private void init() {
		// Page size is fixed at 20; during a refresh the page is forced to 1 and the adapter
		// nulled so the response builds a fresh adapter.
		String PageSize = String.valueOf(20);
		String PageNum = currentPage;
		if (mRefresh) {
			PageNum = "1";
			mReceiptAdapter = null;
		}
		RequestParams params = new RequestParams();
		params.put("Action", "GetDeliveryRequirementReceipt");
		// Credentials and session come from the base fragment; the filter fields are sent as-is,
		// empty strings included.
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);

		params.put("DeliveryNo", DeliveryNo);
		params.put("ReceiptType", mStateid);
		params.put("BeginTime", mStaDateString);
		params.put("EndTime", mEndDateString);
		params.put("PageSize", PageSize);
		params.put("PageNum", PageNum);

		client.post(
				String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
						mServerAddressPort), params,
				new AsyncHttpResponseHandler(getActivity()) {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							JSONObject jsonObject = new JSONObject(content);
							// Status 0 carries data in Result.Table, one object per receipt.
							if (jsonObject.getInt("Status") == 0) {

								JSONObject jsonObject2 = (JSONObject) jsonObject
										.get("Result");
								JSONArray jsonarray = (JSONArray) jsonObject2
										.opt("Table");
								if (jsonarray != null && jsonarray.length() > 0) {
									for (int i = 0; i < jsonarray.length(); i++) {
										JSONObject object = jsonarray
												.getJSONObject(i);
										DeliveryReceiptInfo deliveryReceiptInfo = new DeliveryReceiptInfo();
										// ReceiptNo, recReceiptType and DeliveryReceiptType are
										// set only when present; the other fields use opt
										// defaults, empty string or 0. A non-numeric
										// DeliveryReceiptType throws JSONException into the catch
										// below, leaving rows already appended in the list.
										if (object.has("ReceiptNo")) {
											deliveryReceiptInfo.setRecReceiptNo(object
													.getString("ReceiptNo"));
										}
										if (object.has("recReceiptType")) {
											deliveryReceiptInfo.setRecReceiptType(object
													.getString("recReceiptType"));
										}
										deliveryReceiptInfo.setReceiptID(object
												.optString("ReceiptID"));

										deliveryReceiptInfo
												.setDeliveryID(object
														.optInt("DeliveryID"));

										deliveryReceiptInfo
												.setArrangementID(object
														.optInt("ArrangementID"));

										deliveryReceiptInfo
												.setArrangementNo(object
														.optString("ArrangementNo"));

										deliveryReceiptInfo
												.setDeliveryNo(object
														.optString("DeliveryNo"));
										deliveryReceiptInfo
												.setCustomerName(object
														.optString("CustomerName"));
										deliveryReceiptInfo.setContacts(object
												.optString("Contacts"));
										deliveryReceiptInfo
												.setTelephone(object
														.optString("Telephone"));
										deliveryReceiptInfo
												.setDeliveryDate(object
														.optString("DeliveryDate"));
										deliveryReceiptInfo
												.setDeliveryAddress(object
														.optString("DeliveryAddress"));
										deliveryReceiptInfo
												.setDeliveryStaff((object
														.optString("ServiceStaffName")));
										if (object
												.has("DeliveryReceiptType")) {
											deliveryReceiptInfo
													.setReceiptType(object
															.getInt("DeliveryReceiptType"));
										}

										deliveryReceiptInfo
												.setNextDeliveryDate(object
														.optString("NextDeliveryDate"));

										deliveryReceiptInfo
												.setAccountDate(object
														.optString("AccountDate"));

										deliveryReceiptInfo
												.setReceiptTime(object
														.optString("ReceiptTime"));

										mDeliveryReceiptInfosList
												.add(deliveryReceiptInfo);

									}
									// A non-empty page re-enables paging, ends the refresh and
									// stops the list's spinners.
									IsLoadMore = true;
									mRefresh = false;
									onLoad();
									mFrameLayout
											.setVisibility(RelativeLayout.GONE);

									// The first page, or the first page after a refresh or view
									// recreation, creates the adapter bound to the shared list;
									// later pages only notify it.
									if (mReceiptAdapter == null) {

										mReceiptAdapter = new DeliveryRequirementReceiptAdapter(
												getActivity());
										mReceiptAdapter.setClick(DeliveryRequirementReceiptFragment.this);
										mReceiptAdapter
												.setData(mDeliveryReceiptInfosList);
										lvDelivery.setAdapter(mReceiptAdapter);
									} else {

										mReceiptAdapter.notifyDataSetChanged();
									}

									lvDelivery.setPullLoadEnable(true);
								} else {
									// An empty Table means no further pages. With an empty list
									// the empty-state frame and a "no match" alert appear; with
									// rows already shown only load-more is disabled.
									IsLoadMore = false;
									lvDelivery.setPullLoadEnable(false);
									if (mDeliveryReceiptInfosList != null
											&& mDeliveryReceiptInfosList.size() == 0) {
										mFrameLayout
												.setVisibility(RelativeLayout.VISIBLE);
										AlertAnimateUtil.alertShow(
												getActivity(), "提示：",
												"未找到匹配结果");
										ProcessDialogUtils
												.closeProgressDilog();
										mRefresh = false;
										onLoad();
										return;
									}
								}
							} else if (jsonObject.getInt("Status") == -4
									|| jsonObject.getInt("Status") == -990
									|| jsonObject.getInt("Status") == -3
									|| jsonObject.getInt("Status") == -2) {
								// These status values open the re-login dialog with the server's
								// message; the page is not rolled back here.
								mRefresh = false;
								onLoad();
								AlertAnimateUtil.showReLoginDialog(
										getActivity(), "异常登录",
										jsonObject.getString("Message"));
							} else {
								// Any other status rolls back a load-more page and shows the
								// server's message.
								restorePage();
								mRefresh = false;
								onLoad();
								ToastUtil.showShortToast(getActivity(),
										jsonObject.getString("Message"));
								ProcessDialogUtils.closeProgressDilog();
								return;
							}
						} catch (JSONException e) {
							// Unparseable content also rolls back the page, then falls through to
							// close the progress dialog.
							e.printStackTrace();
							restorePage();
							mRefresh = false;
							onLoad();
						}

						ProcessDialogUtils.closeProgressDilog();

					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						// Network failure: close progress, roll back a load-more page and stop the
						// spinners.
						ProcessDialogUtils.closeProgressDilog();
						ToastUtil.showShortToast(getActivity(), "网络异常");

						restorePage();
						mRefresh = false;
						onLoad();

					}
				});

	}

	@SuppressLint("InflateParams")
	private void showRecycleFlagDialog() {

		// Reuses the shared dialog and lists invoiceRecycleFlagList in the same choice layout as
		// showltDialog.
		if (mDialog == null) {
			mDialog = new AlertDialog.Builder(getActivity()).create();
		}
		mDialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_choose, null);

		mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
		mDialog.show();
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.getWindow()
				.setLayout(
						getActivity().getWindowManager().getDefaultDisplay()
								.getWidth(),
						getActivity().getWindowManager().getDefaultDisplay()
								.getHeight());
		mDialog.setCanceledOnTouchOutside(true);

		LinearLayout mllSearch = (LinearLayout) view
				.findViewById(R.id.ll_bussiness);
		lvDailog = (ListView) view.findViewById(R.id.select_list);
		EditText etText = (EditText) view.findViewById(R.id.et_search);
		etText.setVisibility(View.GONE);
		mllSearch.setVisibility(View.GONE);

		ReadStateAdapter mInvoiceRecycleFlagAdapter = new ReadStateAdapter(
				getActivity(), invoiceRecycleFlagList);
		lvDailog.setAdapter(mInvoiceRecycleFlagAdapter);

		lvDailog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {

				StateInfo selectFlagCode = invoiceRecycleFlagList
						.get(position);
				selectFlagCode.getStateid();
				selectFlagCode.getState();
				mDialog.dismiss();
			}
		});

	}

	private void showltDialog() {

		if (mDialog == null) {
			mDialog = new AlertDialog.Builder(getActivity()).create();
		}
		mDialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_choose, null);

		// show() comes before setContentView because AlertDialog builds its window content on
		// first show, which would replace a view set earlier; the window is then sized to the full
		// display.
		mDialog.show();
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.getWindow()
				.setLayout(
						getActivity().getWindowManager().getDefaultDisplay()
								.getWidth(),
						getActivity().getWindowManager().getDefaultDisplay()
								.getHeight());
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
		LinearLayout mllSearch = (LinearLayout) view
				.findViewById(R.id.ll_bussiness);
		lvDailog = (ListView) view.findViewById(R.id.select_list);
		// The choice layout's search box and its container are hidden, leaving a plain list.
		etText = (EditText) view.findViewById(R.id.et_search);
		etText.setVisibility(View.GONE);
		mllSearch.setVisibility(View.GONE);

		ReadStateAdapter mInvoiceRecycleFlagAdapter = new ReadStateAdapter(
				getActivity(), Comment.readStateFilterInfos);
		lvDailog.setAdapter(mInvoiceRecycleFlagAdapter);

		lvDailog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {

				// Ids above 2 ("All") clear the type filter; ids 1 and 2 are sent as "1" and "2".
				if (Comment.readStateFilterInfos.get(position).getStateid() > 2) {
					mStateid = "";
				} else {
					mStateid = String.valueOf(Comment.readStateFilterInfos
							.get(position).getStateid());
				}
				// Shows the chosen label in the drawer; only mStateid goes to the request.
				tvReceiptType.setText(Comment.readStateFilterInfos
						.get(position).getState().toString());

				mDialog.dismiss();
			}
		});

	}

	/**
	 * 类描述：初始化日期选择器
	 * 
	 */
	public void initDate() {
		mCurrentTimeMillis = System.currentTimeMillis();
		// Cyclic wheels pick a date; the listener formats it as yyyy-MM-dd, the same text later
		// sent as BeginTime/EndTime and compared by CompareDate.
		mTimePickerInfo = new TimePickerInfo(getActivity(),
				TimePickerInfo.Type.YEAR_MONTH_DAY);

		// 设置滚轮为 无限
		mTimePickerInfo.setCyclic(true);
		mTimePickerInfo.setCancelable(true);

		mTimePickerInfo
				.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {

					@Override
					public void onTimeSelect(Date date) {

						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd");
						String timestampToDate = sdf.format(date);

						if (isStartDate) {
							tvStartDate.setText(timestampToDate);
						}

						if (isEndDate) {
							tvEndDate.setText(timestampToDate);
						}
					}
				});

	}

	/**
	 * 类描述：初始化筛选页
	 * 
	 */
	private void initDrawerLayout() {
		mDrawerLayout.setContentLayout(mDrawerLayoutView); // 设置内容
		// 500dp of touch area when open but 0 when closed, so the drawer cannot be dragged open
		// and opens only through the search button.
		mDrawerLayout.setTouchSizeOfOpened(dip2px(getActivity(), 500));// 打开状态下允许点击的区域大小
		mDrawerLayout.setTouchSizeOfClosed(dip2px(getActivity(), 0));// 关闭状态下允许点击的区域大小
		mDrawerLayout.setOpaqueWhenTranslating(true);// 设置在拖动过程中是否显示蒙层
		mDrawerLayout.setOpennable(false); // 默认是关闭的
		// 50dp converted the same way as dip2px: at density 3 this is 150.5, truncated to 150
		// pixels.
		float pixelSize = 50
				* getResources().getDisplayMetrics().density + 0.5f;
		mDrawerLayout.setDrawerEmptySize((int) pixelSize); // 向左拖动，距左侧留白的区域
		mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallback() { // 设置开闭状态回调函数
					@Override
					public void onTranslating(int position,
							float positionOffset, float positionOffsetPixels) {
					}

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
						mDrawerLayoutStatus = true;
					}

					@Override
					public void onEndClose() {
						mDrawerLayoutStatus = false;
					}
				});
	}

	// 根据手机的分辨率从dp的单位转成为px(像素)
	private int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncation rounds to the nearest pixel: 500dp at density 2.75 gives
		// 1375.5, returned as 1375.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	// 请求更多数据
	private void geneItems() {

		// Advances the page before a load-more request; restorePage undoes this if the request
		// fails.
		page++;

		currentPage = String.valueOf(page);
	}

	// 加载更多失败时恢复页码
	private void restorePage() {
		// Rolls back only load-more pages, never during a refresh and never below 1: page 3
		// becomes 2, page 1 stays 1.
		if (!mRefresh && page > 1) {
			page--;
			currentPage = String.valueOf(page);
		}
	}

	// 结束刷新和加载
	private void onLoad() {

		// Stops both spinners whichever gesture started the request and stamps the current time as
		// the last refresh.
		lvDelivery.stopRefresh();
		lvDelivery.stopLoadMore();
		currentDate = CommonUtil.getCurrentDateTime();
		lvDelivery.setRefreshTime(currentDate);

	}

	@Override
	public void clickRevoke(DeliveryReceiptInfo item) {
		// The popup is created once; its callback is replaced on every call so the confirm button
		// acts on the receipt just tapped.
		if (iBossBasePopupWindowDelete == null) {
			iBossBasePopupWindowDelete = new IBossBasePopupWindow(getActivity(),
					R.layout.popup_window_exit);
		}
		iBossBasePopupWindowDelete
				.setPopUpWindowCallBack(new IBossBasePopupWindow.IPopUpWindowCallBack() {
					@Override
					public void popUpWindowCallBack(View parentView) {

						TextView message = (TextView) parentView
								.findViewById(R.id.tv_popup_window_message);
						((TextView) parentView
								.findViewById(R.id.tv_popup_window_title))
								.setText("提示");
						try {
							message.setText("是否要撤销回执？ ");
						} catch (Exception e) {
							e.printStackTrace();
						}

						((RelativeLayout) parentView
								.findViewById(R.id.ll_cancel))
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										iBossBasePopupWindowDelete.dismiss();

									}
								});
						((RelativeLayout) parentView.findViewById(R.id.ll_ok))
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Sends the revoke request for this item; dismissal
										// follows immediately, and the request's own progress
										// dialog shows the wait.
										requestCancelDeliveryReceipt(item);
										iBossBasePopupWindowDelete.dismiss();
									}
								});
					}
				});
		iBossBasePopupWindowDelete.show(false, findView(R.id.content), 0, 0);

	}

	@Override
	public void onItemClick(int positon) {
		
		// Ignores taps within 1000 ms of the last accepted one; the absolute value also covers a
		// clock that moved backwards.
		if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
			return;
		}
		
		lastClickTime = System.currentTimeMillis();

		Intent mIntent = new Intent();
		Bundle mBundle = new Bundle();

		// The detail activity receives the delivery id, receipt id and receipt number as strings
		// under these keys.
		mBundle.putString("ID",
				String.valueOf(mDeliveryReceiptInfosList.get(positon)
						.getDeliveryID()));
		mBundle.putString("ReceiptID",
				String.valueOf(mDeliveryReceiptInfosList.get(positon)
						.getReceiptID()));
		mBundle.putString("RecReceiptNo",
				String.valueOf(mDeliveryReceiptInfosList.get(positon)
						.getRecReceiptNo()));

		mIntent.putExtras(mBundle);
		mIntent.setClass(getActivity(),
				DeliveryRequirementReceiptDetailActivity.class);
		startActivity(mIntent);

	}
	private void requestCancelDeliveryReceipt(DeliveryReceiptInfo item) {
		// Opened here and closed by every success, failure and exception path below.
		ProcessDialogUtils.showProcessDialog(getActivity());
		RequestParams params = new RequestParams();
		params.put("Action", "CancelDeliveryReceipt");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);

		// The receipt is identified to the service only by its ReceiptID.
		params.put("ReceiptID", item.getReceiptID());

		try {
			client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
					mServerAddressPort), params, new AsyncHttpResponseHandler(
					getActivity()) {

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {

						JSONObject jsonObject = new JSONObject(content);

						int status = jsonObject.getInt("Status");
						if (status == 0) {

							ToastUtil.showShortToast(getActivity(), "撤销成功");

							// Reloads page 1 so the revoked receipt's new state is shown; if a
							// refresh is already running, onRefresh's guard skips it.
							onRefresh();
						} else if (jsonObject.getInt("Status") == -4
								|| jsonObject.getInt("Status") == -3
								|| jsonObject.getInt("Status") == -2) {
							AlertAnimateUtil.showReLoginDialog(getActivity(),
									"异常登录", jsonObject.getString("Message"));
						} else {

							ToastUtil.showShortToast(getActivity(),
									jsonObject.getString("Message"));
						}

						ProcessDialogUtils.closeProgressDilog();

					} catch (Exception e) {
						// Any exception while handling the reply, JSON or otherwise, is reported
						// with the generic load-failure toast.
						ToastUtil.showShortToast(getActivity(), "加载数据失败");
						ProcessDialogUtils.closeProgressDilog();
					}

				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					ProcessDialogUtils.closeProgressDilog();
					ToastUtil.showShortToast(getActivity(), "加载数据失败");
				}
			});
		} catch (Exception e) {
			// Catches exceptions thrown while building or sending the request, before any response
			// handler runs.
			ProcessDialogUtils.closeProgressDilog();

			ToastUtil.showShortToast(getActivity(), "加载数据失败");
		}

	}

}
