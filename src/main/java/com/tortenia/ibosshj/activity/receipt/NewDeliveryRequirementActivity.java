/*
 * Records a delivery-and-installation receipt. The delivery number can be typed in with
 * suggestions, scanned, or passed in the launch extras. A background request then loads the header
 * and item rows, and the user sets the state, amounts, payment way, photos, location and
 * signature. Saving uploads the photos and the signature first, then posts the receipt. Each
 * network call runs a Runnable on a new HandlerThread, and its JSON reply goes to a main-thread
 * Handler that parses it and updates the views. Loaded ids and amount strings are kept in fields
 * read later by the watchers and the save runnable, so a record must be loaded before saving.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.IBossBaseActivity;
import com.tortenia.ibosshj.activity.photo.AlbumActivity;
import com.tortenia.ibosshj.activity.photo.CaptureActivity;
import com.tortenia.ibosshj.activity.photo.GalleryActivity;
import com.tortenia.ibosshj.adapter.NewDeliveryReceiptGrideViewAdapter;
import com.tortenia.ibosshj.adapter.NewDeliveryReceiptRequirementAdapter;
import com.tortenia.ibosshj.adapter.PayTypeInfoAdapter;
import com.tortenia.ibosshj.adapter.ReadStateAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.map.NoMapLocationActivity;
import com.tortenia.ibosshj.model.NewDeliveryRequirementListInfo;
import com.tortenia.ibosshj.model.PayTypeInfo;
import com.tortenia.ibosshj.model.StateInfo;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.photo.util.Bimp;
import com.tortenia.ibosshj.photo.util.ImageItem;
import com.tortenia.ibosshj.photo.util.Res;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.BitmapUtils;
import com.tortenia.ibosshj.utils.CameraImage;
import com.tortenia.ibosshj.utils.CommonUtil;
import com.tortenia.ibosshj.utils.DialogListener;
import com.tortenia.ibosshj.utils.FileUtil;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.SignatureDialog;
import com.tortenia.ibosshj.utils.StringUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

//新增回执单
@SuppressLint({ "HandlerLeak", "ShowToast" })
public class NewDeliveryRequirementActivity extends IBossBaseActivity {
	// Handled only by the switch at the end of onActivityResult, which reads the code from the
	// "result" extra. The scan button launches with RESULT_SCAN_BARCODE instead.
	private final static int SCANNIN_GREQUEST_CODE = 1; // 扫描条码请求码
	// Request code for the album picker. It equals the literal 100 in the onActivityResult switch,
	// so an album return also reaches that case, where only result code 103 does anything.
	private final static int RESULT_LOAD_IMAGE = 100;
	// Request code passed to CameraImage.imageCaptureAction. The returned photo is read back
	// through CameraImage.onActivityResult.
	private final static int RESULT_CAPTURE_IMAGE = 101;
	// Request code for the scanner screen, whose result carries the code in the "SCAN_RESULT"
	// extra.
	private final static int RESULT_SCAN_BARCODE = 102;
	private ImageView ivBack, ivState, btsure;
	private TextView tvCenter, tvCostomerName, tvTelephone, tvAddress,
			tvDeliveryDate, tvStaffName, tvArrangement,
			tvDeliveryState, tvAmountReceivable, tvPayMentType, tvDelayDate,tvCompleteReceivables;
	private GridView mGridView;
    // Delivery number input. Its suggestion adapter is replaced on every lookup reply and emptied
    // when the text is cleared.
    public AutoCompleteTextView tvDeliveryNO;
	private EditText etRemarks, etReturnReceipt;
	private AlertDialog mDialog;
	// Rebuilt on every click of the state field with two entries, ids 1 and 2, and shared with the
	// chooser dialog through Comment.readStateFilterInfos.
	private List<StateInfo> mStateList;
	private ListView mListView;
	private LinearLayout llScan, llState, llCamera, llPicture, imLayout,positionLin;
	// Item rows of the loaded record. It is null until the first load is started. The save check
	// treats null or empty as nothing loaded.
	private List<NewDeliveryRequirementListInfo> infoList;
	private HandlerThread handlerThread;
	private NewDeliveryReceiptRequirementAdapter newDeliveryReceiptAdapter;
	// mReceiptStateId holds "1" for the first state entry, "2" for the delay entry and "" when
	// unset. The branches below compare it as a string. The amount fields keep server values as
	// text and are parsed with Double.valueOf when checked.
	private String mDeliveryID, mReceivables = "", mCompleteReceivables = "",
			mRemarks, mReceivableSum = "", receiptAmount = "", mReceiptStateId = "",
			currentDate, mNextDeliveryDate = "", mOrganizationID,
			mOrganizationCode, mDeliveryReceivable, mInstallationReceivable,
			mArrangementID;
	private LinearLayout llDate, llNumber;
	private List<PayTypeInfo> mPayTypeInfos;
	// Filled only by a click in the payment-way dialog and sent in the earnest block of the save
	// request. mSettlementType is reset to "" whenever the payment text is cleared.
	private String mSettlementType = "", SettlementTypeName = "",
			mExistsHandlingFee = "", earnestFee = "", mSecoundRemark = "";
	private EditText etText, focusEdt;
	// Points at the Handler of whichever background thread was started last: load, payment lookup
	// or save. The reply handlers quit its looper once the reply arrives.
	private Handler mHandler;
	// mSaveThread serves only suggestion lookups. mPayThread serves payment-way lookups and
	// saveThread serves saving; each is recreated on every call.
	private HandlerThread mSaveThread, mPayThread, saveThread;
	private TimePickerInfo mTimePickerInfo;
	private Date mDeliveryDate;
	private ImageView ivDate, ivPayMentType;
	private NewDeliveryReceiptGrideViewAdapter adapter;
	// Path of the last camera photo, cleared on every resume. getPlanCode is the lookup text that
	// GetJsonRunnable reads.
	private String mPicturePath, getPlanCode;
	private ListView lvDailog;
	private LinearLayout llSignature;
	private List<PayTypeInfo> mTypeInfos;
	private String mSignPath = null;
	// Comma-terminated list of server image paths built by UploadImg. Null after any failed
	// upload, which stops the save.
	private StringBuffer imagePathBufferList;
	private LinearLayout llPosition;
	private TextView position;
	// True while the photo grid shows delete buttons. A long press toggles it; picking new photos
	// and the back key turn it off.
	private boolean isShowDelete = false;// 是否显示删除按钮
	// Launch extras. When not null, a successful save returns RESULT_CODE to the caller and closes
	// the screen.
	private Bundle bundle = null;
	// Sent back through setResult both as the result code and as the "RESULT_CODE" string extra.
	private int RESULT_CODE = 60;
	private ImageView ivSignature;
	// Dialog for drawing a signature. Its callback stores the bitmap, writes it to a file and sets
	// mSignPath.
	public SignatureDialog mSignatureDialog;
	private LinearLayout llClickSignature;
	public List<String> mStringList;
	private ImageView ivSignatureDisplay;
	float mDensity;
	public ArrayAdapter<String> mStringAdapter;
	// Drawn signature, shown in the inline preview and in the full-screen popup opened by tapping
	// that preview.
	private Bitmap mSignBitmap;
	private List<NameValuePair> requestParam;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read after super.onCreate, and the views used below must already be bound by
		// findViewById by then.
		bundle = getIntent().getExtras();

		if (bundle != null) {
			// A DeliveryID extra means the record is chosen by the caller. The number field and
			// scan button are locked and the data loads at once with the passed delivery and
			// arrangement ids. Without it, the user must enter or scan a number.
			if (bundle.getString("DeliveryID") != null) {
				mArrangementID = bundle.getString("ArrangementID");
				tvDeliveryNO.setEnabled(false);
				llScan.setEnabled(false);
				infoList = new ArrayList<NewDeliveryRequirementListInfo>();
				mDeliveryID = bundle.getString("DeliveryID");
				// Kept so that the save check can reject a delay date earlier than the current
				// date.
				currentDate = CommonUtil.getCurrentDate();
				loadData();
			}

		}

	}

	@Override
	protected void initContentView() {
		// Layout for the form. Res.init receives this activity before any photo screen is opened
		// from here.
		setContentView(R.layout.activity_new_delivery_requirement);
		Res.init(NewDeliveryRequirementActivity.this);
	}

	@Override
	protected void findViewById() {
		ivBack = (ImageView) findViewById(R.id.iv_left);
		tvCenter = (TextView) findViewById(R.id.tv_center);
		tvDeliveryNO = (AutoCompleteTextView) findViewById(R.id.tv_anpaicode);
		llScan = (LinearLayout) findViewById(R.id.ll_scan);
		tvCostomerName = (TextView) findViewById(R.id.tv_costome_name);
		etRemarks = (EditText) findViewById(R.id.et_remarks);
		tvTelephone = (TextView) findViewById(R.id.tv_telephone);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvCompleteReceivables = (TextView) findViewById(R.id.tv_complete_receivables);
		tvDeliveryDate = (TextView) findViewById(R.id.tv_delivery_date);
		tvStaffName = (TextView) findViewById(R.id.tv_staffname);
		tvArrangement = (TextView) findViewById(R.id.tv_arrangement);
		tvDeliveryState = (TextView) findViewById(R.id.tv_delivery_state);
		tvAmountReceivable = (TextView) findViewById(R.id.tv_amount_receivable);
		tvPayMentType = (TextView) findViewById(R.id.tv_payment_type);
		etReturnReceipt = (EditText) findViewById(R.id.et_return_receipt);
		tvDelayDate = (TextView) findViewById(R.id.tv_delaydate);
		mListView = (ListView) findViewById(R.id.lv_new_delivery);
		btsure = (ImageView) findViewById(R.id.btnsure);
		ivState = (ImageView) findViewById(R.id.iv_right);
		ivPayMentType = (ImageView) findViewById(R.id.iv_gather_right);
		ivDate = (ImageView) findViewById(R.id.iv_date_right);
		llState = (LinearLayout) findViewById(R.id.ll_clear_receipt_type);
		llNumber = (LinearLayout) findViewById(R.id.ll_clear_gather_way);
		llDate = (LinearLayout) findViewById(R.id.ll_clear_date);
		mGridView = (GridView) findViewById(R.id.gv_new_delivery);
		llCamera = (LinearLayout) findViewById(R.id.ll_receipt_camera);
		llPicture = (LinearLayout) findViewById(R.id.ll_receipt_pic);
		imLayout = (LinearLayout) findViewById(R.id.receiptlayout);
		llPosition = (LinearLayout) findViewById(R.id.ll_position);
		positionLin = (LinearLayout) findViewById(R.id.ll_body);
		position = (TextView) findViewById(R.id.tv_position);
		ivSignature = (ImageView) findViewById(R.id.iv_signature);
		ivSignatureDisplay = (ImageView) findViewById(R.id.iv_sign);
		llSignature = (LinearLayout) findViewById(R.id.ll_signature);
		llClickSignature = (LinearLayout) findViewById(R.id.ll_click_signature);
		// Hidden field that takes focus on save, moving focus off whichever input is being edited
		// before values are read.
		focusEdt = (EditText) findViewById(R.id.focus);

	}

	@Override
	protected void setOnclick() {
		tvDeliveryNO.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// An emptied field gets an empty adapter, so old suggestions no longer drop down.
				if (s.toString() == null || s.toString().length() == 0) {
					mStringAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.autocompeltetextview_item, new ArrayList<String>());
					tvDeliveryNO.setAdapter(mStringAdapter);
					mStringAdapter.notifyDataSetChanged();
				}
				// A lookup runs only when the text has more than five characters, with all spaces
				// removed. For example, "AB 12345" is sent as "AB12345". Every such keystroke
				// starts a new lookup.
				if (s.toString() != null && s.toString().length() > 5) {
					String GetPlanCode = s.toString().trim().replace(" ", "");
					GetJson(GetPlanCode);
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


		llPicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The album is opened with a "position" extra of 8 and reports back under
                // RESULT_LOAD_IMAGE. Delete mode is switched off so the refreshed grid shows no
                // delete buttons.
                Intent intent = new Intent(NewDeliveryRequirementActivity.this, AlbumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 8);
                intent.putExtras(bundle);
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);

				isShowDelete = false;
				adapter.setIsShowDelete(isShowDelete);


			}
		});

		llPosition.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The location screen returns under request code 10, and its "location" extra
				// fills the position line.
				Intent intent = new Intent(NewDeliveryRequirementActivity.this,
						NoMapLocationActivity.class);
				startActivityForResult(intent, 10);
			}
		});

		llCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Starts the camera and leaves delete mode. The photo is added to the shared list
                // in onActivityResult under RESULT_CAPTURE_IMAGE.
                CameraImage.imageCaptureAction(NewDeliveryRequirementActivity.this, RESULT_CAPTURE_IMAGE);

				isShowDelete = false;
				adapter.setIsShowDelete(isShowDelete);



			}
		});

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the gallery on the tapped photo: "position" 4 tells the gallery which
				// caller it is, and "ID" is the grid index.
				Intent intent = new Intent(NewDeliveryRequirementActivity.this,
						GalleryActivity.class);
				Bundle b = new Bundle();
				b.putInt("position", 4);
				b.putInt("ID", position);
				intent.putExtras(b);
				startActivity(intent);
			}
		});

		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Each long press flips delete mode for the whole grid and shakes the pressed
				// cell.
				isShowDelete = !isShowDelete;
				adapter.setIsShowDelete(isShowDelete);

				adapter.shakeAnimation(view);
				return true; // 长按之后不再执行短按操作，否则还会弹出图片浏览
			}
		});

		tvDelayDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The date picker opens only in the delay state, starting from the last date
				// picked, or its default on first use.
				if (mReceiptStateId.equals(String.valueOf(2))) {
					mTimePickerInfo.show(mDeliveryDate);
				}
			}
		});

		tvDelayDate.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any change of the delay date, including clearing it, resets its icon to the
				// arrow.
				ivDate.setImageResource(R.drawable.right);
			}
		});
		tvPayMentType.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the payment text also drops the chosen settlement type. Without a type,
				// save sends an earnest block only when the amount is above zero.
				ivPayMentType.setImageResource(R.drawable.right);
				if (s.toString().equals("")) {
					mSettlementType = "";
				}
			}
		});

		tvPayMentType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click first clears the current choice. The payment-way list is then fetched
				// only when a record is loaded and the state is not delay ("2").
				tvPayMentType.setText("");
				if (mDeliveryID != null && mDeliveryID.length() != 0) {
					if (mReceiptStateId.equals(String.valueOf(2))) {
						return;
					} else {

						Payinfo();
					}

				}

			}
		});

		tvDeliveryState.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// A filled state shows the clear icon and an empty one shows the arrow.
				if (!tvDeliveryState.getText().toString().equals(""))
					ivState.setImageResource(R.drawable.cleardata);
				else
					ivState.setImageResource(R.drawable.right);
				// The state watcher reads mReceiptStateId, so callers must set the id before
				// setting the text, as the clear button, the loader and the state dialog do.
				Comment.readStateInfos.clear();
				// In the delay state the receipt amount is forced to "0" and locked, the payment
				// way is cleared and locked, the item adapter switches to delay mode and the date
				// field is enabled.
				if (mReceiptStateId.equals("2")) {
					etReturnReceipt.setEnabled(false);
					etReturnReceipt.setText("0");
					tvPayMentType.setText("");
					tvPayMentType.setEnabled(false);

					if (null != newDeliveryReceiptAdapter) {
						newDeliveryReceiptAdapter.setDelay(true);
						newDeliveryReceiptAdapter.notifyDataSetChanged();
					}
					tvDelayDate.setEnabled(true);
				} else {

					// In any other state the delay date is cleared and locked. Amount and payment
					// way are enabled only when the receivable parses above zero: "120.00" enables
					// both, while "0.00" or an empty field locks them.
					tvDelayDate.setText("");
					tvDelayDate
							.setEnabled(false);

					if (tvAmountReceivable.getText().toString() != null
							&& !"".equals(tvAmountReceivable.getText()
									.toString())
							&& Double
									.parseDouble(tvAmountReceivable.getText()
											.toString()) > 0) {
						etReturnReceipt.setEnabled(true);
						tvPayMentType.setEnabled(true);

					} else {

						tvPayMentType.setEnabled(false);
						etReturnReceipt.setEnabled(false);
					}

					if (null != newDeliveryReceiptAdapter) {
						newDeliveryReceiptAdapter.setDelay(false);
						newDeliveryReceiptAdapter.notifyDataSetChanged();
					}

				}

			}
		});

		tvDeliveryState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDeliveryID != null && mDeliveryID.length() != 0) {
					// Builds the two state choices with ids 1 and 2 in array order. They are shown
					// only once a delivery id is loaded.
					String[] strings = new String[] { "完成", "推迟送安" };
					mStateList = new ArrayList<StateInfo>();
					for (int i = 0; i < strings.length; i++) {
						StateInfo info = new StateInfo();
						info.setState(strings[i]);
						info.setStateid(i + 1);
						mStateList.add(info);
					}
					Comment.readStateFilterInfos = mStateList;
					showltDialog("1");
				}
			}
		});

		llState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clear button does not blank the state. It resets it to the first choice,
				// setting the id before the text so the watcher applies the non-delay branch.
				mReceiptStateId = String.valueOf(1);
				tvDeliveryState.setText("完成");
			}
		});

		llNumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears the payment way and the receipt amount together. Clearing the payment
				// text also resets mSettlementType through its watcher.
				tvPayMentType.setText("");
				etReturnReceipt.setText("");
			}
		});

		llDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvDelayDate.setText("");
			}
		});

		etReturnReceipt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Each rewrite below calls setText, which runs this watcher again on the new text,
				// so the checks settle over several passes.
				if (etReturnReceipt.getText().toString().equals("")) {
					return;
				}
				// Text that Double.parseDouble rejects, such as a lone "-", wipes the field.
				if (!Formate(s.toString())) {
					etReturnReceipt.setText("");
					return;
				}

				// Digits past the sixth decimal place are cut off: "1.12345678" becomes "1.123456"
				// with the cursor moved to the end.
				if (s.toString().contains(".")) {
					if (s.length() - 1 - s.toString().indexOf(".") > 6) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 7);
						etReturnReceipt.setText(s);
						etReturnReceipt.setSelection(s.length());
					}
				}
				// substring(0) is the whole trimmed text, so only an entry of just "." is
				// rewritten, to "0." with the cursor after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					etReturnReceipt.setText(s);
					etReturnReceipt.setSelection(2);
				}

				// A leading zero not followed by a dot is reduced to "0": typing "05" leaves "0",
				// while "0.5" is kept.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					if (!s.toString().substring(1, 2).equals(".")) {
						etReturnReceipt.setText(s.subSequence(0, 1));
						etReturnReceipt.setSelection(1);
						return;
					}
				}
				// Values above 9999999999.999999 are replaced by that maximum, with a toast.
				if (Double.valueOf(etReturnReceipt.getText().toString()) > 9999999999.999999d) {
					etReturnReceipt.setText("9999999999.999999");
					etReturnReceipt.setSelection(etReturnReceipt.length());
					ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, "输入的最大值为9999999999.999999");
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
		btsure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The form values are copied into fields first, because SaveRunnable reads these
				// fields and not the views.
				mRemarks = etRemarks.getText().toString();
				receiptAmount = etReturnReceipt.getText().toString();
				mNextDeliveryDate = tvDelayDate.getText().toString();
				focusEdt.requestFocus();
				// An empty amount is treated and shown as "0".
				if (TextUtils.isEmpty(receiptAmount)) {
					receiptAmount = "0";
					etReturnReceipt.setText("0");
				}
				// Saving needs both a delivery number and loaded rows. Typing a number alone is
				// not enough; it must be loaded with Done, a suggestion lookup plus Done, or a
				// scan.
				if (tvDeliveryNO.getText().toString() == ""
						|| tvDeliveryNO.getText().toString().equals("")) {
					ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, "请输入或扫描条码");
					return;
				}
				if (infoList == null) {
					ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, "请按回车加载条码数据！！！");
					return;
				}
				if (infoList.size() <= 0) {
					ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, "请按回车加载条码数据！！！");
					return;
				}
				//判断回执金额是否大于应收金额-已回执金额
				if (!TextUtils.isEmpty(etReturnReceipt.getText().toString())
						&& !TextUtils.isEmpty(tvAmountReceivable.getText().toString())
						&&Double.valueOf(etReturnReceipt.getText().toString())>Double.valueOf(tvAmountReceivable.getText().toString()) - Double.valueOf(mCompleteReceivables)) {
					ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, "回执金额不能大于应收金额-已回执金额");
					return;
				}
				if (etReturnReceipt.getText().toString() == null
						|| etReturnReceipt.getText().toString().length() == 0) {
					mReceivableSum = "0";
				} else {
					mReceivableSum = etReturnReceipt.getText().toString();
				}

				// The delay state needs a date, and that date must pass CommonUtil.CompareDate
				// against the current date. Other states send an empty next-delivery date.
				if (mReceiptStateId.equals("2")
						&& (tvDelayDate.getText().toString() == null || tvDelayDate
								.getText().toString().length() == 0)) {
					ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, "请输入推迟日期");
					return;
				}

				else if (mReceiptStateId.equals("2")) {
					mNextDeliveryDate = tvDelayDate.getText().toString();
					if (!CommonUtil.CompareDate(currentDate, mNextDeliveryDate)) {
						ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, "推迟日期不能小于当前日期");
						return;
					}
				} else {
					mNextDeliveryDate = "";
				}

				if (newDeliveryReceiptAdapter != null) {
					if (newDeliveryReceiptAdapter.getmList() != null
							&& newDeliveryReceiptAdapter.getmList().size() > 0) {
						// Every row is checked in order, and the first failing row shows a toast
						// with its code and stops the save.
						for (NewDeliveryRequirementListInfo info : newDeliveryReceiptAdapter
								.getmList()) {
							// Both receipt quantities must be filled in; an empty string counts as
							// missing.
							if (info.getDeliveryReceiptQuantity() == null
									|| ("".equals(info
											.getDeliveryReceiptQuantity()))) {
								ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, "请输入配送回执数量");
								return;
							}
							if (info.getInstallationReceiptQuantity() == null
									|| ("".equals(info
											.getInstallationReceiptQuantity()))) {
								ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, "请输入安装回执数量");
								return;
							}

							// For the first state, a row whose delivery and installation types are
							// both 1 and whose sales type is not 2 must have a nonzero total.
							// Delivery 0 plus installation 0 is rejected.
							if (mReceiptStateId.equals("1")
									&& info.getDeliveryReceiptType() == 1
									&& info.getInstallationReceiptType() == 1) {
								if (info.getSalesDetailType() != 2) {
									String deliveryReceiptQuantity = info
											.getDeliveryReceiptQuantity();
									String installationReceiptQuantity = info
											.getInstallationReceiptQuantity();

									if ((Double
											.parseDouble(deliveryReceiptQuantity) + Double
											.parseDouble(installationReceiptQuantity)) == 0) {

										ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, info
												.getCode()
												+ "配送回执明细类型为完成，最大允许回执数量为零，请核对数据");
										return;
									}
								}
							}
							// A delivery-type 1 or 2 row, not of sales type 2, whose outbound
							// quantity is below the delivery quantity is always stopped here. The
							// first message covers zero outbound stock and the second covers
							// everything else.
							if (((info.getDeliveryReceiptType() == 1) || (info
									.getDeliveryReceiptType() == 2))
									&& Double.valueOf(info.getOutQuantity()) < Double
											.valueOf(info.getDeliveryQuantity())
									&& info.getSalesDetailType() != 2) {
								double outquantity = Double.parseDouble(info
										.getOutQuantity());
								if (outquantity == 0) {
									ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, info
											.getCode() + "出库数量不能为0");
									return;
								} else if (outquantity < Double.parseDouble(info.getDeliveryQuantity())) {
									ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, info
											.getCode()
											+ "出库数量小于送货数量不能保存,建议冲正对应送货单，按照出库数量重新开送货单");
									return;
								}
							}

							// Delivery type 2 in the first state needs a non-negative delivery
							// quantity. Unless the row's source is 4, the receipt must stay below
							// the delivery quantity, and it must stay below the computed maximum.
							// With a maximum of 5, a receipt of 5 is rejected and 4 passes.
							if (mReceiptStateId.equals("1")
									&& info.getDeliveryReceiptType() == 2) {
								if (Double.valueOf(info.getDeliveryQuantity()) < 0) {
									ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, info
											.getCode() + "配送回执数量不能小于0");
									return;
								} else if (info.getSourceFrom() != 4
										&& Double.valueOf(info
												.getDeliveryReceiptQuantity()) >= Double
												.valueOf(info
														.getDeliveryQuantity())) {
									ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, info
											.getCode() + "回执数量不能大于或等于送货数量");
									return;
								} else if (Double.valueOf(info
										.getMaxDeliveryReceiptQuantity()) <= Double
										.valueOf(info
												.getDeliveryReceiptQuantity())) {
									ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, info
											.getCode()
											+ "配送明细类型为再送，送货量已超出最大允许配送回执量，请核对数据");
									return;
								}

							}

							// Except for source 4, the delivery receipt may not exceed the
							// outbound quantity. Installation type 5 rows in the first state must
							// stay below their maximum installation receipt.
							if (info.getSourceFrom() != 4
									&& Double.valueOf(info
											.getDeliveryReceiptQuantity()) > Double
											.valueOf(info.getOutQuantity())) {

								ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, info.getCode() + "回执数量不能大于出库量");
								return;

							} else if (mReceiptStateId.equals("1")
									&& info.getInstallationReceiptType() == 5
									&& Double.valueOf(info
											.getMaxInstallationReceiptQuantity()) <= Double
											.valueOf(info
													.getInstallationReceiptQuantity())) {
								ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, info
										.getCode()
										+ "再安装时回执数量不能大于或等于(安装数量或出库量的最小值)");
								return;
							}
							else if(info.getSalesDetailType() != 2 && info.getSourceFrom()!=4){
							if(Double.valueOf(info.getDeliveryReceiptQuantity()) > Double
									.valueOf(info.getOutQuantity())){
								ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, info.getCode()
									+ "回执数量不能大于出库量");
							return;

						} else if (Double.valueOf(info.getDeliveryQuantity()) >Double.valueOf(info.getOutQuantity()) ) {
							if(Double.valueOf(info.getDeliveryReceiptQuantity()) > Double
									.valueOf(info.getOutQuantity())){
								ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, info.getCode()
										+ "回执数量不能大于出库量");
								return;
							} else if (Double.valueOf(info.getDeliveryReceiptQuantity()) > Double.valueOf(info.getDeliveryQuantity()) ) {
								ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, info.getCode()
										+ "回执数量不能大于送货数量");
								return;
							}
						}
						}
							// Installation type 5 rows in the first state must have an
							// installation receipt that is zero or more and below the maximum
							// installation receipt.
							if (mReceiptStateId.equals("1")
									&& info.getInstallationReceiptType() == 5) {
								if (Double.valueOf(info
										.getInstallationReceiptQuantity()) < 0) {
									ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, info
											.getCode() + "回执数量不能小于0");
									return;
								} else if (Double.valueOf(info
										.getInstallationReceiptQuantity()) >= Double
										.valueOf(info
												.getMaxInstallationReceiptQuantity())) {
									ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, info
											.getCode() + "回执数量不能大于或等于最大允许回执数量");
									return;
								}
							}
						}
					}
					// Reached only when every row passed. A null item adapter means no record has
					// been shown, and the empty-details toast appears instead.
					SaveInfo();
				} else {
					ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, "回执单明细不能为空");
				}
			}
		});

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tvDeliveryNO.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionID,
					KeyEvent event) {
				// Action id 6 is the IME Done action, which reloads the record for the typed
				// number with a fresh row list. Returning false leaves the keyboard's own handling
				// in place.
				if (actionID == 6) {
					if (tvDeliveryNO.getText().toString() != null
							&& !tvDeliveryNO.getText().toString().equals("")) {
						infoList = new ArrayList<NewDeliveryRequirementListInfo>();
						loadData();
					} else {
						ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, "请输入或扫描条码");
					}
				}
				return false;
			}
		});

		llScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The scanner reports back under RESULT_SCAN_BARCODE with the code in
				// "SCAN_RESULT".
				Intent intent = new Intent();
				intent.setClass(NewDeliveryRequirementActivity.this,
						CaptureActivity.class);
				startActivityForResult(intent, RESULT_SCAN_BARCODE);
			}
		});

		llClickSignature.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new dialog is made on each tap. When drawing is done, the callback shows the
				// preview, writes the bitmap to a file whose path is uploaded at save time, and
				// closes the dialog.
				mSignatureDialog = new SignatureDialog(
						NewDeliveryRequirementActivity.this,
						new DialogListener() {

							@Override
							public void refreshActivity(Object object) {
								mSignBitmap = (Bitmap) object;
								llSignature
										.setVisibility(View.VISIBLE);
								ivSignatureDisplay
										.setImageBitmap(mSignBitmap);
								// mSignPath being non-null is what makes SaveRunnable upload a
								// signature and send its server path as HandWriteSign.
								mSignPath = FileUtil
										.createFile(
												NewDeliveryRequirementActivity.this,
												mSignBitmap);
								mSignatureDialog.dismiss();
								ivSignatureDisplay
										.setOnClickListener(new View.OnClickListener() {
											private PopupWindow mPopup;

											@SuppressLint("InflateParams")
											@Override
											public void onClick(View v) {
												// The popup is anchored to the title bar and fills
												// the screen. Its button only closes it.
												View mView = NewDeliveryRequirementActivity.this
														.findViewById(R.id.include_fragment_title);
												View mImageView = View
														.inflate(
																NewDeliveryRequirementActivity.this,
																R.layout.show_signature,
																null);
												ImageView signatureImage = (ImageView) mImageView
														.findViewById(R.id.show_signature);
												Button sendBt = (Button) mImageView
														.findViewById(R.id.send_button);
												sendBt.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														mPopup.dismiss();
													}
												});
												signatureImage
														.setImageBitmap(mSignBitmap);
												mPopup = new PopupWindow(
														mImageView,
														ViewGroup.LayoutParams.MATCH_PARENT,
														ViewGroup.LayoutParams.MATCH_PARENT,
														true);
												// The negative title height as the y offset puts the
												// popup's top at the top of the title, not below it.
												mPopup.showAsDropDown(
														mView,
														0,
														-mView.getHeight());
											}
										});
							}
						});
				mSignatureDialog.show();
			}
		});

	}

	@Override
	protected void setTitleBar() {
		tvCenter.setVisibility(View.VISIBLE);
		// The photo section stays hidden until a record loads or a photo is taken. The date picker
		// is built here, so it exists before the delay field or the back key use it.
		tvCenter.setText("新增送安回执");
		ivBack.setVisibility(View.VISIBLE);
		imLayout.setVisibility(View.GONE);
		initDate();
	}

	private void initDate() {
		// Year-month-day picker, cyclic and cancelable. It is shared by the delay field and
		// onBackPressed.
		mTimePickerInfo = new TimePickerInfo(this, TimePickerInfo.Type.YEAR_MONTH_DAY);
		mTimePickerInfo.setCyclic(true);
		mTimePickerInfo.setCancelable(true);
		mTimePickerInfo
				.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
					@SuppressLint("SimpleDateFormat")
					@Override
					public void onTimeSelect(Date date) {
						SimpleDateFormat fmt = new SimpleDateFormat(
								"yyyy-MM-dd");
						// The picked Date is kept so the picker reopens on it, and the field shows
						// it formatted as year-month-day.
						mDeliveryDate = date;
						String selectDate = fmt.format(mDeliveryDate);
						tvDelayDate.setText(selectDate);
					}
				});
	}

	@SuppressLint("ShowToast")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A scan result replaces the number, starts a fresh row list and loads the record at once.
		if (requestCode == RESULT_SCAN_BARCODE) {
			if (resultCode == RESULT_OK) {
				// 处理扫描结果（在界面上显示）
				if (null != data) {
					String barCode = data.getStringExtra("SCAN_RESULT");
					tvDeliveryNO.setText(barCode);
					infoList = new ArrayList<NewDeliveryRequirementListInfo>();
					loadData();

				}
			}
		} else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {
			if (null != adapter) {
				isShowDelete = false;
				adapter.setIsShowDelete(isShowDelete);
			}

		} else if (requestCode == RESULT_CAPTURE_IMAGE
				&& resultCode == RESULT_OK) {
			imLayout.setVisibility(View.VISIBLE);
			if (null != adapter) {
				isShowDelete = false;
				adapter.setIsShowDelete(isShowDelete);
			}
			// The photo path comes from CameraImage with 4 as its second argument. The limit check
			// runs before adding, so the grid holds at most nine photos.
			mPicturePath = CameraImage.onActivityResult(this, 4).getAbsolutePath();
			if (Bimp.tempSelectBitmap.size() >= 9) {
				ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, "最多添加9张图片！！");
				return;
			}
			if (!TextUtils.isEmpty(mPicturePath)) {
				ImageItem takePhoto = new ImageItem();
				takePhoto.setImagePath(mPicturePath);
				Bimp.tempSelectBitmap.add(takePhoto);
			}


			// Sums the file sizes of all chosen photos. 31457280 is 30 × 1024 × 1024 bytes. Above
			// that total, the photo just added, which is last in the list, is removed again.
			long sizenumber = 0;
			for (ImageItem s : Bimp.tempSelectBitmap) {
				String pathImage = s.getImagePath();
				File image = new File(pathImage);
				  sizenumber += image.length();
			}
			if (sizenumber > 31457280) {
				Bimp.tempSelectBitmap.remove(Bimp.tempSelectBitmap.size() - 1);
				ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, "图片尺寸不能超过30Mb");
				return;
            }
            if (null != adapter) {

                adapter.notifyDataSetChanged();
            }

        } else if (requestCode == RESULT_LOAD_IMAGE
                && resultCode == RESULT_CAPTURE_IMAGE) {
			if (mSignPath != null) {
				File delete = new File(mSignPath);
				delete.delete();
			}
			mSignPath = null;
			llSignature.setVisibility(View.GONE);
			ivSignatureDisplay.setImageBitmap(null);
		}

		// This switch runs after the branches above, so request code 100 (the album code) passes
		// through both, and only result 103 sets the delay date from "selectedDate".
		switch (requestCode) {

		case SCANNIN_GREQUEST_CODE:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				tvDeliveryNO.setText(bundle.getString("result"));
				infoList = new ArrayList<NewDeliveryRequirementListInfo>();
				loadData();
			}
			break;
		case 10:
			if (resultCode == RESULT_OK) {
				positionLin.setVisibility(View.VISIBLE);
				Bundle bundle = data.getExtras();
				position.setText(bundle.getString("location"));
			}
			break;
		case 100:
			if (resultCode == 103) {
				Bundle b = data.getExtras();
				String time = b.getString("selectedDate");
				tvDelayDate.setText(time);
			}
		default:

			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume the shared photo list is emptied and bound to a new grid adapter.
		// Later resumes only refresh it, since the album and gallery screens change that same
		// list.
		if (adapter == null) {
			Bimp.tempSelectBitmap.clear();
			adapter = new NewDeliveryReceiptGrideViewAdapter(this, Bimp.tempSelectBitmap);
			mGridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		mPicturePath = null;
	}

	// 控制删除按钮显示与隐藏
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While delete buttons are showing, back only hides them and consumes the key; otherwise
		// normal handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && isShowDelete) {
			isShowDelete = false;
			adapter.setIsShowDelete(isShowDelete);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		// The photo list is static and shared with the album and gallery screens, so it is emptied
		// when this screen ends.
		Bimp.tempSelectBitmap.clear();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// An open date picker is closed first, and a second back press leaves the screen.
		if (mTimePickerInfo.isShowing()) {
			mTimePickerInfo.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 获取送货单号联想列表
	 * 
	 * @param getPlanCode
	 */
	private void GetJson(String getPlanCode) {
		// The code is stored in a field because GetJsonRunnable reads it there. The previous
		// lookup thread is quit so that each keystroke runs on a new thread.
		this.getPlanCode = getPlanCode;
		if (mSaveThread != null) {
			mSaveThread.quit();
		}
		mSaveThread = new HandlerThread(
				"SaveThread", 3);
		mSaveThread.start();
		new Handler(mSaveThread.getLooper()).post(GetJsonRunnable);
	}

	private Runnable GetJsonRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Posts the GetDeliveryNo action with the session credentials and the partial
				// number. The raw reply goes to handler4 and a thrown error goes to
				// exceptionHandler.
				List<NameValuePair> requestParam = new ArrayList<NameValuePair>();

				requestParam.add(new BasicNameValuePair("Action",
						"GetDeliveryNo"));
				requestParam
						.add(new BasicNameValuePair("AccountCode", mAccountCode));
				requestParam.add(new BasicNameValuePair("UserCode", mUserCode));
				requestParam.add(new BasicNameValuePair("UserPassword",
						mPassword));
				requestParam.add(new BasicNameValuePair("SessionKey",
						mSessionKey));
				requestParam.add(new BasicNameValuePair("DeliveryNo", getPlanCode));

				String result = client.post(
						String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
								mServerAddressPort), requestParam,
						NewDeliveryRequirementActivity.this);
				Bundle data = new Bundle();
				data.putString("Result", result);
				Message msg = new Message();
				msg.what = 0;
				msg.setData(data);
				handler4.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				Bundle data = new Bundle();
				data.putString("message", "网络异常");
				Message msg = new Message();
				msg.what = 0;
				msg.setData(data);
				exceptionHandler.sendMessage(msg);
			}

		}
	};

	// Shared failure path for every background call. It closes the progress dialog, stops the
	// looper mHandler points at, which is the last load, payment or save thread, and toasts the
	// message carried in the Bundle.
	private Handler exceptionHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String response = msg.getData().getString("message");
				ProcessDialogUtils.closeProgressDilog();
				if (null != mHandler) {
					mHandler.removeCallbacksAndMessages(null);
					mHandler.getLooper().quit();
				}
				ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, response);
			}

		};
	};

	// Receives suggestion-lookup replies on the main thread and quits the lookup thread first.
	private Handler handler4 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				String retMsg = msg.getData().getString("Result");
				if (null != mSaveThread) {
					mSaveThread.quit();
				}
				try {
					JSONObject jsonObject = new JSONObject(retMsg);

					int state = jsonObject.optInt("Status");
					String message = jsonObject.getString("Message");
					// Status 0 turns each DeliveryNo in Result into one suggestion. For example,
					// two items give a two-line drop-down.
					if (state == 0) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("Result");
						mStringList = new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject subObject = jsonArray.getJSONObject(i);

							String getPlanCode = subObject.getString("DeliveryNo");

                            mStringList.add(getPlanCode);
						}

						mStringAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.autocompeltetextview_item, mStringList);
						tvDeliveryNO.setAdapter(mStringAdapter);
						mStringAdapter.notifyDataSetChanged();

					}else if (state == -4
								|| state == -990
								|| state == -3
								|| state == -2) {
							AlertAnimateUtil.showReLoginDialog(
									NewDeliveryRequirementActivity.this, "异常登录", message);
						}
					else {
						ToastUtil.showShortToast(NewDeliveryRequirementActivity.this,
								message);
					}
				} catch (Exception e) {
					ProcessDialogUtils.closeProgressDilog();
					e.printStackTrace();
					ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, "网络异常");
				}
			}
		}

		;
	};

	private Runnable SaveRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Runs on the save thread. It builds one request from the header, the item rows,
				// the optional earnest block, the uploaded photo paths and the signature path,
				// then posts it and sends the reply to thirdHandler.
				List<NameValuePair> requestParam = new ArrayList<NameValuePair>();

				requestParam.add(new BasicNameValuePair("Action",
						"SaveDeliveryReceiptData"));
				requestParam
						.add(new BasicNameValuePair("AccountCode", mAccountCode));
				requestParam.add(new BasicNameValuePair("UserCode", mUserCode));
				requestParam.add(new BasicNameValuePair("UserPassword",
						mPassword));
				requestParam.add(new BasicNameValuePair("SessionKey",
						mSessionKey));
				requestParam.add(new BasicNameValuePair("DeliveryID", mDeliveryID));
				requestParam.add(new BasicNameValuePair("Position", position.getText().toString()));
				requestParam.add(new BasicNameValuePair("LicenseCode", mLicenseCode));
				// The header goes as a one-element JSON array, using the amount typed on the form
				// and the amounts, organisation and arrangement values saved by the loader.
				JSONArray DeliveryReceiptJsonArray = new JSONArray();
				JSONObject subObject = new JSONObject();
				subObject.put("ArrangementID", mArrangementID);
				subObject.put("ReceiptType", mReceiptStateId + "");
				subObject.put("ReceivableSum", receiptAmount);
				subObject.put("DeliveryReceivable", mDeliveryReceivable);
				subObject.put("InstallationReceivable", mInstallationReceivable);
				subObject.put("NextDeliveryDate", mNextDeliveryDate);
				subObject.put("Remarks", mRemarks);
				subObject.put("OrganizationID", mOrganizationID);
				subObject.put("OrganizationCode", mOrganizationCode);
				subObject.put("Receivables", mReceivables);
				subObject.put("CompleteReceivables", mCompleteReceivables);
				DeliveryReceiptJsonArray.put(subObject);
				String DeliveryRequirementList = DeliveryReceiptJsonArray.toString();
				requestParam.add(new BasicNameValuePair("ReceiptData",
						DeliveryRequirementList));

				JSONArray DeliveryDetailJsonArray = new JSONArray();
				// One detail object per row currently in the item adapter, so the quantities
				// edited in the list are the ones sent. Every object repeats the delivery id.
				for (NewDeliveryRequirementListInfo subInfo : newDeliveryReceiptAdapter
						.getmList()) {
					JSONObject object = new JSONObject();
					object.put("DetailID", subInfo.getDetailID());

					object.put("DeliveryQuantity", subInfo
							.getDeliveryQuantity());
					object.put("DeliveryReceiptQuantity", subInfo
							.getDeliveryReceiptQuantity());
					object.put("InstallationReceiptQuantity", subInfo
							.getInstallationReceiptQuantity());
					object.put("InstallationQuantity", subInfo
							.getInstallationQuantity());
					object.put("DeliveryReceiptType", subInfo
							.getDeliveryReceiptType());
					object.put("InstallationReceiptType", subInfo
							.getInstallationReceiptType());
					object.put("InvoiceID", subInfo.getInvoiceID());
					object.put("InvoiceDetailID", subInfo
							.getInvoiceDetailID());
					object.put("ReceiptRemarks", subInfo
							.getReceiptRemarks()
							+ "");

					object.put("DeliveryID", mDeliveryID);

					DeliveryDetailJsonArray.put(object);
				}
				String DeliveryDetailList = DeliveryDetailJsonArray.toString();

				requestParam.add(new BasicNameValuePair("ReceiptDetailData",
						DeliveryDetailList));

				// The earnest block is sent when a payment way was picked or the amount is not
				// zero or less. With no way and amount "0" an empty value is sent; with amount
				// "12.5" the block is sent with an empty SettlementType.
				if ((mSettlementType != null && mSettlementType.length() != 0)
						|| !(Double.valueOf(receiptAmount) <= 0)) {
					JSONArray jsonArray = new JSONArray();

					JSONObject object = new JSONObject();
					object.put("SettlementType", mSettlementType);
					object.put("SalesID", mDeliveryID);
					object.put("ReceivableSum", receiptAmount);
					object.put("EarnestFee", earnestFee + "");
					object.put("Remarks", mSecoundRemark + "");
					jsonArray.put(object);
					String CourtesyList = jsonArray.toString();
					requestParam.add(new BasicNameValuePair("ReceiptEarnestData",
							CourtesyList));
				} else {
					requestParam.add(new BasicNameValuePair(
							"ReceiptEarnestData", ""));
				}
				// Photos are uploaded one by one before the main request. A null buffer means
				// UploadImg already reported the failure, so the save ends without posting.
				if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
					UploadImg();
					if (imagePathBufferList == null) {
						return;
					}
					String ImagePathList = imagePathBufferList.toString();
					// Drops the trailing comma: "p1,p2," becomes "p1,p2".
					String NewImagePathList = ImagePathList.substring(0,
							ImagePathList.length() - 1);
					requestParam.add(new BasicNameValuePair(
							"ImagePath", NewImagePathList));
				}
				
				if (mSignPath != null) {
					// The signature file goes to the same SaveImg action as the photos. A nonzero
					// status reports the upload failure and stops; a null reply is thrown and ends
					// in the network-error message.
					HashMap<String, String> joinParams = new HashMap<>();
					joinParams.put("Action", "SaveImg");
					joinParams.put("AccountCode", mAccountCode);
					joinParams.put("UserCode", mUserCode);
					joinParams.put("UserPassword", mPassword);
					joinParams.put("SessionKey", mSessionKey);
					String signatureResult = client.postFile(mSignPath, String
							.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
									mServerAddressPort),
							NewDeliveryRequirementActivity.this, joinParams);
					if (signatureResult != null) {
						JSONObject resultObject = new JSONObject(
								signatureResult);
						int signatureStatus = resultObject.optInt("Status");
						if (signatureStatus == 0) {
							String result = resultObject.optString("Result");
							requestParam.add(new BasicNameValuePair(
									"HandWriteSign", result));
						} else {
							Bundle data = new Bundle();
							data.putString("message", "图片上传失败");
							Message msg = new Message();
							msg.what = 0;
							msg.setData(data);
							exceptionHandler.sendMessage(msg);
							return;
						}
					} else {
						throw new Exception("图片上传失败");
					}
				}
				String result = client.post(
						String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
								mServerAddressPort), requestParam,
						NewDeliveryRequirementActivity.this);
				Bundle data = new Bundle();
				data.putString("Result", result);
				Message msg = new Message();
				msg.what = 0;
				msg.setData(data);
				thirdHandler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				Bundle data = new Bundle();
				data.putString("message", "网络异常");
				Message msg = new Message();
				msg.what = 0;
				msg.setData(data);
				exceptionHandler.sendMessage(msg);
			}

		}
	};

	// Handles the save reply: it closes the progress dialog and quits the save looper.
	private Handler thirdHandler = new Handler() {
		@SuppressLint({ "HandlerLeak", "ShowToast" })
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ProcessDialogUtils.closeProgressDilog();
				String retMsg = msg.getData().getString("Result");
				if (null != mHandler) {
					mHandler.removeCallbacksAndMessages(null);
					mHandler.getLooper().quit();
				}
				try {

					JSONObject jsonObject = new JSONObject(retMsg);

					int state = jsonObject.optInt("Status");
					String message = jsonObject.getString("Message");
					if (state == 0) {


						// On success the whole form is reset: ids, rows, amounts, state, location,
						// signature and photos. mDeliveryID is set to "", so the state and payment
						// pickers stay inactive until another record loads.
						imLayout.setVisibility(View.GONE);
						positionLin.setVisibility(View.GONE);
						position.setText("");
						tvDeliveryNO.setText("");
						ivSignatureDisplay.setImageBitmap(null);
						llSignature
								.setVisibility(View.GONE);
						mSignPath = null;
						mDeliveryID = "";
						infoList.clear();
						tvCostomerName.setText("");
						etRemarks.setText("");
						tvAmountReceivable.setText("");
						tvDeliveryState.setText("");
						mReceiptStateId = "";
						Comment.readStateFilterInfos.clear();
						mListView.setVisibility(View.GONE);
						tvPayMentType.setText("");

						etReturnReceipt.setText("");
						tvDelayDate.setText("");
						if (null != Bimp.tempSelectBitmap && Bimp.tempSelectBitmap.size() > 0) {
							Bimp.tempSelectBitmap.clear();
							adapter.notifyDataSetChanged();
						}

                        // When the screen was opened with extras, the caller gets RESULT_CODE (60)
                        // and the screen closes. Otherwise it stays open for the next receipt.
                        if (bundle != null) {
                            tvDeliveryNO.setEnabled(true);
                            Intent intent4 = new Intent();
                            Bundle b = new Bundle();
                            b.putString("RESULT_CODE", String.valueOf(RESULT_CODE));
                            intent4.putExtras(b);
                            setResult(RESULT_CODE,intent4);
                            finish();
                        }
						ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, message);
					} else if (state == -4
							|| state == -990
							|| state == -3
							|| state == -2) {
						AlertAnimateUtil.showReLoginDialog(
								NewDeliveryRequirementActivity.this, "异常登录", message);
					} else {
						ToastUtil.showShortToast(NewDeliveryRequirementActivity.this,
								message);
					}
				} catch (Exception e) {
					ProcessDialogUtils.closeProgressDilog();
					e.printStackTrace();
					ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, "网络异常");
				}
			}
		}

		;
	};

	// True when Double.parseDouble accepts the text, so "12." passes. On failure it toasts the
	// format error and returns false.
	private boolean Formate(String value) {
		try {
			Double.parseDouble(value);
		} catch (Exception e) {
			ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, "数字格式错误，请重新输入");
			return false;
		}
		return true;
	}

	private void SaveInfo() {
		// The save thread becomes mHandler's looper so thirdHandler or exceptionHandler can quit
		// it. The progress dialog is shown before the work is posted.
		saveThread = new HandlerThread(
				"SaveThread", 2);
		saveThread.start();
		mHandler = new Handler(
				saveThread.getLooper());
		ProcessDialogUtils.showProcessDialog(NewDeliveryRequirementActivity.this);
		mHandler.post(SaveRunnable);
	}

	private void Payinfo() {
		// Same pattern as SaveInfo, for the payment-way lookup on its own new thread.
		mPayThread = new HandlerThread(
				"PayThread", 6);
		mPayThread.start();
		mHandler = new Handler(
				mPayThread.getLooper());
		ProcessDialogUtils.showProcessDialog(NewDeliveryRequirementActivity.this);
		mHandler.post(PayRunnable);
	}

	private Runnable PayRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Posts the GetReceivableWay action with the session credentials only; the reply
				// goes to tHandler.
				List<NameValuePair> requestParam = new ArrayList<NameValuePair>();

				requestParam.add(new BasicNameValuePair("Action",
						"GetReceivableWay"));
				requestParam
						.add(new BasicNameValuePair("AccountCode", mAccountCode));
				requestParam.add(new BasicNameValuePair("UserCode", mUserCode));
				requestParam.add(new BasicNameValuePair("UserPassword",
						mPassword));
				requestParam.add(new BasicNameValuePair("SessionKey",
						mSessionKey));

				String result = client.post(
						String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
								mServerAddressPort), requestParam,
						NewDeliveryRequirementActivity.this);
				Bundle data = new Bundle();
				data.putString("Result", result);
				Message msg = new Message();
				msg.what = 0;
				msg.setData(data);
				tHandler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				Bundle data = new Bundle();
				data.putString("message", "网络异常");
				Message msg = new Message();
				msg.what = 0;
				msg.setData(data);
				exceptionHandler.sendMessage(msg);
			}

		}
	};

	@SuppressLint("HandlerLeak")
	private Handler tHandler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			// Parses the payment ways with strict getters, so an item missing any field ends in
			// the catch branch and its network-error toast, with no dialog.
			if (msg.what == 0) {
				ProcessDialogUtils.closeProgressDilog();
				String retMsg = msg.getData().getString("Result");
				if (null != mHandler) {
					mHandler.removeCallbacksAndMessages(null);
					mHandler.getLooper().quit();
				}
				try {
					JSONObject jsonObject = new JSONObject(retMsg);

					int state = jsonObject.optInt("Status");
					String message = jsonObject.getString("Message");
					if (state == 0) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("Result");

						mTypeInfos = new ArrayList<PayTypeInfo>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject subObject = jsonArray.getJSONObject(i);
							PayTypeInfo info = new PayTypeInfo();
							info.setSettlementType(subObject
									.getInt("SettlementType"));
							info.setSettlementTypeName(subObject
									.getString("SettlementTypeName"));
							info.setReceivableSum(subObject
									.getDouble("ReceivableSum"));
							info.setEarnestFee(subObject
									.getDouble("EarnestFee"));

							info.setExistsHandlingFee(subObject
									.getBoolean("ExistsHandlingFee"));
							info.setRemarks(subObject.getString("Remarks"));
							info.setSalesID(subObject.getInt("SalesID"));
							info.setValueFlag(subObject.getInt("ValueFlag"));

							mTypeInfos.add(info);

						}

						// The parsed list is stored in Comment.payTypeInfoLists, where the picker
						// dialog and its search filter read it.
						Comment.payTypeInfoLists = mTypeInfos;

						showltDialog();
					} else if (state == -4
							|| state == -990
							|| state == -3
							|| state == -2) {
						AlertAnimateUtil.showReLoginDialog(
								NewDeliveryRequirementActivity.this, "异常登录", message);
					} else {
						ToastUtil.showShortToast(NewDeliveryRequirementActivity.this,
								message);
					}
				} catch (Exception e) {
					e.printStackTrace();

					ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, "网络异常");
				}
			}
		}

		;
	};

	private void UploadImg() {
		// Runs on the save thread. Each photo is compressed by BitmapUtils and posted with the
		// SaveImg action, and each returned server path is appended with a trailing comma. Three
		// successful uploads give "p1,p2,p3,".
		imagePathBufferList = new StringBuffer();
		for (ImageItem imageItem : Bimp.tempSelectBitmap) {
			String filePath = imageItem.getImagePath();
			try {
				HashMap<String, String> jp = new HashMap<>();
				jp.put("Action", "SaveImg");
				jp.put("AccountCode", mAccountCode);
				jp.put("UserCode", mUserCode);
				jp.put("UserPassword", mPassword);
				jp.put("SessionKey", mSessionKey);
				String result = client.postFile(BitmapUtils.compressImage(filePath).getAbsolutePath(),
						String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
								mServerAddressPort),
						NewDeliveryRequirementActivity.this, jp);
				if (result != null) {
					JSONObject resultObject = new JSONObject(result);
					int state = resultObject.optInt("Status");

					if (state == 0) {
						String returnMessage = resultObject
								.optString("Result");
						if (returnMessage != null) {
							imagePathBufferList.append(returnMessage);
							imagePathBufferList.append(",");
						}

					} else {
						// The first failure sets the buffer to null, posts the error to
						// exceptionHandler and skips the remaining photos, so SaveRunnable sees
						// the null and stops.
						imagePathBufferList = null;
						Bundle data = new Bundle();
						data.putString("message", "图片上传失败");
						Message msg = new Message();
						msg.what = 0;
						msg.setData(data);
						exceptionHandler.sendMessage(msg);
						return;
					}

				} else {
					throw new Exception("图片上传失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
				imagePathBufferList = null;
				Bundle data = new Bundle();
				data.putString("message", "网络异常");
				Message msg = new Message();
				msg.what = 0;
				msg.setData(data);
				exceptionHandler.sendMessage(msg);
				return;
			}
		}
	}

	// Payment-way picker. One AlertDialog is reused, but a new content view is inflated each time
	// and stretched to the full display size.
	private void showltDialog() {
		if (mDialog == null) {
			mDialog = new AlertDialog.Builder(this).create();
		}
		mDialog.setCanceledOnTouchOutside(false);

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose,
				null);
		mDialog.show();
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
		mDialog.setCanceledOnTouchOutside(true);
		lvDailog = (ListView) view.findViewById(R.id.select_list);
		etText = (EditText) view.findViewById(R.id.et_search);
		mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the search box in this dialog bring up the soft
		// keyboard.
		mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// The list shown starts as the full fetched list; the search watcher swaps
		// Comment.payTypeInfos for a filtered copy.
		Comment.payTypeInfos = Comment.payTypeInfoLists;
		final PayTypeInfoAdapter adapter = new PayTypeInfoAdapter(
				this, Comment.payTypeInfos);
		lvDailog.setAdapter(adapter);
		etText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Each way matches when the query is a substring of its name, remarks, receivable
				// sum and earnest fee joined as text. Typing "50" matches a way with sum 50.0, and
				// an empty query matches all.
				mPayTypeInfos = new ArrayList<PayTypeInfo>();
				for (int i = 0; i < Comment.payTypeInfoLists
						.size(); i++) {
					String typename = Comment.payTypeInfoLists
							.get(i).getSettlementTypeName()
							.toString()
							+ Comment.payTypeInfoLists.get(i)
									.getRemarks().toString()
							+ Comment.payTypeInfoLists.get(i)
									.getReceivableSum().toString()
							+ Comment.payTypeInfoLists.get(i)
									.getEarnestFee().toString();
					if (typename.indexOf(etText.getText().toString()) >= 0) {
						mPayTypeInfos
								.add(Comment.payTypeInfoLists
										.get(i));
					}
				}
				Comment.payTypeInfos = mPayTypeInfos;
				PayTypeInfoAdapter adapter = new PayTypeInfoAdapter(
						NewDeliveryRequirementActivity.this, Comment.payTypeInfos);
				lvDailog.setAdapter(adapter);
			}
		});
		lvDailog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Reads from Comment.payTypeInfos, the list behind the adapter now shown, so the
				// position matches the row tapped even after filtering. The settlement type is set
				// before the text, so the payment watcher keeps it.
				mSettlementType = String
						.valueOf(Comment.payTypeInfos
								.get(position).getSettlementType());
				SettlementTypeName = Comment.payTypeInfos
						.get(position).getSettlementTypeName();
				tvPayMentType.setText(SettlementTypeName);
				mReceivableSum = String
						.valueOf(Comment.payTypeInfos
								.get(position).getReceivableSum());
				mExistsHandlingFee = String
						.valueOf(Comment.payTypeInfos
								.get(position).isExistsHandlingFee());
				earnestFee = String.valueOf(Comment.payTypeInfos
						.get(position).getEarnestFee());

				mSecoundRemark = Comment.payTypeInfos
						.get(position).getRemarks();
				// The fetched list is emptied once a choice is made; reopening the picker fetches
				// it again through Payinfo.
				Comment.payTypeInfoLists.clear();
				mDialog.dismiss();
			}
		});

	}

	private void loadData() {
		// Each load gets a new thread, which becomes mHandler's looper, and the progress dialog
		// stays up until the reply handler or exceptionHandler closes it.
		handlerThread = new HandlerThread("DataThread",
				1);
		handlerThread.start();
		mHandler = new Handler(handlerThread.getLooper());
		ProcessDialogUtils.showProcessDialog(NewDeliveryRequirementActivity.this);
		mHandler.post(DataRunnable);
	}

	private Runnable DataRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Sends the delivery id, arrangement id and the number field's current text, so a
				// typed or scanned number and ids from the launch extras use the same request. The
				// reply goes to handler.
				List<NameValuePair> requestParam = new ArrayList<NameValuePair>();

				requestParam.add(new BasicNameValuePair("Action",
						"GetDeliveryRequirementForNewReceipt"));
				requestParam
						.add(new BasicNameValuePair("AccountCode", mAccountCode));
				requestParam.add(new BasicNameValuePair("UserCode", mUserCode));
				requestParam.add(new BasicNameValuePair("UserPassword",
						mPassword));
				requestParam.add(new BasicNameValuePair("SessionKey",
						mSessionKey));
				requestParam.add(new BasicNameValuePair("DeliveryID", mDeliveryID));
				requestParam.add(new BasicNameValuePair("ArrangementID", mArrangementID));
				requestParam.add(new BasicNameValuePair("DeliveryNo", tvDeliveryNO.getText().toString()));

				String result = client.post(
						String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp,
								mServerAddressPort), requestParam,
						NewDeliveryRequirementActivity.this);
				Bundle data = new Bundle();
				data.putString("Result", result);
				Message msg = new Message();
				msg.what = 0;
				msg.setData(data);
				handler.sendMessage(msg);

			} catch (Exception e) {
				e.printStackTrace();
				Bundle data = new Bundle();
				data.putString("message", "网络异常");
				Message msg = new Message();
				msg.what = 0;
				msg.setData(data);
				exceptionHandler.sendMessage(msg);
			}
		}
	};

	@SuppressLint({ "HandlerLeak", "UseValueOf" })
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ProcessDialogUtils.closeProgressDilog();
				String retMsg = msg.getData().getString("Result");

				if (null != mHandler) {
					mHandler.removeCallbacksAndMessages(null);
					mHandler.getLooper().quit();
				}

				try {

					JSONObject jsonObject = new JSONObject(retMsg);
					int state = jsonObject.optInt("Status");
					// Rows are cleared before parsing, so infoList must not be null; every caller
					// of loadData sets it first.
					infoList.clear();
					String message = jsonObject.getString("Message");
					if (state == 0) {
						String result = jsonObject.getString("Result");
						// The Result string holds two tables: Table is the header and Table1 the
						// item rows. An empty header means no arrangement exists, and the form is
						// cleared.
						JSONObject jsonObjectResult = new JSONObject(result);
						String basicQueryDataTable = jsonObjectResult
								.getString("Table");
						String basicQueryInputTable = jsonObjectResult
								.getString("Table1");
						JSONArray basicQueryDataTableJsonArray = new JSONArray(
								basicQueryDataTable);
						JSONArray basicQueryInputTableJsonArray = new JSONArray(
								basicQueryInputTable);

						if(basicQueryDataTableJsonArray.length() == 0){
							ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, "该送货单未建安排单，请新建安排单");
							clearData();
							return;
						}
						// Each header row overwrites the same views and fields, so with several
						// rows the last one wins.
						for (int i = 0; i < basicQueryDataTableJsonArray.length(); i++) {
							JSONObject subObject = basicQueryDataTableJsonArray
									.getJSONObject(i);
							tvCostomerName.setText(subObject
									.getString("CustomerName"));
							tvAmountReceivable.setText(NumberUtil.DoubleToString(new Double(subObject.getString("Receivables"))));
							// Delivery receipt type "2" loads in the delay state with the stored
							// next date; anything else loads as the first state. The id is set
							// before the text so the state watcher sees it.
							if (subObject.optString("DeliveryReceiptType")
									.equals("2")) {
								mReceiptStateId = String.valueOf(2);
								tvDeliveryState.setText("推迟送安");
								tvDelayDate.setText(subObject.optString("NextDeliveryDate"));
							} else {
								mReceiptStateId = String.valueOf(1);
								tvDeliveryState.setText("完成");
							}
							// A receivable above zero enables the payment way, and also the amount
							// unless the state is delay. A zero receivable locks both.
							if (tvAmountReceivable.getText().toString() != null
									&& Double.parseDouble(tvAmountReceivable.getText().toString()) > 0) {
								tvPayMentType.setEnabled(true);
								etReturnReceipt.setEnabled(!String.valueOf(2).equals(mReceiptStateId));
							} else {
								tvPayMentType.setEnabled(false);
								etReturnReceipt.setEnabled(false);
                            }
                            if (subObject.has("Receivables"))
                                mReceivables = NumberUtil.DoubleToString(new Double(subObject.optString("Receivables")));
                            // A missing CompleteReceivables counts as "0", so the amount limit on
                            // save becomes the full receivable.
                            if (subObject.has("CompleteReceivables")) {
                                mCompleteReceivables = subObject.optString("CompleteReceivables");
                            } else {
                                mCompleteReceivables = "0";
                            }
                            tvCompleteReceivables.setText(mCompleteReceivables);
                            mOrganizationID = subObject.optString("OrganizationID");

                            mOrganizationCode = subObject.optString("OrganizationCode");

							mDeliveryReceivable = subObject.optString("DeliveryReceivables");

							mInstallationReceivable = subObject.optString("InstallationReceivables");

							tvDeliveryNO.setText(subObject.optString("DeliveryNo"));

							// The server's delivery id replaces whatever was sent, and it is the
							// id that save and the pickers use.
							mDeliveryID = String.valueOf(subObject.getInt("DeliveryID"));

							tvArrangement.setText(subObject.optString("ArrangementNo"));
							tvTelephone.setText(subObject.optString("Telephone"));
							tvAddress.setText(subObject.optString("DeliveryAddress"));
							tvStaffName.setText(subObject.optString("ServiceStaffName"));
							tvDeliveryDate.setText(FormatDate(subObject.optString("DeliveryDate")));
							// Each load resets the receipt amount to "0.00".
							receiptAmount = "0.00";
							etReturnReceipt.setText(receiptAmount);
						}
						imLayout.setVisibility(View.VISIBLE);
						for (int i = 0; i < basicQueryInputTableJsonArray.length(); i++) {
							JSONObject allsubObject = basicQueryInputTableJsonArray
									.getJSONObject(i);
							NewDeliveryRequirementListInfo info = new NewDeliveryRequirementListInfo();
							info.setCode(allsubObject.optString("Code"));
							int decimalPlaces = allsubObject
									.optInt("DecimalPlaces");
							info.setDecimalPlaces(decimalPlaces);
							info.setCirculateType(allsubObject.optInt("CirculateType"));
                            info.setAcreage(allsubObject.optString("Acreage"));
                            info.setSalesDetailType(allsubObject.optInt("SalesDetailType"));
                            info.setGoodsName(allsubObject.optString("GoodsName"));
                            info.setDeliveryReceiptType(allsubObject.getInt("DeliveryReceiptType"));// 配送回执明细类型
							String sDeliveryQuantity = allsubObject.optString("DeliveryQuantity");
							if (sDeliveryQuantity != null
									&& sDeliveryQuantity.length() > 0) {
								// Quantities are shown with the row's decimal places. With 0
								// places, "12.7" is truncated to "12"; with 2 places it becomes
								// "12.70".
								if (decimalPlaces == 0) {
									info.setDeliveryQuantity(String
											.valueOf(new Double(sDeliveryQuantity).intValue()));
								} else {
									info.setDeliveryQuantity(String.format("%." + decimalPlaces + "f",
											Double.parseDouble(sDeliveryQuantity)));
								}
							}

							info.setReceiptRemarks(allsubObject
									.getString("ReceiptRemarks"));
							String dOutQuantity = allsubObject
									.optString("OutQuantity");
							if (dOutQuantity != null
									&& dOutQuantity.length() > 0) {
								if (decimalPlaces == 0) {
									info.setOutQuantity(String.valueOf((int) Double.parseDouble(dOutQuantity)));
								} else {
									info.setOutQuantity(String.format("%." + decimalPlaces + "f", Double.parseDouble(dOutQuantity)));
								}
							}
							int SourceFrom = allsubObject.optInt("SourceFrom");
							info.setSourceFrom(SourceFrom);
							double MNFManufactureQuantity = allsubObject.optDouble("MNFManufactureQuantity");
							double ReceiptNotInQuantity = allsubObject.optDouble("ReceiptNotInQuantity");
							double CompleteReceiptQuantity = allsubObject.optDouble("CompleteReceiptQuantity");
							info.setCompleteReceiptQuantity(String.format("%." + decimalPlaces + "f", CompleteReceiptQuantity));
							double ReturnQuantity = allsubObject.optDouble("ReturnQuantity");//历史回退数量
							double SourceFromQuantity = allsubObject.optDouble("SourceFromQuantity");
							double NoOutReturnQuantity = allsubObject.optDouble("NoOutReturnQuantity");
							double maxDeliveryReceiptQuantity = 0;
							// For source 1, the maximum delivery receipt is the outbound quantity
							// minus not-received-in, completed and returned quantities. When
							// outbound is not below the manufactured quantity, that is subtracted
							// too. Example: outbound 10, manufactured 4, not-in 1, completed 2,
							// returned 0 gives 3.
							if(SourceFrom == 1){
								if(Double.parseDouble(info.getOutQuantity())<MNFManufactureQuantity){
									maxDeliveryReceiptQuantity = Double.parseDouble(info.getOutQuantity()) - ReceiptNotInQuantity - CompleteReceiptQuantity - ReturnQuantity;
								}else{
									maxDeliveryReceiptQuantity = Double.parseDouble(info.getOutQuantity()) - MNFManufactureQuantity - ReceiptNotInQuantity - CompleteReceiptQuantity - ReturnQuantity;
								}
								// For sales types other than 2, the maximum is capped at the
								// delivery quantity and floored at 0; with the values above and
								// delivery 5 it stays 3. Sales type 2 instead uses the source
								// quantity minus completed and no-out-returned, capped at
								// delivery.
								if(info.getSalesDetailType()!=2){
									if(Double.parseDouble(info.getDeliveryQuantity()) < maxDeliveryReceiptQuantity){
										maxDeliveryReceiptQuantity = Double.parseDouble(info.getDeliveryQuantity());
									}
									if(maxDeliveryReceiptQuantity<0){
										maxDeliveryReceiptQuantity = 0;
									}
								}else {
									maxDeliveryReceiptQuantity = SourceFromQuantity - CompleteReceiptQuantity - NoOutReturnQuantity;
									if(Double.parseDouble(info.getDeliveryQuantity()) < maxDeliveryReceiptQuantity){
										maxDeliveryReceiptQuantity = Double.parseDouble(info.getDeliveryQuantity());
									}
								}
							}else{
								// Other sources take the smaller of delivery and outbound:
								// delivery 8 and outbound 6 give 6.
								if(Double.parseDouble(info.getDeliveryQuantity()) < Double.parseDouble(info.getOutQuantity())){
									maxDeliveryReceiptQuantity = Double.parseDouble(info.getDeliveryQuantity());
								}else{
									maxDeliveryReceiptQuantity = Double.parseDouble(info.getOutQuantity());
								}
							}
							// Circulate type 1 rounds the maximum to a whole number, so 2.5
							// becomes "3". Other types keep six decimals, such as "3.000000". The
							// maximum is also the starting receipt quantity.
							if(info.getCirculateType() == 1){
								info.setMaxDeliveryReceiptQuantity(String.valueOf(Math.round(maxDeliveryReceiptQuantity)));
							}else {
								DecimalFormat poFormat = new DecimalFormat("0.000000");
								info.setMaxDeliveryReceiptQuantity(poFormat.format(maxDeliveryReceiptQuantity));
							}
							info.setDeliveryReceiptQuantity(info.getMaxDeliveryReceiptQuantity());
							info.setDetailID(allsubObject.optInt("DetailID"));
							info.setInvoiceID(allsubObject
									.optInt("InvoiceID"));
							info.setInvoiceDetailID(allsubObject
									.optInt("InvoiceDetailID"));
							if (allsubObject.has("InstallationQuantity")) {
								String sInstallationQuantity = allsubObject.getString("InstallationQuantity");
								if (StringUtils.isEmpty(sInstallationQuantity)) {
									info.setInstallationQuantity(setMaximumFractionDigits(decimalPlaces, 0));

								} else {
									// Grouping commas are removed before parsing, so "1,234.5"
									// becomes 1234.5 before it is formatted to the row's decimal
									// places.
									info.setInstallationQuantity(setMaximumFractionDigits(decimalPlaces, Double.valueOf(sInstallationQuantity.replace(",", ""))));
								}
								
							}
							double maxInstallationQuantity = allsubObject.optDouble("MaxInstallationReceiptQuantity");
							if(info.getCirculateType() == 1){
								info.setMaxInstallationReceiptQuantity(Math.round(maxInstallationQuantity)+"");
							}else {
								DecimalFormat poFormat = new DecimalFormat("0.000000");
								info.setMaxInstallationReceiptQuantity(poFormat.format(maxInstallationQuantity));
							}
							if (allsubObject.has("FinishQuantity")) {
								String sFinishQuantity = allsubObject.getString("FinishQuantity");
								if (sFinishQuantity != null
										&& sFinishQuantity.length() > 0) {
									if (decimalPlaces == 0) {
										info.setFinishQuantity(String
												.valueOf(new Double(sFinishQuantity).intValue()));
									} else {
										info.setFinishQuantity(String.format("%." + decimalPlaces + "f",
												Double.parseDouble(sFinishQuantity)));
									}
								}
							}
							// Like the delivery receipt, the installation receipt starts at its
							// maximum, so an untouched row receipts the full allowed amount.
							info.setInstallationReceiptQuantity(info.getMaxInstallationReceiptQuantity());
							infoList.add(info);
						}
						mListView.setVisibility(View.VISIBLE);
						newDeliveryReceiptAdapter = new NewDeliveryReceiptRequirementAdapter(
								NewDeliveryRequirementActivity.this, infoList);
						// The adapter starts in delay mode when the record loaded in the delay
						// state.
						newDeliveryReceiptAdapter.setDelay(String.valueOf(2).equals(mReceiptStateId));
						mListView.setAdapter(newDeliveryReceiptAdapter);

					} else if (state == -4
							|| state == -990
							|| state == -3
							|| state == -2) {
						AlertAnimateUtil.showReLoginDialog(
								NewDeliveryRequirementActivity.this, "异常登录", message);
					} else {
						ToastUtil.showShortToast(NewDeliveryRequirementActivity.this,
								message);
						// Any other status toasts the server message and clears the form, so a
						// stale record cannot be saved against a wrong number.
						clearData();
					}

				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showShortToast(NewDeliveryRequirementActivity.this, "网络异常");
				}
			}
		}
	};

	private void clearData() {

		// Resets the ids, the visible fields and the hidden sections after a failed or empty load.
		// The row list and photos are left as they are.
		mDeliveryID = "";
		mArrangementID = "";
		tvDeliveryNO.setText("");
		tvCostomerName.setText("");
		etRemarks.setText("");
		tvAmountReceivable.setText("");
		tvDeliveryState.setText("");
		tvPayMentType.setText("");
		etReturnReceipt.setText("");
		tvDelayDate.setText("");
		mListView.setVisibility(View.GONE);
		imLayout.setVisibility(View.GONE);
		position.setText("");
		positionLin.setVisibility(View.GONE);
	}

	private String name;

	// Mode "1" is the state chooser: the search box and helper row are hidden, and the list comes
	// from Comment.readStateFilterInfos. The same dialog and layout serve the payment picker.
	private void showltDialog(String name) {
		this.name = name;
		if (mDialog == null) {
			mDialog = new AlertDialog.Builder(this).create();
		}
		mDialog.setCanceledOnTouchOutside(false);

		View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose,
				null);
		mDialog.show();
		mDialog.setContentView(view);
		mDialog.getWindow().setGravity(Gravity.CENTER);
		mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
		LinearLayout llBussinessHelper = (LinearLayout) view
				.findViewById(R.id.ll_bussiness);
		lvDailog = (ListView) view.findViewById(R.id.select_list);
		etText = (EditText) view.findViewById(R.id.et_search);
		etText.setVisibility(View.GONE);
		llBussinessHelper.setVisibility(View.GONE);
		if (this.name.equals("1")) {
			ReadStateAdapter adapter = new ReadStateAdapter(this,
					Comment.readStateFilterInfos);
			lvDailog.setAdapter(adapter);
		}
		lvDailog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (NewDeliveryRequirementActivity.this.name.equals("1")) {
					// Ids above 2 leave the state unset; 1 and 2 are stored as strings. The id is
					// set before the text so the state watcher reacts to the new choice.
					if (Comment.readStateFilterInfos
							.get(position).getStateid() > 2)
						mReceiptStateId = "";
					else
						mReceiptStateId = String
								.valueOf(Comment.readStateFilterInfos.get(
										position).getStateid());
					tvDeliveryState.setText(Comment.readStateFilterInfos
							.get(position).getState()
							.toString());
					mDialog.dismiss();
				}

			}
		});
	}

	// Formats with the default locale's number format, no grouping and exactly decimalPlaces
	// fraction digits. (2, 3.14159) gives "3.14" and (0, 7.6) gives "8". A formatting error yields
	// "".
	public String setMaximumFractionDigits(int decimalPlaces, double number) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setGroupingUsed(false);
		nf.setMinimumFractionDigits(decimalPlaces);
		nf.setMaximumFractionDigits(decimalPlaces);
		String s = "";
		try {
			s = nf.format(number);
		} catch (Exception e) {
		}
		return s;
	}

	@SuppressLint("SimpleDateFormat")
	private String FormatDate(String date) {
		if (date.equals("")) {
			return "";
		}
		Date date1 = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date1 = formatter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return date;
		}
		return formatter.format(date1);
	}

}
