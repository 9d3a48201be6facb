/*
 * Runs the screen for recording a receipt against an installation order. The user types or scans
 * an order number, and the activity fetches the order header and its detail lines from a web
 * service. The user then picks a receipt state, a payment type, an amount, a delay date, a
 * location and photos, and the activity validates these and posts the whole receipt back. Each
 * request runs on a freshly started HandlerThread and returns its raw JSON to a main-thread
 * Handler, which parses it and updates the views. Fields such as splancode, receipt_stateid,
 * InstallID, SettlementType and loadcheck are shared between listeners, worker runnables and
 * handlers, and Save works only after a successful load has cleared loadcheck. Selected photos
 * live in the static Bimp.tempSelectBitmap list and dialog choices in static lists on Comment, so
 * both are cleared on destroy and after a successful save.
 */
package com.tortenia.ibosshj.activity.receipt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tortenia.ibosshj.R;
import com.tortenia.ibosshj.activity.common.SystemBarTintManager;
import com.tortenia.ibosshj.activity.photo.AlbumActivity;
import com.tortenia.ibosshj.activity.photo.CaptureActivity;
import com.tortenia.ibosshj.activity.photo.GalleryActivity;
import com.tortenia.ibosshj.adapter.NewInstallReceiptAdapter;
import com.tortenia.ibosshj.adapter.NewInstallReceiptGridViewAdapter;
import com.tortenia.ibosshj.adapter.PayTypeInfoAdapter;
import com.tortenia.ibosshj.adapter.ReadStateAdapter;
import com.tortenia.ibosshj.constant.Comment;
import com.tortenia.ibosshj.map.NoMapLocationActivity;
import com.tortenia.ibosshj.model.NewInstallReceiptInfo;
import com.tortenia.ibosshj.model.PayTypeInfo;
import com.tortenia.ibosshj.model.StateInfo;
import com.tortenia.ibosshj.model.TimePickerInfo;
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
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/***********************************************
 * 功能描述 ：新增安装回执界面
 ***********************************************
 */
public class NewInstallReceiptActivity extends Activity {

    /**
     * View fields are bound once in findviewbyid and stay null until then, so no listener or
     * handler may touch them before onCreate has called it.
     */
    private ImageView imback, btsure;
    private TextView title, costomername, cast, installstate, paymenttype, delaydate;
    private EditText paymentnumber, remarks;
    private GridView receiptimgrid;
    private ListView receiptitemlist;
    /**
     * Holds the installation number. Its drop-down suggestions come from Scan, but only the
     * keyboard Done action, a barcode result or an incoming InstallationNo extra actually load the
     * order.
     */
    public AutoCompleteTextView plancode;
    private LinearLayout clearone, cleartwo, clearthree, positionLin, imLayout, imlin;
    private View positionImg, camera, mPicture;
    private TextView position, mServicePeople;
    private ImageView imone, imtwo, imthree;
    /* 服务器配置信息 */
    private String serverAddressIp = "";
    private String serverAddressPort = "";
    /*
     * 用户配置信息 accountCode 租户id userCode 用户id password 用户密码 sessionKey 登录标识
     */
    private String accountCode = "";
    private String password = "";
    private String sessionKey = "";
    public String userCode = "";
    /**
     * getplancode is the text last handed to Scan, and scanRunnable reads it on its worker thread.
     * splancode is the number DataRunnable sends, and the state, payment and clear listeners
     * return early while it is null or empty.
     */
    private String getplancode = "";
    private String splancode = "";
    /**
     * Read from preferences in onCreate and sent only with the save request, never with the
     * lookup, load or payment requests.
     */
    private String licenseCode = "";
    private AsyncHttpClient client;
    private SharedPreferences preferences;
    /**
     * Rebuilt from scratch by PayRunnable, SaveRunnable and DataRunnable before each request.
     * scanRunnable builds its own local list, so a lookup running at the same time does not touch
     * this one.
     */
    private List<NameValuePair> requestParam;
    /**
     * The settlement fields, ExistsHandlingFee, earnestFee and Remarks are filled when a payment
     * type is picked and go into ReceiptEarnestData. An empty SettlementType means no payment
     * type, and that payload is then sent empty. ReceivableSum is overwritten from the amount
     * field at save time. Remarks may also come from the loaded header, and InstallID,
     * mOrganizationCode and mArrangementID always do.
     */
    private String SettlementType = "", SettlementTypeName = "", ReceivableSum = "", ExistsHandlingFee = "",
            earnestFee = "", Remarks = "", InstallID = "", mOrganizationCode, mArrangementID;
    /**
     * Date last picked in the time picker. It is passed back to show() so the picker reopens on
     * that day, and it stays null until the first pick.
     */
    private Date mArrangeDate;
    /**
     * Taken from the loaded order header when those keys are present and echoed back in
     * ReceiptData. They keep their previous values if a later header lacks the keys.
     */
    private String BusinessOrganization = "", SalesMan = "", CustomerID = "";
    public ArrayAdapter<String> aAdapterScan;
    public List<String> listScan;
    /**
     * Handler on the worker HandlerThread started by the latest loaddata, Payinfo or SaveInfo
     * call. The result handlers and exceptionHandler clear its queue and quit its looper, which
     * ends that thread. Each new call replaces the reference.
     */
    private Handler mHandlerSave;
    /**
     * True while the photo grid shows its delete marks. A long-press toggles it, and opening the
     * album or camera, receiving a photo or pressing back turns it off.
     */
    private boolean isShowDelete = false;
    /**
     * Absolute path of the last camera file, set in onActivityResult and reset to null on every
     * resume.
     */
    private String picturePath;
    /* 调起系统相机 */
    private static final int RESULT_CAPTURE_IMAGE = 101;
    private NewInstallReceiptGridViewAdapter adapterPhoto;// 单据图片Adapter
    /**
     * Filled by UploadImg with one server path per uploaded photo, each followed by a comma. It is
     * set to null when any upload fails, which tells SaveRunnable not to send the save.
     */
    private StringBuffer imagePathBufferList;// 图片路径保存Buffer
    private static final int RESULT_LOAD_IMAGE = 100;// 启动相册Activity
    private static final int RESULT_SCAN_BARCODE = 102;// 启动扫描二维码Activity
    private static final int MAP_REQUEST_CODE = 10; // 启动地址Activity
    /**
     * Result code handed back to the launching screen after a successful save when the activity
     * was opened with extras. It is also sent as the string extra RESULT_CODE.
     */
    private int RESULT_CODE = 60;
    /**
     * receipt_stateid is "1" for a finished install, "3" for a postponed one and empty when unset,
     * and every check compares it against String.valueOf of the number. nextInstallDate is filled
     * at save time and kept only in the postponed state.
     */
    private String receipt_stateid = "", nextInstallDate = "";
    private NewInstallReceiptAdapter adapterDetail;// 安装详情的查看的Adapert
    private TimePickerInfo mTimePickerInfo;
    /**
     * Extras of the launching intent. A non-null value means the screen was opened for one given
     * order, so a successful save returns a result and finishes instead of resetting the form.
     */
    private Bundle bundle = null;
    /**
     * Set to true on every edit of the installation number and cleared only after the order's
     * detail lines have loaded. Save refuses to send while it is true, so the data shown always
     * belongs to the loaded number.
     */
    private boolean loadcheck = true;// 判断是否成在数据

