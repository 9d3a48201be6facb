/*
 * Records a delivery receipt for one delivery number that is typed (with server suggestions),
 * scanned, or passed in through intent extras. Each server call runs on a fresh HandlerThread, and
 * a main-thread Handler receives the result: loadData fills the header views, infoList and the
 * product adapter; Payinfo fills the settlement picker; SaveInfo validates nothing itself but
 * uploads photos and the signature, then posts the receipt. The mHandler field is shared by
 * loadData, SaveInfo and Payinfo, and whichever result or error handler runs next quits its
 * looper. Selected photos live in the static Bimp.tempSelectBitmap list, and dialog choices pass
 * through static lists on Comment.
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
import android.view.inputmethod.EditorInfo;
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
import com.tortenia.ibosshj.adapter.NewDeliveryReceiptAdapter;
import com.tortenia.ibosshj.adapter.NewDeliveryReceiptGrideViewAdapter;
import com.tortenia.ibosshj.adapter.PayTypeInfoAdapter;
import com.tortenia.ibosshj.adapter.ReadStateAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.map.NoMapLocationActivity;
import com.tortenia.ibosshj.model.NewDeliveryReceiptInfo;
import com.tortenia.ibosshj.model.PayTypeInfo;
import com.tortenia.ibosshj.model.StateInfo;
import com.tortenia.ibosshj.model.TimePickerInfo;
import com.tortenia.ibosshj.photo.util.Bimp;
import com.tortenia.ibosshj.photo.util.ImageItem;
import com.tortenia.ibosshj.photo.util.Res;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.BitmapUtils;
import com.tortenia.ibosshj.utils.CameraImage;
import com.tortenia.ibosshj.utils.DialogListener;
import com.tortenia.ibosshj.utils.FileUtil;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.SignatureDialog;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新增配送回执
 */
@SuppressLint({"HandlerLeak", "ShowToast"})
public class NewDeliveryReceiptActivity extends IBossBaseActivity {
    //条码扫描的回执码
    private static final int SCANNIN_GREQUEST_CODE = 1;
    // Request code for the location picker; its result is read from the "location" extra in the
    // switch at the end of onActivityResult.
    private static final int MAP_REQUEST_CODE = 10;
    private TextView tvCenter;
    private ImageView ivBack;
    // Public field. Typing more than five characters asks the server for matching delivery
    // numbers, and the IME done action loads the typed number.
    public AutoCompleteTextView tvPlanCode;//安排单编号
    private LinearLayout llScan;//二维码扫描
    private TextView tvCostomerName;//客户名称
    private EditText etRemarks;//备注
    private TextView tvAmountReceivable;//应收金额
    private TextView tvDeliveryState;//送货回执
    private TextView tvDeliveryStaff;//送货员
    private TextView tvPayMentType;//结算方式
    private EditText etReturnReceipt;//回执金额
    private TextView tvDelayDate;//推迟日期
    private ListView mListView;//商品列表
    private ImageView btsure;
    // Stays null until the first successful load creates it; the submit checks and SaveRunnable
    // read their product rows from its list.
    private NewDeliveryReceiptAdapter newDeliveryReceiptAdapter;
    // 回执状态的类型 1：完成，2：推迟
    private String mReceiptStateId = "";
    // 选择的日期
    private Date mDeliveryDate;
    // Created in initDate, called from setTitleBar. onBackPressed dereferences it, so it must
    // exist before the first back press.
    private TimePickerInfo mTimePickerInfo;

    // Replaced on every suggestions response, and set to an empty list whenever the number field
    // is cleared.
    public ArrayAdapter<String> mStringAdapter;

    public List<String> mStringList;

    // Rebuilt on each click of the state field with two entries whose ids 1 and 2 match the values
    // of mReceiptStateId.
    private List<StateInfo> mStateList;

    // One AlertDialog shared by both showltDialog overloads; each call inflates a fresh content
    // view into it.
    private AlertDialog mDialog;

    // Mode of the list dialog; "1" means the receipt-state picker, and the item click handler
    // checks it again.
    private String name;

    private ImageView ivState;
    private ImageView ivPayMentType;
    private ImageView ivDate;

    private LinearLayout llState;
    private LinearLayout llNumber;
    private LinearLayout llDate;

    // Filled from the loaded header row; sent as the top-level DeliveryID, inside every detail
    // object, and as SalesID in the settlement data.
    private String mDeliveryID;
    private String mArrangementID;
    private String mOrganizationID;
    private String mOrganizationCode;
    // Receivable total formatted by NumberUtil during load and sent unchanged in ReceiptData.
    private String mReceivables = "";
    private String mCompleteReceivables = "";

    // Raw text of the amount field at submit time, possibly empty; it goes into ReceiptData as
    // ReceivableSum, while mReceivableSum goes into the settlement data.
    private String receiptAmount = "";
    private String mNextDeliveryDate = "";
    // An empty value means no settlement was chosen, and SaveRunnable then sends an empty
    // ReceiptEarnestData instead of a JSON array.
    private String mSettlementType = "";//结算类型
    private String SettlementTypeName = "";//结算方式
    private String mReceivableSum = ""; //结算金额
    private String mExistsHandlingFee = "";//是否收取手续费
    private String earnestFee = "";//定金

    // Remarks of the chosen settlement option, sent as Remarks in ReceiptEarnestData.
    private String mSecoundRemark = "";//结算方式备注
    private String mRemarks;//备注
    private EditText etText;
    private LinearLayout imLayout;
    private GridView mGridView;
    private NewDeliveryReceiptGrideViewAdapter adapter;
    private LinearLayout llCamera;                                        //拍照
    private LinearLayout llPicture;                                    //选择图片
    // Also reused as the request code for results 101 (signature cleared) and 103 (date chosen),
    // which onActivityResult tells apart by result code.
    private static final int RESULT_LOAD_IMAGE = 100;
    private static final int RESULT_CAPTURE_IMAGE = 101;
    private static final int RESULT_SCAN_BARCODE = 102;
    // Path of the last camera capture; cleared on every onResume.
    private String mPicturePath;
    // Delete mode of the photo grid: a long press toggles it, opening the album or camera turns it
    // off, and the back key turns it off before it can close the screen.
    private boolean isShowDelete = false;

    // Built by UploadImg as comma-terminated server paths; null after any upload failure, which
    // tells SaveRunnable to stop.
    private StringBuffer imagePathBufferList;


    private List<PayTypeInfo> mTypeInfos;
    private List<PayTypeInfo> mPayTypeInfos;
    private ListView lvDailog;                                     //列表

    // Each starter method creates a new thread and stores it in its own field; only the loader,
    // save and payment threads are reached through mHandler.
    private HandlerThread saveThread;
    private HandlerThread mSaveThread;
    private HandlerThread mPayThread;
    private HandlerThread handlerThread;
    // Points at the looper of the most recent loadData, SaveInfo or Payinfo thread; the matching
    // result handler or exceptionHandler quits that looper.
    private Handler mHandler;
    private List<NameValuePair> requestParam;
    private LinearLayout llPosition;
    private TextView position;
    private LinearLayout positionLin;

    private List<NewDeliveryReceiptInfo> infoList;
    float mDensity;

    private ImageView ivSignature;
    private ImageView ivSignatureDisplay;
    public SignatureDialog mSignatureDialog;
    // Bitmap returned by the signature dialog, shown in the preview and in the full-screen popup.
    private Bitmap mSignBitmap;
    private LinearLayout llSignature;
    private LinearLayout llClickSignature;

