/*
 * Runs a screen for recording a receipt against a custom-product arrangement order, whose number
 * is typed, picked from server suggestions, scanned, or passed in the launching intent, then
 * loaded, edited and saved. Every server call follows one pattern. A tap or text change starts a
 * fresh HandlerThread, points the shared mHandler at it and posts a Runnable that posts form
 * parameters to the web service. The reply returns as a what==0 message to a main-thread Handler,
 * which parses the JSON Status, updates the views and quits mHandler's looper; a thrown exception
 * goes to exceptionHandler instead. Loading fills the header fields and the static detail list and
 * sets scancheck, which saving requires. Saving uploads each detail's attachments and the photos
 * held in the static Bimp.tempSelectBitmap list, then submits everything in one request.
 */
package com.tortenia.ibosshj.activity.receipt;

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
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.activity.photo.AlbumActivity;
import com.tortenia.ibosshj.activity.photo.CaptureActivity;
import com.tortenia.ibosshj.activity.photo.GalleryActivity;
import com.tortenia.ibosshj.adapter.NewCustomerProductPreGrideAdapter;
import com.tortenia.ibosshj.adapter.NewCustomerProductPreSaleLoadDataAdapter;
import com.tortenia.ibosshj.adapter.PayTypeInfoAdapter;
import com.tortenia.ibosshj.adapter.ReadStateAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.map.NoMapLocationActivity;
import com.tortenia.ibosshj.model.NewCustomerProductPreSaleReceiptInfo;
import com.tortenia.ibosshj.model.PayTypeInfo;
import com.tortenia.ibosshj.model.StateInfo;
import com.tortenia.ibosshj.photo.util.Bimp;
import com.tortenia.ibosshj.photo.util.ImageItem;
import com.tortenia.ibosshj.photo.util.Res;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.BitmapUtils;
import com.tortenia.ibosshj.utils.CameraImage;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.ToastUtil;
import com.tortenia.ibosshj.view.MyListView;
import com.tortenia.ibosshj.view.NoScrollGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The session values (mAccountCode, mUserCode, mPassword, mSessionKey, mLicenseCode), the server
 * address and port, and the client used for every request are inherited from IBossBaseActivity.
 */
public class NewCustomProductsPreSaleSiteReceiptActivity extends IBossBaseActivity {

	// 返回时的resultCode
	private int RESULT_CODE = 60;

	// 标题
	private TextView tvTitle;

	// 返回按钮
	private ImageView ivBack;

	// 扫码按钮
	private LinearLayout llScan;

	// 图片按钮
	private LinearLayout llPicture;

	// 拍照按钮
	private LinearLayout llTakePhoto;

	// 按钮
	private ImageView ivSure;

	// 请求码
	private static final int SCANNIN_GREQUEST_CODE = 1;

	// 二维码
	private AutoCompleteTextView productpresalecode;

	// 名称
	private TextView tCustomerName;

	// 安排单号
	private TextView tFixedNo;

	// 收款
	private TextView tReceivables;

	// 已收
	private TextView tReceiptedAmount;

	// 待收
	private EditText tReceiptSum;

	// 状态
	private TextView tstate;

	// 电话
	private TextView tTelephone;

	// 业务员
	private TextView tSalesMan;

	// 结算方式
	private TextView preaccounts;

	// 回执布局
	private LinearLayout prereceiptlayout;

	// 照片
	private NoScrollGridView gvPresaleReceipt;

	// 明细
	private MyListView prelistview;

	// 加载图片
	private static final int RESULT_LOAD_IMAGE = 100;

	// 拍照
	private static final int RESULT_CAPTURE_IMAGE = 101;

	// 支付信息
	private List<PayTypeInfo> payTypeInfos;

	// 回执状态信息
	public static List<NewCustomerProductPreSaleReceiptInfo> listinfo;

	// 状态信息
	private List<StateInfo> stateList;

	// 回执状态
	private LinearLayout prestatelin;

	// 结算方式
	private LinearLayout preaccountslin;

	// 地址
	private TextView locationview;

	// 位置
	private LinearLayout llPosition;

	// 主体
	private LinearLayout paresalebody;

	// 选择框
	private AlertDialog mDialog;

	/**
	 * List inside whichever choice dialog is open; it is rebound each time either showltDialog
	 * overload inflates a fresh layout.
	 */
	private ListView listSearch;

	/**
	 * Search box of the choice dialog: hidden for the receipt-state choice and used as a live
	 * filter in the settlement-type dialog.
	 */
	private EditText etSearch;

	// 加载适配器
	private NewCustomerProductPreSaleLoadDataAdapter adapterLoadData;

	// 加载图片
	private NewCustomerProductPreGrideAdapter adapterGrid;;

	/**
	 * Request code for NoMapLocationActivity; its result fills the location text and reveals the
	 * body layout that clearData hides.
	 */
	private static final int MAP_REQUEST_CODE = 10;

	// 启动扫描返回码
	private static final int RESULT_SCAN_BARCODE = 102;

	// 任务实体
	private Bundle bundle;

	/**
	 * Settlement types matching the current search text; rebuilt on every edit of the search box
	 * and published through Comment.payTypeInfos.
	 */
	private List<PayTypeInfo> listPayTypeInfos;

	public String dataString;

	/**
	 * Dropdown adapter for the order-number field; replaced by an empty one on every keystroke and
	 * by a filled one when handler4 receives suggestions.
	 */
	public ArrayAdapter<String> aAdapter;

	/**
	 * Order numbers from the latest suggestion reply, kept in the server's order.
	 */
	public List<String> suggest;

	// 获取定制品安排单号
	String getplancode;

	// 获取到的二维码
	private String sproductpresalecode;

	// 回执标识ID
	private String stateId = "";

	private String licenseCode;

	// 图片标志
	private boolean isShowDelete = false;

	// 安排单ID
	private String arrangementId;

	// 图片地址
	private String picturePath;

	// 位置
	private String slocation;

	// 结算方式
	private String SettlementType = "";

	/**
	 * Display name of the chosen settlement type, also shown in preaccounts.
	 */
	private String SettlementTypeName = "";

	// 收款金额
	private String ReceivableSum = "";

	/**
	 * String form of the chosen type's handling-fee flag; cleared by clearData.
	 */
	private String ExistsHandlingFee = "";

	/**
	 * String form of the chosen type's earnest fee, sent inside ReceiptEarnestData.
	 */
	private String earnestFee = "";

	/**
	 * Remarks of the chosen settlement type, kept apart from Remarks, which holds the loaded
	 * order's own remarks.
	 */
	private String remarks = "";

	/**
	 * Comma-terminated server results for one detail's attachments; UploadFile rebuilds it per
	 * detail and SaveRunnable reads it right after.
	 */
	private StringBuffer filePathBufferList;

	/**
	 * Comma-terminated server results for the photos, rebuilt by upLoadImg.
	 */
	private StringBuffer imagePathBufferList;

	/**
	 * Original file names appended in step with filePathBufferList, so the two joined strings line
	 * up entry by entry.
	 */
	private StringBuffer filePathBufferListname;

	// 上传失败标志
	private boolean uploadFailed;

	// 保存请求参数
	private List<NameValuePair> requestParam;

	// 线程
	private HandlerThread handlerThread;

	/**
	 * Which choice the state dialog shows; only the value "1", the receipt state, is handled.
	 */
	private String name;

	/**
	 * True only after a load produced at least one detail row. The confirm button refuses to save
	 * while it is false, and the already-receipted path and completed saves set it back to false.
	 */
	private boolean scancheck=false;
	
