/*
 * An Android screen that lists inventory-check records fetched page by page from a web service,
 * filtered by three text fields in a slide-out drawer. findViewById inflates the drawer content
 * and finds all views, and setOnclick attaches the listeners and creates the shared record list.
 * setTitleBar starts the first load. Every load goes through getInventoryListbyCode, which reads
 * the filter fields and the shared page state (page, stringPage, refresh) and appends the parsed
 * rows to mListDatas, which the adapter displays. Pull-to-refresh reloads from page one with a
 * larger page size, and load-more advances the page and appends.
 */
package com.tortenia.ibosshj.activity.report;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.tortenia.ibosshj.utils.XListViewNew;
import com.tortenia.ibosshj.view.GenericDrawerLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockingCheckedSearchActivity extends IBossBaseActivity implements
		XListViewNew.IXListViewListener {

	private LinearLayout llSearch, llNoData, llRight;
	private RelativeLayout rlOnlycode, rlArea, rlInventory;
	private ImageView ivBack, ivRight;
	private TextView tvSure, tvClose, btnReset, tvTitle;
	private EditText etOnlycode, etArea, etInventory;
	/**
	 * Text form of page, sent as PageNum; code that changes page also rewrites this so the two
	 * stay in step.
	 */
	private String stringPage = "1";
	private int page = 1;
	private XListViewNew lvStock;
	private GenericDrawerLayout mDawerLayout; // 抽屉
	/**
	 * Set only by the drawer callbacks when opening or closing finishes; onBackPressed uses it to
	 * close the drawer instead of leaving.
	 */
	private boolean isOpen;
	private StockingCheckedAdapter mCheckedAdapter;
	private List<StockChecksInfo> mListDatas;
	private String currentDate; // 获取刷新时间
	/**
	 * True while a pull-to-refresh request is pending; it switches getInventoryListbyCode into
	 * reload mode and makes repeated onRefresh calls return early.
	 */
	private boolean refresh = false;

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	@Override
	protected void findViewById() {
		// The drawer content is inflated without a parent and handed to the drawer layout, so the
		// filter views below are looked up in this inflated view, not in the activity layout.
		View drawerlayout = LayoutInflater.from(this).inflate(
				R.layout.drawerlayout_stock, null);
		// 抽屉布局
		mDawerLayout = (GenericDrawerLayout) findViewById(R.id.drawerlayout);
		mDawerLayout.setContentLayout(drawerlayout);
		tvClose = (TextView) drawerlayout.findViewById(R.id.tv_close);
		tvSure = (TextView) drawerlayout.findViewById(R.id.btn_sure);
		btnReset = (TextView) drawerlayout.findViewById(R.id.btn_reset);
		etOnlycode = (EditText) drawerlayout.findViewById(R.id.et_onlycode);
		etArea = (EditText) drawerlayout.findViewById(R.id.et_area);
		etInventory = (EditText) drawerlayout.findViewById(R.id.et_inventory);

		rlOnlycode = (RelativeLayout) drawerlayout
				.findViewById(R.id.rl_onlycode);
		rlArea = (RelativeLayout) drawerlayout.findViewById(R.id.rl_area);
		rlInventory = (RelativeLayout) drawerlayout
				.findViewById(R.id.rl_inventory);
		tvTitle = (TextView) findViewById(R.id.tv_center);
		ivBack = (ImageView) findViewById(R.id.iv_left);
		llNoData = (LinearLayout) findViewById(R.id.ll_no_data);
		lvStock = (XListViewNew) findViewById(R.id.lv_stock);
		llSearch = (LinearLayout) findViewById(R.id.ll_search);
		ivRight = (ImageView) findViewById(R.id.iv_right);
		llRight = (LinearLayout) findViewById(R.id.layout_right);
	}

	@Override
	protected void setOnclick() {
		// All three fields share one listener that clears the hint while the field is focused and
		// restores it afterwards.
		etOnlycode.setOnFocusChangeListener(mOnFocusChangeListener);
		etInventory.setOnFocusChangeListener(mOnFocusChangeListener);
		etArea.setOnFocusChangeListener(mOnFocusChangeListener);
		// Tapping the row around a field focuses that field and toggles the soft keyboard, so the
		// whole row acts as the input target.
		rlOnlycode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				etOnlycode.requestFocus();
				InputMethodManager inm = (InputMethodManager) getBaseContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		});

		rlInventory.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				etInventory.requestFocus();
				InputMethodManager inm = (InputMethodManager) getBaseContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		});

		rlArea.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				etArea.requestFocus();
				InputMethodManager inm = (InputMethodManager) getBaseContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			}
		});
		// 确定按钮
		tvSure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Old results are cleared before a new search because the success handler only
				// appends to mListDatas.
				if (mCheckedAdapter != null && mListDatas != null) {
					mListDatas.clear();
					mCheckedAdapter.notifyDataSetChanged();
				}
				InputMethodManager imm = (InputMethodManager) StockingCheckedSearchActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				// 调取接口
				page = 1;
				stringPage = String.valueOf(page);
				getInventoryListbyCode();
				mDawerLayout.switchStatus();
			}
		});
		// 关闭抽屉
		tvClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDawerLayout.switchStatus();
			}
		});

		btnReset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				etArea.setText("");
				etInventory.setText("");
				etOnlycode.setText("");
			}
		});
		// The drawer reacts to touches over 500dp when open and to none when closed, so it opens
		// only through switchStatus.
		mDawerLayout.setTouchSizeOfOpened(dip2px(this, 500));
		mDawerLayout.setTouchSizeOfClosed(dip2px(this, 0));
		mDawerLayout.setOpaqueWhenTranslating(true);
		mDawerLayout.setOpennable(false);
		float scale = this.getResources().getDisplayMetrics().density;
		// 50dp converted to pixels with rounding, e.g. at density 1.5 it gives 75.5 and is cast to
		// 75.
		int dis = (int) (50f * scale + 0.5f);
		mDawerLayout.setDrawerEmptySize(dis);
		mDawerLayout
				.setDrawerCallback(new GenericDrawerLayout.DrawerCallbackAdapter() {
					public void onEndOpen() {
						isOpen = true;
					}

					public void onEndClose() {
						isOpen = false;
					}

					public void onStartOpen() {
					}

					public void onStartClose() {
					}

					public void onPreOpen() {
					}

					public void onTranslating(int left, float opened,
							float openedPixels) {
					}
				});
		lvStock.setPullLoadEnable(true);
		lvStock.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position 0 is the list header
				if (position == 0) {
					return;
				} else {

					// Because the header sits at position 0, row p maps to list index p - 1, e.g.
					// position 1 opens the first record; its DetailID is passed as a string extra.
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("DetailID",
							String.valueOf(mListDatas.get(position - 1)
									.getDetailID()));
					intent.putExtras(bundle);
					intent.setClass(StockingCheckedSearchActivity.this,
							StockingCheckedDetailActivity.class);
					startActivity(intent);
				}
			}
		});
		llSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mDawerLayout.switchStatus();
			}
		});
		// Opens the same screen as llRight, but through startActivityForResult with request code
		// 100.
		ivRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(StockingCheckedSearchActivity.this,
						StockingChecksActivity.class);
				startActivityForResult(intent, 100);
			}
		});
		lvStock.setXListViewListener(this);
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		llRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(StockingCheckedSearchActivity.this,
						StockingChecksActivity.class);
				startActivity(intent);
			}
		});
		// The list must exist before any response arrives, since the success handler adds to it
		// without a null check.
		mListDatas = new ArrayList<StockChecksInfo>();
	}

	/**
	 * While a field is focused its tag holds the original hint; on losing focus the hint is read
	 * back from that tag.
	 */
	private OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			EditText editText = (EditText) v;
			if (hasFocus) {
				editText.setTag(editText.getHint().toString());
				editText.setHint("");
			} else {
				editText.setHint(editText.getTag().toString());
			}
		}
	};

	@Override
	protected void setTitleBar() {
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("库存盘点");

		ivBack.setVisibility(View.VISIBLE);
		llRight.setVisibility(View.VISIBLE);
		ivRight.setVisibility(View.VISIBLE);
		ivRight.setBackgroundResource(R.drawable.title_add);

		// First load, with empty filters and page 1.
		getInventoryListbyCode(); // 调取接口
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_stocking_checked_search);
	}

	private void getInventoryListbyCode() {
		ProcessDialogUtils.showProcessDialog(this);
		// A normal request asks for 20 rows of page stringPage.
		String pageSizes = String.valueOf(20);
		String pageNum = stringPage;
		// Refresh mode re-requests everything loaded so far in one call from page 1, capped at 40
		// rows. E.g. page 3 gives 60, which is capped to 40 with page reset to 2, so the next
		// load-more asks for page 3 (rows 41 to 60). Clearing the adapter makes the success
		// handler build and set a new one.
		if (refresh) {
			pageSizes = String.valueOf(page * 20);
			if (page * 20 > 40) {
				pageSizes = String.valueOf(40);
				page = 2;
			}
			pageNum = "1";
			mCheckedAdapter = null;
		}
		// Credentials and session come from the base activity; filter texts are sent as typed, so
		// an empty field is sent as an empty string.
		RequestParams params = new RequestParams();
		params.put("Action", "GetInventoryCheckData");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		params.put("OnlyCode", etOnlycode.getText().toString());
		params.put("WarehouseName", etArea.getText().toString());
		params.put("CheckNo", etInventory.getText().toString());
		params.put("PageSize", pageSizes);
		params.put("PageNum", pageNum);

		try {
			// The server address and port are formatted into the service URL.
			client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
					mServerAddressPort), params,
					new AsyncHttpResponseHandler(this) {
						@SuppressLint("SimpleDateFormat")
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject jResult = new JSONObject(content);
								// Status 0 means success; the Result rows are appended to the
								// existing list.
								if (jResult.getInt("Status") == 0) {

									JSONArray jArray = jResult
											.getJSONArray("Result");
									for (int i = 0; i < jArray.length(); i++) {
										JSONObject jSon = jArray
												.getJSONObject(i);
										StockChecksInfo mEve = new StockChecksInfo();
										// Each key is optional, so a missing key leaves that field
										// of StockChecksInfo unset, while a value of the wrong
										// type throws and ends in the catch below.
										if (jSon.has("DetailID")) {
											mEve.setDetailID(jSon
													.getInt("DetailID"));
										}

										if (jSon.has("InventoryID")) {
											mEve.setInventoryID(jSon
													.getInt("InventoryID"));
										}
										if (jSon.has("CodeID")) {
											mEve.setCodeID(jSon.getInt("CodeID"));
										}
										if (jSon.has("Code")) {
											mEve.setCode(jSon.getString("Code"));
										}
										if (jSon.has("OnlyCode")) {
											mEve.setOnlyCode(jSon
													.getString("OnlyCode"));
										}
										if (jSon.has("GradeID")) {
											mEve.setGradeID(jSon
													.getInt("GradeID"));
										}
										if (jSon.has("Specification")) {
											mEve.setSpecification(jSon
													.getString("Specification"));
										}
										if (jSon.has("ColorNumber")) {
											mEve.setColorNumber(jSon
													.getString("ColorNumber"));
										}
										if (jSon.has("WarehouseID")) {
											mEve.setWarehouseID(jSon
													.getInt("WarehouseID"));
										}
										if (jSon.has("PositionNumber")) {
											mEve.setPositionNumber(jSon
													.getString("PositionNumber"));
										}
										// Quantities are stored as text with six decimals, e.g.
										// 12.5 becomes "12.500000".
										if (jSon.has("InventoryQuantity")) {
											mEve.setInventoryQuantity(String
													.format("%.6f",
															jSon.getDouble("InventoryQuantity")));
										}
										if (jSon.has("SaleQuantity")) {
											mEve.setSaleQuantity(String.format(
													"%.6f",
													jSon.getDouble("SaleQuantity")));
										}
										if (jSon.has("GradeName")) {
											mEve.setGradeName(jSon
													.getString("GradeName"));
										}
										if (jSon.has("WarehouseName")) {
											mEve.setWarehouseName(jSon
													.getString("WarehouseName"));
										}
										if (jSon.has("CheckNo")) {
											mEve.setCheckNo(jSon
													.getString("CheckNo"));
										}
										if (jSon.has("UserName")) {
											mEve.setUserName(jSon
													.getString("UserName"));
										}
										// CreateTime is stored through setUserTime.
										if (jSon.has("CreateTime")) {
											mEve.setUserTime(jSon
													.getString("CreateTime"));
										}
										mListDatas.add(mEve);
									}
									// Shows the empty-state view instead of the list when nothing
									// has been loaded.
									if (mListDatas != null
											&& mListDatas.size() <= 0) {
										llNoData.setVisibility(View.VISIBLE);
										lvStock.setVisibility(View.GONE);
									} else {
										llNoData.setVisibility(View.GONE);
										lvStock.setVisibility(View.VISIBLE);
									}
									// A new adapter is needed on the first load and after a
									// refresh nulled it; otherwise the existing one is just
									// notified.
									if (mCheckedAdapter == null) {
										mCheckedAdapter = new StockingCheckedAdapter(
												StockingCheckedSearchActivity.this,
												mListDatas);
										lvStock.setAdapter(mCheckedAdapter);
									} else {
										mCheckedAdapter.notifyDataSetChanged();
									}
									refresh = false;
									onLoad();
									// Besides the empty-state view, an alert reports that the
									// filter matched nothing.
									if (mListDatas.size() == 0) {
										AlertAnimateUtil.alertShow(
												StockingCheckedSearchActivity.this,
												"提示", "未找到匹配结果");
									}

								} else if (jResult.getInt("Status") == -4
										|| jResult.getInt("Status") == -990
										|| jResult.getInt("Status") == -3
										|| jResult.getInt("Status") == -2) {
									// These four status codes show a re-login dialog with the
									// server's message.
									AlertAnimateUtil
											.showReLoginDialog(
													StockingCheckedSearchActivity.this,
													"异常登录",
													jResult.getString("Message"));
								} else {
									refresh = false;
									onLoad();
									ToastUtil
											.showShortToast(
													StockingCheckedSearchActivity.this,
													jResult.getString("Message"));
								}
								// The progress dialog is closed on each branch of the status
								// check; the catch block closes it as well.
								ProcessDialogUtils.closeProgressDilog();
							} catch (Exception e) {
								// Parsing errors of any kind end here and are reported as a
								// network error.
								refresh = false;
								onLoad();
								ToastUtil.showShortToast(
										StockingCheckedSearchActivity.this,
										"网络异常");
								ProcessDialogUtils.closeProgressDilog();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							// A failed load-more undoes its page increment so the next attempt
							// requests the same page again, e.g. a failed page 3 rolls back to 2
							// and the next load-more asks for 3 once more.
							if (!refresh && page > 1) {
								page -= 1;
								stringPage = String.valueOf(page);
							}
							refresh = false;
							onLoad();
							ProcessDialogUtils.closeProgressDilog();
							ToastUtil.showShortToast(
									StockingCheckedSearchActivity.this, "网络异常");
						}
					});
		} catch (Exception e) {
			ProcessDialogUtils.closeProgressDilog();
			ToastUtil.showShortToast(this, "网络异常");
		}
	}

	@Override
	public void onBackPressed() {
		if (isOpen) {
			mDawerLayout.switchStatus();
		} else {
			super.onBackPressed();
		}
	}

	// 增加条目
	private void geneItems() {
		// Advances to the next page; the request is sent by the caller, and a failure rolls this
		// back.
		page++;
		stringPage = String.valueOf(page);
	}

	/**
	 * Ends both the pull-down and the load-more indicators, whichever started the request, and
	 * stamps the refresh time.
	 */
	private void onLoad() {
		lvStock.stopRefresh();
		lvStock.stopLoadMore();
		currentDate = CommonUtil.getCurrentDateTime();
		lvStock.setRefreshTime(currentDate);
	}

	@Override
	public void onRefresh() {
		// Ignores a second refresh while one is pending.
		if (refresh) {
			return;
		}
		refresh = true;
		// The list is emptied first because the reload appends its full result to it.
		mListDatas.clear();
		if (mCheckedAdapter != null) {
			mCheckedAdapter.notifyDataSetChanged();
		}
		getInventoryListbyCode();

	}

	@SuppressLint("HandlerLeak")
	@Override
	public void onLoadMore() {
		// Clearing refresh ensures the request uses the page that geneItems has just advanced, not
		// reload mode.
		refresh = false;
		geneItems();
		getInventoryListbyCode();
		// This notification runs as soon as the request is sent; the new rows are shown by the
		// success handler.
		if (mCheckedAdapter != null) {
			mCheckedAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Converts dp to pixels with rounding, e.g. 500dp at density 3.0 gives 1500.5, cast to 1500.
	 */
	private int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

}
