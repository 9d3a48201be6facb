/*
 * Shows a customer balance report with a side drawer of filters. On start, and each time the
 * drawer is confirmed, initData posts the filter fields from a background thread. mHandler then
 * turns the JSON reply into CustomerCurrentBalance rows, a list adapter and header totals.
 * Choosing a department, salesman or summary type goes through baseinfo, which loads or builds the
 * choices and opens showltDialog; its search box and item clicks write the chosen ids back into
 * mDepartmentId, mStaffId and mSummaryType. The chooser exchanges its lists through static fields
 * on Comment, so the dialog reads whatever baseinfo last stored there.
 */
package com.tortenia.ibosshj.activity.report;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.tortenia.ibosshj.adapter.CustomerCurrentBalanceReportAdapter;
import com.tortenia.ibosshj.adapter.SummaryTypeAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.AchievementInfo;
import com.tortenia.ibosshj.model.CustomerCurrentBalance;
import com.tortenia.ibosshj.model.SummaryTypeBean;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.view.GenericDrawerLayout;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明:客户当前余额表
 */
public class CustomerCurrentBalanceReportActivity extends IBossBaseActivity {

	private ListView lvCustomer;
	private GenericDrawerLayout mDrawerlayout;
	private ImageView ivLeft;
	private LinearLayout llRight;
	/**
	 * Rows of the last successful report. List position p maps to index p - 1, because the header
	 * view added in findViewById takes position 0.
	 */
	private ArrayList<CustomerCurrentBalance> arrayList;
	private TextView tvCenter;
	private CustomerCurrentBalanceReportAdapter mAdapter;
	/**
	 * Two-decimal formatter, created again by each initData call. It is used both for row amounts
	 * and for header totals, e.g. 1234.5 becomes "1234.50" and 0 becomes "0.00".
	 */
	private DecimalFormat df;
	private TextView tvReceivables;
	private TextView tvPreCollection;
	private TextView tvDeposit;
	private TextView tvTotal;
	/**
	 * Tracks the drawer state from its end-of-animation callbacks so that onBackPressed can close
	 * the drawer instead of leaving the screen.
	 */
	private boolean isOpen = false;
	private RelativeLayout rlSalesman;
	private RelativeLayout rlSummaryType;
	private RelativeLayout rlBusinessDepartment;
	private TextView tvClose;
	private TextView btnSure;
	private TextView btnReset;
	private AlertDialog mDialog;
	private ListView lvSelect;
	private TextView edtSearch;
	/**
	 * Kind of chooser the dialog is showing: "1" department, "2" salesman, "3" summary type. Its
	 * search and click listeners branch on it, so it must be set before they fire.
	 */
	private String name;
	/**
	 * List parsed by baseinfo. Comment.achievementInfos is then pointed at this same object, so
	 * clearing one empties the other.
	 */
	private ArrayList<AchievementInfo> listDataAchievementInfos;
	private TextView tvSalesman;
	private TextView tvAccountEndDate;
	private RelativeLayout rlNoData;
	private TextView tvSummaryType;
	private ArrayList<SummaryTypeBean> summaryTypeList;
	private TextView tvBusinessDepartment;
	private EditText etSecondaryStaff;
	/**
	 * The three ids start empty and go back to empty on reset; the chooser dialog fills them and
	 * initData sends them as they are.
	 */
	private String mSummaryType = "";
	private String mDepartmentId = "";
	private String mStaffId = "";
	/**
	 * End date as yyyy-MM-dd text, written only by the date picker callback and cleared by reset.
	 */
	public String mEndDate = "";
	private EditText etCustomerAddress;
	private EditText etCustomerCode;
	private EditText etCustomerName;
	/**
	 * These copies of the drawer's text boxes are only refreshed when the confirm button is
	 * pressed, so typing alone does not change the next request.
	 */
	private String customerAddress;
	private String customerCode;
	private String customerName;
	private String secondaryStaff;
	private RelativeLayout mRlDrawerLayoutCorrectcheck;
	private TextView mTvDrawerLayoutCorrectcheck;
	/**
	 * Toggle sent as IsBalanceFee: empty when off, "true" when on.
	 */
	private String mIsFiltration = "";
	private TimePickerInfo mTimePickerInfo;
	/**
	 * Set just before the picker opens, so the selection callback knows the pick is for the end
	 * date.
	 */
	private boolean endDateFlag;
	/**
	 * Captured once in initDate, so the picker always opens at the date the screen was created.
	 */
	private long timeMillis;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_customer_current_account_report);

	}

	@Override
	protected void findViewById() {
		// The report list gets a summary header, and the drawer's filter widgets are looked up on
		// the inflated drawer view rather than on the activity, because that view is handed to the
		// drawer layout by initDrawerLayout.
		mDrawerlayout = (GenericDrawerLayout) this
				.findViewById(R.id.drawerlayout);
		lvCustomer = (ListView) findViewById(R.id.lv_customer_current);
		tvCenter = (TextView) findViewById(R.id.tv_center);
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		llRight = (LinearLayout) findViewById(R.id.ll_right);
		rlNoData = (RelativeLayout) findViewById(R.id.rl_no_data);

		View topView = View.inflate(CustomerCurrentBalanceReportActivity.this,
				R.layout.lv_customer_head, null);
		// Adding the header shifts every data row down by one position, which the row click
		// handler undoes with position - 1.
		lvCustomer.addHeaderView(topView);
		tvReceivables = (TextView) topView.findViewById(R.id.tv_receivables);
		tvPreCollection = (TextView) topView.findViewById(R.id.tv_collection);
		tvDeposit = (TextView) topView.findViewById(R.id.tv_deposit);
		tvTotal = (TextView) topView.findViewById(R.id.tv_total);

		View drawerLayout = LayoutInflater.from(
				CustomerCurrentBalanceReportActivity.this).inflate(
				R.layout.customer_current_drawerlayout, null);
		// The drawer layout is set up before its child views are looked up, but the lookups still
		// go through the inflated view, so either order works for them.
		initDrawerLayout(drawerLayout);

		tvClose = (TextView) drawerLayout.findViewById(R.id.tv_close);
		btnSure = (TextView) drawerLayout.findViewById(R.id.btn_sure);
		btnReset = (TextView) drawerLayout.findViewById(R.id.btn_reset);
		rlBusinessDepartment = (RelativeLayout) drawerLayout
				.findViewById(R.id.rl_business_department);
		tvBusinessDepartment = (TextView) drawerLayout
				.findViewById(R.id.tv_business_department);
		etSecondaryStaff = (EditText) drawerLayout
				.findViewById(R.id.et_secondaryStaff);
		mRlDrawerLayoutCorrectcheck = (RelativeLayout) drawerLayout
				.findViewById(R.id.rl_customer_balance_drawer_layout_correctcheck);
		mTvDrawerLayoutCorrectcheck = (TextView) drawerLayout
				.findViewById(R.id.tv_customer_balance_drawer_layout_correctcheck);
		etCustomerAddress = (EditText) drawerLayout
				.findViewById(R.id.et_address);
		etCustomerCode = (EditText) drawerLayout
				.findViewById(R.id.et_customer_code);
		etCustomerName = (EditText) drawerLayout
				.findViewById(R.id.et_customer_name);

		rlSalesman = (RelativeLayout) drawerLayout
				.findViewById(R.id.rl_salesman);
		tvSalesman = (TextView) drawerLayout.findViewById(R.id.tv_salesman);
		tvAccountEndDate = (TextView) drawerLayout
				.findViewById(R.id.tv_account_end_date);
		rlSummaryType = (RelativeLayout) drawerLayout
				.findViewById(R.id.rl_summary_type);
		tvSummaryType = (TextView) drawerLayout
				.findViewById(R.id.tv_summary_type);
		
		// Builds the date picker that the end-date field's click handler relies on.
		initDate();
	}

	@Override
	protected void setOnclick() {
		// Each chooser row calls baseinfo with the kind code that showltDialog later branches on.
		rlBusinessDepartment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baseinfo("1");
			}
		});
		rlSalesman.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baseinfo("2");
			}
		});
		rlSummaryType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baseinfo("3");
			}
		});

		// Flips mIsFiltration between empty and "true", switching the label text, its colour and
		// the row background to match. The return keeps the on-branch from running right after
		// turning the filter off.
		mRlDrawerLayoutCorrectcheck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(mIsFiltration)) {
					mTvDrawerLayoutCorrectcheck.setText("未过滤");
					mTvDrawerLayoutCorrectcheck.setTextColor(Color.parseColor("#808080"));
					mIsFiltration = "";
					mRlDrawerLayoutCorrectcheck.setBackgroundResource(R.drawable.background_line_shape);
					return;
				}
				mIsFiltration = "true";
				mTvDrawerLayoutCorrectcheck.setText("已过滤");
				mTvDrawerLayoutCorrectcheck.setTextColor(Color.parseColor("#ff0000"));
				mRlDrawerLayoutCorrectcheck.setBackgroundResource(R.drawable.background_line_red_shape);
			}
		});

		tvClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDrawerlayout.switchStatus();
			}
		});

		ivLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		llRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDrawerlayout.switchStatus();
			}
		});

		// Clears every drawer filter and restores the placeholder texts without querying; the next
		// confirm reads the now-empty text boxes.
		btnReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEndDate = "";
				tvAccountEndDate.setText(mEndDate);
				tvSalesman.setText("请选择业务员");
				tvBusinessDepartment.setText("请选择业务部门");
				tvSummaryType.setText("请选择汇总类型");
				mStaffId = "";
				mDepartmentId = "";
				mSummaryType = "";
				etCustomerAddress.setText("");
				etCustomerCode.setText("");
				etCustomerName.setText("");
				etSecondaryStaff.setText("");
				customerAddress = "";
				customerCode = "";
				customerName = "";
				mTvDrawerLayoutCorrectcheck.setText("未过滤");
				mTvDrawerLayoutCorrectcheck.setTextColor(Color.parseColor("#808080"));
				mIsFiltration = "";
				mRlDrawerLayoutCorrectcheck.setBackgroundResource(R.drawable.background_line_shape);

			}
		});

		// Text boxes are copied into fields before initData starts, because the worker thread
		// reads those fields rather than the views.
		btnSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customerAddress = etCustomerAddress.getText().toString();
				customerCode = etCustomerCode.getText().toString();
				customerName = etCustomerName.getText().toString();
				secondaryStaff = etSecondaryStaff.getText().toString();
				initData();
				mDrawerlayout.switchStatus();
			}
		});

		// Position 0 is the totals header and does nothing. Other rows open the detail screen only
		// when the row has a CustomerID; the row object is passed as a Serializable extra.
		lvCustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {

				} else if (!TextUtils.isEmpty(arrayList.get(position - 1)
						.getCustomerID())) {
					Intent intent = new Intent(
							CustomerCurrentBalanceReportActivity.this,
							CustomerBalanceReportDetailActivity.class);
					intent.putExtra("CustomerCurrentBalance",
							(Serializable) arrayList.get(position - 1));
					startActivity(intent);
				}
			}
		});

		// Raises endDateFlag before showing the picker so that the selection is stored as the end
		// date.
		tvAccountEndDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endDateFlag = true;
				mTimePickerInfo.show(new Date(timeMillis));
			}
		});

		// The list stays hidden until a reply with data makes mHandler show it.
		lvCustomer.setVisibility(View.GONE);
	}

	@Override
	protected void setTitleBar() {
		tvCenter.setVisibility(View.VISIBLE);
		tvCenter.setText("客户往来余额表");
		ivLeft.setVisibility(View.VISIBLE);

		// The first load runs with the filters at their initial values.
		initData();
	}
	
	/**
	 * Prepares the cyclic, cancelable year-month-day picker. Its callback formats the picked date
	 * as yyyy-MM-dd, e.g. a pick on the 5th of March gives "...-03-05", writes it only when
	 * endDateFlag is set, then clears the flag.
	 */
	private void initDate() {
		timeMillis = System.currentTimeMillis();
		
		mTimePickerInfo = new TimePickerInfo(CustomerCurrentBalanceReportActivity.this, TimePickerInfo.Type.YEAR_MONTH_DAY);
		mTimePickerInfo.setCyclic(true);
		mTimePickerInfo.setCancelable(true);
		mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
			@Override
			@SuppressLint("SimpleDateFormat")
			public void onTimeSelect(Date date) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				if (endDateFlag){
					mEndDate = simpleDateFormat.format(date);
					tvAccountEndDate.setText(mEndDate);
					endDateFlag = false;
				}
			}
		});
	}

	/**
	 * Shows the progress dialog, then builds the request on a new thread with the login fields and
	 * every filter field. It posts it through client.post, which returns the body directly. The
	 * result goes back to the UI thread through mHandler: what 0 carries the body, and what 1
	 * carries a fixed network-error text when anything throws. mHandler closes the progress dialog
	 * on every path.
	 */
	private void initData() {
		df = new DecimalFormat("0.00");
		ProcessDialogUtils.showProcessDialog(CustomerCurrentBalanceReportActivity.this);
		new Thread(new Runnable() {
			
			private ArrayList<NameValuePair> mRequestParam;

			@Override
			public void run() {
				mRequestParam = new ArrayList<NameValuePair>();
				mRequestParam.add(new BasicNameValuePair("Action", "GetCustomerBalanceAndroid"));
				mRequestParam.add(new BasicNameValuePair("AccountCode", mAccountCode));
				mRequestParam.add(new BasicNameValuePair("UserCode", mUserCode));
				mRequestParam.add(new BasicNameValuePair("UserPassword", mPassword));
				mRequestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));
				
				mRequestParam.add(new BasicNameValuePair("OrganizationID", mDepartmentId));
				mRequestParam.add(new BasicNameValuePair("Reporter", mStaffId));
				mRequestParam.add(new BasicNameValuePair("SortType", mSummaryType));
				mRequestParam.add(new BasicNameValuePair("Address", customerAddress));
				mRequestParam.add(new BasicNameValuePair("CustomerCode", customerCode));
				mRequestParam.add(new BasicNameValuePair("CustomerName", customerName));
				mRequestParam.add(new BasicNameValuePair("SecondaryStaff", secondaryStaff));
				mRequestParam.add(new BasicNameValuePair("IsBalanceFee", mIsFiltration));
				mRequestParam.add(new BasicNameValuePair("AccountDateTo", mEndDate));
				
				try {
					String result = client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), mRequestParam, CustomerCurrentBalanceReportActivity.this);

					Bundle bundle = new Bundle();
					bundle.putString("result", result);

					Message message = new Message();
					message.what = 0;
					message.setData(bundle);
					// The Handler was created with the activity, so the parsing and view updates
					// in handleMessage run on the UI thread rather than this worker.
					mHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();

					Bundle bundle = new Bundle();
					bundle.putString("result", "网络连接异常");

					Message message = new Message();
					message.what = 1;
					message.setData(bundle);
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * The open-state touch size is 500dp and the closed one 0dp, converted to pixels. The empty
	 * size is 50dp rounded to pixels, e.g. density 3.0 gives 50 * 3 + 0.5 = 150.5, which becomes
	 * 150.
	 */
	private void initDrawerLayout(View view) {
		mDrawerlayout.setTouchSizeOfOpened(dip2px(
				CustomerCurrentBalanceReportActivity.this, 500f));
		mDrawerlayout.setTouchSizeOfClosed(dip2px(
				CustomerCurrentBalanceReportActivity.this, 0f));
		mDrawerlayout.setOpaqueWhenTranslating(true);
		mDrawerlayout.setOpennable(false);

		float density = getResources().getDisplayMetrics().density;
		float textsize = 50 * density + 0.5f;
		int emptySize = (int) textsize;
		mDrawerlayout.setDrawerEmptySize(emptySize);

		// Only the end-of-open and end-of-close callbacks matter here; they keep isOpen in step
		// with the drawer for the back key.
		mDrawerlayout.setDrawerCallback(new GenericDrawerLayout.DrawerCallback() {

			@Override
			public void onTranslating(int drawerType, float percent,
					float translation) {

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
				isOpen = true;
			}

			@Override
			public void onEndClose() {
				isOpen = false;
			}
		});
		// The inflated filter view becomes the drawer's content; its widgets were looked up on
		// that same view.
		mDrawerlayout.setContentLayout(view);
	}

	@Override
	public void onBackPressed() {
		// While the drawer is open, back closes it; otherwise the default back behaviour runs.
		if (isOpen) {
			mDrawerlayout.switchStatus();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Handles replies from initData. what 0 parses the body; what 1 shows the error text carried
	 * in the bundle.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0: {
				try {
					String result = message.getData().getString("result");

					// The reply must be a JSON object. Status 0 means rows, the listed negative
					// statuses open a re-login dialog with the server message, and any other
					// status is shown as a toast. A parse failure anywhere lands in the outer
					// catch and shows a data-parse toast.
					JSONObject json = new JSONObject(result);
					int status = json.optInt("Status");
					String msg = json.optString("Message");
					switch (status) {
					case 0: {
						// The list is replaced rather than appended to, so rows from an earlier
						// query never mix in.
						arrayList = new ArrayList<>();
						JSONArray arr = json.optJSONArray("Result");
						// A missing or empty Result array shows an alert and the no-data view,
						// then breaks out of the status switch without touching the adapter.
						if (arr == null || arr.length() <= 0) {
							ProcessDialogUtils.closeProgressDilog();
							AlertAnimateUtil.alertShow(
									CustomerCurrentBalanceReportActivity.this,
									"提示", "未找到匹配结果");
							lvCustomer.setVisibility(View.GONE);
							rlNoData.setVisibility(View.VISIBLE);
							break;
						}

						for (int i = 0; i < arr.length(); i++) {
							CustomerCurrentBalance customerCurrentBalance = new CustomerCurrentBalance();
							JSONObject jsonObject;
							jsonObject = (JSONObject) arr.get(i);
							// Each text field is copied only if the key exists, so absent keys
							// leave the bean's default value.
							if (jsonObject.has("SalesMan")) {
								customerCurrentBalance.setSalesManID(jsonObject.getString("SalesMan"));
							}
							if (jsonObject.has("OverdraftStatus")) {
								customerCurrentBalance.setOverdraftStatus(jsonObject.getString("OverdraftStatus"));
							}
							if (jsonObject.has("Address")) {
								customerCurrentBalance.setAddress(jsonObject.getString("Address"));
							}
							if (jsonObject.has("Telephone")) {
								customerCurrentBalance.setTelephone(jsonObject.getString("Telephone"));
							}
							if (jsonObject.has("CreditLine")) {
								customerCurrentBalance.setCreditLine(jsonObject.getString("CreditLine"));
							}
							if (jsonObject.has("OrganizationID")) {
								customerCurrentBalance.setOrganizationID(jsonObject.getString("OrganizationID"));
							}
							if (jsonObject.has("AccountOrganizationName")) {
								customerCurrentBalance.setAccountOrganizationName(jsonObject.getString("AccountOrganizationName"));
							}
							if (jsonObject.has("DistrictName")) {
								customerCurrentBalance.setDistrictName(jsonObject.getString("DistrictName"));
							}
							if (jsonObject.has("DistrictCode")) {
								customerCurrentBalance.setDistrictCode(jsonObject.getString("DistrictCode"));
							}
							if (jsonObject.has("DictionaryValue")) {
								customerCurrentBalance.setDictionaryValue(jsonObject.getString("DictionaryValue"));
							}
							if (jsonObject.has("ChannelName")) {
								customerCurrentBalance.setChannelName(jsonObject.getString("ChannelName"));
							}


							if (jsonObject.has("CustomerCode")) {
								customerCurrentBalance.setCustomerCode(jsonObject.getString("CustomerCode"));
							}
							if (jsonObject.has("FinacialID")) {
								customerCurrentBalance.setFinacialID(jsonObject.getString("FinacialID"));
							}
							if (jsonObject.has("SortNo")) {
								customerCurrentBalance.setSortNo(jsonObject.getString("SortNo"));
							}
							if (jsonObject.has("Balance")){
								customerCurrentBalance.setBalance(jsonObject.getString("Balance"));
							}
							if (jsonObject.has("CustomerName")) {
								customerCurrentBalance.setCustomerName(jsonObject.getString("CustomerName"));
							}
							if (jsonObject.has("OrganizationName")) {
								customerCurrentBalance.setBranch(jsonObject.getString("OrganizationName"));
							}
							if (jsonObject.has("SalesManName")) {
								customerCurrentBalance.setSalesMan(jsonObject.getString("SalesManName"));
							}
							if (jsonObject.has("CustomerID")) {
								customerCurrentBalance.setCustomerID(jsonObject.getString("CustomerID"));
							}
							// Amounts are read with getDouble and stored as formatted two-decimal
							// strings. A non-numeric value throws and ends in the outer
							// parse-error toast.
							if (jsonObject.has("AccountReceivable")) {
								customerCurrentBalance.setAccountReceivable(df.format(jsonObject.getDouble("AccountReceivable")));
							}
							if (jsonObject.has("DepositReceived")) {
								customerCurrentBalance.setAdvancesReceived(df.format(jsonObject.getDouble("DepositReceived")));
							}
							if (jsonObject.has("Earnest")) {
								customerCurrentBalance.setHandsel(df.format(jsonObject.getDouble("Earnest")));
							}
							customerCurrentBalance.setSeondaryStaff(jsonObject.optString("SecondaryStaffArray"));
							// The row total treats missing amounts as 0, e.g. receivable 100,
							// deposit 30 and earnest 20 give "50.00", and with no earnest key
							// "70.00".
							customerCurrentBalance.setTotal(df.format(jsonObject.optDouble("AccountReceivable", 0) - jsonObject.optDouble("DepositReceived", 0) - jsonObject.optDouble("Earnest", 0)));

							arrayList.add(customerCurrentBalance);
						}

						// A new adapter is built for each result, so the list always shows exactly
						// the current arrayList.
						mAdapter = new CustomerCurrentBalanceReportAdapter(
								CustomerCurrentBalanceReportActivity.this);
						mAdapter.setData(arrayList);
						lvCustomer.setAdapter(mAdapter);

						try {
							lvCustomer.setVisibility(View.VISIBLE);
							rlNoData.setVisibility(View.GONE);
						} catch (Exception ignored) {

						}

						// Header sums re-parse each row's formatted string, so they add the
						// already rounded values and skip empty ones.
						Double Receivables = 0d;
						for (int i = 0; i < arrayList.size(); i++) {
							if (!TextUtils.isEmpty(arrayList.get(i) .getAccountReceivable())) {
								Receivables += Double.valueOf(arrayList.get(i) .getAccountReceivable());
							}
						}
							tvReceivables .setText(df.format(Receivables));

						Double Payements = 0d;
						for (int j = 0; j < arrayList.size(); j++) {
							if (!TextUtils.isEmpty(arrayList.get(j) .getAdvancesReceived())) {
								Payements += Double.valueOf(arrayList.get(j) .getAdvancesReceived());
							}
						}
							tvPreCollection.setText(df.format(Payements));

						Double detail = 0d;
						for (int i = 0; i < arrayList.size(); i++) {
							if (!TextUtils.isEmpty(arrayList.get(i).getHandsel())) {
								detail += Double.valueOf(arrayList.get(i).getHandsel());
							}
						}

						tvDeposit.setText(df.format(detail));

						// The header total applies the same formula as each row to the column
						// sums, e.g. 300.00 - 80.00 - 20.00 = 200.00.
						tvTotal.setText(df.format(Receivables - Payements- detail));

						ProcessDialogUtils.closeProgressDilog();
						} break;
					case -990:
					case -2:
					case -3:
					case -4:
						ProcessDialogUtils.closeProgressDilog();
						AlertAnimateUtil.showReLoginDialog(
								CustomerCurrentBalanceReportActivity.this,
								"异常登录", msg);
						break;

					default:
						ToastUtil.showShortToast(
								CustomerCurrentBalanceReportActivity.this, msg);
						ProcessDialogUtils.closeProgressDilog();
						break;
					}
				} catch (Exception e) {
					ProcessDialogUtils.closeProgressDilog();
					ToastUtil.showShortToast(
							CustomerCurrentBalanceReportActivity.this, "数据解析异常");
				}
				break;
			}

			case 1:
				ProcessDialogUtils.closeProgressDilog();
				ToastUtil.showShortToast(
						CustomerCurrentBalanceReportActivity.this,
						message.getData().getString("result"));
				break;

			default:
				break;
			}
		}
	};
	
    /**
     * Converts dp to whole pixels by rounding half up, e.g. 500dp at density 2.0 gives 1000.5,
     * which becomes 1000.
     */
    private int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

	/**
	 * Opens the full-screen chooser for the kind in deal, reusing one AlertDialog but inflating a
	 * fresh layout on each call. Before opening it, baseinfo must have filled
	 * Comment.achievementInfos for kinds "1" and "2", or summaryTypeList for "3".
	 */
	private void showltDialog(String deal) {
		name = deal;

		if (mDialog == null) {
			mDialog = new AlertDialog.Builder(this).create();
		}
		mDialog.setCanceledOnTouchOutside(false);
		View mChangeLayout = LayoutInflater.from(this).inflate(
				R.layout.dialog_choose, null);
		mDialog.show();
		// The content view is set after show(), because AlertDialog installs its own layout when
		// it is first shown, which would otherwise replace this one.
		mDialog.setContentView(mChangeLayout);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.getWindow().setLayout(
				getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getHeight());
		mDialog.setCanceledOnTouchOutside(true);

		lvSelect = (ListView) mChangeLayout.findViewById(R.id.select_list);
		edtSearch = (EditText) mChangeLayout.findViewById(R.id.et_search);

		mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
		// AlertDialog sets this flag when it holds no text inputs of its own; clearing it lets the
		// soft keyboard open for the search box.
		mDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// The visible list is reset to the full list so item positions match the adapter built
		// right below.
		Comment.achievementInfoLists = Comment.achievementInfos;

		if (name.equals("1")) {
			AchievementAdapter adapter = new AchievementAdapter(
					CustomerCurrentBalanceReportActivity.this, Comment.achievementInfoLists);
			lvSelect.setAdapter(adapter);
		}
		
		if (name.equals("2")) {
			CounterManAdapter adapter = new CounterManAdapter(
					CustomerCurrentBalanceReportActivity.this, Comment.achievementInfoLists);
			lvSelect.setAdapter(adapter);
		}
		
		if (name.equals("3")){
			SummaryTypeAdapter adapter = new SummaryTypeAdapter(CustomerCurrentBalanceReportActivity.this);
			adapter.setData(summaryTypeList);
			lvSelect.setAdapter(adapter);
		}

		// On each change it rebuilds the list for the current kind. It joins several text fields
		// of each entry and keeps the entry if the query appears anywhere in that string, e.g.
		// "Sales" + "Sales Dept" + "001" matches "001". An empty query matches everything, since
		// indexOf("") is 0.
		edtSearch.addTextChangedListener(new TextWatcher() {
			
			private ArrayList<AchievementInfo> achievementList;
			private ArrayList<SummaryTypeBean> summaryList;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable edittable) {
				achievementList = new ArrayList<>();
				summaryList = new ArrayList<>();
				if (name.equals("1")) {
					for (int i = 0; i < Comment.achievementInfos.size(); i++) {
						String inputString = Comment.achievementInfos.get(i)
								.getOrganizationName().toString()
								+ Comment.achievementInfos.get(i)
										.getOrganizationFullName().toString()
								+ Comment.achievementInfos.get(i)
										.getOrganizationCode().toString();
						if (inputString.indexOf(edtSearch.getText().toString()) >= 0) {
							achievementList.add(Comment.achievementInfos.get(i));
						}
					}
					// Publishing the filtered list on Comment keeps the item click handler's
					// position lookup in step with what is shown.
					Comment.achievementInfoLists = achievementList;
					AchievementAdapter adapter = new AchievementAdapter(
							CustomerCurrentBalanceReportActivity.this,
							Comment.achievementInfoLists);
					lvSelect.setAdapter(adapter);
				}

				if (name.equals("2")) {
					for (int i = 0; i < Comment.achievementInfos.size(); i++) {
						String inputString = Comment.achievementInfos.get(i)
								.getStaffName().toString()
								+ Comment.achievementInfos.get(i)
										.getStaffCode()
								+ Comment.achievementInfos.get(i)
										.getOrganizationName();
						if (inputString.indexOf(edtSearch.getText().toString()) >= 0) {
							achievementList.add(Comment.achievementInfos.get(i));
						}
					}
					Comment.achievementInfoLists = achievementList;
					CounterManAdapter adapter = new CounterManAdapter(
							CustomerCurrentBalanceReportActivity.this,
							Comment.achievementInfoLists);
					lvSelect.setAdapter(adapter);
				}
				
				if (name.equals("3")) {
					// Summary types restore the full list explicitly on an empty query.
					if (edtSearch.getText().toString().length() == 0) {
						SummaryTypeAdapter adapter = new SummaryTypeAdapter(CustomerCurrentBalanceReportActivity.this);
						adapter.setData(summaryTypeList);
						lvSelect.setAdapter(adapter);
					} else {
						for (int i = 0; i < summaryTypeList.size(); i++) {
							String inputString = summaryTypeList.get(i).getSummaryType() + summaryTypeList.get(i).getSummaryTypeID();
							if (inputString.indexOf(edtSearch.getText().toString()) >= 0) {
								summaryList.add(summaryTypeList.get(i));
							}
						}
						SummaryTypeAdapter adapter = new SummaryTypeAdapter(CustomerCurrentBalanceReportActivity.this);
						adapter.setData(summaryList);
						lvSelect.setAdapter(adapter);
					}
				}
			}
		});

		// Department and salesman picks read Comment.achievementInfoLists, and summary-type picks
		// read the adapter's own data. Either way, the position refers to the list currently
		// shown. Each pick stores the display name and id, clears the backing list, and dismisses
		// the dialog.
		lvSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (name.equals("1")) {
					tvBusinessDepartment
							.setText(Comment.achievementInfoLists.get(position)
									.getOrganizationName().toString());
					mDepartmentId = String.valueOf(Comment.achievementInfoLists.get(position).getOrganizationID());
					Comment.baseInfos.clear();
					// Comment.achievementInfos is this same list object, so the full department
					// list is emptied too; the next open fetches it again through baseinfo.
					listDataAchievementInfos.clear();
					mDialog.dismiss();
				} else if (name.equals("2")) {
					tvSalesman.setText(Comment.achievementInfoLists.get(
							position).getStaffName().toString());
					mStaffId = String.valueOf(Comment.achievementInfoLists.get(position).getStaffID());
					Comment.achievementInfoLists.clear();
					mDialog.dismiss();
				} else if (name.equals("3")){
					tvSummaryType.setText(((SummaryTypeAdapter)lvSelect.getAdapter()).getData().get(position).getSummaryType());
					mSummaryType = ((SummaryTypeAdapter)lvSelect.getAdapter()).getData().get(position).getSummaryTypeID();
					// baseinfo rebuilds this list on every summary-type click, so clearing it here
					// is undone on the next open.
					summaryTypeList.clear();
					mDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Gets the choices for one chooser kind and then opens showltDialog. "1" posts for
	 * organizations and "2" for staff, each through an async handler. "3" builds three fixed
	 * summary types locally. The progress dialog shown here is closed on every reply or failure
	 * path.
	 */
	private void baseinfo(final String type) {
		ProcessDialogUtils.showProcessDialog(CustomerCurrentBalanceReportActivity.this);

		RequestParams params = new RequestParams();

		if (type.equals("1")) {
			params.put("Action", "GetOrganizationDataSource");
			params.put("AccountCode", mAccountCode);
			params.put("UserCode", mUserCode);
			params.put("UserPassword", mPassword);
			params.put("SessionKey", mSessionKey);
			params.put("OrganizationName", "");
			params.put("OrganizationCode", "");
			client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params,
					new AsyncHttpResponseHandler(
							CustomerCurrentBalanceReportActivity.this) {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							// A fresh list for each reply. It is stored on Comment before the
							// dialog opens, because the dialog and its search read only from
							// Comment.
							listDataAchievementInfos = new ArrayList<>();
							try {
								JSONObject jsonObject = new JSONObject(content);
								int status = jsonObject.getInt("Status");
								String message = null;
								if (status == 0) {
									// Result is a string holding a JSON array, so it is parsed a
									// second time. Every listed key is required, and a missing one
									// throws JSONException, which is only logged; no dialog opens.
									JSONArray resultJSONArray = new JSONArray(jsonObject.getString("Result"));

									if (type.equals("1")) {
										for (int i = 0; i < resultJSONArray.length(); i++) {
											JSONObject json = new JSONObject(resultJSONArray.getString(i));
											AchievementInfo achievementInfo = new AchievementInfo();
											achievementInfo.setOrganizationID(json.getInt("OrganizationID"));
											achievementInfo.setOrganizationCode(json.getString("OrganizationCode"));
											achievementInfo.setOrganizationName(json.getString("OrganizationName"));
											achievementInfo.setOrganizationFullName(json.getString("OrganizationFullName"));
											listDataAchievementInfos.add(achievementInfo);
										}
										Comment.achievementInfos = listDataAchievementInfos;
										showltDialog(type);
									}
									if (type.equals("2")) {
										for (int i = 0; i < resultJSONArray.length(); i++) {
											JSONObject json = new JSONObject(resultJSONArray.getString(i));
											AchievementInfo achievementInfo = new AchievementInfo();
											achievementInfo.setStaffCode(json.getString("StaffCode"));
											achievementInfo.setStaffID(json.getInt("StaffID"));
											achievementInfo.setOrganizationName(json.getString("OrganizationName"));
											achievementInfo.setOrganizationID(json.getInt("OrganizationID"));
											achievementInfo.setOrganizationCode(json.getString("OrganizationCode"));
											achievementInfo.setStaffName(json.getString("StaffName"));
											listDataAchievementInfos.add(achievementInfo);
										}
										Comment.achievementInfos = listDataAchievementInfos;
										showltDialog(type);
									}
								} else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990 || jsonObject.getInt("Status") == -3 || jsonObject.getInt("Status") == -2) {
									message = jsonObject.getString("Message");
									AlertAnimateUtil.showReLoginDialog(
											CustomerCurrentBalanceReportActivity.this, "异常登录", message);
								} else {
									message = jsonObject.getString("Message");
									ToastUtil.showShortToast(
											CustomerCurrentBalanceReportActivity.this, message);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Runs after both success and parse failure, so the spinner never
							// stays up on a bad reply.
							ProcessDialogUtils.closeProgressDilog();
						}

						// Transport errors show a network toast and close the progress dialog; the
						// chooser does not open.
						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							ToastUtil.showShortToast(CustomerCurrentBalanceReportActivity.this, "网络异常");
							ProcessDialogUtils.closeProgressDilog();
						}
					});
		}

		if (type.equals("2")) {
			params.put("Action", "GetStaffDataSource");
			params.put("AccountCode", mAccountCode);
			params.put("UserCode", mUserCode);
			params.put("UserPassword", mPassword);
			params.put("SessionKey", mSessionKey);
			params.put("StaffCode", "");
			params.put("StaffName", "");
			client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params,
					new AsyncHttpResponseHandler(
							CustomerCurrentBalanceReportActivity.this) {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							// Parses the staff reply into the same shared list type and hands it
							// to the dialog the same way as the department branch.
							listDataAchievementInfos = new ArrayList<>();
							try {
								JSONObject jsonObject = new JSONObject(content);
								if (jsonObject.getInt("Status") == 0) {
									JSONArray resultJSONArray = new JSONArray(jsonObject.getString("Result"));

									if (type.equals("1")) {
										for (int i = 0; i < resultJSONArray.length(); i++) {
											JSONObject json = new JSONObject(resultJSONArray.getString(i));
											AchievementInfo achievementInfo = new AchievementInfo();
											achievementInfo.setOrganizationID(json.getInt("OrganizationID"));
											achievementInfo.setOrganizationCode(json.getString("OrganizationCode"));
											achievementInfo.setOrganizationName(json.getString("OrganizationName"));
											achievementInfo.setOrganizationFullName(json.getString("OrganizationFullName"));
											listDataAchievementInfos.add(achievementInfo);
										}
										Comment.achievementInfos = listDataAchievementInfos;
										showltDialog(type);
									}
									// Each staff entry also carries its organization fields, which
									// the salesman search matches against.
									if (type.equals("2")) {
										for (int i = 0; i < resultJSONArray.length(); i++) {
											JSONObject json = new JSONObject(
													resultJSONArray.getString(i));
											AchievementInfo achievementInfo = new AchievementInfo();
											achievementInfo.setStaffCode(json
													.getString("StaffCode"));
											achievementInfo.setStaffID(json
													.getInt("StaffID"));
											achievementInfo
													.setOrganizationName(json
															.getString("OrganizationName"));
											achievementInfo
													.setOrganizationID(json
															.getInt("OrganizationID"));
											achievementInfo
													.setOrganizationCode(json
															.getString("OrganizationCode"));
											achievementInfo.setStaffName(json
													.getString("StaffName"));
											listDataAchievementInfos
													.add(achievementInfo);
										}
										Comment.achievementInfos = listDataAchievementInfos;
										showltDialog(type);
									}
								} else if (jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -990 || jsonObject.getInt("Status") == -3 || jsonObject.getInt("Status") == -2) {
									AlertAnimateUtil.showReLoginDialog(
											CustomerCurrentBalanceReportActivity.this,

											"异常登录", jsonObject.getString("Message"));
								} else {
									ToastUtil
											.showShortToast(
													CustomerCurrentBalanceReportActivity.this,
													jsonObject.getString("Message"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							ProcessDialogUtils.closeProgressDilog();
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							ToastUtil
									.showShortToast(
											CustomerCurrentBalanceReportActivity.this,
											"网络异常");
							ProcessDialogUtils.closeProgressDilog();
						}
					});
		}
		
		// The summary types need no request: each has a display label and an id "1", "2" or "3",
		// and the id is what mSummaryType sends as SortType.
		if (type.equals("3")){
			summaryTypeList = new ArrayList<SummaryTypeBean>();
			summaryTypeList.add(new SummaryTypeBean("客户编码","1"));
			summaryTypeList.add(new SummaryTypeBean("业务部门","2"));
			summaryTypeList.add(new SummaryTypeBean("业务员","3"));
			showltDialog(type);
			
			ProcessDialogUtils.closeProgressDilog();
		}
	}
}