    /**
     * 调用图片方法
     */
    @SuppressLint("HandlerLeak")
    Handler hand = new Handler() {
        // Refreshes the photo grid on the main thread whenever a message whose what is 1 arrives.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    adapterPhoto.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 创建
     */
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before findviewbyid, and the credentials are read before any request
        // is built. initDate runs in every case before a click or a back press can happen, because
        // the delay-date listener and onBackPressed both use mTimePickerInfo.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_install_receipt);
        Res.init(this);
        // On KitKat and later the status bar is made translucent and tinted with a resource color,
        // so the header color extends under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.oldred);// 通知栏所需颜色
        }
        // client.post and client.postFile hand back the response body as their return value, so
        // every call to them is made from a worker thread and never from the main thread.
        client = AsyncHttpCilentUtil.getInstance(this);
        // Session and server settings come from the private "user" preferences. A missing key
        // yields an empty string, which still goes into the request URL and parameters.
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
        title.setText("新增安装回执");
        imback.setVisibility(View.VISIBLE);
        // The photo area stays hidden until an order loads or a camera shot returns.
        imLayout.setVisibility(View.GONE);
        bundle = getIntent().getExtras();
        // When the caller passes InstallationNo, the number field and the scan button are disabled
        // and the order is loaded at once. Setting the text here fires no watcher, because
        // setonclick has not yet attached one.
        if (bundle != null && bundle.getString("InstallationNo") != null) {
            plancode.setText(bundle.getString("InstallationNo"));
            plancode.setEnabled(false);
            imlin.setEnabled(false);
            splancode = plancode.getText().toString();
            loaddata();
        }
        initDate();
        setonclick();
    }

    /**
     * Builds the year-month-day picker once. A chosen day is stored in mArrangeDate and written to
     * the delay field in the yyyy-MM-dd pattern, and that write fires the delay field's watcher,
     * which swaps its clear icon. The wheels wrap around, and the picker can be cancelled.
     */
    private void initDate() {
        mTimePickerInfo = new TimePickerInfo(this, TimePickerInfo.Type.YEAR_MONTH_DAY);
        mTimePickerInfo.setCyclic(true);
        mTimePickerInfo.setCancelable(true);
        mTimePickerInfo.setOnTimeSelectListener(new TimePickerInfo.OnTimeSelectListener() {
            @Override
            @SuppressLint("SimpleDateFormat")
            public void onTimeSelect(Date date) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                mArrangeDate = date;
                String date2 = sdf.format(mArrangeDate);
                delaydate.setText(date2);
            }
        });
    }

    /**
     * 如果是4.4以上设置透明,所传参数就是状态栏是否透明
     */
    @SuppressLint("InlinedApi")
    private void setTranslucentStatus(boolean on) {
        // Toggles only the translucent-status bit. on ORs the bit into the window flags and off
        // ANDs them with its complement, so every other flag keeps its value. The changed
        // attributes take effect only when written back with setAttributes.
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 寻找控件
     */
    private void findviewbyid() {
        imback = (ImageView) findViewById(R.id.iv_left);
        title = (TextView) findViewById(R.id.tv_center);
        plancode = (AutoCompleteTextView) findViewById(R.id.anpaicode);
        imlin = (LinearLayout) findViewById(R.id.ll_scan);
        costomername = (TextView) findViewById(R.id.kehuname);
        remarks = (EditText) findViewById(R.id.installremark);
        cast = (TextView) findViewById(R.id.needcast);
        mServicePeople = (TextView) findViewById(R.id.tv_service_people);
        installstate = (TextView) findViewById(R.id.deiverierstate);
        paymenttype = (TextView) findViewById(R.id.paymenttype);
        paymentnumber = (EditText) findViewById(R.id.paymentnumber);
        delaydate = (TextView) findViewById(R.id.delaydate);
        receiptitemlist = (ListView) findViewById(R.id.receiptitemlist);
        btsure = (ImageView) findViewById(R.id.btsure);
        positionImg = findViewById(R.id.position);
        positionLin = (LinearLayout) findViewById(R.id.ll_body);
        position = (TextView) findViewById(R.id.positionEdt);
        imone = (ImageView) findViewById(R.id.iv_delim_one);
        imtwo = (ImageView) findViewById(R.id.iv_delim_two);
        imthree = (ImageView) findViewById(R.id.iv_delim_three);
        clearone = (LinearLayout) findViewById(R.id.ll_clear_one);
        cleartwo = (LinearLayout) findViewById(R.id.ll_clear_two);
        clearthree = (LinearLayout) findViewById(R.id.ll_clear_three);
        receiptimgrid = (GridView) findViewById(R.id.receiptgrid);
        camera = findViewById(R.id.receiptCamera);
        mPicture = findViewById(R.id.receiptPic);
        imLayout = (LinearLayout) findViewById(R.id.receiptlayout);
    }

    /**
     * 点击事件
     */
    private void setonclick() {
        // Wires every listener on the screen. It runs after the initial load in onCreate, so text
        // set before this point does not reach these watchers.
        plancode.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                // Any change to the number invalidates the loaded data until the next successful
                // load.
                loadcheck = true;
                // An emptied field gets a fresh empty adapter, so no stale suggestions drop down.
                if (s.toString() == null || s.toString().length() == 0) {
                    aAdapterScan = new ArrayAdapter<String>(getApplicationContext(),
                            R.layout.autocompeltetextview_item, new ArrayList<String>());
                    plancode.setAdapter(aAdapterScan);
                    aAdapterScan.notifyDataSetChanged();
                }
                // Suggestions are fetched only for text longer than five characters, and not while
                // the field is filling in a chosen suggestion, which would otherwise start another
                // lookup. Spaces are removed first, so "AB 12345" (8 characters) is sent as
                // "AB12345". Each qualifying keystroke starts its own lookup thread.
                if (s.toString() != null && s.toString().length() > 5 && !plancode.isPerformingCompletion()) {
                    String bar = s.toString().trim().replace(" ", "");
                    Scan(bar);
                }
            }
        });
        mPicture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album is opened with position 3, the same value the gallery viewer below
                // receives. Delete mode is dropped so the grid is back in normal mode on return.
                Intent picture = new Intent(NewInstallReceiptActivity.this, AlbumActivity.class);
                Bundle bd = new Bundle();
                bd.putInt("position", 3);
                picture.putExtras(bd);
                startActivityForResult(picture, RESULT_LOAD_IMAGE);
                // 设置切换动画
                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                isShowDelete = false;
                adapterPhoto.setIsShowDelete(isShowDelete);
            }
        });
        positionImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen location comes back through onActivityResult under MAP_REQUEST_CODE
                // and is shown in the position row.
                Intent mapIntent = new Intent(NewInstallReceiptActivity.this, NoMapLocationActivity.class);
                startActivityForResult(mapIntent, MAP_REQUEST_CODE);
            }
        });
        camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // CameraImage starts the capture under request code 101, and the photo file is
                // picked up in onActivityResult.
                CameraImage.imageCaptureAction(NewInstallReceiptActivity.this, RESULT_CAPTURE_IMAGE);
                isShowDelete = false;
                adapterPhoto.setIsShowDelete(isShowDelete);
            }
        });
        // 查看图片大图
        receiptimgrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int id, long ID) {
                // Opens the full-size viewer at the tapped index, passed as ID.
                Intent intent = new Intent();
                intent.setClass(NewInstallReceiptActivity.this, GalleryActivity.class);
                Bundle bd = new Bundle();
                bd.putInt("position", 3);
                bd.putInt("ID", id);
                intent.putExtras(bd);
                startActivity(intent);
            }
        });
        receiptimgrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Each long-press flips delete mode for the whole grid and shakes the pressed
                // cell. Returning true consumes the event, so no click follows.
                isShowDelete = !isShowDelete;
                adapterPhoto.setIsShowDelete(isShowDelete);
                adapterPhoto.shakeAnimation(view);
                return true;
            }
        });
        delaydate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only in the postponed state (id 3). In any other state, tapping
                // cannot edit the delay date.
                if (String.valueOf(3).equals(receipt_stateid)) {
                    mTimePickerInfo.show(mArrangeDate);
                }
            }
        });
        delaydate.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                // A filled field shows the cleardata image and an empty one the right image. The
                // payment and state watchers below follow the same rule for their own icons.
                if (!delaydate.getText().toString().equals("")) {
                    imthree.setImageResource(R.drawable.cleardata);
                } else {
                    imthree.setImageResource(R.drawable.right);
                }
            }
        });
        paymenttype.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                if (!paymenttype.getText().toString().equals("")) {
                    imtwo.setImageResource(R.drawable.cleardata);
                } else {
                    imtwo.setImageResource(R.drawable.right);
                }
            }
        });
        paymenttype.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Payment types are fetched only once an order is loaded, and never in the
                // postponed state, where payment is cleared.
                if (splancode == null || splancode.length() == 0)
                    return;
                if (String.valueOf(3).equals(receipt_stateid)) {
                    return;
                }
                Payinfo();
            }
        });
        installstate.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // This watcher applies the effects of a state change, not the click handlers. It reads
            // receipt_stateid, so every caller sets the id before the text.
            public void afterTextChanged(Editable s) {
                if (!installstate.getText().toString().equals("")) {
                    imone.setImageResource(R.drawable.cleardata);
                } else {
                    imone.setImageResource(R.drawable.right);
                }

                // The cached state list is dropped on every change.
                Comment.readStateInfos.clear();
                // Postponed: the amount is locked at 0.00, and any chosen payment type is cleared,
                // so no payment payload is sent. The detail adapter also switches to delay mode.
                if (String.valueOf(3).equals(receipt_stateid)) {
                    paymentnumber.setEnabled(false);
                    paymentnumber.setText("0.00");
                    paymenttype.setText("");
                    SettlementType = "";
                    if (adapterDetail != null) {
                        adapterDetail.setDelay(true);
                        adapterDetail.notifyDataSetChanged();
                    }
                } else {
                    // Any other state: the delay date is cleared, and the amount is editable only
                    // when the receivable in cast parses to a value above zero. For example 120.00
                    // enables it, while 0.00 or an empty field disables it.
                    delaydate.setText("");
                    if (cast.getText().toString() != null && !"".equals(cast.getText().toString()) &&
                            Double.valueOf(cast.getText().toString()) > 0) {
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
        // 回执状态点击
        installstate.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignored until an order is loaded.
                if (splancode == null || splancode.length() == 0)
                    return;
                // Offers two states, ids 1 and 3, through the shared Comment.readStateFilterInfos
                // list. The name "1" tells showltDialog to use that list.
                String dialogtitle = "1";
                String stateGroup[] = {"完成", "推迟安装"};
                Integer state[] = {1, 3};
                List<StateInfo> stateinfo = new ArrayList<StateInfo>();
                for (int i = 0; i < stateGroup.length; i++) {
                    StateInfo stateInfo = new StateInfo();
                    stateInfo.setState(stateGroup[i]);
                    stateInfo.setStateid(state[i]);
                    stateinfo.add(stateInfo);
                }
                Comment.readStateFilterInfos = stateinfo;
                showltDialog(dialogtitle);
            }
        });
        clearone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (splancode == null || splancode.length() == 0)
                    return;
                // Resets to the finished state. The id is set before the text, so the state
                // watcher takes the non-postponed branch.
                receipt_stateid = String.valueOf(1);
                installstate.setText("完成");
            }
        });
        cleartwo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (splancode == null || splancode.length() == 0)
                    return;
                // Drops the payment choice. With SettlementType empty, the save sends an empty
                // ReceiptEarnestData.
                paymenttype.setText("");
                SettlementType = "";
                paymentnumber.setText("0.00");
            }
        });
        clearthree.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                delaydate.setText("");
            }
        });

        paymentnumber.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Runs on every edit and may call setText, which re-enters this method with the
            // corrected text; a cleared field ends that chain through the empty check. Text that
            // Double.valueOf rejects is cleared with a toast before any other rule applies.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!paymentnumber.getText().toString().equals("")) {
                    if (!Formate(s.toString())) {
                        paymentnumber.setText("");
                        return;
                    }
                    if (s.toString().contains(".")) {
                        // Keeps at most six digits after the point. "1.1234567" has length 9 and
                        // its point at index 1, so 9 - 1 - 1 = 7 > 6, and it becomes "1.123456"
                        // with the cursor at the end.
                        if (s.length() - 1 - s.toString().indexOf(".") > 6) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 7);
                            paymentnumber.setText(s);
                            paymentnumber.setSelection(s.length());
                        }
                    }

                    if (s.toString().trim().substring(0).equals(".")) {
                        s = "0" + s;
                        paymentnumber.setText(s);
                        paymentnumber.setSelection(2);
                    }

                    // A leading zero must be followed by a point. "05" is cut back to "0" with the
                    // cursor after it, while "0.5" is kept.
                    if (s.toString().startsWith("0")
                            && s.toString().trim().length() > 1) {
                        if (!s.toString().substring(1, 2).equals(".")) {
                            paymentnumber.setText(s.subSequence(0, 1));
                            paymentnumber.setSelection(1);
                            return;
                        }
                    }

                    // Values just under ten billion or above are replaced by the upper limit
                    // 9999999999.999999, with a toast and the cursor moved to the end.
                    if (Double.valueOf(paymentnumber.getText().toString()) > 9.999999999999998E09) {
                        paymentnumber.setText("9999999999.999999");
                        paymentnumber.setSelection(paymentnumber.length());
                        ToastUtil.showShortToast(NewInstallReceiptActivity.this, "输入的最大值为9999999999.999999");
                    }
                }
            }
        });

        btsure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order, and the first failure shows a toast and stops. A
                // number must be entered and loaded (loadcheck false), the amount may not exceed
                // the receivable, a postponed receipt needs a delay date, and each detail line
                // needs a valid receipt quantity.
                nextInstallDate = delaydate.getText().toString();
                if (plancode.getText().toString() == null
                        || plancode.getText().toString().equals("")) {
                    ToastUtil.showShortToast(NewInstallReceiptActivity.this, "请输入或扫描条码");
                    return;
                }
                if (loadcheck) {
                    ToastUtil.showShortToast(NewInstallReceiptActivity.this, "请按回车加载条码数据！！！");
                    return;
                }
                if (!TextUtils.isEmpty(paymentnumber.getText().toString()) && !TextUtils.isEmpty(cast.getText().toString())) {
                    // Both values go through Double.valueOf, so an amount of 150 against a
                    // receivable of 120.00 is refused. The check is skipped when either field is
                    // empty.
                    if (Double.valueOf(paymentnumber.getText().toString()) > Double.valueOf(cast.getText().toString())) {
                        ToastUtil.showShortToast(NewInstallReceiptActivity.this, "回执金额不能大于应收金额");
                        return;
                    }
                }
                // An empty amount is sent as 0.
                if (paymentnumber.getText().toString() == null
                        || paymentnumber.getText().toString().length() == 0) {
                    ReceivableSum = "0";
                } else {
                    ReceivableSum = paymentnumber.getText().toString();
                }

                // The delay date is sent only in the postponed state. Otherwise NextInstallDate
                // goes out empty, even if the field still holds text.
                if (String.valueOf(3).equals(receipt_stateid)) {
                    nextInstallDate = delaydate.getText().toString();
                } else {
                    nextInstallDate = "";
                }

                if (String.valueOf(3).equals(receipt_stateid)) {
                    if (delaydate.getText().toString() == null
                            || delaydate.getText().toString().length() == 0) {
                        ToastUtil.showShortToast(NewInstallReceiptActivity.this, "请输入推迟日期");
                        return;
                    }

                }

                // adapterDetail is null before the first load. Blank finished and install
                // quantities are set to 0 on the list items themselves, and those defaults stay
                // even if a later check fails.
                if (adapterDetail != null) {
                    if (adapterDetail.getmList() != null && adapterDetail.getmList().size() > 0) {
                        for (NewInstallReceiptInfo mreceiptinfo : adapterDetail.getmList()) {
                            if (StringUtils.isEmpty(mreceiptinfo.getReceiptQuantity())) {
                                ToastUtil.showShortToast(NewInstallReceiptActivity.this, "输入回执数量");
                                return;
                            } else {
                                if (StringUtils.isEmpty(mreceiptinfo.getInstallOkQuantity())) {
                                    mreceiptinfo.setInstallOkQuantity("0");
                                }
                                if (StringUtils.isEmpty(mreceiptinfo.getInstallQuantity())) {
                                    mreceiptinfo.setInstallQuantity("0");
                                }
                                // Commas are removed and the quantity is rewritten with exactly
                                // DecimalPlaces digits, so "1,234.5" with 2 places is stored as
                                // "1234.50" before the limit checks.
                                String receiptNum = mreceiptinfo.getReceiptQuantity().replace(",", "");
                                int DecimalPlaces = mreceiptinfo.getDecimalPlaces();// 小数位数
                                mreceiptinfo.setReceiptQuantity(setMaximumFractionDigits(DecimalPlaces, Double.valueOf(receiptNum.replace(",", ""))));
                                if (Double.valueOf(mreceiptinfo.getReceiptQuantity()) > 9.999999999999998E09) {
                                    ToastUtil.showShortToast(NewInstallReceiptActivity.this, "回执数量最大值为9999999999.999999");
                                    return;
                                }
                                // The receipt may not exceed what is still open. With an install
                                // quantity of 10 and 4 finished, at most 6 is allowed, so 7 is
                                // refused.
                                if (Double.valueOf(mreceiptinfo.getReceiptQuantity()) > (Double.valueOf(mreceiptinfo.getInstallQuantity()) - Double.valueOf(mreceiptinfo.getInstallOkQuantity()))) {
                                    ToastUtil.showShortToast(NewInstallReceiptActivity.this, "回执数量不能大于安装数量减去完成数量");
                                    return;
                                }
                            }
                        }
                    }
                }

                // Reached only when every check above passes.
                SaveInfo();
            }
        });
        imback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /* 软键盘回车加载数据 */
        plancode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action loads the order. Returning false in every case leaves the
                // action unconsumed, so the keyboard's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (plancode.getText().toString() == null
                            || plancode.getText().toString().equals("")) {
                        ToastUtil.showShortToast(NewInstallReceiptActivity.this, "请输入或扫描条码");
                        return false;
                    }
                    splancode = plancode.getText().toString();
                    loaddata();
                }
                return false;
            }
        });
        /* 扫描二维码条形码 */
        imlin.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The scanner's text comes back under RESULT_SCAN_BARCODE and is loaded directly.
                Intent intent = new Intent();
                intent.setClass(NewInstallReceiptActivity.this, CaptureActivity.class);
                startActivityForResult(intent, RESULT_SCAN_BARCODE);
            }
        });
    }

    /**
     * 返回键响应函数
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves photo delete mode and consumes the key. Only when delete mode is off
        // does it fall through to the default handling, which reaches onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowDelete) {
            isShowDelete = false;
            adapterPhoto.setIsShowDelete(isShowDelete);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 像Activity放入系统相机返回图片
     */
    protected void onResume() {
        super.onResume();

        // Bimp.tempSelectBitmap is a static list shared with the album and gallery screens. On the
        // first resume it is emptied and wrapped in the grid adapter. Later resumes only refresh,
        // because returning from those screens may have changed the list.
        if (adapterPhoto == null) {
            Bimp.tempSelectBitmap.clear();
            adapterPhoto = new NewInstallReceiptGridViewAdapter(NewInstallReceiptActivity.this, Bimp.tempSelectBitmap);
            receiptimgrid.setAdapter(adapterPhoto);
        } else {
            adapterPhoto.notifyDataSetChanged();
        }
        picturePath = null;
    }

    /**
     * 销毁
     */
    protected void onDestroy() {
        // Static lists outlive the activity, so they are emptied here to keep the next screen from
        // starting with this one's states and photos.
        super.onDestroy();
        Comment.readStateFilterInfos.clear();
        Comment.readStateInfos.clear();
        Bimp.tempSelectBitmap.clear();
    }

    @Override
    public void onBackPressed() {
        // An open date picker is closed first, and a second back then leaves the screen.
        if (mTimePickerInfo.isShowing()) {
            mTimePickerInfo.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 接收跳转后返回数据
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan result replaces the number, which fires the number watcher and sets loadcheck,
        // and then the order is loaded straight away.
        if (requestCode == RESULT_SCAN_BARCODE
                && resultCode == RESULT_OK) {
            if (null != data) {
                String scanResult = data.getStringExtra("SCAN_RESULT");
                plancode.setText(scanResult);
                splancode = scanResult;
                loaddata();
            }
        } else if (requestCode == RESULT_LOAD_IMAGE
                && resultCode == RESULT_OK) {
            if (data != null) {
                if (adapterPhoto != null) {
                    isShowDelete = false;
                    adapterPhoto.setIsShowDelete(isShowDelete);
                }
            }
        } else if (requestCode == RESULT_CAPTURE_IMAGE && resultCode == RESULT_OK) {
            // A camera shot shows the photo area and ends delete mode. The saved file comes from
            // CameraImage, and the photo is refused once nine are already selected.
            imLayout.setVisibility(View.VISIBLE);
            if (adapterPhoto != null) {
                isShowDelete = false;
                adapterPhoto.setIsShowDelete(isShowDelete);
            }
            File file = CameraImage.onActivityResult(this, 4);
            picturePath = file.getAbsolutePath();
            // 最多只能传9张图片
            if (Bimp.tempSelectBitmap.size() >= 9) {
                ToastUtil.showShortToast(this, "最多添加9张图片！！");
                return;
            }
            if (!TextUtils.isEmpty(picturePath)) {
                ImageItem takePhoto = new ImageItem();
                takePhoto.setImagePath(picturePath);
                Bimp.tempSelectBitmap.add(takePhoto);
            }
            // 限制图片大小
            long size = 0;
            for (ImageItem contactPeople : Bimp.tempSelectBitmap) {
                String iconPath = contactPeople.getImagePath();
                File image = new File(iconPath);
                size += image.length();
            }
            if (size > 30 * 1024 * 1024) {
                Bimp.tempSelectBitmap.remove(Bimp.tempSelectBitmap.size() - 1);
                ToastUtil.showShortToast(this, "图片尺寸不能超过30Mb");
                return;
            }
            if (adapterPhoto != null) {
                adapterPhoto.notifyDataSetChanged();
            }
        }
        // Runs after the branches above, so the album request code is checked again here for
        // result code 103, whose selectedDate extra goes into the delay field. A map result shows
        // the position row with the location extra.
        switch (requestCode) {
            case MAP_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    positionLin.setVisibility(View.VISIBLE);
                    Bundle bd = data.getExtras();
                    position.setText(bd.getString("location"));
                }
                break;
            case RESULT_LOAD_IMAGE:
                if (resultCode == 103) {
                    Bundle bd = data.getExtras();
                    String selectDate = bd.getString("selectedDate");
                    delaydate.setText(selectDate);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each call stores the text for scanRunnable and starts a new HandlerThread. The runnable
     * quits that thread's looper when it finishes, so each lookup uses and ends one thread.
     * Because getplancode is a shared field, a lookup that starts late reads the newest text.
     */
    public void Scan(String getplancode) {
        this.getplancode = getplancode;
        final HandlerThread thread = new HandlerThread("scanThread", 4);
        thread.start();
        new Handler(thread.getLooper()).post(scanRunnable);
    }

    private Runnable scanRunnable = new Runnable() {

        // Posts a GetInstallationNo request with the session fields and the partial number, and
        // hands the raw JSON to handlerScan. On failure the bundle holds only message and no
        // Result, so handlerScan's parse fails and it shows its network toast.
        public void run() {
            try {
                List<NameValuePair> requestParam = new ArrayList<NameValuePair>();
                requestParam.add(new BasicNameValuePair("Action", "GetInstallationNo"));
                requestParam.add(new BasicNameValuePair("AccountCode", accountCode));
                requestParam.add(new BasicNameValuePair("UserCode", userCode));
                requestParam.add(new BasicNameValuePair("UserPassword", password));
                requestParam.add(new BasicNameValuePair("SessionKey", sessionKey));
                requestParam.add(new BasicNameValuePair("InstallationNo", getplancode));
                String result = client
                        .post("http://" + serverAddressIp + ":" + serverAddressPort
                                + "/WebService/SMD/DKSMD.aspx", requestParam, NewInstallReceiptActivity.this);
                final Bundle bundle = new Bundle();
                bundle.putString("Result", result);
                Message msg = new Message();
                msg.what = 0;
                msg.setData(bundle);
                handlerScan.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                final Bundle bundle = new Bundle();
                bundle.putString("message", "网络异常");
                Message msg = new Message();
                msg.what = 0;
                msg.setData(bundle);
                handlerScan.sendMessage(msg);
            } finally {
                Looper.myLooper().quit();
            }
        }
    };

    /**
     * Main-thread side of the lookup. Status 0 turns each InstallationNo in Result into a
     * suggestion for the number field. Statuses -4, -990, -3 and -2 open the re-login dialog, and
     * any other status shows the server message.
     */
    @SuppressLint("HandlerLeak")
    Handler handlerScan = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String result = msg.getData().getString("Result");
                try {
                    JSONObject resultobj = new JSONObject(result);
                    int status = resultobj.optInt("Status");
                    String message = resultobj.getString("Message");
                    if (status == 0) {
                        JSONArray AreaJA = resultobj.getJSONArray("Result");
                        listScan = new ArrayList<String>();
                        for (int i = 0; i < AreaJA.length(); i++) {
                            JSONObject object = AreaJA.getJSONObject(i);
                            String InstallationNo = object.getString("InstallationNo");
                            listScan.add(InstallationNo);
                        }

                        aAdapterScan = new ArrayAdapter<String>(getApplicationContext(), R.layout.autocompeltetextview_item,
                                listScan);

                        plancode.setAdapter(aAdapterScan);
                        aAdapterScan.notifyDataSetChanged();
                    } else if (status == -4 || status == -990 || status == -3 || status == -2) {
                        AlertAnimateUtil.showReLoginDialog(NewInstallReceiptActivity.this, "异常登录", message);
                    } else {
                        ToastUtil.showShortToast(NewInstallReceiptActivity.this, message);
                    }
                } catch (Exception e) {
                    ProcessDialogUtils.closeProgressDilog();
                    e.printStackTrace();
                    ToastUtil.showShortToast(NewInstallReceiptActivity.this, "网络异常");
                }
            }
        }
    };

    private Runnable PayRunnable = new Runnable() {

        // Requests the payment ways (GetReceivableWay) on the thread started by Payinfo. Success
        // goes to handlerPay; failure goes to exceptionHandler, which closes the progress dialog
        // and stops the thread.
        public void run() {
            try {
                requestParam = new ArrayList<NameValuePair>();
                requestParam.add(new BasicNameValuePair("Action", "GetReceivableWay"));
                requestParam.add(new BasicNameValuePair("AccountCode", accountCode));
                requestParam.add(new BasicNameValuePair("UserCode", userCode));
                requestParam.add(new BasicNameValuePair("UserPassword", password));
                requestParam.add(new BasicNameValuePair("SessionKey", sessionKey));
                String result = client
                        .post("http://" + serverAddressIp + ":" + serverAddressPort
                                + "/WebService/SMD/DKSMD.aspx", requestParam, NewInstallReceiptActivity.this);
                final Bundle bundle = new Bundle();
                bundle.putString("Result", result);
                Message msg = new Message();
                msg.what = 0;
                msg.setData(bundle);
                handlerPay.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                final Bundle bundle = new Bundle();
                bundle.putString("message", "网络异常");
                Message msg = new Message();
                msg.what = 0;
                msg.setData(bundle);
                exceptionHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Closes the progress dialog and stops the worker thread before parsing. Every entry needs
     * each listed key with the right type, since getInt, getDouble, getBoolean and getString throw
     * on a missing key, which ends in the network toast. The parsed list goes to
     * Comment.payTypeInfoLists, and the payment dialog opens on it.
     */
    @SuppressLint("HandlerLeak")
    Handler handlerPay = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ProcessDialogUtils.closeProgressDilog();
                String result = msg.getData().getString("Result");
                if (mHandlerSave != null) {
                    mHandlerSave.removeCallbacksAndMessages(null);
                    mHandlerSave.getLooper().quit();
                }
                try {
                    JSONObject resultobj = new JSONObject(result);
                    int status = resultobj.optInt("Status");
                    String message = resultobj.getString("Message");
                    if (status == 0) {
                        JSONArray AreaJA = resultobj.getJSONArray("Result");
                        List<PayTypeInfo> lists = new ArrayList<PayTypeInfo>();
                        for (int i = 0; i < AreaJA.length(); i++) {
                            JSONObject object = AreaJA.getJSONObject(i);
                            PayTypeInfo list = new PayTypeInfo();
                            list.setSettlementType(object.getInt("SettlementType"));
                            list.setSettlementTypeName(object
                                    .getString("SettlementTypeName"));
                            list.setReceivableSum(object.getDouble("ReceivableSum"));
                            list.setEarnestFee(object.getDouble("EarnestFee"));
                            list.setExistsHandlingFee(object
                                    .getBoolean("ExistsHandlingFee"));
                            list.setRemarks(object.getString("Remarks"));
                            list.setSalesID(object.getInt("SalesID"));
                            list.setValueFlag(object.getInt("ValueFlag"));
                            lists.add(list);
                        }
                        Comment.payTypeInfoLists = lists;
                        showltDialog();
                    } else if (status == -4 || status == -990 || status == -3 || status == -2) {
                        AlertAnimateUtil.showReLoginDialog(NewInstallReceiptActivity.this, "异常登录", message);
                    } else {
                        ToastUtil.showShortToast(NewInstallReceiptActivity.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(NewInstallReceiptActivity.this, "网络异常");
                }
            }
        }
    };

    /**
     * Payinfo, SaveInfo and loaddata share one pattern. Each starts a worker HandlerThread, keeps
     * its handler in mHandlerSave so the result handler can quit it, shows the progress dialog and
     * then posts its runnable.
     */
    protected void Payinfo() {
        final HandlerThread thread = new HandlerThread("PayThread", 6);
        thread.start();
        mHandlerSave = new Handler(thread.getLooper());
        ProcessDialogUtils.showProcessDialog(this);
        mHandlerSave.post(PayRunnable);
    }

    protected void SaveInfo() {
        final HandlerThread thread = new HandlerThread("SaveThread", 2);
        thread.start();
        mHandlerSave = new Handler(thread.getLooper());
        ProcessDialogUtils.showProcessDialog(this);
        mHandlerSave.post(SaveRunnable);
    }

    /**
     * Builds the save request on the worker thread. ReceiptData is a one-element JSON array with
     * the header, ReceiptDetailData has one object per loaded detail line, and ReceiptEarnestData
     * holds the payment choice or an empty string. adapterDetail is non-null here, because Save
     * needs loadcheck false, which is set only after the adapter is created.
     */
    private Runnable SaveRunnable = new Runnable() {

        public void run() {
            try {
                requestParam = new ArrayList<NameValuePair>();
                requestParam.add(new BasicNameValuePair("Action", "SaveInstallReceipt"));
                requestParam.add(new BasicNameValuePair("AccountCode", accountCode));
                requestParam.add(new BasicNameValuePair("UserCode", userCode));
                requestParam.add(new BasicNameValuePair("UserPassword", password));
                requestParam.add(new BasicNameValuePair("SessionKey", sessionKey));
                requestParam.add(new BasicNameValuePair("InstallationID", InstallID));
                requestParam.add(new BasicNameValuePair("Position", position.getText().toString()));
                requestParam.add(new BasicNameValuePair("LicenseCode", licenseCode));
                JSONArray orderArray = new JSONArray();
                JSONObject object = new JSONObject();
                // The header takes remarks and position from the views when the request is built,
                // so edits made before this worker runs are included.
                object.put("ReceiptType", "" + receipt_stateid);
                object.put("NextInstallDate", nextInstallDate);
                object.put("InstallationID", InstallID);
                object.put("CustomerID", CustomerID);
                object.put("ReceivableSum", "" + ReceivableSum);
                object.put("BusinessOrganization", BusinessOrganization);
                object.put("SalesMan", SalesMan);
                object.put("ArrangementID", mArrangementID);
                object.put("Remarks", remarks.getText().toString());
                object.put("OrganizationCode", mOrganizationCode);
                orderArray.put(object);
                String ReceiptData = orderArray.toString();
                requestParam.add(new BasicNameValuePair("ReceiptData", ReceiptData));
                JSONArray orderArray1 = new JSONArray();
                List<NewInstallReceiptInfo> eofolist = adapterDetail.getmList();

                for (NewInstallReceiptInfo orderlist : eofolist) {
                    JSONObject object1 = new JSONObject();
                    object1.put("DetailID", orderlist.getDetailID());
                    object1.put("InstallationID", InstallID);
                    // A missing SalesDetailID is sent as an empty string.
                    if (StringUtils.isEmpty(orderlist.getSalesDetailID())) {
                        object1.put("SalesDetailID", "");
                    } else {
                        object1.put("SalesDetailID", orderlist.getSalesDetailID());
                    }
                    object1.put("PaveStyle", "" + orderlist.getPaveStyle());
                    object1.put("InstallationQuantity", orderlist.getInstallQuantity());
                    object1.put("ReceiptQuantity", orderlist.getReceiptQuantity());
                    object1.put("ReceiptType", orderlist.getReceipstate());
                    object1.put("ReceiptRemarks", "" + orderlist.getReceipremark());
                    object1.put("SourceFrom", "" + orderlist.getSourceFrom());
                    orderArray1.put(object1);
                }
                String ReceiptDetailData = orderArray1.toString();
                requestParam.add(new BasicNameValuePair("ReceiptDetailData", ReceiptDetailData));

                // With a payment type chosen, the earnest payload carries its fields, the entered
                // amount as ReceivableSum and InstallID as both InstallationID and SalesID.
                if (SettlementType == null || SettlementType.length() == 0) {
                    requestParam.add(new BasicNameValuePair("ReceiptEarnestData", ""));
                } else {
                    orderArray1 = new JSONArray();
                    JSONObject sobject = new JSONObject();
                    sobject.put("InstallationID", InstallID);
                    sobject.put("SettlementType", SettlementType);
                    sobject.put("SettlementTypeName", SettlementTypeName);
                    sobject.put("ReceivableSum", "" + ReceivableSum);
                    sobject.put("EarnestFee", "" + earnestFee);
                    sobject.put("ExistsHandlingFee", "" + ExistsHandlingFee);
                    sobject.put("SalesID", InstallID);
                    sobject.put("Remarks", "" + Remarks);
                    orderArray1.put(sobject);
                    ReceiptDetailData = orderArray1.toString();
                    requestParam.add(new BasicNameValuePair("ReceiptEarnestData", ReceiptDetailData));
                }

                // Photos are uploaded one by one before the save itself. A null buffer means
                // UploadImg has already reported the failure, so the save is not sent. The
                // trailing comma is then cut off, so "p1,p2," becomes "p1,p2".
                if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
                    UploadImg();
                    if (imagePathBufferList == null) {
                        return;
                    }
                    String imagePathListStr = imagePathBufferList.toString();
                    imagePathListStr = imagePathListStr.substring(0, imagePathListStr.length() - 1);
                    requestParam.add(new BasicNameValuePair("ImagePath", imagePathListStr));
                }

                String result = client
                        .post("http://" + serverAddressIp + ":" + serverAddressPort
                                + "/WebService/SMD/DKSMD.aspx", requestParam, NewInstallReceiptActivity.this);
                final Bundle bundle = new Bundle();
                bundle.putString("Result", result);
                Message msg = new Message();
                msg.what = 0;
                msg.setData(bundle);
                // Success goes to handlerSave. Even a non-JSON reply reaches it, and there the
                // parse fails into the network toast.
                handlerSave.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                final Bundle bundle = new Bundle();
                bundle.putString("message", "网络异常");
                Message msg = new Message();
                msg.what = 0;
                msg.setData(bundle);
                exceptionHandler.sendMessage(msg);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handlerSave = new Handler() {
        // On status 0 the form is reset for the next receipt. Views, ids, shared state lists and
        // selected photos are cleared, and plancode.setText fires its watcher, so loadcheck is
        // true again. Re-login statuses open the dialog, and other statuses show the message and
        // leave the entered data in place.
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ProcessDialogUtils.closeProgressDilog();
                String result = msg.getData().getString("Result");
                if (mHandlerSave != null) {
                    mHandlerSave.removeCallbacksAndMessages(null);
                    mHandlerSave.getLooper().quit();
                }
                try {
                    JSONObject resultobj = new JSONObject(result);
                    int status = resultobj.optInt("Status");
                    String message = resultobj.getString("Message");
                    if (status == 0) {
                        loadcheck = true;
                        imLayout.setVisibility(View.GONE);
                        positionLin.setVisibility(View.GONE);
                        position.setText("");
                        plancode.setText("");
                        splancode = "";
                        costomername.setText("");
                        remarks.setText("");
                        cast.setText("");
                        installstate.setText("");
                        receipt_stateid = "";
                        Comment.readStateFilterInfos.clear();
                        Comment.readStateInfos.clear();
                        receiptitemlist.setVisibility(View.GONE);
                        paymenttype.setText("");
                        SettlementType = "";
                        paymentnumber.setText("");
                        delaydate.setText("");
                        if (Bimp.tempSelectBitmap != null && Bimp.tempSelectBitmap.size() > 0) {
                            Bimp.tempSelectBitmap.clear();
                            adapterPhoto.notifyDataSetChanged();
                        }
                        // When opened with extras the activity returns RESULT_CODE, 60, both as
                        // the result code and as a string extra, and finishes. The toast below
                        // still shows after finish is requested.
                        if (bundle != null) {
                            plancode.setEnabled(true);
                            Intent intent = new Intent();
                            Bundle bd2 = new Bundle();
                            bd2.putString("RESULT_CODE", RESULT_CODE + "");
                            intent.putExtras(bd2);
                            setResult(RESULT_CODE, intent);
                            finish();
                        }
                        ToastUtil.showShortToast(NewInstallReceiptActivity.this, message);
                        return;
                    } else if (status == -4 || status == -990 || status == -3 || status == -2) {
                        AlertAnimateUtil.showReLoginDialog(NewInstallReceiptActivity.this, "异常登录", message);
                    } else {
                        ToastUtil.showShortToast(NewInstallReceiptActivity.this, message);
                        return;
                    }
                } catch (Exception e) {
                    ProcessDialogUtils.closeProgressDilog();
                    e.printStackTrace();
                    ToastUtil.showShortToast(NewInstallReceiptActivity.this, "网络异常");
                }
            }
        }
    };

    /**
     * The progress dialog shown here stays up until handler or exceptionHandler closes it.
     */
    private void loaddata() {
        final HandlerThread thread = new HandlerThread("DataThread", 1);
        thread.start();
        mHandlerSave = new Handler(thread.getLooper());
        ProcessDialogUtils.showProcessDialog(this);
        mHandlerSave.post(DataRunnable);
    }

    private Runnable DataRunnable = new Runnable() {

        // Asks for the order (GetInstallationForNewReceipt) by splancode. It also passes
        // InstallationID and ArrangementID from the launching intent, which are null when the
        // intent lacks them.
        public void run() {
            try {
                requestParam = new ArrayList<NameValuePair>();
                requestParam.add(new BasicNameValuePair("Action", "GetInstallationForNewReceipt"));
                requestParam.add(new BasicNameValuePair("AccountCode", accountCode));
                requestParam.add(new BasicNameValuePair("UserCode", userCode));
                requestParam.add(new BasicNameValuePair("UserPassword", password));
                requestParam.add(new BasicNameValuePair("SessionKey", sessionKey));
                requestParam.add(new BasicNameValuePair("InstallationNo", splancode));
                requestParam.add(new BasicNameValuePair("InstallationID", getIntent().getStringExtra("InstallationID")));
                requestParam.add(new BasicNameValuePair("ArrangementID", getIntent().getStringExtra("ArrangementID")));
                String result = client
                        .post("http://" + serverAddressIp + ":" + serverAddressPort
                                + "/WebService/SMD/DKSMD.aspx", requestParam, NewInstallReceiptActivity.this);
                final Bundle bundle = new Bundle();
                bundle.putString("Result", result);
                Message msg = new Message();
                msg.what = 0;
                msg.setData(bundle);
                handler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
                final Bundle bundle = new Bundle();
                bundle.putString("message", "网络异常");
                Message msg = new Message();
                msg.what = 0;
                msg.setData(bundle);
                exceptionHandler.sendMessage(msg);
            }
        }
    };

    /**
     * Common failure path for the load, payment, save and upload requests. It closes the progress
     * dialog, clears and quits the current worker looper, and shows the message from the bundle.
     */
    @SuppressLint("HandlerLeak")
    Handler exceptionHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                String strmsg = msg.getData().getString("message");
                ProcessDialogUtils.closeProgressDilog();
                if (mHandlerSave != null) {
                    mHandlerSave.removeCallbacksAndMessages(null);
                    mHandlerSave.getLooper().quit();
                }
                ToastUtil.showShortToast(NewInstallReceiptActivity.this, strmsg);
            }
        }
    };

    /**
     * Main-thread side of the load. Result is itself a JSON string holding Table, the order header
     * rows, and Table1, the detail lines. No header row means the order has no arrangement yet, so
     * the form is cleared.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ProcessDialogUtils.closeProgressDilog();
                String result = msg.getData().getString("Result");
                if (mHandlerSave != null) {
                    mHandlerSave.removeCallbacksAndMessages(null);
                    mHandlerSave.getLooper().quit();
                }
                try {
                    JSONObject resultobj = new JSONObject(result);
                    int status = resultobj.optInt("Status");
                    String message = resultobj.getString("Message");
                    if (status == 0) {
                        String localresult = resultobj.getString("Result");
                        JSONObject resultobj1 = new JSONObject(localresult);
                        String AreaList = resultobj1.getString("Table");
                        String receiptDetailList = resultobj1.getString("Table1");
                        JSONArray AreaJA = new JSONArray(AreaList);
                        JSONArray ListJA = new JSONArray(receiptDetailList);
                        if (AreaJA.length() == 0) {
                            ToastUtil.showShortToast(NewInstallReceiptActivity.this, "该安装单未建安排单，请新建安排单");
                            clearData();
                            return;
                        }
                        String receiptFlagstr = "";
                        // Header rows are read in order, and later rows overwrite earlier values.
                        // A row with ReceiptFlag true marks the order as already receipted and
                        // stops the loop. A row whose flag is false or missing fills the header.
                        for (int i = 0; i < AreaJA.length(); i++) {
                            JSONObject object = AreaJA.getJSONObject(i);
                            if (object.has("ReceiptFlag")) {
                                if (object.getBoolean("ReceiptFlag")) {
                                    receiptFlagstr = String.valueOf(1);
                                    break;
                                } else {
                                    receiptFlagstr = String.valueOf(0);
                                    receipt_stateid = String.valueOf(object.getInt("ReceiptType"));
                                    if (object.has("Remarks")) {
                                        Remarks = String.valueOf(object.getString("Remarks"));
                                    }
                                    costomername.setText(object.getString("CustomerName"));
                                    cast.setText(NumberUtil.DoubleToString(new Double(object.getString("Receivables"))));
                                    mServicePeople.setText(object.optString("ServiceStaffName"));
                                    mArrangementID = object.optString("ArrangementID");
                                    mOrganizationCode = object.optString("OrganizationCode");
                                    // ReceiptType "3" restores the postponed state with its next
                                    // install date, and every other type is shown as finished with
                                    // id 1. The id from ReceiptType is set before setText, so the
                                    // state watcher sees the matching branch.
                                    if ("3".equals(object.getString("ReceiptType"))) {
                                        installstate.setText("推迟安装");
                                        delaydate.setText(object.getString("NextInstallDate"));
                                        receipt_stateid = String.valueOf(3);
                                    } else {
                                        installstate.setText("完成");
                                        receipt_stateid = String.valueOf(1);
                                    }
                                    // Payment fields are enabled only for a receivable above zero,
                                    // and the amount starts at 0.00.
                                    if (cast.getText().toString() != null && Double.valueOf(cast.getText().toString()) > 0) {
                                        paymenttype.setEnabled(true);
                                        paymentnumber.setEnabled(true);
                                    } else {
                                        paymenttype.setEnabled(false);
                                        paymentnumber.setEnabled(false);
                                    }
                                    paymentnumber.setText("0.00");
                                    InstallID = String.valueOf(object.getInt("InstallationID"));
                                    // 业务类型和业务人员接口号
                                    if (object.has("BusinessOrganization")) {
                                        BusinessOrganization = object
                                                .getString("BusinessOrganization");
                                    }
                                    if (object.has("SalesMan")) {
                                        SalesMan = object.getString("SalesMan");
                                    }
                                    if (object.has("CustomerID")) {
                                        CustomerID = object.getString("CustomerID");
                                    }
                                }
                            } else {
                                receiptFlagstr = String.valueOf(0);
                                receipt_stateid = String.valueOf(object.getInt("ReceiptType"));
                                if (object.has("Remarks")) {
                                    Remarks = String.valueOf(object.getString("Remarks"));
                                }
                                costomername.setText(object.getString("CustomerName"));
                                cast.setText(NumberUtil.DoubleToString(new Double(object.getString("Receivables"))));
                                mServicePeople.setText(object.optString("ServiceStaffName"));
                                mArrangementID = object.optString("ArrangementID");
                                mOrganizationCode = object.optString("OrganizationCode");
                                if ("3".equals(object.getString("ReceiptType"))) {
                                    installstate.setText("推迟安装");
                                    delaydate.setText(object.getString("NextInstallDate"));
                                    receipt_stateid = String.valueOf(3);
                                } else {
                                    installstate.setText("完成");
                                    receipt_stateid = String.valueOf(1);
                                }
                                if (cast.getText().toString() != null && Double.valueOf(cast.getText().toString()) > 0) {
                                    paymenttype.setEnabled(true);
                                    paymentnumber.setEnabled(true);
                                } else {
                                    paymenttype.setEnabled(false);
                                    paymentnumber.setEnabled(false);
                                }
                                paymentnumber.setText("0.00");
                                InstallID = String.valueOf(object.getInt("InstallationID"));
                                // 业务类型和业务人员接口号
                                if (object.has("BusinessOrganization")) {
                                    BusinessOrganization = object
                                            .getString("BusinessOrganization");
                                }
                                if (object.has("SalesMan")) {
                                    SalesMan = object.getString("SalesMan");
                                }
                                if (object.has("CustomerID")) {
                                    CustomerID = object.getString("CustomerID");
                                }
                            }
                        }

                        // An already receipted order is rejected and cleared. Otherwise each
                        // Table1 row becomes a NewInstallReceiptInfo.
                        if (String.valueOf(1).equals(receiptFlagstr)) {
                            ToastUtil.showShortToast(NewInstallReceiptActivity.this, "该安装单已经回执");
                            clearData();
                        } else {
                            imLayout.setVisibility(View.VISIBLE);
                            List<NewInstallReceiptInfo> receiptdatas = new ArrayList<NewInstallReceiptInfo>();
                            for (int i = 0; i < ListJA.length(); i++) {
                                JSONObject objects = ListJA.getJSONObject(i);
                                NewInstallReceiptInfo receiptData = new NewInstallReceiptInfo();
                                receiptData.setDetailID(objects.getString("DetailID"));
                                receiptData.setInstallationID(objects
                                        .getString("InstallationID"));
                                if (objects.has("SalesDetailID")) {
                                    receiptData.setSalesDetailID(objects
                                            .getString("SalesDetailID"));
                                } else {
                                    receiptData.setSalesDetailID("");
                                }
                                if (objects.has("InvoiceID")) {
                                    receiptData.setInvoiceID(objects
                                            .getString("InvoiceID"));
                                }
                                if (objects.has("InvoiceDetailID")) {
                                    receiptData.setInvoiceDetailID(objects
                                            .getString("InvoiceDetailID"));
                                }
                                // DecimalPlaces defaults to 0 when absent and controls the
                                // formatting of all three quantities below.
                                int DecimalPlaces = 0;
                                if (objects.has("DecimalPlaces")) {
                                    DecimalPlaces = objects.getInt("DecimalPlaces");
                                    receiptData.setDecimalPlaces(DecimalPlaces);
                                }

                                // Install quantity is rounded to DecimalPlaces through
                                // setMaximumFractionDigits after commas are removed, and an empty
                                // value becomes zero. So "1,200.5" with 2 places gives "1200.50",
                                // and an empty value with 0 places gives "0".
                                if (objects.has("InstallationQuantity")) {
                                    String InstallQuantity = objects
                                            .getString("InstallationQuantity");
                                    if(StringUtils.isEmpty(InstallQuantity)){
                                        receiptData.setInstallQuantity(setMaximumFractionDigits(DecimalPlaces, 0));
                                    } else {
                                        receiptData.setInstallQuantity(setMaximumFractionDigits(DecimalPlaces, Double.valueOf(InstallQuantity.replace(",", ""))));
                                    }
                                }
                                // Finished and receipt quantities are truncated to whole numbers
                                // when DecimalPlaces is 0, so "3.7" gives "3". Otherwise they go
                                // through String.format, so "3.7" with 2 places gives "3.70".
                                if (objects.has("FinishQuantity")) {
                                    String FinishQuantity = objects
                                            .getString("FinishQuantity");
                                    if (FinishQuantity != null
                                            && FinishQuantity.length() > 0) {
                                        if(DecimalPlaces == 0){
                                            receiptData.setInstallOkQuantity(String.valueOf(new Double(FinishQuantity).intValue()));
                                        } else
                                        receiptData.setInstallOkQuantity(String.format("%." + DecimalPlaces + "f", Double.parseDouble(FinishQuantity)));
                                    }
                                }
                                if (objects.has("ReceiptQuantity")) {
                                    String ReceiptQuantity = objects
                                            .getString("ReceiptQuantity");
                                    if (ReceiptQuantity != null
                                            && ReceiptQuantity.length() > 0) {
                                        if(DecimalPlaces == 0){
                                            receiptData.setReceiptQuantity(String.valueOf(new Double(ReceiptQuantity).intValue()));
                                        } else
                                        receiptData.setReceiptQuantity(String.format("%." + DecimalPlaces + "f", Double.parseDouble(ReceiptQuantity)));
                                    }
                                }
                                if (objects.has("ReceiptRemarks")) {
                                    receiptData.setReceipremark(objects
                                            .getString("ReceiptRemarks"));
                                }
                                if (objects.has("Code")) {
                                    receiptData.setProductCode(objects
                                            .getString("Code"));
                                }
                                if (objects.has("GoodsName")) {
                                    receiptData.setProductName(objects
                                            .getString("GoodsName"));
                                }
                                if (objects.has("UnitName")) {
                                    receiptData
                                            .setUnitName(objects.getString("UnitName"));
                                }
                                if (objects.has("Package")) {
                                    receiptData
                                            .setPackage(objects.getString("Package"));
                                }
                                if (objects.has("Weight")) {
                                    receiptData.setWeight(objects.getString("Weight"));
                                }
                                if (objects.has("Acreage")) {
                                    receiptData.setAcreage(objects.getString("Acreage"));
                                }
                                if (objects.has("Box")) {
                                    receiptData.setReceiptBox(objects.getString("Box"));
                                }
                                if (objects.has("Piece")) {
                                    receiptData.setReceiptPiece(objects.getString("Piece"));
                                }
                                if (objects.has("CirculateType")) {
                                    receiptData.setCirculateType(objects
                                            .getString("CirculateType"));
                                }
                                // ReceiptType, PaveStyle and SourceFrom are kept per line and sent
                                // back unchanged in ReceiptDetailData.
                                if (objects.has("ReceiptType")) {
                                    receiptData.setReceipstate(objects
                                            .getInt("ReceiptType"));
                                }
                                if (objects.has("PaveStyle")) {
                                    receiptData.setPaveStyle(objects.getInt("PaveStyle"));
                                }
                                if (objects.has("SourceFrom")) {
                                    receiptData.setSourceFrom(objects.getString("SourceFrom"));
                                }
                                receiptdatas.add(receiptData);
                            }
                            // Only here does loadcheck become false, after the adapter holds the
                            // new lines, which enables Save.
                            receiptitemlist.setVisibility(View.VISIBLE);
                            adapterDetail = new NewInstallReceiptAdapter(
                                    NewInstallReceiptActivity.this, receiptdatas);
                            receiptitemlist.setAdapter(adapterDetail);
                            loadcheck = false;
                        }

                    } else if (status == -4 || status == -990 || status == -3 || status == -2) {
                        AlertAnimateUtil.showReLoginDialog(NewInstallReceiptActivity.this, "异常登录", message);
                    } else {
                        // Any other status clears the form after showing the message.
                        ToastUtil.showShortToast(NewInstallReceiptActivity.this, message);
                        clearData();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(NewInstallReceiptActivity.this, "网络异常");
                }
            }
        }
    };

    /**
     * 设置小数位数
     */
    public String setMaximumFractionDigits(int DecimalPlaces, double number) {
        // Minimum and maximum fraction digits are both DecimalPlaces, so the output always has
        // exactly that many decimals, with no grouping and the default locale's symbols. Places 3
        // with 2.5 gives "2.500", and places 0 with 1200.4 gives "1200". A format failure returns
        // an empty string.
        NumberFormat formart = NumberFormat.getNumberInstance();
        formart.setGroupingUsed(false);
        formart.setMinimumFractionDigits(DecimalPlaces);
        formart.setMaximumFractionDigits(DecimalPlaces);
        String temp = "";
        try {
            temp = formart.format(number);
        } catch (Exception e) {
        }
        return temp;
    }

    /**
     * 上传单据图片
     */
    protected void UploadImg() {
        // Runs on the save worker thread and waits on each photo in turn. Each file is compressed
        // and posted with SaveImg and the session fields, and the returned Result path is appended
        // with a comma. A non-zero status reports an upload failure, and a null response or
        // exception reports a network error. Both go to exceptionHandler, null the buffer and
        // stop, so no later photos are sent.
        imagePathBufferList = new StringBuffer();
        for (ImageItem contactPeople : Bimp.tempSelectBitmap) {
            String iconPath = contactPeople.getImagePath();
            try {
                HashMap map = new HashMap();
                map.put("Action", "SaveImg");
                map.put("AccountCode", accountCode);
                map.put("UserCode", userCode);
                map.put("UserPassword", password);
                map.put("SessionKey", sessionKey);
                String compressPhoto = client.postFile(
                        BitmapUtils.compressImage(iconPath).getAbsolutePath(),
                        "http://" + serverAddressIp + ":"
                                + serverAddressPort
                                + "/WebService/SMD/DKSMD.aspx", this, map);
                if (compressPhoto != null) {
                    JSONObject photo_jsonobject = new JSONObject(compressPhoto);
                    int status = photo_jsonobject.optInt("Status");
                    if (status == 0) {
                        String photo_result = photo_jsonobject.optString("Result");
                        if (photo_result != null) {
                            imagePathBufferList.append(photo_result).append(",");
                        }
                    } else {
                        final Bundle bundle = new Bundle();
                        bundle.putString("message", "图片上传失败");
                        Message msgcxk = new Message();
                        msgcxk.what = 0;
                        msgcxk.setData(bundle);
                        exceptionHandler.sendMessage(msgcxk);
                        imagePathBufferList = null;
                        return;
                    }
                } else {
                    throw new Exception("图片上传失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
                final Bundle bundle = new Bundle();
                bundle.putString("message", "网络异常");
                Message msgcxk = new Message();
                msgcxk.what = 0;
                msgcxk.setData(bundle);
                exceptionHandler.sendMessage(msgcxk);
                imagePathBufferList = null;
                return;
            }

        }
    }

    /**
     * 清空界面数据
     */
    private void clearData() {
        // Resets the visible form. Clearing the number fires its watcher, which sets loadcheck
        // true and empties the suggestions, so Save is blocked until a new load. Ids such as
        // InstallID and receipt_stateid keep their values.
        splancode = "";
        plancode.setText("");
        costomername.setText("");
        remarks.setText("");
        cast.setText("");
        installstate.setText("");
        paymenttype.setText("");
        SettlementType = "";
        paymentnumber.setText("");
        delaydate.setText("");
        receiptitemlist.setVisibility(View.GONE);
        imLayout.setVisibility(View.GONE);
        position.setText("");
        positionLin.setVisibility(View.GONE);
    }

    /**
     * 判断输入是否为数字
     */
    private boolean Formate(String s) {
        // Accepts whatever Double.valueOf parses, and shows a toast before returning false
        // otherwise.
        try {
            Double.valueOf(s);
            return true;
        } catch (Exception e) {
            ToastUtil.showShortToast(this, "数字格式错误，请重新输入");
            return false;
        }
    }

    // 选择支付类型对话框
    private void showltDialog() {
        // Shows the payment type picker full screen. Comment.payTypeInfoLists holds the full
        // fetched list and Comment.payTypeInfos the one currently shown. Clearing
        // FLAG_ALT_FOCUSABLE_IM lets the search field bring up the soft keyboard.
        final AlertDialog mDialogone = new AlertDialog.Builder(this).create();
        mDialogone.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_choose, null);
        mDialogone.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        mDialogone.show();
        mDialogone.setContentView(view);
        mDialogone.getWindow().setGravity(Gravity.CENTER);
        mDialogone.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight());
        mDialogone.setCanceledOnTouchOutside(true);
        final ListView selectList = (ListView) view.findViewById(R.id.select_list);
        final EditText editText = (EditText) view.findViewById(R.id.et_search);
        mDialogone.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Comment.payTypeInfos = Comment.payTypeInfoLists;
        selectList.setAdapter(new PayTypeInfoAdapter(this, Comment.payTypeInfos));
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Filters on a substring of name, remarks, receivable and earnest fee joined together,
            // so typing 50 keeps an entry whose ReceivableSum prints as 50.0. An empty search
            // keeps every entry, and each change sets a new adapter.
            public void afterTextChanged(Editable s) {
                List<PayTypeInfo> filterDateList = new ArrayList<PayTypeInfo>();
                for (int i = 0; i < Comment.payTypeInfoLists.size(); i++) {
                    String pinyin = Comment.payTypeInfoLists.get(i).getSettlementTypeName().toString()
                            + Comment.payTypeInfoLists.get(i).getRemarks().toString()
                            + Comment.payTypeInfoLists.get(i).getReceivableSum().toString()
                            + Comment.payTypeInfoLists.get(i).getEarnestFee().toString();
                    if (pinyin.indexOf(editText.getText().toString()) >= 0) {
                        // 存在输入的字符,放入过滤列表
                        filterDateList.add(Comment.payTypeInfoLists.get(i));
                    }
                }
                Comment.payTypeInfos = filterDateList;
                PayTypeInfoAdapter payTypeInfoAdapter = new PayTypeInfoAdapter(
                        NewInstallReceiptActivity.this, Comment.payTypeInfos);
                selectList.setAdapter(payTypeInfoAdapter);
            }
        });

        selectList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes the filtered list, which matches what is shown. The choice
                // fills the settlement fields used by SaveRunnable, and then the full list is
                // cleared, so the next opening depends on the fresh fetch that Payinfo makes.
                SettlementType = String.valueOf(Comment.payTypeInfos.get(position).getSettlementType());
                SettlementTypeName = Comment.payTypeInfos.get(position).getSettlementTypeName();
                paymenttype.setText(SettlementTypeName);
                ReceivableSum = String.valueOf(Comment.payTypeInfos.get(position).getReceivableSum());
                ExistsHandlingFee = String.valueOf(Comment.payTypeInfos.get(position).isExistsHandlingFee());
                earnestFee = String.valueOf(Comment.payTypeInfos.get(position).getEarnestFee());
                Remarks = Comment.payTypeInfos.get(position).getRemarks();
                Comment.payTypeInfoLists.clear();
                mDialogone.dismiss();
            }
        });
    }

    // 回执状态选择对话框
    private void showltDialog(final String name) {
        // State picker that reuses the payment dialog's layout with the search and business rows
        // hidden. The name "1" selects Comment.readStateFilterInfos as its source.
        final AlertDialog mDialogtwo = new AlertDialog.Builder(this).create();
        mDialogtwo.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_choose, null);
        mDialogtwo.getWindow().setWindowAnimations(R.style.bottom_up_animation);
        mDialogtwo.show();
        mDialogtwo.setContentView(view);
        mDialogtwo.getWindow().setGravity(Gravity.CENTER);
        mDialogtwo.getWindow().setLayout(getWindowManager().getDefaultDisplay().getWidth(),
                getWindowManager().getDefaultDisplay().getHeight());
        mDialogtwo.setCanceledOnTouchOutside(true);
        LinearLayout buss = (LinearLayout) view.findViewById(R.id.ll_bussiness);
        ListView selectList = (ListView) view.findViewById(R.id.select_list);
        EditText editText = (EditText) view.findViewById(R.id.et_search);
        editText.setVisibility(View.GONE);
        buss.setVisibility(View.GONE);
        if (name.equals("1")) {
            selectList.setAdapter(new ReadStateAdapter(this,
                    Comment.readStateFilterInfos));
        }

        selectList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (name.equals("1")) {
                    // Ids above 3 leave the state id empty; otherwise the id is stored before the
                    // text is set, so the state watcher applies the matching branch. Picking id 3,
                    // for example, locks the amount at 0.00.
                    if (Comment.readStateFilterInfos.get(position).getStateid() > 3) {
                        receipt_stateid = "";
                    } else {
                        receipt_stateid = String.valueOf(Comment.readStateFilterInfos.get(position).getStateid());
                    }
                    installstate.setText(Comment.readStateFilterInfos.get(position).getState().toString());
                    mDialogtwo.dismiss();
                }
            }
        });
    }

}
