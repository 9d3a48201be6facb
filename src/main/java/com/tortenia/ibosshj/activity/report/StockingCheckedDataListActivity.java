/*
 * Shows a paged list of stock-check records from the DKSMD web service, filtered by the OnlyCode,
 * WarehouseName and CheckNo extras from the launching intent. findViewById reads those extras,
 * wires the XListView listener, creates mListDatas and sends the first request. Pull-down refresh
 * and load-more both go through getInventoryListbyCode, and they share the page, stringPage and
 * refresh fields. Each successful response appends parsed StockChecksInfo rows to mListDatas.
 * Tapping a row opens StockingCheckedDetailActivity with that row's DetailID.
 */
package com.tortenia.ibosshj.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapters.StockingCheckedAdapter;
import com.tortenia.ibosshj.model.StockChecksInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.utils.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 库存盘点一览
 */
public class StockingCheckedDataListActivity extends IBossBaseActivity implements XListView.IXListViewListener {
	private TextView tvTitle;
	private ImageView ivBack;
	private XListView mListview;
	private List<StockChecksInfo> mListDatas;
	private StockingCheckedAdapter mCheckedAdapter;
	private RelativeLayout mRelativeLayout;

	/**
	 * Filters sent with every list request; they stay "" when the intent carries no extras.
	 */
	private String mOnlyCode = "";
	private String mWarehouseName = "";
	private String mStockingCheckNo = "";

	/**
	 * stringPage is page as text, sent as PageNum; geneItems and the failure rollback keep the two
	 * in step.
	 */
	private String stringPage = "1";
	private int page = 1;

	/**
	 * True while a pull-down refresh is pending. It blocks repeated pulls in onRefresh and makes
	 * getInventoryListbyCode reload from page 1 instead of fetching the next page.
	 */
	private boolean refresh = false;// 下拉刷新
	private String currentDate;

	/**
	 * 页码加一.
	 */
	private void geneItems() {
		// Called before the request is sent, so a failed load-more has to undo this (see
		// onFailure).
		page += 1;
		stringPage = String.valueOf(page);
	}

	/**
	 * 停止刷新.
	 */
	private void onLoad() {
		// Ends both the header (refresh) and footer (load-more) animations, whichever one started
		// the request, and stamps the refresh time.
		mListview.stopRefresh();
		mListview.stopLoadMore();
		currentDate = CommonUtil.getCurrentDateTime();
		mListview.setRefreshTime(currentDate);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mListDatas.clear();
	}

	@Override
	public void onRefresh() {
		// Ignore further pulls until the pending refresh has been answered and cleared the flag.
		if (refresh)
			return;
		refresh = true;
		// Rows are appended on success, so the old rows are dropped first; otherwise the reloaded
		// pages would be duplicated.
		mListDatas.clear();
		if (mCheckedAdapter != null) {
			mCheckedAdapter.notifyDataSetChanged();
		}
		getInventoryListbyCode();
	}

	@Override
	public void onLoadMore() {
		// Forces normal paging, so only the next page is requested and appended.
		refresh = false;
		geneItems();
		getInventoryListbyCode();
		// The request is asynchronous, so this only redraws the current rows; new rows arrive
		// later through onSuccess.
		if (mCheckedAdapter != null) {
			mCheckedAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_stocking_checked_list);

	}

