/*
 * Shows an average-price monitoring report. A filter drawer collects a date range, a document
 * type, gift and transfer-out switches, and optional business departments and goods categories.
 * init() posts these to the DKSMD web service and fills a pull-to-refresh list. The whole result
 * set arrives in one response and is kept in mSearchInfoList, and notifyDataSetChanged() then
 * appends it to mCurrentList twenty rows at a time as the user pulls for more. The department and
 * category pickers each fetch a flat code list, link the codes into parent/child pairs in the
 * shared hashMaps by three-character prefixes, and show a tree dialog whose confirmed choices
 * become comma-separated request parameters.
 */
package com.tortenia.ibosshj.activity.report;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapter.AveragePriceAdapter;
import com.tortenia.ibosshj.adapter.ReadStateAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.model.AchievementInfo;
import com.tortenia.ibosshj.model.AveragePriceModel;
import com.tortenia.ibosshj.model.KindNameModel;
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
import com.tortenia.ibosshj.view.GenericDrawerLayout.DrawerCallbackAdapter;
import com.tortenia.ibosshj.view.Node;
import com.tortenia.ibosshj.view.NodeResource;
import com.tortenia.ibosshj.view.TreeAdapter;
import com.tortenia.ibosshj.view.TreeListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 均价监控
 */
@SuppressLint("InflateParams")
public class AveragePriceMonitoringActivity extends IBossBaseActivity implements OnClickListener,XListViewNew.IXListViewListener {

