/*
 * Shows a daily reconciliation report for a date range, with receivable and receipt totals in a
 * list header and one row per organization below. setTitleBar sets both range bounds to today,
 * then fetches the channel list and calls init, which shows a progress dialog and calls loadData
 * to post the report query and fill the list. Tapping either date field records which bound is
 * being edited in dateRrToFlg, and the picker callback from initDate writes that bound and
 * reloads. The channel button opens ChannelActivity, and its result replaces Channels and
 * channelList before the report is requested again. Tapping a data row opens
 * DayAccountDetailActivity with the current filters and that row's organization ID.
 */
package com.tortenia.ibosshj.activity.report;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.DayAccountAdapter;
import com.tortenia.ibosshj.model.ChannelBean;
import com.tortenia.ibosshj.model.DateBean;
import com.tortenia.ibosshj.model.DayAccountSearchInfo;
import com.tortenia.ibosshj.model.KBCalendar;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.DateTimeUtils;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日结对账表
 */
@SuppressLint("SimpleDateFormat")
public class DailyActivity extends IBossBaseActivity implements View.OnClickListener,
		KBCalendar.IKBAgendaEvent {

	private TextView tvRight;
	private ImageView ivLeft;
	private TextView tvCenter;
	private ListView lvAccount;
	private View lvHead;
	/**
	 * Rebuilt from scratch on each successful report response, and row clicks index into it with
	 * position minus one because of the list header.
	 */
	private ArrayList<DayAccountSearchInfo> mAccountSearchInfos;//日结对账表数据集合
	private DayAccountAdapter mAccountAdapter;
	private RelativeLayout mFrameLayout;
	private TextView tvGether;
	private TextView tvLoan;
	/**
	 * init sets this to null before every query, so the report is always requested with a null
	 * organization code.
	 */
	private String OrganizationCode;
	private String BusinessType;
	/**
	 * Selected channel IDs from ChannelActivity's "id" extra; it starts empty and is sent
	 * unchanged both in the report query and to the detail screen.
	 */
	private String Channels = "";
	/**
	 * Filled by getList and then handed to KBCalendar by loadLevelCalendar.
	 */
	private ArrayList<DateBean> mListDays;
    private KBCalendar mKBCalendar;//日历
	private TimePickerInfo mTimePickerInfo;
	private TextView mDataScroll;
	/**
	 * Last date chosen through the scroll label's picker or the calendar; when it is null, the
	 * picker opens on today.
	 */
	private Date mDate;
	/**
	 * Stays null until the first successful channel fetch, and while it is null the channel button
	 * fetches channels again instead of opening the selector.
	 */
	private ArrayList<ChannelBean> channelList;

    private TextView tvDateFr;
	private TextView tvDateTo;
	/**
	 * Both bounds hold "yyyy-MM-dd" text, which is sent as AccountDateFrom/AccountDateTo and also
	 * passed to the detail screen.
	 */
	public String mStartDate = "";
	public String mEndDate = "";
	/**
	 * The picker callback flips this after each selection, but both date fields set it explicitly
	 * before opening the picker, so a tap always edits the field that was tapped.
	 */
	public boolean dateRrToFlg = false; //false 表示修改 起始时间 true 表示修改 结束时间

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_daily);
	}

	@Override
	protected void findViewById() {
		tvRight = (TextView) findViewById(R.id.tv_right);
		// Inflated without a parent because it becomes the list's header view and holds the two
		// total TextViews found below.
		lvHead = LayoutInflater.from(DailyActivity.this).inflate(
				R.layout.daily_lv_head, null);
		tvCenter = (TextView) findViewById(R.id.tv_center);
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		lvAccount = (ListView) findViewById(R.id.lv_result);
		mFrameLayout = (RelativeLayout) findViewById(R.id.rl_nodata);

        tvGether = (TextView) lvHead.findViewById(R.id.tv_day_report_gethering);
        tvLoan = (TextView) lvHead.findViewById(R.id.tv_day_report_loan);
        mDataScroll = (TextView) findViewById(R.id.data_scroll);

        tvDateFr = (TextView) findViewById(R.id.tv_account_datefr);
        tvDateTo = (TextView) findViewById(R.id.tv_account_dateto);
		// Once the header is added, the header is list position 0 and data rows start at position
		// 1.
		lvAccount.addHeaderView(lvHead);

		Date currentDate = new Date();
		//日期选择
		initDate();
	}

	@Override
	protected void setOnclick() {
		tvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Covers a failed or pending first fetch: the tap retries loadChannels and the
				// selector opens on a later tap once the list exists.
				if (channelList == null) { loadChannels(); return; }
				Intent intent = new Intent(DailyActivity.this,
						ChannelActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("channelList", channelList);
				intent.putExtras(bundle);
				// Request code 100 is the value onActivityResult checks, together with result code
				// 101.
				startActivityForResult(intent,100);
			}
		});

		ivLeft.setOnClickListener(this);//返回监听事件


		lvAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the totals header, so it opens nothing.
				if(position==0){
					return;
				}

				try {
					Intent intent = new Intent(DailyActivity.this,DayAccountDetailActivity.class);
					intent.putExtra("AccountDateFr", mStartDate);
					intent.putExtra("AccountDateTo", mEndDate);
					// Position minus one maps the list position to the data index, because the
					// header takes position 0.
					intent.putExtra("OrganizationID", mAccountSearchInfos.get(position-1).getOrganizationID());
					intent.putExtra("BusinessType", BusinessType);
					intent.putExtra("Channels", Channels);
					startActivity(intent);
				}
				catch (Exception e){

				}
			}
		});


        tvDateFr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dateRrToFlg = false;
				// With no start date yet, the picker opens on today; otherwise it opens on the
				// stored date, parsed with the same pattern used to write it.
				if(TextUtils.isEmpty(mStartDate)) {
					mTimePickerInfo.show(new Date());
				} else {
					mTimePickerInfo.show(DateTimeUtils.stringToDate(mStartDate, "yyyy-MM-dd"));
				}

			}
		});

		tvDateTo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dateRrToFlg = true;
				if(TextUtils.isEmpty(mEndDate)) {
					mTimePickerInfo.show(new Date());
				} else {
					mTimePickerInfo.show(DateTimeUtils.stringToDate(mEndDate, "yyyy-MM-dd"));
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_left:
				finish();
				break;
		}
	}

	@Override
	protected void setTitleBar() {
		tvCenter.setText("日结对账表");
		tvCenter.setVisibility(View.VISIBLE);
		ivLeft.setVisibility(View.VISIBLE);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText("渠道");

		// Sets both bounds to today so the first report covers the current day only; this uses
		// tvDateFr and tvDateTo, so findViewById must already have run.
		Calendar c = Calendar.getInstance();//获取当前日期
		c.setTime(new Date());
		Date date = c.getTime();
		String time = new SimpleDateFormat("yyyy-MM-dd")
				.format(date);
		mStartDate = time;
		mEndDate = time;
        tvDateFr.setText(mStartDate);
		tvDateTo.setText(mEndDate);
		//查询初始化
		loadChannels();
		init();
	}

	/**
	 * 筛选窗口加载数据
	 */
	public void loadChannels() {
		//显示加载提示框
		ProcessDialogUtils.showProcessDialog(DailyActivity.this);
		RequestParams params = new RequestParams();
		// Asks the server for the rows of the T_MST_Channel data source, using the same session
		// fields as the report query.
		params.put("Action", "GetDataSource");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("DataSourceCode", "T_MST_Channel");
		// The endpoint is built from the configured server address and port and is the same one
		// loadData uses.
		String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx",
				mServerAddressIp, mServerAddressPort);

		client.post(url, params, new AsyncHttpResponseHandler(DailyActivity.this) {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				try {
					JSONObject obj = new JSONObject(arg1);
					int status = obj.getInt("Status");

					if (status == 0) {
						String result = obj.getString("Result");
						JSONArray resultArr = new JSONArray(result);
						// A successful response replaces any earlier list, and every channel
						// starts checked, so a fresh load selects all channels.
						channelList = new ArrayList<ChannelBean>();
						for (int i = 0; i < resultArr.length(); i++) {
							JSONObject objy = new JSONObject(resultArr
									.getString(i));

							ChannelBean channelBean = new ChannelBean();
							channelBean.setChannelID(objy.getString("ChannelID"));
							channelBean.setChannelName(objy.getString("ChannelName"));
							channelBean.setCheckBoolean(true);
							channelList.add(channelBean);
						}
					} else {
						// These four statuses show the re-login dialog with the server message,
						// and any other nonzero status shows only a toast.
						if (status == -4 || status == -990 || status == -3 || status == -2) {
							AlertAnimateUtil.showReLoginDialog(DailyActivity.this, "异常登录", obj.getString("Message"));
						} else {
							ToastUtil.showShortToast(DailyActivity.this,obj.getString("Message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Placed after the catch so the dialog closes even when the response is not valid
				// JSON.
				ProcessDialogUtils.closeProgressDilog();
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				ToastUtil.showShortToast(DailyActivity.this, "网络异常");
				ProcessDialogUtils.closeProgressDilog();
			}
		});

	}

	@Override
	public void onBackPressed() {
		// If the picker is open, Back closes it and stays on the screen; only a second press
		// leaves the activity.
		if (mTimePickerInfo != null) {
			if (mTimePickerInfo.isShowing()) {
				mTimePickerInfo.dismiss();
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}

	}

	@Override
	public void onDateSelect(Date upDate) {
		// The "yyyy/MM/dd" text split on slashes gives year, month and day, and the label shows
		// year.month; the report is also reloaded for the new date.
		CharSequence upData1 = DateFormat.format("yyyy/MM/dd", upDate);
		String[] upDateText = upData1.toString().split("/");
		init();
		mDataScroll.setText(upDateText[0] + "." + upDateText[1]);
		mDate = upDate;

	}

	@Override
	public void onListScroll(Date upData) {
		CharSequence upData1 = DateFormat.format("yyyy/MM/dd", upData);
		String[] upDateText = upData1.toString().split("/");
		mDataScroll.setText(upDateText[0] + "." + upDateText[1]);
	}


	/**
	 * Builds a year-month-day picker whose selection rebuilds the calendar around the chosen date
	 * and reloads the report, and makes the scroll label open it.
	 */
	private void initDatePicker() {
		mTimePickerInfo = new TimePickerInfo(DailyActivity.this,
				TimePickerInfo.Type.YEAR_MONTH_DAY);
		mTimePickerInfo.setCyclic(true);
		mTimePickerInfo.setCancelable(true);
		mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				mDate = date;

				loadLevelCalendar(date);

				init();

			}
		});
		mDataScroll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDate == null) {
					mTimePickerInfo.show(new Date());
				} else {
					mTimePickerInfo.show(mDate);
				}

			}
		});
	}

	/**
	 * Replaces any earlier picker with one whose selection sets the start or end date according to
	 * dateRrToFlg, then reloads the report.
	 */
	private void initDate() {
		mTimePickerInfo = new TimePickerInfo(DailyActivity.this,
				TimePickerInfo.Type.YEAR_MONTH_DAY);
		mTimePickerInfo.setCyclic(true);
		mTimePickerInfo.setCancelable(true);
		mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
			@SuppressLint("SimpleDateFormat")
			@Override
			public void onTimeSelect(Date date) {
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
				if(!dateRrToFlg) {//标识修改起始时间
					mStartDate = sf.format(date);
					tvDateFr.setText(mStartDate);
					dateRrToFlg = true;
				} else { //修改结束时间
					mEndDate = sf.format(date);
					tvDateTo.setText(mEndDate);
					dateRrToFlg = false;
				}
				// Every selection reloads immediately, so picking a start date queries with the
				// old end date until the end date is changed too.
				init();
			}
		});
	}

	/**
	 * 初始化时间返回选择的时间集合
	 */
	private List<DateBean> getList(int formYear, int toYear) {
		// Returns the shared mListDays field, which is rebuilt from scratch, so loadLevelCalendar
		// can read either the return value or the field.
		mListDays = new ArrayList<DateBean>();
		// --- init start and end
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
		Date date = null;
		Date dateTo = null;
		try {
			date = df.parse("01/01/" + formYear);
			// SimpleDateFormat is lenient by default, so day 32 of December rolls over to 1
			// January of toYear + 1, which serves as the exclusive end for the loop below.
			dateTo = df.parse("32/12/" + toYear);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		GregorianCalendar start = new GregorianCalendar();
		start.setTime(date);
		GregorianCalendar end = new GregorianCalendar();
		end.setTime(dateTo);
		Date startDate = start.getTime();
		Date endDate = end.getTime();
		//--- init start and end

		while (startDate.equals(endDate) == false) {
			start.setTime(startDate);
			DateBean dateBean = new DateBean();
			dateBean.setCheck(false);
			dateBean.setDate(startDate);
			mListDays.add(dateBean);
			start.add(Calendar.DATE, 1);
			startDate = start.getTime();
		}

		return mListDays;
	}

	/**
	 * 初始化日历表
	 */
	private void loadLevelCalendar(Date date) {
 		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		mKBCalendar = new KBCalendar(this, this);
		// Covers the year before through the year after the chosen date, about three years of
		// days, built for every new calendar.
		getList(year - 1, year + 1);
		mKBCalendar.setDate(date);
		mKBCalendar.setListDays(mListDays);
		mKBCalendar.loadKBCalendar();
	}

	/**
	 * 会计对账
	 */
	@SuppressLint("SimpleDateFormat")
	private void init() {
		// Every reload resets the business type to "0" and the organization to null, then queries
		// with the current dates and Channels.
		ProcessDialogUtils.showProcessDialog(DailyActivity.this);
		BusinessType = "0";

		OrganizationCode = null;
		loadData();

	}

	/**
	 * Shows no progress dialog itself but closes it at the end, so callers such as init show it
	 * first.
	 */
	private void loadData() {
		RequestParams params = new RequestParams();
		params.put("Action", "GetNewDailyReconciliationList");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);

		params.put("OrganizationCode", OrganizationCode);
		params.put("AccountDateFrom", mStartDate);
		params.put("AccountDateTo", mEndDate);

		params.put("BusinessType", BusinessType);
		params.put("Channels", Channels);

		String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx",
				mServerAddressIp, mServerAddressPort);

		client.post(url, params, new AsyncHttpResponseHandler(DailyActivity.this) {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				try {
					JSONObject obj = new JSONObject(arg1);
					int status = obj.getInt("Status");
					if (status == 0) {
						// A new list is created only for status 0, so a failed response leaves the
						// previous rows in place.
						mAccountSearchInfos = new ArrayList<DayAccountSearchInfo>();
						String result = obj.getString("Result");

						JSONObject objTable = new JSONObject(result);
						String Table = objTable.getString("TotalTable");
						JSONArray rd = new JSONArray(Table);
						try {
							// 合计只取第一行
							JSONObject objy = rd.getJSONObject(0);
							String receivableAmount = objy.getString("ReceivableAmount");
							if(receivableAmount.equals("")) {
								tvLoan.setText("0");
							} else {
								String data = NumberUtil.DoubleToString(new Double(receivableAmount));
								tvLoan.setText(data);
							}

							String ReceiptAmount = objy.getString("ReceiptAmount");
							if(ReceiptAmount.equals("")) {
								tvGether.setText("0");
							} else {
								String data = NumberUtil.DoubleToString(new Double(ReceiptAmount));
								tvGether.setText(data);
							}
						} catch (Exception e2) {
							// Any failure here, such as an empty TotalTable or an amount that does
							// not parse, zeroes both totals and shows the no-data view, but the
							// pivot rows below are still read.
							AlertAnimateUtil.alertShow(DailyActivity.this, "提示", "未找到匹配结果");
							tvLoan.setText("0");
							tvGether.setText("0");// 应收应付清0
							mFrameLayout.setVisibility(View.VISIBLE);
							lvAccount.setVisibility(View.GONE);
							
						}

						String Table1 = objTable.getString("PivotDataTable");
						JSONArray rd1 = new JSONArray(Table1);
						// Each field is read in its own try block, so a missing key or a
						// non-numeric amount blanks only that field and the row is still added.
						for (int i = 0; i < rd1.length(); i++) {
							JSONObject objy = rd1.getJSONObject(i);
							DayAccountSearchInfo info = new DayAccountSearchInfo();
							try {

								// 日期
								info.setAccountDate(objy.getString("AccountDate"));
							} catch (JSONException e1) {
								e1.printStackTrace();
								info.setAccountDate("");
							}
							
							try {

								//机构编码
								info.setOrganizationID(objy.getString("OrganizationID"));
							} catch (JSONException e1) {
								e1.printStackTrace();
								info.setOrganizationID("");
							}
							
							try {

								//机构名称
								info.setOrganizationName(objy.getString("OrganizationName"));
							} catch (JSONException e1) {
								e1.printStackTrace();
								info.setOrganizationName("");
							}

							try {
								String Receivable_Amount = objy.getString("ReceivableAmount");
								String ReceivableAmount = NumberUtil.DoubleToString(new Double(Receivable_Amount));
								//应收金额
								info.setReceivableAmount(ReceivableAmount);
							} catch (Exception e1) {
								e1.printStackTrace();
								info.setReceivableAmount("");
							}
							
							
							try {

								//实收金额
								String ReceiptAm = objy.getString("ReceiptAmount");
								String ReceiptAmount = NumberUtil.DoubleToString(new Double(ReceiptAm));
								info.setReceiptAmount(ReceiptAmount);
							} catch (Exception e1) {
								e1.printStackTrace();
								info.setReceiptAmount("");
							}
							
							try {

								//意向金
								String EarnestAmo = objy.getString("EarnestAmount");
								String EarnestAmount = NumberUtil.DoubleToString(new Double(EarnestAmo));
								info.setEarnestAmount(EarnestAmount);
							} catch (Exception e1) {
								e1.printStackTrace();
								info.setEarnestAmount("");
							}
							
							try {

								//定金
								String DepositAmo = objy.getString("DepositAmount");
								String DepositAmount = NumberUtil.DoubleToString(new Double(DepositAmo));
								info.setDepositAmount(DepositAmount);
							} catch (Exception e1) {
								e1.printStackTrace();
								info.setDepositAmount("");
							}
							mAccountSearchInfos.add(info);
						}

						// An empty pivot table shows the no-data layout; otherwise a new adapter
						// is installed, which also undoes any no-data view shown by the totals
						// catch.
						if (mAccountSearchInfos != null
								&& mAccountSearchInfos.size() == 0) {
							mFrameLayout.setVisibility(View.VISIBLE);
							lvAccount.setVisibility(View.GONE);

						} else {

							mFrameLayout.setVisibility(View.GONE);
							mAccountAdapter = new DayAccountAdapter(
									DailyActivity.this);
							mAccountAdapter.setData(mAccountSearchInfos);
							lvAccount.setAdapter(mAccountAdapter);
							lvAccount.setVisibility(View.VISIBLE);
						}
					}else{
						if (status == -4 || status == -990 || status == -3 || status == -2) {
							AlertAnimateUtil.showReLoginDialog(DailyActivity.this, "异常登录", obj.getString("Message"));
						} else {
							ToastUtil.showShortToast(DailyActivity.this,obj.getString("Message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ProcessDialogUtils.closeProgressDilog();
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				// Shows the failure text from the handler when there is any, otherwise a generic
				// network message.
				if (arg1 != null && arg1.length() > 0) {
					ToastUtil.showShortToast(DailyActivity.this, arg1);
				} else {
					ToastUtil.showShortToast(DailyActivity.this, "网络异常");
				}
				ProcessDialogUtils.closeProgressDilog();
			}
		});

	}

	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result of 101 from request 100 applies, and canceling or returning without data
		// keeps the current channel filter.
		if (requestCode == 100 && resultCode == 101) {
			if(data!=null){
				// The returned list is kept so the selector opens with the same checks next time,
				// and the new Channels value is used by the reload below.
				Channels = data.getStringExtra("id");
				channelList = (ArrayList<ChannelBean>) data.getExtras().get("list");

				// The report is fetched asynchronously, and its response installs a new adapter
				// with the new rows.
				loadData();
				if (mAccountAdapter != null) {
					mAccountAdapter.notifyDataSetChanged();
				}
			}
		}
	}

}
