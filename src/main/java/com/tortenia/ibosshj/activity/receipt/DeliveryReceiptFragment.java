/*
 * Shows a paged, filterable list of delivery receipts and lets the user open a receipt's detail
 * screen or revoke it. The drawer collects filters (delivery number, date range, receipt type,
 * recycle flag), and its confirm button copies them into fields. It then clears the list and calls
 * init(), which posts a paged query and appends the parsed rows to mDeliveryReceiptInfosList, the
 * list that ReceiptAdapter displays. Pull-to-refresh, load-more and a successful revoke all go
 * back through init(). The page counters and the mRefresh flag decide which page is requested and
 * whether a new adapter is built.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.activity.common.IBossBasePopupWindow;
import com.tortenia.ibosshj.activity.common.IBossBasePopupWindow.IPopUpWindowCallBack;
import com.tortenia.ibosshj.adapter.DeliveryRequirementReceiptAdapter;
import com.tortenia.ibosshj.adapter.ReadStateAdapter;
import com.tortenia.ibosshj.adapter.ReceiptAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.DeliveryReceiptInfo;
import com.tortenia.ibosshj.model.StateInfo;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.model.TimePickerInfo.OnTimeSelectListener;
import com.tortenia.ibosshj.model.TimePickerInfo.Type;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.utils.XListViewNew;
import com.tortenia.ibosshj.view.GenericDrawerLayout;
import com.tortenia.ibosshj.view.GenericDrawerLayout.DrawerCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that handles the list's pull events and receives the adapter's revoke and item-click
 * callbacks.
 */