    // File written from the signature bitmap; null means there is no signature to upload. Clearing
    // the signature deletes this file.
    private String mSignPath = null;
    // Delivery number last handed to the loader; while empty, the state and settlement pickers do
    // nothing.
    private String splancode;
    // Intent extras; when not null, a successful save returns RESULT_CODE to the caller and closes
    // the screen.
    private Bundle bundle = null;
    // Result code and "RESULT_CODE" extra value (60) returned to the caller after a save made from
    // extras.
    private int RESULT_CODE = 60;
    // Views must already be bound when super.onCreate returns, since tvPlanCode and llScan are
    // used right after it. With a DeliveryID extra the number field and scanner are locked and the
    // load starts at once; DataRunnable also forwards the DeliveryID and ArrangementID extras.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = this.getIntent().getExtras();
        if (bundle!=null && bundle.getString("DeliveryID") != null){
            tvPlanCode.setText(bundle.getString("DeliveryNo"));
            tvPlanCode.setEnabled(false);
            llScan.setEnabled(false);
            infoList = new ArrayList<>();
            splancode=tvPlanCode.getText().toString();
            loadData();
        }
    }
    // Sets the layout before any view is looked up; Res.init receives this activity.
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_new_delivery_receipt);
        Res.init(this);
    }

    // Binds every view field; all listeners and handlers below dereference these without null
    // checks.
    @Override
    protected void findViewById() {
        ivBack = (ImageView) findViewById(R.id.iv_left);
        tvCenter = (TextView) findViewById(R.id.tv_center);
        tvPlanCode = (AutoCompleteTextView) findViewById(R.id.tv_anpaicode);
        llScan = (LinearLayout) findViewById(R.id.ll_scan);
        tvCostomerName = (TextView) findViewById(R.id.tv_costome_name);
        etRemarks = (EditText) findViewById(R.id.et_remarks);
        tvAmountReceivable = (TextView) findViewById(R.id.tv_amount_receivable);
        tvDeliveryState = (TextView) findViewById(R.id.tv_delivery_state);
        tvDeliveryStaff = (TextView) findViewById(R.id.tv_delivery_staff);
        tvPayMentType = (TextView) findViewById(R.id.tv_payment_type);
        etReturnReceipt = (EditText) findViewById(R.id.et_return_receipt);
        tvDelayDate = (TextView) findViewById(R.id.tv_delaydate);
        mListView = (ListView) findViewById(R.id.lv_new_delivery);
        btsure=(ImageView)findViewById(R.id.btnsure);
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

    }

    // Wires every listener. Several watchers react to setText calls made elsewhere, so setting a
    // field's text can change other fields and flags as a side effect.
    @Override
    protected void setOnclick() {

        // Drives the suggestion list of the number field; only onTextChanged does work.
        tvPlanCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An empty field gets an empty adapter so stale suggestions are not offered.
                if (s.toString() == null || s.toString().length() == 0) {
                    mStringAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.autocompeltetextview_item, new ArrayList<String>());

                    tvPlanCode.setAdapter(mStringAdapter);
                    mStringAdapter.notifyDataSetChanged();
                }
                // Spaces are stripped before the lookup, so "AB 12 345" (nine characters) is sent
                // as "AB12345". Each keystroke past five characters starts a new request.
                if (s.toString() != null && s.toString().length() > 5) {
                    String name = s.toString().trim().replace(" ", "");
                    GetJson(name);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Opens the album picker with position 4; the picked images come back through the shared
        // Bimp list, not through the result intent.
        llPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toGallery = new Intent(NewDeliveryReceiptActivity.this, AlbumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 4);
                toGallery.putExtras(bundle);
                startActivityForResult(toGallery, RESULT_LOAD_IMAGE);
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                isShowDelete = false;
                adapter.setIsShowDelete(isShowDelete);
            }
        });
        // The chosen address comes back in onActivityResult and reveals the position row.
        llPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewDeliveryReceiptActivity.this, NoMapLocationActivity.class);
                startActivityForResult(intent, MAP_REQUEST_CODE);
            }
        });

        // CameraImage starts the capture with RESULT_CAPTURE_IMAGE; the photo file is collected in
        // onActivityResult.
        llCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraImage.imageCaptureAction(NewDeliveryReceiptActivity.this, RESULT_CAPTURE_IMAGE);
                isShowDelete = false;
                adapter.setIsShowDelete(isShowDelete);
            }
        });
        // Opens the full-size viewer at the tapped index, with the same position value 4 the album
        // uses.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent toGallery = new Intent(NewDeliveryReceiptActivity.this, GalleryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 4);
                bundle.putInt("ID", position);
                toGallery.putExtras(bundle);
                startActivity(toGallery);
            }
        });
        // Returns true so the long press does not also fire the tap handler.
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                isShowDelete = !isShowDelete;
                adapter.setIsShowDelete(isShowDelete);
                adapter.shakeAnimation(view);
                return true;
            }
        });

        // The picker opens only in the delayed state ("2"), preset to the last chosen date, which
        // is null until one is picked.
        tvDelayDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (String.valueOf(2).equals(mReceiptStateId)) {
                    mTimePickerInfo.show(mDeliveryDate);
                }
            }
        });

        tvDelayDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The right-hand icon doubles as a clear button once a date is shown.
            @Override
            public void afterTextChanged(Editable s) {
                if (!tvDelayDate.getText().toString().equals("")) {
                    ivDate.setImageResource(R.drawable.cleardata);
                } else {
                    ivDate.setImageResource(R.drawable.right);
                }
            }
        });

        tvPayMentType.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Clearing the text also forgets mSettlementType, so a settlement dropped here is not
            // submitted.
            @Override
            public void afterTextChanged(Editable s) {
                if (!tvPayMentType.getText().toString().equals("")) {
                    ivPayMentType.setImageResource(R.drawable.cleardata);
                } else {
                    ivPayMentType.setImageResource(R.drawable.right);
                    mSettlementType = "";
                }
            }
        });

        // The text is cleared before the checks, so a click always drops the earlier choice even
        // when it then returns early. Nothing opens without a loaded number or in the delayed
        // state; otherwise Payinfo fetches the options and opens the picker.
        tvPayMentType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvPayMentType.setText("");
                if (splancode == null || splancode .length() == 0) {
                    return;
                }
                if (String.valueOf(2).equals(mReceiptStateId)) {
                    return;
                }
                Payinfo();
            }
        });

        // Reacts to every state change, including those made by the loader, clearData and the
        // pickers, which set mReceiptStateId before the text so this watcher sees the new state.
        tvDeliveryState.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!tvDeliveryState.getText().toString().equals("")) {
                    ivState.setImageResource(R.drawable.cleardata);
                } else {
                    ivState.setImageResource(R.drawable.right);
                }
                // The static read-state list is emptied on every change of this field.
                Comment.readStateInfos.clear();
                // Delayed delivery takes no payment: the amount is locked at "0", the settlement
                // is cleared, and the product adapter switches to its delayed mode.
                if (String.valueOf(2).equals(mReceiptStateId)) {
                    etReturnReceipt.setEnabled(false);
                    etReturnReceipt.setText("0");
                    tvPayMentType.setText("");
                    if (newDeliveryReceiptAdapter != null){
                        newDeliveryReceiptAdapter.setDelay(true);
                        newDeliveryReceiptAdapter.notifyDataSetChanged();
                    }
                } else {
                    tvDelayDate.setText("");
                    // The amount is editable only when the receivable is a positive number; for
                    // example, a receivable of "0.00" keeps it locked.
                    if (tvAmountReceivable.getText().toString() != null
                            && !"".equals(tvAmountReceivable.getText().toString())
                            && Double.parseDouble(tvAmountReceivable.getText().toString()) > 0) {
                        etReturnReceipt.setEnabled(true);
                    }else{
                        etReturnReceipt.setEnabled(false);
                    }
                    if (newDeliveryReceiptAdapter != null){
                        newDeliveryReceiptAdapter.setDelay(false);
                        newDeliveryReceiptAdapter.notifyDataSetChanged();
                    }

                }
            }
        });

        // Builds the two-state list each time and hands it to the dialog through
        // Comment.readStateFilterInfos.
        tvDeliveryState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (splancode == null || splancode .length() == 0) {

                    return;
                }

                // The order matters: "完成" gets id 1 and "推迟送货" gets id 2, matching the values of
                // mReceiptStateId.
                String[] states = new String[]{"完成",
                        "推迟送货"};
                mStateList = new ArrayList<StateInfo>();
                for (int i = 0; i < states.length; i++) {
                    StateInfo infoType = new StateInfo();
                    infoType.setState(states[i]);
                    infoType.setStateid((i + 1));
                    mStateList.add(infoType);
                }
                Comment.readStateFilterInfos = mStateList;
                showltDialog("1");
            }
        });

        llState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is set before the text so the state watcher runs with the completed state
                // and clears the date.
                mReceiptStateId = String.valueOf(1);
                tvDeliveryState.setText("完成");
            }
        });
        // Clears the settlement and the amount together; the payment watcher then resets
        // mSettlementType.
        llNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Keeps the amount field numeric. Every setText here re-enters this watcher, and the early
        // returns and shorter results stop the recursion.
        etReturnReceipt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is allowed while typing; submit treats it as zero.
                if (etReturnReceipt.getText().toString().equals("")) {
                    return;
                }//回执金额为空直接返回

                // Formate shows a toast for text Double.parseDouble rejects, and the field is then
                // emptied.
                boolean state = Formate(s.toString());
                if (!state) {
                    etReturnReceipt.setText("");
                    return;
                }//回执金额不为数字则给出提示并置空

                // Cuts to six decimal places: "12.12345678" has eight digits after the point, so
                // it becomes the first nine characters, "12.123456", with the cursor at the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 6) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 7);
                        etReturnReceipt.setText(s);
                        etReturnReceipt.setSelection(s.length());
                    }
                }//回执金额小数点后不能超过6位数

                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etReturnReceipt.setText(s);
                    etReturnReceipt.setSelection(2);
                }//只输入小数点时在前面补0

                // A leading zero must be followed by a point: "05" is cut to "0", while "0.5" is
                // kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etReturnReceipt.setText(s.subSequence(0, 1));
                        etReturnReceipt.setSelection(1);
                        return;
                    }
                }//第一个数字为0且第二个字符不为小数点时只保留0

                // Amounts above the maximum are replaced by it; typing "12345678901" leaves
                // "9999999999.999999" and shows a toast.
                if (Double.valueOf(etReturnReceipt.getText().toString()) > 9999999999.999999) {
                    etReturnReceipt.setText("9999999999.999999");
                    etReturnReceipt.setSelection(etReturnReceipt.length());
                    ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, "输入的最大值为9999999999.999999");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Checks run in order and stop at the first failure: number present, a load done, amount
        // not above the receivable, a date in the delayed state, then each product row. SaveInfo
        // runs only when all pass.
        btsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRemarks = etRemarks.getText().toString();
                receiptAmount = etReturnReceipt.getText().toString();
                mNextDeliveryDate = tvDelayDate.getText().toString();


                // The == comparison with "" rarely matches, so the equals check is the one that
                // decides.
                if (tvPlanCode.getText().toString() == "" || tvPlanCode.getText().toString().equals("")) {
                    ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, "请输入或扫描条码");
                    return;
                }

                // infoList is null until the first load and empty until a load returns product
                // rows; either way the user is asked to press Enter to load.
                if (infoList == null) {
                    ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, "请按回车加载条码数据！！！");
                    return;
                }
                if (infoList.size() <= 0) {
                    ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, "请按回车加载条码数据！！！");
                    return;
                }
                {
                    // For example, an amount of 150 against a receivable of 120 is rejected.
                    if (!TextUtils.isEmpty(etReturnReceipt.getText().toString()) && !TextUtils.isEmpty(tvAmountReceivable.getText().toString())) {
                        if (Double.valueOf(etReturnReceipt.getText().toString()) > Double.valueOf(tvAmountReceivable.getText().toString())) {
                            ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, "回执金额不能大于应收金额");
                            return;
                        }
                    }
                    // The typed amount replaces any sum copied from the settlement dialog; an
                    // empty amount is sent as "0".
                    if (etReturnReceipt.getText().toString() == null || etReturnReceipt.getText().toString().length() == 0) {
                        mReceivableSum = "0";
                    } else {
                        mReceivableSum = etReturnReceipt.getText().toString();
                    }

                    // Only the delayed state keeps the date; a completed receipt always sends an
                    // empty NextDeliveryDate.
                    if (String.valueOf(2).equals(mReceiptStateId)) {
                        mNextDeliveryDate = tvDelayDate.getText().toString();
                    } else {
                        mNextDeliveryDate = "";
                    }
                    if (String.valueOf(2).equals(mReceiptStateId) && (tvDelayDate.getText().toString() == null || tvDelayDate.getText().toString().length() == 0)) {
                        ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, "请输入推迟日期");
                        return;
                    }
                }
                // Every row needs a receipt quantity. Rows whose SourceFrom is not "4" or "6" must
                // have been shipped and may not exceed the shipped quantity; all rows are capped
                // by the delivered quantity. For example, shipped 5 and receipt 6 with source "1"
                // is rejected, while source "4" skips the shipping checks.
                if(newDeliveryReceiptAdapter!= null  && newDeliveryReceiptAdapter.getmList() != null && newDeliveryReceiptAdapter.getmList().size() > 0 ){
                    for(NewDeliveryReceiptInfo info : newDeliveryReceiptAdapter.getmList()){
                        if(info.getReceiptnumber() != null && !"".equals(info.getReceiptnumber())){
                            if(Double.parseDouble(info.getOutQuantity()) == 0 && !"4".equals(info.getSourceFrom()) && !"6".equals(info.getSourceFrom())){
                                ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, info.getProductnumber() + "的商品没有出库!");
                                return;
                            }else{
                                if(Double.valueOf(info.getReceiptnumber()) > Double.valueOf(info.getOutQuantity()) && !"4".equals(info.getSourceFrom()) && !"6".equals(info.getSourceFrom())){
                                    ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, info.getProductnumber() + "的商品的回执数量不能大于出库数量");
                                    return;
                                }
                            }
                            if(Double.valueOf(info.getReceiptnumber()) > Double.valueOf(info.getGoodsnumber())){
                                ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, info.getProductnumber() + "的商品的回执数量不能大于送货数量");
                                return;
                            }
                        }else{
                            ToastUtil.showShortToast(NewDeliveryReceiptActivity.this,"输入回执数量");
                            return;
                        }
                    }
                }
                // Starts the background upload and save; the progress dialog stays up until
                // thirdHandler or exceptionHandler closes it.
                SaveInfo();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Loads the typed number when the keyboard's done action fires.
        tvPlanCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (tvPlanCode.getText().toString() == null || tvPlanCode.getText().toString().equals("")) {
                        ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, "请输入或扫描条码");
                        return false;
                    }
                    // A new empty list is set before loading because the result handler clears and
                    // fills infoList.
                    infoList = new ArrayList<NewDeliveryReceiptInfo>();
                    splancode=tvPlanCode.getText().toString();
                    loadData();
                }
                // Returning false lets the default handling of the done action run as well.
                return false;
            }
        });
        // Scan results return under RESULT_SCAN_BARCODE and are read from the "SCAN_RESULT" extra.
        llScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NewDeliveryReceiptActivity.this, CaptureActivity.class);
                startActivityForResult(intent, RESULT_SCAN_BARCODE);
            }
        });

        // The dialog hands back a Bitmap, which is shown in the preview and written to a file
        // whose path later goes to the upload. Tapping the preview shows the signature full
        // screen.
        llClickSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignatureDialog = new SignatureDialog(NewDeliveryReceiptActivity.this, new DialogListener() {

                    @Override
                    public void refreshActivity(Object object) {
                        mSignBitmap = (Bitmap) object;
                        llSignature.setVisibility(View.VISIBLE);
                        ivSignatureDisplay.setImageBitmap(mSignBitmap);
                        mSignPath = FileUtil.createFile(NewDeliveryReceiptActivity.this, mSignBitmap);
                        mSignatureDialog.dismiss();
                        ivSignatureDisplay.setOnClickListener(new View.OnClickListener() {
                            // Assigned each time the preview is tapped; the close button dismisses
                            // the popup created by that tap.
                            private PopupWindow mPopup;

                            @Override
                            public void onClick(View v) {
                                View parent = findViewById(R.id.include_fragment_title);
                                View popupView = View.inflate(NewDeliveryReceiptActivity.this, R.layout.show_signature, null);
                                //根据ID获取图片控件
                                final ImageView showSignature = (ImageView) popupView.findViewById(R.id.show_signature);
                                //图片的关闭按钮
                                Button sendButton = (Button) popupView.findViewById(R.id.send_button);
                                //关闭按钮的点击事件
                                sendButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        mPopup.dismiss();
                                    }
                                });
                                showSignature.setImageBitmap(mSignBitmap);
                                mPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                                // The negative y offset of the title's height lines the popup's
                                // top up with the top of the title bar.
                                mPopup.showAsDropDown(parent, 0, (-parent.getHeight()));
                            }
                        });
                    }
                });
                mSignatureDialog.show();
            }
        });

    }

    // Besides the title, hides the photo area until a load or a capture shows it, and creates the
    // date picker.
    @Override
    protected void setTitleBar() {
        tvCenter.setVisibility(View.VISIBLE);
        tvCenter.setText("新增配送回执");
        ivBack.setVisibility(View.VISIBLE);
        imLayout.setVisibility(View.GONE);
        initDate();
    }

    // The chosen date is kept as a Date so the picker can reopen on it, and shown as
    // year-month-day text, which is submitted as NextDeliveryDate.
    private void initDate() {
        // 创建时间选择器
        mTimePickerInfo = new TimePickerInfo(this, TimePickerInfo.Type.YEAR_MONTH_DAY);
        mTimePickerInfo.setCyclic(true);
        mTimePickerInfo.setCancelable(true);
        // 时间选择后回调
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onTimeSelect(Date date) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                mDeliveryDate = date;
                String time = sdf.format(mDeliveryDate);
                tvDelayDate.setText(time);
            }
        });
    }

    // The if chain and the switch both run for every result, so RESULT_LOAD_IMAGE can be handled
    // twice depending on its result code (OK, 101 or 103).
    @SuppressLint("ShowToast")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan replaces the number and starts a load with a fresh infoList.
        if (requestCode == RESULT_SCAN_BARCODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    String result = data.getStringExtra("SCAN_RESULT");
                    tvPlanCode.setText(result);
                    splancode=result;
                    infoList = new ArrayList<NewDeliveryReceiptInfo>();
                    loadData();
                }
            }
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            // 图片从相册返回
            if (adapter != null) {
                // Album picks are already in the shared Bimp list; only delete mode needs
                // resetting here.
                isShowDelete = false;
                adapter.setIsShowDelete(isShowDelete);
            }
        } else if (requestCode == RESULT_CAPTURE_IMAGE) {
            // 图片从相机返回
            if (resultCode == RESULT_OK) {
                // The photo area becomes visible even if the new photo is later rejected.
                imLayout.setVisibility(View.VISIBLE);
                if (adapter != null) {
                    isShowDelete = false;
                    adapter.setIsShowDelete(isShowDelete);
                }
                // Gets the captured file with position 4; the path is added to the shared list
                // only when fewer than nine photos are stored.
                File file = CameraImage.onActivityResult(NewDeliveryReceiptActivity.this, 4);
                mPicturePath = file.getAbsolutePath();
                if (Bimp.tempSelectBitmap.size() < 9) {
                    if (!TextUtils.isEmpty(mPicturePath)) {
                        ImageItem contactItem = new ImageItem();
                        contactItem.setImagePath(mPicturePath);
                        Bimp.tempSelectBitmap.add(contactItem);
                    }
                    // 检查图片大小
                    long fileLength = 0;
                    // The sizes of all listed files are summed, the new one included. For example,
                    // 28 MiB of earlier photos plus a 3 MiB capture makes 31 MiB, which is over
                    // the limit, so the capture is removed again.
                    for (ImageItem bitmap : Bimp.tempSelectBitmap) {
                        String path = bitmap.getImagePath();
                        File tempFile = new File(path);
                        fileLength += tempFile.length();
                    }
                    // 31457280 bytes is 30 × 1024 × 1024, the "30Mb" in the toast.
                    if (fileLength > 31457280) {
                        Bimp.tempSelectBitmap.remove(Bimp.tempSelectBitmap.size() - 1); // 移除刚添加的图片
                        ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, "图片尺寸不能超过30Mb");
                        return;
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, "最多添加9张图片！！");
                }

            }
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == 101) {
            //清除签名后清除ImageView
            if (mSignPath != null) {
                // Result 101 means the signature was cleared: its file is deleted, and the path,
                // preview and row are reset.
                File file = new File(mSignPath);
                file.delete();
            }
            mSignPath = null;
            llSignature.setVisibility(View.GONE);
            ivSignatureDisplay.setImageBitmap(null);
        }

        // Handles results whose extras are read straight from data; each case reads them only
        // after checking for its own success code.
        switch (requestCode) {
            // 扫描二维码的回执码跳转过来的
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // This path reads the number from the "result" extra, unlike the scanner path,
                    // which uses "SCAN_RESULT".
                    Bundle bundle = data.getExtras();
                    tvPlanCode.setText(bundle.getString("result"));
                    splancode=bundle.getString("result");
                    infoList = new ArrayList<NewDeliveryReceiptInfo>();
                    loadData();
                }
                break;
            case MAP_REQUEST_CODE:
                // The location text is kept in the position view and sent as Position on save.
                if (resultCode == RESULT_OK) {
                    positionLin.setVisibility(View.VISIBLE);
                    Bundle bundle = data.getExtras();
                    position.setText(bundle.getString("location"));
                }
                break;
            case RESULT_LOAD_IMAGE:
                // Result 103 carries a date string chosen on another screen.
                if (resultCode == 103) {
                    Bundle bundle = data.getExtras();
                    String date = bundle.getString("selectedDate");
                    tvDelayDate.setText(date);
                }
                break;
            default:
                break;
        }
    }

    // The first resume empties the static photo list and builds the grid adapter on it; later
    // resumes only refresh it, so changes made by the album and gallery screens show up.
    @Override
    protected void onResume() {
        super.onResume();
        if (adapter == null) {
            Bimp.tempSelectBitmap.clear();
            adapter = new NewDeliveryReceiptGrideViewAdapter(NewDeliveryReceiptActivity.this, Bimp.tempSelectBitmap);
            mGridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The last capture path is forgotten each time the screen comes back.
        mPicturePath = null;
    }

    // The first back press in delete mode only leaves delete mode.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowDelete == true) {
            isShowDelete = false;
            adapter.setIsShowDelete(isShowDelete);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // Empties the static photo list so the next receipt screen starts without these photos.
    @Override
    protected void onDestroy() {
        Bimp.tempSelectBitmap.clear();
        super.onDestroy();
    }

    // Closes the date picker first if it is open.
    @Override
    public void onBackPressed() {
        if (mTimePickerInfo.isShowing()) {
            mTimePickerInfo.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    //安排单编号自动补齐
    String getPlanCode;

    // Stores the number in getPlanCode, which the runnable reads on the background thread. Each
    // call quits the previous lookup thread and starts a new one; a request already running there
    // still finishes and posts its result.
    private void GetJson(String planCode) {
        getPlanCode = planCode;
        if (mSaveThread != null) {
            mSaveThread.quit();
        }
        mSaveThread = new HandlerThread("SaveThread", 3);
        mSaveThread.start();
        new Handler(mSaveThread.getLooper()).post(GetJsonRunnable);
    }

    //安排单编号自动补齐
    private Runnable GetJsonRunnable = new Runnable() {
        @Override
        public void run() {
            // Success and failure both post what 0 to handler4. The failure bundle holds "message"
            // rather than "Result", so handler4's parse throws and its catch shows the
            // network-error toast.
            try {
                List<NameValuePair> requestParam = new ArrayList<NameValuePair>();
                requestParam.add(new BasicNameValuePair("Action", "GetDeliveryNo"));
                requestParam.add(new BasicNameValuePair("AccountCode", mAccountCode));
                requestParam.add(new BasicNameValuePair("UserCode", mUserCode));
                requestParam.add(new BasicNameValuePair("UserPassword", mPassword));
                requestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));
                requestParam.add(new BasicNameValuePair("DeliveryNo", getPlanCode));
                String resultString = client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), requestParam, NewDeliveryReceiptActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("Result", resultString);
                Message msgMessage = new Message();
                msgMessage.what = 0;
                msgMessage.setData(bundle);
                handler4.sendMessage(msgMessage);
            } catch (Exception e) {
                e.printStackTrace();
                Bundle bundle = new Bundle();
                bundle.putString("message", "网络异常");
                Message msgMessage = new Message();
                msgMessage.what = 0;
                msgMessage.setData(bundle);
                handler4.sendMessage(msgMessage);
            }
        }
    };

    //异常消息提醒
    private Handler exceptionHandler = new Handler() {
        // Shared failure path for the loader, save, settlement and upload runs: closes the
        // progress dialog, quits the looper behind mHandler, and shows the message from the
        // bundle.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Bundle bundle = msg.getData();
                String result = bundle.getString("message");
                ProcessDialogUtils.closeProgressDilog();
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.getLooper().quit();
                }
                ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, result);
            }
        }
    };

    //安排单编号自动补齐
    private Handler handler4 = new Handler() {
        // Quits the lookup thread, then fills the suggestion list with each DeliveryNo from
        // Result. Status -4, -990, -3 or -2 opens the re-login dialog; any other non-zero status
        // is shown as a toast.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Bundle bundle = msg.getData();
                //json后台传过来的字符串
                String result = bundle.getString("Result");
                if (mSaveThread != null) {
                    mSaveThread.quit();
                }
                try {
                    //生成json对象
                    JSONObject object = new JSONObject(result);
                    //获取状态
                    int Status = object.optInt("Status");
                    //获取提示信息
                    String Mess = object.getString("Message");
                    if (Status == 0) {
                        //获取返回结果
                        JSONArray array = object.getJSONArray("Result");
                        mStringList = new ArrayList<String>();
                        for (int i = 0; i < array.length(); i++) {
                            String GetPlanCodeList = array.getJSONObject(i).getString("DeliveryNo");
                            mStringList.add(GetPlanCodeList);
                        }
                        mStringAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.autocompeltetextview_item, mStringList);
                        tvPlanCode.setAdapter(mStringAdapter);
                        mStringAdapter.notifyDataSetChanged();

                    } else if (Status == -4 || Status == -990 || Status == -3 || Status == -2) {
                        AlertAnimateUtil.showReLoginDialog(NewDeliveryReceiptActivity.this, "异常登录", Mess);
                    } else {
                        ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, Mess);
                    }
                } catch (Exception e) {
                    ProcessDialogUtils.closeProgressDilog();
                    e.printStackTrace();
                    ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, "网络异常");
                }
            }
        }
    };

    // Accepts anything Double.parseDouble accepts, so "1e3" passes as well as "1000".
    private boolean Formate(String num) {
        try {
            Double.parseDouble(num);
            return true;
        } catch (Exception e) {
            ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, "数字格式错误，请重新输入");
            return false;
        }
    }

    // The new save thread becomes the target of mHandler; the progress dialog shows before the
    // work is posted.
    private void SaveInfo() {
        saveThread = new HandlerThread("SaveThread", 2);
        saveThread.start();
        mHandler = new Handler(saveThread.getLooper());
        ProcessDialogUtils.showProcessDialog(NewDeliveryReceiptActivity.this);
        mHandler.post(SaveRunnable);
    }

    //新增配送回执
    private Runnable SaveRunnable = new Runnable() {

        // Builds the whole request on the background thread. ReceiptData holds one header object,
        // ReceiptDetailData one object per product row, ReceiptEarnestData the settlement or an
        // empty string, and ImagePath and HandWriteSign are added only after their uploads
        // succeed. Any exception goes to exceptionHandler as a network error.
        @Override
        public void run() {
            try {
                List<NameValuePair> requestParam = new ArrayList<NameValuePair>();
                requestParam.add(new BasicNameValuePair("Action", "SaveDsbReceipt"));
                requestParam.add(new BasicNameValuePair("AccountCode", mAccountCode));
                requestParam.add(new BasicNameValuePair("UserCode", mUserCode));
                requestParam.add(new BasicNameValuePair("UserPassword", mPassword));
                requestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));
                requestParam.add(new BasicNameValuePair("DeliveryID", mDeliveryID));
                requestParam.add(new BasicNameValuePair("Position", position.getText().toString()));
                requestParam.add(new BasicNameValuePair("LicenseCode", mLicenseCode));

                //JSON数组 临时数组
                JSONArray array = new JSONArray();
                {
                    // The header is sent as a one-element JSON array.
                    JSONObject object = new JSONObject();
                    object.put("ArrangementID", mArrangementID);
                    object.put("OrganizationID", mOrganizationID);
                    object.put("OrganizationCode", mOrganizationCode);
                    object.put("ReceiptType", "" + mReceiptStateId);
                    object.put("NextDeliveryDate", mNextDeliveryDate);
                    object.put("Remarks", mRemarks);
                    object.put("Receivables", mReceivables);
                    // The raw amount text goes here, while the settlement object below carries
                    // mReceivableSum.
                    object.put("ReceivableSum", receiptAmount);
                    object.put("CompleteReceivables", mCompleteReceivables);
                    array.put(object);
                }
                String strs = array.toString();
                requestParam.add(new BasicNameValuePair("ReceiptData", strs));
                JSONArray array1 = new JSONArray();
                // The adapter exists here because submit requires a non-empty infoList, and the
                // loader creates the adapter right after filling it.
                for (NewDeliveryReceiptInfo newDeliveryReceiptInfo : newDeliveryReceiptAdapter.getmList()) {
                    JSONObject object1 = new JSONObject();
                    object1.put("DetailID", newDeliveryReceiptInfo.getDetailID());
                    object1.put("DeliveryQuantity", newDeliveryReceiptInfo.getDeliveryQuantity());
                    object1.put("ReceiptQuantity", newDeliveryReceiptInfo.getReceiptnumber());
                    object1.put("ReceiptType", newDeliveryReceiptInfo.getReceipstate());
                    object1.put("SourceFrom", newDeliveryReceiptInfo.getSourceFrom());
                    object1.put("InvoiceID", newDeliveryReceiptInfo.getInvoiceID());
                    object1.put("InvoiceDetailID", newDeliveryReceiptInfo.getInvoiceDetailID());
                    object1.put("DeliveryID", mDeliveryID);
                    object1.put("ReceiptRemarks", "" + newDeliveryReceiptInfo.getReceipremark());
                    array1.put(object1);
                }
                String strs1 = array1.toString();
                requestParam.add(new BasicNameValuePair("ReceiptDetailData", strs1));

                // Without a chosen settlement the field is still sent, as an empty string.
                if (mSettlementType != null && mSettlementType.length() != 0) {
                    JSONArray array2 = new JSONArray();
                    JSONObject object2 = new JSONObject();
                    object2.put("SettlementType", mSettlementType);
                    object2.put("SettlementTypeName", SettlementTypeName);
                    object2.put("ReceivableSum", "" + mReceivableSum);
                    object2.put("EarnestFee", "" + earnestFee);
                    object2.put("ExistsHandlingFee", "" + mExistsHandlingFee);
                    object2.put("Remarks", "" + mSecoundRemark);
                    object2.put("SalesID", mDeliveryID);
                    array2.put(object2);
                    String strs2 = array2.toString();
                    requestParam.add(new BasicNameValuePair("ReceiptEarnestData",
                            strs2));

                } else {
                    requestParam.add(new BasicNameValuePair("ReceiptEarnestData", ""));
                }

                // UploadImg runs synchronously on this thread. When it fails it has already posted
                // the error, and the null buffer stops the save here. The trailing comma is
                // dropped: "p1,p2," becomes "p1,p2".
                if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
                    UploadImg();
                    if (imagePathBufferList == null) {
                        return;
                    }
                    String ss = imagePathBufferList.toString();
                    String imagePath = ss.substring(0, ss.length() - 1);
                    requestParam.add(new BasicNameValuePair("ImagePath", imagePath));
                }
                // The signature uses the same SaveImg action. A non-zero status posts an
                // upload-failed message and stops; a null response throws and is reported as a
                // network error.
                if (mSignPath != null) {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("Action", "SaveImg");
                    param.put("AccountCode", mAccountCode);
                    param.put("UserCode", mUserCode);
                    param.put("UserPassword", mPassword);
                    param.put("SessionKey", mSessionKey);
                    String SignPath = client.postFile(mSignPath, String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), NewDeliveryReceiptActivity.this, param);
                    if (SignPath != null) {
                        JSONObject object = new JSONObject(SignPath);
                        int status = object.optInt("Status");
                        if (status == 0) {
                            String imagePath = object.optString("Result");
                            requestParam.add(new BasicNameValuePair("HandWriteSign", imagePath));
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("message", "图片上传失败");
                            Message msgMessage = new Message();
                            msgMessage.what = 0;
                            msgMessage.setData(bundle);
                            exceptionHandler.sendMessage(msgMessage);
                            return;
                        }
                    } else {
                        throw new Exception("图片上传失败");
                    }
                }
                // The final save request; its response goes to thirdHandler.
                String jsonString = client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), requestParam, NewDeliveryReceiptActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("Result", jsonString);
                Message msgMessage = new Message();
                msgMessage.what = 0;
                msgMessage.setData(bundle);
                thirdHandler.sendMessage(msgMessage);
            } catch (Exception e) {
                e.printStackTrace();
                Bundle bundle = new Bundle();
                bundle.putString("message", "网络异常");
                Message msgMessage = new Message();
                msgMessage.what = 0;
                msgMessage.setData(bundle);
                exceptionHandler.sendMessage(msgMessage);
            }
        }
    };

    //保存配送回执
    private Handler thirdHandler = new Handler() {
        // On success the form, signature, location, photos and static state list are all reset so
        // the next receipt starts empty. A screen opened with extras then returns RESULT_CODE and
        // finishes. The toast shows after the reset either way.
        @SuppressLint({"HandlerLeak", "ShowToast"})
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ProcessDialogUtils.closeProgressDilog();
                Bundle bundle = msg.getData();
                String result = bundle.getString("Result");
                // Quits the save thread's looper; mHandler still points at it because SaveInfo was
                // the last starter.
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.getLooper().quit();
                }
                try {
                    JSONObject object = new JSONObject(result);
                    int status = object.optInt("Status");
                    String message = object.getString("Message");
                    if (status == 0) {
                        imLayout.setVisibility(View.GONE);
                        positionLin.setVisibility(View.GONE);
                        position.setText("");
                        tvPlanCode.setText("");
                        ivSignatureDisplay.setImageBitmap(null);
                        llSignature.setVisibility(View.GONE);
                        mSignPath = null;
                        splancode="";
                        // infoList is not null here, since submit refused to save without a loaded
                        // list.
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
                        if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
                            Bimp.tempSelectBitmap.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // 从其他页面带参数进入时，保存后返回结果并关闭
                        if(NewDeliveryReceiptActivity.this.bundle != null){
                            // The outer bundle field is named in full because the local bundle
                            // above hides it.
                            tvPlanCode.setEnabled(true);
                            Intent i = new Intent();
                            Bundle b = new Bundle();
                            b.putString("RESULT_CODE", String.valueOf(RESULT_CODE));
                            i.putExtras(b);
                            setResult(RESULT_CODE, i);
                            finish();
                        }
                        ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, message);
                    } else if (status == -4 || status == -990 || status == -3 || status == -2) {
                        AlertAnimateUtil.showReLoginDialog(NewDeliveryReceiptActivity.this, "异常登录", message);
                    } else {
                        ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, message);
                    }
                } catch (Exception e) {
                    ProcessDialogUtils.closeProgressDilog();
                    e.printStackTrace();
                    ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, "网络异常");
                }
            }
        }
    };

    // Shows the progress dialog and runs the settlement-options request on a new thread reached
    // through mHandler.
    private void Payinfo() {
        mPayThread = new HandlerThread("PayThread", 6);
        mPayThread.start();
        mHandler = new Handler(mPayThread.getLooper());
        ProcessDialogUtils.showProcessDialog(NewDeliveryReceiptActivity.this);
        mHandler.post(PayRunnable);
    }

    //结算方式
    private Runnable PayRunnable = new Runnable() {
        // Fetches the settlement options with the GetReceivableWay action; the response goes to
        // tHandler.
        @Override
        public void run() {
            try {
                List<NameValuePair> requestParam = new ArrayList<NameValuePair>();
                requestParam.add(new BasicNameValuePair("Action", "GetReceivableWay"));
                requestParam.add(new BasicNameValuePair("AccountCode", mAccountCode));
                requestParam.add(new BasicNameValuePair("UserCode", mUserCode));
                requestParam.add(new BasicNameValuePair("UserPassword", mPassword));
                requestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));
                String resultString = client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), requestParam, NewDeliveryReceiptActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("Result", resultString);
                Message msgMessage = new Message();
                msgMessage.what = 0;
                msgMessage.setData(bundle);
                tHandler.sendMessage(msgMessage);
            } catch (Exception e) {
                e.printStackTrace();
                Bundle bundle = new Bundle();
                bundle.putString("message", "网络异常");
                Message msgMessage = new Message();
                msgMessage.what = 0;
                msgMessage.setData(bundle);
                exceptionHandler.sendMessage(msgMessage);
            }
        }
    };

    // Turns each option into a PayTypeInfo with typed getters, so an option missing any field
    // fails the whole list into the network-error toast. On success the list is stored in
    // Comment.payTypeInfoLists and the picker opens.
    private Handler tHandler = new Handler() {
        @SuppressLint("HandlerLeak")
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
                    //生成json对象
                    JSONObject object = new JSONObject(result);
                    //获取状态
                    int Status = object.optInt("Status");
                    //获取消息
                    String Mess = object.getString("Message");
                    if (Status == 0) {
                        //获取返回结果
                        JSONArray array = object.getJSONArray("Result");
                        mTypeInfos = new ArrayList<PayTypeInfo>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object1 = array.getJSONObject(i);
                            PayTypeInfo info1 = new PayTypeInfo();
                            info1.setSettlementType(object1.getInt("SettlementType"));
                            info1.setSettlementTypeName(object1.getString("SettlementTypeName"));
                            info1.setReceivableSum(object1.getDouble("ReceivableSum"));
                            info1.setEarnestFee(object1.getDouble("EarnestFee"));
                            info1.setExistsHandlingFee(object1.getBoolean("ExistsHandlingFee"));
                            info1.setRemarks(object1.getString("Remarks"));
                            info1.setSalesID(object1.getInt("SalesID"));
                            info1.setValueFlag(object1.getInt("ValueFlag"));
                            mTypeInfos.add(info1);
                        }
                        // The picker and its filter read this static list, not mTypeInfos.
                        Comment.payTypeInfoLists = mTypeInfos;
                        showltDialog();
                    } else if (Status == -4 || Status == -990 || Status == -3 || Status == -2) {
                        AlertAnimateUtil.showReLoginDialog(NewDeliveryReceiptActivity.this, "异常登录", Mess);
                    } else {
                        ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, Mess);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, "网络异常");
                }
            }
        }
    };

    // Runs on the save thread. Each selected photo is compressed by BitmapUtils, then posted with
    // the SaveImg action, and the returned server path plus a comma is appended; two photos give
    // "p1,p2,". The first failure sets the buffer to null, posts an error and ends the loop.
    private void UploadImg() {
        imagePathBufferList = new StringBuffer();
        for (ImageItem image : Bimp.tempSelectBitmap) {
            String path = image.getImagePath();
            try {
                HashMap<String, String> param = new HashMap<>();
                param.put("Action", "SaveImg");
                param.put("AccountCode", mAccountCode);
                param.put("UserCode", mUserCode);
                param.put("UserPassword", mPassword);
                param.put("SessionKey", mSessionKey);
                String postString = client.postFile(BitmapUtils.compressImage(path).getAbsolutePath(), String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), NewDeliveryReceiptActivity.this, param);
                if (postString != null) {
                    JSONObject object = new JSONObject(postString);
                    int status = object.optInt("Status");
                    if (status == 0) {
                        String imagePath = object.optString("Result");
                        if (imagePath != null) {
                            imagePathBufferList.append(imagePath).append(",");
                        }
                    } else {
                        // Paths from earlier photos are dropped too, so a failed upload saves no
                        // images at all.
                        imagePathBufferList = null;
                        Bundle bundle = new Bundle();
                        bundle.putString("message", "图片上传失败");
                        Message msgMessage = new Message();
                        msgMessage.what = 0;
                        msgMessage.setData(bundle);
                        exceptionHandler.sendMessage(msgMessage);
                        return;
                    }
                } else {
                    throw new Exception("图片上传失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                imagePathBufferList = null;
                Bundle bundle = new Bundle();
                bundle.putString("message", "网络异常");
                Message msgMessage = new Message();
                msgMessage.what = 0;
                msgMessage.setData(bundle);
                exceptionHandler.sendMessage(msgMessage);
                return;
            }
        }
    }

    // Settlement picker. The search box filters by a substring of the combined option text, and a
    // pick copies the option's values into the fields SaveRunnable sends.
    private void showltDialog() {
        if (mDialog == null){
            mDialog = new AlertDialog.Builder(this).create();
        }
        mDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose, null);
        // The dialog is shown before its content and window size are set; the layout then fills
        // the whole display.
        mDialog.show();
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout(
                getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);


        lvDailog = (ListView) view.findViewById(R.id.select_list);
        etText = (EditText) view.findViewById(R.id.et_search);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        // Clearing this flag lets the soft keyboard appear for the search field inside the dialog.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The displayed list starts as the full fetched list; filtering replaces
        // Comment.payTypeInfos, and item clicks index into it.
        Comment.payTypeInfos = Comment.payTypeInfoLists;
        PayTypeInfoAdapter adapter = new PayTypeInfoAdapter(NewDeliveryReceiptActivity.this, Comment.payTypeInfos);
        lvDailog.setAdapter(adapter);

        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mPayTypeInfos = new ArrayList<PayTypeInfo>();
                for (int i = 0; i < Comment.payTypeInfoLists.size(); i++) {
                    // Matches against name + remarks + sum + earnest fee as one string. For
                    // example, an option with remarks "", sum 100.0 and fee 0.0 contains
                    // "100.00.0" after its name, so typing "100" keeps it. An empty query keeps
                    // every option.
                    String payTypeName = Comment.payTypeInfoLists.get(i).getSettlementTypeName().toString() + Comment.payTypeInfoLists.get(i).getRemarks().toString() + Comment.payTypeInfoLists.get(i).getReceivableSum().toString() + Comment.payTypeInfoLists.get(i).getEarnestFee().toString();
                    if (payTypeName.indexOf(etText.getText().toString()) >= 0) {
                        mPayTypeInfos.add(Comment.payTypeInfoLists.get(i));
                    }
                }
                Comment.payTypeInfos = mPayTypeInfos;
                PayTypeInfoAdapter adapter = new PayTypeInfoAdapter(NewDeliveryReceiptActivity.this, Comment.payTypeInfos);
                lvDailog.setAdapter(adapter);
            }
        });
        lvDailog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from the filtered list so the clicked position matches what is displayed.
                mSettlementType = String.valueOf(Comment.payTypeInfos.get(position).getSettlementType());
                //获取结算方式
                SettlementTypeName = Comment.payTypeInfos.get(position).getSettlementTypeName();
                tvPayMentType.setText(SettlementTypeName);
                //结算金额
                mReceivableSum = String.valueOf(Comment.payTypeInfos.get(position).getReceivableSum());
                mExistsHandlingFee = String.valueOf(Comment.payTypeInfos.get(position).isExistsHandlingFee());
                earnestFee = String.valueOf(Comment.payTypeInfos.get(position).getEarnestFee());
                mSecoundRemark = Comment.payTypeInfos.get(position).getRemarks();
                // The fetched list is emptied after the copy; the next click on the settlement
                // field fetches it again.
                Comment.payTypeInfoLists.clear();
                mDialog.dismiss();
            }
        });
    }

    // Shows the progress dialog and runs DataRunnable on a new thread reached through mHandler.
    // Callers must set infoList first, because the result handler clears it.
    private void loadData() {
        handlerThread = new HandlerThread("DataThread", 1);
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        ProcessDialogUtils.showProcessDialog(NewDeliveryReceiptActivity.this);
        mHandler.post(DataRunnable);
    }

    // 根据送货单号加载回执信息
    private Runnable DataRunnable = new Runnable() {

        // Sends the number plus the DeliveryID and ArrangementID extras, which are null when the
        // screen was opened without them.
        @Override
        public void run() {
            try {
                List<NameValuePair> requestParam = new ArrayList<NameValuePair>();
                requestParam.add(new BasicNameValuePair("Action", "GetIntelligentReceiptByDeliveryNo"));
                requestParam.add(new BasicNameValuePair("AccountCode", mAccountCode));
                requestParam.add(new BasicNameValuePair("UserCode", mUserCode));
                requestParam.add(new BasicNameValuePair("UserPassword", mPassword));
                requestParam.add(new BasicNameValuePair("SessionKey", mSessionKey));
                requestParam.add(new BasicNameValuePair("DeliveryNo", splancode));
                requestParam.add(new BasicNameValuePair("DeliveryID", getIntent().getStringExtra("DeliveryID")));
                requestParam.add(new BasicNameValuePair("ArrangementID", getIntent().getStringExtra("ArrangementID")));
                String resultString = client.post(String.format("http://%s:%s/WebService/SMD/DKSMD.aspx", mServerAddressIp, mServerAddressPort), requestParam, NewDeliveryReceiptActivity.this);
                Bundle bundle = new Bundle();
                bundle.putString("Result", resultString);
                Message msgMessage = new Message();
                msgMessage.what = 0;
                msgMessage.setData(bundle);
                handler.sendMessage(msgMessage);
            } catch (Exception e) {
                e.printStackTrace();
                Bundle bundle = new Bundle();
                bundle.putString("message", "网络异常");
                Message msgMessage = new Message();
                msgMessage.what = 0;
                msgMessage.setData(bundle);
                exceptionHandler.sendMessage(msgMessage);
            }
        }
    };

    // Parses the load response on the main thread. Result is itself a JSON string whose "Table"
    // holds header rows and "Table1" holds product rows. An empty header table, an
    // already-receipted row, or a non-relogin error clears the form.
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ProcessDialogUtils.closeProgressDilog();
                Bundle bundle = msg.getData();
                //json后台传过来的字符串
                String result = bundle.getString("Result");
                // Quits the loader thread; the progress dialog was already closed above.
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.getLooper().quit();
                }
                try {
                    //生成json对象
                    JSONObject object = new JSONObject(result);
                    //获取状态
                    int Status = object.optInt("Status");
                    // Old rows are dropped before parsing, even when the response turns out to be
                    // an error.
                    infoList.clear();
                    //获取提示信息
                    String Mess = object.getString("Message");

                    //返回的响应
                    if (Status == 0) {
                        //获取返回结果
                        String Results = object.getString("Result");
                        JSONObject Result = new JSONObject(Results);
                        String Results1 = Result.getString("Table");
                        String Results2 = Result.getString("Table1");
                        JSONArray array = new JSONArray(Results1);
                        JSONArray array1 = new JSONArray(Results2);
                        // No header rows means no arrangement exists for this delivery number.
                        if (array.length() == 0) {
                            ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, "该送货单未建安排单，请新建安排单");
                            clearData();
                            return;
                        }
                        String i1 = "";
                        //循环读取其中数据
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object1 = array.getJSONObject(i);
                            // A row with ReceiptFlag true ends the loop as already receipted.
                            // Otherwise each row writes the header views and fields, so with
                            // several such rows the last one wins.
                            if (object1.has("ReceiptFlag") && object1.getBoolean("ReceiptFlag")) {
                                i1 = String.valueOf(1);
                                break;
                            } else {
                                i1 = String.valueOf(0);
                                mReceiptStateId = String.valueOf(object1.getInt("ReceiptType"));
                                if (object1.has("Remarks")) {
                                    mRemarks = String.valueOf(object1.getString("Remarks"));
                                }
                                tvCostomerName.setText(object1.getString("CustomerName"));
                                // Receivables is formatted through NumberUtil before it is shown
                                // and before it is compared with the amount.
                                tvAmountReceivable.setText(NumberUtil.DoubleToString(new Double(object1.getString("Receivables"))));

                                // Setting the state text triggers the state watcher; the id
                                // assigned right after it is the value the rest of this method and
                                // later actions use.
                                if ("2".equals(object1.getString("ReceiptType"))) {
                                    tvDeliveryState.setText("推迟送货");
                                    tvDelayDate.setText(object1.getString("NextDeliveryDate"));
                                    mReceiptStateId = String.valueOf(2);
                                } else {
                                    tvDeliveryState.setText("完成");
                                    mReceiptStateId = String.valueOf(1);
                                }

                                mOrganizationCode = object1.optString("OrganizationCode");
                                mOrganizationID = object1.optString("OrganizationID");
                                mArrangementID = object1.optString("ArrangementID");
                                // A positive receivable enables the settlement field, and the
                                // amount too unless delivery is delayed; a zero receivable locks
                                // both.
                                if(tvAmountReceivable.getText().toString() != null && Double.parseDouble(tvAmountReceivable.getText().toString()) > 0){
                                    tvPayMentType.setEnabled(true);
                                    etReturnReceipt.setEnabled(!String.valueOf(2).equals(mReceiptStateId));
                                }else{
                                    tvPayMentType.setEnabled(false);
                                    etReturnReceipt.setEnabled(false);
                                }
                                tvDeliveryStaff.setText(object1.optString("ServiceStaffName"));
                                // The saved amount is written back into the field, so the amount
                                // watcher checks and trims it like typed input.
                                etReturnReceipt.setText(NumberUtil.DoubleToString(new Double(object1.getString("ReceiptAmount"))));
                                if (object1.has("Receivables")) {
                                    mReceivables = NumberUtil.DoubleToString(new Double(object1.getString("Receivables")));
                                }
                                if (object1.has("CompleteReceivables")) {
                                    mCompleteReceivables = object1.getString("CompleteReceivables");
                                }
                                mDeliveryID = String.valueOf(object1.getInt("DeliveryID"));

                            }
                        }
                        // Fields filled from earlier rows are wiped by clearData before returning.
                        if (String.valueOf(1).equals(i1)) {
                            ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, "该送货单已经回执");
                            clearData();
                            return;
                        }

                        imLayout.setVisibility(View.VISIBLE);
                        for (int i = 0; i < array1.length(); i++) {
                            JSONObject object1 = array1.getJSONObject(i);
                            NewDeliveryReceiptInfo info = new NewDeliveryReceiptInfo();
                            info.setProductnumber(object1.getString("Code"));
                            // A missing DecimalPlaces reads as 0, which shows quantities as whole
                            // numbers.
                            int decimals = object1.optInt("DecimalPlaces");
                            info.setGoodsName(object1.optString("GoodsName"));
                            info.setReceipstate(object1.getInt("ReceiptType"));
                            String num1 = object1.optString("DeliveryQuantity");
                            if(num1 != null && num1.length() > 0){
                                // With 0 decimals the value is cut, not rounded: "3.9" shows as
                                // "3". With 2 decimals "3.14159" shows as "3.14".
                                if (decimals == 0){
                                    info.setGoodsnumber(String.valueOf(new Double(num1).intValue()));
                                } else {
                                    info.setGoodsnumber(String.format("%."+decimals+"f", Double.parseDouble(num1)));
                                }
                            }
                            String num2 = object1.optString("ReceiptQuantity");
                            if(num2 != null && num2.length() > 0){
                                if (decimals == 0){
                                    info.setReceiptnumber(String.valueOf(new Double(num2).intValue()));
                                }else{
                                    info.setReceiptnumber(String.format("%."+decimals+"f", Double.parseDouble(num2)));
                                }
                            }
                            info.setReceipremark(object1.getString("ReceiptRemarks"));

                            String num4 = object1.optString("OutQuantity");
                            if(num4 != null && num4.length() > 0){
                                if (decimals == 0){
                                    info.setOutQuantity(String.valueOf(new Double(num4).intValue()));
                                }else{
                                    info.setOutQuantity(String.format("%."+decimals+"f", Double.parseDouble(num4)));
                                }
                            }
                            String num5 = object1.optString("DeliveryQuantity");
                            if(num5 != null && num5.length() > 0){
                                if (decimals == 0){
                                    info.setDeliveryQuantity(String.valueOf(new Double(num5).intValue()));
                                }else{
                                    info.setDeliveryQuantity(String.format("%."+decimals+"f", Double.parseDouble(num5)));
                                }
                            }
                            String num6 = object1.optString("ReceiptQuantity");
                            if(num6 != null && num6.length() > 0){
                                if (decimals == 0){
                                    info.setReceiptQuantity(String.valueOf(new Double(num6).intValue()));
                                }else{
                                    info.setReceiptQuantity(String.format("%."+decimals+"f", Double.parseDouble(num6)));
                                }
                            }
                            info.setSourceFrom(object1.getString("SourceFrom"));
                            info.setDetailID(object1.getString("DetailID"));
                            info.setSourceFrom(object1.getString("SourceFrom"));
                            info.setInvoiceID(object1.getString("InvoiceID"));
                            info.setInvoiceDetailID(object1.getString("InvoiceDetailID"));
                            infoList.add(info);
                        }
                        // A new adapter wraps the refilled infoList and starts in delayed mode
                        // when the loaded state is "2".
                        mListView.setVisibility(View.VISIBLE);
                        newDeliveryReceiptAdapter = new NewDeliveryReceiptAdapter(NewDeliveryReceiptActivity.this, infoList);
                        newDeliveryReceiptAdapter.setDelay(String.valueOf(2).equals(mReceiptStateId));
                        mListView.setAdapter(newDeliveryReceiptAdapter);
                    } else if (Status == -4 || Status == -990 || Status == -3 || Status == -2) {
                        AlertAnimateUtil.showReLoginDialog(NewDeliveryReceiptActivity.this, "异常登录", Mess);
                    } else {
                        ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, Mess);
                        clearData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(NewDeliveryReceiptActivity.this, "网络异常");
                }
            }
        }
    };

    // Resets the visible form and splancode, which blocks the pickers; infoList, photos and the
    // signature are left as they are.
    private void clearData() {
        splancode="";
        tvPlanCode.setText("");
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

    // Receipt-state picker built on the same dialog as the settlement picker, with the search box
    // and the ll_bussiness row hidden.
    private void showltDialog(String n) {
        name = n;
        if (mDialog == null){
            mDialog = new AlertDialog.Builder(this).create();
        }
        mDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose, null);
        mDialog.show();
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout(
                getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_bussiness);
        lvDailog = (ListView) view.findViewById(R.id.select_list);
        etText = (EditText) view.findViewById(R.id.et_search);
        // Both search controls are hidden because the state list is too short to need filtering.
        etText.setVisibility(View.GONE);
        ll.setVisibility(View.GONE);
        if (name.equals("1")) {
            ReadStateAdapter adapter = new ReadStateAdapter(NewDeliveryReceiptActivity.this, Comment.readStateFilterInfos);
            lvDailog.setAdapter(adapter);
        }

        lvDailog.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ids above 2 map to an empty state and any other id is used as it is. The id is
                // stored before the text is set so the state watcher applies the matching rules.
                if (name.equals("1")) {
                    if (Comment.readStateFilterInfos.get(position).getStateid() > 2) {
                        mReceiptStateId = "";
                    } else {
                        mReceiptStateId = String.valueOf(Comment.readStateFilterInfos.get(position).getStateid());
                    }
                    tvDeliveryState.setText(Comment.readStateFilterInfos.get(position).getState().toString());
                    mDialog.dismiss();
                }
            }
        });
    }

}
