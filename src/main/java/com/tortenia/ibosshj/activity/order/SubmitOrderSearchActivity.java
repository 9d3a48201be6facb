/*
 * Lets the user look up a customer by code or name, optionally narrowed by channel and customer
 * type, and returns the chosen customer to the calling screen. The search form is added as the
 * list's header, so list positions run one ahead of searchResultList indexes. Tapping the channel
 * or customer-type row calls baseinfo, which fetches the options into baseinfolist and opens
 * showltDialog. Picking an option there stores ChannelID or CustomerType, which Load later sends
 * along with the typed code and name. Load fills searchResultList from the server reply, and
 * tapping a result row hands that model back through setResult.
 */
package com.tortenia.ibosshj.activity.order;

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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapters.SubOrderChannelAdapter;
import com.tortenia.ibosshj.adapters.SubOrderCustomerTypeAdapter;
import com.tortenia.ibosshj.adapters.SubmitOrderSearchAdapter;
import com.tortenia.ibosshj.model.OrderSearchInfoModel;
import com.tortenia.ibosshj.model.SubOrderBaseInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderSearchActivity extends IBossBaseActivity {
	private TextView searchCustomerCode;
	private TextView searchCustomer;
	private TextView searchCustomerType;
	private TextView searchChannel;
	private ListView searchlist;
	private ImageView ivSearch;
	/**
	 * The four filter strings start empty, so Load sends every parameter even when unset. Code and
	 * name are re-read from the form on each search; channel and type change only through the
	 * selection dialog.
	 */
	private String CustomerCode = "";// 客户编码
	private String CustomerName = "";// 客户名称
	private String ChannelID = "";// 渠道编码
	private String CustomerType = "";

	/**
	 * Shared with the results adapter. It is cleared in place rather than replaced, so the adapter
	 * keeps seeing the same instance.
	 */
	private List<OrderSearchInfoModel> searchResultList;
	private SubmitOrderSearchAdapter adapter;
	/**
	 * Result code sent back with the chosen customer.
	 */
	private int RESULT_CODE = 100;
	private ImageView ivLeft;
	private TextView tvCenter;
	private LinearLayout llSearchChannel;
	private LinearLayout customerTypeLin;
	/**
	 * Options from the latest baseinfo reply, rebuilt on every successful response. The dialog
	 * reads from it by position when no filter is active.
	 */
	private List<SubOrderBaseInfo> baseinfolist;
	private AlertDialog mDialog;
	private ListView lstSelect;
	private EditText edtSearch;
	/**
	 * Data source code of the dialog now showing, "T_MST_Channel" or "CustomerType". The click and
	 * filter listeners use it to decide which fields to read and set.
	 */
	private String name;
	/**
	 * Filtered options produced by typing in the dialog's search box. Null means no filter text
	 * has been entered since the dialog opened, and the click handler then indexes baseinfolist
	 * instead.
	 */
	public static List<SubOrderBaseInfo> cachelist;

	@Override
	protected void setTitleBar() {
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_submit_order_search);
		// Created here so the adapter built in setOnclick wraps this same list.
		searchResultList = new ArrayList<OrderSearchInfoModel>();
	}

	@Override
	protected void findViewById() {
		// The search form comes from a separate layout and is added as a list header, so it
		// scrolls together with the results.
		View headView = View.inflate(this, R.layout.submit_order_search_head,
				null);
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		tvCenter = (TextView) findViewById(R.id.tv_center);
		searchCustomerCode = (EditText) headView
				.findViewById(R.id.searchcustomercode);
		searchCustomer = (EditText) headView.findViewById(R.id.etCustomerName);
		searchChannel = (TextView) headView.findViewById(R.id.tvChannel);
		llSearchChannel = (LinearLayout) headView.findViewById(R.id.channelLin);
		searchCustomerType = (TextView) headView
				.findViewById(R.id.CustomerType);
		customerTypeLin = (LinearLayout) headView
				.findViewById(R.id.customerTypeLin);
		searchlist = (ListView) findViewById(R.id.searchlist);
		searchlist.setDividerHeight(0);
		ivSearch = (ImageView) findViewById(R.id.searchc);

		tvCenter.setVisibility(View.VISIBLE);
		tvCenter.setText("客户编码");
		ivLeft.setVisibility(View.VISIBLE);
		// As the list's only header, the form sits at position 0 and result rows start at position
		// 1.
		searchlist.addHeaderView(headView);
	}

	@Override
	protected void setOnclick() {
		ivLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 选择渠道点击事件
		this.llSearchChannel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Channel and customer-type pickers share one fetch path. The data source code
				// picks both the parsing branch in baseinfo and the adapter used in the dialog.
				baseinfo("T_MST_Channel");
			}
		});
		this.customerTypeLin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				baseinfo("CustomerType");
			}
		});
		searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 第 0 项是搜索头部
				if (position < 1) {
					return;
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Subtracting 1 maps a list row back to searchResultList. For example, tapping the
				// first result (position 1) returns element 0.
				bundle.putSerializable("SearchInfoModel",
						searchResultList.get(position - 1));
				intent.putExtras(bundle);
				// The chosen model travels serialized under the key "SearchInfoModel" with result
				// code 100.
				setResult(RESULT_CODE, intent);
				finish();
			}
		});

		ivSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				CustomerCode = searchCustomerCode.getText().toString();
				CustomerName = searchCustomer.getText().toString();
				// At least one of code or name is required; a channel or type on its own does not
				// start a search.
				if (TextUtils.isEmpty(CustomerCode)
						&& TextUtils.isEmpty(CustomerName)) {
					ToastUtil.showShortToast(getApplicationContext(),
							"客户编码与客户名称不能同时为空");
					return;
				}
				// Hides the soft keyboard so that the results are not covered.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(arg0.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				// Old rows are cleared before the request, so a failed or empty search leaves the
				// list empty instead of showing stale results.
				if (searchResultList != null && searchResultList.size() > 0) {
					searchResultList.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				Load();
			}
		});
		adapter = new SubmitOrderSearchAdapter(this, searchResultList);
		searchlist.setAdapter(adapter);
	}

	/**
	 * 客户编码搜索
	 */
	private void Load() {
		// Every branch of both handlers closes this progress dialog again.
		ProcessDialogUtils.showProcessDialog(this);// 打开进度条
		RequestParams requestParams = new RequestParams();
		// Login credentials and the session key come from base-class fields, and the four filters
		// are sent as they stand.
		requestParams.put("Action", "GetCutomersDataSource");
		requestParams.put("AccountCode", mAccountCode);
		requestParams.put("UserCode", mUserCode);
		requestParams.put("UserPassword", mPassword);
		requestParams.put("SessionKey", mSessionKey);
		requestParams.put("CustomerCode", CustomerCode);
		requestParams.put("CustomerName", CustomerName);
		requestParams.put("ChannelID", ChannelID);
		requestParams.put("CustomerType", CustomerType);

		String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
		client.post(url, requestParams, new AsyncHttpResponseHandler(this) {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				try {
					JSONObject jsonObject = new JSONObject(arg1);
					// Status 0 means success. -4, -990, -3 and -2 trigger a re-login prompt, and
					// any other status shows the server's Message.
					int status = jsonObject.getInt("Status");

					if (status == 0) {
						// Result holds a JSON array as a string. Each element is read as a string
						// and reparsed into an object.
						JSONArray sourceArray = new JSONArray(
								jsonObject.getString("Result"));
						for (int i = 0; i < sourceArray.length(); i++) {
							JSONObject customerObject = new JSONObject(
									sourceArray.getString(i));
							OrderSearchInfoModel searchInfo = new OrderSearchInfoModel();
							// optString and optInt return "" or 0 for missing keys instead of
							// throwing, so records with absent fields still produce rows.
							searchInfo.setCustomerName(customerObject
									.optString("CustomerName"));
							searchInfo.setCustomerCode(customerObject
									.optString("CustomerCode"));
							int customerid = customerObject
									.optInt("CustomerID");
							int channelid = customerObject.optInt("ChannelID");
							String filingid = customerObject
									.optString("FilingID");

							searchInfo.setChannelId(channelid);
							searchInfo.setFilingID(filingid);
							searchInfo.setChannelName(customerObject
									.optString("ChannelName"));
							searchInfo.setTelephone(customerObject
									.optString("Telephone"));
							searchInfo.setAddress(customerObject
									.optString("Address"));
							searchInfo.setStaffId(customerObject
									.optInt("StaffID"));
							searchInfo.setStaffName(customerObject
									.optString("StaffName"));
							searchInfo.setCustomerType(customerObject
									.optInt("CustomerType"));
							searchInfo.setCustomerTypeName(customerObject
									.optString("CustomerTypeName"));
							searchInfo.setOrganizationId(customerObject
									.optInt("OrganizationID"));
							searchInfo.setOrganizationCode(customerObject
									.optString("OrganizationCode"));
							searchInfo.setOrganizationName(customerObject
									.optString("OrganizationName"));
							searchInfo.setCustomerId(customerid);
							// Appends to the list that the search click already cleared.
							searchResultList.add(searchInfo);
						}
						// With no records, the method closes the dialog and returns early without
						// calling setData.
						if (searchResultList.size() == 0) {
							ToastUtil.showShortToast(getApplicationContext(),
									"当前没有数据");
							ProcessDialogUtils.closeProgressDilog();
							return;
						}
						adapter.setData(searchResultList);
					} else if (status == -4 || status == -990 || status == -3
							|| status == -2) {
						// 重新登录提示
						AlertAnimateUtil.showReLoginDialog(
								SubmitOrderSearchActivity.this, "异常登录",
								jsonObject.getString("Message"));
						ProcessDialogUtils.closeProgressDilog();
					} else {
						ToastUtil.showShortToast(getApplicationContext(),
								jsonObject.getString("Message"));
						ProcessDialogUtils.closeProgressDilog();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Rows parsed before the error are still shown. For example, if the third
					// element is malformed, the first two rows appear.
					adapter.setData(searchResultList);
					ToastUtil.showShortToast(getApplicationContext(), "数据解析异常");
				}

				// Reached after every branch except the empty-result return.
				ProcessDialogUtils.closeProgressDilog();
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				// Shows the handler's failure text when it is non-empty, otherwise a generic
				// network-error toast.
				if (arg1 != null && arg1.length() > 0) {
					ToastUtil.showShortToast(getApplicationContext(), arg1);
				} else {
					ToastUtil.showShortToast(getApplicationContext(), "网络异常");
				}
				ProcessDialogUtils.closeProgressDilog();
			}
		});
	}

	/**
	 * 获取基础数据的源
	 * 
	 * @param DataSourceCode
	 *            数据源名称
	 */
	private void baseinfo(final String DataSourceCode) {
		ProcessDialogUtils.showProcessDialog(this);
		RequestParams requestParams = new RequestParams();
		requestParams.put("Action", "GetDataSource");
		requestParams.put("DataSourceCode", DataSourceCode);
		requestParams.put("AccountCode", mAccountCode);
		requestParams.put("UserCode", mUserCode);
		requestParams.put("UserPassword", mPassword);
		requestParams.put("SessionKey", mSessionKey);

		String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);
		client.post(url, requestParams, new AsyncHttpResponseHandler(this) {
			@Override
			public void onSuccess(int arg0, String arg1) {
				super.onSuccess(arg0, arg1);
				// A fresh list on each reply means options from an earlier fetch never reappear. A
				// non-zero status leaves the list empty and opens no dialog.
				baseinfolist = new ArrayList<SubOrderBaseInfo>();
				try {
					JSONObject jsonObject = new JSONObject(arg1);
					if (jsonObject.getInt("Status") == 0) {
						JSONArray jsonarray = new JSONArray(
								jsonObject.getString("Result"));
						// Channel fields are read with getInt and getString. A record missing
						// ChannelID or ChannelName throws JSONException, and the dialog is not
						// opened.
						if (DataSourceCode.equals("T_MST_Channel")) {
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject channelobject = new JSONObject(
										jsonarray.getString(i));
								SubOrderBaseInfo model = new SubOrderBaseInfo();
								model.setChannelID(channelobject
										.getInt("ChannelID"));
								model.setChannelName(channelobject
										.getString("ChannelName"));
								baseinfolist.add(model);
							}
							// The dialog opens only after the whole list has been built.
							showltDialog(DataSourceCode);
						}
						// The same pattern applies to customer types, keyed on CustomerType and
						// CustomerTypeName.
						if (DataSourceCode.equals("CustomerType")) {
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject channelobject = new JSONObject(
										jsonarray.getString(i));
								SubOrderBaseInfo model = new SubOrderBaseInfo();
								model.setCustomerType(channelobject
										.getInt("CustomerType"));
								model.setCustomerTypeName(channelobject
										.getString("CustomerTypeName"));
								baseinfolist.add(model);
							}
							showltDialog(DataSourceCode);
						}
					} else if (jsonObject.getInt("Status") == -4
							|| jsonObject.getInt("Status") == -990
							|| jsonObject.getInt("Status") == -3
							|| jsonObject.getInt("Status") == -2) {
						// 重新登录提示
						AlertAnimateUtil.showReLoginDialog(
								SubmitOrderSearchActivity.this, "异常登录",
								jsonObject.getString("Message"));
					} else {
						ToastUtil.showShortToast(getApplicationContext(),
								jsonObject.getString("Message"));
					}
				} catch (JSONException e) {
					// Parse errors are only logged here, with no toast, unlike in Load.
					e.printStackTrace();
				}
				ProcessDialogUtils.closeProgressDilog();
			}

			@Override
			public void onFailure(Throwable arg0, String arg1) {
				super.onFailure(arg0, arg1);
				if (arg1 != null && arg1.length() > 0) {
					ToastUtil.showShortToast(getApplicationContext(), arg1);
				} else {
					ToastUtil.showShortToast(getApplicationContext(), "网络异常");
				}
				ProcessDialogUtils.closeProgressDilog();
			}
		});
	}

	/**
	 * 渠道或客户类型的选择对话框
	 */
	private void showltDialog(String Name) {
		// Remembered for the listeners below, which run after this method returns.
		this.name = Name;
		// 清除上一次对话框留下的筛选结果
		cachelist = null;
		// One AlertDialog is reused across openings, and its content view is replaced each time.
		if (mDialog == null) {
			mDialog = new AlertDialog.Builder(this).create();
		}
		mDialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose,
				null);
		mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
		mDialog.show();
		// The content is set after show(), because AlertDialog builds its own layout when it is
		// first shown, and that layout would replace anything set earlier.
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		// Stretches the dialog window to the full display size.
		mDialog.getWindow().setLayout(
				getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getHeight());
		mDialog.setCanceledOnTouchOutside(true);
		// Clearing this flag lets the EditText inside the AlertDialog bring up the soft keyboard.
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		lstSelect = (ListView) view.findViewById(R.id.select_list);
		edtSearch = (EditText) view.findViewById(R.id.et_search);
		// The adapter type matches the data source, and both adapter types read the same
		// baseinfolist.
		if (this.name.equals("T_MST_Channel")) {
			SubOrderChannelAdapter adapter = new SubOrderChannelAdapter(this,
					baseinfolist);
			lstSelect.setAdapter(adapter);
		}
		if (this.name.equals("CustomerType")) {
			SubOrderCustomerTypeAdapter adapter = new SubOrderCustomerTypeAdapter(
					SubmitOrderSearchActivity.this, baseinfolist);
			lstSelect.setAdapter(adapter);
		}
		lstSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// With a filter active, position indexes cachelist; otherwise it indexes
				// baseinfolist. For example, if typing narrows the list to two entries, tapping
				// the second reads cachelist index 1.
				if (cachelist != null && cachelist.size() > 0) {
					if (name.equals("T_MST_Channel")) {
						searchChannel.setText(cachelist.get(position)
								.getChannelName().toString());
						// The integer ID is stored as a string because Load sends all its filters
						// as strings.
						ChannelID = String.valueOf(cachelist.get(position)
								.getChannelID());
						// Reset so the next opening of the dialog starts unfiltered.
						cachelist = null;
						mDialog.dismiss();
					} else if (name.equals("CustomerType")) {
						searchCustomerType.setText(cachelist.get(position)
								.getCustomerTypeName().toString());
						CustomerType = String.valueOf(cachelist.get(position)
								.getCustomerType());
						cachelist = null;
						mDialog.dismiss();
					}
				} else {
					if (name.equals("T_MST_Channel")) {
						searchChannel.setText(baseinfolist.get(position)
								.getChannelName().toString());
						ChannelID = String.valueOf(baseinfolist.get(position)
								.getChannelID());
						mDialog.dismiss();
					} else if (name.equals("CustomerType")) {
						searchCustomerType.setText(baseinfolist.get(position)
								.getCustomerTypeName().toString());
						CustomerType = String.valueOf(baseinfolist
								.get(position).getCustomerType());
						mDialog.dismiss();
					}
				}
			}

		});

		edtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Rebuilds the filter from the full baseinfolist on every edit using a substring
				// match. An empty search string matches every entry, because indexOf("") returns
				// 0, so clearing the box leaves cachelist holding all options rather than null.
				cachelist = new ArrayList<SubOrderBaseInfo>();
				for (int i = 0; i < baseinfolist.size(); i++) {
					if (name.equals("CustomerType")) {
						if (baseinfolist.get(i).getCustomerTypeName().toString()
								.indexOf(edtSearch.getText().toString()) >= 0) {
							cachelist.add(baseinfolist.get(i));
						}
						// The adapter is replaced on every pass of the loop; the one set on the
						// last pass wraps the finished filtered list. If baseinfolist is empty,
						// the loop never runs and the dialog keeps its previous adapter.
						SubOrderCustomerTypeAdapter adapter = new SubOrderCustomerTypeAdapter(
								SubmitOrderSearchActivity.this, cachelist);
						lstSelect.setAdapter(adapter);
					}
					if (name.equals("T_MST_Channel")) {
						if (baseinfolist.get(i).getChannelName().toString()
								.indexOf(edtSearch.getText().toString()) >= 0) {
							cachelist.add(baseinfolist.get(i));
						}
						SubOrderChannelAdapter adapter = new SubOrderChannelAdapter(
								SubmitOrderSearchActivity.this, cachelist);
						lstSelect.setAdapter(adapter);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
		});
	}
}
