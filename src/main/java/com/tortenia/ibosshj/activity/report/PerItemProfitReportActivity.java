/*
 * Shows a per-order profit report. It posts the filter values to the DKSMD web service and turns
 * each returned row with a non-zero InvoiceID into a PerItemProfitInfo for the list. It also sums
 * income, cost and margin into a header row. findViewById fills both dates from DateTimeUtils for
 * the current year and month and fires the first request. setOnclick wires a right-side drawer
 * where the user edits dates, customer fields, the order-type radio and a department or staff
 * member picked through baseinfo and showDialog; its confirm button drops the old rows and calls
 * init again. Picker lists pass through static fields on Comment.
 */
package com.tortenia.ibosshj.activity.report;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.AchievementAdapter;
import com.tortenia.ibosshj.adapter.CounterManAdapter;
import com.tortenia.ibosshj.adapters.ProfitListItemAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.AchievementInfo;
import com.tortenia.ibosshj.model.PerItemProfitInfo;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.model.TimePickerInfo.OnTimeSelectListener;
import com.tortenia.ibosshj.model.TimePickerInfo.Type;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.DateTimeUtils;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.view.GenericDrawerLayout;
import com.tortenia.ibosshj.view.GenericDrawerLayout.DrawerCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 每单利润表报表界面
public class PerItemProfitReportActivity extends IBossBaseActivity {

	/**
	 * Picker dialog built once and then reused by every later showDialog call, so listeners and
	 * content are re-installed on each show.
	 */
	private AlertDialog mDialog;
	private ListView lvSelect;
	/**
	 * Current picker mode, "1" for business department or "2" for staff, copied from the
	 * showDialog argument.
	 */
	private String name;
	/**
	 * Rows of the picker list that match the search text; rebuilt from scratch on every text
	 * change.
	 */
	private List<AchievementInfo> achievementList;
	/**
	 * List parsed by the latest baseinfo response; the same object is stored in
	 * Comment.achievementInfos, so clearing it also empties that shared list.
	 */
	private List<AchievementInfo> listDataAchievementInfos;
	/**
	 * Stays null until the first non-empty result arrives; the confirm button uses a non-null
	 * value as the sign that old rows and the header must be removed before re-querying.
	 */
	private ProfitListItemAdapter adapter;
	private EditText edtSearch;
	