	/**
	 * Drawer content inflated from its own layout; every filter control is looked up on this view
	 * rather than on the activity layout.
	 */
	private View view;
	private TextView btnReset, tvCenter, btnSure, tvClose,tvStartDate,tvEndDate,tvZeroInventory,tvTransferSale,tvBusinessDepartment,tvKindName,tvDocumentType;
	private LinearLayout llRight;
	private ImageView ivLeft;
	private XListViewNew lvResult;
	private GenericDrawerLayout mDrawerLayout;
	/**
	 * Date range sent as AccountDateFrom and AccountDateTo, in yyyy-MM-dd form; refreshed from the
	 * drawer text views when the user confirms.
	 */
	private String mBeginTime,mEndTime;
	/**
	 * Rows per locally built page; it is used both for slicing in notifyDataSetChanged and for
	 * deciding when pull-up loading is turned off.
	 */
	private int page = 20;
	/**
	 * Set only by the drawer callbacks, so it reflects a finished open or close rather than one in
	 * progress.
	 */
	private boolean isOpen = false;
	/**
	 * isStartDate and isEndDate route the shared time picker's result; isGift and isTransferSale
	 * become the 1/0 request flags in init.
	 */
	private boolean isStartDate,isEndDate,isGift,isTransferSale;
	private RelativeLayout mFrameLayout,rlBusinessDepartment,rlKindName,rlEndDate,rlStartDate,rlDocumentType,rlZeroInventory,rlTransferSale;
	/**
	 * Document type is "1" or "2" from the type dialog; kind IDs and organization codes are
	 * comma-joined lists, empty when no filter is chosen.
	 */
	private  String  mStrDocumentType,mStrKindID,mStrOrganizationCode;
	/**
	 * Maps each code to its parent code, or "-1" for a root. The department and category pickers
	 * share this map, and each load clears it.
	 */
	private LinkedHashMap<String, String> hashMaps = new LinkedHashMap<String, String>();
	/**
	 * Zero-based index of the next local page to append; init resets it and onLoadMore advances
	 * it.
	 */
	private int mPageNumber = 0;
	//当前已显示的分页数据
	private List<AveragePriceModel> mCurrentList;
	/**
	 * Dialog reused by both tree pickers; the document-type picker uses its own local dialog
	 * instead.
	 */
	private AlertDialog mDialog;
	/**
	 * Full parsed result of the last query; pages are sliced from it without further requests.
	 */
	private List<AveragePriceModel> mSearchInfoList;
	private ArrayList<AchievementInfo> listDataAchievementInfos;
	private ArrayList<KindNameModel> listDataKindNameModel;
	private TimePickerInfo mTimePickerInfo;
	private long mCurrentTimeMillis;
	/**
	 * Tree views kept in fields so the confirm handlers can read the nodes after the dialog is
	 * built.
	 */
	private TreeListView listView=null,kindNodeListView=null;
	/**
	 * Created once, on the first non-empty result, and reused for later queries.
	 */
	private AveragePriceAdapter mAveragePriceAdapter;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_average_price);
	}

	@Override
	protected void findViewById() {
		// The inflated panel is handed to the drawer below; the list, title and toolbar views come
		// from the activity layout.
		view = View.inflate(this, R.layout.drawerlayout_average_price, null);
		btnReset = (TextView) view.findViewById(R.id.btn_reset);
		btnSure = (TextView) view.findViewById(R.id.btn_sure);
		tvClose = (TextView) view.findViewById(R.id.tv_close);		
		llRight = (LinearLayout) findViewById(R.id.ll_right);
		lvResult = (XListViewNew) findViewById(R.id.result_listview2);
		tvCenter = (TextView) findViewById(R.id.tv_center);
		tvCenter.setText("均价监控表");
		tvCenter.setVisibility(View.VISIBLE);
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		rlZeroInventory=(RelativeLayout) view.findViewById(R.id.rl_zero_inventory);
		tvZeroInventory=(TextView) view.findViewById(R.id.tv_zero_inventory);
		rlTransferSale=(RelativeLayout) view.findViewById(R.id.rl_transfer_sale);
		tvTransferSale=(TextView) view.findViewById(R.id.tv_transfer_sale);
		tvBusinessDepartment=(TextView) view.findViewById(R.id.tv_business_department);
		rlBusinessDepartment=(RelativeLayout) view.findViewById(R.id.rl_business_department);
		tvKindName=(TextView) view.findViewById(R.id.tv_kind_name);
		rlKindName=(RelativeLayout) view.findViewById(R.id.rl_kind_name);
		rlEndDate=(RelativeLayout) view.findViewById(R.id.rl_end_date);
		tvEndDate=(TextView) view.findViewById(R.id.tv_end_date);
		rlStartDate=(RelativeLayout) view.findViewById(R.id.rl_start_date);
		tvStartDate=(TextView) view.findViewById(R.id.tv_start_date);
		rlDocumentType=(RelativeLayout) view.findViewById(R.id.rl_document_type);
		tvDocumentType=(TextView) view.findViewById(R.id.tv_document_type);
		ivLeft.setVisibility(View.VISIBLE);
		mFrameLayout = (RelativeLayout) findViewById(R.id.framekuchun);
		mDrawerLayout = (GenericDrawerLayout) findViewById(R.id.drawerlayout);
		mDrawerLayout.setContentLayout(view);
		// 500 dp becomes pixels through dip2px, for example 1000 px at density 2.0.
		mDrawerLayout.setTouchSizeOfOpened(dip2px(this, 500)); // 拖出的Drawer的宽度
		mDrawerLayout.setTouchSizeOfClosed(dip2px(this, 0)); // 打开后可点击的按钮宽度(也就是剩余部分的宽度)
		mDrawerLayout.setOpaqueWhenTranslating(true);
		// Gestures cannot open the drawer; only the ll_right button enables it before toggling,
		// and onEndClose locks it again.
		mDrawerLayout.setOpennable(false);//默认关闭抽屉
		float scale = getResources().getDisplayMetrics().density;
		// Same rounding as dip2px: 50 dp at density 3.0 gives 150.5, which truncates to 150 px.
		int emptySize = (int)(50 * scale + 0.5f);
		mDrawerLayout.setDrawerEmptySize(emptySize);
		mDrawerLayout.setDrawerCallback(new DrawerCallbackAdapter() {
			// isOpen is read by onBackPressed and switchStatus to decide whether a back press
			// closes the drawer.
			public void onEndOpen() {
				isOpen = true;
			}

			public void onEndClose() {
				// Re-locking after every close keeps the drawer shut to swipes until the button is
				// tapped again.
				mDrawerLayout.setOpennable(false);
				isOpen = false;
			}
		});
	}

	@Override
	protected void setOnclick() {
		rlTransferSale.setOnClickListener(this);// 调出
		ivLeft.setOnClickListener(this);// 退出
		// Pull-down refresh goes to onRefresh and pull-up loading goes to onLoadMore.
		lvResult.setXListViewListener(this);
		lvResult.setPullLoadEnable(true);
		//选择业务部
		rlBusinessDepartment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fetches every organization with empty name and code filters, then builds the
				// tree and opens the picker only when the status is 0.
				ProcessDialogUtils.showProcessDialog(AveragePriceMonitoringActivity.this);
				RequestParams params = new RequestParams();
				params.put("Action", "GetOrganizationDataSource");
				params.put("AccountCode", mAccountCode);
				params.put("UserCode", mUserCode);
				params.put("UserPassword", mPassword);
				params.put("SessionKey", mSessionKey);
				params.put("OrganizationName", "");
				params.put("OrganizationCode","");
				client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
						mServerAddressPort), params, new AsyncHttpResponseHandler(AveragePriceMonitoringActivity.this) {

					@Override
					public void onSuccess(int arg0, String response) {
						super.onSuccess(arg0, response);
						// The list is replaced and hashMaps is cleared on each response, so the
						// tree holds only this load's departments.
						listDataAchievementInfos= new ArrayList<>();
						hashMaps.clear();
						try {
							JSONObject json = new JSONObject(response);
							if (json.getInt("Status") == 0) {
								JSONArray jArray = new JSONArray(json.getString("Result"));
									// A missing field makes getInt or getString throw. The catch
									// only prints the error, so no dialog opens, but the progress
									// dialog still closes below.
									for (int i = 0; i < jArray.length(); i++) {
										JSONObject jsonData = new JSONObject(jArray.getString(i));
										AchievementInfo mAchievementInfo = new AchievementInfo();
										mAchievementInfo.setOrganizationID(jsonData.getInt("OrganizationID"));
										mAchievementInfo.setOrganizationCode(jsonData.getString("OrganizationCode"));
										mAchievementInfo.setOrganizationName(jsonData.getString("OrganizationName"));
										mAchievementInfo.setOrganizationFullName(jsonData.getString("OrganizationFullName"));
										listDataAchievementInfos.add(mAchievementInfo);
									}
								ArrayList<String> code=new ArrayList<>();
								for(int i=0;i<listDataAchievementInfos.size();i++){
									AchievementInfo mAchievementInfo=listDataAchievementInfos.get(i);
									//获取业务部的长度为3的
									int codelength=mAchievementInfo.getOrganizationCode().length();
									// Three-character codes are the top level; longer codes are
									// attached as descendants by addHashMapData.
									if(codelength==3){
										code.add(mAchievementInfo.getOrganizationCode());
									}
								}
									for(int i=0;i<code.size();i++){
										String homaCode=code.get(i);
										// -1 marks a root. The recursive call then inserts its
										// descendants right after it, so the LinkedHashMap lists
										// each parent before its children.
										hashMaps.put(homaCode, "-1");
										addHashMapData(homaCode);
									}
									showltDialog();
							}else if(json.getInt("Status") == -4||json.getInt("Status") == -990||json.getInt("Status") == -3||json.getInt("Status") == -2){
								AlertAnimateUtil.showReLoginDialog(AveragePriceMonitoringActivity.this, "异常登录",json.getString("Message"));
							}
							else {
								ToastUtil.showShortToast(AveragePriceMonitoringActivity.this, json.getString("Message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Reached after success, after a handled error status or after a
						// JSONException, so the progress dialog closes in each of those cases.
						ProcessDialogUtils.closeProgressDilog();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtil.showShortToast(AveragePriceMonitoringActivity.this, "网络异常");
						ProcessDialogUtils.closeProgressDilog();
					}
				});
			}
		});
		//调出品类
		rlKindName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requests the T_MST_Goods_Kind data source and builds the category tree the same
				// way as the department tree, using KindCode prefixes.
				ProcessDialogUtils.showProcessDialog(AveragePriceMonitoringActivity.this);
				RequestParams params = new RequestParams();
				params.put("Action", "GetDataSource");
				params.put("AccountCode", mAccountCode);
				params.put("UserCode", mUserCode);
				params.put("UserPassword", mPassword);
				params.put("SessionKey", mSessionKey);
				params.put("DataSourceCode", "T_MST_Goods_Kind");
				params.put("IsShowTwoLevelCode", "");
				client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
						mServerAddressPort), params, new AsyncHttpResponseHandler(AveragePriceMonitoringActivity.this) {

					@Override
					public void onSuccess(int arg0, String response) {
						super.onSuccess(arg0, response);
						listDataKindNameModel =new ArrayList<>();
						// The same shared map is cleared, so opening the category picker discards
						// the department tree data and the reverse.
						hashMaps.clear();
						try {
							JSONObject json = new JSONObject(response);
							if (json.getInt("Status") == 0) {
								JSONArray jArray = new JSONArray(json.getString("Result"));
									for (int i = 0; i < jArray.length(); i++) {
										JSONObject jsonData = new JSONObject(jArray.getString(i));
										KindNameModel mModel = new KindNameModel();
										// KindID uses optString, so a missing ID becomes an empty
										// string instead of aborting the parse; the code and name
										// still throw when absent.
										mModel.setKindID(jsonData.optString("KindID"));
										mModel.setKindCode(jsonData.getString("KindCode"));
										mModel.setKindName(jsonData.getString("KindName"));
										listDataKindNameModel.add(mModel);
									}
								ArrayList<String> code=new ArrayList<>();
								for(int i=0;i<listDataKindNameModel.size();i++){
									KindNameModel mKindNameModel=listDataKindNameModel.get(i);
									//获取品类编码长度为3的
									int codelength=mKindNameModel.getKindCode().length();
									if(codelength==3){
										code.add(mKindNameModel.getKindCode());
									}
								}
									for(int i=0;i<code.size();i++){
										String homaCode12=code.get(i);
										hashMaps.put(homaCode12, "-1");
										addKindHashMapData(homaCode12);
									}
									// The dialog is built from hashMaps only after the map has
									// been filled.
									showKindDialog();
							}else if(json.getInt("Status") == -4||json.getInt("Status") == -990||json.getInt("Status") == -3||json.getInt("Status") == -2){
								AlertAnimateUtil.showReLoginDialog(AveragePriceMonitoringActivity.this, "异常登录",json.getString("Message"));
							}
							else {
								ToastUtil.showShortToast(AveragePriceMonitoringActivity.this, json.getString("Message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						ProcessDialogUtils.closeProgressDilog();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						super.onFailure(error, content);
						ToastUtil.showShortToast(AveragePriceMonitoringActivity.this, "网络异常");
						ProcessDialogUtils.closeProgressDilog();
					}
				});
			}
		});
		lvResult.setOnItemClickListener(new OnItemClickListener() {
			//防止用户点击过快
			private long lastClickTime;			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Clicks on position 0 are ignored.
				if (position == 0) {
					return;
				}
				// Clicks within 1000 ms of the last accepted one are dropped; abs() also treats a
				// clock set backwards as too soon.
				if (Math.abs(System.currentTimeMillis() - lastClickTime) < 1000) {
					return;
				}
				lastClickTime = System.currentTimeMillis();
			}
		});
		tvClose.setOnClickListener(this);
		btnReset.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		rlZeroInventory.setOnClickListener(this);//是否包含赠品
		llRight.setOnClickListener(this);
		//选择开始日期
		rlStartDate.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Exactly one flag is set per tap, so the listener in initDate writes the picked
				// date into the matching text view only.
				isStartDate=true;
				isEndDate = false;
				// The picker always opens at mCurrentTimeMillis, the moment initDate ran, not at
				// the date already shown.
				mTimePickerInfo.show(new Date(mCurrentTimeMillis));
			}
			
		});
		//选择结束日期
		rlEndDate.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				isEndDate=true;
				isStartDate = false;
				mTimePickerInfo.show(new Date(mCurrentTimeMillis));
			}
			
		});
		//选择单据类型
		rlDocumentType.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// stateid is the index plus one, so 订单 maps to 1 and 销售单 to 2; init sends this
				// value as OperateType.
				String[] states = {"订单", "销售单" };
				final ArrayList<StateInfo> stateList=new ArrayList<StateInfo>();
				for (int i = 0; i < states.length; i++) {
					StateInfo info = new StateInfo();
					info.setState(states[i]);
					info.setStateid(i + 1);
					stateList.add(info);
				}
				// Calls the list-taking overload, which shows a plain selection list rather than a
				// tree.
				showltDialog(stateList);
			}
		});
	}

	@Override
	protected void setTitleBar() {
		// initPargms fills the drawer defaults and the request fields, so it must run before init;
		// the first query then carries the last 31 days, type 1 and no department or kind filter.
		initDate();
		initPargms();
		init();
	}

	//退出后回收数据
		@Override
		protected void onDestroy() {
			super.onDestroy();
			
			// Comment.searchInfos is a static list held outside this activity; it is emptied
			// together with this screen's result list.
			Comment.searchInfos.clear();
			mSearchInfoList.clear();
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_reset:// 重置
				// Restores the defaults in the drawer only; no request is sent until the user
				// confirms.
				initPargms();
				break;
			case R.id.btn_sure: // 提交
				// Dates are read back from the drawer text views, so a picked date takes effect
				// only when the user confirms.
				mBeginTime = tvStartDate.getText().toString();
				mEndTime = tvEndDate.getText().toString();
				if(!TextUtils.isEmpty(mBeginTime)&&!TextUtils.isEmpty(mEndTime)){
					// The check runs only when both dates are non-empty; if CompareDate returns
					// false, a toast appears, nothing is sent and the drawer stays open.
					if(!CommonUtil.CompareDate(mBeginTime,mEndTime)){
						ToastUtil.showShortToast(AveragePriceMonitoringActivity.this, "开始日期不能大于结束日期");
						return;
					}
				}
				mSearchInfoList = new ArrayList<AveragePriceModel>();
				init();
				// Closes the drawer after the query has been started.
				mDrawerLayout.switchStatus();
				break;
			case R.id.iv_left: // 返回
				finish();
				break;
			case R.id.ll_right: // 筛选页面
				// Unlocks the drawer just before toggling it; onEndClose locks it again.
				mDrawerLayout.setOpennable(true);
				mDrawerLayout.switchStatus();
				break;
			case R.id.rl_transfer_sale: // 调出属性按钮
				// Each tap flips the flag together with its label, colour and border, and init
				// sends the flag as IsToSales 1 or 0.
				if(this.isTransferSale==true){
					tvTransferSale.setText("不包含");
					tvTransferSale.setTextColor(Color.parseColor("#808080"));
					this.isTransferSale=false;
					rlTransferSale.setBackgroundResource(R.drawable.background_line_shape);
				}else{
					this.isTransferSale=true;
					tvTransferSale.setText("包含");
					tvTransferSale.setTextColor(Color.parseColor("#ff0000"));
					rlTransferSale.setBackgroundResource(R.drawable.background_line_red_shape);
				}
				break;	
			case R.id.rl_zero_inventory: // 是否包含赠品
				// Same toggle for gifts; init sends the flag as SalesDetailType 1 or 0.
				if(this.isGift==true){
					tvZeroInventory.setText("不包含");
					tvZeroInventory.setTextColor(Color.parseColor("#808080"));
					this.isGift=false;
					rlZeroInventory.setBackgroundResource(R.drawable.background_line_shape);
				}else{
					this.isGift=true;
					tvZeroInventory.setText("包含");
					tvZeroInventory.setTextColor(Color.parseColor("#ff0000"));
					rlZeroInventory.setBackgroundResource(R.drawable.background_line_red_shape);
				}
				break;
			case R.id.tv_close:
				mDrawerLayout.switchStatus();
				break;
			default:
				break;
			}
		}

		/**
		 * 按返回键时判断是否关闭抽屉
		 */
		@Override
		public void onBackPressed() {
			// While the drawer is open, switchStatus closes a showing time picker first, then the
			// drawer; otherwise the default back handling runs.
			if (isOpen) {
				switchStatus();
			} else {
				super.onBackPressed();
			}
		}

		/**
		 * 数据网络初始化
		 */
		private void init() {
			// Every call starts over. The page index and both lists are reset before the request,
			// so refresh and confirm discard rows already shown.
			mPageNumber = 0;
			mCurrentList = new ArrayList<AveragePriceModel>();
			mSearchInfoList = new ArrayList<AveragePriceModel>();
			ProcessDialogUtils.showProcessDialog(AveragePriceMonitoringActivity.this);
			RequestParams params = new RequestParams();
			params.put("Action", "GetOrderSaleMonitorDataAndroid");
			params.put("AccountCode", mAccountCode);
			params.put("UserCode", mUserCode);
			params.put("UserPassword", mPassword);
			params.put("SessionKey", mSessionKey);
			params.put("AccountDateFrom", mBeginTime);
			params.put("AccountDateTo", mEndTime);
			// OperateType is "1" or "2" from the document-type dialog; it is also passed to the
			// adapter as its flag when pages are shown.
			params.put("OperateType", mStrDocumentType);
			//判断是否包含赠品 包含：1  不包含：0
			if(isGift){
				params.put("SalesDetailType", "1");
			}else {
				params.put("SalesDetailType", "0");
			}
			//判断是否包含调出
			if(isTransferSale){
				params.put("IsToSales", "1");
			}else{
				params.put("IsToSales", "0");
			}
			params.put("IsOnlySearchDetail", "false");
			// Comma-separated lists from the tree pickers; these are empty strings after a reset
			// or when nothing was chosen.
			params.put("KindList", mStrKindID);
			params.put("OrganizationCodeList", mStrOrganizationCode);
			client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
					mServerAddressPort), params, new AsyncHttpResponseHandler(AveragePriceMonitoringActivity.this) {

				@Override
				public void onSuccess(int arg0, String response) {
					super.onSuccess(arg0, response);
					// The refresh indicator stops as soon as any response arrives, before the body
					// is parsed.
					lvResult.stopRefresh();
					try {
						JSONObject json = new JSONObject(response);
						if (json.getInt("Status") == 0) {
							// The whole result set comes in this one response; paging is done
							// locally from here on.
							JSONArray jArray = json.getJSONArray("Result");
							if(null!=jArray&&jArray.length()>0){
								for (int i = 0; i < jArray.length(); i++) {
									JSONObject jsonData = jArray.getJSONObject(i);
									AveragePriceModel mRealTimeClientModel = new AveragePriceModel();
									mRealTimeClientModel.setOrganizationID(jsonData.optString("OrganizationID"));
									mRealTimeClientModel.setOrganizationCode(jsonData.optString("OrganizationCode"));
									mRealTimeClientModel.setOrganizationName(jsonData.optString("OrganizationName"));
									mRealTimeClientModel.setKindID(jsonData.optString("KindID"));
									mRealTimeClientModel.setKindName(jsonData.optString("KindName"));
									mRealTimeClientModel.setQuantity(jsonData.optString("Quantity"));
									// optDouble yields NaN for a missing or non-numeric field,
									// which formats as "NaN". Otherwise values round to two
									// decimals in the default locale, for example 3.14159 becomes
									// "3.14".
									mRealTimeClientModel.setGoodsAmount(String.format("%.2f", jsonData.optDouble("GoodsAmount")));
									mRealTimeClientModel.setAveragePrice(String.format("%.2f", jsonData.optDouble("AveragePrice")));
									mRealTimeClientModel.setCostAmount(String.format("%.2f", jsonData.optDouble("CostAmount")));
									mRealTimeClientModel.setCostAveragePrice(String.format("%.2f", jsonData.optDouble("CostAveragePrice")));
									mRealTimeClientModel.setProfit(String.format("%.2f", jsonData.optDouble("Profit")));
									mSearchInfoList.add(mRealTimeClientModel);
								}
								
								if (mAveragePriceAdapter == null) {
									mAveragePriceAdapter = new AveragePriceAdapter(AveragePriceMonitoringActivity.this);
									lvResult.setAdapter(mAveragePriceAdapter);
								}
								// With mPageNumber reset to 0, this appends the first slice of up
								// to 20 rows.
								notifyDataSetChanged();
								mFrameLayout.setVisibility(View.GONE);
							}else{
								// An empty result turns off pull-up loading. Because init has just
								// emptied mSearchInfoList, the empty placeholder and a 'no match'
								// alert are shown.
								lvResult.setPullLoadEnable(false);
								if (null != mSearchInfoList && 0 == mSearchInfoList.size()) {
									mFrameLayout.setVisibility(View.VISIBLE);
									AlertAnimateUtil.alertShow(AveragePriceMonitoringActivity.this, "提示", "未找到匹配结果");
									// This branch closes the progress dialog itself because it
									// returns before the shared close below.
									ProcessDialogUtils.closeProgressDilog();
									return;
								}
							}

						}else if(json.getInt("Status") == -4||json.getInt("Status") == -990||json.getInt("Status") == -3||json.getInt("Status") == -2){
							AlertAnimateUtil.showReLoginDialog(AveragePriceMonitoringActivity.this, "异常登录",json.getString("Message"));
						}
						else {
							ToastUtil.showShortToast(AveragePriceMonitoringActivity.this, json.getString("Message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ProcessDialogUtils.closeProgressDilog();
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					lvResult.stopRefresh();
					// The handler's failure text is shown when it has any; otherwise a generic
					// network message is shown.
					if (null != content && content.length() > 0) {
						ToastUtil.showShortToast(AveragePriceMonitoringActivity.this, content);
					} else {
						ToastUtil.showShortToast(AveragePriceMonitoringActivity.this, "网络异常");
					}
					ProcessDialogUtils.closeProgressDilog();
				}
			});
		}

		@Override
		public void onRefresh() {
			// A refresh re-enables pull-up loading, which the previous query may have turned off
			// on its last page.
			lvResult.setPullRefreshEnable(true);
			lvResult.setPullLoadEnable(true);
			init();
			// The timestamp label is set right away, while init's request is still in flight.
			String currentDateTime = CommonUtil.getCurrentDateTime();
			lvResult.setRefreshTime(currentDateTime);
		}

		@Override
		public void onLoadMore() {
			// No request is made. The page index advances and notifyDataSetChanged appends that
			// slice from the rows already held.
			mPageNumber++;
			notifyDataSetChanged();
			lvResult.stopLoadMore();
		}
		/**
		 * 日期初始化
		 */
		public void initDate(){
			mCurrentTimeMillis = System.currentTimeMillis();
			mTimePickerInfo = new TimePickerInfo(this, TimePickerInfo.Type.YEAR_MONTH_DAY);
			mTimePickerInfo.setCyclic(true);
			mTimePickerInfo.setCancelable(true);
			mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date) {
					// Uses yyyy-MM-dd, the same pattern as initPargms, so picked and default dates
					// look alike and are sent unchanged.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					String result = format.format(date);
					// Both flags are checked separately; the date click handlers always set one
					// flag and clear the other.
					if(isStartDate==true){
						tvStartDate.setText(result);
					}
					if(isEndDate==true){
						tvEndDate.setText(result);
					}
				}
			});
		}
		/**
		 * 请求参数初始化
		 */
		private void initPargms(){
			Calendar nowCal = Calendar.getInstance();
			nowCal.setTime(new Date());
			Date nowDateTime = nowCal.getTime();
			// The end date is today and the start date is 31 days earlier, both in yyyy-MM-dd
			// form.
			mEndTime = new SimpleDateFormat("yyyy-MM-dd").format(nowDateTime);
			nowCal.add(Calendar.DAY_OF_MONTH,-31);//往前推31天
			mBeginTime= new SimpleDateFormat("yyyy-MM-dd").format(nowCal.getTime());
			tvStartDate.setText(mBeginTime);
			tvEndDate.setText(mEndTime);
			// Clearing the labels and the ID strings removes the department and category filters
			// from the next request.
			tvBusinessDepartment.setText("");
			tvKindName.setText("");
			mStrKindID="";
			mStrOrganizationCode="";
			isGift=false;
			tvZeroInventory.setText("不包含");
			tvZeroInventory.setTextColor(Color.parseColor("#808080"));
			rlZeroInventory.setBackgroundResource(R.drawable.background_line_shape);
			isTransferSale=false;
			tvTransferSale.setText("不包含");
			tvTransferSale.setTextColor(Color.parseColor("#808080"));
			rlTransferSale.setBackgroundResource(R.drawable.background_line_shape);
			tvDocumentType.setText("订单");
			// The type returns to 1 (订单), and the transfer-out switch is disabled for that type,
			// as in the document-type dialog.
			mStrDocumentType="1";
			rlTransferSale.setEnabled(false);
		}
		/**
		 * 分页
		 */
		private void notifyDataSetChanged() {
			try {
				// The division is integer division, so ceil receives a whole number and pageCount
				// counts only full pages, with less as the remainder. With 45 rows, pageCount is 2
				// and less is 5: pages 0 and 1 add rows 0–19 and 20–39, and page 2 adds rows 40–44
				// and stops loading.
				int pageCount = (int) Math.ceil(mSearchInfoList.size() / (page));
				int less = mSearchInfoList.size() - (page * pageCount);
				List<AveragePriceModel> moreList = null;
				if (mPageNumber < pageCount) {// 每一页数据
					moreList = mSearchInfoList.subList(page * mPageNumber, page * (mPageNumber + 1));
					lvResult.setPullLoadEnable(true);
				} else if (mPageNumber == pageCount) {// 最后一页
					moreList = mSearchInfoList.subList(page * mPageNumber, page * pageCount + less);
					lvResult.setPullLoadEnable(false);
				}
				if(null!=moreList){
					// Slices accumulate in mCurrentList, and addAll copies the elements out of the
					// subList view of mSearchInfoList.
					mCurrentList.addAll(moreList);
				}
				mAveragePriceAdapter.setFlag(mStrDocumentType);
				mAveragePriceAdapter.setData(mCurrentList);
				mAveragePriceAdapter.notifyDataSetChanged();
				lvResult.stopRefresh();
			} catch (Exception ex) {
				ex.printStackTrace();
				lvResult.stopRefresh();
			}
		}
		/**
		 * 选择业务部树形结构		 
		 */
		private void showltDialog() {
			// The field dialog is shared with showKindDialog; the same object is given a freshly
			// inflated layout on each call.
			if (null == mDialog) {
				mDialog = new AlertDialog.Builder(this).create();
			}
			mDialog.setCanceledOnTouchOutside(false);
			final View view = LayoutInflater.from(this).inflate(R.layout.group_dialog, null);
			// show() runs before setContentView, so the inflated layout replaces the content the
			// AlertDialog builds on first show.
			mDialog.show();
			mDialog.setContentView(view);
			mDialog.getWindow().setGravity(Gravity.CENTER);
			// The dialog window is sized to the full display width and height.
			mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(),
					getWindowManager().getDefaultDisplay().getHeight());
			mDialog.setCanceledOnTouchOutside(true);
			TextView tvContainerSure = (TextView) view.findViewById(R.id.dialog_select_right);
			RelativeLayout mRelativeLayout = (RelativeLayout) view.findViewById(R.id.main_relative_layout);
			new RelativeLayout(this).setLayoutParams(
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
			// initNodeTree reads hashMaps, so this runs after the department response has filled
			// the map; with no nodes, no tree is added and listView is left unchanged.
			List<NodeResource> nodeResources = initNodeTree();
			if (nodeResources != null && nodeResources.size() > 0) {				
				listView = new TreeListView(this, nodeResources);
				mRelativeLayout.addView(listView);
				((TreeAdapter) listView.getAdapter()).ExpandOrCollapse(0);
			}
			mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
			mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			tvContainerSure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AveragePriceMonitoringActivity.this.mDialog.dismiss();
					if(listView==null){
						return;
					}
					// Nodes from get() are joined in order. For example, codes 001 and 001002
					// titled A and B give mStrOrganizationCode "001,001002" and the label "A,B".
					List<Node> mNodeList=listView.get();
					String codename="";
					mStrOrganizationCode="";
					for(int i=0;i<mNodeList.size();i++){
						if(i==0){
							codename = mNodeList.get(i).getTitle();
							mStrOrganizationCode=mNodeList.get(i).getCurId();
						}else{
							 mStrOrganizationCode=mStrOrganizationCode+","+mNodeList.get(i).getCurId();
							codename=codename+","+ mNodeList.get(i).getTitle();
						}						
					}
					tvBusinessDepartment.setText(codename);
				}
			});
		}
		
		/**
		 * 选择品类树形结构		 
		 */
		@SuppressLint("InflateParams")
		private void showKindDialog() {
			if (null == mDialog) {
				mDialog = new AlertDialog.Builder(this).create();
			}
			mDialog.setCanceledOnTouchOutside(false);
			final View view = LayoutInflater.from(this).inflate(R.layout.group_dialog, null);
			mDialog.show();
			mDialog.setContentView(view);
			mDialog.getWindow().setGravity(Gravity.CENTER);
			mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(),
					getWindowManager().getDefaultDisplay().getHeight());
			mDialog.setCanceledOnTouchOutside(true);
			TextView tvContainerSure = (TextView) view.findViewById(R.id.dialog_select_right);
			RelativeLayout mRelativeLayout = (RelativeLayout) view.findViewById(R.id.main_relative_layout);
			new RelativeLayout(this).setLayoutParams(
					new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
			// Built from the category entries that the kind response has just put into hashMaps.
			List<NodeResource> nodeResources = initKindNodeTree();
			if (nodeResources != null && nodeResources.size() > 0) {				
				kindNodeListView = new TreeListView(this, nodeResources);
				mRelativeLayout.addView(kindNodeListView);
				((TreeAdapter) kindNodeListView.getAdapter()).ExpandOrCollapse(0);
			}
			mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
			mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			tvContainerSure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AveragePriceMonitoringActivity.this.mDialog.dismiss();
					if(kindNodeListView==null){
						return;
					}
					// Each node's curId is matched against KindCode to collect KindIDs; kindID is
					// read by the same index as mNodeList below, so one match per node keeps the
					// two lists aligned.
					List<Node> mNodeList=kindNodeListView.get();
					ArrayList<String> kindID=new ArrayList<>();
					for(int i=0;i<mNodeList.size();i++){
						String codeName=mNodeList.get(i).getCurId();
						for(int j=0;j<listDataKindNameModel.size();j++){
							KindNameModel mKindNameModel=listDataKindNameModel.get(j);
							if(codeName.equals(mKindNameModel.getKindCode())){
								kindID.add(mKindNameModel.getKindID());
							}
						}
					}
					String codename="";
					mStrKindID="";
					// IDs and titles are joined in node order into mStrKindID and the label, in
					// the same way as for departments.
					for(int i=0;i<mNodeList.size();i++){
						if(i==0){
							codename = mNodeList.get(i).getTitle();
							mStrKindID = kindID.get(i);
						}else{
							mStrKindID=mStrKindID+","+kindID.get(i);
							codename=codename+","+ mNodeList.get(i).getTitle();
						}						
					}
					tvKindName.setText(codename);
				}
			});
		}
		
		
		/**
		 * 选择单据类型弹出框
		 */
		@SuppressLint("InflateParams")
		private void showltDialog(final ArrayList<StateInfo> stateList) {
			// A local dialog that shadows the mDialog field, so the tree pickers' dialog is not
			// touched.
			final AlertDialog mDialog = new AlertDialog.Builder(this).create();
			mDialog.setCanceledOnTouchOutside(false);
			final View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose, null);
			mDialog.show();
			mDialog.setContentView(view);
			mDialog.getWindow().setGravity(Gravity.CENTER);
			mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(),
					getWindowManager().getDefaultDisplay().getHeight());
			mDialog.setCanceledOnTouchOutside(true);
			mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
			LinearLayout llBussiness= (LinearLayout) view.findViewById(R.id.ll_bussiness);
			ListView selectlist = (ListView) view.findViewById(R.id.select_list);// 列表
			EditText etSearch=(EditText) view.findViewById(R.id.et_search);
			// The search box and business row of dialog_choose are hidden, leaving only the
			// two-item list.
			etSearch.setVisibility(View.GONE);
			llBussiness.setVisibility(View.GONE);
			selectlist.setAdapter(new ReadStateAdapter(AveragePriceMonitoringActivity.this, stateList));
			selectlist.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// The chosen stateid becomes mStrDocumentType; "1" disables the transfer-out
					// switch and any other value enables it.
					mStrDocumentType=String.valueOf(stateList.get(position).getStateid());
					tvDocumentType.setText(stateList.get(position).getState().toString());
					if(mStrDocumentType.equals("1")){
						rlTransferSale.setEnabled(false);
					}else{
						rlTransferSale.setEnabled(true);
					}
					mDialog.dismiss();
				}
			});
		}
		/**
		 * Depth-first walk that links departments by code prefix. Every code exactly three
		 * characters longer than key that starts with key gets key as its parent and is then
		 * searched in turn; for example, 001 finds 001002, which finds 001002005. Each call scans
		 * the whole list, and a repeated code overwrites the same map entry.
		 */
		private void addHashMapData(String key) {
			for (int i = 0; i < listDataAchievementInfos.size(); i++) {
				String allKey = listDataAchievementInfos.get(i).getOrganizationCode();
				if (allKey.length() == key.length() + 3) {
					if (allKey.substring(0, key.length()).equals(key)) {
						hashMaps.put(allKey, key);
						addHashMapData(allKey);
					}
				}
			}
		}
		/**
		 * 添加品类树结构HashMapData
		 */
		private void addKindHashMapData(String key) {
			// Same prefix walk over KindCode values; for example, 010 finds 010003, and each match
			// is recursed into before the scan continues.
			for (int i = 0; i < listDataKindNameModel.size(); i++) {
				String allKey = listDataKindNameModel.get(i).getKindCode();
				if (allKey.length() == key.length() + 3) {
					if (allKey.substring(0, key.length()).equals(key)) {
						hashMaps.put(allKey, key);
						addKindHashMapData(allKey);
					}
				}
			}
		}
		
		/**
		 * Turns hashMaps into tree rows in map order, passing the parent code, the own code, the
		 * organization name and the fixed "dfs" string; a code shared by several organizations
		 * gives one row per match.
		 */
		public List<NodeResource> initNodeTree() {
			List<NodeResource> nodeList = new ArrayList<NodeResource>();
			for (final Map.Entry<String, String> entry : hashMaps.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				for (AchievementInfo mAchievementInfo : listDataAchievementInfos) {
					if (key.equals(mAchievementInfo.getOrganizationCode())) {
						nodeList.add(new NodeResource(value, key, mAchievementInfo.getOrganizationName(), "dfs"));
					}
				}
			}
			return nodeList;
		}
		
		/**
		 * Category version of initNodeTree, using KindCode to match and KindName as the title.
		 */
		public List<NodeResource> initKindNodeTree() {
			List<NodeResource> nodeList = new ArrayList<NodeResource>();
			for (final Map.Entry<String, String> entry : hashMaps.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
				for (KindNameModel mKindNameModel : listDataKindNameModel) {
					if (key.equals(mKindNameModel.getKindCode())) {
						nodeList.add(new NodeResource(value, key, mKindNameModel.getKindName(), "dfs"));
					}
				}
			}
			return nodeList;
		}
		
	/**
	 * dp转px
	 */
	private int dip2px(Context context, float dipValue) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 33 dp at
		// density 1.5 is 49.5, plus 0.5 gives 50.
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 关闭正在显示的时间选择器，否则关闭已打开的抽屉
	 */
	public void switchStatus() {
		// A showing time picker is dismissed first, so one back press closes only the picker; the
		// drawer closes only when no picker is showing and isOpen is true.
		if (mTimePickerInfo.isShowing()) {
			mTimePickerInfo.dismiss();
		} else if (isOpen) {
			mDrawerLayout.switchStatus();
		}
	}
}
