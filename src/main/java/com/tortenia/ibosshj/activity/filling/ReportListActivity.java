/*
 * Shows a paged list of customer filing reports, with followed, not-followed and total counters
 * and a slide-in drawer of search filters. Loading is a chain of requests to one web-service URL.
 * getFillingCount fetches the counters, then requestFlag decides whether telephones are hidden,
 * then init fetches one page of 20 rows and appends it to reportInfosList. Pull-to-refresh,
 * load-more, drawer searches and some child-activity results restart this chain from
 * getFillingCount. They do it after resetting the paging fields num/pageIndex and the refresh
 * flag, which init reads to decide whether to rebuild the adapter.
 */
package com.tortenia.ibosshj.activity.filling;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.LogAddAuthorityAdapter;
import com.tortenia.ibosshj.adapter.ReportlistAdapter;
import com.tortenia.ibosshj.adapter.ReportlistAdapter.NotificationDataListener;
import com.tortenia.ibosshj.adapter.ValueFlagAdapter;
import com.tortenia.ibosshj.model.LogAddAuthorityInfo;
import com.tortenia.ibosshj.model.ReportlistInfo;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.model.TimePickerInfo.OnTimeSelectListener;
import com.tortenia.ibosshj.model.TimePickerInfo.Type;
import com.tortenia.ibosshj.model.ValueFlagInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.utils.XListViewNew;
import com.tortenia.ibosshj.utils.XListViewNew.IXListViewListener;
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
 * Implements the list's refresh and load-more callbacks. It also implements the adapter's
 * NotificationDataListener, registered in init, so the adapter can report a removed row and the
 * header counters can be decremented.
 */