	private TextView tvTitle;
	private ImageView ivReturn;// 返回
	private View mDrawerLayoutView,mProfitListHead;
	private LinearLayout llFilter;
	private TextView tvIncome,tvCost,tvMargin;
	/**
	 * Kept in step by the drawer callbacks onEndOpen and onEndClose, and read by onBackPressed.
	 */
	private boolean mDrawerLayoutStatus = false;//抽屉默认为关闭状态
	private GenericDrawerLayout mDrawerLayout;
	private TimePickerInfo mTimePickerInfo;// 时间选择器
	private final static String pattern="yyyy-MM-dd";
	private long timeMillis;// 系统时间
	private String mDepartmentCode,mStaffName,mAddress,mCustomerCode,mCustomerName;
	private EditText etCustomerName ,etCustomerAddress,etCustomerCode; //客户名称/地址/编号筛选条件
	private TextView tvBusinessDept,tvStaff,tvStartDate,tvEndDate;
	private TextView tvDrawerClose, tvDrawerReset, tvDrawerSure;// 抽屉中的组件
	/**
	 * Both defaults are replaced in findViewById by DateTimeUtils values before the first request
	 * is sent.
	 */
	public String mStartDate = "2017-02-15";// 开始日期
	public String mEndDate = "2017-03-08";// 结束日期
	private boolean startDateFlag;// 选择开始日期标记
	private boolean endDateFlag;// 选择结束日期标记
	private RelativeLayout rlNoData;
	private ListView lstProfit;
	/**
	 * Accumulates rows across responses; init only appends, so callers clear it before requesting
	 * again.
	 */
	private List<PerItemProfitInfo> perItemProfitInfoList;
	private RadioGroup rgType;
	private RadioButton rbSalesId,rbOrderId;
	/**
	 * BusinessType sent with every report request: "6" when the rbOrderid button is checked, "7"
	 * when rbSalesid is checked or after a reset. It stays null until one of these happens.
	 */
	private String bType;
	
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_per_item_profit_report);

	}

	@SuppressLint("SimpleDateFormat")
	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_center);// 中间标题
		ivReturn = (ImageView) findViewById(R.id.iv_left);// 返回
		// Inflated with no parent; initDrawerLayout later hands it to mDrawerLayout as the drawer
		// content.
		mDrawerLayoutView = View.inflate(this, R.layout.activity_profit_list_drawer_layout, null);
		// Header row holding the three totals; it is attached to lstProfit only after a non-empty
		// result.
		mProfitListHead = View.inflate(this, R.layout.activity_profit_list_head, null);
		tvIncome = (TextView) mProfitListHead.findViewById(R.id.tv_profit);//收入
		tvCost = (TextView) mProfitListHead.findViewById(R.id.tv_cost);//成本
		tvMargin = (TextView) mProfitListHead.findViewById(R.id.tv_margin);//利润
		mDrawerLayout = (GenericDrawerLayout) findViewById(R.id.profit_drawerlayout);
		// Must run before the drawer buttons below are looked up on the activity, since it
		// installs mDrawerLayoutView into the drawer.
		initDrawerLayout();//初始化抽屉
		tvTitle.setVisibility(View.VISIBLE); // 标题
		ivReturn.setVisibility(View.VISIBLE);//返回
		tvTitle.setText("每单利润表");
		llFilter = (LinearLayout) findViewById(R.id.ll_right);//抽屉
		tvBusinessDept = (TextView) mDrawerLayoutView.findViewById(R.id.tv_business_dept);//业务部门
		tvStaff = (TextView) mDrawerLayoutView.findViewById(R.id.tv_staff);//承单人
		tvStartDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_account_start_date);//账务开始日期
		tvEndDate = (TextView) mDrawerLayoutView.findViewById(R.id.tv_account_end_date);//账务结束日期
		etCustomerName = (EditText) mDrawerLayoutView.findViewById(R.id.et_customer_name);//客户名称
		etCustomerAddress = (EditText) mDrawerLayoutView.findViewById(R.id.et_customer_address);//客户地址
		etCustomerCode = (EditText) mDrawerLayoutView.findViewById(R.id.et_customer_code);//客户编号
		rlNoData = (RelativeLayout) findViewById(R.id.rl_pofit_activity_frame);//无数据布局
		lstProfit = (ListView) findViewById(R.id.lv_profit_activity_list);//表格数据
		tvDrawerClose = (TextView) findViewById(R.id.tv_profit_list_drawer_layout_close); // 关闭
		tvDrawerReset = (TextView) findViewById(R.id.tv_profit_drawer_layout_btn_reset); // 重置
		tvDrawerSure = (TextView) findViewById(R.id.tv_profit_drawer_layout_btn_sure); // 确认
		rgType = (RadioGroup) findViewById(R.id.rg_Type);//代单人、承单人
		rbSalesId = (RadioButton) findViewById(R.id.rbSalesid);//代单人
		rbOrderId = (RadioButton) findViewById(R.id.rbOrderid);//承单人
		
		initDate();// 初始化时间
		perItemProfitInfoList = new ArrayList<>();

		// Calendar.MONTH is zero-based, so the +1 turns index 2 into month 3 before DateTimeUtils
		// builds the end and start strings.
		mEndDate = DateTimeUtils.getSupportStrEndDayofMonth(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
		mStartDate = DateTimeUtils.getSupportStrBeginDayofMonth(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
		tvEndDate.setText(mEndDate);
		tvStartDate.setText(mStartDate);
		// The progress dialog opened here is closed by init's success, parse-error or failure
		// paths.
		ProcessDialogUtils.showProcessDialog(this);
		init();
		
	}
	
	// 业务开始时间、结束时间
	private void initDate() {
		timeMillis = System.currentTimeMillis();
		// One picker serves both date fields; startDateFlag and endDateFlag decide which field
		// receives the chosen date.
		mTimePickerInfo = new TimePickerInfo(this, Type.YEAR_MONTH_DAY);
		mTimePickerInfo.setCyclic(true);
		mTimePickerInfo.setCancelable(true);
		mTimePickerInfo
				.setOnTimeSelectListener(new OnTimeSelectListener() {

					@SuppressLint("SimpleDateFormat")
					public void onTimeSelect(Date date) {
						final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						if(startDateFlag){
							mStartDate=sdf.format(date);
							tvStartDate.setText(mStartDate);
							startDateFlag = false ;
						}										
						if(endDateFlag){
							mEndDate=sdf.format(date);
							tvEndDate.setText(mEndDate);
							endDateFlag = false ;
						}

					};
		});
	}
	
	/**
	 * Posts the current filter fields and session credentials to the report action and fills the
	 * list from the reply. Rows are appended to perItemProfitInfoList and the header is added on
	 * every non-empty reply, so a repeat call needs the list cleared and the header removed first,
	 * as the confirm button does.
	 */
	private void init() {
		
		RequestParams params = new RequestParams();
		params.put("Action", "GetSingleProfitAndroid");
		params.put("AccountCode", mAccountCode);
        params.put("UserCode", mUserCode);
        params.put("UserPassword", mPassword);
        params.put("SessionKey", mSessionKey);
        params.put("OrganizationCode", mDepartmentCode); // 部门
        params.put("StaffName", mStaffName); // 员工
        params.put("AccountDateFrom", mStartDate);//账务开始时间
        params.put("AccountDateTo", mEndDate);//账务结束时间
        params.put("CustomerName", mCustomerName); // 客户名称
        params.put("Address", mAddress); // 客户地址
        params.put("CustomerCode", mCustomerCode); // 客户
		params.put("BusinessType", bType);//类型ID 6：承单 7：代单

		// Host and port come from the base activity fields; the same endpoint also serves the
		// picker queries in baseinfo.
		String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
		client.post(url, params, new AsyncHttpResponseHandler(this){
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject jsonObject=new JSONObject(content);
					// A Status of 0 means data; any other value goes to the re-login or message
					// branch below.
					if(jsonObject.getInt("Status")==0){
						JSONArray jsonArray =jsonObject.optJSONArray("Result");
						// A missing or empty Result array shows the no-data layout and an alert
						// instead of the list.
						if(jsonArray!=null&&jsonArray.length()>0){
							// Running totals start at zero per reply and sum only rows that pass
							// the InvoiceID check.
							double costAmount=0,marginAmount=0,incomeAmount=0;//成本，利润，收入
							for(int i=0;i<jsonArray.length();i++){
								JSONObject jsonObejectItem=jsonArray.optJSONObject(i);
								int invoiceID=jsonObejectItem.optInt("InvoiceID");
								// Rows whose InvoiceID is missing or 0 (optInt gives 0 for both)
								// are left out of both the list and the totals.
								if(invoiceID != 0){
									PerItemProfitInfo profitInfo=new PerItemProfitInfo();
									String invoiceType=jsonObejectItem.optString("InvoiceTypeName");//单据类型
									String organizationName=jsonObejectItem.optString("OrganizationName");//营业部门
									String staffName=jsonObejectItem.optString("StaffName");//承/代单人
									String customerName=jsonObejectItem.optString("CustomerName");//客户名称
									String accountDate=jsonObejectItem.optString("AccountDate");//帐务日期
									if(!TextUtils.isEmpty(accountDate)){
										accountDate = CommonUtil.commonDateConverter(accountDate);
									}
									// optDouble gives NaN when the key is absent or not numeric,
									// and that value is added to the total as is.
									double amount=jsonObejectItem.optDouble("Amount");
									incomeAmount += amount;//收入合计
									String strAmount = CommonUtil.totalMoney(amount);
									// Income, cost and margin get a "¥" prefix for display; the
									// other amounts are stored as formatted by
									// CommonUtil.totalMoney alone.
									strAmount = "¥" + strAmount;
									double costAmounts = jsonObejectItem.optDouble("CostAmount");//成本
									costAmount += costAmounts;//成本合计
									String strCostAmounts = CommonUtil.totalMoney(costAmounts);
									strCostAmounts = "¥" + strCostAmounts;
									double marginAmounts = jsonObejectItem.optDouble("MarginAmount");//利润
									marginAmount += marginAmounts;//利润合计
									String strMarginAmounts = CommonUtil.totalMoney(marginAmounts);
									strMarginAmounts = "¥" + strMarginAmounts;
									double customerAmount = jsonObejectItem.optDouble("CustomerAmount");//客户金额
									String strCustomerAmount = CommonUtil.totalMoney(customerAmount);
									double profitAmount = jsonObejectItem.optDouble("ProfitAmount");//盈利金额
									String strProfitAmount = CommonUtil.totalMoney(profitAmount);
									String customerPhone = jsonObejectItem.optString("Telephone");
									String customerCode = jsonObejectItem.optString("CustomerCode");
									String remark = jsonObejectItem.optString("Remarks");
									double serviceAmount = jsonObejectItem.optDouble("ServiceAmount");//服务费
									String strServiceAmount = CommonUtil.totalMoney(serviceAmount);
									double feeAmount = jsonObejectItem.optDouble("FeeAmount");//费用
									String strFeeAmount = CommonUtil.totalMoney(feeAmount);
									String channelName = jsonObejectItem.optString("ChannelName");//渠道
									String organizationCode = jsonObejectItem.optString("OrganizationCode");//营业部门
									String customerAddress = jsonObejectItem.optString("CustomerAddress");

									String invoiceNo = jsonObejectItem.optString("InvoiceNo");
									double staffAmounts = jsonObejectItem.optDouble("StaffAmount");
									String strStaffAmounts = CommonUtil.totalMoney(staffAmounts);
									String customerType = jsonObejectItem.optString("CustomerTypeName");
									
									profitInfo.setInvoiceType(invoiceType);
									profitInfo.setOrganizationName(organizationName);
									profitInfo.setStaffName(staffName);
									profitInfo.setAccountDate(accountDate);
									profitInfo.setCustomerName(customerName);
									profitInfo.setIncomeAmount(strAmount);
									profitInfo.setCostAmount(strCostAmounts);
									profitInfo.setMarginAmount(strMarginAmounts);
									profitInfo.setCustomerAmount(strCustomerAmount);
									profitInfo.setProfitAmount(strProfitAmount);
									profitInfo.setTelephone(customerPhone);
									profitInfo.setCustomerCode(customerCode);
									profitInfo.setRemarks(remark);
									profitInfo.setServiceAmount(strServiceAmount);
									profitInfo.setFeesAmount(strFeeAmount);
									profitInfo.setChannelName(channelName);
									profitInfo.setOrganizationCode(organizationCode);
									profitInfo.setCustomerAddress(customerAddress);
									profitInfo.setInvoiceNo(invoiceNo);
									profitInfo.setStaffAmount(strStaffAmounts);
									profitInfo.setCustomerTypeName(customerType);
									perItemProfitInfoList.add(profitInfo);
								}
								
							}

							// 合计
							String strIncomeModity = CommonUtil.totalMoney(incomeAmount);
							strIncomeModity = "¥" + strIncomeModity;
							tvIncome.setText(strIncomeModity);
							String strCostModity = CommonUtil.totalMoney(costAmount);
							strCostModity = "¥" + strCostModity;
							tvCost.setText(strCostModity);
							String strMarginModity = CommonUtil.totalMoney(marginAmount);
							strMarginModity = "¥" + strMarginModity;
							tvMargin.setText(strMarginModity);
							
							adapter = new ProfitListItemAdapter(PerItemProfitReportActivity.this, perItemProfitInfoList);
							// The header takes list position 0, which is why the item click
							// handler subtracts one to index perItemProfitInfoList.
							lstProfit.addHeaderView(mProfitListHead);//第一行head标题
							lstProfit.setDividerHeight(0);//无分割线
							lstProfit.setVerticalScrollBarEnabled(false);//无滚动条
							lstProfit.setAdapter(adapter);								
						}else{
							rlNoData.setVisibility(View.VISIBLE);
							AlertAnimateUtil.alertShow(PerItemProfitReportActivity.this, "提示", "未找到匹配结果");
						}								
				        
					}else{
						// These four listed Status values open the re-login dialog with the server
						// Message; every other non-zero Status is only shown as a toast.
						if (jsonObject.getInt("Status") == -4|| 
						   	jsonObject.getInt("Status") == -990
						   	|| jsonObject.getInt("Status") == -3
						   	|| jsonObject.getInt("Status") == -2) {
						   	AlertAnimateUtil.showReLoginDialog(PerItemProfitReportActivity.this, "异常登录",
						   			jsonObject.getString("Message"));
					    } else {
					        ToastUtil.showShortToast(
					        		getApplicationContext(), jsonObject
					        		.getString("Message"));
					    }
					}	


					// Reached after both the data and the error-status branches, so the progress
					// dialog closes either way unless JSON parsing throws first.
					ProcessDialogUtils.closeProgressDilog();
				
				} catch (JSONException e) {
				e.printStackTrace();
				ProcessDialogUtils.closeProgressDilog();
				rlNoData.setVisibility(View.VISIBLE);
				ToastUtil.showShortToast(getApplicationContext(), "数据解析异常");
			}
				
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				// Network failures close the dialog but leave the no-data layout as it was.
				super.onFailure(error, content);
				ProcessDialogUtils.closeProgressDilog();
				ToastUtil.showShortToast(getApplicationContext(), "网络异常");
				
			}
			
		});	
		
	}
	
	
	@Override
	protected void setOnclick() {
		
		llFilter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The drawer cannot be swiped open (see initDrawerLayout), so this button and the
				// close and confirm buttons are the ways to toggle it.
				mDrawerLayout.switchStatus();								

			}
		});
		
		lstProfit.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the totals header; row positions start at 1 and map to list index
				// position-1, e.g. position 3 opens the third row.
				if(position > 0){
					PerItemProfitInfo profitInfo = perItemProfitInfoList.get(position-1);
					Bundle bundle = new Bundle();
					// The detail screen receives the row under the "info" key through
					// Serializable.
					bundle.putSerializable("info",profitInfo);
					Intent intent = new Intent();
					intent.setClass(PerItemProfitReportActivity.this, PerItemProfitReportDetailActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				
			}
			
		});
		
		// Checks both dates are set and in order, copies the text filters into the request fields,
		// clears old results and runs init again. Department and staff filters were already set
		// when picked in showDialog.
		tvDrawerSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mStartDate = tvStartDate.getText().toString(); // 开始时间
				if (TextUtils.isEmpty(mStartDate)) {
					ToastUtil.showShortToast(PerItemProfitReportActivity.this,"账务开始日期不能为空");
					return;
				}
				mEndDate = tvEndDate.getText().toString(); // 结束时间
				if (TextUtils.isEmpty(mEndDate)) {
					ToastUtil.showShortToast(PerItemProfitReportActivity.this,"账务结束日期不能为空");
					return;
				}
				// The range error appears when CommonUtil.CompareDate returns false for the start
				// and end strings.
				if(!TextUtils.isEmpty(mStartDate) && !TextUtils.isEmpty(mEndDate) && !CommonUtil.CompareDate(mStartDate, mEndDate)){								
					ToastUtil.showShortToast(PerItemProfitReportActivity.this,"账务开始日期不能大于结束日期");
					return;
				}
				mAddress=etCustomerAddress.getText().toString();
				mCustomerCode=etCustomerCode.getText().toString();
				// Clearing the rows and removing the header stops the next reply from appending to
				// old rows or adding the header twice.
				if(adapter != null){
					perItemProfitInfoList.clear();
					lstProfit.removeHeaderView(mProfitListHead);
					adapter.notifyDataSetChanged();
				}
				mDrawerLayout.switchStatus();
				// The no-data layout is hidden before the new request; init shows it again if the
				// reply is empty or fails to parse.
				rlNoData.setVisibility(View.GONE);
				mCustomerName=etCustomerName.getText().toString();
				ProcessDialogUtils.showProcessDialog(PerItemProfitReportActivity.this);// 显示加载提示框
				init();					
			}
		});
		
		tvDrawerClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				mDrawerLayout.switchStatus();
			
			}
		});
				
		// Restores the default filters without sending a request; the next query runs only when
		// the confirm button is pressed.
		tvDrawerReset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				tvBusinessDept.setText("");//业务部门
				tvStaff.setText("");//承/代单人
				etCustomerName.setText("");//客户名称

				mEndDate = DateTimeUtils.getSupportStrEndDayofMonth(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
				mStartDate = DateTimeUtils.getSupportStrBeginDayofMonth(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);

				tvEndDate.setText(mEndDate);
				tvStartDate.setText(mStartDate);
				
				mDepartmentCode = ""; // 业务部门
				mStaffName = ""; // 员工
				mCustomerName = ""; // 客户名称
				etCustomerAddress.setText("");//客户地址
				etCustomerCode.setText("");//客户编号
				mAddress = "";
		        mCustomerCode = "";
				// Checking rbSalesId fires the radio listener, which also sets "7", so bType
				// matches the checked button either way.
				rbSalesId.setChecked(true);
				bType = "7";
			
			}
		});
		
		ivReturn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();				
			}
		});
		
		tvBusinessDept.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// "1" selects the department query in baseinfo and the department mode in
				// showDialog.
				baseinfo("1");				
			}
		});
		
		tvStaff.setOnClickListener(new OnClickListener() {// 承单人
			
			@Override
			public void onClick(View view) {
				// "2" selects the staff query in baseinfo and the staff mode in showDialog.
				baseinfo("2");				
			}
		});
		
		tvStartDate.setOnClickListener(new OnClickListener() {// 开始时间
			
			@Override
			public void onClick(View view) {
				// Only the start flag is left set, so onTimeSelect writes the chosen date to the
				// start field alone.
				startDateFlag = true;
				endDateFlag = false;
				// The picker opens at the current start date parsed with yyyy-MM-dd, or at today
				// when the field is empty.
				if(TextUtils.isEmpty(mStartDate)){
					mTimePickerInfo.show(new Date());
				}else{
					mTimePickerInfo.show(DateTimeUtils.stringToDate(mStartDate,
							pattern));
				}
			}
		});
		
		// 点击结束时间
		tvEndDate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Mirror of the start-date handler: only the end flag is set, and the picker opens
				// at the current end date or today.
				startDateFlag = false;
				endDateFlag = true;
				if(TextUtils.isEmpty(mEndDate)){
					mTimePickerInfo.show(new Date());
				}else{
					mTimePickerInfo.show(DateTimeUtils.stringToDate(mEndDate,
							pattern));
				}
			}
		});
		
		rgType.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the two report buttons change bType; any other id leaves it as it was.
				switch (checkedId) {
				case R.id.rbOrderid: // 承单人
					bType = "6";
					break;
				case R.id.rbSalesid: // 代单人
					bType = "7";
					break;
				default:
					break;
				}				
			}
		});
		
	}
	
	/**
	 * Loads the department list ("1") or the staff list ("2") with empty search fields and shows
	 * it through showDialog. Any other value posts the credentials-free params with no Action.
	 */
	private void baseinfo(String name) {
		
		ProcessDialogUtils.showProcessDialog(this);// 显示加载提示框
		RequestParams params = new RequestParams();
		if (name.equals("1")) {
			params.put("Action", "GetOrganizationDataSource"); // 业务
			params.put("AccountCode", mAccountCode);
			params.put("UserCode", mUserCode);
			params.put("UserPassword", mPassword);
			params.put("SessionKey", mSessionKey);
			params.put("OrganizationName", "");
			params.put("OrganizationCode", "");
			
		}
		if (name.equals("2")) {
			params.put("Action", "GetStaffDataSource"); // 承单人、导购员
			params.put("AccountCode", mAccountCode);
			params.put("UserCode", mUserCode);
			params.put("UserPassword", mPassword);
			params.put("SessionKey", mSessionKey);
			params.put("StaffCode", "");
			params.put("StaffName", "");
			
		}
		String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);

		client.post(url, params, new AsyncHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				
				listDataAchievementInfos = new ArrayList<AchievementInfo>();
				JSONObject jb;
				AchievementInfo achievementInfo;
				JSONObject jb2;
				try {
					jb2 = new JSONObject(content);
					// Result is read with getString and parsed again, so it must hold JSON array
					// text or an array value.
					if (jb2.getInt("Status") == 0) {// 判断status是否为0，0则获取数据
						JSONArray ja = new JSONArray(jb2.getString("Result"));
						// Each department row needs OrganizationID, OrganizationCode,
						// OrganizationName and OrganizationFullName; a missing key throws and ends
						// parsing before showDialog runs.
						if (name.equals("1")) {
							for (int i = 0; i < ja.length(); i++) {
								jb = new JSONObject(ja.getString(i));
								achievementInfo = new AchievementInfo();	
								achievementInfo.setOrganizationID(jb.getInt("OrganizationID"));//业务部门
								achievementInfo.setOrganizationCode(jb.getString("OrganizationCode"));//业务部门代码
								achievementInfo.setOrganizationName(jb.getString("OrganizationName"));//业务部门名称
								achievementInfo.setOrganizationFullName(jb.getString("OrganizationFullName"));//业务部门全名
								listDataAchievementInfos.add(achievementInfo);	
							}
							// The parsed list is published through the static
							// Comment.achievementInfos, which showDialog and its search filter
							// read.
							Comment.achievementInfos = listDataAchievementInfos;
							showDialog(name);
						} 
						// Staff rows need StaffCode, StaffID, OrganizationName, OrganizationID,
						// OrganizationCode and StaffName, all read with getters that throw when a
						// key is missing.
						if (name.equals("2")) {
							for (int i = 0; i < ja.length(); i++) {
								jb = new JSONObject(ja.getString(i));
								achievementInfo = new AchievementInfo();	
								achievementInfo.setStaffCode(jb.getString("StaffCode"));
								achievementInfo.setStaffID(jb.getInt("StaffID"));
								achievementInfo.setOrganizationName(jb.getString("OrganizationName"));
								achievementInfo.setOrganizationID(jb.getInt("OrganizationID"));
								achievementInfo.setOrganizationCode(jb.getString("OrganizationCode"));
								achievementInfo.setStaffName(jb.getString("StaffName"));
								listDataAchievementInfos.add(achievementInfo);	
							}
							Comment.achievementInfos = listDataAchievementInfos;
							showDialog(name);
						} 
					} else {
						// Same status handling as init: the four listed codes open the re-login
						// dialog, and any other code shows the server message.
						if (jb2.getInt("Status") == -4 || 
								jb2.getInt("Status") == -990
								|| jb2.getInt("Status") == -3
								|| jb2.getInt("Status") == -2) {
							AlertAnimateUtil.showReLoginDialog(PerItemProfitReportActivity.this, "异常登录",
									jb2.getString("Message"));
						} else {
							ToastUtil.showShortToast(PerItemProfitReportActivity.this, jb2.getString("Message"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
		
				// Closed after the try block, so it runs on success, on error status and after a
				// JSONException.
				ProcessDialogUtils.closeProgressDilog();// 关闭加载提示框

			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				ToastUtil.showShortToast(PerItemProfitReportActivity.this, "网络异常");
				ProcessDialogUtils.closeProgressDilog();// 关闭加载提示框

			}

		});
	}
	
	@SuppressLint("InflateParams")
	private void showDialog(String name ) {
		this.name=name;
		// Created once and reused; the content view, list and search box below are replaced on
		// each call.
		if (mDialog == null) {
			mDialog = new AlertDialog.Builder(this).create();
		}
		mDialog.setCanceledOnTouchOutside(false); // 不可点击外部取消

		View viewDialog = LayoutInflater.from(this).inflate(R.layout.dialog_choose, null);

		mDialog.show();

		// setContentView runs after show(), once the dialog window exists, so the inflated layout
		// replaces the dialog's default content.
		mDialog.setContentView(viewDialog);
		mDialog.getWindow().setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
		// Sizes the dialog window to the full display width and height.
		mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());

		mDialog.setCanceledOnTouchOutside(true); // 外部点击取消
		lvSelect = (ListView) viewDialog.findViewById(R.id.select_list);
		edtSearch = (EditText) viewDialog.findViewById(R.id.et_search);

		mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);// 解决dialog键盘无法弹出问题

		// achievementInfoLists is the list the visible adapter shows and the item click indexes
		// into; it starts as the full list each time the dialog opens.
		Comment.achievementInfoLists = Comment.achievementInfos;
		if (this.name.equals("1")) {
			AchievementAdapter adapter = new AchievementAdapter(this, Comment.achievementInfoLists);
			lvSelect.setAdapter(adapter);	
		}
		if (this.name.equals("2")) {
			CounterManAdapter adapter = new CounterManAdapter(this, Comment.achievementInfoLists);
			lvSelect.setAdapter(adapter);						
		}

		// 监听文本框内容变化
		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				achievementList = new ArrayList<AchievementInfo>();
				if (name.equals("1")) {// 营业部门
					for (int i = 0; i < Comment.achievementInfos.size(); i++) {
						// Department entries match on name, full name and code joined together, so
						// text spanning the end of one field and the start of the next can also
						// match.
						if ((Comment.achievementInfos.get(i).getOrganizationName().toString() + Comment.achievementInfos.get(i).getOrganizationFullName().toString()
								+ Comment.achievementInfos.get(i).getOrganizationCode().toString()).indexOf(edtSearch.getText().toString()) >= 0) { // 条件
							achievementList.add(Comment.achievementInfos.get(i));
						}
					}
					Comment.achievementInfoLists = achievementList;
					AchievementAdapter adapter = new AchievementAdapter(PerItemProfitReportActivity.this, Comment.achievementInfoLists);
					lvSelect.setAdapter(adapter);								
				}
				if (name.equals("2")) {
					for (int i = 0; i < Comment.achievementInfos.size(); i++) {
						// Staff entries match on staff name, staff code and organization name
						// joined together.
						if ((Comment.achievementInfos.get(i).getStaffName().toString() 
								+ Comment.achievementInfos.get(i).getStaffCode()
								+ Comment.achievementInfos.get(i).getOrganizationName()).indexOf(edtSearch.getText().toString()) >= 0) { // 条件
							achievementList.add(Comment.achievementInfos.get(i));
						}
					}
					Comment.achievementInfoLists = achievementList;
					CounterManAdapter adapter = new CounterManAdapter(PerItemProfitReportActivity.this, Comment.achievementInfoLists);
					lvSelect.setAdapter(adapter);									
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		lvSelect.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (name.equals("1")) {// 营业部门
					// Indexes achievementInfoLists, not the master list, so the tapped row is the
					// one the current filter shows.
					tvBusinessDept.setText(Comment.achievementInfoLists.get(position).getOrganizationName().toString());// 业务部门
					mDepartmentCode = Comment.achievementInfoLists.get(position).getOrganizationCode();
					Comment.baseInfos.clear();
					// listDataAchievementInfos is the object stored in Comment.achievementInfos,
					// so this empties the shared list that the next baseinfo call rebuilds.
					listDataAchievementInfos.clear();
					mDialog.dismiss();
				} else { 
					if (name.equals("2")) {
						tvStaff.setText(Comment.achievementInfoLists.get(position)
								.getStaffName().toString());
						// The staff name, not a code, becomes the StaffName filter sent by init.
						mStaffName = Comment.achievementInfoLists.get(position)
								.getStaffName().toString();
						// With no search typed this is the same list as Comment.achievementInfos,
						// so the shared list is emptied too.
						Comment.achievementInfoLists.clear();
						mDialog.dismiss();
					}
				}				
			}
		});
	}
	
	/**
	 * Sets up the right-side filter drawer: sizes it, turns off swipe-open and tracks its open
	 * state through the callbacks.
	 */
	private void initDrawerLayout() {
		mDrawerLayout.setContentLayout(mDrawerLayoutView);
		// Converted through dip2px so the touch size scales with screen density, e.g. 500 dp at
		// density 2.0 gives 1000 px.
		this.mDrawerLayout.setTouchSizeOfOpened(dip2px(this, 500));//抽屉宽度
		this.mDrawerLayout.setTouchSizeOfClosed(dip2px(this, 0));
		this.mDrawerLayout.setOpaqueWhenTranslating(true);//开关时背景半透明
		// With swipe-open off and a closed touch size of 0, the drawer opens only through
		// switchStatus calls.
		this.mDrawerLayout.setOpennable(false);//禁止右侧抽屉素滑动开
		float density = getResources().getDisplayMetrics().density;
		// Same rounding as dip2px: 50 dp at density 1.5 gives 75.5, truncated to 75 px.
		int emptySize = (int) (50 * density + 0.5f);
		mDrawerLayout.setDrawerEmptySize(emptySize);
		mDrawerLayout.setDrawerCallback(new DrawerCallback() {

            @Override
            public void onTranslating(int domain, float ratio,
            		float translation) {
            }

            @Override
            public void onEndOpen() {
            	// Set only when opening finishes, so a back press during the opening animation
            	// still leaves the activity.
            	mDrawerLayoutStatus = true;
            }

            @Override
            public void onStartOpen() {
                
            }

            @Override
            public void onPreOpen() {
                
            }

            @Override
            public void onStartClose() {
                
            }

            @Override
            public void onEndClose() {
            	mDrawerLayoutStatus = false;
            }
        });
	}
	
	/**
	 * Rounds to the nearest pixel by adding 0.5 before the int cast, e.g. 10 dp at density 1.5
	 * gives 15.5 and then 15.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * A back press first closes the open drawer; only with the drawer closed does it leave the
	 * activity.
	 */
	public void onBackPressed() {
        if (mDrawerLayoutStatus) {
        	mDrawerLayout.close();
        } else {
            super.onBackPressed();
        }
    }

	
	@Override
	protected void setTitleBar() {
		
	}


}
