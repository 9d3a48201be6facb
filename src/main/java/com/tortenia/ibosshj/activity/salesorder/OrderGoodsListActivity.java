/*
 * Shows the detail lines of one sales order, fetched from a web service, and lets the user reserve
 * stock for the order or release the reservation on one line. loadData rebuilds mList and hands it
 * to the adapter, and the select-all checkbox and both action buttons read that same list. After a
 * successful reserve or release request, loadData runs again so the quantities on screen match the
 * server. The intent extras "OrderID", "Status" and "flag" supply the order key, a status sent
 * with requests, and whether the action buttons are usable.
 */
package com.tortenia.ibosshj.activity.salesorder;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapters.OrderGoodsListAdapter;
import com.tortenia.ibosshj.model.OrderGoodsListModel;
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

/**
 * 订单信息
 */
public class OrderGoodsListActivity extends IBossBaseActivity implements OrderGoodsListAdapter.onCheckListener{

	private TextView titleTxt;
	private ImageView iv_left;
	private LinearLayout llNoData;
	private CheckBox mCheckbox;
	private ListView mListView;
	/**
	 * Replaced by a new empty list at the start of every loadData call, so while a request is
	 * pending the buttons see no lines.
	 */
	private ArrayList<OrderGoodsListModel> mList; //订单明细信息
	private OrderGoodsListAdapter mAdapter;

