/*
 * Shows a filterable fee report: a list of fee rows with pay and fee totals in a header, plus a
 * slide-out filter drawer. Opening the screen sets the date range to the current month and starts
 * a background request. Pressing confirm in the drawer copies the filter views into fields and
 * repeats that request. The worker thread posts the raw reply to a Handler, which parses it,
 * totals PaySum and FeeSum, and rebuilds the list. Organization and staff pickers load their
 * choices asynchronously into shared static lists on Comment, show them in a searchable dialog,
 * and write the chosen value back into the filter fields used by the next request.
 */
package com.tortenia.ibosshj.activity.report;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.AchievementAdapter;
import com.tortenia.ibosshj.adapter.CounterManAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.AchievementInfo;
import com.tortenia.ibosshj.model.GsonFeesDetailReportBean;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.DateTimeUtils;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.view.GenericDrawerLayout;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose views are built by findViewById, wired by setOnclick and given first data by
 * setTitleBar; setTitleBar uses views found in findViewById, so it must run after it.
 */
public class FeesDetailReportActivity extends IBossBaseActivity {

	/** 费用明细列表Head **/
	private View mFeesDetailListHead;
	/** 费用明细列表 **/
	private ListView mFeesDetailList;
	/** 按左上角返回按钮 **/
	private ImageView mApproveReturn;
	/** 抽铃布局 **/
	private GenericDrawerLayout mDrawerLayout;
	/** 抽铃布局内容 **/
	private View mDrawerLayoutView;
	/** 抽铃开关状态 **/
	private boolean mDrawerLayoutStatus = false;
	/** 抽铃内容上关闭按钮 **/
	private TextView mDrawerLayoutClose;
	/** 抽屉确定按钮 **/
	private TextView mBtnSure;
	/** 抽屉重置按钮 **/
	private TextView mBtnReset;
	/** 组织名称选择 **/
	private TextView mOrganizationNameText;
	/** 员工名称选择 **/
	private TextView mStaffNameText;
	/** 无匹配结果时显示的布局 **/
	private RelativeLayout mRlFeesDetailFramekuchun;
	/** 标题栏右按钮 **/
	private LinearLayout mLlRight;
	/** 支付总额 **/
	private TextView mAbandonZeroMoney;
	/** 费用总额 **/
	private TextView mTotalMoney;
	/** 日期时间选择器 **/
	private TimePickerInfo mTimePickerInfo;

	/** 当前时间毫秒数，日期选择器的默认日期 **/
	private long timeMillis;
	/** 开始时间 **/
	private TextView tvStartDate;
	/** 结束时间 **/
	private TextView tvEndDate;