public class DeliveryReceiptFragment extends IBossBaseFragment implements XListViewNew.IXListViewListener,
		DeliveryRequirementReceiptAdapter.onRevokeClick {

	private XListViewNew lvDelivery;
	private List<DeliveryReceiptInfo> mDeliveryReceiptInfosList;
	/**
	 * currentPage is the page number actually sent to the server; page is its integer counterpart
	 * and geneItems() keeps the two in step.
	 */
	private String currentPage = "1";
	private int page = 1;
	private String currentDate;
	private ReceiptAdapter mReceiptAdapter;
	/**
	 * Created on first revoke and reused afterwards; only its callback is replaced on each use.
	 */
	private IBossBasePopupWindow iBossBasePopupWindowDelete;// 收据详情撤销提示
	private RelativeLayout mFrameLayout;// 未找到匹配结果
	private LinearLayout deliveryDrawer;

	public GenericDrawerLayout mDrawerLayout;
	/**
	 * Set only by the drawer callbacks: true after the drawer finishes opening, false after it
	 * finishes closing.
	 */
	public boolean mDrawerLayoutStatus;
	private View mDrawerLayoutView;
	private EditText edtDeliveryNo;
	private RelativeLayout relStartDate, relEndDate;
	private TextView tvStartDate, tvEndDate;
	private TextView tvSure, tvCancel, tvReset;
	/**
	 * Tell the shared date-picker callback which text view receives the chosen date; the start and
	 * end click handlers always set exactly one of them.
	 */
	private boolean isStartDate, isEndDate;
	private String DeliveryNo, mEndDateString, mStaDateString;

	private List<StateInfo> mStateList;
	/**
	 * Receipt-type filter sent as ReceiptType; an empty string sends no type filter.
	 */
	private String mStateid;
	private TimePickerInfo mTimePickerInfo;
	private long mCurrentTimeMillis;
	private TextView tvReceiptType, tvRecycleFlag;
	private ListView lvDailog;
	private AlertDialog mDialog;
	private EditText etText;
	/**
	 * Debounce timestamp for the adapter's onItemClick; the list's own item listener keeps a
	 * separate one.
	 */
	private long lastClickTime;
	/**
	 * True while a pull-to-refresh request is pending; it makes init() ask for page 1 and rebuild
	 * the adapter, and blocks a second refresh until a response clears it.
	 */
	private boolean mRefresh = false;
	private List<StateInfo> invoiceRecycleFlagList;
	/**
	 * Recycle-flag filter sent as RecoverFlag; the "all" choice (id 2) stores an empty string.
	 */
	private String mRecycleFlagId;

	/**
	 * Cleared when a page comes back empty so that onLoadMore stops requesting further pages; set
	 * again by any page that has rows.
	 */
	private boolean IsLoadMore = true;

	@Override
	protected void findViewById() {
		lvDelivery = (XListViewNew) findView(R.id.receipt_listview);
		mFrameLayout = (RelativeLayout) findView(R.id.framereceipt);
		deliveryDrawer = (LinearLayout) findView(R.id.deliveryReceiptSearchLin);

		mDrawerLayout = (GenericDrawerLayout) findView(R.id.delivery_receipt_fragment_drawerlayout);
		// The drawer content is inflated here without a parent; initDrawerLayout() later attaches
		// it, so the drawer's fields can be looked up before the layout is set.
		mDrawerLayoutView = View.inflate(getActivity(), R.layout.fragment_delivery_receipt_drawer_layout, null);

		edtDeliveryNo = (EditText) mDrawerLayoutView.findViewById(R.id.et_delivery_no);
		relStartDate = (RelativeLayout) mDrawerLayoutView.findViewById(R.id.rel_startDate);
		relEndDate = (RelativeLayout) mDrawerLayoutView.findViewById(R.id.rel_endDate);
		tvStartDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_startDate);
		tvEndDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_endDate);
		tvCancel = (TextView) mDrawerLayoutView.findViewById(R.id.tv_delivery_receipt_drawer_layout_close);
		tvReset = (TextView) mDrawerLayoutView.findViewById(R.id.tv_delivery_receipt_drawer_layout_btn_reset);
		tvSure = (TextView) mDrawerLayoutView.findViewById(R.id.tv_delivery_receipt_drawer_layout_btn_sure);
		tvReceiptType = (TextView) mDrawerLayoutView.findViewById(R.id.tv_receiptType);
		tvRecycleFlag = (TextView) mDrawerLayoutView.findViewById(R.id.tv_recycle_flag);
		// The date picker must exist before the start and end date handlers can call show() on it.
		initDate();
	}

	@Override
	protected void setOnClick() {
		// The drawer starts non-openable (see initDrawerLayout), so it is made openable here
		// before its state is toggled.
		deliveryDrawer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDrawerLayout.setOpennable(true);
				mDrawerLayout.switchStatus();
				mDrawerLayout.requestDisallowInterceptTouchEvent(true);
			}
		});
		// The option list is rebuilt on every tap; ids 2, 0 and 1 pair with the three labels by
		// array index, and id 2 later maps to no filter.
		tvRecycleFlag.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				invoiceRecycleFlagList = new ArrayList<StateInfo>();
				String stateNames[] = { "全部", "未回收", "已回收" };
				Integer stateId[] = { 2, 0, 1 };
				for (int i = 0; i < stateId.length; i++) {
					StateInfo item = new StateInfo();
					item.setStateid(stateId[i]);
					item.setState(stateNames[i]);
					invoiceRecycleFlagList.add(item);
				}
				showRecycleFlagDialog();
			}
		});
		tvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDrawerLayout.switchStatus();
			}
		});
		// Reset only clears the drawer's inputs and filter ids; the query fields DeliveryNo and
		// the dates are refreshed from the views only when confirm is pressed, and no request is
		// sent here.
		tvReset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edtDeliveryNo.setText("");
				tvStartDate.setText("");
				tvEndDate.setText("");
				tvReceiptType.setText("");
				mStateid = "";
				tvRecycleFlag.setText("");
				mRecycleFlagId = "";
			}
		});
		// Both date pickers open at the time captured once in initDate(), not at any date already
		// chosen.
		relStartDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isStartDate = true;
				isEndDate = false;
				mTimePickerInfo.show(new Date(mCurrentTimeMillis));
			}

		});

		relEndDate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isEndDate = true;
				isStartDate = false;
				mTimePickerInfo.show(new Date(mCurrentTimeMillis));
			}

		});
		// Builds type ids 1, 2 and 3 and publishes them through the static
		// Comment.readStateFilterInfos, which showltDialog() reads, so the list must be set before
		// the dialog is shown.
		tvReceiptType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mStateList = new ArrayList<StateInfo>();
				StateInfo mState = new StateInfo();
				mState.setState("完成");
				mState.setStateid(1);
				mStateList.add(mState);

				StateInfo state = new StateInfo();
				state.setState("推迟送货");
				state.setStateid(2);
				mStateList.add(state);
				StateInfo statetwo = new StateInfo();
				statetwo.setState("全部");
				statetwo.setStateid(3);
				mStateList.add(statetwo);
				Comment.readStateFilterInfos = mStateList;
				showltDialog();
			}
		});
		tvSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mStaDateString = tvStartDate.getText().toString();
				mEndDateString = tvEndDate.getText().toString();
				// The date order is checked only when both dates are filled in; when CompareDate
				// returns false, the drawer stays open and no request is made.
				if (!TextUtils.isEmpty(mStaDateString) && !TextUtils.isEmpty(mEndDateString)) {
					if (!CommonUtil.CompareDate(mStaDateString, mEndDateString)) {
						ToastUtil.showShortToast(getActivity(), "开始日期不能大于结束日期");
						return;
					}
				}
				DeliveryNo = edtDeliveryNo.getText().toString();
				mDrawerLayout.switchStatus();
				// The current rows are cleared and the adapter notified before the new query, so
				// results for the new filters start from an empty list.
				if (mDeliveryReceiptInfosList != null && mDeliveryReceiptInfosList.size() > 0) {
					mDeliveryReceiptInfosList.clear();
					if (mReceiptAdapter != null) {
						mReceiptAdapter.notifyDataSetChanged();
					}
				}
				// Both page counters return to 1; mRefresh is untouched, so init() uses
				// currentPage and keeps the existing adapter.
				currentPage = "1";
				page = 1;
				init();

			}
		});

		lvDelivery.setXListViewListener(this);
		lvDelivery.setOnItemClickListener(new OnItemClickListener() {
			// This timestamp belongs to the anonymous listener and shadows the field, so list taps
			// and adapter taps are throttled independently.
			private long lastClickTime;

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is skipped, and every later position is shifted down by one to index the
				// data list; for example, tapping row 3 opens item 2.
				if (position == 0)
					return;
				// Taps less than 1000 ms apart are ignored to avoid launching the detail screen
				// twice.
				if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				Intent intent = new Intent();
				Bundle budle = new Bundle();
				budle.putString("ID", String.valueOf(mDeliveryReceiptInfosList.get(position - 1).getDeliveryID()));
				budle.putString("ArrangementID", String.valueOf(mDeliveryReceiptInfosList.get(position - 1).getArrangementID()));
				budle.putString("RecReceiptNo", String.valueOf(mDeliveryReceiptInfosList.get(position - 1).getRecReceiptNo()));
				intent.putExtras(budle);
				intent.setClass(getActivity(), DeliveryReceiptDetailActivity.class);
				startActivity(intent);
			}

		});
	}

	/**
	 * The title-bar hook is used to configure the drawer; by then findViewById() must have created
	 * mDrawerLayout and its content view.
	 */
	@Override
	protected void setTitleBar() {
		initDrawerLayout();
	}

	@Override
	protected int initContentView() {
		return R.layout.fragment_delivery_receipt;
	}

	/**
	 * Filters start empty so that the first request is unfiltered; lvDelivery must already have
	 * been found by findViewById().
	 */
	@Override
	protected void initData() {
		DeliveryNo = "";
		mStateid = "";
		mStaDateString = "";
		mEndDateString = "";
		mDeliveryReceiptInfosList = new ArrayList<DeliveryReceiptInfo>();
		lvDelivery.setXListViewListener(this);
		// The progress dialog opened here is closed by the response handlers in init().
		ProcessDialogUtils.showProcessDialog(getActivity());
		init();
	}

	/**
	 * Re-entrant refreshes are dropped while one is pending. Setting the integer page to 1 makes
	 * the next load-more request page 2, while init() itself uses page 1 because mRefresh is true.
	 */
	@Override
	public void onRefresh() {
		if (mRefresh)
			return;
		mRefresh = true;
		// Load-more is disabled during the refresh; a successful non-empty response turns it back
		// on.
		lvDelivery.setPullLoadEnable(false);
		page = 1;
		mDeliveryReceiptInfosList.clear();
		if (mReceiptAdapter != null) {
			mReceiptAdapter.notifyDataSetChanged();
		}
		init();
	}

	/**
	 * Clears mRefresh so that init() sends currentPage, then advances the page; after an empty
	 * page, IsLoadMore is false and nothing is requested.
	 */
	@Override
	public void onLoadMore() {
		mRefresh = false;
		if (!IsLoadMore)
			return;
		geneItems();
		init();
	}

	/**
	 * Dropping the adapter makes the next successful load build a new one and attach it to the
	 * recreated list view.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mReceiptAdapter = null;
	}

	/**
	 * 获取收据列表
	 */
	private void init() {
		// Pages are 20 rows; the server decides how many are actually returned.
		String pageSize = String.valueOf(20);
		String _pageNum = currentPage;
		// A refresh always asks for page 1 and discards the adapter, so the success path creates
		// and sets a fresh one.
		if (mRefresh) {
			_pageNum = "1";
			mReceiptAdapter = null;
		}
		RequestParams params = new RequestParams();
		params.put("Action", "GetIntelligentReceipt");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("DeliveryNo", DeliveryNo);
		// Empty filter strings go to the server as they are.
		params.put("ReceiptType", mStateid);
		params.put("BeginTime", mStaDateString);
		params.put("RecoverFlag", mRecycleFlagId);
		params.put("endTime", mEndDateString);
		params.put("PageSize", pageSize);
		params.put("PageNum", _pageNum);
		// Posts to the configured server IP and port; the handler runs with the activity from
		// getActivity().
		client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params,
				new AsyncHttpResponseHandler(getActivity()) {
					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						JSONObject mReceipt;
						try {
							mReceipt = new JSONObject(content);
							// Status 0 means success; statuses -4, -990, -3 and -2 show the
							// re-login dialog; any other status shows the server's Message as a
							// toast.
							if (mReceipt.getInt("Status") == 0) {
								JSONArray mArray = mReceipt.getJSONArray("Result");
								if (mArray != null && mArray.length() > 0) {
									for (int i = 0; i < mArray.length(); i++) {
										JSONObject mReceiptInfo = mArray.getJSONObject(i);
										DeliveryReceiptInfo receipt = new DeliveryReceiptInfo();
										// These keys are read with has() and then
										// getString/getInt, so an absent key leaves the model's
										// default in place, while a present ReceiptType that is
										// not numeric throws.
										if (mReceiptInfo.has("recReceiptNo"))
											receipt.setRecReceiptNo(mReceiptInfo.getString("recReceiptNo"));
										if (mReceiptInfo.has("recReceiptType"))
											receipt.setRecReceiptType(mReceiptInfo.getString("recReceiptType"));
										// opt* readers fall back to 0, an empty string, NaN or
										// false when a key is missing; note that the server's
										// DistributionStaff field is stored as the delivery staff.
										receipt.setDeliveryID(mReceiptInfo.optInt("DeliveryID"));
										receipt.setReceiptID(mReceiptInfo.optString("ReceiptID"));
										receipt.setArrangementID(mReceiptInfo.optInt("ArrangementID"));
										receipt.setArrangementNo(mReceiptInfo.optString("ArrangementNo"));
										receipt.setDeliveryNo(mReceiptInfo.optString("DeliveryNo"));
										receipt.setCustomerName(mReceiptInfo.optString("CustomerName"));
										receipt.setContacts(mReceiptInfo.optString("Contacts"));
										receipt.setTelephone(mReceiptInfo.optString("Telephone"));
										receipt.setDeliveryDate(mReceiptInfo.optString("DeliveryDate"));
										receipt.setDeliveryAddress(mReceiptInfo.optString("DeliveryAddress"));
										receipt.setReceivables(mReceiptInfo.optDouble("Receivables"));
										receipt.setCompleteReceivables(mReceiptInfo.optDouble("CompleteReceivables"));
										receipt.setReceiptAmount(mReceiptInfo.optDouble("ReceiptAmount"));
										receipt.setReceivablesType(mReceiptInfo.optInt("ReceivablesType"));
										receipt.setReceiptFlag(mReceiptInfo.optBoolean("ReceiptFlag"));
										receipt.setDeliveryStaff(mReceiptInfo.optString("DistributionStaff"));
										if (mReceiptInfo.has("ReceiptType"))
											receipt.setReceiptType(mReceiptInfo.getInt("ReceiptType"));
										receipt.setNextDeliveryDate(mReceiptInfo.optString("NextDeliveryDate"));
										receipt.setRecoverFlag(mReceiptInfo.optInt("RecoverFlag"));
										receipt.setAccountDate(mReceiptInfo.optString("AccountDate"));
										receipt.setReceiptTime(mReceiptInfo.optString("ReceiptTime"));
										mDeliveryReceiptInfosList.add(receipt);
									}
									// A non-empty page re-enables paging, clears the refresh flag,
									// stops both list indicators and hides the no-result view.
									IsLoadMore = true;
									mRefresh = false;
									onLoad();
									mFrameLayout.setVisibility(View.GONE);
									// The adapter holds a reference to mDeliveryReceiptInfosList,
									// so appended rows appear after notifyDataSetChanged without
									// calling setData again.
									if (mReceiptAdapter == null) {
										mReceiptAdapter = new ReceiptAdapter(getActivity());
										mReceiptAdapter.setData(mDeliveryReceiptInfosList);
										mReceiptAdapter.setClick(DeliveryReceiptFragment.this);
										lvDelivery.setAdapter(mReceiptAdapter);
									} else {
										mReceiptAdapter.notifyDataSetChanged();
									}
									lvDelivery.setPullLoadEnable(true);
								} else {
									// An empty page ends paging. The no-result view, alert and
									// indicator stop apply only when the whole list is empty; when
									// earlier pages exist, the code just falls through and closes
									// the progress dialog.
									IsLoadMore = false;
									lvDelivery.setPullLoadEnable(false);
									if (mDeliveryReceiptInfosList != null && mDeliveryReceiptInfosList.size() == 0) {
										mFrameLayout.setVisibility(View.VISIBLE);
										AlertAnimateUtil.alertShow(getActivity(), "提示：", "未找到匹配结果");
										ProcessDialogUtils.closeProgressDilog();
										mRefresh = false;
										onLoad();
										return;
									}
								}
							} else if (mReceipt.getInt("Status") == -4 || mReceipt.getInt("Status") == -990
									|| mReceipt.getInt("Status") == -3 || mReceipt.getInt("Status") == -2) {
								// Clearing mRefresh here and in every other branch lets the next
								// pull-to-refresh through after any response.
								mRefresh = false;
								onLoad();
								AlertAnimateUtil.showReLoginDialog(getActivity(), "异常登录", mReceipt.getString("Message"));
							} else {
								mRefresh = false;
								onLoad();
								ToastUtil.showShortToast(getActivity(), mReceipt.getString("Message"));
								ProcessDialogUtils.closeProgressDilog();
								return;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed response or missing Status key lands here; rows parsed
							// before the error stay in the list.
							mRefresh = false;
							onLoad();
						}
						// Reached by the success path and the JSON-error path; the branches that
						// return close the dialog themselves.
						ProcessDialogUtils.closeProgressDilog();
					}

					// On a network failure during load-more, the page counters step back so the
					// next load-more asks for the same page again; for example, a failed page 3
					// resets to 2, and the retry increments it back to 3.
					@Override
					public void onFailure(Throwable arg0, String arg1) {
						super.onFailure(arg0, arg1);
						ProcessDialogUtils.closeProgressDilog();
						ToastUtil.showShortToast(getActivity(), "网络异常");
						if (!mRefresh && page > 1) {
							page -= 1;
							currentPage = String.valueOf(page);
						}
						mRefresh = false;
						onLoad();
					}
				});
	}

	/**
	 * Shares mDialog with showltDialog(), so only one chooser can be visible; each call inflates a
	 * new content view into the same dialog.
	 */
	@SuppressLint("InflateParams")
	private void showRecycleFlagDialog() {
		if (mDialog == null) {
			mDialog = new AlertDialog.Builder(getActivity()).create();
		}
		mDialog.setCanceledOnTouchOutside(false);
		View dView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose, null);
		// The dialog is shown before setContentView and setLayout, which is when its window is
		// available to be resized to the full display.
		mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);

		mDialog.show();
		mDialog.setContentView(dView);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		Display displays = getActivity().getWindowManager().getDefaultDisplay();
		mDialog.getWindow().setLayout(displays.getWidth(), displays.getHeight());
		mDialog.setCanceledOnTouchOutside(true);
		LinearLayout ll_bussiness;

		ll_bussiness = (LinearLayout) dView.findViewById(R.id.ll_bussiness);
		lvDailog = (ListView) dView.findViewById(R.id.select_list);

		EditText et_search = (EditText) dView.findViewById(R.id.et_search);
		et_search.setVisibility(View.GONE);
		ll_bussiness.setVisibility(View.GONE);
		ReadStateAdapter readstateadapter = new ReadStateAdapter(getActivity(), invoiceRecycleFlagList);
		lvDailog.setAdapter(readstateadapter);
		// The tapped position indexes invoiceRecycleFlagList directly, because this ListView has
		// no header row.
		lvDailog.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				StateInfo state = invoiceRecycleFlagList.get(position);
				// The id is stored as text for the request, except id 2, which is replaced by an
				// empty string below.
				mRecycleFlagId = String.valueOf(state.getStateid());
				// "全部" has id 2 and sends no filter
				if (state.getStateid() == 2) {
					mRecycleFlagId = "";
				}
				String state_str = state.getState();
				tvRecycleFlag.setText(state_str);
				mDialog.dismiss();
			}
		});
	}

	/**
	 * 自定义Dialog
	 */
	private void showltDialog() {
		// Same construction as showRecycleFlagDialog(), but the options come from the static
		// Comment.readStateFilterInfos set by the receipt-type click handler.
		if (mDialog == null) {
			/* 弹出一个自定义AlertDialog */
			mDialog = new AlertDialog.Builder(getActivity()).create();
		}
		mDialog.setCanceledOnTouchOutside(false);
		View dView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose, null);
		mDialog.show();
		mDialog.setContentView(dView);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		Display displays = getActivity().getWindowManager().getDefaultDisplay();
		mDialog.getWindow().setLayout(displays.getWidth(), displays.getHeight());
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);

		LinearLayout ll_bussiness = (LinearLayout) dView.findViewById(R.id.ll_bussiness);
		lvDailog = (ListView) dView.findViewById(R.id.select_list);
		etText = (EditText) dView.findViewById(R.id.et_search);
		etText.setVisibility(View.GONE);

		ll_bussiness.setVisibility(View.GONE);
		ReadStateAdapter readstateadapter = new ReadStateAdapter(getActivity(), Comment.readStateFilterInfos);

		lvDailog.setAdapter(readstateadapter);
		// Ids 1 and 2 are sent as the ReceiptType filter; id 3 becomes an empty string, meaning no
		// type filter.
		lvDailog.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// ids above 2 ("全部") send no receipt type filter
				if (Comment.readStateFilterInfos.get(position).getStateid() > 2) {
					mStateid = "";
				} else {
					mStateid = String.valueOf(Comment.readStateFilterInfos.get(position).getStateid());
				}
				tvReceiptType.setText(Comment.readStateFilterInfos.get(position).getState().toString());
				mDialog.dismiss();
			}
		});
	}

	/**
	 * 初始化日期
	 */
	public void initDate() {
		// 获取当前日期
		mCurrentTimeMillis = System.currentTimeMillis();
		// The picker is built once per view setup and reused by both date fields, which are told
		// apart by the isStartDate and isEndDate flags.
		mTimePickerInfo = new TimePickerInfo(getActivity(), Type.YEAR_MONTH_DAY);

		mTimePickerInfo.setCyclic(true);
		mTimePickerInfo.setCancelable(true);
		// 时间选择后回调
		mTimePickerInfo.setOnTimeSelectListener(new OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd");
				String simpleDate = sFormat.format(date);
				// The date is formatted as yyyy-MM-dd; tvSure later reads this text back as the
				// query's start and end dates.
				if (isStartDate) {
					tvStartDate.setText(simpleDate);
				}
				if (isEndDate) {
					tvEndDate.setText(simpleDate);
				}

			}
		});

	}

	/**
	 * Attaches the pre-inflated drawer content and starts the drawer locked; the search button's
	 * handler makes it openable.
	 */
	private void initDrawerLayout() {
		mDrawerLayout.setContentLayout(mDrawerLayoutView);
		// Opened touch area is 500 dp and closed touch area 0 dp, both converted by dip2px using
		// the device density.
		mDrawerLayout.setTouchSizeOfOpened(dip2px(getActivity(), 500));
		mDrawerLayout.setTouchSizeOfClosed(dip2px(getActivity(), 0));
		mDrawerLayout.setOpaqueWhenTranslating(true);
		mDrawerLayout.setOpennable(false);

		// Computes 50 dp in pixels with the same rounding as dip2px; at density 2.0 this gives 0.5
		// + 100 = 100.5, which becomes 100 px.
		float arg = 50.0f;
		float scale = getResources().getDisplayMetrics().density;
		float density = 0.5f + scale * arg;
		int de = (int) density;

		mDrawerLayout.setDrawerEmptySize(de);
		mDrawerLayout.setDrawerCallback(new DrawerCallback() {
			@Override
			public void onStartClose() {
			}

			@Override
			public void onStartOpen() {
			}

			// Only the end-of-open and end-of-close callbacks update state; they keep
			// mDrawerLayoutStatus in line with the drawer.
			@Override
			public void onEndOpen() {
				mDrawerLayoutStatus = true;
			}

			@Override
			public void onEndClose() {
				mDrawerLayoutStatus = false;
			}

			@Override
			public void onPreOpen() {

			}

			@Override
			public void onTranslating(int drawerLocation, float percentOpened, float num) {
			}

		});
	}

	/**
	 * convert dp to its equivalent px
	 * 
	 * 
	 * 
	 * 将dp转换为与之相等的px
	 */
	private int dip2px(Context context, float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 500 dp at density
		// 3.0 gives 1500.5, which becomes 1500.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Advances the integer page and its string form together, because init() sends only the
	 * string.
	 */
	private void geneItems() {
		page += 1;
		currentPage = String.valueOf(page);
	}

	/**
	 * Stops both the refresh and load-more indicators, and stamps the header with the current time
	 * from CommonUtil.
	 */
	private void onLoad() {
		lvDelivery.stopRefresh();
		lvDelivery.stopLoadMore();
		currentDate = CommonUtil.getCurrentDateTime();
		lvDelivery.setRefreshTime(currentDate);
	}

	/**
	 * The revoke popup's callback is re-registered on every call so that the OK button acts on the
	 * item passed in this time.
	 */
	@Override
	public void clickRevoke(final DeliveryReceiptInfo item) {
		if (null == iBossBasePopupWindowDelete) {
			iBossBasePopupWindowDelete = new IBossBasePopupWindow(getActivity(), R.layout.popup_window_exit);
		}

		iBossBasePopupWindowDelete.setPopUpWindowCallBack(new IPopUpWindowCallBack() {

			@Override
			public void popUpWindowCallBack(View contentView) {
				TextView meesage;
				meesage = (TextView) contentView.findViewById(R.id.tv_popup_window_message);
				// 标题
				((TextView) contentView.findViewById(R.id.tv_popup_window_title)).setText("提示");
				try {
					meesage.setText("是否要撤销回执？ ");
				} catch (Exception e) {
					e.printStackTrace();
				}
				((RelativeLayout) contentView.findViewById(R.id.ll_cancel)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						iBossBasePopupWindowDelete.dismiss();
					}
				});
				((RelativeLayout) contentView.findViewById(R.id.ll_ok)).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The request is started before the popup closes; its success path reloads
						// the list from page 1 through onRefresh().
						requestCancelDeliveryReceipt(item);
						iBossBasePopupWindowDelete.dismiss();
					}
				});

			}
		});
		// The popup is anchored to the fragment's content view at offset 0,0.
		iBossBasePopupWindowDelete.show(false, findView(R.id.content), 0, 0);
	}

	/**
	 * Adapter callbacks pass the data index itself, so no header offset is subtracted here, unlike
	 * the list's own item listener.
	 */
	@Override
	public void onItemClick(int position) {
		// Taps within 1000 ms of the last adapter tap are ignored.
		if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
			return;
		}
		lastClickTime = System.currentTimeMillis();
		Intent intent = new Intent();
		Bundle budle = new Bundle();
		budle.putString("ID", String.valueOf(mDeliveryReceiptInfosList.get(position).getDeliveryID()));
		budle.putString("ArrangementID", String.valueOf(mDeliveryReceiptInfosList.get(position).getArrangementID()));
		budle.putString("RecReceiptNo", String.valueOf(mDeliveryReceiptInfosList.get(position).getRecReceiptNo()));
		intent.putExtras(budle);
		intent.setClass(getActivity(), DeliveryReceiptDetailActivity.class);
		startActivity(intent);
	}

	/**
	 * 回执撤销
	 * 
	 */
	private void requestCancelDeliveryReceipt(DeliveryReceiptInfo deliveryReceiptInfo) {
		// The progress dialog is closed on every outcome: success, server error, parse error,
		// network failure, or an exception thrown while posting.
		ProcessDialogUtils.showProcessDialog(getActivity());
		RequestParams param = new RequestParams();
		param.put("Action", "CancelDsbReceipt");
		param.put("AccountCode", mAccountCode);
		param.put("UserCode", mUserCode);
		param.put("UserPassword", mPassword);
		param.put("SessionKey", mSessionKey);
		// Only the ReceiptID string identifies the receipt to revoke.
		param.put("ReceiptID", deliveryReceiptInfo.getReceiptID());
		try {
			client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
					mServerAddressPort), param, new AsyncHttpResponseHandler(getActivity()) {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(content);
						// Status 0 toasts success and refreshes the list; onRefresh() does nothing
						// if a refresh is already pending.
						if (jsonObject.getInt("Status") == 0) {
							ToastUtil.showShortToast(getActivity(), "撤销成功");
                            onRefresh();
						} else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -3
								|| jsonObject.getInt("Status") == -2) {
							// Here only statuses -4, -3 and -2 trigger the re-login dialog; -990
							// falls through to the toast branch.
							AlertAnimateUtil.showReLoginDialog(getActivity(), "异常登录",
									jsonObject.getString("Message"));
						} else {
							ToastUtil.showShortToast(getActivity(), jsonObject.getString("Message"));
						}
						ProcessDialogUtils.closeProgressDilog();
					} catch (Exception e2) {
						ToastUtil.showShortToast(getActivity(), "加载数据失败");
						ProcessDialogUtils.closeProgressDilog();
					}
				}

				@Override
				public void onFailure(Throwable arg0, String arg1) {
					super.onFailure(arg0, arg1);
					ProcessDialogUtils.closeProgressDilog();
					ToastUtil.showShortToast(getActivity(), "加载数据失败");
				}
			});
		} catch (Exception e) {
			// Catches exceptions thrown synchronously by client.post, so the progress dialog is
			// not left open.
			ProcessDialogUtils.closeProgressDilog();
			ToastUtil.showShortToast(getActivity(), "加载数据失败");
		}
	}
}
