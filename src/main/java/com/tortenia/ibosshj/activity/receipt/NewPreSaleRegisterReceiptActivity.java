/*
 * Registers a receipt against a pre-sale order. A pre-sale number is typed, scanned or passed in
 * by the launching intent, and its header and detail rows are fetched. The user then sets a
 * receipt state, settlement type, amount, location and up to nine photos, and the whole set is
 * posted back. Each of loaddata, Scan, Payinfo and SaveInfo starts a new HandlerThread, stores its
 * handler in mHandlerSave and posts a Runnable that calls client.post on that worker; the reply
 * goes to a main-thread Handler that parses the JSON and updates the views, while exceptions go to
 * exceptionHandler. A save is refused until a load has cleared loadcheck, and lists shared with
 * other screens live in the static members of Comment and Bimp, which onDestroy clears.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.photo.AlbumActivity;
import com.tortenia.ibosshj.activity.photo.CaptureActivity;
import com.tortenia.ibosshj.activity.photo.GalleryActivity;
import com.tortenia.ibosshj.adapter.NewPreSaleRegisterReceiptAdapter;
import com.tortenia.ibosshj.adapter.NewPreSaleRegisterReceiptGridViewAdapter;
import com.tortenia.ibosshj.adapter.PayTypeInfoAdapter;
import com.tortenia.ibosshj.adapter.ReadStateAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.map.NoMapLocationActivity;
import com.tortenia.ibosshj.model.NewPreSaleRegisterReceiptInfo;
import com.tortenia.ibosshj.model.PayTypeInfo;
import com.tortenia.ibosshj.model.StateInfo;
import com.tortenia.ibosshj.net.AsyncHttpCilentUtil;
import com.tortenia.ibosshj.net.AsyncHttpClient;
import com.tortenia.ibosshj.photo.util.Bimp;
import com.tortenia.ibosshj.photo.util.ImageItem;
import com.tortenia.ibosshj.photo.util.Res;
import com.tortenia.ibosshj.utils.AlertAnimateUtil;
import com.tortenia.ibosshj.utils.BitmapUtils;
import com.tortenia.ibosshj.utils.CameraImage;
import com.tortenia.ibosshj.utils.NumberUtil;
import com.tortenia.ibosshj.utils.ProcessDialogUtils;
import com.tortenia.ibosshj.utils.StringUtils;
import com.tortenia.ibosshj.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Form state lives in plain fields shared between the UI callbacks and the worker Runnables. The
 * Runnables read fields such as accountCode, PreSaleRegisterID and ReceivableSum on worker
 * threads, so these must be set on the main thread before the matching request method is called.
 */
public class NewPreSaleRegisterReceiptActivity extends Activity {

    /**
     * Request code for NoMapLocationActivity; a successful result carries a "location" extra that
     * is shown in position and later sent as Position.
     */
    private static final int MAP_REQUEST_CODE = 10;
    /**
     * Handled only in the switch of onActivityResult, where the result bundle's "result" string
     * becomes the pre-sale number and triggers loaddata.
     */
    private static final int SCANNIN_GREQUEST_CODE = 1;

    /**
     * Pre-sale number input. Text longer than five characters asks the server for suggestions, and
     * the IME done action loads the full order.
     */
    public AutoCompleteTextView plancode;
    private TextView position;
    /**
     * Taken only from the launching intent's "arrangementId" extra and sent as ArrangementID with
     * every load; it stays null when the screen is opened without extras.
     */
    private String ArrangementId;
    private LinearLayout imlin;
    private LinearLayout clearone;
    private ImageView imone;
    private ImageView imtwo;
    private LinearLayout cleartwo;
    private LinearLayout clearthree;
    private EditText remarks;
    private TextView paymenttype;
    private EditText paymentnumber;
    private ImageView imback;
    private TextView title;
    private TextView costomername;
    private TextView cast;
    private TextView preSaleRegisterstate;
    private LinearLayout picture;
    private LinearLayout positionImg;

    private LinearLayout positionLin;
    private LinearLayout imLayout;
    private ImageView btsure;

    private GridView receiptimgrid;
    private LinearLayout camera;

    /**
     * Rebuilt at the start of each worker Runnable. Because it is a field rather than a local,
     * each request replaces the list the previous request built.
     */
    private List<NameValuePair> requestParam;
    private AsyncHttpClient client;
    private String serverAddressIp = "";
    private String serverAddressPort = "";
    private SharedPreferences preferences;
    private String accountCode = "";
    private String password = "";
    private String sessionKey = "";
    public String userCode = "";
    /**
     * Barcode text captured by Scan for scanRunnable. It is kept apart from splancode, which is
     * the number actually loaded.
     */
    private String getplancode = "";
    private ListView receiptitemlist;

    /**
     * Receipt state as a string: "0" for arrange again, "1" for complete, "" when unknown or
     * cleared. Listeners compare it only against "0", so any other value counts as not
     * arrange-again.
     */
    private String receipt_stateid = "";
    /**
     * Pre-sale number sent by DataRunnable; it is assigned just before each loaddata call.
     */
    private String splancode = "";
    //结算方式
    private String SettlementType = "";
    /**
     * These settlement fields are copied from the pay type picked in showltDialog() and sent in
     * ReceiptEarnestData. Remarks is also overwritten by a loaded header row that has a Remarks
     * column.
     */
    private String SettlementTypeName = "";
    /**
     * Set from the picked pay type, then replaced by the typed amount (or "0") just before
     * SaveInfo is called, so the saved value is what the amount field held.
     */
    private String ReceivableSum = "";
    private String ExistsHandlingFee = "";
    private String earnestFee = "";
    private String Remarks = "";

    /**
     * Header identifiers copied from the last header row of the load. PreSaleRegisterID comes from
     * optInt, so a missing PreSaleID becomes "0". All four are sent unchanged in ReceiptData, and
     * the ID is also sent with each detail row.
     */
    private String PreSaleRegisterID = "";
    private String BusinessOrganization = "";
    private String SalesMan = "";
    private String CustomerID = "";

    //拍照相关
    private static final int RESULT_LOAD_IMAGE = 100;
    private static final int RESULT_CAPTURE_IMAGE = 101;
    /**
     * Request code for CaptureActivity. Its result is read from the "SCAN_RESULT" extra, unlike
     * SCANNIN_GREQUEST_CODE, which reads "result" from the bundle.
     */
    private static final int RESULT_SCAN_BARCODE = 102;
    private String picturePath;
    /**
     * Delete mode for the photo grid. A long press toggles it; opening the album or camera, a
     * returning photo and the back key all turn it off.
     */
    private boolean isShowDelete = false;
    /**
     * Extras of the launching intent. When non-null, a successful save returns RESULT_CODE to the
     * caller and finishes instead of resetting the form; it is non-null whenever any extra was
     * passed, not only PreSaleNo.
     */
    private Bundle bundle = null;
    /**
     * Result code, also sent as the string extra "RESULT_CODE" ("60"), handed back to the caller
     * after a successful save.
     */
    private int RESULT_CODE = 60;
    /**
     * True until a load answers Status 0, and set back to true after a successful save. While it
     * is true, the save button only asks the user to press enter to load the barcode.
     */
    private boolean loadcheck = true;

