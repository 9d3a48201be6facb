/*
 * Shows the stock entries that a web service returns for one OnlyCode passed in the launching
 * intent, and hands the entry the user taps back to the caller. The base activity's hooks set the
 * layout, find the views, wire the clicks and set the title. Finding the views also reads the
 * extra and starts the request. The response handler parses the JSON Result array into
 * StockChecksInfo objects in mListDatas and switches between the list and the no-data layout. A
 * row tap puts that object into the result intent under "stockchecks" and finishes.
 */
package com.tortenia.ibosshj.activity.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapters.StockChecksAdapter;
import com.tortenia.ibosshj.model.StockChecksInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.StringUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 库存商品一览界面
 */
public class StockingChecksListActivity extends IBossBaseActivity {
	private TextView tvTitle;// 标题
	private ImageView ivBack;// 返回
	private StockChecksAdapter mChecksAdapter;
	private List<StockChecksInfo> mListDatas;
	private ListView mListView;
	private RelativeLayout mRelativeLayout;// nodata布局文件
	/**
	 * Starts empty so that, with no extras, the isEmpty check below skips the request.
	 */
	private String mOnlyCode = "";

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_stock_check_list);
	}

	@Override
	protected void findViewById() {
		// 初始化标题和ListView;
		tvTitle = (TextView) findViewById(R.id.tv_center);
		ivBack = (ImageView) findViewById(R.id.iv_left);
		mListView = (ListView) findViewById(R.id.listview_stock_check);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.framestockcheck);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mOnlyCode = bundle.getString("OnlyCode");
		}
		// Without an OnlyCode no request is sent and the screen keeps its initial layout.
		if (StringUtils.isEmpty(mOnlyCode))
			return;
		// Called only after every view is found, because the response handler writes to mListView
		// and mRelativeLayout.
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
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The position indexes mListDatas, the same list the adapter was built from; the
				// cast needs StockChecksInfo to be Serializable for the bundle.
				bundle.putSerializable("stockchecks",
						(Serializable) mListDatas.get(position));
				intent.putExtras(bundle);
				// The caller reads the chosen entry from its activity result under the key
				// "stockchecks".
				setResult(Activity.RESULT_OK, intent);
				finish();

			}

		});

	}

	@Override
	protected void setTitleBar() {
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("库存商品一览");
		ivBack.setVisibility(View.VISIBLE);
	}

	private void getInventoryListbyCode() {
		// Every response path and the outer catch close this dialog again.
		ProcessDialogUtils.showProcessDialog(StockingChecksListActivity.this);
		RequestParams params = new RequestParams();
		params.put("Action", "GetInventoryByOnlyCode");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("OnlyCode", mOnlyCode);
		try {
			String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx",
					mServerAddressIp, mServerAddressPort);
			client.post(url, params, new AsyncHttpResponseHandler(
					StockingChecksListActivity.this) {
				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						JSONObject json = new JSONObject(content);
						// A new list is made for each response before the status is checked, so a
						// non-zero status still leaves an empty list behind.
						mListDatas = new ArrayList<StockChecksInfo>();
						if (json.getInt("Status") == 0) {
							JSONArray result = json.getJSONArray("Result");
							for (int i = 0; i < result.length(); i++) {
								JSONObject j = result.getJSONObject(i);
								StockChecksInfo info = new StockChecksInfo();
								// Each field is copied only when its key exists, so missing keys
								// leave the StockChecksInfo defaults.
								if (j.has("InventoryID")) {
									info.setInventoryID(j.getInt("InventoryID"));
								}
								if (j.has("CodeID")) {
									info.setCodeID(j.getInt("CodeID"));
								}
								if (j.has("Code")) {
									info.setCode(j.getString("Code"));
								}
								if (j.has("OnlyCode")) {
									info.setOnlyCode(j.getString("OnlyCode"));
								}
								if (j.has("GradeID")) {
									info.setGradeID(j.getInt("GradeID"));
								}
								if (j.has("Specification")) {
									info.setSpecification(j
											.getString("Specification"));
								}
								if (j.has("ColorNumber")) {
									info.setColorNumber(j
											.getString("ColorNumber"));
								}
								if (j.has("WarehouseID")) {
									info.setWarehouseID(j.getInt("WarehouseID"));
								}
								if (j.has("PositionNumber")) {
									info.setPositionNumber(j
											.getString("PositionNumber"));
								}
								if (j.has("InventoryQuantity")) {
									// Quantities are kept as text with six decimals, e.g. 12.5
									// becomes "12.500000" under the default locale's number
									// format.
									info.setInventoryQuantity(String.format(
											"%.6f", j.getDouble("InventoryQuantity")));
								}
								if (j.has("BalanceQuantity")) {
									// BalanceQuantity from the server is stored in the sale
									// quantity field.
									info.setSaleQuantity(String.format("%.6f",
											j.getDouble("BalanceQuantity")));
								}
								// optDouble gives NaN when a key is missing or not numeric, so
								// these four quantities can be NaN.
								info.setOccupyQuantity(j.optDouble("OccupyQuantity"));
								info.setFreezeQuantity(j.optDouble("FreezeQuantity"));
								info.setNoDeliveryQuantity(j.optDouble("NoDeliveryQuantity"));
								info.setNoEnterQuantity(j.optDouble("NoEnterQuantity"));
								if (j.has("GradeName")) {
									info.setGradeName(j.getString("GradeName"));
								}
								if (j.has("WarehouseName")) {
									info.setWarehouseName(j
											.getString("WarehouseName"));
								}
								mListDatas.add(info);
							}
							// An empty result shows the no-data layout and hides the list;
							// otherwise the reverse.
							if (mListDatas != null && mListDatas.size() <= 0) {
								mRelativeLayout.setVisibility(View.VISIBLE);
								mListView.setVisibility(View.GONE);
							} else {
								mRelativeLayout.setVisibility(View.GONE);
								mListView.setVisibility(View.VISIBLE);
							}
							// The adapter is created on the first response; later responses only
							// call notifyDataSetChanged.
							if (mChecksAdapter == null) {
								mChecksAdapter = new StockChecksAdapter(
										StockingChecksListActivity.this,
										mListDatas);
								mListView.setAdapter(mChecksAdapter);
							} else {
								mChecksAdapter.notifyDataSetChanged();
							}
							// An empty result also shows an alert on top of the no-data layout.
							if (mListDatas.size() == 0) {
								AlertAnimateUtil.alertShow(
										StockingChecksListActivity.this,
										"提示：", "未找到匹配结果");
							}
						} else if (json.getInt("Status") == -4
								|| json.getInt("Status") == -990
								|| json.getInt("Status") == -3
								|| json.getInt("Status") == -2) {
							// These four status values open the re-login dialog with the server
							// message; any other non-zero status only shows the message as a
							// toast.
							AlertAnimateUtil.showReLoginDialog(
									StockingChecksListActivity.this, "异常登录",
									json.getString("Message"));

						} else {
							ToastUtil.showShortToast(
									StockingChecksListActivity.this,
									json.getString("Message"));
						}
						ProcessDialogUtils.closeProgressDilog();
					} catch (Exception e) {
						// A parse error, such as a missing Status or Result key, ends here with a
						// generic network-error toast.
						ToastUtil.showShortToast(
								StockingChecksListActivity.this, "网络异常");
						ProcessDialogUtils.closeProgressDilog();
					}
				}

				@Override
				public void onFailure(Throwable error, String content) {
					super.onFailure(error, content);
					// A transport failure closes the dialog and shows the same network-error
					// toast.
					ProcessDialogUtils.closeProgressDilog();
					ToastUtil.showShortToast(StockingChecksListActivity.this,
							"网络异常");
				}
			});
		} catch (Exception e) {
			// Catches exceptions thrown while building the URL or starting the post, before any
			// callback runs.
			ProcessDialogUtils.closeProgressDilog();
			ToastUtil.showShortToast(StockingChecksListActivity.this, "网络异常");
		}

	}
}
