/*
 * Records one stock count for a single inventory record. The user types or scans an item code, and
 * a list screen opened with that code returns the chosen stock record, whose quantities fill the
 * form. The user then enters the counted quantity, picks a responsible person and, when the count
 * falls short of stock, a reason, and saves. The reason and person choices are fetched once when
 * the views are bound. Saving posts synchronously on a fresh HandlerThread and hands the reply to
 * main-thread handlers. mLoadCheck blocks saving until a list result has filled the form, and a
 * successful save resets it through clearData.
 */
package com.tortenia.ibosshj.activity.report;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.activity.photo.CaptureActivity;
import com.tortenia.ibosshj.adapters.ReasonsAdapter;
import com.tortenia.ibosshj.adapters.StaffsAdapter;
import com.tortenia.ibosshj.model.ResponsiblePersonInfo;
import com.tortenia.ibosshj.model.ShortageReasonInfo;
import com.tortenia.ibosshj.model.StockChecksInfo;
import com.tortenia.ibosshj.net.AsyncHttpResponseHandler;
import com.tortenia.ibosshj.net.RequestParams;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.StringUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新增库存盘点
 * 
 */
public class StockingChecksActivity extends IBossBaseActivity {

	private ImageView ivBack;
	
	private TextView tvTitle;
	// 条码
	private AutoCompleteTextView tvPlanCode;
	// 扫码
	private LinearLayout llScan;
	// 扫码列表的跳转值
	private static final int RESULT_CODE_LIST = 101;
	// 扫码
	private static final int RESULT_SCAN_BARCODE = 102;

	// 唯一编码
	private TextView tvOnlyCode;
	// 货品等级名称
	private TextView tvGradeName;
	// 规格值
	private TextView tvSpecification;
	// 色号
	private TextView tvColorNumber;
	// 仓库
	private TextView tvWareHouseName;
	// 仓位号
	private TextView positionNumber;
	// 占用量
	private TextView tvOccupyQuantity;
	// 冻结量
	private TextView tvFreezeQuantity;
	// 未交量
	private TextView tvNoDeliveryQuantity;
	// 未入量
	private TextView tvNoEnterQuantity;
	// 实际库存
	private TextView tvInventoryQuantity;
	// 可销量
	private TextView tvSaleQuantity;
	// 盘点数量
	private EditText etStockCheckQuantity;
	// 盈亏原因
	private TextView tvReason;
	// 保存
	private Button tvSave;
	// 责任人
	private TextView tvPersonName;

	// 盈亏原因的id
	private String mReasonID = "";
	// 责任人
	private String mPersonID = "";
	// 库存ID
	private int mInventoryID;
	// CodeId
	private int CodeId;

	// 是否需要重新加载数据
	private boolean mLoadCheck = true;

	// 盈亏原因信息
	private List<ShortageReasonInfo> shortageReasonInfos = null;
	// 人员信息
	private List<ResponsiblePersonInfo> responsiblePersonInfos = null;