public class ReportListActivity extends IBossBaseActivity implements
		IXListViewListener, NotificationDataListener {

	/**
	 * Set false when init gets an empty page, which makes onLoadMore return without a request;
	 * onRefresh and a successful page set it back to true.
	 */
	private boolean IsLoadMore = true; // 是否还有下一页并进入到xListview的判断
	private TextView tvFollowedCount; // 跟进进度人数
	private TextView tvNoFollowedCount; // 未跟进进度人数
	private TextView tvAllFollowCount; // 报备跟进列表全部人数
	private String flag;
	private ImageView ivRight; // 标题栏右边点击加号
	public static XListViewNew reportlistview; // 滑动控件
	private TextView tvTitle; // 标题栏
	/**
	 * Kept equal to pageIndex as a string and sent as PageNum; geneItems and every reset update
	 * both together.
	 */
	private String num = "1"; // 当前页码
	private int pageIndex = 1; // 当前页码
	/**
	 * Cached header counters that onActivityResult and notification adjust locally, so the header
	 * changes without a new count request.
	 */
	private int allFollowCount, followedCount, noFollowedCount;
	/**
	 * True while a pull-to-refresh chain is in flight. It blocks re-entry in onRefresh and tells
	 * init to drop the adapter so a fresh one is built. Every success and error path resets it to
	 * false.
	 */
	private boolean refresh = false;
	private String currentDate; // 获取当前时间
	private List<ReportlistInfo> reportInfosList;
	private ImageView ivBack;
	private ReportlistAdapter reportlistAdapter;
	public static LinearLayout llNoData; // 没有数据展示
	// 选择下拉菜单的设置-------------------------
	private ListView select_list;
	/**
	 * createrList holds the creators parsed by createrInfo. filterList points to the same list,
	 * and resultList holds whatever subset the creator dialog currently shows, so clicked
	 * positions index into it.
	 */
	private List<LogAddAuthorityInfo> createrList;
	private LogAddAuthorityAdapter authorityAdapter;
	private EditText etSearch;
	private List<LogAddAuthorityInfo> listThree;
	private List<LogAddAuthorityInfo> filterList;
	private List<LogAddAuthorityInfo> resultList;
	private String createUserId;// 创建者的id值

	// 导航栏设置---------------------------
	private TextView tvCreater, tvSearchWhether;
	/**
	 * Filter values sent with both the count and the page requests. They change only when the
	 * drawer's confirm, reset or date-picker handlers run, not while the user types.
	 */
	private String mCustomer, mPhoneNumber, mStartDate, mEndDate,
			mCustomerAddress, intermediateCustomer;

	private GenericDrawerLayout mDrawerLayout;
	private TextView startDateTxtView, endDateTxtView, tvReset, tvSure,tvCancel;
	private EditText customerEdt, etPhoneNumber, etCustomerAddress, etIntermediateCustomer;
	private RelativeLayout rlCustomer, rlCustomerPhone, rlCustomerAddress, rlEndDate,
			rlStartDate, rlSearchWhether;
	private LinearLayout llSearch;
	/**
	 * Flipped by the drawer's end-of-open and end-of-close callbacks. Because it starts false, it
	 * is true exactly while the drawer is open, which onBackPressed relies on.
	 */
	private boolean mDrawerLayoutStatus = false;
	private View mDrawerLayoutView;
	/**
	 * Shared by the creator picker and the valid-flag picker. showCreaterDialog always builds a
	 * new one, while showDialog reuses whichever instance is present.
	 */
	private AlertDialog mDialog;

	/**
	 * Sent as ValueFlag with the text "true" or "false". The valid-flag picker sets it from the
	 * chosen row, and reset restores true.
	 */
	private boolean cbSearchWhether = true;
	/**
	 * Selects which list the choice dialog fills and handles. Only "1", the valid-flag list, is
	 * ever passed in.
	 */
	private String key;
	private List<ValueFlagInfo> valueflaglist;

	private ListView lvSelect;

	/**
	 * When true, the next successful count response only refreshes the header and skips the page
	 * request; the flag is then cleared, so it applies to one response.
	 */
	public boolean isOnlyNumber;

	@Override
	protected void initContentView() {
		this.setContentView(R.layout.activity_reportlist);
	}

	@Override
	protected void findViewById() {
		ivRight = (ImageView) findViewById(R.id.iv_right);
		llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
		tvTitle = (TextView) findViewById(R.id.tv_center);
		ivBack = (ImageView) findViewById(R.id.iv_left);
		tvAllFollowCount = (TextView) findViewById(R.id.tv_all_follow);
		tvFollowedCount = (TextView) findViewById(R.id.tv_followed);
		tvNoFollowedCount = (TextView) findViewById(R.id.tv_unfollow);
		reportlistview = (XListViewNew) findViewById(R.id.report_listview);
		// The drawer's filter form is inflated separately and later handed to the drawer by
		// initDrawerLayout, so all its fields are looked up on this view, not on the activity.
		mDrawerLayoutView = View.inflate(this,
				R.layout.fragment_customer, null);
		customerEdt = (EditText) mDrawerLayoutView
				.findViewById(R.id.et_customer);
		rlCustomer = (RelativeLayout) mDrawerLayoutView
				.findViewById(R.id.rl_customer_name);
		rlCustomerPhone = (RelativeLayout) mDrawerLayoutView
				.findViewById(R.id.rl_customer_phone);
		rlCustomerAddress = (RelativeLayout) mDrawerLayoutView
				.findViewById(R.id.rl_customer_address);
		etPhoneNumber = (EditText) mDrawerLayoutView
				.findViewById(R.id.customer_phone);
		// A numeric input type limits the phone filter to the number keyboard.
		etPhoneNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
		etCustomerAddress = (EditText) mDrawerLayoutView
				.findViewById(R.id.customer_address);
		tvCreater = (TextView) mDrawerLayoutView.findViewById(R.id.tv_creater);
		etIntermediateCustomer = (EditText) mDrawerLayoutView
				.findViewById(R.id.intermediate_customer);
		tvSearchWhether = (TextView) mDrawerLayoutView
				.findViewById(R.id.tv_valid_flag);
		rlSearchWhether = (RelativeLayout) mDrawerLayoutView
				.findViewById(R.id.rl_valid_flag);
		startDateTxtView = (TextView) mDrawerLayoutView
				.findViewById(R.id.tv_Start_Date);
		endDateTxtView = (TextView) mDrawerLayoutView
				.findViewById(R.id.tv_End_Date);
		rlEndDate = (RelativeLayout) mDrawerLayoutView
				.findViewById(R.id.rl_end_date);
		rlStartDate = (RelativeLayout) mDrawerLayoutView
				.findViewById(R.id.rl_start_date);
		tvReset = (TextView) mDrawerLayoutView
				.findViewById(R.id.tv_filing_list_drawer_layout_btn_reset);
		tvSure = (TextView) mDrawerLayoutView
				.findViewById(R.id.tv_filing_list_drawer_layout_btn_sure);
		tvCancel = (TextView) mDrawerLayoutView
				.findViewById(R.id.tv_filing_list_cancel);
		mDrawerLayout = (GenericDrawerLayout) this
				.findViewById(R.id.filing_list_activity_drawerlayout);
		llSearch = (LinearLayout) findViewById(R.id.ll_search);
		// Created here because getFillingCount, called a few lines below, eventually appends rows
		// to this list.
		reportInfosList = new ArrayList<ReportlistInfo>();
		// 使xListview可以拖动刷新
		reportlistview.setXListViewListener(this);
		// Must run before the first request so the drawer has its content and sizes before the
		// user can open it.
		initDrawerLayout();
		// Seeds the date filters from whatever the date views show initially, so the first request
		// matches the form.
		mStartDate = startDateTxtView.getText().toString();
		mEndDate = endDateTxtView.getText().toString();
		// Starts the count, flag and page request chain for the first page.
		getFillingCount();// 加载头部
	}

	@Override
	protected void setTitleBar() {
		this.tvTitle.setVisibility(View.VISIBLE);
		// The activity must be started with a "flag" string extra; without one, this chained call
		// or the equals check below throws.
		flag = getIntent().getExtras().getString("flag");
		// Only the "filling" mode shows the add button that launches NewFillingActivity. The same
		// check in getFillingCount and init adds IsSearchForFilingFollow=false to the requests.
		if (flag.equals("filling")) {
			this.ivRight.setVisibility(View.VISIBLE);
			this.tvTitle.setText("客户报备");
		} else {
			this.tvTitle.setText("报备跟进");
		}
		this.ivBack.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setOnclick() {
		// Builds the shared date picker before the start and end rows can be clicked, since their
		// handlers call mTimePickerInfo.show.
		initDate();
		// The same listener on all three fields swaps each hint out while the field has focus; see
		// mOnFocusChangeListener.
		customerEdt.setOnFocusChangeListener(mOnFocusChangeListener);
		etPhoneNumber.setOnFocusChangeListener(mOnFocusChangeListener);
		etCustomerAddress.setOnFocusChangeListener(mOnFocusChangeListener);
		// Tapping anywhere on the row focuses its field and toggles the soft keyboard, so the user
		// need not hit the small EditText itself.
		rlCustomer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				customerEdt.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		});
		tvCreater.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 展示制单人弹出的Dialog
				createrInfo();
			}
		});
		rlCustomerPhone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				etPhoneNumber.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		});
		rlCustomerAddress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				etCustomerAddress.requestFocus();
				InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		});
		ivRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("flag", "0");
				intent.putExtras(bundle);
				intent.setClass(ReportListActivity.this,
						NewFillingActivity.class);
				// Request code 100 pairs with result code 101 in onActivityResult, which then
				// reloads the list from page 1.
				startActivityForResult(intent, 100);
			}
		});
		tvCancel.setOnClickListener(new OnClickListener() {
		  @Override
		public void onClick(View v) {
			  mDrawerLayout.switchStatus();
		}
		});
		// Reset only clears the form and its filter fields; no request is made until the user
		// confirms.
		tvReset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				customerEdt.setText("");
				mCustomer = "";
				etPhoneNumber.setText("");
				mPhoneNumber = "";
				startDateTxtView.setText("");
				mStartDate = "";
				endDateTxtView.setText("");
				mEndDate = "";
				etCustomerAddress.setText("");
				mCustomerAddress = "";
				tvSearchWhether.setText("");
				cbSearchWhether = true;
				etIntermediateCustomer.setText("");
				intermediateCustomer = "";
				// An empty creator id removes the creator filter from the next request, and the
				// creator label is cleared to match.
				createUserId = "";
				tvCreater.setText("");
			}
		});
		// Confirm copies the typed values into the filter fields. If both dates are set, the start
		// must not be after the end, as judged by CommonUtil.CompareDate. Otherwise the drawer
		// closes, the list is emptied and paging returns to page 1 before the chain restarts.
		tvSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCustomer = customerEdt.getText().toString();
				mPhoneNumber = etPhoneNumber.getText().toString();
				mCustomerAddress = etCustomerAddress.getText().toString();
				mStartDate = startDateTxtView.getText().toString();
				mEndDate = endDateTxtView.getText().toString();
				intermediateCustomer = etIntermediateCustomer.getText().toString();
				if (!TextUtils.isEmpty(mStartDate)
						&& !TextUtils.isEmpty(mEndDate)) {
					// CompareDate returning false keeps the drawer open and shows a toast instead
					// of searching.
					boolean compare = CommonUtil.CompareDate(mStartDate, mEndDate);
					if (compare) {
						mDrawerLayout.switchStatus();
						reportInfosList.clear();
						if (reportlistAdapter != null) {
							reportlistAdapter.notifyDataSetChanged();
						}
						num = "1";
						pageIndex = 1;
						ProcessDialogUtils.showProcessDialog(ReportListActivity.this);
						getFillingCount();// 加载头部
					} else {
						ToastUtil.showShortToast(ReportListActivity.this, "开始日期不能大于结束日期");
					}
				} else {
					// With one or both dates empty, no comparison is made and the search runs with
					// whatever date text is present.
					mDrawerLayout.switchStatus();
					reportInfosList.clear();
					if (reportlistAdapter != null) {
						reportlistAdapter.notifyDataSetChanged();
					}
					num = "1";
					pageIndex = 1;
					ProcessDialogUtils.showProcessDialog(ReportListActivity.this);
					getFillingCount();// 加载头部
				}
			}
		});

		rlStartDate.setOnClickListener(new OnClickListener() {
			private long lastClickTime = 0;

			@Override
			public void onClick(View v) {
				// Clicks within one second of the last accepted click are ignored. Math.abs also
				// covers the system clock moving backwards.
				if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				// The picker is shared by both date rows; this flag tells its select callback
				// which field to fill.
				mStartOrEndDate = true;
				// The picker opens at the last chosen start date, or at the time captured in
				// initDate when none has been picked yet.
				if (mDateStart == null) {
					mTimePickerInfo.show(new Date(mTimeMillis));
				} else {
					mTimePickerInfo.show(mDateStart);
				}
			}
		});
		rlEndDate.setOnClickListener(new OnClickListener() {
			private long lastClickTime = 0;

			@Override
			public void onClick(View v) {
				if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				// Marks the pending pick as the end date; the picker opens at the last end date,
				// or the initDate time.
				mStartOrEndDate = false;
				if (mDateEnd == null) {
					mTimePickerInfo.show(new Date(mTimeMillis));
				} else {
					mTimePickerInfo.show(mDateEnd);
				}
			}
		});
		rlSearchWhether.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list index becomes the option id, so "有效" gets 0 and "无效" gets 1; showDialog
				// maps 0 to true and 1 to false for cbSearchWhether.
				String[] string = { "有效", "无效" }; // 有效表示true,无效表示false
				valueflaglist = new ArrayList<ValueFlagInfo>();
				for (int i = 0; i < string.length; i++) {
					ValueFlagInfo valueFlagInfo = new ValueFlagInfo();
					valueFlagInfo.setValuename(string[i]);
					valueFlagInfo.setValueid(i);
					valueflaglist.add(valueFlagInfo);
				}
				showDialog("1");
			}
		});

		// The search bar is the only place that makes the drawer openable. onEndClose turns that
		// off again, so the drawer opens only through this button.
		llSearch.setOnClickListener(new OnClickListener() {

			private long lastClickTime = 0;

			@Override
			public void onClick(View v) {
				if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
				mDrawerLayout.setOpennable(true);
				mDrawerLayout.switchStatus();
			}
		});

		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * 获取制单人的信息
	 */
	private void createrInfo() {
		// Loads the creator list, then opens the picker dialog from the response handler; the
		// progress dialog closes after parsing whatever the outcome.
		ProcessDialogUtils.showProcessDialog(ReportListActivity.this);
		RequestParams rp = new RequestParams();
		rp.put("Action", "GetDailyRecordReplyAndComment");
		rp.put("AccountCode", mAccountCode);
		rp.put("UserCode", mUserCode);
		rp.put("UserPassword", mPassword);
		rp.put("SessionKey", mSessionKey);
		// Every request in this class posts to the same service path on the configured host and
		// port, choosing the operation through the Action parameter.
		String httpUrl = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,mServerAddressPort);
		client.post(httpUrl, rp, new AsyncHttpResponseHandler(
				ReportListActivity.this) {
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				createrList = new ArrayList<LogAddAuthorityInfo>();
				try {
					JSONObject object = new JSONObject(content);
					// Status 0 carries a Result array of user rows. The four listed negative codes
					// open a re-login dialog with the server's message, and any other status shows
					// that message as a toast.
					if (object.getInt("Status") == 0) {
						JSONArray jsonArray = new JSONArray(
								object.getString("Result"));
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject1 = new JSONObject(
									jsonArray.getString(i));
							LogAddAuthorityInfo authInfo = new LogAddAuthorityInfo();
							authInfo.setUserName(jsonObject1
									.optString("UserName"));
							authInfo.setUserID(jsonObject1.optString("UserID"));
							authInfo.setUserCode(jsonObject1.optString("UserCode"));
							authInfo.setOrganizationID(jsonObject1.optString("OrganizationID"));
							authInfo.setOrganizationCode(jsonObject1.optString("OrganizationCode"));
							authInfo.setOrganizationName(jsonObject1.optString("OrganizationName"));
							authInfo.setOrganizationFullName(jsonObject1.optString("OrganizationFullName"));
							createrList.add(authInfo);
						}
						// filterList refers to the same list, not a copy; the dialog's search
						// filters from it.
						filterList = createrList;
						showCreaterDialog();// 展示dialog提示选择类型
					} else if (object.getInt("Status") == -4
							|| object.getInt("Status") == -990
							|| object.getInt("Status") == -3
							|| object.getInt("Status") == -2) {
						ProcessDialogUtils.showReLoginDialog(ReportListActivity.this, object.getString("Message"));
					} else {
						Toast.makeText(ReportListActivity.this, object.getString("Message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ProcessDialogUtils.closeProgressDilog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if (content != null && content.length() > 0) {
					Toast.makeText(ReportListActivity.this, content, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ReportListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
				ProcessDialogUtils.closeProgressDilog();
			}
		});
	}

	/**
	 * 显示制单人的详细信息的Dialog
	 */
	private void showCreaterDialog() {
		// A new dialog is built on every call and stored in the shared mDialog field.
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_select, null);
		// The custom content view is set after show(), once the dialog window exists, and the
		// window is then stretched to the full display width and height.
		mDialog.show();
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
		mDialog.setCanceledOnTouchOutside(true);
		TextView tvAccomplish = (TextView) view.findViewById(R.id.dialog_select_right);
		tvAccomplish.setVisibility(View.GONE);
		select_list = (ListView) view.findViewById(R.id.lv_dialog_select_list);
		etSearch = (EditText) view.findViewById(R.id.et_dialog_select_search);
		// Clearing this window flag lets the search EditText inside the dialog bring up the soft
		// keyboard.
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		resultList = filterList;
		authorityAdapter = new LogAddAuthorityAdapter(ReportListActivity.this, resultList);
		select_list.setAdapter(authorityAdapter);
		authorityAdapter.setCheckview(true);
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each edit rebuilds the visible list from filterList. A row matches when the
				// search text appears anywhere in its user name, organization name and user code
				// joined together, with case kept. An empty search matches every row because
				// indexOf("") is 0. For example, typing "01" keeps a user whose code is "A01".
				listThree = new ArrayList<LogAddAuthorityInfo>();
				for (int i = 0; i < filterList.size(); i++) {
					String combine = filterList.get(i).getUserName().toString()
							+ filterList.get(i).getOrganizationName().toString()
							+ filterList.get(i).getUserCode().toString();
					if (combine.indexOf(etSearch.getText().toString()) >= 0) {
						listThree.add(filterList.get(i));
					}
					// resultList must always be the list behind the shown adapter, because the
					// item click below indexes into it by position.
					resultList = listThree;
					authorityAdapter = new LogAddAuthorityAdapter(ReportListActivity.this, resultList);
					select_list.setAdapter(authorityAdapter);
					authorityAdapter.setCheckview(true);
				}
			}
		});
		select_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The chosen creator's name is shown in the drawer, and its UserID becomes the
				// CreateUserID filter for the next search.
				tvCreater.setText(resultList.get(position).getUserName()
						.toString());
				createUserId = resultList.get(position).getUserID();
				mDialog.dismiss();
			}
		});
	}

	/**
	 * 得到客户列表的全部总数
	 */
	public void getFillingCount() {
		// First step of the load chain. It sends the current filters to get the total, followed
		// and not-followed counts, and on success with data continues with requestFlag and then
		// init. Every error path closes the progress dialog, clears refresh and stops the list's
		// refresh and load-more animations.
		ProcessDialogUtils.showProcessDialog(this);
		RequestParams requestParams = new RequestParams();
		requestParams.put("Action", "GetCustomersFilingListTotalCount");
		requestParams.put("AccountCode", mAccountCode);
		requestParams.put("UserCode", mUserCode);
		requestParams.put("UserPassword", mPassword);
		requestParams.put("SessionKey", mSessionKey);
		requestParams.put("CustomerName", mCustomer);
		requestParams.put("Telephone", mPhoneNumber);
		requestParams.put("Address", mCustomerAddress);
		requestParams.put("CreateTimeFrom", mStartDate);
		requestParams.put("CreateTimeTo", mEndDate);
		requestParams.put("CreateUserID", createUserId);
		requestParams.put("IntCustomerName", intermediateCustomer);
		// The boolean filter is sent as the text "true" or "false".
		requestParams.put("ValueFlag", String.valueOf(cbSearchWhether));
		flag = getIntent().getExtras().getString("flag");
		if (flag.equals("filling")) {
			requestParams.put("IsSearchForFilingFollow", "false");
		}
		String httpUrl = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,mServerAddressPort);
		client.post(httpUrl, requestParams, new AsyncHttpResponseHandler(this) {
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					// A non-empty Result array holds one object with the counts. An empty or
					// missing array means no matches, so the list is hidden and the no-data layout
					// shown instead of fetching a page.
					if (jsonObject.getInt("Status") == 0) {
						JSONArray jsonArray = jsonObject.optJSONArray("Result");
						if (jsonArray != null && jsonArray.length() > 0) {
							JSONObject josnObject = jsonArray.optJSONObject(0);
							int followCount = josnObject.optInt("Total");
							int isFollowCount = josnObject.optInt("IsFollowed");
							int noFollowCount = josnObject.optInt("NoFollowed");
							followedCount = isFollowCount;
							noFollowedCount = noFollowCount;
							allFollowCount = followCount;
							tvAllFollowCount.setText("(" + followCount + ")");
							tvFollowedCount.setText("(" + isFollowCount + ")");
							tvNoFollowedCount.setText("(" + noFollowCount + ")");
							reportlistview.setVisibility(View.VISIBLE);
							llNoData.setVisibility(View.GONE);
							// Unless a counters-only update was requested, this continues to the
							// telephone-hiding check and then to the page fetch.
							if (!isOnlyNumber) {
								requestFlag();
							}
							isOnlyNumber = false;
						} else {
							// No rows: the header shows (0) for all counters and no page request
							// is sent.
							ProcessDialogUtils.closeProgressDilog();
							refresh = false;
							onLoad();
							llNoData.setVisibility(View.VISIBLE);
							AlertAnimateUtil.alertShow(
									ReportListActivity.this, "提示", "未找到匹配结果");
							reportlistview.setVisibility(View.GONE);
							tvAllFollowCount.setText("(0)");
							tvFollowedCount.setText("(0)");
							tvNoFollowedCount.setText("(0)");
						}
					} else if (jsonObject.getInt("Status") == -4
							|| jsonObject.getInt("Status") == -990
							|| jsonObject.getInt("Status") == -3
							|| jsonObject.getInt("Status") == -2) {
						// The four listed negative codes end the chain with a re-login dialog
						// showing the server's message.
						ProcessDialogUtils.closeProgressDilog();
						refresh = false;
						onLoad();
						AlertAnimateUtil.showReLoginDialog(
								ReportListActivity.this, "异常登录",
								jsonObject.getString("Message"));
					} else {
						ProcessDialogUtils.closeProgressDilog();
						refresh = false;
						onLoad();
						ToastUtil.showShortToast(ReportListActivity.this,
								jsonObject.getString("Message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					refresh = false;
					ProcessDialogUtils.closeProgressDilog();
					onLoad();
				}
			}

			// On network failure the chain stops here, so neither requestFlag nor init runs.
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ProcessDialogUtils.closeProgressDilog();
				refresh = false;
				onLoad();
				ToastUtil.showShortToast(ReportListActivity.this, "网络异常");
			}
		});
	}

	/**
	 * Advances to the next page; for example page 1 becomes pageIndex 2 and num "2".
	 */
	private void geneItems() {
		pageIndex++;
		num = String.valueOf(pageIndex);
	}

	/**
	 * Ends any pull-to-refresh or load-more animation and stamps the header with the current time;
	 * each path that finishes a request calls it.
	 */
	private void onLoad() {
		reportlistview.stopRefresh();
		reportlistview.stopLoadMore();
		currentDate = CommonUtil.getCurrentDateTime();
		// 设置刷新时间
		reportlistview.setRefreshTime(currentDate);
	}

	@Override
	protected void onDestroy() {
		// The list is nulled after destroy, so init's success handler returns early for responses
		// that arrive later.
		super.onDestroy();
		reportInfosList.clear();
		reportInfosList = null;
	}

	/**
	 * 下拉刷新
	 */
	public void onRefresh() {
		// The first pull sets refresh. Later pulls are ignored until a response path clears it,
		// which prevents overlapping reloads.
		if (refresh) {
			return;
		}
		refresh = true;
		IsLoadMore = true;
		pageIndex = 1;
		num = String.valueOf(pageIndex);
		// Load-more stays off until init receives a non-empty page and turns it back on.
		reportlistview.setPullLoadEnable(false);
		reportInfosList.clear();
		if (reportlistAdapter != null) {
			reportlistAdapter.notifyDataSetChanged();
		}
		// Because refresh is true, init will drop the adapter and build a new one over the cleared
		// list.
		getFillingCount(); // 加载头部
	}

	/**
	 * 加载更多
	 */
	public void onLoadMore() {
		// Clearing refresh keeps init adding to the existing adapter instead of rebuilding it.
		refresh = false;
		if (!IsLoadMore) {
			return;
		}
		// The counts are fetched again for every extra page, and the page request follows from
		// that chain with the advanced num.
		geneItems();
		getFillingCount();
		if (reportlistAdapter != null) {
			reportlistAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result for request code 103 with result code 104 updates the follow state of the row
		// at the adapter's current position. Counters move by one between followed and
		// not-followed, and the total is unchanged. For example, with followed 5 and not followed
		// 3, a row moving from 0 to followed gives 6 and 2.
		if (requestCode == 103 && resultCode == 104 && data != null) {
			switch (reportInfosList.get(reportlistAdapter.getPosition()).getIsFollow()) {
				case 0:
					// An isFollow extra other than "0" counts as followed. The extra must be
					// present, since equals is called on it.
					if (!data.getStringExtra("isFollow").equals("0")) {
						reportInfosList.get(reportlistAdapter.getPosition()).setIsFollow(1);
						followedCount++;
						tvFollowedCount.setText("(" + followedCount + ")");
						noFollowedCount--;
						tvNoFollowedCount.setText("(" + noFollowedCount + ")");
					}
					break;
				case 1:
					if (data.getStringExtra("isFollow").equals("0")) {
						reportInfosList.get(reportlistAdapter.getPosition()).setIsFollow(0);
						followedCount--;
						tvFollowedCount.setText("(" + followedCount + ")");
						noFollowedCount++;
						tvNoFollowedCount.setText("(" + noFollowedCount + ")");
					}
					break;
			}
			reportlistAdapter.notifyDataSetChanged();
		} else if (requestCode == 100 && resultCode == 101 && data != null) {
			refresh = true;
			IsLoadMore = true;
			pageIndex = 1;
			num = String.valueOf(pageIndex);
			reportInfosList = new ArrayList<ReportlistInfo>();
			getFillingCount(); // 加载头部
		}else if (requestCode == 101 && resultCode == 202 && data != null) {
			// The result for request code 101 with result code 202 copies the edited telephone,
			// address and name from the returned bean into the row at the adapter's current
			// position.
			ReportlistInfo bean = (ReportlistInfo) data.getSerializableExtra("bean");
			reportInfosList.get(reportlistAdapter.getPosition()).setTelephone(bean.getTelephone());
			reportInfosList.get(reportlistAdapter.getPosition()).setAddress(bean.getAddress());
			reportInfosList.get(reportlistAdapter.getPosition()).setCustomerName(bean.getCustomerName());
			reportlistAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void notification(int flag) {
		// Called through NotificationDataListener. The total always drops by one, and flag 0 or 1
		// picks whether the not-followed or followed count also drops. For example, a total of 10
		// with flag 1 becomes 9, and followed falls by one.
		tvAllFollowCount.setText("(" + --allFollowCount + ")");
		switch (flag) {
		case 0:
			tvNoFollowedCount.setText("(" + --noFollowedCount + ")");
			break;
		case 1:
			tvFollowedCount.setText("(" + --followedCount + ")");
			break;
		}
	}

	// 初始化日期选择框
	private TimePickerInfo mTimePickerInfo;
	/**
	 * Last dates chosen in the picker, used to reopen it at the same day; they stay set after a
	 * reset.
	 */
	private Date mDateStart, mDateEnd;
	private boolean mStartOrEndDate; // true:start false:end
	/**
	 * Captured once in initDate and used as the picker's start date until a date has been chosen.
	 */
	private long mTimeMillis;

	/**
	 * 初始化日期选择框
	 */
	private void initDate() {
		mTimeMillis = System.currentTimeMillis();
		// 时间选择器，年月日
		mTimePickerInfo = new TimePickerInfo(this, Type.YEAR_MONTH_DAY);
		// 循环
		mTimePickerInfo.setCyclic(true);
		// 是否可消除
		mTimePickerInfo.setCancelable(true);
		// 时间选择后回调
		mTimePickerInfo.setOnTimeSelectListener(new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
				// The shared callback writes to the start or end fields depending on which row
				// opened the picker, and formats the date as yyyy-MM-dd for the request.
				if (mStartOrEndDate) {
					mDateStart = date;
					mStartDate = sdfs.format(mDateStart);
					startDateTxtView.setText(mStartDate);
				} else {
					mDateEnd = date;
					mEndDate = sdfs.format(mDateEnd);
					endDateTxtView.setText(mEndDate);
				}
			}
		});
	}

	/**
	 * 获取是否有效
	 */
	private void showDialog(String string) {
		// Stored in a field so the item-click listener below knows which list it is handling.
		key = string;
		// The dialog built for the creator picker is reused here if one exists; a new one is
		// created only when none is present.
		if (mDialog == null) {
			mDialog = new AlertDialog.Builder(this).create();
		}
		mDialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose,null);
		mDialog.show();
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);

		lvSelect = (ListView) view.findViewById(R.id.select_list);
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		if (key.equals("1")) {
			ValueFlagAdapter valueFlagAdapter = new ValueFlagAdapter(ReportListActivity.this, valueflaglist);
			lvSelect.setAdapter(valueFlagAdapter);
		}
		lvSelect.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				if (key.equals("1")) {
					tvSearchWhether.setText(valueflaglist.get(position).getValuename().toString());
					int valueid = valueflaglist.get(position).getValueid();
					// Option id 0 maps to true and 1 to false, matching the ids assigned in the
					// valid-flag row's click handler.
					if (valueid == 0) {
						cbSearchWhether = true;
					} else if (valueid == 1) {
						cbSearchWhether = false;
					}
					mDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// While the drawer is open, back first closes an open date picker, then the drawer itself;
		// only with the drawer closed does it leave the activity.
		if (mDrawerLayoutStatus) {
			if (mTimePickerInfo.isShowing()) {
				mTimePickerInfo.dismiss();
			} else {
				mDrawerLayout.switchStatus();
			}
		} else {
			super.onBackPressed();
		}
	}

	public int dip2px(Context context, float dpValue) {
		// Converts dp to pixels, rounding to the nearest pixel; for example, 500 dp at density 2.0
		// gives 1000.5, stored as 1000.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	private void initDrawerLayout() {
		// Touch size and empty size are set in pixels derived from dp so the drawer behaves the
		// same across screen densities.
		int size = dip2px(this, 500);
		mDrawerLayout.setContentLayout(mDrawerLayoutView);
		mDrawerLayout.setTouchSizeOfOpened(size);
		mDrawerLayout.setTouchSizeOfClosed(dip2px(this, 0));
		mDrawerLayout.setOpaqueWhenTranslating(true);
		mDrawerLayout.setOpennable(false);
		final float scale = getResources().getDisplayMetrics().density;
		// The same dp-to-pixel rounding as dip2px, written inline; for example, 50 dp at density
		// 3.0 gives 150.
		int drawerEmptySize = (int) (scale * 50 + 0.5f);
		mDrawerLayout.setDrawerEmptySize(drawerEmptySize);
		mDrawerLayout.setDrawerCallback(new DrawerCallback() {

			@Override
			public void onStartOpen() {
			}

			@Override
			public void onStartClose() {
			}

			@Override
			public void onTranslating(int arg0, float arg1, float arg2) {
			}

			@Override
			public void onPreOpen() {
			}

			@Override
			public void onEndOpen() {
				mDrawerLayoutStatus = !mDrawerLayoutStatus;
			}

			@Override
			public void onEndClose() {
				mDrawerLayoutStatus = !mDrawerLayoutStatus;
				// Closing the drawer makes it non-openable by gesture again and hides the keyboard
				// for the three text fields, so it cannot stay up over the list.
				mDrawerLayout.setOpennable(false);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etCustomerAddress.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etPhoneNumber.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(customerEdt.getWindowToken(), 0);
			}
		});
	}

	private OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only EditText views are given this listener, so the cast holds.
			EditText editText = (EditText) v;
			if (hasFocus) {
				// On focus the hint is moved into the view's tag and cleared; on blur it is read
				// back from the tag. The tag therefore must have been set by an earlier focus
				// gain.
				editText.setTag(editText.getHint().toString());
				editText.setHint("");
			} else {
				editText.setHint(editText.getTag().toString());
			}
		}
	};

	/**
	 * 判断客户列表是否是隐藏电话
	 */
	private boolean telePhoneFlag;

	/**
	 * 得到隐藏电话的方法
	 */
	private void requestFlag() {
		// Middle step of the chain. It asks whether the user's role hides telephone numbers, then
		// always calls init, on success or failure.
		RequestParams params = new RequestParams();
		params.put("Action", "GetRoleMoneyHideItemTel");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		client.post("http://" + mServerAddressIp + ":" + mServerAddressPort + "/WebService/SMD/DKSMD.aspx", params, new AsyncHttpResponseHandler(this) {
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject object = new JSONObject(content);
					// Hiding is on only when Status is 0 and Result is non-empty. Any other
					// status, or a parse error, turns it off, while a network failure leaves the
					// previous value.
					if (object.getInt("Status") == 0 ){
						JSONArray jsonArray = object.getJSONArray("Result");
						if (jsonArray!= null && jsonArray.length() > 0){
							telePhoneFlag = true;
						}else{
							telePhoneFlag = false;
						}
					}else {
						telePhoneFlag =  false;
					}
				} catch (JSONException e) {
					telePhoneFlag =  false;
				}
				init();
			}

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				init();
			}
		});
	}

	/**
	 * 初始化内容
	 */
	private void init() {
		// Last step of the chain. It requests one page of 20 rows with the current filters and num
		// as PageNum, appends the rows to reportInfosList and shows them through the adapter.
		int number = 20;
		String page = String.valueOf(number);
		// A refresh discards the adapter so the telephone-hiding flag just fetched applies to the
		// new adapter built below.
		if (refresh) {
			reportlistAdapter = null;
		}
		RequestParams params = new RequestParams();
		params.put("Action", "GetCustomersFilingList");// 客户报备列表
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("CustomerName", mCustomer);// 客户名称
		params.put("Telephone", mPhoneNumber);// 客户电话
		params.put("Address", mCustomerAddress);// 客户地址
		params.put("CreateTimeFrom", mStartDate);// 创建日期 从
		params.put("CreateTimeTo", mEndDate);// 创建日期 至
		params.put("PageSize",page);// 页大小
		params.put("CreateUserID", createUserId);// 制单人ID
		params.put("IntCustomerName", intermediateCustomer);// 中介名称
		params.put("PageNum", num);// 页码
		params.put("ValueFlag", String.valueOf(cbSearchWhether)); //有效
		flag = getIntent().getExtras().getString("flag");
		if (flag.equals("filling")) {
			params.put("IsSearchForFilingFollow", "false");
		}
		String httpUrl = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,mServerAddressPort);
		client.post(httpUrl, params, new AsyncHttpResponseHandler(this) {
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// A null list means the activity was destroyed while the request was pending, so
				// the response is ignored.
				if (reportInfosList == null) {
					return;
				}
				try {
					Log.e("content", content);
					JSONObject object = new JSONObject(content);
					if (object.getInt("Status") == 0) {
						JSONArray jsonArray = object.getJSONArray("Result");
						if (jsonArray != null && jsonArray.length() > 0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								ReportlistInfo reportlistInfo = new ReportlistInfo();
								// Name, address and telephone are set only when present in the
								// row. getInt makes FilingID required, and a missing one raises
								// the JSONException handled below.
								if (jsonObject.has("CustomerName")) {
									reportlistInfo.setCustomerName(jsonObject.getString("CustomerName"));
								}
								reportlistInfo.setFlag(flag);
								if (jsonObject.has("Address")) {
									reportlistInfo.setAddress(jsonObject.getString("Address"));
								}
								if (jsonObject.has("Telephone")) {
									reportlistInfo.setTelephone(jsonObject
											.getString("Telephone"));
								}
								String createTime = jsonObject
										.optString("CreateTime");

								reportlistInfo.setReporter(jsonObject
										.optString("CreateUserName"));
								if (!TextUtils.isEmpty(createTime)) {
									reportlistInfo
											.setReportDate(CommonUtil
													.commonDateConverter(createTime));
								}
								reportlistInfo.setIsFollow(jsonObject
										.optInt("IsFollow"));
								reportlistInfo.setFilingID(jsonObject.getInt("FilingID"));
								reportInfosList.add(reportlistInfo);
							}
							// A non-empty page means more pages may follow. The adapter is created
							// only when missing and then reused, so later pages only trigger a
							// data-change notice.
							IsLoadMore = true;
							if (reportlistAdapter == null) {
								reportlistAdapter = new ReportlistAdapter(
										ReportListActivity.this,
										reportInfosList, telePhoneFlag);
								reportlistAdapter.setNotificationDataListener(ReportListActivity.this);
								reportlistview.setAdapter(reportlistAdapter);
							} else {
								reportlistAdapter.notifyDataSetChanged();
							}
							reportlistview.setPullLoadEnable(true);
							refresh = false;
							onLoad();
						} else {
							// An empty page ends paging. The "no match" alert appears only when
							// the list is also empty; otherwise the already loaded rows stay and
							// the progress dialog is closed after this branch.
							IsLoadMore = false;
							reportlistview.setPullLoadEnable(false);
							if (reportInfosList != null
									&& reportInfosList.size() == 0) {
								AlertAnimateUtil.alertShow(
										ReportListActivity.this, "提示",
										"未找到匹配结果");
								ProcessDialogUtils.closeProgressDilog();
								refresh = false;
								onLoad();
								return;
							}
						}
					} else if (object.getInt("Status") == -4
							|| object.getInt("Status") == -990
							|| object.getInt("Status") == -3
							|| object.getInt("Status") == -2) {
						refresh = false;
						onLoad();
						ProcessDialogUtils.closeProgressDilog();
						AlertAnimateUtil.showReLoginDialog(
								ReportListActivity.this, "异常登录",
								object.getString("Message"));
					} else {
						refresh = false;
						onLoad();
						ToastUtil.showShortToast(getApplicationContext(),
								object.getString("Message"));
						ProcessDialogUtils.closeProgressDilog();
						return;
					}
					// Reached after a non-empty page or an empty page following earlier rows.
					ProcessDialogUtils.closeProgressDilog();
				} catch (JSONException e) {
					e.printStackTrace();
					ProcessDialogUtils.closeProgressDilog();
					refresh = false;
					onLoad();
				}
			}

			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ProcessDialogUtils.closeProgressDilog();
				refresh = false;
				onLoad();
				ToastUtil.showShortToast(getApplicationContext(), "网络异常");
			}
		});
	}

}