    /**
     * Comma-terminated list of server image paths. UploadImg builds it on the save worker, and
     * SaveRunnable reads it on the same thread right after UploadImg returns.
     */
    private StringBuffer imagePathBufferList;
    /**
     * Handler of the most recently started worker thread. Each request method replaces it, and the
     * load, pay-type, save and exception handlers stop whichever looper it holds when their
     * message arrives.
     */
    private Handler mHandlerSave;
    private String licenseCode;
    /**
     * Detail-row adapter, replaced on each load that shows rows; SaveRunnable reads its list to
     * build ReceiptDetailData.
     */
    private NewPreSaleRegisterReceiptAdapter adapterDetail;
    /**
     * Photo grid adapter over the shared Bimp.tempSelectBitmap list, created on the first
     * onResume.
     */
    private NewPreSaleRegisterReceiptGridViewAdapter adapterPhoto;
    private TextView tvServiceStaff;
    /**
     * Main-thread handler used by loading(). Message 1 refreshes the photo grid, because that
     * thread may not touch the adapter directly.
     */
    @SuppressLint("HandlerLeak")
    Handler hand = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapterPhoto.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_presale_register_receipt);
        Res.init(this);
        client = AsyncHttpCilentUtil.getInstance(this);
        preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        userCode = preferences.getString("UserCode", "");
        accountCode = preferences.getString("AccountCode", "");
        password = preferences.getString("UserPassword", "");
        sessionKey = preferences.getString("SessionKey", "");
        serverAddressIp = preferences.getString("ServerAddressIp", "");
        serverAddressPort = preferences.getString("ServerAddressPort", "");
        licenseCode = preferences.getString("LicenseCode", "");
        findviewbyid();
        title.setVisibility(View.VISIBLE);
        title.setText("新增售前回执");
        imback.setVisibility(View.VISIBLE);
        // The photo and location area stays hidden until a load succeeds or a photo is captured.
        imLayout.setVisibility(View.GONE);

        bundle = getIntent().getExtras();
        // When the caller passes PreSaleNo, the number is locked, the scan button is disabled and
        // the data loads at once. setonclick runs only afterwards, so this setText reaches no text
        // watcher and starts no suggestion lookup.
        if (bundle != null && bundle.getString("PreSaleNo") != null) {
            plancode.setText(bundle.getString("PreSaleNo"));
            plancode.setEnabled(false);
            imlin.setEnabled(false);
            ArrangementId = bundle.getString("arrangementId");
            splancode = plancode.getText().toString();
            loaddata();
        }
        setonclick();
    }

    /**
     * Binds every view field. It must run before setonclick and before any request, since all
     * later code dereferences these fields.
     */
    private void findviewbyid() {
        imback = (ImageView) findViewById(R.id.iv_left);
        title = (TextView) findViewById(R.id.tv_center);
        plancode = (AutoCompleteTextView) findViewById(R.id.code);
        imlin = (LinearLayout) findViewById(R.id.ll_pre_sale_scan);
        costomername = (TextView) findViewById(R.id.kehuname);
        remarks = (EditText) findViewById(R.id.remark);
        cast = (TextView) findViewById(R.id.needcast);
        preSaleRegisterstate = (TextView) findViewById(R.id.deiverierstate);
        paymenttype = (TextView) findViewById(R.id.paymenttype);
        paymentnumber = (EditText) findViewById(R.id.paymentnumber);
        receiptitemlist = (ListView) findViewById(R.id.receiptitemlist);
        btsure = (ImageView) findViewById(R.id.btsure);
        tvServiceStaff = (TextView) findViewById(R.id.tvServiceStaff);

        positionImg = (LinearLayout) findViewById(R.id.position);
        positionLin = (LinearLayout) findViewById(R.id.body7);
        position = (TextView) findViewById(R.id.positionEdt);
        imone = (ImageView) findViewById(R.id.delimone);
        imtwo = (ImageView) findViewById(R.id.delimtwo);
        clearone = (LinearLayout) findViewById(R.id.cleardone);
        cleartwo = (LinearLayout) findViewById(R.id.cleardtwo);
        clearthree = (LinearLayout) findViewById(R.id.cleardthree);
        receiptimgrid = (GridView) findViewById(R.id.receiptgrid);
        camera = (LinearLayout) findViewById(R.id.receiptCamera);
        picture = (LinearLayout) findViewById(R.id.receiptPic);
        imLayout = (LinearLayout) findViewById(R.id.receiptlayout);
    }

    /**
     * Attaches all listeners. Several of them read adapterPhoto, which exists only after the first
     * onResume; that is in place before the user can tap anything.
     */
    private void setonclick() {
        plancode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text installs an empty suggestion adapter, so numbers from an earlier
                // lookup stop showing.
                if (s.toString() == null || s.toString().length() == 0) {
                    aAdapterScan = new ArrayAdapter<>(getApplicationContext(), R.layout.autocompeltetextview_item, new ArrayList<>());
                    plancode.setAdapter(aAdapterScan);
                    aAdapterScan.notifyDataSetChanged();
                }
                // More than five characters start a lookup with the spaces removed; for example
                // "PS 12345" (eight characters) is sent as "PS12345". Every such keystroke starts
                // its own worker thread through Scan.
                if (s.toString() != null && s.toString().length() > 5) {
                    String barcode = s.toString().trim().replace(" ", "");
                    Scan(barcode);
                }

            }

        });
        // Opens the album picker with position 7, the same value the gallery preview gets, and
        // leaves delete mode before switching screens.
        picture.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(NewPreSaleRegisterReceiptActivity.this, AlbumActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 7);
                intent.putExtras(bundle);
                startActivityForResult(intent, RESULT_LOAD_IMAGE);
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                isShowDelete = false;
                adapterPhoto.setIsShowDelete(isShowDelete);
            }
        });
        // The chosen location comes back under MAP_REQUEST_CODE and makes the position row
        // visible.
        positionImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewPreSaleRegisterReceiptActivity.this, NoMapLocationActivity.class);
                startActivityForResult(intent, MAP_REQUEST_CODE);
            }
        });

        // CameraImage starts the capture. The photo is collected in onActivityResult under
        // RESULT_CAPTURE_IMAGE.
        camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CameraImage.imageCaptureAction(NewPreSaleRegisterReceiptActivity.this, RESULT_CAPTURE_IMAGE);
                isShowDelete = false;
                adapterPhoto.setIsShowDelete(isShowDelete);
            }
        });
        // Tapping a photo previews it in GalleryActivity, with its grid index passed as ID.
        receiptimgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewPreSaleRegisterReceiptActivity.this, GalleryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", 7);
                bundle.putInt("ID", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // A long press toggles delete mode for the whole grid and shakes the pressed cell.
        // Returning true consumes the press, so no tap follows it.
        receiptimgrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                isShowDelete = !isShowDelete;
                adapterPhoto.setIsShowDelete(isShowDelete);
                adapterPhoto.shakeAnimation(view);
                return true;
            }
        });
        paymenttype.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trailing icon becomes the clear icon while a pay type is shown, and goes
                // back to the arrow when the text is empty.
                if (!paymenttype.getText().toString().equals("")) {
                    imtwo.setImageResource(R.drawable.cleardata);
                } else {
                    imtwo.setImageResource(R.drawable.right);
                }
            }
        });
        paymenttype.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // SettlementType is emptied before each fetch, so only a pick in the dialog that
                // follows sets it again. In arrange-again state ("0") no fetch happens and no
                // settlement type is sent.
                SettlementType = "";
                // 再次安排时不能选择结算方式
                if (receipt_stateid.equals(String.valueOf(0))) {
                    return;
                } else {

                    Payinfo();

                }
            }
        });

        preSaleRegisterstate.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same icon switch as for the pay type, applied to the state field.
                if (!preSaleRegisterstate.getText().toString().equals("")) {
                    imone.setImageResource(R.drawable.cleardata);
                } else {
                    imone.setImageResource(R.drawable.right);

                }

                // readStateInfos is cleared on every state text change, including those made by
                // the load handler, clearData and the save reset.
                Comment.readStateInfos.clear();
                // Arrange-again locks the amount at "0", clears the pay type and puts the detail
                // adapter into delay mode. Any other state enables the amount only when cast
                // parses above zero, so cast "0.00" keeps it disabled. Callers set receipt_stateid
                // before the text so that this watcher sees the new state.
                if (receipt_stateid.equals(String.valueOf(0))) {

                    paymentnumber.setEnabled(false);
                    paymentnumber.setText("0");
                    paymenttype.setText("");
                    if (adapterDetail != null) {
                        adapterDetail.setDelay(true);
                        adapterDetail.notifyDataSetChanged();
                    }
                } else {
                    // An empty cast disables the amount before parseDouble could see the empty
                    // string.
                    if (cast.getText().toString() == null || "".equals(cast.getText().toString())) {
                        paymentnumber.setEnabled(false);
                    } else if (Double.parseDouble(cast.getText().toString()) > 0) {
                        paymentnumber.setEnabled(true);
                    } else {
                        paymentnumber.setEnabled(false);
                    }
                    if (adapterDetail != null) {
                        adapterDetail.setDelay(false);
                        adapterDetail.notifyDataSetChanged();
                    }
                }

            }
        });
        preSaleRegisterstate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list position becomes the state id, so "再次安排" gets 0 and "完成" gets 1, the
                // same values receipt_stateid uses elsewhere.
                String[] str = {"再次安排", "完成"};
                List<StateInfo> readStateInfos = new ArrayList<StateInfo>();
                for (int i = 0; i < str.length; i++) {
                    StateInfo item = new StateInfo();
                    item.setState(str[i]);
                    item.setStateid(i);
                    readStateInfos.add(item);
                }
                // The choices are handed to the dialog through the static Comment list; onDestroy
                // and a successful save empty it.
                Comment.readStateFilterInfos = readStateInfos;
                showltDialog("1");
            }
        });
        clearone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Resets the state to complete. The id is set before the text, so the state
                // watcher runs its non-arrange-again branch.
                receipt_stateid = String.valueOf(1);
                preSaleRegisterstate.setText("完成");
            }
        });
        cleartwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only these two views are reset here; the settlement fields chosen in the dialog
                // keep their values.
                paymenttype.setText("");
                paymentnumber.setText("0");
            }
        });
        clearthree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        paymentnumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is allowed. Clearing the field re-enters this watcher with "" and
                // stops here.
                if (paymentnumber.getText().toString().equals("")) {
                    return;
                } else {
                    // Text that Double.parseDouble rejects is wiped, and Formate shows the toast;
                    // for example "1.2.3" empties the field.
                    if (Formate(s.toString()) == false) {
                        paymentnumber.setText("");
                    } else {


                        // At most six digits may follow the point: "1.12345678" has eight, so it
                        // is cut to "1.123456". Each setText in this watcher re-enters it with the
                        // new text before the code below goes on.
                        if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 6) {
                            s = s.toString().subSequence(0, s.toString().indexOf(".") + 7);
                            paymentnumber.setText(s);
                            paymentnumber.setSelection(s.length());
                        }
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0" + s;
                            paymentnumber.setText(s);
                            paymentnumber.setSelection(2);
                        }
                        // A leading zero may be followed only by a point: "05" is cut back to "0",
                        // while "0.5" passes. The return skips the maximum check for the text that
                        // was just replaced.
                        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                            if (!s.toString().substring(1, 2).equals(".")) {
                                paymentnumber.setText(s.subSequence(0, 1));
                                paymentnumber.setSelection(1);
                                return;
                            }
                        }
                        // Values above 9999999999.999999 are replaced by that maximum, with the
                        // caret moved to the end and a toast shown.
                        if (Double.valueOf(paymentnumber.getText().toString()) > 9999999999.999999) {
                            paymentnumber.setText("9999999999.999999");
                            paymentnumber.setSelection(paymentnumber.length());
                            ToastUtil.showShortToast(NewPreSaleRegisterReceiptActivity.this, "输入的最大值为9999999999.999999");
                        }

                    }


                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btsure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A save needs a non-empty pre-sale number; otherwise only a toast asks for one.
                if (plancode.getText().toString() != "" && !plancode.getText().toString().equals("")) {
                    // A number that was typed but not loaded cannot be saved; pressing enter or
                    // scanning runs loaddata, which clears loadcheck.
                    if (loadcheck) {
                        ToastUtil.showShortToast(NewPreSaleRegisterReceiptActivity.this, "请按回车加载条码数据！！！");
                        return;
                    }

                    // The amount may not exceed the receivable shown in cast; for example "120"
                    // against a cast of "100.00" only shows a toast. The check is skipped when
                    // either field is empty.
                    if ((!TextUtils.isEmpty(paymentnumber.getText().toString())) && (!TextUtils.isEmpty(cast.getText().toString())) && Double.valueOf(paymentnumber.getText().toString()) > Double.valueOf(cast.getText().toString())) {
                        ToastUtil.showShortToast(NewPreSaleRegisterReceiptActivity.this, "回执金额不能大于应收金额");
                    } else {
                        // An empty amount is saved as "0". The ReceivableSum set by the pay-type
                        // pick is replaced here in both branches.
                        if (paymentnumber.getText().toString() == null || paymentnumber.getText().toString().length() == 0) {
                            ReceivableSum = "0";
                        } else {
                            ReceivableSum = paymentnumber.getText().toString();
                        }

                        SaveInfo();
                    }

                } else {
                    ToastUtil.showShortToast(NewPreSaleRegisterReceiptActivity.this, "请输入或扫描条码");
                }
            }
        });
        imback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only IME_ACTION_DONE loads the typed number. Returning false lets the editor also run
        // its default handling of the action.
        plancode.setOnEditorActionListener(new TextView.OnEditorActionListener() {


            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (plancode.getText().toString() != null && !plancode.getText().toString().equals("")) {
                        splancode = plancode.getText().toString();
                        loaddata();
                    } else {
                        ToastUtil.showShortToast(NewPreSaleRegisterReceiptActivity.this, "请输入或扫描条码");
                    }
                }
                return false;
            }
        });
        // The scanner result comes back under RESULT_SCAN_BARCODE and loads the scanned number at
        // once.
        imlin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(NewPreSaleRegisterReceiptActivity.this, CaptureActivity.class);
                startActivityForResult(intent, RESULT_SCAN_BARCODE);
            }
        });

    }

    /**
     * Back first leaves photo delete mode and consumes the key; only a later press reaches the
     * default handling that closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowDelete) {
            isShowDelete = false;
            adapterPhoto.setIsShowDelete(isShowDelete);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The photo adapter is created here rather than in onCreate, over the shared
     * Bimp.tempSelectBitmap list. Each return to this screen refreshes it, so changes made to that
     * list while another screen was on top appear.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (adapterPhoto == null) {
            adapterPhoto = new NewPreSaleRegisterReceiptGridViewAdapter(this, Bimp.tempSelectBitmap);
            receiptimgrid.setAdapter(adapterPhoto);
        } else {
            adapterPhoto.notifyDataSetChanged();
        }
        // picturePath only carries the latest capture inside onActivityResult, so it is reset
        // whenever the screen comes back.
        picturePath = null;
    }

    /**
     * Empties the static lists shared through Comment and Bimp, so the next screen does not
     * inherit this session's states or photos.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Comment.readStateFilterInfos.clear();
        Comment.readStateInfos.clear();
        Bimp.tempSelectBitmap.clear();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * The if chain handles scan, album and camera results, and the switch below then runs for
     * every result as well.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful scan fills the number and loads it straight away, without waiting for the
        // enter key.
        if (requestCode == RESULT_SCAN_BARCODE && resultCode == RESULT_OK) {
            if (data != null) {
                String result = data.getStringExtra("SCAN_RESULT");
                plancode.setText(result);
                splancode = result;
                loaddata();
            }
        } else if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            if (adapterPhoto != null) {
                isShowDelete = false;
                adapterPhoto.setIsShowDelete(isShowDelete);
            }

        } else if (requestCode == RESULT_CAPTURE_IMAGE && resultCode == RESULT_OK) {
            // The photo area becomes visible even if the capture is then rejected by the limits
            // below.
            imLayout.setVisibility(View.VISIBLE);
            if (adapterPhoto != null) {
                isShowDelete = false;
                adapterPhoto.setIsShowDelete(isShowDelete);
            }
            // CameraImage returns the captured file, whose path is stored before the count limit
            // is checked.
            File file = CameraImage.onActivityResult(this, 4);
            picturePath = file.getAbsolutePath();
            // At most nine photos: with nine already stored, the new capture is dropped before it
            // is added.
            if (Bimp.tempSelectBitmap.size() >= 9) {
                ToastUtil.showShortToast(NewPreSaleRegisterReceiptActivity.this, "最多添加9张图片！！");
                return;
            }
            long imageSize = 0;
            if (!TextUtils.isEmpty(picturePath)) {
                ImageItem takePhoto = new ImageItem();
                takePhoto.setImagePath(picturePath);
                Bimp.tempSelectBitmap.add(takePhoto);

            }
            // Sizes are summed over every stored photo, including the new one. For example 28 MB
            // already stored plus a 3 MB capture gives 31 MB, above the 31457280-byte limit, so
            // the last entry (the new capture) is removed again.
            for (ImageItem imageItem : Bimp.tempSelectBitmap) {
                String tempPhotoPath = imageItem.getImagePath();
                File tempPhotoFile = new File(tempPhotoPath);
                imageSize += tempPhotoFile.length();
            }
            // 图片总大小超过30MB时移除刚添加的图片
            if (imageSize > 30 * 1024 * 1024) {
                Bimp.tempSelectBitmap.remove(Bimp.tempSelectBitmap.size() - 1);
                ToastUtil.showShortToast(NewPreSaleRegisterReceiptActivity.this, "图片尺寸不能超过30Mb");
                return;
            }
            if (adapterPhoto != null) {
                adapterPhoto.notifyDataSetChanged();
            }
        }
        // Only request code 1 and the map picker are handled here; other codes reach default and
        // do nothing.
        switch (requestCode) {
            case SCANNIN_GREQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // The extras bundle is dereferenced directly, so a RESULT_OK for this code
                    // must carry a "result" string.
                    Bundle bundle = data.getExtras();
                    //显示扫描到的内容
                    plancode.setText(bundle.getString("result"));
                    splancode = bundle.getString("result");
                    loaddata();

                }
                break;
            case MAP_REQUEST_CODE:
                // Shows the position row and the picked location text; that text is sent as
                // Position on save.
                if (resultCode == RESULT_OK) {
                    positionLin.setVisibility(View.VISIBLE);
                    Bundle bundle = data.getExtras();
                    position.setText(bundle.getString("location"));
                }

            default:

                break;
        }
    }

    /**
     * Runs on a throwaway thread. It increments Bimp.max unless it already equals the photo count,
     * and in both cases asks hand to refresh the grid on the UI thread.
     */
    public void loading() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Bimp.max == Bimp.tempSelectBitmap.size()) {
                    Message message = new Message();
                    message.what = 1;
                    hand.sendMessage(message);
                } else {
                    Bimp.max += 1;
                    Message message = new Message();
                    message.what = 1;
                    hand.sendMessage(message);
                }
            }
        }).start();
    }

    /**
     * Suggestion adapter for plancode. It is replaced by each lookup reply and by an empty list
     * when the field is cleared.
     */
    public ArrayAdapter<String> aAdapterScan;
    /**
     * PreSaleNo strings from the latest lookup reply.
     */
    public List<String> listScan;

    /**
     * Each call starts a new HandlerThread with priority 4 and replaces mHandlerSave. getplancode
     * is assigned first because scanRunnable reads it on that thread.
     */
    public void Scan(String planCode) {
        getplancode = planCode;
        HandlerThread handlerScan = new HandlerThread("scanThread", 4);
        handlerScan.start();
        mHandlerSave = new Handler(handlerScan.getLooper());
        mHandlerSave.post(scanRunnable);
    }

    /**
     * Sends Action GetPreSaleNo with the partial number. The reply string goes to the main-thread
     * handlerScan, and any exception thrown while building or posting goes to exceptionHandler
     * with a network message.
     */
    private Runnable scanRunnable = new Runnable() {
        @SuppressLint("HandlerLeak")
        @Override
        public void run() {
            try {

                requestParam = new ArrayList<NameValuePair>();
                requestParam.add(new BasicNameValuePair("Action", "GetPreSaleNo"));
                requestParam.add(new BasicNameValuePair("AccountCode", accountCode));
                requestParam.add(new BasicNameValuePair("UserCode", userCode));
                requestParam.add(new BasicNameValuePair("UserPassword", password));
                requestParam.add(new BasicNameValuePair("SessionKey", sessionKey));
                requestParam.add(new BasicNameValuePair("PreSaleNo", getplancode));
                String result = client.post("http://" + serverAddressIp + ":" + serverAddressPort + "/WebService/SMD/DKSMD.aspx", requestParam, NewPreSaleRegisterReceiptActivity.this);
                Bundle data = new Bundle();
                data.putString("Result", result);
                Message msg = new Message();
                msg.what = 0;
                msg.setData(data);
                // handlerScan here is the Handler field, not the HandlerThread local of the same
                // name inside Scan.
                handlerScan.sendMessage(msg);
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

    /**
     * Common failure path for every worker: it closes the progress dialog, stops the looper that
     * mHandlerSave holds at that moment and shows the bundle's message as a toast.
     */
    @SuppressLint("HandlerLeak")
    Handler exceptionHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String text = msg.getData().getString("message");
                ProcessDialogUtils.closeProgressDilog();
                if (mHandlerSave != null) {
                    mHandlerSave.removeCallbacksAndMessages(null);
                    mHandlerSave.getLooper().quit();
                }
                ToastUtil.showShortToast(getApplicationContext(), text);
            }
        }
    };

    /**
     * Turns the reply's Result array into the list of PreSaleNo strings shown as suggestions.
     * Statuses -4, -990, -3 and -2 open the re-login dialog, and any other non-zero status shows
     * Message.
     */
    @SuppressLint("HandlerLeak")
    Handler handlerScan = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String result = msg.getData().getString("Result");

                try {
                    JSONObject json = new JSONObject(result);
                    int Status = json.optInt("Status");
                    // getString throws when Message is missing; the catch then shows the network
                    // toast, and the other reply handlers behave the same way.
                    String Message = json.getString("Message");
                    if (Status == 0) {
                        JSONArray json2 = json.getJSONArray("Result");
                        listScan = new ArrayList<String>();
                        for (int i = 0; i < json2.length(); i++) {
                            JSONObject obj = json2.getJSONObject(i);
                            listScan.add(obj.getString("PreSaleNo"));
                        }
                        //设置全匹配autoCompleteTextView的adapter
                        aAdapterScan = new ArrayAdapter<String>(getApplicationContext(), R.layout.autocompeltetextview_item, listScan);
                        plancode.setAdapter(aAdapterScan);
                        aAdapterScan.notifyDataSetChanged();
                    } else if (Status == -4 || Status == -990 || Status == -3 || Status == -2) {
                        AlertAnimateUtil.showReLoginDialog(NewPreSaleRegisterReceiptActivity.this, "异常登录", Message);
                        return;
                    } else {
                        ToastUtil.showShortToast(NewPreSaleRegisterReceiptActivity.this, Message);
                    }
                } catch (Exception e) {
                    ProcessDialogUtils.closeProgressDilog();
                    e.printStackTrace();
                    ToastUtil.showShortToast(NewPreSaleRegisterReceiptActivity.this, "网络异常");
                }
            }

        }
    };

    /**
     * Shows the progress dialog and then fetches the settlement types on a new worker with
     * priority 6.
     */
    protected void Payinfo() {
        HandlerThread loadThread_payment_type = new HandlerThread("PayThread",
                6);
        loadThread_payment_type.start();
        mHandlerSave = new Handler(loadThread_payment_type.getLooper());

        ProcessDialogUtils.showProcessDialog(NewPreSaleRegisterReceiptActivity.this);
        mHandlerSave.post(PayRunnable);

    }

    /**
     * Action GetReceivableWay needs only the session fields; the reply goes to handlerPay.
     */
    private Runnable PayRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                requestParam = new ArrayList<NameValuePair>();
                requestParam.add(new BasicNameValuePair("Action", "GetReceivableWay"));
                requestParam.add(new BasicNameValuePair("AccountCode", accountCode));
                requestParam.add(new BasicNameValuePair("UserCode", userCode));
                requestParam.add(new BasicNameValuePair("UserPassword", password));
                requestParam.add(new BasicNameValuePair("SessionKey", sessionKey));
                String result = client.post("http://" + serverAddressIp + ":" + serverAddressPort + "/WebService/SMD/DKSMD.aspx", requestParam, NewPreSaleRegisterReceiptActivity.this);
                Bundle data = new Bundle();
                data.putString("Result", result);
                Message msg = new Message();
                msg.what = 0;
                msg.setData(data);
                handlerPay.sendMessage(msg);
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

    /**
     * Builds a PayTypeInfo from each array entry. getInt, getDouble and getBoolean throw on a
     * missing or mistyped field, so one bad entry sends the whole reply to the catch.
     */
    @SuppressLint("HandlerLeak")
    Handler handlerPay = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ProcessDialogUtils.closeProgressDilog();
                String result = msg.getData().getString("Result");
                if (mHandlerSave != null) {
                    mHandlerSave.removeCallbacksAndMessages(null);
                    mHandlerSave.getLooper().quit();
                }

                try {
                    JSONObject json = new JSONObject(result);
                    int Status = json.optInt("Status");
                    String Message = json.getString("Message");
                    if (Status == 0) {
                        JSONArray json2 = json.getJSONArray("Result");
                        List<PayTypeInfo> list = new ArrayList<>();
                        for (int i = 0; i < json2.length(); i++) {
                            JSONObject obj = json2.getJSONObject(i);
                            PayTypeInfo item = new PayTypeInfo();
                            item.setSettlementType(obj.getInt("SettlementType"));
                            item.setSettlementTypeName(obj.getString("SettlementTypeName"));
                            item.setReceivableSum(obj.getDouble("ReceivableSum"));
                            item.setEarnestFee(obj.getDouble("EarnestFee"));
                            item.setExistsHandlingFee(obj.getBoolean("ExistsHandlingFee"));
                            item.setRemarks(obj.getString("Remarks"));
                            item.setSalesID(obj.getInt("SalesID"));
                            item.setValueFlag(obj.getInt("ValueFlag"));
                            list.add(item);

                        }
                        // The full list must be stored before showltDialog() runs, because the
                        // dialog and its filter read only this static list.
                        Comment.payTypeInfoLists = list;
                        showltDialog();
                    } else if (Status == -4 || Status == -990 || Status == -3 || Status == -2) {
                        AlertAnimateUtil.showReLoginDialog(NewPreSaleRegisterReceiptActivity.this, "异常登录", Message);
                        return;
                    } else {
                        ToastUtil.showShortToast(NewPreSaleRegisterReceiptActivity.this, Message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(NewPreSaleRegisterReceiptActivity.this, "网络异常");
                }
            }

        }
    };

    /**
     * Shows the progress dialog and runs SaveRunnable on a new worker with priority 2. The reply
     * arrives in handlerSave.
     */
    protected void SaveInfo() {
        HandlerThread loadThread_save = new HandlerThread("SaveThread", 2);
        loadThread_save.start();
        mHandlerSave = new Handler(loadThread_save.getLooper());
        ProcessDialogUtils.showProcessDialog(NewPreSaleRegisterReceiptActivity.this);
        mHandlerSave.post(SaveRunnable);

    }

    /**
     * Builds the save request in parts: the header in ReceiptData, one object per detail row in
     * ReceiptDetailData, the payment in ReceiptEarnestData and, when photos exist, ImagePath. It
     * reads position's text and adapterDetail from the worker thread; adapterDetail is the one
     * built by the last load.
     */
    private Runnable SaveRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                requestParam = new ArrayList<NameValuePair>();
                requestParam.add(new BasicNameValuePair("Action", "SavePreSaleReceipt"));
                requestParam.add(new BasicNameValuePair("AccountCode", accountCode));
                requestParam.add(new BasicNameValuePair("UserCode", userCode));
                requestParam.add(new BasicNameValuePair("UserPassword", password));
                requestParam.add(new BasicNameValuePair("SessionKey", sessionKey));
                requestParam.add(new BasicNameValuePair("PreSaleID", PreSaleRegisterID));
                requestParam.add(new BasicNameValuePair("Position", position.getText().toString()));
                requestParam.add(new BasicNameValuePair("LicenseCode", licenseCode));

                JSONArray jSONArray = new JSONArray();
                JSONObject jsonObject1 = new JSONObject();

                // Each value is concatenated with "", so the state and amount are sent as JSON
                // strings.
                jsonObject1.put("ReceiptStatus", "" + receipt_stateid);
                jsonObject1.put("PreSaleID", PreSaleRegisterID);
                jsonObject1.put("CustomerID", CustomerID);
                jsonObject1.put("ReceivableSum", "" + ReceivableSum);
                jsonObject1.put("SettlementType", "" + SettlementType);
                jsonObject1.put("BusinessOrganization", BusinessOrganization);
                jsonObject1.put("SalesMan", SalesMan);
                jSONArray.put(jsonObject1);
                String dataString = jSONArray.toString();
                requestParam.add(new BasicNameValuePair("ReceiptData", dataString));

                //回执明细集合
                JSONArray jSONArray2 = new JSONArray();
                // Optional detail values are sent as "" when StringUtils.isEmpty reports them
                // empty, so every row has the same keys.
                for (NewPreSaleRegisterReceiptInfo item : adapterDetail.getmList()) {
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("DetailID", item.getDetailID());
                    jsonObject2.put("PreSaleID", PreSaleRegisterID);
                    if (StringUtils.isEmpty(item.getOrderDetailID())) {
                        jsonObject2.put("OrderDetailID", "");
                    } else {
                        jsonObject2.put("OrderDetailID", item.getOrderDetailID());
                    }
                    if (StringUtils.isEmpty(item.getReceipResult())) {
                        jsonObject2.put("ReceiptResults", "");
                    } else {
                        jsonObject2.put("ReceiptResults", item.getReceipResult());
                    }
                    if (StringUtils.isEmpty(item.getReceipremark())) {
                        jsonObject2.put("ReceiptRemarks", "");
                    } else {
                        jsonObject2.put("ReceiptRemarks", item.getReceipremark());
                    }
                    jSONArray2.put(jsonObject2);
                }
                String goodsdatas = jSONArray2.toString();
                requestParam.add(new BasicNameValuePair("ReceiptDetailData", goodsdatas));
                //回执收款方式
                if (SettlementType == null || SettlementType.length() == 0) {
                    // With no pay type picked, ReceiptEarnestData is sent empty.
                    requestParam.add(new BasicNameValuePair("ReceiptEarnestData", ""));
                } else {
                    // Otherwise it is a one-element array describing the picked type, with the
                    // typed amount as ReceivableSum.
                    JSONArray jSONArray3 = new JSONArray();
                    JSONObject jsonObject3 = new JSONObject();
                    jsonObject3.put("SettlementType", SettlementType);
                    jsonObject3.put("SettlementTypeName", SettlementTypeName);
                    jsonObject3.put("ReceivableSum", "" + ReceivableSum);
                    jsonObject3.put("EarnestFee", "" + earnestFee);
                    jsonObject3.put("ExistsHandlingFee", "" + ExistsHandlingFee);
                    jsonObject3.put("Remarks", "" + Remarks);

                    jSONArray3.put(jsonObject3);
                    String typeString = jSONArray3.toString();
                    requestParam.add(new BasicNameValuePair("ReceiptEarnestData", typeString));
                }

                // 判断是否里面有图片

                if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
                    // Photos are uploaded one by one on this same worker before the save is
                    // posted, and the trailing comma is then cut: replies "a.jpg" and "b.jpg" give
                    // "a.jpg,b.jpg".
                    UploadImg();
                    String imgUrls = imagePathBufferList.toString();
                    String newImgUrls = imgUrls.substring(0, imgUrls.length() - 1);
                    requestParam.add(new BasicNameValuePair("ImagePath", newImgUrls));
                }


                String result = client.post("http://" + serverAddressIp + ":" + serverAddressPort + "/WebService/SMD/DKSMD.aspx", requestParam, NewPreSaleRegisterReceiptActivity.this);
                Bundle data = new Bundle();
                data.putString("Result", result);
                Message msg = new Message();
                msg.what = 0;
                msg.setData(data);
                handlerSave.sendMessage(msg);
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

    /**
     * On Status 0 the form returns to its empty state, loadcheck is set again so the next save
     * needs a new load, and the shared state lists and photos are emptied. When the screen was
     * opened with extras, it instead returns RESULT_CODE to the caller and finishes.
     */
    @SuppressLint("HandlerLeak")
    Handler handlerSave = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ProcessDialogUtils.closeProgressDilog();
                String result = msg.getData().getString("Result");
                if (mHandlerSave != null) {
                    mHandlerSave.removeCallbacksAndMessages(null);
                    mHandlerSave.getLooper().quit();
                }
                try {
                    JSONObject json = new JSONObject(result);
                    int Status = json.optInt("Status");
                    String Message = json.getString("Message");
                    if (Status == 0) {
                        // Re-arms the load requirement before the views are cleared, so no save
                        // can follow until another load succeeds.
                        loadcheck = true;
                        imLayout.setVisibility(View.GONE);
                        positionLin.setVisibility(View.GONE);
                        position.setText("");
                        plancode.setText("");
                        splancode = "";
                        costomername.setText("");
                        remarks.setText("");
                        cast.setText("");
                        preSaleRegisterstate.setText("");
                        receipt_stateid = "";

                        Comment.readStateFilterInfos.clear();
                        Comment.readStateInfos.clear();
                        receiptitemlist.setVisibility(View.GONE);
                        paymenttype.setText("");
                        paymentnumber.setText("");
                        // The shared photo list is emptied after a save so the next receipt starts
                        // without photos.
                        if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
                            Bimp.tempSelectBitmap.clear();
                            adapterPhoto.notifyDataSetChanged();
                        }
                        // The inner Bundle shadows the field and carries only the result code back
                        // to the caller.
                        if (bundle != null) {
                            plancode.setEnabled(true);
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("RESULT_CODE", String.valueOf(RESULT_CODE));
                            intent.putExtras(bundle);
                            setResult(RESULT_CODE, intent);
                            finish();
                        }
                        ToastUtil.showShortToast(NewPreSaleRegisterReceiptActivity.this, Message);
                    } else if (Status == -4 || Status == -990 || Status == -3 || Status == -2) {
                        AlertAnimateUtil.showReLoginDialog(NewPreSaleRegisterReceiptActivity.this, "异常登录", Message);
                        return;
                    } else {
                        ToastUtil.showShortToast(NewPreSaleRegisterReceiptActivity.this, Message);
                    }
                } catch (Exception e) {
                    ProcessDialogUtils.closeProgressDilog();
                    e.printStackTrace();
                    ToastUtil.showShortToast(NewPreSaleRegisterReceiptActivity.this, "网络异常");
                }
            }

        }
    };

    /**
     * Shows the progress dialog and runs DataRunnable on a new worker with priority 1. The reply
     * arrives in handler.
     */
    private void loaddata() {
        HandlerThread loadThread_presalereg = new HandlerThread("DataThread", 1);
        loadThread_presalereg.start();
        mHandlerSave = new Handler(loadThread_presalereg.getLooper());
        ProcessDialogUtils.showProcessDialog(NewPreSaleRegisterReceiptActivity.this);
        mHandlerSave.post(DataRunnable);

    }

    /**
     * Sends Action GetPreSaleForNewReceipt with splancode and ArrangementId; the raw reply goes to
     * handler.
     */
    private Runnable DataRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                requestParam = new ArrayList<NameValuePair>();
                requestParam.add(new BasicNameValuePair("Action", "GetPreSaleForNewReceipt"));
                requestParam.add(new BasicNameValuePair("AccountCode", accountCode));
                requestParam.add(new BasicNameValuePair("UserCode", userCode));
                requestParam.add(new BasicNameValuePair("UserPassword", password));
                requestParam.add(new BasicNameValuePair("SessionKey", sessionKey));
                requestParam.add(new BasicNameValuePair("PreSaleNo", splancode));
                requestParam.add(new BasicNameValuePair("ArrangementID", ArrangementId));

                String result = client.post("http://" + serverAddressIp + ":" + serverAddressPort + "/WebService/SMD/DKSMD.aspx", requestParam, NewPreSaleRegisterReceiptActivity.this);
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

    /**
     * Fills the form from a load reply. A Status 0 reply with an empty header table or an already
     * receipted order clears the form. Otherwise the header fields are set and the detail rows
     * fill a new adapter.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ProcessDialogUtils.closeProgressDilog();
                String result = msg.getData().getString("Result");
                if (mHandlerSave != null) {
                    mHandlerSave.removeCallbacksAndMessages(null);
                    mHandlerSave.getLooper().quit();
                }
                try {
                    JSONObject json = new JSONObject(result);
                    int Status = json.optInt("Status");
                    String Message = json.getString("Message");
                    if (Status == 0) {
                        // loadcheck is cleared as soon as the server answers Status 0, before the
                        // tables are checked.
                        loadcheck = false;
                        // Result holds an object whose Table (header rows) and Table1 (detail
                        // rows) are each read as strings and parsed again as arrays.
                        String t = json.getString("Result");
                        JSONObject array = new JSONObject(t);
                        String table = array.getString("Table");
                        String table1 = array.getString("Table1");
                        JSONArray jsonArray = new JSONArray(table);
                        JSONArray jsonArray1 = new JSONArray(table1);
                        // No header rows means there is no arrangement for this order, so the user
                        // is told to create one and the form is cleared.
                        if (jsonArray.length() == 0) {
                            ToastUtil.showShortToast(NewPreSaleRegisterReceiptActivity.this, "该单未建安排单，请新建安排单");
                            clearData();
                        } else {
                            String statusFlag = "";
                            // Walks every header row, and later rows overwrite what earlier ones
                            // set. The first row with ReceiptFlag true stops the walk and marks
                            // the order as already receipted.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject json2 = jsonArray.getJSONObject(i);
                                if (json2.has("ReceiptFlag") && json2.getBoolean("ReceiptFlag")) {
                                    statusFlag = String.valueOf(1);
                                    break;
                                } else {
                                    statusFlag = String.valueOf(0);
                                }
                                // ReceiptStatus is read as a boolean: true gives "1" and false
                                // gives "0". A value getBoolean cannot read throws into the catch,
                                // and the optInt result assigned first is replaced on the next
                                // line.
                                if (json2.has("ReceiptStatus")) {
                                    receipt_stateid = String.valueOf(json2.optInt("ReceiptStatus"));
                                    if (json2.getBoolean("ReceiptStatus")) {
                                        receipt_stateid = String.valueOf(1);
                                    } else {
                                        receipt_stateid = String.valueOf(0);
                                    }
                                } else {
                                    receipt_stateid = "";
                                }
                                if (json2.has("Remarks")) {
                                    Remarks = String.valueOf(json2.optString("Remarks"));
                                }
                                costomername.setText(json2.optString("CustomerName"));
                                tvServiceStaff.setText(json2.optString("ServiceStaffName"));
                                // cast shows Receivables formatted by NumberUtil.DoubleToString.
                                // new Double throws on an empty or non-numeric value, which ends
                                // in the network toast.
                                cast.setText(NumberUtil.DoubleToString(new Double(json2.optString("Receivables"))));
                                // receipt_stateid is already set before setText, so the state
                                // watcher running inside setText sees it. A row without
                                // ReceiptStatus ("") is shown as complete and stored as "1" only
                                // after the watcher has run.
                                if (receipt_stateid.equals("0")) {
                                    preSaleRegisterstate.setText("在次安排");
                                    receipt_stateid = String.valueOf(0);
                                } else {
                                    preSaleRegisterstate.setText("完成");
                                    receipt_stateid = String.valueOf(1);
                                }
                                // Pay type and amount are enabled only for a positive receivable,
                                // which overrides what the state watcher just did.
                                if (cast.getText().toString() != null && Double.parseDouble(cast.getText().toString()) > 0) {
                                    paymenttype.setEnabled(true);
                                    paymentnumber.setEnabled(true);
                                } else {
                                    paymenttype.setEnabled(false);
                                    paymentnumber.setEnabled(false);

                                }
                                // The amount starts at "0.00" for every loaded order.
                                paymentnumber.setText("0.00");
                                PreSaleRegisterID = String.valueOf(json2.optInt("PreSaleID"));
                                BusinessOrganization = json2.optString("BusinessOrganization");
                                SalesMan = json2.optString("SalesMan");
                                CustomerID = json2.optString("CustomerID");

                            }
                            // An order that is already receipted is rejected and the form cleared;
                            // otherwise the detail rows from Table1 are turned into list items.
                            if (statusFlag.equals(String.valueOf(1))) {
                                ToastUtil.showShortToast(NewPreSaleRegisterReceiptActivity.this, "该单已经回执");
                                clearData();
                            } else {
                                imLayout.setVisibility(View.VISIBLE);
                                List<NewPreSaleRegisterReceiptInfo> list = new ArrayList<>();
                                for (int i = 0; i < jsonArray1.length(); i++) {
                                    JSONObject json2 = jsonArray1.getJSONObject(i);
                                    NewPreSaleRegisterReceiptInfo item = new NewPreSaleRegisterReceiptInfo();
                                    item.setDetailID(json2.optString("DetailID"));
                                    item.setPreSaleID(json2.optString("PreSaleID"));
                                    // Optional columns are copied only when present, so absent
                                    // ones keep the model's defaults. DetailID, PreSaleID and
                                    // GoodsName use optString and fall back to "".
                                    if (json2.has("OrderDetailID")) {
                                        item.setOrderDetailID(json2.getString("OrderDetailID"));
                                    }
                                    if (json2.has("ReceiptRemarks")) {
                                        item.setReceipremark(json2.getString("ReceiptRemarks"));
                                    }
                                    if (json2.has("Code")) {
                                        item.setCode(json2.getString("Code"));
                                    }
                                    if (json2.has("OnlyCode")) {
                                        item.setOnlyCode(json2.getString("OnlyCode"));
                                    }
                                    if (json2.has("BrandName")) {
                                        item.setBrandName(json2.getString("BrandName"));
                                    }
                                    if (json2.has("BrandID")) {
                                        item.setBrandID(json2.getInt("BrandID"));
                                    }
                                    if (json2.has("KindName")) {
                                        item.setKindName(json2.getString("KindName"));
                                    }
                                    if (json2.has("VarietyName")) {
                                        item.setVarietyName(json2.getString("VarietyName"));
                                    }
                                    if (json2.has("SeriesName")) {
                                        item.setSeriesName(json2.getString("SeriesName"));
                                    }
                                    item.setGoodsName(json2.optString("GoodsName"));
                                    if (json2.has("UnitName")) {
                                        item.setUnitName(json2.getString("UnitName"));
                                    }
                                    if (json2.has("Package")) {
                                        item.setPackage(json2.getString("Package"));

                                    }
                                    // Weight and Acreage are rewritten with six decimals, so "2.5"
                                    // becomes "2.500000". Empty strings are skipped, and any other
                                    // non-number throws into the catch.
                                    if (json2.has("Weight")) {

                                        String weightValue = json2.getString("Weight");
                                        if (weightValue != null && weightValue.length() > 0) {
                                            StringBuilder builder = new StringBuilder();
                                            builder.append(String.format("%.6f", Double.parseDouble(weightValue)));
                                            item.setWeight(builder.toString());
                                        }


                                    }
                                    if (json2.has("Acreage")) {
                                        String acreage = json2.getString("Acreage");
                                        if (acreage != null && acreage.length() > 0) {
                                            StringBuilder builder = new StringBuilder();
                                            builder.append(String.format("%.6f", Double.parseDouble(acreage)));
                                            item.setAcreage(builder.toString());

                                        }

                                    }
                                    if (json2.has("TelephoneDetail")) {
                                        item.setTelephoneDetail(json2.getString("TelephoneDetail"));
                                    }
                                    if (json2.has("Contacts")) {
                                        item.setContacts(json2.getString("Contacts"));
                                    }
                                    if (json2.has("GradeName")) {
                                        item.setGradeName(json2.getString("GradeName"));
                                    }
                                    list.add(item);
                                }
                                receiptitemlist.setVisibility(View.VISIBLE);
                                // A new adapter replaces the previous one on each load, so
                                // SaveRunnable reads the rows of the latest order.
                                adapterDetail = new NewPreSaleRegisterReceiptAdapter(NewPreSaleRegisterReceiptActivity.this, list);
                                receiptitemlist.setAdapter(adapterDetail);
                            }
                        }
                    } else if (Status == -4 || Status == -990 || Status == -3 || Status == -2) {
                        // For these session statuses the form is left as it is and only the
                        // re-login dialog is shown.
                        AlertAnimateUtil.showReLoginDialog(NewPreSaleRegisterReceiptActivity.this, "异常登录", Message);

                    } else {
                        // Any other non-zero status shows the server message and clears the form.
                        ToastUtil.showShortToast(NewPreSaleRegisterReceiptActivity.this, Message);
                        clearData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(NewPreSaleRegisterReceiptActivity.this, "网络异常");
                }
            }
        }
    };

    /**
     * Runs on the save worker and uploads each photo in the shared list in order. Each photo is
     * compressed by BitmapUtils and posted with Action SaveImg, and the returned Result path is
     * appended followed by a comma.
     */
    protected void UploadImg() {
        imagePathBufferList = new StringBuffer();
        for (ImageItem imageItem : Bimp.tempSelectBitmap) {
            String picturePath = imageItem.getImagePath();
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("Action", "SaveImg");
                params.put("AccountCode", accountCode);
                params.put("UserCode", userCode);
                params.put("UserPassword", password);
                params.put("SessionKey", sessionKey);
                // The compressed file, not the original path, is what postFile sends.
                File file = BitmapUtils.compressImage(picturePath);
                String flag = client.postFile(file.getAbsolutePath(), "http://" + serverAddressIp + ":" + serverAddressPort + "/WebService/SMD/DKSMD.aspx", this, params);
                // A null reply skips that photo without any message.
                if (flag != null) {
                    JSONObject object = new JSONObject(flag);
                    int Status = object.optInt("Status");
                    String Result = object.optString("Result");
                    // A non-zero Status or an exception reports through exceptionHandler and
                    // returns, so the photos after it are not uploaded.
                    if (Status == 0) {
                        if (Result != null) {
                            imagePathBufferList.append(Result);
                            imagePathBufferList.append(",");
                        }
                    } else {
                        Bundle data = new Bundle();
                        data.putString("message", "图片上传失败");
                        Message msg = new Message();
                        msg.what = 0;
                        msg.setData(data);
                        exceptionHandler.sendMessage(msg);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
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

    /**
     * Empties the visible form and hides the details, the photo area and the position row. The
     * text changes fire the watchers, so readStateInfos is cleared and the amount field is
     * re-evaluated; loadcheck, receipt_stateid and the settlement fields are not touched here.
     */
    private void clearData() {
        splancode = "";
        plancode.setText("");
        costomername.setText("");
        remarks.setText("");
        cast.setText("");
        preSaleRegisterstate.setText("");
        paymenttype.setText("");
        paymentnumber.setText("");
        receiptitemlist.setVisibility(View.GONE);
        imLayout.setVisibility(View.GONE);
        position.setText("");
        positionLin.setVisibility(View.GONE);
    }

    /**
     * Validates with Double.parseDouble and shows a format toast on failure. Any string that
     * method accepts passes, such as "-5".
     */
    private boolean Formate(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (Exception e) {
            ToastUtil.showShortToast(NewPreSaleRegisterReceiptActivity.this, "数字格式错误，请重新输入");
            return false;
        }
    }

    /**
     * Pay-type picker over Comment.payTypeInfoLists, with a search box. A pick copies the type's
     * fields into the settlement fields and shows its name.
     */
    private void showltDialog() {

        final AlertDialog mDialog = new AlertDialog.Builder(this).create();
        mDialog.setCanceledOnTouchOutside(false);
        //设置屏幕全局
        View vg = LayoutInflater.from(NewPreSaleRegisterReceiptActivity.this).inflate(R.layout.dialog_choose, null);
        // show() runs before setContentView so that the custom layout replaces the content once
        // the dialog window exists.
        mDialog.show();
        mDialog.setContentView(vg);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        // The dialog window is sized to the full display width and height.
        mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());

        // This later call wins over the earlier false, so a touch outside the content closes the
        // dialog.
        mDialog.setCanceledOnTouchOutside(true);
        ListView selectList = (ListView) vg.findViewById(R.id.select_list);
        final EditText editText = (EditText) vg.findViewById(R.id.et_search);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the search EditText inside the dialog bring up the
        // soft keyboard.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // payTypeInfos first refers to the same list object as payTypeInfoLists; each search
        // replaces it with a new filtered list.
        Comment.payTypeInfos = Comment.payTypeInfoLists;
        selectList.setAdapter(new PayTypeInfoAdapter(NewPreSaleRegisterReceiptActivity.this, Comment.payTypeInfos));

        // 输入框跟着变化
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            // An entry matches when its name, remarks, receivable sum and earnest fee, joined into
            // one string, contain the typed text. For example, typing "50" keeps every entry whose
            // joined text contains "50".
            @Override
            public void afterTextChanged(Editable s) {
                List<PayTypeInfo> list = new ArrayList<PayTypeInfo>();
                for (int i = 0; i < Comment.payTypeInfoLists.size(); i++) {
                    String en = Comment.payTypeInfoLists.get(i).getSettlementTypeName().toString() + Comment.payTypeInfoLists.get(i).getRemarks().toString() + Comment.payTypeInfoLists.get(i).getReceivableSum().toString() + Comment.payTypeInfoLists.get(i).getEarnestFee().toString();
                    if (en.indexOf(editText.getText().toString()) >= 0) {
                        list.add(Comment.payTypeInfoLists.get(i));
                    }

                }
                Comment.payTypeInfos = list;
                PayTypeInfoAdapter typeAdapter = new PayTypeInfoAdapter(NewPreSaleRegisterReceiptActivity.this, Comment.payTypeInfos);
                selectList.setAdapter(typeAdapter);

            }
        });


        selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {
                // pos indexes the list currently shown; indexOf maps it back to the full list, so
                // a pick made after filtering still reads the right entry.
                pos = Comment.payTypeInfoLists.indexOf(Comment.payTypeInfos.get(pos));
                SettlementType = String.valueOf(Comment.payTypeInfoLists.get(pos).getSettlementType());
                SettlementTypeName = Comment.payTypeInfoLists.get(pos).getSettlementTypeName();
                paymenttype.setText(SettlementTypeName);
                ReceivableSum = String.valueOf(Comment.payTypeInfoLists.get(pos).getReceivableSum());
                ExistsHandlingFee = String.valueOf(Comment.payTypeInfoLists.get(pos).isExistsHandlingFee());
                earnestFee = String.valueOf(Comment.payTypeInfoLists.get(pos).getEarnestFee());
                Remarks = Comment.payTypeInfoLists.get(pos).getRemarks();
                // The full list is emptied after a pick, and Payinfo fetches it again on the next
                // tap. While no search has run, payTypeInfos is the same object and is emptied
                // too.
                Comment.payTypeInfoLists.clear();
                mDialog.dismiss();
            }
        });
    }

    /**
     * Generic picker; only name "1", the receipt-state list from Comment.readStateFilterInfos,
     * gets an adapter and click handling. The search box and the business row are hidden.
     */
    private void showltDialog(String name) {

        final AlertDialog mDialog = new AlertDialog.Builder(this).create();
        mDialog.setCanceledOnTouchOutside(false);
        //设置屏幕全局
        View vg = LayoutInflater.from(NewPreSaleRegisterReceiptActivity.this).inflate(R.layout.dialog_choose, null);
        mDialog.show();
        mDialog.setContentView(vg);
        mDialog.getWindow().setGravity(Gravity.CENTER);
        mDialog.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());

        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        LinearLayout ll_bussiness = (LinearLayout) vg.findViewById(R.id.ll_bussiness);
        ListView selectList = (ListView) vg.findViewById(R.id.select_list);
        EditText editText = (EditText) vg.findViewById(R.id.et_search);
        editText.setVisibility(View.GONE);
        ll_bussiness.setVisibility(View.GONE);
        if (name.equals("1")) {
            selectList.setAdapter(new ReadStateAdapter(NewPreSaleRegisterReceiptActivity.this, Comment.readStateFilterInfos));

        }

        selectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos,
                                    long id) {


                if (name.equals("1")) {
                    // Ids above 2 clear the state; ids 0 and 1 are stored as their string values.
                    if (Comment.readStateFilterInfos.get(pos).getStateid() > 2) {
                        receipt_stateid = "";
                    } else {
                        receipt_stateid = String.valueOf(Comment.readStateFilterInfos.get(pos).getStateid());
                    }
                    // The state id is set before this text, so the state watcher that setText
                    // triggers uses the new value.
                    preSaleRegisterstate.setText(Comment.readStateFilterInfos.get(pos).getState().toString());
                    mDialog.dismiss();
                }
            }
        });
    }


}