	// 请求参数数组列表
	private List<NameValuePair> mRequestParam;

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_stock_checks);
	}

	@Override
	protected void findViewById() {
		ivBack = (ImageView) findViewById(R.id.iv_left);
		tvTitle = (TextView) findViewById(R.id.tv_center);

		tvPlanCode = (AutoCompleteTextView) findViewById(R.id.scanCode);
		llScan = (LinearLayout) findViewById(R.id.ll_stock_checks_scan);

		tvOnlyCode = (TextView) findViewById(R.id.onlycode);
		tvGradeName = (TextView) findViewById(R.id.gradeName);
		tvSpecification = (TextView) findViewById(R.id.specification);
		tvColorNumber = (TextView) findViewById(R.id.colorNumber);
		tvWareHouseName = (TextView) findViewById(R.id.warehouseName);
		positionNumber = (TextView) findViewById(R.id.positionNumber);
		tvOccupyQuantity = (TextView) findViewById(R.id.occupyQuantity);
		tvFreezeQuantity = (TextView) findViewById(R.id.freezeQuantity);
		tvNoDeliveryQuantity = (TextView) findViewById(R.id.noDeliveryQuantity);
		tvNoEnterQuantity = (TextView) findViewById(R.id.noEnterQuantity);
		tvInventoryQuantity = (TextView) findViewById(R.id.inventoryQuantity);
		tvSaleQuantity = (TextView) findViewById(R.id.saleQuantity);
		etStockCheckQuantity = (EditText) findViewById(R.id.stockCheckQuantity);

		tvPersonName = (TextView) findViewById(R.id.personName);
		tvSave = (Button) findViewById(R.id.btn_save);
		tvReason = (TextView) findViewById(R.id.reason);
		// Starts the async fetch of reasons and staff as soon as the views are bound, so both pick
		// lists can fill before the user opens either dialog.
		getInventoyCheckInitData();
	}

	@Override
	protected void setOnclick() {
		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 输入框回车
		tvPlanCode.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 回车键
				if (actionId == EditorInfo.IME_ACTION_GO) {
					// Only a non-empty code starts the lookup; otherwise a toast asks for a code
					// and no list screen opens.
					if (tvPlanCode.getText().toString() != null && !tvPlanCode.getText().toString().equals("")) {
						scanData();
					} else {
						ToastUtil.showShortToast(StockingChecksActivity.this, "请输入或扫描商品编码");
					}
				}
				// Returning false leaves the key event unconsumed, so the input method's default
				// handling still runs after the lookup starts.
				return false;
			}
		});
		// 数量输入框
		etStockCheckQuantity.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The setText calls below fire this callback again on the corrected text, so each
				// correction is re-checked; the empty check ends that chain and also covers
				// clearData.
				if (etStockCheckQuantity.getText().toString().equals("")) {
					return;
				}
				// Formate itself toasts on a parse failure. A lone "." is let through here so the
				// step below can turn it into "0.", while text such as "1a" empties the field.
				boolean flag_formate = Formate(s.toString());
				if (!s.toString().trim().equals(".") && !flag_formate) {
					etStockCheckQuantity.setText("");
					return;
				}

				// 小数点后6位
				if (s.toString().contains(".")) {
					// Counts the digits after the point and keeps only six. For example,
					// "1.1234567" has length 9 and its point at index 1, giving 7 digits, so it is
					// cut to indexOf + 7 = 8 characters: "1.123456", with the cursor at the end.
					if (s.length() - 1 - s.toString().indexOf(".") > 6) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 6 + 1);
						etStockCheckQuantity.setText(s);
						etStockCheckQuantity.setSelection(s.length());
					}
				}
				// A bare "." becomes "0." and the cursor is placed after the point at index 2.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					etStockCheckQuantity.setText(s);
					etStockCheckQuantity.setSelection(2);
				}

				// A leading zero may only be followed by a point. For example, "05" is cut back to
				// "0" with the cursor at 1, which stops numbers such as 007 being typed.
				if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						etStockCheckQuantity.setText(s.subSequence(0, 1));
						etStockCheckQuantity.setSelection(1);
						return;
					}
				}

				// Reads the field again so it checks the text after any correction above. Anything
				// over the cap is replaced by the cap and a toast shows the limit.
				if (Double.valueOf(etStockCheckQuantity.getText().toString()) > 9999999999.999999) {
					etStockCheckQuantity.setText("9999999999.999999");
					etStockCheckQuantity.setSelection(etStockCheckQuantity.length());
					ToastUtil.showShortToast(StockingChecksActivity.this, "输入的最大值为9999999999.999999");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// 扫码
		llScan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The scanner screen is started with RESULT_SCAN_BARCODE, and its "SCAN_RESULT"
				// extra is handled in onActivityResult.
				Intent i = new Intent();
				i.setClass(StockingChecksActivity.this, CaptureActivity.class);
				startActivityForResult(i, RESULT_SCAN_BARCODE);
			}
		});
		// 责任人
		tvPersonName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The key string decides which list the dialog shows and which field the chosen
				// row fills.
				showltDialog("person");
			}
		});

		// 解释原因
		tvReason.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showltDialog("reason");
			}
		});

		// 保存按钮
		tvSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order, and the first failure shows its toast and stops the
				// save.
				if (StringUtils.isEmpty(tvPlanCode.getText().toString())) {
					ToastUtil.showShortToast(StockingChecksActivity.this, "请输入或扫描条码");
					return;
				}
				// mLoadCheck is still true when no record has come back from the list since the
				// last lookup or save. This also ensures that tvInventoryQuantity holds a number
				// before it is parsed further down.
				if (mLoadCheck) {
					ToastUtil.showShortToast(StockingChecksActivity.this, "请按回车加载数据！！！");
					return;
				}
				if (TextUtils.isEmpty(etStockCheckQuantity.getText().toString())) {
					ToastUtil.showShortToast(StockingChecksActivity.this, "请输入盘点数量");
					return;
				}
				// Rejects text that StringUtils does not accept as decimal, and any negative
				// count.
				if (!StringUtils.isDecimal(etStockCheckQuantity.getText()
						.toString())
						|| (Double.valueOf(etStockCheckQuantity.getText()
								.toString()) < 0)) {
					ToastUtil.showShortToast(StockingChecksActivity.this,
							"请输入正确的盘点数量");
					return;
				}
				// Uses the same upper bound that the text watcher enforces while typing.
				if (Double.valueOf(etStockCheckQuantity.getText().toString()) > 9999999999.999999) {
					ToastUtil.showShortToast(StockingChecksActivity.this, "盘点数量不能超过9999999999.999999");
					return;
				}
				if (StringUtils.isEmpty(mPersonID)) {
					ToastUtil.showShortToast(StockingChecksActivity.this, "请选择责任人");
					return;
				}
				// A reason is needed only when the count is below the stock shown on screen. For
				// example, counting 8 against a stock of 10 requires a reason, while counting 10
				// or 12 does not.
				if (Double.valueOf(etStockCheckQuantity.getText().toString()) < Double
						.valueOf(tvInventoryQuantity.getText().toString())) {
					if (StringUtils.isEmpty(mReasonID)) {
						ToastUtil.showShortToast(StockingChecksActivity.this,
								"请选择盘亏原因");
						return;
					}
				}
				saveData();
			}
		});
	}

	/**
	 * Runs on the worker thread that saveData creates. It builds form fields from the session
	 * values held by the base activity, plus CheckDetailData, a one-element JSON array describing
	 * this count.
	 */
	private Runnable saveRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				mRequestParam = new ArrayList<NameValuePair>();
				mRequestParam.add(new BasicNameValuePair("Action", "SaveCheckData"));
				mRequestParam.add(new BasicNameValuePair("AccountCode", mAccountCode));
				mRequestParam.add(new BasicNameValuePair("UserCode", mUserCode));
				mRequestParam.add(new BasicNameValuePair("LicenseCode", mLicenseCode));
				mRequestParam.add(new BasicNameValuePair("UserPassword", mPassword));
				mRequestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));
				JSONArray jsonArray = new JSONArray();
				JSONObject json = new JSONObject();
				json.put("InventoryID", String.valueOf(mInventoryID));
				json.put("InventoryQuantity", tvInventoryQuantity.getText().toString());
				json.put("CheckQuantity", etStockCheckQuantity.getText().toString());
				json.put("ShortageReason", mReasonID);
				json.put("ResponsiblePerson", mPersonID);
				// CodeID is stored as a number, while InventoryID is converted to a string before
				// it is stored.
				json.put("CodeID", CodeId);
				json.put("Remarks", "");
				jsonArray.put(json);
				String jsonData = jsonArray.toString();
				mRequestParam.add(new BasicNameValuePair("CheckDetailData", jsonData));
				// This post blocks and returns the response body, which is why it runs off the
				// main thread. The body goes to resultHandler as HANDLER_SAVE.
				String result = client.post(String.format(
						"http://%s:%s/WebService/SMD/DKSMD.aspx",
						mServerAddressIp, mServerAddressPort),
						mRequestParam, StockingChecksActivity.this);
				Bundle resultBundle = new Bundle();
				resultBundle.putString("Result", result);
				Message resultMessage = new Message();
				resultMessage.what = HANDLER_SAVE;
				resultMessage.setData(resultBundle);
				resultHandler.sendMessage(resultMessage);
			} catch (Exception e) {
				// Any failure in building or sending the request, JSON errors included, is
				// reported through exceptionHandler. That handler closes the progress dialog and
				// stops the worker thread.
				Bundle bundle = new Bundle();
				bundle.putString("message", "网络异常");
				Message message = new Message();
				message.what = HANDLER_ERROR;
				message.setData(bundle);
				exceptionHandler.sendMessage(message);
			}
		}
	};

	@Override
	protected void setTitleBar() {
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("新增库存盘点");
		ivBack.setVisibility(View.VISIBLE);
	}

	// 扫码处理跳转值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The scanner result and the list result are checked separately by request code, and each
		// needs RESULT_OK.
		super.onActivityResult(requestCode, resultCode, data);
		// 扫码结果
		if (requestCode == RESULT_SCAN_BARCODE && resultCode == RESULT_OK && data != null) {
			// Codes longer than 14 characters keep only their first 14. For example, a
			// 20-character scan fills the input with characters 0 to 13.
			String scanCode = data.getStringExtra("SCAN_RESULT");
			String scanCode1 = "";
			if (scanCode.length() > 14) {
				scanCode1 = scanCode.substring(0, 14);
			} else {
				scanCode1 = scanCode;
			}
			tvPlanCode.setText(scanCode1);
			if (!StringUtils.isEmpty(scanCode1)) {
				// A scanned code starts the list lookup at once, with no need to press the Go key.
				scanData();
			}
		}
		// 获取列表跳转过来的值
		if (requestCode == RESULT_CODE_LIST && resultCode == RESULT_OK) {
			// A null record, or one without a unique code, returns early and leaves mLoadCheck
			// true, so saving stays blocked.
			StockChecksInfo stockChecksInfo = (StockChecksInfo) data.getSerializableExtra("stockchecks");
			if (stockChecksInfo == null) {
				return;
			}
			if (StringUtils.isEmpty(stockChecksInfo.getOnlyCode())) {
				return;
			}
			mLoadCheck = false;
			mInventoryID = stockChecksInfo.getInventoryID();
			CodeId = stockChecksInfo.getCodeID();
			tvOnlyCode.setText(stockChecksInfo.getOnlyCode());
			tvGradeName.setText(stockChecksInfo.getGradeName());
			tvSpecification.setText(stockChecksInfo.getSpecification());
			tvColorNumber.setText(stockChecksInfo.getColorNumber());
			tvWareHouseName.setText(stockChecksInfo.getWarehouseName());
			positionNumber.setText(stockChecksInfo.getPositionNumber());
			// Inventory and sale quantities use the default number-to-text conversion, while the
			// four amounts below are formatted to six decimals.
			tvInventoryQuantity.setText(stockChecksInfo.getInventoryQuantity() + "");
			tvSaleQuantity.setText(stockChecksInfo.getSaleQuantity() + "");
			tvOccupyQuantity.setText(String.format("%.6f", stockChecksInfo.getOccupyQuantity()));
			tvFreezeQuantity.setText(String.format("%.6f", stockChecksInfo.getFreezeQuantity()));
			tvNoDeliveryQuantity.setText(String.format("%.6f", stockChecksInfo.getNoDeliveryQuantity()));
			tvNoEnterQuantity.setText(String.format("%.6f", stockChecksInfo.getNoEnterQuantity()));
		}
	}

	// 扫码
	private void scanData() {
		// mLoadCheck is raised before the list opens, so record details from an earlier lookup
		// cannot be saved if this lookup returns nothing usable.
		mLoadCheck = true;
		Intent intent = new Intent(StockingChecksActivity.this,
				StockingChecksListActivity.class);
		Bundle bundle1 = new Bundle();
		bundle1.putString("OnlyCode", tvPlanCode.getText().toString());
		intent.putExtras(bundle1);
		startActivityForResult(intent, RESULT_CODE_LIST);
	}

	private static final int HANDLER_SAVE = 1;
	private static final int HANDLER_OTHER = 2;
	private static final int HANDLER_ERROR = 10;
	private static final int HANDLER_SCAN = 0;
	/**
	 * Handler on the worker thread from the latest saveData call. Both main-thread handlers clear
	 * its queue and quit its looper once a reply or error arrives.
	 */
	private Handler handler;

	/**
	 * 保存数据
	 */
	private void saveData() {
		// Each save starts a new HandlerThread, which ends when resultHandler or exceptionHandler
		// quits its looper. The progress dialog is shown before the request is posted.
		HandlerThread thread = new HandlerThread("DataThread");
		thread.start();
		handler = new Handler(thread.getLooper());
		ProcessDialogUtils.showProcessDialog(StockingChecksActivity.this);
		handler.post(saveRunnable);
	}

	@SuppressLint("HandlerLeak")
	private Handler exceptionHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == HANDLER_ERROR) {
				String errorMessage = message.getData().getString("message");
				ProcessDialogUtils.closeProgressDilog();
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
					handler.getLooper().quit();
				}
				ToastUtil.showShortToast(getApplicationContext(), errorMessage);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Closes the dialog and stops the worker thread before parsing, so both happen even if
			// parsing throws.
			String data = msg.getData().getString("Result");
			ProcessDialogUtils.closeProgressDilog();
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
				handler.getLooper().quit();
			}
			try {
				switch (msg.what) {
				case HANDLER_SAVE:
					JSONObject object1 = new JSONObject(data);
					int status = object1.optInt("Status");
					String msgstr = object1.getString("Message");
					// Status 0 clears the form and shows the server message. Statuses -4, -990, -3
					// and -2 open the re-login dialog, and any other status shows the server
					// message as a toast.
					if (status == 0) {
						clearData();
						ToastUtil.showShortToast(StockingChecksActivity.this,
								msgstr);
					} else if (status == -4
							|| object1.getInt("Status") == -990
							|| status == -3 || status == -2) {
						AlertAnimateUtil.showReLoginDialog(
								StockingChecksActivity.this, "异常登录", msgstr);
					} else {
						ToastUtil.showShortToast(StockingChecksActivity.this,
								msgstr);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showShortToast(StockingChecksActivity.this, "网络异常");
			}
		}
	};

	/**
	 * 获取库存盘点初始化的数据 盈亏原因和责任人
	 */
	private void getInventoyCheckInitData() {
		// Fresh empty lists are created before the request, so a dialog opened before the reply
		// arrives shows no rows.
		shortageReasonInfos = new ArrayList<ShortageReasonInfo>();
		responsiblePersonInfos = new ArrayList<ResponsiblePersonInfo>();
		ProcessDialogUtils.showProcessDialog(StockingChecksActivity.this);
		RequestParams params = new RequestParams();
		params.put("Action", "GetInventoyCheckInitData");
		params.put("AccountCode", mAccountCode);
		params.put("UserCode", mUserCode);
		params.put("UserPassword", mPassword);
		params.put("SessionKey", mSessionKey);
		try {
			client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx",
					mServerAddressIp, mServerAddressPort), params,
					new AsyncHttpResponseHandler(this) {
						@Override
						public void onSuccess(int statusCode, String content) {
							super.onSuccess(statusCode, content);
							try {
								JSONObject object = new JSONObject(content);
								// On status 0 both arrays are read. Each field is copied only when
								// its key is present, so an absent key keeps the model's default
								// value.
								if (object.getInt("Status") == 0) {
									JSONObject result = object
											.getJSONObject("Result");
									JSONArray shortageReasonArray = result
											.getJSONArray("ShortageReason");
									JSONArray responsiblePersonArray = result
											.getJSONArray("ResponsiblePerson");
									for (int i = 0; i < shortageReasonArray
											.length(); i++) {
										JSONObject object1 = shortageReasonArray
												.getJSONObject(i);
										ShortageReasonInfo shortageReasonInfo = new ShortageReasonInfo();
										if (object1.has("DictionaryID")) {
											shortageReasonInfo.setDictionaryID(object1.getInt("DictionaryID"));
										}
										if (object1.has("DictionaryValue")) {
											shortageReasonInfo.setDictionaryValue(object1.getString("DictionaryValue"));
										}
										shortageReasonInfos.add(shortageReasonInfo);
									}
									for (int i = 0; i < responsiblePersonArray
											.length(); i++) {
										JSONObject object1 = responsiblePersonArray
												.getJSONObject(i);
										ResponsiblePersonInfo responsiblePersonInfo = new ResponsiblePersonInfo();
										if (object1.has("StaffID")) {
											responsiblePersonInfo.setStaffID(object1.getInt("StaffID"));
										}
										if (object1.has("StaffName")) {
											responsiblePersonInfo.setStaffName(object1.getString("StaffName"));
										}
										if (object1.has("StaffCode")) {
											responsiblePersonInfo.setStaffCode(object1.getString("StaffCode"));
										}
										responsiblePersonInfos.add(responsiblePersonInfo);
									}
								} else if (object.getInt("Status") == -4
										|| object.getInt("Status") == -990
										|| object.getInt("Status") == -3
										|| object.getInt("Status") == -2) {
									AlertAnimateUtil.showReLoginDialog(
											StockingChecksActivity.this,
											"异常登录",
											object.getString("Message"));
								} else {
									ToastUtil.showShortToast(
											StockingChecksActivity.this,
											object.getString("Message"));
								}
								// The progress dialog is closed once the reply has been handled,
								// whatever status it carried.
								ProcessDialogUtils.closeProgressDilog();
							} catch (Exception e) {
								ToastUtil.showShortToast(
										StockingChecksActivity.this, "加载数据失败");
								ProcessDialogUtils.closeProgressDilog();
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
							super.onFailure(error, content);
							ProcessDialogUtils.closeProgressDilog();
							ToastUtil.showShortToast(
									StockingChecksActivity.this, "加载数据失败");
						}
					});
		} catch (Exception e) {
			// Catches exceptions thrown while the request is being issued, as opposed to failures
			// reported later to onFailure.
			ProcessDialogUtils.closeProgressDilog();
			ToastUtil.showShortToast(StockingChecksActivity.this, "加载数据失败");
		}
	}

	/**
	 * 显示弹框
	 * 
	 * @param name
	 */
	private void showltDialog(final String name) {
		// One dialog serves both pick lists, with name choosing the data set, and a row tap stores
		// the choice and dismisses it.
		final AlertDialog mDialog = new AlertDialog.Builder(
				StockingChecksActivity.this).create();
		mDialog.setCanceledOnTouchOutside(false);
		View view = LayoutInflater.from(StockingChecksActivity.this).inflate(
				R.layout.dialog_choose, null);
		mDialog.show();
		mDialog.setContentView(view);
		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		// The dialog window is sized to the full display width and height.
		dialogWindow.setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
		// This later call overrides the earlier false, so a touch outside the dialog does dismiss
		// it.
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
		final EditText editText = (EditText) view.findViewById(R.id.et_search);
		final ListView lv = (ListView) view.findViewById(R.id.select_list);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the search box inside the AlertDialog bring up the
		// soft keyboard.
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		if ("reason".equals(name)) {
             lv.setAdapter(new ReasonsAdapter(StockingChecksActivity.this,shortageReasonInfos));
		} else if ("person".equals(name)) {
			 lv.setAdapter(new StaffsAdapter(StockingChecksActivity.this,responsiblePersonInfos));
		}
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				if ("reason".equals(name)){
					// The item is read from the list's current adapter, so after filtering the
					// position refers to the filtered rows.
					ShortageReasonInfo shortageReasonInfo= (ShortageReasonInfo) parent.getAdapter().getItem(position);
					tvReason.setText(shortageReasonInfo.getDictionaryValue());
					mReasonID=String.valueOf(shortageReasonInfo.getDictionaryID());
				}else if ("person".equals(name)){
					ResponsiblePersonInfo responsiblePersonInfo= (ResponsiblePersonInfo) parent.getAdapter().getItem(position);
					tvPersonName.setText(responsiblePersonInfo.getStaffName());
					mPersonID=String.valueOf(responsiblePersonInfo.getStaffID());
				}
				mDialog.dismiss();
			}
		});
		// Each edit rebuilds the adapter from the full list using a case-sensitive substring match
		// on joined fields. For example, a staff code "A01" with ID 7 and name "Bo" joins to
		// "A017Bo", so typing "17" matches across field boundaries. Empty text matches every row.
		editText.addTextChangedListener( new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (name.equals("reason")){
					ShortageReasonInfo shortageReasonInfo ;
					List<ShortageReasonInfo> shortageReasonInfoList=new ArrayList<>();
					for (int i = 0; i < shortageReasonInfos.size(); i++) {
						shortageReasonInfo = shortageReasonInfos.get(i);
						String checkstr = shortageReasonInfos.get(i).getDictionaryID()
								+
								shortageReasonInfos.get(i).getDictionaryType()
								+
								shortageReasonInfos.get(i).getDictionaryValue();
						if (checkstr.indexOf(editText.getText().toString()) >= 0) {
							shortageReasonInfoList.add(shortageReasonInfo);
						}
					}
					ReasonsAdapter adapter = new ReasonsAdapter(StockingChecksActivity.this,shortageReasonInfoList);
					lv.setAdapter(adapter);
				}
				if  (name.equals("person")){
					ResponsiblePersonInfo responsiblePersonInfo;
					List<ResponsiblePersonInfo> responsiblePersonInfoList=new ArrayList<>();
					for (int i = 0; i < responsiblePersonInfos.size(); i++) {
						responsiblePersonInfo = responsiblePersonInfos.get(i);
						String checkstr = responsiblePersonInfos.get(i).getStaffCode() + responsiblePersonInfos.get(i).getStaffID() + responsiblePersonInfos.get(i).getStaffName();
						if (checkstr.indexOf(editText.getText().toString()) >= 0) {
							responsiblePersonInfoList.add(responsiblePersonInfo);
						}
					}
					StaffsAdapter adapter = new StaffsAdapter(StockingChecksActivity.this,responsiblePersonInfoList);
					lv.setAdapter(adapter);
				}
			}
		});
	}

	/**
	 * Returns true whenever Double.parseDouble accepts the text, which includes forms such as
	 * "1e3". On failure it shows a format toast as a side effect.
	 */
	public boolean Formate(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (Exception e) {
			ToastUtil.showShortToast(StockingChecksActivity.this, "数字格式错误，请重新输入");
			return false;
		}
	}

	/**
	 * 保存成功之后清除数据
	 */
	private void clearData() {
		// Clears both selected IDs, so a person and, for a shortfall, a reason must be picked
		// again. It also sets mLoadCheck back to true, so the next save needs a new lookup.
		// Emptying the quantity field triggers the watcher, which returns at once on empty text.
		mReasonID = "";
		mPersonID = "";
		tvPlanCode.setText("");
		mLoadCheck = true;
		tvOnlyCode.setText("");
		tvGradeName.setText("");
		tvSpecification.setText("");
		tvColorNumber.setText("");
		tvWareHouseName.setText("");
		positionNumber.setText("");
		tvOccupyQuantity.setText("");
		tvFreezeQuantity.setText("");
		tvNoDeliveryQuantity.setText("");
		tvNoEnterQuantity.setText("");
		tvInventoryQuantity.setText("");
		tvSaleQuantity.setText("");
		etStockCheckQuantity.setText("");
		tvPersonName.setText("");
		tvReason.setText("");
	}
}