	/** 判断开始日期点击或结束日期点击 **/
	private boolean startDateFlag, endDateFlag;
	/**
	 * Rows from the last organization or staff lookup, rebuilt on each successful reply and
	 * cleared once a choice is picked.
	 */
	private List<AchievementInfo> listDataAchievementInfos;
	/**
	 * Picker dialog, created once and reused; showltDialog swaps its content view on each call.
	 */
	private AlertDialog mDialog;
	/**
	 * Organization code sent as OrganizationCode; set only by picking an organization and reset to
	 * empty by the drawer's reset button.
	 */
	private String mOrganizationCode = "";
	/**
	 * name holds the picker mode ("1" organization, "2" staff) of the open dialog; mStaffName is
	 * sent as StaffName.
	 */
	private String name, mStaffName = "";
	private ListView lvSelect;
	private List<AchievementInfo> achievementList;
	private EditText edtSearch;
	private EditText etCustomerName, etCustomerCode;
	/**
	 * Last parsed report; a list row click at position p opens result p - 1, because row 0 is the
	 * header.
	 */
	private GsonFeesDetailReportBean fromJson;
	/**
	 * Totals summed from the raw JSON rows in handleMessage and shown in the list header by
	 * setAdapter.
	 */
	private Double mFeeSum, mPaySum;
	/**
	 * Two fixed decimals, e.g. 12.5 is shown as 12.50 and 3.456 as 3.46.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	/**
	 * Filter values read by requestSaleOrderData on the worker thread; the dates use the
	 * yyyy-MM-dd form written by the picker.
	 */
	public String mDepartmentCode, mStartDate = "", mEndDate = "", mCustomerCode, mCustomerName;
	/**
	 * Current month's first and last day as computed in setTitleBar, kept so reset can restore
	 * them.
	 */
	private String startDate, endDate;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_fees_detail_report);
	}

	@Override
	protected void findViewById() {
		// Header and drawer layouts are inflated on their own, so their child views are looked up
		// on them, not on the activity.
		mFeesDetailListHead = View.inflate(this, R.layout.activity_fees_detail_report_list_head, null);
		mAbandonZeroMoney = (TextView) mFeesDetailListHead.findViewById(R.id.tv_fees_detail_report_abandon_zero_money);
		mTotalMoney = (TextView) mFeesDetailListHead.findViewById(R.id.tv_fees_detail_report_total_money);

		mDrawerLayoutView = View.inflate(this, R.layout.activity_fees_detail_report_list_drawer_layout, null);
		mDrawerLayoutClose = (TextView) mDrawerLayoutView
				.findViewById(R.id.tv_fees_detail_report_list_drawer_layout_close);
		mBtnReset = (TextView) mDrawerLayoutView.findViewById(R.id.tv_fees_detail_report_list_drawer_layout_btn_reset);
		mBtnSure = (TextView) mDrawerLayoutView.findViewById(R.id.tv_fees_detail_report_list_drawer_layout_btn_sure);
		mOrganizationNameText = (TextView) mDrawerLayoutView
				.findViewById(R.id.tv_fees_detail_report_list_drawer_layout_startDate);
		mStaffNameText = (TextView) mDrawerLayoutView
				.findViewById(R.id.tv_fees_detail_report_list_drawer_layout_endDate);
		tvStartDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_account_start_date);
		tvEndDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_account_end_date);
		etCustomerName = (EditText) mDrawerLayoutView.findViewById(R.id.et_customer_name);
		etCustomerCode = (EditText) mDrawerLayoutView.findViewById(R.id.et_customer_code);

		mApproveReturn = (ImageView) this.findViewById(R.id.iv_fees_detail_report_left);
		mFeesDetailList = (ListView) this.findViewById(R.id.lv_fees_detail_report_list);
		mRlFeesDetailFramekuchun = (RelativeLayout) this.findViewById(R.id.rl_fees_detail_report_framekuchun);
		mDrawerLayout = (GenericDrawerLayout) this.findViewById(R.id.gdl_fees_detail_report_drawerlayout);
		mLlRight = (LinearLayout) this.findViewById(R.id.ll_fees_detail_report_right);

		// Creates the date picker here so the date fields' click listeners can use it.
		initDate();
	}

	@Override
	protected void setOnclick() {
		mFeesDetailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the header view added in setAdapter, which has no report row
				// behind it.
				if (position == 0) {
					return;
				}
				Intent intent = new Intent(FeesDetailReportActivity.this, ParticularFeesDetailReportActivity.class);
				intent.putExtra("GsonFeesDetailReportBean",
						(Serializable) fromJson.getResult().get(position - 1));
				startActivity(intent);
			}
		});

		mApproveReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The title bar's right button and the drawer's close button both toggle the drawer.
		mLlRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.switchStatus();
			}
		});
		mDrawerLayoutClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerLayout.switchStatus();
			}
		});
		// Each opens the picker in its mode: "1" loads organizations, "2" loads staff.
		mOrganizationNameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baseinfo("1");
			}
		});
		mStaffNameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baseinfo("2");
			}
		});
		tvStartDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks which field the picker result belongs to; the listener in initDate reads
				// and clears these flags.
				startDateFlag = true;
				endDateFlag = false;
				// With no date yet, the picker opens on the time saved in initDate; otherwise it
				// opens on the field's current yyyy-MM-dd value.
				if (TextUtils.isEmpty(mStartDate))
					mTimePickerInfo.show(new Date(timeMillis));
				else
					mTimePickerInfo.show(DateTimeUtils.stringToDate(mStartDate,
							"yyyy-MM-dd"));
			}
		});
		tvEndDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startDateFlag = false;
				endDateFlag = true;
				if (TextUtils.isEmpty(mEndDate))
					mTimePickerInfo.show(new Date(timeMillis));
				else
					mTimePickerInfo.show(DateTimeUtils.stringToDate(mEndDate,
							"yyyy-MM-dd"));
			}
		});
		mBtnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resets the filter to the current month with no organization, staff or customer;
				// nothing is requested until confirm is pressed.
				mOrganizationNameText.setText("");
				mStaffNameText.setText("");
				mOrganizationCode="";
				etCustomerName.setText("");
				tvStartDate.setText(startDate);
				tvEndDate.setText(endDate);
				mDepartmentCode = "";
				mStaffName = "";
				mStartDate = startDate;
				mEndDate = endDate;
				mCustomerName = "";
				etCustomerCode.setText("");
				mCustomerCode = "";
			}
		});
		mBtnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Staff and customer filters are read from the views here; the organization code
				// was already stored when it was picked in the dialog.
				mStaffName = mStaffNameText.getText().toString();
				mDrawerLayout.switchStatus();
				mStartDate = tvStartDate.getText().toString();
				mEndDate = tvEndDate.getText().toString();
				mCustomerCode = etCustomerCode.getText().toString();
				mCustomerName = etCustomerName.getText().toString();
				ProcessDialogUtils.showProcessDialog(FeesDetailReportActivity.this);
				// The request blocks on the network, so it runs off the UI thread and reports back
				// through mHandler.
				new Thread() {
					@Override
					public void run() {
						requestSaleOrderData();
					}
				}.start();
			}
		});
	}

	@Override
	protected void setTitleBar() {
		initDrawerLayout();
		mRlFeesDetailFramekuchun.setVisibility(View.GONE);
		mFeesDetailList.setVisibility(View.GONE);
		// Calendar.MONTH counts from zero, so 1 is added: in the third month it is 2 and 3 is
		// passed.
		startDate = DateTimeUtils
				.getSupportStrBeginDayofMonth(Calendar.getInstance().get(Calendar.YEAR),
						Calendar.getInstance().get(Calendar.MONTH) + 1);
		endDate = DateTimeUtils.getSupportStrEndDayofMonth(Calendar.getInstance().get(Calendar.YEAR),
				Calendar.getInstance().get(Calendar.MONTH) + 1);
		mStartDate = startDate;
		mEndDate = endDate;
		tvEndDate.setText(mEndDate);
		tvStartDate.setText(mStartDate);
		// The first load uses the current-month range; the list and empty view stay hidden until
		// the reply arrives.
		ProcessDialogUtils.showProcessDialog(FeesDetailReportActivity.this);
		new Thread() {
			@Override
			public void run() {
				requestSaleOrderData();
			}
		}.start();
	}

	@Override
	public void onBackPressed() {
		// mDrawerLayoutStatus is set by the drawer callbacks in initDrawerLayout, so back closes
		// an open drawer before leaving.
		if (mDrawerLayoutStatus) {
			mDrawerLayout.switchStatus();
		} else {
			super.onBackPressed();
		}
	}

	/** 初始化日期选择框 ***/
	private void initDate() {
		// Default picker date is the time this method ran, not the time of each click.
		timeMillis = System.currentTimeMillis();
		mTimePickerInfo = new TimePickerInfo(this, TimePickerInfo.Type.YEAR_MONTH_DAY);
		// 设置是否循环滚动
		mTimePickerInfo.setCyclic(true);
		// 设置时间是否可以点击取消
		mTimePickerInfo.setCancelable(true);
		mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
			@Override
			@SuppressLint("SimpleDateFormat")
			public void onTimeSelect(Date date) {
				SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
				// Only the field whose flag was set by its click listener is updated, then the
				// flag is cleared so a later pick cannot write to it.
				if (startDateFlag) {
					mStartDate = sd.format(date);
					tvStartDate.setText(mStartDate);
					startDateFlag = false;
				}
				if (endDateFlag) {
					mEndDate = sd.format(date);
					tvEndDate.setText(mEndDate);
					endDateFlag = false;
				}
			}
		});
	}

	private void initDrawerLayout() {
		mDrawerLayout.setContentLayout(mDrawerLayoutView);
		// Sizes are converted from dip to px; at density 2.0, 500 dip gives (int)(1000 + 0.5) =
		// 1000 px.
		mDrawerLayout.setTouchSizeOfOpened(dip2px(this, 500));
		mDrawerLayout.setTouchSizeOfClosed(dip2px(this, 0));
		mDrawerLayout.setOpaqueWhenTranslating(true);
		mDrawerLayout.setOpennable(false);
		final float scale = getResources().getDisplayMetrics().density;
		// Same rounding as dip2px: at density 3.0, 50 gives (int)(150 + 0.5) = 150 px.
		int handlerSize = (int) (50.0f * scale + 0.5f);
		mDrawerLayout.setDrawerEmptySize(handlerSize);
		// Only the end-of-open and end-of-close callbacks are used, to keep mDrawerLayoutStatus in
		// line with the drawer.
		mDrawerLayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallback() {
			@Override
			public void onEndOpen() {
				mDrawerLayoutStatus = true;
			}

			@Override
			public void onEndClose() {
				mDrawerLayoutStatus = false;
			}

			@Override
			public void onTranslating(int state, float factor, float offsetValue) {
			}

			@Override
			public void onStartClose() {
			}

			@Override
			public void onStartOpen() {
			}

			@Override
			public void onPreOpen() {
			}
		});
	}

	/** Http请求数据消息 **/
	private Handler mHandler = new Handler() {
		// Built with the activity, so this runs on the UI thread even though requestSaleOrderData
		// posts from a worker thread. what 0 carries the raw reply, what 1 carries an error text.
		@Override
		public void handleMessage(Message msg) {
			// The empty-result view is hidden first and shown again only when a successful reply
			// has no rows.
			mRlFeesDetailFramekuchun.setVisibility(View.GONE);
			switch (msg.what) {
			case 0:
				String result = msg.getData().getString("result");
				try {
					JSONObject object = new JSONObject(result);
					// optInt gives 0 when Status is absent, so a reply without it is handled as a
					// success.
					int Status = object.optInt("Status");
					String Message = object.optString("Message");
					if (Status == 0) {
						JSONArray jsonArr = object.optJSONArray("Result");
						if (jsonArr != null && jsonArr.length() > 0) {
							// Totals restart at zero for each reply; for rows with PaySum 10.5 and
							// 4.25, mPaySum becomes 14.75 and the header shows ¥14.75.
							mPaySum = 0.00;
							mFeeSum = 0.00;
							for (int i = 0; i < jsonArr.length(); i++) {
								JSONObject objorder = jsonArr.optJSONObject(i);
								Double paySum = objorder.optDouble("PaySum");
								Double feeSum = objorder.optDouble("FeeSum");
								mPaySum += paySum;
								mFeeSum += feeSum;
							}
							// The rows are parsed a second time with Gson into typed beans for the
							// adapter and the detail screen.
							Gson gson = new Gson();
							fromJson = gson.fromJson(result,GsonFeesDetailReportBean.class);
							mFeesDetailList.setVisibility(View.VISIBLE);
							setAdapter(fromJson.getResult());
						} else {
							AlertAnimateUtil.alertShow(FeesDetailReportActivity.this,
									"提示", "未找到匹配结果");

							mRlFeesDetailFramekuchun.setVisibility(View.VISIBLE);
							mFeesDetailList.setVisibility(View.GONE);
						}
					} else if (Status == -4 || Status == -990 || Status == -3 || Status == -2) {
						AlertAnimateUtil.showReLoginDialog(FeesDetailReportActivity.this,
								"异常登录", Message);
					} else {
						ToastUtil.showShortToast(FeesDetailReportActivity.this.getApplicationContext(), Message);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShortToast(FeesDetailReportActivity.this.getApplicationContext(), "数据解析异常");
				}
				break;
			case 1:
				String asyncMessage = msg.getData().getString("result");
				ProcessDialogUtils.closeProgressDilog();
				ToastUtil.showShortToast(FeesDetailReportActivity.this.getApplicationContext(), asyncMessage);
				break;
			}
			// Runs after every branch, so the progress dialog opened before the request is always
			// closed.
			ProcessDialogUtils.closeProgressDilog();
		}
	};

	/***
	 * @descrption 与WebService进行交互，线程中运行
	 */
	private void requestSaleOrderData() {
		// Sends the current filter fields with the session values as form pairs to the report
		// action.
		try {
			List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
			requestParams.add(new BasicNameValuePair("Action", "GetExpenseDetailAndroid"));
			requestParams.add(new BasicNameValuePair("AccountCode", mAccountCode));
			requestParams.add(new BasicNameValuePair("UserCode", mUserCode));
			requestParams.add(new BasicNameValuePair("UserPassword", mPassword));
			requestParams.add(new BasicNameValuePair("SessionKey", mSessionKey));
			requestParams.add(new BasicNameValuePair("OrganizationCode", mOrganizationCode));
			requestParams.add(new BasicNameValuePair("StaffName", mStaffName));
			requestParams.add(new BasicNameValuePair("AccountDateFrom", mStartDate));
			requestParams.add(new BasicNameValuePair("AccountDateTo", mEndDate));
			requestParams.add(new BasicNameValuePair("CustomerName", mCustomerName));
			requestParams.add(new BasicNameValuePair("CustomerCode", mCustomerCode));
			// Blocking post on this thread; its reply string is forwarded as is, and parsing
			// happens in the Handler.
			String result = client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
					mServerAddressPort), requestParams, this);
			// A null reply takes the same path as a thrown error, so the user sees the network
			// error text.
			if (result == null) throw new Exception("no reply");
			Bundle bundle = new Bundle();
			bundle.putString("result", result);
			Message msg = new Message();
			msg.what = 0;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			Bundle bundle = new Bundle();
			bundle.putString("result", "网络连接异常");
			Message msg = new Message();
			msg.what = 1;
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * list comes from the parsed report; header totals come from mPaySum and mFeeSum, which must
	 * already be summed.
	 */
	private void setAdapter(final List<GsonFeesDetailReportBean.ResultBean> list) {
		mAbandonZeroMoney.setText("¥" + df.format(mPaySum));
		mTotalMoney.setText("¥" + df.format(mFeeSum));
		// Removing first keeps one header when a new report replaces the old one.
		mFeesDetailList.removeHeaderView(mFeesDetailListHead);
		mFeesDetailList.addHeaderView(mFeesDetailListHead);
		mFeesDetailList.setDividerHeight(0);
		mFeesDetailList.setVerticalScrollBarEnabled(false);
		// A new adapter per reply; getCount follows list.size(), and list positions exclude the
		// header.
		mFeesDetailList.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder h;
				// ViewHolder keeps the six text views on the row, so a recycled row skips the
				// lookups.
				if (convertView == null) {
					h = new ViewHolder();
					convertView = View.inflate(
							FeesDetailReportActivity.this.getApplicationContext(),
							R.layout.activity_fees_detail_report_detail_list_item_layout, null);
					h.costOrientation = (TextView) convertView
							.findViewById(R.id.tv_fees_detail_list_item_client_name);
					h.costProject = (TextView) convertView.findViewById(R.id.tv_fees_detail_list_item_date);
					h.organizationName = (TextView) convertView
							.findViewById(R.id.tv_fees_detail_list_item_department_edit);
					h.staffName = (TextView) convertView.findViewById(R.id.tv_fees_detail_list_item_salesman_edit);
					h.paySum = (TextView) convertView.findViewById(R.id.tv_fees_detail_list_item_paySum);
					h.feeSum = (TextView) convertView.findViewById(R.id.tv_fees_detail_list_item_feeSum);
					convertView.setTag(h);
				} else {
					h = (ViewHolder) convertView.getTag();
				}
				h.costOrientation.setText(list.get(position).getFeeDirectionName());
				h.costProject.setText(list.get(position).getFeeItemName());
				h.organizationName.setText(list.get(position).getOrganizationName());
				h.staffName.setText(list.get(position).getStaffName());
				// Each row shows its own pay and fee with the same two-decimal format as the
				// header totals.
				h.paySum.setText("¥" + df.format(list.get(position).getPaySum()));
				h.feeSum.setText("¥" + df.format(list.get(position).getFeeSum()));
				return convertView;
			}

			// Holds one row's text views, stored as that row's tag.
			class ViewHolder {
				public TextView costOrientation;
				public TextView costProject;
				public TextView organizationName;
				public TextView staffName;
				public TextView paySum;
				public TextView feeSum;
			}

			// Only getView and getCount are used by the list here; these return fixed values.
			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public int getCount() {
				return list.size();
			}
		});
	}

	/**
	 * Mode "1" asks for organizations, "2" for staff; both send empty name and code filters, so
	 * the full set is returned.
	 */
	private void baseinfo(final String baseinfo) {
		ProcessDialogUtils.showProcessDialog(this);
		RequestParams params = new RequestParams();
		if (baseinfo.equals("1")) {
			params.put("Action", "GetOrganizationDataSource");
			params.put("AccountCode", mAccountCode);
			params.put("UserCode", mUserCode);
			params.put("UserPassword", mPassword);
			params.put("SessionKey", mSessionKey);
			params.put("OrganizationName", "");
			params.put("OrganizationCode", "");
		}
		if (baseinfo.equals("2")) {
			params.put("Action", "GetStaffDataSource");
			params.put("AccountCode", mAccountCode);
			params.put("UserCode", mUserCode);
			params.put("UserPassword", mPassword);
			params.put("SessionKey", mSessionKey);
			params.put("StaffCode", "");
			params.put("StaffName", "");
		}
		// Asynchronous post; the handler's callbacks fill the shared lists and open the picker
		// dialog.
		client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort),
				params, new AsyncHttpResponseHandler(FeesDetailReportActivity.this) {
					@Override
					public void onSuccess(int statusCode, String responseBody) {
						super.onSuccess(statusCode, responseBody);
						// Starts a new list each reply so earlier results are not mixed in.
						listDataAchievementInfos = new ArrayList<AchievementInfo>();
						try {
							JSONObject jRoot = new JSONObject(responseBody);
							// On status 0 the Result string is parsed again as an array; each
							// element is also re-parsed from its string form.
							if (jRoot.getInt("Status") == 0) {
								JSONArray jArray = new JSONArray(jRoot.getString("Result"));
								if (baseinfo.equals("1")) {
									for (int i = 0; i < jArray.length(); i++) {
										JSONObject json = new JSONObject(jArray.getString(i));
										AchievementInfo baseInfo = new AchievementInfo();
										baseInfo.setOrganizationID(json.getInt("OrganizationID"));
										baseInfo.setOrganizationCode(json.getString("OrganizationCode"));
										baseInfo.setOrganizationName(json.getString("OrganizationName"));
										baseInfo.setOrganizationFullName(json.getString("OrganizationFullName"));
										listDataAchievementInfos.add(baseInfo);
									}
									// Stored on Comment so the dialog's adapter, search filter and
									// item click all read the same list.
									Comment.achievementInfos = listDataAchievementInfos;
									showltDialog(baseinfo);
								}
								if (baseinfo.equals("2")) {
									for (int i = 0; i < jArray.length(); i++) {
										JSONObject json = new JSONObject(jArray.getString(i));
										AchievementInfo baseInfo = new AchievementInfo();
										baseInfo.setStaffCode(json.getString("StaffCode"));
										baseInfo.setStaffID(json.getInt("StaffID"));
										baseInfo.setOrganizationName(json.getString("OrganizationName"));
										baseInfo.setOrganizationID(json.getInt("OrganizationID"));
										baseInfo.setOrganizationCode(json.getString("OrganizationCode"));
										baseInfo.setStaffName(json.getString("StaffName"));
										listDataAchievementInfos.add(baseInfo);
									}
									Comment.achievementInfos = listDataAchievementInfos;
									showltDialog(baseinfo);
								}
							} else if (jRoot.getInt("Status") == -4 || jRoot.getInt("Status") == -990
									|| jRoot.getInt("Status") == -3 || jRoot.getInt("Status") == -2) {
								AlertAnimateUtil.showReLoginDialog(
										FeesDetailReportActivity.this,
										"异常登录", jRoot.getString("Message"));
							} else {
								ToastUtil.showShortToast(FeesDetailReportActivity.this,
										jRoot.getString("Message"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.showShortToast(FeesDetailReportActivity.this, "数据解析异常");
						}
						// Closes the progress dialog after success, error status or a parse
						// failure.
						ProcessDialogUtils.closeProgressDilog();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtil.showShortToast(FeesDetailReportActivity.this, "网络异常");
						ProcessDialogUtils.closeProgressDilog();
					}
				});
	}

	/**
	 * Shows the choices in a full-screen dialog with a search box; the mode is kept in name so the
	 * listeners know which fields to read and write.
	 */
	private void showltDialog(final String baseinfo) {
		this.name = baseinfo;
		// Created once; later calls reuse it and replace its content with a freshly inflated
		// layout.
		if (mDialog == null)
			mDialog = new AlertDialog.Builder(this).create();
		mDialog.setCanceledOnTouchOutside(false);
		View windowView = LayoutInflater.from(this).inflate(R.layout.dialog_choose, null);
		mDialog.show();
		// setContentView is called after show, so the new layout replaces the dialog's default
		// content.
		mDialog.setContentView(windowView);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getHeight());
		mDialog.setCanceledOnTouchOutside(true);
		lvSelect = (ListView) windowView.findViewById(R.id.select_list);
		edtSearch = (EditText) windowView.findViewById(R.id.et_search);
		mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Starts unfiltered; achievementInfoLists is the same list object as achievementInfos
		// until a search runs.
		Comment.achievementInfoLists = Comment.achievementInfos;
		if (name.equals("1")) {
			AchievementAdapter customAdapter = new AchievementAdapter(FeesDetailReportActivity.this,
					Comment.achievementInfoLists);
			lvSelect.setAdapter(customAdapter);
		}
		if (name.equals("2")) {
			CounterManAdapter customAdapter = new CounterManAdapter(FeesDetailReportActivity.this,Comment.achievementInfoLists);
			lvSelect.setAdapter(customAdapter);
		}
		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Rebuilds the shown list from the full list each time the text changes; an empty
			// query matches every row, since indexOf of an empty string is 0.
			@Override
			public void afterTextChanged(Editable s) {
				achievementList = new ArrayList<AchievementInfo>();
				if (name.equals("1")) {
					for (int i = 0; i < Comment.achievementInfos.size(); i++) {
						// Organization search matches against the name, full name and code joined
						// into one string.
						if ((Comment.achievementInfos.get(i).getOrganizationName().toString()
								+ Comment.achievementInfos.get(i).getOrganizationFullName().toString()
								+ Comment.achievementInfos.get(i).getOrganizationCode().toString())
										.indexOf(edtSearch.getText().toString()) >= 0) {
							achievementList.add(Comment.achievementInfos.get(i));
						}
					}
					Comment.achievementInfoLists = achievementList;
					AchievementAdapter customAdapter = new AchievementAdapter(FeesDetailReportActivity.this,
							Comment.achievementInfoLists);
					lvSelect.setAdapter(customAdapter);
				}
				if (name.equals("2")) {
					for (int i = 0; i < Comment.achievementInfos.size(); i++) {
						// Staff search matches against the staff name, staff code and organization
						// name joined into one string.
						if ((Comment.achievementInfos.get(i).getStaffName().toString()
								+ Comment.achievementInfos.get(i).getStaffCode()
								+ Comment.achievementInfos.get(i).getOrganizationName()).indexOf(
										edtSearch.getText().toString()) >= 0) {
							achievementList.add(Comment.achievementInfos.get(i));
						}
					}
					Comment.achievementInfoLists = achievementList;

					CounterManAdapter customAdapter = new CounterManAdapter(FeesDetailReportActivity.this,
							Comment.achievementInfoLists);
					lvSelect.setAdapter(customAdapter);
				}

			}
		});

		// Reads achievementInfoLists, so position indexes the filtered list shown rather than the
		// full one.
		lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Picking an organization stores its code for the next request; picking staff
				// stores the name, which confirm then reads back from the view.
				if (name.equals("1")) {
					mOrganizationNameText.setText(Comment.achievementInfoLists.get(position)
							.getOrganizationName().toString());
					mOrganizationCode = Comment.achievementInfoLists.get(position).getOrganizationCode()
							.toString();
					Comment.baseInfos.clear();
					listDataAchievementInfos.clear();
					mDialog.dismiss();
				} else if (name.equals("2")) {
					mStaffNameText.setText(Comment.achievementInfoLists.get(position).getStaffName().toString());
					mStaffName = Comment.achievementInfoLists.get(position).getStaffName().toString();
					// With no search typed this list is the same object as achievementInfos, so
					// clearing it empties both.
					Comment.achievementInfoLists.clear();
					listDataAchievementInfos.clear();
					mDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Rounds to the nearest pixel: at density 1.5, 10 dip gives (int)(15 + 0.5) = 15.
	 */
	private int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}
}