	/**
	 * Header values of the loaded order, taken from the last Table row whose ReceiptFlag is false
	 * and sent back by SaveRunnable; clearData resets each to an empty string.
	 */
	private String FixedID;
	private String FixedNo;
	private String ArrangementNo;
	private String ArrangementID;
	private String CustomerID;
	private String CustomerCode;
	private String CustomerName;
	private String Contacts;
	private String Telephone;
	private String Address;
	private String ContractNumber;
	private String BusinessOrganization;
	private String SalesMan;
	private String ReceiptFlag;
	private String ReceiptStatus;
	/**
	 * Amount due as raw server text; handler parses it to decide whether the receipt-amount field
	 * stays editable.
	 */
	private String Receivables;
	private String ReceivablesType;
	private String ReceiptedAmount;
	private String ReceiptSum;
	private String Remarks;
	/**
	 * Shows the ServiceStaffName of the loaded order.
	 */
	private TextView tvServiceStaff;

	/**
	 * Runs on the suggestion thread started by GetJson and reads the getplancode field, so that
	 * field must be set before posting. requestParam is a shared field that SaveRunnable and
	 * PayRunnable also reassign.
	 */
	private Runnable getJsonRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				requestParam = new ArrayList<NameValuePair>();
				requestParam.add(new BasicNameValuePair("Action", "GetFixedNo"));
				requestParam.add(new BasicNameValuePair("AccountCode",
						mAccountCode));
				requestParam.add(new BasicNameValuePair("UserCode", mUserCode));
				requestParam.add(new BasicNameValuePair("UserPassword",
						mPassword));
				requestParam.add(new BasicNameValuePair("SessionKey",
						mSessionKey));
				requestParam.add(new BasicNameValuePair("FixedNo", getplancode));
				// Blocking POST. The raw reply goes to handler4, and any exception thrown in this
				// block becomes a "网络异常" message for exceptionHandler.
				String str = client
						.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
								mServerAddressPort), requestParam,
								NewCustomProductsPreSaleSiteReceiptActivity.this);
				Bundle bundle = new Bundle();
				bundle.putString("Result", str);
				Message msg = new Message();
				msg.what = 0;
				msg.setData(bundle);
				handler4.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				Bundle bundle = new Bundle();
				bundle.putString("message", "网络异常");
				Message msg = new Message();
				msg.what = 0;
				msg.setData(bundle);
				exceptionHandler.sendMessage(msg);
			}
		}
	};

	/**
	 * Common failure sink for every worker Runnable and both upload helpers. It closes the
	 * progress dialog, drops pending work, quits the looper mHandler points at, and then toasts
	 * the text carried under "message".
	 */
	@SuppressLint("HandlerLeak")
	Handler exceptionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String message = msg.getData().getString("message");
				ProcessDialogUtils.closeProgressDilog();
				// mHandler always refers to the most recently started worker thread, so that
				// thread's looper is the one stopped here.
				if (mHandler != null) {
					mHandler.removeCallbacksAndMessages(null);
					mHandler.getLooper().quit();
				}
				ToastUtil.showShortToast(
						NewCustomProductsPreSaleSiteReceiptActivity.this
								.getApplicationContext(), message);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	Handler handler4 = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Bundle bundle = msg.getData();
				String result = bundle.getString("Result");
				if (mHandler != null) {
					mHandler.removeCallbacksAndMessages(null);
					mHandler.getLooper().quit();
				}

				// A null or non-JSON reply, or a missing Message or Result key, throws here and
				// ends in the generic network toast.
				try {
					JSONObject object = new JSONObject(result);
					int status = object.optInt("Status");
					String msg1 = object.getString("Message");
					if (status == 0) {
						// Example: a Result of two objects with FixedNo A1 and A2 yields the
						// dropdown entries A1 then A2.
						JSONArray arr = object.getJSONArray("Result");
						suggest = new ArrayList<String>();
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							String s = obj.getString("FixedNo");
							suggest.add(s);
						}
						aAdapter = new ArrayAdapter<String>(getApplicationContext(),
								R.layout.autocompeltetextview_item, suggest);
						productpresalecode.setAdapter(aAdapter);
						aAdapter.notifyDataSetChanged();
						tReceiptSum.setEnabled(true);
					} else if (status == -4 || status == -990) {
						AlertAnimateUtil.showReLoginDialog(NewCustomProductsPreSaleSiteReceiptActivity.this, "异常登录", msg1);
					} else if (status == -3 || status == -2) {
						AlertAnimateUtil.showReLoginDialog(NewCustomProductsPreSaleSiteReceiptActivity.this, "异常登录", msg1);
					} else {
						ToastUtil.showShortToast(NewCustomProductsPreSaleSiteReceiptActivity.this, msg1);
					}
				} catch (Exception e) {
					ProcessDialogUtils.closeProgressDilog();
					e.printStackTrace();
					ToastUtil.showShortToast(
							NewCustomProductsPreSaleSiteReceiptActivity.this,
							"网络异常");
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The views are dereferenced right after this call, so they must already be bound when
		// super.onCreate returns.
		super.onCreate(savedInstanceState);
		Res.init(this);
		tvTitle.setVisibility(View.VISIBLE);
		tvTitle.setText("定制品售前回执");
		ivBack.setVisibility(View.VISIBLE);
		// Each screen instance gets a fresh static detail list; loaded rows are appended to it and
		// the detail adapter is built over it.
		listinfo = new ArrayList<NewCustomerProductPreSaleReceiptInfo>();
		bundle = this.getIntent().getExtras();
		// When launched with a FixedNo extra, the order is fixed: scanning and editing of the
		// number are disabled, and the order loads at once with the arrangementId extra.
		if (this.bundle != null && this.bundle.getString("FixedNo") != null) {
			productpresalecode.setText(this.bundle.getString("FixedNo"));
			llScan.setEnabled(false);
			productpresalecode.setEnabled(false);
			// 安排单ID
			arrangementId = this.bundle.getString("arrangementId");
			// DataRunnable reads this field, so it is set before loadData runs.
			sproductpresalecode = productpresalecode.getText().toString();
			loadData();
		}
	}

	@Override
	protected void setTitleBar() {

	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_new_customer_products_presale_receipt);
	}

	@Override
	protected void findViewById() {
		ivBack = (ImageView) this.findViewById(R.id.iv_left);
		tvTitle = (TextView) this.findViewById(R.id.tv_center);
		ivSure = (ImageView) this.findViewById(R.id.prebtsure);
		llScan = (LinearLayout) this.findViewById(R.id.productpresale_scan);
		llPosition = (LinearLayout) this.findViewById(R.id.preposition);
		locationview = (TextView) this.findViewById(R.id.paresalepositionEdt);
		paresalebody = (LinearLayout) this.findViewById(R.id.paresalebody);
		llPicture = (LinearLayout) this.findViewById(R.id.PrePic);
		llTakePhoto = (LinearLayout) this.findViewById(R.id.PreCamera);
		productpresalecode = (AutoCompleteTextView) this
				.findViewById(R.id.productpresalecode);
		gvPresaleReceipt = (NoScrollGridView) this
				.findViewById(R.id.presalereceiptgrid);
		prelistview = (MyListView) this.findViewById(R.id.prereceiptitemlist);
		tCustomerName = (TextView) this.findViewById(R.id.tCustomerName);
		tFixedNo = (TextView) this.findViewById(R.id.tFixedNo);
		tReceivables = (TextView) this.findViewById(R.id.tReceivables);
		tReceiptedAmount = (TextView) this.findViewById(R.id.tReceiptedAmount);
		tReceiptSum = (EditText) this.findViewById(R.id.tReceiptSum);
		tstate = (TextView) this.findViewById(R.id.tstate);
		prestatelin = (LinearLayout) this.findViewById(R.id.prestatelin);
		tTelephone = (TextView) this.findViewById(R.id.tTelephone);
		tSalesMan = (TextView) this.findViewById(R.id.tSalesMan);
		preaccountslin = (LinearLayout) this.findViewById(R.id.preaccountslin);
		preaccounts = (TextView) this.findViewById(R.id.preaccounts);
		prereceiptlayout = (LinearLayout) this
				.findViewById(R.id.prereceiptlayout);
		// The receipt section stays hidden until a load succeeds.
		prereceiptlayout.setVisibility(View.GONE);
		tvServiceStaff = (TextView) this
				.findViewById(R.id.tvServiceStaff);

	}

	@Override
	protected void setOnclick() {

		ivBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// finish only schedules closing, so the shared image list is still cleared within
				// this same click.
				finish();
				// 清空图片缓存
				Bimp.tempSelectBitmap.clear();
			}
		});

		// 待收获取焦点时清除0，失去焦点时为空则补0
		tReceiptSum.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (tReceiptSum.getText().toString().equals("0")) {
						tReceiptSum.setText("");
					}
				}
				if (!hasFocus) {
					if (tReceiptSum.getText().toString().equals("")) {
						tReceiptSum.setText("0");
					}
				}
			}
		});

		// Sanitises the receipt amount as it is typed. Each setText inside re-enters this method
		// with the corrected text, which then passes the checks, so corrections settle after one
		// extra pass.
		tReceiptSum.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!tReceiptSum.getText().toString().equals("")) {
					// Non-numeric text such as "1a" is wiped after Formate shows its toast.
					if (!Formate(s.toString())) {
						tReceiptSum.setText("");
						return;
					}
					if (s.toString().contains(".")) {
						// Caps decimals at six. "12.12345678" has 8 digits after the dot, so it is
						// cut to indexOf(".")+7 characters, giving "12.123456", and the cursor
						// moves to the end.
						if (s.length() - 1 - s.toString().indexOf(".") > 6) {
							s = s.toString().subSequence(0,
									s.toString().indexOf(".") + 7);
							tReceiptSum.setText(s);
							tReceiptSum.setSelection(s.length());
						}
					}
					if (s.toString().trim().substring(0).equals(".")) {
						s = "0" + s;
						tReceiptSum.setText(s);
						tReceiptSum.setSelection(2);
					}
					// A leading zero not followed by a dot collapses the text to a single zero:
					// "05" becomes "0", while "0.5" is kept.
					if (s.toString().startsWith("0")
							&& s.toString().trim().length() > 1) {
						if (!s.toString().substring(1, 2).equals(".")) {
							tReceiptSum.setText(s.subSequence(0, 1));
							tReceiptSum.setSelection(1);
							return;
						}
					}
					// Bounds the amount by the due amount in tReceivables, treating empty as 0.
					// With 100 due and 150 typed, the text resets to "100" and a toast states the
					// limit.
					Double sum = Double.valueOf(tReceiptSum.getText()
							.toString());
					String Receivables = tReceivables.getText().toString();
					if (tReceivables.getText().toString().equals("")) {
						Receivables = "0";
					}
					if (sum > Double.valueOf(Receivables)) {
						tReceiptSum.setText(Receivables);
						tReceiptSum.setSelection(tReceiptSum.length());
						ToastUtil.showShortToast(
								NewCustomProductsPreSaleSiteReceiptActivity.this, "输入的最大值不能大于收费金额(" + tReceivables.getText().toString() + ")");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// 结算方式
		preaccountslin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Settlement types are fetched only when something is due; an empty or zero due
				// amount makes the tap do nothing.
				if (tReceivables.getText().toString().equals("")
						|| Double.parseDouble(tReceivables.getText()
								.toString()) == 0) {
					return;
				}
				// Each tap starts a new thread and points mHandler at it; tHandler or
				// exceptionHandler quits it when the outcome arrives.
				payHandler = new HandlerThread("PayThread", 6);
				payHandler.start();
				mHandler = new Handler(payHandler.getLooper());
				ProcessDialogUtils
						.showProcessDialog(NewCustomProductsPreSaleSiteReceiptActivity.this);
				mHandler.post(PayRunnable);
			}
		});

		// 扫码
		llScan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The scanner's result comes back under RESULT_SCAN_BARCODE with the code in the
				// SCAN_RESULT extra.
				Intent intent = new Intent();
				intent.setClass(NewCustomProductsPreSaleSiteReceiptActivity.this, CaptureActivity.class);
				startActivityForResult(intent, RESULT_SCAN_BARCODE);
			}
		});
		
		// 智能提示
		productpresalecode.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Every change first swaps in an empty dropdown, so stale suggestions don't
				// remain.
				if (s.toString() != null || s.toString().length() == 0) {
					aAdapter = new ArrayAdapter<String>(
							NewCustomProductsPreSaleSiteReceiptActivity.this.getApplicationContext(),
							R.layout.autocompeltetextview_item,
							new ArrayList<String>());
					productpresalecode.setAdapter(aAdapter);
					aAdapter.notifyDataSetChanged();
				}
				// Suggestions are requested once more than five characters are present, with all
				// spaces removed. For example, "AB 1234" (7 characters) queries "AB1234". Every
				// such keystroke restarts the request through GetJson.
				if (s.toString().length() > 5) {
					String getplancode = s.toString().trim().replace(" ", "");
					GetJson(getplancode);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}
		});

		// 位置
		llPosition.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(
						NewCustomProductsPreSaleSiteReceiptActivity.this,
						NoMapLocationActivity.class);
				startActivityForResult(intent, MAP_REQUEST_CODE);
			}
		});

		// 添加图片
		llPicture.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same position value 6 is passed to GalleryActivity when a thumbnail is
				// tapped.
				Intent intent = new Intent(NewCustomProductsPreSaleSiteReceiptActivity.this,
						AlbumActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putInt("position", 6);
				intent.putExtras(mBundle);
				startActivityForResult(intent, RESULT_LOAD_IMAGE);
				NewCustomProductsPreSaleSiteReceiptActivity.this.overridePendingTransition(
						R.anim.activity_translate_in,
						R.anim.activity_translate_out);
				// Any pending delete mode is cancelled before leaving for the album.
				isShowDelete = false;
				adapterGrid.setIsShowDelete(isShowDelete);
			}
		});

		// 添加拍照
		llTakePhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The captured file is read back in onActivityResult under RESULT_CAPTURE_IMAGE.
				CameraImage.imageCaptureAction(
						NewCustomProductsPreSaleSiteReceiptActivity.this,
						RESULT_CAPTURE_IMAGE);
				isShowDelete = false;
				adapterGrid.setIsShowDelete(isShowDelete);
			}
		});

		// 回执状态选择
		prestatelin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state choice needs an order number in the field; with none, the tap is
				// ignored.
				sproductpresalecode = productpresalecode.getText().toString();
				if (sproductpresalecode == null
						|| sproductpresalecode.length() == 0) {
					return;
				}
				// Options get ids by their index, so "再次安排" is 0 and "完成" is 1. They reach the
				// dialog through Comment.readStateFilterInfos.
				String filterString[] = { "再次安排", "完成" };
				stateList = new ArrayList<StateInfo>();
				for (int i = 0; i < filterString.length; i++) {
					StateInfo readdata = new StateInfo();
					readdata.setState(filterString[i]);
					readdata.setStateid(i);
					stateList.add(readdata);
				}
				Comment.readStateFilterInfos = stateList;
				showltDialog("1");
			}
		});
		productpresalecode
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Pressing Done loads the typed number, clearing a previous order's data
						// first so rows from two orders don't mix. Returning false leaves the
						// editor's default action handling in place.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							if (productpresalecode.getText().toString() == null
									|| productpresalecode.getText().toString()
											.equals("")) {
								ToastUtil
										.showShortToast(
												NewCustomProductsPreSaleSiteReceiptActivity.this,
												"请输入或扫描条码");
								return false;
							}
							sproductpresalecode = productpresalecode.getText()
									.toString();
							// 先清空数据
							if (listinfo.size() != 0) {
								clearData();
							}
							loadData();
						}
						return false;
					}
				});

		gvPresaleReceipt.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the gallery at the tapped index, using the same position value 6 as the
				// album.
				Intent intent = new Intent(NewCustomProductsPreSaleSiteReceiptActivity.this, GalleryActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putInt("position", 6);
				mBundle.putInt("ID", position);
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});

		// 长按切换删除图片状态
		gvPresaleReceipt.setOnItemLongClickListener(new OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,View view,int position,long id) {
						// A long press toggles delete mode for the whole grid and shakes the
						// pressed cell; returning true keeps the ordinary click from firing as
						// well.
						isShowDelete = !isShowDelete;
						adapterGrid.setIsShowDelete(isShowDelete);
						adapterGrid.shakeAnimation(view);
						return true;
					}
				});

		ivSure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving needs a number, a successful load (scancheck) and a receipt specification
				// on every detail row. adapterLoadData exists whenever scancheck is true, because
				// the same load sets both.
				if (productpresalecode.getText().toString().equals("")) {
					ToastUtil.showShortToast(
							NewCustomProductsPreSaleSiteReceiptActivity.this,
							"请输入或者扫描单号！！！");
					return;
				}
				if(!scancheck){
		            ToastUtil.showShortToast(NewCustomProductsPreSaleSiteReceiptActivity.this, "请按回车加载条码数据！！！");
		            return;
				}
				for (NewCustomerProductPreSaleReceiptInfo listinfo : adapterLoadData
						.getMlist()) {
					if (listinfo.getReceiptSpecification() == null
							|| listinfo.getReceiptSpecification().equals("")) {
						ToastUtil.showShortToast(
								NewCustomProductsPreSaleSiteReceiptActivity.this,
								"回执规格不能为空！");
						return;
					}
				}
				// The typed amount is captured on the main thread before SaveRunnable reads it on
				// the worker thread.
				ReceivableSum = tReceiptSum.getText().toString();
				SaveInfo();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The grid adapter is created once over the shared static image list; later resumes only
		// refresh it, so returning from the album, gallery or camera shows the list as it is now.
		if (adapterGrid == null) {
			adapterGrid = new NewCustomerProductPreGrideAdapter(this,
					Bimp.tempSelectBitmap);
			gvPresaleReceipt.setAdapter(adapterGrid);
		} else {
			adapterGrid.notifyDataSetChanged();
		}
		// Cleared on each resume; the capture branch of onActivityResult, which runs before
		// onResume, sets it while handling a photo.
		picturePath = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves delete mode, and only a second press reaches the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (isShowDelete)) {
			isShowDelete = false;
			adapterGrid.setIsShowDelete(isShowDelete);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The image list is static, so it is emptied here to stop photos carrying over to the next
		// screen that uses it.
		Bimp.tempSelectBitmap.clear();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 0 for request code 5 redraws the detail list.
		if (resultCode == 0 && requestCode == 5) {
			adapterLoadData.notifyDataSetChanged();
		}
		// This scan path and the SCANNIN_GREQUEST_CODE path below load a new code the same way,
		// clearing the old order first. They differ only in the extra name they read.
		if (requestCode == RESULT_SCAN_BARCODE) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					String code = data.getStringExtra("SCAN_RESULT");
					productpresalecode.setText(code);
					sproductpresalecode = code;
					// 先清空数据
					if (listinfo.size() != 0) {
						clearData();
					}
					loadData();
				}
			}
		}
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
			if (adapterGrid != null) {
				isShowDelete = false;
				adapterGrid.setIsShowDelete(isShowDelete);
			}
		} else if (requestCode == RESULT_CAPTURE_IMAGE
				&& resultCode == RESULT_OK) {
			if (adapterGrid != null) {
				isShowDelete = false;
				adapterGrid.setIsShowDelete(isShowDelete);
			}
            // CameraImage is asked with code 4 for the captured file, and the path is read before
            // the limit checks.
            picturePath = CameraImage.onActivityResult(this, 4).getAbsolutePath();
            // At most nine photos are allowed; with nine already selected, the new capture is not
            // added.
            if (Bimp.tempSelectBitmap.size() >= 9) {
                ToastUtil.showShortToast(NewCustomProductsPreSaleSiteReceiptActivity.this, "最多添加9张图片！！");
                return;
            }

            if (!TextUtils.isEmpty(picturePath)) {
                ImageItem item = new ImageItem();
                item.setImagePath(picturePath);
                Bimp.tempSelectBitmap.add(item);
            }

            // Sums the file sizes of every selected image and, if the total exceeds 31457280 bytes
            // (30 × 1024 × 1024), removes the newest entry. For example, 28 MB already selected
            // plus a 3 MB capture gives 31 MB, so the capture is dropped.
            long map = 0;
            for (ImageItem bitmaps: Bimp.tempSelectBitmap) {
                String imagePath = bitmaps.getImagePath();
                File f = new File(imagePath);
                map += f.length(); // 文件大小
            }
            // 图片总大小不超过30Mb
            if (map > 31457280L) {
                Bimp.tempSelectBitmap.remove(Bimp.tempSelectBitmap.size() - 1);
                ToastUtil.showShortToast(this, "图片尺寸不能超过30Mb");
                return;
            }
            if (adapterGrid != null)
            adapterGrid.notifyDataSetChanged();
		}
		switch (requestCode) {
		case SCANNIN_GREQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// This path reads the code from the "result" extra.
				Bundle bunde = data.getExtras();
				productpresalecode.setText(bunde.getString("result"));
				sproductpresalecode = bunde.getString("result");
				// 先清空数据
				if (listinfo.size() != 0) {
					clearData();
				}
				loadData();
			}
			break;
		case MAP_REQUEST_CODE:
			if (resultCode == RESULT_OK) {
				// Location text arrives under the "location" extra. The body becomes visible only
				// here, so after a clear it stays hidden until a location is picked again.
				Bundle bunde = data.getExtras();
				locationview.setText(bunde.getString("location"));
				slocation = locationview.getText().toString();
				paresalebody.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 回执状态弹框
	private void showltDialog(String name) {
		this.name = name;
		if (mDialog == null) {
			mDialog = new AlertDialog.Builder(this).create();
		}
		mDialog.setCanceledOnTouchOutside(false);
		View dialogView = LayoutInflater.from(this).inflate(
				R.layout.dialog_choose, null);
		mDialog.show();
		mDialog.setContentView(dialogView);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.getWindow().setLayout(
				getWindowManager().getDefaultDisplay().getWidth(),
				getWindowManager().getDefaultDisplay().getHeight());
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
		LinearLayout ll_buss = (LinearLayout) dialogView
				.findViewById(R.id.ll_bussiness);
		listSearch = (ListView) dialogView.findViewById(R.id.select_list);
		etSearch = (EditText) dialogView.findViewById(R.id.et_search);
		etSearch.setVisibility(View.GONE);
		ll_buss.setVisibility(View.GONE);
		if (this.name.equals("1")) {
			ReadStateAdapter adapter = new ReadStateAdapter(this,
					Comment.readStateFilterInfos);
			listSearch.setAdapter(adapter);
		}
		listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (NewCustomProductsPreSaleSiteReceiptActivity.this.name.equals("1")) {
							// Ids above 2 map to an empty stateId; the options built for this
							// dialog carry only 0 and 1.
							if (Comment.readStateFilterInfos.get(position).getStateid() > 2) {
								stateId = "";
							} else {
								stateId = String.valueOf(Comment.readStateFilterInfos
										.get(position).getStateid());
							}
							if (Integer.valueOf(stateId) == 1) {
								if (adapterLoadData != null) {
									adapterLoadData.setSlidelock(true);
									adapterLoadData.notifyDataSetChanged();
								}
							} else {
								if (adapterLoadData != null) {
									adapterLoadData.setSlidelock(false);
									adapterLoadData.notifyDataSetChanged();
								}
							}
							tstate.setText(Comment.readStateFilterInfos.get(position)
									.getState().toString());
							mDialog.dismiss();
						}
					}
				});
	}

	// 获取服务器数据
	private void GetJson(String getplancode) {
		this.getplancode = getplancode;
		if (threadSave != null) {
			threadSave.quit();
		}
		threadSave = new HandlerThread("SaveThread", 3);
		threadSave.start();
		mHandler = new Handler(threadSave.getLooper());
		mHandler.post(getJsonRunnable);
	}

	// 异常文本处理
	private boolean Formate(String str) {
		try {
			Double.parseDouble(str.toString());
		} catch (Exception e) {
			ToastUtil.showShortToast(this, "数字格式错误，请重新输入");
			return false;
		}
		return true;
	}

	// 清除数据
	private void clearData() {
		paresalebody.setVisibility(View.GONE);
		slocation = "";
		locationview.setText("");
		FixedID = "";
		FixedNo = "";
		ArrangementNo = "";
		ArrangementID = "";
		CustomerID = "";
		CustomerCode = "";
		CustomerName = "";
		Contacts = "";
		Telephone = "";
		Address = "";
		ContractNumber = "";
		BusinessOrganization = "";
		SalesMan = "";
		ReceiptFlag = "";
		ReceiptStatus = "";
		Receivables = "";
		ReceivablesType = "";
		ReceiptedAmount = "";
		ReceiptSum = "";
		Remarks = "";
		tCustomerName.setText("");
		tFixedNo.setText("");
		tReceivables.setText("");
		tReceiptedAmount.setText("");
		// Setting empty text runs the amount watcher, which ignores empty text.
		tReceiptSum.setText("");
		tstate.setText("");
		tTelephone.setText("");
		tSalesMan.setText("");
		preaccounts.setText("");
		SettlementType = "";
		SettlementTypeName = "";
		ReceivableSum = "0";
		ExistsHandlingFee = "";
		earnestFee = "";
		remarks = "";

		if (adapterLoadData != null) {
			listinfo.clear();
			adapterLoadData.notifyDataSetChanged();
		}
		if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
			Bimp.tempSelectBitmap.clear();
			adapterGrid.notifyDataSetChanged();
		}
	}

	// 上传接口
	private void UploadFile(List<Map<String, Object>> listmap) {
		filePathBufferList = new StringBuffer();
		filePathBufferListname = new StringBuffer();
		uploadFailed = false;
		for (Map<String, Object> mmap : listmap) {
			String path = (String) mmap.get("path");
			String filename = (String) mmap.get("filename");
			try {
				HashMap<String, String> parms = new HashMap<String, String>();
				parms.put("Action", "SaveImg");
				parms.put("AccountCode", mAccountCode);
				parms.put("UserCode", mUserCode);
				parms.put("UserPassword", mPassword);
				parms.put("SessionKey", mSessionKey);
				String str = client.postFile(BitmapUtils.compressImage(path).getAbsolutePath(),
						String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
								mServerAddressPort), this, parms);
				// A null reply is turned into an exception, so it takes the same path as a network
				// failure.
				if (str != null) {
					JSONObject obj = new JSONObject(str);
					if (obj.optInt("Status") == 0) {
						String Result = obj.optString("Result");
						// optString yields an empty string for a missing Result, and that is
						// appended as an empty entry.
						if (Result != null) {
							filePathBufferList.append(Result);
							filePathBufferList.append(",");
							filePathBufferListname.append(filename);
							filePathBufferListname.append(",");
						}
					} else {
						uploadFailed = true;
						ToastUtil.showShortToast(this, "文件上传失败");
						ProcessDialogUtils.closeProgressDilog();
						return;
					}
				} else {
					throw new Exception("文件上传失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				uploadFailed = true;
				Bundle bundle = new Bundle();
				bundle.putString("message", "文件上传失败");
				Message msg = new Message();
				msg.what = 0;
				msg.setData(bundle);
				exceptionHandler.sendMessage(msg);
				return;
			}
		}
	}

	// 上传接口
	private void upLoadImg() {
		imagePathBufferList = new StringBuffer();
		uploadFailed = false;
		for (ImageItem items : Bimp.tempSelectBitmap) {
			String path = items.getImagePath();
			try {
				HashMap<String, String> parms = new HashMap<String, String>();
				parms.put("Action", "SaveImg");
				parms.put("AccountCode", mAccountCode);
				parms.put("UserCode", mUserCode);
				parms.put("UserPassword", mPassword);
				parms.put("SessionKey", mSessionKey);
				String str = client.postFile(path,
						String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
								mServerAddressPort), this, parms);
				// A null reply becomes an exception and is reported as "网络异常"; a non-zero Status
				// is reported as "图片上传失败".
				if (str != null) {
					JSONObject obj = new JSONObject(str);
					if (obj.optInt("Status") == 0) {
						String Result = obj.optString("Result");
						if (Result != null) {
							imagePathBufferList.append(Result);
							imagePathBufferList.append(",");
						}
					} else {
						Bundle bundle = new Bundle();
						uploadFailed = true;
						bundle.putString("message", "图片上传失败");
						Message msg = new Message();
						msg.what = 0;
						msg.setData(bundle);
						exceptionHandler.sendMessage(msg);
						return;
					}
				} else {
					throw new Exception("图片上传失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				uploadFailed = true;
				Bundle bundle = new Bundle();
				bundle.putString("message", "网络异常");
				Message msg = new Message();
				msg.what = 0;
				msg.setData(bundle);
				exceptionHandler.sendMessage(msg);
				return;
			}
		}
	}

	// 获取定制品后台数据
	private void loadData() {
		handlerThread = new HandlerThread("DataThread", 1);
		handlerThread.start();
		mHandler = new Handler(handlerThread.getLooper());
		ProcessDialogUtils.showProcessDialog(this);
		mHandler.post(DataRunnable);
	}

	/**
	 * Shows the settlement-type choice from Comment.payTypeInfoLists in the shared dialog, which
	 * tHandler must have filled. Clearing FLAG_ALT_FOCUSABLE_IM lets the search box bring up the
	 * soft keyboard.
	 */
	private void showltDialog() {
		if (mDialog == null) {
			mDialog = new AlertDialog.Builder(this).create();
		}
		mDialog.setCanceledOnTouchOutside(false);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_choose, null);
		mDialog.show();
		mDialog.setContentView(dialogView);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
		mDialog.setCanceledOnTouchOutside(true);
		listSearch = (ListView) dialogView.findViewById(R.id.select_list);
		etSearch = (EditText) dialogView.findViewById(R.id.et_search);
		mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		// The unfiltered list is shown first. The list on screen always lives in
		// Comment.payTypeInfos, so a click can be mapped back to the full list.
		Comment.payTypeInfos = Comment.payTypeInfoLists;
		PayTypeInfoAdapter adapter = new PayTypeInfoAdapter(this,
				Comment.payTypeInfos);
		listSearch.setAdapter(adapter);
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Filters by plain substring over the concatenated name, remarks, receivable sum and
			// earnest fee. Typing "现金" keeps entries whose name or remarks contain it, and an
			// empty search keeps every entry.
			public void afterTextChanged(Editable s) {
				listPayTypeInfos = new ArrayList<PayTypeInfo>();
				int length = Comment.payTypeInfoLists.size();
				for (int i = 0; i < length; i++) {
					if ((Comment.payTypeInfoLists.get(i).getSettlementTypeName()
							.toString()
							+ Comment.payTypeInfoLists.get(i).getRemarks().toString()
							+ Comment.payTypeInfoLists.get(i).getReceivableSum().toString()
							+ Comment.payTypeInfoLists.get(i).getEarnestFee().toString()).indexOf(etSearch.getText().toString()) >= 0) {
						listPayTypeInfos.add(Comment.payTypeInfoLists.get(i));
					}
				}

				Comment.payTypeInfos = listPayTypeInfos;
				PayTypeInfoAdapter adapter = new PayTypeInfoAdapter(NewCustomProductsPreSaleSiteReceiptActivity.this, Comment.payTypeInfos);
				listSearch.setAdapter(adapter);
			}
		});

		listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Maps the tapped row of the possibly filtered list back to its index in
						// the full list, and the chosen values are read from that full-list entry.
						position = Comment.payTypeInfoLists.indexOf(Comment.payTypeInfos.get(position));
						SettlementType = String
								.valueOf(Comment.payTypeInfoLists.get(position)
										.getSettlementType());
						SettlementTypeName = Comment.payTypeInfoLists.get(position)
								.getSettlementTypeName();
						preaccounts.setText(SettlementTypeName);
						ExistsHandlingFee = String.valueOf(Comment.payTypeInfoLists
								.get(position).isExistsHandlingFee());
						earnestFee = String.valueOf(Comment.payTypeInfoLists
								.get(position).getEarnestFee());
						remarks = Comment.payTypeInfoLists.get(position)
								.getRemarks();
						// The fetched list is emptied once a type is chosen; the next tap on the
						// settlement row fetches it again through PayRunnable.
						Comment.payTypeInfoLists.clear();
						mDialog.dismiss();
					}
				});
	}

	// 保存回执
	private void SaveInfo() {
		saveHandler = new HandlerThread("SaveThread", 2);
		saveHandler.start();
		mHandler = new Handler(saveHandler.getLooper());
		ProcessDialogUtils.showProcessDialog(this);
		mHandler.post(SaveRunnable);
	}

	/**
	 * Builds and sends the whole receipt in one request on the save thread. The header is a
	 * one-element ReceiptData array, each detail row becomes one ReceiptDetailData entry, and
	 * settlement data goes into ReceiptEarnestData. Uploads run synchronously before the final
	 * post. An upload failure returns early after its report has been sent, so handler3 is not
	 * reached.
	 */
	private Runnable SaveRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				requestParam = new ArrayList<NameValuePair>();
				requestParam.add(new BasicNameValuePair("Action","SaveFixedReceipt"));
				requestParam.add(new BasicNameValuePair("AccountCode",mAccountCode));
				requestParam.add(new BasicNameValuePair("UserCode", mUserCode));
				requestParam.add(new BasicNameValuePair("UserPassword",mPassword));
				requestParam.add(new BasicNameValuePair("SessionKey",mSessionKey));
				requestParam.add(new BasicNameValuePair("FixedID", FixedID));
				requestParam.add(new BasicNameValuePair("ArrangementID",ArrangementID));
				// Position is read straight from the location view on this worker thread.
				requestParam.add(new BasicNameValuePair("Position", locationview.getText().toString()));
				requestParam.add(new BasicNameValuePair("LicenseCode",mLicenseCode));
				
				JSONArray receiptData = new JSONArray();
				JSONObject receiptJson = new JSONObject();
				receiptJson.put("CustomerID", "" + CustomerID);
				receiptJson.put("BusinessOrganization",BusinessOrganization);
				receiptJson.put("Remarks", Remarks);
				receiptJson.put("SalesMan", SalesMan);
				// stateId is "1" after a load and changes only through the state dialog.
				receiptJson.put("ReceiptStatus", stateId);
				receiptJson.put("ReceivableSum", ReceivableSum);
				receiptJson.put("SettlementType", SettlementType);
				receiptData.put(receiptJson);
				String Data = receiptData.toString();
				requestParam.add(new BasicNameValuePair("ReceiptData", Data));
				
				JSONArray receiptDetailData = new JSONArray();
				for (NewCustomerProductPreSaleReceiptInfo list : adapterLoadData.getMlist()) {
					JSONObject receiptdetail = new JSONObject();
					receiptdetail.put("FixedDetailID", list.getDetailID());
					receiptdetail.put("ReceiptSpecification", list.getReceiptSpecification());
					receiptdetail.put("ReceiptRemarks", list.getReceiptRemarks());
					// A detail with attachments uploads them first. The joined server paths and
					// names are stored in the detail, and are also added as top-level FileName and
					// FilePath parameters, once per such detail.
					if (list.getListmap() != null) {
						UploadFile(list.getListmap());
						if (uploadFailed) {
							return;
						}
						String FilePath = filePathBufferList.toString();
						String Filename = filePathBufferListname.toString();
						// Strips the trailing comma, so results a and b give "a,b," and then
						// "a,b". With no successful uploads, both strings stay empty.
						if (FilePath.length() > 0) {
							FilePath = FilePath.substring(0, FilePath.length() - 1);
							Filename = Filename.substring(0, Filename.length() - 1);
						}
						receiptdetail.put("FilePath", FilePath);
						receiptdetail.put("FileName", Filename);
						requestParam.add(new BasicNameValuePair("FileName", Filename));
						requestParam.add(new BasicNameValuePair("FilePath", FilePath));
					}
					receiptdetail.put("SettlementType", SettlementType);
					receiptDetailData.put(receiptdetail);
				}
				String DetailData = receiptDetailData.toString();
				requestParam.add(new BasicNameValuePair("ReceiptDetailData",DetailData));
				
				// Without a chosen settlement type, ReceiptEarnestData is sent empty; otherwise it
				// carries the amount, type, earnest fee and remarks of the choice.
				if (SettlementType == null || SettlementType.length() == 0) {
					requestParam.add(new BasicNameValuePair("ReceiptEarnestData", ""));
				} else {
					JSONArray receiptEarnestData = new JSONArray();
					JSONObject receiptEarnestJson = new JSONObject();
					receiptEarnestJson.put("ReceivableSum", ReceivableSum);
					receiptEarnestJson.put("SettlementType",SettlementType);
					receiptEarnestJson.put("EarnestFee", ""+earnestFee);
					receiptEarnestJson.put("Remarks", ""+remarks);
					receiptEarnestData.put(receiptEarnestJson);
					String EarnestData = receiptEarnestData.toString();
					requestParam.add(new BasicNameValuePair("ReceiptEarnestData", EarnestData));
				}
				// Photos go up last; ImagePath holds their joined server paths without the
				// trailing comma.
				if (Bimp.tempSelectBitmap != null
						&& Bimp.tempSelectBitmap.size() > 0) {
					upLoadImg();
					if (uploadFailed) {
						return;
					}
					String FilePath = imagePathBufferList.toString();
					FilePath = FilePath.substring(0, FilePath.length() - 1);
					requestParam.add(new BasicNameValuePair("ImagePath",FilePath));
				}
				// The final post's raw reply goes to handler3; any exception along the way,
				// including while building the JSON, ends in exceptionHandler.
				String str = client
						.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
								mServerAddressPort), requestParam,
								NewCustomProductsPreSaleSiteReceiptActivity.this);
				Bundle bundle = new Bundle();
				bundle.putString("Result", str);
				Message msg = new Message();
				msg.what = 0;
				msg.setData(bundle);
				handler3.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				Bundle bundle = new Bundle();
				bundle.putString("message", "网络异常");
				Message msg = new Message();
				msg.what = 0;
				msg.setData(bundle);
				exceptionHandler.sendMessage(msg);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler3 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ProcessDialogUtils.closeProgressDilog();
				Bundle bundle = msg.getData();
				String result = bundle.getString("Result");
				if (mHandler != null) {
					mHandler.removeCallbacksAndMessages(null);
					mHandler.getLooper().quit();
				}
				try {
					JSONObject object = new JSONObject(result);
					int status = object.optInt("Status");
					String msg1 = object.getString("Message");
					if (status == 0) {
						scancheck=false;
						productpresalecode.setText("");
						sproductpresalecode = "";
						prereceiptlayout.setVisibility(View.GONE);
						clearData();
						tReceiptSum.setEnabled(false);
						// The test is on the whole extras bundle kept from onCreate, so any launch
						// with extras takes this path.
						if (NewCustomProductsPreSaleSiteReceiptActivity.this.bundle != null) {
							productpresalecode.setEnabled(true);
							Intent intent = new Intent();
							Bundle mBundle = new Bundle();
							mBundle.putString("RESULT_CODE", String.valueOf(RESULT_CODE));
							intent.putExtras(mBundle);
							setResult(RESULT_CODE, intent);
							NewCustomProductsPreSaleSiteReceiptActivity.this.finish();
						}
						ToastUtil.showShortToast(NewCustomProductsPreSaleSiteReceiptActivity.this, msg1);
					} else if (status == -4 || status == -990) {
						AlertAnimateUtil.showReLoginDialog(NewCustomProductsPreSaleSiteReceiptActivity.this, "异常登录", msg1);
					} else if (status == -3 || status == -2) {
						AlertAnimateUtil.showReLoginDialog(NewCustomProductsPreSaleSiteReceiptActivity.this, "异常登录", msg1);
					} else {
						scancheck=false;
						productpresalecode.setText("");
						sproductpresalecode = "";
						prereceiptlayout.setVisibility(View.GONE);
						clearData();
						ToastUtil.showShortToast(NewCustomProductsPreSaleSiteReceiptActivity.this, msg1);
					}
					
				} catch (Exception e) {
					ProcessDialogUtils.closeProgressDilog();
					e.printStackTrace();
					ToastUtil.showShortToast(NewCustomProductsPreSaleSiteReceiptActivity.this, "网络异常");
				}
			}
		}
	};

	/**
	 * Fetches the order for sproductpresalecode and arrangementId, using a local parameter list
	 * instead of the shared requestParam field. The reply goes to handler, and an exception goes
	 * to exceptionHandler.
	 */
	private Runnable DataRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				List<NameValuePair> requestParam = new ArrayList<NameValuePair>();
				requestParam.add(new BasicNameValuePair("Action", "GetFixedForNewReceipt"));
				requestParam.add(new BasicNameValuePair("AccountCode", mAccountCode));
				requestParam.add(new BasicNameValuePair("UserCode", mUserCode));
				requestParam.add(new BasicNameValuePair("UserPassword", mPassword));
				requestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));
				requestParam.add(new BasicNameValuePair("FixedNo", sproductpresalecode));
				requestParam.add(new BasicNameValuePair("ArrangementID", arrangementId));
				String str = client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), requestParam, NewCustomProductsPreSaleSiteReceiptActivity.this);
				Bundle bundle = new Bundle();
				bundle.putString("Result", str);
				Message msg = new Message();
				msg.what = 0;
				msg.setData(bundle);
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				Bundle bundle = new Bundle();
				bundle.putString("message", "网络异常");
				Message msg = new Message();
				msg.what = 0;
				msg.setData(bundle);
				exceptionHandler.sendMessage(msg);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ProcessDialogUtils.closeProgressDilog();
				Bundle bundle = msg.getData();
				String result = bundle.getString("Result");
				if (mHandler != null) {
					mHandler.removeCallbacksAndMessages(null);
					mHandler.getLooper().quit();
				}
				try {
					JSONObject object = new JSONObject(result);
					int status = object.optInt("Status");
					String msg1 = object.getString("Message");
					if (status == 0) {
						prereceiptlayout.setVisibility(View.VISIBLE);

						String str1 = object.getString("Result");
						JSONObject j = new JSONObject(str1);
						String str2 = j.getString("Table");
						String str3 = j.getString("Table1");
						boolean B = true;
						JSONArray jsonarry = new JSONArray(str2);
						JSONArray jsonarry1 = new JSONArray(str3);
						if (jsonarry.length() == 0) {
							ToastUtil.showShortToast(
									NewCustomProductsPreSaleSiteReceiptActivity.this,
									"加载数据失败");
							return;
						}

						// Reads header rows while ReceiptFlag is false. Each such row overwrites
						// the views and fields, so the last one wins, and the first row flagged
						// true ends the scan. B ends true when the scan stopped on a flagged row:
						// for rows [false, true], the first row's values are shown and the order
						// is then treated as already receipted.
						for (int i = 0; i < jsonarry.length(); i++) {
							JSONObject j1 = jsonarry.getJSONObject(i);
							B = j1.optBoolean("ReceiptFlag");
							if (!B) {
								tCustomerName.setText(j1.optString("CustomerName"));
								tvServiceStaff.setText(j1.optString("ServiceStaffName"));
								tFixedNo.setText(j1.optString("FixedNo"));
								if (j1.has("Receivables")) {
									// Amounts go through NumberUtil.DoubleToString; a value that
									// is present but not numeric throws and ends in the network
									// toast.
									tReceivables.setText(NumberUtil.DoubleToString(
													new Double(j1.optString("Receivables"))));
								}
								if (j1.has("ReceiptedAmount")) {
									tReceiptedAmount.setText(NumberUtil.DoubleToString(new Double(j1.optString("ReceiptedAmount"))));
								}
								if (j1.has("ReceiptSum")) {
									tReceiptSum.setText(NumberUtil.DoubleToString(new Double(j1.optString("ReceiptSum"))));
								}
								tTelephone.setText(j1.optString("Telephone"));
								tSalesMan.setText(j1.optString("SalesMan"));
								FixedID = j1.optString("FixedID");
								FixedNo = j1.optString("FixedNo");
								ArrangementNo = j1.optString("ArrangementNo");
								ArrangementID = j1.optString("ArrangementID");
								CustomerID = j1.optString("CustomerID");
								CustomerCode = j1.optString("CustomerCode");
								CustomerName = j1.optString("CustomerName");
								Contacts = j1.optString("Contacts");
								Telephone = j1.optString("Telephone");
								Address = j1.optString("Address");
								ContractNumber = j1.optString("ContractNumber");
								BusinessOrganization = j1.optString("BusinessOrganization");
								SalesMan = j1.optString("SalesMan");
								Receivables = j1.optString("Receivables");
								ReceivablesType = j1.optString("ReceivablesType");
								ReceiptedAmount = j1.optString("ReceiptedAmount");
								ReceiptSum = j1.optString("ReceiptSum");
								Remarks = j1.optString("Remarks");
							} else {
								break;
							}
						}
						// An already receipted order is refused: the number, section and form are
						// cleared, and scancheck becomes false.
						if (B) {
							ToastUtil.showShortToast(
									NewCustomProductsPreSaleSiteReceiptActivity.this,
									"该单已经回执");
							scancheck=false;
							productpresalecode.setText("");
							sproductpresalecode = "";
							prereceiptlayout.setVisibility(View.GONE);
							clearData();
							return;
						}
						// Each Table1 row becomes a detail appended to the static list, which the
						// caller emptied beforehand if it held rows.
						for (int j2 = 0; j2 < jsonarry1.length(); j2++) {
							JSONObject j3 = jsonarry1.getJSONObject(j2);
							NewCustomerProductPreSaleReceiptInfo info = new NewCustomerProductPreSaleReceiptInfo();
							info.setDetailID(j3.optString("DetailID"));
							info.setFixedID(j3.optString("FixedID"));
							info.setOrderDetailID(j3.optString("OrderDetailID"));
							info.setCodeID(j3.optString("CodeID"));
							info.setCode(j3.optString("Code"));
							info.setCodeID(j3.optString("CodeID"));
							info.setOnlyCode(j3.optString("OnlyCode"));
							info.setBrandID(j3.optString("BrandID"));
							info.setBrandName(j3.optString("BrandName"));
							info.setKindID(j3.optString("KindID"));
							info.setGoodsName(j3.optString("GoodsName"));
							info.setKindName(j3.optString("KindName"));
							info.setVarietyID(j3.optString("VarietyID"));
							info.setVarietyName(j3.optString("VarietyName"));
							info.setSeriesID(j3.optString("SeriesID"));
							info.setSeriesName(j3.optString("SeriesName"));
							info.setUnitID(j3.optString("UnitID"));
							info.setUnitName(j3.optString("UnitName"));
							info.setPackage(j3.optString("Package"));
							// Weight and Acreage are fixed to six decimals, so "2.5" becomes
							// "2.500000". A missing key gives an empty string, parseDouble throws,
							// and the whole load ends in the network toast.
							info.setWeight(String.format("%.6f", Double.parseDouble(j3.optString("Weight"))));
							info.setAcreage(String.format("%.6f", Double.parseDouble(j3.optString("Acreage"))));
							info.setGoodsName(j3.optString("GoodsName"));
							info.setExpandAttribute(j3.optString("ExpandAttribute"));
							info.setExpandAttribute2(j3.optString("ExpandAttribute2"));
							info.setReceiptSpecification(j3.optString("ReceiptSpecification"));
							info.setReceiptRemarks(j3.optString("ReceiptRemarks"));
							listinfo.add(info);
						}
						// Saving is allowed only when at least one detail was loaded.
						if(listinfo.size()!=0){
							scancheck=true;
						}
						adapterLoadData = new NewCustomerProductPreSaleLoadDataAdapter(
								NewCustomProductsPreSaleSiteReceiptActivity.this, listinfo);
						prelistview.setAdapter(adapterLoadData);
						// A fresh load defaults to the state 完成 (id 1) with sliding locked,
						// matching how the state dialog treats id 1.
						tstate.setText("完成");
						stateId = "1";
						if (adapterLoadData != null) {
							adapterLoadData.setSlidelock(true);
							adapterLoadData.notifyDataSetChanged();
						}
						// The receipt amount is editable only when something is due.
						if (Double.parseDouble(Receivables) > 0) {
							tReceiptSum.setEnabled(true);
						} else {
							tReceiptSum.setEnabled(false);
						}
					} else if (status == -4 || status == -990) {
						AlertAnimateUtil.showReLoginDialog(NewCustomProductsPreSaleSiteReceiptActivity.this, "异常登录", msg1);
					} else if (status == -3 || status == -2) {
						AlertAnimateUtil.showReLoginDialog(NewCustomProductsPreSaleSiteReceiptActivity.this, "异常登录", msg1);
					} else {
						ToastUtil.showShortToast(NewCustomProductsPreSaleSiteReceiptActivity.this, msg1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showShortToast(NewCustomProductsPreSaleSiteReceiptActivity.this, "网络异常");
				}
			}
		}
	};

	/**
	 * Thread for suggestion requests; GetJson quits the previous one before replacing it.
	 */
	private HandlerThread threadSave;
	/**
	 * Thread for the latest save request.
	 */
	private HandlerThread saveHandler;

	/**
	 * Thread for the latest settlement-type request.
	 */
	private HandlerThread payHandler;

	/**
	 * Handler on whichever worker thread was started most recently. Each reply handler and
	 * exceptionHandler quits its looper, so every request creates a new thread and Handler instead
	 * of reusing this one.
	 */
	private Handler mHandler;

	/**
	 * Fetches the settlement types using only the session parameters; the reply goes to tHandler.
	 */
	private Runnable PayRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				requestParam = new ArrayList<NameValuePair>();
				requestParam.add(new BasicNameValuePair("Action",
						"GetReceivableWay"));
				requestParam.add(new BasicNameValuePair("AccountCode",
						mAccountCode));
				requestParam.add(new BasicNameValuePair("UserCode", mUserCode));
				requestParam.add(new BasicNameValuePair("UserPassword",
						mPassword));
				requestParam.add(new BasicNameValuePair("SessionKey",
						mSessionKey));
				String str = client
						.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
								mServerAddressPort), requestParam,
								NewCustomProductsPreSaleSiteReceiptActivity.this);
				Bundle bundle = new Bundle();
				bundle.putString("Result", str);
				Message msg = new Message();
				msg.what = 0;
				msg.setData(bundle);
				tHandler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
				Bundle bundle = new Bundle();
				bundle.putString("message", "网络异常");
				Message msg = new Message();
				msg.what = 0;
				msg.setData(bundle);
				exceptionHandler.sendMessage(msg);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler tHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ProcessDialogUtils.closeProgressDilog();
				Bundle bundle = msg.getData();
				String result = bundle.getString("Result");
				if (mHandler != null) {
					mHandler.removeCallbacksAndMessages(null);
					mHandler.getLooper().quit();
				}
				try {
					JSONObject object = new JSONObject(result);
					int status = object.optInt("Status");
					String msg1 = object.getString("Message");
					if (status == 0) {
						JSONArray arr = object.getJSONArray("Result");
						payTypeInfos = new ArrayList<PayTypeInfo>();
						for (int i = 0; i < arr.length(); i++) {
							JSONObject obj = arr.getJSONObject(i);
							PayTypeInfo info = new PayTypeInfo();
							info.setSettlementType(obj.getInt("SettlementType"));
							info.setSettlementTypeName(obj
									.getString("SettlementTypeName"));
							info.setReceivableSum(obj.getDouble("ReceivableSum"));
							info.setEarnestFee(obj.getDouble("EarnestFee"));
							info.setExistsHandlingFee(obj.getBoolean("ExistsHandlingFee"));
							info.setRemarks(obj.getString("Remarks"));
							info.setSalesID(obj.getInt("SalesID"));
							info.setValueFlag(obj.getInt("ValueFlag"));
							payTypeInfos.add(info);
						}
						Comment.payTypeInfoLists = payTypeInfos;
						showltDialog();
					} else if (status == -4 || status == -990) {
						AlertAnimateUtil.showReLoginDialog(
								NewCustomProductsPreSaleSiteReceiptActivity.this,
								"异常登录", msg1);
					} else if (status == -3 || status == -2) {
						AlertAnimateUtil.showReLoginDialog(
								NewCustomProductsPreSaleSiteReceiptActivity.this,
								"异常登录", msg1);
					} else {
						ToastUtil.showShortToast(
								NewCustomProductsPreSaleSiteReceiptActivity.this, msg1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showShortToast(
							NewCustomProductsPreSaleSiteReceiptActivity.this, "网络异常");
				}
			}
		}
	};

}
