/*
 * Shows the user's shopping cart. It posts the session credentials to the server, turns each
 * returned JSON entry into a CartInfoModel with every item pre-selected, and lists the items
 * through a CartListAdapter. The select-all checkbox and its text label both set every item's
 * checked flag and rewrite the count on the checkout button. Checkout copies the checked items
 * into the static submitcartlist, rejects any with a quantity of zero or less, and passes the rest
 * to SubmitOrderActivity under request code 100. A result code of 101 from that screen empties the
 * list, drops the adapter and fetches the cart again.
 */
package com.tortenia.ibosshj.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.adapters.CartListAdapter;
import com.tortenia.ibosshj.model.CartInfoModel;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends IBossBaseActivity {
	/** 对象 begin */
	private ImageView ivLeft; /* 标题头左侧按钮 */
	private TextView tvCenter; /* 标题头名称 */
	private ListView carRecyclerview;
	/**
	 * Backing list shared with the adapter. init() only appends to it, so it must be emptied
	 * before any reload or entries would repeat.
	 */
	private List<CartInfoModel> cartlist;
	private CartListAdapter adapter;
	public static LinearLayout llnodata; /* 没有数据是选项 */
	private EditText focusEdt; /* 焦点转移 */
	/** 对象 end */

	/** var begin */
	public static List<CartInfoModel> submitcartlist; /* 商品提交的购物车列表 */
	public CheckBox btnCheckall; /* 全选 */
	private TextView btnCheckalltext; /* 全选文字 */
	public Button submitOrder; /* 提交商品订单 */
	/** var end */

	private Boolean submitcheck = false;

	@Override
	protected void setTitleBar() {

	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_cart);
		cartlist = new ArrayList<CartInfoModel>();

	}

	@Override
	protected void findViewById() {
		ivLeft = (ImageView) findViewById(R.id.iv_left);
		tvCenter = (TextView) findViewById(R.id.tv_center);
		carRecyclerview = (ListView) findViewById(R.id.car_recyclerview);

		btnCheckall = (CheckBox) findViewById(R.id.btnCheckall);
		btnCheckalltext = (TextView) findViewById(R.id.btnCheckalltext);
		submitOrder = (Button) findViewById(R.id.submitOrder);
		focusEdt = (EditText) findViewById(R.id.focus);
		tvCenter.setVisibility(View.VISIBLE);
		tvCenter.setText("购物车");
		ivLeft.setVisibility(View.VISIBLE);
		llnodata = (LinearLayout) findViewById(R.id.ll_no_data);

		// The cart fetch starts here, after every view that its callbacks write to has been bound.
		init();

	}

	@Override
	protected void setOnclick() {

		ivLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cartlist != null && cartlist.size() > 0) {
					cartlist.clear();
				}
				finish();
			}
		});

		btnCheckall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checkbox has already toggled itself by the time this runs, so isChecked() is
				// the new state.
				Boolean flag = btnCheckall.isChecked();
				if (flag) {
					// With everything selected the count equals the list size, so 3 items gives
					// 去结算(3).
					submitOrder.setText("去结算(" + cartlist.size() + ")");
				} else {
					submitOrder.setText("去结算(0)");
				}

				if (adapter != null) {
					if (cartlist != null && cartlist.size() > 0) {
						for (CartInfoModel bean : cartlist) {
							bean.setCheckedStatus(flag);
						}
					}
					adapter.notifyDataSetChanged();
				}

			}
		});

		btnCheckalltext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cartlist == null)
					return;
				// Clicking the label does not toggle the checkbox, so the new state is the inverse
				// of the current one. It is set explicitly, then the same update as the checkbox
				// handler follows.
				Boolean flag = !btnCheckall.isChecked();
				btnCheckall.setChecked(flag);
				if (flag) {
					submitOrder.setText("去结算(" + cartlist.size() + ")");
				} else {
					submitOrder.setText("去结算(0)");
				}

				if (adapter != null) {
					if (cartlist != null && cartlist.size() > 0) {
						for (CartInfoModel bean : cartlist) {
							bean.setCheckedStatus(flag);
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
		});

		submitOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				focusEdt.requestFocus();
				// A null adapter means no list was ever shown, so the click does nothing beyond
				// moving focus.
				if (adapter == null)
					return;
				int len = cartlist.size();
				if (len == 0) {
					ToastUtil.showShortToast(CartActivity.this, "没有提交商品！");
					return;
				}
				// This first pass only counts checked items, so an empty selection is reported
				// before any list is built.
				int num = 0;
				for (int i = 0; i < len; i++) {
					CartInfoModel bean = cartlist.get(i);
					if (bean.isCheckedStatus()) {
						num++;
					}
				}
				if (num == 0) {
					ToastUtil.showShortToast(CartActivity.this, "至少选择一种商品！");
				} else {
					submitcartlist = new ArrayList<CartInfoModel>();
					for (int i = 0; i < len; i++) {
						CartInfoModel bean = cartlist.get(i);
						if (bean.isCheckedStatus()) {
							submitcartlist.add(cartlist.get(i));
						}
					}
					if (submitcartlist != null && submitcartlist.size() > 0) {
						for (CartInfoModel bean : submitcartlist) {
							// Quantities are stored as strings and parsed here, so a value such as
							// "0.00" or "-1" stops checkout.
							if (Double.valueOf(bean.getSalesQuantity()) <= 0) {
								submitcheck = true;
								break;
							}

						}
					}
					if (submitcheck) {
						ToastUtil.showShortToast(CartActivity.this, "每件商品的数量不能为0！");
						submitcheck = false;
						return;
					}
					Intent intent = new Intent();
					intent.setClass(CartActivity.this, SubmitOrderActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("cartList", (Serializable) submitcartlist);
					intent.putExtras(bundle);
					// Request code 100 is the value onActivityResult matches to decide whether to
					// reload.
					startActivityForResult(intent, 100);
				}
			}
		});

	}

	private void init() {
		ProcessDialogUtils.showProcessDialog(CartActivity.this);
		RequestParams params = new RequestParams();
		params.put("Action", "GetShoppingCartListAndroid");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		// The host and port come from inherited fields and are joined into a plain HTTP URL.
		String url = String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort);

		client.post(url, params, new AsyncHttpResponseHandler(CartActivity.this) {
			@Override
			public void onSuccess(int statusCode, String responseString) {
				super.onSuccess(statusCode, responseString);
				try {
					JSONObject jsonObj = new JSONObject(responseString);
					int status = (jsonObj.getInt("Status"));
					// Status 0 is the only success case. The items arrive as a JSON array encoded
					// inside the Result string, which is why it is parsed a second time.
					if (status == 0) {
						String rt = jsonObj.getString("Result");
						JSONArray jsonLs = new JSONArray(rt);
						if (jsonLs.length() > 0) {
							for (int i = 0; i < jsonLs.length(); i++) {
								JSONObject entry = jsonLs.getJSONObject(i);
								CartInfoModel bean = new CartInfoModel();
								bean.setCartID(entry.getInt("CartID"));
								bean.setInventoryID(entry.getInt("InventoryID"));
								int accuracy = entry.optInt("DecimalPlaces");
								bean.setDecimalPlaces(accuracy);
								// A zero quantity defaults to "1.00". Otherwise the quantity is
								// formatted to DecimalPlaces digits: 3.456 with 2 places gives
								// "3.46", and with 0 places the int cast truncates 3.7 to "3".
								if (entry.optDouble("SalesQuantity") != 0) {
									double SalesQuantity = entry.optDouble("SalesQuantity");
									if (accuracy == 0) {
										bean.setSalesQuantity(String.valueOf((int) SalesQuantity));
									} else {
										String temp = String.format("%." + accuracy + "f", SalesQuantity);
										bean.setSalesQuantity(temp);
									}
								} else {
									bean.setSalesQuantity("1.00");
								}

								// The 0 fallback makes a missing price display as "0.00" too.
								if (entry.optDouble("SalesPrice", 0) != 0) {
									bean.setSalesPrice(NumberUtil.DoubleToString(entry.optDouble("SalesPrice")));
								} else {
									bean.setSalesPrice("0.00");
								}

								if (entry.optDouble("MarkedPrice", 0) != 0) {
									bean.setMarkedPrice(NumberUtil.DoubleToString(entry.optDouble("MarkedPrice")));
								} else {
									bean.setMarkedPrice("0.00");
								}

								if (entry.optString("Remarks") != null) {
									bean.setRemarks(entry.optString("Remarks"));
								} else {
									bean.setRemarks("");
								}

								bean.setCirculateType(entry.optInt("CirculateType"));
								bean.setFlag(false);
								/* 增加规格，面积，方量 */
								bean.setSpecification(entry.optString("Specification"));
								bean.setAcreage(entry.optDouble("Acreage"));
								bean.setVolume(String.valueOf(entry.optDouble("Volume")));

								bean.setCodeID(entry.optInt("CodeID"));
								bean.setCode(entry.optString("Code")); // 编码
								bean.setOnlyCode(entry.optString("OnlyCode"));
								bean.setGradeID(entry.optInt("GradeID"));
								bean.setGradeName(entry.optString("GradeName")); // 等级
								bean.setColorNumber(entry.optString("ColorNumber"));

								bean.setWarehouseID(entry.optInt("WarehouseID"));
								bean.setPositionNumber(entry.optString("PositionNumber")); // 货位
								bean.setWarehouseName(entry.optString("WarehouseName")); // 仓库名
								bean.setBalanceQuantity(entry.optString("BalanceQuantity")); // 库存
								bean.setBrandID(entry.optInt("BrandID"));
								bean.setBrandName(entry.optString("BrandName")); // 品牌
								bean.setKindID(entry.optInt("KindID"));
								bean.setKindName(entry.optString("KindName")); // 种类
								bean.setVarietyID(entry.optInt("VarietyID"));
								bean.setVarietyName(entry.optString("VarietyName")); // 品种
								bean.setSeriesID(entry.optInt("SeriesID"));
								bean.setSeriesName(entry.optString("SeriesName")); // 系列
								bean.setUnitID(entry.optInt("UnitID"));
								bean.setUnitName(entry.optString("UnitName")); // 单位
								bean.setPackage(entry.optString("Package")); // 件装量
								bean.setWeight(entry.optDouble("Weight")); // 重量

								// Every fetched item starts selected, which matches the select-all
								// checkbox being set after the loop.
								bean.setCheckedStatus(true);
								bean.setDiscount(entry.optString("Discount"));

								cartlist.add(bean);
							}
							// A fresh adapter is built over cartlist on each load that returns
							// items. An empty result creates no adapter and only shows the no-data
							// view.
							adapter = new CartListAdapter(CartActivity.this, cartlist);
							carRecyclerview.setAdapter(adapter);
							btnCheckall.setChecked(true);
							llnodata.setVisibility(View.GONE);
						} else {
							llnodata.setVisibility(View.VISIBLE);
						}
					} else if (jsonObj.getInt("Status") == -4 || jsonObj.getInt("Status") == -990 || jsonObj.getInt("Status") == -3 || jsonObj.getInt("Status") == -2) {
						AlertAnimateUtil.showReLoginDialog(CartActivity.this, "异常登录", jsonObj.getString("Message"));
					} else {
						ToastUtil.showShortToast(CartActivity.this, jsonObj.getString("Message"));
					}
					// This runs for every parsed status. The button shows the full item count,
					// which equals the selected count because every item starts checked.
					submitOrder.setText("去结算(" + cartlist.size() + ")");
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure partway through may already have appended some items, so the
					// list is emptied and the count reset to 0.
					cartlist.clear();
					submitOrder.setText("去结算(0)");
					ToastUtil.showShortToast(CartActivity.this, "数据解析异常");
				}

				// The progress dialog opened at the start of init() is closed here on the success
				// path and in onFailure on the error path.
				ProcessDialogUtils.closeProgressDilog();

			}

			@Override
			public void onFailure(Throwable error, String msg) {
				super.onFailure(error, msg);
				ProcessDialogUtils.closeProgressDilog();
				// Falls back to a generic network error text when the handler supplies no message.
				if (msg != null && msg.length() > 0) {
					ToastUtil.showShortToast(CartActivity.this, msg);
				} else {
					ToastUtil.showShortToast(CartActivity.this, "网络异常");
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 101 for the checkout request triggers a reload. Any other result keeps
		// the current list.
		if (requestCode == 100) { // 刷新购物车
			if (resultCode == 101) {
				if (adapter != null) {
					cartlist.clear();
					adapter.notifyDataSetChanged();
					// Clearing the list prevents duplicates, since init() appends. Nulling the
					// adapter makes checkout clicks return early until the reload builds a new
					// one.
					adapter = null;
				}
				init();
			}
		}
	}

}