	@Override
	protected void findViewById() {
		tvTitle = (TextView) findViewById(R.id.tv_center);
		ivBack = (ImageView) findViewById(R.id.iv_left);
		mListview = (XListView) findViewById(R.id.listview_stock_check);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.framestockcheck);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mOnlyCode = bundle.getString("OnlyCode");
			mWarehouseName = bundle.getString("WarehouseName");
			mStockingCheckNo = bundle.getString("CheckNo");
		}

		mListview.setPullLoadEnable(true);
		mListview.setXListViewListener(this);

		// Created before the first request because onSuccess appends into this list.
		mListDatas = new ArrayList<StockChecksInfo>();
		getInventoryListbyCode();
	}

	@Override
	protected void setOnclick() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// item点击事件
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is not a data row here. Data rows start at 1, so a tap at position 3
				// opens mListDatas index 2.
				if (position == 0) {
					return;
				}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// DetailID is passed as a String; the detail screen reads it with getString.
				bundle.putString("DetailID", String.valueOf(mListDatas.get(position - 1).getDetailID()));
				intent.putExtras(bundle);
				intent.setClass(StockingCheckedDataListActivity.this, StockingCheckedDetailActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void setTitleBar(){
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("库存盘点一览");
		ivBack.setVisibility(View.VISIBLE);
	}

	/**
	 * 获取库存盘点列表.
	 */
	private void getInventoryListbyCode() {
		ProcessDialogUtils.showProcessDialog(this);
		String pageSize = String.valueOf(20);
		String pageNum = stringPage;
		// A refresh reloads everything already paged in with one page-1 request, capped at 40
		// rows. With page 1 it asks for 20 and with page 2 for 40. With page 3 it would ask for
		// 60, which is capped to 40, and page resets to 2, so the next load-more asks for page 3
		// of size 20.
		if (refresh == true) {
			pageSize = String.valueOf(20 * page);
			if (20 * page > 40) {
				pageSize = String.valueOf(40);
				page = 2;
				stringPage = String.valueOf(page);
			}
			pageNum = "1";
			// Dropping the adapter makes onSuccess build a fresh one and call setAdapter again.
			mCheckedAdapter = null;
		}
		RequestParams params = new RequestParams();
		params.put("Action", "GetInventoryCheckData");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("OnlyCode", mOnlyCode);
		params.put("WarehouseName", mWarehouseName);
		params.put("CheckNo", mStockingCheckNo);
		params.put("PageSize", pageSize);
		params.put("PageNum", pageNum);

		try {
			client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort),
					params, new AsyncHttpResponseHandler(StockingCheckedDataListActivity.this) {

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject jo = new JSONObject(content);

								// Status 0 means success; any other code is handled in the
								// branches below.
								if (jo.getInt("Status") == 0) {
									JSONArray ja = jo.getJSONArray("Result");
									for (int i = 0; i < ja.length(); i++) {
										JSONObject param = ja.getJSONObject(i);
										StockChecksInfo checksInfo = new StockChecksInfo();
										// Each field is set only when its key is present, so a
										// missing key leaves the StockChecksInfo default. getInt,
										// getString and getDouble throw on a value of the wrong
										// type, which ends in the catch below.
										if (param.has("DetailID")) {
											checksInfo.setDetailID(param.getInt("DetailID"));
										}
										if (param.has("InventoryID")) {
											checksInfo.setInventoryID(param.getInt("InventoryID"));
										}
										if (param.has("CodeID")) {
											checksInfo.setCodeID(param.getInt("CodeID"));
										}
										if (param.has("Code")) {
											checksInfo.setCode(param.getString("Code"));
										}
										if (param.has("OnlyCode")) {
											checksInfo.setOnlyCode(param.getString("OnlyCode"));
										}
										if (param.has("GradeID")) {
											checksInfo.setGradeID(param.getInt("GradeID"));
										}
										if (param.has("Specification")) {
											checksInfo.setSpecification(param.getString("Specification"));
										}
										if (param.has("ColorNumber")) {
											checksInfo.setColorNumber(param.getString("ColorNumber"));
										}
										if (param.has("WarehouseID")) {
											checksInfo.setWarehouseID(param.getInt("WarehouseID"));
										}
										if (param.has("PositionNumber")) {
											checksInfo.setPositionNumber(param.getString("PositionNumber"));
										}
										if (param.has("InventoryQuantity")) {
											// Quantities are stored as text with six decimals, for
											// example 12.5 becomes "12.500000".
											checksInfo.setInventoryQuantity(String.format("%.6f", param.getDouble("InventoryQuantity")));
										}
										if (param.has("SaleQuantity")) {
											checksInfo.setSaleQuantity(String.format("%.6f", param.getDouble("SaleQuantity")));
										}
										if (param.has("GradeName")) {
											checksInfo.setGradeName(param.getString("GradeName"));
										}
										if (param.has("WarehouseName")) {
											checksInfo.setWarehouseName(param.getString("WarehouseName"));
										}
										if (param.has("CheckNo")) {
											checksInfo.setCheckNo(param.getString("CheckNo"));
										}
										if (param.has("UserName")) {
											checksInfo.setUserName(param.getString("UserName"));
										}
										if (param.has("CreateTime")) {
											checksInfo.setUserTime(param.getString("CreateTime"));
										}
										mListDatas.add(checksInfo);
									}
									if (mListDatas == null || mListDatas.size() > 0) {
										// The framestockcheck layout is shown in place of the list
										// when no rows exist.
										mRelativeLayout.setVisibility(View.GONE);
										mListview.setVisibility(View.VISIBLE);
										
									} else {
										mRelativeLayout.setVisibility(View.VISIBLE);
										mListview.setVisibility(View.GONE);										
									}
									// This is true on the first success and after a refresh
									// cleared the adapter; otherwise the existing adapter only
									// needs a redraw.
									if (mCheckedAdapter == null) {
										mCheckedAdapter = new StockingCheckedAdapter(StockingCheckedDataListActivity.this, mListDatas);
										mListview.setAdapter(mCheckedAdapter);
									} else {
										mCheckedAdapter.notifyDataSetChanged();
									}

									// Clearing the flag here lets the next pull-down refresh run.
									refresh = false;								
									onLoad();
									if (mListDatas.size() == 0) {
										AlertAnimateUtil.alertShow(StockingCheckedDataListActivity.this, "提示", "未找到匹配结果");
									}
								} else if (jo.getInt("Status") == -4 || jo.getInt("Status") == -990 || jo.getInt("Status") == -3 || jo.getInt("Status") == -2) {
									AlertAnimateUtil.showReLoginDialog(StockingCheckedDataListActivity.this, "异常登录", jo.getString("Message"));
								} else {
									refresh = false;								
									onLoad();
									ToastUtil.showShortToast(StockingCheckedDataListActivity.this, jo.getString("Message"));
								}
								ProcessDialogUtils.closeProgressDilog();
							} catch (Exception e) {
								refresh = false;
								onLoad();
								ToastUtil.showShortToast(StockingCheckedDataListActivity.this, "网络异常");
								ProcessDialogUtils.closeProgressDilog();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							// Undo geneItems after a failed load-more, so a retry asks for the
							// same page again. For example, if page 3 fails, page goes back to 2
							// and the next load-more requests page 3. A refresh request does not
							// take this rollback.
							if (!refresh && page > 1) {
								page -= 1;
								stringPage = String.valueOf(page);
							}
							
							refresh = false;							
							onLoad();
							
							ProcessDialogUtils.closeProgressDilog();
							ToastUtil.showShortToast(StockingCheckedDataListActivity.this, "网络异常");
						}
					});
		} catch (Exception e) {
			ProcessDialogUtils.closeProgressDilog();
			ToastUtil.showShortToast(StockingCheckedDataListActivity.this, "网络异常");
		}
	}
}