	private TextView tvOccupy;
	private TextView tvNoccupy;
	private TextView tvToSales;  //下推

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_order_goods_list);
	}

	@Override
	protected void findViewById() {
		titleTxt = (TextView)findViewById(R.id.tv_center);
		iv_left = (ImageView)findViewById(R.id.iv_left);
		llNoData = (LinearLayout)findViewById(R.id.ll_no_data);
		mListView = (ListView)findViewById(R.id.listview);

		tvOccupy = (TextView) findViewById(R.id.tv_occupy);
		tvNoccupy = (TextView) findViewById(R.id.tv_no_occupy);
		tvToSales = (TextView)findViewById(R.id.tv_tosales);


		//flag为false时禁用操作按钮
		boolean isFlag = getIntent().getBooleanExtra("flag", true);
		// The "flag" extra defaults to true, so the buttons stay active unless the caller passes
		// false. When it is false, all three buttons are greyed out and disabled.
		if (!isFlag){
			tvOccupy.setBackgroundResource(R.drawable.btn_gray_corner_shape);
			tvNoccupy.setBackgroundResource(R.drawable.btn_gray_corner_shape);

			tvNoccupy.setTextColor(Color.parseColor("#EBEBEB"));
			tvOccupy.setTextColor(Color.parseColor("#EBEBEB"));

			tvOccupy.setEnabled(false);  //占库
			tvNoccupy.setEnabled(false);  //释放占库
			tvToSales.setEnabled(false);  //下推

			tvToSales.setTextColor(Color.parseColor("#EBEBEB"));
			tvToSales.setBackgroundResource(R.drawable.btn_gray_corner_shape);
		}

		mCheckbox = (CheckBox)findViewById(R.id.checkbox);
		// Copies the select-all checkbox's state onto every line, then redraws the list so each
		// row's check mark follows.
		mCheckbox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				for (OrderGoodsListModel item : mList){
					item.setIsCheck(mCheckbox.isChecked());
					mAdapter.notifyDataSetChanged();
				}
			}
		});

		mAdapter = new OrderGoodsListAdapter(this);
		// When the "Status" extra is absent it defaults to 4, the same default saveOrderOccupy
		// sends, so the adapter and the request agree.
		mAdapter.setStatus(getIntent().getIntExtra("Status",4));
		// The adapter reports row check changes back through CheckChange.
		mAdapter.setOnCheckListener(this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void setOnclick() {
		//释放占库
		tvNoccupy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Release works on the checked lines only and allows exactly one. Zero or several
				// checked lines each end in a toast and send no request.
				List<OrderGoodsListModel> nList = new ArrayList<>();
				for (OrderGoodsListModel model : mList){
					if (model.getIsCheck()){
						nList.add(model);
					}
				}
				if (nList.size()>1){
					ToastUtil.showShortToast(OrderGoodsListActivity.this,"最多只能一个商品释放占库");
				}else if (nList.size() == 1) {
					// A line can be released only if its reserved quantity is above 0. A missing
					// quantity parses as NaN, which also fails this test.
					if (nList.get(0).getFactOccupyQuantity() > 0) {
						saveNoOccupy(nList.get(0).getDetailID());
					} else {
						ToastUtil.showShortToast(OrderGoodsListActivity.this, "该商品占库数量为0,不能释放占库");
					}
				}else{
					ToastUtil.showShortToast(OrderGoodsListActivity.this,"请勾选释放占库商品");
				}
			}
		});

		//占库：对订单中所有未完全占库的非类型2明细占库
		tvOccupy.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reserving ignores the check marks: every loaded line is a candidate, so nList is
				// empty only when the order has no lines.
				List<OrderGoodsListModel> nList = new ArrayList<>();
				List<OrderGoodsListModel> dList = new ArrayList<>();
				for (OrderGoodsListModel model : mList){
					nList.add(model);
				}

				if (nList.size()>0){

					for (OrderGoodsListModel model : nList){
						// Lines of detail type 2 are never reserved.
						if (model.getSalesDetailType() != 2){

							// A line still needs stock when ordered exceeds reserved plus
							// pushed-to-sales. Ordered 10, reserved 4, to sales 6 gives 10 > 10,
							// false, so the line is skipped. Reserved 3 instead gives 10 > 9, so
							// it is added.
							if ((model.getFactOrderQuantity() > model.getFactOccupyQuantity() + model.getFactToSalesQuantity())){
								dList.add(model);
							}
						}
					}

					if (dList.size() == 0){
						ToastUtil.showShortToast(OrderGoodsListActivity.this,"当前订单明细已经全部占库，无需再次占库");
					}else{
						// Builds a parenthesised, comma-separated ID list. IDs "A1" and "B2" give
						// "(A1,B2," and the trailing comma is then cut to give "(A1,B2)". dList is
						// non-empty here, so the cut always removes a comma.
						String ids = "(";
						for (OrderGoodsListModel item : dList){
							ids += item.getDetailID() + ",";
						}
						ids = ids.substring(0,ids.length()-1)+")";
						saveOrderOccupy(ids);
					}
				}else{
					// Reached only when the order has no loaded lines.
					ToastUtil.showShortToast(OrderGoodsListActivity.this,"请勾选占库商品");
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void setTitleBar() {
		titleTxt.setVisibility(View.VISIBLE);
		titleTxt.setText("订单商品列表信息");
		iv_left.setVisibility(View.VISIBLE);
		// The first load of the order lines is started from here.
		loadData(false);
	}

	@Override
	public void CheckChange(boolean isCheck) {
		mCheckbox.setChecked(isCheck);
	}

	// 加载数据
	private void loadData(final boolean isSave) {
		mList = new ArrayList<>();
		ProcessDialogUtils.showProcessDialog(this);
		RequestParams params = new RequestParams();
		params.put("Action", "GetSalesOrderDetailListAndroid");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("OrderID", getIntent().getStringExtra("OrderID"));
		client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params, new AsyncHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("Status") == 0){

						JSONArray jsonArray = jsonObject.getJSONArray("Result");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject orderObject = jsonArray.getJSONObject(i);
							OrderGoodsListModel model = new OrderGoodsListModel();

							// optString returns an empty string for a missing key, so both missing
							// and empty DecimalPlaces fall back to "0".
							if (!TextUtils.isEmpty(orderObject.optString("DecimalPlaces"))){
								model.setDecimalPlaces(orderObject.optString("DecimalPlaces"));
							}else{
								model.setDecimalPlaces("0");
							}

							// A missing SalesDetailType reads as 0, so such a line is treated as
							// reservable.
							model.setSalesDetailType(orderObject.optInt("SalesDetailType"));
							model.setID(orderObject.optString("ID"));
							model.setDetailID(orderObject.optString("DetailID"));
							model.setOrderID(orderObject.optString("OrderID"));
							model.setOrderNo(orderObject.optString("OrderNo"));
							model.setOnlyCode(orderObject.optString("OnlyCode"));
							model.setSalesDetailTypeName(orderObject.optString("SalesDetailTypeName"));
							model.setCode(orderObject.optString("Code"));
							model.setBrandName(orderObject.optString("BrandName"));
							model.setKindName(orderObject.optString("KindName"));
							// optDouble yields NaN for missing or non-numeric values. Every
							// comparison with NaN is false, so such a line is never picked for
							// reserving or releasing.
							model.setFactOrderQuantity(orderObject.optDouble("OrderQuantity"));
							model.setBox(orderObject.optString("Box"));
							model.setPiece(orderObject.optString("Piece"));
							model.setUnitName(orderObject.optString("UnitName"));
							model.setSpecification(orderObject.optString("Specification"));
							model.setWarehouseCode(orderObject.optString("WarehouseCode"));
							model.setWarehouseName(orderObject.optString("WarehouseName"));
							model.setPositionNumber(orderObject.optString("PositionNumber"));
							model.setGradeName(orderObject.optString("GradeName"));
							model.setColorNumber(orderObject.optString("ColorNumber"));
							model.setFactToSalesQuantity(orderObject.optDouble("FactToSalesQuantity"));
							model.setFactOccupyQuantity(orderObject.optDouble("FactOccupyQuantity"));
							model.setCirculateType(orderObject.optString("CirculateType"));
							model.setGoodsCirculateTypeName(orderObject.optString("GoodsCirculateTypeName"));
							model.setPackager(orderObject.optString("Package"));
                            // Formatted with six decimals in the device's default locale, so the
                            // decimal separator can vary. A NaN input becomes the text "NaN".
                            model.setAcreage(String.format("%.6f", orderObject.optDouble("Acreage")));
                            model.setVolume(String.format("%.6f", orderObject.optDouble("Volume")));
							model.setMarkedPrice(orderObject.optString("MarkedPrice"));
							model.setDiscount(orderObject.optString("Discount"));
							model.setUsePositionName(orderObject.optString("UsePositionName"));
							model.setVarietyName(orderObject.optString("VarietyName"));
							model.setSeriesName(orderObject.optString("SeriesName"));
							model.setGoodsName(orderObject.optString("GoodsName"));
							model.setExpandAttribute(orderObject.optString("ExpandAttribute"));
							model.setExpandAttribute2(orderObject.optString("ExpandAttribute2"));
							model.setCodeRemarks(orderObject.optString("CodeRemarks"));
							model.setRemarks(orderObject.optString("Remarks"));
							model.setSupplier(orderObject.optString("SupplierName"));
							model.setM2(String.format("%.6f", orderObject.optDouble("M2")));
							model.setM3(String.format("%.6f", orderObject.optDouble("M3")));
							model.setOrderPrice(orderObject.optString("OrderPrice"));
							mList.add(model);
						}

						// An empty result swaps the list for the no-data view. A non-empty one
						// swaps it back.
						if(mList.size() == 0)
						{
							llNoData.setVisibility(View.VISIBLE);
							mListView.setVisibility(View.GONE);
						}
						else
						{
							llNoData.setVisibility(View.GONE);
							mListView.setVisibility(View.VISIBLE);
						}
						// The adapter receives the same list object that the buttons later scan.
						mAdapter.setData(mList);
						mAdapter.notifyDataSetChanged();
					}else if(jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -3  || jsonObject.getInt("Status") == -990|| jsonObject.getInt("Status") == -2) {
				    	AlertAnimateUtil.showReLoginDialog(OrderGoodsListActivity.this, "异常登录", jsonObject.getString("Message"));
			    	}else {
						ToastUtil.showShortToast(OrderGoodsListActivity.this, jsonObject.getString("Message"));
					}

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShortToast(OrderGoodsListActivity.this, "数据解析异常");
				}
				// This sits outside the try block, so the progress dialog closes after both a
				// parsed response and a parse failure.
				ProcessDialogUtils.closeProgressDilog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				// Shows the failure body if there is one, otherwise a generic network-error toast.
				if(content != null && content.length() > 0){
					ToastUtil.showShortToast(OrderGoodsListActivity.this,content);
				}else {
					ToastUtil.showShortToast(OrderGoodsListActivity.this, "网络异常");
				}
				ProcessDialogUtils.closeProgressDilog();
			}
		});
	}

	// 占库
	private void saveOrderOccupy(String DetailID) {
		ProcessDialogUtils.showProcessDialog(this);
		RequestParams params = new RequestParams();
		params.put("Action", "SaveOrderOccupyAndroid");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("OrderID", getIntent().getStringExtra("OrderID"));
		params.put("DetailIDList",DetailID);
		params.put("Status", getIntent().getIntExtra("Status",4) + "");
		client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params, new AsyncHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("Status") == 0){
						// On success the select-all box is cleared and the lines are reloaded,
						// since loadData builds new, unchecked models.
						mCheckbox.setChecked(false);
						loadData(true);
						ToastUtil.showShortToast(OrderGoodsListActivity.this,"占库成功");
					}else if(jsonObject.getInt("Status") == -4|| jsonObject.getInt("Status") == -3 || jsonObject.getInt("Status") == -990 || jsonObject.getInt("Status") == -2) {
						AlertAnimateUtil.showReLoginDialog(OrderGoodsListActivity.this, "异常登录", jsonObject.getString("Message"));
					}else {
						ToastUtil.showShortToast(OrderGoodsListActivity.this, jsonObject.getString("Message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.showShortToast(OrderGoodsListActivity.this, "数据解析异常");
					// After an unreadable response the lines are reloaded anyway, so the screen
					// shows whatever the server now holds.
					loadData(false);
				}
				ProcessDialogUtils.closeProgressDilog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if(content != null && content.length() > 0){
					ToastUtil.showShortToast(OrderGoodsListActivity.this,content);
				}else {
					ToastUtil.showShortToast(OrderGoodsListActivity.this, "网络异常");
				}
				ProcessDialogUtils.closeProgressDilog();
			}
		});
	}

	//释放占库
	private void saveNoOccupy(String DetailID){
		ProcessDialogUtils.showProcessDialog(this);
		RequestParams params = new RequestParams();
		params.put("Action", "SaveReleaseOccupyAndroid");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("OrderID", getIntent().getStringExtra("OrderID"));
		params.put("DetailID", DetailID);
		client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), params, new AsyncHttpResponseHandler(this) {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject jsonObject = new JSONObject(content);
					if (jsonObject.getInt("Status") == 0){
						// On success the screen resets the same way as after reserving: select-all
						// is cleared and the lines are reloaded.
						mCheckbox.setChecked(false);
						loadData(false);
						ToastUtil.showShortToast(OrderGoodsListActivity.this,"释放占库成功");
					}else if(jsonObject.getInt("Status") == -4 || jsonObject.getInt("Status") == -3 || jsonObject.getInt("Status") == -990|| jsonObject.getInt("Status") == -2) {
						AlertAnimateUtil.showReLoginDialog(OrderGoodsListActivity.this, "异常登录", jsonObject.getString("Message"));
					}else {
						ToastUtil.showShortToast(OrderGoodsListActivity.this, jsonObject.getString("Message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ProcessDialogUtils.closeProgressDilog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
				if(content != null && content.length() > 0){
					ToastUtil.showShortToast(OrderGoodsListActivity.this,content);
				}else {
					ToastUtil.showShortToast(OrderGoodsListActivity.this, "网络异常");
				}
				ProcessDialogUtils.closeProgressDilog();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When a screen started with request code 201 returns 321, that result is passed on to
		// this screen's caller and this screen closes.
		if (requestCode == 201 && resultCode == 321) {
			setResult(321);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
