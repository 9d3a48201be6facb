/*
 * Fragment that searches inventory by a unique code and lists the matching rows, finding views
 * through findView and taking its context from getActivity(). Typed codes are sent with the action
 * GetInventoryAndroid and scanned codes with GetInventoryByScanAndroid, so OrderSearchRunnable
 * carries the action along with the code. Each search starts its own HandlerThread, kept in
 * commonHandler. Then handler (what 1) or exceptionHandler (what 0) runs on the main thread,
 * closes the progress dialog and quits that thread's looper before updating the list or showing an
 * error.
 */
package com.tortenia.ibosshj.activity.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseFragment;
import com.tortenia.ibosshj.activity.photo.CaptureActivity;
import com.tortenia.ibosshj.adapters.ProductListAdapter;
import com.tortenia.ibosshj.model.ProductItemModel;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderSearchFragment extends IBossBaseFragment {

	private EditText edtSearch;
	private ListView mLstView;
	private ImageView ivScan;
	private ProductListAdapter productListAdapter;
	/**
	 * Rows behind the current adapter; null until the first successful search, then replaced by a
	 * new list each time a search succeeds.
	 */
	private List<ProductItemModel> productList;
	/**
	 * Handler on the latest search thread. Each search overwrites it, and both response handlers
	 * quit its looper when the reply arrives.
	 */
	private Handler commonHandler;
	private LinearLayout llnodata;

	@Override
	protected int initContentView() {
		return R.layout.activity_order_search;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void findViewById() {
		edtSearch = (EditText) findView(R.id.edtOnlyCode);
		mLstView = (ListView) findView(R.id.orderList);
		ivScan = (ImageView) findView(R.id.ivScan);
		llnodata=(LinearLayout)findView(R.id.ll_no_data);
	}

	@Override
	protected void setOnClick() {
		ivScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent scanIntent = new Intent();
				scanIntent.setClass(getActivity(), CaptureActivity.class);
				// Started from the fragment, so the scan result with request code 102 is delivered
				// to this fragment's onActivityResult.
				startActivityForResult(scanIntent, 102);
			}
		});

		edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				// Only the Go action triggers a search; other actions return false and keep the
				// editor's default behavior.
				if (arg1 == EditorInfo.IME_ACTION_GO) {
					//隐藏输入法
					InputMethodManager imm = (InputMethodManager) getActivity().
						getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					String onlyCode = edtSearch.getText().toString();
					if (TextUtils.isEmpty(onlyCode)) {
						ToastUtil.showShortToast(getActivity(), "唯一编码不能为空！");
						return true;
					}
					// Clears the old rows before the new request so stale results are not shown
					// while waiting; skipped before the first search, when no adapter exists.
					if (productListAdapter != null && productList != null) {
						productList.clear();
						productListAdapter.notifyDataSetChanged();
					}
					
					ProcessDialogUtils
					.showProcessDialog(getActivity());
					// A fresh low-priority thread per search keeps the blocking HTTP call off the
					// main thread; its looper is quit when handler or exceptionHandler receives
					// the reply.
					HandlerThread productListThread = new HandlerThread(
							"productListThread", Thread.MIN_PRIORITY);// 创建后台线程
					productListThread.start();
					commonHandler = new Handler(productListThread.getLooper());
					// Typed codes use the GetInventoryAndroid action.
					OrderSearchRunnable runnable = new OrderSearchRunnable("GetInventoryAndroid",
							onlyCode);
					commonHandler.post(runnable);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 102 && resultCode == Activity.RESULT_OK
				&& data != null) {
			// The scanned text comes back under SCAN_RESULT and is put in the box with the cursor
			// at the end. Unlike a typed code, it is not checked for emptiness and the old rows
			// are not cleared first.
			String code = data.getStringExtra("SCAN_RESULT");
			edtSearch.setText(code);
			edtSearch.setSelection(code.length());
			ProcessDialogUtils
					.showProcessDialog(getActivity());
			HandlerThread productListThread = new HandlerThread(
					"productListThread", Thread.MIN_PRIORITY);// 创建后台线程
			productListThread.start();
			commonHandler = new Handler(productListThread.getLooper());
			// Scanned codes use the GetInventoryByScanAndroid action instead of the typed-search
			// action.
			OrderSearchRunnable runnable = new OrderSearchRunnable("GetInventoryByScanAndroid",
					code);
			commonHandler.post(runnable);
		}
	}

	@Override
	protected void setTitleBar() {
		
	}
	/**
	 * Created with the fragment on the main thread, so the what 1 reply is parsed where views may
	 * be changed.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String returnResult = msg.getData().getString("result");
				ProcessDialogUtils.closeProgressDilog();
				if (commonHandler != null) {
					commonHandler.removeCallbacksAndMessages(null);
					commonHandler.getLooper().quit();
				}
				try {
					JSONObject jsonResult = new JSONObject(returnResult);
					// A missing Status key reads as 0 through optInt, which takes the success
					// branch.
					int status = jsonResult.optInt("Status");
					String message = jsonResult.optString("Message");
					JSONArray jsonArray = jsonResult.optJSONArray("Result");
					switch (status) {
					case 0:
						// Status 0 with rows fills the list; an empty or missing Result array
						// shows an alert and the no-data panel.
						if (jsonArray != null && jsonArray.length() > 0) {
							productList = new ArrayList<ProductItemModel>();
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jObejct = jsonArray.optJSONObject(i);
								String code = jObejct.optString("Code");// 商品唯一编号
								String onlyCode = jObejct.optString("OnlyCode");// 商品唯一编码
								String gradeName = jObejct
										.optString("GradeName");// 商品等级
								String brandName = jObejct
										.optString("BrandName");// 商品品牌
								String specification = jObejct
										.optString("Specification");// 商品规格型号
								String colorNumber = jObejct
										.optString("ColorNumber");// 色号
								String warehouseName = jObejct
										.optString("WarehouseName");// 仓库
								String positionNumber = jObejct
										.optString("PositionNumber");// 仓库库位
								// A missing BalanceQuantity becomes NaN and is stored as "NaN";
								// 7.0 is stored as "7.0".
								double balanceQuantity = jObejct
										.optDouble("BalanceQuantity");// 库存量
								int circulateType = 0;// 流通类型
								double acreage = 0.00;// 亩面积
								int decimalPlaces = 0;// 商品销售数量或销售价格小数点后的位数
								// If reading these three fields throws, handleMessage returns at
								// once, so no adapter is set for this reply.
								try {
									circulateType = jObejct
											.optInt("CirculateType");
									acreage = jObejct.optDouble("Acreage");
									decimalPlaces = jObejct
											.optInt("DecimalPlaces");
								} catch (Exception ex) {
									ex.printStackTrace();
									return;
								}
								int inventoryId = jObejct
										.optInt("InventoryID");// 库存表唯一编号
								ProductItemModel product = new ProductItemModel();
								product.setProductCode(code);
								product.setOnlyCode(onlyCode);
								product.setAcreage(acreage);
								product.setCirculateType(circulateType);
								product.setDecimalPlaces(decimalPlaces);
								product.setGradeName(gradeName);
								product.setBrandName(brandName);
								product.setSpecification(specification);
								product.setColorNumber(colorNumber);
								product.setWarehouseName(warehouseName);
								product.setPositionNumber(positionNumber);
								product.setBalanceQuantity(String
										.valueOf(balanceQuantity));
								product.setInventoryId(String
										.valueOf(inventoryId));
								product.setCheckStatus(false);
								// Prices start at "0.00", and the quantity below is computed from
								// a base of "1.00" with the row's circulate type, acreage and
								// decimal places, passed as text (3 becomes "3").
								product.setSalesPrice("0.00");
								product.setMarkedPrice("0.00");
								// 将默认订货数量设为1
								product.setQuantity(CommonUtil
										.calculateOrderQuantity(circulateType,
												String.valueOf(decimalPlaces),
												"1.00", acreage));
								product.setRemark("");
								productList.add(product);
							}
							// A new adapter replaces any earlier one; the next typed search clears
							// this list through it.
							productListAdapter = new ProductListAdapter(
									getActivity(), productList);
							mLstView.setAdapter(productListAdapter);
							mLstView.setOnScrollListener(new AbsListView.OnScrollListener() {

								@Override
								public void onScrollStateChanged(
										AbsListView view, int scrollState) {
									// Touch scrolling hides the keyboard so it does not cover the
									// list.
									if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
										// 隐藏输入法
										CommonUtil.hideSoftInput(mLstView);
									}
								}

								@Override
								public void onScroll(AbsListView view,
										int firstVisibleItem,
										int visibleItemCount, int totalItemCount) {

								}
							});
							llnodata.setVisibility(View.GONE);
						} else {
							AlertAnimateUtil.alertShow(getActivity(), "提示",
									"未找到匹配结果");
							llnodata.setVisibility(View.VISIBLE);
						}
						break;
					// These four statuses open the re-login dialog with the server's message; any
					// other nonzero status only shows it as a toast.
					case -4:
					case -990:
					case -3:
					case -2:
						AlertAnimateUtil.showReLoginDialog(getActivity(),
								"异常登录", message);
						break;
					default:
						ToastUtil.showShortToast(getActivity(), message);
						break;
					}
				} catch (Exception e) {
					// Invalid JSON ends here with a parse-error toast; the progress dialog is
					// already closed.
					e.printStackTrace();
					ToastUtil.showShortToast(getActivity(), "数据解析异常");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 处理网络请求异常的Handler
	 */
	@SuppressLint("HandlerLeak")
	Handler exceptionHandler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			// Only OrderSearchRunnable's catch block sends what 0, with the text stored under the
			// message key.
			if (msg.what == 0) {
				ProcessDialogUtils.closeProgressDilog();
				if (commonHandler != null) {
					commonHandler.removeCallbacksAndMessages(null);
					commonHandler.getLooper().quit();
				}
				String message = msg.getData().getString("message");
				ToastUtil.showShortToast(getActivity(), message);
			}
		};
	};
	
	/**
	 * Runs on the search thread and posts the chosen action with the base class's session fields
	 * and the code as OnlyCode, leaving the other filters empty.
	 */
	private class OrderSearchRunnable implements Runnable {
		String onlyCode;
		String action;
		public OrderSearchRunnable(String action,String onlyCode) {
			this.onlyCode = onlyCode;
			this.action=action;
		}

		@Override
		public void run() {
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			formparams.add(new BasicNameValuePair("Action",
					action));
			formparams.add(new BasicNameValuePair("AccountCode", mAccountCode));
			formparams.add(new BasicNameValuePair("UserCode", mUserCode));
			formparams.add(new BasicNameValuePair("UserPassword", mPassword));
			formparams.add(new BasicNameValuePair("SessionKey", mSessionKey));
			formparams.add(new BasicNameValuePair("Code", ""));
			formparams.add(new BasicNameValuePair("OnlyCode", onlyCode));
			formparams.add(new BasicNameValuePair("ColorNumber", ""));
			formparams.add(new BasicNameValuePair("WarehouseCode", ""));
			formparams.add(new BasicNameValuePair("Specification", ""));

			// The endpoint is built from the server IP and port held by the base class.
			String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx",
					mServerAddressIp, mServerAddressPort);
			try {
				String result = client.post(url, formparams,
						getActivity());
				Bundle data = new Bundle();
				data.putString("result", result);
				Message msg = new Message();
				msg.what = 1;
				msg.setData(data);
				// Results go to handler and failures to exceptionHandler, so only the main thread
				// changes views.
				handler.sendMessage(msg);
			} catch (Exception e) {
				Bundle data = new Bundle();
				data.putString("message", "网络异常");
				Message msg = new Message();
				msg.what = 0;
				msg.setData(data);
				exceptionHandler.sendMessage(msg);
				e.printStackTrace();
			}

		}
	}
}
