/*
 * Shows the full details of one stock-check record, identified by the DetailID extra that the list
 * screen passes as a string. findViewById binds every text view, sets the title and back button,
 * and reads the ID. If the ID is present, getDetailDatabyID posts the GetInventoryCheckData action
 * with only that ID and writes each returned field into its view. The back button only finishes
 * the activity.
 */
package com.tortenia.ibosshj.activity.report;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.StringUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 库存盘点详细
 */
public class StockingCheckedDetailActivity extends IBossBaseActivity {

	private TextView tvTitle;
	private ImageView ivBack;

	private TextView tvCheckno;// 盘点单号
	private TextView tvOnlyCode;// 唯一码
	private TextView tvReason;// 原因
	private TextView tvSpecification;// 规格
	private TextView tvColorNumber;// 色号
	private TextView tvPositionNumber;// 货位编码
	private TextView tvInventoryQuantity;// 库存量
	private TextView tvStockCheckQuantity;// 盘点量
	private TextView tvKindName;// 品类
	private TextView tvBrandName;// 品牌
	private TextView tvSeriesName;// 品系
	private TextView tvVarietyName;// 品种
	private TextView tvPersonName;// 盘点人员
	private TextView gradeName;// 等级
	private TextView tvWarehouseName;
	
	private TextView tvUsertime;
	private TextView tvUserName;

	/**
	 * String form of the record ID from the list screen. When it is missing or empty, no request
	 * is made and the views keep their layout text.
	 */
	private String mDetailID;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_stocking_checked_detail);
	}

	/**
	 * Left empty because findViewById already sets the title and the back button.
	 */
	@Override
	protected void setTitleBar(){
	}
	
	@Override
	protected void findViewById() {
		ivBack = (ImageView) findViewById(R.id.iv_left);
		tvTitle = (TextView) findViewById(R.id.tv_center);
		tvCheckno = (TextView) findViewById(R.id.checkno);
		tvOnlyCode = (TextView) findViewById(R.id.onlycode);
		gradeName = (TextView) findViewById(R.id.gradeName);
		tvSpecification = (TextView) findViewById(R.id.specification);
		tvColorNumber = (TextView) findViewById(R.id.colorNumber);
		tvWarehouseName = (TextView) findViewById(R.id.warehouseName);
		tvPositionNumber = (TextView) findViewById(R.id.positionNumber);
		tvInventoryQuantity = (TextView) findViewById(R.id.inventoryQuantity);
		tvPersonName = (TextView) findViewById(R.id.personName);
		tvStockCheckQuantity = (TextView) findViewById(R.id.stockCheckQuantity);
		tvReason = (TextView) findViewById(R.id.reason);
		tvKindName = (TextView) findViewById(R.id.kindName);
		tvBrandName = (TextView) findViewById(R.id.brandName);
		tvSeriesName = (TextView) findViewById(R.id.seriesName);
		tvVarietyName = (TextView) findViewById(R.id.varietyName);
		tvUsertime = (TextView) findViewById(R.id.tv_create_time);
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("库存盘点详细");
		ivBack.setVisibility(View.VISIBLE);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mDetailID = bundle.getString("DetailID");
		}
		// Without an ID there is nothing to look up, so the screen stays as laid out.
		if (StringUtils.isEmpty(mDetailID)) {
			return;
		}
		getDetailDatabyID();
	}

	@Override
	protected void setOnclick() {
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * 根据明细ID获取盘点详细.
	 */
	private void getDetailDatabyID() {
		// Every callback branch below closes this dialog again.
		ProcessDialogUtils.showProcessDialog(this);
		RequestParams params = new RequestParams();
		params.put("Action", "GetInventoryCheckData");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		// Only the DetailID is sent as a filter; unlike the list request, there are no paging or
		// warehouse parameters.
		params.put("DetailID", mDetailID);
		try {
			client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort),
					params, new AsyncHttpResponseHandler(StockingCheckedDetailActivity.this) {

						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							
							try {
								JSONObject jo = new JSONObject(content);

								if (jo.getInt("Status") == 0) {
									JSONArray jsonArray = jo.getJSONArray("Result");
									// Every returned row writes into the same views. If several
									// rows come back, the last row's present fields win, and keys
									// missing from later rows keep the earlier text.
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject entity = jsonArray.getJSONObject(i);
										if (entity.has("OnlyCode")) {
											tvOnlyCode.setText(entity.getString("OnlyCode"));
										}
										if (entity.has("ShortageReasonName")) {
											tvReason.setText(entity.getString("ShortageReasonName"));
										}
										if (entity.has("Specification")) {
											tvSpecification.setText(entity.getString("Specification"));
										}
										if (entity.has("ColorNumber")) {
											tvColorNumber.setText(entity.getString("ColorNumber"));
										}
										if (entity.has("PositionNumber")) {
											tvPositionNumber.setText(entity.getString("PositionNumber"));
										}
										if (entity.has("InventoryQuantity")) {
											// optDouble yields NaN instead of throwing for a
											// non-numeric value, which prints as "NaN"; a value of
											// 3 prints as "3.000000".
											double inventoryQuantity = entity.optDouble("InventoryQuantity");
											tvInventoryQuantity.setText(String.format("%.6f", inventoryQuantity));
										}
										if (entity.has("CheckQuantity")) {
											double checkQuantity = entity.optDouble("CheckQuantity");
											tvStockCheckQuantity.setText(String.format("%.6f", checkQuantity));
										}
										if (entity.has("GradeName")) {
											gradeName.setText(entity.getString("GradeName"));
										}
										if (entity.has("WarehouseName")) {
											tvWarehouseName.setText(entity.getString("WarehouseName"));
										}
										if (entity.has("CheckNo")) {
											tvCheckno.setText(entity.getString("CheckNo"));
										}
										if (entity.has("StaffName")) {
											tvPersonName.setText(entity.getString("StaffName"));
										}
										if (entity.has("KindName")) {
											tvKindName.setText(entity.getString("KindName"));
										}
										if (entity.has("BrandName")) {
											tvBrandName.setText(entity.getString("BrandName"));
										}
										if (entity.has("SeriesName")) {
											tvSeriesName.setText(entity.getString("SeriesName"));
										}
										if (entity.has("VarietyName")) {
											tvVarietyName.setText(entity.getString("VarietyName"));
										}
										if (entity.has("UserName")) {
											tvUserName.setText(entity.getString("UserName"));
										}
										if (entity.has("CreateTime")) {
											tvUsertime.setText(entity.getString("CreateTime"));
										}
									}
								} else if (jo.getInt("Status") == -4 || jo.getInt("Status") == -990 || jo.getInt("Status") == -3 || jo.getInt("Status") == -2) {
									AlertAnimateUtil.showReLoginDialog(StockingCheckedDetailActivity.this, "异常登录", jo.getString("Message"));
								} else {
									ToastUtil.showShortToast(StockingCheckedDetailActivity.this, jo.getString("Message"));
								}								
								ProcessDialogUtils.closeProgressDilog();
							} catch (Exception e) {
								ToastUtil.showShortToast(StockingCheckedDetailActivity.this, "网络异常");
								ProcessDialogUtils.closeProgressDilog();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							ProcessDialogUtils.closeProgressDilog();
							ToastUtil.showShortToast(StockingCheckedDetailActivity.this, "网络异常");
						}
					});
		} catch (Exception e) {
			ProcessDialogUtils.closeProgressDilog();
			ToastUtil.showShortToast(StockingCheckedDetailActivity.this, "网络异常");
		}
	}
}
